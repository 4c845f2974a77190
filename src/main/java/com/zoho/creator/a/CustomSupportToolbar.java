package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The screens' toolbar that switches to its offline look when the screen goes offline
 * (ZCBaseActivity); it keeps whether its bottom line is drawn and its shadow hidden.
 */
public class CustomSupportToolbar extends Toolbar {

	private boolean isLineDrawnAtBottom = false;
	private boolean isHideShadowIfAvailable = false;

	public CustomSupportToolbar(Context context) {
		super(context);
	}

	public CustomSupportToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getIsLineDrawnAtBottom() {
		return isLineDrawnAtBottom;
	}

	public boolean getIsHideShadowIfAvailable() {
		return isHideShadowIfAvailable;
	}
}
