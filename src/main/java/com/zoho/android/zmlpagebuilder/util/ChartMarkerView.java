/*
 * Fills a chart tooltip with a title and an "x label : value" line for the highlighted entry. When
 * the highlight points into a stack, the stacked slice's own label and value are used. Dashes are
 * shown when there is no entry.
 */
package com.zoho.android.zmlpagebuilder.util;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.TooltipMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class ChartMarkerView extends TooltipMarker {

    public ChartMarkerView(Chart chart) {
        super(chart);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e == null) {
            setValues("-", "- : -");
        } else {
            // The stack index picks the slice, so it must lie within the entry's label and value
            // arrays.
            if (highlight.isStacked()) {
                setValues(e.getyLabelsToHighlight()[highlight.getStackIndex()],
                        e.getxLabel() + " : " + formatValue(e.getyValuesToHighlight()[highlight.getStackIndex()]));
            } else {
                setValues(e.getyLabel(),
                        e.getxLabel() + " : " + formatValue(e.getyValueToHighlight()));
            }
        }
        super.refreshContent(e, highlight);
    }

    /**
     * Drops a zero fraction: 12.0 prints as 12 and 12.5 as 12.5; values past the int range clamp
     * on the cast, differ, and keep their float text.
     */
    private String formatValue(float value) {
        int val = (int) value;
        return val == value ? String.valueOf(val) : String.valueOf(value);
    }
}
