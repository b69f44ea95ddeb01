/*
 * Tints a menu item's icon with the given color, doing nothing when the item or its icon is null.
 */
package com.mivorio.dev623845.app684459;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuItemTinter {
    public static void tintMenuIcon(MenuItem mi, int color) {
        if (mi != null) {
            Drawable icon = mi.getIcon();
            if (icon != null) {
                Drawable wrapDrawable = DrawableCompat.wrap(icon);
                // wrap lets DrawableCompat tint the icon on older platforms, and mutate keeps the
                // tint from reaching other drawables that share the icon's state.
                DrawableCompat.setTint(wrapDrawable.mutate(), color);
                mi.setIcon(wrapDrawable);
            }
        }
    }
}
