package com.zoho.creator.framework.model.components.report;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zoho.creator.framework.model.components.form.ZCChoice;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The value of one field, in a form being filled or in a record of a report. Which parts are used
 * depends on the field's type: the text value; the selected choice or choices out of the field's
 * choices; the parts of a name or an address; the url, title and link name of a url; the dial
 * code of a phone number; the file of a media field; the rows of a subform. A report also gives
 * the style its conditional formatting applies to the value.
 */
public class ZCRecordValue {

	/**
	 * The key of the "other" choice of a choice field that lets the user type a value of their own.
	 */
	public static final String allowOtherChoiceKey = "-zc_other_choice-";

	private ZCField field = null;
	private String value = "";
	private String previousValue = null;
	private boolean isValueChanged = false;
	private boolean choiceValueChange = false;
	private boolean choicesValueChange = false;
	private boolean isLookupLoadingStarted = false;
	private String selectedRegionCode = null;
	private long timeStamp = -1L;
	private Bitmap videoFieldThumbnail = null;
	private boolean isFileUploadImageType = false;

	private ZCChoice choiceValue = null;
	private List<ZCChoice> choiceValues = new ArrayList<ZCChoice>();
	private List<ZCChoice> choices = new ArrayList<ZCChoice>();
	private String otherChoiceValue = null;
	private boolean isAllowotherchoice = false;
	private boolean isLastReachedForChoices = false;
	private String searchString = null;

	private String prefixValue = "";
	private String firstNameValue = "";
	private String lastNameValue = "";
	private String suffixValue = "";
	private boolean nameValueChange = false;

	private String addressLine1Value = "";
	private String addressLine2Value = "";
	private String districtCityValue = "";
	private String stateProvinceValue = "";
	private String postalCodeValue = "";
	private String countryValue = "";
	private String latitude = "";
	private String longitude = "";
	private boolean addressValueChange = false;
	private boolean isCoordinatesAvailable = false;

	private String urlValue = "";
	private String urlTitleValue = "";
	private String urlLinkNameValue = "";

	private String dialCode = "";
	private String countryFlag = null;

	private Object fileValue = null;
	private String fileName = null;
	private String filePath = null;
	private String fileValueId = null;
	private boolean isFileSelected = false;
	private String annotateJson = null;
	private String originalAnnotateJson = null;
	private float size = 0f;
	private String displayValueForMediaFields = "";
	private boolean isVideoCompressionRunning = false;

	private String subFormDisplayValue = null;
	private LinkedHashMap<Long, String> subformEntriesKeyValueList = null;
	private int subFormRecordEntryPosition = -1;

	private String errorMessage = "";
	private boolean isErrorOccured = false;

	private boolean isBold = false;
	private boolean isItalic = false;
	private boolean isUnderLine = false;
	private boolean isLineThrough = false;
	private int textColor = Color.BLACK;
	private int bgColor = Color.TRANSPARENT;
	private boolean isTextColorApplied = false;

	public ZCRecordValue(ZCField field, String value) {
		this.field = field;
		this.value = notNull(value);
	}

	/**
	 * A media value that holds a file (a Bitmap or a stream) and no text.
	 */
	public ZCRecordValue(ZCField field, Object fileValue) {
		this.field = field;
		this.fileValue = fileValue;
	}

	public ZCRecordValue(ZCField field, ZCChoice choiceValue) {
		this.field = field;
		this.choiceValue = choiceValue;
	}

	public ZCRecordValue(ZCField field, List<ZCChoice> choiceValues) {
		this.field = field;
		setChoiceValues(choiceValues);
		choicesValueChange = false;
	}

	/**
	 * A phone number and its dial code.
	 */
	public ZCRecordValue(ZCField field, String value, String dialCode) {
		this(field, value);
		setDialCode(dialCode);
	}

	/**
	 * The value is moved to another field, such as one of a row restored from the device.
	 */
	public void setField(ZCField field) {
		this.field = field;
	}

	/**
	 * A url with its title and link name.
	 */
	public ZCRecordValue(ZCField field, String urlValue, String urlTitleValue, String urlLinkNameValue) {
		this.field = field;
		setUrlValue(urlValue);
		setUrlTitleValue(urlTitleValue);
		setUrlLinkNameValue(urlLinkNameValue);
	}

	/**
	 * A name.
	 */
	public ZCRecordValue(ZCField field, String prefixValue, String firstNameValue, String lastNameValue, String suffixValue) {
		this.field = field;
		setPrefixValue(prefixValue);
		setFirstNameValue(firstNameValue);
		setLastNameValue(lastNameValue);
		setSuffixValue(suffixValue);
		nameValueChange = false;
	}

