/*
 * Hands the activity and intent to a StartActivityRunnable that runs on the activity's UI thread.
 */
package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.runOnUiThread(new StartActivityRunnable(activity, intent));
    }
}
