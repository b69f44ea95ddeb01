package com.mivorio.dev623845.app684459;

import android.content.res.Resources;

public final class DeviceUtils {
    /**
     * True when the platform reports its wallpaper service disabled.
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        // Looked up by name. A result of 0 means the platform has no such flag, and that counts as
        // supported.
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
