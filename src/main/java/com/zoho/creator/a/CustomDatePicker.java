/*
 * A DatePicker that finds its host Activity by unwrapping its context while it is built. Then, on
 * API levels below 21 only, it styles its built-in day, month and year number pickers with the
 * app's theme color and a normal typeface.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.NumberPicker;

public class CustomDatePicker extends DatePicker {
    private Context context = null;
    Activity activity = null;

    public CustomDatePicker(Context context) {
        super(context);
        initialize(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * A null context skips customization entirely.
     */
    private void initialize(Context _context) {
        context = _context;
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Unwrap nested wrappers until an Activity is found; otherwise activity stays null.
            Context base = context;
            while (base instanceof ContextWrapper && !(base instanceof Activity)) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            if (base instanceof Activity) {
                activity = (Activity) base;
            }
        }
        // Runs even when no Activity was found, in which case activity is still null for the theme
        // and typeface lookups.
        customizePicker();
    }

    // Applies the theme color and typeface to the day, month and year pickers
    private void customizePicker() {
        // Find and customize NumberPicker components
        int color = MobileUtil.getThemeColor(activity);
        // Framework view ids named day, month and year are looked up in the system resources so
        // the picker's own NumberPicker children can be found by id.
        Resources systemResources = Resources.getSystem();
        try {
            // On API 21 and later nothing is customized.
            if (Build.VERSION.SDK_INT < 21) {    // KITKAT and below versions
                int dayPickerId = systemResources.getIdentifier("day", "id", "android");
                int monthPickerId = systemResources.getIdentifier("month", "id", "android");
                int yearPickerId = systemResources.getIdentifier("year", "id", "android");
                Typeface datePickerTypeface = MobileUtil.getTypefaceManager().getTypeface(activity,ProximaNovaTextStyle.NORMAL);
                NumberPicker dayPicker = (NumberPicker) findViewById(dayPickerId);
                ZCViewUtil.customizeNumberPicker(dayPicker, color, datePickerTypeface);
                NumberPicker monthPicker = (NumberPicker) findViewById(monthPickerId);
                ZCViewUtil.customizeNumberPicker(monthPicker, color, datePickerTypeface);
                NumberPicker yearPicker = (NumberPicker) findViewById(yearPickerId);
                ZCViewUtil.customizeNumberPicker(yearPicker, color, datePickerTypeface);
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast, is printed rather than thrown, so building the
            // picker does not fail because of styling.
            e.printStackTrace();
        }
    }
}
