/*
 * Static helpers behind the offline mode. They decide whether a form may be kept on the device,
 * store its meta in a "_meta.json" file and in the records database reached through
 * ZOHOCreator.getRecordDBHelper(), refresh stored lookup choices, remove stored forms and reports,
 * and rebuild ZCRecordValue objects from stored strings. The main path runs from
 * getAllOfflinedComponentsMeta or updateComponentStoredInformationForOffline through
 * checkAndSetOfflineCapabilityForForm, storeFormMetaForOffline, storeFormMetaToDB and
 * fetchAllLookUpFieldData. Rows in table_names are keyed by app link name, owner and component
 * link name joined with "_split_"; record tables are named "zc_" plus the same parts joined with
 * "_". The two static sync-status strings are shared by all callers, and deleteTable passes on
 * whatever setDBSyncStatus last chose.
 */
package com.zoho.creator.framework.utils;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state; the two status strings below are static, so one setDBSyncStatus call
 * changes the values seen by every later caller.
 */
public class ZCOfflineUtil
{
	/**
	 * Pending and failed status codes kept as a pair; both start at "0"/"1", the same pair that
	 * setDBSyncStatus picks for a form without bulk submit.
	 */
	private static String dbSyncStatus  = "0";
	private static String failedDBSyncStatus = "1";
	
	/**
	 * Switches the shared pair to "2"/"3" for a bulk-submit form and back to "0"/"1" otherwise, so
	 * getDBSyncStatus and getFailedDBSyncStatus report the codes for the form passed here most
	 * recently.
	 */
	public static void setDBSyncStatus(ZCForm  form)
	{
		if(form.isAllowBulkSubmit())
		{
			dbSyncStatus = "2";
			failedDBSyncStatus = "3";
		}
		else
		{
			dbSyncStatus = "0";
			failedDBSyncStatus = "1";
		}
	}
	
	public static String getDBSyncStatus()
	{
		return dbSyncStatus;
	}
	
	public static String getFailedDBSyncStatus()
	{
		return failedDBSyncStatus;
	}
		
