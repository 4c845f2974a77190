/*
 * Holds a progress bar's settings as read from the markup. Each value is stored and returned
 * unchanged, and nothing here checks it, so the view that applies them must parse the numbers and
 * colors.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * Progress bar component. Every attribute is kept as the raw string from the markup, empty until
 * set; an empty value keeps the progress view's own default.
 */
public class ZCPageProgress extends ZCPageComponent {

    private String barType = "";
    private String barHeight = "";
    /**
     * maxProgress and currentProgress are not compared here, so a current value above the maximum
     * is kept as it is.
     */
    private String maxProgress = "";
    private String currentProgress = "";
    private String outerColor = "";
    private String innerColor = "";

    public ZCPageProgress(int compType) {
        super(compType);
    }

    public String getBarType() {
        return barType;
    }

    /**
     * The setters assign whatever they are given, so passing null replaces the empty default with
     * null.
     */
    public void setBarType(String barType) {
        this.barType = barType;
    }

    public String getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(String barHeight) {
        this.barHeight = barHeight;
    }

    public String getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(String maxProgress) {
        this.maxProgress = maxProgress;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getOuterColor() {
        return outerColor;
    }

    public void setOuterColor(String outerColor) {
        this.outerColor = outerColor;
    }

    public String getInnerColor() {
        return innerColor;
    }

    public void setInnerColor(String innerColor) {
        this.innerColor = innerColor;
    }
}
