/*
 * Text span that applies a given Typeface when text is both drawn and measured, and can also
 * recolor the text.
 */
package com.zoho.creator.a;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
	private final Typeface mTypeface;
	/**
	 * Integer.MIN_VALUE means no color override; any other value replaces the paint color in
	 * updateDrawState.
	 */
	private int textColor = Integer.MIN_VALUE;


	public CustomTypefaceSpan(final String family, final Typeface type, int textColor) {
		super(family);
		mTypeface = type;
		this.textColor = textColor;
	}
	
	public CustomTypefaceSpan(final String family, final Typeface type) {
		this(family, type, Integer.MIN_VALUE);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		applyCustomTypeFace(tp, mTypeface);
		if(textColor != Integer.MIN_VALUE) {
			tp.setColor(textColor);
		}
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyCustomTypeFace(paint, mTypeface);
	}

	private void applyCustomTypeFace(Paint paint, Typeface tf) {
		Typeface oldTf = paint.getTypeface();
		int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
		// Styles the old typeface had but the new one lacks are faked; e.g. an old bold italic (3)
		// under a new normal (0) gives 3, so fake bold and a -0.25 skew are both added.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}
}
