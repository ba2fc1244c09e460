package android.support.v4.app;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for the support library's fragment pager adapter: one fragment per page, shown by the
 * ViewPager stand-in through the fragment manager.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private ViewPager pager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** Called by the pager that shows this adapter's pages. */
    public final void attach(ViewPager pager) {
        this.pager = pager;
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
