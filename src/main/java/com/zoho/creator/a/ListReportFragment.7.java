package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {

    private Display display;

    private int individualFlowRecordsCount;
    private SwipeMenuListView lstView = null;

    private ZCComponent zcComponent = null;
    private ZCReport zcReport = null;
    private List<ZCRecord> zcRecords = null;
    private List<ZCGroup> zcGroups = null;
    private int recordPosition = -1;
    private ZCBaseActivity mactivity;
    private LinearLayout layoutButton = null;
    private LinearLayout footerMenuLayout;
    private LinearLayout footerLoadMoreLayout;
    private RelativeLayout footer = null;
    private ProgressBar footerProgressBar = null;
    private boolean menuVisibility = false;
    private boolean isOpenedAsPopup = false;
    private boolean isFromMap = false;
    private View shadowView;
    private BaseAdapter viewAdap = null;
    private ZCAsyncTask viewTask = null;
    public ZOHOUser zohoUser = null;
    private ProximaNovaTextView noRecordstextView = null;
    private View fragmentView = null;

    private SwipeRefreshLayout swiperefreshview = null;

    private int state = 1;

    private int openUrlOtherAppRequestCode = -1;

    private boolean menuEnableState = false;
    AbsListView.LayoutParams lastFooterparams = null;
    AbsListView.LayoutParams loadMoreFooterparams = null;

    private boolean isSmoothScrollToTop = false;

    @SuppressLint("NewApi")
    private void buildListView() {

        if (isInlineView) {
            lstView.setFocusable(false);
        }


        lstView.setSwipeRefreshLayout(swiperefreshview);

        if (zcReport != null && zcReport.isGrouped() && zcGroups != null && !zcGroups.isEmpty()) {
            noRecordstextView.setVisibility(View.GONE);

            int footerCount = lstView.getFooterViewsCount();
            // The footer is removed first so that adding it again never leaves two footers. It is
            // added back only while more pages can load.
            if (footerCount > 0) {
                lstView.removeFooterView(footer);
            }

            if (!isLastReached()) {
                footer.setLayoutParams(loadMoreFooterparams);
                footerProgressBar.setVisibility(View.VISIBLE);
                lstView.addFooterView(footer);
            }
        } else if (zcReport != null && zcReport.isGrouped() && (zcGroups == null || zcGroups.isEmpty())) {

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
                // States 7 and 9 are set just before records are cleared and reloaded. While they
                // hold, only the separate no-records text is shown, and the adapter and action
                // button are left alone.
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

        int headerCount = lstView.getHeaderViewsCount();
        // The old dummy header is removed before it is added again, so the list always ends up
        // with exactly one header and the +1 offset used when closing a swipe menu stays correct.
        if (headerCount > 0) {
            lstView.removeHeaderView(dummyHeaderView);
        }

        lstView.addHeaderView(dummyHeaderView);

        lstView.setZCView(zcReport);
        lstView.setAdapter(viewAdap);

        ZCViewUtil.updateRecordsCountInView(footerMenuLayout, mactivity, zcReport);

        if (viewAdap != null && viewAdap.getCount() > 0) {
            // The scroll listener is attached only when the adapter has items.
            lstView.setOnScrollListener(this);
        }
    }

    View dummyHeaderView = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no attached activity the fragment cannot update its views, so the stored activity
        // is finished instead.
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

        // For a report with an offline form, the stored component is made current again. Handling
        // then continues only when an adapter exists and the offline view is showing.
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

        // A cancelled request 7 goes to the superclass and returns here, so the reload for request
        // 7 further down runs only on RESULT_OK.
        if (zcReport != null && requestCode == 7 && resultCode == mactivity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (data != null && data.hasExtra("PRINT_OPEN_URL")) {
            String openUrl = data.getStringExtra("PRINT_OPEN_URL");

            storeCurrentComponentForOpenUrl();
            // Request code 1008 is handled further down, where the view is reloaded unless the
            // open URL was cancelled.
            MobileUtil.openUrl(openUrl, mactivity, zohoUser, "New window", "", 1008, false, null, false, this, null, false);
        } else if (resultCode == mactivity.RESULT_OK && requestCode == 10 && data != null && data.getBooleanExtra("OPENURL_AND_FINISH_THIS", false)) {
            mactivity.startActivity(data);
            mactivity.finish();
        } else {
            restoreCurrentComponentForOpenUrl();
            if (requestCode == 104) {
                // The preparing task runs only when the permission check passes. Otherwise this
                // branch ends with nothing else done.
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
                // -1 means no open-URL request is pending, so a request code of -1 can never match
                // it.
                if (requestCode == 21 || requestCode == 4003 || (requestCode == openUrlOtherAppRequestCode && openUrlOtherAppRequestCode != -1)) {
                    if (zcComponent != null) {
                        ZOHOCreator.setCurrentComponent(zcComponent);
                    }
                }
                ZOHOCreator.setCurrentView(zcReport);
                if (requestCode == 18 && resultCode == mactivity.RESULT_OK) {
                    viewAdap.notifyDataSetChanged();
                    if (ZCViewUtil.doCloseMenu) {
                        // The swipe menu closes 200 ms later, and the flag is cleared so later
                        // results do not close it again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The dummy header added in buildListView takes list position 0,
                                // so a record's list position is recordPosition + 1.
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
                    // Unlike request 14, the adapter is told right away, so the cleared list shows
                    // while the reload runs.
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
                            if (individualFlowRecordsCount > zcRecords.size()) {
                                individualFlowRecordsCount = zcRecords.size();
                            }
                            // The count is clamped to the list size just above so that subList
                            // never runs past the end; with 25 flow records and 20 loaded records
                            // it becomes 20 and the first 20 records are kept. The sublist is
                            // taken over a new ArrayList, so the adapter does not hold a view over
                            // the zcRecords list itself.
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
                        // The footer comes back without loader or load-more only when the last
                        // page is reached and the list has scrolled past its first item.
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
                    // With no data, cancelledOpenUrl is false, so the view reloads. With data, it
                    // reloads unless the isCancelledOpenUrl extra is true.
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

    public void disableActions() {
        menuEnableState = false;
        mactivity.invalidateOptionsMenu();
        int loaderType = MobileUtil.getLoaderType();
        // With loader type 1000 or state 6, the footer menu stays visible but is disabled.
        // Otherwise it is hidden, except in state 19 or with loader type 999, where it is left as
        // is.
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
     * Recursive, so the group and all of its descendants get the same enabled state.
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

    private void enableActions() {
        menuEnableState = true;
        mactivity.invalidateOptionsMenu();
        int loaderType = MobileUtil.getLoaderType();
        if (loaderType != 1000 && state != 6) {
            // In state 19 the footer menu is left exactly as disableActions left it.
            if (state == 19) {
                return;
            }
            if (footerMenuLayout != null && !footerMenuLayout.isEnabled()) {
                setEnabledPropertyForView(footerMenuLayout, true);
            }
            // The footer menu is hidden when there are no records. It is shown only for a
            // full-screen report that was not opened from a map and is not an integration form.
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

    private int progressBarId;

    @Override
    public void setProgressBarId(int id) {
        progressBarId = id;
    }

    @Override
    public int getProgressBarId() {
        return progressBarId;
    }

    private int reloadPageId;

    public void setReloadPageId(int id) {
        reloadPageId = id;
    }

    @Override
    public int getReloadPageId() {
        return reloadPageId;
    }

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
                        // The animation does not keep its end state, so an image not hidden here
                        // is drawn fully opaque again once the fade ends.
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

    private boolean isScrolling = false;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Smooth-scroll-to-top is cleared only once scrolling stops. Any other state marks that a
        // scroll happened, and only a fling counts as scrolling.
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

}
