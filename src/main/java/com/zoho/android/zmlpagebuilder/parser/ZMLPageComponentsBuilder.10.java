package com.zoho.android.zmlpagebuilder.parser;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.zoho.android.zmlpagebuilder.R;
import com.zoho.android.zmlpagebuilder.util.AdapterForRecyclerView;
import com.zoho.android.zmlpagebuilder.util.CustomBitmapDrawable;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.RecyclerViewItemSpacing;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.BackgroundImage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageList;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageListData;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPagePanel;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageRichText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageSection;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageTable;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageText;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZMLPageBuilderHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds the Android view tree for ZML page elements such as tables, lists, rich text, panels and
 * sections. Each built layout is tagged with R.id.layout_tag naming its element kind.
 */
public class ZMLPageComponentsBuilder {

    protected AppCompatActivity act;
    private String xPath = "";
    private int linearLayoutParam = 0;
    private String displayType = "card";
    protected ZMLPageBuilderHelper pageBuilderHelper = null;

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

}
