/*
 * Feeds a sectioned list of a report's active criteria to PinnedHeaderRecyclerAdapter. The
 * constructor builds one ViewCriteria per non-empty criteria kind, in the order search, filters,
 * group by, sort by, and each section's header and item texts come from it. Search entries are the
 * columns carrying a condition. Filter entries are the copied filters, pruned in place to their
 * selected values, with filters left with none dropped. Group-by and sort-by entries are the
 * report's lists as given.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCondition;
import com.zoho.creator.framework.model.components.report.ZCFilter;
import com.zoho.creator.framework.model.components.report.ZCFilterValue;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.util.ArrayList;
import java.util.List;

public class ReportSaveRecyclerAdapter extends PinnedHeaderRecyclerAdapter {

    /**
     * One entry per section, in section order; empty kinds get no entry, so a section index is a
     * position in this list.
     */
    private List<ViewCriteria> selectedCriteriaList = new ArrayList<>();

    private LayoutInflater layoutInflater;
    private ZCReport zcReport;
    private Context mContext;

    public ReportSaveRecyclerAdapter (Context mContext, ZCReport zcReport) {
        this.mContext = mContext;
        this.zcReport = zcReport;
        // Uses mContext, which must already be assigned, as it is just above.
        constructMapForCriteria (zcReport);
        layoutInflater = LayoutInflater.from (mContext);
    }

    private void constructMapForCriteria (ZCReport zcReport) {

        // A null report leaves the list empty, giving zero sections.
        if (zcReport == null) {
            return;
        }
        List<ZCColumn> searchList = new ArrayList<>();
        // Every column with a non-null condition counts as a search criterion, kept in column
        // order.
        for (int i = 0; i < zcReport.getColumns().size(); i++) {
            ZCColumn column = zcReport.getColumns().get(i);
            if (column.getCondition() != null) {
                searchList.add(column);
            }
        }

        // Keep only the selected values of each filter, and drop filters with none selected
        List<ZCFilter> copiedFilterList = zcReport.getCopiedFiltersList();
        for (int i = 0; i < copiedFilterList.size(); i++) {
            List<ZCFilterValue> filterValueList = copiedFilterList.get(i).getValues();
            boolean isFilterAvailable = false;
            // After a removal, j is stepped back so the value that slid into index j is checked
            // next. Example: values [A selected, B not, C selected]; at j=1 B is removed, j
            // becomes 0, the loop moves on to 1 and finds C, leaving A and C.
            for (int j = 0; j < filterValueList.size(); j++) {
                ZCFilterValue filterValue = filterValueList.get(j);
                if (filterValue.isSelected()) {
                    isFilterAvailable = true;
                } else {
                    filterValueList.remove(j);
                    copiedFilterList.get(i).removeFilterValue(j);
                    j--;
                }
            }
            // A filter with no selected values, including one with an empty value list, is
            // removed, and i is stepped back the same way as j.
            if (! isFilterAvailable) {
                copiedFilterList.remove(i);
                i--;
            }
        }

        // Sections are added only for non-empty kinds, which fixes the order search, filters,
        // group by, sort by.
        if (searchList.size() > 0) {
            selectedCriteriaList.add(new ViewCriteria (ViewCriteria.CRITERIA_TYPE_SEARCH, searchList, mContext));
        }
        if (copiedFilterList.size() > 0) {
            selectedCriteriaList.add(new ViewCriteria (ViewCriteria.CRITERIA_TYPE_FILTERS, copiedFilterList, mContext));
        }
        // Group-by and sort-by lists may be null; the same list objects are handed to
        // ViewCriteria, which keeps the reference.
        if (zcReport.getGroupByColumns() != null && zcReport.getGroupByColumns().size() > 0) {
            selectedCriteriaList.add(new ViewCriteria (ViewCriteria.CRITERIA_TYPE_GROUPBY, zcReport.getGroupByColumns(), mContext));
        }
        if (zcReport.getSortByColumns() != null && zcReport.getSortByColumns().size() > 0) {
            selectedCriteriaList.add(new ViewCriteria (ViewCriteria.CRITERIA_TYPE_SORTBY, zcReport.getSortByColumns(), mContext));
        }

    }

    @Override
    public int getNumberOfSections() {
        return selectedCriteriaList.size();
    }

    /**
     * The group argument is a section index into selectedCriteriaList.
     */
    @Override
    public int getNumberOfItemsInSection (int group) {
        return selectedCriteriaList.get (group).getSize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder (ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate (R.layout.report_save_itemview, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder (view);
        return itemViewHolder;
    }

    /**
     * The header is a bare ProximaNovaTextView; HeaderItemViewHolder casts its item view to that
     * type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder (ViewGroup parent, int viewType) {
        TextView textView = new ProximaNovaTextView (mContext, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setPadding (MobileUtil.dp2px(15,mContext), MobileUtil.dp2px(5,mContext), MobileUtil.dp2px(15,mContext), MobileUtil.dp2px(7,mContext));
        textView.setLayoutParams (params);
        textView.setBackgroundColor (mContext.getResources ().getColor (R.color.multiseacrh_bg));

        return new HeaderItemViewHolder (textView);
    }

    @Override
    public void onBindHeaderViewHolder (RecyclerView.ViewHolder holder, int section) {
        HeaderItemViewHolder headerItemViewHolder = (HeaderItemViewHolder) holder;
        // Any type outside the four handled ones leaves the header's text unchanged.
        switch (selectedCriteriaList.get (section).getCriteriaType ()) {
            case ViewCriteria.CRITERIA_TYPE_SEARCH:
                headerItemViewHolder.headerTitleTextview.setText (mContext.getResources ().getString (R.string.ui_label_search));
                break;
            case ViewCriteria.CRITERIA_TYPE_SORTBY:
                headerItemViewHolder.headerTitleTextview.setText (mContext.getResources ().getString (R.string.recordlisting_label_sort));
                break;
            case ViewCriteria.CRITERIA_TYPE_GROUPBY:
                headerItemViewHolder.headerTitleTextview.setText (mContext.getResources ().getString (R.string.recordlisting_label_group));
                break;
            case ViewCriteria.CRITERIA_TYPE_FILTERS:
                headerItemViewHolder.headerTitleTextview.setText (mContext.getResources ().getString (R.string.recordlisting_label_filter));
                break;
        }
    }

    @Override
    public void onBindItemViewHolder (RecyclerView.ViewHolder holder, int flatPosition, int section, int relativePosition) {
        ViewCriteria viewCriteria = selectedCriteriaList.get (section);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.primaryTitleTextview.setText (viewCriteria.getPrimaryText (relativePosition));
        itemViewHolder.secondaryTitleTextview.setText (viewCriteria.getSecondaryText (relativePosition));
    }

    /**
     * The overrides below supply no non-group-by items, no load-more footer and a null footer
     * holder, so only sections and their items come from this adapter.
     */
    @Override
    public int getNonGroupByItemCount () {
        return 0;
    }

    @Override
    public void onBindNonGroupByItemViewHolder (RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean isLoadMoreFooterEnabled () {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder (ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterViewHolder (RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean isGroupByFlow () {
        return true;
    }

    /**
     * Holds the two text views of report_save_itemview; the casts require both to be
     * ProximaNovaTextView.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder{
        ProximaNovaTextView primaryTitleTextview;
        ProximaNovaTextView secondaryTitleTextview;

        public ItemViewHolder (View itemView) {
            super (itemView);
            primaryTitleTextview = (ProximaNovaTextView) itemView.findViewById (R.id.primaryTextView);
            secondaryTitleTextview = (ProximaNovaTextView) itemView.findViewById (R.id.secondaryTextView);
        }
    }

    private static class HeaderItemViewHolder extends RecyclerView.ViewHolder {
        ProximaNovaTextView headerTitleTextview;
        public HeaderItemViewHolder (View itemView) {
            super (itemView);
            headerTitleTextview = (ProximaNovaTextView) itemView;
        }
    }

    /**
     * Wraps one section's list with its type. T must be ZCFilter for the filters type and ZCColumn
     * for all others, as the casts in the text getters require.
     */
    private static class ViewCriteria <T> {
        private int type = CRITERIA_TYPE_UNKNOWN;
        private List<T> criteriaList;
        private Context mContext;
        private static final int CRITERIA_TYPE_SEARCH = 9000;
        private static final int CRITERIA_TYPE_FILTERS = 9001;
        private static final int CRITERIA_TYPE_GROUPBY = 9002;
        private static final int CRITERIA_TYPE_SORTBY = 9003;
        private static final int CRITERIA_TYPE_UNKNOWN = -1;
        /**
         * Created only for the filters type and reused across getSecondaryText calls, each of
         * which clears it first.
         */
        StringBuilder filterStringBuilder;

        public ViewCriteria (int criteriaType, List<T> criteriaList, Context mContext) {
            this.type = criteriaType;
            this.criteriaList = criteriaList;
            this.mContext = mContext;
            if (type == CRITERIA_TYPE_FILTERS) {
                filterStringBuilder = new StringBuilder ();
            }
        }

        public int getCriteriaType () {
            return type;
        }

        public int getSize () {
            return criteriaList.size ();
        }

        /**
         * Returns the filter name for filters and the column display name for every other type.
         */
        public String getPrimaryText (int position) {
            if (type == CRITERIA_TYPE_FILTERS) {
                ZCFilter filter = (ZCFilter) criteriaList.get (position);
                return filter.getFilterName ();
            } else {
                ZCColumn column = (ZCColumn) criteriaList.get (position);
                return column.getDisplayName ();
            }
        }

        public String getSecondaryText (int position) {
            // Search describes the column's condition, sort by and group by show ascending or
            // descending from their own flags, filters list their values, and an unknown type
            // gives an empty string.
            if (type == CRITERIA_TYPE_SEARCH) {
                ZCColumn column = (ZCColumn) criteriaList.get (position);
                String op = ZCViewUtil.getSearchOperatorString (mContext, column.getCondition().getOperator(), column.getType());

               // The multi-value check comes first, so an operator that is both multi-value and
               // value-based shows the joined values. Example: values [x, y] give the operator
               // text followed by " x, y"; an operator that is neither shows just its text.
               if (ZCCondition.isMultipleValueSupportedOperator(column.getCondition().getOperator())) {
                    String value = MobileUtil.getListAsString(column.getCondition().getValues(), ", ", false);
                    return op + " " + value;
                }
                if(ZCCondition.isSearchValueBasedCondition(column.getCondition().getOperator())) {
                    return op + " " + column.getCondition().getValue();
                }
                return op;

            } else if (type == CRITERIA_TYPE_SORTBY) {
                ZCColumn column = (ZCColumn) criteriaList.get (position);
                if (column.isSortOrderForSortByAscending ()) {
                    return mContext.getString (R.string.recordlisting_label_ascending);
                } else {
                    return mContext.getString (R.string.recordlisting_label_descending);
                }
            } else if (type == CRITERIA_TYPE_FILTERS) {
                ZCFilter filter = (ZCFilter) criteriaList.get (position);
                // Clears text from an earlier row. Example: temp values X and Y give the is label,
                // a space, then "X, Y".
                filterStringBuilder.delete (0, filterStringBuilder.length ());
                filterStringBuilder.append (mContext.getResources ().getString (R.string.recordlisting_customsearch_label_is)+" ");
                for (int i = 0; i < filter.getTempFilterValues ().size (); i++) {
                    if (i > 0) {
                        filterStringBuilder.append (", ");
                    }
                    filterStringBuilder.append (filter.getTempFilterValues ().get (i).getValue ());
                }

                return filterStringBuilder.toString ();
            } else if (type == CRITERIA_TYPE_GROUPBY) {
                ZCColumn column = (ZCColumn) criteriaList.get (position);
                // Group by uses its own ascending flag, separate from the sort-by one.
                if (column.isSortOrderForGroupByAscending ()) {
                    return mContext.getString (R.string.recordlisting_label_ascending);
                } else {
                    return mContext.getString (R.string.recordlisting_label_descending);
                }
            }



            return "";
        }
    }
}
