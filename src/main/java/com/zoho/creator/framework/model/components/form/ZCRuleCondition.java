package com.zoho.creator.framework.model.components.form;

/**
 * One comparison of a rule's criteria: the value a field is compared with and the operator code
 * (18 equals, 19 not equals, 20 less than, 21 greater than, 22 at most, 23 at least, 24 starts
 * with, 25 ends with, 26 contains, 29 is empty, 30 is not empty, ...). TaskCriteria keeps the last
 * result of the comparison, whether it has run since the field last had a value, and the place
 * of its result in the parsed criteria.
 */
public class ZCRuleCondition {

	private String value = null;
	private int operator = -1;

	boolean isChecked = false;
	boolean result = false;
	int indexInParseString = 0;

	public ZCRuleCondition(String value, int operator) {
		this.value = value;
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}
}
