/*
 * Lets the user pick coordinates by panning a Google map. When the camera stops, the map centre is
 * shown as latitude and longitude. Tapping the update view returns it as a "lat, lng" string
 * extra. onCreate applies the theme, stops early when Play services are unavailable or the app is
 * restarted from splash, builds the layout and requests the map asynchronously. A starting
 * location read from the stored "choiceValue" record is applied once both it and the map exist.
 * The current-location button runs a permission and location flow through MCLocation, whose
 * listener takes one fix and animates the map to it with a marker.
 */
package com.zoho.creator.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.ZCApplication;
import com.zoho.creator.framework.model.components.report.ZCRecordValue;
import com.zoho.creator.framework.utils.JSONParser;
import com.zoho.creator.framework.utils.ZOHOCreator;

public class AdjustLocationForAddressActivity extends ZCBaseActivity {
	
	private GoogleMap googleMap;
	/**
	 * Camera target saved when the camera goes idle. While it is null, the result intent carries
	 * no LAT_LONG extra.
	 */
	private LatLng lastKnownLocation;
	private Toolbar mToolbar=null;
	private boolean isMapChangeRequired = true;
	/**
	 * Set true by the first camera-idle callback, which itself reads nothing. Only later idle
	 * events copy the camera target into lastKnownLocation.
	 */
	boolean isGetLocation = false;
	
	private LinearLayout backIconLay=null;
	private RelativeLayout mapLayout=null;
	private LinearLayout latLngLayout=null;
	private ProximaNovaTextView latTextView=null;
	private ProximaNovaTextView lngTextView=null;
	private ProximaNovaTextView updateLocationView=null;
	private RelativeLayout currentLocation=null;
	private ProximaNovaTextView currentLocationIcon=null;
	private FloatingActionButton fabCurrentLocation = null;
	/**
	 * Request mode of the current location flow. onLocationChanged moves the map only when this is
	 * 210, the value the current-location button passes.
	 */
	int locationPermissionRequestMode = 208;
	/**
	 * Kept in a field, like the mode, so the location request can be repeated with the same value
	 * after permission or settings results come back.
	 */
	private boolean isActivityOnLoadBooleanValueForMCLocation = true;
	ZCBaseActivity superZCActivity = null;
	MCLocation.MCLocationListener locationListenerInterface = null;
	Marker current_loc_marker = null;
	MCLocation mLocation = null;
	boolean isFindLocation = false;
	/**
	 * Starting camera target parsed from the stored record.
	 */
	LatLng initialLoc = null;
	float startZoom = 0f;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZCApplication application =ZOHOCreator.getCurrentApplication();
		int  themviColor=0;
		if(application!=null){
			themviColor=application.getThemeColor();	
			// The theme is applied before super.onCreate so it is in effect when the activity's
			// views are created.
			MobileUtil.setTheme(themviColor, AdjustLocationForAddressActivity.this);
		}
		super.onCreate(savedInstanceState);
		boolean isGoogleAvailable = MobileUtil.isGooglePlayServicesAvailable(AdjustLocationForAddressActivity.this, getResources().getString(R.string.common_message_unabletoloadmap));
		if(isGoogleAvailable == false){
			// Returning here skips setContentView and the map request, so the activity shows no
			// content.
			return;
		}
		boolean isAppStarted=MobileUtil.startAppFromSplashIfAppKilled(AdjustLocationForAddressActivity.this);
		if(isAppStarted) {
			return;
		}
		setContentView(R.layout.activity_mapview_adjust_loation);
		mapLayout = (RelativeLayout) findViewById(R.id.layout_for_map);
		View layout = getLayoutInflater().inflate(R.layout.google_map_layout, null);
		mapLayout.addView(layout);
		mToolbar=(Toolbar) findViewById(R.id.toolBar_map);
		ProximaNovaTextView actionBarTitle = (ProximaNovaTextView)findViewById(R.id.actionBarTitle);
		ProximaNovaTextView fieldActionBarTitle = (ProximaNovaTextView) findViewById(R.id.actionBarTitle);
		fieldActionBarTitle.setText(getResources().getString(R.string.mapview_label_selectaddress));
		MobileUtil.setTitleTextViewPropertiesFromTheme(actionBarTitle, true, null, false, false);
		MobileUtil.setStatusBarFromTheme(AdjustLocationForAddressActivity.this, mToolbar,false);
		setSupportActionBar(mToolbar);
		
