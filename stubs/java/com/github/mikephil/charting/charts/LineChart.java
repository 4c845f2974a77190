// Stand-in for MPAndroidChart's LineChart (the library is not served here): draws each set as a
// line through its entries with a dot on each, and fills the area under it when asked.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            float[] first = null, last = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                last = toPixel(e.getX(), e.getY());
                if (first == null) {
                    first = last;
                    line.moveTo(last[0], last[1]);
                } else {
                    line.lineTo(last[0], last[1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                float baseY = toPixel(0, Math.max(yMin, 0))[1];
                Path fill = new Path(line);
                fill.lineTo(last[0], baseY);
                fill.lineTo(first[0], baseY);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                int c = set.getFillColor();
                paint.setColor(Color.argb(set.getFillAlpha(), Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is fixed at 2 dp in this stub; the library uses the set's line width.
            paint.setStrokeWidth(dp(2));
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            // This stub draws a dot on every entry; the library draws circles only when they are
            // enabled, at the set's circle radius.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX(), e.getY());
                canvas.drawCircle(p[0], p[1], dp(3), paint);
                addDrawnPoint(e, e.getX(), s, -1, p[0], p[1]);
            }
        }
    }
}
