// Stand-in for MPAndroidChart's Chart (the library is not served here). A renderer is not rebuilt:
// this view keeps the data, x axis, legend, description, marker and gesture listener it is given,
// draws the legend and lets each chart type draw its data plainly. A single tap goes to the
// listener first; when the listener leaves it and tap highlighting is on, the nearest drawn entry
// is highlighted and the marker shows it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendData;
import com.github.mikephil.charting.components.TooltipMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private Description description = new Description();
    private TooltipMarker marker;
    private boolean highlightPerTap = true;
    private Highlight highlighted;
    private OnChartGestureListener gestureListener;
    private final float[] extraOffsets = new float[4];
    private float legendMaxSize = 0.95f;
    private int[] legendPadding = new int[4];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final List<DrawnPoint> drawnPoints = new ArrayList<>();
    private final GestureDetector detector;

    private static class DrawnPoint {
        final Entry entry;
        final Highlight highlight;

        DrawnPoint(Entry entry, Highlight highlight) {
            this.entry = entry;
            this.highlight = highlight;
        }
    }

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null && gestureListener.onChartSingleTapped(e)) {
                    return true;
                }
                if (highlightPerTap) {
                    // Always the drawn point nearest the tap, however far away, and tapping the
                    // highlighted entry again keeps it; MPAndroidChart clears the highlight on a
                    // second tap of the same entry and ignores taps beyond its maximum highlight
                    // distance.
                    highlighted = nearest(e.getX(), e.getY());
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        requestLayout();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(TooltipMarker marker) {
        this.marker = marker;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Extra space around the chart, in dp: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setExtraLeftOffset(float offset) {
        extraOffsets[0] = offset;
    }

    public void setExtraTopOffset(float offset) {
        extraOffsets[1] = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraOffsets[2] = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraOffsets[3] = offset;
    }

    /** The largest part of the chart's width (or height) the legend may take, 0 to 1. */
    public void setLegendMaxSize(float fraction) {
        legendMaxSize = fraction;
    }

    /** Space around the legend, in pixels: left, top, right, bottom. */
    public void setLegendPadding(int left, int top, int right, int bottom) {
        legendPadding = new int[]{left, top, right, bottom};
    }

    /** Highlights the entry at x of the given data set; an index below 0 clears the highlight. */
    public void highlightValue(float x, int dataSetIndex) {
        highlighted = null;
        if (dataSetIndex >= 0) {
            // Only entries drawn in the last onDraw can match, so a call before the first draw
            // just clears the highlight; MPAndroidChart looks the x value up in the data itself.
            for (DrawnPoint p : drawnPoints) {
                if (p.highlight.getDataSetIndex() == dataSetIndex && p.highlight.getX() == x) {
                    highlighted = p.highlight;
                    break;
                }
            }
        }
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /** Records where an entry was drawn, so that taps and the marker can find it. */
    protected void addDrawnPoint(Entry entry, float x, int dataSetIndex, int stackIndex, float px, float py) {
        drawnPoints.add(new DrawnPoint(entry, new Highlight(x, dataSetIndex, stackIndex, px, py)));
    }

    private Highlight nearest(float x, float y) {
        Highlight best = null;
        double bestDistance = Double.MAX_VALUE;
        for (DrawnPoint p : drawnPoints) {
            double d = Math.hypot(p.highlight.getDrawX() - x, p.highlight.getDrawY() - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = p.highlight;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), (int) (50 * density)), heightMeasureSpec));
    }

    protected float dp(float value) {
        return value * density;
    }

    /** A value as text, with no fraction when it is whole. */
    protected static String formatValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The legend rows: given rows of a set, else each set's label and first colour. */
    protected List<LegendData> getLegendEntries() {
        List<LegendData> rows = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            List<LegendData> given = set instanceof IBarDataSet ? ((IBarDataSet) set).getLegendData() : null;
            if (given != null) {
                rows.addAll(given);
            } else if (!TextUtils.isEmpty(set.getLabel())) {
                rows.add(new LegendData(set.getLabel(), set.getColor(0)));
            }
        }
        return rows;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawnPoints.clear();
        RectF content = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (mData == null || mData.getBounds() == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", content.centerX(), content.centerY(), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, content, getLegendEntries());
        }
        if (description != null && !TextUtils.isEmpty(description.getText())) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom - textPaint.descent(), textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            content.bottom -= textPaint.getTextSize();
        }
        drawContent(canvas, content);
        if (highlighted != null) {
            for (DrawnPoint p : drawnPoints) {
                Highlight h = p.highlight;
                if (h.getDataSetIndex() == highlighted.getDataSetIndex() && h.getX() == highlighted.getX()
                        && h.getStackIndex() == highlighted.getStackIndex()) {
                    highlighted = h;
                    // A small translucent dark dot marks the highlight; MPAndroidChart's bar
                    // renderer instead paints the highlighted bar over in the data set's highlight
                    // colour.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawCircle(h.getDrawX(), h.getDrawY(), dp(4), paint);
                    if (marker != null) {
                        marker.refreshContent(p.entry, h);
                        marker.draw(canvas, h.getDrawX(), h.getDrawY());
                    }
                    break;
                }
            }
        }
    }

    /** Draws the legend inside content and takes its room out of content. */
    private void drawLegend(Canvas canvas, RectF content, List<LegendData> rows) {
        if (rows.isEmpty()) {
            return;
        }
        float form = dp(8), gap = dp(4), space = dp(12);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = Math.max(form, fm.descent - fm.ascent) + gap;
        if (legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
            float maxWidth = content.width() * legendMaxSize;
            List<List<LegendData>> lines = new ArrayList<>();
            List<Float> widths = new ArrayList<>();
            List<LegendData> line = new ArrayList<>();
            float width = 0;
            for (LegendData row : rows) {
                float w = form + gap + textPaint.measureText(row.getLabel() == null ? "" : row.getLabel());
                // Rows here always wrap once a line would pass maxWidth; MPAndroidChart's
                // horizontal legend keeps them on one line unless word wrapping is enabled on the
                // legend.
                if (!line.isEmpty() && width + space + w > maxWidth) {
                    lines.add(line);
                    widths.add(width);
                    line = new ArrayList<>();
                    width = 0;
                }
                width += (line.isEmpty() ? 0 : space) + w;
                line.add(row);
            }
            lines.add(line);
            widths.add(width);
            float height = lines.size() * lineHeight + legendPadding[1] + legendPadding[3];
            boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
            float y = (top ? content.top : content.bottom - height) + legendPadding[1];
            for (int i = 0; i < lines.size(); i++) {
                float x;
                switch (legend.getHorizontalAlignment()) {
                    case LEFT:
                        x = content.left + legendPadding[0];
                        break;
                    case RIGHT:
                        x = content.right - legendPadding[2] - widths.get(i);
                        break;
                    default:
                        x = content.centerX() - widths.get(i) / 2f;
                }
                for (LegendData row : lines.get(i)) {
                    x = drawLegendRow(canvas, row, x, y, form, gap, lineHeight) + space;
                }
                y += lineHeight;
            }
            if (top) {
                content.top += height;
            } else {
                content.bottom -= height;
            }
        } else {
            float width = 0;
            for (LegendData row : rows) {
                width = Math.max(width, form + gap + textPaint.measureText(row.getLabel() == null ? "" : row.getLabel()));
            }
            width = Math.min(width, content.width() * legendMaxSize);
            float total = width + legendPadding[0] + legendPadding[2];
            boolean left = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT;
            RectF box = left ? new RectF(content.left, content.top, content.left + total, content.bottom)
                    : new RectF(content.right - total, content.top, content.right, content.bottom);
            float listHeight = rows.size() * lineHeight;
            float y;
            switch (legend.getVerticalAlignment()) {
                case TOP:
                    y = box.top + legendPadding[1];
                    break;
                case CENTER:
                    y = box.centerY() - listHeight / 2f;
                    break;
                default:
                    y = box.bottom - legendPadding[3] - listHeight;
            }
            y = Math.max(y, box.top + legendPadding[1]) - legend.getLegendScrollY();
            canvas.save();
            canvas.clipRect(box);
            for (LegendData row : rows) {
                drawLegendRow(canvas, row, box.left + legendPadding[0], y, form, gap, lineHeight);
                y += lineHeight;
            }
            canvas.restore();
            if (left) {
                content.left += total;
            } else {
                content.right -= total;
            }
        }
    }

    private float drawLegendRow(Canvas canvas, LegendData row, float x, float y, float form, float gap, float lineHeight) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(row.getColor());
        float middle = y + lineHeight / 2f;
        canvas.drawRect(x, middle - form / 2f, x + form, middle + form / 2f, paint);
        String label = row.getLabel() == null ? "" : row.getLabel();
        canvas.drawText(label, x + form + gap, middle - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        return x + form + gap + textPaint.measureText(label);
    }

    /** Draws the data inside content (legend and description already taken out). */
    protected abstract void drawContent(Canvas canvas, RectF content);
}