		backIconLay=(LinearLayout) findViewById(R.id.backIconLay);
		latLngLayout=(LinearLayout) findViewById(R.id.latLngLayout);
		latTextView=(ProximaNovaTextView) findViewById(R.id.latitudeTextView);
		lngTextView=(ProximaNovaTextView) findViewById(R.id.longitudeTextView);
		updateLocationView=(ProximaNovaTextView) findViewById(R.id.updateLocationView);
		currentLocation=(RelativeLayout) findViewById(R.id.currentLocationLayout);
		currentLocationIcon=(ProximaNovaTextView) findViewById(R.id.current_location_icon);
		fabCurrentLocation = (FloatingActionButton) findViewById(R.id.floatingActionBtnCurrentLocation);

		// Below API 21 the button background is tinted with the theme colour. mutate() keeps the
		// tint from spreading to other views that share the same drawable.
		if (Build.VERSION.SDK_INT < 21) {
			GradientDrawable drawable=(GradientDrawable)updateLocationView.getBackground();
			drawable.mutate();
			drawable.setColor(MobileUtil.getThemeColor(AdjustLocationForAddressActivity.this));
		}
		// The map arrives later through a callback. If setInitialLoc runs first, it does nothing,
		// and setMapboxMap applies the initial location once the map is ready.
		initializeMap();

