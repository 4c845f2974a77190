/*
 * Holds one notification's data and lets Android carry it between components as a Parcel. The
 * public constructor sets the six core fields, setters fill in the link names, ids and display
 * options afterwards, and getters read them back. writeToParcel and the Parcel constructor must
 * list the carried fields in the same order, because a Parcel holds values by position and not by
 * name. Fields that writeToParcel does not write keep their declared defaults in a copy read from
 * a Parcel.
 */
package com.zoho.creator.framework.model.components;

import android.os.Parcel;
import android.os.Parcelable;

public class ZCNotification implements Parcelable {

    /**
     * Both type codes and themeColor start at 1 and componentType at 2, so an object that is never
     * configured still holds a value here rather than zero.
     */
    private short notificationType = 1;
    private short notificationDisplayType = 1;
    /**
     * The core text fields start as empty strings, while the optional link and id fields below
     * start as null until a setter fills them.
     */
    private String rfID = "";
    private String appOwnerName = "";
    private String notificationMessage = "";
    private String title = "";
    private String timeStamp = "";
    private String applicationType = null;
    private String appId = null;
    private String appLinkName = null;
    private int themeColor = 1;
    private String compLinkName = null;
    private short componentType = 2;
    private String appDisplayName = null;
    private String recordId =  null;
    private String viewLinkName =  null;
    private String formLinkName =  null;
    private String urlToLoad = null;
    private String customMessage = null;
    private String sharedBy = null;

    /**
     * Android looks up this static field by name to rebuild objects; createFromParcel hands the
     * Parcel to the package-private constructor, and newArray only allocates an empty array of the
     * given size.
     */
    public static final Creator<ZCNotification> CREATOR = new Creator<ZCNotification>() {
        @Override
        public ZCNotification createFromParcel(Parcel in) {
            return new ZCNotification(in);
        }

        @Override
        public ZCNotification[] newArray(int size) {
            return new ZCNotification[size];
        }
    };

    /**
     * Reads must follow writeToParcel exactly: seventeen values, with ints at positions 1 and 10
     * and strings elsewhere; adding a field means adding it at the same position in both methods.
     */
    ZCNotification(Parcel in) {
        // The short was written as an int, so it is read as an int and narrowed back; a value of 1
        // round-trips as 1.
        notificationType = (short) in.readInt();
        rfID = in.readString();
        appOwnerName = in.readString();
        notificationMessage = in.readString();
        title = in.readString();
        timeStamp = in.readString();
        applicationType = in.readString();
        appId = in.readString();
        appLinkName = in.readString();
        themeColor = in.readInt();
        compLinkName = in.readString();
        appDisplayName = in.readString();
        recordId = in.readString();
        viewLinkName = in.readString();
        formLinkName = in.readString();
        sharedBy = in.readString();
        urlToLoad = in.readString();
    }

    /**
     * Only these six fields are set here; every other field keeps its declared default until a
     * setter changes it.
     */
    public ZCNotification(String rfId,String appOwnerName,String notificationMessage,String title,String timeStamp,short notificationType) {
        this.rfID = rfId;
        this.appOwnerName = appOwnerName;
        this.notificationMessage = notificationMessage;
        this.title = title;
        this.timeStamp = timeStamp;
        this.notificationType = notificationType;
    }

    public String toString() {
        // Joins three fields with colons, for example title "Hi", message "Done" and timeStamp
        // "t1" give "Hi:Done:t1".
        return (this.title + ":" + this.notificationMessage + ":" + this.timeStamp);
    }

    public String getRfID() {
        return this.rfID;
    }

    public String getAppOwnerName() {
        return this.appOwnerName;
    }

    public String getNotificationMessage() {
        return this.notificationMessage;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public void setCompLinkName(String compLinkName) {
        this.compLinkName = compLinkName;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setApplicationType(String appType) {
        applicationType = appType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppDisplayName(String appDispName) {
        appDisplayName = appDispName;
    }

    public void setViewLinkName(String viewLinkName) {
        this.viewLinkName = viewLinkName;
    }

    public void setFormLinkName(String formLinkName) {
        this.formLinkName = formLinkName;
    }

    public short getNotificationType() {
        return notificationType;
    }

    @Deprecated
    public String getAppId() {
        return appId;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public String getCompLinkName() {
        return compLinkName;
    }

    public String getFormLinkName() {
        return formLinkName;
    }

    public String getViewLinkName() {
        return viewLinkName;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getThemeColor() {
        return themeColor;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int flags) {
        // The short widens to an int because Parcel has no short writer; the constructor narrows
        // it back.
        arg0.writeInt(notificationType);
        arg0.writeString(rfID);
        arg0.writeString(appOwnerName);
        arg0.writeString(notificationMessage);
        arg0.writeString(title);
        arg0.writeString(timeStamp);
        arg0.writeString(applicationType);
        arg0.writeString(appId);
        arg0.writeString(appLinkName);
        arg0.writeInt(themeColor);
        arg0.writeString(compLinkName);
        arg0.writeString(appDisplayName);
        arg0.writeString(recordId);
        arg0.writeString(viewLinkName);
        arg0.writeString(formLinkName);
        arg0.writeString(sharedBy);
        arg0.writeString(urlToLoad);
    }

    public void setUrlToLoad(String urlToLoad) {
        this.urlToLoad = urlToLoad;
    }

    public String getUrlToLoad() {
        return this.urlToLoad;
    }

    public void setComponentType(short componentType) {
        this.componentType = componentType;
    }

    public void setCustomMessage(String smallVersionOfMessage) {
        this.customMessage = smallVersionOfMessage;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setNotificationDisplayType(short notificationDisplayType){
        this.notificationDisplayType = notificationDisplayType;
    }

}
