package com.zoho.android.zmlpagebuilder.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * WebView placed inside a scrolling page. It can keep the page from taking its touch gestures:
 * always (disallow intercept), or while its own content can still scroll in the direction of the
 * gesture (nested touch handling), so that the page scrolls on once the web content is at its
 * edge. It also records when its first load has finished.
 */
public class CustomWebView extends WebView {

    private boolean isNestedTouchEventHandlingEnabled = false;
    private boolean isDisallowInterceptTouch = false;
    private boolean isInitialLoadingFinished = false;
    private float lastTouchY;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedTouchEventHandlingEnabled(boolean enabled) {
        isNestedTouchEventHandlingEnabled = enabled;
    }

    public void setDisallowInterceptTouch(boolean disallowInterceptTouch) {
        isDisallowInterceptTouch = disallowInterceptTouch;
    }

    public void setInitialLoadingFinished(boolean initialLoadingFinished) {
        isInitialLoadingFinished = initialLoadingFinished;
    }

    public boolean isInitialLoadingFinished() {
        return isInitialLoadingFinished;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null && (isDisallowInterceptTouch || isNestedTouchEventHandlingEnabled)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isDisallowInterceptTouch) {
                        // A finger moving up scrolls the content down. The page takes over once the
                        // content cannot scroll further that way.
                        float deltaY = lastTouchY - event.getY();
                        lastTouchY = event.getY();
                        if (deltaY != 0) {
                            parent.requestDisallowInterceptTouchEvent(canScrollVertically(deltaY > 0 ? 1 : -1));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
