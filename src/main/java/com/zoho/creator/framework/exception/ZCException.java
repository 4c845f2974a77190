/*
 * Carries a framework error with an integer type, an optional log message and optional API
 * context. The three-argument constructor remaps some types to 6 once getAccessedComponents() is
 * true, and flags a type-1 error whose message equals the no_network_connection resource string.
 * The wrapping constructor instead takes another throwable's message and stack trace and fixes the
 * type at 14, which getMessage checks before adding the custom text. setApiDetails attaches the
 * action and ZCAPI that getApiDetailsForCodesignedApp later formats.
 */
package com.zoho.creator.framework.exception;

import com.zoho.creator.framework.utils.ZCAPI;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.PrintWriter;
import java.io.StringWriter;

@SuppressWarnings("serial")
public class ZCException extends Exception {

	public int getType() {
		return type;
	}

	/**
	 * Produces the same text printStackTrace would print, by sending it to an in-memory
	 * StringWriter instead of a stream.
	 */
	public static String getTrace(Exception exe) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		exe.printStackTrace(printWriter);
		return stringWriter.toString();
	}

	private int type = 2;
	private String logMessage = null;
	private String customMessageToApped = "";
	private String exceptionOccurredClassName = "";
	@SuppressWarnings("unused")
	private int code = 0;

	private boolean isNetworkUnAvailableException = false;

	public boolean isNetworkUnAvailableException() {
		return isNetworkUnAvailableException;
	}

	public ZCException(String message, int type, String logMessage) {
		super(message);
		// Certain error types are reported as type 6 once components have been accessed
		if (ZOHOCreator.getAccessedComponents() && (type == 2 || type == 5 || type == 7 || type == 8)) {
			this.type = 6;
		} else {
			this.type = type;
		}
		this.logMessage = logMessage;
		// Tests the incoming type, not this.type. The match must be exact and case-sensitive, and
		// a null message gives false.
		if (type == 1 && ZOHOCreator.resourceString.getString("no_network_connection").equals(message)) {
			isNetworkUnAvailableException = true;
		}
	}

	/**
	 * originialException must be non-null. Copying its stack trace makes this exception point at
	 * the original throw site rather than at the point where it was wrapped.
	 */
	public ZCException(String customMessageToApped, Throwable originialException) {
		super(originialException.getMessage());
		this.customMessageToApped = customMessageToApped;
		this.exceptionOccurredClassName = originialException.getClass().getName();
		this.setStackTrace(originialException.getStackTrace());
		this.type = 14;
	}

	public ZCException(String message, int errorType) {
		this(message, errorType, null);
	}

	public String getLogMessage() {
		return logMessage;
	}

	@Override
	public String getMessage() {
		// For example, custom text "Save failed" wrapping an IOException with message "timeout"
		// yields "Save failed\nOriginal Exception:\njava.io.IOException: timeout".
		if (type == 14) {
			return customMessageToApped + "\nOriginal Exception:\n" + exceptionOccurredClassName + ": " + super.getMessage();
		}
		return super.getMessage();
	}

	private ZCAPI zcApi;

	private String apiAction;

	/**
	 * Returns this, so the call can be chained inside a throw expression.
	 */
	public ZCException setApiDetails(String apiAction, ZCAPI zcApi) {
		this.apiAction = apiAction;
		this.zcApi = zcApi;
		return this;
	}

	public ZCAPI getZCApi() {
		return zcApi;
	}

	public String getApiDetailsForCodesignedApp() {
		String apiDetails = null;
		// Stays null unless both setApiDetails values are non-null.
		if (zcApi != null && apiAction != null) {
			apiDetails = "--------------- User Action Info ---------------";
			apiDetails = apiDetails + "\nAction: " + apiAction;//NO I18N
			apiDetails = apiDetails + "\n" + zcApi.getZCAPIDetails(true);
		}
		return apiDetails;
	}
}
