/*
 * Static helpers for the page builder. They parse sizes, colours and numbers from markup strings
 * with fallbacks, and convert dp to pixels using the system display density. Others search view
 * trees by tag, classify chart types, split and decode URLs, and build one cached Picasso loader.
 * The text measuring and drawing helpers reuse static Paint.FontMetrics and Rect buffers, so each
 * call overwrites what the previous one left there. The size parsers strip every character except
 * digits and dots before parsing, and colour parsing rewrites short and RGBA hex forms into
 * layouts Color.parseColor accepts.
 */
package com.zoho.android.zmlpagebuilder.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.zmlobjects.RelatedComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.RelatedElement;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("LogConditional")
public class ZMLUtil {

    /**
     * Built once by getPicassoInstance and then returned to every later caller, whatever context
     * or helper they pass.
     */
    @SuppressLint("StaticFieldLeak")
    private static Picasso picasso;
    /**
     * Scratch buffers for the text helpers, reused instead of allocated per call; drawValue and
     * getLineWidth both write into mDrawTextRectBuffer.
     */
    private static Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
    private static Rect mDrawTextRectBuffer = new Rect();
    private static Paint.FontMetrics mFontMetricsBuffer = new Paint.FontMetrics();
    private static Rect mTextHeightRect = new Rect();

    /**
     * Deletes every whitespace-only text node anywhere under doc, which XPath receives as its
     * evaluation context. normalize-space makes runs of spaces, tabs and newlines match, so
     * formatting between tags is dropped, while text with any visible character stays.
     */
    public static void removeEmptyTextnode(Object doc) throws  XPathExpressionException {

        Node node;
        XPathFactory xpf = XPathFactory.newInstance();
        XPath path = xpf.newXPath();
        String expression = "//text()[normalize-space(.) = '']";
        NodeList nodeList = (NodeList) path.compile(expression).evaluate(doc, XPathConstants.NODESET);
        for (int i = 0; i < nodeList.getLength(); i++) {
            node = nodeList.item(i);
            node.getParentNode().removeChild(node);
        }
    }

