/*
 * Shows the records of one calendar group for a chosen date in a swipe-menu list. onCreate reads
 * the current component and report from ZOHOCreator and the intent, puts the parsed date in the
 * toolbar title, and may build a page layout from the report's single quick-view data block before
 * starting a ZCAsyncTask. The task calls back into doInBackground and onPostExecute, and the int
 * field state chooses what they do: 4003 loads sections for an open-URL target, and other values
 * go to the ZCViewUtil report helpers. Setters such as setCustomActionParams fill recordPosition
 * and related fields before runAsyncTaskInState, and the background work reads them back.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Node;

/**
 * Implements ZCTaskInvoker so that ZCAsyncTask can call back into this activity for its background
 * work, its result and its progress and reload views.
 */
@SuppressLint("NewApi")
public class CalendarGroupMonthListActivity extends ZCBaseActivity implements ZCTaskInvoker {

	private ZCBaseActivity mActivity;

	private ZCComponent zcComponent = null;

	private ZCReport zcReport;

	private BaseAdapter viewAdapter;

	/**
	 * Starts at 1 for the first load. In onPostExecute, 13 closes the swipe menu of recordPosition
	 * and 4003 finishes an open-URL request; other values are handled by ZCViewUtil.
	 */
	private int state = 1;

	private ZCActionResult response;

	private boolean isZCComponentObtained = false;

	private ZOHOUser zohoUser;

	private List<ZCSection> zcSections;

	private boolean isAccessedComponent = false;

	private boolean doSync = false;

	private Calendar calendar;

	private SwipeMenuListView listCalRec;
	
	private ProximaNovaTextView noRecordsAvailableTextView;

	private ZCAsyncTask calTask;

	/**
	 * Index of the list row that a swipe-menu action, delete or duplicate targets.
	 * getRecordIdsForAction turns it into record ids, and onResume and onPostExecute close the
	 * menu at this row.
	 */
	private int recordPosition = 0;

	/**
	 * Comes from the "Group_Position" extra and is -1 when that extra is missing.
	 */
	private int groupPosition = 0;

	private List<ZCRecord> resultRecords = new ArrayList<ZCRecord>();

	private long customActionId;

	private AlertDialog dialog;

	private boolean isFromCached;

	// PopupWindow instance is maintained so that it can be dismissed on
	// configuration change
	private PopupWindow popup = null;

	// Font scale last seen by this activity
	private float activityFontScale = 0.0f;

	private ZCPageLayout pageLayout;

	private ZMLPageComponentsBuilder builderObj;

	/**
	 * Empty header row added to the list. Because of it, list positions are shifted, so the click
	 * handler subtracts the header count.
	 */
	private View dummyHeaderView = null;
	
	private String customActionLinkName = "";

	private OpenUrlValueHolder openUrlValueHolder;

