package com.zoho.creator.framework.model.components.form;

import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreatorNew;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * A field of a form: its link name, type and label, how it is shown and checked, and its current
 * value. A subform field also holds its subform and the rows entered in it; a lookup field the
 * form it looks up; a name or address field the link and display names of its parts.
 * <p>
 * Its rule plays two parts. As a condition field, the rule's task fields and task buttons are
 * those whose criteria read this field, and executeFieldActions evaluates them again when its
 * value changes. As a target, the rule holds the criteria of the show, hide, enable, disable,
 * subform row and set-value tasks aimed at this field.
 */
public class ZCField {

	private String fieldName = null;
	private ZCFieldType type = ZCFieldType.UNKNOWN;
	private String displayName = null;

	private ZCForm baseForm = null;
	private ZCRecordValue recordValue = null;
	private ZCRecordValue previousRecordValue = null;
	private ZCRule fieldRule = new ZCRule();

	private boolean isHidden = false;
	private boolean isDisabled = false;
	private boolean isRebuildRequired = false;
	private boolean isReadOnlyField = false;
	private boolean isAdminOnly = false;
	private boolean isSharedUser = false;
	private boolean isRequired = false;
	private boolean isUnique = false;
	private boolean isLookup = false;
	private boolean isFilterApplied = false;
	private boolean isNewEntriesAllowed = false;
	private boolean isSubformField = false;
	private boolean hasOnUserInput = false;
	private boolean hasOnUserInputForFormula = false;
	private boolean isChoiceListContainsAccentChar = false;
	private long lastMetaModifiedTime = -1L;

	private String descriptionMessage = "";
	private int descriptiontype = 0;
	private int maxChar = 255;
	private int maxDecimalCharLength = 0;
	private String currencyType = "USD";
	private int numberFormat = 0;
	private boolean isUrlLinkNameReq = false;
	private boolean isUrlTitleReq = false;
	private int selectchoices = 1;
	private List<ZCChoice> tempChoices = new ArrayList<ZCChoice>();

	private int imageType = 3;
	private int mediaQuality = 0;
	private int duration = 0;
	private int dimension = 1;
	private boolean isShowInSeparateScreen = false;
	private boolean isAnnotate = false;
	private int annotationType = 3;
	private boolean isPresetImage = false;
	private String presetImageName = "";
	private ZCUserInput zcUserInput = null;

	private long formComponentId = -1L;
	private String moduleType = "";
	private String externalFieldType = "";
	private List<CombinedFieldForIntegration> combinedFieldsForIntegration = new ArrayList<CombinedFieldForIntegration>();
	private ZCComponent refFormComponent = null;
	private ZCForm lookupForm = null;
	private ZCReport baseView = null;
	private ZCReport lookupView = null;
	private long baseLookupRecID = -1L;

	private boolean isEncryptedField = false;
	private boolean isShowDecryptedValueOnClick = false;
	private boolean isSearchEnabled = false;
	private String formulaDisplayType = "";
	private boolean isMapEnabled = false;
	private boolean isLinkToMapEnabled = false;

	private boolean isLinkedSubform = false;
	private boolean isLinkedLookup = false;
	private boolean isInlineSubform = false;
	private String subformAppLinkName = null;
	private String subformViewLinkName = null;
	private long linkSubViewCompId = -1L;
	private String linkedBaseViewLinkName = null;

	private boolean isSectionEnabled = false;
	private List<String> sectionFields = new ArrayList<String>();

	private ZCForm subForm = null;
	private ZCRecord defaultSubFormEntry = null;
	private List<ZCRecord> subFormEntries = new ArrayList<ZCRecord>();
	private List<Long> subFormRecordIds = new ArrayList<Long>();
	private int subFormEntryPosition = -1;
	private int defaultRows = 0;
	private int maximumRows = 0;
	private boolean isOnAddRowExists = false;
	private boolean isOnDeleteRowExists = false;
	private boolean isAutoSaveEnabled = false;
	private boolean isSubformAddEntryHidden = false;
	private boolean isSubformDeleteEntryHidden = false;

	private boolean isPrefix = false;
	private boolean isFirstName = false;
	private boolean isLastName = false;
	private boolean isSuffix = false;
	private String prefixDisplayName = "";
	private String firstNameDisplayName = "";
	private String lastNameDisplayName = "";
	private String suffixDisplayName = "";
	private String prefixLabelName = "";
	private String firstNameLabelName = "";
	private String lastNameLabelName = "";
	private String suffixLabelName = "";
	private List<ZCChoice> prefixValues = new ArrayList<ZCChoice>();

