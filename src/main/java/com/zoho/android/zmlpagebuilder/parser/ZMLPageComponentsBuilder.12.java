package com.zoho.android.zmlpagebuilder.parser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LruCache;
import androidx.core.view.ViewCompat;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.UrlConnectionDownloader;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.ui.ZMLUiBuilder;
import com.zoho.android.zmlpagebuilder.util.BasePrintDocumentAdapter;
import com.zoho.android.zmlpagebuilder.util.CustomFrameLayout;
import com.zoho.android.zmlpagebuilder.util.CustomImageView;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.CustomTextView;
import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PrintCallback;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.android.zmlpagebuilder.util.ZMLPagePrintDocumentAdapter;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.BackgroundImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageButton;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGauge;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageList;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListDataValue;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRichText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageSection;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTabView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCTitle;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;

/**
 * Parses the ZMLPage XML and builds View from the same.
 */
public class ZMLPageComponentsBuilder {
    @SuppressLint("StaticFieldLeak")
    private static Picasso picasso;
    /**
     * This is used to list data
     */
    protected boolean isRecordListing = true;
    /**
     * This is used to indicate whether record is parsing or not.
     */
    protected boolean isRecordParsing = false;
    /**
     * Activity instance from which zmlpagecomponentsbuilder used
     */
    protected AppCompatActivity act;
    /**
     * This is to indicate whether the view is to be displayed for printing or not.
     */
    protected boolean isFromPrint;
    /**
     * Print width to which component must have to be set
     */
    protected int printPageWidth;
    /**
     * Cache to store images
     */
    private LruCache<Object, Bitmap> mMemoryCache;

    private double printWidthRatio;
    private double printHeightRatio;
    private String displayType = "card";
    private ZMLUiBuilder zmlUiBuilder;
    /**
     * Helper used to configure the SSL socket for image downloads.
     */
    protected ZMLPageBuilderHelper pageBuilderHelper = null;


