/*
 * Holds an ID, a condition string and a list of field link names. Only same-package code can
 * assign these fields, and the getters use lower-case names and return null until then.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.List;

public class ZCActionDisplayCriteria {

	String id;
	String condition;
	
	List<String> conditionFieldLinkNames;
	
	public String getid(){
		return id;
	}
	public String getcondition(){
		return condition;
	}
	
	public List<String> getconditionFieldLinkNames(){
		return conditionFieldLinkNames;
	}
	
	
}
