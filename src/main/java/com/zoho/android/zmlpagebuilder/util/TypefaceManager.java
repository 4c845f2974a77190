/*
 * Resolves typefaces for text styles and caches them through one shared instance. A text style
 * first maps to a path key: the four Default-* keys give system default typefaces, and any other
 * key is loaded as a font asset, with the normal default used when loading fails. Each result is
 * cached by key and nothing is ever removed. The overloads for the app's text styles pick a family
 * from the theme's font name, then apply the style's typeface style.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.zoho.creator.a.TextStyleExtractor;
import com.zoho.creator.framework.model.ZCTheme;

import java.util.ArrayList;
import java.util.List;

public class TypefaceManager {
    /**
     * Created eagerly when the class loads; the constructor is private, so all access goes through
     * this one instance.
     */
    private static TypefaceManager instance = new TypefaceManager();
    private final SimpleArrayMap<String, Typeface> mTypefaces = new SimpleArrayMap<>();
    /**
     * Shared by every caller; addTextStyleExtractor appends, and duplicates are kept.
     */
    private static final List<TextStyleExtractor> textStyleExtractors = new ArrayList<>();
    private static final String FONT_ICON_FILE = "fonticon.ttf";

    private TypefaceManager() {
    }

    public static TypefaceManager getInstance() {
        return instance;
    }

    public Typeface getTypeface(@NonNull Context context, @NonNull TextStyle textStyle) {
        return getTypeface(context,getTypefacePath(textStyle));
    }

    /**
     * The fallback is cached too, so an asset that fails to load is not tried again for the same
     * path.
     */
    private Typeface getTypeface(@NonNull Context context, @NonNull String path) {
        Typeface typeface = mTypefaces.get(path);
        if (typeface != null) return typeface;
        switch (path) {
            case "Default-Regular":
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                break;
            case "Default-Bold":
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                break;
            case "Default-Italic":
                typeface = Typeface.defaultFromStyle(Typeface.ITALIC);
                break;
            case "Default-BoldItalic":
                typeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                break;
            default:
                // any other path is treated as a font asset
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                } catch (RuntimeException e) {
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                }
                break;
        }
        mTypefaces.put(path,typeface);
        return typeface;
    }

    /**
     * The four listed names choose by bold and italic; every other name gets Default-Regular.
     * Example: "Roboto" bold and italic gives Default-BoldItalic.
     */
    public String getTypefacePath(@NonNull TextStyle textStyle) {
        String path;
        switch (textStyle.getFontName()) {
            case "Robotoslab":
            case "Roboto":
            case "lato":
            case "default":
                if (textStyle.isBold() && textStyle.isItalic()) {
                    path = "Default-BoldItalic";
                } else if (textStyle.isBold()) {
                    path = "Default-Bold";
                } else if (textStyle.isItalic()) {
                    path = "Default-Italic";
                } else {
                    path = "Default-Regular";
                }
                break;
            default:
                path = "Default-Regular";
                break;
        }
        return path;
    }

    public void setTypeface(TextView textView, TextStyle textStyle) {
        // Null input is ignored.
        if (textView == null || textStyle == null) return;
        Context context = textView.getContext();
        Typeface typeface = getTypeface(context, getTypefacePath(textStyle));
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    // The app's text styles (com.zoho.creator.a.TextStyle) in an application's font family.

    public static void addTextStyleExtractor(TextStyleExtractor textStyleExtractor) {
        textStyleExtractors.add(textStyleExtractor);
    }

    public Typeface getTypeface(@NonNull Context context, @NonNull com.zoho.creator.a.TextStyle textStyle) {
        return getTypeface(context, textStyle, ZCTheme.getFontStyle());
    }

    /**
     * "Roboto Slab" is the serif family; the app's own font ("Proxima Nova", "Default", none) is
     * its font asset; any other family is the system sans-serif.
     */
    public Typeface getTypeface(@NonNull Context context, @NonNull com.zoho.creator.a.TextStyle textStyle, String fontFamily) {
        Typeface family;
        if ("Roboto Slab".equals(fontFamily)) {
            family = Typeface.SERIF;
        } else if (fontFamily == null || "Default".equals(fontFamily) || "Proxima Nova".equals(fontFamily)) {
            family = getTypeface(context, textStyle.getAssetsPath());
        } else {
            family = Typeface.SANS_SERIF;
        }
        return Typeface.create(family, textStyle.getTypefaceStyle());
    }

    public String getAssetsPath(@NonNull com.zoho.creator.a.TextStyle textStyle) {
        return textStyle.getAssetsPath();
    }

    /**
     * A missing icon font asset yields the normal default typeface, which is then cached under
     * this name.
     */
    public Typeface getFontIconTypeface(@NonNull Context context) {
        return getTypeface(context, FONT_ICON_FILE);
    }

    /**
     * Uses the singleton, so it shares the same cache and asset fallback.
     */
    public static Typeface getFontIconTypeFaceForTTFFile(@NonNull Context context, @NonNull String fontFileName) {
        return instance.getTypeface(context, fontFileName);
    }
}
