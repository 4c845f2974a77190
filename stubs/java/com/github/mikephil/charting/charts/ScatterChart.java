// Stand-in for MPAndroidChart's ScatterChart (the library is not served here): draws each entry as
// its set's shape, of its set's size, at its point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    public enum ScatterShape {
        SQUARE, CIRCLE, TRIANGLE, CROSS, X, CHEVRON_UP, CHEVRON_DOWN;

        public static ScatterShape[] getAllDefaultShapes() {
            return values();
        }
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        paint.setStrokeWidth(dp(1.5f));
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IScatterDataSet set = mData.getDataSetByIndex(s);
            // This stub reads the shape size as pixels; the library reads it as dp and converts
            // it.
            float h = set.getScatterShapeSize() / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX(), e.getY());
                float x = p[0], y = p[1];
                paint.setColor(set.getColor(i));
                paint.setStyle(Paint.Style.FILL);
                Path path = new Path();
                switch (set.getScatterShape()) {
                    case CIRCLE:
                        canvas.drawCircle(x, y, h, paint);
                        break;
                    case TRIANGLE:
                        path.moveTo(x, y - h);
                        path.lineTo(x + h, y + h);
                        path.lineTo(x - h, y + h);
                        path.close();
                        canvas.drawPath(path, paint);
                        break;
                    case CROSS:
                        canvas.drawLine(x - h, y, x + h, y, paint);
                        canvas.drawLine(x, y - h, x, y + h, paint);
                        break;
                    case X:
                        canvas.drawLine(x - h, y - h, x + h, y + h, paint);
                        canvas.drawLine(x - h, y + h, x + h, y - h, paint);
                        break;
                    case CHEVRON_UP:
                        canvas.drawLine(x - h, y + h / 2f, x, y - h / 2f, paint);
                        canvas.drawLine(x, y - h / 2f, x + h, y + h / 2f, paint);
                        break;
                    case CHEVRON_DOWN:
                        canvas.drawLine(x - h, y - h / 2f, x, y + h / 2f, paint);
                        canvas.drawLine(x, y + h / 2f, x + h, y - h / 2f, paint);
                        break;
                    default:
                        canvas.drawRect(x - h, y - h, x + h, y + h, paint);
                }
                addDrawnPoint(e, e.getX(), s, -1, x, y);
            }
        }
    }
}
