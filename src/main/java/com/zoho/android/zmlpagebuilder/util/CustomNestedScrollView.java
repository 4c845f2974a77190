/*
 * A NestedScrollView with optional behaviours switched by setters. When scrolling is disabled,
 * interception and touch handling both return false without calling the base class. Interception
 * can stop once a gesture has moved sideways past the touch slop. Vertical scrolling can be capped
 * at the scaled height of the first child. downX and the swipe flag are set on each ACTION_DOWN
 * and read by the following moves. Scroll changes are passed to an optional OnScrollListener after
 * the base class handles them.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that can disable scrolling, ignore horizontal swipes and clamp scrolling to a scaled child.
 */

public class CustomNestedScrollView extends NestedScrollView {
    private View child;
    private FrameLayout.LayoutParams params;
    private boolean isScrollingDetected = false;
    private float downX;
    private float downY;
    private ViewGroup parentScrollView=null;
    /**
     * Scaled touch slop from ViewConfiguration, in pixels for this display.
     */
    private int mTouchSlop;
    private Context context;
    private boolean isScrollingEnable=true;
    private boolean isNeedToHandleScaleOnScroll=false;
    private boolean isNeedToAvoidHorizontalScroll=false;
    private boolean isHorizontalSwipeDetected=false;
    private OnScrollListener mOnScrollListener =null;

    public CustomNestedScrollView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context){
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        this.context=context;
    }

    public void setScrollingEnable(boolean isScrollingEnable){
        this.isScrollingEnable=isScrollingEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent leaves every event to the children or parents.
        if(!isScrollingEnable){
            return false;
        }
        if(isNeedToAvoidHorizontalScroll){
            final int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    final float x = ev.getX();
                    final float y = ev.getY();
                    final float xDiff = Math.abs(x - downX);
                    // Only horizontal distance from the down point is checked, so with a slop of
                    // 16 any move of 17 px or more sideways sets the flag, even on a diagonal.
                    if (xDiff > mTouchSlop) {
                        isHorizontalSwipeDetected = true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    isHorizontalSwipeDetected = false;
                    break;
            }
            // The flag stays set until the next ACTION_DOWN. While it is set, this view stops
            // intercepting and the child receives the rest of the gesture. ACTION_DOWN itself
            // still reaches super so the base class records the gesture start.
            if(isHorizontalSwipeDetected){
                return false;
            }else {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * Set the scroll view's parent scroll view
     */
    public void setTwoWayScrollingParent(ViewGroup twoWayScrollingParent){
        parentScrollView = twoWayScrollingParent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!isScrollingEnable){
            return false;
        }
        // The scroll flag is reset at gesture end only when a two-way parent has been set.
        if(parentScrollView!=null){
            final int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isScrollingDetected = false;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Clamps to the first child's height plus margins times its vertical scale, minus this
        // view's height. A child 1000 px tall at scale 0.5 gives 500; in an 800 px view the limit
        // goes negative, is raised to 0, and the view cannot scroll down. At scale 2 the limit is
        // 1200.
        if(isNeedToHandleScaleOnScroll){
            child = getChildAt(0);
            params = (FrameLayout.LayoutParams)child.getLayoutParams();
            int actualHeight = child.getHeight()+params.topMargin+params.bottomMargin;
            // The compound assignment truncates the scaled float back to an int.
            actualHeight *= child.getScaleY();
            int maxScrollableHeight = actualHeight-getHeight();
            if(maxScrollableHeight < 0){
                maxScrollableHeight = 0;
            }
            // Only the upper limit is enforced; smaller or negative values pass through unchanged.
            if(scrollY > maxScrollableHeight){
                scrollY = maxScrollableHeight;
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }else{
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if(isNeedToHandleScaleOnScroll){
            // Uses the same limit as onOverScrolled, so programmatic scrolls cannot exceed the
            // scaled content either. The first child must exist whenever this mode is on.
            child = getChildAt(0);
            params = (FrameLayout.LayoutParams)child.getLayoutParams();
            int actualHeight = child.getHeight()+params.topMargin+params.bottomMargin;
            actualHeight *= child.getScaleY();
            int maxScrollableHeight = actualHeight-getHeight();
            if(maxScrollableHeight < 0){
                maxScrollableHeight = 0;
            }
            if(y > maxScrollableHeight){
                y = maxScrollableHeight;
            }
            super.scrollTo(x, y);
        }else{
            super.scrollTo(x, y);
        }
    }
    public interface OnScrollListener {
        void onScrollChanged(int horizontal,int vertical,int oldHorizontal,int oldVertical);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is called after super, so it sees the scroll position already applied.
        if (mOnScrollListener != null)
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    public void setNeedToHandleScaleOnScroll(boolean isNeedToHandleScaleOnScroll){
        this.isNeedToHandleScaleOnScroll = isNeedToHandleScaleOnScroll;
    }

    public void setNeedToAvoidHorizontalScroll(boolean isNeedToAvoidHorizontalScroll){
        this.isNeedToAvoidHorizontalScroll = isNeedToAvoidHorizontalScroll;
    }

    public void setOnScrollListener(OnScrollListener listener){
        this.mOnScrollListener = listener;
    }
    public OnScrollListener getOnScrollListener(){
        return this.mOnScrollListener;
    }
}
