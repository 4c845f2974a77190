package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;

import org.askerov.dynamicgrid.DynamicGridView;

/**
 * The dashboard's grid of applications, whose items can be dragged into a new order.
 */
public class TouchyGridView extends DynamicGridView {

	public TouchyGridView(Context context) {
		super(context);
	}

	public TouchyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
