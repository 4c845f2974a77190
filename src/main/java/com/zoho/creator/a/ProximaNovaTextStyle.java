/*
 * Pairs each font style the app asks for with a lowercase name and an android.graphics.Typeface
 * style constant, all behind the TextStyle interface.
 */
package com.zoho.creator.a;

import android.graphics.Typeface;

/**
 * The styles of the app's text font.
 */
public enum ProximaNovaTextStyle implements TextStyle {

	NORMAL("normal", Typeface.NORMAL),
	/**
	 * SEMI_BOLD uses the same Typeface.BOLD constant as BOLD and differs only in its name.
	 */
	SEMI_BOLD("semibold", Typeface.BOLD),
	BOLD("bold", Typeface.BOLD),
	ITALIC("italic", Typeface.ITALIC),
	BOLD_ITALIC("bolditalic", Typeface.BOLD_ITALIC);

	/**
	 * Every style returns this one asset path.
	 */
	private static final String ASSETS_PATH = "fonts/ProximaNova-Regular.ttf";

	private final String name;
	private final int typefaceStyle;

	ProximaNovaTextStyle(String name, int typefaceStyle) {
		this.name = name;
		this.typefaceStyle = typefaceStyle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getTypefaceStyle() {
		return typefaceStyle;
	}

	@Override
	public String getAssetsPath() {
		return ASSETS_PATH;
	}
}
