/*
 * Lets the user pick a point on a Google map and returns its address parts and a "lat,lng" string
 * to the calling activity. onCreate builds the views, requests the map asynchronously and picks
 * the first position, either from the LAT_LONG extra or from a one-shot device location fix
 * through MCLocation. When the camera comes to rest, the centre point is reverse-geocoded on a
 * background thread and the result is posted back into the address panel. Search and
 * recent-history screens return locations through onActivityResult. The done button packs the last
 * resolved address into the result intent. Several boolean flags shared by these callbacks decide
 * whether a camera stop triggers a new address lookup.
 */
package com.zoho.creator.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.ZOHOCreator;

import java.util.ArrayList;

public class SelectAddressInMapActivity extends ZCBaseActivity {

	private MapView mapView = null;
	private int state = 998;
	/**
	 * Null until onMapReady delivers the map; setInitialLoc checks it so that it can run before
	 * the map exists.
	 */
	private GoogleMap mapboxMap;
	private String latLong = "";
	private String displayname = "";
	/**
	 * Cap passed to MobileUtil.updateRecentSearchedAddresses when the chosen address is stored in
	 * the recent-search list.
	 */
	private int storageLimit = 20;
	private boolean isAddressEnabled = false;
	private boolean isdisplayTextChanged = false;
	private boolean isMapViewLoaded = false;
	private String searchAddress = "";
	private LinearLayout linLayoutmapAddrTitle = null;
	private ProximaNovaTextView addressLine1 = null;
	private ProximaNovaTextView addressLine2 = null;
	private ProximaNovaTextView cityStatePincode = null;
	private ProximaNovaTextView country = null;
	private SearchedAddress searchedAddress;
	private ZCRecordValue recValue = null;

	Toolbar mToolbar = null;
	private LinearLayout backIconLay = null;
	private LinearLayout searchIconLay = null;
	private LinearLayout recentSearchIconLay = null;
	private FrameLayout frameLayoutBtnDonelay = null;
	private FrameLayout frameLayoutCurrentLocation = null;
	private RelativeLayout mapLayout = null;

	/**
	 * Camera target captured when the camera goes idle or in the permission and cancel fallbacks;
	 * fetchAddress reads it when it starts a lookup.
	 */
	private LatLng mainLatlng;
	/**
	 * Set only when a lookup or a recent-history pick produced a usable address; while it is null
	 * the done button does nothing.
	 */
	private LatLng lastKnownLocation;
	private RelativeLayout addressLayout = null;
	/**
	 * Created in onCreate and handed to MCLocation.startLocationUpdates; it removes itself after
	 * the first fix, so each request yields one location.
	 */
	MCLocation.MCLocationListener locationListenerInterface = null;
	/**
	 * Assigned to this activity only once the permission check passes, so listener callbacks that
	 * run before then see null.
	 */
	ZCBaseActivity superZCActivity = null;
	
	/**
	 * Gate read on each camera stop and move: true means a stop reverse-geocodes the centre, false
	 * means the current panel is kept and the flag is turned back on.
	 */
	boolean isFindLocation = false;
	LatLng initialLoc = null;
	/**
	 * 208 is the mode used at start-up and 210 the mode used by the current-location button;
	 * onLocationChanged and onRequestPermissionsResult branch on this value.
	 */
	int locationPermissionRequestMode = 208;
	private boolean isActivityOnLoadBooleanValueForMCLocation = true;
	Marker current_loc_marker = null;
	ImageView markerView = null;
	Marker locationMarker = null;
	/**
	 * Set once a location comes from search or history, so a late device fix in mode 208 does not
	 * pull the camera away from it.
	 */
	private  boolean isLocationInitialized = false;
	/**
	 * Latest reverse-geocoding worker, kept so the next lookup can interrupt it.
	 */
	Thread currentThread = null;
	boolean isAddressFound = false;
	private ProgressBar addressLoader = null;
	private ArrayList<String> addressList;
	private double searchLat = 0.0;
	private double searchLng = 0.0;
	private String selectedDisplayAddress = "";
	private String selectedPostalCode = "";
	private boolean isAddressSearched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is applied before super.onCreate and setContentView so that the views inflated
		// below pick it up.
		ZCApplication application = ZOHOCreator.getCurrentApplication();
		if (application != null) {
			MobileUtil.setTheme(application.getThemeColor(), SelectAddressInMapActivity.this);
		}
		super.onCreate(savedInstanceState);

