// Stand-in for the support library's Fragment, written for this project.
// It is simply the framework fragment, so android.app.FragmentManager can host it.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
