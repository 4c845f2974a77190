/*
 * Shows the offline records saved for the current form, split into a pending list and a failed
 * list, and lets the user open a record in FormActivity, delete one by swiping, or submit all of
 * them. Each action sets the state field and then runs a new ZCAsyncTask. doInBackground and
 * onPostExecute both branch on that state, so it must be set before execute and must not change
 * while a task runs. Loading fills the two lists, and the tab flag chooses which list and adapter
 * the shared list view shows.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BulkSubmitActivity extends ZCBaseActivity implements ZCTaskInvoker {

    /**
     * Holds the most recent task. A new instance is made for every action, and it reads the state
     * that was set just before it started.
     */
    private ZCAsyncTask zcAsyncTask = null;
    /**
     * Chooses the branch that both doInBackground and onPostExecute take. It starts as loading, so
     * the task started in onCreate fills the lists.
     */
    private int state = BULK_SUBMIT_DATA_LOADING;
    private int progressBarID = 0;
    /**
     * Holds the record removed by the last swipe. The delete branch of doInBackground reads its
     * record ID after the record has already left the in-memory list.
     */
    private ZCRecord entryToDelete = null;
    /**
     * Holds the record tapped last. It goes to FormActivity through MobileUtil.setUserObject, and
     * the update branch looks it up again by record ID.
     */
    private ZCRecord selectedZCRecord = null;
    private ZCForm currentForm = null;
    /**
     * Row index handed to the adapter's refreshEntry in the update branch.
     */
    private int selectedPosition = -1;
    private int swipedItemPosition = 0;
    /**
     * Holds the font scale the rows were built with. onConfigurationChanged compares the current
     * system value with it and rebuilds the list only when they differ.
     */
    private float activityFontScale = 0;
    
    static private final int BULK_SUBMIT_UPDATE_ACTIVITY_STATE = 303;
    /**
     * Also used as the request code for FormActivity. onActivityResult does not check the code and
     * reloads on any RESULT_OK.
     */
    static private final int BULK_SUBMIT_REDIRECTING_STATE = 302;
    /**
     * Means "delete entryToDelete". It is set by deleteBulkEntryWithAnimation, not by an activity
     * result.
     */
    static private final int BULK_SUBMIT_REDIRECTING_STATE_RECORD_ADDED = 304;
    static private final int BULK_SUBMIT_DATA_LOADING = 300;
	static private final int BULK_SUBMIT_DATA_SUBMITTING = 301;

    private ProximaNovaTextView noBulkSubmitEntriesView = null;
    private ProximaNovaTextView pendingEntriesTextview = null;
    private ProximaNovaTextView failedEntriesTextview = null;
    private ProximaNovaTextView titleTextView = null;
    private RelativeLayout pendingEntriesLayout = null;
    private RelativeLayout failedEntriesLayout = null;
    private RelativeLayout submitButton = null;
    private View pendingEntriesNotifier = null;
    private View failedEntriesNotifier = null;
    private boolean isPendingEntriesTabSelected = true;
    /**
     * Status value passed to the offline-table deletes: "2" for a pending record and "3" for a
     * failed one. deleteBulkEntryWithAnimation sets it just before the delete task runs.
     */
    private String syncStatus = "2";
    /**
     * Filled from the offline table when Submit is tapped. The submitting branch passes it on only
     * when it is non-null and non-empty.
     */
    private HashMap<Integer, HashMap<String, String>> bulkSubmissionsDetailMap =  new HashMap<>();

    private SwipeMenuListView bulkEntryListview = null;

    private BulkSubmissionListAdapter pendingbulkEntriesListAdapter;
    private BulkSubmissionListAdapter failedbulkEntriesListAdapter;

    /**
     * Lists that the adapters are built on. Only onPostExecute replaces them; deleting removes
     * items from them directly.
     */
    private List<ZCRecord> pendingBulkEntries = new ArrayList<>();
    private List<ZCRecord> failedBulkEntries = new ArrayList<>();
    /**
     * Written on the background side and adopted by onPostExecute, so the shown lists and adapters
     * are only swapped after loading finishes.
     */
    private List<ZCRecord> loadedPendingBulkEntries = new ArrayList<>();
    private List<ZCRecord> loadedFailedBulkEntries = new ArrayList<>();

    private LinearLayout tabLayoutContainer;
    private int defaultTextColor;
    private int texthighlightColor;
    private int selectedThemeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the views inflated below pick it up.
        MobileUtil.setTheme(ZOHOCreator.getCurrentApplication().getThemeColor(), this);
        super.onCreate(savedInstanceState);

        // When the app was killed and restarted, control goes to the splash flow, and nothing here
        // is inflated or loaded.
        if (MobileUtil.startAppFromSplashIfAppKilled(this)) {
            return;
        }
        
        // Stored so that a later configuration change can tell whether the system font scale
        // actually moved.
        activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);

        setContentView(R.layout.activity_bulk_submit);
        setProgressBarId(R.id.relativelayout_progressbar);


        noBulkSubmitEntriesView = (ProximaNovaTextView) findViewById(R.id.no_bulk_submit_entries);

        currentForm = ZOHOCreator.getCurrentForm();

        // Cleared again in onBackPressed when the user leaves this screen.
        MobileUtil.setFromBulkSubmissionListView(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bulk_submission_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        MobileUtil.setTitleBarFromTheme(this, toolbar, 3, "");
        setListenerForToolbarButtons(toolbar);
        titleTextView = (ProximaNovaTextView) findViewById(R.id.actionBarTitle);
        titleTextView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
        tabLayoutContainer = (LinearLayout) findViewById(R.id.bulksubmit_tabLayout_container);
        pendingEntriesTextview = (ProximaNovaTextView) findViewById(R.id.pending_entries_textview);
        failedEntriesTextview = (ProximaNovaTextView) findViewById(R.id.failed_entries_textview);
        pendingEntriesLayout = (RelativeLayout) findViewById(R.id.pending_entries_layout);
        failedEntriesLayout = (RelativeLayout) findViewById(R.id.failed_entries_layout);
        pendingEntriesNotifier = findViewById(R.id.pending_entries_notifier);
        failedEntriesNotifier = findViewById(R.id.failed_entries_notifier);
        defaultTextColor = getResources().getColor(R.color.bulksubmit_default_textcolor);
        texthighlightColor = getResources().getColor(R.color.white);
        selectedThemeColor = MobileUtil.getThemeColor(this);

        bulkEntryListview = (SwipeMenuListView) findViewById(R.id.bulk_entries_listview);
        // Tapping a row opens the record for editing. A sync status of true marks a failed record,
        // which is flagged ISFAILEDENTRY; otherwise it is flagged as unsynced. The record itself
        // travels through the user object rather than the intent.
        bulkEntryListview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                selectedZCRecord = getSelectedAdapter().getItem(position);
                Intent intent = new Intent(BulkSubmitActivity.this, FormActivity.class);
                intent.putExtra("recordposition", position);
                intent.putExtra("BULK_SUBMISSION", true);
                intent.putExtra("BULK_SUBMISSION_RECORD_EDIT", true);
                intent.putExtra("RECORDLINKID", selectedZCRecord.getRecordId());
                intent.putExtra("RECORDSTATUS", selectedZCRecord.getSyncStatus());
                intent.putExtra("ZC_FORM_TYPE", getIntent().getIntExtra("ZC_FORM_TYPE", 1));
                if(selectedZCRecord.getSyncStatus()) {
                    intent.putExtra("ISFAILEDENTRY", true);
                }else{
                    intent.putExtra("BULK_SUBMIT_ENTRIES_UNSYNCED", true);
                }

                MobileUtil.setUserObject("BULKSUBMITENTRY", selectedZCRecord);
                startActivityForResult(intent, BULK_SUBMIT_REDIRECTING_STATE);
            }
        });
        
        // Tapping outside the rows closes the swipe menu. The close is posted to a Handler so it
        // runs after the current touch event finishes.
        findViewById(R.id.listview_container).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                final Handler h = new Handler();
                h.post(new Runnable() {

                    @Override
                    public void run() {
                        bulkEntryListview.smoothCloseMenu(swipedItemPosition);
                    }
                });
            }
        });
        
        // Both swipe directions do the same thing: the item at that position in the selected list
        // is deleted.
        bulkEntryListview.setOnRightMenuItemClickListener(new SwipeMenuListView.OnRightMenuItemClickListener() {
            @Override
            public boolean onRightMenuItemClick(int position, SwipeMenu menu, int index, View view) {
                deleteBulkEntryWithAnimation(position);

                return true;
            }
        });

        bulkEntryListview.setOnLeftMenuItemClickListener(new SwipeMenuListView.OnLeftMenuItemClickListener() {
            @Override
            public boolean onLeftMenuItemClick(int position, SwipeMenu menu, int index, View view) {
                deleteBulkEntryWithAnimation(position);

                return true;
            }
        });

        // Switching tabs only flips the flag. The getters then return the other list and adapter,
        // and the layout is refreshed to match.
        failedEntriesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPendingEntriesTabSelected = false;
                highlightSelectedTab();
                setVisibityForLayouts(getSelectedBulkEntries());
            }
        });

        pendingEntriesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPendingEntriesTabSelected = true;
                highlightSelectedTab();
                setVisibityForLayouts(getSelectedBulkEntries());
            }
        });

        // First load. state is still BULK_SUBMIT_DATA_LOADING here.
        zcAsyncTask = new ZCAsyncTask(this);
        zcAsyncTask.execute();
    }

    @Override
    public void doInBackground() throws ZCException, CloneNotSupportedException {
        // Records are loaded into new lists, which onPostExecute swaps in so that a reload
        // replaces the shown contents. The loop runs backwards, so records [A, B, C] end up in the
        // lists as C, B, A.
        if(state == BULK_SUBMIT_DATA_LOADING) {
            List<ZCRecord> newFailedEntries = new ArrayList<>();
            List<ZCRecord> newPendingEntries = new ArrayList<>();
            // Records whose sync status is true are sorted into the failed list, and all others
            // into the pending list.
            List<ZCRecord> allBulkRecords = ZOHOCreator.getBulkSubmissionRecords(currentForm, false);
            for (int index = allBulkRecords.size() - 1 ; index >= 0 ; index--) {
                if (allBulkRecords.get(index).getSyncStatus()) {
                    newFailedEntries.add(allBulkRecords.get(index));
                }else{
                    newPendingEntries.add(allBulkRecords.get(index));
                }
            }
            loadedFailedBulkEntries = newFailedEntries;
            loadedPendingBulkEntries = newPendingEntries;
        }else if(state == BULK_SUBMIT_DATA_SUBMITTING){
            // An empty map means nothing was found to submit, so no call is made. onPostExecute
            // still shows its dialog.
            if (bulkSubmissionsDetailMap != null && bulkSubmissionsDetailMap.size() > 0) {
                MobileUtil.updateOfflinePerformedActions(false, MobileUtil.isNetworkAvailable(getContext()), bulkSubmissionsDetailMap, getContext());
            }
        }else if(state == BULK_SUBMIT_UPDATE_ACTIVITY_STATE && selectedZCRecord != null && currentForm != null) {
            // Reads the edited record back from the database by ID and replaces the row at
            // selectedPosition in the adapter of the current tab.
            ZCRecord zcRecord = ZOHOCreator.getDBEntryWithRecordID(currentForm, selectedZCRecord.getRecordId());
            if(zcRecord != null) {
                BulkSubmissionListAdapter tempAdapter = getSelectedAdapter();
                tempAdapter.refreshEntry(zcRecord, selectedPosition);
            }
        }else if(state == BULK_SUBMIT_REDIRECTING_STATE_RECORD_ADDED) {
            ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
            // Builds the form's offline table name from app link name, owner and component link
            // name. For example, "sales", "team" and "orders" give "zc_sales_team_orders".
            String bulkTableName = "zc_" + currentForm.getAppLinkName() + "_" + currentForm.getAppOwner() + "_" + currentForm.getComponentLinkName();
            String recordID = entryToDelete.getRecordId() + "";

            // The same record ID and status are removed from both the form's table and the
            // "offline_action" table, so neither one keeps the deleted entry.
            dbHelper.deleteValueFromOfflineSubmissionsTable(bulkTableName, recordID, syncStatus);
            dbHelper.deleteValueFromOfflineSubmissionsTable("offline_action", recordID, syncStatus);
        }
    }

    @Override
    public void onPostExecute() {
        if(state == BULK_SUBMIT_DATA_LOADING) {
            pendingBulkEntries = loadedPendingBulkEntries;
            failedBulkEntries = loadedFailedBulkEntries;
            if (bulkEntryListview != null) {
                pendingbulkEntriesListAdapter = new BulkSubmissionListAdapter(this, pendingBulkEntries);
                failedbulkEntriesListAdapter = new BulkSubmissionListAdapter(this, failedBulkEntries);

                // The tab bar appears only when both kinds exist, with the form name as title; the
                // current tab choice is kept.
                if (pendingBulkEntries.size() > 0 && failedBulkEntries.size() > 0) {
                    tabLayoutContainer.setVisibility(View.VISIBLE);
                    titleTextView.setText(currentForm.getComponentName());
                    setBorderForTabLayout();
                    highlightSelectedTab();
                    setListViewBackground();

                } else {
                    // With only one kind present, the tab flag is forced to that kind so that
                    // getSelectedBulkEntries and getSelectedAdapter return it, and the title names
                    // it.
                    tabLayoutContainer.setVisibility(View.GONE);
                    if (pendingBulkEntries.size() > 0) {
                        isPendingEntriesTabSelected = true;
                        titleTextView.setText(getResources().getString(R.string.pending_entries));
                        setListViewBackground();

                    } else if (failedBulkEntries.size() > 0) {
                        isPendingEntriesTabSelected = false;
                        titleTextView.setText(getResources().getString(R.string.ui_label_failedentries));
                        setListViewBackground();

                    } else {
                        // With no entries at all, the list gets no background, and
                        // setVisibityForLayouts below shows the empty view.
                        titleTextView.setText(currentForm.getComponentName());
                    }
                }
                setVisibityForLayouts(getSelectedBulkEntries());
            }
        }else if(state == BULK_SUBMIT_DATA_SUBMITTING) {
            // The form's success message is the default. A failed count of 1 uses the single-entry
            // text, and a count such as 3 gives "3 " followed by the failed-entries label.
            String failureMsg = currentForm.getSuccessMessage();
            if (MobileUtil.failedBulkEntriesCount > 0) {
                if (MobileUtil.failedBulkEntriesCount == 1) {
                    failureMsg = getResources().getString(R.string.one_failed_entry);
                } else {
                    failureMsg = MobileUtil.failedBulkEntriesCount + " " + getResources().getString(R.string.ui_label_failedentries);
                }
            }

            // The dialog cannot be cancelled, so the neutral button is the only way out. That
            // button clears the running flag, which onBackPressed checks.
            final AlertDialog dialog = MobileUtil.showAlertDialog(BulkSubmitActivity.this, failureMsg, "");
            dialog.setCancelable(false);

            Button button = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_NEUTRAL);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZOHOCreator.setBulkSubmissionRunning(false);
                    // After submitting, the lists are reloaded from the database, and RESULT_OK
                    // tells the caller that the data changed.
                    state = BULK_SUBMIT_DATA_LOADING;
                    setResult(Activity.RESULT_OK);
                    zcAsyncTask = new ZCAsyncTask(BulkSubmitActivity.this);
                    zcAsyncTask.execute();
                    dialog.dismiss();
                }
            });

        }else if(state == BULK_SUBMIT_UPDATE_ACTIVITY_STATE) {
            // Redraws the list so the row replaced in doInBackground becomes visible.
            BulkSubmissionListAdapter tempAdapter = getSelectedAdapter();
            tempAdapter.refreshListView(bulkEntryListview);
        }else if(state == BULK_SUBMIT_REDIRECTING_STATE_RECORD_ADDED) {
            // The in-memory lists were already shortened before this task ran, so the counts below
            // already reflect the deletion.
            setResult(Activity.RESULT_OK);
            if (pendingBulkEntries.size() > 0 && failedBulkEntries.size() > 0) {
                getSelectedAdapter().refreshListView(bulkEntryListview);
            } else {
                tabLayoutContainer.setVisibility(View.GONE);
                if (pendingBulkEntries.size() > 0) {
                    isPendingEntriesTabSelected = true;
                    titleTextView.setText(getResources().getString(R.string.pending_entries));

                    // The background is applied only when the list has none yet, for example when
                    // the load found no entries.
                    if (bulkEntryListview.getBackground() == null) {
                        setListViewBackground();
                    }

                } else if (failedBulkEntries.size() > 0) {
                    isPendingEntriesTabSelected = false;
                    titleTextView.setText(getResources().getString(R.string.ui_label_failedentries));
                    if (bulkEntryListview.getBackground() == null) {
                        setListViewBackground();
                    }
                } else {
                    titleTextView.setText(currentForm.getComponentName());
                }
            }
            // Visibility is decided from the list of the tab that is now selected, which may have
            // just changed in the branches above.
            if(isPendingEntriesTabSelected){
                setVisibityForLayouts(pendingBulkEntries);
            }else{
                setVisibityForLayouts(failedBulkEntries);
            }
            getSelectedAdapter().refreshListView(bulkEntryListview);
            // Re-enables the list that deleteBulkEntryWithAnimation disabled, so no second delete
            // can start while one is running.
            bulkEntryListview.setEnabled(true);
        }
    }

    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOffline, boolean goOffline) {
        //Nothing to do
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The running flag is cleared on every return from FormActivity. Only RESULT_OK triggers a
        // reload and passes OK on to this activity's caller.
        ZOHOCreator.setBulkSubmissionRunning(false);
        if(resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            state = BULK_SUBMIT_DATA_LOADING;
            zcAsyncTask = new ZCAsyncTask(BulkSubmitActivity.this);
            zcAsyncTask.execute();
        }
    }

    @Override
    public void setProgressBarId(int id) {
        progressBarID = id;
    }

    @Override
    public Context getContext() {
        return BulkSubmitActivity.this;
    }

    @Override
    public int getProgressBarId() {
        return progressBarID;
    }

    @Override
    public int getReloadPageId() {
        return 0;
    }

    @Override
    public boolean getShowCrouton() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a bulk submission runs, so the user stays here until the result
        // dialog is dismissed.
        if(ZOHOCreator.isBulkSubmissionRunning()) {
            return;
        }
        MobileUtil.setFromBulkSubmissionListView(false);
        super.onBackPressed();
    }

    private void setListenerForToolbarButtons(Toolbar toolbar) {
        if (toolbar != null) {
            RelativeLayout backCancelActionLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);

            backCancelActionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            submitButton = (RelativeLayout) toolbar.findViewById(R.id.doneActionLayout);
            MobileUtil.setTextAllCaps((ProximaNovaTextView) toolbar.findViewById(R.id.doneActionTextView), getResources().getString(R.string.ui_label_submit), MobileUtil.isToolbarButtonTextCaps());
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Network is checked first. The pending map is then read on the UI thread, and
                    // the confirmation dialog appears only when it has entries; an empty map leads
                    // to no dialog at all.
                    if (MobileUtil.isNetworkAvailable(BulkSubmitActivity.this)) {
                        RecordsDBHelper dbHelper = new RecordsDBHelper(getApplicationContext());
                        bulkSubmissionsDetailMap = dbHelper.getBulkSubmitCompFromOfflineTable(false, currentForm.getAppLinkName(), currentForm.getAppOwner(), currentForm.getComponentLinkName());
                        if (bulkSubmissionsDetailMap != null && bulkSubmissionsDetailMap.size() > 0) {
                            final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(BulkSubmitActivity.this, "", getResources().getString(R.string.bulk_submit_confirmation_msg), getResources().getString(R.string.ui_label_ok));
                            Button button = MobileUtil.getAlertDialogButton(dialog, DialogInterface.BUTTON_POSITIVE);
                            button.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The loader type and text are set before the task starts, so
                                    // its progress display uses them.
                                    MobileUtil.setLoaderType(999);
                                    MobileUtil.setLoaderText(getResources().getString(R.string.form_label_submitting) + "...");
                                    // Set before the task starts so that back presses are blocked
                                    // for the whole submission.
                                    ZOHOCreator.setBulkSubmissionRunning(true);
                                    state = BULK_SUBMIT_DATA_SUBMITTING;
                                    zcAsyncTask = new ZCAsyncTask(BulkSubmitActivity.this);
                                    zcAsyncTask.execute();
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        MobileUtil.showAlertDialog(BulkSubmitActivity.this, getResources().getString(R.string.commonerror_nonetwork), "");
                    }

                }
            });
        }
    }

    /**
     * Hides the Submit action rather than disabling it, so no empty or failed-only list can be
     * submitted.
     */
    private void setToolbarDoneLayoutEnabled(boolean enabled) {
        if (submitButton != null) {
            if (enabled) {
                submitButton.setVisibility(View.VISIBLE);
            } else {
                submitButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the app's configuration has drifted from the system one, the system configuration
        // is pushed through onConfigurationChanged so the font scale check runs.
        if(MobileUtil.isAppConfigurationDifferentFromSystem(this)){
            onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a change, the display metrics are updated and the adapter is set again, so the rows
        // are re-inflated at the new scale.
        float currentFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1.0f);
        if (currentFontScale != activityFontScale){
            activityFontScale = currentFontScale;
            MobileUtil.changeDisplayMetricsForConfiguration(this, getResources().getConfiguration());
            if(bulkEntryListview != null && getSelectedAdapter() != null){
                bulkEntryListview.setAdapter(getSelectedAdapter());
            }
        }
    }

    /**
     * Removes the record from the in-memory list right away, using the status to pick the list and
     * the delete code. The database delete then runs in the background, and the list stays
     * disabled until onPostExecute.
     */
    private void deleteBulkEntryWithAnimation(int position) {
        BulkSubmissionListAdapter tempAdapter = getSelectedAdapter();

        if (tempAdapter != null) {
            entryToDelete = tempAdapter.getItem(position);
            if (entryToDelete != null) {
                if (entryToDelete.getSyncStatus()) {
                    syncStatus = "3";
                    failedBulkEntries.remove(position);
                }else{
                    syncStatus = "2";
                    pendingBulkEntries.remove(position);
                }
            }
            bulkEntryListview.setEnabled(false);
            state = BULK_SUBMIT_REDIRECTING_STATE_RECORD_ADDED;
            zcAsyncTask = new ZCAsyncTask(BulkSubmitActivity.this);
            zcAsyncTask.execute();
        }
    }

    /**
     * Styles the tab bar for the layout type: type 1 uses a themed bar with a 1-pixel top line and
     * divider, type 2 a white bar with themed notifiers, and type 3 a flat background; any other
     * type changes nothing.
     */
    @SuppressLint("NewApi")
    private void setBorderForTabLayout() {

        float scale = getResources().getDisplayMetrics().density;
        switch (ZCTheme.getLayoutType()) {

            case 1:
                View topline = findViewById(R.id.bulksubmit_tab_topline);
                View divider = findViewById(R.id.tab_divider);
                // When the application's theme color value is 2, the border color for black
                // replaces the default one.
                int tabBorderColour = Color.parseColor(ZCTheme.getRecordListingHeaderItemBorderColor());
                if (ZOHOCreator.getCurrentApplication().getThemeColor() == 2) {
                    tabBorderColour = Color.parseColor(ZCTheme.getRecordListingHeaderItemBorderColorForBlack());
                }

                findViewById(R.id.bulksubmit_tab_topline).setVisibility(View.VISIBLE);
                findViewById(R.id.bulksubmit_tab_bottomline).setVisibility(View.GONE);
                pendingEntriesTextview.setTextColor(texthighlightColor);
                failedEntriesTextview.setTextColor(texthighlightColor);
                topline.setBackgroundColor(tabBorderColour);
                divider.setBackgroundColor(tabBorderColour);

                // Layout params are in pixels, so the line and divider are exactly one pixel thick
                // at any density.
                topline.getLayoutParams().height = 1;
                divider.getLayoutParams().width = 1;
                tabLayoutContainer.setBackgroundColor(selectedThemeColor);

                // Elevation exists only from Lollipop onward. Older versions get a shadow drawable
                // instead, at 7 times density, for example 21 px at density 3.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    tabLayoutContainer.setElevation(7 * scale);
                    findViewById(R.id.bulk_submission_toolbar).setElevation(7 * scale);

                } else {

                    MobileUtil.setBackgroundDrawable(tabLayoutContainer, getContext().getResources().getDrawable(R.drawable.bulksubmit_header_shadow));

                }
                break;

            case 2:
                findViewById(R.id.bulksubmit_tab_topline).setVisibility(View.GONE);
                findViewById(R.id.bulksubmit_tab_bottomline).setVisibility(View.VISIBLE);

                tabLayoutContainer.setBackgroundColor(texthighlightColor);
                pendingEntriesNotifier.setBackgroundColor(selectedThemeColor);
                failedEntriesNotifier.setBackgroundColor(selectedThemeColor);

                break;

            case 3:
                findViewById(R.id.bulksubmit_tab_topline).setVisibility(View.GONE);
                findViewById(R.id.bulksubmit_tab_bottomline).setVisibility(View.VISIBLE);
                findViewById(R.id.listview_container).setBackgroundColor(getResources().getColor(R.color.flat_theme_background));
                break;
            default:
                break;
        }
    }

    /**
     * Picks a list background for layout types 1 to 3. mutate gives this view its own drawable
     * state, so changes to it do not reach other users of the same resource.
     */
    private void setListViewBackground() {
        Drawable taskListViewbg = null;
        switch (ZCTheme.getLayoutType()) {
            case 3:
                taskListViewbg = getContext().getResources().getDrawable(R.drawable.bulksubmit_flat_listbackground);
                break;
            case 2:
                taskListViewbg = getContext().getResources().getDrawable(R.drawable.bulksubmit_roundcorner_listview);
                break;
            case 1:
                taskListViewbg = getContext().getResources().getDrawable(R.drawable.bulksubmit_material_shadow);
                break;
        }
        taskListViewbg.mutate();
        MobileUtil.setBackgroundDrawable(bulkEntryListview, taskListViewbg);
    }

    /**
     * Marks the selected tab. Type 1 shows its notifier and dims the other text to alpha 0.4, type
     * 2 uses the theme color for text, and type 3 swaps background and text colors between the two
     * tabs.
     */
    private void highlightSelectedTab() {

        if (isPendingEntriesTabSelected) {
            switch (ZCTheme.getLayoutType()) {
                case 1:
                    pendingEntriesNotifier.setVisibility(View.VISIBLE);
                    failedEntriesNotifier.setVisibility(View.GONE);
                    pendingEntriesTextview.setAlpha((float) 1);
                    failedEntriesTextview.setAlpha((float) 0.4);

                    break;
                case 2:
                    pendingEntriesNotifier.setVisibility(View.VISIBLE);
                    failedEntriesNotifier.setVisibility(View.GONE);
                    pendingEntriesTextview.setTextColor(selectedThemeColor);
                    failedEntriesTextview.setTextColor(defaultTextColor);
                    break;
                case 3:
                    pendingEntriesLayout.setBackgroundColor(selectedThemeColor);
                    failedEntriesLayout.setBackgroundColor(texthighlightColor);
                    pendingEntriesTextview.setTextColor(texthighlightColor);
                    failedEntriesTextview.setTextColor(selectedThemeColor);
                    break;
                default:
                    break;
            }
        } else {
            switch (ZCTheme.getLayoutType()) {
                case 1:
                    pendingEntriesNotifier.setVisibility(View.GONE);
                    failedEntriesNotifier.setVisibility(View.VISIBLE);
                    pendingEntriesTextview.setAlpha((float) 0.4);
                    failedEntriesTextview.setAlpha((float) 1);

                    break;
                case 2:
                    pendingEntriesNotifier.setVisibility(View.GONE);
                    failedEntriesNotifier.setVisibility(View.VISIBLE);
                    pendingEntriesTextview.setTextColor(defaultTextColor);
                    failedEntriesTextview.setTextColor(selectedThemeColor);
                    break;
                case 3:
                    pendingEntriesLayout.setBackgroundColor(texthighlightColor);
                    failedEntriesLayout.setBackgroundColor(selectedThemeColor);
                    pendingEntriesTextview.setTextColor(selectedThemeColor);
                    failedEntriesTextview.setTextColor(texthighlightColor);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The parameter only decides whether the empty view or the list is shown. The adapter is
     * always taken from the tab flag and set again on each call.
     */
    private void setVisibityForLayouts(List<ZCRecord> selectedList) {
        if (bulkEntryListview != null && noBulkSubmitEntriesView != null) {
            // Submit is offered only on the pending tab when pending entries exist; failed entries
            // cannot be submitted from here.
            if (isPendingEntriesTabSelected && pendingBulkEntries.size() > 0) {
                setToolbarDoneLayoutEnabled(true);
            } else {
                setToolbarDoneLayoutEnabled(false);
            }
            if (selectedList != null && selectedList.size() > 0) {
                noBulkSubmitEntriesView.setVisibility(View.GONE);
                bulkEntryListview.setVisibility(View.VISIBLE);
            } else {
                noBulkSubmitEntriesView.setVisibility(View.VISIBLE);
                bulkEntryListview.setVisibility(View.GONE);
            }
            bulkEntryListview.setAdapter(getSelectedAdapter());
        }
    }

    /**
     * Both getters follow isPendingEntriesTabSelected, so the list and the adapter always refer to
     * the same tab.
     */
    private List<ZCRecord> getSelectedBulkEntries(){
        if(isPendingEntriesTabSelected){
            return pendingBulkEntries;
        }
        return failedBulkEntries;
    }
    private BulkSubmissionListAdapter getSelectedAdapter() {
        if(isPendingEntriesTabSelected){
            return pendingbulkEntriesListAdapter;
        }
        return failedbulkEntriesListAdapter;
    }
}
