// Stand-in for MPAndroidChart's RadarDataSet (the library is not served here): one polygon of a
// radar chart; a stacked set holds running totals.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {

    private boolean stackedChart;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }

    public void setStackedChart(boolean stacked) {
        stackedChart = stacked;
    }

    public boolean isStackedChart() {
        return stackedChart;
    }
}
