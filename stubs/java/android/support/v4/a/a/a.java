package android.support.v4.a.a;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's DrawableCompat: e(drawable) readies a drawable for tinting,
 * a(drawable, color) tints it. The framework's drawables tint by themselves.
 */
public class a {
    public static Drawable e(Drawable drawable) {
        return drawable;
    }

    public static void a(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
