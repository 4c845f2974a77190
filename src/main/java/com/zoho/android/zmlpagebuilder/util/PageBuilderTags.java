/*
 * Maps each tag name from page markup to an enum constant and back, built like the attribute enum:
 * a static block walks values() to fill a string-to-constant map and a constant-to-string map.
 * Every tag name here is distinct, so apart from UNKNOWN the two maps are exact inverses.
 */
package com.zoho.android.zmlpagebuilder.util;

import java.util.HashMap;
import java.util.Map;

public enum PageBuilderTags {

    UNKNOWN(null), ZML_TAG("zml"), HEAD_TAG("head"), BODY_TAG("body"), ROW_TAG("row"), COLUMN_TAG("column"),
    PANEL_TAG("panel"), PAGE_TAG("page"), LAYOUT_TAG("layout"), LIST_TAG("list"), TEXT_TAG("text"),
    PREFIX_TEXT_TAG("prefix"), SUFFIX_TEXT_TAG("suffix"), PANEL_VALUES_TAG("values"),
    LAYOUT_GROUP_TAG("group"), CHART_TAG("chart"), IMAGE_TAG("image"),
    MENUS_TAG("menus"), HEADER_MENU_TAG("header"), NAVIGATION_MENU_TAG("navigation"), ITEM_TAG("item"),
    FOOTER_MENU_TAG("footer"), ACTION_TAG("action"),
    DATA_TAG("data"), ON_TAP("ontap"), ON_LONG_PRESS("onlongpress"),
    ON_LEFT_SWIPE("onleftswipe"), ON_RIGHT_SWIPE("onrightswipe"), PANEL_ROW_TAG("pr"), PANEL_COLUMN_TAG("pc"),
    RICHTEXT_TAG("richtext"), EMBED_TAG("embed"), FORM_TAG("form"), REPORT_TAG("report"), CUSTOM_MODULE_TAG("custom"),
    TABLE_TAG("table"),TABLE_HEADER_TAG("th"),TAB_VIEW_TAG("tabview"),TABLE_ROW_TAG("tr"), TABLE_COLUMN_TAG("tc"),LINE_TAG("line"),
    DSP_TAG("dsp"), BUTTON_TAG("button")
    ,PROGRESS_TAG("progress"), SPACER_TAG("spacer"), TASKS_TAG("tasks"), RELATIONSHIPS("relationships"),
    GAUGE_TAG ("gauge");


    private static Map<String, PageBuilderTags> typeMap = new HashMap<>();
    private static Map<PageBuilderTags, String> layoutTypeMap = new HashMap<>();
    private String tagType;

    static {
        for (PageBuilderTags tagType : PageBuilderTags.values()) {
            typeMap.put(tagType.tagType, tagType);
            layoutTypeMap.put(tagType, tagType.tagType);
        }
    }

    PageBuilderTags(String tagType) {
        this.tagType = tagType;
    }

    /**
     * An unmatched name, including one that differs only in letter case, gives UNKNOWN; a null
     * name also gives UNKNOWN because UNKNOWN sits under the null key.
     */
    public static PageBuilderTags getTagType(String tagName) {
        PageBuilderTags type = typeMap.get(tagName);
        return type == null ? UNKNOWN : type;
    }

    /**
     * UNKNOWN and a null argument both give an empty string, so callers never receive null.
     */
    public static  String getTagType(PageBuilderTags tagType){
        String tagTypeString = layoutTypeMap.get(tagType);
        return tagTypeString == null ? "" : tagTypeString;
    }
}
