/*
 * Holds one application section's identity, icon and its shown and hidden component lists, and
 * carries them across a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Icon text is stored as given and
 * only turned into a glyph when read, through the converter ZCComponent shares. getComponents
 * hands out a copy, while getComponentsWithSameInstance and getHiddenComponents hand out the live
 * lists, so changes made through those two alter the section.
 */
package com.zoho.creator.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.creator.framework.model.components.ZCComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A section of an application: a named group of components. Hidden components are kept apart
 * from the shown ones. Parcelable with its components, so that a screen can keep it.
 */
public class ZCSection implements Parcelable {

	private String appOwner = null;
	private String appLinkName = null;
	private String sectionName = null;
	private String sectionLinkName = null;
	private boolean isHidden = false;
	/**
	 * -1 marks a section with no server id, which is what the device-built constructor gives.
	 */
	private long sectionID = -1L;
	private Date lastModifiedTime = null;
	private boolean isApprovalTasksSection = false;

	private String unicodeValueForIcon = null;
	/**
	 * With type 1, unicodeValueForIcon holds a hexadecimal code point, such as "e6a1", which is
	 * read back as the single character U+E6A1; any other type keeps the text as given.
	 */
	private int iconType = 1;
	private String iconClassName = null;

	/**
	 * Both lists start empty, so parcelling and counting work before any components are added.
	 */
	private List<ZCComponent> components = new ArrayList<ZCComponent>();
	private List<ZCComponent> hiddenComponents = new ArrayList<ZCComponent>();
	private boolean isAllComponentsHidden = false;

	public static final Parcelable.Creator<ZCSection> CREATOR = new Parcelable.Creator<ZCSection>() {
		public ZCSection createFromParcel(Parcel in) {
			return new ZCSection(in);
		}

		public ZCSection[] newArray(int size) {
			return new ZCSection[size];
		}
	};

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
		// The argument order differs from the full constructor: the section's names come first
		// here, the owner and application link name last. The section is shown (not hidden), has
		// id -1 and has no modification time.
		this(appOwner, appLinkName, sectionName, sectionLinkName, false, -1L, null, false);
	}

	protected ZCSection(Parcel in) {
		appOwner = in.readString();
		appLinkName = in.readString();
		sectionName = in.readString();
		sectionLinkName = in.readString();
		isHidden = in.readByte() != 0;
		sectionID = in.readLong();
		// -1 stands for no time, matching what writeToParcel writes for a null lastModifiedTime.
		long time = in.readLong();
		lastModifiedTime = time == -1L ? null : new Date(time);
		isApprovalTasksSection = in.readByte() != 0;
		unicodeValueForIcon = in.readString();
		iconType = in.readInt();
		iconClassName = in.readString();
		// Fills the empty lists made by the field initializers, shown components first and hidden
		// second, the same order writeToParcel uses.
		in.readTypedList(components, ZCComponent.CREATOR);
		in.readTypedList(hiddenComponents, ZCComponent.CREATOR);
		isAllComponentsHidden = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appOwner);
		dest.writeString(appLinkName);
		dest.writeString(sectionName);
		dest.writeString(sectionLinkName);
		dest.writeByte((byte) (isHidden ? 1 : 0));
		dest.writeLong(sectionID);
		// A null time is written as -1 so that the long slot is always present and later fields
		// stay aligned.
		dest.writeLong(lastModifiedTime == null ? -1L : lastModifiedTime.getTime());
		dest.writeByte((byte) (isApprovalTasksSection ? 1 : 0));
		dest.writeString(unicodeValueForIcon);
		dest.writeInt(iconType);
		dest.writeString(iconClassName);
		dest.writeTypedList(components);
		dest.writeTypedList(hiddenComponents);
		dest.writeByte((byte) (isAllComponentsHidden ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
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

	public void setSectionID(long sectionID) {
		this.sectionID = sectionID;
	}

	public boolean isApprovalTasksSection() {
		return isApprovalTasksSection;
	}

	public void setIconUnicodeValue(String icon, int iconType) {
		this.unicodeValueForIcon = icon;
		this.iconType = iconType;
	}

	public String getUnicodeValueForIcon() {
		// Converted on every call. A code point that cannot be parsed comes back as the raw text.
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
		// Appends the references as they are, with no check for duplicates.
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
		// The live list, unlike getComponents.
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
