/*
 * Shows a report's records as markers on a map, with a sliding panel that lists them and an
 * address search bar above the map. onCreateView builds the views and listeners, then either asks
 * for the device location or waits for the user. The integer state chooses what doInBackground
 * fetches or runs and what onPostExecute applies afterwards. The report's latitude, longitude,
 * radius and "specific location" flag are shared state: map moves, searches and marker taps write
 * them, and ZCViewUtil.getRecords reads them back to decide which records are listed. Subclasses
 * supply the map widget, markers and camera through the abstract methods at the end.
 */
package com.zoho.creator.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LruCache;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.manageengine.creator.a.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.zoho.android.zmlpagebuilder.parser.ZMLPageComponentsBuilder;
import com.zoho.android.zmlpagebuilder.zmlobjects.ZCPageLayout;
import com.zoho.creator.framework.exception.ZCException;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.ZCSection;
import com.zoho.creator.framework.model.ZCTheme;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.ZCOpenUrl;
import com.zoho.creator.framework.model.components.form.ZCActionResult;
import com.zoho.creator.framework.model.components.report.ZCAction;
import com.zoho.creator.framework.model.components.report.ZCActionType;
import com.zoho.creator.framework.model.components.report.ZCDatablock;
import com.zoho.creator.framework.model.components.report.ZCRecord;
import com.zoho.creator.framework.model.components.report.ZCRecordAction;
import com.zoho.creator.framework.model.components.report.ZCReport;
import com.zoho.creator.framework.user.ZOHOUser;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Base for map screens; a subclass must implement every abstract map method, and onCreateView
 * relies on getMapView and initializeMap being usable before any record fetch starts.
 */
public abstract class MapViewFragment extends InlineViewFragment implements ZCTaskInvoker, AbsListView.OnScrollListener {

	/**
	 * Selects the work of the shared task: 1 and 1002 fetch the report, 1001 reloads its records,
	 * 3, 4 and 13 run a record action and then reload, and 4003 loads sections for an open-URL
	 * target. onPostExecute reads the same value, so it must not change while a task is running.
	 */
	private int state = 1;
	protected AppCompatActivity mActivity;
	protected ZCAsyncTask viewTask;
	private ZOHOUser zohoUser;
	private ZCApplication zcApplication;
	private Toolbar mToolbar;
	private int reloadPageId;
	private int progressBarId;
	private ZCActionResult response = null;
	/**
	 * Stays -1 until setCustomId is called; state 13 passes it to customAction together with
	 * customActionLinkName.
	 */
	private long customActionId = -1;
	private String customActionLinkName = "";
	private Menu menu = null;
	private SubMenu subMenu = null;
	private AlertDialog dialog = null;
	Display display = null;
	int screenWidth = 0, screenHeight = 0;
	private DetailViewFragment summaryFragment;
	protected View fragmentView = null;
	private boolean menuEnableState = false;
	protected LinearLayout slideupLayout = null;
	private RelativeLayout headerLayout = null;
	private SwipeMenuListView swipeMenuListView = null;
	MCRecordListAdapter swipeMenuViewAdap = null;
	private RelativeLayout locationSearchLayout = null;
	protected ProximaNovaEditText location_text = null;
	private ListView lstview_location = null;
	private ListView lstview_recent_searches = null;
	private TextView currentLocation = null;
	private LinearLayout currentLocationLay;
	protected LinearLayout mapViewContainer = null;
	protected ZCComponent comp = null;
	protected List<ZCRecord> zcRecords = null;
	protected LinearLayout autoCompleteListLay = null;
	private LinearLayout history_and_search_layout = null;
	AddressAutoCompleteAdapter addressAutoCompleteAdapter = null;
	private LinearLayout locationTextLay = null;
	private ProximaNovaTextView recent_searches = null;
	private LinearLayout searchIconLay;
	private ProximaNovaTextView searchIconImg;
	protected LinearLayout searchCancelLay;
	protected ProximaNovaTextView searchCancelTxtView;
	private ProximaNovaTextView recordsFoundTextView;
	private LinearLayout recordsFoundLay;
	protected ProgressBar search_progress;
	private LinearLayout recordsListLayout = null;
	private LinearLayout slidingAnimLayout;
	/**
	 * doNotConsiderMapMovement is set before a camera move the code makes itself, so the next
	 * camera-idle callback clears it instead of offering "search this area". disableCurrentLoc
	 * blocks repeated taps on the current-location button during the one-second delay in
	 * goToCurrentLocation.
	 */
	boolean doNotConsiderMapMovement = false, islocationTextvisible = false, disableCurrentLoc = false;
	/**
	 * Set when the search icon is tapped while the panel is visible; the HIDDEN panel callback
	 * then opens the search bar and expandLocSearchBar clears the flag.
	 */
	private boolean callAfterHidden = false;
	/**
	 * When false, as after a "search this area" tap, the search-bar spinner is skipped and
	 * onPostExecute fades out the button instead. It is set back to true after that fade.
	 */
	private boolean showLoaderOnSearchBar = true;
	private RelativeLayout mapHeaderLayout;
	protected boolean markerClicked = false;
	private boolean dragViewclicked = false;
	private LocationManager locationManager;
	protected ZCReport zcReport = null;
	private AdapterForMapViewRecentSearches adapterForRecentSearches = null;
	private List<SearchedAddress> searchedAddressList = null;
	File recentSearchFile;
	/**
	 * Both start at 0 and are read from the views on first use, because widths and heights are
	 * still 0 before layout has run.
	 */
	int locationSearchLayoutWidth = 0, recordsCountLayoutheight = 0;
	/**
	 * 209 is used for the automatic request on load: the location becomes the component's centre
	 * and loadMap runs. 210 is used for the current-location button: the camera moves to the
	 * location. The location listener and the permission and settings results branch on this
	 * value.
	 */
	int locationPermissionRequestMode = 209;
	private boolean isActivityOnLoadBooleanValueForMCLocation = true;
	MCLocation.MCLocationListener locationListenerInterface = null;
	MCLocation mLocation = null;
	/**
	 * Static, so every instance shares one cache; each onCreateView replaces it with a new, empty
	 * one.
	 */
	private static LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Built only by initializeMarkers, which runs when useMarkerOptions is true.
	 */
	private Bitmap recordMarker, multiRecordMarker, selectedRecordMarker;
	Point screenPoint;
	float scale;
	protected String selectedMarkerLoc = null;
	int maxht = 0;
	private OpenUrlValueHolder openUrlValueHolder;
	private ProximaNovaTextView searchThisAreaTextView = null;
	protected LinearLayout searchThisArea = null;
	private List<ZCSection> zcSections = null;
	private int recordPosition = 0;
	private boolean useMarkerOptions = false;
	private LinearLayout summary_fragment_layout = null;
	protected SlidingUpPanelLayout sliding_layout;
	protected HashMap<String, List<ZCRecord>> recordsHaspMap = new HashMap<String, List<ZCRecord>>();
	/**
	 * Remembers whether "search this area" was showing when the search bar expanded, so shrinking
	 * the bar can restore it.
	 */
	protected int searchThisAreaVisibility = View.GONE;
	private ZMLPageComponentsBuilder builderObj = null;
	private ZCPageLayout pageLayout = null;
	/**
	 * True once the records-found bar has slid up out of view; the slide and state callbacks move
	 * slidingAnimLayout back only in this case.
	 */
	boolean isRecordsFoundLayoutHided = false;
	
	/**
	 * Allows a downloaded media file to open only while its record is the one shown in the
	 * summary. That requires a real id, a foreground and visible fragment, an expanded panel,
	 * exactly one listed record with that id, and a view-record tap action. Any other case returns
	 * false.
	 */
	private ZCViewUtil.OnPostSummaryFileDownloadActionsHelper onPostSummaryFileDownloadActionsHelper = new ZCViewUtil.OnPostSummaryFileDownloadActionsHelper() {

		@Override
		public boolean canExecuteOpenActionForMediaFileOnDownloadCompletion(long recordId) {

			boolean canOpenFile = false;

			if (recordId != -1 && isFragmentInForeground() && isVisible() && summaryFragment != null && sliding_layout != null && zcRecords != null) {
				if (sliding_layout.getPanelState() == PanelState.EXPANDED) {
					if (zcRecords.size() == 1) {
						ZCRecord zcRecord = zcRecords.get(0);

						if (zcRecord != null && zcRecord.getRecordId() == recordId) {
							if (isTapActionIsViewRecord()) {
								canOpenFile = true;
							}
						}
					}
				}
			}

			return canOpenFile;
		}
	};
	/**
	 * Offset from the previous onPanelSlide call; the difference between calls drives the
	 * records-found bar between the collapsed and anchored positions.
	 */
	private float previousSlideOffset = 0.0f;
	protected boolean isListAnchoredByClickingMarker = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (AppCompatActivity) getActivity();

