// Stand-in for MPAndroidChart's XAxis (the library is not served here): the category axis, with
// its side, label rotation and the widest a label may be.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int maxLabelWidthInDp = Integer.MAX_VALUE;
    private float labelRotationAngle;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public int getMaxLabelWidthInDp() {
        return maxLabelWidthInDp;
    }

    public void setMaxLabelWidthInDp(int width) {
        maxLabelWidthInDp = width;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }
}
