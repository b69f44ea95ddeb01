// Stand-in for the support library's ContextCompat under its shrunk name, written for this
// project: the same check as ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
