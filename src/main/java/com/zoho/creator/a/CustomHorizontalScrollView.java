/*
 * Each gesture starts with ACTION_DOWN, which stores its start point and clears the child's
 * scrolling flag. Each ACTION_MOVE is then measured from that point to decide who owns the drag.
 * Scroll positions pass through scrollTo, which applies the controller's lower bound, and land in
 * onScrollChanged, which forwards them to the listener. All three collaborators are optional and
 * set through their setters; when one is null, its step is skipped.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The table report's horizontal scroller around a vertically scrolling child (the two-way
 * child): a drag that is mostly sideways scrolls the columns, any other goes on to the child,
 * which is told that it is scrolling. The columns never scroll left of the controller's threshold
 * (the selection check boxes stay hidden), and every scroll reaches the scroll listener.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public interface TwoWayChildScrollController {
		public void setScrollingDetected(boolean isScrollingDetected);

		public boolean isScrollingDetected();

		public boolean canDispatchTouchEvent(float initialX, boolean canScrollHorizontally, float absVelocityX, boolean canScrollVertically);

		public ViewGroup getView();
	}

	public interface OnHorizontalScrollController {
		public int getHorizontalScrollThresholdValue();
	}

	public interface onScrollListener {
		public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

		public void onScrollStateChanged(int scrollState);
	}

	/**
	 * Device-scaled distance a finger must travel before a move counts as a drag in either
	 * direction.
	 */
	private final int touchSlop;
	private float downX, downY;
	private TwoWayChildScrollController twoWayChildScrollController;
	private OnHorizontalScrollController horizontalScrollController;
	private onScrollListener scrollListener;

	public CustomHorizontalScrollView(Context context) {
		this(context, null);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTwoWayChildScrollController(TwoWayChildScrollController twoWayChildScrollController) {
		this.twoWayChildScrollController = twoWayChildScrollController;
	}

	public void setHorizontalScrollController(OnHorizontalScrollController horizontalScrollController) {
		this.horizontalScrollController = horizontalScrollController;
	}

	public void setOnScrollListener(onScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				if (twoWayChildScrollController != null) {
					twoWayChildScrollController.setScrollingDetected(false);
				}
				// The base scroller still sees the down so it can track the gesture, but returning
				// false keeps the down going to the child.
				super.onInterceptTouchEvent(event);
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(event.getX() - downX);
				float dy = Math.abs(event.getY() - downY);
				// With touchSlop 8, a move of dx 20, dy 5 is taken here; a move of dx 6, dy 30 is
				// left to the child and marks it as scrolling.
				if (dx > touchSlop && dx > dy) {
					return super.onInterceptTouchEvent(event) || true;
				}
				if (dy > touchSlop && twoWayChildScrollController != null) {
					twoWayChildScrollController.setScrollingDetected(true);
				}
				// Moves that stay within the slop also stay with the child.
				return false;
			default:
				return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if (horizontalScrollController != null) {
			// With a threshold of 120, a scroll to 40 lands at 120.
			x = Math.max(x, horizontalScrollController.getHorizontalScrollThresholdValue());
		}
		super.scrollTo(x, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Only onScrollChange is called from here.
			scrollListener.onScrollChange(l, t, oldl, oldt);
		}
	}
}
