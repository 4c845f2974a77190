/*
 * Draws a horizontal line in one of four styles chosen by the type string: dotted, dashed, solid
 * or double, using lineSize as its thickness and color as its colour. onMeasure fixes the width at
 * 150 dp and the height at lineSize, or three times that for double. setType must be called before
 * the first measure or draw, because both call type.equals. An unknown type draws nothing.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CustomLineView extends View {

    private Paint paint;
    private Context context;

    private String type;
    private int lineSize;
    private int color;

    public CustomLineView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // lineSize is still 0 here, so setLineSize sets the real stroke width.
        paint.setStrokeWidth(lineSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        if(type.equals("dotted")){
            // The dots are circles of diameter lineSize, with centres two diameters apart. For
            // lineSize 4 and width 20, the centres are at 2, 10 and 18.
            int start = lineSize/2;
            paint.setStyle(Paint.Style.FILL);
            // The lineSize check stops an endless loop, because with size 0 the step would be 0.
            while(lineSize > 0 && start < width){
                canvas.drawCircle(start, lineSize/2, lineSize/2, paint);
                start = start + 2*lineSize;
            }
        }else if(type.equals("dashed")){
            // Each dash is three times the thickness, with a gap equal to the thickness. For
            // lineSize 2 and width 20, dashes run 0–6 and 8–14, and the last one, 16–22, is cut to
            // 16–20.
            int dashSize = lineSize * 3;
            int start = 0;
            int end = start + dashSize;
            int space = lineSize;
            while(lineSize > 0 && start < width ){
                if(end <= width){
                    canvas.drawLine(start, lineSize/2, end, lineSize/2, paint);
                }else{
                    canvas.drawLine(start, lineSize/2, width, lineSize/2, paint);
                }
                start = end + space;
                end = start + dashSize;
            }
        }else if(type.equals("solid")){
            // A y of lineSize/2 centres the stroke in a view that is lineSize tall.
            canvas.drawLine(0, lineSize/2, width, lineSize/2, paint);
        }else if(type.equals("double")){
            canvas.drawLine(0, lineSize/2, width, lineSize/2, paint);
            // The second line sits 2×lineSize below the first. For lineSize 3, the lines are at y
            // 1 and 7 in a view 9 tall.
            canvas.drawLine(0, lineSize/2+2*lineSize, width, lineSize/2+2*lineSize, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored; at density 2 the width is always 300 px.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getDPValue("150"), MeasureSpec.EXACTLY);
        if(type.equals("double")){
            int minHeight = lineSize * 3;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
        }else{
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(lineSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getDPValue(String value){
        int dpValue = 0;
        try {
            // Anything that is not a digit or a dot is removed before parsing. If parsing fails,
            // the stack trace is printed and 0 is returned.
            String pixelValue = value.replaceAll("[^\\d.]", "");
            double pixel = Double.parseDouble(pixelValue);
            double scale = this.getResources().getDisplayMetrics().density;
            dpValue = (int) (pixel * scale);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return dpValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        // The paint is updated at once, but no new layout or redraw is requested.
        paint.setStrokeWidth(lineSize);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // The colour goes straight to the shared paint, which every style uses.
        paint.setColor(color);
    }
}
