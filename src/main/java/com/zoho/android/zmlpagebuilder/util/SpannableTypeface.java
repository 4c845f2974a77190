package com.zoho.android.zmlpagebuilder.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text in the given Typeface object instead of looking the family name up.
 */
public class SpannableTypeface extends TypefaceSpan {

    private final Typeface typeface;

    public SpannableTypeface(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }

    /**
     * A null typeface leaves the paint as it is.
     */
    private void applyTypeface(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
