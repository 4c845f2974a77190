// Stand-in for MPAndroidChart's LineDataSet (the library is not served here): a line series; a
// stacked set holds running totals, so each line sits on the one below it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {

    private final boolean stacked;
    private Integer circleColor;

    public LineDataSet(List<Entry> entries, String label, boolean stacked) {
        super(entries, label);
        this.stacked = stacked;
    }

    public boolean isStacked() {
        return stacked;
    }

    @Override
    public int getCircleColor() {
        return circleColor != null ? circleColor : getColor(0);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
