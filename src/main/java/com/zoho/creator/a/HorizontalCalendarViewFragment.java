/*
 * Shows a calendar report as a horizontally scrolling strip of days, with the records of the
 * selected day listed below it. onCreateView sets the shared calendar to the component's default
 * date at midnight. It then either starts a background task, when no report is loaded yet, or
 * builds the strip and the list through buildEventsList. Tapping a day moves that same calendar in
 * place; a day outside the month the report's records cover triggers a reload in state 52 or 51,
 * and any other day just rebuilds the list. doInBackground and onPostExecute branch on the state
 * field, whose value 4003 is the open-url path set by setValuesForOpenUrl.
 */
package com.zoho.creator.a;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Implements ZCTaskInvoker so that ZCAsyncTask calls back into doInBackground and onPostExecute.
 * It also implements the adapter callback so that taps on day cells reach OnItemClick.
 */
public class HorizontalCalendarViewFragment extends CalendarChildFragment implements ZCTaskInvoker, HorizontalCalendarRecyclerAdapter.HorizontalCalendarAdapterCallback {
    private View fragmentView;
    private ZCBaseActivity mActivity;

    /**
     * Neither format is given a Locale, so month names follow the device's default locale; this
     * one yields the full month name and a four-digit year.
     */
    private final SimpleDateFormat monthTitleFormat = new SimpleDateFormat("MMMM yyyy");
    private final SimpleDateFormat selectedDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * One instance is handed to the adapter, the report and the background helpers, and
     * OnItemClick changes it in place rather than replacing it.
     */
    private GregorianCalendar calendar;

    private RecyclerView mHCalenderRecyclerView;
    private HorizontalCalendarRecyclerAdapter mCalendarAdapter;

    private ProximaNovaTextView mMonthTextView;
    private ProximaNovaTextView mSelectedDateHeaderView;
    private SwipeMenuListView eventsListView;
    private MCRecordListAdapter mEventsAdapter;
    private ZCPageLayout pageLayout;
    private View noRecordsView;
    private ZCReport zcReport;
    private ZCActionResult response;
    private ZCComponent zcComponent;
    private ZCAsyncTask zcAsyncTask;
    private AlertDialog dialog;
    private int themeColor = 0;
    /**
     * state picks the background work. It starts at 1; OnItemClick sets 52 or 51 for a day before
     * or after the loaded month, setValuesForOpenUrl sets 4003, and every value is passed on to
     * ZCViewUtil.
     */
    private int state = 1, reloadPageId, progressBarId, recordPosition;
    private boolean isZCComponentObtained, isAccessedComponent;
    private long customActionId;
    private String customActionLinkName = "";
    private OpenUrlValueHolder openUrlValueHolder;
    private ZMLPageComponentsBuilder builderObj;
    private List<ZCSection> zcSections;

