package com.zoho.creator.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.PopupMenu;
import androidx.collection.LruCache;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.report.ZCCustomFilter;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists report records in a swipe-menu list. It pages in more records as the user
 * scrolls and runs every load through a ZCAsyncTask whose work is chosen by the state field.
 */
public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {
    
    private ZCAsyncTask viewTask=null;
    private BaseAdapter viewAdap=null;
    /**
     * Task state code read when a ZCAsyncTask runs. This class sets 1 (LOAD), 6 (next page), 8, 10
     * (filter change), 11 (update action), 19 (next page of a global search) and 4003.
     */
    private int state=1;
    private long previousEventTime = 0;
    private List<ZCRecord> zcRecords = null;
    private List<ZCGroup> zcGroups = null;
    private int recordPosition=-1;
    private long customActionId=-1;
    private String customActionLinkName = "";
    private RelativeLayout footer = null;   
    private RelativeLayout footerErrMes = null;
    private ProgressBar footerProgressBar = null;
    private FrameLayout backToTopLayout = null;
    private ZCReport zcReport=null;
    private ZCBaseActivity mactivity = null;
    private SwipeMenuListView lstView = null;
    private View fragmentView = null;

    private Snackbar snackbar;

    private int actionsFlag=0;
    private boolean isFromMap=false;

    private String titleString="";
    private boolean isOnBackPressed = false;    

    private LinearLayout footerMenuLayout;

    /**
     * Static, so every instance of this fragment shares one bitmap cache.
     */
    private static LruCache<String, Bitmap>  mMemoryCache;

    private LinearLayout footerLoadMoreLayout;

    private int individualFlowRecordsCount;

    private double speed = 0.0;
    private double absSpeed = 0.0;
    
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
        // Menu ids are all 0, so only the order tells items apart. Order 0 is the unfiltered
        // report and order s is filters.get(s - 1). With three filters the orders are 0 to 3, and
        // order 2 selects filters.get(1).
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
                    // Records are cleared and the adapter notified before the task starts, so the
                    // old filter's rows vanish while the new ones load.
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
                // Taps are ignored while a load runs, so the filter cannot change under a running
                // task.
                if (viewTask != null && viewTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
                popupMenu.show();
            }
        });
        
        // In the non-inline view the toolbar layout also opens the popup, behind the same
        // running-task guard.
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
    
    private SwipeRefreshLayout swiperefreshview=null;

    private int lastFirstVisibleItem = 0;
    AbsListView.LayoutParams lastFooterparams =null;
    AbsListView.LayoutParams loadMoreFooterparams=null;

    private boolean isSmoothScrollToTop=false;
    private int previousFirstVisibleItem = 0;

    @Override
    @TargetApi(12)
    public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {

        // In inline paging, totalItemCount becomes the record count plus one for any header and
        // one for any footer. End-of-list checks then use records, not adapter rows.
        if (isInlineView && isPagingScrollEnabled) {
            totalItemCount = individualFlowRecordsCount;
            if (lstView.getHeaderViewsCount() > 0) {
                totalItemCount += 1;
            }
            if (lstView.getFooterViewsCount() > 0) {
                totalItemCount += 1;
            }
        }

        // Speed is measured only when the first visible row changes and not during a smooth scroll
        // to top. Moving from row 10 to 30 in 400 ms gives 50 rows/s; with 10 rows visible,
        // absSpeed is 5 screens/s. If both events fall in the same millisecond the divisor is 0,
        // and the double result is Infinity, not an exception.
        if (!isSmoothScrollToTop && previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = currTime - previousEventTime;

            speed = ((double) Math.abs(previousFirstVisibleItem - firstVisibleItem)/ timeToScrollOneElement) * 1000;
            absSpeed = speed/(visibleItemCount);

            // skip list item updates while scrolling fast through the middle of the list
            if (viewAdap != null) {
                if (viewAdap instanceof MCRecordListAdapter) {
                    // Row updates always stay on near the top (first < visible + 5) and within two
                    // screens plus five rows of the end. With 10 visible of 200, that is first <
                    // 15 or first >= 175. In between, updates turn off above 5 screens/s.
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

            // Stored only when the first row changed, so the next speed spans the whole time since
            // the last change.
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }

        // One past the last visible position. It equals totalItemCount once the last row or footer
        // is on screen.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if(!isInlineView) {
            // Back-to-top shows when scrolled down and the last visible child is not a footer, or
            // when the end of a fully loaded list is on screen.
            if(firstVisibleItem>0 && lstView.getChildCount()>1 && ((lstView.getFooterViewsCount()==0 || (!(view.getChildAt(visibleItemCount-1)==footer || view.getChildAt(visibleItemCount-1)==footerErrMes))) || (lastInScreen==totalItemCount && totalItemCount>0 && isLastReached()))) {
                if (backToTopLayout.getVisibility() == View.GONE && !isInlineView) {
                    backToTopLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                // At the top it fades out if there is more than one row; otherwise it hides at
                // once.
                if(firstVisibleItem==0 && totalItemCount>1 && lstView.getVisibility()==View.VISIBLE) {
                    fadeOutAndHideImage(backToTopLayout);                               
                }
                else {
                    backToTopLayout.setVisibility(View.GONE);
                }
            }
        }
        if(swiperefreshview!=null && !swiperefreshview.isRefreshing()) {
            // A page loads only at the bottom, not on the callback right after a back press, and
            // only once the previous task has finished. viewTask must already exist here.
            if ((lastInScreen == totalItemCount) && !isOnBackPressed && viewTask.getStatus() == AsyncTask.Status.FINISHED ) {
                if(!isLastReached() && !isInlineView)   {
                    backToTopLayout.setVisibility(View.GONE);                                                         
                    if (lstView.getFooterViewsCount()==0) {
                        // The footer takes load-more params and a visible spinner before it is
                        // attached.
                        footer.setLayoutParams(loadMoreFooterparams);
                        footerProgressBar.setVisibility(View.VISIBLE);
                        lstView.addFooterView(footer);
                    }

                    // Global search pages load in state 19 with actions left enabled. Other
                    // reports use state 6 and disable actions until the load ends.
                    if (zcReport != null && zcReport.isGlobalSearchResultView()) {
                        state = 19;
                    } else {
                        state = 6;
                        disableActions();
                    }
                    viewTask = new ZCAsyncTask(ListReportFragment.this);
                    // The footer spinner shows progress, so the general loading indicator is
                    // turned off.
                    MobileUtil.setShowLoading(false);
                    setShowCrouton(true);
                    viewTask.execute();
                }else if (isInlineView){
                    if(!isLastReached()) {
                        backToTopLayout.setVisibility(View.GONE);
                        // With paging scroll, the user taps load-more. Without it, the next page
                        // loads at once in state 6.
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
                    // Once the last page is in, a footer still showing a spinner or load-more is
                    // detached, given end-of-list params and reattached. A missing footer is added
                    // with those params. Nothing changes while row 0 is first visible.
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
            // During a refresh the inline footer reflects the load. The spinner shows only while a
            // state-6 task is running; otherwise load-more shows.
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

        // Pull-to-refresh is enabled only when the first row's top is at or below the list top.
        // The list must allow it, and it stays off for bulk action, inline, map and global search
        // views.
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
        // Cleared after one callback, so the back press suppresses paging only once.
        if (isOnBackPressed) {
            isOnBackPressed = false;
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mactivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * An existing entry for the key is kept, not replaced, and a null bitmap is never stored.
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
     * Unknown strings leave state unchanged.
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

    @Override
    public void onDestroy() {
        super.onDestroy();        
        if(viewTask!=null) {
            // cancel(true) also interrupts the running worker thread.
            viewTask.cancel(true);
        }
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onResume() {
        // When detached, super.onResume() is skipped and the activity held from an earlier resume
        // is finished.
        if(getActivity() == null) {
        	mactivity.finish();
            return;
        }

        super.onResume();
        mactivity = (ZCBaseActivity)getActivity();        
        if (MobileUtil.isAppConfigurationDifferentFromSystem(mactivity)) {
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }

        // ZCViewUtil flags are static and shared, so each is reset here after one use.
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
        
        // The flag is cleared before reload() so the reload happens once per print.
        if (getRefreshAfterPrint()) {
            setRefreshAfterPrint(false);
            reload();
        }
    }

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
     * Leaving bulk action mode rebuilds the adapter: grouped if zcGroups is non-empty, flat if it
     * is empty. If zcRecords is null or empty, or zcGroups is null, the current adapter is kept.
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
            // The multiselect animation is enabled only for this setAdapter pass. The posted
            // runnable turns it off after that layout.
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

}
