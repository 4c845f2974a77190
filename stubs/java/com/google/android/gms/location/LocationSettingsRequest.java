// Stand-in for Play services' LocationSettingsRequest (a device service, not rebuilt here): the
// location requests whose providers must be on.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = requests;
    }

    public static final class Builder {

        private final List<LocationRequest> requests = new ArrayList<LocationRequest>();

        /** Android's settings screen is always offered when a provider is off. */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<LocationRequest>(requests));
        }
    }
}
