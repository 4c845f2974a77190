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

/**
 * Report listing screen. It runs as a full-screen report or, when isInlineView is set, inside
 * another page using dummyZCReport and dummyZCComponent. The int in state picks what
 * runAsyncTaskInState and viewTask do.
 */
public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {

    private static LruCache<String, Bitmap> mMemoryCache;
    private ZCAction action;
    private ZCReport currentViewBeforeOpenUrl;
    private LinearLayout footerMenuLayout;
    private HorizontalScrollView horizontalScrollView;
    private OpenUrlValueHolder openUrlValueHolder;
    View overFlowView;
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
    private int recordPosition = -1;
    private long customActionId = -1;
    private String customActionLinkName = "";
    private LinearLayout layoutButton = null;
    private RelativeLayout footer = null;
    private RelativeLayout footerErrMes = null;
    private ProgressBar footerProgressBar = null;
    private Menu menu = null;
    private SubMenu subMenu = null;
    private boolean menuVisibility = false;
    private int actionsFlag = 0;
    private boolean isOpenedAsPopup = false;
    private boolean isFromMap = false;
    private BaseAdapter viewAdap = null;
    private ZCAsyncTask viewTask = null;
    public ZOHOUser zohoUser = null;
    private ProximaNovaTextView noRecordstextView = null;
    private LayoutInflater inflater = null;
    private Display display;
    private AlertDialog dialog = null;
    private View fragmentView = null;
    private boolean isZCComponentObtained = false;
    RelativeLayout buttonThreeRelLayout = null;
    RelativeLayout buttonTwoRelLayout = null;
    RelativeLayout buttonOneRelLayout = null;
    private int grpPosition = -1;
    private List<ZCRecord> resultRecords = new ArrayList<>();
    private String titleString = "";
    private boolean isOfflineEntries = false;
    private boolean isScrolling = false;
    private boolean isStoredView = false;
    private boolean doSync = false;
    private boolean isOnBackPressed = false;
    private SwipeRefreshLayout swiperefreshview = null;
    private FrameLayout backToTopLayout = null;
    private ProximaNovaTextView backToTopLayoutImgView = null;
    private int recordsCount = 0;
    private int state = 1;
    private PopupWindow popup = null;
    private float activityFontScale = 0;
    private int openUrlOtherAppRequestCode = -1;
    private List<ZCSection> zcSections = null;
    private List<ZCRecord> selectedRecords = null;
    private List<Long> selectedRecordsID = null;
    private boolean menuItemEnabledState = false;
    private boolean isOpenRecSummary = false;
    View dummyHeaderView = null;
    private List<Integer> widthList = new ArrayList<Integer>();
    private List<ZCColumn> sortByColoumns = new ArrayList<ZCColumn>();
    private String offlineSavedViewTableName = null;
    private int totalRecordsCountForDownload = 0;
    private boolean isViewAlreadyFetched = false;
    private boolean isGlobalSearchResult = false;
    private List<String> oldTableNamesList = null;
    private boolean isBlinkShownForGoOnline = false;
    private boolean isBlinkShouldShownForMenuItem = true;
    private boolean menuEnableState = false;
    private List<HashMap<Integer, String>> exportMenuMap = new ArrayList<HashMap<Integer,String>>();
    private MCSpriteImageDownloader mcSpriteImageDownloader = null;
    private int lastFirstVisibleItem = 0;
    AbsListView.LayoutParams lastFooterparams = null;
    AbsListView.LayoutParams loadMoreFooterparams = null;
    private ZMLPageComponentsBuilder builderObj = null;
    private ZCPageLayout pageLayout = null;
    private double currentViewLat = 0;
    private double currentViewLng = 0;
    private int individualFlowRecordsDefaultDisplayCount = 10;
    private boolean isSmoothScrollToTop = false;
    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0.0;
    private double absSpeed = 0;
    private boolean isRecordPdfOrPrint = false;
    private ProximaNovaTextView downIndicatorForRecords = null;
    private RelativeLayout inlineViewHeaderLayout = null;
    private NestedScrollView htmlPageScrollContainer = null;
    private int selectedRecordsCount = 0;
    private Intent permissionRequestPendingIntent = null;
    private List<ZCOpenUrl> openUrlLsit = new ArrayList<ZCOpenUrl>();
    private Toolbar mToolbar;
    private String fieldLinkName;

    private boolean isindividualFlowLoadMoreNeedApiFetch;
    private int individualFlowRecordsCount;
    private ProximaNovaTextView bulkSelectionRecordsCountView;
    private LinearLayout footerLoadMoreLayout;
    private ZCComponent currentComponentBeforeOpenUrl;
    private int themeColorBeforeOpenUrl;
    private ZCReport dummyZCReport;
    private ZCBaseActivity mactivity;
    private int reloadPageId;
    private int progressBarId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the app is being restarted from the splash screen, setup stops here, so the options
        // menu is not enabled and the floating button is left as it was.
        if(MobileUtil.startAppFromSplashIfAppKilled(getActivity()) ) {
            return;
        }
        setHasOptionsMenu(true);
        MobileUtil.showHideFloatingButton(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mactivity = (ZCBaseActivity)getActivity();
        // The system font scale falls back to 1 when the setting is absent.
        activityFontScale = Settings.System.getFloat(mactivity.getContentResolver(), Settings.System.FONT_SCALE, 1);

        fragmentView = inflater.inflate(R.layout.activity_viewfragment, container, false);
        scale = getContext().getResources().getDisplayMetrics().density;
        ZCViewUtil.isBulkActionToRecordListing = false;
        // This check comes after inflating so the caller still gets a non-null view while the app
        // restarts from the splash screen.
        if(MobileUtil.startAppFromSplashIfAppKilled(mactivity) ) {
            return fragmentView;
        }
        lstView=(SwipeMenuListView)fragmentView.findViewById(R.id.listview);
        lstView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lstView.setZCViewInterface(this);
        SwipeMenuListView groupByLstview = (SwipeMenuListView)fragmentView.findViewById(R.id.groupbylistviewviewfragment);
        groupByLstview.setZCViewInterface(this);
        horizontalScrollView = (HorizontalScrollView) fragmentView.findViewById(R.id.scrollViewRecordListing);
        dummyHeaderView = new View(getContext());

        display = mactivity.getWindowManager().getDefaultDisplay();

        LayoutInflater layoutInflater = (LayoutInflater) mactivity.getSystemService(mactivity.LAYOUT_INFLATER_SERVICE);
        footer = (RelativeLayout) layoutInflater.inflate(R.layout.footer, null);
        footerProgressBar = (ProgressBar)footer.findViewById(R.id.marker_progress);
        footerLoadMoreLayout = (LinearLayout)footer.findViewById(R.id.loadmore_layout);
        footerErrMes = (RelativeLayout) layoutInflater.inflate(R.layout.networkerror_retry_layout, null);
        /*Remove initial color type layer in listview*/
        View colorLayer = footerErrMes.findViewById(R.id.retryLayout);
        // Fully transparent, so the retry row shows the list's background instead of its own color
        // layer.
        colorLayer.setBackgroundColor(Color.parseColor("#00000000"));

        // The inline flow shows records in pages of this size. The shown count starts at 10 and
        // grows by 10 on each load-more tap.
        individualFlowRecordsDefaultDisplayCount = 10;
        individualFlowRecordsCount = individualFlowRecordsDefaultDisplayCount;

        if(isInlineView){
            zcReport = dummyZCReport;
            footerLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: 10 shown becomes 20. If only 15 records are held, 15 < 20, so more
                    // must come from the server and the progress bar shows. Otherwise the records
                    // are already held and the pending result list is cleared.
                    individualFlowRecordsCount = individualFlowRecordsCount + individualFlowRecordsDefaultDisplayCount;
                    footerLoadMoreLayout.setVisibility(View.GONE);
                    if(zcRecords.size() < individualFlowRecordsCount){
                        isindividualFlowLoadMoreNeedApiFetch = true;
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }else{
                        isindividualFlowLoadMoreNeedApiFetch = false;
                        if(resultRecords != null) {
                            resultRecords.clear();
                        }
                    }
                    // Global search results page through state 19. Other reports use state 6 with
                    // actions disabled until the load ends.
                    if(zcReport != null && zcReport.isGlobalSearchResultView()){
                        state = 19;
                    }else{
                        state = 6;
                        disableActions();
                    }
                    runAsyncTaskInState(state);
                }
            });
            // Nested scrolling lets both the plain and the grouped list scroll together with the
            // page that hosts the inline view.
            SwipeMenuListView simpleListview = (SwipeMenuListView)fragmentView.findViewById(R.id.listview);
            simpleListview.setNestedScrollingEnabled(true);
            SwipeMenuListView groupByListview = (SwipeMenuListView)fragmentView.findViewById(R.id.groupbylistviewviewfragment);
            groupByListview.setNestedScrollingEnabled(true);
        }

        // Footer heights are given in dp and turned into pixels. At density 2.0, 44dp is 88px for
        // the last-item footer and 60dp is 120px for the load-more footer.
        lastFooterparams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getActivity().getResources().getDisplayMetrics()));
        loadMoreFooterparams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getActivity().getResources().getDisplayMetrics()));

        // The footer gets no click handler of its own; in the inline view only
        // footerLoadMoreLayout responds to taps.
        footer.setOnClickListener(null);
        footerMenuLayout = (LinearLayout) fragmentView.findViewById(R.id.footer_menu_layout);
        bulkSelectionRecordsCountView = (ProximaNovaTextView) fragmentView.findViewById(R.id.bulk_selection_count_view);

        // Section listing type 100 gets a plain white footer menu instead of the themed
        // background.
        if (ZCTheme.getSectionListingType() == 100) {
            footerMenuLayout.setBackgroundColor(Color.WHITE);
        }

        shadowView = fragmentView.findViewById(R.id.footer_menu_shadow_view);

        swiperefreshview = (SwipeRefreshLayout)fragmentView.findViewById(R.id.swiperefreshview);

        if (ZOHOCreator.getCurrentApplication() != null) {
            int themeColor = MobileUtil.getThemeColorId(ZOHOCreator.getCurrentApplication().getThemeColor());
            themeColorBeforeOpenUrl = ZOHOCreator.getCurrentApplication().getThemeColor();
            // -1 means the app's theme color has no matching color resource, so the refresh
            // spinner keeps its default colors.
            if (themeColor != -1) {
                swiperefreshview.setColorSchemeResources(themeColor);
            }
        }

        SwipeRefreshLayout.OnRefreshListener listner = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh does nothing while there is no report or while bulk selection is
                // on screen.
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
                // A long jump back is cut to row 15 first, so the smooth scroll to the top covers
                // at most 15 rows.
                if (lstView.getFirstVisiblePosition() > 15) {
                    lstView.setSelection(15);
                }
                // This flag marks the scroll as the back-to-top animation for the scroll listener.
                isSmoothScrollToTop = true;
                lstView.smoothScrollToPosition(0);
            }
        });

        noRecordstextView = (ProximaNovaTextView)fragmentView.findViewById(R.id.textview_to_display_no_records_available);
        noRecordstextView.setIsFixedFontSize(false);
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
        if(mactivity.getIntent().hasExtra("FROM") && mactivity.getIntent().getStringExtra("FROM").equals("MAP")){
            isFromMap = true;
        }
        boolean isFromFilesDownloading = mactivity.getIntent().getBooleanExtra("IS_FROM_FILES_DOWNLOADING_NOTIFICATION", false);
        boolean isCachedView = mactivity.getIntent().getBooleanExtra("ISCACHED", false);
        // Any of these three intent flags makes the view eligible to be read from its offline
        // table.
        isCachedView = isCachedView || mactivity.getIntent().getBooleanExtra("FROM_SAVE_OFFLINE", false) || isFromFilesDownloading;
        isBlinkShownForGoOnline = mactivity.getIntent().getBooleanExtra("FROM_SAVE_OFFLINE", false);
        zcComponent = ZOHOCreator.getCurrentComponent();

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
            // The offline path is only taken when a saved table exists for this component and the
            // view was opened as cached.
            if(zcComponent != null && savedViewTableName != null && isCachedView) {
                boolean isDownloadComplete = ZOHOCreator.getRecordDBHelper().isDownloadCompletedForView(savedViewTableName);
                if(isDownloadComplete){
                    // If the user chose the offline copy, or came from the download notification,
                    // both flags are set. Later this selects state 1007.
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
                    // An unfinished download is not used; the component is told not to store
                    // offline and drops the table name.
                    zcComponent.setShouldStoredInOffline(false);
                    zcComponent.setOfflineStoredTableName(null);
                }
            }
        }

        if(getArguments() != null) {
            isViewAlreadyFetched = getArguments().getBoolean("IS_VIEW_ALREADY_FETCHED", false);
        }
        if(isViewAlreadyFetched){
            // The map coordinates are only copied from a report that was already fetched;
            // otherwise both stay 0.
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
            // The toolbar's offline/online look follows whether the offline table is in use and
            // whether a network is present.
            mactivity.toggleOfflineAndOnlineMode(isViewStoredInOffline, MobileUtil.isNetworkAvailable(mactivity));
        }
        if(ZCTheme.getLayoutType() == 1)
        {
            // Layout type 1 draws a shadow under the header menu, and that shadow also reflects
            // offline or no-network mode.
            ZCViewUtil.setShadowForHeaderMenu(mactivity, layoutButton, true, isViewStoredInOffline|| !MobileUtil.isNetworkAvailable(mactivity));
        }

        // Use a quarter of the maximum heap, in kilobytes, for the bitmap cache
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 4;
        // The cache is static, so each new view of this fragment replaces it and drops bitmaps
        // cached by earlier instances.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };

        viewTask = new ZCAsyncTask(this);
        // On the dashboard with layout type 4, the component buttons stay visible next to this
        // list. Their clicks are turned off while the report loads.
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

        // Stored views, and offline views the user chose, load from local storage through state
        // 1007. Inline views never take this path.
        if (!isInlineView && (isStoredView || (isViewStoredInOffline && isUserViewingOfflineView))) {
            state = 1007;
        }
        // Global search results override any state set above with 18. Their list gets an empty
        // header view, and pull to refresh is turned off in both the layout and the list.
        if (mactivity.getIntent().getBooleanExtra("isGlobalSearchResult", false)) {
            MobileUtil.changeToolbarDrawable(mactivity, mToolbar, false, false);
            mactivity.toggleOfflineAndOnlineMode(isViewStoredInOffline, MobileUtil.isNetworkAvailable(mactivity));
            isGlobalSearchResult = true;
            lstView.addHeaderView(dummyHeaderView);
            state = 18;
            swiperefreshview.setEnabled(false);
            lstView.setCanSwipeRefreshLayoutEnable(false);
        }
        // The loader type and visibility are set before the inline loader is shown and the task is
        // started, so the loader uses this configuration.
        MobileUtil.setLoaderType(998);
        MobileUtil.setShowLoading(true);
        showInlineLoading(fragmentView);
        viewTask.execute();
        return fragmentView;
    }


}