		// Without Play services the activity stops here with no content view, and none of the
		// fields below are set up.
		if(!MobileUtil.isGooglePlayServicesAvailable(SelectAddressInMapActivity.this,getResources().getString(R.string.common_message_unabletoloadmap))){
			return;
		}

		setContentView(R.layout.activity_zohomapview_select_address);
		mapLayout = (RelativeLayout)findViewById(R.id.layout_for_map);
		// The map layout is inflated and attached before initializeMap, which looks up the map
		// fragment by id inside it.
		View view = getLayoutInflater().inflate(R.layout.google_map_layout,null);
		mapLayout.addView(view);


		mToolbar = (Toolbar)findViewById(R.id.toolBar_map);
		ProximaNovaTextView actionBarTitle = (ProximaNovaTextView)findViewById(R.id.actionBarTitle);

		((ProximaNovaTextView)findViewById(R.id.actionBarTitle)).setText(getResources().getString(R.string.mapview_label_selectaddress));
		MobileUtil.setTitleTextViewPropertiesFromTheme(actionBarTitle,true,null,false,false);
		MobileUtil.setStatusBarFromTheme(this,mToolbar,false);
		setSupportActionBar(mToolbar);

		addressLayout = (RelativeLayout)findViewById(R.id.addressLayout);
		linLayoutmapAddrTitle  = (LinearLayout)findViewById(R.id.linLayoutmapAddrTitle);
		addressLoader = (ProgressBar)findViewById(R.id.addressLoader);
		addressLine1 = (ProximaNovaTextView)findViewById(R.id.mapAddrTitle);
		addressLine2 = (ProximaNovaTextView)findViewById(R.id.mapAddrTitle1);
		cityStatePincode = (ProximaNovaTextView)findViewById(R.id.mapAddrTitle2);
		country = (ProximaNovaTextView)findViewById(R.id.mapAddrTitle3);
		backIconLay = (LinearLayout) findViewById(R.id.backIconLay);
		searchIconLay = (LinearLayout)findViewById(R.id.searchIconLay);
		recentSearchIconLay = (LinearLayout)findViewById(R.id.recentSearchIconLay);
		frameLayoutBtnDonelay = (FrameLayout) findViewById(R.id.floatingActionBtnDonelay);
		frameLayoutCurrentLocation = (FrameLayout) findViewById(R.id.frameLayoutCurrentLocation);
		markerView = (ImageView)findViewById(R.id.imageView1);
		initializeMap();

		addressLayout.setClickable(true);

		// Record value shared through MobileUtil's user-object store under "choiceValue"; it may
		// be null, and then no stored address is shown.
		recValue = (ZCRecordValue) MobileUtil.getUserObject("choiceValue");

		Intent intent = getIntent();
		addressList = intent.getStringArrayListExtra("ADDRESSLIST");

		// The floating done button's bottom margin is the address title's measured height minus
		// half the button's height, so the button's centre sits at the title's height. Example:
		// title 120px and button 56px give a margin of 120 - 28 = 92px.
		linLayoutmapAddrTitle.measure(0, 0);
		frameLayoutBtnDonelay.measure(0, 0);
		RelativeLayout.LayoutParams layoutParamsForFAB = (RelativeLayout.LayoutParams) frameLayoutBtnDonelay.getLayoutParams();
		layoutParamsForFAB.setMargins(0,0,0,linLayoutmapAddrTitle.getMeasuredHeight() - (frameLayoutBtnDonelay.getMeasuredHeight()/2));
		frameLayoutBtnDonelay.setLayoutParams(layoutParamsForFAB);

