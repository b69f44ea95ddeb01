/*
 * Reads the int stored under config_value in the default shared preferences, or 0 when none is
 * stored.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppConfig {
    public static int getConfigValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("config_value", 0);
    }
}
