/*
 * Models a page column as a component that can hold other content. It keeps lists of panels, plain
 * components, lists, tables and rich text, plus single slots for a graph, embed, tab view,
 * external module and gauge. It also carries column styling: per-side border colors, a border
 * width, an optional background image, an overlay color, and a flag telling whether it holds row
 * children. The lists start empty and the single slots start null, so readers should check a slot
 * before using it.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

public class ZCPageColumn extends ZCPageComponent {
    /**
     * Each list setter replaces the stored reference rather than adding items. Any list obtained
     * earlier from a getter is then no longer the one held here.
     */
    private List<ZCPagePanel> panels = new ArrayList<>();
    private List<ZCPageComponent> pageComponents = new ArrayList<>();
    private List<ZCPageList> pageLists = new ArrayList<>();
    private List<ZCPageTable> pageTables = new ArrayList<>();
    /**
     * Only one item of each of these kinds can be held. Setting again replaces the earlier one,
     * and setting null clears it.
     */
    private ZCPageGraph pageGraph = null;
    private ZCPageEmbed pageEmbed = null;
    private ZCPageTabView pageTab = null;
    private ZCPageExternalModule pageExternalModule = null;
    private List<ZCPageRichText> pageRichTxt = new ArrayList<>();
    /**
     * The border colors default to empty strings. The width is kept as a string that starts at
     * "1".
     */
    private String borderColor = "";
    private String borderLeftColor = "";
    private String borderTopColor = "";
    private String borderRightColor = "";
    private String borderBottomColor = "";
    private String borderWidth = "1";
    private ZCPageGauge pageGauge = null;
    private BackgroundImage backgroundImage = null;
    /**
     * Defaults to 0; read as an Android color int, 0 is fully transparent.
     */
    private int overlayColor = 0;
    private boolean isHasRowChild = false;

    /**
     * Leaves the component type at the base class default of -1.
     */
    public ZCPageColumn() {
    }

    public ZCPageColumn(int compType) {
        super(compType);
    }

    @Override
    public String toString() {
        return "panels: " + panels + "\n row: " + pageComponents;
    }

    public List<ZCPagePanel> getPanels() {
        return panels;
    }

    public void setPanels(List<ZCPagePanel> panels) {
        this.panels = panels;
    }

    public List<ZCPageList> getPageLists() {
        return pageLists;
    }

    public void setPageLists(List<ZCPageList> pageLists) {
        this.pageLists = pageLists;
    }

    public List<ZCPageComponent> getPageComponents() {
        return pageComponents;
    }

    public void setPageComponents(List<ZCPageComponent> pageComponents) {
        this.pageComponents = pageComponents;
    }

    public boolean isHasRowChild() {
        return isHasRowChild;
    }

    /**
     * Only stores the flag. It is not derived from the lists above, so callers must keep it in
     * step with them.
     */
    public void setHasRowChild(boolean hasRowChild) {
        isHasRowChild = hasRowChild;
    }

    public ZCPageGraph getGraph() {
        return pageGraph;
    }

    public void setGraph(ZCPageGraph pageGraph) {
        this.pageGraph = pageGraph;
    }

    public List<ZCPageRichText> getPageRichTxt() {
        return pageRichTxt;
    }

    public void setPageRichTxt(List<ZCPageRichText> pageRichTxt) {
        this.pageRichTxt = pageRichTxt;
    }

    public ZCPageEmbed getPageEmbed() {
        return pageEmbed;
    }

    public void setPageEmbed(ZCPageEmbed pageEmbed) {
        this.pageEmbed = pageEmbed;
    }

    public ZCPageExternalModule getPageExternalModule() {
        return pageExternalModule;
    }

    public void setPageExternalModule(ZCPageExternalModule pageExternalModule) {
        this.pageExternalModule = pageExternalModule;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBorderLeftColor() {
        return borderLeftColor;
    }

    public void setBorderLeftColor(String borderLeftColor) {
        this.borderLeftColor = borderLeftColor;
    }

    public String getBorderTopColor() {
        return borderTopColor;
    }

    public void setBorderTopColor(String borderTopColor) {
        this.borderTopColor = borderTopColor;
    }

    public String getBorderRightColor() {
        return borderRightColor;
    }

    public void setBorderRightColor(String borderRightColor) {
        this.borderRightColor = borderRightColor;
    }

    public String getBorderBottomColor() {
        return borderBottomColor;
    }

    public void setBorderBottomColor(String borderBottomColor) {
        this.borderBottomColor = borderBottomColor;
    }

    public String getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(String borderWidth) {
        this.borderWidth = borderWidth;
    }

    public List<ZCPageTable> getPageTables() {
        return pageTables;
    }

    public void setPageTables(List<ZCPageTable> pageTables) {
        this.pageTables = pageTables;
    }

    public ZCPageTabView getPageTab() {
        return pageTab;
    }

    public void setPageTab(ZCPageTabView pageTab) {
        this.pageTab = pageTab;
    }

    public void setPageGauge(ZCPageGauge pageGauge) {
        this.pageGauge = pageGauge;
    }

    public ZCPageGauge getPageGauge() {
        return pageGauge;
    }
    
    /**
     * Null means the column has no background image; the column never creates one itself.
     */
    public void setBackgroundImage(BackgroundImage backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public BackgroundImage getBackgroundImage() {
        return backgroundImage;
    }
    
    public void setOverlayColor(int color) {
        this.overlayColor = color;
    }
    
    public int getOverlayColor() {
        return this.overlayColor;
    }

}
