/*
 * Shows the entries of one feed in a list and keeps them fresh through RssService. onCreate reads
 * the feed URL, registers the start receiver, runs loadFeed and only then starts loader 1, which
 * queries entries by the channelId that loadFeed has just set, so that order must hold. loadFeed
 * resolves the channel row and refreshes when forced or when the stored last_update is missing or
 * over five minutes old. It also registers a one-shot response receiver that stamps the new time
 * and restores the refresh item. onPause drops both receivers and stops the service, and onResume
 * registers again and repeats loadFeed; entry clicks open the link as the subclass's link mode
 * says, and long clicks share it.
 */
package com.mivorio.dev682265.app901952;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * This class implements the basic functionality for activities which deal with RSS.
 */
public abstract class RSSActivityBase extends MivorioRecyclerActivity implements LoaderManager.LoaderCallbacks,
        EntryAdapter.OnEntryClickListener, EntryAdapter.OnEntryLongClickListener {

    /**
     * Values that getLinkMode must return; onEntryClick switches on them, and any other value
     * makes a click do nothing.
     */
    public static final class LinkOpenMode {
        public static final int LINK_DETAIL = 1;
        public static final int LINK_IN_APP = 2;
        public static final int LINK_BROWSER = 3;

        protected LinkOpenMode() {
            super();
        }
    }

    /**
     * Hides the refresh item while a refresh of this screen's feed is under way; broadcasts for
     * other URLs or with no URL are ignored.
     */
    public class RSSStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receivedUrl = intent.getStringExtra("URL");
            if (receivedUrl != null && receivedUrl.equals(feedUrl))
                hideRefreshItem();
        }
    }

    /**
     * Registered by loadFeed for the processed action only. An intent with the starting action
     * hides the refresh item whatever its URL. For this feed's URL, STARTING true keeps the item
     * hidden, while false means the service is done: the item comes back, the receiver removes
     * itself so the next loadFeed may register again, and last_update is stamped.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receivedUrl = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            if (intent.getAction().equals("com.mivorio.dev682265.app901952.intent.action.FEED_STARTING")) {
                hideRefreshItem();
                return;
            }
            if (receivedUrl != null && receivedUrl.equals(feedUrl)) {
                if (!starting) {
                    showRefreshItem();
                    unregisterResponseReceiver();
                    // record when this feed was refreshed
                    String lastUpdate = DateParser.now();
                    ContentResolver resolver = getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("last_update", lastUpdate);
                    // The channel id goes in as text, so id 42 matches "_id=?" with "42"; this
                    // stamp is what the five-minute check in loadFeed reads later.
                    resolver.update(RssFeedContract.Channels.contentUri, values, "_id=?", new String[]{""+channelId});
                } else {
                    hideRefreshItem();
                }
            }
        }
    }

    /**
     * -1 means not looked up yet; onCreate fills it from AppHelper and onEntryClick uses it for
     * the detail screen's title.
     */
    int feedIndex = -1;
    /**
     * This screen's own feed URL, set in onCreate. The receivers and loadFeed all read it.
     */
    private String feedUrl;
    /**
     * Stays -1 until loadFeed finds the channel row; the entry loader, the timestamp updates and
     * the detail intent all read it.
     */
    private long channelId = -1L;
    /**
     * Records a hide request that came before the menu existed, so onCreateOptionsMenu can apply
     * it.
     */
    private boolean refreshPending;
    private MenuItem refreshItem;

    private RSSResponseReceiver responseReceiver;
    private RSSStartReceiver startReceiver;

    /**
     * The null check keeps onCreate and onResume from registering a second receiver; onPause nulls
     * the field so onResume registers a fresh one.
     */
    private void registerStartReceiver() {
        if (startReceiver == null) {
            IntentFilter startFilter = new IntentFilter("com.mivorio.dev682265.app901952.intent.action.FEED_STARTING");
            startFilter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, startFilter);
        }
    }

    protected abstract int getLinkMode();

    @Override
    public final void onEntryClick(Cursor cursor, int position) {
        // A negative position carries no entry, so nothing is opened.
        if (position < 0)
            return;

        String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

        Intent intent = null;

        // The browser mode opens the link here and builds no intent; the other two modes differ
        // only in the OPEN_LINK_IN_APP flag that the detail screen reads.
        switch (getLinkMode()) {
            case LinkOpenMode.LINK_BROWSER:
                try {
                    ExternalIntents.openUrl(this, link);
                } catch (android.content.ActivityNotFoundException t) {
                    Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                }
                break;

            case LinkOpenMode.LINK_IN_APP:
                intent = new Intent(this, getDetailActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("OPEN_LINK_IN_APP", true);
                break;

            case LinkOpenMode.LINK_DETAIL:
                intent = new Intent(this, getDetailActivityClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("OPEN_LINK_IN_APP", false);
                break;
        }
        // The detail screen reads these extras to reopen the same channel at the clicked position.
        if (intent != null) {
            intent.putExtra("POSITION", position);
            intent.putExtra("CHANNELID", channelId);
            intent.putExtra("FEED_LIST_ACTIVITY_TITLE", AppHelper.getFeedTitle(this, feedIndex));
            intent.putExtra("SUPPRESS_ADMOB", false);
            intent.putExtra("SUPPRESS_ADS", false);
            intent.putExtra("UP_INTENT", getUpIntent());
            intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
            intent.putExtra("ThemeResourceId", getThemeResourceId());

            try {
                IntentLauncher.launch(this, intent);
            } catch (android.content.ActivityNotFoundException t) {
                // ignore
            }
        }
    }

    public final void loadFeed(boolean force) {
        // Returns at once while a refresh is still waiting for its response, which also makes a
        // forced refresh from the menu do nothing then, and when the screen has no feed URL.
        if (responseReceiver != null || feedUrl == null || feedUrl.equals(""))
            return;

        boolean proceed = false;

        Uri channelUri;

        // check if we already have this feed handy
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", feedUrl);
        values.put("link", feedUrl);
        // The URI this insert returns is taken as the channel's row: it is queried at once and its
        // id becomes channelId.
        channelUri = resolver.insert(RssFeedContract.Channels.contentUri, values);

        String utcCurrentDate = DateParser.now();
        Cursor cursor = resolver.query(channelUri, null, null, null, null);
        // If the query yields no row, channelId keeps its old value and no refresh runs.
        if (cursor != null && cursor.moveToFirst()) {
            channelId = ContentUris.parseId(channelUri);
            if (!force) {
                String lastUpdate = cursor.getString(cursor.getColumnIndexOrThrow("last_update"));
                if (lastUpdate != null && !lastUpdate.equals("")) {
                    Date old = DateParser.parse(lastUpdate);
                    if (old != null) {
                        Calendar calOld = Calendar.getInstance();
                        calOld.setTime(old);
                        // Example: a last_update of 10:00 gives 10:05; when DateParser.now() gives
                        // 10:03 compareTo is positive and nothing is fetched, at 10:06 it is
                        // negative and the refresh goes ahead.
                        calOld.add(Calendar.MINUTE, 5); // only refresh if older than 5 minutes
                        Date dtOld = calOld.getTime();
                        Date dtCurrentDate = DateParser.parse(utcCurrentDate);

                        // Starting at -1 means that if either date fails to parse, the refresh
                        // still happens.
                        int compare = -1;
                        if (dtOld != null && dtCurrentDate != null)
                            compare = dtOld.compareTo(dtCurrentDate);
                        if (compare < 0) {
                            proceed = true;
                        }
                    } else {
                        proceed = true;
                    }
                } else {
                    proceed = true;
                }
            } else {
                proceed = true;
            }
            cursor.close();
        }
        if (proceed) {
            // A forced refresh from the menu skips the onRefreshStarted hook.
            if (!force)
                onRefreshStarted();
            IntentFilter responseFilter = new IntentFilter("com.mivorio.dev682265.app901952.intent.action.FEED_PROCESSED");
            responseFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // register to receive a notice when the Rss Service has finished.
            responseReceiver = new RSSResponseReceiver();
            registerReceiver(responseReceiver, responseFilter);

            // clear the timestamp until we know we've refreshed successfully
            values = new ContentValues();
            // An empty timestamp makes the next non-forced loadFeed refresh again, so a run that
            // never reports back is retried; the response receiver writes the real time when the
            // service finishes.
            values.put("last_update", "");
            resolver.update(RssFeedContract.Channels.contentUri, values, "_id=?", new String[]{""+channelId});

            Intent service = new Intent(this, RssService.class);
            service.putExtra("URL", feedUrl);
            service.putExtra("CHANNEL_ID", channelId);
            service.putExtra("MEDIA_SUPPORT", getMediaSupport());
            service.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
            startService(service);
        } else {
            unregisterResponseReceiver();
        }
    }

    protected abstract String getFeedUrl();

    @Override
    public final void onEntryLongClick(Cursor cursor, int position) {
        if (position < 0)
            return;

        // The shared text is the link followed by ": " when the link is not empty, so a link L is
        // sent as "L: ", and the user picks the target app from a chooser.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        if (!link.equals(""))
            link = link + ": ";
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);

        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
    }

    protected abstract boolean getMediaSupport();

    protected abstract String getAnalyticsType();

    protected abstract String getScreenTitle();

    protected abstract void onRefreshFinished();

    protected abstract void onRefreshStarted();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getScreenTitle();
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getAnalyticsType();
    }

    protected abstract Class<?> getDetailActivityClass();

    protected abstract Intent getUpIntent();

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected abstract int getThemeResourceId();

    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * Without a menu yet, the hide is deferred through refreshPending.
     */
    protected final void hideRefreshItem() {
        if (refreshItem != null) {
            refreshItem.setVisible(false);
            refreshPending = false;
        } else {
            refreshPending = true;
        }
    }

    /**
     * Also calls the subclass's onRefreshFinished hook whether or not the item exists, and clears
     * any deferred hide.
     */
    protected final void showRefreshItem() {
        if (refreshItem != null)
            refreshItem.setVisible(true);
        onRefreshFinished();
        refreshPending = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        feedUrl = getFeedUrl();

        if (feedIndex == -1) {
            feedIndex = AppHelper.getFeedIndex(this);
        }

        // loadFeed must run before initLoader below, because onCreateLoader builds its query from
        // the channelId that loadFeed sets.
        registerStartReceiver();
        // initiate the refresh of our data
        loadFeed(false);

        // No feed URL means no channel, so no entry loader is started.
        if (feedUrl != null && !feedUrl.equals(""))
            getSupportLoaderManager().initLoader(1, null, this);

        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        String[] projection = {"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};
        String whereClause = "channel_id = ?";
        // channelId is read when the loader is created; if loadFeed found no channel, the
        // parameter is "-1".
        String[] params = {Long.toString(channelId)};
        // first create the loader object to return
        CursorLoader loader = new CursorLoader(this, RssFeedContract.Entries.contentUri, projection, whereClause, params, null);
        // then return the newly created loader
        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is looked up once the menu exists, and a hide requested earlier is applied now.
        refreshItem = menu.findItem(R.id.refresh);
        if (refreshPending)
            hideRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only loader 1 exists here; other ids are ignored.
     */
    @Override
    public void onLoadFinished(Loader loader, Object result) {
        Cursor data = (Cursor) result;
        switch (loader.getId()) {
            case 1:
                // when the loader has completed, swap the cursor that we've received into the adapter that is responsible for interfacing our displayed view with the data.
                swapCursor(data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // if the loader is reset, invalidate all of its data from the adapter. We do this by passing null into swapCursor.
        swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // A menu refresh bypasses the five-minute check.
                loadFeed(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        // Restores the refresh item and runs onRefreshFinished, since the dropped receiver will
        // never report the end of the refresh.
        showRefreshItem();
        // stop any service we might have called previously
        stopService(new Intent(this, RssService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        registerStartReceiver();
        // Gets a refresh going again after onPause stopped the service; on the first start, the
        // guard in loadFeed stops a second run while onCreate's refresh is still pending.
        loadFeed(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
