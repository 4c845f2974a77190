/*
 * Base record for page elements. It holds the element's id, size strings, placement relative to
 * other component ids, margins, paddings, corner radius, background, alignment, an attached action
 * and error state. Buttons and columns extend it with their own fields. Per-side margins and
 * paddings live in two android.graphics.Rect objects, whose fields the getters and setters read
 * and write directly. The single padding and margin ints are separate values that those setters
 * never touch.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ZCPageComponent {
    private String componentID = "";
    private String width = "";
    private String height = "";
    private String minHeight = "";
    /**
     * Relative-placement targets, stored as strings that default to empty. Nothing here checks
     * that they name an existing component.
     */
    private String rightOf = "";
    private String leftOf = "";
    private String below = "";
    private String above = "";
    /**
     * Package-private, so classes in this package can reach the Rect directly. The margin
     * accessors map to top, left, right and bottom, with bottom exposed as MarginBelow.
     */
    Rect margins = new Rect(0, 0, 0, 0);
    private String cornerRadius = "";
    private String bgColor = "";
    /**
     * Set only by the int constructor and never changed afterwards, since there is no setter. The
     * no-arg constructor therefore leaves it at -1 for good.
     */
    private int compType = -1;
    private String fieldValues = "";
    Rect paddings = new Rect(0, 0, 0, 0);
    private Bitmap bgImage = null;
    private String bgImageValue = "";
    private String vAlignment = "middle";
    private String hAlignment = "center";
    /**
     * These single values are independent of the per-side Rects; setting one does not change the
     * other.
     */
    private int padding = 0;
    private int margin = 0;
    private ZCPageAction pageAction = null;
    private boolean isExternalDataType = false;
    private String externalDataType = null;
    /**
     * The error flag and the message are set separately, so a message can remain after the flag is
     * cleared.
     */
    private boolean isErrorOccurred = false;
    private String errorMsg = "";
    /**
     * Starts at -1 until setElementType is called, and is kept apart from compType.
     */
    private int elementType = -1;

    public ZCPageComponent() {
    }

    public ZCPageComponent(int compType) {
        this.compType = compType;
    }

    @Override
    public String toString() {
        // Reports the id, both alignments and the type. For example, a default component prints
        // "componentID: ;position: middle center;compType: -1".
        return "componentID: " + componentID + ";position: " + vAlignment + " " + hAlignment + ";compType: " + compType;
    }

    public String getComponentID() {
        return componentID;
    }

    public void setComponentID(String componentID) {
        this.componentID = componentID;
    }

    public String getRightOf() {
        return rightOf;
    }

    public void setRightOf(String rightOf) {
        this.rightOf = rightOf;
    }

    public String getLeftOf() {
        return leftOf;
    }

    public void setLeftOf(String leftOf) {
        this.leftOf = leftOf;
    }

    public String getBelow() {
        return below;
    }

    public void setBelow(String below) {
        this.below = below;
    }

    public String getAbove() {
        return above;
    }

    public void setAbove(String above) {
        this.above = above;
    }

    /**
     * Reads straight from the margins Rect, so the result reflects any direct change made to that
     * Rect.
     */
    public int getMarginTop() {
        return margins.top;
    }

    public void setMarginTop(int margin) {
        margins.top = margin;
    }

    public int getMarginLeft() {
        return margins.left;
    }

    public void setMarginLeft(int margin) {
        margins.left = margin;
    }

    public int getMarginRight() {
        return margins.right;
    }

    public void setMarginRight(int margin) {
        margins.right = margin;
    }

    public int getMarginBelow() {
        return margins.bottom;
    }

    public void setMarginBelow(int margin) {
        margins.bottom = margin;
    }

    public int getCompType() {
        return compType;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(String fieldValues) {
        this.fieldValues = fieldValues;
    }

    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }
    
    /**
     * Writes one side of the paddings Rect only; the single padding value from setPadding is left
     * as it was.
     */
    public void setPaddingLeft(int value) {
        paddings.left = value;
    }

    public void setPaddingRight(int value) {
        paddings.right = value;
    }

    public void setPaddingTop(int value) {
        paddings.top = value;
    }

    public void setPaddingBottom(int value) {
        paddings.bottom = value;
    }

    public int getPaddingLeft() {
        return paddings.left;
    }

    public int getPaddingRight() {
        return paddings.right;
    }

    public int getPaddingTop() {
        return paddings.top;
    }

    public int getPaddingBottom() {
        return paddings.bottom;
    }

    public String getVAlignment() {
        return vAlignment;
    }

    public void setVAlignment(String vAlignment) {
        this.vAlignment = vAlignment;
    }

    public String getHAlignment() {
        return hAlignment;
    }

    public void setHAlignment(String hAlignment) {
        this.hAlignment = hAlignment;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public String getBgImageValue() {
        return bgImageValue;
    }

    public void setBgImageValue(String bgImageValue) {
        this.bgImageValue = bgImageValue;
    }

    public ZCPageAction getPageAction() {
        return pageAction;
    }

    public void setPageAction(ZCPageAction pageAction) {
        this.pageAction = pageAction;
    }

    public void setIsExternalDataType(boolean isExternal) {
        this.isExternalDataType = isExternal;
    }

    public void setExternalDataType(String type) {
        this.externalDataType = type;
    }

    public void setErrorOccurred(boolean predicate) {
        this.isErrorOccurred = predicate;
    }

    public boolean isErrorOccurred() {
        return this.isErrorOccurred;
    }

    public void setErrorMsg(String errorMsg) {
        // A null message is ignored and the previous one kept. Since the field starts as an empty
        // string, getErrorMsg never returns null.
        if (errorMsg == null) {
            return;
        }

        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setElementType(int type) {
        this.elementType = type;
    }

    public int getElementType() {
        return elementType;
    }

}
