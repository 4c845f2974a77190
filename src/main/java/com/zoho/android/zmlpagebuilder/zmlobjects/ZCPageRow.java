/*
 * Represents a row component made of an ordered list of columns, with flags that mark it as the
 * top row and as needing a refresh. One constructor passes a component type to ZCPageComponent.
 * The no-argument constructor uses the superclass's default constructor.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class ZCPageRow extends ZCPageComponent {
    /**
     * Starts empty. setColumns replaces it with the caller's list, so getColumns returns that same
     * reference.
     */
    private List<ZCPageColumn> columns = new ArrayList<>();
    private boolean topRow = false;
    private boolean isNeedToRefresh = false;

    public ZCPageRow(int componentType) {
        super(componentType);
    }

    public ZCPageRow() {

    }

    @Override
    public String toString() {
        // For example, prints "columns: []" for a new row.
        return "columns: " + columns;
    }

    public void setColumns(List<ZCPageColumn> columns) {
        this.columns = columns;
    }

    public List<ZCPageColumn> getColumns() {
        return columns;
    }

    public boolean isTopRow() {
        return topRow;
    }

    public void setTopRow(boolean topRow) {
        this.topRow = topRow;
    }

    public void setNeedToRefresh(boolean isNeedToRefresh) {
        this.isNeedToRefresh = isNeedToRefresh;
    }

    public boolean isNeedToRefresh() {
        return this.isNeedToRefresh;
    }
}
