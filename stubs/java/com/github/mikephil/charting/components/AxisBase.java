// Stand-in for MPAndroidChart's AxisBase (the library is not served here): the range, labels,
// grid and title settings of a chart axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private Float axisMinimum;
    private Float axisMaximum;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;
    private float granularity;
    private boolean centerAxisLabels;
    private String axisTitle;
    private float titleTextSize = 12f;
    private float titleTopPadding;
    private float titleBottomPadding;
    private float titleLeftPadding;
    private float titleRightPadding;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** The minimum set on the axis, or null to take it from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /**
     * This stub returns null until a maximum is set, as for the minimum; the library returns a
     * float worked out from the data.
     */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * This stub stores any count; the library clamps it to between 2 and 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of an axis value: the formatter's, else the value with no needless fraction. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public String getAxisTitle() {
        return axisTitle;
    }

    public void setAxisTitle(String title) {
        axisTitle = title;
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float size) {
        titleTextSize = size;
    }

    public void setTitleTopPadding(float padding) {
        titleTopPadding = padding;
    }

    public void setTitleBottomPadding(float padding) {
        titleBottomPadding = padding;
    }

    public void setTitleLeftPadding(float padding) {
        titleLeftPadding = padding;
    }

    public void setTitleRightPadding(float padding) {
        titleRightPadding = padding;
    }

    /** {left, top, right, bottom} padding around the title. */
    public float[] getTitlePaddings() {
        return new float[]{titleLeftPadding, titleTopPadding, titleRightPadding, titleBottomPadding};
    }
}
