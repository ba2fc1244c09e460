/*
 * Holds content URIs for the RSS feed provider: entries, an entries list and channels, all under
 * one authority. Entries and Channels inherit the standard _ID and _COUNT column names from
 * BaseColumns.
 */
package com.mivorio.dev682265.app901952;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssFeedContract {

    /* Inner class that defines the table contents */
    public static final class Entries implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.mivorio.dev682265.app901952.provider.RSSFeed/entries");
        public static final Uri contentUriList = Uri.parse("content://com.mivorio.dev682265.app901952.provider.RSSFeed/entrieslist");
    }

    public static final class Channels implements BaseColumns {
        public static final Uri contentUri = Uri.parse("content://com.mivorio.dev682265.app901952.provider.RSSFeed/channels");
    }
}
