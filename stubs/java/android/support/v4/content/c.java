package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: hands on to the framework's permission check.
 */
public class c {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
