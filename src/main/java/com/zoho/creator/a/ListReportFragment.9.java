package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCGroup;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.utils.ZOHOCreator;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ListReportFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener, ZCViewInterface {
    private AlertDialog dialog = null;
    private ZCBaseActivity mactivity;
    private ZCAsyncTask viewTask = null;
    private ZCAction action;
    private Display display;
    private String fieldLinkName;
    private LinearLayout footerMenuLayout;
    private OpenUrlValueHolder openUrlValueHolder;
    private ZCComponent zcComponent = null;
    private SwipeMenuListView lstView = null;
    private ZCReport zcReport = null;
    private List<ZCRecord> zcRecords = null;
    private List<ZCGroup> zcGroups = null;
    private long customActionId = -1L;
    private String customActionLinkName = "";
    private LinearLayout layoutButton = null;
    private BaseAdapter viewAdap = null;
    private String titleString = "";
    private boolean isScrolling = false;
    private boolean isOnBackPressed = false;
    private SwipeRefreshLayout swiperefreshview = null;
    private FrameLayout backToTopLayout;
    private int state = 1;
    private PopupWindow popup = null;
    private List<ZCRecord> selectedRecords = null;
    private List<Long> selectedRecordsID = null;
    private boolean menuItemEnabledState = false;
    private String offlineSavedViewTableName = null;
    private MCSpriteImageDownloader mcSpriteImageDownloader = null;

    @SuppressLint("NewApi")
    public void onBackPressed(final DrawerLayout mSlideHolder) {
        // In bulk action mode, back only leaves that mode and rebuilds the list. The screen stays
        // open.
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
            // Non-empty groups get the grouped adapter and an empty group list gets the flat one.
            // If records are null or empty, or groups are null, the previous adapter is kept.
            if (zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && zcGroups.isEmpty()) {
                viewAdap = getViewAdapter(false);
            } else if(zcRecords != null && !zcRecords.isEmpty() && zcGroups != null && !zcGroups.isEmpty()){
                viewAdap = getViewAdapter(true);
            }

            // The multiselect animation flag is on only while the new adapter is set. It is
            // cleared from a posted runnable, which runs once the UI thread reaches it.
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
                if (ListReportFragment.this.isScrolling) {
                    // Stop the running fling of the list before closing the drawer
                    try {
                        // AbsListView keeps its running fling in the private field mFlingRunnable,
                        // and endFling stops it. If either lookup fails, the exception is
                        // swallowed and the drawer still closes after the delay below.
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

                    // While the list is scrolling, the drawer closes after 500 ms. Otherwise the
                    // delay is 150 ms, and isOnBackPressed is set only on that other path.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The drawer is left open when MobileUtil.isFromReceiver() is true.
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
            // Every back press outside bulk mode ends here with finish(), including the paths that
            // post a drawer close.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // When the fragment is no longer attached, the host is finished through the stored
        // mactivity and super is not called.
        if (getActivity() == null) {
            mactivity.finish();
            return;
        }

        super.onConfigurationChanged(newConfig);

        MobileUtil.changeDisplayMetricsForConfiguration(mactivity, newConfig);

        // An open popup is dismissed before the header menu is rebuilt for the new configuration.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        recreateHeaderMenu();
    }
    
    public void recreateHeaderMenu() {
        if(zcReport != null) {
            if(layoutButton != null && lstView != null) {
                // Width is read from the current default display, since a configuration change can
                // alter it.
                changeHeaderMenuVisibility(zcReport,
                        mactivity.getWindowManager().getDefaultDisplay().getWidth());
                ZCViewUtil.getBannerView(layoutButton, zcReport, getContext());
            }
            buildListView();
        }
    }


    public void setValuesForOpenUrl(OpenUrlValueHolder value, boolean shawCroton) {
        this.openUrlValueHolder = value;
        // The task started below reads state, so it must be set before execute().
        state = 4003;
        MobileUtil.setLoaderType(999);
        setShowCrouton(shawCroton);
        viewTask = new ZCAsyncTask(ListReportFragment.this);
        viewTask.execute();
    }

    private Snackbar snackbar;

    public void setSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }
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
     * Works on a copy, so the caller's list is never changed. A null list throws from the
     * ArrayList constructor. Sections that are hidden or have zero components are dropped.
     */
    private List<ZCSection> removehiddenSections(List<ZCSection> sectionList) {
        List<ZCSection> sectionList1 = new ArrayList<ZCSection>(sectionList);

        for (int i = 0; i < sectionList1.size(); i++) {
            if ((sectionList1.get(i)).isHidden() || (sectionList1.get(i)).getComponents().size() == 0) {
                // After a removal the next element shifts into index i, so i-- makes it get
                // checked too. For example, with [hidden A, hidden B, C], A is removed, B moves to
                // 0 and is checked again at 0.
                sectionList1.remove(i);
                i--;
            }
        }
        return sectionList1;
    }


    public void pullToRefreshAction(final ZCReport zcReport, final View view, final Context context,
                                     final SwipeMenuListView lstView, final SwipeRefreshLayout swipeRefreshLayout) {
        // State 1007 is used only for a non-inline report whose offline view the user is viewing.
        // Every other refresh uses state 1.
        if(!isInlineView && zcReport.isShowingOfflineView() && zcReport.isUserViewingOfflineView()){
            state = 1007;
        } else {
            state = 1;
        }


        if (zcComponent != null) {
            titleString = zcComponent.getComponentName();
        }
        // When offline with no offline view, an indefinite snackbar offers Retry, which re-runs
        // this method with the same arguments. The refresh below still starts, and the list stays
        // enabled.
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
        // Only grouped reports have their records cleared before reloading. The fragment's
        // zcReport field is the one cleared, not the parameter.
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
    @SuppressLint("NewApi")
    public void setBulkActionMode(boolean mode, ZCAction action, Long customActionId, String fieldLinkName, String customActionLinkName) {
        // Swipe-to-refresh is switched off on entering bulk mode. This method does not switch it
        // back on when leaving.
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
        // The footer menu is disabled for either mode. Leaving bulk mode through back press
        // enables it again.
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
     * Returns true only when at least one record is checked. With nothing checked, no action runs.
     */
    private boolean actionMenuClickOperations(ZCAction action) {
        boolean handled = false;
        ZCActionType type = action.getType();
        selectedRecords = getCheckedItems();
        if (selectedRecords != null && selectedRecords.size() > 0) {
            // For inline views the back-to-top control is hidden for every action except print and
            // export.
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
                // One selected record uses the singular string, more use the plural. The count is
                // passed as a format argument, so 3 records for DELETE give the plural delete
                // message with 3.
                int message_id = R.string.recordlisting_message_confirmation_deleteselectedonerecord;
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
                // The task starts only from the positive button, and the dialog is dismissed after
                // execute().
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
                // The print settings dialog gets the same selectedRecords list that
                // getCheckedItems built.
                CreatorJAnalyticsUtil.addEvent("Report", "Bulk Print Clicked");
                if(selectedRecords.size() > 0) {
                    ZCViewUtil.showPrintSettingsDialog(mactivity, zcReport, selectedRecords, false, null, null);
                }
            } else if (type != null &&  type.equals(ZCActionType.EXPORT_SELECTED_RECORD)) {
                if (selectedRecords != null) {
                    // Export receives only the record ids, in selection order.
                    selectedRecordsID = new ArrayList<Long>();
                    for (int i = 0; i < selectedRecords.size(); i++) {
                        selectedRecordsID.add(selectedRecords.get(i).getRecordId());
                    }
                    ZCViewUtil.ExportRecords(selectedRecordsID, getContext(), this);
                }
            } else if (type != null && type.equals(ZCActionType.CUSTOM_ACTION)) {
                List<ZCAction> customActions = zcReport.getCustomActions();

                // The custom action is found by comparing ids with customActionId from
                // setBulkActionMode. Only the first match is used. If none matches, nothing runs,
                // yet true is still returned.
                for (ZCAction customAction : customActions) {
                    if (customActionId == customAction.getCustomActionId()) {
                        String message = customAction.getBulkRecordConfirmMessage();
                        // A null or empty confirm message runs the action at once, with no dialog.
                        if (message == null || message.isEmpty()) {
                            state = 1002;
                            MobileUtil.setLoaderType(999);
                            disableActions();
                            viewTask = new ZCAsyncTask(ListReportFragment.this);
                            enableListAndMenuTouch(false);
                            viewTask.execute();
                        } else {
                            // The count placeholder becomes the selection size. With 4 records
                            // selected, "Update ${zc-recordcount} rows" becomes "Update 4 rows".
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
                // Any other action type runs at once, with no confirmation.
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
     * Never returns null. The result is empty when no record is selected. Grouped reports are
     * scanned group by group, others through ZCViewUtil.getRecords.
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
     * The menu is invalidated so it is rebuilt with the new enabled state.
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
        // Going offline requires a table already saved for this app, owner and component. Without
        // one, only a dialog is shown.
        if(report != null && offlineMenuAction.getType() == ZCActionType.GO_OFFLINE) {
            ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
            String isViewSavedOfflineTable = dbHelper.getSavedViewTableName(report.getAppLinkName(), report.getAppOwner(), report.getComponentLinkName());

            if(isViewSavedOfflineTable == null) {
                MobileUtil.showAlertDialog(getContext(), getString(R.string.offline_report_message_reportnotsaved), "");
            } else {
                // The saved download is marked as viewed before the offline view is loaded.
                dbHelper.setIsDownloadCompletionViewedByUserInViewTable(isViewSavedOfflineTable, true);
                MobileUtil.initializeSaveOfflineHashMap(null);
                MobileUtil.showHideFloatingButton(true);

                CreatorJAnalyticsUtil.addEvent("Report",
                        "Go Offline Performed");
                viewTask = new ZCAsyncTask(ListReportFragment.this);
                // The table name is stored before execute(), so the task started with state 1007
                // has it.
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
            // Going online clears the stored-in-offline flag on both the component and the report
            // before reloading with state 1.
            if(zcComponent != null){
                zcComponent.setStoredInOffline(false);
            }
            report.setStoredInOffline(false);
            MobileUtil.setLoaderType(999);
            viewTask.execute();
        }
    }
}
