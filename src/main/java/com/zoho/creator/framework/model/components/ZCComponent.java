package com.zoho.creator.framework.model.components;

import android.os.Parcel;
import android.os.Parcelable;

import com.zoho.creator.framework.model.components.page.ZCHtmlTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One component of an application: a form, a report of any kind, or a page. It carries where the
 * component lives (owner, application, link name), how it is opened (query string, inline and
 * internal flags, map and calendar settings) and its offline state. Parcelable so that screens can
 * hand it to each other; the open-url list, the html tag and the offline storage state are not
 * parcelled.
 */
public class ZCComponent implements Parcelable {

	private String appOwner = null;
	private String appLinkName = null;
	private String appDisplayName = null;
	private ZCComponentType type = null;
	private String componentName = null;
	private String componentLinkName = null;
	private int sequenceNumber = -1;
	private long componentID = -1L;
	private long componentLastModifiedTime = -1L;
	private String queryString = null;

	private boolean isInlineComponent = false;
	private boolean isZMLInlineComponent = false;
	private boolean isInternalComponent = false;
	private boolean isStateLessForm = false;
	private boolean isComponentHidden = false;
	private boolean isNotificationEnabled = false;

	private String unicodeValueForIcon = null;
	private int iconType = 1;
	private String iconClassName = null;

	/**
	 * The day a calendar opens on, as the server gives it ("yyyy-MM-dd"); null for today.
	 */
	public String defaultDate = null;
	private int calendarType = 2;

	private boolean isCustomLocation = false;
	private double latitude = 0d;
	private double longitude = 0d;
	private String mapRadius = "100";
	private int distanceUnit = 1;

	private ZCHtmlTag zcHtmlTag = null;
	private List<ZCOpenUrl> openUrlList = new ArrayList<ZCOpenUrl>();

	private boolean isStoredInOffline = false;
	private boolean shouldStoredInOffline = false;
	private String offlineStoredTableName = null;
	private String offlineFormLinkName = null;
	private int offlineEntriesCount = 0;

	public static final Parcelable.Creator<ZCComponent> CREATOR = new Parcelable.Creator<ZCComponent>() {
		public ZCComponent createFromParcel(Parcel in) {
			return new ZCComponent(in);
		}

		public ZCComponent[] newArray(int size) {
			return new ZCComponent[size];
		}
	};

	public ZCComponent(String appOwner, String appLinkName, ZCComponentType type, String componentName, String componentLinkName, int sequenceNumber) {
		this.appOwner = appOwner;
		this.appLinkName = appLinkName;
		this.type = type;
		this.componentName = componentName;
		this.componentLinkName = componentLinkName;
		this.sequenceNumber = sequenceNumber;
	}

	public ZCComponent(String appOwner, String appLinkName, ZCComponentType type, String componentName, String componentLinkName, int sequenceNumber, String queryString) {
		this(appOwner, appLinkName, type, componentName, componentLinkName, sequenceNumber);
		this.queryString = queryString;
	}

	protected ZCComponent(Parcel in) {
		appOwner = in.readString();
		appLinkName = in.readString();
		appDisplayName = in.readString();
		String typeName = in.readString();
		type = typeName == null ? null : ZCComponentType.valueOf(typeName);
		componentName = in.readString();
		componentLinkName = in.readString();
		sequenceNumber = in.readInt();
		componentID = in.readLong();
		componentLastModifiedTime = in.readLong();
		queryString = in.readString();
		isInlineComponent = in.readByte() != 0;
		isZMLInlineComponent = in.readByte() != 0;
		isInternalComponent = in.readByte() != 0;
		isStateLessForm = in.readByte() != 0;
		isComponentHidden = in.readByte() != 0;
		isNotificationEnabled = in.readByte() != 0;
		unicodeValueForIcon = in.readString();
		iconType = in.readInt();
		iconClassName = in.readString();
		defaultDate = in.readString();
		calendarType = in.readInt();
		isCustomLocation = in.readByte() != 0;
		latitude = in.readDouble();
		longitude = in.readDouble();
		mapRadius = in.readString();
		distanceUnit = in.readInt();
		offlineFormLinkName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appOwner);
		dest.writeString(appLinkName);
		dest.writeString(appDisplayName);
		dest.writeString(type == null ? null : type.name());
		dest.writeString(componentName);
		dest.writeString(componentLinkName);
		dest.writeInt(sequenceNumber);
		dest.writeLong(componentID);
		dest.writeLong(componentLastModifiedTime);
		dest.writeString(queryString);
		dest.writeByte((byte) (isInlineComponent ? 1 : 0));
		dest.writeByte((byte) (isZMLInlineComponent ? 1 : 0));
		dest.writeByte((byte) (isInternalComponent ? 1 : 0));
		dest.writeByte((byte) (isStateLessForm ? 1 : 0));
		dest.writeByte((byte) (isComponentHidden ? 1 : 0));
		dest.writeByte((byte) (isNotificationEnabled ? 1 : 0));
		dest.writeString(unicodeValueForIcon);
		dest.writeInt(iconType);
		dest.writeString(iconClassName);
		dest.writeString(defaultDate);
		dest.writeInt(calendarType);
		dest.writeByte((byte) (isCustomLocation ? 1 : 0));
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(mapRadius);
		dest.writeInt(distanceUnit);
		dest.writeString(offlineFormLinkName);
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

