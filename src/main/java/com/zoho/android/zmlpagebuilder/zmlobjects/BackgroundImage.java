/*
 * Holds the settings for one background image: the image value given at construction, plus integer
 * codes for position, vertical and horizontal alignment and repeat mode, and a type string. Each
 * setting starts from a fixed default and can be changed through its setter. Getters return the
 * values as they were stored, with no check or conversion.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

public class BackgroundImage {
    private int position = 10002;
    private int verticalAlign = 10025;
    private int horizontalAlign = 10022;
    private int repeatMode = 100014;
    private String bgType = "gallery";
    private String bgImageValue = "";

    /**
     * The value passed here is stored as given, including null. It has no setter, so it stays
     * fixed after construction.
     */
    public BackgroundImage(String bgImage) {
        this.bgImageValue = bgImage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public String getBgImageValue() {
        return bgImageValue;
    }
}
