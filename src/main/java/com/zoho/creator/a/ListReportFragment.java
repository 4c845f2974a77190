/*
 * Shows one report's records as a swipe-menu list. It runs either full screen in its own activity
 * or embedded in a page when isInlineView is set, and it also hosts the report's filter,
 * bulk-selection, offline, export and push-notification actions. Each load or server call follows
 * one pattern: a caller sets state, creates a new ZCAsyncTask on this fragment and executes it.
 * doInBackground then fetches or changes data for that state, and onPostExecute rebuilds adapters,
 * footers, menus and dialogs for the same state. onCreateView starts the first task in state 1,
 * 1007 or 18, and onScroll starts states 6 or 19 to append pages. zcReport, zcRecords, zcGroups,
 * resultRecords, viewAdap and lstView are shared by all of these steps, and lstView switches
 * between the flat and the grouped list view.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AdapterView;
import androidx.core.view.MenuItemCompat;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.View.OnClickListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import java.io.File;
import android.widget.Button;
import androidx.appcompat.app.AppCompatDialog;
import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.components.ZCComponentType;
import javax.xml.xpath.XPathExpressionException;
import org.w3c.dom.Node;
import android.app.Activity;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import androidx.appcompat.widget.PopupMenu;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.zoho.creator.framework.model.components.form.ZCFieldType;

/**
 * Report listing screen. It runs as a full-screen report or, when isInlineView is set, inside
 * another page using dummyZCReport and dummyZCComponent. The int in state picks what
 * runAsyncTaskInState and viewTask do.
 *
 * Lists a report's records, grouped or flat, inline or full screen. It receives background task
 * results through onPostExecute, which branches on the state field, and pages in more records
 * through the scroll listener.
 *
 * Fragment that shows a list report. It runs background work chosen by the numeric state field.
 *
 * Fragment that lists report records in a swipe-menu list. It pages in more records as the user
 * scrolls and runs every load through a ZCAsyncTask whose work is chosen by the state field.
 */
