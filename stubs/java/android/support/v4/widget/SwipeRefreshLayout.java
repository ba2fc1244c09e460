/*
 * Shows a plain ProgressBar only after a pull ends more than 64 dp below where it began; unlike
 * the library, no indicator follows the finger during the pull.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the support library's SwipeRefreshLayout: a pull down on its list, when the list is
 * at its top, shows the progress indicator and calls the listener's onRefresh.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progress;
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // added last, so it shows above the list
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        progress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return progress.getVisibility() == VISIBLE;
    }

    private boolean listCanScrollUp() {
        View list = getChildCount() > 0 ? getChildAt(0) : null;
        return list != null && list.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!listCanScrollUp() && event.getY() - downY > touchSlop) pulling = true;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = !listCanScrollUp();
            return true;
        }
        // A pull that ends while the layout is already refreshing still calls onRefresh again
        // here; the library ignores pulls while it is refreshing.
        if (action == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (event.getY() - downY > pullDistance) {
                setRefreshing(true);
                if (listener != null) listener.onRefresh();
            }
            return true;
        }
        if (action == MotionEvent.ACTION_CANCEL) pulling = false;
        return pulling;
    }
}
