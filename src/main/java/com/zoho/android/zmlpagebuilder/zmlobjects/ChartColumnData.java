/*
 * Holds one x-axis entry of a chart: its label, one y value per series, and the matching series
 * objects. It derives each value's share of the column total as a percentage and caches that array
 * between calls.
 */
package com.zoho.android.zmlpagebuilder.zmlobjects;

public class ChartColumnData {
    private String xValue;
    private float[] values;
    private float[] valuesInPercent;
    private ChartSeries[] dataSeries;

    public ChartColumnData(String xValueStr, float[] yValuesArr, ChartSeries[] dataSeries) {
        xValue = xValueStr;
        values = yValuesArr;
        this.dataSeries = dataSeries;
    }

    public String getxValue() {
        return xValue;
    }

    public float[] getValues() {
        return values;
    }

    public float[] getValuesInPercent() {
        // Recomputes only when the cache is missing or its length no longer matches values. For
        // example, values {1, 3} give a total of 4, a factor of 25 and percentages {25, 75}.
        if(values!=null && values.length>0 && (valuesInPercent==null || valuesInPercent.length!=values.length)) {
            valuesInPercent = new float[values.length];

            float totalSum = 0.0f;
            for(float value : values) {
                totalSum += value;
            }

            // A zero total, as with all-zero values, gives a factor of zero, so every percentage
            // becomes 0 instead of dividing by zero.
            float oneValue = totalSum != 0.0f ? 100.0f/totalSum : 0.0f;

            for (int i = 0; i < values.length; i++) {
                valuesInPercent[i] = values[i] * oneValue;
            }
        }

        // Null or empty values leave an empty array here, so callers never receive null.
        if(valuesInPercent==null) {
            valuesInPercent = new float[0];
        }

        return valuesInPercent;
    }

    public String getSeriesNameForValue(int valueIndex) {
        // The index is checked against both bounds and against a null entry. Any miss returns an
        // empty string.
        if (dataSeries != null && valueIndex < dataSeries.length && valueIndex>=0  && dataSeries[valueIndex]!=null) {
            return dataSeries[valueIndex].getSeriesName();
        }

        return "";
    }

    public String[] getStackedSeriesNames() {
        if (dataSeries != null) {
            String[] seriesNamesArr = new String[dataSeries.length];

            for (int i = 0; i < dataSeries.length; i++) {
                seriesNamesArr[i] = dataSeries[i].seriesName;
            }

            return seriesNamesArr;
        }

        return new String[0];
    }
}
