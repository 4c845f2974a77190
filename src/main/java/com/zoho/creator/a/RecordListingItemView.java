/*
 * Relative layout that can draw a rounded border on top of its normal drawing. Border color, width
 * and corner radius are plain fields that onDraw reads. setBorderEnabled must be called before a
 * border can appear, because it creates the paint and rectangle that onDraw uses. None of the
 * setters triggers a redraw, so changes show at the next draw.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.manageengine.creator.a.R;

public class RecordListingItemView extends RelativeLayout {

	private View recordItemView;
	private int borderWidth=1;
	private int borderCornerRadius = 0;
	private int borderColor=0;
	private boolean isBorderEnabled=false;
	private Paint borderPaint;
	private Path path=new Path();
	private RectF borderRect;
	/**
	 * All constructors call init.
	 */
	public RecordListingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public RecordListingItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr); 
		init();
	}
	
	public RecordListingItemView(Context context) {
		this(context, null);
		init();
	}
	
	private void init()
	{
		// ViewGroups skip onDraw by default, so without this the border would never be drawn.
		setWillNotDraw(false);
	}
	
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
	}
	
	public void setBorderColor(int color)
	{
		borderColor=color;
	}
	
	public void setBorderWidth(int width){
		borderWidth=width;
	}
	
	public void setBorderCornerRadius(int cornerRadius) {
		borderCornerRadius = cornerRadius;
	}
	
	public RelativeLayout.LayoutParams getRecordItemViewParams()
	{
		LayoutParams rightplane_layout_param=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Places a child to the right of the sibling with id leftpanel_layout, filling the width
		// and wrapping its height.
		rightplane_layout_param.addRule(RelativeLayout.RIGHT_OF, R.id.leftpanel_layout);
		return rightplane_layout_param;
	}
	
	public View getRecordItemView()
	{
		return recordItemView;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isBorderEnabled)
		{
			borderPaint.setColor(borderColor);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			// Inset by half the stroke so the border stays inside the view bounds
			int inset=borderWidth/2;
			// With a width of 4 the inset is 2, so the rectangle runs from 2 to size minus 2 and
			// the centered stroke reaches the edges. A width of 1 gives an inset of 0 through
			// integer division.
			borderRect.left=borderRect.top=inset;
			borderRect.right=getWidth()-inset;
			borderRect.bottom=getHeight()-inset;
			canvas.drawRoundRect(borderRect, borderCornerRadius, borderCornerRadius, borderPaint);
		}
	}
	
	public void setBorderEnabled(boolean borderEnabled)
	{
		isBorderEnabled=borderEnabled;
		// The paint and rectangle are created once and kept when the border is turned off and on
		// again.
		if(borderPaint==null)
		{
			borderRect=new RectF();
			borderPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		}
	}
	
	@Override
	public void setId(int id) {
		super.setId(id);
	}
}
