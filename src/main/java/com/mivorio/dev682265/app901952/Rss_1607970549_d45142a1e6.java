/*
 * Sets up a second feed list screen on RSSActivityBase, with its own feed URL, title and theme
 * resources. It shares the adapter settings, layout values and detail activity of the screen
 * beside it. A swipe-to-refresh gesture asks the base to load the feed, and the base's start and
 * finish callbacks drive the swipe spinner. Links open in the browser mode.
 */
package com.mivorio.dev682265.app901952;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1607970549_d45142a1e6 extends RSSActivityBase {

    /**
     * Static, so one helper serves every instance; it is consulted only in isParentReachable.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
	private SwipeRefreshLayout swipeRefresh;
    /**
     * Built lazily on the first request and kept in a static field, so later instances reuse the
     * same helper.
     */
    private static RssItemBindingUtils itemBindingUtils;

	@Override
	protected float getDecorationSize() {
		return 4.0f;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected final String getAnalyticsType() 
	{
		return "RSS"; 
	}

	  /**
	   * The same flag goes to the adapter and is returned by getMediaSupport, so the two never
	   * disagree.
	   */
	  private boolean mediaEnabled = true;
	  
      @Override
	  protected RecyclerView.Adapter createAdapter() {
		  return new EntryAdapter(this, this,this, mediaEnabled,"16:9");
	  }
      
      @Override
      public ItemBindingUtils getItemBindingUtils() {
      	if (itemBindingUtils == null) {
      		itemBindingUtils = new RssItemBindingUtils();
      	}
      	return itemBindingUtils;
      }
      
      @Override
      public String[] getParentClassNamesArray() {
    	  return getResources().getStringArray(R.array.activity_000_classes);
      }
      
      @Override
  	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setToolbarTitle(R.string.Rss_1607970549_d45142a1e6_activity_title);
  		swipeRefresh = findViewById(R.id.swipe_container);
  		// findViewById returns null when the layout has no swipe container. Then no refresh
  		// listener is set and the spinner callbacks are no-ops.
  		if( swipeRefresh!=null )
  		{
  			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
  				@Override public final void onRefresh() 
  				{
  					// The swipe always triggers a load with the argument true.
  					loadFeed(true);
  				}
  			});
  		}
  	}
  	
  	@Override
  	protected final void onRefreshStarted()
  	{
  		if( swipeRefresh != null )
  		{
  			// The base class signals a refresh start here; the spinner stays on until
  			// onRefreshFinished turns it off.
  			swipeRefresh.setRefreshing(true);
  		}
  	}
  	
  	@Override
  	protected final void onRefreshFinished()
  	{
  		if( swipeRefresh != null )
  		{
  			swipeRefresh.setRefreshing(false);
  		}
  	}
  	
	/**
	 * Package-private and not final, yet used only as the return value of getLinkMode.
	 */
	int linkMode = RSSActivityBase.LinkOpenMode.LINK_BROWSER;

    @Override
    protected final int getLinkMode() {
        return linkMode;
    }

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss_1607970549_d45142a1e6_rss_feed_url);
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Rss_1607970549_d45142a1e6_activity_title);
	}

	@Override
	protected final boolean getMediaSupport() {
		return mediaEnabled;
	}

    @Override
    protected int getLayoutColumns() {
        // The grid settings are constants: 4 columns, a minimum of 4 spans, a maximum of 5 spans
        // in landscape and 4 in portrait, a minimum span size of 180 and a maximum of 0.
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

	@Override
	protected final Class<?> getDetailActivityClass() {
		return RSSClassicContentActivity.class;
	}
	
	@Override
	protected final Intent getUpIntent() {
		Class<?> cls = Rss_1607970549_d45142a1e6.class;
		// The up intent points back at this same activity class.
		return AppHelper.createUpIntent(this, cls);
	}
	
	@Override
	protected boolean isParentReachable() {
		// The parent counts as reachable only under the "material" navigation style.
		return helper.usesNavigationStyle(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss_1607970549_d45142a1e6;
	}

	@Override
	protected void onRestoreInstanceState(Bundle save) {
		// This override and the next two only pass the call to the base class.
		super.onRestoreInstanceState(save);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		// The base's return value is passed through after inflation; under the Activity contract
		// it decides whether the options menu appears.
		return super.onCreateOptionsMenu(menu);
	}
	
}
