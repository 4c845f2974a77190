package com.zoho.creator.framework.model.components.form;

import android.location.Location;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.BasicNameValuePair;
import com.zoho.creator.framework.utils.ZOHOCreator;
import com.zoho.creator.framework.utils.ZOHOCreatorNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A form: its fields and buttons, the rules between them, and how it was opened. The form type
 * says how: 1 to add a record, 2 to add one from a report, 3 to edit a record, 4 to edit several
 * records at once, 5 to add a record to a lookup's form. A subform is a form too, held by its
 * subform field.
 */
public class ZCForm extends ZCComponent {

	private List<ZCField> fields = new ArrayList<ZCField>();
	private List<ZCButton> buttons = new ArrayList<ZCButton>();
	private List<ZCRule> rules = null;
	private List<ZCField> bulkEditFields = new ArrayList<ZCField>();

	private int formType = 1;
	private int formLayoutType = 1;
	private boolean hasAddOnLoad = false;
	private boolean hasEditOnLoad = false;
	private boolean isStateLess = false;
	private boolean allowBulkSubmit = false;
	/**
	 * Set when the form offers to fill itself from a scanned business card.
	 */
	public boolean isCardScannerEnabled = false;
	private String dateFormat = "";
	private String timeZone = "";

	private boolean isGeoLocationEnabled = false;
	private boolean needLocationInfo = false;
	private Location geoLocation = null;
	private ZCGeoFence geoFence = null;

	private ZCReport viewForAdd = null;
	private ZCReport viewForEdit = null;
	private ZCReport viewForBulkEdit = null;
	private Long viewForEditRecordID = -1L;
	private List<ZCRecord> editRecords = new ArrayList<ZCRecord>();

	private ZCField baseSubFormField = null;
	private ZCField baseLookupField = null;

	private String successMessage = "";
	private boolean isToShowSuccessMessage = true;
	private String errorMessage = null;
	private List<String> alertMessages = new ArrayList<String>();
	private List<String> infos = null;
	private String openUrlType = "";
	private String openUrlValue = "";
	private String rulesOpenUrlValue = "";
	private String nextUrlWindowType = "";
	private String openUrl = "";
	private String openUrlWindowType = "";
	private String openUrlIframeName = "";
	private String paymentURL = null;
	private String paymentErrorMessage = null;

	private boolean isRulesRunning = false;
	private boolean isSubmittingOnline = false;
	private boolean isReLoadForm = false;
	private boolean isOfflineEntryEdit = false;
	private long offlineEntryToEditRecordId = -1L;

	private List<Thread> fileUploaderThreadPool = Collections.synchronizedList(new ArrayList<Thread>());
	private List<ZCRecordValue> failedFileuploadList = Collections.synchronizedList(new ArrayList<ZCRecordValue>());

	public ZCForm(String appOwner, String appLinkName, String componentName, String componentLinkName, int sequenceNumber,
			boolean hasAddOnLoad, boolean hasEditOnLoad, String successMessage, String dateFormat, boolean isStateLess,
			String openUrlType, String openUrlValue, boolean isGeoLocationEnabled, String timeZone, boolean needLocationInfo) {
		super(appOwner, appLinkName, ZCComponentType.FORM, componentName, componentLinkName, sequenceNumber);
		this.hasAddOnLoad = hasAddOnLoad;
		this.hasEditOnLoad = hasEditOnLoad;
		this.successMessage = successMessage;
		this.dateFormat = dateFormat;
		this.isStateLess = isStateLess;
		this.openUrlType = openUrlType;
		this.openUrlValue = openUrlValue;
		this.isGeoLocationEnabled = isGeoLocationEnabled;
		this.timeZone = timeZone;
		this.needLocationInfo = needLocationInfo;
	}

	/**
	 * The fields join this form.
	 */
	public void addFields(List<ZCField> fields) {
		for (ZCField field : fields) {
			field.setBaseForm(this);
			this.fields.add(field);
		}
	}

