/*
 * Draws a filled needle rotated to angleStart around the centre. The canvas is translated to the
 * centre and rotated, then the shape is built along the positive x axis: a round hub of radius
 * indicatorWidth at the origin, tapering to a round tip of radius indicatorTipWidth that ends
 * exactly at radius.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

public class NeedleIndicator extends BaseIndicator {
    @Override
    void drawIndicator(Canvas canvas, float angleStart, float centerX, float centerY, float radius) {
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(getIndicatorColor());
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(angleStart - 360);
        pathBuffer.reset();

        pathBuffer.moveTo(0, -indicatorWidth);
        rectBuffer.set(-indicatorWidth, -indicatorWidth, indicatorWidth, indicatorWidth);
        // Sweeping -180 from the top (270) goes counter-clockwise through the left side, so the
        // hub's rounded back faces away from the tip.
        pathBuffer.arcTo(rectBuffer, 270, -180);
        pathBuffer.lineTo(radius - indicatorTipWidth, indicatorTipWidth);

        rectBuffer.set(radius - indicatorTipWidth * 2, -indicatorTipWidth, radius, indicatorTipWidth);
        pathBuffer.arcTo(rectBuffer, 90, -180);
        pathBuffer.lineTo(indicatorWidth, -indicatorWidth);
        pathBuffer.close();

        canvas.drawPath(pathBuffer, indicatorPaint);
        canvas.restore();
    }
}
