/*
 * A ProgressBar that both constructors switch to indeterminate mode, so it spins without a
 * progress value.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning circle of the action loader dialog.
 */
public class CircleProgressView extends ProgressBar {

	public CircleProgressView(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
