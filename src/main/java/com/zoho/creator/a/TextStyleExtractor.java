/*
 * Looks up a text style by name among the styles a subclass supplies.
 */
package com.zoho.creator.a;

public abstract class TextStyleExtractor {

    public abstract TextStyle[] getTextStyles();

    /**
     * Linear scan returning the first style whose name equals keyValue, or null if none matches; a
     * style with a null name throws.
     */
    public TextStyle getTextStyle(String keyValue) {

        TextStyle textStyle = null;
        TextStyle[] textStyles = getTextStyles();
        for (int counter = 0, size = textStyles.length; counter < size; counter++) {

            TextStyle tempTextStyle = textStyles[counter];
            if (tempTextStyle.getName().equals(keyValue)) {
                textStyle = tempTextStyle;
                break;
            }
        }
        return textStyle;
    }
}
