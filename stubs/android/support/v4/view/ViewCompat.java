// Stand-in for the support library's ViewCompat, written for this project.
// Only the translation getters are used; the framework View provides them directly.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    private ViewCompat() {
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }
}
