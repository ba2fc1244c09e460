package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

/**
 * Stand-in for the support library's LoaderManager: keeps one loader per id for its activity and
 * reports the loaders' results to their callbacks.
 */
public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final SparseArray<Loader<?>> loaders = new SparseArray<>();
    private final SparseArray<Runnable> resets = new SparseArray<>();

    /** Starts the loader of this id, made by the callbacks, unless it runs already. */
    public <D> Loader<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks) {
        @SuppressWarnings("unchecked")
        Loader<D> loader = (Loader<D>) loaders.get(id);
        if (loader == null) {
            final Loader<D> created = callbacks.onCreateLoader(id, args);
            final Loader.OnLoadCompleteListener<D> listener = callbacks::onLoadFinished;
            created.registerListener(id, listener);
            loaders.put(id, created);
            resets.put(id, () -> {
                created.unregisterListener(listener);
                callbacks.onLoaderReset(created);
                created.reset();
            });
            created.startLoading();
            loader = created;
        }
        return loader;
    }

    void destroyLoaders() {
        for (int i = 0; i < resets.size(); i++) {
            resets.valueAt(i).run();
        }
        loaders.clear();
        resets.clear();
    }
}
