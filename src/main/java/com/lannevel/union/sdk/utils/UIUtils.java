/*
 * Reads screen sizes from an activity's display metrics.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class UIUtils {
    private UIUtils() {
    }

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density gives dp: 1080 pixels at density 3.0 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** The activity's height in pixels. */
    public static float getHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
