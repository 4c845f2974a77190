package com.zoho.android.zmlpagebuilder.parser;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.FunnelChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.FunnelDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListenerImpl;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.ChartMarkerView;
import com.zoho.android.zmlpagebuilder.util.CustomDialog;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.CustomTextView;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartColumnData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartDataSet;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartSeries;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.ArrayList;
import java.util.List;

public class ZMLPageComponentsBuilder {
    private String displayType = "card";
    protected ZMLPageBuilderHelper pageBuilderHelper = null;

    protected AppCompatActivity act;

    /**
     * Maps an x-axis position to a label by index into the padded label list built for each chart.
     */
    private class MyXAxisValueFormatter implements IAxisValueFormatter {
        ArrayList<String> labels = new ArrayList<>();

        public MyXAxisValueFormatter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Values outside [0, size) get an empty label. Non-integer values are truncated, so
            // 2.7 shows the label at index 2.
            return value >= 0 && value < labels.size() ? labels.get((int) value) : "";
        }
    }

    /**
     * Builds the card for one page graph. The chart sits in customRoot, which is an inner layout
     * when a title is shown and baseLayout otherwise. A single tap moves the chart into a
     * full-screen dialog, and dismissing the dialog moves it back.
     */
    private View getChartView(ZCPageGraph pageGraph, int position, View divider) {
        CustomLinearLayout baseLayout = new CustomLinearLayout(act);
        baseLayout.setTag(R.id.layout_tag, "chart");
        baseLayout.setTag(R.id.elementInstance, pageGraph);
        baseLayout.setClipChildren(true);

        // Zero width with weight 1 lets the card share a horizontal row equally with its sibling
        // cards.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.weight = 1;
        baseLayout.setLayoutParams(layoutParams);
        String bgColorString = pageGraph.getBgColor();
        // An empty colour string means white. getBgColor must not return null, because isEmpty
        // would then throw.
        int bgColor = bgColorString.isEmpty() ? Color.WHITE : ZMLUtil.getColorFromString(bgColorString);
        int chartMinHeight = ZMLUtil.dp2px(250f);
        CustomLinearLayout customRoot;
        if (pageGraph.isTitleEnabled()) {
            baseLayout.setOrientation(LinearLayout.VERTICAL);
            baseLayout.addView((CustomLinearLayout) getTitleLayout(pageGraph.getTitle()));
            customRoot = new CustomLinearLayout(act);

            customRoot.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
            customRoot.setGravity(Gravity.CENTER);

            baseLayout.addView(customRoot);
            baseLayout.setClipToPadding(false);

            if ("card".equals(displayType)) {
                int chartPadding = ZMLUtil.dp2px(2f);
                baseLayout.setPadding(chartPadding, chartPadding, chartPadding, chartPadding);
            }
        } else {
            customRoot = baseLayout;
        }

        View cLoader = getContentLoader(View.GONE);
        // The loader is added hidden at index 0, so it always comes before the chart in
        // customRoot.
        customRoot.addView(cLoader, 0);

        //Set bgColor to the chart container
        customRoot.setBackgroundColor(bgColor);

        if ("card".equals(displayType)) {
            customRoot.setCornerRadius(ZMLUtil.dp2px(2f));
            ViewCompat.setElevation(customRoot, ZMLUtil.dp2px(2f));
        }

        //Show an empty placeholder when there is no data
        String emptyText = null;
        boolean isStackedChart = ZMLUtil.isStackedChart(pageGraph);
        // Stacked charts read their data from data sets, all other charts from the column list.
        // Either being empty shows the placeholder instead of a chart.
        if ((!isStackedChart && ZMLUtil.isEmptyList(pageGraph.getColumnDataList())) || (isStackedChart && ZMLUtil.isEmptyList(pageGraph.getDataSets()))) {
            // The helper may supply a localised string. Without one, the literal English text is
            // used.
            emptyText = pageBuilderHelper != null ? pageBuilderHelper.getString(act, "No data available") : "No data available";
        }
        if (emptyText != null) {
            //No Data to show right now
            TextView noDataTxt = new CustomTextView(act);
            noDataTxt.setTextColor(Color.parseColor("#444444"));
            noDataTxt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noDataTxt.setMinimumHeight(ZMLUtil.dp2px(200f));

            noDataTxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            noDataTxt.setText(emptyText);
            noDataTxt.setTextSize(16f);

            noDataTxt.setPadding(0, 0, 0, ZMLUtil.dp2px(2f));
            noDataTxt.setBackgroundColor(Color.WHITE);
            // The placeholder goes straight into baseLayout, and the method returns before any
            // chart, dialog or tap listener is created.
            baseLayout.addView(noDataTxt);
            return baseLayout;
        }

        LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
        LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
        LegendOrientation legendOrientation = LegendOrientation.HORIZONTAL;


        //Horizontal (left, center, right) . Vertical (top, center, bottom)
        String valuePos = pageGraph.getLegendPosition();
        // The format is "horizontal.vertical", for example "left.top", and the dot is escaped
        // because split takes a regex. Unknown or missing parts keep the bottom, centre,
        // horizontal defaults. "none" also falls through here and is handled when the legend is
        // configured.
        String[] positions = valuePos.split("\\.");
        if (positions.length >= 1) {
            switch (positions[0]) {
                case "left":
                    horizontalAlignment = LegendHorizontalAlignment.LEFT;
                    // A legend at the left or right side is laid out as a vertical list.
                    legendOrientation = LegendOrientation.VERTICAL;
                    break;
                case "right":
                    horizontalAlignment = LegendHorizontalAlignment.RIGHT;
                    legendOrientation = LegendOrientation.VERTICAL;
                    break;
            }
        }
        if (positions.length >= 2) {
            switch (positions[1]) {
                case "top":
                    verticalAlignment = LegendVerticalAlignment.TOP;
                    break;
                case "center":
                    verticalAlignment = LegendVerticalAlignment.CENTER;
                    break;
            }
        }

        // This is a copy, so appending labels never alters the list held by pageGraph. Bar and
        // scatter charts keep these starting labels and append the x values. Pie, line, web and
        // funnel charts clear it first.
        ArrayList<String> xAxisLabels = new ArrayList<>(pageGraph.getxAxisLabels());
        List<Integer> dataColors = pageGraph.getDataColors();
        if (dataColors == null) {
            dataColors = new ArrayList<>();
        }
        // If no colours are given, the material palette is used. Only code that reads dataColors
        // gets this fallback. Non-stacked bar, line and web sets read pageGraph.getDataColors()
        // directly.
        if (dataColors.size() < 1) {
            for (int color : ColorTemplate.MATERIAL_COLORS) {
                dataColors.add(color);
            }
        }
        Chart graphChart = null;
        String graphType = pageGraph.getGraphType();
        switch (graphType) {
            case "Column":
            case "Stacked Column":
            case "Stacked Percentage Column":
            case "Bar":
            case "Stacked Bar":
            case "Stacked Percentage Bar":

                BarChart barChart = null;
                boolean isPercentChart = ZMLUtil.isPercentChart(pageGraph);
                boolean isHorizontalChart = ZMLUtil.isHorizontalChart(pageGraph);
                boolean isSideBySide;      //Bar Data for each x-value to be displayed side by side
                if (isHorizontalChart) {
                    HorizontalBarChart horizontalBarChart = new HorizontalBarChart(act);
                    barChart = horizontalBarChart;
                } else {
                    barChart = new BarChart(act);
                }
                // Bar, line and scatter charts take their height from the column chart dimension
                // instead of the 250dp default.
                chartMinHeight = (int) act.getResources().getDimension(R.dimen.column_chart_height);

                barChart.setDrawValueAboveBar(false);
                barChart.setHighlightFullBarEnabled(false);

                List<IBarDataSet> barDataSets;
                if (isStackedChart) {
                    int maxStackSize = pageGraph.getStackedGroupCount();
                    barDataSets = new ArrayList<>(maxStackSize);
                    /**
                     *  Stacked Bar/Column.
                     *
                     *  Draw stack with bars/columns.
                     */
                    maxStackSize = pageGraph.getStackedGroupCount();        //Number of sets in Stack for each x Unit
                    List<ChartDataSet> chartDataSets = pageGraph.getDataSets();
                    // A stacked chart with more than one data set draws its stacks side by side
                    // for each x value.
                    isSideBySide = chartDataSets.size() > 1;
                    for (int dataSetIndex = 0; dataSetIndex < chartDataSets.size(); dataSetIndex++) {
                        ChartDataSet chartDataSet = chartDataSets.get(dataSetIndex);
                        List<ChartColumnData> chartColumnDataInSet = chartDataSet.getColumnData();
                        ArrayList<BarEntry> barEntries = new ArrayList<>(chartColumnDataInSet.size());

                        for (int x = 0; x < chartColumnDataInSet.size(); x++) {
                            ChartColumnData chartColumnData = chartColumnDataInSet.get(x);
                            // Labels come only from the first set, so every set must list its
                            // columns in the same x order.
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                            BarEntry barEntry;
                            if (isPercentChart) {
                                // x starts at 1 so that x = 0 stays empty as left padding under
                                // the axis minimum of 0. Percent charts plot percentages but keep
                                // the raw values for the tooltip.
                                barEntry = new BarEntry(x + 1, chartColumnData.getValuesInPercent());
                            } else {
                                barEntry = new BarEntry(x + 1, chartColumnData.getValues());
                            }
                            // Tooltip labels carry the raw values even when the bar height is a
                            // percentage.
                            barEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getStackedSeriesNames(), chartColumnData.getValues());
                            barEntries.add(barEntry);
                        }

                        BarDataSet set1;

                        set1 = new BarDataSet(barEntries, "");
                        set1.setLegendData(getLegendDataList(chartDataSet.getChartSeries()));
                        set1.setColors(chartDataSet.getColors());
                        set1.setDrawValues(false);
                        set1.setStacked(true);
                        barDataSets.add(set1);
                    }

                    //Stacked Bar End
                } else {
                    isSideBySide = pageGraph.getDataColumnGroupCount() > 1;      //Bar Data for each x-value to be displayed side by side
                    int maxStackSize = pageGraph.getDataColumnGroupCount();        //Number of sets in Stack for each x Unit
                    barDataSets = new ArrayList<>(maxStackSize);

                    /*
                     *
                     *  Side By Side Bar Data for each x-value is processed here
                     *
                     */
                    List<ChartColumnData> barChartColumnDataList = pageGraph.getColumnDataList();
                    for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {

                        ArrayList<BarEntry> barEntries = new ArrayList<>();

                        /**
                         *
                         *  Fill data for each set.
                         */
                        for (int x = 0; x < barChartColumnDataList.size(); x++) {
                            ChartColumnData chartColumnData = barChartColumnDataList.get(x);
                            // A missing column leaves its x index empty. No entry and no label are
                            // added for it.
                            if (chartColumnData == null) {
                                //ChartColumnData is not available for given x Value. Leave the x-index empty in graph, do not add chart.
                                continue;
                            }
                            // A value missing at this index counts as 0.
                            float value = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                            BarEntry barEntry = new BarEntry(x + 1, value);
                            barEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(dataSetIndex), value);
                            barEntries.add(barEntry);
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                        }

                        BarDataSet barDataSet;

                        barDataSet = new BarDataSet(barEntries, "");
                        ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);
                        barDataSet.setLabel(chartSeries == null ? "" : chartSeries.getSeriesName());
                        // Colours cycle by set index. For example, with 3 colours, set 4 uses
                        // colour 4 % 3 = 1.
                        barDataSet.setColor(pageGraph.getDataColors().get(dataSetIndex % pageGraph.getDataColors().size()));
                        barDataSet.setDrawValues(false);

                        barDataSets.add(barDataSet);
                    }
                }

                BarData barData = new BarData(barDataSets);
                barData.setValueTextColor(Color.WHITE);
                barChart.setData(barData);

                ChartMarkerView markerView = new ChartMarkerView(barChart);

                barChart.setMarker(markerView);
                XAxis xAxis = barChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());
                int xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xLabelSize);
                // Vertical bars rotate their x labels by 65°, while horizontal bars keep them
                // level.
                xAxis.setLabelRotationAngle(isHorizontalChart ? 0f : 65f);

                xAxis.setDrawGridLines(false);
                if (isSideBySide) {

                    //Group the bars of each x-value side by side
                    float groupSpace = 0.0f;
                    float barSpaceRatio = 0.0f;
                    int barSetSize = barDataSets.size();

                    // With both spacing terms at zero each bar is 1/(n+1) of a unit wide. For
                    // example, 3 data sets give 0.25 per bar. Because groupBars below uses
                    // barWidth as the group space, each group is then exactly 3 × 0.25 + 0.25 = 1
                    // unit wide.
                    float barWidth = (1f - (groupSpace + barSpaceRatio * barSetSize)) / (barSetSize + 1);
                    barChart.getBarData().setBarWidth(barWidth);

                    xAxis.setAxisMaximum(xAxisLabels.size());
                    xAxis.setCenterAxisLabels(true);

                    // groupBars re-positions every entry, so the x + 1 positions set above are
                    // replaced. Groups start at x = 0 and each spans one unit, which is why the
                    // axis maximum is the label count and the labels are centred.
                    barChart.groupBars(0f, barWidth, 0f);

                } else {
                    // Blank labels at both ends line up entries at x = 1..n with labels 1..n and
                    // leave a padding slot on each side. For example, 3 columns give ["", a, b, c,
                    // ""], with the axis running from 0 to 4.
                    xAxisLabels.add(0, "");
                    xAxisLabels.add("");
                    xAxis.setAxisMaximum(xAxisLabels.size() - 1);
                    xAxis.setCenterAxisLabels(false);
                }
                xAxis.setLabelCount(xAxisLabels.size());
                MyXAxisValueFormatter myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                xAxis.setGranularity(1f);

                if (isHorizontalChart) {
                    // The value axis shown for horizontal bars is the right one. The hidden left
                    // axis still starts at 0 so that both share the same zero baseline.
                    barChart.getAxisLeft().setEnabled(false);
                    barChart.getAxisLeft().setSpaceBottom(0f);
                    barChart.getAxisLeft().setAxisMinimum(0f);

                    YAxis rightAxis = barChart.getAxisRight();
                    rightAxis.setDrawGridLines(false);
                    rightAxis.setSpaceBottom(0f);
                    rightAxis.setAxisMinimum(0f);
                    rightAxis.setAxisTitle(pageGraph.getYAxisTitle());
                } else {
                    barChart.getAxisRight().setEnabled(false);
                    YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setDrawGridLines(false);
                    leftAxis.setSpaceBottom(0f);
                    leftAxis.setAxisMinimum(0f);
                    leftAxis.setAxisTitle(pageGraph.getYAxisTitle());
                    if (isPercentChart) {
                        // Percentage charts always span 0–100 on the value axis.
                        leftAxis.setAxisMaximum(100f);
                    }
                }
                graphChart = barChart;
                break;
            case "Pie":
            case "Donut":
            case "Semi Donut":
                PieChart pieChart = new PieChart(act);
                pieChart.setDrawEntryLabels(false);
                pieChart.setRotationEnabled(false);

                pieChart.setTransparentCircleRadius(0f);

                if ("Pie".equals(graphType)) {
                    // A zero hole turns the default donut into a full pie.
                    pieChart.setHoleRadius(0f);
                } else if ("Semi Donut".equals(graphType)) {
                    // 180° of sweep, starting at 180°, draws only the upper half of the ring.
                    pieChart.setMaxAngle(180f); // HALF CHART
                    pieChart.setRotationAngle(180f);
                }

                xAxisLabels.clear();        //Reset labels, filled below with the x-values
                List<ChartColumnData> pieChartColumnDataList = pageGraph.getColumnDataList();
                ArrayList<PieEntry> pieEntries = new ArrayList<>();

                for (int x = 0; x < pieChartColumnDataList.size(); x++) {
                    ChartColumnData chartColumnData = pieChartColumnDataList.get(x);
                    // Pie and funnel charts use only the first value of each column. A missing
                    // value counts as 0.
                    float value = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), 0, 0f);
                    PieEntry pieEntry = new PieEntry(value, chartColumnData.getxValue());
                    pieEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(0), value);
                    pieEntries.add(pieEntry);
                    xAxisLabels.add(chartColumnData.getxValue());
                }

                PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
                pieDataSet.setValueTextSize(10f);
                pieDataSet.setSliceSpace(1f);
                pieDataSet.setColors(dataColors);

                pieDataSet.setDrawValues(false);

                pieDataSet.setSelectionShift(5f);

                PieData pieData = new PieData(pieDataSet);

                pieChart.setData(pieData);

                //Disable highlight on tap
                pieChart.setHighlightPerTapEnabled(false);

                //Add marker view for tooltip
                ChartMarkerView pieMarkerView = new ChartMarkerView(pieChart);
                pieChart.setMarker(pieMarkerView);

                // The semi donut skips the top and bottom offsets that the full circle charts get.
                if (!graphType.equals("Semi Donut")) {
                    pieChart.setExtraTopOffset(8f);
                    pieChart.setExtraBottomOffset(8f);
                }
                pieChart.setExtraLeftOffset(8f);
                pieChart.setExtraRightOffset(8f);

                graphChart = pieChart;
                break;
            case "Line":
            case "Area":
            case "Stacked Area":
                LineChart lineChart = new LineChart(act);
                chartMinHeight = (int) act.getResources().getDimension(R.dimen.column_chart_height);

                ArrayList<ILineDataSet> lineDataSets;
                xAxisLabels.clear();        //Reset x-axis Labels - to avoid duplicates
                if (isStackedChart) {
                    lineDataSets = new ArrayList<>();
                    List<ChartDataSet> chartDataSets = pageGraph.getDataSets();


                    // Running totals per x index, shared across all sets and stacks. Each line is
                    // drawn at the cumulative total, while the tooltip keeps the raw value. For
                    // example, stacks of 2 and 3 at one x give lines at 2 and 5.
                    float[] stackedTotalMinZero = null;

                    for (int i = 0; i < chartDataSets.size(); i++) {
                        ChartDataSet chartDataSet = chartDataSets.get(i);
                        //Each set draws one line per stack value, stacked on the totals of the previous ones.

                        List<ChartColumnData> chartColumnDataList = chartDataSet.getColumnData();
                        if (i == 0) {       //Initialize the total only the first time before using in other sets.
                            // The array is sized from the first set only, so no later set may have
                            // more columns than the first one.
                            stackedTotalMinZero = new float[chartColumnDataList.size()];
                        }

                        for (int stackIndex = 0; stackIndex < chartDataSet.getMaxStackValuesSize(); stackIndex++) {
                            ArrayList<Entry> stackEntries = new ArrayList<>();

                            for (int value = 0; value < chartColumnDataList.size(); value++) {
                                ChartColumnData chartColumnData = chartColumnDataList.get(value);
                                // Labels are collected once, from the first set's first stack.
                                if (i == 0 && stackIndex == 0) {
                                    xAxisLabels.add(chartColumnData.getxValue());
                                }
                                float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), stackIndex, 0f);
                                stackedTotalMinZero[value] += yValue;
                                // Uses the same x + 1 positions and padded labels as the bar
                                // chart.
                                Entry entry = new Entry(value + 1, stackedTotalMinZero[value]);
                                entry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(stackIndex), yValue);
                                stackEntries.add(entry);
                            }
                            ChartSeries chartSeries = ZMLUtil.getValueFromList(chartDataSet.getChartSeries(), stackIndex, null);

                            LineDataSet dataSet = new LineDataSet(stackEntries, chartSeries == null ? "" : chartSeries.getSeriesName(), true);

                            //Identify the color for the unique color index - based on set index and stack index
                            int color = dataColors.get((chartDataSet.getMaxStackValuesSize() * i + stackIndex) % dataColors.size());

                            dataSet.setColor(color);
                            dataSet.setFillColor(color);
                            dataSet.setCircleColor(color);
                            // An opaque fill is required so that the lower stacks fully cover the
                            // upper areas drawn beneath them.
                            dataSet.setFillAlpha(255);
                            dataSet.setDrawValues(false);

                            dataSet.setDrawFilled(!"Line".equals(graphType));
                            // Lines with larger totals go first in the list and are drawn first.
                            // Each smaller stack then paints over them with an opaque fill,
                            // leaving each band in its own colour.
                            lineDataSets.add(0, dataSet);     //Added to beginning of list, so that the last stack renders first.
                        }
                    }
                } else {
                    lineDataSets = new ArrayList<>(pageGraph.getDataColumnGroupCount());
                    List<ChartColumnData> lineChartColumnDataList = pageGraph.getColumnDataList();

                    for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {
                        ArrayList<Entry> lineChartEntries = new ArrayList<>();
                        for (int i = 0; i < lineChartColumnDataList.size(); i++) {
                            ChartColumnData chartColumnData = lineChartColumnDataList.get(i);
                            float value = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                            Entry entry = new Entry(i + 1, value);
                            entry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(dataSetIndex), value);
                            lineChartEntries.add(entry);
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                        }

                        LineDataSet lineDataSet = null;


                        ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);

                        lineDataSet = new LineDataSet(lineChartEntries, chartSeries == null ? "" : chartSeries.getSeriesName(), false);
                        int color = pageGraph.getDataColors().get(dataSetIndex % pageGraph.getDataColors().size());

                        lineDataSet.setColor(color);
                        lineDataSet.setCircleColor(color);
                        lineDataSet.setFillColor(color);
                        lineDataSet.setDrawValues(false);

                        lineDataSet.setDrawFilled(!"Line".equals(graphType));
                        lineDataSets.add(lineDataSet);
                    }
                }

                xAxis = lineChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());

                xAxis.setDrawGridLines(false);
                xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xLabelSize);
                xAxis.setLabelRotationAngle(65f);

                xAxisLabels.add(0, "");
                xAxisLabels.add("");
                xAxis.setAxisMaximum(xAxisLabels.size() - 1);
                xAxis.setLabelCount(xAxisLabels.size());
                myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                xAxis.setGranularity(1f);

                lineChart.getAxisRight().setEnabled(false);
                lineChart.getAxisLeft().setDrawGridLines(false);
                lineChart.getAxisLeft().setAxisTitle(pageGraph.getYAxisTitle());
                lineChart.getAxisLeft().setAxisMinimum(0f);
                graphChart = lineChart;

                LineData lineData = new LineData(lineDataSets);

                graphChart.setData(lineData);

                ChartMarkerView lineMarkerView = new ChartMarkerView(graphChart);
                graphChart.setMarker(lineMarkerView);
                break;
            case "Web":
            case "Stacked Web":
                RadarChart radarChart = new RadarChart(act);
                // Radar charts need a taller area than the other types.
                chartMinHeight = ZMLUtil.dp2px(400f);

                graphChart = radarChart;
                graphChart.setExtraTopOffset(5f);       //Small gap at the top for the x-axis labels

                ArrayList<IRadarDataSet> radarDataSets;
                radarChart.setRotationEnabled(false);
                xAxisLabels.clear();                    //Clear xAxis labels to avoid duplications

                ArrayList<String> seriesName = new ArrayList<>();
                if (isStackedChart) {
                    radarDataSets = new ArrayList<>(pageGraph.getMaxStackValuesSize());
                    List<ChartDataSet> chartDataSets = pageGraph.getDataSets();

                    float[] stackedTotalMinZero = null;
                    for (int i = 0; i < chartDataSets.size(); i++) {
                        ChartDataSet chartDataSet = chartDataSets.get(i);
                        //Each set draws one web per stack value, stacked on the totals of the previous ones.

                        List<ChartColumnData> chartColumnDataList = chartDataSet.getColumnData();
                        if (i == 0) {       //Initialize the total only the first time before using in other sets.
                            stackedTotalMinZero = new float[chartColumnDataList.size()];
                        }

                        for (int stackIndex = 0; stackIndex < chartDataSet.getMaxStackValuesSize(); stackIndex++) {

                            ChartSeries chartSeries = ZMLUtil.getValueFromList(chartDataSet.getChartSeries(), stackIndex, null);

                            String seriesName_text = chartSeries == null ? "" : chartSeries.getSeriesName();

                            ArrayList<RadarEntry> stackEntries = new ArrayList<>();

                            for (int value = 0; value < chartColumnDataList.size(); value++) {
                                ChartColumnData chartColumnData = chartColumnDataList.get(value);
                                float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), stackIndex, 0f);
                                if (i == 0 && stackIndex == 0) {
                                    xAxisLabels.add(chartColumnData.getxValue());
                                }
                                stackedTotalMinZero[value] += yValue;
                                // Same running total as the stacked area chart, with the same rule
                                // that later sets must not have more columns than the first.
                                RadarEntry entry = new RadarEntry(stackedTotalMinZero[value]);
                                entry.setXYLabels(chartColumnData.getxValue(), seriesName_text, yValue);
                                stackEntries.add(entry);

                            }
                            RadarDataSet radarDataSet = new RadarDataSet(stackEntries, seriesName_text);
                            radarDataSet.setStackedChart(true);


                            int color = dataColors.get((chartDataSet.getMaxStackValuesSize() * i + stackIndex) % dataColors.size());
                            radarDataSet.setColor(color);
                            radarDataSet.setFillColor(color);
                            radarDataSet.setFillAlpha(255);
                            radarDataSet.setDrawValues(false);

                            radarDataSet.setDrawFilled(true);
                            //To avoid the stack value to show up between other sets drawn, add the above stack value to the beginning of the list instead of end.
                            radarDataSets.add(0, radarDataSet);
                        }
                    }
                } else {
                    //Not Stacked Case
                    radarDataSets = new ArrayList<>(pageGraph.getDataColumnGroupCount());
                    List<ChartColumnData> webChartDataList = pageGraph.getColumnDataList();
                    for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {
                        ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);

                        String seriesName_text = chartSeries == null ? "" : chartSeries.getSeriesName();
                        ArrayList<RadarEntry> lineChartEntries = new ArrayList<>();
                        for (int value = 0; value < webChartDataList.size(); value++) {
                            ChartColumnData chartColumnData = webChartDataList.get(value);
                            float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                            RadarEntry entry = new RadarEntry(yValue);
                            entry.setXYLabels(chartColumnData.getxValue(), seriesName_text, yValue);
                            lineChartEntries.add(entry);
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                        }


                        RadarDataSet radarDataSet;


                        radarDataSet = new RadarDataSet(lineChartEntries, seriesName_text);


                        int color = pageGraph.getDataColors().get(dataSetIndex % pageGraph.getDataColors().size());
                        radarDataSet.setColor(color);
                        radarDataSet.setFillColor(color);
                        radarDataSet.setDrawValues(false);

                        // In this branch the type is "Web" or "Stacked Web", so the fill is always
                        // drawn.
                        radarDataSet.setDrawFilled(!"Line".equals(graphType));
                        radarDataSets.add(radarDataSet);
                    }
                }

                xAxis = radarChart.getXAxis();
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());

                YAxis yAxis = radarChart.getYAxis();
                yAxis.setAxisMinimum(0f);
                yAxis.setDrawLabels(false);
                // Radar entries are indexed from 0, so only a trailing blank label is added, not a
                // leading one.
                xAxisLabels.add("");
                xAxis.setLabelCount(xAxisLabels.size());
                myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                RadarData radarData = new RadarData(radarDataSets);

                graphChart.setData(radarData);

                ChartMarkerView radarMarkerView = new ChartMarkerView(graphChart);
                graphChart.setMarker(radarMarkerView);

                break;
            case "Scatter":
                ScatterChart scatterChart = new ScatterChart(act);
                graphChart = scatterChart;
                chartMinHeight = (int) act.getResources().getDimension(R.dimen.column_chart_height);

                ScatterChart.ScatterShape[] defaultShapes = ScatterChart.ScatterShape.getAllDefaultShapes();
                ArrayList<IScatterDataSet> scatterDataSets = new ArrayList<>(pageGraph.getDataColumnGroupCount());

                List<ChartColumnData> scatterChartColumnDataList = pageGraph.getColumnDataList();

                for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {
                    ArrayList<Entry> scatterEntries = new ArrayList<>();

                    for (int i = 0; i < scatterChartColumnDataList.size(); i++) {

                        ChartColumnData chartColumnData = scatterChartColumnDataList.get(i);
                        if(chartColumnData == null){
                            //ChartColumnData is not available for given x Value. Leave the x-index empty in graph, do not add chart.
                            continue;
                        }
                        float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                        Entry entry = new Entry(i + 1, yValue);
                        entry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(dataSetIndex), yValue);
                        scatterEntries.add(entry);
                        if (dataSetIndex == 0) {
                            //Keep adding labels on first set
                            xAxisLabels.add(chartColumnData.getxValue());
                        }
                    }

                    ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);


                    ScatterDataSet scatterDataSet = new ScatterDataSet(scatterEntries, chartSeries == null ? "" : chartSeries.getSeriesName());
                    // Shapes cycle through the default set by data set index.
                    scatterDataSet.setScatterShape(defaultShapes[dataSetIndex % defaultShapes.length]);
                    scatterDataSet.setScatterShapeSize(ZMLUtil.dp2px(5f));

                    int color = dataColors.get(dataSetIndex % dataColors.size());
                    scatterDataSet.setColor(color);
                    scatterDataSet.setDrawValues(false);
                    scatterDataSets.add(scatterDataSet);
                }

                xAxis = scatterChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());

                xAxis.setDrawGridLines(false);
                // Scatter charts keep pageGraph's starting labels and then add the same padding
                // labels as the line chart.
                xAxisLabels.add(0, "");
                xAxisLabels.add("");
                xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xLabelSize);
                xAxis.setLabelRotationAngle(65f);
                xAxis.setAxisMaximum(xAxisLabels.size() - 1);
                xAxis.setLabelCount(xAxisLabels.size());
                myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                xAxis.setGranularity(1f);

                scatterChart.getAxisRight().setEnabled(false);
                scatterChart.getAxisLeft().setDrawGridLines(false);
                scatterChart.getAxisLeft().setAxisTitle(pageGraph.getYAxisTitle());

                ScatterData scatterData = new ScatterData(scatterDataSets);
                graphChart.setData(scatterData);

                ChartMarkerView scatterMarkerView = new ChartMarkerView(graphChart);
                graphChart.setMarker(scatterMarkerView);

                break;

            case "Funnel":
                FunnelChart funnelChart = new FunnelChart(act);
                graphChart = funnelChart;
                // setExtraOffsets takes left, top, right, bottom in that order.
                float offsetLeft = 12f, offsetRight = 12f, offsetTop = 15f, offsetBottom = 12f;

                funnelChart.setExtraOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);

                funnelChart.setDrawValues(true);

                xAxisLabels.clear();        //Reset labels, filled below with the x-values
                List<ChartColumnData> funnelChartColumnDataList = pageGraph.getColumnDataList();
                ArrayList<PieEntry> pieFunnelEntries = new ArrayList<>();
                for (int x = 0; x < funnelChartColumnDataList.size(); x++) {
                    ChartColumnData chartColumnData = funnelChartColumnDataList.get(x);
                    PieEntry pieEntry = new PieEntry(ZMLUtil.getFloatFromArray(chartColumnData.getValues(), 0, 0f), chartColumnData.getxValue());
                    pieEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(0), ZMLUtil.getFloatFromArray(chartColumnData.getValues(), 0, 0f));
                    pieFunnelEntries.add(pieEntry);
                    xAxisLabels.add(chartColumnData.getxValue());
                }

                FunnelDataSet pieFunnelDataSet = new FunnelDataSet(pieFunnelEntries, "");
                pieFunnelDataSet.setValueTextSize(10f);
                pieFunnelDataSet.setSliceSpace(1f);
                pieFunnelDataSet.setColors(dataColors);

                pieFunnelDataSet.setDrawValues(false);

                PieData pieFunnelData = new PieData(pieFunnelDataSet);

                funnelChart.setData(pieFunnelData);

                break;

            default:
                // An unknown graph type shows a blank 200dp block with no dialog or tap handling.
                View view = new View(act);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setMinimumHeight(ZMLUtil.dp2px(200f));

                baseLayout.addView(view);
                return baseLayout;
        }

        //Set values based on graphs common to all graphChart-types
        final int finalMinHeight = chartMinHeight;
        if (graphChart instanceof BarLineChartBase) {
            BarLineChartBase barLineChartBase = (BarLineChartBase) graphChart;
            barLineChartBase.setHighlightPerDragEnabled(false);

            int labelSize = ZMLUtil.dp2px(12f);
            int xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
            graphChart.getXAxis().setMaxLabelWidthInDp(xLabelSize);

            // Zoom is capped at 10× on each axis.
            graphChart.getViewPortHandler().setMaximumScaleX(10);
            graphChart.getViewPortHandler().setMaximumScaleY(10);


            int titlePadding = ZMLUtil.dp2px(12f);
            // Horizontal bars swap the axis roles, so the title paddings swap sides as well.
            if (graphChart instanceof HorizontalBarChart) {
                graphChart.getXAxis().setTitleTopPadding(titlePadding);
                graphChart.getXAxis().setTitleBottomPadding(ZMLUtil.dp2px(1f));


                barLineChartBase.getAxisRight().setTitleRightPadding(titlePadding);
                barLineChartBase.getAxisRight().setTitleLeftPadding(ZMLUtil.dp2px(3f));
            } else {
                barLineChartBase.getAxisLeft().setTitleLeftPadding(titlePadding);
                barLineChartBase.getAxisLeft().setTitleRightPadding(ZMLUtil.dp2px(6f));
                graphChart.getXAxis().setTitleBottomPadding(titlePadding);
                graphChart.getXAxis().setTitleTopPadding(ZMLUtil.dp2px(3f));
            }

            graphChart.getXAxis().setTitleTextSize(labelSize);
            barLineChartBase.getAxisLeft().setTitleTextSize(labelSize);
            barLineChartBase.getAxisRight().setTitleTextSize(labelSize);

        }
        if (graphChart instanceof BarLineChartBase || graphChart instanceof PieRadarChartBase || graphChart instanceof FunnelChart) {
            int paddingSpecs = ZMLUtil.dp2px(10f);
            int paddingLegend = ZMLUtil.dp2px(10f);

            if (legendOrientation == LegendOrientation.HORIZONTAL) {
                graphChart.setLegendMaxSize(0.95f);

                // A horizontal legend with centre vertical alignment matches no case here and gets
                // no extra padding.
                switch (verticalAlignment) {
                    case TOP:
                        graphChart.setLegendPadding(paddingSpecs, paddingLegend, paddingSpecs, 0);
                        break;
                    case BOTTOM:
                        graphChart.setLegendPadding(paddingSpecs, 0, paddingSpecs, paddingLegend);
                        break;
                }
            } else {
                graphChart.setLegendMaxSize(0.25f);

                // A vertical orientation is only ever set together with LEFT or RIGHT, so these
                // two cases cover every vertical legend.
                switch (horizontalAlignment) {
                    case LEFT:
                        graphChart.setLegendPadding(paddingLegend, paddingSpecs, 0, paddingSpecs);
                        break;
                    case RIGHT:
                        graphChart.setLegendPadding(paddingSpecs, paddingSpecs, 0, paddingSpecs);
                        break;
                }
            }
        }
        LinearLayout.LayoutParams gLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        graphChart.setLayoutParams(gLayoutParams);       //Set updated LayoutParams

        graphChart.setMinimumHeight(chartMinHeight);

        // The minimum height is also stored as a tag so it can be read back from the view later.
        graphChart.setTag(R.id.chart_minimum_height_tag, chartMinHeight);

        // Tap highlighting stays off on the card. It is switched on only while the chart is in the
        // dialog.
        graphChart.setHighlightPerTapEnabled(false);
        Description description = new Description();
        description.setText("");            //Hide default description
        graphChart.setDescription(description);


        // "none" is matched ignoring case, while the position parts above are matched
        // case-sensitively.
        if ("none".equalsIgnoreCase(valuePos)) {
            graphChart.getLegend().setEnabled(false);
        } else {
            graphChart.getLegend().setVerticalAlignment(verticalAlignment);
            graphChart.getLegend().setHorizontalAlignment(horizontalAlignment);
            graphChart.getLegend().setOrientation(legendOrientation);
        }

        customRoot.addView(graphChart);
        customRoot.setMinimumHeight(chartMinHeight);

        // One dialog is created per chart up front. It reuses this chart view rather than building
        // a second one.
        CustomDialog dialog = new CustomDialog(act);

        //Show the dialog for larger view - graph_dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.graph_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        CustomRelativeLayout dialogLayout = dialog.findViewById(R.id.graph_dialog_layout);

        final Chart finalGraph = graphChart;
        // The dialog is sized when it starts and again on every configuration change, for example
        // a rotation.
        dialog.setOnDialogStartListener(new CustomDialog.OnDialogStartListener() {
            @Override
            public void onDialogStart(Dialog dialog) {
                setWidthAndHeightToChartDialog(dialog, act.getResources().getConfiguration(), dialogLayout, finalGraph);
            }
        });

        //Dialog Config Changes
        dialogLayout.setOnConfigurationChangeListener(new CustomLinearLayout.OnConfigurationChangeListener() {
            @Override
            public void onConfigurationChange(View view, Configuration newConfig) {
                setWidthAndHeightToChartDialog(dialog, newConfig, dialogLayout, finalGraph);
            }
        });


        // The chart is always returned to this layout when the dialog is dismissed.
        final CustomLinearLayout graphParent = customRoot;
        graphChart.setOnChartGestureListener(new OnChartGestureListenerImpl() {

            @Override
            public boolean onChartSingleTapped(MotionEvent me) {
                // The chart view itself is moved, not copied. A view can have only one parent, so
                // it must be removed from the card before being added to the dialog.
                if (!dialog.isShowing()) {
                    dialog.show();
                    graphParent.removeView(finalGraph);
                    dialogLayout.addView(finalGraph);
                    dialogLayout.setBackgroundColor(bgColor);
                    finalGraph.setHighlightPerTapEnabled(true);
                    // A vertical legend may have been scrolled, so it starts again from the top.
                    if (finalGraph.getLegend().getOrientation() == Legend.LegendOrientation.VERTICAL) {
                        finalGraph.getLegend().setLegendScrollY(0);
                    }
                    return true;
                }
                // Returning false while the dialog is already open leaves the tap unconsumed.
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Undoes everything the tap handler changed. Passing -1 as the data set index
                // clears any highlight made inside the dialog.
                finalGraph.getLegend().setLegendScrollY(0);
                finalGraph.setHighlightPerTapEnabled(false);
                finalGraph.highlightValue(0f, -1);
                // Restores the per-type minimum height captured before the dialog was shown.
                finalGraph.setMinimumHeight(finalMinHeight);
                if (finalGraph instanceof BarLineChartBase) {
                    ((BarLineChartBase) finalGraph).setHighlightPerDragEnabled(false);
                }
                //Move the chart back from the dialog to its parent
                dialogLayout.removeAllViews();
                graphParent.addView(finalGraph);
            }
        });
        return baseLayout;
    }
}
