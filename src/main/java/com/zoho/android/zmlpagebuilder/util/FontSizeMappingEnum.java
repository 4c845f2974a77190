/*
 * Maps the app's font steps "1" to "9" to text sizes of 12 to 28, two apart, and icon sizes at
 * twice those. The static block runs after every constant is built and fills one map keyed by step
 * string and one keyed by constant. A lookup by string falls back to FIVE (20) or to a default the
 * caller passes.
 */
package com.zoho.android.zmlpagebuilder.util;

import java.util.HashMap;
import java.util.Map;

public enum FontSizeMappingEnum {

	ONE("1" , 12),
	TWO("2" , 14),
	THREE("3" , 16),
	FOUR("4" , 18),
	FIVE("5" , 20),
	SIX("6" , 22),
	SEVEN("7" , 24),
	EIGHT("8" , 26),
	NINE("9" , 28);
	
	private String fontStringInApp;
	private int fontSize;
	
	private FontSizeMappingEnum(String fontStringInApp , int fontSize) {
		this.fontStringInApp = fontStringInApp;
		this.fontSize = fontSize;
	}

	/**
	 * Declared after the constants, so the static block below fills it only once every constant
	 * exists.
	 */
	private static Map<String,FontSizeMappingEnum> fontStringMap = new HashMap<String,FontSizeMappingEnum>();
	
	private static Map<FontSizeMappingEnum , Integer> fontSizeMap = new HashMap<FontSizeMappingEnum,Integer>();
	
	static {
		FontSizeMappingEnum[] type = FontSizeMappingEnum.values();
		for (FontSizeMappingEnum fontSizeMappingEnum : type) {
				fontStringMap.put(fontSizeMappingEnum.fontStringInApp,fontSizeMappingEnum);
				fontSizeMap.put(fontSizeMappingEnum, fontSizeMappingEnum.fontSize);
		}
	}
	
	/**
	 * An unknown step such as "12", or null, finds nothing in the map and gives FIVE, so
	 * getFontSize then returns 20.
	 */
	public static FontSizeMappingEnum getFontSizeype(String fontString) {
		FontSizeMappingEnum fontSizeMappingEnum = fontStringMap.get(fontString);
		if(fontSizeMappingEnum == null){
			fontSizeMappingEnum = FIVE;
		}
		return fontSizeMappingEnum;
	}

	/**
	 * Like getFontSizeype, but an unknown or null string gives defaultType.
	 */
	public static FontSizeMappingEnum getFontSizeType(String fontString, FontSizeMappingEnum defaultType) {
		FontSizeMappingEnum fontSizeMappingEnum = fontStringMap.get(fontString);
		return fontSizeMappingEnum == null ? defaultType : fontSizeMappingEnum;
	}

	/**
	 * Icons of a page are drawn at twice the text size of the same step: "1" gives 24, "9" gives 56.
	 */
	public static int getIconSize(FontSizeMappingEnum fontSizeMappingEnum) {
		return 2 * getFontSize(fontSizeMappingEnum);
	}
	
	/**
	 * A null argument finds no entry, and unboxing that missing Integer throws
	 * NullPointerException. Each constant maps to its own fontSize.
	 */
	public static int getFontSize(FontSizeMappingEnum fontSizeMappingEnum) {
		return fontSizeMap.get(fontSizeMappingEnum);
	}
	
	public String getFontStringInApp() {
		return fontStringInApp;
	}

	public int getFontSize() {
		return fontSize;
	}
	
	
}
