package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.util.TypedValue;

public final class ColorUtils {
    /** The colour the context's theme gives this attribute, or 0 when it gives none. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
    }
}
