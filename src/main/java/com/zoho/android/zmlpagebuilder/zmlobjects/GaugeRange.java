/*
 * Describes one band of a gauge by its range value and a color, which stays black unless setColor
 * changes it.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import android.graphics.Color;

public class GaugeRange {
    private float range = 0;
    private int color = Color.BLACK;

    public GaugeRange(float range) {
        this.range = range;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public   float getRange() {
        return range;
    }

    public int getColor() {
        return color;
    }
}
