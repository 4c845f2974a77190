/*
 * Draws one icon glyph as a Drawable, using an anti-aliased TextPaint centered on x. The text size
 * is converted from dp to px, and the intrinsic size is the measured glyph plus padding. The
 * font-file constructor sets isNewCodeFlow, which centers the glyph in the bounds both ways. The
 * other constructors put the baseline at the bottom of the bounds, less bottom padding and a 1 dp
 * margin, and center the glyph in the intrinsic width.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;

public class FontIconDrawable extends Drawable {

	private int color = Color.BLACK;
	private int alpha = 255;
	private Paint drawablePaint = new TextPaint();
	private int mIntrinsicHeight;
	private int mIntrinsicWidth;
	private Context context;
	private String iconCode;
	private float mTextSize;
	/**
	 * Set to 1 dp or 4.5 dp by the constructors, but draw reads it only outside isNewCodeFlow.
	 */
	private int bottomThreshHoldValue;
	private int leftPadding = 0;
	private int topPadding = 0;
	private int rightPadding = 0;
	private int bottomPadding = 0;
	private boolean isNewCodeFlow = false;
	
	FontIconDrawable(Context context, String iconCode, int textSize, int textColor) {
		this.context = context;
		this.iconCode = iconCode;
		// Dividing by 1.0f and casting back to int leaves the same whole dp value.
		mTextSize = MobileUtil.dp2px((int) (textSize / 1.0f), context);
		bottomThreshHoldValue = MobileUtil.dp2px(1, context);
		this.drawablePaint.setTypeface(MobileUtil.getTypefaceManager().getFontIconTypeface(context));
		this.drawablePaint.setStyle(Paint.Style.FILL);
		this.drawablePaint.setTextAlign(Paint.Align.CENTER);
		this.drawablePaint.setColor(textColor);
		this.drawablePaint.setAntiAlias(true);
		this.drawablePaint.setTextSize(mTextSize);
		// Adding 0.5 before truncating rounds the width to the nearest pixel. The height is the
		// font's recommended line spacing, not the glyph's own height.
		mIntrinsicWidth = (int) (drawablePaint.measureText(iconCode, 0, iconCode.length()) + 0.5);
		mIntrinsicHeight =  drawablePaint.getFontMetricsInt(null);

	}
	
	/**
	 * Draws the icon in the given typeface instead of the app's icon font, as the page renderer's
	 * floating menu buttons do.
	 */
	public FontIconDrawable(Context context, String iconCode, int textSize, int textColor, Typeface typeface) {
		this(context, iconCode, textSize, textColor);
		this.drawablePaint.setTypeface(typeface);
		// Measured again because the new typeface changes the glyph's size.
		mIntrinsicWidth = (int) (drawablePaint.measureText(iconCode, 0, iconCode.length()) + 0.5);
		mIntrinsicHeight = drawablePaint.getFontMetricsInt(null);
	}

	FontIconDrawable(Context context, String fontFileName, String iconCode, int textSize, int textColor) {
		this.context = context;
		this.iconCode = iconCode;
		mTextSize = MobileUtil.dp2px((int) (textSize / 1.0f), context);
		bottomThreshHoldValue = MobileUtil.dp2px((float) 4.5, context);
		this.drawablePaint.setTypeface(TypefaceManager.getFontIconTypeFaceForTTFFile(context, fontFileName));
		this.drawablePaint.setStyle(Paint.Style.FILL);
		this.drawablePaint.setTextAlign(Paint.Align.CENTER);
		this.drawablePaint.setColor(textColor);
		this.drawablePaint.setAntiAlias(true);
		this.drawablePaint.setTextSize(mTextSize);
		mIntrinsicWidth = (int) (drawablePaint.measureText(iconCode, 0, iconCode.length()) + 0.5);
		Rect bounds=new Rect();
		drawablePaint.getTextBounds(iconCode, 0, iconCode.length(),bounds);
		// Here the height is the glyph's tight pixel bounds, which the centered draw uses.
		mIntrinsicHeight = bounds.bottom-bounds.top;
		isNewCodeFlow = true;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (isNewCodeFlow) {
			// For example, bounds 0 to 100 wide with left padding 10 give xPos 45, drawn at 55,
			// the center of the padded area. Vertically, half the glyph height minus the descent
			// moves the baseline so the glyph sits around the middle.
			float xPos = (bounds.right - bounds.left - leftPadding - rightPadding) / 2.0f;
			float yPos = (bounds.bottom - bounds.top - topPadding - bottomPadding) / 2.0f;
			canvas.drawText(iconCode, xPos + bounds.left + leftPadding, yPos + bounds.top + topPadding + mIntrinsicHeight / 2.0f - drawablePaint.descent(), drawablePaint);
		} else {
			// This uses the intrinsic width, not the bounds. For example, a 20 px glyph with 4 px
			// padding each side gives (28 - 8) / 2 = 10, drawn at left + 14.
			float xPos = (getIntrinsicWidth() - leftPadding - rightPadding) / 2.0f;
			canvas.drawText(iconCode, xPos + bounds.left + leftPadding, bounds.bottom - bottomPadding - bottomThreshHoldValue, this.drawablePaint);
		}
	}

	@Override
	public void setAlpha(int a) {
	    alpha = a;
	    drawablePaint.setAlpha(a);
	    invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	    drawablePaint.setColorFilter(cf);
	    invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because anti-aliased glyph edges are partly transparent.
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public int getIntrinsicHeight() {		
		return  mIntrinsicHeight + topPadding + bottomPadding;
	}
	
	@Override
	public int getIntrinsicWidth() {
	
		return mIntrinsicWidth + leftPadding + rightPadding;
	}
	
	/**
	 * Padding enlarges the intrinsic size and shifts the drawing position.
	 */
	public void setPadding(int left , int top , int right , int bottom ) {
		leftPadding = left;
		topPadding = top;
		rightPadding = right;
		bottomPadding = bottom;
		invalidateSelf();
	}
}
