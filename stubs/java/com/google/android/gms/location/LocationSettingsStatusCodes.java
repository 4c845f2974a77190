// Stand-in for Play services' LocationSettingsStatusCodes (a device service, not rebuilt here):
// the served common status codes (SUCCESS, RESOLUTION_REQUIRED) that the settings check answers.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    private LocationSettingsStatusCodes() {
    }
}
