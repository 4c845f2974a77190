// Stand-in for CustomFontHtml's CustomHtml (the library is not served here): Android's Html, with
// the faces of <font face> tags that the font loader finds in the app drawn in those fonts.
package info.degois.damien.android.CustomFontHtml;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;

/**
 * Parses HTML with Android's Html, then replaces each TypefaceSpan whose family the font loader
 * resolves with a span drawn in that typeface, keeping its range, its flags and the paint's bold
 * or italic style.
 */
public final class CustomHtml {

    private CustomHtml() {
    }

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned fromHtml(String source, int flags, FontLoader fontLoader, Html.ImageGetter imageGetter,
                                   Html.TagHandler tagHandler) {
        Spanned spanned = Html.fromHtml(source == null ? "" : source, flags, imageGetter, tagHandler);
        Spannable text = spanned instanceof Spannable ? (Spannable) spanned : new SpannableStringBuilder(spanned);
        if (fontLoader != null) {
            for (TypefaceSpan span : text.getSpans(0, text.length(), TypefaceSpan.class)) {
                Typeface typeface = fontLoader.getFont(span.getFamily());
                if (typeface != null) {
                    int start = text.getSpanStart(span), end = text.getSpanEnd(span), spanFlags = text.getSpanFlags(span);
                    text.removeSpan(span);
                    text.setSpan(new FontSpan(typeface), start, end, spanFlags);
                }
            }
        }
        return (Spanned) text;
    }

    public static String toHtml(Spanned text, int option) {
        return Html.toHtml(text, option);
    }

    /** Draws its text in a typeface loaded from the app. */
    private static final class FontSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            int style = paint.getTypeface() == null ? Typeface.NORMAL : paint.getTypeface().getStyle();
            paint.setTypeface(Typeface.create(typeface, style));
        }
    }
}
