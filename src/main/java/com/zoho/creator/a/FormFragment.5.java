package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class FormFragment extends InlineFragment implements ZCTaskInvoker, ZCFormMethodsInterface {

	private ZCButton zcButton = null;
	private boolean isOnUserInputRunning = false;
	private boolean isButtonClickDone = false;
	private static final int STATE_BUTTON_CLICK = 101;
	private static final int STATE_LOAD_FORM = 100;
	private static final int STATE_ON_USER_INPUT = 104;
	private static final int ADD_ROW_FOR_SUBFORM = 105;

	private static final int UPDATE_COMPONENT_DETAILS = 108;
	private static final int UPDATE_APPLICATION_LIST = 109;
	private static final int ON_LOAD_INPUT_SCAN = 110;
	private static final int OPEN_EDIT_RECORD_PAGE = 113;
	private static final int RELOAD_SUBFROM_ROW = 112;
	private static final int STATE_BULK_ENTRY_DELETE = 400;
	private static final int ON_LOAD_EVENT_FOR_BULK_EDIT = 334;
	private static final int ADD_ROW_FOR_SUBFORM_LOOP = 117;
	private static final int DELETE_ROW_FOR_SUBFORM_LOOP = 116;
	private static final int STATE_SETTING_FORM_LOAD_MESSAGE = 118;
	private static final int STATE_OPEN_URL_CUSTOMACTION = 4003;
	private int state = 100;
	private int formEntryType = 1;

	private ZCActionResult response = null;

	ZCForm loadedForm = null;

	private ZCField changedInputField = null;

	private String calSelectedStartDate = null, calSelectedEndDate = null;
	private String intent_record_id;
	private String intent_form_link_name;
	private String intent_view_link_name;
	private boolean isFeedbackForm = false;
	private List<ZCField> zcFields = null;
	private String queryString = null;
	private String appLinkName = null;
	private List<ZCSection> zcSections = null;
	private OpenUrlValueHolder openUrlValueHolder;

	private boolean isSavedInstanceState = false;
	private boolean isZCComponentObtained = false;
	private boolean isAccessedComponent = false;
	/**
	 * Collected on load input scan data, handed to the form events parser
	 */
	private JSONArray jsonArrayOnLoadInputScan = new JSONArray();
	boolean isVideoCompressionRunning = false;
	private boolean isFormContainsVideoField = true;
	private boolean isOfflineEntryEdit = false;
	private boolean openurleditRecord = false;
	private boolean intent_isFailedEntry = false;
	private boolean intent_isBulkSubmission = false;
	private int intent_recordPosition = 0;
	private long intent_recordLinkIdWithDefaultMinusOne = -1;
	private long intent_recodLinkId = 0;
	private boolean intent_open_record = false;
	private long intent_recId = 0;
	private int intent_zc_form_type = 1;
	private String filesDirectoryFilePath = "";
	private long openurl_edit_record_id = -1;
	ZCField baseSubFormField;
	private ZCComponent zcComponent = null;
	private ZCApplication zcApplication = null;
	Activity mActivity;
	private boolean retainActionLoader = false;

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {

		if (isAccessedComponent) {
			ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSectionList(ZOHOCreator.getCurrentApplication(), false));
		}

		if (state == STATE_BUTTON_CLICK) {
			ZCActionResult response;
			ZCButton b = zcButton;
			if (b != null) {
				// The wait is skipped entirely when the form has no video field. Otherwise the
				// click is not sent until isVideoCompressionRunning is cleared elsewhere.
				if(isFormContainsVideoField){
					// Wait until the video compression finishes
					while (isVideoCompressionRunning) {

					}
				}
				// The bulk submission flag is raised only when a failed entry is being resubmitted
				// as part of a bulk submission.
				if (intent_isFailedEntry && intent_isBulkSubmission) {
					ZOHOCreator.setBulkSubmissionRunning(true);
				}
				boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(getContext());
				response = b.click(isNetworkAvailable);
				this.response = response;
				// Feedback forms grant edit access unless "Send_Anonymous" holds "true". The key
				// of the "edit_access_field" choice is granted to the owner of the first
				// application with category 1. If no such application exists, nothing is granted.
				if (isFeedbackForm) {
					boolean isAnonymous = false;
					for (int i = 0; i < zcFields.size(); i++) {
						if (zcFields.get(i).getFieldName().equals("Send_Anonymous")) {
							ZCField f = zcFields.get(i);
							ZCRecordValue recValue = f.getRecordValue();
							// Comparing from the literal side gives false for a null value instead
							// of throwing.
							isAnonymous = "true".equals(recValue.getValue());
							break;
						}
					}
					if (!isAnonymous) {
						for (int i = 0; i < zcFields.size(); i++) {
							if (zcFields.get(i).getFieldName().equals("edit_access_field")) {
								ZCField f = zcFields.get(i);
								ZCRecordValue recValue = f.getRecordValue();
								if(recValue.getChoiceValue() != null){
									String appOwner_name = null;
									for (ZCApplication application : ZOHOCreator.getApplicationList(true)) {
										if (application.getAppCategory() == 1) {
											appOwner_name = application.getAppOwner();
											break;
										}
									}

									if (appOwner_name != null) {
										ZOHOCreator.enableEditAccessToTheApplication(appOwner_name, recValue.getChoiceValue().getKey());
									}
								}
								break;
							}
						}
					}
				}
			}
		} else if (state == STATE_LOAD_FORM) {
			/**
			 * This if .. else block contains the logic for checking whether redirected to the add or edit record form page from view component via URL intent
			 */
			if (formEntryType == 1) {
				ZCComponent zcComponent = this.zcComponent;
				if (zcComponent != null) {
					queryString = zcComponent.getQueryString();

					if (queryString != null && queryString.length() > 0) {
						if (queryString.contains("?")) {
							int qMarkIndex = queryString.indexOf("?");
							// Only the first "?" is rewritten, so that a query and a path with
							// parameters both split on "&". For example,
							// "x=1?viewLinkName=V&recLinkID=42" becomes
							// "x=1&viewLinkName=V&recLinkID=42".
							queryString = queryString.substring(0, qMarkIndex) + "&" + queryString.substring(qMarkIndex + 1, queryString.length());
						}
						String[] querySplit = queryString.split("&");
						String viewLinkName = null;
						boolean containsViewLink = false;
						boolean containsKeyAccessRecLink = false;
						// A non-numeric recLinkID ends the whole loop. Keys found before it stay
						// set, and openurl_edit_record_id keeps its earlier value.
						try {
							long recordLinkID;
							for (String querySplit1 : querySplit) {
								String[] keyValueSplit = querySplit1.split("=");
								// Only exact key=value pairs are read. "k=" splits to one part
								// because trailing empty strings are dropped, and "k=a=b" splits
								// to three, so both are skipped.
								if (keyValueSplit.length == 2) {
									if (keyValueSplit[0].equalsIgnoreCase("viewLinkName")) {
										if (keyValueSplit[1] != null && keyValueSplit[1].length() > 0) {
											viewLinkName = keyValueSplit[1];
											containsViewLink = true;
										}
									} else if (keyValueSplit[0].equalsIgnoreCase("recLinkID")) {
										if (keyValueSplit[1] != null && keyValueSplit[1].length() > 0) {
											recordLinkID = Long.valueOf(keyValueSplit[1]);
											openurl_edit_record_id = recordLinkID;
											containsKeyAccessRecLink = true;
										}
									}
								}
							}
						} catch (NumberFormatException e1) {
							e1.printStackTrace();
						}

						// Both keys are needed. Switching formEntryType to 3 makes the edit branch
						// below run in this same call, and that branch reads the view set here
						// through getCurrentView.
						if (containsViewLink && containsKeyAccessRecLink) {
							openurleditRecord = true;
							formEntryType = 3;
							ZOHOCreator.setCurrentView(new ZCReport(zcComponent.getAppOwner(), zcComponent.getAppLinkName(), zcComponent.getType(), viewLinkName, viewLinkName, queryString));
						}
					}
				}
			}
			if (formEntryType == 1) {
				/**
				 * Create form
				 */
				if (!isSavedInstanceState) {
					ZOHOCreator.getSelectedForm(zcComponent, MobileUtil.isNetworkAvailable(getContext()));
					ZCForm currentForm = ZOHOCreator.getCurrentForm();
					if (currentForm != null) {
						ZCOfflineUtil.setDBSyncStatus(ZOHOCreator.getCurrentForm());
					}
				}
			} else if (formEntryType == 2) {
				/**
				 * Add record
				 */
				long requestStartTime = System.currentTimeMillis();
				ZOHOCreator.getFormForAddRecord(ZOHOCreator.getCurrentView(), calSelectedStartDate, calSelectedEndDate, MobileUtil.isNetworkAvailable(getContext()));
				try {
					ZCForm currentForm = ZOHOCreator.getCurrentForm();
					ZCComponent zcComponent = new ZCComponent(currentForm.getAppOwner(), currentForm.getAppLinkName(), ZCComponentType.FORM, currentForm.getComponentName(), currentForm.getComponentLinkName(), -1);

					ZCOfflineUtil.updateComponentStoredInformationForOffline(zcApplication, zcComponent, MobileUtil.isNetworkAvailable(getContext()), null, currentForm, requestStartTime, true, ZOHOCreator.getCurrentView().getComponentLinkName());
				} catch (ZCException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (formEntryType == 3 || formEntryType == 6) {
				/**
				 * Edit the record
				 */
				ZCRecord zcRecord = null;
				if (openurleditRecord) {
					ZCRecord openUrlRecord = new ZCRecord(openurl_edit_record_id);
					ZOHOCreator.getFormForEditRecord(ZOHOCreator.getCurrentView(), openUrlRecord, MobileUtil.isNetworkAvailable(mActivity));
				} else if (intent_open_record) {
					String reportLinkName = intent_view_link_name;
					String recordId = intent_record_id;
					String formLinkName = intent_form_link_name;
					String appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
					String app_owner = ZOHOCreator.getCurrentApplication().getAppOwner();

					ZCComponent reportComponent = new ZCComponent(app_owner, appLinkName, ZCComponentType.REPORT, reportLinkName, reportLinkName, 0);
					ZCReport zcReport = ZOHOCreator.getReport(reportComponent, true, recordId, true);

					// The report is fetched for one record id, and its first record is the one
					// edited, so the report must contain at least one record.
					loadedForm = ZOHOCreator.getFormForEditRecord(zcReport, (ZCRecord) zcReport.getRecords().get(0), MobileUtil.isNetworkAvailable(getContext()));

				} else {
					List<ZCRecord> recordList = ZCViewUtil.getRecords(ZOHOCreator.getCurrentView());
					// With an empty record list no edit form is requested, and loadedForm comes
					// only from the current form below.
					if (recordList.size() > 0) {
						// A record link id of -1 means none was given. A given id that matches no
						// current record also falls back to the record at intent_recordPosition.
						if (intent_recordLinkIdWithDefaultMinusOne != -1) {
							zcRecord = ZCViewUtil.getRecordFromCurrentRecords(intent_recordLinkIdWithDefaultMinusOne, ZOHOCreator.getCurrentView());
						}

						zcRecord = zcRecord == null ? recordList.get(intent_recordPosition) : zcRecord;
						loadedForm = ZOHOCreator.getFormForEditRecord(ZOHOCreator.getCurrentView(), zcRecord, MobileUtil.isNetworkAvailable(getContext()));
					}
				}

				ZCForm currentForm = ZOHOCreator.getCurrentForm();

			} else if (formEntryType == 5) {
				ZCField lookUpField = (ZCField) MobileUtil.getUserObject("LOOKUP_FIELD");
				ZOHOCreator.getFormForAddToLookup(lookUpField);
				loadedForm = lookUpField.getLookupForm();
			}

			/**
			 * Setting the current form if there is any loaded form available
			 * For lookup field the lookup form stays as the loaded form
			 */
			if (formEntryType != 5) {
				// For every type except lookup, a non-null current form replaces whatever was
				// loaded above.
				ZCForm currentForm = ZOHOCreator.getCurrentForm();
				if (currentForm != null) {
					loadedForm = currentForm;
				}
			}
		} else if (state == STATE_SETTING_FORM_LOAD_MESSAGE) {
			setGeoCoordinates(changedInputField);
			if (isbuttonClickDone()) {
				setRetainActionLoader(true);
			}
		} else if (state == STATE_ON_USER_INPUT) {
			if (changedInputField != null) {
				setGeoCoordinates(changedInputField);
				if (changedInputField.isSubformField()) {
					ZCForm subForm = changedInputField.getBaseForm();
					ZCField subFormField = subForm.getBaseSubFormField();
					try {
						// The entry position is read as one-based here, hence the -1.
						ZCRecord subFormRecord = subFormField.getSubFormEntry(subFormField.getSubFormEntryPosition() - 1);
						String subFormRowID = subFormRecord.getRecordId() + "";

						if (changedInputField.isHasOnUserInput()) {
							subForm.onUserInputForSubFormField(changedInputField);
						}

						if (changedInputField.isHasOnUserInputForFormula()) {
							subForm.onUserInputForSubFormFieldForFormula(changedInputField, false, false, false);
						}
					} catch (Exception e) {
						// Errors in subform input handlers are swallowed once the three flags are
						// reset, so the task still completes normally.
						isOnUserInputRunning = false;
						isButtonClickDone = false;
						retainActionLoader = false;
						e.printStackTrace();
					}
				} else {
					// The action loader is kept only while an input handler is running and a
					// button click is also done.
					if (isOnUserInputRunning() && isbuttonClickDone()) {
						setRetainActionLoader(true);
					}
					try {
						if (changedInputField.isHasOnUserInputForFormula()) {
							changedInputField.onUserInputForFormula(null, false, false);
						}

						if (changedInputField.isHasOnUserInput()) {
							changedInputField.onUserInput(null, false);
						}
					} catch (Exception e) {
						// For main form fields the flags are reset and the exception is rethrown,
						// so the failure reaches the task caller.
						isOnUserInputRunning = false;
						isButtonClickDone = false;
						retainActionLoader = false;
						throw e;
					}
				}
			}

		} else if (state == ADD_ROW_FOR_SUBFORM) {
			if (this.baseSubFormField != null) {
				ZCForm subForm = baseSubFormField.getBaseForm();
				subForm.onAddRowForSubForm(baseSubFormField);
			}
		} else if (state == ADD_ROW_FOR_SUBFORM_LOOP) {
			if (baseSubFormField != null) {
				baseSubFormField.getSubForm();
				ZCForm subForm = baseSubFormField.getBaseForm();
				subForm.onAddRowForSubForm(baseSubFormField);
			}
			ZCRecordValue subFormFieldValue = (ZCRecordValue) getUserObject(getSubFormFieldName());
			ZCField subFormField = subFormFieldValue.getField();
			if (subFormField != null && subFormField.isSubformField()) {
				ZCForm subForm = subFormField.getBaseForm();
				ZCField subFormParentField = subForm.getBaseSubFormField();
				try {
					ZCRecord subFormRecord = subFormParentField.getSubFormEntry(subFormParentField.getSubFormEntryPosition() - 1);
					String subFormRowID = subFormRecord.getRecordId() + "";

					if (subFormField.isHasOnUserInput()) {
						subForm.onUserInputForSubFormField(subFormField);
					}

					if (subFormField.isHasOnUserInputForFormula()) {
						subForm.onUserInputForSubFormFieldForFormula(subFormField, false, false, false);
					}
				} catch (Exception e) {
					isOnUserInputRunning = false;
					isButtonClickDone = false;
					retainActionLoader = false;
					e.printStackTrace();
				}
			}

		} else if (state == DELETE_ROW_FOR_SUBFORM_LOOP) {
			if (baseSubFormField != null) {
				ZCForm subForm = baseSubFormField.getBaseForm();
				subForm.onDeleteRowForSubFormNew(baseSubFormField);
				baseSubFormField.removeSubFormEntry(baseSubFormField.getSubFormEntryPosition());
			}
		} else if (state == UPDATE_COMPONENT_DETAILS) {
			// This deletes the stored section list of the current application before sections are
			// fetched again. For example, directory "/d", owner "o" and app "a" give
			// "/d/sections_o_aList.xml".
			File file = new File(filesDirectoryFilePath + "/sections_" + ZOHOCreator.getCurrentApplication().getAppOwner() + "_" + ZOHOCreator.getCurrentApplication().getAppLinkName() + "List.xml");
			if (file.exists()) {
				file.delete();
			}
			List<ZCSection> sections = ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);
			// The search stops at the first FORM component with a matching name across all
			// sections. If there is none, isZCComponentObtained stays false and the current
			// component is unchanged.
			checkPage: {
				for (int j = 0; j < sections.size(); j++) {
					ZCSection selectedSection = sections.get(j);
					List<ZCComponent> components = selectedSection.getComponents();
					String compName = zcComponent.getComponentName();
					for (int i = 0; i < components.size(); i++) {
						ZCComponent component = components.get(i);
						if (component.getType().equals(ZCComponentType.FORM) && component.getComponentName().equals(compName)) {
							ZOHOCreator.setCurrentComponent(component);
							isZCComponentObtained = true;
							break checkPage;
						}
					}
				}
			}

		} else if (state == UPDATE_APPLICATION_LIST) {
			File applicationFile = new File(filesDirectoryFilePath + "/personalAppList.json");
			File applicationListFile = new File(filesDirectoryFilePath + "/navList.xml");

		} else if (state == ON_LOAD_INPUT_SCAN) {
			JSONParser.parseAndCallFormEvents(jsonArrayOnLoadInputScan.toString(), loadedForm, false, false, false);
		} else if (state == OPEN_EDIT_RECORD_PAGE) {
			boolean isFailedEntry = intent_isFailedEntry;
			// The form is reloaded without network only for offline edits or failed entries.
			// Otherwise the current form is used as it is.
			if (isOfflineEntryEdit || isFailedEntry) {
				ZOHOCreator.getSelectedForm(ZOHOCreator.getCurrentComponent(), false);
			}
			loadedForm = ZOHOCreator.getCurrentForm();
			// An early return here also skips storeCurrentComponentForOpenUrl's later companion
			// step, storeZCObjectsForNotificationFlow, at the end of this method.
			if (loadedForm == null) {
				return;
			}
			loadedForm.setOfflineEntryEdit(true);
			if (isFailedEntry) {
				ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("FAILEDENTRYRECORD");
				constructFormForOfflineEdit(isFailedEntry, zcRecord);
			} else {
				List<ZCRecord> recordList = ZCViewUtil.getRecords(ZOHOCreator.getCurrentView());
				long recLinkID = intent_recodLinkId;
				// The record id is set on the form before searching. If no record matches, the
				// form stays marked for offline edit but is not filled.
				loadedForm.setOfflineEntryToEditRecordId(recLinkID);
				for (ZCRecord record : recordList) {
					if (record.getRecordId() == recLinkID) {
						constructFormForOfflineEdit(isFailedEntry, record);
						break;
					}
				}
			}
		} else if (state == RELOAD_SUBFROM_ROW) {
			loadedForm = ZOHOCreator.getCurrentForm();
			if (loadedForm == null) {
				return;
			}
			// Offline submissions are loaded into the current view first, so the record looked up
			// below can be one that exists only offline.
			ZOHOCreator.loadRecordsFromOfflineSubmissions(ZOHOCreator.getCurrentForm(), true);
			List<ZCRecord> recordList = ZCViewUtil.getRecords(ZOHOCreator.getCurrentView());
			long recordId = intent_recId;
			for (int i = 0; i < recordList.size(); i++) {
				ZCRecord zcRecord = recordList.get(i);
				if (zcRecord.getRecordId() == recordId) {
					List<ZCRecordValue> values = zcRecord.getValues();
					List<ZCField> formFields = loadedForm.getFields();
					for (ZCField field : formFields) {
						for (int j = 0; j < values.size(); j++) {
							ZCRecordValue recValue = values.get(j);
							ZCField loopedField = recValue.getField();
							// Values are matched to form fields by field name, and only the first
							// matching value is applied to each field.
							if (field.getFieldName().equals(loopedField.getFieldName())) {
								if (field.getType().equals(ZCFieldType.SUB_FORM)) {
									String subFormIds = recValue.getValue();
									if (subFormIds != null && !subFormIds.isEmpty()) {
										/**
										 * get the value and fetch it from the db and updated the data
										 */
										String subRecIds[] = subFormIds.split(",");
										if (subRecIds.length > 0) {
											ZCForm subForm = field.getSubForm();
											ZCRecordsDBHelper recordHelper = ZOHOCreator.getRecordDBHelper();
											for (int k = 0; k < subRecIds.length; k++) {
												String subRecId = subRecIds[k];
												HashMap<String, String> subFormValue = recordHelper.readValueFromTableWithRecId("zc_" + ZOHOCreator.getCurrentForm().getAppLinkName() + "_" + ZOHOCreator.getCurrentForm().getAppOwner() + "_" + ZOHOCreator.getCurrentForm().getComponentLinkName() + "_" + subForm.getComponentLinkName(), subRecId);
												ZCRecord subFormEntry = null;
												List<ZCRecordValue> subRecValues = new ArrayList<ZCRecordValue>();
												List<ZCField> subFormFields = subForm.getFields();
												for (int l = 0; l < subFormFields.size(); l++) {
													ZCField field1 = subFormFields.get(l);
													String value = subFormValue.get(field1.getFieldName());
													// A column missing from the stored row is treated as
													// an empty value.
													value = value == null ? "" : value;
													ZCRecordValue recordValue = ZCOfflineUtil.getRecordValueForOfflineValue(value, subForm, field1);
													if (ZCFieldType.isChoiceField(field1.getType())) {
														// Offline values carry no choice list, so it is
														// copied from the form's own field.
														recordValue.addChoices(field1.getRecordValue().getChoices());
													}
													subRecValues.add(recordValue);
													if (field1.isLookup()) {
														// Lookup fields in a subform row get their subform
														// and base subform field linked before the row is
														// added.
														subForm.setBaseSubFormField(field);
														recordValue.getField().setBaseForm(subForm);
														field1.setBaseForm(subForm);
													}

												}
												// Rows rebuilt from the offline table get record id
												// -1.
												subFormEntry = new ZCRecord(-1L, subRecValues);
												// Rows are appended to any entries the subform field
												// already holds.
												field.addSubFormEntry(subFormEntry);

											}

										}
									}
								}
								/**
								 * In off line form load the choice values from the form ui.
								 */
								if (ZCFieldType.isChoiceField(field.getType())) {
									recValue.addChoices(field.getRecordValue().getChoices());
								}
								if (field.isLookup()) {
									recValue.getField().setBaseForm(loadedForm);
									field.setBaseForm(loadedForm);
								}
								field.setRecordValue(recValue);
								break;
							}
						}
					}
					break;
				}
			}

		} else if (state == ON_LOAD_EVENT_FOR_BULK_EDIT) {
			// Both form types are loaded without network, and any other type just uses the current
			// form.
			if (intent_zc_form_type == 1) {
				ZOHOCreator.getSelectedForm(zcComponent, false);

			} else if (intent_zc_form_type == 2) {
				ZOHOCreator.getFormForAddRecord(ZOHOCreator.getCurrentView(), calSelectedStartDate, calSelectedEndDate, false);
			}
			loadedForm = ZOHOCreator.getCurrentForm();
			if (loadedForm == null) {
				return;
			}
			loadedForm.setOfflineEntryEdit(true);
			loadedForm.setOfflineEntryToEditRecordId(intent_recodLinkId);
			ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("BULKSUBMITENTRY");
			constructFormForOfflineEdit(intent_isFailedEntry, zcRecord);
		} else if (state == STATE_BULK_ENTRY_DELETE) {
			ZCRecordsDBHelper dbhelper = ZOHOCreator.getRecordDBHelper();
			ZCRecord deletingRecord = (ZCRecord) MobileUtil.getUserObject("FAILEDENTRYRECORD");
			// The offline mode passed with the delete depends on the record's sync status. The
			// same record id and mode are removed from the form's table and from "offline_action".
			String offlineMode = deletingRecord.getSyncStatus() ? "3" : "2";
			dbhelper.deleteValueFromOfflineSubmissionsTable("zc_" + ZOHOCreator.getCurrentForm().getAppLinkName() + "_" + ZOHOCreator.getCurrentForm().getAppOwner() + "_" + ZOHOCreator.getCurrentForm().getComponentLinkName(), "" + deletingRecord.getRecordId(), offlineMode);
			dbhelper.deleteValueFromOfflineSubmissionsTable("offline_action", "" + deletingRecord.getRecordId(), offlineMode);
		} else if (state == STATE_OPEN_URL_CUSTOMACTION) {
			storeCurrentComponentForOpenUrl();
			if (openUrlValueHolder != null) {
				if (openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null) {
					if (openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
						// The app link name is used as both the link name and the display name of
						// the application.
						ZCApplication zcApp = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(),
								false, null);
						zcSections = ZOHOCreator.getSectionList(zcApp, MobileUtil.isNetworkAvailable(mActivity));
						
					}
				}
			}
		}
		// This runs after every state, except where a null form caused an early return.
		MobileUtil.storeZCObjectsForNotificationFlow(mActivity);
	}

}
