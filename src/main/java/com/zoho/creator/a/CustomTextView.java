/*
 * Text view that can clip itself to rounded corners set through setCornerRadius. On API 21 and
 * later it clips with an outline provider and clipToOutline. On API 20 and earlier, draw paints
 * into an offscreen layer and then erases the area outside a rounded-rectangle path, which
 * initCorners builds and onSizeChanged rebuilds for the new size.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

@SuppressLint("NewApi")
public class CustomTextView extends TextView {

	private Path cornersMask;
	private Paint paint;
	private int cornerRadius;
	/**
	 * CLEAR transfer mode shared by all instances: wherever the mask path is painted, the layer's
	 * pixels are erased, so the paint's color and stroke width never show.
	 */
	private static PorterDuffXfermode pdMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	
	public CustomTextView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
	
	@Override
	public void draw(Canvas canvas) {
		int sc = 0;
		if(cornerRadius > 0 && getWidth() > 0 && getHeight() > 0) {
			if(Build.VERSION.SDK_INT <= 20) {
				// The offscreen layer lets the CLEAR mask erase only this view's pixels and not
				// what the parent drew underneath; restoreToCount then composites the result.
				sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
				
				super.draw(canvas);
				
				paint.setXfermode(pdMode);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(10);
				paint.setColor(0xffff0000);

				canvas.drawPath(cornersMask, paint);
				canvas.restoreToCount(sc);
				
				// Resets the transfer mode so later use of this paint does not erase.
				paint.setXfermode(null);
			}
			else {
				super.draw(canvas);
			}
		}
		else {
			super.draw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(cornerRadius > 0 && Build.VERSION.SDK_INT <= 20) {
			initCorners();
		}
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		initCorners();
	}

	private void initCorners() {

		if(cornerRadius > 0) {

			if (Build.VERSION.SDK_INT >= 21) {
				setClipToOutline(true);
				setOutlineProvider(new ViewOutlineProvider() {
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					@Override
					public void getOutline(View view, Outline outline) {
						// A square view whose radius is half its width becomes a circle; e.g. 80
						// by 80 with radius 40 gives an oval outline.
						if(cornerRadius == getWidth() / 2 && getWidth() == getHeight()) {
							outline.setOval(0, 0, view.getWidth(), view.getHeight());
						}
						else if(cornerRadius > 0) {
							outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
						}
						else {
							outline.setRect(0, 0, view.getWidth(), view.getHeight());
						}
					}
				});
			}
			else {
				cornersMask = new Path();
				cornersMask.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
				// The inverse fill makes the path cover everything outside the rounded rectangle,
				// which is the part draw erases.
				cornersMask.setFillType(Path.FillType.INVERSE_WINDING);
			}

		}
		else {
			if (Build.VERSION.SDK_INT >= 21) {
				if (Build.VERSION.SDK_INT >= 21) {
					// A radius of zero or less restores the default rectangular outline.
					setOutlineProvider(ViewOutlineProvider.BOUNDS);
				}
			}
		}
	}

}
