// Stand-in for the maps SDK's Marker (the maps renderer is not rebuilt here): a marker kept in its
// map's list and drawn plainly by the map's view; a change redraws the view.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

public final class Marker {

    private final LatLng position;
    private final float anchorU, anchorV;
    private final boolean visible;
    private final List<Marker> markers;
    private final View view;
    private BitmapDescriptor icon;
    private float zIndex;
    private String snippet;

    /** Made by the stand-in's GoogleMap.addMarker: it joins the map's markers, drawn by its view. */
    public Marker(MarkerOptions options, List<Marker> markers, View view) {
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        visible = options.visible;
        this.markers = markers;
        this.view = view;
        markers.add(this);
        view.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        view.invalidate();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        view.invalidate();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void remove() {
        markers.remove(this);
        view.invalidate();
    }

    /**
     * For the stand-in's map view: the marker's image placed by its anchor on the given screen
     * point (48 px square when the image has no size of its own), or null when it isn't shown.
     */
    public Drawable drawableAt(Context context, Point point) {
        Drawable image = visible && icon != null ? icon.toDrawable(context) : null;
        if (image != null) {
            int width = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : 48;
            int height = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : 48;
            int left = point.x - Math.round(anchorU * width);
            int top = point.y - Math.round(anchorV * height);
            image.setBounds(left, top, left + width, top + height);
        }
        return image;
    }
}
