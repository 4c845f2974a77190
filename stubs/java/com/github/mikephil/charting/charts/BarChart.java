// Stand-in for MPAndroidChart's BarChart (the library is not served here): draws each entry as a
// bar of the bar data's width centred on its x, a stacked entry as segments coloured by stack
// index, and keeps the settings it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawValueAboveBar = true;
    private boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Only stored: taps here still pick single stack segments, whereas MPAndroidChart with this on
     * highlights the whole stacked bar.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    /** Puts the bars of the data sets side by side, group after group from fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] parts = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                // Segments pile up from zero in order whatever their sign, so a negative segment
                // eats into the one below it; MPAndroidChart stacks negative segments downward
                // from zero apart from the positive ones.
                float base = 0;
                for (int k = 0; k < parts.length; k++) {
                    float[] a = toPixel(e.getX() - half, base);
                    float[] b = toPixel(e.getX() + half, base + parts[k]);
                    RectF bar = new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
                    paint.setColor(e.isStacked() ? set.getColor(k) : set.getColor(i));
                    canvas.drawRect(bar, paint);
                    base += parts[k];
                    float[] top = toPixel(e.getX(), base);
                    addDrawnPoint(e, e.getX(), s, e.isStacked() ? k : -1,
                            isHorizontal() ? top[0] : bar.centerX(), isHorizontal() ? bar.centerY() : top[1]);
                }
                if (set.isDrawValuesEnabled()) {
                    float[] top = toPixel(e.getX(), base);
                    int color = textPaint.getColor();
                    if (!drawValueAboveBar) {
                        textPaint.setColor(mData.getValueTextColor());
                    }
                    float offset = drawValueAboveBar ? -dp(3) : dp(3) - textPaint.ascent();
                    canvas.drawText(formatValue(e.getY()), top[0], top[1] + (isHorizontal() ? 0 : offset), textPaint);
                    textPaint.setColor(color);
                }
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
