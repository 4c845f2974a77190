/*
 * Carries one approval entry: the record it concerns, the submitter, the display and form names,
 * the field values, a timestamp, the owning app, a status code and an approval ID. The constructor
 * sets every field once, and none of them has a setter.
 */
package com.zoho.creator.framework.model.components;

import java.util.ArrayList;
import java.util.Date;

public class ZCApprovalTask {
	
	/**
	 * The constructor always overwrites the -1 default, so each instance holds whatever ID the
	 * caller passed, including -1 itself.
	 */
	private long recordId = -1;
	private String submitter, hours, displayName, formLinkName, appLinkName, appOwnerName, approvalId;
	private ArrayList<String> fieldValues;
	private Date timeStampDate;
	private int status;

	public ZCApprovalTask(long recordId, String submitter, String hours, String displayName, String formLinkName,
			ArrayList<String> fieldValues, Date timeStampDate, String appLinkName, String appOwnerName, int status, String approvalId) {
		this.recordId = recordId;
		this.submitter = submitter;
		this.hours = hours;
		this.displayName = displayName;
		this.formLinkName = formLinkName;
		this.fieldValues = fieldValues;
		this.timeStampDate = timeStampDate;
		this.appLinkName = appLinkName;
		this.appOwnerName = appOwnerName;
		this.status = status;
		this.approvalId = approvalId;
	}

	public long getRecordId() {
		return this.recordId;
	}

	public String getSubmitter() {
		return this.submitter;
	}

	public String getHours() {
		return this.hours;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getFormLinkName() {
		return this.formLinkName;
	}

	/**
	 * This returns the same list the constructor received, so edits made through it change this
	 * task's values.
	 */
	public ArrayList<String> getFieldValues() {
		return this.fieldValues;
	}
	
	public String getAppLinkName() {
		return this.appLinkName;
	}
	
	public String getAppOwnerName() {
		return this.appOwnerName;
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public String getApprovalId(){
		return this.approvalId;
	}
}
