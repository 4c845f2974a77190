// Stand-in for the tooltip marker of the app's MPAndroidChart build (the library is not served
// here): a dark box with a title line and a body line, drawn above a point with an arrow to it.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class TooltipMarker {

    private final View view;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float[] textOffsets = {8, 8, 8, 8};
    private float arrowHeight;
    private String title;
    private String body;

    public TooltipMarker(View view) {
        this.view = view;
        density = view.getResources().getDisplayMetrics().density;
        boxPaint.setColor(Color.parseColor("#D0000000"));
        textPaint.setColor(Color.WHITE);
        setTextSize(12);
        arrowHeight = 6 * density;
    }

    /** Space between the text and the box edges, in dp: left, top, right, bottom. */
    public void setTextOffsets(float left, float top, float right, float bottom) {
        textOffsets = new float[]{left, top, right, bottom};
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size * view.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setArrowHeight(float height) {
        arrowHeight = height;
    }

    public void setTooltipColor(int color) {
        boxPaint.setColor(color);
    }

    /** One line of text and no title. */
    public void setTooltipText(String text) {
        setValues(null, text);
    }

    public void setValues(String title, String body) {
        this.title = title;
        this.body = body;
    }

    /** Called before each draw with the entry shown (null for none); subclasses set the values. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Draws the box centred above (x, y), kept inside the view, with its arrow at the point. */
    public void draw(Canvas canvas, float x, float y) {
        String[] lines = TextUtils.isEmpty(title) ? new String[]{body == null ? "" : body} : new String[]{title, body == null ? "" : body};
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, textPaint.measureText(line));
        }
        float width = textWidth + (textOffsets[0] + textOffsets[2]) * density;
        float height = lineHeight * lines.length + (textOffsets[1] + textOffsets[3]) * density;
        float left = Math.max(0, Math.min(x - width / 2f, view.getWidth() - width));
        float top = y - arrowHeight - height;
        boolean below = top < 0;
        if (below) {
            top = y + arrowHeight;
        }
        RectF box = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
        Path arrow = new Path();
        float edge = below ? box.top : box.bottom;
        arrow.moveTo(x - arrowHeight, edge);
        arrow.lineTo(x, y);
        arrow.lineTo(x + arrowHeight, edge);
        arrow.close();
        canvas.drawPath(arrow, boxPaint);
        float baseline = top + textOffsets[1] * density - fm.ascent;
        for (int i = 0; i < lines.length; i++) {
            textPaint.setTypeface(i == 0 && lines.length > 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            canvas.drawText(lines[i], left + textOffsets[0] * density, baseline, textPaint);
            baseline += lineHeight;
        }
    }
}
