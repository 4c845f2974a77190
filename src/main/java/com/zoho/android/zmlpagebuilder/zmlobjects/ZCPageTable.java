/*
 * Describes a table component: a column count, border and divider settings kept as strings, header
 * and row layouts given as lists of ZCPageLayout, the row data, and a flag for a scrollable
 * header. The layout and data lists are null until their setters run, the strings start empty, and
 * the column count starts at 3. Setters store what they receive without checks.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.List;

public class ZCPageTable {
    private int numberOfCols = 3;
    private String border = "";
    private String borderWidth = "";
    /**
     * Null rather than empty by default, so callers must check before iterating getTableHeader or
     * getTableRow.
     */
    private List<ZCPageLayout> tableHeader = null;
    private List<ZCPageLayout> tableRow = null;
    private List<ZCPageListData> data;
    private boolean isHeaderScrollable = false;
    private String divider = "";
    private String dividerWidth = "";

    public ZCPageTable() {
    }

    /**
     * Stores any int, including zero or negative values.
     */
    public void setNumberOfCols(int numberOfCols) {
        this.numberOfCols = numberOfCols;
    }

    public List<ZCPageLayout> getTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(List<ZCPageLayout> tableHeader) {
        this.tableHeader = tableHeader;
    }

    public List<ZCPageLayout> getTableRow() {
        return tableRow;
    }

    public void setTableRow(List<ZCPageLayout> tableRow) {
        this.tableRow = tableRow;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(String borderWidth) {
        this.borderWidth = borderWidth;
    }

    public List<ZCPageListData> getData() {
        return data;
    }

    public void setData(List<ZCPageListData> data) {
        this.data = data;
    }

    public boolean isHeaderScrollable() {
        return this.isHeaderScrollable;
    }

    public void setHeaderScrollable(boolean isHeaderScrollable) {
        this.isHeaderScrollable = isHeaderScrollable;
    }

    public String getDivider() {
        return this.divider;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public String getDividerWidth() {
        return this.dividerWidth;
    }

    public void setDividerWidth(String dividerWidth) {
        this.dividerWidth = dividerWidth;
    }
}
