/*
 * Lists a report's columns in a RecyclerView for one of four actions: showing/hiding columns,
 * searching, sorting or grouping. setZcColumns rebuilds the internal zcColumns list for the action
 * type, and sectionPosition marks the row where a "choose a field" header sits. Columns already in
 * use (conditioned or arranged) come before that header and the rest come after it. In sort and
 * group mode a null entry in zcColumns holds the header's slot. In search mode the header is an
 * extra row counted by getHeaderCount, so getColumn and getAdapterPositionForZCColumn convert
 * between row and list indices. Drag handles, clicks and delete taps are forwarded to an
 * OnItemTouchListener, and arrangedZCColumns keeps the user's sort or group order for comparison
 * with the report's own.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabletActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperCallback.ItemTouchHelperAdapter {

    /**
     * Backing list for the rows; in sort and group mode it may contain one null at
     * sectionPosition, standing in for the header row.
     */
    private List<ZCColumn> zcColumns = new ArrayList();
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Row index of the header; -1 in show/hide mode, so no row ever gets view type 0 there.
     */
    private int sectionPosition = -1;
    private TabletActionsAdapter.OnItemTouchListener itemClickListener;
    private ZCActionType actionType;
    private final ZCReport zcReport;
    private int themeColor = Color.GRAY;
    /**
     * Sort or group columns in their arranged order, filled from the report the first time
     * sections are built and kept across later rebuilds; it stays null in show/hide and search
     * mode.
     */
    private List<ZCColumn> arrangedZCColumns;
    /**
     * Per-index checked flags keyed by list position; entries never set read as false.
     */
    private SparseBooleanArray selectionMap = new SparseBooleanArray();
    private boolean isSubfieldSearch = false;
    private CustomTypefaceSpan subfieldSpan = null;

    /**
     * actionType and zcReport are assigned before setZcColumns, which switches on the action type
     * and, for sort and group, reads the report's column lists.
     */
    public TabletActionsAdapter(ZCReport zcReport, List<ZCColumn> zcColumns, ZCActionType actionType, boolean isSubfieldSearch, Context context,
                                TabletActionsAdapter.OnItemTouchListener itemClickListener, int themeColor) {
        layoutInflater = LayoutInflater.from(context);
        this.actionType = actionType;
        this.itemClickListener = itemClickListener;
        mContext = context;
        this.zcReport = zcReport;
        setZcColumns(zcColumns);
        this.themeColor = themeColor;
        this.isSubfieldSearch = isSubfieldSearch;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the header, built in code as a plain semi-bold text view; any other type
        // inflates the column row layout.
        if (viewType == 0) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ProximaNovaTextView textView = new ProximaNovaTextView(mContext, null);
            textView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            return new MultiSearchAdapter.MultiSearchHeaderViewHolder(textView);
        } else {
            TableActionsViewHolder viewHolder = new TableActionsViewHolder(layoutInflater.inflate(R.layout.tablet_actions_listing_layout, parent, false), actionType);
            viewHolder.setOnItemClickListner(itemClickListener);
            View itemView = viewHolder.itemView;
            if (itemView instanceof FrameLayout && MobileUtil.IS_ABOVE_LOLLIPOP) {
                ((FrameLayout) itemView).setForeground(MobileUtil.getSelectorDrawableForRecordListing(null));
            }
            // The icon glyph is fixed per holder at creation: a tick for show/hide, a delete glyph
            // for every other action.
            if (actionType == ZCActionType.SHOW_HIDE_COLUMN) {
                viewHolder.actionIcon.setText(mContext.getResources().getString(R.string.icon_checkbox_tick));
            } else {
                viewHolder.actionIcon.setText(mContext.getResources().getString(R.string.icon_delete));
            }
            viewHolder.actionIcon.setTextColor(themeColor);
            // Show/hide rows get no delete handler; for the other actions a tap on the icon passes
            // the column at the row position recorded at bind time, together with that position.
            if (actionType != ZCActionType.SHOW_HIDE_COLUMN) {
                viewHolder.actionIconContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onDeleteIconClick(zcColumns.get(viewHolder.getItemPosition()), viewHolder.getItemPosition());
                        }
                    }
                });
            }
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            if (ZCActionType.SEARCH.equals(actionType) && isSubfieldSearch) {
                ((TextView)holder.itemView).setText(mContext.getString(R.string.recordlisting_customsearch_compositefield_choosesubfield));
            } else {
                ((TextView)holder.itemView).setText(mContext.getString(R.string.multisearch_label_chooseafield));
            }
            // The header gets 4dp of top padding when it is the first row and 12dp otherwise,
            // separating it from the rows above.
            if (position == 0) {
                holder.itemView.setPadding(MobileUtil.dp2px(20, mContext), MobileUtil.dp2px(4, mContext), MobileUtil.dp2px(20, mContext), MobileUtil.dp2px(4, mContext));
            } else {
                holder.itemView.setPadding(MobileUtil.dp2px(20, mContext), MobileUtil.dp2px(12, mContext), MobileUtil.dp2px(20, mContext), MobileUtil.dp2px(4, mContext));
            }
        } else {
            TableActionsViewHolder actionsViewHolder = (TableActionsViewHolder) holder;
            // The holder records its row and the header row so canDropOver and the click handlers
            // can use them later.
            actionsViewHolder.setPositions(position, sectionPosition);
            // getColumn accounts for the search header row, so the row index is not used directly
            // as a list index here.
            ZCColumn column = getColumn(position);
            actionsViewHolder.primaryTextview.setText(column.getDisplayName());
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) actionsViewHolder.itemView.getLayoutParams();
            // Integer division halves the 9dp value in pixels; at density 2.0 that is 18 / 2 = 9
            // px above and below each row.
            params.topMargin = MobileUtil.dp2px(9, mContext) / 2;
            params.bottomMargin = params.topMargin;
            switch (actionType) {
                case SHOW_HIDE_COLUMN:
                    actionsViewHolder.secondaryTextView.setVisibility(View.GONE);
                    // The tick container is shown only for visible columns, so the tick marks
                    // which columns are currently displayed.
                    if (column.isHidden()) {
                        actionsViewHolder.actionIconContainer.setVisibility(View.GONE);
                    } else {
                        actionsViewHolder.actionIconContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                case SEARCH:
                    boolean isSubFieldHasCondition = ZCViewUtil.isSubFieldsHasCondition(column);
                    actionsViewHolder.dragIconContainer.setVisibility(View.GONE);
                    // A column counts as searched when it has its own condition or any of its
                    // subfields has one; only such rows show the delete icon.
                    if (column.getCondition() != null || isSubFieldHasCondition) {
                        actionsViewHolder.actionIconContainer.setVisibility(View.VISIBLE);
                        if (column.getCondition() != null) {
                            // A direct condition is shown as one line of text with the delete icon
                            // centred vertically.
                            actionsViewHolder.secondaryTextView.setText(ZCViewUtil.getSearchValueWithOperator(mContext, column, false));
                            setDeleteIconPosition(actionsViewHolder.actionIconContainer, false);
                            actionsViewHolder.secondaryTextView.setVisibility(View.VISIBLE);
                            actionsViewHolder.subfieldConditionlistContainer.setVisibility(View.GONE);
                        } else {
                            if (isSubFieldHasCondition) {
                                // Subfield conditions are written into the container and their
                                // count is returned; with more than one the delete icon moves to
                                // the top of the taller row.
                                int conditionsCount = ZCViewUtil.setSubfieldConditionsInLayout(mContext, actionsViewHolder.subfieldConditionlistContainer, column, subfieldSpan);
                                setDeleteIconPosition(actionsViewHolder.actionIconContainer, conditionsCount > 1);
                                actionsViewHolder.secondaryTextView.setVisibility(View.GONE);
                                actionsViewHolder.subfieldConditionlistContainer.setVisibility(View.VISIBLE);
                            } else{
                                actionsViewHolder.secondaryTextView.setVisibility(View.GONE);
                                actionsViewHolder.actionIconContainer.setVisibility(View.GONE);
                                actionsViewHolder.subfieldConditionlistContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        actionsViewHolder.secondaryTextView.setVisibility(View.GONE);
                        actionsViewHolder.actionIconContainer.setVisibility(View.GONE);
                        actionsViewHolder.subfieldConditionlistContainer.setVisibility(View.GONE);
                    }
                    break;
                case SORT:
                case GROUP_BY:
                    // Only rows above the header belong to the arranged list; with a single
                    // arranged column there is nothing to reorder, so the drag handle is hidden
                    // and the text gets left padding in its place.
                    if (position < sectionPosition) {
                        if (sectionPosition == 1) {
                            actionsViewHolder.dragIconContainer.setVisibility(View.GONE);
                            setPaddingForTextContainer(actionsViewHolder.textContainer, true);
                        } else {
                            actionsViewHolder.dragIconContainer.setVisibility(View.VISIBLE);
                            setPaddingForTextContainer(actionsViewHolder.textContainer, false);
                        }
                        actionsViewHolder.actionIconContainer.setVisibility(View.VISIBLE);
                    }
                    // Sort value 1 means ascending and 2 descending; any other value, such as the
                    // 0 given to unarranged columns, hides the secondary text, drag handle and
                    // delete icon.
                    if (column.getSortValue() == 1) {
                        actionsViewHolder.secondaryTextView.setText(mContext.getResources().getString(R.string.recordlisting_label_ascending));
                        actionsViewHolder.secondaryTextView.setVisibility(View.VISIBLE);
                    } else if (column.getSortValue()== 2) {
                        actionsViewHolder.secondaryTextView.setText(mContext.getResources().getString(R.string.recordlisting_label_descending));
                        actionsViewHolder.secondaryTextView.setVisibility(View.VISIBLE);
                    } else {
                        actionsViewHolder.secondaryTextView.setVisibility(View.GONE);
                        actionsViewHolder.dragIconContainer.setVisibility(View.GONE);
                        setPaddingForTextContainer(actionsViewHolder.textContainer, true);
                        actionsViewHolder.actionIconContainer.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header row is the one at sectionPosition; every other row is a column row.
        if (sectionPosition == position) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // In sort and group mode the null placeholder is already part of the list size, so
        // getHeaderCount adds nothing there; in search mode the header is an extra row.
        return (zcColumns == null ? 0 : zcColumns.size()) + getHeaderCount();
    }

    /**
     * Flips the hidden flag of the column at that list index and redraws all rows; indices outside
     * the list are ignored.
     */
    public void toggleShowHideColumn(int positon) {
        if (positon >= 0 && positon < zcColumns.size()) {
            ZCColumn column = zcColumns.get(positon);
            column.setHidden(!column.isHidden());
            notifyDataSetChanged();
        }
    }

    /**
     * Flips the checked flag for the index and redraws all rows.
     */
    public void toggleChecked(int position){
        if(selectionMap.get(position)){
            selectionMap.put(position,false);
        }else{
            selectionMap.put(position,true);
        }
        notifyDataSetChanged();
    }
    /**
     * Counts checked flags only for indices 0 to size - 1, so flags set beyond the current list
     * length are not counted.
     */
    public int getSelectedColumnsCount(){
        int count = 0;
        for(int i=0;i<zcColumns.size();i++){
             if(selectionMap.get(i)){
                count++;
             }
        }
        return count;
    }

    /**
     * In search mode rows after the header are shifted down by one; for example with the header at
     * row 2, row 3 maps to list index 2. Sort and group rows map one to one because the null
     * occupies the header's slot.
     */
    public ZCColumn getColumn(int position) {
        if (ZCActionType.SEARCH.equals(actionType) && position > sectionPosition) {
            position = position - getHeaderCount();
        }
        return zcColumns.get(position);
    }

    /**
     * Show/hide keeps the given order with no header; search and sort/group reorder the columns
     * into a section above the header and a section below it.
     */
    public void setZcColumns(List<ZCColumn> zcColumns) {
        switch (actionType) {
            case SHOW_HIDE_COLUMN:
                sectionPosition = -1;
                this.zcColumns.clear();
                this.zcColumns.addAll(zcColumns);

                break;

            case SEARCH:
                makeSectionsInSearch(zcColumns);
                break;
            case SORT:
            case GROUP_BY:
                makeSectionsInSortAndGroup(zcColumns);
                break;
        }
    }

    /**
     * A null input leaves the current list and sectionPosition unchanged.
     */
    private void makeSectionsInSortAndGroup(List<ZCColumn> zcColumns) {
        if (zcColumns == null) {
            return;
        }
        this.zcColumns.clear();
        // The report's arranged columns are read only on the first build; their sort values are
        // set to 1 or 2 from the ascending flag for the current action, and all other input
        // columns are reset to 0.
        if (arrangedZCColumns == null) {
            arrangedZCColumns = new ArrayList<>();
            if (actionType == ZCActionType.SORT) {
                arrangedZCColumns.addAll(zcReport.getSortByColumns());
            } else {
                arrangedZCColumns.addAll(zcReport.getGroupByColumns());
            }
            for(int i=0;i<arrangedZCColumns.size();i++){
                ZCColumn column = arrangedZCColumns.get(i);
                if (actionType == ZCActionType.GROUP_BY) {
                    if (column.isSortOrderForGroupByAscending()) {
                        column.setSortValue(1);
                    } else {
                        column.setSortValue(2);
                    }
                } else {
                    if (column.isSortOrderForSortByAscending()) {
                        column.setSortValue(1);
                    } else {
                        column.setSortValue(2);
                    }
                }
            }
            for(int i=0;i<zcColumns.size();i++){
                ZCColumn column = zcColumns.get(i);
                if (!arrangedZCColumns.contains(column)) {
                    column.setSortValue(0);
                }
            }
        }
        // Example: arranged [X(1), Y(2)] with input [X, Y, Z(0), W(0)] gives [X, Y, null, Z, W]
        // with the header at row 2.
        this.zcColumns.addAll(arrangedZCColumns);
        sectionPosition = arrangedZCColumns.size();
        for (int i = 0; i < zcColumns.size(); i++) {
            ZCColumn zcColumn = zcColumns.get(i);
            if(zcColumn != null) {
                // Columns with sort value 1 or 2 are skipped here because they are expected to be
                // in the arranged section already.
                if (zcColumn.getSortValue() != 1 && zcColumn.getSortValue() != 2) {
                    this.zcColumns.add(zcColumn);
                }
            }
        }
        // The null header slot is added only when at least one unarranged column follows; with
        // none left there is no header row.
        if(sectionPosition!=this.zcColumns.size()){
            this.zcColumns.add(sectionPosition,null);
        }
    }

    /**
     * Duplicates are ignored; the caller must rebuild via setZcColumns for the rows to reflect the
     * change.
     */
    public void addToArrangedColumns(ZCColumn column){
        if(!arrangedZCColumns.contains(column)) {
            arrangedZCColumns.add(column);
        }
    }

    public void removeFromArrangedColumns(ZCColumn column){
        arrangedZCColumns.remove(column);
    }
    public List<ZCColumn> getArrangedZCColumns(){
        return arrangedZCColumns;
    }
    /**
     * Moves every column with a condition or subfield condition to the front, keeping relative
     * order, and sets sectionPosition to their count; the list passed in is itself reordered.
     */
    private void makeSectionsInSearch(List<ZCColumn> zcColumns) {
        if (zcColumns == null) {
            return;
        }
        this.zcColumns.clear();
        sectionPosition = 0;
        for (int i = 0; i < zcColumns.size(); i++) {
            ZCColumn zcColumn = zcColumns.get(i);
            if (zcColumn != null && (zcColumn.getCondition() != null || ZCViewUtil.isSubFieldsHasCondition(zcColumn))) {
                // Removing at i and inserting at the lower sectionPosition shifts the skipped
                // items right by one, so the next index still holds the next unchecked column.
                // Example: [A, B*, C, D*] becomes [B, D, A, C] with sectionPosition 2.
                if (sectionPosition != i) {
                    zcColumns.remove(i);
                    zcColumns.add(sectionPosition, zcColumn);
                }
                sectionPosition++;
            }
        }
        this.zcColumns.addAll(zcColumns);
    }


    public int getSectionCount() {
        return sectionPosition;
    }

    /**
     * The same two indices are swapped in both lists; this works because the arranged columns
     * occupy the first slots of zcColumns in sort and group mode, and canDropOver keeps drops
     * above the header.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(zcColumns, fromPosition, toPosition);
        Collections.swap(arrangedZCColumns, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * A full redraw after a drag lets every row rebind with its new position, refreshing the
     * stored positions and drag-handle states.
     */
    @Override
    public void onItemTouchFinished() {
        notifyDataSetChanged();
    }

    public int getPosition(ZCColumn zcColumn) {
        return zcColumns.indexOf(zcColumn);
    }

    /**
     * Reports a change when the arranged list differs from the report's list in length, in field
     * name at any index, or in sort direction at any index; a null report list also counts as
     * changed.
     */
    public boolean isSortOrGroupByCriteriaChanged() {
        List<ZCColumn> actualList;
        if (actionType == ZCActionType.GROUP_BY) {
            actualList = zcReport.getGroupByColumns();
        } else {
            actualList = zcReport.getSortByColumns();
        }
        if (actualList == null || actualList.size() != arrangedZCColumns.size()) {
            return true;
        }
        for (int i = 0; i < arrangedZCColumns.size(); i++) {
            ZCColumn currentZCColumn = arrangedZCColumns.get(i);
            ZCColumn actualZCColumn = actualList.get(i);
            if (!currentZCColumn.getFieldName().equals(actualZCColumn.getFieldName())) {
                return true;
            }
            if (currentZCColumn.getSortValue() != getSortValueFromColumn(actualZCColumn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the report column's ascending flag into the same 1/2 coding used for sort values;
     * other action types yield -1.
     */
    private int getSortValueFromColumn(ZCColumn column) {
        if (actionType == ZCActionType.GROUP_BY) {
            if (column.isSortOrderForGroupByAscending()) {
                return 1;
            } else {
                return  2;
            }
        } else if (actionType == ZCActionType.SORT) {
            if (column.isSortOrderForSortByAscending()) {
                return 1;
            } else {
                return  2;
            }
        }
        return -1;
    }

    /**
     * Returns the row index for a column, adding the search header row for columns at or after the
     * header; for example list index 2 becomes row 3 when the header is at 2. Returns -1 for null
     * or absent columns.
     */
    public int getAdapterPositionForZCColumn(ZCColumn zcColumn){
        if(zcColumn!=null) {
            int ipos = 0;
            for (ZCColumn column : zcColumns) {
                if (zcColumn.equals(column)) {
                    if(ipos>=sectionPosition) {
                        ipos = ipos + getHeaderCount();
                    }
                    return ipos;
                }
                ipos++;
            }
        }
        return -1;
    }

    /**
     * Holds the views of one column row and forwards row taps and drag-handle presses to the
     * adapter's listener.
     */
    public static class TableActionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperCallback.ItemTouchHelperViewHolder {
        private TabletActionsAdapter.OnItemTouchListener onItemTouchListener;
        private ProximaNovaTextView primaryTextview;
        private ProximaNovaTextView secondaryTextView;
        private ProximaNovaTextView actionIcon;
        private ProximaNovaTextView dragIcon;
        private LinearLayout textContainer;
        private FrameLayout actionIconContainer;
        private FrameLayout dragIconContainer;
        private LinearLayout subfieldConditionlistContainer;
        /**
         * Row index and header row from the last bind; both stay -1 until setPositions is called.
         */
        private int position = -1;
        private int sectionPosition = -1;

        public TableActionsViewHolder(View itemView, ZCActionType actionType) {
            super(itemView);
            primaryTextview = itemView.findViewById(R.id.primaryTextView);
            secondaryTextView = itemView.findViewById(R.id.secondayTextView);
            actionIcon = itemView.findViewById(R.id.action_icon);
            dragIcon = itemView.findViewById(R.id.action_drag_icon);
            textContainer = itemView.findViewById(R.id.text_container);
            actionIconContainer = itemView.findViewById(R.id.action_icon_container);
            subfieldConditionlistContainer = itemView.findViewById(R.id.subfields_condition_list_container);
            dragIconContainer = itemView.findViewById(R.id.drag_icon_container);
            itemView.setOnClickListener(this);
            // Dragging starts as soon as a finger goes down on the handle, and the touch is always
            // consumed so the row's own click does not fire from the handle.
            itemView.findViewById(R.id.drag_icon_container).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        onItemTouchListener.onStartDrag(TableActionsViewHolder.this);
                    }
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (onItemTouchListener != null) {
                // Passes the row index recorded at bind time, not a list index; in search mode the
                // listener must account for the header row.
                onItemTouchListener.onItemClick(position, v);
            }
        }

        @Override
        public void onItemSelected() {
        }

        public void setOnItemClickListner(TabletActionsAdapter.OnItemTouchListener onItemTouchListener) {
            this.onItemTouchListener = onItemTouchListener;
        }

        /**
         * Drops are allowed only onto rows above the header, keeping reordering within the
         * arranged section.
         */
        @Override
        public boolean canDropOver() {
            return position < sectionPosition;
        }

        public void setPositions(int position, int sectionPosition) {
            this.position = position;
            this.sectionPosition = sectionPosition;
        }

        public int getItemPosition() {
            return position;
        }

        public LinearLayout getSubfieldConditionlistContainer() {
            return this.subfieldConditionlistContainer;
        }
    }

    /**
     * Callbacks the hosting screen provides for row taps, delete taps and the start of a drag.
     */
    interface OnItemTouchListener {
        void onItemClick(int position, View view);

        void onDeleteIconClick(ZCColumn zcColumn, int position);

        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * With hasChild true the text gets 15dp of left padding to make up for the hidden drag handle;
     * otherwise the handle supplies the spacing and the left padding is 0.
     */
    private void setPaddingForTextContainer(ViewGroup container, boolean hasChild) {
        if (hasChild) {
            container.setPadding(MobileUtil.dp2px(15, mContext), MobileUtil.dp2px(12, mContext), 0, MobileUtil.dp2px(14, mContext));
        } else {
            container.setPadding(MobileUtil.dp2px(0, mContext), MobileUtil.dp2px(12, mContext), 0, MobileUtil.dp2px(14, mContext));
        }
    }

    /**
     * Clears any top or bottom alignment, then either centres the icon vertically or drops
     * centring so the icon sits at the top of the row; nothing happens unless the parent is a
     * RelativeLayout.
     */
    private void setDeleteIconPosition(View deleteIcon, boolean alignTop) {
        if (deleteIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteIcon.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_TOP, 0);
            if (alignTop) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {
                params.addRule(RelativeLayout.CENTER_VERTICAL , RelativeLayout.TRUE);
            }
        }
    }

    /**
     * Only search mode adds a header row, and only when some columns lack conditions; if all
     * columns are conditioned or the list is empty, sectionPosition equals the size and no header
     * is shown.
     */
    private int getHeaderCount() {
        if (ZCActionType.SEARCH.equals(actionType) && getSectionCount() != zcColumns.size()) {
            return 1;
        } else {
            return 0;
        }
    }
}
