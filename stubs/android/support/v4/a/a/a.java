// Stand-in for the support library's DrawableCompat under its shrunk name, written for this
// project: e(Drawable) wraps a drawable for tinting as a copy of its own, so that tinting the
// wrapper leaves the original alone, and a(Drawable, int) tints it.
package android.support.v4.a.a;

import android.graphics.drawable.Drawable;

public final class a {
    public static Drawable e(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable() : drawable;
    }

    public static void a(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
