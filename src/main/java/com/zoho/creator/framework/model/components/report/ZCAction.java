/*
 * Describes one action of a report as a mutable bean: type, display name and ID come from the
 * constructor, and optional extras (custom-action ID, field map, field link names, confirmation
 * texts for single and bulk records, button position, workflow name) arrive through setters.
 * Strings start empty, the list and map start as fresh empty collections, and numeric fields start
 * at -1, so an unset value is not null unless a setter is given null. Setters store the caller's
 * references directly.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * This class represents an action in a ZCReport
 * </p>
 *
 *
 */
public class ZCAction implements Cloneable {

	/**
	 * Field initializers run before this body, so the given type, display name and id replace the
	 * UNKNOWN and empty-string defaults; a null type is stored as is.
	 */
	public ZCAction(ZCActionType type, String displayName, String id) {

		this.actionType = type;
		this.actionDisplayName = displayName;
		this.id = id;
	}

	/**
	 * Chains to the three-argument constructor first, then replaces the -1 default custom-action
	 * ID.
	 */
	public ZCAction(ZCActionType type, String displayName, String id, long customActionId) {
		this(type, displayName, id);
		this.customActionId = customActionId;
	}

	/**
	 * Type of action
	 */
	private ZCActionType actionType = ZCActionType.UNKNOWN;

	private String actionDisplayName = "";
	private String workflowLinkName="";
	/**
	 * ID which is used to identfy the action
	 */
	private String id = "";

	/**
	 * The list and map setters keep the caller's object rather than a copy, so later changes
	 * through either reference are seen by both.
	 */
	private HashMap<String, String> fieldHashMap = new HashMap<String, String>();
	private long customActionId = -1;
	private String customActionConfirmationMsg = "";
	private List<String> actionFieldLinkNames = new ArrayList<String>();

	/**
	 * Package-private with no accessor in this class, so only code in the same package reads or
	 * writes it.
	 */
	String customActionType = "";

	private int tab = -1;
	private String appLinkName = "";
	private String reportLinkName = "";
	private String appOwner = "";
	private List<String> recordIdsList = new ArrayList<String>();
	private String filterId="";
	private String contentString="";
	private String pageActionDisplayName="";
	private String customFunctionName = "";
	private String confirmationMessage = "";
	private String backNavigationAction = "";
	private int closePage = -1;
	private boolean isCriteriaSet=false;
	private int buttonPosition=-1;
	private String actionName = "";
	private String singleRecordConfirmMessage = "";
	private String singleRecordPositiveButtonLabel = "";
	private String singleRecordNegativeButtonLabel = "";
	private String bulkRecordConfirmMessage = "";
	private String bulkRecordPositiveButtonLabel = "";
	private String bulkRecordNegativeButtonLabel = "";
	
	public void setCustomActionId(long customActionId) {
		this.customActionId = customActionId;
	}

	/**
	 * Stores the list reference; passing null replaces the empty default, and
	 * getActionFieldLinkNames then returns null.
	 */
	public void setActionFieldLinkNames(List<String> linkNames) {
		this.actionFieldLinkNames = linkNames;
	}

	/**
	 * Note the lower-case f: callers set with setfieldHashMap but read with getFieldHashMap.
	 */
	public void setfieldHashMap(HashMap<String, String> map) {
		this.fieldHashMap = map;
	}

	/**
	 * Prints the id after the "Action Type:" label and the type after "type:", for example "Action
	 * Type: 12 - type: " followed by the type.
	 */
	@Override
	public String toString() {
		return "Action Type: " + id + " - type: " + actionType;
	}

	public long getCustomActionId() {
		return customActionId;
	}

	public String getId() {
		return id;
	}

	public ZCActionType getType() {
		return actionType;
	}
	
	public HashMap<String, String> getFieldHashMap() {
		return fieldHashMap;
	}

	public List<String> getActionFieldLinkNames() {
		return actionFieldLinkNames;
	}
	public String getContentString() {
		return contentString;
	}

