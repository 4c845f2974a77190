/*
 * Runs as a background thread that reads the first record of an announcement report and saves its
 * message, button text, button link and version-targeting flags to the given SharedPreferences.
 * The report is built and fetched through the static getRecords call, and any failure in either
 * step ends the run without touching preferences. The Android_Versions choices decide the
 * showToAll and show flags against the app version passed to the constructor. Values are written
 * only when the record id differs from the one stored under announcementRecId, so repeated runs on
 * the same record change nothing.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.List;

class AnnouncementFetchThread extends Thread {

	/**
	 * Compared case-sensitively with each Android_Versions choice value to set the show flag.
	 */
	String appVersion = "";
	Context context;
	
	/**
	 * When null, the record is still fetched and parsed but nothing is saved.
	 */
	SharedPreferences sharedPreference;

	AnnouncementFetchThread(String appVersion, SharedPreferences preference, Context context){
		this.appVersion = appVersion;
		this.sharedPreference = preference;
		this.context = context;
	}
	
	@Override
	public void run() {
		List<ZCRecord> records = null;
		ZCReport zcReport = null;
		try {
			// If construction throws, zcReport stays null and the fetch below is skipped.
			zcReport = new ZCReport("sampleowner", "mobile-users-stats", ZCComponentType.REPORT, "Announcement_Report", "Announcement_Report");
			zcReport.setInternalComponent(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(zcReport!=null){
			try {
				// A ZCException or CloneNotSupportedException leaves records null, so nothing is
				// saved.
				records = ZOHOCreator.getRecords(zcReport, MobileUtil.isNetworkAvailable(context), zcReport, 50);
			} catch (ZCException e) {
				e.printStackTrace();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		if(records!=null && records.size()>0){
			// Only the first returned record is read; any further records are ignored.
			ZCRecord zcRecord = records.get(0);
			List<ZCRecordValue> values = zcRecord.getValues();
			long recordId = zcRecord.getRecordId();
			
			String message = "";
			String buttonText = "";
			String buttonLink = "";
			boolean isShowToAll = false;
			boolean isShow = false;
			// Field names must match exactly; unmatched fields are ignored, and a repeated field
			// name keeps its last value.
			for(int i=0; i<values.size(); i++){
				ZCRecordValue zcRecValue = values.get(i);
				if(zcRecValue.getField().getFieldName().equals("Message")){
					message = zcRecValue.getValue();
					continue;
				}
				
				if(zcRecValue.getField().getFieldName().equals("Button_Text")){
					buttonText = zcRecValue.getValue();
					continue;
				}
				
				if(zcRecValue.getField().getFieldName().equals("Button_Link")){
					buttonLink = zcRecValue.getValue();
					continue;
				}
				
				if(zcRecValue.getField().getFieldName().equals("Android_Versions")){
					List choices = zcRecValue.getChoiceValues();
					// Stops at the first choice that is "all" in any case or equals appVersion, so
					// only one flag is set; with choices ["all", "5.0"] and version "5.0",
					// showToAll becomes true and show stays false.
					for(int j=0; j<choices.size(); j++){
						ZCChoice zcChoice = (ZCChoice) choices.get(j);
						String choiceValue = zcChoice.getValue();
						if(choiceValue.equalsIgnoreCase("all")){
							isShowToAll = true;
							break;
						}
						if(choiceValue.equals(appVersion)){
							isShow = true;
							break;
						}
					}
				}
			}
			
			// Only store the announcement if it differs from the one already saved
			if(sharedPreference!=null){
				// The -1 default means a first run stores any record whose id is not -1.
				long storedRecId = sharedPreference.getLong("announcementRecId", -1);
				if(storedRecId != recordId){
					SharedPreferences.Editor sharedPreferenceEditor = sharedPreference.edit();
					sharedPreferenceEditor.putLong("announcementRecId", recordId);
					sharedPreferenceEditor.putString("message", message);
					sharedPreferenceEditor.putString("button_Text", buttonText);
					sharedPreferenceEditor.putBoolean("showToAll", isShowToAll);
					sharedPreferenceEditor.putBoolean("show", isShow);
					sharedPreferenceEditor.putString("button_Link", buttonLink);
					// commit writes synchronously, which is acceptable here because this runs off
					// the UI thread.
					sharedPreferenceEditor.commit();
				} 
			}
		}
	}

}
