/*
 * Draws a downward-pointing tooltip arrow: a pale gray backing shape, a triangle filled in the
 * chosen color on top of it, and a stack of faint lines drawn parallel to the slanted edges below
 * them. onDraw rebuilds the shared fillColorPath on every pass. When shadow is enabled before a
 * size change, onSizeChanged installs a background whose shape draws that same path with a
 * software-rendered shadow layer. The arrow's depth is always half the view's width, and the line
 * spacing is strokeWidth multiplied by the display density.
 */
package com.zoho.creator.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.android.zmlpagebuilder.util.ZMLUtil;

public class CustomTooltipArrowView extends View {

	private float width;
	private float height;
	private Paint paint;
	/**
	 * Spacing in pixels between the edge lines, and the stroke width of each; e.g. the default
	 * 0.33 at density 3 gives 0.99.
	 */
	private float lineLength = 1;
	private float pathAngle = 0;
	private float lineDistanceOnXAxis = 0;
	private float lineDistanceOnYAxis = 0;
	private float yAxisToDrawn = 0;
	private boolean setShadowForView = false;
	private int fillColorArrow = Color.WHITE;
	private Double strokeWidth = 0.33;
	/**
	 * One path is reused for both shapes in onDraw and is also held by the shadow background's
	 * TooltipShape, so the shadow follows whatever the path last held.
	 */
	private Path fillColorPath;

	public boolean isSetShadowForView() {
		return setShadowForView;
	}

	public void setSetShadowForView(boolean setShadowForView) {
		this.setShadowForView = setShadowForView;
	}
	
	public int getFillColorArrow() {
		return fillColorArrow;
	}

	public void setFillColorArrow(int fillColorArrow) {
		this.fillColorArrow = fillColorArrow;
	}
	
	public Double getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * Takes effect on the next onDraw, which recomputes the spacing from this value.
	 */
	public void setStrokeWidth(Double onePixel) {
		this.strokeWidth = onePixel;
	}


	public CustomTooltipArrowView(Context context) {
		super(context);
		init();
	}

	public CustomTooltipArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTooltipArrowView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(21)
    public CustomTooltipArrowView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        init();
    }

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		double strokeValue = getStrokeWidth() * getResources().getDisplayMetrics().density;
		lineLength = (float) strokeValue;

		fillColorPath = new Path();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The shadow is installed only here, so setSetShadowForView must be called before the view
		// is sized or it has no effect.
		if(isSetShadowForView()){
			setShadow();
		}
	}

	private void setShadow() {
		int shadowRadius = ZMLUtil.dp2px(3.0f);

		ShapeDrawable shapeDrawable = new ShapeDrawable();
		Paint paint = shapeDrawable.getPaint();
		paint.setColor(Color.WHITE);

		// Shadow radius and color
		shapeDrawable.getPaint().setShadowLayer(shadowRadius, 0.0f, (float) (shadowRadius * 0.2), Color.parseColor("#c0999999"));

		// Software layer is needed to render the shadow
		setLayerType(View.LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());

		// The shape draws the shared path, which onDraw leaves holding the outline of the colored
		// triangle.
		TooltipShape tooltipShape = new TooltipShape(fillColorPath);
		shapeDrawable.setShape(tooltipShape);

		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { shapeDrawable });
		if (Build.VERSION.SDK_INT >= 16) {
			setBackground(layerDrawable);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		// Arrow depth is half the width; e.g. a view 60 px wide puts the tip 30 px below the top
		// edge.
		height = width / 2;
		canvas.drawColor(Color.TRANSPARENT);

		paint.setARGB(255, 226, 226, 226);
		paint.setStyle(Paint.Style.FILL);
		double strokeValue = getStrokeWidth() * getResources().getDisplayMetrics().density;
		lineLength = (float) strokeValue;

		fillColorPath.reset();
		// The backing shape runs down the left edge to 6 units, across to the tip lowered by 3
		// units, up to 3 units on the right edge, then back along the top, so it shows beneath the
		// colored triangle.
		fillColorPath.setLastPoint(0,  0);
		fillColorPath.lineTo(0, (lineLength * 6));
		fillColorPath.lineTo((width / 2), height + (lineLength * 3));
		fillColorPath.lineTo(width, lineLength * 3);
		fillColorPath.lineTo(width, 0);
		fillColorPath.lineTo(0, 0);
		fillColorPath.close();
		canvas.drawPath(fillColorPath, paint);

		paint.setColor(getFillColorArrow());
		paint.setStyle(Paint.Style.FILL);

		fillColorPath.reset();
		fillColorPath.setLastPoint(0,  0);
		// The second setLastPoint replaces the first, so this path starts one unit down the left
		// edge and its tip sits exactly at height.
		fillColorPath.setLastPoint(0, (lineLength * 1));
		fillColorPath.lineTo((width / 2), height);
		fillColorPath.lineTo(width, lineLength * 1);
		fillColorPath.lineTo(width, 0);
		fillColorPath.lineTo(0, 0);
		fillColorPath.close();

		canvas.drawPath(fillColorPath, paint);

		paint.setStrokeWidth(lineLength);

		paint.setStyle(Paint.Style.STROKE);
		paint.setARGB(77, 186, 186, 186);

		// line 1
		paint.setARGB(89, 194, 194, 194);
		canvas.drawLine(0, (lineLength * 1), (width / 2), height + (lineLength * 1), paint);
		canvas.drawLine((width / 2), height + (lineLength * 1), width, (lineLength * 1), paint);

		// line 2
		paint.setARGB(102, 205, 205, 205);
		canvas.drawLine(0, (lineLength * 2), (width / 2), height + (lineLength * 2), paint);
		canvas.drawLine((width / 2), height + (lineLength * 2), width, (lineLength * 2), paint);

		// line 3
		paint.setARGB(115, 218, 218, 218);
		canvas.drawLine(0, (lineLength * 3), (width / 2), height + (lineLength * 3), paint);
		canvas.drawLine((width / 2), height + (lineLength * 3), width, (lineLength * 3), paint);

		// line 4
		paint.setARGB(0, 0, 0, 0);
		canvas.drawLine(0, lineLength * 4, (width / 2), height + (lineLength * 4), paint);
		canvas.drawLine((width / 2), height + (lineLength * 4), width, (lineLength * 4), paint);

		// line 5
		paint.setARGB(0, 0, 0, 0);
		canvas.drawLine(0, (lineLength * 5), (width / 2), height + (lineLength * 5), paint);
		canvas.drawLine((width / 2), height + (lineLength * 5), width, (lineLength * 5), paint);

		// line 6
		paint.setARGB(0, 0, 0, 0);
		canvas.drawLine(0, (lineLength * 6), (width / 2), height + (lineLength * 6), paint);
		canvas.drawLine((width / 2), height + (lineLength * 6), width, (lineLength * 6), paint);
	}

	private static class TooltipShape extends Shape{

		private Path tooltipPath;

		public TooltipShape(Path tooltipPath){
			this.tooltipPath = tooltipPath;
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			if(tooltipPath != null) {
				canvas.drawPath(tooltipPath, paint);
			}
		}
	}
}
