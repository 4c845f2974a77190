/*
 * Base fragment for a Kanban report screen. It finds the component to show, then runs background
 * work through a single integer, viewState, which both doInBackground and onPostExecute switch on.
 * setStateAndStartAsyncTask is the usual entry point: it sets the state, loader style, toolbar
 * elevation and menu lock, then starts a ZCAsyncTask. onPostExecute shows the result and unlocks
 * the menu. Column paging is the exception to this flow: requested columns collect in a shared
 * queue guarded by synchronized(this), and column-load tasks are kept in a list so a reload or
 * update can cancel them. Subclasses supply the view, the record ids for actions and the reload
 * behaviour.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.core.view.MenuItemCompat;

import com.manageengine.creator.a.R;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCKanbanColumn;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Acts as its own task invoker, so the object that starts a task also does its background work and
 * handles its result on completion.
 */
abstract class KanbanViewBaseFragment extends InlineViewFragment implements ZCTaskInvoker,
		KanbanColumnFragment.KanbanColumnListener,
		ZCViewUtil.ZCViewCustomFilterHelper {

	/**
	 * Starts at 1, so the first task fetches the report. 7000 loads more columns, 7001 and 10
	 * reload records, 7002 saves a column move, and 4003 looks up sections for an open-url. Any
	 * other value goes to ZCViewUtil action handling.
	 */
	protected int viewState = 1;
	protected ZCComponent zcComponent;
	protected ZCBaseActivity mActivity;
	protected ZCReport zcReport;
	/**
	 * Set by the generic action branch of doInBackground and read by onPostExecute for states 3, 4
	 * and 13.
	 */
	protected ZCActionResult responseForViewActions;
	protected Toolbar mToolbar;
	/**
	 * Set only in state 7002; the two affected columns are refreshed only when this result is
	 * present and not an error.
	 */
	protected ZCActionResult updateResponse;

	/**
	 * Display density, set in onCreateView; it stays 1 until then.
	 */
	protected float scale = 1;
	protected Display display;
	private boolean isStoredView = false;
	private boolean isFromCached = false;

	private ZMLPageComponentsBuilder zmlPageBuilder;
	private boolean menuEnableState = false;
	private ZCPageLayout pageLayout;
	private PopupWindow popup;
	protected ZCAsyncTask kanbanViewTask;

	/**
	 * Holds only tasks started for state 7000, so a later reload, update or destroy can cancel
	 * every pending column load.
	 */
	private List<ZCAsyncTask> kanbanViewTasks = new ArrayList<ZCAsyncTask>();
	/**
	 * Columns waiting to load; null or empty means nothing is pending. loadMoreKanbanColumns adds
	 * to it and doInBackground drains it, both while holding the lock on this.
	 */
	private List<ZCKanbanColumn> neededColumnsToLoad;

	private List<ZCSection> zcSections;
	private OpenUrlValueHolder openUrlValueHolder;
	private ZOHOUser zohoUser;
	/**
	 * Static, but replaced by a new cache in every onCreateView, so all instances use the most
	 * recently created cache.
	 */
	private static LruCache<String, Bitmap> mMemoryCache;
	private Long customActionId;
	private String customActionLinkName = "";

	/**
	 * Reset at the start of each doInBackground run.
	 */
	protected long time = System.currentTimeMillis();

	public abstract void setSelectedRecordForRecordAction(int actionId);
	public abstract void refreshContentOnReload();
	public abstract View getFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);
	public abstract void updateFragmentStateOnSuccessActivityResult(
			int requestCode, Intent data);
	public abstract List<Long> getRecordIdsForActions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Needed so the fragment receives onCreateOptionsMenu and onPrepareOptionsMenu, which
		// build the add item and apply the enabled state.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must be a ZCBaseActivity, or this cast throws ClassCastException.
		mActivity = (ZCBaseActivity) getActivity();
		scale = this.mActivity.getResources().getDisplayMetrics().density;
		display = this.mActivity.getWindowManager().getDefaultDisplay();

		// When the app is being restarted from the splash screen, no view is built.
		if(MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
			return null;
		}
		
		// The component is looked up in order: fragment arguments, then the inline dummy, then the
		// intent extra, then the global current component. If all of them are null, no view is
		// created.
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			zcComponent = bundle.getParcelable("ZC_COMPONENT");
			isStoredView = bundle.getBoolean("IS_STORED_VIEW", false);
			isFromCached = bundle.getBoolean("IS_CACHED", false);
		}	
		if(zcComponent == null) {
			if(isInlineView) {
				zcComponent = dummyZCComponent;
			} else {
				zcComponent = this.mActivity.getIntent().getParcelableExtra(
					"ZCCOMPONENT");
				if(zcComponent == null) {
					zcComponent = ZOHOCreator.getCurrentComponent();
					if(zcComponent == null) {
						return null;
					}
				}
			}
		}
		
		zohoUser = this.mActivity.getIntent()
				.getParcelableExtra("ZOHOUSER");
		// The last two branches use the same toolbar id; only the Kanban activity has its own
		// toolbar.
		if(mActivity instanceof KanbanViewActivity) {
			mToolbar = (Toolbar) mActivity.findViewById(R.id.kanbanview_toolbar);
		} else if(mActivity instanceof ApplicationDashBoardActivity) {
			mToolbar = (Toolbar) mActivity.findViewById(R.id.toolBarStartScreen);
		} else {
			mToolbar = (Toolbar)mActivity.findViewById(R.id.toolBarStartScreen);
		}
		// The cache size is in kilobytes, a quarter of the maximum heap. For example, a 256 MB
		// heap gives 262144 KB and a cacheSize of 65536. sizeOf also counts in KB, so the units
		// match.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 4;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		popup = new PopupWindow(mActivity);
		// Landscape uses the display height and portrait the width, halved. For example, a
		// 1080x1920 portrait display gives a width of 540.
		if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			popup.setWidth(display.getHeight() / 2);
		} else {
			popup.setWidth(display.getWidth() / 2);
		}
		// The subclass builds the real content view.
		return getFragmentView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	 	// Inline views put navigation on the view itself instead of the options menu.
	 	if(isInlineView) {
    		setInlineViewNavigationMenu(getFragmentView());
    	} else {
    		inflater.inflate(R.menu.navigation_menu, menu);
			// Everything just inflated is removed, so the menu ends up holding at most the add
			// item with id 15. That id is matched in onOptionsItemSelected and getAction.
			menu.clear();
			if(isAddRecordAllowed()) {
				MenuItem menuItem = menu.add(0, 15, 0, mActivity.getResources().getString(R.string.ui_label_addrecord));
				menuItem.setIcon((new FontIconDrawable(mActivity,mActivity.getString(R.string.icon_add), 17, -1)));
				MenuItemCompat.setShowAsAction(menuItem,
						MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
    	}
	}
	
	/**
	 * Returns true once the report's navigation menu action lists an ADD action; null entries are
	 * skipped. It returns false before the state-1 load has set zcReport.
	 */
	private boolean isAddRecordAllowed() {
		if(zcReport != null && zcReport.getNavigationMenuAction() != null) {
			ZCRecordAction reportAction = zcReport.getNavigationMenuAction();
			if( reportAction != null) {
				List<ZCAction> actions = reportAction.getActions();
				for (ZCAction zcAction : actions) {
					if(zcAction != null) {
						if(ZCActionType.ADD.equals(zcAction.getType())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * For item id 15, returns the first ADD action in the navigation menu; for any other id, or
	 * when there is no report yet, it returns null.
	 */
	private ZCAction getAction(int itemId, int position) {
		if(zcReport != null && zcReport.getNavigationMenuAction() != null) {
			ZCRecordAction reportAction = zcReport.getNavigationMenuAction();
			if(itemId == 15) {
				List<ZCAction> actions = reportAction.getActions();
				for (ZCAction zcAction : actions) {
					if(zcAction != null) {
						if(ZCActionType.ADD.equals(zcAction.getType())) {
							return zcAction;
						}
					}
				}
			}
		}
		return null;
	}
	// Handle menu item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Every item is reported as handled, even ids other than 15.
		if (id == 15) {
			ZCViewUtil.executeAction(mActivity, this, getAction(item.getItemId(), item.getGroupId()), -1, -1, -1, null, zcReport, true, this);
		}
		return true;
	}
	
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
		// Each state below stores its result in a field that onPostExecute reads after the run.
		time = System.currentTimeMillis();
		if (viewState == 1) {
			zcReport = ZOHOCreator.getReport(
					MobileUtil.isNetworkAvailable(mActivity), zcComponent);
			// Runs after the report is fetched because it reads the report's layout flags.
			getNewInstanceOfZMLBuilder();
		} else if (viewState == 7000) {
			List<ZCKanbanColumn> columnsToLoad;
			// The queue is taken and cleared under the same lock loadMoreKanbanColumns uses to
			// append, so a batch added during a load is picked up by the next run.
			synchronized (this) {
				columnsToLoad = neededColumnsToLoad;
				neededColumnsToLoad = null;
			}
			if(columnsToLoad != null && columnsToLoad.size() > 0) {
				ZOHOCreator.loadMoreKanbanColumns(zcComponent, zcReport, columnsToLoad, MobileUtil.isNetworkAvailable(mActivity));
			}
		} else if (viewState == 7001
				|| viewState == 10) {
			// A reload is skipped when no report has been fetched yet.
			if (zcReport != null) {
				zcReport.reloadRecords(
						MobileUtil.isNetworkAvailable(mActivity), isFromCached, zcComponent);
			}
		} else if(viewState == 7002) {
			updateResponse = ZOHOCreator.updateRecordInKanbanReport(MobileUtil.isNetworkAvailable(mActivity),zcReport);
			// After a successful save, only the source and target columns of the move are
			// refreshed.
			if(updateResponse != null && !updateResponse.isError()) {
				zcReport.refreshKanbanColumnRecordsAfterDragAndDrop(zcReport.getFromKanbanColumnForUpdate(), zcReport.getToKanbanColumnForUpdate(), 
						MobileUtil.isNetworkAvailable(mActivity), isFromCached, zcComponent);
			}
		} else if(viewState == 4003) {
			// Both app link name and owner name are needed; otherwise zcSections keeps its earlier
			// value.
			if(openUrlValueHolder != null && !TextUtils.isEmpty(openUrlValueHolder.getAppLinkName()) && ! TextUtils.isEmpty(openUrlValueHolder.getAppOwnerName())) {
				ZCApplication zcApp = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), openUrlValueHolder.getAppLinkName(), true, null);
				zcSections = ZOHOCreator.getSectionList(zcApp, MobileUtil.isNetworkAvailable(mActivity));
			}
		} else {
			// Every other state is sent here, including 3 (delete), 4 (duplicate) and 13, whose
			// result onPostExecute passes to the custom action handler.
			responseForViewActions = ZCViewUtil.startAsyncTaskForActions(viewState,zcReport, mActivity, getRecordIdsForActions(), getCustomActionId(),zcComponent, customActionLinkName);
		}
		// Runs after every branch that completes without throwing.
		MobileUtil.storeZCObjectsForNotificationFlow(mActivity);
	}
	
	private Long getCustomActionId() {
		return customActionId;
	}

	public void setCustomActionId(Long customActionId) {
		this.customActionId = customActionId;
	}

	/**
	 * Works only on reports with a custom layout and layouts tag. A layout object is parsed only
	 * when there is exactly one quick-view datablock and the first child of its node is a "panel".
	 * Otherwise a fresh builder is created but pageLayout keeps its earlier value.
	 */
	private void getNewInstanceOfZMLBuilder() {
		if (zcReport.isCustomLayout() && zcReport.isLayoutsTagFound()) {
			List<ZCDatablock> zcDatablocks = zcReport.getQuickViewDatablocksList();
			Node firstNodeChild = null;
			if (zcDatablocks.size() == 1) {
				firstNodeChild = zcDatablocks.get(0).getCustomLayoutXmlNode();
			}
			zmlPageBuilder = new ZMLPageComponentsBuilder(mActivity);
			if(firstNodeChild != null) {
				firstNodeChild = firstNodeChild.getFirstChild();
				if(firstNodeChild.getNodeName().equals("panel")) {
					pageLayout = zmlPageBuilder.getLayoutObject(firstNodeChild);
				}
			}
		}
	}
	
	/**
	 * Starts its task with execute() instead of setStateAndStartAsyncTask, so the menu lock,
	 * loader visibility and toolbar elevation are not changed here. The task is still stored in
	 * kanbanViewTask, so cancelAllAsyncTasks reaches it.
	 */
	public void setValuesForOpenUrl(OpenUrlValueHolder openUrlValueHolder, boolean isShowCrouton) {
		this.openUrlValueHolder = openUrlValueHolder;
		viewState = 4003;
		MobileUtil.setLoaderType(999);
		setShowCrouton(isShowCrouton);
		kanbanViewTask = new ZCAsyncTask(this);
		kanbanViewTask.execute();
	}
	
	/**
	 * The state has to be set before the loader, elevation and menu helpers run, because each of
	 * them reads it.
	 */
	protected void setStateAndStartAsyncTask(int viewState, ZCTaskInvoker taskInvoker) {
		this.viewState = viewState;
		setLoaders(viewState);
		if(viewState == 1 && isInlineView) {
			showInlineLoading(getFragmentView());
		} else {
			setLoaderVisibility(viewState);
		}
		setElevationForToolbar(viewState);
		//disable actions
		disableActions();
		
		// A reload or update cancels and removes each tracked column-load task before its own task
		// starts.
		if(viewState == 7002 || viewState==7001 || viewState== 10) {
			while(kanbanViewTasks.size()>0) {
				kanbanViewTasks.get(0).cancelAsyncTask();
				kanbanViewTasks.remove(0);
			}
		}
		// kanbanViewTask always points to the newest task, whatever its state.
		kanbanViewTask = new ZCAsyncTask(taskInvoker);
		if (viewState == 7000) {
			kanbanViewTasks.add(kanbanViewTask);
		}
		MobileUtil.executeTask(kanbanViewTask);
	}
	
	/**
	 * States 7002, 3, 4, 13 and 10 use loader type 999; only 7002, 3 and 4 also set a text, which
	 * has "..." appended. All other states use type 998.
	 */
	private void setLoaders(int viewState) {
		if (viewState == 7002 
				|| viewState == 3
				|| viewState == 4 
				|| viewState == 13
				|| viewState == 10) {
			MobileUtil.setLoaderType(999);
			if(viewState == 7002){
				MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.form_label_updating) +"...");
			} else if(viewState == 3){
				MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.recordsummary_label_deleting) +"...");
			} else if(viewState == 4){
				MobileUtil.setLoaderText(mActivity.getResources().getString(R.string.recordsummary_label_duplicating) +"...");
			}
		} else {
			MobileUtil.setLoaderType(998);
		}
	}
	
	private void setLoaderVisibility (int viewState) {
		// Column page loads run without the loading indicator.
		if(viewState == 7000) {
			MobileUtil.setShowLoading(false);
		} else {
			MobileUtil.setShowLoading(true);
		}
	}
	
	private void setElevationForToolbar(int viewState) {
		if(mToolbar != null && !isInlineView) {
			// The initial load and reloads raise the toolbar to elevation 4; onPostExecute sets it
			// back to 0.
			if( viewState == 1 || viewState == 7001) {
				MobileUtil.setElevation(4, mToolbar, mActivity);
			} else {
				MobileUtil.setElevation(0, mToolbar, mActivity);
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			// Applies menuEnableState to each item and its action view;
			// supportInvalidateOptionsMenu triggers this call.
			for (int i = 0; i < menu.size(); i++) {
				MenuItem menuItem = menu.getItem(i);
				menuItem.setEnabled(menuEnableState);
				if (menuItem.getActionView() != null) {
					menuItem.getActionView().setEnabled(menuEnableState);
				}
			}
		}
		super.onPrepareOptionsMenu(menu);
	}	
	
	protected void disableActions() {
		// Column loads leave the menu enabled, so the user can keep acting while more columns
		// arrive.
		if(viewState != 7000) {
			menuEnableState = false;
			mActivity.supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Walks the view tree depth first and sets the same flag on every group and leaf.
	 */
	protected void setEnabledPropertyForView(View view, boolean value) {
		if(view != null) {
			if(view instanceof ViewGroup) {
				view.setEnabled(value);
				ViewGroup viewGroup = (ViewGroup)view;
				int childCount = viewGroup.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childView = viewGroup.getChildAt(i);
					setEnabledPropertyForView(childView, value);
				}
			} else {
				view.setEnabled(value);
			}
		}
	}
	
	protected void enableActions() {
		// The menu is invalidated only when the state actually changes.
		if(!menuEnableState) {
			menuEnableState = true;
			mActivity.supportInvalidateOptionsMenu();
		}
	}

	@Override
	public ZCViewInterface getZCViewInterface() {
		return this;
	}

	@Override
	public ZCReport getZCView() {
		return zcReport;
	}

	@Override
	public ZMLPageComponentsBuilder getZMLPageComponentsBuilder() {
		return zmlPageBuilder;
	}

	@Override
	public ZCPageLayout getZCPageLayout() {
		return pageLayout;
	}

	@Override
	public boolean isFromCached() {
		return isFromCached;
	}

	/**
	 * Builds a batch of at most four columns: the requested one, then the nearest unloaded
	 * neighbours, checking right before left at each distance. For example, with six columns all
	 * in state 7010 and index 2 requested, the batch is 2, 3, 1, 4; column 0 hits the limit and
	 * the loop stops.
	 */
	protected void loadMoreKanbanColumns(ZCKanbanColumn zcKanbanColumn,
			ZCTaskInvoker taskInvoker) {
		List<ZCKanbanColumn> displayedKanbanColumns = zcReport.getKanbanColumns();
		int columnIndex = displayedKanbanColumns.indexOf(zcKanbanColumn);
		
		List<ZCKanbanColumn> neededColumnsToLoad =  new ArrayList<ZCKanbanColumn>();
		// The requested column is added whatever its state. Marking chosen columns 7011 keeps
		// later calls from queueing them again.
		zcKanbanColumn.setColumnFetchState(7011);
		neededColumnsToLoad.add(zcKanbanColumn);
		for (int i=1; i<displayedKanbanColumns.size(); i++) {
			ZCKanbanColumn leftKanbanColumn = null;
			ZCKanbanColumn rightKanbanColumn = null;
			if((columnIndex-i)>=0) {
				leftKanbanColumn = displayedKanbanColumns.get(columnIndex-i);
			}
			if((columnIndex+i)<displayedKanbanColumns.size()) {
				rightKanbanColumn = displayedKanbanColumns.get(columnIndex+i);
			}
			if(rightKanbanColumn != null && rightKanbanColumn.getColumnFetchState() == 7010) {
				// Once the batch holds four columns, the whole scan stops at the first further
				// neighbour still in state 7010.
				if(neededColumnsToLoad.size() >= 4) {
					break;
				}
				rightKanbanColumn.setColumnFetchState(7011);
				neededColumnsToLoad.add(rightKanbanColumn);
			}
			if(leftKanbanColumn != null && leftKanbanColumn.getColumnFetchState() == 7010) {
				if(neededColumnsToLoad.size() >= 4) {
					break;
				}
				leftKanbanColumn.setColumnFetchState(7011);
				neededColumnsToLoad.add(leftKanbanColumn);
			}		

		}
		
		// Batches are appended to this field. doInBackground takes the whole queue under state
		// 7000 and empties it, so a rerun with nothing new queued does no work.
		synchronized (this) {
			if(this.neededColumnsToLoad == null) {
				this.neededColumnsToLoad = new ArrayList<ZCKanbanColumn>();
			}
			this.neededColumnsToLoad.addAll(neededColumnsToLoad);
		}
		
		setStateAndStartAsyncTask(7000, taskInvoker);
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Null keys or bitmaps are ignored, and the first bitmap stored for a key is kept.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
        	mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
    
    @Override
	public void onDestroy() {
		// Tasks are cancelled before the fragment is torn down, so their completion does not touch
		// a destroyed fragment.
		cancelAllAsyncTasks();
		super.onDestroy();
	}
    
    public void cancelAllAsyncTasks() {
		if(kanbanViewTask != null) {
			kanbanViewTask.cancelAsyncTask();
		}
		// Cancels every tracked column load, then empties the list so none of them is cancelled
		// twice.
		for (int i = 0; i < kanbanViewTasks.size(); i++) {
			ZCAsyncTask asyncTask = kanbanViewTasks.get(i);
			asyncTask.cancelAsyncTask();
		}
		kanbanViewTasks.clear();
	}
    
    /**
     * Pending tasks are cancelled before the activity finishes.
     */
    public void onBackPressed() {
    	cancelAllAsyncTasks();
    	mActivity.finish();
    }
    
	@Override
	public void onPostExecute() {
		// After the initial load, any open-url entries queued on the component through
		// setOpenUrlListInComp are opened.
		if(viewState == 1) {
			if(zcComponent != null && zcComponent.getOpenUrlList().size() > 0) {
				MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, zcComponent.getOpenUrlList());
			}
		} else if(viewState == 3) {
			// The strings passed here are only used when the result carries no success message of
			// its own.
			displayAlertDialogForAction(responseForViewActions, mActivity.getResources().getString(R.string.recordsummary_delete_successmessage));
		} else if(viewState == 4) {
			displayAlertDialogForAction(responseForViewActions, mActivity.getResources().getString(R.string.recordsummary_duplicate_successmessage));
		} else if (viewState == 13) {
			// A null result skips both the refresh and the custom action handling.
			if(responseForViewActions != null) {
				refreshContentOnReload();
				ZCViewUtil.handleCustomActionResponse(responseForViewActions, mActivity, this);
			}
		} else if(viewState == 4003) {
			MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mActivity, openUrlValueHolder);
			// Cleared so a later task cannot reuse a handled open-url request.
			openUrlValueHolder = null;
		}
		if(!isInlineView) {
			MobileUtil.setElevation(0, mToolbar, mActivity);
		}
		// Runs in every state, releasing the lock set by disableActions.
		enableActions();
	}
	
	/**
	 * Does nothing for a null result. The second argument is the text shown when the result has no
	 * non-empty success message. On error, the status is shown with its first comma-separated part
	 * removed; for example, "X,Record missing" shows "Record missing", and a status with no comma
	 * is shown whole.
	 */
	private void displayAlertDialogForAction(ZCActionResult actionResultObj, String failureMessage) {
		if(actionResultObj== null) return;
    	String message = "";
    	String successMsg = actionResultObj.getActionsSuccessMessage();
    	if(successMsg != null && !TextUtils.isEmpty(successMsg) ) {
    		message = successMsg;
    	} else {
    		message = failureMessage;
    	}
    	if(actionResultObj.isError()){
    		String status = actionResultObj.getStatus();
    		String errorDisplayMsg = status;
    		String[] statusParts = status != null ? status.split(",") : null;
    		actionResultObj.getMainErrorMessage();
    		// The length check makes sure some text remains after the first comma, so the
    		// substring is never empty.
    		if(statusParts != null && statusParts.length > 1 && status != null && status.length() > (statusParts[0].length()+1)) {
    			errorDisplayMsg = status.substring((statusParts[0].length()+1));
    		}
    		AppCompatDialog dialog = MobileUtil.showAlertDialog(mActivity, errorDisplayMsg,
    				"");
			if (!MobileUtil.isNativeAlertDialog) {
				TextView alertTextView = (TextView)dialog.findViewById(R.id.textViewDialogMessageOneBtn);
				alertTextView.setGravity(Gravity.CENTER);
			}
    	} else {
    		// This dialog cannot be cancelled; it closes through the neutral button, which
    		// refreshes first, or through ZCViewUtil after the success message's duration.
    		final AlertDialog alertDialog = MobileUtil.showAlertDialog(mActivity, message, "");
			if (!MobileUtil.isNativeAlertDialog) {
				TextView alertTextView = (TextView)alertDialog.findViewById(R.id.textViewDialogMessageOneBtn);
				alertTextView.setGravity(Gravity.CENTER);
			}
    		alertDialog.setCancelable(false);
    		
    		Button btn_sample = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_NEUTRAL);
            btn_sample.setOnClickListener (new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	refreshRelatedElementsIfAvailableInPage();
	            	refreshContentOnReload();
	            	alertDialog.dismiss();
	            }
            }); 
    		ZCViewUtil.dismissAlertDialogForSuccessMsg(alertDialog, actionResultObj.getActionsSuccessMessageDuration(), mActivity);
    	}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the activity is gone or an open-url popup already took the result, the screen closes.
		// Script open-url and script refresh results also stop further handling.
		if(getActivity() == null || MobileUtil.isOpenUrlInPopupSameWindowHandled(mActivity, resultCode, data)) {
			mActivity.finish();
			return;
		}
        boolean scriptOpenUrlExecuted = ZCPageUtil.isScriptOpenUrlExecuted(isInlineViewFlow(), getParentPageFragment(),data);
        if(scriptOpenUrlExecuted) {
            return;
        }
        if(MobileUtil.isScriptRefreshActionInPopupWindow(mActivity, this, data, resultCode,
                requestCode)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
		// Request 21 puts this component and report back as the global current ones before any
		// reload.
		if(requestCode == 21) {
			ZOHOCreator.setCurrentComponent(zcComponent);
			ZOHOCreator.setCurrentView(zcReport);
		}
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode==15) {
				refreshRelatedElementsIfAvailableInPage();
			}
			if (requestCode == 10) {
				// Request 10 can hand back an intent to launch in place of this screen; otherwise
				// the page is refreshed and the subclass updates its state.
				if(data != null && data.getBooleanExtra("OPENURL_AND_FINISH_THIS", false)) {
					startActivity(data);
					mActivity.finish();
				} else {
					refreshRelatedElementsIfAvailableInPage();
					updateFragmentStateOnSuccessActivityResult(requestCode, data);
				}
			} else if(requestCode == 11 || requestCode == 15 || 
					requestCode == 22 || requestCode == 13 || requestCode == 21) {
				setStateAndStartAsyncTask(7001, this);
			}
		}
	}
	
	@Override
	public void onResume() {
		if(getActivity() == null) {
			mActivity.finish();
			return;
		}
		// Sets the report back as the global current view when the screen returns to the
		// foreground.
		if(zcReport != null) {
			ZOHOCreator.setCurrentView(zcReport);
		}
		super.onResume();
	}

	@Override
    public void onConfigurationChanged (Configuration newConfig) {
        if(getActivity() == null) {
            mActivity.finish();
            return;
        }
        // The popup width was worked out for the orientation at view creation, so an open popup is
        // dismissed on a change.
        if(popup != null) {
            popup.dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }	

	@Override
	public boolean canShowCustomFilterList() {
		// Reports busy only while the newest task is running; earlier column-load tasks are not
		// checked.
		if(kanbanViewTask == null || kanbanViewTask.getStatus() != AsyncTask.Status.RUNNING) {
			return true;
		}
		return false;
	}

	@Override
	public void reloadComponent() {
		// Sets the global component and view to this screen's own before reloading records with
		// state 7001.
		ZOHOCreator.setCurrentComponent(zcComponent);
		ZOHOCreator.setCurrentView(zcReport);
		setStateAndStartAsyncTask(7001, this);
	}

	public void setOpenUrlListInComp(List<ZCOpenUrl> openUrls) {
		// Added URLs are opened by onPostExecute after a state-1 load; they are ignored when no
		// component is set.
		if(zcComponent != null) {
			zcComponent.addOpenUrlList(openUrls);
		}
	}
	
	public void setCustomActionLinkName(String customActionLinkName) {
		this.customActionLinkName = customActionLinkName;
	}

	@Override
	public void setStateAndStartAsyncTask(int viewStateState) {
		setStateAndStartAsyncTask(viewStateState, this);
	}
}
