/*
 * Makes a pull-to-refresh container give up a gesture once it turns mostly sideways, so children
 * that scroll horizontally keep receiving it. onInterceptTouchEvent records where each gesture
 * starts on ACTION_DOWN and raises a flag on ACTION_MOVE. While the flag is up it returns false
 * instead of letting the base class claim the touch.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean isHorizontalSwipeDetected = false;
    /**
     * Minimum travel in pixels, taken from the platform's scaled touch slop, before a move can
     * count as a sideways swipe.
     */
    private float mTouchSlop;
    private float downX = 0;
    private float downY = 0;
    private boolean isNeedToAvoidHorizontalScroll = true;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isNeedToAvoidHorizontalScroll) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // Each new gesture clears the flag; once raised, it stays raised until the
                    // next down event.
                    isHorizontalSwipeDetected = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = event.getX();
                    final float y = event.getY();
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    // Sideways wins only past the slop and when horizontal travel beats vertical;
                    // e.g. with slop 8, a move of dx 20, dy 5 raises the flag, while dx 6, or dx
                    // 20 with dy 30, does not.
                    if (dx > mTouchSlop && dx > dy) {
                        isHorizontalSwipeDetected = true;
                    }
                }
                default: {
                    break;
                }
            }
            if (isHorizontalSwipeDetected) {
                return false;
            } else {
                return super.onInterceptTouchEvent(event);
            }
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
