/*
 * Converts dp to whole pixels by screen density; e.g. 10 dp at density 1.5 gives 15.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;

public final class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
