package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * Line component. Type, size and color are raw strings, empty until set; an empty value keeps the
 * line view's own default.
 */
public class ZCPageLine extends ZCPageComponent {

    private String type = "";
    private String lineSize = "";
    private String lineColor = "";

    public ZCPageLine(int compType) {
        super(compType);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLineSize() {
        return lineSize;
    }

    public void setLineSize(String lineSize) {
        this.lineSize = lineSize;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }
}
