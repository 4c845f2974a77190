package com.zoho.android.zmlpagebuilder.zmlobjects;

import com.zoho.android.zmlpagebuilder.util.TextStyle;

/**
 * Title shown above a panel, chart, gauge, embed, tab view or external module. The size is a font
 * size string ("1" to "9") that is also compared as an integer when titles of a row are lined up,
 * so it starts at "3" rather than empty.
 */
public class ZCTitle {
    private String title = "";
    private String titleColor = "";
    private String titleBgColor = "";
    private String titleSize = "3";
    private TextStyle textStyle = new TextStyle();

    public ZCTitle() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(String titleSize) {
        this.titleSize = titleSize;
    }

    /**
     * There is no setter. Bold, italic and font family are set on the returned instance.
     */
    public TextStyle getTextStyle() {
        return textStyle;
    }
}
