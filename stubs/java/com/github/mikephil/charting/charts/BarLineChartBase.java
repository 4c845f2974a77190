// Stand-in for MPAndroidChart's BarLineChartBase (the library is not served here): a chart with an
// x axis and a left and right value axis. It works out the ranges from the axes and the data,
// draws the axis lines, grid, labels (through the axis formatter) and titles, and maps values to
// pixels for the chart type; a horizontal chart runs the x axis down the left side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean highlightPerDrag = true;
    protected float xMin, xMax, yMin, yMax;
    protected final RectF plot = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Only stored; dragging does nothing here, whereas MPAndroidChart moves the highlight along as
     * the finger drags when this is on.
     */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDrag;
    }

    protected boolean isHorizontal() {
        return false;
    }

    /** The value axis in use: the left one unless only the right one is enabled. */
    private YAxis valueAxis() {
        // Only this one axis gets a range, grid and labels; MPAndroidChart draws both enabled
        // value axes, each scaled to the data sets bound to it.
        return !mAxisLeft.isEnabled() && mAxisRight.isEnabled() ? mAxisRight : mAxisLeft;
    }

    /** Pixel position of the value pair (x on the x axis, y on the value axis). */
    protected float[] toPixel(float x, float y) {
        float fx = (x - xMin) / (xMax - xMin);
        float fy = (y - yMin) / (yMax - yMin);
        if (isHorizontal()) {
            return new float[]{plot.left + fy * plot.width(), plot.top + fx * plot.height()};
        }
        return new float[]{plot.left + fx * plot.width(), plot.bottom - fy * plot.height()};
    }

    @Override
    protected void drawContent(Canvas canvas, RectF content) {
        float[] b = mData.getBounds();
        YAxis yAxis = valueAxis();
        xMin = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : b[0] - 0.5f;
        xMax = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : b[1] + 0.5f;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        // Lacking a set minimum, y starts at 0 (or at the data minimum when that is lower) with no
        // bottom space, so data from 5 to 20 gives 0 to 22; MPAndroidChart's YAxis instead pads
        // the data minimum by its bottom space, 10% of the range by default.
        yMin = yAxis.getAxisMinimum() != null ? yAxis.getAxisMinimum() : Math.min(0, b[2]);
        yMax = yAxis.getAxisMaximum() != null ? yAxis.getAxisMaximum() : b[3] + (b[3] - yMin) * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // Room for the labels and titles of both axes.
        float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        float maxLabel = dp(mXAxis.getMaxLabelWidthInDp() == Integer.MAX_VALUE ? 80 : mXAxis.getMaxLabelWidthInDp());
        float xLabelWidth = 0;
        int xCount = xLabelValues().length;
        float[] xValues = xLabelValues();
        for (int i = 0; i < xCount; i++) {
            xLabelWidth = Math.max(xLabelWidth, Math.min(maxLabel, textPaint.measureText(mXAxis.getFormattedLabel(xValues[i]))));
        }
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float xLabelExtent = isHorizontal() ? xLabelWidth
                : (float) (xLabelWidth * Math.abs(Math.sin(angle)) + textHeight * Math.abs(Math.cos(angle)));
        float yLabelExtent = 0;
        if (yAxis.isDrawLabelsEnabled() && yAxis.isEnabled()) {
            yLabelExtent = isHorizontal() ? textHeight
                    : Math.max(textPaint.measureText(yAxis.getFormattedLabel(yMax)), textPaint.measureText(yAxis.getFormattedLabel(yMin)));
        }
        float xTitle = titleExtent(mXAxis), yTitle = titleExtent(yAxis);
        float gap = dp(4);
        if (isHorizontal()) {
            plot.set(content.left + xTitle + xLabelExtent + gap, content.top + textHeight / 2f,
                    content.right - dp(8), content.bottom - yTitle - yLabelExtent - gap);
        } else {
            plot.set(content.left + yTitle + yLabelExtent + gap, content.top + textHeight / 2f,
                    content.right - dp(8), content.bottom - xTitle - xLabelExtent - gap);
        }
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        // The value axis: grid, labels, title.
        int count = Math.max(2, yAxis.getLabelCount());
        for (int i = 0; i < count; i++) {
            float v = yMin + (yMax - yMin) * i / (count - 1);
            float[] p = toPixel(xMin, v);
            if (yAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                if (isHorizontal()) {
                    canvas.drawLine(p[0], plot.top, p[0], plot.bottom, paint);
                } else {
                    canvas.drawLine(plot.left, p[1], plot.right, p[1], paint);
                }
            }
            if (yLabelExtent > 0) {
                String label = yAxis.getFormattedLabel(v);
                if (isHorizontal()) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, p[0], plot.bottom + gap - textPaint.ascent(), textPaint);
                } else {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, plot.left - gap, p[1] - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
                }
            }
        }
        // The x axis: grid and labels.
        for (int i = 0; i < xCount; i++) {
            float v = xValues[i];
            float[] p = toPixel(v, yMin);
            if (mXAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                if (isHorizontal()) {
                    canvas.drawLine(plot.left, p[1], plot.right, p[1], paint);
                } else {
                    canvas.drawLine(p[0], plot.top, p[0], plot.bottom, paint);
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String label = TextUtils.ellipsize(mXAxis.getFormattedLabel(v), new android.text.TextPaint(textPaint),
                        maxLabel, TextUtils.TruncateAt.END).toString();
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.save();
                if (isHorizontal()) {
                    canvas.translate(plot.left - gap, p[1] - (textPaint.ascent() + textPaint.descent()) / 2f);
                } else {
                    canvas.translate(p[0], plot.bottom + gap);
                    canvas.rotate(-mXAxis.getLabelRotationAngle());
                    if (mXAxis.getLabelRotationAngle() == 0) {
                        textPaint.setTextAlign(Paint.Align.CENTER);
                    }
                    canvas.translate(0, -textPaint.ascent() / 2f);
                }
                canvas.drawText(label, 0, 0, textPaint);
                canvas.restore();
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        // Titles: the x axis title under (or, horizontal, left of) its labels, the value axis title
        // on the other side.
        drawTitle(canvas, isHorizontal() ? yAxis : mXAxis, content, false);
        drawTitle(canvas, isHorizontal() ? mXAxis : yAxis, content, true);

        canvas.save();
        canvas.clipRect(plot);
        drawData(canvas);
        canvas.restore();
    }

    private float titleExtent(AxisBase axis) {
        if (TextUtils.isEmpty(axis.getAxisTitle())) {
            return 0;
        }
        float[] pad = axis.getTitlePaddings();
        return axis.getTitleTextSize() + pad[1] + pad[3] + pad[0] + pad[2];
    }

    private void drawTitle(Canvas canvas, AxisBase axis, RectF content, boolean vertical) {
        if (TextUtils.isEmpty(axis.getAxisTitle())) {
            return;
        }
        float[] pad = axis.getTitlePaddings();
        Paint titlePaint = new Paint(textPaint);
        titlePaint.setTextSize(axis.getTitleTextSize());
        titlePaint.setTextAlign(Paint.Align.CENTER);
        String title = TextUtils.ellipsize(axis.getAxisTitle(), new android.text.TextPaint(titlePaint),
                vertical ? plot.height() : plot.width(), TextUtils.TruncateAt.END).toString();
        if (vertical) {
            canvas.save();
            canvas.translate(content.left + pad[0] - titlePaint.ascent(), plot.centerY());
            canvas.rotate(-90);
            canvas.drawText(title, 0, 0, titlePaint);
            canvas.restore();
        } else {
            canvas.drawText(title, plot.centerX(), content.bottom - pad[3] - titlePaint.descent(), titlePaint);
        }
    }

    /** The x values that get a label: granularity steps (or labelCount of them) across the axis. */
    private float[] xLabelValues() {
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity()
                : (xMax - xMin) / Math.max(1, mXAxis.getLabelCount() - 1);
        int n = (int) Math.floor((xMax - xMin) / step + 1e-4) + 1;
        if (n > 200) {
            step = (xMax - xMin) / 199;
            n = 200;
        }
        boolean centered = mXAxis.isCenterAxisLabelsEnabled();
        if (centered) {
            n--;
        }
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) {
            values[i] = xMin + i * step + (centered ? step / 2f : 0);
        }
        return values;
    }

    /** Draws the data sets inside plot with toPixel; ranges are set. */
    protected abstract void drawData(Canvas canvas);
}
