/*
 * Adds button settings to a page component: the label text, its size and color as strings, a
 * button style that starts as "flat", and a text style object. The component type goes straight to
 * the base class, and toString reuses the base description.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import com.zoho.android.zmlpagebuilder.util.TextStyle;

public class ZCPageButton extends ZCPageComponent {

    private String btnTxtSize = "";
    private String btnTxtColor = "";
    private String btnTxt = "";
    private String btnType = "flat";
    /**
     * Created along with the button and has no setter, so callers change the style through the
     * object getTextStyle returns.
     */
    private TextStyle textStyle = new TextStyle();

    public ZCPageButton(int compType) {
        super(compType);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getBtnTxtSize() {
        return btnTxtSize;
    }

    public void setBtnTxtSize(String btnTxtSize) {
        this.btnTxtSize = btnTxtSize;
    }

    public String getBtnTxtColor() {
        return btnTxtColor;
    }

    public void setBtnTxtColor(String btnTxtColor) {
        this.btnTxtColor = btnTxtColor;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }
}
