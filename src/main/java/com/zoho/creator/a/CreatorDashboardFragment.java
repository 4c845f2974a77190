/*
 * Shows the user's applications as a grid, loads and reloads that list, filters and searches it,
 * and opens, installs or pins the chosen application. Each ZCAsyncTask is built with this fragment
 * and a state code: 1000 for the first load, 1001 for a reload, 1002 to open a tapped application,
 * 1003 to install a gallery app and 1004 for a list fetch that passes true to getApplicationList.
 * doInBackground(int) does the network and database work for that code, and onPostExecute(int)
 * applies the result to the views. zcApplications is the master list: setFilteredApplicationList
 * derives zcApplicationListFiltered from it, performSearchAndGetApplicationList derives
 * zcSearchedApplicationList from that, and setAdapterForZohoBoxApps shows one of them.
 * disableActions runs before a task and enableActions after it, locking and then unlocking the
 * menu, the title and pull to refresh. Static fields keep the live instance and the background
 * refresh thread across fragment instances.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.manageengine.creator.a.R;
import com.zoho.creator.a.AppInstallationMonitor.AppInstallationCallback;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.askerov.dynamicgrid.DynamicGridView.OnDragListener;

public class CreatorDashboardFragment extends ZCFragment implements ZCTaskInvoker {
	/**
	 * Code of the task most recently started by this fragment, exposed through getState. It starts
	 * at 1000, the code onCreateView uses for the first load, and toggleOfflineAndOnlineAppList
	 * reads it to avoid cancelling a first load or an application open.
	 */
	private int state = 1000;

	private Toolbar customToolbar = null;
	/**
	 * This variable holds the welcome layout, which is hidden once apps are listed
	 */
	private RelativeLayout welcomeLayout = null;
	/**
	 * This variable holds the TextView which will visible when no apps are available
	 */
	private ProximaNovaTextView noAppsTextView = null;	
	/**
	 * This grid holds the apps of this user
	 */
	private TouchyGridView gridView;
	/**
	 * This variable holds the instance of the pull to refresh layout
	 */
	private SwipeRefreshLayout swipeRefreshLayout = null;
	
	/**
	 * Title area inside the activity's toolbar. Clicking it opens the filter popup, it is disabled
	 * while a task runs, and it is made unclickable when only one filter is offered.
	 */
	private RelativeLayout customToolbarTitleLayout = null;
	
	private ProximaNovaTextView actionBarTitleTextView = null;
	
	private ProximaNovaTextView actionBarTitleFilterDropDownImageView = null;

	private RelativeLayout offlineEntriesCountLayout = null;
	
	private ProximaNovaTextView offlineEntriesCountTextView = null;
	
	/**
	 * Frame in the activity's toolbar that receives the inflated search bar. Its visibility marks
	 * search mode: onBackPressed and onDestroyView check it before closing search.
	 */
	private FrameLayout searchLayoutInToolbar = null;
	
	private ZohoCreatorDashBoardAdapter zohoCreatorDashBoardAdapter;
	
	private View fragmentView = null;
	
	/**
	 * Application tapped in the grid. State 1002 loads its sections and language, and
	 * onPostExecute passes it to the application screen.
	 */
	private ZCApplication zcApplicationToNextScreen = null;
	
	/**
	 * This variable holds the ID of the application list filter
	 * 1. All My Applications
	 * 2. Owned by me (created apps)
	 * 3. Shared with me
	 * 4. Shared with my groups
	 */
	private int currentAppsFilterId = -1;
	
	private int progressBarId;
	
	private int reloadPageId;

	private ZOHOUser zohoUser;
	
	/**
	 * Cached components grouped by filter id 2, 3 or 4. initializeCachedComponentsHashMapFromDB
	 * replaces the whole map rather than editing it, so the search reads either the old map or the
	 * new one.
	 */
	private volatile HashMap<Integer, List<CachedComponent>> cachedComponentsHashMap = new HashMap<Integer, List<CachedComponent>>();
	
	/**
	 * This variable holds the list of Zoho Creator applications/databases of this user
	 */
	private List<ZCApplication> zcApplications = new ArrayList<ZCApplication>();

	/**
	 * Master list after the current filter; the search and the filter popup both start from it.
	 */
	private List<ZCApplication> zcApplicationListFiltered = new ArrayList<ZCApplication>();
	
	/**
	 * Result of the last search: name and owner matches first, then applications found through
	 * their cached components.
	 */
	private List<ZCApplication> zcSearchedApplicationList = new ArrayList<ZCApplication>();
	
	/**
	 * Scratch list of filtered applications that failed the name and owner match and still get the
	 * component pass.
	 */
	private List<ZCApplication> zcTempApplicationListInSearch = new ArrayList<ZCApplication>();
	
	/**
	 * Filter ids offered, in display order, rebuilt by setApplicationFilters. A popup row's
	 * position indexes this list, so it must not change while the popup is open.
	 */
	private List<Integer> zcApplicationFilters = new ArrayList<>();
	
	/**
	 * Display labels for filter ids 1 to 4, filled in onCreate and read by the popup and the
	 * toolbar title.
	 */
	private HashMap<Integer, String> zcApplicationFiltersHashMap = new HashMap<Integer, String>();
	
	/**
	 * This variable will be true if the user having the permission to install gallery applications
	 */
	private boolean isUserHaveInstallGalleryAppPermission = false;
	
	/**
	 * True when the last list load had no network and kept only offline-enabled applications.
	 * onResume and the offline banner compare it with the current network and reload the list when
	 * the two no longer agree.
	 */
	private boolean isApplicationLoadedInOfflineMode = false;
	
	private boolean isSectionListLoadedInOfflineMode = false;

	/**
	 * Set when the first load finds the cached list file. Together with isFromSpashOrLogin it
	 * makes onPostExecute start one background refresh.
	 */
	private boolean isLoadedFromCacheOnCreate = false;
	private boolean isFromSpashOrLogin = false;
	
	/**
	 * This variable holds the instance of the task which loads the Zoho Creator applications/databases of this user
	 */
	ZCAsyncTask loadZohoCreatorAppsTask = null;
	
	private HashMap<String, Bitmap> iconsMap = new HashMap<String, Bitmap>();
	
	/**
	 * Result of the last cancel(true) on the load task; it stays null until a cancel has been
	 * attempted.
	 */
	private Boolean isTaskCancelledSuccess;
	
	/**
	 * Enabled state that pull to refresh returns to in enableActions. While a refresh is
	 * animating, the scroll listener updates only this value and leaves the layout alone.
	 */
	private boolean isSwipeRefreshLayoutEnabledBeforeAsyncTask = true;
	
	private boolean isUserDetailsSetInProfilePicLayout = false;
	
	/**
	 * Set in doInBackground when no user or no sign-in is found, which sends onPostExecute to the
	 * login screen. Only the two checks in doInBackground write it, and both set it to true.
	 */
	private boolean isAuthTokenNull = false;
	
	/**
	 * False while the search bar is open. onPrepareOptionsMenu then hides the search and create
	 * items.
	 */
	private boolean isMenuShouldShown = true;
	
	/**
	 * False between disableActions and enableActions. onPrepareOptionsMenu copies it onto every
	 * item and its action view.
	 */
	private boolean isMenuItemEnabled = true;

	private boolean isBaihui = false;
	
	/**
	 * Passed to getApplicationList for states 1000 and 1001. It comes from the arguments,
	 * toggleOfflineAndOnlineAppList sets it to true, and enableActions clears it after every task,
	 * so it covers only one load.
	 */
	private boolean isLoadAppsListFromCache = false;
	
	private ZCBaseActivity mActivity = null;
	
	/**
	 * Live instance returned by getFragmentInstance. It is set in onCreate and cleared in
	 * onDestroy.
	 */
	private static CreatorDashboardFragment fragmentInstance;
	
	/**
	 * This will hold the application which user wish to install
	 */
	private ZCApplication toInstallZCApp = null;
	
	/**
	 * Scale-up animation from the tapped tile. It is built on each tap and used when onPostExecute
	 * starts the application screen.
	 */
	private ActivityOptionsCompat activityOptionsCompat = null;
	
	public CreatorDashboardFragment() {
		
	}
	
	/**
	 * Static so that a recreated fragment can see whether a refresh started by an earlier instance
	 * is still running; onCreate checks it for that.
	 */
	private static AppBackgroundRefreshThread appBackgroundRefreshThread;
	
	private boolean isShowCrouton = false;
	
	private static boolean isBackgroundAppRefreshRunning;
	
	boolean isFromLogin = false;
	
	/**
	 * Last text typed in the search bar. When it is non-null, onPostExecute runs the search again
	 * on the reloaded list so the grid still shows search results.
	 */
	private String searchString = null;
	
	private EditText searchEditText = null;
	
	/**
	 * Read from the arguments. When true, pull to refresh stays disabled whatever the scroll
	 * listener, enableActions or the task state would allow.
	 */
	private boolean disablePullToRefresh = false;
	
	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		setHasOptionsMenu(true);
		mActivity = (ZCBaseActivity) getActivity();
		// If the app has to restart from the splash screen, setup stops here. onCreateView repeats
		// the check and returns the bare inflated view.
		if (MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
			return;
		}
		
		zcApplicationFiltersHashMap.put(1, (String)getString(R.string.creatordashboard_label_allmyapplications));
		zcApplicationFiltersHashMap.put(2, (String)getString(R.string.creatordashboard_label_ownedbyme));
		zcApplicationFiltersHashMap.put(3, (String)getString(R.string.creatordashboard_label_sharedwithme));
		zcApplicationFiltersHashMap.put(4, (String)getString(R.string.creatordashboard_label_sharedwithmygroupes));
		
		SharedPreferences sharedPrefForBaihui=mActivity.getSharedPreferences("BAIHUI", 0);
		isBaihui=sharedPrefForBaihui.getBoolean("ISBAIHUI", false);
		
		
		// The user comes from the intent extras first and from the framework's cached user second.
		// A failure there only logs and leaves zohoUser null, and doInBackground then fetches it
		// again.
		Bundle extras = mActivity.getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("ZOHOUSER")) {
				zohoUser = (ZOHOUser) extras.get("ZOHOUSER");
			}
		}
		if(zohoUser == null){
			try {
				zohoUser = ZOHOCreator.getZohoUser(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		fragmentInstance = this;
		if (getArguments() != null) {
			isLoadAppsListFromCache = getArguments().getBoolean("LOAD_APPS_FROM_CACHE");
			disablePullToRefresh = getArguments().getBoolean("DISABLE_PULL_TO_REFRESH");
		}
		// After splash or login the background refresh flag starts cleared. Otherwise it follows
		// the static thread, so a recreated fragment can show the refresh loader again through
		// checkAndShowAppRefreshLoader.
		if (MobileUtil.isFromSplash() || MobileUtil.isFromLogin()) {
			isFromSpashOrLogin = true;
			isBackgroundAppRefreshRunning = false;
		} else {
			if (appBackgroundRefreshThread != null && appBackgroundRefreshThread.isAppBackgroundRefreshThreadRunning()) {
				isBackgroundAppRefreshRunning = true;
			} else {
				isBackgroundAppRefreshRunning = false;
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_zoho_creator_dashboard, null, false);
		if (MobileUtil.startAppFromSplashIfAppKilled(mActivity)) {
			return fragmentView;
		}
		
		// The toolbar belongs to the activity, not to this fragment's layout, so its title, filter
		// popup and search bar must be detached again in onDestroyView.
		customToolbar = (Toolbar) mActivity.findViewById(R.id.activityToolBar);
		constructLayoutForToolbar(customToolbar);
		
		Toolbar myDatToolbar = (Toolbar) fragmentView.findViewById(R.id.creatorDashboard_ToolBar);
		myDatToolbar.setVisibility(View.GONE);
		setProgressBarId(R.id.relativelayout_progressbar);
		setReloadPageId(R.id.networkerrorlayout);
		
		swipeRefreshLayout = (SwipeRefreshLayout) fragmentView
				.findViewById(R.id.creatorDashboard_SwipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.material_default_green_color));
		// A running background refresh is interrupted and its loader dismissed before the
		// pull-to-refresh reload starts, so only the reload updates the list.
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (appBackgroundRefreshThread != null && appBackgroundRefreshThread.isAppBackgroundRefreshThreadRunning()) {
					appBackgroundRefreshThread.interrupt();
					stopAppRefresh();
				}
				pullToRefreshAction();
			}
		});
		
		noAppsTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.creator_Dashboard_No_Apps_TextView);
		welcomeLayout = (RelativeLayout) fragmentView.findViewById(R.id.creatorDashBoard_Welcome_Layout);
		ImageView welcomeImageView = (ImageView) fragmentView.findViewById(R.id.creatorDashBoard_Welcome_Layout_ImageView);
		offlineEntriesCountLayout = (RelativeLayout) fragmentView.findViewById(R.id.creatorDashboard_OfflineEntriesCountLayout);
		offlineEntriesCountTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.creatorDashboard_OfflineEntriesCountLayout_TextView);
		// Tapping the entries banner opens DashboardOptionsActivity with POSITION 2 and
		// LOAD_SCREEN 101, passing the user in the extras.
		offlineEntriesCountLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, DashboardOptionsActivity.class);
				
				intent.putExtra("POSITION", 2);
				Bundle extras = new Bundle();
				extras.putParcelable("ZOHOUSER", zohoUser);
				intent.putExtras(extras);
				intent.putExtra("LOAD_SCREEN", 101);
				startActivity(intent);
			}
		});
		
		gridView = (TouchyGridView)fragmentView.findViewById(R.id.gridView1);
		// Pull to refresh is only allowed while the grid is at its very top: the first visible
		// position is 0 and the first child's top is not negative. For example, after scrolling 10
		// px into the first row the top is -10 and refresh is disabled.
		gridView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int firstVisibleItemPosition = view.getFirstVisiblePosition();
				if (firstVisibleItemPosition == 0) {
					int topY = 0;
					if (view != null && view.getChildCount() != 0) {
						topY = view.getChildAt(0).getTop();
					}
					if (swipeRefreshLayout.isRefreshing()) {
						isSwipeRefreshLayoutEnabledBeforeAsyncTask = (topY >= 0) ? true : false;
					}
					else {
						swipeRefreshLayout.setEnabled((!disablePullToRefresh && topY >= 0) ? true : false);				
						isSwipeRefreshLayoutEnabledBeforeAsyncTask = swipeRefreshLayout.isEnabled();
					}
				} else {
					if (swipeRefreshLayout.isRefreshing()) {
						isSwipeRefreshLayoutEnabledBeforeAsyncTask = false;
					}
					else {
						swipeRefreshLayout.setEnabled(false);		
						isSwipeRefreshLayoutEnabledBeforeAsyncTask = swipeRefreshLayout.isEnabled();
					}
				}
			}
		});
		
		isFromLogin = MobileUtil.isFromLogin();
		
		if ((MobileUtil.isFromLogin() || MobileUtil.isFromSplash()) && MobileUtil.isNetworkAvailable(mActivity)) {
		}
		
		// Rooted device check
		if (SplashScreen.checkDeviceRootedIfRequired(mActivity) && SplashScreen.showAlertDialogForRootedDevice(mActivity,
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						CreatorDashboardFragment.this.loadZohoCreatorAppsTask=new ZCAsyncTask(CreatorDashboardFragment.this,1000);
						disableActions();
						loadZohoCreatorAppsTask.execute();
					}
				}
		)) {
			return fragmentView;
		}
		
		
		if (disablePullToRefresh) {
			swipeRefreshLayout.setEnabled(false);
		}
		// First load with state 1000. disableActions runs before execute so the menu and title
		// stay locked until onPostExecute.
		loadZohoCreatorAppsTask = new ZCAsyncTask(this, 1000);
		disableActions();
		loadZohoCreatorAppsTask.execute();
		return fragmentView;
	}

	/**
	 * Returns early without setting any flag when the activity is gone. Exceptions from the
	 * framework calls propagate to the caller.
	 */
	void doInBackground(int state) throws ZCException, CloneNotSupportedException {
		if (mActivity == null) {
			return;
		}
		// The user is fetched again while the profile layout has not been filled, using the
		// network when it is available. After setUserDetailsInProfilePicLayout sets its flag, the
		// stored user is reused.
		if (zohoUser == null) {
			zohoUser = ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(mActivity));
		} else if (!isUserDetailsSetInProfilePicLayout) {
			zohoUser = ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(mActivity));
		}

		// Without OAuth a missing user means no sign-in; with OAuth the sign-in check decides.
		// Either case sets isAuthTokenNull and stops the work here.
		if (zohoUser == null && !ZOHOCreator.oAuthImplementationEnabled) {
			isAuthTokenNull = true;
		}
		if(ZOHOCreator.oAuthImplementationEnabled && !CreatorOAuthUtil.INSTANCE.isUserSignedIn(mActivity)){
			isAuthTokenNull = true;
		}
		if (isAuthTokenNull) {
			return;
		}
		if (state == 1000 || state == 1001 || state == 1004) {
			
			boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(mActivity);
			isApplicationLoadedInOfflineMode = false;
			// On the first load an existing cached list file marks the list as loaded from cache,
			// which makes onPostExecute follow up with a background refresh.
			File file=new File(ZOHOCreator.getFilesDir()+"/allAppsList.json");
			if(state==1000 && file.exists()) {
				isLoadedFromCacheOnCreate = true;
			}
			List<ZCApplication> zcApplicationList = null;
			if (state == 1004) {
				zcApplicationList = ZOHOCreator.getApplicationList(true);
			} else {
				zcApplicationList = ZOHOCreator.getApplicationList(isLoadAppsListFromCache);
			}
			// Pending gallery installs stored in the database are reconciled with the server. An
			// entry is dropped, and its task id queued for deletion, when the server names an
			// installed application that appears in the fetched list as owned (category 1), or
			// when the server returns an error. An entry with no answer, or whose named
			// application is not yet in the list, is kept. Kept entries go to the front of the
			// list so they show as installing tiles.
			if(isNetworkAvailable){
				List<ZCApplication> galleryAppsApplicationList = ZOHOCreator.getRecordDBHelper().getPendingGalleryAppsInstallationInfo();
				if(galleryAppsApplicationList != null){
					String loginName = zohoUser.getLoginName();
					List<String> taskIdListToDelete = null;
					for(int index = 0;index < galleryAppsApplicationList.size();index++){
						ZCApplication zcApplication = galleryAppsApplicationList.get(index);
						HashMap<String, String> response = ZOHOCreator.getGalleryAppInstalledAppLinkName(loginName, zcApplication.getInstallationTaskId());
						if(response != null && response.get("APP_LINK_NAME") != null && !response.get("APP_LINK_NAME").isEmpty()){
							boolean isInstalledAppFound = false;
							for (int appIndex = 0; appIndex < zcApplicationList.size(); appIndex++) {
								ZCApplication application = zcApplicationList.get(appIndex);
								if(application.getAppCategory() == 1 && application.getAppLinkName().equals(response.get("APP_LINK_NAME"))){
									galleryAppsApplicationList.remove(zcApplication);
									if(taskIdListToDelete == null){
										taskIdListToDelete = new ArrayList<String>();
									}
									taskIdListToDelete.add(zcApplication.getInstallationTaskId());
									isInstalledAppFound = true;
									break;
								}
							}
							if (!isInstalledAppFound) {
								continue;
							}
						}else if(response != null && response.get("ERROR") != null && !response.get("ERROR").isEmpty() ){
							galleryAppsApplicationList.remove(zcApplication);
							if(taskIdListToDelete == null){
								taskIdListToDelete = new ArrayList<String>();
							}
							taskIdListToDelete.add(zcApplication.getInstallationTaskId());
							
						}else{
							continue;
						}
						// The current entry was removed, so the next one now sits at this index
						index--;
					}
					// Deleted task ids are removed from the database in one call, and only when at
					// least one entry was resolved.
					if(taskIdListToDelete != null){
						ZOHOCreator.getRecordDBHelper().removePendingGalleryAppsInstallationInfo(taskIdListToDelete);
					}
					zcApplicationList.addAll(0, galleryAppsApplicationList);
				}
			}
			// Without a network, only applications whose key appears in the database's offlined
			// list are kept and marked offline-supported. The key is the owner, "_SPLIT_" and the
			// link name, so owner "ann" with link "crm" gives "ann_SPLIT_crm".
			if (!MobileUtil.isNetworkAvailable(mActivity)) {
				List<ZCApplication> zcApplications = new ArrayList<ZCApplication>();
				SparseArray<String> offlinedApplicationListSA = ZOHOCreator.getRecordDBHelper().getOfflinedApplicationList();
				for (ZCApplication application : zcApplicationList) {
					String key = application.getAppOwner()+"_SPLIT_"+application.getAppLinkName();
					for (int index=0;index<offlinedApplicationListSA.size();index++) {	
						String compKey = offlinedApplicationListSA.get(index);
						if (compKey.equals(key)) {
							application.setOfflineSupported(true);
							zcApplications.add(application);
							break;
						}
					}
				}
				isApplicationLoadedInOfflineMode = true;
				zcApplicationList = zcApplications;
			}
			// The master list is replaced before the components are regrouped, because the
			// grouping looks up each component's application in zcApplications.
			zcApplications = zcApplicationList;
			initializeCachedComponentsHashMapFromDB();
			
		} else if (state == 1002) {
			//When user selected an application
			try {
				if(MobileUtil.isNetworkAvailable(mActivity)) {
					zohoUser = ZOHOCreator.getZohoUser(MobileUtil.isNetworkAvailable(mActivity));
				}
			} catch (ZCException e) {
				e.printStackTrace();
			}
			boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(mActivity);
			// Sections of the tapped application are fetched with the current network state passed
			// along.
			List<ZCSection> sectionList = ZOHOCreator.getSelectedApplicationDetails(zcApplicationToNextScreen, isNetworkAvailable);
			if(isNetworkAvailable == false){
				try {
					Thread.sleep(300);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}

			// The language defaults to the US locale's language. When the application's language
			// code contains "_", the part after it is used, so "a_b" gives "b". Otherwise the code
			// is reported as an analytics event and the default is kept.
			String lang = Locale.US.getLanguage();

			if(zcApplicationToNextScreen != null){
				String langType = MobileUtil.getLanguageCode(zcApplicationToNextScreen, lang, mActivity);
				String[] languageCodeArray = langType.split("_");
				if(languageCodeArray.length >= 2){
					lang = languageCodeArray[1];
				}else{
					HashMap<String,String> hashMap = new HashMap<String, String>(3);
					hashMap.put("Error Occurred Place", "Translation");
					hashMap.put("LangType", langType);
					hashMap.put("DefaultAppLang", Locale.US.getLanguage());
					CreatorJAnalyticsUtil.addEvent("Section", "Error Reporting",hashMap);
				}

				MobileUtil.addTranslationEvent(mActivity, lang,languageCodeArray[0],zcApplicationToNextScreen.getAppLinkName(), zcApplicationToNextScreen.getAppOwner());

				MobileUtil.changeLang(lang, mActivity);
				ZCViewUtil.recreateSearchOperatorMap(mActivity);
			}
			// The sections go through the offline processing. Without a network the result is also
			// stored as the current section list, and the offline flag travels to the next screen.
			sectionList = MobileUtil.doWorkOnComponentsForOfflineAndReturnSectionList(isNetworkAvailable, zcApplicationToNextScreen, sectionList);
			if(!isNetworkAvailable) {
				isSectionListLoadedInOfflineMode = true;
				ZOHOCreator.setCurrentSectionList(sectionList);
			}else {
				isSectionListLoadedInOfflineMode = false;
			}
		} else if(state == 1003){
			// The install response fills either an error message or a task id on toInstallZCApp. A
			// task id is also saved as a pending install row, which the reconciliation above
			// resolves on later loads.
			HashMap<String, String> responseResultMap = ZOHOCreator.installGalleryApp(zohoUser.getLoginName(), toInstallZCApp.getAppLinkName());
			if(responseResultMap != null){
				if(responseResultMap.get("ERROR") != null && !responseResultMap.get("ERROR").isEmpty()){
					toInstallZCApp.setErrorMessage(responseResultMap.get("ERROR"));
				}else if(responseResultMap.get("TASK_ID") != null){
					toInstallZCApp.setInstallationTaskId(responseResultMap.get("TASK_ID"));
					ZOHOCreator.getRecordDBHelper().insertPendingGalleryAppInstallationInfo(toInstallZCApp.getInstallationTaskId() , zohoUser.getLoginName(), toInstallZCApp.getAppLinkName(), toInstallZCApp.getAppName(), toInstallZCApp.getThemeColor(), toInstallZCApp.getAppIconText());
				}
			}
		}
	}

	void onPostExecute(int state) {
		// No sign-in: the login screen is started on a new task that clears the old one, and this
		// screen finishes.
		if (isAuthTokenNull) {
			Intent intent = new Intent(mActivity, ZohoCreatorLogin.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else {
			if (!isUserDetailsSetInProfilePicLayout) {
				setUserDetailsInProfilePicLayout();	
			}
			if (state == 1000 || state == 1001 || state == 1004) {
				// Filters are rebuilt before the current filter is restored, because the fallback
				// below picks the first offered filter.
				setApplicationFilters();
				if (!MobileUtil.isFromLogin()) {
					SharedPreferences prefForCurrentAppsFilterSelected = mActivity.getSharedPreferences("FilterForZCApplicationsInDashBoard", 0);
					currentAppsFilterId = prefForCurrentAppsFilterSelected.getInt("currentAppsFilterId", 1);
				}
				// The id stays -1 only after login, where the stored filter is not read. It then
				// becomes the first offered filter. For example, with only owned applications the
				// offered filters are [2], so 2 is chosen; with owned and shared ones they are [1,
				// 2, 3], so 1 is chosen.
				if (currentAppsFilterId == -1) {
					currentAppsFilterId = 1;
					if (zcApplicationFilters.size() > 0) {
						currentAppsFilterId = zcApplicationFilters.get(0);
					}
				}
				setFilteredApplicationList(currentAppsFilterId);
				List<ZCApplication> zcApplicationList = zcApplicationListFiltered;
				if (searchString != null) {
					performSearchAndGetApplicationList(searchString);
					zcApplicationList = zcSearchedApplicationList;
				}
				// Only the first load passes true, which is what sets the toolbar title and its
				// drop-down icon.
				if (state == 1000)
					setAdapterForZohoBoxApps(zcApplicationList,true);
				else
					setAdapterForZohoBoxApps(zcApplicationList,false);

				showLayoutForOfflineOrFailedEntriesIfEntryExists();

				// Runs once after splash or login, because both flags are cleared here. The
				// offline form access schedule is created only once, with 14 days in seconds
				// (14*24*60*60 = 1,209,600), and a preference flag prevents creating it again.
				if(MobileUtil.isFromSplash() || MobileUtil.isFromLogin()) {
					MobileUtil.setIsFromLogin(false);
					MobileUtil.setIsFromSplash(false);
					showAnnouncementDialogIfRequired();
					SharedPreferences preference = mActivity.getSharedPreferences("OFFLINE_FORM_ACCESS_SCHEDULE",Context.MODE_PRIVATE);
					if (!preference.getBoolean("IS_OFFLINE_FORM_ACCESS_SCHEDULE_STARTED",false)) {
						MobileUtil.createOfflineFormAccessSchedule(this.mActivity.getApplicationContext(), true, (14*24*60*60), "OFFLINE_FORM_ACCESS_SCHEDULE");
						Editor editor = preference.edit();
						editor.putBoolean("IS_OFFLINE_FORM_ACCESS_SCHEDULE_STARTED", true);
						editor.commit();
					}
				}
				
				if (!isFromSpashOrLogin) {
					checkAndShowAppRefreshLoader();
				}
				if (state == 1004) {
					isBackgroundAppRefreshRunning = false;
				}
				
			} else if (state == 1002) {
					try {
						if(zohoUser == null) {
							zohoUser = ZOHOCreator.getZohoUser(false);
						}
					} catch (ZCException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(mActivity, ApplicationDashBoardActivity.class);
					Bundle extras = new Bundle();
					extras.putParcelable("ZOHOUSER", zohoUser);
					intent.putExtra("ISCACHED", true);
					intent.putExtra("ISFROMDASHBOARD", true);
					intent.putExtra("ZCAPPLICATION", zcApplicationToNextScreen);
					intent.putExtra("IS_SECTION_LIST_LOADED_IN_OFFLINE_MODE", isSectionListLoadedInOfflineMode);
					intent.putExtras(extras);
					if(activityOptionsCompat != null) {
						startActivity(intent,activityOptionsCompat.toBundle());
					}else {
						startActivity(intent);
					}
			}else if(state == 1003){
					if(toInstallZCApp.getErrorMessage() != null){
						MobileUtil.showAlertDialog(mActivity, toInstallZCApp.getErrorMessage(), "");
					}else if(toInstallZCApp.getInstallationTaskId() != null){
						ZCApplication zcApplication = new ZCApplication(zohoUser.getLoginName(), toInstallZCApp.getAppName(), toInstallZCApp.getAppLinkName(), false, null);
						zcApplication.setInstallationTaskId(toInstallZCApp.getInstallationTaskId());
						zcApplication.setAppCategory(1);
						zcApplication.setAppIconType(1);
						zcApplication.setAppIconText(toInstallZCApp.getAppIconText());
						zcApplication.setThemeColor(toInstallZCApp.getThemeColor());
						zcApplication.setThemeColorFromResponse(toInstallZCApp.getThemeColor());
						zcApplications.add(0, zcApplication);
						addZCApplicationToAppInstallationMontior(zcApplication);
						setFilteredApplicationList(currentAppsFilterId);
						setAdapterForZohoBoxApps(zcApplicationListFiltered,false);
					}else{
						MobileUtil.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.commonerror_erroroccured), "");
					}
					toInstallZCApp = null;
				
			}
			// Tracks the always-finish-activities setting, read from Global on API 17 and later
			// and from System before that. When the value differs from the stored one (default -2,
			// so the first check always stores it), a non-fatal report is sent if the new or old
			// value is above 0. For example, stored -2 and now 1 reports and stores 1; a later 1
			// does nothing.
			if(state == 1000){
				if (zohoUser != null && !isLoadAppsListFromCache) {
					SharedPreferences sharedPref = mActivity.getSharedPreferences("Login", 0);
					int dontKeepActivitiesPropertyValue = -1;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
						dontKeepActivitiesPropertyValue = Settings.System.getInt(mActivity.getContentResolver(),Settings.Global.ALWAYS_FINISH_ACTIVITIES, -1);
					}else{
						dontKeepActivitiesPropertyValue = Settings.System.getInt(mActivity.getContentResolver(),Settings.System.ALWAYS_FINISH_ACTIVITIES, -1);
					}
					int previousDKAPValue = sharedPref.getInt("DONT_KEEP_ACTIVITIES_PROPERTY_VALUE",-2);
					if (previousDKAPValue != dontKeepActivitiesPropertyValue) {
						if (dontKeepActivitiesPropertyValue > 0 || sharedPref.getInt("DONT_KEEP_ACTIVITIES_PROPERTY_VALUE",-1) > 0) {
							MobileUtil.addJAnalyticsNonFatalException("Dont Keep Activities: "+dontKeepActivitiesPropertyValue,null);
						}
						Editor editor = sharedPref.edit();
						editor.putInt("DONT_KEEP_ACTIVITIES_PROPERTY_VALUE", dontKeepActivitiesPropertyValue);
						editor.apply();
					}
					
				}
				showNotificationDialogIfRequired();
				
				boolean setAnalyticsUserInstanceWithConsent = CreatorJAnalyticsUtil.setUserInstanceAndShowConsentDialog(mActivity,zohoUser,null);
				
				if (!setAnalyticsUserInstanceWithConsent) {
					CreatorJAnalyticsUtil.showLastSessionCrashedDialog(mActivity);
				}
				showAlertDialogForTLSVersionIfRequired();

				showDialogForSaveOfflineResumeIfRequired(mActivity);
				
				// The installation monitor gets a callback only when online. A result with task
				// ids alone reloads through pull to refresh; a result with applications replaces
				// the master list directly and refilters. The callback is set to null again in
				// onDestroyView and onDestroy.
				if(MobileUtil.isNetworkAvailable(mActivity)){
					// for gallery app installation successfully.
					AppInstallationMonitor appInstallationMonitor = AppInstallationMonitor.getAppInstallationMonitorInstance(true);
					appInstallationMonitor.setAppInstallationCallback(new AppInstallationCallback() {
						@Override
						public void onSuccess(List<String> taskIdsList) {
							// refresh apps list
							pullToRefreshAction();
						}

						@Override
						public void onSuccess(List<String> taskIdsList,	List<ZCApplication> applications) {
							
							zcApplications = applications;
							setFilteredApplicationList(currentAppsFilterId);
							setAdapterForZohoBoxApps(zcApplicationListFiltered,false);
							ZCToast.makeText(mActivity, mActivity.getResources().getString(R.string.creatordashboard_galleryinstall_message_installedsuccessfully), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onNetworkFailed() {
							// network failed.
							ZCToast.makeText(mActivity, mActivity.getResources().getString(R.string.commonerror_nonetwork), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onErrorOccurred() {
							pullToRefreshAction();
						}
					});
				}
			}
		}
		// Common end for every state: the spinner stops, actions unlock and the crouton flag
		// resets.
		swipeRefreshLayout.setRefreshing(false);
		enableActions();
		isShowCrouton=false;
		// One background refresh follows a cached first load reached from splash or login. Both
		// flags are cleared first so it runs only once.
		if (isLoadedFromCacheOnCreate && state == 1000 && isFromSpashOrLogin) {
			isLoadedFromCacheOnCreate = false;
			isFromSpashOrLogin = false;
			refreshAppList();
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

	public void setReloadPageId(int ressourceId) {
		reloadPageId = ressourceId;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	@Override
	public void reloadComponent() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add_and_search_menu, menu);
		float density = this.getResources().getDisplayMetrics().density;
		MenuItem addAppMenuItem = menu.findItem(R.id.action_create_app_menu_item);
		MenuItem searchAppMenuItem = menu.findItem(R.id.action_search_app_menu_item);
		MenuItem recentlyVisitedMenuItem = menu.findItem(R.id.action_recently_visited_menu_item);
		MenuItem notificationMenuItem = menu.findItem(R.id.action_notification_menu_item);
		// Alpha 0xDE over black, the same icon color used for the other toolbar glyphs.
		int actionBarIconColor = Color.parseColor("#DE000000");
		TextView addAppTextView = getTextViewForFontIconInMenu(getString(R.string.icon_add_dashboard));
		TextView searchAppTextView = getTextViewForFontIconInMenu(getString(R.string.icon_search));

		recentlyVisitedMenuItem.setIcon(new FontIconDrawable(mActivity, getString(R.string.icon_recently_visited), 16,actionBarIconColor));
		notificationMenuItem.setIcon(new FontIconDrawable(mActivity, getString(R.string.icon_notification), 16,actionBarIconColor));
		
		//For top left action in Action Bar
		ActionBar.LayoutParams layoutParamsForTopLeftMenuItemInActionBar = new ActionBar.LayoutParams((int)(38 * density), ViewGroup.LayoutParams.MATCH_PARENT);
		searchAppTextView.setGravity(Gravity.CENTER);
		searchAppTextView.setLayoutParams(layoutParamsForTopLeftMenuItemInActionBar);
		searchAppMenuItem.setActionView(searchAppTextView);
		
		
		searchAppTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				onClickForSearchMenuItem();
			}
		});

		layoutParamsForTopLeftMenuItemInActionBar = new ActionBar.LayoutParams((int)(38 * density), ViewGroup.LayoutParams.MATCH_PARENT);
		addAppTextView.setGravity(Gravity.CENTER);
		// The 5 dp right padding is rounded by adding 0.5 before truncating.
		addAppTextView.setPadding(0, 0, (int)((5*density)+0.5), 0);
		addAppTextView.setLayoutParams(layoutParamsForTopLeftMenuItemInActionBar);
		addAppMenuItem.setActionView(addAppTextView);
		
		// Opens DashboardOptionsActivity with LOAD_SCREEN 103 for result 2000. onActivityResult
		// reads the TO_INSTALL_APP extra back from it.
		addAppTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity ,DashboardOptionsActivity.class);
				intent.putExtra("ZOHOUSER",zohoUser);
				intent.putExtra("LOAD_SCREEN",103);
				startActivityForResult(intent , 2000);
			}
		});
		
		// The create item is removed when the user lacks the gallery install permission or the
		// login name is null, empty or contains "@". Otherwise the permission flag is set so
		// onPrepareOptionsMenu can show it. With no user, the item stays but the flag stays false,
		// so it is hidden.
		if(zohoUser != null){
			if(!zohoUser.isUserHaveInstallGalleryAppPermission() || zohoUser.getLoginName() == null || zohoUser.getLoginName().isEmpty() || zohoUser.getLoginName().contains("@")){
				menu.removeItem(R.id.action_create_app_menu_item);
			}else{
				isUserHaveInstallGalleryAppPermission = true;
			}
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	private ProximaNovaTextView getTextViewForFontIconInMenu(String text) {
		int actionBarIconColor = Color.parseColor("#DE000000");
		ProximaNovaTextView textViewForFontIcon = new ProximaNovaTextView(mActivity, null);
		textViewForFontIcon.setFontIcon(true);
		textViewForFontIcon.setGravity(Gravity.CENTER);
		textViewForFontIcon.setText(text);
		textViewForFontIcon.setTextColor(actionBarIconColor);
		textViewForFontIcon.setTextSize(16);
		return textViewForFontIcon;
	}

	/**
	 * The selected row is the index of the current filter, or of filter 1 when none is chosen yet;
	 * with filters [1, 2, 3] and current 3 it is 2. The popup is shown under the title layout and
	 * returned so the caller can attach the row listener.
	 */
	private PopupWindow getPopUpWindowForFilters(RelativeLayout layout) {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.spinnerlayout,null);
		ListView listView = (ListView) view.findViewById(R.id.spinnerlistView);
		
		List<String> filterValues = new ArrayList<String>();
		int selectedPosition = -1;
		for (int index=0; index<zcApplicationFilters.size(); index++) {
			int appFilter = zcApplicationFilters.get(index);
			if (currentAppsFilterId == appFilter || (currentAppsFilterId == -1 && appFilter == 1)) {
				selectedPosition = index;
			}
			filterValues.add(zcApplicationFiltersHashMap.get(appFilter));
		}
		ApplicationFilterPopupArrayAdapter adapter = new ApplicationFilterPopupArrayAdapter(mActivity,filterValues,selectedPosition);
		listView.setAdapter(adapter);
		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dashboard_app_filter_popup_bg));
		popupWindow.showAsDropDown(layout, 0, 0);
		popupWindow.setWindowLayoutMode(width, height);
		
		return popupWindow;
	}
	
	/**
	 * Opens search mode. Clearing the text runs the text watcher, so the grid shows the whole
	 * filtered list; focus and the keyboard go to the field, and the menu items and the bottom bar
	 * are hidden until the back view is clicked.
	 */
	void onClickForSearchMenuItem(){
		if(searchLayoutInToolbar != null){
			searchLayoutInToolbar.setVisibility(View.VISIBLE);
			EditText searchEditText = (EditText) searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Search_EditText);
			searchEditText.setText("");
			searchEditText.requestFocus();
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
			isMenuShouldShown = false;
			mActivity.invalidateOptionsMenu();
			
			if (mActivity instanceof ZohoCreatorDashBoardActivity) {
				((ZohoCreatorDashBoardActivity)mActivity).toggleBottomBarVisibility(false);
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_search_app_menu_item) {
			onClickForSearchMenuItem();
			return true;
		}
		else if (item.getItemId() == R.id.action_recently_visited_menu_item) {
			CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing Recents");
			Intent recentlyVisitedScreenIntent = new Intent(mActivity , DashboardOptionsActivity.class);
			recentlyVisitedScreenIntent.putExtra("ZOHOUSER",zohoUser);
			recentlyVisitedScreenIntent.putExtra("LOAD_SCREEN",100);
			startActivity(recentlyVisitedScreenIntent);
		} else if (item.getItemId() == R.id.action_notification_menu_item) {
			CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing Notification List");
			Intent notificationListIntent = new Intent(mActivity, DashboardOptionsActivity.class);
			notificationListIntent.putExtra("ZOHOUSER", zohoUser);
			notificationListIntent.putExtra("LOAD_SCREEN", 102);
			startActivity(notificationListIntent);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only the search item, and the create item when permitted, can be visible, and only outside
	 * search mode; every other item is hidden. The enabled state is also pushed into the action
	 * views recursively, because a custom action view does not follow setEnabled on its item.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			for (int index = 0; index < menu.size(); index++) {
				MenuItem item = menu.getItem(index);
				if(item.getItemId() == R.id.action_search_app_menu_item || (item.getItemId() == R.id.action_create_app_menu_item && isUserHaveInstallGalleryAppPermission)){
					item.setVisible(isMenuShouldShown);
				}else{
					item.setVisible(false);
				} if (item.getActionView() != null) {
					setEnabledPropertyForView(item.getActionView(), isMenuItemEnabled);
				}
				item.setEnabled(isMenuItemEnabled);
			}
		}
	}

	/**
	 * Pull to refresh is restored only when no background refresh is running, since refreshAppList
	 * keeps it disabled until dismissLoadingBar. The cache flag is cleared so the next load
	 * fetches normally.
	 */
	public void enableActions() {
		if (!isBackgroundAppRefreshRunning) {
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setEnabled((disablePullToRefresh) ? false : isSwipeRefreshLayoutEnabledBeforeAsyncTask);
		}
		isMenuItemEnabled = true;
		mActivity.invalidateOptionsMenu();
		isLoadAppsListFromCache = false;
		if(customToolbarTitleLayout != null){
			customToolbarTitleLayout.setEnabled(true);
		}
		if (mActivity instanceof ZohoCreatorDashBoardActivity) {
			((ZohoCreatorDashBoardActivity)mActivity).enableActions();
		}
		isShowCrouton=false;
	}

	/**
	 * The current enabled state is saved first so enableActions can restore it. If a refresh is
	 * already animating, the layout is left enabled.
	 */
	private void disableActions() {
		isSwipeRefreshLayoutEnabledBeforeAsyncTask = swipeRefreshLayout.isEnabled();
		if (!swipeRefreshLayout.isRefreshing()) {
			swipeRefreshLayout.setEnabled(false);
		}
		isMenuItemEnabled = false;
		mActivity.invalidateOptionsMenu();
		if(customToolbarTitleLayout != null){
			customToolbarTitleLayout.setEnabled(false);
		}
		if (mActivity instanceof ZohoCreatorDashBoardActivity) {
			((ZohoCreatorDashBoardActivity)mActivity).disableActions();
		}
	}
	
	/**
	 * A result from the add screen that carries an application starts the install task (state
	 * 1003) with the installing loader, a crouton and an alert for errors.
	 */
	@Override
	public void onActivityResult(int requestCode , int resultCode , Intent intent){
		if(requestCode == 2000 && resultCode == Activity.RESULT_OK){
			toInstallZCApp = intent.getParcelableExtra("TO_INSTALL_APP");
			if(toInstallZCApp != null){
				loadZohoCreatorAppsTask = new ZCAsyncTask(this, 1003);
				state = 1003;
				loadZohoCreatorAppsTask.setDashboardAppInstallingLoader(true);
				MobileUtil.setLoaderType(999);
				MobileUtil.setLoaderText((String) mActivity.getResources().getString(R.string.creatordashboard_galleryinstall_message_settingupapplication));
				setShowCrouton(true);
				loadZohoCreatorAppsTask.setShowAlertDialogForErrorOccurredCase(true);
				loadZohoCreatorAppsTask.execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Filter 1 uses its label as is and filter 4 uses the group-apps label. Other ids use the apps
	 * label followed by their lowercased label; an id with no label falls back to the
	 * all-applications label.
	 */
	private String getTextToShownOnToolbarForFilter(int appFilterId) {
		if (appFilterId == 1) {
			return zcApplicationFiltersHashMap.get(appFilterId);
		} else if (appFilterId == 4) {
			return getString(R.string.creatordashboard_label_groupapps);
		} else {		
			String filter = zcApplicationFiltersHashMap.get(appFilterId);
			if (filter != null) {
				filter = getString(R.string.creatordashboard_label_apps)+" "+filter.toLowerCase();
			} else {
				filter = getString(R.string.creatordashboard_label_allmyapplications);
			}
			return filter;
		}
	}
	
	/**
	 * Groups cached components by filter using the category of their application. Category 1 goes
	 * to 2; category 2 without a shared group, or category 3, goes to 3; category 2 with a shared
	 * group goes to 4. Components whose application is not in zcApplications, or whose category
	 * fits none of these, are skipped. A new map is built on each call and then replaces the field.
	 */
	private void initializeCachedComponentsHashMapFromDB() {
		ZCRecordsDBHelper zcRecordsDBHelper = ZOHOCreator.getRecordDBHelper();
		if (zcRecordsDBHelper != null) {
			// The database returns a raw list that is cast to CachedComponent; each component
			// stops at the first application with the same ID.
			if (cachedComponentsHashMap != null) {
				HashMap<Integer, List<CachedComponent>> componentsHashMap = new HashMap<Integer, List<CachedComponent>>();
				List<CachedComponent> cachedComponentList = (List<CachedComponent>) (List) zcRecordsDBHelper.getComponentsInfoListFromComponetsTable();
				for (CachedComponent cachedComponent : cachedComponentList) {
					for (int index=0; index<zcApplications.size(); index++) {
						ZCApplication zcApplication = zcApplications.get(index);
						if (zcApplication.getApplicationID() == cachedComponent.getApplicationID()) {
							int applicationFiltered = -1;
							if (zcApplication.getAppCategory() == 1) {
								applicationFiltered = 2;
							} else if ((zcApplication.getAppCategory() == 2 && zcApplication.getAppSharedGroupName() == null) || (zcApplication.getAppCategory() == 3)) {
								applicationFiltered = 3;
							} else if (zcApplication.getAppCategory() == 2 && zcApplication.getAppSharedGroupName() != null) {
								applicationFiltered = 4;
							}
							if (applicationFiltered != -1) {
								List<CachedComponent> compList = componentsHashMap.get(applicationFiltered);
								if (compList == null) {
									compList = new ArrayList<>();
									compList.add(cachedComponent);
									componentsHashMap.put(applicationFiltered, compList);
								} else {
									compList.add(cachedComponent);
								}
							}
							break;
						}
					}
				}
				cachedComponentsHashMap = componentsHashMap;
			}
		}
	}
	
	/**
	 * Reload with state 1001. The spinner is started here because this path does not call
	 * disableActions.
	 */
	private void pullToRefreshAction() {
		
		swipeRefreshLayout.setRefreshing(true);
		loadZohoCreatorAppsTask = new ZCAsyncTask(this, 1001);
		state = 1001;
		MobileUtil.setLoaderType(1000);
		loadZohoCreatorAppsTask.executeOnImageExecutor(true);
	}
	
	/**
	 * The parameter shadows the field. An id of -1 becomes 1 and is written back to the field.
	 * Filter 2 keeps category 1, filter 3 keeps category 2 without a shared group or category 3,
	 * and filter 4 keeps category 2 with a group, the same grouping
	 * initializeCachedComponentsHashMapFromDB uses.
	 */
	private void setFilteredApplicationList(int currentAppsFilterId) {
		if (currentAppsFilterId == -1) {
			currentAppsFilterId = 1;
			this.currentAppsFilterId = currentAppsFilterId;
		}
		zcApplicationListFiltered.clear();
		for (int index=0; index<zcApplications.size(); index++) {
			ZCApplication application = zcApplications.get(index);
			// Filter 1 keeps one entry per application ID; an ID of -1 is never treated as a
			// duplicate.
			if (currentAppsFilterId == 1) {
				boolean isListContainApplication = false;
				for (int i=0; i<zcApplicationListFiltered.size(); i++) {
					ZCApplication app = zcApplicationListFiltered.get(i);
					if (application.getApplicationID() == app.getApplicationID() && app.getApplicationID() != -1) {
						isListContainApplication = true;
						if (app.getAppCategory() == 2 && 
								application.getAppCategory() == 3) {
							zcApplicationListFiltered.add(i, application);
						}
						break;
					}
				}
				if (!isListContainApplication) {
					zcApplicationListFiltered.add(application);
				}
			} else if (currentAppsFilterId == 2) {
				if (application.getAppCategory() == 1) {
					zcApplicationListFiltered.add(application);
				}
			} else if (currentAppsFilterId == 3) {
				if ((application.getAppCategory() == 2 && application.getAppSharedGroupName() == null)
						|| (application.getAppCategory() == 3)) {
					zcApplicationListFiltered.add(application);
				}
			} else if (currentAppsFilterId == 4) {
				if (application.getAppCategory() == 2 && application.getAppSharedGroupName() != null) {
					zcApplicationListFiltered.add(application);
				}
			}
			
		}
	}
	
	/**
	 * An empty or null text copies the filtered list. Otherwise the text is lowercased and split
	 * on spaces, and an application matches when every word is contained in its name or its owner.
	 * For example, "sales ann" matches "Sales Tracker" owned by "anna". A doubled space yields an
	 * empty word, which every name contains.
	 */
	private void performSearchAndGetApplicationList(String searchText) {
		zcSearchedApplicationList.clear();
		zcTempApplicationListInSearch.clear();
		if (searchText == null || searchText.isEmpty()) {
			zcSearchedApplicationList.addAll(zcApplicationListFiltered);
		} else {
			List<ZCApplication> appList = this.zcSearchedApplicationList;
			List<ZCApplication> remainingAppList = this.zcTempApplicationListInSearch;
			searchText = searchText.toLowerCase();
			String[] searchText1 = searchText.split(" ");
			boolean isSearchIsSuccess = false;
			for (ZCApplication zcApplication : zcApplicationListFiltered) {
				isSearchIsSuccess = true;
				for (int index=0; index<searchText1.length; index ++) {
					if (zcApplication.getAppName().toLowerCase().contains(searchText1[index])|| zcApplication.getAppOwner().toLowerCase().contains(searchText1[index])) {
						isSearchIsSuccess = true;
					} else {
						isSearchIsSuccess = false;
						break;
					}
				}
				if (isSearchIsSuccess) {
					appList.add(zcApplication);
				} else {
					remainingAppList.add(zcApplication);
				}
			}
			// Filter 1 searches the components of all groups; any other filter searches only its
			// own group. An application that failed the name match is added when any one of its
			// components has every word in its name or link name, and it is added once, after the
			// name matches.
			boolean isAllAppsFilterSelected = (currentAppsFilterId == 1) ? true : false;
			List<CachedComponent> componentsList = null;

			if (isAllAppsFilterSelected) {
				componentsList = new ArrayList<>();
				for (List<CachedComponent> cachedComponents : cachedComponentsHashMap.values()) {
					componentsList.addAll(cachedComponents);
				}
			} else {
				componentsList = cachedComponentsHashMap.get(currentAppsFilterId);
			}
			if (componentsList != null && componentsList.size() > 0) {
				for (ZCApplication zcApplication : remainingAppList) {
					for (CachedComponent cachedComponent : componentsList) {
						if (zcApplication.getApplicationID() == cachedComponent.getApplicationID()) {
							isSearchIsSuccess = true;
							for (int index=0; index<searchText1.length; index ++) {
								if (cachedComponent.getComponentName().toLowerCase().contains(searchText1[index])
										|| cachedComponent.getComponentLinkName().toLowerCase().contains(searchText1[index])) {
									isSearchIsSuccess = true;
								} else {
									isSearchIsSuccess = false;
									break;
								}
							}
							if (isSearchIsSuccess) {
								appList.add(zcApplication);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Filter 2 is offered when an owned application exists, 3 when a shared-to-me one exists, and
	 * 4 when any other application has a shared group. Filter 1 is prepended only when at least
	 * two of these are offered: owned plus group gives [1, 2, 4], while shared only gives [3]. The
	 * loop stops early once all three kinds have been seen.
	 */
	private void setApplicationFilters() {
		zcApplicationFilters.clear();
		boolean isOwnedByAppCategoryAppsIsThere = false;
		boolean isShareToMeAppCategoryAppsIsThere = false;
		boolean isUserBelongsToAnyGroup = false;
		for (int index=0; index<zcApplications.size(); index++) {
			ZCApplication application = zcApplications.get(index);
			if (application.getAppCategory() == 1) {
				isOwnedByAppCategoryAppsIsThere = true;
			} else if ((application.getAppCategory() == 2 && application.getAppSharedGroupName() == null) || (application.getAppCategory() == 3)) {
				isShareToMeAppCategoryAppsIsThere = true;
			} else if (application.getAppSharedGroupName() != null) {
				isUserBelongsToAnyGroup = true;
			}
			if (isOwnedByAppCategoryAppsIsThere && isShareToMeAppCategoryAppsIsThere && isUserBelongsToAnyGroup) break;
		}
		List<Integer> filtersAvailable = new ArrayList<>();
		if (isOwnedByAppCategoryAppsIsThere) {
			filtersAvailable.add(2);
		}
		if (isShareToMeAppCategoryAppsIsThere) {
			filtersAvailable.add(3);
		}
		if (isUserBelongsToAnyGroup) {
			filtersAvailable.add(4);
		}
		if (filtersAvailable.size() > 1) {
			zcApplicationFilters.add(1);
		}
		zcApplicationFilters.addAll(filtersAvailable);
	}


	/**
	 * Shows a non-empty list in the grid. In the dashboard activity, when more than one filter is
	 * offered, the title and drop-down are set only if isInitializedApps is true; with a single
	 * filter the drop-down is removed and the title made unclickable. The adapter is reused when
	 * it exists, and is created with its column count otherwise.
	 */
	public void setAdapterForZohoBoxApps(final List<ZCApplication> zcApplicationList, boolean isInitializedApps) {
		if (zcApplicationList.size() > 0) {
			noAppsTextView.setVisibility(View.GONE);
			welcomeLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			if (mActivity instanceof ZohoCreatorDashBoardActivity) {
				if (zcApplicationFilters.size() > 1) {
					if(isInitializedApps){
						actionBarTitleTextView.setText(getTextToShownOnToolbarForFilter(currentAppsFilterId));
						FontIconDrawable fontIconDrawable = new FontIconDrawable(mActivity,this.getResources().getString(
								R.string.icon_dropdown), 6, Color.BLACK);
						fontIconDrawable.setPadding(0, MobileUtil.dp2px(5, mActivity), 0, 0);
						actionBarTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, fontIconDrawable, null);
						customToolbarTitleLayout.setClickable(true);
					}
				} else {
					actionBarTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					customToolbarTitleLayout.setClickable(false);
				}
			}
				if(zohoCreatorDashBoardAdapter != null){
					zohoCreatorDashBoardAdapter.set(zcApplicationList);
					zohoCreatorDashBoardAdapter.notifyDataSetChanged();
				}else{
					zohoCreatorDashBoardAdapter = new ZohoCreatorDashBoardAdapter(mActivity, zcApplicationList, iconsMap);
					gridView.setNumColumns(zohoCreatorDashBoardAdapter.getNoOfColumns());

					gridView.setAdapter(zohoCreatorDashBoardAdapter);
				}
				// The listeners are attached again on every call. The long-click listener captures
				// the list passed to this call.
				gridView.setOnDragListener(new OnDragListener() {	
					@Override
					public void onDragStarted(int position) {
						Log.d("1", "drag started at position " + position + " -- " + gridView.getChildAt(position));
					}

					@Override
					public void onDragPositionsChanged(int oldPosition, int newPosition) {
						Log.d("2", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
					}
				});
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						ZCAsyncTask loadZohoCreatorAppsTaskInitiatedOnButtonClick = loadZohoCreatorAppsTask;
						
						// Taps are ignored while an application-open task (1002) is running.
						if (loadZohoCreatorAppsTaskInitiatedOnButtonClick != null && loadZohoCreatorAppsTaskInitiatedOnButtonClick.getStatus() == AsyncTask.Status.RUNNING && loadZohoCreatorAppsTaskInitiatedOnButtonClick.getThreadState() == 1002) {
							return;
						}
						
						// If the search field has focus, the keyboard is hidden and the bottom bar
						// comes back after 300 ms.
						if(searchEditText != null && searchEditText.hasFocus()){
							InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
							final LinearLayout bottomLinearLayout = (LinearLayout)mActivity.findViewById(R.id.activity_Dashboard_Bottom_Bar_Layout);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(bottomLinearLayout != null){
										bottomLinearLayout.setVisibility(View.VISIBLE);
									}
								}
							}, 300);
						}
						
						ZCApplication zcApplication = zohoCreatorDashBoardAdapter.getItem(position);
						// A tile with an installation task id is a pending install and does not
						// open.
						if(zcApplication.getInstallationTaskId() != null){
							return;
						}
						String appLinkName = zcApplication.getAppLinkName();
						String appOwner = zcApplication.getAppOwner();
						ZOHOCreator.setCurrentApplication(zcApplication);
						
						zcApplicationToNextScreen = zcApplication;
						
						ZCTheme.setLayoutType(1);
						
						activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth()/2, view.getHeight()/2, 0, 0);
						
						loadZohoCreatorAppsTask = new ZCAsyncTask(CreatorDashboardFragment.this, 1002);
						MobileUtil.setLoaderType(999);
						MobileUtil.setLoaderText((String) getResources().getString(R.string.ui_label_loading)+"...");
						CreatorDashboardFragment.this.setShowCrouton(true);
						loadZohoCreatorAppsTask.setShowAlertDialogForErrorOccurredCase(true);
						state = 1002;
						String selectedLanguage = MobileUtil.getUserSelectedLanguageFromSharedPreferences(mActivity, zcApplicationToNextScreen);
						if(selectedLanguage != null){
							ZOHOCreator.setSelectedLanguageForApplication(zcApplication.getAppOwner(), zcApplication.getAppLinkName(), selectedLanguage);
						}
						// Online, the open runs through executeOnImageExecutor only when no
						// background refresh or pull refresh is active, and through execute
						// otherwise.
						if (MobileUtil.isNetworkAvailable(mActivity)) {
							if (!isBackgroundAppRefreshRunning && !swipeRefreshLayout.isRefreshing()) {
								loadZohoCreatorAppsTask.executeOnImageExecutor(true);
							} else {
								loadZohoCreatorAppsTask.execute();
							}
						} else{
							// Offline, the application opens only if its cached sections file
							// exists and it is offline-supported; otherwise a no-network alert is
							// shown.
							File sectionsListFile = new File(ZOHOCreator.getFilesDir()+"/sections_"+appOwner+"_"+appLinkName+"List.xml");
                            if (!sectionsListFile.exists() || !zcApplication.isOfflineSupported()) {
                            	MobileUtil.showAlertDialog(mActivity, getResources().getString(R.string.commonerror_nonetwork),"");
                            } else {
                            	loadZohoCreatorAppsTask.execute();
                            }
						}
					}
				});
				gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// Pinning needs launcher support; without it the long press is consumed
						// and does nothing.
						if(!ShortcutManagerCompat.isRequestPinShortcutSupported(mActivity)){
							return true;
						}
						ZCApplication zcApplication = zcApplicationList.get(position);
						
						// The icon is a 72 dp square bitmap filled with the theme color, with the
						// font glyph drawn in white on top. For icon type 1 the icon text with "-"
						// replaced by "_" is looked up as a string resource, so "a-b" becomes
						// "a_b". If found it is drawn at size 22, otherwise the raw text is drawn
						// at 12.
						int size = (int)(mActivity.getResources().getDisplayMetrics().density*72);
						Bitmap dynamicIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
						int colorCode = MobileUtil.getThemeColor(zcApplication.getThemeColorFromResponse(), mActivity);
						dynamicIcon.eraseColor(colorCode);
						Canvas canvas = new Canvas(dynamicIcon);
						
						String iconText = zcApplication.getAppIconText();
						int fontSize=12;
						if (zcApplication.getAppIconType() == 1) {
							String iconResourceName = iconText.replace("-", "_");
							int resourceId = mActivity.getResources().getIdentifier(iconResourceName, "string", mActivity.getPackageName());
							if (resourceId != 0) {
								try {
									iconText = mActivity.getResources().getString(resourceId);
									fontSize = 22;
								} catch (Exception e) {
									fontSize = 12;
									Log.e("Dashboard screen", "App icon resource not found");
								}
							}
						}
						Drawable iconDrawable = new FontIconDrawable(mActivity, "zc-app-brand-icons.ttf", iconText, fontSize, Color.WHITE);
						iconDrawable.setBounds(0,0,size, size);
						iconDrawable.draw(canvas);
						
						AppShortcutsUtil.pinApplicationToLauncher(mActivity, zcApplication, dynamicIcon, parent);
						return true;
					}
				});
		} else {
			// An empty result with a non-empty master list means the filter or search found
			// nothing. With no applications at all, the title is also made unclickable.
			if (zcApplications.size() > 0) {
				noAppsTextView.setText(getResources().getString(R.string.creatordashboard_message_noappsfound));
				noAppsTextView.setVisibility(View.VISIBLE);
			}else {
				noAppsTextView.setText(getString(R.string.creatordashboard_message_noapps));
				noAppsTextView.setVisibility(View.VISIBLE);
				actionBarTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				customToolbarTitleLayout.setClickable(false);
			}
			gridView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * In search mode, back acts as a click on the search bar's back view, which closes search;
	 * otherwise the screen finishes.
	 */
	public void onBackPressed(){
		if(searchLayoutInToolbar != null && searchLayoutInToolbar.getVisibility() == View.VISIBLE){
			ProximaNovaTextView closeTextView = (ProximaNovaTextView) searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Back_ImageView);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				closeTextView.callOnClick();
			} else {
				closeTextView.performClick();
			}
		}else{
			finish();
		}
	}
	
	/**
	 * Cancels a load task that has not finished, stores the cancel result, then finishes the
	 * activity.
	 */
	private void finish() {
		MobileUtil.setAppStarted(false);
		AsyncTask loadZohoCreatorAppsTask = this.loadZohoCreatorAppsTask;
		if (loadZohoCreatorAppsTask != null && loadZohoCreatorAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
			isTaskCancelledSuccess=loadZohoCreatorAppsTask.cancel(true);
		}
		mActivity.finish();
	}
	@Override
	public void onResume() {
		super.onResume();
		// When the app's configuration differs from the system's, the system configuration is
		// applied through onConfigurationChanged.
		if (MobileUtil.isAppConfigurationDifferentFromSystem(mActivity)) {
			onConfigurationChanged(Resources.getSystem().getConfiguration());
		}
		GridView gridView=(TouchyGridView)mActivity.findViewById(R.id.gridView1);
		if(gridView!=null&&zohoCreatorDashBoardAdapter!=null){
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			// The column count is recomputed only when the display width differs from the
			// adapter's width: 5 columns in landscape, 3 in portrait.
			if(display.getWidth()!=zohoCreatorDashBoardAdapter.getScreenWidth()){
				Configuration configuration=this.getResources().getConfiguration();
				if(configuration.orientation== Configuration.ORIENTATION_LANDSCAPE){
					zohoCreatorDashBoardAdapter.setScreenWidthValue(display.getWidth(), (short)5);
					gridView.setNumColumns(5);
				}else{
					zohoCreatorDashBoardAdapter.setScreenWidthValue(display.getWidth(), (short)3);
					gridView.setNumColumns(3);
				}
			}
		}
		// Only once the grid exists: a change in network state may reload the list, and the
		// entries banner is refreshed.
		if (gridView != null) {
			toggleOfflineAndOnlineAppList(MobileUtil.isNetworkAvailable(mActivity));

			// for showing entries count in dashboard screen
			showLayoutForOfflineOrFailedEntriesIfEntryExists();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		GridView gridView=(TouchyGridView)mActivity.findViewById(R.id.gridView1);
		if(gridView!=null&&zohoCreatorDashBoardAdapter!=null){
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				zohoCreatorDashBoardAdapter.setScreenWidthValue(display.getWidth(), (short)5);
				gridView.setNumColumns(5);
			} else {
				zohoCreatorDashBoardAdapter.setScreenWidthValue(display.getWidth(), (short)3);
				gridView.setNumColumns(3);
			}
		}

	}

	/**
	 * Builds the filter title and the search bar inside the activity's toolbar. Unless coming from
	 * login, the title follows the stored filter; after login the stored filter is reset to 1. The
	 * toolbar's own drop-down view is hidden, and the drop-down glyph is drawn as a compound
	 * drawable on the title instead.
	 */
	void constructLayoutForToolbar(final Toolbar toolbar){
		if(toolbar != null){
			float density = mActivity.getResources().getDisplayMetrics().density;
			RelativeLayout myDP_ActionBarStatusImageLayout = (RelativeLayout) mActivity.findViewById(R.id.activityProfileViewLayout);
			customToolbarTitleLayout = (RelativeLayout) toolbar.findViewById(R.id.customToolbarTitleLayout);
			actionBarTitleTextView = (ProximaNovaTextView) toolbar.findViewById(R.id.actionBarTitle);
				if (!MobileUtil.isFromLogin()) {
					SharedPreferences prefForCurrentAppsFilterSelected = mActivity.getSharedPreferences("FilterForZCApplicationsInDashBoard", 0);
					currentAppsFilterId = prefForCurrentAppsFilterSelected.getInt("currentAppsFilterId", 1);
					String title =  getTextToShownOnToolbarForFilter(currentAppsFilterId);
					actionBarTitleTextView.setText(title);
				} else {
					actionBarTitleTextView.setText(this.getString(R.string.creatordashboard_label_allmyapplications));
					SharedPreferences prefForCurrentAppsFilterSelected = mActivity.getSharedPreferences("FilterForZCApplicationsInDashBoard", 0);
					Editor editor = prefForCurrentAppsFilterSelected.edit();
					editor.putInt("currentAppsFilterId", 1);
					editor.commit();
				}

				ProximaNovaTextView dropDownImageView = (ProximaNovaTextView) toolbar.findViewById(R.id.dropdown);
				dropDownImageView.setVisibility(View.GONE);
				actionBarTitleTextView.setPadding(0, 0, (int)((5*density)), 0);
				FontIconDrawable fontIconDrawable = new FontIconDrawable(mActivity,this.getResources().getString(
						R.string.icon_dropdown), 6, Color.BLACK);
				fontIconDrawable.setPadding(0, (int) (5 * density), 0, 0);
				actionBarTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, fontIconDrawable, null);
				actionBarTitleTextView.setCompoundDrawablePadding((int) (7 * density));

				actionBarTitleFilterDropDownImageView = dropDownImageView;
			
			
			myDP_ActionBarStatusImageLayout.setVisibility(View.GONE);

			setUserDetailsInProfilePicLayout();
				// Picking a popup row sets the filter from zcApplicationFilters at that position,
				// marks the row, refilters, sets the title, refreshes the grid, saves the id to
				// preferences and closes the popup.
				OnClickListener viewClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						PopupWindow popuopWindow = getPopUpWindowForFilters((RelativeLayout) view);
						View vieww = popuopWindow.getContentView();
						ListView listView = (ListView) vieww.findViewById(R.id.spinnerlistView);
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
								currentAppsFilterId = zcApplicationFilters.get(position);
								if(adapterView.getAdapter() instanceof ApplicationFilterPopupArrayAdapter){
									((ApplicationFilterPopupArrayAdapter)adapterView.getAdapter()).setSelectedPosition(position);
								}
								setFilteredApplicationList(currentAppsFilterId);
								String title =  getTextToShownOnToolbarForFilter(currentAppsFilterId);
								actionBarTitleTextView.setText(title);

								setAdapterForZohoBoxApps(zcApplicationListFiltered,false);

								SharedPreferences prefForCurrentAppsFilterSelected = mActivity.getSharedPreferences("FilterForZCApplicationsInDashBoard", 0);
								Editor editor = prefForCurrentAppsFilterSelected.edit();
								editor.putInt("currentAppsFilterId", currentAppsFilterId);
								editor.commit();
								popuopWindow.dismiss();
							}
						});

					}

				};
			customToolbarTitleLayout.setOnClickListener(viewClickListener);


			int actionBarTitleEditorTextColor = Color.parseColor("#DE000000");
			int actionBarSearchLayoutBgColor = Color.WHITE;
			int actionBarHintTextViewColor = Color.parseColor("#e4e3e6");

			searchLayoutInToolbar = (FrameLayout) toolbar.findViewById(R.id.customToolbar_FrameLayout);

			View viewSearchLayoutInToolbar = mActivity.getLayoutInflater().inflate(R.layout.custom_search_layout_in_toolbar, null, false);

			RelativeLayout searchParentLayout = (RelativeLayout) viewSearchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Parent);
			searchEditText = (EditText) viewSearchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Search_EditText);
			ProximaNovaTextView backImageView = (ProximaNovaTextView) viewSearchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Back_ImageView);
			ProximaNovaTextView closeImageView = (ProximaNovaTextView) viewSearchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Close_ImageView);

			backImageView.setTextColor(actionBarTitleEditorTextColor);
			closeImageView.setTextColor(actionBarTitleEditorTextColor);
			searchEditText.setTextColor(actionBarTitleEditorTextColor);
			searchEditText.setHintTextColor(actionBarHintTextViewColor);
			searchEditText.setHint(getString(R.string.sectionlist_toolbarsearch_message_searchby));
			searchParentLayout.setBackgroundColor(actionBarSearchLayoutBgColor);
			searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);


			// The back view clears the text, hides the bar, clears focus on the next pass of the
			// message loop and shows the menu again.
			backImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchEditText.setText("");
					searchLayoutInToolbar.setVisibility(View.GONE);
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							clearFocus();
						}
					});
					
					isMenuShouldShown = true;
					mActivity.invalidateOptionsMenu();
				}
			});
			closeImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							searchEditText.setText("");
						}
					});

			// Every text change reruns the search and refreshes the grid; the close view is shown
			// only while there is text.
			searchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

					searchString = charSequence.toString();
					if(searchString.isEmpty()){
						closeImageView.setVisibility(View.GONE);
					}
					else{
						closeImageView.setVisibility(View.VISIBLE);
					}
					performSearchAndGetApplicationList(searchString);
					setAdapterForZohoBoxApps(zcSearchedApplicationList,false);
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});

			
			// The search key only hides the keyboard, because results already follow each
			// keystroke.
			searchEditText.setOnEditorActionListener(new OnEditorActionListener() {        
			    @Override
			    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			        	new Handler().post(new Runnable() {
							
							@Override
							public void run() {
								clearFocus();
							}
						});
			        	return true;
			        }
			        return false;
			    }
			});
			
			searchLayoutInToolbar.addView(viewSearchLayoutInToolbar);
		}
	}
	
	/**
	 * Hides the keyboard for the focused view, drops its focus and shows the dashboard's bottom
	 * bar again.
	 */
	private void clearFocus() {
		if(mActivity != null && mActivity .getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager)mActivity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
			mActivity.getCurrentFocus().clearFocus();
		}
		if (mActivity instanceof ZohoCreatorDashBoardActivity) {
			((ZohoCreatorDashBoardActivity)mActivity).toggleBottomBarVisibility(true);
		}
	}

	/**
	 * The filter id is saved, search mode is closed, and hooks put on the activity's toolbar are
	 * removed, since the toolbar outlives this view. The install callback is cleared and an
	 * unfinished task is cancelled.
	 */
	@Override
	public void onDestroyView() {
		SharedPreferences prefForCurrentAppsFilterSelected = mActivity.getSharedPreferences("FilterForZCApplicationsInDashBoard", 0);
		Editor editor = prefForCurrentAppsFilterSelected.edit();
		editor.putInt("currentAppsFilterId", currentAppsFilterId);
		editor.commit();
		
		
		if(searchLayoutInToolbar != null && searchLayoutInToolbar.getVisibility() == View.VISIBLE){
			searchLayoutInToolbar.setVisibility(View.GONE);
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					clearFocus();
				}
			});
			isMenuShouldShown = true;
			if(mActivity != null){
				((AppCompatActivity)mActivity).invalidateOptionsMenu();
			}
		}
		if (customToolbar != null) {
			if(customToolbarTitleLayout != null){
				customToolbarTitleLayout.setOnClickListener(null);
			}
			if(searchLayoutInToolbar != null){
				searchLayoutInToolbar.removeAllViews();
			}
			if(actionBarTitleTextView != null){
				actionBarTitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			if(actionBarTitleFilterDropDownImageView != null){
				actionBarTitleFilterDropDownImageView.setVisibility(View.GONE);
			}
			if(actionBarTitleTextView != null){
				actionBarTitleTextView.setMaxWidth(Integer.MAX_VALUE);
			}
		}
		AppInstallationMonitor appInstallationMonitor = AppInstallationMonitor.getAppInstallationMonitorInstance(false);
		appInstallationMonitor.setAppInstallationCallback(null);
		
		AsyncTask loadZohoCreatorAppsTask = this.loadZohoCreatorAppsTask;
		if (loadZohoCreatorAppsTask != null && loadZohoCreatorAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
			isTaskCancelledSuccess = loadZohoCreatorAppsTask.cancel(true);
		}
		super.onDestroyView();
	}
	
	/**
	 * Also interrupts the background refresh thread and clears both static fields, so
	 * getFragmentInstance returns null from then on.
	 */
	@Override
	public void onDestroy() {
		AppInstallationMonitor appInstallationMonitor = AppInstallationMonitor.getAppInstallationMonitorInstance(false);
		appInstallationMonitor.setAppInstallationCallback(null);
		
		AsyncTask loadZohoCreatorAppsTask = this.loadZohoCreatorAppsTask;
		if (loadZohoCreatorAppsTask != null && loadZohoCreatorAppsTask.getStatus() != AsyncTask.Status.FINISHED) {
			isTaskCancelledSuccess = loadZohoCreatorAppsTask.cancel(true);
		}
		if (appBackgroundRefreshThread != null) {
			appBackgroundRefreshThread.interrupt();
		}
		super.onDestroy();
		appBackgroundRefreshThread = null;
		fragmentInstance = null;
	}
	
	@Override
	public View getFragmentView() {
		return fragmentView;
	}
	
	public int getState() {
		return state;
	}

	public ZCAsyncTask getLoadZohoCreatorAppsTask() {
		return loadZohoCreatorAppsTask;
	}
	public Boolean isTaskCancelledSuccess() {
		return isTaskCancelledSuccess;
	}

	/**
	 * The flag becomes true only inside the dashboard activity with a user; after that
	 * doInBackground reuses the stored user.
	 */
	private void setUserDetailsInProfilePicLayout() {
		RelativeLayout myDP_ActionBarStatusImageLayout = (RelativeLayout) mActivity.findViewById(R.id.activityProfileViewLayout);
		if (mActivity instanceof ZohoCreatorDashBoardActivity) {
			if (zohoUser != null) {
				isUserDetailsSetInProfilePicLayout = true;
			} else {
				isUserDetailsSetInProfilePicLayout = false;
			}
		}
	}
		
	/**
	 * Online it counts failed entries; offline it counts unsynced ones. A database error ends the
	 * method with the banner unchanged.
	 */
	public void showLayoutForOfflineOrFailedEntriesIfEntryExists() {
		ZCRecordsDBHelper zcRecordsDBHelper = ZOHOCreator.getRecordDBHelper();
		if (offlineEntriesCountLayout != null && offlineEntriesCountTextView != null && zcRecordsDBHelper != null && zcRecordsDBHelper.isTableAvailable("offline_action")) {
			boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(mActivity);
			int count = 0;
			try {
				if (isNetworkAvailable) {
					count = zcRecordsDBHelper.getAllFailedEntriesCount();
				} else {
					count = zcRecordsDBHelper.getOfflineUnsyncedEntriesCount();
				}

			} catch(SQLException e) {
				e.printStackTrace();
				return;
			}

			boolean isLayoutVisible = ((offlineEntriesCountLayout.getVisibility() == View.VISIBLE) || (count > 0)) ? true : false;

			// When the banner is showing or has entries, and the list's offline mode no longer
			// matches the network, a reload (1001) starts if no task is running.
			if (isLayoutVisible && ((isApplicationLoadedInOfflineMode && MobileUtil.isNetworkAvailable(mActivity)) || (!isApplicationLoadedInOfflineMode && !MobileUtil.isNetworkAvailable(mActivity)))) {
				if (loadZohoCreatorAppsTask == null || loadZohoCreatorAppsTask.getStatus() == AsyncTask.Status.FINISHED) {
					loadZohoCreatorAppsTask = new ZCAsyncTask(this, 1001);
					MobileUtil.setLoaderType(999);
					disableActions();
					state = 1001;
					loadZohoCreatorAppsTask.execute();
				}
			} 
			// isAdded guards getString. The text is singular for a count of 1; the background is
			// red online and black offline.
			if (count > 0 && isAdded()) {
				offlineEntriesCountLayout.setVisibility(View.VISIBLE);
				String displayText = "";
				if (isNetworkAvailable) {
					if (count == 1) {
						displayText = getString(R.string.one_failed_entry);						
					} else {
						displayText = count+" "+getString(R.string.ui_label_failedentries);
					}
					offlineEntriesCountTextView.setText(displayText);
					offlineEntriesCountLayout.setBackgroundColor(Color.parseColor("#FF4242"));
				} else {
					if (count == 1) {
						displayText = getString(R.string.one_offline_entry);						
					} else {
						displayText = count+" "+getString(R.string.applicationlist_label_offlineentries);
					}
					offlineEntriesCountTextView.setText(displayText);
					offlineEntriesCountLayout.setBackgroundColor(Color.BLACK);
				}
			} else {
				offlineEntriesCountLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Popup rows for the filter labels; the check mark shows only on selectedPosition, and
	 * recycled row views are reused.
	 */
	private class ApplicationFilterPopupArrayAdapter extends ArrayAdapter<String> {
		private Context context;
		private LayoutInflater inflater;
		private List<String> filterNames;
		private int selectedPosition = -1;
		
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		public ApplicationFilterPopupArrayAdapter(Context context, List<String> filterNames, int selectedPosition) {
			super(context, 0, filterNames);
			this.context = context;
			this.filterNames = filterNames;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.selectedPosition = selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_for_dashboard_app_filter_popup, null, false);
			}
			
			TextView nameTextView = (ProximaNovaTextView) convertView.findViewById(R.id.dashboard_App_Filter_Popup_FilterName_TextView);
			TextView selectionImageView = (ProximaNovaTextView) convertView.findViewById(R.id.dashboard_App_Filter_Popup_Selection_ImageView);
			
			nameTextView.setText(filterNames.get(position));
			
			if (position == selectedPosition) {
				selectionImageView.setTextColor(Color.parseColor("#DE000000"));
				selectionImageView.setVisibility(View.VISIBLE);
			}else{
				selectionImageView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Reloads when the list's mode is out of date: the network is back while the list was loaded
	 * offline, or it is gone while the list was loaded online. A running task is left alone if it
	 * is opening an application, doing the first load or showing its progress bar; any other
	 * running task is cancelled first. The reload reads the cached list.
	 */
	public void toggleOfflineAndOnlineAppList(boolean isNetworkAvailable) {
		if (isNetworkAvailable == isApplicationLoadedInOfflineMode) {
			if (loadZohoCreatorAppsTask != null && loadZohoCreatorAppsTask.getStatus() == AsyncTask.Status.RUNNING) {
				if (state == 1002 
						|| state == 1000
						|| (MobileUtil.getAsyncTaskProgressBar() != null && MobileUtil.getAsyncTaskProgressBar().isShowing())) {
					return;
				}
				loadZohoCreatorAppsTask.cancel(true);
			}
			isLoadAppsListFromCache = true;
			loadZohoCreatorAppsTask = new ZCAsyncTask(this, 1001);
			state = 1001;
			disableActions();
			MobileUtil.setLoaderType(1000);
			loadZohoCreatorAppsTask.execute();
		}
	}
	
	/**
	 * This method adds the application to the appInstallationMonitor
	 * if its installation task id is not present yet
	 * */
	public void addZCApplicationToAppInstallationMontior(ZCApplication zcApplication) {
		AppInstallationMonitor appInstallationMonitor = AppInstallationMonitor.getAppInstallationMonitorInstance(false);
		appInstallationMonitor.addZCApplicationIfTaskIdNotExists(zcApplication);
	}
	/**
	 * Sets the enabled state of the view and, for a ViewGroup, of all its children
	 *
	 * {@param enabled} boolean to indicate whether the children and self view should be enabled
	 * */
	private static void setEnabledPropertyForView(View view,boolean enabled){
		if(view == null){
			return;
		}
		if(view instanceof ViewGroup){
			view.setEnabled(enabled);
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for(int index = 0;index < childCount;index++){
				setEnabledPropertyForView(viewGroup.getChildAt(index),enabled);
			}
		}else{
			view.setEnabled(enabled);
		}
	}
	
	/**
	 * Slides the refresh loader up and starts a thread with the updating text. The thread is kept
	 * in a static field so dismissLoadingBar can stop it.
	 */
	public void showLoadingBar() {
		LinearLayout appRefreshLoaderLayout = (LinearLayout) fragmentView.findViewById(R.id.appRefreshLoader);
		
		try {
        	Animation bottomUp = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);
			appRefreshLoaderLayout.startAnimation(bottomUp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		appRefreshLoaderLayout.setVisibility(View.VISIBLE);
		loadingTextViewThread = new LoadingTextViewThread(mActivity.getResources().getString(R.string.ui_label_updating));
		loadingTextViewThread.start();
	}

	static LoadingTextViewThread loadingTextViewThread;

	/**
	 * Posts to the UI thread, so the loader thread can call it.
	 */
	void setTextToLoading(final String text) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ProximaNovaTextView loadingTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.loadingTextView);
					loadingTextView.setText(text);
				}
			});
		}
	}
	
	/**
	 * Clears the running flag, stops the text thread, and slides the loader down only if it is
	 * visible.
	 */
	public void dismissLoadingBar() {
		isBackgroundAppRefreshRunning = false;
		if (loadingTextViewThread != null) {
			loadingTextViewThread.stopThread();
		}
		LinearLayout appRefreshLoaderLayout = (LinearLayout) fragmentView.findViewById(R.id.appRefreshLoader);
		if (appRefreshLoaderLayout.getVisibility() == View.VISIBLE) {
			try {
	        	Animation bottomdown = AnimationUtils.loadAnimation(mActivity, R.anim.slide_down);
	        	appRefreshLoaderLayout.startAnimation(bottomdown);
			} catch (Exception e) {
				e.printStackTrace();
			}
			appRefreshLoaderLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the loader without animation when a refresh from an earlier instance is still running.
	 */
	public void checkAndShowAppRefreshLoader() {
		if (isBackgroundAppRefreshRunning) {
			LinearLayout appRefreshLoaderLayout = (LinearLayout) fragmentView.findViewById(R.id.appRefreshLoader);
			appRefreshLoaderLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideAppRefreshLoader() {
		LinearLayout appRefreshLoaderLayout = (LinearLayout) fragmentView.findViewById(R.id.appRefreshLoader);
		appRefreshLoaderLayout.setVisibility(View.GONE);
	}

	public boolean isBackgroundAppRefreshRunning() {
		return isBackgroundAppRefreshRunning;
	}
	
	public static void setBackgroundAppRefreshRunning(boolean isAppBackgroundRefreshRunning) {
		isBackgroundAppRefreshRunning = isAppBackgroundRefreshRunning;
	}
	
	/**
	 * The no-argument task callbacks do nothing; the work is in the state-code versions.
	 */
	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {
	}

	@Override
	public void onPostExecute() {
	}
	
	/**
	 * Pull to refresh stays disabled until dismissLoadingBar clears the running flag, because
	 * enableActions does not restore it while the flag is set.
	 */
	private void refreshAppList() {
		isBackgroundAppRefreshRunning = true;
		swipeRefreshLayout.setEnabled(false);
		appBackgroundRefreshThread = new AppBackgroundRefreshThread();
		appBackgroundRefreshThread.start();
	}
	
	public static CreatorDashboardFragment getFragmentInstance() {
		return fragmentInstance;
	}
	
	private void stopAppRefresh() {
		if (appBackgroundRefreshThread != null) {
			appBackgroundRefreshThread.interrupt();
		}
		dismissLoadingBar();
	}
	
	/**
	 * Clicking the close view clears the text, and the text watcher then shows the whole filtered
	 * list.
	 */
	public void clearSearch() {
		if (searchLayoutInToolbar != null) {
			ProximaNovaTextView closeTextView = (ProximaNovaTextView) searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Close_ImageView);
			if (closeTextView != null) {
				closeTextView.performClick();
			}
		}
	}
	
	
	@Override
	public void setShowCrouton(boolean isShowCrouton) {
		this.isShowCrouton = isShowCrouton;
	}
	
	@Override
	public  boolean getShowCrouton() {
		return isShowCrouton;
	}
	
	public void setMenuShouldShown(boolean isMenuShouldShown) {
		this.isMenuShouldShown = isMenuShouldShown;
	}
	
	public void clearAllViews() {
		if (searchLayoutInToolbar != null) {
			searchLayoutInToolbar.removeAllViews();
		}
	}
	/**
	 * Shown when the preference that reports a lower TLS version is set. The positive button opens
	 * a help page in a custom tab and the negative button, relabelled Close, dismisses. This
	 * method does not clear the preference.
	 */
	private void showAlertDialogForTLSVersionIfRequired() {
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("Login", Context.MODE_PRIVATE);
		
		boolean showAlertDialog=sharedPreferences.getBoolean("IS_LOWER_SSL_VERSION_REPORTED", false);
		if(showAlertDialog){
			String message=mActivity.getResources().getString(R.string.creatordashboard_message_lowertlsversion,mActivity.getResources().getString(R.string.ui_label_appname));
			final AlertDialog alertDialog=MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity,"", message,mActivity.getResources().getString(R.string.ui_label_knowmore));
			TextView closeButton=(TextView)MobileUtil.getAlertDialogButton(alertDialog,Dialog.BUTTON_NEGATIVE);
			closeButton.setText(mActivity.getResources().getString(R.string.ui_label_close));
			MobileUtil.getAlertDialogButton(alertDialog,Dialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MobileUtil.loadURLInChromeTab(mActivity,CreatorDashboardFragment.this, "https://help.vendor.example/portal/community/topic/tls-v1-2-upgrade", null, false, -1);
					alertDialog.dismiss();
				}
			});
			MobileUtil.getAlertDialogButton(alertDialog,Dialog.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}
	}
	/**
	 * Each announcement id is shown at most once: it is compared with the last recorded id, and
	 * the new id is recorded before showing. The stored announcement fields are then reset. The
	 * dialog appears only when the user owns an application and either show flag is set. Any
	 * exception is only logged.
	 */
	private void showAnnouncementDialogIfRequired() {
		try {
			SharedPreferences preference=mActivity.getSharedPreferences("ANNOUNCEMENT_SHARED_PREFERENCE_ID",0);
			long announcementRecId = preference.getLong("announcementRecId", -1);
			if (announcementRecId == -1) {
				return;
			}
			SharedPreferences appRecordPreference = mActivity.getSharedPreferences("AppRecord", 0);
			long appRecordedId = appRecordPreference.getLong("recordId", -1);
			String versionCode = MobileUtil.getPackageInfo(mActivity).versionName;
			
			if (announcementRecId == appRecordedId) {
				return;
			} else {
				Editor appRecordPrefEditor = appRecordPreference.edit();
				appRecordPrefEditor.putLong("recordId", announcementRecId);
				appRecordPrefEditor.commit();
			}
			String message = preference.getString("message", "");
			String buttonName = preference.getString("button_Text", "");
			boolean publicNotification = preference.getBoolean("showToAll", false);
			boolean privateNotification = preference.getBoolean("show", false);
			final String buttonLink = preference.getString("button_Link", "");

			Editor editor = preference.edit();
			editor.putLong("announcementRecId", -1);
			editor.putString("message", "");
			editor.putString("button_Text", "");
			editor.putBoolean("showToAll", false);
			editor.putBoolean("show", false);
			editor.putString("button_Link", "");
			editor.commit();
			boolean isCategory1AppAvailable = false;
			for (ZCApplication zcApplication : zcApplications) {
				if (zcApplication.getAppCategory() == 1) {
					isCategory1AppAvailable = true;
					break;
				}
			}
			if (!isCategory1AppAvailable || (!publicNotification && !privateNotification)) {
				return;
			}
			// With button text, a two-button dialog is shown and its positive button opens the
			// link through a chooser; without it, a single message dialog with a Close button is
			// shown.
			if (buttonName != null && buttonName.length() > 0) {
				final AlertDialog twoButtondialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", Html.fromHtml(message).toString(),Html.fromHtml(buttonName).toString());
				View negativeButton = MobileUtil.getAlertDialogButton(twoButtondialog,Dialog.BUTTON_NEGATIVE);
				if (negativeButton instanceof Button) {
					((Button)negativeButton).setText(getString(R.string.ui_label_close));	
				}
				View positiveButton = MobileUtil.getAlertDialogButton(twoButtondialog,Dialog.BUTTON_POSITIVE);
				positiveButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (buttonLink != null && buttonLink.length() > 0) {
							// The link is HTML-decoded twice; for example, "&amp;amp;" becomes
							// "&".
							String redirectionLink=Html.fromHtml(Html.fromHtml(buttonLink).toString()).toString();
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(redirectionLink));
							startActivity(Intent.createChooser(intent,mActivity.getResources().getString(R.string.generalinfo_choosermessage_completeactionusing)));
							twoButtondialog.dismiss();
						}
					}

				});
			} else {
				View closeButton = MobileUtil.getAlertDialogButton(MobileUtil.showAlertDialog(mActivity, message, ""),Dialog.BUTTON_NEUTRAL);
				if (closeButton instanceof Button) {
					((Button)closeButton).setText(getString(R.string.ui_label_close));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * An external-notification intent is handed to the activity. Otherwise, once per process, the
	 * queue of pending messages in preferences is read, with a count and a start index and each
	 * message stored under its index as the key.
	 */
	private void showNotificationDialogIfRequired() {
		
		/**
		 * Handling External Notification
		 */
		if (mActivity.getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false)) {
			if (mActivity instanceof ZohoCreatorDashBoardActivity) {
				((ZohoCreatorDashBoardActivity)mActivity).showAlertDialogForMessageFromNotification();
				return;
			}
		}
		
		if (!ZohoCreatorDashBoardActivity.isCustomMessageShownToUser){
			SharedPreferences notificationPref = mActivity.getSharedPreferences("NotifiationPref", 0);
			int noOfNotificationPending = notificationPref.getInt("NoOfNotificationPending", 0);
			if (noOfNotificationPending > 0){
				int startIndexOfNotificationMsg = notificationPref.getInt("StartIndexOfNotificationMsg", 0);
				String customStr = notificationPref.getString(""+startIndexOfNotificationMsg, null);
				String modifiedCustomString = null;
				// The announcement marker starts a fetch thread and, when more messages are
				// pending, skips to the next one. With count 2, start 0 and entry "1" holding
				// "hello", the queue is first saved as count 1, start 1 and "hello" is shown;
				// since the count is now 1, the preferences are then cleared.
				if(customStr!=null && customStr.equals("###zc_announcement###")){
					SharedPreferences preference=mActivity.getSharedPreferences("ANNOUNCEMENT_SHARED_PREFERENCE_ID",0);
					new AnnouncementFetchThread(MobileUtil.getPackageInfo(mActivity).versionName, preference, this.getActivity()).start();
					if(noOfNotificationPending>1){
						SharedPreferences.Editor notificationPrefEditor = notificationPref.edit();
						int pendingCount = noOfNotificationPending - 1;
						notificationPrefEditor.putInt("NoOfNotificationPending", pendingCount);
						int nextIndex = startIndexOfNotificationMsg + 1;
						notificationPrefEditor.putInt("StartIndexOfNotificationMsg", nextIndex);
						notificationPrefEditor.commit();
						String nextCustomStr = notificationPref.getString(""+nextIndex, null);
						if(nextCustomStr!=null && nextCustomStr.equals("###zc_announcement###")){
							modifiedCustomString = (String)customStr;
						} else {
							modifiedCustomString =  notificationPref.getString(""+nextIndex, null);
							noOfNotificationPending = pendingCount;
							startIndexOfNotificationMsg = nextIndex;
						}
					}
				} else modifiedCustomString =  customStr;
				String rateUsMessage = "";
				// The rate-us prefix is 15 characters long, and whatever follows it becomes the
				// message, so "###zc_rateus###Thanks" gives "Thanks". Any other text is shown as a
				// custom message.
				if(modifiedCustomString!=null && modifiedCustomString.startsWith("###zc_rateus###")){

					int keywordLength = 15;
					if(modifiedCustomString.length()> keywordLength)
						rateUsMessage = modifiedCustomString.substring(keywordLength);
					((ZohoCreatorDashBoardActivity)mActivity).setRateUsMessage(rateUsMessage);
				}else ((ZohoCreatorDashBoardActivity)mActivity).setCustomMessageToShownToUserFromNotification(modifiedCustomString);
				ZohoCreatorDashBoardActivity.isCustomMessageShownToUser = ((ZohoCreatorDashBoardActivity)mActivity).showAlertDialogForMessageFromNotification();
				SharedPreferences.Editor notificationPrefEditor = notificationPref.edit();
				// After showing a message the queue advances by one, or is cleared when it was the
				// last.
				if(noOfNotificationPending>1){
					notificationPrefEditor.putInt("NoOfNotificationPending", noOfNotificationPending-1);
					notificationPrefEditor.putInt("StartIndexOfNotificationMsg", startIndexOfNotificationMsg+1);
				} else {
					notificationPrefEditor.clear();
				}
				notificationPrefEditor.commit();
			}
		}
	}
	
	/**
	 * Runs only in the dashboard activity when the dialog has not been shown and the download
	 * service is not running. Several paused views are named in one message joined with ", ". For
	 * a single view the message follows its F_TYPES_ preference: 0 for images and files, 1 for
	 * images, 2 for files, and the files message otherwise. Resume restarts the download service;
	 * the negative button writes "1" to FILES_DOWNLOAD_STATUS for each listed table.
	 */
	static void showDialogForSaveOfflineResumeIfRequired(final ZCBaseActivity mActivity) {
		if (mActivity instanceof ZohoCreatorDashBoardActivity 
				&& !((ZohoCreatorDashBoardActivity)mActivity).isFileDownloadDialogShown && !MobileUtil.isMyServiceRunning(FileDownloadService.class, mActivity)) {
			final ZCRecordsDBHelper zcRecordsDBHelper = ZOHOCreator.getRecordDBHelper();
			final List<HashMap<String,String>> sqliteViewsTableNameList = (List<HashMap<String,String>>) (List) zcRecordsDBHelper.getFileDownloadPausedViewTableNamesInfo(); 		   
			if (sqliteViewsTableNameList != null && sqliteViewsTableNameList.size() > 0) {
				String message = "";
				if (sqliteViewsTableNameList.size() > 1) {
					StringBuilder viewDisplayNames = new StringBuilder();
					for (HashMap<String, String> viewNameMap : sqliteViewsTableNameList) {
						if (viewDisplayNames.length() != 0) {
							viewDisplayNames.append(", ");
						}
						viewDisplayNames.append(viewNameMap.get("VIEW_DISP_NAME"));
					}
					message = mActivity.getResources().getString(R.string.offline_report_files_download_resume_message_multiplereport, viewDisplayNames.toString());
				} else {
					String viewDisplayName = sqliteViewsTableNameList.get(0).get("VIEW_DISP_NAME");
					message = mActivity.getResources().getString(R.string.offline_report_files_download_resume_message_forfiles, viewDisplayName);
					SharedPreferences sharedPreferences = mActivity.getSharedPreferences("FileDownloadService", 0);
					int downloadFileType = sharedPreferences.getInt("F_TYPES_"+sqliteViewsTableNameList.get(0).get("TABLE_NAME"), -1);
					if (downloadFileType != -1) {
						if (downloadFileType == 0) {
							message = mActivity.getResources().getString(R.string.offline_report_files_download_resume_message_forimagesandfiles, viewDisplayName);
						} else if (downloadFileType == 1) {
							message = mActivity.getResources().getString(R.string.offline_report_files_download_resume_message_forimages, viewDisplayName);
						} else if (downloadFileType == 2) {
							message = mActivity.getResources().getString(R.string.offline_report_files_download_resume_message_forfiles, viewDisplayName);
						}
					}
				}
				final AlertDialog fileDownloadResumeDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", message, mActivity.getResources().getString(R.string.offline_report_files_download_resume_dialog_postivebtn_label));
				MobileUtil.getAlertDialogButton(fileDownloadResumeDialog, Dialog.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobileUtil.restartServiceFroDownload(true, true);
						fileDownloadResumeDialog.dismiss();
					}
				});

				MobileUtil.getAlertDialogButton(fileDownloadResumeDialog, Dialog.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (HashMap<String, String> viewNameMap : sqliteViewsTableNameList) {
							zcRecordsDBHelper.updateValuesInOfflineViewsDetailTable("view_details", "1", 
									"FILES_DOWNLOAD_STATUS", viewNameMap.get("TABLE_NAME"));
						}
						fileDownloadResumeDialog.dismiss();
					}
				});
			}
		}		
	}
}
