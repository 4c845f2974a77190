// Stand-in for MPAndroidChart's Description (the library is not served here): the text drawn in a
// corner of a chart; empty draws nothing.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
