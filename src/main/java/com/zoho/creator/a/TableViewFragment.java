/*
 * Shows a report's records as a table that scrolls both ways, either full screen under the
 * activity toolbar with a record summary sheet, or inline with its own title bar. Each piece of
 * work is keyed by the int field state. setStateAndStartAsyncTask stores it, disables actions and
 * runs a ZCAsyncTask built around this fragment. Its doInBackground branch does the blocking fetch
 * or action, and its onPostExecute branch updates the screen for the same state. buildRecordList
 * copies the report's records into zcRecords, rebuilds the header and feeds MCTableViewAdapter.
 * Menus, bulk selection, paging and activity results all end by choosing a state.
 */
package com.zoho.creator.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCColumn;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the task invoker, load-more listener, report-action helper and bottom-sheet listener for
 * the table. Both places that start a task set the state field first, and that state ties the task
 * to one branch in doInBackground and the matching branch in onPostExecute.
 */
public class TableViewFragment extends InlineViewFragment implements ZCTaskInvoker, TabletReportActionsDialogFragment.TabletReportActionsHelper,PinnedHeaderRecyclerView.onLoadMoreListener, ZCViewInterface,BottomSheetLayout.BottomSheetInterface {
    private ZCComponent zcComponent;
    private ZCReport zcReport;
    /**
     * Report supplied through setDummyZCReport; onCreateView uses it instead of the globally
     * current view when the fragment runs inline.
     */
    private ZCReport dummyZCReport;
    private ZCApplication zcApplication;
    private ZCBaseActivity mActivity;
    /**
     * Display density. It turns dp into pixels for popup offsets and turns sheet sizes back into
     * dp when getAnimationTime works out how long an animation runs.
     */
    private float scale;
    private View progressBar, loadMoreTextView, fragmentView;
    private ZCAsyncTask viewTask;
    /**
     * Name of the local table that holds the saved offline copy. When it is set, state 1 and state
     * 1007 point the report at that table.
     */
    private String offlineSavedViewTableName;
    private int progressBarId;
    private int reloadPageId;
    private Display display;
    private ZOHOUser zohoUser;
    private PopupWindow popup;
    private LinearLayout fieldNameHeaderContainer, footerMenuLayout;
    private TextView noRecordstextView;
    private ProximaNovaTextView bulkSelectionRecordsCountView;
    private CustomHorizontalScrollView horizontalScrollView;
    private AlertDialog dialog;
    /**
     * Per-column pixel widths and their sum. buildHeaderForTableReport rebuilds both, and they are
     * handed to the adapter so that rows can use the same widths as the header cells.
     */
    private List<Integer> widthList = new ArrayList<Integer>();
    private int totalWidth;
    /**
     * Table names of downloaded copies of this view. They are read during the first state-1 fetch
     * and passed to the downloaded-view check after that load.
     */
    private List<String> oldTableNamesList;
    private List<ZCSection> zcSections;
    /**
     * recordPosition, sectionIndex and itemIndexInSection describe the record last opened or acted
     * on. openedRecordPosition is the summary sheet's record and is -1 while the sheet is closed.
     * tableHeaderHeight is the measured header height, which is the smallest table height
     * adjustScrollviewContaierHeight allows in portrait.
     */
    private int sectionIndex = -1, itemIndexInSection = -1, recordPosition = -1, openedRecordPosition = -1, tableHeaderHeight = 0;
    private OpenUrlValueHolder openUrlValueHolder;
    /**
     * While openUrlOtherAppRequestCode is -1, onActivityResult handles every request code except
     * 21 and 4003 in its inner branch. checkboxWidth is the pixel width of the selection column
     * and is also the horizontal scroll threshold.
     */
    private int openUrlOtherAppRequestCode = -1, checkboxWidth = 0;
    private ViewSwitcher footer;
    private ViewGroup horizontalScrollContainer;
    /**
     * selectedRecords holds the records that a bulk or single-record action works on. zcRecords is
     * the flat list from the last buildRecordList, and the record positions passed back from the
     * adapter index into it.
     */
    private List<ZCRecord> selectedRecords, zcRecords = new ArrayList<ZCRecord>();
    /**
     * Id of the custom action to run, or -1 when none has been chosen. States 13 and 1002 read it,
     * and actionMenuClickOperations matches it against the report's custom actions.
     */
    private long customActionId = -1;
    private SwipeRefreshLayout swipeToRefreshView;
    private PinnedHeaderRecyclerView tableRecyclerView;
    private DetailViewFragment summaryFragment;
    private MCTableViewAdapter tableViewAdapter;
    /**
     * menuVisibility records whether the overflow item was built. isEditedOnShowBottomSheet lets a
     * tap on the record already open in the summary reopen it after an edit instead of closing it.
     * isStoredView forces reloads to read the local copy. isViewAlreadyFetched skips the first
     * report fetch when the caller already has the report.
     */
    private boolean isZCComponentObtained = false, menuVisibility = false, isOfflineEntries = false, isScrolling = false,isStoredView=false,isViewAlreadyFetched=false,isFromSaveOffline=false,isOpenedAsPopup=false,isOpenRecSummary=false,isRecordPdfOrPrint=false, isEditedOnShowBottomSheet=false,isKeyboardShowing=false, isHeaderMenu = true,isActionsDialogShown = false;
    private String fieldLinkName, customActionLinkName = "";
    /**
     * Current task state, starting at 1. doInBackground and onPostExecute both read it.
     * setStateAndStartAsyncTask cancels the previous task before changing it, and doInBackground
     * itself rewrites 1007 to 1.
     */
    private int state = 1;
    /**
     * System font scale captured when the view is created. onConfigurationChanged compares against
     * it to detect a font size change.
     */
    private float activityFontScale = 0;
    /**
     * Bulk action stored by setBulkActionMode. States 1002 and 1003 and the bulk menu icon read
     * its type.
     */
    private ZCAction action;
    private Snackbar snackbar;
    private View footerMenuShadowView;
    /**
     * Result of the last delete, duplicate or custom action call. It is written in doInBackground
     * and read in onPostExecute and the dialogs that follow.
     */
    private ZCActionResult response;
    /**
     * titleString is the title chosen from the custom filter menu; while it is empty the component
     * name is shown. customSummaryPrintContent is filled by state 4002 for printing.
     */
    private String titleString = "", customSummaryPrintContent = null;
    private ZCRecord openedZCRecord;
    private Menu menu = null;
    private SubMenu subMenu = null;
    /**
     * Running count of checked rows. updateRecordCountForBulkAction changes it one step at a time,
     * and it is reset to 0 whenever bulk mode changes.
     */
    private int selectedRecordsCount = 0;
    /**
     * menuEnableState is false from the start of a task until enableActions runs.
     * isSummaryAnimationInProgress blocks opening or closing the summary sheet while its animation
     * runs.
     */
    private boolean menuEnableState = false, isSummaryAnimationInProgress = false;
    /**
     * Static, so all instances share one bitmap cache. Each onCreateView replaces it with a new,
     * empty cache.
     */
    private static LruCache<String, Bitmap> mMemoryCache;
    private MCSpriteImageDownloader mcSpriteImageDownloader = null;
    /**
     * isBulkSelectionAnimationRunning is true while the bulk-exit scroll animation in
     * onBackPressed runs, and the horizontal scroll threshold drops to 0 during that time.
     */
    private boolean isFirstTimeLoaded = true, isBulkSelectionAnimationRunning = false;
    private BottomSheetLayout bottomSheet;
    private View bottomSheetFragment,inlineViewTitleLayout;
    private ProximaNovaTextView summaryBottomSheetCloseIcon,summaryBottomSheetNavigationMenuIcon,summaryNavigationFirstActionIcon;
    private List<ZCOpenUrl> openUrlLsit = new ArrayList<ZCOpenUrl>();
    private Toolbar mToolbar;

