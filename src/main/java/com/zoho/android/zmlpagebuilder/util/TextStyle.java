package com.zoho.android.zmlpagebuilder.util;

import android.graphics.Color;

/**
 * Font family, weight, slant and decoration of a piece of page text. Gauges also keep a text color
 * and a font size string ("1" to "9") here. The family starts as "default", the system font.
 */
public class TextStyle {

    private String fontName = "default";
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderlineEnabled = false;
    private boolean isUppercase = false;
    private int textColor = Color.BLACK;
    private String textSize = "";

    public String getFontName() {
        return fontName;
    }

    /**
     * Null is ignored, so the family is never null.
     */
    public void setFontName(String fontName) {
        if (fontName == null) {
            return;
        }
        this.fontName = fontName;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean isItalic) {
        this.isItalic = isItalic;
    }

    public boolean isUnderlineEnabled() {
        return isUnderlineEnabled;
    }

    public void setUnderlineEnabled(boolean isUnderlineEnabled) {
        this.isUnderlineEnabled = isUnderlineEnabled;
    }

    public boolean isUppercase() {
        return isUppercase;
    }

    public void setUppercase(boolean isUppercase) {
        this.isUppercase = isUppercase;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }
}
