package android.support.v4.content;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the support library's CursorLoader: queries the content resolver off the main
 * thread, delivers the cursor on the main thread, and loads again when the cursor's data changes.
 * The cursor it delivered before is closed once a new one is delivered.
 */
public class d extends e<Cursor> {
    private static final Executor LOADS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CursorLoader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ContentObserver observer = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            forceLoad();
        }
    };
    private Cursor cursor;
    private boolean reset;

    public d(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        } else {
            forceLoad();
        }
    }

    public void forceLoad() {
        LOADS.execute(() -> {
            final Cursor loaded = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (loaded != null) {
                // fill the cursor's window here, off the main thread
                loaded.getCount();
                loaded.registerContentObserver(observer);
            }
            mainHandler.post(() -> deliver(loaded));
        });
    }

    private void deliver(Cursor loaded) {
        if (reset) {
            if (loaded != null) loaded.close();
            return;
        }
        Cursor old = cursor;
        cursor = loaded;
        deliverResult(loaded);
        if (old != null && old != loaded && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onReset() {
        reset = true;
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
