/*
 * Carries the result of a custom function call as plain strings: a log message (read and written
 * through the success-message accessors), the function's return value, open-URL details and an
 * info message. Every field starts as an empty string rather than null, so a getter returns ""
 * until its setter runs, unless a caller stores null itself.
 */
package com.zoho.creator.framework.model.components.page;

/**
 * <p>
 * This class represents a Response object from custom function
 * </p>
 *
 *
 */
public class ZCCustomFunctionResponse {

	private String logMessage = "";

	private String funtionReturnValue = "";

	private String openUrlWindowType = "";

	private String openUrlValue = "";
	
	private String openUrlIframeName = "";

	private String infoMsg = "";

	/**
	 * Success message and log message are one value: this getter and setSuccessMessage both use
	 * logMessage, so anything set here is what logMessage holds.
	 */
	public String getSuccessMessage() {
		return logMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.logMessage = successMessage;
	}

	public void setFuntionReturnValue(String funtionReturnValue) {
		this.funtionReturnValue = funtionReturnValue;
	}

	public String getOpenUrlWindowType() {
		return openUrlWindowType;
	}

	public void setOpenUrlWindowType(String openUrlWindowType) {
		this.openUrlWindowType = openUrlWindowType;
	}

	public String getOpenUrlValue() {
		return openUrlValue;
	}

	public void setOpenUrlValue(String openUrlValue) {
		this.openUrlValue = openUrlValue;
	}

	public String getOpenUrlIframeName() {
		return openUrlIframeName;
	}

	public void setInfoMsg(String infoMsg) {
		this.infoMsg = infoMsg;
	}

	public String getInfoMsg() {
		return infoMsg;
	}

}
