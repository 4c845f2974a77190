package com.zoho.creator.framework.model.components.report;

/**
 * One value of a report filter, and whether the user has selected it.
 */
public class ZCFilterValue {

	private String value = null;
	private boolean isSelected = false;

	public ZCFilterValue(String value, boolean isSelected) {
		this.value = value;
		this.isSelected = isSelected;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
