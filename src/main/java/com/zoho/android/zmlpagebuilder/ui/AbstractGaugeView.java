/*
 * Base view for gauges that holds the range, progress and target values, colors, text styles and
 * an indicator, and leaves height measurement and tap handling to subclasses. It gives them
 * helpers: value formatting, a draw animation that moves animatorPhaseValue from 0 to 1 and
 * redraws each frame, and a tooltip drawn from a highlight text and point. Touches pass through a
 * gesture detector to onSingleTapUpEvent. When focus is lost, the tooltip text is cleared and the
 * view redrawn. Subclasses draw with the shared paints, contentRect and radius.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.GestureDetectorCompat;

import com.github.mikephil.charting.components.TooltipMarker;
import com.zoho.android.zmlpagebuilder.util.TextStyle;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;

import java.text.DecimalFormat;

/**
 * The view is also its own focus listener, registered in init, so losing focus hides the tooltip.
 */
public abstract class AbstractGaugeView extends View implements View.OnFocusChangeListener {

    //Properties
    private int nonFilledColor=Color.parseColor("#f0f0f0");
    private int filledColor=Color.parseColor("#db3236");
    private BaseIndicator indicator;
    /**
     * targetValue starts midway in the default range, (100 + 0) / 2 = 50, and is not recalculated
     * when min or max change later.
     */
    private double minValue =0,maxValue =100,progressValue,targetValue =(maxValue+minValue)/2;
    protected TextStyle valueTextStyle,minmaxValueTextStyle,targetValueTextStyle;
    //target marker line properties
    private int targetMarkerColor=Color.parseColor("#dfdfdf"),targetMarkerLineWidth=ZMLUtil.dp2px(1);
    /**
     * Reused by getValueString for every label, so each call clears it before writing.
     */
    private StringBuilder stringBuilder;
    protected int valueFormatType;
    private boolean useCustomRadius,drawTargetValue,drawMinMaxValues;

    //value drawing
    protected final RectF contentRect=new RectF(0, 0, 0, 0);
    private PointF highlightPoint;
    protected Paint contentPaint;
    protected TextPaint valuePaint,extraTextPaint;
    protected int radius=0;
    /**
     * animatorPhaseValue is 1 outside an animation and runs from 0 to 1 while one plays;
     * arcWidthPercent is kept within (0, 1] by its setter.
     */
    protected float arcWidthPercent=0.3f,animatorPhaseValue=1f;
    protected Context mContext;
    private String displayName;
    private TooltipMarker highlighter;
    private GestureDetectorCompat mGestureDetector;

    /**
     * Null or empty means no tooltip; drawHighlighter and dismissHighlighter both test for this.
     */
    private String highlightValueString;

    //method to be implemented
    protected abstract int measureGaugeHeight(int heightMeasureSpec);
    /**
     * Receives every single tap from the gesture listener, and its result is what onSingleTapUp
     * returns.
     */
    protected abstract boolean onSingleTapUpEvent(MotionEvent e);
    protected boolean animateValues;

    private String progressValueString;
    /**
     * The pattern "0.#" keeps at most one fraction digit and drops a trailing zero, so 4.0 prints
     * as "4".
     */
    private final DecimalFormat decimalFormat=new DecimalFormat("0.#");
    /**
     * Base animation duration in milliseconds, scaled by progress in startDrawAnimation.
     */
    private int animationTime=550;

    public AbstractGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stringBuilder=new StringBuilder();
        contentPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
        animatorPhaseValue =1f;
        arcWidthPercent=0.3f;
        radius=0;
        animateValues =false;
        valueFormatType=0;
        valueTextStyle =new TextStyle();
        minmaxValueTextStyle=new TextStyle();
        targetValueTextStyle=new TextStyle();
        useCustomRadius=false;
        highlightValueString =null;
        highlightPoint =new PointF();
        drawTargetValue=false;
        drawMinMaxValues=false;
        displayName="";
        progressValueString="";
        // Runs last, so the tooltip and listeners are set up after all defaults are in place.
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext=context;
        highlighter=new TooltipMarker(this);
        highlighter.setTextOffsets(10,10,10,6);
        highlighter.setTextSize(13);
        highlighter.setArrowHeight(ZMLUtil.dp2px(8));
        highlighter.setTooltipColor(Color.parseColor("#D0000000"));

