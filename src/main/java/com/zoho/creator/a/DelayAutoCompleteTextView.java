package com.zoho.creator.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An auto-complete field that asks for suggestions only once typing pauses (750 ms), so that a
 * look-up (addresses) is not made for every key.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private static final long AUTOCOMPLETE_DELAY = 750;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pendingFilter;

	public DelayAutoCompleteTextView(Context context) {
		super(context);
	}

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void performFiltering(final CharSequence text, final int keyCode) {
		if (pendingFilter != null) {
			handler.removeCallbacks(pendingFilter);
		}
		pendingFilter = new Runnable() {
			@Override
			public void run() {
				DelayAutoCompleteTextView.super.performFiltering(text, keyCode);
			}
		};
		handler.postDelayed(pendingFilter, AUTOCOMPLETE_DELAY);
	}
}
