// Stand-in for MPAndroidChart's Entry (the library is not served here): one point of a chart, with
// the x and y labels and the value that its tooltip shows.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;
    private String xLabel = "";
    private String yLabel = "";
    private float yValueToHighlight;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
        this.yValueToHighlight = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setXYLabels(String xLabel, String yLabel, float yValueToHighlight) {
        this.xLabel = xLabel;
        this.yLabel = yLabel;
        this.yValueToHighlight = yValueToHighlight;
    }

    public String getxLabel() {
        return xLabel;
    }

    public String getyLabel() {
        return yLabel;
    }

    public float getyValueToHighlight() {
        return yValueToHighlight;
    }

    /** One label for each stack; an entry that is not stacked has one. */
    public String[] getyLabelsToHighlight() {
        return new String[]{yLabel};
    }

    public float[] getyValuesToHighlight() {
        return new float[]{yValueToHighlight};
    }
}
