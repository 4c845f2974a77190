// Stand-in for CustomFontHtml's font loader (the library is not served here): gives the typeface
// for a font name of an HTML <font face>, or null.
package info.degois.damien.android.CustomFontHtml;

import android.graphics.Typeface;

public interface FontLoader {

    Typeface getFont(String name);
}
