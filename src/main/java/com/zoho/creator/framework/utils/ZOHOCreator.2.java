package com.zoho.creator.framework.utils;
import android.location.Location;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.FileUploader;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Static helpers that build the request parameters for form submission and submit bookings forms
 * online, or queue them for later when offline.
 */
public class ZOHOCreator {
	
	private static ZCRecordsDBHelper recordDBHelper = null;
	public static ResourceBundle resourceString = ResourceBundle.getBundle("ResourceString", Locale.getDefault());
	private static boolean bulkSubmissionRunning = false;
	/**
	 * Monitor that a submit waits on while file uploads for the form are still pending. The wait
	 * ends only when another thread notifies on this same object.
	 */
	static Object lockForFileUpdalodThread = new Object();
	/**
	 * Set just before a submit starts waiting on lockForFileUpdalodThread.
	 */
	static boolean isSubmitWating = false;
	
	
	//--data transfer for bookings minus component details
	public static List<BasicNameValuePair> getRelatedParamsForBookingsForm(ZCForm currentTopForm, ZCField lookUpField,boolean isSubmitForm){
		
		// Parameters are name/value pairs sent alongside the record JSON. Order does not matter,
		// but each key is added at most once per call.
		List<BasicNameValuePair> initialValues = new ArrayList<BasicNameValuePair>();
		
		ZCForm currForm;
		if(lookUpField == null){
			currForm = currentTopForm;
		}else{
			List<List<String>> lookUpFields = new ArrayList<List<String>>();
			currForm = null;
			// Walks up the lookup chain: each form reached through a lookup may itself have been
			// opened from another form's lookup. Each entry holds app link name, label name, form
			// link name and lookup field name, and the loop stops when a form has no base lookup
			// field.
			while(true){
				if(lookUpField == null){
					break;
				}
				
				List<String> lookUpValueList = new ArrayList<String>();
				currForm = lookUpField.getBaseForm();
				lookUpValueList.add(currForm.getAppLinkName());
				
				// When the form holding the lookup is a subform, the parent's subform field and
				// parent form are reported instead of the lookup field and its own form.
				if(currForm != null && currForm.getBaseSubFormField() != null){
					lookUpValueList.add(currForm.getBaseSubFormField().getFieldName());
					lookUpValueList.add(currForm.getBaseSubFormField().getBaseForm().getComponentLinkName());
				}else{
					lookUpValueList.add(lookUpField.getFieldName());
					lookUpValueList.add(lookUpField.getBaseForm().getComponentLinkName());
				}
				
				lookUpValueList.add(lookUpField.getFieldName());
				lookUpFields.add(lookUpValueList);
				
				lookUpField = currForm.getBaseLookupField();
			}
			
			String subFormLabelName = null;
			if(currForm != null && currForm.getBaseSubFormField()!=null){
				subFormLabelName = currForm.getBaseSubFormField().getFieldName();
			}
			
			int lookUpCount = lookUpFields.size();
			if(lookUpCount > 0){
				initialValues.add(new BasicNameValuePair("zc_lookupCount",lookUpCount+""));
				for (int i = 0; i < lookUpCount; i++) {
					List<String> lookUpDetails = lookUpFields.get(i);
					// Numbering runs backwards so the outermost form gets 1. With a chain of 2,
					// the nearest lookup is sent as _2 and the outer one as _1.
					int count = (lookUpCount - i);
					initialValues.add(new BasicNameValuePair("zc_childappname_"+count,lookUpDetails.get(0)+""));
					initialValues.add(new BasicNameValuePair("zc_childformname_"+count,lookUpDetails.get(2)+""));
					initialValues.add(new BasicNameValuePair("zc_childlabelname_"+count,lookUpDetails.get(1)+""));
				}
			}
		}
		
		// After the walk, currForm is the outermost form. If that is a subform, its parent form
		// supplies the access type and views.
		if(currForm.getBaseSubFormField()!= null){
			currForm = currForm.getBaseSubFormField().getBaseForm();
		}
		
		if(currForm != null){
			initialValues.add(new BasicNameValuePair("baseAccessType", currForm.getFormType()+""));
		}
		
		
		ZCReport viewForAdd = currForm.getViewForAdd();
		ZCComponent viewForEdit = currForm.getViewForEdit();
		
		if (viewForAdd != null) {
			initialValues.add(new BasicNameValuePair("recType",
					currForm.getFormType() + ""));
		} else if (viewForEdit != null) {
			
			// A top form opened through a lookup always sends recType 1 rather than the form type.
			if(currentTopForm.getBaseLookupField() != null){
				initialValues.add(new BasicNameValuePair("viewLinkName",
						viewForEdit.getComponentLinkName()));
				initialValues.add(new BasicNameValuePair("recType", "1"));
			}else{
				initialValues.add(new BasicNameValuePair("recType",
						currForm.getFormType() + ""));
				// On submit, the view and record id are left out, so the record is identified by
				// the submit call itself.
				if(!isSubmitForm){
					initialValues.add(new BasicNameValuePair("viewLinkName",
							viewForEdit.getComponentLinkName()));
					initialValues.add(new BasicNameValuePair("recordLinkID",
							currForm.getViewForEditRecordID() + ""));
				}
			}
			
			
		}
		return initialValues;
	}
	
	
	//--data transfer for form minus component details
	public static List<BasicNameValuePair> getRelatedParamsForForm(ZCForm currentTopForm, ZCField lookUpField){
		
		List<BasicNameValuePair> initialValues = new ArrayList<BasicNameValuePair>();
		
		ZCForm currForm;
		if(lookUpField == null){
			currForm = currentTopForm;
		}else{
			// These two keys describe only the nearest lookup, so they use the same subform rule
			// as the chain entries below.
			if(lookUpField.getBaseForm().getBaseSubFormField() != null){
				initialValues.add(new BasicNameValuePair("childFieldLabelName",lookUpField.getBaseForm().getBaseSubFormField().getFieldName()));
				initialValues.add(new BasicNameValuePair("childFormLinkName",lookUpField.getBaseForm().getBaseSubFormField().getBaseForm().getComponentLinkName()));
			}else{
				initialValues.add(new BasicNameValuePair("childFieldLabelName",lookUpField.getFieldName()));
				initialValues.add(new BasicNameValuePair("childFormLinkName",lookUpField.getBaseForm().getComponentLinkName()));
			}
			
			List<List<String>> lookUpFields = new ArrayList<List<String>>();
			currForm = null;
			while(true){
				if(lookUpField == null){
					break;
				}
				
				List<String> lookUpValueList = new ArrayList<String>();
				currForm = lookUpField.getBaseForm();
				
				lookUpValueList.add(currForm.getAppLinkName());
				
				if(currForm != null && currForm.getBaseSubFormField() != null){
					lookUpValueList.add(currForm.getBaseSubFormField().getFieldName());
					lookUpValueList.add(currForm.getBaseSubFormField().getBaseForm().getComponentLinkName());
				}else{
					lookUpValueList.add(lookUpField.getFieldName());
					lookUpValueList.add(lookUpField.getBaseForm().getComponentLinkName());
				}
				
				lookUpValueList.add(lookUpField.getFieldName());
				
				lookUpFields.add(lookUpValueList);
				
				lookUpField = currForm.getBaseLookupField();
			}
			
			String subFormLabelName = null;
			if(currForm != null && currForm.getBaseSubFormField()!=null){
				subFormLabelName = currForm.getBaseSubFormField().getFieldName();
			}
			
			int lookUpCount = lookUpFields.size();
			if(lookUpCount > 0){
				initialValues.add(new BasicNameValuePair("zc_lookupCount",lookUpCount+""));
				for (int i = 0; i < lookUpCount; i++) {
					List<String> lookUpDetails = lookUpFields.get(i);
					int count = (lookUpCount - i);
					initialValues.add(new BasicNameValuePair("zc_childappname_"+count,lookUpDetails.get(0)+""));
					initialValues.add(new BasicNameValuePair("zc_childformname_"+count,lookUpDetails.get(2)+""));
					initialValues.add(new BasicNameValuePair("zc_childlabelname_"+count,lookUpDetails.get(1)+""));
					// The lookup field name goes into a separate key here. The bookings variant
					// does not send it.
					initialValues.add(new BasicNameValuePair("zc_childsubformfield_"+count,lookUpDetails.get(3)+""));
				}
			}
		}
		
		if(currForm.getBaseSubFormField()!= null){
			currForm = currForm.getBaseSubFormField().getBaseForm();
		}
		
		if(currForm != null){
			initialValues.add(new BasicNameValuePair("childFormAccessType", currForm.getFormType()+""));
		}
		
		
		ZCComponent viewForAdd = currForm.getViewForAdd();
		ZCComponent viewForEdit = currForm.getViewForEdit();
		
		if (viewForAdd != null) {
			initialValues.add(new BasicNameValuePair("viewLinkName",
					viewForAdd.getComponentLinkName()));
			initialValues.add(new BasicNameValuePair("recType",
					currForm.getFormType() + ""));
		} else if (viewForEdit != null) {
			initialValues.add(new BasicNameValuePair("viewLinkName",
					viewForEdit.getComponentLinkName()));
			if(currentTopForm.getBaseLookupField() != null){
				initialValues.add(new BasicNameValuePair("recType", "1"));
			}else{
				initialValues.add(new BasicNameValuePair("recType",
						currForm.getFormType() + ""));
				initialValues.add(new BasicNameValuePair("recordLinkID",
						currForm.getViewForEditRecordID() + ""));
			}
		} else if(currentTopForm.getViewForBulkEdit() != null){
			initialValues.add(new BasicNameValuePair("viewLinkName",currentTopForm.getViewForBulkEdit().getComponentLinkName()));
		}
		return initialValues;
	}
	
	
	
