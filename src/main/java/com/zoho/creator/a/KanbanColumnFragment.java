/*
 * Shows the records of one kanban column in a swipe-menu list, and supports paging and
 * drag-and-drop between columns. The host must call setZCKanbanColumn before the view is created;
 * onCreateView then inflates the layout once and reuses it, and buildListView chooses between the
 * no-records view, the progress view and the list, based on the fetched count and the column's
 * fetch state. When a scroll nears the end of the list, onScroll starts a background task in state
 * 8001 that loads more records. onPostExecute then refreshes the list or shows a retry footer. A
 * long press records the dragged record's position and hands the row to the listener.
 * updateRecordOnDrop and updateStateOnDropFailed edit the column's record list and then refresh.
 * For ungrouped reports the adapter holds its own copy of the records, so every change is followed
 * by clearing and refilling that copy.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's scroll listener for paging, as the task invoker for the background load, and
 * as the long-click listener that starts a drag.
 */
public class KanbanColumnFragment extends Fragment implements AbsListView.OnScrollListener, ZCTaskInvoker, AdapterView.OnItemLongClickListener {

    private View progressBarView;
    private FrameLayout fragmentView;
    private RelativeLayout footerErrMes;
    private View reloadView;
    private View footer;
    private View dragLayerChild;
    private View listContainer;
    private View noRecordsView;
    private View dragHereText;
    private SwipeMenuListView kanbanListview;
    private ZCKanbanColumn zcKanbanColumn;
    private AppCompatActivity mActivity;
    /**
     * Task state read by doInBackground and onPostExecute; only 8001 triggers any work there.
     */
    private int state=-1;
    /**
     * Set by setUpdatedZCKanbanColumn and consumed once in onViewStateRestored.
     */
    private boolean isNeedToUpdate;
    private KanbanColumnListener kanbanColumnListener;
    private int previousTotalItems=0;
    private ZCAsyncTask kanbanColumnTask;
    private ZCReport zcReport;
    private ZCComponent zcComponent;
    private BaseAdapter mAdapter;
    /**
     * Record index of the long-pressed row, with the header already subtracted; stays -1 until the
     * first drag.
     */
    private int dragRecordPostion = -1;
    private DisplayMetrics displayMetrics;
    /**
     * Index of the dragged row among the list's currently laid-out children, not its adapter
     * position; used to hide and show that row, and -1 when no row is pending.
     */
    private int dragChildPositionForRestoreState = -1;
    /**
     * Index where a dragged record was inserted into this column, kept so updateStateOnDropFailed
     * can remove it again.
     */
    private int droppedRecordPosition = -1;
    /**
     * Column index, also stored as the root view's tag.
     */
    private int columnPosition = -1;
    /**
     * System font scale at inflate time, compared in onConfigurationChanged to decide whether to
     * rescale text.
     */
    private float activityFontScale = 1;
    private boolean isOnCreateFinished = false;
    private int progressBarResId =-1;
    private int reloadResId =-1;

