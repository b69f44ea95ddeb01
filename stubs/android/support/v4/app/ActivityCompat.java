// Stand-in for the support library's ActivityCompat, written for this project.
// Runtime permissions are handed on to the framework's Activity methods.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
