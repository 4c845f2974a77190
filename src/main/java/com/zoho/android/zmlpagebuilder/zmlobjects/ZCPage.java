/*
 * Holds a built page: its ordered rows, header and navigation actions, background color, display
 * type, related components, and flags for print and PDF output. Components that fetch external
 * data are kept in their own list, and getExternalDataComponentIds derives their ids from it. The
 * row and action lists start empty, but the external-data and related-component lists start null
 * until a setter fills them.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import com.zoho.android.zmlpagebuilder.util.FloatingMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ZCPage {
    private List<ZCPageRow> pageRows = new ArrayList<>();
    private String navigationTitle = "";
    private List<ZCPageAction> pageHeaderActions = new ArrayList<>();
    private List<ZCPageAction> pageNavigationActions = new ArrayList<>();
    private String bgColor = "";
    /**
     * Null until setExternalDataComponentList is called; getExternalDataComponentIds returns null
     * while it stays unset.
     */
    private List<ZCPageComponent> externalDataComps;
    private boolean isFloatingMenuActionsEnabled = false;
    private boolean isPrintEnabled = false;
    private boolean isPdfEnabled = false;
    /**
     * Stays null until setClientTaskString is called, so readers of getClientTaskString must
     * handle null.
     */
    private String clientTaskString = null;
    private String displayType = "card";
    private List<RelatedComponent> relatedComponents;
    private String fontIconCSSFileUrl = "";

    public ZCPage() {
    }

    @Override
    public String toString() {
        return "rows: " + pageRows;
    }

    public List<ZCPageRow> getPageRows() {
        return pageRows;
    }

    public void setPageRows(List<ZCPageRow> pageRows) {
        this.pageRows = pageRows;
    }

    public void setPageHeaderActions(List<ZCPageAction> pageHeaderActions) {
        this.pageHeaderActions = pageHeaderActions;
    }

    public void setPageNavigationActions(List<ZCPageAction> pageNavigationActions) {
        this.pageNavigationActions = pageNavigationActions;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getExternalDataComponentIds() {
        // Returning null here signals that no external-data list was set. Callers can tell this
        // apart from the empty list returned when the list was set but has no entries.
        if (externalDataComps == null) {
            return null;
        }

        List<String> list = new ArrayList<>();

        for (ZCPageComponent comp : externalDataComps) {
            // Null entries are skipped, so the result can be shorter than the component list. For
            // example, three components of which one is null give two ids.
            if (comp != null) {
                list.add(comp.getComponentID());
            }
        }

        return list;
    }

    public List<ZCPageComponent> getExternalDataComponentList() {
        return externalDataComps;
    }

    /**
     * The given list is stored by reference, so later changes to it are seen by the getters.
     */
    public void setExternalDataComponentList(List<ZCPageComponent> comps) {
        this.externalDataComps = comps;
    }

    public boolean isFloatingMenuActionsEnabled() {
        return isFloatingMenuActionsEnabled;
    }

    public List<FloatingMenuItem> getFloatingMenuItems() {
        List<FloatingMenuItem> menuItems = new ArrayList<>();

        return menuItems;
    }

    public void setPrintEnabled(boolean isPrintEnabled) {
        this.isPrintEnabled = isPrintEnabled;
    }

    public void setPdfEnabled(boolean isPdfEnabled) {
        this.isPdfEnabled = isPdfEnabled;
    }

    public boolean isPrintEnabled() {
        return isPrintEnabled;
    }

    public boolean isPdfEnabled() {
        return isPdfEnabled;
    }

    public void setClientTaskString(String clientTaskString) {
        this.clientTaskString = clientTaskString;
    }

    public String getClientTaskString() {
        return clientTaskString;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setRelatedComponents(List<RelatedComponent> relatedComponents) {
        this.relatedComponents = relatedComponents;
    }

    public List<RelatedComponent> getRelatedComponents() {
        return relatedComponents;
    }

    public void setFontIconCSSFileUrl(String fontIconCSSFileUrl) {
        this.fontIconCSSFileUrl = fontIconCSSFileUrl;
    }
}
