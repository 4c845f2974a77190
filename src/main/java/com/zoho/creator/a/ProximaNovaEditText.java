/*
 * Wraps an EditText so that, when it is built, it takes the app's normal-weight font from the
 * theme, and it lets callers flag a fixed font size and switch typing on or off.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.creator.framework.model.ZCTheme;

/**
 * The app's text input, in the app's font family. setEditable(false) keeps it showing its value
 * without taking typed input.
 */
public class ProximaNovaEditText extends EditText {

	private boolean isFixedFontSize = false;

	public ProximaNovaEditText(Context context) {
		this(context, null);
	}

	public ProximaNovaEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The font family is read from ZCTheme once, at construction; a later theme change does
		// not restyle this field.
		Typeface typeface = TypefaceManager.getInstance().getTypeface(context, ProximaNovaTextStyle.NORMAL, ZCTheme.getFontStyle());
		// When no typeface is found, the EditText keeps its default font.
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	public void setIsFixedFontSize(boolean isFixedFontSize) {
		this.isFixedFontSize = isFixedFontSize;
	}

	public boolean isFixedFontSize() {
		return isFixedFontSize;
	}

	public void setEditable(boolean isEditable) {
		setCursorVisible(isEditable);
		// With no key listener the keyboard cannot change the text, though code can still set it;
		// true installs the shared TextKeyListener again.
		setKeyListener(isEditable ? android.text.method.TextKeyListener.getInstance() : null);
	}
}
