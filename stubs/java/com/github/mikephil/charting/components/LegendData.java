// Stand-in for the legend row of the app's MPAndroidChart build (the library is not served here):
// a label and its colour.
package com.github.mikephil.charting.components;

public class LegendData {

    private final String label;
    private final int color;

    public LegendData(String label, int color) {
        this.label = label;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
