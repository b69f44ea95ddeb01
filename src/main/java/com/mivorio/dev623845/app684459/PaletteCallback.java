package com.mivorio.dev623845.app684459;

/**
 * Receives a palette once one becomes available.
 */
public interface PaletteCallback {
    void onPalette(android.support.v7.d.b palette);
}