	private boolean isAddressLine1 = false;
	private boolean isAddressLine2 = false;
	private boolean isDistrictCity = false;
	private boolean isStateProvince = false;
	private boolean isPostalCode = false;
	private boolean isCountry = false;
	private String addressLine1DisplayName = "";
	private String addressLine2DisplayName = "";
	private String districtCityDisplayName = "";
	private String stateProvinceDisplayName = "";
	private String postalCodeDisplayName = "";
	private String countryDisplayName = "";
	private String latitudeDisplayName = "";
	private String longitudeDisplayName = "";
	private String addressLine1LabelName = "";
	private String addressLine2LabelName = "";
	private String districtCityLabelName = "";
	private String stateProvinceLabelName = "";
	private String postalCodeLabelName = "";
	private String countryLabelName = "";
	private String latitudeLabelName = "";
	private String longitudeLabelName = "";
	private boolean isCaptureGeoCoordinates = false;
	private boolean isCaptureGeoCoordinatesKeyAvailable = false;
	private boolean isAdjustLocation = false;

	private String defaultCountry = "";
	private List<String> allowedCountries = new ArrayList<String>();
	private int[] allowedDays = {1, 1, 1, 1, 1, 1, 1};
	private List<ZCSubField> zcSubFieldsList = null;
	private String allowedHoursStart = "00:00";
	private String allowedHoursEnd = "23:00";

	/**
	 * A field with an empty value of the kind its type takes.
	 */
	public ZCField(String fieldName, ZCFieldType type, String displayName) {
		this.fieldName = fieldName;
		this.type = type;
		this.displayName = displayName;
		this.recordValue = new ZCRecordValue(this, "");
	}

	public String getFieldName() {
		return fieldName;
	}

	public ZCFieldType getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ZCForm getBaseForm() {
		return baseForm;
	}

	public void setBaseForm(ZCForm baseForm) {
		this.baseForm = baseForm;
	}

	public ZCRecordValue getRecordValue() {
		return recordValue;
	}

	public void setRecordValue(ZCRecordValue recordValue) {
		this.recordValue = recordValue;
		this.previousRecordValue = null;
	}

	/**
	 * The value a set-value task replaced, so that it can be put back when the task's condition
	 * stops holding; until a task saves one it is a copy of the value as it then stood.
	 */
	public ZCRecordValue getPreviousRecordValue() {
		if (previousRecordValue == null && recordValue != null) {
			previousRecordValue = recordValue.getNewRecordValue();
		}
		return previousRecordValue;
	}

	public ZCRule getFieldRule() {
		return fieldRule;
	}

	/**
	 * Whether changing this field can change others: some rule reads it.
	 */
	public boolean isConditionField() {
		return fieldRule.getTaskFields().size() > 0 || fieldRule.getTaskButtons().size() > 0;
	}

	/**
	 * Whether the form this field is in has rules.
	 */
	public boolean isFieldActionsExists() {
		return baseForm != null && baseForm.getRules() != null && baseForm.getRules().size() > 0;
	}

	/**
	 * Evaluates again the rules that read this field: each field and button they target takes
	 * the outcome of its own criteria.
	 */
	public void executeFieldActions() {
		List<ZCField> taskFields = fieldRule.getTaskFields();
		for (int i = 0; i < taskFields.size(); i++) {
			ZCField taskField = taskFields.get(i);
			taskField.getFieldRule().evaluateTaskCriterias(baseForm, false, taskField, null);
		}
		if (baseForm != null && baseForm.isStateLess()) {
			fieldRule.executeRulesForStatelessFormButton(baseForm);
		}
	}

	/**
	 * Runs the field's on-user-input script on the server with the form's current values; the
	 * changes it returns are applied to rootForm when given, else to the field's form.
	 */
	public void onUserInput(ZCForm rootForm, boolean canIgnoreWorkingField) throws ZCException {
		ZOHOCreatorNew.Companion.executeFieldOnUserInput(baseForm, fieldName, false, rootForm, canIgnoreWorkingField);
	}

