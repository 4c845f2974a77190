package com.zoho.creator.framework.model.components.form;

import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;

import java.util.List;

//This class is used to hold all the properties of choices

public class ZCChoice extends ZCRecord {
	
	//key which holds the id of the choice
	private String key = null;
	
	//holds choice name
	private String value = null;
	
	//constructor with arguments
	public ZCChoice(String key,String value) {
		super(key);
		this.key = key;
		this.value = value;
	}
	
	public ZCChoice(List<ZCRecordValue> fieldValues,long requestID,String rowID,String value)
	{
		super(requestID,fieldValues,value);
		this.key = rowID;
		this.value = value;
	}
	
	@Override
	public String toString() {
		// Gives "key:value", for example "3:Red".
		return this.key+":"+this.value;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public String getDisplayValue() {
		
		String displayValue = this.value;
		
		/*
		 * Trims the value and collapses runs of two or more whitespace characters into a single space for display.
		 * */
		if(displayValue != null) {
			// For example, "  Red   Apple " becomes "Red Apple". Single spaces between words are
			// kept.
			displayValue = displayValue.trim().replaceAll("\\s{2,}", " ");
		}
		return displayValue;
		
	}
	
	/**
	 * Equality uses only the key, and both objects must be exactly ZCChoice, so subclasses never
	 * match. A choice with a null key equals only itself.
	 */
	@Override
    public boolean equals(Object choice) {
		if(this == choice) {
		    return true;
		}
		
		if((this.key == null) || (choice == null) ){
		    return false;
		}
		
		Class<?> paramClass = choice.getClass();
		
		if(ZCChoice.class == paramClass){
		    return this.key.equals(((ZCChoice) choice).getKey());
		}
	    
		return false;
    }

}