    /**
     * Decodes percent escapes and '+' as UTF-8. On malformed input such as a lone '%', the decoder
     * throws IllegalArgumentException and the original string is returned unchanged.
     */
    public static String getURLDecodedValue(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Truncates toward zero: 5 dp at density 2.75 is 13.75, returned as 13.
     */
    public static int dp2px(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Retrieves an int value from String, returning defValue if it is empty or can't be parsed.
     */
    public static int getIntFromString(String value, int defValue) {
        if(value == null || value.isEmpty()) {
            return defValue;
        } else {
            try {
                // parseInt does not trim or strip units, so " 5" and "5px" both fall back to
                // defValue.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return defValue;
            }
        }
    }

    /**
     * After lower-casing, the link must start with "http" or "/" and contain one of the embed path
     * segments: "/app/form-embed/x" passes, "app/form-embed/x" does not.
     */
    public static boolean isCreatorEmbedUrl(String embedUrl) {
        if (embedUrl == null || embedUrl.isEmpty()) {
            return false;
        }
        String urlText = embedUrl.toLowerCase();
        return (urlText.startsWith("http") || urlText.startsWith("/"))
                && (
                urlText.contains("/form-embed/") ||
                        urlText.contains("/report-embed/") ||
                        urlText.contains("/page-embed/") ||
                        urlText.contains("/view-embed/") ||
                        urlText.contains("/record-summary/") ||
                        urlText.contains("/record-edit/")
        );
    }

    /**
     * These read the system display metrics rather than any Context's, so they describe the whole
     * screen.
     */
    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getDeviceScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Depth-first search below ziaVGroup; the group itself is not tested. Each matching child is
     * added before the matches inside it, so out follows layout order. Nested groups are searched
     * through the list-returning overload and appended.
     */
    public static void getViewsByTag(ArrayList<View> out, ViewGroup ziaVGroup, int key, String tag) {

        if (ziaVGroup == null || out == null) {
            return;
        }

        View child = null;

        for (int i = 0; i < ziaVGroup.getChildCount(); i++) {
            child = ziaVGroup.getChildAt(i);

            Object tempTag = child.getTag(key);
            if (tempTag != null && tempTag.equals(tag)) {
                out.add(child);
            }

            if (child instanceof ViewGroup) {
                out.addAll(getViewsByTag((ViewGroup) child, key, tag));
            }
        }

    }

    public static ArrayList<View> getViewsByTag(ViewGroup ziaVGroup, int key, String tag) {

        ArrayList<View> out = new ArrayList<>();
        getViewsByTag(out, ziaVGroup, key, tag);

        return out;
    }

    /**
     * Truncates like the Context version: dp2px(1) at density 2.75 gives 2.
     */
    public static int dp2px(float dp) {
        float scale = getDeviceScale();
        return (int) (dp * scale);
    }

    /**
     * Builds a wrap-content invalid-link icon. Tapping it shows a tooltip with text anchored to
     * the icon, using an elevation of dp2px(3) and a max X offset of dp2px(20).
     */
    public static View getErrorView(Context context, String text) {
        final CustomImageView imageView = new CustomImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_invalid_link));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tooltip tooltip = Tooltip.create(context).withMessage(text);
                tooltip.setTooltipElevation(dp2px(3));
                tooltip.setMaxXOffset(dp2px(20));
                tooltip.show(imageView);
            }
        });
        return imageView;
    }

    /**
     * Splits the path part on '/' and keeps the query attached to the last segment. "a/b?x=1/y"
     * splits at '?' into "a/b" and "?x=1/y", giving ["a", "b?x=1/y"]. Without '?', the cut falls
     * just after the first '=': "a/b=c/d" gives ["a", "b=c/d"]. With neither, the whole link is
     * split. Null or empty input gives an empty array.
     */
    public static String[] splitUrl(String link) {
        if (!TextUtils.isEmpty(link)) {
            int splitIndex = link.indexOf("?");
            if(splitIndex == -1) {
                splitIndex = link.indexOf("=") + 1;
                if(splitIndex == 0) {
                    return link.split("/");
                }
            }
            String path = link.substring(0, splitIndex);
            String appandq = link.substring(splitIndex);
            String[] splidURL = path.split("/");
            // String.split drops trailing empty strings, so a path of only slashes such as "/"
            // yields an empty array, and the query is then not appended.
            if (splidURL.length > 0) {
                splidURL[splidURL.length-1] += appandq;
            }
            return splidURL;
        }
        return new String[0];
    }

    /**
     * Graph types are matched exactly and case-sensitively; a null graph or empty type gives false
     * here and in the two checks below.
     */
    public static boolean isStackedChart(ZCPageGraph pageGraph) {

        if (pageGraph == null || TextUtils.isEmpty(pageGraph.getGraphType())) {
            return false;
        }

        switch (pageGraph.getGraphType()) {
            case "Stacked Area":
            case "Stacked Bar":
            case "Stacked Column":
            case "Stacked Percentage Bar":
            case "Stacked Percentage Column":
            case "Stacked Web":
                return true;
        }

        return false;
    }

    /**
     * "Stacked Bar" and "Stacked Percentage Bar" also count as stacked, so one graph can pass
     * several of these checks.
     */
    public static boolean isHorizontalChart(ZCPageGraph pageGraph) {

        if (pageGraph == null || TextUtils.isEmpty(pageGraph.getGraphType())) {
            return false;
        }

        switch (pageGraph.getGraphType()) {
            case "Bar":
            case "Stacked Bar":
            case "Stacked Percentage Bar":
                return true;
        }

        return false;
    }

    public static boolean isPercentChart(ZCPageGraph pageGraph) {

        if (pageGraph == null || TextUtils.isEmpty(pageGraph.getGraphType())) {
            return false;
        }

        switch (pageGraph.getGraphType()) {
            case "Stacked Percentage Bar":
            case "Stacked Percentage Column":
                return true;
        }

        return false;
    }

    /**
     * Returns defValue for a null list or an index outside 0..size-1.
     */
    public static <T> T getValueFromList(List<T> list, int index, T defValue) {

        if (list != null && index < list.size() && index >= 0) {
            return list.get(index);
        }

        return defValue;
    }

    /**
     * Returns defValue for a null array or an index at or beyond its length.
     */
    public static float getFloatFromArray(float[] array, int index, float defValue) {

        if (array != null && array.length > index) {
            return array[index];
        }

        return defValue;
    }

    /**
     * Unboxes each element in list order into a new array; a null list gives null rather than an
     * empty array.
     */
    public static float[] getFloatArrayFromList(List<Float> floatList) {

        if (floatList  == null) {
            return null;
        }

        float[] floatArray = new float[floatList.size()];
        for (int i = 0; i < floatArray.length; i++) {
            floatArray[i] = floatList.get(i);
        }

        return floatArray;
    }

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static int getColorFromString(String colorValue) {
        return getColorFromString(colorValue, 0);
    }

    /**
     * Accepts "transparent", rgb()/rgba() strings and hex, after lower-casing and trimming.
     * Anything Color.parseColor rejects yields defColor.
     */
    public static int getColorFromString(String colorValue, int defColor) {
        if (colorValue == null) {
            return defColor;
        }
        colorValue = colorValue.toLowerCase().trim();
        if (colorValue.isEmpty()) {
            return defColor;
        }
        if (colorValue.equalsIgnoreCase("transparent")) {
            return 0x00000000;
        }
        // rgb strings go to convertRGBtoHEX, which returns 0 (fully transparent) rather than
        // defColor when they don't parse.
        if (colorValue.startsWith("rgb")) {
            return convertRGBtoHEX(colorValue);
        }
        if (colorValue.startsWith("#")) {
            // "#11223344" becomes "#44112233", "#abc" becomes "#aabbcc" and "#abcd" becomes
            // "#ddaabbcc". Seven-character and other lengths pass through unchanged.
            switch (colorValue.length()) {
                case 9:
                    // #RRGGBBAA -> #AARRGGBB
                    colorValue = "#" + colorValue.charAt(7) + colorValue.charAt(8) + colorValue.substring(1, 7);
                    break;
                case 4:
                case 5:
                    // #RGB / #RGBA -> #RRGGBB / #AARRGGBB
                    String hexTemp = colorValue.length() == 5 ? "#" + colorValue.charAt(4) + colorValue.charAt(4) : "#";
                    for (int i = 1; i < 4; i++) {
                        hexTemp += colorValue.charAt(i) + "" + colorValue.charAt(i);
                    }
                    colorValue = hexTemp;
                    break;
            }
        }

        try {
            return Color.parseColor(colorValue);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return defColor;

    }

    /**
     * Spaces are removed first, so "rgba(255, 0, 0, 0.5)" is read as "rgba(255,0,0,0.5)" and gives
     * red 255 with alpha (int)(0.5 * 255) = 127. Channels must be 0 to 255 and alpha 0 to 1.
     * find() accepts a match anywhere in the string, and input that does not match returns 0.
     */
    public static int convertRGBtoHEX(String rgbString) {

        if (rgbString == null) {
            return 0;
        }
        rgbString = rgbString.replace(" ", "");
        rgbString = rgbString.toLowerCase().trim();
        if (rgbString.isEmpty()) {
            return 0;
        }
        // rgba is tested first because "rgba" also starts with "rgb".
        if (rgbString.startsWith("rgba")) {
            Pattern colorPattern;
            colorPattern = Pattern.compile("rgba[(]([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])" +
                    ",([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])" +
                    ",([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])" +
                    ",(0(.[0-9]+)?|1(.0+)?)[)]");
            Matcher matcher = colorPattern.matcher(rgbString);
            if (matcher.find()) {
                return Color.argb((int) (Float.parseFloat(matcher.group(4)) * 255),
                        Integer.parseInt(matcher.group(1)),
                        Integer.parseInt(matcher.group(2)),
                        Integer.parseInt(matcher.group(3)));
            }
        } else if (rgbString.startsWith("rgb")) {
            Pattern colorPattern;
            colorPattern = Pattern.compile("rgb[(]([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])" +
                    ",([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])" +
                    ",([01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])[)]");


            Matcher matcher = colorPattern.matcher(rgbString);
            if (matcher.find()) {
                return Color.rgb(Integer.parseInt(matcher.group(1)),
                        Integer.parseInt(matcher.group(2)),
                        Integer.parseInt(matcher.group(3)));
            }
        }

        return 0;
    }

    /**
     * The first call builds the loader; later calls return it and ignore their arguments. The
     * custom downloader asks pageBuilderHelper, when one is given, to set its custom SSL socket
     * before each HttpURLConnection is opened.
     */
    public static Picasso getPicassoInstance(Context context, ZMLPageBuilderHelper pageBuilderHelper) {

        if (picasso != null) {
            return picasso;
        }

        Picasso.Builder picassoBuilder = new Picasso.Builder(context);
        UrlConnectionDownloader downloader = new UrlConnectionDownloader(context) {

            @Override
            protected HttpURLConnection openConnection(Uri path) throws IOException {
                if (pageBuilderHelper != null) {
                    pageBuilderHelper.setCustomSSLSocketForHttpUrlConnection();
                }
                return super.openConnection(path);
            }
        };
        picassoBuilder.downloader(downloader);
        picasso = picassoBuilder.build();
        return picasso;
    }

    /**
     * Concatenates each character's decimal code and keeps the low 32 bits of that number: "ab"
     * gives "9798", so 9798. Longer strings wrap, and a negative result is passed through
     * Math.abs.
     */
    public static int getIntegerValueForString(String value) {
        StringBuilder stringBuilder = new StringBuilder();
        for (char c: value.toCharArray()) {
            stringBuilder.append((int)c);
        }
        int millisecond = new BigInteger(stringBuilder.toString()).intValue();
        if (millisecond < 0) {
            return Math.abs(millisecond);
        }
        return millisecond;
    }

    /**
     * @return the related elements of the component matching appLinkName and componentLinkName, or null if none is found
     */
    public static List<RelatedElement> getRelatedElements(ZCPage pageBean, String elementRefId, String appLinkName, String componentLinkName) {

        if (pageBean == null || pageBean.getRelatedComponents() == null || TextUtils.isEmpty(appLinkName) || TextUtils.isEmpty(componentLinkName)) {
            return null;
        }

        // The first component whose app and component link names both equal the arguments,
        // case-sensitively, wins.
        for (int i = 0; i < pageBean.getRelatedComponents().size(); i++) {
            RelatedComponent relatedComponent = pageBean.getRelatedComponents().get(i);
            if (appLinkName.equals(relatedComponent.getAppLinkName()) && componentLinkName.equals(relatedComponent.getComponentLinkName())) {
                return relatedComponent.getRelatedElements();
            }
        }

        return null;
    }

    /**
     * Reads a number from markup and scales it as dp: "10px" at density 2 gives 20, and text with
     * no number gives 0.
     */
    public static int stringToDp(String text) {
        return dp2px(stringToFloat(text, 0));
    }

    /**
     * The fallback value is also treated as dp and scaled.
     */
    public static int stringToDp(String text, int defaultValue) {
        return dp2px(stringToFloat(text, defaultValue));
    }

    /**
     * Strips every character that is not a digit or a dot, then truncates. "12.7px" gives 12 and
     * "-5" gives 5. "auto" (empty after stripping) and "1.2.3" fail to parse and return defValue.
     */
    public static int stringToInt(String text, int defValue) {

        if (!TextUtils.isEmpty(text)) {
            try {
                //remove "px"
                return (int) Double.parseDouble(text.replaceAll("[^\\d.]", ""));
            }
            catch (NumberFormatException e) {
                Log.e("ZML Error Log ", "stringToInt :", e);
            }
        }
        return defValue;
    }

    /**
     * Same stripping as stringToInt but without truncation: "1.5em" gives 1.5.
     */
    public static float stringToFloat(String text, float defValue) {

        if (!TextUtils.isEmpty(text)) {
            try {
                //remove "px"
                return Float.parseFloat(text.replaceAll("[^\\d.]", ""));
            }
            catch (NumberFormatException e) {
                Log.e("ZML Error Log ", "stringToFloat : ",e);
            }
        }
        return defValue;
    }

    public static double stringToDouble(String text, double defValue) {

        if (!TextUtils.isEmpty(text)) {
            try {
                //remove "px"
                return Double.parseDouble(text.replaceAll("[^\\d.]", ""));
            }
            catch (NumberFormatException e) {
                Log.e("ZML Error Log ", "stringToDouble : ",e);
            }
        }
        return defValue;
    }

    /**
     * Only alpha 0 counts as transparent; any partly opaque colour returns false.
     */
    public static boolean isTransparentColor(int colorInt) {
        return android.graphics.Color.alpha(colorInt) <= 0;
    }

    /**
     * Wraps the content in a ripple of low-alpha black. The ripple is masked by a ShapeDrawable
     * that uses shape when one is given.
     */
    public static Drawable getRippleDrawable(Drawable contentDrawable, Shape shape) {

        ShapeDrawable bgMask = new ShapeDrawable();
        if (shape != null) {
            bgMask.setShape(shape);
        }
        return new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#33000000")), contentDrawable, bgMask);
    }

    /**
     * Resolves the size name through FontSizeMappingEnum, passing FontSizeMappingEnum.THREE as the
     * second argument to getFontSizeType.
     */
    public static int getTextSizeFromEnum(String fontSize) {
        return FontSizeMappingEnum.getFontSize(FontSizeMappingEnum.getFontSizeType(fontSize, FontSizeMappingEnum.THREE));
    }

    /**
     * Keeps the RGB channels and replaces alpha: 0xFF112233 with alpha 128 gives 0x80112233.
     */
    public static int setAlphaToColor(int color, int alpha) {
        return Color.argb(
                alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    /**
     * Treats y as the top of the font's ascent rather than the baseline, by adding -ascent. With
     * maxWidth > 0, the text is first cut to fit with a trailing ellipsis.
     */
    public static void drawValue(Canvas c, String valueText, float x, float y, float alignOffsetX, float alignOffsetY, TextPaint textPaint, int maxWidth) {
        if(maxWidth > 0) {
            valueText = TextUtils.ellipsize(valueText, textPaint, maxWidth, TextUtils.TruncateAt.END).toString();
        }
        // getFontMetrics fills the buffer and returns the recommended line spacing, which the
        // vertical offset scales.
        float rectLineHeight = textPaint.getFontMetrics(mFontMetricsBuffer);
        textPaint.getTextBounds(valueText, 0, valueText.length(), mDrawTextRectBuffer);
        float h = -mFontMetricsBuffer.ascent;

        Paint.Align align = textPaint.getTextAlign();
        // Left alignment is forced so the offsets alone place the text; the caller's alignment is
        // restored after drawing.
        textPaint.setTextAlign(Paint.Align.LEFT);
        float offsetX = 0.f;
        float offsetY = 0.f;
        // shift the text by fractions of its width and line spacing
        if (alignOffsetX != 0.0f || alignOffsetY != 0.0f) {
            // alignOffsetX 0.5 moves the text left by half its measured width, centring it on x,
            // and 1 puts its right edge at x. alignOffsetY raises it by that fraction of the line
            // spacing.
            offsetX = -mDrawTextRectBuffer.width() * alignOffsetX;
            offsetY = 0 - rectLineHeight * alignOffsetY;
        }
        c.drawText(valueText, x + offsetX, h + y + offsetY, textPaint);
        textPaint.setTextAlign(align);

    }

    public static float getLineHeight(Paint paint) {
        return getLineHeight(paint, mFontMetrics);
    }

    /**
     * Ascent is negative, so descent - ascent is the full height: ascent -30 and descent 8 give
     * 38.
     */
    public static float getLineHeight(Paint paint, Paint.FontMetrics fontMetricsBuffer) {
        paint.getFontMetrics(fontMetricsBuffer);
        return fontMetricsBuffer.descent - fontMetricsBuffer.ascent;
    }

    public static float getNumericLineHeight(Paint paint) {
        return getLineHeight(paint);
    }

    /**
     * Returns the width of the ink bounds from getTextBounds, which can be narrower than the
     * advance width.
     */
    public static int getLineWidth(final String text, Paint textPaint) {
        textPaint.getTextBounds(text, 0, text.length(), mDrawTextRectBuffer);
        return (int) mDrawTextRectBuffer.width();
    }

    /**
     * Clears the buffer first, then returns the height of the text's ink bounds; an empty string
     * gives 0.
     */
    public static int calcTextHeight(Paint paint, String value) {
        mTextHeightRect.setEmpty();
        paint.getTextBounds(value, 0, value.length(), mTextHeightRect);
        return mTextHeightRect.height();
    }

}
