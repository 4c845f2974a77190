package com.zoho.creator.framework.model;

import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A section of an application: a named group of components. Hidden components are kept apart
 * from the shown ones.
 */
public class ZCSection {

	private String appOwner = null;
	private String appLinkName = null;
	private String sectionName = null;
	private String sectionLinkName = null;
	private boolean isHidden = false;
	private long sectionID = -1L;
	private Date lastModifiedTime = null;
	private boolean isApprovalTasksSection = false;

	private String unicodeValueForIcon = null;
	private int iconType = 1;
	private String iconClassName = null;

	private List<ZCComponent> components = new ArrayList<ZCComponent>();
	private List<ZCComponent> hiddenComponents = new ArrayList<ZCComponent>();
	private boolean isAllComponentsHidden = false;

	public ZCSection(String appOwner, String appLinkName, String sectionName, String sectionLinkName, boolean isHidden,
			long sectionID, Date lastModifiedTime, boolean isApprovalTasksSection) {
		this.appOwner = appOwner;
		this.appLinkName = appLinkName;
		this.sectionName = sectionName;
		this.sectionLinkName = sectionLinkName;
		this.isHidden = isHidden;
		this.sectionID = sectionID;
		this.lastModifiedTime = lastModifiedTime;
		this.isApprovalTasksSection = isApprovalTasksSection;
	}

	/**
	 * A section built on the device (settings, approvals), not loaded from the server.
	 */
	public ZCSection(String sectionName, String sectionLinkName, String appOwner, String appLinkName) {
		this(appOwner, appLinkName, sectionName, sectionLinkName, false, -1L, null, false);
	}

	public String getAppOwner() {
		return appOwner;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getSectionLinkName() {
		return sectionLinkName;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public long getSectionID() {
		return sectionID;
	}

	public void setSectionID(long sectionID) {
		this.sectionID = sectionID;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public boolean isApprovalTasksSection() {
		return isApprovalTasksSection;
	}

	public void setApprovalTasksSection(boolean isApprovalTasksSection) {
		this.isApprovalTasksSection = isApprovalTasksSection;
	}

	public void setIconUnicodeValue(String icon, int iconType) {
		this.unicodeValueForIcon = icon;
		this.iconType = iconType;
	}

	public String getUnicodeValueForIcon() {
		return ZCComponent.getUnicodeValueForIcon(unicodeValueForIcon, iconType);
	}

	public int getIconType() {
		return iconType;
	}

	public String getIconClassName() {
		return iconClassName;
	}

	public void setIconClassName(String iconClassName) {
		this.iconClassName = iconClassName;
	}

	public void addComponents(List<ZCComponent> components) {
		this.components.addAll(components);
	}

	/**
	 * A copy of the shown components: changing the list leaves the section as it is, while the
	 * components themselves are the section's own.
	 */
	public List<ZCComponent> getComponents() {
		return new ArrayList<ZCComponent>(components);
	}

	/**
	 * The section's own list of shown components.
	 */
	public List<ZCComponent> getComponentsWithSameInstance() {
		return components;
	}

	public int getComponentsCount() {
		return components.size();
	}

	public List<ZCComponent> getHiddenComponents() {
		return hiddenComponents;
	}

	public void setHiddenComponents(List<ZCComponent> hiddenComponents) {
		this.hiddenComponents = hiddenComponents;
	}

	public boolean isAllComponentsHidden() {
		return isAllComponentsHidden;
	}

	public void setAllComponentsHidden(boolean isAllComponentsHidden) {
		this.isAllComponentsHidden = isAllComponentsHidden;
	}
}
