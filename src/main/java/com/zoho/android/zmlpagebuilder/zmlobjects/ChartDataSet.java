/*
 * Bundles what a chart draws from: the per-column data, a color list, the series list, and the
 * stack size passed at construction. getMaxStackValuesSize later returns that stack size.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.List;

public class ChartDataSet {

    List<ChartColumnData> columnData;
    List<Integer> colors;
    List<ChartSeries> chartSeries;
    /**
     * Starts at 1, and the constructor then replaces it with the given stack size.
     */
    int maxStackValuesSize = 1;
    int stackValuesSize = 1;

    public ChartDataSet(List<ChartColumnData> columnData, List<Integer> colors, List<ChartSeries> chartSeries, int stackValuesSize) {
        this.columnData = columnData;
        this.colors = colors;
        this.chartSeries = chartSeries;
        maxStackValuesSize = stackValuesSize;
    }

    public List<ChartColumnData> getColumnData() {
        return columnData;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public List<ChartSeries> getChartSeries() {
        return chartSeries;
    }

    public int getMaxStackValuesSize() {
        return maxStackValuesSize;
    }

    public void setStackValuesSize(int size) {
        stackValuesSize = size;
    }
}