	public void setContentString(String contentString) {
		this.contentString = contentString;
	}
	public String getPageActionDisplayName() {
		return pageActionDisplayName;
	}

	public void setPageActionDisplayName(String pageActionDisplayName) {
		this.pageActionDisplayName = pageActionDisplayName;
	}
	
	public String getCustomFunctionName() {
		return customFunctionName;
	}
	
	public void setCustomFunctionName(String customFncName) {
		this.customFunctionName = customFncName;
	}
	
	public String getConfirmationMessage() {
		return confirmationMessage;
	}
	
	public void setConfirmationMessage(String confirmationMsg) {
		this.confirmationMessage = confirmationMsg;
	}

	public void setBackNavigationAction(String backToNavigationValue) {
		this.backNavigationAction = backToNavigationValue;
	}

	/**
	 * Package-private, so after construction the type can change only from this package; all other
	 * setters are public.
	 */
	void setActionType(ZCActionType actionType) {
		this.actionType = actionType;
	}
	
	/**
	 * The flag is written with setIsCriteriaSet and read with isCriteriaSet(), and it starts
	 * false.
	 */
	public void setIsCriteriaSet(boolean isCriteriaSet) {
		this.isCriteriaSet = isCriteriaSet;
	}

	public boolean isCriteriaSet() {
		return isCriteriaSet;
	}

	/**
	 * Returns -1 until setButtonPosition stores a position; no range is checked.
	 */
	public int getButtonPosition() {
		return buttonPosition;
	}

	public void setButtonPosition(int buttonPosition) {
		this.buttonPosition = buttonPosition;
	}

	public void setActionDisplayName(String actionDisplayName) {
		this.actionDisplayName = actionDisplayName;
	}

	public String getActionDisplayName() {
		return actionDisplayName;
	}

	/**
	 * Single-record and bulk-record prompts are kept as two separate triplets of message, positive
	 * label and negative label, and none falls back to confirmationMessage or to each other.
	 */
	public String getSingleRecordConfirmMessage() {
		return singleRecordConfirmMessage;
	}

	public void setSingleRecordConfirmMessage(String singleRecordConfirmMessage) {
		this.singleRecordConfirmMessage = singleRecordConfirmMessage;
	}

	public String getSingleRecordPositiveButtonLabel() {
		return singleRecordPositiveButtonLabel;
	}

	public void setSingleRecordPositiveButtonLabel(String singleRecordPositiveButtonLabel) {
		this.singleRecordPositiveButtonLabel = singleRecordPositiveButtonLabel;
	}

	public String getSingleRecordNegativeButtonLabel() {
		return singleRecordNegativeButtonLabel;
	}

	public void setSingleRecordNegativeButtonLabel(String singleRecordNegativeButtonLabel) {
		this.singleRecordNegativeButtonLabel = singleRecordNegativeButtonLabel;
	}

	public String getBulkRecordConfirmMessage() {
		return bulkRecordConfirmMessage;
	}

	public void setBulkRecordConfirmMessage(String bulkRecordConfirmMessage) {
		this.bulkRecordConfirmMessage = bulkRecordConfirmMessage;
	}

	public String getBulkRecordPositiveButtonLabel() {
		return bulkRecordPositiveButtonLabel;
	}

	public void setBulkRecordPositiveButtonLabel(String bulkRecordPositiveButtonLabel) {
		this.bulkRecordPositiveButtonLabel = bulkRecordPositiveButtonLabel;
	}

	public String getBulkRecordNegativeButtonLabel() {
		return bulkRecordNegativeButtonLabel;
	}

	public void setBulkRecordNegativeButtonLabel(String bulkRecordNegativeButtonLabel) {
		this.bulkRecordNegativeButtonLabel = bulkRecordNegativeButtonLabel;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getWorkflowLinkName() {
		return workflowLinkName;
	}

	/**
	 * Defaults to an empty string, so getWorkflowLinkName never returns null unless null is set
	 * here.
	 */
	public void setWorkflowLinkName(String workflowLinkName) {
		this.workflowLinkName = workflowLinkName;
	}
}
