package com.zoho.creator.a;

import android.content.Context;

import java.util.Locale;

/**
 * A country a phone number can belong to: its two-letter region code, its name and its dial code
 * ("+91").
 */
public class Country {

	private String code;
	private String name;
	private String dialCode;

	public Country(String code, String name, String dialCode) {
		this.code = code;
		this.name = name;
		this.dialCode = dialCode;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getDialCode() {
		return dialCode;
	}

	/**
	 * The drawable of the country's flag, named "flag_" and the lower-case region code; 0 when the
	 * app has none.
	 */
	public int getResId(Context context) {
		return context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable", context.getPackageName());
	}

	@Override
	public String toString() {
		return name + " (" + dialCode + ")";
	}
}