    /**
     * This will set the horizontal and vertical alignment values for underlying views based on the given string.
     *
     * @param align : align value from xml like top|bottom|left|right...
     * @param layout : layout where alignment values will be set
     */
    @SuppressLint("RtlHardcoded")
    protected void setAlignmentForLinearLayout(String align, LinearLayout layout) {
        // One value sets only one axis. "center" is horizontal and "middle" is vertical. Unknown
        // values leave gravity unchanged. LEFT and RIGHT are absolute, so they are not mirrored
        // for right-to-left layouts.
        if (align.equals("left")) {
            layout.setHorizontalGravity(Gravity.LEFT);
        } else if (align.equals("center")) {
            layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        } else if (align.equals("right")) {
            layout.setHorizontalGravity(Gravity.RIGHT);
        }
        if (align.equals("top")) {
            layout.setVerticalGravity(Gravity.TOP);
        } else if (align.equals("middle")) {
            layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        } else if (align.equals("bottom")) {
            layout.setVerticalGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Will set the height, width,color,position and other property to the view from the provided component
     *
     * @param component : Component object from which view will be filed with values for attributes
     * @param params : Layout params that to be set
     * @param view : View in which params will be set
     * @return view with params set successfully
     */
    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    private View getViewWithParams(ZCPageComponent component, ViewGroup.LayoutParams params, View view) {
        if (!(component.getComponentID().isEmpty())) {
            view.setId(getIntegerValueForID(component.getComponentID()));
            view.setTag(R.id.id_tag, component.getComponentID());
        }
        // Set width
        if (!(component.getWidth().isEmpty())) {
            String widthValue = component.getWidth();
            // A percentage width becomes a layout weight. "50%" parses to 50, which scales to 0.5.
            // Width is set to 0 so that LinearLayout shares space by weight. With any other kind
            // of params, a percentage width is ignored.
            if (widthValue.contains("%")) {
                // The last character is taken to be '%'. The rest must parse as a float, or a
                // NumberFormatException is thrown.
                float weight = Float.parseFloat(widthValue.substring(0, widthValue.length() - 1));
                weight = weight * 0.01f;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = weight;
                    params.width = 0;
                }
            } else if (!(widthValue.isEmpty()) && !widthValue.equals("auto") && !widthValue.equals("fill")) {
                params.width = getDPValue(widthValue);
            }
        }
        // Set height
        if (!(component.getHeight().isEmpty())) {
            String heightValue = component.getHeight();
            if (heightValue.contains("%")) {
                int percentValue = Integer.parseInt(heightValue.substring(0, heightValue.length() - 1));
            } else if (!heightValue.isEmpty() && !heightValue.equals("fill") && !heightValue.equals("auto")) {
                params.height = getDPValue(heightValue);
            }
        }
        // Margins are skipped for component types 1, 2, 7 and 8. They are only applied when params
        // is a LinearLayout.LayoutParams.
        if ((component.getCompType() != 2) && (component.getCompType() != 1)
                && (component.getCompType() != 8) && (component.getCompType() != 7)) {
            // Set margin if it is linearLayout params
            if (params instanceof LinearLayout.LayoutParams) {
                // As with padding, a zero margin counts as unset. The uniform margin is applied
                // first, and each non-zero side overrides it.
                if (!(component.getMargin() == 0)) {
                    int margin = component.getMargin();
                    ((LinearLayout.LayoutParams) params).setMargins(margin, margin, margin, margin);
                }
                if (!(component.getMarginLeft() == 0)) {
                    ((LinearLayout.LayoutParams) params).leftMargin = component.getMarginLeft();
                }
                if (!(component.getMarginRight() == 0)) {
                    ((LinearLayout.LayoutParams) params).rightMargin = component.getMarginRight();
                }
                if (!(component.getMarginTop() == 0)) {
                    ((LinearLayout.LayoutParams) params).topMargin = component.getMarginTop();
                }
                if (!(component.getMarginBelow() == 0)) {
                    ((LinearLayout.LayoutParams) params).bottomMargin = component.getMarginBelow();
                }
            }
        }
        // Relative position values are read but not applied
        if (!component.getLeftOf().isEmpty()) {
            component.getLeftOf();
        }
        if (!component.getRightOf().isEmpty()) {
            component.getRightOf();
        }
        if (!component.getAbove().isEmpty()) {
            component.getAbove();
        }
        if (!component.getBelow().isEmpty()) {
            component.getBelow();
        }
        //Set text size to TextView
        if ((component.getCompType() == 1 && isRecordParsing)) {
            ZCPageText dv = (ZCPageText) component;
            if (!dv.getTxtSize().isEmpty()) {
                int textSize = getTextSizeFromFontString(dv.getTxtSize());
                ((TextView) view).setTextSize(textSize);
            }
        }
        // Set color to TextView
        if ((component.getCompType() == 1) && isRecordParsing) {
            ZCPageText dv = (ZCPageText) component;
            if (!dv.getTxtColor().isEmpty()) {
                ((TextView) view).setTextColor(ZMLUtil.getColorFromString(dv.getTxtColor()));
            }
        }
        // Set text alignment
        if ((component.getCompType() == 1)) {
            ZCPageText textComp = (ZCPageText) component;
            if (!textComp.getTxtAlignment().isEmpty()) {
                String textComponentAlign = textComp.getTxtAlignment();
                // "center" and "left" are exclusive. "right" is checked separately, and any other
                // value leaves the gravity unchanged.
                if (textComponentAlign.equals("center")) {
                    ((TextView) view).setGravity(Gravity.CENTER);
                } else if (textComponentAlign.equals("left")) {
                    ((TextView) view).setGravity(Gravity.LEFT);
                }
                if (textComponentAlign.equals("right")) {
                    ((TextView) view).setGravity(Gravity.RIGHT);
                }
            }
        }
        // Corner Radius
        if (!component.getCornerRadius().isEmpty()) {
            String radiusValue = component.getCornerRadius();
            if (view instanceof CustomRelativeLayout) {
                int cornerRadius = getDPValue(radiusValue);
                ((CustomRelativeLayout) view).setCornerRadius(cornerRadius);
            } else if (view instanceof CustomImageView) {
                int cornerRadius = getDPValue(radiusValue);
                ((CustomImageView) view).setCornerRadius(cornerRadius);
            } else if (view instanceof CustomTextView) {
                int cornerRadius = getDPValue(radiusValue);
                ((CustomTextView) view).setCornerRadius(cornerRadius);
            } else if (view instanceof CustomLinearLayout) {
                int cornerRadius = getDPValue(radiusValue);
                ((CustomLinearLayout) view).setCornerRadius(cornerRadius);
            } else if (view instanceof CustomFrameLayout) {
                int cornerRadius = getDPValue(radiusValue);
                ((CustomFrameLayout) view).setCornerRadius(cornerRadius);
            }
        }
        // Set background
        if (!(component.getBgColor().isEmpty())) {
            view.setBackgroundColor(ZMLUtil.getColorFromString(component.getBgColor()));
        }
        // Set Min Height for the View
        if (!(component.getMinHeight().isEmpty())) {
            view.setMinimumHeight(getDPValue(component.getMinHeight()));
        }
        // Set Padding for the View
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        // Zero means "not set". The uniform padding is applied first, and each non-zero side value
        // overrides it. So a side cannot be set back to 0 when a uniform padding is present.
        if (!(component.getPadding() == 0)) {
            paddingLeft = component.getPadding();
            paddingTop = paddingLeft;
            paddingRight = paddingLeft;
            paddingBottom = paddingLeft;
        }
        if (!(component.getPaddingLeft() == 0)) {
            paddingLeft = component.getPaddingLeft();
        }
        if (!(component.getPaddingRight() == 0)) {
            paddingRight = component.getPaddingRight();
        }
        if (!(component.getPaddingTop() == 0)) {
            paddingTop = component.getPaddingTop();
        }
        if (!(component.getPaddingBottom() == 0)) {
            paddingBottom = component.getPaddingBottom();
        }
        // Set background image if any
        if (!isRecordParsing && component instanceof ZCPageColumn) {
            if (view instanceof CustomLinearLayout) {
                ZCPageColumn pageColumn = (ZCPageColumn) component;
                BackgroundImage backgroundImage = pageColumn.getBackgroundImage();
                setBackgroundImageToView(backgroundImage, (CustomLinearLayout) view);
                if (pageColumn.getOverlayColor() != 0) {
                    ((CustomLinearLayout) view).setOverlayColor(pageColumn.getOverlayColor());
                }
            }
        }
        // Set background from URL if any
        if (!TextUtils.isEmpty(component.getBgImageValue())) {
            setBgImageFromUrlUsingPicasso(view, component.getBgImageValue());
        }
        // Set font to text
        if (((component.getCompType() == 1) && isRecordParsing) || component.getCompType() == 8) {
            Typeface typeface;
            if (component.getCompType() == 8) {
                ZCPageButton button = (ZCPageButton) component;
                typeface = TypefaceManager.getInstance().getTypeface(act, button.getTextStyle());
                ((Button) view).setTypeface(typeface);
            } else if (component.getCompType() == 1) {
                ZCPageText text = (ZCPageText) component;
                typeface = TypefaceManager.getInstance().getTypeface(act, text.getTextStyle());
                ((TextView) view).setTypeface(typeface);
            }
        }

        // Setting Border
        if (component instanceof ZCPageColumn && view instanceof CustomLinearLayout) {
            ZCPageColumn column = (ZCPageColumn) component;
            // When a border is drawn, the padding on each bordered side grows by the border width,
            // so content stays inside the border. For example, padding 8 with a border width of 2
            // gives 10 on each side. This must happen before setPadding at the end of the method.
            if (!column.getBorderWidth().isEmpty()) {
                int borderWidth = getDPValue(column.getBorderWidth());
                ((CustomLinearLayout) view).setBorderWidth(borderWidth);
                // A single border colour applies to all four sides. It takes precedence over the
                // per-side colours, which are only read when no single colour is set.
                if (!column.getBorderColor().isEmpty()) {
                    ((CustomLinearLayout) view).setBorderColor(ZMLUtil.getColorFromString(column.getBorderColor()));
                    // Update padding to view
                    paddingLeft += borderWidth;
                    paddingTop += borderWidth;
                    paddingRight += borderWidth;
                    paddingBottom += borderWidth;
                } else {
                    if (!column.getBorderLeftColor().isEmpty()) {
                        ((CustomLinearLayout) view).setBorderLeftColor(ZMLUtil.getColorFromString(column.getBorderLeftColor()));
                        // Update padding to view
                        paddingLeft += borderWidth;
                    }
                    if (!column.getBorderTopColor().isEmpty()) {
                        ((CustomLinearLayout) view).setBorderTopColor(ZMLUtil.getColorFromString(column.getBorderTopColor()));
                        // Update padding to view
                        paddingTop += borderWidth;
                    }
                    if (!column.getBorderRightColor().isEmpty()) {
                        ((CustomLinearLayout) view).setBorderRightColor(ZMLUtil.getColorFromString(column.getBorderRightColor()));
                        // Update padding to view
                        paddingRight += borderWidth;
                    }
                    if (!column.getBorderBottomColor().isEmpty()) {
                        ((CustomLinearLayout) view).setBorderBottomColor(ZMLUtil.getColorFromString(column.getBorderBottomColor()));
                        // Update padding to view
                        paddingBottom += borderWidth;
                    }
                }
            }
        }

        // The line limit applies outside record parsing, or during record listing. The value must
        // be an integer string.
        if ((component.getCompType() == 1) && !((ZCPageText) component).getNumOfLines().isEmpty()
                && (!isRecordParsing || isRecordListing)) {
            int lines = Integer.parseInt(((ZCPageText) component).getNumOfLines());
            ((TextView) view).setMaxLines(lines);
            ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
        }

        // Padding is applied last so that it includes the border widths added above.
        if (view != null) {
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            view.setLayoutParams(params);
        }

        return view;
    }

    /**
     * Will check and verify whether the display type is card or not. By default the displayType will be card
     *
     * @return true if the display type is card
     */
    public boolean isCardView() {
        // displayType defaults to "card". The constant is compared first, so a null value returns
        // false instead of throwing.
        return "card".equals(displayType);
    }

    /**
     * Gives the title layout for the provided {@link ZCTitle}
     *
     * @param component : ZCTitle object from which view is to be created
     * @return LinearLayout object created for view and view is filed with value
     */
    public View getTitleLayout(ZCTitle component) {
        LinearLayout titleLayout = new CustomLinearLayout(act);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout.setLayoutParams(layoutParams);
        titleLayout.setGravity(Gravity.TOP);
        titleLayout.setTag(R.id.layout_tag, "title");

        TextView titleTV = new TextView(act);
        layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleTV.setSingleLine(true);
        titleTV.setEllipsize(TextUtils.TruncateAt.END);
        // The top margin is 10 in card display and 16 otherwise. All values are converted from dp.
        layoutParams.setMargins(getDPValue("6"), isCardView()?getDPValue("10"): getDPValue("16"), getDPValue("6"), getDPValue("8"));
        titleTV.setLayoutParams(layoutParams);
        titleTV.setText(component.getTitle());

        if (!component.getTitleColor().isEmpty()) {
            int color = ZMLUtil.getColorFromString(component.getTitleColor());
            titleTV.setTextColor(color);

        }
        if (!component.getTitleSize().isEmpty()) {
            int fontSize = getTextSizeFromFontString(component.getTitleSize());
            titleTV.setTextSize(fontSize);
        }
        if (!component.getTitleBgColor().isEmpty()) {
            titleTV.setBackgroundColor(ZMLUtil.getColorFromString(component.getTitleBgColor()));
        }
        //Set font style for the title
        TypefaceManager.getInstance().setTypeface(titleTV, component.getTextStyle());

        titleLayout.addView(titleTV);

        return titleLayout;
    }

    /**
     * Gets the text size from the predefined text size in the xml
     *
     * @param fontSizeType : font size type from which text size is determined
     *
     * @return the text size for the provided font size type
     */
    protected int getTextSizeFromFontString(String fontSizeType) {
        // Font size names are mapped to a fixed size. When printing, the size is scaled by the
        // width ratio and truncated. For example, 14 at a ratio of 0.5 gives 7.
        int textSize = FontSizeMappingEnum.getFontSize(FontSizeMappingEnum.getFontSizeype(fontSizeType));
        if (isFromPrint) {
            textSize = (int) (textSize * printWidthRatio);
        }
        return textSize;
    }

    /**
     * @param colorValue : color string
     * @return color value which need to be set
     */
    protected int getColorValueToSet(String colorValue) {
        return ZMLUtil.getColorFromString(colorValue);
    }

    /**
     * Returns a view for the known component classes, and null for any other object.
     */
    View getViewToBeAdded(Object object, int arrayIndex, View nestedViewWithAttrs, boolean isEmbedTypeComp)
            throws MarkUpException {
        View layout;

        if (object instanceof ZCPageRow) {
            layout = getRowLayoutToAdd((ZCPageRow) object, arrayIndex,
                    nestedViewWithAttrs);
        } else if (object instanceof ZCPageColumn) {
            ZCPageColumn column = (ZCPageColumn) object;
            layout = getColumnLayoutToAdd(column, arrayIndex,
                    nestedViewWithAttrs);
        } else if (object instanceof ZCPagePanel) {
            ZCPagePanel panel = (ZCPagePanel) object;
            layout = getPanelLayoutToAdd(panel, arrayIndex,
                    nestedViewWithAttrs);
        } else if (object instanceof ZCPageSection) {
            layout = getSectionLayoutToAdd((ZCPageSection) object, arrayIndex,
                    nestedViewWithAttrs);
        } else if (object instanceof ZCPageGraph) {
            layout = getChartView((ZCPageGraph) object, arrayIndex,
                    nestedViewWithAttrs);
        } else if (object instanceof ZCPageGauge) {
            layout = getGaugeView((ZCPageGauge) object);
        } else if (object instanceof ZCPageRichText) {

            layout = getRichTextLayoutToAdd((ZCPageRichText) object, arrayIndex, nestedViewWithAttrs);
        } else if (object instanceof ZCPageEmbed) {
            layout = getEmbedLayoutToAdd((ZCPageEmbed) object, arrayIndex, nestedViewWithAttrs);
        } else if (object instanceof ZCPageList) {
            layout = getListLayoutToAdd((ZCPageList) object, arrayIndex, nestedViewWithAttrs);
        } else if (object instanceof ZCPageTable) {
            layout = getTableLayoutToAdd((ZCPageTable) object, arrayIndex, nestedViewWithAttrs);
        } else if (object instanceof ZCPageExternalModule) {
            layout = getExternalModuleLayout((ZCPageExternalModule) object, arrayIndex, nestedViewWithAttrs);
        } else if (object instanceof ZCPageTabView) {
            layout = getTabViewToAdd((ZCPageTabView)object, arrayIndex, nestedViewWithAttrs);
        } else {
            layout = null;
        }

        return layout;
    }

    /**
     * Get integer value for the tag required for the view
     *
     * @param id is the key value corresponding to which the integer value is returned
     * @return integer value required for the provided key
     */
    public int getIntegerValueForID(String id) {
        // Generate a value suitable for use in setId
        StringBuilder keyStr = new StringBuilder();
        // Each character's decimal code is appended as text and the digit string is read as one
        // number. For example, "ab" gives "97" + "98" = "9798" and returns 9798. The id must be
        // non-empty, because an empty digit string cannot be parsed by BigInteger. The only caller
        // in this file checks for that first.
        char[] keyChars = id.toCharArray();
        for (char ckey : keyChars) {
            int ascii = ckey;
            keyStr.append(ascii);
        }
        BigInteger integerValue = new BigInteger(keyStr.toString());
        // intValue() keeps only the low 32 bits of the number, so long ids wrap around, and two
        // different ids can map to the same value. A negative result is flipped to positive with
        // Math.abs.
        return integerValue.intValue() < 0 ? Math.abs(integerValue.intValue()) : integerValue.intValue();
    }

    /**
     * Add given bitmap to memory cache for the provided id
     *
     * @param id ID for the bitmap
     * @param bitmap The bitmap to add
     */
    public void addBitmapToMemoryCache(Object id, Bitmap bitmap) {
        // The first bitmap stored for an id is kept, and later ones are ignored. A null id or null
        // bitmap stores nothing.
        if (id != null && getBitmapFromMemCache(id) == null) {
            if (bitmap != null) {
                mMemoryCache.put(id, bitmap);
            }
        }
    }

    /**
     * Retrieve the bitmap from the cache for the given id
     *
     * @param id id for which bitmap is required
     * @return bitmap if it is present in the cache or null if there is no entry in the cache
     */
    public Bitmap getBitmapFromMemCache(Object id) {
        return mMemoryCache.get(id);
    }

    /**
     * Get String value from the node which is passed. If the node has no child value,
     * the given default value is returned.
     *
     * @param nodeList : node from which string value has to be get
     * @param value    : default value
     * @return node value if there is any, the given default value if not available
     */
    String getStringValue(Node nodeList, String value) {
        // Only the first child's value is read. A null node, or a node with no children, returns
        // the given default.
        if (nodeList != null) {
            if (nodeList.getFirstChild() != null) {
                value = nodeList.getFirstChild().getNodeValue();
            }
        }
        return value;
    }

    /**
     * Get dataList from list view by parsing the xml
     *
     * @param nodeList : node from which data list is searched
     * @return the data list for the provided string.
     */
    private List<ZCPageListData> getDataForListView(Node nodeList) {
        List<ZCPageListData> zlist = new ArrayList<>();
        String listData = getCharacterDataFromElement(nodeList);
        try {
            // Rows array
            JSONArray rowsArray = new JSONArray(listData);
            // Headers array
            JSONArray headerArray = rowsArray.getJSONArray(0);
            for (int i = 1; i < rowsArray.length(); i++) {
                // Reading stops at the first null row, and rows after it are ignored.
                if (rowsArray.isNull(i)) {
                    break;
                }
                JSONArray rowArray = rowsArray.getJSONArray(i);
                List<ZCPageListDataValue> rowarraylist = new ArrayList<>();

                for (int j = 0; j < rowArray.length(); j++) {
                    // List data header as key and values against the header as value
                    String zcListDataHeader = headerArray.getString(j);
                    String zcListValue = rowArray.getString(j);
                    ZCPageListDataValue zcpageListDataValue = new ZCPageListDataValue(zcListDataHeader, zcListValue);
                    rowarraylist.add(zcpageListDataValue);
                }

                ZCPageListData zcListData = new ZCPageListData(rowarraylist);
                zlist.add(zcListData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zlist;
    }

    /**
     * Set print information to generate a layout instantly to print.
     *
     * @param isFromPrint      is it from print or not
     * @param printWidthRatio  ratio of the original width of the component with print page width.
     * @param printHeightRatio ratio of the height of the original component with original width
     * @param printPageWidth   width of the print page in pixels
     */
    public void setPrintProperties(boolean isFromPrint, double printWidthRatio, double printHeightRatio,
                                   int printPageWidth)
    {
        this.isFromPrint = isFromPrint;
        this.printWidthRatio = printWidthRatio;
        this.printHeightRatio = printHeightRatio;
        this.printPageWidth = printPageWidth;
        // The print settings are passed on to the UI builder when one exists, so both scale in the
        // same way.
        if(zmlUiBuilder != null){
            zmlUiBuilder.setPrintProperties(isFromPrint,printWidthRatio,printHeightRatio,printPageWidth);
        }
    }

    /**
     * Parse externalData String and set their value to their corresponding page components.
     *
     * @param components component list
     * @param externalData JSON String mapping component ids to URL encoded values
     */
    public void parseAndSetExternalPageData(List<ZCPageComponent> components, String externalData) {
        // A null or empty string leaves every component unchanged.
        if (externalData == null || externalData.isEmpty()) {
            return;
        }
        try {
            JSONObject extObj = new JSONObject(externalData);
            for (ZCPageComponent component : components) {
                String componentId = component.getComponentID();
                // Only ZCPageText components receive a value. Ids missing from the JSON leave the
                // component as it is. Values are URL-decoded before use.
                if (extObj.has(componentId)) {
                    String componentData = extObj.getString(componentId);
                    componentData = ZMLUtil.getURLDecodedValue(componentData);
                    if (component instanceof ZCPageText) {
                        ((ZCPageText) component).setValue(componentData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Print ZML page
     *
     * @param mContext context instance
     * @param view view that has to be printed
     * @param printJobName print job name
     * @param printCallback the callback interface
     * @param errorPrintMessage error message to ask user to upgrade the android version to use print option,
     * if needed this param, will be used only for api versions below Kitkat(19)
     */
    @SuppressLint("NewApi")
    public void printZMLPage(Context mContext, View view, String printJobName, PrintCallback printCallback, String errorPrintMessage) throws MarkUpException {
        // Checks run in order: context, then view, then job name. The first failure throws. An
        // empty job name is rejected as well as null.
        if (mContext == null) {
            throw new MarkUpException("Context value should not be null to print zml page.");
        } else if (view == null) {
            throw new MarkUpException("View should not be null to print zml page.");
        } else if (printJobName == null || printJobName.isEmpty()) {
            throw new MarkUpException("Print job name should not be null to print zml page.");
        }
        // Below KitKat, nothing is printed and only the given message is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(mContext, errorPrintMessage, Toast.LENGTH_LONG).show();
        } else {
            PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
            PrintAttributes.Builder builder = new PrintAttributes.Builder();
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
            // The view must be a ViewGroup, or the cast fails. Pages are laid out on A4 media.
            BasePrintDocumentAdapter printDocumentAdapter = new ZMLPagePrintDocumentAdapter(mContext, (ViewGroup) view, isCardView());
            printDocumentAdapter.setPrintJobName(printJobName);
            printDocumentAdapter.setPrintCallback(printCallback);
            PrintAttributes printAttributes = builder.build();
            printManager.print(printJobName, printDocumentAdapter, printAttributes);
        }
    }

    // Returns picasso instance if exist otherwise creates new one using builder instance
    private Picasso getPicassoInstance() {
        // The instance is static, so it is shared by every builder. Its downloader was created by
        // the first builder that called this method, and it uses that builder's activity and
        // pageBuilderHelper.
        if (picasso != null) {
            return picasso;
        }
        Picasso.Builder builder = new Picasso.Builder(act.getApplicationContext());
        builder.downloader(new UrlConnectionDownloader(act.getApplicationContext()) {
            @Override
            protected HttpURLConnection openConnection(Uri path) throws IOException {
                // The custom SSL socket is set up again before every image connection is opened.
                if (pageBuilderHelper != null) {
                    pageBuilderHelper.setCustomSSLSocketForHttpUrlConnection();
                }
                return super.openConnection(path);
            }
        });
        return picasso = builder.build();
    }

    private void setBgImageFromUrlUsingPicasso(final View view, String url) {
        if ((view == null) || (TextUtils.isEmpty(url))) {
            return;
        }
        // The bitmap becomes the view's background only when loading succeeds. A failed load
        // leaves the current background unchanged.
        getPicassoInstance().load(url).into(new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ViewCompat.setBackground(view, new BitmapDrawable(act.getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
        });
    }

}
