/*
 * Wraps a startActivity call in a Runnable so it can be posted or run later. The context and
 * intent are fixed when the runnable is built and reused on every run.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {

    private final Context context;
    private final Intent intent;

    public StartActivityRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

    }

    public final void run() {
        // Each run starts the same intent again, so running twice starts the activity twice.
        context.startActivity(this.intent);
    }
}
