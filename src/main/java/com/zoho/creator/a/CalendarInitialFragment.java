/*
 * Shows a calendar report inside a host activity or inline on a page, as month, week or day views
 * held in a child fragment. onCreateView picks the component, prepares the toolbar, theme color
 * and footer layouts, and starts one ZCAsyncTask with itself as the invoker and state 51.
 * doInBackground loads the report and attaches a calendar to it. onPostExecute picks the view
 * type, wires the footer tabs and calls setupFragmentToBeLoaded, which swaps the matching child
 * into fragment_child_place. The chosen type is stored on the report, and a static LRU cache holds
 * bitmaps shared by every instance.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class CalendarInitialFragment extends InlineViewFragment implements ZCTaskInvoker {
    /**
     * The one load task started in onCreateView; cancelAllAsyncTask cancels it if it has not
     * finished.
     */
    private ZCAsyncTask calTask;
    private View fragmentView;
    private ZCBaseActivity mactivity;
    private int progressBarId;
    private int reloadPageId;
    private ZCReport zcReport;
    private ZCComponent zcComponent;
    /**
     * Captured when the view is created and attached to the report in doInBackground;
     * onPostExecute can replace it with the component's default date.
     */
    private GregorianCalendar cal;
    private RelativeLayout monthLayout, dayLayout;
    private LinearLayout footerLayout, monthDayLayout,footerActionAndTotalLayout;
    private Toolbar mToolbar;
    private boolean isFromCached;
    /**
     * Set only to 51, which both doInBackground and onPostExecute check before doing any work.
     */
    private int state;
    private int groupPosition;
    private float activityFontScale = 0;
    private boolean isCustomerPortal;
    private int themeColor;
    // Bitmap cache uses an eighth of the maximum heap, measured in KB
    static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * Worked example: with a 256 MB heap limit, maxMemory is 262144 KB and cacheSize is 32768 KB.
     * Both are static, so they are computed once per class load and every instance shares the same
     * budget.
     */
    static int cacheSize = maxMemory / 8;
    private static LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Reports size in KB so it matches cacheSize; a 100x100 ARGB_8888 bitmap is 40000
            // bytes, which counts as 39 KB. Integer division means bitmaps under 1024 bytes count
            // as 0.
            return bitmap.getByteCount() / 1024;
        }
    };
    /**
     * Read once per instance; when true, both onPostExecute and setupFragmentToBeLoaded take the
     * horizontal calendar path and skip the footer tabs.
     */
    private final boolean isBookingsService = MobileUtil.isBookingsService();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the helper returns true, creation stops here and no options menu is registered.
        if(MobileUtil.startAppFromSplashIfAppKilled(getActivity())) {
            return;
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mactivity = (ZCBaseActivity) getActivity();
        activityFontScale = Settings.System.getFloat(mactivity.getContentResolver(), Settings.System.FONT_SCALE, 1);
        fragmentView = inflater.inflate(R.layout.activity_calender, container, false);
        // An inline view works on dummyZCComponent and shows its own loading state; otherwise the
        // globally current component is used.
        if (isInlineView) {
            zcComponent = dummyZCComponent;
            showInlineLoading(fragmentView);
        } else {
            zcComponent = ZOHOCreator.getCurrentComponent();
        }
        // Checked again once the component is chosen; returning early leaves the layout shown with
        // no load started.
        if(MobileUtil.startAppFromSplashIfAppKilled(mactivity)) {
            return fragmentView;
        }
        // With no component, no task runs, so zcReport stays null and onCreateOptionsMenu adds
        // nothing.
        if (zcComponent == null) {
            return fragmentView;
        }
        setProgressBarId(R.id.relativelayout_progressbar);
        setReloadPageId(R.id.networkerrorlayout);
        mToolbar = (Toolbar) mactivity.findViewById(R.id.toolBarStartScreen);
        mactivity.toggleOfflineAndOnlineModeOnNetworkChange(MobileUtil.isNetworkAvailable(mactivity));
        // Starts from the color for argument 1 and is replaced by the current application's theme
        // color when an application is set.
        themeColor = MobileUtil.getThemeColor(1,mactivity);
        ZCApplication currentApplication = ZOHOCreator.getCurrentApplication();
        if (currentApplication != null) {
           themeColor = MobileUtil.getThemeColor(currentApplication.getThemeColor(),mactivity);
        }
        if (!isInlineView) {
            ProximaNovaTextView actionBarTitle = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
            actionBarTitle.setText(zcComponent.getComponentName());
            actionBarTitle.setSelected(true);
            actionBarTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
            MobileUtil.changeToolbarDrawable(mactivity, mToolbar, false, !isBookingsService);
        }
        // Defaults to 0 when the launching intent has no such extra.
        groupPosition = mactivity.getIntent().getIntExtra("GROUPPOSITION", 0);
        isFromCached = false;
        SharedPreferences preference = mactivity.getSharedPreferences("CUSTOMERPORTAL",Context.MODE_PRIVATE);
        // Defaults to true when the preference has never been written.
        isCustomerPortal = preference.getBoolean("ISCUSTOMERPORTAL",true);

        monthDayLayout = (LinearLayout) fragmentView.findViewById(R.id.month_and_day_layout);
        footerLayout = (LinearLayout) fragmentView.findViewById(R.id.footer_for_group_elements);
        // All three bars start hidden; onPostExecute later shows either footerLayout or
        // footerActionAndTotalLayout, depending on the flags it checks.
        monthDayLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);
        footerActionAndTotalLayout = (LinearLayout) fragmentView.findViewById(R.id.footer_with_actions_and_total);
        footerActionAndTotalLayout.setVisibility(View.GONE);
        monthLayout = (RelativeLayout) fragmentView.findViewById(R.id.monthlayout);
        dayLayout = (RelativeLayout) fragmentView.findViewById(R.id.daylayout);
        cal = (GregorianCalendar) GregorianCalendar.getInstance();

        HashMap<Integer, Boolean> addStateMap = new HashMap<Integer, Boolean>();
        addStateMap.put(0, true);
        addStateMap.put(1, false);
        HashMap<Integer, Boolean> errorStateMap = new HashMap<Integer, Boolean>();
        errorStateMap.put(0, false);
        errorStateMap.put(1, false);

        // state is assigned before execute so the background call already sees 51.
        calTask = new ZCAsyncTask(this);
        state = 51;
        MobileUtil.setLoaderType(998);
        calTask.execute();
        return fragmentView;
    }

    /**
     * Cancels the load tasks, then hands the back press to a CalenderActivity or
     * ApplicationDashBoardActivity host only when cancelAllAsyncTask returns true. The activity is
     * finished in every case.
     */
    public void onBackPressed() {
        boolean tasksCanceled = cancelAllAsyncTask();
        if (tasksCanceled) {
            if (mactivity instanceof CalenderActivity) {
                ((CalenderActivity) mactivity).onBackPressed();
            } else if (mactivity instanceof ApplicationDashBoardActivity) {
            	((ApplicationDashBoardActivity) mactivity).onBackPressed(true);
            } 
        }
		mactivity.finish();
    }

    /**
     * Returns the first visible fragment in the activity's fragment manager, in list order, or
     * null when none is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = mactivity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Ignored when no component has been resolved yet.
     */
    public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlsList) {
        if (zcComponent != null) {
            zcComponent.addOpenUrlList(openUrlsList);
        }
    }
    

    /**
     * Only state 51 fetches the report, passing the current network availability to getReport.
     * CloneNotSupportedException is caught and printed, while ZCException propagates to the
     * caller. The notification-flow store runs whatever the state.
     */
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        if (this.state == 51) {
            try {
                boolean isNetWorkAvailable = MobileUtil.isNetworkAvailable(mactivity);
                zcReport = ZOHOCreator.getReport(isNetWorkAvailable, zcComponent);
                if (zcReport != null) {
                    // Gives the report the calendar captured in onCreateView, so the child views
                    // start from that date.
                    zcReport.setCalendarInstance(cal);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
    }

    public void onPostExecute() {
        // If the fragment was detached while loading, nothing is touched, because its views and
        // child manager can no longer be used.
        if (!(isAdded())) {
            return;
        }
        if (state == 51) {
            // A null report leaves the screen in its loading state.
            if (zcReport != null) {
                if (isInlineView) {
                    finishInlineLoading(fragmentView);
                    setInlineViewTitle(fragmentView, zcReport);
                   fragmentView.findViewById(R.id.calendar_view_container).setVisibility(View.VISIBLE);
                }
                // Bookings always uses month type 5; the -1 argument does not matter because
                // setupFragmentToBeLoaded builds HorizontalCalendarViewFragment on this path.
                if(isBookingsService) {
                    zcReport.setCalendarReportType(5);
                    setupFragmentToBeLoaded(-1);
                } else{
                    monthDayLayout.setVisibility(View.GONE);
                    // A component default date replaces the calendar attached in doInBackground.
                    if (zcComponent.getDefaultDate() != null) {
                        Calendar defaultCal = Calendar.getInstance();
                        defaultCal.setTime(zcComponent.getDefaultDate());
                        zcReport.setCalendarInstance(defaultCal);
                    }
                    // Type codes are 5 for month, 6 for week and 7 for day; any other default view
                    // keeps 5. Example: "week" sets 6, which later installs
                    // CalendarGroupWeekViewFragment.
                    zcReport.setCalendarReportType(5);
                    if (zcReport.getDefaultViewType().equals("week")) {
                        zcReport.setCalendarReportType(6);
                    } else if (zcReport.getDefaultViewType().equals("day")) {
                        zcReport.setCalendarReportType(7);
                    }

                    // The tab footer is used when the global icon flag is on or the component is a
                    // timeline; otherwise the else branch shows the action and total footer.
                    if (ZCViewUtil.calendarFooterViewIconsVisible || zcComponent.getType() == ZCComponentType.TIMELINE) {
                        footerLayout.setVisibility(View.VISIBLE);
                        footerLayout.bringToFront();
                        final LinearLayout monthTab = (LinearLayout) fragmentView.findViewById(R.id.group_month_layout);
                        final LinearLayout weekTab = (LinearLayout) fragmentView.findViewById(R.id.group_week_layout);
                        final LinearLayout dayTab = (LinearLayout) fragmentView.findViewById(R.id.group_day_layout);

                        // Lollipop and newer get the ripple drawable through the theme-aware
                        // getDrawable; older versions get the selector drawable.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            MobileUtil.setBackgroundDrawable(monthTab, mactivity.getResources().getDrawable(R.drawable.footer_ripple_background, null));
                            MobileUtil.setBackgroundDrawable(weekTab, mactivity.getResources().getDrawable(R.drawable.footer_ripple_background, null));
                            MobileUtil.setBackgroundDrawable(dayTab, mactivity.getResources().getDrawable(R.drawable.footer_ripple_background, null));
                        } else {
                            MobileUtil.setBackgroundDrawable(monthTab, mactivity.getResources().getDrawable(R.drawable.footer_selector_background));
                            MobileUtil.setBackgroundDrawable(weekTab, mactivity.getResources().getDrawable(R.drawable.footer_selector_background));
                            MobileUtil.setBackgroundDrawable(dayTab, mactivity.getResources().getDrawable(R.drawable.footer_selector_background));
                        }
                        View shadowView = fragmentView.findViewById(R.id.footer_menu_shadow_view);
                        // A timeline always opens in day view (7) and hides the action footer,
                        // whatever the default view type was.
                        if (zcComponent != null && zcComponent.getType().equals(ZCComponentType.TIMELINE)) {
                            footerLayout.setVisibility(View.VISIBLE);
                            footerActionAndTotalLayout.setVisibility(View.GONE);
                            zcReport.setCalendarReportType(7);
                        } else {
                            // Each allowed view name reveals its own tab and the shadow; tabs for
                            // views not listed keep the visibility the layout gives them.
                            if (zcReport.getAllowedCalendarViewsList().contains("month")) {
                                monthTab.setVisibility(View.VISIBLE);
                                shadowView.setVisibility(View.VISIBLE);
                            }
                            if (zcReport.getAllowedCalendarViewsList().contains("week")) {
                                weekTab.setVisibility(View.VISIBLE);
                                shadowView.setVisibility(View.VISIBLE);
                            }
                            if (zcReport.getAllowedCalendarViewsList().contains("day")) {
                                dayTab.setVisibility(View.VISIBLE);
                                shadowView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Loads the child for the type chosen above before the tab listeners are
                        // attached.
                        setupFragmentToBeLoaded(zcReport.getCalendarReportType());

                        // Each tab does nothing when its type is already current, so tapping the
                        // selected tab does not rebuild the child fragment.
                        monthTab.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                if (zcReport.getCalendarReportType() != 5) {
                                    zcReport.setCalendarReportType(5);
                                    setupFragmentToBeLoaded(zcReport.getCalendarReportType());
                                }
                            }
                        });
                        weekTab.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                if (zcReport.getCalendarReportType() != 6) {
                                    zcReport.setCalendarReportType(6);
                                    setupFragmentToBeLoaded(zcReport.getCalendarReportType());
                                }
                            }
                        });
                        dayTab.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                if (zcReport.getCalendarReportType() != 7) {
                                    zcReport.setCalendarReportType(7);
                                    setupFragmentToBeLoaded(zcReport.getCalendarReportType());
                                }
                            }
                        });
                    } else{
                        // Without tabs the type stays fixed at the value chosen above, and only
                        // the action and total footer is shown.
                        footerLayout.setVisibility(View.GONE);
                        footerActionAndTotalLayout.setVisibility(View.VISIBLE);
                        footerActionAndTotalLayout.bringToFront();
                        // Section listing type 100 gets a white footer background; other types
                        // keep the layout's background.
                        if(ZCTheme.getSectionListingType() == 100) {
                            footerActionAndTotalLayout.setBackgroundColor(Color.WHITE);
                        }
                        setupFragmentToBeLoaded(zcReport.getCalendarReportType());
                    }
            }
        }
    }
    }
    /**
     * The progress bar and network error view ids of this layout, set in onCreateView.
     */
    public void setProgressBarId(int progressBarId) {
        this.progressBarId = progressBarId;
    }

    public int getProgressBarId() {
        return progressBarId;
    }

    public void setReloadPageId(int reloadPageId) {
        this.reloadPageId = reloadPageId;
    }

    public int getReloadPageId() {
        return reloadPageId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order matters: a handled popup open-url finishes the activity, a script open-url stops
        // here, and only otherwise is the result passed on to the report handler.
        if(MobileUtil.isOpenUrlInPopupSameWindowHandled(mactivity, resultCode, data)){
            mactivity.finish();
            return;
        }
        if (ZCPageUtil.isScriptOpenUrlExecuted(isInlineViewFlow(),getParentPageFragment(),data)) {
            return;
        }
        // This is the month, week or day child that setupFragmentToBeLoaded installed; it is
        // passed both as a Fragment and cast to ZCFragment.
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.fragment_child_place);
        ZCViewUtil.onActivityResultOfReports(requestCode, resultCode, data, mactivity, currentFragment, (ZCFragment)currentFragment, true);
    }

    /**
     * Picks the child fragment in one of three ways. Bookings always uses the horizontal view.
     * With footer icons, the argument decides, and the selected tab is drawn at 18/14 in the theme
     * color while the others are 16/12 in gray. Otherwise the report's stored type decides and the
     * argument is ignored.
     */
    public void setupFragmentToBeLoaded(int reportType) {
        CalendarChildFragment mCurrentFragment = null;
        if(isBookingsService) {
            mCurrentFragment = new HorizontalCalendarViewFragment();
        } else if (ZCViewUtil.calendarFooterViewIconsVisible) {
            final ProximaNovaTextView monthImageTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.group_month_image);
            final ProximaNovaTextView monthTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.group_month_text);

            final ProximaNovaTextView weekImageTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.group_week_image);
            final ProximaNovaTextView weekTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.group_week_text);
            final ProximaNovaTextView dayImageTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.group_day_image);
            final ProximaNovaTextView dayTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.group_day_text);
            // Semi-transparent black used for the tabs that are not selected.
            int deselectedColor = Color.parseColor("#8C000000");
            switch (reportType) {
                case 5:
                    mCurrentFragment = new CalendarGroupMonthViewFragment();
                    // setTextSize without a unit uses sp for the icon text, while the labels below
                    // are sized explicitly in dip.
                    monthImageTextView.setTextSize(18);
                    monthImageTextView.setTextColor(themeColor);
                    monthTextView.setTextColor(themeColor);
                    monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    weekImageTextView.setTextSize(16);
                    weekImageTextView.setTextColor(deselectedColor);
                    weekTextView.setTextColor(deselectedColor);
                    weekTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    dayImageTextView.setTextSize(16);
                    dayTextView.setTextColor(deselectedColor);
                    dayImageTextView.setTextColor(deselectedColor);
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    break;
                case 6:
                    mCurrentFragment = new CalendarGroupWeekViewFragment();
                    monthImageTextView.setTextSize(16);
                    monthImageTextView.setTextColor(deselectedColor);
                    monthTextView.setTextColor(deselectedColor);
                    monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    weekImageTextView.setTextSize(18);
                    weekImageTextView.setTextColor(themeColor);
                    weekTextView.setTextColor(themeColor);
                    weekTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    dayImageTextView.setTextSize(16);
                    dayImageTextView.setTextColor(deselectedColor);
                    dayTextView.setTextColor(deselectedColor);
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    break;
                case 7:
                    mCurrentFragment = new CalendarGroupDayViewFragment();
                    monthImageTextView.setTextSize(16);
                    monthImageTextView.setTextColor(deselectedColor);
                    monthTextView.setTextColor(deselectedColor);
                    monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    weekImageTextView.setTextSize(16);
                    weekImageTextView.setTextColor(deselectedColor);
                    weekTextView.setTextColor(deselectedColor);
                    weekTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
                    dayImageTextView.setTextSize(18);
                    dayImageTextView.setTextColor(themeColor);
                    dayTextView.setTextColor(themeColor);
                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    break;
                // Any other code, such as -1, creates no child and leaves the tab styling
                // unchanged.
                default:
                    break;
            }
        } else{
            switch (zcReport.getCalendarReportType()) {
                    case 5:
                        mCurrentFragment = new CalendarGroupMonthViewFragment();
                        break;
                    case 6:
                        mCurrentFragment = new CalendarGroupWeekViewFragment();
                        break;
                    case 7:
                        mCurrentFragment = new CalendarGroupDayViewFragment();
                        break;
            }
        }
        // Falls back to month view, so an unknown type still installs a child.
        if (mCurrentFragment == null) {
            mCurrentFragment = new CalendarGroupMonthViewFragment();
        }

        // Gives the child a reference to this fragment as its parent view interface.
        mCurrentFragment.setParentZCViewInterface(this);
        // The commit happens only while attached. commitAllowingStateLoss avoids an exception
        // after the state has been saved, but such a replacement can be lost when the state is
        // restored.
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_child_place, mCurrentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    
    @Override
    public View getFragmentView() {
        return fragmentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is added only for a non-inline view whose component has an offline form link
        // name. The submenu of item index 1 is taken, so navigation_menu must have at least two
        // items.
        if (zcComponent != null) {
            if (zcComponent.getOfflineFormLinkName() != null) {
                if (!isInlineView) {
                    inflater.inflate(R.menu.navigation_menu, menu);
                    PopupWindow inlineFilterHandlePopup = new PopupWindow(getActivity());
                    ZCViewUtil.addMenuOptions(menu, mactivity, this, -1, null, menu.getItem(1).getSubMenu(), inlineFilterHandlePopup, null,
                            true);
                }
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Stops the load and child tasks before the fragment is torn down.
        cancelAllAsyncTask();
        super.onDestroy();
    };

    /**
     * Cancels calTask with interruption if it is still running, then cancels the current task of
     * the visible month, week or day fragment. Returns true only when the visible fragment is
     * exactly one of those three classes; it returns false for no activity, no visible fragment, a
     * subclass or any other type. Cancelling calTask does not change the result.
     */
    private boolean cancelAllAsyncTask() {
        boolean tasksCanceled = true; 
        if (calTask != null && calTask.getStatus() != AsyncTask.Status.FINISHED) {
            calTask.cancel(true);		
        }
        if (mactivity != null) {
            Fragment visibleFragment = getVisibleFragment();
            if (visibleFragment == null) {
                tasksCanceled = false;
            } else {
                if (visibleFragment.getClass() == CalendarGroupMonthViewFragment.class) {
                    ((CalendarGroupMonthViewFragment) visibleFragment).getCurrentTask().cancel(true);
                } else if (visibleFragment.getClass() == CalendarGroupWeekViewFragment.class) {
                    ((CalendarGroupWeekViewFragment) visibleFragment).getCurrentTask().cancel(true);
                } else if (visibleFragment.getClass() == CalendarGroupDayViewFragment.class) {
                    ((CalendarGroupDayViewFragment) visibleFragment).getCurrentTask().cancel(true);
                } else {
                    tasksCanceled = false;
                }
            }
        } else {
            tasksCanceled = false;
        }
        
        return tasksCanceled;
    }

    /**
     * Ignored when the footer was never bound, for example after an early return in onCreateView.
     */
    public void showOrHideFooterLayout(boolean showFooter) {
        if (footerLayout != null) {
            if (showFooter) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Keeps the first bitmap stored for a key, so a later put under the same key is ignored while
     * the entry is still cached. Null keys and null bitmaps are dropped.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if(key != null) {
            if (getBitmapFromMemCache(key) == null) {
                if(bitmap != null) {
                    mMemoryCache.put(key, bitmap);
                }
            }
        }
    }
    
    /**
     * Returns null when the key was never stored or has been evicted; a hit also marks the entry
     * as recently used.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
    
    @Override
	public ZCComponent getZCComponent() {
		return this.zcComponent;
	}
    
    @Override
    public ZCReport getZCView() {
    		return this.zcReport;
    }
    
    /**
     * Only asks the activity to rebuild its menu while this fragment is attached to it.
     */
    public void invalidateOptionsMenu() {
    	if(mactivity != null) {
    		if(isAdded()) {
    			mactivity.invalidateOptionsMenu();
    		}
    	}
    }
    
    @Override
    public void reloadComponent() {
        // The reload is delegated to the current child fragment with flag true and code 1001.
        Fragment currentFragment = getChildFragmentManager().findFragmentById(R.id.fragment_child_place);
        ZCViewUtil.runSelectedStateInFragmentOrActivity(mactivity, currentFragment, true, 1001);
    }

    @Override
    public boolean getShowCrouton() {
        return false;
    }
}
