/*
 * Maps each record action to its action string, and UNKNOWN carries null. A static block fills two
 * private lookup maps, one from string to type and one from type to string, once the constants
 * exist. UNKNOWN puts a null key into the first map, which HashMap allows.
 */
package com.zoho.creator.a;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Record action types, each mapped to its action string.
 */
public enum RecordActionsType {
    SHARE_ON_WHATSAPP("zc_ShareOnWhatsapp"),
    COPY_RECORD("zc_Copy"),
    SEND_AS_EMAIL("zc_SendAsEmail"),
    SEND_MAIL_TO("zc_SendMailTo"),
    SHARE_RECORD("zc_Share"),
    MAKE_A_PHONE_CALL("zc_MakeAPhoneCall"),
    LOCATE_ON_MAP("zc_LocateOnMap"),
    SEND_MESSAGE_TO("zc_SendMessageTo"),
    SEND_AS_MESSAGE("zc_SendAsMessage"),
    SAVE_AS_CONTACT("zc_SaveAsContact"),
    CREATE_EVENT("zc_CreateEvent"),
    UNKNOWN(null);
    private String actionType;
    private static Map<String, RecordActionsType> actionsStringTypeMap;
    private static Map<RecordActionsType, String> actionsTypeMap;

    static {
        actionsStringTypeMap = new HashMap<String, RecordActionsType>();
        actionsTypeMap = new HashMap<RecordActionsType, String>();
    	// values() is complete here because enum constants are built before the static block runs.
    	for(RecordActionsType actionType : values()){
    		actionsStringTypeMap.put(actionType.actionType, actionType);
            actionsTypeMap.put(actionType, actionType.actionType);
        }
    }
    RecordActionsType(String actionstring) {
        actionType = actionstring;
    }

}