	/**
	 * An address without coordinates.
	 */
	public ZCRecordValue(ZCField field, String addressLine1Value, String addressLine2Value, String districtCityValue,
			String stateProvinceValue, String postalCodeValue, String countryValue) {
		this.field = field;
		setAddressLine1Value(addressLine1Value);
		setAddressLine2Value(addressLine2Value);
		setDistrictCityValue(districtCityValue);
		setStateProvinceValue(stateProvinceValue);
		setPostalCodeValue(postalCodeValue);
		setCountryValue(countryValue);
		addressValueChange = false;
	}

	/**
	 * An address with the latitude and longitude of its place.
	 */
	public ZCRecordValue(ZCField field, String addressLine1Value, String addressLine2Value, String districtCityValue,
			String stateProvinceValue, String postalCodeValue, String countryValue, String latitude, String longitude) {
		this(field, addressLine1Value, addressLine2Value, districtCityValue, stateProvinceValue, postalCodeValue, countryValue);
		setLatitude(latitude);
		setLongitude(longitude);
		addressValueChange = false;
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	public ZCField getField() {
		return field;
	}

	/**
	 * A copy of this value for the same field: its choices list and all parts, so that a new
	 * subform row starts with the field's initial value and changes to it stay in that row.
	 */
	public ZCRecordValue getNewRecordValue() {
		ZCRecordValue copy = new ZCRecordValue(field, value);
		copy.choiceValue = choiceValue;
		copy.choiceValues = new ArrayList<ZCChoice>(choiceValues);
		copy.choices = new ArrayList<ZCChoice>(choices);
		copy.otherChoiceValue = otherChoiceValue;
		copy.isAllowotherchoice = isAllowotherchoice;
		copy.isLastReachedForChoices = isLastReachedForChoices;
		copy.prefixValue = prefixValue;
		copy.firstNameValue = firstNameValue;
		copy.lastNameValue = lastNameValue;
		copy.suffixValue = suffixValue;
		copy.addressLine1Value = addressLine1Value;
		copy.addressLine2Value = addressLine2Value;
		copy.districtCityValue = districtCityValue;
		copy.stateProvinceValue = stateProvinceValue;
		copy.postalCodeValue = postalCodeValue;
		copy.countryValue = countryValue;
		copy.latitude = latitude;
		copy.longitude = longitude;
		copy.urlValue = urlValue;
		copy.urlTitleValue = urlTitleValue;
		copy.urlLinkNameValue = urlLinkNameValue;
		copy.dialCode = dialCode;
		copy.fileValue = fileValue;
		copy.fileName = fileName;
		copy.filePath = filePath;
		copy.fileValueId = fileValueId;
		copy.isFileSelected = isFileSelected;
		copy.displayValueForMediaFields = displayValueForMediaFields;
		return copy;
	}

	public String getValue() {
		return value;
	}

	/**
	 * A different value keeps the one it replaces and marks the value changed.
	 */
	public void setValue(String value) {
		String newValue = notNull(value);
		if (!newValue.equals(this.value)) {
			previousValue = this.value;
			isValueChanged = true;
		}
		this.value = newValue;
	}

	public String getPreviousValue() {
		return previousValue;
	}

	public boolean isValueChanged() {
		return isValueChanged;
	}

	public void setValueChanged(boolean isValueChanged) {
		this.isValueChanged = isValueChanged;
	}

	/**
	 * The value as it is shown: the label of the chosen choice (or the typed text of the "other"
	 * choice), the labels of the chosen choices joined by ", ", the parts of a name joined by
	 * spaces, the parts of an address joined by ", ", the link name of a url (else the url), a
	 * phone number after its dial code, the rows of a subform, the file name of an audio or video,
	 * and the text value otherwise.
	 */
	public String getDisplayValue() {
		ZCFieldType type = field == null ? null : field.getType();
		if (type == null) {
			return value;
		}
		if (ZCFieldType.isMultiChoiceField(type)) {
			StringBuilder builder = new StringBuilder();
			for (ZCChoice choice : choiceValues) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(choice.getValue());
			}
			return builder.toString();
		} else if (ZCFieldType.isSingleChoiceField(type)) {
			if (choiceValue == null) {
				return "";
			}
			if (allowOtherChoiceKey.equals(choiceValue.getKey()) && otherChoiceValue != null) {
				return otherChoiceValue;
			}
			return notNull(choiceValue.getValue());
		} else if (type == ZCFieldType.NAME) {
			return join(" ", prefixValue, firstNameValue, lastNameValue, suffixValue);
		} else if (type == ZCFieldType.ADDRESS) {
			return join(", ", addressLine1Value, addressLine2Value, districtCityValue, stateProvinceValue, postalCodeValue, countryValue);
		} else if (type == ZCFieldType.URL) {
			return urlLinkNameValue.isEmpty() ? urlValue : urlLinkNameValue;
		} else if (type == ZCFieldType.PHONE_NUMBER) {
			return (dialCode.isEmpty() || value.isEmpty()) ? value : dialCode + " " + value;
		} else if (type == ZCFieldType.SUB_FORM && subFormDisplayValue != null) {
			return subFormDisplayValue;
		} else if ((type == ZCFieldType.AUDIO || type == ZCFieldType.VIDEO) && !displayValueForMediaFields.isEmpty()) {
			return displayValueForMediaFields;
		}
		return value;
	}

