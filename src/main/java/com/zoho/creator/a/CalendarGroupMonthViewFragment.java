/*
 * Shows a calendar report as a month view in one of two layouts: one month grid per report group
 * stacked inside a scroll view, or, when the report is empty-grouped, a single grid placed as the
 * header of a swipe list that shows the records of the tapped day. onCreateView wires the header
 * controls and starts a ZCAsyncTask. That task calls back doInBackground and onPostExecute here,
 * and both hand most of the work to ZCViewUtil, keyed by the shared state field. Action methods
 * first store the target record position (and custom action id) and then rerun the task, whose
 * background step reads those fields through getZCResponseForActionInDoInBackground.
 * buildMonthScrollView rebuilds the grids from the report's groups, and a day tap either reloads
 * the record list in place or opens a separate day-list activity.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.examples.android.calendar.CalendarAdapter;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCGroup;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Node;

/**
 * Acts as its own ZCTaskInvoker, so every ZCAsyncTask created with this fragment reports back
 * through doInBackground and onPostExecute, which both read the state field.
 */
@SuppressLint("NewApi")
public class CalendarGroupMonthViewFragment extends CalendarChildFragment implements ZCTaskInvoker
{
    /**
     * Copy of the report's calendar instance, cloned in onCreateView and runAsyncTaskInState;
     * grids and the title are built from it, and a day tap in the empty-grouped layout moves it
     * and hands it back to the report.
     */
    private GregorianCalendar cal;
    private LinearLayout headerLayout;
    private NestedScrollView scrollView;
    private View calView;
    /**
     * Date of the last tapped day in the empty-grouped layout, rebuilt by getCalendarFromDate.
     */
    private Calendar calendar;
    /**
     * Report date used to mark the current cell; it is formatted as yyyy-MM-dd before it reaches
     * the adapter.
     */
    private Date dateRecDisp;
    /**
     * Used only when the action status is 13, together with customActionLinkName and
     * recordPosition.
     */
    private long customActionId;

    private LinearLayout footerActionAndTotalLayout;
    
    private RelativeLayout previousMnth = null, nextMnth = null;
    
    private ProximaNovaTextView textView;
    
    private int themeColor;

    private ProximaNovaTextView titleTxtView;
    
    private RelativeLayout titleRelativeLayout;
    
    /**
     * Selects what the task does: 13 clears the swipe menu of recordPosition after the run, and
     * 4003 loads another application's sections for an open-URL request; every value is also
     * passed on to ZCViewUtil.
     */
    private int state = 1; 
    
    private boolean isZCComponentObtained = false;
    
    private boolean isFromCached;

    private boolean isShowCrouton;

    private Menu menu;

    /**
     * Read once from the launching intent and handed to the background step on every run.
     */
    private boolean isAccessedComponent = false;
    
    /**
     * Result of the last record action, cleared at the start of each action request and read back
     * through getZCResponse.
     */
    private ZCActionResult response;

    /**
     * Replaced by a new task before every run instead of being reused.
     */
    private ZCAsyncTask calTask;
    
    private PopupWindow popup;
    
    private ZCBaseActivity activity;

    private ZOHOUser zohoUser = null;
    
    private int progressBarId;
    
    private int reloadPageId;

    /**
     * Font scale at creation, compared in onConfigurationChanged to decide whether the grids must
     * be rebuilt.
     */
    private float activityFontScale = 1;
    
    private ZCReport zcReport;

    private float scale;

    /**
     * Ten dp in pixels, used as the margin around each month block.
     */
    private int padding;

    /**
     * Null or a NoRecordsAvailableAdapter until records exist; either case makes
     * buildAdapterForList create a new MCRecordListAdapter.
     */
    private BaseAdapter viewAdapter = null;
    
    private List<ZCRecord> resultRecords = new ArrayList<ZCRecord>();
    
    /**
     * Index of the group whose grid was tapped, taken from the grid's tag and passed to the report
     * before records are fetched.
     */
    private int groupPosition = 0;
    
    /**
     * Grid currently attached as the list header, removed before a rebuild so headers do not pile
     * up.
     */
    private View currentHeaderView = null;

    private ZCComponent zcComponent = null;

    /**
     * Index of the record targeted by a delete, duplicate or custom action.
     */
    private int recordPosition = 0;

