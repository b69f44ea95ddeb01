package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.content.Intent;

/**
 * Wallpaper choices for both screens. Each call stands under two names, one for each screen.
 */
public final class WallpaperHelper {
    /**
     * Whether old devices, which set the wallpaper directly, still go through the chooser.
     */
    public static boolean isChooserForced() {
        return false;
    }

    public static boolean canUseSetAsChooser() {
        return isChooserForced();
    }

    /**
     * Whether the system wallpaper picker is tried when no app takes the "set as" chooser;
     * without it the photo is set directly.
     */
    public static boolean hasFallback() {
        return false;
    }

    public static boolean hasAlternativeHandler() {
        return hasFallback();
    }

    public static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openAlternativeHandler(Activity activity) {
        runFallback(activity);
    }
}
