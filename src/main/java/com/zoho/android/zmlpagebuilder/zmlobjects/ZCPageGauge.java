/*
 * Models a gauge component for a page: a progress value with an optional display string, a target
 * value with its marker colour, a maximum value, and colours for the filled part, the unfilled
 * part and the needle. It is a ZCPageComponent built with component type 11. Ranges are added one
 * at a time through addRanges, which creates the list lazily, so getRanges returns null until a
 * first non-null range is added. The three TextStyle objects, for target, min/max and progress
 * text, are created per gauge and exposed only through getters, so callers change them in place.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import android.graphics.Color;

import com.zoho.android.zmlpagebuilder.util.TextStyle;

import java.util.ArrayList;
import java.util.List;

public class ZCPageGauge extends ZCPageComponent {
    /**
     * Defaults to 1, and setGaugeType only ever stores values from 1 to 5.
     */
    private int gaugeType = 0x01;
    private int filledColor = 0;
    private int nonFilledColor = 0;
    /**
     * Parsed from a hex string once per instance through Color.parseColor. The filled and unfilled
     * colours default to 0 and the needle to black.
     */
    private int targetMarkerColor = Color.parseColor("#d8d8d8");
    private int needleColor = Color.BLACK; // Default color is black
    private double minValue = 0;
    private double targetValue = 0;
    /**
     * Defaults to 100, while the target and progress values start at 0.
     */
    private double maximumValue = 100;
    private double progressValue = 0;
    private TextStyle targetValueStyle = new TextStyle();
    private TextStyle minMaxValueStyle = new TextStyle();
    private TextStyle progressValueStyle = new TextStyle();
    private String displayName = "Range";
    private ZCTitle title = null;
    private List<GaugeRange> ranges;
    private String progressValueString = "";

    public ZCPageGauge() {
        // Passes 11 as the component type to ZCPageComponent.
        super(11);
    }

    public int getFilledColor() {
        return filledColor;
    }

    public void setFilledColor(int filledColor) {
        this.filledColor = filledColor;
    }

    public int getNonFilledColor() {
        return nonFilledColor;
    }

    public void setNonFilledColor(int nonFilledColor) {
        this.nonFilledColor = nonFilledColor;
    }

    public double getTargetValue() {
        return this.targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public TextStyle getTargetValueStyle() {
        return this.targetValueStyle;
    }

    public double getMaximumValue() {
        return this.maximumValue;
    }

    public void setMaximumValue(double maximumValue) {
        this.maximumValue = maximumValue;
    }

    public TextStyle getMinMaxValueStyle() {
        return this.minMaxValueStyle;
    }

    public List<GaugeRange> getRanges() {
        return ranges;
    }

    public void setProgressValue(double progressValue) {
        this.progressValue = progressValue;
    }

    public double getProgressValue() {
        return this.progressValue;
    }

    public TextStyle getProgressValueStyle() {
        return this.progressValueStyle;
    }

    public void setGaugeType(int gaugeType) {
        // Out-of-range values are ignored, not clamped, so the previous type stays. For example,
        // setGaugeType(7) after setGaugeType(3) leaves 3.
        if (gaugeType < 1 || gaugeType > 5) {
            return;
        }
        this.gaugeType = gaugeType;
    }

    public int getGaugeType() {
        return gaugeType;
    }

    public int getTargetMarkerColor() {
        return this.targetMarkerColor;
    }

    public void setTargetMarkerColor(int color) {
        this.targetMarkerColor = color;
    }

    public int getNeedleColor() {
        return this.needleColor;
    }

    public void setNeedleColor(int needleColor) {
        this.needleColor = needleColor;
    }

    public void addRanges(GaugeRange range) {
        // Null ranges are skipped. Duplicates are kept, because the ArrayList is appended to
        // without any check.
        if (range == null) {
            return;
        }

        if (ranges == null) {
            ranges = new ArrayList<>();
        }
        ranges.add(range);
    }

    public void setDisplayName(String displayName) {
        // A null name is ignored, so displayName keeps "Range" or the last non-null value. An
        // empty string is accepted.
        if (displayName == null) {
            return;
        }
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setTitle(ZCTitle title) {
        this.title = title;
    }

    public ZCTitle getTitle() {
        return this.title;
    }

    public void setProgressValueString(String value) {
        this.progressValueString = value;
    }

    public String getProgressValueString() {
        return this.progressValueString;
    }
}
