/*
 * Maps markup attribute names to constants and back through two static maps, filled once from
 * values(). getTagType(String) turns a name read from layout markup into a constant.
 * getTagType(AttributeListType) gives the name back, or an empty string where none exists.
 */
package com.zoho.creator.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The attribute names of the record layout markup. View attributes are named as in Android
 * layouts ("layout_width", "layout_marginTop", "textColor", "src"...); the action attributes of
 * an {@code <item>} in {@code <head><actions>} name what the action does ("action", "menuName",
 * "functionName", "param", "report", "form", "page"...). Matching is exact and case-sensitive; an
 * unknown or null name gives UNKNOWN, never null.
 */
public enum AttributeListType {

    /**
     * UNKNOWN is built with a null name. It is the fallback for any name not listed and has no
     * name of its own.
     */
    UNKNOWN(null), ID_ATTRIBUTE("id"), WIDTH_ATTRIBUTE("layout_width"), HEIGHT_ATTRIBUTE("layout_height"),
    TEXT_ATTRIBUTE("text"), MIN_HEIGHT_ATTRIBUTE("minHeight"), MIN_WIDTH_ATTRIBUTE("minWidth"),
    ORIENTATION_ATTRIBUTE("orientation"), MARGIN_ATTRIBUTE("layout_margin"), MARGIN_TOP_ATTRIBUTE("layout_marginTop"),
    MARGIN_BTM_ATTRIBUTE("layout_marginBottom"), MARGIN_RIGHT_ATTRIBUTE("layout_marginRight"),
    MARGIN_LEFT_ATTRIBUTE("layout_marginLeft"), PADDING_ATTRIBUTE("padding"), PADDING_TOP_ATTRIBUTE("paddingTop"),
    PADDING_BTM_ATTRIBUTE("paddingBottom"), PADDING_RIGHT_ATTRIBUTE("paddingRight"), PADDING_LEFT_ATTRIBUTE("paddingLeft"),
    WEIGHT_ATTRIBUTE("layout_weight"), TEXT_COLOR_ATTRIBUTE("textColor"), BACKGROUND_ATTRIBUTE("background"),
    TEXT_SIZE_ATTRIBUTE("textSize"), TEXT_STYLE_ATTRIBUTE("textStyle"), MAX_LINES_ATTRIBUTE("maxLines"),
    LEFT_OF_ATTRIBUTE("layout_toLeftOf"), RIGHT_OF_ATTRIBUTE("layout_toRightOf"), START_OF_ATTRIBUTE("layout_toStartOf"),
    END_OF_ATTRIBUTE("layout_toEndOf"), BELOW_ATTRIBUTE("layout_below"), ABOVE_ATTRIBUTE("layout_above"),
    ALIGN_BOTTOM_ATTRIBUTE("layout_alignBottom"), ALIGN_END_ATTRIBUTE("layout_alignEnd"),
    ALIGN_LEFT_ATTRIBUTE("layout_alignLeft"), ALIGN_RIGHT_ATTRIBUTE("layout_alignRight"),
    ALIGN_START_ATTRIBUTE("layout_alignStart"), ALIGN_TOP_ATTRIBUTE("layout_alignTop"),
    PARENT_RIGHT_ATTRIBUTE("layout_alignParentRight"), PARENT_START_ATTRIBUTE("layout_alignParentStart"),
    PARENT_END_ATTRIBUTE("layout_alignParentEnd"), PARENT_BOTTOM_ATTRIBUTE("layout_alignParentBottom"),
    PARENT_TOP_ATTRIBUTE("layout_alignParentTop"), PARENT_LEFT_ATTRIBUTE("layout_alignParentLeft"),
    CENTER_HORIZONTAL_ATTRIBUTE("layout_centerHorizontal"), CENTER_VERTICAL_ATTRIBUTE("layout_centerVertical"),
    CENTER_PARENT_ATTRIBUTE("layout_centerInParent"), DIVIDER_ATTRIBUTE("divider"),
    LAYOUT_GRAVITY_LINLAYOUT_ATTRIBUTE("layout_gravity"), TXTVIEW_GRAVITY_ATTRIBUTE("gravity"), IMG_SRC_ATTRIBUTE("src"),
    BORDER_ATTRIBUTE("border"), BORDER_WIDTH_ATTRIBUTE("borderWidth"), SHADOW_ATTRIBUTE("shadow"),
    SHADOW_COLOR_ATTRIBUTE("shadowColor"), CORNER_RADIUS_ATTRIBUTE("cornerRadius"), PREVIEW_IMAGE_ATTRIBUTE("previewImage"),
    PULL_TO_REFRESH_ATTRIBUTE("pullToRefresh"), ACTION_NAME_ATTRIBUTE("action"), MENU_NAME_ATTRIBUTE("menuName"),
    FUNCTION_NAME_ATTRIBUTE("functionName"), PARAM_ATTRIBUTE("param"), CONFIRMATION_MES_ATTRIBUTE("confirmationMessage"),
    REPORT_LINK_ATTRIBUTE("report"), FORM_LINK_ATTRIBUTE("form"), PAGE_LINK_ATTRIBUTE("page"),
    RECORD_ID_ATTRIBUTE("recordId"), SCREEN_TITLE_ATTRIBUTE("screenTitle"), BACK_NAVIGATION_ATTRIBUTE("backNavigation");

    /**
     * The map is keyed by attribute name, so UNKNOWN is stored under the null key, which HashMap
     * accepts.
     */
    private static Map<String, AttributeListType> typeMap = new HashMap<String, AttributeListType>();
    /**
     * This is the reverse lookup. UNKNOWN maps to null here.
     */
    private static Map<AttributeListType, String> nameMap = new HashMap<AttributeListType, String>();
    private String attributeName;

    static {
        // The static block runs after all constants exist, so values() holds every one. The names
        // are distinct, so each name maps back to its own constant.
        for (AttributeListType attribute : AttributeListType.values()) {
            typeMap.put(attribute.attributeName, attribute);
            nameMap.put(attribute, attribute.attributeName);
        }
    }

    AttributeListType(String attributeName) {
        this.attributeName = attributeName;
    }

    public static AttributeListType getTagType(String attributeName) {
        // Names match exactly: "layout_marginTop" gives MARGIN_TOP_ATTRIBUTE, while
        // "Layout_MarginTop" finds nothing and becomes UNKNOWN.
        AttributeListType type = attributeName == null ? null : typeMap.get(attributeName);
        return type == null ? UNKNOWN : type;
    }

    /**
     * Gives "" for UNKNOWN or null.
     */
    public static String getTagType(AttributeListType attribute) {
        // UNKNOWN's stored name is null, and a null argument also gets null from the map, so both
        // fall through to "".
        String name = nameMap.get(attribute);
        return name == null ? "" : name;
    }
}
