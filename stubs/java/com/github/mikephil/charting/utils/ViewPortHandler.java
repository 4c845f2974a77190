// Stand-in for MPAndroidChart's ViewPortHandler (the library is not served here): keeps the zoom
// limits of an axis chart. The stand-in charts do not zoom, so the limits are only kept.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

    private float maxScaleX = Float.MAX_VALUE;
    private float maxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float xScale) {
        maxScaleX = xScale;
    }

    public void setMaximumScaleY(float yScale) {
        maxScaleY = yScale;
    }

    public float getMaxScaleX() {
        return maxScaleX;
    }

    public float getMaxScaleY() {
        return maxScaleY;
    }
}
