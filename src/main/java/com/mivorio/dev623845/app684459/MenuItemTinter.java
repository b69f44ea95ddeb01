package com.mivorio.dev623845.app684459;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuItemTinter {
    public static void tintMenuIcon(MenuItem mi, int color) {
        if (mi != null) {
            Drawable icon = mi.getIcon();
            if (icon != null) {
                // The icon is wrapped and mutated before tinting so the tint does not spread to
                // other users of the same drawable.
                Drawable wrapDrawable = android.support.v4.a.a.a.e(icon);
                android.support.v4.a.a.a.a(wrapDrawable.mutate(), color);
                mi.setIcon(wrapDrawable);
            }
        }
    }
}
