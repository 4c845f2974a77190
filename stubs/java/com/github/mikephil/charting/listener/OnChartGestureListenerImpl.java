// Stand-in for MPAndroidChart's OnChartGestureListenerImpl (the library is not served here): a
// gesture listener that leaves every tap to the chart unless overridden.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public class OnChartGestureListenerImpl implements OnChartGestureListener {

    @Override
    public boolean onChartSingleTapped(MotionEvent me) {
        return false;
    }
}
