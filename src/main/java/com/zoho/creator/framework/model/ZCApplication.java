/*
 * Holds one application's identity and display settings and passes it between Android components
 * as a Parcelable. Only 15 values cross the parcel: owner, name, link name, date format, time
 * zone, privacy flag, created time, theme color, ID, category, icon type, icon text, shared group
 * name, installation task ID and response theme color. Every other field returns to its declared
 * default on the receiving side. ZCGalleryApplication appends its own fields after these.
 */
package com.zoho.creator.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ZCApplication implements Parcelable {

	private String appOwner = null;
	private String appName = null;
	private String appLinkName = null;

	private String dateFormat = "";
	private String timeZone = "";

	private boolean isPrivate = true;
	private Date createdTime = null;
	private String createdBy = null;
	private String createdWorkspaceName = null;
	private int entriesCount = 0;

	private int appIconType = 3;
	private String appIconText = "";
	/**
	 * Boxed, but only ever assigned from long values, so unboxing it in getApplicationID and
	 * writeToParcel never meets null.
	 */
	private Long applicationID = -1L;
	private int category = 1;
	private String appSharedGroupName = null;
	private int applicationDomain = 1;
	private int fontSize = 16;
	private int fontSizeLevel = 3;

	private int actualThemeColor = 1;
	/**
	 * Copied from actualThemeColor once at construction, so both start at 1. A later
	 * setActualThemeColor leaves themeColor and appThemeColorFromResponse unchanged.
	 */
	private int themeColor = actualThemeColor;
	private String font = "Default";

	private int appThemeColorFromResponse = actualThemeColor;
	private String installationTaskId = null;
	private String errorMessage = null;
	private boolean isAppInstalledSuccessfully = false;
	private ZCTranslation translation;

	private boolean isAdmin = false;

	/**
	 * Lets Android rebuild instances from a parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ZCApplication> CREATOR = new Parcelable.Creator<ZCApplication>() {
        public ZCApplication createFromParcel(Parcel in) {
            return new ZCApplication(in);
        }

        public ZCApplication[] newArray(int size) {
            return new ZCApplication[size];
        }
    };


	@Override
	public int describeContents() {
		return 0;
	}

	public String getAppOwner(){
		return appOwner;
	}

	public String getAppLinkName(){
		return appLinkName;
	}

	public Date getCreatedTime(){
		return createdTime;
	}

	public String getAppName(){
		return appName;
	}


	/**
	 * Leaves every other field at its declared default, for example applicationID -1 and
	 * themeColor 1.
	 */
	public ZCApplication(String appOwner, String appName, String appLinkName, boolean isPrivate, Date createdTime) {
		this.appOwner = appOwner;
		this.appName = appName;
		this.appLinkName = appLinkName;
		this.isPrivate = isPrivate;
		this.createdTime = createdTime;
	}

	public ZCApplication(Parcel in){
		appOwner = in.readString();
		appName = in.readString();
		appLinkName = in.readString();
		dateFormat = in.readString();
		timeZone = in.readString();
		// One byte stands for the boolean, and any non-zero value reads back as true.
		isPrivate = in.readByte() != 0;
		// A null createdTime was written as 0, so it reads back as new Date(0), the epoch, and not
		// as null.
		createdTime = new Date(in.readLong());
		themeColor = in.readInt();
		applicationID = in.readLong();
		category = in.readInt();
		appIconType = in.readInt();
		appIconText = in.readString();
		appSharedGroupName = in.readString();
		installationTaskId = in.readString();
		appThemeColorFromResponse = in.readInt();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appOwner);
		dest.writeString(appName);
		dest.writeString(appLinkName);
		dest.writeString(dateFormat);
		dest.writeString(timeZone);
		dest.writeByte((byte) (isPrivate ? 1 : 0));
		if(createdTime != null){
			dest.writeLong(createdTime.getTime());
		}else{
			dest.writeLong(0);
		}
		dest.writeInt(themeColor);
		dest.writeLong(applicationID);
		dest.writeInt(category);
		dest.writeInt(appIconType);
		dest.writeString(appIconText);
		dest.writeString(appSharedGroupName);
		dest.writeString(installationTaskId);
		dest.writeInt(appThemeColorFromResponse);
	}

	@Override
	public String toString(){
		// Example: appName Sales, link sales_app, owner owner1, private, null createdTime gives
		// "Sales : sales_app : owner1 : null : true".
		StringBuilder buff = new StringBuilder();
		buff.append(appName);
		buff.append(" : ");//NO I18N
		buff.append(appLinkName);
		buff.append(" : ");//NO I18N
		buff.append(appOwner);
		buff.append(" : ");//NO I18N
		buff.append(createdTime);
		buff.append(" : ");//NO I18N
		buff.append(isPrivate);
		return buff.toString();
	}

	public int getThemeColor() {
		return themeColor;
	}

	public void setThemeColor(int themeColor) {
		this.themeColor = themeColor;
	}

	public int getActualThemeColor() {
		return actualThemeColor;
	}

	public void setActualThemeColor(int themeColor) {
		this.actualThemeColor = themeColor;
	}

	public int getAppIconType() {
		return appIconType;
	}

	public String getAppIconText() {
		return appIconText;
	}

	public long getApplicationID() {
		return applicationID;
	}

	public void setApplicationID(long appId) {
		this.applicationID = appId;
	}

	public void setAppIconText(String text) {
		this.appIconText = text;
	}

	public void setAppIconType(int type) {
		this.appIconType = type;
	}

	public void setAppCategory(int category) {
		this.category = category;
	}

	public int getAppCategory() {
		return category;
	}

	public void setAppSharedGroupName(String name) {
		this.appSharedGroupName = name;
	}

	public String getAppSharedGroupName() {
		return appSharedGroupName;
	}

	/**
	 * Font size, level and name live only in memory and reset to 16, 3 and "Default" after
	 * unparcelling.
	 */
	@Deprecated
	public int getFontSize() {
		return fontSize;
	}

	@Deprecated
	public String getFont() {
		return font;
	}
	
	@Deprecated
	public void setFont(String fontName) {
		this.font = fontName;
	}

	@Deprecated
	public int getFontSizeLevel() {
		return fontSizeLevel;
	}

	@Deprecated
	public void setFontSize(int fontLevel, int fontSize) {
		this.fontSizeLevel = fontLevel;
		this.fontSize = fontSize;
	}

	@Deprecated
	public void setThemeColorFromResponse(
			int actualThemeColorInResponse) {
		this.appThemeColorFromResponse = actualThemeColorInResponse;
	}

	@Deprecated
	public int getThemeColorFromResponse() {
		return appThemeColorFromResponse;
	}

	/**
	 * Returns Installation Task Id, if any task is running to install gallery
	 * application.
	 * 
	 * @return Installation Task Id
	 */
	public String getInstallationTaskId() {
		return installationTaskId;
	}

	/**
	 * Set Installation id, if gallery application installation is running.
	 * 
	 * @param installationTaskId Installation Task Id.
	 */
	public void setInstallationTaskId(String installationTaskId) {
		this.installationTaskId = installationTaskId;
	}

	/**
	 * Set error message for failed application installation task.
	 * 
	 * @param errorMessage error message for failed application installation task.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Get error message for failed application installation task.
	 * 
	 * @return Error message for failed application installation task.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Not parcelled, so a copy rebuilt from a parcel reports 1.
	 */
	private int sectionListLayoutType = 1;

	public void setSectionListLayoutType(int sectionListLayoutType) {
		this.sectionListLayoutType = sectionListLayoutType;
	}

	public int getSectionListLayoutType() {
		return sectionListLayoutType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public ZCTranslation getTranslation() {
		return this.translation;
	}
	
	public void setTranslation(ZCTranslation translation) {
		this.translation = translation;
	}
	
	public void setOfflineSupported(boolean isOfflineSupported) {
		this.isOfflineSupported = isOfflineSupported;
	}
	
	public boolean isOfflineSupported() {
		return isOfflineSupported;
	}

	/**
	 * Declared below its accessors, which Java permits. It starts false and is not parcelled.
	 */
	private boolean isOfflineSupported = false;
	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}



}