	private static String join(String separator, String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			if (part != null && !part.isEmpty()) {
				if (builder.length() > 0) {
					builder.append(separator);
				}
				builder.append(part);
			}
		}
		return builder.toString();
	}

	public ZCChoice getChoiceValue() {
		return choiceValue;
	}

	public void setChoiceValue(ZCChoice choiceValue) {
		this.choiceValue = choiceValue;
		choiceValueChange = true;
	}

	/**
	 * Whether the chosen choice changed since the flag was last cleared.
	 */
	public boolean getChoiceValueChange() {
		return choiceValueChange;
	}

	public void setChoiceValueChange(boolean choiceValueChange) {
		this.choiceValueChange = choiceValueChange;
	}

	public List<ZCChoice> getChoiceValues() {
		return choiceValues;
	}

	public void setChoiceValues(List<ZCChoice> choiceValues) {
		this.choiceValues = choiceValues == null ? new ArrayList<ZCChoice>() : choiceValues;
		choicesValueChange = true;
	}

	/**
	 * Whether the chosen choices changed since the flag was last cleared.
	 */
	public boolean getChoicesValueChange() {
		return choicesValueChange;
	}

	public void setChoicesValueChange(boolean choicesValueChange) {
		this.choicesValueChange = choicesValueChange;
	}

	/**
	 * The choices the field offers, as loaded so far.
	 */
	public List<ZCChoice> getChoices() {
		return choices;
	}

	/**
	 * Makes the given list the field's choices; null leaves none.
	 */
	public void addChoices(List<ZCChoice> choices) {
		this.choices = choices == null ? new ArrayList<ZCChoice>() : choices;
	}

	/**
	 * Adds the next page of loaded choices after those already held.
	 */
	public void appendChoices(List<ZCChoice> choices) {
		this.choices.addAll(choices);
	}

	/**
	 * The record just added to a lookup's form becomes a choice of the lookup, and is chosen.
	 */
	public void addToLookupChoice(ZCChoice choice) {
		if (!choices.contains(choice)) {
			choices.add(0, choice);
		}
		if (field != null && ZCFieldType.isMultiChoiceField(field.getType())) {
			List<ZCChoice> chosen = new ArrayList<ZCChoice>(choiceValues);
			if (!chosen.contains(choice)) {
				chosen.add(choice);
			}
			setChoiceValues(chosen);
		} else {
			setChoiceValue(choice);
		}
	}

	/**
	 * Whether the lookup's choices are being loaded.
	 */
	public boolean isLookupLoadingStarted() {
		return isLookupLoadingStarted;
	}

	public void setLookupLoadingStarted(boolean isLookupLoadingStarted) {
		this.isLookupLoadingStarted = isLookupLoadingStarted;
	}

	public String getOtherChoiceValue() {
		return otherChoiceValue;
	}

	public void setOtherChoiceValue(String otherChoiceValue) {
		this.otherChoiceValue = otherChoiceValue;
	}

	public boolean isAllowotherchoice() {
		return isAllowotherchoice;
	}

	public void setAllowotherchoice(boolean isAllowotherchoice) {
		this.isAllowotherchoice = isAllowotherchoice;
	}

	public boolean isLastReachedForChoices() {
		return isLastReachedForChoices;
	}

	public void setLastReachedForChoices(boolean isLastReachedForChoices) {
		this.isLastReachedForChoices = isLastReachedForChoices;
	}

	/**
	 * The text typed to search the choices of a lookup, null when none.
	 */
	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public String getPrefixValue() {
		return prefixValue;
	}

	public void setPrefixValue(String prefixValue) {
		this.prefixValue = notNull(prefixValue);
		nameValueChange = true;
	}

	public String getFirstNameValue() {
		return firstNameValue;
	}

	public void setFirstNameValue(String firstNameValue) {
		this.firstNameValue = notNull(firstNameValue);
		nameValueChange = true;
	}

	public String getLastNameValue() {
		return lastNameValue;
	}

	public void setLastNameValue(String lastNameValue) {
		this.lastNameValue = notNull(lastNameValue);
		nameValueChange = true;
	}

	public String getSuffixValue() {
		return suffixValue;
	}

	public void setSuffixValue(String suffixValue) {
		this.suffixValue = notNull(suffixValue);
		nameValueChange = true;
	}

	/**
	 * Changing any part of a name marks it changed.
	 */
	public boolean getNameValueChange() {
		return nameValueChange;
	}

	public void setNameValueChange(boolean nameValueChange) {
		this.nameValueChange = nameValueChange;
	}

	public String getAddressLine1Value() {
		return addressLine1Value;
	}

	/**
	 * Changing any part of an address marks it changed, so that its coordinates are looked up
	 * again.
	 */
	public void setAddressLine1Value(String addressLine1Value) {
		this.addressLine1Value = notNull(addressLine1Value);
		addressValueChange = true;
	}

	public String getAddressLine2Value() {
		return addressLine2Value;
	}

	public void setAddressLine2Value(String addressLine2Value) {
		this.addressLine2Value = notNull(addressLine2Value);
		addressValueChange = true;
	}

	public String getDistrictCityValue() {
		return districtCityValue;
	}

	public void setDistrictCityValue(String districtCityValue) {
		this.districtCityValue = notNull(districtCityValue);
		addressValueChange = true;
	}

	public String getStateProvinceValue() {
		return stateProvinceValue;
	}

	public void setStateProvinceValue(String stateProvinceValue) {
		this.stateProvinceValue = notNull(stateProvinceValue);
		addressValueChange = true;
	}

	public String getPostalCodeValue() {
		return postalCodeValue;
	}

	public void setPostalCodeValue(String postalCodeValue) {
		this.postalCodeValue = notNull(postalCodeValue);
		addressValueChange = true;
	}

	public String getCountryValue() {
		return countryValue;
	}

	public void setCountryValue(String countryValue) {
		this.countryValue = notNull(countryValue);
		addressValueChange = true;
	}

	public boolean getAddressValueChange() {
		return addressValueChange;
	}

	public void setAddressValueChange(boolean addressValueChange) {
		this.addressValueChange = addressValueChange;
	}

	/**
	 * An address that spans several lines.
	 */
	public boolean isMultipleAddress() {
		return !addressLine1Value.isEmpty() && !addressLine2Value.isEmpty();
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = notNull(latitude);
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = notNull(longitude);
	}

	/**
	 * Set when coordinates came with the address, so that they are not looked up from it.
	 */
	public boolean isCoordinatesAvailable() {
		return isCoordinatesAvailable;
	}

	public void setCoordinatesAvailable(boolean isCoordinatesAvailable) {
		this.isCoordinatesAvailable = isCoordinatesAvailable;
	}

	public String getUrlValue() {
		return urlValue;
	}

	public void setUrlValue(String urlValue) {
		this.urlValue = notNull(urlValue);
	}

	public String getUrlTitleValue() {
		return urlTitleValue;
	}

	public void setUrlTitleValue(String urlTitleValue) {
		this.urlTitleValue = notNull(urlTitleValue);
	}

	public String getUrlLinkNameValue() {
		return urlLinkNameValue;
	}

	public void setUrlLinkNameValue(String urlLinkNameValue) {
		this.urlLinkNameValue = notNull(urlLinkNameValue);
	}

	/**
	 * A url as it is stored: an anchor carrying its title and link name, or the bare url when it
	 * has neither; "" when there is no url.
	 */
	public String getUrlValueForSubmit() {
		if (urlValue.isEmpty()) {
			return "";
		}
		if (urlTitleValue.isEmpty() && urlLinkNameValue.isEmpty()) {
			return urlValue;
		}
		return "<a href=\"" + urlValue + "\" title=\"" + urlTitleValue + "\">" + urlLinkNameValue + "</a>";
	}

	public String getDialCode() {
		return dialCode;
	}

	public void setDialCode(String dialCode) {
		this.dialCode = notNull(dialCode);
	}

	public void setCountryFlag(String countryFlag) {
		this.countryFlag = countryFlag;
	}

	/**
	 * The region (such as "US") of the country picked for a phone number.
	 */
	public String getselectedRegionCode() {
		return selectedRegionCode;
	}

	public void setselectedRegionCode(String selectedRegionCode) {
		this.selectedRegionCode = selectedRegionCode;
	}

	public Object getFileValue() {
		return fileValue;
	}

	public void setFileValue(Object fileValue) {
		this.fileValue = fileValue;
	}

	/**
	 * A file upload whose chosen file is a picture, held as a Bitmap.
	 */
	public boolean isFileUploadImageType() {
		return isFileUploadImageType;
	}

	public void setFileUploadImageType(boolean isFileUploadImageType) {
		this.isFileUploadImageType = isFileUploadImageType;
	}

	/**
	 * When the file of the value was last changed on the server.
	 */
	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * The id the server gave the uploaded file; the value submitted for a media field.
	 */
	public String getFileValueId() {
		return fileValueId;
	}

	public void setFileValueId(String fileValueId) {
		this.fileValueId = fileValueId;
	}

	public boolean isFileSelected() {
		return isFileSelected;
	}

	public void setFileSelected(boolean isFileSelected) {
		this.isFileSelected = isFileSelected;
	}

	public String getAnnotateJson() {
		return annotateJson;
	}

	/**
	 * The drawing made on an image, and the drawing it started from.
	 */
	public void setAnnotateJson(String annotateJson, String originalAnnotateJson) {
		this.annotateJson = annotateJson;
		this.originalAnnotateJson = originalAnnotateJson;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setDisplayValueForMediaFields(String displayValueForMediaFields) {
		this.displayValueForMediaFields = notNull(displayValueForMediaFields);
	}

	public String getDisplayValueForMediaFields() {
		return displayValueForMediaFields;
	}

	public void setVideoCompressionRunning(boolean isVideoCompressionRunning) {
		this.isVideoCompressionRunning = isVideoCompressionRunning;
	}

	public void setVideoFieldThumbnail(Bitmap videoFieldThumbnail) {
		this.videoFieldThumbnail = videoFieldThumbnail;
	}

	public void setSubFormDisplayValue(String subFormDisplayValue) {
		this.subFormDisplayValue = subFormDisplayValue;
	}

	/**
	 * The rows of a subform value, each row's values joined, keyed by the row.
	 */
	public LinkedHashMap<Long, String> getSubformEntriesKeyValueList() {
		return subformEntriesKeyValueList;
	}

	public void setSubformEntriesKeyValueList(LinkedHashMap<Long, String> subformEntriesKeyValueList) {
		this.subformEntriesKeyValueList = subformEntriesKeyValueList;
	}

	/**
	 * The row of its subform this value belongs to, -1 outside a subform.
	 */
	public int getSubFormRecordEntryPosition() {
		return subFormRecordEntryPosition;
	}

	public void setSubFormRecordEntryPosition(int subFormRecordEntryPosition) {
		this.subFormRecordEntryPosition = subFormRecordEntryPosition;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = notNull(errorMessage);
	}

	public boolean isErrorOccured() {
		return isErrorOccured;
	}

	public void setErrorOccured(boolean isErrorOccured) {
		this.isErrorOccured = isErrorOccured;
	}

	public boolean isBold() {
		return isBold;
	}

	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	public boolean isItalic() {
		return isItalic;
	}

	public void setItalic(boolean isItalic) {
		this.isItalic = isItalic;
	}

	public boolean isUnderLine() {
		return isUnderLine;
	}

	public void setUnderLine(boolean isUnderLine) {
		this.isUnderLine = isUnderLine;
	}

	public boolean isLineThrough() {
		return isLineThrough;
	}

	public void setLineThrough(boolean isLineThrough) {
		this.isLineThrough = isLineThrough;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * A colour as "#rrggbb"; one that can't be read leaves the colour as it was.
	 */
	public void setTextColor(String textColor) {
		this.textColor = parseColor(textColor, this.textColor);
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = parseColor(bgColor, this.bgColor);
	}

	private static int parseColor(String color, int defaultColor) {
		if (color == null || color.isEmpty()) {
			return defaultColor;
		}
		try {
			return Color.parseColor(color.startsWith("#") ? color : "#" + color);
		} catch (IllegalArgumentException e) {
			return defaultColor;
		}
	}

	public boolean isTextColorApplied() {
		return isTextColorApplied;
	}

	public void setTextColorApplied(boolean isTextColorApplied) {
		this.isTextColorApplied = isTextColorApplied;
	}
}
