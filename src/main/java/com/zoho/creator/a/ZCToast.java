package com.zoho.creator.a;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast. show(true) replaces the toast last shown that way instead of queueing
 * another, so a repeated message (no network, say) is not stacked.
 */
public class ZCToast {

	private static Toast lastSingleToast;

	private final Toast toast;

	private ZCToast(Toast toast) {
		this.toast = toast;
	}

	public static ZCToast makeText(Context context, CharSequence text, int duration) {
		return new ZCToast(Toast.makeText(context, text, duration));
	}

	public void show() {
		toast.show();
	}

	public void show(boolean isSingleInstance) {
		if (isSingleInstance) {
			if (lastSingleToast != null) {
				lastSingleToast.cancel();
			}
			lastSingleToast = toast;
		}
		toast.show();
	}
}
