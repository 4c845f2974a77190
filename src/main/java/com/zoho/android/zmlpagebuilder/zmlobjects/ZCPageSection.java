/*
 * Holds a section's sequence number, background colour, a map of values keyed by string id, a
 * layout string and a page layout. toString prints the number, the map and the layout together,
 * separated by semicolons.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.HashMap;

public class ZCPageSection {
    private int sequenceNum = 0;

    private String bgColor = "";

    private HashMap<String, Object> idValuesMap = new HashMap<>();

    private String layoutString = "";

    /**
     * Null by default, so getPageLayout can return null.
     */
    private ZCPageLayout pageLayout = null;

    @Override
    public String toString() {
        return "sequenceNum: " + sequenceNum + ";idValuesMap: " + idValuesMap +
                ";pageLayout: " + pageLayout;
    }

    public String getBgColor() {
        return bgColor;
    }

    public ZCPageLayout getPageLayout() {
        return pageLayout;
    }
}
