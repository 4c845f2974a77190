package com.zoho.android.zmlpagebuilder.zmlobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text: the text pieces of one paragraph, each with its own style, shown in one text view.
 */
public class ZCPageRichText {

    private List<ZCPageText> textValues = new ArrayList<>();

    public ZCPageRichText() {
    }

    public List<ZCPageText> getTextValues() {
        return textValues;
    }

    public void setTextValues(List<ZCPageText> textValues) {
        this.textValues = textValues;
    }
}
