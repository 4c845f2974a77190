package com.zoho.android.zmlpagebuilder.parser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LruCache;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.utils.Utils;
import com.squareup.picasso.Picasso;
import com.zoho.android.zmlpagebuilder.ui.ZMLUiBuilder;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PageBuilderAttributes;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.zmlobjects.RelatedComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.RelatedElement;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageButton;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGauge;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLine;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageList;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageProgress;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageSpacer;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTabView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.ArrayList;
import java.util.List;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.BackgroundImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRichText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCTitle;
import android.graphics.Color;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartColumnData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartDataSet;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartSeries;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGroup;
import java.util.Random;
import com.zoho.android.zmlpagebuilder.util.PageActionType;
import java.util.HashMap;
import org.w3c.dom.CharacterData;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomNestedScrollView;
import com.zoho.android.zmlpagebuilder.util.FloatingMenuItem;
import com.zoho.creator.a.FontIconDrawable;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.xml.sax.SAXException;
import com.balysv.materialripple.MaterialRippleLayout;
import com.zoho.android.zmlpagebuilder.util.CustomFrameLayout;
import android.widget.ProgressBar;
import androidx.core.view.ViewCompat;
import com.github.mikephil.charting.components.LegendData;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Window;
import android.widget.TextView;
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
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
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
import com.zoho.android.zmlpagebuilder.util.ChartMarkerView;
import com.zoho.android.zmlpagebuilder.util.CustomDialog;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.CustomTextView;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TableRow;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.zoho.android.zmlpagebuilder.util.AdapterForViewPager;
import com.zoho.android.zmlpagebuilder.util.CustomWebChromeClient;
import com.zoho.android.zmlpagebuilder.util.CustomWebView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListDataValue;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.zoho.android.zmlpagebuilder.util.AdapterForRecyclerView;
import com.zoho.android.zmlpagebuilder.util.CustomBitmapDrawable;
import com.zoho.android.zmlpagebuilder.util.RecyclerViewItemSpacing;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageSection;
import java.util.concurrent.Executors;
import android.content.Intent;
import android.text.Html;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zoho.android.zmlpagebuilder.util.CustomButton;
import com.zoho.android.zmlpagebuilder.util.CustomImageView;
import com.zoho.android.zmlpagebuilder.util.CustomLineView;
import com.zoho.android.zmlpagebuilder.util.CustomMaterialRippleLayout;
import com.zoho.android.zmlpagebuilder.util.CustomProgressView;
import com.zoho.android.zmlpagebuilder.util.FontSizeMappingEnum;
import com.zoho.android.zmlpagebuilder.util.SpannableTypeface;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.widget.Toast;
import com.squareup.picasso.UrlConnectionDownloader;
import com.zoho.android.zmlpagebuilder.util.BasePrintDocumentAdapter;
import com.zoho.android.zmlpagebuilder.util.PrintCallback;
import com.zoho.android.zmlpagebuilder.util.ZMLPagePrintDocumentAdapter;
import java.math.BigInteger;
import com.zoho.android.zmlpagebuilder.ui.AbstractGaugeView;
import com.zoho.android.zmlpagebuilder.ui.BaseIndicator;
import com.zoho.android.zmlpagebuilder.ui.CircleGaugeView;
import com.zoho.android.zmlpagebuilder.ui.LineGaugeView;
import com.zoho.android.zmlpagebuilder.ui.NeedleIndicator;
import com.zoho.android.zmlpagebuilder.zmlobjects.GaugeRange;

/**
 * Builds page component objects from parsed DOM nodes. displayType starts as "card"; when it is
 * "plain", panels are built with the card flag off and row columns get divider borders.
 * fontIconCSSFileUrl has no initial value, so embeds get null unless it is assigned.
 *
 * A class for parsing ZML nodes into page components.
 *
 * Builds the Android view tree for ZML page elements such as tables, lists, rich text, panels and
 * sections. Each built layout is tagged with R.id.layout_tag naming its element kind.
 *
 * Builds Android views from a tree of page components. Metadata is stored in view tags such as
 * width_tag, content_width_tag and the alignment tags. Parents created in this class read those
 * tags from their children to size and align them.
 *
 * Parses the ZMLPage XML and builds View from the same.
 */
public class ZMLPageComponentsBuilder {

    /*
     * reference to the activity that needs to be passed to create objects
     *
     * Activity instance from which zmlpagecomponentsbuilder used
     */
    protected AppCompatActivity act;
    private Document document = null;
    /**
     * Attached to every MarkUpException raised while building.
     */
    private String xPath = "";
    @SuppressLint("StaticFieldLeak")
    private static Picasso picasso = null;
    /**
     * Print width to which component must have to be set
     */
    protected int printPageWidth;
    private int linearLayoutParam = 0;
    private int relativeLayoutParam = 1;
    protected Fragment fragment = null;
    private NestedScrollView rootScroll = null;
    /**
     * "card" turns on corner radius and elevation for the wrapper layouts built here.
     */
    private String displayType = "card";

    /**
     * This is used to indicate whether record is parsing or not.
     */
    protected boolean isRecordParsing = false;
    /**
     * This is used to list data
     */
    protected boolean isRecordListing = true;
    // this is to store the fields which are dynamic in value
    protected List<String> fieldTags = new ArrayList<>();
    /*
     * reference to ZMLPageBuilderHelper that helps in initializing custom objects such as dsp views*/
    /**
     * Helper used to configure the SSL socket for image downloads.
     */
    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    private float scale = 1;
    private boolean isExternalHtmlView = true;
    private int viewId = 1000;
    // opaque black
    private int themeColor = 0xFF000000;

    //list the external data component for which components has to be fetched
    protected List<ZCPageComponent> externalDataComps;

    private boolean isZMLPagePrint = true;
    private ZMLUiBuilder zmlUiBuilder;

    /**
     * This is to indicate whether the view is to be displayed for printing or not.
     */
    protected boolean isFromPrint;
    /**
     * Cache to store images
     */
    private LruCache<Object,Bitmap> mMemoryCache;
    private String fontIconCSSFileUrl;
    private boolean isOneByOne = true;
    private boolean isOptimizedFlow = true;

    private double printWidthRatio, printHeightRatio;
    private int displayElementsCount = 0;
    private ZCPageEmbed singleHtmlSnippetInstance = null;

