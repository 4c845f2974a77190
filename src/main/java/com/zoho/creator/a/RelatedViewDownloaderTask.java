package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCCell;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import info.degois.damien.android.CustomFontHtml.CaseInsensitiveAssetFontLoader;
import info.degois.damien.android.CustomFontHtml.CustomHtml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.w3c.dom.Node;

public class RelatedViewDownloaderTask extends AsyncTask<String, Void, ZCReport> implements RelatedRecordsRecyclerAdapter.RelatedDatablockUIHelper {
    private Display display;
    private ZCRecord record;
    private Context context;
    private ZCBaseActivity mActivity;
    private LinearLayout datablockSingleItemLinearLayout;
    private LayoutInflater inflater;
    private float scale;
    private ZCDatablock datablock;
    private ZCReport zcReport;
    private ZCReport datablockView;
    private List<ZCCell> datablockCells;
    private RelativeLayout parentViewsProgressBarLayout;
    private DetailViewFragment detailViewFrag;
    private HashMap<ZCField, String> hrefStrings = new HashMap<ZCField, String>();
    private boolean isBottomSummaryView=false;
    private ZCViewInterface zcViewInterface = null;
    private int themeColor = Color.BLACK;
    private boolean offline;
    private RelatedBlockInstanceHolder mHolder;
    private int recordPosition;
    private boolean isFromPrint;
    private double printWidthRatio;
    private double printHeightRatio;
    private ZCFragment containerFrag;
    private BottomSummaryViewObserver bottomSummaryViewObserver;
    private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper;

    private ZMLPageComponentsBuilder zmlLayoutBuilder;
    private ZCPageLayout zcPageLayout;

    ZCRecordAction buttonAction;

    public RelatedViewDownloaderTask(LinearLayout datablockSingleItemLinearLayout, Context context, ZCDatablock datablock, ZCReport zcReport, ZCRecord record, boolean offline, ZCFragment containerFrag, DetailViewFragment detailViewFrag, int recordPosition, BottomSummaryViewObserver bottomSummaryViewObserver, ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostFileDownloadActionsHelper, ZCViewInterface zcViewInterface){
        this.datablockSingleItemLinearLayout = datablockSingleItemLinearLayout;
        this.context = context;
        this.mActivity = (ZCBaseActivity) context;
        this.datablock = datablock;
        this.zcReport = zcReport;
        this.record = record;
        this.offline = offline;
        this.containerFrag = containerFrag;
        this.detailViewFrag = detailViewFrag;
        this.recordPosition=recordPosition;
        this.isFromPrint=false;
        this.printWidthRatio=1;
        this.printHeightRatio=1;
        if(bottomSummaryViewObserver!=null){
            this.bottomSummaryViewObserver = bottomSummaryViewObserver;
            this.isBottomSummaryView=bottomSummaryViewObserver.isBottomSummaryView();
        }
        this.onPostFileDownloadActionsHelper = onPostFileDownloadActionsHelper;
        this.zcViewInterface = zcViewInterface;
        init();
    }


    public RelatedViewDownloaderTask(ZCBaseActivity activity, ZCRecord record, ZCFragment containerFrag, DetailViewFragment detailViewFragment, ZCReport zcReport, ZCDatablock datablock) {
        this.datablock=datablock;
        this.mActivity=activity;
        this.context = activity.getApplicationContext();
        this.record=record;
        this.containerFrag = containerFrag;
        this.detailViewFrag = detailViewFragment;
        this.zcReport = zcReport;
        this.datablockView = zcReport;
        init();
    }

    private void init() {
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scale = mActivity.getResources().getDisplayMetrics().density;
        display = mActivity.getWindowManager().getDefaultDisplay();
        themeColor = MobileUtil.getThemeColor(mActivity);
    }

    @Override
    protected ZCReport doInBackground(String... datablockViewLinkName) {
        if(mActivity.isFinishing()){
            return null;
        }

        boolean is_from_crm_choices_feature = mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false);
        if (is_from_crm_choices_feature) {
            return null;
        }

        // block type 2: related block, block type 1: embedded block
        if(datablock.getBlockType()==2){
            if(!zcReport.getRelatedDatablocksViewMap().containsKey(datablock.getViewID()+"_"+record.getRecordId())){
                try {
                    datablockView = ZOHOCreator.getReportForRelatedDatablock(zcReport, datablock.getViewID(), record.getRecordId(), datablock.getIdentifier(), MobileUtil.isNetworkAvailable(mActivity));
                } catch (ZCException e) {
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            if(datablockView != null) {
              zcReport.addViewIntoRelatedDatablocksViewMap(datablock.getViewID()+"_"+record.getRecordId(), datablockView);
            }
            }else {
                datablockView=zcReport.getRelatedDatablocksViewMap().get(datablock.getViewID()+"_"+record.getRecordId());
            }
        }else if(datablock.getBlockType()==1){
            // the embedded block's records come with the report itself
            datablockView = zcReport;
        }else {
            return null;
        }


        return datablockView;
    }

