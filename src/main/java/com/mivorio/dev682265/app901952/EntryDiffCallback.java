/*
 * Lets DiffUtil match two snapshots of feed-entry cursors. List sizes come from counts passed in
 * at construction. Every comparison first moves both cursors to the asked rows, then reads columns
 * by name.
 */
package com.mivorio.dev682265.app901952;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

/**
 * Compares two cursors of feed entries: the same entry has the same _id; its contents are the same
 * when title, summary, date, link and thumbnail are.
 */
public final class EntryDiffCallback extends DiffUtil.Callback {
    private static final String[] CONTENT_COLUMNS = {"title", "summary", "pubdate", "link", "thumb"};
    private final Cursor oldCursor;
    private final Cursor newCursor;
    /**
     * Counts are fixed when the callback is made, so a cursor that changes size later is still
     * diffed at its old size.
     */
    private final int oldCount;
    private final int newCount;

    public EntryDiffCallback(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldCount = oldCount;
        this.newCount = newCount;
    }

    @Override
    public int getOldListSize() {
        return oldCount;
    }

    @Override
    public int getNewListSize() {
        return newCount;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Moving the cursors is a side effect: each cursor is left on the last row compared, so
        // callers must reposition before reading.
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id")) == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldItemPosition);
        newCursor.moveToPosition(newItemPosition);
        // Any differing column makes DiffUtil dispatch a change for the row. TextUtils.equals
        // treats two nulls as equal. A missing column throws IllegalArgumentException from
        // getColumnIndexOrThrow.
        for (String column : CONTENT_COLUMNS) {
            if (!TextUtils.equals(oldCursor.getString(oldCursor.getColumnIndexOrThrow(column)),
                    newCursor.getString(newCursor.getColumnIndexOrThrow(column)))) {
                return false;
            }
        }
        return true;
    }
}
