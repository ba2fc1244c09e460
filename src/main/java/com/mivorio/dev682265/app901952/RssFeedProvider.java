/*
 * Each Uri is matched to a code, and tableOf or writableTableOf turns that code into a table name.
 * For channels/# and entries/#, withId and whereId put the id in front of the caller's selection.
 * Queries register their cursor on the table's Uri. insertInternal, updateInternal and
 * deleteInternal write through the inherited database field and record changes with addChangedUri.
 * insertInternal looks a row up before writing, so a repeated insert reuses the stored row.
 */
package com.mivorio.dev682265.app901952;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The feeds' channels and entries, in SQLite. Uris: channels, channels/#, entries, entries/#, and
 * entrieslist (the entries, read-only). A channel is stored once per link, an entry once per
 * channel and link: inserting it again returns the stored row's Uri (an entry's row takes the
 * new values).
 */
public class RssFeedProvider extends SQLiteContentProvider {

    /**
     * Used both to register the Uris in the matcher and to build the MIME types that getType
     * returns.
     */
    static final String AUTHORITY = "com.mivorio.dev682265.app901952.provider.RSSFeed";

    private static final String DATABASE_NAME = "rssfeed.db";
    /**
     * Raising this number runs onUpgrade, which drops both tables.
     */
    private static final int DATABASE_VERSION = 2;

    private static final String CHANNELS = "channels";
    private static final String ENTRIES = "entries";