    protected void onPostExecute(final ZCReport relatedDatablockView) {
        if (!isFromPrint && datablockSingleItemLinearLayout != null) {
            if(relatedDatablockView!=null) {

                ZCDatablock detaillistDatablock = null;
                if(datablock.getBlockType()==2){
                     if(relatedDatablockView.getDetailViewDatablocksList().size()>0) {
                         detaillistDatablock = relatedDatablockView.getDetailViewDatablocksList().get(0);
                     }
                }else if(datablock.getBlockType()==1){
                    detaillistDatablock = datablock;
                }
                if(detaillistDatablock == null){
                    return;
                }
                List<ZCCell> cells = new ArrayList<>();
                ZCCell cell = null;
                for(int k=0; k<detaillistDatablock.getDatablockFieldsStringList().size(); k++){
                    String fieldname = detaillistDatablock.getDatablockFieldsStringList().get(k);
                    ZCField relatedfield = null;
                    if(relatedDatablockView !=null){
                        relatedfield = relatedDatablockView.getColumn(fieldname);
                    }
                    if(relatedfield!=null && relatedfield.getType()!=null) {
                        ZCFieldType fieldType =relatedfield.getType();
                        if(offline && (fieldType.equals(ZCFieldType.AUTO_NUMBER) || fieldType.equals(ZCFieldType.SECTION))){
                            continue;
                        }
                        if (fieldType != null) {
                            cell = new ZCCell(relatedfield.getType().getFieldTypeIntegerConstant(), relatedfield.getDisplayName(), relatedfield.getFieldName());
                        } else {
                            cell = new ZCCell(-1, relatedfield.getDisplayName(), relatedfield.getFieldName());
                        }
                        cells.add(cell);
                    }
                }
                datablockCells = cells;

                // layout type -2: left-right layout
                if(detaillistDatablock.getLayoutType()==-2) {
                    if(datablock.getBlockType()==1){
                        LinearLayout datablockSingleRECORDLinearLayout = getDatablockSingleItemLayoutForRecord(cells, record, datablock.getLayoutType(),null,null,-1);
                        addWithAnimation(datablockSingleItemLinearLayout, datablockSingleRECORDLinearLayout, mActivity, display);
                    }
                    else if(datablock.getBlockType()==2) {
                        for (int i = 0; i < relatedDatablockView.getRecords().size(); i++) {
                            ZCRecord relatedRecord = relatedDatablockView.getRecords().get(i);
                            LinearLayout datablockSingleRECORDLinearLayout = getDatablockSingleItemLayoutForRecord(cells, relatedRecord, detaillistDatablock.getLayoutType(),null,null,detaillistDatablock.getViewID());
                            datablockSingleItemLinearLayout.addView(datablockSingleRECORDLinearLayout);
                            if (i != relatedDatablockView.getRecords().size() - 1) {
                                View view = new View(mActivity);
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                view.setBackgroundColor(mActivity.getResources().getColor(R.color.sub_form_divider_color));
                                datablockSingleItemLinearLayout.addView(view);
                            }
                            // only the first five records are shown here
                            if (relatedDatablockView.getRecords().size() - 1 > i && i == 4) {
                                View view = getViewMoreRelatedRecordsView(relatedDatablockView, null, null);
                                datablockSingleItemLinearLayout.addView(view);
                                break;
                            }
                        }
                        if (relatedDatablockView.getRecords().size() == 0) {
                            TextView text = ZCViewUtil.createNewProximaNovaTextView(mActivity, mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm), ProximaNovaTextStyle.NORMAL, Gravity.CENTER, mActivity.getResources().getString(R.string.commonerror_norecordsfound), 14);
                            text.setMinHeight((int) (48 * scale));
                            datablockSingleItemLinearLayout.addView(text);
                        }
                    }
                }else{
                    Node node = datablock.getCustomLayoutXmlNode();
                    ZMLPageComponentsBuilder zmlLayoutBuilder = new ZMLPageComponentsBuilder(mActivity);
                    Node firstChild = node.getFirstChild();
                    ZCPageLayout pageLayout = firstChild.getNodeName().equals("panel") ? zmlLayoutBuilder.getLayoutObject(firstChild) : null;
                    if (datablock.getBlockType() == 1) {
                        LinearLayout datablockSingleRECORDLinearLayout = getDatablockSingleItemLayoutForRecord(cells, record, detaillistDatablock.getLayoutType(), zmlLayoutBuilder, pageLayout, -1);
                        datablockSingleItemLinearLayout.addView(datablockSingleRECORDLinearLayout);
                    } else if (datablock.getBlockType() == 2) {
                        for (int i = 0; i < relatedDatablockView.getRecords().size(); i++) {
                            ZCRecord relatedRecord = relatedDatablockView.getRecords().get(i);
                            LinearLayout datablockSingleRECORDLinearLayout = getDatablockSingleItemLayoutForRecord(cells, relatedRecord, detaillistDatablock.getLayoutType(), zmlLayoutBuilder, pageLayout, detaillistDatablock.getViewID());
                            datablockSingleItemLinearLayout.addView(datablockSingleRECORDLinearLayout);
                            if (i != relatedDatablockView.getRecords().size() - 1) {
                                View view = new View(mActivity);
                                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                                view.setBackgroundColor(mActivity.getResources().getColor(R.color.sub_form_divider_color));
                                datablockSingleItemLinearLayout.addView(view);
                            }
                            if (relatedDatablockView.getRecords().size() - 1 > i && i == 4) {
                                View view = getViewMoreRelatedRecordsView(relatedDatablockView, zmlLayoutBuilder, pageLayout);
                                datablockSingleItemLinearLayout.addView(view);
                                break;
                            }
                        }

                        if (relatedDatablockView.getRecords().size() == 0) {
                            TextView text = ZCViewUtil.createNewProximaNovaTextView(mActivity, mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm), ProximaNovaTextStyle.NORMAL, Gravity.CENTER, mActivity.getResources().getString(R.string.commonerror_norecordsfound), 14);
                            text.setMinHeight((int) (48 * scale));
                            datablockSingleItemLinearLayout.addView(text);
                        }
                    }
                }
            } else {
                boolean is_from_crm_choices_feature = mActivity.getIntent().getBooleanExtra("ISCRMCHOICES", false);
                if (is_from_crm_choices_feature) {

                    List<ZCCell> cells = new ArrayList<ZCCell>();
                    ZCCell cell = null;

                    List<ZCRecordValue> recordValues = record.getValues();
                    int total_recordValues_size = recordValues.size();

                    for (int k = 0; k < total_recordValues_size; k++) {
                        ZCRecordValue recordValue = recordValues.get(k);
                        ZCField field = recordValue.getField();
                        if (field != null && field.getType() != null) {
                            ZCFieldType fieldType = field.getType();
                            if (offline && (fieldType.equals(ZCFieldType.AUTO_NUMBER) || fieldType.equals(ZCFieldType.SECTION))) {
                                continue;
                            }
                            if (fieldType != null) {
                                cell = new ZCCell(field.getType().getFieldTypeIntegerConstant(), field.getDisplayName(), field.getFieldName());
                            } else {
                                cell = new ZCCell(-1, field.getDisplayName(), field.getFieldName());
                            }
                            cells.add(cell);
                        }
                    }

                    LinearLayout datablockSingleRECORDLinearLayout = getDatablockSingleItemLayoutForRecord(cells, record, -2,null,null,-1);
                    addWithAnimation(datablockSingleItemLinearLayout, datablockSingleRECORDLinearLayout, mActivity, display);
                } else {
                    TextView errorTextView = ZCViewUtil.createNewProximaNovaTextView(mActivity, mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm), ProximaNovaTextStyle.NORMAL, Gravity.CENTER, mActivity.getResources().getString(R.string.commonerror_erroroccured), 14);
                    errorTextView.setMinHeight((int) (48 * scale));
                    datablockSingleItemLinearLayout.addView(errorTextView);
                }
            }
            if(parentViewsProgressBarLayout!=null) {
                parentViewsProgressBarLayout.setVisibility(View.GONE);
            }
        }
    }

    private LinearLayout getDatablockSingleItemLayoutForRecord(List<ZCCell> datablockCells, ZCRecord record, int layoutType,ZMLPageComponentsBuilder zmlLayoutBuilder,ZCPageLayout zcPageLayout,long viewIDOfRelatedDataBlock){
        LinearLayout datablockSingleRECORDLinearLayout = (LinearLayout) inflater.inflate(R.layout.datablock_single_record_layout, null);
        TableLayout datablockSingleITEMLinearLayout = (TableLayout) datablockSingleRECORDLinearLayout.findViewById(R.id.tablelayoutInRelatedDataBlock);
        LinearLayout zmlLayoutContainer = (LinearLayout) datablockSingleRECORDLinearLayout.findViewById(R.id.zmlLayout);
        MCImageDownloaderTask.MCImageDownloaderTaskHolder mHolder = null;
        if(viewIDOfRelatedDataBlock != -1){
            mHolder = new MCImageDownloaderTask.MCImageDownloaderTaskHolder();
            mHolder.viewIDOfRelatedDataBlock = viewIDOfRelatedDataBlock;
        }
        if(layoutType==-2) {
            if(record!=null) {
                constructTableLayout(datablockCells, datablockSingleITEMLinearLayout, record.getValues(),record,mHolder);
            }
            datablockSingleITEMLinearLayout.measure(0,0);
            zmlLayoutContainer.setVisibility(View.GONE);
            datablockSingleITEMLinearLayout.setVisibility(View.VISIBLE);
        }else{
            if(record!=null) {
                zcPageLayout.setRecordListing(false);
                View layout = ZCViewUtil.constructRecordListingCustomLayoutFromZml(zmlLayoutBuilder, zcReport, mActivity, record, recordPosition, -1, zcPageLayout);
                ZCViewUtil.setRecordValuesForViews(layout,record,mActivity,containerFrag,detailViewFrag,datablock,datablockView,false, false, true,zcReport);
                if(layout.getTag(R.id.adjust_tag) == null)
                {
                    ViewGroup child = (ViewGroup) layout;
                    zmlLayoutBuilder.attachViewTreeObserverToListRow(child,"width");
                }
                zmlLayoutContainer.addView(layout);
            }
            datablockSingleITEMLinearLayout.setVisibility(View.GONE);
            zmlLayoutContainer.setVisibility(View.VISIBLE);
        }

        return datablockSingleRECORDLinearLayout;
    }


    public void constructTableLayout(List<ZCCell> cells, TableLayout tableLayout, List<ZCRecordValue> recordValues, ZCRecord record,MCImageDownloaderTask.MCImageDownloaderTaskHolder mHolder) {

        if(Build.VERSION.SDK_INT > 16){
            tableLayout.setDividerDrawable(mActivity.getResources().getDrawable(R.drawable.dividerfortable));
            tableLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }else {
            tableLayout.setDividerDrawable(null);
        }
        tableLayout.setPadding((int) (0 * scale), (int) (10*scale), (int) (0* scale), (int) (10 * scale));
        Resources resources = mActivity.getResources();
        int screenWidth = display.getWidth();
        float totalPaddingWidth = ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale * 2;
        float leftRightLayoutWidth = screenWidth - totalPaddingWidth;
        if(isBottomSummaryView){
            leftRightLayoutWidth = datablockSingleItemLinearLayout.getMeasuredWidth();
        }
        TableRow.LayoutParams params = new TableRow.LayoutParams((int) leftRightLayoutWidth * 2 / 3, TableRow.LayoutParams.MATCH_PARENT);

        tableLayout.removeAllViews();
        tableLayout.setVisibility(View.VISIBLE);

        int numberOfValues = cells.size();
        int offset = 0;

        if (datablockView != null && datablockView.isGlobalSearchResultView()) {
            ZCField field = recordValues.get(0).getField();
            if (field.getFieldName().equals("ID")) {
                offset = 1;
                numberOfValues--;
            }
        }

        if(datablock!=null){
            buttonAction = datablock.getDatablockActionsMap().get(7);
        }
        numberOfValues = buttonAction!=null ? numberOfValues + buttonAction.getActions().size() : numberOfValues;
        ZCAction action= buttonAction!=null && buttonAction.getActions().size()>0? buttonAction.getActions().get(0):null;
        if (numberOfValues > 0) {
            int insertedActionCount=0;
            for (int i = offset; i < numberOfValues+offset; i++) {
                if(action!=null && action.getButtonPosition()==i){
                    insertButtonIntoTable(tableLayout, params, record, action);
                    if(buttonAction!=null && buttonAction.getActions().size()>++insertedActionCount){
                        action = buttonAction.getActions().get(insertedActionCount);
                    }else{
                        action=null;
                    }
                }else{
                    Drawable itemBgDrawable =null;
                    Drawable bgDrawable =null;
                    insertRowIntoTable(tableLayout, recordValues, params, itemBgDrawable, bgDrawable, i-insertedActionCount, cells, record,mHolder);
                }
            }
        } else {
            tableLayout.setVisibility(View.GONE);
        }

    }

    public void insertRowIntoTable(TableLayout tableLayout, List<ZCRecordValue> recordValues, ViewGroup.LayoutParams trParams, Drawable itemBgDrawable, Drawable bgDrawable, int index, List<ZCCell> cells, ZCRecord record, MCImageDownloaderTask.MCImageDownloaderTaskHolder mHolder) {
        ZCRecordValue recordValue = null;
        int screenWidth = display.getWidth();
        float totalPaddingWidth = ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale * 2;
        float leftRightLayoutWidth = screenWidth - totalPaddingWidth;
        if(isBottomSummaryView){
            leftRightLayoutWidth = datablockSingleItemLinearLayout.getMeasuredWidth();
        }

        ZCCell cell = cells.get(index);

        ZCField field = null;

        String labelName = "";
        int fieldIndex = -1;
        for (int fielditerator = 0; fielditerator < recordValues.size(); fielditerator++) {
            recordValue = recordValues.get(fielditerator);
            ZCField fld = recordValue.getField();
            if (fld.getFieldName().equals(cell.getLinkName())) {
                fieldIndex = fielditerator;
                field = fld;
                labelName = cell.getDisplayName();
                break;
            }
        }

        if (recordValue == null) {
            tableLayout.setVisibility(View.GONE);
        }

        if (field == null || recordValue == null) {
            return;
        }

        if (datablockView != null && datablockView.isGlobalSearchResultView()) {
            if (index == 0 && field.getFieldName().equals("ID")) {
                return;
            }
        }

        TableRow tableRow = new TableRow(mActivity);
        LayerDrawable layerDrawable = (LayerDrawable) mActivity.getResources().getDrawable(R.drawable.dividerfortable);
        layerDrawable.mutate();
        GradientDrawable gradientDrawableTableLayout = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.table_divider);
        gradientDrawableTableLayout.setColor(Color.parseColor("#FFFFFF"));
        tableLayout.setDividerDrawable(layerDrawable);
        tableRow.setMinimumHeight((int) (28 * scale));

        ProximaNovaTextView text = new ProximaNovaTextView(mActivity, null);
        text.setTextColor(mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
        text.setTextStyle(ProximaNovaTextStyle.NORMAL);
        text.setGravity(Gravity.CENTER_VERTICAL);
        TableRow.LayoutParams tsDescParams = new TableRow.LayoutParams((int) (leftRightLayoutWidth / 3), TableRow.LayoutParams.MATCH_PARENT);
        if(isBottomSummaryView){
            bottomSummaryViewObserver.onNewTableColumnAdded(2, trParams);
            bottomSummaryViewObserver.onNewTableColumnAdded(1, tsDescParams);
        }
        text.setLayoutParams(tsDescParams);

        if (itemBgDrawable != null) {
            LayerDrawable layerDrawabletable = (LayerDrawable) itemBgDrawable;
            layerDrawabletable.mutate();
            GradientDrawable gradientDrawableTableLay = (GradientDrawable) layerDrawabletable.findDrawableByLayerId(R.id.item_for_divider);
            gradientDrawableTableLay.setColor(Color.parseColor("#FFFFFF"));
            text.setBackgroundDrawable(layerDrawabletable);
        } else {
            LayerDrawable layerDrawabletable = (LayerDrawable) mActivity.getResources().getDrawable(R.drawable.reg_lft);
            layerDrawabletable.mutate();
            GradientDrawable gradientDrawableTableLay = (GradientDrawable) layerDrawabletable.findDrawableByLayerId(R.id.item_for_divider);
            gradientDrawableTableLay.setColor(Color.parseColor("#FFFFFF"));
            text.setBackgroundDrawable(layerDrawabletable);
        }

        String path = recordValue.getDisplayValue();
        String mimeType = null;
        String extension_from_displayValue = null;
        if (path != null) {
            extension_from_displayValue = MimeTypeMap.getFileExtensionFromUrl(path);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension_from_displayValue);
            if (mimeType != null) {
                String[] typeParts = mimeType.split("\\/");
                String type = typeParts[0];
            }
        }

        createView(tableRow, text, (labelName), field.getType(), true, field, fieldIndex, recordValues, record);

        if (((mActivity.getIntent().getStringExtra("FROM") != null && mActivity.getIntent().getExtras().getString("FROM", "").equals("FORM") && recordValue.getFileValue() != null) || mActivity.getIntent().getStringExtra("FROM") == null || !mActivity.getIntent().getExtras().getString("FROM", "").equals("FORM"))
                && field.getType()!=null && (ZCFieldType.isPhotoField(field.getType()) || (field.getType().equals(ZCFieldType.SIGNATURE))||(field.getType().equals(ZCFieldType.VIDEO))||(field.getType().equals(ZCFieldType.AUDIO)))) {

            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setLayoutParams(trParams);
            setBgColor(linearLayout, recordValue, bgDrawable);
            linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
            if (bgDrawable != null) {
                linearLayout.setBackgroundDrawable(bgDrawable);
            }
            createImageView(tableRow, linearLayout, recordValue, record, leftRightLayoutWidth,mHolder);
        } else if(recordValue.getField().getType()!=null && ZCFieldType.SUB_FORM.equals(recordValue.getField().getType()) || recordValue.getField().isLinkedLookup()) {

            final LinkedHashMap<Long, String> subformNamesValuesList = recordValue.getSubformEntriesKeyValueList();
            boolean isWebview = false;
            // check if subform contain image entry. if present, open in webview
            for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                String entry_value = subformEntry.getValue();
                if (entry_value.contains("<img src = \"") || entry_value.contains("<img src=\"")) {
                    isWebview = true;
                    break;
                }
            }
            if (isWebview) {
                ZCDatablock tempDatablock = (this.datablock != null && this.datablock.getBlockType() == 2) ? this.datablock : null;
                String viewID = tempDatablock != null ? this.datablock.getViewID() + "" : null;

                String bold = "";
                String bold_end = "";
                String italic = "";
                String italic_end = "";
                String underline = "";
                String underline_end = "";
                String innerHTML = "";

                // html head
                String fontPath = "";

                fontPath = MobileUtil.getTypefaceManager().getAssetsPath(ProximaNovaTextStyle.NORMAL);
                String multi_line = "<head><style>@font-face {font-family: 'normal';src: url('file:///android_asset/" + fontPath + "');}body {font-family: 'normal';word-break: break-all; word-break: break-word;}</style></head>";

                innerHTML = "<html>" + multi_line + "<body style=\"font-family: " + "normal" + "\">";

                if (recordValue.isBold()) {
                    bold = "" + "<b>";
                    bold_end = "</b>" + "";
                }

                if (recordValue.isItalic()) {
                    italic = italic + "<i>";
                    italic_end = "</i>" + italic_end;
                }

                innerHTML += (bold + italic);


                if (recordValue.isUnderLine()) {
                    underline = "" + "<u>";
                    underline_end = "</u>" + "";
                }

                if (recordValue.isLineThrough()) {
                    underline = underline + "<s>";
                    underline_end = "</s>" + underline_end;
                }

                int bgcolor = recordValue.getBgColor();
                int col = recordValue.getTextColor();
                if ((recordValue.getField().isLinkedSubform() || recordValue.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView()) {
                    col = MobileUtil.getThemeColor(mActivity);
                    col = getLinkColor(col);
                }
                String hexColor = String.format("#%06X", (0xFFFFFF & col));
                String divContent = "";

                int entryIndex = 1;
                for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                    String entry_value = ZCViewUtil.getFileUploadUrlForSubformImageValue(subformEntry.getValue(), zcReport, record, 100, isWebview, viewID);
                    entry_value = removeActiveContent(entry_value);
                    if ((recordValue.getField().isLinkedSubform() || recordValue.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView()) {
                        if (entry_value.contains("href")) {
                            Document htmlDocument = Jsoup.parse(entry_value);
                            for (Element ele : htmlDocument.select("a")) {
                                ele.removeAttr("href");
                            }
                            entry_value = htmlDocument.outerHtml();
                        }
                        divContent = "<div href=\"#\" style=\"color:" + hexColor + "\" onclick=\"Component.openSubformSummary(" + entryIndex + ")\"><u>" + underline + entry_value + underline_end + "</u></div>";
                    } else {
                        divContent = "<div style=\"color:" + hexColor + "\">" + underline + entry_value + underline_end + "</div>";
                    }
                    if (entryIndex != subformNamesValuesList.size()) {
                        divContent += "<br />";
                    }
                    innerHTML += divContent;
                    entryIndex++;
                }

                innerHTML += (italic_end + bold_end);

                innerHTML = innerHTML + "</body></html>";

                new LinearLayout(mActivity).setLayoutParams(trParams);
                WebView webView = new WebView(mActivity);
                TableRow.LayoutParams webViewParams = new TableRow.LayoutParams((int) (2 * leftRightLayoutWidth / 3.0f), TableRow.LayoutParams.WRAP_CONTENT);

                List<String> subformList = new ArrayList<>(subformNamesValuesList.values());
                boolean isSubformEntryEmpty = true;
                for (int i = 0; i < subformNamesValuesList.size(); i++) {
                    if (isSubformEntryEmpty && (subformList.get(i).equals("") || subformList.get(i).isEmpty())) {
                        isSubformEntryEmpty = true;
                    } else {
                        isSubformEntryEmpty = false;
                    }
                }

                if (!isSubformEntryEmpty) {
                    webView.setLayoutParams(webViewParams);
                    if (Build.VERSION.SDK_INT >= 16) {
                        webView.setScrollBarSize(1);
                    }
                } else {
                    text.measure(0,0);
                    webView.setLayoutParams(new TableRow.LayoutParams((int) (2 * leftRightLayoutWidth / 3.0f), TableRow.LayoutParams.WRAP_CONTENT));
                }

                if (bgcolor == 0) {
                    webView.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
                } else {
                    webView.setBackgroundColor(bgcolor);
                }

                LinearLayout trLayout = new LinearLayout(mActivity);
                trLayout.setLayoutParams(trParams);
                trLayout.setBackgroundColor(Color.WHITE);
                trLayout.setGravity(Gravity.CENTER_VERTICAL);

                webView.getSettings().setDefaultFontSize(15);
                trLayout.setMinimumHeight((int) (28 * scale));

                int leftPadding = (int) (3 * scale);
                trLayout.setPadding(leftPadding, (int) (0 * scale), (int) (0 * scale), (int) (0 * scale));
                if (bgDrawable != null) {
                    trLayout.setBackgroundDrawable(bgDrawable);
                }
                webView.getSettings().setJavaScriptEnabled(true);
                final ZCRecordValue recordValueCopy = recordValue;
                final LinkedHashMap<Long, String> subformValueList = subformNamesValuesList;
                class JavaScriptInterface {
                    Context mContext;
                    /** Instantiate the interface and set the context */
                    JavaScriptInterface(Context c) {
                        mContext = c;
                    }
                    @JavascriptInterface
                    public void openSubformSummary(int rowID) throws ZCException {
                        ZCViewUtil.openSubformSummaryActivity(mActivity, rowID, recordValueCopy.getField(), zcReport, record, subformValueList);
                    }
                    @JavascriptInterface
                    public void loadUrl(String url) {
                        if (mActivity instanceof DetailViewListActivity) {
                            ((DetailViewListActivity) mActivity).loadUrl(url);
                        }
                    }
                }
                webView.addJavascriptInterface(new JavaScriptInterface(mActivity), "Component");

                webView.loadDataWithBaseURL(null, innerHTML, "text/html", "utf-8", null);

                // adding authorization, if needed
                try {
                    if (ZOHOCreator.oAuthImplementationEnabled || (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser(true) != null)) {
                        webView.setWebViewClient(MobileUtil.getWebviewClientWithAuthorizationHeader());
                    }
                } catch (ZCException e) {
                    e.printStackTrace();
                }

                trLayout.addView(webView);
                tableRow.addView(trLayout);
            } else {
                final StringBuilder valueToDisplay = new StringBuilder();
                String entryBreakTag = "<br />";
                boolean isAnySubformValueHasLink = false;
                int entryIndex = 0;
                for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                    String entry_value = subformEntry.getValue();

                    if ((recordValue.getField().isLinkedSubform() || recordValue.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView()) {
                        String HTMLText = Html.fromHtml(entry_value).toString();
                        if (HTMLText.contains("<")) {
                            HTMLText = TextUtils.htmlEncode(HTMLText);
                        }
                        valueToDisplay.append("<a href=\"" + (entryIndex) + "@ZCSep@" + (entryIndex) + "\">" + HTMLText + "</a>");
                        isAnySubformValueHasLink = true;
                    } else {
                        valueToDisplay.append(entry_value);
                    }
                    if (entryIndex != subformNamesValuesList.size() - 1) {
                        valueToDisplay.append(entryBreakTag);
                        valueToDisplay.append(entryBreakTag);
                    }
                    entryIndex++;
                }

                String subformValue = valueToDisplay.toString();
                subformValue = subformValue.replaceAll("\n", "<br />");
                text = new ProximaNovaTextView(mActivity, null);
                text.setLayoutParams(trParams);
                text.setTextStyle(ProximaNovaTextStyle.NORMAL);
                text.setTextColor(Color.parseColor("#232930"));
                text.setTextIsSelectable(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    text.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
                if (bgDrawable != null) {
                    text.setBackgroundDrawable(bgDrawable);
                }

                Spanned content = Html.fromHtml(subformValue);
                SpannableStringBuilder subformString = new SpannableStringBuilder(content);
                subformString.setSpan(new BackgroundColorSpan(recordValue.getBgColor()), 0, content.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // subform links open the subform entry's summary, other links are opened as urls
                final ZCRecordValue recordValueCopy = recordValue;
                URLSpan[] urls = subformString.getSpans(0, content.length(), URLSpan.class);
                for (int i = 0; i < urls.length; i++) {
                    final URLSpan span = urls[i];
                    String[] parts = span.getURL().split("@ZCSep");
                    int rowIndex;
                    if (parts[0] != null) {
                        try {
                            rowIndex = Integer.parseInt(parts[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            rowIndex = i;
                        }
                    } else {
                        rowIndex = i;
                    }
                    int start = subformString.getSpanStart(span);
                    int end = subformString.getSpanEnd(span);
                    int flags = subformString.getSpanFlags(span);
                    final int position = rowIndex;
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if ((!recordValueCopy.getField().isLinkedSubform() && !recordValueCopy.getField().isLinkedLookup()) || zcReport.isShowingOfflineView()) {
                                    loadUrl(span.getURL());
                                } else {
                                    ZCViewUtil.openSubformSummaryActivity(mActivity, position + 1, recordValueCopy.getField(), zcReport, record, subformNamesValuesList);
                                }
                            } catch (ZCException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    if (!span.getURL().contains("mailto")) {
                        subformString.setSpan(clickableSpan, start, end, flags);
                        subformString.removeSpan(span);
                    }
                }

                text.setText(subformString);
                text.setMovementMethod(LinkMovementMethod.getInstance());
                text.setLinksClickable(true);

                // subform value links should be shown in theme color.
                if (recordValue.isTextColorApplied()) {
                    text.setLinkTextColor(recordValue.getTextColor());
                } else {
                    int linkTextColor = getLinkColor(MobileUtil.getThemeColor(mActivity));
                    text.setLinkTextColor(linkTextColor);
                }


                if (isAnySubformValueHasLink && !recordValue.isTextColorApplied()) {
                    int linkTextColor = getLinkColor(MobileUtil.getThemeColor(mActivity));
                    text.setTextColor(linkTextColor);
                } else {
                    text.setTextColor(recordValue.getTextColor());
                }

                ZCViewUtil.setConditionFormatingChanges(text, recordValue);
                stripUnderlines(text);

                text.setFocusable(true);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text.setPadding((int) (10 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));
                tableRow.addView(text);
            }


        } else if(recordValue.getField().getType()!=null && ( (ZCFieldType.FORMULA.equals(recordValue.getField().getType()) && "html".equals(recordValue.getField().getFormulaDisplayType()) && recordValue.getDisplayValue().contains("<div")) || (ZCFieldType.RICH_TEXT.equals(recordValue.getField().getType()) && (recordValue.getDisplayValue().contains("<table") || recordValue.getDisplayValue().contains("<style"))))){

            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setLayoutParams(trParams);
            String innerHTML = recordValue.getDisplayValue();
            WebView webView = new WebView(mActivity);
            TableRow.LayoutParams webViewParams = new TableRow.LayoutParams((int) (2 * leftRightLayoutWidth / 3.0f), TableRow.LayoutParams.WRAP_CONTENT);

            webView.setLayoutParams(webViewParams);
            webView.getSettings().setDefaultFontSize(15);

            webView.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_rgt_col_bg_color));

            if (bgDrawable != null) {
                webView.setBackgroundDrawable(bgDrawable);
            }
            webView.getSettings().setJavaScriptEnabled(false);
            if (Build.VERSION.SDK_INT >= 16) {
                webView.setScrollBarSize(1);
            }
            webView.loadData(innerHTML, "text/html", "utf-8");

            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.addView(webView);
            tableRow.addView(linearLayout);

        }
        else {
            constructValueViewForText(recordValue.getDisplayValue(), trParams, field, recordValue, bgDrawable, tableRow, fieldIndex, recordValues, record);
        }

        tableRow.setTag(field.getFieldName());

        tableLayout.addView(tableRow);
    }

    public void insertButtonIntoTable(TableLayout tableLayout, ViewGroup.LayoutParams trParams, ZCRecord record,ZCAction action) {

        if (record.isRecordSatisfyCriteriaForCustomActionsWithCriteria(action)) {
            int screenWidth = display.getWidth();
        float totalPaddingWidth = ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale * 2;
        float leftRightLayoutWidth = screenWidth - totalPaddingWidth;
        if(isBottomSummaryView){
            leftRightLayoutWidth = datablockSingleItemLinearLayout.getMeasuredWidth();
        }
        TableRow tableRow = new TableRow(mActivity);
        LayerDrawable layerDrawable = (LayerDrawable) mActivity.getResources().getDrawable(R.drawable.dividerfortable);
        layerDrawable.mutate();
        GradientDrawable gradientDrawableTableLayout = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.table_divider);
        gradientDrawableTableLayout.setColor(Color.parseColor("#FFFFFF"));
        tableLayout.setDividerDrawable(layerDrawable);
        tableRow.setMinimumHeight((int) (28 * scale));

        ProximaNovaTextView text = new ProximaNovaTextView(mActivity, null);
        text.setTextColor(mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
        text.setTextStyle(ProximaNovaTextStyle.NORMAL);
        text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        TableRow.LayoutParams tsDescParams = new TableRow.LayoutParams((int) (leftRightLayoutWidth / 3), TableRow.LayoutParams.MATCH_PARENT);
        if(isBottomSummaryView){
            bottomSummaryViewObserver.onNewTableColumnAdded(2, trParams);
            bottomSummaryViewObserver.onNewTableColumnAdded(1, tsDescParams);
        }
        text.setLayoutParams(tsDescParams);

        LayerDrawable layerDrawabletable = (LayerDrawable) mActivity.getResources().getDrawable(R.drawable.reg_lft);
        layerDrawabletable.mutate();
        GradientDrawable gradientDrawableTableLay = (GradientDrawable) layerDrawabletable.findDrawableByLayerId(R.id.item_for_divider);
        gradientDrawableTableLay.setColor(Color.parseColor("#FFFFFF"));
        text.setBackgroundDrawable(layerDrawabletable);

        text.setTextIsSelectable(true);
        text.setText(action.getActionName());
        text.setFocusable(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding((int) (15 * scale), (int) (8 * scale), (int) (10 * scale), (int) (8 * scale));
        tableRow.addView(text);

        LinearLayout linearLayout = new LinearLayout(mActivity);

        linearLayout.setLayoutParams(trParams);
        linearLayout.setPadding((int) (10 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        text = new ProximaNovaTextView(mActivity, null);

        LinearLayout.LayoutParams txtParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(txtParams1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            text.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_button_action_ripple_summary));
        } else {
            MobileUtil.setBackgroundDrawable(text, mActivity.getResources().getDrawable(R.drawable.bg_button_action_summary));
        }

        text.setTextStyle(ProximaNovaTextStyle.NORMAL);
        text.setText(action.getActionDisplayName());
        text.setTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
        text.setFocusable(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding((int) (15 * scale), (int) (8 * scale), (int) (15 * scale), (int) (8 * scale));
        text.setClickable(true);

        text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (containerFrag instanceof DetailViewListFragment) {
                    ((DetailViewListFragment) containerFrag).executeAction(action);
                } else if (containerFrag instanceof MapViewFragment || containerFrag instanceof HTMLViewFragment || containerFrag instanceof PageFragment){
                    ZCViewUtil.executeAction(mActivity, containerFrag, action, 0, -1, -1, null,zcReport,false,zcViewInterface);
                } else if(containerFrag instanceof TableViewFragment) {
                    ZCViewUtil.executeAction(mActivity, containerFrag, action, recordPosition, -1, -1, null, zcReport, false);
                }
            }
        });

        linearLayout.addView(text);

        tableRow.addView(linearLayout);
        tableLayout.addView(tableRow);
        }
    }

    private ProximaNovaTextView constructValueViewForText(String displayValue, ViewGroup.LayoutParams trParams, ZCField field, final ZCRecordValue recordValue, Drawable bgDrawable, TableRow tableRow, int fieldIndex,List<ZCRecordValue> recordValues,ZCRecord record) {
        ProximaNovaTextView text;

        text = new ProximaNovaTextView(mActivity, null);
        text.setLayoutParams(trParams);
        text.setTextStyle(ProximaNovaTextStyle.NORMAL);
        text.setTextColor(Color.parseColor("#232930"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            text.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }

        if (field.getType() != null && field.getType().equals(ZCFieldType.MULTI_LINE)) {
            text.setSingleLine(false);
        }else if(field.getType() != null && field.getType().equals(ZCFieldType.CURRENCY)) {
            String currencySymbol =  field.getCurrencySymbol();
            if(currencySymbol!=null && !currencySymbol.isEmpty() && displayValue!=null && !displayValue.isEmpty()){
                if(!field.isEncryptedField() || !displayValue.contains("*")) {
                    displayValue = currencySymbol + " " + displayValue;
                }
            }
        }

        int bgcolor = recordValue.getBgColor();
        if(mActivity.getIntent().getBooleanExtra("STORED_VIEW", false)) {
            HashMap<String, String> currentViewDetailsMap = (HashMap<String, String>) ZOHOCreator.getRecordDBHelper().getDownloadedViewDetails("view_details").get(ZOHOCreator.getCurrentComponent().getOfflineStoredTableName());
            String dateFormatStorable = currentViewDetailsMap.get("DATE_FORMAT");
            String storedTimeZone = currentViewDetailsMap.get("TIME_ZONE");

            if (field.getType() != null && field.getType().equals(ZCFieldType.DATE)) {
                displayValue = ZCOfflineUtil.convertLongtoDateString(displayValue, dateFormatStorable, storedTimeZone);
            } else if (field.getType() != null && field.getType().equals(ZCFieldType.DATE_TIME)) {
                displayValue = ZCOfflineUtil.convertLongTimetoDateTimeString(displayValue, dateFormatStorable, storedTimeZone);
            }
        }
        if (bgcolor == Color.parseColor("#00000000")) {
            bgcolor = Color.parseColor("#ffffff");
        }


        if (bgDrawable != null) {
            int r = (0xFF0000 & bgcolor) / 0xFFFF;
            int g = (0xFF00 & bgcolor) / 0xFF;
            int b = (0xFF & bgcolor);

            float[] floatArray = new float[]{
                    0, 0, 0, 0, r,
                    0, 0, 0, 0, g,
                    0, 0, 0, 0, b,
                    0, 0, 0, 1, 0};
            ColorMatrix colorMatrix = new ColorMatrix(floatArray);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            text.setBackgroundDrawable(bgDrawable);
        }

        if (recordValue.getField().getType() != null && recordValue.getField().getType().equals(ZCFieldType.EXTERNAL_FIELD) && displayValue != null && !displayValue.isEmpty()) {
            final GestureDetectorCompat mDetector = new GestureDetectorCompat(mActivity,new GestureDetector.SimpleOnGestureListener());

            mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Intent intent = new Intent(mActivity, DialogActivity.class);
                    intent.putExtra("ISFROMRECORDSUMMARY", true);
                    MobileUtil.setUserObject("choiceValue", recordValue);
                    mActivity.startActivity(intent);
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });

            text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mDetector.onTouchEvent(event);
                    return false;
                }
            });

        } else if (recordValue.getField().getType() != null && recordValue.getField().getType().equals(ZCFieldType.ADDRESS) && recordValue.getField().isLinkToMapEnabled() && MobileUtil.isValidCoordinate(recordValue.getLatitude()) && MobileUtil.isValidCoordinate(recordValue.getLongitude())) {
            final GestureDetectorCompat mDetector = new GestureDetectorCompat(mActivity, new GestureDetector.SimpleOnGestureListener());

            mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    ZCViewUtil.openAddressInGoogleMap(mActivity, recordValue.getLatitude() + "", recordValue.getLongitude() + "", recordValue.getDisplayValue());
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });

            text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mDetector.onTouchEvent(event);
                    return false;
                }
            });
        }

        String finalvalue = emptyCheck(displayValue);
        createView(tableRow, text, (finalvalue), field.getType(), false, field, fieldIndex, recordValues,record);

        return text;
    }

    @SuppressLint("NewApi")
    public void createView(TableRow tableRow, TextView text, String finalvalue, ZCFieldType fieldtype, boolean isHeader, final ZCField field, int fieldIndex,List<ZCRecordValue> recordValues,final ZCRecord record) {
        text.setTextIsSelectable(true);
        boolean isLinksClickable=true;
        if (isHeader) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setPadding((int) (15 * scale), (int) (9 * scale), (int) (10 * scale), (int) (8 * scale));
            text.setGravity(Gravity.RIGHT);
            setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), false, false);
        } else {
            if(field.isShowDecryptedValueOnClick() && finalvalue != null){
                EncryptedFieldValueSpan encryptedFieldValueSpan = new EncryptedFieldValueSpan(mActivity,zcReport,field,record,text,true,containerFrag);
                SpannableStringBuilder builder = new SpannableStringBuilder(finalvalue);
                builder.setSpan(encryptedFieldValueSpan,0,finalvalue.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(builder);
                text.setGravity(Gravity.CENTER_VERTICAL);
                if(!(text.getMovementMethod() instanceof LinkMovementMethod)){
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                }
                isLinksClickable = false;
            }else if (fieldtype != null && fieldtype.equals(ZCFieldType.PHONE_NUMBER)) {

                if (finalvalue != null) {
                    if(finalvalue.contains("<a href=")) {
                        Linkify.addLinks(text, Linkify.PHONE_NUMBERS);
                    } else {
                        isLinksClickable = false;
                    }
                    setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), false, true);

                } else {
                    isLinksClickable = false;
                }
            } else {
                if (fieldtype != null && fieldtype == ZCFieldType.ADDRESS) {
                    if (recordValues.get(fieldIndex).isMultipleAddress()) {
                        Spanned content = Html.fromHtml(finalvalue);
                        SpannableStringBuilder builder = new SpannableStringBuilder(content);
                        URLSpan[] urls = builder.getSpans(0, content.length(), URLSpan.class);

                        for (int i = 0; i < urls.length; i++) {
                            final URLSpan span = urls[i];
                            String[] parts= span.getURL().split("@ZCSep@");
                            String lat = "",lng="", address ="";
                            if(parts[0] != null){
                                try {
                                    lat = parts[0];
                                    lng = parts[1];
                                    address = parts[2];
                                }catch (NumberFormatException e){

                                }
                            }
                            int start = builder.getSpanStart(span);
                            int end = builder.getSpanEnd(span);
                            int flags = builder.getSpanFlags(span);

                            final String latitude = lat;
                            final String longitude = lng;
                            final String displayAddress = address;
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    ZCViewUtil.openAddressInGoogleMap(mActivity,latitude,longitude,displayAddress);
                                }
                            };
                            if (!span.getURL().contains("mailto")) {
                                builder.setSpan(clickableSpan, start, end, flags);
                                builder.removeSpan(span);
                                builder.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
                            }
                        }
                        text.setClickable(true);
                        text.setText(builder);
                        text.setLinksClickable(true);

                        // address link color should be the theme color.
                        if (recordValues.get(fieldIndex).isTextColorApplied()) {
                            text.setLinkTextColor(recordValues.get(fieldIndex).getTextColor());
                        } else {
                            int color = getLinkColor(MobileUtil.getThemeColor(mActivity));
                            text.setLinkTextColor(color);
                        }
                        text.setTextColor(recordValues.get(fieldIndex).getTextColor());
                        ZCViewUtil.setConditionFormatingChanges(text, recordValues.get(fieldIndex));

                        text.setFocusable(true);

                    } else {
                        if (!recordValues.get(fieldIndex).getField().isLinkToMapEnabled() || !MobileUtil.isValidCoordinate(recordValues.get(fieldIndex).getLatitude()) || !MobileUtil.isValidCoordinate(recordValues.get(fieldIndex).getLongitude())) {
                            isLinksClickable = false;
                            setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), false, true);
                        } else {
                            setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), true, true);
                            text.setClickable(true);
                        }
                    }
                } else if (fieldtype != null && fieldtype == ZCFieldType.RICH_TEXT) {
                    CharSequence content = CustomHtml.fromHtml(finalvalue, 63, new CaseInsensitiveAssetFontLoader(mActivity.getApplicationContext()),new PicassoImageGetter(text, context),null);
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    builder.setSpan(new BackgroundColorSpan(recordValues.get(fieldIndex).getBgColor()), 0, content.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ZCViewUtil.setConditionFormatingChanges(text, recordValues.get(fieldIndex));

                    text.setFocusable(true);

                    if (recordValues.get(fieldIndex).isTextColorApplied()) {
                        text.setTextColor(recordValues.get(fieldIndex).getTextColor());
                    } else {
                        text.setTextColor(Color.parseColor("#232930"));
                    }
                    text.setText(builder);
                    text.setLinksClickable(true);
                    text.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
                    stripUnderlines(text);
                } else if (fieldtype != null && fieldtype == ZCFieldType.EXTERNAL_FIELD) {
                    finalvalue = Html.fromHtml(finalvalue).toString();
                    setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), true, true);
                } else {
                    // an email value that isn't already an anchor is turned into a mailto link
                    if (fieldtype != null && finalvalue != null
                            && !finalvalue.contains("<a href")
                            && fieldtype == ZCFieldType.EMAIL) {
                        String mailLink = "<a href=\"mailto:" + finalvalue + "\">" + finalvalue + "</a>";
                        Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
                        setChangesToTextView(text, mailLink, isHeader, recordValues.get(fieldIndex), true, true);
                    } else if (fieldtype != null && finalvalue != null && fieldtype == ZCFieldType.URL) {
                        String href = "";
                        if (finalvalue.contains("href")) {
                            Element anchorTag = Jsoup.parse(finalvalue).select("a").first();
                            if(anchorTag != null) {
                                href = anchorTag.attr("href");
                            }
                        }
                        final HashMap<ZCField, String> hrefStrings = new HashMap<>();
                        hrefStrings.put(field, href);
                        if(href == null || href.isEmpty()) {
                            isLinksClickable = false;
                            setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), false, true);
                        } else {
                            setChangesToTextView(text, Html.fromHtml(finalvalue).toString(), isHeader, recordValues.get(fieldIndex), true, true);

                            final GestureDetectorCompat mDetector = new GestureDetectorCompat(mActivity, new GestureDetector.SimpleOnGestureListener());

                            mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                                @Override
                                public boolean onSingleTapConfirmed(MotionEvent e) {
                                    try {
                                        loadUrl(hrefStrings.get(field));
                                    } catch (ZCException e1) {
                                        e1.printStackTrace();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    return false;
                                }

                                @Override
                                public boolean onDoubleTapEvent(MotionEvent e) {
                                    return false;
                                }
                            });

                            text.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    mDetector.onTouchEvent(event);
                                    return false;
                                }
                            });

                        }
                    } else if(fieldtype == ZCFieldType.FORMULA) {
                        isLinksClickable = false;
                        boolean isUnderline = field != null && field.getRecordValue() != null && field.getRecordValue().isUnderLine() ? field.getRecordValue().isUnderLine() : false;
                        SpannableStringBuilder builder = new SpannableStringBuilder("html".equals(field.getFormulaDisplayType())?Html.fromHtml(finalvalue):finalvalue);
                        String bldStr = builder.toString();
                        ZCViewUtil.getPropertyAppliedSpannableStringBuilderForSummary(builder,bldStr,recordValues.get(fieldIndex),false,mActivity,false, getLinkColor(MobileUtil.getThemeColor(mActivity)));
                        ZCViewUtil.setURLSpansForField(mActivity,containerFrag,text,builder,isUnderline, getLinkColor(MobileUtil.getThemeColor(mActivity)));
                        text.setText(builder);
                    } else {
                        isLinksClickable = false;
                        setChangesToTextView(text, finalvalue, isHeader, recordValues.get(fieldIndex), false, fieldtype == ZCFieldType.NAME);
                    }
                }
            }
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setPadding((int) (10 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));
            if (isLinksClickable) {
                text.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        tableRow.addView(text);
    }

    private void setChangesToTextView(TextView text, String finalValue, boolean isHeader, ZCRecordValue recordValue, boolean isLinksClickable, boolean shouldChangeNewLineToBr) {
        String textViewString = finalValue;
        if(!isHeader && recordValue.getField() != null && recordValue.getField().getType() == ZCFieldType.FORMULA) {
            shouldChangeNewLineToBr = "html".equals(recordValue.getField().getFormulaDisplayType());
        }
        if(shouldChangeNewLineToBr){
            textViewString = textViewString.replaceAll("\n","<br />");
            textViewString = textViewString.replaceAll("<div>", "<br />");
            textViewString = textViewString.replaceAll("</div>", "");
        }
        CharSequence finalContent = textViewString.trim();
        if(shouldChangeNewLineToBr) {
            finalContent = Html.fromHtml(textViewString);
        }
        if(isHeader){
            text.setText(finalContent);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(finalContent);
            String bldStr = finalContent.toString();
            ZCViewUtil.getPropertyAppliedSpannableStringBuilderForSummary(builder,bldStr,recordValue,false,mActivity,isLinksClickable, getLinkColor(MobileUtil.getThemeColor(mActivity)));
            text.setText(builder);
        }
        text.setLinksClickable(true);
        if (recordValue.isTextColorApplied()) {
            text.setLinkTextColor(recordValue.getTextColor());
        } else {
            int color = getLinkColor(MobileUtil.getThemeColor(mActivity));
            text.setLinkTextColor(color);
        }
        stripUnderlines(text);

        text.setFocusable(true);
    }

    public int getLinkColor(final int currentColor) {
        int color = currentColor;
        if(color == mActivity.getResources().getColor(R.color.theme_color_two)) {
            color = mActivity.getResources().getColor(R.color.material_text_link_color);
        }
        return color;
    }

    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    public void setProgressBarLayout(RelativeLayout parentViewsProgressBarLayout) {
        this.parentViewsProgressBarLayout = parentViewsProgressBarLayout;
    }

    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public void setPrintProperties(boolean isFromPrint, double widthRatio, double heightRatio) {
        this.isFromPrint=isFromPrint;
        this.printWidthRatio=widthRatio;
        this.printHeightRatio=heightRatio;
    }

    /**
     * Sets background color for a particular record value.
     *
     * @param linearLayout the linear layout
     * @param recordValue the record value
     * @param bgDrawable the bg drawable
     */
    private void setBgColor(View linearLayout,
            ZCRecordValue recordValue, Drawable bgDrawable) {
        int bgcolor = recordValue.getBgColor();
        if (bgcolor == Color.parseColor("#00000000")) {
            bgcolor = Color.parseColor("#ffffff");
        }
        linearLayout.setBackgroundColor(bgcolor);
        if (bgDrawable != null) {
            int r = (0xFF0000 & bgcolor) / 0xFFFF;
            int g = (0xFF00 & bgcolor) / 0xFF;
            int b = (0xFF & bgcolor);

            float[] floatArray = new float[]{
                    0, 0, 0, 0, r,
                    0, 0, 0, 0, g,
                    0, 0, 0, 0, b,
                    0, 0, 0, 1, 0};
            ColorMatrix colorMatrix = new ColorMatrix(floatArray);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            bgDrawable.setColorFilter(colorFilter);
            linearLayout.setBackgroundDrawable(bgDrawable);
        }
    }

    public void createImageView(TableRow tableRow, LinearLayout linearLayout, ZCRecordValue recordValue, ZCRecord record, float leftRightLayoutWidth,MCImageDownloaderTask.MCImageDownloaderTaskHolder mHolder) {
        constructImageField(linearLayout,recordValue,1,record,leftRightLayoutWidth,mHolder);
        tableRow.addView(linearLayout);
    }


    private void constructImageField(LinearLayout linearLayout, ZCRecordValue recordValue, int position, ZCRecord record, float leftRightLayoutWidth,MCImageDownloaderTask.MCImageDownloaderTaskHolder mHolder) {
        if (recordValue.getDisplayValue() != null && recordValue.getDisplayValue().length() > 0) {

            LinearLayout mainLayout = (LinearLayout) ZCViewUtil.getViewForMediaField(mActivity,containerFrag,detailViewFrag,recordValue,null,record.getRecordId(),isFromPrint,mHolder, onPostFileDownloadActionsHelper,datablock.getIdentifier());

            LinearLayout.LayoutParams imgParams;
            imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParams.setMargins((int) (10 * scale), (int) (9 * scale), (int) (15 * scale), (int) (7 * scale));
            linearLayout.addView(mainLayout, imgParams);
        } else {
            TextView emptyText = new ProximaNovaTextView(mActivity, null);
            emptyText.setPadding((int) (10 * scale), (int) (9 * scale), (int) (15 * scale), (int) (7 * scale));
            linearLayout.addView(emptyText);
        }
    }

    public String emptyCheck(String msg) {
        if (msg == null || msg.isEmpty()) {
            return "";
        }
        return msg;
    }

    static String removeActiveContent(String html) {
        if (html == null || html.isEmpty()) {
            return html;
        }
        Document fragment = Jsoup.parseBodyFragment(html);
        fragment.select("script, iframe, frame, frameset, object, embed, applet, base, meta, link, form").remove();
        for (Element element : fragment.getAllElements()) {
            List<String> attributesToRemove = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.ENGLISH);
                String value = attribute.getValue().replaceAll("[\\s\\u0000-\\u001F]", "").toLowerCase(Locale.ENGLISH);
                if (key.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:") || value.startsWith("data:text/html")) {
                    attributesToRemove.add(attribute.getKey());
                }
            }
            for (String attributeKey : attributesToRemove) {
                element.removeAttr(attributeKey);
            }
        }
        return fragment.body().html();
    }

    public void loadUrl(final String urlString) throws ZCException {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MobileUtil.openUrl(urlString, mActivity, containerFrag, (ZOHOUser) mActivity.getIntent().getParcelableExtra("ZOHOUSER"), "New window", "", 27, null);
            }
        });
    }

    private void addWithAnimation(LinearLayout mainLayout,
            LinearLayout layoutToAdd, ZCBaseActivity mComponentActivity,
            Display display2) {
        mainLayout.addView(layoutToAdd);
    }

    public TableRow getButtonRowForPrint(ZCAction action, ZCRecord record, float totalPadding) {

        TableRow tableRow = new TableRow(mActivity);
        if(record.isRecordSatisfyCriteriaForCustomActionsWithCriteria(action)){
            tableRow.setMinimumHeight((int) (28 * scale *printHeightRatio));

            ProximaNovaTextView text = new ProximaNovaTextView(mActivity, null);

            text.setTextColor(mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
            text.setTextStyle(ProximaNovaTextStyle.NORMAL);

            text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

            text.setLayoutParams(new TableRow.LayoutParams((int) (totalPadding / 3), TableRow.LayoutParams.MATCH_PARENT));
            text.setText(action.getActionName());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (12 * printWidthRatio));
            text.setPadding((int) (15 * scale * printWidthRatio), (int) (9 * scale * printWidthRatio), (int) (10 * scale * printWidthRatio), (int) (8 * scale * printWidthRatio));
            tableRow.addView(text);

            LinearLayout linearLayout = new LinearLayout(mActivity);

            TableRow.LayoutParams wdParams = new TableRow.LayoutParams((int) totalPadding * 2 / 3, TableRow.LayoutParams.MATCH_PARENT);

            linearLayout.setLayoutParams(wdParams);

            linearLayout.setPadding((int) (12.5 * scale * printWidthRatio), (int) (3.5 * scale * printWidthRatio), (int) (7.5 * scale * printWidthRatio), (int) (3.5 * scale * printWidthRatio));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            text = new ProximaNovaTextView(mActivity, null);

            LinearLayout.LayoutParams txtParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(txtParams1);


            LayerDrawable drawable = (LayerDrawable) mActivity.getResources().getDrawable(R.drawable.bg_button_action_summary);
            drawable.mutate();
            GradientDrawable stroke = (GradientDrawable) drawable.findDrawableByLayerId(R.id.item_for_button_border);
            stroke.setStroke((int) (1.5 * scale * printWidthRatio), Color.parseColor("#e0e0e0"));
            stroke.setCornerRadius((int) (4 * scale * printWidthRatio));
            MobileUtil.setBackgroundDrawable(text, drawable);

            text.setTextStyle(ProximaNovaTextStyle.NORMAL);
            text.setText(action.getActionDisplayName());
            text.setTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (15 * printWidthRatio));
            text.setPadding((int) (15 * scale * printWidthRatio), (int) (8 * scale * printWidthRatio), (int) (15 * scale * printWidthRatio), (int) (8 * scale * printWidthRatio));

            linearLayout.addView(text);

            tableRow.addView(linearLayout);
        }
        return tableRow;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public TableRow getRowForPrint(ZCPrintDocumentAdapter recordSummaryDataAdapterForPrint, final ZCRecordValue recordValue, final ZCRecord datablockRecord, float totalPadding, MCImageDownloaderTask.MCImageDownloaderTaskHolder mHolder, CancellationSignal cancellationSignal) {


        ZCField field = recordValue.getField();
        TableRow tableRow = new TableRow(mActivity);
        if(field==null || recordValue==null){
            return tableRow;
        }
        tableRow.setMinimumHeight((int) (28 * scale * printHeightRatio));

        ProximaNovaTextView text = new ProximaNovaTextView(mActivity, null);
        text.setTextColor(mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
        text.setTextStyle(ProximaNovaTextStyle.NORMAL);

        text.setGravity(Gravity.RIGHT);

        text.setLayoutParams(new TableRow.LayoutParams((int) (totalPadding / 3), TableRow.LayoutParams.MATCH_PARENT));

        createViewForPrint(tableRow, text, true, recordValue);

        if (field.getType() != null && (field.getType().equals(ZCFieldType.IMAGE) || field.getType().equals(ZCFieldType.SIGNATURE) || (field.getType().equals(ZCFieldType.VIDEO) && !isFromPrint) || (field.getType().equals(ZCFieldType.FILE_UPLOAD) && recordValue.getDisplayValue().substring(recordValue.getDisplayValue().lastIndexOf(".") + 1) != null && MobileUtil.supportedImageFormats.contains(recordValue.getDisplayValue().substring(recordValue.getDisplayValue().lastIndexOf(".") + 1))))) {
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setLayoutParams(new TableRow.LayoutParams((int) totalPadding * 2 / 3, TableRow.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
            if (isFromPrint && !field.getType().equals(ZCFieldType.SIGNATURE) && recordValue.getDisplayValue() != null && recordValue.getDisplayValue().length() > 0) {
                tableRow.setMinimumHeight((int) (100*scale));
            }
            createImageView(tableRow, linearLayout, recordValue, datablockRecord, totalPadding,mHolder);
        } else if (field.getType() != null && field.getType().equals(ZCFieldType.AUDIO) && !isFromPrint) {
            LinearLayout linearLayout = (LinearLayout) ZCViewUtil.getViewForMediaField(mActivity, containerFrag, detailViewFrag, recordValue, null, datablockRecord.getRecordId(), isFromPrint, mHolder,onPostFileDownloadActionsHelper,datablock.getIdentifier());
            linearLayout.setPadding((int) (10 * scale), (int) (9 * scale), (int) (15 * scale), (int) (7 * scale));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new TableRow.LayoutParams((int) totalPadding * 2 / 3, TableRow.LayoutParams.MATCH_PARENT));
            tableRow.addView(linearLayout);
        } else if(recordValue.getField().getType()!=null && (ZCFieldType.SUB_FORM.equals(recordValue.getField().getType()) || recordValue.getField().isLookup())) {

            TableRow.LayoutParams trParams = new TableRow.LayoutParams((int) totalPadding * 2 / 3, TableRow.LayoutParams.MATCH_PARENT);
            LinkedHashMap<Long, String> subformNamesValuesList = recordValue.getSubformEntriesKeyValueList();
            boolean isWebview = false;
            // check if subform contain image entry. if present, open in webview
            for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                String entry_value = subformEntry.getValue();
                if (entry_value.contains("<img src = \"") || entry_value.contains("<img src=\"")) {
                    isWebview = true;
                    break;
                }
            }
            if (isWebview) {
                ZCDatablock tempDatablock = (this.datablock != null && this.datablock.getBlockType() == 2) ? this.datablock : null;
                String viewID = tempDatablock != null ? this.datablock.getViewID() + "" : null;

                if(isFromPrint) {
                    LinearLayout mainContainer = new LinearLayout(this.mActivity);
                    mainContainer.setLayoutParams(trParams);
                    mainContainer.setOrientation(LinearLayout.VERTICAL);
                    mainContainer.setMinimumHeight((int) (28 * scale * printWidthRatio));
                    mainContainer.setPadding((int) (3 * scale * (double) printWidthRatio), (int) (4 * scale), (int) (0 * scale), (int) (4 * scale));

                    //subtraction with parent width and padding left and right
                    float totalPaddingWidth = 2 * totalPadding / 3f;
                    float paddingLeftRightWidth = mainContainer.getPaddingLeft() + mainContainer.getPaddingRight();
                    float tempDisplayWidth = totalPaddingWidth - paddingLeftRightWidth;

                    ArrayList<MCSubformImageDownloaderTaskForPrint> tasks = new ArrayList<MCSubformImageDownloaderTaskForPrint>();
                    calculateImageHeight:
                    {
                        int viewIndex = 0;
                        for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                                break calculateImageHeight;
                            }
                            String entry_value = subformEntry.getValue();
                            entry_value = ZCViewUtil.getFileUploadUrlForSubformImageValue(entry_value, this.zcReport, datablockRecord, 100, isWebview, viewID);

                            ViewGroup webView = getSubformViewForPrint(entry_value, tasks, tempDisplayWidth);
                            webView.setLayoutParams(new TableRow.LayoutParams((int) totalPaddingWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

                            webView.setPadding(0, 0, (int) (ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale), 0);

                            mainContainer.addView(webView);

                            if (viewIndex != subformNamesValuesList.size() - 1) {
                                View view = new View(mActivity);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                lp.setMargins(0, (int) (4 * scale), 0, (int) (4 * scale));
                                view.setLayoutParams(lp);
                                view.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_bg_color));

                                mainContainer.addView(view);
                            }
                            ++viewIndex;
                        }
                    }

                    if(recordSummaryDataAdapterForPrint != null) {
                        recordSummaryDataAdapterForPrint.setTasks(tasks);
                    }
                    int imageHeightForCurrentRecord = 0;

                    for (int j = 0; j < tasks.size(); ++j) {
                        MCSubformImageDownloaderTaskForPrint imageDownloadTask = tasks.get(j);
                        if (!imageDownloadTask.isCancelled() && (cancellationSignal == null || !cancellationSignal.isCanceled())) {
                            try {
                                imageDownloadTask.get();
                                imageHeightForCurrentRecord += imageDownloadTask.getImageHeight();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (CancellationException e) {
                                e.printStackTrace();
                            } finally {
                                tasks.set(j, null);
                            }
                        }
                    }

                    mainContainer.measure(0,0);
                    tableRow.setTag(R.id.subform_print_tag,imageHeightForCurrentRecord);
                    tableRow.addView(mainContainer);
                } else {
                    String bold = "";
                    String bold_end = "";
                    String italic = "";
                    String italic_end = "";
                    String underline = "";
                    String underline_end = "";
                    String innerHTML = "";

                    // html head
                    String fontPath = "";

                    fontPath = MobileUtil.getTypefaceManager().getAssetsPath(ProximaNovaTextStyle.NORMAL);
                    String multi_line = "<head><style>@font-face {font-family: 'normal';src: url('file:///android_asset/" + fontPath + "');}body {font-family: 'normal';word-break: break-all; word-break: break-word;}</style></head>";

                    innerHTML = "<html>" + multi_line + "<body style=\"font-family: " + "normal" + "\">";

                    if (recordValue.isBold()) {
                        bold = "" + "<b>";
                        bold_end = "</b>" + "";
                    }

                    if (recordValue.isItalic()) {
                        italic = italic + "<i>";
                        italic_end = "</i>" + italic_end;
                    }

                    innerHTML += (bold + italic);


                    if (recordValue.isUnderLine()) {
                        underline = "" + "<u>";
                        underline_end = "</u>" + "";
                    }

                    if (recordValue.isLineThrough()) {
                        underline = underline + "<s>";
                        underline_end = "</s>" + underline_end;
                    }

                    int bgcolor = recordValue.getBgColor();
                    int col = recordValue.getTextColor();
                    if ((recordValue.getField().isLinkedSubform() || recordValue.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView()) {
                        col = MobileUtil.getThemeColor(mActivity);
                        col = getLinkColor(col);
                    }
                    String hexColor = String.format("#%06X", (0xFFFFFF & col));
                    String divContent = "";

                    int entryIndex = 1;
                    for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                        String entry_value = ZCViewUtil.getFileUploadUrlForSubformImageValue(subformEntry.getValue(), zcReport, datablockRecord, 100, isWebview, viewID);
                        entry_value = removeActiveContent(entry_value);
                        if ((recordValue.getField().isLinkedSubform() || recordValue.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView()) {
                            if (entry_value.contains("href")) {
                                Document htmlDocument = Jsoup.parse(entry_value);
                                for (Element ele : htmlDocument.select("a")) {
                                    ele.removeAttr("href");
                                }
                                entry_value = htmlDocument.outerHtml();
                            }
                            divContent = "<div href=\"#\" style=\"color:" + hexColor + "\" onclick=\"Component.openSubformSummary(" + entryIndex + ")\"><u>" + underline + entry_value + underline_end + "</u></div>";
                        } else {
                            divContent = "<div style=\"color:" + hexColor + "\">" + underline + entry_value + underline_end + "</div>";
                        }
                        if (entryIndex != subformNamesValuesList.size()) {
                            divContent += "<br>";
                        }
                        innerHTML += divContent;
                        entryIndex++;
                    }

                    innerHTML += (italic_end + bold_end);

                    innerHTML = innerHTML + "</body></html>";

                    new LinearLayout(mActivity).setLayoutParams(trParams);
                    WebView webView = new WebView(mActivity);
                    TableRow.LayoutParams webViewParams = new TableRow.LayoutParams((int) (2 * totalPadding / 3.0f), TableRow.LayoutParams.WRAP_CONTENT);

                    List<String> subformList = new ArrayList<String>(subformNamesValuesList.values());
                    boolean isSubformEntryEmpty = true;
                    for (int i = 0; i < subformNamesValuesList.size(); i++) {
                        if (isSubformEntryEmpty && (subformList.get(i).equals("") || subformList.get(i).isEmpty())) {
                            isSubformEntryEmpty = true;
                        } else {
                            isSubformEntryEmpty = false;
                        }
                    }

                    if (!isSubformEntryEmpty) {
                        webView.setLayoutParams(webViewParams);
                        if (Build.VERSION.SDK_INT >= 16) {
                            webView.setScrollBarSize(1);
                        }
                    } else {
                        text.measure(0,0);
                        webView.setLayoutParams(new TableRow.LayoutParams((int) (2 * totalPadding / 3.0f), TableRow.LayoutParams.WRAP_CONTENT));
                    }

                    if (bgcolor == 0) {
                        webView.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
                    } else {
                        webView.setBackgroundColor(bgcolor);
                    }

                    LinearLayout trLayout = new LinearLayout(mActivity);
                    trLayout.setLayoutParams(trParams);
                    trLayout.setBackgroundColor(Color.WHITE);
                    trLayout.setGravity(Gravity.CENTER_VERTICAL);

                    if (isFromPrint) {
                        webView.getSettings().setDefaultFontSize((int) (15 * printWidthRatio));
                        trLayout.setMinimumHeight((int) (28 * scale * printWidthRatio));
                        trLayout.setPadding((int) (3 * scale * printWidthRatio), (int) (0 * scale), (int) (0 * scale), (int) (0 * scale));
                    } else {
                        webView.getSettings().setDefaultFontSize(15);
                        trLayout.setMinimumHeight((int) (28 * scale));
                        trLayout.setPadding((int) (3 * scale), (int) (0 * scale), (int) (0 * scale), (int) (0 * scale));
                    }
                    webView.getSettings().setJavaScriptEnabled(true);
                    final ZCRecordValue recordValueCopy = recordValue;
                    final LinkedHashMap<Long, String> subformValueList = subformNamesValuesList;
                    class JavaScriptInterface {
                        Context mContext;
                        /** Instantiate the interface and set the context */
                        JavaScriptInterface(Context c) {
                            mContext = c;
                        }
                        @JavascriptInterface
                        public void openSubformSummary(int rowID) throws ZCException {
                            ZCViewUtil.openSubformSummaryActivity(mActivity, rowID, recordValueCopy.getField(), zcReport, datablockRecord, subformValueList);
                        }
                        @JavascriptInterface
                        public void loadUrl(String url) {
                            if (mActivity instanceof DetailViewListActivity) {
                                ((DetailViewListActivity) mActivity).loadUrl(url);
                            }
                        }
                    }
                    webView.addJavascriptInterface(new JavaScriptInterface(mActivity), "Component");

                    webView.loadDataWithBaseURL(null, innerHTML, "text/html", "utf-8", null);

                    // adding authorization, if needed
                    try {
                        if (ZOHOCreator.oAuthImplementationEnabled || (ZOHOCreator.getPortalID() != 0 && ZOHOCreator.getZohoUser(true) != null)) {
                            webView.setWebViewClient(MobileUtil.getWebviewClientWithAuthorizationHeader());
                        }
                    } catch (ZCException e) {
                        e.printStackTrace();
                    }

                    trLayout.addView(webView);
                    tableRow.addView(trLayout);
                }
            } else {
                final StringBuilder valueToDisplay = new StringBuilder();
                String entryBreakTag = "<br />";
                boolean isAnySubformValueHasLink = false;
                int entryIndex = 1;
                for (Map.Entry<Long, String> subformEntry : subformNamesValuesList.entrySet()) {
                    String entry_value = subformEntry.getValue();

                    if ((recordValue.getField().isLinkedSubform() || recordValue.getField().isLinkedLookup()) && !zcReport.isShowingOfflineView()) {
                        String HTMLText = Html.fromHtml(entry_value).toString();
                        if (HTMLText.contains("<")) {
                            HTMLText = TextUtils.htmlEncode(HTMLText);
                        }
                        valueToDisplay.append("<a href=\"" + (entryIndex) + "\">" + HTMLText + "</a>");
                        isAnySubformValueHasLink = true;
                    } else {
                        valueToDisplay.append(entry_value);
                    }
                    if (entryIndex != subformNamesValuesList.size()) {
                        valueToDisplay.append(entryBreakTag);
                        valueToDisplay.append(entryBreakTag);
                    }
                    entryIndex++;
                }

                String subformValue = valueToDisplay.toString();
                subformValue = subformValue.replaceAll("\n", "<br />");
                text = new ProximaNovaTextView(mActivity, null);
                text.setLayoutParams(trParams);
                text.setTextStyle(ProximaNovaTextStyle.NORMAL);

                Spanned content = Html.fromHtml(subformValue);
                SpannableStringBuilder subformString = new SpannableStringBuilder(content);
                subformString.setSpan(new BackgroundColorSpan(recordValue.getBgColor()), 0, content.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                text.setText(subformString);
                text.setMovementMethod(LinkMovementMethod.getInstance());
                text.setLinksClickable(true);

                // subform value links should be shown in theme color.
                if (recordValue.isTextColorApplied()) {
                    text.setLinkTextColor(recordValue.getTextColor());
                } else {
                    int linkTextColor = getLinkColor(MobileUtil.getThemeColor(mActivity));
                    text.setLinkTextColor(linkTextColor);
                }


                if (isAnySubformValueHasLink && !recordValue.isTextColorApplied()) {
                    int linkTextColor = getLinkColor(MobileUtil.getThemeColor(mActivity));
                    text.setTextColor(linkTextColor);
                } else {
                    text.setTextColor(recordValue.getTextColor());
                }

                ZCViewUtil.setConditionFormatingChanges(text, recordValue);
                stripUnderlines(text);

                text.setFocusable(true);
                if (isFromPrint) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (15 * printWidthRatio));
                    float sp = (5 * scale);
                    text.setPadding((int) (sp * printWidthRatio), (int) (scale * 3.5 * printWidthRatio), (int) (scale * 7.5 * printWidthRatio), (int) (scale * 3.5 * printWidthRatio));
                } else {
                    float sp = 15;
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                    text.setPadding((int) (5 * scale), (int) (scale * 3.5), (int) (scale * 7.5), (int) (scale * 3.5));
                }
                tableRow.addView(text);
            }
        } else if(recordValue.getField().getType()!=null && ( (ZCFieldType.FORMULA.equals(recordValue.getField().getType()) && "html".equals(recordValue.getField().getFormulaDisplayType()) && recordValue.getDisplayValue().contains("<div")) || (ZCFieldType.RICH_TEXT.equals(recordValue.getField().getType()) && (recordValue.getDisplayValue().contains("<table") || recordValue.getDisplayValue().contains("<style"))))){

            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setLayoutParams(new TableRow.LayoutParams((int) totalPadding * 2 / 3, TableRow.LayoutParams.MATCH_PARENT));
            String innerHTML = recordValue.getDisplayValue();
            WebView webView = new WebView(mActivity);
            webView.setLayoutParams(new TableRow.LayoutParams((int) (2 * totalPadding / 3.0f), TableRow.LayoutParams.WRAP_CONTENT));
            webView.getSettings().setDefaultFontSize(15);
            webView.setBackgroundColor(mActivity.getResources().getColor(R.color.rec_summary_rgt_col_bg_color));
            webView.getSettings().setJavaScriptEnabled(false);
            if (Build.VERSION.SDK_INT >= 16) {
                webView.setScrollBarSize(1);
            }
            webView.loadData(innerHTML, "text/html", "utf-8");

            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.addView(webView);
            tableRow.addView(linearLayout);
        }
        else {
            ProximaNovaTextView valueTextView = new ProximaNovaTextView(mActivity, null);
            valueTextView.setGravity(Gravity.CENTER_VERTICAL);
            valueTextView.setLayoutParams(new TableRow.LayoutParams((int) totalPadding * 2 / 3, TableRow.LayoutParams.MATCH_PARENT));
            valueTextView.setTextStyle(ProximaNovaTextStyle.NORMAL);
            if (field.getType() != null && field.getType().equals(ZCFieldType.MULTI_LINE)) {
                valueTextView.setSingleLine(false);
            }
            createViewForPrint(tableRow, valueTextView, false, recordValue);
        }

        tableRow.setTag(field.getFieldName());
        return tableRow;
    }

    private ViewGroup getSubformViewForPrint(String value, ArrayList<MCSubformImageDownloaderTaskForPrint> tasks, float imageWidthForPrint){



        float density = mActivity.getResources().getDisplayMetrics().density;
        int imageDimension = (int) (70 * density + 0.5f);
        int imageMargin = (int) (5 * density + 0.5f);

        String[] imgTagSplitingArray = value.split("((?=<img src)|(?<=/>))"); //Regular expression used here is to split the string without removing the delimiter token
        FlexboxLayout flexboxLayout = new FlexboxLayout(mActivity);
        flexboxLayout.setFlexDirection(FlexDirection.ROW);
        flexboxLayout.setFlexWrap(FlexWrap.WRAP);
        flexboxLayout.setPadding(0,4,0,4);

        ImageView imageView;
        ProximaNovaTextView textView;

        for(int i=0; i < imgTagSplitingArray.length; i++){

            if (!(imgTagSplitingArray[i].equals("")) ) {
                View viewToAdd = null;
                if(imgTagSplitingArray[i].startsWith("<img src")){

                    Matcher m = Pattern.compile("<img src=\"(.*?)\"").matcher(imgTagSplitingArray[i]);
                    while (m.find()) {
                        String imageUrl = Html.fromHtml(m.group(1)).toString();

                        imageView = new ImageView(mActivity);
                        FlexboxLayout.LayoutParams lpImg = new FlexboxLayout.LayoutParams(imageDimension, imageDimension);
                        lpImg.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
                        imageView.setLayoutParams(lpImg);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        MCSubformImageDownloaderTaskForPrint imageDownloadTask = new MCSubformImageDownloaderTaskForPrint(imageView,mActivity,imageWidthForPrint,printWidthRatio);
                        try {
                            imageDownloadTask.executeOnExecutor(THREAD_POOL_EXECUTOR, imageUrl);
                        } catch(RejectedExecutionException rejEx) {
                            imageDownloadTask.execute(true, imageUrl);
                            rejEx.printStackTrace();
                        }
                        tasks.add(imageDownloadTask);
                        viewToAdd = imageView;
                    }
                } else {
                    textView = new ProximaNovaTextView(mActivity, null);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setText(Html.fromHtml(imgTagSplitingArray[i]));
                    viewToAdd = textView;
                }
                if(viewToAdd != null) {
                    flexboxLayout.addView(viewToAdd);
                }
            }
        }

        return flexboxLayout;
    }

    public void createViewForPrint(final TableRow tableRow, TextView text, boolean isHeader, final ZCRecordValue recordValue) {
        final ZCField field = recordValue.getField();
        String finalvalue = isHeader ? field.getDisplayName(): emptyCheck(recordValue.getDisplayValue());
        ZCFieldType fieldtype = field.getType();

        if(fieldtype != null && !isHeader && fieldtype.equals(ZCFieldType.PHONE_NUMBER) && finalvalue != null) {
            if(finalvalue.contains("<a href=")) {
                Linkify.addLinks(text, Linkify.PHONE_NUMBERS);
            }
            setChangesToTextView(text, finalvalue, isHeader, recordValue, false /*isLinksClickable*/ , true /*shouldChangeNewLineToBr*/);
        } else if (fieldtype != null && !isHeader && fieldtype == ZCFieldType.RICH_TEXT) {
            CharSequence content = CustomHtml.fromHtml(finalvalue, 63, new CaseInsensitiveAssetFontLoader(mActivity.getApplicationContext()),new PicassoImageGetter(text, context),null);
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new BackgroundColorSpan(recordValue.getBgColor()), 0, content.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ZCViewUtil.setConditionFormatingChanges(text, recordValue);

            text.setFocusable(true);

            if (recordValue.isTextColorApplied()) {
                text.setTextColor(recordValue.getTextColor());
            } else {
                text.setTextColor(Color.parseColor("#232930"));
            }
            text.setText(builder);
            text.setLinksClickable(true);
            text.setLinkTextColor(getLinkColor(MobileUtil.getThemeColor(mActivity)));
            stripUnderlines(text);
        } else if(!isHeader && fieldtype==ZCFieldType.FORMULA) {
            boolean shouldChangeNewLineToBr = "html".equals(field.getFormulaDisplayType());
            setChangesToTextView(text, finalvalue, isHeader, recordValue, false , shouldChangeNewLineToBr);
        } else if (fieldtype != null && !isHeader && fieldtype != ZCFieldType.EXTERNAL_FIELD) {
            boolean isEmail = Patterns.EMAIL_ADDRESS.matcher(finalvalue).matches();
            if (finalvalue != null
                    && !finalvalue.contains("<a href")
                    && (isEmail || fieldtype == ZCFieldType.EMAIL)) {
                String mailLink = "<a href=\"mailto:" + finalvalue + "\">" + finalvalue + "</a>";
                Linkify.addLinks(text, Linkify.EMAIL_ADDRESSES);
                setChangesToTextView(text, mailLink, isHeader, recordValue, true /*isLinksClickable*/, true /* shouldChangeNewLineToBr */);
            } else if (finalvalue != null && !isEmail) {
                if (fieldtype == ZCFieldType.URL) {
                    setChangesToTextView(text, finalvalue, isHeader, recordValue, true, true);
                } else {
                    if(mActivity.getIntent().getBooleanExtra("STORED_VIEW", false)) {
                        HashMap<String, String> currentViewDetailsMap = (HashMap<String, String>) ZOHOCreator.getRecordDBHelper().getDownloadedViewDetails("view_details").get(ZOHOCreator.getCurrentComponent().getOfflineStoredTableName());
                        String dateFormatStorable = currentViewDetailsMap.get("DATE_FORMAT");
                        String storedTimeZone = currentViewDetailsMap.get("TIME_ZONE");

                        if (field.getType() != null && field.getType().equals(ZCFieldType.DATE)) {
                            finalvalue = ZCOfflineUtil.convertLongtoDateString(finalvalue, dateFormatStorable, storedTimeZone);
                        } else if (field.getType() != null && field.getType().equals(ZCFieldType.DATE_TIME)) {
                            finalvalue = ZCOfflineUtil.convertLongTimetoDateTimeString(finalvalue, dateFormatStorable, storedTimeZone);
                        }
                    }
                if(fieldtype.equals(ZCFieldType.CURRENCY)){
                    String currencySymbol = field.getCurrencySymbol();
                    if(currencySymbol != null && !currencySymbol.isEmpty() && finalvalue != null && !finalvalue.isEmpty()){
                        finalvalue = currencySymbol + " " + finalvalue;
                    }
                } else if(fieldtype.equals(ZCFieldType.FILE_UPLOAD) || ( isFromPrint && (fieldtype.equals(ZCFieldType.VIDEO) || fieldtype.equals(ZCFieldType.AUDIO)))){
                    String value = recordValue.getDisplayValue();
                    value = value.substring(value.lastIndexOf("/")+1);
                    value = value.substring(value.indexOf("_")+1);
                    finalvalue = value;
                }
                    setChangesToTextView(text, finalvalue, isHeader, recordValue, false, false);
                    text.setTextIsSelectable(true);
                }
            } else {
                setChangesToTextView(text, finalvalue, isHeader, recordValue, false, false);
                text.setTextIsSelectable(true);
            }
        } else if (fieldtype != null && !isHeader && fieldtype == ZCFieldType.EXTERNAL_FIELD) {
            finalvalue = Html.fromHtml(finalvalue).toString();
            setChangesToTextView(text, finalvalue, isHeader, recordValue, true, true);
        } else {
            setChangesToTextView(text, finalvalue, isHeader, recordValue, false, false);
        }

        if (isHeader) {
            float sp = (float) (12 * printWidthRatio);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            sp = (15 * scale);
            text.setPadding((int) (sp * printWidthRatio), (int) (9 * scale * printWidthRatio), (int) (10 * scale * printWidthRatio), (int) (8 * scale * printWidthRatio));
        } else {
            float sp = (float) (15 * printWidthRatio);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            sp = scale;
            text.setPadding((int) (sp * 12.5 * printWidthRatio), (int) (scale * 3.5 * printWidthRatio), (int) (sp * 7.5 * printWidthRatio), (int) (scale * 3.5 * printWidthRatio));
        }
        tableRow.addView(text);
    }

    private View getViewMoreRelatedRecordsView(final ZCReport datablockView, final ZMLPageComponentsBuilder builder, final ZCPageLayout pageLayout) {
        ProximaNovaTextView viewMoreRecordsTextView = new ProximaNovaTextView(context, null);
        viewMoreRecordsTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewMoreRecordsTextView.setTextSize(14);
        viewMoreRecordsTextView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
        int textPadding = MobileUtil.dp2px(12, context);

        viewMoreRecordsTextView.setPadding(textPadding, textPadding - MobileUtil.dp2px(1, context), textPadding, textPadding);
        viewMoreRecordsTextView.setGravity(Gravity.CENTER);
        viewMoreRecordsTextView.setTextColor(MobileUtil.getThemeColor(mActivity));
        MobileUtil.setTextAllCaps(viewMoreRecordsTextView, mActivity.getResources().getString(R.string.recordsummary_viewmorerecords), true);
        viewMoreRecordsTextView.setMinHeight(MobileUtil.dp2px(50, context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewMoreRecordsTextView.setBackground(MobileUtil.getRecordItemRippleDrawable(null));
        }
        viewMoreRecordsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatorJAnalyticsUtil.addEvent("RecordSummary", "RelatedBlock viewall clicked");

                zmlLayoutBuilder = builder;
                zcPageLayout = pageLayout;

                final Intent intent = new Intent(mActivity, RelatedRecordsListActivity.class);
                if(mHolder == null) {
                    mHolder = new RelatedBlockInstanceHolder(datablockView, zcReport, record, datablock,RelatedViewDownloaderTask.this);
                }
                MobileUtil.setUserObject("RelatedBlockReport", mHolder);
                containerFrag.startActivityForResult(intent, 55);
            }
        });
        return viewMoreRecordsTextView;
    }

    @Override
    public View getViewForRelatedRecord() {

       return datablock.getLayoutType()==-2 ? getLeftRightLayoutForRecord(): ZCViewUtil.constructRecordListingCustomLayoutFromZml(zmlLayoutBuilder,datablockView,mActivity,null,-1,-1,zcPageLayout);
    }

    @Override
    public void setRecordValuesToRelatedRecordLayout(View view, int position) {
        if(position<0 || position>=datablockView.getRecords().size()){
            return;
        }
        ZCRecord relatedRecord = datablockView.getRecords().get(position);
        ZCViewUtil.setRecordValuesForViews(view,relatedRecord,mActivity,containerFrag,detailViewFrag,datablock,datablockView,false, false, true,zcReport);
    }

    public View getLeftRightLayoutForRecord(){
        TableLayout tableLayout = new TableLayout(mActivity);
        tableLayout.setBackgroundColor(Color.WHITE);
        tableLayout.setPadding(0,MobileUtil.dp2px(12, mActivity),0,MobileUtil.dp2px(14, mActivity));
        tableLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int screenWidth = display.getWidth();
        float totalPaddingWidth = ZCTheme.getRecordSummaryLeftAndRightPaddingWidth() * scale * 2;
        float leftRightLayoutWidth = screenWidth - totalPaddingWidth;

        if(datablockCells!=null){

            List<String> tagsList = new ArrayList<>(datablockCells.size());
            for(int i=0;i<datablockCells.size();i++){
                ZCCell cell = datablockCells.get(i);
                TableRow tableRow = new TableRow(mActivity);
                tableRow.setBaselineAligned(false);
                tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                String fieldLabel = cell.getDisplayName();

                ProximaNovaTextView labelTextView = new ProximaNovaTextView(mActivity, null);
                labelTextView.setTextColor(mActivity.getResources().getColor(R.color.rec_summary_lft_col_txt_color_like_crm));
                labelTextView.setTextStyle(ProximaNovaTextStyle.NORMAL);
                labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                labelTextView.setPadding((int) (15 * scale), (int) (9 * scale), (int) (10 * scale), (int) (8 * scale));
                labelTextView.setGravity(Gravity.RIGHT);
                labelTextView.setText(fieldLabel.trim());

                TableRow.LayoutParams afterlabelColumn = new TableRow.LayoutParams((int) (2 * leftRightLayoutWidth / 3.0f), TableRow.LayoutParams.WRAP_CONTENT);

                ZCFieldType fieldType = ZCFieldType.getFieldType(cell.getFieldType());

                boolean isImageBasedField = ZCFieldType.IMAGE.equals(fieldType) || ZCFieldType.SIGNATURE.equals(fieldType);
                boolean isMediaBasedField = ZCFieldType.VIDEO.equals(fieldType) || ZCFieldType.AUDIO.equals(fieldType);
                boolean isFileUploadField = ZCFieldType.FILE_UPLOAD.equals(fieldType);
                View valueView = null;
                if(isImageBasedField || isMediaBasedField || isFileUploadField){

                    LinearLayout layout = new LinearLayout(mActivity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    layout.setPadding((int) (10 * scale), (int) (10 * scale), (int) (15 * scale), (int) (9 * scale));

                    View mediaFieldView = ZCViewUtil.getViewForMediaField(mActivity,fieldType);
                    layout.addView(mediaFieldView);
                    valueView = layout;
                }else if(ZCFieldType.SUB_FORM.equals(fieldType) || ZCFieldType.RICH_TEXT.equals(fieldType) || ZCFieldType.FORMULA.equals(fieldType)){

                    valueView = new FrameLayout(mActivity);
                    valueView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    valueView.setPadding((int) (10 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));

                    SubformViewHolder holder = new SubformViewHolder((ViewGroup) valueView);
                    valueView.setTag(R.id.holder_id,holder);
                    ProximaNovaTextView valueTextView = getSummaryValueTextViewForLeftRightLayout();
                    holder.setTextView(valueTextView);
                    ((ViewGroup) valueView).addView(valueTextView);
                }else{
                    ProximaNovaTextView valueTextView = getSummaryValueTextViewForLeftRightLayout();
                    valueTextView.setPadding((int) (10 * scale), (int) (7 * scale), (int) (15 * scale), (int) (7 * scale));
                    valueView = valueTextView;
                }

                if(valueView!=null){
                    String fieldName = cell.getLinkName();
                    valueView.setTag(R.id.field_names_tag,"${"+fieldName+"}");
                    String identifier = String.valueOf(System.nanoTime());
                    valueView.setTag(identifier);
                    tagsList.add(identifier);
                }

                TableRow.LayoutParams beforeLabelColumn = new TableRow.LayoutParams((int) (leftRightLayoutWidth / 3), TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.addView(labelTextView,beforeLabelColumn);
                if(valueView!=null){
                    tableRow.addView(valueView,afterlabelColumn);
                }
                tableLayout.addView(tableRow);
            }

            if(tagsList.size()>0){
                String tagsListString = TextUtils.join("--zmlparser--",tagsList);
                tableLayout.setTag(R.id.field_names_list_tag,tagsListString);
            }
        }
        return tableLayout;
    }

    private ProximaNovaTextView getSummaryValueTextViewForLeftRightLayout() {

        ProximaNovaTextView textView = new ProximaNovaTextView(mActivity,null);
        textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
        textView.setTextStyle(ProximaNovaTextStyle.NORMAL);
        textView.setTextSize(15);
        textView.setTextColor(Color.BLACK);
        textView.setTextIsSelectable(true);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinksClickable(true);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            textView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
        }
        return textView;
    }


    public interface BottomSummaryViewObserver {
        boolean isBottomSummaryView();
        void onNewTableColumnAdded(int index,ViewGroup.LayoutParams params);
    }

    static class SubformViewHolder{

        ProximaNovaTextView textView;
        WebView webView;
        ViewGroup rootView;

        SubformViewHolder(ViewGroup rootView){
            this.rootView = rootView;
        }

        public void setTextView(ProximaNovaTextView textView) {
            this.textView = textView;
        }

        public ProximaNovaTextView getTextView() {
            return textView;
        }

        public void setWebView(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }

        public void showWebview() {
            if(webView != null){
                webView.setVisibility(View.VISIBLE);
            }
            if(textView != null){
                textView.setVisibility(View.GONE);
            }
            showView();
        }

        public void showTextView(){
            if(webView != null){
                webView.setVisibility(View.GONE);
            }
            if(textView != null){
                textView.setVisibility(View.VISIBLE);
            }
            showView();
        }

        public void showView() {
            rootView.setVisibility(View.VISIBLE);
        }

        public void hideView() {
            rootView.setVisibility(View.GONE);
        }
    }

    static class FileUploadViewHolder{
        View rootView ;
        ImageFieldViewHolder imageFieldViewHolder;
        MediaFieldViewHolder mediaFieldViewHolder;

        FileUploadViewHolder(View rootView){
            this.rootView = rootView;
            imageFieldViewHolder = new ImageFieldViewHolder(rootView.findViewById(R.id.imageFieldContainer));
            mediaFieldViewHolder = new MediaFieldViewHolder(rootView.findViewById(R.id.fileUploadFieldContainer));
        }

        public void showImageView() {
            imageFieldViewHolder.showView();
            mediaFieldViewHolder.hideView();
            showView();
        }

        public void showFileUploadView(){
            mediaFieldViewHolder.showView();
            imageFieldViewHolder.hideView();
            showView();
        }

        public void showView() {
            rootView.setVisibility(View.VISIBLE);
        }

        public void hideView() {
            rootView.setVisibility(View.GONE);
        }

        public MediaFieldViewHolder getMediaFieldViewHolder() {
            return mediaFieldViewHolder;
        }

        public ImageFieldViewHolder getImageFieldViewHolder() {
            return imageFieldViewHolder;
        }
    }

    static class MediaFieldViewHolder{
        View rootView;

        ProximaNovaTextView fileIcon;
        ViewGroup container;
        ViewGroup detailsLayout;

        ProximaNovaTextView mediaFieldLine1;
        ProximaNovaTextView mediaFieldLine2;

        ProgressBar progressBar;

        private String downloadFileId ="";

        MediaFieldViewHolder(View rootView){
            this.rootView = rootView;
            fileIcon = (ProximaNovaTextView) rootView.findViewById(R.id.fileIcon);
            container = (ViewGroup) rootView.findViewById(R.id.mainLayout1);
            detailsLayout = (ViewGroup) rootView.findViewById(R.id.mediaFieldDetailsLayout);

            mediaFieldLine1 = (ProximaNovaTextView) rootView.findViewById(R.id.mediaFieldLine1);
            mediaFieldLine2 = (ProximaNovaTextView) rootView.findViewById(R.id.mediaFieldLine2);

            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarDownloader);
        }

        public void showProgressBar() {
            progressBar.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.GONE);
            showView();
        }

        public void showDetailsLayout() {
            progressBar.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            showView();
        }

        public void showView() {
            rootView.setVisibility(View.VISIBLE);
        }

        public void hideView() {
            rootView.setVisibility(View.GONE);
        }

        public void setDownloadId(String downloadId) {
            this.downloadFileId = downloadId;
        }

        public String getDownloadFileId() {
            return downloadFileId;
        }
    }

    static class ImageFieldViewHolder{
        View container;
        ImageView imageView;
        ViewGroup progressContainer;

        ImageFieldViewHolder(View container){
            this.container = container;
            imageView = (ImageView) container.findViewById(R.id.image_view);
            progressContainer = (ViewGroup) container.findViewById(R.id.progressBarLayout);
        }

        public void showImageView() {
            imageView.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            showView();
        }

        public void hideView() {
            container.setVisibility(View.GONE);
        }

        public void showView() {
            container.setVisibility(View.VISIBLE);
        }

    }
}
