// Stand-in for CustomFontHtml's asset font loader (the library is not served here): finds a font
// file (.ttf or .otf) in the app's assets, in "fonts/" or at the top, whose name matches the given
// name whatever the case; loaded fonts are kept.
package info.degois.damien.android.CustomFontHtml;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CaseInsensitiveAssetFontLoader implements FontLoader {

    private static final String[] FOLDERS = {"fonts", ""};

    private final AssetManager assets;
    private final Map<String, Typeface> loaded = new HashMap<>();

    public CaseInsensitiveAssetFontLoader(Context context) {
        assets = context.getAssets();
    }

    @Override
    public Typeface getFont(String name) {
        if (name == null) {
            return null;
        }
        String key = name.trim().toLowerCase();
        if (loaded.containsKey(key)) {
            return loaded.get(key);
        }
        Typeface typeface = null;
        try {
            for (String folder : FOLDERS) {
                String[] files = assets.list(folder);
                for (String file : files == null ? new String[0] : files) {
                    String lower = file.toLowerCase();
                    if (lower.equals(key + ".ttf") || lower.equals(key + ".otf") || lower.equals(key)) {
                        typeface = Typeface.createFromAsset(assets, folder.isEmpty() ? file : folder + "/" + file);
                        break;
                    }
                }
                if (typeface != null) {
                    break;
                }
            }
        } catch (IOException | RuntimeException e) {
            typeface = null;
        }
        loaded.put(key, typeface);
        return typeface;
    }
}