public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {

    /**
     * Bitmap cache sized in kilobytes. It is static, so every instance shares one cache, and each
     * onCreateView replaces it with a fresh empty cache.
     */
    private static LruCache<String, Bitmap> mMemoryCache;
    /**
     * Bulk action chosen through setBulkActionMode. The state 1002 and 1003 branches of
     * doInBackground and onPostExecute read its type to decide what to run on the selected
     * records.
     */
    private ZCAction action;
    private ZCReport currentViewBeforeOpenUrl;
    private LinearLayout footerMenuLayout;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Target app details handed in by setValuesForOpenUrl. State 4003 uses its owner and link name
     * to fetch that app's section list.
     */
    private OpenUrlValueHolder openUrlValueHolder;
    /**
     * Anchor of the last overflow popup. It is kept so that permission result 212 can reopen the
     * export popup at the same place.
     */
    View overFlowView;
    /**
     * Screen density, so a dp value times scale gives pixels; for example 4dp at density 2.75 is
     * 11 pixels.
     */
    float scale;
    private View shadowView;
    private Snackbar snackbar;
    private long time11;

    private ZCComponent zcComponent = null;
    private SwipeMenuListView lstView = null;
    private ZCReport zcReport = null;
    private List<ZCRecord> zcRecords = null;
    private List<ZCGroup> zcGroups = null;

    private ZCActionResult response = null;
    /**
     * Index into zcRecords of the record a single-record action works on; -1 means no record.
     * getRecordIdsForAction reads zcRecords at this index, so it must be a valid index whenever
     * states 3, 4 or 13 run.
     */
    private int recordPosition = -1;
    /**
     * Id of the custom action to run. It is set by setCustomId or setBulkActionMode and used by
     * states 13 and 1002 and to find the confirm message in actionMenuClickOperations.
     */
    private long customActionId = -1;
    private String customActionLinkName = "";
    private LinearLayout layoutButton = null;
    private RelativeLayout footer = null;
    private RelativeLayout footerErrMes = null;
    private ProgressBar footerProgressBar = null;
    private Menu menu = null;
    private SubMenu subMenu = null;
    private boolean menuVisibility = false;
    /**
     * The custom filter popup sets this to 1; the state 9/10 result branch only treats it
     * specially when it is -1.
     */
    private int actionsFlag = 0;
    private boolean isOpenedAsPopup = false;
    private boolean isFromMap = false;
    private BaseAdapter viewAdap = null;
    /**
     * The task currently bound to this fragment. Each new load replaces it with a fresh
     * ZCAsyncTask, and several guards check its status so that a second load does not start while
     * one is RUNNING.
     */
    private ZCAsyncTask viewTask = null;
    public ZOHOUser zohoUser = null;
    private ProximaNovaTextView noRecordstextView = null;
    private LayoutInflater inflater = null;
    private Display display;
    private AlertDialog dialog = null;
    private View fragmentView = null;
    /**
     * Set by the state 8 background search when a report component with the same name is found;
     * onPostExecute reads it once and then resets it.
     */
    private boolean isZCComponentObtained = false;
    RelativeLayout buttonThreeRelLayout = null;
    RelativeLayout buttonTwoRelLayout = null;
    RelativeLayout buttonOneRelLayout = null;
    private int grpPosition = -1;
    /**
     * Buffer for the records fetched by the last paging or reload task. doInBackground fills it
     * and onPostExecute appends it to zcReport with addRecords.
     */
    private List<ZCRecord> resultRecords = new ArrayList<>();
    /**
     * Title chosen from the custom filter popup. When it is not empty, setTitleView shows it
     * instead of the component name.
     */
    private String titleString = "";
    private boolean isOfflineEntries = false;
    /**
     * True only while the list is flinging; onBackPressed uses it to stop the fling before closing
     * the drawer.
     */
    private boolean isScrolling = false;
    private boolean isStoredView = false;
    private boolean doSync = false;
    /**
     * Set just before the drawer closes on back. The next onScroll reads it once, so that scroll
     * event does not start a page load, and then clears it.
     */
    private boolean isOnBackPressed = false;
    private SwipeRefreshLayout swiperefreshview = null;
    private FrameLayout backToTopLayout = null;
    private ProximaNovaTextView backToTopLayoutImgView = null;
    private int recordsCount = 0;
    /**
     * Selects which onPostExecute branch handles the next task result. It starts at 1, which runs
     * the first full load.
     * Selects which branch doInBackground runs. It starts at 1, the initial load path.
     * Task state code read when a ZCAsyncTask runs. This class sets 1 (LOAD), 6 (next page), 8, 10
     * (filter change), 11 (update action), 19 (next page of a global search) and 4003.
     */
    private int state = 1;
    private PopupWindow popup = null;
    private float activityFontScale = 0;
    /**
     * Request code used when an open-url opens another app; -1 means none, and onActivityResult
     * only matches it when it is not -1.
     */
    private int openUrlOtherAppRequestCode = -1;
    private List<ZCSection> zcSections = null;
    private List<ZCRecord> selectedRecords = null;
    private List<Long> selectedRecordsID = null;
    private boolean menuItemEnabledState = false;
    private boolean isOpenRecSummary = false;
    /**
     * Empty header view. buildListView removes it and adds it again so the list has this one
     * header, and global search adds it in onCreateView.
     */
    View dummyHeaderView = null;
    private List<Integer> widthList = new ArrayList<Integer>();
    private List<ZCColumn> sortByColoumns = new ArrayList<ZCColumn>();
    private String offlineSavedViewTableName = null;
    /**
     * Record count fetched by state 17 and shown in the save-offline dialog.
     */
    private int totalRecordsCountForDownload = 0;
    /**
     * When set through the IS_VIEW_ALREADY_FETCHED argument, the first state 1 or 1007 load skips
     * the server fetch and uses the view ZOHOCreator already holds.
     */
    private boolean isViewAlreadyFetched = false;
    private boolean isGlobalSearchResult = false;
    /**
     * Names of earlier offline tables for this view. They are fetched once during the first load
     * and offered for removal by checkAndPromptUserActionsForDownloadedViews.
     */
    private List<String> oldTableNamesList = null;
    private boolean isBlinkShownForGoOnline = false;
    private boolean isBlinkShouldShownForMenuItem = true;
    /**
     * Enabled state applied to every options-menu item in onPrepareOptionsMenu. disableActions and
     * enableActions flip it and then invalidate the menu.
     */
    private boolean menuEnableState = false;
    private List<HashMap<Integer, String>> exportMenuMap = new ArrayList<HashMap<Integer,String>>();
    private MCSpriteImageDownloader mcSpriteImageDownloader = null;
    private int lastFirstVisibleItem = 0;
    /**
     * Short end-of-list footer, 44dp high, used once no more pages exist.
     */
    AbsListView.LayoutParams lastFooterparams = null;
    /**
     * Taller footer, 60dp high, used while the spinner or the load-more button shows.
     */
    AbsListView.LayoutParams loadMoreFooterparams = null;
    private ZMLPageComponentsBuilder builderObj = null;
    private ZCPageLayout pageLayout = null;
    private double currentViewLat = 0;
    private double currentViewLng = 0;
    /**
     * Page size for the inline flow. resetIndividualFlowRecordsCount sets it to 10 or 50, and each
     * tap of load more adds it to individualFlowRecordsCount.
     */
    private int individualFlowRecordsDefaultDisplayCount = 10;
    /**
     * True from a back-to-top tap until scrolling goes idle. While it is set, onScroll skips the
     * speed measurement.
     */
    private boolean isSmoothScrollToTop = false;
    /**
     * Together with previousEventTime, this is the last sample used to work out the scroll speed
     * in rows per second.
     */
    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0.0;
    private double absSpeed = 0;
    private boolean isRecordPdfOrPrint = false;
    private ProximaNovaTextView downIndicatorForRecords = null;
    private RelativeLayout inlineViewHeaderLayout = null;
    private NestedScrollView htmlPageScrollContainer = null;
    private int selectedRecordsCount = 0;
    /**
     * Save-offline service intent, kept so that the permission result for request 3000 can start
     * it after the user grants access.
     */
    private Intent permissionRequestPendingIntent = null;
    private List<ZCOpenUrl> openUrlLsit = new ArrayList<ZCOpenUrl>();
    private Toolbar mToolbar;
    private String fieldLinkName;

    /**
     * True when a load-more tap in the inline flow needs more rows than are already in memory, so
     * the state 6 task must call the server.
     */
    private boolean isindividualFlowLoadMoreNeedApiFetch;
    /**
     * Number of records the inline paging flow shows. The list shows the first
     * individualFlowRecordsCount entries of zcRecords, and onScroll and isLastReached compare
     * against it.
     */
    private int individualFlowRecordsCount;
    private ProximaNovaTextView bulkSelectionRecordsCountView;
    private LinearLayout footerLoadMoreLayout;
    private ZCComponent currentComponentBeforeOpenUrl;
    private int themeColorBeforeOpenUrl;
    /**
     * Report handed in by the hosting page for the inline flow. onCreateView uses it as zcReport
     * before the first load.
     */
    private ZCReport dummyZCReport;
    private ZCBaseActivity mactivity;
    private int reloadPageId;
    private int progressBarId;

    /**
     * Leaves setup undone when the app must restart from the splash screen; otherwise turns on
     * this fragment's options menu and the floating button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MobileUtil.startAppFromSplashIfAppKilled(getActivity()) ) {
            return;
        }
        setHasOptionsMenu(true);
        MobileUtil.showHideFloatingButton(true);
    }

    /**
     * Builds the view and reads the intent extras that decide online, offline, stored or
     * global-search mode. It then picks the first state and starts the first ZCAsyncTask, so
     * everything after it runs in doInBackground and onPostExecute. mactivity is set on its first
     * line, because getContext in this class returns it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mactivity = (ZCBaseActivity)getActivity();
        // The system font scale, defaulting to 1 when the setting is missing.
        activityFontScale = Settings.System.getFloat(mactivity.getContentResolver(), Settings.System.FONT_SCALE, 1);

        fragmentView = inflater.inflate(R.layout.activity_viewfragment, container, false);
        scale = getContext().getResources().getDisplayMetrics().density;
        // Resets a static flag shared through ZCViewUtil, so a bulk-action exit left over from an
        // earlier screen does not carry over.
        ZCViewUtil.isBulkActionToRecordListing = false;
        // Returns the inflated but unwired view when the app is being restarted from the splash
        // screen, so none of the setup below runs.
        if(MobileUtil.startAppFromSplashIfAppKilled(mactivity) ) {
            return fragmentView;
        }
        // The flat list is bound first. onPostExecute later swaps lstView to the grouped list view
        // when the report is grouped.
        lstView=(SwipeMenuListView)fragmentView.findViewById(R.id.listview);
        lstView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lstView.setZCViewInterface(this);
        SwipeMenuListView groupByLstview = (SwipeMenuListView)fragmentView.findViewById(R.id.groupbylistviewviewfragment);
        groupByLstview.setZCViewInterface(this);
        horizontalScrollView = (HorizontalScrollView) fragmentView.findViewById(R.id.scrollViewRecordListing);
        dummyHeaderView = new View(getContext());

        display = mactivity.getWindowManager().getDefaultDisplay();

        LayoutInflater layoutInflater = (LayoutInflater) mactivity.getSystemService(mactivity.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated without a parent so it can later be added to and removed from the
        // list as a footer view.
        footer = (RelativeLayout) layoutInflater.inflate(R.layout.footer, null);
        footerProgressBar = (ProgressBar)footer.findViewById(R.id.marker_progress);
        footerLoadMoreLayout = (LinearLayout)footer.findViewById(R.id.loadmore_layout);
        footerErrMes = (RelativeLayout) layoutInflater.inflate(R.layout.networkerror_retry_layout, null);
        /*Remove initial color type layer in listview*/
        View colorLayer = footerErrMes.findViewById(R.id.retryLayout);
        colorLayer.setBackgroundColor(Color.parseColor("#00000000"));

        // The inline flow starts by showing 10 records, and each load-more tap raises the count by
        // the same step.
        individualFlowRecordsDefaultDisplayCount = 10;
        individualFlowRecordsCount = individualFlowRecordsDefaultDisplayCount;

        // In the inline flow, tapping load more raises the visible count. It fetches from the
        // server only when memory holds too few records. For example, with a count of 10 and a
        // step of 10 the count becomes 20; with 15 records in memory a fetch is needed, and with
        // 25 records the state 6 task adds nothing and only the visible slice grows.
        if(isInlineView){
            zcReport = dummyZCReport;
            footerLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    individualFlowRecordsCount = individualFlowRecordsCount + individualFlowRecordsDefaultDisplayCount;
                    footerLoadMoreLayout.setVisibility(View.GONE);
                    if(zcRecords.size() < individualFlowRecordsCount){
                        isindividualFlowLoadMoreNeedApiFetch = true;
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }else{
                        isindividualFlowLoadMoreNeedApiFetch = false;
                        if(resultRecords != null) {
                            // Clearing resultRecords means the state 6 result appends nothing when
                            // the extra rows are already in memory.
                            resultRecords.clear();
                        }
                    }
                    // Global search pages use state 19. Other reports page with state 6 and
                    // disable the menu and footer actions while loading.
                    if(zcReport != null && zcReport.isGlobalSearchResultView()){
                        state = 19;
                    }else{
                        state = 6;
                        disableActions();
                    }
                    runAsyncTaskInState(state);
                }
            });
            SwipeMenuListView simpleListview = (SwipeMenuListView)fragmentView.findViewById(R.id.listview);
            simpleListview.setNestedScrollingEnabled(true);
            SwipeMenuListView groupByListview = (SwipeMenuListView)fragmentView.findViewById(R.id.groupbylistviewviewfragment);
            groupByListview.setNestedScrollingEnabled(true);
        }

        // Footer heights are converted from dp to pixels once here: 44dp for the end footer and
        // 60dp for the loading footer.
        lastFooterparams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getActivity().getResources().getDisplayMetrics()));
        loadMoreFooterparams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getActivity().getResources().getDisplayMetrics()));

        footer.setOnClickListener(null);
        footerMenuLayout = (LinearLayout) fragmentView.findViewById(R.id.footer_menu_layout);
        bulkSelectionRecordsCountView = (ProximaNovaTextView) fragmentView.findViewById(R.id.bulk_selection_count_view);

        // A theme whose section listing type equals 100 gets a white footer menu.
        if (ZCTheme.getSectionListingType() == 100) {
            footerMenuLayout.setBackgroundColor(Color.WHITE);
        }

        shadowView = fragmentView.findViewById(R.id.footer_menu_shadow_view);

        swiperefreshview = (SwipeRefreshLayout)fragmentView.findViewById(R.id.swiperefreshview);

        if (ZOHOCreator.getCurrentApplication() != null) {
            // MobileUtil returns -1 when the app's theme color has no matching resource, and in
            // that case the refresh spinner keeps its default colors.
            int themeColor = MobileUtil.getThemeColorId(ZOHOCreator.getCurrentApplication().getThemeColor());
            themeColorBeforeOpenUrl = ZOHOCreator.getCurrentApplication().getThemeColor();
            if (themeColor != -1) {
                swiperefreshview.setColorSchemeResources(themeColor);
            }
        }

        // Pull to refresh is ignored while bulk selection is active, so checked rows are not lost
        // by a reload.
        SwipeRefreshLayout.OnRefreshListener listner = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (zcReport != null && !zcReport.isBulkActionScreen()) {
                    pullToRefreshAction(zcReport, fragmentView, getContext(), lstView, swiperefreshview);
                }
            }
        };
        swiperefreshview.setOnRefreshListener(listner);

        backToTopLayout = (FrameLayout) fragmentView.findViewById(R.id.back_to_top_layout);
        backToTopLayout.bringToFront();
        backToTopLayoutImgView = (ProximaNovaTextView) fragmentView.findViewById(R.id.back_to_top_layout_img);
        downIndicatorForRecords = (ProximaNovaTextView) fragmentView.findViewById(R.id.downIndicatorForRecords);

        backToTopLayoutImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to row 15 before the smooth scroll, so the animation never covers more
                // than 15 rows however deep the list is.
                if (lstView.getFirstVisiblePosition() > 15) {
                    lstView.setSelection(15);
                }
                isSmoothScrollToTop = true;
                lstView.smoothScrollToPosition(0);
            }
        });

        noRecordstextView = (ProximaNovaTextView)fragmentView.findViewById(R.id.textview_to_display_no_records_available);
        noRecordstextView.setIsFixedFontSize(false);
        // Intent extras decide whether the screen shows offline entries or a stored view.
        isOfflineEntries = mactivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false);
        mactivity.getIntent().getBooleanExtra("UNSYNCED_ENTRIES", false);
        isStoredView = mactivity.getIntent().getBooleanExtra("STORED_VIEW" ,false);
        setProgressBarId(R.id.relativelayout_progressbar);
        setReloadPageId(R.id.networkerrorlayout);

        zohoUser = mactivity.getIntent().getParcelableExtra("ZOHOUSER");
        mToolbar = mactivity.findViewById(R.id.toolBarStartScreen);
        if(mactivity.getIntent().hasExtra("TABLE_NAME")){
            offlineSavedViewTableName = mactivity.getIntent().getStringExtra("TABLE_NAME");
        }

        if(mactivity.getIntent().hasExtra("openAsPopup")){
            isOpenedAsPopup = mactivity.getIntent().getBooleanExtra("openAsPopup", false);
        }
        // An intent that says it came FROM MAP hides the menus and footer and disables pull to
        // refresh.
        if(mactivity.getIntent().hasExtra("FROM") && mactivity.getIntent().getStringExtra("FROM").equals("MAP")){
            isFromMap = true;
        }
        boolean isFromFilesDownloading = mactivity.getIntent().getBooleanExtra("IS_FROM_FILES_DOWNLOADING_NOTIFICATION", false);
        boolean isCachedView = mactivity.getIntent().getBooleanExtra("ISCACHED", false);
        // The view counts as cached when any of three extras says so: ISCACHED, FROM_SAVE_OFFLINE,
        // or opening from the files-download notification.
        isCachedView = isCachedView || mactivity.getIntent().getBooleanExtra("FROM_SAVE_OFFLINE", false) || isFromFilesDownloading;
        isBlinkShownForGoOnline = mactivity.getIntent().getBooleanExtra("FROM_SAVE_OFFLINE", false);
        zcComponent = ZOHOCreator.getCurrentComponent();

        // The inline flow uses the component handed in by the page instead of the global current
        // component. It also turns off pull to refresh, the footer spinner and the back-to-top
        // controls.
        if(isInlineView){
            zcComponent = dummyZCComponent;
            lstView.setIndividualViewFlow(isInlineView);
            swiperefreshview.setEnabled(false);
            footerProgressBar.setVisibility(View.GONE);

            backToTopLayoutImgView.setVisibility(View.GONE);
            downIndicatorForRecords.setVisibility(View.GONE);
        }

        boolean isViewStoredInOffline = false;
        boolean isUserViewingOfflineView = false;

        if (zcComponent != null){
            zcComponent.setInlineComponent(isInlineView);
            zcHtmlTag = zcComponent.getZCHtmlTag();
            String savedViewTableName = ZOHOCreator.getRecordDBHelper().getSavedViewTableName(zcComponent.getAppLinkName(),zcComponent.getAppOwner(),zcComponent.getComponentLinkName());
            // Offline handling applies only to a cached view with a saved table. A finished
            // download is opened offline when the user last chose the offline view or came from
            // the download notification, and also when there is no network. Otherwise the
            // saved-table name is cleared from the component.
            if(zcComponent != null && savedViewTableName != null && isCachedView) {
                boolean isDownloadComplete = ZOHOCreator.getRecordDBHelper().isDownloadCompletedForView(savedViewTableName);
                if(isDownloadComplete){
                    if(ZOHOCreator.getRecordDBHelper().getIsUserViewingOfflineView(savedViewTableName) || isFromFilesDownloading) {
                        CreatorJAnalyticsUtil.addEvent("Report", "Accessed in offline");
                        offlineSavedViewTableName = savedViewTableName;
                        zcComponent.setStoredInOffline(true);
                        zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
                        isViewStoredInOffline = true;
                        isUserViewingOfflineView = true;
                    }else if(!MobileUtil.isNetworkAvailable(getContext())){
                        CreatorJAnalyticsUtil.addEvent("Report", "Accessed in offline");
                        offlineSavedViewTableName = savedViewTableName;
                        zcComponent.setStoredInOffline(true);
                        zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
                        isViewStoredInOffline = true;
                    }
                }else{
                    zcComponent.setShouldStoredInOffline(false);
                    zcComponent.setOfflineStoredTableName(null);
                }
            }
        }

        if(getArguments() != null) {
            isViewAlreadyFetched = getArguments().getBoolean("IS_VIEW_ALREADY_FETCHED", false);
        }
        // A view passed in as already fetched keeps its saved coordinates.
        if(isViewAlreadyFetched){
            if(zcReport != null) {
                currentViewLat = zcReport.getLatitude();
                currentViewLng = zcReport.getLongitude();
            }
        }

        if(!isInlineView) {
            MobileUtil.changeToolbarDrawable(mactivity, mToolbar, true,true);
            TextView view = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
            if (zcComponent != null) {
                String title = zcComponent.getComponentName();
                if (title != null) {
                    if (view != null) {
                        view.setText(title);
                    }
                }
            }
            setTitleView(99);
        }

        if(!isInlineView) {
            mactivity.toggleOfflineAndOnlineMode(isViewStoredInOffline, MobileUtil.isNetworkAvailable(mactivity));
        }
        // Layout type 1 adds the header-menu shadow; its style depends on whether the view is
        // offline or there is no network.
        if(ZCTheme.getLayoutType() == 1)
        {
            ZCViewUtil.setShadowForHeaderMenu(mactivity, layoutButton, true, isViewStoredInOffline|| !MobileUtil.isNetworkAvailable(mactivity));
        }

        // Use a quarter of the maximum heap, in kilobytes, for the bitmap cache
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };

        viewTask = new ZCAsyncTask(this);
        // On the dashboard with layout type 4, the component buttons stay unclickable until
        // onPostExecute makes them clickable again.
        if ((mactivity.getClass() == ApplicationDashBoardActivity.class)
                && ((ApplicationDashBoardActivity) mactivity)
                .getLayoutType() == 4) {
            LinearLayout buttonLayout = (LinearLayout) mactivity
                    .findViewById(R.id.layoutForDispOfCompBtn);

            for (int i = 0; i < buttonLayout.getChildCount(); i++) {
                View tempLayout = (View) buttonLayout.getChildAt(i);
                tempLayout.setClickable(false);
            }

        }

        // A stored view, or an offline view the user chose, loads from the local table in state
        // 1007 instead of state 1; the inline flow always uses state 1.
        if (!isInlineView && (isStoredView || (isViewStoredInOffline && isUserViewingOfflineView))) {
            state = 1007;
        }
        // A global search result loads in state 18. It gets the dummy header now and never allows
        // pull to refresh.
        if (mactivity.getIntent().getBooleanExtra("isGlobalSearchResult", false)) {
            MobileUtil.changeToolbarDrawable(mactivity, mToolbar, false, false);
            mactivity.toggleOfflineAndOnlineMode(isViewStoredInOffline, MobileUtil.isNetworkAvailable(mactivity));
            isGlobalSearchResult = true;
            lstView.addHeaderView(dummyHeaderView);
            state = 18;
            swiperefreshview.setEnabled(false);
            lstView.setCanSwipeRefreshLayoutEnable(false);
        }
        // The loader type 998 and the inline loading view are set before the first task starts.
        MobileUtil.setLoaderType(998);
        MobileUtil.setShowLoading(true);
        showInlineLoading(fragmentView);
        viewTask.execute();
        return fragmentView;
    }

	/**
	 * Sets the toolbar title. Type 99 shows a plain title, using the filter title, the component
	 * name, or the fourth _split_ part of the TOCONSTRUCTCOMP extra for offline entries. Type 100
	 * adds a white dropdown icon and lets the title scroll sideways, for reports with custom
	 * filters.
	 */
	@SuppressLint("NewApi")
	private void setTitleView(int type){
		ProximaNovaTextView titleView = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
		TextView secondaryTitleview = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarSecondaryTitleView);

		
		MobileUtil.setTitleTextViewPropertiesFromTheme(titleView,
				true, null, false, !MobileUtil.isNetworkAvailable(mactivity));
		
		if (type == 99) {
			if (zcComponent != null
					&& zcComponent.getComponentName() != null && mactivity.getClass()!=PageDisplayActivity.class) {
				if(!titleString.equals("")){
					titleView.setText(titleString);
				}else{
					titleView.setText(zcComponent.getComponentName());
				}
			} else if (isOfflineEntries) {
				// The offline entries title is the part at index 3 after splitting the
				// TOCONSTRUCTCOMP extra on "_split_", so that extra needs at least four parts.
				String[] offlineTitles = mactivity.getIntent()
						.getStringExtra("TOCONSTRUCTCOMP").split("_split_");
				titleView.setText(offlineTitles[3]);
			}
			titleView.setVisibility(View.VISIBLE);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			TextView dropdownTextView = (ProximaNovaTextView) mactivity.findViewById(R.id.dropdown);
			if(dropdownTextView!=null)
				dropdownTextView.setVisibility(View.GONE);

		} else if (type == 100) {

			// Type 100 assumes zcComponent is set; setCustomFilterView, which calls it, runs only
			// after a report has loaded.
			if (zcComponent.getComponentName() != null) {
				if(!titleString.equals("")){
					titleView.setText(titleString);
				}else{
					titleView.setText(zcComponent.getComponentName());
				}
			}
			titleView.setHorizontallyScrolling(true);
			titleView.setScrollX(0);
			titleView
					.setMovementMethod(ScrollingMovementMethod.getInstance());

			ProximaNovaTextView dropdownTextview = (ProximaNovaTextView) mactivity
					.findViewById(R.id.dropdown);
			dropdownTextview.setVisibility(View.GONE);
			titleView.setPadding(0, 0,MobileUtil.dp2px(12, mactivity),0);

			FontIconDrawable dropdownDrawable = new FontIconDrawable(mactivity,
					getString(R.string.icon_dropdown),
					6, -1);
			dropdownDrawable.setPadding(0, (int) (5 * scale), 0, 0);
			dropdownDrawable.mutate();
			dropdownDrawable.setColorFilter(-1,
					PorterDuff.Mode.SRC_ATOP);
			titleView
					.setCompoundDrawablesWithIntrinsicBounds(null, null, dropdownDrawable, null);
			titleView.setCompoundDrawablePadding(MobileUtil.dp2px(5, mactivity));
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must be called before onCreateView, which copies this report into zcReport for the inline
	 * flow.
	 */
	public void setDummyZCReport(ZCReport dummyZCReport){
		this.dummyZCReport = dummyZCReport;
	}			

	/**
	 * Item 0 of the inflated menu holds the single action icon and item 1 holds the overflow.
	 * addMenuOptions fills them in once a report exists.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.navigation_menu, menu);
		this.menu = menu;
		subMenu = menu.getItem(1).getSubMenu();
		if (zcReport != null) {
			addMenuOptions();
		}		
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public View getFragmentView() {				
		return fragmentView;
	}		

	/**
	 * Rebuilds the two toolbar items from the report's navigation actions. Item 0 shows one action
	 * as an icon, and item 1 opens a popup with the remaining actions. The inline flow and the map
	 * entry draw no toolbar items; the inline flow builds its own header menu instead.
	 */
	@SuppressLint("NewApi") private void addMenuOptions() {		
		if (!isInlineView && !isFromMap) {
			menuVisibility=false;
			if(subMenu != null )
				subMenu.clear();			
			if(menu != null ){
				menu.getItem(0).setVisible(false);
				menu.getItem(1).setVisible(false);
			}
			if (zcReport != null && menu != null) {
				ZCApplication currentApplication = ZOHOCreator
						.getCurrentApplication();
				// Icon colors start from the app theme color, and theme colors that begin with #
				// override them.
				int iconColor = Color.WHITE;
				int iconBackgroundColor = Color.BLACK;
				if (currentApplication != null) {
					iconColor = iconBackgroundColor = MobileUtil
							.getThemeColor(
									currentApplication.getThemeColor(),
									mactivity);
				}
				if (ZCTheme.getMenuIconColor().startsWith("#")) {
					iconColor = Color.parseColor(ZCTheme
							.getMenuIconColor());
				}
				if (ZCTheme
						.getRecordListingHeaderNotificationTextBackgroundColor()
						.startsWith("#")) {
					iconBackgroundColor = Color
							.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextBackgroundColor());
				}
				/**
				 * if first action is add reveal as menu icon if navigation menu
				 * has only one action reveal it as menu icon if navigation has
				 * more than one action reveal the other actions on clicking the
				 * overflow button
				 */
				ZCRecordAction navAction = ZCViewUtil.getNavigationMenuAction(
						zcReport, zcHtmlTag, isInlineView, mactivity);
				boolean isNotRenderVisible = false;
				if (navAction != null && navAction.getActions().size() > 0) {
					ZCActionType type = navAction.getActions().get(0).getType();
					// When the first navigation action is an offline action, it is never shown as
					// the toolbar icon.
					if (type.equals(ZCActionType.SAVE_OFFLINE)
							|| type.equals(ZCActionType.REMOVE_OFFLINE)
							|| type.equals(ZCActionType.GO_OFFLINE)
							|| type.equals(ZCActionType.GO_ONLINE)) {
						isNotRenderVisible = true;						
					}
				}
				boolean isFirstActionRevealAsIcon = !isNotRenderVisible;
				// Since && binds tighter than ||, the icon shows when not in bulk mode and either
				// the first action is a revealed ADD or there is exactly one action. For example,
				// actions [ADD, EDIT] with reveal set show ADD as the icon, while [EDIT, DELETE]
				// show no icon.
				if (isFirstActionRevealAsIcon && !zcReport.isBulkActionScreen()
						&& navAction != null
						&& (navAction.getActions().size() > 0 && navAction
								.isRevealFirstAction()
								&& navAction.getActions().get(0).getType() == ZCActionType.ADD || navAction
								.getActions().size() == 1)) {
					MenuItem menuItem = menu.getItem(0);
					final ZCAction action = navAction.getActions().get(0);
					ZCActionType actionType = action.getType();
					MenuItemCompat.setActionView(menuItem,
							R.layout.layout_for_menu_icon);
					RelativeLayout actionView = (RelativeLayout) MenuItemCompat
							.getActionView(menuItem);
					ProximaNovaTextView actionbarNotifcationtextview = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_notifcation_textview);
					actionbarNotifcationtextview.setIsFixedFontSize(true);
					ProximaNovaTextView actionMenuImageTextView = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_menu_image);
					menuItem.setTitle(action.getActionDisplayName());
					actionMenuImageTextView.setText(ZCViewUtil
							.getStringForActionType(actionType, mactivity));
					actionMenuImageTextView.setTextColor(iconColor);
					actionbarNotifcationtextview
							.setTextColor(Color.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextColor()));
					GradientDrawable drawable = (GradientDrawable) actionbarNotifcationtextview
							.getBackground();
					drawable.setColor(iconBackgroundColor);

					// The menu title follows the action type, and the notification action shows
					// the opposite of the report's current state.
					if (actionType == ZCActionType.NOTIFY) {
						if (zcReport.isNotificationEnabled()) {
							menuItem.setTitle(getResources().getString(
									R.string.recordlisting_pushnotification_label_disablepushnotification));
						} else {
							menuItem.setTitle(getResources().getString(
									R.string.recordlisting_pushnotification_label_enablepushnotification));
						}
					} else if (actionType == ZCActionType.ADD) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_addrecord));
					} else if (actionType == ZCActionType.BULK_EDIT
							|| actionType == ZCActionType.EDIT) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_edit));
					} else if (actionType == ZCActionType.DELETE) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_delete));
					} else if (actionType == ZCActionType.DUPLICATE) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_duplicate));
					} else if (actionType == ZCActionType.SAVE_OFFLINE) {
						menuItem.setTitle(mactivity
								.getResources()
								.getString(
										R.string.downloadsoffline_label_saveoffline));
					} else if (actionType == ZCActionType.GO_OFFLINE) {
						menuItem.setTitle(mactivity
								.getResources()
								.getString(
										R.string.downloadsoffline_label_gooffline));
					} else if (actionType == ZCActionType.REMOVE_OFFLINE) {
						menuItem.setTitle(mactivity
								.getResources()
								.getString(
										R.string.downloadsoffline_label_removeoffline));
					} else if (actionType == ZCActionType.GO_ONLINE) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.downloadsoffline_label_goonline));
					} else if (actionType == ZCActionType.PRINT) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_print));
					} else if (actionType == ZCActionType.ENABLE_PUSH_NOTIFICATION) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.recordlisting_pushnotification_label_enablepushnotification));
					} else if (actionType == ZCActionType.DISABLE_PUSH_NOTIFICATION) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.recordlisting_pushnotification_label_disablepushnotification));
					} else if (actionType == ZCActionType.EXPORT) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_export));
					} else if (actionType == ZCActionType.SEND_AS_LINK) {
						menuItem.setTitle(mactivity.getResources().getString(
								R.string.ui_label_copylink));
					}

					actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Loader type 1000, set by pullToRefreshAction, blocks menu clicks
							// while a refresh runs.
							if (MobileUtil.getLoaderType() != 1000) {
								dismissSnackBar();
								ZCViewUtil.executeAction(mactivity,
										ListReportFragment.this, action,
										recordPosition, grpPosition, -1,
										lstView,
										zcReport,
										true, ListReportFragment.this);
							}
						}
					});
					menuItem.setVisible(true);
				} else if (zcReport.isBulkActionScreen() && action != null) {
					MenuItem menuItem = menu.getItem(0);
					ZCActionType actionType = action.getType();
					MenuItemCompat.setActionView(menuItem,
							R.layout.layout_for_menu_icon);
					RelativeLayout actionView = (RelativeLayout) MenuItemCompat
							.getActionView(menuItem);
					ProximaNovaTextView actionbarNotifcationtextview = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_notifcation_textview);
					actionbarNotifcationtextview.setIsFixedFontSize(true);
					ProximaNovaTextView actionMenuImageTextView = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_menu_image);
					if (navAction != null) {
						menuItem.setTitle(action.getActionDisplayName());
					}
					actionMenuImageTextView.setText(ZCViewUtil
							.getStringForActionType(actionType, mactivity));
					actionMenuImageTextView.setTextColor(iconColor);
					actionbarNotifcationtextview
							.setTextColor(Color.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextColor()));
					GradientDrawable drawable = (GradientDrawable) actionbarNotifcationtextview
							.getBackground();
					drawable.setColor(iconBackgroundColor);

					actionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MobileUtil.getLoaderType() != 1000) {
								dismissSnackBar();
								actionMenuClickOperations(action);
							}
						}
					});
					menuItem.setVisible(true);
				}
				// The overflow item appears only outside bulk mode and only when there are at
				// least two navigation actions.
				if (!zcReport.isBulkActionScreen() && navAction != null
						&& navAction.getActions().size() > 1) {
					menuVisibility = true;
					MenuItem menuItem = menu.getItem(1);
					MenuItemCompat.setActionView(menuItem,
							R.layout.layout_for_menu_icon);
					RelativeLayout actionView = (RelativeLayout) MenuItemCompat
							.getActionView(menuItem);
					actionView.getLayoutParams().width = (int) (scale * 40);
					actionView.setGravity(Gravity.LEFT);
					ProximaNovaTextView actionbarNotifcationtextview = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_notifcation_textview);
					actionbarNotifcationtextview.setIsFixedFontSize(true);
					actionbarNotifcationtextview.setVisibility(View.GONE);
					ProximaNovaTextView actionMenuImageTextView = (ProximaNovaTextView) actionView
							.findViewById(R.id.actionbar_menu_image);
					actionMenuImageTextView.setGravity(Gravity.CENTER);
					actionMenuImageTextView
							.setWidth(MobileUtil.dp2px(35, mactivity));
					actionMenuImageTextView
							.setText(mactivity.getResources().getString(
									R.string.icon_more));
					actionMenuImageTextView.setTextColor(iconColor);
					actionbarNotifcationtextview
							.setTextColor(Color.parseColor(ZCTheme
									.getRecordListingHeaderNotificationTextColor()));
					GradientDrawable drawable = (GradientDrawable) actionbarNotifcationtextview
							.getBackground();
					drawable.setColor(iconBackgroundColor);

					actionView.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("ResourceAsColor")
						@Override
						public void onClick(final View v) {
							overFlowView = v;
							if (MobileUtil.getLoaderType() != 1000) {
								dismissSnackBar();
								// When the first action already shows as the ADD icon, the popup
								// skips it, and positions map back through skip. For example,
								// actions [ADD, EDIT, EXPORT] give popup rows [EDIT, EXPORT], and
								// row 1 maps to index 2, EXPORT.
								int skip = 0;
								if (isFirstActionRevealAsIcon
										&& navAction.isRevealFirstAction()
										&& navAction.getActions().get(0)
												.getType() == ZCActionType.ADD) {
									skip = 1;
								}

								popup = new PopupWindow(mactivity);
								View view = mactivity.getLayoutInflater()
										.inflate(R.layout.action_more_popup,
												null);
								ListView lv = (ListView) view
										.findViewById(R.id.action_more_popup_window);
								ProximaNovaTextView titleView = (ProximaNovaTextView) view
										.findViewById(R.id.action_more_titleView);
								titleView.setIsFixedFontSize(true);
								titleView.setVisibility(View.GONE);
								List<String> actionDisplayNames = new ArrayList<String>();
								List<ZCAction> actionsList = new ArrayList<ZCAction>();
								for (int i = skip; i < navAction.getActions()
										.size(); i++) {
									actionDisplayNames.add(navAction
											.getActions().get(i)
											.getActionDisplayName());
									actionsList.add(navAction.getActions()
											.get(i));
								}
								MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(
										mactivity, actionDisplayNames, true,
										zcReport,
										actionsList);
								lv.setDivider(null);
								lv.setAdapter(adapter);
								final int skip_copy = skip;

								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View itemView,
											int position, long id) {
										if (navAction
												.getActions()
												.get(skip_copy + position).getType() == ZCActionType.EXPORT) {
											// Export first asks for storage permission with
											// request 212. When it is granted at once the export
											// choices open here; otherwise
											// onRequestPermissionsResult opens them with
											// overFlowView.
											boolean isPermissionGranted = AppPermissionsUtil
													.checkAppPermission(
															mactivity,
															ListReportFragment.this,
															103,
															212, true);
											if (isPermissionGranted) {
												constructLayoutForMenuScrollViewItem(v);
											}
										} else {
											ZCViewUtil
													.executeAction(
															mactivity,
															ListReportFragment.this,
															navAction
																	.getActions()
																	.get(position
																			+ skip_copy),
															-1, -1, -1, lstView,
															zcReport, true,
															ListReportFragment.this);
										}
										popup.dismiss();
									}
								});
								// The popup is half the screen's short side: in landscape it uses
								// the display height.
								if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									popup.setWidth(mactivity.getWindowManager().getDefaultDisplay().getHeight() / 2);
								} else {
									popup.setWidth(mactivity
											.getWindowManager()
											.getDefaultDisplay()
											.getWidth() / 2);
								}
								popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
								popup.setOutsideTouchable(true);
								popup.setFocusable(true);
								popup.setContentView(view);
								popup.setAnimationStyle(R.style.popup_overflow_animation);
								if (android.os.Build.VERSION.SDK_INT >= 21) {
									popup.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.bg_single_line_edittext_round_corner));
									popup.setElevation(MobileUtil.dp2px(7,
											getContext()));
								} else {
									popup.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.profile_view_bg));
								}
								// The popup is placed at the right edge 4dp from the border, just
								// below the status bar.
								int margin = (int) (4 * scale);
								popup.showAtLocation(v, Gravity.NO_GRAVITY,
										mactivity.getWindowManager()
												.getDefaultDisplay().getWidth()
												- popup.getWidth() - margin,
										MobileUtil
												.getStatusBarHeight(getContext())
												+ margin);
							}
						}
					});

				}
				menu.getItem(1).setVisible(menuVisibility);
			}
		} else if (isInlineView) {
			setInlineViewNavigationMenu(fragmentView);
		}
	}

	/**
	 * Shows a popup with two fixed export choices, all records or the selected records, and runs
	 * the tapped one through ZCViewUtil.executeAction. It does nothing while loader type 1000 is
	 * set.
	 */
	private void constructLayoutForMenuScrollViewItem(View view) {
		if(MobileUtil.getLoaderType()!=1000){
	        PopupWindow popup = new PopupWindow(mactivity);
			View layout = mactivity.getLayoutInflater().
			inflate(R.layout.action_more_popup, null);
			ListView listView = (ListView) layout.findViewById(R.id.action_more_popup_window);
			ProximaNovaTextView tx = (ProximaNovaTextView) layout.findViewById(R.id.action_more_titleView);
			tx.setIsFixedFontSize(true);
			tx.setVisibility(View.GONE);

			List<String> actionLabelList = new ArrayList<String>();
			List<ZCAction> tempActionListObj = new ArrayList<ZCAction>();
			final List<ZCAction>exportActionList = new ArrayList<ZCAction>();
			exportActionList.add(new ZCAction(ZCActionType.EXPORT_WHOLE_REPORT, mactivity.getResources().getString(R.string.recordlisting_action_export_label_exportallrecords), "78900000000107"));
			exportActionList.add(new ZCAction(ZCActionType.EXPORT_SELECTED_RECORD, mactivity.getResources().getString(R.string.recordlisting_action_export_label_exportselectedrecords), "78900000000108"));
			final ZCRecordAction exportNavigationMenuAction=new ZCRecordAction(exportActionList);

			for(int i=0;i<exportNavigationMenuAction.getActions().size();i++)
			{
				actionLabelList.add(exportNavigationMenuAction.getActions().get(i).getActionDisplayName());
				tempActionListObj.add(exportNavigationMenuAction.getActions().get(i));
			}
			MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(mactivity, actionLabelList, true, zcReport, tempActionListObj);
			
			listView.setDivider(null);
			
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ZCViewUtil.executeAction(mactivity,ListReportFragment.this , exportNavigationMenuAction.getActions().get(position), -1, -1, -1, lstView, zcReport, true,ListReportFragment.this);
					popup.dismiss();
				}
			});

			// The popup is half the screen's short side, as in the overflow popup.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int currentScreenWidth1 = mactivity.getWindowManager().getDefaultDisplay().getHeight();
				popup.setWidth(currentScreenWidth1 / 2);
			}
			else {
				int currentScreenWidth1 = mactivity.getWindowManager().getDefaultDisplay().getWidth();
				popup.setWidth(currentScreenWidth1 / 2);
			}

			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOutsideTouchable(true);
			popup.setFocusable(true);
			popup.setContentView(layout);
			popup.setAnimationStyle(R.style.popup_overflow_animation);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				popup.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_single_line_edittext_round_corner));
				popup.setElevation(MobileUtil.dp2px(7, getContext()));
			}else{
				popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_view_bg));
			}
			int xOff = (int) (4.0f * scale);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			// The popup's left edge is 4dp left of the screen middle, and its top is 4dp below the
			// anchor's top in window coordinates.
			popup.showAtLocation(view, Gravity.NO_GRAVITY, mactivity.getWindowManager().getDefaultDisplay().getWidth() / 2 - xOff, location[1] + xOff);
		}
	}



	/**
	 * Menu taps are ignored until the current task has finished. Home goes back, and any item
	 * other than the overflow runs the navigation action found by the item's order.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (viewTask.getStatus() == AsyncTask.Status.FINISHED) {
			if (item.getItemId() == android.R.id.home) {
				mactivity.onBackPressed();
			}
			else if(item.getItemId()!=R.id.action_overflow_formlisting){
				ZCRecordAction navexportNavMenuAction=null;
				if (zcReport.getNavigationMenuAction() != null) {
					navexportNavMenuAction = zcReport.getNavigationMenuAction();
				}

				if (navexportNavMenuAction != null) {
					// when the first action is not revealed, menu order is offset by one
					ZCAction selectedAction;
					// When the first action is revealed, menu order equals the action index;
					// otherwise it is one higher. For example, order 2 picks index 2 in the first
					// case and index 1 in the second.
					if (navexportNavMenuAction.isRevealFirstAction()) {
						selectedAction = navexportNavMenuAction.getActions().get(item.getOrder());
					}
					else {
						selectedAction = navexportNavMenuAction.getActions().get(item.getOrder() - 1);
					}

					ZCViewUtil.executeAction(mactivity,ListReportFragment.this, selectedAction,
							recordPosition, grpPosition, -1, lstView, zcReport,true,ListReportFragment.this);
				}
			}


		}
		return true;
	}

	/**
	 * Shows a modal loader with the given text. It must be shown before its views can be found and
	 * before its window size is copied from the layout root's size.
	 */
	public void showActionProgressBar(String msg) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(),
				R.style.ZohoCreatorTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_action_loader, null);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();

		TextView textView = (TextView) dialog.findViewById(R.id.textViewLoadingProgressBar);
		textView.setText(msg);
		RelativeLayout rLayout = (RelativeLayout) dialog.findViewById(R.id.relLayoutActionLoader);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = rLayout
				.getLayoutParams().width;
		lp.height = rLayout
				.getLayoutParams().height;
		dialog.getWindow().setAttributes(lp);

		// Back can close the loader, but a touch outside it cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	// Updates the list and shows messages for the state of the task that has just finished.
	@SuppressLint("NewApi")
	@Override
	public void onPostExecute() {
		// When the fragment has lost its activity, the remembered activity is finished instead of
		// updating views.
		if( getActivity()== null) {
			mactivity.finish();
			return;
		}
		// A report that was never set is taken from ZOHOCreator's current view before any branch
		// reads it.
		if(zcReport == null) {
			zcReport = ZOHOCreator.getCurrentView();
		}
		if(isAdded() && zcReport != null) {
			// The first inline load ends the inline loader, colors the load-more text, and sets
			// the page-style title and grey background.
			if (state == 1 && zcReport != null && isInlineView) {
				finishInlineLoading(fragmentView);
				ProximaNovaTextView txtView = (ProximaNovaTextView) footer.findViewById(R.id.loadmore_text_view);
				txtView.setTextColor(MobileUtil.getThemeColor(mactivity));
				
				LinearLayout contentViewLayout = (LinearLayout) fragmentView.findViewById(R.id.fragment_container_view);
				if (contentViewLayout != null && zcReport.isPadding()) {
					contentViewLayout.setBackgroundColor(Color.parseColor("#EAEAEA"));
				}
				setInlineViewTitle(fragmentView,zcReport);
			}
			lstView.setIndividualViewFlow(isInlineView);
			lstView.setZCView(zcReport);
			
			if(zcReport != null) {
				if(mcSpriteImageDownloader == null && MobileUtil.IS_SPRITE_IMAGE_FEATURE_ENABLED) {
					mcSpriteImageDownloader = new MCSpriteImageDownloader(mactivity, zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), zcReport, "Low");
				}
				// When both quick-view action lists exist and are empty, tapping a row has nothing
				// to open, so no selection highlight is drawn.
				if(zcReport.getQuickViewOnTapRecordAction() != null && zcReport.getQuickViewOnLongPressRecordAction() != null
						&& zcReport.getQuickViewOnTapRecordAction().getActions() != null && zcReport.getQuickViewOnTapRecordAction().getActions().size() == 0
						&& zcReport.getQuickViewOnLongPressRecordAction() != null && zcReport.getQuickViewOnLongPressRecordAction().getActions().size() == 0){
					if(lstView != null) {
						lstView.setDrawSelectorOnTop(false);
						lstView.setSelector(android.R.color.transparent);
					}
				}
			}
			
			LinearLayout contentViewLayout = (LinearLayout) mactivity.findViewById(R.id.fragment_container_view);
			
			if(zcReport != null && zcReport.isPadding()) {
				if ((contentViewLayout != null) && !isInlineView) {
					contentViewLayout.setBackgroundColor(Color.parseColor(ZCTheme.getRecordListingBackgroundColor()));
				}
			}else {
				if ((contentViewLayout != null) && !isInlineView) {
					contentViewLayout.setBackgroundColor(Color.WHITE);
				}
			}
			
			// Makes the dashboard component buttons clickable again; onCreateView made them
			// unclickable.
			if(mactivity.getClass() == ApplicationDashBoardActivity.class) {
				if(((ApplicationDashBoardActivity)mactivity).getLayoutType() == 4 )
				{
					LinearLayout compLayout = (LinearLayout) mactivity.findViewById(R.id.layoutForDispOfCompBtn);
					for(int i = 0; i<compLayout.getChildCount();i++) {
						compLayout.getChildAt(i).setClickable(true);
					}
				}
			}
			// State 8 follows a link-name error. If the background search found the component, the
			// normal load is retried once in state 1; otherwise an error dialog sets
			// ISLINKNAMEERROR and closes the screen.
			if(state == 8) {
				if(isZCComponentObtained) {
					viewTask = new ZCAsyncTask (ListReportFragment.this);
					isZCComponentObtained = false;
					state = 1;
					viewTask.execute();
				}
				else {
					final AlertDialog	dialog = MobileUtil.showAlertDialog(mactivity, mactivity.getResources().getString(R.string.generalinfo_errormessage_linkname) + zcComponent.getComponentName(), "");
					MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MobileUtil.setUserObject("ISLINKNAMEERROR", true);
							dialog.dismiss();
							mactivity.finish();
						}
					});
				}
			}
			else if(state == 1) {
				// A grid report is handed to TableViewFragment with IS_VIEW_ALREADY_FETCHED set.
				// This fragment returns at once, skipping the rest of this method, including
				// stopping the refresh spinner.
				if(zcReport.isGridView()){
					replaceFragmentForTableView();
					return;
				}
				if(zcReport != null) {
					checkAndPromptUserActionsForDownloadedViews(zcReport);
				}
				// Full screen shows the secondary toolbar title only while the offline copy is
				// shown.
				if(!isInlineView && zcReport!= null) {
					mactivity.toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(mactivity));
					ProximaNovaTextView secTitleOfActBar = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarSecondaryTitleView);
					secTitleOfActBar.setIsFixedFontSize(true);
					if(zcReport.isShowingOfflineView()) {
						secTitleOfActBar.setVisibility(View.VISIBLE);
					}
					else {
						secTitleOfActBar.setVisibility(View.GONE);
					}
				}
				zcRecords = ZCViewUtil.getRecords(zcReport);
				addMenuOptions();
				changeHeaderMenuVisibility(zcReport, display.getWidth());
				ZCViewUtil.getBannerView(layoutButton,zcReport, getContext());
				// Grouped reports use the second list view and the group adapter, and the flat
				// list is hidden. Otherwise the grouped list is hidden. Either way the adapter is
				// cleared before the new one is built.
				if(zcComponent.isReportComponent() && zcReport.isGrouped()){
					fragmentView.findViewById(R.id.listview).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					if(zcRecords != null && zcRecords.size() == 0) {
						noRecordstextView.setVisibility(View.VISIBLE);
					}
					else {
						noRecordstextView.setVisibility(View.GONE);
					}
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
					enableActions();
				}
				else {
					fragmentView.findViewById(R.id.groupbylistviewviewfragment).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
					if(zcRecords != null && zcRecords.size() == 0) {
						noRecordstextView.setVisibility(View.VISIBLE);
					}
					else {
						noRecordstextView.setVisibility(View.GONE);
					}
				}
				// Custom filters get a title dropdown only for an online, non-stored view.
				// Otherwise the full screen removes any old dropdown, and the inline flow clears
				// the icon from its title.
				if((zcReport != null) && (zcReport.getCustomFilters().size() > 0) && !isStoredView && !zcReport.isShowingOfflineView()) {
					setCustomFilterView(zcReport);
				} 
				else if(!isInlineView){
					removeCustomFilterView(zcReport);
				}else{
					ProximaNovaTextView titleTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.individual_view_title_textview);
					titleTextView.setCompoundDrawables(null, null, null, null);
				}
				enableActions();
				buildListView();
				// Open-url entries the component collected while loading are opened here with
				// request code 25.
				if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0) {
					MobileUtil.openUrl("", mactivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
				}
			}
			else if(state == 6 && !isInlineView) {
				
				// ppos is the record count before the page is appended, so the sprite download
				// starts at the first new record. For example, with 50 old records and 25 new ones
				// it starts at index 50.
				int ppos = zcReport.getRecords().size();
				
				zcReport.addRecords(resultRecords);
				
				if(mcSpriteImageDownloader != null){
					mcSpriteImageDownloader.downloadImagesIfRequired(ppos);
				}
				// Without a network, a view that is not stored offline swaps the loading footer
				// for a retry footer and stops paging on scroll. Retry restarts state 6 with the
				// spinner footer once the network is back.
				if(!isNetworkAvailable() && !zcReport.isStoredInOffline()) {
					lstView.removeFooterView(footer);
					inflater = (LayoutInflater) mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					if(lstView.getFooterViewsCount() == 0) {
						lstView.removeFooterView(footerErrMes);
						lstView.addFooterView(footerErrMes,null,false);
						lstView.setOnScrollListener(null);
						View freshView = footerErrMes.findViewById(R.id.retryLayout);
						freshView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(isNetworkAvailable()) {
									lstView.removeFooterView(footerErrMes);
									footer.setLayoutParams(loadMoreFooterparams);
									footerProgressBar.setVisibility(View.VISIBLE);
									lstView.addFooterView(footer);
									state = 6;
									viewTask = new ZCAsyncTask(ListReportFragment.this);
									disableActions();
									lstView.setOnScrollListener(ListReportFragment.this);
									MobileUtil.setShowLoading(false);
									viewTask.execute();
								}
								else {
									ZCToast.makeText(mactivity, mactivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
								}						
							}
						});
					}
				}
				else {
					// The grouped adapter gets the new group map, because it is fed through
					// SwipeMenuGroupAdapter; the flat adapter only needs notifying.
					if(viewAdap instanceof MCGroupByArrayAdapter){
						if(lstView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter() instanceof SwipeMenuGroupAdapter) {
							SwipeMenuGroupAdapter swipeMenuGroupAdapter = (SwipeMenuGroupAdapter) ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter();
							swipeMenuGroupAdapter.setGroupMapAndRefreshList(zcReport.getGroups());
							((MCGroupByArrayAdapter) viewAdap).setZCGroups(zcReport.getGroups());
						}   
					}else {
						viewAdap.notifyDataSetChanged();
					}
					
					zcRecords = ZCViewUtil.getRecords(zcReport);
					
					if(isLastReached()) {
						lstView.removeFooterView(footer);
					}
					enableActions();

				}
				// Turns the loading overlay back on; the paging task ran with it switched off.
				MobileUtil.setShowLoading(true);
			}
			else if (state == 6 && isInlineView) {
				
				// The inline flow appends the page and clears the buffer, so a later load-more tap
				// that needs no fetch appends nothing twice.
				if((resultRecords != null) && resultRecords.size() > 0) {
						zcReport.addRecords(resultRecords);
						resultRecords.clear();
				}
				
				if(!isNetworkAvailable()) {
					
					addNetworkErrorFooter();
					
				} else {
					
					if(viewAdap instanceof MCGroupByArrayAdapter) {
						
						if(lstView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter() instanceof SwipeMenuGroupAdapter) {
							SwipeMenuGroupAdapter swipeMenuGroupAdapter = (SwipeMenuGroupAdapter) ((HeaderViewListAdapter)lstView.getAdapter()).getWrappedAdapter();
							
							swipeMenuGroupAdapter.setGroupMapAndRefreshList(zcReport.getGroups());
							((MCGroupByArrayAdapter)viewAdap).setZCGroups(zcReport.getGroups());
						}
						
					}
					else if(viewAdap instanceof MCRecordListAdapter) {
						
						// With paging, the adapter only gets the first individualFlowRecordsCount
						// records. For example, 25 records and a count of 20 show 20.
						if(isPagingScrollEnabled){
							List<ZCRecord> records = new ArrayList<ZCRecord>(zcRecords);
							if(individualFlowRecordsCount < zcRecords.size()){
								records = records.subList(0, individualFlowRecordsCount);
							}
							((MCRecordListAdapter)viewAdap).setRecords(records);
						}
						viewAdap.notifyDataSetChanged();
					}
					
					zcRecords = ZCViewUtil.getRecords(zcReport);
					// While more records exist, the spinner is replaced by the load-more button.
					if(isLastReached()) {
						lstView.removeFooterView(footer);
					} else {
						footerProgressBar.setVisibility(View.GONE);
						footerLoadMoreLayout.setVisibility(View.VISIBLE);
					}
					enableActions();
				}
			} else if(state == 7) {
				
				// State 7 follows a successful return from request 14, or an error return with
				// nothing left. It appends the reloaded records and rebuilds the grouped or flat
				// adapter from scratch.
				zcReport.addRecords(resultRecords);
				changeHeaderMenuVisibility(zcReport, display.getWidth());
				
				if(zcReport.isGrouped() || zcReport.getGroupByColumns().size() > 0) {
					fragmentView.findViewById(R.id.listview).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
				} 
				else {
					fragmentView.findViewById(R.id.groupbylistviewviewfragment).setVisibility(View.GONE);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
					lstView.setAdapter(null);
					lstView.setVisibility(View.VISIBLE);
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
					MobileUtil.dismissProgressBar((RelativeLayout) mactivity.findViewById(R.id.relativelayout_progressbar));
				}
				
				buildListView();
				enableActions();
				
			} else if (state == 4) {
				displayAlertDialogForAction(getResources().getString(R.string.recordsummary_duplicate_successmessage));
				dismissActionProgressBar();
			} else if (state == 3) {
				// A delete with no server message shows the default success text.
				if(response.getActionsSuccessMessage().equals("")) {
					displayAlertDialogForAction(getResources().getString(R.string.recordsummary_delete_successmessage));
				} else {
					displayAlertDialogForAction(response.getActionsSuccessMessage());
				}
				dismissActionProgressBar();
			} else if (state == 5) {
				// States 5 and 23 rebuild the adapter from the reloaded report; 23 first appends
				// resultRecords.
				if (zcReport.isGrouped()) {
					setProgressBarId(R.id.relativelayout_progressbar);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
					enableActions();
					
				} else {
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
				}
			}else if (state==23) {
				zcReport.addRecords(resultRecords);
				if (zcReport.isGrouped()) {
					setProgressBarId(R.id.relativelayout_progressbar);
					lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
					zcGroups = zcReport.getGroups();
					viewAdap = getViewAdapter(true);
					MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
					enableActions();
				} else {
					zcRecords = ZCViewUtil.getRecords(zcReport);
					viewAdap = getViewAdapter(false);
				}
			}
			else if (state == 13) {
				// Closes the swipe menu on the row the custom action came from before handling the
				// result.
				if(lstView != null) {
					lstView.vanishMenu(recordPosition);
				}
				if(response != null) {
					handleCustomActionResponse(response);
					if (zcReport.isGrouped()) {
						setProgressBarId(R.id.relativelayout_progressbar);
						lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
						zcGroups = zcReport.getGroups();
						viewAdap = getViewAdapter(true);
						lstView.setAdapter(viewAdap);
						viewAdap.notifyDataSetChanged();
						MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
						enableActions();
					}else if(isInlineView && isPagingScrollEnabled){
						if(viewAdap instanceof MCRecordListAdapter){
							refreshListForInlineView(((MCRecordListAdapter)viewAdap).getRecords());
						}
					}	else {
						if (zcRecords.size() > 0) {
							viewAdap.notifyDataSetChanged();
							enableActions();
						} else {
							viewAdap.notifyDataSetChanged();
						}
					}
					buildListView();
				}
			} else if(state == 4003) {
				MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mactivity, openUrlValueHolder);
			} else if(state == 11) {
				state = 9;
				lstView.setVisibility(View.GONE);
				zcReport.clearRecords();
				viewAdap.notifyDataSetChanged();
				viewTask = new ZCAsyncTask (ListReportFragment.this);
				disableActions();
				viewTask.execute();
			} else if(state == 12) {
				
				String statusMessage = "";
				
				// doInBackground already flipped the flag, so the message shows the new state.
				if(zcReport.isNotificationEnabled()) {
					statusMessage = getResources().getString(R.string.recordlisting_pushnotification_message_enabled);
				} else {
					statusMessage = getResources().getString(R.string.recordlisting_pushnotification_message_disabled);
				}
				final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, statusMessage , "");
				enableNotificationDialog.setCancelable(false);
				MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						enableNotificationDialog.dismiss();
					}
				});
				
			} else if(state == 22) {
				
				String enableMessage = getResources().getString(R.string.recordlisting_pushnotification_alert_cannotbeenabled);
				
				// After an enable request, success shows the enabled message, and its OK button
				// calls changeZCViewActions, which swaps the menu action to the disable action. If
				// the flag is still off, a cannot-enable alert shows.
				if(zcReport.isNotificationEnabled()) {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, getResources().getString(R.string.recordlisting_pushnotification_message_enabled) , "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							changeZCViewActions();
							enableNotificationDialog.dismiss();
						}
					});
					
				} else {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, enableMessage, "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							enableNotificationDialog.dismiss();
						}
					});
					
				}
			} else if (state == 21) {
				
				String disableMessage = getResources().getString(R.string.recordlisting_pushnotification_alert_cannotbedisabled);
				
				// Mirrors state 22 for disabling: the menu action is swapped only when the flag
				// really turned off.
				if(!zcReport.isNotificationEnabled()) {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, getResources().getString(R.string.recordlisting_pushnotification_message_disabled) , "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							changeZCViewActions();
							enableNotificationDialog.dismiss();
						}
					});
					
				} else {
					
					final AlertDialog enableNotificationDialog = MobileUtil.showAlertDialog(mactivity, disableMessage, "");
					enableNotificationDialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(enableNotificationDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							enableNotificationDialog.dismiss();
						}
					});
					
				}
			}  else if(state == 1003) {
				
				ZCActionType actionType = action.getType();
				// For a choice or switch field, only the field whose name equals fieldLinkName is
				// added to the bulk-edit form, and FormActivity opens with entry type 4. Other
				// bulk edits open BulkEditActivity. Both use request 7, and its OK result reloads
				// and leaves bulk mode.
				if(actionType != null && (actionType == ZCActionType.CHOICE_FIELD || actionType == ZCActionType.SWITCH)) {
					
					 Intent intent = new Intent(mactivity, FormActivity.class);
					 ZCForm currentForm = ZOHOCreator.getCurrentForm();
					 
						 ZCField fieldData = null;
						 for (int i = 0; i < currentForm.getFields().size(); i++) {
							 if(fieldLinkName.equals(((ZCField)currentForm.getFields().get(i)).getFieldName())) {
								 fieldData = (ZCField)currentForm.getFields().get(i);
								 currentForm.addBulkEditField(fieldData);
								break;
							 }
						 }
						 
						 intent.putExtra("FORM_ENTRY_TYPE",4);
						 startActivityForResult(intent, 7);
				} else if(actionType != null && (actionType == ZCActionType.BULK_EDIT || actionType == ZCActionType.EDIT)) {
					
					Intent intent = new Intent(mactivity, BulkEditActivity.class);
					startActivityForResult(intent, 7);
				}
			}else if(state==1002) {

				ZCActionType actionType = action.getType();
				if(actionType != null && (actionType == ZCActionType.SEND_MAIL_TO || actionType == ZCActionType.SEND_MESSAGE_TO)) {
					zcReport.getActionsList();
					ZCAction currentAction= action;					
					StringBuilder sb= new StringBuilder();
					for(int i=0;i<selectedRecords.size();i++) {
						List<ZCRecordValue> recValues= selectedRecords.get(i).getValues();

						for(int j=0;j<recValues.size();j++) {

							if(recValues.get(j).getDisplayValue().isEmpty()==false && currentAction.getActionFieldLinkNames().contains(recValues.get(j).getField().getFieldName())) {
								sb.append(recValues.get(j).getDisplayValue()+", ");

							}

						}

					}

					if (actionType == ZCActionType.SEND_MAIL_TO) {
						Intent intent  =new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("mailto:?subject=no Subject&body="+"" + "&to="+sb.toString()));
						startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_sendmail)));
						reload();
					}
					if (actionType == ZCActionType.SEND_MESSAGE_TO) {
						startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse("sms:"+sb)));
						reload();
					}

				}

				else if(actionType != null && (actionType == ZCActionType.SEND_AS_MAIL || actionType == ZCActionType.SEND_AS_MESSAGE || actionType == ZCActionType.SHARE_ON_WHATSAPP || actionType == ZCActionType.SHOW_NATIVE_SHARE_WIDGET || actionType == ZCActionType.COPY)) {

					zcReport.getActionsList();
					ZCAction currentAction= action;

					StringBuilder sb= new StringBuilder();
					for(int i=0;i<selectedRecords.size();i++) {

						// Each selected record fills the action's content template, and the
						// records are separated by a blank line.
						sb.append(ZCViewUtil.changeContentString(zcReport, selectedRecords.get(i), currentAction.getContentString(), this)+"\n\n");

					}

					if (actionType == ZCActionType.SEND_AS_MAIL) {

						Intent intent =new Intent(Intent.ACTION_VIEW);
						// The mail body is the HTML-stripped text of the joined templates.
						intent.setData(Uri.parse("mailto:?subject=no Subject&body="+Html.fromHtml(sb.toString()) + "&to="));
						try {
							startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_sendmail) + "..."));
						} catch (ActivityNotFoundException ex) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_nomailclient), Toast.LENGTH_SHORT).show();
						}
						reload();
					}

					if (actionType == ZCActionType.SEND_AS_MESSAGE) {

						Intent intent =new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("sms:"));
						intent.setType("vnd.android-dir/mms-sms");
						intent.putExtra("sms_body", sb.toString());
						try {
							startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_sms) + ".."));
						} catch (ActivityNotFoundException e) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_nosmsclient), Toast.LENGTH_SHORT).show();
						}
						reload();
					}

					if (actionType == ZCActionType.SHARE_ON_WHATSAPP) {

						Intent intent =new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						// The share is limited to one fixed app package. If no activity can take
						// it, a toast says so.
						intent.setPackage("com.whatsapp");
						intent.putExtra(Intent.EXTRA_TEXT,sb.toString());		
						try {
							startActivity(Intent.createChooser(intent, mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_shareusing)));
						} catch (ActivityNotFoundException e) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_nowhatsapp), Toast.LENGTH_SHORT).show();
						}
						reload();
					}
					if (actionType == ZCActionType.SHOW_NATIVE_SHARE_WIDGET) {

						// The native share writes the text as a timestamped .txt entry to the
						// shared download list MobileUtil.urlAndLocalPathToStoreIt. It builds file
						// URIs for every entry in that list under external storage and shows the
						// apps that can take the intent. Picking one hands the intent to
						// MCFilesDownloadTask.
						final Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						shareIntent.setType("multipart/mixed");
						shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString() );
						MCDownloadFilesTemplateForSharing templateForSharing = new MCDownloadFilesTemplateForSharing(null, MobileUtil.getPhotoFileDownloadLocation(getContext().getApplicationContext()) + System.currentTimeMillis() + ".txt", sb.toString(), null);
						MobileUtil.urlAndLocalPathToStoreIt.add(templateForSharing);
							ArrayList<Uri> fileUris = new ArrayList<Uri>();
							for(int i=0; i < MobileUtil.urlAndLocalPathToStoreIt.size(); i++) {
								String localPathData= MobileUtil.urlAndLocalPathToStoreIt.get(i).getLocalPathToStore();
								String sdCardPath = Environment.getExternalStorageDirectory().toString();
								fileUris.add(Uri.fromFile(new File(sdCardPath, localPathData)));
								
							}
							shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
						try {
							final PackageManager pm = getContext().getPackageManager();
							final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, PackageManager.GET_META_DATA);
							List<HashMap<String, Drawable>> hm = new ArrayList<HashMap<String,Drawable>>();
							for (final ResolveInfo info : matches) {
								ActivityInfo name = info.activityInfo;
								final String FNAME = info.loadLabel(pm).toString();
								final Drawable icon = info.loadIcon(pm);
								HashMap<String, Drawable> labelIconHashMap = new HashMap<String, Drawable>();
								labelIconHashMap.put(FNAME, icon);
								hm.add(labelIconHashMap);
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_label_shareusing));
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									final ResolveInfo info = matches.get(which);
									shareIntent.setPackage(info.activityInfo.packageName);
									MCFilesDownloadTask filesDownloadTask = new MCFilesDownloadTask(getActivity(), MobileUtil.urlAndLocalPathToStoreIt);
									filesDownloadTask.setIntentForSharingAction(shareIntent, -1, ZCViewUtil.checkWhetherSelectedAppShouldAddShareContentAsFile(getActivity(), info.activityInfo.packageName));					
									filesDownloadTask.execute();
								}
							};

							builder.setAdapter(new ShareActionAppListAdapter(getActivity(), hm), listener);

							AlertDialog alrtDlg = builder.create();
							alrtDlg.show();

						} catch (ActivityNotFoundException ex) {
							ZCToast.makeText(getActivity(), mactivity.getResources().getString(R.string.recordlisting_action_chooserdialog_failuremessage_noshareclient), Toast.LENGTH_SHORT).show();
						}

					}
					if (actionType == ZCActionType.COPY) {
						ClipboardManager clipMan = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						clipMan.setPrimaryClip(ClipData.newPlainText("label", sb.toString()));
						ZCToast.makeText(getActivity(),mactivity.getResources().getString(R.string.recordlisting_action_toast_message_contentcopied),Toast.LENGTH_LONG).show();
						reload();
					}
				}
				else if (actionType != null && actionType == ZCActionType.EXPORT_SELECTED_RECORD) {
					// Exports the selected record ids, the same way the bulk menu does.
					if(selectedRecords!=null) {
						selectedRecordsID=new ArrayList<Long>();
						for(int i=0;i<selectedRecords.size();i++) {

							selectedRecordsID.add(selectedRecords.get(i).getRecordId());


						}
						ZCViewUtil.ExportRecords(selectedRecordsID, getContext(), this);
					}


				}
			
				// After the 1002 work, the server response decides the message. An error shows the
				// status text after its first comma, for example "error,Record locked" gives
				// "Record locked", and falls back to the main error message when that is empty. A
				// success shows the action message or a default one for delete, duplicate or
				// custom actions.
				String infoText = null;
				boolean isInfoValuesPresentResult = MobileUtil.isInfoValuesArePresent(response);
				if(response != null && !isInfoValuesPresentResult) {
					if(response.isError()) {
						infoText = response.getStatus().substring(response.getStatus().indexOf(",") + 1);
						if(infoText != null && infoText.isEmpty()) {
							infoText = response.getMainErrorMessage();
						}
					} else {
						String message = null;
						if(response.getActionsSuccessMessage().equals("")) {
							if(actionType != null) {
								if(actionType == ZCActionType.DELETE) {
									message = getContext().getString(R.string.recordlisting_bulkdelete_successmessage);
								} else if (actionType == ZCActionType.DUPLICATE) {
									message = getContext().getString(R.string.recordlisting_bulkduplicate_successmessage);
								} else if(actionType == ZCActionType.CUSTOM_ACTION) {
									message = response.getSuccessMessage();
								}
							}
						} else {
							message = response.getActionsSuccessMessage();
						}
						infoText = message;
						// A success with no message skips the dialog and goes straight to opening
						// the returned URL or reloading.
						if(!response.isError() && (message == null || message.isEmpty())) {
							ZCViewUtil.setOpenURLValueCustomAction(false);
							if(response.getOpenURLValueForCustomAction() != null && !response.getOpenURLValueForCustomAction().isEmpty()) {
								String openUrlValue = response.getOpenURLValueForCustomAction();
								ZCViewUtil.setOpenURLValueCustomAction(true);
								openUrl(openUrlValue, response);
							} else {
								reload();
							}
						}
					}
				}
				
				// Info values take priority over the text dialog. Each one gets its own handler,
				// whose click refreshes related page elements and then opens the URL or reloads.
				if (isInfoValuesPresentResult) {
					for (int i = 0; i < response.getInfoValues().size(); i++) {
						MobileUtil.handleInfoValues(mactivity, (String) response.getInfoValues().get(i), new OnClickListener() {

							@Override
							public void onClick(View v) {
								refreshRelatedElementsIfAvailableInPage();
								performActionAfterCustomAction(response, zohoUser);
							}
						});
					}
				} else if (infoText != null && !infoText.isEmpty()) {
					// The dialog can't be cancelled. Its OK button reloads or opens the URL only
					// for a success; an error just closes the dialog.
					final AlertDialog alertDialog = MobileUtil.showAlertDialog(mactivity, infoText, "");
					alertDialog.setCancelable(false);
					
					MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							if(response != null && !response.isError()) {
								refreshRelatedElementsIfAvailableInPage();
								ZCViewUtil.setOpenURLValueCustomAction(false);
								if(response.getOpenURLValueForCustomAction() != null && !response.getOpenURLValueForCustomAction().isEmpty()) {
									
									String openUrlValue = response.getOpenURLValueForCustomAction();
									ZCViewUtil.setOpenURLValueCustomAction(true);
									enableActions();
									openUrl(openUrlValue, response);
									
								} else {
									reload();
								}
							}
							
							alertDialog.dismiss();
						}
					});
				}
			} else if (state == 17) {
				
				// State 17 fetched the record count; the save-offline dialog now asks the user to
				// confirm the download.
				getAlertDialogForSaveOffline(mactivity, ListReportFragment.this, zcReport, totalRecordsCountForDownload);
				
			} else if(state == 18) {
				
				// The first page of a global search always uses the flat list. The spinner footer
				// is added only when the search reports more results.
				zcRecords = zcReport.getRecords();
				lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
				lstView.setVisibility(View.VISIBLE);
				zcRecords = ZCViewUtil.getRecords(zcReport);
				viewAdap = getViewAdapter(false);
				
				lstView.setAdapter(viewAdap);
				if(zcReport.isHasMoreElements()) {
					footer.setLayoutParams(loadMoreFooterparams);
					footerProgressBar.setVisibility(View.VISIBLE);
					lstView.addFooterView(footer);
				}
				if(viewAdap.getCount() > 0) {
					lstView.setOnScrollListener(ListReportFragment.this);
				}
				
			} else if (state == 19) {
				// The next global search page is appended. Paging stops once no more results
				// exist, and without a network a retry footer replaces the spinner, as for state
				// 6.
				zcReport.addRecords(resultRecords);
				if(isNetworkAvailable()){
					viewAdap.notifyDataSetChanged();
					if(zcReport != null && !zcReport.isHasMoreElements()) {
						lstView.setOnScrollListener(null);
						lstView.removeFooterView(footer);
					}
				}
				else {
					lstView.removeFooterView(footer);
					if(lstView.getFooterViewsCount() == 0) {
						lstView.addFooterView(footerErrMes,null,false);
						lstView.setOnScrollListener(null);
						View freshView = footerErrMes.findViewById(R.id.retryLayout);
						freshView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(isNetworkAvailable()) {
									lstView.removeFooterView(footerErrMes);
									footer.setLayoutParams(loadMoreFooterparams);
									footerProgressBar.setVisibility(View.VISIBLE);
									lstView.addFooterView(footer);
									viewTask = new ZCAsyncTask(ListReportFragment.this);
									state = 19;
									lstView.setOnScrollListener(ListReportFragment.this);
									MobileUtil.setShowLoading(false);
									viewTask.execute();
								}
								else {
									ZCToast.makeText(mactivity, mactivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
								}						
								
							}
						});
					}
				}
				MobileUtil.setShowLoading(true);
			} else if (state == 9 || state == 10) {
				// States 9 and 10 are full reloads, after an action result or a filter change. The
				// freshly loaded records replace the cleared report contents.
				if(layoutButton != null) {
					layoutButton.setVisibility(View.VISIBLE);
				}
				zcReport.addRecords(resultRecords);
				zcGroups = zcReport.getGroups();
				zcRecords = ZCViewUtil.getRecords(zcReport);
				// The old footer is removed and a fresh loading footer added, and both are removed
				// again below when the last page has been reached, so the list never holds two
				// footers.
				if(lstView.getFooterViewsCount() > 0) {
					lstView.removeFooterView(footer);
				}
				if(lstView.getFooterViewsCount() == 0) {
					footer.setLayoutParams(loadMoreFooterparams);
					footerProgressBar.setVisibility(View.VISIBLE);
					lstView.addFooterView(footer);
				}
				lstView.setOnScrollListener(ListReportFragment.this);
				if(isLastReached()) {
					lstView.setOnScrollListener(null);
					if(lstView.getFooterViewsCount() > 0) {
						lstView.removeFooterView(footer);
					}
				}
				
				// The report counts as empty only when both the records and the groups are null or
				// empty; an empty report shows the no-records text and hides the toolbar items.
				boolean isEmptyReport = (zcRecords == null || zcRecords.isEmpty()) && (zcGroups == null || zcGroups.isEmpty());
				if(actionsFlag == -1 && isEmptyReport) {
					noRecordstextView.setVisibility(View.VISIBLE);
					lstView.setAdapter(null);
					if(layoutButton != null) {
						layoutButton.setVisibility(View.VISIBLE);
					}
					menuVisibility = false;
					mactivity.supportInvalidateOptionsMenu();
				} else if(isEmptyReport) {
					menuVisibility = false;
					mactivity.supportInvalidateOptionsMenu();
					if(layoutButton != null) {
						layoutButton.setVisibility(View.VISIBLE);
					}
					lstView.setAdapter(null);
					noRecordstextView.setVisibility(View.VISIBLE);
					menuVisibility = false;
					mactivity.supportInvalidateOptionsMenu();
				} else {
					noRecordstextView.setVisibility(View.GONE);
					lstView.setAdapter(null);
					if(layoutButton != null) {
						layoutButton.setVisibility(View.VISIBLE);
					}
					// A non-empty report with no groups gets the flat adapter, and one with groups
					// gets the grouped adapter. When zcGroups is null the current adapter is kept.
					if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && zcGroups.isEmpty()) {
						viewAdap = getViewAdapter(false);
					} else if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && !zcGroups.isEmpty()) {
						viewAdap = getViewAdapter(true);
					}
					lstView.setAdapter(viewAdap);
				}
				
				changeHeaderMenuVisibility(zcReport, display.getWidth());
				ZCViewUtil.getBannerView(layoutButton, zcReport, getContext());
				enableActions();
				addMenuOptions();
				lstView.setOnScrollListener(ListReportFragment.this);
				if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0) {
					MobileUtil.openUrl("", mactivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
				}
			}
			
			// Every state ends the refresh spinner and enables the list, except state 1 for a grid
			// report, which returns earlier.
			swiperefreshview.setRefreshing(false);	
			lstView.setEnabled(true);
		} 
	}

    /**
     * After a successful custom action, opens the returned URL if there is one and reloads
     * otherwise. An error response does nothing.
     */
    private void performActionAfterCustomAction(ZCActionResult response, ZOHOUser zohoUser) {
		if (response != null && !response.isError()) {
			ZCViewUtil.setOpenURLValueCustomAction(false);
			if (response.getOpenURLValueForCustomAction() == null || response.getOpenURLValueForCustomAction().isEmpty()) {
				reload();
			} else {
				String customActionValue = response.getOpenURLValueForCustomAction();
				ZCViewUtil.setOpenURLValueCustomAction(true);
				enableActions();
				openUrl(customActionValue,response);
			}
		}
	}
	
	/**
	 * Builds the adapter for the current report. A grouped report gets MCGroupByArrayAdapter, with
	 * the custom page layout when the report has a layouts tag, and the group position map is
	 * built from it. A flat report gets MCRecordListAdapter over zcRecords, or over a copy capped
	 * at individualFlowRecordsCount when the inline flow pages.
	 */
	private BaseAdapter getViewAdapter(boolean grouped) {
		BaseAdapter viewAdap ;

		if(grouped){

			if(zcReport.isLayoutsTagFound()) {
				viewAdap = new MCGroupByArrayAdapter(mactivity, this, zcGroups, zcReport, builderObj, pageLayout);
			} else {
				viewAdap = new MCGroupByArrayAdapter(mactivity, this, zcGroups, zcReport);
			}

            zcReport.constructGroupPositionHashMap(zcReport, viewAdap);

			((MCGroupByArrayAdapter)viewAdap).setHtmlTag(zcHtmlTag);
		} else {


            if(isInlineView && isPagingScrollEnabled) {
                List<ZCRecord> records = new ArrayList<ZCRecord> (zcRecords);

                // For example, 30 records and a count of 10 give the adapter records 0 to 9. The
                // copy keeps later changes to zcRecords out of the adapter.
                if(individualFlowRecordsCount < zcRecords.size()) {
                    records = records.subList(0, individualFlowRecordsCount);
                }

                if(zcReport.isLayoutsTagFound()) {
                    viewAdap = new MCRecordListAdapter(mactivity, records, zcReport, this, null, builderObj, pageLayout);
                } else {
                    viewAdap = new MCRecordListAdapter(mactivity, records, zcReport, this, null, ZCViewUtil.constructRow(zcReport, mactivity));

                }

            } else {
                if(zcReport.isLayoutsTagFound()) {
                    viewAdap = new MCRecordListAdapter(mactivity, zcRecords, zcReport, this, null, builderObj, pageLayout);
                } else {
                    viewAdap = new MCRecordListAdapter(mactivity, zcRecords, zcReport, this, null, ZCViewUtil.constructRow(zcReport, mactivity));

                }
            }
		}

		// A flat adapter must not go into the grouped view, so when lstView is a
		// PinnedHeaderListView it switches back to the flat list.
		if (viewAdap instanceof MCRecordListAdapter && lstView instanceof PinnedHeaderListView) {
			View groupbyView = fragmentView.findViewById(R.id.groupbylistviewviewfragment);
			groupbyView.setVisibility(View.GONE);
			lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview);
			lstView.setAdapter(null);

			lstView.setVisibility(View.VISIBLE);
		}
		
		return viewAdap;
	}

	public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList) {
		if(zcComponent != null) {
			zcComponent.addOpenUrlList(openUrlList);
		}
	}

    /**
     * Puts this fragment's component and report back into ZOHOCreator before reloading, since an
     * open-url may have replaced them.
     */
    @Override
    public void reloadComponent() {
        restoreCurrentComponentForOpenUrl();
        reload();
    }

    /**
     * Leaves bulk mode and starts a full reload in state 9. zcReport and viewAdap must already be
     * set, so this only works after the first load. The list is emptied and the footer removed
     * before the task starts, so no stale rows show during the fetch.
     */
    public void reload() {
        if(zcReport != null){
            zcReport.setBulkActionScreen(false,null);
            onBulkActionModeChange(false,false);
        }
		state = 9;
		zcReport.clearRecords();
		viewAdap.notifyDataSetChanged();
		lstView.removeFooterView(footer);
		viewTask = new ZCAsyncTask(this);
		disableActions();
		viewTask.execute();
	}

	/**
	 * Opens a URL returned by a custom action with request code 1008, whose result reloads the
	 * list. The component is saved first so onActivityResult can restore it.
	 */
	private String openUrl(String urlToOpen, ZCActionResult response) {
		storeCurrentComponentForOpenUrl();
        String openUrlWindowType = response.getOpenUrlWindowType();
        String iframeName = response.getOpenUrlIframeName();
        int customRequestCode = 1008;
		MobileUtil.openUrl(urlToOpen,mactivity,zohoUser,openUrlWindowType,iframeName,customRequestCode,false,null,false,this, response.getOpenUrlList(),false);
		return urlToOpen;
	}

    public void storeCurrentComponentForOpenUrl() {
		currentComponentBeforeOpenUrl = zcComponent;
        currentViewBeforeOpenUrl = ZOHOCreator.getCurrentView();
	}

    public void restoreCurrentComponentForOpenUrl() {
		if(zcComponent != null) {
			ZOHOCreator.setCurrentComponent(zcComponent);
		}
        if(zcReport != null) {
            ZOHOCreator.setCurrentView(zcReport);
        }
	}
	
	/**
	 * display AlertDialog message for the action result from server
	 * @param msg message shown on success
	 */
	private void displayAlertDialogForAction(String msg) {
		// For an error, the status text after its first comma is shown when there is text after
		// it. For example, "error,Could not delete" gives "Could not delete", while "error" alone
		// is shown as it is.
		if (response.isError()) {
			  String message = response.getStatus();
			  String[] msgs = response.getStatus().split(",");
			  response.getMainErrorMessage();
				if(msgs != null && msgs.length>1){
					if (message != null){
						if(message.length() > msgs[0].length()+1){
							String tempMessage = message.substring(msgs[0].length()+1);
							message = tempMessage;
						}
					}
				}
				AppCompatDialog alertDialog  = MobileUtil.showAlertDialog(mactivity, message, "");
				if(!MobileUtil.isNativeAlertDialog ) {
					TextView  messageTextView = (TextView) alertDialog.findViewById(R.id.textViewDialogMessageOneBtn);
					messageTextView.setGravity(Gravity.CENTER);
				}
				enableActions();
			
		} else {
			
			// On success the dialog can't be cancelled. Its OK button rebuilds the list from the
			// reloaded report, and ZCViewUtil closes it on its own after the response's
			// success-message duration.
			final AlertDialog alertDialog  = MobileUtil.showAlertDialog(mactivity, msg, "");
			if(!MobileUtil.isNativeAlertDialog ) {
				TextView  messageTextView = (TextView) alertDialog.findViewById(R.id.textViewDialogMessageOneBtn);
				messageTextView.setGravity(Gravity.CENTER);
			}
			alertDialog.setCancelable(false);
			Button okButton = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					refreshRelatedElementsIfAvailableInPage();
					if (zcReport.isGrouped()) {
						setProgressBarId(R.id.relativelayout_progressbar);
						lstView = (SwipeMenuListView) fragmentView.findViewById(R.id.groupbylistviewviewfragment);
						zcGroups = zcReport.getGroups();
						viewAdap = getViewAdapter(true);
						lstView.setAdapter(viewAdap);
						viewAdap.notifyDataSetChanged();
						MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
						enableActions();
					} else {
                        if(isInlineView && isPagingScrollEnabled) {
                            if(viewAdap instanceof MCRecordListAdapter) {
                                refreshListForInlineView(((MCRecordListAdapter) viewAdap).getRecords());
                            }
                        } else {
                            if (zcRecords.size() > 0) {
                                viewAdap.notifyDataSetChanged();
                                enableActions();
                            } else {
                                viewAdap.notifyDataSetChanged();
                            }
                        }
					}
					buildListView();
					alertDialog.dismiss();
				}
			});

			ZCViewUtil.dismissAlertDialogForSuccessMsg(alertDialog, response.getActionsSuccessMessageDuration(),mactivity);

		}
	}

	/**
	 * Dismiss the action progress bar
	 */
	public void dismissActionProgressBar() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	/**
	 * Returns the activity captured in onCreateView, not the host context, so it is null before
	 * onCreateView has run.
	 */
	@Override
	public Context getContext() {
		return mactivity;
	}

	/**
	 * Wraps the id of the record at recordPosition in a one-element list for the single-record
	 * delete, duplicate and custom-action calls.
	 */
	private List<Long> getRecordIdsForAction(){
		ZCRecord record = zcRecords.get(recordPosition);
		List<Long> recordIds = new ArrayList<Long>();
		recordIds.add(record.getRecordId());
		return recordIds;
	}

    /**
     * Does the work for the current state; onPostExecute later shows the result for the same
     * state. Background results go into shared fields such as zcReport, resultRecords, response,
     * zcSections and totalRecordsCountForDownload. The final storeZCObjectsForNotificationFlow
     * call is skipped on the early returns from states 6 and 19, except for the two state 6 load
     * paths, which call it themselves.
     */
    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        // The already-fetched flag is used once and cleared, so only the first load skips the
        // fetch.
        boolean isViewAlreadyFetched = this.isViewAlreadyFetched;
        this.isViewAlreadyFetched = false;
        if (state == 1) {
          time11 = System.currentTimeMillis();
            // A component with an offline form starts from the current view before fetching.
            if (zcComponent.getOfflineFormLinkName() != null) {
                zcReport = ZOHOCreator.getCurrentView();
            }
            // Fetches the report, online or not depending on the network, and then reads the
            // fetched view from ZOHOCreator. The inline flow keeps the report handed in by the
            // page.
            if (!isViewAlreadyFetched) {
                ZOHOCreator.getReport(MobileUtil.isNetworkAvailable(mactivity), zcComponent);
            }
            if (!isInlineView && ZOHOCreator.getCurrentView() != null) {
                zcReport = ZOHOCreator.getCurrentView();
            }
            // Without a network, a report with an offline form gets that form as its offline and
            // base form and the extra offline record actions.
            if (zcComponent.getOfflineFormLinkName() != null) {
                if (!MobileUtil.isNetworkAvailable(mactivity) && zcReport != null) {
                    zcReport.setOfflineFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.setBaseFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.addExtraRecordActionsForOffline();
                }
            }
            // A report with a saved table is marked as showing the offline copy only when there is
            // no network. With a network, the full screen shows the online copy.
            if (offlineSavedViewTableName != null && offlineSavedViewTableName.length() != 0 && zcReport != null) {
                zcReport.setOfflineStoredTableName(offlineSavedViewTableName);
                if (!isInlineView) {
                    if (MobileUtil.isNetworkAvailable(mactivity)) {
                        zcReport.setIsUserViewingOfflineView(false);
                        zcReport.setIsShowingOfflineView(false);
                    } else {
                        zcReport.setIsShowingOfflineView(true);
                    }
                }
            }
            // A custom layout is parsed only when the report has exactly one quick-view data
            // block. The page layout is built from the first child of that block when the child is
            // a panel, with empty text nodes removed first.
            if(zcReport!=null&&zcReport.isCustomLayout() && zcReport.isLayoutsTagFound()) {
                Node layoutNode = null;
                if(zcReport.getQuickViewDatablocksList().size()==1) {
                    layoutNode = zcReport.getQuickViewDatablocksList().get(0).getCustomLayoutXmlNode();
                    builderObj = new ZMLPageComponentsBuilder(mactivity);

                }
                if(layoutNode!=null) {
                    Node fistChild = layoutNode.getFirstChild();
                    if(fistChild.getNodeName().equals("panel")) {
                        try {
                            ZMLUtil.removeEmptyTextnode(fistChild);
                        } catch (XPathExpressionException e) {
                            e.printStackTrace();
                        }
                        pageLayout = builderObj.getLayoutObject(fistChild);
                    }

                }
            }

            // Old download tables are read once per fragment, and only after a report exists.
            if (oldTableNamesList == null && zcReport != null) {
                oldTableNamesList = ZOHOCreator.getRecordDBHelper().getListOfAllTableNamesForDownloadedView(zcReport.getAppLinkName(), zcReport.getAppOwner(), zcReport.getComponentLinkName());
            }
            resetIndividualFlowRecordsCount();
        } else if (state == 6) {
            // The full screen always fetches. The inline flow fetches only when it does not page
            // or when load more asked for more than memory holds. A stored view pages from its
            // local table; otherwise a page is fetched only with a network. When neither applies,
            // resultRecords stays empty.
            if (!isInlineView || (isInlineView && (!isPagingScrollEnabled || isindividualFlowLoadMoreNeedApiFetch))) {
                resultRecords.clear();
                if (zcReport != null && zcReport.isStoredInOffline()) {
                    resultRecords = zcReport.loadMore(false, false, zcComponent);
                    MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
                    return;
                } else if (zcReport != null && isNetworkAvailable() && !zcReport.isStoredInOffline()) {
                    resultRecords = zcReport.loadMore(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                    MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
                    return;
                }
                return;
            }
        } else if (state == 3) {
            // States 3, 4 and 13 act on the single record at recordPosition. On success they
            // reload the records and reset the inline count, so the list shows fresh data from the
            // start.
            List<Long> recordIDs =  getRecordIdsForAction();
            response = zcReport.deleteRecords(recordIDs, MobileUtil.isNetworkAvailable(mactivity));
            if (!response.isError()) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 1007) {
            // State 1007 loads the saved offline copy without contacting the server. It switches
            // to state 1 at the end, so onPostExecute runs the normal first-load branch. It then
            // pauses 500 ms, and an interrupt only ends the pause early.
            zcComponent.setStoredInOffline(true);
            zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
            if (!isViewAlreadyFetched) {
                ZOHOCreator.getReport(false, zcComponent);
            }
            if (ZOHOCreator.getCurrentView() != null) {
                zcReport = ZOHOCreator.getCurrentView();
            }

            if (zcComponent.getOfflineFormLinkName() != null) {
                if (!MobileUtil.isNetworkAvailable(mactivity)) {
                    zcReport.setOfflineFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.setBaseFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.addExtraRecordActionsForOffline();
                }
            }

            // This path creates the layout builder for any custom-layout report, but builds a page
            // layout only for a single data block whose first child is a panel.
            if(zcReport.isCustomLayout() && zcReport.isLayoutsTagFound()) {
                Node layoutNode = null;
                if(zcReport.getQuickViewDatablocksList().size()==1) {
                    layoutNode = zcReport.getQuickViewDatablocksList().get(0).getCustomLayoutXmlNode();
                }
                builderObj = new ZMLPageComponentsBuilder(mactivity);
                if(layoutNode!=null) {
                    Node fistChild = layoutNode.getFirstChild();
                    if(fistChild.getNodeName().equals("panel")) {
                        pageLayout = builderObj.getLayoutObject(fistChild);
                    }

                }

            }

            zcReport.setStoredInOffline(true);
            zcReport.setOfflineStoredTableName(offlineSavedViewTableName);
            zcReport.setIsUserViewingOfflineView(true);
            zcReport.setIsShowingOfflineView(true);
            state = 1;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
        } else if (state == 13) {
            List<Long> recordIDs = getRecordIdsForAction();
            response = zcReport.customAction(customActionId, recordIDs, customActionLinkName);
            if (response != null && !response.isError()) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 4) {
            List<Long> recordIDs = getRecordIdsForAction();
            response = zcReport.duplicateRecords(recordIDs);
            if (!response.isError()) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 5) {
            if (zcReport != null) {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                resetIndividualFlowRecordsCount();
            }
        } else if (state == 9 || state == 7 || state == 10 || state == 23) {
            if (!isStoredView && (zcReport == null || !zcReport.isShowingOfflineView())) {
                if (zcReport != null) {
                    resultRecords = zcReport.getReloadRecords(MobileUtil.isNetworkAvailable(mactivity), false, zcComponent);
                }
            } else {
                zcReport.setStoredInOffline(true);
                resultRecords = zcReport.getReloadRecords(false, false, zcComponent);
            }
            resetIndividualFlowRecordsCount();
            if (resultRecords == null) {
                throw new ZCException(getResources().getString(R.string.commonerror_erroroccured), 2, "");
            }
        } else if (state == 12) {
            List<ZCComponent> components = new ArrayList<ZCComponent>();
            components.add(zcComponent);
            // State 12 flips the report's notification flag on the server and then locally.
            if (!zcReport.isNotificationEnabled()) {
                ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "enable");
                zcReport.setNotificationEnbaled(true);
            } else {
                ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "disable");
                zcReport.setNotificationEnbaled(false);
            }
        } else if (state == 22) {
            List<ZCComponent> components = new ArrayList<ZCComponent>();
            components.add(zcComponent);
            ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "enable");
            zcReport.setNotificationEnbaled(true);
            // Enabling notifications also deletes the app's cached sections file, fetches the
            // sections again and stores the visible, non-empty ones under
            // COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS.
            if(ZOHOCreator.getCurrentApplication()!=null) {
                String appOwner = ZOHOCreator.getCurrentApplication().getAppOwner();
                String appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
                File file = new File(ZOHOCreator.getFilesDir() + "/sections_" + appOwner + "_" + appLinkName + "List.xml");
                if (file.exists()) {
                    file.delete();
                }
                ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(),false));
                MobileUtil.setUserObject(
                        "COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS",
                        removehiddenSections(ZOHOCreator.getCurrentSectionList()));
            }
            CreatorJAnalyticsUtil.addEvent("Report","Push notification enabled");

        } else if (state == 21) {
            List<ZCComponent> components = new ArrayList<ZCComponent>();
            components.add(zcComponent);
            ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "disable");
            zcReport.setNotificationEnbaled(false);
            CreatorJAnalyticsUtil.addEvent("Report","Push notification disabled");
            if(ZOHOCreator.getCurrentApplication()!=null) {
                String appOwner = ZOHOCreator.getCurrentApplication().getAppOwner();
                String appLinkName = ZOHOCreator.getCurrentApplication().getAppLinkName();
                File file = new File(ZOHOCreator.getFilesDir() + "/sections_" + appOwner + "_" + appLinkName + "List.xml");
                if (file.exists()) {
                    file.delete();
                }
                ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(),false));
                MobileUtil.setUserObject(
                        "COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS",
                        removehiddenSections(ZOHOCreator.getCurrentSectionList()));
            }

        } else if (state == 8) {
            // State 8 deletes the cached sections file, fetches the sections again and looks for a
            // report component with the same name. The labeled break stops at the first match and
            // makes it the current component.
            File file = new File(mactivity.getFilesDir().getPath().toString() + "/sections_" + ZOHOCreator.getCurrentApplication().getAppOwner() + "_" + ZOHOCreator.getCurrentApplication().getAppLinkName() + "List.xml");
            if (file.exists()) {
                file.delete();
            }
            List<ZCSection> zcSections = ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);
            int max = zcSections.size();
            sectionLoop: for (int i = 0; i < max; i++) {
                List<ZCComponent> componentList = zcSections.get(i).getComponents();
                String componentName = zcComponent.getComponentName();
                int size = componentList.size();
                for (int j = 0; j < size; j++) {
                    ZCComponent zcComp = componentList.get(j);
                    if (zcComp.getType().equals(ZCComponentType.REPORT) && zcComp.getComponentName().equals(componentName)) {
                        ZOHOCreator.setCurrentComponent(zcComp);
                        isZCComponentObtained = true;
                        break sectionLoop;
                    }
                }
            }
        } else if (state == 4003) {

            // Fetches the target app's sections only when both the owner and the link name are
            // non-empty.
            if (openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null) {
                if (openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
                    zcSections = ZOHOCreator.getSectionList(new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null), MobileUtil.isNetworkAvailable(mactivity));
                }

            }
        } else if (state == 1003) {
            // Bulk edit stores the selected records and fetches a form for them; onPostExecute
            // then opens the edit screen.
            ZOHOCreator.setCurrentBulkEditRecords(selectedRecords);
            ZOHOCreator.getFormForBulkEditRecords(selectedRecords);
        } else if (state == 1002) {
            // The response is cleared first, so for action types with no server call here it stays
            // null.
            response = null;
            List<Long> recordsIds = new ArrayList<Long>();
            for (int i = 0; i < selectedRecords.size(); i++) {
                recordsIds.add(selectedRecords.get(i).getRecordId());
            }
            if (action != null && action.getType() == ZCActionType.DELETE && zcReport != null) {
                response = zcReport.deleteRecords(recordsIds, MobileUtil.isNetworkAvailable(getContext()));
            } else if (action != null && action.getType() == ZCActionType.DUPLICATE && zcReport != null) {
                response = zcReport.duplicateRecords(recordsIds);
            } else if (action != null && action.getType() == ZCActionType.CUSTOM_ACTION & zcReport != null) {
                response = zcReport.customAction(customActionId, recordsIds,customActionLinkName);
                // After a bulk custom action, the section list is fetched if none is loaded yet.
                if (ZOHOCreator.getCurrentSectionList()==null) {
                    ZOHOCreator.setCurrentSectionList(ZOHOCreator.getSelectedApplicationDetails(
                            ZOHOCreator.getCurrentApplication(), false));
                }
            }
        } else if (state == 17) {
            if (zcReport != null) {
                totalRecordsCountForDownload = ZOHOCreator.getRecordsCountForReport(zcReport, false);
            }
        } else if (state == 19) {
            // The previous page is cleared first, so without a network nothing is appended again.
            resultRecords.clear();
            // Without a network the page stays empty, and onPostExecute shows the retry footer
            // instead.
            if (!isNetworkAvailable()) {
                return;
            }
            resultRecords = zcReport.loadMoreGlobalSearchResult();
        }
        MobileUtil.storeZCObjectsForNotificationFlow(mactivity);
    }

    /**
     * Puts the footer, the header and the adapter in place for the current records. A loading
     * footer is added while pages remain, and the no-records text shows for an empty report. The
     * scroll listener is set only when the adapter has rows, so an empty list never triggers
     * paging.
     */
    @SuppressLint("NewApi")
    private void buildListView() {

        if (isInlineView) {
            lstView.setFocusable(false);
        }


        lstView.setSwipeRefreshLayout(swiperefreshview);

        if (zcReport != null && zcReport.isGrouped() && zcGroups != null && !zcGroups.isEmpty()) {
            noRecordstextView.setVisibility(View.GONE);

            // Any existing footer is removed before one is added, so repeated calls never stack
            // footers.
            int footerCount = lstView.getFooterViewsCount();
            if (footerCount > 0) {
                lstView.removeFooterView(footer);
            }

            if (!isLastReached()) {
                footer.setLayoutParams(loadMoreFooterparams);
                footerProgressBar.setVisibility(View.VISIBLE);
                lstView.addFooterView(footer);
            }
        } else if (zcReport != null && zcReport.isGrouped() && (zcGroups == null || zcGroups.isEmpty())) {

            // An empty grouped report clears the adapter and hides the footer menu; the inline
            // flow also drops the footer.
            menuVisibility = false;
            changeHeaderMenuVisibility(zcReport, display.getWidth());

            lstView.setAdapter(null);

            noRecordstextView.setVisibility(View.VISIBLE);
            if (isInlineView && lstView.getFooterViewsCount() > 0) {
                lstView.removeFooterView(footer);
            }
        } else {
            if (zcRecords != null && !zcRecords.isEmpty()) {
                noRecordstextView.setVisibility(View.GONE);
                int footerCount = lstView.getFooterViewsCount();
                if (footerCount > 0) {
                    lstView.removeFooterView(footer);
                }

                if (!isLastReached()) {
                    footer.setLayoutParams(loadMoreFooterparams);
                    footerProgressBar.setVisibility(View.VISIBLE);
                    lstView.addFooterView(footer);
                }

            } else {
                menuVisibility = false;
                changeHeaderMenuVisibility(zcReport, display.getWidth());
                // After a reload in state 7 or 9 an empty flat report only shows the no-records
                // text, leaving the adapter as it is.
                if (state == 7 || state == 9) {
                    View noRecordsAvaialbleView = fragmentView.findViewById(R.id.textview_to_display_no_records_available);
                    noRecordsAvaialbleView.setVisibility(View.VISIBLE);
                } else {
                    lstView.setAdapter(null);
                    noRecordstextView.setVisibility(View.VISIBLE);
                    if (layoutButton != null) {
                        layoutButton.setVisibility(View.VISIBLE);
                    }
                }
                if (isInlineView && lstView.getFooterViewsCount() > 0) {
                    lstView.removeFooterView(footer);
                }
            }
        }

        // The dummy header is removed and added back, so after any number of calls the list has it
        // as its only header.
        int headerCount = lstView.getHeaderViewsCount();
        if (headerCount > 0) {
            lstView.removeHeaderView(dummyHeaderView);
        }

        lstView.addHeaderView(dummyHeaderView);

        lstView.setZCView(zcReport);
        lstView.setAdapter(viewAdap);

        ZCViewUtil.updateRecordsCountInView(footerMenuLayout, mactivity, zcReport);

        if (viewAdap != null && viewAdap.getCount() > 0) {
            lstView.setOnScrollListener(this);
        }
    }

    /**
     * Routes returns from launched screens. Detached, popup, script-refresh and open-url cases
     * exit early, and request 7 cancelled goes to the parent class. Otherwise the current
     * component is restored and the request code picks the follow-up: update the list in place,
     * reload in state 7 or 9, save offline in state 17, leave bulk mode, or forward the result to
     * the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() == null) {
            mactivity.finish();
            return;
        }

        if (MobileUtil.isOpenUrlInPopupSameWindowHandled(mactivity, resultCode, data)) {
            mactivity.finish();
            return;
        }

        if (ZCPageUtil.isScriptOpenUrlExecuted(isInlineViewFlow(), getParentPageFragment(), data)) {
            return;
        }

        if (MobileUtil.isScriptRefreshActionInPopupWindow(mactivity, this, data, resultCode, requestCode)) {
            return;
        }

        // A report with an offline form restores its own component and view. It stops there when
        // there is no adapter yet or when the online copy is shown.
        if (zcReport != null && zcReport.getOfflineFormLinkName() != null) {
            if (!zcComponent.equals(ZOHOCreator.getCurrentComponent())) {
                ZOHOCreator.setCurrentComponent(zcComponent);
                ZOHOCreator.setCurrentView(zcReport);
            }
            if (viewAdap == null)
                return;
            if (!zcReport.isShowingOfflineView())
                return;
        }

        if (zcReport != null && requestCode == 7 && resultCode == mactivity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A print result that carries an open-url opens it in a new window with request 1008.
        if (data != null && data.hasExtra("PRINT_OPEN_URL")) {
            String openUrl = data.getStringExtra("PRINT_OPEN_URL");

            storeCurrentComponentForOpenUrl();
            MobileUtil.openUrl(openUrl, mactivity, zohoUser, "New window", "", 1008, false, null, false, this, null, false);
        } else if (resultCode == mactivity.RESULT_OK && requestCode == 10 && data != null && data.getBooleanExtra("OPENURL_AND_FINISH_THIS", false)) {
            mactivity.startActivity(data);
            mactivity.finish();
        } else {
            restoreCurrentComponentForOpenUrl();
            // Request 104 returns from the draw-over-apps permission screen. When it is granted,
            // the save-offline count runs in state 17.
            if (requestCode == 104) {
                if (AppPermissionsUtil.checkDrawOverOtherAppsPermission(mactivity, this, 1, 104, false)) {
                    ZCAsyncTask task = new ZCAsyncTask(this);
                    MobileUtil.setLoaderType(999);
                    MobileUtil.setLoaderText(mactivity.getResources().getString(R.string.downloadsoffline_label_preparing));
                    state = 17;
                    task.execute();
                    return;
                }
            } else if (resultCode == Activity.RESULT_OK && isOpenedAsPopup && data != null && data.getBooleanExtra("IS_SCRIPT_REFRESH", false)) {
                Intent intent = new Intent();
                intent.putExtra("IS_SCRIPT_REFRESH", true);
                mactivity.setResult(mactivity.RESULT_OK, intent);
                mactivity.finish();
            } else if (data != null &&
                    mactivity.getIntent().getBooleanExtra("ISFROMHTMLVIEW", false) &&
                    data.hasExtra("script_openurl") && !data.getStringExtra("script_openurl").isEmpty()) {

                Intent intent = new Intent();
                intent.putExtra("script_openurl", data.getStringExtra("script_openurl"));
                mactivity.setResult(Activity.RESULT_OK, intent);
                mactivity.finish();
            } else if (zcReport != null) {
                // Requests 21 and 4003, and the stored open-url request, may have changed the
                // current component, so it is set back.
                if (requestCode == 21 || requestCode == 4003 || (requestCode == openUrlOtherAppRequestCode && openUrlOtherAppRequestCode != -1)) {
                    if (zcComponent != null) {
                        ZOHOCreator.setCurrentComponent(zcComponent);
                    }
                }
                ZOHOCreator.setCurrentView(zcReport);
                // After request 18 succeeds, the list is refreshed and, if asked, the swipe menu
                // at recordPosition + 1 closes after 200 ms.
                if (requestCode == 18 && resultCode == mactivity.RESULT_OK) {
                    viewAdap.notifyDataSetChanged();
                    if (ZCViewUtil.doCloseMenu) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lstView.smoothCloseMenu(recordPosition + 1);
                                ZCViewUtil.doCloseMenu = false;
                            }
                        }, 200);
                    }
                    return;
                } else if (resultCode == mactivity.RESULT_OK && requestCode == 14) {
                    state = 7;
                    zcReport.clearRecords();

                    viewTask = new ZCAsyncTask(this);
                    disableActions();
                    viewTask.execute();
                    return;
                } else if (resultCode == mactivity.RESULT_OK && requestCode == 22) {
                    state = 9;
                    zcReport.clearRecords();
                    viewAdap.notifyDataSetChanged();
                    viewTask = new ZCAsyncTask(this);
                    disableActions();
                    viewTask.execute();
                    return;
                } else if (resultCode == mactivity.RESULT_OK && requestCode == 10) {
                    refreshRelatedElementsIfAvailableInPage();
                    zcRecords = ZCViewUtil.getRecords(zcReport);
                    ZCViewUtil.updateRecordsCountInView(footerMenuLayout, mactivity, zcReport);
                    if (zcRecords.isEmpty()) {
                        buildListView();
                        enableActions();
                    } else if (viewAdap instanceof MCGroupByArrayAdapter) {
                        viewAdap = getViewAdapter(true);
                        lstView.setAdapter(viewAdap);
                    } else if (isInlineView && (!isInlineView || isPagingScrollEnabled) || lstView.getFooterViewsCount() <= 0) {
                        viewAdap.notifyDataSetChanged();
                        if (isInlineView) {
                            // The visible count is clamped to the record count before slicing. For
                            // example, a count of 20 with 12 records becomes 12, and the adapter
                            // gets records 0 to 11.
                            if (individualFlowRecordsCount > zcRecords.size()) {
                                individualFlowRecordsCount = zcRecords.size();
                            }
                            List<ZCRecord> recordNum = new ArrayList<ZCRecord>(zcRecords).subList(0, individualFlowRecordsCount);
                            ((MCRecordListAdapter) viewAdap).setRecords(recordNum);
                            viewAdap.notifyDataSetChanged();
                            boolean lastItemReached = isLastReached();
                            if (lastItemReached) {
                                lstView.removeFooterView(footer);
                            } else {
                                if (lstView.getFooterViewsCount() == 0) {
                                    lstView.addFooterView(footer);
                                }
                            }
                        }
                    } else {
                        viewAdap.notifyDataSetChanged();
                        lstView.removeFooterView(footer);
                        // When nothing more can load and the user has scrolled, a short 44dp end
                        // footer without a spinner or button is added.
                        if (lstView.getFooterViewsCount() == 0 && isLastReached() && lstView.getFirstVisiblePosition() > 0) {
                            footer.setLayoutParams(lastFooterparams);
                            footerProgressBar.setVisibility(View.GONE);
                            footerLoadMoreLayout.setVisibility(View.GONE);
                            lstView.addFooterView(footer);
                        }
                    }
                } else if (!isInlineView && resultCode == mactivity.RESULT_CANCELED && (requestCode == 14 || requestCode == 13 || requestCode == 11 || requestCode == 12 || requestCode == 15 || requestCode == 16 || requestCode == 10)) {
                    zcRecords = ZCViewUtil.getRecords(zcReport);
                    if (data != null && data.getBooleanExtra("IS_ERROR_OCCURED", false) && zcRecords.isEmpty()) {
                        state = 7;
                        viewAdap.notifyDataSetChanged();
                        viewTask = new ZCAsyncTask(this);
                        disableActions();
                        viewTask.execute();
                        return;
                    } else if (zcRecords.isEmpty()) {
                        buildListView();
                    }
                    viewAdap.notifyDataSetChanged();
                    lstView.setOnScrollListener(this);
                } else if (requestCode == 17) {
                    changeBulkActionScreenToNormalScreen();
                } else if (requestCode == 1008 || requestCode == 21) {
                    if (zcComponent != null) {
                        ZOHOCreator.setCurrentComponent(zcComponent);
                        ZOHOCreator.setCurrentView(zcReport);
                    }
                    boolean cancelledOpenUrl = false;
                    if (data != null ? !data.getBooleanExtra("isCancelledOpenUrl", false) : !cancelledOpenUrl) {
                        reload();
                    }
                } else if (resultCode == mactivity.RESULT_OK && requestCode != 333) {
                    if (requestCode == 7 || requestCode == 15) {
                        refreshRelatedElementsIfAvailableInPage();
                    }
                    if (zcReport != null && requestCode == 7 && resultCode == mactivity.RESULT_OK) {
                        zcReport.setBulkActionScreen(false, null);
                        onBulkActionModeChange(false, false);
                    }

                    if (layoutButton != null) {
                        layoutButton.setVisibility(View.GONE);
                    }
                    state = 9;
                    zcReport.clearRecords();
                    viewAdap.notifyDataSetChanged();
                    viewTask = new ZCAsyncTask(this);
                    disableActions();
                    viewTask.execute();
                }
            }
        }
    }

    /**
     * Disables the menu items and handles the footer menu by case. A normal load hides the footer
     * menu, unless it is a state 19 page or loader type 999. A pull to refresh or a state 6 page
     * keeps it visible but disabled.
     */
    public void disableActions() {
        menuEnableState = false;
        mactivity.invalidateOptionsMenu();
        int loaderType = MobileUtil.getLoaderType();
        if (loaderType != 1000 && state != 6) {
            if (state != 19 && loaderType != 999) {
                footerMenuLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            }
        } else {
            if (footerMenuLayout != null) {
                setEnabledPropertyForView(footerMenuLayout, false);
            }
        }
    }

    /**
     * Applies the enabled flag to the view and, for a ViewGroup, to every child at every depth.
     */
    private void setEnabledPropertyForView(View view, boolean enable) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                view.setEnabled(enable);
                ViewGroup layout = (ViewGroup) view;
                int childCount = layout.getChildCount();
                if (childCount > 0) {
                    for (int index = 0; index < childCount; index++) {
                        View childView = layout.getChildAt(index);
                        setEnabledPropertyForView(childView, enable);
                    }
                }
            } else {
                view.setEnabled(enable);
            }
        }
    }

    /**
     * Mirror of disableActions. It enables the menu, then for a normal load shows the footer menu
     * only when records exist and the screen is full screen, not from the map and not an
     * integration form; for a pull to refresh or a state 6 page it only enables the footer again.
     * State 19 returns right after the menu update, and this path needs zcReport to be set.
     */
    private void enableActions() {
        menuEnableState = true;
        mactivity.invalidateOptionsMenu();
        int loaderType = MobileUtil.getLoaderType();
        if (loaderType != 1000 && state != 6) {
            if (state == 19) {
                return;
            }
            if (footerMenuLayout != null && !footerMenuLayout.isEnabled()) {
                setEnabledPropertyForView(footerMenuLayout, true);
            }
            if (isNoRecordsAvailable()) {
                footerMenuLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
            } else {
                if (!isInlineView &&
                        !isFromMap &&
                        !zcReport.isIntegrationForm()) {

                    footerMenuLayout.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                }
            }
        } else {

            if (footerMenuLayout != null) {
                setEnabledPropertyForView(footerMenuLayout, true);
            }
        }
    }

    @Override
    public void setProgressBarId(int id) {
        progressBarId = id;
    }

    @Override
    public int getProgressBarId() {
        return progressBarId;
    }

    public void setReloadPageId(int id) {
        reloadPageId = id;
    }

    @Override
    public int getReloadPageId() {
        return reloadPageId;
    }

    /**
     * Fades the back-to-top button out over 500 ms. At the end it hides the button only when the
     * list has no vertical scroll offset; otherwise it keeps it visible when the last page has
     * been reached.
     */
    private void fadeOutAndHideImage(final FrameLayout img) {
        if (img.getVisibility() == View.VISIBLE) {
            Animation fadeOut = new AlphaAnimation(1, 0);// fade from opaque to transparent
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (lstView.getScrollY() == 0) {  //no vertical scroll offset on the list, so the image can be hidden
                        img.setVisibility(View.GONE);
                    } else {
                        if (isLastReached()) {
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            img.startAnimation(fadeOut);
        }
    }
    /**
     * Idle ends a back-to-top scroll, any movement tells the list a scroll happened, and
     * isScrolling is true only during a fling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            isSmoothScrollToTop = false;
        }

        if(scrollState != SCROLL_STATE_IDLE){
            lstView.setScrollDetected(true);
        }

        if(scrollState == SCROLL_STATE_FLING){
            isScrolling = true;
        }else{
            isScrolling = false;
        }
   }
    
    /**
     * Adds a dropdown of views to the title: the report itself at order 0 and each custom filter
     * at order 1 onward. Picking one reloads the records in state 10. The popup does not open
     * while a task is RUNNING.
     */
    private void setCustomFilterView(final ZCReport zcReport){
        float dpi=getContext().getResources().getDisplayMetrics().density;
        int wi=mactivity.getWindowManager().getDefaultDisplay().getWidth();
        final List<String> filterNames = new ArrayList<String>();
        
        filterNames.add(zcReport.getComponentName());
        List<ZCCustomFilter> filters = zcReport.getCustomFilters();
        for (int i = 0; i < filters.size(); i++) {
            filterNames.add(filters.get(i).getName());
        }
        View popupAnchor;
        final ProximaNovaTextView textView;
        // Inline, the dropdown sits on the page title. Full screen, it is anchored to a dummy
        // toolbar view, and the toolbar title switches to the type 100 style.
        if (isInlineView) {
            textView = (ProximaNovaTextView) fragmentView.findViewById(R.id.individual_view_title_textview);
            popupAnchor = textView;
            setDropDownIconToCustomFilter(textView);
        } else {
            textView = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
            setTitleView(100);

            popupAnchor = (View) mactivity.findViewById(R.id.dummyview_for_popup_location);
            mactivity.findViewById(R.id.dummyview_for_popup_location).setVisibility(View.VISIBLE);
        }
        
        final CustomTypefaceSpan span = new CustomTypefaceSpan(ProximaNovaTextStyle.NORMAL.getName(), MobileUtil.getTypefaceManager().getTypeface(getContext(), ProximaNovaTextStyle.NORMAL));
        final PopupMenu popupMenu = new PopupMenu(getContext(), popupAnchor, 17);
        SpannableStringBuilder name = new SpannableStringBuilder(zcReport.getComponentName());
        name.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        popupMenu.getMenu().add(Menu.NONE, 0, Menu.NONE, name);        
        // Order s starts at 1, so filter i gets order i + 1, which the click handler maps back
        // with order - 1.
        for (int i = 0, s = 1; i < filters.size(); i++, s++) {
            SpannableStringBuilder name2 = new SpannableStringBuilder(filters.get(i).getName());
            name2.setSpan(span, 0, name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenu.getMenu().add(Menu.NONE, 0, s, name2);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	ZOHOCreator.setCurrentView(zcReport);
                titleString = item.getTitle().toString();
                textView.setText(item.getTitle().toString());
                // order 0 is the report itself, the rest map to the custom filters
                if (item.getOrder() == 0) {
                    zcReport.setSelectedCustomFilter(null);
                } else {
                    ZCCustomFilter selectedFilter = filters.get(item.getOrder() - 1);
                    zcReport.setSelectedCustomFilter(selectedFilter);
                }
                actionsFlag = 1;
                if (actionsFlag != 0)  {
                    state = 10;
                    zcReport.clearRecords();
                    viewAdap.notifyDataSetChanged();
                    disableActions();
                    viewTask = new ZCAsyncTask(ListReportFragment.this);
                    viewTask.execute();
                }

                return false;
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewTask != null && viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
                popupMenu.show();
            }
        });
        
        if (!isInlineView && mactivity.findViewById(R.id.tool_bar_custom_layout) != null) {
            mactivity.findViewById(R.id.tool_bar_custom_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewTask != null && viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Tracks scroll speed to pause row updates during fast flings, sets back-to-top visibility,
     * and starts the next page when the last row shows and no task is busy. Pull to refresh is
     * enabled only at the very top. The inline paging flow counts its visible slice, not the
     * adapter's full size.
     */
    @Override
    @TargetApi(12)
    public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {

        // Inline paging counts the visible slice plus the header and footer. For example, a count
        // of 10 with both gives 12.
        if (isInlineView && isPagingScrollEnabled) {
            totalItemCount = individualFlowRecordsCount;
            if (lstView.getHeaderViewsCount() > 0) {
                totalItemCount += 1;
            }
            if (lstView.getFooterViewsCount() > 0) {
                totalItemCount += 1;
            }
        }

        if (!isSmoothScrollToTop && previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = currTime - previousEventTime;

            // Speed is rows moved per second. For example, 6 rows in 200 ms gives 30 rows per
            // second, and with 10 visible rows absSpeed is 3. A zero interval gives an infinite
            // double instead of an exception, which counts as fast.
            speed = ((double) Math.abs(previousFirstVisibleItem - firstVisibleItem)/ timeToScrollOneElement) * 1000;
            absSpeed = speed/(visibleItemCount);

            // skip list item updates while scrolling fast through the middle of the list
            if (viewAdap != null) {
                if (viewAdap instanceof MCRecordListAdapter) {
                    // Row updates keep running near both ends and pause only in the middle above
                    // an absSpeed of 5. For example, with 200 items and 10 visible, rows keep
                    // updating while the first visible item is below 15 or at least 175.
                    if (firstVisibleItem < visibleItemCount + 5 || firstVisibleItem >= (totalItemCount - ((visibleItemCount * 2) + 5))) {
                        ((MCRecordListAdapter)viewAdap).setUpdateListItems(true);
                    } else if (absSpeed > 5){
                        ((MCRecordListAdapter)viewAdap).setUpdateListItems(false);
                    } else {
                        ((MCRecordListAdapter)viewAdap).setUpdateListItems(true);
                    }
                } else if (viewAdap instanceof MCGroupByArrayAdapter ) {
                    if (firstVisibleItem < visibleItemCount + 5 || firstVisibleItem >= (totalItemCount - ((visibleItemCount * 2) + 5))) {
                        ((MCGroupByArrayAdapter)viewAdap).setUpdateListItems(true);
                    } else if (absSpeed > 5){
                        ((MCGroupByArrayAdapter)viewAdap).setUpdateListItems(false);
                    } else {
                        ((MCGroupByArrayAdapter)viewAdap).setUpdateListItems(true);
                    }
                }

            }

            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }

        int lastInScreen = firstVisibleItem + visibleItemCount;
        if(!isInlineView) {
            // Full screen shows back-to-top once the user has scrolled and the loading or error
            // footer is not the last visible child, or when the end of a fully loaded list shows.
            // At the top it fades out, and elsewhere it hides.
            if(firstVisibleItem>0 && lstView.getChildCount()>1 && ((lstView.getFooterViewsCount()==0 || (!(view.getChildAt(visibleItemCount-1)==footer || view.getChildAt(visibleItemCount-1)==footerErrMes))) || (lastInScreen==totalItemCount && totalItemCount>0 && isLastReached()))) {
                if (backToTopLayout.getVisibility() == View.GONE && !isInlineView) {
                    backToTopLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                if(firstVisibleItem==0 && totalItemCount>1 && lstView.getVisibility()==View.VISIBLE) {
                    fadeOutAndHideImage(backToTopLayout);                               
                }
                else {
                    backToTopLayout.setVisibility(View.GONE);
                }
            }
        }
        if(swiperefreshview!=null && !swiperefreshview.isRefreshing()) {
            // Paging runs only when the last item shows, no refresh is running, the scroll is not
            // the one that follows a back press, and the previous task has finished, so a fling
            // cannot start two pages at once.
            if ((lastInScreen == totalItemCount) && !isOnBackPressed && viewTask.getStatus() == AsyncTask.Status.FINISHED ) {
                if(!isLastReached() && !isInlineView)   {
                    backToTopLayout.setVisibility(View.GONE);                                                         
                    if (lstView.getFooterViewsCount()==0) {
                        footer.setLayoutParams(loadMoreFooterparams);
                        footerProgressBar.setVisibility(View.VISIBLE);
                        lstView.addFooterView(footer);
                    }

                    // A global search result pages with state 19. Other reports use state 6 and
                    // disable actions first, and the loading overlay is off.
                    if (zcReport != null && zcReport.isGlobalSearchResultView()) {
                        state = 19;
                    } else {
                        state = 6;
                        disableActions();
                    }
                    viewTask = new ZCAsyncTask(ListReportFragment.this);
                    MobileUtil.setShowLoading(false);
                    setShowCrouton(true);
                    viewTask.execute();
                }else if (isInlineView){
                    if(!isLastReached()) {
                        backToTopLayout.setVisibility(View.GONE);
                        if (isPagingScrollEnabled) {
                            footerLoadMoreLayout.setVisibility(View.VISIBLE);
                            footerProgressBar.setVisibility(View.GONE);
                        } else {
                            footerLoadMoreLayout.setVisibility(View.GONE);
                            footerProgressBar.setVisibility(View.VISIBLE);
                            disableActions();
                            runAsyncTaskInState(6);
                        }
                        if (lstView.getFooterViewsCount() == 0) {
                            lstView.addFooterView(footer);
                        }
                    }else{
                        if (lstView.getFooterViewsCount() > 0) {
                            lstView.removeFooterView(footer);
                        }
                    }
                }else{
                    // Full screen with nothing left to load swaps any loading footer for the short
                    // 44dp end footer, once the user has scrolled past the first row.
                    if (isLastReached()){
                        if (firstVisibleItem != 0){
                            if (footerProgressBar.getVisibility() == View.VISIBLE || footerLoadMoreLayout.getVisibility() == View.VISIBLE) {
                                if (lstView.getFooterViewsCount() > 0) {
                                    lstView.removeFooterView(footer);
                                }
                                footer.setLayoutParams(lastFooterparams);
                                footerProgressBar.setVisibility(View.GONE);
                                footerLoadMoreLayout.setVisibility(View.GONE);
                                lstView.addFooterView(footer);
                            } else if (lstView.getFooterViewsCount() == 0) {
                                footer.setLayoutParams(lastFooterparams);
                                footerProgressBar.setVisibility(View.GONE);
                                footerLoadMoreLayout.setVisibility(View.GONE);
                                lstView.addFooterView(footer);
                            }
                        }

                    }
                }
            }
        } else {
            // During a refresh the inline footer keeps matching the task: spinner while a state 6
            // page runs, load-more button otherwise.
            if(!isLastReached() && isInlineView){
                backToTopLayout.setVisibility(View.GONE);
                if (!isPagingScrollEnabled) {
                    if (state == 6 && viewTask != null && viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                        footerLoadMoreLayout.setVisibility(View.GONE);
                        footerProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        footerLoadMoreLayout.setVisibility(View.VISIBLE);
                        footerProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    footerLoadMoreLayout.setVisibility(View.GONE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        // Pull to refresh works only when the first row is fully at the top: the top of the first
        // child is at or below 0. It also needs a non-search, non-bulk, full-screen report not
        // opened from the map.
        if (view.getFirstVisiblePosition() == 0) {
            if (zcReport != null && !zcReport.isGlobalSearchResultView()){
                int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                if (lstView.isAllowPullToRefresh() && !zcReport.isBulkActionScreen() && !isInlineView && !isFromMap) {
                    swiperefreshview.setEnabled(topRowVerticalPosition >= 0);
                    lstView.setCanSwipeRefreshLayoutEnable(topRowVerticalPosition >= 0);
                } else {
                    swiperefreshview.setEnabled(false);
                    lstView.setCanSwipeRefreshLayoutEnable(false);
                }
            }else {
                swiperefreshview.setEnabled(false);
                lstView.setCanSwipeRefreshLayoutEnable(false);
            }
        } else {
            swiperefreshview.setEnabled(false);
            lstView.setCanSwipeRefreshLayoutEnable(false);
        }
        // The back-press flag blocks paging for exactly one scroll event and is then cleared.
        if (isOnBackPressed) {
            isOnBackPressed = false;
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * Uses the activity's connectivity service, so it needs mactivity to be set.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mactivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Keeps the first bitmap stored for a key; a later one with the same key, or a null key or
     * bitmap, is ignored.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && key != null && bitmap != null) {
            mMemoryCache.put(key, bitmap);
        }
    }
    public Bitmap getBitmapFromMemCache(String key) {
        return (Bitmap) mMemoryCache.get(key);
    }

    /**
     * Maps three state names to codes: LINK_NAME_ERROR to 8, OPENURL to 4003 and LOAD to 1. Any
     * other name leaves state unchanged.
     */
    public void setState(String state) {    
        if (state.equals("LINK_NAME_ERROR"))  {
            this.state=8;
        }
        if (state.equals("OPENURL"))  {
            this.state=4003;
        }
        if (state.equals("LOAD"))  {
            this.state=1;
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Cancels the running task and closes any snackbar when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();        
        if(viewTask!=null) {
            viewTask.cancel(true);
        }
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Refreshes the activity reference, applies any system configuration that differs from the
     * app's, and handles flags set by other screens: leave bulk mode after printing, close an open
     * swipe menu, and reload after printing. It then makes this report the current view again.
     */
    @Override
    public void onResume() {
        if(getActivity() == null) {
        	mactivity.finish();
            return;
        }

        super.onResume();
        mactivity = (ZCBaseActivity)getActivity();        
        if (MobileUtil.isAppConfigurationDifferentFromSystem(mactivity)) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

        if (ZCViewUtil.isPrintFromViewFragment) {
            changeBulkActionScreenToNormalScreen();
            ZCViewUtil.isPrintFromViewFragment = false;
        }
        if (ZCViewUtil.doCloseMenu) {
            if (lstView != null && recordPosition != -1) {
                lstView.smoothCloseMenu(recordPosition);
            }
            ZCViewUtil.doCloseMenu = false;
        }
        if (zcReport != null) {
        	ZOHOCreator.setCurrentView(zcReport);
        }
        
        if (getRefreshAfterPrint()) {
            setRefreshAfterPrint(false);
            reload();
        }
    }

    /**
     * State 11 runs a task whose onPostExecute branch starts a state 9 reload.
     */
    public void executeUpdateAction(){
        state = 11;
        viewTask = new ZCAsyncTask(ListReportFragment.this);
        viewTask.execute();
    }

    public void setRecordPosition(int position) {
        this.recordPosition  = position;
    }
    
    public void setCustomId(long linkId) {
        this.customActionId  = linkId;
    }

    public void setCustomActionLinkName(String linkName) {
        this.customActionLinkName  = linkName;
    }
    
    /**
     * Leaves bulk selection: the checkboxes and count go away, the footer menu is enabled again,
     * and the adapter is rebuilt. The multiselect animation flag is on while the new adapter is
     * set and is switched off on the next frame through post.
     */
    public void changeBulkActionScreenToNormalScreen(){
        if (zcReport != null && zcReport.isBulkActionScreen()) {
            ZCViewUtil.isBulkActionToRecordListing = true;
            if (zcReport != null) {
                zcReport.setBulkActionScreen(false, null);
                onBulkActionModeChange(false , true);
            }
            if (footerMenuLayout != null) {
                setEnabledPropertyForView(footerMenuLayout, true);
            }
            mactivity.invalidateOptionsMenu();

            zcRecords = ZCViewUtil.getRecords(zcReport);
            if (zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && zcGroups.isEmpty()) {
                viewAdap = getViewAdapter(false);
            } else if (zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && !zcGroups.isEmpty()) {
                viewAdap = getViewAdapter(true);
            }
            lstView.setRunAnimationForMultiselect(true);
            lstView.setAdapter(viewAdap);
            lstView.post(new Runnable() {
                @Override
                public void run() {
                    lstView.setRunAnimationForMultiselect(false);
                }
            });
        }
    }

    /**
     * In bulk mode, back only leaves bulk selection. Otherwise, with a drawer it closes the drawer
     * after a delay, stopping a running fling first. Without a drawer it cancels the task and
     * finishes with a cancel result. In both cases sprite downloads are cancelled and the activity
     * finishes.
     */
    @SuppressLint("NewApi")
    public void onBackPressed(final DrawerLayout mSlideHolder) {
        if (zcReport != null && zcReport.isBulkActionScreen()) {
            ZCViewUtil.isBulkActionToRecordListing = true;
            if (zcReport != null) {
                zcReport.setBulkActionScreen(false, null);
                onBulkActionModeChange(false, true);
            }
            if (footerMenuLayout != null) {
                changeHeaderMenuVisibility(zcReport, display.getWidth());
                setEnabledPropertyForView(footerMenuLayout, true);
            }
            mactivity.invalidateOptionsMenu();
            zcRecords = ZCViewUtil.getRecords(zcReport);
            if (zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && zcGroups.isEmpty()) {
                viewAdap = getViewAdapter(false);
            } else if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && !zcGroups.isEmpty()){
                viewAdap = getViewAdapter(true);
            }

            lstView.setRunAnimationForMultiselect(true);
            lstView.setAdapter(viewAdap);
            lstView.post(new Runnable() {
                public void run() {
                    lstView.setRunAnimationForMultiselect(false);
                }
            });
        } else {
            ZCViewUtil.isBulkActionToRecordListing = false;
            if (mSlideHolder != null) {
                // The fling is stopped through AbsListView's private fling runnable using
                // reflection, and any failure there is ignored. The drawer then closes after 500
                // ms, against 150 ms without a fling.
                if (ListReportFragment.this.isScrolling) {
                    // Stop the running fling of the list before closing the drawer
                    try {
                        Field field = AbsListView.class.getDeclaredField("mFlingRunnable");
                        field.setAccessible(true);
                        Object flingRunnable = field.get(ListReportFragment.this.lstView);
                        if (flingRunnable != null) {
                            Method method = Class.forName(
                                    "android.widget.AbsListView$FlingRunnable").getDeclaredMethod("endFling");
                            method.setAccessible(true);
                            method.invoke(flingRunnable);
                        }
                    } catch (Exception e) {

                    }

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(!MobileUtil.isFromReceiver()) {
                                mSlideHolder.closeDrawer(Gravity.START);
                                if (mactivity != null && mactivity.findViewById(R.id.slidingDrawerStartScreen) != null) {
                                    mactivity.findViewById(R.id.slidingDrawerStartScreen).requestFocus();
                                }
                            }
                        }
                    }, 500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if(!MobileUtil.isFromReceiver()) {
                                // Setting isOnBackPressed before closing keeps the scroll event
                                // that follows from starting a page load.
                                isOnBackPressed = true;
                                mSlideHolder.closeDrawer(Gravity.START);
                                if (mactivity != null && mactivity.findViewById(R.id.slidingDrawerStartScreen) != null) {
                                    mactivity.findViewById(R.id.slidingDrawerStartScreen).requestFocus();
                                }
                            }
                        }
                    }, 150);
                }
            } else if (viewTask != null) {
                viewTask.cancel(true);
                mactivity.setResult(Activity.RESULT_CANCELED);
                mactivity.finish();
            }
            if(mcSpriteImageDownloader != null){
                mcSpriteImageDownloader.cancelAllTasks();
            }
            mactivity.finish();
        }
    }

    public void dismissSnackBar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    public void setCurrentTask(ZCAsyncTask task) {
        viewTask = task;
    }

    /**
     * Applies the new display metrics, closes the overflow popup, which was sized for the old
     * screen, and rebuilds the header menu and list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (getActivity() == null) {
            mactivity.finish();
            return;
        }

        super.onConfigurationChanged(newConfig);

        MobileUtil.changeDisplayMetricsForConfiguration(mactivity, newConfig);

        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        recreateHeaderMenu();
    }
    
    /**
     * Rebuilds the footer menu and banner for the current screen width when both exist, then
     * rebuilds the list.
     */
    public void recreateHeaderMenu() {
        if(zcReport != null) {
            if(layoutButton != null && lstView != null) {
                changeHeaderMenuVisibility(zcReport,
                        mactivity.getWindowManager().getDefaultDisplay().getWidth());
                ZCViewUtil.getBannerView(layoutButton, zcReport, getContext());
            }
            buildListView();
        }
    }


    /**
     * Starts state 4003, which fetches the target app's sections so onPostExecute can switch to
     * that component.
     */
    public void setValuesForOpenUrl(OpenUrlValueHolder value, boolean shawCroton) {
        this.openUrlValueHolder = value;
        state = 4003;
        MobileUtil.setLoaderType(999);
        setShowCrouton(shawCroton);
        viewTask = new ZCAsyncTask(ListReportFragment.this);
        viewTask.execute();
    }

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }
    /**
     * Ends the refresh spinner, enables the list again, and then enables the actions.
     */
    public void resetPullToRefreshAction() {
        if(swiperefreshview != null) {
            swiperefreshview.setRefreshing(false);
        }
        if(lstView != null) {
            lstView.setEnabled(true);
        }
        /** When offline and the component has an offline form, zcReport is refreshed
         * with the current view before the actions are enabled again.
         */
        if (!MobileUtil.isNetworkAvailable(mactivity) && zcComponent != null && zcComponent.getOfflineFormLinkName() != null) {
            zcReport = ZOHOCreator.getCurrentView();
        }
        if(mactivity != null) {
            enableActions();
        }
    }
    /**
     * Returns a copy without hidden sections and sections with no components. The index steps back
     * after each removal so the next entry is not skipped.
     */
    private List<ZCSection> removehiddenSections(List<ZCSection> sectionList) {
        List<ZCSection> sectionList1 = new ArrayList<ZCSection>(sectionList);

        for (int i = 0; i < sectionList1.size(); i++) {
            if ((sectionList1.get(i)).isHidden() || (sectionList1.get(i)).getComponents().size() == 0) {
                sectionList1.remove(i);
                i--;
            }
        }
        return sectionList1;
    }


    /**
     * Reloads from the top: state 1007 when the user is viewing the offline copy, otherwise state
     * 1. Without a network and with no offline copy, a snackbar with a retry button that calls
     * this method again shows instead of disabling the list. Loader type 1000 keeps the menu and
     * footer disabled during the refresh.
     */
    public void pullToRefreshAction(final ZCReport zcReport, final View view, final Context context,
                                     final SwipeMenuListView lstView, final SwipeRefreshLayout swipeRefreshLayout) {
        if(!isInlineView && zcReport.isShowingOfflineView() && zcReport.isUserViewingOfflineView()){
            state = 1007;
        } else {
            state = 1;
        }


        if (zcComponent != null) {
            titleString = zcComponent.getComponentName();
        }
        if (!MobileUtil.isNetworkAvailable(context) && !zcReport.isShowingOfflineView()) {
            Snackbar bar = Snackbar.make(view, mactivity.getResources().getString(R.string.commonerror_nonetwork), Snackbar.LENGTH_INDEFINITE);
            bar.setAction(mactivity.getResources().getString(R.string.Retry), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pullToRefreshAction(zcReport, view, context, lstView, swipeRefreshLayout);
                }
            });
            setSnackbar(bar);
            ((SwipeMenuListView)lstView).setSnackBar(bar);
            bar.show();
        } else {
            lstView.setEnabled(false);
        }
        swipeRefreshLayout.setRefreshing(true);
        // Grouped records are cleared before the reload.
        if (zcReport.isGrouped()) {
            this.zcReport.clearRecords();
        }
        MobileUtil.setLoaderType(1000);
        setState(state);
        viewTask = new ZCAsyncTask(ListReportFragment.this);
        if (viewTask != null) {
            disableActions();
            viewTask.execute();
        }
    }
    /**
     * Enters or leaves bulk mode with the chosen action. The action, custom action id and field
     * name are stored for the later state 1002 or 1003 work, the footer menu is disabled, and the
     * adapter is rebuilt with checkboxes.
     */
    @SuppressLint("NewApi")
    public void setBulkActionMode(boolean mode, ZCAction action, Long customActionId, String fieldLinkName, String customActionLinkName) {
        if (mode) {
            swiperefreshview.setEnabled(false);
        }
        this.action = action;
        this.customActionId = customActionId;
        this.customActionLinkName = customActionLinkName;
        this.fieldLinkName = fieldLinkName;

        if (zcReport != null) {
            zcReport.setBulkActionScreen(mode, action);
            onBulkActionModeChange(mode, true);
        }
        if (footerMenuLayout != null) {
            setEnabledPropertyForView(footerMenuLayout, false);
        }
        mactivity.invalidateOptionsMenu();
        zcRecords = ZCViewUtil.getRecords(zcReport);
        if (zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && zcGroups.isEmpty()) {
            viewAdap = getViewAdapter(false);
        } else if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && !zcGroups.isEmpty()){
            viewAdap = getViewAdapter(true);
        }
        lstView.setRunAnimationForMultiselect(true);
        lstView.setAdapter(viewAdap);
        lstView.post(new Runnable() {
            public void run() {
                lstView.setRunAnimationForMultiselect(false);
            }
        });
    }

    /**
     * Runs the bulk action on the checked records and returns true only when at least one record
     * is checked. Bulk edit goes to state 1003. Delete and duplicate ask first, print and export
     * act directly, and custom actions ask only when they have a confirm message; each server
     * action runs in state 1002.
     */
    private boolean actionMenuClickOperations(ZCAction action) {
        boolean handled = false;
        ZCActionType type = action.getType();
        selectedRecords = getCheckedItems();
        if (selectedRecords != null && selectedRecords.size() > 0) {
            if(isInlineView && (type != ZCActionType.PRINT && type != ZCActionType.EXPORT_SELECTED_RECORD)){
                backToTopLayout.setVisibility(View.GONE);
            }
            handled = true;
            if (type == ZCActionType.BULK_EDIT) {
                viewTask = new ZCAsyncTask(ListReportFragment.this);
                MobileUtil.setLoaderType(999);
                state = 1003;
                enableListAndMenuTouch(false);
                viewTask.execute();
            } else if (type != null && ((type.equals(ZCActionType.DELETE)) || (type.equals(ZCActionType.DUPLICATE)))) {
                int message_id = R.string.recordlisting_message_confirmation_deleteselectedonerecord;
                // One selected record uses the singular confirm text and more use the plural, and
                // the count fills the string.
                if (selectedRecords.size() == 1) {
                    if (type == ZCActionType.DELETE) {
                        message_id = R.string.recordlisting_message_confirmation_deleteselectedonerecord;
                    } else if (type == ZCActionType.DUPLICATE) {
                        message_id = R.string.recordlisting_message_confirmation_duplicateselectedonerecord;
                    }
                } else if (type == ZCActionType.DELETE) {
                    message_id = R.string.recordlisting_message_confirmation_deleteselectedrecords;
                } else if (type == ZCActionType.DUPLICATE) {
                    message_id = R.string.recordlisting_message_confirmation_duplicateselectedrecords;
                }
                final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mactivity, "", getString(message_id, selectedRecords.size()),
                        ZCViewUtil.getPositiveButtonTextForAction(getContext(), type));
                MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        state = 1002;
                        viewTask = new ZCAsyncTask(ListReportFragment.this);
                        MobileUtil.setLoaderType(999);
                        if(type == ZCActionType.DELETE) {
                            MobileUtil.setLoaderText( getString(R.string.recordsummary_label_deleting) + "...");
                        } else if(type == ZCActionType.DUPLICATE){
                            MobileUtil.setLoaderText(getString(R.string.recordsummary_label_duplicating) + "...");
                        }
                        viewTask.execute();
                        alertDialog.dismiss();
                    }
                });
            } else if (type != null &&  type.equals(ZCActionType.PRINT)) {
                CreatorJAnalyticsUtil.addEvent("Report", "Bulk Print Clicked");
                if(selectedRecords.size() > 0) {
                    ZCViewUtil.showPrintSettingsDialog(mactivity, zcReport, selectedRecords, false, null, null);
                }
            } else if (type != null &&  type.equals(ZCActionType.EXPORT_SELECTED_RECORD)) {
                if (selectedRecords != null) {
                    selectedRecordsID = new ArrayList<Long>();
                    for (int i = 0; i < selectedRecords.size(); i++) {
                        selectedRecordsID.add(selectedRecords.get(i).getRecordId());
                    }
                    ZCViewUtil.ExportRecords(selectedRecordsID, getContext(), this);
                }
            } else if (type != null && type.equals(ZCActionType.CUSTOM_ACTION)) {
                List<ZCAction> customActions = zcReport.getCustomActions();

                // Only the custom action whose id matches customActionId is used. If none matches,
                // nothing runs.
                for (ZCAction customAction : customActions) {
                    if (customActionId == customAction.getCustomActionId()) {
                        String message = customAction.getBulkRecordConfirmMessage();
                        if (message == null || message.isEmpty()) {
                            state = 1002;
                            MobileUtil.setLoaderType(999);
                            disableActions();
                            viewTask = new ZCAsyncTask(ListReportFragment.this);
                            enableListAndMenuTouch(false);
                            viewTask.execute();
                        } else {
                            // The ${zc-recordcount} placeholder becomes the number selected; for
                            // example 3 records turn "Update ${zc-recordcount} rows?" into "Update
                            // 3 rows?".
                            if (message.contains("${zc-recordcount}")) {
                                message = message.replace("${zc-recordcount}", selectedRecords.size() + "");
                            }
                            final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mactivity, "", message, customAction.getBulkRecordPositiveButtonLabel(), customAction.getBulkRecordNegativeButtonLabel());
                            MobileUtil.getAlertDialogButton(dialog, AlertDialog.
                                    BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    state = 1002;
                                    MobileUtil.setLoaderType(999);
                                    disableActions();
                                    viewTask = new ZCAsyncTask(ListReportFragment.this);
                                    enableListAndMenuTouch(false);
                                    viewTask.execute();
                                    dialog.dismiss();
                                }
                            });
                        }
                        break;
                    }
                }
            } else {
                state = 1002;
                MobileUtil.setLoaderType(999);
                disableActions();
                viewTask = new ZCAsyncTask(ListReportFragment.this);
                enableListAndMenuTouch(false);
                viewTask.execute();
            }
        }

        return handled;
    }

    /**
     * Collects the checked records across every group for a grouped report, or from the flat
     * record list otherwise.
     */
    private List<ZCRecord> getCheckedItems() {
        List<ZCRecord> checkedItems = new ArrayList<ZCRecord>();
        if (zcReport.isGrouped()) {
            for (int j = 0; j < zcReport.getGroups().size(); j++) {
                List<ZCRecord> recordList =  zcReport.getGroups().get(j).getGroupRecords();
                for (int i = 0; i < recordList.size(); i++) {
                    if (recordList.get(i).isSelected()) {
                        checkedItems.add(recordList.get(i));
                    }
                }
            }

        } else {
            for (int i = 0; i < ZCViewUtil.getRecords(zcReport).size(); i++) {
                if (ZCViewUtil.getRecords(zcReport).get(i).isSelected()) {
                    checkedItems.add(ZCViewUtil.getRecords(zcReport).get(i));
                }
            }
        }

        return checkedItems;
    }

    /**
     * Enables or disables row taps and stores the menu flag, then asks for the menu to be rebuilt.
     */
    public void enableListAndMenuTouch(boolean enable) {
        lstView.setEnabled(enable);
        menuItemEnabledState = enable;
        mactivity.supportInvalidateOptionsMenu();
    }

    /** Toggling between Online view and Offline view with Go Offline/Go Online button click.
     * On Clicking Offline from Online view, it will open the already saved table for that view in Offline view
     */
    @Override
    public void toggleShowingOfflineAndOnlineView(final ZCReport report, final ZCAction offlineMenuAction) {
        // Going offline needs a saved table for this view; without one an alert says the report is
        // not saved. With one, the download is marked as seen and the table loads in state 1007.
        // Going online clears the stored flags and loads in state 1.
        if(report != null && offlineMenuAction.getType() == ZCActionType.GO_OFFLINE) {
            ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
            String isViewSavedOfflineTable = dbHelper.getSavedViewTableName(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());

            if(isViewSavedOfflineTable == null) {
                MobileUtil.showAlertDialog(getContext(), getString(R.string.offline_report_message_reportnotsaved), "");
            } else {
                dbHelper.setIsDownloadCompletionViewedByUserInViewTable(isViewSavedOfflineTable, true);
                MobileUtil.initializeSaveOfflineHashMap(null);
                MobileUtil.showHideFloatingButton(true);

                CreatorJAnalyticsUtil.addEvent("Report",
                        "Go Offline Performed");
                viewTask = new ZCAsyncTask(ListReportFragment.this);
                offlineSavedViewTableName = isViewSavedOfflineTable;
                state = 1007;
                MobileUtil.setLoaderType(999);
                viewTask.execute();
            }
        } else {
            CreatorJAnalyticsUtil.addEvent("Report",
                    "Go Online Performed");
            viewTask = new ZCAsyncTask(ListReportFragment.this);
            state = 1;
            if(zcComponent != null){
                zcComponent.setStoredInOffline(false);
            }
            report.setStoredInOffline(false);
            MobileUtil.setLoaderType(999);
            viewTask.execute();
        }
    }
	
