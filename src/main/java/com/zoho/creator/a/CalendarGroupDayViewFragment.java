/*
 * Shows a calendar report's events for the current span in a swipe-menu list, under a header with
 * previous and next arrows and a title. onCreateView resolves the component and report, wires the
 * arrows and starts the first load. Each load copies the report's calendar into cal and hands it,
 * the state and the report to ZCViewUtil in the background. onPostExecute then renders the records
 * and re-enables the controls. An arrow tap shifts cal by getDaysShown() days and either reloads
 * or re-renders from the records the report already holds. CalendarGroupWeekViewFragment overrides
 * only the span and the title.
 */
package com.zoho.creator.a;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Day view of a calendar report: the events of the report's current day, with the header
 * arrows moving a day back or on. The records of the day's month are loaded; moving into
 * another month loads that month.
 */
public class CalendarGroupDayViewFragment extends CalendarChildFragment implements ZCTaskInvoker {

	private ZCBaseActivity activity;
	private View calView;
	private LinearLayout headerLayout;
	private View previousView, nextView, titleView;
	private ProximaNovaTextView titleTextView;
	private SwipeMenuListView listView;
	private Menu menu;
	private PopupWindow popup;
	protected ZCReport zcReport;
	private ZCComponent zcComponent;
	protected GregorianCalendar cal;
	private ZCAsyncTask calTask;
	/**
	 * The state of the latest load; it starts at 1, and runAsyncTaskInState keeps the old value
	 * when it is passed -1.
	 */
	private int state = 1;
	private int progressBarId;
	private int reloadPageId;
	/**
	 * Read from the activity's intent and passed to the background loader unchanged.
	 */
	private boolean isAccessedComponent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (ZCBaseActivity) getActivity();
		calView = inflater.inflate(R.layout.calendar_fragment_group_month_layout, container, false);
		listView = (SwipeMenuListView) calView.findViewById(R.id.listview_layout_for_ungrouped_calendar);
		listView.setZCViewInterface(parentZCViewInterface);
		// The parent view interface is preferred; the global current component and view are used
		// only when there is no parent.
		zcComponent = parentZCViewInterface != null ? parentZCViewInterface.getZCComponent() : ZOHOCreator.getCurrentComponent();
		zcReport = parentZCViewInterface != null ? parentZCViewInterface.getZCView() : ZOHOCreator.getCurrentView();
		// With no component or report, the empty view is returned without header listeners and
		// without a load.
		if (zcComponent == null || zcReport == null) {
			return calView;
		}
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
		isAccessedComponent = activity.getIntent().getBooleanExtra("isAccessedComponent", false);

