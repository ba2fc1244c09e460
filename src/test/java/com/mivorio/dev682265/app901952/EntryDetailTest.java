/*
 * Tests the entry detail screen RSSClassicContentActivity against entries stored straight through
 * the content provider. channel inserts a channel row, storeEntries adds three entries to one, and
 * open starts the activity with the extras it reads, then waits until its pager adapter holds a
 * cursor. The tests check the shown entry, paging by swipe, sharing, Up navigation, and which menu
 * items appear for the entry on screen, including a channel with no entries and an entry with no
 * link.
 */
package com.mivorio.dev682265.app901952;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The stored channel of this feed link; returns its id. */
    private long channel(String link) {
        ContentValues channel = new ContentValues();
        channel.put("title", link);
        channel.put("link", link);
        // parseId reads the new row's id from the Uri that insert returns.
        return ContentUris.parseId(app.getContentResolver().insert(RssFeedContract.Channels.contentUri, channel));
    }

    /** A channel with three stored entries; returns its id. */
    private long storeEntries() {
        ContentResolver resolver = app.getContentResolver();
        long channelId = channel("http://localhost:8765/detail.xml");
        for (int i = 0; i < 3; i++) {
            ContentValues entry = new ContentValues();
            entry.put("channel_id", channelId);
            entry.put("title", "Entry " + i);
            // Entry 2 gets an empty link, which the refresh-item tests use to hide refresh.
            entry.put("link", i == 2 ? "" : "https://example.org/" + i);
            entry.put("content", "<p>Body <b>" + i + "</b></p>");
            // Each entry gets a different minute, so showsTheEntryAtPosition can check the
            // formatted date of entry 1.
            entry.put("pubdate", "Tue, 15 Dec 2026 10:0" + i + ":00 GMT");
            resolver.insert(RssFeedContract.Entries.contentUri, entry);
        }
        return channelId;
    }

    private RSSClassicContentActivity open(int position, boolean openLinkInApp) throws Exception {
        return open(storeEntries(), position, openLinkInApp);
    }

    /**
     * Besides channel and position, the intent carries the title the screen shows, whether links
     * open in the app, the Up intent for Rss_1607970336_ec7d292bf9 and the theme resource.
     */
    private RSSClassicContentActivity open(long channelId, int position, boolean openLinkInApp) throws Exception {
        Intent intent = new Intent(app, RSSClassicContentActivity.class)
                .putExtra("POSITION", position)
                .putExtra("CHANNELID", channelId)
                .putExtra("FEED_LIST_ACTIVITY_TITLE", "Garden Notes")
                .putExtra("OPEN_LINK_IN_APP", openLinkInApp)
                .putExtra("UP_INTENT", AppHelper.createUpIntent(app, Rss_1607970336_ec7d292bf9.class))
                .putExtra("ThemeResourceId", R.style.ActivityTheme_Rss_1607970336_ec7d292bf9);
        RSSClassicContentActivity activity = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        // The entries load off the main thread; settleUntil runs services and the looper until the
        // adapter has a cursor or 10 s pass, else the pager would still be empty.
        AppStart.settleUntil(app, () -> activity.pagerAdapter.getCursor() != null);
        return activity;
    }

    private String shown(RSSClassicContentActivity activity, int id) {
        // The text is trimmed because the body is rendered from HTML and can end in blank lines.
        return ((TextView) activity.findViewById(R.id.pager).findViewById(id)).getText().toString().trim();
    }

    @Test
    public void showsTheEntryAtPosition() throws Exception {
        RSSClassicContentActivity activity = open(1, false);
        assertEquals("Garden Notes", activity.getTitle().toString());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Entry 1", shown(activity, R.id.content_title));
        assertEquals("Body 1", shown(activity, R.id.content_body));
        // The expected date is what DateParser itself formats against the current time, so the
        // check does not depend on when the test runs.
        assertEquals(DateParser.formatDate(DateParser.parse("Tue, 15 Dec 2026 10:01:00 GMT"), new java.util.Date()), shown(activity, R.id.content_date));
    }

    /** A swipe across the pager: to the left for the next entry, else to the right. */
    private void swipe(RSSClassicContentActivity activity, boolean toNext) {
        // Four points 80 px apart at 10 ms steps make a fast fling; toNext runs x from 300 down to
        // 60, and 360 - x mirrors it to run from 60 up to 300.
        long t = android.os.SystemClock.uptimeMillis();
        float[] xs = {300, 220, 140, 60};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, toNext ? xs[i] : 360 - xs[i], 200, 0));
        }
        // Idling lets the pager finish moving to the new page before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesOnAndSharesTitleAndLink() throws Exception {
        RSSClassicContentActivity activity = open(0, false);
        // From position 0 a left swipe shows entry 1.
        swipe(activity, true);
        assertEquals("Entry 1", shown(activity, R.id.content_title));

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the entry's title, ": ", then its link.
        assertEquals("Entry 1: https://example.org/1", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home starts the screen named by the UP_INTENT extra.
        assertEquals(Rss_1607970336_ec7d292bf9.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshItemFollowsOpenLinkInAppAndTheEntrysLink() throws Exception {
        // With OPEN_LINK_IN_APP and an entry that has a link, both refresh and share appear.
        Menu inApp = shadowOf(open(0, true)).getOptionsMenu();
        assertNotNull(inApp.findItem(R.id.refresh));
        assertNotNull(inApp.findItem(R.id.share));
        // Without OPEN_LINK_IN_APP there is no refresh item even though entry 0 has a link.
        assertNull(shadowOf(open(0, false)).getOptionsMenu().findItem(R.id.refresh));
        // the third entry has no link
        assertNull(shadowOf(open(2, true)).getOptionsMenu().findItem(R.id.refresh));
    }

    @Test
    public void menuFollowsTheShownEntryAndCopesWithNoEntryOrNoLink() throws Exception {
        RSSClassicContentActivity activity = open(2, true);
        // Swiping back from entry 2, which has no link, to entry 1 brings refresh back, so the
        // menu follows the shown entry.
        swipe(activity, false);
        assertEquals("Entry 1", shown(activity, R.id.content_title));
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));

        // A channel with no entries must still open, and with no refresh item.
        assertNull(shadowOf(open(channel("http://localhost:8765/empty.xml"), 0, true)).getOptionsMenu().findItem(R.id.refresh));
        long channelId = channel("http://localhost:8765/nolink.xml");
        ContentValues entry = new ContentValues();
        entry.put("channel_id", channelId);
        entry.put("title", "No link");
        // This entry has no link column at all, unlike entry 2's empty link, and the screen must
        // cope with both.
        app.getContentResolver().insert(RssFeedContract.Entries.contentUri, entry);
        assertNull(shadowOf(open(channelId, 0, true)).getOptionsMenu().findItem(R.id.refresh));
    }
}