	public static ZCActionResult submitBookingsForm(ZCButton clickedBtn,
			boolean isOnline) throws ZCException {
		ZCButtonType buttonType = clickedBtn.getButtonType();
		ZCForm baseForm = clickedBtn.getForm();
		// Sync status is set before anything else so offline inserts and deletes below use this
		// form's status.
		ZCOfflineUtil.setDBSyncStatus(baseForm);
		
		boolean isReset = buttonType.equals(ZCButtonType.RESET);

		ZCActionResult postResult = null;

		// A reset button submits nothing and returns null.
		if (!isReset) {
			String viewLinkNameForSubmission = null;
			String actionType = "update";
			Long recID = -1l;
			boolean isFeedBack = false;
			boolean isErrorLogSelected = false;
			ZCField error_Logs_Field=null;
			 
			// An add view or no view at all means "add". An edit view also supplies the record id,
			// while bulk edit leaves recID at -1.
			if (baseForm.getViewForAdd() != null) {
				viewLinkNameForSubmission = baseForm.getViewForAdd()
						.getComponentLinkName();
				actionType = "add";
			} else if (baseForm.getViewForBulkEdit() != null
					|| baseForm.getViewForEdit() != null) {
				if (baseForm.getViewForBulkEdit() != null) {
					viewLinkNameForSubmission = baseForm.getViewForBulkEdit()
							.getComponentLinkName();
				} else if (baseForm.getViewForEdit() != null) {
					viewLinkNameForSubmission = baseForm.getViewForEdit()
							.getComponentLinkName();
					recID = baseForm.getViewForEditRecordID();
				}
			} else {
				actionType = "add";
			}
			
			
			// Special handling applies only to this one feedback form, matched by owner, app and
			// form link names.
			if (baseForm.getAppOwner().equals("zoho1") && baseForm.getAppLinkName().equals("support")
					&& baseForm.getComponentLinkName().equals("Feedback")) {
				List<ZCField> fields = baseForm.getFields();
				ZCField messageField= null;
				ZCField emailField= null;
				
				boolean isAnonymous = false;
				for (int i = 0; i < fields.size(); i++) {
					ZCField field = fields.get(i);
					if (field.getFieldName().equals("Include_Error_Log") && field.getRecordValue().getValue().equals("true")) {
						isErrorLogSelected = true;
					}  else if (field.getFieldName().equals("Error_Logs")) {
						error_Logs_Field = field;
					} else if (field.getFieldName().equals("Message")) {
						messageField=field;
					} else if (field.getFieldName().equals("Send_Anonymous")) {
						isAnonymous = "true".equals(field.getRecordValue().getValue());
					}else if (field.getFieldName().equals("Email")) {
						emailField = field;
					} 
				}
				
				if (isAnonymous) {
					// An anonymous feedback clears the email choice, and no error-log note or file
					// is attached.
					emailField.getRecordValue().setChoiceValue(null);
				} else {
					if (messageField != null && !isErrorLogSelected) {
						// Failures while decorating the feedback are reported as analytics events
						// and never stop the submit.
						try {
							messageField.getRecordValue().setValue(messageField.getRecordValue().getValue() + "\n\nIs Include Error Logs: " + isErrorLogSelected);
						} catch (Exception e) {
							HashMap<String, String> analyticsEvent = new HashMap<>(2);
							analyticsEvent.put("Error Occurred Place", "Error in Appending \"is Include Error Logs\" key");
							analyticsEvent.put("Error Message", e.getMessage());
							ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", analyticsEvent);
						}
					}
					
					if (isErrorLogSelected && error_Logs_Field!=null) {
						String errorLogPath = ZCAPI.getFilePathOfUserAccessedInformations();
						if (errorLogPath != null) {
							try {
								FileInputStream fileInputStream = new FileInputStream(new File(errorLogPath));
								error_Logs_Field.getRecordValue().setFileName("Error_Logs.txt");
								error_Logs_Field.getRecordValue().setFileValue(fileInputStream);
								error_Logs_Field.getRecordValue().setFileSelected(true);
								// The log file upload starts in the background. The pending-upload
								// wait below covers it before the JSON is built.
								ZCForm.initiateBackgroundFileUpload(error_Logs_Field.getRecordValue(), baseForm, isOnline);
							} catch (Exception e) {
								HashMap<String, String> analyticsEvent = new HashMap<>(2);
								analyticsEvent.put("Error Occurred Place", "Processing \"Error_Logs\" File");
								analyticsEvent.put("Error Message", e.getMessage());
								ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "Error Reporting", analyticsEvent);
							}
						} else {
							ZOHOCreator.addJAnalyticsEvent("Framework Common - Creator Data", "\"Error_Logs\" File Not Found");
						}
					}
				}
				isFeedBack = true;
			}
			
			baseForm.getFields();
			// The JSON must not be built while uploads are running, because file ids are only
			// known once an upload finishes.
			if (baseForm.getFileUploaderThreadPool().size()>0) {// for some field file uploading request is pending, then we avoiding to insert data into server temporally
				synchronized (ZOHOCreator.lockForFileUpdalodThread) {
					try {
						isSubmitWating=true;
						ZOHOCreator.lockForFileUpdalodThread.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			
			// failed uploads recovery process
			if (baseForm.getFailedFileuploadList().size()>0 && isOnline) {
				List<ZCRecordValue> failedFileUploadList = baseForm.getFailedFileuploadList();
				for (int i = 0; i < failedFileUploadList.size(); i++) {
					ZCRecordValue recordValue = failedFileUploadList.get(i);
					if (recordValue.isFileSelected() && (recordValue.getFileValueId() == null 
							|| (recordValue.getFileValueId() != null && recordValue.getFileValueId().length() == 0) || recordValue.getField().isAnnotate())) {
						FileUploader.doFileUpload(recordValue, baseForm);
					}
				}
				baseForm.getFailedFileuploadList().clear();
			}

			// Built before branching, so the offline queue stores the same payload that would have
			// been posted.
			String jsonString = baseForm.getJsonStringForSubmit(false);
			
			// Stateless forms go through the button on-click URL with field parameters, not
			// through the JSON post.
			if(baseForm.isStateLess()){
				URLPair url = ZCURL.buttonOnClickV2Url(baseForm.getAppLinkName(), baseForm.getComponentLinkName(), clickedBtn.getLinkName(), baseForm.getAppOwner(), baseForm.getFormType(), baseForm.getFieldParamValues());
				postResult = parseResponseDocumentForJSONStringBookings(url,baseForm);
			} else {
				List<BasicNameValuePair> initialValues = new ArrayList<BasicNameValuePair>();
				initialValues.add(new BasicNameValuePair("formAccessType", String.valueOf(baseForm.getFormType())));
				// Forces "update" when the form has an edit or bulk edit view, even if an add view
				// had set "add".
				if (baseForm.getViewForBulkEdit() != null || baseForm.getViewForEdit() != null) {
					actionType = "update";
				}
				
				// Posts online unless bulk submission is allowed, not running, and the form type
				// is 1 or 2. In that case the entry is queued even when online.
				if ((isOnline) && (isBulkSubmissionRunning() || !baseForm.isAllowBulkSubmit() || (1 != baseForm.getFormType() && 2 != baseForm.getFormType()))) {
					initialValues.addAll(getRelatedParamsForBookingsForm(baseForm, baseForm.getBaseLookupField(),true));
					baseForm.setSubmittingOnline(true);
					Location location = baseForm.getGeoLocation();
					if (baseForm.isGeoLocationEnabled() && location != null) {
						// Sent as "latitude,longitude".
						initialValues.add(new BasicNameValuePair("geolocation",location.getLatitude() + ","+ location.getLongitude()));
					}
					
					postResult = ZOHOCreator.postJsonString(baseForm.getAppOwner(), baseForm.getAppLinkName(), jsonString, actionType, initialValues, baseForm, recID, viewLinkNameForSubmission);
					// A successfully posted offline entry is removed from the local queue, along
					// with its local media files. While a bulk submission runs, the rows are
					// matched by the failed sync status instead.
					if (baseForm.isOfflineEntryEdit() && postResult != null && postResult.getStatus().startsWith("Success")) {
						String dbStatus = ZCOfflineUtil.getDBSyncStatus();
						if (bulkSubmissionRunning) {
							dbStatus = ZCOfflineUtil.getFailedDBSyncStatus();
						}
						// Per-form table name is "zc_<app>_<owner>_<form>", for example
						// "zc_app1_owner1_Orders".
						recordDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"+baseForm.getAppLinkName()+"_"+baseForm.getAppOwner()+"_"+baseForm.getComponentLinkName(),baseForm.getOfflineEntryToEditRecordId()+"",dbStatus);
						recordDBHelper.deleteValueFromOfflineSubmissionsTable("offline_action",baseForm.getOfflineEntryToEditRecordId()+"",dbStatus);
						
						for (int i = 0; i < baseForm.getFields().size(); i++) {
							ZCField field = baseForm.getFields().get(i);
							if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE.equals(field.getType()) 
									|| ZCFieldType.AUDIO.equals(field.getType()) || ZCFieldType.VIDEO == field.getType()) {
								ZCRecordValue fieldRecordValue = field.getRecordValue();
								String filePath = null;
								if (ZCFieldType.isPhotoField(field.getType()) || ZCFieldType.SIGNATURE.equals(field.getType())) {
									// Photo and signature values hold a local path only when they
									// start with "/data/". Audio and video keep theirs in the file
									// path.
									if (fieldRecordValue.getValue() != null && fieldRecordValue.getValue().length()>0 && fieldRecordValue.getValue().startsWith("/data/")) {
										filePath = fieldRecordValue.getValue();
									}
								} else if (ZCFieldType.AUDIO.equals(field.getType()) || ZCFieldType.VIDEO == field.getType()) {
									if (fieldRecordValue.getFilePath() != null && fieldRecordValue.getFilePath().length()>0) {
										filePath = fieldRecordValue.getFilePath();
									}
								}
								if (filePath != null && filePath.length() > 0) {
									File recordValueFile = new File(filePath);
									if (recordValueFile.exists()) {
										recordValueFile.delete();
									}
								}
							}
							
							if (field.getType().equals(ZCFieldType.SUB_FORM)) {
								// Both updated and added subform rows may own local media files.
								List<ZCRecord> records = field.getUpdatedSubFormEntries();
								records.addAll(field.getAddedSubFormEntries());
								List<ZCField> subFormFields = field.getSubForm().getFields();
								for (int j = 0; j < subFormFields.size(); j++) {
									ZCField subFormField = subFormFields.get(j);
									if (ZCFieldType.isPhotoField(subFormField.getType()) || ZCFieldType.SIGNATURE.equals(subFormField.getType()) 
											|| ZCFieldType.AUDIO.equals(subFormField.getType()) || ZCFieldType.VIDEO == subFormField.getType()) {
										for (int k = 0; k < records.size(); k++) {
											ZCRecord subFormrecord = records.get(k);
											List<ZCRecordValue> subFormnewRecordValues = subFormrecord.getValues();
											for (int l = 0; l < subFormnewRecordValues.size(); l++) {
												ZCRecordValue subFormRcordValue = subFormnewRecordValues.get(l);
												ZCField subFormrField = subFormRcordValue.getField();
												if (ZCFieldType.isPhotoField(subFormrField.getType()) || ZCFieldType.SIGNATURE.equals(subFormrField.getType()) 
														|| ZCFieldType.AUDIO.equals(subFormrField.getType()) || ZCFieldType.VIDEO == subFormrField.getType()) {
													String filePath = null;
													if (ZCFieldType.isPhotoField(subFormrField.getType()) || ZCFieldType.SIGNATURE.equals(subFormrField.getType())) {
														if (subFormRcordValue.getValue() != null && subFormRcordValue.getValue().length()>0 && subFormRcordValue.getValue().startsWith("/data/")) {
															filePath = subFormRcordValue.getValue();
														}
													} else if (ZCFieldType.AUDIO.equals(subFormrField.getType()) || ZCFieldType.VIDEO == subFormrField.getType()) {
														if (subFormRcordValue.getFilePath() != null && subFormRcordValue.getFilePath().length()>0) {
															filePath = subFormRcordValue.getFilePath();
														}
													}
													if (filePath != null && filePath.length() > 0) {
														File recordValueFile = new File(filePath);
														if (recordValueFile.exists()) {
															recordValueFile.delete();
														}
													}
												}
											}
										}
										// The inner loops already scan every value of every row,
										// so one media field in the subform is enough to cover
										// them all.
										break;
									}
								}
							}
							
							if (field.getType().equals(ZCFieldType.SUB_FORM)) {
								String subEntryIDs = field.getRecordValue().getValue();
								if (subEntryIDs != null && !subEntryIDs.isEmpty()) {
									// The subform value holds comma-separated child entry ids.
									// Each id has a row in "zc_<app>_<owner>_<form>_<subform>".
									String[] subFormEntryIDs = subEntryIDs.split(",");
									if (subFormEntryIDs.length>0) {
										for (int j = 0; j < subFormEntryIDs.length; j++) {
											recordDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"+baseForm.getAppLinkName()+"_"+baseForm.getAppOwner()+"_"+baseForm.getComponentLinkName()+"_"+field.getSubForm().getComponentLinkName(),subFormEntryIDs[j],dbStatus);
										}
									}
								}
							}
						}
						
					}
					
					// Local log files are deleted only after a successful feedback post whose log
					// upload received a file id.
					if(isFeedBack && postResult.getStatus().startsWith("Success") && error_Logs_Field != null && error_Logs_Field.getRecordValue().getFileValueId() != null && error_Logs_Field.getRecordValue().getFileValueId().length() > 0) {
						ZCAPI.deleteAllUserAccessedInfoFiles();
						ZCAPI.deleteLogMessageFile();
					}
				} else {
					// Queuing offline needs the form's table to be registered in "table_names"
					// under "<app>_split_<owner>_split_<form>".
					if(recordDBHelper != null && recordDBHelper.isRowAvailable("table_names",baseForm.getAppLinkName()+"_split_"+baseForm.getAppOwner()+"_split_"+baseForm.getComponentLinkName())){
						ZCRecordsDBHelper recordDBHelper = getRecordDBHelper();
						ZCComponent addComponent = baseForm.getViewForAdd();
						ZCComponent editComponent = baseForm.getViewForEdit();
						// The queue key defaults to the current time in milliseconds. Editing uses
						// the first edit record's id, and editing an offline entry overrides it
						// with that entry's id.
						long addedTime = System.currentTimeMillis();
						String compLinkName = "";
						if(addComponent != null)
							compLinkName = addComponent.getComponentLinkName();
						else if(editComponent != null){
							compLinkName = editComponent.getComponentLinkName();
							if(baseForm.getEditRecords().size() > 0){
								ZCRecord record = baseForm.getEditRecords().get(0);
								addedTime = record.getRecordId();
							}
						}
						else if(baseForm.getViewForBulkEdit() != null){
							compLinkName = baseForm.getViewForBulkEdit().getComponentLinkName();
						}
						
						if(baseForm.isOfflineEntryEdit()){
							addedTime = baseForm.getOfflineEntryToEditRecordId();
						}
						
						baseForm.setSubmittingOnline(false);
						recordDBHelper.insertValueIntoOfflineTable(baseForm.getComponentLinkName(), addedTime, actionType, jsonString, baseForm.getComponentName(), baseForm.getFormType(),compLinkName, baseForm.getAppOwner(), baseForm.getAppLinkName(), baseForm.getComponentID()+"", baseForm.getAppLinkName(), ZCOfflineUtil.getDBSyncStatus());

						insertIntoOfflineTable(baseForm, actionType, addedTime, "zc_"+baseForm.getAppLinkName()+"_"+baseForm.getAppOwner()+"_"+baseForm.getComponentLinkName(), ZCOfflineUtil.getDBSyncStatus());
						
						// An empty, non-error result tells the caller the entry was queued.
						postResult = new ZCActionResult();
					}else{
						postResult = new ZCActionResult();
						postResult.setError(true);
						postResult.setMainErrorMessage(ZOHOCreator.resourceString.getString("no_network_connection"));
						// The button is re-enabled so the user can retry once online.
						clickedBtn.setButtonClickDisabled(false);
					}
				}
			}
			if (postResult.isError()) {
			}
		}
		return postResult;
	}



}
