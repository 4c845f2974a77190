/*
 * onMeasure and onLayout apply the same wrap rule: a child starts a new row when its row already
 * holds a child and adding its width would pass the width inside the padding. A row is as tall as
 * its tallest child. Both passes skip GONE children, so rows line up, and no spacing is added
 * between children.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit, like
 * words on a page. Children keep the order they were added in.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit every child stays on one row.
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int rowWidth = 0;
		int rowHeight = 0;
		int usedWidth = 0;
		int totalHeight = 0;
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// Example: inner width 300 and children 120, 120, 120 make rows of 240 and 120, so
			// usedWidth is 240. The rowWidth > 0 test puts a child wider than the whole width
			// alone on its own row.
			if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
				usedWidth = Math.max(usedWidth, rowWidth);
				totalHeight += rowHeight;
				rowWidth = 0;
				rowHeight = 0;
			}
			rowWidth += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
		usedWidth = Math.max(usedWidth, rowWidth);
		totalHeight += rowHeight;
		// resolveSize returns the spec size for EXACTLY and the smaller of the two for AT_MOST.
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Uses the width actually given, which can differ from the measured one.
		int maxRight = right - left - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int index = 0; index < getChildCount(); index++) {
			View child = getChildAt(index);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// x > getPaddingLeft() plays the part of rowWidth > 0 in onMeasure, so both passes
			// break rows at the same children.
			if (x > getPaddingLeft() && x + childWidth > maxRight) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
	}
}
