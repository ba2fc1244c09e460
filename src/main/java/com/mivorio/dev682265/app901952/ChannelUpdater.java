package com.mivorio.dev682265.app901952;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the entries of one feed update for one channel and stores them in one write batch.
 * The feed handlers call startEntry, setEntryValue / setEntryValueIfEmpty and endEntry between
 * beginUpdate and endUpdate.
 */
public class ChannelUpdater {

    /** The entry columns a handler may set. */
    public static final String TITLE = "title";
    public static final String SUMMARY = "summary";
    public static final String DESCRIPTION = "description";
    public static final String CONTENT = "content";
    public static final String LINK = "link";
    public static final String MEDIA_LINK = "media_link";
    public static final String PUBDATE = "pubdate";
    public static final String THUMB = "thumb";

    private static final String[] COLUMNS = {TITLE, SUMMARY, DESCRIPTION, CONTENT, LINK, MEDIA_LINK, PUBDATE, THUMB};

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final ContentResolver resolver;
    private final long channelId;
    private final boolean processMedia;
    private final boolean isPinterest;

    private String stamp = "";
    private final List<ContentValues> entries = new ArrayList<ContentValues>();
    private ContentValues entry = null;

    public ChannelUpdater(ContentResolver resolver, long channelId, boolean processMedia, boolean isPinterest) {
        this.resolver = resolver;
        this.channelId = channelId;
        this.processMedia = processMedia;
        this.isPinterest = isPinterest;
    }

    /** Starts an update: takes its stamp and forgets entries of an earlier update. */
    public void beginUpdate() {
        stamp = DateParser.now();
        entries.clear();
        entry = null;
    }

    /** Starts an entry; an entry started but not ended is dropped. */
    public void startEntry() {
        entry = new ContentValues();
        for (String column : COLUMNS) {
            entry.put(column, "");
        }
    }


    /** Sets a column of the current entry to the trimmed value; ignored outside an entry. */
    public void setEntryValue(String column, String value) {
        if (entry != null && value != null) {
            entry.put(column, value.trim());
        }
    }

    /** Sets a column of the current entry only when no value was set for it yet. */
    public void setEntryValueIfEmpty(String column, String value) {
        if (entry != null && "".equals(entry.getAsString(column))) {
            setEntryValue(column, value);
        }
    }

    /**
     * Finishes the current entry and keeps it for endUpdate. (Html.fromHtml(String, int) needs
     * API 24; the app's minSdk is 21.)
     */
    @SuppressWarnings("deprecation")
    public void endEntry() {
        if (entry == null) {
            return;
        }
        String description = entry.getAsString(DESCRIPTION);
        if ("".equals(entry.getAsString(SUMMARY)) && !"".equals(description)) {
            // Html renders an <img> as U+FFFC, which has no place in plain text.
            String plain = Html.fromHtml(description).toString().replace("\uFFFC", "").trim();
            entry.put(SUMMARY, plain);
        }
        if (!processMedia) {
            entry.put(MEDIA_LINK, "");
            entry.put(THUMB, "");
        } else if (isPinterest) {
            Matcher matcher = IMG_SRC.matcher(description);
            if (matcher.find()) {
                entry.put(THUMB, matcher.group(1));
            }
        }
        entry.put("channel_id", channelId);
        entries.add(entry);
        entry = null;
    }

    /**
     * Stores the entries of this update for the channel, each with last_update set to the
     * update's stamp and position to its place in the feed. The provider updates an entry whose
     * link it holds already.
     */
    public void endUpdate() {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).put("last_update", stamp);
            entries.get(i).put("position", i);
        }
        resolver.bulkInsert(RssFeedContract.Entries.contentUri, entries.toArray(new ContentValues[entries.size()]));
        entries.clear();
        entry = null;
    }
}
