package com.mivorio.dev682265.app901952;

import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of feeds and of the app's own update stamps.
 */
public final class DateParser {

    /** The stamp format: UTC, sorts as text in time order, millisecond precision. */
    private static final String STAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Formats tried in turn, after a leading weekday is dropped and a trailing "Z" or "+hh:mm"
     * zone is rewritten as "+0000" or "+hhmm". RFC 822 (RSS 2.0) first, then ISO 8601 (Atom,
     * dc:date, and the stamp of {@link #now()}).
     */
    private static final String[] FORMATS = {
            "d MMM yyyy HH:mm:ss z",
            "d MMM yyyy HH:mm z",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd"
    };

    private DateParser() {
    }

    /**
     * The current time as an update stamp, e.g. 2024-05-01T09:30:00.125Z. Stored in last_update
     * columns and compared there as text.
     */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat(STAMP_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Reads an RFC 822 date (with or without weekday and seconds), an ISO 8601 date (with or
     * without milliseconds, zone Z or +hh:mm, or date only, taken as UTC) or a stamp of
     * {@link #now()}. Returns null for anything else.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim()
                .replaceFirst("^[A-Za-z]{3},\\s*", "")
                .replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(value, position);
            // Only a format that reads the whole text counts.
            if (date != null && position.getIndex() == value.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * The detail screen's date text: published relative to now, e.g. "5 minutes ago".
     */
    public static String formatDate(Date published, Date now) {
        return DateUtils.getRelativeTimeSpanString(published.getTime(), now.getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
