/*
 * Configures one RSS feed screen by overriding hooks of RSSActivityBase, with each getter handing
 * back a fixed setting for the base class to read: feed URL and title string resources, theme,
 * grid spans, decoration and link mode. onCreate connects a pull-to-refresh gesture to
 * loadFeed(true), and onRefreshStarted and onRefreshFinished switch that widget's spinner on and
 * off. The item binding helper and the navigation helper are static, so every instance of this
 * activity shares them.
 */
package com.mivorio.dev682265.app901952;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1615528068_803d7a630d extends RSSActivityBase {

    /**
     * Shared by all instances of this class; used here only to ask whether the app uses the
     * material navigation style.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One helper for the whole class, created lazily by getItemBindingUtils and then reused by
     * every instance.
     */
    private static RssItemBindingUtils itemBindingUtils;
    /**
     * The same flag is returned by getMediaSupport and passed to the adapter, so changing it here
     * keeps both in step.
     */
    private boolean mediaSupport = true;
    /**
     * Package-visible and not final, so code in this package can change the mode that getLinkMode
     * reports.
     */
    int linkMode = LinkOpenMode.LINK_BROWSER;

    @Override
    protected final int getLinkMode()  {
        return linkMode;
    }

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1615528068_803d7a630d_rss_feed_url);
    }

    @Override
    protected final boolean getMediaSupport() {
        return mediaSupport;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The activity itself fills all three leading adapter parameters, followed by the media
        // flag and the ratio string 16:9.
        return new EntryAdapter(this, this, this, mediaSupport, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getScreenTitle()  {
        return getString(R.string.Rss_1615528068_803d7a630d_activity_title);
    }

    @Override
    protected final void onRefreshFinished() {
        // Null-checked because the layout may lack swipe_container or the view may not have been
        // looked up yet.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected float getDecorationSize()  {
        return 4.0f;
    }

    @Override
    protected int getDecorationType()  {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor()  {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Null only on the first call for the whole class; later calls and other instances get the
        // same object.
        if (itemBindingUtils == null) {
            itemBindingUtils = new RssItemBindingUtils();
        }
        return itemBindingUtils;
    }

    /**
     * Grid settings read by the base class: 4 columns, a minimum of 4 spans, at most 4 spans in
     * portrait and 5 in landscape, a minimum span size of 180 and a maximum of 0.
     */
    @Override
    protected int getLayoutColumns()  {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize()  {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize()  {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape()  {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait()  {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize()  {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans()  {
        return 4;
    }

    @Override
    protected int getLayoutStyle()  {
        return 0;

    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        // Builds the up-navigation intent from this instance and its own class.
        return AppHelper.createUpIntent(Rss_1615528068_803d7a630d.this, Rss_1615528068_803d7a630d.class);
    }

    @Override
    protected boolean isParentReachable() {
        // True only when the helper reports the material navigation style for this activity.
        return activityHelper.usesNavigationStyle(this, "material");
    }

    @Override
    protected final int getThemeResourceId()  {
        return R.style.ActivityTheme_Rss_1615528068_803d7a630d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first, so the toolbar title and view lookup below happen only after the base class
        // has finished its own creation.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Rss_1615528068_803d7a630d_activity_title);

        // May be null if the layout has no swipe_container; the refresh hooks above check for
        // that.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    loadFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated before calling super, so the base class sees them and its return
        // value decides whether the menu is shown.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This and the next two lifecycle overrides only delegate to the base class.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
    }

    @Override
    protected void setContentView() {
        // Every instance uses the same rss_main layout; the feed-specific parts come from string
        // and style resources.
        setContentView(R.layout.rss_main);
    }

}
