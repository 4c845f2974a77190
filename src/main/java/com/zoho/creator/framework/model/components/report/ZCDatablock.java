/*
 * Holds the settings of one datablock in a report: its title, identifier, view link name and ID,
 * layout and block types, and record actions keyed by integer. The constructor fills these. The
 * custom layout XML node, field name list, header flag and app, form and related field names start
 * empty or false and are filled afterwards through setters.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Node;

/**
 * This class provides to store datablock data
 */

public class ZCDatablock{
	
	private String title = "";
	
	private String identifier = "";
	
	private String viewLinkName = "";
	
	private long viewID = -1L;
	
	private int blockType = -1;
	
	private int layoutType = -1;
	
	private HashMap<Integer, ZCRecordAction> datablockActionsMap = new HashMap<Integer, ZCRecordAction>();
	
	private Node customLayoutXmlNode = null;
	
	private List<String> datablockFieldsStringList = new ArrayList<String>();
	
	private boolean isHeaderEnabled = false;
	
	private String appLinkName =  "";
	
	private String formLinkName = "";
	
	private String relatedFieldName = "";
	
	/**
	 * Note the argument order: layoutType comes before blockType. The field defaults above are
	 * always replaced by these arguments.
	 */
	public ZCDatablock(String title, String identifier, String viewLinkName, Long viewID, int layoutType, int blockType, HashMap<Integer, ZCRecordAction> datablockActionsMap){
		this.title = title;
		this.identifier = identifier;
		this.viewLinkName = viewLinkName;
		// The boxed Long is unboxed into the primitive field, so passing null throws a
		// NullPointerException.
		this.viewID = viewID;
		this.layoutType = layoutType;
		this.blockType = blockType;
		// Stores the caller's map itself, not a copy, so later changes to it by either side are
		// shared. A null argument replaces the default empty map with null.
		this.datablockActionsMap = datablockActionsMap;
	}
	
	public String getTitle() {
		return title;
	}

	public String getIdentifier() {
		return identifier;
	}
	
	public long getViewID() {
		return viewID;
	}

	public int getLayoutType() {
		return layoutType;
	}

	/**
	 * Returns the stored map itself, so callers that modify it change this datablock's actions.
	 */
	public HashMap<Integer, ZCRecordAction> getDatablockActionsMap() {
		return datablockActionsMap;
	}

	public void setCustomLayoutXmlNode(Node customLayoutXmlNode) {
		this.customLayoutXmlNode = customLayoutXmlNode;
	}

	public int getBlockType() {
		return blockType;
	}

	public Node getCustomLayoutXmlNode() {
		return customLayoutXmlNode;
	}

	/**
	 * Returns the live list, which is the one passed to the setter if the setter was called.
	 */
	public List<String> getDatablockFieldsStringList() {
		return datablockFieldsStringList;
	}

	public void setDatablockFieldsStringList(List<String> datablockFieldsStringList) {
		this.datablockFieldsStringList = datablockFieldsStringList;
	}

	public boolean isHeaderEnabled() {
		return isHeaderEnabled;
	}

	public void setHeaderEnabled(boolean isHeaderEnabled) {
		this.isHeaderEnabled = isHeaderEnabled;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getRelatedFieldName() {
		return relatedFieldName;
	}

	public void setRelatedFieldName(String relatedFieldName) {
		this.relatedFieldName = relatedFieldName;
	}
}
