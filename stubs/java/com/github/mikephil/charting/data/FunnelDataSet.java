// Stand-in for the funnel data set of the app's MPAndroidChart build (the library is not served
// here): the stages of a funnel, kept like pie slices.
package com.github.mikephil.charting.data;

import java.util.List;

public class FunnelDataSet extends PieDataSet {

    public FunnelDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
