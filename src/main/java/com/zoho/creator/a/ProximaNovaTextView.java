package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.creator.framework.model.ZCTheme;

/**
 * The app's text view: its text in the app's font family (ZCTheme.getFontStyle, or the one
 * set by setFontFamily) in the given style, or in the icon font. A fixed font size is left alone
 * when the user changes the app's font size (MobileUtil.updateFontSize).
 */
public class ProximaNovaTextView extends TextView {

	private TextStyle textStyle = ProximaNovaTextStyle.NORMAL;
	private String fontFamily = null;
	private boolean isFontIcon = false;
	private boolean isFixedFontSize = false;

	public ProximaNovaTextView(Context context) {
		this(context, null);
	}

	public ProximaNovaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getTypeface() != null && getTypeface().isBold()) {
			textStyle = ProximaNovaTextStyle.BOLD;
		}
		applyTypeface();
	}

	public ProximaNovaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (getTypeface() != null && getTypeface().isBold()) {
			textStyle = ProximaNovaTextStyle.BOLD;
		}
		applyTypeface();
	}

	public void setTextStyle(TextStyle textStyle) {
		this.textStyle = textStyle;
		applyTypeface();
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
		applyTypeface();
	}

	public void setFontIcon(boolean isFontIcon) {
		this.isFontIcon = isFontIcon;
		applyTypeface();
	}

	public void setIsFixedFontSize(boolean isFixedFontSize) {
		this.isFixedFontSize = isFixedFontSize;
	}

	public boolean isFixedFontSize() {
		return isFixedFontSize;
	}

	private void applyTypeface() {
		Typeface typeface;
		if (isFontIcon) {
			typeface = TypefaceManager.getInstance().getFontIconTypeface(getContext());
		} else {
			typeface = TypefaceManager.getInstance().getTypeface(getContext(), textStyle, fontFamily != null ? fontFamily : ZCTheme.getFontStyle());
		}
		if (typeface != null) {
			setTypeface(typeface);
		}
	}
}
