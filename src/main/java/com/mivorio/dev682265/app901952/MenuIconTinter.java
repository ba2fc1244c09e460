/*
 * Recolours a menu item's icon in place; a null item or an item without an icon is left unchanged.
 */
package com.mivorio.dev682265.app901952;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintMenuIcon(MenuItem item, int color) {
        if (item != null) {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable);
                // Mutating the wrapped drawable before tinting keeps the tint from reaching other
                // users of the same drawable state; the tinted drawable is then set back on the
                // item.
                DrawableCompat.setTint(drawable.mutate(), color);
                item.setIcon(drawable);
            }
        }
    }
}