	/**
	 * The display name of the application; null when none was set.
	 */
	public String getAppDisplayName() {
		return appDisplayName;
	}

	public void setAppDisplayName(String appDisplayName) {
		this.appDisplayName = appDisplayName;
	}

	public ZCComponentType getType() {
		return type;
	}

	public void setType(ZCComponentType type) {
		this.type = type;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}

	public long getComponentID() {
		return componentID;
	}

	public void setComponentID(long componentID) {
		this.componentID = componentID;
	}

	public long getComponentLastModifiedTime() {
		return componentLastModifiedTime;
	}

	public void setComponentLastModifiedTime(long componentLastModifiedTime) {
		this.componentLastModifiedTime = componentLastModifiedTime;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	/**
	 * The page a form goes to after it is submitted: the "zc_NextUrl" parameter of its query
	 * string, or "" when there is none.
	 */
	public String getFormZCNextUrl() {
		if (queryString != null) {
			String[] params = queryString.split("&");
			for (String param : params) {
				int index = param.indexOf('=');
				if (index > 0 && param.substring(0, index).equals("zc_NextUrl")) {
					return param.substring(index + 1);
				}
			}
		}
		return "";
	}

	public boolean isInlineComponent() {
		return isInlineComponent;
	}

	public void setInlineComponent(boolean isInlineComponent) {
		this.isInlineComponent = isInlineComponent;
	}

	public boolean isZMLInlineComponent() {
		return isZMLInlineComponent;
	}

	public void setZMLInlineComponent(boolean isZMLInlineComponent) {
		this.isZMLInlineComponent = isZMLInlineComponent;
	}

	public boolean isInternalComponent() {
		return isInternalComponent;
	}

	public void setInternalComponent(boolean isInternalComponent) {
		this.isInternalComponent = isInternalComponent;
	}

	public boolean isStateLessForm() {
		return isStateLessForm;
	}

	public void setStateLessForm(boolean isStateLessForm) {
		this.isStateLessForm = isStateLessForm;
	}

	public boolean isComponentHidden() {
		return isComponentHidden;
	}

	public void setIsComponentHidden(boolean isComponentHidden) {
		this.isComponentHidden = isComponentHidden;
	}

	public boolean isNotificationEnabled() {
		return isNotificationEnabled;
	}

	public void setNotificationEnabled(boolean isNotificationEnabled) {
		this.isNotificationEnabled = isNotificationEnabled;
	}

	/**
	 * A report shown as a list of records: list, grid, spreadsheet and summaries. Calendar, map,
	 * kanban and timeline are told apart by their callers.
	 */
	public boolean isReportComponent() {
		return type == ZCComponentType.REPORT || type == ZCComponentType.GRID
				|| type == ZCComponentType.SPREADSHEET || type == ZCComponentType.SUMMARY || type == ZCComponentType.RECORD_SUMMARY;
	}

	public boolean isPageComponent() {
		return type == ZCComponentType.PAGE || type == ZCComponentType.ZML_PAGE;
	}

	public boolean isPivotComponent() {
		return type == ZCComponentType.PIVOT_CHART || type == ZCComponentType.PIVOT_TABLE;
	}

	/**
	 * iconType tells how the icon string is given: 1, a hexadecimal code point of the icon font
	 * (such as "e6a1"); any other type, the icon text itself.
	 */
	public void setIconUnicodeValue(String icon, int iconType) {
		this.unicodeValueForIcon = icon;
		this.iconType = iconType;
	}

	public String getUnicodeValueForIcon() {
		return getUnicodeValueForIcon(unicodeValueForIcon, iconType);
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

	/**
	 * Shared with ZCSection: turns a hexadecimal code point into the character it names; text
	 * that is not one is returned as it is.
	 */
	public static String getUnicodeValueForIcon(String icon, int iconType) {
		if (icon == null || icon.isEmpty() || iconType != 1) {
			return icon;
		}
		try {
			return new String(Character.toChars(Integer.parseInt(icon, 16)));
		} catch (IllegalArgumentException e) {
			return icon;
		}
	}

	/**
	 * The day a calendar opens on, null for today. The day may also be given in milliseconds, or
	 * as a date's own text.
	 */
	public Date getDefaultDate() {
		if (defaultDate == null || defaultDate.isEmpty()) {
			return null;
		}
		try {
			return new Date(Long.parseLong(defaultDate));
		} catch (NumberFormatException e) {
		}
		String[] patterns = {"yyyy-MM-dd", "EEE MMM dd HH:mm:ss zzz yyyy"};
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(defaultDate);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public void setDefaultDate(Date date) {
		this.defaultDate = date == null ? null : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	public int getCalendarType() {
		return calendarType;
	}

	public void setCalendarType(int calendarType) {
		this.calendarType = calendarType;
	}

	public boolean isCustomLocation() {
		return isCustomLocation;
	}

	public void setCustomLocation(boolean isCustomLocation) {
		this.isCustomLocation = isCustomLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMapRadius() {
		return mapRadius;
	}

	public void setMapRadius(String mapRadius) {
		this.mapRadius = mapRadius;
	}

	public int getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(int distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public ZCHtmlTag getZCHtmlTag() {
		return zcHtmlTag;
	}

	public void setZCHtmlTag(ZCHtmlTag zcHtmlTag) {
		this.zcHtmlTag = zcHtmlTag;
	}

	public List<ZCOpenUrl> getOpenUrlList() {
		return openUrlList;
	}

	public void addOpenUrl(ZCOpenUrl openUrl) {
		openUrlList.add(openUrl);
	}

	public void addOpenUrlList(List<ZCOpenUrl> openUrls) {
		openUrlList.addAll(openUrls);
	}

	public boolean isStoredInOffline() {
		return isStoredInOffline;
	}

	public void setStoredInOffline(boolean isStoredInOffline) {
		this.isStoredInOffline = isStoredInOffline;
	}

	public boolean getShouldStoredInOffline() {
		return shouldStoredInOffline;
	}

	public void setShouldStoredInOffline(boolean shouldStoredInOffline) {
		this.shouldStoredInOffline = shouldStoredInOffline;
	}

	public String getOfflineStoredTableName() {
		return offlineStoredTableName;
	}

	public void setOfflineStoredTableName(String offlineStoredTableName) {
		this.offlineStoredTableName = offlineStoredTableName;
	}

	/**
	 * The number of entries of this form waiting on the device to be sent.
	 */
	public int getOfflineEntriesCount() {
		return offlineEntriesCount;
	}

	public void setOfflineEntriesCount(int offlineEntriesCount) {
		this.offlineEntriesCount = offlineEntriesCount;
	}

	/**
	 * The form whose offline entries this component lists, when it lists them; null otherwise.
	 */
	public String getOfflineFormLinkName() {
		return offlineFormLinkName;
	}

	public void setOfflineFormLinkName(String offlineFormLinkName) {
		this.offlineFormLinkName = offlineFormLinkName;
	}

	/**
	 * Restores the properties kept with a recently accessed component, stored as the JSON object
	 * the section list gives a component ("icon_details", "is_stateless", "default_date",
	 * "calendar_type", "is_custom_location", "latitude", "longitude", "radius", "units"). Keys that
	 * are absent leave the component as it is; unreadable JSON changes nothing.
	 */
	public static void setComponentSpecificPropertiesFromJSON(ZCComponent component, String properties) {
		try {
			JSONObject jsonObject = new JSONObject(properties);
			JSONObject iconObject = jsonObject.optJSONObject("icon_details");
			if (iconObject != null) {
				component.setIconUnicodeValue(iconObject.optString("icon", ""), iconObject.optInt("icon_type", 1));
				component.setIconClassName(iconObject.optString("icon_class", null));
			}
			component.setStateLessForm(jsonObject.optBoolean("is_stateless", component.isStateLessForm));
			if (jsonObject.has("default_date")) {
				component.defaultDate = jsonObject.optString("default_date", null);
			}
			component.setCalendarType(jsonObject.optInt("calendar_type", component.calendarType));
			component.setCustomLocation(jsonObject.optBoolean("is_custom_location", component.isCustomLocation));
			component.setLatitude(jsonObject.optDouble("latitude", component.latitude));
			component.setLongitude(jsonObject.optDouble("longitude", component.longitude));
			component.setMapRadius(jsonObject.optString("radius", component.mapRadius));
			component.setDistanceUnit(jsonObject.optInt("units", component.distanceUnit));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
