/*
 * Time picker that restyles its hour, minute and AM/PM number wheels with a theme color and a
 * typeface on devices below API 21. Each constructor stores the context and runs customizePicker.
 * That method finds the hosting Activity, reads the color from MobileUtil.getThemeColor and passes
 * each wheel to ZCViewUtil.customizeNumberPicker.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

public class CustomTimePicker extends TimePicker {

	private Context context = null;

	public CustomTimePicker(Context context) {
		super(context);
		initialize(context);
	}

	public CustomTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public CustomTimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context){
		this.context = context;

		customizePicker();
	}

	private void customizePicker(){
		if(context == null){
			return;
		}

		Activity appActivity = null;
		if(context instanceof Activity){
			appActivity = (Activity) context;
		}
		else if(context instanceof ContextWrapper){
			Context baseContext = ((ContextWrapper) context).getBaseContext();
			while(baseContext instanceof ContextWrapper && !(baseContext instanceof Activity)){
				baseContext = ((ContextWrapper) baseContext).getBaseContext();
			}
			if(baseContext instanceof Activity){
				appActivity = (Activity) baseContext;
			}
		}

		int customThemeColorInt = MobileUtil.getThemeColor(appActivity);

		Resources systemResources = Resources.getSystem();
		try{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				Typeface typeface = MobileUtil.getTypefaceManager().getTypeface(appActivity, ProximaNovaTextStyle.NORMAL);
				// The wheels are looked up by framework id names resolved through the system
				// resources, because the platform supplies the picker's inner layout.
				NumberPicker timePickerHour = (NumberPicker) this.findViewById(systemResources.getIdentifier("hour", "id", "android"));
				ZCViewUtil.customizeNumberPicker(timePickerHour, customThemeColorInt, typeface);
				NumberPicker timePickerMinute = (NumberPicker) this.findViewById(systemResources.getIdentifier("minute", "id", "android"));
				ZCViewUtil.customizeNumberPicker(timePickerMinute, customThemeColorInt, typeface);
				NumberPicker timePickedAm = (NumberPicker) this.findViewById(systemResources.getIdentifier("amPm", "id", "android"));
				ZCViewUtil.customizeNumberPicker(timePickedAm, customThemeColorInt, typeface);
			}
		}
		catch(Exception exe){
			exe.printStackTrace();
		}
	}
}
