/*
 * Detects a long hover over a tab. startRunnable stores the hovered tab and schedules a check 1150
 * ms later; the listener is notified only if the same tab is still hovered at that time, and
 * stopRunnable cancels the check.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.os.Handler;

public class KanbanTabViewHoverRunnable implements Runnable  {

    private Context mContext;
    private TabViewHoverListener tabViewHoverListener;
    private int initialyHoveredTabPosition = -1;
    /**
     * Posts to the Looper of the thread that creates this object.
     */
    private Handler mHandler = new Handler();

    KanbanTabViewHoverRunnable(Context context, TabViewHoverListener tabViewHoverListener) {
        this.tabViewHoverListener = tabViewHoverListener;
        this.mContext = context;
    }

    @Override
    public void run() {
        // -1 means stopped, so a run after stopRunnable does nothing.
        if (initialyHoveredTabPosition != -1) {
            if (initialyHoveredTabPosition == tabViewHoverListener.getCurrentHoveredTabPosition()) {
                tabViewHoverListener.onLongHoverOnTab();
            }
        }
    }

    public void startRunnable(int initialyHoveredTabPosition) {
        this.initialyHoveredTabPosition = initialyHoveredTabPosition;
        // Each call removes a pending post and posts again, so only the newest post runs.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this,1150);
    }

    public void stopRunnable() {
        initialyHoveredTabPosition = -1;
        mHandler.removeCallbacks(this);
    }

    public static interface TabViewHoverListener {

        public int getCurrentHoveredTabPosition();

        public void onLongHoverOnTab();

    }
}
