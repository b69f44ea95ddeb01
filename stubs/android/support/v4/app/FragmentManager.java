// Stand-in for the support library's FragmentManager, written for this project.
// A thin wrapper that hands every call on to the framework's android.app.FragmentManager.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class FragmentManager {

    private final android.app.FragmentManager framework;

    public FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public android.app.Fragment findFragmentByTag(String tag) {
        return framework.findFragmentByTag(tag);
    }

    public FragmentTransaction beginTransaction() {
        return framework.beginTransaction();
    }
}
