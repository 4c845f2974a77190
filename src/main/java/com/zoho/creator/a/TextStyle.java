package com.zoho.creator.a;

/**
 * A named style of the app's text (weight and slant), as the text views and TypefaceManager use it.
 */
public interface TextStyle {

	public String getName();

	/** Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
	public int getTypefaceStyle();

	/** The font file under assets that a web view loads for this style. */
	public String getAssetsPath();
}
