/*
 * Draws a horizontal line gauge in one of three layouts chosen by lineGaugeType, and onDraw picks
 * the layout. Type 1 is a rounded bar with an optional target marker and label, optional min/max
 * labels and a centred progress value. Type 2 shows the value and a smaller " / max" text above a
 * rounded bar. Type 3 is a dashed track with a filled progress rectangle, a max marker and labels.
 * measureGaugeHeight adds up text line heights, the bar height and paddings for the current type
 * into gaugeHeight, which type 1 drawing reuses to centre itself vertically. Types 1 and 2 store
 * the bar rectangle in gaugeLineBounds, which onSingleTapUpEvent hit-tests against.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;

public class LineGaugeView extends AbstractGaugeView {

    /**
     * The default of 1 does not apply the side effects of setLineGaugeType(1), so min/max labels
     * and the 3dp value padding stay as they are until that setter is called.
     */
    private int lineGaugeType = 1;

    private int spaceBWValueAndGauge = ZMLUtil.dp2px(10);
    private int spaceBWMarkerLineAndGauge = ZMLUtil.dp2px(8);
    private int lineGaugeHeight = ZMLUtil.dp2px(12);
    private int progressHightlightLineWidth = ZMLUtil.dp2px(2.5f);
    private int progressHightlightLineExcessHeight = ZMLUtil.dp2px(2.5f);

    private int targetMarkerExcessHeight = ZMLUtil.dp2px(2);
    private int targetValueBottomPadding = ZMLUtil.dp2px(3);
    private int minMaxValueTopPadding = ZMLUtil.dp2px(10);
    private int valueTopPadding = ZMLUtil.dp2px(3);

    /**
     * Scratch rectangles reused on every draw pass instead of allocating. rect1 holds the bar
     * bounds and rect2 holds the filled or unfilled segment.
     */
    private RectF rect1 = new RectF();
    private RectF rect2 = new RectF();
    private RectF point1 = new RectF();
    private Path mPathBuffer = new Path();

    private RectF gaugeLineBounds = new RectF();
    /**
     * Set true by setProgressValue and setMaxValue only when the new value differs from the
     * current one.
     */
    private boolean isNeedUpdateValueString = false;

    private DashPathEffect dashPathEffect;
    /**
     * Factor applied to the value text size for the type 2 " / max" text. The setter accepts only
     * values strictly between 0 and 1.
     */
    private float totalValueSpanSize = 0.65f;
    private int totalValueSpanColor = Color.parseColor("#a0a0a0");
    /**
     * Length of each dash in the type 3 track. It is also the length of the max marker stroke, so
     * the marker is one dash wide.
     */
    private float dashPathONValue = ZMLUtil.dp2px(1);
    /**
     * Pixel text size for the type 3 max label. It is also used for the extra text line added when
     * measuring type 2.
     */
    private int indicationTextSize = ZMLUtil.dp2px(14);
    /**
     * In type 3, the space above the bar that the max label uses. The max marker spans this space
     * plus the bar height.
     */
    private int indicationLineHeight = ZMLUtil.dp2px(25);

    /**
     * Content height computed on every measureGaugeHeight call (initially 0).
     * drawTypeOneLineGauge centres the content using it.
     */
    private int gaugeHeight = 0;

    public LineGaugeView(Context context) {
        this(context, null);
    }

    public LineGaugeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setTargetMarkerLineWidth(ZMLUtil.dp2px(3));
    }

    /**
     * Choosing type 1 also hides the min/max labels and raises valueTopPadding to 12dp. Other
     * types leave those settings as they are, so switching away from 1 keeps them. Nothing is
     * invalidated or re-measured here.
     */
    public void setLineGaugeType(int type) {
        lineGaugeType = type;
        if (type == 1) {
            this.setDrawMinMaxValues(false);
            this.setValueTopPadding(ZMLUtil.dp2px(12));
        }
    }

    private void setValueTopPadding(int valueTopPadding) {
        this.valueTopPadding = valueTopPadding;
    }

    public int getLineGaugeType() {
        return lineGaugeType;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A tap counts as a hit when it falls inside the bar bounds grown by 10dp above and below.
     * Example: bar left 20, width 200, progress fraction 0.25 puts the progress point at 50. A tap
     * at x 60 gives 40 < 50 and shows the progress value. A tap at x 100 gives 80 and shows the
     * max value. A miss dismisses the highlighter and returns false.
     */
    @Override
    protected boolean onSingleTapUpEvent(MotionEvent e) {
        float x, y;
        x = e.getX();
        y = e.getY();

        if (!isFocused()) {
            this.requestFocus();
        }

        rect1.set(gaugeLineBounds);
        rect1.inset(0, -ZMLUtil.dp2px(10));
        if (rect1.contains(x, y)) {

            float progressPointX = (gaugeLineBounds.width() * getValueProgressInCent());
            if (progressPointX > x - gaugeLineBounds.left) {
                setHighlightValueString(getValueString(getProgressValue(), true));
            } else {
                setHighlightValueString(getValueString(getMaxValue(), false));
            }

            // The highlight anchor is placed one quarter of the way down the bar's height.
            setHighlightPoint(x, gaugeLineBounds.top + gaugeLineBounds.height() * 0.25f);
            invalidate();
            return true;
        } else {
            dismissHighlighter();
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (lineGaugeType) {
            case 1:
                drawTypeOneLineGauge(canvas);
                break;
            case 2:
                drawTypeTwoLineGauge(canvas);
                break;
            case 3:
                drawScaleLineGauge(canvas);
                break;

        }


    }


    /**
     * The value text's baseline sits one text height below the top padding. The " / max" text
     * follows 3dp to its right in the smaller grey paint. The bar is placed spaceBWValueAndGauge
     * below the text.
     */
    private void drawTypeTwoLineGauge(Canvas canvas) {
        // Created on first use and kept for later draws.
        if (extraTextPaint == null) {
            extraTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }
        valuePaint.setColor(valueTextStyle.getTextColor());
        valuePaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()));

        extraTextPaint.setColor(totalValueSpanColor);
        extraTextPaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()) * totalValueSpanSize);

        String valueText = getProgressValueAsString(getProgressValue());
        String totalText = " / " + formatValue(getMaxValue());

        float v1 = ZMLUtil.getLineWidth(valueText, valuePaint);
        ZMLUtil.getLineWidth(totalText, extraTextPaint);

        float x, y;
        x = getPaddingLeft();
        y = getPaddingTop();

        float lHeight = ZMLUtil.calcTextHeight(valuePaint, valueText);
        y += lHeight;

        canvas.drawText(valueText, x, y, valuePaint);
        canvas.drawText(totalText, x + v1 + ZMLUtil.dp2px(3), y, extraTextPaint);


        rect1.left = getPaddingLeft();
        // Uses the canvas width here, whereas type 1 uses the measured width.
        rect1.right = canvas.getWidth() - getPaddingRight();
        rect1.top = getPaddingTop() + spaceBWValueAndGauge + lHeight;
        rect1.bottom = rect1.top + lineGaugeHeight;

        drawLineViewWithProgress(canvas, rect1, false);
    }

    /**
     * Draws the unfilled and filled parts as round-capped strokes as thick as the bar. Each stroke
     * is clipped to its own side of the split, so neither round cap spills onto the other part.
     * The split fraction is the progress fraction times the animation phase. It also records the
     * bar in gaugeLineBounds for tap hit-testing.
     */
    private void drawLineViewWithProgress(Canvas canvas, RectF rect1, boolean isDrawHighlightMarker) {
        gaugeLineBounds.set(rect1);
        float phaseX = getAnimatorPhaseValue();
        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setStrokeWidth(lineGaugeHeight);
        contentPaint.setStrokeCap(Paint.Cap.ROUND);
        contentPaint.setStrokeJoin(Paint.Join.BEVEL);
        contentPaint.setColor(getNonFilledColor());


        //未填充部分
        canvas.save();
        float x1 = getValueProgressInCent() * phaseX;
        rect2.set(rect1.left + rect1.width() * x1, rect1.top, rect1.right, rect1.bottom);
        canvas.clipRect(rect2);
        // Keeps the unfilled stroke's start at least half a bar height from the left, so its cap
        // stays inside the bar. The -1 keeps the start short of the end point. Example: bar 0 to
        // 200, height 12, split 100 draws from 100 to 194, and the cap reaches 200.
        rect2.left = Math.max((rect1.left + lineGaugeHeight / 2), rect2.left);
        rect2.left = Math.min((rect1.right - 1) - lineGaugeHeight / 2, rect2.left);
        canvas.drawLine(rect2.left, rect2.centerY(), rect1.right - lineGaugeHeight / 2, rect2.centerY(), contentPaint);
        canvas.restore();

        contentPaint.setColor(getFilledColor());

        //填充部分
        canvas.save();
        rect2.set(rect1.left, rect1.top, rect1.left + rect1.width() * x1, rect1.bottom);
        // Saves the unclamped split x so the optional marker is drawn at the true progress
        // position rather than the clamped stroke end.
        float v = rect2.right;
        canvas.clipRect(rect2);
        // The filled stroke runs from left plus half a height to the split, kept at least 1px long
        // and inside the right cap limit. Example: split 100 on bar 0 to 200 with height 12 draws
        // from 6 to 100.
        rect2.right = Math.max(rect1.left + 1 + lineGaugeHeight / 2, rect2.right);
        rect2.right = Math.min(rect1.right - lineGaugeHeight / 2, rect2.right);

        canvas.drawLine(rect1.left + lineGaugeHeight / 2, rect2.centerY(), rect2.right, rect2.centerY(), contentPaint);

        canvas.restore();

        rect2.right = v;
        // Both callers in this class pass false, so the marker is drawn only if that changes.
        if (isDrawHighlightMarker) {
            contentPaint.setStrokeWidth(progressHightlightLineWidth);
            canvas.drawLine(rect2.right, rect2.top - progressHightlightLineExcessHeight, rect2.right, rect2.bottom + progressHightlightLineExcessHeight, contentPaint);
        }
        rect2.setEmpty();
    }


    /**
     * Places the bar indicationLineHeight below the top padding. Draws a dashed track from the
     * right end back to the fill edge, then a max marker and label, the progress value below the
     * bar, the filled rectangle and a 1dp line at the fill edge.
     */
    private void drawScaleLineGauge(Canvas canvas) {

        if (dashPathEffect == null) {
            dashPathEffect = new DashPathEffect(new float[]{dashPathONValue, ZMLUtil.dp2px(3)}, 0);
        }
        float phaseX = getAnimatorPhaseValue();

        rect1.left = getPaddingLeft();
        rect1.right = canvas.getWidth() - getPaddingRight();
        rect1.top = getPaddingTop() + indicationLineHeight;
        rect1.bottom = rect1.top + lineGaugeHeight;


        rect2.set(rect1);

        double current = getProgressValue();
        // No clamping is applied. Example: min 0, max 100, progress 40 at phase 0.5 gives 0.2, so
        // the fill ends one fifth of the way across.
        double percent = (current - getMinValue()) / (getMaxValue() - getMinValue());
        percent *= phaseX;
        rect2.right = (float) (rect2.left + rect2.width() * percent);

        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setStrokeWidth(rect1.height());
        contentPaint.setColor(getNonFilledColor());
        //不可填充部分
        mPathBuffer.reset();
        mPathBuffer.moveTo(rect1.right, rect1.centerY());
        mPathBuffer.lineTo(rect2.right, rect1.centerY());
        // The previous path effect is saved and restored, so only the track is dashed.
        PathEffect pathEffect = contentPaint.getPathEffect();
        contentPaint.setPathEffect(dashPathEffect);
        canvas.drawPath(mPathBuffer, contentPaint);
        contentPaint.setPathEffect(pathEffect);

        //最大值所在部分
        int totalHeight = indicationLineHeight + lineGaugeHeight;
        // A horizontal stroke as thick as the label area plus the bar, centred between them. It
        // covers from the top of the label area to the bottom of the bar, forming a vertical
        // marker one dash wide at the right end.
        contentPaint.setStrokeWidth(totalHeight);
        canvas.drawLine(rect1.right, rect1.bottom - totalHeight / 2, rect1.right - dashPathONValue, rect1.bottom - totalHeight / 2, contentPaint);


        valuePaint.setColor(getNonFilledColor());
        valuePaint.setTextSize(getValueLineTextSize());
        ZMLUtil.drawValue(canvas, formatValue(getMaxValue()), rect1.right - ZMLUtil.dp2px(10), rect1.bottom - totalHeight, 1, 0, valuePaint, -1);


        double value;
        //绘制当前进度文本
        valuePaint.setColor(valueTextStyle.getTextColor());
        valuePaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()));
        int descent = (int) (rect1.bottom + spaceBWValueAndGauge);
        // While animating, the shown value is progress times phase truncated to a whole number, so
        // it counts up from 0. Example: progress 80.6 at phase 0.5 shows 40.
        if (animateValues) {
            value = (long) (getProgressValue() * phaseX);//当开启动画执行时，值从0开始增加
        } else {
            value = getProgressValue();
        }
        ZMLUtil.drawValue(canvas, formatValue(value), rect1.centerX(), descent, 0.5f, 0, valuePaint, -1);

        //绘制当前进度矩形
        contentPaint.setStyle(Paint.Style.FILL);
        contentPaint.setColor(getFilledColor());
        canvas.drawRoundRect(rect2, 0, 5.0f, contentPaint);


        int markerLineWidth = ZMLUtil.dp2px(1);
        contentPaint.setStyle(Paint.Style.STROKE);
        contentPaint.setStrokeWidth(markerLineWidth);
        // The edge line extends 3dp above and below the bar.
        float verticalPadding = ZMLUtil.dp2px(3);
        //当前进度值的右边位置线
        canvas.drawLine(rect2.right - markerLineWidth / 2, rect2.top - verticalPadding, rect2.right - markerLineWidth / 2, rect2.bottom + verticalPadding, contentPaint);
    }

    /**
     * Content is centred in the space between the paddings using the last gaugeHeight. Example:
     * measured 200, paddings 10 and 10, gaugeHeight 100 gives offset 40, so top is 50. Top to
     * bottom, the layout is: the target label at top, the bar below the label's line height plus
     * marker overhang and padding, the optional min/max labels under the bar, then the centred
     * progress value.
     */
    private void drawTypeOneLineGauge(Canvas canvas) {

        getAnimatorPhaseValue();
        //gravity center 状态下需要考虑到偏移问题
        int yOffsetDueToCentreGravity = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - gaugeHeight) / 2;
        int top = getPaddingTop() + yOffsetDueToCentreGravity;

        //目标值
        valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, targetValueTextStyle));
        valuePaint.setColor(targetValueTextStyle.getTextColor());
        valuePaint.setTextSize(getTextSizePxFromMap(targetValueTextStyle.getTextSize()));
        rect1.left = getPaddingLeft();
        rect1.right = getMeasuredWidth() - getPaddingRight();
        rect1.top = top + ZMLUtil.getNumericLineHeight(valuePaint) + targetMarkerExcessHeight * 1.5f + targetValueBottomPadding;//1.5为了上面需要绘制目标值标记
        rect1.bottom = rect1.top + lineGaugeHeight;

        // Resetting restores the paint defaults, including clearing any path effect, before the
        // bar stroke settings are applied.
        contentPaint.reset();
        drawLineViewWithProgress(canvas, rect1, false);

        if (isDrawTargetValue()) {
            //绘制标记标志
            float p = (float) ((getTargetValue() - getMinValue()) / (getMaxValue() - getMinValue()));
            // Clamped so the marker stays on the bar. Example: min 0, max 100, target 120 gives
            // 1.2, clamped to 1, so the marker is drawn at the right end.
            p = Math.max(0.0f, Math.min(p, 1.0f));
            contentPaint.reset();
            contentPaint.setStyle(Paint.Style.STROKE);

            contentPaint.setColor(getTargetMarkerColor());
            contentPaint.setStrokeWidth(getTargetMarkerLineWidth());
            contentPaint.setStrokeCap(Paint.Cap.ROUND);
            int _max = (int) (rect1.left + rect1.width() * p);
            _max = (int) Math.max(rect1.left, Math.min(rect1.right, _max));
            canvas.drawLine(_max, rect1.top - targetMarkerExcessHeight, _max, rect1.bottom + targetMarkerExcessHeight, contentPaint);

            //目标值
            ZMLUtil.drawValue(canvas, formatValue(getTargetValue()), _max, top, 0.5f, 0, valuePaint, -1);
        }

        //最大最小值
        float topPadding = valueTopPadding;
        if (isDrawMinMaxValues()) {
            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, minmaxValueTextStyle));
            valuePaint.setColor(minmaxValueTextStyle.getTextColor());
            valuePaint.setTextSize(getTextSizePxFromMap(minmaxValueTextStyle.getTextSize()));
            topPadding = ZMLUtil.getNumericLineHeight(valuePaint);
            ZMLUtil.drawValue(canvas, formatValue(getMinValue()), rect1.left, rect1.bottom + targetMarkerExcessHeight + targetValueBottomPadding, 0, 0, valuePaint, -1);
            ZMLUtil.drawValue(canvas, formatValue(getMaxValue()), rect1.right, rect1.bottom + targetMarkerExcessHeight + targetValueBottomPadding, 1, 0, valuePaint, -1);
        }

        //进度值
        valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, valueTextStyle));
        valuePaint.setColor(valueTextStyle.getTextColor());
        valuePaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()));
        float progressValueTop = rect1.bottom + targetValueBottomPadding + targetMarkerExcessHeight + topPadding;

        ZMLUtil.drawValue(canvas, getProgressValueAsString(getProgressValue()), rect1.centerX(), progressValueTop, 0.5f, 0, valuePaint, -1);
        drawHighlighter(canvas);
    }

    /**
     * Returns an unclamped fraction: above max gives more than 1, below min gives a negative. With
     * max equal to min the double division gives infinity or NaN. Example: min 0, max 200, progress 50 gives
     * 0.25.
     */
    public float getValueProgressInCent() {
        return (float) ((getProgressValue() - getMinValue()) / (getMaxValue() - getMinValue()));
    }

    @Override
    public void setProgressValue(double progressValue) {
        // Compared before calling super, while getProgressValue still returns the old value.
        isNeedUpdateValueString = progressValue != getProgressValue();
        super.setProgressValue(progressValue);
    }

    @Override
    protected int measureGaugeHeight(int measureSpec) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) {
            gaugeHeight = 0;
            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, valueTextStyle));
            valuePaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()));
            float w = ZMLUtil.getNumericLineHeight(valuePaint) + lineGaugeHeight;
            gaugeHeight += w;
            switch (lineGaugeType) {
                case 1:
                    // With the defaults (2dp marker overhang, 3dp target padding) this adds 12dp,
                    // before the target label line and the optional min/max line.
                    gaugeHeight += targetMarkerExcessHeight * 3 + targetValueBottomPadding * 2;
                    valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, targetValueTextStyle));
                    valuePaint.setTextSize(getTextSizePxFromMap(targetValueTextStyle.getTextSize()));
                    w = ZMLUtil.getNumericLineHeight(valuePaint);
                    gaugeHeight += w;
                    if (isDrawMinMaxValues()) {
                        valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, minmaxValueTextStyle));
                        valuePaint.setTextSize(getTextSizePxFromMap(minmaxValueTextStyle.getTextSize()));
                        w = ZMLUtil.getNumericLineHeight(valuePaint);
                        gaugeHeight += w;
                    }
                    gaugeHeight += valueTopPadding;
                    break;
                case 2:
                    // Only the text size changes here, so the type 2 extra line is measured with
                    // the value typeface still set.
                    valuePaint.setTextSize(getValueLineTextSize());
                    w = ZMLUtil.getNumericLineHeight(valuePaint) + spaceBWMarkerLineAndGauge + targetMarkerExcessHeight * 2;
                    gaugeHeight += w;
                    break;
                case 3:
                    gaugeHeight += indicationLineHeight;
                    break;

            }
            int measuredHeight = gaugeHeight + getPaddingTop() + getPaddingBottom();

            int minimumHeight = getSuggestedMinimumHeight();

            if (minimumHeight > measuredHeight) {
                measuredHeight = minimumHeight;
            }
            return measuredHeight;
        }
        // The result is discarded: the call only refreshes gaugeHeight for type 1 centring.
        measureGaugeHeight(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getDefaultSize(getSuggestedMinimumHeight(), measureSpec);
    }

    @Override
    public void setMaxValue(double maxValue) {
        isNeedUpdateValueString = maxValue != getMaxValue();
        super.setMaxValue(maxValue);
    }

    /**
     * 总值的字体大小
     *
     * @param totalValueSpanSize 大小系数0-1.0f
     */
    public void setTotalValueSpanSize(float totalValueSpanSize) {
        // Values outside the open range are silently ignored. For example, 1.0 keeps the previous
        // factor.
        if ((totalValueSpanSize < 1) & (totalValueSpanSize > 0)) {
            this.totalValueSpanSize = totalValueSpanSize;
        }
    }

    public float getTotalValueSpanSize() {
        return totalValueSpanSize;
    }

    /**
     * 总值的字体颜色
     *
     * @param totalValueSpanColor 颜色
     */
    public void setTotalValueSpanColor(int totalValueSpanColor) {
        this.totalValueSpanColor = totalValueSpanColor;
    }

    public int getTotalValueSpanColor() {
        return totalValueSpanColor;
    }

    /**
     * This setter and those below only store the value. A new size is used on the next measure and
     * draw pass.
     */
    public void setLineGaugeHeight(int lineGaugeHeight) {
        this.lineGaugeHeight = lineGaugeHeight;
    }

    public int getLineGaugeHeight() {
        return lineGaugeHeight;
    }


    public void setValueLineTextSize(int indicationTextSize) {
        this.indicationTextSize = indicationTextSize;
    }

    public int getValueLineTextSize() {
        return indicationTextSize;
    }

    public void setValueLineHeight(int indicationLineHeight) {
        this.indicationLineHeight = indicationLineHeight;
    }

    public int getValueLineHeight() {
        return indicationLineHeight;
    }


    /**
     * 绘制当前路径高亮线时候的线条宽度
     *
     * @param progressHightlightLineWidth px
     */
    public void setProgressHightlightLineWidth(int progressHightlightLineWidth) {
        this.progressHightlightLineWidth = progressHightlightLineWidth;
    }

    /**
     * 绘制当前路径高亮线时候的线条上下超出路径高度
     *
     * @param progressHightlightLineExcessHeight px
     */
    public void setProgressHightlightLineExcessHeight(int progressHightlightLineExcessHeight) {
        this.progressHightlightLineExcessHeight = progressHightlightLineExcessHeight;
    }
}
