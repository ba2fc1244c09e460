package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager: shows the adapter's page at the current item (its
 * fragment placed in this view), moves with setCurrentItem and with a horizontal swipe, and calls
 * the page-change callbacks.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int shownItem = -1;
    private int offscreenPageLimit = 1;
    private final GestureDetector swipes;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1), true);
                return true;
            }
        });
    }

    /** Pages kept beside the current one; this pager keeps the current page only. */
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        currentItem = 0;
        dataSetChanged();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Sets the current item; out-of-range items are clamped to the pages there are. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter == null ? 0 : adapter.getCount();
        int target = Math.max(0, Math.min(item, count - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        if (listener != null && changed) listener.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
        showCurrent(false);
        if (listener != null && changed) {
            listener.onPageScrolled(target, 0f, 0);
            listener.onPageSelected(target);
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    /** Called by the adapter when its pages changed: the current page is made again. */
    public void dataSetChanged() {
        showCurrent(true);
    }

    private void showCurrent(boolean force) {
        if (adapter == null || getId() == NO_ID) return;
        int count = adapter.getCount();
        if (count == 0) {
            adapter.getFragmentManager().clear(getId());
            shownItem = -1;
            return;
        }
        if (currentItem >= count) currentItem = count - 1;
        if (force || currentItem != shownItem) {
            adapter.getFragmentManager().replace(getId(), adapter.getItem(currentItem));
            shownItem = currentItem;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        swipes.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipes.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
