/*
 * Holds one named part of a composite form field, with hidden and disabled flags that callers
 * toggle after construction; the nested enum maps type names from text.
 */
package com.zoho.creator.framework.model.components.form;

public class ZCSubField {

	public enum ZCSubFieldType {
		UNKNOWN, PREFIX, FIRST_NAME, LAST_NAME, SUFFIX, ADDRESS_LINE_1, ADDRESS_LINE_2, DISTRICT_CITY, STATE_PROVINCE,
		POSTAL_CODE, COUNTRY,
		LATITUDE, LONGITUDE;

		/**
		 * The match is case-sensitive. Only "LATITUDE" and "LONGITUDE" map to their constants;
		 * null, empty and every other name, such as "PREFIX" or "latitude", give UNKNOWN.
		 */
		public static ZCSubFieldType getSubFieldType(String subFieldTypeName) {
			if (subFieldTypeName == null || subFieldTypeName.isEmpty()) {
				return UNKNOWN;
			} else if ("LATITUDE".equals(subFieldTypeName)) {
				return LATITUDE;
			} else if ("LONGITUDE".equals(subFieldTypeName)) {
				return LONGITUDE;
			} else {
				return UNKNOWN;
			}
		}
	}

	private ZCSubFieldType subFieldType = ZCSubFieldType.UNKNOWN;
	private String subFieldLinkName = null;
	private String subFieldDisplayName = null;
	private boolean isShownInForm = false;
	private boolean isSubFieldHidden = false;
	private boolean isSubFieldDisabled = false;

	/**
	 * Only the link name is set here, and both flags start false.
	 */
	public ZCSubField(String subFieldLinkName) {
		this.subFieldLinkName = subFieldLinkName;
	}

	public String getSubFieldLinkName() {
		return subFieldLinkName;
	}

	public boolean isSubFieldHidden() {
		return isSubFieldHidden;
	}

	public void setSubFieldHidden(boolean isSubFieldHidden) {
		this.isSubFieldHidden = isSubFieldHidden;
	}

	public boolean isSubFieldDisabled() {
		return isSubFieldDisabled;
	}

	public void setSubFieldDisabled(boolean isSubFieldDisabled) {
		this.isSubFieldDisabled = isSubFieldDisabled;
	}

}
