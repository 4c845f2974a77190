package com.zoho.android.zmlpagebuilder.util;

import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;

/**
 * One entry of a page's floating action menu: its label, the code point of its icon in the icon
 * font, and the action it runs.
 */
public class FloatingMenuItem {

    private String label;
    private String iconUnicode;
    private ZCPageAction pageAction;

    public FloatingMenuItem(String label, String iconUnicode, ZCPageAction pageAction) {
        this.label = label;
        this.iconUnicode = iconUnicode;
        this.pageAction = pageAction;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUnicode() {
        return iconUnicode;
    }

    public ZCPageAction getPageAction() {
        return pageAction;
    }
}
