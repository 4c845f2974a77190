// Stand-in for MPAndroidChart's BarEntry (the library is not served here): a bar, or a stack of
// bar segments whose height is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private final float[] yVals;
    private String[] yLabels;
    private float[] yValuesToHighlight;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        // Only the sum of the segments is kept here; MPAndroidChart also works out the positive
        // and negative sums and the stack ranges.
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] vals) {
        float total = 0;
        if (vals != null) {
            for (float v : vals) {
                total += v;
            }
        }
        return total;
    }

    public float[] getYVals() {
        return yVals;
    }

    public boolean isStacked() {
        return yVals != null;
    }

    public void setXYLabels(String xLabel, String[] yLabels, float[] yValuesToHighlight) {
        super.setXYLabels(xLabel, yLabels != null && yLabels.length > 0 ? yLabels[0] : "", getY());
        this.yLabels = yLabels;
        this.yValuesToHighlight = yValuesToHighlight;
    }

    @Override
    public String[] getyLabelsToHighlight() {
        return yLabels != null ? yLabels : super.getyLabelsToHighlight();
    }

    @Override
    public float[] getyValuesToHighlight() {
        return yValuesToHighlight != null ? yValuesToHighlight : super.getyValuesToHighlight();
    }
}
