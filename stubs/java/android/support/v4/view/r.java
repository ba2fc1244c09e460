package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the support library's ViewCompat: c(view) invalidates the view on the next animation frame.
 */
public class r {
    public static void c(View view) {
        view.postInvalidateOnAnimation();
    }
}