	/**
	 * Parses a date-time string with datePattern followed by " HH:mm:ss" in the given zone and
	 * returns epoch milliseconds. A null or blank string, or one without a space (a date with no
	 * time part), returns 0 without parsing; a parse failure is printed and also returns 0, so
	 * callers cannot tell that case from an empty input.
	 */
	public static long  convertDateTimeStringToLong(String dateString,String datePattern,String timeZoneId)
    {
		long convertedTime = 0;
		if(dateString!=null && dateString.trim().length()!=0 && dateString.contains(" "))
		{
			DateFormat dateFormat = new SimpleDateFormat(datePattern+ " HH:mm:ss");
			// TimeZone.getTimeZone falls back to GMT for an id it does not know, so an unknown id
			// still parses instead of failing.
			dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
			try
			{
				Date dateTime = dateFormat.parse(dateString);
				convertedTime = dateTime.getTime();
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		
		return convertedTime;
    }
	
	   /**
	    * Formats an epoch-millisecond value through convertLongTimetoDateString and keeps only the
	    * text before the first space, dropping the time. A datePattern that itself contains a
	    * space therefore yields only its first segment. Null, "", "0" and non-numeric input all
	    * give "".
	    */
	   public static String convertLongtoDateString(Object timeObject, String datePattern, String timeZoneId) 
	    {
		   String result ="";
		   try
		   {
			   // equals("") only matches a String argument; a non-numeric value throws
			   // NumberFormatException here, which the catch below turns into "".
			   if(timeObject!=null && !timeObject.equals("") && new Long(timeObject.toString())!=0)
			   {
				   result = convertLongTimetoDateString(timeObject,datePattern,timeZoneId);
				   String[] splittedTime = result.split(" ");
				   result = splittedTime[0];
			   }
		   }
		   catch (NumberFormatException e) {}
		   return result;
	    }
	   
	    /**
	     * Turns an epoch-millisecond value, given as any object whose toString is a number, into
	     * datePattern plus " HH:mm:ss" in the given zone. Null, 0 and text that is not a number
	     * all return "".
	     */
	    public static String convertLongTimetoDateString(Object timeObject,String datePattern,String timeZoneId)
	    {
	        String result = "";
	        if(timeObject!=null)
	        {
	            try
	            {
	                // The value is parsed from toString(), so both a Long and a numeric String
	                // such as "1500" are accepted.
	                long longValue = new Long(timeObject.toString());
	                if(longValue!=0)
	                {
	                    Date freeslot = new Date(longValue);
	                    SimpleDateFormat format = new SimpleDateFormat(datePattern+" HH:mm:ss");
	                    format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
	                    result = format.format(freeslot);
	                }
	            }
	            catch (NumberFormatException e) {}
	        }
	        return result;
	    }
	    
        /**
         * Produces the same text as convertLongTimetoDateString for every input; the explicit
         * empty-string check only ends early where the caught NumberFormatException would also
         * leave "".
         */
        public static String convertLongTimetoDateTimeString(Object timeObject,String datePattern,String timeZoneId)
		{
			String result ="";
			try
			{
				if(timeObject!=null && !timeObject.equals("") && new Long(timeObject.toString())!=0)
				{
					long longValue = new Long(timeObject.toString());
					Date freeslot = new Date(longValue);
					SimpleDateFormat format = new SimpleDateFormat(datePattern + " HH:mm:ss");
					format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
					result = format.format(freeslot);
				}
			}
			catch (NumberFormatException e) {	}
			return result;
		}
	    
	    /**
	     * Removes a component's offline data using only its names. A removed table_names row, or
	     * pending offline_action entries, leads to deleting each pending record from both the
	     * record table and offline_action and then dropping the record table; with neither, the
	     * record table is dropped only when it exists. Sub form tables, lookup choice tables and
	     * the meta file are not touched here.
	     */
	    public static void deleteComponentAndEntries(String appLinkName, String appOwner, String componentLinkName) {
	        ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
	        if(recordDBHelper == null) {
	            return;
	        }
	        // deleteRow returns how many rows went, so a value above 0 means the component was
	        // registered for offline use.
	        int tableEntry = recordDBHelper.deleteRow("table_names", appLinkName+"_split_"+appOwner+"_split_"+componentLinkName);
	        if(tableEntry > 0) {
	            // Each rec id is removed from the component table and from offline_action without
	            // a status check, so pending and failed submissions alike are discarded.
	            List<String> recIds = recordDBHelper.getRecIds("offline_action", appLinkName, appOwner, componentLinkName);
	            for(int recIdIndex = 0; recIdIndex < recIds.size(); recIdIndex ++) {
	                String recId = recIds.get(recIdIndex);
	                recordDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_" +  appLinkName + "_" + appOwner+ "_" + componentLinkName, recId);
	                recordDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("offline_action", recId);
	            }
	            recordDBHelper.dropTable("zc_" + appLinkName + "_" + appOwner+ "_" + componentLinkName);
	        }
	        else {
	            // With no table_names row, queued actions can still exist; their count decides
	            // whether records are cleaned before the drop.
	            int offlineActionCount = recordDBHelper.getGivenTableEntriesCount("offline_action", appLinkName, appOwner, componentLinkName);
	            if(offlineActionCount > 0) {
	                List<String> recIds = recordDBHelper.getRecIds("offline_action", appLinkName, appOwner, componentLinkName);
	                for(int recIdIndex = 0; recIdIndex < recIds.size(); recIdIndex ++) {
	                    String recId = recIds.get(recIdIndex);
	                    recordDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_" +  appLinkName + "_" + appOwner+ "_" + componentLinkName, recId);
	                    recordDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("offline_action", recId);
	                }
	                recordDBHelper.dropTable("zc_" + appLinkName + "_" + appOwner+ "_" + componentLinkName);
	            }
	            else if(recordDBHelper.isTableAvailable("zc_" +  appLinkName + "_" + appOwner+ "_" + componentLinkName)) {
	                recordDBHelper.dropTable("zc_" + appLinkName + "_" + appOwner+ "_" + componentLinkName);
	            }
	        }
	    }
	    
        /**
         * Fuller removal than deleteComponentAndEntries for a known form. When its table_names row
         * is removed, pending records, sub form rows and sub form tables go with the main table.
         * Lookup choice tables are cleared whether or not that row existed, and the meta JSON file
         * is deleted even when no database helper is available.
         */
        public static void deleteTable(ZCForm form)
		{
			ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
			if(recordDBHelper != null)
			{
				int tableEntry = recordDBHelper.deleteRow("table_names", form.getAppLinkName()+"_split_"+form.getAppOwner()+"_split_"+form.getComponentLinkName());
				if(tableEntry > 0)
				{
					List<String> recIds = recordDBHelper.getRecIds("offline_action", form.getAppLinkName(), form.getAppOwner(), form.getComponentLinkName());
					for(int recIdIndex = 0; recIdIndex < recIds.size(); recIdIndex ++)
					{
						String recId = recIds.get(recIdIndex);
						recordDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_" +  form.getAppLinkName() + "_" + form.getAppOwner()+ "_" + form.getComponentLinkName(), recId);
						recordDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("offline_action", recId);
					}
						// Sub form rows live in their own table named after the parent table plus
						// "_" and the sub form link name.
						for(int fieldIndex = 0; fieldIndex < form.getFields().size(); fieldIndex ++)
						{
							ZCField field = form.getFields().get(fieldIndex);
							if(field.getType().equals(ZCFieldType.SUB_FORM))
							{
								// The sub form field's current value holds comma-separated rec
								// ids, e.g. "11,12" leads to two deletes from the sub form table.
								String recValue = field.getRecordValue().getValue();
								if(recValue != null && !recValue.isEmpty())
								{
									String[] subFormRecIds = recValue.split(",");
									if(subFormRecIds.length>0)
									{
										for (int subformrecid =0; subformrecid<subFormRecIds.length;subformrecid++)
										{
											// Unlike the main table deletes above, these pass the
											// shared status from getDBSyncStatus, so which rows go
											// depends on the last setDBSyncStatus call.
											recordDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"
													+ form.getAppLinkName() + "_" + form.getAppOwner()+ "_" + form.getComponentLinkName() + "_" + field.getSubForm().getComponentLinkName()
													, subFormRecIds[subformrecid],getDBSyncStatus());
										}
									}
								}
								recordDBHelper.dropTable("zc_" +  form.getAppLinkName() + "_" + form.getAppOwner()+ "_" + form.getComponentLinkName() + "_" + field.getSubForm().getComponentLinkName());
							}
						}
					recordDBHelper.dropTable("zc_" +  form.getAppLinkName() + "_" + form.getAppOwner()+ "_" + form.getComponentLinkName());
				}
				// Lookup choices of the form's own fields and of each sub form's fields are stored
				// per field and are cleared one field at a time.
				List<ZCField> fieldList = form.getFields();
				for(int i=0; i<fieldList.size(); i++)
				{
					ZCField field = fieldList.get(i);
					if(field.isLookup())
					{
						recordDBHelper.deleteAllLookUpFieldChoices(form,field);
					}
					if(field.getType().equals(ZCFieldType.SUB_FORM))
					{
						List<ZCField> subFormFieldsList = field.getSubForm().getFields();
						for(int j=0; j<subFormFieldsList.size(); j++)
						{
							ZCField subFormField = subFormFieldsList.get(j);
							if(subFormField.isLookup())
							{
								recordDBHelper.deleteAllLookUpFieldChoices(field.getSubForm(),subFormField);
							}
						}
		
					}
				}
			}
	
			// The meta file name repeats the pattern storeFormMetaToDB writes: files dir, then app
			// link name, owner and component link name joined with "_", then "_meta.json".
			File jsonFile =new File(ZOHOCreator.getFilesDir()+"/"+form.getAppLinkName()+"_"+form.getAppOwner()+"_"+form.getComponentLinkName()+"_meta.json");
			if(jsonFile.exists())
			{
				jsonFile.delete();
			}
		}
	    
        /**
         * Returns true when the given time differs from the one stored for the component. After
         * checkAndSetOfflineCapabilityForForm has set the component time to 0 and stored -1, the
         * difference is 0 - (-1) = 1, so this returns true and the meta is stored again. The
         * helper is used without a null check; the caller has already returned when it is null.
         */
        private static boolean isComponentLastMetaModifiedTimeChanged(String appLinkName, String appOwner, String componentLinkName, long componentID, long lastevaluated_time) {
            long modifiedTime = lastevaluated_time - ZOHOCreator.getRecordDBHelper().getComponentLastMetaModifiedTime(appLinkName, appOwner, componentLinkName, Long.toString(componentID));
            if(modifiedTime != 0) {
                return true;
            }
            else {
                return false;
            }
        }
	    
        /**
         * Visits every component of every section with no meta text, no fetched form and evaluated
         * time -1. Because the form is null, checkAndSetOfflineCapabilityForForm returns at once,
         * so each component's existing offline flag decides what happens; a ZCException from one
         * component stops the loop for the rest.
         */
        public static void getAllOfflinedComponentsMeta(ZCApplication application, List<ZCSection> sectionLi, boolean shouldFetchChoices) throws ZCException {
            for(int i=0; i<sectionLi.size(); i++) {
                ZCSection section = sectionLi.get(i);
                List<ZCComponent> componentLi = section.getComponents();
                for(int j=0; j<componentLi.size(); j++) {
                    ZCComponent component = componentLi.get(j);
                    updateComponentStoredInformationForOffline(application, component, shouldFetchChoices, null, null, -1, true, null);
                }
            }
        }
        
		/**
		 * Brings the stored offline state of one component in line with its current flag. It
		 * returns early when the application or the database helper is missing. The flag is
		 * re-evaluated first, and then one of three paths runs: store or refresh the meta of an
		 * offline-capable form, remove or mark a form that is no longer offline-capable, or store
		 * a bulk-submit form.
		 */
		public static void updateComponentStoredInformationForOffline(ZCApplication application, ZCComponent component, boolean shouldFetchChoices, String formMeta, ZCForm fetchedForm, long evaluated_time, boolean isCalledFromSync, String formDisplayName) throws ZCException
		{
			if(application == null)
			{
				return;
			}
			ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
			if(recordDBHelper == null)
			{
				return;
			}
			// Must run before the checks below, because it may change the component's offline flag
			// and reset its modified time, and both are read afterwards.
			checkAndSetOfflineCapabilityForForm(application, component, fetchedForm, evaluated_time);
			ZCRecordsDBHelper offlineHelper = ZOHOCreator.getRecordDBHelper();
			String tableName = component.getAppLinkName() + "_split_" + component.getAppOwner() + "_split_" + component.getComponentLinkName();
			// Any result above 0 means a table_names row exists; the value 2 additionally triggers
			// writing the component's current ID into that row.
			int rowAvailableCheck = offlineHelper.isRowAvailableCheckForSyncing("table_names", tableName, true);
			boolean isAlreadyoflined = false;
			if(rowAvailableCheck > 0)
			{
				isAlreadyoflined = true;
			}
			
			if(rowAvailableCheck == 2)
			{
				recordDBHelper.updateComponentIDInTable("table_names", component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), component.getComponentID());				
			}
			// Meta is stored when the component was never offlined or its recorded meta time
			// differs. Otherwise only the lookup choices are refreshed, and only when a form was
			// supplied and choices are requested.
			if(component.getShouldStoredInOffline())
			{
				boolean isOldComponentInfoAvailable = isComponentLastMetaModifiedTimeChanged(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(),component.getComponentID(),component.getComponentLastModifiedTime());
				if(isOldComponentInfoAvailable || !isAlreadyoflined)
				{
					// The meta time is written back only when storeFormMetaForOffline reports that
					// it actually stored the meta, so a skipped store is retried on the next call.
					boolean isUpdateRequired = storeFormMetaForOffline(application.getAppName(), component, shouldFetchChoices, formMeta, fetchedForm, evaluated_time, false, isCalledFromSync, formDisplayName);
					if(isUpdateRequired)
					{
					    recordDBHelper.updateComponentLastMetaModifiedTime(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), Long.toString(component.getComponentID()), component.getComponentLastModifiedTime());
					}
					
				}
				else if(fetchedForm != null && shouldFetchChoices)
				{
				    fetchAllLookUpFieldData(component, fetchedForm, evaluated_time, shouldFetchChoices, isCalledFromSync);
				}
			}
			else if(component.getShouldStoredInOffline() == false && isAlreadyoflined == true && (fetchedForm == null || (fetchedForm != null && !fetchedForm.isAllowBulkSubmit())))
			{
				// Reached for a component that is no longer offline-capable yet has a table_names
				// row, and is not a bulk-submit form; passing true for shouldDeleteTable removes
				// the stored form or marks it for later re-evaluation.
				storeFormMetaForOffline(application.getAppName(), component, shouldFetchChoices, formMeta, fetchedForm, evaluated_time, true, isCalledFromSync, formDisplayName);
			}
			else if(fetchedForm != null && fetchedForm.isAllowBulkSubmit())
			{
			    // Bulk-submit forms are stored even without the offline flag, except for form type
			    // 2; isCalledFromSync is not forwarded on this path.
			    if(fetchedForm != null && (fetchedForm.getFormType() == 2))
			    {
			        return;
			    }
				storeFormMetaForOffline(application.getAppName(), component, shouldFetchChoices, formMeta, fetchedForm, evaluated_time, false, false, formDisplayName);
			}
		}

		/**
		 * Returns false at once unless shouldFetchChoices is set. The form is taken, in this
		 * order, from fetchedForm, from the formMeta text, from the cached meta file (only while
		 * deleting), or from a network request. In store mode it returns true only after
		 * storeFormMetaToDB ran; in delete mode, or when the form is not storable, it drops the
		 * tables or keeps them with a reset time, and returns false.
		 */
		private static boolean storeFormMetaForOffline(String appName, ZCComponent component, boolean shouldFetchChoices, String formMeta, ZCForm fetchedForm, long evaluated_time, boolean shouldDeleteTable, boolean shouldInsertNewViewName, String formDisplayName) throws ZCException
		{
			ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
			if(shouldFetchChoices)
			{
				// Built even when no request is sent, because the URL also fills the error text of
				// the exceptions below.
				URLPair urlPair = ZCURL.formMetaURL(component.getAppLinkName(), component.getComponentLinkName(), component.getAppOwner(), 1, null);
				ZCForm form;
				String formMetaJSON = formMeta;
				// Only this branch reads a file or the network; with a fetched form, formMetaJSON
				// stays as formMeta and may be null, in which case storeFormMetaToDB writes no
				// meta file.
				if(formMetaJSON == null && fetchedForm == null)
				{
					File file = null;
					formMetaJSON = "";
					file = new File(ZOHOCreator.getFilesDir()+"/"+component.getAppLinkName()+"_"+component.getAppOwner()+"_"+component.getComponentLinkName()+"_meta.json");
					// The cached meta is reused only when removing, so a store always uses fresh
					// meta from the server.
					if(shouldDeleteTable && file.exists())
					{
						formMetaJSON = ZOHOCreator.readResponseFromFile(file);
					}
					if(formMetaJSON.equals(""))
					{
						// evaluated_time is reset to the moment of the request so stored lookup
						// choices carry the time the meta was fetched.
						evaluated_time = System.currentTimeMillis();
						formMetaJSON = ZOHOCreator.postURL(urlPair.getUrl(), urlPair.getNvPair());
					}
					// A null parse result becomes a ZCException tagged "Fetch form - Offline", so
					// callers see a failed fetch rather than a silent skip.
					form = JSONParser.parseForForm(formMetaJSON, component.getAppLinkName(), component.getAppOwner(), component.getQueryString(),false,shouldFetchChoices);
					if(form == null)
					{
						ZCException ze = new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, ZOHOCreator.resourceString.getString("unable_to_get")+ZOHOCreator.getURLStringForException(urlPair.getUrl(), urlPair.getNvPair()));
						ze.setApiDetails("Fetch form - Offline", urlPair.getZCApi());
						throw ze;
					}
				}
				else if(formMeta != null && fetchedForm == null)
				{
					// Parses caller-supplied meta text; no request is sent on this path.
					form = JSONParser.parseForForm(formMeta, component.getAppLinkName(), component.getAppOwner(), component.getQueryString(),false,shouldFetchChoices);
					if(form == null)
					{
						ZCException ze = new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, ZOHOCreator.resourceString.getString("unable_to_get")+ZOHOCreator.getURLStringForException(urlPair.getUrl(), urlPair.getNvPair()));
						ze.setApiDetails("Fetch form - Offline", urlPair.getZCApi());
						throw ze;
					}
				}
				else
				{
					form = fetchedForm;
				}
				// Store mode: an offline-capable or bulk-submit form is written to the database.
				// Otherwise, a form with no saved entries is removed completely, while a form with
				// entries keeps them and gets its flag and a -1 meta time written, so the next
				// check sees a change.
				if(!shouldDeleteTable)
				{
					if(form != null && (component.getShouldStoredInOffline() || form.isAllowBulkSubmit()))
					{
						storeFormMetaToDB(formMetaJSON, form, component, evaluated_time, shouldInsertNewViewName, appName,formDisplayName);
						return true;
					}
					else if(form != null)
					{
						// Fewer than 1 saved entry means nothing local would be lost by
						// deleteTable.
						if(recordDBHelper.getTableEntriesCountForForm(form)<1)
						{
							deleteTable(form);
						}
						else
						{
							recordDBHelper.updateComponentOfflineStoringInfo(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), component.getComponentID(), component.getShouldStoredInOffline());
					        recordDBHelper.updateComponentLastMetaModifiedTime(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), Long.toString(component.getComponentID()), -1);

						}
					}
				}
				else
				{
					// Delete mode keeps bulk-submit forms and forms with saved entries; those only
					// get the current flag and a -1 meta time.
					if(form !=null && !form.isAllowBulkSubmit() && recordDBHelper.getTableEntriesCountForForm(form)<1)
					{
						deleteTable(form);
					}
					else
					{
						recordDBHelper.updateComponentOfflineStoringInfo(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), component.getComponentID(), component.getShouldStoredInOffline());
				        recordDBHelper.updateComponentLastMetaModifiedTime(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), Long.toString(component.getComponentID()), -1);

					}					
				}
			}
			return false;
		}

		/**
		 * Decides the offline flag from a fetched form and returns without changes when the
		 * component or form is null. A form qualifies only when the application supports offline
		 * use and the form is not stateless. A form without on-load logic qualifies unless
		 * checkFormHasDeluge finds field logic; a form with on-load logic qualifies when the form
		 * returned by ZOHOCreator.getCurrentForm() has at least 1 stored entry.
		 */
		private static void checkAndSetOfflineCapabilityForForm(ZCApplication application, ZCComponent component, ZCForm form, long evaluated_time)
		{
			if(component == null || form == null)
			{
				return;
			}
			if(application.isOfflineSupported() && !form.isStateLess())
			{
				boolean isOnLoadAvailable = form.hasOnLoad();
				ZCRecordsDBHelper recordHelper = ZOHOCreator.getRecordDBHelper();
				if(!isOnLoadAvailable)
				{
					isOnLoadAvailable = checkFormHasDeluge(form);
				}
				else
				{
					int tableCount = ZOHOCreator.getRecordDBHelper().getTableEntriesCountForForm(ZOHOCreator.getCurrentForm());
					if(tableCount >= 1)
					{
						isOnLoadAvailable = false;
					}
				}
				if(isOnLoadAvailable)
				{
					// Only the flag is cleared here; database rows and the stored meta time stay
					// as they are.
					component.setShouldStoredInOffline(false);
				}
				else
				{
					component.setShouldStoredInOffline(true);
					// A component time of 0 against a stored -1 gives a difference of 1 in
					// isComponentLastMetaModifiedTimeChanged, so the meta is stored again whenever
					// a fetched form qualifies.
					component.setComponentLastModifiedTime(0);
					recordHelper.updateComponentOfflineStoringInfo(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), component.getComponentID(), component.getShouldStoredInOffline());
			        recordHelper.updateComponentLastMetaModifiedTime(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), Long.toString(component.getComponentID()), -1);
				}
			}
			else
			{
				component.setShouldStoredInOffline(false);
			}
		}
		
		// Returns true when a field runs deluge or has a duplicate name; sub form fields are inspected as they are reached.
		static boolean checkFormHasDeluge(ZCForm form)
		{
			List<ZCField> fields = form.getFields();
			boolean hasDeluge = false;
			for(int i=0; i<fields.size(); i++)
			{
				// External fields, formula fields and fields with on-user-input handlers,
				// including those for formulas, count as field logic and end the scan at once.
				if(fields.get(i).getType().equals(ZCFieldType.EXTERNAL_FIELD) || fields.get(i).isHasOnUserInput() || fields.get(i).isHasOnUserInputForFormula() || fields.get(i).getType().equals(ZCFieldType.FORMULA))
				{
					hasDeluge = true;
					break;
				}
				// Names are compared case-insensitively and only against later fields, so each
				// pair is checked once; with "Name" and "name" in one form the result is true.
				for(int j=i+1; j < fields.size(); j++)
				{
					if(fields.get(i).getFieldName().equalsIgnoreCase(fields.get(j).getFieldName()))
					{
						hasDeluge = true;
						break;
					}
				}
				if(hasDeluge)
				{
					break;
				}
				else if(fields.get(i).getType().equals(ZCFieldType.SUB_FORM))
				{
					// A sub form is inspected only after its own field passed the checks above;
					// row add or delete handlers count as logic, otherwise its fields are checked
					// by recursion, with duplicate names looked for only among the sub form's own
					// fields.
					ZCField subFormField = fields.get(i);
					if(subFormField.isOnAddRowExists() || subFormField.isOnDeleteRowExists())
					{
						hasDeluge = true;
					}
					else
					{
						hasDeluge = checkFormHasDeluge(subFormField.getSubForm());
					}
					if(hasDeluge)
					{
						break;
					}
				}
			}
			return hasDeluge;
		}
			
        /**
         * Reads the stored sync time of a lookup field and formats it as dateFormat plus "
         * kk:mm:ss" in the given zone. It returns null when no database helper is available or
         * when the stored time is -1. The "kk" pattern counts hours 1 to 24, so midnight prints as
         * 24 rather than 00.
         */
        static String getLookUpLastDataSyncedTimeWithAppFormat(ZCForm baseForm, ZCField lookupField, String dateFormat, String timeZoneID)
        {
        	ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
        	if(recordDBHelper == null)
        	{
        		return null;
        	}
            long lookupLastDataSyncedTime = recordDBHelper.getLookUpDataSyncedTime(baseForm, lookupField);
            if(lookupLastDataSyncedTime != -1)
            {
            	dateFormat += " kk:mm:ss";
            	TimeZone timeZone = TimeZone.getTimeZone(timeZoneID);
            	SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		        formatter.setTimeZone(timeZone);
		        // The Calendar only carries the instant; the formatter's own zone decides the
		        // printed text.
		        Calendar calendar = Calendar.getInstance(timeZone);
		        calendar.setTimeInMillis(lookupLastDataSyncedTime);
		        return formatter.format(calendar.getTime());
            }
            else
            {
            	return null;
            }
        }
        
        /**
         * Writes a lookup field's sync time; without a database helper the call does nothing.
         */
        static void setLookUpLastDataSyncedTime(ZCForm form, ZCField field, long lastSyncedTime)
        {
        	ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
        	if(recordDBHelper == null)
        	{
        		return;
        	}
            recordDBHelper.updateLookUpDataSyncedTime(form, field, lastSyncedTime);
        }
        
        /**
         * Runs only for FORM components with a form. For each lookup field of the form and of its
         * sub forms, the stored choices are deleted; only when the component is flagged for
         * offline is the choice table created again and filled from the field's current choices. A
         * form that is not flagged therefore ends with no stored lookup choices.
         * shouldFetchChoices and isCalledFromSync are not read here.
         */
        private static void fetchAllLookUpFieldData(ZCComponent component, ZCForm form, long evaluated_time, boolean shouldFetchChoices, boolean isCalledFromSync) throws ZCException
        {
            if(component == null || component.getType().equals(ZCComponentType.FORM) == false || form == null)
            {
                return;
            }
            ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
            List<ZCField> fields = form.getFields();
            for(int i=0; i<fields.size(); i++)
            {
                ZCField field = fields.get(i);
                if(field.isLookup())
                {
                    recordDBHelper.deleteAllLookUpFieldChoices(form, field);
                    if(component.getShouldStoredInOffline())
                    {
                        recordDBHelper.createTableForLookUpFieldChoices(component.getAppLinkName(), component.getAppOwner(), form, field);
                        storeLookUpChoicesForOffline(form, field, evaluated_time);
                    }
                }
                if(field.getType().equals(ZCFieldType.SUB_FORM))
                {
                    List<ZCField> subFormFieldsLi = field.getSubForm().getFields();
                    for(int j=0; j<subFormFieldsLi.size(); j++)
                    {
                        ZCField subField = subFormFieldsLi.get(j);
                        if(subField.isLookup())
                        {
                            // Sub form lookups are stored against the sub form, so the sub form,
                            // not the parent form, names the choice table.
                            recordDBHelper.deleteAllLookUpFieldChoices(field.getSubForm(), subField);
                            if(component.getShouldStoredInOffline())
                            {
                                recordDBHelper.createTableForLookUpFieldChoices(component.getAppLinkName(), component.getAppOwner(), field.getSubForm(), subField);
                                storeLookUpChoicesForOffline(field.getSubForm(), subField, evaluated_time);
                            }
                        }
                    }
                }
            }
        }
        
		/**
		 * Passes straight to the database helper without a null check.
		 */
		public static List<String> getOfflinedAppSectionLinkNames(String appName, String appOwner, boolean fetchAssigned)
		{
			return ZOHOCreator.getRecordDBHelper().getOfflinedApplicationSectionLinkNames(appName, appOwner, fetchAssigned);
		}
		
		/**
		 * Stores a FORM component's offline meta; other component types are ignored. It writes the
		 * meta text to the "_meta.json" file when present, registers the component in table_names
		 * when missing, updates its flag, merges the display name into the stored VIEW_LINK_NAME
		 * list, records an "ADD" fetch time, creates the submissions table and finally refreshes
		 * lookup choices. tentativeOrg receives the form display name from
		 * storeFormMetaForOffline.
		 */
		private static void storeFormMetaToDB(String formMeta, ZCForm form, ZCComponent component, long evaluated_time, boolean shouldInsertNewViewName, String tentativeAppName, String tentativeOrg)
				throws ZCException 
		{
			ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
			if(component.getType().equals(ZCComponentType.FORM))
			{
				File metaFile = new File(ZOHOCreator.getFilesDir()+"/"+component.getAppLinkName()+"_"+component.getAppOwner()+"_"+component.getComponentLinkName()+"_meta.json");
				if(formMeta != null && !formMeta.isEmpty())
				{
					ZOHOCreator.writeResponseToFile(formMeta, metaFile);
				}
				// The app name recorded for the table is the current application's name when link
				// name and owner match the component, else tentativeAppName when not empty, else
				// the app link name.
				String appName = null;
				ZCApplication model = ZOHOCreator.getCurrentApplication();
				if(model != null)
				{
					if(model.getAppLinkName().equals(component.getAppLinkName()) && model.getAppOwner().equals(component.getAppOwner()))
					{
						appName = ZOHOCreator.getCurrentApplication().getAppName();						
					}
					else if(tentativeAppName != null && !tentativeAppName.isEmpty())
					{
						appName = tentativeAppName;
					}
					else
					{
						appName = component.getAppLinkName();
					}
				}
				else if(tentativeAppName != null && !tentativeAppName.isEmpty())
				{
					appName = tentativeAppName;
				}
				else
				{
					appName = component.getAppLinkName();
				}

				String tableName = component.getAppLinkName() + "_split_" + component.getAppOwner() + "_split_" + component.getComponentLinkName();
				// The insert runs only for a new component, so an existing row keeps its stored
				// name and times; later fields are updated separately below.
				if(!ZOHOCreator.getRecordDBHelper().isRowAvailable("table_names", tableName ))
				{
					ZOHOCreator.getRecordDBHelper().insertTableNames(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), tableName, appName,component.getComponentName(),component.getComponentID(),component.getComponentLastModifiedTime(),component.getShouldStoredInOffline());
				}
				recordDBHelper.updateComponentOfflineStoringInfo(component.getAppLinkName(), component.getAppOwner(), component.getComponentLinkName(), component.getComponentID(), component.getShouldStoredInOffline());
				if(tentativeOrg != null && !tentativeOrg.isEmpty())
				{
					// The display names are kept in one column separated by "##@zc_sep@##". With
					// "A##@zc_sep@##B" stored, adding "B" leaves it unchanged and adding "C" gives
					// "A##@zc_sep@##B##@zc_sep@##C".
					String viewsInTable = recordDBHelper.readValueFromTableBasedOnColumnValue("table_names", "TABLE_NAME", tableName, "VIEW_LINK_NAME");
					if(viewsInTable != null && !viewsInTable.isEmpty())
					{
						String[] viewLinks = viewsInTable.split("##@zc_sep@##");
						boolean isAvailable = false;
						for(int i=0; i<viewLinks.length; i++)
						{
							if(viewLinks[i].equals(tentativeOrg))
							{
								isAvailable = true;
								break;
							}
						}
						if(!isAvailable)
						{
							viewsInTable += "##@zc_sep@##" + tentativeOrg;
						}
					}
					else
					{
						viewsInTable = tentativeOrg;
					}
					recordDBHelper.updateValuesInOfflineViewsDetailTable("table_names", viewsInTable, "VIEW_LINK_NAME", tableName);
				}
				recordDBHelper.insertLastFetchedTime(component, "", "ADD");				
				// The submissions table must exist before lookup refresh; true is passed as
				// shouldFetchChoices whatever the caller asked for.
				recordDBHelper.createTableForOfflineSubmissions(form, false,null);
				fetchAllLookUpFieldData(component, form, evaluated_time, true, shouldInsertNewViewName);
			}
		}
		
		/**
		 * Saves the current temporary choices of a lookup field into its choice table, stamped
		 * with evaluated_time. When the field's base form has a base sub form field, that sub form
		 * field's base form is used instead. The stored field is the chosen base form's base
		 * lookup field when there is one, otherwise the given field.
		 */
		static void storeLookUpChoicesForOffline(ZCForm form, ZCField field, long evaluated_time) throws ZCException
	    {
	        ZCForm baseForm = field.getBaseForm();
	        field.getFieldName();
	        field.getRecordValue().getChoices().size();
	        field.getRecordValue().getSearchString();
	        form.getFormType();
	        if(baseForm != null)
	        {
	            ZCField baseSubFormField = field.getBaseForm().getBaseSubFormField();
	            if(baseSubFormField != null)
	            {
	                baseForm = baseSubFormField.getBaseForm();
	                field.getFieldName();
	                baseSubFormField.getFieldName();
	            }
	        }
	        ZCField finalField = null;
	        if(baseForm != null && baseForm.getBaseLookupField() != null)
	        {
	            finalField = baseForm.getBaseLookupField();
	        }
	        else
	        {
	            finalField = field;
	        }
	        List<ZCChoice> choices = finalField.getTempChoices();
	        ZOHOCreator.getRecordDBHelper().insertLookUpChoice(baseForm, finalField, choices, null, evaluated_time, true, false);
	    }
		
		/**
		 * Returns true only when a database helper exists, it maps the lookup field to a table
		 * name, and that table exists.
		 */
		public static boolean isLookupTableAvailable(ZCForm baseForm,ZCField lookupField)
		{
			if(ZOHOCreator.getRecordDBHelper() != null)
			{
				String tableName = ZOHOCreator.getRecordDBHelper().getTableNameForLookUpField(baseForm,lookupField);
				if(tableName != null && ZOHOCreator.getRecordDBHelper().isTableAvailable(tableName))
				{
					return true;
				}
			}
			return false;			
		}
		
		/**
		 * Rebuilds records from the table named "zc_" plus the appOwner argument. For each rec id
		 * the row is read, a missing column becomes "" before conversion by
		 * getRecordValueForOfflineValue, null conversions are left out, and the record gets its
		 * stored sync status. An empty id list gives an empty list; a rec id that is not a number
		 * throws NumberFormatException from Long.parseLong.
		 */
		static List<ZCRecord> getAllOfflinedRecords(List<String> recIds, String appOwner, List<ZCField> fieldList, ZCForm form)
		{
			List<ZCRecord> records = new ArrayList<ZCRecord>();
			if(recIds.size() > 0)
			{
				ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();			
				for(int i=0; i<recIds.size(); i++)
				{
					String recId = recIds.get(i);
					HashMap<String, String> fieldNameAndValueMap = dbHelper.readValueFromTableWithRecId("zc_"+appOwner, recId);
					List<ZCRecordValue> recordValueLi = new ArrayList<ZCRecordValue>();
					for(int k=0; k<fieldList.size(); k++)
					{
						ZCField field = fieldList.get(k);
						String value = fieldNameAndValueMap.get(field.getFieldName());
						if(value == null)
						{
							value = "";
						}
						ZCRecordValue recordValue = getRecordValueForOfflineValue(value, form, field);
						if(recordValue != null)
						{
							recordValueLi.add(recordValue);
						}
					}
					ZCRecord record1 = new ZCRecord(Long.parseLong(recId),recordValueLi);
					boolean status = dbHelper.getStatusOfRecord(appOwner, recId);
					record1.setSyncStatus(status);
					records.add(record1);
				}
			}
			return records;
		} 
		
       private static void doChoicesReworkForOldValues(int iterator,ZCField choiceField,List<ZCChoice> availableChoices,String keys)
       {
                List<ZCChoice> choices = choiceField.getRecordValue().getChoices();
                boolean performAdditionalChecks = true;
                for(int i = iterator; i < choices.size(); i++)
                {
                    ZCChoice choice = choices.get(i);
                    if(keys.startsWith(choice.getKey()))
                    {
                        iterator = i + 1;
                        performAdditionalChecks = false;
                        availableChoices.add(choice);
                        int choiceIndex = keys.indexOf(choice.getKey());
                        if(choiceIndex != -1 && (choiceIndex + choice.getKey().length() + 2) < keys.length())
                        {
                            keys = keys.substring(choiceIndex + choice.getKey().length() + 2);
                            // Setting i to -1 makes the loop's i++ restart the scan at the first
                            // choice for the shortened text.
                            i = -1;
                            performAdditionalChecks = false;
                        }
                        else
                        {
                            break;
                        }
                    }
                    else
                    {
                        performAdditionalChecks = true;
                    }
                }
                if(performAdditionalChecks)
                {
                    int choiceIndex = keys.indexOf(", ");
                    if(choiceIndex != -1 && (choiceIndex + 2) < keys.length())
                    {
                        keys = keys.substring(choiceIndex + 2);
                        doChoicesReworkForOldValues(iterator, choiceField, availableChoices, keys);
                    }
                }
            }
		public static ZCRecordValue getRecordValueForOfflineValue(String value, ZCForm form, ZCField field)
		{
			ZCRecordValue recordValue = null;
			if(ZCFieldType.isMultiChoiceField(field.getType()))
			{
				List<ZCChoice> availableChoices = new ArrayList<ZCChoice>();
				if(value != null && value.isEmpty() == false)
				{
					// Keys are joined by "#@zc_comma@#"; an unknown single key that contains ", "
					// is treated as the older ", "-joined form and parsed by
					// doChoicesReworkForOldValues.
					String[] keys = value.split("#@zc_comma@#");
					if(keys.length>0)
					{
						for(int k=0; k<keys.length; k++)
						{
							ZCChoice choice = getChoiceForKey(form, keys[k], field);
							if(choice == null)
							{
							    if(keys.length == 1 && value.contains(", "))
							    {
							        doChoicesReworkForOldValues(0, field, availableChoices, value);
							    }
							}
							else
							{
								availableChoices.add(choice);
							}
						}
					}
				}
				recordValue = new ZCRecordValue(field, availableChoices);
				recordValue.setLastReachedForChoices(field.getRecordValue().isLastReachedForChoices());
			}
			else if(ZCFieldType.isSingleChoiceField(field.getType()))
			{
				// When no stored choice matches an external field, the value is split on "#split#"
				// into key and display text, which expects at least two parts.
				ZCChoice availableChoice = null;
				if(value != null && value.isEmpty() == false)
				{
					availableChoice =  getChoiceForKey(form, value, field);
					if(availableChoice == null && field.getType() == ZCFieldType.EXTERNAL_FIELD)
					{
						String availableChoiceArr[] = value.split("#split#");
						availableChoice= new ZCChoice(availableChoiceArr[0], availableChoiceArr[1]);
					}
				}
				recordValue = new ZCRecordValue(field, availableChoice);
				recordValue.setLastReachedForChoices(field.getRecordValue().isLastReachedForChoices());
				recordValue.setAllowotherchoice(field.getRecordValue().isAllowotherchoice());
				// For allow-other choices, the other-choice text is the stored value with the
				// ZCRecordValue.allowOtherChoiceKey marker removed.
				if(value!=null && !value.isEmpty() && recordValue.isAllowotherchoice()){ 
					String displayvalue = value.replace(ZCRecordValue.allowOtherChoiceKey, "");
					recordValue.setOtherChoiceValue(displayvalue);
				}
					
			}
			else if(field.getType() == ZCFieldType.URL)
			{
				// A URL value is used unchanged for all three of its parts.
				recordValue = new ZCRecordValue(field, value, value, value);
			}
			else if(field.getType() == ZCFieldType.SUB_FORM)
			{
				// The value lists sub form rec ids separated by commas, and each id's row is read
				// from the parent table name plus "_" and the sub form link name. For text fields,
				// row one with "a" and "b" and row two with "c" give the display value "a, b\n c"
				// and the map {0: "a,b", 1: "c"}; map keys are row positions, not rec ids.
				LinkedHashMap<Long, String> subFormList = new LinkedHashMap<Long, String>();
				String subformDisplayValue = "";
				if(value != null && value.isEmpty() == false)
				{
					String[] recIdArray = value.split(",");
					if(recIdArray.length>0)
					{
						ZCForm subForm = field.getSubForm();
						ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
						subformDisplayValue = "";
						for(int i=0; i<recIdArray.length; i++)
						{
							String recId = recIdArray[i];
							HashMap<String, String> fieldNameAndValueMap = dbHelper.readValueFromTableWithRecId("zc_"+form.getAppLinkName()+"_"+form.getAppOwner()+"_"+form.getComponentLinkName()+"_"+subForm.getComponentLinkName(), recId);
							List<ZCRecordValue> recordValueLi = new ArrayList<ZCRecordValue>();
							String subFormRowValue = "";
							List<ZCField> subFormFieldsList = subForm.getFields();
							int valueCount = 0;
							for(int k=0; k<subFormFieldsList.size(); k++)
							{
								ZCField subFormField = subFormFieldsList.get(k);
								String subFormValue = fieldNameAndValueMap.get(subFormField.getFieldName());
								if(subFormValue == null)
								{
									subFormValue = "";
								}
								if(subFormValue.length() > 0)
								{
									// values of a row are joined by ", " and rows by a new line
									if(valueCount > 0)
									{
										subformDisplayValue += ", " + subFormValue;
									}
									else if(i > 0)
									{
										subformDisplayValue += "\n " + subFormValue;
									}
									else
									{
										subformDisplayValue = subFormValue;
									}
									valueCount++;
								}						
								// Each sub form cell is converted recursively with the sub form as
								// its form, so choice keys resolve against the sub form's fields.
								ZCRecordValue recordSubFormValue = getRecordValueForOfflineValue(subFormValue, subForm, subFormField);
								String recVal = recordSubFormValue.getDisplayValue();
								//for media fields the file name is used instead of the display value
								if(ZCFieldType.isMediaField(subFormField.getType()))
								{
									if(recordSubFormValue.getFileName()!=null && recordSubFormValue.getFileName().length()>0)
									{
										recVal = recordSubFormValue.getFileName();
									}
								}
								if(subFormRowValue != null && subFormRowValue.length() > 0)
								{
									subFormRowValue += ","+recVal;
								}
								else
								{
									subFormRowValue = recVal;
								}
								recordValueLi.add(recordSubFormValue);
							}
							// Empty cells are skipped in the display value but still take part in
							// the row text, where they add an empty entry between commas.
							long subFormIndex = i;
							subFormList.put(subFormIndex, subFormRowValue);
						}
					}
				}
				recordValue = new ZCRecordValue(field, value);
				recordValue.setSubformEntriesKeyValueList(subFormList);
				recordValue.setSubFormDisplayValue(subformDisplayValue);
			}
			else if(ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE.equals(field.getType()))
			{
				// With image type 1 the stored text is kept as is. Otherwise a value that is empty
				// or contains "/data/" is split on "@zcfp@": three parts give the value in part 1
				// and file name in part 2; four parts on an annotate field also give the annotate
				// JSON in part 3; any other shape, or an empty part 1, leaves a null value. Other
				// values are kept unchanged.
				boolean isLongValue = field.getImageType()==1;
				if((!isLongValue) && (value == null || value.length() <= 0 || value.contains("/data/")))
				{
					recordValue = new ZCRecordValue(field, (Object)null);
					if(value != null && value.contains("@zcfp@"))
					{
						String[] photoSplittedArr  = value.split("@zcfp@");
						if(photoSplittedArr.length == 3)
						{
							recordValue = new ZCRecordValue(field, photoSplittedArr[1]);
							if(photoSplittedArr[1].isEmpty() == false)
							{
								recordValue.setFileName(photoSplittedArr[2]);
								recordValue.setFileSelected(true);
							}
							else
							{
								recordValue = new ZCRecordValue(field, (Object)null);
							}
						}
						else if(photoSplittedArr.length == 4 && field.isAnnotate())
						{
							recordValue = new ZCRecordValue(field, photoSplittedArr[1]);
                            if(photoSplittedArr[1].isEmpty() == false)
                            {
                                recordValue.setFileName(photoSplittedArr[2]);
                                recordValue.setAnnotateJson(photoSplittedArr[3], photoSplittedArr[3]);
                                recordValue.setFileSelected(true);
                            }
                            else
                            {
                                recordValue = new ZCRecordValue(field, (Object)null);
                            }
						}
					}
				}
				else
				{
					recordValue = new ZCRecordValue(field, value);
				}
			}
			else if(ZCFieldType.AUDIO == field.getType() || ZCFieldType.VIDEO == field.getType())
			{
				// Audio and video expect "path@zcfp@name"; anything else, including text without
				// "@zcfp@", gives a null value.
				recordValue = new ZCRecordValue(field, (Object)null);
				if(value != null && value.contains("@zcfp@"))
				{
					String[] photoSplittedArr  = value.split("@zcfp@");
					if(photoSplittedArr.length == 2)
					{
						recordValue = new ZCRecordValue(field, photoSplittedArr[0]);
						if(photoSplittedArr[0].isEmpty() == false)
						{
							recordValue.setFilePath(photoSplittedArr[0]);
							recordValue.setFileName(photoSplittedArr[1]);
							recordValue.setFileSelected(true);
						}
						else
						{
							recordValue = new ZCRecordValue(field, (Object)null);
						}
					}
					else
					{
						recordValue = new ZCRecordValue(field, (Object)null);
					}
				}
			}
			else if(field.getType().equals(ZCFieldType.NAME))
			{
				// Reads Prefix, First_Name, Last_Name and Suffix from a JSON object; missing keys
				// or unparsable JSON leave those parts as "".
				String Prefix = "";
				String firstname = "";
				String lastname = "";
				String Suffix = "";
				if(value != null && !value.isEmpty())
				{
					try
					{
						JSONObject nameFieldObj = new JSONObject(value);
						if(nameFieldObj.has("Prefix"))
						{
							Prefix = nameFieldObj.getString("Prefix");
						}
						if(nameFieldObj.has("First_Name"))
						{
							firstname = nameFieldObj.getString("First_Name");
						}
						if(nameFieldObj.has("Last_Name"))
						{
							lastname = nameFieldObj.getString("Last_Name");
						}
						if(nameFieldObj.has("Suffix"))
						{
							Suffix = nameFieldObj.getString("Suffix");
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				recordValue = new ZCRecordValue(field, Prefix, firstname, lastname, Suffix);
			}
			else if(field.getType().equals(ZCFieldType.ADDRESS))
			{
				// Reads the address parts from JSON. LatLong holds "lat,lon", so "1.5,2.5" gives
				// lat "1.5" and lon "2.5", while a value without a comma leaves lon "". Without
				// LatLong the six-part constructor is used and no coordinates are set.
				String addressLine1 = "";
				String addressLine2 = "";
				String city = "";
				String state = "";
				String code = "";
				String country = "";
				String lat = null;
				String lon = "";
				if(value != null && !value.isEmpty())
				{
					try
					{
						JSONObject addressObj = new JSONObject(value);
						if(addressObj.has("Address_Line_1"))
						{
							addressLine1 = addressObj.getString("Address_Line_1");
						}
						if(addressObj.has("Address_Line_2"))
						{
							addressLine2 = addressObj.getString("Address_Line_2");
						}
						if(addressObj.has("City"))
						{
							city = addressObj.getString("City");
						}
						if(addressObj.has("State"))
						{
							state = addressObj.getString("State");
						}
						if(addressObj.has("PostalCode"))
						{
							code = addressObj.getString("PostalCode");
						}
						if(addressObj.has("Country"))
						{
							country = addressObj.getString("Country");
						}
						if(addressObj.has("LatLong"))
						{
							String latlonString = addressObj.getString("LatLong");
							if(latlonString!=null)
							{
								lat = latlonString;
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				if(lat!=null)
				{
					String[] splittedLon = lat.split(",");
					if(splittedLon.length>=2)
					{
						lon = splittedLon[1];
						lat = splittedLon[0];
					}
					else
					{
						lat = splittedLon[0];
					}
					recordValue = new ZCRecordValue(field, addressLine1, addressLine2, city, state, code, country,lat,lon);
				}
				else
				{
					recordValue = new ZCRecordValue(field, addressLine1, addressLine2, city, state, code, country);
				}
			}
			else
			{
				// Every other field type keeps the stored text unchanged.
				recordValue = new ZCRecordValue(field, value);
			}
			return recordValue;
		}
		
		/**
		 * Finds the form's choice field with the same name as field and resolves key against it. A
		 * plain choice field matches a choice whose key equals key, or whose key is contained in
		 * key when key carries the allow-other marker; null is returned when nothing matches. A
		 * lookup field always yields a choice: from its lookup table row when one is read, else a
		 * choice with key as both key and text. A key that is not a number throws
		 * NumberFormatException on the lookup path.
		 */
		private static ZCChoice getChoiceForKey(ZCForm form, String key, ZCField field)
		{
			ZCChoice choice = null;
			List<ZCField> fieldList = form.getFields();
			for(int i=0; i<fieldList.size(); i++)
				{
					ZCField tempField = fieldList.get(i);
					if(ZCFieldType.isChoiceField(tempField.getType()) && tempField.getFieldName().equals(field.getFieldName()))
					{
					if(!tempField.isLookup())
					{
						List<ZCChoice> choices = tempField.getRecordValue().getChoices();
						for(int j=0; j<choices.size(); j++)
							{
								ZCChoice tempChoice = choices.get(j);
								if(tempChoice.getKey().equals(key) || (key.contains(tempChoice.getKey()) && key.contains(ZCRecordValue.allowOtherChoiceKey)))
								{
									choice = tempChoice;
								break;
								}
							}
						}
					else
					{
						// clear already loaded lookup choices before reading the choice from the lookup table
						if(tempField.getRecordValue().getChoices().size()>0)
						{
							// Resetting these flags together with the choice list makes the field
							// start loading its lookup choices from the beginning again.
							tempField.getRecordValue().addChoices(new ArrayList<ZCChoice>());
							tempField.getRecordValue().setLookupLoadingStarted(false);
							tempField.getRecordValue().setLastReachedForChoices(false);
						}
						ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
						long recId = Long.parseLong(key);
						HashMap<String, String> choiceMap = (HashMap) recordDBHelper.readValueFromLookUpTable(form, tempField, recId).get(0);
						if(choiceMap != null)
						{
							String choiceKey = choiceMap.get("LOOKUP_KEY");
							String choiceValue = choiceMap.get("LOOKUP_VALUE");
							choice = new ZCChoice(choiceKey, choiceValue);
						}
						else
						{
							choice = new ZCChoice(key, key);
						}
					}
				
					if(choice != null)
					{
						break;
					}
				}
			}
			return choice;
		}

		/**
		 * Downloads one range of a report's records and stores them for offline use. The request
		 * carries fromIDX, toIDX, isoffline=true and viewmeta, then syncParamsList, then the URL's
		 * own pairs. With meta requested, the response minus its data and the search, filter,
		 * grouping and sort parts of meta is written to forFile plus ".json" if that file is
		 * missing and parsed into the returned report. Records are then inserted with meta
		 * removed; without meta the given report is returned.
		 */
		public static ZCReport storeRecordsOffline(ZCReport base_report, int fromIDX, int toIDX, int appendno, String forFile, boolean shouldStoreMeta, List<BasicNameValuePair> syncParamsList) throws ZCException, CloneNotSupportedException
		{
			String appLinkName = base_report.getAppLinkName();
			String appOwner = base_report.getAppOwner();
			String viewLinkName = base_report.getComponentLinkName();
			List<BasicNameValuePair> nvps=new ArrayList<BasicNameValuePair>();
			nvps.add(new BasicNameValuePair("fromIDX",fromIDX+""));
			nvps.add(new BasicNameValuePair("toIDX",toIDX+""));
			nvps.add(new BasicNameValuePair("isoffline","true"));
			if(shouldStoreMeta)
			{
				nvps.add(new BasicNameValuePair("viewmeta","true"));
			}
			else
			{
				nvps.add(new BasicNameValuePair("viewmeta","false"));	
			}
			
			nvps.addAll(syncParamsList);
			URLPair urlPair = ZCURL.viewURL(appLinkName, viewLinkName, appOwner);
			nvps.addAll(urlPair.getNvPair());

			String responseStr = ZOHOCreator.postURL(urlPair.getUrl(), nvps);
			ZCReport report = base_report;
			if(shouldStoreMeta)
			{
				// Only month and year of the current date are used, as arguments to parseForView.
				Calendar selected = Calendar.getInstance();
				String chooseStr = "";
				try
				{
					JSONObject jsonObj=new JSONObject(responseStr);
					jsonObj.remove("data");   
					if(jsonObj.has("meta"))
					{
						JSONObject metaObj = jsonObj.getJSONObject("meta");
						metaObj.remove("searchcrit");
						metaObj.remove("appliedfilter");
						metaObj.remove("groupby");
						metaObj.remove("sorting");
					}
					chooseStr = jsonObj.toString();
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
					// A response that is not JSON becomes a ZCException carrying the request URL
					// and parameters; no records are inserted in that case.
					throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, ZOHOCreator.resourceString.getString("unable_to_get")+ZOHOCreator.getURLStringForException(urlPair.getUrl(), nvps));
				}
				File metaFile = new File(ZOHOCreator.getFilesDir()+"/"+forFile+".json");
				if(!metaFile.exists())
				{
					ZOHOCreator.writeResponseToFile(chooseStr, metaFile);
				}
				report = JSONParser.parseForView(chooseStr, appLinkName, appOwner, base_report.getType(), selected.get(Calendar.MONTH), selected.get(Calendar.YEAR), true, null,true,base_report);
			}
			responseStr = ZOHOCreator.removeObjectFromViewJSONString(responseStr,"meta");
			JSONParser.parseAndInsertRecordForOffline(responseStr, report, forFile, fromIDX, toIDX, appendno, false);
			return report;
		}
		
		/**
		 * Looks up the stored table name of the report and removes everything stored under it.
		 */
		public static void removeSavedZCView(ZCReport report)
		{
			String tableName = getSavedViewTableName(report);
			removeDownloadedZCView(tableName);
		}
		
		/**
		 * Drops each per-column child table named table plus "_" plus column when it exists, then
		 * the table itself, its view_details rows and the .xml and .json files named after it. Any
		 * exception is printed and swallowed, so the steps after a failure are skipped without
		 * notice to the caller.
		 */
		public static void removeDownloadedZCView(String tableName)
		{
			try
            {
            	ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
				List<String> tableColumns = recordDBHelper.getTableColumns(tableName);
				for(int i=0; i<tableColumns.size(); i++)
				{
					String columnName = tableColumns.get(i);
					if(recordDBHelper.isTableAvailable(tableName+"_"+columnName))
					{
						recordDBHelper.dropTable(tableName + "_" + columnName);
					}
				}
				recordDBHelper.dropTable(tableName);
				recordDBHelper.deleteEntriesFromTableWithCondition("TABLE_NAME", tableName, "view_details");
				File outputFile = new File(ZOHOCreator.getFilesDir()+"/"+tableName+".xml");
				if(outputFile.exists())
				{
					outputFile.delete();
				}
				File jsonFile = new File(ZOHOCreator.getFilesDir()+"/"+tableName+".json");
				if(jsonFile.exists())
				{
					jsonFile.delete();
				}
            }
            catch (Exception e)
            {
            	e.printStackTrace();
            }
		}
		
		/**
		 * Returns true only when the view_details STATUS of the report's stored table parses to 1.
		 * A missing database helper, no stored table or a non-numeric status all give false.
		 */
		public static boolean isZCViewSavedOffline(ZCReport report)
		{
			ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
			if(recordDBHelper == null)
			{
				return false;
			}
			boolean isViewSaved = false;			
			String tableName = recordDBHelper.getSavedViewTableName(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());
			if(tableName != null)
			{
				String status = recordDBHelper.getValueOfColumnFromViewDetails("STATUS", tableName);
				int offlineStatus;
				try {
					offlineStatus = Integer.parseInt(status);
					if(offlineStatus==1){
						isViewSaved=true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return isViewSaved;
		}
		
		/**
		 * Passes straight to the database helper, which is used without a null check.
		 */
		public static String getSavedViewTableName(ZCReport report){
			return ZOHOCreator.getRecordDBHelper().getSavedViewTableName(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());
		}
		
		/**
		 * Returns the view_details STATUS of a table as a number, or -1 when tableName is null or
		 * the status does not parse; the database helper is used without a null check.
		 */
		public static int getZCreatorViewOfflineStatus(String tableName)
		{
			ZCRecordsDBHelper recordDBHelper = ZOHOCreator.getRecordDBHelper();
			int offlineStatus = -1;
			if(tableName != null)
			{
				String offlineStatusStr = recordDBHelper.getValueOfColumnFromViewDetails("STATUS", tableName);
				try {
					offlineStatus = Integer.parseInt(offlineStatusStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return offlineStatus;
		}
	
}
