package com.zoho.android.zmlpagebuilder.parser;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.balysv.materialripple.MaterialRippleLayout;
import com.github.mikephil.charting.components.LegendData;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.PageBuilderTags;
import com.zoho.android.zmlpagebuilder.zmlobjects.ChartSeries;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageColumn;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageComponent;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageExternalModule;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGauge;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageGraph;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageList;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRichText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRow;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTabView;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.ArrayList;
import java.util.List;

public class ZMLPageComponentsBuilder {

    protected AppCompatActivity act;
    /**
     * Attached to every MarkUpException raised while building.
     */
    private String xPath = "";
    private int linearLayoutParam = 0;
    protected Fragment fragment = null;
    private String displayType = "card";

    protected ZMLPageBuilderHelper pageBuilderHelper = null;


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
            pageRowContainer.setClipToPadding(false);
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
}
