/*
 * Holds one record of an accessed app component: its app and component names, owner, type, access
 * timestamp and an offline flag. On request the timestamp becomes a 12-hour clock string, a
 * year-first date or a day-first date. Any stored component properties in JSON form are copied
 * onto a ZCComponent, but only when they are non-empty.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccessedComponents {
	private String appName;
	private String appLinkName;
	private String componentName;
	private String componentLinkName;
	private String appOwner;
	private Timestamp timeStamp;
	private ZCComponentType componentType;
	private boolean isStoredOffline = false;
	/**
	 * Shared by all instances and used only by getDateValue, which gives a year-first date that
	 * sorts as text.
	 */
	private static final SimpleDateFormat DATE_FORMAT_FOR_DATE_VALUE_PARSING = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Raw JSON text of component properties; null or empty means nothing is applied.
	 */
	private String componentSpecificProperties = null;

	public AccessedComponents(String appName, String appLinkName,
			String componentName, String componentLinkName, String appOwner,ZCComponentType type, Timestamp stamp, String componentSpecificProperties) {
		this.appName = appName;
		this.appLinkName = appLinkName;
		this.componentName = componentName;
		this.componentLinkName = componentLinkName;
		this.appOwner = appOwner;
		this.componentType = type;
		this.timeStamp = stamp;
		this.componentSpecificProperties = componentSpecificProperties;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public String getComponentName() {
		return componentName;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}

	public String getAppOwner() {
		return appOwner;
	}

	public ZCComponentType getComponentType() {
		return componentType;
	}

	/**
	 * Builds a 12-hour time from the hour and minute of the timestamp in the default time zone.
	 * For example, 13:05 gives 01:05 PM and 00:30 gives 12:30 AM.
	 */
	public String getTime() {
		String timeValue = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(timeStamp);

		// Hour of day taken from the "EEE MMM dd HH:mm:ss ..." form of Date.toString()
		int amPmNotation = Integer.parseInt(cal.getTime().toString().substring(11, 13));
		int hr = 0;
		// Hours 12 to 23 lose 12, and noon stays 12 instead of becoming 0.
		if(amPmNotation >= 12){
			hr = amPmNotation - 12;
			if(hr == 0){
				hr = 12;
			}
			timeValue = "PM";
		} else if(amPmNotation >= 12){
			timeValue = null;
		} else {
			// Hour 0 (midnight) is shown as 12 AM.
			if(amPmNotation != 0){
				timeValue = "AM";
				hr = amPmNotation;
			} else {
				timeValue = "AM";
				hr = 12;
			}
		}

		String hrString = "";
		// Pads single-digit hours to two digits, so 9 becomes 09.
		if (hr < 10) {
			hrString = "0" + hr;
		}else {
			hrString = "" + hr;
		}
		// Characters 13 to 16 of Date.toString() are the colon and the minutes, for example :05.
		String timeString = hrString
				+ cal.getTime().toString().substring(13, 16) +" "+ timeValue;
		return timeString;
	}

	public String getDateValue() {
			Date date = new Date(timeStamp.getTime());
			return DATE_FORMAT_FOR_DATE_VALUE_PARSING.format(date);
			
	}

	/**
	 * Builds a new day-first formatter on every call instead of using the shared one.
	 */
	public String getDateValueInNormalDateFormat() {
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date(timeStamp.getTime()));
	}

	public boolean isStoredOffline() {
		return isStoredOffline;
	}

	public void setStoredOffline(boolean storedOffline) {
		isStoredOffline = storedOffline;
	}
	/**
	 * Does nothing when no properties were stored, so the component is left unchanged.
	 */
	public void setComponentSpecificPropertiesInZCComponent(ZCComponent zcComponent){
		if(componentSpecificProperties != null && !componentSpecificProperties.isEmpty()){
			ZCComponent.setComponentSpecificPropertiesFromJSON(zcComponent,componentSpecificProperties);
		}

	}
}
