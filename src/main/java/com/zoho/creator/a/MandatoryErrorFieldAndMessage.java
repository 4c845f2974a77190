/*
 * Pairs a form field that failed a mandatory check with the message to show for it; both are fixed
 * at construction and only read afterwards.
 */
package com.zoho.creator.a;

import com.zoho.creator.framework.model.components.form.ZCField;

class MandatoryErrorFieldAndMessage{
	ZCField mandatoryErrorFeild;
	String mandatoryErrorMessage;
	MandatoryErrorFieldAndMessage(ZCField mandatoryErrorFeild,String mandatoryErrorMessage){
		this.mandatoryErrorFeild=mandatoryErrorFeild;
		this.mandatoryErrorMessage=mandatoryErrorMessage;
	}
	public String getMandatoryErrorMessage() {
		return mandatoryErrorMessage;
	}
	public ZCField getMandatoryErrorFeild() {
		return mandatoryErrorFeild;
	}
	
}
