/*
 * Shows a report's records as a table in a RecyclerView, one row per record, either as a flat list
 * or as groups with header rows, depending on whether the report is grouped. Each row is a
 * horizontal LinearLayout of cells, one per column, with custom action buttons placed between the
 * columns at their button positions. getContentView builds the cells, onCreateItemViewHolder
 * collects them into the holder's viewsList, and setFieldValuesInView fills them on each bind. All
 * three walk the same field/button interleaving, so slot i means the same cell in each. Taps
 * either run the record's configured actions or, on a bulk-action screen, toggle the record's
 * selection, which is kept on the ZCRecord objects themselves.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.squareup.picasso.RequestCreator;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCRecordActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.model.components.report.ZCRow;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MCTableViewAdapter extends PinnedHeaderRecyclerAdapter {
    private Context context = null;
    private ZCReport zcReport = null;
    /**
     * Copy of the report's ungrouped records, refilled by setData and read only when the report is
     * not grouped.
     */
    private List<ZCRecord> zcRecords = new ArrayList<>();
    private List<ZCRow> zcRows = null;
    /**
     * Pixel width for each cell slot, indexed by the combined slot index (fields and buttons
     * interleaved), so it must hold at least fieldList.size() plus the number of button actions
     * entries.
     */
    private List<Integer> widthList = new ArrayList<>();
    /**
     * Passed to TextView.setTextSize(float), so it is in scaled pixels.
     */
    private float reportTextSize = 16f;
    private int columnsCount = 0;
    private int padding;
    /**
     * Columns in display order; the column for slot i is at i minus the number of buttons already
     * placed before that slot.
     */
    private List<ZCColumn> fieldList = new ArrayList<>();
    private int bulkSelectionColor;
    private int summaryRecordSelectionColor;
    private int groupHeaderTextColor;
    /**
     * Copy of the report's groups, used only when the report is grouped.
     */
    private List<ZCGroup> zcGroups = new ArrayList<>();
    private ZCFragment zcFragment;
    /**
     * Sum of column widths given by the caller; rows narrower than the display are stretched to
     * the display width in getContentView.
     */
    private int totalWidth;
    /**
     * Actions shown as per-row buttons. The loops only ever compare the next unplaced action with
     * the slot index, so the actions' button positions must rise along the list and each stay
     * below the total slot count, or an action is never placed and the field index runs past
     * fieldList.
     */
    private ZCRecordAction buttonAction;
    /**
     * Owner, link name and component name come from the report and are used to build photo and
     * signature image URLs.
     */
    private String appOwner;
    private String appLinkName;
    private String compName;
    /**
     * Display used for the minimum widths of rows and group header text.
     */
    private Display display;
    /**
     * 55dp in pixels, the width used by the checkbox container animations.
     */
    private int checkBoxWidth;
    /**
     * When true, newly created rows run the checkbox container's show or close animation.
     */
    private boolean animateCheckBox = false;
    private PinnedHeaderRecyclerView tableRecyclerView;
    /**
     * May be null; when set, it receives bulk-selection count updates and is passed on to the
     * action helpers.
     */
    private ZCViewInterface zcViewInterface = null;

    /**
     * The context must be an Activity, and other paths also cast it to ZCBaseActivity and
     * AppCompatActivity. The interface is stored only after setData, which does not use it.
     */
    public MCTableViewAdapter(Context context,
                              ZCFragment zcFragment,
                              ZCReport zcReport,
                              PinnedHeaderRecyclerView tableRecyclerView,
                              int totalWidth,
                              List<Integer> widthList,
                              List<ZCColumn> fieldList,
                              ZCViewInterface zcViewInterface,
                              ZCRecordAction zcRecordAction) {
        this.context = context;
        this.zcFragment = zcFragment;
        this.tableRecyclerView = tableRecyclerView;
        initialize();
        // The lists are still empty at this point, so the selection reset inside setData clears
        // nothing; the report's records are copied afterward.
        setData(zcReport, totalWidth, widthList, fieldList, zcRecordAction);
        this.zcViewInterface = zcViewInterface;
    }

    /**
     * Converts fixed dp sizes to pixels for this context and parses the fixed and theme colours
     * once, so binding does not repeat the work; Color.parseColor throws if the theme colour
     * string is malformed.
     */
    private void initialize() {
        padding = MobileUtil.dp2px(10, context);
        checkBoxWidth = MobileUtil.dp2px(55, context);
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
        bulkSelectionColor = Color.parseColor("#FDF8D8");
        summaryRecordSelectionColor = Color.parseColor("#f8f8f8");
        groupHeaderTextColor = Color.parseColor(ZCTheme.getRecordListingGroupHeaderTextColor());
    }

    @Override
    public int getNonGroupByItemCount() {
        // Row count for the flat layout; a null list counts as zero.
        return zcRecords != null ? zcRecords.size() : 0;
    }

    @Override
    public int getNumberOfSections() {
        // Number of groups; a null list counts as zero.
        return zcGroups != null ? zcGroups.size() : 0;

    }

    /**
     * Holder for the load-more footer; it tags the view 2, the same tag item rows get, whereas
     * group headers are tagged 1.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View rightContainer) {
            super(rightContainer);
            itemView.setTag(2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Wraps the inherited loadMoreFooterView, so every footer holder created shares that one
        // view.
        return new FooterViewHolder(loadMoreFooterView);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // Copies the recycler view's translate-X value onto the footer on every bind.
        holder.itemView.setTranslationX(tableRecyclerView.getTranslateXValue());
    }

    @Override
    public boolean isLoadMoreFooterEnabled() {
        // The footer stays enabled until the report reports that its last page has been reached.
        return !zcReport.isLastReached();
    }


    @Override
    public int getNumberOfItemsInSection(int section) {
        // A section index outside the group list gives zero items rather than throwing.
        if (zcGroups != null && zcGroups.size() >= 0 && section < zcGroups.size()) {
            return zcGroups.get(section).getGroupRecords().size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The position passed in plays no part in the layout, so every row gets the same cells and
        // one view type serves all records.
        View child = getContentView(0, parent);
        ItemViewHolder itemViewHolder = new ItemViewHolder(child);

        // A foreground selector is applied through FrameLayout on Lollipop and later when the root
        // is a FrameLayout, otherwise through View.setForeground, which exists only from API 23.
        if (itemViewHolder.itemView instanceof FrameLayout && MobileUtil.IS_ABOVE_LOLLIPOP) {
            ((FrameLayout) itemViewHolder.itemView).setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
        } else if (Build.VERSION.SDK_INT >= 23) {
            itemViewHolder.itemView.setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
        }
        int totalItemCount = fieldList.size();
        if (buttonAction != null) {
            totalItemCount = totalItemCount + buttonAction.getActions().size();
        }
        int indexOfLastAddedCustombtn = 0;
        int buttonPostition = 0;
        ZCAction buttonActionClass = null;
        if (buttonAction != null && buttonAction.getActions().size() > 0) {
            buttonActionClass = buttonAction.getActions().get(indexOfLastAddedCustombtn);
        }
        // Example: fields A, B, C and one action at button position 1 give slots 0 = A, 1 = the
        // action, 2 = B (field index 2 - 1 = 1) and 3 = C, so viewsList ends up with four entries
        // in that order.
        for (int i = 0; i < totalItemCount; i++) {
            if (buttonActionClass != null && buttonActionClass.getButtonPosition() == i) {
                // getContentView tagged the button's wrapper with this same ZCAction object, and
                // findViewWithTag matches tags by equals.
                itemViewHolder.viewsList.add(itemViewHolder.itemView.findViewWithTag(buttonActionClass));
                buttonPostition++;
                if (buttonAction.getActions().size() > buttonPostition) {
                    buttonActionClass = buttonAction.getActions().get(buttonPostition);
                } else {
                    buttonActionClass = null;
                }

            } else {
                // Cells are found by field name; if two columns share a name, findViewWithTag
                // returns the first match, so both slots point to the same view.
                itemViewHolder.viewsList.add(itemViewHolder.itemView.findViewWithTag(fieldList.get(i - buttonPostition).getFieldName()));
            }
        }

        // The listener is made once per holder, so it looks up the holder's current layout
        // position at tap time instead of capturing one, because the holder is rebound to other
        // records as it is recycled.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the layout is frozen, taps are ignored.
                if (tableRecyclerView.isLayoutFrozen()) {
                    return;
                }
                // getChildLayoutPosition gives -1 (NO_POSITION) for a view without a position, and
                // such taps are dropped.
                int position = tableRecyclerView.getChildLayoutPosition(v);
                if (position > -1) {
                    if (isGroupByFlow()) {
                        int sectionIndex = getSectionIndexForPosition(position);
                        // The check passes unless position equals sectionIndex; the record is then
                        // read from its group by the position within the section.
                        if (position - 1 - sectionIndex != -1) {
                            int positionInSection = getPositionOfItemInSection(position);
                            ZCRecord zcRecord = zcGroups.get(sectionIndex).getGroupRecords().get(positionInSection);
                            performOnClickOperations(zcRecord, position, sectionIndex, positionInSection, itemViewHolder);
                        }
                    } else {
                        ZCRecord zcRecord = zcRecords.get(position);
                        // Section and position in section are passed as -1 to mark the flat
                        // layout.
                        performOnClickOperations(zcRecord, position, -1, -1, itemViewHolder);
                    }
                }
            }
        });
        // Resolves the record the same way as the click listener; it always returns true, so the
        // long press is consumed even when frozen or when no action runs.
        itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tableRecyclerView.isLayoutFrozen()) {
                    return true;
                }
                int position = tableRecyclerView.getChildLayoutPosition(v);
                if (position > -1) {
                    if (isGroupByFlow()) {
                        int sectionIndex = getSectionIndexForPosition(position);
                        if (position - 1 - sectionIndex != -1) {
                            int positionInSection = getPositionOfItemInSection(position);
                            ZCRecord zcRecord = zcGroups.get(sectionIndex).getGroupRecords().get(positionInSection);
                            performOnLongClickOperations(zcRecord, position, sectionIndex, positionInSection, itemViewHolder);
                        }

                    } else {
                        ZCRecord zcRecord = zcRecords.get(position);
                        performOnLongClickOperations(zcRecord, position, -1, -1, itemViewHolder);
                    }
                }
                return true;
            }
        });

        // On a bulk-action screen the container may be animated into view. Elsewhere it is made
        // visible first, and the close animation runs only when the static flag on ZCViewUtil
        // marks a return from the bulk screen.
        if(zcReport.isBulkActionScreen()){
            if(animateCheckBox){
                ZCViewUtil.runVisibilityAnimation(itemViewHolder.checkBoxContainer,checkBoxWidth,false);
            }
        } else {
            itemViewHolder.checkBoxContainer.setVisibility(View.VISIBLE);
            if(ZCViewUtil.isBulkActionToRecordListing){
                if(animateCheckBox){
                    ZCViewUtil.runCloseAnimation(itemViewHolder.checkBoxContainer,checkBoxWidth);
                }
            }
        }

        return itemViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Group header rows are tagged 1, with a fixed grey background and the theme header text
        // colour.
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_by_title_layout, parent, false);
        content.setTag(1);
        content.setBackgroundColor(Color.parseColor("#efefef"));
        HeaderViewHolder holder = new HeaderViewHolder(content);
        holder.groupbyHeaderTextView.setTextColor(groupHeaderTextColor);
        // Header text is at least the display width and at most the recycler view's measured width
        // at creation time.
        holder.groupbyHeaderTextView.setMinimumWidth(display.getWidth());
        holder.groupbyHeaderTextView.setMaxWidth(tableRecyclerView.getMeasuredWidth());
        // Setting even a null listener marks the view clickable, so taps on a header are consumed
        // and do not reach anything behind it.
        holder.itemView.setOnClickListener(null);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
        // The title text for the section is built by ZCViewUtil from the report and the current
        // group list.
        String header = ZCViewUtil.getTitle(zcReport, zcGroups, section, context, true);
        headerViewHolder.groupbyHeaderTextView.setText(header);
    }


    /**
     * The inflated header layout must contain groupby_header_title as a ProximaNovaTextView, or
     * the cast throws.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ProximaNovaTextView groupbyHeaderTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            groupbyHeaderTextView = (ProximaNovaTextView) itemView.findViewById(R.id.groupby_header_title);
            groupbyHeaderTextView.setTextStyle(ProximaNovaTextStyle.NORMAL);
        }
    }

    /**
     * viewsList is filled once by onCreateItemViewHolder in slot order and read by index in
     * setFieldValuesInView; the other views come straight from the row layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected List<View> viewsList = new ArrayList<>();
        protected CheckBox tableCheckBox;
        protected ViewSwitcher checkBoxContainer;
        protected View recordMenuLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            viewsList.clear();
            tableCheckBox = (CheckBox) itemView.findViewById(R.id.table_report_bulkaction_checkbox);
            checkBoxContainer = (ViewSwitcher) itemView.findViewById(R.id.checkbox_container);
            // findViewById returns null if the layout lacks this id.
            recordMenuLayout = (View) itemView.findViewById(R.id.tablet_record_menu_view);
        }

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int section, int positionInSection) {

        // Any section or position in section outside the current group lists ends the bind without
        // touching the holder, rather than throwing.
        if(holder == null || section < 0 || section >= zcGroups.size() || positionInSection < 0 || positionInSection >= zcGroups.get(section).getGroupRecords().size()){
            return;
        }

        ZCRecord zcRecord = zcGroups.get(section).getGroupRecords().get(positionInSection);
        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        setFieldValuesInView(itemViewHolder, zcRecord, position, section, positionInSection);
        // The record-menu button is wired only when quick-view menu actions are available and this
        // is not a bulk-action screen.
        if(zcReport.isRecordMenuActionsForQuickViewAvailable() && !zcReport.isBulkActionScreen()){
            setClickListenerForRecordMenuLayout(itemViewHolder,position,section,positionInSection,zcRecord);
        }
    }

    @Override
    public void onBindNonGroupByItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder == null || position < 0 || position >= zcRecords.size()){
            return;
        }

        ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
        // -1 for both section values marks the flat layout for the action helpers downstream.
        setFieldValuesInView(itemViewHolder, zcRecords.get(position), position, -1, -1);
        if (zcReport.isRecordMenuActionsForQuickViewAvailable() && !zcReport.isBulkActionScreen()){
            setClickListenerForRecordMenuLayout(itemViewHolder,position,-1,-1,zcRecords.get(position));
        }
    }

    /**
     * Inflates a fresh row and adds one cell view per slot, in the same field/button interleaving
     * that onCreateItemViewHolder and setFieldValuesInView use.
     */
    private View getContentView(int position, ViewGroup parent) {
        View rightParentLinLayout = LayoutInflater.from(context).inflate(R.layout.record_item_table_report, parent, false);
        LinearLayout parentLinLayout = (LinearLayout) rightParentLinLayout.findViewById(R.id.parentlinLayout);
        int totalItemCount = fieldList.size();
        int indexOfLastAddedCustombtn = 0;
        if (buttonAction != null) {
            totalItemCount = totalItemCount + buttonAction.getActions().size();
        }
        int buttonPostition = 0;
        ZCAction buttonActionClass = null;
        if (buttonAction != null && buttonAction.getActions().size() > 0) {
            buttonActionClass = buttonAction.getActions().get(indexOfLastAddedCustombtn);
        }

        // Custom action buttons are placed between the field columns at their button positions
        for (int i = 0; i < totalItemCount; i++) {
            View value;
            // A button slot is a link-coloured TextView inside a LinearLayout wrapper. The
            // TextView is tagged with the custom action id and the wrapper with the action object,
            // so binding can reach the wrapper through viewsList and then the button inside it by
            // id.
            if (buttonActionClass != null && buttonActionClass.getButtonPosition() == i) {
                TextView actionButton = new TextView(context);
                actionButton.setTextSize(reportTextSize);
                actionButton.setText(buttonActionClass.getActionDisplayName());
                actionButton.setTextColor(ZCViewUtil.getLinkColor((ZCBaseActivity)context));
                actionButton.setPadding(MobileUtil.dp2px(15, context), MobileUtil.dp2px(8, context),
                        MobileUtil.dp2px(15, context), MobileUtil.dp2px(8, context));
                // The ripple drawable is used on API 21 and later, a plain background drawable
                // before that.
                if (Build.VERSION.SDK_INT >= 21) {
                    actionButton.setBackground(context.getResources().getDrawable(R.drawable.bg_button_action_ripple_summary));
                } else {
                    MobileUtil.setBackgroundDrawable(actionButton, context.getResources().getDrawable(R.drawable.bg_button_action_summary));
                }
                actionButton.setTag(buttonActionClass.getCustomActionId());
                value = new LinearLayout(context);
                ((LinearLayout) value).addView(actionButton);
                // The width comes from widthList at the slot index i, not the field index.
                value.setLayoutParams(new LinearLayout.LayoutParams(widthList.get(i), ViewGroup.LayoutParams.WRAP_CONTENT));
                value.setMinimumWidth(widthList.get(i));
                value.setPadding(padding, 0, padding, 0);
                value.setTag(buttonActionClass);
                indexOfLastAddedCustombtn++;
                if (buttonAction.getActions().size() > indexOfLastAddedCustombtn) {
                    buttonActionClass = buttonAction.getActions().get(indexOfLastAddedCustombtn);
                } else {
                    buttonActionClass = null;
                }
                buttonPostition++;
            } else {
                // The field index skips the slots taken by buttons placed so far.
                ZCColumn columns = this.fieldList.get(i - buttonPostition);


                // Audio, video and file-upload columns get a black TextView that later shows only
                // the file name.
                if (columns.getType().equals(ZCFieldType.AUDIO) || columns.getType().equals(ZCFieldType.VIDEO) || columns.getType().equals(ZCFieldType.FILE_UPLOAD)) {
                    value = new TextView(context);
                    ((TextView) value).setTextColor(Color.BLACK);
                    ((TextView) value).setTextSize(reportTextSize);
                } else if (ZCFieldType.isImageField(columns.getType())) {
                    // Image columns get a LinearLayout holding a placeholder ImageView 64dp high,
                    // 80dp wide for signatures and 64dp otherwise. The placeholder is removed on
                    // bind, where one ImageView per link replaces it.
                    ImageView imageView = new ImageView(context);
                    imageView.setAdjustViewBounds(true);
                    int height = MobileUtil.dp2px(64, context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columns.getType().equals(ZCFieldType.SIGNATURE) ?
                            MobileUtil.dp2px(80, context) : height, height);
                    imageView.setLayoutParams(params);
                    value = new LinearLayout(context);
                    ((LinearLayout) value).setBaselineAligned(false);
                    ((LinearLayout) value).addView(imageView);
                    // The row's minimum height is raised to 104dp once, when any image column is
                    // present; the check avoids setting it again.
                    if (ViewCompat.getMinimumHeight(rightParentLinLayout) != MobileUtil.dp2px(104, context)) {
                        rightParentLinLayout.setMinimumHeight(MobileUtil.dp2px(104, context));
                    }
                } else {
                    // Subform columns get an empty vertical LinearLayout; its child is added or
                    // reused on bind.
                    if (ZCFieldType.SUB_FORM.equals(columns.getType())) {
                        value = new LinearLayout(context);
                        ((LinearLayout) value).setBaselineAligned(false);
                        ((LinearLayout) value).setOrientation(LinearLayout.VERTICAL);
                    } else {
                        value = new TextView(context);
                        ((TextView) value).setTextColor(Color.BLACK);
                        ((TextView) value).setTextSize(reportTextSize);
                    }
                }
                value.setLayoutParams(new LinearLayout.LayoutParams(widthList.get(i), ViewGroup.LayoutParams.WRAP_CONTENT));
                value.setMinimumWidth(widthList.get(i));
                // Photo and signature cells get 5dp of vertical padding in addition to the
                // horizontal padding every cell has.
                if (ZCFieldType.isPhotoField(columns.getType()) || columns.getType().equals(ZCFieldType.SIGNATURE)) {
                    value.setPadding(padding, MobileUtil.dp2px(5, context), padding, MobileUtil.dp2px(5, context));
                } else {
                    value.setPadding(padding, 0, padding, 0);

                }

                // The field-name tag is what onCreateItemViewHolder looks up to fill viewsList.
                value.setTag(columns.getFieldName());
            }

            parentLinLayout.addView(value);

        }
        // When the columns together are narrower than the display, the row is stretched to at
        // least the display width.
        if (totalWidth < display.getWidth()) {
            rightParentLinLayout.setMinimumWidth(display.getWidth());
        }
        rightParentLinLayout.setTag(2);
        return rightParentLinLayout;

    }

    /**
     * The listener captures this bind's positions and record, and a new one replaces it on each
     * bind, so it always refers to the latest bound record. With no menu actions the view is made
     * INVISIBLE, which keeps its space in the row.
     */
    private void  setClickListenerForRecordMenuLayout(ItemViewHolder itemViewHolder, int position, int sectionIndex, int positionInSection,  ZCRecord zcRecord){
        if(zcRecord != null && zcRecord.getRecordMenuAction() != null && zcRecord.getRecordMenuAction().getActions().size() > 0){
            itemViewHolder.recordMenuLayout.setVisibility(View.VISIBLE);
            if(itemViewHolder.recordMenuLayout != null){
                itemViewHolder.recordMenuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZCViewUtil.setMoreActionsDialog((Activity)context, zcFragment, zcRecord.getRecordMenuAction(), 0, position, sectionIndex, positionInSection, null, zcReport, false,zcViewInterface);
                    }
                });
            }
        } else {
            itemViewHolder.recordMenuLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Refreshes one row for a record: checkbox state, switcher child and background colour first,
     * then each cell in slot order, with buttons enabled or dimmed by their criteria and field
     * cells filled according to the column type.
     */
    private void setFieldValuesInView(ItemViewHolder tableViewHolder, ZCRecord zcRecord, int position, int sectionIndex, int positionInSection) {

        // The checkbox mirrors the selection flag kept on the record.
        tableViewHolder.tableCheckBox.setChecked(zcRecord.isSelected());

        // Child 0 of the switcher is shown when quick-view menu actions are available outside the
        // bulk screen, child 1 otherwise; it is set only when it differs, so an unchanged row does
        // not replay the switcher's transition.
        if(zcReport.isRecordMenuActionsForQuickViewAvailable() && !zcReport.isBulkActionScreen()){
            if(tableViewHolder.checkBoxContainer.getDisplayedChild() != 0){
                tableViewHolder.checkBoxContainer.setDisplayedChild(0);
            }
        } else {
            if(tableViewHolder.checkBoxContainer.getDisplayedChild() != 1){
                tableViewHolder.checkBoxContainer.setDisplayedChild(1);
            }
        }

        // Background precedence is selected, then opened in record summary, then white, and the
        // checkbox gets the same colour as the row.
        if (zcRecord.isSelected()) {
            tableViewHolder.itemView.setBackgroundColor(bulkSelectionColor);
            tableViewHolder.tableCheckBox.setBackgroundColor(bulkSelectionColor);
        } else {
            if (zcRecord.isOpenedInRecordSummary()) {
                tableViewHolder.itemView.setBackgroundColor(summaryRecordSelectionColor);
                tableViewHolder.tableCheckBox.setBackgroundColor(summaryRecordSelectionColor);
            } else {
                tableViewHolder.itemView.setBackgroundColor(android.graphics.Color.WHITE);
                tableViewHolder.tableCheckBox.setBackgroundColor(android.graphics.Color.WHITE);
            }
        }


        // Values are looked up in the record's map by field name first, and the list is scanned
        // only when the map has no entry.
        List<ZCRecordValue> recordData = zcRecord.getValues();
        HashMap<String, ZCRecordValue> recordDataMap = zcRecord.getRecordValueMap();

        int totalItemCount = fieldList.size();
        if (buttonAction != null) {
            totalItemCount = totalItemCount + buttonAction.getActions().size();
        }
        int indexOfLastAddedCustombtn = 0;
        int buttonPostition = 0;
        ZCAction buttonActionClass = null;
        if (buttonAction != null && buttonAction.getActions().size() > 0) {
            buttonActionClass = buttonAction.getActions().get(indexOfLastAddedCustombtn);
        }

        for (int i = 0; i < totalItemCount; i++) {

            if (buttonActionClass != null && buttonActionClass.getButtonPosition() == i) {
                // viewsList.get(i) is this button's wrapper because it was filled with the same
                // interleaving.
                View customButtonLayout = tableViewHolder.viewsList.get(i);
                View customButton = customButtonLayout.findViewWithTag(buttonActionClass.getCustomActionId());
                // Enabled and clickable are reset on every bind because a recycled holder may have
                // been disabled by an earlier bulk-screen bind.
                customButton.setEnabled(true);
                customButton.setClickable(true);
                // A record that meets the action's criteria shows the button at full opacity and
                // wires it up; otherwise the button is dimmed to 0.4 and its listener cleared. On
                // a bulk-action screen the button is disabled in both cases.
                if (zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(buttonActionClass)) {
                    customButtonLayout.setAlpha(1.0f);
                    if (!zcReport.isBulkActionScreen()) {
                        final ZCAction finalAction = buttonActionClass;
                        customButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Runs the action with the positions captured at this bind.
                                ZCViewUtil.executeAction((Activity)context,zcFragment, finalAction, position, sectionIndex, positionInSection, null, zcReport, false);

                            }
                        });
                    } else {
                        customButton.setEnabled(false);
                        customButton.setClickable(false);
                    }
                } else {
                    customButtonLayout.setAlpha(0.4f);
                    if (!zcReport.isBulkActionScreen()) {
                        customButton.setOnClickListener(null);
                    } else {
                        customButton.setEnabled(false);
                        customButton.setClickable(false);
                    }
                }

                // Moves on to the next action in list order.
                indexOfLastAddedCustombtn++;
                if (buttonAction.getActions().size() > indexOfLastAddedCustombtn) {
                    buttonActionClass = buttonAction.getActions().get(indexOfLastAddedCustombtn);
                } else {
                    buttonActionClass = null;
                }
                buttonPostition++;
            } else {
                ZCRecordValue recordValue = null;
                recordValue = recordDataMap.get(fieldList.get(i - buttonPostition).getFieldName());
                if (recordValue == null) {
                    for (int j = 0; j < recordData.size(); j++) {
                        if (recordData.get(j).getField().getFieldName().equals(fieldList.get(i - buttonPostition).getFieldName())) {
                            recordValue = recordData.get(j);
                            break;

                        }
                    }
                }
                // With no value for this column the cell is left untouched and keeps any content
                // from an earlier bind of this holder.
                if (recordValue == null) {
                    continue;
                }
                View value = tableViewHolder.viewsList.get(i);

                if (recordValue.getField().getType().equals(ZCFieldType.AUDIO) || recordValue.getField().getType().equals(ZCFieldType.VIDEO) || recordValue.getField().getType().equals(ZCFieldType.FILE_UPLOAD)) {
                    // The name is the text after the last '/', then after the first '_'. For
                    // "a/b/12_report.pdf" that gives "12_report.pdf" and then "report.pdf"; with
                    // no '/' or '_' the index is -1, so +1 makes it 0 and the whole string is
                    // kept.
                    String fileName = recordValue.getDisplayValue().substring(recordValue.getDisplayValue().lastIndexOf("/") + 1);
                    fileName = fileName.substring(fileName.indexOf("_") + 1);
                    if (value instanceof TextView) {
                        ((TextView) value).setText(fileName);
                    }

                } else {

                    if (ZCFieldType.isImageField(recordValue.getField().getType())) {
                        // The raw value is split on ", " and empty pieces are dropped, so "x.png,
                        // , y.png" yields two links.
                        String[] links = recordValue.getValue().split(", ");
                        ArrayList<String> stringsWithoutEmpty = new ArrayList<>();
                        for (String link : links) {
                            if (link != null && link.length() > 0) {
                                stringsWithoutEmpty.add(link);
                            }
                        }
                        // The container is made vertical and cleared, which removes the
                        // placeholder from getContentView and any images from an earlier bind.
                        links = stringsWithoutEmpty.toArray(new String[stringsWithoutEmpty.size()]);
                        ((LinearLayout) value).setOrientation(LinearLayout.VERTICAL);
                        ((LinearLayout) value).removeAllViews();

                        for (int j = 0; j < links.length; j++) {
                            // Links for which no URL can be built are skipped.
                            String url = ZCViewUtil.getPhotoAndSignatureFieldURL(links[j], recordValue.getField(), appOwner, appLinkName, compName);
                            if (url == null) {
                                continue;
                            }

                            ImageView imageView = new ImageView(context);
                            imageView.setAdjustViewBounds(true);
                            int height = MobileUtil.dp2px(64, context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recordValue.getField().getType().equals(ZCFieldType.SIGNATURE) ? MobileUtil.dp2px(80, context) : height, height);
                            // Images after the first get a 10dp top margin; j counts links, so if
                            // the first URL is null the next image still gets the margin.
                            if (j > 0) {
                                params.setMargins(0, MobileUtil.dp2px(10, context), 0, 0);
                            }
                            imageView.setLayoutParams(params);
                            ((LinearLayout) value).addView(imageView);

                            // Picasso loads each image resized to 80x64dp for signatures or
                            // 64x64dp otherwise, and onlyScaleDown keeps smaller images from being
                            // enlarged.
                            RequestCreator picassoInstance = MobileUtil.getPicassoInstance().load(url);
                            picassoInstance.resize(recordValue.getField().getType().equals(ZCFieldType.SIGNATURE) ? MobileUtil.dp2px(80, context) : MobileUtil.dp2px(64, context), MobileUtil.dp2px(64, context));
                            picassoInstance.onlyScaleDown();
                            picassoInstance.into(imageView);
                        }
                    } else if (ZCFieldType.SUB_FORM.equals(recordValue.getField().getType())) {
                        // The subform entries map is walked twice: first to decide whether any
                        // entry holds an img tag, then to build the text.
                        if (value instanceof LinearLayout && recordValue.getSubformEntriesKeyValueList() != null) {
                            boolean isImage = false;
                            String valueToBeDisplayed = "";
                            // A single entry containing "<img" switches the whole cell to HTML
                            // shown in a WebView.
                            for (HashMap.Entry<Long, String> data : recordValue.getSubformEntriesKeyValueList().entrySet()) {
                                if (((String) data.getValue()).contains("<img")) {
                                    isImage = true;
                                    break;
                                }
                            }
                            // Each entry goes through the subform helper and the results are
                            // joined by "\n\n", with "<br></br>" placed before the separator in
                            // HTML mode; results r1 and r2 give "r1<br></br>\n\nr2". While the
                            // text built so far is still empty, the next entry starts it afresh
                            // instead of appending.
                            for (HashMap.Entry<Long, String> data : recordValue.getSubformEntriesKeyValueList().entrySet()) {
                                String displayValue = (String) data.getValue();
                                if (valueToBeDisplayed.isEmpty()) {
                                    valueToBeDisplayed = ZCViewUtil.getFileUploadUrlForSubformImageValue(displayValue, zcReport, zcRecord, 64, isImage, null);
                                } else {
                                    if (isImage) {
                                        valueToBeDisplayed += "<br></br>";
                                    }
                                    valueToBeDisplayed = valueToBeDisplayed + "\n\n" + ZCViewUtil.getFileUploadUrlForSubformImageValue(displayValue, zcReport, zcRecord, 64, isImage, null);
                                }
                                // Trimming after each entry means an empty or blank result leaves
                                // the text empty, so the next entry starts it again.
                                valueToBeDisplayed = valueToBeDisplayed.trim();
                            }
                            if (isImage) {
                                // The HTML is wrapped in a body with no margin and a small top
                                // padding.
                                valueToBeDisplayed = "<body style=\"margin:0; padding-top:5\">" + valueToBeDisplayed + "</body>";
                            }
                            // Later binds reuse the first child when it suits the content and only
                            // replace its content, otherwise it is removed. A new child is added
                            // only when the container is empty and there is something to show.
                            View child = ((LinearLayout) value).getChildAt(0);
                            // A child of the wrong kind (TextView for HTML, WebView for text) is
                            // removed so a matching one is added below.
                            if (child != null && isImage != (child instanceof WebView)) {
                                ((LinearLayout) value).removeAllViews();
                                child = null;
                            }
                            if (child != null) {
                                if (!isImage && child instanceof TextView) {
                                    ((TextView) child).setText(MobileUtil.getFormattedText(valueToBeDisplayed, recordValue, null, context, false, 0, true, false));
                                } else if (child instanceof WebView) {
                                    ((WebView) child).loadDataWithBaseURL("", valueToBeDisplayed, "text/html", "UTF-8", "");
                                }
                            } else if (!valueToBeDisplayed.isEmpty()) {
                                if (!isImage) {
                                    TextView textView = new TextView(context);
                                    textView.setTextSize(reportTextSize);
                                    textView.setTextColor(Color.BLACK);
                                    ((LinearLayout) value).addView(textView);
                                    textView.setText(MobileUtil.getFormattedText(valueToBeDisplayed, recordValue, null, context, false, 0, true, false));
                                } else if (isImage) {
                                    WebView webView = new WebView(context);
                                    webView.setFocusable(false);
                                    // Resource requests go through MobileUtil's interceptor only
                                    // when OAuth is enabled or a non-zero portal id is set;
                                    // otherwise the default WebViewClient handling returns null
                                    // and the WebView loads the resource itself. Any exception
                                    // also returns null.
                                    webView.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                            try {
                                                if (ZOHOCreator.oAuthImplementationEnabled || ZOHOCreator.getPortalID() != 0L) {
                                                    return MobileUtil.shouldInterceptRequestMethod(view, url);
                                                } else {
                                                    return super.shouldInterceptRequest(view, url);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                return null;
                                            }
                                        }

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                            MobileUtil.callWebViewActivity((AppCompatActivity) context, url, -1, null, "New window");
                                            return true;
                                        }

                                    });
                                    webView.setVerticalScrollBarEnabled(false);
                                    webView.setHorizontalScrollBarEnabled(false);
                                    // The HTML is loaded with an empty base URL and UTF-8
                                    // encoding.
                                    webView.loadDataWithBaseURL("", valueToBeDisplayed, "text/html", "UTF-8", "");
                                    ((LinearLayout) value).addView(webView);
                                }
                            }

                        }


                    } else {
                        // All other column types show the text that MobileUtil.setTextProperty
                        // builds from the record value.
                        if (value instanceof TextView) {
                            ((TextView) value).setText(MobileUtil.setTextProperty(zcReport, zcRecord, recordValue, null,
                                    context, value, false, zcFragment,false));
                        }


                    }
                }

            }
        }

    }

    @Override
    public long getItemId(int position) {
        // Item ids are the adapter positions, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public boolean isGroupByFlow() {
        // The grouping mode is read from the report each time, so it follows whatever report
        // setData last stored.
        return zcReport.isGrouped();
    }

    /**
     * Replaces the adapter's copies of records, groups, widths and columns from the report already
     * stored. The lists are copied but the records are shared, and nothing here notifies the
     * recycler view of the change.
     */
    public void setData(int totalWidth, List<Integer> widthList, List<ZCColumn> fieldList, ZCRecordAction buttonAction) {
        this.totalWidth = totalWidth;
        zcRecords.clear();
        zcGroups.clear();
        this.widthList.clear();
        this.fieldList.clear();

        zcRecords.addAll(zcReport.getRecords());
        zcGroups.addAll(zcReport.getGroups());
        this.widthList.addAll(widthList);
        this.fieldList.addAll(fieldList);
        this.buttonAction = buttonAction;
    }

    /**
     * Stores the new report and its app and component names, then refills the lists. The selection
     * reset runs before the refill, so it clears the flags on the records held from the previous
     * call, grouped or not by the new report's setting.
     */
    public void setData(ZCReport zcReport, int totalWidth, List<Integer> widthList, List<ZCColumn> fieldList, ZCRecordAction buttonAction) {
        this.zcReport = zcReport;
        this.resetRecordSelectedState();
        this.appOwner = zcReport.getAppOwner();
        this.appLinkName = zcReport.getAppLinkName();
        this.compName = zcReport.getComponentLinkName();
        setData(totalWidth, widthList, fieldList, buttonAction);
    }

    /**
     * Outside the bulk screen, a tap runs the record's on-tap action only when it exists, is not
     * DO_NOTHING and has at least one action. On the bulk screen it toggles the record's selection
     * and repaints the row.
     */
    private void performOnClickOperations(final ZCRecord zcRecord, final int position, final int section, final int positionInSection, final ItemViewHolder itemViewHolder) {

        if (!zcReport.isBulkActionScreen()) {
            if (zcRecord.getOnTapRecordAction() != null && zcRecord.getOnTapRecordAction().getRecordActionType() != ZCRecordActionType.DO_NOTHING
                    && zcRecord.getOnTapRecordAction().getActions().size() > 0) {
                // The dialog opens unless the type is SHOW_HEADER_OR_PERFORM_ACTION or the list is
                // exactly one custom action. For example, any other type with two actions opens
                // the dialog, the same type with a single custom action runs it directly, and
                // SHOW_HEADER_OR_PERFORM_ACTION always runs only the first action.
                if (zcRecord.getOnTapRecordAction().getRecordActionType() != ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION && (zcRecord.getOnTapRecordAction().getActions().size() != 1 || zcRecord.getOnTapRecordAction().getActions().get(0).getType() != ZCActionType.CUSTOM_ACTION)) {
                    ZCViewUtil.setMoreActionsDialog((Activity) context, zcFragment, zcRecord.getOnTapRecordAction(), 0, position, section, positionInSection, null, zcReport, false, zcViewInterface);
                } else {
                    if (zcRecord.getOnTapRecordAction().getActions().get(0).getType() == ZCActionType.CUSTOM_ACTION) {
                        // A first action that is a custom action is run through the overload with
                        // the extra true argument; any other first action uses the shorter
                        // overload.
                        ZCViewUtil.executeAction((Activity)context, zcFragment, zcRecord.getOnTapRecordAction().getActions().get(0),position,section,positionInSection,null,zcReport,false,zcViewInterface, true);
                    } else {
                        ZCViewUtil.executeAction((Activity) context, zcFragment, zcRecord.getOnTapRecordAction().getActions().get(0), position, section, positionInSection, null, zcReport, false, zcViewInterface);
                    }
                }
            }

        } else {
            // Records that don't satisfy the bulk custom action's criteria can't be selected
            ZCAction bulkAction = zcReport.getBulkAction();
            // The criteria check applies only when the bulk action is a custom action whose
            // related custom action has criteria set.
            if (bulkAction != null && bulkAction.getType() == ZCActionType.CUSTOM_ACTION) {
                ZCAction customActionWithCriteria = zcReport.getRelatedCustomActionForAction(bulkAction);
                if (customActionWithCriteria != null && customActionWithCriteria.isCriteriaSet()) {
                    if (!zcRecord.isRecordSatisfyCriteriaForCustomActionsWithCriteria(customActionWithCriteria)) {
                        return;
                    }
                }
            }
            // Deselecting restores the summary or white background, and selecting paints the
            // bulk-selection colour, matching the precedence used by setFieldValuesInView.
            if (zcRecord.isSelected()) {
                if (zcRecord.isOpenedInRecordSummary()) {
                    itemViewHolder.itemView.setBackgroundColor(summaryRecordSelectionColor);
                    itemViewHolder.tableCheckBox.setBackgroundColor(summaryRecordSelectionColor);
                } else {
                    itemViewHolder.itemView.setBackgroundColor(Color.WHITE);
                    itemViewHolder.tableCheckBox.setBackgroundColor(Color.WHITE);
                }
                zcRecord.setSelected(false);
            } else {
                itemViewHolder.itemView.setBackgroundColor(bulkSelectionColor);
                itemViewHolder.tableCheckBox.setBackgroundColor(bulkSelectionColor);
                zcRecord.setSelected(true);
            }
            // The interface is told the record's new selection state so it can adjust its count.
            if (zcViewInterface != null) {
                zcViewInterface.updateRecordCountForBulkAction(zcRecord.isSelected());
            }
            // The checkbox is updated last, from the flag just changed.
            itemViewHolder.tableCheckBox.setChecked(zcRecord.isSelected());
        }
    }

    /**
     * Long press does nothing on the bulk screen or without a usable long-press action.
     * SHOW_HEADER_OR_PERFORM_ACTION runs the first action directly; any other type opens the
     * actions dialog.
     */
    private void performOnLongClickOperations(ZCRecord zcRecord, int position, int section, int positionInSection, final ItemViewHolder itemViewHolder) {
        if (zcReport != null && !zcReport.isBulkActionScreen()) {
            if (zcRecord.getOnLongPressRecordAction() != null && zcRecord.getOnLongPressRecordAction().getRecordActionType() != ZCRecordActionType.DO_NOTHING
                    && zcRecord.getOnLongPressRecordAction().getActions().size() > 0) {
                if (zcRecord.getOnLongPressRecordAction().getRecordActionType() == ZCRecordActionType.SHOW_HEADER_OR_PERFORM_ACTION) {
                    ZCViewUtil.executeAction((Activity) context, zcFragment, zcRecord.getOnLongPressRecordAction().getActions().get(0), position, section, positionInSection, null, zcReport, false, zcViewInterface);
                } else {
                    ZCViewUtil.setMoreActionsDialog((Activity) context, zcFragment, zcRecord.getOnLongPressRecordAction(), 0, position, section, positionInSection, null, zcReport, false, zcViewInterface);
                }
            }
        }
    }

    /**
     * Clears the selection flag only on the records in the list that matches the current grouping
     * mode; the other list is not touched.
     */
    public void resetRecordSelectedState() {
        if (isGroupByFlow()) {
            for (int i = 0; i < zcGroups.size(); i++) {
                List<ZCRecord> recordList = zcGroups.get(i).getGroupRecords();
                for (int j = 0; j < recordList.size(); j++) {
                    ZCRecord zcRecord = recordList.get(j);
                    zcRecord.setSelected(false);
                }
            }
        } else {
            for (int i = 0; i < zcRecords.size(); i++) {
                ZCRecord zcRecord = zcRecords.get(i);
                zcRecord.setSelected(false);
            }
        }
    }

    /**
     * Rebinds the row of one record so a changed selection shows. In grouped mode the section and
     * position in section are first turned into an overall adapter position by the base class.
     */
    public void updateViewPositionToNotitySelection(boolean startAnimation, final int position, final int section, final int positionInSection) {
        int viewPosition = position;
        if (isGroupByFlow()) {
            viewPosition = getOverAllPositionForGroupByFlow(section, positionInSection);
        }

        final int viewHolderPosition = viewPosition;

        // The rebind is posted, so it runs later on the recycler view's message queue rather than
        // inside the caller.
        tableRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out;
                // those are skipped and show the record's state on their next normal bind.
                final RecyclerView.ViewHolder child = tableRecyclerView.findViewHolderForAdapterPosition(viewHolderPosition);
                if (viewHolderPosition != -1 && child != null && child instanceof ItemViewHolder) {
                    ItemViewHolder childHolder = (ItemViewHolder) child;
                    if (isGroupByFlow()) {
                        onBindItemViewHolder(childHolder, viewHolderPosition, section, positionInSection);
                    } else {
                        // In flat mode the original position is the same as viewHolderPosition.
                        onBindNonGroupByItemViewHolder(childHolder, position);
                    }
                }
            }
        });
    }

}
