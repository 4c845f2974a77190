// Stand-in for MPAndroidChart's IBarDataSet (the library is not served here).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.LegendData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet extends IDataSet<BarEntry> {

    boolean isStacked();

    /** The legend rows given for this set, or null to use its label and colour. */
    List<LegendData> getLegendData();
}
