/*
 * Holds the data and display options of a chart component: its type string, title, legend
 * position, axis titles, background colour, and the chart data as data sets, column data, series
 * and colours. It extends ZCPageComponent and overrides the background colour accessors so they
 * read and write its own string field. The list setters keep the caller's list reference, so later
 * changes to that list show through the getters. stackedGroupCount is the only value with a guard,
 * which keeps it at 1 or more.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class ZCPageGraph extends ZCPageComponent {
    private String graphType = "";
    private ZCTitle title = null;
    /**
     * Returned directly by getxAxisLabels, so callers fill it in place. It starts empty and is
     * never null unless replaced.
     */
    private ArrayList<String> xAxisLabels = new ArrayList<>();
    private ArrayList<ArrayList<Float>> yAxisDataSet = new ArrayList<>();
    private ArrayList<String> seriesLabels = new ArrayList<>();
    private ArrayList<Integer> colors = new ArrayList<>();
    private String bgColor = "";
    private boolean isTitleEnabled = false;
    private String legendPosition = "";
    private String xAxisTitle = "";
    private String yAxisTitle = "";
    private int stackedGroupCount = 1;
    /**
     * dataSets and columnDataList have no default, so their getters return null until set. By
     * contrast, dataColors and seriesList start as empty lists.
     */
    private List<ChartDataSet> dataSets;
    private List<ChartColumnData> columnDataList;
    private int dataColumnGroupCount = 1;
    /**
     * Capacity 0 only sizes the backing array; the list still grows as items are added.
     */
    private List<Integer> dataColors = new ArrayList<>(0);
    private List<ChartSeries> seriesList = new ArrayList<>(0);
    private int maxStackValuesSize = 1;

    public String getGraphType() {
        return this.graphType;
    }

    public void setGraphType(String graphType) {
        this.graphType = graphType;
    }

    public ArrayList<String> getxAxisLabels() {
        return this.xAxisLabels;
    }

    public boolean isTitleEnabled() {
        return isTitleEnabled;
    }

    public void setTitleEnabled(boolean isTitleEnabled) {
        this.isTitleEnabled = isTitleEnabled;
    }

    public ZCTitle getTitle() {
        return title;
    }

    public void setTitle(ZCTitle title) {
        this.title = title;
    }

    @Override
    public String getBgColor() {
        return bgColor;
    }

    @Override
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getLegendPosition() {
        return this.legendPosition;
    }

    public void setLegendPosition(String position) {
        this.legendPosition = position;
    }

    public void setXAxisTitle(String title) {
        this.xAxisTitle = title;
    }

    public void setYAxisTitle(String title) {
        this.yAxisTitle = title;
    }

    public String getXAxisTitle() {
        return this.xAxisTitle;
    }

    public String getYAxisTitle() {
        return this.yAxisTitle;
    }

    public void setStackedGroupCount(int groupCount) {
        // Zero or negative counts become 1. For example, setStackedGroupCount(0) or
        // setStackedGroupCount(-3) stores 1, while 4 stays 4.
        this.stackedGroupCount = (groupCount < 1) ? 1 : groupCount;
    }

    public int getStackedGroupCount() {
        return this.stackedGroupCount;
    }

    public void setDataSets(List<ChartDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ChartDataSet> getDataSets() {
        return dataSets;
    }

    public List<ChartColumnData> getColumnDataList() {
        return columnDataList;
    }

    public void setColumnDataList(List<ChartColumnData> columnDataList) {
        this.columnDataList = columnDataList;
    }

    public void setDataColumnGroupCount(int dataColumnGroupCount) {
        // Unlike setStackedGroupCount, this stores values below 1 as given.
        this.dataColumnGroupCount = dataColumnGroupCount;
    }

    public int getDataColumnGroupCount() {
        return dataColumnGroupCount;
    }

    public void setDataColors(List<Integer> dataColors) {
        this.dataColors = dataColors;
    }

    public List<Integer> getDataColors() {
        return this.dataColors;
    }

    public void setSeriesList(List<ChartSeries> seriesList) {
        this.seriesList = seriesList;
    }

    public List<ChartSeries> getSeriesList() {
        return seriesList;
    }

    public int getMaxStackValuesSize() {
        return maxStackValuesSize;
    }
}
