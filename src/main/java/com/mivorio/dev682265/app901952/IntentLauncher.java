/*
 * Starts an activity from the context; failures such as ActivityNotFoundException reach the
 * caller.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.content.Intent;

public final class IntentLauncher {
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
