/*
 * Turns a parsed page model into a tree of Android views. getPanelView and
 * getPanelViewFromLayoutModel walk a layout's components, and getElementView sends each row,
 * column, panel, text, image, button or graph to its own builder; rows and columns recurse back
 * through it and insert spacers or divider lines between siblings. Embeds, external modules and
 * charts take content from the shared ZMLPageBuilderHelper, which should be set before those kinds
 * are built. The flags from setRecordParsing, setRecordListing and setPrintProperties change every
 * later build, and record parsing collects generated view tags in fieldTags. Card or plain styling
 * follows zcPage's display type, and a tapped chart moves into a full-size dialog until it is
 * dismissed.
 */
package com.zoho.android.zmlpagebuilder.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.FunnelChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.FunnelDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListenerImpl;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.squareup.picasso.RequestCreator;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.ChartMarkerView;
import com.zoho.android.zmlpagebuilder.util.CustomButton;
import com.zoho.android.zmlpagebuilder.util.CustomDialog;
import com.zoho.android.zmlpagebuilder.util.CustomFrameLayout;
import com.zoho.android.zmlpagebuilder.util.CustomImageView;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.CustomTextView;
import com.zoho.android.zmlpagebuilder.util.CustomWebView;
import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;
import com.zoho.android.zmlpagebuilder.util.PageActionType;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.SpannableTypeface;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartColumnData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartDataSet;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartSeries;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageButton;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCTitle;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to create dynamic views using the page builder helper.
 */

 public class ZMLUiBuilder {

    /**
     * Gets one System.nanoTime-based tag for each view whose content holds a "${" placeholder, or
     * each column with field values, but only while record parsing. getPanelViewFromLayoutModel
     * joins the list with "--zmlparser--" into a tag on the panel layout, so later code can find
     * those views by tag. This class never clears the list, so the tags of every panel built with
     * one instance stay in it.
     */
    protected List<String> fieldTags = new ArrayList<>();
    /**
     * Set only through setPrintProperties; when true, text, icon and size conversions are
     * multiplied by printWidthRatio and text views are capped at printPageWidth.
     */
    private boolean isFromPrint = false;
    /**
     * When true, panels get no content loader or inner wrapper, text is left unstyled, images are
     * not loaded and placeholder views are recorded in fieldTags.
     */
    private boolean isRecordParsing = false;
    /**
     * Read only by getTextView: the model's line limit is applied when not record parsing, or when
     * record parsing for a listing.
     */
    private boolean isRecordListing = false;

    private Context mContext;
    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    /**
     * Pre-incremented for each DSP embed fragment request, so the first request gets 1001, the
     * next 1002, and so on.
     */
    private int viewId = 1000;

    /**
     * Multiplier for print sizes; it stays 0.0 until setPrintProperties runs, and it is read only
     * while isFromPrint is true.
     */
    private double printWidthRatio;
    /**
     * Maximum width, in pixels, given to text views when building for print.
     */
    protected int printPageWidth;
    /**
     * Colour of the divider lines that getDividerView draws between plain-style rows and columns.
     */
    public static final int PLAINVIEW_BORDER_COLOR = Color.parseColor("#d0d0d0");
    public static final int PLAINVIEW_BORDER_COLOR_PRINT = Color.parseColor("#efefef");

    /**
     * Read only by isCardView; while it is null every view is built in card style.
     */
    protected ZCPage zcPage = null;

    /**
     * The context creates every view, resolves dimensions and starts the share chooser, so it has
     * to be an Activity for share actions to run.
     */
    public ZMLUiBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the panel's layout and tags that inner view with the panel model under
     * R.id.elementInstance. When the panel has a title, the result is a virtual group holding the
     * title layout and then the panel content, and that wrapper is returned instead of the tagged
     * view.
     */
    public IView getPanelView(ZCPagePanel panel) {
        View panelLayoutView = getPanelViewFromLayoutModel(panel.getPageLayout());
        panelLayoutView.setTag(R.id.elementInstance, panel);
        IView panelView = (IView) panelLayoutView;
        if (panel.isTitleEnabled()) {
            ZMLVirtualViewGroup titleEnabledPanelView = new ZMLVirtualViewGroup();
            titleEnabledPanelView.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Card style gives the title wrapper 2dp of padding on every side; plain style uses
            // none.
            if (isCardView()) {
                int margin = ZMLUtil.dp2px(2);
                titleEnabledPanelView.setPadding(margin, margin, margin, margin);
            }
            titleEnabledPanelView.setOrientation(100);
            // The title is added before the content, so it comes first in the wrapper's child
            // order.
            titleEnabledPanelView.addView(getTitleLayout(panel.getTitle()));
            titleEnabledPanelView.addView(panelView);
            panelView = titleEnabledPanelView;
        }
        return panelView;
    }

    public void setPageBuilderHelper(ZMLPageBuilderHelper pageBuilderHelper) {
        this.pageBuilderHelper = pageBuilderHelper;
    }

    public void setRecordListing(boolean isRecordListing) {
        this.isRecordListing = isRecordListing;
    }

    public void setRecordParsing(boolean isRecordParsing) {
        this.isRecordParsing = isRecordParsing;
    }

    /**
     * A null layout model gives an empty View. Otherwise the panel is a ZMLElementViewGroup tagged
     * as a panel. When not record parsing, it holds a hidden content loader and then a weighted
     * virtual wrapper with the components. When record parsing, the components go straight into it
     * and it is tagged with the joined fieldTags.
     */
    public View getPanelViewFromLayoutModel(ZCPageLayout panelLayoutModel) {
        if (panelLayoutModel == null) {
            return new View(mContext);
        }
        ZMLElementViewGroup pageLayout = new ZMLElementViewGroup(mContext);
        pageLayout.setTag(R.id.layout_tag, PageBuilderTags.getTagType(PageBuilderTags.PANEL_TAG));
        pageLayout.setOrientation(101);
        ZMLVirtualViewGroup.VirtualViewGroupParams layoutParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Starts at 114, which getVGravity returns for "top"; the non-parsing branch below changes
        // it to 113, the code for "middle".
        layoutParams.setVGravity(114);
        pageLayout.setLayoutParams(layoutParams);

        IZMLView parentLayout = null;

        // The loader is added first and hidden (View.GONE), and it shares the panel width with the
        // wrapper through equal weights of 100.
        if (!isRecordParsing) {
            View contentLoader = getContentLoader(View.GONE);
            pageLayout.addView((IView) contentLoader);
            layoutParams.setVGravity(113);

            ZMLVirtualViewGroup virtualParentLayout = new ZMLVirtualViewGroup();
            parentLayout = virtualParentLayout;
            virtualParentLayout.setOrientation(100);

            // Width 0 with weight 100 lets the weighted layout size the wrapper, matching the
            // loader's own zero width and weight of 100.
            ZMLVirtualViewGroup.VirtualViewGroupParams parentLayoutParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            parentLayoutParams.weight = 100;
            parentLayoutParams.setVGravity(114);
            virtualParentLayout.setLayoutParams(parentLayoutParams);
        } else {
            parentLayout = pageLayout;
        }

        List<ZCPageComponent> pageComponentList = panelLayoutModel.getPageComponents();
        // getElementView returns null for null or unhandled components; instanceof is false for
        // null, so those are skipped instead of being added.
        for (int elementIndex = 0; elementIndex < pageComponentList.size(); elementIndex++) {
            ZCPageComponent elementComponent = pageComponentList.get(elementIndex);
            IView rowView = getElementView(elementComponent);
            if (rowView instanceof IView) {
                parentLayout.addView(rowView);
            }
        }

        // Record parsing stores every collected tag so far, joined with "--zmlparser--", under
        // R.id.field_names_list_tag.
        if (this.isRecordParsing) {
            pageLayout.setTag(R.id.field_names_list_tag, TextUtils.join("--zmlparser--", fieldTags));
        } else {
            // In this branch parentLayout is always the virtual wrapper, so it is added after the
            // loader and follows it in child order.
            if (!parentLayout.equals(pageLayout)) {
                pageLayout.addView(parentLayout);
            }

            // Panels are white; card style also rounds the corners by 3dp and raises the panel
            // with 2dp of elevation.
            pageLayout.setBackgroundColor(Color.WHITE);
            if (isCardView()) {
                pageLayout.setRadius(ZMLUtil.dp2px(3));
                ViewCompat.setElevation((View) pageLayout, ZMLUtil.dp2px(2));
            }
        }
        return pageLayout;
    }

    /**
     * Checks the model's type in a fixed order and uses the first match; a null model or a type
     * not listed here gives null. Embeds and external modules are not handled here; getColumnView
     * builds them itself.
     */
    private IView getElementView(ZCPageComponent elementModel) {
        IView elementView = null;
        if (elementModel == null) {
            return null;
        }
        if (elementModel instanceof ZCPageRow) {
            elementView = (IView) getRowView((ZCPageRow) elementModel);
        } else if (elementModel instanceof ZCPageColumn) {
            elementView = (IView) getColumnView((ZCPageColumn) elementModel);
        } else if (elementModel instanceof ZCPagePanel) {
            elementView = getPanelView((ZCPagePanel) elementModel);
        } else if (elementModel instanceof ZCPageText) {
            elementView = getTextView((ZCPageText) elementModel);
        } else if (elementModel instanceof ZCPageImage) {
            elementView = getImageView((ZCPageImage) elementModel);
        } else if (elementModel instanceof ZCPageButton) {
            elementView = getButtonView((ZCPageButton) elementModel);
        } else if (elementModel instanceof ZCPageGraph) {
            elementView = getChartView((ZCPageGraph) elementModel);
        }
        return elementView;
    }

    private IZMLView getRowView(ZCPageRow rowModel) {
        if (rowModel.getElementType() == 12) {
            return getPanelRowView(rowModel);
        } else {
            return (IZMLView) getPanelRowView(rowModel);
        }
    }

    /**
     * Builds a virtual group for a row and recurses into each column. For element type 12 the row
     * measures with its largest child and puts a separator between columns: an 8dp empty spacer in
     * card style or a 0.8dp grey line in plain style. The separator widths are summed into
     * childWidth and passed to setUsedWidthInWeightedLayout, so weighted columns share only what
     * is left. For example, three columns in card style add two spacers, and childWidth is 2 ×
     * dp2px(8).
     */
    private IZMLView getPanelRowView(ZCPageRow rowModel) {
        ZMLVirtualViewGroup rowViewGroup = new ZMLVirtualViewGroup();
        rowViewGroup.setOrientation(101);
        // Layout params are set before the card margin below because setLayoutParamsToView
        // replaces the params object; setMarginToParams skips rows, so this margin is the only one
        // a row gets.
        setLayoutParamsToView(rowModel, rowViewGroup);
        rowViewGroup.setId(rowModel.getComponentID());

        if (12 == rowModel.getElementType()) {
            rowViewGroup.setMeasureWithLargestChild(true);
            // Only the top row of a card page gets 8dp of margin on the left, top and right, and
            // none at the bottom.
            if(isCardView() && rowModel.isTopRow()) {
                rowViewGroup.getLayoutParams().setMargins(ZMLUtil.dp2px(8), ZMLUtil.dp2px(8), ZMLUtil.dp2px(8), 0);
            }
        }

        List<ZCPageColumn> columnModelList = rowModel.getColumns();
        int childWidth = 0;
        for (int columnIndex = 0; columnIndex < columnModelList.size(); columnIndex++) {
            ZCPageColumn columnComponent = columnModelList.get(columnIndex);
            IView columnView = getElementView(columnComponent);
            if (columnView != null) {
                // A separator goes in only when something is already in the row, so none appears
                // before the first column; columns that build to null add nothing.
                if (rowViewGroup.getChildCount() > 0 && (12 == rowModel.getElementType())) {
                    if(isCardView()) {
                        ZMLVirtualViewGroup divider = new ZMLVirtualViewGroup();
                        divider.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(ZMLUtil.dp2px(8), 0));
                        childWidth += divider.getLayoutParams().width;
                        rowViewGroup.addView(divider);

                    } else {
                        childWidth += ZMLUtil.dp2px(0.8f);
                        rowViewGroup.addView(getDividerView(ZMLUtil.dp2px(0.8f), ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                rowViewGroup.addView(columnView);
            }
        }
        // Only separator widths are counted here, never the columns' own widths.
        rowViewGroup.setUsedWidthInWeightedLayout(childWidth);
        return rowViewGroup;
    }

    /**
     * A plain frame filled with PLAINVIEW_BORDER_COLOR, sized by the caller: thin and full height
     * between columns, full width and thin between stacked components.
     */
    private IView getDividerView(int width, int height) {
        CustomFrameLayout divider = new CustomFrameLayout(mContext);
        divider.setBackgroundColor(PLAINVIEW_BORDER_COLOR);
        divider.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(width, height));
        return divider;
    }

    /**
     * Columns whose element type is not 13 go to getPanelColumnView. For type 13, a vertical
     * virtual group is filled from just one source, chosen in this order: page components, then
     * panels, then graph, then page embed, then external module. Only the first non-empty source
     * is used.
     */
    private IZMLView getColumnView(ZCPageColumn columnModel) {
        if (columnModel.getElementType() != 13) {
            return getPanelColumnView(columnModel);
        } else {
            ZMLVirtualViewGroup columnViewGroup = new ZMLVirtualViewGroup();
            setLayoutParamsToView(columnModel, columnViewGroup);
            columnViewGroup.setId(columnModel.getComponentID());

            columnViewGroup.setOrientation(100);

            if (columnModel.getPageComponents().size() > 0) {
                List<ZCPageComponent> componentList = columnModel.getPageComponents();
                for (int componentIndex = 0; componentIndex < componentList.size(); componentIndex++) {
                    IView elementView = getElementView(componentList.get(componentIndex));
                    if (elementView != null) {
                        // Components in a column get a separator between each pair: an 8dp-high
                        // empty spacer in card style or a full-width 0.8dp line in plain style.
                        if (columnViewGroup.getChildCount() > 0) {
                            if(isCardView()) {
                                ZMLVirtualViewGroup divider = new ZMLVirtualViewGroup();
                                divider.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(0, ZMLUtil.dp2px(8)));
                                columnViewGroup.addView(divider);

                            } else {
                                columnViewGroup.addView(getDividerView(ViewGroup.LayoutParams.MATCH_PARENT, ZMLUtil.dp2px(0.8f)));
                            }
                        }
                        columnViewGroup.addView(elementView);
                    }
                }
            } else if (columnModel.getPanels().size() > 0) {
                // Panels are stacked without separators; in card style any panel without a title
                // gives the column 2dp of padding, and setting it again for later panels changes
                // nothing.
                List<ZCPagePanel> panels = columnModel.getPanels();
                for (int panelIndex = 0; panelIndex < panels.size(); panelIndex++) {
                    ZCPagePanel elementComponent = panels.get(panelIndex);
                    IView panelView = getElementView(elementComponent);
                    if (panelView != null) {
                        columnViewGroup.addView(panelView);
                        if (isCardView() && !elementComponent.isTitleEnabled()) {
                            int margin = ZMLUtil.dp2px(2);
                            columnViewGroup.setPadding(margin, margin, margin, margin);
                        }
                    }
                }
            } else if (columnModel.getGraph() != null) {
                // A graph is built through getElementView, which sends it to getChartView.
                ZCPageGraph elementComponent = columnModel.getGraph();
                IView graphView = getElementView(elementComponent);
                if (graphView != null) {
                    if (isCardView() && !elementComponent.isTitleEnabled()) {
                        int margin = ZMLUtil.dp2px(2);
                        columnViewGroup.setPadding(margin, margin, margin, margin);
                    }
                    columnViewGroup.addView(graphView);
                }
            } else if (columnModel.getPageEmbed() != null) {
                // An embed goes to getEmbedView directly because getElementView has no branch for
                // embeds.
                ZCPageEmbed elementComponent = columnModel.getPageEmbed();
                IView pageEmbed = getEmbedView(elementComponent);
                if (pageEmbed != null) {
                    if (isCardView() && !elementComponent.isTitleEnabled()) {
                        int margin = ZMLUtil.dp2px(2);
                        columnViewGroup.setPadding(margin, margin, margin, margin);
                    }
                    columnViewGroup.addView(pageEmbed);
                }
            } else if (columnModel.getPageExternalModule() != null) {
                // An external module also goes straight to its builder; a null result adds nothing
                // and leaves the column empty.
                ZCPageExternalModule elementComponent = columnModel.getPageExternalModule();
                IView pageExternalModule = getExternalModuleView(elementComponent);
                if (pageExternalModule != null) {
                    if (isCardView() && !elementComponent.isTitleEnabled()) {
                        int margin = ZMLUtil.dp2px(2);
                        columnViewGroup.setPadding(margin, margin, margin, margin);
                    }
                    columnViewGroup.addView(pageExternalModule);
                }
            }
            return columnViewGroup;
        }
    }

    /**
     * Builds a white, clipped container for an embed, wrapped with a title when enabled. DSP
     * embeds get a fragment view from the helper. Other embeds get a WebView with JavaScript, DOM
     * storage and zoom turned on. A value starting with "http" or "/" is treated as a URL: YouTube
     * links become an iframe page, embed links the helper recognises become an external module
     * fragment, and any other URL is loaded directly. Any other value is loaded as HTML.
     */
    private IView getEmbedView(ZCPageEmbed embedModel) {
        CustomLinearLayout embedLayout = new CustomLinearLayout(mContext);
        embedLayout.setTag(R.id.layout_tag, PageBuilderTags.getTagType(PageBuilderTags.EMBED_TAG));
        ZMLVirtualViewGroup.VirtualViewGroupParams embedViewParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        embedLayout.setLayoutParams(embedViewParams);
        embedLayout.setClipChildren(true);
        embedLayout.setBackgroundColor(Color.WHITE);

        IView embedChildView = embedLayout;
        if (embedModel.isTitleEnabled()) {
            ZMLVirtualViewGroup titleEnabledEmbedView = new ZMLVirtualViewGroup();
            titleEnabledEmbedView.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isCardView()) {
                int margin = ZMLUtil.dp2px(2);
                titleEnabledEmbedView.setPadding(margin, margin, margin, margin);
            }
            titleEnabledEmbedView.setOrientation(100);
            titleEnabledEmbedView.addView(getTitleLayout(embedModel.getTitle()));
            titleEnabledEmbedView.addView(embedLayout);
            embedChildView = titleEnabledEmbedView;
        }
        View embedContent = null;
        if (embedModel.isDSPEmbed()) {
            // Needs pageBuilderHelper to be set; viewId is incremented first, so each DSP fragment
            // gets its own number.
            embedContent = pageBuilderHelper.getHtmlFragmentForZMLDsp(embedModel, ++viewId);
        } else {
            CustomWebView embedContentView = new CustomWebView(mContext);
            embedContent = embedContentView;
            embedContentView.setFocusable(true);
            embedContentView.setFocusableInTouchMode(true);
            embedContentView.setNestedTouchEventHandlingEnabled(true);
            // The WebView wraps its content unless the model gives a height, which
            // getSizeFromString converts to pixels, scaled when printing.
            int htb_height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (!embedModel.getHeight().isEmpty()) {
                htb_height = getSizeFromString(embedModel.getHeight());
            }

            // LinearLayout params are used because the container is a CustomLinearLayout, which
            // getChartView also uses as a LinearLayout.
            embedContentView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, htb_height)));

            String embedValue = embedModel.getHtmlValue();

            WebSettings webSettings = embedContentView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);

            embedContentView.setWebChromeClient(new WebChromeClient());
            embedContentView.setWebViewClient(new WebViewClient());
            // setAcceptThirdPartyCookies exists only from API 21, so older devices keep the
            // CookieManager default.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(embedContentView, true);
            }

            boolean isCustomEmbed = false;

            if (!embedValue.isEmpty()) {
                // Percent-escapes are decoded before matching; UTF-8 is a charset every Java
                // runtime must support, so the empty catch leaves the value as it is only in
                // theory.
                if (embedValue.startsWith("http") || embedValue.startsWith("/")) {
                    try {
                        embedValue = URLDecoder.decode(embedValue, "UTF-8");
                    } catch (UnsupportedEncodingException e) { }

                    if (embedValue.contains("youtube.com")) {
                        String videoID = "";
                        isCustomEmbed = true;
                        // For a watch link the ID is the text after "?v=", cut at "&list=" if
                        // present, so ".../watch?v=abc123&list=PL1" gives "abc123".
                        if (embedValue.contains("?v=")) {
                            videoID = embedValue.substring(embedValue.indexOf("?v=") + 3);
                            int index = videoID.indexOf("&list=");
                            if (index != -1) {
                                videoID = videoID.substring(0, index);
                            }
                        } else if (embedValue.contains("/embed/")) {
                            videoID = embedValue.substring(embedValue.indexOf("/embed/") + 7);
                            int index = videoID.indexOf("?list=");
                            if (index != -1) {
                                videoID = videoID.substring(0, index);
                            }
                        } else {
                            // A YouTube link in neither form is not rewritten and falls through to
                            // loadUrl below.
                            isCustomEmbed = false;
                        }
                        if (isCustomEmbed) {
                            // The ID is HTML-escaped before it is placed inside the iframe's src
                            // attribute, and the page is a fixed 250-pixel-high, full-width
                            // player.
                            embedValue = "<html><body><iframe width=\"100%\" height=\"250\" src=\"" + "https://www.youtube.com/embed/" + TextUtils.htmlEncode(videoID) + "\"" +
                                    "frameborder=\"0\" allowfullscreen></iframe></body></html>";
                            embedContentView.loadData(embedValue, "text/html", "utf-8");
                        }
                    } else if (ZMLUtil.isCreatorEmbedUrl(embedValue) && pageBuilderHelper != null) {
                        embedLayout.setBackgroundColor(Color.WHITE);

                        String slashSeparatedEmbedUrl[] = null;
                        if (embedValue.startsWith("http")) {
                            slashSeparatedEmbedUrl = ZMLUtil.splitUrl(embedValue.substring(8));
                        } else {
                            slashSeparatedEmbedUrl = ZMLUtil.splitUrl(embedValue);
                        }
                        // At least five segments are needed, read as [0] host, [1] owner, [2] app
                        // link name, [3] embed type and [4] link name; a first segment containing
                        // "public" in any case is left to the WebView.
                        if (slashSeparatedEmbedUrl.length > 4 && !slashSeparatedEmbedUrl[0].toLowerCase().contains("public")) {

                            String owner = slashSeparatedEmbedUrl[1];
                            String appLinkName = slashSeparatedEmbedUrl[2];
                            String ecType = slashSeparatedEmbedUrl[3].toLowerCase();
                            String ecLinkName = slashSeparatedEmbedUrl[4];
                            String viewLinkName = "", queryParams = "";
                            boolean isRecordEmbed = false;

                            // Maps the embed type segment to a module type. For example,
                            // ".../owner/app/report-embed/Orders" gives type "report" and link
                            // name "Orders", and "form-embed" and "page-embed" give "form" and
                            // "page".
                            switch (ecType) {
                                case "report-embed":
                                case "view-embed":
                                    ecType = "report";
                                    break;
                                case "form-embed":
                                    ecType = "form";
                                    break;
                                case "page-embed":
                                    ecType = "page";
                                    break;
                                default:
                                    // A "record-summary" type, or "record-edit" in segment 4,
                                    // marks a record embed. A summary reads its view link name
                                    // from segment 5, taking the query from a "?" inside it or
                                    // else from segment 6. An edit becomes a form: segment 3 is
                                    // the form's link name, segment 5 the view and segment 6 the
                                    // record ID.
                                    if (ecType.equals("record-summary") || slashSeparatedEmbedUrl[4].toLowerCase().equals("record-edit")) {
                                        isRecordEmbed = true;
                                        if (ecType.contains("summary")) {
                                            ecType = "record_summary";
                                            if (slashSeparatedEmbedUrl.length > 5) {
                                                viewLinkName = slashSeparatedEmbedUrl[5];
                                                if (viewLinkName.contains("?")) {
                                                    queryParams = viewLinkName.substring(viewLinkName.indexOf("?") + 1);
                                                    viewLinkName = viewLinkName.substring(0, viewLinkName.indexOf("?"));
                                                } else if (slashSeparatedEmbedUrl.length > 6) {
                                                    queryParams = slashSeparatedEmbedUrl[6];
                                                    if (queryParams.startsWith("?")) {
                                                        queryParams = queryParams.substring(1);
                                                    }
                                                }
                                            }
                                        } else {
                                            // record edit opens as a form of the record
                                            ecType = "form";
                                            ecLinkName = slashSeparatedEmbedUrl[3];
                                            if (slashSeparatedEmbedUrl.length > 6) {
                                                String recLinkID = slashSeparatedEmbedUrl[6];
                                                String queryParam = "";
                                                if (recLinkID.contains("?")) {
                                                    queryParam = recLinkID.substring(recLinkID.indexOf("?") + 1);
                                                    recLinkID = recLinkID.substring(0, recLinkID.indexOf("?"));
                                                } else if (slashSeparatedEmbedUrl.length > 7) {
                                                    queryParam = slashSeparatedEmbedUrl[7];
                                                    if (queryParam.startsWith("?")) {
                                                        queryParam = queryParam.substring(1);
                                                    }
                                                }
                                                // For example,
                                                // ".../owner/app/Form1/record-edit/View1/123?x=1"
                                                // gives type "form", link name "Form1" and query
                                                // "viewLinkName=View1&recLinkID=123&x=1".
                                                queryParams = "viewLinkName=" + slashSeparatedEmbedUrl[5] + "&recLinkID=" + recLinkID + (!TextUtils.isEmpty(queryParam) ? "&" + queryParam : "");
                                            }
                                        }
                                    } else ecType = "";
                                    break;
                            }
                            if (!owner.isEmpty() && !appLinkName.isEmpty() && !ecType.isEmpty() && !ecLinkName.isEmpty()) {
                                // Query parameters come from a "?" inside the link name, or else
                                // (not for a record embed, which built them above) from segment 5
                                // without its leading "?". For example,
                                // ".../owner/app/form-embed/Form1?a=b" gives link name "Form1" and
                                // query "a=b".
                                int queryIndex = ecLinkName.indexOf("?");
                                if (queryIndex != -1) {
                                    queryParams = ecLinkName.substring(queryIndex + 1);
                                    ecLinkName = ecLinkName.substring(0, queryIndex);
                                } else if (!isRecordEmbed && slashSeparatedEmbedUrl.length > 5) {
                                    queryParams = slashSeparatedEmbedUrl[5];
                                    if (queryParams.startsWith("?")) {
                                        queryParams = queryParams.substring(1);
                                    }
                                }

                                // The link name's integer value from
                                // ZMLUtil.getIntegerValueForString is passed as the view ID, and
                                // only record summaries pass a view link name.
                                embedContent = pageBuilderHelper.getExternalModuleFragment(null, ecType, owner, appLinkName, ecLinkName, ZMLUtil.getIntegerValueForString(ecLinkName), queryParams, viewLinkName, null);
                                // Marks the embed as handled, so loadUrl is skipped and the module
                                // fragment replaces the WebView.
                                isCustomEmbed = true;
                            }
                        }
                    }
                    // Reached for a plain URL, for a YouTube link in neither recognised form, or
                    // for an embed link that was not converted.
                    if (!isCustomEmbed) {
                        embedContentView.loadUrl(embedValue);
                    }
                } else {
                    // A value that is not a URL is loaded as an HTML document, with null passed as
                    // the encoding.
                    embedContentView.loadData(embedValue, "text/html", null);
                }
            }
        }

        // embedContent is the WebView unless a DSP or module fragment replaced it. An empty embed
        // value still adds a blank WebView.
        embedLayout.addView(embedContent);

        // Card style gives the container 2dp of elevation and 3dp rounded corners.
        if(isCardView()) {
            ViewCompat.setElevation((View) embedLayout, ZMLUtil.dp2px(2));
            embedLayout.setCornerRadius(ZMLUtil.dp2px(3));
        }
        // Returns the title wrapper when a title is enabled, otherwise the container itself.
        return embedChildView;
    }

    /**
     * Form and report types get an external module fragment from the helper, with the link name's
     * integer value as the report criteria ID. The custom module type gets a custom module
     * fragment by ID. Any other type gets no content. The white container is tagged with the model
     * and wrapped with a title when enabled, and pageBuilderHelper must be set for the first two
     * cases.
     */
    public IView getExternalModuleView(ZCPageExternalModule modelModel) {
        CustomLinearLayout externalModuleLayout = new CustomLinearLayout(mContext);
        View contentLoader = null;
        String ecType = modelModel.getType();
        if (PageBuilderTags.getTagType(PageBuilderTags.FORM_TAG).equals(ecType) || PageBuilderTags.getTagType(PageBuilderTags.REPORT_TAG).equals(ecType)) {
            int viewIDForReportCriteria = ZMLUtil.getIntegerValueForString(modelModel.getLinkName());
            contentLoader = (View) pageBuilderHelper.getExternalModuleFragment(modelModel, ecType, null, modelModel.getAppLinkName(), modelModel.getLinkName(), viewIDForReportCriteria, modelModel.getQueryParams(), null, null);
        } else if (ecType.equals(PageBuilderTags.getTagType(PageBuilderTags.CUSTOM_MODULE_TAG))) {
            contentLoader = (View) pageBuilderHelper.getCustomModuleFragment(modelModel.getId(), mContext);
        }
        externalModuleLayout.setTag(R.id.elementInstance, modelModel);
        externalModuleLayout.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        externalModuleLayout.setBackgroundColor(Color.WHITE);
        IView externalModuleChildView = externalModuleLayout;
        if (modelModel.isTitleEnabled()) {
            ZMLVirtualViewGroup titleEnabledExternalModuleView = new ZMLVirtualViewGroup();
            titleEnabledExternalModuleView.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isCardView()) {
                int margin = ZMLUtil.dp2px(2);
                titleEnabledExternalModuleView.setPadding(margin, margin, margin, margin);
            }
            titleEnabledExternalModuleView.setOrientation(100);
            titleEnabledExternalModuleView.addView(getTitleLayout(modelModel.getTitle()));
            titleEnabledExternalModuleView.addView(externalModuleLayout);
            externalModuleChildView = titleEnabledExternalModuleView;
        }
        // Content is added only when the helper returned a view other than the container itself,
        // and only then does the container get a new ID.
        if (contentLoader != null && !contentLoader.equals(externalModuleLayout)) {
            externalModuleLayout.addView(contentLoader);
            // View.generateViewId exists from API 17; older devices use the low 32 bits of
            // System.nanoTime instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                externalModuleLayout.setId(View.generateViewId());
            } else {
                externalModuleLayout.setId((int) System.nanoTime());
            }
        }

        // Same card treatment as embeds: 2dp of elevation and 3dp rounded corners.
        if(isCardView()) {
            ViewCompat.setElevation((View) externalModuleLayout, ZMLUtil.dp2px(2));
            externalModuleLayout.setCornerRadius(ZMLUtil.dp2px(3));
        }
        return externalModuleChildView;
    }

    /**
     * A column needs a real view group when it has a page action, a non-transparent background, or
     * field values while record parsing, because those need a click listener, a background or
     * tags. Every other column uses a lighter virtual group that only takes an ID. In both cases,
     * padding and layout params come from the model and children are added recursively through
     * getElementView.
     */
    private IZMLView getPanelColumnView(ZCPageColumn elementModel) {
        int bgColor = ZMLUtil.getColorFromString(elementModel.getBgColor());
        IZMLViewGroup panelColumnLayout;
        // Field values count only while record parsing; outside it, a column with field values and
        // nothing else stays virtual.
        boolean isRecordField = !TextUtils.isEmpty(elementModel.getFieldValues()) && isRecordParsing;
        if(elementModel.getPageAction() != null || !ZMLUtil.isTransparentColor(bgColor) || isRecordField) {
            ZMLElementViewGroup clickColumnLayout = new ZMLElementViewGroup(mContext);
            clickColumnLayout.setTag(R.id.id_tag, elementModel.getComponentID());
            clickColumnLayout.setBackgroundColor(bgColor);
            setOnClickForComponent(elementModel, clickColumnLayout);
            clickColumnLayout.setOrientation(100);
            if (isRecordField) {
                String fieldValueForColumn = elementModel.getFieldValues();
                // The HTML-decoded field values are kept under R.id.field_names_tag, and a
                // nanoTime tag is both set on the view and added to fieldTags so the panel's
                // joined list can find it.
                clickColumnLayout.setTag(R.id.field_names_tag, Html.fromHtml(fieldValueForColumn).toString());
                String generatedTag = String.valueOf(System.nanoTime());
                clickColumnLayout.setTag(generatedTag);
                fieldTags.add(generatedTag);
            }
            panelColumnLayout = clickColumnLayout;
        } else {
            ZMLVirtualViewGroup columnLayout = new ZMLVirtualViewGroup();
            columnLayout.setId(elementModel.getComponentID());
            columnLayout.setOrientation(100);
            panelColumnLayout = columnLayout;
        }
        // A non-zero uniform padding wins; for example, padding 4 gives 4 on every side. Only when
        // it is 0 are the four per-side values used.
        if(elementModel.getPadding() != 0) {
            panelColumnLayout.setPadding(elementModel.getPadding(), elementModel.getPadding(), elementModel.getPadding(), elementModel.getPadding());
        } else {
            panelColumnLayout.setPadding(elementModel.getPaddingLeft(), elementModel.getPaddingTop(), elementModel.getPaddingRight(), elementModel.getPaddingBottom());
        }
        // Set after padding and before children, so later children are added into a group that
        // already has its layout params.
        setLayoutParamsToView(elementModel, panelColumnLayout);
        List<ZCPageComponent> components = elementModel.getPageComponents();
        for (int componentIndex = 0; componentIndex < components.size(); componentIndex++) {
            IView componentView = getElementView(components.get(componentIndex));
            if (componentView != null && componentView instanceof IView) {
                panelColumnLayout.addView(componentView);
            }
        }
        return panelColumnLayout;
    }

    /**
     * Builds a wrap-content text view with the model's size, colour, line limit, alignment,
     * margins and click action. While record parsing, the raw value is set and any "${"
     * placeholder is recorded in fieldTags. Otherwise prefix, value and suffix are joined into one
     * spannable, each part with its own typeface span and, for the prefix and suffix, optional
     * colour and size spans.
     */
    private IView getTextView(ZCPageText elementModel) {
        CustomTextView textView = new CustomTextView(mContext);
        ZMLVirtualViewGroup.VirtualViewGroupParams params = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setIncludeFontPadding(false);

        if (!elementModel.getTxtSize().isEmpty()) {
            textView.setTextSize(getTextSizeFromMap(elementModel.getTxtSize()));
        }

        if (!elementModel.getTxtColor().isEmpty()) {
            textView.setTextColor(ZMLUtil.getColorFromString(elementModel.getTxtColor()));
        }

        // The line limit is applied when not record parsing, or when record parsing for a listing.
        // ZMLUtil.stringToInt gets Integer.MAX_VALUE as its fallback.
        if (!TextUtils.isEmpty(elementModel.getNumOfLines())) {
            if (!isRecordParsing || isRecordListing) {
                textView.setMaxLines(ZMLUtil.stringToInt(elementModel.getNumOfLines(), Integer.MAX_VALUE));
            }
        }
        // Text that runs past the line limit ends with an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);

        setMarginToParams(elementModel, params);

        textView.setTag(R.id.id_tag, elementModel.getComponentID());
        textView.setLayoutParams(params);
        // A null or empty alignment, or any value other than "center" or "right", aligns the text
        // left.
        String alignTxt = TextUtils.isEmpty(elementModel.getTxtAlignment()) ? "" : elementModel.getTxtAlignment();
        switch (alignTxt) {
            case "center":
                textView.setGravity(Gravity.CENTER);
                break;
            case "right":
                textView.setGravity(Gravity.RIGHT);
                break;
            default:
                textView.setGravity(Gravity.LEFT);
                break;
        }

        if (isRecordParsing) {
            if (elementModel.getValue() instanceof String) {
                String textValue = (String) elementModel.getValue();
                textView.setText(textValue);
                // A "${" marks a field placeholder: the decoded text goes under
                // R.id.field_names_tag and a nanoTime tag is added to fieldTags.
                if (textValue.contains("${")) {
                    textView.setTag(R.id.field_names_tag, Html.fromHtml(textValue).toString());
                    String generatedTag = String.valueOf(System.nanoTime());
                    textView.setTag(generatedTag);
                    fieldTags.add(generatedTag);
                }
            }
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString prefixString, suffixString, textString;
            // The prefix gets a trailing space and the suffix a leading space, so prefix "$",
            // value "20" and suffix "USD" display as "$ 20 USD".
            if (!elementModel.getPrefixValue().isEmpty()) {
                prefixString = new SpannableString(elementModel.getPrefixValue() + " ");
                if (!elementModel.getPrefixColor().isEmpty()) {
                    prefixString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(elementModel.getPrefixColor())), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!elementModel.getPrefixSize().isEmpty()) {
                    // AbsoluteSizeSpan(int) reads its number as pixels, while setTextSize above
                    // reads the same mapped number as scaled pixels.
                    prefixString.setSpan(new AbsoluteSizeSpan(getTextSizeFromMap(elementModel.getPrefixSize())), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                Typeface prefixTypeface = TypefaceManager.getInstance().getTypeface(mContext, elementModel.getPrefixTextStyle());
                prefixString.setSpan(new SpannableTypeface(elementModel.getPrefixTextStyle().getFontName(), prefixTypeface), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(prefixString);
            }
            if (elementModel.getValue() instanceof String) {
                textString = new SpannableString((String) elementModel.getValue());
                Typeface elemTypeface = TypefaceManager.getInstance().getTypeface(mContext, elementModel.getTextStyle());
                textString.setSpan(new SpannableTypeface(elementModel.getTextStyle().getFontName(), elemTypeface), 0, textString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(textString);
                // Outside record parsing a placeholder is only tagged on the view; no nanoTime tag
                // is made and fieldTags is not changed.
                if (String.valueOf(textString).contains("${")) {
                    textView.setTag(R.id.field_names_tag, Html.fromHtml(String.valueOf(textString)).toString());
                }
            }
            if (!elementModel.getSuffixValue().isEmpty()) {
                suffixString = new SpannableString(" " + elementModel.getSuffixValue());

                if (!elementModel.getSuffixColor().isEmpty()) {
                    suffixString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(elementModel.getSuffixColor())), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!elementModel.getSuffixSize().isEmpty()) {
                    suffixString.setSpan(new AbsoluteSizeSpan(getTextSizeFromMap(elementModel.getSuffixSize())), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Typeface suffixTypeface = TypefaceManager.getInstance().getTypeface(mContext, elementModel.getPrefixTextStyle());
                suffixString.setSpan(new SpannableTypeface(elementModel.getPrefixTextStyle().getFontName(), suffixTypeface), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(suffixString);
            }
            textView.setText(stringBuilder);
        }
        setOnClickForComponent(elementModel, textView);

        // When printing, text is capped at the print page width so it wraps inside the page.
        if(isFromPrint) {
            textView.setMaxWidth(printPageWidth);
        }
        return textView;
    }


    /**
     * Does nothing unless both the component's page action and the view are present. The view
     * becomes clickable with a ripple foreground. A share action with text, when the context is an
     * Activity, opens the system chooser for a plain-text ACTION_SEND. Any other action goes to
     * pageBuilderHelper.executePageAction if a helper is set, and nothing happens otherwise.
     */
    private void setOnClickForComponent(final ZCPageComponent zcPageComponent, View view) {
        if (zcPageComponent != null) {
            if (zcPageComponent.getPageAction() != null && view != null) {
                view.setClickable(true);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setForeground(ZMLUtil.getRippleDrawable(null, null));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is read from the model at click time, so a change to the
                        // model's action after building is used by the click.
                        ZCPageAction zcPageAction = zcPageComponent.getPageAction();
                        if (PageActionType.SHARE_ACTION.equals(zcPageAction.getActionType())
                                && mContext instanceof Activity && !TextUtils.isEmpty(zcPageAction.getContentString())) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, zcPageAction.getContentString());
                            // The chooser title goes through the helper's getString when a helper
                            // is set; otherwise the literal "Share using" is shown.
                            mContext.startActivity(Intent.createChooser(shareIntent, pageBuilderHelper != null ? pageBuilderHelper.getString(mContext, "Share using") : "Share using"));
                        } else if (pageBuilderHelper != null) {
                            pageBuilderHelper.executePageAction(zcPageAction);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds either an icon glyph or a bitmap image, sized and given margins from the model. A
     * non-zero background colour becomes a rounded placeholder drawable. It is the icon's
     * background, or the placeholder while a bitmap loads. Outside record parsing, bitmaps are
     * loaded first through the helper's service loader and then through Picasso. While record
     * parsing, no image is loaded and "${" placeholders are recorded in fieldTags.
     */
    private IView getImageView(ZCPageImage elementModel) {
        ZMLVirtualViewGroup.VirtualViewGroupParams params = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidthAndHeightToParams(elementModel, params);
        int imageTint = ZMLUtil.getColorFromString(elementModel.getBgColor());
        GradientDrawable placeholderDrawable = null;

        // The corner radius is converted through getSizeFromString, so it is scaled when printing
        // and is shared by the placeholder and the image view.
        int borderRadius = getSizeFromString(elementModel.getCornerRadius());

        if (imageTint != 0) {
            placeholderDrawable = new GradientDrawable();
            placeholderDrawable.setShape(GradientDrawable.RECTANGLE);
            placeholderDrawable.setColor(imageTint);
            placeholderDrawable.setCornerRadius(borderRadius);
        }

        IView imageContainer = null;
        View imageView = null;
        // An "icon" image is a centred text view whose typeface comes from the helper, solid or
        // not; without a helper it keeps the default typeface.
        if ("icon".equals(elementModel.getImageType())) {
            CustomTextView imageIcon = new CustomTextView(mContext);
            imageView = imageIcon;
            imageContainer = imageIcon;
            imageIcon.setGravity(Gravity.CENTER);
            if (pageBuilderHelper != null) {
                imageIcon.setTypeface(pageBuilderHelper.getTypefaceForPageComponent(elementModel.isSolid(), mContext));
            }
            imageIcon.setTextSize(getIconSizeFromMap(elementModel.getImageSize()));
            if (elementModel.getValue() instanceof String) {
                // The value is treated as a hexadecimal code point: "f007" becomes the HTML
                // character reference "&#xf007", which Html.fromHtml turns into text, using the
                // mode flag from API 24 and the older call below that.
                String unicode = "&#x".concat((String) elementModel.getValue());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageIcon.setText(Html.fromHtml(unicode, Html.FROM_HTML_MODE_LEGACY).toString());
                } else {
                    String val = Html.fromHtml(unicode).toString();
                    imageIcon.setText(val);
                }
            }
            imageIcon.setTextColor(ZMLUtil.getColorFromString(elementModel.getTxtColor()));
            ViewCompat.setBackground((View) imageIcon, placeholderDrawable);
        } else {
            CustomImageView imageContainerView = new CustomImageView(mContext);
            imageContainer = imageContainerView;
            imageView = imageContainerView;

            // FIT_XY stretches the bitmap to the view's bounds, and the corner radius is applied
            // by the custom image view.
            imageContainerView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageContainerView.setCornerRadius(borderRadius);

            // Record parsing lets the layout scale the image down when its set width or height is
            // too big; otherwise the flag is false.
            params.scaleIfWidthHeightExceeds = isRecordParsing;

            if (!isRecordParsing && (elementModel.getValue() instanceof String)) {
                boolean imageLoaded = false;
                if (pageBuilderHelper != null) {
                    // The helper gets the first try at loading, with -1 for width and height; only
                    // when it reports false does Picasso load the URL.
                    imageLoaded = pageBuilderHelper.loadServiceRelatedImages((ImageView) imageContainerView, (String) elementModel.getValue(), -1, -1, placeholderDrawable);
                }
                if(!imageLoaded) {
                    RequestCreator requestCreator = ZMLUtil.getPicassoInstance(mContext, pageBuilderHelper).load((String) elementModel.getValue());
                    // fit() makes Picasso wait until the view is measured and resize the bitmap to
                    // its bounds, and the placeholder shows until then.
                    requestCreator.fit();
                    requestCreator.placeholder(placeholderDrawable);
                    requestCreator.into(imageContainerView);
                }
            }
        }
        // Margins are added after width and height are set, to the same params object that is
        // attached below.
        setMarginToParams(elementModel, params);

        setOnClickForComponent(elementModel, imageView);
        imageView.setLayoutParams(params);

        if (isRecordParsing) {
            if (elementModel.getValue() instanceof String) {
                String imageValue = (String) elementModel.getValue();
                if (imageValue.contains("${")) {
                    imageView.setTag(R.id.field_names_tag, Html.fromHtml(imageValue).toString());
                    String generatedTag = String.valueOf(System.nanoTime());
                    imageView.setTag(generatedTag);
                    fieldTags.add(generatedTag);
                }
            }
        }

        return imageContainer;
    }

    /**
     * Builds a button at least 88 by 44dp with 12dp by 8dp padding. Its colour and corner radius
     * form the background shape. On API 21 and above it gets a ripple over that shape, 12dp of
     * elevation plus one pixel, and 12dp margins on every side; older devices get just the shape.
     * Text, text colour, text size and the click action come from the model when given.
     */
    private IView getButtonView(ZCPageButton elementModel) {

        CustomButton button = new CustomButton(mContext);
        button.setMinWidth(ZMLUtil.dp2px(88));
        button.setMinHeight(ZMLUtil.dp2px(44));
        button.setPadding(ZMLUtil.dp2px(12), ZMLUtil.dp2px(8), ZMLUtil.dp2px(12), ZMLUtil.dp2px(8));

        ZMLVirtualViewGroup.VirtualViewGroupParams params = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null transformation method turns off the theme's all-caps transformation, so the label
        // shows in the case it was written in.
        button.setTransformationMethod(null);
        int buttonColor = ZMLUtil.getColorFromString(elementModel.getBgColor());
        // "rounded" buttons use Integer.MAX_VALUE, which GradientDrawable limits to half the
        // shorter side so the ends are fully round. Other buttons default to 2dp, and a model
        // corner radius replaces either, with the default passed to ZMLUtil.stringToDp as its
        // fallback.
        int defaultBorderRadius = ("rounded".equals(elementModel.getBtnType())) ? Integer.MAX_VALUE : ZMLUtil.dp2px(2);
        if (!TextUtils.isEmpty(elementModel.getCornerRadius())) {
            defaultBorderRadius = ZMLUtil.stringToDp(elementModel.getCornerRadius(), defaultBorderRadius);
        }

        GradientDrawable defaultDrawable = null;
        // A colour value of 0 gives no shape, so the ripple has no content drawable and older
        // devices get no background.
        if (buttonColor != 0) {
            defaultDrawable = new GradientDrawable();
            defaultDrawable.setShape(GradientDrawable.RECTANGLE);
            defaultDrawable.setColor(buttonColor);
            defaultDrawable.setCornerRadius(defaultBorderRadius);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setElevation(button, ZMLUtil.dp2px(12) + 1);
            // RoundRectShape takes eight radii, an x and a y for each of the four corners, so
            // every corner uses the same radius for the ripple mask.
            float borderRadius[] = new float[8];
            Arrays.fill(borderRadius, defaultBorderRadius);
            RoundRectShape roundRectShape = new RoundRectShape(borderRadius, null, null);
            ViewCompat.setBackground(button, ZMLUtil.getRippleDrawable(defaultDrawable, roundRectShape));
            params.setMargins(ZMLUtil.dp2px(12), ZMLUtil.dp2px(12), ZMLUtil.dp2px(12), ZMLUtil.dp2px(12));
        } else {
            ViewCompat.setBackground((View) button, defaultDrawable);
        }
        if (!elementModel.getBtnTxt().isEmpty()) {
            button.setText(elementModel.getBtnTxt());
        }
        if (!elementModel.getBtnTxtColor().isEmpty()) {
            button.setTextColor(ZMLUtil.getColorFromString(elementModel.getBtnTxtColor()));
        }
        if (!elementModel.getBtnTxtSize().isEmpty()) {
            button.setTextSize(getTextSizeFromMap(elementModel.getBtnTxtSize()));
        }
        setOnClickForComponent(elementModel, button);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Builds a chart inside a white root layout tagged with the chart model and holding a hidden
     * content loader, wrapped with a title when enabled. A model with no data gets a "No data
     * available" text instead. Otherwise the legend position is parsed, then the graph type picks
     * the chart class and turns the model data into its datasets and axis labels. Shared axis,
     * legend and size settings follow, and a dialog is prepared that shows the chart full size
     * when tapped and returns it on dismiss.
     */
    private IView getChartView(ZCPageGraph graphModel) {
        CustomLinearLayout chartRootLayout = new CustomLinearLayout(mContext);
        LinearLayout chartLayout = chartRootLayout;
        chartLayout.setTag(R.id.layout_tag, PageBuilderTags.getTagType(PageBuilderTags.CHART_TAG));
        chartLayout.setTag(R.id.elementInstance, graphModel);
        ZMLVirtualViewGroup.VirtualViewGroupParams chartViewParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chartLayout.setLayoutParams(chartViewParams);

        chartRootLayout.setBackgroundColor(Color.WHITE);
        // The loader goes first and stays hidden (View.GONE) until other code shows it.
        chartLayout.addView(getContentLoader(View.GONE));

        IView chartParent = chartRootLayout;
        if (graphModel.isTitleEnabled()) {
            ZMLVirtualViewGroup titleEnabledChartView = new ZMLVirtualViewGroup();
            titleEnabledChartView.setLayoutParams(new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isCardView()) {
                int margin = ZMLUtil.dp2px(2);
                titleEnabledChartView.setPadding(margin, margin, margin, margin);
            }
            titleEnabledChartView.setOrientation(100);
            titleEnabledChartView.addView(getTitleLayout(graphModel.getTitle()));
            titleEnabledChartView.addView(chartRootLayout);
            chartParent = titleEnabledChartView;
        }

        // Stacked charts read from getDataSets, and the others read from getColumnDataList; the
        // empty-data check and the line and radar builders below follow the same split.
        boolean isStackedBar = ZMLUtil.isStackedChart(graphModel);

        // An empty background string gives white; otherwise the parsed colour fills the chart
        // layout and, later, the dialog behind the enlarged chart.
        int backgroundColor = (graphModel.getBgColor().isEmpty()) ? Color.WHITE : ZMLUtil.getColorFromString(graphModel.getBgColor());
        int defaultHeight = ZMLUtil.dp2px(250);
        chartLayout.setBackgroundColor(backgroundColor);

        if (isCardView()) {
            chartRootLayout.setCornerRadius(ZMLUtil.dp2px(2));
            ViewCompat.setElevation(chartLayout, ZMLUtil.dp2px(2));
        }


        // A stacked chart counts as empty when it has no datasets, and any other chart when it has
        // no column data; the message is localised through the helper when one is set.
        String noDataText = null;
        if ((!isStackedBar && ZMLUtil.isEmptyList(graphModel.getColumnDataList()))
                || (isStackedBar && ZMLUtil.isEmptyList(graphModel.getDataSets()))
        ) {
            if(pageBuilderHelper != null) {
                noDataText = pageBuilderHelper.getString(mContext, "No data available");
            } else {
                noDataText = "No data available";
            }
        }

        // With no data the method returns here, so there is no chart, no tap handler and no
        // dialog.
        if(noDataText != null) {
            TextView noDataView = new CustomTextView(mContext);
            noDataView.setTextColor(Color.parseColor("#444444"));
            noDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noDataView.setMinimumHeight(ZMLUtil.dp2px(200));
            noDataView.setGravity(Gravity.CENTER);
            noDataView.setText(noDataText);
            noDataView.setTextSize(16);
            noDataView.setPadding(0, 0, 0, ZMLUtil.dp2px(2));
            chartLayout.addView(noDataView);
            return chartParent;
        }

        Legend.LegendVerticalAlignment vAlign = Legend.LegendVerticalAlignment.BOTTOM;
        Legend.LegendHorizontalAlignment hAlign = Legend.LegendHorizontalAlignment.CENTER;
        Legend.LegendOrientation legendOrientation = Legend.LegendOrientation.HORIZONTAL;


        // The position is split on dots into a horizontal part and a vertical part. For example,
        // "right.top" gives a right-aligned, vertical legend at the top. "left" alone gives a
        // left-aligned, vertical legend at the bottom. Any unmatched part keeps the defaults, a
        // horizontal legend at bottom centre.
        String legendPosition = graphModel.getLegendPosition();
        String chartPositions[] = legendPosition.split("\\.");
        if(chartPositions.length >= 1) {
            if (chartPositions[0].equals("left")) {
                hAlign = Legend.LegendHorizontalAlignment.LEFT;
                legendOrientation = Legend.LegendOrientation.VERTICAL;
            } else if (chartPositions[0].equals("right")) {
                hAlign = Legend.LegendHorizontalAlignment.RIGHT;
                legendOrientation = Legend.LegendOrientation.VERTICAL;
            }
        }

        if(chartPositions.length >= 2) {
            if (chartPositions[1].equals("top")) {
                vAlign = Legend.LegendVerticalAlignment.TOP;
            } else if (chartPositions[1].equals("center")) {
                vAlign = Legend.LegendVerticalAlignment.CENTER;
            }
        }

        // Labels start as a copy of the model's x-axis labels; bar and scatter charts add to them,
        // while pie, line, radar and funnel charts clear them first.
        ArrayList<String> labels = new ArrayList<>(graphModel.getxAxisLabels());

        // An empty colour list is filled with the library's MATERIAL_COLORS, so the modulo
        // indexing below never divides by zero for that list.
        List<Integer> colors = graphModel.getDataColors();
        if (colors == null) {
            colors = new ArrayList<>();
        }
        if (colors.size() < 1) {
            for (int color : ColorTemplate.MATERIAL_COLORS) {
                colors.add(color);
            }
        }

        Chart graphView = null;
        switch (graphModel.getGraphType()) {
            case "Column":
            case "Stacked Column":
            case "Stacked Percentage Column":
            case "Bar":
            case "Stacked Bar":
            case "Stacked Percentage Bar": {
                // Column, bar and their stacked and percentage variants share this builder; a
                // horizontal chart uses HorizontalBarChart, otherwise BarChart.
                boolean isPercentChart = ZMLUtil.isPercentChart(graphModel);
                boolean isHorizontalBar = ZMLUtil.isHorizontalChart(graphModel);
                BarChart barChart = null;
                if (isHorizontalBar) {
                    barChart = new HorizontalBarChart(mContext);
                    graphView = barChart;
                } else {
                    barChart = new BarChart(mContext);
                    graphView = barChart;
                }

                // Bar charts take their minimum height from the column_chart_height dimension in
                // place of the 250dp default.
                defaultHeight = (int) mContext.getResources().getDimension(R.dimen.column_chart_height);
                barChart.setDrawValueAboveBar(false);
                barChart.setHighlightFullBarEnabled(false);

                List<IBarDataSet> groupBarEntry;
                boolean isMultiColumn;
                // Stacked: each ChartDataSet becomes one stacked BarDataSet with its own colours
                // and legend entries, and each column is one entry at x = index + 1. Percentage
                // charts plot getValuesInPercent, but setXYLabels keeps the raw values, so markers
                // show the original numbers. Labels come only from the first dataset.
                if (isStackedBar) {
                    groupBarEntry = new ArrayList<>(graphModel.getStackedGroupCount());
                    graphModel.getStackedGroupCount();

                    List<ChartDataSet> dataSets = graphModel.getDataSets();
                    isMultiColumn = dataSets.size() > 1;
                    for (int columnIndex = 0; columnIndex < dataSets.size(); columnIndex++) {
                        ChartDataSet dataSetModel = dataSets.get(columnIndex);
                        List<ChartColumnData> columnDatalist = dataSetModel.getColumnData();
                        List<BarEntry> entries = new ArrayList<>(columnDatalist.size());
                        for (int stackedIndex = 0; stackedIndex < columnDatalist.size(); stackedIndex++) {
                            ChartColumnData columnModel = columnDatalist.get(stackedIndex);
                            if (columnIndex == 0) {
                                labels.add(columnModel.getxValue());
                            }
                            BarEntry entry = null;
                            if (isPercentChart) {
                                entry = new BarEntry(stackedIndex + 1, columnModel.getValuesInPercent());
                            } else {
                                entry = new BarEntry(stackedIndex + 1, columnModel.getValues());
                            }
                            entry.setXYLabels(columnModel.getxValue(), columnModel.getStackedSeriesNames(), columnModel.getValues());
                            entries.add(entry);
                        }
                        BarDataSet bDataSet = new BarDataSet(entries, "");
                        bDataSet.setLegendData(getLegendDataList(dataSetModel.getChartSeries()));
                        bDataSet.setColors(dataSetModel.getColors());
                        bDataSet.setDrawValues(false);
                        bDataSet.setStacked(true);
                        groupBarEntry.add(bDataSet);
                    }
                } else {
                    // Not stacked: each value group becomes one dataset, and column i gives an
                    // entry at x = i + 1 with that group's value, 0 when missing. With three
                    // columns and two groups there are two datasets, each with entries at x = 1, 2
                    // and 3.
                    isMultiColumn = graphModel.getDataColumnGroupCount() > 1;
                    groupBarEntry = new ArrayList<>(graphModel.getDataColumnGroupCount());
                    List<ChartColumnData> columnDataSetList = graphModel.getColumnDataList();

                    for (int ge = 0; ge < graphModel.getDataColumnGroupCount(); ge++) {
                        List<BarEntry> barEntries = new ArrayList<>();
                        for (int i = 0; i < columnDataSetList.size(); i++) {
                            ChartColumnData dataModel = columnDataSetList.get(i);
                            if (dataModel != null) {
                                float value = ZMLUtil.getFloatFromArray(dataModel.getValues(), ge, 0);
                                BarEntry entry = new BarEntry(i + 1, value);
                                entry.setXYLabels(dataModel.getxValue(), dataModel.getSeriesNameForValue( ge), value);
                                barEntries.add(entry);
                                // Labels are collected only while building the first group, so
                                // each x value is added once.
                                if (ge == 0) {
                                    labels.add(dataModel.getxValue());
                                }
                            }
                        }
                        BarDataSet bDataSet = new BarDataSet(barEntries, "");

                        ChartSeries currentSeries = ZMLUtil.getValueFromList(graphModel.getSeriesList(), ge, null);
                        bDataSet.setLabel(currentSeries == null ? "" : currentSeries.getSeriesName());

                        // Colours cycle by group index: with five groups and three colours, group
                        // 3 uses colour 0 and group 4 uses colour 1.
                        bDataSet.setColor(graphModel.getDataColors().get(ge % graphModel.getDataColors().size()));
                        bDataSet.setDrawValues(false);
                        groupBarEntry.add(bDataSet);
                    }
                }

                BarData groupBar = new BarData(groupBarEntry);
                groupBar.setValueTextColor(Color.WHITE);
                barChart.setData(groupBar);
                // The marker view shows the entry labels set by setXYLabels when an entry is
                // highlighted.
                barChart.setMarker(new ChartMarkerView((BarChart) graphView));
                XAxis xAxis = barChart.getXAxis();
                xAxis.setAxisMinimum(0);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(graphModel.getXAxisTitle());

                // The column_chart_xlabel_max_height dimension sets the longest an x label may be
                // drawn.
                int xAxisMaxWidthDp = (int) mContext.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xAxisMaxWidthDp);
                // Vertical bars tilt their x labels by 65 degrees; horizontal bars keep them
                // level.
                float rotationAngle = (isHorizontalBar) ? 0 : 65;
                xAxis.setLabelRotationAngle(rotationAngle);
                xAxis.setDrawGridLines(false);

                // Grouped bars put one group in each x unit. groupBars takes (fromX, groupSpace,
                // barSpace), so barWidth is the gap between groups and 0 the gap between bars.
                // With n datasets, a group spans n × barWidth + barWidth = 1. For two datasets,
                // barWidth is 1/3 and each group is two bars plus a one-third gap.
                if (isMultiColumn) {
                    xAxis.setAxisMaximum(labels.size());
                    xAxis.setCenterAxisLabels(true);

                    float groupSpace = 0f;
                    float barWidth = (1f - groupSpace * (groupBarEntry.size())) / (groupBarEntry.size() + 1);
                    barChart.getBarData().setBarWidth(barWidth);
                    barChart.groupBars(0, barWidth, groupSpace);
                } else {
                    labels.add(0, "");
                    labels.add("");
                    xAxis.setAxisMaximum(labels.size() - 1);
                    xAxis.setCenterAxisLabels(false);
                }

                // Granularity 1 stops the axis from placing labels at fractional values, which the
                // formatter would round down to repeat a label.
                xAxis.setLabelCount(labels.size());
                xAxis.setValueFormatter(new MyXAxisValueFormatter(labels));
                xAxis.setGranularity(1f);

                // A horizontal bar chart uses the right axis for values and hides the left one; a
                // vertical chart hides the right axis and uses the left, capped at 100 for
                // percentage charts.
                if (isHorizontalBar) {
                    barChart.getAxisLeft().setEnabled(false);
                    barChart.getAxisLeft().setSpaceBottom(0f);
                    barChart.getAxisLeft().setAxisMinimum(0);
                    YAxis rightAxis = barChart.getAxisRight();
                    rightAxis.setDrawGridLines(false);
                    rightAxis.setSpaceBottom(0f);
                    rightAxis.setAxisMinimum(0);
                    rightAxis.setAxisTitle(graphModel.getYAxisTitle());
                } else {
                    barChart.getAxisRight().setEnabled(false);
                    YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setDrawGridLines(false);
                    leftAxis.setSpaceBottom(0f);
                    leftAxis.setAxisMinimum(0);
                    leftAxis.setAxisTitle(graphModel.getYAxisTitle());

                    if (isPercentChart) {
                        leftAxis.setAxisMaximum(100);
                    }
                }
                graphView = barChart;
            }
            break;
            case "Pie":
            case "Donut":
            case "Semi Donut": {
                // Pies have no slice labels, no rotation and no translucent ring; "Pie" closes the
                // hole, while "Donut" keeps the library's default hole.
                PieChart pieChart = new PieChart(mContext);
                graphView = pieChart;
                pieChart.setDrawEntryLabels(false);
                pieChart.setRotationEnabled(false);
                pieChart.setTransparentCircleRadius(0);

                if ("Pie".equals(graphModel.getGraphType())) {
                    pieChart.setHoleRadius(0);
                } else if ("Semi Donut".equals(graphModel.getGraphType())) {
                    // A semi donut draws only 180 degrees, starting from a rotation of 180
                    // degrees.
                    pieChart.setMaxAngle(180f);
                    pieChart.setRotationAngle(180f);
                }
                labels.clear();

                List<ChartColumnData> columnDataSetList = graphModel.getColumnDataList();
                List<PieEntry> pieChartEntries = new ArrayList<>();
                // Each column becomes one slice, using its first value (0 when missing) and its x
                // value as the label.
                for (int i = 0; i < columnDataSetList.size(); i++) {
                    ChartColumnData chartModel = columnDataSetList.get(i);
                    float value = ZMLUtil.getFloatFromArray(chartModel.getValues(), 0, 0);
                    PieEntry entry = new PieEntry(value, chartModel.getxValue());
                    entry.setXYLabels(chartModel.getxValue(), chartModel.getSeriesNameForValue(0), value);
                    pieChartEntries.add(entry);
                    labels.add(chartModel.getxValue());
                }
                PieDataSet pieDataSet = new PieDataSet(pieChartEntries, "");
                pieDataSet.setValueTextSize(10f);
                pieDataSet.setSliceSpace(1f);
                pieDataSet.setColors(colors);
                pieDataSet.setDrawValues(false);
                pieDataSet.setSelectionShift(5f);
                PieData pieData = new PieData(pieDataSet);
                pieChart.setData(pieData);
                // Tap highlighting stays off in the inline chart; the tap handler below turns it
                // on only inside the dialog.
                pieChart.setHighlightPerTapEnabled(false);
                pieChart.setMarker(new ChartMarkerView(pieChart));
                // A semi donut gets no extra top and bottom offset; every pie type gets 8 on the
                // left and right.
                if(!graphModel.getGraphType().equals("Semi Donut")) {
                    pieChart.setExtraTopOffset(8f);
                    pieChart.setExtraBottomOffset(8f);
                }
                pieChart.setExtraLeftOffset(8f);
                pieChart.setExtraRightOffset(8f);

            }
            break;
            case "Line":
            case "Area":
            case "Stacked Area": {
                // Line, area and stacked area charts take their minimum height from
                // column_chart_height.
                LineChart lineChart = new LineChart(mContext);
                graphView = lineChart;
                defaultHeight = (int) mContext.getResources().getDimension(R.dimen.column_chart_height);

                labels.clear();
                List<ILineDataSet> lineDataSets;
                // Stacked series are drawn cumulatively. stackHeight keeps a running total per x
                // index across every series of every dataset, and each entry's y is that total
                // while its label keeps the series' own value. For series values 3, 5 and 2 at one
                // x, the entries sit at 3, 8 and 10, and the markers show 3, 5 and 2.
                if (isStackedBar) {
                    lineDataSets = new ArrayList<>();
                    List<ChartDataSet> dataSets = graphModel.getDataSets();
                    float[] stackHeight = null;
                    for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {
                        ChartDataSet dataSetModel = dataSets.get(dataSetIndex);
                        List<ChartColumnData> columnDatalist = dataSetModel.getColumnData();

                        // The running totals are sized from the first dataset, so later datasets
                        // must not have more columns than it has.
                        if(dataSetIndex == 0) {
                            stackHeight = new float[columnDatalist.size()];
                        }

                        for (int seriesIndex = 0; seriesIndex < dataSetModel.getMaxStackValuesSize(); seriesIndex++) {
                            List<Entry> entries = new ArrayList<>();
                            for (int index = 0; index < columnDatalist.size(); index++) {
                                ChartColumnData columnModel = columnDatalist.get(index);
                                if (dataSetIndex == 0 && seriesIndex == 0) {
                                    labels.add(columnModel.getxValue());
                                }
                                float value = ZMLUtil.getFloatFromArray(columnModel.getValues(), seriesIndex, 0);
                                stackHeight[index] += value;
                                Entry entry = new Entry(index + 1, stackHeight[index]);
                                entry.setXYLabels(columnModel.getxValue(), columnModel.getSeriesNameForValue(seriesIndex), value);
                                entries.add(entry);
                            }
                            ChartSeries currentSeries = ZMLUtil.getValueFromList(dataSetModel.getChartSeries(), seriesIndex, null);
                            LineDataSet bDataSet = new LineDataSet(entries, (currentSeries == null ? "" : currentSeries.getSeriesName()), true);
                            // The colour index runs across datasets: with three series per
                            // dataset, dataset 1 series 2 uses colour 5, modulo the number of
                            // colours.
                            int currentColor = colors.get((dataSetModel.getMaxStackValuesSize() * dataSetIndex + seriesIndex) % colors.size());
                            bDataSet.setColor(currentColor);
                            bDataSet.setFillColor(currentColor);
                            bDataSet.setCircleColor(currentColor);
                            // Fill alpha 255 makes each band opaque.
                            bDataSet.setFillAlpha(255);


                            bDataSet.setDrawValues(false);
                            bDataSet.setDrawFilled(!"Line".equals(graphModel.getGraphType()));
                            // Each new, taller series goes to the front of the list, so the
                            // tallest band is drawn first and the smaller ones are painted over
                            // it.
                            lineDataSets.add(0, bDataSet);
                        }
                    }
                } else {
                    // Not stacked: one line per value group with entries at x = column index + 1
                    // and labels from the first group only; "Line" is drawn unfilled, and "Area"
                    // and "Stacked Area" are filled.
                    lineDataSets = new ArrayList<>(graphModel.getDataColumnGroupCount());
                    List<ChartColumnData> columnDataSetList = graphModel.getColumnDataList();
                    for (int ge = 0; ge < graphModel.getDataColumnGroupCount(); ge++) {
                        ArrayList<Entry> lineEntries = new ArrayList<>();
                        for (int z = 0; z < columnDataSetList.size(); z++) {
                            ChartColumnData dataModel = columnDataSetList.get(z);
                            float value = ZMLUtil.getFloatFromArray(dataModel.getValues(), ge, 0);
                            Entry entry = new Entry(z + 1, value);
                            entry.setXYLabels(dataModel.getxValue(), dataModel.getSeriesNameForValue(ge), value);
                            lineEntries.add(entry);
                            if (ge == 0) {
                                labels.add(dataModel.getxValue());
                            }
                        }
                        ChartSeries currentSeries = ZMLUtil.getValueFromList(graphModel.getSeriesList(), ge, null);
                        LineDataSet lineDataSet = new LineDataSet(lineEntries, currentSeries == null ? "" : currentSeries.getSeriesName(), false);
                        int currentColor = graphModel.getDataColors().get(ge % graphModel.getDataColors().size());
                        lineDataSet.setColor(currentColor);
                        lineDataSet.setCircleColor(currentColor);
                        lineDataSet.setFillColor(currentColor);

                        lineDataSet.setDrawValues(false);
                        lineDataSet.setDrawFilled(!"Line".equals(graphModel.getGraphType()));

                        lineDataSets.add(lineDataSet);
                    }
                }
                int maxLabelWidth;
                XAxis xAxis = lineChart.getXAxis();
                xAxis.setAxisMinimum(0);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(graphModel.getXAxisTitle());
                xAxis.setDrawGridLines(false);

                maxLabelWidth = (int) mContext.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);

                xAxis.setMaxLabelWidthInDp(maxLabelWidth);
                xAxis.setLabelRotationAngle(65);
                // The same empty end labels as single-series bars, so points at x = 1..n line up
                // with labels 1..n.
                labels.add(0, "");
                labels.add("");
                xAxis.setAxisMaximum(labels.size() - 1);
                xAxis.setLabelCount(labels.size());
                xAxis.setValueFormatter(new MyXAxisValueFormatter(labels));
                xAxis.setGranularity(1f);
                lineChart.getAxisRight().setEnabled(false);
                lineChart.getAxisLeft().setDrawGridLines(false);
                lineChart.getAxisLeft().setAxisTitle(graphModel.getYAxisTitle());
                lineChart.getAxisLeft().setAxisMinimum(0);

                // Data is set after the axes are configured, and the marker is attached to the
                // same chart.
                graphView.setData(new LineData(lineDataSets));
                graphView.setMarker(new ChartMarkerView(graphView));
            }
            break;
            case "Web":
            case "Stacked Web": {
                // Web charts default to a 400dp minimum height and cannot be rotated by touch.
                RadarChart radarChart = new RadarChart(mContext);
                graphView = radarChart;
                defaultHeight = ZMLUtil.dp2px(400);

                radarChart.setExtraTopOffset(5);
                radarChart.setRotationEnabled(false);

                labels.clear();
                ArrayList<IRadarDataSet> chartDataSets = new ArrayList<>();
                // Stacked web charts add values up per spoke the same way as stacked lines:
                // radarEntrySums keeps a running total per column, each entry's value is that
                // total, and its label keeps the series' own value. Each dataset is inserted at
                // the front, so the largest shape is drawn first and smaller ones over it.
                if (isStackedBar) {
                    chartDataSets = new ArrayList<>(graphModel.getMaxStackValuesSize());
                    List<ChartDataSet> dataSets = graphModel.getDataSets();
                    float[] radarEntrySums = null;
                    for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {
                        ChartDataSet dataSetModel = dataSets.get(dataSetIndex);
                        List<ChartColumnData> columnDatalist = dataSetModel.getColumnData();
                        if (dataSetIndex == 0) {
                            radarEntrySums = new float[columnDatalist.size()];
                        }

                        for (int seriesIndex = 0; seriesIndex < dataSetModel.getMaxStackValuesSize(); seriesIndex++) {
                            ChartSeries currentSeries = ZMLUtil.getValueFromList(dataSetModel.getChartSeries(), seriesIndex, null);
                            String seriesName = (currentSeries == null ? "" : currentSeries.getSeriesName());

                            List<RadarEntry> entries = new ArrayList<>();
                            for (int z = 0; z < columnDatalist.size(); z++) {
                                ChartColumnData columnModel = columnDatalist.get(z);
                                float value = ZMLUtil.getFloatFromArray(columnModel.getValues(), seriesIndex, 0);
                                if (dataSetIndex == 0 && seriesIndex == 0) {
                                    labels.add(columnModel.getxValue());
                                }
                                radarEntrySums[z] += value;
                                RadarEntry entry = new RadarEntry(radarEntrySums[z]);
                                entry.setXYLabels(columnModel.getxValue(), seriesName, value);
                                entries.add(entry);
                            }
                            RadarDataSet bDataSet = new RadarDataSet(entries, seriesName);
                            bDataSet.setStackedChart(true);
                            // Same colour indexing as stacked lines: maxStackValuesSize × dataset
                            // index + series index, wrapped by the number of colours.
                            int currentColor = colors.get((dataSetModel.getMaxStackValuesSize() * dataSetIndex + seriesIndex) % colors.size());
                            bDataSet.setColor(currentColor);
                            bDataSet.setFillColor(currentColor);
                            bDataSet.setFillAlpha(255);
                            bDataSet.setDrawValues(false);
                            bDataSet.setDrawFilled(true);
                            chartDataSets.add(0, bDataSet);
                        }
                    }
                } else {
                    // Not stacked: one filled shape per value group, with spoke labels taken from
                    // the first group.
                    chartDataSets = new ArrayList<>(graphModel.getDataColumnGroupCount());
                    List<ChartColumnData> columnDataSetList = graphModel.getColumnDataList();
                    for (int ge = 0; ge < graphModel.getDataColumnGroupCount(); ge++) {
                        ChartSeries currentSeries = ZMLUtil.getValueFromList(graphModel.getSeriesList(), ge, null);
                        String seriesName = (currentSeries == null ? "" : currentSeries.getSeriesName());

                        List<RadarEntry> entries = new ArrayList<>();
                        for (int i = 0; i < columnDataSetList.size(); i++) {
                            ChartColumnData dataModel = columnDataSetList.get(i);
                            float value = ZMLUtil.getFloatFromArray(dataModel.getValues(), ge, 0);
                            RadarEntry entry = new RadarEntry(value);
                            entry.setXYLabels(dataModel.getxValue(), seriesName, value);
                            entries.add(entry);
                            if (ge == 0) {
                                labels.add(dataModel.getxValue());
                            }
                        }
                        RadarDataSet lineDataSet = new RadarDataSet(entries, seriesName);
                        int currentColor = graphModel.getDataColors().get(ge % graphModel.getDataColors().size());
                        lineDataSet.setColor(currentColor);
                        lineDataSet.setFillColor(currentColor);

                        lineDataSet.setDrawValues(false);
                        lineDataSet.setDrawFilled(!"Line".equals(graphModel.getGraphType()));
                        chartDataSets.add(lineDataSet);
                    }
                }

                XAxis xAxis = radarChart.getXAxis();
                xAxis.setAxisTitle(graphModel.getXAxisTitle());
                YAxis yAxis = radarChart.getYAxis();
                // The value axis starts at 0 and hides its labels, so only the spoke labels are
                // shown.
                yAxis.setAxisMinimum(0);
                yAxis.setDrawLabels(false);
                // One empty label is added at the end, so the label count is one more than the
                // number of spokes.
                labels.add("");

                xAxis.setLabelCount(labels.size());
                xAxis.setValueFormatter(new MyXAxisValueFormatter(labels));

                RadarData radarData = new RadarData(chartDataSets);
                radarChart.setData(radarData);
                radarChart.setMarker(new ChartMarkerView(radarChart));
            }
            break;

            case "Scatter": {
                // Scatter charts take their minimum height from column_chart_height.
                ScatterChart scatterChart = new ScatterChart(mContext);
                graphView = scatterChart;

                defaultHeight = (int) mContext.getResources().getDimension(R.dimen.column_chart_height);

                ScatterChart.ScatterShape shapes[] = ScatterChart.ScatterShape.getAllDefaultShapes();

                List<IScatterDataSet> groupScatterEntry = new ArrayList<>(graphModel.getDataColumnGroupCount());
                List<ChartColumnData> dataSetModel = graphModel.getColumnDataList();
                // One dataset per value group: each cycles through the library's default shapes
                // and the colour list, with 5dp markers at x = column index + 1; labels are not
                // cleared first, so the model's x-axis labels come before the column x values.
                for (int ge = 0; ge < graphModel.getDataColumnGroupCount(); ge++) {
                    ArrayList<Entry> scatterEntries = new ArrayList<>();

                    for (int i = 0; i < dataSetModel.size(); i++) {
                        ChartColumnData chartModel = dataSetModel.get(i);
                        if (chartModel != null) {
                            float value = ZMLUtil.getFloatFromArray(chartModel.getValues(), ge, 0);
                            Entry entry = new Entry(i + 1, value);
                            entry.setXYLabels(chartModel.getxValue(), chartModel.getSeriesNameForValue(ge), value);
                            scatterEntries.add(entry);
                            if (ge == 0) {
                                labels.add(chartModel.getxValue());
                            }
                        }
                    }

                    ChartSeries currentSeries = ZMLUtil.getValueFromList(graphModel.getSeriesList(), ge, null);
                    ScatterDataSet bDataSet = new ScatterDataSet(scatterEntries, currentSeries == null ? "" : currentSeries.getSeriesName());
                    bDataSet.setScatterShape(shapes[ge % shapes.length]);
                    bDataSet.setScatterShapeSize(ZMLUtil.dp2px(5));
                    bDataSet.setColor(colors.get(ge % colors.size()));

                    bDataSet.setDrawValues(false);
                    groupScatterEntry.add(bDataSet);
                }

                XAxis xAxis = scatterChart.getXAxis();
                xAxis.setAxisMinimum(0);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(graphModel.getXAxisTitle());
                xAxis.setDrawGridLines(false);
                // The same empty end labels as single-series bars, with labels tilted by 65
                // degrees.
                labels.add(0, "");
                labels.add("");
                int maxLabelWidth;
                maxLabelWidth = (int) mContext.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(maxLabelWidth);
                xAxis.setLabelRotationAngle(65);

                xAxis.setAxisMaximum(labels.size() - 1);
                xAxis.setLabelCount(labels.size());
                xAxis.setValueFormatter(new MyXAxisValueFormatter(labels));
                xAxis.setGranularity(1f);

                scatterChart.getAxisRight().setEnabled(false);
                scatterChart.getAxisLeft().setDrawGridLines(false);
                scatterChart.getAxisLeft().setAxisTitle(graphModel.getYAxisTitle());
                scatterChart.setData(new ScatterData(groupScatterEntry));
                scatterChart.setMarker(new ChartMarkerView(scatterChart));
            }
            break;

            case "Funnel": {
                // Funnel charts reuse pie entries: one section per column from its first value,
                // with extra offsets of 12, 15, 12 and 12.
                FunnelChart funnelChart = new FunnelChart(mContext);
                graphView = funnelChart;
                funnelChart.setExtraOffsets(12,15,12,12);
                funnelChart.setDrawValues(true);
                labels.clear();

                List<ChartColumnData> columnDataSetList = graphModel.getColumnDataList();
                List<PieEntry> pieChartEntries = new ArrayList<>();
                for (int i = 0; i < columnDataSetList.size(); i++) {
                    ChartColumnData chartModel = columnDataSetList.get(i);
                    PieEntry entry = new PieEntry(ZMLUtil.getFloatFromArray(chartModel.getValues(), 0, 0), chartModel.getxValue());
                    entry.setXYLabels(chartModel.getxValue(), chartModel.getSeriesNameForValue( 0), ZMLUtil.getFloatFromArray(chartModel.getValues(), 0, 0));
                    pieChartEntries.add(entry);
                    labels.add(chartModel.getxValue());
                }
                FunnelDataSet pieDataSet = new FunnelDataSet(pieChartEntries, "");
                pieDataSet.setValueTextSize(10f);
                pieDataSet.setSliceSpace(1f);
                pieDataSet.setColors(colors);
                pieDataSet.setDrawValues(false);
                PieData pieData = new PieData(pieDataSet);
                funnelChart.setData(pieData);
            }
            break;

            // An unknown graph type gets a blank white view at least 200dp high and returns early,
            // with no dialog or tap handler.
            default: {
                View view = new View(mContext);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setMinimumHeight(ZMLUtil.dp2px(200));

                chartRootLayout.addView(view);
                return chartParent;
            }
        }

        // Applies to bar, line and scatter charts. Drag highlighting is off. Zoom is limited to
        // ten times on each axis. Axis titles get 12dp padding on the outer side and a little on
        // the inner side, on the right axis for horizontal bars and the left axis otherwise. Every
        // axis title is dp2px(12) in size.
        if (graphView instanceof BarLineChartBase) {
            ((BarLineChartBase) graphView).setHighlightPerDragEnabled(false);

            int dp4 = ZMLUtil.dp2px(12);
            int xAxisTextSize =dp4 ;

            int labelHeight = (int) mContext.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
            graphView.getXAxis().setMaxLabelWidthInDp(labelHeight);

            ((BarLineChartBase) graphView).getViewPortHandler().setMaximumScaleX(10f);
            ((BarLineChartBase) graphView).getViewPortHandler().setMaximumScaleY(10f);

            int titlePadding = ZMLUtil.dp2px(12);
            if(graphView instanceof HorizontalBarChart) {
                ((BarLineChartBase) graphView).getXAxis().setTitleTopPadding(titlePadding);
                ((BarLineChartBase) graphView).getXAxis().setTitleBottomPadding(ZMLUtil.dp2px(1));
                ((BarLineChartBase) graphView).getAxisRight().setTitleRightPadding(titlePadding);
                ((BarLineChartBase) graphView).getAxisRight().setTitleLeftPadding(ZMLUtil.dp2px(3));
            } else {
                ((BarLineChartBase) graphView).getAxisLeft().setTitleLeftPadding(titlePadding);
                ((BarLineChartBase) graphView).getAxisLeft().setTitleRightPadding(ZMLUtil.dp2px(6));
                ((BarLineChartBase) graphView).getXAxis().setTitleBottomPadding(titlePadding);
                ((BarLineChartBase) graphView).getXAxis().setTitleTopPadding(ZMLUtil.dp2px(3));
            }

            ((BarLineChartBase) graphView).getXAxis().setTitleTextSize(xAxisTextSize);
            ((BarLineChartBase) graphView).getAxisLeft().setTitleTextSize(xAxisTextSize);
            ((BarLineChartBase) graphView).getAxisRight().setTitleTextSize(xAxisTextSize);
        }

        // Legend sizing and padding apply to every chart built above. A horizontal legend gets a
        // limit of 0.95 and padding only at top or bottom; a vertical one gets 0.25 and padding on
        // the left or right. A centred vertical position adds no padding.
        if (graphView instanceof BarLineChartBase || graphView instanceof PieRadarChartBase || graphView instanceof FunnelChart) {
            int legendVerticalPadding = ZMLUtil.dp2px(10);
            int legendHorizontalPadding = ZMLUtil.dp2px(10);
            int legendBottomSpaceElements = ZMLUtil.dp2px(10);

            if (legendOrientation == Legend.LegendOrientation.HORIZONTAL) {
                graphView.setLegendMaxSize(0.95f);
                switch (vAlign) {
                    case TOP: {
                        graphView.setLegendPadding(legendVerticalPadding, legendBottomSpaceElements, legendHorizontalPadding, 0);
                    }
                    break;
                    case BOTTOM: {
                        graphView.setLegendPadding(legendVerticalPadding, 0, legendHorizontalPadding, legendBottomSpaceElements);
                    }
                    break;
                    default:
                        break;
                }
            } else {
                graphView.setLegendMaxSize(0.25f);
                switch (hAlign) {
                    case LEFT: {
                        graphView.setLegendPadding(legendBottomSpaceElements, legendVerticalPadding, 0, legendVerticalPadding);
                    }
                    break;
                    case RIGHT: {
                        graphView.setLegendPadding(legendVerticalPadding, legendVerticalPadding, 0, legendVerticalPadding);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        // The chart fills the width and wraps its height, and its minimum height is also stored
        // under R.id.chart_minimum_height_tag so other code can read it back.
        graphView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        graphView.setMinimumHeight(defaultHeight);
        graphView.setTag(R.id.chart_minimum_height_tag, defaultHeight);
        graphView.setHighlightPerTapEnabled(false);
        Description description = new Description();
        description.setText("");
        graphView.setDescription(description);


        // "none" in any case turns the legend off; every other value uses the alignment and
        // orientation parsed above.
        if ("none".equalsIgnoreCase(legendPosition)) {
            graphView.getLegend().setEnabled(false);
        } else {
            graphView.getLegend().setVerticalAlignment(vAlign);
            graphView.getLegend().setHorizontalAlignment(hAlign);
            graphView.getLegend().setOrientation(legendOrientation);
        }

        final LinearLayout graphLayout = chartRootLayout;
        final int finalMinHeight = defaultHeight;
        final int bgColor = backgroundColor;

        // The chart is added to the root layout, not to the title wrapper, so the tap and dismiss
        // handlers move it in and out of that layout.
        graphLayout.addView(graphView);
        graphLayout.setMinimumHeight(finalMinHeight);

        // One dialog is made for each chart as it is built, with no title bar and the graph_dialog
        // layout; the window is resized when it starts.
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.graph_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final CustomRelativeLayout dialogLayout = (CustomRelativeLayout) dialog.findViewById(R.id.graph_dialog_layout);

        final Chart chart = graphView;
        // The dialog is sized for the current orientation each time it starts, and again whenever
        // its layout reports a configuration change.
        dialog.setOnDialogStartListener(new CustomDialog.OnDialogStartListener() {
            @Override
            public void onDialogStart(Dialog dialog) {
                setWidthAndHeightToChartDialog(dialog, mContext.getResources().getConfiguration(), dialogLayout, chart);
            }
        });
        dialogLayout.setOnConfigurationChangeListener(new CustomLinearLayout.OnConfigurationChangeListener() {
            @Override
            public void onConfigurationChange(View view, Configuration newConfiguration) {
                setWidthAndHeightToChartDialog(dialog, newConfiguration, dialogLayout, chart);
            }
        });

        // tapping the chart moves it into a full-size dialog
        graphView.setOnChartGestureListener(new OnChartGestureListenerImpl() {
            @Override
            public boolean onChartSingleTapped(MotionEvent me) {
                // The chart is removed from the inline layout before it is added to the dialog,
                // because a view can have only one parent and adding it first would throw. A
                // second tap while the dialog is showing is not consumed.
                if (!dialog.isShowing()) {
                    dialog.show();
                    graphLayout.removeView(chart);
                    dialogLayout.addView(chart);
                    dialogLayout.setBackgroundColor(bgColor);
                    chart.setHighlightPerTapEnabled(true);
                    // A vertical legend is scrolled back to the top each time the dialog opens.
                    if(chart.getLegend().getOrientation() == Legend.LegendOrientation.VERTICAL) {
                        chart.getLegend().setLegendScrollY(0);
                    }
                    return true;
                }
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes the dialog state in reverse. The legend scroll is reset and tap
                // highlighting turned off, and highlightValue with data set index -1 clears any
                // highlight. The stored minimum height is restored, since the dialog sizing
                // changed it. The chart leaves the dialog layout before it rejoins the inline
                // layout.
                chart.getLegend().setLegendScrollY(0);
                chart.setHighlightPerTapEnabled(false);
                chart.highlightValue(0, -1);
                chart.setMinimumHeight(finalMinHeight);
                if (chart instanceof BarLineChartBase) {
                    ((BarLineChartBase) chart).setHighlightPerDragEnabled(false);
                }
                dialogLayout.removeAllViews();
                graphLayout.addView(chart);
            }
        });

        return chartParent;
    }


    /**
     * Turns each series into a legend entry with its name and colour; a null list gives an empty
     * list.
     */
    private List<LegendData> getLegendDataList(List<ChartSeries> series) {
        List<LegendData> entries = new ArrayList<>();
        if(series != null) {
            for (ChartSeries chartSeries : series) {
                entries.add(new LegendData(chartSeries.getSeriesName(), chartSeries.getSeriesColor()));
            }
        }
        return entries;
    }

    /**
     * Sizes the dialog window from the device size: portrait uses full width and 80% height,
     * landscape 80% width and 90% height. A 1080 × 1920 portrait screen gives 1080 × 1536. After
     * the next layout pass, the chart's minimum height becomes the parent's height minus its top
     * and bottom padding.
     */
    private void setWidthAndHeightToChartDialog(Dialog dialog, Configuration configuration, final View parentView, final View chart) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (ZMLUtil.getDeviceWidth() * 1d);
            lp.height = (int) (ZMLUtil.getDeviceHeight() * .80);
        } else {
            lp.width = (int) (ZMLUtil.getDeviceWidth() * .80);
            lp.height = (int) (ZMLUtil.getDeviceHeight() * .90);
        }
        dialog.getWindow().setAttributes(lp);

        final ViewTreeObserver vto = parentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so each sizing call adjusts the
                // chart once; the old method name is used below API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int height = parentView.getHeight() - parentView.getPaddingTop() - parentView.getPaddingBottom();
                chart.setMinimumHeight(height);
            }
        });
    }

    /**
     * Columns fill both directions and take their horizontal and vertical gravity from the model's
     * alignment. Rows of element type 12 fill the width and wrap their height, while other rows
     * wrap both ways, with gravity codes 110 and 114, the values for "center" and "top". Any other
     * component starts from the view's default params. Model width, height and margins are applied
     * last.
     */
    private void setLayoutParamsToView(ZCPageComponent viewModel, IZMLView view) {
        if (viewModel == null || view == null) {
            return;
        }

        ZMLVirtualViewGroup.VirtualViewGroupParams layoutParams = null;
        if (viewModel instanceof ZCPageColumn) {
            layoutParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setHGravity(getHGravity(viewModel.getHAlignment()));
            layoutParams.setVGravity(getVGravity(viewModel.getVAlignment()));
        } else if (viewModel instanceof ZCPageRow) {
            if (viewModel.getElementType() == 12) {
                layoutParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.setHGravity(110);
            layoutParams.setVGravity(114);
        } else {
            layoutParams = view.getDefaultLayoutParams();
        }
        setWidthAndHeightToParams(viewModel, layoutParams);
        setMarginToParams(viewModel, layoutParams);
        view.setLayoutParams(layoutParams);
    }

    /**
     * "auto" wraps and "fill" matches the parent. A width ending in "%" sets width 0 and uses
     * ZMLUtil.stringToInt on the whole string, fallback 0, as the weight. Any other value is
     * converted to pixels by getSizeFromString. Height follows the same rules except that it has
     * no percent case. Empty or null values leave the params unchanged.
     */
    private void setWidthAndHeightToParams(ZCPageComponent elementModel, ZMLVirtualViewGroup.VirtualViewGroupParams rowParams) {
        if (elementModel != null && rowParams != null) {
            String width = (elementModel.getWidth() == null) ? "" : elementModel.getWidth();
            if (!TextUtils.isEmpty(width)) {
                if ("auto".equalsIgnoreCase(width)) {
                    rowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if ("fill".equalsIgnoreCase(width)) {
                    rowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else if (width.endsWith("%")) {
                    rowParams.width = 0;
                    rowParams.weight = ZMLUtil.stringToInt(width, 0);
                } else {
                    rowParams.width = getSizeFromString(width);
                }
            }

            String height = (elementModel.getHeight() == null) ? "" : elementModel.getHeight();
            if(!TextUtils.isEmpty(height)) {
                if ("auto".equalsIgnoreCase(height)) {
                    rowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if ("fill".equalsIgnoreCase(height)) {
                    rowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    rowParams.height = getSizeFromString(height);
                }
            }
        }
    }

    /**
     * Rows never get model margins. A non-zero uniform margin applies to every side; otherwise the
     * four per-side values are used.
     */
    private void setMarginToParams(ZCPageComponent elementModel, ViewGroup.MarginLayoutParams rowParams) {
        if (elementModel == null ||
                (elementModel instanceof ZCPageRow) ||
                rowParams == null
                ) {
            return;
        }

        if (elementModel.getMargin() != 0) {
            rowParams.setMargins(elementModel.getMargin(), elementModel.getMargin(), elementModel.getMargin(), elementModel.getMargin());
        } else {
            rowParams.setMargins(elementModel.getMarginLeft(), elementModel.getMarginTop(), elementModel.getMarginRight(), elementModel.getMarginBelow());
        }
    }

    /**
     * Maps an alignment to the layout's horizontal gravity code; null or any other value gives
     * 110, the same as "center".
     */
    private int getHGravity(String alignment) {
        if (alignment != null) {
            switch (alignment) {
                case "center":
                    return 110;
                case "left":
                    return 111;
                case "right":
                    return 112;
            }
        }
        return 110;
    }

    /**
     * Maps an alignment to the layout's vertical gravity code; null or any other value gives 113,
     * the same as "middle".
     */
    private int getVGravity(String alignment) {
        if (alignment != null) {
            switch (alignment) {
                case "middle":
                    return 113;
                case "top":
                    return 114;
                case "bottom":
                    return 115;
            }
        }
        return 113;
    }

    /**
     * Builds a full-width layout holding one single-line, ellipsised title. The title has 6dp side
     * margins, 8dp below, and 8dp above in card style or 16dp in plain style. Colour, size and
     * background are set only when given, and the typeface comes from the title's text style.
     */
    private IView getTitleLayout(ZCTitle panelTitle) {
        CustomLinearLayout titleLayout = new CustomLinearLayout(mContext);
        ZMLVirtualViewGroup.VirtualViewGroupParams params = new ZMLVirtualViewGroup.VirtualViewGroupParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(params);
        titleLayout.setGravity(Gravity.TOP);
        titleLayout.setTag(R.id.layout_tag, PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE));

        TextView titleView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams.setMargins(ZMLUtil.dp2px(6), isCardView() ? ZMLUtil.dp2px(8) : ZMLUtil.dp2px(16), ZMLUtil.dp2px(6), ZMLUtil.dp2px(8));
        titleView.setLayoutParams(layoutParams);
        titleView.setText(panelTitle.getTitle());

        if (!panelTitle.getTitleColor().isEmpty()) {
            titleView.setTextColor(ZMLUtil.getColorFromString(panelTitle.getTitleColor()));
        }
        if (!panelTitle.getTitleSize().isEmpty()) {
            titleView.setTextSize(getTextSizeFromMap(panelTitle.getTitleSize()));
        }
        if (!panelTitle.getTitleBgColor().isEmpty()) {
            titleView.setBackgroundColor(ZMLUtil.getColorFromString(panelTitle.getTitleBgColor()));
        }
        TypefaceManager.getInstance().setTypeface(titleView, panelTitle.getTextStyle());
        titleLayout.addView((View) titleView);
        return titleLayout;
    }

    /**
     * Card style is used unless a page is set and its display type is exactly "plain".
     */
    private boolean isCardView() {
        return (zcPage == null || !"plain".equals(zcPage.getDisplayType()));
    }

    private int getTextSizeFromMap(String sizeType) {
        int fontSize = FontSizeMappingEnum.getFontSize(FontSizeMappingEnum.getFontSizeype(sizeType));
        // The compound multiply converts the result back to int, dropping any fraction: 16 × 0.75
        // gives 12, and 15 × 0.75 gives 11.
        if(isFromPrint) {
            fontSize *= printWidthRatio;
        }
        return fontSize;
    }

    /**
     * Same as getTextSizeFromMap but reads the icon size table, with the same truncating print
     * scaling.
     */
    private int getIconSizeFromMap(String sizeType) {
        int fontSize = FontSizeMappingEnum.getIconSize(FontSizeMappingEnum.getFontSizeype(sizeType));
        if(isFromPrint) {
            fontSize *= printWidthRatio;
        }
        return fontSize;
    }

    /**
     * Converts a size string with ZMLUtil.stringToDp and applies the same truncating print scaling
     * as the text sizes.
     */
    private int getSizeFromString(String sizeString) {
        int fontSize = ZMLUtil.stringToDp(sizeString);
        if(isFromPrint) {
            fontSize*=printWidthRatio;
        }
        return fontSize;
    }

    /**
     * Should be called before any build, since every later size conversion and text width reads
     * these values.
     */
    public void setPrintProperties(boolean isFromPrint, double printWidthRatio, double printHeightRatio, int printPageWidth) {
        this.isFromPrint = isFromPrint;
        this.printWidthRatio = printWidthRatio;
        this.printPageWidth = printPageWidth;
    }

    /**
     * Builds a frame with the fixed ID R.id.contentLoader, holding a centred 30dp progress bar, so
     * other code can find it by that ID. The frame has zero width, weight 100 and wrapped height,
     * and starts with the given visibility.
     */
    private View getContentLoader(int visibility) {
        FrameLayout contentLoaderLayout = new CustomFrameLayout(mContext);
        contentLoaderLayout.setId(R.id.contentLoader);

        ProgressBar contentLoader = new ProgressBar(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ZMLUtil.dp2px(30), ZMLUtil.dp2px(30));
        layoutParams.gravity = Gravity.CENTER;
        contentLoader.setLayoutParams(layoutParams);
        contentLoaderLayout.addView(contentLoader);
        ZMLVirtualViewGroup.VirtualViewGroupParams params = new ZMLVirtualViewGroup.VirtualViewGroupParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 100;
        contentLoaderLayout.setLayoutParams(params);
        contentLoaderLayout.setVisibility(visibility);
        return contentLoaderLayout;
    }

    /**
     * Maps an axis value to a label by cutting it to an int index, so 2.7 shows labels[2]; a null
     * list or an out-of-range value shows an empty string. It keeps the list object it was given.
     */
    private static class MyXAxisValueFormatter implements IAxisValueFormatter {

        ArrayList<String> labels;

        public MyXAxisValueFormatter(ArrayList<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            if (labels == null || value < 0 || value >= labels.size()) return "";
            return labels.get((int) value);
        }


    }

}
