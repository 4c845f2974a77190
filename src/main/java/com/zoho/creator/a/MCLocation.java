/*
 * Runs a short burst of high-accuracy Google Play services location fixes for one activity and
 * reports each step to registered listeners. startLocationUpdates registers a listener, then
 * checkGPSSettings checks permission, mock location and the GPS provider, and may show a system
 * dialog whose outcome comes back through onActivityResult. internalStartLocationUpdates then
 * connects the GoogleApiClient, and onConnected (or an already connected client) calls
 * initiateLocationUpdates to deliver the cached fix and request fresh ones. Each fix passes
 * through onLocationChanged, which ends the session once a fix is accurate enough or enough fixes
 * have arrived. The flag isStopLocationUpdatesCalled marks whether a session is open, and the
 * owning activity must forward its pause, resume and activity results.
 */
package com.zoho.creator.a;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.manageengine.creator.a.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance per activity; the client's callbacks and the fused-location callback all update the
 * same counters and flags, and every listener notification iterates a clone so a listener may
 * remove itself mid-callback.
 */
public class MCLocation implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   /**
    * Request codes that onActivityResult matches to tell the resolution dialog's result apart from
    * a return from the settings screen.
    */
   private static final int MAPVIEW_GPS_ENABLE_REQUEST_CODE = 9339;
   private static final int MAPVIEW_GPS_MANUAL_ENABLE_REQUEST_CODE = 9340;

   private GoogleApiClient googleApiClient;
   private LocationManager locationManager;
   private ArrayList<MCLocationListener> locationListenerList = new ArrayList<MCLocationListener>();
   private LocationRequest locationRequest;
   /**
    * noOfRequestForLocationChanged counts fixes delivered in the current session; a session ends
    * after noOfLocationRequestToTry fixes (default 15) or at the first fix whose accuracy is
    * within thresholdAccuracy metres (default 30).
    */
   private int noOfRequestForLocationChanged, noOfLocationRequestToTry = 15, thresholdAccuracy = 30;
   private ZCBaseActivity zcActivity;
   /**
    * isStopLocationUpdatesCalled starts true, meaning no session is open;
    * internalStartLocationUpdates clears it and stopLocationUpdates sets it again.
    */
   private boolean isGPSEnableDialogShowing = false, isCheckingGPSSettings = false, isLocationUpdatesStarted = false, isLocationUpdatesPaused = false, isStopLocationUpdatesCalled = true, isLocationRetriedWhenLocationNotAvailable = false;

   private FusedLocationProviderClient fusedLocationProviderClient;

   private LocationCallback locationCallback;

   /**
    * Returns null when Play services are unavailable, so callers must check the result before
    * using it.
    */
   public static MCLocation initializeMCLocation(ZCBaseActivity activity) {
      if (checkPlayServices(activity)) {
         return new MCLocation(activity);
      } else {
         return null;
      }
   }

   private MCLocation(ZCBaseActivity zcActivity) {
      this.zcActivity = zcActivity;
      locationManager = (LocationManager) this.zcActivity.getSystemService(Context.LOCATION_SERVICE);
      GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.zcActivity);
      builder.addConnectionCallbacks(this);
      builder.addOnConnectionFailedListener(this);
      builder.addApi(LocationServices.API);
      googleApiClient = builder.build();

      // High-accuracy updates every 200 ms, never faster than 100 ms; the same request is reused
      // for the settings check.
      LocationRequest request = LocationRequest.create();
      request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      request.setInterval(200);
      request.setFastestInterval(100);
      locationRequest = request;
      noOfRequestForLocationChanged = 0;
      fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(zcActivity);

      locationCallback = new LocationCallback() {
         @Override
         public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            // Any delivered result resets the grace flag, so the next unavailability report is
            // tolerated once again.
            isLocationRetriedWhenLocationNotAvailable = false;
            if (isMockLocationEnabled(location)) {
               notifyMockLocationEnabledCallback();
            } else {
               onLocationChanged(locationResult.getLastLocation());
            }
         }

         @Override
         public void onLocationAvailability(LocationAvailability locationAvailability) {
            // The first "not available" report after a result is ignored and only arms the flag; a
            // second one in a row notifies listeners and silently ends the session.
            if (!locationAvailability.isLocationAvailable()) {
               if (!isLocationRetriedWhenLocationNotAvailable) {
                  isLocationRetriedWhenLocationNotAvailable = true;
               } else {
                  notifyLocationUnavailableCallback();
               }
            }
         }
      };
   }

   /**
    * Records an analytics event carrying the failure code before returning false.
    */
   public static boolean checkPlayServices(Context context) {
      GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
      int result = googleAPI.isGooglePlayServicesAvailable(context);
      if (result != ConnectionResult.SUCCESS) {
         HashMap<String, String> props = new HashMap<String, String>(1);
         props.put("Failed Code", Integer.toString(result));
         CreatorJAnalyticsUtil.addEvent("Common - Creator Data", "Play Services Check Failed", props);
         return false;
      }
      return true;
   }

   /**
    * Returns true only when permission is granted, no mock location is detected and the GPS
    * provider is on; every other path returns false and continues asynchronously through listener
    * callbacks or the settings result.
    */
   private boolean checkGPSSettings(boolean isFromInitialCheck) {
      if (AppPermissionsUtil.checkAppPermission(zcActivity, null, 102, 200,
            true)) {
         if (isMockLocationEnabled(null)) {
            notifyMockLocationEnabledCallback();
         } else {
            boolean isGPSEnabled = locationManager
                  .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
               return true;
            } else {
               // Prevents a second settings check or dialog while one is already in flight.
               if (!isCheckingGPSSettings && !isGPSEnableDialogShowing) {
                  // On an initial check where the user has already seen the enable dialog once,
                  // the dialog is not shown again; cancellation is posted to the main looper so
                  // listeners hear it after startLocationUpdates returns.
                  if (isFromInitialCheck && zcActivity.isGPSEnableDialogShownToUser()) {
                     Handler handler = new Handler(Looper.getMainLooper());
                     Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                           notifyGPSEnableRequestCancelled();
                        }
                     };
                     handler.post(runnable);
                  } else {
                     isCheckingGPSSettings = true;
                     final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                     builder.setAlwaysShow(true);
                     builder.addLocationRequest(locationRequest);
                     // The settings check is made through this client, so it is connected first.
                     googleApiClient.connect();
                     PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi
                           .checkLocationSettings(googleApiClient,
                                 builder.build());
                     pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                        @Override
                        public void onResult(LocationSettingsResult result) {
                           final Status status = result.getStatus();

                           switch (status.getStatusCode()) {

                              // A null listener makes internalStartLocationUpdates tell every
                              // registered listener that a request started.
                              case LocationSettingsStatusCodes.SUCCESS:
                                 // All location requests can be satisfied.
                                 internalStartLocationUpdates(null);
                                 break;
                              case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                 try {
                                    // Ask to turning on GPS
                                    isGPSEnableDialogShowing = true;
                                    // Remembered on the activity so later initial checks skip the
                                    // dialog, via the branch above.
                                    zcActivity.setGPSEnableDialogShownToUser(true);
                                    status.startResolutionForResult(zcActivity,
                                          MAPVIEW_GPS_ENABLE_REQUEST_CODE);
                                 } catch (IntentSender.SendIntentException e) {
                                    // Treat the request as cancelled if starting resolution failed.
                                    showAlertDialogForLocationSettings();
                                 }
                                 break;
                              // The flag set here is cleared again at once inside the helper, so
                              // only the cancellation reaches listeners.
                              default:
                                 isGPSEnableDialogShowing = true;
                                 showAlertDialogForLocationSettings();
                                 break;
                           }
                           // Cleared for every outcome so a later call can run the check again.
                           isCheckingGPSSettings = false;
                        }

                        // Reports the GPS enable request as cancelled.
                        private void showAlertDialogForLocationSettings() {
                           isGPSEnableDialogShowing = false;
                           notifyGPSEnableRequestCancelled();
                        }
                     });
                  }
               }
            }
         }
      }
      return false;
   }

   /**
    * Starts updates only when GPS is already on; otherwise the settings flow or onActivityResult
    * starts them later.
    */
   @SuppressLint("MissingPermission")
   @Override
   public void onConnected(Bundle connectionHint) {
      boolean isGPSEnabled = locationManager
            .isProviderEnabled(LocationManager.GPS_PROVIDER);
      if (isGPSEnabled) {
         isLocationUpdatesStarted = true;
         initiateLocationUpdates();
      }
   }

   /**
    * Delivers the cached last fix first, then asks for fresh updates on the calling thread's
    * looper.
    */
   @SuppressLint("MissingPermission")
   private void initiateLocationUpdates() {
      Task<Location> task = fusedLocationProviderClient.getLastLocation();
      task.addOnCompleteListener(new OnCompleteListener<Location>() {
         @Override
         public void onComplete(Task<Location> task) {
            if (task.isSuccessful()) {
               Location location = task.getResult();
               if (location != null) {
                  if (!isMockLocationEnabled(location)) {
                     // The fix count is lowered by one, so this cached fix does not use up one of
                     // the fresh updates allowed.
                     noOfRequestForLocationChanged--;
                     onLocationChanged(location);
                  }
               }
               // The cached fix may already have ended the session (for example accuracy 12 m is
               // within 30 m), so fresh updates are requested only while the session is still
               // open.
               if (!isStopLocationUpdatesCalled) {
                  fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
               }
            }
            else{
               // When the cached-fix lookup fails, fresh updates are requested without checking
               // whether the session is still open.
               fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
         }
      });
   }

   @Override
   public void onConnectionSuspended(int cause) {
      Log.e("MC Location", "Connection suspended...");

   }

   /**
    * Listeners are only told; the client is not reconnected here.
    */
   @Override
   public void onConnectionFailed(ConnectionResult result) {
      Log.e("MC Location", "Connection failed...");
      ArrayList<MCLocationListener> locationListenerListClone = (ArrayList<MCLocationListener>) locationListenerList.clone();
      for (int i = 0; i < locationListenerListClone.size(); i++) {
         locationListenerListClone.get(i).onConnectionFailed();
      }

   }

   /**
    * Null fixes are ignored and not counted. Example with the default cap of 15 and every fix at
    * 50 m: the 15th call reaches the cap and stops. An accuracy of 0 is not treated as within the
    * threshold.
    */
   private void onLocationChanged(Location location) {
      if (location != null) {
         noOfRequestForLocationChanged++;
         ArrayList<MCLocationListener> listCopy = (ArrayList<MCLocationListener>) locationListenerList.clone();
         for (int j = 0; j < listCopy.size(); j++) {
            listCopy.get(j).onLocationChanged(location);
         }
         if (location.getAccuracy() > 0 && location.getAccuracy() <= thresholdAccuracy) {
            stopLocationUpdates(false, false);
         } else if (noOfRequestForLocationChanged >= noOfLocationRequestToTry) {
            stopLocationUpdates(false, false);
         }
      }
   }

   /**
    * Pausing removes the updates but keeps the session open, so onActivityResume can restart it.
    */
   void onActivityPause() {
      stopLocationUpdates(true, false);
   }

   void onActivityResume() {
      // Only a session paused after its updates had started is resumed; the flag is cleared after
      // restarting.
      if (isLocationUpdatesPaused) {
         internalStartLocationUpdates(null);
         isLocationUpdatesPaused = false;
      }
   }

   /**
    * Results are ignored unless this class is tracking a GPS enable dialog, so unrelated activity
    * results pass through untouched.
    */
   void onActivityResult(int requestCode, int resultCode) {
      if (!isGPSEnableDialogShowing) {
         return;
      }
      // Dialog accepted starts updates; a return from the settings screen starts them only if GPS
      // is now on; anything else counts as cancelled.
      if (requestCode == MAPVIEW_GPS_ENABLE_REQUEST_CODE || requestCode == MAPVIEW_GPS_MANUAL_ENABLE_REQUEST_CODE) {
         if (requestCode == MAPVIEW_GPS_ENABLE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Already Resolution intent has taken care of asking the user to
            // start GPS.
            // After proceeding with that start LocationUpdates
            internalStartLocationUpdates(null);
         } else if (requestCode == MAPVIEW_GPS_MANUAL_ENABLE_REQUEST_CODE) {
            // User returns from the GPS settings screen. Restart location
            // updates if the user has enabled GPS.
            boolean isGPSEnabled = locationManager
                  .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
               internalStartLocationUpdates(null);
            } else {
               notifyGPSEnableRequestCancelled();
            }

         }
         // In all other cases GPS enable request has been cancelled. So
         // informing all the attached MCListeners.
         else {
            notifyGPSEnableRequestCancelled();
         }
      }
      // Cleared for every request code, including ones this class does not recognise.
      isGPSEnableDialogShowing = false;
   }

   // Notifying all the attached MCListener that GPS enable request is
   // cancelled.
   private void notifyGPSEnableRequestCancelled() {
      ArrayList<MCLocationListener> listCopy = (ArrayList<MCLocationListener>) locationListenerList.clone();
      for (int j = 0; j < listCopy.size(); j++) {
         ((MCLocationListener) listCopy.get(j)).onGPSEnableRequestCanceled();
      }
   }

   /**
    * Listeners are told about mock location, then the session ends silently, so no
    * onStopLocationUpdates follows.
    */
   private void notifyMockLocationEnabledCallback() {
      ArrayList<MCLocationListener> listCopy = (ArrayList<MCLocationListener>) locationListenerList.clone();
      for (int j = 0; j < listCopy.size(); j++) {
         ((MCLocationListener) listCopy.get(j)).onMockLocationEnabled();
      }
      stopLocationUpdates(false, true);
   }

   /**
    * Reached from the second consecutive unavailability report; the stop is silent for the same
    * reason.
    */
   private void notifyLocationUnavailableCallback() {
      ArrayList<MCLocationListener> listCopy = (ArrayList<MCLocationListener>) locationListenerList.clone();
      for (int j = 0; j < listCopy.size(); j++) {
         listCopy.get(j).onLocationUnAvailable();
      }
      stopLocationUpdates(false, true);
   }

   @SuppressLint("MissingPermission")
   private synchronized void internalStartLocationUpdates(MCLocationListener locationListener) {
      if (googleApiClient != null) {
         if (isStopLocationUpdatesCalled) {
            isStopLocationUpdatesCalled = false;
            if (locationListener == null) {
               ArrayList<MCLocationListener> listCopy = (ArrayList<MCLocationListener>) locationListenerList
                     .clone();
               for (int j = 0; j < listCopy.size(); j++) {
                  ((MCLocationListener) listCopy.get(j)).onLocationRequestStart();
               }
            }
         }
         if (locationListener != null) {
            locationListener.onLocationRequestStart();
         }
         // If not connected, onConnected continues the start once the connection completes;
         // otherwise updates begin at once.
         if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
         } else {
            isLocationUpdatesStarted = true;
            initiateLocationUpdates();
         }
      }
   }

   /**
    * A null listener throws; a listener is registered at most once, and it stays registered after
    * the session ends until removeLocationListener is called.
    */
   public void startLocationUpdates(MCLocationListener locationListener, boolean isFromInitialCheck) {
      if (locationListener == null) {
         throw new NullPointerException("Location Listener Object is null");
      } else {
         if (!locationListenerList.contains(locationListener)) {
            locationListenerList.add(locationListener);
         }
         if (checkGPSSettings(isFromInitialCheck)) {
            internalStartLocationUpdates(locationListener);
         }
      }
   }

   @Deprecated
   void startLocationUpdatesForWebView() {
      // Starts for all listeners rather than a specific one, since no listener is passed.
      if (checkGPSSettings(false)) {
         internalStartLocationUpdates(null);
      }
   }

   /**
    * Does nothing when no session is open. A pause returns before the reset below, leaving the
    * session open; a pause before the client has connected falls through and ends the session
    * fully.
    */
   private void stopLocationUpdates(boolean isPause, boolean isSilent) {
      if(isStopLocationUpdatesCalled){
         return;
      }
      if (googleApiClient == null || !googleApiClient.isConnected()) {
         // Connection is not done yet. So location listeners has not informed
         // start
      } else {
         // Removal is attempted whenever connected, even if updates were never requested.
         fusedLocationProviderClient.removeLocationUpdates(locationCallback);
         if (isPause) {
            if (!isLocationUpdatesStarted) {
               return;
            } else {
               isLocationUpdatesPaused = true;
               return;
            }
         }
      }
      // Resetting the counter and the grace flag here lets the next session start with a full
      // budget of fixes.
      noOfRequestForLocationChanged = 0;
      isStopLocationUpdatesCalled = true;
      isLocationRetriedWhenLocationNotAvailable = false;
      // Silent stops (mock location, location unavailable) skip onStopLocationUpdates because
      // listeners already got a more specific callback.
      if (!isSilent) {
         ArrayList<MCLocationListener> listCopy = (ArrayList<MCLocationListener>) locationListenerList.clone();
         for (int j = 0; j < listCopy.size(); j++) {
            ((MCLocationListener) listCopy.get(j)).onStopLocationUpdates();
         }
      }
   }

   void disconnectLocationUpdates() {
      if (googleApiClient != null) {
         // Ends any open session and notifies listeners before the client is disconnected.
         stopLocationUpdates(false, false);
         googleApiClient.disconnect();
      }

   }

   public void removeLocationListener(MCLocationListener locationListener) {
      locationListenerList.remove(locationListener);
   }

   boolean isAnyLocationListenerRegistered() {
      // True when at least one listener remains registered.
      return locationListenerList.size() != 0;
   }

   /**
    * Takes effect on the next comparison in onLocationChanged, including during a running session.
    */
   public void setNoOfLocationRequestToTry(int noOfLocationRequestToTry) {
      this.noOfLocationRequestToTry = noOfLocationRequestToTry;
   }

   /**
    * Callbacks are invoked on the thread that delivers the client, task or fused-location results,
    * or on the main looper for the posted cancellation.
    */
   public interface MCLocationListener {
      void onLocationUnAvailable();

      void onLocationRequestStart();

      void onLocationChanged(Location location);

      // If the GPS enable dialog is cancelled by user
      void onGPSEnableRequestCanceled();

      void onStopLocationUpdates();

      void onConnectionFailed();

      void onMockLocationEnabled();
   }

   /**
    * On API 18 and above the fix's own mock flag is read; on API 22 and below the secure setting
    * is also read, and any value other than "0" counts as enabled. With a null fix only the
    * setting is consulted.
    */
   private boolean isMockLocationEnabled(Location location) {
      boolean isMockLocationEnabled = false;
      if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
         isMockLocationEnabled = location.isFromMockProvider();
      }
      if (!isMockLocationEnabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) { // Android M Above not required
         String mockLocationInfo = Settings.Secure.getString(zcActivity.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
         isMockLocationEnabled = !mockLocationInfo.equals("0");
      }
      return isMockLocationEnabled;
   }

   /**
    * Sends the user to the developer settings screen; a negative requestCode starts it without
    * expecting a result, and the dialog is dismissed after launching.
    */
   public static void showAlertDialogForDisablingMockLocation(final AppCompatActivity zcActivity, final int requestCode) {
      final AlertDialog alertDialog = MobileUtil.showAlertDialogWithPositiveAndNegativeButtons(zcActivity, "", zcActivity.getString(R.string.mapview_message_disablemocklocation_forcurrentlocation), zcActivity.getString(R.string.permissions_message_gotosettings));
      Button positivButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      positivButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            if (requestCode >= 0) {
               zcActivity.startActivityForResult(intent, requestCode);
            } else {
               zcActivity.startActivity(intent);
            }
            alertDialog.dismiss();
         }
      });

   }

}
