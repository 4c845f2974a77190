/*
 * Loads a page's markup, builds its views into this fragment and redoes parts of that work through
 * numbered states. Each action stores what it needs in fields, then calls setStateAndStartTask
 * with a state code, which hands this fragment and the code to a new ZCAsyncTask.
 * doInBackground(int) holds the fetch and parse work for each code: 999 full load, 996 rebuild
 * after a configuration change, 997 custom function, 4003 and 994 section fetch for an open-url,
 * 993 related-element refresh. onPostExecute(int) holds the matching view updates. Fields such as
 * zcPage, root, pageComponentsBuilder, zmlFnResponse and relatedElements carry data from one half
 * to the other.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.util.MarkUpException;
import com.zoho.android.zmlpagebuilder.util.ZMLUtil;
import com.zoho.android.zmlpagebuilder.zmlobjects.RelatedElement;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPage;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageAction;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageEmbed;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCComponentType;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.page.ZCClientTask;
import com.zoho.creator.framework.model.components.page.ZCCustomFunctionResponse;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;

public class PageFragment extends InlinePageFragment implements ZCTaskInvoker, ZCViewUtil.KanbanViewInlineHelper, ZCPageUtil.RelatedElementRefreshHelper {
    private ZOHOUser zohoUser;
    private View fragmentView = null;
    /**
     * Last state code given to setStateAndStartTask or setState; starts at 999, the full-load
     * code.
     */
    private int state = 999;
    private int viewFragmentID;
    private ZCBaseActivity mActivity;
    private String exceptionMessage = "";
    private String xPath = "";
    private int progressBarId = 0;
    private int reloadPageId = 0;
    /**
     * Most recent task started; cancelled on back press and destroy, and its status is checked
     * when the configuration changes.
     */
    ZCAsyncTask pageTask = null;
    private boolean isChooser = false;
    private SwipeMenuListView currentSwipeListView= null;
    private int currentSwipePosition= 0;
    private ZCReport zcReport = null;
    private CustomSwipeRefreshLayout swipeRefreshLayout = null;
    LinearLayout pageBaseLayout = null;
    private ZCAction actionToBeExecuted = null;

    // ZOHO Creator page related variables
    private ZCComponent pageComponent = null;
    /**
     * Written by the state 997 background step and read by onPostExecute and
     * performActionsForZMLFunction.
     */
    private ZCCustomFunctionResponse zmlFnResponse = null;
    private ZCApplication zcApplication;
    private ZMLPageComponentsBuilder pageComponentsBuilder;
    private ZCPage zcPage = null;
    private LinearLayout backToTopLayout = null;
    private ProximaNovaTextView backToTopLayoutImgView = null;
    /**
     * Page view tree currently shown in pageBaseLayout; kept after it is removed on a
     * configuration change, so state 996 can re-adjust it and add it back.
     */
    private ViewGroup root = null;
    private List<ZCSection> zcSections;
    /**
     * Set by setValuesForOpenUrl and read by states 4003 and 994; state 4003 clears it once used.
     */
    private OpenUrlValueHolder openUrlValueHolder;
    private ZMLPageBuilderHelperUtil pageBuilderHelperUtil;
    private ZCPageAction pageActionToBeExecuted = null;
    private AppCompatActivity pageDisplayActivity;
    /**
     * Set when a configuration change arrives while a task or the view-tree observer is running;
     * setViewTreeObserverRunning applies it once the observer stops.
     */
    private boolean isConfigurationChangePending = false;
    private boolean isViewTreeObserverRunning = false;
    private ZCClientTask zcClientTask = null;
    private List<RelatedElement> relatedElements;
    /**
     * Raised after each full load so the page's open-url client tasks run once, when the view-tree
     * observer next reports it has stopped.
     */
    private boolean isNeedToExecuteClientTasks = false;
    /**
     * Set by a markup error in the state 993 background step; state 993 post-execution reads and
     * clears it.
     */
    private boolean isErrorOccurred = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app is restarted from its splash screen, none of the page setup below runs.
        if (MobileUtil.startAppFromSplashIfAppKilled(getActivity())) {
            return;
        }
        setHasOptionsMenu(true);
        pageComponent = ZOHOCreator.getCurrentComponent();
        // An inline view shows the dummy component from the superclass instead of the current one.
        if (isInlineView) {
            pageComponent = dummyZCComponent;
        }

        zcApplication = ZOHOCreator.getCurrentApplication();

        mActivity = (ZCBaseActivity) getActivity();

        // Built after pageComponent is chosen, so the helper gets the inline dummy component where
        // one applies.
        pageBuilderHelperUtil = new ZMLPageBuilderHelperUtil(mActivity, this.pageComponent, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (ZCBaseActivity) getActivity();
        fragmentView = inflater.inflate(R.layout.base_layout_page_fragment, container, false);
        // The inflated view is still returned so the fragment has a view, but no listeners are set
        // and no task starts.
        if (MobileUtil.startAppFromSplashIfAppKilled(getActivity())) {
            return fragmentView;
        }
        swipeRefreshLayout = (CustomSwipeRefreshLayout) fragmentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);//Initially disabled, we will enable it in case of zml page.
        pageBaseLayout  = (LinearLayout) fragmentView.findViewById(R.id.baseLayoutForPage);
        swipeRefreshLayout.setColorSchemeColors(MobileUtil.getThemeColor(mActivity));
        // onPostExecute reads isRefreshing to tell a pull-to-refresh from other loads; on a
        // single-snippet page that reloads the snippet in place instead of rebuilding the page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                MobileUtil.setShowLoading(false);
                refreshFragment(); // Refresh items
            }
        });

        backToTopLayout = (LinearLayout) fragmentView.findViewById(R.id.back_to_top_layout);
        backToTopLayoutImgView =   (ProximaNovaTextView) fragmentView.findViewById(R.id.back_to_top_layout_img);
        backToTopLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(pageComponentsBuilder != null){
                    pageComponentsBuilder.scrollToTop();
                }
            }
        });

        setProgressBarId(R.id.relativelayout_progressbar);
        setReloadPageId(R.id.networkerrorlayout);
        zohoUser = (ZOHOUser)mActivity.getIntent().getParcelableExtra("ZOHOUSER");
        if(isInlineView){
            showInlineLoading(fragmentView);
            swipeRefreshLayout.setEnabled(false);
        }
        // First full load of the page.
        setStateAndStartTask(999);
        return fragmentView;
    }

    private void refreshFragment() {
        setStateAndStartTask(999);
    }

    public void refreshFullFragment(){
        // Unlike refreshFragment, this drops the built page views and sets loader type 998 before
        // reloading.
        removeViewFromZMLLayoutContainer();
        MobileUtil.setLoaderType(998);
        setStateAndStartTask(999);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false until a page has been built, so other handlers may take the item.
        if(pageComponentsBuilder == null){
            return false;
        }

        // Print and PDF take the same path; only the fallback message passed to printZMLPage
        // differs.
        if(item.getItemId() == R.id.zml_page_print || item.getItemId() == R.id.zml_page_pdf){
            try {
                CreatorJAnalyticsUtil.addEvent("Page","zml page print");
                // A single-snippet page prints through its child HTMLViewFragment; other pages
                // print the view tagged ZML-Layout inside root.
                if(pageComponentsBuilder.getSingleHtmlSnippetInstance() != null && getChildFragmentManager().findFragmentByTag("SINGLE_HTML_SNIPPET_FRAGMENT") instanceof HTMLViewFragment){
                    ((HTMLViewFragment)getChildFragmentManager().findFragmentByTag("SINGLE_HTML_SNIPPET_FRAGMENT")).doHtmlContentPrint(item.getTitle() != null ? item.getTitle().toString() : "print");
                } else {
                    pageComponentsBuilder.printZMLPage(mActivity.getPrimaryBaseContext(), root.findViewWithTag("ZML-Layout"),pageComponent.getComponentName(), null, item.getItemId() == R.id.zml_page_print ? getString(R.string.permissions_errormessage_printnotsupported) : getString(R.string.permissions_errormessage_pdfnotsupported));
                }
            } catch (MarkUpException e) {
                e.printStackTrace();
            }
        }
        // Returns true for any item once the builder exists, not just print and PDF.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inline pages add no menu items.
        if(isInlineView){
            return;
        }
        super.onCreateOptionsMenu(menu, inflater);
        if(zcPage != null && menu != null){
            menu.clear();
            // Pre-increment gives print order 1 and PDF order 2, or PDF order 1 when print is
            // disabled.
            int nextOrder = 0;
            if(zcPage.isPrintEnabled()){
                menu.add(0, R.id.zml_page_print, ++nextOrder, getString(R.string.ui_label_print)).setShowAsActionFlags(0);
            }

            if(zcPage.isPdfEnabled()){
                menu.add(0, R.id.zml_page_pdf, ++nextOrder, getString(R.string.ui_label_pdf)).setShowAsActionFlags(0);
            }
        }
    }

    /**
     * Runs the view work for the state whose background step has just finished; each branch relies
     * on fields that step filled.
     */
    public void onPostExecute(int currentState){
        boolean isRefreshing = false;
        if(swipeRefreshLayout != null) {
            // Read before setRefreshing(false) clears it, so the first branch below can tell a
            // pull-to-refresh apart.
            isRefreshing = swipeRefreshLayout.isRefreshing();
            swipeRefreshLayout.setRefreshing(false);
        }

        if(pageComponentsBuilder.getSingleHtmlSnippetInstance() != null && isRefreshing && currentState == 999){
            HTMLViewFragment htmlViewFragment = null;
            if(pageComponentsBuilder.getSingleHtmlSnippetInstance() != null && getChildFragmentManager().findFragmentByTag("SINGLE_HTML_SNIPPET_FRAGMENT") instanceof HTMLViewFragment){
                htmlViewFragment = (HTMLViewFragment) getChildFragmentManager().findFragmentByTag("SINGLE_HTML_SNIPPET_FRAGMENT");
                htmlViewFragment.refreshSingleSnippet(pageComponentsBuilder.getSingleHtmlSnippetInstance());
            }
        } else if (currentState == 999) {
            // setViewTreeObserverRunning runs the client tasks once this is true and the observer
            // has stopped.
            isNeedToExecuteClientTasks = true;
            clearInlineFragments();
            clearZCViewInterfaces();
            finishInlineLoading(fragmentView);
            setInlineViewTitle(fragmentView,pageComponent);
            if(isInlineView){
                RelativeLayout individualViewTitleLayout = (RelativeLayout) fragmentView.findViewById(R.id.individual_view_title_layout);
                individualViewTitleLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Earlier page views are removed so the rebuilt page does not stack on top of them.
            removeViewFromZMLLayoutContainer();

            // A page that is one HTML snippet is shown through a single wrapper, and back-to-top
            // is hidden.
            if(pageComponentsBuilder.getSingleHtmlSnippetInstance() != null){
                root = getSingleHtmlSnippetView(zcPage, pageComponentsBuilder.getSingleHtmlSnippetInstance());
                pageBaseLayout.addView(root);
                backToTopLayout.setVisibility(View.GONE);
            } else {
                root = (ViewGroup) pageComponentsBuilder.buildCreatorPageUI(zcPage);
                pageBaseLayout.addView(root);
                backToTopLayout.bringToFront();
            }
            root.bringToFront();
            // Rebuilds the menu so onCreateOptionsMenu can read the new zcPage's print and PDF
            // flags.
            mActivity.supportInvalidateOptionsMenu();

            // The location prompt waits 2000 ms and is skipped if the fragment was detached in
            // that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isAdded()){
                        return;
                    }
                    askLocationIfNeeded(true);
                }
            }, 2000);
        }else if ( currentState == 996){
            // handleConfigurationChange removed root from its parent, so it is added back only
            // when detached.
            if(root != null) {
                if(root.getParent() == null) {
                    pageBaseLayout.addView(root);
                }
                root.bringToFront();
            }
        }else if(currentState == 997){
            // With an info message, the info is shown with a listener that runs the open-url, and
            // any success message shows as an alert too; with only a success message, its neutral
            // button runs the open-url and dismisses; with neither, the open-url runs at once.
            if(zmlFnResponse != null) {
                if (zmlFnResponse.getInfoMsg() != null && !zmlFnResponse.getInfoMsg().isEmpty()) {
                    MobileUtil.handleInfoValues(mActivity, zmlFnResponse.getInfoMsg(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performActionsForZMLFunction();
                        }
                    });
                    if (zmlFnResponse.getSuccessMessage() != null && !zmlFnResponse.getSuccessMessage().isEmpty()) {
                        MobileUtil.showAlertDialog(mActivity, zmlFnResponse.getSuccessMessage(), "");
                    }
                } else if (zmlFnResponse.getSuccessMessage() != null && !zmlFnResponse.getSuccessMessage().isEmpty()) {
                    final AlertDialog dialog = MobileUtil.showAlertDialog(mActivity, zmlFnResponse.getSuccessMessage(), "");
                    Button alertDialogButton = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
                    alertDialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performActionsForZMLFunction();
                            dialog.dismiss();
                        }
                    });
                } else {
                    performActionsForZMLFunction();
                }
            }
        }else if(currentState == 4003){
            MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mActivity, openUrlValueHolder);
            openUrlValueHolder = null;
        } else if(currentState == 994) {
            pageBuilderHelperUtil.performPageActionsAfterSectionsFetch(mActivity, zcSections, openUrlValueHolder);
        } else if(currentState == 993){
            // On a parse error the related elements are passed again with false, the opposite of
            // the true passed when the refresh began; otherwise the page layout is re-adjusted.
            if(isErrorOccurred){
                isErrorOccurred = false;
                pageComponentsBuilder.doActionsForRelatedElementRefresh(root, relatedElements, false);
            } else {
                pageComponentsBuilder.reAdjustCreatorPageUI(root, true);
            }
        }
    }

    /**
     * Wraps one page embed so it fills the page; the root carries the ZML-Layout tag that printing
     * looks up.
     */
    private ViewGroup getSingleHtmlSnippetView(ZCPage zcPage, ZCPageEmbed zmlPageEmbedToDisplay){
        int padding = MobileUtil.dp2px(8, mActivity);

        CustomLinearLayout root = new CustomLinearLayout(mActivity);
        root.setTag("ZML-Layout");
        root.setTag(R.id.layout_tag,"row");
        root.setOrientation(LinearLayout.VERTICAL);
        CustomLinearLayout container = root;
        View titleLayout = null;
        // With a title, root holds the title and an inner container; without one, root itself is
        // the container.
        if(zmlPageEmbedToDisplay.isTitleEnabled() && zmlPageEmbedToDisplay.getTitle() != null){
            titleLayout = pageComponentsBuilder.getTitleLayout(zmlPageEmbedToDisplay.getTitle());
            root.addView(titleLayout);

            container = new CustomLinearLayout(mActivity);
            container.setOrientation(LinearLayout.VERTICAL);
            root.addView(container);
            root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        container.setId(R.id.page_single_snippet_container);
        if(!zmlPageEmbedToDisplay.isDSPEmbed()) {
            // The declared height is kept only if it is positive and fits in the fragment's
            // measured height, less card padding and title height. Example: 1000 px measured, 16
            // px padding on a card gives 968, a 100 px title leaves 868; a 500 px height is used,
            // a 900 px height leaves MATCH_PARENT.
            int height = ZMLUtil.stringToDp(zmlPageEmbedToDisplay.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT);
            int viewHeight = pageComponentsBuilder.isCardView() ? fragmentView.getMeasuredHeight() - padding*2 : fragmentView.getMeasuredHeight();
            if(titleLayout != null){
                titleLayout.measure(0,0);
                viewHeight = viewHeight - titleLayout.getMeasuredHeight();
            }
            if (height > 0 & !(height > viewHeight)) {
                containerParams.height = height;
            }
        }

        if(pageComponentsBuilder.isCardView()){
            // Card top margin is padding only when there is no title, since the title then sits
            // above the card.
            containerParams.setMargins(padding, zmlPageEmbedToDisplay.getTitle() == null ? padding : 0, padding, padding);
            ViewCompat.setElevation(container, MobileUtil.dp2px(2, mActivity));
            container.setCornerRadius(MobileUtil.dp2px(3, mActivity));
            container.setBackgroundColor(Color.WHITE);
        }

        if(pageComponentsBuilder.isCardView() || zmlPageEmbedToDisplay.getTitle() != null) {
            // The page's own background colour is used if set, otherwise a fixed colour.
            if (!TextUtils.isEmpty(zcPage.getBgColor())) {
                fragmentView.setBackgroundColor(ZMLUtil.getColorFromString(zcPage.getBgColor()));
            } else {
                fragmentView.setBackgroundColor(Color.parseColor("#f2f4f5"));
            }
        }
        container.setLayoutParams(containerParams);
        View singleHtmlSnippetFragment = pageBuilderHelperUtil.getHtmlFragmentForZMLDsp(zmlPageEmbedToDisplay, 1000);
        if(singleHtmlSnippetFragment != null){
            container.addView(singleHtmlSnippetFragment);
        }
        return root;
    }

    private void removeViewFromZMLLayoutContainer(){
        // Null before onCreateView has run.
        if(pageBaseLayout == null){
            return;
        }
        //Keeps the first child and removes the rest
        pageBaseLayout.removeViewsInLayout(1, pageBaseLayout.getChildCount() - 1);
    }

    private void performActionsForZMLFunction() {
        // Opens the function's open-url value with request code 2701, which onActivityResult
        // treats as a result from this page.
        String uri = zmlFnResponse.getOpenUrlValue();
        if(!uri.isEmpty()){
            MobileUtil.openUrl(uri, mActivity, getZohoUser(), zmlFnResponse.getOpenUrlWindowType(), zmlFnResponse.getOpenUrlIframeName(), 2701, false, null, true, this, null,false);
        }
    }

    public void doInBackground(int currentState) throws ZCException,
            CloneNotSupportedException {
        // State 999: a new builder is made on each full load, then the page markup is fetched and
        // parsed into zcPage.
        if(currentState == 999) {
            String zmlStringForPage = ZOHOCreator.getZMLStringForPage(this.pageComponent);
            pageComponentsBuilder = new ZMLPageComponentsBuilder(mActivity);
            pageComponentsBuilder.setFragment(this);
            pageComponentsBuilder.setPageBuilderHelper(pageBuilderHelperUtil, MobileUtil.getThemeColor(mActivity));
            try {
                zcPage = pageComponentsBuilder.getPageObjectFromZML(zmlStringForPage);
            } catch (MarkUpException e) {
                // A MarkUpException of state 1001, or any markup error while no page is held yet,
                // aborts the load as a ZCException. Other markup errors are printed, and loading
                // goes on with the zcPage already held.
                if (e.getState() == 1001 || zcPage == null) {
                    throw new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "\nUnable to parse ZML response \n" + e.getExceptionMessage());//NO I18N
                }
                e.printStackTrace();
            }

            //If External DataComponents is present then we should parse and set the externalPageData into ZCPage
            if (zcPage.getExternalDataComponentIds() != null && zcPage.getExternalDataComponentIds().size() > 0) {
                CreatorJAnalyticsUtil.addEvent("Page","zml page - external data use");
                pageComponentsBuilder.parseAndSetExternalPageData(zcPage.getExternalDataComponentList(), ZOHOCreator.getDisplayDataForPage(pageComponent, zcPage.getExternalDataComponentIds()));
            }

            // Client tasks are parsed now and run later in setViewTreeObserverRunning.
            zcClientTask = JSONParser.parseZMLPageClientTasks(zcPage.getClientTaskString());
            return;
        }
        if(currentState == 996){
            // State 996 re-adjusts the existing root without fetching again; onPostExecute then
            // adds it back.
            pageComponentsBuilder.reAdjustCreatorPageUI(root, false);
            return;
        }
        if(currentState == 997){
            // State 997 needs pageActionToBeExecuted, set by executeCustomFunction before the task
            // starts.
            HashMap<String, String> paramsMap = pageActionToBeExecuted.getParamsMap();
            zmlFnResponse = ZOHOCreator.executePageFunction(pageComponent, pageActionToBeExecuted.getAssociatedCompoenentID(), pageActionToBeExecuted.getStaticParamsForCustomFunction(), paramsMap.get("config"));
            return;
        }
        if(currentState == 4003 || currentState == 994){
            // Sections are fetched only when owner and link name are both non-empty; otherwise
            // zcSections keeps its earlier value. The local ZCApplication below shadows the field,
            // which stays unchanged.
            if (openUrlValueHolder != null && openUrlValueHolder.getAppLinkName() != null && openUrlValueHolder.getAppOwnerName() != null && openUrlValueHolder.getAppLinkName().length() > 0 && openUrlValueHolder.getAppOwnerName().length() > 0) {
                ZCApplication zcApplication = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null);
                zcSections = ZOHOCreator.getSectionList(zcApplication, MobileUtil.isNetworkAvailable(mActivity));
            }
            return;
        }
        if(currentState == 993){
            // State 993 collects the ids of relatedElements in list order, fetches fresh markup
            // for those ids and parses it into zcPage; a parse error is left to onPostExecute
            // through isErrorOccurred.
            if(relatedElements != null && relatedElements.size() > 0) {
                String[] elementIdArray = new String[relatedElements.size()];
                Arrays.fill(elementIdArray, "");//No I18N
                for (int i = 0; i < relatedElements.size(); i++) {
                    elementIdArray[i] = relatedElements.get(i).getId();
                }
                String elementIds = ZOHOCreator.getUpdatedZMLForElements(pageComponent, elementIdArray);
                try {
                    pageComponentsBuilder.parseUpdatedZMLForElements(zcPage, elementIds, relatedElements);
                } catch (MarkUpException exception) {
                    isErrorOccurred = true;
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Set in onCreateView to the loading-bar layout id.
     */
    public void setProgressBarId(int id) {
        progressBarId = id;
    }
    
    public int getProgressBarId() {
        return progressBarId;
    }

    /**
     * Set in onCreateView to the network-error layout id.
     */
    public void setReloadPageId(int id) {
        reloadPageId = id;
    }
    
    public int getReloadPageId() {
        return reloadPageId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When there is an activity and the popup open-url result was not already handled, the
        // result is processed here; otherwise the activity is finished.
        if(getActivity()!=null && !MobileUtil.isOpenUrlInPopupSameWindowHandled(mActivity,resultCode,data)){
            if(MobileUtil.isScriptRefreshActionInPopupWindow(mActivity,this, data, resultCode, requestCode)){
                return;
            }
            // Request codes 27 and 2701 are among those this class passes to openUrl; on these
            // results the page is made the current component again.
            if(requestCode == 27 || requestCode == 19 || requestCode == 2701 ) {
                if(pageComponent != null) {
                    //Restore this page as the current component
                    ZOHOCreator.setCurrentComponent(pageComponent);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
            // After the 9339 request returns OK, the location permission dialog is tried again.
            if(requestCode == 9339){
                if(resultCode == Activity.RESULT_OK) {
                    showPermissionDialogIfGeolocationEnabled(locationPermissionRequestMode, isActivityOnLoadBooleanValueForMCLocation());
                }
            } else if(data != null && data.hasExtra("script_openurl")){
                ZOHOCreator.setCurrentComponent(this.pageComponent);
                String uri = data.getStringExtra("script_openurl");
                if(uri!=null && !uri.isEmpty()){
                    MobileUtil.setLoaderType(998);
                    refreshFragment();
                }
            } else if(data!=null && data.hasExtra("PRINT_OPEN_URL")) {
                // A print open-url is opened in a new window with request code 27.
                MobileUtil.openUrl(data.getStringExtra("PRINT_OPEN_URL"), mActivity, this, zohoUser, "New window", "", 27, null);
            }else if(requestCode == 19 || requestCode == 2701){
                if(resultCode == Activity.RESULT_OK && data!=null){
                    String operation = data.getStringExtra("backNavigation");
                    // A returning screen may ask for a reload by sending backNavigation set to
                    // refresh.
                    if(operation!=null && operation.equals("refresh")){
                        MobileUtil.setLoaderType(998);
                        refreshFragment();
                    }
                }
            }
        }else {
            mActivity.finish();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Closes the swipe menu left open at the stored position and resets the swipe state.
        if(isChooser) {
            if(currentSwipeListView != null) {
                currentSwipeListView.smoothCloseMenu(currentSwipePosition);
            }
            currentSwipePosition = 0;
            isChooser = false;
        }

    }

    public ZOHOUser getZohoUser(){
        return zohoUser;
    }

    public void setViewFragmentId(int viewFragmentID){
        this.viewFragmentID = viewFragmentID;
    }
    
    public View getFragmentView(){
        return fragmentView;
    }
    
    public void setActionToBeExecuted(ZCAction action){
        actionToBeExecuted = action;
    }
    
    public void setState(int state){
        this.state = state;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only pages built from many elements, not a single snippet, rebuild on rotation. While a
        // task is running or the view-tree observer is busy the rebuild is deferred; otherwise it
        // starts now.
        if(pageComponentsBuilder != null && pageComponentsBuilder.getSingleHtmlSnippetInstance() == null && ( pageTask != null && pageTask.getStatus() == AsyncTask.Status.RUNNING || isViewTreeObserverRunning)){
            isConfigurationChangePending = true;
        } else if(pageComponentsBuilder != null  && pageComponentsBuilder.getSingleHtmlSnippetInstance() == null) {
            handleConfigurationChange();
        }
    }

    private void handleConfigurationChange(){
        // Views are removed first; state 996 re-adjusts root and onPostExecute adds it back.
        removeViewFromZMLLayoutContainer();
        setStateAndStartTask(996);
    }

    public Context getContext(){
        // Returns the activity stored in onCreate or onCreateView, so it is null before then.
        return mActivity;
    }

    public void setActivityObject(AppCompatActivity appCompatActivity){
        pageDisplayActivity = appCompatActivity;
    }

    public void setVisibilityForBackToTopLayout(boolean show){
        // Inline pages never show back-to-top; show only switches it from GONE to VISIBLE.
        if(isInlineView){
            backToTopLayout.setVisibility(View.GONE);
            return;
        }
        if(!show){
            backToTopLayout.setVisibility(View.GONE);
        }else if(show && backToTopLayout.getVisibility() == View.GONE){
            backToTopLayout.setVisibility(View.VISIBLE);
        }
    }

    public void enablePullToRefresh(boolean enable) {
        if (swipeRefreshLayout != null) {
            // Inline pages never enable pull-to-refresh.
            if(!isInlineView) {
                swipeRefreshLayout.setEnabled(enable);
            }
        }
    }
    
    public void executeCustomFunction(ZCPageAction pageAction){
        // Stored before the task starts, as the state 997 background step reads it.
        pageActionToBeExecuted = pageAction;
        MobileUtil.setLoaderType(999);
        setStateAndStartTask(997);
    }

    /**
     * Called with whether the view-tree observer is running. When it stops after a full load,
     * open-urls from the component and from the page's client tasks are gathered and run once; a
     * deferred configuration change is then applied, after the client tasks.
     */
    public void setViewTreeObserverRunning(boolean running){
        isViewTreeObserverRunning = running;
        if(isNeedToExecuteClientTasks && !isViewTreeObserverRunning) {
            isNeedToExecuteClientTasks = false;
            List<ZCOpenUrl> openUrlList = new ArrayList<>();
            if (pageComponent != null && pageComponent.getOpenUrlList().size() > 0) {
                openUrlList.addAll(pageComponent.getOpenUrlList());
            }
            if (zcClientTask != null && zcClientTask.getOpenUrls() != null && zcClientTask.getOpenUrls().size() > 0) {
                openUrlList.addAll(zcClientTask.getOpenUrls());
            }
            if (openUrlList.size() > 0) {
                MobileUtil.openUrl("", mActivity, zohoUser, "", "", 27, false, null, true, this, openUrlList,false);
            }
        }
        if(!isViewTreeObserverRunning && isConfigurationChangePending){
            isConfigurationChangePending = false;
            handleConfigurationChange();
        }
    }

    public void setValuesForOpenUrl(OpenUrlValueHolder openUrlValueHolder, boolean showCrouton) {
        // Stored before state 4003 starts, as its background step reads it.
        this.openUrlValueHolder = openUrlValueHolder;
        MobileUtil.setLoaderType(999);
        setShowCrouton(showCrouton);
        setStateAndStartTask(4003);
    }

    /**
     * No work here; all page work is in the overloads that take a state code.
     */
    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException {

    }

    @Override
    public void onPostExecute() {
    }

    private void cancelCurrentTask(){
        if(pageTask != null){
            pageTask.cancelAsyncTask();
        }
    }

    /**
     * The running task is cancelled before the superclass handles back.
     */
    public boolean onBackPressed(){
        cancelCurrentTask();
        return super.onBackPressed();
    }

    /**
     * A new task is made on each call; an earlier task is not cancelled here. State 993 runs
     * without the loading indicator, since the refreshed elements update in place.
     */
    public void setStateAndStartTask(int state){
        this.state = state;
        pageTask = new ZCAsyncTask(this, state);
        if(state == 993){
            pageTask.setShowLoading(false);
        }
        pageTask.execute();
    }

    @Override
    public ZCComponent getZCComponent() {
        return this.pageComponent;
    }

    @Override
    public void setShowCrouton(boolean showCrouton) {

    }

    @Override
    public boolean getShowCrouton() {
        return false;
    }

    public boolean isCardLayout(){
        // False until a page has been built.
        return (pageComponentsBuilder != null && pageComponentsBuilder.isCardView());
    }

    public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList){
        // Open-urls added here are run by setViewTreeObserverRunning after the next full load.
        if(pageComponent != null) {
            pageComponent.addOpenUrlList(openUrlList);
        }
    }

    @Override
    public void onScriptOpenUrlExecuted(Intent data) {
        // Same reload as the script open-url branch of onActivityResult, but without resetting the
        // current component.
        if(data!=null){
            String uri = data.getStringExtra("script_openurl");
            if(uri!=null && !uri.isEmpty()){
                MobileUtil.setLoaderType(998);
                refreshFragment();
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(pageTask != null){
            pageTask.cancelAsyncTask();
        }
    }

    @Override
    public void onDragStart() {
        if(swipeRefreshLayout != null) {
            if(!swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onDragEnd() {
        if(swipeRefreshLayout != null) {
           // Re-enabled after the drag for non-inline pages.
           swipeRefreshLayout.setEnabled(!isInlineView);
        }
    }

    @Override
    public ZCReport getZCView() {
        return null;
    }

    @Override
    public void reloadComponent() {
        // The page is made current again before reloading.
        if(pageComponent!=null){
            ZOHOCreator.setCurrentComponent(this.pageComponent);
        }
        refreshFragment();
    }

    @Override
    public boolean refreshRelatedElementsIfAvailableInPage(InlineFragment reloadWidgetInOtherSource, ZCComponent zcComponent) {
        boolean isReloadRequired = false;
        if(zcComponent != null) {
            String baseLinkName = null;
            if (ZCComponentType.FORM.equals(zcComponent.getType())) {
                baseLinkName = zcComponent.getComponentLinkName();
            } else if (zcComponent instanceof ZCReport && ZCViewUtil.isReportComponent(zcComponent)) {
                baseLinkName = ((ZCReport)zcComponent).getBaseFormLinkName();
                if(reloadWidgetInOtherSource != null) {
                    reloadWidgetInOtherSource.setReloadComponentOnRelatedElementRefresh(false);
                }
            }
            relatedElements = ZMLUtil.getRelatedElements(zcPage, zcComponent.getAppOwner(), zcComponent.getAppLinkName(), baseLinkName);
            if(relatedElements != null && relatedElements.size() > 0) {
                isReloadRequired = true;
                pageComponentsBuilder.doActionsForRelatedElementRefresh(root, relatedElements, true);
                setStateAndStartTask(993);
            }
            if(reloadWidgetInOtherSource != null) {
                reloadWidgetInOtherSource.setReloadComponentOnRelatedElementRefresh(true);
            }
        }
        return isReloadRequired;
    }
}
