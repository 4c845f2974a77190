/*
 * Describes one action that a page element can trigger. It holds the action type, fixed at
 * creation, plus a display name, a map of string parameters and the id of an associated component.
 * It also carries an optional content string and an optional string of static parameters for a
 * custom function.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

import com.zoho.android.zmlpagebuilder.util.PageActionType;

import java.util.HashMap;

public class ZCPageAction {

    /**
     * UNKNOWN is only the field default. The constructor always overwrites it with the type passed
     * in, even when that type is null.
     */
    private PageActionType actionType = PageActionType.UNKNOWN;
    private String actionDispName = "";
    private HashMap<String, String> paramsMap = new HashMap<>();
    private String associatedCompoenentID = "";
    /**
     * These two strings stay null until set, unlike the other strings here, which start empty.
     */
    private String contentString = null;
    private String staticParamsForCustomFunction = null;

    public ZCPageAction(PageActionType actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "actionType: " + actionType + "actionDispName: " + actionDispName;
    }


    public PageActionType getActionType() {
        return actionType;
    }

    public HashMap<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(HashMap<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public String getAssociatedCompoenentID() {
        return associatedCompoenentID;
    }

    public void setAssociatedCompoenentID(String associatedCompoenentID) {
        this.associatedCompoenentID = associatedCompoenentID;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public String getContentString() {
        return contentString;
    }

    public void setStaticParamsForCustomFunction(String paramStr) {
        this.staticParamsForCustomFunction = paramStr;
    }

    public String getStaticParamsForCustomFunction() {
        return staticParamsForCustomFunction;
    }

}
