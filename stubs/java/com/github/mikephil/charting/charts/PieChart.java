// Stand-in for MPAndroidChart's PieChart (the library is not served here): draws the slices over
// maxAngle degrees from the rotation angle, each sized by its share and coloured by its index,
// with a hole of holeRadius percent; the highlighted slice moves out by the selection shift.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {

    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float maxAngle = 360f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * This stub only stores this radius and never draws the translucent circle that the library
     * draws around the hole.
     */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    @Override
    protected List<LegendData> getLegendEntries() {
        List<LegendData> rows = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            rows.add(new LegendData(set.getEntryForIndex(i).getLabel(), set.getColor(i)));
        }
        return rows;
    }

    @Override
    protected void drawContent(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = content.centerX(), cy = content.centerY();
        Highlight h = getHighlighted();
        float angle = getRotationAngle();
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * maxAngle;
            double middle = Math.toRadians(angle + sweep / 2f);
            float out = h != null && h.getX() == i ? shift : 0;
            float ox = cx + (float) Math.cos(middle) * out, oy = cy + (float) Math.sin(middle) * out;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(ox - radius, oy - radius, ox + radius, oy + radius), angle, sweep, true, paint);
            float labelRadius = radius * (0.5f + holeRadius / 200f);
            float lx = ox + (float) Math.cos(middle) * labelRadius, ly = oy + (float) Math.sin(middle) * labelRadius;
            if (drawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), lx, ly, textPaint);
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(formatValue(e.getY()), lx, ly - textPaint.ascent(), textPaint);
            }
            addDrawnPoint(e, i, 0, -1, lx, ly);
            angle += sweep;
        }
        // This stub paints slice space as white lines from the centre; the library leaves the gaps
        // between slices empty.
        if (set.getSliceSpace() > 0 && set.getEntryCount() > 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            paint.setColor(Color.WHITE);
            angle = getRotationAngle();
            for (int i = 0; i < set.getEntryCount(); i++) {
                double a = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * (radius + shift), cy + (float) Math.sin(a) * (radius + shift), paint);
                angle += Math.abs(set.getEntryForIndex(i).getY()) / total * maxAngle;
            }
            paint.setStyle(Paint.Style.FILL);
        }
        if (holeRadius > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
