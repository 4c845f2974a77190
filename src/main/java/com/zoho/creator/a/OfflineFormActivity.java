/*
 * Lists the locally stored records of one form in a swipe list and lets the user open, add or
 * delete them. All background work goes through ZCAsyncTask, which calls doInBackground and then
 * onPostExecute; the int field state picks what that pass does: 1 loads the records, 2 drops the
 * form's offline table, 3 deletes the component and its entries. The records list is shared by the
 * background load, the adapter, the click listener, swipe delete and multi-select delete, and it
 * is re-read from the database after each delete. Menu visibility flags are set after a load and
 * applied in onPrepareOptionsMenu once supportInvalidateOptionsMenu is called.
 */
package com.zoho.creator.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.baoyz.swipemenulistview.SwipeMenuAdapter;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.form.ZCField;
import com.zoho.creator.framework.model.components.form.ZCFieldType;
import com.zoho.creator.framework.model.components.form.ZCForm;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OfflineFormActivity extends ZCBaseActivity implements ZCTaskInvoker{

	/**
	 * Records currently on screen. Reloads replace the whole list, and the adapter, click listener
	 * and delete code all index into it by list position, so it must always match what the adapter
	 * shows.
	 */
	List<ZCRecord> records = new ArrayList<ZCRecord>();
	public SwipeMenuListView lstView = null;
	private int progressBarId = 0;
	LayoutInflater inflater = null;
	List<ZCRecord> entriesToBeSubmittedrecords = new ArrayList<ZCRecord>(); 
	List<ZCRecord> failedEntriesrecords = new ArrayList<ZCRecord>();
	HashMap<Integer, List<ZCRecord>> hashMap =new HashMap<Integer, List<ZCRecord>>();
	private OfflineFormArrayAdapter adap = null;
	private ZCAsyncTask asyncTask = null;
	/**
	 * Starts from the ISFAILEDENTRIES extra, but each non-delete pass of doInBackground overwrites
	 * it: true when the network is available, false when it is not. It selects which records the
	 * database query returns and whether a tap opens FormActivity or DetailViewListActivity.
	 */
	private boolean isFailedEntries = false;
	/**
	 * Read by onPrepareOptionsMenu for the add item (menu index 0); set to true after an offline
	 * load.
	 */
	private boolean addIconVisibility = false;
	/**
	 * Read by onPrepareOptionsMenu for the delete item (menu index 1); set to true only for a
	 * non-empty failed-entries list, and set to false whenever the list becomes empty.
	 */
	private boolean deleteVisibility = false;
	private LinearLayout noRecLayout = null;
	private ProximaNovaButton removeOfflineButton = null;
	private ProximaNovaTextView titileTextView = null;
	
	@Override
	public boolean getShowCrouton() {
		return false;
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean offlineMode,
			boolean alreadyOfflineMode) {}
	public boolean isSwipeActionPerformed = false;
	// 1 = load entries, 2 = delete offline table, 3 = delete component and entries
	int state = 1;
	@Override
	public Context getContext() {
		return this;
	}
	private LinearLayout noEntryLayout = null;
	private ZCComponent zcComp = null;
	private float activityFontScale =  1.0f;
	/**
	 * Becomes true after the first pass that finds the network available. From then on the second
	 * argument to getSelectedForm is false.
	 */
	private boolean isFormFetchedOnce = false;
	public ZCApplication zcApp = null;
	public boolean fromComponents = false;
	/**
	 * Multi-select mode. While it is true, tapping a row toggles its check instead of opening the
	 * record, and the back action leaves the mode instead of closing the screen.
	 */
	public boolean isDeleteActionEnabled = false;
	/**
	 * When true and exactly one failed entry is loaded, that entry opens straight away in
	 * FormActivity. It is cleared at that moment, so the reload that follows on return shows the
	 * list instead of opening the entry again.
	 */
	public boolean fromComp = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Returns before any view is looked up when the app is restarted from the splash screen,
		// so none of the later setup runs on this instance.
		if(MobileUtil.startAppFromSplashIfAppKilled(this)){
			return;
		}
		
		// Saved so that onConfigurationChanged can tell whether the system font scale has changed
		// since then.
		activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1f);
		zcApp = ZOHOCreator.getCurrentApplication();
		Intent intent = getIntent();
		if(zcApp != null){
			int themeCol = zcApp.getThemeColor();
			MobileUtil.setTheme(themeCol, this);
		}
		setActivityZCObjects();
		fromComponents = intent.getBooleanExtra("FROM_COMPONENTS", false);
		setContentView(R.layout.offlineformentriesscreen);
		lstView = (SwipeMenuListView) findViewById(R.id.offlineformlistview);
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
		isFailedEntries = this.getIntent().getBooleanExtra("ISFAILEDENTRIES", false);
		noRecLayout = (LinearLayout) findViewById(R.id.no_offline_entries_layout);
		removeOfflineButton = (ProximaNovaButton) findViewById(R.id.remove_from_offline);
		removeOfflineButton.setIsFixedFontSize(false);
		ProximaNovaTextView textView = (ProximaNovaTextView) findViewById(R.id.offline_message);
		textView.setIsFixedFontSize(true);
		ProximaNovaTextView noentries = ((ProximaNovaTextView)findViewById(R.id.noentries));
		noentries.setIsFixedFontSize(true);
		// The component from the intent becomes the current component, which doInBackground reads
		// back through getCurrentComponent.
		zcComp = (ZCComponent) this.getIntent().getParcelableExtra("ZCCOMPONENT");
		ZOHOCreator.setCurrentComponent(zcComp);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		MobileUtil.setTitleBarFromTheme(this, toolbar, 1, "");
		setListenerForToolbarButtons(toolbar);
		fromComp = this.getIntent().getBooleanExtra("FROM_COMPONENT_ACTIVITY", false);
		getLayoutInflater().inflate(R.layout.actionbar_layout_reportslisting, null);
		noEntryLayout = (LinearLayout) findViewById(R.id.offlineentriesemptylayout);
		if(ZCTheme.getLayoutType() == 3){
			int bgColor = this.getResources().getColor(R.color.ios_layout_background_color);
			noRecLayout.setBackgroundColor(bgColor);
			noEntryLayout.setBackgroundColor(bgColor);
		}
		titileTextView = (ProximaNovaTextView)findViewById(R.id.actionBarTitle);
		titileTextView.setTextStyle(ProximaNovaTextStyle.SEMI_BOLD);
		// The first pass runs with state at its initial value of 1, so it loads the records.
		asyncTask = new ZCAsyncTask(this);
		asyncTask.execute();
	}
	@Override
	public void doInBackground() throws ZCException {
		if(state == 3){
			if(zcComp!= null){
				ZCOfflineUtil.deleteComponentAndEntries(zcComp.getAppLinkName(),
						zcComp.getAppOwner(), zcComp.getComponentLinkName());
			}
		}else{
			ZCComponent curComp = ZOHOCreator.getCurrentComponent();
			// The second argument is true only when failed entries are wanted and no online pass
			// has run yet. Example: on the first run with the ISFAILEDENTRIES extra true it is
			// true && !false, which is true; after one online pass isFormFetchedOnce is true and
			// the argument is false.
			ZOHOCreator.getSelectedForm(ZOHOCreator.getCurrentComponent(), isFailedEntries && !isFormFetchedOnce);
			if(MobileUtil.isNetworkAvailable(getContext())){
				isFormFetchedOnce = true;
				isFailedEntries = true;
			}else{
				isFailedEntries = false;
			}
			if(state == 1){
				// The row key has the form appLinkName_split_appOwner_split_componentLinkName. If
				// the component is not flagged for offline storage and no such row exists in
				// table_names, the screen finishes without loading any records.
				if(!curComp.getShouldStoredInOffline() && !ZOHOCreator.getRecordDBHelper().isRowAvailable("table_names", curComp.getAppLinkName() + "_split_" + curComp.getAppOwner() + "_split_" + curComp.getComponentLinkName())){
					finish();
					return;
				}
				records = ZOHOCreator.getFormOfflinedRecords(ZOHOCreator.getCurrentForm(),isFailedEntries);
			}else{
				// State 2 path: drops the offline table of the current form; onPostExecute then
				// returns RESULT_OK.
				ZCOfflineUtil.deleteTable(ZOHOCreator.getCurrentForm());
			}
		}
	}

	@Override
	public void onPostExecute() {
		// Covers the finish() call in doInBackground, so views are not updated on a closing
		// screen.
		if(isFinishing()){
			return;
		}
		// Resets all three areas to their default before the branches below choose which one to
		// show.
		noRecLayout.setVisibility(View.GONE);
		noEntryLayout.setVisibility(View.GONE);
		lstView.setVisibility(View.VISIBLE);
		if (state == 1) {
			// Offline, the add icon is shown and the title becomes the component name followed by
			// the lowercased "entries" label.
			if(!MobileUtil.isNetworkAvailable(getContext())){
				addIconVisibility = true;
				supportInvalidateOptionsMenu();
				titileTextView.setText(zcComp.getComponentName()+" "+getResources().getString(R.string.form_selectscreen_label_entries).toLowerCase(Locale.getDefault()));
			}
			if (records != null && records.size() > 0) {
				// The delete icon appears only for failed entries and only when the one-entry
				// shortcut below cannot apply.
				if(isFailedEntries && !fromComp){
					deleteVisibility = true;
					supportInvalidateOptionsMenu();
				}
				noRecLayout.setVisibility(View.GONE);
				// A single failed entry reached from the component screen is opened directly with
				// request code 1. The record is handed over through MobileUtil.setUserObject under
				// FAILEDENTRYRECORD, not through the intent.
				if(records.size() == 1 && isFailedEntries && fromComp){
					fromComp = false;
					Intent intent = new Intent(OfflineFormActivity.this,
							FormActivity.class);
					intent.putExtra("OFFLINE_ENTRY_EDIT", true);
					intent.putExtra("ISFAILEDENTRY", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MobileUtil.setUserObject("FAILEDENTRYRECORD",records.get(0));
					startActivityForResult(intent, 1);
				}else{
					// The adapter is built with selection mode off. Its animation flag is set and
					// then cleared by a runnable posted to the list, which runs after the current
					// UI work.
					adap = new OfflineFormArrayAdapter(this,records,false);
					adap.setAnimationRunningForOffline(true);
					lstView.setAdapter(adap);
					lstView.post(new Runnable() {
						
						@Override
						public void run() {
							adap.setAnimationRunningForOffline(false);
						}
					});
					AdapterView.OnItemClickListener onItemlistener = new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// In selection mode a tap only toggles that row's check.
							if(!isDeleteActionEnabled){
								if (isFailedEntries)
								{
									Intent intent = new Intent(OfflineFormActivity.this,
											FormActivity.class);
									intent.putExtra("OFFLINE_ENTRY_EDIT", true);
									intent.putExtra("ISFAILEDENTRY", true);
									MobileUtil.setUserObject("FAILEDENTRYRECORD",records.get(position));
									startActivityForResult(intent, 1);
								}else{
									// A row that is not a failed entry opens in the detail view at
									// its list position with request code 2; any result triggers a
									// reload.
									Intent intent=new Intent(OfflineFormActivity.this,DetailViewListActivity.class);
									intent.putExtra("OFFLINE_ENTRIES", true);
									intent.putExtra("IS_OFFLINE_ENTRIES_UNSYNCED", true);
									intent.putExtra("FROM", "VIEW");
									intent.putExtra("POSITION", position);
									startActivityForResult(intent, 2);	
								}
							}else{
								adap.toggleChecked(position);
							}
						}
					};
					lstView.setOnItemClickListener(onItemlistener);
					titileTextView.setText(zcComp.getComponentName()+" "+getResources().getString(R.string.form_selectscreen_label_entries).toLowerCase(Locale.getDefault()));
					
				}
				
			} else {
				lstView.setVisibility(View.GONE);
				// With no records: if the network is available, finish() is called and the
				// remove-from-offline layout is set up with a button that runs the task in state
				// 2; if not, the no-entries layout is shown.
				if(MobileUtil.isNetworkAvailable(getContext())){
					finish();
					noRecLayout.setVisibility(View.VISIBLE);
					titileTextView.setText(zcComp.getComponentName());
					ProximaNovaTextView textview = (ProximaNovaTextView) findViewById(R.id.offline_message);
					textview.setText(getString(R.string.offline_message_accessinoffline));
					removeOfflineButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							asyncTask = new ZCAsyncTask(OfflineFormActivity.this);
							state = 2;
							asyncTask.execute();
						}});
				}else{
					noEntryLayout.setVisibility(View.VISIBLE);
				}
				deleteVisibility = false;
				supportInvalidateOptionsMenu();
			}
		} else {
			// States 2 and 3 end by returning RESULT_OK to the caller and closing.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	/**
	 * Deletes the record at position from local storage and then reloads the list from the
	 * database. Online, rows are removed without a status check from the form table
	 * zc_<app>_<owner>_<form>, from offline_action and from each subform table. Offline, only the
	 * form table and offline_action are touched, passing ZCOfflineUtil.getDBSyncStatus(), and only
	 * when a current form and the record exist.
	 */
	public void deleteRecordEntryOnSwipe(int position) {
		isSwipeActionPerformed = false;
		ZCRecordsDBHelper recordsDBHelper = ZOHOCreator.getRecordDBHelper();
		ZCRecord zcRecord = records.get(position);
		if (MobileUtil.isNetworkAvailable(getContext())) {
			recordsDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_"+ZOHOCreator.getCurrentView().getAppLinkName()+"_"+ZOHOCreator.getCurrentView().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName(), ""+zcRecord.getRecordId());
			recordsDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("offline_action",""+zcRecord.getRecordId());
			ZCForm form = ZOHOCreator.getCurrentForm();
			for (int i = 0; i < form.getFields().size(); i++) {
				ZCField field = (ZCField) form.getFields().get(i);
				if(field.getType().equals(ZCFieldType.SUB_FORM)){
					// A subform field's value holds comma-separated child ids. Example: "11,12"
					// removes ids 11 and 12 from zc_<app>_<owner>_<form>_<subform>.
					String subformRecords = field.getRecordValue().getValue();
					if (subformRecords != null && !subformRecords.isEmpty()) {
						String splitIds[] = subformRecords.split(",");
						if (splitIds.length > 0) {
							for (int j = 0; j < splitIds.length; j++) {
								recordsDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_"+ZOHOCreator.getCurrentView().getAppLinkName()+"_"+ZOHOCreator.getCurrentView().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName()+"_"+field.getSubForm().getComponentLinkName(), splitIds[j]);
							}
						}
					}
				}
			}
		} else {
			if(ZOHOCreator.getCurrentForm() != null && zcRecord != null){
			recordsDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"+ZOHOCreator.getCurrentForm().getAppLinkName()+"_"+ZOHOCreator.getCurrentForm().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName(),
					""+zcRecord.getRecordId(), ZCOfflineUtil.getDBSyncStatus());
			recordsDBHelper.deleteValueFromOfflineSubmissionsTable("offline_action", ""+zcRecord.getRecordId(), ZCOfflineUtil.getDBSyncStatus());
			}
		}
		ZCToast.makeText(getApplicationContext(),
				getResources().getString(
						R.string.recordlisting_message_confirmation_deletedsuccessfully),
				Toast.LENGTH_SHORT).show();
		// The list is re-queried instead of having the item removed at position, so the screen
		// shows what storage now holds.
		records = ZOHOCreator.getFormOfflinedRecords(ZOHOCreator.getCurrentForm(), isFailedEntries);
		if (records != null && records.size() > 0) {
			((SwipeMenuAdapter)lstView.getAdapter()).updateRecords(records);
			adap.setRecords(records);;
		} else {
			// Empty-list handling is the same as in onPostExecute.
			lstView.setVisibility(View.GONE);
			if(MobileUtil.isNetworkAvailable(getContext())){
				finish();
				noRecLayout.setVisibility(View.VISIBLE);
				titileTextView.setText(zcComp.getComponentName());
				ProximaNovaTextView textview = (ProximaNovaTextView) findViewById(R.id.offline_message);
				textview.setText(getString(R.string.offline_message_accessinoffline));
				removeOfflineButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						asyncTask = new ZCAsyncTask(OfflineFormActivity.this);
						state = 2;
						asyncTask.execute();
					}});
			}else{
				noEntryLayout.setVisibility(View.VISIBLE);
			}
			deleteVisibility = false;
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Every request code from 1 to 4 reloads the list whatever the result, and other codes are
	 * ignored. state is reset to 1 first so the new pass loads records instead of deleting.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		state = 1;
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				asyncTask = new ZCAsyncTask(this);
				asyncTask.execute();
			} else {
				asyncTask = new ZCAsyncTask(this);
				asyncTask.execute();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				asyncTask = new ZCAsyncTask(this);
				asyncTask.execute();
			} else {
				asyncTask = new ZCAsyncTask(this);
				asyncTask.execute();
			}
			break;
		case 3:
			asyncTask = new ZCAsyncTask(this);
			asyncTask.execute();
			break;
		case 4:
			asyncTask = new ZCAsyncTask(this);
			asyncTask.execute();
			break;
		default:
			break;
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

	private int reloadPageId;

	public void setReloadPageId(int reloadPageId) {
		this.reloadPageId = reloadPageId;
	}
	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}
	@Override
	public void onBackPressed() {
		// Leaves selection mode by rebuilding the adapter without checkboxes, using the same
		// animation-flag sequence as the initial load.
		if(isDeleteActionEnabled){
			isDeleteActionEnabled = false;
			adap = new OfflineFormArrayAdapter(this,records,false);
			adap.setAnimationRunningForOffline(true);
			lstView.setAdapter(adap);
			lstView.post(new Runnable() {
				
				@Override
				public void run() {
					adap.setAnimationRunningForOffline(false);
				}
			});
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_record_offline, menu);
		MenuItem addItem = menu.findItem(R.id.action_add_offline);
		// Both icons are drawn from font glyph strings at size 17 in white, then tinted below.
		addItem.setIcon(new FontIconDrawable(this, this.getResources().getString(R.string.icon_add),17,Color.WHITE));
		MenuItem deleteItem = menu.findItem(R.id.action_delete_offline);
		deleteItem.setIcon(new FontIconDrawable(this, this.getResources().getString(R.string.icon_delete),17,Color.WHITE));
		// Tint priority, from lowest to highest: white, then the app theme color, then ZCTheme's
		// menu icon color when it is a "#" hex string.
		int themeColor = Color.WHITE;
		if(ZOHOCreator.getCurrentApplication() != null){
			themeColor = MobileUtil.getThemeColor(ZOHOCreator.getCurrentApplication().getThemeColor(), this);
		}
		String menuIconColorStr = ZCTheme.getMenuIconColor();
		if(menuIconColorStr.startsWith("#")){
			themeColor = Color.parseColor(menuIconColorStr);
		}
		if(addItem.getIcon() != null){
			addItem.getIcon().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
		}
		if(deleteItem.getIcon() != null){
			deleteItem.getIcon().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override 
	public boolean onOptionsItemSelected(MenuItem item){
		// Add opens a blank FormActivity with request code 3; the reload on return shows any new
		// entry.
		if(item.getItemId() == R.id.action_add_offline){
			Intent intent = new Intent(this, FormActivity.class);
			intent.putExtra("FROM_OFFLINE", true);
			startActivityForResult(intent,3);
		}
		else if(item.getItemId() == R.id.action_delete_offline){
			// The first tap on delete enters selection mode. A later tap with at least one row
			// checked asks for confirmation and then deletes; with nothing checked it does nothing
			// and the mode stays on.
			if(isDeleteActionEnabled){
				final List<Integer> checkedItems = adap.getCheckedItems();
				if(checkedItems.size() > 0){
					String confirmationMessage = "";
					// The plural message is used for more than one checked row, the singular one
					// for exactly one.
					if(checkedItems.size() > 1){
						confirmationMessage = getResources().getString(R.string.recordlisting_message_confirmation_deletefailedentry_plural);
					}else if(checkedItems.size() == 1){
						confirmationMessage = getResources().getString(R.string.recordlisting_message_confirmation_deletefailedentry);
					}
					final AlertDialog alertdialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(getContext(), "", confirmationMessage, getResources().getString(R.string.ui_label_ok));
					alertdialog.setCancelable(false);
					MobileUtil.getAlertDialogButton(alertdialog, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Boolean isPlural = true;
							if(checkedItems.size() == 1){
								isPlural = false;
							}
							// This local shadows the field and is always false, so the adapter
							// rebuilt below is created with selection mode off. The field itself
							// is cleared further down.
							boolean isDeleteActionEnabled = false;
							ZCRecordsDBHelper recordsDBHelper = ZOHOCreator.getRecordDBHelper();
							// Every checked position indexes records as it was when the dialog
							// opened. The list is reloaded only after this loop, so those
							// positions stay valid throughout.
							for(int i =0; i < adap.getCheckedItemPositions().size(); i++){
								// Each record goes through the same online or offline table
								// clean-up as deleteRecordEntryOnSwipe.
								ZCRecord zcRecord = records.get((Integer) adap.getCheckedItemPositions().get(i));
								if (MobileUtil.isNetworkAvailable(getContext())) {
									recordsDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_"+ZOHOCreator.getCurrentView().getAppLinkName()+"_"+ZOHOCreator.getCurrentView().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName(), ""+zcRecord.getRecordId());
									recordsDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("offline_action",""+zcRecord.getRecordId());
									ZCForm form = ZOHOCreator.getCurrentForm();
									for (int i1 = 0; i1 < form.getFields().size(); i1++) {
										ZCField field = (ZCField) form.getFields().get(i1);
										if(field.getType().equals(ZCFieldType.SUB_FORM)){
											String subformRecords = field.getRecordValue().getValue();
											if (subformRecords != null && !subformRecords.isEmpty()) {
												String splitIds[] = subformRecords.split(",");
												if (splitIds.length > 0) {
													for (int j = 0; j < splitIds.length; j++) {
														recordsDBHelper.deleteValueFromOfflineSubmissionsTableWithoutCheckingStatus("zc_"+ZOHOCreator.getCurrentView().getAppLinkName()+"_"+ZOHOCreator.getCurrentView().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName()+"_"+field.getSubForm().getComponentLinkName(), splitIds[j]);
													}
												}
											}
										}
									}
								} else {
									if(ZOHOCreator.getCurrentForm() != null && zcRecord != null){
									recordsDBHelper.deleteValueFromOfflineSubmissionsTable("zc_"+ZOHOCreator.getCurrentForm().getAppLinkName()+"_"+ZOHOCreator.getCurrentForm().getAppOwner()+"_"+ZOHOCreator.getCurrentForm().getComponentLinkName(),
											""+zcRecord.getRecordId(), ZCOfflineUtil.getDBSyncStatus());
									recordsDBHelper.deleteValueFromOfflineSubmissionsTable("offline_action", ""+zcRecord.getRecordId(), ZCOfflineUtil.getDBSyncStatus());
									}
								}
							}
							// The list is re-read once, after all checked records are deleted.
							records = ZOHOCreator.getFormOfflinedRecords(ZOHOCreator.getCurrentForm(), isFailedEntries);
							if (records != null && records.size() > 0) {
								adap = new OfflineFormArrayAdapter(OfflineFormActivity.this,records,isDeleteActionEnabled);
								lstView.setAdapter(adap);
								adap.setRecords(records);;
							} else {
								lstView.setVisibility(View.GONE);
								if(MobileUtil.isNetworkAvailable(getContext())){
									finish();
									noRecLayout.setVisibility(View.VISIBLE);
									titileTextView.setText(zcComp.getComponentName());
									ProximaNovaTextView textview = (ProximaNovaTextView) findViewById(R.id.offline_message);
									textview.setText(getString(R.string.offline_message_accessinoffline));
									removeOfflineButton.setOnClickListener(new View.OnClickListener(){
										@Override
										public void onClick(View v) {
											asyncTask = new ZCAsyncTask(OfflineFormActivity.this);
											state = 2;
											asyncTask.execute();
										}});
								}else{
									noEntryLayout.setVisibility(View.VISIBLE);
								}
								deleteVisibility = false;
								supportInvalidateOptionsMenu();
							}
							// Clears selection mode on the activity before the dialog closes.
							OfflineFormActivity.this.isDeleteActionEnabled = false;
							alertdialog.dismiss();
							// The toast wording follows the count captured before the deletes:
							// plural for two or more rows.
							if(isPlural){
							ZCToast.makeText(getApplicationContext(), getResources().getString(R.string.recordlisting_message_confirmation_deletedsuccessfully_plural),Toast.LENGTH_SHORT).show();
							}
							else{
							ZCToast.makeText(getApplicationContext(), getResources().getString(R.string.recordlisting_message_confirmation_deletedsuccessfully),Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}else{
				isDeleteActionEnabled = true;
				adap = new OfflineFormArrayAdapter(this,records,true);
				adap.setAnimationRunningForOffline(true);
				lstView.setAdapter(adap);
				lstView.post(new Runnable() {
					
					@Override
					public void run() {
						adap.setAnimationRunningForOffline(false);
					}
				});
			}
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Visibility is applied by position, so the add_record_offline menu must keep add at index
		// 0 and delete at index 1.
		for(int i = 0; i < menu.size(); i++){
			if(i == 0)
				menu.getItem(i).setVisible(addIconVisibility); // add icon
			if(i == 1)
				menu.getItem(i).setVisible(deleteVisibility); // delete icon
		}
		return super.onPrepareOptionsMenu(menu);
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override  
	public void onResume(){
		super.onResume();
		// When the app's configuration has drifted from the system's, the system configuration is
		// applied as if it had just changed.
		if(MobileUtil.isAppConfigurationDifferentFromSystem(this)){
			Configuration configuration = Resources.getSystem().getConfiguration();
			onConfigurationChanged(configuration);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		MobileUtil.changeDisplayMetricsForConfiguration(this,configuration);
		float scale = Settings.System.getFloat(getContentResolver(),Settings.System.FONT_SCALE, 1f);
		// Font sizes are rescaled only when the system scale differs from the stored one. Example:
		// going from 1.0 to 1.3 passes both values to updateFontSize and then stores 1.3.
		if(scale != activityFontScale){
			View view = findViewById(R.id.offline_entries_list_parent_layout);
			MobileUtil.updateFontSize(view, scale, activityFontScale);
			activityFontScale = scale;
		}
	}
	
	public void setListenerForToolbarButtons(Toolbar toolbar) {
		if(toolbar != null){
			RelativeLayout cancelLayout = (RelativeLayout) toolbar.findViewById(R.id.backCancelActionLayout);
			// The toolbar's back/cancel area goes through onBackPressed, so it also leaves
			// selection mode before closing the screen.
			cancelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setCurrentZCObjects();
	}
}
