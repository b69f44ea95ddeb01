/*
 * Callback with a single method that receives a Palette.
 */
package com.mivorio.dev623845.app684459;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPalette(Palette palette);
}