		// The inflated layout holds both a scroll view and the list; this view uses only the list.
		calView.findViewById(R.id.scroll_view).setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		headerLayout = (LinearLayout) calView.findViewById(R.id.headerMenuLayout_groupMonth);
		previousView = headerLayout.findViewById(R.id.previousMnth);
		nextView = headerLayout.findViewById(R.id.nextMnth);
		titleView = headerLayout.findViewById(R.id.titleCalDisp);
		titleTextView = (ProximaNovaTextView) headerLayout.findViewById(R.id.titleCal);
		if (isInlineView) {
			changeInlineCalendarHeaderLayout(headerLayout);
		} else {
			headerLayout.setBackgroundColor(MobileUtil.getThemeColor(activity));
		}
		previousView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveBy(-1);
			}
		});
		nextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveBy(1);
			}
		});
		// State 1 is also the state each arrow move asks for when it needs to load.
		runAsyncTaskInState(1);
		return calView;
	}

	/**
	 * How many days one view shows: the header arrows move by that many.
	 */
	protected int getDaysShown() {
		return 1;
	}

	protected String getTitle() {
		return (String) DateFormat.format("EEEE, d MMMM yyyy", cal);
	}

	/**
	 * Moves the shown days back or on by one view; the month is loaded when it is not the one
	 * held.
	 */
	private void moveBy(int views) {
		// For example, the week view on 29 January with views = 1 adds 7 days and lands on 5
		// February, so the month test below triggers a load; the day view on 30 January moves to
		// 31 January and re-renders without loading.
		cal.add(Calendar.DATE, views * getDaysShown());
		// A clone is stored, so later changes to cal do not change the report's calendar.
		zcReport.setCalendarInstance((Calendar) cal.clone());
		// The held pair's first value is compared with the month and its second with the year; a
		// null pair means nothing is held yet, so a load runs.
		if (zcReport.getRecordsMonthYear() == null
				|| cal.get(Calendar.MONTH) != ((Integer) zcReport.getRecordsMonthYear().getOne()).intValue()
				|| cal.get(Calendar.YEAR) != ((Integer) zcReport.getRecordsMonthYear().getTwo()).intValue()) {
			runAsyncTaskInState(1);
		} else {
			showRecords();
		}
	}

	@Override
	public void runAsyncTaskInState(int state) {
		if (zcReport == null) {
			return;
		}
		if (state != -1) {
			this.state = state;
		}
		// cal is reset from the report on each run, so a load always works on the date the report
		// holds and on a copy of it.
		cal = (GregorianCalendar) zcReport.getCalendarInstance().clone();
		calTask = new ZCAsyncTask(this);
		MobileUtil.setLoaderType(999);
		// The menu and arrows are disabled until onPostExecute, so no second move or load starts
		// while this one runs.
		ZCViewUtil.enableDisableActions(menu, nextView, titleView, previousView, false);
		MobileUtil.executeTask(calTask);
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		ZCViewUtil.doInBackgroundOfReports(activity, this, state, isAccessedComponent, zcReport, false, cal, zcComponent);
	}

	@Override
	public void onPostExecute() {
		// The fragment may already be detached when the task ends; its views and activity are then
		// not used.
		if (!isAdded()) {
			return;
		}
		ZCViewUtil.onPostExecuteOfReports(activity, getParentFragment(), this, state, zcReport, cal, previousView, nextView, zcComponent);
		// Records are rendered after every load except those in states 8 and 4003.
		if (state != 8 && state != 4003) {
			showRecords();
		}
		ZCViewUtil.enableDisableActions(menu, nextView, titleView, previousView, true);
	}

	private void showRecords() {
		titleTextView.setText(getTitle());
		// The events of the days shown, as a tap on a row looks them up.
		List<ZCRecord> records = new ArrayList<ZCRecord>(ZCViewUtil.getRecords(zcReport));
		// With no records, a single-row message adapter replaces the list; if the list has not
		// been laid out yet (height 0), 100 dp is used as the row height.
		if (records.isEmpty()) {
			List<String> rowValues = new ArrayList<String>();
			rowValues.add(getString(R.string.commonerror_norecordsfound));
			float height = listView.getHeight() > 0 ? listView.getHeight() : MobileUtil.dp2px(100, activity);
			listView.setSwipeMenuListViewWithoutZCView(true);
			listView.setAdapter(new NoRecordsAvailableAdapter(activity, rowValues, height));
			return;
		}
		MCRecordListAdapter adapter = new MCRecordListAdapter(activity, records, zcReport, (ZCFragment) parentZCViewInterface, null,
				ZCViewUtil.constructRow(zcReport, activity), true);
		adapter.setCalendarView(true);
		adapter.setListDrawableForC4(true);
		listView.setSwipeMenuListViewWithoutZCView(false);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		// The adapter read back may be a HeaderViewListAdapter wrapper; unwrapping it reaches the
		// adapter the list uses, which gets the record list when it is a SwipeMenuAdapter.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter instanceof HeaderViewListAdapter) {
			listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		if (listAdapter instanceof SwipeMenuAdapter) {
			((SwipeMenuAdapter) listAdapter).updateRecords(records);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// In inline mode the menu field stays null, so the enable and disable calls get a null
		// menu.
		if (isInlineView) {
			setInlineViewNavigationMenu(activity);
		} else {
			this.menu = menu;
			inflater.inflate(R.menu.navigation_menu, menu);
			popup = new PopupWindow(getActivity());
			// This expects the inflated navigation menu to have a second item that carries a
			// submenu.
			ZCViewUtil.addMenuOptions(menu, activity, (ZCFragment) getParentFragment(), -1, null, menu.getItem(1).getSubMenu(), popup, null, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This restores the global current component and view to this fragment's own when it
		// returns to the front.
		if (zcComponent != null) {
			ZOHOCreator.setCurrentComponent(zcComponent);
		}
		if (zcReport != null) {
			ZOHOCreator.setCurrentView(zcReport);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An open popup is dismissed when the configuration changes.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// Cancels a load still in progress before the fragment is destroyed.
		if (calTask != null) {
			calTask.cancelAsyncTask();
		}
		super.onDestroy();
	}

	public ZCAsyncTask getCurrentTask() {
		return calTask;
	}

	@Override
	View getFragmentView() {
		return calView;
	}

	/**
	 * onCreateView sets this and the reload id below to the layout's views; they are handed out
	 * through the ZCTaskInvoker getters.
	 */
	public void setProgressBarId(int progressBarId) {
		this.progressBarId = progressBarId;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	public void setReloadPageId(int reloadPageId) {
		this.reloadPageId = reloadPageId;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	@Override
	public boolean getShowCrouton() {
		return false;
	}
}
