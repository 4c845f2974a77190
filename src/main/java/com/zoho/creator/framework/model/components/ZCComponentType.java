/*
 * Maps component identifiers to enum constants in two ways: by a string constant, through a lookup
 * table filled once when the class loads, and by a pair of numeric codes, through nested switches.
 * Any input either path cannot match yields UNKNOWN instead of null, so callers need no null
 * check. getTypeConstant returns the string a constant was registered under, so it undoes the
 * string lookup.
 */
package com.zoho.creator.framework.model.components;

import java.util.HashMap;

public enum ZCComponentType {
    FORM("form"),
    REPORT("view"),
    PAGE("html"),
    ZML_PAGE("page"),
    CALENDAR("calendar"),
    SUMMARY("summary"),
    GRID("grid"),
    SPREADSHEET("spreadsheet"),
    RECORD_SUMMARY("record"),
    PIVOT_CHART("pivotchart"),
    PIVOT_TABLE("pivottable"),
    MAP("map"),
    KANBAN("kanban"),
    TIMELINE("timeline"),
    APPROVALS_PENDING("zc_pending"),
    APPROVALS_COMPLETED("zc_completed"),
    SETTINGS("zc_settings"),
    SYNC("zc_mbl_sync"),
    CUSTOM_ACTIVITY("custom_activity"),
    GLOBAL_SEARCH("zc_globalsearch"),
    LOGOUT("zc_mbl_logout"),
    UNKNOWN("");

    /**
     * Keyed by each constant's type string, and every string is distinct, so no entry overwrites
     * another.
     */
    private static final HashMap<String, ZCComponentType> COMPONENT_TYPES = new HashMap<>();

    private String typeString;

    ZCComponentType(String typeString) {
        this.typeString = typeString;
    }

    static {
        // Runs after all constants are constructed, so every typeString is already set. UNKNOWN's
        // empty string becomes a key too, mapping "" back to UNKNOWN.
        ZCComponentType[] types = ZCComponentType.values();

        for (ZCComponentType type : types) {
            COMPONENT_TYPES.put(type.typeString, type);
        }
    }

    public static ZCComponentType getComponentType(String name) {
        // A null name is accepted by HashMap and simply misses. Matching is case-sensitive: "view"
        // gives REPORT, but "VIEW" gives UNKNOWN.
        ZCComponentType returnType = COMPONENT_TYPES.get(name);
        if (returnType == null) {
            returnType = UNKNOWN;
        }
        return returnType;
    }

    public String getTypeConstant() {
        return typeString;
    }

    // Maps numeric component codes (and, for views, the view type code) to a component type
    public static ZCComponentType getComponentType(int appComponentType, int formType) {
        ZCComponentType returnType;

        // formType is read only when appComponentType is 2. For example, (2, 12) gives MAP, while
        // (1, 12) gives FORM.
        switch (appComponentType) {
            case 1:
                returnType = ZCComponentType.FORM;
                break;
            case 2:
                switch (formType) {
                    case 4:
                        returnType = ZCComponentType.GRID;
                        break;
                    case 3:
                        returnType = ZCComponentType.SUMMARY;
                        break;
                    case 1:
                        returnType = ZCComponentType.REPORT;
                        break;
                    case 2:
                        returnType = ZCComponentType.CALENDAR;
                        break;
                    case 6:
                        returnType = ZCComponentType.SPREADSHEET;
                        break;
                    case 7:
                        returnType = ZCComponentType.PIVOT_TABLE;
                        break;
                    case 8:
                        returnType = ZCComponentType.PIVOT_CHART;
                        break;
                    case 12:
                        returnType = ZCComponentType.MAP;
                        break;
                    case 11:
                        returnType = ZCComponentType.KANBAN;
                        break;
                    case 10:
                        returnType = ZCComponentType.TIMELINE;
                        break;
                    // View codes left unmapped, such as 5 and 9, land here.
                    default:
                        returnType = ZCComponentType.UNKNOWN;
                        break;
                }
                break;
            case 3:
                returnType = ZCComponentType.PAGE;
                break;
            case 4:
                returnType = ZCComponentType.ZML_PAGE;
                break;
            default:
                returnType = ZCComponentType.UNKNOWN;
        }

        return returnType;
    }
}
