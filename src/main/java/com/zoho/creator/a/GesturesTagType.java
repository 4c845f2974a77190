package com.zoho.creator.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The gesture elements inside {@code <head><actions>} of the record layout markup. Each carries
 * a "for" attribute naming the id of the view it acts on; the names are those the page markup
 * uses for the same gestures. An unknown or null name gives UNKNOWN, never null.
 */
public enum GesturesTagType {

    UNKNOWN(null), ON_TAP("ontap"), ON_LONG_PRESS("onlongpress"), ON_LEFT_SWIPE("onleftswipe"),
    ON_RIGHT_SWIPE("onrightswipe");

    private static Map<String, GesturesTagType> typeMap = new HashMap<String, GesturesTagType>();
    private String tagName;

    static {
        for (GesturesTagType gesture : GesturesTagType.values()) {
            typeMap.put(gesture.tagName, gesture);
        }
    }

    GesturesTagType(String tagName) {
        this.tagName = tagName;
    }

    public static GesturesTagType getGesturesType(String tagName) {
        GesturesTagType type = tagName == null ? null : typeMap.get(tagName);
        return type == null ? UNKNOWN : type;
    }
}
