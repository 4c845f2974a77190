/*
 * Scrolls the form's NestedScrollView so that a subform entry that was just toggled comes into
 * view. The entry's screen position is read through the enclosing toggle runnable's click
 * listener. Two independent checks run. The first handles an entry whose top lies in the lower 30%
 * of the display; the second handles one hidden above the status and action bars.
 */
package com.zoho.creator.a;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.manageengine.creator.a.R;

class SubformEntryScrollRunnable implements Runnable {
    final SubformEntryToggleRunnable enclosing;

    SubformEntryScrollRunnable(SubformEntryToggleRunnable enclosing) {
        this.enclosing = enclosing;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        // location[1] is the entry's top edge in screen pixels.
        this.enclosing.listener.subFormEntrieLayout.getLocationOnScreen(location);
        // Combines both bar heights. The second check compares location[1] against this minus 10
        // scaled; for example, 80 - 20 = 60 with a scale of 2.
        int actionBarHeight = this.enclosing.listener.fragment.actionBarHeight + this.enclosing.listener.fragment.statusBarHeight;
        Point point = new Point();
        this.enclosing.listener.fragment.display.getSize(point);
        int displayHeight = point.y;
        int heightWithActionBar = displayHeight + this.enclosing.listener.fragment.actionBarHeight;
        SubformEntryClickListener subFormEntryLayoutListener = this.enclosing.listener;
        // Display height plus the action bar and status bar heights.
        int totalHeight = heightWithActionBar + subFormEntryLayoutListener.fragment.statusBarHeight;
        // The lower-screen threshold is 70% of the display height. For example, a 2000 px display
        // gives 1400, so an entry whose top is at 1500 triggers the scroll.
        double displayHeightDouble = (double) displayHeight;
        // Entry starts in the lower part of the screen: scroll it into view
        if (location[1] > ((int) (displayHeightDouble * 0.7d))) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subFormEntryLayoutListener.subFormEntrieLayout.getLayoutParams();
            // Measures with the display width minus the side margins as an upper bound and an
            // unbounded height, so the result is the entry's full height.
            this.enclosing.listener.subFormEntrieLayout.measure(View.MeasureSpec.makeMeasureSpec((this.enclosing.listener.fragment.display.getWidth() - layoutParams.leftMargin) - layoutParams.rightMargin, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight = this.enclosing.listener.subFormEntrieLayout.getMeasuredHeight();
            NestedScrollView nestedScrollView = (NestedScrollView) this.enclosing.listener.fragment.fragmentView.findViewById(R.id.scrollview);
            if (measuredHeight < totalHeight) {
                // An entry shorter than totalHeight can fit, so scrolling to the bottom reveals
                // it.
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                // A taller entry is scrolled so its top lands below the bars, less an offset of 67
                // times scale, rounded by the +0.5f.
                nestedScrollView.smoothScrollBy(0, (location[1] - actionBarHeight) - ((int) ((FormFragment.scale * 67.0f) + 0.5f)));
            }
        }
        // Entry is hidden under the action bar: scroll it back down
        if (location[1] < actionBarHeight - ((int) ((FormFragment.scale * 10.0f) + 0.5f))) {
            ((NestedScrollView) this.enclosing.listener.fragment.fragmentView.findViewById(R.id.scrollview)).smoothScrollBy(0, (location[1] - actionBarHeight) - ((int) ((FormFragment.scale * 67.0f) + 0.5f)));
        }
    }
}