	public List<ZCField> getFields() {
		return fields;
	}

	/**
	 * The field with the given link name, null when the form has none.
	 */
	public ZCField getField(String fieldName) {
		for (ZCField field : fields) {
			if (field.getFieldName().equals(fieldName)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * The buttons join this form.
	 */
	public void addButtons(List<ZCButton> buttons) {
		for (ZCButton button : buttons) {
			button.setForm(this);
			this.buttons.add(button);
		}
	}

	public List<ZCButton> getButtons() {
		return buttons;
	}

	public List<ZCRule> getRules() {
		return rules;
	}

	public void setRules(List<ZCRule> rules) {
		this.rules = rules;
	}

	/**
	 * The fields chosen to change when several records are edited at once.
	 */
	public void addBulkEditField(ZCField field) {
		if (!bulkEditFields.contains(field)) {
			bulkEditFields.add(field);
		}
	}

	public List<ZCField> getBulkEditFields() {
		return bulkEditFields;
	}

	public int getFormType() {
		return formType;
	}

	public void setFormType(int formType) {
		this.formType = formType;
	}

	/**
	 * How the fields are laid out: 1 one under another; 2 and 3 the other layouts the server
	 * names.
	 */
	public int getFormLayoutType() {
		return formLayoutType;
	}

	public void setFormLayoutType(int formLayoutType) {
		this.formLayoutType = formLayoutType;
	}

	/**
	 * Whether the server has an on-load script to run for the way the form was opened: the edit
	 * one for forms that edit records, else the add one.
	 */
	public boolean hasOnLoad() {
		if (formType == 3 || formType == 4) {
			return hasEditOnLoad;
		}
		return hasAddOnLoad;
	}

	/**
	 * A stateless form stores no record: its buttons each run their own action.
	 */
	public boolean isStateLess() {
		return isStateLess;
	}

	public boolean isAllowBulkSubmit() {
		return allowBulkSubmit;
	}

	public boolean getAllowBulkSubmit() {
		return allowBulkSubmit;
	}

	public void setAllowBulkSubmit(boolean allowBulkSubmit) {
		this.allowBulkSubmit = allowBulkSubmit;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public boolean isGeoLocationEnabled() {
		return isGeoLocationEnabled;
	}

	public Location getGeoLocation() {
		return geoLocation;
	}

	public void setGeoLocation(Location geoLocation) {
		this.geoLocation = geoLocation;
	}

	public ZCGeoFence getGeoFence() {
		return geoFence;
	}

	public void setGeoFence(ZCGeoFence geoFence) {
		this.geoFence = geoFence;
	}

	/**
	 * Whether the form may only be submitted from within its geo fence.
	 */
	public boolean isGeoFenceEnabled() {
		return geoFence != null;
	}

	/**
	 * The feedback form of the support application, which is sent without signing in.
	 */
	public boolean isFeedbackForm() {
		return "zoho1".equals(getAppOwner()) && "support".equals(getAppLinkName()) && "Feedback".equals(getComponentLinkName());
	}

	public ZCReport getViewForAdd() {
		return viewForAdd;
	}

	public void setViewForAdd(ZCReport viewForAdd) {
		this.viewForAdd = viewForAdd;
	}

	public ZCReport getViewForEdit() {
		return viewForEdit;
	}

	public void setViewForEdit(ZCReport viewForEdit) {
		this.viewForEdit = viewForEdit;
	}

	public ZCReport getViewForBulkEdit() {
		return viewForBulkEdit;
	}

	public void setViewForBulkEdit(ZCReport viewForBulkEdit) {
		this.viewForBulkEdit = viewForBulkEdit;
	}

	public Long getViewForEditRecordID() {
		return viewForEditRecordID;
	}

	public void setViewForEditRecordID(Long viewForEditRecordID) {
		this.viewForEditRecordID = viewForEditRecordID;
	}

	/**
	 * The records the form edits.
	 */
	public void addEditRecord(ZCRecord record) {
		editRecords.add(record);
	}

	public List<ZCRecord> getEditRecords() {
		return editRecords;
	}

	/**
	 * The subform field this form is the subform of, null for a form of its own.
	 */
	public ZCField getBaseSubFormField() {
		return baseSubFormField;
	}

	public void setBaseSubFormField(ZCField baseSubFormField) {
		this.baseSubFormField = baseSubFormField;
	}

	/**
	 * The lookup field this form was opened from to add a record to the looked-up form.
	 */
	public ZCField getBaseLookupField() {
		return baseLookupField;
	}

	public void setBaseLookupField(ZCField baseLookupField) {
		this.baseLookupField = baseLookupField;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public boolean shouldShowSuccessMessage() {
		return isToShowSuccessMessage;
	}

	public void setToShowSuccessMessage(boolean isToShowSuccessMessage) {
		this.isToShowSuccessMessage = isToShowSuccessMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * The alerts the form's scripts raised.
	 */
	public List<String> getAlertMessages() {
		return alertMessages;
	}

	public void setAlertMessages(List<String> alertMessages) {
		this.alertMessages = alertMessages;
	}

	/**
	 * The notes the form's scripts raised, null while none did.
	 */
	public List<String> getInfos() {
		return infos;
	}

	public void setInfos(List<String> infos) {
		this.infos = infos;
	}

	/**
	 * Where the form goes once submitted: "form", "view", "page" or "url", with getOpenUrlValue
	 * naming it.
	 */
	public String getOpenUrlType() {
		return openUrlType;
	}

	public String getOpenUrlValue() {
		return openUrlValue;
	}

	public void setOpenurlValue(String openUrlValue) {
		this.openUrlValue = openUrlValue;
	}

	/**
	 * A page a rule of the form opens once it is submitted; "" for none.
	 */
	public String getRulesOpenUrlValue() {
		return rulesOpenUrlValue;
	}

	public String getNextUrlWindowType() {
		return nextUrlWindowType;
	}

	public void setNextUrlWindowType(String nextUrlWindowType) {
		this.nextUrlWindowType = nextUrlWindowType;
	}

	/**
	 * A page a script of the form asked to open, with the window it opens in.
	 */
	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public String getOpenUrlWindowType() {
		return openUrlWindowType;
	}

	public void setOpenUrlWindowType(String openUrlWindowType) {
		this.openUrlWindowType = openUrlWindowType;
	}

	public String getOpenUrlIframeName() {
		return openUrlIframeName;
	}

	public void setOpenUrlIframeName(String openUrlIframeName) {
		this.openUrlIframeName = openUrlIframeName;
	}

	/**
	 * The payment page a submitted record goes on to, and the error the payment gave.
	 */
	public String getPaymentURL() {
		return paymentURL;
	}

	public void setPaymentURL(String paymentURL) {
		this.paymentURL = paymentURL;
	}

	public String getPaymentErrorMessage() {
		return paymentErrorMessage;
	}

	public void setPaymentErrorMessage(String paymentErrorMessage) {
		this.paymentErrorMessage = paymentErrorMessage;
	}

	public boolean isRulesRunning() {
		return isRulesRunning;
	}

	public void setRulesRunning(boolean isRulesRunning) {
		this.isRulesRunning = isRulesRunning;
	}

	public boolean isSubmittingOnline() {
		return isSubmittingOnline;
	}

	public void setSubmittingOnline(boolean isSubmittingOnline) {
		this.isSubmittingOnline = isSubmittingOnline;
	}

	public boolean isReLoadForm() {
		return isReLoadForm;
	}

	public void setReLoadForm(boolean isReLoadForm) {
		this.isReLoadForm = isReLoadForm;
	}

	/**
	 * Whether the form edits an entry stored on the device to be sent later, and that entry's id.
	 */
	public boolean isOfflineEntryEdit() {
		return isOfflineEntryEdit;
	}

	public void setOfflineEntryEdit(boolean isOfflineEntryEdit) {
		this.isOfflineEntryEdit = isOfflineEntryEdit;
	}

	public long getOfflineEntryToEditRecordId() {
		return offlineEntryToEditRecordId;
	}

	public void setOfflineEntryToEditRecordId(long offlineEntryToEditRecordId) {
		this.offlineEntryToEditRecordId = offlineEntryToEditRecordId;
	}

	/**
	 * The uploads of the form's files that are still running.
	 */
	public List<Thread> getFileUploaderThreadPool() {
		return fileUploaderThreadPool;
	}

	public int getFileUploaderThreadPoolSize() {
		return fileUploaderThreadPool.size();
	}

	/**
	 * The values whose file failed to upload, to be sent again with the submit.
	 */
	public List<ZCRecordValue> getFailedFileuploadList() {
		return failedFileuploadList;
	}

	public void addToFailedFileuploadFields(ZCRecordValue recordValue) {
		if (!failedFileuploadList.contains(recordValue)) {
			failedFileuploadList.add(recordValue);
		}
	}

	/**
	 * Uploads the file of a value in the background while the form is being filled. A failed
	 * upload is kept to be sent again with the submit; offline, the file is only sent with the
	 * submit. A submit waiting for the uploads goes on once the last one ends.
	 */
	public static void initiateBackgroundFileUpload(final ZCRecordValue recordValue, final ZCForm form, boolean isOnline) {
		if (!isOnline) {
			form.addToFailedFileuploadFields(recordValue);
			return;
		}
		Thread uploader = new Thread() {
			@Override
			public void run() {
				try {
					FileUploader.doFileUpload(recordValue, form);
				} catch (ZCException e) {
					e.printStackTrace();
					form.addToFailedFileuploadFields(recordValue);
				} finally {
					form.fileUploaderThreadPool.remove(this);
					ZOHOCreator.checkFileUploadComplete(form);
				}
			}
		};
		form.fileUploaderThreadPool.add(uploader);
		uploader.start();
	}

	/**
	 * The file at a path, to be read for upload; null when it can't be opened.
	 */
	public static InputStream getFile(String filePath) {
		try {
			return new FileInputStream(new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Runs the on-user-input script of a field of this subform for the row being edited.
	 */
	public void onUserInputForSubFormField(ZCField field) throws ZCException {
		ZOHOCreatorNew.Companion.executeSubformFieldOnUserInput(field.getFieldName(), this, false, getSubFormRowIndex(), getSubFormRowId(), false);
	}

	/**
	 * Has the server calculate the formulas of this subform's row being edited that depend on the
	 * field.
	 */
	public void onUserInputForSubFormFieldForFormula(ZCField field, boolean canIgnoreWorkingField, boolean isFromDefaultRecord, boolean isFromSubFormLoad) throws ZCException {
		ZOHOCreatorNew.Companion.executeSubformFieldOnUserInput(field.getFieldName(), this, true, getSubFormRowIndex(), getSubFormRowId(), canIgnoreWorkingField);
	}

	/**
	 * Runs the add-row script of a subform field of this form for its row being edited.
	 */
	public void onAddRowForSubForm(ZCField subFormField) throws ZCException {
		ZOHOCreatorNew.Companion.executeSubFormOnAddRow(this, subFormField.getFieldName(), subFormField.getSubForm(), subFormField.getSubFormEntryPosition());
	}

	/**
	 * Runs the delete-row script of a subform field of this form for its row being removed.
	 */
	public void onDeleteRowForSubFormNew(ZCField subFormField) throws ZCException {
		int position = subFormField.getSubFormEntryPosition();
		long rowId = -1L;
		if (position >= 0 && position < subFormField.getSubFormEntriesSize()) {
			rowId = subFormField.getSubFormEntry(position).getRecordId();
		}
		ZOHOCreatorNew.Companion.executeSubFormOnDeleteRow(this, subFormField.getFieldName(), rowId, position, subFormField.getSubForm());
	}

	private int getSubFormRowIndex() {
		return baseSubFormField == null ? -1 : baseSubFormField.getSubFormEntryPosition();
	}

	private long getSubFormRowId() {
		int index = getSubFormRowIndex() - 1;
		if (baseSubFormField != null && index >= 0 && index < baseSubFormField.getSubFormEntriesSize()) {
			return baseSubFormField.getSubFormEntry(index).getRecordId();
		}
		return -1L;
	}

	/**
	 * The values of the form's fields for a stateless form's button, one parameter a field, each
	 * as its text value.
	 */
	public List<BasicNameValuePair> getFieldParamValues() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		JSONObject values = getFieldValuesInJson(false);
		for (ZCField field : fields) {
			Object value = values.opt(field.getFieldName());
			if (value != null) {
				params.add(new BasicNameValuePair(field.getFieldName(), value.toString()));
			}
		}
		return params;
	}

	/**
	 * The body a submit sends: {"data": the field values}; a bulk edit sends the chosen fields
	 * alone and names its records by "criteria".
	 */
	public String getJsonDataForSubmit(boolean includeFilePaths) {
		JSONObject body = new JSONObject();
		try {
			body.put("data", getFieldValuesInJson(includeFilePaths));
			if (viewForBulkEdit != null) {
				StringBuilder criteria = new StringBuilder();
				for (ZCRecord record : editRecords) {
					criteria.append(criteria.length() > 0 ? " || " : "").append("ID == ").append(record.getRecordId());
				}
				body.put("criteria", criteria.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body.toString();
	}

	/**
	 * The same body as getJsonDataForSubmit, for the other submit path.
	 */
	public String getJsonStringForSubmit(boolean includeFilePaths) {
		return getJsonDataForSubmit(includeFilePaths);
	}

	/**
	 * The values of the form's fields keyed by link name, each in the shape a record is read back
	 * in: a choice as {"key","value"}, several as a list of those, a name or an address as an
	 * object keyed by the link names of its parts, a phone number as {"dial_code","value"}, a url as
	 * {"link_name","url","title"}, an image as {"src_text"}, a subform as the list of its rows, and
	 * anything else as text. A media field gives the id of its uploaded file, or with
	 * includeFilePaths the file on the device. Sections, notes, auto numbers and formulas hold no
	 * value of their own and are left out.
	 */
	public JSONObject getFieldValuesInJson(boolean includeFilePaths) {
		JSONObject values = new JSONObject();
		for (ZCField field : viewForBulkEdit != null ? bulkEditFields : fields) {
			ZCFieldType type = field.getType();
			if (type == ZCFieldType.SECTION || type == ZCFieldType.NOTES || type == ZCFieldType.AUTO_NUMBER || type == ZCFieldType.FORMULA) {
				continue;
			}
			try {
				if (type == ZCFieldType.SUB_FORM) {
					JSONArray rows = new JSONArray();
					for (ZCRecord entry : field.getSubFormEntries()) {
						JSONObject row = new JSONObject();
						if (entry.getRecordId() > 0) {
							row.put("ID", String.valueOf(entry.getRecordId()));
						}
						for (ZCRecordValue rowValue : entry.getValues()) {
							ZCFieldType rowType = rowValue.getField().getType();
							if (rowType != ZCFieldType.SECTION && rowType != ZCFieldType.NOTES && rowType != ZCFieldType.AUTO_NUMBER && rowType != ZCFieldType.FORMULA) {
								row.put(rowValue.getField().getFieldName(), getJsonValue(rowValue, includeFilePaths));
							}
						}
						rows.put(row);
					}
					values.put(field.getFieldName(), rows);
				} else if (field.getRecordValue() != null) {
					values.put(field.getFieldName(), getJsonValue(field.getRecordValue(), includeFilePaths));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	private static Object getJsonValue(ZCRecordValue recordValue, boolean includeFilePaths) throws JSONException {
		ZCField field = recordValue.getField();
		ZCFieldType type = field.getType();
		if (ZCFieldType.isMultiChoiceField(type)) {
			JSONArray choices = new JSONArray();
			for (ZCChoice choice : recordValue.getChoiceValues()) {
				choices.put(getChoiceJson(choice.getKey(), choice.getValue()));
			}
			return choices;
		} else if (ZCFieldType.isSingleChoiceField(type)) {
			ZCChoice choice = recordValue.getChoiceValue();
			if (choice == null) {
				return "";
			}
			if (ZCRecordValue.allowOtherChoiceKey.equals(choice.getKey())) {
				String otherValue = recordValue.getOtherChoiceValue() == null ? "" : recordValue.getOtherChoiceValue();
				return getChoiceJson(otherValue, otherValue);
			}
			return getChoiceJson(choice.getKey(), choice.getValue());
		} else if (type == ZCFieldType.NAME) {
			JSONObject name = new JSONObject();
			putPart(name, field.getPrefixLabelName(), recordValue.getPrefixValue());
			putPart(name, field.getFirstNameLabelName(), recordValue.getFirstNameValue());
			putPart(name, field.getLastNameLabelName(), recordValue.getLastNameValue());
			putPart(name, field.getSuffixLabelName(), recordValue.getSuffixValue());
			return name;
		} else if (type == ZCFieldType.ADDRESS) {
			JSONObject address = new JSONObject();
			putPart(address, field.getAddressLine1LabelName(), recordValue.getAddressLine1Value());
			putPart(address, field.getAddressLine2LabelName(), recordValue.getAddressLine2Value());
			putPart(address, field.getDistrictCityLabelName(), recordValue.getDistrictCityValue());
			putPart(address, field.getStateProvinceLabelName(), recordValue.getStateProvinceValue());
			putPart(address, field.getPostalCodeLabelName(), recordValue.getPostalCodeValue());
			putPart(address, field.getCountryLabelName(), recordValue.getCountryValue());
			putPart(address, field.getLatitudeLabelName(), recordValue.getLatitude());
			putPart(address, field.getLongitudeLabelName(), recordValue.getLongitude());
			return address;
		} else if (type == ZCFieldType.PHONE_NUMBER) {
			JSONObject phone = new JSONObject();
			phone.put("dial_code", recordValue.getDialCode());
			// the form keeps the number after its dial code ("+16502530000"); the code goes once
			String number = recordValue.getValue();
			phone.put("value", number.startsWith(recordValue.getDialCode()) ? number.substring(recordValue.getDialCode().length()) : number);
			return phone;
		} else if (type == ZCFieldType.URL) {
			JSONObject url = new JSONObject();
			url.put("link_name", recordValue.getUrlLinkNameValue());
			url.put("url", recordValue.getUrlValue());
			url.put("title", recordValue.getUrlTitleValue());
			return url;
		} else if (ZCFieldType.isMediaField(type)) {
			String fileValue = recordValue.getValue();
			if (includeFilePaths && recordValue.getFilePath() != null) {
				fileValue = recordValue.getFilePath();
			} else if (recordValue.getFileValueId() != null && !recordValue.getFileValueId().isEmpty()) {
				fileValue = recordValue.getFileValueId();
			}
			if (type == ZCFieldType.IMAGE) {
				JSONObject image = new JSONObject();
				image.put("src_text", fileValue);
				return image;
			}
			return fileValue;
		}
		return recordValue.getValue();
	}

	private static JSONObject getChoiceJson(String key, String value) throws JSONException {
		JSONObject choice = new JSONObject();
		choice.put("key", key);
		choice.put("value", value);
		return choice;
	}

	private static void putPart(JSONObject object, String partLinkName, String value) throws JSONException {
		if (partLinkName != null && !partLinkName.isEmpty()) {
			object.put(partLinkName, value);
		}
	}
}