/**
 * Callbacks for the page that hosts inline reports. onBulkActionModeChange in this fragment
 * forwards each bulk-mode change to inlineReportHelper when it is set.
 */
public interface InlineReportHelper {
		
		public void onBulkActionModeChange(boolean isOn,ZCViewInterface zcViewInterface);
		
		public void addZCViewInterface(ZCViewInterface zcViewInterface);
		
		public void setCurrentZCViewInteface(ZCViewInterface zcViewInterface);
	}

	/**
	 * Finds the navigation action with a fixed id and, if present, switches to the offline view
	 * through it with the go-online blink flag set.
	 */
	@Override
	public void showOfflineView() {

		if (zcReport != null) {
			List<ZCAction> actionsList = zcReport.getNavigationMenuAction()
					.getActions();
			ZCAction uiAction = null;
			for (int i = 0; i < actionsList.size(); i++) {
				ZCAction action = actionsList.get(i);
				if (action.getId().equals("0987654321")) {
					uiAction = action;
					break;
				}
			}

			if (uiAction != null) {
				isBlinkShownForGoOnline = true;
				toggleShowingOfflineAndOnlineView(zcReport, uiAction);
			}
		}

	}

	/**
	 * Swaps the save-offline action with the remove-offline action, or the other way, when the
	 * view's saved state no longer matches the shown action. The menu is then rebuilt.
	 */
	@Override
	public void changeZCViewDownloadDetails() {
		if (zcReport != null) {

			boolean isSecurityFeatureEnabled = ZCOfflineUtil.isZCViewSavedOffline(zcReport);
			
			List<ZCAction> actionsList = zcReport.getNavigationMenuAction()
					.getActions();
			ZCAction uiAction = null;
			for (int i = 0; i < actionsList.size(); i++) {
				ZCAction action = actionsList.get(i);
				if (action.getId().equals("1234567890")) {
					uiAction = action;
					break;
				}
			}

			if (uiAction != null) {
				if (isSecurityFeatureEnabled
						&& uiAction.getType() == ZCActionType.SAVE_OFFLINE) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				} else if (!isSecurityFeatureEnabled
						&& uiAction.getType() == ZCActionType.REMOVE_OFFLINE) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				}
			}
		}

	}

	/**
	 * Swaps the notification action between enable and disable and rebuilds the menu. The action
	 * is found by a fixed id.
	 */
	public void changeZCViewActions() {
		if (zcReport != null) {

			List<ZCAction> actionsList = zcReport.getNavigationMenuAction()
					.getActions();
			ZCAction uiAction = null;
			for (int i = 0; i < actionsList.size(); i++) {
				ZCAction action = actionsList.get(i);
				if (action.getId().equals("78900000000105")) {
					uiAction = action;
					break;
				}
			}

			if (uiAction != null) {
				if (uiAction.getType() == ZCActionType.ENABLE_PUSH_NOTIFICATION) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				} else if (uiAction.getType() == ZCActionType.DISABLE_PUSH_NOTIFICATION) {
					zcReport.changeAppSpecificZCAction(uiAction);
					addMenuOptions();
				}
			}
	
		}

	}
	
	/**
	 * Shows a dialog when older offline copies of this view exist. The negative button deletes
	 * them. The positive button first needs the draw-over-apps permission, through request 104;
	 * with it, the old copies are deleted and a new save-offline count starts in state 17.
	 */
	private void checkAndPromptUserActionsForDownloadedViews(ZCReport zcReport){
		
		if(oldTableNamesList != null && oldTableNamesList.size() > 0){
			
			String messageString = getResources().getString(R.string.downloadsoffline_message_oldviewdownloadsaction);
			
			final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mactivity, "", messageString, getResources().getString(R.string.downloadsoffline_label_oldviewdownloadsactionpositivebutton));
			
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			
			// The custom dialog sets the negative label and both button text sizes directly. The
			// native dialog sets the label on a Button, or on the text view inside a button
			// layout.
			if(!MobileUtil.isNativeAlertDialog){
				
				TextView cancelBtnTextView = (TextView) alertDialog.findViewById(R.id.dialogMessageNegativeBtnTxt);
				cancelBtnTextView.setText(R.string.downloadsoffline_label_oldviewdownloadsactionnegativebutton);
				
				cancelBtnTextView.setTextSize(16.0f);
				
				TextView okBtnTextView = (TextView) alertDialog.findViewById(R.id.dialogMessagePostiveBtnTxt);
				okBtnTextView.setTextSize(16.0f);
				
			} else {
				
				View button = MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEGATIVE);
				
				if(button instanceof Button){
					((Button) button).setText(R.string.downloadsoffline_label_oldviewdownloadsactionnegativebutton);
				} else if(button instanceof ViewGroup){
					((TextView) ((ViewGroup)button).findViewById(R.id.dialogMessageNegativeBtnTxt)).setText(getResources().getString(R.string.ui_label_close));
				}
				
			}

			View negativeButton = MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEGATIVE);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					int oldTablesNameListSize = oldTableNamesList.size();
					
					for (int i = 0; i < oldTablesNameListSize; i++) {
						ZCOfflineUtil.removeDownloadedZCView(oldTableNamesList.get(i));
			        }
					
					oldTableNamesList.clear();
					
					alertDialog.dismiss();
				}
			});

			View positiveButton = MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if(AppPermissionsUtil.checkDrawOverOtherAppsPermission(mactivity, ListReportFragment.this,1,104, true)){
						
						int oldTablesNameListSize = oldTableNamesList.size();
						
						for (int i = 0; i < oldTablesNameListSize; i++) {
							ZCOfflineUtil.removeDownloadedZCView(oldTableNamesList.get(i));
				        }
						
						oldTableNamesList.clear();
						
						viewTask = new ZCAsyncTask(ListReportFragment.this);
						MobileUtil.setLoaderType(999);
						MobileUtil.setLoaderText(getResources().getString(R.string.downloadsoffline_label_preparing)+"...");
						state = 17;
						
						isBlinkShouldShownForMenuItem = false;
						
						viewTask.execute();
						
						alertDialog.dismiss();
						
						
					}
				}
			});
			
		}
	}

	/**
	 * Rebuilds the footer menu for the new mode and recolors the retry text with the theme color.
	 */
	protected void onToggleOfflineAndOnlineMode(boolean isOnlineMode, boolean isChangeViewDownloadsMenuAllowed) {

		if(layoutButton != null){
			if (zcReport != null && lstView != null) {
				changeHeaderMenuVisibility(zcReport, display.getWidth());
			}
		}
		

		ProximaNovaTextView retryTextView = ((ProximaNovaTextView) footerErrMes
				.findViewById(R.id.retryTextView));
		retryTextView.setTextColor(MobileUtil.getThemeColor(mactivity));
	}
	
	/**
	 * Shows the footer menu and its shadow only when the report has records or active search,
	 * filter, group or sort settings, and is not a global search result. It is hidden for the map
	 * entry and integration forms, and the inline flow never shows the shadow.
	 */
	private void changeHeaderMenuVisibility(ZCReport zcReport, int screenWidth) {

		if (zcReport != null) {
			if (!isNoRecordsAvailable() && !isGlobalSearchResult) {
				
				if (isFromMap || zcReport.isIntegrationForm()) {
					shadowView.setVisibility(View.GONE);
					footerMenuLayout.setVisibility(View.GONE);
				} else {
					ZCViewUtil.updateFooterMenuLayout(shadowView,footerMenuLayout,
							mactivity, zcReport, zcComponent, zcReport.getHeaderMenuAction(), this, null, isInlineView, this,zcHtmlTag);
				}
				
				if(!isInlineView){
					MobileUtil.changeToolbarDrawable(mactivity, mToolbar,false,false);
				} else {
					shadowView.setVisibility(View.GONE); 
				}
				
			} else {
				if (layoutButton != null) {
					layoutButton
							.findViewById(R.id.threebuttonparentlin)
							.setVisibility(View.GONE);
				}
				if(footerMenuLayout != null){
					footerMenuLayout.setVisibility(View.GONE);
				}
				shadowView.setVisibility(View.GONE); 
				
				if(!isInlineView){
					MobileUtil.changeToolbarDrawable(mactivity, mToolbar,false,false);
				} else {
					if(footerMenuLayout != null){
						footerMenuLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * True only when there are no records and no search, filter, grouping or sort is active. A
	 * filter that matches nothing therefore keeps the footer menu, so the user can clear it.
	 */
	private boolean isNoRecordsAvailable() {

		if ((ZCViewUtil.getRecords(zcReport).size() <= 0)
				&& (ZCViewUtil.getSearchCount(zcReport) == 0)
				&& (ZCViewUtil.getFilteredCount(zcReport) == 0)
				&& (ZCViewUtil.getGroupedColumnsCount(zcReport) == 0)
				&& (ZCViewUtil.getSortedColumnsCount(zcReport) == 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Applies menuEnableState to every item and to its custom action view, which clicks would
	 * otherwise still reach.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				item.setEnabled(menuEnableState);
				View actionView = item.getActionView();
				if (actionView != null) {
					actionView.setEnabled(menuEnableState); 
				}
			}
		}
		super.onPrepareOptionsMenu(menu);
	}
	
	public MCSpriteImageDownloader getMCSpriteImageDownloader() {
		return mcSpriteImageDownloader;
	}

	
	/**
	 * Restores the plain title and removes the dropdown listeners from the toolbar title and the
	 * custom toolbar layout.
	 */
	public void removeCustomFilterView(ZCReport zcReport) {
		titleString = zcReport.getComponentName();
		View dummyViewForPopupLocation = mactivity
				.findViewById(R.id.dummyview_for_popup_location);
		if (dummyViewForPopupLocation != null) {
			dummyViewForPopupLocation.setVisibility(View.GONE);
		}
		setTitleView(99);

		TextView actionBarTitleView = (ProximaNovaTextView) mactivity.findViewById(R.id.actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setOnClickListener(null);
		}

		View toolbarCustomLayout = mactivity.findViewById(R.id.tool_bar_custom_layout);
		if (toolbarCustomLayout != null) {
			toolbarCustomLayout.setOnClickListener(null);
		}
	}

	public boolean getIsOpenedAsPopup() {
		return isOpenedAsPopup;
	}
		
	/**
	 * Starts a task in the given state, or in the current one when passed -1. Paging states 6 and
	 * 19 run without the loading overlay.
	 */
	private void runAsyncTaskInState(int recordsState) {
		if (recordsState != -1) {
			state = recordsState;
		}
		viewTask = new ZCAsyncTask(this);
		MobileUtil.setShowLoading(true);
		if ((recordsState == 6)
				|| (recordsState == 19)) {
			MobileUtil.setShowLoading(false);
		}
		setShowCrouton(true);
		viewTask.execute();
	}

	/**
	 * Inline paging reaches the end only when every record in memory is already shown and the
	 * report has no more pages. For example, with a count of 20, 20 records and a last page, it
	 * returns true; with a count of 10 it returns false. Otherwise it follows the report, and
	 * false without one.
	 */
	private boolean isLastReached() {
		if (isInlineView && isPagingScrollEnabled) {

			if (zcReport != null
					&& individualFlowRecordsCount >= ZCViewUtil
							.getRecords(zcReport).size()) {
				if (zcReport != null && zcReport.isLastReached()) {
					return true;
				}
			}

		} else {
			if (zcReport != null) {
				return zcReport.isLastReached();
			}
		}
		
		return false;

	}

	@Override
	public ZCReport getZCView() {
		return zcReport;
	}

	

	/**
	 * Sets the dropdown arrow on the filter title. Inline it has 8dp top and 5dp bottom padding
	 * and uses the header text color, or black when none is set; full screen it has 5dp top
	 * padding and is white.
	 */
	private void setDropDownIconToCustomFilter(ProximaNovaTextView customNav) {
		FontIconDrawable downArrowDrawble = new FontIconDrawable(mactivity,
				getString(R.string.icon_dropdown),
				6,
				Color.WHITE
				);
		downArrowDrawble.setPadding(0, (isInlineView ?  (int)(8.0f * scale) : (int)(5.0f * scale)), 0,
				(isInlineView ? (int)(5.0f * scale) : 0));
		downArrowDrawble.mutate();

		if(isInlineView){
			if(zcHtmlTag != null && zcHtmlTag.getHeaderTextColor() != -1){
				downArrowDrawble.setColorFilter(zcHtmlTag.getHeaderTextColor(), PorterDuff.Mode.SRC_ATOP);
			} else {
				downArrowDrawble.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			downArrowDrawble.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		}
		customNav.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrowDrawble, null);
		customNav.setCompoundDrawablePadding(MobileUtil.dp2px(5, mactivity));
	}
	
	/**
	 * Resets the inline counts to one page after a load: 50 for grouped reports, 10 for a flat
	 * report with paging, otherwise 50.
	 */
	private void resetIndividualFlowRecordsCount() {
		if (isInlineView  && zcReport != null) {
			
			if (zcReport.isGrouped()) {
				individualFlowRecordsDefaultDisplayCount = 50;
				individualFlowRecordsCount = 50;
			} else {
				int defaultRecords = 50;
				if (isPagingScrollEnabled) {
					defaultRecords = 10;
				}

				individualFlowRecordsDefaultDisplayCount = defaultRecords;
				individualFlowRecordsCount = defaultRecords;
			}

		}
	}
	
	/**
	 * Replaces the loading footer with the retry footer and stops paging on scroll, unless another
	 * footer is still attached. Retry restarts state 6 once the network is back and shows a toast
	 * otherwise.
	 */
	private void addNetworkErrorFooter(){
		lstView.removeFooterView(footer);
		inflater = (LayoutInflater) mactivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (lstView.getFooterViewsCount() == 0) {
			lstView.addFooterView(footerErrMes, null, false);
			lstView.setOnScrollListener(null);
			
			footerErrMes.findViewById(R.id.retryLayout).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(isNetworkAvailable()){
						lstView.removeFooterView(footerErrMes);
						footer.setLayoutParams(loadMoreFooterparams);
						footerProgressBar.setVisibility(View.VISIBLE);
						lstView.addFooterView(footer);
						state = 6;
						viewTask = new ZCAsyncTask(ListReportFragment.this);
						disableActions();
						lstView.setOnScrollListener(ListReportFragment.this);
						MobileUtil.setShowLoading(false);
						viewTask.execute();
					} else {
						ZCToast.makeText(mactivity, mactivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
					}
				}
			});
		}
	}
	
	public int getState() {
		return state;
	}

	public ZCAsyncTask getViewTask() {
		return viewTask;
	}

	/**
	 * Only stores the state; starting a task is left to the caller.
	 */
	@Override
	public void setStateAndStartAsyncTask(int state) {
		this.state = state;
	}
	
	@Override
	public ZCComponent getZCComponent() {
		return zcComponent;
	}

	@Override
	public boolean isInlineViewFlow() {
		return isInlineView;
	}
	
	/**
	 * Only the inline flow uses this. It enables or disables the inline header, footer menu, list
	 * footer and rows together.
	 */
	@Override
	public void setEnableStateForReportActions(boolean isMenuItemEnabled) {
		
		if(isInlineView){
			this.inlineFlowMenuEnableState = isMenuItemEnabled;
			setEnabledPropertyForView(inlineViewHeaderLayout, isMenuItemEnabled);
			setEnabledPropertyForView(footerMenuLayout, isMenuItemEnabled);
			setEnabledPropertyForView(footer, isMenuItemEnabled);
			lstView.setEnabled(isMenuItemEnabled);
		}
	}

	/**
	 * Resets the selection count. Custom filters are disabled while checkboxes show and enabled
	 * when they go. The count bar is updated, and the host page is told of the change.
	 */
	private void onBulkActionModeChange(boolean showCheckbox, boolean flag) {

		selectedRecordsCount = 0;
		if(!showCheckbox){
			setCustomFilterEnableState(zcReport, fragmentView, true, true);
		} else {
			setCustomFilterEnableState(zcReport, fragmentView, false, true);
		}
		
		displayBulkSelectionCountView(showCheckbox, flag);
		
		if(inlineReportHelper != null){
			inlineReportHelper.onBulkActionModeChange(showCheckbox, this);
		}
	}

	/**
	 * Shows or hides the selected-count bar. When the report has no header actions and hides its
	 * record count, the bar slides up from the footer's height over 225 ms and then hides the
	 * footer menu; otherwise it fades in. On hiding, flag false removes it at once, and flag true
	 * slides it down or fades it out over 225 ms.
	 */
	private void displayBulkSelectionCountView(boolean showCheckbox,boolean flag) {
		
		if(showCheckbox){

			if(bulkSelectionRecordsCountView.getVisibility() == View.GONE){
				
				setBulkSelectionRecordsCountInTextview();
				bulkSelectionRecordsCountView.setVisibility(View.VISIBLE);
				bulkSelectionRecordsCountView.bringToFront();
				
				if(zcReport.getHeaderMenuAction().getActions() != null && zcReport.getHeaderMenuAction().getActions().size() == 0 && 
						zcHtmlTag != null && !zcHtmlTag.isShowRecordsCount()){
					
					bulkSelectionRecordsCountView.setTranslationY(mactivity.getResources().getDimension(R.dimen.footer_height));
					ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(bulkSelectionRecordsCountView);
					
					viewPropertyAnimatorCompat.withEndAction(new Runnable(){

						@Override
						public void run() {
							footerMenuLayout.setVisibility(View.INVISIBLE);
							bulkSelectionRecordsCountView.bringToFront();
						}
						
					});
					viewPropertyAnimatorCompat.translationY(0);
					viewPropertyAnimatorCompat.setDuration(225);
					viewPropertyAnimatorCompat.start();
				} else {
					
					bulkSelectionRecordsCountView.setAlpha(0.4f);
					bulkSelectionRecordsCountView.animate().alphaBy(1).setDuration(225).start();
				}
			}
			
		} else {
			if(bulkSelectionRecordsCountView.getVisibility() == View.VISIBLE){
				
				 if(!flag){
					 if(zcReport.getHeaderMenuAction().getActions() != null && zcReport.getHeaderMenuAction().getActions().size() == 0 && 
								zcHtmlTag != null && !zcHtmlTag.isShowRecordsCount()){
						 footerMenuLayout.setVisibility(View.GONE);
					 }
					 bulkSelectionRecordsCountView.setVisibility(View.GONE);
				 } else {
					 
					 if(zcReport.getHeaderMenuAction().getActions() != null && zcReport.getHeaderMenuAction().getActions().size() == 0 && 
								zcHtmlTag != null && !zcHtmlTag.isShowRecordsCount()){
						 footerMenuLayout.setVisibility(View.GONE);
						 
						 ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(bulkSelectionRecordsCountView);
						 
						 
						 viewPropertyAnimatorCompat.withEndAction(new Runnable(){

								@Override
								public void run() {
									bulkSelectionRecordsCountView.setVisibility(View.GONE);
								}
								
							});
							viewPropertyAnimatorCompat.translationY(bulkSelectionRecordsCountView.getMeasuredHeight());
							viewPropertyAnimatorCompat.setDuration(225);
							viewPropertyAnimatorCompat.start();
							
					 } else {
						 ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(bulkSelectionRecordsCountView);
							viewPropertyAnimatorCompat.alpha(0.0f);
							viewPropertyAnimatorCompat.withEndAction(new Runnable(){
	
								@Override
								public void run() {
									bulkSelectionRecordsCountView.setVisibility(View.GONE);
								}
								
							});
							viewPropertyAnimatorCompat.setDuration(225);
							viewPropertyAnimatorCompat.start();
					 }
				 }
			}
		}
	}
	
	/**
	 * Each checkbox change moves the selection count by one, and the label is refreshed.
	 */
	@Override
	public void updateRecordCountForBulkAction(boolean increment) {
		
		if(increment){
			selectedRecordsCount++;
		} else {
			selectedRecordsCount--;
		}
		
		setBulkSelectionRecordsCountInTextview();
	}

	/**
	 * Zero or fewer selected shows the no-records text, one uses the singular label, and more show
	 * the count with the plural label, for example "3 " followed by the plural text.
	 */
	private void setBulkSelectionRecordsCountInTextview() {
		if (bulkSelectionRecordsCountView != null) {
			if (selectedRecordsCount <= 0) {
				bulkSelectionRecordsCountView
						.setText(getString(R.string.recordlisting_bulkselection_norecords));
			} else if (selectedRecordsCount == 1) {
				bulkSelectionRecordsCountView
						.setText("1 "+ getString(R.string.recordlisting_bulkselection_recordselected));
			} else {
				bulkSelectionRecordsCountView
						.setText(selectedRecordsCount
								+ " "
								+ getString(R.string.recordlisting_bulkselection_recordsselected));
			}
		}
	}
	/**
	 * Replaces this fragment with the table view fragment at once, even after state is saved, and
	 * tells it the view is already fetched.
	 */
	private void replaceFragmentForTableView(){
		FragmentManager fm = mactivity.getSupportFragmentManager();
		Fragment mFragment = new TableViewFragment();
		Bundle fragmentArgs = new Bundle();
		fragmentArgs.putBoolean("IS_VIEW_ALREADY_FETCHED", true);
		mFragment.setArguments(fragmentArgs);
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_place, mFragment);
		fragmentTransaction.commitNowAllowingStateLoss();
	}

	@Override
	protected boolean getMenuEnableState() {
		return menuEnableState;
		
	}
	@Override
	protected void handleMenuSelection(ZCAction action) {
		ZCViewUtil.executeAction(mactivity, this, action, recordPosition, grpPosition, -1, lstView, zcReport, true, this);

	}
	
	@Override
	protected void executeBulkAction(ZCAction action) {
		actionMenuClickOperations(action);
	}
	
	public View getViewToBeFrontForPrint() {
		return lstView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		 // An empty grantResults means the request was interrupted, so nothing counts as granted.
		 boolean allPermissionsAreGranted = grantResults.length > 0;
		    for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					allPermissionsAreGranted = false;
					break;
				}
			}
		    
		    // Request 212 reopens the export popup at the overflow anchor. Request 3000 starts the
		    // save-offline service intent stored by the dialog. Each acts only when every
		    // permission is granted.
		    switch (requestCode) {
		case 212:
			if(allPermissionsAreGranted){
				constructLayoutForMenuScrollViewItem(overFlowView);
			}
			break;
		case 3000:
			if(allPermissionsAreGranted){
				CreatorJAnalyticsUtil.addEvent("Offline - Report", "Save Offline Performed");
				MobileUtil.setUserObject("ZCVIEW", zcReport);
				mactivity.startService(permissionRequestPendingIntent);
			}
		break;
		}
	}
	
	
	/**
	 * Builds the save-offline confirmation for the counted records, with an optional checkbox to
	 * include media files. The chosen intent is stored on the fragment before any permission
	 * check, so a later permission result can still start the service.
	 */
	private static AlertDialog getAlertDialogForSaveOffline(final AppCompatActivity mactivity,final ListReportFragment viewFragment,final ZCReport zcReport, final int totalRecordsCountForDownload ){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mactivity);
		String positiveButtonLabel = mactivity.getResources().getString(R.string.downloadsoffline_label_saveoffline);
		String downloadOfflineMessage;
		// A count of exactly 1 uses the singular message, and any other count uses the plural one.
		if(totalRecordsCountForDownload==1){
			downloadOfflineMessage = mactivity.getResources().getString(R.string.downloadsoffline_message_saveofflineactiondialog,totalRecordsCountForDownload+"");
		} else{
			downloadOfflineMessage = mactivity.getResources().getString(R.string.downloadsoffline_message_saveofflineactionmorethanonerecorddialog,totalRecordsCountForDownload+"");
		}
		boolean areImageFilepresentInTheForm = false;
		boolean areStandardFilePresentInTheForm = false;
		final CharSequence[] includeMediaFilesOption = new CharSequence[1];
		boolean[] checkedItemsList = new boolean[] { false };
		// Scans the columns for image or signature fields and for file-upload fields, and stops
		// once both kinds are found.
		for(ZCColumn column : zcReport.getColumns()){
			if(areImageFilepresentInTheForm==true && areStandardFilePresentInTheForm == true){
				break;
			} else if(column.getType().equals(ZCFieldType.IMAGE) || column.getType().equals(ZCFieldType.SIGNATURE)){
				if(areStandardFilePresentInTheForm==false){
					areImageFilepresentInTheForm = true;
				} else{
					areImageFilepresentInTheForm = true;
				}
			} else if(column.getType().equals(ZCFieldType.FILE_UPLOAD)){
				if(areImageFilepresentInTheForm==false){
					areStandardFilePresentInTheForm = true;
				} else{
					areStandardFilePresentInTheForm = true;
				}
			}
		}
		// When device storage for files is off, no media checkbox is offered.
		if(!StorageUtil.isStoreImageInDeviceStorageOptionEnabed(mactivity)){
			areImageFilepresentInTheForm = false;
			areStandardFilePresentInTheForm = false;
		}
		// The checkbox label names images and files, files only, or images only, depending on what
		// was found.
		if(areStandardFilePresentInTheForm==true && areImageFilepresentInTheForm == true){
			includeMediaFilesOption[0] = mactivity.getResources().getString(R.string.offline_report_files_download_include_images_files);;
		} else if(areStandardFilePresentInTheForm == true){
			includeMediaFilesOption[0] = mactivity.getResources().getString(R.string.offline_report_files_download_include_files);
		} else if(areImageFilepresentInTheForm == true){
			includeMediaFilesOption[0] = mactivity.getResources().getString(R.string.offline_report_files_download_include_images);
		}
		final float scale = mactivity.getResources().getDisplayMetrics().density;
		LinearLayout ll = new LinearLayout(mactivity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The dialog body has 20dp side padding and 10dp top and bottom padding.
		int sixteen_dpi = (int) (20 * scale);
		int tenpi = (int) (10 * scale);
		ll.setPadding(sixteen_dpi, tenpi, sixteen_dpi, tenpi);
		TextView downloadOfflineMessageTextView = new TextView(mactivity, null);
		downloadOfflineMessageTextView.setTextSize(16);
		downloadOfflineMessageTextView.setTextColor(mactivity.getResources().getColor(R.color.eightyseven_percent_black));		
		downloadOfflineMessageTextView.setText(downloadOfflineMessage);
		ll.addView(downloadOfflineMessageTextView);
		final CheckBox includeMediaFilesOptionCheckBox;
		if(areStandardFilePresentInTheForm == true || areImageFilepresentInTheForm == true){
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				includeMediaFilesOptionCheckBox = new CheckBox(new ContextThemeWrapper(mactivity,R.style.ChoiceButtonStyle));
			} else{
				includeMediaFilesOptionCheckBox = new CheckBox(mactivity);
			}
			includeMediaFilesOptionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The one-element array carries the checkbox state into the button listener,
					// which can only read final locals.
					checkedItemsList[0] = isChecked;
				}
			});
			includeMediaFilesOptionCheckBox.setText(includeMediaFilesOption[0]);
			ll.addView(includeMediaFilesOptionCheckBox);
		}
		alertDialog.setView(ll);
		alertDialog.setPositiveButton(positiveButtonLabel, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				final boolean isDownloadMediaFiles = checkedItemsList[0];
				Intent storeRecordsInDBIntent = new Intent(mactivity, StoreRecordsInDBService.class);
				storeRecordsInDBIntent.putExtra("COMP_LINK_NAME", zcReport.getComponentLinkName());
				storeRecordsInDBIntent.putExtra("APP_LINK_NAME", zcReport.getAppLinkName());
				storeRecordsInDBIntent.putExtra("APP_OWNER", zcReport.getAppOwner());
				storeRecordsInDBIntent.putExtra("TOTAL_RECORDS_COUNT", totalRecordsCountForDownload+"");
				storeRecordsInDBIntent.putExtra("IS_DOWNLOAD_MEDIA_FILES", isDownloadMediaFiles);
				viewFragment.permissionRequestPendingIntent = storeRecordsInDBIntent;
				// When media is included and storage permission is not yet granted, the dialog
				// closes and the service starts from onRequestPermissionsResult instead.
				if (isDownloadMediaFiles) {
					if (!AppPermissionsUtil
							.checkAppPermission(
									mactivity,
									viewFragment,
									103,
									3000,
									true)) {
						dialog.dismiss();
						return;
					}
				}
				CreatorJAnalyticsUtil.addEvent("Offline - Report",
						"Save Offline Performed");
				MobileUtil.setUserObject("ZCVIEW", zcReport);
				mactivity.startService(storeRecordsInDBIntent);
				dialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(mactivity.getString(R.string.ui_label_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		AlertDialog dialogBox = alertDialog.show();
		if(ZOHOCreator.getCurrentApplication()!=null){
			Button positiveButton = dialogBox.getButton(AlertDialog.BUTTON_POSITIVE);
			positiveButton.setTextColor(MobileUtil.getThemeColor(mactivity));
			Button negativeButton = dialogBox.getButton(AlertDialog.BUTTON_NEGATIVE);
			negativeButton.setTextColor(MobileUtil.getThemeColor(mactivity));
		}
		MobileUtil.customizeTextInAlertDialog(dialogBox, mactivity);
		dialogBox.setCanceledOnTouchOutside(false);
		return dialogBox;
	}
	
	
	/**
	 * Refills the given list from zcRecords in place and caps it at the visible count for the
	 * inline flow. For example, 30 records and a count of 20 give the first 20. The adapter is
	 * then given the list and notified.
	 */
	private void refreshListForInlineView(List<ZCRecord> refreshedRecords){
		
		if (isInlineView && zcReport.isGrouped() == false) {
			if (refreshedRecords == null) {
				refreshedRecords = new ArrayList<ZCRecord>(zcRecords);
			}else{  
				refreshedRecords.clear();
				refreshedRecords.addAll(zcRecords);
			}
			if (individualFlowRecordsCount < zcRecords.size()) {
				refreshedRecords = refreshedRecords.subList(0, individualFlowRecordsCount);
			}
			if(this.viewAdap != null){
				if (viewAdap instanceof MCRecordListAdapter) {
					((MCRecordListAdapter)viewAdap).setRecords(refreshedRecords);
				}
			}
			
			((MCRecordListAdapter)viewAdap).setRecords(refreshedRecords);
			viewAdap.notifyDataSetChanged();
		}
	
	}

	/**
	 * Shows the custom action's success message first, then its info values, and otherwise hands
	 * straight to ZCViewUtil for the follow-up step.
	 */
	private void handleCustomActionResponse(final ZCActionResult zcResponse) {
		if (zcResponse == null) {
			return;
		}
		String alertMessage = zcResponse.getSuccessMessage();
		final boolean infomessagePresent = MobileUtil.isInfoValuesArePresent(zcResponse);

		if (!TextUtils.isEmpty(alertMessage)) {
			AlertDialog alertDialog = MobileUtil.showAlertDialog(mactivity, alertMessage, "");
			alertDialog.setCancelable(false);
			MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					if (infomessagePresent) {
						showInfoValues(zcResponse);
					} else {
						ZCViewUtil.performActionsAfterCustomAction(zcResponse, zohoUser, mactivity, ListReportFragment.this);
					}
				}
			});
		} else {
			if (infomessagePresent) {
				showInfoValues(zcResponse);
			} else {
				ZCViewUtil.performActionsAfterCustomAction(zcResponse, zohoUser, mactivity, ListReportFragment.this);
			}
		}
	}
	
	/**
	 * Each info value gets its own handler, and each click runs the follow-up step for the
	 * response.
	 */
	private void showInfoValues(final ZCActionResult zcResponse) {
		if (zcResponse == null) {
			return;
		}
		for (int z = 0; z < zcResponse.getInfoValues().size(); z++) {
			MobileUtil.handleInfoValues(mactivity, (String) zcResponse.getInfoValues().get(z), new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ZCViewUtil.performActionsAfterCustomAction(zcResponse, zohoUser, mactivity, ListReportFragment.this);
				}
			});
		}


	}

	@Override
	public Fragment getFragment() {
		return this;
	}
	
	@Override
	public boolean getShowCrouton() {
		return false;
	}
	@Override
	public void setShowCrouton(boolean bool) {
		
	}


}
