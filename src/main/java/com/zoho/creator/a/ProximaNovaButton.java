package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.creator.framework.model.ZCTheme;

/**
 * The app's button, its label in the app's font family.
 */
public class ProximaNovaButton extends Button {

	private boolean isFixedFontSize = false;

	public ProximaNovaButton(Context context) {
		this(context, null);
	}

	public ProximaNovaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface = TypefaceManager.getInstance().getTypeface(context, ProximaNovaTextStyle.SEMI_BOLD, ZCTheme.getFontStyle());
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	/**
	 * A fixed size label keeps its size when the system font scale changes.
	 */
	public void setIsFixedFontSize(boolean isFixedFontSize) {
		this.isFixedFontSize = isFixedFontSize;
	}
}
