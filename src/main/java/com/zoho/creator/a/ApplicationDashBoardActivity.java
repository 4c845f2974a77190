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
import android.view.inputmethod.EditorInfo;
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
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.zoho.creator.framework.model.components.ZCComponentType;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.Button;
import java.util.Locale;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import com.zoho.creator.framework.model.ZCTranslation;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.HorizontalScrollView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextThemeWrapper;
import com.zoho.creator.framework.utils.ZCOfflineUtil;
import com.zoho.android.zmlpagebuilder.util.CustomLinearLayout;
import com.zoho.android.zmlpagebuilder.util.CustomRelativeLayout;
import com.zoho.android.zmlpagebuilder.util.TypefaceManager;

/**
 * Dashboard for the current application. layoutType picks how components are shown: 1 or 6 use a
 * one-column list fragment, 3 or 4 a bottom tab bar, any other value a per-component intent.
 *
 * Builds the application's bottom tab bar, one tab per section. A section with several components
 * opens a popup list above its tab.
 */
public class ApplicationDashBoardActivity extends ZCBaseActivity implements ZCTaskInvoker 
{	
	/**
	 * User passed on to child screens in bundles and shown in the profile popup. onCreate first
	 * restores it from the saved state and then overwrites it with the ZOHOUSER extra, even when
	 * that extra is absent. Only then is ZOHOCreator.getZohoUser(false) tried, and a failure there
	 * is swallowed, so the field can stay null; the profile popup then shows the dummy picture.
	 */
	private ZOHOUser zohoUser;
	
	/**
	 * Working copy of the application's sections. doInBackground replaces it on each load, and
	 * removeEmptySection then drops hidden sections and sections whose components are all hidden.
	 * onSaveInstanceState stores it, and the bar builders read it by index, so its order is the
	 * tab order.
	 */
	private List<ZCSection> zcSections = new ArrayList<ZCSection>();
	/**
	 * Flat list of the components of every section, in section order. doInBackground clears it and
	 * onPostExecute refills it for states 1 and 15. The bottom bars index into it by tab position,
	 * and its size decides the one-component and auto-open cases.
	 */
	private  List<ZCComponent> zcComponents  = new ArrayList<ZCComponent>();
	
	
	/**
	 * Navigation style. The initial 1 is replaced in onPostExecute by
	 * ZCTheme.getSectionListingType(). The code branches on 1 and 6 (list fragment), 3 (scrolling
	 * bottom bar), 4 (fixed bottom bar), 5 (drawer), 100 (bottom bar with popups) and 101 (top
	 * bar).
	 */
	private int layoutType = 1;

	/**
	 * Components from the More tab onward, filled when the fixed bottom bar's More tab is clicked.
	 * With six components and four tabs, clicking the fourth tab (index 3) stores components 3, 4
	 * and 5.
	 */
	private List<ZCComponent> listCompmoreThanThree = new ArrayList<ZCComponent>(); 
	private ListView lstView = null;
	

	
	/**
	 * Display density, used to turn dp values into pixels. At density 2.0 the bottom bar elevation
	 * of 15 * scale comes to 30 pixels.
	 */
	private float scale;
	private List<ZCComponent> comps = new ArrayList<ZCComponent>();
	
	/**
	 * Error shown on the reload page when a bookings build has no application. It comes from the
	 * Bookings_Exception extra, or onCreate builds a generic one when that extra is absent.
	 */
	private ZCException exception;
			
	/**
	 * Drawer host. onCreate locks it closed, so it opens only through openDrawer, called from the
	 * toolbar navigation layout that buildHamburgerNew wires for layout 5.
	 */
	private DrawerLayout mSlideHolder;
	private Toolbar mToolbar;
	/**
	 * Task that drives doInBackground and onPostExecute for this invoker. It is replaced for each
	 * reload. Tab and drawer clicks cancel it so that a late result does not replace the component
	 * the user just chose.
	 */
	private ZCAsyncTask asyncTask;
	/**
	 * Drawer list adapter for layout 5. When the list is rebuilt, the new adapter is seeded with
	 * the old adapter's selected link name so the highlight survives.
	 */
	private HamburgerListAdapter adapComponents;
	
	private RelativeLayout parentLayoutForComponentsActivity = null;
	private RelativeLayout relativeLayout = null;
	/**
	 * Added to half the screen height by the slide-down listener to size the moved layout; at zero
	 * the layout is exactly half the screen tall.
	 */
	int statusBarHeight = 0;
	
	private AlertDialog dialog;
	
	@SuppressWarnings("unused")
	private String searchString;
	/**
	 * Record reference from the RFIDCONTENT extra. For the notificationList launch it becomes that
	 * reference and APP_OWNER joined by a comma. doInBackground resolves it through
	 * getRecordInfoFromRefId only when the activity was started from a notification and the value
	 * is non-empty.
	 */
	private String rfidWithAppOwner;
	
	private LinearLayout navigationLayout;
	private ProximaNovaTextView navigationIcon;	
	
	private Calendar cal = null;
	/**
	 * Taken from the ISCACHED extra and passed to the kanban fragment as IS_CACHED.
	 */
	private boolean isCached = false;
	/**
	 * Set when setting up a component's fragment throws IllegalStateException. onResume then
	 * clears it and runs a fresh ZCAsyncTask so the screen is built again once the activity is in
	 * front.
	 */
	private boolean isIllegalStateExceptionOccured = false;
	

	SwipeRefreshLayout swiperefreshlayout = null;
	private Menu optionsMenu;
	
	/**
	 * When true, the tab bar is rebuilt without loading a component, and the current component
	 * decides which tab is highlighted.
	 * Decides which top bar button is highlighted and stops the first component from being loaded
	 * again during a rebuild.
	 */
	private boolean isConfigurationChangeFlow = false;
	/**
	 * System font scale last applied. onConfigurationChanged compares the current system setting
	 * with it and, when they differ, rescales an open form before storing the new value here.
	 */
	private float activityFontScale = 0.0F;
	
	/**
	 * Ids of the reload page and progress bar layouts. onCreate sets them twice with the same
	 * values, and the getters hand them out.
	 */
	private int reloadPageId;
	private int progressBarId;
	private ListView listViewAppOPtions = null;
	/**
	 * Chooses the background work and the UI step. 1 loads sections and builds the navigation, 15
	 * reloads sections for pull-to-refresh and then refreshes or rebuilds the layout, and 14
	 * fetches the current report and shows it as a table or a list.
	 */
	private int state = 1;       
	
	public PageFragment pageFrag = null;

	
	/**
	 * Index of the highlighted tab in the bar that last set it.
	 * setSelectedSectionInBottomBarWithPopup reads it to reset the old tab's colours before
	 * highlighting the new one.
	 */
	private int tabBarSelectionPosition = 0;
	
	@SuppressWarnings("unused")
	private LinearLayout transparentView;
	/**
	 * True while the fixed bottom bar's More tab is selected. A plain tab whose section has one
	 * component is loaded directly only when this is false.
	 */
	private boolean isMoreOptions = false;
	/**
	 * Read once when the activity object is created. A later change of the current application is
	 * not seen through this field.
	 * Captured once when the activity is constructed and not refreshed afterwards.
	 * Captured when the activity is built. A later change of the current application does not
	 * reach this field.
	 * Taken once when the activity is created. A later change of the current application does not
	 * update this field.
	 */
	private ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
	@SuppressWarnings("unused")
	private Snackbar snackbar;
	/**
	 * Forces doInBackground to load sections according to the network state rather than from the
	 * local store. Notifications, open-url launches, translation changes and settings results set
	 * it; an online load clears it.
	 */
	private boolean isSectionListFetchNeeded = false;
	/**
	 * Makes a state 1 load read sections from the local store; doInBackground resets it after use.
	 * toggleOfflineAndOnlineSectionList sets it for a network mode switch.
	 */
	private boolean isLoadSectionsFromCache = false;
	/**
	 * Whether the current sections were built without a network. toggleOfflineAndOnlineSectionList
	 * reloads when this equals the new online flag, that is when the loaded list's mode differs
	 * from the network state.
	 */
	private boolean isSectionListLoadedInOfflineMode=false;
	private boolean isFromNotificationBack = false;
	private boolean isNotificationBackHandled = false;
	/**
	 * Component opened from a notification or a deep link. A result with request code 1000 shows
	 * it again in the fragment area.
	 */
	private ZCComponent notificationComponent;
	private String intentNotificationCompLinkName = null;
	private ZCNotification zcNotification = null;
	/**
	 * The search icon needs both this and isShowSearchMenuAfterActivityStart to be visible.
	 * Opening the search bar clears this, and the search bar's back button sets it again.
	 */
	private boolean showSearchMenu = true;
	/**
	 * Set at the end of onPostExecute unless a delayed auto-open was scheduled, and on request
	 * code 1001, so the search icon appears only once the list is showing.
	 */
	private boolean isShowSearchMenuAfterActivityStart = false;
	/**
	 * Offline banner of the current layout. Each builder points it at its own view;
	 * setOfflineEntriesLayout does nothing while it or its count view is null.
	 */
	RelativeLayout offlineEntriesLayout = null;
	ProximaNovaTextView offlineEntriesCountTextView = null;
	FrameLayout searchLayoutInToolbar;

	/**
	 * Set by toggleOfflineAndOnlineSectionList for layout 5. doInBackground then reloads sections
	 * from the store first, and onPostExecute only rebuilds the drawer list and clears the flag.
	 */
	private boolean isOfflineToOnlineSwitching = false;
	private boolean isFromNotification = false;
	
	/**
	 * Set by startComponentIntent. The delayed auto-open in onPostExecute skips its start once a
	 * component has been opened, so a deep link or a user tap made in the meantime wins.
	 */
	private boolean isStartComponentCalledAtLoad = false;
	// Only components, not sections, are shown in the bottom bar
	private final Boolean loadOnlyComponentsInBottomBar=  true;
	
	private boolean isOpenDashboardOnBackPress = false;
	private String componentToLoadFromDeeplinking = null;
	private String queryStringFromDeepLinking = null;
	private ZCComponent openUrlZCComponent = null;
	/**
	 * Set for an open-url launch; onPostExecute then skips opening a lone component automatically.
	 */
	private boolean isFromSectionOpenUrl = false;
	
	/**
	 * While true, a finished state 15 load does not touch the UI. onResume clears it and replays
	 * onPostExecute with state 15 so the refresh is applied late.
	 */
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
			// The finished view animation is cleared before the new params are set, so the final
			// placement comes from the params alone.
			relativeLayout.clearAnimation();
			// Worked example: on a 1920-pixel display halfHeight is 960, so the layout starts 960
			// pixels down and is 960 + statusBarHeight pixels tall.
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
			// Back to full size with no margin, the reverse of the slide-down listener's
			// half-screen params.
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
	
	/**
	 * Popup of the layout 100 bar. At most one is kept: a tab click dismisses and nulls the
	 * previous one before opening another, and a back press dismisses it before anything else is
	 * handled.
	 */
	private PopupWindow popupWindowInBottomBarWithPopup = null;
	/**
	 * Index of the tab whose popup was opened last. A second tap on that same tab closes the popup
	 * instead of opening it again.
	 */
	private int tabBarPopupPositionInBottomBarPopup = 0;
	
	@Override    
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
					
		// The system font scale is recorded before any view is built, so onConfigurationChanged
		// has a value to compare against.
		setIsFixedFontScale(true);
		activityFontScale = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
		MobileUtil.changeDisplayMetricsForConfiguration(this,getResources().getConfiguration());
		
		// A launch from a notification forces the theme's layout type to 1 when the theme is a
		// dashboard theme or uses another type.
		if(getIntent().getBooleanExtra("notification", false)) //No i18N
		{
			isFromNotification = true;
			ZOHOCreator.setIsAppMemoryNotCleared(true);
			if(ZCTheme.isDashBoardTheme() || ZCTheme.getLayoutType() != 1)
			{
				ZCTheme.setLayoutType(1);
			}
		}
		
		// When this helper returns true the activity stops here and builds nothing.
		if(MobileUtil.startAppFromSplashIfAppKilled(this))
		{
			return;
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		
		// Stores the files directory path when the property is missing or empty; an existing
		// non-empty value is kept.
		if(ZOHOCreator.getProperty("FILES_DIR_PATH") ==  null || (ZOHOCreator.getProperty("FILES_DIR_PATH") !=  null && ZOHOCreator.getProperty("FILES_DIR_PATH").length() == 0))
		{	
			ZOHOCreator.setProperty("FILES_DIR_PATH", getFilesDir().getPath().toString());
		}
		
		// Deep-link extras. A notification may later replace the link name with its own component,
		// and onPostExecute matches the name against the loaded components.
		isOpenDashboardOnBackPress = getIntent().getBooleanExtra("IS_OPEN_DASHBOARD_ON_BACK_PRESS", false);
		componentToLoadFromDeeplinking = getIntent().getStringExtra("DEEPLINKING_COMPONENT_LINK_NAME");
		queryStringFromDeepLinking = getIntent().getStringExtra("DEEPLINKING_QUERY_STRING");		
		
		isLoadSectionsFromCache = getIntent().getBooleanExtra("LOAD_SECTIONLIST_FROM_CACHE", false);
		
		// After recreation, the saved application, user and sections are restored and published as
		// the current ones, so later reads from ZOHOCreator see them.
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
		
		// External notification. With a ZC_NOTIFICATION parcel, the application is built from it
		// and its component becomes the deep-link target. Without it, the RFIDCONTENT reference
		// must be non-empty or the activity finishes. Either way a section fetch is forced.
		if(getIntent().getBooleanExtra("EXTERNAL_NOTIFICATION", false)) //No i18N	
		{	
			zcNotification = getIntent().getParcelableExtra("ZC_NOTIFICATION"); //No i18N
			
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
				ZOHOCreator.setCurrentApplication(new ZCApplication(zcNotification.getAppOwnerName(), zcNotification.getAppDisplayName(), zcNotification.getAppLinkName(), false, null));
				componentToLoadFromDeeplinking = zcNotification.getCompLinkName();
			}
			isSectionListFetchNeeded = true;
		}
		else if(getIntent().getBooleanExtra("notificationList", false))
		{
			rfidWithAppOwner = getIntent().getStringExtra("RFIDCONTENT")+ ","+getIntent().getStringExtra("APP_OWNER"); //No i18N
		}
		
		// Extras for returning from a notification screen. onPostExecute opens the named component
		// once, guarded by isNotificationBackHandled.
		isFromNotificationBack = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION_BACKPRESS", false); //No i18N
		intentNotificationCompLinkName = getIntent().getStringExtra("NOTIFICATION_COMP_LINKNAME"); //No i18N
		
		// Re-reads the current application, so one published above from a notification or the
		// saved state replaces the constructor-time value. The ZCAPPLICATION extra is used only
		// when none is current.
		zcApplication = ZOHOCreator.getCurrentApplication();
		if(zcApplication == null)
		{
			zcApplication = getIntent().getParcelableExtra("ZCAPPLICATION");
			ZOHOCreator.setCurrentApplication(zcApplication);
		}
		
		// Open-url launch: the previous application objects are stored first and then replaced by
		// the target application with no section list. onDestroy restores them when the same extra
		// is present, so this order matters.
		if(getIntent().hasExtra("OPENURL_ZCAPPLICATION"))									// No I18N	
		{
			isFromSectionOpenUrl = true;
			storeOldZCObjects();
			zcApplication = getIntent().getParcelableExtra("OPENURL_ZCAPPLICATION");
			ZOHOCreator.setCurrentApplication(zcApplication);
			ZOHOCreator.setCurrentSectionList(null);
			isSectionListFetchNeeded = true;
		}
		
		// Keeps the component the other application's open-url pointed at; onPostExecute and the
		// scrolling bar prefer it over the first component.
		if(getIntent().getBooleanExtra("OTHERAPPLICATION_OPENURL", false))
		{
			openUrlZCComponent = ZOHOCreator.getCurrentComponent();
		}
		
		if(getIntent().hasExtra("FROM_OPENURL") && getIntent().getBooleanExtra("FROM_OPENURL", false))
		{
			ZCTheme.setSectionListingType(1);
		}
		
		ZCTheme.setLayoutType(1);  // Set the default layout type
		
		if(zcApplication != null)
		{
			MobileUtil.setTheme(zcApplication.getThemeColor(), this);
		}
		
