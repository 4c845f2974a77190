/*
 * Base for the marker drawn on a gauge. It holds a shared anti-aliased paint, a path and a
 * rectangle reused between draws, and width, height, tip width and color settings. Subclasses read
 * these settings in drawIndicator, which receives the anchor point, length and angle to draw at.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zoho.android.zmlpagebuilder.util.ZMLUtil;

public abstract class BaseIndicator {

    protected Paint indicatorPaint =new Paint(Paint.ANTI_ALIAS_FLAG); // Paint for drawing indicator object i.e. triangle, line, etc..
    protected Path pathBuffer=new Path(); // Path for drawing
    protected RectF rectBuffer=new RectF(); //Rectangle for drawing i.e. indicators

    protected int indicatorWidth = ZMLUtil.dp2px(4f);
    /**
     * Stored as a fraction, about 0.6 by default; the setter does not check its range.
     */
    protected float indicatorHeight =0.59999996f;
    protected int indicatorTipWidth=0;
    protected int indicatorColor =Color.BLACK;

    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    abstract void drawIndicator(Canvas canvas,float indicatorPointX,float indicatorPointY,float indicatorLength, float angle);
}
