/*
 * Draws a progress gauge in one of two shapes chosen by barType. A "curved" gauge is an arc whose
 * progress values are sweep angles in degrees. A "straight" gauge is a horizontal bar whose
 * currentProgress is read as a percentage. initialize prepares four paints, and the setters fill
 * in sizes, colors and values, overriding some paint widths. onMeasure and onDraw both branch on
 * barType, so setBarType must be called before the view is measured or drawn. None of the setters
 * invalidates the view, so new values appear only on its next draw.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CustomProgressView extends View {

    private Paint outerPaint, innerPaint, markerPaint, markerTextPaint;
    private int maxProgress;
    private int currentProgress;
    private int innerColor;
    private int outerColor;
    /**
     * Pixels for 10dp, computed once in initialize from the display density.
     */
    private int dpVal10;
    /**
     * In pixels, default 0; both shapes are inset by twice this value on each side.
     */
    private int paddingVal;
    private String barType;
    /**
     * Raw pixel thickness; setBarHeight applies it as the stroke width of both bar paints, and
     * onMeasure uses it for the straight bar's height.
     */
    private int barHeight;
    private int markerLineWidth;
    private Context context;

    public CustomProgressView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    /**
     * The bar strokes stay 30dp wide until setBarHeight replaces them. Marker strokes use dpVal10
     * / 3 in integer division, e.g. dpVal10 20 gives 6 px.
     */
    private void initialize() {
        dpVal10 = getDPValue("10");
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(dpVal10 * 3);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(dpVal10 * 3);
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setStrokeWidth(dpVal10 / 3);
        markerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerTextPaint.setStyle(Paint.Style.FILL);
        markerTextPaint.setStrokeWidth(dpVal10 / 3);
        markerTextPaint.setTextSize(dpVal10);
        markerTextPaint.setTextAlign(Paint.Align.CENTER);
        markerLineWidth = dpVal10;
    }

    /**
     * Point on a circle of the given radius centered in the view, with the angle in degrees
     * measured clockwise on screen from the positive x axis; width / 2 is integer division.
     * Example: width 400, radius 110, angle 0 gives 310.
     */
    private double getAngleX(int radius, int width, int angles) {
        return ((width / 2) + (radius * Math.cos((angles * Math.PI) / 180)));
    }

    private double getAngleY(int radius, int height, int angles) {
        return ((height / 2) + (radius * Math.sin((angles * Math.PI) / 180)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = canvas.getWidth();
        int viewHeight = canvas.getHeight();
        if (barType.equals("curved")) {
            // Example: a 400x400 view with paddingVal 20 and dpVal10 20. The oval spans 40..360,
            // markerTextSpace is (400 - 80) / 2 = 160 and markerTextSpace1 is 160 - 50 = 110, so
            // labels sit 110 px from the center, inside the thick stroke.
            int markerTextSpace = (viewWidth - (paddingVal * 4)) / 2;
            int markerTextSpace1 = markerTextSpace - ((int) (dpVal10 * 2.5));
            RectF randomOval = new RectF(paddingVal * 2, paddingVal * 2, viewWidth - (paddingVal * 2), viewHeight - (paddingVal * 2));
            // Both arcs start at 180 degrees (the left side) and sweep clockwise; the inner arc is
            // drawn second so it covers the track.
            canvas.drawArc(randomOval, 180, maxProgress, false, outerPaint);
            canvas.drawArc(randomOval, 180, currentProgress, false, innerPaint);
            // Subtracting from the view size mirrors the circle point through the center, which
            // adds 180 degrees so labels line up with arcs that start on the left. In the example,
            // angle 0 gives x = 400 - 310 = 90 and y = 400 - 200 = 200.
            canvas.drawText("0", viewWidth - ((int) getAngleX(markerTextSpace1, viewWidth, 0)), viewHeight - ((int) getAngleY(markerTextSpace1, viewHeight, 0)), markerTextPaint);
            canvas.drawText(String.valueOf(maxProgress), viewWidth - ((int) getAngleX(markerTextSpace1, viewWidth, maxProgress)), viewHeight - ((int) getAngleY(markerTextSpace1, viewHeight, maxProgress)), markerTextPaint);
            canvas.drawText(String.valueOf(currentProgress), viewWidth - ((int) getAngleX(markerTextSpace1, viewWidth, currentProgress)), viewHeight - ((int) getAngleY(markerTextSpace1, viewHeight, currentProgress)), markerTextPaint);
            // The tick is a short horizontal line across the arc's left edge, rotated by
            // currentProgress around the center so it lands at the progress angle. It must come
            // after the labels because the canvas stays rotated for everything drawn later.
            canvas.rotate(currentProgress, viewWidth / 2, viewHeight / 2);
            canvas.drawLine(paddingVal * 2 + markerLineWidth, viewHeight / 2, paddingVal * 2 - markerLineWidth, viewHeight / 2, markerPaint);
        } else if (barType.equals("straight")) {
            // Vertical center of the bar, taken from barHeight and paddingVal rather than from the
            // view height.
            int viewHeight2 = (barHeight / 2) + paddingVal;
            canvas.drawLine(paddingVal * 2, viewHeight2, viewWidth - (paddingVal * 2), viewHeight2, outerPaint);
            // Maps currentProgress 0..100 onto the inset track and ignores maxProgress. Example:
            // width 400, paddingVal 20 and progress 25 give 40 + 320 * 0.25 = 120.
            int progressEndX = (int) (paddingVal * 2 + (((viewWidth - (paddingVal * 4)) * (currentProgress / (float) 100))));
            // Labels share a baseline dpVal10 above the bottom edge, in the room onMeasure adds
            // below the bar.
            canvas.drawText("0", paddingVal * 2, viewHeight - dpVal10, markerTextPaint);
            canvas.drawText(String.valueOf(currentProgress), progressEndX, viewHeight - dpVal10, markerTextPaint);
            canvas.drawText("100", viewWidth - (paddingVal * 2), viewHeight - dpVal10, markerTextPaint);
            canvas.drawLine(paddingVal * 2, viewHeight2, progressEndX, viewHeight2, innerPaint);
            canvas.drawLine(progressEndX, viewHeight2 + markerLineWidth, progressEndX, viewHeight2 - markerLineWidth, markerPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The curved gauge is forced to an exact 200dp square. The straight one is 200dp wide and
        // tall enough for the bar, padding and 20dp of labels. Any other barType keeps the
        // parent's specs.
        if (barType.equals("curved")) {
            int width = getDPValue("200");
            int height = getDPValue("200");
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else if (barType.equals("straight")) {
            int width = getDPValue("200");
            int height = barHeight + (paddingVal * 2) + (dpVal10 * 2);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Removes every character except digits and dots, parses the rest and scales it by screen
     * density, truncating to int; e.g. "10" at density 2.75 gives 27. Input with no parsable
     * number logs the exception and returns 0.
     */
    private int getDPValue(String val) {
        try {
            return (int) (Double.parseDouble(val.replaceAll("[^\\d.]", "")) * getResources().getDisplayMetrics().density);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public int getInnerColor() {
        return innerColor;
    }

    /**
     * One color serves the filled bar, the tick and all labels; the track color comes from
     * setOuterColor.
     */
    public void setInnerColor(int innerColor) {
        this.innerColor = innerColor;
        innerPaint.setColor(innerColor);
        markerTextPaint.setColor(innerColor);
        markerPaint.setColor(innerColor);
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        innerPaint.setStrokeWidth(barHeight);
        outerPaint.setStrokeWidth(barHeight);
    }

    public int getOuterColor() {
        return outerColor;
    }

    public void setOuterColor(int outerColor) {
        this.outerColor = outerColor;
        outerPaint.setColor(outerColor);
    }

    public String getBarType() {
        return barType;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getPaddingVal() {
        return paddingVal;
    }

    public void setPaddingVal(int paddingVal) {
        this.paddingVal = paddingVal;
    }
}
