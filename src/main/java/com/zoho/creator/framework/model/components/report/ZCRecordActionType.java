/*
 * Enumerates how a record action is handled, and each constant carries an integer code: 1, 2, 3,
 * or -1 for UNKNOWN. A static table built at class load maps each code back to its constant, and
 * toString gives a display label for each code.
 */
package com.zoho.creator.framework.model.components.report;

import java.util.HashMap;
import java.util.Map;

public enum ZCRecordActionType implements Cloneable{
    DO_NOTHING(1),
	SHOW_HEADER_OR_PERFORM_ACTION(2),
	SHOW_LIST_OF_ACTIONS_IN_POPUP(3),
	UNKNOWN(-1);
	
	private int recordActionType;
	private static Map<Integer, ZCRecordActionType> recordActionTypeMap = new HashMap<Integer,ZCRecordActionType>();
	static {
		for (ZCRecordActionType recordActionType : ZCRecordActionType.values()) {
			// The codes are distinct, so each put adds a new key and none overwrites another.
			recordActionTypeMap.put(recordActionType.recordActionType, recordActionType);
		}
	}
	ZCRecordActionType(int recordActionType){
		this.recordActionType = recordActionType;
	}
	
	@Override
    public String toString() {
        String recordActionTypeString = "";
        switch(recordActionType) {
            case 1:
                recordActionTypeString = "DO NOTHING";
                break;
            case 2:
                recordActionTypeString = "PERFORM ACTION";
                break;
            case 3:
                recordActionTypeString = "SHOW LIST OF ACTIONS IN POPUP";
                break;
            case -1:
                recordActionTypeString = "UNKNOWN";
                break;
        }
        return recordActionTypeString;
    }
}
