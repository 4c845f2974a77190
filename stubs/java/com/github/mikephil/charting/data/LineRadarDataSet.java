// Stand-in for MPAndroidChart's LineRadarDataSet (the library is not served here): the fill
// settings that line and radar series share.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineRadarDataSet<E extends Entry> extends DataSet<E> {

    private Integer fillColor;
    private int fillAlpha = 85;
    private boolean drawFilled;

    public LineRadarDataSet(List<E> entries, String label) {
        super(entries, label);
    }

    public int getFillColor() {
        return fillColor != null ? fillColor : getColor(0);
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }
}
