/*
 * Tests the launcher list screen Rss_1607970336_ec7d292bf9 against a FeedServer on port 8765 that
 * serves rss.xml and an image from a temporary folder. Each test gets a fresh folder and server,
 * launches the screen and waits until the adapter has rows; a later writeFeed call changes what
 * the next fetch returns. The tests cover each row's text, thumbnail and palette colour, when a
 * resume starts RssService, the refresh item and pull to refresh, tap and long press, refreshing
 * after another screen, and the navigation panel.
 */
package com.mivorio.dev682265.app901952;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedListTest {
    /**
     * One RSS item: the first three %s take the same title as title, link path and description,
     * and the last is an optional thumbnail element.
     */
    private static final String ITEM = "<item><title>%s</title><link>https://example.org/%s</link>"
            + "<description>About %s</description><pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate>%s</item>";
    /**
     * A media:thumbnail pointing at the image this server serves from img/.
     */
    private static final String THUMB = "<media:thumbnail url=\"http://localhost:8765/img/thumb1.png\"/>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;
    private ActivityController<Rss_1607970336_ec7d292bf9> controller;
    private Rss_1607970336_ec7d292bf9 screen;

    @Before
    public void serveFeed() throws Exception {
        // img/thumb1.png must exist because THUMB points there; it is copied from the folder in
        // the feeds.dir system property, which must be set.
        File img = folder.newFolder("img");
        Files.copy(new File(System.getProperty("feeds.dir"), "img/thumb1.png").toPath(), new File(img, "thumb1.png").toPath());
        writeFeed("first", "second");
        // The server starts after rss.xml is written, so the first fetch lists "first" and
        // "second".
        server = FeedServer.start(8765, folder.getRoot());
    }

    @After
    public void stopServer() {
        // Stopping frees port 8765 for the next test's server.
        server.stop();
    }

    /** The launcher's feed, rss.xml: these items, the first with a thumbnail. */
    private void writeFeed(String... titles) throws Exception {
        StringBuilder items = new StringBuilder();
        // Only the item at index 0 gets THUMB; the others get an empty string.
        for (int i = 0; i < titles.length; i++) items.append(String.format(ITEM, titles[i], titles[i], titles[i], i == 0 ? THUMB : ""));
        Files.write(new File(folder.getRoot(), "rss.xml").toPath(), ("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>Test</title>" + items + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(Rss_1607970336_ec7d292bf9.class).setup();
        screen = controller.get();
        // The list fills off the main thread; settleUntil runs services and the looper until the
        // adapter has rows or 10 s pass.
        AppStart.settleUntil(app, () -> screen.adapter.getItemCount() > 0);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so these
        // helpers only reach rows on screen.
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherListsTheServedEntries() throws Exception {
        launch();
        // The screen's title is "Garden Notes", not the feed's channel title "Test".
        assertEquals("Garden Notes", screen.getTitle().toString());
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("first", text(0, R.id.name));
        assertEquals("About first", text(0, R.id.badge));
        // The date is only checked as non-empty, since its exact text is not fixed by the test.
        assertFalse(text(0, R.id.price).isEmpty());
        assertEquals("second", text(1, R.id.name));
    }

    @Test
    public void rowWithThumbnailShowsItsImageAndAPaletteColour() throws Exception {
        launch();
        // The palette colour is set after the thumbnail loads, so wait until the date view's
        // background colour is no longer 0.
        AppStart.settleUntil(app, () -> ((ColorDrawable) row(0).findViewById(R.id.price).getBackground()).getColor() != 0);
        // thumb1.png's centre is red, the default icon's orange
        assertEquals(0xFFC62828, iconCentre(0));
        // The second row has no thumbnail and shows the default icon.
        assertEquals(0xFFEF6C00, iconCentre(1));
        // Red above 150 and green below 100 accept any reddish swatch the palette picks, not one
        // exact value.
        int colour = ((ColorDrawable) row(0).findViewById(R.id.price).getBackground()).getColor();
        // thumb1.png is a red disc on white
        assertTrue(Integer.toHexString(colour), android.graphics.Color.red(colour) > 150 && android.graphics.Color.green(colour) < 100);
    }

    private int iconCentre(int position) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) ((android.widget.ImageView) row(position).findViewById(R.id.icon)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void refreshesOnResumeOnlyWhenTheLastRefreshIsOverFiveMinutesOld() throws Exception {
        launch();
        // Right after the launch load, a pause and resume must not start RssService.
        controller.pause().resume();
        assertNull(shadowOf(app).getNextStartedService());

        ContentValues values = new ContentValues();
        // last_update is written as UTC text with milliseconds; six minutes ago puts every channel
        // past the five-minute limit, since the update has no selection.
        values.put("last_update", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US) {{
            setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        }}.format(new java.util.Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        app.getContentResolver().update(RssFeedContract.Channels.contentUri, values, null, null);
        controller.pause().resume();
        // Now the resume starts RssService.
        assertEquals(RssService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refreshItemHidesWhileALoadRuns() throws Exception {
        launch();
        android.view.MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        // Refresh starts RssService with the screen's feed URL in its "URL" extra.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("http://localhost:8765/rss.xml", service.getStringExtra("URL"));
        // The FEED_STARTING broadcast is sent by hand before the service runs, so the item's
        // hiding can be seen on its own.
        app.sendBroadcast(new Intent("com.mivorio.dev682265.app901952.intent.action.FEED_STARTING").putExtra("URL", "http://localhost:8765/rss.xml"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(refresh.isVisible());
        // Running the service and settling delivers what it sends when the load ends, and the item
        // shows again.
        Robolectric.buildIntentService(RssService.class, service).create().startCommand(0, 1);
        AppStart.settle(app);
        assertTrue(refresh.isVisible());
    }

    @Test
    public void tapOpensTheLinkAndLongPressSharesIt() throws Exception {
        launch();
        // A tap opens the row's link with ACTION_VIEW.
        row(1).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/second", view.getDataString());

        row(1).performLongClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Long press shares through a chooser; the expected text is the link followed by ": " with
        // nothing after it.
        assertEquals("https://example.org/second: ", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void itemsAddedAtTheTopAndEndOfTheFeedShowThereAfterAPull() throws Exception {
        launch();
        final List<String> updates = new ArrayList<>();
        // Records each adapter notification, so the test can tell inserted rows from a reload of
        // the whole list.
        screen.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates.add("changed");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updates.add("inserted " + positionStart);
            }
        });
        // "top" and "end" are added around the existing items, and "first" loses the thumbnail to
        // "top".
        writeFeed("top", "first", "second", "end");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_container);
        long now = SystemClock.uptimeMillis();
        // A 200 dp drag down from near the top, in two moves, is far enough to start
        // SwipeRefreshLayout's refresh.
        float pull = 200 * app.getResources().getDisplayMetrics().density;
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10 + pull / 2, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
        assertTrue(swipe.isRefreshing());
        // Wait until the merged list holds all four items.
        AppStart.settleUntil(app, () -> screen.adapter.getItemCount() == 4);
        // two inserts, no reload; "first" changes (it lost its thumbnail to "top")
        assertTrue(updates.toString(), updates.contains("inserted 0") && updates.contains("inserted 2"));
        // Exactly three notifications are recorded, two of them the inserts at positions 0 and 2.
        assertEquals(updates.toString(), 3, updates.size());
        assertEquals("top", text(0, R.id.name));
        assertEquals("first", text(1, R.id.name));
        assertEquals("end", text(3, R.id.name));
        // The spinner stops once the load is done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void refreshAfterVisitingAnotherScreenFetchesThisScreensFeed() throws Exception {
        launch();
        // Home opens the panel, and item 1 starts Rss_1607970549_d45142a1e6.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        shadowOf((ListView) screen.findViewById(R.id.nav_list)).performItemClick(1);
        AppStart.settle(app);
        controller.pause().stop();
        // The other screen is built from the intent the panel started, settled, then destroyed
        // before this one restarts as Back would bring it.
        ActivityController<Rss_1607970549_d45142a1e6> other = Robolectric.buildActivity(
                Rss_1607970549_d45142a1e6.class, shadowOf(app).getNextStartedActivity()).setup();
        AppStart.settle(app);
        other.pause().stop().destroy();
        controller.restart().start().resume();

        writeFeed("first", "second", "third");
        // Refresh must fetch this screen's rss.xml, not the feed the other screen last loaded.
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("http://localhost:8765/rss.xml", service.getStringExtra("URL"));
        Robolectric.buildIntentService(RssService.class, service).create().startCommand(0, 1);
        // The third item shows only if the merge applied the new fetch to this screen's list.
        AppStart.settleUntil(app, () -> screen.adapter.getItemCount() == 3);
        assertEquals("third", text(2, R.id.name));
    }

    @Test
    public void navigationPanelListsTheScreensAndStartsTheChosenOne() throws Exception {
        launch();
        View panel = screen.findViewById(R.id.nav_panel);
        // The panel starts hidden; home shows it.
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListView list = screen.findViewById(R.id.nav_list);
        // The panel lists 11 screens; the last, "About", starts Custompage793749 and hides the
        // panel.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("About", list.getAdapter().getItem(10));
        shadowOf(list).performItemClick(10);
        AppStart.settle(app);
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(Custompage793749.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf(screen).clickMenuItem(android.R.id.home);
        // Reopening the panel and choosing item 1 starts Rss_1607970549_d45142a1e6.
        shadowOf(list).performItemClick(1);
        AppStart.settle(app);
        assertEquals(Rss_1607970549_d45142a1e6.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
