/*
 * Describes one tab. The constructor supplies its id, name, layout type and auto-add flag, and
 * setters supply its component cells and custom-layout flag afterwards.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.List;

public class ZCTab {

	private long tabLayoutid = -1;
	private String tabName = null;
	private int tabLayoutType = 1;
	private List<ZCRow> rows = new ArrayList<ZCRow>();
	private boolean isAutoAddToTab = true;
	/**
	 * Starts as an empty list, so getComponents returns a non-null list until setComponents is
	 * given null.
	 */
	private List<ZCCell> components = new ArrayList<ZCCell>();
    private boolean isCustomLayout = false;
    private String customLayoutXML = "";
    private String customLayoutId = "";
	
	public ZCTab(long tabLayoutid, String tabName, int tabLayoutType, boolean isAutoAddToTab){
		this.tabLayoutid = tabLayoutid;
		this.tabName = tabName;
		this.tabLayoutType = tabLayoutType;
		this.isAutoAddToTab = isAutoAddToTab;
	}
	
	public String getTabName(){
		return tabName;
	}
	
	public int getTabLayoutType(){
		return tabLayoutType;
	}
	
	/**
	 * Replaces the list reference; the previous list is left unmodified.
	 */
	public void setComponents(List<ZCCell> components) {
		this.components = components;
	}
	
	public List<ZCCell> getComponents(){
		return components;
	}

    public boolean isCustomLayout() {
        return isCustomLayout;
    }

    public void setCustomLayout(boolean customLayout) {
        this.isCustomLayout = customLayout;
    }

    public String getCustomLayoutXML() {
        return customLayoutXML;
    }
	
	
	
}
