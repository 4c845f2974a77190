// Stand-in for Play services' LocationResult (a device service, not rebuilt here): a fix that
// Android's LocationManager gave.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
