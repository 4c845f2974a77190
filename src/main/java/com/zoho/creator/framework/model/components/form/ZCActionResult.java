/*
 * A mutable holder for the outcome of one form action. Callers fill it through the setters and add
 * methods, then read it back through the getters. Nothing here checks that the fields agree with
 * each other. The list and map getters return the stored objects themselves, so changes made
 * through them show up in this result.
 */
package com.zoho.creator.framework.model.components.form;

import com.zoho.creator.framework.model.components.ZCOpenUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The outcome of a submit, an update, a delete, a custom action or a form event: whether it
 * failed, its status ("Success", or "Failure" followed by the error details), the messages to
 * show, the record that was added and the pages to open afterwards.
 */
public class ZCActionResult {

	/**
	 * A fresh result reports no error until setError(true) is called.
	 */
	private boolean isError = false;
	private String status = "";
	private String mainErrorMessage = "";
	private String successMessage = "";
	private String actionsSuccessMessage = "";
	private int actionsSuccessMessageDuration = 0;
	/**
	 * Grows only through addInfoValue, which appends in call order and keeps duplicates.
	 */
	private List<String> infoValues = new ArrayList<String>();

	/**
	 * -1 marks that no record id has been set yet.
	 */
	private long successRecordID = -1L;
	private ZCChoice successLookUpChoiceValue = null;

	private String openUrlValue = "";
	private String openUrlWindowType = "";
	private String openUrlIframeName = "";
	/**
	 * Unlike the other URL strings, this one starts as null rather than "", so readers must check
	 * for null.
	 */
	private String openURLValueForCustomAction = null;
	/**
	 * addOpenUrl appends one entry and addOpenUrlList appends a whole list in its order; nothing
	 * here removes entries or drops duplicates.
	 */
	private List<ZCOpenUrl> openUrlList = new ArrayList<ZCOpenUrl>();

	private HashMap<String, String> statelessFormErrorResponseHashMap = new HashMap<String, String>();

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMainErrorMessage() {
		return mainErrorMessage;
	}

	public void setMainErrorMessage(String mainErrorMessage) {
		this.mainErrorMessage = mainErrorMessage;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public String getActionsSuccessMessage() {
		return actionsSuccessMessage;
	}

	public void setActionsSuccessMessage(String actionsSuccessMessage) {
		this.actionsSuccessMessage = actionsSuccessMessage;
	}

	public int getActionsSuccessMessageDuration() {
		return actionsSuccessMessageDuration;
	}

	public void setActionsSuccessMessageDuration(int actionsSuccessMessageDuration) {
		this.actionsSuccessMessageDuration = actionsSuccessMessageDuration;
	}

	public List<String> getInfoValues() {
		return infoValues;
	}

	public void addInfoValue(String infoValue) {
		infoValues.add(infoValue);
	}

	public long getSuccessRecordID() {
		return successRecordID;
	}

	public void setSuccessRecordID(long successRecordID) {
		this.successRecordID = successRecordID;
	}

	public ZCChoice getSuccessLookUpChoiceValue() {
		return successLookUpChoiceValue;
	}

	public void setSuccessLookUpChoiceValue(ZCChoice successLookUpChoiceValue) {
		this.successLookUpChoiceValue = successLookUpChoiceValue;
	}

	public String getOpenUrlValue() {
		return openUrlValue;
	}

	public void setOpenUrlValue(String openUrlValue) {
		this.openUrlValue = openUrlValue;
	}

	public String getOpenUrlWindowType() {
		return openUrlWindowType;
	}

	public void setOpenUrlWindowType(String openUrlWindowType) {
		this.openUrlWindowType = openUrlWindowType;
	}

	public String getOpenUrlIframeName() {
		return openUrlIframeName;
	}

	public void setOpenUrlIframeName(String openUrlIframeName) {
		this.openUrlIframeName = openUrlIframeName;
	}

	public String getOpenURLValueForCustomAction() {
		return openURLValueForCustomAction;
	}

	public void setOpenUrlValueForCustomAction(String openURLValueForCustomAction) {
		this.openURLValueForCustomAction = openURLValueForCustomAction;
	}

	public List<ZCOpenUrl> getOpenUrlList() {
		return openUrlList;
	}

	public void addOpenUrl(ZCOpenUrl openUrl) {
		openUrlList.add(openUrl);
	}

	/**
	 * Passing null makes addAll throw NullPointerException, and the list stays unchanged.
	 */
	public void addOpenUrlList(List<ZCOpenUrl> openUrls) {
		openUrlList.addAll(openUrls);
	}

	/**
	 * The errors a stateless form's button returned, keyed by field link name.
	 */
	public HashMap<String, String> getStatelessFormErrorResponseHashMap() {
		return statelessFormErrorResponseHashMap;
	}

	/**
	 * Replaces the map object rather than merging into it, so entries in the old map are no longer
	 * returned. After a null is passed here, the getter returns null.
	 */
	public void setStatelessFormErrorResponseHashMap(HashMap<String, String> statelessFormErrorResponseHashMap) {
		this.statelessFormErrorResponseHashMap = statelessFormErrorResponseHashMap;
	}
}