    public ZMLPageComponentsBuilder(AppCompatActivity act){

        setActivity(act);

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = memClass / 8;
        // The budget and sizeOf are both in kilobytes, so they compare directly. For example, a
        // 256 MB heap gives 262144 KB, and 262144 / 8 = 32768 KB of bitmaps before the least
        // recently used entries are evicted.
        mMemoryCache = new LruCache<Object, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Object key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    private void setActivity(AppCompatActivity act){
        this.act = act;
        zmlUiBuilder = new ZMLUiBuilder(this.act);
        // Density is read once here, so scale only changes when the activity is replaced.
        scale = this.act.getResources().getDisplayMetrics().density;
        // The charting library's Utils is initialised with this activity before any chart is built
        // from the parsed page.
        Utils.init(act);
    }

    public void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    /**
     * themeColor and the helper are stored here and passed on to the UI builder, which always
     * exists once the constructor has run.
     */
    public void setPageBuilderHelper(ZMLPageBuilderHelper helper,int themeColor){
        pageBuilderHelper = helper;
        this.themeColor = themeColor;
        if (zmlUiBuilder != null)
            zmlUiBuilder.setPageBuilderHelper(helper);
    }

    /**
     * Returns the first direct child with the given name, or null when tag or list is null or
     * nothing matches. Grandchildren are not searched.
     */
    private Node getChildFromNodeList(String tag, NodeList list){
        Node node = null;
        if(tag != null && list != null){
            for(int i = 0 ; i < list.getLength() ; i++){
                Node item = list.item(i);
                if(tag.equals(item.getNodeName())){
                    node = item;
                    break;
                }
            }
        }
        return node;
    }

    /**
     * Invalid or non-object JSON gives an empty list instead of an exception. If a key holds
     * something other than an array, parsing stops there and later groups are skipped. Any group
     * added before the failure is kept.
     */
    public List<RelatedComponent> parseRelationShips(String relationshipsString){
        List<RelatedComponent> relatedComponentList = new ArrayList<>();
        try {
            JSONObject relationships = new JSONObject(relationshipsString);
            JSONArray array = null;

            // forms (type 5000)
            if (relationships.has("formRelatedElements")) {
                array = relationships.getJSONArray("formRelatedElements");
                getRelatedElementsForComponent(relatedComponentList, 5000, array);
            }

            // Reports (type 5001)
            if (relationships.has("reportRelatedElements")) {
                array = relationships.getJSONArray("reportRelatedElements");
                getRelatedElementsForComponent(relatedComponentList, 5001, array);
            }
        } catch(JSONException ex){
            Log.e("ZML Error Log ","parseRelationShips ",ex);
        }
        return relatedComponentList;
    }

    /**
     * The whole loop sits in one try block, so a JSON error in any entry drops that entry and
     * every entry after it. Entries before it stay in the list.
     */
    private void getRelatedElementsForComponent(List<RelatedComponent> relatedComponentList, int type, JSONArray relationShipsJsonArray) {
        if(null != relationShipsJsonArray){
            try {
                for (int i = 0; i < relationShipsJsonArray.length(); i++) {
                    JSONObject elementObject = relationShipsJsonArray.getJSONObject(i);

                    String appLinkName = "", name = "";

                    if (elementObject.has("appLinkName")) {
                        appLinkName = elementObject.getString("appLinkName");
                    }
                    // The key used for the name depends on type: forms read formLinkName and
                    // reports read viewLinkName. Any other type never gets a name, so all of its
                    // entries are skipped.
                    if (type == 5000 && elementObject.has("formLinkName")) {
                        name = elementObject.getString("formLinkName"); //formlink
                    } else if (type == 5001 && elementObject.has("viewLinkName")) {
                        name = elementObject.getString("viewLinkName"); // view link
                    }

                    // An entry is kept only when both appLinkName and the name are non-empty.
                    if (!TextUtils.isEmpty(appLinkName) && !TextUtils.isEmpty(name)) {

                        // -1 marks an owner that is absent or could not be read as a long. A bad
                        // ownerZuid is logged without dropping the entry.
                        long zuid = -1;
                        if (elementObject.has("ownerZuid")) {
                            try {
                                zuid = elementObject.getLong("ownerZuid");
                            } catch (JSONException ex) {
                                Log.e("ZML Error Log ", "getRelatedElementsOwner : ", ex);
                            }
                        }

                        RelatedComponent component = new RelatedComponent(appLinkName, name, zuid);
                        component.setType(type);

                        // The component is added before its elemIds are read. If reading them
                        // fails, the component stays with only the elements parsed so far.
                        relatedComponentList.add(component);

                        if (elementObject.has("elemIds")) {

                            JSONArray elemIdsJSONArray = elementObject.getJSONArray("elemIds");
                            for (int j = 0; j < elemIdsJSONArray.length(); j++) {
                                JSONObject elemIdObj = elemIdsJSONArray.getJSONObject(j);
                                // A missing id or type becomes an empty string rather than
                                // skipping the element.
                                String elementId = elemIdObj.has("id") ?
                                        elemIdObj.getString("id") : "";
                                String elementType = elemIdObj.has("type") ?
                                        elemIdObj.getString("type") : "";

                                component.addRelatedElement(new RelatedElement(elementId, elementType));
                            }

                        }
                    }
                }
            }catch (JSONException ex){
                Log.e("ZML Error Log ","getRelatedElementsForComponent : ", ex);
            }
        }
    }

    /**
     * Per-parse state is reset at the start. displayType, isOneByOne and the other fields keep
     * whatever a previous parse set, unless the layout tag overrides them.
     */
    public ZCPage getPageObjectFromZML(String zmlString) throws MarkUpException{

        ZCPage page = new ZCPage();
        logLargeString(zmlString);
        displayElementsCount = 0;

        externalDataComps = new ArrayList<>();

        try{
            document = stringToDocument(zmlString);
            //normalize the document
            XPath x = XPathFactory.newInstance().newXPath();

            // Whitespace-only text nodes are removed so that getChildNodes returns only elements
            // below. The single-child checks for panels, charts and gauges, and the per-child loop
            // in getRowsForThePage, depend on this. Indentation in the markup would otherwise
            // change the results.
            NodeList nodeList = (NodeList) x.compile("//text()[normalize-space(.) = '']")
                    .evaluate(document, XPathConstants.NODESET);

            //remove text nodes which are empty
            for (int i = 0; i < nodeList.getLength(); ++i) {
                Node node = nodeList.item(i);
                node.getParentNode().removeChild(node);
            }

            NodeList rootNodeList = document.getChildNodes();
            for(int rn = 0 ; rn < rootNodeList.getLength() ; rn++){
                Node rootItem = rootNodeList.item(rn);

                // Only a root element named zml is read. Any other root node is ignored, leaving
                // an empty page.
                if(rootItem.getNodeName().equals("zml")){
                    NodeList zmlChildNodes = rootItem.getChildNodes();
                    NamedNodeMap attributes = rootItem.getAttributes();
                    for(int i=0; i < attributes.getLength(); i++){
                        String name = attributes.item(i).getNodeName();
                        String value = attributes.item(i).getNodeValue();
                        // Page level attributes of the <zml> tag
                        switch (PageBuilderAttributes.getTagType(name)) {
                            case BG_COLOR_ATTRIBUTE:
                                page.setBgColor(value);
                                break;
                            case PAGE_PRINT:
                                page.setPrintEnabled(Boolean.parseBoolean(value));
                                break;
                            case PAGE_PDF:
                                page.setPdfEnabled(Boolean.parseBoolean(value));
                                break;
                            case FONT_ICON_CSS_FILE_URL:
                                fontIconCSSFileUrl = value;
                                page.setFontIconCSSFileUrl(value);
                                break;
                            default:
                                break;
                        }
                    }

                    // Get Relationships
                    Node relationShipsElement = getChildFromNodeList(PageBuilderTags.getTagType(PageBuilderTags.RELATIONSHIPS), zmlChildNodes);
                    if(null != relationShipsElement){
                        String relationShipsNodeString = getCharacterDataFromElement(relationShipsElement);
                        if(!TextUtils.isEmpty(relationShipsNodeString)) {
                            page.setRelatedComponents(parseRelationShips(relationShipsNodeString));
                        }
                    }


                    for(int i=0;i<zmlChildNodes.getLength();i++) {
                        Node node = zmlChildNodes.item(i);
                        String nodeTag = node.getNodeName();

                        switch (PageBuilderTags.getTagType(nodeTag)) {
                            case HEAD_TAG: // HEAD Tag Holds Menu details

                                ZCPage tempPage = getPageActions(node, page);
                                page = tempPage;
                                break;

                            // BODY falls through to LAYOUT, so both build rows the same way. If
                            // both tags are present, the later one replaces the rows set by the
                            // earlier one.
                            case BODY_TAG: // BODY Tag Holds Rows and Columns

                            case LAYOUT_TAG: // LAYOUT Tag Holds Rows and Columns

                                List<ZCPageRow> zcPageRowList = new ArrayList<>();
                                NamedNodeMap layoutAttributes = node.getAttributes();
                                // Reset for each layout tag. It becomes true only when the device
                                // config attribute is exactly "onebyone".
                                isOneByOne = false;
                                if(layoutAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DEVICE_CONFIG_ATTRIBUTE)) != null){
                                    String value = layoutAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DEVICE_CONFIG_ATTRIBUTE)).getNodeValue();
                                    if(value != null && value.equals("onebyone")) {
                                        isOneByOne = true;
                                    }
                                }
                                // Only "plain" changes the value. Once set, it is not turned back
                                // to "card" on this instance.
                                if(layoutAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DISPLAY_TYPE)) != null
                                        && layoutAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DISPLAY_TYPE)).getNodeValue().equals("plain")){
                                    displayType = "plain";
                                }

                                // displayType must be settled before this call, because
                                // addComponentToRowLayout reads it to decide the column borders.
                                zcPageRowList = isOneByOne?getRowsForMobilePage(node):getRowsForThePage(node);
                                
                                page.setPageRows(zcPageRowList);
                                page.setDisplayType(displayType);
                                // The list object itself is passed on, so external data components
                                // are collected per parse.
                                page.setExternalDataComponentList(externalDataComps);
                                break;

                            case TASKS_TAG:

                                page.setClientTaskString(getCharacterDataFromElement(node));
                                break;

                            default:
                                break;
                        }
                    }

                    // Flagged only after every layout tag has been processed.
                    if(getSingleHtmlSnippetInstance() != null)
                        getSingleHtmlSnippetInstance().setSingleSnippet(true);

                }



            }


        }catch(XPathExpressionException e){
            // Both failures are reported with code 1001. A MarkUpException keeps its original
            // message.
            throw new MarkUpException(1001, "XPathExpressionException");
        } catch (MarkUpException e) {
            throw new MarkUpException(1001, e.getExceptionMessage());
        }

        return page;
    }

    // Add Actions present in Head Tag
    private ZCPage getPageActions(Node headNode, ZCPage page) {

        NodeList headChildNodes = headNode.getChildNodes();

        for(int i=0 ; i<headChildNodes.getLength() ; i++) {
            Node childNode = headChildNodes.item(i);
            if(childNode.getNodeName().equals("menus")) {
                NodeList menuChildNodes = childNode.getChildNodes();
                for(int j=0 ; j<menuChildNodes.getLength() ; j++) {
                    Node menuChildNode = menuChildNodes.item(j);

                    switch(PageBuilderTags.getTagType(menuChildNode.getNodeName())) {
                        case HEADER_MENU_TAG:
                            List<ZCPageAction> menuActions = getActionsList(menuChildNode);
                            // set Menu Actions
                            page.setPageHeaderActions(menuActions);
                            break;

                        case NAVIGATION_MENU_TAG:
                            List<ZCPageAction> navigationActions = getActionsList(menuChildNode);
                            // set Navigation Actions
                            page.setPageNavigationActions(navigationActions);
                            break;

                        default:
                            break;
                    }
                }
            }
        }

        return page;
    }

    // Get Menu Actions List
    private List<ZCPageAction> getActionsList(Node listNode) {

        List<ZCPageAction> pageActionList = new ArrayList<>();
        NodeList menuActions = listNode.getChildNodes();
        for(int item=0 ; item<menuActions.getLength() ; item++) {
            Node actionNode = menuActions.item(item);
            if(actionNode.getNodeName().equals("item")) {
                // Each item adds an empty placeholder action
                ZCPageAction action = null;
                pageActionList.add(action);
            }
        }

        return pageActionList;
    }

    /**
     * Wraps one component in a single row holding a single column. Rows get element type 12 and
     * columns get 13. An unrecognised object yields a row with one empty column.
     */
    private ZCPageRow addComponentToRowLayout(Object pageComponent){

        final ArrayList<ZCPagePanel> panelList = new ArrayList<>();
        final ArrayList<ZCPageList> listCompList = new ArrayList<>();
        final ArrayList<ZCPageTable> tableCompList = new ArrayList<>();
        final ArrayList<ZCPageColumn> columnList = new ArrayList<>();
        final ArrayList<ZCPageComponent> otherCompList = new ArrayList<>();

        ZCPageRow rowComponent = new ZCPageRow(4);
        ZCPageColumn columnComponent = new ZCPageColumn(5);

        if(pageComponent instanceof ZCPagePanel){
            panelList.add((ZCPagePanel) pageComponent);
            columnComponent.setPanels(panelList);
        }
        else if(pageComponent instanceof ZCPageGraph){
            columnComponent.setGraph((ZCPageGraph) pageComponent);
        }
        else if(pageComponent instanceof ZCPageGauge){
            columnComponent.setPageGauge((ZCPageGauge) pageComponent);
        }
        else if(pageComponent instanceof ZCPageEmbed){
            columnComponent.setPageEmbed((ZCPageEmbed) pageComponent);
        }
        else if(pageComponent instanceof ZCPageExternalModule){
            columnComponent.setPageExternalModule((ZCPageExternalModule) pageComponent);
        }
        else if(pageComponent instanceof ZCPageList){
            listCompList.add((ZCPageList)pageComponent);
            columnComponent.setPageLists(listCompList);
        }
        else if(pageComponent instanceof ZCPageTable){
            tableCompList.add((ZCPageTable)pageComponent);
            columnComponent.setPageTables(tableCompList);
        }
        else if(pageComponent instanceof ZCPageButton){
            // Buttons, lines, progress bars and spacers go into the column's generic component
            // list. Other types have dedicated setters.
            otherCompList.add((ZCPageButton) pageComponent);
        }
        else if(pageComponent instanceof ZCPageLine){
            otherCompList.add((ZCPageLine) pageComponent);
        }
        else if(pageComponent instanceof ZCPageProgress){
            otherCompList.add((ZCPageProgress) pageComponent);
        }
        else if(pageComponent instanceof ZCPageSpacer){
            otherCompList.add((ZCPageSpacer) pageComponent);
        }
        else if(pageComponent instanceof ZCPageTabView){
            columnComponent.setPageTab((ZCPageTabView) pageComponent);
        }

        columnComponent.setPageComponents(otherCompList);



        rowComponent.setElementType(12);
        columnComponent.setElementType(13);

        // In plain display, each column gets a thin grey bottom border.
        if("plain".equals(displayType)) {

            columnComponent.setBorderBottomColor("#d0d0d0");
            columnComponent.setBorderWidth("0.6");

        }


        columnList.add(columnComponent);
        rowComponent.setColumns(columnList);

        return rowComponent;
    }


    /**
     * Flattens rows and columns in document order into pageComponentList. Under a row, only column
     * children are followed. Any tag not listed below is ignored.
     */
    private void getComponentsForMobilePage(Node node, PageBuilderTags tag, List<Object> pageComponentList ) {

        if (tag.equals(PageBuilderTags.ROW_TAG)) {
            NodeList rowNodes = node.getChildNodes();
            for(int i = 0 ; i<rowNodes.getLength() ; i++){
                Node rowitem = rowNodes.item(i);
                PageBuilderTags nodeTag = PageBuilderTags.getTagType(rowitem.getNodeName());

                if(nodeTag.equals(PageBuilderTags.COLUMN_TAG)) {
                    getComponentsForMobilePage(rowitem, nodeTag, pageComponentList);
                }

            }

        } else if (tag.equals(PageBuilderTags.COLUMN_TAG)) {

            // Collect the components of the column, descending into nested rows.
            NodeList columnChildNodes = node.getChildNodes();

            for (int rowItem = 0; rowItem < columnChildNodes.getLength(); rowItem++){
                Node columnitem = columnChildNodes.item(rowItem);
                PageBuilderTags tagName = PageBuilderTags.getTagType(columnitem.getNodeName());


                // A panel, chart or gauge is taken only when it is the column's sole child. Next
                // to siblings, it is dropped.
                if(tagName.equals(PageBuilderTags.PANEL_TAG) && columnChildNodes.getLength()==1){
                    pageComponentList.add((ZCPagePanel) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.CHART_TAG) && columnChildNodes.getLength()==1){
                    pageComponentList.add((ZCPageGraph) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.GAUGE_TAG) && columnChildNodes.getLength()==1){
                    pageComponentList.add((ZCPageGauge) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.ROW_TAG)) {
                    // Nested rows are followed recursively, so their components are appended after
                    // those that come earlier in the column.
                    getComponentsForMobilePage(columnitem, tagName, pageComponentList);
                }
                else if(tagName.equals(PageBuilderTags.FORM_TAG) || tagName.equals(PageBuilderTags.REPORT_TAG) || tagName.equals(PageBuilderTags.CUSTOM_MODULE_TAG)) {
                    pageComponentList.add((ZCPageExternalModule) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.EMBED_TAG) || tagName.equals(PageBuilderTags.DSP_TAG)) {
                    pageComponentList.add((ZCPageEmbed) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.LIST_TAG)) {
                    pageComponentList.add((ZCPageList) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.TABLE_TAG)) {
                    pageComponentList.add((ZCPageTable) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.BUTTON_TAG)) {
                    pageComponentList.add((ZCPageButton) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.LINE_TAG)) {
                    pageComponentList.add((ZCPageLine) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.PROGRESS_TAG)) {
                    pageComponentList.add((ZCPageProgress) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.SPACER_TAG)) {
                    pageComponentList.add((ZCPageSpacer) getComponentToBeAdded(tagName, columnitem));
                }
                else if(tagName.equals(PageBuilderTags.TAB_VIEW_TAG)) {
                    pageComponentList.add((ZCPageTabView) getComponentToBeAdded(tagName, columnitem));
                }
            }
        }

    }

    // Each component of the page gets a row of its own
    private List<ZCPageRow> getRowsForMobilePage(Node node){
        List<ZCPageRow> rowComponentList = new ArrayList<>();

        List<Object> pageComponentList = new ArrayList<>();

        NodeList bodyNodes = node.getChildNodes();
        for(int bodyItem = 0 ; bodyItem<bodyNodes.getLength() ; bodyItem++){
            Node bodyNode = bodyNodes.item(bodyItem);
            PageBuilderTags tagName = PageBuilderTags.getTagType(bodyNode.getNodeName());

            if(tagName.equals(PageBuilderTags.ROW_TAG)){

                getComponentsForMobilePage(bodyNode,tagName,pageComponentList);

            }

        }

        for(int i = 0; i< pageComponentList.size(); i++){
            rowComponentList.add(addComponentToRowLayout(pageComponentList.get(i)));
        }

        return rowComponentList;
    }

    /**
     * Every child is passed to getComponentToBeAdded, but only results that are ZCPageRow are
     * kept. Anything built from a non-row child is discarded.
     */
    private List<ZCPageRow> getRowsForThePage(Node node){
        List<ZCPageRow> rowComponentList = new ArrayList<>();

        List<Object> pageComponentList = new ArrayList<>();

        NodeList bodyNodes = node.getChildNodes();
        for(int bodyItem = 0 ; bodyItem<bodyNodes.getLength() ; bodyItem++){
            Node bodyNode = bodyNodes.item(bodyItem);
            PageBuilderTags tagName = PageBuilderTags.getTagType(bodyNode.getNodeName());

            pageComponentList.add(getComponentToBeAdded(tagName, bodyNode));

        }

        // Only rows are kept at the top level of the page
        int rowCount = pageComponentList.size();
        for(int rowItemCreater = 0 ; rowItemCreater<rowCount ; rowItemCreater++){
            if(pageComponentList.get(rowItemCreater) instanceof ZCPageRow)
                rowComponentList.add((ZCPageRow) pageComponentList.get(rowItemCreater));
        }

        return rowComponentList;
    }

    private ZCPageRow getIndividualRow(Node node) {
        ZCPageComponent rowObject = new ZCPageRow(4);
        getComponentWithProperties(rowObject, node);
        ZCPageRow pageRow = (ZCPageRow) rowObject;
        List<ZCPageColumn> columns = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int childPosition = 0; childPosition < childNodes.getLength(); childPosition++) {
            Node childNode = childNodes.item(childPosition);
            Object childObject = getComponentToBeAdded(PageBuilderTags.getTagType(childNode.getNodeName()), childNode);
            if (childObject instanceof ZCPageColumn) {
                ZCPageColumn column = (ZCPageColumn) childObject;
                columns.add(column);
            }
        }
        // Find the largest title size among the row's columns so that all titles line up
        int maxValue = 0;
        // Each column counts only its first matching source, checked in this order: panels, then
        // embed, then external module, then graph. A column that has both panels and a graph never
        // looks at the graph. Title sizes must be integer strings, or parseInt throws
        // NumberFormatException and building the whole row fails.
        for (ZCPageColumn column : columns) {
            if (column.getPanels().size() > 0) {
                for (ZCPagePanel panel : column.getPanels()) {
                    if (panel.isTitleEnabled()) {
                        int panelTitleSize = Integer.parseInt(panel.getTitle().getTitleSize());
                        if (panelTitleSize > maxValue) {
                            maxValue = panelTitleSize;
                        }
                    }
                }
            } else if (column.getPageEmbed() != null) {
                if (column.getPageEmbed().isTitleEnabled()) {
                    int embedPanelTitleSize = Integer.parseInt(column.getPageEmbed().getTitle().getTitleSize());
                    if (embedPanelTitleSize > maxValue) {
                        maxValue = embedPanelTitleSize;
                    }
                }
            } else if (column.getPageExternalModule() != null) {
                if (column.getPageExternalModule().isTitleEnabled()) {
                    int externalModuleTitleSize = Integer.parseInt(column.getPageExternalModule().getTitle().getTitleSize());
                    if (externalModuleTitleSize > maxValue) {
                        maxValue = externalModuleTitleSize;
                    }
                }
            } else if (column.getGraph() != null) {
                if (column.getGraph().isTitleEnabled()) {
                    int pageGraphTitleSize = Integer.parseInt(column.getGraph().getTitle().getTitleSize());
                    if (pageGraphTitleSize > maxValue) {
                        maxValue = pageGraphTitleSize;
                    }
                }
            }
        }

        // Example: two columns have titles of size 14 and 18, and a third has an untitled embed.
        // maxValue is 18, and the embed gets a blank title of size "18". All placeholders share
        // one ZCTitle instance, so changing it later changes every placeholder.
        if (maxValue > 0) {
            ZCTitle zcTitle = new ZCTitle();
            zcTitle.setTitleSize(String.valueOf(maxValue));
            for (ZCPageColumn column : columns) {
                if (column.getPanels().size() > 0) {
                    for (ZCPagePanel panel : column.getPanels()) {
                        if (!panel.isTitleEnabled()) {
                            panel.setTitleEnabled(true);
                            panel.setTitle(zcTitle);
                            // Only the first untitled panel in a column gets the placeholder.
                            // Later untitled panels in the same column stay untitled.
                            break;
                        }
                    }
                } else if (column.getPageEmbed() != null) {
                    if (!column.getPageEmbed().isTitleEnabled()) {
                        column.getPageEmbed().setTitleEnabled(true);
                        column.getPageEmbed().setTitle(zcTitle);
                    }
                } else if (column.getPageExternalModule() != null) {
                    if (!column.getPageExternalModule().isTitleEnabled()) {
                        column.getPageExternalModule().setTitleEnabled(true);
                        column.getPageExternalModule().setTitle(zcTitle);
                    }
                } else if (column.getGraph() != null) {
                    if (!column.getGraph().isTitleEnabled()) {
                        column.getGraph().setTitleEnabled(true);
                        column.getGraph().setTitle(zcTitle);
                    }
                }
            }
        }

        // Borders are applied only in plain mode, and only when the node's name is exactly the row
        // tag. The first column gets no left border, so the outer edge has no divider. Example:
        // with three columns, columns two and three get a left border and all three get a bottom
        // border.
        if ("plain".equals(displayType) && node.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))) {
            for (int i = 0; i < columns.size(); i++) {
                ZCPageColumn pageColumn = columns.get(i);
                pageColumn.setBorderWidth("0.6");
                if (i != 0) {
                    pageColumn.setBorderLeftColor("#d0d0d0");
                }
                pageColumn.setBorderBottomColor("#d0d0d0");
            }
        }
        pageRow.setColumns(columns);
        return pageRow;
    }

    /**
     * Sorts each child into a typed list or slot. Graph, gauge, embed, external module and tab are
     * single slots, so if the same kind appears more than once, the last one wins. pageComponents
     * keeps document order only among rows, text, images, progress, lines, buttons and spacers.
     * Panels, lists, tables and rich text go into separate lists, so their position relative to
     * those components is lost.
     */
    private ZCPageColumn getIndividualColumn(Node node) {
        ZCPageComponent rowObject = new ZCPageColumn(5);
        getComponentWithProperties(rowObject, node);
        ZCPageColumn pageColumn = (ZCPageColumn) rowObject;
        List<ZCPageComponent> pageComponents = new ArrayList<>();
        List<ZCPagePanel> pagePanels = new ArrayList<>();
        List<ZCPageList> pageLists = new ArrayList<>();
        List<ZCPageTable> pageTables = new ArrayList<>();
        List<ZCPageRichText> pageRichTexts = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int childPosition = 0; childPosition < childNodes.getLength(); childPosition++) {
            Node childNode = childNodes.item(childPosition);
            Object childObject = getComponentToBeAdded(PageBuilderTags.getTagType(childNode.getNodeName()), childNode);
            if (childObject instanceof ZCPageRow) {
                ZCPageRow pageRow = (ZCPageRow) childObject;
                pageComponents.add(pageRow);
                if (!pageColumn.isHasRowChild()) {
                    pageColumn.setHasRowChild(true);
                }
            } else if (childObject instanceof ZCPagePanel) {
                pagePanels.add((ZCPagePanel) childObject);
            } else if (childObject instanceof ZCPageList) {
                pageLists.add((ZCPageList) childObject);
            } else if (childObject instanceof ZCPageTable) {
                pageTables.add((ZCPageTable) childObject);
            } else if (childObject instanceof ZCPageText) {
                pageComponents.add((ZCPageText) childObject);
            } else if (childObject instanceof ZCPageImage) {
                pageComponents.add((ZCPageImage) childObject);
            } else if (childObject instanceof ZCPageProgress) {
                pageComponents.add((ZCPageProgress) childObject);
            } else if (childObject instanceof ZCPageGraph) {
                pageColumn.setGraph((ZCPageGraph) childObject);
            } else if (childObject instanceof ZCPageGauge) {
                pageColumn.setPageGauge((ZCPageGauge) childObject);
            } else if (childObject instanceof ZCPageRichText) {
                pageRichTexts.add((ZCPageRichText) childObject);
            } else if (childObject instanceof ZCPageEmbed) {
                pageColumn.setPageEmbed((ZCPageEmbed) childObject);
            } else if (childObject instanceof ZCPageExternalModule) {
                pageColumn.setPageExternalModule((ZCPageExternalModule) childObject);
            } else if (childObject instanceof ZCPageLine) {
                pageComponents.add((ZCPageLine) childObject);
            } else if (childObject instanceof ZCPageButton) {
                pageComponents.add((ZCPageButton) childObject);
            } else if (childObject instanceof ZCPageSpacer) {
                pageComponents.add((ZCPageSpacer) childObject);
            } else if (childObject instanceof ZCPageTabView) {
                pageColumn.setPageTab((ZCPageTabView) childObject);
            }
        }
        // All five lists are always set, even when empty, never null. getIndividualRow relies on
        // this when it calls getPanels().size() without a null check.
        pageColumn.setPageComponents(pageComponents);
        pageColumn.setPanels(pagePanels);
        pageColumn.setPageLists(pageLists);
        pageColumn.setPageTables(pageTables);
        pageColumn.setPageRichTxt(pageRichTexts);
        return pageColumn;
    }

    /**
     * Copies title styling from the node's attributes onto panelTitle. A null title means nothing
     * is applied. Bold is accepted as "true" or "600", and italic as "true" or "italic" in any
     * case. Both are only ever switched on, never cleared. The general bold and italics attributes
     * style the title too.
     */
    private void getTitleWithAttributeParams(ZCTitle panelTitle, NamedNodeMap namedNodeMap) {
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes attrTagType = PageBuilderAttributes.getTagType(attributeName);
            switch (attrTagType) {

                case TITLE_COLOR_ATTRIBUTE:
                    if (panelTitle != null) {
                        panelTitle.setTitleColor(attributeValue);
                    }
                    break;
                case TITLE_BG_ATTRIBUTE:
                    if (panelTitle != null) {
                        panelTitle.setTitleBgColor(attributeValue);
                    }
                    break;
                case TITLE_BOLD_ATTRIBUTE:
                case BOLD_ATTRIBUTE:
                    if (panelTitle != null && (Boolean.parseBoolean(attributeValue) || "600".equals(attributeValue))) {
                        panelTitle.getTextStyle().setBold(true);
                    }
                    break;
                case TITLE_ITALICS_ATTRIBUTE:
                case ITALICS_ATTRIBUTE:
                    if (panelTitle != null && (Boolean.parseBoolean(attributeValue) || "italic".equalsIgnoreCase(attributeValue))) {
                        panelTitle.getTextStyle().setItalic(true);
                    }
                    break;
                case TITLE_SIZE_ATTRIBUTE:
                    if (panelTitle != null) {
                        panelTitle.setTitleSize(attributeValue);
                    }
                    break;
                case TITLE_FONT_FAMILY:
                    if (panelTitle != null) {
                        panelTitle.getTextStyle().setFontName(getFontNameFromResponseValue(attributeValue));
                    }
                    break;
            }
        }
    }
    
    /**
     * Matches by prefix and is case-sensitive, so "Lato" falls through to "default". "Robotoslab"
     * must be tested before "Roboto" because it also starts with "Roboto". Example:
     * "Robotoslab-bold" gives "Robotoslab", and "Roboto-medium" gives "Roboto".
     */
    protected String getFontNameFromResponseValue(String fontResponseValue){
        if (fontResponseValue.startsWith("lato")) {
            return "lato";
        } else if (fontResponseValue.startsWith("Robotoslab")) {
            return "Robotoslab";
        } else if (fontResponseValue.startsWith("Roboto")) {
            return "Roboto";
        }
        return "default";
    }

    /**
     * A title is created only when the title attribute is present. Otherwise setTitle(null) below
     * leaves the panel untitled, which getIndividualRow may later fill with a placeholder. Plain
     * mode clears the card flag before attributes are read.
     */
    private Object getIndividualPanel(Node node) {
        ZCPagePanel panel = new ZCPagePanel();
        ZCPageLayout pageLayout = getLayoutObject(node);
        panel.setPageLayout(pageLayout);
        NamedNodeMap namedNodeMap = node.getAttributes();
        ZCTitle panelTitle = null;
        if (namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
            panelTitle = new ZCTitle();
            panelTitle.setTitle(namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
            panel.setTitleEnabled(true);
            getTitleWithAttributeParams(panelTitle, namedNodeMap);
        }
        if (displayType.equals("plain")) {
            panel.setCard(false);
        }
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes currTagNameMap = PageBuilderAttributes.getTagType(attributeName);
            // Cases are ordinals of PageBuilderAttributes
            switch (currTagNameMap.ordinal()) {
                // These case numbers depend on the declaration order of PageBuilderAttributes.
                // Inserting, removing or reordering constants there silently sends attributes to
                // the wrong branch, with no compile error.
                case 21:
                    panel.setBgColor(attributeValue);
                    break;
                case 104:
                    panel.setDspZMLId(attributeValue);
                    break;
                case 113:
                    // The full attribute map is passed so that position, alignment, repeat and
                    // type attributes are picked up wherever they appear on the node. An empty
                    // value yields null and clears any background.
                    BackgroundImage backgroundImage = getBackgroundImage(namedNodeMap, attributeValue);
                    panel.setBackgroundImage(backgroundImage);
                    break;
                case 119:
                    // The current overlay color is passed as the second argument to the color
                    // parse.
                    panel.setOverlayColor(ZMLUtil.getColorFromString(attributeValue, panel.getOverlayColor()));
                    break;
                default:
                    break;
            }
        }
        panel.setTitle(panelTitle);
        return panel;
    }

    /**
     * Returns null for a null or empty image value. Each alignment or repeat attribute is run
     * through a helper that receives the current value as its fallback, so an unrecognized string
     * leaves the existing setting unchanged.
     */
    private BackgroundImage getBackgroundImage(NamedNodeMap attributeNodeMap, String bgImage){
        if (TextUtils.isEmpty(bgImage)) {
            return null;
        }

        BackgroundImage bg = new BackgroundImage(bgImage);
        for (int nodeMapPosition = 0; nodeMapPosition < attributeNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = attributeNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = attributeNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes currTagNameMap = PageBuilderAttributes.getTagType(attributeName);
            switch (currTagNameMap){
                case BG_IMAGE_POSITION:
                    bg.setPosition(getBGImagePositionType(attributeValue, bg.getPosition()));
                    break;
                case BG_HORIZONTAL_ALIGN:
                    bg.setHorizontalAlign(getBGImageHorizontalAlignment(attributeValue, bg.getHorizontalAlign()));
                    break;
                case BG_VERTICAL_ALIGN:
                    bg.setVerticalAlign(getBGImageVerticalAlignment(attributeValue, bg.getVerticalAlign()));
                    break;
                case BG_IMAGE_REPEAT:
                    bg.setRepeatMode(getBGImageRepeatMode(attributeValue, bg.getRepeatMode()));
                    break;
                case BG_TYPE:
                    bg.setBgType(attributeValue);
                    break;
            }
        }
        return bg;
    }

    /**
     * Matching is exact and case-sensitive. Null or any other string, such as "Fit", returns the
     * fallback unchanged.
     */
    private int getBGImagePositionType(String positionType, int fallback) {
        if (positionType != null) {
            switch (positionType) {
                case "fit":
                    return 10001;
                case "fill":
                    return 10002;
                case "tile":
                    return 10003;
            }
        }
        return fallback;
    }

    private int getBGImageRepeatMode(String repeatMode, int fallback){
        if (repeatMode != null) {
            switch (repeatMode) {
                case "no-repeat":
                    return 10011;
                case "repeat":
                    return 100014;
                case "repeat-x":
                    return 10012;
                case "repeat-y":
                    return 10013;
            }
        }
        return fallback;
    }

    private int getBGImageVerticalAlignment(String verticalAlign, int fallback){
        if (verticalAlign != null) {
            switch (verticalAlign) {
                case "top":
                    return 10024;
                case "bottom":
                    return 10026;
                case "center":
                    return 10025;
            }
        }
        return fallback;
    }

    private int getBGImageHorizontalAlignment(String horizontalAlign, int fallback) {
        if (horizontalAlign != null) {
            switch (horizontalAlign) {
                case "left":
                    return 10021;
                case "right":
                    return 10023;
                case "center":
                    return 10022;
            }
        }
        return fallback;
    }

    /**
     * Builds a query string in the order the attribute map lists its attributes. Entries are
     * joined with "&", with none at the start. Values are appended exactly as given, without
     * encoding. Example: two mapped attributes a="1" and b="2", followed by a raw "x=y", give
     * "a=1&b=2&x=y".
     */
    private Object getExternalModuleObject(Node node, String componentType) {
        ZCPageExternalModule externalModule = new ZCPageExternalModule();
        externalModule.setType(componentType);
        NamedNodeMap namedNodeMap = node.getAttributes();
        StringBuilder params = new StringBuilder("");
        ZCTitle panelTitle = null;
        if (namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
            panelTitle = new ZCTitle();
            panelTitle.setTitle(namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
            externalModule.setTitleEnabled(true);
            getTitleWithAttributeParams(panelTitle, namedNodeMap);
        }
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes pageAttrObj = PageBuilderAttributes.getTagType(attributeName);
            // Cases are ordinals of PageBuilderAttributes
            switch (pageAttrObj.ordinal()) {
                // Same ordinal dependency as in getIndividualPanel. Ordinals 21 and 113 must stay
                // aligned across all three switches in this class.
                case 1:
                    externalModule.setId(attributeValue);
                    break;
                case 21:
                    externalModule.setBgColor(attributeValue);
                    break;
                case 113:
                    externalModule.setBgImage(attributeValue);
                    break;
                case 47:
                    externalModule.setLinkName(attributeValue);
                    break;
                case 48:
                    externalModule.setAppLinkName(attributeValue);
                    break;
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                    // Appended to the query string as attribute=value
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(PageBuilderAttributes.getTagType(pageAttrObj) + "=" + attributeValue);
                    break;
                case 93:
                    // Appended to the query string as given
                    if (params.length() > 0) {
                        params.append("&");
                    }
                    params.append(attributeValue);
                    break;
                // Height type is 1 only for exactly "custom"; any other value gives 0.
                case 110:
                    if ("custom".equals(attributeValue)) {
                        externalModule.setHeightType(1);
                    } else {
                        externalModule.setHeightType(0);
                    }
                    break;
                case 111:
                    // 0 is passed as the default for height.
                    externalModule.setHeight(ZMLUtil.getIntFromString(attributeValue, 0));
                    break;
                default:
                    break;
            }
        }
        externalModule.setQueryParams(params.toString());
        externalModule.setTitle(panelTitle);
        return externalModule;
    }

    /**
     * An html attribute takes priority and marks the embed as not DSP. Only when the html value is
     * still empty is the node's character data used, and that marks it as DSP. If both are empty,
     * the embed keeps an empty html value.
     */
    private Object getEmbedObject(Node node) {
        ZCPageEmbed embed = new ZCPageEmbed();
        NamedNodeMap namedNodeMap = node.getAttributes();
        ZCTitle panelTitle = null;
        if (namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
            panelTitle = new ZCTitle();
            panelTitle.setTitle(namedNodeMap.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
            embed.setTitleEnabled(true);
            getTitleWithAttributeParams(panelTitle, namedNodeMap);
        }
        for (int nodeMapPosition = 0; nodeMapPosition < namedNodeMap.getLength(); nodeMapPosition++) {
            String attributeName = namedNodeMap.item(nodeMapPosition).getNodeName();
            String attributeValue = namedNodeMap.item(nodeMapPosition).getNodeValue();
            PageBuilderAttributes pageAttrObj = PageBuilderAttributes.getTagType(attributeName);
            // Cases are ordinals of PageBuilderAttributes
            switch (pageAttrObj.ordinal()) {
                case 21:
                    embed.setBgColor(ZMLUtil.getColorFromString(attributeValue));
                    break;
                case 15:
                    embed.setWidth(attributeValue);
                    break;
                case 16:
                    embed.setHeight(attributeValue);
                    break;
                case 70:
                    // The attribute value is URL-decoded before it is stored. The character-data
                    // path below stores its text without decoding.
                    embed.setHtmlValue(ZMLUtil.getURLDecodedValue(attributeValue));
                    embed.setDSPEmbed(false);
                    break;
                default:
                    break;
            }
        }
        embed.setTitle(panelTitle);
        embed.setFontIconCSSFileUrl(fontIconCSSFileUrl);
        if (embed.getHtmlValue().isEmpty()) {
            String data = getCharacterDataFromElement(node);
            if(!data.isEmpty()) {
                embed.setHtmlValue(data);
                embed.setDSPEmbed(true);
            }
        }

        return embed;
    }

    /**
     * Only children whose tag maps to the text tag are kept, in document order. Other children,
     * including whitespace nodes, are skipped. Each text's value defaults to "" when the node
     * yields none.
     */
    private Object getRichTextObject(Node node) {
        ZCPageRichText richTxtObj = new ZCPageRichText();
        List<ZCPageText> textList = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int childPosition = 0; childPosition < childNodes.getLength(); childPosition++) {
            Node childNode = childNodes.item(childPosition);
            if (PageBuilderTags.getTagType(childNode.getNodeName()).equals(PageBuilderTags.TEXT_TAG)) {
                ZCPageText text = getTextObject(childNode);
                text.setValue(getStringValue(childNode, ""));
                textList.add(text);
            }
        }
        richTxtObj.setTextValues(textList);
        return richTxtObj;
    }

    /**
     * Produces one layout per child named exactly as the table column tag. A row with no such
     * children returns an empty list, not null.
     */
    private List<ZCPageLayout> getLayoutObjectForTableRow(Node node) {
        List<ZCPageLayout> tableRows = new ArrayList<>();
        NodeList childNodes = node.getChildNodes();
        for (int nodePosition = 0; nodePosition < childNodes.getLength(); nodePosition++) {
            Node currNode = childNodes.item(nodePosition);
            if (currNode.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.TABLE_COLUMN_TAG))) {
                tableRows.add(getLayoutObject(currNode));
            }
        }
        return tableRows;
    }


	private Object getTableObject(Node node) {
		Object object;
		ZCPageTable zcPageTable = new ZCPageTable();
		NamedNodeMap attributes = node.getAttributes();

		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)) != null) {
			// Integer.valueOf throws NumberFormatException for a non-numeric column count.
			zcPageTable.setNumberOfCols(Integer.valueOf(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)).getNodeValue()));
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_ATTRIBUTE)) != null) {
			zcPageTable.setBorder(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_WIDTH_ATTRIBUTE)) != null) {
			zcPageTable.setBorderWidth(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.BORDER_WIDTH_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_ATTRIBUTE)) != null) {
			zcPageTable.setDivider(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_WIDTH_ATTRIBUTE)) != null) {
			zcPageTable.setDividerWidth(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.DIVIDER_WIDTH_ATTRIBUTE)).getNodeValue());
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_HEADER_SCROLLABLE_ATTRIBUTE)) != null) {
			// Only the exact text "true" enables the flag. Any other value keeps the default.
			if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_HEADER_SCROLLABLE_ATTRIBUTE)).getNodeValue().equals("true")) {
				zcPageTable.setHeaderScrollable(true);
			}
		}

		NodeList elementTableArray = node.getChildNodes();
		for (int i = 0; i < elementTableArray.getLength(); i++) {
			Node e1 = elementTableArray.item(i);
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {

				case LAYOUT_TAG:
				case ITEM_TAG:

					int offset = 0;
					// A header is recognised only when the child has exactly two nodes and the
					// first is a table header. The row is then read from index 1 instead of 0.
					if(e1.getChildNodes().getLength() == 2) {
						Node tableHeaderNode = e1.getChildNodes().item(0);
						if(tableHeaderNode.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.TABLE_HEADER_TAG))) {
							offset = 1;
							List<ZCPageLayout> rowTableHeaderArray = getLayoutObjectForTableRow(tableHeaderNode);
							zcPageTable.setTableHeader(rowTableHeaderArray);
						}
					}
					Node tableRowNode = e1.getChildNodes().item(offset);
					// If no table row tag is found at the computed index, the previously set row
					// layout is left unchanged.
					if(tableRowNode.getNodeName().equals(PageBuilderTags.getTagType(PageBuilderTags.TABLE_ROW_TAG))) {
						List<ZCPageLayout> rowTableArray = getLayoutObjectForTableRow(tableRowNode);
						zcPageTable.setTableRow(rowTableArray);
					}
					break;
				case DATA_TAG:
					zcPageTable.setData(getDataForListView(e1));
					break;
			}
		}
		object = zcPageTable;

		return object;
	}

	private Object getTabViewObject(Node text) {
		ZCPageTabView zcPageTabView = new ZCPageTabView();
		NamedNodeMap attributes = text.getAttributes();
		ZCTitle zcTitle = null;

		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
			zcTitle = new ZCTitle();
			zcTitle.setTitle(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
			zcPageTabView.setTitleEnabled(true);
			// The title text is set first, then the remaining title styling is read from the same
			// attributes.
			getTitleWithAttributeParams(zcTitle, attributes);
		}

		ArrayList<List<ZCPageRow>> tabLayouts = new ArrayList<>();
		ArrayList<String> tabNames = new ArrayList<>();
		NodeList elementArray = text.getChildNodes();
		for (int j = 0; j < elementArray.getLength(); j++) {
			Node e1 = elementArray.item(j);
			List<ZCPageRow> rowLayoutArray = null;
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
				case LAYOUT_TAG:
				case ITEM_TAG:
					rowLayoutArray = getRowsForThePage(e1);
					// The default name numbers tabs by child position, counting non-layout
					// children too. A layout that is the third child is named "Tab 3" even if it
					// is the first tab.
					String tabName = "Tab " + (j + 1);
					NamedNodeMap tabAttributes = e1.getAttributes();
					if (tabAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TAB_TEXT_ATTRIBUTE)) != null) {
						tabName = tabAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TAB_TEXT_ATTRIBUTE)).getNodeValue();
					}
					tabLayouts.add(rowLayoutArray);
					tabNames.add(tabName);
					break;
			}
		}
		zcPageTabView.setTitle(zcTitle);
		zcPageTabView.setTabLayouts(tabLayouts);
		zcPageTabView.setTabNames(tabNames);

		return zcPageTabView;
	}

	private Object getIndividualList(Node node) {

		String listRowLayout = "";
		ZCPageList zcPageList = new ZCPageList();
		NamedNodeMap attributes = node.getAttributes();
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_CARD)) != null) {
			if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_CARD)).getNodeValue().equals("true")) {
				zcPageList.setCard(true);
			}
		}
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)) != null) {
			zcPageList.setNumberOfCols(Integer.valueOf(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.NUM_OF_COLUMNS)).getNodeValue()));
		}
		NodeList elementArray = node.getChildNodes();
		for (int k = 0; k < elementArray.getLength(); k++) {
			Node e1 = elementArray.item(k);
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
				case LAYOUT_TAG:
				case ITEM_TAG:

					ZCPageLayout zcPageListRowLayout = getLayoutObject(e1);
					// Both the parsed layout and its string form are kept. A later layout or item
					// child replaces both.
					listRowLayout = getString(e1);
					zcPageList.setLayoutString(listRowLayout);
					zcPageList.setListRowLayout(zcPageListRowLayout);
					break;
				case DATA_TAG:

					zcPageList.setData(getDataForListView(e1));
					break;

				// Inside menus only the footer menu is read. Other menu tags are ignored.
				case MENUS_TAG:
					NodeList elementMenuArray = e1.getChildNodes();
					for (int j = 0; j < elementMenuArray.getLength(); j++) {
						Node e2 = elementMenuArray.item(j);
						PageBuilderTags tagType2 = PageBuilderTags.getTagType(e2.getNodeName());
						switch (tagType2) {
							case FOOTER_MENU_TAG:
								zcPageList.setListfooterActions(getActionsList(e2));
								break;
						}
					}
					break;
				case ACTION_TAG:
					NodeList elementActionArray = e1.getChildNodes();
					for (int j = 0; j < elementActionArray.getLength(); j++) {
						Node e2 = elementActionArray.item(j);
						PageBuilderTags tagType2 = PageBuilderTags.getTagType(e2.getNodeName());
						switch (tagType2) {
							case ON_TAP:
								zcPageList.setOnTapActions(getActionsList(e2));
								break;
							case ON_LONG_PRESS:
								zcPageList.setOnLongPressActions(getActionsList(e2));
								break;
							case ON_LEFT_SWIPE:
								zcPageList.setOnLeftSwipeActions(getActionsList(e2));
								break;
							case ON_RIGHT_SWIPE:
								zcPageList.setOnRightSwipeActions(getActionsList(e2));
								break;
						}
					}
					break;
			}
		}

		return zcPageList;
	}

	/**
	 * Builds one layout from the child tags. Tags without a case produce no component and are
	 * dropped rather than stored as null.
	 */
	public ZCPageLayout getLayoutObject(Node e) {
		NodeList elementArray = e.getChildNodes();
		ZCPageLayout zcPageLayout = new ZCPageLayout();
		List<ZCPageComponent> pageComponents = new ArrayList<>();
		for (int k = 0; k < elementArray.getLength(); k++) {
			Node e1 = elementArray.item(k);
			ZCPageComponent pageComponent = null;
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
                case TEXT_TAG:
                    pageComponent = getTextObject(e1);
                    break;
                case IMAGE_TAG:
                    pageComponent = getImageObject(e1);
                    break;
                case LAYOUT_GROUP_TAG:
                    pageComponent = getGroupOfLayout(e1);
                    break;
                case ROW_TAG:
                case PANEL_ROW_TAG:
                    pageComponent = getIndividualRow(e1);
                    break;
                case COLUMN_TAG:
                case PANEL_COLUMN_TAG:
                    pageComponent = getIndividualColumn(e1);
                    break;
                case LINE_TAG:
                    pageComponent = getLineObject(e1);
                    break;
                case BUTTON_TAG:
                    pageComponent = getButtonObject(e1);
                    break;
                case PROGRESS_TAG:
                    pageComponent = getProgressObject(e1);
                    break;
                case SPACER_TAG:
                    pageComponent = getSpacerObject(e1);
                    break;
            }
            if(pageComponent != null) {
                pageComponents.add(pageComponent);
            }
		}
		zcPageLayout.setPageComponents(pageComponents);
		return zcPageLayout;
	}

	/**
	 * Groups accept only text, image and nested group children. Nesting recurses with no depth
	 * limit.
	 */
	private ZCPageGroup getGroupOfLayout(Node e) {
		NodeList elementArray = e.getChildNodes();
		ZCPageGroup zcPageGroup = new ZCPageGroup(3);
		getComponentWithProperties(zcPageGroup, e);
		List<ZCPageComponent> pageComponents = new ArrayList<>();
		for (int k = 0; k < elementArray.getLength(); k++) {
			Node e1 = elementArray.item(k);
			ZCPageComponent pageComponent = null;
			PageBuilderTags tagType = PageBuilderTags.getTagType(e1.getNodeName());
			switch (tagType) {
                case TEXT_TAG:
                    pageComponent = getTextObject(e1);
                    break;
                case IMAGE_TAG:
                    pageComponent = getImageObject(e1);
                    break;
                case LAYOUT_GROUP_TAG:
                    pageComponent = getGroupOfLayout(e1);
                    break;
            }
			if(pageComponent != null) {
				pageComponents.add(pageComponent);
			}
		}
		zcPageGroup.setPageComponents(pageComponents);
		return zcPageGroup;
	}

	private ZCPageSpacer getSpacerObject(Node e) {
		ZCPageSpacer zcPageSpacer = new ZCPageSpacer(10);
		getComponentWithProperties(zcPageSpacer, e);
		return zcPageSpacer;
	}

	private ZCPageProgress getProgressObject(Node e) {
		ZCPageProgress zcPageProgress = new ZCPageProgress(9);
		getComponentWithProperties(zcPageProgress, e);
		return zcPageProgress;
	}

	protected ZCPageImage getImageObject(Node text) {
		ZCPageImage zcPageImage = new ZCPageImage(2);
		getComponentWithProperties(zcPageImage, text);
		return zcPageImage;
	}

	private ZCPageGraph getGraphObject(Node text) {
		ZCPageGraph zcPageGraph = new ZCPageGraph();
		// Common properties are applied before title, typed attributes and chart data, so those
		// later steps win where they overlap.
		getComponentWithProperties(zcPageGraph, text);
		NamedNodeMap attributes = text.getAttributes();
		ZCTitle zcTitle = null;
		if (attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)) != null) {
			zcTitle = new ZCTitle();
			zcTitle.setTitle(attributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TITLE_ATTRIBUTE)).getNodeValue());
			zcPageGraph.setTitleEnabled(true);
			getTitleWithAttributeParams(zcTitle, attributes);
		}
		for (int k = 0; k < attributes.getLength(); k++) {
			String key = attributes.item(k).getNodeName();
			String attrValue = attributes.item(k).getNodeValue();
			PageBuilderAttributes tagType = PageBuilderAttributes.getTagType(key);
			// Attributes are matched by their position in PageBuilderAttributes
			switch (tagType.ordinal()) {
                case 21:
                    zcPageGraph.setBgColor(attrValue);
                    break;
                case 95:
                    zcPageGraph.setXAxisTitle(attrValue);
                    break;
                case 96:
                    zcPageGraph.setYAxisTitle(attrValue);
                    break;
                case 97:
                    // Non-numeric stack counts fall back to 1. The value is overwritten later by
                    // the stackGroup count from the chart JSON.
                    zcPageGraph.setStackedGroupCount(ZMLUtil.getIntFromString(attrValue, 1));
                    break;
                case 78:
                    zcPageGraph.setLegendPosition(attrValue);
                    break;
            }
		}
		zcPageGraph.setTitle(zcTitle);
		parseChartJsonData(text, zcPageGraph);
		return zcPageGraph;
	}

	/**
	 * Parses the chart body text as JSON. Any JSONException outside the per-cell read aborts the
	 * whole parse, so none of the setters at the end run and the graph keeps its earlier values.
	 */
	private void parseChartJsonData(Node text, ZCPageGraph zcPageGraph) {
		String chartData = getCharacterDataFromElement(text);
		List<Integer> colorsArray = new ArrayList<>();
		List<ChartSeries> chartSeriesArray = new ArrayList<>();
		try {
			boolean isArgsGraphType = ZMLUtil.isStackedChart(zcPageGraph);
			JSONObject chartJsonData = new JSONObject(chartData);
			// Clamped to at least 1, because it is used as a divisor when slicing plotdata into
			// stack groups.
			int stackedGroupCount = Math.max(1, chartJsonData.has("stackGroup") ? chartJsonData.getInt("stackGroup") : 1);
			if (chartJsonData.has("themeColors")) {
				JSONArray plotJsonArray = chartJsonData.getJSONArray("themeColors");
				Random random = new Random();
				for (int j = 0; j < plotJsonArray.length(); j++) {
					Integer colorVal;
					String colorValue = plotJsonArray.getString(j);
					// Theme colors given as the text "null" or as empty get a random color, so the
					// color list stays aligned with its index.
					if (colorValue.equals("null") || colorValue.isEmpty()) {
						colorVal = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
					} else {
						colorVal = getColorValueToSet(colorValue);
					}
					colorsArray.add(colorVal);
				}
			}
			// Falls back to 20 random colors when no theme colors were given. This keeps
			// colorsArray non-empty for the modulo below.
			if (colorsArray.size() == 0) {
				Random random = new Random();
				for (int k = 0; k < 20; k++) {
					colorsArray.add(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
				}
			}
			if (chartJsonData.has("seriesName")) {
				JSONArray seriesJsonArray = chartJsonData.getJSONArray("seriesName");
				for (int j = 0; j < seriesJsonArray.length(); j++) {
					Object object = seriesJsonArray.get(j);
					String seriesName = "";
					String seriesCompareData = "";
					// An object entry carries the display name under key "0" and the compare value
					// under key "1". A plain string serves as both. Any other type is skipped.
					if (object instanceof JSONObject) {
						JSONObject jsonObject = seriesJsonArray.getJSONObject(j);
						seriesName = jsonObject.has("0") ? jsonObject.getString("0") : "";
						seriesCompareData = jsonObject.has("1") ? jsonObject.getString("1") : "";
					} else if (object instanceof String) {
						seriesName = (String) object;
						seriesCompareData = seriesName;
					} else {
						continue;
					}
					// Colors cycle by position in seriesName. With 3 colors, the fourth entry (j =
					// 3) reuses color 0. Skipped entries still advance j.
					chartSeriesArray.add(new ChartSeries(seriesName, seriesCompareData, colorsArray.get(j % colorsArray.size())));
				}
			}
			List<ChartDataSet> chartDataSets = null;
			List<ChartColumnData> chartColumnDataArray = null;
			int dataColumnGroupCount = 0;
			// The stacked path needs at least one series plus both plotdata and compareData. A
			// stacked graph without them leaves data sets null and the column group count 0.
			if (isArgsGraphType && chartSeriesArray.size() > 0 && chartJsonData.has("plotdata") && chartJsonData.has("compareData")) {
				chartDataSets = new ArrayList<>();
				JSONArray plotJsonObjects = chartJsonData.getJSONArray("plotdata");
				JSONArray compareDataObjects = chartJsonData.getJSONArray("compareData");
				int groupChartItemsCount = plotJsonObjects.length();
				int counter = -1;
				boolean multiRow = "Stacked Area".equals(zcPageGraph.getGraphType()) || "Stacked Web".equals(zcPageGraph.getGraphType());
				List<Float> dataValuesArray = new ArrayList<>();
				List<ChartSeries> seriesArray = new ArrayList<>();
				for (int seriesIndex = 0; seriesIndex < stackedGroupCount; seriesIndex++) {
					List<ChartColumnData> groupChartColumnDataArray = new ArrayList<>();
					List<Integer> columnColorsArray = new ArrayList<>();
					List<ChartSeries> groupSeriesArray = new ArrayList<>();
					int maxStackValuesSize = 1;
					// counter holds the highest series index matched so far. Each group starts
					// matching at the series after it, so series are consumed in order across
					// groups and never reused by a later group.
					int startCounter = counter + 1;
					// Each stack group reads a contiguous slice of plotdata of
					// groupChartItemsCount/stackedGroupCount rows. With 7 rows and 2 groups, group
					// 0 reads rows 0-2 and group 1 reads rows 3-5.
					int startIteration = groupChartItemsCount/stackedGroupCount * seriesIndex;
					// Starts at 1, so a group with no matched values still reports a size of 1.
					int size = 1;
					for(int k = startIteration; k < startIteration + (groupChartItemsCount/stackedGroupCount) && k < plotJsonObjects.length(); k++) {
						JSONArray plotJsonArray = plotJsonObjects.getJSONArray(k);
						String name = getStringFromJsonArray(plotJsonArray, 0, "");
						//This is to avoid "null" string conversion from null values
						if("null".equals(name)) {
							name = "-";
						}
						JSONArray compareDataJsonArray = compareDataObjects.getJSONArray(k);
						int csCounter = startCounter;
						int stackValuesSize = 0;
						for (int i = csCounter; i < chartSeriesArray.size(); i++) {
							ChartSeries chartSeries = chartSeriesArray.get(i);
							boolean dataAdded = false;
							String compareDataString;
							// Starts at 1 because cell 0 of each compareData row lines up with the
							// label in cell 0 of the matching plotdata row.
							for (int j = 1; j < compareDataJsonArray.length(); j++) {
								compareDataString = null;
								// A failed read of one compare cell leaves it null and skips only
								// that cell, not the whole chart.
								try {
									compareDataString = compareDataJsonArray.getString(j);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// A series matches a column when the compare strings are equal or
								// equal as floats. The plotdata value at the same index j becomes
								// that series' value in this row.
								if (compareDataString != null && (compareDataString.equals(chartSeries.getSeriesCompareValue()) || isCompareDataAndSeriesDataEqualsAsFloat(compareDataString, chartSeries.getSeriesCompareValue()))) {
									stackValuesSize++;
									dataValuesArray.add(getFloatFromJsonArray(plotJsonArray, j, 0));
									seriesArray.add(chartSeries);
									columnColorsArray.add(chartSeries.getSeriesColor());
									if (!groupSeriesArray.contains(chartSeries)) {
										groupSeriesArray.add(chartSeries);
									}
									counter = Math.max(counter, i);
									dataAdded = true;
									break;
								}
							}
							// Stops scanning series once every value column of this row has been
							// matched. The row's value count also feeds the group's maximum stack
							// size and the data set size.
							if (stackValuesSize >= compareDataJsonArray.length() - 1) {
								maxStackValuesSize = Math.max(maxStackValuesSize, stackValuesSize);
								size = Math.max(size, dataValuesArray.size());
								break;
							}
							// Stacked Area and Stacked Web keep one slot per series, so a series
							// with no match in this row gets a 0 value and a null series.
							if(multiRow && !dataAdded) {
								dataValuesArray.add(0f);
								seriesArray.add(null);
							}
						}
						groupChartColumnDataArray.add(new ChartColumnData(name, ZMLUtil.getFloatArrayFromList(dataValuesArray), getSeriesArrayFromList(seriesArray, 0, seriesArray.size() - 1)));
						// The two buffers are shared across rows and emptied here, so each
						// ChartColumnData is built only from its own row.
						dataValuesArray.clear();
						seriesArray.clear();
					}
					ChartDataSet chartDataSet = new ChartDataSet(groupChartColumnDataArray, columnColorsArray, groupSeriesArray, size);
					chartDataSet.setStackValuesSize(maxStackValuesSize);
					chartDataSets.add(chartDataSet);
				}
				dataColumnGroupCount = stackedGroupCount;
			} else if (!isArgsGraphType && chartJsonData.has("plotdata")) {
				JSONArray plotJsonObjects = chartJsonData.getJSONArray("plotdata");
				chartColumnDataArray = new ArrayList<>();
				for (int k = 0; k < plotJsonObjects.length(); k++) {
					JSONArray plotJsonArray = plotJsonObjects.getJSONArray(k);
					float[] columnValues = new float[plotJsonArray.length() - 1];
					String name = "";
					// The column group count is the value count of the widest row. Cell 0 is the
					// row label, so it is not counted.
					dataColumnGroupCount = Math.max(plotJsonArray.length() - 1, dataColumnGroupCount);
					for (int j = 0; j < plotJsonArray.length(); j++) {
						if (j == 0) {
							name = getStringFromJsonArray(plotJsonArray, j, "");
							if("null".equals(name)) {
								name = "-";
							}
						} else {
							columnValues[j - 1] = getFloatFromJsonArray(plotJsonArray, j, 0f);
						}
					}
					chartColumnDataArray.add(new ChartColumnData(name, columnValues, getSeriesArrayFromList(chartSeriesArray, 0, plotJsonArray.length() - 2)));
				}
			}
			zcPageGraph.setStackedGroupCount(stackedGroupCount);
			zcPageGraph.setDataSets(chartDataSets);
			zcPageGraph.setDataColumnGroupCount(dataColumnGroupCount);
			zcPageGraph.setDataColors(colorsArray);
			zcPageGraph.setColumnDataList(chartColumnDataArray);
			zcPageGraph.setSeriesList(chartSeriesArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Compares the two strings as floats, so "1" and "1.0" count as equal. If either string fails
     * to parse, the NumberFormatException is caught and the result is false. "NaN" never matches,
     * even itself, because float NaN is never == to anything.
     */
    private boolean isCompareDataAndSeriesDataEqualsAsFloat(String dataValue,String seriesData){
        boolean isValid = false;
        try{
            float dataFloat = Float.parseFloat(dataValue);
            float seriesDataFloat = Float.parseFloat(seriesData);
            if(dataFloat == seriesDataFloat){
                isValid = true;
            }
        }catch(NumberFormatException exception){
            isValid = false;
        }
        return  isValid;
    }

    //To populate the series array based on index
    private ChartSeries[] getSeriesArrayFromList(List<ChartSeries> chartSeriesList, int fromIndex, int toIndex) {
        if(chartSeriesList == null)
            return null;
        // The array always has toIndex - fromIndex + 1 slots, one for each requested position, so
        // toIndex must be at least fromIndex - 1. For example, fromIndex 2 and toIndex 4 on a list
        // of size 3 gives [list[2], null, null].
        ChartSeries[] chartSeriesArray = new ChartSeries[toIndex-fromIndex+1];
        int index = 0;
        for(int i = fromIndex; i <= toIndex ; i++) {
            // Positions outside the list stay as null entries rather than being dropped. This
            // keeps each slot lined up with its requested position.
            if(i < 0 || i >= chartSeriesList.size()) {
                chartSeriesArray[index++] = null;
                continue;
            }
            ChartSeries series = chartSeriesList.get(i);
            chartSeriesArray[index++] = series;
        }
        return  chartSeriesArray;
    }

    /**
     * The fallback is returned when the array is null, the index is not below its length, or
     * getString throws a JSONException.
     */
    public static String getStringFromJsonArray(JSONArray jsonArray, int index, String returnStringValueOnFailure) {
        if(jsonArray != null && index < jsonArray.length()) {
            try {
                return jsonArray.getString(index);
            }catch(JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return returnStringValueOnFailure;
    }

    public static float getFloatFromJsonArray(JSONArray jsonArray, int index, float defaultValue) {
        if(jsonArray != null && index < jsonArray.length()) {
            try {
                // The element is read as a string and then parsed. For example, "12.5" gives
                // 12.5f, while "abc" hits the NumberFormatException and gives defaultValue.
                return Float.valueOf(jsonArray.getString(index));
            }catch(JSONException | NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Text, CDATA and comment nodes are all CharacterData in the DOM. The first such child with
     * non-whitespace content is returned untrimmed. When no child qualifies, the result is "".
     */
    public static String getCharacterDataFromElement(Node e) {
        NodeList childNodes = e.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++){
            if(childNodes.item(i) instanceof CharacterData) {
                CharacterData child = (CharacterData) childNodes.item(i);
                String data = child.getData();
                if(data != null && data.trim().length() > 0) {
                    return child.getData();
                }
            }
        }
        return "";
    }

    protected ZCPageComponent getComponentWithProperties(ZCPageComponent nodeComponent, Node node){

        NamedNodeMap nodeAttributes = node.getAttributes();
        // The ID is handled before the attribute loop. The action built for a "63" attribute
        // copies getComponentID(), so it needs the ID already set whatever the attribute order.
        if(nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.ID_ATTRIBUTE)) != null) {
            nodeComponent.setComponentID(nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.ID_ATTRIBUTE)).getNodeValue());
            Node externalDataNode = nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IS_EXTERNAL_DATA));
            // Only a component with an ID and an external-data attribute that parses as true is
            // registered. externalDataComps must be non-null before this method runs.
            if(externalDataNode != null && Boolean.parseBoolean(externalDataNode.getNodeValue())) {
                nodeComponent.setIsExternalDataType(true);
                Node externalDataType = nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.TYPE_ATTRIBUTE));
                if(externalDataType != null) {
                    nodeComponent.setExternalDataType(externalDataType.getNodeValue());
                }
                // The component is added once per call. Calling this twice on the same component
                // adds it twice.
                externalDataComps.add(nodeComponent);
            }

        }
        // Every attribute is dispatched by the ordinal of its PageBuilderAttributes constant.
        // Reordering or inserting constants in that enum changes which setter each case number
        // reaches. Where several attributes call the same setter (22, 30 and 113 all reach
        // setFieldValues), the one processed last wins.
        for(int j=0; j<nodeAttributes.getLength();j++){
            String attributeKey = nodeAttributes.item(j).getNodeName();
            String attributeValue = nodeAttributes.item(j).getNodeValue();
            // cases are PageBuilderAttributes ordinals
            switch(PageBuilderAttributes.getTagType(attributeKey).ordinal()){
                case 15:
                    nodeComponent.setWidth(attributeValue);
                    break;
                case 16:
                    nodeComponent.setHeight(attributeValue);
                    break;
                case 5:
                    nodeComponent.setMarginTop(getDPValue(attributeValue));
                    break;
                case 7:
                    nodeComponent.setMarginRight(getDPValue(attributeValue));
                    break;
                case 6:
                    nodeComponent.setMarginLeft(getDPValue(attributeValue));
                    break;
                case 8:
                    nodeComponent.setMarginBelow(getDPValue(attributeValue));
                    break;
                case 10:
                    nodeComponent.setRightOf(attributeValue);
                    break;
                case 9:
                    nodeComponent.setLeftOf(attributeValue);
                    break;
                case 11:
                    nodeComponent.setBelow(attributeValue);
                    break;
                case 12:
                    nodeComponent.setAbove(attributeValue);
                    break;
                case 24:
                    // An empty alignment is ignored, so the component keeps whatever alignment it
                    // already had.
                    if(!attributeValue.equals("")) {
                        nodeComponent.setHAlignment(attributeValue);
                    }
                    break;
                case 23:
                    if(!attributeValue.equals("")){
                        nodeComponent.setVAlignment(attributeValue);
                    }
                    break;
                case 25:
                    nodeComponent.setMinHeight(attributeValue);
                    break;
                case 26:
                    nodeComponent.setPaddingLeft(getDPValue(attributeValue));
                    break;
                case 27:
                    nodeComponent.setPaddingRight(getDPValue(attributeValue));
                    break;
                case 28:
                    nodeComponent.setPaddingTop(getDPValue(attributeValue));
                    break;
                case 29:
                    nodeComponent.setPaddingBottom(getDPValue(attributeValue));
                    break;
                case 21:
                    nodeComponent.setBgColor(attributeValue);
                    break;
                case 20:
                    nodeComponent.setCornerRadius(attributeValue);
                    break;
                case 22:
                    nodeComponent.setFieldValues(attributeValue);
                    break;
                case 14:
                    // The size attribute is routed by component type. Types not listed here ignore
                    // it.
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).setTxtSize(attributeValue);
                    } else if(nodeComponent instanceof ZCPageImage){
                        ((ZCPageImage) nodeComponent).setImageSize(attributeValue);
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).setBtnTxtSize(attributeValue);
                    } else if(nodeComponent instanceof ZCPageLine) {
                        ((ZCPageLine) nodeComponent).setLineSize(attributeValue);
                    }
                    break;
                case 13:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).setTxtColor(attributeValue);
                    } else if(nodeComponent instanceof ZCPageImage){
                        ((ZCPageImage) nodeComponent).setTxtColor(attributeValue);
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).setBtnTxtColor(attributeValue);
                    } else if(nodeComponent instanceof ZCPageLine) {
                        ((ZCPageLine) nodeComponent).setLineColor(attributeValue);
                    }
                    break;
                case 30:
                    nodeComponent.setFieldValues(attributeValue);
                    // Field values are recorded from the raw value before any URL decoding.
                    if(nodeComponent instanceof  ZCPageText) {
                        ((ZCPageText) nodeComponent).setValue(attributeValue);
                    } else if(nodeComponent instanceof ZCPageImage) {
                        // Image values are URL-decoded before use. The image type is read straight
                        // from this node's attributes, so the result does not depend on whether
                        // the type attribute comes before or after the value.
                        attributeValue = ZMLUtil.getURLDecodedValue(attributeValue);
                        ((ZCPageImage) nodeComponent).setValue(attributeValue);
                        String type = "";
                        if(nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IMAGE_TYPE_ATTRIBUTE)) != null) {
                             type = nodeAttributes.getNamedItem(PageBuilderAttributes.getTagType(PageBuilderAttributes.IMAGE_TYPE_ATTRIBUTE)).getNodeValue();
                        }
                        // "computer" images are replaced by the download URL from
                        // pageBuilderHelper, which must be set along with fragment. "weburl" keeps
                        // the decoded value. Any other or absent type also leaves the decoded
                        // value set above.
                        if(type.equals("computer")){
                            String imageURL = pageBuilderHelper.getImageDownloadURLForPage(attributeValue,fragment);
                            ((ZCPageImage) nodeComponent).setValue(imageURL);

                        } else if(type.equals("weburl")){
                            ((ZCPageImage) nodeComponent).setValue(attributeValue);
                        }
                    }
                    break;
                case 19:
                    ((ZCPageText) nodeComponent).setTxtAlignment(attributeValue);
                    break;
                case 32:
                    // Only the exact string "true" turns italics on. Any other value leaves the
                    // style unchanged and never clears it.
                    if(attributeValue.equals("true")){
                        if(nodeComponent instanceof ZCPageText) {
                            ((ZCPageText) nodeComponent).getTextStyle().setItalic(true);
                        } else if(nodeComponent instanceof ZCPageButton) {
                            ((ZCPageButton) nodeComponent).getTextStyle().setItalic(true);
                        }
                    }
                    break;
                case 31:
                    if(attributeValue.equals("true")){
                        if(nodeComponent instanceof ZCPageText) {
                            ((ZCPageText) nodeComponent).getTextStyle().setBold(true);
                        } else if(nodeComponent instanceof ZCPageButton) {
                            ((ZCPageButton) nodeComponent).getTextStyle().setBold(true);
                        }
                    }
                    break;
                case 107:
                    // Boolean.parseBoolean ignores case and treats anything but "true" as false,
                    // so unlike bold and italics this attribute can switch underline off.
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).getTextStyle().setUnderlineEnabled(Boolean.parseBoolean(attributeValue));
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).getTextStyle().setUnderlineEnabled(Boolean.parseBoolean(attributeValue));
                    }
                    break;
                case 59:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).setNumOfLines(attributeValue);
                    }
                    break;
                case 46:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).getTextStyle().setFontName(getFontNameFromResponseValue(attributeValue));
                    } else if(nodeComponent instanceof  ZCPageButton) {
                        ((ZCPageButton) nodeComponent).getTextStyle().setFontName(getFontNameFromResponseValue(attributeValue));
                    }
                    break;
                case 106:
                    if(nodeComponent instanceof ZCPageText) {
                        ((ZCPageText) nodeComponent).getTextStyle().setUppercase(Boolean.parseBoolean(attributeValue));
                    } else if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).getTextStyle().setUppercase(Boolean.parseBoolean(attributeValue));
                    }
                    break;
                case 62:
                    if(nodeComponent instanceof ZCPageButton){
                        ((ZCPageButton) nodeComponent).setBtnType(attributeValue);
                    }
                    break;
                case 60:
                    if(nodeComponent instanceof ZCPageButton) {
                        ((ZCPageButton) nodeComponent).setBtnTxt(attributeValue);
                    }
                    break;
                case 63:
                    // An empty value or "none" attaches no action. Otherwise every attribute on
                    // the node is scanned again to collect the action's parameters.
                    if(!attributeValue.isEmpty() && !attributeValue.equals("none")) {
                        ZCPageAction action = getActionForComponent(nodeAttributes,attributeValue);
                        action.setAssociatedCompoenentID(nodeComponent.getComponentID());
                        nodeComponent.setPageAction(action);
                    }
                    break;
                case 73:
                    if(nodeComponent instanceof  ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setMaxProgress(attributeValue);
                    }
                    break;
                case 74:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setCurrentProgress(attributeValue);
                    }
                    break;
                case 75:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setOuterColor(attributeValue);
                    }
                    break;
                case 76:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setInnerColor(attributeValue);
                    }
                    break;
                case 72:
                    if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setBarHeight(attributeValue);
                    }
                    break;
                case 33:
                    if(nodeComponent instanceof ZCPageGraph) {
                        ((ZCPageGraph) nodeComponent).setGraphType(attributeValue);
                    } else if(nodeComponent instanceof ZCPageProgress) {
                        ((ZCPageProgress) nodeComponent).setBarType(attributeValue);
                    } else if(nodeComponent instanceof ZCPageLine) {
                        ((ZCPageLine) nodeComponent).setType(attributeValue);
                    }
                    break;
                case 34:
                    ((ZCPageImage) nodeComponent).setImageType(attributeValue);
                    break;
                case 35:
                    nodeComponent.setPadding(getDPValue(attributeValue));
                    break;
                case 36:
                    nodeComponent.setMargin(getDPValue(attributeValue));
                    break;
                case 37:
                    if(nodeComponent instanceof ZCPageImage) {
                        ((ZCPageImage) nodeComponent).setFontAwesome(Boolean.parseBoolean(attributeValue));
                    }
                    break;
                case 113:
                    // Field values are only recorded when the value holds a "${" placeholder. The
                    // URL-decoded image value is stored for every component type, not only
                    // columns.
                    if(attributeValue.contains("${")) {
                        nodeComponent.setFieldValues(attributeValue);
                    }
                    if(nodeComponent instanceof ZCPageColumn){
                        ((ZCPageColumn) nodeComponent).setBackgroundImage(getBackgroundImage(nodeAttributes,attributeValue));
                    }
                    nodeComponent.setBgImageValue(ZMLUtil.getURLDecodedValue(attributeValue));
                    break;
                case 53:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderTopColor(attributeValue);
                    }
                    break;
                case 52:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderRightColor(attributeValue);
                    }
                    break;
                case 51:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderLeftColor(attributeValue);
                    }
                    break;
                case 54:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderBottomColor(attributeValue);
                    }
                    break;
                case 55:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderColor(attributeValue);
                    }
                    break;
                case 56:
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setBorderWidth(attributeValue);
                    }
                    break;
                case 100: {
                    nodeComponent.setErrorOccurred(Boolean.parseBoolean(attributeValue));
                    break;
                }

                case 101:{
                    nodeComponent.setErrorMsg(attributeValue);
                    break;
                }
                case 40: {
                    // Only the exact string "true" marks the image solid. Other values leave it
                    // unchanged.
                    if(nodeComponent instanceof ZCPageImage && attributeValue.equals("true")) {
                        ((ZCPageImage) nodeComponent).setSolid(true);
                    }
                    break;
                }
                case 119:
                    // Color.TRANSPARENT is passed as the fallback color for the overlay.
                    if(nodeComponent instanceof ZCPageColumn) {
                        ((ZCPageColumn) nodeComponent).setOverlayColor(ZMLUtil.getColorFromString(attributeValue, Color.TRANSPARENT));
                    }
                    break;
            }
        }
        return nodeComponent;
    }

    protected ZCPageAction getActionForComponent(NamedNodeMap nodeAttributes,String actionTypeString){
        // compType is first preset from the action type alone. Attributes 65, 66 and 67 overwrite
        // it when present. Action types other than form, report and page start with no compType.
        PageActionType actionType = PageActionType.getActionType(actionTypeString);
        ZCPageAction action = new ZCPageAction(actionType);
        HashMap<String,String> actionParams = new HashMap<>();

        if(actionType.equals(PageActionType.OPEN_FORM)) {
            actionParams.put("compType", "form");
        } else if(actionType.equals(PageActionType.OPEN_REPORT)) {
            actionParams.put("compType","report");
        } else if(actionType.equals(PageActionType.OPEN_PAGE)) {
            actionParams.put("compType","page");
        }

        // Several attributes write "linkName" (47, 65, 66, 67, 68). When more than one is present,
        // the one processed last decides the value.
        for(int j=0; j<nodeAttributes.getLength();j++){
            String attributeKey = nodeAttributes.item(j).getNodeName();
            String attributeValue = nodeAttributes.item(j).getNodeValue();
            // cases are PageBuilderAttributes ordinals
            switch(PageBuilderAttributes.getTagType(attributeKey).ordinal()){
                case 65:
                    actionParams.put("compType","form");
                    actionParams.put("linkName", attributeValue);
                    break;
                case 66:
                    actionParams.put("compType","report");
                    actionParams.put("linkName", attributeValue);
                    break;
                case 67:
                    actionParams.put("compType","page");
                    actionParams.put("linkName", attributeValue);
                    break;
                case 70:
                    actionParams.put("link", attributeValue);
                    break;
                case 48:
                    actionParams.put("appLinkName", attributeValue);
                    break;
                case 47:
                    actionParams.put("linkName", attributeValue);
                    break;
                case 68:
                    actionParams.put("linkName", attributeValue);
                    break;
                case 49:
                    actionParams.put("target", attributeValue);
                    break;
                case 69:
                    actionParams.put("fn", attributeValue);
                    break;
                case 64:
                    // Attributes 64 and 102 are stored under their own attribute names rather than
                    // a fixed key.
                    actionParams.put(attributeKey,attributeValue);
                    break;
                case 102:
                    actionParams.put(attributeKey,attributeValue);
                    break;
                case 103:
                    action.setContentString(attributeValue);
                    break;
                case 105:
                    action.setStaticParamsForCustomFunction(attributeValue);
                    break;
            }
        }
        action.setParamsMap(actionParams);
        return action;
    }

    protected ZCPageText getTextObject(Node textNode) {
        ZCPageText textObj = new ZCPageText(1);
        // Shared properties are applied to the text object first. Only then are its prefix and
        // suffix child elements read.
        getComponentWithProperties(textObj, textNode);
        ZCPageText txtObj = (ZCPageText) textObj;

        NodeList nodeList = textNode.getChildNodes();
        PageBuilderTags tagType;
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node nNode = nodeList.item(i);
            NamedNodeMap nodeAttributes = nNode.getAttributes();
            // Only prefix and suffix children are examined. Any other child node is skipped
            // without its attributes being read.
            tagType =  PageBuilderTags.getTagType(nNode.getNodeName());
            switch(tagType){
                case PREFIX_TEXT_TAG:
                    for(int j=0; j<nodeAttributes.getLength();j++){
                        String attributeKey = nodeAttributes.item(j).getNodeName();
                        String attributeValue = nodeAttributes.item(j).getNodeValue();
                        PageBuilderAttributes attr = PageBuilderAttributes.getTagType(attributeKey);

                        switch(attr){
                            case VALUE_ATTRIBUTE:
                                txtObj.setPrefixValue(attributeValue);
                                break;
                            case SIZE_ATTRIBUTE:
                                txtObj.setPrefixSize(attributeValue);
                                break;
                            case FG_COLOR_ATTRIBUTE:
                                txtObj.setPrefixColor(attributeValue);
                                break;
                            case ITALICS_ATTRIBUTE:
                                // As on the main text, prefix italics and bold turn on only for
                                // the exact string "true" and are never cleared.
                                if(attributeValue.equals("true")){
                                    txtObj.getPrefixTextStyle().setItalic(true);
                                }
                                break;
                            case BOLD_ATTRIBUTE:
                                if(attributeValue.equals("true")){
                                    txtObj.getPrefixTextStyle().setBold(true);
                                }
                                break;
                        }
                    }
                    break;
                case SUFFIX_TEXT_TAG:
                    for(int j1=0; j1<nodeAttributes.getLength();j1++){
                        String attributeKey = nodeAttributes.item(j1).getNodeName();
                        String attributeValue = nodeAttributes.item(j1).getNodeValue();
                        PageBuilderAttributes attr = PageBuilderAttributes.getTagType(attributeKey);

                        switch(attr){
                            case VALUE_ATTRIBUTE:
                                txtObj.setSuffixValue(attributeValue);
                                break;
                            case SIZE_ATTRIBUTE:
                                txtObj.setSuffixSize(attributeValue);
                                break;
                            case FG_COLOR_ATTRIBUTE:
                                txtObj.setSuffixColor(attributeValue);
                                break;
                            case ITALICS_ATTRIBUTE:
                                // Suffix styling follows the same exact "true" rule as the prefix.
                                if(attributeValue.equals("true")){
                                    txtObj.getSuffixTextStyle().setItalic(true);
                                }
                                break;
                            case BOLD_ATTRIBUTE:
                                if(attributeValue.equals("true")){
                                    txtObj.getSuffixTextStyle().setBold(true);
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        return txtObj;
    }

    private ZCPageLine getLineObject(Node lineNode) {
        ZCPageLine lineObj = new ZCPageLine(7);
        getComponentWithProperties(lineObj, lineNode);
        ZCPageLine tempObj = (ZCPageLine) lineObj;
        return tempObj;
    }

    private ZCPageButton getButtonObject(Node btnNode) {
        ZCPageButton btnObj = new ZCPageButton(8);
        getComponentWithProperties(btnObj, btnNode);
        ZCPageButton pageButton = (ZCPageButton) btnObj;
        return pageButton;
    }

    public void setLayoutOptimizeFlow(boolean isNewOptimizeFlowEnabled) {
        // This only stores the flag. Nothing else in this class changes when it is set.
        isOptimizedFlow = isNewOptimizeFlowEnabled;
    }


    /*We need this method to download the image (bitmap source) to be
     * used in image view. If it was loaded earlier, then it is fetched from bitmap cache*/
    protected Object getBitmapForImageView(Object resourceUri) {

        String fileUrl = (String) resourceUri;
        Bitmap imgBitmap = getBitmapFromMemCache(fileUrl);

        if (imgBitmap == null) {
            try {
                URL url = null;
                url = new URL(fileUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream is = null;

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    is = connection.getErrorStream();
                } else {
                    is = connection.getInputStream();
                }

                imgBitmap = BitmapFactory.decodeStream(is);

                addBitmapToMemoryCache(fileUrl, imgBitmap);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return imgBitmap;
    }


    /*
     Component Parsers
     */
    private Object getComponentToBeAdded(PageBuilderTags tagName, Node childNode) {
        Object componentObj = null;


        switch (tagName) {
            case TEXT_TAG:
                componentObj = getTextObject(childNode);
                break;
            case RICHTEXT_TAG:
                componentObj = getRichTextObject(childNode);
                break;

            case IMAGE_TAG:
                componentObj = getImageObject(childNode);
                break;

            case ROW_TAG:
                componentObj = getIndividualRow(childNode);
                if (PageBuilderTags.ROW_TAG.equals(tagName)) {
                    ((ZCPageRow) componentObj).setElementType(12);
                }
                break;

            case PANEL_ROW_TAG:
                componentObj = getIndividualRow(childNode);
                break;

            case COLUMN_TAG:
                componentObj = getIndividualColumn(childNode);
                if (PageBuilderTags.COLUMN_TAG.equals(tagName)) {
                    ((ZCPageColumn) componentObj).setElementType(13);
                }
                break;

            case PANEL_COLUMN_TAG:
                componentObj = getIndividualColumn(childNode);
                break;

            case PANEL_TAG:
                componentObj = getIndividualPanel(childNode);
                displayElementsCount++;
                break;

            case EMBED_TAG:
            case DSP_TAG:
                displayElementsCount++;
                componentObj = getEmbedObject(childNode);
                if (singleHtmlSnippetInstance == null && componentObj instanceof ZCPageEmbed) {
                    ZCPageEmbed htmlSnippet = (ZCPageEmbed) componentObj;
                    if (!htmlSnippet.isDSPEmbed() && ZMLUtil.isCreatorEmbedUrl(htmlSnippet.getHtmlValue())) {
                        //Embedded Creator AppLink Case
                    } else {
                        singleHtmlSnippetInstance = htmlSnippet;
                    }
                }
                break;

            case FORM_TAG:
            case CUSTOM_MODULE_TAG:
            case REPORT_TAG:
                displayElementsCount++;
                componentObj = getExternalModuleObject(childNode, PageBuilderTags.getTagType(tagName));
                break;
            case BUTTON_TAG:
                componentObj = getButtonObject(childNode);
                break;
            case CHART_TAG:
                componentObj = getGraphObject(childNode);
                displayElementsCount++;
                break;

            case LIST_TAG:
                componentObj = getIndividualList(childNode);
                break;

            case LINE_TAG:
                componentObj = getLineObject(childNode);
                break;

            case TABLE_TAG:
                componentObj = getTableObject(childNode);
                break;

            case PROGRESS_TAG:
                componentObj = getProgressObject(childNode);
                break;
            case TAB_VIEW_TAG:
                componentObj = getTabViewObject(childNode);
                break;
            case SPACER_TAG:
                componentObj = getSpacerObject(childNode);
                break;
            case GAUGE_TAG:
                componentObj = getGaugeInstance(childNode);
                displayElementsCount++;
                break;

            default:
                break;
        }

        return componentObj;

    }

    public static Document stringToDocument(String xmlSource)
            throws MarkUpException {

        if (xmlSource != null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            factory.setIgnoringElementContentWhitespace(true);
            DocumentBuilder builder;
            try {
                builder = factory.newDocumentBuilder();
                Document doc = builder.parse(new ByteArrayInputStream(
                        xmlSource.getBytes("UTF-8")));
                return doc;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                String errorMsg = e.getMessage();
                if (errorMsg.contains("java.io.StringReader")) {
                    errorMsg = errorMsg.substring(0, errorMsg.indexOf("java.io.StringReader") - 4);
                }
                throw new MarkUpException(errorMsg);
            } catch (SAXException e) {
                e.printStackTrace();
                String errorMsg = e.getMessage();
                throw new MarkUpException(errorMsg);
            } catch (IOException e) {
                e.printStackTrace();
                String errorMsg = e.getMessage();
                if (errorMsg.contains("java.io.StringReader")) {
                    errorMsg = errorMsg.substring(0, errorMsg.indexOf("java.io.StringReader") - 4);
                }
                throw new MarkUpException(errorMsg);
            }
        }

        return null;
    }

    public int getDPValue(String numericValue) {

        if (TextUtils.isEmpty(numericValue)) {
            return 0;
        }

        int pxValue = 0;
        /*This action will avoid crash of number format exception, when the xml
         * has got some wrong attribute like "50px" as the text size or so.*/
        try {
            numericValue = numericValue.replaceAll("[^\\d.]", "");

            float scale = act.getResources().getDisplayMetrics().density;
            double d = Double.parseDouble(numericValue) * scale;

            pxValue = (int) Math.ceil(isFromPrint ? ((int) (d * printWidthRatio)) : d);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return pxValue;
        }

        return pxValue;
    }

    //Serializes the given node back to its markup text
    private String getString(Node node) {
        try {
            DOMSource domSource = new DOMSource(node);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            TransformerFactory.newInstance().newTransformer().transform(domSource, result);
            return writer.toString();
        } catch (TransformerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
    Resets the heights of the row and its columns to wrap content and rebuilds the
    panels, tables, charts and gauges within them, so that the latest measured
    dimensions are picked up (e.g. after an orientation change).
     */
    public void resetAllViews(View layout, ZCPageRow pageRow, boolean needRefresh) {
        layout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        final ViewGroup parent = (ViewGroup) layout;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View viewChild = parent.getChildAt(i);
            if (viewChild.getTag(R.id.layout_tag) == null || !viewChild.getTag(R.id.layout_tag).equals("column")) {
                continue;
            }
            viewChild.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            if (viewChild.getTag(R.id.elementInstance) == null || (viewChild.getTag(R.id.elementInstance) instanceof ZCPageColumn == false)) {
                continue;
            }

            ZCPageColumn columnInstance = (ZCPageColumn) viewChild.getTag(R.id.elementInstance);

            if (columnInstance.getPanels().size() > 0) {
                List<ZCPagePanel> panelList = columnInstance.getPanels();
                for (int j = 0; j < panelList.size(); j++) {
                    ZCPagePanel pageRowColumnAsPanel = panelList.get(j);
                    View getCurrentParsedPanel = null;
                    try {
                        getCurrentParsedPanel = getViewToBeAdded(pageRowColumnAsPanel, linearLayoutParam, viewChild, false);
                    } catch (Exception je) {
                        je.printStackTrace();
                    }
                    if (getCurrentParsedPanel != null) {
                        final View resetView = getCurrentParsedPanel;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup) viewChild).removeAllViews();
                                ((ViewGroup) viewChild).addView(resetView);
                            }
                        });
                    }
                }
            } else if (columnInstance.getPageComponents().size() > 0) {
                /*For Column having rows within them*/

                ViewGroup columnView = (ViewGroup) viewChild;
                int columnChildrenCount = columnView.getChildCount();
                for (int k = 0; k < columnChildrenCount; k++) {
                    View rowChildOfColumn = columnView.getChildAt(k);
                    if (rowChildOfColumn.getTag(R.id.layout_tag) == null || !rowChildOfColumn.getTag(R.id.layout_tag).equals("row")) {
                        continue;
                    }
                    if (rowChildOfColumn.getTag(R.id.elementInstance) == null || (rowChildOfColumn.getTag(R.id.elementInstance) instanceof ZCPageRow == false)) {
                        continue;
                    }

                    ZCPageRow rowInstance = (ZCPageRow) rowChildOfColumn.getTag(R.id.elementInstance);
                    resetAllViews(rowChildOfColumn, rowInstance, needRefresh);

                }
            } else if (columnInstance.getGraph() != null) {
                /*Removed view with older height and inflating new view with merged graph configuration*/
                if (needRefresh) {
                    ViewGroup chartParent = (ViewGroup) viewChild;
                    View chartView = getChartView(columnInstance.getGraph(), -1, chartParent);
                    chartParent.removeAllViews();
                    chartParent.addView(chartView);
                } else {
                    View chartChild = ((ViewGroup) viewChild).getChildAt(0);
                    chartChild.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }

            } else if (needRefresh && columnInstance.getPageGauge() != null) {
                ViewGroup gaugeParent = (ViewGroup) viewChild;
                View gaugeView = getGaugeView(columnInstance.getPageGauge());
                gaugeParent.removeAllViews();
                gaugeParent.addView(gaugeView);
            } else if (columnInstance.getPageRichTxt().size() > 0) {
                // For RichTextElement
                List<ZCPageRichText> richTextList = columnInstance.getPageRichTxt();
                for (int j = 0; j < richTextList.size(); j++) {
                    View viewChild1 = ((ViewGroup) viewChild).getChildAt(j);
                    viewChild1.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                }
            } else if (columnInstance.getPageTables().size() > 0) {
                List<ZCPageTable> tableList = columnInstance.getPageTables();
                for (int j = 0; j < tableList.size(); j++) {
                    View getCurrentParsedTable = null;
                    ZCPageTable currentShowingTable = tableList.get(j);
                    try {
                        getCurrentParsedTable = getViewToBeAdded(currentShowingTable, linearLayoutParam, viewChild, false);
                    } catch (Exception je) {
                        je.printStackTrace();
                    }

                    /*Removed view with older height and inflating new view with merged Table configuration*/
                    if (getCurrentParsedTable != null) {
                        final View resetView = getCurrentParsedTable;
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup) viewChild).removeAllViews();
                                ((ViewGroup) viewChild).addView(resetView);
                            }
                        });
                    }

                }
            } //End of table if

        }
    }

    public void reAdjustCreatorPageUI(ViewGroup mainView, boolean needRefresh) {
        ViewGroup allRowParent = (ViewGroup) mainView.getChildAt(0);
        int childCount = allRowParent.getChildCount();
        for (int currentRow = 0; currentRow < childCount; currentRow++) {
            View viewChild = allRowParent.getChildAt(currentRow);
            if (viewChild.getTag(R.id.elementInstance) == null || (viewChild.getTag(R.id.elementInstance) instanceof ZCPageRow == false)) {
                continue;
            }
            ZCPageRow pageRow = (ZCPageRow) viewChild.getTag(R.id.elementInstance);
            //On refresh, only the rows marked for refresh are reset
            if (!needRefresh || (needRefresh && pageRow.isNeedToRefresh())) {
                if (needRefresh && viewChild instanceof ViewGroup) {
                    ((ViewGroup) viewChild).getChildAt(0).setVisibility(View.GONE);
                }
                resetAllViews(viewChild, pageRow, needRefresh);
                pageRow.setNeedToRefresh(false);
            }
            //Keeps track of the latest width of this row, e.g. when the orientation changes
            attachViewTreeObserverToRow((ViewGroup) viewChild, "width");
        }

    }

    public void scrollToTop() {
        if (rootScroll == null) {
            return;
        }
        rootScroll.fling(0);
        rootScroll.smoothScrollTo(0, 0);
    }

    /*
     Builds the root scroll view holding all the rows of the page and, when floating
     menu actions are enabled, wraps it in a FrameLayout along with the floating menu.
     */
    public View buildCreatorPageUI(ZCPage callerIdRef) {

        rootScroll = new CustomNestedScrollView(act);
        ((CustomNestedScrollView) rootScroll).setNeedToAvoidHorizontalScroll(true);
        rootScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootScroll.setBackgroundColor(ZMLUtil.getColorFromString("#f2f4f5"));
        rootScroll.setClipToPadding(false);
        if (!callerIdRef.getBgColor().isEmpty()) {
            rootScroll.setBackgroundColor(ZMLUtil.getColorFromString(callerIdRef.getBgColor()));
        }
        pageBuilderHelper.enablePullToRefreshInPage(fragment, true);

        //To provide visibility for back to top textview and enabling disable pull to refresh
        final ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (rootScroll.getScrollY() == 0) {
                    pageBuilderHelper.setVisibilityForBackToTopLayout(fragment, false);
                    pageBuilderHelper.enablePullToRefreshInPage(fragment, true);
                } else {
                    pageBuilderHelper.setVisibilityForBackToTopLayout(fragment, true);
                    pageBuilderHelper.enablePullToRefreshInPage(fragment, false);
                }
            }
        };

        //The scroll change listener is registered when the scroll view is touched,
        //and registered again if its view tree observer is no longer alive
        rootScroll.setOnTouchListener(new View.OnTouchListener() {
            private ViewTreeObserver viewTreeObserver;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewTreeObserver == null) {
                    viewTreeObserver = rootScroll.getViewTreeObserver();
                    viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener);
                } else {
                    if (!viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener);
                        viewTreeObserver = rootScroll.getViewTreeObserver();
                        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener);
                    }
                }
                return false;
            }
        });
        rootScroll.addView(getViewForMainLayoutObject(callerIdRef.getPageRows(), true, false));

        FrameLayout rootFrame = null;

        rootScroll.setPadding(0, 0, 0, getDPValue("45"));
        rootFrame = rootScroll;
        //Add support for floating menu items.
        if (callerIdRef.isFloatingMenuActionsEnabled()) {
            rootFrame = new FrameLayout(act);
            rootFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootFrame.addView(rootScroll);
            View floatingMenuLayout = getFloatingMenuLayout(callerIdRef);
            if (floatingMenuLayout != null) {
                FrameLayout.LayoutParams paramsFloatingMenu = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsFloatingMenu.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                paramsFloatingMenu.setMargins(0, 0, getDPValue("6"), getDPValue("10"));
                rootFrame.addView(floatingMenuLayout, paramsFloatingMenu);
            }
        }
        return rootFrame;
    }

    protected View getFloatingMenuLayout(ZCPage callerIdRef) {
        View floatingMenuLayout = null;

        List<FloatingMenuItem> floatingMenuItems = callerIdRef.getFloatingMenuItems();
        if (floatingMenuItems == null || floatingMenuItems.size() <= 0) return null;
        if (floatingMenuItems.size() == 1) {
            floatingMenuLayout = getFloatingActionBtn(floatingMenuItems.get(0), true, null);
        } else {
            FloatingActionMenu fabMenu = new FloatingActionMenu(act);
            fabMenu.setMenuBgColor(themeColor, false);
            fabMenu.setButtonSpacing(getDPValue("4"));
            fabMenu.setLabelSpacing(getDPValue("8"));
            fabMenu.setMenuBtnToggleClickListner(true);
            for (final FloatingMenuItem floatingMenuItem : floatingMenuItems) {
                fabMenu.addMenuButton(getFloatingActionBtn(floatingMenuItem, false, fabMenu));
            }
            floatingMenuLayout = fabMenu;
        }
        return floatingMenuLayout;
    }

    protected FloatingActionButton getFloatingActionBtn(final FloatingMenuItem floatingMenuItem, final boolean isSingleAction, final FloatingActionMenu floatingActionMenu) {
        FloatingActionButton fab = new FloatingActionButton(act);
        fab.setButtonSize(isSingleAction ? com.github.clans.fab.FloatingActionButton.SIZE_NORMAL : FloatingActionButton.SIZE_MINI);
        fab.setElevationCompat(getDPValue(isSingleAction ? "7" : "3"));
        fab.setLabelText(floatingMenuItem.getLabel());
        fab.setDefaultBgColor(themeColor, false);

        FontIconDrawable floatingContentDrawable;
        floatingContentDrawable = new FontIconDrawable(act, floatingMenuItem.getIconUnicode(), isSingleAction ? 18 : 16, Color.WHITE,
                pageBuilderHelper.getTypefaceForPageComponent(true, act));
        fab.setImageDrawable(floatingContentDrawable);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Trigger Action.
                if (floatingMenuItem.getPageAction() == null || pageBuilderHelper == null) {
                    return;
                }
                if (!isSingleAction && floatingActionMenu != null) {
                    floatingActionMenu.close(true);
                }
                pageBuilderHelper.executePageAction(floatingMenuItem.getPageAction());
            }
        });
        return fab;
    }

    //needRefresh is passed on while building each row's view;
    //shouldWrapOnVSV wraps the rows container in a vertical scroll view
    public View getViewForMainLayoutObject(List<ZCPageRow> callerIdRef, boolean needRefresh, boolean shouldWrapOnVSV) {

        LinearLayout mainLayoutContainer = new CustomLinearLayout(act);
        mainLayoutContainer.setPadding(0, 0, 0, 10);
        mainLayoutContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        mainLayoutContainer.setClipToPadding(false);
        //To represent this layout is a ZML object based layout.
        mainLayoutContainer.setTag("ZML-Layout");

        for (int i = 0; i < callerIdRef.size(); i++) {

            ZCPageRow pageRowInstance = callerIdRef.get(i);
            pageRowInstance.setTopRow(true);
            View getCurrentParsedRow = null;
            try {
                getCurrentParsedRow = getViewToBeAdded(pageRowInstance, linearLayoutParam, mainLayoutContainer, needRefresh);
            } catch (MarkUpException je) {
                je.printStackTrace();
            }
            if (getCurrentParsedRow != null)
                mainLayoutContainer.addView(getCurrentParsedRow);
        }

        if (shouldWrapOnVSV) {
            NestedScrollView rootInlineScroll = new NestedScrollView(act);
            rootInlineScroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootInlineScroll.addView(mainLayoutContainer);
            return rootInlineScroll;
        } else {
            return mainLayoutContainer;
        }

    }

    public void adjustHeightAndWidth(ViewGroup parentLayout, String viewType, boolean dimensionsNonEmpty) {
        if (dimensionsNonEmpty) {
            // With explicit dimensions, columns inside a "fill" row are only widened to their
            // measured width and never narrowed.
            if (parentLayout.getTag(R.id.width_tag) != null && parentLayout.getTag(R.id.content_width_tag) != null && parentLayout.getTag(R.id.content_width_tag).equals("fill")) {
                int tChildCnt = parentLayout.getChildCount();
                for (int iIndex = 0; iIndex < tChildCnt; iIndex++) {
                    View record = parentLayout.getChildAt(iIndex);
                    record = checkforMaterialRippleLayout(record);
                    if (parentLayout.getTag(R.id.has_column_child_tag) != null && (Boolean) parentLayout.getTag(R.id.has_column_child_tag)) {
                        int childWidth = record.getWidth();
                        if (record.getLayoutParams().width < childWidth) {
                            ViewGroup.LayoutParams layParams = record.getLayoutParams();
                            layParams.width = childWidth;
                            record.setLayoutParams(layParams);
                        }
                    }
                }
            }
        } else if (viewType.equals("width")) {
            /**
             * Spread the Width of total rows
             */
            int layoutWidth = parentLayout.getWidth();
            int tempWidth;
            tempWidth = layoutWidth;
            // The larger of the measured width and the layout-param width is used, so a pending
            // param not yet laid out still counts.
            if (layoutWidth < parentLayout.getLayoutParams().width) {
                tempWidth = parentLayout.getLayoutParams().width;
            }
            // Leaf rows are skipped by the width spread.
            if (parentLayout.getTag(R.id.width_tag) != null && parentLayout.getTag(R.id.isLeafRow) == null) {
                if (parentLayout.getTag(R.id.content_width_tag) != null && parentLayout.getTag(R.id.content_width_tag).equals("fill")) {
                    int tChildCNT = parentLayout.getChildCount();
                    for (int iIndex = 0; iIndex < tChildCNT; iIndex++) {
                        if (parentLayout.getChildAt(iIndex) instanceof MaterialRippleLayout) {
                            ViewGroup lChild = (ViewGroup) parentLayout.getChildAt(iIndex);
                            View lMeasure = lChild.getChildAt(0);
                        }
                    }
                } else {
                    // Space left after the declared widths. For example, tempWidth 1000 and
                    // width_tag 600 leave 400; a negative result is clamped to 0.
                    int mRemainingTotalWidth = tempWidth - (int) parentLayout.getTag(R.id.width_tag);
                    if (mRemainingTotalWidth < 0) {
                        mRemainingTotalWidth = 0;
                    }
                    int numberOfColoumn = 0;
                    boolean isSamarWidth = true;
                    int mChildCount = parentLayout.getChildCount();

                    for (int rowCounter = 0; rowCounter < mChildCount; rowCounter++) {
                        int layoutTag = 0;
                        View child = parentLayout.getChildAt(rowCounter);
                        child = checkforMaterialRippleLayout(child);
                        // The LinearLayout.LayoutParams casts assume the parent is a LinearLayout;
                        // any other params type throws ClassCastException.
                        if (parentLayout.getChildAt(rowCounter) instanceof LinearLayout) {
                            ((LinearLayout.LayoutParams) child.getLayoutParams()).weight = 1;
                        } else if (parentLayout.getChildAt(rowCounter) instanceof MaterialRippleLayout) {
                            ((LinearLayout.LayoutParams) parentLayout.getChildAt(rowCounter).getLayoutParams()).weight = 1;
                        }


                        layoutTag = child.getWidth();

                        /**
                         * Width set has  auto fill
                         */
                        if (child.getTag(R.id.width_tag) != null) {
                            // A width_tag of 0 marks an auto-fill column. isSamarWidth turns false
                            // as soon as one auto column is measured wider than the remaining
                            // space.
                            int mTag = (int) child.getTag(R.id.width_tag);
                            if (mTag == 0) {
                                numberOfColoumn++;
                                if (layoutTag > mRemainingTotalWidth) {
                                    isSamarWidth = false;
                                }
                            }
                        }

                    }
                    // The second pass relies on numberOfColoumn and isSamarWidth being complete,
                    // so it cannot be merged into the first loop.
                    mChildCount = parentLayout.getChildCount();
                    for (int i = 0; i < mChildCount; i++) {
                        View childView = parentLayout.getChildAt(i);
                        childView = checkforMaterialRippleLayout(childView);
                        if ((childView.getTag(R.id.layout_tag) != null && childView.getTag(R.id.layout_tag).equals("layout_column"))) {
                            if (childView.getTag(R.id.width_tag) != null) {
                                int layoutTag = childView.getWidth();

                                int childWidth = (int) childView.getTag(R.id.width_tag);
                                if (childWidth == 0) {
                                    if (!isSamarWidth) {
                                        // Auto columns split the remaining space equally only when
                                        // some auto column overflowed. For example, 400 across 3
                                        // auto columns gives 133 each. numberOfColoumn is at least
                                        // 1 here, because isSamarWidth only turns false inside the
                                        // counting branch.
                                        layoutTag = mRemainingTotalWidth / numberOfColoumn;
                                    }
                                } else {
                                    // Fixed-width columns take their declared width, unless it is
                                    // -1, and only in the overflow case. Otherwise the measured
                                    // width is kept.
                                    if (!isSamarWidth) {
                                        if (layoutTag != childWidth && childWidth != -1) {
                                            layoutTag = childWidth;
                                        }
                                    }
                                }
                                // Column widths only ever grow here; a larger existing param is
                                // left alone.
                                if (childView.getLayoutParams().width < layoutTag) {
                                    childView.getLayoutParams().width = layoutTag;
                                }
                                ViewGroup cLayout = (ViewGroup) childView;
                                int childCount = cLayout.getChildCount();

                                if (childCount > 0) {
                                    // Row children whose content width is "fill" get the full
                                    // column width, with no margin subtracted.
                                    if (childView.getTag(R.id.has_row_child_tag) != null && (Boolean) childView.getTag(R.id.has_row_child_tag)) {
                                        for (int k = 0; k < childCount; k++) {
                                            View view = ((LinearLayout) childView).getChildAt(k);
                                            view = checkforMaterialRippleLayout(view);
                                            if (view.getTag(R.id.content_width_tag) != null && view.getTag(R.id.content_width_tag).equals("fill")) {
                                                view.getLayoutParams().width = layoutTag;
                                            }
                                        }
                                    } else {

                                        // Only the first child of a column without row children is
                                        // sized.
                                        View mChildOfParentView = cLayout.getChildAt(0);
                                        mChildOfParentView = checkforMaterialRippleLayout(mChildOfParentView);

                                        ViewGroup.MarginLayoutParams mChildParams = (ViewGroup.MarginLayoutParams) mChildOfParentView.getLayoutParams();
                                        // The width for the first child excludes its own
                                        // horizontal margins. For example, 300 with 8 left and 8
                                        // right gives 284.
                                        int totalWidth = layoutTag - ((mChildParams).rightMargin + (mChildParams).leftMargin);

                                        if (mChildOfParentView.getTag(R.id.width_tag) != null) {
                                            int childWidth1 = (int) mChildOfParentView.getTag(R.id.width_tag);
                                            if (childWidth1 != 0) {
                                                mChildParams.width = childWidth1;
                                                mChildOfParentView.setLayoutParams(mChildParams);
                                            }
                                        } else {
                                            // A child narrower than the available width, whose
                                            // params are also below its measured width, is pinned
                                            // to its measured width. Any other child whose
                                            // measured width differs is stretched to totalWidth.
                                            if (mChildOfParentView.getWidth() < totalWidth && mChildParams.width < mChildOfParentView.getWidth()) {
                                                (mChildParams).width = mChildOfParentView.getWidth();
                                                mChildOfParentView.setLayoutParams((mChildParams));
                                            } else if (mChildOfParentView.getWidth() != totalWidth) {

                                                (mChildParams).width = totalWidth;
                                                mChildOfParentView.setLayoutParams((mChildParams));
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
                // Clearing width_tag makes the check above fail on later calls, so the width
                // spread runs at most once per parent until the tag is set again.
                parentLayout.setTag(R.id.width_tag, null);
            }

        } else {
            int layoutHeight;
            layoutHeight = parentLayout.getHeight();

            // The row height only grows. layoutHeight then becomes the larger of the measured and
            // param heights.
            if (parentLayout.getLayoutParams().height < layoutHeight) {
                (parentLayout.getLayoutParams()).height = layoutHeight;
            }
            if (layoutHeight < parentLayout.getLayoutParams().height) {
                layoutHeight = parentLayout.getLayoutParams().height;
            }

            int childCount = parentLayout.getChildCount();
            for (int k = 0; k < childCount; k++) {
                View view = parentLayout.getChildAt(k);
                view = checkforMaterialRippleLayout(view);
                if (view.getTag(R.id.layout_tag) != null && view.getTag(R.id.layout_tag).equals("layout_column")) {

                    ViewGroup.MarginLayoutParams columnParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    // Column height excludes the column's vertical margins. For example, 500 with
                    // 10 top and 10 bottom gives 480.
                    int columnHeight = layoutHeight - ((columnParams).topMargin + (columnParams).bottomMargin);
                    ViewGroup viewGroup = (ViewGroup) view;
                    int childcount = viewGroup.getChildCount();
                    // Columns are only stretched when they are shorter, and never to a height of
                    // 0.
                    if (view.getHeight() < columnHeight && columnHeight != 0) {
                        columnParams.height = columnHeight;
                        view.setLayoutParams(columnParams);
                        // Padding is removed after the column params are set, so the padding
                        // counts toward the column but not toward the space shared by fill
                        // children.
                        columnHeight = columnHeight - (view.getPaddingTop() + view.getPaddingBottom());
                        // Children are shared out only when the column holds rows and the parent's
                        // content height is "fill".
                        if (view.getTag(R.id.has_row_child_tag) != null && (Boolean) view.getTag(R.id.has_row_child_tag) && parentLayout.getTag(R.id.content_height_tag) != null && parentLayout.getTag(R.id.content_height_tag).equals("fill")) {
                            int fillChildCount = 0;
                            int heightCal = 0;
                            for (int m = 0; m < childcount; m++) {
                                View viewChild = viewGroup.getChildAt(m);
                                viewChild = checkforMaterialRippleLayout(viewChild);
                                if (viewChild.getTag(R.id.content_height_tag) != null && viewChild.getTag(R.id.content_height_tag).equals("fill")) {
                                    fillChildCount++;
                                } else {
                                    heightCal += viewChild.getHeight();
                                }
                            }
                            if (fillChildCount > 0) {
                                // Non-fill children keep their heights, and the rest goes to fill
                                // children. For example, 480 minus 200 leaves 280, or 140 each for
                                // 2 fill children.
                                int totalFillHeight = columnHeight - heightCal;
                                int remainder = totalFillHeight % fillChildCount;
                                int remainderCounter = 0;
                                for (int m = 0; m < childcount; m++) {
                                    View viewChild = viewGroup.getChildAt(m);
                                    viewChild = checkforMaterialRippleLayout(viewChild);
                                    if (viewChild.getTag(R.id.content_height_tag) != null && viewChild.getTag(R.id.content_height_tag).equals("fill")) {
                                        ViewGroup.LayoutParams lParams = viewChild.getLayoutParams();
                                        (lParams).height = totalFillHeight / fillChildCount;
                                        if ((fillChildCount - remainderCounter) >= remainder) {
                                            (lParams).height = lParams.height + 1;
                                        }
                                        remainderCounter++;
                                    }
                                }
                            }
                        }
                    }
                    if (childcount > 0) {
                        // Alignment tags are applied and then cleared, so later passes over the
                        // same column do not apply them again.
                        if (view.getTag(R.id.column_valignment_tag) != null || view.getTag(R.id.column_halignment_tag) != null) {
                            String verticalAlign = (String) view.getTag(R.id.column_valignment_tag);
                            String horizontalAlign = (String) view.getTag(R.id.column_halignment_tag);
                            if (view instanceof LinearLayout) {
                                setAlignmentForLinearLayout(verticalAlign, (LinearLayout) view);
                                setAlignmentForLinearLayout(horizontalAlign, (LinearLayout) view);
                            }
                            view.setTag(R.id.column_valignment_tag, null);
                            view.setTag(R.id.column_halignment_tag, null);
                        }
                    }
                } else {
                    // The parent's own alignment is used only when it has no column-child tag.
                    // Clearing the tags means it is applied at most once per call.
                    if (parentLayout.getTag(R.id.has_column_child_tag) == null) {
                        if (parentLayout.getTag(R.id.column_valignment_tag) != null || parentLayout.getTag(R.id.column_halignment_tag) != null) {
                            String verticalAlign = (String) parentLayout.getTag(R.id.column_valignment_tag);
                            String horizontalAlign = (String) parentLayout.getTag(R.id.column_halignment_tag);
                            if (parentLayout instanceof LinearLayout) {
                                setAlignmentForLinearLayout(verticalAlign, (LinearLayout) parentLayout);
                                setAlignmentForLinearLayout(horizontalAlign, (LinearLayout) parentLayout);
                            }
                            parentLayout.setTag(R.id.column_valignment_tag, null);
                            parentLayout.setTag(R.id.column_halignment_tag, null);
                        }
                    }
                }

            }


        }


        /**
         * While a record is parsed, shrink image containers that overflow their parent
         */
        if (isRecordParsing) {
            // Image containers are shrunk only while a record is being parsed.
            for (View view : ZMLUtil.getViewsByTag(parentLayout, R.id.isImageContainer, "true")) {
                if (view instanceof CustomFrameLayout) {
                    if(view.getParent() instanceof ViewGroup) {
                        ViewGroup imageContainerParent = (ViewGroup) view.getParent();
                        // The available space is the parent's measured size minus its padding. For
                        // example, a measured width of 320 with 10 padding on each side allows
                        // 300.
                        int maxWidth = imageContainerParent.getMeasuredWidth() - imageContainerParent.getPaddingLeft() - imageContainerParent.getPaddingRight();
                        int maxHeight = imageContainerParent.getMeasuredHeight() - imageContainerParent.getPaddingTop() - imageContainerParent.getPaddingBottom();
                        int currentWidth = view.getWidth();
                        int currentHeight = view.getHeight();
                        // The ZCImageObj tag must hold a ZCPageImage; any other value throws
                        // ClassCastException.
                        int currentCornerRadius = getDPValue(((ZCPageImage) view.getTag(R.id.ZCImageObj)).getCornerRadius());
                        boolean isImageResized = false;
                        // Zero or negative sizes skip scaling, so the rate below never divides by
                        // zero.
                        if (currentWidth > 0) {
                            if (currentWidth > maxWidth) {
                                // Scaling keeps the aspect ratio and the corner radius in
                                // proportion. For example, maxWidth 300 and width 600 give a rate
                                // of 0.5, so a height of 400 becomes 200 and a radius of 16
                                // becomes 8.
                                float rate = (float) maxWidth / (float) currentWidth;
                                currentHeight = (int) (currentHeight * rate);
                                currentCornerRadius = (int) (currentCornerRadius * rate);
                                currentWidth = maxWidth;
                                isImageResized = true;
                            }
                        }
                        // The height check uses the height already scaled for width, so after both
                        // checks the image fits inside both limits.
                        if (currentHeight > 0) {
                            if (currentHeight > maxHeight) {
                                float rate = (float) maxHeight / (float) currentHeight;
                                currentWidth = (int) (currentWidth * rate);
                                currentCornerRadius = (int) (currentCornerRadius * rate);
                                currentHeight = maxHeight;
                                isImageResized = true;
                            }
                        }
                        // Layout params are written only when a limit was exceeded, so containers
                        // that already fit keep their params.
                        if (isImageResized) {
                            view.getLayoutParams().width = currentWidth;
                            view.getLayoutParams().height = currentHeight;
                            ((CustomFrameLayout) view).setCornerRadius(currentCornerRadius);
                        }
                    }

                }
            }
        }
    }

    /**
     * Each parent is adjusted before its nested rows, so the work runs top-down. Only rows inside
     * columns that have row children are visited.
     */
    public void findAllLayoutRows(ViewGroup lParent, String adjustType, boolean dimensionsNonEmpty, int rowCount) {
        int mChildcount = lParent.getChildCount();
        adjustHeightAndWidth(lParent, adjustType, dimensionsNonEmpty);
        for (int i = 0; i < mChildcount; i++) {
            View lParentView = lParent.getChildAt(i);
            lParentView = checkforMaterialRippleLayout(lParentView);
            if (lParentView instanceof ViewGroup) {
                if (lParentView.getTag(R.id.layout_tag) != null && lParentView.getTag(R.id.layout_tag).equals("layout_column")) {
                    if (lParentView.getTag(R.id.has_row_child_tag) != null && (Boolean) lParentView.getTag(R.id.has_row_child_tag)) {
                        int childCount = ((ViewGroup) lParentView).getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View lRecordChildView = ((ViewGroup) lParentView).getChildAt(index);
                            lRecordChildView = checkforMaterialRippleLayout(lRecordChildView);
                            if (lRecordChildView.getTag(R.id.layout_tag) != null && lRecordChildView.getTag(R.id.layout_tag).equals("layout_row")) {
                                ViewGroup lRecordParent = (ViewGroup) lRecordChildView;
                                rowCount++;
                                // rowCount is passed by value, so increments inside the recursion
                                // do not reach the caller.
                                findAllLayoutRows(lRecordParent, adjustType, dimensionsNonEmpty, rowCount);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stretches each column of a row to the row height, then shares the column's height among its
     * panels, rows, rich text and charts.
     */
    private void adjustHeightPropertiesOfOuterRow(ViewGroup rowView) {
        int mParentHeight = rowView.getHeight();
        int tempHeight = rowView.getHeight();
        // The larger of the measured and param heights is used as the target height.
        if (tempHeight < rowView.getLayoutParams().height) {
            mParentHeight = rowView.getLayoutParams().height;
        }
        int mChildCount = rowView.getChildCount();
        for (int iIndex = 0; iIndex < mChildCount; iIndex++) {

            View mChildView = rowView.getChildAt(iIndex);
            if (((mChildView.getTag(R.id.layout_tag) != null) && (mChildView.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.COLUMN_TAG))))) {
                ViewGroup.LayoutParams pColumnParams = mChildView.getLayoutParams();
                int mHeight = mParentHeight;
                if (mChildView.getHeight() < mHeight) {
                    pColumnParams.height = mHeight;
                }
                // Column padding is removed from the height available to the column's children.
                mHeight = mHeight - (mChildView.getPaddingTop() + mChildView.getPaddingBottom());

                mChildView.setLayoutParams(pColumnParams);
                ViewGroup vParent = (ViewGroup) mChildView;
                int mTempChildCount = vParent.getChildCount();
                // Empty columns are skipped, which also keeps the modulo below from dividing by
                // zero.
                if (mTempChildCount == 0) continue;

                int mTempHeight = 0;
                for (int mTempIndex = 0; mTempIndex < mTempChildCount; mTempIndex++) {

                    View mTempChild = vParent.getChildAt(mTempIndex);
                    ViewGroup.MarginLayoutParams lPanelChildParams = (ViewGroup.MarginLayoutParams) mTempChild.getLayoutParams();

                    // Every child's vertical margins are subtracted from the shared height,
                    // whatever the child's type.
                    mHeight = mHeight - (lPanelChildParams.topMargin + lPanelChildParams.bottomMargin);
                    if (mTempChild.getTag(R.id.layout_tag) != null) {
                        if (mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))) {
                            mTempHeight += mTempChild.getHeight();
                        }
                    }
                }

                // Space left after the current heights of the nested rows. It is divided by the
                // count of all children, not only rows.
                int mRemainingRowHeight = mHeight - mTempHeight;
                int r = mRemainingRowHeight % vParent.getChildCount();
                int mProp = 0;
                for (int mTempIndex = 0; mTempIndex < mTempChildCount; mTempIndex++) {

                    View mTempChild = vParent.getChildAt(mTempIndex);
                    if (mTempChild.getTag(R.id.layout_tag) != null) {
                        if (mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.PANEL_TAG))) {

                            ViewGroup.LayoutParams lPanelChildParams = mTempChild.getLayoutParams();
                            int mPanelHeight = mHeight;
                            if (mTempChild.getHeight() < mPanelHeight) {
                                lPanelChildParams.height = mPanelHeight;
                            }

                            mTempChild.setLayoutParams(lPanelChildParams);

                            ViewGroup lPanel = (ViewGroup) mTempChild;
                            int mChildCnt = lPanel.getChildCount();
                            // The elementInstance tag must hold a ZCPagePanel; any other value
                            // throws ClassCastException.
                            boolean hasTitleEnabled = ((ZCPagePanel) mTempChild.getTag(R.id.elementInstance)).isTitleEnabled();
                            // A titled panel with exactly two children gives its second child the
                            // panel height minus the title height and the panel padding.
                            if (hasTitleEnabled && mChildCnt == 2) {
                                // The content below the panel title takes the remaining height
                                View mChildView1 = lPanel.getChildAt(1);
                                // For example, a panel of 400 with a title of 40 and 8 padding top
                                // and bottom leaves 344.
                                int mContentHeight = mPanelHeight - (lPanel.getChildAt(0).getHeight() + mTempChild.getPaddingTop() + mTempChild.getPaddingBottom());

                                ViewGroup.LayoutParams columnParams = mChildView1.getLayoutParams();
                                columnParams.height = mContentHeight;

                                mChildView1.setLayoutParams(columnParams);
                                ViewGroup vParent1 = (ViewGroup) mChildView1;
                                int mTempChildCnt1 = vParent1.getChildCount();

                                for (int l = 0; l < mTempChildCnt1; l++) {
                                    View mTempView = vParent1.getChildAt(l);
                                    if (mTempView.getHeight() < mContentHeight) {
                                        ViewGroup.LayoutParams lTempParams = mTempView.getLayoutParams();
                                        lTempParams.height = mContentHeight;
                                        mTempView.setLayoutParams(lTempParams);
                                    }
                                    ViewGroup vParent2 = (ViewGroup) mTempView;
                                    int mTempChildCnt2 = vParent2.getChildCount();

                                    for (int m = 0; m < mTempChildCnt2; m++) {
                                        View mRowView = vParent2.getChildAt(m);
                                        mRowView = checkforMaterialRippleLayout(mRowView);
                                        if (mRowView != null) {
                                            if ((mRowView.getTag(R.id.layout_tag) != null && mRowView.getTag(R.id.layout_tag).equals("layout_row"))) {
                                                // This cast requires LinearLayout params, unlike the
                                                // guarded cast in the untitled branch.
                                                LinearLayout.LayoutParams mParamsRow = (LinearLayout.LayoutParams) mRowView.getLayoutParams();
                                                mParamsRow.weight = 1;
                                                mRowView.setLayoutParams(mParamsRow);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (int l = 0; l < mChildCnt; l++) {
                                    View mTempPanelChild = lPanel.getChildAt(l);

                                    if (mTempPanelChild.getHeight() < mHeight) {
                                        ViewGroup.LayoutParams lTempParams = mTempPanelChild.getLayoutParams();
                                        lTempParams.height = mHeight;
                                        mTempPanelChild.setLayoutParams(lTempParams);

                                    }
                                    ViewGroup vParent1 = (ViewGroup) mTempPanelChild;
                                    int mTempChildCnt1 = vParent1.getChildCount();
                                    for (int m = 0; m < mTempChildCnt1; m++) {
                                        View mRowView = vParent1.getChildAt(m);
                                        mRowView = checkforMaterialRippleLayout(mRowView);
                                        if (mRowView != null) {
                                            if ((mRowView.getTag(R.id.layout_tag) != null && mRowView.getTag(R.id.layout_tag).equals("layout_row"))) {
                                                ViewGroup.LayoutParams mParamsRow = mRowView.getLayoutParams();
                                                if (mParamsRow instanceof LinearLayout.LayoutParams) {
                                                    ((LinearLayout.LayoutParams) mParamsRow).weight = 1;
                                                }
                                                mRowView.setLayoutParams(mParamsRow);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (mTempChild.getTag(R.id.layout_tag) != null && mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))) {

                            ViewGroup.LayoutParams mChildParams = mTempChild.getLayoutParams();
                            int mRowHeight = mTempChild.getHeight();
                            // Each nested row grows by an equal share of the remaining height, and
                            // is then processed recursively as an outer row.
                            mChildParams.height = mRowHeight + (mRemainingRowHeight / vParent.getChildCount());
                            if ((vParent.getChildCount() - mProp) >= r) {
                                mChildParams.height = mRowHeight + (mRemainingRowHeight / vParent.getChildCount()) + 1;
                            }
                            mProp++;
                            mTempChild.setLayoutParams(mChildParams);
                            adjustHeightPropertiesOfOuterRow((ViewGroup) mTempChild);
                        } else if (mTempChild.getTag(R.id.layout_tag) != null && mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.RICHTEXT_TAG))) {
                            ViewGroup.LayoutParams rParams = mTempChild.getLayoutParams();
                            if (mTempChild.getHeight() < mHeight) {
                                // Rich text blocks only grow to the available height.
                                rParams.height = (int) mHeight;
                            }
                            mTempChild.setLayoutParams(rParams);
                        } else if (mTempChild.getTag(R.id.layout_tag) != null && mTempChild.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.CHART_TAG))) {
                            ViewGroup.LayoutParams rParams = mTempChild.getLayoutParams();
                            if (mTempChild.getHeight() < mHeight) {
                                rParams.height = (int) mHeight;
                                ViewGroup lChartContainer = (ViewGroup) mTempChild;
                                // When the chart's first child is tagged "title", the title height
                                // is subtracted before the minimum height is applied to the chart.
                                if (lChartContainer.getChildAt(0) != null && lChartContainer.getChildAt(0).getTag(R.id.layout_tag) != null && (lChartContainer.getChildAt(0).getTag(R.id.layout_tag).equals("title"))) {
                                    View lChartLayout = lChartContainer.getChildAt(1);
                                    int lChartHeight = (int) (mHeight) - lChartContainer.getChildAt(0).getHeight() - (mTempChild.getPaddingTop() + mTempChild.getPaddingBottom());
                                    View lChartObtainLayout = ((ViewGroup) lChartLayout).getChildAt(0);
                                    if (lChartObtainLayout != null) {
                                        lChartObtainLayout.setMinimumHeight(lChartHeight);
                                        // The applied minimum height is also stored in a tag, so
                                        // it can be read back later.
                                        lChartObtainLayout.setTag(R.id.chart_minimum_height_tag, lChartHeight);
                                    }
                                } else {
                                    int lChartHeight = (int) (mHeight) - (mTempChild.getPaddingTop() + mTempChild.getPaddingBottom());
                                    View lChartObtainLayout = (View) lChartContainer.getChildAt(0);
                                    if (lChartObtainLayout != null) {
                                        lChartObtainLayout.setMinimumHeight(lChartHeight);
                                        lChartObtainLayout.setTag(R.id.chart_minimum_height_tag, lChartHeight);
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }
    }


                            //Panel Elements


    public void findAllPanels(ViewGroup pageComponentContainer, String adjustType, boolean isList) {
        // Walks column children of the container. Inside each column it either descends into
        // panels or recurses into nested rows. Every matched child is cast to ViewGroup, so tagged
        // views must be containers.
        int containerSize = pageComponentContainer.getChildCount();
        for (int i = 0; i < containerSize; i++) {
            View maybePageColumnContainer = pageComponentContainer.getChildAt(i);
            // Column containers are tagged "column" when built, and detection goes through
            // PageBuilderTags, so the two must agree.
            if (maybePageColumnContainer.getTag(R.id.layout_tag) != null && maybePageColumnContainer.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.COLUMN_TAG))) {
                ViewGroup pageColumnContainer = (ViewGroup) maybePageColumnContainer;

                int columnSize = pageColumnContainer.getChildCount();
                for (int j = 0; j < columnSize; j++) {
                    View maybePagePanelContainer = pageColumnContainer.getChildAt(j);
                    if (maybePagePanelContainer.getTag(R.id.layout_tag) != null && maybePagePanelContainer.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.PANEL_TAG))){
                        ViewGroup pagePanelContainer = (ViewGroup) maybePagePanelContainer;
                        int rowSize = pagePanelContainer.getChildCount();
                        ZCPagePanel pagePanel = (ZCPagePanel) maybePagePanelContainer.getTag(R.id.elementInstance);
                        // A titled panel with exactly two children keeps its rows under the second
                        // child. In every other case each child of the panel is treated as a
                        // container of rows.
                        if(pagePanel.isTitleEnabled() && rowSize == 2){
                            // With a title, the panel's rows sit in its second child
                            ViewGroup pageList = (ViewGroup) pagePanelContainer.getChildAt(1);
                            int listSize = pageList.getChildCount();
                            for (int k = 0; k < listSize; k++) {

                                ViewGroup pageListContainer = (ViewGroup) pageList.getChildAt(k);
                                int rowList = pageListContainer.getChildCount();
                                for (int l = 0; l < rowList; l++) {

                                    // Rows may be wrapped in a ripple layout, so the tag check
                                    // runs on the unwrapped child.
                                    View maybePagePanelRow = checkforMaterialRippleLayout(pageListContainer.getChildAt(l));
                                    if(maybePagePanelRow != null && maybePagePanelRow.getTag(R.id.layout_tag) != null && maybePagePanelRow.getTag(R.id.layout_tag).equals("layout_row")) {

                                        ViewGroup panelRow = (ViewGroup) maybePagePanelRow;
                                        findAllLayoutRows(panelRow, adjustType, isList,0);
                                    }
                                }
                            }
                        }else {

                            for (int m = 0; m < rowSize; m++) {

                                ViewGroup pageRowContainer = (ViewGroup) pagePanelContainer.getChildAt(m);
                                int rowPanel = pageRowContainer.getChildCount();
                                for (int n = 0; n < rowPanel; n++) {

                                    View maybePagePanelRow = checkforMaterialRippleLayout(pageRowContainer.getChildAt(n));
                                    if (maybePagePanelRow != null && maybePagePanelRow.getTag(R.id.layout_tag) != null && maybePagePanelRow.getTag(R.id.layout_tag).equals("layout_row")) {
                                        ViewGroup panelRow = (ViewGroup) maybePagePanelRow;
                                        findAllLayoutRows(panelRow, adjustType, isList,0);
                                    }
                                }
                            }
                        }
                    }else if(maybePagePanelContainer.getTag(R.id.layout_tag) != null && maybePagePanelContainer.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.ROW_TAG))){
                        // A row sitting directly in a column is searched again as a page
                        // container, so columns, panels and rows can nest to any depth.
                        ViewGroup panelRow = (ViewGroup) maybePagePanelContainer;
                        findAllPanels(panelRow, adjustType, isList);
                    }
                }
            }
        }
    }

    /**
     * Returns the first child of a ripple layout, or the view itself. An empty ripple layout
     * yields null from getChildAt, which is why callers check for null.
     */
    private View checkforMaterialRippleLayout(View viewElement){
        if(viewElement instanceof MaterialRippleLayout) {
            View element=  ((MaterialRippleLayout) viewElement).getChildAt(0);
            return element;
        }
        return viewElement;
    }

    /**
     * Chains the row adjustment passes: width, then height, then fullHeight, then height1, one per
     * pre-draw. The view tree observer status stays true for the whole chain and is cleared only
     * after height1.
     */
    private void attachViewTreeObserverToRow(final ViewGroup layoutRowElement, final String attribute) {
        pageBuilderHelper.setViewTreeObserverStatus(fragment, true);
        layoutRowElement.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so each attachment runs exactly one
                        // pass. The next pass gets a fresh listener and runs on a later pre-draw,
                        // after the layout produced by this pass.
                        layoutRowElement.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Adjustment passes run in order: width, height, fullHeight, height1
                        if(attribute.equals("width")) {
                            findAllPanels(layoutRowElement, attribute, false);
                            attachViewTreeObserverToRow(layoutRowElement, "height");

                        }else if(attribute.equals("height")) {

                            findAllPanels(layoutRowElement, attribute, false);
                            attachViewTreeObserverToRow(layoutRowElement, "fullHeight");


                        }else if(attribute.equals("height1")) {

                            findAllPanels(layoutRowElement, attribute, false);
                            pageBuilderHelper.setViewTreeObserverStatus(fragment, false);

                        }else if(attribute.equals("fullHeight")){
                            // This pass works on the outer row directly and does not walk panels
                            // like the other passes.
                            adjustHeightPropertiesOfOuterRow(layoutRowElement);
                            attachViewTreeObserverToRow(layoutRowElement, "height1");
                        }
                        // Returning false cancels this frame's draw, so the frame after this pass
                        // is drawn with the adjusted sizes and not the stale ones.
                        return false;
                    }
                });
    }

     /**
      * Runs findAllLayoutRows over a page list in two chained passes, width then height. The
      * observer status is set here and cleared only after the height pass.
      */
     public void attachViewTreeObserverToPageList(final ViewGroup pageListContainer, final String attribute) {
         pageBuilderHelper.setViewTreeObserverStatus(fragment, true);
         pageListContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        pageListContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        int listSize = pageListContainer.getChildCount();
                        for(int i =0; i < listSize ; i++){

                            // Only LinearLayout children hold layout rows; other children are
                            // skipped.
                            if(pageListContainer.getChildAt(i) instanceof LinearLayout) {
                                ViewGroup listContainers = (ViewGroup) pageListContainer.getChildAt(i);
                                findAllLayoutRows(listContainers, attribute, false,0);
                            }
                        }
                        if(attribute.equals("width")) {
                            // The adjust tag is reset to -1 after each pass.
                            pageListContainer.setTag(R.id.adjust_tag, -1);
                            attachViewTreeObserverToPageList(pageListContainer, "height");

                        }
                        else if(attribute.equals("height")) {
                            pageListContainer.setTag(R.id.adjust_tag, -1);
                            pageBuilderHelper.setViewTreeObserverStatus(fragment, false);
                        }
                        return false;
                    }
                });
    }

    /**
     * Single pass over list rows with isList true. It does not chain a further pass and never
     * touches the view tree observer status.
     */
    public void attachViewTreeObserverToListRow(final ViewGroup pageListContainer, final String attribute) {
        pageListContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        pageListContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        int listSize = pageListContainer.getChildCount();
                        for (int i = 0; i < listSize; i++) {

                            if (pageListContainer.getChildAt(i) instanceof LinearLayout) {
                                ViewGroup listContainers = (ViewGroup) pageListContainer.getChildAt(i);
                                findAllLayoutRows(listContainers, attribute, true,0);
                            }
                        }
                        if (attribute.equals("width")) {
                            pageListContainer.setTag(R.id.adjust_tag, -1);
                        } else if (attribute.equals("height")) {
                            pageListContainer.setTag(R.id.adjust_tag, -1);
                        }
                        return false;
                    }
                });
    }


                            //Column


    private View getColumnLayoutToAdd(ZCPageColumn pageColumn, int orientation, View pageRowContainer) throws MarkUpException {


        // Builds one column container and fills it with the column's content. An external module
        // returns its own view in place of this container.
        View pageColumnContainer = new CustomLinearLayout(act);
        pageColumnContainer.setTag(R.id.layout_tag, "column");
        pageColumnContainer.setTag(R.id.elementInstance, pageColumn);
        ((ViewGroup) pageColumnContainer).setClipChildren(true);
        try {

            // Width 0 with weight 1 makes all columns in a row share its width equally.
            ViewGroup.LayoutParams viewGroupLayoutParams = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);


            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(viewGroupLayoutParams);
            linearLayoutParams.weight = 1;
            getViewWithParams(pageColumn, linearLayoutParams, pageColumnContainer);
            LinearLayout pageComponentContainer = (LinearLayout) pageColumnContainer;

            ((LinearLayout) pageComponentContainer).setOrientation(LinearLayout.HORIZONTAL);

            // Only the first kind of content present is built, in this order: components, panels,
            // graph, gauge, rich text, embed, external module, lists, tables, tab. Only the
            // components branch switches the column to vertical; all others stay horizontal.
            if (pageColumn.getPageComponents().size() > 0) {
                ((LinearLayout) pageComponentContainer).setOrientation(LinearLayout.VERTICAL);

                List<ZCPageComponent> pageComponents = pageColumn.getPageComponents();
                for(int i =0 ; i < pageComponents.size();i++){
                    ZCPageComponent pageComponent = pageComponents.get(i);
                    View thePageComponentContainer = getViewToBeAdded(pageComponent, linearLayoutParam, pageComponentContainer, false);

                    if (thePageComponentContainer != null) {
                        // Every child after the first gets a top margin of 20 raw pixels. The
                        // returned view must carry LinearLayout.LayoutParams or this cast fails.
                        if (pageComponentContainer.getChildCount() > 0) {

                            ((LinearLayout.LayoutParams) thePageComponentContainer.getLayoutParams()).topMargin = 20;
                        }
                        ((ViewGroup) pageComponentContainer).addView(thePageComponentContainer);
                    }
                }
            } else if (pageColumn.getPanels().size() > 0) {
                List<ZCPagePanel> pagePanels = pageColumn.getPanels();
                for (int i = 0; i < pagePanels.size(); i++) {
                    ZCPagePanel pagePanel = pagePanels.get(i);

                    // A card panel without a title pads the whole column, not the panel. With
                    // several panels the same padding is simply set again.
                    if (pagePanel.isCard() && !pagePanel.isTitleEnabled()) {
                        int margin = getDPValue("2");
                        pageComponentContainer.setPadding(margin, margin, margin, margin);
                    }
                    View pagePanelContainer = getViewToBeAdded(pagePanel, linearLayoutParam, pageComponentContainer, false);
                    if (pagePanelContainer != null) {
                        if (pageComponentContainer.getChildCount() > 0) {
                            pagePanelContainer.setLayoutParams((LinearLayout.LayoutParams) pagePanelContainer.getLayoutParams());
                        }
                        ((ViewGroup) pageComponentContainer).addView(pagePanelContainer);
                    }
                }
            }  else if (pageColumn.getGraph() != null) {

                ZCPageGraph pageGraph = pageColumn.getGraph();
                if ("card".equals(displayType)) {

                    if (!pageGraph.isTitleEnabled()) {
                        int margin = getDPValue("2");
                        pageComponentContainer.setPadding(margin, margin, margin, margin);
                    }
                }
                View pageGraphContainer = getViewToBeAdded(pageGraph, linearLayoutParam, pageComponentContainer, false);
                if (pageGraphContainer != null) {
                    ((ViewGroup) pageComponentContainer).addView(pageGraphContainer);
                }

            } else if (pageColumn.getPageGauge() != null) {
                ZCPageGauge pageGauge = pageColumn.getPageGauge();
                if ("card".equals(displayType)) {

                    // Gauges decide on a null title rather than on isTitleEnabled like the other
                    // kinds.
                    if (pageGauge.getTitle() == null) {
                        int margin = getDPValue("2");
                        pageComponentContainer.setPadding(margin, margin, margin, margin);
                    }
                }
                View pageGaugeContainer = getViewToBeAdded(pageGauge, linearLayoutParam, pageComponentContainer, false);
                if(pageGaugeContainer != null) {
                    ((ViewGroup) pageComponentContainer).addView(pageGaugeContainer);
                }
            } else if(pageColumn.getPageRichTxt().size() > 0) {
                List<ZCPageRichText> richTexts = pageColumn.getPageRichTxt();
                for (int i = 0; i < richTexts.size(); i++) {
                    ZCPageRichText pageRichText = richTexts.get(i);
                    View pageRichTextContainer = getViewToBeAdded(pageRichText, linearLayoutParam, pageComponentContainer, false);

                    if (pageRichTextContainer != null) {
                        if (pageComponentContainer.getChildCount() > 0) {

                            ((LinearLayout.LayoutParams) pageRichTextContainer.getLayoutParams()).topMargin = 20;

                        }
                        ((ViewGroup) pageComponentContainer).addView(pageRichTextContainer);
                    }
                }

            } else if(pageColumn.getPageEmbed() != null) {
                ZCPageEmbed pageEmbed = pageColumn.getPageEmbed();

                if ("card".equals(displayType)) {

                    if (!pageEmbed.isTitleEnabled()) {
                        int margin = getDPValue("2");
                        pageComponentContainer.setPadding(margin, margin, margin, margin);
                    }
                }
                View pageEmbedContainer = getViewToBeAdded(pageEmbed, linearLayoutParam, pageComponentContainer, false);
                if(pageEmbedContainer != null) {
                    ((ViewGroup) pageComponentContainer).addView(pageEmbedContainer);
                }
            } else if(pageColumn.getPageExternalModule() != null) {
                ZCPageExternalModule pageExtModule= pageColumn.getPageExternalModule();

                if ("card".equals(displayType)) {

                    if (!pageExtModule.isTitleEnabled()) {
                        int margin = getDPValue("2");
                        pageComponentContainer.setPadding(margin, margin, margin, margin);
                    }
                }
                View pageExtModuleContainer = getViewToBeAdded(pageExtModule, linearLayoutParam, pageComponentContainer, false);
                // The enclosing row may be null here. When it is present, it takes the card
                // padding as well, because the column built above is discarded.
                if(pageRowContainer != null){
                    if("card".equals(displayType) && !pageExtModule.isTitleEnabled()){
                        int dpVal = getDPValue("2");
                        pageRowContainer.setPadding(dpVal,dpVal,dpVal,dpVal);
                    }
                }
                // External modules replace the column container entirely
                return pageExtModuleContainer;
            }else if(pageColumn.getPageLists().size() > 0) {
                List<ZCPageList> pageLists = pageColumn.getPageLists();
                for(int i =0;i < pageLists.size();i++){
                    ZCPageList pageList = pageLists.get(i);
                    View pageListContainer = getViewToBeAdded(pageList, linearLayoutParam, pageComponentContainer, false);
                    if(pageListContainer != null){
                        if(pageComponentContainer.getChildCount() > 0){
                            ((LinearLayout.LayoutParams)pageListContainer.getLayoutParams()).topMargin = 20;
                        }
                        ((ViewGroup) pageComponentContainer).addView(pageListContainer);
                    }
                }
            }else if(pageColumn.getPageTables().size() > 0) {
                List<ZCPageTable> pageTables = pageColumn.getPageTables();
                for(int i=0;i < pageTables.size();i++){
                    ZCPageTable pageTable = pageTables.get(i);
                    View pageTableContainer = getViewToBeAdded(pageTable, linearLayoutParam, pageComponentContainer, false);
                    if(pageTableContainer != null) {
                        if(pageComponentContainer.getChildCount() > 0){
                            ((LinearLayout.LayoutParams)pageTableContainer.getLayoutParams()).topMargin = 20;
                        }
                        ((ViewGroup) pageComponentContainer).addView(pageTableContainer);
                    }
                }
            }else if(pageColumn.getPageTab() != null) {
                ZCPageTabView pageTab = pageColumn.getPageTab();
                if ("card".equals(displayType)) {

                    if (!pageTab.isTitleEnabled()) {
                        int margin = getDPValue("2");
                        pageComponentContainer.setPadding(margin, margin, margin, margin);
                    }
                }
                View pageTabContainer = getViewToBeAdded(pageTab, linearLayoutParam, pageComponentContainer, false);
                if(pageTabContainer!=null) {
                    ((ViewGroup) pageComponentContainer).addView(pageTabContainer);
                }
            }
            // Children may draw into the padding area instead of being clipped at it.
            pageComponentContainer.setClipToPadding(false);
            return pageComponentContainer;
        }catch (Exception e){
            e.printStackTrace();
            MarkUpException ex = new MarkUpException(e.getMessage());
            ex.setxPathMessage(this.xPath);
            throw ex;
        }
    }


                            //Row Element


    private View getRowLayoutToAdd(ZCPageRow pageRow, int orientation, View preParent) throws MarkUpException {

        // Builds a full-width, wrap-height horizontal row, adds a column per page column and a
        // hidden loading frame, then starts the adjustment chain for top rows.
        View pageRowContainer = new CustomLinearLayout(act);
        pageRowContainer.setTag(R.id.layout_tag, "row");
        pageRowContainer.setTag(R.id.elementInstance, pageRow);
        ((ViewGroup) pageRowContainer).setClipChildren(true);
        try {

            ViewGroup.LayoutParams viewGroupLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(viewGroupLayoutParams);
            // Any display type other than "plain" gets card margins on the left, top and right,
            // with none at the bottom.
            if ("plain".equals(displayType)) {
                linearLayoutParams.setMargins(0, 0, 0, 0);
            }else {
                linearLayoutParams.setMargins(getDPValue("8"), getDPValue("8"), getDPValue("8"), 0);
            }
            ((LinearLayout) pageRowContainer).setOrientation(LinearLayout.HORIZONTAL);
            // Rows nested inside a column get no margins
            if (preParent != null && preParent.getTag(R.id.layout_tag) != null && preParent.getTag(R.id.layout_tag).equals(PageBuilderTags.getTagType(PageBuilderTags.COLUMN_TAG))) {
                linearLayoutParams.setMargins(0, 0, 0, 0);
            }
            pageRowContainer.setLayoutParams(linearLayoutParams);
            List<ZCPageColumn> pagePanelColumns = pageRow.getColumns();
            boolean flag = false;
            for(int i=0;i < pagePanelColumns.size();i++){
                ZCPageColumn pageColumn = pagePanelColumns.get(i);
                View pageColumnContainer = getViewToBeAdded(pageColumn, linearLayoutParam, pageRowContainer,false);
                if(pageColumnContainer != null) {
                    ((ViewGroup) pageRowContainer).addView(pageColumnContainer);
                    if("card".equals(displayType)) {
                        // Adds an invisible spacer between columns but not after the last one. For
                        // example, three columns give two spacers, so the row holds five column
                        // and spacer children plus the loading frame. The spacers carry no layout
                        // tag, so panel searches skip them.
                        if (i < (pagePanelColumns.size() - 1)) {
                            int margin = getDPValue("8");
                            View view = new View(act);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
                            view.setLayoutParams(params);
                            view.setVisibility(View.INVISIBLE);
                            ((ViewGroup) pageRowContainer).addView(view);
                        }
                    }
                    if (!flag && ViewCompat.getElevation(pageColumnContainer) > 0) {
                        flag = true;
                    }
                }
            }
            ((ViewGroup) pageRowContainer).setClipToPadding(false);
            // Hidden loading indicator placed as the row's first child
            FrameLayout frameLayout = new FrameLayout(act);
            ProgressBar progressBar = new ProgressBar(act);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
            frameLayout.addView(progressBar);
            frameLayout.setVisibility(View.GONE);
            ((ViewGroup) pageRowContainer).addView(frameLayout,0);
            // Only top rows start the adjustment chain. Rows nested deeper are reached from the
            // top row through findAllPanels recursion.
            if (pageRow.isTopRow()) {
                attachViewTreeObserverToRow((ViewGroup) pageRowContainer, "width");
            }

        }catch (Exception e){
            e.printStackTrace();
            MarkUpException ex = new MarkUpException(e.getMessage());
            ex.setxPathMessage(this.xPath);
            throw ex;
        }
        return pageRowContainer;
    }


    private List<LegendData> getLegendDataList(List<ChartSeries> chartSeriesList) {

        List<LegendData> legendDataList = new ArrayList<>();

        if (chartSeriesList != null) {
            for (ChartSeries series : chartSeriesList) {
                LegendData legendData = new LegendData(series.getSeriesName(), series.getSeriesColor());
                legendDataList.add(legendData);
            }
        }
        return legendDataList;
    }

    /**
     * Maps an x-axis position to a label by index into the padded label list built for each chart.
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
            // Values outside [0, size) get an empty label. Non-integer values are truncated, so
            // 2.7 shows the label at index 2.
            return value >= 0 && value < labels.size() ? labels.get((int) value) : "";
        }
    }

    /**
     * Builds the card for one page graph. The chart sits in customRoot, which is an inner layout
     * when a title is shown and baseLayout otherwise. A single tap moves the chart into a
     * full-screen dialog, and dismissing the dialog moves it back.
     */
    private View getChartView(ZCPageGraph pageGraph, int position, View divider) {
        CustomLinearLayout baseLayout = new CustomLinearLayout(act);
        baseLayout.setTag(R.id.layout_tag, "chart");
        baseLayout.setTag(R.id.elementInstance, pageGraph);
        baseLayout.setClipChildren(true);

        // Zero width with weight 1 lets the card share a horizontal row equally with its sibling
        // cards.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutParams.weight = 1;
        baseLayout.setLayoutParams(layoutParams);
        String bgColorString = pageGraph.getBgColor();
        // An empty colour string means white. getBgColor must not return null, because isEmpty
        // would then throw.
        int bgColor = bgColorString.isEmpty() ? Color.WHITE : ZMLUtil.getColorFromString(bgColorString);
        int chartMinHeight = ZMLUtil.dp2px(250f);
        CustomLinearLayout customRoot;
        if (pageGraph.isTitleEnabled()) {
            baseLayout.setOrientation(LinearLayout.VERTICAL);
            baseLayout.addView((CustomLinearLayout) getTitleLayout(pageGraph.getTitle()));
            customRoot = new CustomLinearLayout(act);

            customRoot.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
            customRoot.setGravity(Gravity.CENTER);

            baseLayout.addView(customRoot);
            baseLayout.setClipToPadding(false);

            if ("card".equals(displayType)) {
                int chartPadding = ZMLUtil.dp2px(2f);
                baseLayout.setPadding(chartPadding, chartPadding, chartPadding, chartPadding);
            }
        } else {
            customRoot = baseLayout;
        }

        View cLoader = getContentLoader(View.GONE);
        // The loader is added hidden at index 0, so it always comes before the chart in
        // customRoot.
        customRoot.addView(cLoader, 0);

        //Set bgColor to the chart container
        customRoot.setBackgroundColor(bgColor);

        if ("card".equals(displayType)) {
            customRoot.setCornerRadius(ZMLUtil.dp2px(2f));
            ViewCompat.setElevation(customRoot, ZMLUtil.dp2px(2f));
        }

        //Show an empty placeholder when there is no data
        String emptyText = null;
        boolean isStackedChart = ZMLUtil.isStackedChart(pageGraph);
        // Stacked charts read their data from data sets, all other charts from the column list.
        // Either being empty shows the placeholder instead of a chart.
        if ((!isStackedChart && ZMLUtil.isEmptyList(pageGraph.getColumnDataList())) || (isStackedChart && ZMLUtil.isEmptyList(pageGraph.getDataSets()))) {
            // The helper may supply a localised string. Without one, the literal English text is
            // used.
            emptyText = pageBuilderHelper != null ? pageBuilderHelper.getString(act, "No data available") : "No data available";
        }
        if (emptyText != null) {
            //No Data to show right now
            TextView noDataTxt = new CustomTextView(act);
            noDataTxt.setTextColor(Color.parseColor("#444444"));
            noDataTxt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            noDataTxt.setMinimumHeight(ZMLUtil.dp2px(200f));

            noDataTxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            noDataTxt.setText(emptyText);
            noDataTxt.setTextSize(16f);

            noDataTxt.setPadding(0, 0, 0, ZMLUtil.dp2px(2f));
            noDataTxt.setBackgroundColor(Color.WHITE);
            // The placeholder goes straight into baseLayout, and the method returns before any
            // chart, dialog or tap listener is created.
            baseLayout.addView(noDataTxt);
            return baseLayout;
        }

        LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
        LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
        LegendOrientation legendOrientation = LegendOrientation.HORIZONTAL;


        //Horizontal (left, center, right) . Vertical (top, center, bottom)
        String valuePos = pageGraph.getLegendPosition();
        // The format is "horizontal.vertical", for example "left.top", and the dot is escaped
        // because split takes a regex. Unknown or missing parts keep the bottom, centre,
        // horizontal defaults. "none" also falls through here and is handled when the legend is
        // configured.
        String[] positions = valuePos.split("\\.");
        if (positions.length >= 1) {
            switch (positions[0]) {
                case "left":
                    horizontalAlignment = LegendHorizontalAlignment.LEFT;
                    // A legend at the left or right side is laid out as a vertical list.
                    legendOrientation = LegendOrientation.VERTICAL;
                    break;
                case "right":
                    horizontalAlignment = LegendHorizontalAlignment.RIGHT;
                    legendOrientation = LegendOrientation.VERTICAL;
                    break;
            }
        }
        if (positions.length >= 2) {
            switch (positions[1]) {
                case "top":
                    verticalAlignment = LegendVerticalAlignment.TOP;
                    break;
                case "center":
                    verticalAlignment = LegendVerticalAlignment.CENTER;
                    break;
            }
        }

        // This is a copy, so appending labels never alters the list held by pageGraph. Bar and
        // scatter charts keep these starting labels and append the x values. Pie, line, web and
        // funnel charts clear it first.
        ArrayList<String> xAxisLabels = new ArrayList<>(pageGraph.getxAxisLabels());
        List<Integer> dataColors = pageGraph.getDataColors();
        if (dataColors == null) {
            dataColors = new ArrayList<>();
        }
        // If no colours are given, the material palette is used. Only code that reads dataColors
        // gets this fallback. Non-stacked bar, line and web sets read pageGraph.getDataColors()
        // directly.
        if (dataColors.size() < 1) {
            for (int color : ColorTemplate.MATERIAL_COLORS) {
                dataColors.add(color);
            }
        }
        Chart graphChart = null;
        String graphType = pageGraph.getGraphType();
        switch (graphType) {
            case "Column":
            case "Stacked Column":
            case "Stacked Percentage Column":
            case "Bar":
            case "Stacked Bar":
            case "Stacked Percentage Bar":

                BarChart barChart = null;
                boolean isPercentChart = ZMLUtil.isPercentChart(pageGraph);
                boolean isHorizontalChart = ZMLUtil.isHorizontalChart(pageGraph);
                boolean isSideBySide;      //Bar Data for each x-value to be displayed side by side
                if (isHorizontalChart) {
                    HorizontalBarChart horizontalBarChart = new HorizontalBarChart(act);
                    barChart = horizontalBarChart;
                } else {
                    barChart = new BarChart(act);
                }
                // Bar, line and scatter charts take their height from the column chart dimension
                // instead of the 250dp default.
                chartMinHeight = (int) act.getResources().getDimension(R.dimen.column_chart_height);

                barChart.setDrawValueAboveBar(false);
                barChart.setHighlightFullBarEnabled(false);

                List<IBarDataSet> barDataSets;
                if (isStackedChart) {
                    int maxStackSize = pageGraph.getStackedGroupCount();
                    barDataSets = new ArrayList<>(maxStackSize);
                    /**
                     *  Stacked Bar/Column.
                     *
                     *  Draw stack with bars/columns.
                     */
                    maxStackSize = pageGraph.getStackedGroupCount();        //Number of sets in Stack for each x Unit
                    List<ChartDataSet> chartDataSets = pageGraph.getDataSets();
                    // A stacked chart with more than one data set draws its stacks side by side
                    // for each x value.
                    isSideBySide = chartDataSets.size() > 1;
                    for (int dataSetIndex = 0; dataSetIndex < chartDataSets.size(); dataSetIndex++) {
                        ChartDataSet chartDataSet = chartDataSets.get(dataSetIndex);
                        List<ChartColumnData> chartColumnDataInSet = chartDataSet.getColumnData();
                        ArrayList<BarEntry> barEntries = new ArrayList<>(chartColumnDataInSet.size());

                        for (int x = 0; x < chartColumnDataInSet.size(); x++) {
                            ChartColumnData chartColumnData = chartColumnDataInSet.get(x);
                            // Labels come only from the first set, so every set must list its
                            // columns in the same x order.
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                            BarEntry barEntry;
                            if (isPercentChart) {
                                // x starts at 1 so that x = 0 stays empty as left padding under
                                // the axis minimum of 0. Percent charts plot percentages but keep
                                // the raw values for the tooltip.
                                barEntry = new BarEntry(x + 1, chartColumnData.getValuesInPercent());
                            } else {
                                barEntry = new BarEntry(x + 1, chartColumnData.getValues());
                            }
                            // Tooltip labels carry the raw values even when the bar height is a
                            // percentage.
                            barEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getStackedSeriesNames(), chartColumnData.getValues());
                            barEntries.add(barEntry);
                        }

                        BarDataSet set1;

                        set1 = new BarDataSet(barEntries, "");
                        set1.setLegendData(getLegendDataList(chartDataSet.getChartSeries()));
                        set1.setColors(chartDataSet.getColors());
                        set1.setDrawValues(false);
                        set1.setStacked(true);
                        barDataSets.add(set1);
                    }

                    //Stacked Bar End
                } else {
                    isSideBySide = pageGraph.getDataColumnGroupCount() > 1;      //Bar Data for each x-value to be displayed side by side
                    int maxStackSize = pageGraph.getDataColumnGroupCount();        //Number of sets in Stack for each x Unit
                    barDataSets = new ArrayList<>(maxStackSize);

                    /*
                     *
                     *  Side By Side Bar Data for each x-value is processed here
                     *
                     */
                    List<ChartColumnData> barChartColumnDataList = pageGraph.getColumnDataList();
                    for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {

                        ArrayList<BarEntry> barEntries = new ArrayList<>();

                        /**
                         *
                         *  Fill data for each set.
                         */
                        for (int x = 0; x < barChartColumnDataList.size(); x++) {
                            ChartColumnData chartColumnData = barChartColumnDataList.get(x);
                            // A missing column leaves its x index empty. No entry and no label are
                            // added for it.
                            if (chartColumnData == null) {
                                //ChartColumnData is not available for given x Value. Leave the x-index empty in graph, do not add chart.
                                continue;
                            }
                            // A value missing at this index counts as 0.
                            float value = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                            BarEntry barEntry = new BarEntry(x + 1, value);
                            barEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(dataSetIndex), value);
                            barEntries.add(barEntry);
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                        }

                        BarDataSet barDataSet;

                        barDataSet = new BarDataSet(barEntries, "");
                        ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);
                        barDataSet.setLabel(chartSeries == null ? "" : chartSeries.getSeriesName());
                        // Colours cycle by set index. For example, with 3 colours, set 4 uses
                        // colour 4 % 3 = 1.
                        barDataSet.setColor(pageGraph.getDataColors().get(dataSetIndex % pageGraph.getDataColors().size()));
                        barDataSet.setDrawValues(false);

                        barDataSets.add(barDataSet);
                    }
                }

                BarData barData = new BarData(barDataSets);
                barData.setValueTextColor(Color.WHITE);
                barChart.setData(barData);

                ChartMarkerView markerView = new ChartMarkerView(barChart);

                barChart.setMarker(markerView);
                XAxis xAxis = barChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());
                int xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xLabelSize);
                // Vertical bars rotate their x labels by 65°, while horizontal bars keep them
                // level.
                xAxis.setLabelRotationAngle(isHorizontalChart ? 0f : 65f);

                xAxis.setDrawGridLines(false);
                if (isSideBySide) {

                    //Group the bars of each x-value side by side
                    float groupSpace = 0.0f;
                    float barSpaceRatio = 0.0f;
                    int barSetSize = barDataSets.size();

                    // With both spacing terms at zero each bar is 1/(n+1) of a unit wide. For
                    // example, 3 data sets give 0.25 per bar. Because groupBars below uses
                    // barWidth as the group space, each group is then exactly 3 × 0.25 + 0.25 = 1
                    // unit wide.
                    float barWidth = (1f - (groupSpace + barSpaceRatio * barSetSize)) / (barSetSize + 1);
                    barChart.getBarData().setBarWidth(barWidth);

                    xAxis.setAxisMaximum(xAxisLabels.size());
                    xAxis.setCenterAxisLabels(true);

                    // groupBars re-positions every entry, so the x + 1 positions set above are
                    // replaced. Groups start at x = 0 and each spans one unit, which is why the
                    // axis maximum is the label count and the labels are centred.
                    barChart.groupBars(0f, barWidth, 0f);

                } else {
                    // Blank labels at both ends line up entries at x = 1..n with labels 1..n and
                    // leave a padding slot on each side. For example, 3 columns give ["", a, b, c,
                    // ""], with the axis running from 0 to 4.
                    xAxisLabels.add(0, "");
                    xAxisLabels.add("");
                    xAxis.setAxisMaximum(xAxisLabels.size() - 1);
                    xAxis.setCenterAxisLabels(false);
                }
                xAxis.setLabelCount(xAxisLabels.size());
                MyXAxisValueFormatter myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                xAxis.setGranularity(1f);

                if (isHorizontalChart) {
                    // The value axis shown for horizontal bars is the right one. The hidden left
                    // axis still starts at 0 so that both share the same zero baseline.
                    barChart.getAxisLeft().setEnabled(false);
                    barChart.getAxisLeft().setSpaceBottom(0f);
                    barChart.getAxisLeft().setAxisMinimum(0f);

                    YAxis rightAxis = barChart.getAxisRight();
                    rightAxis.setDrawGridLines(false);
                    rightAxis.setSpaceBottom(0f);
                    rightAxis.setAxisMinimum(0f);
                    rightAxis.setAxisTitle(pageGraph.getYAxisTitle());
                } else {
                    barChart.getAxisRight().setEnabled(false);
                    YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setDrawGridLines(false);
                    leftAxis.setSpaceBottom(0f);
                    leftAxis.setAxisMinimum(0f);
                    leftAxis.setAxisTitle(pageGraph.getYAxisTitle());
                    if (isPercentChart) {
                        // Percentage charts always span 0–100 on the value axis.
                        leftAxis.setAxisMaximum(100f);
                    }
                }
                graphChart = barChart;
                break;
            case "Pie":
            case "Donut":
            case "Semi Donut":
                PieChart pieChart = new PieChart(act);
                pieChart.setDrawEntryLabels(false);
                pieChart.setRotationEnabled(false);

                pieChart.setTransparentCircleRadius(0f);

                if ("Pie".equals(graphType)) {
                    // A zero hole turns the default donut into a full pie.
                    pieChart.setHoleRadius(0f);
                } else if ("Semi Donut".equals(graphType)) {
                    // 180° of sweep, starting at 180°, draws only the upper half of the ring.
                    pieChart.setMaxAngle(180f); // HALF CHART
                    pieChart.setRotationAngle(180f);
                }

                xAxisLabels.clear();        //Reset labels, filled below with the x-values
                List<ChartColumnData> pieChartColumnDataList = pageGraph.getColumnDataList();
                ArrayList<PieEntry> pieEntries = new ArrayList<>();

                for (int x = 0; x < pieChartColumnDataList.size(); x++) {
                    ChartColumnData chartColumnData = pieChartColumnDataList.get(x);
                    // Pie and funnel charts use only the first value of each column. A missing
                    // value counts as 0.
                    float value = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), 0, 0f);
                    PieEntry pieEntry = new PieEntry(value, chartColumnData.getxValue());
                    pieEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(0), value);
                    pieEntries.add(pieEntry);
                    xAxisLabels.add(chartColumnData.getxValue());
                }

                PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
                pieDataSet.setValueTextSize(10f);
                pieDataSet.setSliceSpace(1f);
                pieDataSet.setColors(dataColors);

                pieDataSet.setDrawValues(false);

                pieDataSet.setSelectionShift(5f);

                PieData pieData = new PieData(pieDataSet);

                pieChart.setData(pieData);

                //Disable highlight on tap
                pieChart.setHighlightPerTapEnabled(false);

                //Add marker view for tooltip
                ChartMarkerView pieMarkerView = new ChartMarkerView(pieChart);
                pieChart.setMarker(pieMarkerView);

                // The semi donut skips the top and bottom offsets that the full circle charts get.
                if (!graphType.equals("Semi Donut")) {
                    pieChart.setExtraTopOffset(8f);
                    pieChart.setExtraBottomOffset(8f);
                }
                pieChart.setExtraLeftOffset(8f);
                pieChart.setExtraRightOffset(8f);

                graphChart = pieChart;
                break;
            case "Line":
            case "Area":
            case "Stacked Area":
                LineChart lineChart = new LineChart(act);
                chartMinHeight = (int) act.getResources().getDimension(R.dimen.column_chart_height);

                ArrayList<ILineDataSet> lineDataSets;
                xAxisLabels.clear();        //Reset x-axis Labels - to avoid duplicates
                if (isStackedChart) {
                    lineDataSets = new ArrayList<>();
                    List<ChartDataSet> chartDataSets = pageGraph.getDataSets();


                    // Running totals per x index, shared across all sets and stacks. Each line is
                    // drawn at the cumulative total, while the tooltip keeps the raw value. For
                    // example, stacks of 2 and 3 at one x give lines at 2 and 5.
                    float[] stackedTotalMinZero = null;

                    for (int i = 0; i < chartDataSets.size(); i++) {
                        ChartDataSet chartDataSet = chartDataSets.get(i);
                        //Each set draws one line per stack value, stacked on the totals of the previous ones.

                        List<ChartColumnData> chartColumnDataList = chartDataSet.getColumnData();
                        if (i == 0) {       //Initialize the total only the first time before using in other sets.
                            // The array is sized from the first set only, so no later set may have
                            // more columns than the first one.
                            stackedTotalMinZero = new float[chartColumnDataList.size()];
                        }

                        for (int stackIndex = 0; stackIndex < chartDataSet.getMaxStackValuesSize(); stackIndex++) {
                            ArrayList<Entry> stackEntries = new ArrayList<>();

                            for (int value = 0; value < chartColumnDataList.size(); value++) {
                                ChartColumnData chartColumnData = chartColumnDataList.get(value);
                                // Labels are collected once, from the first set's first stack.
                                if (i == 0 && stackIndex == 0) {
                                    xAxisLabels.add(chartColumnData.getxValue());
                                }
                                float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), stackIndex, 0f);
                                stackedTotalMinZero[value] += yValue;
                                // Uses the same x + 1 positions and padded labels as the bar
                                // chart.
                                Entry entry = new Entry(value + 1, stackedTotalMinZero[value]);
                                entry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(stackIndex), yValue);
                                stackEntries.add(entry);
                            }
                            ChartSeries chartSeries = ZMLUtil.getValueFromList(chartDataSet.getChartSeries(), stackIndex, null);

                            LineDataSet dataSet = new LineDataSet(stackEntries, chartSeries == null ? "" : chartSeries.getSeriesName(), true);

                            //Identify the color for the unique color index - based on set index and stack index
                            int color = dataColors.get((chartDataSet.getMaxStackValuesSize() * i + stackIndex) % dataColors.size());

                            dataSet.setColor(color);
                            dataSet.setFillColor(color);
                            dataSet.setCircleColor(color);
                            // An opaque fill is required so that the lower stacks fully cover the
                            // upper areas drawn beneath them.
                            dataSet.setFillAlpha(255);
                            dataSet.setDrawValues(false);

                            dataSet.setDrawFilled(!"Line".equals(graphType));
                            // Lines with larger totals go first in the list and are drawn first.
                            // Each smaller stack then paints over them with an opaque fill,
                            // leaving each band in its own colour.
                            lineDataSets.add(0, dataSet);     //Added to beginning of list, so that the last stack renders first.
                        }
                    }
                } else {
                    lineDataSets = new ArrayList<>(pageGraph.getDataColumnGroupCount());
                    List<ChartColumnData> lineChartColumnDataList = pageGraph.getColumnDataList();

                    for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {
                        ArrayList<Entry> lineChartEntries = new ArrayList<>();
                        for (int i = 0; i < lineChartColumnDataList.size(); i++) {
                            ChartColumnData chartColumnData = lineChartColumnDataList.get(i);
                            float value = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                            Entry entry = new Entry(i + 1, value);
                            entry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(dataSetIndex), value);
                            lineChartEntries.add(entry);
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                        }

                        LineDataSet lineDataSet = null;


                        ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);

                        lineDataSet = new LineDataSet(lineChartEntries, chartSeries == null ? "" : chartSeries.getSeriesName(), false);
                        int color = pageGraph.getDataColors().get(dataSetIndex % pageGraph.getDataColors().size());

                        lineDataSet.setColor(color);
                        lineDataSet.setCircleColor(color);
                        lineDataSet.setFillColor(color);
                        lineDataSet.setDrawValues(false);

                        lineDataSet.setDrawFilled(!"Line".equals(graphType));
                        lineDataSets.add(lineDataSet);
                    }
                }

                xAxis = lineChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());

                xAxis.setDrawGridLines(false);
                xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xLabelSize);
                xAxis.setLabelRotationAngle(65f);

                xAxisLabels.add(0, "");
                xAxisLabels.add("");
                xAxis.setAxisMaximum(xAxisLabels.size() - 1);
                xAxis.setLabelCount(xAxisLabels.size());
                myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                xAxis.setGranularity(1f);

                lineChart.getAxisRight().setEnabled(false);
                lineChart.getAxisLeft().setDrawGridLines(false);
                lineChart.getAxisLeft().setAxisTitle(pageGraph.getYAxisTitle());
                lineChart.getAxisLeft().setAxisMinimum(0f);
                graphChart = lineChart;

                LineData lineData = new LineData(lineDataSets);

                graphChart.setData(lineData);

                ChartMarkerView lineMarkerView = new ChartMarkerView(graphChart);
                graphChart.setMarker(lineMarkerView);
                break;
            case "Web":
            case "Stacked Web":
                RadarChart radarChart = new RadarChart(act);
                // Radar charts need a taller area than the other types.
                chartMinHeight = ZMLUtil.dp2px(400f);

                graphChart = radarChart;
                graphChart.setExtraTopOffset(5f);       //Small gap at the top for the x-axis labels

                ArrayList<IRadarDataSet> radarDataSets;
                radarChart.setRotationEnabled(false);
                xAxisLabels.clear();                    //Clear xAxis labels to avoid duplications

                ArrayList<String> seriesName = new ArrayList<>();
                if (isStackedChart) {
                    radarDataSets = new ArrayList<>(pageGraph.getMaxStackValuesSize());
                    List<ChartDataSet> chartDataSets = pageGraph.getDataSets();

                    float[] stackedTotalMinZero = null;
                    for (int i = 0; i < chartDataSets.size(); i++) {
                        ChartDataSet chartDataSet = chartDataSets.get(i);
                        //Each set draws one web per stack value, stacked on the totals of the previous ones.

                        List<ChartColumnData> chartColumnDataList = chartDataSet.getColumnData();
                        if (i == 0) {       //Initialize the total only the first time before using in other sets.
                            stackedTotalMinZero = new float[chartColumnDataList.size()];
                        }

                        for (int stackIndex = 0; stackIndex < chartDataSet.getMaxStackValuesSize(); stackIndex++) {

                            ChartSeries chartSeries = ZMLUtil.getValueFromList(chartDataSet.getChartSeries(), stackIndex, null);

                            String seriesName_text = chartSeries == null ? "" : chartSeries.getSeriesName();

                            ArrayList<RadarEntry> stackEntries = new ArrayList<>();

                            for (int value = 0; value < chartColumnDataList.size(); value++) {
                                ChartColumnData chartColumnData = chartColumnDataList.get(value);
                                float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), stackIndex, 0f);
                                if (i == 0 && stackIndex == 0) {
                                    xAxisLabels.add(chartColumnData.getxValue());
                                }
                                stackedTotalMinZero[value] += yValue;
                                // Same running total as the stacked area chart, with the same rule
                                // that later sets must not have more columns than the first.
                                RadarEntry entry = new RadarEntry(stackedTotalMinZero[value]);
                                entry.setXYLabels(chartColumnData.getxValue(), seriesName_text, yValue);
                                stackEntries.add(entry);

                            }
                            RadarDataSet radarDataSet = new RadarDataSet(stackEntries, seriesName_text);
                            radarDataSet.setStackedChart(true);


                            int color = dataColors.get((chartDataSet.getMaxStackValuesSize() * i + stackIndex) % dataColors.size());
                            radarDataSet.setColor(color);
                            radarDataSet.setFillColor(color);
                            radarDataSet.setFillAlpha(255);
                            radarDataSet.setDrawValues(false);

                            radarDataSet.setDrawFilled(true);
                            //To avoid the stack value to show up between other sets drawn, add the above stack value to the beginning of the list instead of end.
                            radarDataSets.add(0, radarDataSet);
                        }
                    }
                } else {
                    //Not Stacked Case
                    radarDataSets = new ArrayList<>(pageGraph.getDataColumnGroupCount());
                    List<ChartColumnData> webChartDataList = pageGraph.getColumnDataList();
                    for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {
                        ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);

                        String seriesName_text = chartSeries == null ? "" : chartSeries.getSeriesName();
                        ArrayList<RadarEntry> lineChartEntries = new ArrayList<>();
                        for (int value = 0; value < webChartDataList.size(); value++) {
                            ChartColumnData chartColumnData = webChartDataList.get(value);
                            float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                            RadarEntry entry = new RadarEntry(yValue);
                            entry.setXYLabels(chartColumnData.getxValue(), seriesName_text, yValue);
                            lineChartEntries.add(entry);
                            if (dataSetIndex == 0) {
                                //Keep adding labels on first set
                                xAxisLabels.add(chartColumnData.getxValue());
                            }
                        }


                        RadarDataSet radarDataSet;


                        radarDataSet = new RadarDataSet(lineChartEntries, seriesName_text);


                        int color = pageGraph.getDataColors().get(dataSetIndex % pageGraph.getDataColors().size());
                        radarDataSet.setColor(color);
                        radarDataSet.setFillColor(color);
                        radarDataSet.setDrawValues(false);

                        // In this branch the type is "Web" or "Stacked Web", so the fill is always
                        // drawn.
                        radarDataSet.setDrawFilled(!"Line".equals(graphType));
                        radarDataSets.add(radarDataSet);
                    }
                }

                xAxis = radarChart.getXAxis();
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());

                YAxis yAxis = radarChart.getYAxis();
                yAxis.setAxisMinimum(0f);
                yAxis.setDrawLabels(false);
                // Radar entries are indexed from 0, so only a trailing blank label is added, not a
                // leading one.
                xAxisLabels.add("");
                xAxis.setLabelCount(xAxisLabels.size());
                myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                RadarData radarData = new RadarData(radarDataSets);

                graphChart.setData(radarData);

                ChartMarkerView radarMarkerView = new ChartMarkerView(graphChart);
                graphChart.setMarker(radarMarkerView);

                break;
            case "Scatter":
                ScatterChart scatterChart = new ScatterChart(act);
                graphChart = scatterChart;
                chartMinHeight = (int) act.getResources().getDimension(R.dimen.column_chart_height);

                ScatterChart.ScatterShape[] defaultShapes = ScatterChart.ScatterShape.getAllDefaultShapes();
                ArrayList<IScatterDataSet> scatterDataSets = new ArrayList<>(pageGraph.getDataColumnGroupCount());

                List<ChartColumnData> scatterChartColumnDataList = pageGraph.getColumnDataList();

                for (int dataSetIndex = 0; dataSetIndex < pageGraph.getDataColumnGroupCount(); dataSetIndex++) {
                    ArrayList<Entry> scatterEntries = new ArrayList<>();

                    for (int i = 0; i < scatterChartColumnDataList.size(); i++) {

                        ChartColumnData chartColumnData = scatterChartColumnDataList.get(i);
                        if(chartColumnData == null){
                            //ChartColumnData is not available for given x Value. Leave the x-index empty in graph, do not add chart.
                            continue;
                        }
                        float yValue = ZMLUtil.getFloatFromArray(chartColumnData.getValues(), dataSetIndex, 0f);
                        Entry entry = new Entry(i + 1, yValue);
                        entry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(dataSetIndex), yValue);
                        scatterEntries.add(entry);
                        if (dataSetIndex == 0) {
                            //Keep adding labels on first set
                            xAxisLabels.add(chartColumnData.getxValue());
                        }
                    }

                    ChartSeries chartSeries = ZMLUtil.getValueFromList(pageGraph.getSeriesList(), dataSetIndex, null);


                    ScatterDataSet scatterDataSet = new ScatterDataSet(scatterEntries, chartSeries == null ? "" : chartSeries.getSeriesName());
                    // Shapes cycle through the default set by data set index.
                    scatterDataSet.setScatterShape(defaultShapes[dataSetIndex % defaultShapes.length]);
                    scatterDataSet.setScatterShapeSize(ZMLUtil.dp2px(5f));

                    int color = dataColors.get(dataSetIndex % dataColors.size());
                    scatterDataSet.setColor(color);
                    scatterDataSet.setDrawValues(false);
                    scatterDataSets.add(scatterDataSet);
                }

                xAxis = scatterChart.getXAxis();
                xAxis.setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setAxisTitle(pageGraph.getXAxisTitle());

                xAxis.setDrawGridLines(false);
                // Scatter charts keep pageGraph's starting labels and then add the same padding
                // labels as the line chart.
                xAxisLabels.add(0, "");
                xAxisLabels.add("");
                xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
                xAxis.setMaxLabelWidthInDp(xLabelSize);
                xAxis.setLabelRotationAngle(65f);
                xAxis.setAxisMaximum(xAxisLabels.size() - 1);
                xAxis.setLabelCount(xAxisLabels.size());
                myFormatter = new MyXAxisValueFormatter(xAxisLabels);
                xAxis.setValueFormatter(myFormatter);
                xAxis.setGranularity(1f);

                scatterChart.getAxisRight().setEnabled(false);
                scatterChart.getAxisLeft().setDrawGridLines(false);
                scatterChart.getAxisLeft().setAxisTitle(pageGraph.getYAxisTitle());

                ScatterData scatterData = new ScatterData(scatterDataSets);
                graphChart.setData(scatterData);

                ChartMarkerView scatterMarkerView = new ChartMarkerView(graphChart);
                graphChart.setMarker(scatterMarkerView);

                break;

            case "Funnel":
                FunnelChart funnelChart = new FunnelChart(act);
                graphChart = funnelChart;
                // setExtraOffsets takes left, top, right, bottom in that order.
                float offsetLeft = 12f, offsetRight = 12f, offsetTop = 15f, offsetBottom = 12f;

                funnelChart.setExtraOffsets(offsetLeft, offsetTop, offsetRight, offsetBottom);

                funnelChart.setDrawValues(true);

                xAxisLabels.clear();        //Reset labels, filled below with the x-values
                List<ChartColumnData> funnelChartColumnDataList = pageGraph.getColumnDataList();
                ArrayList<PieEntry> pieFunnelEntries = new ArrayList<>();
                for (int x = 0; x < funnelChartColumnDataList.size(); x++) {
                    ChartColumnData chartColumnData = funnelChartColumnDataList.get(x);
                    PieEntry pieEntry = new PieEntry(ZMLUtil.getFloatFromArray(chartColumnData.getValues(), 0, 0f), chartColumnData.getxValue());
                    pieEntry.setXYLabels(chartColumnData.getxValue(), chartColumnData.getSeriesNameForValue(0), ZMLUtil.getFloatFromArray(chartColumnData.getValues(), 0, 0f));
                    pieFunnelEntries.add(pieEntry);
                    xAxisLabels.add(chartColumnData.getxValue());
                }

                FunnelDataSet pieFunnelDataSet = new FunnelDataSet(pieFunnelEntries, "");
                pieFunnelDataSet.setValueTextSize(10f);
                pieFunnelDataSet.setSliceSpace(1f);
                pieFunnelDataSet.setColors(dataColors);

                pieFunnelDataSet.setDrawValues(false);

                PieData pieFunnelData = new PieData(pieFunnelDataSet);

                funnelChart.setData(pieFunnelData);

                break;

            default:
                // An unknown graph type shows a blank 200dp block with no dialog or tap handling.
                View view = new View(act);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setMinimumHeight(ZMLUtil.dp2px(200f));

                baseLayout.addView(view);
                return baseLayout;
        }

        //Set values based on graphs common to all graphChart-types
        final int finalMinHeight = chartMinHeight;
        if (graphChart instanceof BarLineChartBase) {
            BarLineChartBase barLineChartBase = (BarLineChartBase) graphChart;
            barLineChartBase.setHighlightPerDragEnabled(false);

            int labelSize = ZMLUtil.dp2px(12f);
            int xLabelSize = (int) act.getResources().getDimension(R.dimen.column_chart_xlabel_max_height);
            graphChart.getXAxis().setMaxLabelWidthInDp(xLabelSize);

            // Zoom is capped at 10× on each axis.
            graphChart.getViewPortHandler().setMaximumScaleX(10);
            graphChart.getViewPortHandler().setMaximumScaleY(10);


            int titlePadding = ZMLUtil.dp2px(12f);
            // Horizontal bars swap the axis roles, so the title paddings swap sides as well.
            if (graphChart instanceof HorizontalBarChart) {
                graphChart.getXAxis().setTitleTopPadding(titlePadding);
                graphChart.getXAxis().setTitleBottomPadding(ZMLUtil.dp2px(1f));


                barLineChartBase.getAxisRight().setTitleRightPadding(titlePadding);
                barLineChartBase.getAxisRight().setTitleLeftPadding(ZMLUtil.dp2px(3f));
            } else {
                barLineChartBase.getAxisLeft().setTitleLeftPadding(titlePadding);
                barLineChartBase.getAxisLeft().setTitleRightPadding(ZMLUtil.dp2px(6f));
                graphChart.getXAxis().setTitleBottomPadding(titlePadding);
                graphChart.getXAxis().setTitleTopPadding(ZMLUtil.dp2px(3f));
            }

            graphChart.getXAxis().setTitleTextSize(labelSize);
            barLineChartBase.getAxisLeft().setTitleTextSize(labelSize);
            barLineChartBase.getAxisRight().setTitleTextSize(labelSize);

        }
        if (graphChart instanceof BarLineChartBase || graphChart instanceof PieRadarChartBase || graphChart instanceof FunnelChart) {
            int paddingSpecs = ZMLUtil.dp2px(10f);
            int paddingLegend = ZMLUtil.dp2px(10f);

            if (legendOrientation == LegendOrientation.HORIZONTAL) {
                graphChart.setLegendMaxSize(0.95f);

                // A horizontal legend with centre vertical alignment matches no case here and gets
                // no extra padding.
                switch (verticalAlignment) {
                    case TOP:
                        graphChart.setLegendPadding(paddingSpecs, paddingLegend, paddingSpecs, 0);
                        break;
                    case BOTTOM:
                        graphChart.setLegendPadding(paddingSpecs, 0, paddingSpecs, paddingLegend);
                        break;
                }
            } else {
                graphChart.setLegendMaxSize(0.25f);

                // A vertical orientation is only ever set together with LEFT or RIGHT, so these
                // two cases cover every vertical legend.
                switch (horizontalAlignment) {
                    case LEFT:
                        graphChart.setLegendPadding(paddingLegend, paddingSpecs, 0, paddingSpecs);
                        break;
                    case RIGHT:
                        graphChart.setLegendPadding(paddingSpecs, paddingSpecs, 0, paddingSpecs);
                        break;
                }
            }
        }
        LinearLayout.LayoutParams gLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        graphChart.setLayoutParams(gLayoutParams);       //Set updated LayoutParams

        graphChart.setMinimumHeight(chartMinHeight);

        // The minimum height is also stored as a tag so it can be read back from the view later.
        graphChart.setTag(R.id.chart_minimum_height_tag, chartMinHeight);

        // Tap highlighting stays off on the card. It is switched on only while the chart is in the
        // dialog.
        graphChart.setHighlightPerTapEnabled(false);
        Description description = new Description();
        description.setText("");            //Hide default description
        graphChart.setDescription(description);


        // "none" is matched ignoring case, while the position parts above are matched
        // case-sensitively.
        if ("none".equalsIgnoreCase(valuePos)) {
            graphChart.getLegend().setEnabled(false);
        } else {
            graphChart.getLegend().setVerticalAlignment(verticalAlignment);
            graphChart.getLegend().setHorizontalAlignment(horizontalAlignment);
            graphChart.getLegend().setOrientation(legendOrientation);
        }

        customRoot.addView(graphChart);
        customRoot.setMinimumHeight(chartMinHeight);

        // One dialog is created per chart up front. It reuses this chart view rather than building
        // a second one.
        CustomDialog dialog = new CustomDialog(act);

        //Show the dialog for larger view - graph_dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.graph_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        CustomRelativeLayout dialogLayout = dialog.findViewById(R.id.graph_dialog_layout);

        final Chart finalGraph = graphChart;
        // The dialog is sized when it starts and again on every configuration change, for example
        // a rotation.
        dialog.setOnDialogStartListener(new CustomDialog.OnDialogStartListener() {
            @Override
            public void onDialogStart(Dialog dialog) {
                setWidthAndHeightToChartDialog(dialog, act.getResources().getConfiguration(), dialogLayout, finalGraph);
            }
        });

        //Dialog Config Changes
        dialogLayout.setOnConfigurationChangeListener(new CustomLinearLayout.OnConfigurationChangeListener() {
            @Override
            public void onConfigurationChange(View view, Configuration newConfig) {
                setWidthAndHeightToChartDialog(dialog, newConfig, dialogLayout, finalGraph);
            }
        });


        // The chart is always returned to this layout when the dialog is dismissed.
        final CustomLinearLayout graphParent = customRoot;
        graphChart.setOnChartGestureListener(new OnChartGestureListenerImpl() {

            @Override
            public boolean onChartSingleTapped(MotionEvent me) {
                // The chart view itself is moved, not copied. A view can have only one parent, so
                // it must be removed from the card before being added to the dialog.
                if (!dialog.isShowing()) {
                    dialog.show();
                    graphParent.removeView(finalGraph);
                    dialogLayout.addView(finalGraph);
                    dialogLayout.setBackgroundColor(bgColor);
                    finalGraph.setHighlightPerTapEnabled(true);
                    // A vertical legend may have been scrolled, so it starts again from the top.
                    if (finalGraph.getLegend().getOrientation() == Legend.LegendOrientation.VERTICAL) {
                        finalGraph.getLegend().setLegendScrollY(0);
                    }
                    return true;
                }
                // Returning false while the dialog is already open leaves the tap unconsumed.
                return false;
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Undoes everything the tap handler changed. Passing -1 as the data set index
                // clears any highlight made inside the dialog.
                finalGraph.getLegend().setLegendScrollY(0);
                finalGraph.setHighlightPerTapEnabled(false);
                finalGraph.highlightValue(0f, -1);
                // Restores the per-type minimum height captured before the dialog was shown.
                finalGraph.setMinimumHeight(finalMinHeight);
                if (finalGraph instanceof BarLineChartBase) {
                    ((BarLineChartBase) finalGraph).setHighlightPerDragEnabled(false);
                }
                //Move the chart back from the dialog to its parent
                dialogLayout.removeAllViews();
                graphParent.addView(finalGraph);
            }
        });
        return baseLayout;
    }

    /**
     * Sizes the chart dialog from the device size, then makes the chart at least as tall as the
     * parent's inner height once layout has run. Portrait uses full width and 80% height, so a
     * 1080x1920 screen gives a 1080x1536 window. Landscape uses 80% width and 90% height.
     */
    private void setWidthAndHeightToChartDialog(Dialog dialog, Configuration configuration,
                                                final View parentView, final View chart) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (ZMLUtil.getDeviceWidth() * 1.0);
            lp.height = (int) (ZMLUtil.getDeviceHeight() * 0.8);
        } else {
            lp.width = (int) (ZMLUtil.getDeviceWidth() * 0.8);
            lp.height = (int) (ZMLUtil.getDeviceHeight() * 0.9);
        }
        dialog.getWindow().setAttributes(lp);

        // The listener removes itself before doing anything else, so it runs only on the first
        // layout pass. Later layouts do not reset the chart's minimum height.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT < 16) {
                    parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // The padding is taken out so the chart fills only the content area. A 1200px
                // parent with 16px top and 16px bottom padding gives a 1168px minimum.
                int pagerHeight = parentView.getHeight() - parentView.getPaddingTop() - parentView.getPaddingBottom();
                chart.setMinimumHeight(pagerHeight);
            }
        });
    }

    /*
     * This method returns external module layout in container based on displayType
     * */
    private View getExternalModuleLayout(ZCPageExternalModule externalModule, int topMargin, View topView) {
        CustomLinearLayout externalModuleWrapperLayout = new CustomLinearLayout(act);
        externalModuleWrapperLayout.setTag(R.id.layout_tag, "externalModule");
        externalModuleWrapperLayout.setTag(R.id.elementInstance, externalModule);
        String externalModuleType = externalModule.getType();
        externalModuleWrapperLayout.setClipChildren(true);
        // Zero width with weight 1 makes each element share the row width with its weighted
        // siblings.
        LinearLayout.LayoutParams externalModuleWrapperLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        externalModuleWrapperLayoutParams.weight = 1;
        externalModuleWrapperLayout.setLayoutParams(externalModuleWrapperLayoutParams);
        CustomLinearLayout externalModuleLayout = new CustomLinearLayout(act);
        externalModuleLayout.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        externalModuleLayout.setBackgroundColor(Color.WHITE);
        if (externalModule.isTitleEnabled()) {
            externalModuleWrapperLayout.setOrientation(LinearLayout.VERTICAL);
            CustomLinearLayout titleLayout = (CustomLinearLayout) getTitleLayout(externalModule.getTitle());
            externalModuleWrapperLayout.addView(titleLayout);
            externalModuleWrapperLayout.setClipToPadding(false);
            // With a title, the card corners and elevation go on the inner layout. The wrapper
            // gets padding and stops clipping to it, so the shadow stays visible. Without a title
            // the wrapper is styled instead.
            if ("card".equals(displayType)) {
                externalModuleLayout.setCornerRadius(getDPValue("2"));
                ViewCompat.setElevation(externalModuleLayout, getDPValue("2"));
                int padding = getDPValue("2");
                externalModuleWrapperLayout.setPadding(padding, padding, padding, padding);
            }
        } else {
            if ("card".equals(displayType)) {
                externalModuleWrapperLayout.setCornerRadius(getDPValue("2"));
                ViewCompat.setElevation(externalModuleWrapperLayout, getDPValue("2"));
            }
        }
        externalModuleWrapperLayout.addView(externalModuleLayout);
        // View.generateViewId exists only from API 17. Older devices take an id from the
        // nanosecond clock, truncated to int.
        if (Build.VERSION.SDK_INT >= 17) {
            externalModuleLayout.setId(View.generateViewId());
        } else {
            externalModuleLayout.setId((int) System.nanoTime());
        }
        // Form and report fragments go inside the white inner layout. A custom module is added to
        // the wrapper after that inner layout.
        if (externalModuleType.equals(PageBuilderTags.getTagType(PageBuilderTags.FORM_TAG)) || externalModuleType.equals(PageBuilderTags.getTagType(PageBuilderTags.REPORT_TAG))) {
            int moduleId = getIntegerValueForID(externalModule.getLinkName());
            View externalModuleFragment = pageBuilderHelper.getExternalModuleFragment(externalModule,
                    externalModuleType, null, externalModule.getAppLinkName(), externalModule.getLinkName(), moduleId, externalModule.getQueryParams(),
                    null, null);
            externalModuleLayout.addView(externalModuleFragment);
        } else if (externalModuleType.equals(PageBuilderTags.getTagType(PageBuilderTags.CUSTOM_MODULE_TAG))) {
            View customModuleFragment = pageBuilderHelper.getCustomModuleFragment(externalModule.getId(), act);
            externalModuleWrapperLayout.addView(customModuleFragment);
        }
        return externalModuleWrapperLayout;
    }

    private View getTabViewToAdd(ZCPageTabView zcPageTabView, int topMargin, View topView) {
        LinearLayout layout = new CustomLinearLayout(act);
        layout.setBackgroundColor(Color.WHITE);
        layout.setTag(R.id.layout_tag, "tablayout");
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setClipChildren(true);
        // The tab block has a fixed 400dp height, and its width is shared by weight like other row
        // elements.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, getDPValue("400")));
        layoutParams.weight = 1;
        layout.setLayoutParams(layoutParams);
        final ArrayList<List<ZCPageRow>> tabLayouts = zcPageTabView.getTabLayouts();
        ArrayList<String> tabNames = zcPageTabView.getTabNames();
        TabLayout tabLayout = new TabLayout(act);
        tabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewPager viewPager = new ViewPager(act);
        viewPager.setId(getIntegerValueForID("viewpager" + (11)));
        // Tabs are counted from the layouts, so tabNames must hold at least as many entries.
        for (int index = 0; index < tabLayouts.size(); index++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabNames.get(index));
            tabLayout.addTab(tab);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        AdapterForViewPager adapter = new AdapterForViewPager(act.getSupportFragmentManager(), tabLayouts, this);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager on
        // a tap. Together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        layout.addView(tabLayout);
        layout.addView(viewPager);
        return layout;
    }

    private View getEmbedLayoutToAdd(ZCPageEmbed embedLayoutObject, int topMargin, View topView) {
        CustomLinearLayout embedWrapperLayout = new CustomLinearLayout(act);
        embedWrapperLayout.setTag(R.id.layout_tag, "embed");
        boolean isExternalUrl = false;
        embedWrapperLayout.setClipChildren(true);
        LinearLayout.LayoutParams embedWrapperLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        embedWrapperLayoutParams.weight = 1;
        embedWrapperLayout.setLayoutParams(embedWrapperLayoutParams);
        CustomLinearLayout embedLayout;
        if (embedLayoutObject.isTitleEnabled()) {
            embedWrapperLayout.setOrientation(LinearLayout.VERTICAL);
            CustomLinearLayout titleLayout = (CustomLinearLayout) getTitleLayout(embedLayoutObject.getTitle());
            embedWrapperLayout.addView(titleLayout);
            embedLayout = new CustomLinearLayout(act);
            embedLayout.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
            embedLayout.setGravity(Gravity.CENTER);
            embedWrapperLayout.addView(embedLayout);
            int padding = getDPValue("2");
            embedWrapperLayout.setPadding(padding, padding, padding, padding);
            embedWrapperLayout.setClipToPadding(false);
        } else {
            // Without a title the wrapper itself is the content layout, so the card style and the
            // embedded view go directly on it.
            embedLayout = embedWrapperLayout;
        }
        if ("card".equals(displayType)) {
            embedLayout.setCornerRadius(getDPValue("2"));
            ViewCompat.setElevation(embedLayout, getDPValue("2"));
        }
        View externalView;
        // viewId is pre-incremented, so each DSP embed gets a distinct id starting at 1001.
        if (isExternalHtmlView && embedLayoutObject.isDSPEmbed()) {
            externalView = pageBuilderHelper.getHtmlFragmentForZMLDsp(embedLayoutObject, ++viewId);
        } else {
            CustomWebView webView = new CustomWebView(act);
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
            webView.setNestedTouchEventHandlingEnabled(true);

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Without a height value the WebView wraps its content. getHeight() must not return
            // null.
            if (!embedLayoutObject.getHeight().isEmpty()) {
                height = getDPValue(embedLayoutObject.getHeight());
            }

            webView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)));
            String embedValue = embedLayoutObject.getHtmlValue();
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            if (pageBuilderHelper != null && pageBuilderHelper.getWebChromeClientHelper() != null) {
                webView.setWebChromeClient(new CustomWebChromeClient(pageBuilderHelper.getWebChromeClientHelper()));
            } else {
                webView.setWebChromeClient(new WebChromeClient());
            }
            if (pageBuilderHelper != null && pageBuilderHelper.getWebViewClient() != null) {
                webView.setWebViewClient(pageBuilderHelper.getWebViewClient());
            } else {
                webView.setWebViewClient(new WebViewClient());
            }


            // setAcceptThirdPartyCookies exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
            if (!embedValue.isEmpty()) {
                // Values starting with "http" or "/" are treated as links and URL-decoded once.
                // Anything else is loaded as raw HTML.
                if (embedValue.startsWith("http") || embedValue.startsWith("/")) {
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch is not
                        // expected to run. If it did, the undecoded value would be used.
                        embedValue = URLDecoder.decode(embedValue, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (embedValue.contains("youtube.com")) {
                        isExternalUrl = true;
                        String videoId = "";
                        // The video id is cut from either form. ".../watch?v=abc123&list=XYZ" and
                        // ".../embed/abc123?list=XYZ" both give "abc123". Any other YouTube URL
                        // clears the flag and is loaded as a plain page.
                        if (embedValue.contains("?v=")) {
                            videoId = embedValue.substring((embedValue.indexOf("?v=") + 3));
                            if (videoId.indexOf("&list=") != -1) {
                                videoId = videoId.substring(0, videoId.indexOf("&list="));
                            }
                        } else if (embedValue.contains("/embed/")) {
                            videoId = embedValue.substring((embedValue.indexOf("/embed/") + 7));
                            if (videoId.indexOf("?list=") != -1) {
                                videoId = videoId.substring(0, videoId.indexOf("?list="));
                            }
                        } else {
                            isExternalUrl = false;
                        }
                        if (isExternalUrl) {
                            // The video is rebuilt as an iframe page and loaded as data. The flag
                            // set here keeps the later loadUrl from replacing it.
                            embedValue = "<html><body><iframe width=\"100%\" height=\"250\" src=\"https://www.youtube.com/embed/" + videoId + "\"frameborder=\"0\" allowfullscreen></iframe></body></html>";
                            webView.loadData(embedValue, "text/html", "utf-8");
                            externalView = webView;
                            isExternalUrl = true;
                        } else {
                            externalView = webView;
                        }
                    } else if (ZMLUtil.isCreatorEmbedUrl(embedValue) && pageBuilderHelper != null) {
                        String sectionViewType = "";
                        String queryParams = "";
                        String parts[] = null;
                        if (embedValue.startsWith("http")) {
                            parts = ZMLUtil.splitUrl(embedValue.substring(8));
                        } else {
                            parts = ZMLUtil.splitUrl(embedValue);
                        }
                        // At least five path segments are needed, and the first must not contain
                        // "public". Segment 1 is the app name, segment 2 the app link name,
                        // segment 3 the embed type and segment 4 the module link name. Any other
                        // shape falls back to the WebView loading the URL.
                        if (parts.length > 4 && !(parts[0].toLowerCase().contains("public"))) {
                            String appName = parts[1];
                            String appLinkName = parts[2];
                            String externalModuleType = parts[3].toLowerCase();
                            String moduleLinkName = parts[4];
                            String moduleType = "";
                            if (externalModuleType.equals("form-embed")) {
                                moduleType = "form";
                            } else if (externalModuleType.equals("report-embed") || externalModuleType.equals("view-embed")) {
                                moduleType = "report";
                            } else if (externalModuleType.equals("page-embed")) {
                                moduleType = "page";
                            } else if (externalModuleType.equals("record-summary") || parts[4].toLowerCase().equals("record-edit")) {
                                if (externalModuleType.contains("summary")) {
                                    moduleType = "record_summary";
                                    if (parts.length > 5) {
                                        sectionViewType = parts[5];
                                        // For record summaries, segment 5 is the section view
                                        // type. Query text comes either after its "?" or from
                                        // segment 6, with a leading "?" dropped.
                                        if (sectionViewType.contains("?")) {
                                            queryParams = sectionViewType.substring(sectionViewType.indexOf("?") + 1);
                                            sectionViewType = sectionViewType.substring(0, sectionViewType.indexOf("?"));
                                        } else if (parts.length > 6) {
                                            queryParams = parts[6];
                                            if (queryParams.startsWith("?")) {
                                                queryParams = queryParams.substring(1);
                                            }
                                        }
                                    }
                                } else {
                                    // a record edit link is opened as a form
                                    moduleType = "form";
                                    moduleLinkName = parts[3];
                                    if (parts.length > 6) {
                                        String recordId = parts[6];
                                        String recordQueryParams = "";
                                        if (recordId.contains("?")) {
                                            recordQueryParams = recordId.substring(recordId.indexOf("?") + 1);
                                            recordId = recordId.substring(0, recordId.indexOf("?"));
                                        } else if (parts.length > 7) {
                                            recordQueryParams = parts[7];
                                            if (recordQueryParams.startsWith("?")) {
                                                recordQueryParams = recordQueryParams.substring(1);
                                            }
                                        }
                                        queryParams = "viewLinkName=" + parts[5] + "&" + "recLinkID=" + recordId +
                                                (TextUtils.isEmpty(recordQueryParams) ? "" : "&" + recordQueryParams);
                                    }
                                }
                            }
                            // All four names must be non-empty to open a native module fragment.
                            // Otherwise the URL is shown in the WebView.
                            if (!appName.isEmpty() && !appLinkName.isEmpty() && !moduleType.isEmpty() && !moduleLinkName.isEmpty()) {
                                isExternalUrl = true;
                                // Query text after "?" in the module link name is split off and
                                // joined with "&" to any query already collected. Otherwise
                                // segment 5 is appended as query text.
                                int index = moduleLinkName.indexOf("?");
                                if (index != -1) {
                                    if (!queryParams.isEmpty()) {
                                        queryParams += "&";
                                    }
                                    queryParams += moduleLinkName.substring(index + 1);
                                    moduleLinkName = moduleLinkName.substring(0, index);
                                } else if (parts.length > 5) {
                                    if (!queryParams.isEmpty()) {
                                        queryParams += "&";
                                    }
                                    if (parts[5].startsWith("?")) {
                                        queryParams += parts[5].substring(1);
                                    } else {
                                        queryParams += parts[5];
                                    }
                                }
                                View factory = pageBuilderHelper.getExternalModuleFragment(null,
                                        moduleType, appName, appLinkName, moduleLinkName,
                                        getIntegerValueForID(moduleLinkName), queryParams,
                                        sectionViewType, null);
                                externalView = factory;
                                embedLayout.setBackgroundColor(Color.WHITE);
                            } else {
                                externalView = webView;
                            }
                        } else {
                            externalView = webView;
                        }
                    } else {
                        externalView = webView;
                    }
                    // Only plain URLs reach loadUrl. YouTube iframes and module fragments were
                    // already placed above.
                    if (!isExternalUrl) {
                        webView.loadUrl(embedValue);
                    }
                } else {
                    webView.loadData(embedValue, "text/html", null);
                    externalView = webView;
                }
            } else {
                externalView = webView;
            }
        }
        embedLayout.addView(externalView);
        return embedWrapperLayout;
    }

    private SpannableStringBuilder getValueToSetFromDataValue(String htmlText, ZCPageListData pageListData) {
        int startIndex;
        SpannableStringBuilder valueToSet = new SpannableStringBuilder("");
        if (htmlText != null && !htmlText.isEmpty() && pageListData != null) {
            // Replaces each ${field} in the template with that field's value from the row data.
            // "Name: ${name}" with name=Ann gives "Name: Ann". Literal text before a placeholder
            // is appended only when the field is found. Text after the last placeholder is never
            // appended. So "Hi ${a} and ${b}!" with only a=1 gives "Hi 1". An unclosed "${" stops
            // the scan. Null or empty input, or null data, gives an empty builder, never null.
            while ((startIndex = htmlText.indexOf("$" + "{")) != -1) {
                String iteratorVal = htmlText.substring(startIndex);
                int endIndex;
                if ((endIndex = iteratorVal.indexOf("}")) != -1) {
                    String fieldNames = iteratorVal.substring(iteratorVal.indexOf("$" + "{"), iteratorVal.indexOf("}") + 1);
                    String dataValue = fieldNames.substring(fieldNames.indexOf("$" + "{") + 2, fieldNames.indexOf("}"));
                    for (ZCPageListDataValue pageListDataValue : pageListData.getDataValues()) {
                        if (dataValue.equals(pageListDataValue.getField())) {
                            if (htmlText.substring(0, startIndex).length() > 0) {
                                valueToSet.append(htmlText.substring(0, startIndex));

                            }
                            valueToSet.append(pageListDataValue.getValue());
                            break;
                        }
                    }
                    // endIndex is measured from the placeholder start, so the cut falls at
                    // startIndex + endIndex + 1. For "ab${x}c", startIndex is 2 and endIndex is 3,
                    // leaving "c".
                    htmlText = htmlText.substring(startIndex + endIndex + 1);
                } else {
                    break;
                }
            }
        }
        return valueToSet;
    }

    /**
     * Walks the whole view tree and fills every child that carries a field template tag. TextViews
     * get the substituted text. An ImageView, or a FrameLayout whose first child is an ImageView,
     * gets its image loaded on the executor, but only when the tag starts with "${". A
     * LinearLayout also gets a download task.
     */
    public void setDataValuesForTheView(View view, ZCPageListData data, ExecutorService executor) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            int childCount = viewGroup.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View childView = viewGroup.getChildAt(idx);
                String tagName = (String) childView.getTag(R.id.field_names_tag);
                if (tagName != null) {
                    SpannableStringBuilder valueToSet = getValueToSetFromDataValue(tagName, data);
                    if (childView instanceof TextView) {
                        if (valueToSet == null) {
                            valueToSet = new SpannableStringBuilder("");
                        }
                        ((TextView) childView).setText(valueToSet);
                    } else if ((childView instanceof ImageView || childView instanceof FrameLayout) && tagName.startsWith("$" + "{")) {
                        ImageView imageView = null;
                        if (childView instanceof ImageView) {
                            imageView = ((ImageView) childView);
                        } else if (childView instanceof FrameLayout) {
                            imageView = ((ImageView) ((FrameLayout) childView).getChildAt(0));
                        }
                        executor.execute(new MultiImageDownloader(valueToSet.toString(), imageView));
                    } else if (childView instanceof LinearLayout) {
                        executor.execute(new MultiImageDownloader(valueToSet.toString(), childView));
                    }
                }
                // Every child is also descended into, whether or not it was filled above.
                setDataValuesForTheView(childView, data, executor);
            }
        }
    }

    /**
     * Caps the width of every TextView in the subtree so one long value cannot widen its column
     * without limit.
     */
    private void setMaxWidthToTableColumn(View view, int maxWidth) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup) view);
            int childCount = viewGroup.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View childView = viewGroup.getChildAt(idx);
                if (childView instanceof TextView) {
                    ((TextView) childView).setMaxWidth(maxWidth);
                }
                setMaxWidthToTableColumn(childView, maxWidth);
            }
        }
    }

    private TableRow getTableRowLayout(final List<ZCPageLayout> pageRow, final ZCPageListData data,
                                       ExecutorService executor, boolean isTopRow,
                                       int color, int rowTopMargin) {
        TableRow row = new TableRow(act);
        row.setBackgroundColor(color);
        // A column's text is limited to 30% of the screen width, so 1080px gives 324px.
        int maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels * 30 / 100;
        int padding = getDPValue("2");
        // Cells are white on a row filled with the given color. The right and bottom margins
        // therefore show that color as gaps between cells. The top row has no bottom margin, and
        // the last cell in a row has no right margin.
        int bottomMargin = isTopRow ? 0 : rowTopMargin;
        for (int i = 0; i < pageRow.size(); i++) {
            int rightMargin = rowTopMargin;
            if (i == pageRow.size() - 1) {
                rightMargin = 0;
            }
            View rowObjectView = getViewForLayoutObject(pageRow.get(i), true);
            TableRow.LayoutParams columnLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            columnLayoutParams.setMargins(0, 0, rightMargin, bottomMargin);
            rowObjectView.setBackgroundColor(Color.WHITE);
            rowObjectView.setPadding(padding, padding, padding, padding);
            setDataValuesForTheView(rowObjectView, data, executor);
            setMaxWidthToTableColumn(rowObjectView, maxWidth);
            // Cells without the adjust tag get a width observer. This cast requires every such
            // cell view to be a ViewGroup.
            if (rowObjectView.getTag(R.id.adjust_tag) == null) {
                attachViewTreeObserverToPageList((ViewGroup) rowObjectView, "width");
            }
            row.addView(rowObjectView, columnLayoutParams);
        }
        return row;
    }

    /**
     * Builds a table that scrolls sideways as a whole and vertically by rows. Unless the header is
     * marked scrollable, a copy of the header stays fixed over the first row.
     */
    private View getTableLayoutToAdd(ZCPageTable pageTable, int elementPosition, View topLinearLayout) {
        LinearLayout rl = new CustomLinearLayout(act);
        rl.setTag(R.id.layout_tag, "table");

        // The table is a fixed 400dp tall, and its width is 0 with weight 1 so it shares the
        // parent row's width by weight.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, getDPValue("400"));
        lp.weight = 1.0f;

        rl.setGravity(Gravity.CENTER);
        rl.setLayoutParams(lp);
        rl.setOrientation(LinearLayout.VERTICAL);
        rl.setBackgroundColor(Color.WHITE);
        rl.setClipChildren(true);

        CustomLinearLayout borderLayout = new CustomLinearLayout(act);
        borderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        borderLayout.setOrientation(LinearLayout.VERTICAL);
        borderLayout.setBackgroundColor(Color.WHITE);

        boolean isHeaderScrollable = pageTable.isHeaderScrollable();

        HorizontalScrollView scrollTableLayout = new HorizontalScrollView(act);
        int mpWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        scrollTableLayout.setLayoutParams(new ViewGroup.LayoutParams(mpWidth, wrap));
        scrollTableLayout.setHorizontalScrollBarEnabled(false);
        final NestedScrollView scrollRowLayout = new NestedScrollView(act);
        scrollRowLayout.setLayoutParams(new ViewGroup.LayoutParams(mpWidth,wrap));
        FrameLayout frameLayout = new FrameLayout(act);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final TableLayout tableHeaderLayout = new TableLayout(act);
        TableLayout.LayoutParams headerLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.gravity = Gravity.TOP;
        final TableLayout tableRowLayout = new TableLayout(act);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);

        // A border is drawn only when both width and colour are set. Padding equal to the border
        // width keeps the content inside it.
        if (!pageTable.getBorderWidth().isEmpty()) {
            int borderWidth = getDPValue(pageTable.getBorderWidth());
            if (!pageTable.getBorder().isEmpty()) {
                borderLayout.setBorderColor(ZMLUtil.getColorFromString(pageTable.getBorder()));
                borderLayout.setBorderWidth(borderWidth);
                borderLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
            }
        }

        // Without a divider width, both width and colour stay 0. A width without a colour keeps
        // colour 0.
        int dividerWidth = 0;
        int dividerColor = 0;
        if (!pageTable.getDividerWidth().isEmpty()) {
            dividerWidth = getDPValue(pageTable.getDividerWidth());
            if (!pageTable.getDivider().isEmpty()) {
                dividerColor =ZMLUtil.getColorFromString(pageTable.getDivider());
            }
        }

        ExecutorService executorService = Executors.newFixedThreadPool(5);

        List<ZCPageLayout> tableHeader = pageTable.getTableHeader();
        List<ZCPageLayout> tableRow = pageTable.getTableRow();
        List<ZCPageListData> tableData = pageTable.getData();

        boolean isHeaderAdded = false;
        int rowStart = 0;
        if(tableHeader !=null) {
            // Precondition: when a header layout is present, tableData must hold at least one
            // entry, since entry 0 is read without a check. That entry becomes the header and the
            // body rows start at index 1.
            boolean isOnlyHeader = tableData.size() == 1;
            ZCPageListData rowData = tableData.get(0);
            TableRow row = getTableRowLayout(tableHeader, rowData, executorService, isOnlyHeader, dividerColor, dividerWidth);
            tableRowLayout.addView(row, tableLayoutParams);
            if(!isHeaderScrollable) {
                // A second, separate header row is built for the fixed overlay because a view can
                // have only one parent. The first copy stays in the scrolled table, where it fixes
                // the column widths and the row height the overlay copies.
                TableRow imHeaderRow = getTableRowLayout(tableHeader, tableData.get(0), executorService, isOnlyHeader, dividerColor, dividerWidth);
                tableHeaderLayout.addView(imHeaderRow,headerLayoutParams);
            }
            isHeaderAdded = true;
            rowStart = 1;
        }

        for( int i =  rowStart; i< tableData.size(); i++) {
            ZCPageListData rowData = tableData.get(i);
            // The flag goes in the same slot the header used for isOnlyHeader, so it marks
            // whichever row ends the table. A single entry makes the header that last row.
            boolean isLastRow = i == tableData.size() - 1;
            TableRow row = getTableRowLayout(tableRow, rowData, executorService, isLastRow, dividerColor, dividerWidth);
            tableRowLayout.addView(row, tableLayoutParams);
        }

        // shutdown lets any tasks the row builders already queued on the pool run to completion,
        // but accepts no new ones.
        executorService.shutdown();
        
        // A FrameLayout draws later children on top, so the rows go in first and the fixed header
        // is added after them to cover the first row. The frame sits inside the
        // HorizontalScrollView, so that header still scrolls sideways with the columns but stays
        // put vertically.
        frameLayout.addView(scrollRowLayout);
        if(isHeaderAdded && !isHeaderScrollable) {
            frameLayout.addView(tableHeaderLayout);
        }
        scrollRowLayout.addView(tableRowLayout);
        scrollTableLayout.addView(frameLayout);
        borderLayout.addView(scrollTableLayout);
        rl.addView(borderLayout);
        if(isHeaderAdded && !isHeaderScrollable) {
            final TableLayout finalTableLayout = tableRowLayout;
            final TableLayout finalHeaderLayout = tableHeaderLayout;
            ViewTreeObserver vto = tableRowLayout.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the resizing runs only once. Returning
                    // false cancels this frame, so the next draw uses the new sizes.
                    finalTableLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    TableRow row = ((TableRow)finalTableLayout.getChildAt(0));
                    TableRow headerRow = ((TableRow)finalHeaderLayout.getChildAt(0));

                    // Size the fixed header cells to match the first row drawn underneath it
                    int cellCount = row.getChildCount();
                    // Row 0 of both layouts comes from the same tableHeader and data entry, so the
                    // cell counts match. For example, a first-row cell measured at 180px gives its
                    // header cell a minimum width of 180px.
                    for(int i =0;i<cellCount; i++) {
                        headerRow.getChildAt(i).setMinimumWidth(row.getChildAt(i).getWidth());
                    }
                    // The header's height is the measured first row plus the table's top padding.
                    // For example, a 48px row with 4px of padding gives a 52px header.
                    finalHeaderLayout.getLayoutParams().height = row.getHeight() + finalTableLayout.getPaddingTop();
                    return false;
                }
            });
        }
        return rl;
    }

    

    /**
     * Builds a grid with the given column count, which shows items in batches of 10 behind a Load
     * More button.
     */
    private View getListLayoutToAdd(final ZCPageList listPage, int elementPosition, View topLinearLayout) {
        LinearLayout rl = new CustomLinearLayout(act);
        rl.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        rl.setOrientation(LinearLayout.VERTICAL);
        rl.setTag(R.id.layout_tag, "list");
        rl.setClipChildren(true);

        final Button loadMoreBtn = new Button(act);
        loadMoreBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        loadMoreBtn.setText("Load More");

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.weight = 1.0f;

        rl.setLayoutParams(lp);
        RecyclerView recyclerView = new RecyclerView(act);
        // Nested scrolling is turned off so the grid does not pass scroll gestures on to an
        // enclosing scroll parent.
        recyclerView.setNestedScrollingEnabled(false);
        int numberOfColumns = listPage.getNumberOfCols();
        final boolean isCard = listPage.isCard();
        recyclerView.setLayoutManager(new GridLayoutManager(act,numberOfColumns));
        final List pageListData = listPage.getData();
        int curIndex = 0;
        // Up to 10 items are shown at first, and the button appears only when more remain. For
        // example, 23 items show 10, then 20, then 23, and the button is hidden on the last click.
        // Exactly 10 items shows all of them with no button.
        if(pageListData.size() > 10) {
            curIndex = 10;
        } else {
            curIndex = pageListData.size();
            loadMoreBtn.setVisibility(View.GONE);
        }
        // The adapter only ever sees this separate list, which grows by appending; pageListData is
        // only read from.
        final List adapterListData = new ArrayList<>();
        adapterListData.addAll(pageListData.subList(0, curIndex));
        final RecyclerView.Adapter adapter = new AdapterForRecyclerView(act, adapterListData, listPage.getListRowLayout(), this, isCard);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.
                MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // The spacing of 5 is passed as is, without going through getDPValue.
        int borderWidth = 5;
        RecyclerViewItemSpacing spacing = new RecyclerViewItemSpacing(borderWidth, numberOfColumns);
        recyclerView.addItemDecoration(spacing);

        rl.addView(recyclerView);
        rl.addView(loadMoreBtn);

        final int finalCurIndex = curIndex;
        // Each click appends the next batch of up to 10 items to the adapter
        loadMoreBtn.setOnClickListener(new View.OnClickListener() {
            // These fields keep the paging position across clicks.
            int prevIndex = finalCurIndex;
            int curIndex;
            @Override
            public void onClick(View v) {
                if(pageListData.size()> (prevIndex+10)) {
                    curIndex = prevIndex+10;
                } else {
                    curIndex = pageListData.size();
                    loadMoreBtn.setVisibility(View.GONE);
                }
                int newRecords=curIndex- prevIndex;
                // The items must be added before notifying. The insert starts at prevIndex, the
                // old end of the adapter list, and covers newRecords items.
                adapterListData.addAll(pageListData.subList(prevIndex, curIndex));
                adapter.notifyItemRangeInserted(prevIndex, newRecords);
                prevIndex = curIndex;

            }
        });
        return rl;
    }


    /**
     * Joins the text pieces into one TextView, styling each piece with its own colours, size, bold
     * and italic.
     */
    private View getRichTextLayoutToAdd(ZCPageRichText richTextObject, int elementPosition, View topLinearLayout) {
        CustomLinearLayout rl = new CustomLinearLayout(act);
        rl.setTag(R.id.layout_tag, "richtext");
        rl.setClipChildren(true);
        LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        rllp.weight = 1.0f;
        if("card".equals(displayType)) {
            rl.setCornerRadius(getDPValue("2"));
            ViewCompat.setElevation(rl, getDPValue("2"));
        }
        rl.setBackgroundColor(Color.WHITE);


        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<ZCPageText> textList = richTextObject.getTextValues();
        for(int i=0;i<textList.size();i++) {
            ZCPageText currentTextObject = textList.get(i);
            String valueString = (String) currentTextObject.getValue();
            SpannableString ss = new SpannableString(valueString);
            if (!currentTextObject.getBgColor().isEmpty()) {
                ss.setSpan(new BackgroundColorSpan(ZMLUtil.getColorFromString( currentTextObject.getBgColor())), 0, valueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!currentTextObject.getTxtColor().isEmpty()) {
                ss.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString( currentTextObject.getTxtColor())), 0, valueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!currentTextObject.getTxtSize().isEmpty()) {
                int fontSize = getTextSizeFromFontString(currentTextObject.getTxtSize());
                // The second argument of true means the size is read in dp.
                ss.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, valueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(currentTextObject.getTextStyle().isBold()){
                // When both bold and italic are set, the two StyleSpans combine into bold italic.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, valueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(currentTextObject.getTextStyle().isItalic()) {
                ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, valueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Each piece keeps its own spans when appended, so styles never spill into
            // neighbouring pieces.
            ssb.append(ss);
        }

        TextView phWidget = new TextView(act);
        phWidget.setText(ssb);
        rl.addView(phWidget);
        rl.setLayoutParams(rllp);
        return rl;
    }



    /**
     * Builds a panel from an optional title, an optional page layout and its sections, with
     * vertical dividers between the sections.
     */
    private View getPanelLayoutToAdd(ZCPagePanel panelObject, int elementPosition, View topLinearLayout) throws MarkUpException {
        //Adding a parent linear layout
        CustomLinearLayout panelParentRL = new CustomLinearLayout(act);
        panelParentRL.setClipChildren(true);
        try {
            LinearLayout.LayoutParams parentPanelParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            parentPanelParam.weight = 1.0f;
            panelParentRL.setLayoutParams(parentPanelParam);

            CustomLinearLayout mainLayout = panelParentRL;

            if(panelObject.isTitleEnabled()) {
                panelParentRL.setOrientation(LinearLayout.VERTICAL);
                CustomLinearLayout headerLayout = (CustomLinearLayout) getTitleLayout(panelObject.getTitle());
                panelParentRL.addView(headerLayout);
                // With a title, the parent stacks the title above a new content layout. Without
                // one, the parent itself is the content layout.
                mainLayout = new CustomLinearLayout(act);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mainLayout.setLayoutParams(param);
                mainLayout.setGravity(Gravity.CENTER);
                panelParentRL.addView(mainLayout);
                if (panelObject.isCard()) {
                    int padding = getDPValue("2");
                    panelParentRL.setPadding(padding, padding, padding, padding);
                }
                // Turning off clipToPadding on the parent lets the content layout's shadow draw
                // into the 2dp card padding.
                panelParentRL.setClipToPadding(false);

            }

            if (panelObject.isCard()) {
                mainLayout.setCornerRadius(getDPValue("2"));
                ViewCompat.setElevation(mainLayout, getDPValue("2"));
            }
            // White is the default; a non-empty panel background colour replaces it.
            mainLayout.setBackgroundColor(Color.WHITE);

            if(!panelObject.getBgColor().isEmpty()){
                mainLayout.setBackgroundColor(ZMLUtil.getColorFromString(panelObject.getBgColor()));
            }

            BackgroundImage bgImage = panelObject.getBackgroundImage();
            if(bgImage != null) {
                setBackgroundImageToView(bgImage, mainLayout);
                // The overlay is only applied over a background image, and only when it is not
                // transparent.
                if(panelObject.getOverlayColor()!=Color.TRANSPARENT){
                    mainLayout.setOverlayColor(panelObject.getOverlayColor());
                }
            }

            List<ZCPageSection> panelSubSections = panelObject.getSections();
            ZCPageLayout panelLayouts = panelObject.getPageLayout();
            int sectionsSize=panelSubSections.size();
            // The panel's own layout goes before its sections.
            if(panelLayouts!=null) {
                View panelLayout = getViewForLayoutObject(panelLayouts,false);
                mainLayout.addView(panelLayout);
            }
            for(int i=0;i<sectionsSize;i++) {
                Object subSection = panelSubSections.get(i);
                View sectionLayoutToAdd = getViewToBeAdded(subSection, linearLayoutParam, mainLayout,false);
                if(sectionLayoutToAdd!=null){
                    mainLayout.addView(sectionLayoutToAdd);
                    // A divider goes between sections but not after the last. Its height here is
                    // the section's getHeight(), which is still 0 before layout, so the
                    // global-layout listener below stretches each divider afterwards.
                    if (i < (sectionsSize -1)) {
                        View verticalLine = new View(act);
                        verticalLine.setTag(R.id.divider_tag, true);
                        verticalLine.setBackgroundColor(Color.DKGRAY);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                2, sectionLayoutToAdd.getHeight()
                        );
                        verticalLine.setLayoutParams(params);
                        mainLayout.addView(verticalLine);
                        final CustomLinearLayout finalPanelLayout = mainLayout;
                        // Once laid out, stretch every divider to the panel's full height
                        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // API levels below 16 only offer the deprecated removal method.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    //noinspection deprecation
                                    finalPanelLayout.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                } else {
                                    finalPanelLayout.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                                int panelHeight = finalPanelLayout.getHeight();
                                int count = finalPanelLayout.getChildCount();
                                // Every divider registers its own listener, and each one resizes
                                // all tagged dividers in the panel to its height. Each listener
                                // removes itself after its first call.
                                for (int i=0;i<count;i++) {
                                    View view = finalPanelLayout.getChildAt(i);
                                    if(view.getTag(R.id.divider_tag) != null) {
                                        ViewGroup.LayoutParams params = view.getLayoutParams();
                                        params.height = panelHeight;
                                        view.setLayoutParams(params);
                                    }
                                }
                            }
                        });
                    }

                }
            }
            panelParentRL.setTag(R.id.layout_tag,"panel");
            panelParentRL.setTag(R.id.elementInstance, panelObject);

            // The loader view is added last but inserted at index 0, so it sits before every other
            // child. It starts hidden.
            mainLayout.addView(getContentLoader(View.GONE),0);
            mainLayout.setClipToPadding(false);
            return panelParentRL;
        } catch (Exception e) {
            e.printStackTrace();
            MarkUpException me = new MarkUpException(e.getMessage());
            me.setxPathMessage(xPath);
            throw me;
        }
    }

    /**
     * Loads the background image into the layout asynchronously and applies position, tiling and
     * alignment once the bitmap arrives.
     */
    private void setBackgroundImageToView(BackgroundImage bgImage, final CustomLinearLayout mainLayout) {
        if(bgImage==null || TextUtils.isEmpty(bgImage.getBgImageValue())) {
            return;
        }
        if(mainLayout==null){
            return;
        }

        // A Picasso instance from the helper is preferred, with ZMLUtil's as the fallback.
        Picasso picassoInstance=null;
        if(pageBuilderHelper!=null) {
            picassoInstance = pageBuilderHelper.getCustomPicassoInstance();
        }
        if(picassoInstance==null){
            picassoInstance = ZMLUtil.getPicassoInstance(act,pageBuilderHelper);
        }

        final String actualUrl;
        // With a helper, the stored value is resolved to a download URL through it; otherwise it
        // is loaded as given. An empty result skips loading.
        if(pageBuilderHelper!=null){
            actualUrl = pageBuilderHelper.getImageDownloadURLForPage(bgImage.getBgImageValue(), null);
        }else{
            actualUrl = bgImage.getBgImageValue();
        }
        if(TextUtils.isEmpty(actualUrl)){
            return;
        }
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if(bitmap==null) {
                    return;
                }
                mainLayout.setTag(R.id.imageTarget,null);
                CustomBitmapDrawable bitmapDrawable = new CustomBitmapDrawable(mainLayout,act.getResources(), bitmap);
                // Translate the image's position, repeat and alignment codes into drawable settings
                switch (bgImage.getPosition()){
                    case 10001:
                        bitmapDrawable.setScaleType(100);
                        break;
                    case 10002:
                        bitmapDrawable.setScaleType(101);
                        break;
                    case 10003:
                        bitmapDrawable.setScaleType(102);
                        bitmapDrawable.setDefaultDensityMode(true);
                        if(bgImage.getRepeatMode()==100014||bgImage.getRepeatMode()==10012) {
                            bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
                        }
                        if(bgImage.getRepeatMode()==100014||bgImage.getRepeatMode()==10013) {
                            bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
                        }
                        break;
                }

                switch (bgImage.getHorizontalAlign()){
                    case 10021:
                        bitmapDrawable.setHorizontalAlignment(200);
                        break;
                    case 10022:
                        bitmapDrawable.setHorizontalAlignment(201);
                        break;
                    case 10023:
                        bitmapDrawable.setHorizontalAlignment(202);
                        break;
                }
                switch (bgImage.getVerticalAlign()){
                    case 10024:
                        bitmapDrawable.setVerticalAlignment(200);
                        break;
                    case 10025:
                        bitmapDrawable.setVerticalAlignment(201);
                        break;
                    case 10026:
                        bitmapDrawable.setVerticalAlignment(202);
                        break;
                }
                mainLayout.setBackgroundImage(bitmapDrawable);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                mainLayout.setTag(R.id.imageTarget,null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso keeps only a weak reference to a Target, so the target is also stored as a tag
        // on the view to stop it being collected before the load ends. Both callbacks clear the
        // tag.
        mainLayout.setTag(R.id.imageTarget,target);
        if(mainLayout.getLayoutParams()!=null&&mainLayout.getLayoutParams().width > 0 && mainLayout.getLayoutParams().height>0)  {
            RequestCreator rc = picassoInstance.load(actualUrl);
            rc.fit();
            rc.into(target);
        }else{
            picassoInstance.load(actualUrl)
                    .into(target);
        }

    }

    /**
     * Wraps a section in a weighted RelativeLayout; any failure is rethrown as a MarkUpException
     * with the xPath.
     */
    private View getSectionLayoutToAdd(ZCPageSection sectionObject, int elementPosition, View topLinearLayout) throws MarkUpException {
        RelativeLayout rl = new CustomRelativeLayout(act);
        rl.setTag(R.id.layout_tag, "section");
        try {
            LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            rllp.weight = 1.0f;

            rl.setLayoutParams(rllp);
            View sl = getLayoutForSection(sectionObject);
            rl.addView(sl);
            return rl;
        } catch (Exception e) {
            e.printStackTrace();
            MarkUpException me = new MarkUpException(e.getMessage());
            me.setxPathMessage(xPath);
            throw me;
        }
    }

    private View getLayoutForSection(ZCPageSection tempSection) {
        RelativeLayout sectionLayout = new CustomRelativeLayout(act);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        sectionLayout.setTag(R.id.layout_tag, "section_child");
        // A section is at least 60dp tall, even when its layout is empty.
        sectionLayout.setMinimumHeight(getDPValue("60"));
        sectionLayout.setLayoutParams(rlParams);
        if(!tempSection.getBgColor().isEmpty()){
            sectionLayout.setBackgroundColor(ZMLUtil.getColorFromString(tempSection.getBgColor()));
        }
        View layoutToAdd = getViewForLayoutObject(tempSection.getPageLayout(),false);
        sectionLayout.addView(layoutToAdd);
        return sectionLayout;
    }


    /**
     * this method is used to build a view based on the layout object
     *
     * @param layoutObject    - the layout whose components are rendered
     * @param isRecordParsing - whether the view is built for record parsing
     * @return the root view of the layout
     */
    public View getViewForLayoutObject(ZCPageLayout layoutObject, boolean isRecordParsing) {
        // In the optimized flow, record parsing is handed to a single ZMLUiBuilder, which is
        // created on first use and reused for later calls. On this path, fieldTags and the
        // isRecordParsing and isRecordListing fields of this class are not updated.
        if (isOptimizedFlow && isRecordParsing) {
            if (zmlUiBuilder == null) {
                zmlUiBuilder = new ZMLUiBuilder(act);
            }
            zmlUiBuilder.setRecordListing(layoutObject.isRecordListing());
            zmlUiBuilder.setRecordParsing(isRecordParsing);
            return zmlUiBuilder.getPanelViewFromLayoutModel(layoutObject);
        } else {
            this.isRecordParsing = isRecordParsing;
            isRecordListing = layoutObject.isRecordListing();

            //Clear the field tags list, for creating a new set of ui
            fieldTags = new ArrayList<>();
            //create a root linear layout for the layout object received
            LinearLayout linearLayout = new CustomLinearLayout(this.act);
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //set the parameters to the linear layout
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(linearParams);

            //get the components present in the layout obj
            List<ZCPageComponent> pageCompList = layoutObject.getPageComponents();

            //looping through each layout component, and adding them to the root linearlayout
            for (int i = 0; i < pageCompList.size(); i++) {
                ZCPageComponent component = pageCompList.get(i);
                // A top-level component is passed as its own parent component.
                View view = getLayoutViewToBeAdded(component, this.linearLayoutParam, component);
                if (view != null) {
                    linearLayout.addView(view);
                }
            }

            //if the isRecordParsing is true, we would store the tags of dynamic fields
            //the tags are joined with a separator, so they could be split later
            if (isRecordParsing && fieldTags.size() > 0) {
                // The tags are nanoTime digit strings, so they can never contain the separator.
                // The tag and the white background are set only when record parsing produced at
                // least one dynamic field.
                linearLayout.setTag(R.id.field_names_list_tag, TextUtils.join("--zmlparser--", fieldTags));
                linearLayout.setBackgroundColor(Color.WHITE);
            }

            return linearLayout;
        }
    }

    /**
     * this method returns a View which has been added with ZMLPageComponent's properties
     *
     * @param component       - is the component which should be rendered as view
     * @param linParam        - layout param value, not read here
     * @param parentComponent - is used to decide on the weight of a column
     * @return View obj with updated properties
     */
    protected View getLayoutViewToBeAdded(ZCPageComponent component, int linParam, ZCPageComponent parentComponent) {
        ZCPageComponent actionComponent = component;
        View view = null;
        //text component with an error
        if (component.isErrorOccurred() && component.getCompType() == 1) {
            view = ZMLUtil.getErrorView(act, component.getErrorMsg());
        } else if (component.getCompType() == 3) {
            //group of components
            ConstraintLayout rootLayout = new ConstraintLayout(act);
            // The params passed to getViewWithParams here are ConstraintLayout params. Children
            // are added to an inner ConstraintLayout without constraints, and that layout sits
            // inside the relative layout that is returned.
            ConstraintLayout.LayoutParams clParams = new ConstraintLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = new CustomRelativeLayout(act);
            getViewWithParams(component, clParams, view);

            List<ZCPageComponent> childComps = ((ZCPageGroup) component).getPageComponents();

            for (int j = 0; j < childComps.size(); j++) {
                ZCPageComponent childComponent = childComps.get(j);
                View childView = getLayoutViewToBeAdded(childComponent, this.linearLayoutParam, component);
                if (childView != null) {
                    rootLayout.addView(childView);
                }
            }

            ((ViewGroup) view).addView(rootLayout);
        } else if (component.getCompType() == 1) {
            //text
            view = new CustomTextView(this.act);
            TextView tView = (TextView) view;
            tView.setIncludeFontPadding(false); //This is to remove the space above and below the text

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            getViewWithParams(component, textParams, view);

            // In record parsing, the text is set without any spans. Text containing "${" also gets
            // its HTML-stripped form as the field-names tag and a generated tag in fieldTags.
            if (isRecordParsing) {
                ZCPageText pageText = (ZCPageText) component;
                if (pageText.getValue() != null && pageText.getValue() instanceof String) {
                    String textValue = (String) pageText.getValue();
                    tView.setText(textValue);
                    if (textValue.contains("${")) {
                        //we are setting a tag value here, this is to get the field names from the component
                        view.setTag(R.id.field_names_tag, Html.fromHtml(textValue).toString());
                        // The same generated string is stored on the view and in fieldTags, so
                        // each entry in the joined root tag pairs with exactly one view.
                        String tag = String.valueOf(System.nanoTime());
                        view.setTag(tag);
                        fieldTags.add(tag);
                    }
                }
            } else {
                //to store the actual text value
                SpannableString startString = new SpannableString("");
                //to store the prefix value
                SpannableString prefixString = new SpannableString("");
                //to store the suffix value
                SpannableString suffixString = new SpannableString("");

                //if there is a text value to be converted
                ZCPageText pageText = (ZCPageText) component;
                if (pageText.getValue() != null && pageText.getValue() instanceof String) {
                    startString = new SpannableString((String) pageText.getValue());

                    //setting up the color to the text component
                    if (!pageText.getTxtColor().isEmpty()) {
                        startString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(pageText.getTxtColor())), 0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //setting up the size of the text of compoennt
                    if (!pageText.getTxtSize().isEmpty()) {
                        startString.setSpan(new AbsoluteSizeSpan(getTextSizeFromFontString(pageText.getTxtSize()),true), 0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    Typeface typeface = TypefaceManager.getInstance().getTypeface(act, pageText.getTextStyle());
                    startString.setSpan(new SpannableTypeface(pageText.getTextStyle().getFontName(), typeface), 0, startString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Outside record parsing, the field-names tag is set, but no generated tag is
                    // added to fieldTags.
                    if (String.valueOf(startString).contains("${")) {
                        tView.setTag(R.id.field_names_tag, Html.fromHtml(String.valueOf(startString)).toString());
                    }
                }

                //setting up the prefix value, along with its style
                if (!pageText.getPrefixValue().isEmpty()) {
                    // The prefix gets a trailing space and the suffix a leading space. Example:
                    // prefix "Rs", value "10" and suffix "only" give "Rs 10 only". Each part keeps
                    // its own color, size and typeface spans after concat.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its
                    // edges.
                    prefixString = new SpannableString(pageText.getPrefixValue() + " ");

                    //setting up the color to the prefix text
                    if (!pageText.getPrefixColor().isEmpty()) {
                        prefixString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(pageText.getPrefixColor())), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //setting up the size of the prefix text
                    if (!pageText.getPrefixSize().isEmpty()) {
                        prefixString.setSpan(new AbsoluteSizeSpan(getTextSizeFromFontString(pageText.getPrefixSize()),true), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    Typeface typeface = TypefaceManager.getInstance().getTypeface(act, pageText.getPrefixTextStyle());
                    prefixString.setSpan(new SpannableTypeface(pageText.getPrefixTextStyle().getFontName(), typeface), 0, prefixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                //setting up the suffix value, along with its style
                if (!pageText.getSuffixValue().isEmpty()) {
                    suffixString = new SpannableString(" " + pageText.getSuffixValue());

                    //setting up the color to the suffix text
                    if (!pageText.getSuffixColor().isEmpty()) {
                        suffixString.setSpan(new ForegroundColorSpan(ZMLUtil.getColorFromString(pageText.getSuffixColor())), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //setting up the size to the suffix text
                    if (!pageText.getSuffixSize().isEmpty()) {
                        suffixString.setSpan(new AbsoluteSizeSpan(getTextSizeFromFontString(pageText.getSuffixSize()),true), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    Typeface typeface = TypefaceManager.getInstance().getTypeface(act, pageText.getPrefixTextStyle());
                    suffixString.setSpan(new SpannableTypeface(pageText.getPrefixTextStyle().getFontName(), typeface), 0, suffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tView.setText(TextUtils.concat(prefixString, startString, suffixString));

                tView.setAllCaps(pageText.getTextStyle().isUppercase());

                tView.getPaint().setUnderlineText(pageText.getTextStyle().isUnderlineEnabled());
            }

            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            // width_tag holds the fixed width after getDPValue, or 0 when the width is empty,
            // auto, fill or a percentage. Parent rows and columns read this tag to compute their
            // own desired width.
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);
            if (this.isFromPrint) {
                ((TextView) view).setMaxWidth(this.printPageWidth);
            }
        } else if (component.getCompType() == 2) {
            //image or icon
            CustomFrameLayout imageLayout = new CustomFrameLayout(this.act);
            view = imageLayout;
            view.setTag(R.id.isImageContainer, "true");
            view.setTag(R.id.ZCImageObj, component);

            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            getViewWithParams(component, imgLayoutParams, view);

            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            ZCPageImage pageImage = (ZCPageImage) component;
            Object value = pageImage.getValue();
            if (value instanceof String) {
                String valueString = (String) value;
                if (valueString.contains("${")) {
                    view.setTag(R.id.field_names_tag, Html.fromHtml(valueString).toString());
                    if (isRecordParsing) {
                        String tag = String.valueOf(System.nanoTime());
                        view.setTag(tag);
                        fieldTags.add(tag);
                    }
                }
            }
            // For an icon, the value is appended to "&#x", making an HTML character reference. For
            // example, "e900" gives "&#xe900", and Html.fromHtml turns that into the glyph drawn
            // in the icon typeface. The two-argument fromHtml exists only from API 24 (N), so the
            // older call is used below that.
            if (pageImage.getImageType().equals("icon")) {
                TextView text = new CustomTextView(act);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textParams.gravity = Gravity.CENTER;
                text.setLayoutParams(textParams);

                boolean isSolid = pageImage.isSolid();
                text.setTypeface(this.pageBuilderHelper.getTypefaceForPageComponent(isSolid, this.act));
                int imageSize = FontSizeMappingEnum.getIconSize(FontSizeMappingEnum.getFontSizeype(pageImage.getImageSize()));
                text.setTextSize(imageSize);

                String valueText = "";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    valueText = Html.fromHtml("&#x" + pageImage.getValue(), Html.FROM_HTML_MODE_LEGACY).toString();
                } else {
                    valueText = Html.fromHtml("&#x" + pageImage.getValue()).toString();
                }

                text.setTextColor(ZMLUtil.getColorFromString(pageImage.getTxtColor()));
                text.setText(valueText);
                imageLayout.addView(text);
            } else {
                CustomImageView imgView = new CustomImageView(act);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageParams.gravity = Gravity.CENTER;
                imgView.setAdjustViewBounds(true);
                imgView.setLayoutParams(imageParams);

                // During record parsing no image is loaded, and only the empty container and its
                // tags are built. A Bitmap value is shown directly. A String value is first
                // offered to loadServiceRelatedImages, and Picasso loads it only if that returns
                // false.
                if (!isRecordParsing && pageImage.getValue() != null) {
                    Object valueObj = pageImage.getValue();
                    if (valueObj instanceof Bitmap) {
                        imgView.setImageBitmap((Bitmap) valueObj);
                    } else if (valueObj instanceof String) {
                        if (!this.pageBuilderHelper.loadServiceRelatedImages(imgView, (String) valueObj, imageParams.width, imageParams.height, null)) {
                            if (imageParams.width > 0 && imageParams.height > 0) {
                                RequestCreator requestCreator = getPicassoInstance().load((String) valueObj);
                                requestCreator.fit();
                                requestCreator.into(imgView);
                            } else {
                                getPicassoInstance().load((String) valueObj).into(imgView);
                            }
                        }
                    }
                }

                imageLayout.addView(imgView);
            }
        } else if (component.getCompType() == 4) {
            //row
            CustomLinearLayout rowLayout = new CustomLinearLayout(this.act);
            rowLayout.setTag(R.id.layout_tag, "layout_row"); //view of type row has been added

            rowLayout.setClipToPadding(false);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            // A row with empty or fill height is tagged as filling and gets weight 1, so it takes
            // up the free vertical space of a vertical parent.
            if (component.getHeight().isEmpty() || component.getHeight().equals("fill")) {
                rowLayout.setTag(R.id.content_height_tag, "fill");
            }

            //setting up alignment and layout param values for row
            int layoutWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            int layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            boolean isFillRow = false;

            // A fill-width row matches its parent, and its columns are later given weights so they
            // share that width.
            if (component.getWidth().equals("fill")) {
                layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
                isFillRow = true;
                rowLayout.setTag(R.id.content_width_tag, "fill");
            }

            if (component.getHeight().equals("fill") || component.getHeight().isEmpty() || component.getHeight().equals("fill") || component.getHeight().equals("auto")) {
                layoutHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                layoutHeight = getDPValue(component.getHeight());
            }

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
            if (component.getHeight().isEmpty() || component.getHeight().equals("fill")) {
                rowParams.weight = 1;
            }

            rowLayout.setLayoutParams(rowParams);

            //list for storing the columns received
            List<ZCPageColumn> columns = ((ZCPageRow) component).getColumns();

            //if the row is a leaf, having only one column, and only one component
            if (columns.size() == 1 && !columns.get(0).isHasRowChild() && columns.get(0).getPageComponents().size() == 1) {
                rowLayout.setTag(R.id.isLeafRow, true);

                ZCPageColumn column = columns.get(0);
                ZCPageComponent leafComp = column.getPageComponents().get(0);
                if (!((ZCPageRow) component).getVAlignment().isEmpty()) {
                    String valignment = column.getVAlignment();
                    rowLayout.setTag(R.id.column_valignment_tag, valignment);
                }
                if (!((ZCPageRow) component).getHAlignment().isEmpty()) {
                    String halignment = column.getHAlignment();
                    rowLayout.setTag(R.id.column_halignment_tag, halignment);
                }
                getViewWithParams(column, rowParams, rowLayout);

                //overriding the width value of the column to set the column to the width available
                if (column.getWidth().contains("%")) {
                    rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else if (column.getWidth().equals("auto")) {
                    rowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                //set padding to the column of the leafComp
                int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;
                // Component margins are turned into padding on the container, added to any padding
                // already set. The uniform margin is applied first, then each non-zero side
                // overrides it. Example: margin 4 and marginLeft 8 give padding 8 on the left and
                // 4 on the other sides. A side set to 0 cannot override the uniform margin back to
                // zero.
                if (leafComp.getMargin() != 0) {
                    leftPadding = rightPadding = topPadding = bottomPadding = leafComp.getMargin();
                }
                if (leafComp.getMarginLeft() != 0) {
                    leftPadding = leafComp.getMarginLeft();
                }
                if (leafComp.getMarginTop() != 0) {
                    topPadding = leafComp.getMarginTop();
                }
                if (leafComp.getMarginRight() != 0) {
                    rightPadding = leafComp.getMarginRight();
                }
                if (leafComp.getMarginBelow() != 0) {
                    bottomPadding = leafComp.getMarginBelow();
                }
                rowLayout.setPadding(rowLayout.getPaddingLeft() + leftPadding, rowLayout.getPaddingTop() + topPadding, rowLayout.getPaddingRight() + rightPadding, rowLayout.getPaddingBottom() + bottomPadding);

                View compView = getLayoutViewToBeAdded(leafComp, this.linearLayoutParam, column);
                if (compView != null) {
                    //extra padding around a button
                    if (leafComp.getCompType() == 8) {
                        // A button gets extra padding on each side equal to getDPValue("2"), added
                        // after its margins. This matches the elevation extra padding set on the
                        // button and its ripple.
                        rowLayout.setPadding(rowLayout.getPaddingLeft() + getDPValue("2"), rowLayout.getPaddingTop() + getDPValue("2"), rowLayout.getPaddingRight() + getDPValue("2"), rowLayout.getPaddingBottom() + getDPValue("2"));
                    }
                    //storing the desired width of the column from its component, when the column width is empty or auto
                    if (column.getWidth().equals("") || column.getWidth().equals("auto")) {
                        if (compView.getTag(R.id.width_tag) != null) {
                            ViewGroup.LayoutParams compPar = compView.getLayoutParams();
                            int actualWidth = (int) compView.getTag(R.id.width_tag);
                            if (actualWidth > 0) {
                                // Desired width equals the component's fixed width plus its left
                                // and right margins plus the row's horizontal padding. Example:
                                // 100 + 5 + 5 + 8 + 8 = 126. A width of 0 means no fixed width and
                                // is passed on unchanged as 0. The cast requires margin-capable
                                // layout params on the child.
                                actualWidth = (actualWidth + ((ViewGroup.MarginLayoutParams) compPar).leftMargin + ((ViewGroup.MarginLayoutParams) compPar).rightMargin + rowLayout.getPaddingLeft() + rowLayout.getPaddingRight());
                            }
                            if (column.getWidth().equals("auto")) {
                                rowLayout.setTag(R.id.width_tag, actualWidth);
                            } else {
                                rowLayout.setTag(R.id.width_tag, actualWidth);
                            }

                        }
                    } else if (column.getWidth().contains("%")) {
                        // A width tag of -1 marks a percent-width container for the parent.
                        rowLayout.setTag(R.id.width_tag, -1);
                    }

                    rowLayout.addView(compView);

                }
                // In record parsing, the column alignment is applied here and the tags are then
                // cleared. Otherwise the alignment tags stay on the row.
                if (isRecordParsing) {
                    if (rowLayout.getChildAt(0) != null && (rowLayout.getTag(R.id.column_valignment_tag) != null || rowLayout.getTag(R.id.column_halignment_tag) != null)) {
                        String valignTag = (String) rowLayout.getTag(R.id.column_valignment_tag);
                        String halignTag = (String) rowLayout.getTag(R.id.column_halignment_tag);

                        if (rowLayout instanceof LinearLayout) {
                            LinearLayout tempLayout = (LinearLayout) rowLayout;
                            setAlignmentForLinearLayout(valignTag, tempLayout);
                            setAlignmentForLinearLayout(halignTag, tempLayout);
                        }
                        rowLayout.setTag(R.id.column_valignment_tag, null);
                        rowLayout.setTag(R.id.column_halignment_tag, null);
                    }
                }
            } else {
                rowLayout.setTag(R.id.has_column_child_tag, true);
                int tempWidth = 0; //to store the desired width

                //looping through the columns received for the row
                for (int i = 0; i < columns.size(); i++) {
                    ZCPageColumn column = columns.get(i);
                    View columnView = null;
                    //get the row/column/component from the column received
                    columnView = getLayoutViewToBeAdded(column, this.linearLayoutParam, component);
                    if (columnView != null) {
                        //setting up the width parameters of the view in case if there is a container
                        View internalView = columnView;
                        // A column with an action comes back as a MaterialRippleLayout. Its width
                        // tag lives on the inner child, so internalView is unwrapped before the
                        // width is read. In a fill row the wrapper gets width 0, and weight 1 only
                        // when it has no weight yet, so a weight it already has is kept. An inner
                        // view with FrameLayout params is stretched to match the wrapper.
                        if (columnView instanceof MaterialRippleLayout) {
                            internalView = ((MaterialRippleLayout) columnView).getChildAt(0);
                            if (isFillRow) {
                                columnView.getLayoutParams().width = 0;
                                if (((LinearLayout.LayoutParams) columnView.getLayoutParams()).weight == 0) {
                                    ((LinearLayout.LayoutParams) columnView.getLayoutParams()).weight = 1;
                                }
                                if (internalView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                                    internalView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                                }
                            }
                        } else if (isFillRow) {
                            //in case, if the alignment value for width is set to fill and the width value specified for column is not in percent
                            if (columnView.getTag(R.id.content_width_tag) == null || !columnView.getTag(R.id.content_width_tag).equals("percent")) {
                                columnView.getLayoutParams().width = 0;
                                ((LinearLayout.LayoutParams) columnView.getLayoutParams()).weight = 1;
                            }
                        }

                        //adding up the desired width of the column, if it has one
                        if (internalView.getTag(R.id.width_tag) != null) {
                            ViewGroup.LayoutParams compPar = internalView.getLayoutParams();
                            int actualWidth = (int) internalView.getTag(R.id.width_tag);
                            if (actualWidth > 0) {
                                // The row's desired width is the sum of the positive column widths
                                // plus each column's left and right margins. Columns reporting 0
                                // (no fixed width) or -1 (percent) add nothing. Example: columns
                                // of 120 and 80 with no margins give 200, and a percent column
                                // beside them still gives 200.
                                actualWidth = (actualWidth + ((ViewGroup.MarginLayoutParams) compPar).leftMargin + ((ViewGroup.MarginLayoutParams) compPar).rightMargin);
                                tempWidth = tempWidth + actualWidth;
                            }
                        }
                        //add the view to the row layout
                        rowLayout.addView(columnView);
                    }
                }
                rowLayout.setTag(R.id.width_tag, tempWidth);
            }
            view = rowLayout;
        } else if (component.getCompType() == 5) {
            //Setting up a vertical linear layout for the column
            CustomLinearLayout colLayout = new CustomLinearLayout(this.act);
            view = colLayout;
            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
            colLayout.setClipToPadding(false);
            view.setTag(R.id.layout_tag, "layout_column"); //view of type column has been added

            // The parent row reads these tags: a percent column keeps its width in a fill row.
            if (component.getWidth().equals("auto")) {
                view.setTag(R.id.content_width_tag, "auto");
            } else if (component.getWidth().contains("%")) {
                view.setTag(R.id.content_width_tag, "percent");
            }

            if (!((ZCPageColumn) component).getVAlignment().isEmpty()) {
                String valignment = ((ZCPageColumn) component).getVAlignment();
                view.setTag(R.id.column_valignment_tag, valignment);
            }

            if (!((ZCPageColumn) component).getHAlignment().isEmpty()) {
                String halignment = ((ZCPageColumn) component).getHAlignment();
                view.setTag(R.id.column_halignment_tag, halignment);
            }

            boolean containsRow = false;
            // A column counts as containing rows if it has a row child or more than one component.
            // In that case child margins are not folded into padding, and the desired width is the
            // widest child rather than the single child's width.
            if (((ZCPageColumn) component).isHasRowChild() || ((ZCPageColumn) component).getPageComponents().size() > 1) {
                view.setTag(R.id.has_row_child_tag, true);
                containsRow = true;
            }

            //determine the height of the column
            int compHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            // In record parsing, columns fill the row's height.
            if (isRecordParsing) {
                compHeight = LinearLayout.LayoutParams.MATCH_PARENT;
            }

            //determine the weight of the column
            int weight = 0;
            // A column takes a share of free space (weight 1) unless it or its parent is auto
            // width. Top-level components are passed as their own parent.
            if (!component.getWidth().equals("auto") && !parentComponent.getWidth().equals("auto")) {
                weight = 1;
            }
            //set up the parameters for columns
            LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, compHeight));
            colParams.weight = weight;

            //set up the columnview with the parameters
            getViewWithParams(component, colParams, view);
            // The column's field values are stored as HTML-stripped text. Only record parsing adds
            // a generated tag to fieldTags.
            if (!component.getFieldValues().isEmpty()) {
                String fieldValues = component.getFieldValues();
                view.setTag(R.id.field_names_tag, Html.fromHtml(fieldValues).toString()); //we are setting a tag value here, this is to get the field names from the component
                if (isRecordParsing) {
                    String tag = String.valueOf(System.nanoTime());
                    view.setTag(tag);
                    fieldTags.add(tag);
                }
            }

            //to store the desired width
            int tempWidth = 0;
            // to store the componetns
            List<ZCPageComponent> compList = ((ZCPageColumn) component).getPageComponents();

            //looping through the component list and adding the views to the column
            for (int i = 0; i < compList.size(); i++) {
                ZCPageComponent comp = compList.get(i);
                if (containsRow) {
                    //adding the views to the column
                    View compView = getLayoutViewToBeAdded(comp, this.linearLayoutParam, component);
                    if (compView != null) {
                        //setting up the width
                        if (component.getWidth().equals("") || component.getWidth().equals("auto")) {
                            // Keeps the largest child width. Padding is added once after the loop.
                            // Example: children of 150 and 90 with padding 6 on each side give
                            // 162.
                            if (compView.getTag(R.id.width_tag) != null) {
                                int actualWidth = (int) compView.getTag(R.id.width_tag);
                                if (actualWidth > tempWidth) {
                                    tempWidth = actualWidth;
                                }
                            }
                        } else if (component.getWidth().contains("%")) {
                            view.setTag(R.id.width_tag, -1);
                        }

                        colLayout.addView(compView);
                    }
                } else {
                    // Single-component column: the component's margins become column padding, with
                    // the same precedence as in a leaf row.
                    int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;
                    if (comp.getMargin() != 0) {
                        leftPadding = rightPadding = topPadding = bottomPadding = comp.getMargin();
                    }
                    if (comp.getMarginLeft() != 0) {
                        leftPadding = comp.getMarginLeft();
                    }
                    if (comp.getMarginTop() != 0) {
                        topPadding = comp.getMarginTop();
                    }
                    if (comp.getMarginRight() != 0) {
                        rightPadding = comp.getMarginRight();
                    }
                    if (comp.getMarginBelow() != 0) {
                        bottomPadding = comp.getMarginBelow();
                    }
                    colLayout.setPadding(colLayout.getPaddingLeft() + leftPadding, colLayout.getPaddingTop() + topPadding, colLayout.getPaddingRight() + rightPadding, colLayout.getPaddingBottom() + bottomPadding);
                    int linPar = this.linearLayoutParam;
                    View compView = getLayoutViewToBeAdded(comp, linPar, component);
                    if (compView != null) {
                        //extra padding around a button
                        if (comp.getCompType() == 8) {
                            colLayout.setPadding(colLayout.getPaddingLeft() + getDPValue("2"), colLayout.getPaddingTop() + getDPValue("2"), colLayout.getPaddingRight() + getDPValue("2"), colLayout.getPaddingBottom() + getDPValue("2"));
                        }

                        //setting up the width
                        if (component.getWidth().equals("") || component.getWidth().equals("auto")) {
                            if (compView.getTag(R.id.width_tag) != null) {
                                ViewGroup.LayoutParams compPar = compView.getLayoutParams();
                                int actualWidth = (int) compView.getTag(R.id.width_tag);
                                if (actualWidth > 0) {
                                    actualWidth = (actualWidth + ((ViewGroup.MarginLayoutParams) compPar).leftMargin + ((ViewGroup.MarginLayoutParams) compPar).rightMargin + colLayout.getPaddingLeft() + colLayout.getPaddingRight());
                                }
                                // With a single component, this runs at most once, so the tag is
                                // the width of that component.
                                view.setTag(R.id.width_tag, actualWidth);
                            }
                        } else if (component.getWidth().contains("%")) {
                            view.setTag(R.id.width_tag, -1);
                        }

                        colLayout.addView(compView);
                    }
                }
            }
            // An empty percent column still reports -1, because the loop above never ran to set
            // it.
            if (compList.size() == 0 && component.getWidth().contains("%")) {
                view.setTag(R.id.width_tag, -1);
            }
            //for a column holding rows or several components, the desired width is the widest child plus the padding
            if (containsRow && !component.getWidth().contains("%")) {
                tempWidth = (tempWidth + colLayout.getPaddingLeft() + colLayout.getPaddingRight());
                view.setTag(R.id.width_tag, tempWidth);
            }

            // In record parsing, an empty column is stretched to the full height instead of having
            // its alignment applied.
            if (isRecordParsing) {
                if (((ViewGroup) view).getChildAt(0) != null) {
                    if (view.getTag(R.id.column_valignment_tag) != null || view.getTag(R.id.column_halignment_tag) != null) {
                        String valignTag = (String) view.getTag(R.id.column_valignment_tag);
                        String halignTag = (String) view.getTag(R.id.column_halignment_tag);

                        if (view instanceof LinearLayout) {
                            LinearLayout tempLayout = (LinearLayout) view;
                            setAlignmentForLinearLayout(valignTag, tempLayout);
                            setAlignmentForLinearLayout(halignTag, tempLayout);
                        }
                        view.setTag(R.id.column_valignment_tag, null);
                        view.setTag(R.id.column_halignment_tag, null);
                    }
                } else {
                    view.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                }
            }
        } else if (component.getCompType() == 7) {
            //line
            CustomLineView lineView = new CustomLineView(this.act);
            view = lineView;

            ZCPageLine pageLine = (ZCPageLine) component;
            if (!pageLine.getType().isEmpty()) {
                lineView.setType(pageLine.getType());
            }
            if (!pageLine.getLineSize().isEmpty()) {
                lineView.setLineSize(getDPValue(pageLine.getLineSize()));
            }
            if (!pageLine.getLineColor().isEmpty()) {
                lineView.setColor(ZMLUtil.getColorFromString(pageLine.getLineColor()));
            }

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            getViewWithParams(component, lineParams, view);
        } else if (component.getCompType() == 10) {
            //space
            CustomLinearLayout spaceView = new CustomLinearLayout(this.act);
            view = spaceView;

            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            getViewWithParams(component, spaceParams, view);
        } else if (component.getCompType() == 9) {
            //progress bar
            CustomProgressView progressBar = new CustomProgressView(this.act);
            view = progressBar;

            ZCPageProgress pageProgress = (ZCPageProgress) component;
            if (!pageProgress.getBarType().isEmpty()) {
                progressBar.setBarType(pageProgress.getBarType());
            }
            if (!pageProgress.getBarHeight().isEmpty()) {
                progressBar.setBarHeight(getDPValue(pageProgress.getBarHeight()));
            }
            if (!pageProgress.getMaxProgress().isEmpty()) {
                // A max or current progress value that is not an integer throws
                // NumberFormatException here.
                progressBar.setMaxProgress(Integer.valueOf(pageProgress.getMaxProgress()));
            }
            if (!pageProgress.getCurrentProgress().isEmpty()) {
                progressBar.setCurrentProgress(Integer.valueOf(pageProgress.getCurrentProgress()));
            }
            if (!pageProgress.getOuterColor().isEmpty()) {
                progressBar.setOuterColor(ZMLUtil.getColorFromString(pageProgress.getOuterColor()));
            }
            if (!pageProgress.getInnerColor().isEmpty()) {
                progressBar.setInnerColor(ZMLUtil.getColorFromString(pageProgress.getInnerColor()));
            }

            // The same padding value is set on the view and passed to the progress view, on all
            // four sides.
            int shadowPadding = getDPValue("5");
            view.setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
            progressBar.setPaddingVal(shadowPadding);

            LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            getViewWithParams(component, progressBarParams, view);
        } else if (component.getCompType() == 8) {
            //button
            CustomButton button = new CustomButton(this.act);
            view = button;

            // Buttons have a minimum size of getDPValue("100") wide and getDPValue("50") tall,
            // whatever their content.
            view.setMinimumWidth(getDPValue("100"));
            view.setMinimumHeight(getDPValue("50"));

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            //here we are setting up a tag to store the desired width
            int tempWidth = 0;
            if (!component.getWidth().isEmpty() && !component.getWidth().equals("auto") && !component.getWidth().equals("fill") && !component.getWidth().contains("%")) {
                tempWidth = getDPValue(component.getWidth());
            }
            view.setTag(R.id.width_tag, tempWidth);

            if (!((ZCPageButton) component).getBtnType().isEmpty()) {
                String btnType = ((ZCPageButton) component).getBtnType();
                // A flat button has small rounded corners. A rounded button has fully rounded
                // corners. A link button is transparent unless it has a background color, in which
                // case it gets the small corners. Any other type is left unchanged.
                if (btnType.equals("flat")) {
                    button.setCornerRadius(getDPValue("2"));
                } else if (btnType.equals("rounded")) {
                    button.setRoundedCorners();
                } else if (btnType.equals("link")) {
                    if (((ZCPageButton) component).getBgColor().isEmpty()) {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        button.setCornerRadius(getDPValue("2"));
                    }
                }
            }

            getViewWithParams(component, btnParams, view);
            // These are default values. They are set after getViewWithParams and are replaced
            // below when the button sets its own text size or color.
            button.setTextSize(getTextSizeFromFontString("3"));
            button.setTextColor(Color.WHITE);

            // This clears the default button text transformation, so only setAllCaps below decides
            // the case.
            button.setTransformationMethod(null);
            // Horizontal padding of getDPValue("10") is added to the existing padding, and
            // vertical padding is set to zero.
            view.setPadding(view.getPaddingLeft() + getDPValue("10"), 0, view.getPaddingRight() + getDPValue("10"), 0);
            button.setExtraPaddingForElevation(getDPValue("2"));

            if (!((ZCPageButton) component).getBtnTxt().isEmpty()) {
                button.setText(((ZCPageButton) component).getBtnTxt());
            }
            if (!((ZCPageButton) component).getBtnTxtColor().isEmpty()) {
                button.setTextColor(ZMLUtil.getColorFromString(((ZCPageButton) component).getBtnTxtColor()));
            }
            if (!((ZCPageButton) component).getBtnTxtSize().isEmpty()) {
                button.setTextSize(getTextSizeFromFontString(((ZCPageButton) component).getBtnTxtSize()));
            }

            ((TextView) view).setAllCaps(((ZCPageButton) component).getTextStyle().isUppercase());

            ((TextView) view).getPaint().setUnderlineText(((ZCPageButton) component).getTextStyle().isUnderlineEnabled());
        }

        if (view == null) {
            return null;
        }

        //for a leaf row, the click action is taken from its only column
        if (view.getTag(R.id.isLeafRow) != null && (Boolean) view.getTag(R.id.isLeafRow)) {
            actionComponent = ((ZCPageRow) component).getColumns().get(0);
        }

        /* handling Click Event for different view components */
        ZCPageAction pageAction = actionComponent.getPageAction();
        if (pageAction != null) {
            // Any component with a page action is wrapped in a ripple layout, and the wrapper is
            // returned instead of the view. The wrapper takes over the view's original layout
            // params, so margins and weight apply to the wrapper. The inner view gets FrameLayout
            // params with the same width and height. Callers that read tags such as width_tag from
            // the result must unwrap it first, as the multi-column row loop does.
            CustomMaterialRippleLayout rippleLayout = new CustomMaterialRippleLayout(this.act);
            rippleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rippleLayout.setLayoutParams(view.getLayoutParams());
            view.setLayoutParams(new FrameLayout.LayoutParams(view.getLayoutParams().width, view.getLayoutParams().height));
            rippleLayout.setRippleColor(Color.LTGRAY);
            rippleLayout.setDefaultRippleAlpha(100);
            rippleLayout.setRippleOverlay(true);
            rippleLayout.addView(view);

            // The ripple of a button copies the button's elevation padding and its corner shape,
            // so the ripple matches the button.
            if (component instanceof ZCPageButton) {
                rippleLayout.setExtraPaddingForElevation(getDPValue("2"));
                ViewCompat.setElevation(rippleLayout, getDPValue("2"));
                if (!((ZCPageButton) component).getBtnType().isEmpty()) {
                    String btnType = ((ZCPageButton) component).getBtnType();
                    if (btnType.equals("flat") || (btnType.equals("link") && !((ZCPageButton) component).getBgColor().isEmpty())) {
                        rippleLayout.setCornerRadius(getDPValue("2"));
                    } else if (btnType.equals("rounded")) {
                        rippleLayout.setRoundedCorners();
                    }
                }
            } else if (!actionComponent.getCornerRadius().isEmpty()) {
                rippleLayout.setCornerRadius(getDPValue(actionComponent.getCornerRadius()));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A share action opens a plain-text chooser, but only when the activity is set
                    // and the content is not empty. Every other case, including a share action
                    // with empty content, goes to executePageAction. If no helper is present, the
                    // chooser title falls back to "Share using".
                    if (PageActionType.SHARE_ACTION.equals(pageAction.getActionType()) && act != null && !TextUtils.isEmpty(pageAction.getContentString())) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,  pageAction.getContentString());
                        act.startActivity(Intent.createChooser(sharingIntent, pageBuilderHelper !=null ? pageBuilderHelper.getString(act, "Share using") : "Share using"));
                    } else {
                        pageBuilderHelper.executePageAction(pageAction);
                    }
                }

            });



            return rippleLayout;
        }

        return view;
    }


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

}
