package com.zoho.android.zmlpagebuilder.zmlobjects;

/**
 * Empty space of the given width and height. It adds nothing to ZCPageComponent but its type.
 */
public class ZCPageSpacer extends ZCPageComponent {

    public ZCPageSpacer(int compType) {
        super(compType);
    }
}