	/**
	 * Has the server calculate the formulas that depend on this field.
	 */
	public void onUserInputForFormula(ZCForm rootForm, boolean canIgnoreWorkingField, boolean isFromDefaultRecord) throws ZCException {
		ZOHOCreatorNew.Companion.executeFieldOnUserInput(baseForm, fieldName, true, rootForm, canIgnoreWorkingField);
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean isRebuildRequired() {
		return isRebuildRequired;
	}

	public void setRebuildRequired(boolean isRebuildRequired) {
		this.isRebuildRequired = isRebuildRequired;
	}

	public boolean isReadOnlyField() {
		return isReadOnlyField;
	}

	public void setReadOnlyField(boolean isReadOnlyField) {
		this.isReadOnlyField = isReadOnlyField;
	}

	public boolean isAdminOnly() {
		return isAdminOnly;
	}

	public void setIsadminonly(boolean isAdminOnly) {
		this.isAdminOnly = isAdminOnly;
	}

	public boolean isSharedUser() {
		return isSharedUser;
	}

	public void setSharedUser(boolean isSharedUser) {
		this.isSharedUser = isSharedUser;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public boolean isUnique() {
		return isUnique;
	}

	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	public boolean isLookup() {
		return isLookup;
	}

	public void setLookup(boolean isLookup) {
		this.isLookup = isLookup;
	}

	public boolean isFilterApplied() {
		return isFilterApplied;
	}

	public void setFilterApplied(boolean isFilterApplied) {
		this.isFilterApplied = isFilterApplied;
	}

	public boolean isNewEntriesAllowed() {
		return isNewEntriesAllowed;
	}

	public void setNewEntriesAllowed(boolean isNewEntriesAllowed) {
		this.isNewEntriesAllowed = isNewEntriesAllowed;
	}

	public boolean isSubformField() {
		return isSubformField;
	}

	public void setSubformField(boolean isSubformField) {
		this.isSubformField = isSubformField;
	}

	public boolean isHasOnUserInput() {
		return hasOnUserInput;
	}

	public void setHasOnUserInput(boolean hasOnUserInput) {
		this.hasOnUserInput = hasOnUserInput;
	}

	public boolean isHasOnUserInputForFormula() {
		return hasOnUserInputForFormula;
	}

	public void setHasOnUserInputForFormula(boolean hasOnUserInputForFormula) {
		this.hasOnUserInputForFormula = hasOnUserInputForFormula;
	}

	public boolean isChoiceListContainsAccentChar() {
		return isChoiceListContainsAccentChar;
	}

	public void setIsChoiceListContainsAccentChar(boolean isChoiceListContainsAccentChar) {
		this.isChoiceListContainsAccentChar = isChoiceListContainsAccentChar;
	}

	public void setLastMetaModifiedTime(long lastMetaModifiedTime) {
		this.lastMetaModifiedTime = lastMetaModifiedTime;
	}

	public String getDescriptionMessage() {
		return descriptionMessage;
	}

	public void setDescriptionMessage(String descriptionMessage) {
		this.descriptionMessage = descriptionMessage;
	}

	/**
	 * How the description is shown: 1 as a tooltip, any other as text under the field.
	 */
	public int getDescriptiontype() {
		return descriptiontype;
	}

	public void setDescriptiontype(int descriptiontype) {
		this.descriptiontype = descriptiontype;
	}

	public int getMaxChar() {
		return maxChar;
	}

	public void setMaxChar(int maxChar) {
		this.maxChar = maxChar;
	}

	public int getMaxDecimalCharLength() {
		return maxDecimalCharLength;
	}

	public void setMaxDecimalCharLength(int maxDecimalCharLength) {
		this.maxDecimalCharLength = maxDecimalCharLength;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	/**
	 * The symbol of the field's currency, such as "$" for "USD"; the code itself when it is not a
	 * currency code.
	 */
	public String getCurrencySymbol() {
		try {
			return Currency.getInstance(currencyType).getSymbol();
		} catch (RuntimeException e) {
			return currencyType == null ? "" : currencyType;
		}
	}

	/**
	 * How numbers are grouped and pointed: 0 plain ("1234.5"), 1 and 2 "1,234.5" (2 groups by
	 * two above the thousands), 3 "1 234,5", 4 "1.234,5", 5 "1'234.5".
	 */
	public int getNumberFormat() {
		return numberFormat;
	}

	public void setNumberFormat(int numberFormat) {
		this.numberFormat = numberFormat;
	}

	public static String getThousandSeparatorForFormat(int numberFormat) {
		switch (numberFormat) {
			case 1:
			case 2:
				return ",";
			case 3:
				return " ";
			case 4:
				return ".";
			case 5:
				return "'";
			default:
				return "";
		}
	}

	public static String getDecimalSeparatorForFormat(int numberFormat) {
		switch (numberFormat) {
			case 3:
			case 4:
				return ",";
			default:
				return ".";
		}
	}

	public boolean isUrlLinkNameReq() {
		return isUrlLinkNameReq;
	}

	public void setUrlLinkNameReq(boolean isUrlLinkNameReq) {
		this.isUrlLinkNameReq = isUrlLinkNameReq;
	}

	public boolean isUrlTitleReq() {
		return isUrlTitleReq;
	}

	public void setUrlTitleReq(boolean isUrlTitleReq) {
		this.isUrlTitleReq = isUrlTitleReq;
	}

	public void setSelectchoices(int selectchoices) {
		this.selectchoices = selectchoices;
	}

	/**
	 * The choices given with the field's meta, kept apart from those loaded later.
	 */
	public List<ZCChoice> getTempChoices() {
		return tempChoices;
	}

	public void setTempChoices(List<ZCChoice> tempChoices) {
		this.tempChoices = tempChoices;
	}

	/**
	 * Where an image comes from: 1 a link typed in, 2 the camera only, 3 the camera or the
	 * gallery.
	 */
	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setMediaQuality(int mediaQuality) {
		this.mediaQuality = mediaQuality;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDimension() {
		return dimension;
	}

	public void setDimension(int dimension) {
		this.dimension = dimension;
	}

	public boolean isShowInSeparateScreen() {
		return isShowInSeparateScreen;
	}

	public void setShowInSeparateScreen(boolean isShowInSeparateScreen) {
		this.isShowInSeparateScreen = isShowInSeparateScreen;
	}

	public boolean isAnnotate() {
		return isAnnotate;
	}

	public void setAnnotate(boolean isAnnotate) {
		this.isAnnotate = isAnnotate;
	}

	public void setAnnotationType(int annotationType) {
		this.annotationType = annotationType;
	}

	public boolean isPresetImage() {
		return isPresetImage;
	}

	public void setIsPresetImage(boolean isPresetImage) {
		this.isPresetImage = isPresetImage;
	}

	public void setPresetImageName(String presetImageName) {
		this.presetImageName = presetImageName;
	}

	public ZCUserInput getZCUserInput() {
		return zcUserInput;
	}

	public void setZCUserInput(ZCUserInput zcUserInput) {
		this.zcUserInput = zcUserInput;
	}

	public long getFormComponentId() {
		return formComponentId;
	}

	public void setFormComponentId(long formComponentId) {
		this.formComponentId = formComponentId;
	}

	/**
	 * The module of the outside service an external field takes its choices from.
	 */
	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * The outside service an external field takes its choices from, such as "ZOHOCRM"; "" for
	 * none.
	 */
	public String getExternalFieldType() {
		return externalFieldType;
	}

	public void setExternalFieldType(String externalFieldType) {
		this.externalFieldType = externalFieldType;
	}

	public List<CombinedFieldForIntegration> getCombinedFieldsForIntegration() {
		return combinedFieldsForIntegration;
	}

	public void setCombinedFieldsForIntegration(List<CombinedFieldForIntegration> combinedFieldsForIntegration) {
		this.combinedFieldsForIntegration = combinedFieldsForIntegration;
	}

	/**
	 * Copies of the search fields of an integration field with their search values, for a search
	 * screen to fill without changing the field's own until it is applied.
	 */
	public List<CombinedFieldForIntegration> getCopyOfCombinedFieldsForIntegration() {
		List<CombinedFieldForIntegration> copies = new ArrayList<CombinedFieldForIntegration>();
		for (CombinedFieldForIntegration combinedField : combinedFieldsForIntegration) {
			CombinedFieldForIntegration copy = new CombinedFieldForIntegration(combinedField.getLabelName(), combinedField.getDisplayName(), combinedField.getCriteriaOperator());
			copy.setSearchValue(combinedField.getSearchValue());
			copies.add(copy);
		}
		return copies;
	}

	/**
	 * The form a lookup or subform field refers to.
	 */
	public ZCComponent getRefFormComponent() {
		return refFormComponent;
	}

	public void setRefFormComponent(ZCComponent refFormComponent) {
		this.refFormComponent = refFormComponent;
	}

	/**
	 * The form opened from a lookup field to add a record to the looked-up form.
	 */
	public ZCForm getLookupForm() {
		return lookupForm;
	}

	public void setLookupForm(ZCForm lookupForm) {
		this.lookupForm = lookupForm;
		if (lookupForm != null) {
			lookupForm.setBaseLookupField(this);
		}
	}

	/**
	 * The report this field is a column of.
	 */
	public ZCReport getBaseView() {
		return baseView;
	}

	public void setBaseView(ZCReport baseView) {
		this.baseView = baseView;
	}

	/**
	 * The report opened on the records this field refers to (the rows of a subform, the records
	 * of a lookup); it keeps this field as the field it was opened from.
	 */
	public void setLookupView(ZCReport lookupView) {
		this.lookupView = lookupView;
		if (lookupView != null) {
			lookupView.setBaseLookupField(this);
		}
	}

	/**
	 * The record of the base report whose value of this field was opened.
	 */
	public long getBaseLookupRecID() {
		return baseLookupRecID;
	}

	public void setBaseLookupRecID(long baseLookupRecID) {
		this.baseLookupRecID = baseLookupRecID;
	}

	public boolean isEncryptedField() {
		return isEncryptedField;
	}

	public void setEncryptedField(boolean isEncryptedField) {
		this.isEncryptedField = isEncryptedField;
	}

	public boolean isShowDecryptedValueOnClick() {
		return isShowDecryptedValueOnClick;
	}

	public void setShowDecryptedValueOnClick(boolean isShowDecryptedValueOnClick) {
		this.isShowDecryptedValueOnClick = isShowDecryptedValueOnClick;
	}

	public boolean isSearchEnabled() {
		return isSearchEnabled;
	}

	public void setSearchEnabled(boolean isSearchEnabled) {
		this.isSearchEnabled = isSearchEnabled;
	}

	/**
	 * How a formula's value is shown: "html" or plain text.
	 */
	public String getFormulaDisplayType() {
		return formulaDisplayType;
	}

	public void setFormulaDisplayType(String formulaDisplayType) {
		this.formulaDisplayType = formulaDisplayType;
	}

	/**
	 * Whether an address field offers a map to pick its place on.
	 */
	public boolean isMapEnabled() {
		return isMapEnabled;
	}

	public void setMapEnabled(boolean isMapEnabled) {
		this.isMapEnabled = isMapEnabled;
	}

	/**
	 * Whether an address shown in a report links to its place on a map.
	 */
	public boolean isLinkToMapEnabled() {
		return isLinkToMapEnabled;
	}

	public void setLinkToMapEnabled(boolean isLinkToMapEnabled) {
		this.isLinkToMapEnabled = isLinkToMapEnabled;
	}

	/**
	 * In a report, a subform or lookup value that opens the report of its records: the app and
	 * report it opens, that report's component id, the report it is opened from, and whether the
	 * records are shown inline.
	 */
	public void setLinkedView(boolean isLinkedSubform, boolean isLinkedLookup, boolean isInlineSubform, String subformAppLinkName,
			String subformViewLinkName, long linkSubViewCompId, String linkedBaseViewLinkName) {
		this.isLinkedSubform = isLinkedSubform;
		this.isLinkedLookup = isLinkedLookup;
		this.isInlineSubform = isInlineSubform;
		this.subformAppLinkName = subformAppLinkName;
		this.subformViewLinkName = subformViewLinkName;
		this.linkSubViewCompId = linkSubViewCompId;
		this.linkedBaseViewLinkName = linkedBaseViewLinkName;
	}

	public boolean isLinkedSubform() {
		return isLinkedSubform;
	}

	public boolean isLinkedLookup() {
		return isLinkedLookup;
	}

	public boolean isInlineSubform() {
		return isInlineSubform;
	}

	public String getSubformAppLinkName() {
		return subformAppLinkName;
	}

	public String getSubformViewLinkName() {
		return subformViewLinkName;
	}

	public long getLinkSubViewCompId() {
		return linkSubViewCompId;
	}

	public String getLinkedBaseViewLinkName() {
		return linkedBaseViewLinkName;
	}

	/**
	 * Whether a section that holds this field is hidden.
	 */
	public boolean isFieldSectionHidden() {
		if (baseForm != null) {
			for (ZCField field : baseForm.getFields()) {
				if (field.getType() == ZCFieldType.SECTION && field.isHidden() && field.getSectionFields().contains(fieldName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The parts of a name or address field that its form names, each with its own hidden and
	 * disabled state.
	 */
	public List<ZCSubField> getZcSubFieldsList() {
		if (zcSubFieldsList == null) {
			zcSubFieldsList = new ArrayList<ZCSubField>();
			String[] partLinkNames = {prefixLabelName, firstNameLabelName, lastNameLabelName, suffixLabelName, addressLine1LabelName,
					addressLine2LabelName, districtCityLabelName, stateProvinceLabelName, postalCodeLabelName, countryLabelName};
			for (String partLinkName : partLinkNames) {
				if (partLinkName != null && !partLinkName.isEmpty()) {
					zcSubFieldsList.add(new ZCSubField(partLinkName));
				}
			}
		}
		return zcSubFieldsList;
	}

	public boolean isSectionEnabled() {
		return isSectionEnabled;
	}

	public void setSectionEnabled(boolean isSectionEnabled) {
		this.isSectionEnabled = isSectionEnabled;
	}

	/**
	 * The link names of the fields a section holds.
	 */
	public List<String> getSectionFields() {
		return sectionFields;
	}

	public void setSectionFields(List<String> sectionFields) {
		this.sectionFields = sectionFields;
	}

	/**
	 * Whether a hidden section is to be stored as hidden with an offline entry: only when every
	 * field it holds is hidden too, so that a section hidden by itself does not hide its fields
	 * when the entry is opened again.
	 */
	public static boolean isSectionHiddenCheckForOffline(ZCField section) {
		ZCForm form = section.getBaseForm();
		if (form == null) {
			return true;
		}
		for (String sectionFieldName : section.getSectionFields()) {
			ZCField sectionField = form.getField(sectionFieldName);
			if (sectionField != null && !sectionField.isHidden()) {
				return false;
			}
		}
		return true;
	}

	public ZCForm getSubForm() {
		return subForm;
	}

	/**
	 * The subform keeps this field as the field it belongs to.
	 */
	public void setSubForm(ZCForm subForm) {
		this.subForm = subForm;
		if (subForm != null) {
			subForm.setBaseSubFormField(this);
		}
	}

	public ZCRecord getDefaultSubFormEntry() {
		return defaultSubFormEntry;
	}

	public void setDefaultSubFormEntry(ZCRecord defaultSubFormEntry) {
		this.defaultSubFormEntry = defaultSubFormEntry;
	}

	public int getDefaultRows() {
		return defaultRows;
	}

	public void setDefaultRows(int defaultRows) {
		this.defaultRows = defaultRows;
	}

	public int getMaximumRows() {
		return maximumRows;
	}

	public void setMaximumRows(int maximumRows) {
		this.maximumRows = maximumRows;
	}

	public boolean isOnAddRowExists() {
		return isOnAddRowExists;
	}

	public void setOnAddRowExists(boolean isOnAddRowExists) {
		this.isOnAddRowExists = isOnAddRowExists;
	}

	public boolean isOnDeleteRowExists() {
		return isOnDeleteRowExists;
	}

	public void setOnDeleteRowExists(boolean isOnDeleteRowExists) {
		this.isOnDeleteRowExists = isOnDeleteRowExists;
	}

	/**
	 * Whether each row of the subform is sent to the server as soon as it is entered.
	 */
	public boolean isAutoSaveEnabled() {
		return isAutoSaveEnabled;
	}

	public void setAutoSaveEnabled(boolean isAutoSaveEnabled) {
		this.isAutoSaveEnabled = isAutoSaveEnabled;
	}

	public boolean isSubformAddEntryHidden() {
		return isSubformAddEntryHidden;
	}

	public void setSubformAddEntryHidden(boolean isSubformAddEntryHidden) {
		this.isSubformAddEntryHidden = isSubformAddEntryHidden;
	}

	public boolean isSubformDeleteEntryHidden() {
		return isSubformDeleteEntryHidden;
	}

	public void setSubformDeleteEntryHidden(boolean isSubformDeleteEntryHidden) {
		this.isSubformDeleteEntryHidden = isSubformDeleteEntryHidden;
	}

	/**
	 * A new row of the subform, added after the rows already entered.
	 */
	public ZCRecord addAndGetNewSubFormEntry() {
		return getNewSubFormEntry(true);
	}

	/**
	 * A new row of the subform, holding copies of the values of its default row; it joins the
	 * rows entered only when asked to.
	 */
	public ZCRecord getNewSubFormEntry(boolean addToEntries) {
		List<ZCRecordValue> values = new ArrayList<ZCRecordValue>();
		if (defaultSubFormEntry != null) {
			for (ZCRecordValue defaultValue : defaultSubFormEntry.getValues()) {
				values.add(defaultValue.getNewRecordValue());
			}
		} else if (subForm != null) {
			for (ZCField subFormField : subForm.getFields()) {
				values.add(subFormField.getRecordValue().getNewRecordValue());
			}
		}
		ZCRecord entry = new ZCRecord(values);
		if (addToEntries) {
			subFormEntries.add(entry);
		}
		return entry;
	}

	/**
	 * A copy of a row whose values are copies, so that editing the row leaves the copy as it was.
	 */
	public ZCRecord getCopyOfRecord(ZCRecord record) {
		List<ZCRecordValue> values = new ArrayList<ZCRecordValue>();
		for (ZCRecordValue value : record.getValues()) {
			values.add(value.getNewRecordValue());
		}
		return new ZCRecord(record.getRecordId(), values);
	}

	public void addSubFormEntry(ZCRecord entry) {
		subFormEntries.add(entry);
	}

	public List<ZCRecord> getSubFormEntries() {
		return subFormEntries;
	}

	public int getSubFormEntriesSize() {
		return subFormEntries.size();
	}

	public ZCRecord getSubFormEntry(int index) {
		return subFormEntries.get(index);
	}

	/**
	 * Removes the row at the given index (from 0); an index out of range removes nothing.
	 */
	public void removeSubFormEntry(int index) {
		if (index >= 0 && index < subFormEntries.size()) {
			subFormEntries.remove(index);
		}
	}

	/**
	 * The rows entered on the device that the server does not hold yet.
	 */
	public List<ZCRecord> getAddedSubFormEntries() {
		List<ZCRecord> addedEntries = new ArrayList<ZCRecord>();
		for (ZCRecord entry : subFormEntries) {
			if (entry.getRecordId() <= 0) {
				addedEntries.add(entry);
			}
		}
		return addedEntries;
	}

	/**
	 * The rows the server holds, as they now stand.
	 */
	public List<ZCRecord> getUpdatedSubFormEntries() {
		List<ZCRecord> updatedEntries = new ArrayList<ZCRecord>();
		for (ZCRecord entry : subFormEntries) {
			if (entry.getRecordId() > 0) {
				updatedEntries.add(entry);
			}
		}
		return updatedEntries;
	}

	/**
	 * The ids the server gave the rows of the subform.
	 */
	public void setSubFormRecordIds(List<Long> subFormRecordIds) {
		this.subFormRecordIds = subFormRecordIds;
	}

	/**
	 * The row being edited, counted from 1.
	 */
	public int getSubFormEntryPosition() {
		return subFormEntryPosition;
	}

	public void setSubFormEntryPosition(int subFormEntryPosition) {
		this.subFormEntryPosition = subFormEntryPosition;
	}

	/**
	 * The subform made to edit one row: each of its fields takes that row's value of it, and each
	 * value knows its row (counted from 1).
	 */
	public ZCForm getSubFormNewFlow(ZCRecord entry) {
		int position = subFormEntries.indexOf(entry) + 1;
		for (ZCField subFormField : subForm.getFields()) {
			ZCRecordValue value = entry.getRecordValueWithField(subFormField);
			if (value != null) {
				value.setSubFormRecordEntryPosition(position);
				subFormField.setRecordValue(value);
			}
		}
		return subForm;
	}

	public boolean isPrefix() {
		return isPrefix;
	}

	public void setPrefix(boolean isPrefix) {
		this.isPrefix = isPrefix;
	}

	public boolean isFirstName() {
		return isFirstName;
	}

	public void setFirstName(boolean isFirstName) {
		this.isFirstName = isFirstName;
	}

	public boolean isLastName() {
		return isLastName;
	}

	public void setLastName(boolean isLastName) {
		this.isLastName = isLastName;
	}

	public boolean isSuffix() {
		return isSuffix;
	}

	public void setSuffix(boolean isSuffix) {
		this.isSuffix = isSuffix;
	}

	public String getPrefixDisplayName() {
		return prefixDisplayName;
	}

	public void setPrefixDisplayName(String prefixDisplayName) {
		this.prefixDisplayName = prefixDisplayName;
	}

	public String getFirstNameDisplayName() {
		return firstNameDisplayName;
	}

	public void setFirstNameDisplayName(String firstNameDisplayName) {
		this.firstNameDisplayName = firstNameDisplayName;
	}

	public String getLastNameDisplayName() {
		return lastNameDisplayName;
	}

	public void setLastNameDisplayName(String lastNameDisplayName) {
		this.lastNameDisplayName = lastNameDisplayName;
	}

	public String getSuffixDisplayName() {
		return suffixDisplayName;
	}

	public void setSuffixDisplayName(String suffixDisplayName) {
		this.suffixDisplayName = suffixDisplayName;
	}

	public String getPrefixLabelName() {
		return prefixLabelName;
	}

	public void setPrefixLabelName(String prefixLabelName) {
		this.prefixLabelName = prefixLabelName;
	}

	public String getFirstNameLabelName() {
		return firstNameLabelName;
	}

	public void setFirstNameLabelName(String firstNameLabelName) {
		this.firstNameLabelName = firstNameLabelName;
	}

	public String getLastNameLabelName() {
		return lastNameLabelName;
	}

	public void setLastNameLabelName(String lastNameLabelName) {
		this.lastNameLabelName = lastNameLabelName;
	}

	public String getSuffixLabelName() {
		return suffixLabelName;
	}

	public void setSuffixLabelName(String suffixLabelName) {
		this.suffixLabelName = suffixLabelName;
	}

	/**
	 * The choices of the prefix of a name ("Mr.", "Ms.", ...).
	 */
	public List<ZCChoice> getPrefixValues() {
		return prefixValues;
	}

	public void setPrefixValues(List<ZCChoice> prefixValues) {
		this.prefixValues = prefixValues;
	}

	public boolean isAddressLine1() {
		return isAddressLine1;
	}

	public void setAddressLine1(boolean isAddressLine1) {
		this.isAddressLine1 = isAddressLine1;
	}

	public boolean isAddressLine2() {
		return isAddressLine2;
	}

	public void setAddressLine2(boolean isAddressLine2) {
		this.isAddressLine2 = isAddressLine2;
	}

	public boolean isDistrictCity() {
		return isDistrictCity;
	}

	public void setDistrictCity(boolean isDistrictCity) {
		this.isDistrictCity = isDistrictCity;
	}

	public boolean isStateProvince() {
		return isStateProvince;
	}

	public void setStateProvince(boolean isStateProvince) {
		this.isStateProvince = isStateProvince;
	}

	public boolean isPostalCode() {
		return isPostalCode;
	}

	public void setPostalCode(boolean isPostalCode) {
		this.isPostalCode = isPostalCode;
	}

	public boolean isCountry() {
		return isCountry;
	}

	public void setCountry(boolean isCountry) {
		this.isCountry = isCountry;
	}

	public String getAddressLine1DisplayName() {
		return addressLine1DisplayName;
	}

	public void setAddressLine1DisplayName(String addressLine1DisplayName) {
		this.addressLine1DisplayName = addressLine1DisplayName;
	}

	public String getAddressLine2DisplayName() {
		return addressLine2DisplayName;
	}

	public void setAddressLine2DisplayName(String addressLine2DisplayName) {
		this.addressLine2DisplayName = addressLine2DisplayName;
	}

	public String getDistrictCityDisplayName() {
		return districtCityDisplayName;
	}

	public void setDistrictCityDisplayName(String districtCityDisplayName) {
		this.districtCityDisplayName = districtCityDisplayName;
	}

	public String getStateProvinceDisplayName() {
		return stateProvinceDisplayName;
	}

	public void setStateProvinceDisplayName(String stateProvinceDisplayName) {
		this.stateProvinceDisplayName = stateProvinceDisplayName;
	}

	public String getPostalCodeDisplayName() {
		return postalCodeDisplayName;
	}

	public void setPostalCodeDisplayName(String postalCodeDisplayName) {
		this.postalCodeDisplayName = postalCodeDisplayName;
	}

	public String getCountryDisplayName() {
		return countryDisplayName;
	}

	public void setCountryDisplayName(String countryDisplayName) {
		this.countryDisplayName = countryDisplayName;
	}

	public void setLatitudeDisplayName(String latitudeDisplayName) {
		this.latitudeDisplayName = latitudeDisplayName;
	}

	public void setLongitudeDisplayName(String longitudeDisplayName) {
		this.longitudeDisplayName = longitudeDisplayName;
	}

	public String getAddressLine1LabelName() {
		return addressLine1LabelName;
	}

	public void setAddressLine1LabelName(String addressLine1LabelName) {
		this.addressLine1LabelName = addressLine1LabelName;
	}

	public String getAddressLine2LabelName() {
		return addressLine2LabelName;
	}

	public void setAddressLine2LabelName(String addressLine2LabelName) {
		this.addressLine2LabelName = addressLine2LabelName;
	}

	public String getDistrictCityLabelName() {
		return districtCityLabelName;
	}

	public void setDistrictCityLabelName(String districtCityLabelName) {
		this.districtCityLabelName = districtCityLabelName;
	}

	public String getStateProvinceLabelName() {
		return stateProvinceLabelName;
	}

	public void setStateProvinceLabelName(String stateProvinceLabelName) {
		this.stateProvinceLabelName = stateProvinceLabelName;
	}

	public String getPostalCodeLabelName() {
		return postalCodeLabelName;
	}

	public void setPostalCodeLabelName(String postalCodeLabelName) {
		this.postalCodeLabelName = postalCodeLabelName;
	}

	public String getCountryLabelName() {
		return countryLabelName;
	}

	public void setCountryLabelName(String countryLabelName) {
		this.countryLabelName = countryLabelName;
	}

	public String getLatitudeLabelName() {
		return latitudeLabelName;
	}

	/**
	 * An address that names its latitude part takes coordinates.
	 */
	public void setLatitudeLabelName(String latitudeLabelName) {
		this.latitudeLabelName = latitudeLabelName;
		isCaptureGeoCoordinatesKeyAvailable = latitudeLabelName != null && !latitudeLabelName.isEmpty();
	}

	public String getLongitudeLabelName() {
		return longitudeLabelName;
	}

	public void setLongitudeLabelName(String longitudeLabelName) {
		this.longitudeLabelName = longitudeLabelName;
	}

	/**
	 * Whether the coordinates of the address are looked up from it as it is typed.
	 */
	public boolean isCaptureGeoCoordinates() {
		return isCaptureGeoCoordinates;
	}

	public void setCaptureGeoCoordinates(boolean isCaptureGeoCoordinates) {
		this.isCaptureGeoCoordinates = isCaptureGeoCoordinates;
	}

	/**
	 * Whether the address has parts for its coordinates.
	 */
	public boolean isCaptureGeoCoordinatesKeyAvailable() {
		return isCaptureGeoCoordinatesKeyAvailable;
	}

	public boolean isAdjustLocation() {
		return isAdjustLocation;
	}

	public void setAdjustLocation(boolean isAdjustLocation) {
		this.isAdjustLocation = isAdjustLocation;
	}

	public String getDefaultCountry() {
		return defaultCountry;
	}

	public void setDefaultCountry(String defaultCountry) {
		this.defaultCountry = defaultCountry;
	}

	public List<String> getAllowedCountries() {
		return allowedCountries;
	}

	public void setAllowedCountries(List<String> allowedCountries) {
		this.allowedCountries = allowedCountries;
	}

	public void setAllowedDays(int[] allowedDays) {
		this.allowedDays = allowedDays;
	}

	public void setAllowedHoursStart(String allowedHoursStart) {
		this.allowedHoursStart = allowedHoursStart;
	}

	public void setAllowedHoursEnd(String allowedHoursEnd) {
		this.allowedHoursEnd = allowedHoursEnd;
	}
}
