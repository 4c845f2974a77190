package com.zoho.android.zmlpagebuilder.zmlobjects;

import com.zoho.android.zmlpagebuilder.util.TextStyle;

/**
 * Model for one text element of a page, holding the main text and an optional prefix and suffix,
 * each with its own size, color and style. Unset string attributes are empty strings rather than
 * null.
 */
public class ZCPageText extends ZCPageComponent {

    /**
     * Size, color and alignment stay as raw strings, so they are neither parsed nor checked here.
     */
    private String txtSize = "", txtColor = "", txtAlignment = "";
    private TextStyle textStyle = new TextStyle(); // This group attribute defines the text style of the content
    /**
     * Kept as a string like the other attributes, and empty until set.
     */
    private String numOfLines = "";

    private String prefixValue = "";
    private String prefixSize = "";
    private String prefixColor = "";
    private TextStyle prefixTextStyle = new TextStyle(); // This group attribute defines the text style of the prefix text of the content

    private String suffixValue = "";
    private String suffixSize = "";
    private String suffixColor = "";
    private TextStyle suffixTextStyle = new TextStyle(); // This group attribute defines the text style of the suffix text of the content

    /**
     * Null until setValue is called. It can be any object, so readers must check its type before
     * use.
     */
    private Object value; // This attribute is used to specify the data to be placed inside the text tag.

    public ZCPageText(int index) {
        super(index);
    }

    @Override
    public String toString() {
        // Adds nothing to the inherited text, so text components print like any other page
        // component.
        return super.toString();
    }

    /**
     * This method used to get the text size for content shown in the page.
     *
     * @return String
     */
    public String getTxtSize() {
        return txtSize;
    }

    /**
     * This method used to set the text size for the content shown in the
     * page.
     *
     * @param txtSize
     */
    public void setTxtSize(String txtSize) {
        this.txtSize = txtSize;
    }

    /**
     * This method used to get the text color for content shown in the page.
     *
     * @return String
     */
    public String getTxtColor() {
        return txtColor;
    }

    /**
     * This method used to set the text color for the content shown in the
     * page.
     *
     * @param txtColor
     */
    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    /**
     * This method used to get the text alignment for content shown in the
     * page.
     *
     * @return String
     */
    public String getTxtAlignment() {
        return txtAlignment;
    }

    /**
     * This method used to set the text alignment for the content shown in the
     * page.
     *
     * @param txtAlignment
     */
    public void setTxtAlignment(String txtAlignment) {
        this.txtAlignment = txtAlignment;
    }

    /**
     * This method used to set the value for content shown in the page.
     *
     * @param value
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * This method used to get the value for content shown in the page.
     *
     * @return Object
     */
    public Object getValue() {
        return value;
    }

    public String getNumOfLines() {
        return numOfLines;
    }

    public void setNumOfLines(String numOfLines) {
        this.numOfLines = numOfLines;
    }

    /**
     * This method used to get the prefix value for content shown in the
     * page.
     *
     * @return String
     */
    public String getPrefixValue() {
        return prefixValue;
    }

    /**
     * This method used to set the prefix value for content shown in the page.
     *
     * @param prefixValue
     */
    public void setPrefixValue(String prefixValue) {
        this.prefixValue = prefixValue;
    }

    /**
     * This method used to get the prefix size for content shown in the page.
     *
     * @return String
     */
    public String getPrefixSize() {
        return prefixSize;
    }

    /**
     * This method used to set the prefix size for content shown in the page.
     *
     * @param prefixSize
     */
    public void setPrefixSize(String prefixSize) {
        this.prefixSize = prefixSize;
    }

    /**
     * This method used to get the prefix color for content shown in the page.
     *
     * @return String
     */
    public String getPrefixColor() {
        return prefixColor;
    }

    /**
     * This method used to set the prefix color for content shown in the page.
     *
     * @param prefixColor
     */
    public void setPrefixColor(String prefixColor) {
        this.prefixColor = prefixColor;
    }

    /**
     * This method used to get the suffix text for content shown in the page.
     *
     * @return String
     */
    public String getSuffixValue() {
        return suffixValue;
    }

    /**
     * This method used to set the suffix text for content shown in the page.
     *
     * @param suffixValue
     */
    public void setSuffixValue(String suffixValue) {
        this.suffixValue = suffixValue;
    }

    /**
     * This method used to get the suffix text size for content shown in the
     * page.
     *
     * @return String
     */
    public String getSuffixSize() {
        return suffixSize;
    }

    /**
     * This method used to set the suffix text size for content shown in the
     * page.
     *
     * @param suffixSize
     */
    public void setSuffixSize(String suffixSize) {
        this.suffixSize = suffixSize;
    }

    /**
     * This method used to get the suffix color for content shown in the page.
     *
     * @return String
     */
    public String getSuffixColor() {
        return suffixColor;
    }

    /**
     * This method used to set the suffix color for content shown in the page.
     *
     * @param suffixColor
     */
    public void setSuffixColor(String suffixColor) {
        this.suffixColor = suffixColor;
    }

    /**
     * There is no setter. Callers change the returned instance in place, and every caller shares
     * that same object.
     */
    public TextStyle getTextStyle() {
        return textStyle;
    }

    /**
     * Same rule as getTextStyle: the prefix style is changed in place through this reference.
     */
    public TextStyle getPrefixTextStyle() {
        return prefixTextStyle;
    }

    /**
     * Same rule as getTextStyle: the suffix style is changed in place through this reference.
     */
    public TextStyle getSuffixTextStyle() {
        return suffixTextStyle;
    }
}
