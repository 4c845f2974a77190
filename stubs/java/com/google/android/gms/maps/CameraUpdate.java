// Stand-in for the maps SDK's CameraUpdate (the maps renderer is not rebuilt here): a camera to
// move to, or bounds to fit in a box of pixels less a padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition camera(float density) {
        if (position != null) {
            return position;
        }
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        double centreY = (north + south) / 2;
        // Bounds crossing the antimeridian give east below west, so a span of zero or less and
        // zoom 21 here, whereas the maps SDK fits such bounds across the date line.
        double zoomX = zoomToFit(east - west, width - 2 * padding, density);
        double zoomY = zoomToFit(south - north, height - 2 * padding, density);
        LatLng centre = new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - centreY) * 2 * Math.PI)) - Math.PI / 2),
                (west + east) / 2 * 360 - 180);
        return new CameraPosition(centre, (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY))));
    }

    private static double zoomToFit(double span, int pixels, float density) {
        return span <= 0 ? 21 : Math.log(Math.max(1, pixels) / (span * Projection.worldSize(0, density))) / Math.log(2);
    }
}
