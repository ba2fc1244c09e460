/*
 * Runs the feed job end to end against a local FeedServer that serves a fresh temporary folder, so
 * each test can rewrite a feed file and fetch it again. setUp copies the fixture feeds into that
 * folder and starts the server on a free port. A test inserts a channel through the content
 * resolver, runs RssService with the URL, channel id, media flag and cleanup flag as intent
 * extras, and then reads the stored rows back keyed by link. Error cases are checked through the
 * latest toast, after the main looper has been idled. Only rss.xml, atom.xml and rdf.xml are
 * written, so the .gz path depends on how FeedServer answers it.
 */
package com.mivorio.dev682265.app901952;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The feed job end to end: RssService fetching feeds from a local FeedServer, the handlers of
 * ParserRegistry, ChannelUpdater and RssFeedProvider storing the entries; and DateParser.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStorageTest {

    /**
     * Gives every test its own empty directory, so a feed rewritten in one test never reaches
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private ContentResolver resolver;
    private FeedServer server;
    /**
     * The folder the server serves and that write() overwrites.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        root = folder.getRoot();
        // The fixtures are copied rather than served in place, so the tests can change these
        // copies and leave the originals as they are.
        for (String name : new String[]{"rss.xml", "atom.xml", "rdf.xml"}) {
            write(name, feed(name));
        }
        // Port 0 lets the system choose a free port, and url() reads it back through
        // server.port(), so no test depends on a fixed port.
        server = FeedServer.start(0, root);
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one must be stopped here.
        server.stop();
    }

    @Test
    public void serviceStoresRssItemsWithMediaAndNotifiesEntriesUri() {
        // A one-element array, because the anonymous observer can only capture an effectively
        // final variable; onChange sets the flag inside it.
        final boolean[] notified = {false};
        // With notifyForDescendants false, only a change notified on this exact URI or on one of
        // its ancestors sets the flag. The null handler makes onChange run directly on the
        // notifying thread, so the flag is already set when runService returns.
        resolver.registerContentObserver(RssFeedContract.Entries.contentUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });
        long channelId = channel(url("rss.xml"));

        // Media support is on and cleanup is off, so thumbnails and enclosures are expected in the
        // stored rows.
        runService(url("rss.xml"), channelId, true, false);

        Map<String, ContentValues> entries = entries(channelId);
        // Each of the four items in the fixture gives one row, and entries() would already have
        // failed on a duplicated link.
        assertEquals(4, entries.size());
        assertTrue(notified[0]);
        ContentValues tomatoes = entries.get("https://example.org/garden/tomatoes");
        assertEquals("Planting tomatoes in spring", tomatoes.getAsString("title"));
        assertTrue(tomatoes.getAsString("content").contains("Water them <i>every</i> morning."));
        assertTrue(tomatoes.getAsString("description").startsWith("<p>When the soil is <b>warm</b>"));
        // The summary is expected as plain text, while description and content keep their HTML
        // markup.
        assertEquals("When the soil is warm, set the seedlings out.", tomatoes.getAsString("summary"));
        assertEquals("Mon, 06 May 2024 08:30:00 GMT", tomatoes.getAsString("pubdate"));
        // An item with its own thumbnail stores the same URL as both thumb and media_link.
        assertEquals("http://localhost:8765/img/thumb1.png", tomatoes.getAsString("thumb"));
        assertEquals("http://localhost:8765/img/thumb1.png", tomatoes.getAsString("media_link"));
        assertEquals(channelId, (long) tomatoes.getAsLong("channel_id"));
        // An image enclosure stands in for the missing thumbnail.
        ContentValues compost = entries.get("https://example.org/garden/compost");
        assertEquals("http://localhost:8765/img/thumb3.png", compost.getAsString("thumb"));
        assertEquals("http://localhost:8765/img/thumb3.png", compost.getAsString("media_link"));
        ContentValues podcast = entries.get("https://example.org/garden/podcast-12");
        // For an audio enclosure, media_link is the enclosure file while thumb keeps the image, so
        // the two columns differ.
        assertEquals("https://example.org/garden/podcast-12.mp3", podcast.getAsString("media_link"));
        assertEquals("http://localhost:8765/img/thumb4.png", podcast.getAsString("thumb"));
    }

    @Test
    public void atomAndRdfFeedsFillTheirColumns() {
        // Two separate channels, so each feed's rows can be told apart by channel_id.
        long atomId = channel(url("atom.xml"));
        long rdfId = channel(url("rdf.xml"));

        runService(url("atom.xml"), atomId, true, false);
        runService(url("rdf.xml"), rdfId, true, false);

        Map<String, ContentValues> atom = entries(atomId);
        assertEquals(3, atom.size());
        // The alternate link, not the self link; published rather than updated.
        ContentValues sourdough = atom.get("https://example.org/kitchen/sourdough");
        assertEquals("Sourdough starter, day one", sourdough.getAsString("title"));
        assertEquals("Flour, water and patience.", sourdough.getAsString("summary"));
        assertEquals("<p>Mix <b>50 g</b> flour with 50 g water.</p>", sourdough.getAsString("content"));
        // The date is stored exactly as the feed wrote it, with its +02:00 offset; it is converted
        // to an instant only when DateParser reads it.
        assertEquals("2024-05-06T18:15:30+02:00", sourdough.getAsString("pubdate"));
        // A link without rel; updated when there is no published.
        assertEquals("2024-05-04T11:20:00.250Z", atom.get("https://example.org/kitchen/lemon-curd").getAsString("pubdate"));
        assertEquals("Hone often, sharpen rarely.", atom.get("https://example.org/kitchen/knives").getAsString("summary"));

        Map<String, ContentValues> rdf = entries(rdfId);
        assertEquals(3, rdf.size());
        ContentValues dovetails = rdf.get("https://example.org/workshop/dovetails");
        assertEquals("Cutting dovetails by hand", dovetails.getAsString("title"));
        assertEquals("2024-05-05T14:00:00+01:00", dovetails.getAsString("pubdate"));
        assertEquals("<p>Saw on the <b>waste</b> side of the line, then chop with a chisel.</p>", dovetails.getAsString("content"));
        assertEquals("Saw on the waste side of the line.", dovetails.getAsString("summary"));
        ContentValues oil = rdf.get("https://example.org/workshop/oil-finish");
        // An RDF date without a time is stored unchanged.
        assertEquals("2024-05-02", oil.getAsString("pubdate"));
        // An item with no content stores an empty string rather than null.
        assertEquals("", oil.getAsString("content"));
    }

    @Test
    public void gzipFeedWithoutMediaSupportStoresEntriesWithoutMedia() {
        long channelId = channel(url("rss.xml.gz"));

        // With media support off, every row is expected to have an empty string in thumb and in
        // media_link.
        runService(url("rss.xml.gz"), channelId, false, false);

        Map<String, ContentValues> entries = entries(channelId);
        assertEquals(4, entries.size());
        assertEquals("Pruning the apple tree", entries.get("https://example.org/garden/apple-tree").getAsString("title"));
        for (ContentValues entry : entries.values()) {
            assertEquals("", entry.getAsString("thumb"));
            assertEquals("", entry.getAsString("media_link"));
        }
    }

    @Test
    public void channelInsertReturnsStoredChannelAndEntriesListIsReadOnly() {
        // Inserting the same link a second time returns the URI of the row that already exists, so
        // channel inserts work as find-or-create on the link.
        Uri first = resolver.insert(RssFeedContract.Channels.contentUri, channelValues("http://localhost:8765/rss.xml"));
        Uri again = resolver.insert(RssFeedContract.Channels.contentUri, channelValues("http://localhost:8765/rss.xml"));
        Uri other = resolver.insert(RssFeedContract.Channels.contentUri, channelValues("http://localhost:8765/atom.xml"));

        assertEquals(first, again);
        assertNotEquals(first, other);
        Cursor cursor = resolver.query(RssFeedContract.Channels.contentUri, null, null, null, null);
        // Three inserts but only two rows, because the duplicate link added nothing.
        assertEquals(2, cursor.getCount());
        cursor.close();
        try {
            // The delete must throw IllegalArgumentException. fail() throws AssertionError, which
            // this catch does not handle, so a delete that succeeds fails the test.
            resolver.delete(RssFeedContract.Entries.contentUriList, null, null);
            fail("entrieslist must be read-only");
        } catch (IllegalArgumentException expected) {
            // read-only
        }
    }

    @Test
    public void refreshUpdatesEntriesInPlace() throws Exception {
        long channelId = channel(url("rss.xml"));
        runService(url("rss.xml"), channelId, true, false);
        // Kept so it can be compared with the value written by the second run.
        String firstUpdate = entries(channelId).get("https://example.org/garden/compost").getAsString("last_update");
        // Only the title changes and the link stays the same, so the row must be updated in place;
        // a second row would trip the "stored twice" check in entries().
        write("rss.xml", feed("rss.xml").replace("Compost in four weeks", "Compost in three weeks"));

        runService(url("rss.xml"), channelId, true, false);

        Map<String, ContentValues> entries = entries(channelId);
        assertEquals(4, entries.size());
        ContentValues compost = entries.get("https://example.org/garden/compost");
        assertEquals("Compost in three weeks", compost.getAsString("title"));
        // A string comparison puts these in time order only if both values share a fixed-width,
        // year-first format such as the one DateParser.now() produces.
        assertTrue(compost.getAsString("last_update").compareTo(firstUpdate) > 0);
    }

    @Test
    public void cleanupRemovesEntriesNoLongerInFeed() throws Exception {
        long channelId = channel(url("rss.xml"));
        runService(url("rss.xml"), channelId, true, false);
        String rss = feed("rss.xml");
        // indexOf finds the podcast item's title, and lastIndexOf("<item>", ...) walks back to the
        // start of that item. Everything from there on is cut off and the document is closed
        // again, so exactly one of the four items is dropped.
        write("rss.xml", rss.substring(0, rss.lastIndexOf("<item>", rss.indexOf("Garden podcast"))) + "</channel></rss>");

        // This time cleanup is on, so rows whose links are no longer in the feed should be
        // deleted.
        runService(url("rss.xml"), channelId, true, true);

        Map<String, ContentValues> entries = entries(channelId);
        assertEquals(3, entries.size());
        assertTrue(entries.containsKey("https://example.org/garden/compost"));
        assertFalse(entries.containsKey("https://example.org/garden/podcast-12"));
    }

    @Test
    public void malformedFeedShowsErrorAndKeepsStoredEntries() throws Exception {
        long channelId = channel(url("rss.xml"));
        runService(url("rss.xml"), channelId, true, false);
        // The misspelled closing tag makes the document no longer well-formed XML.
        write("rss.xml", feed("rss.xml").replace("weeks</title>", "weeks</titel>"));

        runService(url("rss.xml"), channelId, true, false);
        // The toast is posted to the main looper, so the looper must be idled before the latest
        // toast can be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(context.getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
        assertEquals(4, entries(channelId).size());

        // a failed update removes nothing, even when it was asked to clean up
        runService(url("rss.xml"), channelId, true, true);
        // The cleanup run failed to parse, so it deleted nothing and all four rows remain.
        assertEquals(4, entries(channelId).size());
    }

    @Test
    public void unknownHostAndInvalidUrlShowTheirMessages() {
        // Names under .invalid never resolve. Channel id 1 is never inserted here, because only
        // the toast is checked.
        runService("http://feeds.invalid/rss.xml", 1, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());

        // A URL with no scheme gives the invalid-URL message instead of the host message.
        runService("feeds/rss.xml", 1, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.invalid_url_unable_to_process_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateParserReadsFeedDatesAndStampsAndRejectsGarbage() {
        assertEquals(at("2024-05-06T08:30:00Z"), DateParser.parse("Mon, 06 May 2024 08:30:00 GMT"));
        // 17:05 at +0100 is 16:05 UTC.
        assertEquals(at("2024-05-03T16:05:00Z"), DateParser.parse("Fri, 03 May 2024 17:05:00 +0100"));
        // EST is five hours behind UTC, so 12:00 becomes 17:00Z; a time without seconds is
        // accepted.
        assertEquals(at("2024-04-29T17:00:00Z"), DateParser.parse("29 Apr 2024 12:00 EST"));
        assertEquals(at("2024-05-06T16:15:30Z"), DateParser.parse("2024-05-06T18:15:30+02:00"));
        assertEquals(at("2024-05-04T11:20:00.250Z"), DateParser.parse("2024-05-04T11:20:00.250Z"));
        // A date without a time parses to midnight UTC.
        assertEquals(at("2024-05-02T00:00:00Z"), DateParser.parse("2024-05-02"));

        String stamp = DateParser.now();
        assertTrue(stamp, stamp.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
        assertTrue(Math.abs(DateParser.parse(stamp).getTime() - System.currentTimeMillis()) < 5000);

        // Each of these must give null instead of throwing or rolling over: month 13, a
        // day-month-year date with no time, and hour 25.
        for (String garbage : new String[]{null, "", "soon", "2024-13-45", "Mon, 06 May 2024", "2024-05-06T25:00:00Z"}) {
            assertNull(garbage, DateParser.parse(garbage));
        }
    }

    /** Runs the service as RSSActivityBase.loadFeed starts it, with the cleanup flag given. */
    private void runService(String url, long channelId, boolean media, boolean cleanup) {
        Intent intent = new Intent(context, RssService.class);
        intent.putExtra("URL", url);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("MEDIA_SUPPORT", media);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", cleanup);
        // The entries are queried as soon as this returns, so every test relies on the storing
        // being finished when startCommand returns.
        Robolectric.buildIntentService(RssService.class, intent).create().startCommand(0, 1);
    }

    private long channel(String url) {
        // The id is read from the URI that insert returns; for a link that is already stored, this
        // is the id of the existing row.
        return ContentUris.parseId(resolver.insert(RssFeedContract.Channels.contentUri, channelValues(url)));
    }

    private static ContentValues channelValues(String url) {
        ContentValues values = new ContentValues();
        values.put("title", url);
        values.put("link", url);
        return values;
    }

    /** The channel's stored entries by link; a link stored twice fails the test. */
    private Map<String, ContentValues> entries(long channelId) {
        // A LinkedHashMap keeps the rows in _id order.
        Map<String, ContentValues> entries = new LinkedHashMap<String, ContentValues>();
        Cursor cursor = resolver.query(RssFeedContract.Entries.contentUri, null, "channel_id = ?",
                new String[]{String.valueOf(channelId)}, "_id");
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            // put returns the earlier value stored for this link, so a non-null result means the
            // same link was stored twice.
            assertNull("stored twice", entries.put(values.getAsString("link"), values));
        }
        cursor.close();
        return entries;
    }

    private String url(String path) {
        // Uses the port the server actually bound, not a fixed one.
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    private static String feed(String name) throws Exception {
        // The fixtures are read as UTF-8 from the directory named by the feeds.dir system
        // property.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("feeds.dir"), name)), StandardCharsets.UTF_8);
    }

    private void write(String name, String text) throws Exception {
        // Replaces the whole file, so the next fetch serves the new text.
        Files.write(new File(root, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static Date at(String instant) {
        // Instant.parse reads ISO-8601 text ending in Z, including fractional seconds, and the
        // result is compared at millisecond precision.
        return new Date(Instant.parse(instant).toEpochMilli());
    }
}
