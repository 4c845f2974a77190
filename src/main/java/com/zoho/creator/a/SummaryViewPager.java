package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a record's details: one page a record, swiped sideways to the record before or
 * after (layout activity_records_detail).
 */
public class SummaryViewPager extends ViewPager {

	public SummaryViewPager(Context context) {
		super(context);
	}

	public SummaryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
