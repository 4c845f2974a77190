// Stand-in for MPAndroidChart's RadarChart (the library is not served here): one spoke for each
// entry, labelled through the x axis formatter, a web of five rings, and each set drawn as a
// polygon scaled on the y axis, filled when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends PieRadarChartBase<RadarData> {

    private final YAxis mYAxis = new YAxis();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void drawContent(Canvas canvas, RectF content) {
        int spokes = 0;
        for (IRadarDataSet set : mData.getDataSets()) {
            spokes = Math.max(spokes, set.getEntryCount());
        }
        float[] b = mData.getBounds();
        float min = mYAxis.getAxisMinimum() != null ? mYAxis.getAxisMinimum() : Math.min(0, b[2]);
        float max = mYAxis.getAxisMaximum() != null ? mYAxis.getAxisMaximum() : b[3];
        if (max <= min) {
            max = min + 1;
        }
        float labelHeight = textPaint.getTextSize();
        float radius = Math.min(content.width(), content.height()) / 2f - labelHeight * 1.5f;
        if (spokes == 0 || radius <= 0) {
            return;
        }
        float cx = content.centerX(), cy = content.centerY();
        float step = 360f / spokes;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.LTGRAY);
        // This stub always draws five rings; the library draws one for each y axis label entry.
        for (int ring = 1; ring <= 5; ring++) {
            Path web = new Path();
            for (int i = 0; i <= spokes; i++) {
                float[] p = point(cx, cy, radius * ring / 5f, i * step);
                if (i == 0) {
                    web.moveTo(p[0], p[1]);
                } else {
                    web.lineTo(p[0], p[1]);
                }
            }
            canvas.drawPath(web, paint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < spokes; i++) {
            float[] p = point(cx, cy, radius, i * step);
            canvas.drawLine(cx, cy, p[0], p[1], paint);
            if (mXAxis.isDrawLabelsEnabled()) {
                float[] l = point(cx, cy, radius + labelHeight, i * step);
                canvas.drawText(mXAxis.getFormattedLabel(i), l[0], l[1] + labelHeight / 3f, textPaint);
            }
        }
        if (mYAxis.isDrawLabelsEnabled()) {
            for (int ring = 1; ring <= 5; ring++) {
                canvas.drawText(formatValue(min + (max - min) * ring / 5f), cx, cy - radius * ring / 5f, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IRadarDataSet set = mData.getDataSetByIndex(s);
            Path shape = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry e = set.getEntryForIndex(i);
                float[] p = point(cx, cy, radius * (e.getY() - min) / (max - min), i * step);
                if (i == 0) {
                    shape.moveTo(p[0], p[1]);
                } else {
                    shape.lineTo(p[0], p[1]);
                }
                addDrawnPoint(e, i, s, -1, p[0], p[1]);
            }
            shape.close();
            if (set.isDrawFilledEnabled()) {
                int c = set.getFillColor();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(shape, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1.5f));
            paint.setColor(set.getColor(0));
            canvas.drawPath(shape, paint);
        }
    }

    private float[] point(float cx, float cy, float r, float degrees) {
        double a = Math.toRadians(getRotationAngle() + degrees);
        return new float[]{cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r};
    }
}