    /**
     * Returns the same inflated view each time it runs, so list state and drag state survive a
     * view recreation while the instance lives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        this.mActivity =(AppCompatActivity) getActivity();
        // Without a column, a listener and a report, or when the app is relaunched from splash, a
        // bare placeholder view is returned and none of the fields below are set.
        if (kanbanColumnListener == null || kanbanColumnListener.getZCView() == null || zcKanbanColumn == null || MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
            return new View(mActivity);
        }
        zcReport = kanbanColumnListener.getZCView();
        zcComponent = kanbanColumnListener.getZCComponent();
        displayMetrics = mActivity.getResources().getDisplayMetrics();
        // The layout is inflated only once; later calls skip straight to building the list.
        if (fragmentView == null) {
            activityFontScale = Settings.System.getFloat(mActivity.getContentResolver(), Settings.System.FONT_SCALE,1);
            fragmentView = (FrameLayout) inflater.inflate(R.layout.kanbanview_single_fragment, container, false);
            setProgressBarId(R.id.relativelayout_progressbar);
            setReloadPageId(R.id.networkerrorlayout);
            kanbanListview = (SwipeMenuListView) fragmentView.findViewById(R.id.kanban_listview);
            kanbanListview.setTouchEventIntercepter(kanbanColumnListener.getTouchEventIntercepter());
            footer = inflater.inflate(R.layout.footer, kanbanListview, false);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // DO nothing, Just to not to get cliked delegated
                }
            });
            noRecordsView = fragmentView.findViewById(R.id.no_records_view);
            // Looked up in the activity's hierarchy, not in this fragment's layout.
            reloadView = mActivity.findViewById(R.id.networkerrorlayout);
            progressBarView = fragmentView.findViewById(R.id.kanban_column_progressbar);
            dragLayerChild = fragmentView.findViewById(R.id.kanbanview_drag_layer);
            listContainer = fragmentView.findViewById(R.id.kanban_list_container);
            dragHereText = dragLayerChild.findViewById(R.id.drop_here_text);
            // Retry layout used as a list footer while offline; its background is made fully
            // transparent just below.
            footerErrMes = (RelativeLayout) inflater.inflate(R.layout.networkerror_retry_layout, kanbanListview, false);
            View holder = footerErrMes.findViewById(R.id.retryLayout);
            holder.setBackgroundColor(Color.parseColor("#00000000"));

            // The empty header shifts adapter positions by one, which is why onItemLongClick
            // subtracts getHeaderViewsCount.
            kanbanListview.addHeaderView(new View(mActivity));
            kanbanListview.setSwipeEnabled(false);
            kanbanListview.setZCKanbanColumn(zcKanbanColumn);
            kanbanListview.setZCViewInterface(kanbanColumnListener.getZCViewInterface());
            kanbanListview.setOnItemLongClickListener(this);
            kanbanListview.setOnScrollListener(this);
            kanbanListview.setNestedScrollingEnabled(true);
            // mutate() gives this view its own drawable state, so recolouring the layer does not
            // change other views loaded from the same resource.
            LayerDrawable backgroundDrawable = (LayerDrawable) dragLayerChild.getBackground();
            backgroundDrawable.mutate();
            // A column that refuses drops hides the spinner and the drop text and tints the drag
            // layer with a fixed colour; resetToOldState repeats this.
            if (!zcKanbanColumn.isDropAllowed()) {
                progressBarView.setVisibility(View.GONE);
                dragHereText.setVisibility(View.GONE);
                GradientDrawable dragLayer = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.kanbanview_drag_layer_bg);
                dragLayer.setColor(Color.parseColor("#80e6e6e6"));
            }else{
                dragHereText.setVisibility(View.VISIBLE);
            }
            fragmentView.setTag(columnPosition);
        }
        isOnCreateFinished = true;
        // Rebuild only when no dragged child is waiting to be restored.
        if(dragChildPositionForRestoreState < 0){
            buildListView();
        }
        return fragmentView;
    }

    /**
     * Returns true only when the fetch state is 7010, after showing the spinner and asking the
     * listener to load; otherwise it does nothing.
     */
    private boolean checkForLoadMoreKanbanColumns(){
        if(zcKanbanColumn.getColumnFetchState() == 7010){
            progressBarView.setVisibility(View.VISIBLE);
            kanbanColumnListener.loadMoreKanbanColumns(zcKanbanColumn);
            return true;
        }
        return false;
    }

    /**
     * Always returns true, so the long press is consumed even when the drag is refused for lack of
     * edit rights or because the listener blocks it.
     */
    public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
        if(!zcReport.isEditAllowed()){
            return true;
        }

        if(!kanbanColumnListener.canStartDrag() ){
            return true;

        }
        // Stored before the swipe-menu check, as the laid-out child index that buildListView and
        // updateRecordOnDrop use to hide or show the row.
        dragChildPositionForRestoreState = kanbanListview.indexOfChild(view);

        View swipeMenuParent = view.findViewById(R.id.swipemenu_parent);
        if(swipeMenuParent == null){
            return true;
        }
        // Converts a list position into a record index; for example, position 3 with one header
        // gives record 2.
        dragRecordPostion = position - ((ListView)parent).getHeaderViewsCount();
        zcKanbanColumn.setSelectedRecordForUpdate(dragRecordPostion);

