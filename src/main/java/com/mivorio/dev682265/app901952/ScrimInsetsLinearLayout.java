/*
 * Paints a drawable, read from the insetForeground attribute, over the edge strips covered by
 * system window insets. fitSystemWindows stores the insets and enables drawing only when a scrim
 * exists. draw then paints four strips after the children, so they sit on top. The scrim is
 * registered as a drawable callback only while the view is attached to a window.
 */
package com.mivorio.dev682265.app901952;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrimInsetsLinearLayout extends LinearLayout {
	private Drawable scrim;
	private Rect insets;
	private Rect scrimBounds = new Rect();
	private OnInsetsCallback insetsCallback;

	public ScrimInsetsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public ScrimInsetsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Reads the same styleable as ScrimInsetsFrameLayout, so both layouts accept the same
		// insetForeground attribute.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);

		if (typedArray == null) {
			return;
		}

		scrim = typedArray.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
		typedArray.recycle();

		// Drawing stays off until fitSystemWindows supplies insets.
		setWillNotDraw(true);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		int width = getWidth();
		int height = getHeight();

		// Example: a 1080x1920 view with insets top 63 and bottom 126 gets strips (0,0,1080,63)
		// and (0,1794,1080,1920); with zero left and right insets the side strips are empty. The
		// side strips span only between the top and bottom strips, so corners are not painted
		// twice.
		if (insets != null && scrim != null) {
			int saveCount = canvas.save();
			// Offsets by the scroll position so the strips stay at the visible edges instead of
			// moving with the content.
			canvas.translate(getScrollX(), getScrollY());

			// Top
			scrimBounds.set(0, 0, width, insets.top);
			scrim.setBounds(scrimBounds);
			scrim.draw(canvas);

			// Bottom
			scrimBounds.set(0, height - insets.bottom, width, height);
			scrim.setBounds(scrimBounds);
			scrim.draw(canvas);

			// Left
			scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
			scrim.setBounds(scrimBounds);
			scrim.draw(canvas);

			// Right
			scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
			scrim.setBounds(scrimBounds);
			scrim.draw(canvas);

			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// Copied so later changes to the passed Rect do not alter the stored insets.
		this.insets = new Rect(insets);

		setWillNotDraw(scrim == null);
		ViewCompat.postInvalidateOnAnimation(this);

		// Returning true marks the insets as consumed, which stops them from propagating further
		// down the hierarchy.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (scrim != null) {
			// Lets the drawable request redraws of this view while attached; cleared on detach so
			// the drawable keeps no reference to the view.
			scrim.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (scrim != null) {
			scrim.setCallback(null);
		}
	}

	public void setOnInsetsCallback(OnInsetsCallback callback) {
		this.insetsCallback = callback;
	}

	public interface OnInsetsCallback {
	}
}
