/*
 * Pages through the stored entries of one channel, one page per cursor row. onCreate reads the
 * extras the list screen set, builds the pager with the subclass's adapter and starts loader 1.
 * Each load swaps its cursor into the adapter, moves to the saved position and rebuilds the menu.
 * The position field ties onPageSelected to onLoadFinished, so a reload returns to the page last
 * selected. The options menu adds a share item to whichever resource the subclass picks, and the
 * up action launches the intent passed in.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {

    protected CursorPagerAdapter pagerAdapter;
    protected ViewPager viewPager;
    String feedTitle = "";
    boolean openLinkInApp = false;
    int initialIndex = -1;
    /**
     * 0 until onCreate; it becomes -1 when the extras lack a channel id, and onCreateLoader
     * filters on it.
     */
    private long channelId = 0L;
    private Intent upIntent;
    /**
     * Stays -1 when there are no extras; with extras but no POSITION it becomes 0.
     */
    private int position = -1;
    private boolean onlyShowFeedItems = false;

    private boolean suppressAds;
    private boolean suppressAdmob;

    /**
     * Picks the first non-empty of content, description and summary; for example content "",
     * description null and summary "S" give "S". A null from all three becomes "", while an empty
     * summary is returned as is.
     */
    protected static String getBodyText(Cursor cursor) {
        String body = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        if (body == null || body.equals(""))
            body = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        if (body == null || body.equals("")) {
            body = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (body == null)
                body = "";
        }
        return body;
    }

    protected abstract CursorPagerAdapter createPagerAdapter();

    @Override
    public final void onPageSelected(int pos) {
        // The selected page is the place a later load keeps, and its entry decides the menu.
        position = pos;
        invalidateOptionsMenu();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    protected abstract ViewPager findPager();

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    protected abstract int getOptionsMenuResId();

    @Override
    protected String getActivityTitleForAnalytics() {
        return feedTitle;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys match those the list screen puts on its detail intent; without extras the field
        // defaults stay.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1L);
            feedTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
        }
        if (feedTitle == null)
            feedTitle = "";

        setToolbarTitle(feedTitle);

        viewPager = findPager();
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = createPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // The adapter is set before the loader starts because onLoadFinished swaps the cursor into
        // it.
        getSupportLoaderManager().initLoader(1, null, this);

        // Ads are skipped when the launching intent asked for it, and suppressAdmob is passed on
        // to AdLoader.
        if (!suppressAds) {
                AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdUnits.contentBanner, suppressAdmob);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        String[] projection = {"_id",
                "title",
                "summary",
                "description",
                "content",
                "link",
                "media_link",
                "pubdate",
                "_data",
                "thumb"};
        String whereClause = "channel_id = ?";
        String channelIDString = Long.toString(channelId);
        String[] params = {channelIDString};

        // restrict to the feed's timespan
        if (onlyShowFeedItems) {
            // The refresh date is looked up under the channel id string; with none stored, every
            // entry of the channel is loaded.
            SharedPreferences refreshDatePrefs = getSharedPreferences("com.mivorio.dev682265.app901952.RssRefreshDates", Context.MODE_PRIVATE);
            String lastUpdate = null;
            if (refreshDatePrefs != null)
                lastUpdate = refreshDatePrefs.getString(channelIDString, null);
            if (lastUpdate != null) {
                // For channel 7 the clause becomes "channel_id = ? AND last_update >= ?" with the
                // parameters "7" and the stored date.
                whereClause += " AND last_update >= ?";
                params = new String[] { channelIDString, lastUpdate };
            }
        }
        // first create the loader object to return
        CursorLoader loader = new CursorLoader(this, RssFeedContract.Entries.contentUri, projection, whereClause, params, null);
        // then return the newly created loader
        return loader;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(getOptionsMenuResId(), menu);

        // add the share item
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        // The share item is added in code so it shows with either menu resource the subclass
        // returns.
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        if (!suppressAds) {
            AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdUnits.contentBanner, suppressAdmob);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        Cursor data = (Cursor) result;
        switch (loader.getId()) {
            case 1:
                // when the loader has completed, swap the cursor that we've received into the adapter that is responsible for interfacing our displayed view with the data.
                if (pagerAdapter != null)
                    pagerAdapter.swapCursor(data);
                // This runs after every load, using the position from the launching intent, or
                // the page selected since.
                if (viewPager != null)
                    viewPager.setCurrentItem(position, false);
                // The menu depends on the entry shown, which the load may change.
                invalidateOptionsMenu();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // if the loader is reset, invalidate all of its data from the adapter. We do this by passing null into swapCursor.
        pagerAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With no up intent, the home press falls through to the superclass.
                if (upIntent != null) {
                    IntentLauncher.launch(this, upIntent);
                    return true;
                }
                break;

            case R.id.share:
                int pos = viewPager.getCurrentItem();
                Intent sendIntent = null;
                final Cursor cursor = pagerAdapter.getCursor();
                // The cursor is moved to the current page; the text is the title, then ": " when
                // the title is not empty, then the link, so "T" and "L" give "T: L".
                // String.valueOf turns a null title into "null". Unlike the list screen's long
                // click, the intent is started without a chooser.
                if (pos >= 0 && cursor != null && cursor.getCount() > 0) {
                    cursor.moveToPosition(pos);
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
                    sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String shareText = String.valueOf(title);
                    if (!shareText.equals(""))
                        shareText += ": ";
                    shareText += link;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                }
                if (sendIntent != null)
                    startActivity(sendIntent);
                // The item counts as handled even when there is no entry to share.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
