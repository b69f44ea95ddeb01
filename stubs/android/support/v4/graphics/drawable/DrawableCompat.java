// Stand-in for the support library's DrawableCompat, written for this project: wrap(Drawable)
// wraps a drawable for tinting as a copy of its own, so that tinting the wrapper leaves the
// original alone, and setTint(Drawable, int) tints it.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    public static Drawable wrap(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable() : drawable;
    }

    public static void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
