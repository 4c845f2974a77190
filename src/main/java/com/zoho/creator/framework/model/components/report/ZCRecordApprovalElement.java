/*
 * Holds one record's approval state: button captions, requester, form names, three flags, and the
 * lists of history entries, values and fields. The constructor sets all of them once, and getters
 * expose most of them.
 */
package com.zoho.creator.framework.model.components.report;

import com.zoho.creator.framework.model.components.form.ZCField;

import java.util.List;

public class ZCRecordApprovalElement {
	
	/**
	 * The constructor overwrites every field default, so a null argument reaches the getters as
	 * null rather than as the default.
	 */
	private long recId = -1;
	private String approveButtonDisplayName = "";
	private String rejectButtonDisplayName = "";
	private String approvalRequestedBy = "";
	private String formDisplayName = "";
	private String formLinkName = "";
	private boolean isRecallEnabled = false;
	private boolean isApprovalFinished = false;
	private boolean isApproveAllowed = false;
	private List<ZCRecordApprovalHistory> recordApprovalHistoryList = null;
	private List<String> values = null;
	private List<ZCField> fields;
	
	/**
	 * The three lists are stored as the caller's own references, not copied, so later changes the
	 * caller makes to them show through the getters.
	 */
	public ZCRecordApprovalElement(long recId, String approveButtonDisplayName, String rejectButtonDisplayName, String approvalRequestedBy, String formDisplayName, String formLinkName, boolean isRecallEnabled, boolean isApprovalFinished, boolean isApproveAllowed, List<ZCRecordApprovalHistory> recordApprovalHistoryList, List<String> values, List<ZCField> fields){
		this.recId = recId;
		this.approveButtonDisplayName = approveButtonDisplayName;
		this.rejectButtonDisplayName = rejectButtonDisplayName;
		this.approvalRequestedBy = approvalRequestedBy;
		this.formDisplayName = formDisplayName;
		this.formLinkName = formLinkName;
		this.isRecallEnabled = isRecallEnabled;
		this.isApprovalFinished = isApprovalFinished;
		this.isApproveAllowed = isApproveAllowed;
		this.recordApprovalHistoryList = recordApprovalHistoryList;				
		this.values = values;
		this.fields = fields;
	}
	
	public String getApproveButtonDisplayName(){
		return approveButtonDisplayName;
	}
	
	public String getRejectButtonDisplayName(){
		return rejectButtonDisplayName;
	}
	
	public String getFormDisplayName(){
		return formDisplayName;
	}
	
	public boolean isRecallEnabled(){
		return isRecallEnabled;
	}
	
	public boolean isApprovalFinished(){
		return isApprovalFinished;
	}
	
	public boolean isApproveAllowed(){
		return isApproveAllowed;
	}
	
	/**
	 * Returns the stored reference itself, which is null when the constructor received null; a
	 * caller can change its contents.
	 */
	public List<ZCRecordApprovalHistory> getRecordApprovalHistoryList(){
		return recordApprovalHistoryList;
	}
	
	public List<String> getValues(){
		return values;
	}
	
	public List<ZCField> getFields(){
		return fields;
	}
	
}
