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

public class ZMLPageComponentsBuilder {

    protected AppCompatActivity act;
    private Document document = null;
    private String xPath = "";
    @SuppressLint("StaticFieldLeak")
    private static Picasso picasso = null;
    protected int printPageWidth;
    private int linearLayoutParam = 0;
    private int relativeLayoutParam = 1;
    protected Fragment fragment = null;
    private NestedScrollView rootScroll = null;
    private String displayType = "card";

    protected boolean isRecordParsing = false;
    protected boolean isRecordListing = true;
    protected List<String> fieldTags = new ArrayList<>();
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

    protected boolean isFromPrint;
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

}
