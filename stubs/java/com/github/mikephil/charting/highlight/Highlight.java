// Stand-in for MPAndroidChart's Highlight (the library is not served here): the entry a tap
// picked, with its data set, stack index (-1 when not stacked) and the point where it is drawn.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final int dataSetIndex;
    private final int stackIndex;
    private final float drawX;
    private final float drawY;

    public Highlight(float x, int dataSetIndex, int stackIndex, float drawX, float drawY) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
        this.drawX = drawX;
        this.drawY = drawY;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public boolean isStacked() {
        return stackIndex >= 0;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
