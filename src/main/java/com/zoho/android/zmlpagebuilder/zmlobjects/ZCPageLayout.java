/*
 * Holds an ordered list of page components plus a record-listing flag that defaults to true. The
 * list starts empty. setPageComponents swaps in the caller's list reference, and getPageComponents
 * then returns that same list.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class ZCPageLayout {
    /**
     * Package-private, so other classes in this package can reach the list directly.
     */
    List<ZCPageComponent> pageComponents = new ArrayList<>();
    private boolean isRecordListing = true;

    @Override
    public String toString() {
        // Prints the list through its own toString, for example "pageComponents: []" when empty.
        return "pageComponents: " + pageComponents;
    }

    public ZCPageLayout() {
    }

    public List<ZCPageComponent> getPageComponents() {
        return pageComponents;
    }

    public void setPageComponents(List<ZCPageComponent> pageComponents) {
        this.pageComponents = pageComponents;
    }

    public boolean isRecordListing() {
        return isRecordListing;
    }

    public void setRecordListing(boolean recordListing) {
        isRecordListing = recordListing;
    }
}
