// Stand-in for Play services' LocationAvailability (a device service, not rebuilt here): whether
// the provider asked for is on.
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