    /**
     * A single Date is reused for formatting by setMonthTitle and buildEventsList, and each call
     * overwrites its time before use.
     */
    private Date date = new Date();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ZCBaseActivity) getActivity();
        Intent intent = mActivity.getIntent();

        isAccessedComponent = intent.getBooleanExtra("isAccessedComponent", false);
        zcComponent = parentZCViewInterface.getZCComponent();
        zcReport = parentZCViewInterface.getZCView();
        // Resetting the group position to 0 makes buildEventsList and
        // updateEventsInCalendarAdapter read events from the first group.
        if (zcReport != null) {
            zcReport.setCalendarReportGroupPosition(0);
        }
        fragmentView = inflater.inflate(R.layout.horizontal_calendar_fragment_view, container, false);
        setProgressBarId(R.id.relativelayout_progressbar);
        setReloadPageId(R.id.networkerrorlayout);

        themeColor = MobileUtil.getThemeColor(mActivity);
        Toolbar mToolbar = ((Toolbar) mActivity.findViewById(R.id.toolBarStartScreen));
        MobileUtil.changeToolbarDrawable(mActivity, mToolbar, false, false);

        calendar = new GregorianCalendar();

        // zcComponent is dereferenced here without a check, so the parent view interface must
        // already hold a component when the view is created.
        if (zcComponent.getDefaultDate() != null) {
            calendar.setTime(zcComponent.getDefaultDate());
        }
        /* Set time to 0:0:0:00 */
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mMonthTextView = ((ProximaNovaTextView) fragmentView.findViewById(R.id.current_month_textview));
        mMonthTextView.setTextColor(themeColor);
        mHCalenderRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.horizontal_calendar_recyclerview);
        mHCalenderRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        new HorizontalCalendarSnapHelper(1).attachToRecyclerView(mHCalenderRecyclerView);
        mHCalenderRecyclerView.addOnScrollListener(mHCalendarScrollListener);
        // Keeps up to seven recycled day cells of view type 0, matching the seven-day week used
        // for scrolling and snapping below.
        mHCalenderRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 7);

        noRecordsView = fragmentView.findViewById(R.id.no_records_view);
        eventsListView = (SwipeMenuListView) fragmentView.findViewById(R.id.events_listview);

        // The header is added before any adapter is set, so the list wraps its adapter in a
        // HeaderViewListAdapter. buildEventsList depends on that wrapping when it unwraps the
        // adapter to refresh records.
        eventsListView.addHeaderView(getSelectedDateHeaderTextView());

        setMonthTitle(calendar.getTimeInMillis());

        // With no report yet, the report is loaded in the background in the current state;
        // otherwise the strip and list are built right away from the report already held.
        if (zcReport == null) {
            zcAsyncTask = new ZCAsyncTask(this);
            zcAsyncTask.execute();
        } else {
            buildEventsList();
        }

        return fragmentView;
    }

    /**
     * Builds the header that sits above the event rows; buildEventsList fills in its text with the
     * selected date.
     */
    private View getSelectedDateHeaderTextView() {
        mSelectedDateHeaderView = new ProximaNovaTextView(mActivity, null);
        mSelectedDateHeaderView.setPadding(MobileUtil.dp2px(12, mActivity), MobileUtil.dp2px(16, mActivity), MobileUtil.dp2px(6, mActivity), MobileUtil.dp2px(10, mActivity));
        mSelectedDateHeaderView.setTextColor(Color.parseColor("#565656"));
        mSelectedDateHeaderView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
        mSelectedDateHeaderView.setTextSize(14);
        return mSelectedDateHeaderView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inline views show the navigation menu instead and skip the menu built below.
        if (isInlineView) {
            setInlineViewNavigationMenu(mActivity);
            return;
        }

        menu.clear();

        if (zcReport == null) {
            return;
        }

        // i counts the items added. When more than two have been added, every item after the first
        // is moved into the overflow.
        int i = 0;

        if (ZCViewUtil.isActionAvailableInMenu(zcReport.getHeaderMenuAction(), ZCActionType.FILTER)) {
            // Item id 13 is what onOptionsItemSelected matches against the header FILTER action.
            MenuItem menuItem = menu.add(0, 13, 0, mActivity.getResources()
                    .getString(R.string.recordlisting_label_filter));
            menuItem.setIcon(new FontIconDrawable(mActivity, mActivity.getString(R.string.icon_filter), 17, Color.WHITE));
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            i++;
        }

        if (i > 2) {
            for (int count = 1; count < i; count++) {
                MenuItemCompat.setShowAsAction(menu.getItem(count), MenuItemCompat.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (zcReport == null) {
            return super.onOptionsItemSelected(item);
        }

        // Id 15 runs the first ADD action of the navigation menu. Ids 11 and 13 run the first
        // header SEARCH or FILTER action. A match returns true, and anything else falls through to
        // the superclass.
        if (item.getItemId() == 15) {
            if (zcReport.getNavigationMenuAction() != null && zcReport.getNavigationMenuAction().getActions() != null) {
                for (ZCAction zcAction : zcReport.getNavigationMenuAction().getActions()) {
                    if (ZCActionType.ADD.equals(zcAction.getType())) {
                        ZCViewUtil.executeAction(mActivity, (ZCFragment) getParentFragment(), zcAction,
                                -1, -1, -1, null, zcReport, true, getParentZCViewInterface());
                        return true;
                    }
                }
            }
        } else {
            if (zcReport.getHeaderMenuAction() != null && zcReport.getHeaderMenuAction().getActions() != null) {
                for (ZCAction zcAction : zcReport.getHeaderMenuAction().getActions()) {
                    if ((item.getItemId() == 11 &&
                            ZCActionType.SEARCH.equals(zcAction.getType())) || (item.getItemId() == 13 &&
                            ZCActionType.FILTER.equals(zcAction.getType()))) {
                        ZCViewUtil.executeAction(mActivity, (ZCFragment) getParentFragment(), zcAction,
                                -1, -1, -1, null, zcReport, true, getParentZCViewInterface());
                        return true;
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    View getFragmentView() {
        return fragmentView;
    }

    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        // For 4003, the target app's sections are loaded only when both its owner and link names
        // are non-empty; otherwise the report gets the current calendar first. In every state the
        // shared report helper runs afterwards.
        if (state == 4003) {
            if (openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null
                    && openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
                ZCApplication zcApplication = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(),
                        openUrlValueHolder.getAppLinkName(), true, null);
                zcSections = ZOHOCreator.getSectionList(zcApplication, MobileUtil.isNetworkAvailable(mActivity));
            }
        } else {
            if(zcReport != null){
                zcReport.setCalendarInstance(calendar);
            }
        }
        ZCViewUtil.doInBackgroundOfReports(mActivity, this, state, isAccessedComponent,
                zcReport, false, calendar, zcComponent);
    }

    @Override
    public void onPostExecute() {
        // The holder is cleared after use so that a later task in another state does not act on it
        // again.
        if (state == 4003) {
            MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mActivity, openUrlValueHolder);
            openUrlValueHolder = null;
        } else {
            updateEventsInCalendarAdapter(zcReport);
        }

        ZCViewUtil.onPostExecuteOfReports(mActivity, getParentFragment(), this, state, zcReport,
                calendar, null, null, zcComponent);
    }

    /**
     * Does nothing until buildEventsList has created the adapter; after that it reloads the day
     * markers from the report's current calendar group.
     */
    private void updateEventsInCalendarAdapter(ZCReport zcReport) {
        if(zcReport!=null && mCalendarAdapter!=null){
            mCalendarAdapter.setEvents(((ZCGroup) zcReport.getGroups().get(zcReport.getCalendarReportGroupPosition())).getEventRecordsMap());
            mCalendarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setProgressBarId(int progressBarId) {
        this.progressBarId = progressBarId;
    }

    @Override
    public int getProgressBarId() {
        return progressBarId;
    }

    @Override
    public boolean getShowCrouton() {
        // Croutons are never shown by this fragment, and the setter below ignores its argument.
        return false;
    }

    @Override
    public void setShowCrouton(boolean showCrouton) {

    }

    public void setReloadPageId(int reloadPageId) {
        this.reloadPageId = reloadPageId;
    }

    @Override
    public int getReloadPageId() {
        return reloadPageId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The task is cancelled both here and in onDestroyView, because the view can be torn down
        // while the fragment lives on.
        cancelAsyncTask();
    }

    private void cancelAsyncTask() {
        if (zcAsyncTask != null) {
            zcAsyncTask.cancelAsyncTask();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelAsyncTask();
    }

    /**
     * Rebuilds the day strip and the event list from zcReport. The strip adapter is created only
     * on the first call, and later calls only refresh the list. zcReport must be non-null past the
     * first check, because it is dereferenced without one.
     */
    public void buildEventsList() {
        if (zcReport != null) {
            zcReport.setCalendarInstance(calendar);
        }
        List<ZCRecord> eventsList = ZCViewUtil.getRecords(zcReport);

        if (mCalendarAdapter == null) {
            mCalendarAdapter = new HorizontalCalendarRecyclerAdapter(mActivity, calendar, this,
                    zcReport.getWeekStartsOnValue());
            mCalendarAdapter.setSelectedDateBgColor(themeColor);
            mCalendarAdapter.setEvents(((ZCGroup) zcReport.getGroups().get(zcReport.getCalendarReportGroupPosition())).getEventRecordsMap());
            // After the adapter is attached, the strip scrolls to the default position minus its
            // remainder modulo 7; for example, default position 17 gives 17 - 3 = 14.
            mHCalenderRecyclerView.setAdapter(mCalendarAdapter);
            // Scroll to the start of the week containing the default item
            mHCalenderRecyclerView.scrollToPosition(mCalendarAdapter.getDefaultItemPosition() - (mCalendarAdapter.getDefaultItemPosition() % 7));
        }

        if (eventsList == null || eventsList.size() <= 0) {
            noRecordsView.setVisibility(View.VISIBLE);
            eventsListView.setVisibility(View.GONE);
        } else {
            noRecordsView.setVisibility(View.GONE);
            eventsListView.setVisibility(View.VISIBLE);
        }

        // With no records, the header text and the list adapter are left as they were and only the
        // empty view is shown.
        if (eventsList == null || eventsList.size() <= 0) {
            return;
        }

        date.setTime(calendar.getTimeInMillis());

        mSelectedDateHeaderView.setText(selectedDateFormat.format(date));

        // Because of the header, the list's adapter is a HeaderViewListAdapter. When the adapter
        // it wraps is a SwipeMenuAdapter, that adapter is given the new records too, alongside
        // mEventsAdapter.
        if (mEventsAdapter != null) {
            if (eventsListView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) eventsListView.getAdapter())
                    .getWrappedAdapter() instanceof SwipeMenuAdapter) {
                SwipeMenuAdapter swipeMenuAdapter = (SwipeMenuAdapter)
                        ((HeaderViewListAdapter) eventsListView.getAdapter()).getWrappedAdapter();
                swipeMenuAdapter.updateRecords(eventsList);
            }

            mEventsAdapter.setRecords(eventsList);
            mEventsAdapter.notifyDataSetChanged();
        } else {
            // A custom row layout is used only when the report has exactly one quick-view
            // datablock. Its XML is parsed into pageLayout only when the first child node is a
            // panel.
            if (zcReport.isLayoutsTagFound()) {
                Node customLayoutNode = null;
                if (zcReport.getQuickViewDatablocksList().size() == 1) {
                    customLayoutNode = ((ZCDatablock) zcReport.getQuickViewDatablocksList().get(0)).getCustomLayoutXmlNode();

                    builderObj = new ZMLPageComponentsBuilder(mActivity);
                    builderObj.setLayoutOptimizeFlow(false);
                }

                if (customLayoutNode != null) {
                    Node node = customLayoutNode.getFirstChild();
                    String nodeLabel = node.getNodeName();
                    if (nodeLabel.equals("panel")) {
                        pageLayout = builderObj.getLayoutObject(node);
                    }
                }
                mEventsAdapter = new MCRecordListAdapter(mActivity, eventsList, zcReport,
                        (ZCFragment) parentZCViewInterface.getFragment(), null, builderObj, pageLayout);
            } else {
                mEventsAdapter = new MCRecordListAdapter(mActivity, eventsList, zcReport,
                        (ZCFragment) parentZCViewInterface.getFragment(), null, ZCViewUtil.constructRow(zcReport, mActivity), true);
            }
            mEventsAdapter.setRecordsFromBaseAdapter(true);
            mEventsAdapter.setListDrawableForC4(false);
            eventsListView.setAdapter(mEventsAdapter);
        }
    }

    /**
     * state is set before the task is created, so doInBackground and onPostExecute of this run see
     * the new value.
     */
    public void runAsyncTaskInState(int state) {
        this.state = state;
        zcAsyncTask = new ZCAsyncTask(this);
        MobileUtil.setLoaderType(999);
        MobileUtil.executeTask(zcAsyncTask);
    }

    @Override
    public void OnItemClick(HorizontalCalendarRecyclerAdapter.ViewHolder holder) {
        calendar.setTimeInMillis(holder.getTime());
        zcReport.setCalendarInstance(calendar);
        mCalendarAdapter.setSelectedDate(holder.getTime());
        mCalendarAdapter.notifyDataSetChanged();
        setMonthTitle(holder.getTime());

        if (zcReport.getRecordsMonthYear() != null && (calendar.get(Calendar.YEAR) < ((Integer) zcReport.getRecordsMonthYear().getTwo()).intValue()
                || (calendar.get(Calendar.YEAR) == ((Integer) zcReport.getRecordsMonthYear().getTwo()).intValue()
                && calendar.get(Calendar.MONTH) < ((Integer) zcReport.getRecordsMonthYear().getOne()).intValue()))) {
            runAsyncTaskInState(52);
        } else if (zcReport.getRecordsMonthYear() != null && (calendar.get(Calendar.YEAR) > ((Integer) zcReport.getRecordsMonthYear().getTwo()).intValue()
                || (calendar.get(Calendar.YEAR) == ((Integer) zcReport.getRecordsMonthYear().getTwo()).intValue()
                && calendar.get(Calendar.MONTH) > ((Integer) zcReport.getRecordsMonthYear().getOne()).intValue()))) {
            runAsyncTaskInState(51);
        } else {
            buildEventsList();
        }
    }

    /**
     * Formats the given time with the full month name and year for the title above the strip.
     */
    private void setMonthTitle(long timestamp) {
        date.setTime(timestamp);
        mMonthTextView.setText(monthTitleFormat.format(date));
    }

    // Updates the month title from a cell near the start of the visible week once scrolling stops
    private RecyclerView.OnScrollListener mHCalendarScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reads the cell three past the first fully visible one, which is the middle of a
            // seven-day week, capped at the last item. If the first fully visible cell is 14, cell
            // 17 is read; if the holder is not laid out, the title is left unchanged.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                int itemPosition = Math.min(firstCompletelyVisibleItem + 3, layoutManager.getItemCount() - 1);
                HorizontalCalendarRecyclerAdapter.ViewHolder holder = (HorizontalCalendarRecyclerAdapter.ViewHolder) mHCalenderRecyclerView.findViewHolderForAdapterPosition(itemPosition);

                if (holder != null) {
                    setMonthTitle(holder.getTime());
                }
            }
        }
    };

    /**
     * Stores the row and dialog for a later delete or duplicate, which
     * getZCResponseForActionInDoInBackground resolves through recordPosition.
     */
    public void setDeleteDuplicateParams(int position, AlertDialog alertDialog) {
        recordPosition = position;
        dialog = alertDialog;
    }

    public void setCustomActionParams(long customActionId, int recordPosition, String customActionLinkName) {
        this.customActionId = customActionId;
        this.recordPosition = recordPosition;
        this.customActionLinkName = customActionLinkName;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    /**
     * Action id 3 deletes, 4 duplicates and 13 runs the custom action set by
     * setCustomActionParams, all on the record ids found at recordPosition. Any other id leaves
     * response null, and the result is kept for getZCResponse.
     */
    public ZCActionResult getZCResponseForActionInDoInBackground(int actionId) throws ZCException {
        response = null;
        List<Long> recordIds = ZCViewUtil.getRecordIdsForAction(zcReport, recordPosition);
        if (actionId == 3) {
            response = zcReport.deleteRecords(recordIds, MobileUtil.isNetworkAvailable(mActivity));
        } else if (actionId == 4) {
            response = zcReport.duplicateRecords(recordIds);
        } else if (actionId == 13) {
            response = zcReport.customAction(customActionId, recordIds, customActionLinkName);
        }
        return response;
    }

    public void setZCComponentObtained(boolean componentObtained) {
        isZCComponentObtained = componentObtained;
    }

    public boolean isZCComponentObtained() {
        return isZCComponentObtained;
    }

    public ZCActionResult getZCResponse() {
        return response;
    }

    /**
     * Points the global current component and view back at this fragment's own objects.
     */
    public void restoreCurrentZCObjects() {
        ZOHOCreator.setCurrentComponent(zcComponent);
        ZOHOCreator.setCurrentView(zcReport);
    }

    /**
     * State 4003 is set before the task starts, so doInBackground loads the target app's sections
     * and onPostExecute opens the component.
     */
    public void setValuesForOpenUrl(OpenUrlValueHolder holder, boolean showCrouton) {
        openUrlValueHolder = holder;
        state = 4003;
        MobileUtil.setLoaderType(999);
        setShowCrouton(showCrouton);
        zcAsyncTask = new ZCAsyncTask(this);
        zcAsyncTask.execute();
    }

    /**
     * Returns the layout that is brought to the front for printing.
     */
    public View getViewToBeFrontForPrint() {
        return fragmentView.findViewById(R.id.printLinearLayout);
    }
}
