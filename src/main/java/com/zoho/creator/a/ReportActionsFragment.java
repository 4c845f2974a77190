/*
 * Lists a report's columns for one report action (search, sort, group by, bulk edit or show/hide
 * columns), lets the user set criteria on them, and writes the result back onto the report model.
 * onCreateView reads the report and action type from the helper, getZCColumns picks and filters
 * the columns, and buildListview attaches the adapter plus drag support when needed. Row taps go
 * through onItemClick to child screens started through the helper, including a nested instance of
 * this class for subfield search, and their answers come back through onFragmentResult.
 * onPositiveBtnPressed either commits the edited criteria or confirms clearing them. The helper
 * must be set before the view is created.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's row listener, as the result listener for the child screens it opens, and
 * as the title-bar listener that the helper calls back into.
 */
public class ReportActionsFragment extends Fragment implements TabletActionsAdapter.OnItemTouchListener, ReportActionsFragmentHelper.OnFragmentResultListener, ReportActionsFragmentHelper.TitleBarListener {

    private RecyclerView mRecyclerView;
    private ProximaNovaTextView noFieldsTextview;
    private View fragmentView;
    private TabletActionsAdapter mAdapter;
    private ZCReport zcReport;
    private ZCActionType actionType;
    private List<ZCColumn> zcColumns;
    private Context mContext;
    private ReportActionsFragmentHelper mReportActionsFragmentHelper;
    /**
     * Set once in buildListview when any search column already had a condition at open; it keeps
     * Apply enabled after conditions are deleted (see canEnablePositiveBtnForSearch).
     */
    private boolean isSearchConditionExists = false;
    /**
     * Computed when the view is created; true turns the positive button into a Clear button for
     * top-level screens.
     */
    private boolean isCriteriaExists = false;
    private int themeColor = Color.BLACK;
    /**
     * Held as a plain View; it is only restyled when the inflated view really is a
     * FloatingActionButton, but visibility and click handling work either way.
     */
    private View floatingActionButton;
    /**
     * Created only for SORT and GROUP_BY, so onStartDrag has to tolerate null for every other
     * action.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * isSubfieldSearch and compositeField are set together by setCompositeFieldForSubfieldSearch,
     * on the nested instance only, before it is started.
     */
    private boolean isSubfieldSearch = false;
    private ZCColumn compositeField = null;
    /**
     * On a nested subfield-search instance this is the parent instance, which gets code 200 once
     * the subfield conditions have been copied back.
     */
    private ReportActionsFragmentHelper.OnFragmentResultListener fragmentResultListener = null;
    /**
     * Last search column tapped; onFragmentResult uses it to scroll to the edited row and decide
     * on the walkthrough.
     */
    private ZCColumn selectedSearchColumn = null;
    /**
     * Enabled state that updateTitleBar restores when it rebuilds the title bar; doRegularSearch
     * captures it before leaving, and results that add criteria set it to true.
     */
    private boolean isApplyTitleEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a helper there is no report or action type to show, so no view is produced.
        if (mReportActionsFragmentHelper == null) {
            return null;
        }
        mContext = getContext();

        fragmentView = inflater.inflate(R.layout.fields_listing_layout, container, false);
        mRecyclerView = fragmentView.findViewById(R.id.report_actions_fieldlisting_recyclerview);
        noFieldsTextview = fragmentView.findViewById(R.id.report_actions_nofields_view);
        floatingActionButton = fragmentView.findViewById(R.id.floating_btn);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Turning clipping off with 14dp top and 16dp bottom padding lets rows scroll through the
        // padding while the first and last rows still rest inside it.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0, MobileUtil.dp2px(14,mContext), 0,MobileUtil.dp2px(16,mContext) );
        // handleCriteriaDeletion casts getItemAnimator back to this class, so swapping in a
        // different animator type would make that cast fail.
        CustomRecylerViewItemAnimator recyclerViewItemAnimator=new CustomRecylerViewItemAnimator();
        recyclerViewItemAnimator.setIsChangeAnimationShouldAffectForCurrentPosition(false);
        mRecyclerView.setItemAnimator(recyclerViewItemAnimator);

        // getZCColumns reads the action type from the helper again, so both must agree; they come
        // from the same helper here.
        zcReport = mReportActionsFragmentHelper.getZCView();
        actionType = mReportActionsFragmentHelper.getActionType();

        themeColor = MobileUtil.getThemeColor((getActivity()));

