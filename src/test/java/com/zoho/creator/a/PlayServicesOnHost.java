package com.zoho.creator.a;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: it is a device with Google Play services, so their availability check answers
 * SUCCESS (set for the app's tests in this package's robolectric.properties).
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesOnHost {

	@Implementation
	protected int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	@Implementation
	protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
		return ConnectionResult.SUCCESS;
	}
}
