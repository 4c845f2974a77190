/*
 * Builds the on-screen view for one form button and sends touches on it to the form through
 * ZCFormMethodsInterface. The constructor stores the button model and the form callback, then
 * builds the view once. The theme's layout type chooses between a themed GradientDrawable style
 * and an inflated layout with a drawable background. Disabled buttons are dimmed to 0.2 alpha, and
 * hidden buttons are set to GONE. rebuildButtonLayout applies these two states again later, but
 * only when the `button` field was set. A shared touch listener sets the loader text and performs
 * the click when the finger is released.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCButton;
import com.zoho.creator.framework.model.components.form.ZCButtonType;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class ZCButtonLayout extends LinearLayout {
	
	int id = 0;
	View view = null;
	/**
	 * Display density, set when the layout is built and used to turn dp values into pixels; adding
	 * 0.5f before the int cast rounds to the nearest pixel.
	 */
	float scale;
	private ZCButton zcButton;
	LayoutInflater inflater = null;
	private ZCFormMethodsInterface zcFormMethodInterface = null;
	private Context context;
	/**
	 * Set only in the non-type-3 branch; it stays null for layout type 3, so rebuildButtonLayout
	 * does nothing there.
	 */
	LinearLayout button = null;

	public ZCButtonLayout(Context con, ZCButton button, ZCFormMethodsInterface formMethodInterface) {
		super(con);
		zcButton=button;
		context = con;
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity)context).getLayoutInflater();
		zcFormMethodInterface = formMethodInterface;
		// The view is built once here, and later state changes go through rebuildButtonLayout.
		constructLayoutForButton();
	}
	
	public ZCButtonType getButtonType() {
		return zcButton.getButtonType();
	}

	@SuppressWarnings("deprecation")
	private void constructLayoutForButton() {
		// For example, at density 2.0 the 15dp text padding below becomes 30px.
		scale = getContext().getResources().getDisplayMetrics().density;
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout relativelayout = null;
	    OnTouchListener onTouchListener = new OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While button clicks are disabled, every touch is ignored, but it is still
				// returned as unconsumed.
				if(!zcButton.isButtonClickDisabled())
				{
	                // form type 3 is an update form
	                if (zcButton.getButtonType() == ZCButtonType.SUBMIT && zcFormMethodInterface.getLoadedForm() != null && zcFormMethodInterface.getLoadedForm().getFormType() == 3) {  
	                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_updating) + "...");  
	                }   
	                else if (zcButton.getButtonType() == ZCButtonType.SUBMIT) {  
	                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");  
	                }  
	                 else {  
	                    MobileUtil.setLoaderText(getResources().getString(R.string.ui_label_loading) + "...");  
	                }
					// This runs for every touch event, including down and move, not only for the
					// release below.
					zcFormMethodInterface.keyboard();
					// The click acts only on ACTION_UP, so one press and release fires it once.
					if(event.getAction()==MotionEvent.ACTION_UP)
					{	
						// The click flag and the button are stored on the form whether or not
						// doButtonClick runs below.
						zcFormMethodInterface.setButtonClickDone(true);
						zcFormMethodInterface.setZCButton(zcButton);
						zcFormMethodInterface.requestFocusToDummyView();
                        // This checks both the running flag and the running task count, while the
                        // click below checks only the flag. With the flag false, a count of 1 and
                        // no input handling running, the progress bar shows and doButtonClick also
                        // runs.
                        if((zcFormMethodInterface.isCoordinatesFetchRunning() || zcFormMethodInterface.runningCoordinatesTaskCount() > 0) && !zcFormMethodInterface.isOnUserInputRunning())
                        {
                            zcFormMethodInterface.showSubmitProgressBar();
                        }
						if(!zcFormMethodInterface.isOnUserInputRunning() && !zcFormMethodInterface.isCoordinatesFetchRunning()) {							
							zcFormMethodInterface.doButtonClick(zcButton, true);
						}
					}
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		};
	    
		// layout type 3 is the iOS-style layout
		if(ZCTheme.getLayoutType() == 3)
		{
			view = inflater.inflate(R.layout.ios_button_layout, null);
			
			LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.layoutForButton);
			LinearLayout buttonLayout1 = (LinearLayout) view.findViewById(R.id.buttonLayout);
			GradientDrawable drawable = new GradientDrawable();
			ProximaNovaTextView buttonTextView = (ProximaNovaTextView) view.findViewById(R.id.buttonTextView);
			
			// The resource colour is the fallback, replaced by the theme colour of the current
			// application when there is one.
			int color = getResources().getColor(R.color.actionbar_bg_color);
			ZCApplication zcAppObj = ZOHOCreator.getCurrentApplication();
			if(zcAppObj != null)
				color = MobileUtil.getThemeColor(zcAppObj.getThemeColor(), (Activity)getContext());
			if(zcButton.getButtonType() == ZCButtonType.SUBMIT || zcButton.getButtonType() == ZCButtonType.BUTTON)
			{
				drawable.setShape(GradientDrawable.RECTANGLE);
				// For example, a border width of 1 at density 3 gives (int)(3 + 0.5) = 3 px.
				drawable.setStroke((int)(ZCTheme.getSubmitButtonBorderWidth() * scale + 0.5f), color);
				// Theme colours are stored as hex without the '#'; Color.parseColor throws
				// IllegalArgumentException if the string is malformed.
				drawable.setColor(Color.parseColor("#"+ZCTheme.getSubmitButtonColor()));
				drawable.setCornerRadius(ZCTheme.getSubmitButtonCornerRadius() * scale + 0.5f);
				buttonTextView.setTextColor(color);
				buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,ZCTheme.getSubmitButtonTextSize());
			}
			else
			{
				// Any type other than SUBMIT or BUTTON gets the reset styling.
				drawable.setShape(GradientDrawable.RECTANGLE);
				drawable.setStroke((int)(ZCTheme.getResetButtonBorderWidth() * scale + 0.5f), color);
				drawable.setColor(Color.parseColor("#"+ZCTheme.getResetButtonColor()));				
				drawable.setCornerRadius(ZCTheme.getResetButtonCornerRadius() * scale + 0.5f);
				buttonTextView.setTextColor(color);				
				buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,ZCTheme.getResetButtonTextSize());
			}
			buttonLayout1.setBackgroundDrawable(drawable);
			
			buttonTextView.setText(zcButton.getName());
			buttonLayout1.setOnTouchListener(onTouchListener);
			
			if(zcButton.isDisabled())
			{
				// A zero duration with fillAfter set applies 0.2 alpha at once and keeps it.
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.2f);
				alpha.setDuration(0); 
				alpha.setFillAfter(true);
				buttonLayout1.startAnimation(alpha);
				buttonLayout1.setEnabled(false);
			}
			else
			{
				buttonLayout1.setEnabled(true);
				buttonLayout1.clearAnimation();
			}
			
			// GONE also frees the button's space in the layout, unlike INVISIBLE.
			if(zcButton.isHidden())
				buttonLayout1.setVisibility(GONE);
			else
				buttonLayout1.setVisibility(VISIBLE);
			
			mainLayout.addView(buttonLayout);
		}
		else
		{
			
			int imageResource;
			view = inflater.inflate(R.layout.layout_for_button_submit, null);

			relativelayout = (LinearLayout) view
					.findViewById(R.id.linearlayoutForBtnSubmit);
			button = (LinearLayout) view.findViewById(R.id.buttonSubmit);
			ProximaNovaTextView buttonTextView = (ProximaNovaTextView) view.findViewById(R.id.buttonTextView);
			RelativeLayout.LayoutParams layoutParams = null;
			
			button.setGravity(Gravity.CENTER);
			buttonTextView.setText(zcButton.getName());
			buttonTextView.setPadding((int)(15*scale), 0, (int)(15*scale), 0);
			buttonTextView.setGravity(Gravity.CENTER);
			button.setFocusable(true);
			button.setFocusableInTouchMode(true);
			
			// layout type 2 is the classic layout
			if(ZCTheme.getLayoutType() == 2)
			{
				imageResource = R.drawable.classic_submit_button_bg;
			}
			else
			{
				imageResource = R.drawable.material_button_bg;
				// The cast requires the button's parent in the XML to be a RelativeLayout; at
				// density 2, the 6dp margins become 12px on each side.
				layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
				layoutParams.setMargins((int) (6*scale + 0.5f), 0, (int) (6*scale + 0.5f), 0);
				button.setLayoutParams(layoutParams);
			}
			
			if(zcButton.getButtonType() == ZCButtonType.SUBMIT || zcButton.getButtonType() == ZCButtonType.BUTTON)
			{
				button.setBackgroundDrawable(getContext().getResources().getDrawable(imageResource));
			}
			else
			{
				// Reset buttons get the 6dp side margins in every layout type, including classic.
				layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
				layoutParams.setMargins((int) (6*scale + 0.5f), 0, (int) (6*scale + 0.5f), 0);
				button.setLayoutParams(layoutParams);
				button.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.material_reset_button_bg));
			}
			
			button.setFocusableInTouchMode(false);
			button.setOnTouchListener(onTouchListener);
			
			if(zcButton.isDisabled()) {
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.2f);
				alpha.setDuration(0); 
				alpha.setFillAfter(true);
				button.startAnimation(alpha);
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
				relativelayout.clearAnimation();
			}
			
			if(zcButton.isHidden())
				button.setVisibility(GONE);
			else
				button.setVisibility(VISIBLE);
			
			// The inflated wrapper fills mainLayout, which in turn fills this view below.
			mainLayout.addView(relativelayout, idleLinearlayoutParams());
		}	
		addView(mainLayout,idleLinearlayoutParams());
	}
	
	/**
	 * A new params object is returned on each call, because one LayoutParams instance belongs to
	 * one view.
	 */
	private LinearLayout.LayoutParams idleLinearlayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Applies the model's disabled and hidden flags to the button again; call this after those
	 * flags change.
	 */
	public void rebuildButtonLayout(){
		if(button != null){
			if(zcButton.isDisabled()) {
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.2f);
				alpha.setDuration(0); 
				alpha.setFillAfter(true);
				button.startAnimation(alpha);
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
				button.clearAnimation();
			}
			
			if(zcButton.isHidden()){
				button.setVisibility(GONE);
			}else{
				button.setVisibility(VISIBLE);
			}
		}
	}
	
	public ZCButton getButton() {
		return zcButton;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// This only delegates to LinearLayout, so child views receive touches as usual.
		return super.onInterceptTouchEvent(ev);
	}
}
