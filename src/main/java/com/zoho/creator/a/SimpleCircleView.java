/*
 * Draws an anti-aliased, filled circle centred in the view, with the shorter side as its diameter.
 * The paint starts gray, and setCircleColor swaps the colour and redraws.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle in one colour, as large as the view allows.
 */
public class SimpleCircleView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SimpleCircleView(Context context) {
		this(context, null);
	}

	public SimpleCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
	}

	public void setCircleColor(int color) {
		paint.setColor(color);
		// Without invalidate, the new colour would not show until something else redraws the view.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 200x100 view gives a radius of 50, centred at (100, 50).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