        // Focus in touch mode lets a touch give this view focus, so onFocusChange fires when
        // another view takes focus and the tooltip is dismissed.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setOnFocusChangeListener(this);
        mGestureDetector=new GestureDetectorCompat(mContext,mGestureListener);

    }

    public void setArcWidthPercent(float arcWidthPercent) {
        // Zero and negative values are rejected while 1 is allowed; for example, 0.3 is accepted
        // and 1.2 throws.
        if(arcWidthPercent>0&&arcWidthPercent<=1f){
            this.arcWidthPercent=arcWidthPercent;
        }
        else{
            throw new IllegalArgumentException("Arc width must be between 0 and 1 for cirlce progress view");
        }
    }

    public float getArcWidthPercent() {
        return arcWidthPercent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //The height of the view is measured by the subclass
        int gaugeHeight=measureGaugeHeight(heightMeasureSpec);
        // Width follows the parent's spec with default sizing; height comes only from the
        // subclass.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),widthMeasureSpec),gaugeHeight);
    }

    public void animateValue(){
        // Below Lollipop no animation starts, and animatorPhaseValue keeps its current value.
        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            startDrawAnimation();
        }
    }

    protected void startDrawAnimation(){

        // Progress as a fraction of max, clamped to [0, 1]; for example, 80 of 100 gives 0.8.
        // minValue is not part of this ratio.
        float progressAsPercentOfMax=Math.max(0f,Math.min(1f, (float) (getProgressValue()/getMaxValue())));
        long duration;

        // Above 0.6 the duration grows with progress: 0.8 gives 550 * 0.8 = 440 ms. Lower bands
        // use fixed shares: 0.5 gives 330 ms and 0.1 gives 247 ms.
        if(progressAsPercentOfMax >0.6f){
            duration=(long)(animationTime*progressAsPercentOfMax);   // Animation time = total animation duration * progress percentage
        }
        else if(progressAsPercentOfMax >0.45f){
            duration=(long)(animationTime*0.6);
        }
        else if(progressAsPercentOfMax >0.3f){
            duration=(long)(animationTime*0.55);
        }
        else if(progressAsPercentOfMax >0.15f){
            duration=(long)(animationTime*0.5);
        }
        else{
            duration=(long)(animationTime*0.45);
        }

        // The property name is resolved by reflection to setAnimatorPhaseValue, so renaming that
        // setter stops the animation from changing the value.
        ObjectAnimator animator=ObjectAnimator.ofFloat(this, "animatorPhaseValue",0f, 1f);
        animator.setInterpolator(new AccelerateInterpolator(1.5f));
        animator.setDuration(duration);  // Set animation duration
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame needs a redraw for the new phase to appear.
                invalidate();
            }
        });
        animator.start();
    }

    public void setCornerRadius(final int cornerRadius){

        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            // A positive radius installs a clipping outline; zero or less falls back to the plain
            // bounds outline.
            if(cornerRadius>0){
                ViewOutlineProvider viewOutlineProvider=new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // A radius of exactly half the width on a square view gives a circle, for
                        // example 50 on a 100x100 view; other radii round the corners.
                        if(cornerRadius==getWidth()/2&&getWidth()==getHeight()) {
                            outline.setOval(0, 0, view.getWidth(), view.getHeight());   //Oval outline
                        }else if(cornerRadius>0) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);     //Radius outline
                        }else{
                            outline.setRect(0,0,view.getWidth(),view.getHeight());   //Default
                        }
                    }
                };
                setClipToOutline(true);
                setOutlineProvider(viewOutlineProvider);
            }else{
                setOutlineProvider(ViewOutlineProvider.BOUNDS);
            }
        }

    }

    /**
     * Whole numbers print without decimals and others with two. Type 100 appends "%", so 42 gives
     * "42%". Type 1000 divides by a thousand, keeps two decimals and appends "k", so 1500 gives
     * "1.50k". With any other type, 2.5 gives "2.50". String.format without a locale uses the
     * device's default decimal separator.
     */
    public String formatValue(double value){

        // 100 formats as percentage, 1000 divides by a thousand
        if (value == (long) value) {
            if (valueFormatType == 100) {
                return String.format("%d", (long) value) + "%";
            } else if (valueFormatType == 1000) {
                return String.format("%.2f", value / 1000) + "k";
            } else {
                return String.format("%d", (long) value);
            }
        } else {
            if (valueFormatType == 100) {
                return String.format("%.2f", value) + "%";
            } else if (valueFormatType == 1000) {
                return String.format("%.2f", value / 1000) + "k";
            } else {
                return String.format("%.2f", value);
            }
        }
    }

    public int getNonFilledColor() {
        return nonFilledColor;
    }

    public void setNonFilledColor(int nonFilledColor) {
        this.nonFilledColor = nonFilledColor;
    }

    public int getFilledColor() {
        return filledColor;
    }

    public void setFilledColor(int filledColor) {
        this.filledColor = filledColor;
    }

    public void setIndicator(BaseIndicator indicator) {
        this.indicator = indicator;
    }

    public BaseIndicator getIndicator() {
        return indicator;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgressValue(double progressValue) {
        this.progressValue = progressValue;
    }

    public double getProgressValue(){
        return  progressValue;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public void setAnimatorPhaseValue(float animatorPhaseValue){
        this.animatorPhaseValue=animatorPhaseValue;
    }

    public float getAnimatorPhaseValue(){
        return this.animatorPhaseValue;
    }

    public void setAnimateValues(boolean animateValues) {
        this.animateValues = animateValues;
    }

    public void setValueFormatType(int valueFormatType) {
        this.valueFormatType = valueFormatType;
    }

    public int getValueFormatType() {
        return valueFormatType;
    }

    public TextStyle getValueTextStyle() {
        return valueTextStyle;
    }

    public void setValueTextStyle(TextStyle valueTextStyle) {
        this.valueTextStyle = valueTextStyle;
    }

    public TextStyle getMinmaxValueTextStyle() {
        return minmaxValueTextStyle;
    }

    public void setMinmaxValueTextStyle(TextStyle minmaxValueTextStyle) {
        this.minmaxValueTextStyle = minmaxValueTextStyle;
    }

    public TextStyle getTargetValueTextStyle() {
        return targetValueTextStyle;
    }

    public void setTargetValueTextStyle(TextStyle targetValueTextStyle) {
        this.targetValueTextStyle = targetValueTextStyle;
    }

    protected int getTextSizePxFromMap(String textSize){
        return ZMLUtil.dp2px(ZMLUtil.getTextSizeFromEnum(textSize));
    }

    public void setTargetMarkerColor(int targetMarkerColor) {
        this.targetMarkerColor = targetMarkerColor;
    }

    public int getTargetMarkerColor() {
        return targetMarkerColor;
    }

    public void setTargetMarkerLineWidth(int targetMarkerLineWidth) {
        this.targetMarkerLineWidth = targetMarkerLineWidth;
    }

    public int getTargetMarkerLineWidth() {
        return targetMarkerLineWidth;
    }

    public void setDrawTargetValue(boolean drawTargetValue) {
        this.drawTargetValue = drawTargetValue;
    }

    public boolean isDrawTargetValue() {
        return drawTargetValue;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDrawMinMaxValues(boolean drawMinMaxValues) {
        this.drawMinMaxValues = drawMinMaxValues;
    }

    public boolean isDrawMinMaxValues() {
        return drawMinMaxValues;
    }

    protected void setHighlightValueString(String highlightValueString){
        this.highlightValueString=highlightValueString;
    }

    protected void setHighlightPoint(float x,float y){
        // The same PointF is updated in place instead of being replaced.
        this.highlightPoint.x=x;
        this.highlightPoint.y=y;
    }

    protected void drawHighlighter(Canvas canvas){

        // Nothing is drawn unless tooltip text is set. The tooltip gets that text and is drawn at
        // highlightPoint, so subclasses must call this from their drawing code.
        if(!TextUtils.isEmpty(highlightValueString)&&highlighter!=null){
            // Set text for highlighter
            highlighter.setTooltipText(highlightValueString);
            highlighter.refreshContent(null,null);
            highlighter.draw(canvas,highlightPoint.x,highlightPoint.y);
        }
    }

    protected String getHighlightValueString(){
        return this.highlightValueString;
    }

    /**
     *
     * @param valueToSet y value of current selected item
     * @param showDisplayName whether the label is the display name instead of "Range"
     * @return Appended string containing label and the trimmed value
     */
    protected String getValueString(Double valueToSet,boolean showDisplayName){
        // Cleared first because the builder is shared across calls.
        stringBuilder.setLength(0);
        // The label is either the display name or the fixed word "Range", as in "Sales : 12.5".
        if(showDisplayName){
            stringBuilder.append(displayName);
            stringBuilder.append(" : ");
        }else{
            stringBuilder.append("Range : ");
        }
        stringBuilder.append(getTrimmedDoubleValue(valueToSet));
        return stringBuilder.toString();
    }

    /**
     *
     * @return String of the {@link Double} object by trimming the decimal
     */
    protected String getTrimmedDoubleValue(double toTrim){

        // Rounds twice: first to two decimals, then the format keeps at most one, so 2.456 becomes
        // 2.46 and then "2.5".
        String value=decimalFormat.format(getRoundedDoubleValue(toTrim,2));
        return value;
    }

    private double getRoundedDoubleValue(double value, int decimalPlace) {
        // With 2 places the multiplier is 100: 3.14159 * 100 = 314.159 rounds to 314, and 314 /
        // 100 gives 3.14.
        int multiplier = (int) Math.pow(10, decimalPlace);
        return (double) Math.round(value * multiplier) / multiplier;
    }

    /**
     * GestureDetector.SimpleOnGestureListener listener for single tap events
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener=new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returned so the detector reports whether the subclass handled the tap.
            final boolean isTapMarker=AbstractGaugeView.this.onSingleTapUpEvent(e);
            return isTapMarker;
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the down event and the rest of the gesture coming
        // to this view, which the detector needs in order to recognise a tap.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus matters; gaining focus does nothing.
        if(!hasFocus){
            dismissHighlighter();
        }
    }

    /**
     * Removes the highlighter
     */
    protected void dismissHighlighter(){
        // The redraw happens only if a tooltip was showing; clearing the text keeps the next draw
        // from painting it.
        if(!TextUtils.isEmpty(highlightValueString)) {
            setHighlightValueString(null);
            invalidate();
        }
    }

    public void setProgressValueString(String valueString){
        this.progressValueString=valueString;
    }

    public String getProgressValueString(){
        return this.progressValueString;
    }

    protected String getProgressValueAsString(double progressValue){
        // An explicit string takes priority over numeric formatting; null or empty falls back to
        // the trimmed number, so 7.0 gives "7".
        if(!TextUtils.isEmpty(progressValueString)){
            return progressValueString;
        }
        return getTrimmedDoubleValue(progressValue);
    }

    /**
     * Change the animation duration. Default value is 550
     * @param milliseconds the duration in milliseconds
     */
    protected void setAnimationTime(int milliseconds){
        // Not checked here; it affects only animations started afterwards, and a negative value
        // makes ObjectAnimator.setDuration throw when the next animation starts.
        animationTime=milliseconds;
    }

}
