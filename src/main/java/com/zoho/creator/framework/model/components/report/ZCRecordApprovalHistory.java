/*
 * Holds one entry of a record's approval history: display strings, submitter, action, timestamp
 * and approval id, all set once by the constructor.
 */
package com.zoho.creator.framework.model.components.report;

public class ZCRecordApprovalHistory {
	
	private String displayTime = "";
	private String approvedBy = "";
	private String displayPeriod = "";
	private String comments = "";
	private String actionIcon = "";
	private String submitterId = "";
	private String action = "";
	private long timeStamp = -1;
	private long approvalId = -1;
	
	/**
	 * Every field is assigned from its argument, so the defaults never survive construction, and a
	 * null argument comes back unchanged from its getter.
	 */
	public ZCRecordApprovalHistory(String displayTime, String approvedBy, String displayPeriod, String comments, String actionIcon, String submitterId, String action, long timeStamp, long approvalId){
		this.displayTime = displayTime; 
		this.approvedBy = approvedBy;
		this.displayPeriod = displayPeriod;
		this.comments = comments;
		this.actionIcon = actionIcon;
		this.submitterId = submitterId;
		this.action = action;
		this.timeStamp = timeStamp;
		this.approvalId = approvalId;
	}
	

	public String getDisplayTime(){
		return displayTime;
	}
	
	public String getApprovedBy(){
		return approvedBy;
	}
	
	public String getDisplayPeriod(){
		return displayPeriod;
	}
	
	public String getComments(){
		return comments;
	}
	
	public String getAction(){
		return action;
	}
}