	private int progressBarId;
	private boolean isShowCrouton;
	private int reloadPageId;
	private boolean isRefreshGroupDayEventsRequired;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is introduced to start app, If the app has been killed. Call as
		// early as possible.
		if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
			// Returns before any field or view is set up, so mActivity, calTask and listCalRec
			// stay null on this path.
			return;
		}
		mActivity = this;
		
		// Uses 1 when the system has no font-scale value. onConfigurationChanged compares against
		// this value.
		activityFontScale = Settings.System.getFloat(
				getContentResolver(), Settings.System.FONT_SCALE, 1);

		isAccessedComponent = getIntent().getBooleanExtra("isAccessedComponent", false);
		
		popup = new PopupWindow(mActivity);

		zcComponent = ZOHOCreator.getCurrentComponent();
		zcReport = ZOHOCreator.getCurrentView();
		groupPosition = getIntent().getIntExtra("Group_Position",-1);
		dummyHeaderView = new View(getContext());
		zohoUser = getIntent().getParcelableExtra("ZOHOUSER");
		ZCApplication currentApplication = ZOHOCreator
				.getCurrentApplication();
		if (currentApplication != null) {
			MobileUtil.setTheme(currentApplication.getThemeColor(), mActivity);
		}
		// With no current component or report the screen closes, and no layout, list or task is
		// created.
		if (zcComponent == null || zcReport == null) {
			finish();
		} else {
			setContentView(R.layout.calendar_fragmetn_group_month_list_layout);
			setProgressBarId(R.id.relativelayout_progressbar);
			setReloadPageId(R.id.networkerrorlayout);
			Toolbar toolbar = ((Toolbar) findViewById(R.id.toolBarStartScreen));
			toolbar.setTitle("");
			setSupportActionBar(toolbar);

			MobileUtil.setTitleBarFromTheme(this, toolbar,
					1, "");
			setListenerForToolbarButtons(toolbar);
			
			
			// The "Selected_Date" extra is parsed as year-month-day joined by dashes. The title
			// then shows the day without a leading zero, the full month name and a four-digit
			// year.
			calendar = getCalendarFromDate(getIntent().getStringExtra("Selected_Date"));
			
			TextView actionBarTitle = ((TextView) findViewById(R.id.actionBarTitle));
			actionBarTitle.setOnClickListener(null);
			String dateStr = (String) DateFormat.format("d MMMM yyyy",
					calendar);
			actionBarTitle.setText(dateStr);
			actionBarTitle.setSelected(true);
			actionBarTitle.setMovementMethod(ScrollingMovementMethod
					.getInstance());

			Node layoutTagNode = null;
			// Assumes the intent carries an extras bundle, because getExtras() is dereferenced
			// here.
			if (getIntent().getExtras().getBoolean("ISFROMSECTION", false)) {
				doSync = true;
			}
			if ((zcReport != null) && zcReport.isLayoutsTagFound()) {
				// The builder and layout node are taken only when there is exactly one quick-view
				// data block. With any other count, layoutTagNode stays null and pageLayout is not
				// built.
				if (zcReport.getQuickViewDatablocksList().size() == 1) {
					layoutTagNode = zcReport.getQuickViewDatablocksList().get(0)
							.getCustomLayoutXmlNode();
					builderObj = new ZMLPageComponentsBuilder(this);
				}
				if (layoutTagNode != null) {
					// Build the page layout from the data block's panel
					Node datablockPanel = layoutTagNode.getFirstChild();
					// Only a first child named "panel" is turned into a page layout.
					if (datablockPanel.getNodeName().equals("panel")) {
						pageLayout = builderObj.getLayoutObject(datablockPanel);
					}
				}
			}
			calTask = new ZCAsyncTask(this);
			// Stays cancelled unless onActivityResult later passes on a child screen's result
			// code.
			setResult(RESULT_CANCELED);
			
			setShowCrouton(false);
			listCalRec = (SwipeMenuListView) findViewById(R.id.listRecCal);
			noRecordsAvailableTextView = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_records_available);
			
			// The first run uses state 1, so doInBackground goes to doInBackgroundOfReports.
			calTask.execute();
		}
	}
	
	/**
	 * Assigns the calendar field as well as returning it. If parsing fails, the stack trace is
	 * printed and date stays null.
	 */
	private Calendar getCalendarFromDate(String selectedDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Date date = null;
		try {
			date = formatter.parse(selectedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
	}
	
	/**
	 * This method is invoked by {@link ZCAsyncTask} after
	 * ZCAsyncTask.doInBackground() method had successfully completed
	 */
	@Override
	public void onPostExecute() {
		if ((zcReport != null) && zcReport.isPadding()) {
			RelativeLayout fragmentContainer = (RelativeLayout) mActivity.findViewById(R.id.fragment_container_callistRec);
			if (fragmentContainer != null) {
				fragmentContainer.setBackgroundColor(Color.parseColor("#EAEAEA"));
			}
		}
		
		// In state 13 the swipe menu of the acted-on row is removed. The custom action for that
		// state runs through getZCResponseForActionInDoInBackground with id 13.
		if ((listCalRec != null) && (state == 13)) {
			listCalRec.vanishMenu(recordPosition);
		} else if (state == 4003) {
			MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mActivity, openUrlValueHolder);
			// Cleared so that a later run does not reuse the same open-URL target.
			openUrlValueHolder = null;
		}
		
		// Runs for every state after the branches above, passing the report's calendar cast to
		// GregorianCalendar.
		ZCViewUtil.onPostExecuteOfReports(mActivity, null, null, state, zcReport, (GregorianCalendar) zcReport.getCalendarInstance(), null, null, zcComponent);
	}

	/**
	 * An AsyncTask instance can execute only once, so a new ZCAsyncTask is created for each
	 * open-URL request. The state is set to 4003 first so that both callbacks take the open-URL
	 * branch.
	 */
	public void setValuesForOpenUrl(OpenUrlValueHolder valueHolder, boolean showCrouton){
		openUrlValueHolder = valueHolder;
		state = 4003;
		MobileUtil.setLoaderType(999);
		setShowCrouton(showCrouton);
		calTask = new ZCAsyncTask(this);
		calTask.execute();
		
	}

	 /**
	  * Only the home item reaches the superclass. True is returned for every item, so no menu
	  * selection falls through.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem menuItem) {
	        
	        // Handle item selection
	        switch (menuItem.getItemId()) {
	           case android.R.id.home:
	        	   super.onOptionsItemSelected(menuItem);
	               break;
	     }
	        return true;
	    }

	@Override
	public Context getContext() {
		return mActivity;
	}

	/**
	 * This method is invoked by {@link ZCAsyncTask} to load/fetch the records
	 * by computing all the operations in background thread {@link AsyncTask},
	 * which shall help to create a smooth GUI
	 */
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		if (state == 4003) {
			// Sections are fetched only when both owner and link names are present and non-empty.
			// Otherwise zcSections keeps its earlier value, which onPostExecute then uses.
			if ((openUrlValueHolder != null) && (openUrlValueHolder.getAppLinkName() != null) && (openUrlValueHolder.getAppOwnerName() != null) && (openUrlValueHolder.getAppLinkName().length() > 0) && (openUrlValueHolder.getAppOwnerName().length() > 0)) {
				// The app link name is passed twice, in the second and third arguments.
				ZCApplication zcApplication = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null);
				zcSections = ZOHOCreator.getSectionList(zcApplication, MobileUtil.isNetworkAvailable(mActivity));
			}
		} else {
			ZCViewUtil.doInBackgroundOfReports(mActivity, null, state, isAccessedComponent, zcReport, isFromCached, zcReport.getCalendarInstance(), zcComponent);
		}
	}

	/**
	 * Builds the view adapter for the records of the selected group and
	 * attaches it to the list.
	 */
	public void buildAdapterForList() {
		ProximaNovaTextView titleList = (ProximaNovaTextView) findViewById(R.id.title_list);
		titleList.setTextColor(MobileUtil
				.getThemeColor(this));
		// The header title is set only when groupPosition is below the number of groups. Its
		// values are joined by getHeaderTitle and rendered as HTML.
		if (zcReport.getGroups().size() > groupPosition) {
			titleList.setText(Html
					.fromHtml(getHeaderTitle(zcReport.getGroups()
							.get(groupPosition).getGroupHeaderValues())));
		}
		zcReport.setCalendarReportGroupPosition(groupPosition);
		// Copies the records into a new list, which the adapter is given.
		resultRecords = new ArrayList<ZCRecord>(ZCViewUtil.getRecords(zcReport));
		if (resultRecords.isEmpty()) {
			listCalRec.setVisibility(View.GONE);
			noRecordsAvailableTextView.setVisibility(View.VISIBLE);
			listCalRec.setOnItemClickListener(null);
		} else{
			listCalRec.setVisibility(View.VISIBLE);

			// Removes the old header before adding it again, so repeated builds (on configuration
			// change or neutral work) leave a single header.
			if (listCalRec.getHeaderViewsCount() > 0){
				listCalRec.removeHeaderView(dummyHeaderView);
			}
			listCalRec.addHeaderView(dummyHeaderView);
			// When the report has a layouts tag, the adapter renders rows with the ZML builder and
			// page layout. Otherwise it uses the row that ZCViewUtil.constructRow builds.
			if((zcReport != null) && zcReport.isLayoutsTagFound()){
				viewAdapter = new MCRecordListAdapter(mActivity, resultRecords, zcReport, null, null, builderObj, pageLayout);
				((MCRecordListAdapter)viewAdapter).setListDrawableForC4(false);
			}
			else{
				viewAdapter = new MCRecordListAdapter(mActivity,resultRecords, zcReport, null, null, ZCViewUtil.constructRow(zcReport, getContext()), true);
				((MCRecordListAdapter)viewAdapter).setListDrawableForC4(false);
			}
			listCalRec.setAdapter(viewAdapter);
			noRecordsAvailableTextView.setVisibility(View.GONE);

			listCalRec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> adapterView, View view, int position, long _id) {
					// Removes the header offset. With one header, a tap on the first record gives
					// position 1 and then 0, while a tap on the header gives -1 and is ignored.
					position -= listCalRec.getHeaderViewsCount();
					if (position >= 0) {
						Intent intent = new Intent(mActivity, DetailViewListActivity.class);
						// POSITION is the record's index within the report, looked up by its id,
						// not its index in this list.
						intent.putExtra("POSITION", ZCViewUtil.getRecordPositionFromRecordId(((ZCRecord) viewAdapter.getItem(position)).getRecordId(),zcReport));
						intent.putExtra("RECID", ((ZCRecord) viewAdapter.getItem(position)).getRecordId());
						intent.putExtra("FROM","CAL");
						intent.putExtra("openAsPopup", getIntent().getBooleanExtra("openAsPopup", false));
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						// The result for request code 10 comes back through onActivityResult to
						// ZCViewUtil.onActivityResultOfReports.
						startActivityForResult(intent, 10);
					}
				}
			});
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

	public void setReloadPageId(int reloadPageId) {
		this.reloadPageId = reloadPageId;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	@Override
	public void setShowCrouton(boolean showCrouton) {
		this.isShowCrouton = showCrouton;
	}

	@Override
	public boolean getShowCrouton() {
		return isShowCrouton;
	}
	
	/**
	 * Does not call the superclass. When calTask is null, as after the early return in onCreate,
	 * the back press does nothing.
	 */
	@Override
	public void onBackPressed() {
		// Cancel the task and close the screen
		if (calTask != null) {
			calTask.cancel(true);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mActivity = this;
		
		// Reapplies the system configuration when the app's configuration has drifted from it.
		if ((MobileUtil.isAppConfigurationDifferentFromSystem(mActivity))) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
		LinearLayout printLinearLayout = (LinearLayout) findViewById(R.id.printLinearLayout);
		if (printLinearLayout != null && printLinearLayout.getVisibility() == View.VISIBLE) {
			printLinearLayout.setVisibility(View.GONE);
		}
		// doCloseMenu is a static flag on ZCViewUtil. It is reset after use so that the menu
		// closes only once.
		if (ZCViewUtil.doCloseMenu) {
			if ((listCalRec != null) && (recordPosition != -1)){
				listCalRec.smoothCloseMenu(recordPosition);
			}
			ZCViewUtil.doCloseMenu = false;
		}
		
		// Restores this screen's component and report as the global current ones, because other
		// screens may have replaced them. With no report the screen closes.
		if ((zcComponent != null))
			ZOHOCreator.setCurrentComponent(zcComponent);
		
		if (zcReport != null){
			ZOHOCreator.setCurrentView(zcReport);
		} else{
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the list for the new configuration and sets the adapter again so the rows are
		// redrawn.
		MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
		if (zcReport != null) {
			buildAdapterForList();
		}
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		float currentFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		if (currentFontScale != activityFontScale) {
			activityFontScale = currentFontScale;
		}
		if (listCalRec != null && viewAdapter != null) {
			listCalRec.setAdapter(viewAdapter);
		}
	}
	
	public void setListenerForToolbarButtons(Toolbar toolbar) {
		if (toolbar != null) {
			RelativeLayout backCancelActionLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
			backCancelActionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * Joins header values with " - " and turns empty values or the "$$zc$$empty$$" token into
	 * blanks. For ["A", "$$zc$$empty$$", "C"], the loop builds "A - ", then "A -  - C". A one-item
	 * list returns its value, and an empty list returns "".
	 */
	private String getHeaderTitle(List<String> stringList) {
		if (stringList.size() > 0) {
			String headerValue = stringList.get(0);
			if (headerValue.isEmpty() || headerValue.equals("$$zc$$empty$$")) {
				headerValue = "";
			}
			for (int i = 1; i < stringList.size(); i++) {
				headerValue = headerValue + " - "  ;
				String newValue = stringList.get(i);
				if (newValue.isEmpty() || newValue.equals("$$zc$$empty$$")) {
					newValue = "";
				}
				headerValue = headerValue + newValue;
				if (i == stringList.size() - 1) {
					return headerValue;
				}
			}
			return headerValue;
		} else {
			return "";
		}
	}

	/**
	 * we are finishing the current activity as soon as we open the open url action.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When an open-URL result was handled in a popup or the same window, this screen closes
		// without passing the result on.
		if (MobileUtil.isOpenUrlInPopupSameWindowHandled(mActivity, resultCode, data)) {
			mActivity.finish();
			return;
		} 
		setResult(resultCode);
		// When an open-URL request (code 21) was cancelled, this screen's component and report
		// become the current ones again.
		if ((requestCode == 21) && (data != null) && (data.getBooleanExtra("isCancelledOpenUrl", false))) {
			ZOHOCreator.setCurrentComponent(zcComponent);
			ZOHOCreator.setCurrentView(zcReport);
		} else {
			ZCViewUtil.onActivityResultOfReports(requestCode, resultCode, data, mActivity, null, null, false);
		}
	}

	/**
	 * Passing -1 keeps the current state. Each run creates a new task, uses loader type 999 and
	 * shows croutons.
	 */
	public void runAsyncTaskInState(int state) {
		if (state != -1) {
			this.state = state;
		}
		calTask = new ZCAsyncTask(this);
		MobileUtil.setLoaderType(999);
		setShowCrouton(true);
		MobileUtil.executeTask(calTask);
	}

	public void setCustomActionParams(long actionId, int position,
			String customActionLinkName) {
		customActionId = actionId;
		recordPosition = position;
		this.customActionLinkName = customActionLinkName;
	}

	/**
	 * Action id 13 runs the custom action stored by setCustomActionParams, 3 deletes and 4
	 * duplicates. Any other id leaves response null, and getZCResponse returns that stored value.
	 */
	public ZCActionResult getZCResponseForActionInDoInBackground(int actionId) throws ZCException, CloneNotSupportedException {
		response = null;
		List<Long> records = ZCViewUtil.getRecordIdsForAction(zcReport, recordPosition);
		if (actionId == 13) {
			response = zcReport.customAction(customActionId, records, customActionLinkName);
		} else if (actionId == 3) {
			response = zcReport.deleteRecords(records, MobileUtil.isNetworkAvailable(mActivity));
		} else if (actionId == 4) {
			response = zcReport.duplicateRecords(records);
		}
		return response;
	}
	
	public ZCActionResult getZCResponse() {
		return response;
	}

	public ZOHOUser getZohoUser() {
		return zohoUser;
	}

	/**
	 * Stores the row and confirmation dialog for a later delete or duplicate run, and getDialog
	 * returns the dialog.
	 */
	public void setDeleteDuplicateParams(int position, AlertDialog dialog) {
		recordPosition = position;
		this.dialog = dialog;
	}

	/**
	 * Refreshes the current adapter and then rebuilds the list from the report's records.
	 */
	public void startOnclickOfNeutralWork() {
		if (viewAdapter != null) {
			viewAdapter.notifyDataSetChanged();
		}
		buildAdapterForList();
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void setZCComponentObtained(boolean iszcComponentObtained) {
		this.isZCComponentObtained =  iszcComponentObtained;
	}

	public boolean isZCComponentObtained() {
		return isZCComponentObtained;
	}

	public void setRefreshGroupDayEventsRequired(boolean isrefreshgroupdayeventrequired) {
		this.isRefreshGroupDayEventsRequired = isrefreshgroupdayeventrequired;
	}
	
	public void reloadComponent(){
		// Asks ZCViewUtil to run state 1001 for this activity, with no fragment.
		ZCViewUtil.runSelectedStateInFragmentOrActivity(mActivity, null, false, 1001);
	}
	
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOffline,
			boolean isOnline) {
	}

	/**
	 * The record list is the view shown for printing.
	 */
	public View getViewToBeFrontForPrint() {
		return listCalRec;
	}
}