		locationListenerInterface = new MCLocation.MCLocationListener() {

			@Override
			public void onLocationRequestStart() {
			}

			@Override
			public void onStopLocationUpdates() {

			}

			@Override
			public void onMockLocationEnabled() {
				// On a mock location the listener detaches itself and shows the alert, so no
				// position is used from that source.
				MCLocation mcLocation = superZCActivity.getMCLocation();
				if (mcLocation != null) {
					mcLocation.removeLocationListener(this);
				}
				MCLocation.showAlertDialogForDisablingMockLocation(SelectAddressInMapActivity.this, -1);
			}

			@Override
			public void onLocationUnAvailable() {

				final MCLocation mcLocation = superZCActivity.getMCLocation();
				if (mcLocation == null) {
					return;
				}
				// Offers to retry: the positive button restarts updates with this same listener,
				// and the negative button detaches it.
				final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(SelectAddressInMapActivity.this, "", getString(R.string.mapview_message_retrylocationupdates), getString(R.string.ui_label_tryagain));
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mcLocation.startLocationUpdates(locationListenerInterface,false);
						alertDialog.dismiss();
					}
				});
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mcLocation.removeLocationListener(locationListenerInterface);
						alertDialog.dismiss();
					}
				});
			}

			@Override
			public void onLocationChanged(Location location) {

				// The listener removes itself on the first fix, so later fixes are ignored until
				// startLocationUpdates is called again.
				if (superZCActivity != null && superZCActivity.getMCLocation() != null) {
					superZCActivity.getMCLocation().removeLocationListener(this);

					// Mode 208 centres the map only once, through setInitialLoc. Mode 210 plots
					// the current-location marker and flies the camera there.
					if(locationPermissionRequestMode == 208){
						if(!isLocationInitialized){ // Center on the first fix only if no location was picked from search yet.
							initialLoc = new LatLng(location.getLatitude(), location.getLongitude());
							isFindLocation = true;
							setInitialLoc();
						}
					} else if(locationPermissionRequestMode == 210){
						goToCurrentLocation(location);
					}
				}
			}

			@Override
			public void onConnectionFailed() {
			}

			@Override
			public void onGPSEnableRequestCanceled() {
			}
		};

		backIconLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		// Expects "lat,lng", for example "12.5,77.25", giving latitude 12.5 and longitude 77.25;
		// index 0 is latitude and index 1 is longitude.
		if(getIntent().getStringExtra("LAT_LONG")!=null){
			String lat_Lng[] = getIntent().getStringExtra("LAT_LONG").split(",");
			initialLoc = new LatLng(Double.parseDouble(lat_Lng[0]), Double.parseDouble(lat_Lng[1]));
			isFindLocation = true;

			// When the record already holds a display value, the stored address fills the panel,
			// and isFindLocation is cleared so the first camera stop keeps it instead of
			// geocoding.
			if(recValue != null && recValue.getDisplayValue() != null) {
				displayname = recValue.getDisplayValue();
				setAddress(new SearchedAddress(Double.parseDouble(lat_Lng[0]), Double.parseDouble(lat_Lng[1]), "", "",
						recValue.getAddressLine1Value(), recValue.getAddressLine2Value(),
						recValue.getDistrictCityValue(), recValue.getStateProvinceValue(), recValue.getPostalCodeValue(), recValue.getCountryValue()), true);
				isFindLocation = false;
			}
			setInitialLoc();
		}else{
			// With no starting point, the start-up permission and location flow runs and
			// onLocationChanged supplies initialLoc.
			isFindLocation = false;
			showPermissionDialogIfGeolocationEnabled(208,true);
		}
	}

	/**
	 * Hides all four address lines, then shows only the non-empty parts, or just the "unable to
	 * get address" message when isAddressFound is false or address is null.
	 */
	private void setAddress(SearchedAddress address , boolean isAddressFound){
		addressLine1.setVisibility(View.GONE);
		addressLine2.setVisibility(View.GONE);
		cityStatePincode.setVisibility(View.GONE);
		country.setVisibility(View.GONE);
		if(isAddressFound && address != null){
			if(address.getAddressLine1() != null && !address.getAddressLine1().isEmpty()) {
				addressLine1.setVisibility(View.VISIBLE);
				addressLine1.setText(address.getAddressLine1()+",");
			}
			if(address.getAddressLine2() != null && !address.getAddressLine2().isEmpty()) {
				addressLine2.setVisibility(View.VISIBLE);
				addressLine2.setText(address.getAddressLine2()+",");
			}

			// City, state and postal code share one line. Example: city "A", state "B" and code
			// "123" give "A, B, 123,". A missing city gives "B, 123,".
			String cityStatePincode = "";
			if(address.getCity() != null && !address.getCity().isEmpty()) {
				cityStatePincode = address.getCity()+", ";
			}
			if(address.getState() != null && !address.getState().isEmpty()) {
				cityStatePincode += address.getState()+", ";
			}
			if(address.getPostalcode() != null && !address.getPostalcode().isEmpty()) {
				cityStatePincode += address.getPostalcode()+",";
			}
			if(cityStatePincode!=null && !cityStatePincode.isEmpty()){
				this.cityStatePincode.setVisibility(View.VISIBLE);
				this.cityStatePincode.setText(cityStatePincode);
			}
			if(address.getCountry() != null && !address.getCountry().isEmpty()) {
				country.setVisibility(View.VISIBLE);
				country.setText(address.getCountry());
			}
		} else {
			addressLine1.setVisibility(View.VISIBLE);
			addressLine1.setText(getResources().getString(R.string.mapview_message_unabletogetaddress));
		}
	}

	/**
	 * Stores the mode and on-load flag in fields so the permission callback can repeat the call
	 * with the same values.
	 */
	private void showPermissionDialogIfGeolocationEnabled(int locationPermissionRequestMode,boolean isActivityOnLoadBooleanValueForMCLocation) {
		this.locationPermissionRequestMode = locationPermissionRequestMode;
		this.isActivityOnLoadBooleanValueForMCLocation = isActivityOnLoadBooleanValueForMCLocation;

		// Location updates start only when the permission check passes. The request modes 208 and
		// 210 passed here match the cases handled in onRequestPermissionsResult.
		if (AppPermissionsUtil.checkAppPermission(this, null, 102, locationPermissionRequestMode, true)) {
			superZCActivity = this;
			superZCActivity.initializeMCLocation();
			if (superZCActivity.getMCLocation() != null) {
				superZCActivity.getMCLocation().startLocationUpdates(locationListenerInterface,isActivityOnLoadBooleanValueForMCLocation);
			}
		}
	}

	/**
	 * The map arrives asynchronously; setMapboxMap, which wires every map listener, runs only if a
	 * non-null map is delivered.
	 */
	private void initializeMap(){
		SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager()
				.findFragmentById(R.id.mapView);
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				mapboxMap = map;
				if (mapboxMap == null) {
					ZCToast.makeText(getApplicationContext(), getResources().getString(R.string.mapview_message_unabletocreatemaps), Toast.LENGTH_SHORT).show();
				} else {
					setMapboxMap();
				}
			}
		});
	}

	/**
	 * Called from onCreate, often before the map exists, and again from setMapboxMap. Only a call
	 * with both the map and initialLoc set moves the camera. The centre pin is shown after 2000
	 * ms, the same length as the camera animation.
	 */
	private void setInitialLoc(){
		if( initialLoc!=null && mapboxMap!=null){
			CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
			positionBuilder.target(initialLoc);
			positionBuilder.zoom(16.0f);
			positionBuilder.bearing(0.0f);
			positionBuilder.tilt(0);
			CameraPosition cameraPosition = positionBuilder.build();
			mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),2000,null);
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				markerView.setVisibility(View.VISIBLE);
			}
		},2000);
	}

	private void setMapboxMap(){

		setInitialLoc();

		// A tap recentres the camera on the tapped point at the current zoom; the stop that
		// follows triggers the address lookup.
		mapboxMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
				positionBuilder.zoom(mapboxMap.getCameraPosition().zoom);
				positionBuilder.target(latLng);
				CameraPosition cameraPosition = positionBuilder.build();
				mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 300, null);
			}
		});

		// Skipped while locationMarker is null-checked and non-null; otherwise the new centre is
		// stored and geocoded, or, on a stop the flag skipped, the flag is set so the next stop
		// geocodes.
		mapboxMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {

				if(locationMarker == null) {
					mainLatlng = mapboxMap.getCameraPosition().target;
					if(mainLatlng != null) {
						if (isFindLocation) {
							// Fetch Address from Reverse geocoding
							fetchAddress();
						}else {
							// Location is initialized.
							isFindLocation = true;
						}
					}

				}
			}
		});

		// While lookups are enabled, a move hides the address text and shows the loader. Otherwise
		// the panels and buttons are shown as they are.
		mapboxMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
			@Override
			public void onCameraMove() {
				if(isFindLocation) {
					linLayoutmapAddrTitle.setVisibility(View.GONE);
					addressLoader.setVisibility(View.VISIBLE);
				}else {
					addressLayout.setVisibility(View.VISIBLE);
					frameLayoutBtnDonelay.setVisibility(View.VISIBLE);
					frameLayoutCurrentLocation.setVisibility(View.VISIBLE);
					linLayoutmapAddrTitle.setVisibility(View.VISIBLE);
					addressLoader.setVisibility(View.GONE);
				}

			}
		});

		RelativeLayout mapCurrentLocButton = (RelativeLayout)findViewById(R.id.mapCurrentLocButton);
		RelativeLayout mapDoneButton = (RelativeLayout)findViewById(R.id.mapDoneButton);

		mapCurrentLocButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mode 210 with the on-load flag false; the fix that follows goes to
				// goToCurrentLocation instead of setInitialLoc.
				showPermissionDialogIfGeolocationEnabled(210,false);

			}
		});

		mapDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Results are returned only when a location has been resolved and the display name
				// is not the "unable to get address" message.
				if(lastKnownLocation != null) {
					Intent intent = new Intent();
					if(!displayname.equals(getResources().getString(R.string.mapview_message_unabletogetaddress))) {
						if (searchedAddress != null) {
							intent.putExtra("ADDR_LINE1", searchedAddress.getAddressLine1());
							intent.putExtra("ADDR_LINE2", searchedAddress.getAddressLine2());
							intent.putExtra("CITY", searchedAddress.getCity());
							intent.putExtra("STATE", searchedAddress.getState());
							intent.putExtra("COUNTRY", searchedAddress.getCountry());
							intent.putExtra("POST_CODE", searchedAddress.getPostalcode());
							if (displayname != null && !displayname.isEmpty() && !displayname.equals(getResources().getString(R.string.mapview_message_unabletogetaddress))) {
								// Only a real display name is added to the recent-search list,
								// capped at storageLimit entries.
								MobileUtil.updateRecentSearchedAddresses(searchedAddress.getJSONValueOfAddress(), storageLimit);
							}
						}

						if (lastKnownLocation != null) {
							intent.putExtra("LAT_LONG", lastKnownLocation.latitude + "," + lastKnownLocation.longitude);
						}

						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});

		searchIconLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent searchIntent = new Intent(getContext(), ZCMapViewSearchActivity.class);
				// Request code 997 is handled in onActivityResult, which reads LAT_LONG,
				// SELECTED_ADDRESS and SELECTED_POSTAL_CODE.
				startActivityForResult(searchIntent, 997);
			}
		});

		recentSearchIconLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent historyIntent = new Intent(getContext(), ZCMapViewRecentSearchHistoryActivity.class);
				// Request code 996 is handled in onActivityResult, which parses the SEARCHADDRESS
				// extra.
				startActivityForResult(historyIntent, 996);
			}
		});
	}

	/**
	 * With no network it returns at once and leaves the panel and loader as they were.
	 */
	private void fetchAddress() {
		if(MobileUtil.isNetworkAvailable(this)) {
			// Start Loader
			linLayoutmapAddrTitle.setVisibility(View.GONE);
			addressLoader.setVisibility(View.VISIBLE);
			// A newer lookup interrupts the previous worker; that worker still finishes its
			// geocoding call but then drops its result instead of posting it.
			if(currentThread != null) {
				currentThread.interrupt();
			}
			// The point is copied so that later camera stops changing mainLatlng do not affect
			// this lookup.
			final LatLng point = mainLatlng;
			currentThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final SearchedAddress address = MobileUtil.getAddressFromLatLong(SelectAddressInMapActivity.this, point.latitude, point.longitude);
						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("InterruptedException");
						}
						// Posting through a view runs the UI update on the main thread, as the
						// view calls below require.
						linLayoutmapAddrTitle.post(new Runnable() {
							@Override
							public void run() {
								searchedAddress = address;
								// Reset before each result, so a lookup with no display address
								// shows the message and leaves lastKnownLocation at its previous
								// value.
								isAddressFound = false;
								if(searchedAddress != null && searchedAddress.getDisplayAddress() != null && !searchedAddress.getDisplayAddress().isEmpty()) {
									lastKnownLocation = point;
									displayname = searchedAddress.getDisplayAddress();
									isAddressFound = true;
								} else {
									displayname = getResources().getString(R.string.mapview_message_unabletogetaddress);
								}

								// Stop loader and update address in text view
								addressLayout.setVisibility(View.VISIBLE);
								frameLayoutBtnDonelay.setVisibility(View.VISIBLE);
								frameLayoutCurrentLocation.setVisibility(View.VISIBLE);
								setAddress(searchedAddress, isAddressFound);
								linLayoutmapAddrTitle.setVisibility(View.VISIBLE);
								addressLoader.setVisibility(View.GONE);
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			currentThread.start();
		}
	}

	/**
	 * Plots the current-location marker and then animates to the fix at zoom 16 for 1000 ms;
	 * nothing happens before the map is ready or when location is null.
	 */
	private void goToCurrentLocation(Location location){
		if(mapboxMap!=null && location != null) {
			plotLocationOnMap(location.getLatitude(),location.getLongitude());

			CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
			positionBuilder.target(new LatLng(location.getLatitude(),location.getLongitude()));
			positionBuilder.zoom(16.0f);
			positionBuilder.bearing(0.0f);
			positionBuilder.tilt(0);
			CameraPosition cameraPosition = positionBuilder.build();
			mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),1000,null);
		}
	}

	/**
	 * Removes the previous current-location marker first, so the map shows at most one.
	 */
	private void plotLocationOnMap(double latitude,double longitude){
		if(mapboxMap!=null) {
			if (current_loc_marker != null) {
				current_loc_marker.remove();
			}
			GoogleMap googleMap = mapboxMap;

			MarkerOptions options= new MarkerOptions();
			options.position(new LatLng(latitude,longitude));
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location));
			// Anchors the icon at its centre so the icon's middle sits on the coordinate.
			options.anchor(0.5f, 0.5f);
			options.visible(true);

			current_loc_marker = googleMap.addMarker(options);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any non-granted entry clears the flag; an empty grantResults array leaves it true.
		boolean permissionsgranted = true;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				permissionsgranted = false;
				break;
			}
		}
		switch (requestCode){
			case 208:
				if (permissionsgranted) {
					showPermissionDialogIfGeolocationEnabled(208,isActivityOnLoadBooleanValueForMCLocation);
				} else {
					// With start-up permission refused and no starting point, the address for the
					// map's current centre is shown instead.
					if (mapboxMap != null && initialLoc == null) {
						mainLatlng = mapboxMap.getCameraPosition().target;
						if (mainLatlng != null) {
							//no permission for GPS, show address form the center location
							markerView.setVisibility(View.VISIBLE);
							fetchAddress();
						}
					}
				}
				break;
			case 210:
				if (permissionsgranted) {
					// A grant repeats the current-location request; a refusal does nothing.
					showPermissionDialogIfGeolocationEnabled(210,isActivityOnLoadBooleanValueForMCLocation);
				}
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// On cancel in start-up mode with no starting point, the address is looked up for the
			// current map centre.
			case 9339:
				if (resultCode == Activity.RESULT_CANCELED) {
					if (locationPermissionRequestMode == 208) {
						if (mapboxMap != null && initialLoc == null) {
							mainLatlng = mapboxMap.getCameraPosition().target;
							if (mainLatlng != null) {
								//GPS not enabled, show address form the center location
								markerView.setVisibility(View.VISIBLE);
								fetchAddress();
							}
						}
					}
				}
				break;
			case 996:
				if(resultCode == RESULT_OK && data != null ){
					searchAddress = data.getStringExtra("SEARCHADDRESS");
					searchedAddress = MobileUtil.parseForSingleSearchedAddress(searchAddress);
					// Because this is false, the stop after the animation keeps the history
					// address and re-enables lookups.
					isFindLocation = false; // Skip reverse geocoding on the next camera idle

					// A latitude or longitude of exactly 0.0 counts as missing and shows the
					// "unable to get address" message.
					if(searchedAddress.getLat() != 0.0 && searchedAddress.getLon() != 0.0
							&& searchedAddress.getDisplayAddress() != null){
						isLocationInitialized = true;
						lastKnownLocation = new LatLng(searchedAddress.getLat(),searchedAddress.getLon());
						displayname = searchedAddress.getDisplayAddress();
						setAddress(searchedAddress, true);

						CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
						positionBuilder.target(lastKnownLocation);
						positionBuilder.zoom(18.0f);
						positionBuilder.bearing(0.0f);
						positionBuilder.tilt(0);
						CameraPosition cameraPosition = positionBuilder.build();
						mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),1000,null);
					} else {
						displayname = getResources().getString(R.string.mapview_message_unabletogetaddress);
						setAddress(searchedAddress, false);
					}
				}
				break;
			case 997:
				if(resultCode == RESULT_OK && data!=null && data.getStringExtra("LAT_LONG")!=null){

					// isLocationInitialized stops a pending start-up fix from moving the camera.
					// isFindLocation is true, so the stop at the searched point is
					// reverse-geocoded.
					isLocationInitialized = true;
					isAddressSearched = true;
					isFindLocation = true; // To make Camera move, changing to Address Fetching

					selectedDisplayAddress = data.getStringExtra("SELECTED_ADDRESS");
					selectedPostalCode = data.getStringExtra("SELECTED_POSTAL_CODE");
					String latLongArray[] = data.getStringExtra("LAT_LONG").split(",");
					searchLat = Double.parseDouble(latLongArray[0]);
					searchLng = Double.parseDouble(latLongArray[1]);
					LatLng latLng = new LatLng(searchLat, searchLng);
					CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
					positionBuilder.target(latLng);
					positionBuilder.zoom(18.0f);
					positionBuilder.bearing(0.0f);
					positionBuilder.tilt(0);
					CameraPosition cameraPosition = positionBuilder.build();
					mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),1000,null);
				}
				break;
		}
	}

	/**
	 * Empty override: this screen does nothing when offline or online mode changes.
	 */
	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOffline, boolean showAlert) {
	}

	/**
	 * The lifecycle overrides from here on only call the superclass.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Lets the anonymous click listeners, where this is the listener, build intents with the
	 * activity as context.
	 */
	public Context getContext() {
		return this;
	}

}
