package com.zoho.android.zmlpagebuilder.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the value of a component's action attribute to the action the page runs on a tap. Matching
 * is exact and case-sensitive; an unknown or missing value gives UNKNOWN.
 */
public enum PageActionType {

    UNKNOWN(null), OPEN_FORM("openForm"), OPEN_REPORT("openReport"), OPEN_PAGE("openPage"),
    OPEN_LINK("openUrl"), CUSTOM_FUNCTION("executeFunction"), SHARE_ACTION("share");

    /**
     * Must stay above the static block, which fills it once the constants exist.
     */
    private static Map<String, PageActionType> actionTypeMap = new HashMap<>();
    private String actionType;

    static {
        for (PageActionType type : PageActionType.values()) {
            actionTypeMap.put(type.actionType, type);
        }
    }

    PageActionType(String actionType) {
        this.actionType = actionType;
    }

    public static PageActionType getActionType(String actionTypeString) {
        PageActionType type = actionTypeMap.get(actionTypeString);
        return type == null ? UNKNOWN : type;
    }
}