		// Without location permission or Play services, an error dialog is shown and the method
		// returns before any layout is inflated. Closing the dialog finishes the activity unless
		// it is the dashboard.
		if (!MobileUtil.isRequiredPermissionsForMapAvailable(mActivity)) {
			final AlertDialog alert = MobileUtil.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.mapview_message_gpserror), "");
			Button negButton = MobileUtil.getAlertDialogButton(alert, Dialog.BUTTON_NEUTRAL);
			negButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(mActivity instanceof ApplicationDashBoardActivity)) {
						mActivity.finish();
					}
					alert.dismiss();
				}
			});
			return fragmentView;
		} else if (!MobileUtil.isGooglePlayServicesAvailable(mActivity, mActivity.getResources().getString(R.string.mapview_message_unabletoload))) {
			return fragmentView;
		}

		fragmentView = inflater.inflate(R.layout.activity_mapviewfragment, container, false);
		// Screen density, kept for converting between dp and pixels.
		scale = mActivity.getResources().getDisplayMetrics().density;
		mapViewContainer = (LinearLayout) fragmentView.findViewById(R.id.mapViewContainer);
		View view = getMapView(inflater, container, savedInstanceState);
		mapViewContainer.addView(view);
		initializeMap();
		mToolbar = (Toolbar) mActivity.findViewById(R.id.toolBarStartScreen);
		setReloadPageId(R.id.networkerrorlayout);
		// Screen size in pixels; screenWidth also limits the list height in showRecordsAfterFetch.
		display = mActivity.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		zohoUser = (ZOHOUser) mActivity.getIntent().getParcelableExtra("ZOHOUSER");

		locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

		// The cache size is counted in kilobytes, matching sizeOf below. For example, a 256 MB
		// heap gives 262144 KB, so the cache holds up to 65536 KB of bitmaps.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 4;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};

		// One listener serves both request modes. It unregisters itself on the first fix, so each
		// request produces at most one camera move or map load.
		locationListenerInterface = new MCLocation.MCLocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (mLocation != null) {
					mLocation.removeLocationListener(this);
					// A null location in mode 209 still calls loadMap, which then uses the
					// coordinates the component already holds.
					if (locationPermissionRequestMode == 209) {
						if (location != null) {
							comp.setLatitude(location.getLatitude());
							comp.setLongitude(location.getLongitude());
						}
						loadMap();
					} else if (locationPermissionRequestMode == 210) {
						goToCurrentLocation(location);
					}
				}
			}

			@Override
			public void onGPSEnableRequestCanceled() {
				mLocation.removeLocationListener(this);
				// If the user declines turning on GPS during the load request, the map still gets
				// its listeners so it can be panned and searched without a fix.
				if (locationPermissionRequestMode == 209) {
					setMapListeners();
				}
			}

			@Override
			public void onLocationRequestStart() {
			}

			@Override
			public void onStopLocationUpdates() {
				removeListener();
				((ZCBaseActivity) mActivity).destroyMCLocation(false);
			}

			@Override
			public void onConnectionFailed() {
				removeListener();
				((ZCBaseActivity) mActivity).destroyMCLocation(false);
			}

			@Override
			public void onMockLocationEnabled() {
				removeListener();
				MCLocation.showAlertDialogForDisablingMockLocation(mActivity, -1);
			}

			@Override
			public void onLocationUnAvailable() {
				// Offers a retry that restarts updates with this same listener; declining only
				// unregisters it and leaves the map as it is.
				final AlertDialog alert = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(mActivity, "", mActivity.getString(R.string.mapview_message_retrylocationupdates), mActivity.getString(R.string.ui_label_tryagain));
				final MCLocation.MCLocationListener MCLocationListenerinner = this;
				alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLocation.startLocationUpdates(MCLocationListenerinner, false);
						alert.dismiss();
					}
				});
				alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeListener();
						alert.dismiss();
					}
				});
			}

			private void removeListener() {
				if (mLocation != null) {
					mLocation.removeLocationListener(this);
				}
			}
		};

		if (useMarkerOptions) {
			initializeMarkers();
		}

		zcApplication = ZOHOCreator.getCurrentApplication();

		// An inline view takes its component from dummyZCComponent and titles its own header.
		// Otherwise the framework's current component and view are used, and the activity title
		// shows the component name.
		if (isInlineView) {

			comp = dummyZCComponent;
			MobileUtil.setShowLoading(true);
			fragmentView.setLayoutParams(getLayoutParamsForFragment(fragmentView));
			setInlineViewTitle(fragmentView, comp);
		} else {
			comp = ZOHOCreator.getCurrentComponent();
			zcReport = ZOHOCreator.getCurrentView();
			
			TextView actionBarTitle = (ProximaNovaTextView) mActivity.findViewById(R.id.actionBarTitle);
			if (comp != null) {
				String name = comp.getComponentName();
				if (name != null) {
					if (actionBarTitle != null) {
						actionBarTitle.setText(name);
					}
				}
			}
		}

		((ZCBaseActivity) mActivity).destroyMCLocation(false);

		sliding_layout = (SlidingUpPanelLayout) fragmentView.findViewById(R.id.sliding_layout);
		headerLayout = (RelativeLayout) fragmentView.findViewById(R.id.headerLayout);
		locationSearchLayout = (RelativeLayout) fragmentView.findViewById(R.id.locationSearchLayout);
		location_text = (ProximaNovaEditText) fragmentView.findViewById(R.id.location_text);
		currentLocation = (TextView) fragmentView.findViewById(R.id.currentLocation);
		currentLocationLay = (LinearLayout) fragmentView.findViewById(R.id.linlayout2);
		autoCompleteListLay = (LinearLayout) fragmentView.findViewById(R.id.autoCompleteListLay);
		history_and_search_layout = (LinearLayout) fragmentView.findViewById(R.id.history_and_search_layout);
		lstview_location = (ListView) fragmentView.findViewById(R.id.lstview_location);
		lstview_recent_searches = (ListView) fragmentView.findViewById(R.id.lstview_recent_searches);
		recent_searches = (ProximaNovaTextView) fragmentView.findViewById(R.id.recent_searches);
		searchIconLay = (LinearLayout) fragmentView.findViewById(R.id.searchIconLay);
		searchCancelLay = (LinearLayout) fragmentView.findViewById(R.id.searchCancelLay);
		searchIconImg = (ProximaNovaTextView) fragmentView.findViewById(R.id.searchIconImg);
		recordsFoundTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.recordsFoundTextView);
		search_progress = (ProgressBar) fragmentView.findViewById(R.id.search_progress);
		recordsFoundLay = (LinearLayout) fragmentView.findViewById(R.id.recordsFoundLay);
		recordsListLayout = (LinearLayout) fragmentView.findViewById(R.id.recordsListLayout);
		slidingAnimLayout = (LinearLayout) fragmentView.findViewById(R.id.slidingAnimLayout);
		searchCancelTxtView = (ProximaNovaTextView) fragmentView.findViewById(R.id.searchCancelTxtView);
		searchThisAreaTextView = (ProximaNovaTextView) fragmentView.findViewById(R.id.searchThisAreaTextView);
		searchThisArea = (LinearLayout) fragmentView.findViewById(R.id.searchThisArea);
		slideupLayout = (LinearLayout) fragmentView.findViewById(R.id.slideupLayout);
		swipeMenuListView = (SwipeMenuListView) fragmentView.findViewById(R.id.listview_slideupLayout);
		mapHeaderLayout = (RelativeLayout) fragmentView.findViewById(R.id.mapHeaderLayout);
		summary_fragment_layout = (LinearLayout) fragmentView.findViewById(R.id.summary_fragment_layout);
		// Usually 0 at this point because the header has not been laid out yet;
		// animateLocationSearchBar reads the width again when it is still 0.
		locationSearchLayoutWidth = mapHeaderLayout.getWidth();
		screenPoint = new Point(0, mapViewContainer.getTop());

		// Links the list and the sliding panel both ways, so horizontal swipes on rows and
		// vertical panel drags can tell each other apart.
		swipeMenuListView.setZCViewInterface(this);
		swipeMenuListView.setTouchEventIntercepter(sliding_layout);
		sliding_layout.setSwipeMenuListView(swipeMenuListView);

		searchIconImg.setTextColor(MobileUtil.getThemeColor(mActivity));
		currentLocation.setTextColor(MobileUtil.getThemeColor(mActivity));

		headerLayout.bringToFront();
		sliding_layout.setTouchEnabled(true);

		recordsFoundLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The flag stops the ANCHORED callback from calling showAllMarkersInScreen a
				// second time after this explicit call.
				if (sliding_layout.getPanelState() == PanelState.COLLAPSED) {
					dragViewclicked = true;
					showAllMarkersInScreen();
				}
				sliding_layout.dragViewListener();
			}
		});

		/**
		 * Events Handling of Sliding Layout
		 */
		sliding_layout.addPanelSlideListener(new PanelSlideListener() {

			// Above the anchor, with exactly one record and a view-record tap action, the list is
			// swapped for the summary fragment, which then becomes the scrollable view.
			// getCount counts adapter items, not laid-out rows.
			@Override
			public void onPanelSlide(View view, float slideOffset) {

				if (slideOffset > sliding_layout.getAnchorPoint() && swipeMenuListView.getCount() == 1 && isTapActionIsViewRecord()) {
					swipeMenuListView.setVisibility(View.GONE);
					summary_fragment_layout.setVisibility(View.VISIBLE);
					sliding_layout.setScrollableView(summary_fragment_layout);

				} else {
					swipeMenuListView.setVisibility(View.VISIBLE);
					summary_fragment_layout.setVisibility(View.GONE);
					sliding_layout.setScrollableView(swipeMenuListView);
				}
				// Only between collapsed and anchored: sliding down gives a positive difference
				// that moves the bar back into view, sliding up a negative one that moves it out.
				if (slideOffset < sliding_layout.getAnchorPoint() && slideOffset > 0) {
					if (isRecordsFoundLayoutHided) {
						float recTransDiff = previousSlideOffset - slideOffset;
						changeTranslationYofSlidingLayout(recTransDiff);
					}
				}
				previousSlideOffset = slideOffset;
			}

			@Override
			public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
				// Drag is enabled again on every state change; setSlidingLayoutTouch below turns
				// it off if the panel collapsed onto an empty list.
				sliding_layout.setTouchEnabled(true);

				if (newState == PanelState.ANCHORED || newState == PanelState.BELOW_ANCHORED) {
					mapHeaderLayout.setVisibility(View.GONE);
					// All markers are fitted to the screen only when the panel reached the anchor
					// by being dragged, not by a drag-view tap, a marker tap or a slide down from
					// expanded.
					if (!dragViewclicked && !markerClicked && sliding_layout.getPreviousSlideState() != PanelState.EXPANDED) {
						if (!markerClicked) {
							showAllMarkersInScreen();
						} else {
							markerClicked = false;
						}

					}
					if (dragViewclicked) {
						dragViewclicked = false;
					}

				} else {
					mapHeaderLayout.setVisibility(View.VISIBLE);
				}
				// Collapsing drops any marker selection, so the list again shows every record in
				// the area.
				if (newState == PanelState.COLLAPSED) {
					revertSelectedMarker();
					isRecordsFoundLayoutHided = false;
				}

				setSlidingLayoutTouch();

				if (newState == PanelState.HIDDEN) {
					if (isRecordsFoundLayoutHided) {
						recordsFoundLay.setVisibility(View.VISIBLE);
						slidingAnimLayout.setTranslationY(0.0f);
					}
					if (callAfterHidden) {
						expandLocSearchBar();
					}
				}
				// DRAGGING is never stored, so getPreviousSlideState gives the last settled state,
				// which the anchored check above depends on.
				if (previousState != PanelState.DRAGGING) {
					sliding_layout.setPreviousSlideState(previousState);
				}
				
				if (newState == PanelState.EXPANDED) {
					if (isRecordsFoundLayoutHided) {
						recordsFoundLay.setVisibility(View.GONE);
						slidingAnimLayout.setTranslationY(0.0f);
					}
				}
			}
		});

		// The panel stays hidden until the first fetch finishes; onPostExecute collapses it.
		sliding_layout.setPanelState(PanelState.HIDDEN);

		searchThisAreaTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Ignored while a fetch is running. Otherwise the marker restriction is cleared,
				// the current camera area is written to the report, and records are reloaded
				// through showPointersClickedAction.
				if (viewTask.getStatus() != Status.RUNNING) {
					if (zcReport != null) {
						zcReport.setRecInSpecificLocOFMap(false);
					}
					setSelectedMarkerAsNull();
					setMapValues();
					searchingTextAnim();
					showLoaderOnSearchBar = false;
					showPointersClickedAction();
				}
			}
		});

		currentLocationLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mapViewContainer.getVisibility() == View.VISIBLE && !(viewTask.getStatus() == Status.RUNNING)) {
					if (!disableCurrentLoc) {
						showPermissionDialogIfGeolocationEnabled(210, false);
					}
				}
			}
		});

		location_text.setEnabled(true);
		// Not focusable until tapped, so the keyboard does not open on its own. A tap makes it
		// focusable only when the network is available, since suggestions need it.
		location_text.setFocusable(false);
		location_text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		location_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				boolean isConnected = MobileUtil.isNetworkAvailable(mActivity);
				if (isConnected) {
					location_text.setFocusableInTouchMode(true);
					location_text.requestFocus();
					location_text.setClickable(false);
				} else {
					ZCToast.makeText(mActivity, mActivity.getResources().getString(R.string.mapview_message_networkunavailable), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Suggestion adapter bound to the text field; the arguments 10 and false are passed as
		// they stand.
		addressAutoCompleteAdapter = new AddressAutoCompleteAdapter(getContext(), 10, false, location_text);
		lstview_location.setAdapter(addressAutoCompleteAdapter);

		String searchesJson;
		// Recent searches are kept in a JSON file in app storage; when the file is missing the
		// list is parsed from null.
		recentSearchFile = new File(mActivity.getFilesDir() + "/RecentSearchesFile.json");
		if (recentSearchFile.exists()) {
			searchesJson = ZOHOCreator.readResponseFromFile(recentSearchFile);
		} else {
			searchesJson = null;
		}

		searchedAddressList = MobileUtil.parseForSearchedAddress(searchesJson);
		adapterForRecentSearches = new AdapterForMapViewRecentSearches(getContext(), searchedAddressList, true);
		lstview_recent_searches.setAdapter(adapterForRecentSearches);

		location_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean isFocused) {
				if (isFocused) {

					autoCompleteListLay.setVisibility(View.VISIBLE);
					mapViewContainer.setVisibility(View.INVISIBLE);
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(location_text, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		location_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear button follows the text only while the bar is expanded; when collapsed
				// the bar has no clear button.
				if (islocationTextvisible) {
					if (s.toString().trim().length() > 0) {
						searchCancelLay.setVisibility(View.VISIBLE);
					} else {
						searchCancelLay.setVisibility(View.GONE);
					}
				}

				if (location_text.hasFocus()) {

					if (autoCompleteListLay.getVisibility() == View.GONE) {
						autoCompleteListLay.setVisibility(View.VISIBLE);
						mapViewContainer.setVisibility(View.INVISIBLE);
					}

					// Text that is not blank shows the suggestion list; blank text shows the
					// recent searches, or the "no recent search" message when there are none.
					if (s.toString().trim().length() > 0) {
						lstview_location.setVisibility(View.VISIBLE);
						history_and_search_layout.setVisibility(View.VISIBLE);
						lstview_recent_searches.setVisibility(View.GONE);
						recent_searches.setVisibility(View.GONE);
					} else {
						lstview_location.setVisibility(View.GONE);
						recent_searches.setVisibility(View.VISIBLE);
						if (searchedAddressList.size() == 0) {
							lstview_recent_searches.setVisibility(View.GONE);
							recent_searches.setText(R.string.mapview_message_norecentsearch);
							history_and_search_layout.setVisibility(View.GONE);
						} else {
							history_and_search_layout.setVisibility(View.VISIBLE);
							recent_searches.setText(R.string.mapview_message_recentsearch);
							lstview_recent_searches.setVisibility(View.VISIBLE);
						}
					}

					// Suggestions are filtered on every change, including blank text, and the
					// adapter is set again after each filter.
					addressAutoCompleteAdapter.getFilter().filter(s.toString());
					lstview_location.setAdapter(addressAutoCompleteAdapter);
				}
			}
		});

		searchCancelLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				location_text.setText("");
			}
		});

		// One handler serves both suggestions and recent searches, because both lists hold
		// SearchedAddress items.
		OnItemClickListener onClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				SearchedAddress searchedAddress = (SearchedAddress) parent.getItemAtPosition(pos);
				showSelectedLocation(searchedAddress);
			}
		};

		lstview_location.setOnItemClickListener(onClickListener);
		lstview_recent_searches.setOnItemClickListener(onClickListener);

		autoCompleteListLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		searchIconLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				recent_searches.setVisibility(View.VISIBLE);
				lstview_location.setVisibility(View.GONE);

				// The recent list is read again from the file on each tap, so addresses saved by
				// earlier selections appear.
				if (recentSearchFile.exists()) {
					String searchesJson = ZOHOCreator.readResponseFromFile(recentSearchFile);
					searchedAddressList = MobileUtil.parseForSearchedAddress(searchesJson);
					adapterForRecentSearches.updateSearchedAddressList(searchedAddressList);
				}

				if (searchedAddressList.size() == 0) {

					lstview_recent_searches.setVisibility(View.GONE);
					recent_searches.setText(R.string.mapview_message_norecentsearch);
					history_and_search_layout.setVisibility(View.GONE);
				} else {
					history_and_search_layout.setVisibility(View.VISIBLE);
					recent_searches.setText(R.string.mapview_message_recentsearch);
					lstview_recent_searches.setVisibility(View.VISIBLE);
				}

				// The search bar opens only once the panel is hidden. If the panel is showing, it
				// is hidden first and the HIDDEN state callback opens the bar.
				if (sliding_layout.getPanelState() == PanelState.HIDDEN) {
					expandLocSearchBar();
				} else {
					callAfterHidden = true;
					sliding_layout.setPanelState(PanelState.HIDDEN);
				}
			}
		});

		// Created up front so the status checks in the listeners have a task to query before the
		// first fetch. executeAsyncTask replaces it for each run.
		viewTask = new ZCAsyncTask(this);

		if (!isInlineView) {
			// When the component has no custom location, the device location is requested one
			// second after the view is created.
			if (comp != null && !comp.isCustomLocation()) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showPermissionDialogIfGeolocationEnabled(209, true);
					}
				}, 1000);
			}
		}

		return fragmentView;
	}

	private void expandLocSearchBar() {
		if(isInlineView){
			onExecuteReportAction();
		}
		// Cleared first so later HIDDEN states do not reopen the bar.
		callAfterHidden = false;
		animateLocationSearchBar(false);
		// Focus is given only when the field does not already have it, so an open keyboard and
		// list are left as they are.
		if (!location_text.hasFocus()) {
			location_text.setFocusableInTouchMode(true);
			location_text.requestFocus();
			location_text.setClickable(false);
			autoCompleteListLay.setVisibility(View.VISIBLE);
			mapViewContainer.setVisibility(View.INVISIBLE);
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(location_text, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	protected void showPointersClickedAction() {
		setMapValuesAndReloadRecords();
	}

	private void setMapValues() {
		// Skipped while the list is limited to a tapped marker, so the report keeps that marker's
		// coordinates. Otherwise the visible map centre and the radius from getRadius are stored
		// with distance unit 2.
		double meters = getRadius();
		if (zcReport != null) {
			if (!zcReport.isGetRecInSpecificLocOFMap()) {
				zcReport.setDistanceUnit(2);
				zcReport.setMapRadius("" + meters);
				zcReport.setLatitude(getMapLatitude());
				zcReport.setLongitude(getMapLongitude());
			}
		}
	}

	/**
	 * Same values as setMapValues but without the marker check. It reloads the report's records
	 * when a report exists; otherwise it sets them on the component and runs a full fetch in state
	 * 1002.
	 */
	private void setMapValuesAndReloadRecords() {
		double meters = getRadius();
		if (zcReport != null) {
			zcReport.setDistanceUnit(2);
			zcReport.setMapRadius("" + meters);
			zcReport.setLatitude(getMapLatitude());
			zcReport.setLongitude(getMapLongitude());
			reloadRecords();

		} else if (comp != null) {
			comp.setDistanceUnit(2);
			comp.setMapRadius("" + meters);
			comp.setLatitude(getMapLatitude());
			comp.setLongitude(getMapLongitude());
			setState(1002);
			executeAsyncTask();
		}
	}
	
	/**
	 * The layout is built only when the node's first child is named "panel". A null node or other
	 * child leaves pageLayout as it was and only replaces the builder.
	 */
	public void setPageLayout(Node node) {
		builderObj = new ZMLPageComponentsBuilder(mActivity);
		if (node != null) {
			Node panelNode = node.getFirstChild();
			if (panelNode.getNodeName().equals("panel")) {
				pageLayout = builderObj.getLayoutObject(panelNode);
			}
		}
	}

	/**
	 * The panel is hidden while loading. The search-bar spinner replaces the clear text unless
	 * showLoaderOnSearchBar was turned off.
	 */
	private void showLoader() {
		sliding_layout.setPanelState(PanelState.HIDDEN);
		if (showLoaderOnSearchBar) {
			searchCancelLay.setVisibility(View.VISIBLE);
			search_progress.setVisibility(View.VISIBLE);
			searchCancelTxtView.setVisibility(View.GONE);
		}
	}

	/**
	 * Works on the record ids that ZCViewUtil picks for recordPosition. taskType 13 runs the
	 * custom action, 3 deletes and 4 duplicates; any other value returns null. The result is kept
	 * in response for onPostExecute.
	 */
	public ZCActionResult getZCResponseForActionInDoInBackground(int taskType) throws ZCException, CloneNotSupportedException {
		response = null;

		List<Long> recordsId = ZCViewUtil.getRecordIdsForAction(zcReport, recordPosition);

		if (taskType == 13) {
			response = zcReport.customAction(customActionId, recordsId, customActionLinkName);
		} else if (taskType == 3) {
			response = zcReport.deleteRecords(recordsId, MobileUtil.isNetworkAvailable(mActivity));
		} else if (taskType == 4) {
			response = zcReport.duplicateRecords(recordsId);
		}
		return response;
	}

	public void setOpenUrlListInComp(List<ZCOpenUrl> openUrlList) {
		if (comp != null) {
			comp.addOpenUrlList(openUrlList);
		}
	}

	@Override
	public void doInBackground() throws ZCException, CloneNotSupportedException {

		// States 1 and 1002 fetch the whole report. A custom layout is built from the quick-view
		// datablock only when there is exactly one; otherwise setPageLayout gets null.
		if (state == 1 || state == 1002) {
			zcReport = ZOHOCreator.getReport(MobileUtil.isNetworkAvailable(mActivity), comp);
			if(zcReport.isCustomLayout() && zcReport.isLayoutsTagFound()){
				ZCDatablock zcDataBlock;
				Node dummyNode;
				if(zcReport.getQuickViewDatablocksList().size()==1){
					zcDataBlock = zcReport.getQuickViewDatablocksList().get(0);
					dummyNode = zcDataBlock.getCustomLayoutXmlNode();
				}
				else{
					dummyNode=null;
				}
				setPageLayout(dummyNode);
			}
		} else if (state == 1001) {
			zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, comp);
		} else if (state == 13 || state == 3 || state == 4) {
			// Records are reloaded only after an action that succeeded, so a failed action leaves
			// the cached list as it was.
			ZCActionResult res = getZCResponseForActionInDoInBackground(state);
			if (res != null && !res.isError()) {
				zcReport.reloadRecords(MobileUtil.isNetworkAvailable(mActivity), false, comp);
			}
		}

		else {
			if (state == 4003) {

				// Sections are loaded only when the holder has both a non-empty owner name and a
				// non-empty link name. Otherwise zcSections keeps its earlier value for
				// onPostExecute.
				if (this.openUrlValueHolder != null && this.openUrlValueHolder.getAppLinkName() != null && this.openUrlValueHolder.getAppOwnerName() != null && this.openUrlValueHolder.getAppLinkName().length() > 0 && this.openUrlValueHolder.getAppOwnerName().length() > 0) {
					ZCApplication zcAppForOpenURL = new ZCApplication(openUrlValueHolder.getAppOwnerName(), openUrlValueHolder.getAppLinkName(), this.openUrlValueHolder.getAppLinkName(), true, null);

					zcSections = ZOHOCreator.getSectionList(zcAppForOpenURL, MobileUtil.isNetworkAvailable(mActivity));
				}
			}
		}
	}

	public void setCurrentTask(ZCAsyncTask currentTask) {
		viewTask = currentTask;
	}

	public void setCustomId(long customId) {
		customActionId = customId;
	}

	@Override
	public void onPostExecute() {
		// States 1 and 1002 build a new list adapter, using the custom page layout when the report
		// has one or a row built from the report otherwise. The adapter must be set before
		// setFetchedRecordsCount, which measures its first row.
		if (state == 1) {
			sliding_layout.setPanelState(PanelState.COLLAPSED);
			searchCancelLay.setVisibility(View.GONE);
			search_progress.setVisibility(View.GONE);
			searchCancelTxtView.setVisibility(View.VISIBLE);
			if (zcReport != null) {
				zcRecords = zcReport.getRecords();
			}

			removeMarkers();
			addMarkers();

			if(zcReport.isLayoutsTagFound()){
				swipeMenuViewAdap = new MCRecordListAdapter(mActivity, zcRecords, zcReport, this, null, builderObj, pageLayout);
			}
			else{
				swipeMenuViewAdap = new MCRecordListAdapter(mActivity, zcRecords, zcReport, this, null, ZCViewUtil.constructRow(zcReport, getContext()));
			}
			swipeMenuListView.setAdapter(swipeMenuViewAdap);

			if (zcReport != null) {
				if (zcReport.isPadding() && recordsListLayout != null && !isInlineView) {
					recordsListLayout.setBackgroundColor(Color.parseColor(ZCTheme.getRecordListingBackgroundColor()));
				}
			}

			loadSummary();
			setFetchedRecordsCount();
			setMapValues();

			// Any open-URL entries queued on the component during the fetch are opened once the
			// records are shown.
			if (comp != null && comp.getOpenUrlList().size() > 0) {
				MobileUtil.openUrl("", mActivity, this, zohoUser, "", "", 25, comp.getOpenUrlList());
			}
		} else if (state == 1002) {

			sliding_layout.setPanelState(PanelState.COLLAPSED);
			if (showLoaderOnSearchBar) {
				searchCancelLay.setVisibility(View.GONE);
				search_progress.setVisibility(View.GONE);
				searchCancelTxtView.setVisibility(View.VISIBLE);
			} else {
				searchingFadeOutAnim();
				showLoaderOnSearchBar = true;
			}

			removeMarkers();

			zcRecords = zcReport.getRecords();

			addMarkers();

			doNotConsiderMapMovement = false;

			if(zcReport.isLayoutsTagFound()){
				swipeMenuViewAdap = new MCRecordListAdapter(mActivity, zcRecords, zcReport, this, null, builderObj, pageLayout);
			}
			else{
				swipeMenuViewAdap = new MCRecordListAdapter(mActivity, zcRecords, zcReport, this, null, ZCViewUtil.constructRow(zcReport, getContext()));
			}
			swipeMenuListView.setAdapter(swipeMenuViewAdap);

			if (zcReport != null) {
				if (zcReport.isPadding() && recordsListLayout != null) {
					if (!isInlineView) {
						recordsListLayout.setBackgroundColor(Color.parseColor(ZCTheme.getRecordListingBackgroundColor()));
					}
				}
			}
			loadSummary();
			setFetchedRecordsCount();
			setMapValues();
			try {
				// Map listeners are set again after a full refetch; an exception here is only
				// logged so the loaded records stay shown.
				setMapListeners();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (state == 1001) {

			sliding_layout.setPanelState(PanelState.COLLAPSED);
			if (showLoaderOnSearchBar) {
				searchCancelLay.setVisibility(View.GONE);
				search_progress.setVisibility(View.GONE);
				searchCancelTxtView.setVisibility(View.VISIBLE);
			} else {
				searchingFadeOutAnim();
				showLoaderOnSearchBar = true;
			}

			removeMarkers();
			// A reload keeps the adapter and only swaps its records, then refreshes the markers
			// and the count.
			zcRecords = ZCViewUtil.getRecords(zcReport);
			addMarkers();
			updateAdapter(zcRecords);
			setFetchedRecordsCount();

		}

		else if (state == 4) {
			displayAlertDialogForAction(mActivity.getResources().getString(R.string.recordsummary_duplicate_successmessage));
			dismissActionProgressBar();
		} else if (state == 3) {

			// An empty server message falls back to the local delete success text.
			if (response.getActionsSuccessMessage().equals("")) {
				displayAlertDialogForAction(mActivity.getResources().getString(R.string.recordsummary_delete_successmessage));
			} else {
				displayAlertDialogForAction(response.getActionsSuccessMessage());
			}
			dismissActionProgressBar();
		} else if (state == 4003) {
			MobileUtil.setCurrentComponentForOpenUrlOtherApps(zcSections, mActivity, openUrlValueHolder);
		} else if (state == 13) {

			if (swipeMenuListView != null) {
				// Closes the swiped row menu that started the custom action.
				swipeMenuListView.vanishMenu(recordPosition);
			}

			if (response != null) {
				String successMessage = response.getSuccessMessage();

				// When the result carries info values, each is shown and the follow-up actions run
				// from its button. An empty success message runs them at once; any other message
				// waits for its dialog's button.
				if (MobileUtil.isInfoValuesArePresent(response)) {
					for (int i = 0; i < response.getInfoValues().size(); i++) {
						MobileUtil.handleInfoValues(mActivity, response.getInfoValues().get(i), new OnClickListener() {
							@Override
							public void onClick(View v) {
								ZCViewUtil.performActionsAfterCustomAction(response, zohoUser, mActivity, MapViewFragment.this);
							}
						});
					}
				} else if (successMessage != null && successMessage.equals("")) {
					ZCViewUtil.performActionsAfterCustomAction(response, zohoUser, mActivity, MapViewFragment.this);
				} else {
					final AlertDialog alertdialog = MobileUtil.showAlertDialog(mActivity, successMessage, "");
					alertdialog.setCancelable(false);
					Button posButton = MobileUtil.getAlertDialogButton(alertdialog, Dialog.BUTTON_NEUTRAL);

					posButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View btn) {
							ZCViewUtil.performActionsAfterCustomAction(response, zohoUser, mActivity, MapViewFragment.this);
							alertdialog.dismiss();
						}
					});
				}
				zcRecords = ZCViewUtil.getRecords(zcReport);
				updateAdapter(zcRecords);
				enableActions();
				removeMarkers();
				addMarkers();
				setRecordsFoundText();
			}
		}

		// Runs after every state, so the navigation menu matches the report as loaded now.
		addMenuOptions();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.navigation_menu, menu);
		this.menu = menu;
		// Item 1 holds the submenu and item 0 is reused for the add action; the navigation_menu
		// resource must keep that order.
		subMenu = menu.getItem(1).getSubMenu();

		// Before the first fetch there is no report; onPostExecute adds the options later.
		if (zcReport != null) {
			addMenuOptions();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home works only once the current task has finished. The method returns true for every
		// item, so no other handler gets the event.
		if (viewTask.getStatus() == Status.FINISHED) {
			if (item.getItemId() == android.R.id.home) {
				onBackPressed();
			}
		}
		return true;
	}

	private void addMenuOptions() {
		// Inline views draw their own navigation menu in the fragment view and skip the toolbar
		// menu.
		if (isInlineView) {
			setInlineViewNavigationMenu(fragmentView);
			return;
		}
		if (subMenu != null) {
			subMenu.clear();
		}

		if (menu != null) {
			menu.getItem(0).setVisible(false);
			menu.getItem(1).setVisible(false);
		}

		// White icons on black are used when there is no application theme; theme colours that
		// start with "#" override them.
		int themeColor = Color.WHITE;
		int backGroundColor = Color.BLACK;
		if (zcApplication != null) {
			themeColor = MobileUtil.getThemeColor(zcApplication.getThemeColor(), mActivity);
			backGroundColor = themeColor;
		}

		if (ZCTheme.getMenuIconColor().startsWith("#")) {
			themeColor = Color.parseColor(ZCTheme.getMenuIconColor());
		}

		if (ZCTheme.getRecordListingHeaderNotificationTextBackgroundColor().startsWith("#")) {
			backGroundColor = Color.parseColor(ZCTheme.getRecordListingHeaderNotificationTextBackgroundColor());
		}
		if (zcReport != null) {
			if (menu != null) {
				ZCRecordAction actions = zcReport.getNavigationMenuAction();

				MenuItem menuItem = menu.getItem(0);
				// Each ADD action rewrites item 0, so with more than one the last one's title and
				// click action remain. Other action types are not shown here.
				for (int i = 0; i < actions.getActions().size(); i++) {
					final ZCAction action = actions.getActions().get(i);
					if (action.getType() == ZCActionType.ADD) {
						final ZCActionType zcUserActionType = action.getType();
						MenuItemCompat.setActionView(menuItem, R.layout.layout_for_menu_icon);
						RelativeLayout menuLayout = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
						ProximaNovaTextView menuNotifView = (ProximaNovaTextView) menuLayout.findViewById(R.id.actionbar_notifcation_textview);
						menuNotifView.setIsFixedFontSize(true);
						TextView menuImageView = (ProximaNovaTextView) menuLayout.findViewById(R.id.actionbar_menu_image);
						menuItem.setTitle(action.getActionDisplayName());

						menuImageView.setText(ZCViewUtil.getStringForActionType(zcUserActionType, mActivity));

						menuImageView.setTextColor(themeColor);

						menuNotifView.setTextColor(Color.parseColor(ZCTheme.getRecordListingHeaderNotificationTextColor()));
						((GradientDrawable) menuNotifView.getBackground()).setColor(backGroundColor);
						menuLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Taps are ignored while loader type 1000 is set.
								if (MobileUtil.getLoaderType() != 1000) {
									ZCViewUtil.executeAction(mActivity, MapViewFragment.this, action, -1, -1, -1, null, zcReport, false);
								}
							}
						});
						menuItem.setVisible(true);
					}

				}
			}

		}
	}

	private void initializeMarkers() {
		recordMarker = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_record_marker);
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		// Each marker image is copied onto a canvas twice its height at the top, so the lower half
		// of the final bitmap stays transparent.
		Bitmap bmp_final = Bitmap.createBitmap(recordMarker.getWidth(), recordMarker.getHeight() * 2, conf);
		Canvas canvas1 = new Canvas(bmp_final);
		Bitmap resultBitmap = recordMarker.copy(Bitmap.Config.ARGB_8888, false);
		canvas1.drawBitmap(resultBitmap, 0, 0, null);

		recordMarker = bmp_final;

		multiRecordMarker = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_multi_record_marker);
		bmp_final = Bitmap.createBitmap(multiRecordMarker.getWidth(), multiRecordMarker.getHeight() * 2, conf);
		canvas1 = new Canvas(bmp_final);
		resultBitmap = multiRecordMarker.copy(Bitmap.Config.ARGB_8888, false);
		canvas1.drawBitmap(resultBitmap, 0, 0, null);
		multiRecordMarker = bmp_final;

		selectedRecordMarker = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_selected_marker);
		bmp_final = Bitmap.createBitmap(selectedRecordMarker.getWidth(), selectedRecordMarker.getHeight() * 2, conf);
		canvas1 = new Canvas(bmp_final);
		resultBitmap = selectedRecordMarker.copy(Bitmap.Config.ARGB_8888, false);
		canvas1.drawBitmap(resultBitmap, 0, 0, null);
		selectedRecordMarker = bmp_final;
	}

	@Override
	public void loadMap() {
		float zoomLevel;
		// Distance unit 1 is read as miles and any other unit as kilometres, both turned into
		// metres for getZoomLevel.
		if (comp.getDistanceUnit() == 1) {
			zoomLevel = getZoomLevel(convertMilesToMeters(comp.getMapRadius()));
		} else {
			zoomLevel = getZoomLevel(convertKmsToMeters(comp.getMapRadius()));
		}

		// A custom-location component gets no location marker, but the camera still moves to its
		// coordinates.
		if (!comp.isCustomLocation()) {
			plotLocationOnMap(comp.getLatitude(), comp.getLongitude(), true);
		}
		animateCameraToPosition(comp.getLatitude(), comp.getLongitude(), zoomLevel, 1500);

		setMapListeners();

		// The fetch starts after 1500 ms, the same length as the camera animation above, so it
		// begins once the camera has stopped.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setState(1);
				executeAsyncTask();
			}
		}, 1500);
	}

	private void showSelectedLocation(SearchedAddress searchedAddress) {
		// Saves the address at the top of the recent searches, keeping at most 10.
		MobileUtil.updateRecentSearchedAddressesInMapView(searchedAddress.getJSONValueOfAddress(), 10);

		searchThisAreaVisibility = View.GONE;
		hideKeyboard();
		autoCompleteListLay.setVisibility(View.GONE);
		mapViewContainer.setVisibility(View.VISIBLE);

		location_text.setFocusable(false);
		location_text.setClickable(true);
		location_text.clearFocus();
		animateLocationSearchBar(true);

		// The camera moves here, so the next camera idle must not offer "search this area". Zoom
		// -1 is passed on to animateCameraToPosition as it stands.
		doNotConsiderMapMovement = true;
		if (zcReport != null) {
			zcReport.setLatitude(searchedAddress.getLat());
			zcReport.setLongitude(searchedAddress.getLon());
			double meters = getRadius();
			zcReport.setDistanceUnit(2);
			zcReport.setMapRadius("" + meters);
			animateCameraToPosition(searchedAddress.getLat(), searchedAddress.getLon(), -1, 1500);
			reloadRecords();
		}

		location_text.setText(searchedAddress.getDisplayAddress());

	}

	@Override
	public View getFragmentView() {
		return fragmentView;
	}

	private void objectAnimateRecordsFoundLayout(boolean show) {

		// The height is read on first use after layout and kept. A bar still 0 high makes both
		// animations move 0 pixels.
		if (recordsCountLayoutheight == 0) {
			recordsCountLayoutheight = recordsFoundLay.getHeight();
		}
		if (show) {
			// Showing runs only when the bar is hidden, and hiding only when it is shown. The flag
			// changes at animation end, so a second call during the 300 ms animation starts
			// another one.
			if (isRecordsFoundLayoutHided) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slidingAnimLayout, "translationY", -recordsCountLayoutheight, 0);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play(objectAnimator);
				animatorSet.setDuration(300);
				animatorSet.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						recordsFoundLay.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						isRecordsFoundLayoutHided = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				objectAnimator.start();
				animatorSet.start();
			}
		} else {
			if (!isRecordsFoundLayoutHided) {
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(slidingAnimLayout, "translationY", 0, -recordsCountLayoutheight);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.play(objectAnimator);
				animatorSet.setDuration(300);
				animatorSet.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						isRecordsFoundLayoutHided = true;

					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				objectAnimator.start();
				animatorSet.start();
			}
		}
	}

	public void changeRecordsFoundLayoutVisibility(boolean isShow) {
		objectAnimateRecordsFoundLayout(isShow);
	}

	protected void reloadRecords() {
		state = 1001;
		executeAsyncTask();
	}

	protected void executeAsyncTask() {
		// Does nothing once the fragment is detached. A new task is created on each run because an
		// AsyncTask instance can execute only once.
		if (isAdded()) {
			if (state == 1 || state == 1001 || state == 1002) {
				showLoader();
			}
			viewTask = new ZCAsyncTask(this);
			MobileUtil.executeTask(viewTask);
		}
	}

	private void changeTranslationYofSlidingLayout(float recTransDiff) {
		recordsFoundLay.setVisibility(View.VISIBLE);
		// Adds the slide change in pixels and clamps the result to between minus the bar height
		// and 0. Example: a bottom of 1600 and offsets 0.30 then 0.25 give +80, moving -100 to
		// -20.
		float transY = slidingAnimLayout.getTranslationY() + getHeightFromOffset(recTransDiff);
		if (transY > 0) {
			transY = 0.0f;
		}
		if (transY < -recordsCountLayoutheight) {
			transY = -recordsCountLayoutheight;
		}
		if (transY <= 0.0f) {
			slidingAnimLayout.setTranslationY(transY);
		}

	}

	private float getHeightFromOffset(float offset) {
		// Turns a panel offset fraction into pixels relative to the map container's bottom edge,
		// e.g. 0.05 × 1600 = 80.
		return mapViewContainer.getBottom() * offset;
	}

	@Override
	public Context getContext() {
		// Returns the activity stored in onCreateView, so the result is null before that method
		// has run.
		return mActivity;
	}

	@Override
	public void setProgressBarId(int id) {
		progressBarId = id;
	}

	@Override
	public int getProgressBarId() {
		return progressBarId;
	}

	public void setReloadPageId(int id) {
		reloadPageId = id;
	}

	@Override
	public int getReloadPageId() {
		return reloadPageId;
	}

	private void showPermissionDialogIfGeolocationEnabled(int locationPermissionRequestMode, boolean onLoadBooleanValue) {

		// The mode and the on-load flag are stored before the permission check so the permission
		// and settings results can repeat the same request.
		this.locationPermissionRequestMode = locationPermissionRequestMode;
		isActivityOnLoadBooleanValueForMCLocation = onLoadBooleanValue;

		// Location updates start only if the permission check returns true and the activity is a
		// ZCBaseActivity that gives an MCLocation.
		boolean havePermission = AppPermissionsUtil.checkAppPermission(mActivity, MapViewFragment.this, 102, locationPermissionRequestMode, true);

		if (havePermission) {
			if (mActivity instanceof ZCBaseActivity) {
				mLocation = ((ZCBaseActivity) mActivity).initializeMCLocation();
				if (mLocation != null) {
					mLocation.startLocationUpdates(locationListenerInterface, onLoadBooleanValue);
				}
			}
		}
	}

	/**
	 * Starts from 500 m at zoom 17 and subtracts one level for each doubling of the radius; the
	 * int cast truncates toward zero. Example: 8000 m gives 8000/500 = 16, log2 16 = 4, (int)(16 -
	 * 4) = 12, so 13.0.
	 */
	public float getZoomLevel(Double radius) {
		float offset = 500;
		double value = radius / offset;
		int scale_ = (int) (16 - Math.log(value) / Math.log(2));
		return scale_ + 1.0f;
	}

	/**
	 * Parses the radius string as kilometres; "2" gives 2000.0. Text that is not a number throws
	 * NumberFormatException.
	 */
	public Double convertKmsToMeters(String value) {
		double kms = Double.parseDouble(value);
		kms = 1000 * kms;
		return kms;
	}

	/**
	 * Parses the radius string as miles using 1609.344 m per mile; "5" gives 8046.72.
	 */
	public Double convertMilesToMeters(String value) {
		double miles = Double.parseDouble(value);
		miles = (1609.344) * miles;
		return miles;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Script open-URL and popup refresh results are handled elsewhere and end processing here.
		if (ZCPageUtil.isScriptOpenUrlExecuted(isInlineViewFlow(),getParentPageFragment(),data)) {
			return;
		}else if(MobileUtil.isScriptRefreshActionInPopupWindow(mActivity, this, data, resultCode, requestCode)){
			return;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		// A settings result of RESULT_OK repeats the stored location request. Cancelling during
		// the load request shows "search this area" so the user can still search by hand.
		if (requestCode == 9339) {
			if (resultCode == Activity.RESULT_OK) {
				showPermissionDialogIfGeolocationEnabled(locationPermissionRequestMode, isActivityOnLoadBooleanValueForMCLocation);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (locationPermissionRequestMode == 209) {
					searchThisArea.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (requestCode == 10) {
				// A result carrying OPENURL_AND_FINISH_THIS is launched and this activity closes.
				// Otherwise, on success, the records already held are reread and drawn again
				// without a server call.
				if (data != null && data.getBooleanExtra("OPENURL_AND_FINISH_THIS", false)) {
					mActivity.startActivity(data);
					mActivity.finish();
				} else {
					if (resultCode == Activity.RESULT_OK) {

						refreshRelatedElementsIfAvailableInPage();

						removeMarkers();
						zcRecords = ZCViewUtil.getRecords(zcReport);
						addMarkers();
						updateAdapter(zcRecords);
						setRecordsFoundText();

					}
				}

			} else if (requestCode == 15 || requestCode == 54 || requestCode == 55) {
				if (resultCode == Activity.RESULT_OK) {

					refreshRelatedElementsIfAvailableInPage();

					setMapValuesAndReloadRecords();
				}
			} else if (requestCode == 21) {
				if (comp != null) {
					ZOHOCreator.setCurrentComponent(comp);
					ZOHOCreator.setCurrentView(zcReport);
				}
				setMapValuesAndReloadRecords();
			}
		}
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
		// Back first collapses an open panel. From collapsed or hidden it closes the suggestion
		// list if open, and only then cancels any task and finishes the activity.
		if (sliding_layout.getPanelState() != PanelState.COLLAPSED && sliding_layout.getPanelState() != PanelState.HIDDEN) {
			sliding_layout.setPanelState(PanelState.COLLAPSED);
		} else {
			if (sliding_layout.getPanelState() == PanelState.HIDDEN) {
				sliding_layout.setPanelState(PanelState.COLLAPSED);
			}
			location_text.setFocusable(false);
			location_text.setClickable(true);
			location_text.clearFocus();
			if (autoCompleteListLay.getVisibility() == View.VISIBLE) {
				autoCompleteListLay.setVisibility(View.GONE);
				mapViewContainer.setVisibility(View.VISIBLE);
				hideKeyboard();
				animateLocationSearchBar(true);

			} else {
				if (viewTask != null) {
					viewTask.cancel(true);
				}
				mActivity.finish();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean grantResultsForAllPermissions = true;
		// An empty grantResults array leaves the flag true, so it counts as granted.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				grantResultsForAllPermissions = false;
				break;
			}
		}
		if (requestCode == 209) {
			if (grantResultsForAllPermissions) {
				showPermissionDialogIfGeolocationEnabled(209, isActivityOnLoadBooleanValueForMCLocation);
			} else {
				// When the load request is denied, the map still gets its listeners so it can be
				// used without a location.
				setMapListeners();
			}
		} else if (requestCode == 210) {
			if (grantResultsForAllPermissions) {
				showPermissionDialogIfGeolocationEnabled(210, isActivityOnLoadBooleanValueForMCLocation);
			}
		}
	}

	protected void hideKeyboard() {

		// With no focused view there is no window token to pass, so nothing is hidden.
		if (mActivity.getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) mActivity.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void goToCurrentLocation(Location location) {

		// A null location is ignored. Otherwise the camera moves to zoom 13 over 1000 ms and, if
		// no task is running, records for the new area load one second later.
		if (location != null) {
			searchThisArea.setVisibility(View.GONE);
			doNotConsiderMapMovement = true;
			plotLocationOnMap(location.getLatitude(), location.getLongitude(), true);
			animateCameraToPosition(location.getLatitude(), location.getLongitude(), 13, 1000);
			if (viewTask.getStatus() != Status.RUNNING) {
				disableCurrentLoc = true;
				searchCancelLay.setVisibility(View.VISIBLE);
				search_progress.setVisibility(View.VISIBLE);
				searchCancelTxtView.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						showPointersClickedAction();
						disableCurrentLoc = false;
					}
				}, 1000);
			}
		}
	}

	/**
	 * Haversine great-circle distance in kilometres on a 6371 km sphere. Example: two points one
	 * degree of latitude apart on the same meridian give c ≈ 0.017453 rad, about 111.19 km.
	 */
	public double CalculationByDistance(double initialLat, double initialLong, double finalLat, double finalLong) {
		int R = 6371; // km (Earth radius)
		double dLat = Math.toRadians(finalLat - initialLat);
		double dLon = Math.toRadians(finalLong - initialLong);
		initialLat = Math.toRadians(initialLat);
		finalLat = Math.toRadians(finalLat);

		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(initialLat) * Math.cos(finalLat);
		double c = 2 * Math.asin(Math.sqrt(a));
		return R * c;
	}

	protected void setRecordsFoundText() {
		if (zcRecords != null) {
			// The text is chosen from the record and marker counts. Example: 5 records on 5
			// markers gives the plain results text, on 1 marker the "in location" text, and on 3
			// markers the "in locations" text. A selected marker switches to the "in this
			// location" texts.
			int markersCount = getMarkersSize();
			if (zcRecords.size() == 0) {
				recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_noresults));
			} else {
				if (selectedMarkerLoc == null) {
					if (zcRecords.size() == 1) {
						recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_resultfound, zcRecords.size() + ""));
					} else if (markersCount == zcRecords.size()) {
						recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_results, zcRecords.size() + ""));
					} else if (markersCount == 1) {
						recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_resultsfoundinlocation, zcRecords.size() + "", markersCount + ""));
					} else {
						recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_resultsfoundinlocations, zcRecords.size() + "", markersCount + ""));
					}
				} else {
					if (zcRecords.size() == 1) {
						recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_resultfoundinthislocation, zcRecords.size() + ""));
					} else {
						recordsFoundTextView.setText(mActivity.getResources().getString(R.string.mapview_message_resultsfoundinthislocation, zcRecords.size() + ""));
					}
				}
			}
		}
	}

	private void setFetchedRecordsCount() {
		setRecordsFoundText();
		showRecordsAfterFetch();
		setSlidingLayoutTouch();
	}

	/**
	 * Measures the first row only. Three or more records use 2.5 rows, two use 2 and one uses 1.
	 * Example: a 120 px row and 3 records give 300. A bottom of 1800, width 1080 and panel 100
	 * give a 620 cap, so the anchor is 620/1700 ≈ 0.365. Inline views use one row plus the panel
	 * height.
	 */
	private void showRecordsAfterFetch() {
		if (zcRecords != null && zcRecords.size() != 0) {
			View view = swipeMenuViewAdap.getView(0, null, swipeMenuListView);
			view.measure(0, 0);
			int height = view.getMeasuredHeight();
			if (zcRecords.size() > 2) {
				height = (int) (view.getMeasuredHeight() * 2.5);
			} else if (zcRecords.size() == 2) {
				height = view.getMeasuredHeight() * 2;
			}

			if (isInlineView) {
				maxht = view.getMeasuredHeight() + sliding_layout.getPanelHeight();
				height = maxht;
			} else {
				maxht = mapViewContainer.getBottom() - screenWidth - sliding_layout.getPanelHeight();
				if (height > maxht) {
					height = maxht;
				}
			}

			sliding_layout.setParallaxOffset(mapViewContainer.getBottom() / 2 + 2 * sliding_layout.getPanelHeight());
			sliding_layout.moveSlideUpLayout(mapViewContainer.getBottom(), height);
			sliding_layout.setAnchorPoint((float) maxht / (mapViewContainer.getBottom() - sliding_layout.getPanelHeight()));
		}
	}

	/**
	 * Dragging is disabled only when the panel is collapsed over an empty list, so an empty panel
	 * cannot be pulled up.
	 */
	private void setSlidingLayoutTouch() {
		sliding_layout.setTouchEnabled(true);
		if (sliding_layout.getPanelState() == PanelState.COLLAPSED) {
			if (zcRecords != null) {
				if (zcRecords.size() == 0) {
					sliding_layout.setTouchEnabled(false);
				}
			}
		}
	}

	/**
	 * Fades the button text out in 100 ms, then shows the "Searching..." text and fades it in over
	 * 200 ms.
	 */
	private void searchingTextAnim() {
		Animation textOutAnim = new AlphaAnimation(1, 0);
		textOutAnim.setDuration(100);

		final Animation fadeInText = new AlphaAnimation(0.0f, 1.0f);
		fadeInText.setDuration(200);

		textOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				searchThisAreaTextView.setText(mActivity.getResources().getString(R.string.mapview_message_searching) + "...");
				searchThisAreaTextView.startAnimation(fadeInText);
			}
		});

		searchThisAreaTextView.startAnimation(textOutAnim);

	}

	/**
	 * Runs only if the button is visible. After a 300 ms fade it is removed and its label goes
	 * back to "search this area" for the next map move.
	 */
	private void searchingFadeOutAnim() {
		if (searchThisArea.getVisibility() == View.VISIBLE) {
			Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
			fadeOutAnim.setInterpolator(new AccelerateInterpolator());
			fadeOutAnim.setDuration(300);

			fadeOutAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					searchThisArea.setVisibility(View.GONE);
					searchThisAreaTextView.setText(R.string.mapview_message_searchthisarea);
				}
			});
			searchThisArea.startAnimation(fadeOutAnim);
		}
	}

	/**
	 * true shrinks the bar to the search icon's width and shows the current-location button. false
	 * widens it to the header width and greys the icon. Each direction runs only when the bar is
	 * not already at its target width.
	 */
	protected void animateLocationSearchBar(boolean showLocation) {

		if (locationSearchLayoutWidth == 0) {
			locationSearchLayoutWidth = mapHeaderLayout.getWidth();
		}

		if (showLocation) {
			if (searchIconLay.getWidth() != locationSearchLayout.getWidth()) {
				islocationTextvisible = false;
				if (searchCancelLay.getVisibility() == View.VISIBLE) {
					searchCancelLay.setVisibility(View.GONE);
				}
				currentLocationLay.setVisibility(View.VISIBLE);
				searchIconImg.setTextColor(MobileUtil.getThemeColor(mActivity));
				// Cleared as the shrink starts, so a place chosen (set after this) stays in the box.
				location_text.setText("");
				Animation animation = new ResizeWidthAnimation(locationSearchLayout, searchIconLay.getWidth());
				animation.setDuration(300);
				locationSearchLayout.startAnimation(animation);

				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						searchThisArea.setVisibility(searchThisAreaVisibility);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
			}
		} else {
			if (locationSearchLayoutWidth != locationSearchLayout.getWidth()) {
				islocationTextvisible = true;
				currentLocationLay.setVisibility(View.GONE);
				if ((searchCancelLay.getVisibility() == View.GONE) && (location_text.getText().length() > 0)) {
					searchCancelLay.setVisibility(View.VISIBLE);
				}
				searchIconImg.setTextColor(Color.parseColor("#B2B2B2"));
				Animation animation = new ResizeWidthAnimation(locationSearchLayout, locationSearchLayoutWidth);
				animation.setDuration(300);
				locationSearchLayout.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// Saves the button's visibility when expanding so the shrink can restore
						// it, since the button is hidden while typing.
						searchThisAreaVisibility = searchThisArea.getVisibility();
						searchThisArea.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
			}
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setRecordPosition(int position) {
		recordPosition = position;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				// Sets every item and its action view to the enabled state from disableActions and
				// enableActions.
				item.setEnabled(menuEnableState);
				if (item.getActionView() != null) {
					item.getActionView().setEnabled(menuEnableState);
				}
			}
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * invalidateOptionsMenu makes onPrepareOptionsMenu run again with the new state.
	 */
	public void disableActions() {
		menuEnableState = false;
		mActivity.invalidateOptionsMenu();
	}

	private void enableActions() {
		menuEnableState = true;
		mActivity.invalidateOptionsMenu();
	}

	/**
	 * Shows a dialog that cannot be cancelled, sized to its layout's root, until
	 * dismissActionProgressBar closes it. Each call replaces the stored dialog.
	 */
	public void showActionProgressBar(String message) {

		ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.ZohoCreatorTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.layout_action_loader, null);
		builder.setView(view);

		dialog = builder.create();
		dialog.show();

		TextView progressMessageTV = (TextView) dialog.findViewById(R.id.textViewLoadingProgressBar);
		progressMessageTV.setText(message);

		RelativeLayout dialogRelLayoutHolder = (RelativeLayout) dialog.findViewById(R.id.relLayoutActionLoader);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = dialogRelLayoutHolder.getLayoutParams().width;
		params.height = dialogRelLayoutHolder.getLayoutParams().height;

		dialog.getWindow().setAttributes(params);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void dismissActionProgressBar() {

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void displayAlertDialogForAction(String message) {

		// For an error, only the status text is shown and actions are enabled again. A success
		// dialog's button reloads the held records and markers, and the dialog also closes itself
		// after the duration the result gives.
		if (response.isError()) {
			String status = response.getStatus();
			String[] statusArray = response.getStatus().split(",");
			response.getMainErrorMessage();

			// Drop the leading status code part before the first comma
			if (statusArray != null && statusArray.length > 1) {
				// Example: status "E1,Not allowed" splits at the first comma into "E1", so "Not
				// allowed" is shown; a status without a comma is shown whole.
				if (status != null && status.length() > statusArray[0].length() + 1) {
					status = status.substring(statusArray[0].length() + 1);
				}
			}

			AppCompatDialog dialog = MobileUtil.showAlertDialog(mActivity, status, "");
			if (!MobileUtil.isNativeAlertDialog) {
				TextView textView = (TextView) dialog.findViewById(R.id.textViewDialogMessageOneBtn);
				textView.setGravity(Gravity.CENTER);
			}
			enableActions();
		} else {

			final AlertDialog alertdialog = MobileUtil.showAlertDialog(mActivity, message, "");
			if (!MobileUtil.isNativeAlertDialog) {
				TextView textView = (TextView) alertdialog.findViewById(R.id.textViewDialogMessageOneBtn);
				textView.setGravity(Gravity.CENTER);
			}
			alertdialog.setCancelable(false);
			Button posButton = MobileUtil.getAlertDialogButton(alertdialog, Dialog.BUTTON_NEUTRAL);
			posButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View btn) {
					refreshRelatedElementsIfAvailableInPage();
					zcRecords = ZCViewUtil.getRecords(zcReport);
					updateAdapter(zcRecords);
					enableActions();
					removeMarkers();
					addMarkers();
					setRecordsFoundText();
					alertdialog.dismiss();
				}
			});
			ZCViewUtil.dismissAlertDialogForSuccessMsg(alertdialog, response.getActionsSuccessMessageDuration(), mActivity);
		}
	}

	protected void updateAdapter(List<ZCRecord> records) {
		if (swipeMenuViewAdap != null) {
			swipeMenuViewAdap.setRecords(records);
			swipeMenuViewAdap.notifyDataSetChanged();
			// An empty or null list collapses the panel. The summary reloads 400 ms later, after
			// the list has taken the new data.
			if (records == null || records.size() <= 0) {
				sliding_layout.setPanelState(PanelState.COLLAPSED);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadSummary();
				}
			}, 400);
		}
	}

	private void loadSummary() {

		// A single record whose tap action opens the record gets an embedded detail fragment.
		// commitAllowingStateLoss lets the commit succeed when the delayed call runs after state
		// was saved. In all other cases any running summary task is cancelled.
		if (zcRecords != null && zcRecords.size() == 1 && isTapActionIsViewRecord()) {
			ZCRecord zcRecord = zcRecords.get(0);
			summaryFragment = new DetailViewFragment(zcRecord, 1, zcReport.getZCTabs(), null, zcReport, true, onPostSummaryFileDownloadActionsHelper, this);
			FragmentTransaction summTransaction = mActivity.getSupportFragmentManager().beginTransaction();
			summTransaction.replace(R.id.summary_fragment_layout, summaryFragment);
			summTransaction.commitAllowingStateLoss();
		} else {
			if (summaryFragment != null) {
				summaryFragment.cancelTask();
			}
		}

	}

	/**
	 * Reads only the first tap action; it must be a record summary. A missing report, no tap
	 * action or an empty list gives false.
	 */
	private boolean isTapActionIsViewRecord() {
		if (zcReport != null) {
			ZCRecordAction zcRecordAction = zcReport.getQuickViewOnTapRecordAction();
			if (zcRecordAction != null) {
				if (zcRecordAction.getActions().size() > 0) {
					ZCAction tapAction = zcRecordAction.getActions().get(0);

					return tapAction.getType() == ZCActionType.RECORD_SUMMARY;
				}
			}
		}

		return false;
	}

	public void setValuesForOpenUrl(OpenUrlValueHolder openUrlValueHolder, boolean showCrouton) {
		this.openUrlValueHolder = openUrlValueHolder;
		// The open-URL target is stored, then state 4003 runs the section lookup in the
		// background.
		state = 4003;
		MobileUtil.setLoaderType(999);
		setShowCrouton(showCrouton);
		executeAsyncTask();
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing key is never overwritten, and null keys or bitmaps are not stored.
		if (getBitmapFromMemCache(key) == null) {
			if (key != null && bitmap != null)
				mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When the fragment is no longer attached, the stored activity is finished instead of
		// applying the new configuration.
		if (getActivity() == null) {
			mActivity.finish();
			return;
		}
		super.onConfigurationChanged(newConfig);

		MobileUtil.changeDisplayMetricsForConfiguration(mActivity, newConfig);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		if (fragmentView != null) {
			// Hides the print layout if it is still showing when the screen comes back.
			LinearLayout printLay = (LinearLayout) fragmentView.findViewById(R.id.printLinearLayout);
			if (printLay != null && printLay.getVisibility() == View.VISIBLE) {
				printLay.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a fetch or action still running, so its results are not applied after the
		// fragment is destroyed.
		if (viewTask != null) {
			viewTask.cancel(true);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public View getViewToBeFrontForPrint() {
		return swipeMenuListView;
	}

	@Override
	public ZCComponent getZCComponent() {
		return comp;
	}

	@Override
	public ZCReport getZCView() {
		return zcReport;
	}

	protected void cameraIdleListenerAction() {
		// Consumes the flag set before a programmatic camera move, so only moves made by the user
		// offer "search this area", and only while no task is running.
		if (doNotConsiderMapMovement) {
			doNotConsiderMapMovement = false;
		} else {
			if (viewTask != null && viewTask.getStatus() != Status.RUNNING) {
				searchThisArea.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void mapClickAction() {
		revertSelectedMarker();
		// A tap on the map clears the marker selection and drops an anchored panel back to
		// collapsed.
		if (sliding_layout.getPanelState() == PanelState.ANCHORED || sliding_layout.getPanelState() == PanelState.BELOW_ANCHORED) {
			sliding_layout.setPanelState(PanelState.COLLAPSED);
		}
	}

	protected void revertSelectedMarker() {
		// With no selected marker there is nothing to undo. Otherwise the marker icon, the
		// report's location restriction and the list all return to the whole area.
		if (selectedMarkerLoc != null) {
			revertMarkerIcon();
			zcReport.setRecInSpecificLocOFMap(false);
			setSelectedMarkerAsNull();
			zcRecords = ZCViewUtil.getRecords(zcReport);
			updateAdapter(zcRecords);
			setRecordsFoundText();
		}
	}

	protected void markerClickAction(List<ZCRecord> selectedZCRecords) {
		// Ignored until a task has finished and while the tapped list is empty; the first record's
		// coordinates stand for the tapped spot.
		if (zcReport != null && viewTask.getStatus() == Status.FINISHED && selectedZCRecords != null && selectedZCRecords.size() > 0) {
			ZCRecord zcRecord = selectedZCRecords.get(0);
			doNotConsiderMapMovement = true;
			animateCameraToPosition(zcRecord.getLatitude(), zcRecord.getLongitude(), getZoomForSelectedMarker(), 500);
			// Restrict the listed records to the clicked marker's location
			zcReport.setLatitude(zcRecord.getLatitude());
			zcReport.setLongitude(zcRecord.getLongitude());
			zcReport.setRecInSpecificLocOFMap(true);
			zcRecords = ZCViewUtil.getRecords(zcReport);
			updateAdapter(zcRecords);
			setRecordsFoundText();
			// isListAnchoredByClickingMarker is set only when this tap moves the panel to the
			// anchor, and the records-found bar slides away.
			if (sliding_layout.getPanelState() != PanelState.ANCHORED) {
				isListAnchoredByClickingMarker = true;
				sliding_layout.setPanelState(PanelState.ANCHORED);
			}
			changeRecordsFoundLayoutVisibility(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll that is not idle tells the list a scroll took place.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			swipeMenuListView.setScrollDetected(true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void reloadComponent() {
		// An outside request to reload uses the area currently shown on the map.
		setMapValuesAndReloadRecords();
	}

	public void setCustomActionLinkName(String customActionLinkName) {
		this.customActionLinkName = customActionLinkName;
	}

	@Override
	public boolean getShowCrouton() {
		// Always false, and setShowCrouton ignores its argument.
		return false;
	}

	@Override
	public void setShowCrouton(boolean showCrouton) {
	}

	/**
	 * 
	 * @return number of markers shown on the map
	 */
	public abstract int getMarkersSize();

	/**
	 * 
	 * @return radius of the area currently shown on the map
	 */
	public abstract double getRadius();

	/**
	 * 
	 * @return Holds the map's current latitude
	 */
	public abstract double getMapLatitude();

	/**
	 * 
	 * @return Holds the map's current longititude
	 */
	public abstract double getMapLongitude();

	/**
	 * Shows the given location on the map
	 * 
	 * @param addMarker
	 *            should marker added
	 */
	public abstract void plotLocationOnMap(double latitude, double longitude, boolean addMarker);

	/**
	 * Moves the map camera to the given position
	 * 
	 * @param zoomLevel
	 *            zoomLevel
	 * @param milliSeconds
	 *            TimeTaken to animate the map
	 */
	public abstract void animateCameraToPosition(double latitude, double longitude, double zoomLevel, int milliSeconds);

	/**
	 * Called in onCreateView right after getMapView's view is added to mapViewContainer and before
	 * any fetch.
	 */
	public abstract void initializeMap();

	/**
	 * The view returned is added as the only child of mapViewContainer.
	 */
	public abstract View getMapView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * Called after zcRecords has been replaced, and always after removeMarkers, so it can draw the
	 * whole list fresh.
	 */
	public abstract void addMarkers();

	public abstract void removeMarkers();
	
	/**
	 * Fits all markers in view; called from a drag-view tap and from the panel reaching the anchor
	 * by a drag.
	 */
	public abstract void showAllMarkersInScreen();
	
	/**
	 * Called only when selectedMarkerLoc is set, before the report's location restriction is
	 * cleared.
	 */
	public abstract void revertMarkerIcon();
	
	/**
	 * Must leave selectedMarkerLoc null, since setRecordsFoundText and revertSelectedMarker test
	 * it.
	 */
	public abstract void setSelectedMarkerAsNull();
	
	/**
	 * Zoom used by markerClickAction when the camera moves to a tapped marker over 500 ms.
	 */
	public abstract float getZoomForSelectedMarker();
	
}
