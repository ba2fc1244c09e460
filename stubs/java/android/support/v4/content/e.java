package android.support.v4.content;

import android.support.v4.app.LoaderManager;

/**
 * Stand-in for the support library's Loader: delivers its results to the callbacks it was started
 * with, until it is reset.
 */
public class e<D> {
    /** The loader's id. */
    public int n;
    private LoaderManager.LoaderCallbacks<D> callbacks;

    public final void startLoading(LoaderManager.LoaderCallbacks<D> callbacks) {
        this.callbacks = callbacks;
        onStartLoading();
    }

    protected void onStartLoading() {
    }

    protected void onReset() {
    }

    public void deliverResult(D data) {
        if (callbacks != null) {
            callbacks.onLoadFinished(this, data);
        }
    }

    public final void reset() {
        LoaderManager.LoaderCallbacks<D> last = callbacks;
        callbacks = null;
        if (last != null) {
            last.onLoaderReset(this);
        }
        onReset();
    }
}
