package com.zoho.creator.framework.model.components.form;

import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a form field or report column. The number of each constant is the code the server
 * sends in a field's "type" (and a column's "type"); getFieldType(int) maps it back, and unknown
 * codes give UNKNOWN. A users field comes with type 30 and a "field_select_type" that is the code
 * of the chooser it is shown as: MULTISELECT (14) or CHECKBOXES (15) make it USERS_MULTISELECT.
 * toString gives the name with spaces for underscores ("AUTO NUMBER", "DATE TIME").
 */
public enum ZCFieldType {
	SINGLE_LINE(1),
	MULTI_LINE(2),
	EMAIL(3),
	RICH_TEXT(4),
	NUMBER(5),
	DECIMAL(6),
	PERCENTAGE(7),
	CURRENCY(8),
	AUTO_NUMBER(9),
	DATE(10),
	DATE_TIME(11),
	DROPDOWN(12),
	RADIO(13),
	MULTISELECT(14),
	CHECKBOXES(15),
	DECISION_CHECK_BOX(16),
	URL(17),
	IMAGE(18),
	FILE_UPLOAD(19),
	FORMULA(20),
	NOTES(21),
	SUB_FORM(22),
	SECTION(23),
	NAME(24),
	ADDRESS(25),
	PHONE_NUMBER(26),
	SIGNATURE(27),
	AUDIO(28),
	VIDEO(29),
	USERS(30),
	USERS_MULTISELECT(31),
	EXTERNAL_FIELD(32),
	EXTERNAL_LINK(33),
	INTEGRATION(34),
	SUB_FIELD(35),
	UNKNOWN(-1);

	private int fieldType;
	private static Map<Integer, ZCFieldType> fieldTypeMap = new HashMap<Integer, ZCFieldType>();
	static {
		for (ZCFieldType type : ZCFieldType.values()) {
			fieldTypeMap.put(type.fieldType, type);
		}
	}

	ZCFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public static ZCFieldType getFieldType(int type) {
		ZCFieldType fieldType = fieldTypeMap.get(type);
		if (fieldType == null) {
			fieldType = UNKNOWN;
		}
		return fieldType;
	}

	public static ZCFieldType getFieldTypeForUsersField(int selectType) {
		if (selectType == MULTISELECT.fieldType || selectType == CHECKBOXES.fieldType) {
			return USERS_MULTISELECT;
		}
		return USERS;
	}

	public int getFieldTypeIntegerConstant() {
		return fieldType;
	}

	@Override
	public String toString() {
		return name().replace('_', ' ');
	}

	public static boolean isSingleChoiceField(ZCFieldType type) {
		return type == DROPDOWN || type == RADIO || type == USERS || type == EXTERNAL_FIELD || type == INTEGRATION;
	}

	public static boolean isMultiChoiceField(ZCFieldType type) {
		return type == MULTISELECT || type == CHECKBOXES || type == USERS_MULTISELECT;
	}

	public static boolean isChoiceField(ZCFieldType type) {
		return isSingleChoiceField(type) || isMultiChoiceField(type);
	}

	public static boolean isNumberField(ZCFieldType type) {
		return type == NUMBER || type == DECIMAL || type == PERCENTAGE || type == CURRENCY;
	}

	public static boolean isDateField(ZCFieldType type) {
		return type == DATE || type == DATE_TIME;
	}

	/**
	 * A field that takes a picture: image fields.
	 */
	public static boolean isPhotoField(ZCFieldType type) {
		return type == IMAGE;
	}

	/**
	 * A field shown as a picture: image and signature fields.
	 */
	public static boolean isImageField(ZCFieldType type) {
		return type == IMAGE || type == SIGNATURE;
	}

	/**
	 * A field whose value is an uploaded file.
	 */
	public static boolean isMediaField(ZCFieldType type) {
		return type == IMAGE || type == SIGNATURE || type == AUDIO || type == VIDEO || type == FILE_UPLOAD;
	}

	/**
	 * A field made of named parts.
	 */
	public static boolean isCompositeField(ZCFieldType type) {
		return type == NAME || type == ADDRESS;
	}

	/**
	 * Text fields, taken first as the title of a record in a list.
	 */
	public static boolean isPrimaryFieldType(ZCFieldType type) {
		return type == SINGLE_LINE || type == MULTI_LINE;
	}

	/**
	 * Number, phone number and email fields, shown as the secondary text of a record in a list.
	 */
	public static boolean isSecondaryFieldType(ZCFieldType type) {
		return type == NUMBER || type == PHONE_NUMBER || type == EMAIL;
	}

	/**
	 * Other fields that show as one line of text, used for a title when no primary field exists.
	 */
	public static boolean isExceptionalFieldType(ZCFieldType type) {
		return type == DECIMAL || type == PERCENTAGE || type == CURRENCY || type == AUTO_NUMBER || type == DATE
				|| type == DATE_TIME || type == URL || type == FORMULA || type == NAME || type == DROPDOWN || type == RADIO;
	}

	public static boolean isSortBySupportedField(ZCFieldType type) {
		return !isMultiChoiceField(type) && !isMediaField(type) && type != SUB_FORM && type != SECTION && type != NOTES
				&& type != RICH_TEXT && type != ADDRESS && type != UNKNOWN;
	}

	public static boolean isGroupBySupportedField(ZCFieldType type) {
		return isSortBySupportedField(type) && type != MULTI_LINE;
	}
}