		// Bridges MCLocation events to this screen: failures and stop requests detach and tear
		// down the client, and a successful fix moves the map.
		locationListenerInterface = new MCLocation.MCLocationListener() {

			@Override
			public void onConnectionFailed() {
				removeListener();
				destroyMCLocation(false);
			}

			@Override
			public void onGPSEnableRequestCanceled() {
				// Only detaches the listener, without destroying the client as the failure cases
				// do.
				mLocation.removeLocationListener(this);
			}

			@Override
			public void onStopLocationUpdates() {
				removeListener();
				destroyMCLocation(false);

			}

			@Override
			public void onLocationUnAvailable() {
				// Offers a retry: the positive button restarts updates with this same listener,
				// the negative button detaches it, and both dismiss the dialog.
				final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(AdjustLocationForAddressActivity.this, "", getString(R.string.mapview_message_retrylocationupdates), getString(R.string.ui_label_tryagain));
				// Captured because `this` inside the click handlers below refers to the click
				// listener, not the location listener.
				final MCLocation.MCLocationListener locationListener = this;
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mLocation.startLocationUpdates(locationListener,false);

						alertDialog.dismiss();
					}
				});
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						removeListener();
						alertDialog.dismiss();
					}
				});
			}

			@Override
			public void onMockLocationEnabled() {
				removeListener();
				MCLocation.showAlertDialogForDisablingMockLocation(AdjustLocationForAddressActivity.this, -1);
			}

			@Override
			public void onLocationChanged(Location location) {
				// Only one location update is needed, so the listener is removed right away
				if(mLocation !=null){
					// Detached before the fix is handled, so later fixes are ignored and only the
					// first one moves the map.
					mLocation.removeLocationListener(this);
					if (locationPermissionRequestMode == 210) {
						goToCurrentLocation(location);
					} 
				}


			}

			private void removeListener() {
				if (mLocation != null) {
					mLocation.removeLocationListener(this);
				}
			}

			@Override
			public void onLocationRequestStart() {

			}

		};

		backIconLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		currentLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPermissionDialogIfGeolocationEnabled(210, false);
			}
		});
		
		 // When no record is stored under "choiceValue", no starting location is applied and the
		 // map opens at its default view.
		 ZCRecordValue zcRecordValue =(ZCRecordValue) MobileUtil.getUserObject("choiceValue");
		 if(zcRecordValue!=null) {
				// A latitude or longitude that does not parse becomes 0.0 through
				// parseDoubleValue's default.
				initialLoc = new LatLng( JSONParser.parseDoubleValue(zcRecordValue.getLatitude(), 0.0), JSONParser.parseDoubleValue(zcRecordValue.getLongitude(),0.0));
				isFindLocation = false;
				setInitialLoc();
		  }
	}
	
	private void initializeMap() {
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(final GoogleMap googleMapInstance) {
				googleMap = googleMapInstance;

				// check if map is created successfully or not
				if (googleMap == null) {
					ZCToast.makeText(getApplicationContext(), getResources().getString(R.string.mapview_message_unabletocreatemaps), Toast.LENGTH_SHORT).show();
				} else {
					setMapboxMap();
				}

			}
		});
	}
	


	private void setInitialLoc() {
		// Called from both onCreate and setMapboxMap. Whichever call runs second finds both
		// initialLoc and googleMap set, so the start view is applied in either order.
		if (initialLoc != null && googleMap != null ) {
			CameraPosition.Builder builder = new CameraPosition.Builder();
			builder.target(initialLoc);
			builder.zoom(16f);
			builder.bearing(0f);
			builder.tilt(0f);
			CameraPosition cameraPosition = builder.build();
			CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
			googleMap.animateCamera(cameraUpdate, 1000, null);
			latLngLayout.setVisibility(View.VISIBLE);
			setLatLng(initialLoc);
			// The minimum zoom of 13.5 is set only when a starting location exists. It stops the
			// user from zooming out far from the 16x start view.
			googleMap.setMinZoomPreference(13.5f);
		}
	}

	private void setMapboxMap() {
		setInitialLoc();
		// Returning true consumes every marker click, so the map's default marker behaviour does
		// not run.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				return true;
			}
		});
		
		
		googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			
			@Override
			public void onCameraIdle() {
				if (isGetLocation) {
					lastKnownLocation = googleMap.getCameraPosition().target;
					// The shown values are rounded, while lastKnownLocation keeps full precision;
					// the result intent rounds again when it is built.
					setLatLng(new LatLng(MobileUtil.roundOffValue(lastKnownLocation.latitude), MobileUtil.roundOffValue(lastKnownLocation.longitude)));
				} else {
					isGetLocation = true;
				}
			}
		});
		
		updateLocationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				
				if(lastKnownLocation!=null){
					// Example: if roundOffValue gives 12.97 and 80.24, the extra is "12.97,
					// 80.24".
					intent.putExtra("LAT_LONG", MobileUtil.roundOffValue(lastKnownLocation.latitude)+", "+MobileUtil.roundOffValue(lastKnownLocation.longitude));	
				}
				// RESULT_OK is returned even when no LAT_LONG extra was added.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}
	
	private void setLatLng(LatLng latLng){
		latTextView.setText(""+latLng.latitude);
		lngTextView.setText(""+latLng.longitude);
	}
	private void showPermissionDialogIfGeolocationEnabled(int locationPermissionRequestMode, final boolean isActivityOnLoadBooleanValueForMCLocation){
		// Both arguments are stored before the permission check so that onActivityResult and
		// onRequestPermissionsResult can repeat this exact request later.
		this.locationPermissionRequestMode = locationPermissionRequestMode;
		this.isActivityOnLoadBooleanValueForMCLocation = isActivityOnLoadBooleanValueForMCLocation;
		/* if Permission to access location is not granted then showing error message and not 
		 proceeding further to fetch location*/
		if(AppPermissionsUtil.checkAppPermission(AdjustLocationForAddressActivity.this, null, 102, locationPermissionRequestMode, true)){
			
			// A new client is created on every call and replaces the previous reference.
			mLocation = initializeMCLocation();
			if (mLocation != null) {
				mLocation.startLocationUpdates(locationListenerInterface,isActivityOnLoadBooleanValueForMCLocation);
			
		}
		}
	}
	
	private void goToCurrentLocation(Location myLoc){

		if (googleMap != null && myLoc != null) {
		plotLocationOnMap(myLoc.getLatitude(), myLoc.getLongitude());
			CameraPosition.Builder builder = new CameraPosition.Builder();
			builder.target(new LatLng(myLoc.getLatitude(), myLoc.getLongitude()));
			builder.zoom(16f);
			builder.bearing(0f);
			builder.tilt(0f);
			CameraPosition cameraPosition = builder.build();
			CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
			googleMap.animateCamera(cameraUpdate, 1000, null);
		}
	}

	private void plotLocationOnMap(double latitude, double longitude) {
		if (googleMap != null) {
			// Instantiates a new marker using the compiled icon and gives it an anchor.
			if (current_loc_marker != null)
				current_loc_marker.remove();
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(new LatLng(latitude, longitude));
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location));
				// An anchor of (0.5, 0.5) centres the icon on the point instead of on the default
				// bottom-centre.
				markerOption.anchor(0.5f, 0.5f);
				markerOption.visible(true);
				current_loc_marker = googleMap.addMarker(markerOption);
			}
		}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When request 9339 comes back with RESULT_OK, the stored mode and flag are replayed into
		// the location flow.
		if (requestCode == 9339) {
			if (resultCode == RESULT_OK) {
				showPermissionDialogIfGeolocationEnabled(locationPermissionRequestMode , isActivityOnLoadBooleanValueForMCLocation);
			}
		}
	}

	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isAccepted = true;
		// A single entry that is not granted marks the whole request as refused.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				isAccepted = false;
				break;
			}
		}
		
		// Only the current-location request code restarts the flow; other codes are left to the
		// superclass.
		if (requestCode == 210 && isAccepted) {
			showPermissionDialogIfGeolocationEnabled(210, isActivityOnLoadBooleanValueForMCLocation);//getting current location of android mobile
		} 
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onToggleOfflineAndOnlineMode(boolean isOnlineMode,
			boolean isOfflineMode) {
		
	}
	
}
