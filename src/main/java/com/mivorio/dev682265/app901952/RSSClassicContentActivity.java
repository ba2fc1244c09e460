/*
 * Shows a feed's entries one per page in the RSS detail layout, building each page as an
 * RSSContentFragment from its cursor row. The menu offers refresh only for in-app links on an
 * entry that has a link, and the base class rebuilds it on page changes and after loads.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    @Override
    protected final int getOptionsMenuResId() {
        boolean canRefresh = false;
        String link = "";
        // Reads the row of the page shown now, so the menu follows the current entry.
        Cursor cursor = pagerAdapter.getCursor();
        if (cursor != null && viewPager != null && cursor.moveToPosition(viewPager.getCurrentItem())) {
            link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }
        // When there is no cursor, pager or entry yet, link stays "" and the no-refresh menu is
        // used. Refresh is offered only when links open in the app and the current entry has a link.
        canRefresh = (openLinkInApp && link != null && !link.equals(""));
        if (canRefresh)
            return R.menu.rss_content_options_menu;
        return R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    protected final CursorPagerAdapter createPagerAdapter() {
        return new ContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager findPager() {
        return findViewById(R.id.pager);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

    /**
     * No parent class names are given for this screen.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_details_main);
    }

    public final class ContentPagerAdapter extends CursorPagerAdapter {

        public ContentPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * Called per page with the cursor on that row; the body comes from getBodyText, so content
         * wins over description and summary.
         */
        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String body = getBodyText(cursor);
            String dateString = "";
            // The date text stays empty when pubdate is missing or cannot be parsed; otherwise
            // DateParser formats it against the current time.
            String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            if (pubdate != null && !pubdate.equals("")) {
                Date published = DateParser.parse(pubdate);
                Date now = new Date();
                dateString = published != null ? DateParser.formatDate(published, now) : "";
            }
            return RSSContentFragment.newInstance(title, link, body, dateString, openLinkInApp);
        }

    }

}