		// The ZOHOUSER extra replaces the saved-state user even when it is null. The lookup runs
		// only after that, and a failed lookup leaves the field null.
		zohoUser = getIntent().getParcelableExtra("ZOHOUSER");	//No I18N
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
		
		
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.sections_layout);		
				
		setReloadPageId(R.id.networkerrorlayout);
		setProgressBarId(R.id.relativelayout_progressbar);
		
		mSlideHolder = (DrawerLayout) findViewById(R.id.startup_drawer_layout);
		// Locked closed so a swipe cannot open it; layout 5 opens it through the toolbar
		// navigation click.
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
		
				
		// A copy is taken so removeEmptySection does not change the list held by ZOHOCreator.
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
		
		
		// Returning from a notification, or a portal request, also forces a fetch according to the
		// network state instead of the local store.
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
		
		// A bookings build with no application cannot load sections. It shows the reload page with
		// the passed error or a generic one, offers the analytics dialog and skips the task.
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
			// Otherwise the load starts with state 1; this activity is the invoker whose
			// doInBackground and onPostExecute serve the task.
			asyncTask = new ZCAsyncTask(this);
			asyncTask.execute();
		}
		
		
	}
	
	/**
	 * Keeps, for each application link name, only components with offline entries, and drops
	 * applications left with none. Example: {a: [X with 2, Y with 0], b: [Z with 0]} becomes {a:
	 * [X]}. A new map is returned and the input stays as it was.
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
	
	/**
	 * Shows or hides the offline or failed entries banner of the current layout and wires its
	 * click. It does nothing until a builder has set offlineEntriesLayout and its count view, or
	 * when the offline_action table is absent.
	 */
	void setOfflineEntriesLayout()
	{
		ZCRecordsDBHelper dbHelper = ZOHOCreator.getRecordDBHelper();
		if(offlineEntriesLayout != null &&  offlineEntriesCountTextView != null && dbHelper != null && dbHelper.isTableAvailable("offline_action")){
			offlineEntriesLayout.bringToFront();
			offlineEntriesLayout.requestFocus();
			// Online, the banner counts entries that failed to sync; offline, it counts entries
			// waiting to sync. A database error returns early and leaves the banner as it was.
			boolean isNetworkAvailable = MobileUtil.isNetworkAvailable(this);
			int count;
			try {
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
			
			// Captured for the click listener, which opens the single entry directly when the
			// count is 1.
			final int oneRecord = count;
			TextView notificationCount = (ProximaNovaTextView)mToolbar.findViewById(R.id.actionbar_notifcation_textview);
			if(count > 0) {
				// Only the scrolling bottom bar (layout 3) raises the banner, by 3 dp, so it draws
				// above the bar.
				if(layoutType == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					offlineEntriesLayout.setElevation(3*scale);
				
				offlineEntriesLayout.setVisibility(View.VISIBLE);

				// Layout 5 also shows the count as a badge in the toolbar and hides that badge at
				// zero.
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
				// A count of 1 uses the singular string; a count of 5 shows as "5 " followed by
				// the plural label. The toolbar badge gets the bare number.
				if(!isNetworkAvailable)
				{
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
			// Tapping the banner opens the offline form screen for one entry, or the dashboard
			// options list for other counts. The listener is replaced on each call, so it uses the
			// latest count.
			offlineEntriesLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(oneRecord == 1){
						// When several applications remain, the loop leaves the last application's
						// list, and its first component is opened.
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
						// Counts other than 1 open the options screen with LOAD_SCREEN 101 and the
						// user in the extras.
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


	
	/**
	 * Finds a component by link name: each section's visible components, then that section's
	 * hidden ones. Only after every section has been searched is a section with that link name
	 * matched, giving its first component. The found component's query string is set, even to
	 * null. Returns null for a null or empty name, an unmatched name or a matched section with no
	 * components.
	 */
	public static ZCComponent getComponentFromLinkName(List<ZCSection> zcSectionList, String compLinkName, String queryString){
		if(compLinkName == null || compLinkName.isEmpty()){
			return null;
		}
		for (int k = 0; k < zcSectionList.size(); k++) {
			List<ZCComponent> curZCCompList = zcSectionList.get(k).getComponents();
			for (int l = 0; l < curZCCompList.size(); l++) {
				ZCComponent curZCComp = curZCCompList.get(l);
				if (curZCComp.getComponentLinkName().equals(compLinkName)) {
					curZCComp.setQueryString(queryString);
					return curZCComp;
				}
			}
			List<ZCComponent> curZCHiddenCompList = zcSectionList.get(k).getHiddenComponents();
			for (int l = 0; l < curZCHiddenCompList.size(); l++) {
				ZCComponent curZCComp = curZCHiddenCompList.get(l);
				if (curZCComp.getComponentLinkName().equals(compLinkName)) {
					curZCComp.setQueryString(queryString);
					return curZCComp;
				}
			}
		}
		
		for (int k = 0; k < zcSectionList.size(); k++) {
			ZCSection curZCSec = zcSectionList.get(k);
			if(curZCSec.getSectionLinkName().equals(compLinkName)){
				List<ZCComponent> currenZCComps = curZCSec.getComponents();
				if (currenZCComps.size() > 0) {
					ZCComponent curZCComp = currenZCComps.get(0);
					curZCComp.setQueryString(queryString);
					return curZCComp;
				} else {
					return null;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * UI step after doInBackground, chosen by state. States 1 and 15 refill zcComponents, then
	 * either build the navigation (1) or refresh it (15); state 14 shows the fetched report. It
	 * ends by clearing the notification and refreshing the options menu.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPostExecute() {
		// Set when a lone component will be opened after a delay. It stops the list from being set
		// up and keeps the search icon hidden for this pass.
		boolean isLoadingChanged = false;
		// A network mode switch in the drawer layout needs only a new drawer list, so the rest of
		// the build is skipped.
		if (isOfflineToOnlineSwitching) {
			setHamburgerLayoutDuringOfflineToOnlineSwitching();
			isOfflineToOnlineSwitching = false;
			return;
		}
		switch (state) {
		case 1:
		case 15:
			// The layout type is read from the theme on each pass, so the builders below follow
			// the current theme.
			layoutType = ZCTheme.getSectionListingType();
			// Only visible components are collected, in section order, and zcComponents is
			// refilled with them.
			zcComponents.clear();
			if (zcSections.size() > 0) {
				for (int i = 0; i < zcSections.size(); i++) {
					List<ZCComponent> curComp = zcSections.get(i).getComponents();
					for (int j = 0; j < curComp.size(); j++) {
						zcComponents.add(curComp.get(j));
					}
				}
			}
			if (state == 1) {
				if (zcSections.size() > 0 && zcComponents.size() > 0) {
					// Non-list layouts need a current component before building. Priority: the
					// notification's component, then the deep-link name, then the open-url
					// component, then the first component; an unmatched name also falls back to
					// the first. Skipped while pull-to-refresh is running.
					if (layoutType != 1 && layoutType != 6) {
						if ((swiperefreshlayout == null) || (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing())) {
							if (!isOfflineToOnlineSwitching) {
								String compLinkNameToOpen = null;

								if(zcNotification != null && zcNotification.getCompLinkName() != null){
									compLinkNameToOpen = zcNotification.getCompLinkName();
								}else{
									 if(this.componentToLoadFromDeeplinking != null){
										 compLinkNameToOpen = this.componentToLoadFromDeeplinking;
									 }
								}
								
								if(compLinkNameToOpen != null){
									boolean isCompLinkFound = false;
									for (int k = 0; k < zcComponents.size(); k++) {
										ZCComponent curZCComp = zcComponents.get(k);
										if (curZCComp.getComponentLinkName().equals(compLinkNameToOpen)) {
											ZOHOCreator.setCurrentComponent(curZCComp);
											// A deep-link query string is attached only to the
											// matched component.
											if(queryStringFromDeepLinking != null){
												curZCComp.setQueryString(queryStringFromDeepLinking);
											}
											isCompLinkFound = true;	
											break;
										}
									}
									if(isCompLinkFound == false){
										ZOHOCreator.setCurrentComponent(zcComponents.get(0));
									}
								}else {
									if(openUrlZCComponent != null){
										ZOHOCreator.setCurrentComponent(openUrlZCComponent);
									}else{
										ZOHOCreator.setCurrentComponent(zcComponents.get(0));	
									}
								}
							}
						}
					}
				}
				// Creates the toolbar search view for the list layouts before the title bar is
				// themed.
				configureToolbar();
				if (layoutType == 3 || layoutType == 4 || layoutType == 1 || layoutType == 6 || layoutType == 100 || layoutType == 101) {
					// Portal and individual apps show the profile popup in the toolbar; other
					// builds show a back action that runs onBackPressed.
					if (MobileUtil.isIndividualMobileCreatorApp(getContext()) || MobileUtil.isCustomerPortalApp(this)) {
						MobileUtil.setTitleBarFromTheme(this, mToolbar, 0, "");
						LinearLayout navlayout = (LinearLayout) mToolbar.findViewById(R.id.navigationLayout);
						navlayout.setVisibility(View.VISIBLE);
						RelativeLayout profileViewLayout =  (RelativeLayout) findViewById(R.id.activityProfileViewLayout);
						setListenerForProfileViewLayout(navlayout, profileViewLayout);
					}else{
						MobileUtil.setTitleBarFromTheme(this, mToolbar, 1, "");
						RelativeLayout backCancelActionLayout = (RelativeLayout)mToolbar.findViewById(R.id.backCancelActionLayout);
						backCancelActionLayout.setOnClickListener(new View.OnClickListener() {
	                        public void onClick(View v) {
	                        	onBackPressed();
	                        }
	                    });
					}
					
				} else if (layoutType == 5) {
					// The drawer layout keeps the navigation views in fields for buildHamburgerNew
					// and hides the back action.
					MobileUtil.setTitleBarFromTheme(this, mToolbar, 0, "");
					navigationLayout = (LinearLayout) mToolbar.findViewById(R.id.navigationLayout);
					navigationIcon = (ProximaNovaTextView) mToolbar.findViewById(R.id.navigationIcon);
					RelativeLayout backCancelActionLayout = (RelativeLayout)mToolbar.findViewById(R.id.backCancelActionLayout);
					backCancelActionLayout.setVisibility(View.GONE);
				}
				// Builds the navigation for the layout type. Each builder also loads or selects a
				// component unless isConfigurationChangeFlow is set.
				if (layoutType == 3) {
					LinearLayout partitionsLayout = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
					buildBottomBarWithScroll(zcSections, partitionsLayout);
				} else if (layoutType == 5) {
					buildHamburgerNew();
				} else if (layoutType == 4) {
					buildBottomBarWithoutScroll();
				} else if (layoutType == 100) {
					CustomLinearLayout partitionsLayout = (CustomLinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
					buildBottomBarWithScrollAndComponentsInPopup(zcSections, partitionsLayout);
				} else if (layoutType == 101) {
					LinearLayout topBarLayout = (LinearLayout) findViewById(R.id.topBarlayout);
					buildTopBarLayout(zcSections, topBarLayout);
				} else if (layoutType == 1 || layoutType == 6) {
					// Returning from a notification in layout 1 opens the named component once, as
					// its own activity for result 1000; without a match the component list is
					// shown.
					if (isFromNotificationBack && !isNotificationBackHandled && layoutType == 1) {
						isNotificationBackHandled = true;
						notificationComponent = getComponentFromLinkName(ZOHOCreator.getCurrentSectionList(), intentNotificationCompLinkName,null);
						if (notificationComponent != null) {
							startComponentIntent(notificationComponent, false,true);
						} else {
							setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
						}
					}else if(componentToLoadFromDeeplinking != null){
						// A deep link opens its component, found by component or section link
						// name, with the query string attached; without a match the component list
						// is shown.
						notificationComponent = getComponentFromLinkName(ZOHOCreator.getCurrentSectionList(), this.componentToLoadFromDeeplinking,this.queryStringFromDeepLinking);
						if (notificationComponent != null) {
							if(queryStringFromDeepLinking != null){
								notificationComponent.setQueryString(queryStringFromDeepLinking);								
							}
							startComponentIntent(notificationComponent, false,true);
						} else {
							setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
						}
					}else {
						// Auto-open applies only to a normal load, not a configuration rebuild or
						// an open-url launch, and not once a component has been started.
						if(!isConfigurationChangeFlow){
							if (!isFromSectionOpenUrl && !isStartComponentCalledAtLoad) {
								// Opens a lone component directly in two cases: one section with
								// one component, or two sections with two components where one
								// section is the others section, in which case the other section's
								// first component is chosen. Three or more components are not
								// auto-opened.
								if (zcComponents.size() > 0 && zcComponents.size() <= 2) {
									ZCComponent firstZComponent = null;
									if (zcSections.size() == 1 && zcComponents.size() == 1) {
										firstZComponent = zcComponents.get(0);
									} else if (zcSections.size() == 2 && zcComponents.size() == 2) {
										// The last section that is not the "others" section is the one to open
										boolean isOthersSecFound = false;
										ZCSection requiredSection = null;
										for (int i = 0; i < zcSections.size(); i++) {
											ZCSection sectionObj = zcSections.get(i);
											if (sectionObj != null && sectionObj.getSectionName().equals(getString(R.string.sectionsettings_label_others))) {
												isOthersSecFound = true;
											} else {
												requiredSection = sectionObj;
											}
										}
										if (isOthersSecFound && requiredSection != null) {
											List<ZCComponent> requiredSecComponents = requiredSection.getComponents();
											if (requiredSecComponents.size() > 0) {
												firstZComponent = requiredSecComponents.get(0);
											}
										}
									}
									if (firstZComponent != null) {
										isLoadingChanged = true;
										final ZCComponent finalZCComponentToLoad = firstZComponent;
										Handler h = new Handler();
										// Posted 100 ms later and skipped if a component was
										// started meanwhile. With exactly one component, outside
										// portal and individual apps, this activity then finishes
										// and leaves the component screen on its own.
										h.postDelayed(new Runnable() {
									        public void run() {
									        	if(!isStartComponentCalledAtLoad){
									        		startComponentIntent(finalZCComponentToLoad, false,false,true);	
									        	}									        	
									        	if(zcComponents.size() == 1){
									        		if(!MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) && !MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)){
									        			finish();
									        		}
									        	}
									        }
										}, 100);
									}
								}
							}
							// Without an auto-open, the one-column component list is shown.
							if (!isLoadingChanged) {
								setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
							}
						}
					}
				}
				// Portal and individual apps also refresh the offline banner and show the
				// analytics consent or crash dialog.
				if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)){
					setOfflineEntriesLayout();
					showDialogForZAnalytics();
				}
				
			} else if (state == 15) {
				// Pull-to-refresh result. It is held back while setSectionsLayoutUpdateCancelled
				// has flagged it, and replayed from onResume.
				if(!isSectionsLayoutUpdateCancelled){
					if (MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)) {
						setOfflineEntriesLayout();
					}
					// List layouts hand the new sections to the list fragment already in place.
					// Other layouts close the search bar and keyboard, then rebuild.
					if (layoutType == 1 || layoutType == 6) {
						OneColumnComponentsListFragment componentsListFragment = (OneColumnComponentsListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place);
						componentsListFragment.setAdpterForListView(zcSections);
					} else {
						if (searchLayoutInToolbar != null && searchLayoutInToolbar.getVisibility() == View.VISIBLE) {
							searchLayoutInToolbar.setVisibility(View.GONE);
							View view = getCurrentFocus();
							if (view != null) {
								InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								view.clearFocus();
							}
						}
						// Rebuild the sections layout
						state = 1;
						// Re-entering with state 1 rebuilds from the sections just loaded; no new
						// fetch runs.
						onPostExecute();
					}
				}
	
			}
			break;
		case 14:
			Fragment fragment;
			// A grid view, or a layouts view with exactly one quick-view datablock that has
			// fields, uses the table fragment; any other report uses the list fragment.
			if (ZOHOCreator.getCurrentView().isGridView() || (ZOHOCreator.getCurrentView().isLayoutsTagFound() && ZOHOCreator.getCurrentView().getQuickViewDatablocksList().size() == 1 && ((ZCDatablock) ZOHOCreator.getCurrentView().getQuickViewDatablocksList().get(0)).getDatablockFieldsStringList().size() > 0)) {
				fragment = new TableViewFragment();
			} else {
				fragment = new ListReportFragment();
			}
			Bundle bundle = new Bundle();
			// Tells the fragment the report was already fetched in doInBackground.
			bundle.putBoolean("IS_VIEW_ALREADY_FETCHED", true);
			fragment.setArguments(bundle);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_place, fragment);
			// commitAllowingStateLoss lets the swap go through even after the activity state was
			// saved.
			fragmentTransaction.commitAllowingStateLoss();
			break;
		}
		// Cleared so a later rebuild does not reopen the notification's component.
		zcNotification = null;
		if (!isLoadingChanged) {
			isShowSearchMenuAfterActivityStart = true;
		}
		// Triggers onPrepareOptionsMenu so the search icon flags take effect.
		invalidateOptionsMenu();
	}
	
	/**
	 * Replaces the search item with a font-icon text view 38 dp wide, 114 pixels at density 3.
	 * Tapping it opens the toolbar search view that configureToolbar built, clears and focuses the
	 * field, shows the keyboard and hides the icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mmenuInflater = getMenuInflater();
		mmenuInflater.inflate(R.menu.sectionlist_menu, menu);
		optionsMenu = menu;
		float dencity = getResources().getDisplayMetrics().density;
		MenuItem searchMenuItem = optionsMenu.findItem(R.id.sectionlist_search);
		ProximaNovaTextView searchMenuTextView = new ProximaNovaTextView(this, null);
		searchMenuTextView.setFontIcon(true);
		searchMenuTextView.setGravity(Gravity.CENTER);
		searchMenuTextView.setText(getString(R.string.icon_search));
		searchMenuTextView.setTextColor(Color.parseColor("#ffffff"));
		searchMenuTextView.setTextSize(16f);
		searchMenuTextView.setGravity(Gravity.CENTER);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams((int) (38 * dencity), ActionBar.LayoutParams.MATCH_PARENT);
		searchMenuTextView.setLayoutParams(params);

		searchMenuItem.setActionView(searchMenuTextView);

		searchMenuTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchLayoutInToolbar.setVisibility(View.VISIBLE);
				EditText searchEditText = (EditText) searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Search_EditText);
				searchEditText.setText("");
				searchEditText.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
				// Kept false until the search view's back button sets it again.
				showSearchMenu = false;
				invalidateOptionsMenu();
			}
		});
		return true;
	}

	/**
	 * Only the list layouts (1 and 6) change the search item: it shows when search is closed and
	 * the first load has finished. It reads the item through optionsMenu, so onCreateOptionsMenu
	 * must have run first.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			if (layoutType == 1 || layoutType == 6) {
				MenuItem searchMenuItem = optionsMenu.findItem(R.id.sectionlist_search);
				if (showSearchMenu && isShowSearchMenuAfterActivityStart) {
					searchMenuItem.setVisible(true);
				} else {
					searchMenuItem.setVisible(false);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Showing needs at least one component; hiding always applies.
	 */
	void showOrHideBottomBar(boolean isShow) {
		if (isShow) {
			if (zcComponents != null && zcComponents.size() > 0) {
				LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarContainer);
				bottomBarContainer.setVisibility(View.VISIBLE);
			}
		} else {
			LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarContainer);
			bottomBarContainer.setVisibility(View.GONE);
		}
	}
    
    /**
     * Fixed bottom bar for layout 4: up to four equal tabs labelled with section names, the fourth
     * turning into More when more sections exist. The first section's component opens unless
     * isConfigurationChangeFlow is set.
     */
    private void buildBottomBarWithoutScroll() {
        Display display;
        final FrameLayout fragmentPlace=(FrameLayout)findViewById(R.id.fragment_place);
        final LinearLayout mainlayout=(LinearLayout) findViewById(R.id.bottomBarContainer);
        mainlayout.setVisibility(View.VISIBLE);
        final LinearLayout linearLayoutForTabMenu = (LinearLayout) findViewById(R.id.layoutForTabMenuStartScreen);
        linearLayoutForTabMenu.setVisibility(View.VISIBLE);
        if (zcComponents.size() > 0) {
            // One component needs no bar. It is loaded at once, except during a configuration
            // rebuild, where the current fragment stays.
            if (zcComponents.size() == 1) {
                mainlayout.setVisibility(View.GONE);
                linearLayoutForTabMenu.setVisibility(View.GONE);
                if(!isConfigurationChangeFlow) {
                    ZOHOCreator.setCurrentComponent(zcComponents.get(0));
                    loadComponentFragment(zcComponents.get(0));
                }

            } else {

                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    mainlayout.setElevation(15 * scale);
                    mainlayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }

                display = getWindowManager().getDefaultDisplay();
                display.getWidth();
                final int[] sectionWidths = new int[zcSections.size()];
                final LayoutInflater inflater = getLayoutInflater();

                linearLayoutForTabMenu.removeAllViews();
                int sectionSize;
                // Tab count is the section count capped at 4. Example: 6 sections on a 1080-pixel
                // display give 4 tabs of 270 pixels, and the last one becomes More.
                if (zcSections.size() < 4) {
                    sectionSize = zcSections.size();
                } else {
                    sectionSize = 4;
                }

                for (int i = 0; i < sectionSize; i++) {
                    sectionWidths[i] = display.getWidth() / sectionSize;
                }

                final boolean isContainsMoreOptions;
                if (zcSections.size() > sectionSize) {
                    isContainsMoreOptions = true;
                } else {
                    isContainsMoreOptions = false;
                }
                // Theme colour used to highlight the selected tab.
                final int finalThemeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
                for (int i = 0; i < sectionSize; i++) {
                    final LinearLayout menu_Item = (LinearLayout) inflater.inflate(R.layout.layout_for_single_tab_menu,
                            null);

                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        menu_Item.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
                    } else {
                        menu_Item.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
                    }
                    TextView single_menuItem_textview = (TextView) menu_Item.findViewById(R.id.textViewSec1);
                    TextView proximaNovaTextView = (ProximaNovaTextView) menu_Item.findViewById(R.id.textViewSecIcon);
                    TextView bottomTxtView=(ProximaNovaTextView)menu_Item.findViewById(R.id.imgViewSec1);

                    // On a normal build the first tab starts highlighted. During a configuration
                    // rebuild, the tab at the current component's position in zcComponents is
                    // highlighted.
                    if(i==0 && isConfigurationChangeFlow == false || isConfigurationChangeFlow && ZOHOCreator.getCurrentComponent() == zcComponents.get(i)) {
                        bottomTxtView.setTextColor(finalThemeColor);
                        single_menuItem_textview.setTextColor(finalThemeColor);
                        proximaNovaTextView.setTextColor(finalThemeColor);
                        single_menuItem_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
                    }
                    // Last tab: More icon and label when sections remain past it, otherwise its
                    // own section's name and icon.
                    if (i == sectionSize - 1) {
                        menu_Item.setLayoutParams(new LinearLayout.LayoutParams(sectionWidths[i], LayoutParams.MATCH_PARENT));
                        if (isContainsMoreOptions) {
                            single_menuItem_textview.setText(getResources().getString(R.string.ui_label_more) + " ");
                            proximaNovaTextView.setVisibility(View.VISIBLE);
                            proximaNovaTextView.setText(getResources().getString(R.string.icon_more_components));
                        } else {
                            setSectionOrComponentIconInTextView(this, zcSections.get(i), proximaNovaTextView);
                            single_menuItem_textview.setText(zcSections.get(i).getSectionName());
                        }
                        single_menuItem_textview.setVisibility(View.VISIBLE);
                        menu_Item.setTag(zcComponents.get(i));
                        linearLayoutForTabMenu.addView(menu_Item);
                    } else {
                        menu_Item.setLayoutParams(new LinearLayout.LayoutParams(sectionWidths[i] + 0, LayoutParams.MATCH_PARENT));
                        single_menuItem_textview.setText(zcSections.get(i).getSectionName());
                        single_menuItem_textview.setVisibility(View.VISIBLE);
                        menu_Item.setTag(zcComponents.get(i));
                        setSectionOrComponentIconInTextView(this, zcSections.get(i), proximaNovaTextView);
                        linearLayoutForTabMenu.addView(menu_Item);
                    }

                    final int finalI = i;
                    final int finalSectionSize = sectionSize;
                    final boolean finalIsContainsMoreOptions = isContainsMoreOptions;
                    final int finalThemeColor1 = finalThemeColor;
                    menu_Item.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Resets the colours and text size of every tab before the tapped one
                            // is highlighted.
                            for (int j = 0; j < linearLayoutForTabMenu.getChildCount(); j++) {
                                if (((LinearLayout) linearLayoutForTabMenu.getChildAt(j)).getChildAt(0) != null) {
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.imgViewSec1)).setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.textViewSec1)).setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.textViewSec1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));
                                    ((ProximaNovaTextView) linearLayoutForTabMenu.getChildAt(j).findViewById(R.id.textViewSecIcon)).setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
                                }
                            }
                            TextView bottomTxtView=(ProximaNovaTextView)v.findViewById(R.id.imgViewSec1);
                            ProximaNovaTextView proximaNovaTextView= (ProximaNovaTextView)v.findViewById(R.id.textViewSec1);
                            TextView txtViewSecIcon=(ProximaNovaTextView)v.findViewById(R.id.textViewSecIcon);
                            bottomTxtView.setTextColor(finalThemeColor1);
                            proximaNovaTextView.setTextColor(finalThemeColor1);
                            proximaNovaTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
                            txtViewSecIcon.setTextColor(finalThemeColor1);
                            // The More tab collects the components from its index onward and loads
                            // nothing itself. Other tabs cancel a running load and close the
                            // progress bar.
                            if (finalI == finalSectionSize - 1
                                    && finalIsContainsMoreOptions) {
                                listCompmoreThanThree.clear();
                                for (int j = finalI; j < zcComponents.size(); j++) {
                                    listCompmoreThanThree
                                            .add(zcComponents.get(j));
                                }
                                isMoreOptions = true;
                            } else {
                                isMoreOptions = false;
                                if (asyncTask != null) {
                                    asyncTask.cancelAsyncTask();
                                }

                                MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
                            }
                            // Index among the bar's children, which matches the section index
                            // because tabs are added in section order.
                            tabBarSelectionPosition = linearLayoutForTabMenu.indexOfChild(v);
                            // A section with a single component loads it directly; otherwise
                            // setUpFragmentForComponent handles the current component.
                            if((zcSections.get(tabBarSelectionPosition)).getComponents().size()==1 && !isMoreOptions) {
                                ZOHOCreator.setCurrentComponent((zcSections.get(tabBarSelectionPosition)).getComponents().get(0));
                                loadComponentFragment((zcSections.get(tabBarSelectionPosition)).getComponents().get(0));
                            } else {
                                setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                            }
                        }
                    });
                }

                // The initial load mirrors a tap on the first tab.
                if (isConfigurationChangeFlow == false) {

                    if ((zcSections.get(0)).getComponents().size() == 1) {
                        ZOHOCreator.setCurrentComponent((zcSections.get(0)).getComponents().get(0));
                        loadComponentFragment((zcSections.get(0)).getComponents().get(0));
                    } else {
                        setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                    }
                }

            }
        } else {
            // No components: the tab row and fragment area are hidden, the title becomes the
            // application name and a message is shown, replaced by ERROR_MESSAGE_INDIVIDUAL_APP
            // when that extra is non-empty.
            linearLayoutForTabMenu.setVisibility(View.GONE);
            fragmentPlace.setVisibility(View.GONE);
            TextView toolbarTextView = (TextView) findViewById(
                    R.id.actionBarTitle);
            toolbarTextView.setText(zcApplication.getAppName());
            ProximaNovaTextView messageTextView = (ProximaNovaTextView) findViewById(
                    R.id.textview_to_display_no_components_available);
            messageTextView.setVisibility(View.VISIBLE);
            if (ApplicationDashBoardActivity.this.getIntent() != null &&
                    ApplicationDashBoardActivity.this.getIntent()
                            .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null && ApplicationDashBoardActivity
                    .this.getIntent()
                    .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length()>0) {
                messageTextView.setText(
                        ApplicationDashBoardActivity.this.getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
            }
        }
    }


    /**
     * Drawer navigation for layout 5. It themes the header and toolbar icon, sets up the offline
     * banner, footer and notification icon, and fills the drawer list with sections and
     * components. Picking an item closes the drawer and loads that component into the fragment
     * area.
     */
    private void buildHamburgerNew() {
        navigationLayout.setVisibility(View.VISIBLE);
        int themeColor = -1;
        if(ZOHOCreator.getCurrentApplication()!=null){
            themeColor = MobileUtil.getThemeColor(ZOHOCreator.getCurrentApplication().getThemeColor(), this);
        }
        // A hex menu icon colour from the theme overrides the application's colour; -1 remains
        // when neither is available.
        if (ZCTheme.getMenuIconColor().startsWith("#")) {
            themeColor = Color.parseColor(ZCTheme.getMenuIconColor());
        }
        navigationIcon.setTextColor(themeColor);
        final RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.drawerHeaderLayout);

        final ProximaNovaTextView title = (ProximaNovaTextView) findViewById(R.id.drawerTitleTextview);
        title.setText(zcApplication.getAppName());
        // Alpha 76 of 255 dims the content behind the open drawer to about 30 percent black.
        mSlideHolder.setScrimColor(Color.argb(76, 0, 0, 0));

        // Portal and individual apps get a notification icon, with an oval ripple on Lollipop and
        // later, that opens the notification list (LOAD_SCREEN 102).
        if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)) {
            TextView notificationIcon = (ProximaNovaTextView) findViewById(R.id.drawerNotificationListIcon);
            notificationIcon.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ShapeDrawable mask = new ShapeDrawable();
                mask.setShape(new OvalShape());
                mask.getPaint().setColor(Color.parseColor("#d6d6d6"));

                RippleDrawable rd = new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#d6d6d6")), notificationIcon.getBackground(),
                        mask);
                notificationIcon.setBackground(rd);
            }
            notificationIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class);
                    intent.putExtra("LOAD_SCREEN", 102);
                    intent.putExtra("FROM_COMPONENTS", true);
                    startActivity(intent);
                }
            });
        }
        // The header uses the theme colour online and black offline;
        // toggleOfflineAndOnlineSectionList applies the same rule on a switch.
        if(MobileUtil.isNetworkAvailable(this)) {
            headerLayout.setBackgroundColor(getResources().getColor(MobileUtil.getThemeColorId(ZOHOCreator.getCurrentApplication().getThemeColor())));
        }else{
            headerLayout.setBackgroundColor(Color.BLACK);
        }

        offlineEntriesLayout=(RelativeLayout)findViewById(R.id.offline_entries_layout_hamburger);
        offlineEntriesLayout.bringToFront();
        offlineEntriesLayout.requestFocus();
        offlineEntriesCountTextView=(ProximaNovaTextView) offlineEntriesLayout.findViewById(R.id.OfflineEntriesCountLayout_TextView_ComponentsInBottomBar);

        // Portal and individual apps get a footer that opens the settings screen (LOAD_SCREEN
        // 105), raised 60 dp and given a ripple on Lollipop and later.
        if(MobileUtil.isIndividualMobileCreatorApp(getContext()) || MobileUtil.isCustomerPortalApp(this)){
            RelativeLayout footerLayout = (RelativeLayout) findViewById(R.id.footerLayout);
            footerLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                footerLayout.setElevation(MobileUtil.dpToPx(60, getContext()));
            }
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),DashboardOptionsActivity.class);
                    intent.putExtra("FROM_COMPONENTS", true);
                    intent.putExtra("LOAD_SCREEN", 105);
                    startActivity(intent);
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                footerLayout.setBackground(MobileUtil.getRippleDrawable(footerLayout.getBackground()));
            }
        }

        final PinnedHeaderListView lst_view_componets=(PinnedHeaderListView)findViewById(R.id.lstViewStratScreenHamburger);
        final ProximaNovaTextView msg=(ProximaNovaTextView)findViewById(R.id.textview_to_display_no_components_available);
        final RelativeLayout navigationDrawerLayout = (RelativeLayout) findViewById(
                R.id.navigationDrawerLayout);
        // Any slide, open or close refreshes the offline banner for portal and individual apps.
        // Open and close also reload the list when the network mode no longer matches the loaded
        // list.
        this.mSlideHolder.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int arg0) {

            }

            @Override
            public void onDrawerSlide(View arg0, float arg1) {
                if(MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) || MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)) {
                    setOfflineEntriesLayout();
                }
            }

            @Override
            public void onDrawerOpened(View arg0) {
                navigationDrawerLayout.bringToFront();
                ApplicationDashBoardActivity.this.mSlideHolder.requestLayout();
                toggleOfflineAndOnlineSectionList(MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this));
                if(MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) || MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)) {
                    setOfflineEntriesLayout();
                }
            }

            @Override
            public void onDrawerClosed(View arg0) {
                toggleOfflineAndOnlineSectionList(MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this));
                if(MobileUtil.isCustomerPortalApp(ApplicationDashBoardActivity.this) || MobileUtil.isIndividualMobileCreatorApp(ApplicationDashBoardActivity.this)) {
                    setOfflineEntriesLayout();
                }
            }
        });



        navigationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opening the drawer also dismisses snackbars and the keyboard so they do not sit
                // over it.
                ApplicationDashBoardActivity.this.mSlideHolder.openDrawer(Gravity.START);

                dismissSnackBar();
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });


        // A current component from another application, or none at all, is replaced by the first
        // component here.
        if (ZOHOCreator.getCurrentComponent() == null|| !ZOHOCreator.getCurrentComponent().getAppLinkName().equals(zcApplication.getAppLinkName())){
            if (zcComponents.size() > 0) {
                ZOHOCreator.setCurrentComponent(zcComponents.get(0));
            }
        }

        // Selection to highlight: a first build uses the current component, while a rebuild keeps
        // the old adapter's non-empty selection.
        String previousSelection="";
        if (adapComponents == null) {
            if (ZOHOCreator.getCurrentComponent() != null) {
                previousSelection = ZOHOCreator.getCurrentComponent().getComponentLinkName();
            }
        }
        if (adapComponents != null) {
            String currentLinkName = adapComponents.getSelectedComponentLinkName();
            if (currentLinkName != null && !currentLinkName.isEmpty()) {
                previousSelection = currentLinkName;
            }
        }
        adapComponents = new HamburgerListAdapter(getContext(), zcSections, previousSelection);
        lst_view_componets.setAdapter(adapComponents);

        if (zcComponents.size() > 0) {
            lst_view_componets.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int section, int position, long id) {
                    Handler hdl = new Handler();
                    hdl.post(new Runnable() {
                        public void run() {
                            // Closing is posted so it runs after the click has been handled.
                            ApplicationDashBoardActivity.this.mSlideHolder.closeDrawer(Gravity.START);
                        }
                    });
                    final ZCComponent selectedComponent = adapComponents.getItem(section, position);
                    if (asyncTask != null) {
                        asyncTask.cancelAsyncTask();
                    }
                    // A sync component only asks for confirmation and leaves the current screen.
                    // Any other component becomes current, setOpenUrlZCComponent(null) is called,
                    // and the component loads and is highlighted.
                    if(!doApplicationSyncTaskIfComponentIsSyncComponent(selectedComponent)) {
                        ZOHOCreator.setCurrentComponent(selectedComponent);
                        setOpenUrlZCComponent(null);
                        setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());

                        msg.setVisibility(View.GONE);
                        adapComponents.setCurrentSelection(selectedComponent.getComponentLinkName());
                        adapComponents.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                    Handler hdl = new Handler();
                    hdl.post(new Runnable() {
                        public void run() {
                            ApplicationDashBoardActivity.this.mSlideHolder.closeDrawer(Gravity.START);
                        }
                    });
                }
            });

            setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
            msg.setVisibility(View.GONE);
        } else {
            // Empty application: the old fragment is removed, the no-screens message is shown, and
            // the current component is cleared so no stale component stays selected.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
            if(fragment != null) {
                FragmentTransaction fragtrans = getSupportFragmentManager().beginTransaction();
                fragtrans.remove(fragment);
                fragtrans.commit();
            }
            msg.setText(R.string.sectionlist_message_noscreens);
            msg.setVisibility(View.VISIBLE);
            if (ApplicationDashBoardActivity.this.getIntent() != null &&
                    ApplicationDashBoardActivity.this.getIntent()
                            .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null && ApplicationDashBoardActivity
                    .this.getIntent()
                    .getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length()>0) {
                msg.setText(
                        ApplicationDashBoardActivity.this.getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
            }
            ZOHOCreator.setCurrentComponent(null);
            adapComponents.setCurrentSelection("");
            adapComponents.notifyDataSetChanged();
        }
    }

    /**
     * Same as the two-argument form with isIntentFlow false.
     */
    private void setUpFragmentForComponent(final ZCComponent zcComponent) {
        setUpFragmentForComponent(zcComponent,false);
    }
    
    /**
     * Shows a component according to layoutType. The list layouts replace the fragment with the
     * component list and point the offline banner at its view. Layouts 3 and 4 highlight and load
     * the component in the bar. Other layouts start it in fragment mode with its name as title. An
     * IllegalStateException from a transaction sets a flag so onResume retries the load.
     */
    @SuppressLint("NewApi")
    protected void setUpFragmentForComponent(ZCComponent zcComponent, boolean isIntentFlow) {
        TextView tv = (TextView) findViewById(R.id.actionBarTitle);
        resetActionBarTitle();
        try {
            if (layoutType == 1 || layoutType == 6) {
            	tv.setText(ZOHOCreator.getCurrentApplication().getAppName());
                OneColumnComponentsListFragment componentListTabletHandler = new OneColumnComponentsListFragment();
                FragmentTransaction applicationFragmentTransaction = getSupportFragmentManager().beginTransaction();
                applicationFragmentTransaction.replace(R.id.fragment_place, componentListTabletHandler);
                applicationFragmentTransaction.commitAllowingStateLoss();
                
                offlineEntriesLayout = (RelativeLayout) findViewById(R.id.offline_entries_layout_for_one_col_layout);
        		offlineEntriesLayout.bringToFront();
        		offlineEntriesLayout.requestFocus();
        		offlineEntriesCountTextView = (ProximaNovaTextView) offlineEntriesLayout.findViewById(R.id.OfflineEntriesCountLayout_TextView_ComponentsInBottomBar);
            } else if(layoutType == 3 || layoutType == 4){
            	tv.setText(ZOHOCreator.getCurrentApplication().getAppName());
            	loadComponentInBottomBar(zcComponent,isIntentFlow);
            } else {
                // The drawer highlight follows ZOHOCreator's current component, not the argument.
                if (adapComponents != null) {
                    adapComponents.setCurrentSelection(ZOHOCreator
                            .getCurrentComponent().getComponentLinkName());
                    adapComponents.notifyDataSetChanged();
                }
                tv.setText(zcComponent.getComponentName());

                startComponentIntent(zcComponent, true, false);
            }
        } catch (IllegalStateException isex) {
            isIllegalStateExceptionOccured = true;
            isex.printStackTrace();
        }
    }

    /**
     * Switches the scrolling bottom bar to the tab in view. It cancels the load in flight, clears
     * every tab's highlight, highlights this tab and loads the component, falling back to
     * zcComponents at position when none is passed.
     */
    private void loadNextComponentInBottomBar(final View view, final LinearLayout linearLayoutForTabs, final int position, final ZCComponent zcComponent) {
    	if (asyncTask != null) {
            asyncTask.cancelAsyncTask();
        }
        MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
        tabBarSelectionPosition = linearLayoutForTabs.indexOfChild(view);
        int count = linearLayoutForTabs.getChildCount();
        for (int i = 0; i < count; i++) {
        	// Children without the tab container are skipped.
        	if (((LinearLayout) linearLayoutForTabs
        			.getChildAt(i))
        			.findViewById(R.id.container_bottom_tab_bar) != null) {
        		ProximaNovaTextView textViewSecName = ((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
        				.getChildAt(i))
        				.findViewById(R.id.container_bottom_tab_bar)
        				.findViewById(R.id.textViewSecAsTab));
        		textViewSecName.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
        		
        		// COMPLEX_UNIT_PX matches getDimension returning a
        		// value already in pixels; another unit would scale it a second time.
        		textViewSecName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));
        		
        		((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
        				.getChildAt(i))
        				.findViewById(R.id.container_bottom_tab_bar)
        				.findViewById(R.id.textViewSecIcon))
        				.setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
        	}
        }
        
        int themeColorValue = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
        
        ((ProximaNovaTextView) view.findViewById(R.id.textViewSecAsTab)).setTextColor(themeColorValue);
        ((ProximaNovaTextView) view.findViewById(R.id.textViewSecIcon)).setTextColor(themeColorValue);
        
        ZCComponent currentZcComponent = zcComponent;
        if(currentZcComponent==null){
        	currentZcComponent = zcComponents.get(position);
        }
        ZOHOCreator.setCurrentComponent(currentZcComponent);
        loadComponentFragment(currentZcComponent);
    }
    
    /**
     * Scrolling bottom bar for layout 3, one tab per component. No components shows a message, one
     * component hides the bar and loads it, and more than one builds the tabs. The offline banner
     * is resized to 40 dp with one component and to 30 dp otherwise.
     */
    private void buildBottomBarWithScroll(final List<ZCSection> zcSections, final LinearLayout linearLayoutForTabs) {
    	int mScreenWidth = 0;
    	LinearLayout containerScrollViewBottomBar = (LinearLayout) findViewById(R.id.containerscrollViewBottomBar);
    	FrameLayout fragmentPlace = (FrameLayout) findViewById(R.id.fragment_place);
    	final LinearLayout bottomBarContainer = (LinearLayout) findViewById(R.id.bottomBarContainer);
    	bottomBarContainer.setVisibility(View.VISIBLE);
    	((LinearLayout) findViewById(R.id.containerscrollViewBottomBar)).setVisibility(View.VISIBLE);
    	
    	offlineEntriesLayout = (RelativeLayout) findViewById(R.id.offline_entries_layout_for_bottom_bar_layout);
		offlineEntriesLayout.bringToFront();
		offlineEntriesLayout.requestFocus();
		offlineEntriesCountTextView = (ProximaNovaTextView) offlineEntriesLayout.findViewById(R.id.OfflineEntriesCountLayout_TextView_ComponentsInBottomBar);
		
        if (zcComponents.size() <= 0) {
        	containerScrollViewBottomBar.setVisibility(View.GONE);
        	fragmentPlace.setVisibility(View.GONE);
        	((TextView) findViewById(R.id.actionBarTitle)).setText(zcApplication.getAppName());
        	TextView textViewApplicationNoComponent = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_components_available);
        	textViewApplicationNoComponent.setVisibility(View.VISIBLE);
        	if (getIntent() != null && getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null
        				&& getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length()>0) {
				textViewApplicationNoComponent.setText(getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
			}
        } else if (zcComponents.size() == 1) {
        	containerScrollViewBottomBar.setVisibility(View.GONE);
        	
        	if(!isConfigurationChangeFlow){
        		ZCComponent zcComponent = openUrlZCComponent;
        		if(zcComponent==null){
        			zcComponent = zcComponents.get(0);
        		}
        		ZOHOCreator.setCurrentComponent(zcComponent);
        		loadComponentFragment(zcComponent);
        	}
        	
        	ViewGroup.LayoutParams offlineEntriesCountTextViewLayoutParams = offlineEntriesLayout.getLayoutParams();
    		int paddingPixel = 40;
    	    // Rounded to pixels: at density 2.75, 40 dp gives 110 pixels, and the 30 dp below
    	    // gives 83.
    	    int pixels = (int) (scale * paddingPixel + 0.5);
    		offlineEntriesCountTextViewLayoutParams.height = pixels;
    		
        } else {
        	
        	ViewGroup.LayoutParams offlineEntriesCountTextViewLayoutParams = offlineEntriesLayout.getLayoutParams();
    		int paddingPixel = 30;
    	    int pixels = (int) (scale * paddingPixel + 0.5);
    		offlineEntriesCountTextViewLayoutParams.height = pixels;
        	
        	linearLayoutForTabs.removeAllViews();
        	containerScrollViewBottomBar.setVisibility(View.VISIBLE);
        	bottomBarContainer.setVisibility(View.VISIBLE);
        	
        	/** For Lollipop and above versions **/
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        		bottomBarContainer.setElevation(scale * 15);
    			bottomBarContainer.setOutlineProvider(ViewOutlineProvider.BOUNDS);
			}
        	
        	final int themeColorValue = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
        	
        	if(loadOnlyComponentsInBottomBar){
        		for (int i = 0; i < zcComponents.size(); i++) {
            		final int componentIndex = i;
            		final ZCComponent zcComponent = zcComponents.get(i);
            		
            		LinearLayout linearLayoutTab = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_for_tabs_in_sectionsastab, null);
            		/** For Lollipop and above versions **/
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                		linearLayoutTab.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
        			} else {
        				linearLayoutTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
        			}
                	DisplayMetrics metrics = new DisplayMetrics();
            		getWindowManager().getDefaultDisplay().getMetrics(metrics);
            		mScreenWidth = (metrics.widthPixels);
                	// More than four components give each tab 2/9 of the width, 240 pixels on a
                	// 1080-pixel screen, so the bar scrolls; fewer share the width equally, 360
                	// pixels each for three.
                	if(zcComponents.size()>4){
                		linearLayoutTab.setMinimumWidth(mScreenWidth*(2)/9);
                	}else{
                		linearLayoutTab.setMinimumWidth(mScreenWidth/zcComponents.size());
                	}
        			
            		linearLayoutTab.setGravity(Gravity.CENTER_HORIZONTAL);
            		final TextView textView = (TextView) linearLayoutTab.findViewById(R.id.textViewSecAsTab);
            		textView.setGravity(Gravity.CENTER_HORIZONTAL);
            		
            		final TextView textViewSecIcon = (TextView) linearLayoutTab.findViewById(R.id.textViewSecIcon);
            		textViewSecIcon.setGravity(Gravity.CENTER_HORIZONTAL);
                    
            		setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, zcComponents.get(i), textViewSecIcon);
            		textView.setText(zcComponent.getComponentName());
            		// Highlighted when it is the open-url component on a normal build, when it is
            		// the first tab and nothing is current, or when it equals the current
            		// component by owner, application and link name.
            		if(!isConfigurationChangeFlow && (openUrlZCComponent!=null && openUrlZCComponent.getComponentLinkName().equals(zcComponents.get(i).getComponentLinkName()))
            				|| (i==0 && ZOHOCreator.getCurrentComponent()==null
                			|| isComponentEquals(ZOHOCreator.getCurrentComponent(), zcComponents.get(i)))){
                		textViewSecIcon.setTextColor(themeColorValue);
                		textView.setTextColor(themeColorValue);
            		}
            		linearLayoutForTabs.addView(linearLayoutTab);
            		linearLayoutTab.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(final View view) {
							
							final Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
							
							/* Exit confirmation for ExitForm action */
							if(!ZOHOCreator.getCurrentComponent().getComponentLinkName().equals(zcComponents.get(componentIndex).getComponentLinkName())) {
								if(ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.FORM) && frag instanceof FormFragment && ((FormFragment) frag).isExitFormWithAlert()) {
									
									String message = getResources().getString(R.string.form_message_exitform_in_bottombar);
									final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(getContext(), "", message,
											getResources().getString(R.string.ui_label_ok));
									alertDialog.setCancelable(false);
									
									MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View buttonView) {
											setOpenUrlZCComponent(null);
											loadNextComponentInBottomBar(view, linearLayoutForTabs, componentIndex, null);
											if (frag instanceof FormFragment) {
												((FormFragment) frag).setExitFormWithAlert(false);
											}
											alertDialog.dismiss();
										}
									});
									
									MobileUtil.getAlertDialogButton(alertDialog, AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View buttonView) {
											alertDialog.dismiss();
										}
									});
									
								} else {
									setOpenUrlZCComponent(null);
									loadNextComponentInBottomBar(view, linearLayoutForTabs, componentIndex, null);
								}
							}
						}
					});
            	}
        		// Initial load: the sole component, or else the current one; a configuration
        		// rebuild keeps the fragment in place.
        		if (!isConfigurationChangeFlow) {
        			if (zcComponents.size() == 1) {
        				ZOHOCreator.setCurrentComponent(zcComponents.get(0));
        				loadComponentFragment(zcComponents.get(0));
        			} else if(ZOHOCreator.getCurrentComponent()!=null){
        				loadComponentFragment(ZOHOCreator.getCurrentComponent());
        			}
        		}
        		if(bottomBarContainer.getVisibility()==View.GONE){
        			bottomBarContainer.setVisibility(View.VISIBLE);
        		}
        	} else {
        		for (int i = 0; i < zcSections.size(); i++) {
	        		final ZCSection zcSection = zcSections.get(i);
	        		
	        		LinearLayout linearLayoutTab = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_for_tabs_in_sectionsastab, null);
	        		/** For Lollipop and above versions **/
	            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            		linearLayoutTab.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
	    			} else {
	    				linearLayoutTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
	    			}
					
	        		final TextView textView = (TextView) linearLayoutTab.findViewById(R.id.textViewSecAsTab);
	        		final TextView textViewSecIcon = (TextView) linearLayoutTab.findViewById(R.id.textViewSecIcon);
	        		setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, zcSections.get(i), textViewSecIcon);
	        		textView.setText(zcSection.getSectionName());
	        		if((i == 0 && !isConfigurationChangeFlow) 
	        				||(isConfigurationChangeFlow && ZOHOCreator.getCurrentComponent() == zcComponents.get(i))){
	        			textViewSecIcon.setTextColor(themeColorValue);
	        			textView.setTextColor(themeColorValue);
	        			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
	        		}
	        		linearLayoutForTabs.addView(linearLayoutTab);
	        		linearLayoutTab.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							if (asyncTask != null) {
									asyncTask.cancelAsyncTask();
	        				}
	        				MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
							tabBarSelectionPosition = linearLayoutForTabs.indexOfChild(view);
							int count = linearLayoutForTabs.getChildCount();
							for (int i = 0; i < count; i++) {
								if (((LinearLayout) linearLayoutForTabs
										.getChildAt(i))
										.findViewById(R.id.container_bottom_tab_bar) != null) {
									ProximaNovaTextView textViewSecName = ((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
											.getChildAt(i))
											.findViewById(R.id.container_bottom_tab_bar)
											.findViewById(R.id.textViewSecAsTab));
									textViewSecName.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
									
									textViewSecName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));
									
									((ProximaNovaTextView) ((LinearLayout) linearLayoutForTabs
											.getChildAt(i))
											.findViewById(R.id.container_bottom_tab_bar)
											.findViewById(R.id.textViewSecIcon))
											.setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
								}
							}
							
							ProximaNovaTextView textSectionAsTab = (ProximaNovaTextView) view.findViewById(R.id.textViewSecAsTab);
							textSectionAsTab.setTextColor(themeColorValue);
	        				((ProximaNovaTextView) view.findViewById(R.id.textViewSecIcon)).setTextColor(themeColorValue);
	        				textSectionAsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
	        				
	        				if (asyncTask != null) {
									asyncTask.cancelAsyncTask();
	        				}
			        		if (zcSections.get(tabBarSelectionPosition).getComponents()
			        				.size() == 1) {
			        			ZOHOCreator.setCurrentComponent(zcSections.get(tabBarSelectionPosition).getComponents().get(0));
			        			loadComponentFragment(zcSections.get(tabBarSelectionPosition).getComponents().get(0));
			        		} else {
			        			setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
			        		}
						}
					});
	        	}
        		if (!isConfigurationChangeFlow) {
        			if (zcSections.get(0).getComponents().size() == 1) {
        				ZOHOCreator.setCurrentComponent(zcSections.get(0).getComponents().get(0));
        				loadComponentFragment(zcSections.get(0).getComponents().get(0));
        			} else {
        				setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
        			}
        		}
        	}
        }
    }

    /**
     * Background half of the load. States 1 and 15 resolve a notification if needed, get sections
     * from the store or the server, adjust them for the network state, add the extra sections when
     * online and clear zcComponents for onPostExecute to refill. State 14 marks the current
     * component as offline-stored when that applies and fetches its report.
     */
    @Override
    public void doInBackground() throws ZCException {
        if(this.state == 1 || this.state == 15) {

            if( MobileUtil.isBookingsService() && zcApplication==null){
                return;
            }

            // A notification launch with a record reference builds the application and the target
            // component from the record and forces a fetch.
            if(isFromNotification && rfidWithAppOwner!=null && !rfidWithAppOwner.isEmpty()){
                zcNotification = ZOHOCreator.getRecordInfoFromRefId(rfidWithAppOwner);
                zcApplication = new ZCApplication(zcNotification.getAppOwnerName(), zcNotification.getAppDisplayName(), zcNotification.getAppLinkName(), false, null);
                componentToLoadFromDeeplinking = zcNotification.getCompLinkName();
                ZOHOCreator.setCurrentApplication(zcApplication);
                ZOHOCreator.getRecordDBHelper().setApplicationSpecificPropertiesFromZCAppTable(zcApplication);
                if(zcApplication.getAppName() == null || zcApplication.getAppName().isEmpty()){
                    zcApplication.setAppName(zcApplication.getAppLinkName());
                }
                isSectionListFetchNeeded=true;
            }

            List<ZCSection> zcSections2=new ArrayList<>();
            // A mode switch first reloads the sections from the local store, before the decision
            // below.
            if(isOfflineToOnlineSwitching){
                zcSections=ZOHOCreator.getSelectedApplicationDetails(
                        ZOHOCreator.getCurrentApplication(), false);
            }
            // Sections are fetched when there are none, a fetch is forced, a cache load is asked
            // for, pull-to-refresh is running or the state is 15; otherwise the loaded list is
            // copied.
            if(zcSections==null || isSectionListFetchNeeded || isLoadSectionsFromCache || (swiperefreshlayout!=null && swiperefreshlayout.isRefreshing()) || state==15)
            {
                // A state 1 load in the list layouts, or one asking for the cache, reads the local
                // store unless it comes from a notification, an open-url launch or a forced fetch.
                // Other fetches follow the network state.
                if(state==1 && (layoutType==1 || layoutType==6 || isLoadSectionsFromCache)   && !isFromNotificationBack && !isFromNotification && !isFromSectionOpenUrl && !isSectionListFetchNeeded)
                {
                    if(isLoadSectionsFromCache == true){
                        isLoadSectionsFromCache = false;
                    }
                    // Sections from the local store
                    zcSections2=ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), false);

                }
                else
                {
                    zcSections2=ZOHOCreator.getSelectedApplicationDetails(ZOHOCreator.getCurrentApplication(), MobileUtil.isNetworkAvailable(this));
                }
            }
            else
            {
                // Reuse the sections that are already loaded
                zcSections2=new ArrayList<>(zcSections);
            }

            boolean isConnectedToNetwork = MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this);
            List<ZCSection> offlineSections=MobileUtil.doWorkOnComponentsForOfflineAndReturnSectionList(isConnectedToNetwork,zcApplication,zcSections2);

            // Offline, the list returned by doWorkOnComponentsForOfflineAndReturnSectionList is
            // kept; online, the fetched list is kept and the application's language is applied.
            if (!isConnectedToNetwork) {
                isSectionListLoadedInOfflineMode = true;
                zcSections=offlineSections;
            }
            else
            {
                isSectionListLoadedInOfflineMode = false;
                zcSections=new ArrayList<>(zcSections2);
                if (zcApplication != null) {
                    // The language code is split on the underscore: "en_US" gives language_code
                    // "en" and locale "US"; a code without an underscore keeps the "en" taken from
                    // Locale.US.
                    String localeLanguage = Locale.US.getLanguage();
                    String languageCode = MobileUtil.getLanguageCode(zcApplication, localeLanguage, this);
                    String[] languageCodes = languageCode.split("_");
                    String language_code = languageCodes[0];
                    if (languageCodes.length >= 2) {
                        localeLanguage = languageCodes[1];
                    }
                    MobileUtil.addTranslationEvent(this, localeLanguage, language_code, zcApplication.getAppLinkName(), zcApplication.getAppOwner());
                    MobileUtil.changeLang(localeLanguage, this);
                    ZCViewUtil.recreateSearchOperatorMap(this);
                }

                // Approvals and settings sections are added only on an online load. The
                // forced-fetch flag clears here, so later loads may use the store again.
                addOtherSectionsToZCSections(zcSections);
                isSectionListFetchNeeded=false;
            }

            // Hidden sections are dropped after the extra sections are added.
            removeEmptySection();
            if(zcComponents!=null) {
                zcComponents.clear();
            }
        }
        else if(this.state == 14)
        {
            // A cached launch points the component at a table named
            // zc_<owner>_<app>_<component>_cache.
            if(getIntent().getBooleanExtra("ISCACHED",false)){
                ZOHOCreator.getCurrentComponent().setOfflineStoredTableName("zc_"+ZOHOCreator.getCurrentComponent().getAppOwner()+"_"+ZOHOCreator.getCurrentComponent().getAppLinkName()+"_"+ZOHOCreator.getCurrentComponent().getComponentLinkName()+"_cache");
            }
            boolean isUserViewingOfflineView = false;
            try {
                ZCComponent zcComponent2 = ZOHOCreator.getCurrentComponent();
                // A saved offline view is used when the user is viewing it, or when there is no
                // network. When the user is viewing it, the report load below skips the server.
                if(zcComponent2 != null) {
                    String tableName = ZOHOCreator.getRecordDBHelper().getSavedViewTableName(zcComponent2.getAppLinkName(),zcComponent2.getAppOwner(),zcComponent2.getComponentLinkName());
                    if(zcComponent2!=null && tableName!=null) {
                        if(ZOHOCreator.getRecordDBHelper().getIsUserViewingOfflineView(tableName)){
                            zcComponent2.setStoredInOffline(true);
                            zcComponent2.setOfflineStoredTableName(tableName);
                            isUserViewingOfflineView = true;
                        }else if(!MobileUtil.isNetworkAvailable(getContext())){
                            zcComponent2.setStoredInOffline(true);
                            zcComponent2.setOfflineStoredTableName(tableName);
                        }
                    }
                }

                // A report viewed in offline mode is never loaded from the server
                boolean isConnectedToNetwork = MobileUtil.isNetworkAvailable(this);
                boolean shouldLoadComponentFromServer = isUserViewingOfflineView ? false : isConnectedToNetwork;
                ZOHOCreator.getReport(shouldLoadComponentFromServer, ZOHOCreator.getCurrentComponent());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Approvals are adjusted before settings is appended, so the settings section ends up last.
     */
    private void addOtherSectionsToZCSections(List<ZCSection> zcSections) {
        addApprovalTasksSectionToZCSections(zcSections);
        addSettingsSectionToZCSections(zcSections);
    }

    @Override
    public void setProgressBarId(int id)
    {
        this.progressBarId =id;
    }
    @Override
    public int getProgressBarId()
    {
        return this.progressBarId;
    }
    public void setReloadPageId(int id){

        this.reloadPageId=id;
    }
    @Override
    public int getReloadPageId(){
        return this.reloadPageId;
    }


    /**
     * Request 1000 reopens the notification component, and 1001 shows the search icon and restores
     * the list. Request 0 with one component finishes the activity. Request 998 with OK reloads
     * sections from the network after a settings change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if(requestCode == 1000) {
            setUpFragmentForComponent(notificationComponent);
        }
        else if( requestCode==1001) {
            isShowSearchMenuAfterActivityStart = true;
            invalidateOptionsMenu();
            setUpFragmentForComponent(null);
        }
        if(requestCode==0 && zcComponents.size() == 1){
            finish();
        }else if(fragment instanceof FormFragment && (MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this))){
            setOfflineEntriesLayout();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 998) {
            asyncTask = new ZCAsyncTask(this);
            MobileUtil.setLoaderType(999);
            MobileUtil.setShowLoading(true);
            isSectionListFetchNeeded = true;
            asyncTask.execute(new Object[0]);
        }

    }
    /**
     * Back closes, in order, the toolbar search, the profile overlay and the section popup.
     * Otherwise it cancels the load and lets the fragment in place handle back, calling
     * super.onBackPressed only when that fragment allows it or has no handler.
     */
    @Override
    public void onBackPressed()
    {
        if(searchLayoutInToolbar!=null && searchLayoutInToolbar.getVisibility()==View.VISIBLE)
        {
            ProximaNovaTextView backpress=(ProximaNovaTextView)searchLayoutInToolbar.findViewById(R.id.custom_Search_Layout_Back_ImageView);
            if(Build.VERSION.SDK_INT>=15) {
                backpress.callOnClick();
            }
            else{
                backpress.performClick();
            }
        }else if(transparentView != null && transparentView.getVisibility()==View.VISIBLE)
        {
            transparentView. callOnClick();
        }else if(this.popupWindowInBottomBarWithPopup!=null && this.popupWindowInBottomBarWithPopup.isShowing()){
            popupWindowInBottomBarWithPopup.dismiss();
        }
        else
        {
            if(asyncTask != null){
                asyncTask.cancel(true);
            }
            Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.fragment_place);

            if(layoutType==5)
            {
                // The drawer layout closes an open drawer first: a list report fragment handles it
                // itself, otherwise the drawer closes after 150 ms unless
                // MobileUtil.isFromReceiver() is true.
                if(mSlideHolder != null && mSlideHolder.isDrawerOpen(Gravity.START)){
                    if(getCurrentFocus()!=null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    if(fragment instanceof ListReportFragment){
                        ((ListReportFragment)fragment).onBackPressed(mSlideHolder);
                    }else{
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MobileUtil.isFromReceiver() == false) {
                                    mSlideHolder.closeDrawer(Gravity.START);
                                }
                            }
                        }, 150);
                    }
                }
                else if(fragment instanceof FormFragment)
                {
                    ((FormFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof DetailViewListFragment)
                {
                    ((DetailViewListFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof MapViewFragment)
                {
                    ((MapViewFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof CalendarInitialFragment)
                {
                    ((CalendarInitialFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof KanbanViewBaseFragment)
                {
                    ((KanbanViewBaseFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof ListReportFragment)
                {
                    ((ListReportFragment)fragment).onBackPressed(mSlideHolder);
                }
                else if(fragment instanceof TableViewFragment)
                {
                    ((TableViewFragment)fragment).onBackPressed();
                }else if(fragment instanceof HTMLViewFragment)
                {
                    if(((HTMLViewFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }

                }
                else if(fragment instanceof PageFragment)
                {
                    if(((PageFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }
                }
                else {
                    super.onBackPressed();
                }
            }
            else
            {
                if(fragment instanceof FormFragment)
                {
                    ((FormFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof DetailViewListFragment)
                {
                    ((DetailViewListFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof MapViewFragment)
                {
                    ((MapViewFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof CalendarInitialFragment)
                {
                    ((CalendarInitialFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof KanbanViewBaseFragment)
                {
                    ((KanbanViewBaseFragment)fragment).onBackPressed();
                }
                else if(fragment instanceof ListReportFragment)
                {
                    ((ListReportFragment)fragment).onBackPressed(mSlideHolder);
                }
                else if(fragment instanceof TableViewFragment)
                {
                    ((TableViewFragment)fragment).onBackPressed();
                } else if(fragment instanceof HTMLViewFragment)
                {
                    if(((HTMLViewFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }

                }
                else if(fragment instanceof PageFragment)
                {
                    if(((PageFragment)fragment).onBackPressed()) {
                        super.onBackPressed();
                    }
                }
                else {
                    super.onBackPressed();
                }
            }

            // Portal and individual apps do not return to the main dashboard from here.
            if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)){
                isFromNotificationBack=false;
                isOpenDashboardOnBackPress=false;
            }

            // A launch marked as a notification back or with IS_OPEN_DASHBOARD_ON_BACK_PRESS
            // restarts the main dashboard in a new task that clears this one.
            if((isFromNotificationBack || isOpenDashboardOnBackPress)) {
                Intent intent=new Intent(this,ZohoCreatorDashBoardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("IS_FROM_NOTIFICATION_BACKPRESS", true);
                Bundle bundle=new Bundle();
                bundle.putParcelable("ZOHOUSER",zohoUser);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(0,android.R.anim.slide_out_right);
            }

        }
    }
    /**
     * Brings back a bar hidden by a fragment: layouts 3 and 100 share the scrolling container, and
     * layout 4 uses the fixed tab row.
     */
    public void makeBottomBarVisibile()
    {
        if(layoutType==3 || layoutType==100){
            findViewById(R.id.containerscrollViewBottomBar).setVisibility(View.VISIBLE);

        }else if(layoutType==4){
            findViewById(R.id.layoutForTabMenuStartScreen).setVisibility(View.VISIBLE);
        }
    }
    public int getLayoutType()
    {
        return this.layoutType;
    }
    /**
     * Reapplies the system configuration when the app's differs, replays a held-back refresh,
     * retries after a fragment error and reloads sections if the network mode changed while away.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(MobileUtil.isAppConfigurationDifferentFromSystem(this)){
           onConfigurationChanged(Resources.getSystem().getConfiguration());
        }
        if(isSectionsLayoutUpdateCancelled){
            isSectionsLayoutUpdateCancelled=false;
            state=15;
            onPostExecute();
        }
        if(isIllegalStateExceptionOccured)
        {
            isIllegalStateExceptionOccured=false;
            asyncTask=new ZCAsyncTask(this);
            asyncTask.execute();
        }
        if(MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)){
            setOfflineEntriesLayout();
        }
        toggleOfflineAndOnlineSectionList(MobileUtil.isNetworkAvailable(this));
    }

    /**
     * Also dismisses the list report fragment's own snackbar.
     */
    public void dismissSnackBar(){
        if(snackbar!=null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof ListReportFragment) {
            ((ListReportFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_place)).dismissSnackBar();
        }

    }
    public void dismissActionProgressBar(){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Saved so onCreate can restore and republish them after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("ZCAPPLICATION", zcApplication);
        outState.putParcelableArrayList("ZCSECTIONS", (ArrayList) zcSections);
        outState.putParcelable("ZOHOUSER", zohoUser);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to a form in place, which may have asked for them.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FormFragment){
            ((FormFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_place)).onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    public void resetPullToRefreshAction(){
        if(swiperefreshlayout!=null) {
            swiperefreshlayout.setRefreshing(false);
        }
    }
    /**
     * Rescales an open form when the font scale changed, then rebuilds the bottom bars for layouts
     * 3, 4 and 100 with isConfigurationChangeFlow set, so no component reloads and the current
     * component keeps its highlight. Other layouts are not rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MobileUtil.changeDisplayMetricsForConfiguration(this, newConfig);
        float systemFontSize = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);
        if(systemFontSize != activityFontScale){
            if(getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FormFragment ) {
                MobileUtil.updateFontSize(((FormFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place)).getFragmentView(), systemFontSize, activityFontScale);
            }
            activityFontScale = systemFontSize;

        }
        isConfigurationChangeFlow=true;
        if(layoutType==3)
        {
            LinearLayout containerLayoutForButtons = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
            containerLayoutForButtons.removeAllViews();
            buildBottomBarWithScroll(zcSections, containerLayoutForButtons);
        } else if(layoutType == 4) {

            buildBottomBarWithoutScroll();
        } else if (layoutType == 100) {
            LinearLayout containerLayoutForButtons = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
            containerLayoutForButtons.removeAllViews();
            buildBottomBarWithScrollAndComponentsInPopup(zcSections, containerLayoutForButtons);
        }
        // Reset at once, so only builds started inside this method see the flag.
        isConfigurationChangeFlow=false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handle key events
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        // Key events go to a detail list fragment first; the result of super is returned either
        // way.
        if(fragment instanceof DetailViewListFragment) {
            ((DetailViewListFragment)fragment).onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Handle key events
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if(fragment instanceof DetailViewListFragment) {
            ((DetailViewListFragment)fragment).onKeyUp(keyCode,event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Skips this class's back handling and goes straight to the platform back; the argument plays
     * no part.
     */
    public void onBackPressed(boolean isPagedialog) {
        super.onBackPressed();
    }

    /**
     * Returns true for a SYNC component after showing a confirmation, so callers do not load it.
     * OK runs UpdateTask when the network is up and otherwise shows a no-network alert.
     */
    public boolean doApplicationSyncTaskIfComponentIsSyncComponent(ZCComponent component) {


        if (component.getType().equals(ZCComponentType.SYNC)) {

            final AlertDialog alertDialog= MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(this, "",getString(R.string.are_you_sure_want_to_sync_form_data_with_the_cloud_this_could_take_few_minutes_to_complete), getString(R.string.ui_label_ok));

            Button syncTask = MobileUtil.getAlertDialogButton(alertDialog, DialogInterface.BUTTON_POSITIVE);
            syncTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MobileUtil.isNetworkAvailable(ApplicationDashBoardActivity.this)){
                        new ApplicationDashBoardActivity.UpdateTask().execute();
                        alertDialog.dismiss();
                    }
                    else{
                        alertDialog.dismiss();
                        MobileUtil.showAlertDialog(ApplicationDashBoardActivity.this,getResources().getString(R.string.commonerror_nonetwork),"");
                    }
                }
            });
            return true;
        }
        return false;

    }

    /**
     * Sets up the toolbar profile thumbnail and its popup: the rows shown for each kind of app,
     * the user's name, first e-mail and picture, the open and close animations and each row's
     * action. It also stores the overlay in transparentView for onBackPressed.
     */
    public void setListenerForProfileViewLayout(final LinearLayout toolBarLayout, RelativeLayout layout) {

        final LinearLayout profileView;
        TextView userDisplayNameTextView, userEmailTextView, signOutView, privacyView, feedbackView, settingsView;
        ImageView userProfileImageView, toolbarprofilePicThumbnailimageView;
        final LinearLayout profileImageView;

        profileView = (LinearLayout) layout.findViewById(R.id.profileView);
        userDisplayNameTextView = (ProximaNovaTextView) layout.findViewById(R.id.userDisplayName);
        userEmailTextView = (ProximaNovaTextView) layout.findViewById(R.id.userEmailId);
        signOutView = (ProximaNovaTextView) layout.findViewById(R.id.signOutView);
        privacyView = (ProximaNovaTextView) layout.findViewById(R.id.privacySettingsView);
        feedbackView = (ProximaNovaTextView) layout.findViewById(R.id.feedbackView);
        settingsView = (ProximaNovaTextView) layout.findViewById(R.id.settingsView);
        profileImageView = (LinearLayout) layout.findViewById(R.id.profileImageView);
        final LinearLayout transparentLayout = transparentView = (LinearLayout) layout.findViewById(R.id.transparentView);
        userProfileImageView = (ImageView) layout.findViewById(R.id.userProfilePicImageView);

        RelativeLayout profilePicLayoutInToolbar = (RelativeLayout) toolBarLayout.findViewById(R.id.profilePicLayoutInToolbar);
        toolbarprofilePicThumbnailimageView = (ImageView) toolBarLayout.findViewById(R.id.toolbarProfilePicThumbnail);

        TextView navigationIconView = (ProximaNovaTextView) toolBarLayout.findViewById(R.id.navigationIcon);

        float scale = getContext().getResources().getDisplayMetrics().density;

        // Padding of 15 dp left and 10 dp right, 45 and 30 pixels at density 3.
        toolBarLayout.setPadding((int) (15 * scale), 0, (int) (10 * scale), 0);
        if (navigationIconView != null) {
            navigationIconView.setVisibility(View.GONE);
        }
        if (profilePicLayoutInToolbar != null) {
            profilePicLayoutInToolbar.setVisibility(View.VISIBLE);
        }

        // Plain portal apps hide privacy and feedback, bookings hide both as well, and individual
        // or customised portal apps hide settings and privacy.
        if (MobileUtil.isCustomerPortalApp(this) && !ZCreatorApplication.isCustomizedPortalApp) {
            privacyView.setVisibility(View.GONE);
            feedbackView.setVisibility(View.GONE);
            layout.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
            layout.findViewById(R.id.feedback_divider).setVisibility(View.GONE);
        }

        if (MobileUtil.isBookingsService()) {
            feedbackView.setVisibility(View.GONE);
            layout.findViewById(R.id.feedback_divider).setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            layout.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
        } else if (MobileUtil.isIndividualMobileCreatorApp(this) || ZCreatorApplication.isCustomizedPortalApp) {
            settingsView.setVisibility(View.GONE);
            layout.findViewById(R.id.settings_divider).setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            layout.findViewById(R.id.privacy_divider).setVisibility(View.GONE);
        }

        // Portal and individual apps get a notifications row that opens the list with LOAD_SCREEN
        // 102.
        if (MobileUtil.isCustomerPortalApp(this) || MobileUtil.isIndividualMobileCreatorApp(this)) {
            LinearLayout notificationParentLayout = (LinearLayout) layout.findViewById(R.id.notificationParentLayout);
            layout.findViewById(R.id.notification_divider).setVisibility(View.VISIBLE);
            notificationParentLayout.setVisibility(View.VISIBLE);
            notificationParentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileView.setVisibility(View.GONE);
                    profileImageView.setVisibility(View.GONE);
                    CreatorJAnalyticsUtil.addEvent("Dashboard", "Accessing Notification List");
                    Intent intent = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class);
                    intent.putExtra("LOAD_SCREEN", 102);
                    intent.putExtra("FROM_COMPONENTS", true);
                    startActivity(intent);
                }
            });
        }

        // Without a user or a stored picture the dummy profile image is used.
        if (zohoUser != null) {
            userDisplayNameTextView.setText(zohoUser.getDisplayName());
            if (zohoUser.getEmailAddresses().size() > 0) {
                userEmailTextView.setText(zohoUser.getEmailAddresses().get(0));
            }
            Bitmap bitmap = ZOHOUser.getBitmap();
            if (bitmap != null) {
                userProfileImageView.setImageBitmap(bitmap);
                if (toolbarprofilePicThumbnailimageView != null) {
                    toolbarprofilePicThumbnailimageView.setImageBitmap(bitmap);
                }
            } else {
                userProfileImageView.setImageResource(R.drawable.ic_dummy_profile);
                if (toolbarprofilePicThumbnailimageView != null) {
                    toolbarprofilePicThumbnailimageView.setImageResource(R.drawable.ic_dummy_profile);
                }
            }
        } else {
            userProfileImageView.setImageResource(R.drawable.ic_dummy_profile);
            if (toolbarprofilePicThumbnailimageView != null) {
                toolbarprofilePicThumbnailimageView.setImageResource(R.drawable.ic_dummy_profile);
            }
        }

        toolBarLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Opens only while hidden. The popup grows from 26 percent and the picture from 35
                // percent to full size over 300 ms, pivoted at the top-left, with the picture's
                // pivot 16 dp down.
                if (profileView.getVisibility() == View.GONE) {

                    layout.setVisibility(View.VISIBLE);
                    profileView.setVisibility(View.VISIBLE);
                    profileImageView.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.VISIBLE);


                    float scale = getContext().getResources().getDisplayMetrics().density;

                    profileImageView.setPivotX(0);
                    profileImageView.setPivotY((16 * scale));
                    profileView.setPivotX(0);
                    profileView.setPivotY(0);

                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(profileView, View.SCALE_X, 0.26f, 1f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(profileView, View.SCALE_Y, 0.26f, 1f);
                    ObjectAnimator scaleDownImageX = ObjectAnimator.ofFloat(profileImageView, View.SCALE_X, 0.35f, 1f);
                    ObjectAnimator scaleDownImageY = ObjectAnimator.ofFloat(profileImageView, View.SCALE_Y, 0.35f, 1f);

                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.playTogether(scaleDownImageX, scaleDownImageY, scaleDownX, scaleDownY);
                    scaleDown.setDuration(300);
                    scaleDown.start();
                }
            }
        });

        // Tapping the overlay shrinks the popup back, then hides it and the overlay after 300 ms,
        // the animation's length, so the shrink is seen.
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(profileView, View.SCALE_X, 1f, 0.26f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(profileView, View.SCALE_Y, 1f, 0.26f);
                ObjectAnimator scaleDownImageX = ObjectAnimator.ofFloat(profileImageView, View.SCALE_X, 1f, 0.3f);
                ObjectAnimator scaleDownImageY = ObjectAnimator.ofFloat(profileImageView, View.SCALE_Y, 1f, 0.3f);

                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.playTogether(scaleDownImageX, scaleDownImageY, scaleDownX, scaleDownY);
                scaleDown.setDuration(300);
                scaleDown.start();

                // Hide the popup once the scale-down animation has finished
                transparentLayout.getHandler().postDelayed(new Runnable() {
                    public void run() {
                        layout.setVisibility(View.GONE);
                        transparentLayout.setVisibility(View.GONE);
                        profileImageView.setVisibility(View.GONE);
                        profileView.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });

        // Each row hides the popup before starting its screen.
        settingsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);
                Intent startDashboardOptionsActivity = new Intent(ApplicationDashBoardActivity.this, DashboardOptionsActivity.class);
                startDashboardOptionsActivity.putExtra("LOAD_SCREEN", 105);
                startDashboardOptionsActivity.putExtra("FROM_COMPONENTS", true);
                startDashboardOptionsActivity.putExtra("FROM_PROFILE_POPUP", true);
                startActivity(startDashboardOptionsActivity);
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);

                Intent feedbackActivityIntent = new Intent(getContext(), FormActivity.class);
                feedbackActivityIntent.putExtra("IS_FEEDBACK_FORM", true);
                startActivity(feedbackActivityIntent);
            }
        });
        signOutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);
                MobileUtil.signOut(getContext(), false);
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileView.setVisibility(View.GONE);
                profileImageView.setVisibility(View.GONE);
                Intent settingsActivity = new Intent(ApplicationDashBoardActivity.this, SettingsActivity.class);
                settingsActivity.putExtra("LOAD_SCREEN", "settings_privacy");
                startActivity(settingsActivity);
            }
        });
    }

    /**
     * Revert the fragment if any error occurs...
     */
    public void handleErrorOccuredInTask() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        // Only an EmptyFragment placeholder is removed; any other fragment stays.
        if (fragment instanceof EmptyFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Get the action of switching mode between offline and online ...
     *
     * @param isOfflineEnabled state of switching mode need to be offline or online ...
     */
    @Override
    protected void onToggleOfflineAndOnlineMode(boolean isOfflineEnabled, boolean isSwitchedToOnline) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        if (fragment instanceof ListReportFragment) {
            ((ListReportFragment) fragment).onToggleOfflineAndOnlineMode(isOfflineEnabled, isSwitchedToOnline);
        } else if (fragment instanceof KanbanViewFragment) {
            ((KanbanViewFragment) fragment).onToggleOfflineAndOnlineMode(isOfflineEnabled, isSwitchedToOnline);
        }
        toggleOfflineAndOnlineSectionList(isSwitchedToOnline);
    }

    /**
     * Load SectionList based on the mode of switching between sections ...
     *
     * @param isSwitchedToOnline state of switching mode need to be offline or online ...
     */
    public void toggleOfflineAndOnlineSectionList(boolean isSwitchedToOnline) {
        // Reloads only on a mismatch: online (true) with a list loaded offline (true), or offline
        // (false) with a list loaded online (false). Matching states do nothing.
        if (isSwitchedToOnline == isSectionListLoadedInOfflineMode) {
            super.toggleOfflineAndOnlineModeOnNetworkChange(isSwitchedToOnline);
            // A load still running is cancelled so two loads do not both write the sections.
            if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                asyncTask.cancel(true);
            }
            asyncTask = new ZCAsyncTask(this);
            state = 1;
            // The drawer layout recolours its header at once and sets the switching flag, so
            // onPostExecute only rebuilds the drawer list.
            if (layoutType == 5) {
                RelativeLayout layout = findViewById(R.id.drawerHeaderLayout);
                if (isSwitchedToOnline) {
                    ZCApplication zcApplication = ZOHOCreator.getCurrentApplication();
                    int themeColorId = MobileUtil.getThemeColorId(zcApplication.getThemeColor());
                    layout.setBackgroundColor(getResources().getColor(themeColorId));
                } else {
                    layout.setBackgroundColor(Color.BLACK);
                }
                isOfflineToOnlineSwitching = true;
            }
            // The new load reads sections from the local store.
            isLoadSectionsFromCache = true;
            MobileUtil.setLoaderType(1000);
            asyncTask.execute();
        }
    }


    protected List<ZCSection> getZcSections() {
        return zcSections;
    }

    /**
     * Pull-to-refresh for the one-column list: state 15 reloads and then refreshes the list
     * adapter in place.
     */
    public void columnComponentsPullToReferesh() {
        state = 15;
        MobileUtil.setLoaderType(1000);
        asyncTask = new ZCAsyncTask(this);
        asyncTask.execute();
    }


    /**
     * Appends the others section (ID -1) holding a settings component, only when online, with at
     * least one section and a translation of type "3".
     */
    private void addSettingsSectionToZCSections(List<ZCSection> zcSections) {
        if (zcSections != null && zcSections.size() > 0 && MobileUtil.isNetworkAvailable(this)) {
            ZCSection zcSettingsSection = new ZCSection(getString(R.string.sectionsettings_label_others),
                    "", null, null);
            zcSettingsSection.setSectionID(-1);
            ArrayList<ZCComponent> zcComponents = new ArrayList<ZCComponent>();
            ZCTranslation transDet = zcApplication.getTranslation();
            if (transDet != null && transDet.getTranslationType().equals("3")) {
                zcComponents.add(new ZCComponent(zcApplication.getAppOwner(), zcApplication.getAppLinkName(), ZCComponentType.SETTINGS,
                        getString(R.string.ui_label_settings), getString(R.string.ui_label_settings), 1));
                zcSettingsSection.addComponents(zcComponents);
                zcSections.add(zcSettingsSection);
            }
        }
    }

    /**
     * Finds the first approvals section, gives it ID -1, and gives zc_pending the pending icon and
     * its other components the completed icon.
     */
    private void addApprovalTasksSectionToZCSections(List<ZCSection> zcSections) {
        boolean found = false;
        ZCSection zcApprovalsSection = null;
        for (ZCSection zcSection : zcSections) {
            if (zcSection.isApprovalTasksSection()) {
                zcApprovalsSection = zcSection;
                found = true;
                break;
            }
        }

        if (found == true) {
            zcApprovalsSection.setSectionID(-1);
            List<ZCComponent> components = zcApprovalsSection.getComponents();
            for (ZCComponent temp : components) {
                if (temp.getComponentLinkName().equals("zc_pending")) {
                    temp.setIconUnicodeValue(getString(R.string.icon_pending), 2);
                } else {
                    temp.setIconUnicodeValue(getString(R.string.icon_completed), 2);
                }
            }
        }
    }

    /**
     * Steps back after a removal so the element shifted into that index is checked too: for
     * [hidden, visible], removing index 0 moves the visible section to index 0, and i-- makes it
     * the next check.
     */
    private void removeEmptySection() {
        for (int i = 0; i < zcSections.size(); i++) {
            if (zcSections.get(i).isAllComponentsHidden()) {
                zcSections.remove(i);
                i--;
            } else if (zcSections.get(i).isHidden()) {
                zcSections.remove(i);
                i--;
            }
        }
    }

    /**
     * Same as the four-argument form without flags.
     */
    public void startComponentIntent(ZCComponent component, final boolean isFragmentMode, boolean isForResult) {
        startComponentIntent(component, isFragmentMode, isForResult, false);
    }

    /**
     * Opens a component in the fragment area (isFragmentMode) or as its own activity. It marks a
     * component as started, so a pending auto-open is skipped, and records it as accessed unless
     * it is settings or global search.
     */
    public void startComponentIntent(ZCComponent component, final boolean isFragmentMode, boolean isForResult, boolean isForResultWithFlags) {

        isStartComponentCalledAtLoad = true;

        Intent intent = null;
        Class utilActivity = null;
        Bundle bundle = null;
        if (!component.getType().equals(ZCComponentType.SETTINGS) && !component.getType().equals(ZCComponentType.GLOBAL_SEARCH)) {
            MobileUtil.insertAccessedComponents(this, zcApplication.getAppName(), component);
        }
        if (isFragmentMode) {
            if (mToolbar != null) {
                ProximaNovaTextView tv = (ProximaNovaTextView) mToolbar.findViewById(R.id.actionBarSecondaryTitleView);
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
            }
            // Non-report components call the offline toggle with the network state; reports skip
            // it.
            if (!component.isReportComponent()) {
                toggleOfflineAndOnlineMode(false, MobileUtil.isNetworkAvailable(this));
            }
            if (component.isReportComponent()) {
                Fragment fr = new ListReportFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.FORM)) {

                // Form and ZML page fragments are swapped in a posted runnable with
                // commitAllowingStateLoss, so the swap runs after the current call returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fr = new FormFragment();
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.fragment_place, fr);
                        transaction.commitAllowingStateLoss();
                    }
                });

            } else if (component.getType().equals(ZCComponentType.CALENDAR) || component.getType().equals(ZCComponentType.TIMELINE)) {
                cal = Calendar.getInstance();
                Fragment fr = new CalendarInitialFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.ZML_PAGE)) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        PageFragment fr = new PageFragment();
                        fr.setActivityObject(ApplicationDashBoardActivity.this);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.fragment_place, fr);
                        transaction.commitAllowingStateLoss();
                    }
                });
            } else if (component.getType().equals(ZCComponentType.PAGE)) {
                Fragment fr = null;
                fr = new HTMLViewFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.MAP)) {
                Fragment fr = null;
                fr = new GoogleMapViewFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.SETTINGS)) {
                Fragment fr = null;
                // Settings gets the sections through shared user objects instead of arguments.
                MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", this.zcSections);
                MobileUtil.setUserObject("ALLSECTIONS", ZOHOCreator.getCurrentSectionList());
                fr = new AppSettingsFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fr);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.KANBAN)) {
                Fragment fragment = new KanbanViewFragment();
                Bundle args = new Bundle();
                args.putParcelable("ZC_COMPONENT", component);
                args.putBoolean("IS_STORED_VIEW", false);
                args.putBoolean("IS_CACHED", isCached);
                fragment.setArguments(args);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragment_place, fragment);
                ft.commit();
            } else if (component.getType().equals(ZCComponentType.PIVOT_TABLE) || component.getType().equals(ZCComponentType.PIVOT_CHART)) {
                Fragment fragment = new PivotViewFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fragment);
                transaction.commit();
            } else if (component.getType().equals(ZCComponentType.APPROVALS_COMPLETED) || component.getType().equals(ZCComponentType.APPROVALS_PENDING)) {
                bundle = new Bundle();
                bundle.putParcelable("ZCCOMPONENT", component);
                bundle.putParcelable("ZOHOUSER", zohoUser);
                Fragment fragment = null;
                fragment = new ApprovalTasksListFragment();
                fragment.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.fragment_place, fragment);
                transaction.commit();
            }
        } else {
            // Activity mode: settings opens for result 998, which reloads sections on OK. Other
            // types use the activity chooseActivity returns, and nothing opens when it returns
            // null.
            if (component.getType().equals(ZCComponentType.SETTINGS)) {
                intent = new Intent(this, ApplicationSettingsActivity.class);
                MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", this.zcSections);
                MobileUtil.setUserObject("ALLSECTIONS", ZOHOCreator.getCurrentSectionList());
                bundle = new Bundle();
                bundle.putParcelable("ZOHOUSER", zohoUser);
                intent.putExtras(bundle);
                intent.putExtra("ISFROMDASHBOARD", getIntent().getBooleanExtra("ISFROMDASHBOARD", false));
                startActivityForResult(intent, 998);
            } else {
                utilActivity = MobileUtil.chooseActivity(component.getType());
                if (utilActivity != null) {
                    intent = new Intent(getContext(), utilActivity);
                    // Offline reports also get the application and component names as extras.
                    if (component.isReportComponent() && !MobileUtil.isNetworkAvailable(getContext())) {
                        intent.putExtra("APP_LINK_NAME",
                                component.getAppLinkName());
                        intent.putExtra("APP_OWNER",
                                component.getAppOwner());
                        intent.putExtra("COMP_LINK_NAME",
                                component.getComponentLinkName());
                        intent.putExtra("COMP_DISP_NAME",
                                component.getComponentName());
                    }
                    bundle = new Bundle();
                    bundle.putParcelable("ZCCOMPONENT", component);
                    bundle.putParcelable("ZOHOUSER", zohoUser);
                    intent.putExtras(bundle);
                    ZOHOCreator.setCurrentComponent(component);
                    intent.putExtra("ISCACHED", true);
                    // Deep-link extras are forwarded to the component screen.
                    if (getIntent().hasExtra("com.zoho.creator.a.DEEPLINKING_BUNDLE")) {
                        intent.putExtras(getIntent().getBundleExtra("com.zoho.creator.a.DEEPLINKING_BUNDLE"));
                    }
                    // Result codes: 1001 for the auto-open, with no animation; 1000 for
                    // notification and deep-link opens; none otherwise.
                    if (isForResultWithFlags) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(intent, 1001);
                        ApplicationDashBoardActivity.this.overridePendingTransition(0, 0);
                    } else if (isForResult) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        this.startActivityForResult(intent, 1000);
                    } else {
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Reloads sections from the network with state 1 after a translation change, with the loader
     * shown.
     */
    public void executeTranslationChanges() {
        asyncTask = new ZCAsyncTask(this);
        state = 1;
        MobileUtil.setLoaderType(999);
        MobileUtil.setShowLoading(true);
        isSectionListFetchNeeded = true;
        asyncTask.execute();
    }

    /**
     * Bottom bar for layout 100. Popups are sized from their measured items, kept inside the
     * screen, placed above the bar over the tab and given an arrow pointing at it. Touch tracking
     * on the parent layout and on the tab lets a tap that closed a popup be told apart from a new
     * tap.
     */
    private void buildBottomBarWithScrollAndComponentsInPopup(List<ZCSection> sectionsList, final LinearLayout linearLayoutForTabs) {
        final CustomRelativeLayout activityParentRelativeLayout = (CustomRelativeLayout) ApplicationDashBoardActivity.this.findViewById(R.id.drawer_layout_startScren);
        // Marks the parent as a bottom bar parent for its touch handling.
        activityParentRelativeLayout.setBottomBarParentLayout(true);
        LinearLayout bottomBarLayout = (LinearLayout) findViewById(R.id.bottomBarContainer);
        bottomBarLayout.setVisibility(View.VISIBLE);
        LinearLayout horizontalScollViewCntainer = (LinearLayout) findViewById(R.id.containerscrollViewBottomBar);
        horizontalScollViewCntainer.setVisibility(View.VISIBLE);

        FrameLayout fragmentContainer = (FrameLayout) findViewById(R.id.fragment_place);
        // A current component from another application, or none, is replaced by the first one.
        if ((ZOHOCreator.getCurrentComponent() == null || !ZOHOCreator.getCurrentComponent().getAppLinkName().equals(zcApplication.getAppLinkName())) && zcComponents.size() > 0) {
            ZOHOCreator.setCurrentComponent(zcComponents.get(0));
        }

        if (zcComponents.size() > 0) {
            if (zcComponents.size() == 1) {
                bottomBarLayout.setVisibility(View.GONE);
                horizontalScollViewCntainer.setVisibility(View.GONE);
                if (!isConfigurationChangeFlow) {
                    //for first time flow set page under tab
                    ZOHOCreator.setCurrentComponent(zcComponents.get(0));
                    setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                }
            } else {
                horizontalScollViewCntainer.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    bottomBarLayout.setElevation(15 * scale);
                    bottomBarLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                } else {
                    //sets the margin to 0
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBarLayout.getLayoutParams();
                    params.topMargin = 0;

                    // Before Lollipop, a grey layer under a white layer inset 1 dp from the top
                    // draws a thin line along the bar's top edge.
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor("#e2e2e2"));

                    GradientDrawable background2 = new GradientDrawable();
                    background2.setColor(Color.WHITE);

                    Drawable backgroundWithShadow = new LayerDrawable(new Drawable[]{background, background2});
                    ((LayerDrawable) backgroundWithShadow).setLayerInset(1, 0, (int) (1 * scale), 0, 0);

                    if (Build.VERSION.SDK_INT >= 16) {
                        bottomBarLayout.setBackground(backgroundWithShadow);
                        bottomBarLayout.setPadding(0, (int) (1 * scale), 0, 0);
                    } else {
                        bottomBarLayout.setBackgroundDrawable(backgroundWithShadow);
                    }

                }

                int themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);

                // TitleOfPageUpdated limits the popup reopen after a rotation to one tab;
                // isComponentFound stops highlighting after the first section that holds the
                // current component.
                boolean TitleOfPageUpdated = false;
                boolean isComponentFound = false;
                for (int i = 0; i < sectionsList.size(); i++) {
                    final ZCSection zcSection = sectionsList.get(i);
                    final CustomRelativeLayout relLayoutForBtn = (CustomRelativeLayout) getLayoutInflater().inflate(R.layout.layout_for_tabs_in_sectionsastab, null);
                    if (Build.VERSION.SDK_INT >= 21) {
                        relLayoutForBtn.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
                    } else {
                        relLayoutForBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
                    }

                    final TextView textViewSecAsTab = (TextView) relLayoutForBtn.findViewById(R.id.textViewSecAsTab);
                    final TextView secIcon = (TextView) relLayoutForBtn.findViewById(R.id.textViewSecIcon);
                    setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, sectionsList.get(i), secIcon);
                    textViewSecAsTab.setText(zcSection.getSectionName());
                    linearLayoutForTabs.addView(relLayoutForBtn);
                    final CustomRelativeLayout tabLayout = relLayoutForBtn;
                    relLayoutForBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Second tap on the popup's tab: an open popup is closed. If the popup
                            // already closed from this same touch (equal down times), the tap is
                            // consumed and both times reset to -1, so the popup does not reopen.
                            if (tabBarPopupPositionInBottomBarPopup == linearLayoutForTabs.indexOfChild(view)) {
                                if (popupWindowInBottomBarWithPopup != null && popupWindowInBottomBarWithPopup.isShowing()) {
                                    popupWindowInBottomBarWithPopup.dismiss();
                                    return;
                                } else if (activityParentRelativeLayout.getDownTimeOfMotionEventFromPopupWindow() != -1) {
                                    if (relLayoutForBtn.getDownTimeOfMotionEventFromPopupWindow() == activityParentRelativeLayout.getDownTimeOfMotionEventFromPopupWindow()) {
                                        relLayoutForBtn.setDownTimeOfMotionEventFromPopupWindow(-1);
                                        //consuming the down time of motion event when dismissing popup window
                                        activityParentRelativeLayout.setDownTimeOfMotionEventFromPopupWindow(-1);
                                        return;
                                    }
                                }
                            }
                            tabBarPopupPositionInBottomBarPopup = linearLayoutForTabs.indexOfChild(view);

                            // Cancels a running load and drops the previous popup before acting on
                            // the tap.
                            if (asyncTask != null)
                                asyncTask.cancelAsyncTask();
                            if (popupWindowInBottomBarWithPopup != null) {
                                popupWindowInBottomBarWithPopup.dismiss();
                                popupWindowInBottomBarWithPopup = null;
                            }

                            final List<ZCComponent> componentList = zcSection.getComponents();
                            if (componentList.size() == 1) {
                                setSelectedSectionInBottomBarWithPopup(linearLayoutForTabs, relLayoutForBtn, componentList.get(0), themeColor);
                                return;
                            } else {

                                final View popupViewForMoreOptions = getLayoutInflater().inflate(R.layout.layout_for_bottom_bar_popup, null, false);

                                final ListView bottombar_Popup_ComponentsListView = (ListView) popupViewForMoreOptions.findViewById(R.id.bottombar_Popup_ComponentsListView);
                                final View toolTipArrow = popupViewForMoreOptions.findViewById(R.id.bottombar_Popup_TooltipArrow);

                                final ComponentsListAdapter adapter = new ComponentsListAdapter(getContext(), componentList);
                                adapter.setBottomBarWithPopup(true);
                                bottombar_Popup_ComponentsListView.setAdapter(adapter);
                                bottombar_Popup_ComponentsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The list is disabled for 300 ms so a quick second tap
                                        // cannot select twice while the popup closes.
                                        bottombar_Popup_ComponentsListView.setEnabled(false);
                                        ZCComponent zcComponent = componentList.get(position);
                                        setOpenUrlZCComponent(null);
                                        setSelectedSectionInBottomBarWithPopup(linearLayoutForTabs, relLayoutForBtn, zcComponent, themeColor);

                                        bottombar_Popup_ComponentsListView.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bottombar_Popup_ComponentsListView.setEnabled(true);
                                            }
                                        }, 300);

                                        popupWindowInBottomBarWithPopup.dismiss();
                                    }
                                });

                                View itemView = null;
                                // Items are measured at up to screen width and 70 percent of
                                // screen height; the width is the widest item plus 8 dp and the
                                // height is the sum of item heights.
                                popupViewForMoreOptions.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                                        View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.7), View.MeasureSpec.AT_MOST));
                                int popupWidthTemp = 0;
                                int popupHeightTemp = 0;
                                for (int j = 0; j < adapter.getCount(); j++) {
                                    itemView = adapter.getView(j, itemView, bottombar_Popup_ComponentsListView);
                                    itemView.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                                            View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.7), View.MeasureSpec.AT_MOST));
                                    if (itemView.getMeasuredWidth() > popupWidthTemp) {
                                        popupWidthTemp = itemView.getMeasuredWidth();
                                    }
                                    popupHeightTemp += itemView.getMeasuredHeight();
                                }
                                popupWidthTemp = popupWidthTemp + (int) (8 * getResources().getDisplayMetrics().density);

                                // The width is capped at 90 percent of the screen and heights are
                                // measured again at that width, since text may wrap. Example: 1080
                                // pixels cap at 972.
                                if (popupWidthTemp >= getResources().getDisplayMetrics().widthPixels * 0.9) {
                                    popupWidthTemp = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                                    popupHeightTemp = 0;
                                    for (int j = 0; j < adapter.getCount(); j++) {
                                        itemView = adapter.getView(j, itemView, bottombar_Popup_ComponentsListView);
                                        itemView.measure(View.MeasureSpec.makeMeasureSpec(popupWidthTemp,
                                                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.7), View.MeasureSpec.AT_MOST));
                                        popupHeightTemp += itemView.getMeasuredHeight();
                                    }
                                }

                                // Adds 17 dp and 5 dp, 66 pixels at density 3, then caps the
                                // height at 75 percent of the screen, 1440 pixels on a 1920-pixel
                                // screen.
                                popupHeightTemp = popupHeightTemp + (int) (17 * getResources().getDisplayMetrics().density) + (int) (5 * getResources().getDisplayMetrics().density);
                                if (popupHeightTemp >= getResources().getDisplayMetrics().heightPixels * 0.75) {
                                    popupHeightTemp = (int) (getResources().getDisplayMetrics().heightPixels * 0.75);
                                }
                                int[] locationOfBottomBarLayout = new int[2];
                                int[] locationOfSectionItem = new int[2];
                                popupWindowInBottomBarWithPopup = new PopupWindow(ApplicationDashBoardActivity.this);
                                popupWindowInBottomBarWithPopup.setContentView(popupViewForMoreOptions);
                                popupWindowInBottomBarWithPopup.setOutsideTouchable(true);
                                popupWindowInBottomBarWithPopup.setHeight(popupHeightTemp);
                                popupWindowInBottomBarWithPopup.setWidth(popupWidthTemp);
                                // Records the down time of touches inside the popup and returns
                                // false, so the popup still detects outside touches.
                                popupWindowInBottomBarWithPopup.setTouchInterceptor(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {

                                        //This is returning false to allow us the detect the popupwindow outside touch
                                        //If we return true, our window touch will act as outside window touch
                                        activityParentRelativeLayout.setDownTimeOfMotionEventFromPopupWindow(motionEvent.getDownTime());
                                        relLayoutForBtn.setDownTimeOfMotionEventFromPopupWindow(motionEvent.getDownTime());


                                        return false;
                                    }
                                });

                                // While the popup is shown, touches inside the bar pass through to
                                // the tabs, and the parent intercepts all other touches.
                                activityParentRelativeLayout.setCustomOnInterceptTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent motionEvent) {
                                        linearLayoutForTabs.getLocationOnScreen(locationOfBottomBarLayout);
                                        if (motionEvent.getRawX() > locationOfBottomBarLayout[0] && motionEvent.getRawX() < locationOfBottomBarLayout[0] + linearLayoutForTabs.getWidth()
                                                && motionEvent.getRawY() > locationOfBottomBarLayout[1] && motionEvent.getRawY() < locationOfBottomBarLayout[1] + linearLayoutForTabs.getHeight()) {
                                            //Touch falls inside the bottom bar, so it is not intercepted.
                                            relLayoutForBtn.getLocationOnScreen(locationOfSectionItem);
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }
                                });

                                // After layout, places the arrow under the tab's centre when it
                                // fits inside the popup and lies more than 5 dp from the left
                                // edge. When it would overflow and the tab is right of the popup,
                                // it is pinned 6 dp from the right edge. The listener removes
                                // itself after one run.
                                popupWindowInBottomBarWithPopup.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int[] locationOfContent = new int[2];
                                        popupWindowInBottomBarWithPopup.getContentView().getLocationOnScreen(locationOfContent);
                                        int[] locationOfViewAnchor = new int[2];
                                        textViewSecAsTab.getLocationOnScreen(locationOfViewAnchor);
                                        if (locationOfViewAnchor[0] - locationOfContent[0] + textViewSecAsTab.getWidth() / 2 - toolTipArrow.getWidth() / 2 + toolTipArrow.getWidth() + getResources().getDisplayMetrics().density * 3
                                                <= popupWindowInBottomBarWithPopup.getContentView().getWidth()) {

                                            if (locationOfViewAnchor[0] - locationOfContent[0] + textViewSecAsTab.getWidth() / 2 - toolTipArrow.getWidth() / 2 > getResources().getDisplayMetrics().density * 5) {
                                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolTipArrow.getLayoutParams();
                                                marginLayoutParams.leftMargin = locationOfViewAnchor[0] - locationOfContent[0] + textViewSecAsTab.getWidth() / 2 - toolTipArrow.getWidth() / 2;
                                            }
                                        } else if (locationOfViewAnchor[0] > locationOfContent[0]) {
                                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolTipArrow.getLayoutParams();
                                            marginLayoutParams.leftMargin = (int) (popupWindowInBottomBarWithPopup.getContentView().getWidth() - toolTipArrow.getWidth() - getResources().getDisplayMetrics().density * 6);
                                        }
                                        popupWindowInBottomBarWithPopup.getContentView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                });

                                popupWindowInBottomBarWithPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                int[] location = new int[2];
                                textViewSecAsTab.getLocationOnScreen(location);
                                int xcoordinate;
                                // Centres the popup on the tab, kept 3 dp from either edge.
                                // Example at density 3: tab centre 540 with a popup 600 wide gives
                                // x 240; at centre 900, 900 + 300 + 12 passes 1080, so x becomes
                                // 1080 - 600 - 9 = 471. The popup sits directly above the bar.
                                int xcoordForMiddle = location[0] + textViewSecAsTab.getWidth() / 2;
                                int halfWidth = (popupWidthTemp) / 2;
                                if (xcoordForMiddle + halfWidth + getResources().getDisplayMetrics().density * 4 >= getResources().getDisplayMetrics().widthPixels) {
                                    xcoordinate = (int) (getResources().getDisplayMetrics().widthPixels - popupWidthTemp - getResources().getDisplayMetrics().density * 3);
                                    popupWindowInBottomBarWithPopup.showAtLocation(view, Gravity.NO_GRAVITY, xcoordinate,
                                            getResources().getDisplayMetrics().heightPixels - linearLayoutForTabs.getHeight() - popupHeightTemp);
                                } else {
                                    xcoordinate = (xcoordForMiddle - halfWidth);
                                    if (xcoordinate > getResources().getDisplayMetrics().density * 3) {
                                        popupWindowInBottomBarWithPopup.showAtLocation(view, Gravity.NO_GRAVITY, xcoordinate,
                                                getResources().getDisplayMetrics().heightPixels - linearLayoutForTabs.getHeight() - popupHeightTemp);
                                    } else {
                                        xcoordinate = (int) (getResources().getDisplayMetrics().density * 3);
                                        popupWindowInBottomBarWithPopup.showAtLocation(view, Gravity.NO_GRAVITY, xcoordinate,
                                                getResources().getDisplayMetrics().heightPixels - linearLayoutForTabs.getHeight() - popupHeightTemp);
                                    }

                                }
                            }
                            if (asyncTask != null)
                                asyncTask.cancelAsyncTask();
                        }
                    });

                    // During a rotation rebuild, an open popup belonging to the tab just added is
                    // dismissed, and that tab is clicked again after layout so the popup reopens
                    // at the new positions.
                    if (isConfigurationChangeFlow && !TitleOfPageUpdated && popupWindowInBottomBarWithPopup != null
                            && popupWindowInBottomBarWithPopup.isShowing() && (linearLayoutForTabs.getChildCount() - 1) == tabBarPopupPositionInBottomBarPopup) {
                        popupWindowInBottomBarWithPopup.dismiss();
                        TitleOfPageUpdated = true;

                        tabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                tabLayout.callOnClick();
                            }
                        });
                    }
                    // Highlights the section holding the current component, matched by identity,
                    // or the first section on a normal build when nothing is current.
                    if (!isComponentFound) {
                        ZCComponent zcComponent = ZOHOCreator.getCurrentComponent();
                        if (zcComponent != null) {
                            List<ZCComponent> components = zcSection.getComponents();
                            boolean isCurrentComponentInComponentList = false;
                            for (int j = 0; j < components.size(); j++) {
                                ZCComponent zcComp = components.get(j);
                                if (zcComp == zcComponent) {
                                    isCurrentComponentInComponentList = true;
                                    break;
                                }
                            }
                            isComponentFound = isCurrentComponentInComponentList;
                        } else if (i == 0 && !isConfigurationChangeFlow) {
                            isComponentFound = true;
                        }
                        if (isComponentFound) {
                            secIcon.setTextColor(themeColor);
                            textViewSecAsTab.setTextColor(themeColor);
                            textViewSecAsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
                        }
                    }
                }

                // Loads the current component unless rebuilding after a configuration change.
                if (!isConfigurationChangeFlow) {
                    setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
                }
            }

        } else {
            horizontalScollViewCntainer.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            TextView actionbar_title_tv = (TextView) findViewById(R.id.actionBarTitle);
            actionbar_title_tv.setText(zcApplication.getAppName());
            TextView textView_to_display_no_components_available = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_components_available);
            textView_to_display_no_components_available.setVisibility(View.VISIBLE);
            if (getIntent() != null && getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP") != null && getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP").length() > 0) {
                textView_to_display_no_components_available.setText(getIntent().getStringExtra("ERROR_MESSAGE_INDIVIDUAL_APP"));
            }
        }
    }

    /**
     * Moves the highlight from tabBarSelectionPosition to the given tab when they differ, after a
     * bounds check on the old index, then makes the component current and shows it.
     */
    private void setSelectedSectionInBottomBarWithPopup(LinearLayout linearLayoutForTabs, View viewForTab,
                                                        ZCComponent zcComponent, int themeColor) {
        int position = linearLayoutForTabs.indexOfChild(viewForTab);

        if (tabBarSelectionPosition != position) {
            if (tabBarSelectionPosition >= 0 && tabBarSelectionPosition < linearLayoutForTabs.getChildCount()) {
                View unselectedView = linearLayoutForTabs.getChildAt(tabBarSelectionPosition);
                TextView unselectedText = (TextView) unselectedView.findViewById(R.id.textViewSecAsTab);
                TextView unselectedTextIcon = (TextView) unselectedView.findViewById(R.id.textViewSecIcon);
                unselectedText.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
                unselectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));
                unselectedTextIcon.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
            }


            tabBarSelectionPosition = linearLayoutForTabs.indexOfChild(viewForTab);
            TextView selectedTab = (TextView) viewForTab.findViewById(R.id.textViewSecAsTab);
            TextView secTabIcon = (TextView) viewForTab.findViewById(R.id.textViewSecIcon);
            selectedTab.setTextColor(themeColor);
            selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.seleceted_bottom_bar_textsize));
            secTabIcon.setTextColor(themeColor);
        }

        ZOHOCreator.setCurrentComponent(zcComponent);
        setUpFragmentForComponent(zcComponent);
    }
	
    /**
     * Replaces fragment_place with the fragment for the component's type; a type without a case
     * changes nothing. It neither starts activities nor touches tab highlights.
     */
    void loadComponentFragment(ZCComponent component)
    {
      // The top bar layout keeps the application name as title; other layouts show the component
      // name.
      if (this.layoutType!=101) {
        resetActionBarTitle();
        ((TextView)findViewById(R.id.actionBarTitle)).setText(component.getComponentName());
      }
      
      // Settings and global search are not recorded as accessed.
      if ((!component.getType().equals(ZCComponentType.SETTINGS)) && (!component.getType().equals(ZCComponentType.GLOBAL_SEARCH))) {
        MobileUtil.insertAccessedComponents(this, zcApplication.getAppName(), component);
      }
      // A report shown as a list opens the list fragment; calendar, map and kanban have their own.
      if (component.isReportComponent())
      {
    	Fragment listReportFragment = new ListReportFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, listReportFragment);
        fragmentTransaction.commit();
      }
      else  if (component.getType().equals(ZCComponentType.FORM))
      {
        Fragment formFragment = new FormFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, formFragment);
        fragmentTransaction.commit();
      }
      else if ((component.getType().equals(ZCComponentType.CALENDAR)) || (component.getType().equals(ZCComponentType.TIMELINE)))
      {
        cal = Calendar.getInstance();
        Fragment calendarInitialFragment = new CalendarInitialFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, calendarInitialFragment);
        fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.ZML_PAGE))
      {
    	  // ZML pages are swapped in a posted runnable with commitAllowingStateLoss, after the
    	  // current call returns.
    	  Handler mHandler = new Handler();
          mHandler.post(new Runnable()
          {
              @Override
              public void run()
              {
            	  	Fragment pageFragment = new PageFragment();
            	  	((PageFragment)pageFragment).setActivityObject(ApplicationDashBoardActivity.this);
                  	FragmentManager fragmentManager = getSupportFragmentManager();
              		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
              		fragmentTransaction.replace(R.id.fragment_place, pageFragment);
              		fragmentTransaction.commitAllowingStateLoss();
              }
          });
      }
      else if (component.getType().equals(ZCComponentType.PAGE))
      {
    	  Fragment htmlViewFragment = new HTMLViewFragment();
    	  FragmentManager fragmentManager = getSupportFragmentManager();
    	  FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    	  fragmentTransaction.replace(R.id.fragment_place, htmlViewFragment);
    	  fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.MAP))
      {
        GoogleMapViewFragment googleMapViewFragment = new GoogleMapViewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, googleMapViewFragment);
        fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.SETTINGS))
      {
        // Settings reads the sections through shared user objects.
        MobileUtil.setUserObject("COMPONENTSELECTFORPUSHNOTIFICATION_ZCSECTIONS", this.zcSections);
        MobileUtil.setUserObject("ALLSECTIONS", ZOHOCreator.getCurrentSectionList());
        Fragment appSettingsFragment = new AppSettingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, appSettingsFragment);
        fragmentTransaction.commit();
      }
      else if (component.getType().equals(ZCComponentType.KANBAN))
      {
        KanbanViewFragment kanbanViewFragment = new KanbanViewFragment();
        // Kanban gets its component and the cached flag as arguments.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ZC_COMPONENT", component);
        bundle.putBoolean("IS_STORED_VIEW", false);
        bundle.putBoolean("IS_CACHED",this.isCached);
        kanbanViewFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, kanbanViewFragment);
        fragmentTransaction.commit();      	
      }
      else if ((component.getType().equals(ZCComponentType.PIVOT_TABLE)) || (component.getType().equals(ZCComponentType.PIVOT_CHART)))
      {
        PivotViewFragment pivotViewFragment = new PivotViewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, pivotViewFragment);
        fragmentTransaction.commit();
      }
      else if ((component.getType().equals(ZCComponentType.APPROVALS_COMPLETED)) || (component.getType().equals(ZCComponentType.APPROVALS_PENDING)))
      {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ZCCOMPONENT", component);
        bundle.putParcelable("ZOHOUSER", zohoUser);
        ApprovalTasksListFragment approvalTasksListFragment = new ApprovalTasksListFragment();
        approvalTasksListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_place, approvalTasksListFragment);
        fragmentTransaction.commit();
      }      
    }
    
    /**
     * An open-url launch restores the application objects stored in onCreate.
     */
    protected void onDestroy()
    {
      super.onDestroy();
      if (getIntent().hasExtra("OPENURL_ZCAPPLICATION")) {
        resetOldZCObjects();
      }
    }
	
	/**
	 * Icon lookup order: a style class name maps to the string resource zc_li_solid_<name> in the
	 * solid icon font; else a custom unicode value in the item's own font; else, for components, a
	 * default icon by type from fonticon.ttf. A style class with no matching resource skips the
	 * custom icon and falls through to the default. Sections with neither leave the view
	 * unchanged.
	 */
	static void setSectionOrComponentIconInTextView(Context context, Object sectionOrComponent, TextView textView)
	  {
	    String styleClassName = null;
	    String customIcon = null;
	    if ((sectionOrComponent instanceof ZCSection))
	    {
	      ZCSection section = (ZCSection)sectionOrComponent;
	      styleClassName = section.getIconClassName();
	      customIcon = section.getUnicodeValueForIcon();
	    }
	    else if ((sectionOrComponent instanceof ZCComponent))
	    {
	      ZCComponent component = (ZCComponent)sectionOrComponent;
	      styleClassName = component.getIconClassName();
	      customIcon = component.getUnicodeValueForIcon();
	    }
	    if ((styleClassName != null) && (!styleClassName.isEmpty()))
	    {
	      textView.setTypeface(TypefaceManager.getFontIconTypeFaceForTTFFile(context, "zclive-solid.ttf"));
	      int resourceID = context.getResources().getIdentifier("zc_li_solid_" + styleClassName, "string", context.getPackageName());
	      // getIdentifier returns 0 when no resource matches.
	      if (resourceID != 0)
	      {
	        try
	        {
	          textView.setText(resourceID);
	          textView.setVisibility(View.VISIBLE);
	          return;
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	      }
	    }
	    else if ((customIcon != null) && (!customIcon.isEmpty()))
	    {
	      textView.setTypeface(MobileUtil.getTypeFaceForSectionOrComponentIcon(context, sectionOrComponent));
	      textView.setText(customIcon);
	      textView.setVisibility(View.VISIBLE);
	      return;
	    }
	    // Fall back to the default icon of the component type
	    if ((sectionOrComponent instanceof ZCComponent))
	    {
	      textView.setVisibility(View.VISIBLE);
	      ZCComponent component = (ZCComponent)sectionOrComponent;
	      textView.setTypeface(TypefaceManager.getFontIconTypeFaceForTTFFile(context, "fonticon.ttf"));
	      ZCComponentType componentType = component.getType();
	      if (componentType.equals(ZCComponentType.FORM)) {
	        textView.setText(context.getResources().getString(R.string.icon_form));
	      } else if ((componentType.equals(ZCComponentType.CALENDAR)) && (component.getCalendarType() == 2)) {
	        textView.setText(context.getResources().getString(R.string.icon_date));
	      } else if ((componentType.equals(ZCComponentType.PAGE)) || (componentType.equals(ZCComponentType.ZML_PAGE))) {
	        textView.setText(context.getResources().getString(R.string.icon_page));
	      } else if ((componentType.equals(ZCComponentType.REPORT)) || ((componentType.equals(ZCComponentType.CALENDAR)) && (component.getCalendarType() != 2))) {
	        textView.setText(context.getResources().getString(R.string.icon_report));
	      } else if (componentType.equals(ZCComponentType.GRID)) {
	        textView.setText(context.getResources().getString(R.string.icon_grid));
	      } else if (componentType.equals(ZCComponentType.PIVOT_CHART)) {
	        textView.setText(context.getResources().getString(R.string.icon_pivotchart));
	      } else if (componentType.equals(ZCComponentType.PIVOT_TABLE)) {
	        textView.setText(context.getResources().getString(R.string.icon_pivottable));
	      } else if (componentType.equals(ZCComponentType.SPREADSHEET)) {
	        textView.setText(context.getResources().getString(R.string.icon_spreadsheet));
	      } else if (componentType.equals(ZCComponentType.SUMMARY)) {
	        textView.setText(context.getResources().getString(R.string.icon_report));
	      } else if (componentType.equals(ZCComponentType.RECORD_SUMMARY)) {
	        textView.setText(context.getResources().getString(R.string.icon_report));
	      } else if (componentType.equals(ZCComponentType.SETTINGS)) {
	        textView.setText(context.getResources().getString(R.string.icon_settings));
	      } else if (componentType.equals(ZCComponentType.GLOBAL_SEARCH)) {
	        textView.setText(context.getResources().getString(R.string.icon_search));
	      } else if (componentType.equals(ZCComponentType.MAP)) {
	        textView.setText(context.getResources().getString(R.string.icon_map));
	      } else if (componentType.equals(ZCComponentType.KANBAN)) {
	    	  textView.setText(context.getResources().getString(R.string.icon_kanban));
	      } else if (componentType.equals(ZCComponentType.TIMELINE)) {
	        textView.setText(context.getResources().getString(R.string.icon_timline));
	      } else if (componentType.equals(ZCComponentType.APPROVALS_PENDING)) {
	        textView.setText(context.getResources().getString(R.string.icon_pending));
	      } else if (componentType.equals(ZCComponentType.APPROVALS_COMPLETED)) {
	        textView.setText(context.getResources().getString(R.string.icon_completed));
	      }
	    }
	  }

	private void configureToolbar()
	{
		int currentLayoutType = this.layoutType;
		// The search toolbar exists only for layout types 1 and 6. The search view is added to the
		// frame only on the first call.
		if (((currentLayoutType == 6) || (currentLayoutType == 1)) && searchLayoutInToolbar == null)
		{
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolBarStartScreen);
			searchLayoutInToolbar = ((FrameLayout) toolbar.findViewById(R.id.customToolbar_FrameLayout));
			View searchView = getLayoutInflater().inflate(R.layout.search_layout_sections, null, false);
			RelativeLayout searchViewParent = ((RelativeLayout) searchView.findViewById(R.id.custom_Search_Layout_Parent));
			int whiteColor = Color.parseColor("#ffffff");
			int themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), this);
			// Half-transparent white hint over the theme-coloured search bar.
			int hintColor = Color.parseColor("#80ffffff");
			final EditText searchEditText = (EditText) searchView.findViewById(R.id.custom_Search_Layout_Search_EditText);
			ProximaNovaTextView backImageView = ((ProximaNovaTextView) searchView.findViewById(R.id.custom_Search_Layout_Back_ImageView));
			final ProximaNovaTextView closeImageView = ((ProximaNovaTextView) searchView.findViewById(R.id.custom_Search_Layout_Close_ImageView));
			backImageView.setTextColor(whiteColor);
			closeImageView.setTextColor(whiteColor);
			searchEditText.setTextColor(whiteColor);
			searchEditText.setHintTextColor(hintColor);
			searchViewParent.setBackgroundColor(themeColor);
			// The search action is matched again in the editor listener.
			searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			searchLayoutInToolbar.addView(searchView);
			// Back clears the query, hides the search bar and keyboard, and shows the search icon
			// again.
			backImageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View clickedView)
				{
					searchEditText.setText("");
					searchLayoutInToolbar.setVisibility(View.GONE);
					if (getCurrentFocus() != null)
					{
						InputMethodManager closeInputKeyboard = (InputMethodManager) getApplication().getSystemService("input_method");
						closeInputKeyboard.hideSoftInputFromWindow(ApplicationDashBoardActivity.this.getCurrentFocus().getWindowToken(), 0);
						ApplicationDashBoardActivity.this.getCurrentFocus().clearFocus();
					}
					showSearchMenu = true;
					ApplicationDashBoardActivity.this.invalidateOptionsMenu();
				}
			});
			closeImageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View clickedView)
				{
					searchEditText.setText("");
				}
			});
			searchEditText.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable editable) {}

				public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

				// Each change filters the one-column list, and the close icon shows only while
				// there is text. The fragment in place must be the component list.
				public void onTextChanged(CharSequence text, int start, int before, int count)
				{
					searchString = text.toString();
					if (searchString.isEmpty()) {
						closeImageView.setVisibility(View.GONE);
					} else {
						closeImageView.setVisibility(View.VISIBLE);
					}
					OneColumnComponentsListFragment componentsListFragment = (OneColumnComponentsListFragment) ApplicationDashBoardActivity.this.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
					componentsListFragment.performSearchAndSetAdapter(searchString);
				}
			});
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView editorView, int actionId, KeyEvent event)
				{
					// The search key only hides the keyboard, since filtering already ran on each
					// change; returning true consumes the action.
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						Handler handler = new Handler();
						handler.post(new Runnable()
						{
							public void run()
							{
								if (getCurrentFocus() != null)
								{
									InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService("input_method");
									inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
									getCurrentFocus().clearFocus();
								}
							}
						});
						return true;
					}
					return false;
				}
			});
		}
	}
    
    /**
     * Top bar for layout 101: a scrolling row of section names above a row of the selected
     * section's components. Tapping a section greys the others, slides the highlight bar under it
     * over 500 ms and rebuilds the component row.
     */
    private void buildTopBarLayout(final List<ZCSection> allsectionsList, LinearLayout layoutParent)
    {
      ((TextView)findViewById(R.id.actionBarTitle)).setText(zcApplication.getAppName());

      layoutParent.setVisibility(View.VISIBLE);
      LinearLayout sectionsContainerTopBar = (LinearLayout) layoutParent.findViewById(R.id.sectionsContainerTopBar);
  	  if (Build.VERSION.SDK_INT >= 21) {
  	  // 6 dp elevation, rounded: 16.5 pixels at density 2.75 becomes 17.
  	  layoutParent.setElevation((int) ((double) (scale * 6.0F) + 0.5));
		}
      
      ((HorizontalScrollView)layoutParent.findViewById(R.id.scrollViewTopBarSections)).setBackgroundColor(MobileUtil.getThemeColor(zcApplication.getThemeColor(), this));
      LinearLayout.LayoutParams sectionsParamForScrollView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      final View hightLightView = findViewById(R.id.hightLightView);
      for (int i = 0; i < allsectionsList.size(); i++)
      {
        final ZCSection section = allsectionsList.get(i);
        final LinearLayout sectionLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.section_layout_top_bar, null);
        final ProximaNovaTextView nameTextView = (ProximaNovaTextView) sectionLayout.findViewById(R.id.sectitionNameTextView);
        nameTextView.setText(section.getSectionName());
        if (i == 0) {
        	nameTextView.setTextColor(getResources().getColor(R.color.white));
        } 
        sectionLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View clickedView) {
                for (int i = 0; i < sectionsContainerTopBar.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout)sectionsContainerTopBar.getChildAt(i);
                    if (layout != null) { 
                      ProximaNovaTextView textView = (ProximaNovaTextView)layout.findViewById(R.id.sectitionNameTextView);
                      textView.setTextColor(getResources().getColor(R.color.sixty_percent_white));
                    }
                 }
                 // Slide the highlight bar under the selected section
                 ObjectAnimator slideAnimationToLeft = ObjectAnimator.ofFloat(hightLightView, "translationX", new float[] { clickedView.getLeft() - hightLightView.getLeft() });
        	     slideAnimationToLeft.setDuration(500L);
        	     slideAnimationToLeft.start();
		         // The highlight width follows the tapped section, and its height is 2 dp,
		         // rounded.
		         hightLightView.setLayoutParams(new LinearLayout.LayoutParams(clickedView.getRight() - clickedView.getLeft(), (int) ((double) (scale * 2.0F) + 0.5)));
        	        ProximaNovaTextView textViewColor = (ProximaNovaTextView)clickedView.findViewById(R.id.sectitionNameTextView);
        	        textViewColor.setTextColor(getResources().getColor(R.color.white));
        	        buildComponentsInTopBar(section);
              }
            });
        sectionsContainerTopBar.addView(sectionLayout, sectionsParamForScrollView);
      }
      sectionsContainerTopBar.getChildAt(0).getWidth();
      // Starts 340 pixels wide and 2 dp tall, before any section is tapped.
      hightLightView.setLayoutParams(new LinearLayout.LayoutParams(340, (int) (scale * 2.0F + 0.5F)));
      // The first section's components are shown at start.
      buildComponentsInTopBar(allsectionsList.get(0));
    }

	/**
	 * Rebuilds the component row for one section and wires each button. Tapping a component other
	 * than the current one recolours the row and loads it, after an exit confirmation when a form
	 * asks for one.
	 */
	private void buildComponentsInTopBar(ZCSection sectionToParse) {
        
		final List<ZCComponent>  components = sectionToParse.getComponents();
		
		int themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), ApplicationDashBoardActivity.this);
		final LinearLayout componentsContainerTopBar;
		
		componentsContainerTopBar = (LinearLayout) findViewById(R.id.componentsContainerTopBar);
		componentsContainerTopBar.removeAllViews();

		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         
        int widthPixels = displayMetrics.widthPixels;
        
        int minWidthForComponentButton;
              
        // Minimum width is 2/9 of the screen above four components, else an equal share; Math.max
        // avoids dividing by zero for an empty section. 1080 pixels with 3 components gives 360.
        if(components.size() > 4){
	        	minWidthForComponentButton = widthPixels * 2 /9;  
        }else{
        	minWidthForComponentButton = widthPixels / Math.max(components.size(), 1);
        }
   
		for (int j = 0; j < components.size(); j++) {	
			final ZCComponent component = components.get(j);
	        LinearLayout containerLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.component_layout_top_bar, null);
	        final LinearLayout containerLinearLayout = (LinearLayout) containerLayout.findViewById(R.id.componentContainer);
	        if(Build.VERSION.SDK_INT >= 21)
	        	containerLinearLayout.setBackground(getResources().getDrawable(R.drawable.bottom_bar_ripple_background));
	        else
			containerLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bottom_bar_selector_background));
			containerLinearLayout.setMinimumWidth(minWidthForComponentButton);
	        final TextView textViewSecAsTab = (TextView) containerLayout.findViewById(R.id.textViewSecAsTab);
	        final TextView textViewSecIcon = (TextView) containerLayout.findViewById(R.id.textViewSecIcon);
			setSectionOrComponentIconInTextView(ApplicationDashBoardActivity.this, component, textViewSecIcon);
	        textViewSecAsTab.setText(component.getComponentName());      
	        // The first button is highlighted on a normal build, the current component's button
	        // during a configuration rebuild.
	        if((j==0 && !isConfigurationChangeFlow) || (isConfigurationChangeFlow && ZOHOCreator.getCurrentComponent() == component)){
	        	textViewSecIcon.setTextColor(themeColor);
	        	textViewSecAsTab.setTextColor(themeColor);
	        }
	        containerLayout.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                Fragment fragment = getSupportFragmentManager().findFragmentById(
	                        R.id.fragment_place);
	                if (!ZOHOCreator.getCurrentComponent().getComponentLinkName().equals(component.getComponentLinkName())) {
	                    int childviewCount = componentsContainerTopBar.getChildCount();
	                    for (int count = 0; count < childviewCount; count++) {
	                        LinearLayout childView = (LinearLayout)componentsContainerTopBar.getChildAt(count);
	                        if (childView != null) {
	                            ProximaNovaTextView textView1 = childView.findViewById(R.id.textViewSecAsTab);
	                            textView1.setTextColor( getResources().getColor(R.color.bottom_bar_text_icon_color_));
	                            ProximaNovaTextView textview2 = childView.findViewById(R.id.textViewSecIcon);
	                            textview2.setTextColor( getResources().getColor(R.color.bottom_bar_text_icon_color_));
	                        }
	                    }
	                    ProximaNovaTextView textView1 = v.findViewById(R.id.textViewSecAsTab);
	                    textView1.setTextColor(themeColor);
	                    ProximaNovaTextView textview2 = v.findViewById(R.id.textViewSecIcon);
	                    textview2.setTextColor(themeColor);
	                    if (ZOHOCreator.getCurrentComponent().getType().equals(ZCComponentType.FORM)
	                            && fragment instanceof FormFragment
	                            && ((FormFragment)fragment).isExitFormWithAlert()) {
                        	String exitString = getResources().getString(R.string.form_message_exitform_in_bottombar);
	                        final AlertDialog dialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(getContext(),
	                                "",exitString, getResources().getString(R.string.ui_label_ok));
	                        dialog.setCancelable(false);
	                        MobileUtil.getAlertDialogButton(dialog,
	                                AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                loadNextComponentForTopBar(component);
	                                if(fragment instanceof FormFragment){
	                                    ((FormFragment)fragment).setExitFormWithAlert(false);
	                                }
	                                dialog.dismiss();
	                            }
	                        });
	                        MobileUtil.getAlertDialogButton(dialog,
	                                AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
	                            @Override
	                            public void onClick(View v) {
	                                dialog.dismiss();
	                            }
	                        });
	                    } else {
	                        loadNextComponentForTopBar(component);
	                    }
	                }
	            }

	        });
	                		
	        componentsContainerTopBar.addView(containerLayout, new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
             
            if(!isConfigurationChangeFlow && components.size()>0){
                ZOHOCreator.setCurrentComponent(components.get(0));
                loadComponentFragment(components.get(0));

            }
		}	
	}

    /**
     * Cancels a running load and hides the progress bar before the new component becomes current.
     */
    private void loadNextComponentForTopBar(ZCComponent component) {
        if(asyncTask != null) {
            asyncTask.cancelAsyncTask();
        }
        MobileUtil.dismissProgressBar((RelativeLayout) findViewById(R.id.relativelayout_progressbar));
        ZOHOCreator.setCurrentComponent(component);
        loadComponentFragment(component);
    }

    /**
     * Drawer list rebuild after a network switch. The new adapter keeps the old selection, section
     * taps do nothing, and item taps act as in buildHamburgerNew except that
     * setOpenUrlZCComponent(null) is not called.
     */
    private void setHamburgerLayoutDuringOfflineToOnlineSwitching() {
        final PinnedHeaderListView lstViewStratScreenHamburger = (PinnedHeaderListView) findViewById(R.id.lstViewStratScreenHamburger);
        final ProximaNovaTextView noComponentsAvailableTxtView = (ProximaNovaTextView) findViewById(R.id.textview_to_display_no_components_available);

        adapComponents = new HamburgerListAdapter(getContext(), zcSections, adapComponents != null ? adapComponents.getSelectedComponentLinkName() : "");
        lstViewStratScreenHamburger.setAdapter(adapComponents);
        lstViewStratScreenHamburger.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
            }

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int section,
                                    int position, long id) {

                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        mSlideHolder.closeDrawer(Gravity.START);
                    }
                });
                ZCComponent selectedComponent = adapComponents.getItem(section, position);

                if(asyncTask != null) {
                    asyncTask.cancelAsyncTask();
                }

                if(!doApplicationSyncTaskIfComponentIsSyncComponent(selectedComponent)) {
                    ZOHOCreator.setCurrentComponent(selectedComponent);
				    setUpFragmentForComponent(ZOHOCreator.getCurrentComponent());
					noComponentsAvailableTxtView.setVisibility(View.GONE);
					adapComponents.setCurrentSelection(selectedComponent.getComponentLinkName());
					adapComponents.notifyDataSetChanged();
                }
            }
        });
        noComponentsAvailableTxtView.setVisibility(View.GONE);
    }

	/**
	 * Returns the toolbar title to its plain state: hides the record summary secondary title and
	 * dropdown, removes the click listener and drawables, scrolls the text to its start and
	 * applies theme properties, with the offline flag when there is no network.
	 */
	private void resetActionBarTitle(){
		if(findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout)!=null)
			findViewById(R.id.actionBarTitleRecordSummarySecondaryParentRelativeLayout).setVisibility(View.GONE);
		ProximaNovaTextView actionBarTitleRecordSummarySecondaryDropUpDownImage = findViewById(R.id.dropdown);
		if(actionBarTitleRecordSummarySecondaryDropUpDownImage!=null){
			actionBarTitleRecordSummarySecondaryDropUpDownImage.setTextColor(Color.parseColor(ZCTheme.getTitleTextColor()));
			actionBarTitleRecordSummarySecondaryDropUpDownImage.setVisibility(View.GONE);
		}
		
		TextView actionBarTitle = (TextView)findViewById( R.id.actionBarTitle );
		actionBarTitle.setOnClickListener( null );
		actionBarTitle.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
		actionBarTitle.setHorizontallyScrolling(true);
		actionBarTitle.setScrollX(0);
		actionBarTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		MobileUtil.setTitleTextViewPropertiesFromTheme((ProximaNovaTextView) actionBarTitle, true, null, false, !MobileUtil.isNetworkAvailable(this));
	}

	/**
	 * The crash dialog is shown only when the consent call returns false.
	 */
	private void showDialogForZAnalytics() {
	    if(!CreatorJAnalyticsUtil.setUserInstanceAndShowConsentDialog(this, zohoUser, null)) {
            CreatorJAnalyticsUtil.showLastSessionCrashedDialog(this);
        }
	}

	/**
	 * With more than one component, finds the tab with the same link name, switches to it and
	 * scrolls it into view after layout. The component is passed on only when requested; otherwise
	 * zcComponents at that index is loaded. An unmatched name clears every highlight and the
	 * component is loaded directly.
	 */
	private void loadComponentInBottomBar(final ZCComponent component,final boolean isComponentRequested) {
		if(zcComponents!=null && zcComponents.size()>1) { 
			final LinearLayout layoutForDispOfCompBtn = (LinearLayout) findViewById(R.id.layoutForDispOfCompBtn);
			for (int i = 0; i < zcComponents.size(); i++) {
				if (zcComponents.get(i).getComponentLinkName().equals(component.getComponentLinkName())) {
					final HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollViewBottomBar);
					final View selectedChild = layoutForDispOfCompBtn.getChildAt(i);
					loadNextComponentInBottomBar(selectedChild, layoutForDispOfCompBtn, i, !isComponentRequested ? null : component);
					// Posted so getLeft reflects the laid-out tab.
					layoutForDispOfCompBtn.post(new Runnable() {
						@Override
						public void run() {
							scrollview.smoothScrollTo(selectedChild.getLeft(), 0);
						}
					});
					return;
				}
			}
			resetHightlightInBottomBar(layoutForDispOfCompBtn);
		}
		loadComponentFragment(component);
	}
	
	/**
	 * Restores the normal colour and size on each tab that has the tab container.
	 */
	private void resetHightlightInBottomBar(LinearLayout layoutForDispOfCompBtn){
		int childSecCount = layoutForDispOfCompBtn.getChildCount();
		for (int i = 0; i < childSecCount; i++) {
			if(layoutForDispOfCompBtn.getChildAt(i).findViewById(R.id.container_bottom_tab_bar)!=null) {
				ProximaNovaTextView textViewSecAsTab = layoutForDispOfCompBtn.getChildAt(i).findViewById(R.id.container_bottom_tab_bar).findViewById(R.id.textViewSecAsTab);
				textViewSecAsTab.setTextColor(getResources().getColor(R.color.bottom_bar_text_color));
				textViewSecAsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bottom_bar_textsize));

				ProximaNovaTextView textViewSecIcon = layoutForDispOfCompBtn.getChildAt(i).findViewById(R.id.container_bottom_tab_bar).findViewById(R.id.textViewSecIcon);
				textViewSecIcon.setTextColor(getResources().getColor(R.color.bottom_bar_text_icon_color_));
			}
		}
	}
	
	//This method is used to check whether the given component is from same application or another application
	public boolean isSameApplicationComponent(ZCComponent obj) {
		// Needs a non-empty link name and owner on this application and equal values on the
		// component; a null component gives false.
		if( zcApplication != null && obj != null && !TextUtils.isEmpty(zcApplication.getAppLinkName()) 
				 && !TextUtils.isEmpty(zcApplication.getAppOwner())
                 && zcApplication.getAppLinkName().equals(obj.getAppLinkName())
                 && zcApplication.getAppOwner().equals(obj.getAppOwner()) ) {
            return true;
        }
        return false;
	}

	private boolean isComponentEquals(ZCComponent component1,ZCComponent component2){
		// Equal when owner, application link name and component link name all match; a null value
		// anywhere gives false through the caught NullPointerException.
		try{
			if(component1.getAppOwner().equals(component2.getAppOwner())&&component1.getAppLinkName().equals(component2.getAppLinkName())&&component1.getComponentLinkName().equals(component2.getComponentLinkName())){
				return true;
			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public boolean getShowCrouton(){
		return false;
	}

	/**
	 * Set true to hold back the UI of a finished state 15 load until onResume replays it.
	 */
	void setSectionsLayoutUpdateCancelled(boolean sectionsLayoutUpdateCancelled) {
		isSectionsLayoutUpdateCancelled = sectionsLayoutUpdateCancelled;
	}

    @Override
    public Context getContext() {
        return this;
    }

	/**
	 * Sync run started from a sync component's confirmation. A non-cancelable dialog shows during
	 * the run while the section list and offline component metadata are fetched in the background;
	 * a completion or error alert follows.
	 */
	class UpdateTask extends AsyncTask<Object, Object, Object> {
		AlertDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.ZohoCreatorTheme);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			builder.setCancelable(false);
			builder.setView(((LayoutInflater) (getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_action_loader,null));
			dialog = builder.create();
			dialog.show();
			((TextView) dialog.findViewById(R.id.textViewLoadingProgressBar))
					.setText(R.string.syncing);
			RelativeLayout parentLayout = dialog.findViewById(R.id.relLayoutActionLoader);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			// The dialog window takes the size set in the loader layout's own params.
			lp.width = parentLayout.getLayoutParams().width;
			lp.height = parentLayout.getLayoutParams().height;
			dialog.getWindow().setAttributes(lp);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected Object doInBackground(Object... param) {
			try {
				List<ZCSection> sectionList = ZOHOCreator.getSectionList(
                        ZOHOCreator.getCurrentApplication(),
                        MobileUtil.isNetworkAvailable(getContext()));

                ZCOfflineUtil.getAllOfflinedComponentsMeta(ZOHOCreator.getCurrentApplication(),
                        sectionList, MobileUtil.isNetworkAvailable(getContext()));
			} catch (Exception e) {
				// An exception is returned as the result, which onPostExecute reads as a failure;
				// null means success.
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(null);
			dialog.dismiss();

            if(result == null) {
                MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.sync_complete), "");
            } else {
                MobileUtil.showAlertDialog(getContext(), getResources().getString(R.string.error_occured_try_again_later), "");
            }
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false, so menu items are not consumed here; the search icon works through its
		// own click listener.
		return false;
	}

}
