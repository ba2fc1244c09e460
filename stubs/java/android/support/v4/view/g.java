package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's menu-item helper as this app calls it: b(item) hides the item
 * while a load runs, a(item) shows it again.
 */
public class g {
    public static void a(MenuItem item) {
        item.setVisible(true);
    }

    public static void b(MenuItem item) {
        item.setVisible(false);
    }
}
