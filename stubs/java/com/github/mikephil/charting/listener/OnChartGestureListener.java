// Stand-in for MPAndroidChart's OnChartGestureListener (the library is not served here): told of
// a single tap on a chart; returning true consumes the tap, false lets the chart highlight.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

    boolean onChartSingleTapped(MotionEvent me);
}