        if (floatingActionButton instanceof FloatingActionButton) {
            ((FloatingActionButton) floatingActionButton).setImageDrawable(new FontIconDrawable(mContext, getString(R.string.icon_recently_visited), 16, themeColor));
            ((FloatingActionButton) floatingActionButton).setRippleColor(Color.parseColor("#11000000"));
        }

        // Order matters: getZCColumns fills zcColumns for buildListview, and updateTitleBar runs
        // before setEnableStateForPositiveBtnOnCreate so the latter can override its Apply label
        // and enabled state with the values for the current criteria.
        getZCColumns();
         updateTitleBar();
        buildListview();
        setEnableStateForPositiveBtnOnCreate();


        if (actionType == ZCActionType.SEARCH) {
            // The search-history button is hidden inside a nested subfield search and when the
            // report has no history to show.
            if (isSubfieldSearch || !ZCViewUtil.isSearchHistoryAvailable(zcReport)) {
                floatingActionButton.setVisibility(View.GONE);
            } else {
                floatingActionButton.setVisibility(View.VISIBLE);
                floatingActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryFragment searchHistoryFragment = new SearchHistoryFragment();
                        // The history screen shares this helper, so it works on the same report
                        // and title bar.
                        searchHistoryFragment.setReportActionsFragmentHelper(mReportActionsFragmentHelper);
                        mReportActionsFragmentHelper.startFragment(searchHistoryFragment, "SEARCH_HISTORY_LISTING");
                    }
                });
            }
        } else {
            floatingActionButton.setVisibility(View.GONE);
        }


        return fragmentView;
    }


    private void buildListview() {
        // Null or empty columns, for example for FILTER or BULK_EDIT where getZCColumns assigns
        // nothing, show the "no fields" text and attach no adapter, leaving mAdapter unset.
        if (zcColumns == null || zcColumns.size() < 1) {
            mRecyclerView.setVisibility(View.GONE);
            noFieldsTextview.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noFieldsTextview.setVisibility(View.GONE);
            mAdapter = new TabletActionsAdapter(zcReport, zcColumns, actionType, isSubfieldSearch, mContext, this, themeColor);
            // Only sort and group-by order matters, so only they get drag-to-reorder through the
            // item touch helper.
            if (actionType == ZCActionType.SORT || actionType == ZCActionType.GROUP_BY) {
                ItemTouchHelperCallback itemTouchHelperCallback = new ItemTouchHelperCallback(mAdapter);
                itemTouchHelperCallback.setRestrictBounds(true, new ItemTouchHelperCallback.RestrictBoundsListener() {
                    @Override
                    public int getBottomOffsetToRestrict(RecyclerView.ViewHolder viewHolder) {
                        // Dragging stops above the first child whose view type is 0
                        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                            View child = mRecyclerView.getChildAt(i);
                            int childAdapterPosition = mRecyclerView.getChildAdapterPosition(child);
                            if (mAdapter.getItemViewType(childAdapterPosition) == 0) {
                                // Only the currently attached children are scanned; if none of
                                // them has view type 0 the limit falls back to the full height of
                                // the list.
                                return mRecyclerView.getChildAt(i).getTop() - 1;
                            }
                        }

                        return mRecyclerView.getHeight();
                    }

                    @Override
                    public int getFirstItemTopMargin() {
                        // Returns a 4dp margin for the top of the first row during a drag.
                        return MobileUtil.dp2px(4,mContext);
                    }
                });

                mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
                mItemTouchHelper.attachToRecyclerView(mRecyclerView);
            } else if (actionType == ZCActionType.SEARCH) {
                // Stops at the first column that has its own condition or a subfield with one;
                // only SEARCH records this flag.
                for (int i = 0; i < zcColumns.size(); i++) {
                    if (zcColumns.get(i).getCondition() != null || ZCViewUtil.isSubFieldsHasCondition(zcColumns.get(i))) {
                        isSearchConditionExists = true;
                        break;
                    }
                }
            }
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Decides whether criteria are already applied for this action. FILTER, BULK_EDIT and
     * SHOW_HIDE_COLUMN leave it false, so their button starts disabled. For example, a sort with
     * two sorted columns gives a count of 2, so the button reads Clear and is enabled.
     */
    private void setEnableStateForPositiveBtnOnCreate() {
        switch (actionType) {
            case FILTER:
                break;
            case SEARCH:
                // A nested search counts as having criteria only when the composite field's
                // subfields carry conditions; its label is never switched to Clear because of the
                // check below.
                if (isSubfieldSearch) {
                    isCriteriaExists = ZCViewUtil.isSubFieldsHasCondition(compositeField);
                } else {
                    if (ZCViewUtil.getSearchCount(zcReport) > 0) {
                        isCriteriaExists = true;
                    }
                }
                break;
            case SORT:
                if (ZCViewUtil.getSortedColumnsCount(zcReport) > 0) {
                    isCriteriaExists = true;
                }
                break;
            case GROUP_BY:
                if (ZCViewUtil.getGroupedColumnsCount(zcReport) > 0) {
                    isCriteriaExists = true;
                }
                break;
            case BULK_EDIT:
                break;
            case SHOW_HIDE_COLUMN:
                break;
        }
        if (isCriteriaExists && !isSubfieldSearch && mReportActionsFragmentHelper.getPositiveBtnTextview() != null) {
            setTextForActionButton("Clear");
        }

        // This overrides the enabled state that updateTitleBar set just before from
        // isApplyTitleEnabled.
        setEnableStateForPositiveBtn(isCriteriaExists);

    }


    /**
     * The tag, not the shown text, is what onPositiveBtnPressed tests, because the text is
     * localized and upper-cased. Inside a nested search the Apply tag is shown as the "done"
     * label. Arguments other than "Apply" and "Clear" change nothing.
     */
    private void setTextForActionButton(String button) {
        if (mReportActionsFragmentHelper.getPositiveBtnTextview() == null) {
            return;
        }
        TextView textView = mReportActionsFragmentHelper.getPositiveBtnTextview();
        if ("Apply".equals(button)) {
            String text = isSubfieldSearch ? getResources().getString(R.string.ui_label_done) : getResources().getString(R.string.searchfilterhistory_label_apply);
            MobileUtil.setTextAllCaps(textView, text, true);
            textView.setTag("Apply");
        } else if ("Clear".equals(button)) {
            String clear = getResources().getString(R.string.ui_label_clear);
            MobileUtil.setTextAllCaps(textView, clear, true);
            textView.setTag("Clear");
        }
    }




    /**
     * Requires the helper to supply a positive button view; a disabled button is dimmed to 40%
     * opacity.
     */
    private void setEnableStateForPositiveBtn(boolean flag) {
        mReportActionsFragmentHelper.getPositiveBtnTextview().setEnabled(flag);
        mReportActionsFragmentHelper.getPositiveBtnTextview().setAlpha(flag ? 1f : 0.4f);
    }

    private void getZCColumns() {

        // FILTER and BULK_EDIT leave zcColumns unassigned here.
        switch (mReportActionsFragmentHelper.getActionType()) {
            case FILTER:
                break;
            case SEARCH:
                if (isSubfieldSearch) {
                    if (compositeField != null) {
                        List<ZCColumn> columns = compositeField.getSubColumns();
                        // A nested search edits copies of the subcolumns; the conditions reach the
                        // composite field only through setSearchConditionFromColumns on Done or on
                        // a returned result.
                        zcColumns = zcReport.getCopiedColumns(columns);
                    }
                } else {
                    zcColumns = ZCViewUtil.getSearchColumns(zcReport);
                }
                break;
            case SORT:
                zcColumns = zcReport.getColumns();
                // Unsupported, encrypted, related and coordinate-format columns are removed in
                // place from the list that getColumns returns. The i-- keeps the index on the
                // element that shifted into slot i: with [A, B, C] and B rejected, i goes 1 to 0
                // and then back to 1, so C is checked next.
                for (int i = 0; i < zcColumns.size(); i++) {
                    if (!ZCFieldType.isSortBySupportedField(zcColumns.get(i).getType()) || zcColumns.get(i).isEncryptedField() || zcColumns.get(i).isRelatedField() || zcColumns.get(i).isCoordinateDisplayFormat())
                    {
                        zcColumns.remove(i);
                        i--;
                    }

                }
                break;
            case GROUP_BY:
                zcColumns = zcReport.getColumns();
                // Same in-place filtering as SORT, using the group-by support check.
                for (int i = 0; i < zcColumns.size(); i++) {
                    if (!ZCFieldType.isGroupBySupportedField(zcColumns.get(i).getType()) || zcColumns.get(i).isEncryptedField() || zcColumns.get(i).isRelatedField() || zcColumns.get(i).isCoordinateDisplayFormat())
                    {
                        zcColumns.remove(i);
                        i--;
                    }

                }

                break;
            case BULK_EDIT:
                break;
            case SHOW_HIDE_COLUMN:
                // Keeps, in getColumns order, each report column whose field name matches a
                // currently listed column, skipping null entries on both sides. storeHiddenState
                // takes the snapshot that updateStateOfApplyBtnForSort compares against.
                zcColumns = new ArrayList<>();
                List<ZCColumn> actualColumns = zcReport.getColumns();
                List<ZCColumn> showingColumns = zcReport.getRecordListingColumns();
                for (int i = 0; i < actualColumns.size(); i++) {
                    ZCColumn zcColumnInActualList = actualColumns.get(i);
                    if (zcColumnInActualList == null) {
                        continue;
                    }
                    for (int j = 0; j < showingColumns.size(); j++) {
                        ZCColumn zcColumnInShowingList = showingColumns.get(j);
                        if (zcColumnInShowingList == null) {
                            continue;
                        }
                        if (zcColumnInActualList.getFieldName().equals(zcColumnInShowingList.getFieldName())) {
                            zcColumnInActualList.storeHiddenState();
                            zcColumns.add(zcColumnInActualList);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must be called before the fragment's view is created; onCreateView produces nothing without
     * it.
     */
    public void setReportActionsFragmentHelper(ReportActionsFragmentHelper reportActionsFragmentHelper) {
        mReportActionsFragmentHelper = reportActionsFragmentHelper;
    }

    @Override
    public void onItemClick(int adapterPostion, View view) {
        // Routes a row tap by action; FILTER taps do nothing.
        switch (actionType) {
            case FILTER:
                break;
            case GROUP_BY:
            case SORT:
                // Sort and group-by share the options screen; its tag is what onFragmentResult
                // matches to read the chosen order back.
                OptionsListingFragment orderListingFragment = new OptionsListingFragment();
                orderListingFragment.setZcColumn(mAdapter.getColumn(adapterPostion));
                orderListingFragment.setReportActionsFragmentHelper(mReportActionsFragmentHelper);

                orderListingFragment.setFragmentResultListener(this);
                Bundle bundle = new Bundle();
                bundle.putInt("Options_state", 100);
                orderListingFragment.setArguments(bundle);
                mReportActionsFragmentHelper.startFragment(orderListingFragment, "SORT_OPTIONS_FRAGMENT");
                break;
            case SEARCH:
                selectedSearchColumn = mAdapter.getColumn(adapterPostion);
                // The condition screen opens at once when the column already has a condition, when
                // this is already a nested search, or when subfield search is off for the column.
                // Otherwise existing subfield conditions lead straight into the nested search, and
                // with none the user picks between the two.
                if (selectedSearchColumn.getCondition() != null || isSubfieldSearch || !ZCViewUtil.isSubfieldSearchEnabled(selectedSearchColumn)) {
                    doRegularSearch(selectedSearchColumn);
                } else {
                    if( ZCViewUtil.isSubFieldsHasCondition(selectedSearchColumn)){
                        doSubfieldsSearch(selectedSearchColumn);
                    }else {
                        ZCViewUtil.showCompositeFieldSearchOption(mContext, selectedSearchColumn, new ZCViewUtil.CompositeFieldSearchOptionSelectionHelper() {
                            @Override
                            public void onRegularSearchSelected(ZCColumn column) {
                                doRegularSearch(column);
                            }

                            @Override
                            public void onSubfieldSearchSelected(ZCColumn column) {
                                doSubfieldsSearch(column);
                            }
                        }, getTabletActionDialogFragment());
                    }
                }
                break;
            case BULK_EDIT:
                // Bulk edit toggles the row's check; the button is enabled while at least one
                // column is selected.
                mAdapter.toggleChecked(adapterPostion);
                setEnableStateForPositiveBtn(mAdapter.getSelectedColumnsCount() > 0);
                break;
            case SHOW_HIDE_COLUMN:
                // Show/hide toggles the row and enables the button only while some column differs
                // from its stored hidden state.
                mAdapter.toggleShowHideColumn(adapterPostion);
                updateStateOfApplyBtnForSort();
                break;
        }
    }

    /**
     * Returns the helper when it is itself a dialog fragment so child dialogs and the walkthrough
     * can attach to it; otherwise null.
     */
    private DialogFragment getTabletActionDialogFragment() {
        if (mReportActionsFragmentHelper instanceof DialogFragment)
            return (DialogFragment) mReportActionsFragmentHelper;
        return null;
    }

    private void doRegularSearch(ZCColumn adapter) {
        SearchConditionSelectFragment searchConditionSelectFragment = new SearchConditionSelectFragment();
        searchConditionSelectFragment.setZcColumn(adapter);
        searchConditionSelectFragment.setReportActionsFragmentHelper(mReportActionsFragmentHelper);
        searchConditionSelectFragment.setFragmentResultListener(this);
        // Saves the button's current enabled state before leaving so a later updateTitleBar
        // restores it rather than the stale value.
        isApplyTitleEnabled = mReportActionsFragmentHelper.getPositiveBtnTextview().isEnabled();
        mReportActionsFragmentHelper.startFragment(searchConditionSelectFragment, "SEARCH_CONDITION_SELECT_FRAGMENT");
    }

    private void doSubfieldsSearch(ZCColumn adapter) {
        // Opens a new instance of this class over the column's subfields, sharing the helper and
        // reporting back to this instance.
        ReportActionsFragment subSearchFragment = new ReportActionsFragment();
        subSearchFragment.setReportActionsFragmentHelper(mReportActionsFragmentHelper);
        subSearchFragment.setCompositeFieldForSubfieldSearch(adapter);
        subSearchFragment.setFragmentResultListener(this);
        mReportActionsFragmentHelper.startFragment(subSearchFragment, "SUBFIELD_SEARCH");

    }

    public void setFragmentResultListener(ReportActionsFragmentHelper.OnFragmentResultListener fragmentResultListener) {
        this.fragmentResultListener = fragmentResultListener;
    }

    /**
     * Private and called only on the instance built in doSubfieldsSearch, before it is started, so
     * both values are in place for onCreateView.
     */
    private void setCompositeFieldForSubfieldSearch(ZCColumn compositeField) {
        this.isSubfieldSearch = true;
        this.compositeField = compositeField;
    }

    /**
     * Enables the button when any column's hidden flag differs from the snapshot taken in
     * getZCColumns. Hiding column A and then showing it again makes them equal, so the button
     * turns disabled again.
     */
    private void updateStateOfApplyBtnForSort() {
        boolean isBtnVisible = false;
        for (int i = 0; i < zcColumns.size(); i++) {
            ZCColumn column = zcColumns.get(i);
            if (column.isHidden() != column.getOldHiddenState()) {
                isBtnVisible = true;
                break;
            }
        }
        setEnableStateForPositiveBtn(isBtnVisible);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Null for actions without drag support, where a drag request is ignored.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onDeleteIconClick(final ZCColumn zcColumn, final int fromPosition) {
        if (zcColumn == null) {
            return;
        }
        String positiveBtnText = mContext.getResources().getString(R.string.ui_label_remove);
        String alertMsg = "";
        // Only search, sort and group-by rows have a removal message; for other actions the
        // message stays empty and no dialog appears.
        if (ZCActionType.SEARCH.equals(actionType)) {
            alertMsg = mContext.getResources().getString(R.string.searchfilterhistory_alert_cancelsearchonlycriteria);
        } else if (ZCActionType.SORT.equals(actionType)) {
            alertMsg = mContext.getResources().getString(R.string.recordlisting_alert_sortdelete);
        } else if (ZCActionType.GROUP_BY.equals(actionType)) {
            alertMsg = mContext.getResources().getString(R.string.recordlisting_alert_groupdelete);
        }
        if (!alertMsg.isEmpty()) {
            final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mContext, "", alertMsg, positiveBtnText);
            setConfigsToChildDialog(dialog);
            // Setting the listener directly on the shown dialog's button replaces its automatic
            // dismissal, hence the explicit dismiss before the deletion runs.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            handleCriteriaDeletion(zcColumn, fromPosition);
                        }
                    });
        }

    }

    private void handleCriteriaDeletion(ZCColumn zcColumn, int fromPosition) {
        // Search clears the column's condition; sort and group-by reset the column to sort value
        // 0, the "none" value that onFragmentResult also uses, and drop it from the arranged
        // order.
        switch (actionType) {
            case SEARCH:
                ZCViewUtil.resetSearchCondition(zcColumn);
                setEnableStateForPositiveBtn(canEnablePositiveBtnForSearch());
                break;
            case SORT:
            case GROUP_BY:
                zcColumn.setSortValue(0);
                mAdapter.removeFromArrangedColumns(zcColumn);
                setEnableStateForPositiveBtn(mAdapter.isSortOrGroupByCriteriaChanged());

                break;
        }
        // After a deletion the button always goes back to Apply so the change can be committed.
        setTextForActionButton("Apply");
        mAdapter.setZcColumns(zcColumns);

        // Records the first fully visible row and its top offset minus its decoration so the list
        // can be put back where it was once the notifications below move rows. For example,
        // position 3 at 20px with no decoration is restored to position 3 at 20px.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int offset = 0;
        if (firstCompletelyVisibleItemPosition >= 0) {
            View firstCompletelyVisibleItem = layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);
            offset = layoutManager.getDecoratedTop(firstCompletelyVisibleItem) - layoutManager.getTopDecorationHeight(firstCompletelyVisibleItem);
        }
        CustomRecylerViewItemAnimator itemAnimator=(CustomRecylerViewItemAnimator)mRecyclerView.getItemAnimator();
        // Tells the animator which row the change animation starts from before the move is
        // announced.
        itemAnimator.setPositionOfChangeAnimation(fromPosition);
        // The move goes from the row's old position to wherever the adapter now places the column,
        // and the full range is then refreshed because headers and ordering around it can change.
        mAdapter.notifyItemMoved(fromPosition, mAdapter.getPosition(zcColumn));
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        if (firstCompletelyVisibleItemPosition >= 0) {
            layoutManager.scrollToPositionWithOffset(firstCompletelyVisibleItemPosition, offset);
        }
    }


    /**
     * True when there are no columns or a condition existed at open, so removing an already
     * applied condition can still be saved; otherwise true only while some column or subfield
     * still has a condition.
     */
    private boolean canEnablePositiveBtnForSearch() {
        if (zcColumns == null || isSearchConditionExists) {
            return true;
        }
        for (int i = 0; i < zcColumns.size(); i++) {
            if (zcColumns.get(i).getCondition() != null || ZCViewUtil.isSubFieldsHasCondition(zcColumns.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the positive button to a visible Apply in the last remembered enabled state, shows a
     * back arrow inside a nested search or a close icon otherwise, and sets the title.
     */
    @Override
    public void updateTitleBar() {
        if (mReportActionsFragmentHelper == null) {
            return;
        }
        if (mReportActionsFragmentHelper.getPositiveBtnTextview() != null) {
            setTextForActionButton("Apply");
            mReportActionsFragmentHelper.getPositiveBtnTextview().setVisibility(View.VISIBLE);
            setEnableStateForPositiveBtn(isApplyTitleEnabled);
        }
        if(mReportActionsFragmentHelper.getBackOrCancelTextview()!=null){
            String text=getResources().getString(R.string.icon_close);
            if (isSubfieldSearch){
                text=getResources().getString(R.string.icon_backarrow);
            }
            mReportActionsFragmentHelper.getBackOrCancelTextview().setText(text);
        }

        if (mReportActionsFragmentHelper.getTitleTextView() != null) {
            setTitle(mReportActionsFragmentHelper.getTitleTextView());
        }


    }

    @Override
    public int onPositiveBtnPressed() {
        if (isSubfieldSearch) {
            // A nested search copies its conditions onto the composite field's subcolumns, pops
            // back to the parent and tells it with code 200.
            ZCViewUtil.setSearchConditionFromColumns(zcColumns, compositeField.getSubColumns());
            mReportActionsFragmentHelper.navigateToBack();
            if (fragmentResultListener != null) {
                fragmentResultListener.onFragmentResult(getTag(), 200, null);
            }
        } else {

            if (mReportActionsFragmentHelper.getPositiveBtnTextview() != null && "Clear".equals(mReportActionsFragmentHelper.getPositiveBtnTextview().getTag())) {
                // Starts from the search wording and switches to the sort or group-by wording when
                // needed.
                String alertMessage = getResources().getString(R.string.searchfilterhistory_alert_cancelallsearchonlycriteria);
                if (actionType == ZCActionType.SORT) {
                    alertMessage = getResources().getString(R.string.recordlisting_alert_sortdeleteall);
                } else if (actionType == ZCActionType.GROUP_BY) {
                    alertMessage = getResources().getString(R.string.recordlisting_alert_groupdeleteall);
                }
                String positiveButtonText = getResources().getString(R.string.ui_label_clear);
                final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mContext, "", alertMessage, positiveButtonText);

                setConfigsToChildDialog(dialog);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // On confirmation all criteria for this action are cleared and the
                                // helper finishes with 200.
                                clearCriteriaFromZCColumns();
                                mReportActionsFragmentHelper.finishAction(200);
                            }
                        });
                return 201;
            } else {
                setCriteriaChangesToZCCoulmns();
                return 200;
            }
        }
        return 201;
    }

    @Override
    public void onNegativeBtnPressed() {

    }

    private void setConfigsToChildDialog(AlertDialog dialog){
        DialogFragment dialogFragment = getTabletActionDialogFragment();
        // Only the tablet dialog host can style child dialogs; any other host leaves them as they
        // are.
        if(dialogFragment instanceof TabletReportActionsDialogFragment){
            ((TabletReportActionsDialogFragment)dialogFragment).setChildDialogConfigs(dialog);
        }
    }

    private void setTitle(ProximaNovaTextView titleTextView) {
        switch (actionType) {
            case FILTER:
                titleTextView.setText(getString(R.string.recordlisting_label_filter));
                break;
            case SEARCH:
                // A nested search shows the composite field's display name as its title.
                if (isSubfieldSearch && compositeField != null) {
                    titleTextView.setText(compositeField.getDisplayName());
                } else {
                    titleTextView.setText(getString(R.string.ui_label_search));
                }

                break;
            case SORT:
                titleTextView.setText(getString(R.string.recordlisting_label_sort));
                break;
            case GROUP_BY:
                titleTextView.setText(getString(R.string.recordlisting_label_group));
                break;
            case SHOW_HIDE_COLUMN:
                titleTextView.setText("Show or hide columns");
                break;

            // Any action without a case here, such as BULK_EDIT, gets an empty title.
            default:
                titleTextView.setText("");
                break;
        }
    }

    private void setCriteriaChangesToZCCoulmns() {

        switch (actionType) {
            case FILTER:
                break;
            case SORT:
                // The adapter's arranged order becomes the report's sort columns; sort value 1
                // marks ascending and any other value descending. The list is read back from the
                // report for every step of the loop.
                zcReport.setSortByColumns(mAdapter.getArrangedZCColumns());
                for (int i = 0; i < zcReport.getSortByColumns().size(); i++) {
                    ZCColumn zcColumn = zcReport.getSortByColumns().get(i);
                    if (zcColumn.getSortValue() == 1) {
                        zcColumn.setSortOrderForSortByAscending(true);
                    } else {
                        zcColumn.setSortOrderForSortByAscending(false);
                    }
                }

                break;
            case GROUP_BY:
                // Same conversion as SORT, applied to the report's group-by columns.
                zcReport.setGroupByColumns(mAdapter.getArrangedZCColumns());
                for (int i = 0; i < zcReport.getGroupByColumns().size(); i++) {
                    ZCColumn zcColumn = zcReport.getGroupByColumns().get(i);
                    if (zcColumn.getSortValue() == 1) {
                        zcColumn.setSortOrderForGroupByAscending(true);
                    } else {
                        zcColumn.setSortOrderForGroupByAscending(false);
                    }
                }
                break;
            case BULK_EDIT:
                break;
            case SEARCH:
                // Writes the conditions, saves them to search history, then empties the report's
                // temporary column list.
                ZCViewUtil.setSearchConditionToZCColumnsAndSaveHistory(zcColumns, zcReport, mContext);
                zcReport.getZcColumnsTemp().clear();
                break;
        }

    }


    private void clearCriteriaFromZCColumns() {

        switch (actionType) {
            case FILTER:
                break;
            case SORT:
                // Resets each sorted column's sort value to 0 before dropping the report's sort
                // list.
                List<ZCColumn> sortColumns = zcReport.getSortByColumns();
                for (int i = 0; i < sortColumns.size(); i++) {
                    ZCColumn zcColumn = sortColumns.get(i);
                    zcColumn.setSortValue(0);
                }
                zcReport.setSortByColumns(null);
                break;
            case GROUP_BY:
                List<ZCColumn> groupColumns = zcReport.getGroupByColumns();
                for (int i = 0; i < groupColumns.size(); i++) {
                    ZCColumn zcColumn = groupColumns.get(i);
                    zcColumn.setSortValue(0);
                }
                zcReport.setGroupByColumns(null);
                break;
            case BULK_EDIT:
                break;
            case SEARCH:
                // Search clearing walks every report column, not only the listed ones.
                List<ZCColumn> columns = zcReport.getColumns();
                for (int i = 0; i < columns.size(); i++) {
                    ZCColumn zcColumn = columns.get(i);
                    ZCViewUtil.resetSearchCondition(zcColumn);
                }
                break;
        }

    }



    @Override
    public void onFragmentResult(String tag, int requestCode, SparseArray<Object> responseData) {
        // The options screen returns the chosen order under key 1100 and the column under key
        // 1101; a missing value of either kind ends handling. This local compositeField is that
        // column and shadows the field of the same name.
        if ("SORT_OPTIONS_FRAGMENT".equals(tag)) {
            if (responseData == null) {
                return;
            }
            String order = (String) responseData.get(1100);
            ZCColumn compositeField = (ZCColumn) responseData.get(1101);


            if (order == null || compositeField == null) {
                return;
            }
            switch (actionType) {
                case FILTER:
                    break;
                case SORT:
                case GROUP_BY:
                    // Matches against the localized ascending and descending labels; any other
                    // answer resets the column to 0 and removes it from the arrangement.
                    if (order.equalsIgnoreCase(getString(R.string.recordlisting_label_ascending))) {
                        compositeField.setSortValue(1);
                        mAdapter.addToArrangedColumns(compositeField);
                    } else if (order.equalsIgnoreCase(getString(R.string.recordlisting_label_descending))) {
                        compositeField.setSortValue(2);
                        mAdapter.addToArrangedColumns(compositeField);
                    } else {
                        compositeField.setSortValue(0);
                        mAdapter.removeFromArrangedColumns(compositeField);
                    }
                    isApplyTitleEnabled=true;
                    mAdapter.setZcColumns(zcColumns);
                    mAdapter.notifyDataSetChanged();
                    // The button follows whether the arrangement now differs from the applied one,
                    // and its label returns to Apply.
                    setEnableStateForPositiveBtn(mAdapter.isSortOrGroupByCriteriaChanged());
                    setTextForActionButton("Apply");

                    break;
                case SEARCH:
                    break;
                case BULK_EDIT:
                    break;
            }
        }else if ( "SEARCH_CONDITION_SELECT_FRAGMENT".equals(tag) ||  "SUBFIELD_SEARCH".equals(tag)) {
                // A nested instance getting a condition back immediately copies its conditions to
                // the composite field, pops back and notifies its parent, so one chosen subfield
                // condition ends the nested screen.
                if(isSubfieldSearch){
                    if (compositeField != null) {
                        ZCViewUtil.setSearchConditionFromColumns(zcColumns, compositeField.getSubColumns());
                    }
                    mReportActionsFragmentHelper.navigateToBack();
                    if (fragmentResultListener != null) {
                        fragmentResultListener.onFragmentResult(getTag(), 200, null);
                    }
                }else {
                    mAdapter.setZcColumns(zcColumns);
                    mAdapter.notifyDataSetChanged();
                    setTextForActionButton("Apply");
                    // When the tapped column now has a condition and lies outside the fully
                    // visible rows it is scrolled into view 2dp from the top. For example,
                    // position 12 with rows 3 to 9 fully visible scrolls to 12; a negative
                    // position gets no offset.
                    if(mAdapter!=null && selectedSearchColumn!=null && (selectedSearchColumn.getCondition()!=null || ZCViewUtil.isSubFieldsHasCondition(selectedSearchColumn))){
                        isApplyTitleEnabled=true;
                        int searchColumnPosition=mAdapter.getAdapterPositionForZCColumn(selectedSearchColumn);
                        LinearLayoutManager layoutManager=(LinearLayoutManager)mRecyclerView.getLayoutManager();
                        int firstCompletelyVisibleItemPostion=layoutManager.findFirstCompletelyVisibleItemPosition();
                        int lastCompletelyVisibleItemPostion=layoutManager.findLastCompletelyVisibleItemPosition();
                        if(searchColumnPosition<firstCompletelyVisibleItemPostion || searchColumnPosition>lastCompletelyVisibleItemPostion){
                            int scrollOffSet=searchColumnPosition>=0?MobileUtil.dp2px(2,mContext):0;
                            layoutManager.scrollToPositionWithOffset(searchColumnPosition,scrollOffSet);
                        }
                    }
                    // The subfield walkthrough is offered only while the activity is alive and the
                    // tapped column's subfields carry conditions.
                    if(getActivity()!=null && !getActivity().isFinishing()) {
                        if (ZCViewUtil.isSubFieldsHasCondition(selectedSearchColumn)) {
                            ZCViewUtil.showWalkThroughInfoForSubfieldSearchIfNeeded(mContext,
                                    mRecyclerView,
                                    selectedSearchColumn,
                                    mAdapter.getAdapterPositionForZCColumn(selectedSearchColumn),
                                    getTabletActionDialogFragment());
                        }
                    }
                }
        }
    }
}
