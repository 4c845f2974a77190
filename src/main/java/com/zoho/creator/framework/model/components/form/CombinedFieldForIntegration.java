/*
 * Holds one field's label, display name and criteria operator together with an optional search
 * value. The first three are fixed by the constructor, and only the search value can change later
 * through its setter.
 */
package com.zoho.creator.framework.model.components.form;

public class CombinedFieldForIntegration {
	
	private String labelName = null;
	private String displayName = null;
	private String criteriaOperator = null;
	private boolean isSearchApplied = false;
	/**
	 * Stays null until setSearchValue is called, so readers must allow for a null result.
	 */
	private String searchValue = null;
	
	public CombinedFieldForIntegration(String labelName, String displayName, String criteriaOperator) {
		super();
		this.labelName = labelName;
		this.displayName = displayName;
		this.criteriaOperator = criteriaOperator;
	}
	
	public String getLabelName() {
		return labelName;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getCriteriaOperator() {
		return criteriaOperator;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

}
