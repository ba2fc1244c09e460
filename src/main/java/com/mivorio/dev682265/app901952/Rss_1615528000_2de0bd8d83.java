/*
 * An activity that lists the entries of one RSS feed, configuring RSSActivityBase through
 * overrides that return fixed values or resource lookups. The feed URL, title and theme are
 * resources named after this class, and grid spacing and spans are constants. onCreate connects
 * the swipe container's pull gesture to loadFeed(true), and onRefreshStarted and onRefreshFinished
 * drive its spinner. A static reachability helper and a lazily made item binder are shared across
 * all instances.
 */
package com.mivorio.dev682265.app901952;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * RSS list
 */

public class Rss_1615528000_2de0bd8d83 extends RSSActivityBase{

    // Helpers used to check reachability and item binding.
    private static MivorioActivity.ActivityHelper reachabilityChecker = new MivorioActivity.ActivityHelper();
    /**
     * Stays null until the first getItemBindingUtils call. Because the field is static, the binder
     * made then is shared by all instances.
     */
    private static RssItemBindingUtils itemBindingUtils;

    /**
     * Null when the layout has no swipe_container view, which both refresh callbacks check for.
     */
    private SwipeRefreshLayout swipeContainer;

    /**
     * Returned by getMediaSupport and passed to the adapter. It is never changed, so media support
     * is always on here.
     */
    private boolean mediaSupport = true;

    /**
     * Returned by getLinkMode and set only by this initialiser. It is package-private, unlike the
     * private fields.
     */
    int linkMode = RSSActivityBase.LinkOpenMode.LINK_BROWSER;

    @Override
    protected final int getLinkMode() {
        return linkMode;
    }

    /**
     * Looks up the URL string resource on each call.
     */
    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Rss_1615528000_2de0bd8d83_rss_feed_url);
    }

    @Override
    protected final boolean getMediaSupport() {
        return mediaSupport;
    }

    @Override
    protected boolean getHandleCustomWindowColor(){
        return false;
    }

    /**
     * The activity fills the three leading constructor arguments. The media flag and the "16:9"
     * ratio are fixed.
     */
    @Override
    protected RecyclerView.Adapter createAdapter(){
        return new EntryAdapter(this, this, this, mediaSupport, "16:9");
    }

    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Rss_1615528000_2de0bd8d83_activity_title);
    }

    /**
     * Turns the spinner off, and is a no-op without a swipe container.
     */
    @Override
    protected final void onRefreshFinished() {
        if(swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Turns the spinner on, with the same null guard.
     */
    @Override
    protected final void onRefreshStarted() {
        if(swipeContainer != null) {
            swipeContainer.setRefreshing(true);
        }
    }

    /**
     * Decoration size 4 and type 1 are hard-coded.
     */
    @Override
    protected float getDecorationSize(){
        return 4;
    }

    @Override
    protected int getDecorationType(){
        return 1;
    }

    /**
     * Creates the binder on the first call and returns that same object on every later call from
     * any instance.
     */
    @Override
    public ItemBindingUtils getItemBindingUtils(){
        if (itemBindingUtils == null){
            itemBindingUtils = new RssItemBindingUtils();
        }
        return itemBindingUtils;
    }

    /**
     * Grid settings: 4 columns, at least 4 spans, at most 4 in portrait and 5 in landscape, a
     * minimum span size of 180 and a maximum of 0, with natural span size matching on.
     */
    @Override
    protected int getLayoutColumns(){
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize(){
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize(){
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansLandscape(){
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait(){
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize(){
        return 180;
    }

    @Override
    protected int getLayoutMinSpans(){
        return 4;
    }

    @Override
    protected int getLayoutStyle(){
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final Class<?> getDetailActivityClass(){
        return RSSClassicContentActivity.class;
    }

    /**
     * The explicit class literal makes the up intent refer to this screen.
     */
    @Override
    protected final Intent getUpIntent(){
        return AppHelper.createUpIntent(this, Rss_1615528000_2de0bd8d83.class);
    }

    /**
     * True only when the helper reports the "material" navigation style.
     */
    @Override
    protected boolean isParentReachable(){
        return reachabilityChecker.usesNavigationStyle(this, "material");
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss_1615528000_2de0bd8d83;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    /**
     * The container is looked up after super.onCreate. A pull calls loadFeed(true), and the
     * spinner is left to the refresh callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Rss_1615528000_2de0bd8d83_activity_title);

        swipeContainer = findViewById(R.id.swipe_container);
        if (swipeContainer != null) {
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    loadFeed(true);
                }
            });
        }
    }

    /**
     * Inflates the list menu first, then returns the superclass result, which decides whether
     * Android shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps no state of its own, so the media flag and link mode reset to their initialisers on
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
