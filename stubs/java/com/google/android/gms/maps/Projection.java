// Stand-in for the maps SDK's Projection (the maps renderer is not rebuilt here): screen points of
// the plain map, a Web Mercator world 256 dp wide at zoom 0, centred on the camera's target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double centreX, centreY, scale;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height, float density) {
        centreX = x(camera.target.longitude);
        centreY = y(camera.target.latitude);
        scale = worldSize(camera.zoom, density);
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round((x(location.longitude) - centreX) * scale + width / 2.0),
                (int) Math.round((y(location.latitude) - centreY) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double worldX = centreX + (point.x - width / 2.0) / scale;
        double worldY = centreY + (point.y - height / 2.0) / scale;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - worldY) * 2 * Math.PI)) - Math.PI / 2), worldX * 360 - 180);
    }

    /** The world's width in pixels at a zoom. */
    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    /** A longitude as a share of the world's width, 0 at 180 degrees west. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** A latitude as a share of the world's height, 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
