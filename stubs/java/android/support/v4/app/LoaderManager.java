package android.support.v4.app;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * Stand-in for the support library's LoaderManager: keeps one loader per id for its activity and
 * reports the loaders' results to their callbacks.
 */
public class LoaderManager {

    public interface LoaderCallbacks<D> {
        android.support.v4.content.e<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(android.support.v4.content.e<D> loader, D data);

        void onLoaderReset(android.support.v4.content.e<D> loader);
    }

    private final SparseArray<android.support.v4.content.e<?>> loaders = new SparseArray<>();

    /** Starts the loader of this id, made by the callbacks, unless it runs already. */
    public <D> android.support.v4.content.e<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        @SuppressWarnings("unchecked")
        android.support.v4.content.e<D> loader = (android.support.v4.content.e<D>) loaders.get(id);
        if (loader == null) {
            loader = callbacks.onCreateLoader(id, args);
            loader.n = id;
            loaders.put(id, loader);
            loader.startLoading(callbacks);
        }
        return loader;
    }

    void destroyLoaders() {
        for (int i = 0; i < loaders.size(); i++) {
            loaders.valueAt(i).reset();
        }
        loaders.clear();
    }
}
