package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * One series of a chart: the name shown in legends and tooltips, the value that compareData cells
 * are matched against, and its color.
 */
public class ChartSeries {

    /**
     * Package-visible, ChartColumnData reads it directly.
     */
    String seriesName;
    private String seriesCompareValue;
    private int seriesColor;

    public ChartSeries(String seriesName, String seriesCompareValue, int seriesColor) {
        this.seriesName = seriesName;
        this.seriesCompareValue = seriesCompareValue;
        this.seriesColor = seriesColor;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesCompareValue() {
        return seriesCompareValue;
    }

    public int getSeriesColor() {
        return seriesColor;
    }
}
