// Stand-in for MPAndroidChart's YAxis (the library is not served here): a value axis, with the
// space kept below the lowest value (in percent of the range).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float spaceBottom = 10f;

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }
}
