/*
 * Draws a gauge as an arc of a circle and reports values for taps on it. onSizeChanged fits the
 * circle's bounding square (contentRect) and radius into the view, leaving room below for the
 * min/max and value labels. onDraw, drawValues and the tap handler all read those two fields, so
 * drawing and hit-testing assume sizing has run. Angles follow the Canvas convention of degrees
 * clockwise from the positive x axis, so 270 is straight up. Types 1, 2 and 4 draw a filled arc
 * and a non-filled remainder, type 3 draws coloured range segments with a progress band inside
 * them, and setGaugeType loads each type's angles and label presets.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.GaugeRange;

import java.util.List;

public class CircleGaugeView extends AbstractGaugeView {

    /**
     * Start and end of the sweep in Canvas degrees; the defaults 180 to 360 give the upper half
     * circle. The end may pass 360 (presets use 385 and 450) so that end minus start is always the
     * sweep.
     */
    private float gaugeStartAngle = 180;
    private float gaugeEndAngle = 360;
    /**
     * Gap in degrees between the end of the filled arc and the start of the non-filled arc in
     * drawSimpleCircleGauge.
     */
    private float sliceSpaceInAngle = 0F;

    private float transparentArcWidth = 0F;


    /**
     * Height in pixels, before padding, that measureGaugeHeight asks for; setGaugeType sets it to
     * 160dp for each of its four presets.
     */
    private int suggestedGaugeHeight = ZMLUtil.dp2px(200);

    /**
     * Thickness of the outer ring that holds the range colours in type 3; the progress band fills
     * the rest of the arc width inside it.
     */
    private int rangeLineHeight = ZMLUtil.dp2px(5);


    private int targetLineExcessHeight = ZMLUtil.dp2px(12);
    private int valueTopPadding = ZMLUtil.dp2px(2);
    private int minMaxValueTopPadding = ZMLUtil.dp2px(5);

    // 1: value hidden, 2: value centered in the gauge, 3: value below the min/max labels
    private int valueGravity = 3;
    private int gaugeType = 1;

    /**
     * Scratch path shared by drawArc and the target marker in drawValues; each user resets it
     * first.
     */
    private Path mPathBuffer=new Path();

    private Paint linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Scratch rectangles and points reused by the drawing and hit-test code; their contents only
     * hold for the method that just filled them.
     */
    private RectF rect1=new RectF();
    private RectF rect2=new RectF();

    private Point point1=new Point();
    private Point point2=new Point();

    private PointF pointF= new PointF();

    /**
     * Range segments for type 3, each giving a percentage of the sweep and a colour; null or empty
     * means type 3 draws nothing.
     */
    private List<GaugeRange> ranges;
    private int innerTouchRadius=0,outerTouchRadius=0;
    private boolean isTouchEventOnGauge =false;

    public CircleGaugeView(Context context) {
        this(context, null);
    }

    public CircleGaugeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Dashed stroke, 5dp on and 5dp off, used for the target marker line; drawValues drops the
        // dash for type 3.
        linePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setPathEffect(new DashPathEffect(new float[]{ZMLUtil.dp2px(5),ZMLUtil.dp2px(5)},0));
        linePaint.setStrokeWidth(ZMLUtil.dp2px(1.5f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout uses at most 225dp of the height and centres that band vertically in the
        // view.
        int newHeight = Math.min(h, ZMLUtil.dp2px(225));

        // The sines give how far the arc's end points reach below the centre as a fraction of the
        // radius; for sweeps that pass through the top (270), as every preset does, the arc's
        // height is (1 + the larger sine) * radius.
        float startAngleSin = (float) Math.sin(Math.toRadians(getGaugeStartAngle()));
        float endAngleSin = (float) Math.sin(Math.toRadians(getGaugeEndAngle()));

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // Height reserved under the arc for label rows, matching the stacking in drawValues: the
        // min/max row, then the value row when valueGravity is 3.
        int topLabelLimit = 0;
        //reserve space for the value
        if (valueGravity == 3) {
            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, valueTextStyle));
            valuePaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()));
            topLabelLimit += ZMLUtil.getNumericLineHeight(valuePaint);
            topLabelLimit += valueTopPadding;
        }
        //reserve space for min/max
        if (isDrawMinMaxValues()) {
            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, minmaxValueTextStyle));
            valuePaint.setTextSize(getTextSizePxFromMap(minmaxValueTextStyle.getTextSize()));
            topLabelLimit += ZMLUtil.getNumericLineHeight(valuePaint);
            topLabelLimit += minMaxValueTopPadding;
        }

        int contentRectWidthLimit = w - paddingLeft - paddingRight;
        int contentRectHeightLimit = newHeight - getPaddingTop() - getPaddingBottom() - topLabelLimit;
        // Radius is the largest that fits both ways. Example for type 2: both sines are sin 25° ≈
        // 0.423, so a 200px high, 400px wide area gives 200 / 1.423 ≈ 140. For type 1 the sines
        // are about 0, so a 200px high, 300px wide area gives 200 from the height, capped to 150
        // by half the width.
        int mSliceRadius = (int) (Math.min(contentRectHeightLimit, contentRectWidthLimit) / (1 + Math.max(startAngleSin, endAngleSin)));
        radius = (int) Math.min(mSliceRadius, contentRectWidthLimit / 2f);
        float redijustedRectHeight = (1 + Math.max(startAngleSin, endAngleSin)) * radius;
        float locatedPos = 0 + topLabelLimit + redijustedRectHeight;

        // Top is placed so the arc plus the label rows (locatedPos) sit centred in the capped
        // height band; the rectangle is the full circle's bounding square, of which only the swept
        // part is drawn, and arcs are clipped to it.
        contentRect.top =
                getPaddingTop() +
                        (h - newHeight) / 2 +
                        (newHeight - getPaddingTop() - getPaddingBottom() - locatedPos) / 2f;
        contentRect.bottom = contentRect.top + radius * 2;
        contentRect.left = paddingLeft + contentRectWidthLimit / 2 - radius;
        contentRect.right = contentRect.left + radius * 2;

        // When a target label is shown, the circle shrinks by how far the label would rise past
        // half the top padding, scaled like the radius, and stays centred by insetting contentRect
        // equally on all sides. getTopOffsetForTargetValue reads radius and contentRect, so it
        // must run after they are set above.
        if(this.isDrawTargetValue()){
            int topOffset= (int) (getTopOffsetForTargetValue() / (1 + Math.max(startAngleSin, endAngleSin)));
            radius-=topOffset;
            contentRect.inset(topOffset,topOffset);
        }

    }

    /**
     * Estimates how far the target label's top would rise above half the top padding, in pixels,
     * or 0 if it stays below. It uses the vertical offset rule of drawValues: from the outer point
     * at the target angle, up by half the line height times (1 - sin) plus 4dp times sin. Example
     * at 270°: sin is -1, so the label top is a full line height plus 4dp above the point.
     */
    private int getTopOffsetForTargetValue() {
        if(!isDrawTargetValue()){
            return 0;
        }
        // Target angle is linear in value: start + sweep * (target - min) / (max - min); with
        // 180..360, min 0, max 100 and target 75 this gives 315.
        float angle = getGaugeStartAngle() + (float) (getAngleDiff() * ((getTargetValue() - getMinValue()) / (getMaxValue() - getMinValue())));

        getPointsOnCircleInRect(point1,this.contentRect,angle,this.radius);

        // Changes the shared valuePaint; later users set their own typeface and size before
        // measuring.
        valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, targetValueTextStyle));
        valuePaint.setTextSize(getTextSizePxFromMap(getTargetValueTextStyle().getTextSize()));

        int beforeApply=ZMLUtil.dp2px(6f);
        int afterApply=ZMLUtil.dp2px(4f);

        float timeTextHeight=ZMLUtil.getLineHeight(valuePaint);
        float aIndex= (float) Math.cos(Math.toRadians(angle)),
                bIndex= (float) Math.sin(Math.toRadians(angle));

        float newY=(int) ((point1.y)-(timeTextHeight/2)*(1-bIndex)+(afterApply*bIndex));
        if(newY<getPaddingTop()*0.5f){
            return (int) ((getPaddingTop()*0.5f)-newY);
        }else {
            return 0;
        }
    }


    /**
     * Hit-tests a tap against the ring between the inner edge radius * (1 - arcWidthPercent) and
     * 10dp beyond the outer edge, then against the swept angles. A hit stores a highlight string
     * and point and redraws; a miss outside the ring dismisses the highlighter, while a tap inside
     * the ring but outside the swept angles just returns false.
     */
    @Override
    protected boolean onSingleTapUpEvent(MotionEvent ev) {
        if(!hasFocus()){
            requestFocus();
        }

        float triggeringX=ev.getX();
        float triggeringY=ev.getY();

        double distance=findDistance(contentRect.centerX(),contentRect.centerY(),triggeringX,triggeringY);

        if(distance<=getMaxRadiusToHandleTouch() && distance>=(radius*(1-arcWidthPercent))){
            double angleFromArcCenter=findAngleFromArcCenter(triggeringX,triggeringY);
            // Angles below 90 get 360 added so they compare against ends past 360. Example: a tap
            // at 20 becomes 380, which lies inside 155..385.
            if(angleFromArcCenter>=0 && angleFromArcCenter<90){
                angleFromArcCenter+=360;
            }
            if(angleFromArcCenter>=getGaugeStartAngle() && angleFromArcCenter<=getGaugeEndAngle()){
                requestFocus();
                this.point1.set((int) triggeringX, (int) triggeringY);
                // point1 is passed so the callee can move it onto the arc; the moved point becomes
                // the highlight anchor.
                String pos= findHighlightPositionAndGetHighlightString(point1, angleFromArcCenter,distance);
                setHighlightValueString(pos);
                setHighlightPoint(this.point1.x,this.point1.y);
                invalidate();
                return true;
            }
        }else {
            dismissHighlighter();
        }

        return false;
    }

    /**
     * Returns the tap's angle about the circle centre in Canvas degrees within [0, 360). atan2
     * gets (dx, dy with y pointing up), which measures clockwise from straight up, and subtracting
     * 90 moves the zero to the positive x axis. Example: a tap straight above the centre gives
     * atan2(0, +) = 0, then -90, then 270.
     */
    private double findAngleFromArcCenter(float x, float y) {
        float xcord = (x - contentRect.centerX()) - radius + radius;
        float ycord = contentRect.centerY() - y;

        double arctangent = Math.atan2(xcord , ycord);
        double angle = Math.toDegrees(arctangent)-90;

        //0-360 (instead of 0-180 and -180 to -1)
        return angle<0?angle+360:angle;
    }

    /**
     * Outer touch limit: 10dp of slack past the arc so taps just outside the edge still hit.
     */
    private float getMaxRadiusToHandleTouch() {
        return  radius+ZMLUtil.dp2px(10);
    }

    /**
     * value is the tap angle, already shifted past 360 where needed, and distance its distance
     * from the centre. For types 1, 2 and 4 the point moves to the middle of the band and the
     * string is the progress value for taps on the filled part, or the max value beyond it.
     * Example: type 1, min 0, max 100, progress 25 puts the fill edge at 180 + 180 * 0.25 = 225,
     * so a tap at 240 shows the max.
     */
    private String findHighlightPositionAndGetHighlightString(Point point, double value,double distance) {
        if (!(value >= getGaugeStartAngle() && value <= getGaugeEndAngle())) {
            return null;
        }
        float currentValueAngle = getGaugeStartAngle() + getAngleDiff() * getProgressValueFactor();
        switch (gaugeType) {
            case 1:
            case 2:
                // Re-derives the angle from the point itself, giving 0..360; cos and sin ignore
                // the 360 shift, so the snapped point is the same.
                getPointsOnCircleInRect(point,contentRect,(float) findAngleFromArcCenter(point.x,point.y),radius-radius *arcWidthPercent*0.5f);
                if(value>currentValueAngle){
                    return getValueString(getMaxValue(),false);
                }else {
                    return getValueString(getProgressValue(),true);
                }
            case 3:
                // Type 3: taps in the outer 40% of the band width test the range segments; inner
                // taps test the progress band.
                if(distance>=radius-radius*arcWidthPercent*0.4f ){
                    float angleHighlighted = getGaugeStartAngle();
                    boolean hasFindSection = false;
                    double sum=0;
                    if (ranges == null) {
                        return null;
                    }
                    // Walks the segments, adding up each one's angle and its share of getMaxValue,
                    // and stops at the segment whose (start, end] holds the tap. Example: ranges
                    // 30, 50, 20 with max 200 and a tap in the second segment give sum 60 + 100 =
                    // 160.
                    for (GaugeRange range : ranges) {
                        float angle = range.getRange() / 100F * getAngleDiff();
                        sum+=(range.getRange() / 100F)*getMaxValue();
                        if (angleHighlighted < value && angleHighlighted + angle >= value) {
                            hasFindSection = true;
                            break;
                        }
                        angleHighlighted += angle;
                    }
                    if (!hasFindSection) {
                        return null;
                    }
                    // Snaps the point to the middle of the outer range ring.
                    getPointsOnCircleInRect(point,contentRect,(float) findAngleFromArcCenter(point.x,point.y),radius-rangeLineHeight/2);
                    return getValueString(sum,false);

                }else {
                    // Inner band: only taps on the drawn progress sweep get a value.
                    if(currentValueAngle >= value){
                        return getValueString(getProgressValue(),true);
                    }else{
                        return null;
                    }
                }
            case 4:
                getPointsOnCircleInRect(point,contentRect,(float) findAngleFromArcCenter(point.x,point.y),radius-radius *arcWidthPercent *0.5f);
                if(value>currentValueAngle){
                    return getValueString(getMaxValue(),false);
                }else {
                    return getValueString(getProgressValue(),true);
                }
        }
        return null;
    }

    private float getAngleDiff() {
        return getGaugeEndAngle() - getGaugeStartAngle();
    }

    private double findDistance(float centerX,float centerY,float x,float y){
        return Math.sqrt(Math.pow(y-centerY,2)+Math.pow(x-centerX,2));
    }

    /**
     * Picks the renderer by gaugeType; type 3 with no ranges, and any type value outside 1 to 4,
     * draws nothing, not even labels.
     */
    @Override
    public void onDraw(Canvas canvas) {
        switch (gaugeType) {
            case 1:
            case 2:
                drawSimpleCircleGauge(canvas);
                break;
            case 4:
                drawSimpleCircleGauge(canvas);
                break;
            case 3:
                if(ranges!=null && ranges.size()>0){
                    drawCircleGaugeWithRanges(canvas);
                }
                break;
        }
    }

    /**
     * Type 3 layout: an outer ring rangeLineHeight thick holding each range in its colour, then an
     * inner band out to the full arc width showing progress in the colour of the range the
     * progress value falls in. Arcs are clipped to contentRect, while labels and the highlighter
     * come after restore so they can extend outside it.
     */
    private void drawCircleGaugeWithRanges(Canvas canvas) {
        canvas.save();
        canvas.clipRect(contentRect);

        float animatorPhaseValue = getAnimatorPhaseValue();
        float totalAngleToDraw=getGaugeEndAngle()-getGaugeStartAngle();


        float stroke=rangeLineHeight;

        rect1.set(contentRect.left+stroke,contentRect.top+stroke,contentRect.right-stroke,contentRect.bottom-stroke);

        float arcStartAngle = getGaugeStartAngle();
        float currentValueAngle = getGaugeStartAngle() + totalAngleToDraw * getProgressValueFactor();

        // Stays the first range's colour when the progress angle lies in no segment, for example
        // exactly at the start angle, since each segment's test excludes its start.
        int arcColor=ranges.get(0).getColor();

        for (GaugeRange range : ranges) {
            // Each range value is a percentage of the sweep; ranges not adding up to 100 leave
            // part of the sweep uncovered or extend beyond the end angle.
            float angle = range.getRange() / 100F * totalAngleToDraw;
            drawArc(canvas,contentPaint,range.getColor(),arcStartAngle,angle,contentRect,rect1);
            if(currentValueAngle>arcStartAngle && currentValueAngle<=arcStartAngle+angle){
                arcColor=range.getColor();
            }
            arcStartAngle += angle;
        }

        // Inner band thickness: the full band width radius * arcWidthPercent minus the outer ring
        // already used.
        stroke=(int) (radius *arcWidthPercent)-rangeLineHeight;

        rect2.set(rect1.left+stroke,rect1.top+stroke,rect1.right-stroke,rect1.bottom-stroke);

        // Progress sweep grows with the animation phase and is capped so it never passes the end
        // angle.
        float animatedSweep= getProgressValueFactor()*totalAngleToDraw*animatorPhaseValue;
        animatedSweep=getGaugeStartAngle()+animatedSweep>getGaugeEndAngle()?(getGaugeEndAngle()-getGaugeStartAngle()):animatedSweep;

        drawArc(canvas,contentPaint, ZMLUtil.setAlphaToColor(arcColor,100),getGaugeStartAngle(),animatedSweep,rect1,rect2);

        canvas.restore();

        drawValues(canvas);

        drawHighlighter(canvas);
    }


    /**
     * Types 1, 2 and 4: a filled arc from the start angle over the progress sweep, then after
     * sliceSpaceInAngle a non-filled arc to the end angle, both as bands radius * arcWidthPercent
     * wide. Example: type 1, factor 0.25, phase 1, no gap gives filled 180 to 225 and non-filled
     * from 225 sweeping 135. The indicator, if set, points at the end of the filled sweep.
     */
    private void drawSimpleCircleGauge(Canvas canvas) {
        float animatorPhaseValue = getAnimatorPhaseValue();
		float totalAngleToDraw=getGaugeEndAngle()-getGaugeStartAngle();

        // create gauge paints
        int stroke= (int) (radius *arcWidthPercent);

        rect1.set(contentRect.left+stroke,contentRect.top+stroke,contentRect.right-stroke,contentRect.bottom-stroke);

        canvas.save();
        canvas.clipRect(contentRect);
        // Clamped to [0, sweep], so an animation phase above 1 cannot draw past either end.
        float recalculatedAngle=Math.max(0,Math.min(getProgressValueFactor() * totalAngleToDraw * animatorPhaseValue, getAngleDiff()));

        float arcStartAngle = getGaugeStartAngle();
        drawArc(canvas, contentPaint, getFilledColor(), arcStartAngle, recalculatedAngle, contentRect,rect1);
        float newArcStartAngle = arcStartAngle + (getSliceSpaceInAngle() + recalculatedAngle);

        float newArcEndAngle=getGaugeEndAngle() - newArcStartAngle;
        // No non-filled arc when the fill plus the gap reaches the end angle.
        if(newArcEndAngle>0){
            drawArc(canvas, contentPaint, getNonFilledColor(), newArcStartAngle, newArcEndAngle, contentRect,rect1);
        }
        canvas.restore();

        drawValues(canvas);
        if(getIndicator()!=null){
            getIndicator().drawIndicator(canvas,getGaugeStartAngle()+recalculatedAngle,contentRect.centerX(),contentRect.centerY(),(int)(radius*getIndicator().getIndicatorHeight()));
        }

        drawHighlighter(canvas);
    }


    /**
     * Draws the target marker and label, then the min and max labels under the arc ends, then the
     * progress value; largerTextYCord carries the y where the next text row starts, so the value
     * row stacks under the min/max row.
     */
    protected void drawValues(Canvas canvas) {

        float animatorPhaseValue = getAnimatorPhaseValue();
        float largerTextYCord=0;
        getPointsOnCircleInRect(point1,contentRect,getGaugeStartAngle(),radius);
        float theAngle=getGaugeStartAngle();
        if(isDrawTargetValue()){
            mPathBuffer.reset();
            theAngle= getGaugeStartAngle() + (float) (getAngleDiff() * ((getTargetValue() - getMinValue()) / (getMaxValue() - getMinValue())));

            if(gaugeType==3){
                linePaint.setPathEffect(null);
            }

            // Marker runs across the band, from the outer edge (point2) to the inner edge
            // (point1), at the target angle.
            getPointsOnCircleInRect(point1,contentRect,theAngle,radius*(1-arcWidthPercent));
            getPointsOnCircleInRect(point2,contentRect,theAngle, radius);

            linePaint.setColor(getTargetMarkerColor());
            mPathBuffer.moveTo(point2.x,point2.y);
            mPathBuffer.lineTo(point1.x,point1.y);
            canvas.drawPath(mPathBuffer,linePaint);

            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, targetValueTextStyle));
            valuePaint.setTextSize(getTextSizePxFromMap(getTargetValueTextStyle().getTextSize()));
            valuePaint.setColor(targetValueTextStyle.getTextColor());

            int beforeApply=ZMLUtil.dp2px(6f);
            int afterApply=ZMLUtil.dp2px(4f);

            String value=formatValue(getTargetValue());
            int timeTextWidth=ZMLUtil.getLineWidth(value,valuePaint);
            float timeTextHeight=ZMLUtil.getLineHeight(valuePaint);
            float aIndex= (float) Math.cos(Math.toRadians(theAngle)),
                    bIndex= (float) Math.sin(Math.toRadians(theAngle));

            // The label is pushed outward from the outer point: x by half the width times (1 -
            // cos) plus 6dp toward the side the angle faces, y by half the height times (1 - sin)
            // plus 4dp times sin. Example at 180°: x moves left a full width plus 6dp and y up
            // half a height; at 360° x moves right by 6dp.
            float newX=(int) (point2.x-(timeTextWidth/2)*(1-aIndex)+(beforeApply*Math.signum(aIndex)));
            float newY=(int) ((point2.y)-(timeTextHeight/2)*(1-bIndex)+(afterApply*bIndex));
            ZMLUtil.drawValue(canvas,value,newX,newY,0,0,valuePaint,-1);
        }
        // Reset to the start angle's outer and inner edge points, since the target block may have
        // overwritten both.
        getPointsOnCircleInRect(point1,contentRect,getGaugeStartAngle(),radius);
        getPointsOnCircleInRect(point2,contentRect,getGaugeStartAngle(),radius *(1-arcWidthPercent));
        largerTextYCord=Math.max(point1.y,point1.y);

        if (isDrawMinMaxValues()) {
            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, minmaxValueTextStyle));
            valuePaint.setTextSize(getTextSizePxFromMap(minmaxValueTextStyle.getTextSize()));
            valuePaint.setColor(minmaxValueTextStyle.getTextColor());

            String label=formatValue(getMinValue());
            // Min label is centred on the middle of the band at the start angle; the max label
            // uses the end angle with the same y, which lines up when the two end angles have
            // equal sines, as in presets 1 to 3.
            ZMLUtil.drawValue(canvas,label,(point1.x+point2.x)/2,largerTextYCord+minMaxValueTopPadding,.5f,0,valuePaint,-1);

            getPointsOnCircleInRect(point1,contentRect,getGaugeEndAngle(),radius);
            getPointsOnCircleInRect(point2,contentRect,getGaugeEndAngle(), radius *(1-arcWidthPercent));

            label=formatValue(getMaxValue());
            ZMLUtil.drawValue(canvas,label,(point1.x+point2.x)/2,largerTextYCord+minMaxValueTopPadding,.5f,0,valuePaint,-1);

            largerTextYCord=largerTextYCord+minMaxValueTopPadding+ZMLUtil.getNumericLineHeight(valuePaint);

        }

        // valueGravity 2 centres the value on the circle's centre; 3 puts its top just under the
        // min/max row, or under the start point's y when min/max are hidden.
        if(this.getValueGravity()!= 1){
            valuePaint.setTypeface(TypefaceManager.getInstance().getTypeface(mContext, valueTextStyle));
            valuePaint.setTextSize(getTextSizePxFromMap(valueTextStyle.getTextSize()));
            valuePaint.setColor(valueTextStyle.getTextColor());
            point1.x= (int) contentRect.centerX();
            point1.y= (int) contentRect.centerY();

            float pivotY=.5f;

            if(this.getValueGravity()==3){
                point1.y= (int) (largerTextYCord+valueTopPadding);
                pivotY=0f;
            }
            String label = getProgressValueAsString(getProgressValue());
            ZMLUtil.drawValue(canvas,label ,point1.x,point1.y,.5f,pivotY,valuePaint,-1);
        }
    }

    /**
     * Asks for suggestedGaugeHeight plus vertical padding; View.getDefaultSize uses that only when
     * the parent leaves the height unspecified, otherwise the spec's size.
     */
    @Override
    protected int measureGaugeHeight(int heightMeasureSpec) {
        return View.getDefaultSize(suggestedGaugeHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Writes into the given point the position at startAngle (Canvas degrees) and the given radius
     * about the rectangle's centre, truncated to whole pixels; radius here is the parameter, not
     * the field.
     */
    private void getPointsOnCircleInRect(Point point,RectF innerRect,float startAngle,float radius){
        point.x= (int) (innerRect.centerX() + radius * Math.cos( Math.toRadians(startAngle)));
        point.y= (int) (innerRect.centerY() + radius * Math.sin( Math.toRadians(startAngle)));
    }

    /**
     * Draws a band between two concentric rectangles, arcRectangleRect outside and rectangleOnTop
     * inside, from startAngle over sweepAngle. Path.arcTo treats the sweep mod 360, so a full
     * circle is drawn as one stroke: the outer rectangle is inset by half the band thickness so
     * the centred stroke covers exactly the band, then restored by the opposite inset, changing
     * the caller's rectangle only for the call.
     */
    private void drawArc(Canvas canvas,Paint contentPaint,int contentColor,float startAngle,float sweepAngle,RectF arcRectangleRect,RectF rectangleOnTop){

        if(sweepAngle>=360){
            contentPaint.setStyle(Paint.Style.STROKE);
            contentPaint.setColor(contentColor);
            float archThickness = rectangleOnTop.left - arcRectangleRect.left;
            float margin=-archThickness/2f;

            arcRectangleRect.inset(-margin,-margin);
            contentPaint.setStrokeWidth(archThickness);
            canvas.drawArc(arcRectangleRect,startAngle,sweepAngle,false,contentPaint);
            margin=-margin;
            arcRectangleRect.inset(-margin,-margin);
        } else{
            contentPaint.setStyle(Paint.Style.FILL);
            contentPaint.setColor(contentColor);

            mPathBuffer.reset();
            // Filled band: outer arc forward, then inner arc backward joined by a line, closing a
            // ring segment; with arcWidthPercent exactly 1 only the outer arc goes in the path.
            mPathBuffer.arcTo(arcRectangleRect,startAngle,sweepAngle);
            if(arcWidthPercent !=1f){
                mPathBuffer.arcTo(rectangleOnTop,startAngle+sweepAngle,-sweepAngle,false);
            }
            canvas.drawPath(mPathBuffer,contentPaint);
        }
    }

    public float getGaugeStartAngle() {
        return gaugeStartAngle;
    }

    public void setGaugeStartAngle(int gaugeStartAngle) {
        this.gaugeStartAngle = gaugeStartAngle;
    }


    public float getGaugeEndAngle() {
        return gaugeEndAngle;
    }

    public void setGaugeEndAngle(int gaugeEndAngle) {
        this.gaugeEndAngle = gaugeEndAngle;
    }

    /**
     * Progress as a fraction of min..max clamped to [0, 1]. Example: min 0, max 200, progress 50
     * gives 0.25; progress 250 gives 1.
     */
    public float getProgressValueFactor() {
        return Math.max(0,Math.min(1,(float) ((getProgressValue() - getMinValue()) / (getMaxValue() - getMinValue()))));
    }

    public float getValueInPercent(){
        return getProgressValueFactor()*100;
    }


    /**
     * Double.MAX_VALUE marks an unset target: it is replaced by the max value and 100 is returned.
     * Otherwise target / (max - min) * 100, so 150 of 0..200 gives 75.
     */
    public float getThreshHoldValueInPercent(){
        if(getTargetValue()==Double.MAX_VALUE){
            setTargetValue(getMaxValue());
            return 100;
        }
        return (float) (getTargetValue()/(getMaxValue()-getMinValue()))*100;
    }

    public void setSliceSpaceInAngle(float mSliceSpaceInAngle) {
        this.sliceSpaceInAngle = mSliceSpaceInAngle;
    }

    public float getSliceSpaceInAngle() {
        return sliceSpaceInAngle;
    }


    public void setTransparentArcWidth(float transparentArcWidth) {
        this.transparentArcWidth = transparentArcWidth;
    }

    public float getTransparentArcWidth() {
        return transparentArcWidth;
    }

    public void setValueGravity(int valueGravity){
        this.valueGravity=valueGravity;
    }

    public int getValueGravity() {
        return valueGravity;
    }

    /**
     * Applies the preset for a type: sweep angles, value position, whether min/max labels show,
     * suggested height and animation time; other values only store the type. contentRect and
     * radius keep their old values until onSizeChanged runs again.
     */
    public void setGaugeType(int gaugeType) {
        this.gaugeType = gaugeType;
        if(gaugeType==1){
            gaugeStartAngle =180;
            this.gaugeEndAngle =360;
            valueGravity= 3;
            this.setDrawMinMaxValues(true);
            suggestedGaugeHeight= ZMLUtil.dp2px(160);
            this.setAnimationTime(500);
        }else if(gaugeType==2){
            gaugeStartAngle =155;
            this.gaugeEndAngle =385;
            valueGravity= 3;
            this.setDrawMinMaxValues(true);
            suggestedGaugeHeight= ZMLUtil.dp2px(160);
            this.setAnimationTime(500+25);
        }else if(gaugeType==4){
            // Type 4 is a full circle starting at the bottom, 90 to 450, with the value centred
            // and no target marker.
            gaugeStartAngle =90;
            this.gaugeEndAngle =450;
            valueGravity= 2;
            this.setDrawMinMaxValues(false);
            this.setDrawTargetValue(false);
            this.setAnimationTime(550);
            suggestedGaugeHeight= ZMLUtil.dp2px(160);
        }else if(gaugeType==3){
            gaugeStartAngle =155;
            this.gaugeEndAngle =385;
            valueGravity= 2;
            this.setDrawMinMaxValues(true);
            suggestedGaugeHeight= ZMLUtil.dp2px(160);
            this.setAnimationTime(500+25);
        }
    }

    public int getGaugeType() {
        return gaugeType;
    }

    /**
     * Keeps the given list itself, so later changes to it show on the next draw or tap.
     */
    public void setRanges(List<GaugeRange> ranges) {
        this.ranges=ranges;
    }

}
