/*
 * Feeds a pinned-header sectioned list in which each ZCGroup becomes a section with a header and
 * each of its records becomes a row. The constructors snapshot the groups and build two parallel
 * per-section maps, `checked` (position to selection flag, all false at first) and `recVals`
 * (position to record), then work out the header colours and pixel paddings from ZCTheme.
 * getItemView inflates a row container once, picks a calendar, ZML-built or XML-built content
 * view, caches it in a ViewHolder and rebinds the record on every call. setZCGroups swaps the
 * data, rebuilds the maps with updateMap, and only then asks the list to redraw.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.page.ZCHtmlTag;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class MCGroupByArrayAdapter extends SectionedBaseAdapter {
   /**
    * Must be an AppCompatActivity, because both constructors cast it to read the default display.
    */
   private Context context = null;
   private View v = null;
   private LayoutInflater inflator;
   private int headerTopPadding,headerBottomPadding;
   private ZCHtmlTag htmlTag;
   private ZCReport zcReport = null;
   private Display display = null;
   private List<ZCGroup> zcGroups = null;
   private List<ZCRow> rows = new ArrayList<>();
   private ZohoMarkUpBuilder markUpBuilder;
   private ZMLPageComponentsBuilder builderObj;
   private ZCPageLayout pageLayout;
   private int groupHeaderTextColor,groupHeaderBGColor;
   private ZCFragment containerFrag;
   /**
    * Outer index is the section; each map is keyed by the row position within that section. The
    * outer list is kept the same length and shape as recVals.
    */
   public List<HashMap<Integer,Boolean>> checked = new ArrayList<>();
   /**
    * Parallels `checked`: the same section index and row key give the record that the selection
    * flag belongs to.
    */
   public List<HashMap<Integer,ZCRecord>> recVals = new ArrayList<>();
   public boolean isFromActions = false;
   private boolean setEventTitleForCalander = false;
   /**
    * Read only for reused rows in ZML layouts, where it picks the last argument passed to
    * setRecordValuesForViews.
    */
   private boolean updateListItems = true; 

    public MCGroupByArrayAdapter(Context context,ZCFragment containerFrag,List<ZCGroup> zcgroups,ZCReport zcReport) {
        this.context = context;
        // The copy is shallow, so later adds or removes on the caller's list do not change the
        // sections.
        this.zcGroups = new ArrayList<>(zcgroups);
        this.zcReport = zcReport;
        rows = this.zcReport.getRows();
        this.containerFrag = containerFrag;
        if(htmlTag != null && htmlTag.getReportGroupHeaderTextcolor() != -1) {
            groupHeaderTextColor = htmlTag.getReportGroupHeaderTextcolor();
        } else {
            // Color.parseColor throws IllegalArgumentException if the theme string is not a
            // parsable colour, so a bad theme value fails here at construction.
            groupHeaderTextColor = Color.parseColor(ZCTheme.getRecordListingGroupHeaderTextColor());
        }

        // The padded (card) style takes the listing background colour and the flat style takes the
        // card colour; getSectionHeaderView applies this value only on the padded path.
        if (zcReport != null && zcReport.isPadding()) {
            groupHeaderBGColor = Color.parseColor(ZCTheme.getRecordListingBackgroundColor());
        } else {
            groupHeaderBGColor = Color.parseColor(ZCTheme.getRecordListingCardBackgroundColor());
        }
        markUpBuilder = new ZohoMarkUpBuilder();
        display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Seeds one map pair per group: a group with 3 records yields checked
        // {0=false,1=false,2=false} and recVals {0=r0,1=r1,2=r2}.
        for(int i=0;i<zcGroups.size(); i++){
            HashMap<Integer, Boolean> checkMap = new HashMap<>();
            HashMap<Integer,ZCRecord> recMap = new HashMap<>();
            List<ZCRecord> zcRecords = zcgroups.get(i).getGroupRecords();
            for(int j =0;j<zcRecords.size();j++){
                checkMap.put(j,false);
                recMap.put(j,zcRecords.get(j));
            }
            checked.add(checkMap);
            recVals.add(recMap);
        }

        float scale = context.getResources().getDisplayMetrics().density;
        // Converts theme dp to pixels with rounding, for example 8 dp at density 2.0 gives 16 +
        // 0.5, which truncates to 16 px, and 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        headerTopPadding = (int) ((ZCTheme.getRecordListingGroupHeaderTopPadding() * scale) + 0.5);
        headerBottomPadding = (int) ((ZCTheme.getRecordListingGroupHeaderBottomPadding() * scale) + 0.5);
    }

    /**
     * Only this constructor stores builderObj and pageLayout, and getItemView needs both for
     * reports whose layouts tag is found.
     */
    public MCGroupByArrayAdapter(Context context,ZCFragment containerFrag,List<ZCGroup> zcgroups,ZCReport zcReport,ZMLPageComponentsBuilder builderObj,ZCPageLayout pageLayout){
        this.context = context;
        this.zcGroups  = new ArrayList<>(zcgroups);
        this.zcReport = zcReport;
        this.rows = zcReport.getRows();
        this.containerFrag = containerFrag;
        groupHeaderTextColor = Color.parseColor(ZCTheme.getRecordListingGroupHeaderTextColor());
        if (zcReport != null && zcReport.isPadding()) {
            groupHeaderBGColor = Color.parseColor(ZCTheme.getRecordListingBackgroundColor());
        } else {
            groupHeaderBGColor = Color.parseColor(ZCTheme.getRecordListingCardBackgroundColor());
        }
        this.builderObj = builderObj;
        this.pageLayout = pageLayout;
        markUpBuilder = new ZohoMarkUpBuilder();
        display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<zcGroups.size(); i++){
            HashMap<Integer, Boolean> checkMap = new HashMap<>();
            HashMap<Integer,ZCRecord> recMap = new HashMap<>();
            List<ZCRecord> zcRecords = zcgroups.get(i).getGroupRecords();
            for(int j =0;j<zcRecords.size();j++){
                checkMap.put(j,false);
                recMap.put(j,zcRecords.get(j));
            }
            checked.add(checkMap);
            recVals.add(recMap);
        }

        float scale = context.getResources().getDisplayMetrics().density;
        headerTopPadding = (int) ((ZCTheme.getRecordListingGroupHeaderTopPadding() * scale) + 0.5);
        headerBottomPadding = (int) ((ZCTheme.getRecordListingGroupHeaderBottomPadding() * scale) + 0.5);
    }

    /**
     * A header text colour of -1 from the tag means "not set", so the theme colour is used
     * instead. Already-bound headers pick up the change only when they are redrawn.
     */
    public void setHtmlTag(ZCHtmlTag htmlTag){
      this.htmlTag = htmlTag;
        if(htmlTag != null && htmlTag.getReportGroupHeaderTextcolor() != -1) {
            groupHeaderTextColor = htmlTag.getReportGroupHeaderTextcolor();
        } else {
            groupHeaderTextColor = Color.parseColor(ZCTheme.getRecordListingGroupHeaderTextColor());
        }
    }

    /*
     '*************************************************************************************************************************
     'Purpose                             : This method is used to add the record view to the record container view
     'Parameter representation("views")   : Object of the ViewHolder which holds all the views inside it
     '*************************************************************************************************************************
     */
    private void addContentViewToContainer(ViewHolder views) {
        if (views == null || views.recordContentView == null || views.recordContentContainer == null) {
            return;
        }
        // Gives the content a known id and places it to the right of the left panel, vertically
        // centred. Adding it at index 0 draws it beneath the container's other children.
        views.recordContentView.setId(R.id.content_layout);
        RelativeLayout.LayoutParams contentParams;
        contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentParams.addRule(RelativeLayout.RIGHT_OF, R.id.leftpanel_layout);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        views.recordContentContainer.addView(views.recordContentView, 0, contentParams);
    }

    @Override
    public Object getItem(int section, int position) {
        // Throws IndexOutOfBoundsException for a section or position outside the current groups.
        return zcGroups.get(section).getGroupRecords().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return zcGroups.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Counts come live from the group's record list, whereas `checked` and `recVals` are
        // snapshots, so any change to group contents needs updateMap to keep the maps aligned.
        return zcGroups.get(section).getGroupRecords().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ZCRecord record = zcGroups.get(section).getGroupRecords().get(position);
        System.currentTimeMillis();
        ViewHolder holder = null;
        boolean isView = false;
        // A new row gets its content view built once here; reused rows take the cached holder from
        // the keyed tag. If neither the calendar flag nor a custom layout applies, the content
        // view stays null and the row is the bare inflated container.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflator.inflate(R.layout.recordlisting_itemview_layout, null);
            holder.recordContentContainer = (RelativeLayout)convertView;
            holder.recordContentView = null;
            if(setEventTitleForCalander){
                holder.recordContentView = inflator.inflate(R.layout.calender_list_view_item, null);
                MobileUtil.setBackgroundDrawable(holder.recordContentView, context.getResources().getDrawable(
                        R.drawable.listview_selector_zml));
                addContentViewToContainer(holder);
            } else if(zcReport.isCustomLayout()){
                if(zcReport.isLayoutsTagFound()) {
                    // Marks the page layout for record-listing use before the ZML builder
                    // constructs the row from it.
                    pageLayout.setRecordListing(true);
                    holder.recordContentView = ZCViewUtil.constructRecordListingCustomLayoutFromZml(builderObj,zcReport,context,record,position,section,pageLayout);
                }else{
                    holder.recordContentView = ZCViewUtil.constructRecordListingCustomLayoutFromXml(markUpBuilder,zcReport, context,record,position,section);
                }
                addContentViewToContainer(holder);
                // Custom-layout rows get a white container behind the content.
                holder.recordContentContainer.setBackgroundColor(Color.WHITE);
            }
            // Stores the holder under a resource id rather than the plain tag, so other tags on
            // the view can sit alongside it.
            convertView.setTag(R.id.holder_id, holder);
        } else {
            isView = true;
            holder = (ViewHolder) convertView.getTag(R.id.holder_id);
        }

        // Binding runs on every call, for both new and reused rows, so a recycled view always
        // shows the record at this section and position.
        if((zcReport.isCustomLayout() || setEventTitleForCalander) && convertView != null){
            if(setEventTitleForCalander){
                ZCViewUtil.setEventTitleForCalendarRecordListing(holder.recordContentView,record,context,false);
            } else   if(zcReport.isLayoutsTagFound()){
                // A reused view skips the full refresh when list items need no update
                if(isView && !updateListItems) {
                    ZCViewUtil.setRecordValuesForViews(holder.recordContentView, record, context, containerFrag,null, true);
                } else {
                    ZCViewUtil.setRecordValuesForViews(holder.recordContentView, record, context, containerFrag, null,false);
                }
            }else {
                ViewGroup viewGroup = (ViewGroup) holder.recordContentView;
                // XML-built content wraps the actual layout, so the record values are bound to its
                // first child.
                ZCViewUtil.setRecordValuesForXMLViews(viewGroup.getChildAt(0), record, context, containerFrag, null);
            }
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
        v = convertView;

        // Headers are inflated once and recycled; the layout params fit the list width and wrap
        // the content height.
        if(v == null) {
            v = inflator.inflate(R.layout.list_header_groupby, null);
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else {
            v=convertView;
        }

        // With no groups the header is returned without any title or styling.
        if (zcGroups.size() == 0) {
            return v;
        }

        String titleVal = ZCViewUtil.getTitle(zcReport, zcGroups, section, context, true);
        ProximaNovaTextView txt_h = (ProximaNovaTextView) v.findViewById(R.id.list_header_title_grpby);
        txt_h.setTextStyle(ProximaNovaTextStyle.NORMAL);
        // The title may carry HTML markup, which is rendered and then cut to one line with an
        // ellipsis at the end.
        txt_h.setText(Html.fromHtml(titleVal));
        txt_h.setSingleLine();
        txt_h.setEllipsize(TextUtils.TruncateAt.END);
        // Padded reports colour only the title; the flat style also paints the whole header
        // container, so no gap of another colour shows around the text.
        if(zcReport.isPadding()) {
            txt_h.setBackgroundColor(groupHeaderBGColor);
            txt_h.setPadding(MobileUtil.dp2px(12, context), MobileUtil.dp2px(17, context), MobileUtil.dp2px(12, context), MobileUtil.dp2px(2, context));
        }else {
            v.setBackgroundColor(Color.parseColor(ZCTheme.getRecordlistingGroubyHeaderBackgroundColorForList()));
            txt_h.setBackgroundColor(Color.parseColor(ZCTheme.getRecordlistingGroubyHeaderBackgroundColorForList()));
            txt_h.setPadding(MobileUtil.dp2px(15, context), MobileUtil.dp2px(4, context), MobileUtil.dp2px(12, context), MobileUtil.dp2px(6, context));
        }
        txt_h.setTextColor(groupHeaderTextColor);
        txt_h.setTextSize(TypedValue.COMPLEX_UNIT_SP, ZCTheme.getRecordListingGroupHeaderTextSize());

        return v;
    }

    public class ViewHolder {
        public RelativeLayout recordContentContainer;
        public View recordContentView;
    }

    /**
     * Rebuilds both maps for the current groups and keeps the selection state by (section,
     * position). For example, if section 0 had 3 rows and now has 4, rows 0–2 keep their old flag
     * and their old record from recVals, while row 3 gets false and the new record. A new section
     * past the old count starts all false, and keys beyond a section's new size are dropped.
     */
    public void updateMap(){
        // The snapshots are taken before clearing, because checked and recVals are emptied in
        // place and then refilled.
        List<HashMap<Integer, Boolean>> tmpList = new ArrayList<>(checked);
        List<HashMap<Integer, ZCRecord>> tmpList2 = new ArrayList<>(recVals);
        checked.clear();
        recVals.clear();
        for(int i=0;i< zcGroups.size(); i++){
            HashMap<Integer, Boolean> checkMap = new HashMap<>();
            HashMap<Integer,ZCRecord> recMap = new HashMap<>();
            List<ZCRecord> zcRecords = zcGroups.get(i).getGroupRecords();
            for(int j =0;j<zcRecords.size();j++){
                if(i < tmpList.size()){
                    if(tmpList.get(i).containsKey(j)){
                        checkMap.put(j,tmpList.get(i).get(j));
                        // Assumes recVals has the same shape as `checked`, since only `checked` is
                        // tested for the key.
                        recMap.put(j,tmpList2.get(i).get(j));
                    }else  {
                        checkMap.put(j,false);
                        recMap.put(j,zcRecords.get(j));
                    }
                }else{
                    checkMap.put(j,false);
                    recMap.put(j,zcRecords.get(j));
                }

            }
            checked.add(checkMap);
            recVals.add(recMap);
        }
    }

    /**
     * The order matters: the maps must match the new groups before notifyDataSetChanged causes
     * rows to be drawn against them.
     */
    public void setZCGroups(List<ZCGroup> groups) {
        this.zcGroups = new ArrayList<>(groups);
        updateMap();
        notifyDataSetChanged();

    }

    public void setUpdateListItems(boolean updateListItems) {
        this.updateListItems = updateListItems;
    }

    public ZCFragment getContainerFragment(){
        return containerFrag;
    }
}
