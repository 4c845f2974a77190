/*
 * LinearLayout that can block its children from receiving touch events through a flag. While
 * intercetpTouch is true, onInterceptTouchEvent claims every event for the layout itself;
 * otherwise the standard LinearLayout decision applies.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchInterceptLinearLayout extends LinearLayout {

	boolean intercetpTouch = false;
	Context context;

	public TouchInterceptLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public TouchInterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	public TouchInterceptLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(intercetpTouch)
			return intercetpTouch;
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Takes effect on the next event that passes through onInterceptTouchEvent.
	 */
	public void setIntercetpTouch(boolean intercetpTouch) {
		this.intercetpTouch = intercetpTouch;
	}

}