    /**
     * Codes returned by the matcher. An unknown Uri yields UriMatcher.NO_MATCH, which reaches the
     * default branches that throw.
     */
    private static final int MATCH_CHANNELS = 1;
    private static final int MATCH_CHANNEL_ID = 2;
    private static final int MATCH_ENTRIES = 3;
    private static final int MATCH_ENTRY_ID = 4;
    private static final int MATCH_ENTRIES_LIST = 5;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "channels", MATCH_CHANNELS);
        // The # wildcard only matches a numeric segment, so channels/abc matches no code.
        MATCHER.addURI(AUTHORITY, "channels/#", MATCH_CHANNEL_ID);
        MATCHER.addURI(AUTHORITY, "entries", MATCH_ENTRIES);
        MATCHER.addURI(AUTHORITY, "entries/#", MATCH_ENTRY_ID);
        MATCHER.addURI(AUTHORITY, "entrieslist", MATCH_ENTRIES_LIST);
    }

    static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, last_update TEXT)");
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT, "
                    + "description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT, position INTEGER)");
            // The index serves the lookup insertInternal runs before every entry insert. It is not
            // unique, so one row per channel and link comes from that lookup, not from the schema.
            db.execSQL("CREATE INDEX entries_channel_link ON entries (channel_id, link)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // There is no migration: any version change leaves both tables empty.
            db.execSQL("DROP TABLE IF EXISTS entries");
            db.execSQL("DROP TABLE IF EXISTS channels");
            onCreate(db);
        }
    }

    @Override
    public SQLiteOpenHelper createOpenHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        String table = tableOf(match, uri);
        // Example: entries/7 with selection "channel_id = ?" and args ["3"] becomes "_id = ? AND
        // (channel_id = ?)" with args ["7", "3"].
        if (match == MATCH_CHANNEL_ID || match == MATCH_ENTRY_ID) {
            selectionArgs = withId(uri, selectionArgs);
            selection = whereId(selection);
        }
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // unless asked otherwise, entries come in their feed's order at its latest update (entries
        // no longer in the feed after them), channels in the order they were stored
        if (sortOrder == null) {
            sortOrder = ENTRIES.equals(table) ? "last_update DESC, position, _id" : "_id";
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the table's Uri, the same Uri writes pass to addChangedUri, so
        // cursors opened on id Uris or entrieslist also see changes.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(table));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Collections get dir types and id Uris get item types; entrieslist shares the entries dir
        // type.
        switch (MATCHER.match(uri)) {
            case MATCH_CHANNELS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".channels";
            case MATCH_CHANNEL_ID:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".channels";
            case MATCH_ENTRIES:
            case MATCH_ENTRIES_LIST:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".entries";
            case MATCH_ENTRY_ID:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".entries";
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }
    }

    @Override
    public Uri insertInternal(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match == MATCH_CHANNELS) {
            // A channel without a link gets -1 from findRow and is inserted every time.
            long id = findRow(CHANNELS, "link = ?", new String[]{values.getAsString("link")});
            if (id == -1) {
                // insertOrThrow throws an SQLException on failure instead of returning -1, so a
                // returned id always names a stored row.
                id = database.insertOrThrow(CHANNELS, null, values);
                // Only a new channel is reported as a change; inserting a stored link writes and
                // reports nothing.
                addChangedUri(RssFeedContract.Channels.contentUri);
            }
            return ContentUris.withAppendedId(RssFeedContract.Channels.contentUri, id);
        }
        if (match == MATCH_ENTRIES) {
            // A stored entry takes whatever columns the new values carry, and the entries Uri is
            // reported as changed whether the row was inserted or updated.
            long id = findRow(ENTRIES, "channel_id = ? AND link = ?",
                    new String[]{values.getAsString("channel_id"), values.getAsString("link")});
            if (id == -1) {
                id = database.insertOrThrow(ENTRIES, null, values);
            } else {
                database.update(ENTRIES, values, "_id = ?", new String[]{String.valueOf(id)});
            }
            addChangedUri(RssFeedContract.Entries.contentUri);
            return ContentUris.withAppendedId(RssFeedContract.Entries.contentUri, id);
        }
        // Id Uris and entrieslist cannot be inserted into.
        throw new IllegalArgumentException("Cannot insert into Uri " + uri);
    }

    @Override
    public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = writableTableOf(match, uri);
        if (match == MATCH_CHANNEL_ID || match == MATCH_ENTRY_ID) {
            selectionArgs = withId(uri, selectionArgs);
            selection = whereId(selection);
        }
        // When no row is written, the count is 0 and no change is reported.
        int count = database.update(table, values, selection, selectionArgs);
        if (count > 0) {
            addChangedUri(tableUri(table));
        }
        return count;
    }

    @Override
    public int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = writableTableOf(match, uri);
        if (match == MATCH_CHANNEL_ID || match == MATCH_ENTRY_ID) {
            selectionArgs = withId(uri, selectionArgs);
            selection = whereId(selection);
        }
        int count = database.delete(table, selection, selectionArgs);
        if (count > 0) {
            addChangedUri(tableUri(table));
        }
        return count;
    }

    /** The _id of the first row of table matching where, or -1. A null arg matches nothing. */
    private long findRow(String table, String where, String[] args) {
        // A null argument cannot be bound to the query, so it is caught here; -1 sends the caller
        // on to insert.
        for (String arg : args) {
            if (arg == null) {
                return -1;
            }
        }
        // Limit "1" reads at most one row.
        Cursor cursor = database.query(table, new String[]{"_id"}, where, args, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed in finally so the cursor is released even if reading it throws.
            cursor.close();
        }
    }

    private static String tableOf(int match, Uri uri) {
        switch (match) {
            case MATCH_CHANNELS:
            case MATCH_CHANNEL_ID:
                return CHANNELS;
            case MATCH_ENTRIES:
            case MATCH_ENTRY_ID:
            case MATCH_ENTRIES_LIST:
                return ENTRIES;
            default:
                throw new IllegalArgumentException("Unknown Uri " + uri);
        }
    }

    /** The table of a Uri that may be written: entrieslist is read-only. */
    private static String writableTableOf(int match, Uri uri) {
        // entrieslist shares the entries table but refuses every update and delete.
        if (match == MATCH_ENTRIES_LIST) {
            throw new IllegalArgumentException("Cannot write to Uri " + uri);
        }
        return tableOf(match, uri);
    }

    /** The Uri that a table's queries watch and its writes notify. */
    private static Uri tableUri(String table) {
        // Any name other than channels maps to the entries Uri; only the two names from tableOf
        // reach here.
        return CHANNELS.equals(table) ? RssFeedContract.Channels.contentUri : RssFeedContract.Entries.contentUri;
    }

    /** selection restricted to the row "_id = ?", the id being the first argument. */
    private static String whereId(String selection) {
        // Null or "" gives "_id = ?", and "a = ? OR b = ?" gives "_id = ? AND (a = ? OR b = ?)".
        // The parentheses stop an OR in the caller's selection from bypassing the id test.
        return selection == null || selection.length() == 0 ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** selectionArgs with the Uri's id in front. */
    private static String[] withId(Uri uri, String[] selectionArgs) {
        // Null selectionArgs count as none, so the result holds only the id.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // parseId reads the Uri's last segment as a number, which the matcher has already required
        // to be numeric.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        for (int i = 0; i < count; i++) {
            args[i + 1] = selectionArgs[i];
        }
        return args;
    }
}
