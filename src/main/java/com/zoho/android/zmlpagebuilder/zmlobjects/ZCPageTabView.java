/*
 * Describes a tab view by a list of tab names and a list whose entries are each a list of rows,
 * plus a title and a flag to show it. Both lists start empty. They are replaced by reference
 * through their setters and returned as is by the getters, so callers can also fill them in place.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class ZCPageTabView {
    private ArrayList<String> tabNames = new ArrayList<>();
    private ArrayList<List<ZCPageRow>> tabLayouts = new ArrayList<>();
    /**
     * Null until setTitle is called.
     */
    private ZCTitle title = null;
    private boolean isTitleEnabled = false;

    public ZCPageTabView() {
    }

    public ArrayList<String> getTabNames() {
        return this.tabNames;
    }

    public void setTabNames(ArrayList<String> tabNames) {
        this.tabNames = tabNames;
    }

    public ArrayList<List<ZCPageRow>> getTabLayouts() {
        return tabLayouts;
    }

    public void setTabLayouts(ArrayList<List<ZCPageRow>> tabLayouts) {
        this.tabLayouts = tabLayouts;
    }

    public void setTitle(ZCTitle title) {
        this.title = title;
    }

    public boolean isTitleEnabled() {
        return isTitleEnabled;
    }

    public void setTitleEnabled(boolean isTitleEnabled) {
        this.isTitleEnabled = isTitleEnabled;
    }
}
