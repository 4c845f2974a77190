package com.zoho.creator.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The element names of the record layout markup that ZohoMarkUpBuilder builds views from, for
 * example {@code <xml><body><LinearLayout ...><TextView .../></LinearLayout></body></xml>}.
 * View elements carry the name of the Android view they become. Matching is exact and
 * case-sensitive; an unknown or null name gives UNKNOWN, never null.
 */
public enum LayoutTagsType {

    UNKNOWN(null), HEAD_TAG("head"), BODY_TAG("body"), LINEAR_LAYOUT_TAG("LinearLayout"),
    RELATIVE_LAYOUT_TAG("RelativeLayout"), TEXTVIEW_TAG("TextView"), IMGVIEW_TAG("ImageView"),
    SCROLLVIEW_TAG("ScrollView"), HORIZONTAL_SCROLLVIEW_TAG("HorizontalScrollView"), LISTVIEW_TAG("ListView"),
    LIST_DATA_TAG("list_data"), LIST_ITEM_TAG("list_item"), WEB_VIEW("WebView"), BUTTON_TAG("Button"),
    VIDEO_VIEW("VideoView"), AUDIO_VIEW("AudioView"), FILE_VIEW("FileView"), VIEW_PAGER_TAG("ViewPager"),
    SEGMENTS_VIEW("Segments"), FORM_EMBED("FormEmbed"), REPORT_EMBED("ReportEmbed");

    // Declared above the static block, which fills them once the constants exist.
    private static Map<String, LayoutTagsType> typeMap = new HashMap<String, LayoutTagsType>();
    private static Map<LayoutTagsType, String> nameMap = new HashMap<LayoutTagsType, String>();
    private String tagName;

    static {
        for (LayoutTagsType tagType : LayoutTagsType.values()) {
            typeMap.put(tagType.tagName, tagType);
            nameMap.put(tagType, tagType.tagName);
        }
    }

    LayoutTagsType(String tagName) {
        this.tagName = tagName;
    }

    public static LayoutTagsType getTagType(String tagName) {
        LayoutTagsType type = tagName == null ? null : typeMap.get(tagName);
        return type == null ? UNKNOWN : type;
    }

    /**
     * Gives "" for UNKNOWN or null.
     */
    public static String getTagType(LayoutTagsType tagType) {
        String name = nameMap.get(tagType);
        return name == null ? "" : name;
    }
}
