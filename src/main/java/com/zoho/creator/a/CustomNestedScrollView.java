/*
 * A vertical NestedScrollView whose scrolling can be switched off, which can leave horizontal
 * swipes to its children, and which can cap its scroll range to the child's scaled height. With
 * scrolling disabled, both touch handling and interception return false, so events pass back
 * through the view tree. It also acts as the two-way scroll controller declared in
 * CustomHorizontalScrollView. A partner view sets and reads isScrollingDetected, and once a
 * two-way parent has been registered the flag is cleared at the end of each gesture.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

public class CustomNestedScrollView extends NestedScrollView implements CustomHorizontalScrollView.TwoWayChildScrollController {

    /**
     * Position of the last ACTION_DOWN seen while horizontal swipes are being avoided; only downX
     * feeds the swipe test.
     */
    private float downX, downY;
    /**
     * Scaled touch slop in pixels; a horizontal move must exceed it before the swipe is handed to
     * the children.
     */
    private int mTouchSlop;
    private View child;
    private FrameLayout.LayoutParams params;
    private Context context;
    private boolean isScrollingDetected = false;
    private ViewGroup parentScrollView = null;
    private boolean isScrollingEnable = true;
    private boolean isNeedToHandleScaleOnScroll = false;
    private boolean isNeedToAvoidHorizontalScroll = false;
    /**
     * Stays true from the first move beyond the slop until the next ACTION_DOWN, so the rest of
     * that gesture is never intercepted.
     */
    private boolean isHorizontalSwipeDetected = false;


    public CustomNestedScrollView(Context context) {
        super(context);
        initialize(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        this.context = context;
    }

    public void setScrollingEnable(boolean isScrollingEnable) {
        this.isScrollingEnable = isScrollingEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!isScrollingEnable) {
            return false;
        }
        // Clearing the flag on up or cancel only happens once a two-way parent is registered, so
        // each new gesture starts with no detected scroll.
        if(parentScrollView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isScrollingDetected = false;
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Stops intercepting the touch event stream once a horizontal swipe is detected.
     *
     * @param event Event streams passed on from touchscreen
     * @return false while scrolling is disabled or a horizontal swipe is detected; otherwise the default result
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!isScrollingEnable) {
            return false;
        }
        // Only horizontal travel is measured: with a slop of 16 px, a move from x 100 to x 120
        // gives 20 and marks the swipe, whatever the vertical travel.
        if(isNeedToAvoidHorizontalScroll) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    isHorizontalSwipeDetected = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final float x = event.getX();

                    final float xDiff = Math.abs(x - downX);
                    if (xDiff > mTouchSlop) {
                        isHorizontalSwipeDetected = true;
                    }

                    break;
                }
            }
            // Returning false leaves the events with the child that received them instead of
            // scrolling this view.
            if(isHorizontalSwipeDetected) {
                return false;
            }
            else {
                return super.onInterceptTouchEvent(event);
            }
        }
        else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Marks whether scrolling has been detected.
     */
    @Override
    public void setScrollingDetected(boolean isScrollingDetected) {
        this.isScrollingDetected = isScrollingDetected;
    }

    @Override
    public boolean isScrollingDetected() {
        return isScrollingDetected;
    }

    public void setTwoWayScrollingParent(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Always lets the partner controller dispatch, whatever the motion values passed in.
     */
    @Override
    public boolean canDispatchTouchEvent(float motionX, boolean started, float motionY, boolean vertical) {
        return true;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the same clamp as scrollTo to the scroll positions produced by drags and flings.
        if(isNeedToHandleScaleOnScroll == true) {
            int scrollY1;
            child = getChildAt(0);
            params = (FrameLayout.LayoutParams) child.getLayoutParams();
            // The child's height plus its margins, multiplied by its vertical scale, is the
            // content height actually seen. The cast requires a child at index 0 with FrameLayout
            // layout params.
            int totalChildHeight = (int) ((child.getHeight() + params.topMargin + params.bottomMargin)* child.getScaleY());

            int scrollViewTargetY = totalChildHeight - getHeight();
            scrollY1 = scrollViewTargetY  >= 0 ? scrollViewTargetY : 0;

            if(scrollY > scrollY1) {
                scrollY = scrollY1;
            }
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Exposes this view to code that only holds the controller interface.
     */
    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public void scrollTo(int x, int y) {
        if(isNeedToHandleScaleOnScroll == true) {
            int scrollY1;
            child = getChildAt(0);
            params = (FrameLayout.LayoutParams) child.getLayoutParams();
            int totalChildHeight = (int) ((child.getHeight() + params.topMargin + params.bottomMargin)* child.getScaleY());

            int scrollViewTargetY = totalChildHeight - getHeight();
            // Clamp example: a height of 1000, margins of 10 and 10 and a scaleY of 0.5 give 510.
            // In a 400 px view the limit is 110, so y 300 becomes 110. Content shorter than the
            // view gives a limit of 0.
            scrollY1 = scrollViewTargetY  >= 0 ? scrollViewTargetY : 0;

            if(y > scrollY1) {
                y = scrollY1;
            }
        }


        super.scrollTo(x, y);
    }

    public void setNeedToHandleScaleOnScroll(boolean isNeedToHandleScaleOnScroll) {
        this.isNeedToHandleScaleOnScroll = isNeedToHandleScaleOnScroll;
    }

    public void setNeedToAvoidHorizontalScroll(boolean isNeedToAvoidHorizontalScroll) {
        this.isNeedToAvoidHorizontalScroll = isNeedToAvoidHorizontalScroll;
    }
}
