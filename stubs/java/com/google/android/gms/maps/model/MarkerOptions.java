// Stand-in for the maps SDK's MarkerOptions (the maps renderer is not rebuilt here): what a new
// marker is to be; by default anchored at the middle of its image's bottom edge, and shown.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position = new LatLng(0, 0);
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;
    boolean visible = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
