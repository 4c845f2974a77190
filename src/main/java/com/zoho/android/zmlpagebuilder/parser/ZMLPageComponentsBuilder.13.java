package com.zoho.android.zmlpagebuilder.parser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.ui.AbstractGaugeView;
import com.zoho.android.zmlpagebuilder.ui.BaseIndicator;
import com.zoho.android.zmlpagebuilder.ui.CircleGaugeView;
import com.zoho.android.zmlpagebuilder.ui.LineGaugeView;
import com.zoho.android.zmlpagebuilder.ui.NeedleIndicator;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.GaugeRange;
import com.zoho.android.zmlpagebuilder.zmlobjects.RelatedElement;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGauge;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCTitle;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.ArrayList;
import java.util.List;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ZMLPageComponentsBuilder {

    private Document document = null;
    private String displayType = "card";
    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    protected AppCompatActivity act;
    private boolean isOneByOne = true;

    private int displayElementsCount = 0;

    private ZCPageEmbed singleHtmlSnippetInstance = null;

    /**
     *
     * @param relatedElements elements to be updated; the JSON holds the ZML of each element under its id
     */
    public void parseUpdatedZMLForElements(ZCPage zcPage, String updatesZML, List<RelatedElement> relatedElements) throws MarkUpException {
        // Empty ZML or an empty or null element list leaves the page untouched.
        if (!TextUtils.isEmpty(updatesZML) && relatedElements != null && relatedElements.size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(updatesZML);
                for (RelatedElement relatedElement : relatedElements) {
                    // Ids missing from the JSON are skipped, and those components stay as they
                    // were.
                    if (jsonObject.has(relatedElement.getId())) {
                        Document document = stringToDocument(jsonObject.getString(relatedElement.getId()));
                        // Runs before the root tag is read and the component is built, so both
                        // work on the cleaned document.
                        ZMLUtil.removeEmptyTextnode(document);
                        PageBuilderTags tags = PageBuilderTags.getTagType(document.getDocumentElement().getTagName());
                        Object object = getComponentToBeAdded(tags, document.getDocumentElement());
                        findAndUpdateRelatedComponent(zcPage, relatedElement, object);
                    }
                }
            } catch (XPathExpressionException e) {
                // Only logged. Elements replaced in earlier iterations stay replaced.
                e.printStackTrace();
            } catch (JSONException e) {
                // JSON errors surface as MarkUpException 1001. Replacements already made are kept.
                throw new MarkUpException(1001, e.getMessage());
            }
        }
    }

    /**
     * Every row is searched and the per-row result is ignored, so the element is replaced wherever
     * it occurs.
     */
    public void findAndUpdateRelatedComponent(ZCPage zcPage, RelatedElement relatedElement, Object component) {
        if (relatedElement == null || TextUtils.isEmpty(relatedElement.getId())) {
            return;
        }

        List<ZCPageRow> rows = zcPage.getPageRows();
        for (ZCPageRow row : rows) {
            findAndReplaceComponent(row, relatedElement, component);
        }
    }

    /**
     * The dspZml check comes first, so with that type only panels can match, by DSP ZML id, and
     * the type is compared case-insensitively. Any other type matches any ZCPageComponent by
     * component id. The "report" type, compared case-sensitively, is reached only for objects that
     * are not ZCPageComponents, and then matches external modules by id.
     */
    private boolean isRelatedComponent(RelatedElement relatedElement, Object componentObj) {
        if (relatedElement == null || TextUtils.isEmpty(relatedElement.getId())) {
            return false;
        } else if ("dspZml".equalsIgnoreCase(relatedElement.getType())) {
            if (componentObj instanceof ZCPagePanel) {
                ZCPagePanel panel = (ZCPagePanel) componentObj;
                if (relatedElement.getId().equals(panel.getDspZMLId())) {
                    return true;
                }
            }
        } else if (componentObj instanceof ZCPageComponent) {
            ZCPageComponent component = (ZCPageComponent) componentObj;
            if (relatedElement.getId().equals(component.getComponentID())) {
                return true;
            }
        } else if ("report".equals(relatedElement.getType())) {
            if (componentObj instanceof ZCPageExternalModule) {
                ZCPageExternalModule externalModule = (ZCPageExternalModule) componentObj;
                if (externalModule.getId().equals(relatedElement.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the related element is found anywhere under componentObj, and replaces it
     * on the way when the new object has a matching type.
     */
    private boolean findAndReplaceComponent(Object componentObj, RelatedElement relatedElement, Object newComponentObj) {
        boolean isComponentFound = false;
        if (componentObj == null) {
            return false;
        } else if (componentObj instanceof ZCPageRow) {
            ZCPageRow row = (ZCPageRow) componentObj;
            List<ZCPageColumn> columns = row.getColumns();
            for (ZCPageColumn col : columns) {
                if (findAndReplaceComponent(col, relatedElement, newComponentObj)) {
                    isComponentFound = true;
                    break;
                }
            }
            // only a row that holds the element is marked for refresh
            if (isComponentFound && componentObj != null) {
                // The flag is set to the row's top-row value, not to true. So a matching row that
                // is not a top row gets false, and only top rows are ever marked for refresh.
                boolean isTopRow = row.isTopRow();
                row.setNeedToRefresh(isTopRow);
            }
        } else if (componentObj instanceof ZCPageColumn) {
            ZCPageColumn column = (ZCPageColumn) componentObj;
            // These branches are exclusive, checked in this order: components, panels, graph,
            // gauge, external module. A column with components never has its panels searched.
            if (column.getPageComponents().size() > 0) {
                List<ZCPageComponent> components = column.getPageComponents();
                for (int i = 0; i < components.size(); i++) {
                    ZCPageComponent component = components.get(i);
                    if (isRelatedComponent(relatedElement, component)) {
                        isComponentFound = true;
                        // The replacement keeps the list position. If the new object is of another
                        // type, the list stays unchanged, but the element is still reported as
                        // found.
                        if (newComponentObj instanceof ZCPageComponent) {
                            column.getPageComponents().set(i, (ZCPageComponent) newComponentObj);
                        }
                        break;
                    } else {
                        if (findAndReplaceComponent(component, relatedElement, newComponentObj)) {
                            isComponentFound = true;
                            break;
                        }
                    }
                }
            } else if (column.getPanels().size() > 0) {
                List<ZCPagePanel> panels = column.getPanels();
                for (int i = 0; i < panels.size(); i++) {
                    ZCPagePanel panel = panels.get(i);
                    if (isRelatedComponent(relatedElement, panel)) {
                        isComponentFound = true;
                        if (newComponentObj instanceof ZCPagePanel) {
                            column.getPanels().set(i, (ZCPagePanel) newComponentObj);
                        }
                        break;
                    } else {
                        if (findAndReplaceComponent(panel, relatedElement, newComponentObj)) {
                            isComponentFound = true;
                            break;
                        }
                    }
                }
            } else if (column.getGraph() != null) {
                // A graph or gauge counts as found only when it is also replaced. With a null or
                // differently typed replacement, this column reports not found.
                if (isRelatedComponent(relatedElement, column.getGraph()) && newComponentObj instanceof ZCPageGraph) {
                    column.setGraph(((ZCPageGraph) newComponentObj));
                    return true;
                }
            } else if (column.getPageGauge() != null) {
                if (isRelatedComponent(relatedElement, column.getPageGauge()) && newComponentObj instanceof ZCPageGauge) {
                    column.setPageGauge(((ZCPageGauge) newComponentObj));
                    return true;
                }
            } else if (column.getPageExternalModule() != null && isRelatedComponent(relatedElement, column.getPageExternalModule())) {
                return true;
            }
        } else if (componentObj instanceof ZCPagePanel) {
            ZCPagePanel panel = (ZCPagePanel) componentObj;
            // A panel without a page layout is never searched into.
            if (panel.getPageLayout() != null) {
                List<ZCPageComponent> components = panel.getPageLayout().getPageComponents();
                for (ZCPageComponent component : components) {
                    if (findAndReplaceComponent(component, relatedElement, newComponentObj)) {
                        isComponentFound = true;
                        break;
                    }
                }
            }
        }

        return isComponentFound;
    }

    /**
     * relatedElements must not be null. Each element is looked up separately from v.
     */
    public void doActionsForRelatedElementRefresh(View v, List<RelatedElement> relatedElements, boolean shouldShowContentLoader) {
        for (RelatedElement relatedElement : relatedElements) {
            doActionsForRelatedElementRefresh(relatedElement, v, shouldShowContentLoader);
        }
    }


    /**
     * Depth-first walk over the view tree, starting at parentView. Views are matched by the model
     * stored under R.id.elementInstance, and the walk stops at the first match.
     */
    private boolean doActionsForRelatedElementRefresh(RelatedElement relatedElement, View parentView, boolean shouldShowContentLoader) {

        Object componentObj = parentView.getTag(R.id.elementInstance);
        boolean isComponentFound = false;
        if (componentObj instanceof ZCPagePanel) {
            ZCPagePanel panel = (ZCPagePanel) componentObj;
            // A panel remembers child elements found by an earlier search, so later refreshes of
            // the same element skip the tree walk.
            if (isRelatedComponent(relatedElement, componentObj) || panel.hasRelatedChildElement(relatedElement)) {
                isComponentFound = true;
            } else if (findAndReplaceComponent(componentObj, relatedElement, null)) {
                isComponentFound = true;
                panel.addRelatedChildElements(relatedElement);
            }
        } else if (componentObj instanceof ZCPageGraph || componentObj instanceof ZCPageGauge || componentObj instanceof ZCPageExternalModule) {
            if (isRelatedComponent(relatedElement, componentObj)) {
                isComponentFound = true;
            }
        }

        if (isComponentFound) {
            // External modules are refreshed through the helper by id instead of showing a loader.
            // Without a helper, nothing happens.
            if (componentObj instanceof ZCPageExternalModule) {
                if (pageBuilderHelper != null) {
                    pageBuilderHelper.refreshExternalModule(((ZCPageExternalModule) componentObj).getId());
                }
            } else {
                // The loader is looked up inside the matched view. Views built without one, or
                // whose loader is not found, are left as they are.
                View contentLoader = parentView.findViewById(R.id.contentLoader);
                if (contentLoader != null) {
                    contentLoader.setVisibility(shouldShowContentLoader ? View.VISIBLE : View.GONE);
                }
            }
        } else if (!(componentObj instanceof ZCPageExternalModule) && parentView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) parentView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                isComponentFound = doActionsForRelatedElementRefresh(relatedElement, parent.getChildAt(i), shouldShowContentLoader);
                if (isComponentFound) {
                    break;
                }
            }
        }
        return isComponentFound;
    }

    /**
     * Full-size overlay with id contentLoader and a centred 30dp progress bar. The caller picks
     * the initial visibility, and act must be set.
     */
    private View getContentLoader(int visibility) {
        View v = new RelativeLayout(act);
        v.setId(R.id.contentLoader);

        ProgressBar progressBar = new ProgressBar(act);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ZMLUtil.dp2px(30), ZMLUtil.dp2px(30));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);
        ((RelativeLayout) v).addView(progressBar);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(layoutParams);
        v.setVisibility(visibility);

        return v;
    }

    /**
     * Returns null when the element has no character data. On a JSON error, the fields set before
     * the error are kept and the gauge is still returned.
     */
    private ZCPageGauge getGaugeInstance(Node node) {
        String jsonStrVal = getCharacterDataFromElement(node);
        if (jsonStrVal != null && !jsonStrVal.isEmpty()) {
            ZCPageGauge gauge = new ZCPageGauge();
            NamedNodeMap attributes = node.getAttributes();
            if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
                ZCTitle title = new ZCTitle();
                title.setTitle(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
                getTitleWithAttributeParams(title, attributes);
                gauge.setTitle(title);
            }

            if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.ID_ATTRIBUTE)) != null) {
                gauge.setComponentID(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.ID_ATTRIBUTE)).getNodeValue());
            }

            try {
                JSONObject jsonObject = new JSONObject(jsonStrVal);
                if (jsonObject.has("gaugeType")) {
                    // A value that does not parse falls back to type 1.
                    gauge.setGaugeType(ZMLUtil.stringToInt(jsonObject.getString("gaugeType"), 1));
                }
                if (jsonObject.has("bgColor")) {
                    gauge.setBgColor(jsonObject.getString("bgColor"));
                }
                if (jsonObject.has("nonFilledColor")) {
                    gauge.setNonFilledColor(ZMLUtil.getColorFromString(jsonObject.getString("nonFilledColor"), Color.LTGRAY));
                }
                if (jsonObject.has("filledColor")) {
                    gauge.setFilledColor(ZMLUtil.getColorFromString(jsonObject.getString("filledColor"), Color.BLACK));
                }
                if (jsonObject.has("needleColor")) {
                    gauge.setNeedleColor(ZMLUtil.getColorFromString(jsonObject.getString("needleColor"), Color.BLACK));
                }
                if (jsonObject.has("value")) {
                    // Kept both as text for display and as a number. Text that does not parse
                    // becomes 0 while the text itself stays.
                    gauge.setProgressValueString(jsonObject.getString("value"));
                    gauge.setProgressValue(ZMLUtil.stringToDouble(gauge.getProgressValueString(), 0));
                }
                if (jsonObject.has("color")) {
                    gauge.getProgressValueStyle().setTextColor(ZMLUtil.getColorFromString(jsonObject.getString("color"), Color.BLACK));
                }
                if (jsonObject.has("size")) {
                    gauge.getProgressValueStyle().setTextSize(jsonObject.getString("size"));
                }
                if (jsonObject.has("bold")) {
                    gauge.getProgressValueStyle().setBold(isGaugeValueBold(jsonObject.getString("bold")));
                }
                if (jsonObject.has("italic")) {
                    gauge.getProgressValueStyle().setItalic(isGaugeValueItalic(jsonObject.getString("italic")));
                }
                if (jsonObject.has("fontFamily")) {
                    gauge.getProgressValueStyle().setFontName(jsonObject.getString("fontFamily"));
                }
                if (jsonObject.has("maxVal")) {
                    // Defaults to 100 when the text does not parse. The minimum is always 0, set
                    // in getGaugeView.
                    gauge.setMaximumValue(ZMLUtil.stringToDouble(jsonObject.getString("maxVal"), 100));
                }
                if (jsonObject.has("minmaxBold")) {
                    gauge.getMinMaxValueStyle().setBold(isGaugeValueBold(jsonObject.getString("minmaxBold")));
                }
                if (jsonObject.has("minmaxItalic")) {
                    gauge.getMinMaxValueStyle().setItalic(isGaugeValueItalic(jsonObject.getString("minmaxItalic")));
                }
                if (jsonObject.has("minmaxFontSize")) {
                    gauge.getMinMaxValueStyle().setTextSize(jsonObject.getString("minmaxFontSize"));
                }
                if (jsonObject.has("minmaxColor")) {
                    gauge.getMinMaxValueStyle().setTextColor(ZMLUtil.getColorFromString(jsonObject.getString("minmaxColor"), Color.BLACK));
                }
                if (jsonObject.has("targetVal")) {
                    // -1 marks "no target": getGaugeView draws the target only for values of 0 or
                    // more.
                    gauge.setTargetValue(ZMLUtil.stringToDouble(jsonObject.getString("targetVal"), -1));
                }
                if (jsonObject.has("targetMarkerColor")) {
                    gauge.setTargetMarkerColor(ZMLUtil.getColorFromString(jsonObject.getString("targetMarkerColor"), Color.LTGRAY));
                }
                if (jsonObject.has("targetColor")) {
                    gauge.getTargetValueStyle().setTextColor(ZMLUtil.getColorFromString(jsonObject.getString("targetColor"), Color.LTGRAY));
                }
                if (jsonObject.has("targetFontSize")) {
                    gauge.getTargetValueStyle().setTextSize(jsonObject.getString("targetFontSize"));
                }
                if (jsonObject.has("targetItalic")) {
                    gauge.getTargetValueStyle().setItalic(isGaugeValueItalic(jsonObject.getString("targetItalic")));
                }
                if (jsonObject.has("targetBold")) {
                    gauge.getTargetValueStyle().setBold(isGaugeValueBold(jsonObject.getString("targetBold")));
                }
                if (jsonObject.has("displayName")) {
                    gauge.setDisplayName(jsonObject.getString("displayName"));
                }
                if (jsonObject.has("range")) {
                    JSONArray rangeArray = jsonObject.getJSONArray("range");
                    for (int i = 0; i < rangeArray.length(); i++) {
                        JSONObject rangeObj = rangeArray.getJSONObject(i);
                        // Range entries without a width are skipped. The remaining ones keep their
                        // array order.
                        if (rangeObj.has("width")) {

                            float width = (float) rangeObj.getDouble("width");
                            GaugeRange range = new GaugeRange(width);
                            if (rangeObj.has("color")) {
                                range.setColor(ZMLUtil.getColorFromString(rangeObj.getString("color"), Color.BLACK));
                            }
                            gauge.addRanges(range);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("ZML Error Log ", "Gaugeparsing...", e);
            }

            return gauge;
        }

        return null;
    }

    /**
     * True for "true" or "bold" in any letter case. Null and anything else give false.
     */
    private boolean isGaugeValueBold(String boldValue) {
        return boldValue != null && (Boolean.parseBoolean(boldValue) || "bold".equalsIgnoreCase(boldValue));
    }

    /**
     * True for "true" or "italic" in any letter case. Null and anything else give false.
     */
    private boolean isGaugeValueItalic(String italicValue) {
        return italicValue != null && (Boolean.parseBoolean(italicValue) || "italic".equalsIgnoreCase(italicValue));
    }

    /**
     * The root holds the hidden content loader first, then the gauge, so a refresh can find the
     * loader inside the tagged view.
     */
    public View getGaugeView(ZCPageGauge gauge) {
        CustomLinearLayout root = new CustomLinearLayout(act);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(ZMLUtil.getColorFromString(gauge.getBgColor(), Color.WHITE));
        View contentLoader = getContentLoader(View.GONE);
        root.addView(contentLoader);
        if ("card".equals(displayType)) {
            root.setCornerRadius(ZMLUtil.dp2px(2));
            ViewCompat.setElevation(root, ZMLUtil.dp2px(2));
        }

        AbstractGaugeView gaugeView = null;
        // Types 1 to 4 are circular and 5 is linear. Any other type adds no gauge, leaving only
        // the background, title and loader. Only type 3 receives the colour ranges.
        switch (gauge.getGaugeType()) {
            case 1: {
                CircleGaugeView circleGaugeView = new CircleGaugeView(act);
                gaugeView = circleGaugeView;
                circleGaugeView.setGaugeType(1);
                BaseIndicator indicator = new NeedleIndicator();
                indicator.setIndicatorColor(gauge.getNeedleColor());
                gaugeView.setIndicator(indicator);
                break;
            }
            case 2: {
                CircleGaugeView circleGaugeView = new CircleGaugeView(act);
                gaugeView = circleGaugeView;
                circleGaugeView.setGaugeType(2);
                BaseIndicator indicator = new NeedleIndicator();
                indicator.setIndicatorColor(gauge.getNeedleColor());
                // Type 2 differs from type 1 only by this needle height of 1.
                indicator.setIndicatorHeight(1);
                gaugeView.setIndicator(indicator);
                break;
            }
            case 3: {
                CircleGaugeView circleGaugeView = new CircleGaugeView(act);
                gaugeView = circleGaugeView;
                circleGaugeView.setRanges(gauge.getRanges());
                circleGaugeView.setGaugeType(3);
                break;
            }
            case 4: {
                CircleGaugeView circleGaugeView = new CircleGaugeView(act);
                gaugeView = circleGaugeView;
                circleGaugeView.setGaugeType(4);
                break;
            }
            case 5: {
                gaugeView = new LineGaugeView(act);
                ((LineGaugeView) gaugeView).setLineGaugeType(1);
                // The 200dp minimum height applies only in one-by-one layout.
                if (isOneByOne) {
                    gaugeView.setMinimumHeight(ZMLUtil.dp2px(200));
                }
                break;
            }
            default:
                break;
        }

        if (gaugeView != null) {
            gaugeView.setFilledColor(gauge.getFilledColor());
            gaugeView.setNonFilledColor(gauge.getNonFilledColor());
            gaugeView.setMinValue(0);
            gaugeView.setMaxValue(gauge.getMaximumValue());
            gaugeView.setProgressValueString(gauge.getProgressValueString());
            gaugeView.setProgressValue(gauge.getProgressValue());
            gaugeView.setTargetValue(gauge.getTargetValue());
            gaugeView.setDrawTargetValue(gauge.getTargetValue() >= 0);
            gaugeView.setValueTextStyle(gauge.getProgressValueStyle());
            gaugeView.setTargetValueTextStyle(gauge.getTargetValueStyle());
            gaugeView.setMinmaxValueTextStyle(gauge.getMinMaxValueStyle());
            gaugeView.setTargetMarkerColor(gauge.getTargetMarkerColor());
            gaugeView.setDisplayName(gauge.getDisplayName());
            int padding = ZMLUtil.dp2px(20);
            // 3dp less at the bottom: 20dp on the other sides and 17dp below.
            int bottomPadding = padding - ZMLUtil.dp2px(3);
            gaugeView.setPadding(padding, padding, padding, bottomPadding);
            root.addView(gaugeView);
            // Animation starts only after the view is attached to root.
            gaugeView.animateValue();
        }

        // With a title, the card is wrapped, and root becomes the outer container. The tags below
        // then go on the container, which the refresh walk reads.
        if (gauge.getTitle() != null) {
            CustomLinearLayout container = new CustomLinearLayout(act);
            container.setClipToPadding(false);
            // 2dp padding on the sides and bottom, with padding clipping off, leaves room around
            // the card, which has a 2dp elevation.
            if (isCardView()) {
                int cardPadding = ZMLUtil.dp2px(2);
                container.setPadding(cardPadding, 0, cardPadding, cardPadding);
            }
            container.setOrientation(LinearLayout.VERTICAL);
            container.addView(getTitleLayout(gauge.getTitle()));
            container.addView(root);
            root = container;
        }

        // The refresh walk reads R.id.elementInstance to match this view to its gauge.
        root.setTag(R.id.layout_tag, PageBuilderTags.getTagType(PageBuilderTags.GAUGE_TAG));
        root.setTag(R.id.elementInstance, gauge);

        return root;
    }

    public void logLargeString(String str) {

    }

    /**
     * Gives the snippet only when exactly one display element was counted, otherwise null.
     */
    public ZCPageEmbed getSingleHtmlSnippetInstance() {
        if (displayElementsCount == 1) {
            return singleHtmlSnippetInstance;
        } else {
            return null;
        }
    }

    /**
     * Fetches the bitmap on the calling thread, then applies it on the UI thread. An ImageView
     * gets it as its image, a LinearLayout as its background, and other views are left alone.
     */
    private class MultiImageDownloader implements Runnable {

        private String name;
        private final View view;

        public MultiImageDownloader(String name, View view) {
            this.name = name;
            this.view = view;
        }

        @Override
        public void run() {
            final Bitmap bitmap = (Bitmap) getBitmapForImageView(name);
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    } else if (view instanceof LinearLayout) {

                        // setBackground exists only from API 16, so older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackground(new BitmapDrawable(act.getResources(), bitmap));
                        } else {
                            view.setBackgroundDrawable(new BitmapDrawable(act.getResources(), bitmap));
                        }
                    }
                }
            });
        }
    }


    /**
     * Maps an x value to a label by truncating it: 2.7 shows label 2. Negative or out-of-range
     * values show an empty string.
     */
    private class MyXAxisValueFormatter implements IAxisValueFormatter {

        ArrayList<String> labels = new ArrayList<>();

        public MyXAxisValueFormatter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (value >=0 && value < labels.size())
                return labels.get((int) (value));
            else
                return "";
        }
    }
}
