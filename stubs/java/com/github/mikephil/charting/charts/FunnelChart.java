// Stand-in for the funnel chart of the app's MPAndroidChart build (the library is not served
// here): the stages from top to bottom as bands of equal height, each as wide as its share of the
// largest value and narrowing to the next stage, coloured by index; values drawn when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class FunnelChart extends Chart<PieData> {

    private boolean drawValues;

    public FunnelChart(Context context) {
        super(context);
    }

    public FunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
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
        int n = set.getEntryCount();
        float max = 0;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, Math.abs(set.getEntryForIndex(i).getY()));
        }
        if (n == 0 || max <= 0) {
            return;
        }
        float space = dp(set.getSliceSpace());
        float band = content.height() / n;
        float minWidth = dp(4);
        paint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float top = content.top + i * band, bottom = top + band - space;
            float wTop = Math.max(minWidth, content.width() * Math.abs(e.getY()) / max);
            float wBottom = i + 1 < n ? Math.max(minWidth, content.width() * Math.abs(set.getEntryForIndex(i + 1).getY()) / max) : wTop;
            Path slice = new Path();
            slice.moveTo(content.centerX() - wTop / 2f, top);
            slice.lineTo(content.centerX() + wTop / 2f, top);
            slice.lineTo(content.centerX() + wBottom / 2f, bottom);
            slice.lineTo(content.centerX() - wBottom / 2f, bottom);
            slice.close();
            paint.setColor(set.getColor(i));
            canvas.drawPath(slice, paint);
            float cy = (top + bottom) / 2f;
            if (drawValues) {
                int color = textPaint.getColor();
                textPaint.setColor(Color.WHITE);
                canvas.drawText(formatValue(e.getY()), content.centerX(), cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
                textPaint.setColor(color);
            }
            addDrawnPoint(e, i, 0, -1, content.centerX(), cy);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
