package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The font size picker's seek bar; the theme screen tints its layers in the theme colour.
 */
public class CustomSeekBar extends SeekBar {

	public CustomSeekBar(Context context) {
		super(context);
	}

	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