    private AlertDialog dialog = null;

    /**
     * Sections fetched for an open-URL request in state 4003, consumed in onPostExecute.
     */
    private List<ZCSection> zcSections;

    private OpenUrlValueHolder openUrlValueHolder;

    private ZMLPageComponentsBuilder builderObj;

    SwipeMenuListView monthListView;
    /**
     * Week rows of the most recently built grid; buildAdapterForList reuses it to estimate the
     * free screen height.
     */
    int rowCount = 0;
    private String titleString = "";
    private ZCPageLayout pageLayout;
    private String customActionLinkName = "";

    public CalendarGroupMonthViewFragment() {
    }

    /**
     * Leaves isShowCrouton untouched, so getShowCrouton keeps returning the field's default false.
     */
    @Override
    public void setShowCrouton(boolean isShowCrouton) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = (ZCBaseActivity) getActivity();
        // Stored so that a later configuration change can detect a new system font scale.
        activityFontScale = Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1);
        
        isAccessedComponent = activity.getIntent().getBooleanExtra("isAccessedComponent", false);
        zohoUser = activity.getIntent().getParcelableExtra("ZOHOUSER");
        calView = inflater.inflate(R.layout.calendar_fragment_group_month_layout, container, false);

        // Inline views take the component from the parent interface, others take it from the
        // global current component.
        zcComponent = isInlineView ? parentZCViewInterface.getZCComponent() : ZOHOCreator.getCurrentComponent();
        // Without a component, the activity is finished and the view is returned with
        // monthListView bound, but no task is started.
        if(zcComponent == null){
            activity.finish();
            monthListView = (SwipeMenuListView) calView.findViewById(R.id.listview_layout_for_ungrouped_calendar);
            monthListView.setZCViewInterface(parentZCViewInterface);
            return calView;
            
        }
        // These ids are exposed through getProgressBarId and getReloadPageId.
        setProgressBarId(R.id.relativelayout_progressbar);
        setReloadPageId(R.id.networkerrorlayout);
        
        if (!isInlineView) {
	        textView = (ProximaNovaTextView) activity.findViewById(R.id.actionBarTitle);
	        textView.setText(zcComponent.getComponentName());
	        // Call this method to set the text to be selected
	        textView.setSelected(true);
	        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The report follows the same split as the component: global current view for
            // full-screen use, parent interface for inline use.
            zcReport = ZOHOCreator.getCurrentView();
        } else {
            zcReport = parentZCViewInterface.getZCView();
        }
        	
    	//For calendar Report Month View 
        scale = activity.getResources().getDisplayMetrics().density;
    	if (zcReport != null) {
            // The fragment works on a copy; the report's own instance changes only where
            // setCalendarInstance is called.
            cal = (GregorianCalendar) zcReport.getCalendarInstance().clone();
        }
    	calTask = new ZCAsyncTask(this);
    	setShowCrouton(false);
        
        // The parent fragment must be a CalendarInitialFragment, otherwise this cast throws; the
        // footer lives in the parent's view, not in calView.
        footerActionAndTotalLayout = (LinearLayout) ((CalendarInitialFragment)getParentFragment()).getFragmentView().findViewById(R.id.footer_with_actions_and_total);
        
        headerLayout = (LinearLayout) calView.findViewById(R.id.headerMenuLayout_groupMonth);

        previousMnth = (RelativeLayout) headerLayout
                .findViewById(R.id.previousMnth);
        nextMnth = (RelativeLayout) headerLayout.findViewById(R.id.nextMnth);
        titleTxtView = (ProximaNovaTextView) headerLayout
                .findViewById(R.id.titleCal);
        titleRelativeLayout = (RelativeLayout) headerLayout
                .findViewById(R.id.titleCalDisp);
        scrollView = calView.findViewById(R.id.scroll_view);
        
        themeColor = MobileUtil.getThemeColor(activity);
        if (!isInlineView) {
	        headerLayout.setBackgroundColor(themeColor);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        	// Four dp of elevation converted to pixels with the screen density.
	        	headerLayout.setElevation(scale * 4);
			}
        } else {
        	changeInlineCalendarHeaderLayout(headerLayout);
        }
        // Tapping the month title opens the date-time picker for this report.
        titleRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZCViewUtil.createSwitchDateTimePickerDialog(activity,
						CalendarGroupMonthViewFragment.this, zcReport);
			}
		});

    	scale = activity.getResources().getDisplayMetrics().density;
       	padding = MobileUtil.dp2px(10, activity);      

		// Loading state is set and the navigation controls are disabled before the task starts;
		// onPostExecute enables them again.
		MobileUtil.setLoaderType(999);	        
		MobileUtil.setShowLoading(true);
		ZCViewUtil.enableDisableActions(menu,nextMnth, titleRelativeLayout, previousMnth,false);
    	MobileUtil.executeTask(calTask);
        monthListView = (SwipeMenuListView) calView.findViewById(R.id.listview_layout_for_ungrouped_calendar);
        monthListView.setZCViewInterface(parentZCViewInterface);
    	return calView;
    }
    
    @Override
    public void onPostExecute() 
    {
        // With no host activity, the activity cached in onCreateView is finished instead of
        // updating the UI.
        if(getActivity() == null){
            activity.finish();
            return;
        }
        // A fragment that is no longer attached skips all UI work.
        if(!isAdded()){
            return;
        }

        if (state == 13) {
        	// After a custom action, the swipe menu opened on the acted-on record is closed.
        	if(monthListView != null){
		        monthListView.vanishMenu(recordPosition);
        	}
        }else if(state == 4003){
            // Opens the component resolved from the fetched sections, then clears the holder so
            // later runs do not reuse the request.
            MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, activity,openUrlValueHolder);
            openUrlValueHolder = null;
        }
        
        // Every state, including 13 and 4003, then goes through the shared report handling before
        // navigation is enabled again.
        ZCViewUtil.onPostExecuteOfReports(activity, getParentFragment(), this, state,zcReport, cal, previousMnth, nextMnth, zcComponent);
        ZCViewUtil.enableDisableActions(menu,nextMnth, titleRelativeLayout, previousMnth,true);
    }
    
    /**
     * Rebuilds every month grid from the report's current groups; it clears earlier grids and any
     * earlier list header first, so repeated calls replace the view rather than adding to it.
     */
    public void buildMonthScrollView() {
        LinearLayout layout = (LinearLayout)this.calView.findViewById(R.id.overall_parent_linear_layout);
        NestedScrollView layout1 = this.calView.findViewById(R.id.scroll_view);
        layout.removeAllViews();
        if(currentHeaderView != null){
        	monthListView.removeHeaderView(currentHeaderView);
        	currentHeaderView = null;
        }
        List<ZCGroup> groups = this.zcReport.getGroups();
        // The empty-grouped layout uses the list, with the grid as its header; the grouped layout
        // uses the scroll view instead.
        if(this.zcReport.isEmptyGrouped()) {
            layout1.setVisibility(View.GONE);
            this.monthListView.setVisibility(View.VISIBLE);
            Node node;
            // A custom record layout is parsed only when the report has a layouts tag and exactly
            // one quick-view datablock; in other cases node is null and pageLayout keeps its
            // earlier value.
            if (zcReport.isLayoutsTagFound()) {
                if (zcReport.getQuickViewDatablocksList().size() == 1) {
                    ZCDatablock zcDatablock = (ZCDatablock) zcReport.getQuickViewDatablocksList().get(0);
                    node = zcDatablock.getCustomLayoutXmlNode();
                    builderObj = new ZMLPageComponentsBuilder(activity);
                } else {
                    node = null;
                }
                if (node != null) {
                    node = node.getFirstChild();
                    // Only a first child named panel is turned into a page layout.
                    if (node.getNodeName().equals("panel")) {
                        pageLayout = builderObj.getLayoutObject(node);
                    }
                }
            }
        }
        else {
            layout1.setVisibility(View.VISIBLE);
            this.monthListView.setVisibility(View.GONE);
        }

        // Each group gets its own inflated month block and calendar adapter, fed by that group's
        // date-to-records map.
        for(int i = 0; i < groups.size(); ++i) {
            ZCGroup group = groups.get(i);
            HashMap<Date, List<ZCRecord>> eventRecordsMap = group.getEventRecordsMap();
            LinearLayout parentMonthLayout = (LinearLayout)((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_item_single_month_view, (ViewGroup)null);
            ZCViewUtil.changeTitleDayColor(parentMonthLayout,this.activity, this.zcReport,this.cal);
            CustomGridView gview = (CustomGridView)parentMonthLayout.findViewById(R.id.gridview);
            // Nested scrolling is enabled only above API level 21.
            if(Build.VERSION.SDK_INT > 21)
                gview.setNestedScrollingEnabled(true);
            LinearLayout childLayout = (LinearLayout)parentMonthLayout.findViewById(R.id.parent_single_month_layout);
            LinearLayout titleLayout = (LinearLayout)parentMonthLayout.findViewById(R.id.titleLayout);
            TextView viewTitle = (ProximaNovaTextView)parentMonthLayout.findViewById(R.id.item_title);
            // Group titles are shown only in the grouped layout, built as HTML from the group's
            // header values.
            if(this.zcReport.isEmptyGrouped()) {
                titleLayout.setVisibility(View.GONE);
            }
            else {
                titleLayout.setVisibility(View.VISIBLE);
                if(viewTitle != null) {
                    viewTitle.setText(Html.fromHtml(ZCViewUtil.getTitle(group.getGroupHeaderValues())));
                }
            }

            this.dateRecDisp = this.zcReport.getCalendarInstance().getTime();
            // All grids in the loop share the same cal, so every group shows the same month.
            CalendarAdapter adapCal = new CalendarAdapter(this.getContext(), this.cal, eventRecordsMap, this.zcReport.getWeekStartsOnValue(), true);

            // Only the empty-grouped grid highlights a selected day, because only there a tap
            // reloads records in place.
            if(this.zcReport.isEmptyGrouped())
                adapCal.setSelectionBgNeeded(true);
            else
                adapCal.setSelectionBgNeeded(false);

            adapCal.setPreviousNextMonthDaysVisible(false);

            // US locale keeps the digits and format stable, matching the yyyy-MM-dd day strings
            // parsed by the click listeners.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String strTodayDate = sdf.format(this.dateRecDisp);

            adapCal.setCurrentDate(strTodayDate);

            gview.setAdapter(adapCal);
            // When the adapter reports no week count, rows are derived from the cells, for example
            // 35 cells give 35 / 7 = 5 rows.
            int maxWeek = adapCal.getMaxWeekNumber();
            rowCount = 0;
            if(maxWeek != 0)
                rowCount = maxWeek;
            else {
                rowCount = gview.getCount() / 7;
            }

            // One extra row of 50 dp is added to the week rows; with 5 rows and a density of 2
            // this gives (5 + 1) * 50 * 2 + 0.5 = 600.5, which truncates to 600 px.
            int oneRowHeight = (int)((rowCount + 1) * 50 * this.scale + 0.5f);
            // The 46 dp group title is added to the height only in the grouped layout.
            int titleHeight = MobileUtil.dp2px(46, this.getContext());

            final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oneRowHeight + titleHeight);
            LinearLayout.LayoutParams llpMonth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oneRowHeight);
            LinearLayout gridViewLayout = (LinearLayout)parentMonthLayout.findViewById(R.id.gridview_month);
            if(this.zcReport.isEmptyGrouped())
                gridViewLayout.setLayoutParams(llpMonth);
            else
                gridViewLayout.setLayoutParams(llp);

            if(childLayout != null) {
                // the month block shares the grid layout's params, with margins added
                LinearLayout.LayoutParams llpChild = this.zcReport.isEmptyGrouped() ? llpMonth : llp;
                // Only the first block gets a top margin, so stacked blocks are separated by a
                // single padding.
                if (i == 0)
                    llpChild.setMargins(padding, padding, padding, padding);
                else
                    llpChild.setMargins(padding, 0, padding, padding);
                childLayout.setLayoutParams(llpChild);
            }

            if(this.zcReport.isEmptyGrouped()) {
                // Each touch lays out the grid children again; returning false lets the grid still
                // handle the tap.
                gview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        gview.reLayoutChildren();
                        return false;
                    }
                });
                gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Taps on blank cells (-1) are ignored, as are cells in the first six
                        // positions showing day 23 or later and cells after position 28 showing
                        // day 6 or earlier, which belong to a neighbouring month; for example,
                        // position 2 showing day 30 is ignored.
                        if(parent instanceof GridView) {
                            int dayofMonth = adapCal.getDayOfMonth(position);
                            if(dayofMonth == -1) {
                                return;
                            } else if(position < 6 && dayofMonth >= 23) {
                                return;
                            } else if(position > 28 && dayofMonth <= 6) {
                                return;
                            }
                            String dayString = adapCal.getDayString().get(position);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date selectedDate = null;
                            try {
                                selectedDate = sdf.parse(dayString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The today marker is dropped so that only the tapped cell is
                            // highlighted.
                            adapCal.setCurrentDate(null);
                            adapCal.setSelectedPosition(position);
                            adapCal.notifyDataSetChanged();
                            // cal itself is moved to the tapped day and then set on the report, so
                            // the report shares this instance from then on.
                            cal.setTime(selectedDate);
                            if (zcReport != null) {
                                zcReport.setCalendarInstance(cal);
                            }
                            // The grid tag holds the group index set by gview.setTag(i) below.
                            groupPosition = Integer.parseInt("" + parent.getTag());
                            reloadMonthList(dayString);
                        }
                    }
                });
            } else {
                gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if(parent instanceof GridView) {
                            String dayString = adapCal.getDayString().get(position);
                            adapCal.setCurrentDate(null);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date selectedDate = null;
                            try {
                                selectedDate = sdf.parse(dayString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // In the grouped layout a separate Calendar is given to the report, so
                            // cal keeps the displayed month.
                            java.util.Calendar c = Calendar.getInstance();
                            c.setTime(selectedDate);
                            if (zcReport != null) {
                                zcReport.setCalendarInstance(c);
                            }

                            View titleV = v.findViewById(R.id.eventIndicat);
                            // The day list opens only for cells whose event indicator is visible,
                            // that is, days that have records.
                            if(titleV != null && titleV.getVisibility() == View.VISIBLE) {
                                // The day-list activity receives the group index, the day string,
                                // the user and the popup and HTML flags, and its result comes back
                                // under request code 23.
                                Intent formCreationIntent = new Intent(activity, CalendarGroupMonthListActivity.class);
                                formCreationIntent.putExtra("Group_Position", Integer.parseInt("" + parent.getTag()));
                                formCreationIntent.putExtra("Selected_Date",dayString );
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("ZOHOUSER", zohoUser);
                                formCreationIntent.putExtras(bundle);
                                formCreationIntent.putExtra("ISFROMHTMLVIEW",activity.getIntent().getBooleanExtra("ISFROMHTMLVIEW", false));
                                formCreationIntent.putExtra("openAsPopup", activity.getIntent().getBooleanExtra("openAsPopup", false));
                                parentZCViewInterface.onPreExecuteReportActions();
                                startActivityForResult(formCreationIntent,23);
                            }
                        }
                    }
                });
            }
            // Read back by both click listeners as the group position.
            gview.setTag(i);
            if(this.zcReport.isEmptyGrouped()) {
                // In the empty-grouped layout, the grid becomes a non-selectable list header and
                // the list adapter is reset to null.
                final AbsListView.LayoutParams alp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                parentMonthLayout.setLayoutParams(alp);
                parentMonthLayout.setPadding(0, 7, 0, 0);
                this.monthListView.addHeaderView(parentMonthLayout, null, false);
                currentHeaderView = parentMonthLayout;
                this.viewAdapter = null;
                this.monthListView.setAdapter(viewAdapter);
                // A click on today's cell is simulated so the record list is filled at once; it
                // passes through the same filters as a real tap.
                int position = adapCal.getTodayPosition();
                View todayView = adapCal.getView(position, null, null);
                gview.performItemClick(todayView, position, gview.getItemIdAtPosition(position));
            } else {
                // In the grouped layout, each month block is simply appended to the scroll layout.
                layout.addView(parentMonthLayout);
            }
        }
    }

    private void reloadMonthList(String dayString) {
        // The parsed date is stored in the calendar field before the list is rebuilt.
        calendar = getCalendarFromDate(dayString);
        buildAdapterForList(calendar);
    }
    
    /**
     * Fetches the records of the selected group and day through ZCViewUtil and either shows a
     * placeholder or fills an MCRecordListAdapter.
     */
    public void buildAdapterForList(Calendar calendar){
        // The group index must be set on the report first, because getRecords reads it from there.
        zcReport.setCalendarReportGroupPosition(groupPosition);
        resultRecords = new ArrayList<ZCRecord>(ZCViewUtil.getRecords(zcReport));
        // When there are no records, one blank row is shown at a height that fills the screen
        // below the grid; the height is never less than 100.
        if(resultRecords.isEmpty()){
            List<String> rowValues = new ArrayList<String>();
            rowValues.add("");
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Rect r = new Rect();
            Window window = getActivity().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            int statusBarHeight = r.top;

            // Example: rowCount 5, density 3 and a 72 px status bar give (222 + 250) * 3 + 0.5 +
            // 72 = 1488.5, so a 1920 px display leaves 431.5.
            float otherComponentHeight = ((222 + (rowCount * 50))* scale + 0.5f) + statusBarHeight;
            float differenceHeight = display.getHeight() - otherComponentHeight;
            if(differenceHeight < 100){
                differenceHeight = 100;
            }
            viewAdapter = new NoRecordsAvailableAdapter(activity, rowValues, differenceHeight);
            monthListView.setAdapter(viewAdapter);
            return;
        }
        
        // A new adapter is built when none exists or when the placeholder is showing; with a
        // layouts tag it uses the parsed ZML page layout, otherwise a constructed row layout
        // without dividers.
        if(viewAdapter == null || viewAdapter instanceof NoRecordsAvailableAdapter){
        	if (zcReport.isLayoutsTagFound()) {
	            viewAdapter = new MCRecordListAdapter(activity, resultRecords, zcReport, (ZCFragment) getParentZCViewInterface(), null,builderObj,pageLayout);
	            ((MCRecordListAdapter) viewAdapter).setCalendarView(true);
	            monthListView.setAdapter(viewAdapter);
	            ((MCRecordListAdapter) viewAdapter).setListDrawableForC4(false);
			}else{
	            viewAdapter = new MCRecordListAdapter(activity, resultRecords, zcReport, (ZCFragment) getParentZCViewInterface(), null, ZCViewUtil.constructRow(zcReport, getContext()), true);
	            ((MCRecordListAdapter) viewAdapter).setCalendarView(true);
	            ((MCRecordListAdapter) viewAdapter).setListDrawableForC4(true);
	            monthListView.setAdapter(viewAdapter);
	            monthListView.setDivider(null);
			}
        }
        else if (viewAdapter instanceof MCRecordListAdapter) {
            ((MCRecordListAdapter) viewAdapter).setRecords(resultRecords);
            monthListView.setAdapter(viewAdapter);
            if (!zcReport.isLayoutsTagFound()) {
                monthListView.setDivider(null);
			}
        }
    }
    
    /**
     * Also overwrites the calendar field; if parsing fails, the stack trace is printed and
     * selectedDate stays null.
     */
    private Calendar getCalendarFromDate(String dayString){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date selectedDate = null;
        try {
            selectedDate = sdf.parse(dayString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        return calendar;
    }
    
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException
    {
        // For an open-URL request, sections are loaded only when the holder has a non-empty app
        // link name and owner name; network availability is passed to the loader.
        if(state==4003){
            if (openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && 
                    openUrlValueHolder.getAppOwnerName() != null && openUrlValueHolder.getAppLinkName().length() > 0 && 
                    openUrlValueHolder.getAppOwnerName().length() > 0) {
                    ZCApplication currentAppForComp = new ZCApplication(openUrlValueHolder.getAppOwnerName(),
                            openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null);
                    zcSections = ZOHOCreator.getSectionList(currentAppForComp,MobileUtil.isNetworkAvailable(activity));
            }
          }
        ZCViewUtil.doInBackgroundOfReports(activity, this, state, isAccessedComponent, zcReport, isFromCached, cal,  zcComponent);
    }

    /**
     * Runs the pending record action on the records at recordPosition: status 13 runs the custom
     * action, 3 deletes, 4 duplicates, and any other value leaves the result null.
     */
    public ZCActionResult getZCResponseForActionInDoInBackground(
            int actionStatus) throws ZCException, CloneNotSupportedException
    {
        response = null;
        List<Long>  tempSrIds = ZCViewUtil.getRecordIdsForAction(zcReport,recordPosition);
        if(actionStatus == 13){
            response = zcReport.customAction(customActionId,tempSrIds,customActionLinkName);
        }else {
            if(actionStatus == 3){
                response = zcReport.deleteRecords(tempSrIds,MobileUtil.isNetworkAvailable(activity));
            }else if(actionStatus == 4){
                response = zcReport.duplicateRecords(tempSrIds);
            }
        }
        return response;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Inline views use their own navigation menu and never assign the menu field, so menu
        // stays null for them.
        if (isInlineView) {
            setInlineViewNavigationMenu(activity);
        } else {
            this.menu = menu;
            inflater.inflate(R.menu.navigation_menu, menu);
            popup = new PopupWindow(getActivity());
            // Menu options are added to the submenu of the second item in the inflated navigation
            // menu, with a fresh popup.
            ZCViewUtil.addMenuOptions(menu, activity,
                    (ZCFragment) getParentFragment(), -1, null, menu.getItem(1)
                            .getSubMenu(), popup, null, true);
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
    
    public void setReloadPageId(int reloadPageId){
        this.reloadPageId = reloadPageId;
    }

    @Override
    public int getReloadPageId() {
        return reloadPageId;
    }

    @Override
    public boolean getShowCrouton() {
        return isShowCrouton;
    }

    public ZCAsyncTask getCurrentTask() {
        return calTask;
    }

    /**
     * Starts an open-URL run in state 4003 by calling execute directly, without disabling the
     * navigation controls the way runAsyncTaskInState does.
     */
    public void setValuesForOpenUrl(OpenUrlValueHolder openUrlValueHolder, boolean showCroutonForOpenUrl){
        this.openUrlValueHolder = openUrlValueHolder;
        state = 4003;
        MobileUtil.setLoaderType(999);
        setShowCrouton(showCroutonForOpenUrl);
        calTask = new ZCAsyncTask(this);
        calTask.execute();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, with no action taken here.
        return true;
    }

    @Override
    public View getFragmentView() {
        return calView;
    }
    
    public void setZCComponentObtained(boolean isZCComponentObtained){
        this.isZCComponentObtained = isZCComponentObtained;
    }
    
    public boolean isZCComponentObtained(){
        return isZCComponentObtained;
    }
    
    /**
     * A state of -1 keeps the previous state; cal is cloned again from the report, so any date the
     * report now holds is used by the new run.
     */
    public void runAsyncTaskInState(int state){
    	if (state != -1) {
    		this.state = state;
		}
    	if (zcReport != null) {
            cal = (GregorianCalendar) zcReport.getCalendarInstance().clone();
        }
    	calTask = new ZCAsyncTask(this);
    	MobileUtil.setLoaderType(999);
    	ZCViewUtil.enableDisableActions(menu,nextMnth, titleRelativeLayout, previousMnth,false);    	
    	MobileUtil.executeTask(calTask);
    }

    public void setTitleAndUpdateFooter() {

        // The title shows the full month name and the four-digit year of cal.
        String strTitle = (String) DateFormat.format("MMMM yyyy", cal);
        titleTxtView.setText(strTitle);

        if(footerActionAndTotalLayout != null){
            Display display = activity.getWindowManager().getDefaultDisplay();
            // The footer is laid out against the current display width and the report's header
            // menu actions.
            ZCViewUtil.updateFooterMenuLayoutOfReport(footerActionAndTotalLayout, activity, (ZCFragment) getParentFragment(),zcReport, display.getWidth(),zcReport.getHeaderMenuAction(),this,parentZCViewInterface);
        }
    }
    
    @Override
    public void onResume(){
    	// Without a host activity, the previously cached activity is finished and the rest of the
    	// resume is skipped.
    	if (getActivity() == null) {
    		activity.finish();
    		return;
		}
        super.onResume();
        activity =(ZCBaseActivity) getActivity();
        // If the app's configuration differs from the system's, the system configuration is
        // applied through onConfigurationChanged.
        if(MobileUtil.isAppConfigurationDifferentFromSystem(activity)){
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
        
        boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(activity);
        onToggleOfflineAndOnlineMode(isNetworkAvailable);
        
        LinearLayout printLinearLayout = (LinearLayout) calView.findViewById(R.id.printLinearLayout);
        if (printLinearLayout != null && printLinearLayout.getVisibility() == View.VISIBLE) {
        	printLinearLayout.setVisibility(View.GONE);
		}
        // The global current component and view are reset to this fragment's objects, so code
        // reading ZOHOCreator after resuming sees this report.
        if (zcComponent != null) {
            ZOHOCreator.setCurrentComponent(zcComponent);
        }
        if (zcReport != null) {
            ZOHOCreator.setCurrentView(zcReport);
        }
        
    }

    /**
     * Same global reset as in onResume, but with no null checks.
     */
    public void restoreCurrentZCObjects() {
        ZOHOCreator.setCurrentComponent(zcComponent);
        ZOHOCreator.setCurrentView(zcReport);
    }
    
    private void onToggleOfflineAndOnlineMode(boolean isNetworkAvailable) {
		// Inline views keep their header colour; otherwise the header turns black offline and
		// returns to the theme colour online.
		if (isInlineView) return;
		if (!isNetworkAvailable) {
            headerLayout.setBackgroundColor(Color.BLACK);
        } else {
            headerLayout.setBackgroundColor(themeColor);
        }
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
    	if (getActivity() == null) {
    		activity.finish();
    		return;
		}
        super.onConfigurationChanged(newConfiguration);
        MobileUtil.changeDisplayMetricsForConfiguration(activity, newConfiguration);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        
        float newFontScale = Settings.System.getFloat(activity.getContentResolver(), Settings.System.FONT_SCALE, 1);
        // The grids are rebuilt only when the system font scale changed, and the new scale is
        // stored only after the rebuild.
        if (newFontScale != this.activityFontScale) {
            this.buildMonthScrollView();
            activityFontScale = newFontScale;
        }
    }
    
    /**
     * Counts the report's records from the first day of its current month at 00:00:00.000 to the
     * last day at 23:59:59.999; for a 30-day month, that is day 1 through day 30.
     */
    public int getTotalRecordsCountOfCurrentMonth(){
        Calendar firstDateOfCurrentMonth = GregorianCalendar.getInstance();

        firstDateOfCurrentMonth.setTime(zcReport.getCalendarInstance().getTime());

        int mFirstDay = firstDateOfCurrentMonth.getActualMinimum(Calendar.DAY_OF_MONTH);

        firstDateOfCurrentMonth.set(Calendar.DAY_OF_MONTH, mFirstDay);

        firstDateOfCurrentMonth.set(Calendar.HOUR_OF_DAY, 0);
        firstDateOfCurrentMonth.set(Calendar.MINUTE, 0);
        firstDateOfCurrentMonth.set(Calendar.SECOND, 0);
        firstDateOfCurrentMonth.set(Calendar.MILLISECOND, 0);

        Date dateOfFirstDay = firstDateOfCurrentMonth.getTime();

        Calendar lastDateOfCurrentMonth = GregorianCalendar.getInstance();
        lastDateOfCurrentMonth.setTime(zcReport.getCalendarInstance().getTime());

        int mlastDay = lastDateOfCurrentMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        lastDateOfCurrentMonth.set(Calendar.DAY_OF_MONTH, mlastDay);

        lastDateOfCurrentMonth.set(Calendar.HOUR_OF_DAY, 23);
        lastDateOfCurrentMonth.set(Calendar.MINUTE, 59);
        lastDateOfCurrentMonth.set(Calendar.SECOND, 59);
        lastDateOfCurrentMonth.set(Calendar.MILLISECOND, 999);

        Date dateOfLastDay= lastDateOfCurrentMonth.getTime();

        return ZCViewUtil.getTotalRecordsCount(dateOfFirstDay,dateOfLastDay,zcReport);
    }
    
    /**
     * Stores the target record and its dialog before a delete or duplicate run, for the background
     * step and result handling to read.
     */
    public void setDeleteDuplicateParams (int dupDelPosition,AlertDialog dialog){
        recordPosition = dupDelPosition;
        this.dialog = dialog;
    }

    /**
     * Stores the action id, record index and link name that status 13 reads in
     * getZCResponseForActionInDoInBackground.
     */
    public void setCustomActionParams(long customActionId,int position,String customActionLinkName){
        this.customActionId = customActionId;
        recordPosition = position;
        this.customActionLinkName = customActionLinkName;
    }

    public ZCActionResult getZCResponse(){
        return response;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public ZOHOUser getZohoUser() {
        return zohoUser;
    }

    /**
     * Printing uses the record list view, not the scroll view of grids.
     */
    public View getViewToBeFrontForPrint() {
        return monthListView;
    }

}
