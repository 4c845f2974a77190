// Stand-in for MPAndroidChart's IDataSet (the library is not served here): what a chart reads of a
// data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<E extends Entry> {

    int getEntryCount();

    E getEntryForIndex(int index);

    String getLabel();

    /** The colour of the entry (or stack) at index; the colours repeat when there are fewer. */
    int getColor(int index);

    List<Integer> getColors();

    boolean isDrawValuesEnabled();

    float getValueTextSize();
}
