package com.zoho.creator.a;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.interfaces.ZCRecordsDBHelper;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCNotification;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker 
{	
	private ZOHOUser zohoUser;
	
	private List<ZCSection> zcSections = new ArrayList<ZCSection>();
	private  List<ZCComponent> zcComponents  = new ArrayList<ZCComponent>();
	
	
	private int layoutType = 1;

	private List<ZCComponent> listCompmoreThanThree = new ArrayList<ZCComponent>(); 
	private ListView lstView = null;
	

	
	private float scale;
	private List<ZCComponent> comps = new ArrayList<ZCComponent>();
	
	private ZCException exception;
			
	private DrawerLayout mSlideHolder;
	private Toolbar mToolbar;
	private ZCAsyncTask asyncTask;
	private HamburgerListAdapter adapComponents;
	
	private RelativeLayout parentLayoutForComponentsActivity = null;
	private RelativeLayout relativeLayout = null;
	int statusBarHeight = 0;
	
	private AlertDialog dialog;
	
	@SuppressWarnings("unused")
	private String searchString;
	private String rfidWithAppOwner;
	
	private LinearLayout navigationLayout;
	private ProximaNovaTextView navigationIcon;	
	
	private Calendar cal = null;
	private boolean isCached = false;
	private boolean isIllegalStateExceptionOccured = false;
	

	SwipeRefreshLayout swiperefreshlayout = null;
	private Menu optionsMenu;
	
	private boolean isConfigurationChangeFlow = false;
	private float activityFontScale = 0.0F;
	
	private int reloadPageId;
	private int progressBarId;
	private ListView listViewAppOPtions = null;
	private int state = 1;       
	
	public PageFragment pageFrag = null;

	
	private int tabBarSelectionPosition = 0;
	
	@SuppressWarnings("unused")
	private LinearLayout transparentView;
	private boolean isMoreOptions = false;
	private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
	@SuppressWarnings("unused")
	private Snackbar snackbar;
	private boolean isSectionListFetchNeeded = false;
	private boolean isLoadSectionsFromCache = false;
	private boolean isSectionListLoadedInOfflineMode=false;
	private boolean isFromNotificationBack = false;
	private boolean isNotificationBackHandled = false;
	private ZCComponent notificationComponent;
	private String intentNotificationCompLinkName = null;
	private ZCNotification zcNotification = null;
	private boolean showSearchMenu = true;
	private boolean isShowSearchMenuAfterActivityStart = false;
	RelativeLayout offlineEntriesLayout = null;
	ProximaNovaTextView offlineEntriesCountTextView = null;
	FrameLayout searchLayoutInToolbar;

	private boolean isOfflineToOnlineSwitching = false;
	private boolean isFromNotification = false;
	
	private boolean isStartComponentCalledAtLoad = false;
	private final Boolean loadOnlyComponentsInBottomBar=  true;
	
	private boolean isOpenDashboardOnBackPress = false;
	private String componentToLoadFromDeeplinking = null;
	private String queryStringFromDeepLinking = null;
	private ZCComponent openUrlZCComponent = null;
	private boolean isFromSectionOpenUrl = false;
	
	private boolean isSectionsLayoutUpdateCancelled = false;
	
	// After sliding down, the layout occupies the lower half of the screen
	private Animation.AnimationListener slideDownAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			relativeLayout.getLeft();
			relativeLayout.getTop();
			relativeLayout.getRight();
			relativeLayout.getBottom();
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			relativeLayout.clearAnimation();
			// For example, a 1920 px screen with statusBarHeight 0 gives a 960 px top margin and a
			// 960 px height. Any statusBarHeight is added to the height only, not to the margin.
			int halfHeight = screenHeight / 2;
			int layoutHeight = statusBarHeight + halfHeight;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
			params.setMargins(0, halfHeight, 0, 0);
			relativeLayout.setLayoutParams(params);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	// After sliding up, the layout fills its parent again
	private Animation.AnimationListener slideUpAnimationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			relativeLayout.getLeft();
			relativeLayout.getTop();
			relativeLayout.getRight();
			relativeLayout.getBottom();
			getWindowManager().getDefaultDisplay().getHeight();
			relativeLayout.clearAnimation();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeLayout.setLayoutParams(params);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	private PopupWindow popupWindowInBottomBarWithPopup = null;
	private int tabBarPopupPositionInBottomBarPopup = 0;
	
	@Override    
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
					
		setIsFixedFontScale(true);
		activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		MobileUtil.changeDisplayMetricsForConfiguration(this,getResources().getConfiguration());
		
		// A notification launch forces layout type 1 before the splash check, so the setting is in
		// place even if this activity returns early.
		if(getIntent().getBooleanExtra("notification", false)) //No i18N
		{
			isFromNotification = true;
			ZOHOCreator.setIsAppMemoryNotCleared(true);
			if(ZCTheme.isDashBoardTheme() || ZCTheme.getLayoutType() != 1)
			{
				ZCTheme.setLayoutType(1);
			}
		}
		
		// When this returns true the method stops here, and no view or field below is initialised.
		if(MobileUtil.startAppFromSplashIfAppKilled(this))
		{
			return;
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		
		// The path is only filled in when it is missing or empty, so a value set earlier is never
		// overwritten.
		if(ZOHOCreator.getProperty("FILES_DIR_PATH") ==  null || (ZOHOCreator.getProperty("FILES_DIR_PATH") !=  null && ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0))
		{	
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath().toString());
		}
		
		isOpenDashboardOnBackPress = getIntent().getBooleanExtra("IS_OPEN_DASHBOARD_ON_BACK_PRESS", false);
		componentToLoadFromDeeplinking = getIntent().getStringExtra("DEEPLINKING_COMPONENT_LINK_NAME");
		queryStringFromDeepLinking = getIntent().getStringExtra("DEEPLINKING_QUERY_STRING");		
		
		isLoadSectionsFromCache = getIntent().getBooleanExtra("LOAD_SECTIONLIST_FROM_CACHE", false);
		
		// The restored objects are also published as the current application and section list, so
		// later code reading the globals sees them.
		if(savedInstanceState != null)
		{
			zcApplication = savedInstanceState.getParcelable("ZCAPPLICATION");
			zohoUser = savedInstanceState.getParcelable("ZOHOUSER");
			zcSections = savedInstanceState.getParcelableArrayList("ZCSECTIONS");
			
			ZOHOCreator.setCurrentApplication(zcApplication);
			ZOHOCreator.setCurrentSectionList(zcSections);
		}
		if(getIntent().getSerializableExtra("Bookings_Exception") != null)
		{
			exception = (ZCException) getIntent().getSerializableExtra("Bookings_Exception");
		}		
		
		if(getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false)) //No i18N	
		{	
			zcNotification = getIntent().getParcelableExtra("ZC_NOTIFICATION"); //No i18N
			
			// An external notification without a ZCNotification must carry RFIDCONTENT. Otherwise
			// the activity closes before any layout is set.
			if(zcNotification == null)
			{	
				rfidWithAppOwner=getIntent().getStringExtra("RFIDCONTENT"); //No i18N
				if(rfidWithAppOwner == null || rfidWithAppOwner.isEmpty()) 
				{
					finish();
					return;
				}
			}
			else
			{	
				// This runs after the deep-link extras are read, so the notification's component
				// replaces any DEEPLINKING_COMPONENT_LINK_NAME value.
				ZOHOCreator.setCurrentApplication(new ZCApplication(zcNotification.getAppOwnerName(), zcNotification.getAppDisplayName(), zcNotification.getAppLinkName(), false, null));
				componentToLoadFromDeeplinking = zcNotification.getCompLinkName();
			}
			isSectionListFetchNeeded = true;
		}
		else if(getIntent().getBooleanExtra("notificationList", false))
		{
			// String concatenation turns a missing extra into the text "null" rather than failing.
			rfidWithAppOwner = getIntent().getStringExtra("RFIDCONTENT")+ ","+getIntent().getStringExtra("APP_OWNER"); //No i18N
		}
		
		isFromNotificationBack = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION_BACKPRESS", false); //No i18N
		intentNotificationCompLinkName = getIntent().getStringExtra("NOTIFICATION_COMP_LINKNAME"); //No i18N
		
		// A current application already set globally, including one restored from saved state
		// above, wins over the intent extra. The extra is only the fallback.
		zcApplication = ZOHOCreator.getCurrentApplication();
		if(zcApplication == null)
		{
			zcApplication = getIntent().getParcelableExtra("ZCAPPLICATION");
			ZOHOCreator.setCurrentApplication(zcApplication);
		}
		
		if(getIntent().hasExtra("OPENURL_ZCAPPLICATION"))									// No I18N	
		{
			isFromSectionOpenUrl = true;
			// Called while the current application is still the previous one, before it and the
			// section list are replaced below.
			storeOldZCObjects();
			zcApplication = getIntent().getParcelableExtra("OPENURL_ZCAPPLICATION");
			ZOHOCreator.setCurrentApplication(zcApplication);
			// Clearing the section list means a stale list from the previous application cannot be
			// copied into zcSections further down.
			ZOHOCreator.setCurrentSectionList(null);
			isSectionListFetchNeeded = true;
		}
		
		if(getIntent().getBooleanExtra("OTHERAPPLICATION_OPENURL", false))
		{
			openUrlZCComponent = ZOHOCreator.getCurrentComponent();
		}
		
		if(getIntent().hasExtra("FROM_OPENURL") && getIntent().getBooleanExtra("FROM_OPENURL", false))
		{
			ZCTheme.setSectionListingType(1);
		}
		
		// This runs for every launch, after the notification and open-URL branches, so the layout
		// type is always 1 when the content view is set.
		ZCTheme.setLayoutType(1);  // Set the default layout type
		
		if(zcApplication != null)
		{
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		
		zohoUser = getIntent().getParcelableExtra("ZOHOUSER");	//No I18N
		// If the user is not passed in, it is looked up. A ZCException is swallowed, so zohoUser
		// can stay null from here on.
		if(zohoUser == null)
		{
			try
			{
				zohoUser = ZOHOCreator.getZohoUser(false);
			} 
			catch (ZCException e) 
			{
				//Do nothing
				
			}
			catch(NetworkOnMainThreadException networkOnMainThreadException)
			{
				networkOnMainThreadException.printStackTrace();				
			}
		}
		
		if(getIntent().hasExtra("ISCACHED"))  //No I18N
		{
			isCached = getIntent().getBooleanExtra("ISCACHED", false);  //No I18N
		}
		
		
		setContentView(R.layout.sections_layout);		
				
		setReloadPageId(R.id.networkerrorlayout);
		setProgressBarId(R.id.relativelayout_progressbar);
		
		mSlideHolder = (DrawerLayout) findViewById(R.id.startup_drawer_layout);
		mSlideHolder.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		scale = getResources().getDisplayMetrics().density;
		
		if (Build.VERSION.SDK_INT > 9)
		{ 
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		setReloadPageId(R.id.networkerrorlayout);
		setProgressBarId(R.id.relativelayout_progressbar);
		
		mToolbar = (Toolbar) findViewById(R.id.toolBarStartScreen);
		mToolbar.setTitle("");   // Hiding toolbar title as we are having our custom title
		setSupportActionBar(mToolbar);
		
				
		if(ZOHOCreator.getCurrentSectionList() !=null)
		{
			zcSections = new ArrayList<ZCSection>(ZOHOCreator.getCurrentSectionList());  //Created new list - did to avoid the list modification in ZOHOCreator class
			removeEmptySection();
		}

		if(MobileUtil.isCustomerPortalApp(getContext()))
		{
			TextView actionBarTitle = ((TextView)mToolbar.findViewById(R.id.actionBarTitle));
			if(actionBarTitle != null && ZOHOCreator.getPortalAppDisplayName() != null)
			{
				actionBarTitle.setText(ZOHOCreator.getPortalAppDisplayName());
			}
		}
		
		
		if(isFromNotificationBack || getIntent().getBooleanExtra("IS_PORTAL_SECTION_LIST_FETCH_NEEDED", false))
		{
			isSectionListFetchNeeded = true;
		}
		if(getIntent().getBooleanExtra("IS_SECTION_LIST_FETCH_NEEDED", false))
		{
			isSectionListFetchNeeded = true;
		}
		isSectionListLoadedInOfflineMode = getIntent().getBooleanExtra("IS_SECTION_LIST_LOADED_IN_OFFLINE_MODE", false);
		MobileUtil.setLoaderType(998); 
		
		// A bookings service with no application shows the reload page with a default error
		// instead of starting the async task.
		if(MobileUtil.isBookingsService() && zcApplication == null)
		{
			MobileUtil.setTitleBarFromTheme(this, mToolbar, 0, "");
			LinearLayout layout = (LinearLayout)mToolbar.findViewById(R.id.navigationLayout); 
			layout.setVisibility(View.VISIBLE);
			setListenerForProfileViewLayout(layout, (RelativeLayout) findViewById(R.id.activityProfileViewLayout));
			
			if(exception == null)
			{
				exception = new ZCException(ZOHOCreator.resourceString.getString("an_error_has_occured"), 2, "ZCApplication not found.");
			}
			
			MobileUtil.showReloadPage((RelativeLayout) findViewById(getReloadPageId()), exception,null,this);
			showDialogForZAnalytics();
		}
		else
		{
			asyncTask = new ZCAsyncTask(this);
			asyncTask.execute();
		}
		
		
	}
	
	/**
	 * Returns a new map and leaves the input unchanged. Components with no offline entries are
	 * dropped, and so are apps left with none, so an app key never maps to an empty list. If
	 * nothing has entries, the result is an empty map.
	 */
	private static HashMap<String, List<ZCComponent>> filterComponentsHashMap(HashMap<String, List<ZCComponent>> hashMapComp, boolean isNetworkAvailable)
	{
		HashMap<String, List<ZCComponent>> filteredHashMapComp = new HashMap<String, List<ZCComponent>>();
		
		for(String appLinkName: hashMapComp.keySet())
		{
			List<ZCComponent> components = hashMapComp.get(appLinkName);
			List<ZCComponent> filteredComps = new ArrayList<ZCComponent>();
			for(ZCComponent zcComp: components)
			{
				if(zcComp.getOfflineEntriesCount() > 0)
				{
					filteredComps.add(zcComp);
				}
			}
			if(filteredComps.size() > 0)
			{
				filteredHashMapComp.put(appLinkName, filteredComps);
			}
		}
		
		return filteredHashMapComp;
	}
	
	void setOfflineEntriesLayout()
	{
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		// The banner is only updated when both views exist, a records database helper is available
		// and it has the offline_action table. Otherwise nothing changes.
		if(offlineEntriesLayout != null &&  offlineEntriesCountTextView != null && dbHelper != null && dbHelper.isTableAvailable("offline_action")){
			offlineEntriesLayout.bringToFront();
			offlineEntriesLayout.requestFocus();
			boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(this);
			int count;
			try {
				// Online, the banner counts entries that failed to sync. Offline, it counts
				// entries still waiting to sync. The colours, badge and strings below follow the
				// same split.
				if(isNetworkAvailable){
					count = dbHelper.getAllFailedEntriesCount();
				}
				else{
					count = dbHelper.getOfflineUnsyncedEntriesCount();
				}
				
			} catch(SQLException sqe) {
				sqe.printStackTrace();
				return;
			}
			
			// The listener captures the count from when the layout was set, not from when it is
			// clicked. A click takes the single-record path only if exactly one entry existed at
			// that moment.
			final int oneRecord = count;
			TextView notificationCount = (ProximaNovaTextView)mToolbar.findViewById(R.id.actionbar_notifcation_textview);
			if(count > 0) {
				// The elevation is in pixels, so it is scaled by density. At density 2.0 it is 6
				// px.
				if(layoutType == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					offlineEntriesLayout.setElevation(3*scale);
				
				offlineEntriesLayout.setVisibility(View.VISIBLE);

				if(layoutType == 5)
					notificationCount.setVisibility(View.VISIBLE);

				if(!isNetworkAvailable)
				{
					offlineEntriesLayout.setBackgroundColor(Color.parseColor("#0076FF"));
					notificationCount.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_offline_batch_icon));

				}
				else
				{
					offlineEntriesLayout.setBackgroundColor(Color.parseColor("#F0492D"));
					notificationCount.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_falied_entries_batch_icon));

				}
				if(!isNetworkAvailable)
				{
					// A count of exactly 1 uses the singular string. Any other positive count is
					// prefixed to the plural label.
					if(count == 1){
						offlineEntriesCountTextView.setText(getString(R.string.one_offline_entry));
					} else{
						offlineEntriesCountTextView.setText(count+" "+ getString(R.string.applicationlist_label_offlineentries));
					}
					notificationCount.setText(String.valueOf(count));
				}
				else
				{
					if(count == 1){
						offlineEntriesCountTextView.setText(getString(R.string.one_failed_entry));
					} else{
						offlineEntriesCountTextView.setText(count+" "+ getString(R.string.ui_label_failedentries));
					}
					notificationCount.setText(String.valueOf(count));

				}
			} else {
				offlineEntriesLayout.setVisibility(View.GONE);

				if(layoutType == 5)
				{
					notificationCount.setVisibility(View.GONE);
				}

			}
			offlineEntriesLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(oneRecord == 1){
						// The map is rebuilt from the database at click time and filtered to
						// components with entries. The loop keeps the list from whichever app it
						// visits last, so with entries in several apps the choice follows HashMap
						// order.
						HashMap<String, List<ZCComponent>> hashMapComp = filterComponentsHashMap(ZOHOCreator.getRecordDBHelper().getOfflinedComponentList(MobileUtil.isNetworkAvailable(getContext())), MobileUtil.isNetworkAvailable(getContext()));
						List<ZCComponent> listZCComponents = null;
						for(String appLinkName: hashMapComp.keySet())
						{
							listZCComponents = hashMapComp.get(appLinkName);
						}
						Intent intent = new Intent(ApplicationDashBoardActivity.this, OfflineFormActivity.class); //No I18N
						if(listZCComponents != null){
							intent.putExtra("ZCCOMPONENT", listZCComponents.get(0));
						}
						intent.putExtra("ISFAILEDENTRIES", MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this));
						intent.putExtra("FROM_COMPONENT_ACTIVITY", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}else{
						Intent intent = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class); //No I18N
						intent.putExtra("POSITION", 2);
						intent.putExtra("FROM_OFFLINE", false);
						intent.putExtra("OFFLINE_ENTRY_EDIT", false);
						intent.putExtra("FROM_COMPONENTS", true);
						
						Bundle bundle1 = new Bundle();
						bundle1.putParcelable("ZOHOUSER", zohoUser);						
						intent.putExtras(bundle1);
						
						intent.putExtra("LOAD_SCREEN", 101);
						startActivity(intent);
					}
				}
			});
		}
	}

}
