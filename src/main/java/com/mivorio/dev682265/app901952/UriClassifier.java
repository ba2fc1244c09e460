package com.mivorio.dev682265.app901952;

import android.net.Uri;

/**
 * Sorts the links of the custom page: which load in its web view, which go to other apps, and how
 * they read in messages.
 */
public final class UriClassifier {
    private static final int MAX_DISPLAY_LENGTH = 60;

    /** An intent: URI, which names the app that is to open it. */
    public static boolean isExternalAppUri(Uri uri) {
        return "intent".equalsIgnoreCase(uri.getScheme());
    }

    /** A link the web view loads itself: http, https and the app's own file pages. */
    public static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
    }

    /** The link as a user reads it: an intent: URI without its intent data. */
    public static String toDisplayString(Uri uri) {
        String text = uri.toString();
        int intentData = text.indexOf("#Intent;");
        return intentData < 0 ? text : text.substring(0, intentData);
    }

    /** Shortens a long link for a message. */
    public static String formatForDisplay(String text) {
        return text.length() <= MAX_DISPLAY_LENGTH ? text : text.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /** A tel: link with only the characters a dialer takes (digits, +, *, #, pauses). */
    public static Uri normalizeTelUri(Uri uri) {
        return Uri.parse("tel:" + uri.getSchemeSpecificPart().replaceAll("[^0-9+*#,;]", ""));
    }
}
