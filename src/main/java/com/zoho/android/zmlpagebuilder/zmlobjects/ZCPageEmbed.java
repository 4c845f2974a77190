/*
 * Holds the settings of one embedded block in a page: an optional title with a flag to show it,
 * HTML content, width and height strings, a background colour and several boolean options. Every
 * field except the title starts at a non-null default (empty string, false or zero), so getters
 * return those values until a setter is called. The class only stores values and does no parsing
 * or validation, so whatever a setter receives, including null, is returned as given.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

public class ZCPageEmbed {
    /**
     * Null until setTitle is called, so callers need a null check even when isTitleEnabled returns
     * true.
     */
    private ZCTitle title = null;
    private String url = "";
    private String htmlValue = "";
    private String type = "";
    private boolean isTitleEnabled = false;
    /**
     * Width and height stay raw strings with no unit handling, so a value such as "100%" or "320"
     * comes back exactly as it was set.
     */
    private String width = "";
    private String height = "";
    private boolean isDSPEmbed = false;
    /**
     * Zero until setBgColor is called; the int is stored and returned unchanged.
     */
    private int bgColor = 0;
    private boolean isSingleSnippet = false;
    private String fontIconCSSFileUrl = "";


    public ZCPageEmbed() {
    }

    public ZCTitle getTitle() {
        return title;
    }

    public void setTitle(ZCTitle title) {
        this.title = title;
    }

    public String getHtmlValue() {
        return htmlValue;
    }

    public void setHtmlValue(String htmlValue) {
        this.htmlValue = htmlValue;
    }

    public boolean isTitleEnabled() {
        return isTitleEnabled;
    }

    public void setTitleEnabled(boolean isTitleEnabled) {
        this.isTitleEnabled = isTitleEnabled;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return this.height;
    }

    public void setDSPEmbed(boolean isDSPEmbed) {
        this.isDSPEmbed = isDSPEmbed;
    }

    public boolean isDSPEmbed() {
        return this.isDSPEmbed;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public void setSingleSnippet(boolean singleSnippet) {
        isSingleSnippet = singleSnippet;
    }

    public boolean isSingleSnippet() {
        return isSingleSnippet;
    }

    public void setFontIconCSSFileUrl(String fontIconCSSFileUrl) {
        this.fontIconCSSFileUrl = fontIconCSSFileUrl;
    }

    public String getFontIconCSSFileUrl() {
        return fontIconCSSFileUrl;
    }
}
