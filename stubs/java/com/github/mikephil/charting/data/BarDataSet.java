// Stand-in for MPAndroidChart's BarDataSet (the library is not served here): a bar series; a
// stacked set colours its segments by stack index and may carry its own legend rows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.LegendData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private boolean stacked;
    private List<LegendData> legendData;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    @Override
    public List<LegendData> getLegendData() {
        return legendData;
    }

    public void setLegendData(List<LegendData> legendData) {
        this.legendData = legendData;
    }
}