        kanbanColumnListener.onStartDrag(swipeMenuParent,this);
        return true;
    }

    /*
        Called when a dragged item is dropped. Updates the records of this column: the dragged record is removed
        from its source column, or inserted at the dropped position, or the hidden dragged child is shown again
        if the drop was cancelled.
    */
    public void updateRecordOnDrop(boolean currentColumnDroped, boolean dropCanceled, ZCRecord selectedZCRecord, int zcRecordPositionInOther) {
        if (!dropCanceled) { // If the dragged view is not cancel
            if (currentColumnDroped) { // If the dragged view is move to another column
                // When currentColumnDroped is true, the record at the drag start position leaves
                // this column and no hidden row needs restoring.
                zcKanbanColumn.getRecords().remove(dragRecordPostion);
                dragChildPositionForRestoreState = -1;
            } else { // If the dragged item is dropped in this column
               // Remembered so a failed update can take the inserted record out again.
               droppedRecordPosition = zcRecordPositionInOther;
               zcKanbanColumn.getRecords().add(zcRecordPositionInOther,selectedZCRecord);
            }
        }else {
            // The row is shown again only if that child index is still laid out.
            if(dragChildPositionForRestoreState !=-1 && kanbanListview.getChildAt(dragChildPositionForRestoreState) != null){
                kanbanListview.getChildAt(dragChildPositionForRestoreState).setVisibility(View.VISIBLE);
                dragChildPositionForRestoreState = -1;
            }

        }

        // After every Drag operation reset the position of the dragged item to its actual position.
        resetTranslation();
        // Copies the edited record list into the adapter and toggles the empty view.
        refreshListview();
    }

    /**
     * Reverses updateRecordOnDrop for the same drag: removes the record inserted at
     * droppedRecordPosition, or puts the record back at dragRecordPostion. Both positions must
     * come from that drag.
     */
    public void updateStateOnDropFailed(boolean currentColumnDroped, ZCRecord selectedZCRecord) {
        if(currentColumnDroped){
            zcKanbanColumn.getRecords().remove(droppedRecordPosition);
        }
        else{
            zcKanbanColumn.getRecords().add(dragRecordPostion,selectedZCRecord);
        }
        resetTranslation();
        refreshListview();
    }

    public int getDroppedRecordPosition() {
        return droppedRecordPosition;
    }

    /**
     * Turns off instance retention, refills the adapter from the column, then rebuilds the
     * visibility state.
     */
    public void updateFragmentStateOnReload(){
        setRetainInstance(false);
        if (mAdapter instanceof MCRecordListAdapter) {
            ((MCRecordListAdapter) mAdapter).getRecords().clear();
            ((MCRecordListAdapter) mAdapter).getRecords().addAll(zcKanbanColumn.getRecords());
            ((MCRecordListAdapter) mAdapter).notifyDataSetChanged();
        }
        buildListView();
    }

    public Integer getDragFromRecordPositon(){
        return dragRecordPostion;
    }

    /**
     * Clears any vertical offset on every laid-out row, putting rows back where the list placed
     * them.
     */
    public void resetTranslation(){
        for (int i = 0; i < kanbanListview.getChildCount(); i++) {
            kanbanListview.getChildAt(i).setTranslationY(0);
        }
    }

    /**
     * Valid only after a long press has set dragRecordPostion; at -1 the list lookup fails.
     */
    public ZCRecord getSelectedRecordForDrag() {
        return (ZCRecord) zcKanbanColumn.getRecords().get(dragRecordPostion);
    }

    public ListView getListView(){
        return kanbanListview;
    }

    public ZCKanbanColumn getZCKanbanColumn(){
        return zcKanbanColumn;
    }
    /**
     * Picks one of three views: the no-records view when nothing is fetched and the fetch state is
     * neither 7011 nor 7010; the spinner, with a possible load request, when nothing is fetched
     * but the state is one of those two; otherwise the list.
     */
    private void buildListView() {
        if(zcReport.isPadding()) {
            fragmentView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        else {
            fragmentView.setBackgroundColor(Color.WHITE);
        }
        if (zcKanbanColumn.getFetchedColumnRecordsCount() < 1) {
            if(zcKanbanColumn.getColumnFetchState() != 7011 && zcKanbanColumn.getColumnFetchState() != 7010) {
                noRecordsView.setVisibility(View.VISIBLE);
                kanbanListview.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
            }else{
                // With this call back, if the column contain no records but all remaining columns loaded we may have to load records for this column
                checkForLoadMoreKanbanColumns();
                noRecordsView.setVisibility(View.GONE);
                kanbanListview.setVisibility(View.GONE);
                progressBarView.setVisibility(View.VISIBLE);
            }
        } else {
            kanbanListview.setVisibility(View.VISIBLE);
            noRecordsView.setVisibility(View.GONE);
            progressBarView.setVisibility(View.GONE);
            // The adapter is created once and reused afterwards; a grouped adapter is not refilled
            // here.
            if (mAdapter == null) {
                mAdapter = getViewAdapter();
                kanbanListview.setAdapter(mAdapter);
            } else {
                if (mAdapter instanceof MCRecordListAdapter) {
                    ((MCRecordListAdapter) mAdapter).getRecords().clear();
                    ((MCRecordListAdapter) mAdapter).getRecords().addAll(zcKanbanColumn.getRecords());
                    ((MCRecordListAdapter) mAdapter).notifyDataSetChanged();
                }
            }
        }
        // A rebuild can make the dragged row visible again, so it is hidden once more while a drag
        // is pending.
        if(dragChildPositionForRestoreState != -1 && kanbanListview.getChildAt(dragChildPositionForRestoreState) != null ){
            kanbanListview.getChildAt(dragChildPositionForRestoreState).setVisibility(View.INVISIBLE);
        }
    }

    /*
        Builds the ListView once the initial records have been fetched.
    */
    public void onInitialRecordsFetchFinished() {
        // Only acts when buildListView left the spinner showing, that is, when the column had no
        // records yet.
        if(progressBarView.getVisibility() ==View.VISIBLE) {
            buildListView();
            progressBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Grouped reports get a group adapter with no record list; others get a record-list adapter
     * over a copy of the column's records. When a layouts tag is present, both use the ZML page
     * builder and page layout; otherwise they use a row built from the report.
     */
    private BaseAdapter getViewAdapter() {
        ZMLPageComponentsBuilder zmlPageComponentsBuilder = kanbanColumnListener.getZMLPageComponentsBuilder();
        ZCPageLayout zcPageLayout = kanbanColumnListener.getZCPageLayout();
        BaseAdapter adapter;

        if (zcReport.isGrouped()) {
            if(zcReport.isLayoutsTagFound()){
                adapter = new MCGroupByArrayAdapter(mActivity, (ZCFragment) kanbanColumnListener.getZCViewInterface(), null, zcReport, zmlPageComponentsBuilder, zcPageLayout);
            }else{
                adapter = new MCGroupByArrayAdapter(mActivity, (ZCFragment) kanbanColumnListener.getZCViewInterface(), null, zcReport);
            }
        } else {
            // A separate list, so any change to the column's records reaches the screen only
            // through the clear-and-addAll refills elsewhere.
            List<ZCRecord> records = new ArrayList();
            records.addAll(zcKanbanColumn.getRecords());
            if (zcReport.isLayoutsTagFound()) {
                adapter = new MCRecordListAdapter(mActivity, records, zcReport, (ZCFragment) kanbanColumnListener.getZCViewInterface(), null, zmlPageComponentsBuilder, zcPageLayout);
            } else {
                adapter = new MCRecordListAdapter(mActivity, records, zcReport, (ZCFragment) kanbanColumnListener.getZCViewInterface(), null, ZCViewUtil.constructRow(zcReport, mActivity));    
            }
        }

        return adapter;
    }

    /**
     * Must run before onCreateView, or the fragment shows only a placeholder view.
     */
    public void setZCKanbanColumn(ZCKanbanColumn zcKanbanColumn, KanbanColumnListener kanbanColumnListener, int position) {
        this.zcKanbanColumn = zcKanbanColumn;
        this.kanbanColumnListener = kanbanColumnListener;
        columnPosition = position;
    }

    /**
     * Replaces the column. isNeedToUpdate asks the next onViewStateRestored to reload, and the
     * list is rebuilt at once only if the fragment is attached.
     */
    public void setUpdatedZCKanbanColumn(ZCKanbanColumn zcKanbanColumn, boolean isNeedToUpdate, int position) {
        this.zcKanbanColumn = zcKanbanColumn;
        this.isNeedToUpdate = isNeedToUpdate;
        columnPosition = position;
        if(fragmentView != null) {
            fragmentView.setTag(columnPosition);
        }
        if(mAdapter instanceof MCRecordListAdapter) {
            ((MCRecordListAdapter) mAdapter).getRecords().clear();
            ((MCRecordListAdapter) mAdapter).getRecords().addAll(zcKanbanColumn.getRecords());
            ((MCRecordListAdapter) mAdapter).notifyDataSetChanged();
        }
        if(isAdded()) {
            buildListView();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        System.currentTimeMillis();
        super.onViewStateRestored(savedInstanceState);
        // The flag is cleared after one reload so later restores do not rebuild again.
        if (isNeedToUpdate) {
            updateFragmentStateOnReload();
            isNeedToUpdate = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Any movement marks the list as scrolled; the flag is not cleared here.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            kanbanListview.setScrollDetected(true);
        }
    }

    /**
     * Paging: once the column's last record has been reached, the loading footer is removed and
     * nothing more happens. Otherwise, with no task running and fetch state 7012, a load starts
     * when the last visible item is within two of the total. For example, 12 first plus 6 visible
     * gives 18, which is at least 20 - 2, so a load starts. Online, the error footer is swapped
     * for the loading footer; offline, the retry footer is shown.
     */
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(zcKanbanColumn.isLastReached()){
            if (kanbanListview.getFooterViewsCount() > 0) {
                kanbanListview.removeFooterView(footer);
            }
            return ;
        }
        if ((!isAsynctaskRunnig())  && zcKanbanColumn.getColumnFetchState() == 7012) {
            if (previousTotalItems < totalItemCount) {
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 2) {
                    if (isNetworkAvailable()) {
                        kanbanListview.removeFooterView(footerErrMes);
                        footer.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.loadmore_footer_height);
                        // Adding only when no footer exists keeps repeated scroll callbacks from
                        // stacking footers.
                        if (kanbanListview.getFooterViewsCount()==0) {
                            kanbanListview.addFooterView(footer);
                        }
                        setStateAndStartAsyncTask(8001);
                    } else {
                        kanbanListview.removeFooterView(footer);
                        if (kanbanListview.getFooterViewsCount()==0) {
                            kanbanListview.addFooterView(footerErrMes);
                            setNetworkRetryListener();
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap on retry checks the network again. When online, it replaces the error footer with a
     * visible spinner footer and starts the load; when offline, it shows a no-network toast.
     */
    private void setNetworkRetryListener() {
        View holder = footerErrMes.findViewById(R.id.retryLayout);
        holder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    kanbanListview.removeFooterView(footerErrMes);
                    footer.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.loadmore_footer_height);
                    View dv = footer.findViewById(R.id.marker_progress);
                    dv.setVisibility(View.VISIBLE);
                    kanbanListview.addFooterView(footer);
                    footer.requestLayout();
                    setStateAndStartAsyncTask(8001);
                } else {
                    ZCToast.makeText(mActivity, mActivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
                }
            }
        });
    }

    /**
     * Blocks a second concurrent load; a finished or cancelled task allows a new one.
     */
    private boolean isAsynctaskRunnig() {
        return (kanbanColumnTask != null && kanbanColumnTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * State 8001 turns the global loading indicator off, and any other state turns it on. A new
     * task is created each time because an AsyncTask instance can run only once.
     */
    private void setStateAndStartAsyncTask(int state) {
        if (state == 8001) {
            MobileUtil.setShowLoading(false);
        }else {
            MobileUtil.setShowLoading(true);
        }
        this.state = state;
        kanbanColumnTask = new ZCAsyncTask(this);
        MobileUtil.executeTask(kanbanColumnTask);
    }

    /**
     * Called through ZCAsyncTask; only state 8001 loads the next records into the column, passing
     * the current network state and the cached flag.
     */
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        if(state == 8001) {
            zcReport.loadMoreKanbanColumnRecords(zcComponent,zcKanbanColumn,isNetworkAvailable(),kanbanColumnListener.isFromCached());
        }
    }

    private boolean isNetworkAvailable() {
        return MobileUtil.isNetworkAvailable(mActivity);
    }

    /**
     * Online, the list is refreshed and the footer dropped once the last record is reached.
     * Offline, the loading footer becomes a retry footer that is added as not selectable.
     */
    public void onPostExecute() {
        if(!isAdded()){//Fragment added may be delayed.
            return;
        }
        if(state == 8001) {
            if (isNetworkAvailable()) {
                refreshListview();
                if(zcKanbanColumn.isLastReached()){
                    kanbanListview.removeFooterView(footer);
                }
            } else {
                kanbanListview.removeFooterView(footer);
                if (kanbanListview.getFooterViewsCount()==0) {
                    kanbanListview.addFooterView(footerErrMes, null, false);
                    setNetworkRetryListener();
                }
            }
        }
    }

    /**
     * Unlike buildListView, zero fetched records always show the no-records view, whatever the
     * fetch state. Before an adapter exists, it falls back to buildListView.
     */
    public void refreshListview() {
        if(!isAdded()){//Fragment added may be delayed.
            return;
        }
        if((mAdapter != null) && (kanbanListview != null)) {
            if(zcKanbanColumn.getFetchedColumnRecordsCount() < 1) {
                noRecordsView.setVisibility(View.VISIBLE);
                kanbanListview.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
            }else {
                noRecordsView.setVisibility(View.GONE);
                kanbanListview.setVisibility(View.VISIBLE);
                progressBarView.setVisibility(View.GONE);
            }

            if(mAdapter instanceof MCRecordListAdapter) {
                ((MCRecordListAdapter) mAdapter).getRecords().clear();
                ((MCRecordListAdapter) mAdapter).getRecords().addAll(zcKanbanColumn.getRecords());
                ((MCRecordListAdapter) mAdapter).notifyDataSetChanged();
            }
            else{
                mAdapter.notifyDataSetChanged();
            }
        }
        else{
            buildListView();
        }
    }

    public void setProgressBarId(int progressBarResId) {
        this.progressBarResId = progressBarResId;
    }

    public int getProgressBarId() {
        return progressBarResId;
    }

    public void setReloadPageId(int reloadResId) {
        this.reloadResId = reloadResId;
    }

    public int getReloadPageId() {
        return this.reloadResId;
    }

    /**
     * Returns the activity cached in onCreateView, which is null before that runs.
     */
    public Context getContext() {
        return mActivity;
    }

    @Override
    public boolean getShowCrouton() {
        return false;
    }

    public View getProgressView() {
        return progressBarView;
    }

    public View getDragLayerChild() {
        return dragLayerChild;
    }

    public View getNoRecordsView() {
        return noRecordsView;
    }

    public View getListContainer() {
        return listContainer;
    }

    public View getDragHereTextView() {
        return dragHereText;
    }

    public int getColumnPosition() {
        return columnPosition;
    }

    /**
     * Restores the drag layer after a drag: fully transparent but still VISIBLE, with a fresh
     * background from the resource. That fresh background is mutated again before the no-drop tint
     * is applied.
     */
    public void resetToOldState() {
        if(dragLayerChild.getAlpha() != 0){
            dragLayerChild.setAlpha(0);
        }

        dragLayerChild.setVisibility(View.VISIBLE);
        dragHereText.setVisibility(View.VISIBLE);
        dragLayerChild.setBackgroundResource(R.drawable.kanban_view_drag_layer);
        if(!zcKanbanColumn.isDropAllowed()) {
            dragHereText.setVisibility(View.GONE);
            LayerDrawable backgroundDrawable = (LayerDrawable) dragLayerChild.getBackground();
            backgroundDrawable.mutate();
            GradientDrawable dragLayer = (GradientDrawable) backgroundDrawable.findDrawableByLayerId(R.id.kanbanview_drag_layer_bg);
            dragLayer.setColor(Color.parseColor("#80e6e6e6"));
        }
    }

    /**
     * When the app's configuration differs from the system's, the system configuration is applied
     * through onConfigurationChanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        // mActivity stays null when onCreateView never ran.
        if(mActivity == null) {
            return;
        }
        if(MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)){
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
    }

    /**
     * Updates display metrics, then rescales text only when the font scale changed, passing the
     * new and old scale (for example, 1.3 and 1.0) and storing the new one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mActivity == null) {
            return;
        }
        MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
        float currentUpdatedFontScale = Settings.System.getFloat(mActivity.getContentResolver(), Settings.System.FONT_SCALE,1);
        if(currentUpdatedFontScale != activityFontScale) {
            MobileUtil.updateFontSize(fragmentView,currentUpdatedFontScale,activityFontScale);
            activityFontScale = currentUpdatedFontScale;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any load task still pending when the fragment is destroyed.
        cancelAsyncTask();
    }

    public void cancelAsyncTask() {
        if(kanbanColumnTask != null) {
            kanbanColumnTask.cancelAsyncTask();
        }
    }

    /**
     * Implemented by the host that owns the columns; it supplies the report, its component and the
     * view helpers, and it receives drag and load requests.
     */
    public interface KanbanColumnListener {

        SwipeMenuListView.TouchEventIntercepter getTouchEventIntercepter();

        ZCReport getZCView();

        ZCComponent getZCComponent();

        ZCViewInterface getZCViewInterface();

        ZMLPageComponentsBuilder getZMLPageComponentsBuilder();

        ZCPageLayout getZCPageLayout();

        /**
         * Lets the host refuse a drag; a long press is then ignored.
         */
        boolean canStartDrag();

        boolean isFromCached();

        /**
         * Called when an empty column's fetch state is 7010.
         */
        void loadMoreKanbanColumns(ZCKanbanColumn zcKanbanColumn);

        /**
         * Receives the row's swipe-menu view and this fragment, which the host later calls back
         * through updateRecordOnDrop.
         */
        void onStartDrag(View dragView, KanbanColumnFragment fragment);
    }
}