    private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostSummaryFileDownloadActionsHelper = new ZCViewUtil.OnPostSummaryFileDownloadActionsHelper() {
        @Override
        public boolean canExecuteOpenActionForMediaFileOnDownloadCompletion(long callingActivityId) {
            // Lets a finished media download open its file only when the id is not -1, this
            // fragment is visible and in front, the summary sheet is open on a valid position, and
            // the record at that position has the given id.
            if(callingActivityId != -1) {
                if (isFragmentInForeground() && isVisible() && bottomSheet != null && bottomSheet.getBottomSheetState() == 1 && zcRecords != null && openedRecordPosition>=0 && openedRecordPosition<zcRecords.size()) {
                    ZCRecord record = zcRecords.get(openedRecordPosition);
                    return record != null && record.getRecordId() == callingActivityId;
                }
            }
            return false;
        }
    };
    /**
     * Clone of the record action stored under key 7 in the first quick-view datablock. Its actions
     * appear as extra header cells at their button positions, which buildHeaderForTableReport
     * lowers as columns are removed.
     */
    ZCRecordAction buttonAction = null;
    /**
     * Visible, non-grouped columns in header order, as left by buildHeaderForTableReport.
     */
    private List<ZCColumn>fieldsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before enabling the options menu when the app was killed and is being restarted
        // from the splash screen.
        if (MobileUtil.startAppFromSplashIfAppKilled(getActivity())) {
            return;
        }
        setHasOptionsMenu(true);
    }
 
    /**
     * Inflates the table report layout and starts loading the report.
     *
     * @param inflater           Use inflater to inflate xml layout file in the fragment
     * @param fragmentContainer  Parent view
     * @param savedInstanceState Saved state of the fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup fragmentContainer, @Nullable Bundle savedInstanceState) {
        // Stored so onConfigurationChanged can tell a font size change apart from a plain
        // rotation; 1 is used when the setting is absent.
        this.activityFontScale = Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, 1);
        mActivity = (ZCBaseActivity) getActivity();
        zcApplication = ZOHOCreator.getCurrentApplication();
        // Inline views use the component and report handed in by the host instead of the globally
        // current ones. A null component finishes the activity just below.
        zcComponent = isInlineView ? dummyZCComponent : ZOHOCreator.getCurrentComponent();
        zcReport = isInlineView ? dummyZCReport : ZOHOCreator.getCurrentView();
        // After a restart from splash, or with no component, the activity is closed and an empty
        // view is returned, so none of the setup below runs.
        if (MobileUtil.startAppFromSplashIfAppKilled(mActivity) || zcComponent == null) {
            mActivity.finish();
            return new View(mActivity);
        }

        display = mActivity.getWindowManager().getDefaultDisplay();
        scale = mActivity.getResources().getDisplayMetrics().density;
        // Stops the window from resizing when the keyboard opens. Table and sheet sizes in this
        // class are computed from the display and layout sizes.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        fragmentView = inflater.inflate(R.layout.activity_tableview, fragmentContainer, false);
        fragmentView.setTag("TABLE_VIEW_FRAGMENT");
        setProgressBarId(R.id.relativelayout_progressbar);
        setReloadPageId(R.id.networkerrorlayout);
        swipeToRefreshView = ((SwipeRefreshLayout) fragmentView.findViewById(R.id.tablet_view_swiperefresh_layout));
        // Pixel width of the selection checkbox column. It serves as the horizontal scroll
        // threshold and as extra minimum header width.
        checkboxWidth = (int) (mActivity.getResources().getDimension(R.dimen.tableview_checkbox_width));
        horizontalScrollView = (CustomHorizontalScrollView) fragmentView.findViewById(R.id.table_horizontal_scrollview);
        tableRecyclerView = fragmentView.findViewById(R.id.table_recycler_view);
        // The recycler and the horizontal scroll view are registered with each other as scrolling
        // partners before either starts handling touches.
        tableRecyclerView.setTwoWayScrollingParent(horizontalScrollView);
        tableRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Inline views pass no refresh view, so the recycler has no pull-to-refresh link there.
        tableRecyclerView.setSwipeRefreshView(isInlineView ? null :swipeToRefreshView);
        tableRecyclerView.setLoadMoreListener(this);
        tableRecyclerView.setNestedScrollingEnabled(true);
        // The divider decoration asks through this listener whether the report is grouped, reading
        // zcReport at that moment. A null report counts as not grouped.
        tableRecyclerView.addItemDecoration(new PinnedHeaderRecyclerViewItemDividerDecoration(mActivity, new PinnedHeaderRecyclerViewItemDividerDecoration.GroupByListener() {
            @Override
            public boolean isGrouped() {
                if (zcReport == null) {
                    return false;
                }
                return zcReport.isGrouped();
            }
        }));
        tableRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes every touch while the layout is frozen or a refresh is running.
                // pullToRefreshAction freezes the layout, and onPostExecute unfreezes it.
                if (tableRecyclerView.isLayoutFrozen() || (swipeToRefreshView != null && swipeToRefreshView.isRefreshing())) {
                    return true;
                }
                return false;
            }
        });
        horizontalScrollView.setTwoWayChildScrollController(tableRecyclerView);
        horizontalScrollView.setHorizontalScrollController(new CustomHorizontalScrollView.OnHorizontalScrollController() {
            @Override
            public int getHorizontalScrollThresholdValue() {
                // The threshold is the checkbox width normally. It is 0 while the bulk-exit
                // animation runs, when there is no report, during bulk selection, or when
                // quick-view record menu actions exist.
                if (isBulkSelectionAnimationRunning || zcReport == null || zcReport.isBulkActionScreen() || zcReport.isRecordMenuActionsForQuickViewAvailable()) {
                    return 0;
                }
                return checkboxWidth;
            }
        });
        horizontalScrollView.setOnScrollListener(new CustomHorizontalScrollView.onScrollListener() {
            @Override
            public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Moves the load-more footer and the recycler's translate value by the same
                // scrollX. For example, scrolling 120 px sideways shifts the footer 120 px, so it
                // travels with the visible area.
                footer.setTranslationX(scrollX);
                tableRecyclerView.setTranslateXValue(scrollX);
            }

            @Override
            public void onScrollStateChanged(int scrollState) {

            }
        });
        // Spinner colours follow the app theme only when MobileUtil maps the theme colour to a
        // resource. A result of -1 means no mapping, and the default colours stay.
        if (zcApplication != null) {
            int themeColor = zcApplication.getThemeColor();
            int colorlId = MobileUtil.getThemeColorId(themeColor);
            if (colorlId != -1) {
                swipeToRefreshView.setColorSchemeResources(colorlId);
            }
        }
        SwipeRefreshLayout.OnRefreshListener swipeListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh runs only outside inline flow, outside bulk selection, with a
                // loaded report and a network. Otherwise the spinner is stopped at once.
                if (!isInlineViewFlow() && zcReport != null && !zcReport.isBulkActionScreen() && isNetworkAvailable()) {
                    pullToRefreshAction();
                } else {
                    swipeToRefreshView.setRefreshing(false);
                }
            }
        };
        swipeToRefreshView.setOnRefreshListener(swipeListener);
        horizontalScrollContainer = (ViewGroup)fragmentView.findViewById(R.id.scroll_view_container);
        fieldNameHeaderContainer = (LinearLayout)fragmentView.findViewById(R.id.table_header_scrollview);
        bulkSelectionRecordsCountView = (ProximaNovaTextView)fragmentView.findViewById(R.id.bulk_selection_count_view);
        // Inflated with the recycler as parent only to get layout params, and not attached here.
        // buildRecordList hands it to the adapter as the load-more footer.
        footer = (ViewSwitcher) inflater.inflate(R.layout.footer_loadmore_viewswitcher, tableRecyclerView, false);
        loadMoreTextView = footer.findViewById(R.id.loadmore_text_view);
        ((ProximaNovaTextView) loadMoreTextView).setTextColor(MobileUtil.getThemeColor(mActivity));
        progressBar = footer.findViewById(R.id.footer_progress);
        footer.findViewById(R.id.retryLayout).setBackgroundColor(Color.parseColor("#00000000"));
        footer.findViewById(R.id.retryLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, retry asks for the next page and switches the footer back to its
                // first child, away from the retry child 1. Without a network it only shows a
                // toast.
                if (isNetworkAvailable()) {
                    onLoadMore();
                    footer.setDisplayedChild(0);
                } else {
                    ZCToast.makeText(mActivity, mActivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show(true);
                }
            }
        });
        footerMenuLayout = (LinearLayout) fragmentView.findViewById(R.id.footer_menu_layout);
        footerMenuShadowView = fragmentView.findViewById(R.id.footer_menu_shadow_view);
        noRecordstextView = (TextView) fragmentView.findViewById(R.id.textview_to_display_no_records_available);
        isOfflineEntries = mActivity.getIntent().getBooleanExtra("OFFLINE_ENTRIES", false);
        isStoredView = mActivity.getIntent().getBooleanExtra("STORED_VIEW", false);
        zohoUser = (ZOHOUser) mActivity.getIntent().getParcelableExtra("ZOHOUSER");
        isFromSaveOffline = mActivity.getIntent().getBooleanExtra("FROM_SAVE_OFFLINE", false);
        isOpenedAsPopup = mActivity.getIntent().getBooleanExtra("openAsPopup", false);
        boolean isFromFilesDownloadingNotification = mActivity.getIntent().getBooleanExtra("IS_FROM_FILES_DOWNLOADING_NOTIFICATION",false);
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/4th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 4;

        // Budget example: a 256 MB heap gives maxMemory 262144 KB and a cache of 65536 KB. sizeOf
        // reports each bitmap in the same KB unit, so a 400 KB bitmap uses 400 of that budget.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
        // isOfflineViewActive drives the toolbar's offline indicator. Together with
        // showDialogDownloadCompleted, it decides whether the first task is state 1007, which
        // opens the saved copy, or state 1.
        boolean isOfflineViewActive = false,showDialogDownloadCompleted = false;
        String localOfflineSavedViewTableName = null;
        // A cached-view launch, a save-offline launch or a launch from the downloading
        // notification marks this start as one that may open the saved copy.
        if ((mActivity.getIntent().getBooleanExtra("ISCACHED", false))||(isFromSaveOffline)||(isFromFilesDownloadingNotification)){
            showDialogDownloadCompleted = true;
        }
        if (zcComponent != null && !isInlineView) {
            // Looks up the saved offline table for this app, owner and component. A null result
            // means no copy was saved, and the checks below are skipped.
            localOfflineSavedViewTableName = ZOHOCreator.getRecordDBHelper().getSavedViewTableName(zcComponent.getAppLinkName(),zcComponent.getAppOwner(),zcComponent.getComponentLinkName());
            if (zcComponent != null && localOfflineSavedViewTableName != null) {
                // Trace for a saved table on a flagged launch. If the download completed and the
                // user was viewing offline, or the launch came from the notification, the copy is
                // attached and state 1007 starts. If it completed but there is no network, the
                // copy is attached but the flag is cleared, so state 1 runs and doInBackground
                // marks the report as showing offline. With a network it stays online. An
                // incomplete download clears the component's offline settings.
                if (showDialogDownloadCompleted) {
                    isOfflineViewActive = ZOHOCreator.getRecordDBHelper().isDownloadCompletedForView(localOfflineSavedViewTableName);
                    if (isOfflineViewActive) {
                        if (ZOHOCreator.getRecordDBHelper().getIsUserViewingOfflineView(localOfflineSavedViewTableName)||isFromFilesDownloadingNotification) {
                            offlineSavedViewTableName = localOfflineSavedViewTableName;
                            zcComponent.setStoredInOffline(true);
                            zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
                            isOfflineViewActive = true;
                            showDialogDownloadCompleted = true;
                        } else if (!MobileUtil.isNetworkAvailable(getContext())) {
                            offlineSavedViewTableName = localOfflineSavedViewTableName;
                            zcComponent.setStoredInOffline(true);
                            zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
                            isOfflineViewActive = true;
                            showDialogDownloadCompleted = false;
                        } else {
                            isOfflineViewActive = false;
                            showDialogDownloadCompleted = false;
                        }
                    } else {
                        zcComponent.setShouldStoredInOffline(false);
                        zcComponent.setOfflineStoredTableName(null);
                        showDialogDownloadCompleted = false;
                    }
                }
            }
        }
        // A caller that already fetched the report passes IS_VIEW_ALREADY_FETCHED, so the first
        // fetch in doInBackground is skipped. replaceFragmentForRecordListing sets this flag the
        // same way for the list fragment.
        if (getArguments() != null) {
            isViewAlreadyFetched = getArguments().getBoolean("IS_VIEW_ALREADY_FETCHED", false);
        }
        // Full-screen mode uses the activity toolbar for the title and the offline indicator.
        // Inline mode below turns off pull-to-refresh and pages only on footer taps.
        if (!isInlineView) {
            mToolbar = (Toolbar) getActivity().findViewById(R.id.toolBarStartScreen);
            MobileUtil.changeToolbarDrawable(getActivity(), mToolbar, true, true);
            TextView actionBarTitle = (ProximaNovaTextView) getActivity().findViewById(R.id.actionBarTitle);
            if (zcComponent != null) {
                String componentName = zcComponent.getComponentName();
                if (!(componentName == null || actionBarTitle == null)) {
                    actionBarTitle.setText(componentName);
                }
            }
            mActivity.toggleOfflineAndOnlineMode(isOfflineViewActive, MobileUtil.isNetworkAvailable(mActivity));
            setTitleView(99);
            MobileUtil.setLoaderType(998);
            MobileUtil.setShowLoading(true);
        } else {
            swipeToRefreshView.setEnabled(false);
            loadMoreTextView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Inline paging is manual. A tap is ignored unless the load-more text is showing;
            // otherwise the text is swapped for the spinner and state 6 fetches the next page, and
            // onPostExecute swaps them back.
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loadMoreTextView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    loadMoreTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    MobileUtil.setShowLoading(false);
                    setStateAndStartAsyncTask(6);
                }
            });
        }
        // Opens the saved copy directly for a stored view, or for a completed download reached
        // from a flagged launch. Otherwise state 1 fetches the report.
        if (!isInlineView && (isStoredView||(isOfflineViewActive && showDialogDownloadCompleted))) {
            setStateAndStartAsyncTask(1007);
        } else {
            setStateAndStartAsyncTask(1);
        }
        // Exactly one of these two inflates anything: the summary sheet outside inline views, and
        // the title bar inside them.
        inflateBottomSheetLayout();
        inflateTitleBarLayout();
        return fragmentView;
    }


    /**
     * Inline-only. Inflates the stub that holds the inline title, which setTitleForInlineView
     * fills after the first load.
     */
    private void inflateTitleBarLayout() {
        if(!isInlineView) {
            return;
        }
        ViewStub stub = (ViewStub) fragmentView.findViewById(R.id.inlineview_title_layout_viewstub);
        inlineViewTitleLayout = stub.inflate();
        inlineViewTitleLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
    }

    /**
     * Full-screen only. Inflates the summary sheet, registers this fragment for its drag
     * callbacks, wires the close icon and lays the sheet out for the current orientation.
     * bottomSheet stays null in inline views, which is why callers check it.
     */
    private void inflateBottomSheetLayout() {
        if (isInlineView) {
            return;
        }
        ViewStub stub = (ViewStub) fragmentView.findViewById(R.id.bottom_summary_viewstub);
        bottomSheet = (BottomSheetLayout)stub.inflate();
        bottomSheet.setBottomSheetListener(this);
        summaryBottomSheetCloseIcon = ((ProximaNovaTextView) bottomSheet.findViewById(R.id.close_summary_bottom_sheet));
        summaryBottomSheetCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBottomSheet(true);
            }
        });
        summaryBottomSheetNavigationMenuIcon = ((ProximaNovaTextView) bottomSheet.findViewById(R.id.overflow_summary_bottom_sheet));
        summaryNavigationFirstActionIcon =((ProximaNovaTextView) bottomSheet.findViewById(R.id.summary_first_reveal_action_icon));
        ProximaNovaTextView draggableBarRight = ((ProximaNovaTextView) bottomSheet.findViewById(R.id.dragicon_summary_bottom_sheet_right));
        draggableBarRight.setTextColor(Color.parseColor(ZCTheme.getRecordSummaryTableViewTitleIconsColor()));
        MobileUtil.setElevation(4, bottomSheet, mActivity);
        setBottomSheetOrientation(mActivity.getResources().getConfiguration());
        // Inflated without a parent and exposed only through getBottomSheetFragment.
        bottomSheetFragment = LayoutInflater.from(mActivity).inflate(R.layout.myfragmentsummary_layout,null);
    }

    /**
     * Reload triggered by pull-to-refresh. It reuses state 1007 while the offline copy is both
     * shown and chosen by the user, and uses state 1 otherwise. With no network and no offline
     * copy, a retry snackbar appears; otherwise the list is frozen until onPostExecute. Loader
     * type 1000 marks this path: menu clicks ignore taps under it, and setStateAndStartAsyncTask
     * closes the summary sheet for it.
     */
    private void pullToRefreshAction(){
        if (isInlineView) {
            swipeToRefreshView.setRefreshing(false);
            return;
        }
        int requestType = 1;
        if (zcReport.isShowingOfflineView() && zcReport.isUserViewingOfflineView()) {
             requestType = 1007;
        }
        if (!(MobileUtil.isNetworkAvailable(mActivity) || zcReport.isShowingOfflineView())) {
            snackbar = Snackbar.make(fragmentView, mActivity.getResources().getString(R.string.commonerror_nonetwork), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(mActivity.getResources().getString(R.string.Retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToRefreshAction();
                }
            });
            snackbar.show();
        } else {
            tableRecyclerView.setLayoutFrozen(true);
            if (snackbar != null) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
            }
        }
        swipeToRefreshView.setRefreshing(true);
        MobileUtil.setLoaderType(1000);
        setStateAndStartAsyncTask(requestType);
    }

    /**
     * Undoes the pull-to-refresh UI state: stops the spinner, unfreezes the list and re-enables
     * actions. It does nothing in inline views.
     */
    public void resetPullToRefreshAction() {
        if (isInlineView) {
            return;
        }
        if (swipeToRefreshView != null) {
            swipeToRefreshView.setRefreshing(false);
        }
        if (tableRecyclerView != null) {
            tableRecyclerView.setLayoutFrozen(false);
        }
        enableActions();
    }

    /**
     * Sets the toolbar title. Type 99 shows a plain title. Type 100, used once custom filters
     * exist, makes the title scroll sideways with a dropdown icon on the right. In both, a filter
     * name in titleString takes priority over the component name.
     */
    @SuppressLint("NewApi")
    private void setTitleView(int titleType){
        if(isInlineView) {
            return;
        }
        ProximaNovaTextView actionBarTitle;
        actionBarTitle = (ProximaNovaTextView) mActivity.findViewById(R.id.actionBarTitle);
        MobileUtil.setTitleTextViewPropertiesFromTheme(actionBarTitle,true,null,false,!MobileUtil.isNetworkAvailable(getActivity()));
        if (titleType == 99) {
            if (zcComponent != null && zcComponent.getComponentName() != null) {
                if(!titleString.equals("")){
                    actionBarTitle.setText(titleString);
                } else {
                    actionBarTitle.setText(zcComponent.getComponentName());
                }
            } else if (isOfflineEntries) {
                String componentName = mActivity.getIntent().getStringExtra("TOCONSTRUCTCOMP");
                // Offline entries without a component rebuild the title from the TOCONSTRUCTCOMP
                // extra, taking the fourth piece after splitting on the _split_ marker.
                actionBarTitle.setText(componentName.split("_split_")[3]);
            }
            actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            TextView dropDownView = ((ProximaNovaTextView) mActivity.findViewById(R.id.dropdown));
            if (dropDownView != null) {
                dropDownView.setVisibility(View.GONE);
            }
            actionBarTitle.setVisibility(View.VISIBLE);
        } else if (titleType == 100) {
            if (zcComponent.getComponentName() != null) {
                if (!titleString.equals("")) {
                    actionBarTitle.setText(titleString);
                } else {
                    actionBarTitle.setText(zcComponent.getComponentName());
                }
            }
            actionBarTitle.setHorizontallyScrolling(true);
            actionBarTitle.setScrollX(0);
            actionBarTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
            ((TextView) mActivity.findViewById(R.id.dropdown)).setVisibility(View.GONE);
            // Right padding leaves room for the dropdown drawable added below as the right
            // compound drawable.
            actionBarTitle.setPadding(0, 0, MobileUtil.dp2px(12, mActivity), 0);
            String valueOfDropdown = getString(R.string.icon_dropdown);
            FontIconDrawable mImageDrawable = new FontIconDrawable(mActivity, valueOfDropdown, 6, Color.WHITE);
            mImageDrawable.setPadding(0, (int) (scale * 5), 0, 0);
            mImageDrawable.mutate();
            mImageDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, mImageDrawable, null);
            actionBarTitle.setCompoundDrawablePadding(MobileUtil.dp2px(5, mActivity));
            actionBarTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inline views draw their own menu into the fragment view instead of the toolbar. Otherwise
     * menu item 0 is the single-action icon and item 1 is the overflow. addMenuOptions rebuilds
     * both each time the menu is recreated, for example after enableActions or disableActions
     * invalidate it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isInlineView) {
            setInlineViewNavigationMenu(fragmentView);
            return;
        }
        inflater.inflate(R.menu.navigation_menu, menu);
        this.menu = menu;
        subMenu = menu.getItem(1).getSubMenu();
        if (zcReport != null) {
            addMenuOptions();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View getFragmentView() {
        return fragmentView;
    }

    /**
     * Rebuilds the toolbar actions from the report's navigation menu. Both items start hidden.
     * Item 0 shows either the first action or, in bulk mode, the stored bulk action; item 1 opens
     * a popup of the remaining actions.
     */
    private void addMenuOptions() {
        menuVisibility = false;
        if (subMenu != null) {
            subMenu.clear();
        }
        if (menu != null) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
        if (zcReport == null || menu == null) {
            return;
        }
        // Colours start from the defaults, then the app theme colour, then theme strings that
        // begin with #, each overriding the one before.
        int themeColor = Color.BLACK;
        int menuIconColor = Color.WHITE;

        if (zcApplication != null) {
            themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(),mActivity);
            menuIconColor = themeColor;
        }
        if (ZCTheme.getMenuIconColor().startsWith("#")) {
            menuIconColor = Color.parseColor(ZCTheme.getMenuIconColor());
        }
        if (ZCTheme.getRecordListingHeaderNotificationTextBackgroundColor().startsWith("#")) {
            themeColor = Color.parseColor(ZCTheme.getRecordListingHeaderNotificationTextBackgroundColor());
        }
        final ZCRecordAction navigationMenuAction = ZCViewUtil.getNavigationMenuAction(zcReport,zcHtmlTag,isInlineView,mActivity);
        // The first action can become the icon only when it is not one of the offline toggles;
        // those stay in the overflow.
        boolean isFirstActionShownAsIcon = true;
        if (navigationMenuAction != null && navigationMenuAction.getActions().size() > 0) {
            ZCActionType firstActionType = navigationMenuAction.getActions().get(0).getType();
            isFirstActionShownAsIcon = !(firstActionType.equals(ZCActionType.SAVE_OFFLINE) || firstActionType.equals(ZCActionType.REMOVE_OFFLINE) || firstActionType.equals(ZCActionType.GO_OFFLINE) || firstActionType.equals(ZCActionType.GO_ONLINE));
        }
        // The icon is shown when the first action is eligible, bulk mode is off, and either the
        // reveal-first flag is set on an ADD action or there is only one action. Example: ADD,
        // EDIT and EXPORT with reveal set show ADD as the icon, and EDIT and EXPORT go to the
        // overflow.
        if (isFirstActionShownAsIcon && (!zcReport.isBulkActionScreen()) && (
                (navigationMenuAction != null && navigationMenuAction.getActions().size() > 0 && navigationMenuAction.isRevealFirstAction() && navigationMenuAction.getActions().get(0).getType() == ZCActionType.ADD)
                        || (navigationMenuAction != null && navigationMenuAction.getActions().size() == 1))) {
            final MenuItem addMenuItem = menu.getItem(0);
            final ZCAction action = navigationMenuAction.getActions().get(0);
            ZCActionType actionType = action.getType();
            MenuItemCompat.setActionView(addMenuItem, R.layout.layout_for_menu_icon);
            RelativeLayout  tempmenu = (RelativeLayout) MenuItemCompat.getActionView(addMenuItem);
            final ProximaNovaTextView notifcation_textview = (ProximaNovaTextView) tempmenu.findViewById(R.id.actionbar_notifcation_textview);
            notifcation_textview.setIsFixedFontSize(true);
            final TextView menuItem = (ProximaNovaTextView) tempmenu.findViewById(R.id.actionbar_menu_image);
            addMenuItem.setTitle(action.getActionDisplayName());
            menuItem.setText(ZCViewUtil.getStringForActionType(actionType, mActivity));
            menuItem.setTextColor(menuIconColor);
            notifcation_textview.setTextColor(Color.parseColor(ZCTheme.getRecordListingHeaderNotificationTextColor()));
            ((GradientDrawable)notifcation_textview.getBackground()).setColor(themeColor);
            addMenuItem.setTitle(ZCViewUtil.getActionNameForViewActions(actionType, mActivity));
            tempmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // Ignored during pull-to-refresh, when the loader type is 1000. Otherwise the
                // action runs against the last record position and section.
                if (MobileUtil.getLoaderType() != 1000) {
                    dismissSnackBar();
                    ZCViewUtil.executeAction(mActivity, TableViewFragment.this, action, recordPosition, sectionIndex, -1, null, zcReport, true, TableViewFragment.this);
                }
                }
            });
            addMenuItem.setVisible(true);
        } else if (zcReport.isBulkActionScreen() && action != null) {
            MenuItem addMenuItem = menu.getItem(0);
            final ZCActionType actionType = action.getType();
            MenuItemCompat.setActionView(addMenuItem, R.layout.layout_for_menu_icon);
            RelativeLayout tempmenu = (RelativeLayout) MenuItemCompat.getActionView(addMenuItem);
            final ProximaNovaTextView notifcation_textview = (ProximaNovaTextView) tempmenu.findViewById(R.id.actionbar_notifcation_textview);
            notifcation_textview.setIsFixedFontSize(true);
            final TextView menuItem = (ProximaNovaTextView) tempmenu.findViewById(R.id.actionbar_menu_image);
            addMenuItem.setTitle(action.getActionDisplayName());
            menuItem.setText(ZCViewUtil.getStringForActionType(actionType, mActivity));
            menuItem.setTextColor(menuIconColor);
            notifcation_textview.setTextColor(Color.parseColor(ZCTheme.getRecordListingHeaderNotificationTextColor()));
            ((GradientDrawable)notifcation_textview.getBackground()).setColor(themeColor);
            tempmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MobileUtil.getLoaderType() != 1000) {
                        dismissSnackBar();
                        actionMenuClickOperations(action);
                    }
                }
            });
            addMenuItem.setVisible(true);
        }
        // The overflow appears only outside bulk mode, and only when there are at least two
        // actions.
        if (!(zcReport.isBulkActionScreen() ) && navigationMenuAction != null && navigationMenuAction.getActions().size() > 1) {
            menuVisibility = true;
            final MenuItem overflow = menu.getItem(1);
            MenuItemCompat.setActionView(overflow, R.layout.layout_for_menu_icon);
            RelativeLayout datamenu = (RelativeLayout) MenuItemCompat.getActionView(overflow);
            datamenu.getLayoutParams().width = (int) (40 * scale);
            datamenu.setGravity(Gravity.LEFT);
            ProximaNovaTextView notifcation_textview = (ProximaNovaTextView) datamenu.findViewById(R.id.actionbar_notifcation_textview);
            notifcation_textview.setIsFixedFontSize(true);
            notifcation_textview.setVisibility(View.GONE);
            TextView menuItem = (ProximaNovaTextView) datamenu.findViewById(R.id.actionbar_menu_image);
            menuItem.setGravity(Gravity.CENTER);
            menuItem.setWidth(MobileUtil.dp2px(35, mActivity));
            menuItem.setText(mActivity.getResources().getString(R.string.icon_more));
            menuItem.setTextColor(menuIconColor);
            notifcation_textview.setTextColor(Color.parseColor(ZCTheme.getRecordListingHeaderNotificationTextColor()));
            ((GradientDrawable)notifcation_textview.getBackground()).setColor(themeColor);
            final boolean finalIsFirstActionShownAsIcon = isFirstActionShownAsIcon;
            datamenu.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View overflowview) {
                if (MobileUtil.getLoaderType() != 1000) {
                    dismissSnackBar();
                    // Skip the first action when it is already shown as the add icon
                    int count = finalIsFirstActionShownAsIcon && (navigationMenuAction.isRevealFirstAction() && navigationMenuAction.getActions().get(0).getType() == ZCActionType.ADD) ? 1 : 0;
                    // Popup rows map to actions through the offset c. With ADD revealed as the
                    // icon, c is 1, so row 0 runs action 1; otherwise c is 0 and rows match action
                    // indexes.
                    popup = new PopupWindow(mActivity);

                    View layout = mActivity.getLayoutInflater().inflate(R.layout.action_more_popup, null);
                    ListView lv = (ListView) layout.findViewById(R.id.action_more_popup_window);
                    ProximaNovaTextView titleView = (ProximaNovaTextView) layout.findViewById(R.id.action_more_titleView);
                    titleView.setIsFixedFontSize(true);
                    titleView.setVisibility(View.GONE);
                    List<String> listArray = new ArrayList<String>();
                    List<ZCAction> actions = new ArrayList<ZCAction>();
                    int actionCount = navigationMenuAction.getActions().size();
                    for (int i = count; i < actionCount; i++) {
                        listArray.add(navigationMenuAction.getActions().get(i).getActionDisplayName());
                        actions.add(navigationMenuAction.getActions().get(i));
                    }
                    MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(mActivity, listArray, true, zcReport, actions);
                    lv.setDivider(null);
                    lv.setAdapter(adapter);
                    final int c = count;
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int postiion, long count) {
                            // Export first needs the app permission check to pass, then shows its
                            // format popup anchored on the overflow icon. Every other action runs
                            // through executeAction with no record position.
                            if (navigationMenuAction.getActions().get(c + postiion).getType() == ZCActionType.EXPORT) {
                                if (AppPermissionsUtil.checkAppPermission(mActivity, null, 103, 200, true))
                                    ZCViewUtil.constructPopupForExportOptions(overflowview, mActivity, TableViewFragment.this, zcReport, true, TableViewFragment.this);
                            } else {
                                ZCViewUtil.executeAction(mActivity, TableViewFragment.this, navigationMenuAction.getActions().get(c + postiion), -1, -1, -1, null, zcReport, true, TableViewFragment.this);
                            }
                            popup.dismiss();
                        }
                    });
                    // Width is 40% of the display's shorter side in both orientations, since
                    // landscape uses the height. A 1080 px short side gives a 432 px popup.
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        popup.setWidth((int) (display.getHeight() * 0.4f));
                    } else {
                        popup.setWidth((int) (display.getWidth() * 0.4f));
                    }
                    popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    popup.setOutsideTouchable(true);
                    popup.setFocusable(true);
                    popup.setContentView(layout);
                    popup.setAnimationStyle(R.style.popup_overflow_animation);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        popup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_single_line_edittext_round_corner));
                        popup.setElevation(MobileUtil.dp2px(7, getContext()));
                    } else {
                        popup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.profile_view_bg));
                    }
                    // Right-aligns the popup with the icon: x is the icon's left edge, minus the
                    // popup width, plus the icon width, minus 4 dp. With the icon at 1000, width
                    // 80, popup 432 and density 2: 1000 - 432 + 80 - 8 = 640.
                    int[] textLocation = new int[2];
                    overflowview.getLocationOnScreen(textLocation);
                    int xRadius = (int) (4 * scale);
                    int yRadius = (int) (4 * scale);
                    popup.showAtLocation(overflowview, Gravity.NO_GRAVITY, textLocation[0] - popup.getWidth() + overflowview.getMeasuredWidth() - xRadius, textLocation[1] + yRadius);
                }

                }
            });

        }
        // Item 1's visibility follows menuVisibility, which is true only when the overflow was
        // built above.
        menu.getItem(1).setVisible(menuVisibility);
    }

    /**
     * Shows a modal loader with the given text. The dialog window is sized to the loader layout's
     * declared width and height after show(), when its views can be found. Back dismisses it but
     * an outside touch does not, and dismissActionProgressBar closes it.
     */
    public void showActionProgressBar(String string) {
        ContextThemeWrapper cw = new ContextThemeWrapper(mActivity, R.style.ZohoCreatorTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        builder.setView(inflater.inflate(R.layout.layout_action_loader, null));
        dialog = builder.create();
        dialog.show();
        TextView textViewLoading = ((TextView) dialog.findViewById(R.id.textViewLoadingProgressBar));
        textViewLoading.setText(string);
        RelativeLayout relLayoutActionLoader = ((RelativeLayout) dialog.findViewById(R.id.relLayoutActionLoader));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = relLayoutActionLoader.getLayoutParams().width;
        lp.height = relLayoutActionLoader.getLayoutParams().height;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Runs the UI step for the state the task was started with. If the fragment lost its activity,
     * the cached activity is finished. Outside inline views, every state except 6, 21, 22 and 4002
     * closes the summary sheet first; state 6 updates the open summary, and state 4002 prints from
     * it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPostExecute() {
        if(getActivity() == null){
            mActivity.finish();
            return;
        }
        if (zcReport == null) {
            return;
        }
        // The sprite image downloader is created once per fragment, and only when the feature flag
        // is on. onDestroy cancels its tasks.
        if (mcSpriteImageDownloader == null) {
            if (MobileUtil.IS_SPRITE_IMAGE_FEATURE_ENABLED) {
                mcSpriteImageDownloader = new MCSpriteImageDownloader(mActivity, zcReport.getAppOwner(), zcReport.getAppLinkName(), zcReport.getComponentLinkName(), zcReport, "Low");
            }
        }
        if (isInlineView) {
            if (state == 1) {
                ZCViewUtil.setTitleForInlineView((RelativeLayout) inlineViewTitleLayout, zcHtmlTag,zcReport);
            }
        }
        else{
            if(state != 6 && state != 21 && state != 4002 && state != 22) {
                closeBottomSheet(false);
            }
        }
        // State 8 looked the component up again by name. If it was found, state 1 reloads the
        // report; otherwise an error dialog sets the ISLINKNAMEERROR user object and finishes the
        // activity.
        if (state == 8) {
        if (isZCComponentObtained) {
                isZCComponentObtained = false;
                setStateAndStartAsyncTask(1);
            } else {
                final AlertDialog mAlertDialog = MobileUtil.showAlertDialog(getActivity(),mActivity.getResources().getString(R.string.generalinfo_errormessage_linkname) + " " + zcComponent.getComponentName(),"");
            mAlertDialog.findViewById(R.id.containerOnebtnDialogMessage).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MobileUtil.setUserObject("ISLINKNAMEERROR", true);
                    mAlertDialog.dismiss();
                    getActivity().finish();
                }
            });
        }
    } else if (state == 1) {
        // State 1 aligns row translation with the current horizontal scroll and sizes the footer
        // to the fragment width before building the table.
        tableRecyclerView.setTranslateXValue(horizontalScrollView.getScrollX());
        ViewGroup.LayoutParams footerViewParams = footer.getLayoutParams();
        footerViewParams.width=fragmentView.getWidth();
        footer.setLayoutParams(footerViewParams);
        // Only grid reports stay in this fragment. Any other report is handed to
        // ListReportFragment, and the method returns before the final unfreeze because this
        // fragment is being replaced.
        if (zcReport.isGridView()) {
            if (zcReport != null) {
                ZCViewUtil.checkAndPromptUserActionsForDownloadedViews(oldTableNamesList, mActivity, this);
            }
            mActivity.toggleOfflineAndOnlineMode(zcReport.isShowingOfflineView(), MobileUtil.isNetworkAvailable(mActivity));
            ProximaNovaTextView actionBarSecondaryTitleView = (ProximaNovaTextView) mActivity.findViewById(R.id.actionBarSecondaryTitleView);
            actionBarSecondaryTitleView.setIsFixedFontSize(true);
            if (zcReport.isShowingOfflineView()) {
                actionBarSecondaryTitleView.setVisibility(View.VISIBLE);
            } else {
                actionBarSecondaryTitleView.setVisibility(View.GONE);
            }
            buildRecordList();
            // The filter dropdown is built only when custom filters exist and this is not a stored
            // offline view.
            if (zcReport.getCustomFilters().size() > 0 && isStoredView == false) {
                setCustomFilterView(zcReport);
            }
            if (zcComponent != null) {
                if (zcComponent.getOpenUrlList().size() > 0) {
                    MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
                }
            }
        } else {
            replaceFragmentForRecordListing();
            return;
        }
    } else if (state == 4001 || state == 7 || state == 5 || state == 9 || state == 10) {
        // After an edit reload (4001) in bulk mode, bulk mode is also left, which resets the
        // selection count and the checkbox column.
        if (state == 4001 && zcReport.isBulkActionScreen()) {
            zcReport.setBulkActionScreen(false, null);
            onBulkActionModeChange(false, true);
        }
        refreshRecordList();
        if (zcComponent != null) {
            if (zcComponent.getOpenUrlList().size() > 0) {
                MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
            }
        }
    } else if ((state == 6)){
        // Paging result. With no network and no offline copy, the footer switches to its retry
        // child. Otherwise rows are rebuilt keeping the scroll, and an open summary gets its page
        // number updated, or is closed if its record is gone.
        if(!isNetworkAvailable() && !zcReport.isStoredInOffline()){
            footer.setDisplayedChild(1);
        }
        else{
            tableRecyclerView.setLoadMoreHandled(false);
            refreshRecordListWithSameScrollState();
            if (bottomSheet != null && bottomSheet.getBottomSheetState() == 1) {
                updateRecordSummaryFragment();
            }
            if (isInlineView) {
                loadMoreTextView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    } else if (state == 3) {
        // Delete result; an empty success message falls back to the built-in delete text.
        if (response.getActionsSuccessMessage().equals("")) {
            displayAlertDialogForAction(mActivity.getResources().getString(R.string.recordsummary_delete_successmessage));
        } else {
            displayAlertDialogForAction(response.getActionsSuccessMessage());
        }
            dismissActionProgressBar();
    }  else if (state == 4) {
            displayAlertDialogForAction(mActivity.getResources().getString(R.string.recordsummary_duplicate_successmessage));
            dismissActionProgressBar();
    }  else if (state == 13){
        // State 13 was a single-record custom action, and its result goes through the shared
        // result handler.
        performActionsAfterNetworkCall(ZCActionType.CUSTOM_ACTION,response);
    } else if (state == 4003){
            // State 4003 fetched another app's sections for an open-URL. They are handed on and
            // the holder is cleared, so it is used once.
            MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections,mActivity,openUrlValueHolder);
            openUrlValueHolder = null;
    } else if (state == 11){
            // State 11 follows an edit from the summary and chains straight into a state 9 reload.
            setStateAndStartAsyncTask(9);
    }  else if (state == 12){
        // State 12 already flipped the notification flag in the background, so the message reports
        // the new setting.
        String pdfStatus = zcReport.isNotificationEnabled() ? mActivity.getResources().getString(R.string.recordlisting_pushnotification_message_enabled) : mActivity.getResources().getString(R.string.recordlisting_pushnotification_message_disabled);
        final AlertDialog dialog = MobileUtil.showAlertDialog(getActivity(), pdfStatus,"");
        dialog.setCancelable(false);
        Button neutralButton = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
        neutralButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    } else if ((state == 1003)){
        // State 1003 prepared the bulk-edit form. A choice or switch action opens the form with
        // only the field named by fieldLinkName added for bulk editing, and EDIT opens the bulk
        // edit screen. Both use request code 7, which onActivityResult answers with a state 4001
        // reload.
        ZCActionType type = action.getType();
        if (type != null) {
            if (type == ZCActionType.CHOICE_FIELD || type == ZCActionType.SWITCH) {
                Intent formIntent = new Intent(getActivity(), FormActivity.class);
                ZCForm zcForm = ZOHOCreator.getCurrentForm();
                for (int index = 0; index < zcForm.getFields().size(); index++) {
                    if (fieldLinkName.equals(zcForm.getFields().get(index).getFieldName())) {
                        zcForm.addBulkEditField(zcForm.getFields().get(index));
                        break;
                    }
                }
                formIntent.putExtra("FORM_ENTRY_TYPE", 4);
                startActivityForResult(formIntent, 7);
            } else if (type == ZCActionType.EDIT) {
                startActivityForResult(new Intent(getActivity(), BulkEditActivity.class), 7);
            } else if (type == ZCActionType.BULK_EDIT) {
                TabletReportActionsDialogFragment.showReportActionsDialogFragmentForTablet(mActivity, this,action, MobileUtil.getThemeColor(mActivity));
            }
        }
    } else if (state == 1002){
        ZCActionType type = action.getType();
        // Bulk result. Exporting the selected records is started from here; delete, duplicate and
        // custom results go through the shared result handler.
        if (type == ZCActionType.EXPORT_SELECTED_RECORD) {
            ZCViewUtil.ExportRecords(getSelectedRecordsId(), mActivity, this);
        } else {
            performActionsAfterNetworkCall(type,response);
        }
    } else if ((state == 22) || (state == 21) || (state == 17)){
            ZCViewUtil.onPostExecuteActionsInReport(mActivity,state,zcReport,this);
    } else if (state == 4002){
            // State 4002 prints the custom summary content built in the background, using the open
            // summary fragment's view when there is one.
            String customHtmlContent = customSummaryPrintContent;
            ZCBaseActivity activity = mActivity;
            DetailViewFragment fragment = summaryFragment;
            View fView = fragment!=null?fragment.getFragmentView():null;
            ZCViewUtil.prepareToPrintCustomSummary(customHtmlContent,activity,fView);
    }
        // Common ending: stop the spinner, keep pull-to-refresh off in inline views, unfreeze the
        // list and re-enable the actions that setStateAndStartAsyncTask disabled.
        swipeToRefreshView.setRefreshing(false);
        if(isInlineView){
            swipeToRefreshView.setEnabled(false);
        }
        tableRecyclerView.setLayoutFrozen(false);
        enableActions();
}

    /**
     * Replaces this fragment in fragment_place with a ListReportFragment and tells it the view is
     * already fetched. Inline views go through the parent fragment's child manager and pass on the
     * inline settings. commitNowAllowingStateLoss applies the change at once, even after state was
     * saved.
     */
    private void replaceFragmentForRecordListing(){
        ListReportFragment fragment = new ListReportFragment();
        FragmentManager fragmentManager ;
        if (!isInlineView) {
            fragmentManager = mActivity.getSupportFragmentManager();
            fragment = new ListReportFragment();

        } else {
            fragmentManager = getParentFragment().getChildFragmentManager();
            fragment = new ListReportFragment();
            fragment.setInlineViewProperties(zcHtmlTag,zcComponent,fragmentHeightTofill,inlineReportHelper,isFromZML,showLoader);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_VIEW_ALREADY_FETCHED", true);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }


    /**
     * Builds the header row and the widths the adapter uses. Hidden and group-by columns are
     * removed from fieldsList, and record buttons are merged in as extra cells at their button
     * positions. Each cell's measured width is stored in widthList and summed in totalWidth.
     */
    private LinearLayout buildHeaderForTableReport() {
        fieldsList = zcReport.getRecordListingColumns();
        List<ZCDatablock>dataBlockList = zcReport.getQuickViewDatablocksList();
        // The quick-view datablock list needs at least one entry, because get(0) supplies the
        // datablock whose key-7 action holds the buttons.
        ZCDatablock datablock = dataBlockList.get(0);
        if (datablock != null) {
            ZCRecordAction recordAction = (ZCRecordAction) datablock.getDatablockActionsMap().get(7);
            if (recordAction != null) {
                try {
                    buttonAction = (ZCRecordAction)recordAction.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Removing hidden columns: i steps back after each removal, so the column that moved into
        // slot i is checked next. For each removal, every button's position is compared with i
        // plus the number of buttons before it and lowered by one if greater. Example: columns A,
        // hidden B, C with one button at 3 and i = 1 gives 3 > 1, so the button moves to 2.
        for (int i = 0; i < fieldsList.size(); i++) {
            if (fieldsList.get(i).isHidden()) {
                fieldsList.remove(i);
                if (buttonAction != null) {
                    int count = i;
                    Iterator<ZCAction>it  = buttonAction.getActions().iterator();
                    while (it.hasNext()) {
                        ZCAction action = it.next();
                        if (action.getButtonPosition() > count) {
                            action.setButtonPosition(action.getButtonPosition() - 1);
                        }
                        count++;
                    }
                }
                i -= 1;
            }
        }
        // Grouped reports drop each group-by column from the table body, found with equals, and
        // shift button positions the same way. Only the first match per group column is removed.
        if(zcReport.isGrouped()) {
            if (zcReport.getGroupByColumns() != null) {
                List<ZCColumn> groupByColumn = zcReport.getGroupByColumns();
                for (int index = 0; index < groupByColumn.size(); index++) {
                    for (int j = 0; j < fieldsList.size(); j++) {
                        if (groupByColumn.get(index).equals(fieldsList.get(j))) {
                            fieldsList.remove(j);
                            if (buttonAction != null) {
                                int count = j;
                                Iterator<ZCAction>it  = buttonAction.getActions().iterator();
                                while (it.hasNext()) {
                                    ZCAction action = it.next();
                                    if (action.getButtonPosition() > count) {
                                        action.setButtonPosition(action.getButtonPosition() - 1);
                                    }
                                    count++;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Widths are reset here, so the header and widthList always describe the current
        // fieldsList.
        fieldNameHeaderContainer.removeAllViews();
        totalWidth = 0;
        widthList.clear();
        fieldNameHeaderContainer.setBackgroundColor(Color.parseColor("#ebebeb"));
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        TextView textView;
        // Cells are laid out over columns plus buttons. When i equals the next button's position,
        // that button's name is used; otherwise column i - count is used, where count is the
        // number of buttons placed so far. Example: two columns and a button at position 1 give
        // column 0, the button, then column 1.
        int columSizeAndButtonActionsSize = fieldsList.size() + (buttonAction != null ? buttonAction.getActions().size() : 0);
        ZCAction action = (buttonAction != null && buttonAction.getActions().size()>0)?buttonAction.getActions().get(0):null;
        int count = 0;
        for (int i = 0; i < columSizeAndButtonActionsSize; i++) {
            textView = (ProximaNovaTextView) inflater.inflate(R.layout.layout_for_table_report_header, fieldNameHeaderContainer, false);
            if (action != null && action.getButtonPosition() == i) {
                textView.setText(action.getActionName());
                count ++;
                action = (buttonAction.getActions().size() > count) ? buttonAction.getActions().get(count) : null;
            } else {
                textView.setText(fieldsList.get(i-count).getDisplayName());
            }
            // measure(0, 0) measures the cell without bounds, so its width is the text's natural
            // width. That width becomes the cell's minimum width and its widthList entry.
            textView.measure(0, 0);
            int width = textView.getMeasuredWidth();
            widthList.add(width);
            textView.setMinimumWidth(width);
            totalWidth+= width;
            fieldNameHeaderContainer.addView(textView);
        }
        fieldNameHeaderContainer.measure(0,0);
        tableHeaderHeight=fieldNameHeaderContainer.getMeasuredHeight();

        // A header narrower than the fragment plus the checkbox column is stretched to at least
        // that width.
        if(totalWidth < fragmentView.getWidth()+checkboxWidth) {
            fieldNameHeaderContainer.setMinimumWidth(fragmentView.getWidth() + checkboxWidth);
        }

        // When all cells fit, the fragment width is shared evenly: 3 cells in 600 px become 200 px
        // each, and widthList is updated to match. totalWidth keeps the measured sum.
        if (totalWidth < fragmentView.getWidth()) {
            if (fieldNameHeaderContainer.getChildCount() > 0) {
                int margin = fragmentView.getWidth() / fieldNameHeaderContainer.getChildCount();
                for (int i = 0; i < fieldNameHeaderContainer.getChildCount(); i++) {
                    fieldNameHeaderContainer.getChildAt(i).setMinimumWidth(margin);
                    widthList.set(i, margin);
                }
            }
        }
        return fieldNameHeaderContainer;
    }

    /**
     * Shows the outcome of a delete or duplicate. On error, the text after the first comma of the
     * status is shown (500,Failed becomes Failed) and actions are re-enabled. On success bulk mode
     * is left, and OK refreshes related page elements and the list, closing the summary for states
     * 3 and 4. The dialog is also passed with the response's message duration to
     * dismissAlertDialogForSuccessMsg.
     */
    private void displayAlertDialogForAction(String message) {
        if (response.isError()) {
            String status = response.getStatus();
            String statusSplitArray[] = response.getStatus().split(",");
            response.getMainErrorMessage();
            String mainErrorMessage = status;
            if (statusSplitArray != null) {
                if (statusSplitArray.length > 1) {
                    if (status != null) {
                        if (status.length() > statusSplitArray[0].length() + 1) {
                            mainErrorMessage = status.substring(statusSplitArray[0].length() + 1);
                        }
                    }
                }
            }
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                AppCompatDialog dialog = MobileUtil.showAlertDialog(getActivity(), mainErrorMessage, "");
                if (!MobileUtil.isNativeAlertDialog) {
                    final TextView title = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
                    title.setGravity(Gravity.CENTER);
                }
            } else {
                AppCompatDialog dialog = MobileUtil.showAlertDialog(getActivity(), mainErrorMessage, "");
                if (!MobileUtil.isNativeAlertDialog) {
                    final TextView title = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
                    title.setGravity(Gravity.CENTER);
                }
            }
            enableActions();
        } else {
            if(zcReport != null){
                zcReport.setBulkActionScreen(false,null);
                onBulkActionModeChange(false,false);
            }
            final AlertDialog dialog = MobileUtil.showAlertDialog(getActivity(), message,"");
            if (!MobileUtil.isNativeAlertDialog) {
                final TextView title = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
                title.setGravity(Gravity.CENTER);
            }
            dialog.setCancelable(false);
            Button ok = MobileUtil.getAlertDialogButton(dialog,DialogInterface.BUTTON_NEUTRAL);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshRelatedElementsIfAvailableInPage();
                    dialog.dismiss();
                    MobileUtil.setShowLoading(true);
                    MobileUtil.showProgressBar(getContext(),(RelativeLayout) fragmentView
                            .findViewById(R.id.relativelayout_progressbar));
                    refreshRecordList();
                    if(state == 3 || state == 4){
                        closeBottomSheet(false);
                    }
                    MobileUtil.dismissProgressBar((RelativeLayout) fragmentView.findViewById(R.id.relativelayout_progressbar));
                }
            });
            ZCViewUtil.dismissAlertDialogForSuccessMsg(dialog,response.getActionsSuccessMessageDuration(),getActivity());
        }
    }

    public void dismissActionProgressBar() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }


    /**
     * Wraps the id of the record at recordPosition in a one-item list for single-record custom
     * actions. recordPosition has to be a valid index into zcRecords.
     */
    private List<Long> getRecordIdsForAction() {
        ZCRecord zcRecord = zcRecords.get(recordPosition);
        List<Long> recordIds = new ArrayList<Long>();
        recordIds.add(zcRecord.getRecordId());
        return recordIds;
    }

    /**
     * Returns the ids of selectedRecords in order. selectedRecords has to be set first, either by
     * setSelectedRecordForRecordAction or by actionMenuClickOperations.
     */
    private List<Long> getSelectedRecordsId() {
        List<Long> recordIds = new ArrayList<Long>();
        for (int i = 0; i < selectedRecords.size(); i++) {
            recordIds.add(selectedRecords.get(i).getRecordId());
        }
        return recordIds;
    }

    /**
     * Returns the id of the record open in the summary, or an empty list when none is open.
     */
    private List<Long> getSelectedRecordsIDForCustomSummaryPrint(){
        List<Long> recordIds = new ArrayList<Long>();
        if (openedZCRecord != null) {
            recordIds.add(openedZCRecord.getRecordId());
        }
        return recordIds;
    }


    /**
     * Makes the record at the given position the only selected record, creating the list on first
     * use, so that delete and duplicate act on just that record.
     */
    public void setSelectedRecordForRecordAction(int position) {
        if (selectedRecords == null) {
            selectedRecords = new ArrayList<ZCRecord>();
        }
        selectedRecords.clear();
        selectedRecords.add(zcRecords.get(position));
    }

    /**
     * Blocking step for the current state. With no report, every state except 1 returns early,
     * since state 1 is the one that fetches the report. The already-fetched flag is read and
     * cleared at once, so only the first fetch can be skipped.
     */
    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        if(zcReport == null && state != 1){
            return;
        }
        boolean isViewFrom = isViewAlreadyFetched;
        this.isViewAlreadyFetched = false;
            if (state == 1) {
                if(!isViewFrom)
                    zcReport = ZOHOCreator.getReport(MobileUtil.isNetworkAvailable(mActivity), this.zcComponent);
                // When a saved offline table exists, users with a network see live data, and users
                // without one are switched to the saved copy.
                if (offlineSavedViewTableName != null && offlineSavedViewTableName.length() != 0) {
                    if (zcReport != null) {
                        zcReport.setOfflineStoredTableName(offlineSavedViewTableName);
                        if (MobileUtil.isNetworkAvailable(mActivity)) {
                            zcReport.setIsUserViewingOfflineView(false);
                            zcReport.setIsShowingOfflineView(false);
                        } else {
                            zcReport.setIsShowingOfflineView(true);
                        }
                    }
                }
                // Table names of downloaded copies are read only once per fragment, while
                // oldTableNamesList is still null.
                if (oldTableNamesList == null) {
                    if (zcReport != null) {
                        oldTableNamesList = ZOHOCreator.getRecordDBHelper().getListOfAllTableNamesForDownloadedView(zcReport.getAppLinkName(), zcReport.getAppOwner(), zcReport.getComponentLinkName());
                    }
                }
            } else if (state == 6) {
                // Paging reads the next page from the offline copy when the report is stored
                // offline; otherwise it reads only when a network exists. Results are appended
                // with addRecords.
                if (this.zcReport.isStoredInOffline()) {
                    zcReport.addRecords(this.zcReport.loadMore(false, false, zcComponent));
                } else {
                    if (isNetworkAvailable()) {
                        if (!this.zcReport.isStoredInOffline()) {
                            zcReport.addRecords(this.zcReport.loadMore(MobileUtil.isNetworkAvailable(mActivity), false, zcComponent));
                        }
                    }
                }
            } else if (state == 3) {
                // Records are reloaded only when the delete succeeded, so onPostExecute rebuilds
                // the table from fresh data.
                List<Long> recordId = getSelectedRecordsId();
                response = zcReport.deleteRecords(recordId,MobileUtil.isNetworkAvailable(getContext()));
                if (!response.isError()) {
                    zcReport.reloadRecords(MobileUtil.isNetworkAvailable(getContext()), false, this.zcComponent);
                }
            } else if (state == 1007) {
                // State 1007 marks the component and report as stored offline and viewed offline,
                // then rewrites the state to 1 so onPostExecute builds the table like a normal
                // load. With no network and an offline form, extra record actions for offline use
                // are added.
                zcComponent.setStoredInOffline(true);
                zcComponent.setOfflineStoredTableName(offlineSavedViewTableName);
                if(!isViewFrom)
                    zcReport = ZOHOCreator.getReport(false, zcComponent);
                else
                    zcReport = ZOHOCreator.getCurrentView();
                if ((zcComponent.getOfflineFormLinkName() != null) && !MobileUtil.isNetworkAvailable(mActivity)) {
                    zcReport.setOfflineFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.setBaseFormLinkName(zcComponent.getOfflineFormLinkName());
                    zcReport.addExtraRecordActionsForOffline();
                }
                zcReport.setStoredInOffline(true);
                zcReport.setOfflineStoredTableName(offlineSavedViewTableName);
                zcReport.setIsUserViewingOfflineView(true);
                zcReport.setIsShowingOfflineView(true);
                state = 1;
            } else if (state == 13) {
                List<Long> recordId = getRecordIdsForAction();
            response = zcReport.customAction(customActionId, recordId, customActionLinkName);
        } else if (state == 4) {
            List<Long> recordId = getSelectedRecordsId();
                response = zcReport.duplicateRecords(recordId);
                if (!response.isError()) {
                    zcReport.reloadRecords(MobileUtil.isNetworkAvailable(getContext()), false, zcComponent);
                }
            } else if ((state == 5) || (state == 4001) || (state == 9) || (state == 7) || (state == 10)) {
            if (isStoredView) {
                zcReport.setStoredInOffline(true);
                zcReport.reloadRecords(false, false, zcComponent);
            } else {
                zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, zcComponent);
            }
            } else if (state == 12) {
                // Toggles push notifications for this report on the server and mirrors the new
                // setting in the report.
                List<ZCComponent> components = new ArrayList<ZCComponent>();
                components.add(zcComponent);
                if (!zcReport.isNotificationEnabled()) {
                    ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "enable");
                    zcReport.setNotificationEnbaled(true);
                } else {
                    ZOHOCreator.enablePushNotificationForReport(components, zcReport.getAppLinkName(), zcReport.getAppOwner(), "disable");
                    zcReport.setNotificationEnbaled(false);
                }
            } else if (state == 8) {
                // Deletes the cached sections file for this app so the section list is fetched
                // fresh, then finds the report component with the same name and makes it current.
                // isZCComponentObtained tells onPostExecute whether a match was found.
                File sectionsFile = new File(getActivity().getFilesDir().getPath() + "/sections_" + zcApplication.getAppOwner() + "_" + zcApplication.getAppLinkName() + "List.xml");
                if (sectionsFile.exists()) {
                    sectionsFile.delete();
                }
                List<ZCSection> sections = ZOHOCreator.getSelectedApplicationDetails(zcApplication, false);
                for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
                    List<ZCComponent> components = sections.get(sectionIndex).getComponents();
                    String componentName = zcComponent.getComponentName();
                    for (int index = 0; index < components.size(); index++) {
                        ZCComponent component = components.get(index);
                        if (component.getType().equals(ZCComponentType.REPORT) && component.getComponentName().equals(componentName)) {
                            ZOHOCreator.setCurrentComponent(component);
                            isZCComponentObtained = true;
                            return;
                        }
                    }
                }
            } else if (state == 4003) {
                // Sections are fetched only when the open-URL holder names both an app and an
                // owner.
                if (openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null &&
                        openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
                    ZCApplication zcOpenURLApplication = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null);
                    zcSections = ZOHOCreator.getSectionList(zcOpenURLApplication, MobileUtil.isNetworkAvailable(mActivity));
                }
            } else if (state == 1003) {
                // Sets the selected records as current and fetches the form for them, before
                // onPostExecute opens an editor.
                ZOHOCreator.setCurrentBulkEditRecords(selectedRecords);
                ZOHOCreator.getFormForBulkEditRecords(selectedRecords);
            } else if (state == 1002) {
                // response is cleared first, so an action type other than delete, duplicate or
                // custom leaves it null for onPostExecute.
                response = null;
                List<Long> recordIds = new ArrayList<Long>();
                for (int i = 0; i < selectedRecords.size(); i++) {
                    recordIds.add(selectedRecords.get(i).getRecordId());
                }
                if (action != null && action.getType() == ZCActionType.DELETE) {
                    response =  zcReport.deleteRecords(recordIds,MobileUtil.isNetworkAvailable(getContext()));
                } else if (action != null && action.getType() == ZCActionType.DUPLICATE) {
                    response = zcReport.duplicateRecords(recordIds);
                } else if (action != null && action.getType() == ZCActionType.CUSTOM_ACTION) {
                    response =  zcReport.customAction(customActionId, recordIds, customActionLinkName);
                }
            }  else if((state == 22)||(state == 21)||(state == 17)){
                ZCViewUtil.doBackgroundActionsInReport(state,zcComponent,zcReport,mActivity);
            } else if (state == 4002){
                customSummaryPrintContent = ZCViewUtil.getCustomSummaryPrintContent(getSelectedRecordsIDForCustomSummaryPrint(),zcReport,true);
            }
    }

    /**
     * Routes results from the screens this fragment started. A lost activity, or an open-URL popup
     * the helper handled, finishes the activity, and the helper handles a script refresh inside a
     * popup. When opened as a popup, script refreshes and script open-URLs are passed back to the
     * caller, and print open-URLs are opened here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(getActivity() == null || MobileUtil.isOpenUrlInPopupSameWindowHandled(mActivity, resultCode, data)){
            mActivity.finish();
            return;
        }
        if (MobileUtil.isScriptRefreshActionInPopupWindow(mActivity, this, data, resultCode, requestCode)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && isOpenedAsPopup && data != null && data.getBooleanExtra("IS_SCRIPT_REFRESH", false)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("IS_SCRIPT_REFRESH", true);
            mActivity.setResult(Activity.RESULT_OK, returnIntent);
            mActivity.finish();
        } else if (data != null && mActivity.getIntent().getBooleanExtra("ISFROMHTMLVIEW", false) && data.hasExtra("script_openurl") && !data.getStringExtra("script_openurl").isEmpty())  {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("script_openurl", data.getStringExtra("script_openurl"));
            mActivity.setResult(Activity.RESULT_OK, returnIntent);
            mActivity.finish();
        } else if ((data != null && data.hasExtra("PRINT_OPEN_URL"))) {
            String openUrl = data.getStringExtra("PRINT_OPEN_URL");
            ZOHOCreator.setCurrentComponent(zcComponent);
            ZOHOCreator.setCurrentView(zcReport);
            MobileUtil.openUrl(openUrl, mActivity, zohoUser, "New window", "", 21, false, null, false, this,null,false);
            return;
        }
        // Request codes 21 and 4003, and the open-URL request code when it is set, fall through to
        // the component reload with state 4001 at the end. Every other code is handled in this
        // block, only on RESULT_OK, and then returns.
        if(requestCode != 21 && (requestCode != 4003)){
            if(requestCode!=openUrlOtherAppRequestCode || openUrlOtherAppRequestCode==-1) {
                if (resultCode == Activity.RESULT_OK ) {
                    // Codes 10 and 18 rebuild the rows keeping the scroll, and 10 also refreshes
                    // related page elements. Code 14 reloads with state 7. Codes 7, 15, 54 and 55
                    // refresh related elements and reload with 4001. Code 17 prints the saved
                    // summary table layouts. Any other code reloads only after an open-URL custom
                    // action.
                    if (requestCode == 10 || requestCode == 18) {
                        if (requestCode == 10) {
                            refreshRelatedElementsIfAvailableInPage();
                        }
                        refreshRecordListWithSameScrollState();
                    } else if (requestCode == 14) {
                        setStateAndStartAsyncTask(7);
                    }  else if(requestCode == 7 || requestCode == 15 || requestCode == 54 || requestCode == 55){
                        refreshRelatedElementsIfAvailableInPage();
                        setStateAndStartAsyncTask(4001);
                    } else if (requestCode == 17) {
                        if (ZCViewUtil.getRecordSummaryTableLayoutList() != null) {
                            ZCViewUtil.printImage(ZCViewUtil.getRecordSummaryTableLayoutList(), this.mActivity);
                        }
                    }  else {
                        if (ZCViewUtil.isOpenURLCustomAction()) {
                            ZCViewUtil.setOpenURLValueCustomAction(false);
                            setStateAndStartAsyncTask(4001);
                        }
                    }
                }
                return;
            }
        }
        ZOHOCreator.setCurrentComponent(zcComponent);
        ZOHOCreator.setCurrentView(zcReport);
        setStateAndStartAsyncTask(4001);
    }



    /**
     * Disables the menu and footer actions while a task runs. Invalidating the options menu
     * rebuilds it under the new menuEnableState.
     */
    public void disableActions() {
        mActivity.supportInvalidateOptionsMenu();
        menuEnableState = false;
        ZCViewUtil.setEnabledPropertyForView(footerMenuLayout, false);
    }

    /**
     * Counterpart of disableActions, called once a task's UI step is done.
     */
    private void enableActions() {
        mActivity.supportInvalidateOptionsMenu();
        menuEnableState = true;
        ZCViewUtil.setEnabledPropertyForView(footerMenuLayout,true);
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

    public boolean isNetworkAvailable() {
        return MobileUtil.isNetworkAvailable(mActivity);
    }

    /**
     * Builds the filter dropdown. Menu order 0 is the unfiltered report, and orders 1 to n map to
     * customFilters at order - 1, so order 2 selects the second filter. Choosing one stores its
     * name in titleString, sets the report filter and reloads with state 10. Taps are ignored
     * while a task is running.
     */
    private void setCustomFilterView(final ZCReport zcReport) {
        final List<String> customFiltersNames = new ArrayList<String>();
        customFiltersNames.add(zcReport.getComponentName());
        final List<ZCCustomFilter> customFilters = zcReport.getCustomFilters();
        for (int index = 0; index < customFilters.size(); index++) {
            customFiltersNames.add(customFilters.get(index).getName());
        }
        View titleView = null;
        final ProximaNovaTextView textView;
        if(isInlineView){
            textView = (ProximaNovaTextView) fragmentView.findViewById(R.id.individual_view_title_textview);
            titleView = textView;
            ZCViewUtil.setDropDownIconToCustomFilter(textView,mActivity,isInlineView,zcHtmlTag);
        } else{
            // Full-screen mode anchors the popup on a placeholder view in the toolbar and switches
            // the title to its scrolling dropdown style.
            textView = (ProximaNovaTextView) mActivity.findViewById(R.id.actionBarTitle);
            setTitleView(100);
            titleView = mActivity.findViewById(R.id.dummyview_for_popup_location);
            mActivity.findViewById(R.id.dummyview_for_popup_location).setVisibility(View.VISIBLE);
        }


        CustomTypefaceSpan rubik = new CustomTypefaceSpan(ProximaNovaTextStyle.NORMAL.getName(), MobileUtil.getTypefaceManager().getTypeface(getContext(), ProximaNovaTextStyle.NORMAL));
        final PopupMenu changeView = new PopupMenu(getContext(), titleView, Gravity.CENTER);
        SpannableStringBuilder style = new SpannableStringBuilder(zcReport.getComponentName());
        style.setSpan(rubik, 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeView.getMenu().add(Menu.NONE, Menu.NONE, 0, style);
        for (int index = 0; index < customFilters.size(); index++) {
            SpannableStringBuilder sb = new SpannableStringBuilder(customFilters.get(index).getName());
            sb.setSpan(rubik, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            changeView.getMenu().add(Menu.NONE, Menu.NONE, index + 1, sb);
        }
        changeView.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                titleString = item.getTitle().toString();
                textView.setText(item.getTitle().toString());
                if (item.getOrder() == 0) {
                    zcReport.setSelectedCustomFilter(null);
                } else {
                    ZCCustomFilter filter = customFilters.get(item.getOrder() - 1);
                    zcReport.setSelectedCustomFilter(filter);
                }
                setStateAndStartAsyncTask(10);
                return false;
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewTask != null) {
                    if (viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                        return;
                    }
                }
                changeView.show();
            }
        };
        // The title and the toolbar's custom layout open the same dropdown.
        textView.setOnClickListener(listener);
        if(!isInlineView) {
            if (mActivity.findViewById(R.id.tool_bar_custom_layout) != null)
                mActivity.findViewById(R.id.tool_bar_custom_layout).setOnClickListener(listener);
        }
        if(isInlineView) {
            if (mActivity.findViewById(R.id.tool_bar_custom_layout) != null)
                mActivity.findViewById(R.id.tool_bar_custom_layout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (viewTask != null) {
                                if (viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                                    return;
                                }
                            }
                            changeView.show();
                        }
                    }
            );
        }
    }

    /**
     * Adds an entry only when the key and bitmap are non-null and the key is not already cached,
     * so an existing entry is never replaced.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            if (key != null && bitmap != null)
                mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Sets the state without starting a task.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stops the spinner, cancels the running task and the sprite downloads, and hides the
     * snackbar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swipeToRefreshView != null) {
            swipeToRefreshView.setRefreshing(false);
        }
        if(viewTask!=null){
            viewTask.cancel(true);
        }
        if (snackbar != null) {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
        if (mcSpriteImageDownloader != null) {
            mcSpriteImageDownloader.cancelAllTasks();
        }
    }

    /**
     * Hides the print layout and makes this report the current view again. It reapplies the
     * configuration when the app's differs from the system's, and reloads once if a print asked
     * for it.
     */
    @Override
    public void onResume() {
        if(getActivity() == null){
            mActivity.finish();
            return;
        }
        super.onResume();
        if (fragmentView == null) {
            return;
        }
        LinearLayout printLayoutLinear = ((LinearLayout) fragmentView.findViewById(R.id.printLinearLayout));
        printLayoutLinear.setVisibility(View.GONE);
        if (zcReport != null) {
            ZOHOCreator.setCurrentView(zcReport);
        }
        if (MobileUtil.isAppConfigurationDifferentFromSystem(getActivity())) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
        if (getRefreshAfterPrint()) {
            setRefreshAfterPrint(false);
            reload();
        }
    }

    public void setRecordPosition(int recordPosition) {
        this.recordPosition = recordPosition;
    }

    public void setCustomId(long customId) {
        this.customActionId = customId;
    }

    /**
     * Back first leaves bulk mode, then closes an open summary. Only after that does it finish the
     * activity, cancelling any running task and reporting RESULT_CANCELED.
     */
    @SuppressLint("NewApi")
    public void onBackPressed() {
        if (zcReport != null && zcReport.isBulkActionScreen()) {
            tableViewAdapter.resetRecordSelectedState();
            // Scrolls to checkboxWidth over 250 ms, or back to 0 when quick-view menu actions
            // exist. Bulk mode ends when the animation starts, and the menu is rebuilt when it
            // ends.
            ObjectAnimator animator = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", zcReport.isRecordMenuActionsForQuickViewAvailable() ? 0 : checkboxWidth).setDuration(250);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isBulkSelectionAnimationRunning = true;
                    onBulkActionModeChange(false,true);
                    zcReport.setBulkActionScreen(false,null);
                    tableViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isBulkSelectionAnimationRunning = false;
                    mActivity.invalidateOptionsMenu();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
            swipeToRefreshView.setEnabled(isInlineView ? false : true);
        } else if (bottomSheet !=null && bottomSheet.getBottomSheetState() == 1) {
            closeBottomSheet(true);
        } else {
            if (viewTask != null) {
                viewTask.cancel(true);
                mActivity.setResult(Activity.RESULT_CANCELED);
                mActivity.finish();
            } else {
                mActivity.finish();
            }

        }
    }

    public void dismissSnackBar() {
        if (snackbar != null) {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
    }

    public void setCurrentTask(ZCAsyncTask currentTask) {
        this.viewTask = currentTask;
    }

    /**
     * Updates sizes after a rotation or font change. A changed font scale resizes the reload page
     * and the empty-state text and rebuilds the menu. An open popup is dismissed.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (getActivity() == null) {
            mActivity.finish();
            return;
        }
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(getActivity(), newConfig);
        float currentFontScale = Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, 1);
        if (currentFontScale != activityFontScale) {
            activityFontScale = currentFontScale;
            ZCViewUtil.updateReloadPageFontSize((RelativeLayout) getFragmentView().findViewById(getReloadPageId()), getActivity());
            if (fragmentView != null) {
                ((TextView)fragmentView.findViewById(R.id.textview_to_display_no_records_available)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.empty_text_display_text));
            }
            getActivity().invalidateOptionsMenu();
        }
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        if (bottomSheet != null && fragmentView !=null) {
            if (!isInlineView) {
                setBottomSheetOrientation(newConfig);
                // Resize the table area to the space left beside the open summary sheet
                if (bottomSheet.getBottomSheetState() == 1) {
                    // Portrait example: display height 2000, toolbar 112, status bar 48 and sheet
                    // 800 leave 1040 px for the table. Landscape uses the display width minus the
                    // sheet width.
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adjustScrollviewContaierHeight((int) (display.getWidth() - bottomSheet.getBottomSheetWidth()), true);
                    } else {
                        adjustScrollviewContaierHeight((int) (display.getHeight() - mActivity.getResources().getDimension(R.dimen.toolbar_height) - MobileUtil.getStatusBarHeight(getContext()) - bottomSheet.getBottomSheetHeight()), false);
                    }
                }
            }
            // Rotation can arrive before the new layout, so the footer and table are rebuilt on the
            // next layout pass, and only if the fragment's width differs. The listener removes
            // itself on that pass.
            final int initialWidth = fragmentView.getWidth();
            ViewTreeObserver vto = fragmentView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    } else {
                        fragmentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (fragmentView.getWidth() != initialWidth) {
                        ViewGroup.LayoutParams footerViewParams = footer.getLayoutParams();
                        footerViewParams.width=fragmentView.getWidth();
                        footer.setLayoutParams(footerViewParams);
                        updateTabletView(newConfig);

                    }
                }
            });
        }

    }

    /**
     * Re-widens the header to the display width plus the checkbox column and rebuilds the rows. It
     * saves the first visible item and its top offset beforehand and scrolls back to them
     * afterwards, since refreshRecordList re-attaches the adapter.
     */
    public void updateTabletView(Configuration newConfig) {
        if (zcReport != null) {
            fieldNameHeaderContainer.setMinimumWidth(display.getWidth() + checkboxWidth);
            fieldNameHeaderContainer.requestLayout();
            int indexPosition = ((LinearLayoutManager)tableRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View view = tableRecyclerView.getChildAt(0);
            int top = (view == null) ? 0 : (view.getTop() - tableRecyclerView.getPaddingTop());
            refreshRecordList();
            ((LinearLayoutManager)tableRecyclerView.getLayoutManager()).scrollToPositionWithOffset(indexPosition, top);
        }
    }

    /**
     * Starts state 4003 directly with the given open-URL holder, without cancelling another task
     * or disabling actions.
     */
    public void setValuesForOpenUrl(OpenUrlValueHolder openUrlObj,boolean isShowCrouton) {
        this.openUrlValueHolder = openUrlObj;
        state = 4003;
        MobileUtil.setLoaderType(999);
        setShowCrouton(isShowCrouton);
        viewTask = new ZCAsyncTask(this);
        viewTask.execute();
    }

    /**
     * Enters or leaves bulk mode and stores the action, custom action id, field and link name that
     * later bulk steps read. Pull-to-refresh stays off inline and in bulk mode. Entering bulk mode
     * scrolls to 0 over 250 ms, the opposite of the exit scroll in onBackPressed.
     */
    @SuppressLint("NewApi")
    public void setBulkActionMode(boolean isBulk,ZCAction bulkAction,Long customActionId,String fieldLinkName,String customActionLinkName){
        action = bulkAction;
        this.customActionId =customActionId;
        this.customActionLinkName = customActionLinkName;
        this.fieldLinkName = fieldLinkName;
        zcReport.setBulkActionScreen(isBulk,bulkAction);
        onBulkActionModeChange(isBulk,true);
        swipeToRefreshView.setEnabled(isInlineView?false:isBulk?false:true);
        if(isBulk){
            mActivity.supportInvalidateOptionsMenu();
            ObjectAnimator.ofInt(horizontalScrollView, "scrollX", 0).setDuration(250).start();
        }
    }

    /**
     * Runs a bulk action on the checked rows and returns false when none are checked. Bulk edit
     * starts 1003. Delete and duplicate confirm first with singular or plural text, then start 3
     * or 4. Print and export act at once, custom actions may confirm with their own message, and
     * anything else starts 1002.
     */
    private boolean actionMenuClickOperations(ZCAction action) {
        final ZCActionType actionType = action.getType();
        selectedRecords = getCheckedItems();
        if (selectedRecords.size() < 1) {
            return false;
        }
        if (actionType == ZCActionType.BULK_EDIT) {
            setStateAndStartAsyncTask(1003);
            return true;
        }
        if (actionType != null && (actionType == ZCActionType.DELETE || actionType == ZCActionType.DUPLICATE)) {
            int deletemsgrid;
            if(selectedRecords.size() == 1) {
                if (actionType == ZCActionType.DELETE) {
                    deletemsgrid = R.string.recordlisting_message_confirmation_deleteselectedonerecord;
                } else if (actionType == ZCActionType.DUPLICATE) {
                    deletemsgrid = R.string.recordlisting_message_confirmation_duplicateselectedonerecord;
                } else {
                    deletemsgrid = R.string.recordlisting_message_confirmation_deleteselectedonerecord;
                }
            } else{
                if (actionType == ZCActionType.DELETE) {
                    deletemsgrid = R.string.recordlisting_message_confirmation_deleteselectedrecords;
                } else if (actionType == ZCActionType.DUPLICATE) {
                    deletemsgrid = R.string.recordlisting_message_confirmation_duplicateselectedrecords;
                } else {
                    deletemsgrid = R.string.recordlisting_message_confirmation_deleteselectedrecords;
                }
            }
            final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(getActivity(), "",
                    getString(deletemsgrid,selectedRecords.size()),
                    ZCViewUtil.getPositiveButtonTextForAction(mActivity,actionType)
            );
            Button positive = MobileUtil.getAlertDialogButton(alertDialog,DialogInterface.BUTTON_POSITIVE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionType == ZCActionType.DELETE) {
                        MobileUtil.setLoaderText(getString(R.string.recordsummary_label_deleting) + "...");
                        setStateAndStartAsyncTask(3);
                    } else if (actionType == ZCActionType.DUPLICATE) {
                        MobileUtil.setLoaderText(getString(R.string.recordsummary_label_duplicating)+ "...");
                        setStateAndStartAsyncTask(4);
                    }
                    alertDialog.dismiss();
                }
            });
        } else if (actionType !=null && actionType == ZCActionType.PRINT){
                if (selectedRecords.size() > 0) {
                    ZCViewUtil.showPrintSettingsDialog(mActivity, zcReport, selectedRecords, false, null, null);
                }
        } else if(actionType != null && actionType == ZCActionType.EXPORT_SELECTED_RECORD){
                ZCViewUtil.ExportRecords(getSelectedRecordsId(), mActivity, this);
        } else if (actionType != null && actionType == ZCActionType.CUSTOM_ACTION){
                List<ZCAction> cusActions = zcReport.getCustomActions();
                for (ZCAction cusaction : cusActions) {
                    if (customActionId == cusaction.getCustomActionId()) {
                        String confirmationMsg = cusaction.getBulkRecordConfirmMessage();
                        if(confirmationMsg != null && !confirmationMsg.isEmpty()){
                            // Example: Run on ${zc-recordcount} rows? with 3 rows selected becomes
                            // Run on 3 rows?.
                            confirmationMsg = confirmationMsg.contains("${zc-recordcount}")?confirmationMsg.replace("${zc-recordcount}", selectedRecords.size() + ""):confirmationMsg;
                            final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", confirmationMsg, cusaction.getBulkRecordPositiveButtonLabel(),cusaction.getBulkRecordNegativeButtonLabel());
                            Button positive = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE);
                            positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setStateAndStartAsyncTask(1002);
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            setStateAndStartAsyncTask(1002);
                        }
                        break;
                    }
                }
        } else {
            setStateAndStartAsyncTask(1002);
        }
        return true;
    }


    /**
     * Collects selected records group by group for grouped reports, or from the flat record list
     * otherwise, keeping display order.
     */
    private List<ZCRecord> getCheckedItems() {
        List<ZCRecord> records = new ArrayList<ZCRecord>();
        if(zcReport.isGrouped()){
            int groupCount = zcReport.getGroups().size();
            for(int count = 0;count<groupCount;count++) {
                List<ZCRecord> recordsInGroups = zcReport.getGroups().get(count).getGroupRecords();
                int size = recordsInGroups.size();
                for (int i = 0; i < size; i++) {
                    if (recordsInGroups.get(i).isSelected()) {
                        records.add(recordsInGroups.get(i));
                    }
                }
            }
        } else {
            List<ZCRecord> recordsList = ZCViewUtil.getRecords(zcReport);
            for (int i = 0; i < recordsList.size(); i++) {
                if (recordsList.get(i).isSelected()) {
                    records.add(recordsList.get(i));
                }
            }
        }
        return records;
    }

    /**
     * Opens the summary sheet for the record at pos, or closes it when that record is already open
     * and was not just edited. The previous record is un-highlighted and its fragment removed
     * before the new one is created with page pos + 1. A closed sheet animates open and commits
     * the transaction when the animation ends; an open sheet commits at once.
     */
    public void displayRecordSummary(int pos,int sectionPosition, int posInSection) {
        if (isSummaryAnimationInProgress) {
            return;
        }
        if ((pos == openedRecordPosition) && !isEditedOnShowBottomSheet) {
            closeBottomSheet(true);
            return;
        }
        isEditedOnShowBottomSheet = false;
        final ZCRecord zcRecord = getSelectedRecord(pos);
        if (zcRecord != null) {
            boolean isPortarit = false;
            if( mActivity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
               isPortarit = true;
            }
            setBottomSheetHeightAndWidth(isPortarit);
            FragmentTransaction fragmentTransaction = null;
            if ((zcRecords.size() > 0) && (zcRecords.size() > pos)) {
                setTitleBarIconsForSummarySheet(zcRecord,pos,sectionPosition,posInSection);
                if(openedZCRecord != null) {
                    openedZCRecord.setOpenedInRecordSummary(false);
                    openedZCRecord = null;
                    tableViewAdapter.updateViewPositionToNotitySelection(false,this.recordPosition, this.sectionIndex,this.itemIndexInSection);
                }
                openedZCRecord = zcRecord;
                openedZCRecord.setOpenedInRecordSummary(true);
                if (summaryFragment != null) {
                    FragmentTransaction fragTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                    fragTransaction.remove(summaryFragment);
                    fragTransaction.commitNowAllowingStateLoss();
                }
                this.recordPosition = pos;
                this.sectionIndex = sectionPosition;
                this.itemIndexInSection = posInSection;
                tableViewAdapter.updateViewPositionToNotitySelection(true,this.recordPosition, this.sectionIndex,this.itemIndexInSection);
                summaryFragment = new DetailViewFragment(zcRecord, (this.recordPosition + 1), this.zcReport.getZCTabs(), null, true,onPostSummaryFileDownloadActionsHelper,this);
                MobileUtil.setUserObject("GRIDVIEW_OPENED_ZCRECORD", zcRecord);
                fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.summary_fragment_container, summaryFragment);
                openedRecordPosition = recordPosition;

            }
            if (bottomSheet.getBottomSheetState() == 0) {
                bottomSheet.setBottomSheetState(1);
                if (isPortarit) {
                    animateViews(0, bottomSheet.getBottomSheetHeight(), getAnimationTime(false), false,fragmentTransaction);
                } else {
                    animateViews(0, bottomSheet.getBottomSheetWidth(), getAnimationTime(true), true,fragmentTransaction);
                }
            } else {
                if(fragmentTransaction!=null)
                {
                    fragmentTransaction.commitNowAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Passes sheet sizes for the orientation. Portrait uses 40% of the fragment height and half
     * the display height; landscape uses 40% and half of the fragment width. A 1600 px tall
     * fragment gives 640 in portrait.
     */
    private void setBottomSheetHeightAndWidth(boolean isPortrait){
        if (isPortrait) {
            bottomSheet.setBottomSheetConfigs((int) (fragmentView.getMeasuredHeight() * 0.4),display.getHeight()/2);
        } else {
            bottomSheet.setBottomSheetConfigs((int)(fragmentView.getMeasuredWidth() * 0.4),fragmentView.getMeasuredWidth()/2);
        }
    }

    /**
     * After paging, finds the open record again by id in the reloaded list and sets the summary
     * page to its 1-based index. If the record is gone, the sheet is closed.
     */
    private void updateRecordSummaryFragment() {
        boolean isMatchFound = false;
        ZCRecord zcRecord = (ZCRecord) MobileUtil.getUserObject("GRIDVIEW_OPENED_ZCRECORD");
        List<ZCRecord> zcRecords = ZCViewUtil.getRecords(zcReport);
        for (int i = 0; i < zcRecords.size(); i++) {
            if (zcRecords.get(i).getRecordId() == zcRecord.getRecordId()) {
                summaryFragment.setPageNo(zcReport, i + 1);
                isMatchFound = true;
                break;
            }
        }
        if (!isMatchFound) {
            closeBottomSheet(true);
        }
    }

    /**
     * Sets up the summary title icons. The first action is shown as an icon unless it is a custom
     * action, and the rest go in an overflow popup that starts after the revealed ones. Actions
     * receive recordPosition + sectionIndex + 1 as their position, so 4 and 1 give 6.
     */
    @SuppressLint("NewApi")
    private void setTitleBarIconsForSummarySheet(final ZCRecord zcRecord,final int recordPosition,final int sectionIndex,final int processedRecordIndex) {
        int revealedIconCount = 0;
        final ZCRecordAction recordAction;
        recordAction = zcRecord.getNavigationMenuActionInSummary();
        if (recordAction != null && recordAction.getActions().size() > 0 && (!(recordAction.getActions().get(0).getType() == ZCActionType.CUSTOM_ACTION))) {
            final ZCAction action = recordAction.getActions().get(0);
                final ZCActionType actionType = action.getType();
                summaryNavigationFirstActionIcon.setText(ZCViewUtil.getStringForActionType(actionType,mActivity));
                summaryNavigationFirstActionIcon.setVisibility(View.VISIBLE);
                revealedIconCount++;
            // The divider shows only for layout type 3, and only when the record has header menu
            // actions.
            if(ZCTheme.getLayoutType()==3 && zcRecord.getHeaderMenuActionInSummary()!=null && zcRecord.getHeaderMenuActionInSummary().getActions().size()>0)
                fragmentView.findViewById(R.id.flat_theme_divider).setVisibility(View.VISIBLE);
            else
                fragmentView.findViewById(R.id.flat_theme_divider).setVisibility(View.GONE);
                summaryNavigationFirstActionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ZCViewUtil.executeAction(getActivity(),TableViewFragment.this,action,(recordPosition+sectionIndex+1),sectionIndex,processedRecordIndex,null,zcReport,false,TableViewFragment.this);
                    }
                });
        } else {
            summaryNavigationFirstActionIcon.setVisibility(View.GONE);
        }
        if (recordAction != null && recordAction.getActions().size() > revealedIconCount) {
            summaryBottomSheetNavigationMenuIcon.setVisibility(View.VISIBLE);
            final int finalRevealedIconsCount = revealedIconCount;
            summaryBottomSheetNavigationMenuIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dismissSnackBar();
                    popup = new PopupWindow(getActivity());
                    View layout = getActivity().getLayoutInflater().inflate(R.layout.action_more_popup, null);
                    ListView lv = (ListView) layout.findViewById(R.id.action_more_popup_window);
                    TextView titleView = (ProximaNovaTextView) layout.findViewById(R.id.action_more_titleView);
                    titleView.setVisibility(View.GONE);
                    List<String> listArray = new ArrayList<String>();
                    List<ZCAction> actions = new ArrayList<ZCAction>();
                    int actionSize = recordAction.getActions().size();
                    for (int i = finalRevealedIconsCount; i < actionSize; i++) {
                        listArray.add(recordAction.getActions().get(i).getActionDisplayName());
                        actions.add(recordAction.getActions().get(i));
                    }
                    MobileUtil.ActionsListViewAdapter adapter = new MobileUtil.ActionsListViewAdapter(getActivity(), listArray, true,zcReport, actions);
                    lv.setDivider(null);
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int postiion, long count) {
                            // Print takes the custom summary path (state 4002) when the report
                            // defines one; other actions run directly.
                            if (recordAction.getActions().get(finalRevealedIconsCount + postiion).getType() == ZCActionType.PRINT && ZCViewUtil.isCustomSummaryPrintAction(zcReport)) {
                                setStateAndStartAsyncTask(4002);
                            } else {
                                ZCViewUtil.executeAction(getActivity(), TableViewFragment.this, recordAction.getActions().get(finalRevealedIconsCount + postiion), (recordPosition + sectionIndex+1), sectionIndex,processedRecordIndex,null, zcReport,false,TableViewFragment.this);
                            }
                            popup.dismiss();
                        }
                    });
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        popup.setWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight()*0.4f));
                    } else {
                        popup.setWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() *0.4f));
                    }
                    popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    popup.setOutsideTouchable(true);
                    popup.setFocusable(true);
                    popup.setContentView(layout);
                    popup.setAnimationStyle(R.style.popup_overflow_animation);
                    popup.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.profile_view_bg));
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                        popup.setElevation(30.0f);
                    }
                    int[] textLocation = new int[2];
                    view.getLocationOnScreen(textLocation);
                    // Placed at the display's width horizontally and 3 dp below the icon's top.
                    popup.showAtLocation(view, Gravity.NO_GRAVITY, (display.getWidth()), textLocation[1] + MobileUtil.dp2px(3, getContext()));
                }
            });
        } else {
            summaryBottomSheetNavigationMenuIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the sheet when endHeight > startHeight by growing its width or height from start to
     * end, and otherwise closes it by sliding it by startHeight. The caller has to set the sheet
     * state first, because startAction and endAction read it to tell opening from closing. On
     * open, the table shrinks to the sheet's edge afterwards. On close, the table fills the area
     * first; at the end the sheet is hidden and reset and the highlight cleared.
     */
    private void animateViews(final int startHeight, final int endHeight, final long duration, final boolean isLandscapeMode,final FragmentTransaction fragmentTransaction) {
        final Runnable startAction = new Runnable() {
            @Override
            public void run() {
                isSummaryAnimationInProgress = true;
                // State 0 here means closing, so the table gets the full area before the sheet
                // slides away. When opening, the sheet is made visible instead.
                if(bottomSheet.getBottomSheetState() == 0) {
                    if(!isLandscapeMode){
                        getScrollviewContainer().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        getScrollviewContainer().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    getScrollviewContainer().requestLayout();
                } else {
                    bottomSheet.setVisibility(View.VISIBLE);
                }

            }
        };
        final Runnable endAction = new Runnable() {
            @Override
            public void run() {
                isFirstTimeLoaded = false;
                isSummaryAnimationInProgress = false;
                // The summary fragment is committed only after the sheet has finished growing.
                if (fragmentTransaction != null) {
                    fragmentTransaction.commitNowAllowingStateLoss();
                }
                if (bottomSheet.getBottomSheetState() == 1) {
                    // Posted so that the sheet's final top or left edge is laid out before the
                    // table is sized to it.
                    bottomSheet.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isLandscapeMode) {
                                adjustScrollviewContaierHeight(bottomSheet.getTop(), false);
                            } else {
                                adjustScrollviewContaierHeight(bottomSheet.getLeft(), true);
                            }
                        }
                    });
                } else {
                    bottomSheet.setVisibility(View.GONE);
                    bottomSheet.setTranslationX(0);
                    bottomSheet.setTranslationY(0);
                    if (openedZCRecord != null) {
                        openedZCRecord.setOpenedInRecordSummary(false);
                        openedZCRecord = null;
                        tableViewAdapter.updateViewPositionToNotitySelection(false, recordPosition, sectionIndex, itemIndexInSection);
                    }
                }
            }
        };
        if (endHeight > startHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
            animator.setDuration(duration);
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    if(isLandscapeMode){
                        bottomSheet.getLayoutParams().width = value;
                    } else {
                        bottomSheet.getLayoutParams().height = value;
                    }
                    bottomSheet.requestLayout();
                }
            };
            animator.addUpdateListener(listener);

            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    startAction.run();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    endAction.run();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        } else {
            if (isLandscapeMode) {
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(bottomSheet);
                animator.translationX(startHeight);
                animator.withStartAction(startAction);
                animator.withEndAction(
                        endAction
                );
                animator.setDuration(duration);
                animator.start();
            } else {
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(bottomSheet);
                animator.translationY(startHeight);
                animator.withStartAction(startAction);
                animator.withEndAction(
                        endAction
                );
                animator.setDuration(duration);
                animator.start();
            }
        }

    }

    public int getRecordPosition() {
        return recordPosition;
    }

    /**
     * Returns null for any position outside zcRecords, including -1.
     */
    public ZCRecord getSelectedRecord(final int pos) {
        if((pos > -1) && ((zcRecords.size()) > pos)) {
            return zcRecords.get(pos);
        }
        return null;
    }

    public View getBottomSheetFragment() {
        return bottomSheetFragment;
    }

    /**
     * Closes the summary sheet. It does nothing inline, while a sheet animation runs, or when the
     * sheet is already closed. The state is set to 0 before animating so animateViews takes the
     * closing path, and without animation the duration is 0.
     */
    private void closeBottomSheet(boolean isAnimationRequired){
        if(!isInlineView) {
            if (isSummaryAnimationInProgress) {
                return;
            }
            if (bottomSheet.getBottomSheetState() != 1) {
                return;
            }
            openedRecordPosition = -1;
            if (openedZCRecord != null) {
                openedZCRecord.setOpenedInRecordSummary(false);
            }
            bottomSheet.setBottomSheetState(0);
            if (!isAnimationRequired) {
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    animateViews(bottomSheet.getBottomSheetHeight(), 0, 0, true, null);
                } else {
                    animateViews(bottomSheet.getBottomSheetHeight(), 0, 0, false, null);
                }
            } else {
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    animateViews(bottomSheet.getBottomSheetHeight(), 0, getAnimationTime(false), false,null);
                } else {
                    animateViews(bottomSheet.getBottomSheetWidth(), 0, getAnimationTime(true), true,null);
                }
            }
        }
    }

    /**
     * The swipe-refresh layout is the container that is resized around the summary sheet.
     */
    public View getScrollviewContainer() {
        return swipeToRefreshView;
    }

    /**
     * In portrait, sets the table height to size but never below the header height: 300 with a 120
     * px header stays 300, and 80 becomes 120. In landscape, it sets the width to size.
     */
    public void adjustScrollviewContaierHeight(int size,boolean isLandScapeMode) {
        final ViewGroup.LayoutParams layoutParams = getScrollviewContainer().getLayoutParams();
        if (!isLandScapeMode) {
            if (size > getHeadersHeight()) {
                layoutParams.height = size;
            } else {
                layoutParams.height = getHeadersHeight();
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = size;
        }
        getScrollviewContainer().setLayoutParams(layoutParams);
    }

    public int getHeadersHeight() {
        return tableHeaderHeight;
    }

    /**
     * Places the sheet at the bottom with full width in portrait, or on the right with full height
     * in landscape. It picks the matching drag handle and applies the theme colours.
     */
    private void setBottomSheetOrientation(Configuration newConfig) {
        if (bottomSheet != null) {
            int iconColor =  Color.parseColor(ZCTheme.getRecordSummaryTableViewTitleIconsColor());
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomSheet.getLayoutParams();
            LinearLayout bottomSheetRightDraggableBarLayout = (LinearLayout) bottomSheet.findViewById(R.id.bottom_sheet_right_drag_icon_layout);
            ProximaNovaTextView dragIconRight = ((ProximaNovaTextView) bottomSheet.findViewById(R.id.dragicon_summary_bottom_sheet));
            ((RelativeLayout)fragmentView.findViewById(R.id.summary_bottom_sheet_titltbar_icons)).setBackgroundColor(Color.parseColor("#f4f4f4"));
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomSheet.setIsLandscapeMode(false);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = bottomSheet.getBottomSheetHeight();
                layoutParams.gravity = Gravity.BOTTOM;
                bottomSheetRightDraggableBarLayout.setVisibility(View.GONE);
                dragIconRight.setVisibility(View.VISIBLE);
            } else {
                bottomSheet.setIsLandscapeMode(true);
                layoutParams.width = bottomSheet.getBottomSheetWidth();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.RIGHT;
                bottomSheetRightDraggableBarLayout.setVisibility(View.VISIBLE);
                dragIconRight.setVisibility(View.GONE);
            }
            summaryBottomSheetNavigationMenuIcon.setTextColor(iconColor);
            summaryBottomSheetCloseIcon.setTextColor(iconColor);
            summaryNavigationFirstActionIcon.setTextColor(iconColor);
            bottomSheetRightDraggableBarLayout.setBackgroundColor(Color.parseColor(ZCTheme.getGridViewTableHeaderBgColor()));
            dragIconRight.setTextColor(iconColor);
            if(bottomSheet.getVisibility()==View.VISIBLE){
                bottomSheet.requestLayout();
            }
        }
    }

    /**
     * Converts the sheet size to dp and allows 0.6 ms per dp, capped at 250 ms. An 800 px sheet at
     * density 2 gives 240 ms; 1000 px gives 300, which is capped to 250.
     */
    private long getAnimationTime(boolean isLandScapeMode) {
        long animationTime;
        if(isLandScapeMode){
            animationTime = (long) ((bottomSheet.getBottomSheetWidth()/scale)*0.6);
        } else {
            animationTime = (long) ((bottomSheet.getBottomSheetHeight()/scale)*0.6);
        }
        return (animationTime>250)?250:animationTime;
    }

    /**
     * Sheet width minus 45 dp for the header content, or 0 when there is no sheet, as in inline
     * views.
     */
    public int getHeaderLayoutWidthForBottomSheet() {
        if(bottomSheet !=null)
        return (bottomSheet.getBottomSheetWidth() - MobileUtil.dp2px(45, mActivity));
        else return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateFooterMenuLayout() {
        // The footer menu is not rebuilt while loading more records
        if (zcReport != null && state != 6) {
            if (ZCViewUtil.isNoRecordsAvailableWithoutCriteria(zcReport)) {
                footerMenuLayout.setVisibility(View.GONE);
                footerMenuShadowView.setVisibility(View.GONE);
            } else {
                ZCViewUtil.updateFooterMenuLayout(footerMenuShadowView,footerMenuLayout,mActivity,zcReport,zcComponent,zcReport.getHeaderMenuAction(),this,null,this,isInlineView,this,zcHtmlTag);
            }
        }
        // The table's bottom margin equals the footer height while the footer menu is visible, and
        // is 0 when the footer is gone.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) swipeToRefreshView.getLayoutParams();
        if(footerMenuLayout.getVisibility() == View.GONE) {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        else {
            layoutParams.setMargins(0, 0, 0, (int)(mActivity.getResources().getDimension(R.dimen.footer_height)));
        }
    }

    /**
     * Sort, group, search, filter and column changes reload with state 9. Bulk edit refreshes
     * related page elements and reloads with 4001. Other types do nothing here.
     */
    @Override
    public void onReportActionSuccess(ZCActionType actionType) {
        switch (actionType) {
            case SORT:
            case GROUP_BY:
            case SEARCH:
            case FILTER:
            case SHOW_HIDE_COLUMN:
                setStateAndStartAsyncTask(9);
                break;
            case BULK_EDIT:
                refreshRelatedElementsIfAvailableInPage();
                setStateAndStartAsyncTask(4001);
                break;
            default:
                break;
        }
    }

    @Override
    public ZCComponent getZCComponent() {
        return zcComponent;
    }

    @Override
    public ZCReport getZCView() {
        return zcReport;
    }

    /**
     * Cancels the running task, stores the state and starts a new task. Unless pull-to-refresh set
     * loader type 1000, the loader type becomes 998 for the first fetch and 999 otherwise; under
     * 1000 the summary sheet is closed instead. An inline first load turns off the loading flag.
     * Actions stay disabled until onPostExecute.
     */
    @Override
    public void setStateAndStartAsyncTask(int state){
        if(viewTask != null) {
            viewTask.cancelAsyncTask();
        }
        this.state = state;
        if (MobileUtil.getLoaderType() != 1000) {
            if (zcReport == null && state == 1) {
                MobileUtil.setLoaderType(998);
            } else {
                MobileUtil.setLoaderType(999);
            }
        } else {
            closeBottomSheet(true);
        }
        if(isInlineView){
            if(state == 1) {
                MobileUtil.setShowLoading(false);
            }
        }
        disableActions();
        viewTask = new ZCAsyncTask(this);
        viewTask.execute();
    }

    @Override
    public void changeZCViewDownloadDetails() {
        ZCViewUtil.changeZCViewDownloadDetails(zcReport,mActivity);
    }

    /**
     * Rebuilds the table from the report. An empty report shows the no-records text and hides the
     * table, and also hides the footer menu when there are no records even without criteria. The
     * header is always rebuilt. A first build creates the adapter or loads full data into it; a
     * refresh updates widths and columns and re-attaches the adapter, except on the same-scroll
     * path.
     */
    private void buildRecordList(boolean isRefresh,boolean isFromPull) {
        zcRecords = ZCViewUtil.getRecords(zcReport);
        updateFooterMenuLayout();
        if ((zcRecords == null) || (zcRecords.size() < 1)) {
            noRecordstextView.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.GONE);
            if (!isInlineView) {
                MobileUtil.setElevation(4, mToolbar, mActivity);
            }
            if (ZCViewUtil.isNoRecordsAvailableWithoutCriteria(zcReport)) {
                footerMenuLayout.setVisibility(View.GONE);
                footerMenuShadowView.setVisibility(View.GONE);
            }
        } else {
            if(!isInlineView) {
                MobileUtil.setElevation(0, mToolbar, mActivity);
            }
            noRecordstextView.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            footerMenuLayout.setVisibility(View.VISIBLE);
            if(isInlineView){
                footerMenuShadowView.setVisibility(View.GONE);
            } else {
                footerMenuShadowView.setVisibility(View.VISIBLE);
            }
        }
        buildHeaderForTableReport();
        if(!isRefresh) {
            if (tableViewAdapter==null) {
                tableViewAdapter = new MCTableViewAdapter(mActivity, TableViewFragment.this, zcReport, tableRecyclerView,totalWidth, widthList,fieldsList,this, buttonAction);
                tableViewAdapter.setLoadMoreFooterView(footer);
                tableRecyclerView.setAdapter(tableViewAdapter);
            } else {
                tableViewAdapter.setData(zcReport, totalWidth, widthList,fieldsList, buttonAction);
                tableViewAdapter.notifyDataChanges();
                tableRecyclerView.setAdapter(tableViewAdapter);
            }
        } else {
            if (tableViewAdapter != null) {
                if (isFromPull) {
                    tableViewAdapter.setData(totalWidth, widthList,fieldsList, buttonAction);
                    tableViewAdapter.notifyDataChanges();
                } else {
                    tableViewAdapter.setData(totalWidth, widthList,fieldsList, buttonAction);
                    tableViewAdapter.notifyDataChanges();
                    tableRecyclerView.setAdapter(tableViewAdapter);
                }
            }
        }
    }

    /**
     * Full build used after the first load.
     */
    private void buildRecordList() {
        buildRecordList(false,false);
    }

    /**
     * Refresh that re-attaches the adapter.
     */
    public void refreshRecordList() {
        buildRecordList(true,false);
    }

    /**
     * Refresh that keeps the scroll position, used after paging and after some returns from other
     * screens.
     */
    private void refreshRecordListWithSameScrollState() {
        buildRecordList(true,true);
    }

    @Override
    public void setActionsDialogShown(boolean isActionsDialogShown) {
        this.isActionsDialogShown = isActionsDialogShown;
    }

    /**
     * Starts state 6 when the report has records and the last page has not been reached, unless a
     * task is already running. The recycler is marked as handling load-more until onPostExecute
     * clears the mark. Inline views page through the footer tap instead.
     */
    @Override
    public void onLoadMore() {
        if (isInlineView) {
            return;
        }
        if (zcReport != null && zcReport.getRecords().size() > 0 && (!zcReport.isLastReached())) {
            if (viewTask != null) {
                if (viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
            }
                tableRecyclerView.setLoadMoreHandled(true);
                MobileUtil.setShowLoading(false);
                setShowCrouton(true);
                setStateAndStartAsyncTask(6);
        }
    }

    /**
     * Marks an open summary as edited, so tapping the same record reopens it, then starts state
     * 11, which chains into a reload.
     */
    public void executeUpdateAction() {
        if (bottomSheet.getBottomSheetState() == 1) {
            isEditedOnShowBottomSheet = true;
        }
        setStateAndStartAsyncTask(11);
    }

    /**
     * Adds open-URL entries to the component, which onPostExecute opens after loads.
     */
    public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList){
        if(zcComponent!=null) {
            zcComponent.addOpenUrlList(openUrlList);
        }
    }

    public void reload() {
        setStateAndStartAsyncTask(4001);
    }

    /**
     * Any action other than GO_OFFLINE switches to live data and reloads with state 1. GO_OFFLINE
     * needs a saved table: without one, an alert says the report is not saved; with one, state
     * 1007 opens it.
     */
    @Override
    public void toggleShowingOfflineAndOnlineView(ZCReport zcReport, ZCAction action) {
        if ((zcReport == null) || (action.getType() != ZCActionType.GO_OFFLINE)) {
            if (zcComponent != null) {
                zcComponent.setStoredInOffline(false);
            }
            zcReport.setStoredInOffline(false);
            setStateAndStartAsyncTask(1);
        } else {
            String tableName = ZOHOCreator.getRecordDBHelper().getSavedViewTableName(zcReport.getAppLinkName(), zcReport.getAppOwner(), zcReport.getComponentLinkName());
            if (tableName == null) {
                MobileUtil.showAlertDialog(getContext(), getString(R.string.offline_report_message_reportnotsaved), "");
            } else {
                offlineSavedViewTableName = tableName;
                setStateAndStartAsyncTask(1007);
            }
        }
    }

    /**
     * Finds the navigation action with the fixed go-offline id and runs it through the toggle.
     * Nothing happens without a report or without that action.
     */
    @Override
    public void showOfflineView() {
        if (zcReport == null) {
            return;
        }
        List<ZCAction> navigationMenuActions = zcReport.getNavigationMenuAction().getActions();
        ZCAction goOfflineAction = null;
        for (int index = 0; index < navigationMenuActions.size(); index++) {
            ZCAction action = navigationMenuActions.get(index);
            if (action.getId().equals("0987654321")) {
                goOfflineAction = action;
                break;
            }
        }
        if (goOfflineAction != null) {
            toggleShowingOfflineAndOnlineView(zcReport, goOfflineAction);
        }
    }

    @Override
    public boolean isInlineViewFlow() {
        return isInlineView;
    }

    /**
     * Only inline views react. The title, footer menu, load-more footer and list are enabled or
     * disabled together, and the list is frozen while disabled.
     */
    @Override
    public void setEnableStateForReportActions(boolean isEnable) {
        if(isInlineView){
            inlineFlowMenuEnableState = isEnable;
            ZCViewUtil.setEnabledPropertyForView(inlineViewTitleLayout, isEnable);
            ZCViewUtil.setEnabledPropertyForView(footerMenuLayout, isEnable);
            ZCViewUtil.setEnabledPropertyForView(footer, isEnable);
            tableRecyclerView.setEnabled(isEnable);
            tableRecyclerView.setLayoutFrozen(!isEnable);
        }
    }

    /**
     * Resets the selection count, closes the summary, redraws the rows, toggles the custom filter
     * and shows or hides the count banner. It also tells the inline host, if there is one.
     */
    public void onBulkActionModeChange(boolean isBulkAction, boolean isAnimationRequired) {
        selectedRecordsCount = 0;
        closeBottomSheet(true);
        tableViewAdapter.notifyDataSetChanged();
        ZCViewUtil.setCustomFilterEnableState(isInlineView,mActivity,zcReport,zcHtmlTag,fragmentView,(!isBulkAction),true);
        displayBulkSelectionCountView(isBulkAction,isAnimationRequired);
        if(inlineReportHelper!=null){
            inlineReportHelper.onBulkActionModeChange(isBulkAction,this);
        }
    }

    /**
     * When the header menu has no actions and zcHtmlTag is set without the records count, the
     * banner slides up by the footer height and then hides the footer menu; otherwise it fades in
     * from 0.4 alpha. Leaving reverses this over 225 ms, or hides the banner at once when no
     * animation is asked for.
     */
    private void displayBulkSelectionCountView(boolean isBulkAction, boolean isAnimationRequired){
        if(isBulkAction){
            if(bulkSelectionRecordsCountView.getVisibility()==View.GONE) {
                setBulkSelectionRecordsCountInTextview();
                bulkSelectionRecordsCountView.setVisibility(View.VISIBLE);
                bulkSelectionRecordsCountView.bringToFront();

                if((zcReport.getHeaderMenuAction().getActions()!= null) && (zcReport.getHeaderMenuAction().getActions().size() == 0) && (zcHtmlTag!=null && !zcHtmlTag.isShowRecordsCount())){
                    bulkSelectionRecordsCountView.setTranslationY(mActivity.getResources().getDimension(R.dimen.footer_height));
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(bulkSelectionRecordsCountView);
                    animator.withEndAction(
                            new Runnable() {
                                @Override
                                public void run() {
                                    footerMenuLayout.setVisibility(View.INVISIBLE);
                                    bulkSelectionRecordsCountView.bringToFront();
                                        }
                            }
                    );
                    animator.translationY(0);
                    animator.setDuration(225);
                    animator.start();
                } else {
                    bulkSelectionRecordsCountView.setAlpha(0.4f);
                    bulkSelectionRecordsCountView.animate().alphaBy(1).setDuration(225).start();
                }
            }
        } else {
            if(bulkSelectionRecordsCountView.getVisibility() == View.VISIBLE) {
                if (isAnimationRequired) {
                    if ((zcReport.getHeaderMenuAction().getActions() != null) && (zcReport.getHeaderMenuAction().getActions().size() == 0) && (zcHtmlTag!=null && !zcHtmlTag.isShowRecordsCount())) {
                        footerMenuLayout.setVisibility(View.GONE);
                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(bulkSelectionRecordsCountView);
                        animator.withEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        bulkSelectionRecordsCountView.setVisibility(View.GONE);
                                       }
                                }
                        );
                        animator.translationY(bulkSelectionRecordsCountView.getMeasuredHeight());
                        animator.setDuration(225);
                        animator.start();
                    } else {
                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(bulkSelectionRecordsCountView);
                        animator.alpha(0);
                        animator.withEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        bulkSelectionRecordsCountView.setVisibility(View.GONE);
                                           }
                                }
                        );
                        animator.setDuration(225);
                        animator.start();
                    }
                } else {
                    if ((zcReport.getHeaderMenuAction().getActions() != null) && (zcReport.getHeaderMenuAction().getActions().size() == 0) && (zcHtmlTag!=null && !zcHtmlTag.isShowRecordsCount())) {
                        footerMenuLayout.setVisibility(View.GONE);
                    }
                    bulkSelectionRecordsCountView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Moves the running count by one for each checkbox change and refreshes the banner.
     */
    @Override
    public void updateRecordCountForBulkAction(boolean isChecked){
        if(isChecked){
            selectedRecordsCount++;
        } else {
            selectedRecordsCount--;
        }
        setBulkSelectionRecordsCountInTextview();
    }

    /**
     * A count of 0 or below shows the no-selection text, 1 shows the singular text, and more shows
     * the count with the plural text.
     */
    private void setBulkSelectionRecordsCountInTextview(){
        if(bulkSelectionRecordsCountView!=null) {
            if (selectedRecordsCount <= 0) {
                bulkSelectionRecordsCountView.setText(getString(R.string.recordlisting_bulkselection_norecords));
            } else if (selectedRecordsCount == 1) {
                bulkSelectionRecordsCountView.setText("1 " + getString(R.string.recordlisting_bulkselection_recordselected));
            } else {
                bulkSelectionRecordsCountView.setText(selectedRecordsCount + " " + getString(R.string.recordlisting_bulkselection_recordsselected));
            }
        }
    }

    /**
     * Lets the table fill the area while the sheet is dragged; onDragEnd then fits it to the
     * sheet's new edge.
     */
    @Override
    public void onDragStart() {
        if(mActivity.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT) {
            getScrollviewContainer().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            getScrollviewContainer().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        getScrollviewContainer().requestLayout();
    }

    @Override
    public void onDragEnd() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustScrollviewContaierHeight(bottomSheet.getTop(), false);
        } else {
            adjustScrollviewContaierHeight(bottomSheet.getLeft(), true);
        }
    }

    @Override
    public void onDrag() {
        if(summaryFragment!=null){
            summaryFragment.updateSummaryLayoutSize();
        }
    }

    public void setDummyZCReport(ZCReport dummyZCReport) {
        this.dummyZCReport = dummyZCReport;
    }

    public boolean getIsOpenedAsPopup() {
        return isOpenedAsPopup;
    }

    public MCSpriteImageDownloader getMCSpriteImageDownloader() {
        return mcSpriteImageDownloader;
    }
    /**
     * Reports an action result. Info values, when present, are each shown with a handler that runs
     * the follow-up or reloads. Otherwise an error shows the status text after the first comma, or
     * the main error message when that text is empty. A success shows the action's message or a
     * default for its type. With no message, a success either starts its open-URL follow-up or
     * reloads.
     */
    private void performActionsAfterNetworkCall(ZCActionType actionType, final ZCActionResult result){
        final boolean isInfoValuesPresent = MobileUtil.isInfoValuesArePresent(result);
        String toBeDisplayed = null;
        if(result!=null &&  !isInfoValuesPresent){
            if(result.isError()){
                // Example: status 4,Not allowed gives Not allowed. With no comma, indexOf is -1
                // and the whole status is shown.
                toBeDisplayed = result.getStatus().substring(result.getStatus().indexOf(",")+1);
                if (toBeDisplayed != null && toBeDisplayed.isEmpty()) {
                    toBeDisplayed = result.getMainErrorMessage();
                }
            }
            else{
                if(result.getActionsSuccessMessage().equals("")){
                    if(actionType!=null){
                        if(actionType == ZCActionType.DELETE){
                            toBeDisplayed = getContext().getString(R.string.recordlisting_bulkdelete_successmessage);
                        }
                        else if(actionType == ZCActionType.DUPLICATE){
                            toBeDisplayed = getContext().getString(R.string.recordlisting_bulkduplicate_successmessage);
                        }
                        else if(actionType == ZCActionType.CUSTOM_ACTION){
                            toBeDisplayed = result.getSuccessMessage();
                        }
                    }
                }
                else{
                    toBeDisplayed = result.getActionsSuccessMessage();
                }
                if(!result.isError() && (toBeDisplayed == null || toBeDisplayed.isEmpty())) {
                    if (result.getOpenURLValueForCustomAction() != null && !result.getOpenURLValueForCustomAction().isEmpty()) {
                        ZCViewUtil.performActionsAfterCustomAction(result,zohoUser,mActivity,this);
                    }
                    else{
                        reload();
                    }
                }
            }
        }
        if(isInfoValuesPresent){
            for(int i = 0;i<result.getInfoValues().size();i++) {
                MobileUtil.handleInfoValues(mActivity, (String) result.getInfoValues().get(i), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ZCViewUtil.performActionsAfterCustomAction(result,zohoUser,mActivity,TableViewFragment.this)) {
                            TableViewFragment.this.reload();
                        }
                    }
                });
            }
        }
        else if(toBeDisplayed != null && !toBeDisplayed.isEmpty()){
            // OK on a success refreshes related elements, then either runs the open-URL follow-up
            // and re-enables actions or reloads. On an error, OK only closes the dialog.
            final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, toBeDisplayed,"");
            dialog.setCancelable(false);
            Button ok = MobileUtil.getAlertDialogButton(dialog,DialogInterface.BUTTON_NEUTRAL);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(result!=null && !result.isError()) {
                        refreshRelatedElementsIfAvailableInPage();
                        if (result.getOpenURLValueForCustomAction() != null && !result.getOpenURLValueForCustomAction().isEmpty()) {
                            ZCViewUtil.performActionsAfterCustomAction(result,zohoUser,mActivity,TableViewFragment.this);
                            enableActions();
                        }
                        else{
                            reload();
                        }
                    }
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    protected boolean getMenuEnableState() {
        return menuEnableState;
    }

    /**
     * Runs the chosen action against the last record position and section.
     */
    @Override
    protected void handleMenuSelection(ZCAction zcAction) {
        ZCViewUtil.executeAction(mActivity, TableViewFragment.this, zcAction, recordPosition, sectionIndex,-1,null, zcReport,true,TableViewFragment.this);
    }

    @Override
    protected void executeBulkAction(ZCAction action) {
        actionMenuClickOperations(action);
    }

    /**
     * Makes this component and report current again, then reloads with state 4001.
     */
    @Override
    public void reloadComponent() {
        ZOHOCreator.setCurrentComponent(zcComponent);
        ZOHOCreator.setCurrentView(zcReport);
        reload();
    }

    public void setCustomActionLinkName(String customActionLinkName) {
        this.customActionLinkName = customActionLinkName;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Always false, and setShowCrouton ignores its value.
     */
    @Override
    public boolean getShowCrouton() {
        return false;
    }

    @Override
    public void setShowCrouton(boolean showCrouton) {

    }
}
