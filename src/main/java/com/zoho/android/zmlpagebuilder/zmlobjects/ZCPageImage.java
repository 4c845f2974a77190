package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * Image component. The value is a URL (or a Bitmap) for an image, or a hexadecimal code point when
 * imageType is "icon". Size and color are kept as raw strings; the color only tints icons.
 */
public class ZCPageImage extends ZCPageComponent {

    private String imageSize = "";
    private String txtColor = "";
    private String imageType = "";
    private boolean isFontAwesome = false;
    private boolean isSolid = false;
    /**
     * Null until setValue is called. Readers check its type before use.
     */
    private Object value;

    public ZCPageImage(int compType) {
        super(compType);
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setFontAwesome(boolean isFontAwesome) {
        this.isFontAwesome = isFontAwesome;
    }

    public boolean isSolid() {
        return isSolid;
    }

    public void setSolid(boolean isSolid) {
        this.isSolid = isSolid;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
