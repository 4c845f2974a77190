/*
 * Maps report action kinds between an integer code, a page-action string and a display label. Each
 * constant carries its code and page string, and the static block indexes every constant by both
 * into two maps. The two getActionType overloads resolve incoming codes or strings through those
 * maps and fall back to UNKNOWN. toString builds the label from the code with its own switch, not
 * from the maps. Static predicates group the constants for permission checks, view and
 * calendar-footer filtering, and a fixed set returned by isOfflineAction.
 */
package com.zoho.creator.framework.model.components.report;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public enum ZCActionType
{
    /**
     * Codes run from 0 to 51 with no repeats, so the code map holds one entry per constant. Page
     * strings do repeat, and most constants share the empty string.
     */
    CUSTOM_ACTION(0, ""),
    ADD(1, ""),
    EDIT(2, ""),
    DELETE(3, ""),
    DUPLICATE(4, ""),
    SEARCH(5, ""),
    FILTER(6, ""),
    GROUP_BY(7, ""),
    DOWNLOAD(8, ""),
    EXPORT(9, ""),
    PRINT(10, "Print"),
    COPY(11, "Copy"),
    RECORD_SUMMARY(12, ""),
    BULK_EDIT(13, ""),
    IMPORT(14, ""),
    CHOICE_FIELD(15, ""),
    PHOTO_FIELD(16, ""),
    SWITCH(17, ""),
    SEND_MESSAGE_TO(18, "SendMessageTo"),
    SEND_MAIL_TO(19, "SendMailTo"),
    MAKE_A_PHONE_CALL(20, "MakePhoneCall"),
    LOCATED_ON_A_MAP(21, "LocateOnMap"),
    ADD_TO_CONTACT(22, "SaveAsContact"),
    CREATE_EVENT(23, "SaveAsEvent"),
    LOOK_UP_FIELD1(24, ""),
    LOOK_UP_FIELD2(25, ""),
    SUBFORM_REPORT(26, ""),
    REPORT(27, ""),
    SHOW_NATIVE_SHARE_WIDGET(28, "Share"),
    SEND_AS_MAIL(29, "Email"),
    SEND_AS_MESSAGE(30, "Message"),
    SHARE_ON_WHATSAPP(31, "Whatsapp"),
    OPEN_URL_IN_BROWSER(32, "OpenURL"),
    NOTIFY(33, ""),
    SIGNATURE(34, ""),
    SORT(35, ""),
    OPEN_RECORD(36, "OpenRecord"),
    CUSTOM_FUNCTION(37, ""),
    SAVE_OFFLINE(38, ""),
    REMOVE_OFFLINE(39, ""),
    GO_OFFLINE(40, ""),
    GO_ONLINE(41, ""),
    ENABLE_PUSH_NOTIFICATION(42, ""),
    DISABLE_PUSH_NOTIFICATION(43, ""),
    EXPORT_WHOLE_REPORT(44, ""),
    EXPORT_SELECTED_RECORD(45, ""),
    NAVIGATE_TO(46, "OpenScreen"),
    SEND_AS_LINK(47, "SendAsLink"),
    CUSTOM_FILTER(48, "Custom filter"),
    APPROVE(49, "Approve"),
    REJECT(50, "Reject"),
    SHOW_HIDE_COLUMN(51, ""),
    /**
     * The null page string puts a null key into the string map. A null lookup gives UNKNOWN.
     */
    UNKNOWN(-1, null);

    /**
     * The constructor overwrites the code and page string for every constant, so these initial
     * values never survive.
     */
    private int actionType = -1;
    private String pageActionString = "";

    /**
     * The maps are filled in the static block, not in the constructor. Enum constants are
     * constructed before the enum's later static fields are initialized, so both maps would still
     * be null inside the constructor.
     */
    private static Map<Integer, ZCActionType> actionTypeMap = new HashMap<Integer, ZCActionType>();
    /**
     * Keys repeat here, so a later constant overwrites an earlier one with the same string. The
     * empty-string key ends up on the last such constant in declaration order, which is why the
     * string lookup treats empty input separately.
     */
    private static Map<String, ZCActionType> pageActionTypeMap = new HashMap<String, ZCActionType>();

    ZCActionType(int type, String pageType)
    {
        this.actionType = type;
        this.pageActionString = pageType;
    }

    static
    {
        // values() returns constants in declaration order, and that order decides which constant
        // wins a shared page-string key.
        for (ZCActionType action : ZCActionType.values())
        {
            actionTypeMap.put(action.actionType, action);
            pageActionTypeMap.put(action.pageActionString, action);
        }
    }

    /**
     * Resolves a numeric code. Any code not declared, such as 99, yields UNKNOWN instead of null,
     * and -1 maps to UNKNOWN directly.
     */
    public static ZCActionType getActionType(int type)
    {
        ZCActionType actionType = actionTypeMap.get(type);
        if (actionType == null)
        {
            actionType = UNKNOWN;
        }
        return actionType;
    }

    /**
     * Matches the page string exactly and with case: "Share" gives SHOW_NATIVE_SHARE_WIDGET, while
     * "share" finds nothing and gives UNKNOWN.
     */
    public static ZCActionType getActionType(String pageType)
    {
        ZCActionType actionType = pageActionTypeMap.get(pageType);
        // The empty check is needed because the map does hold an entry for "". Without it, an
        // empty string would resolve to whichever blank-string constant was put last instead of
        // UNKNOWN.
        if (actionType == null || pageType == null || pageType.isEmpty())
        {
            actionType = UNKNOWN;
        }
        return actionType;
    }

    /**
     * Returns true for exactly 21 listed constants and false for every other, including UNKNOWN.
     * equals is called on the argument, so a null argument throws NullPointerException.
     */
    public static boolean isOfflineAction(ZCActionType actionType) {
        if (actionType.equals(SEND_MESSAGE_TO) || actionType.equals(SEND_MAIL_TO) || actionType.equals(MAKE_A_PHONE_CALL)
            || actionType.equals(LOCATED_ON_A_MAP) || actionType.equals(ADD_TO_CONTACT) || actionType.equals(CREATE_EVENT)
            || actionType.equals(COPY) || actionType.equals(PRINT) || actionType.equals(SHOW_NATIVE_SHARE_WIDGET) || actionType.equals(SEARCH)
            || actionType.equals(GROUP_BY) || actionType.equals(FILTER) || actionType.equals(SORT) || actionType.equals(RECORD_SUMMARY)
            || actionType.equals(SEND_AS_MAIL) || actionType.equals(SEND_AS_MESSAGE) || actionType.equals(SHARE_ON_WHATSAPP)
            || actionType.equals(OPEN_URL_IN_BROWSER) || actionType.equals(REMOVE_OFFLINE) || actionType.equals(GO_ONLINE)
            || actionType.equals(SEND_AS_LINK)) {
            return true;
        }
        return false;
    }

    /**
     * Labels come from a switch on the numeric code, not from the page string: SEND_AS_LINK shows
     * "Copy link" although its page string is "SendAsLink". A code with no case leaves the empty
     * string. Because toString is overridden, string concatenation shows the label, while name()
     * and valueOf still use the constant identifier.
     */
    @Override
    public String toString()
    {
        String actionName = "";
        switch (actionType)
        {
            case -1:
                actionName = "UNKNOWN";
                break;
            case 0:
                actionName = "Custom action";
                break;
            case 1:
                actionName = "Add";
                break;
            case 2:
                actionName = "Edit";
                break;
            case 3:
                actionName = "Delete";
                break;
            case 4:
                actionName = "Duplicate";
                break;
            case 5:
                actionName = "Search";
                break;
            case 6:
                actionName = "Filter";
                break;
            case 7:
                actionName = "Group by";
                break;
            case 8:
                actionName = "Downloads";
                break;
            case 9:
                actionName = "Export";
                break;
            case 10:
                actionName = "Print";
                break;
            case 11:
                actionName = "Copy";
                break;
            case 12:
                actionName = "Record summary";
                break;
            case 13:
                actionName = "Bulk edit";
                break;
            case 14:
                actionName = "Import";
                break;
            case 15:
                actionName = "Choice field";
                break;
            case 16:
                actionName = "Photo field";
                break;
            case 17:
                actionName = "Switch";
                break;
            case 18:
                actionName = "Send message to";
                break;
            case 19:
                actionName = "Send mail to";
                break;
            case 20:
                actionName = "Make a phone call";
                break;
            case 21:
                actionName = "Locate on a map";
                break;
            case 22:
                actionName = "Add to contact";
                break;
            case 23:
                actionName = "Create event";
                break;
            case 24:
                actionName = "Look up field 1";
                break;
            case 25:
                actionName = "Look up field 2";
                break;
            case 26:
                actionName = "Subform report";
                break;
            case 27:
                actionName = "Report";
                break;
            // Codes 28 and 31 both produce "Share", so the label alone cannot tell those two
            // constants apart.
            case 28:
                actionName = "Share";
                break;
            case 29:
                actionName = "Send as mail";
                break;
            case 31:
                actionName = "Share";
                break;
            case 32:
                actionName = "Open url in browser ";
                break;
            case 33:
                actionName = "Notify";
                break;
            case 34:
                actionName = "Signature";
                break;
            case 35:
                actionName = "Sort";
                break;
            case 36:
                actionName = "Open record";
                break;
            case 37:
                actionName = "Custom function";
                break;
            case 38:
                actionName = "Save offline";
                break;
            case 39:
                actionName = "Remove offline";
                break;
            case 40:
                actionName = "Go offline";
                break;
            case 41:
                actionName = "Go online";
                break;
            case 42:
                actionName = "Enable push notification";
                break;
            case 43:
                actionName = "Disable push notification";
                break;
            case 44:
                actionName = "Export all records";
                break;
            case 45:
                actionName = "Export selected records";
                break;
            case 46:
                actionName = "Navigate to";
                break;
            case 47:
                actionName = "Copy link";
                break;
            case 49:
                actionName = "Approve";
                break;
            case 50:
                actionName = "Reject";
                break;
            case 51:
                actionName = "Show or hide column";
                break;
        }
        return actionName;
    }

    /**
     * Compares by identity against six constants; null or any other value returns false.
     */
    public static boolean isPermissionRequiredField(ZCActionType cellAction) {
        boolean isPermission = false;
        if (cellAction == EDIT || cellAction == BULK_EDIT ||cellAction == DELETE || cellAction == DUPLICATE || cellAction == ADD || cellAction == EXPORT) {
            isPermission = true;
        }
        return isPermission;
    }

    /**
     * IMPORT is refused in every case. PRINT is refused only when the view is embedded in a form
     * and the device API level is below 19: PRINT with isFormEmbed true gives false on level 18
     * and true on level 19. Everything else, including null, is allowed.
     */
    public static boolean isAllowedActionInView(ZCActionType cellAction,boolean isFormEmbed) {
        boolean isAllowedAction = true;
        if ((cellAction == IMPORT) || (isFormEmbed && Build.VERSION.SDK_INT < 19 && cellAction == PRINT)) {
            isAllowedAction = false;
        }
        return isAllowedAction;
    }

    /**
     * Only SEARCH and FILTER give true; every other constant and null give false.
     */
    public static boolean isAllowedCalendarFooterAction(ZCActionType cellAction) {
        boolean isAllowedAction = true;
        if(cellAction == SEARCH || cellAction == FILTER) {
            isAllowedAction = true;
        }
        else {
            isAllowedAction = false;
        }
        return isAllowedAction;
    }
}
