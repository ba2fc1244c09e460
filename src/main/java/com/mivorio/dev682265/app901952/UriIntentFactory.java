package com.mivorio.dev682265.app901952;

import android.net.Uri;

/**
 * Readies the custom page's links for the intents that hand them to other apps.
 */
public final class UriIntentFactory {

    /**
     * The link as an intent takes it, its scheme in lower case. The int that callers give is kept as
     * they give it; it does not change the link.
     */
    public static Uri prepare(Uri uri, int code) {
        return uri.normalizeScheme();
    }

    /** The link another app is asked to open; a link without a scheme has none and throws. */
    public static Uri toExternalUri(Uri uri) {
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("No scheme: " + uri);
        }
        return uri.normalizeScheme();
    }
}
