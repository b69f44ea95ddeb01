/*
 * Converts dp to pixels by the display density, rounded to the nearest pixel: 4 dp at density 1.5
 * gives 6 px.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;

public final class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
