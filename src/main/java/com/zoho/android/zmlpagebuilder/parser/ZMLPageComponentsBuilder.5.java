package com.zoho.android.zmlpagebuilder.parser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomNestedScrollView;
import com.zoho.android.zmlpagebuilder.util.FloatingMenuItem;
import com.zoho.android.zmlpagebuilder.util.FontIconDrawable;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRichText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ZMLPageComponentsBuilder {

    protected Fragment fragment = null;
    private NestedScrollView rootScroll = null;
    protected ZMLPageBuilderHelper pageBuilderHelper = null;
    protected AppCompatActivity act;

    private int themeColor = Color.BLACK;

    private double printWidthRatio;
    protected boolean isFromPrint;

    private int linearLayoutParam = 0;

    private int displayElementsCount = 0;

    private ZCPageEmbed singleHtmlSnippetInstance = null;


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

}
