// Stand-in for Play services' location settings check (a device service, not rebuilt here): the
// settings suit the requests when Android's LocationManager has their providers on; otherwise the
// resolution is Android's location settings screen. The result reaches its callback on the
// client's looper.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean on = true;
        for (LocationRequest locationRequest : request.requests) {
            on &= manager.isProviderEnabled(locationRequest.provider());
        }
        Status status = on ? new Status(LocationSettingsStatusCodes.SUCCESS)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
        return PendingResults.immediatePendingResult(new LocationSettingsResult(status), client);
    }
}
