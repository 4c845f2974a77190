// Stand-in for the maps SDK's MapView (the maps renderer is not rebuilt here): a blank map on
// which the markers of its GoogleMap are drawn plainly, the higher z-index on top. A tap on a
// marker goes to the marker-click listener, a tap elsewhere to the map-click listener; a drag moves
// the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

    final GoogleMap map = new GoogleMap(this);
    private float lastX, lastY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(236, 234, 226));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : markersFromBottom()) {
            Drawable image = marker.drawableAt(getContext(), map.getProjection().toScreenLocation(marker.getPosition()));
            if (image != null) {
                image.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && (dragged || Math.hypot(event.getX() - lastX, event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())) {
            // Only one-finger drags move the camera here, and pinches, double taps and flings,
            // which zoom or glide the maps SDK's camera, do nothing.
            map.dragBy(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            dragged = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && dragged) {
            map.dragEnded();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Point point = new Point((int) event.getX(), (int) event.getY());
            List<Marker> markers = markersFromBottom();
            Collections.reverse(markers);
            for (Marker marker : markers) {
                Drawable image = marker.drawableAt(getContext(), map.getProjection().toScreenLocation(marker.getPosition()));
                if (image != null && image.getBounds().contains(point.x, point.y)) {
                    if (map.markerClickListener != null) {
                        // The listener's return value is ignored: where the maps SDK, on false,
                        // centres the camera on the marker and opens its info window, nothing more
                        // happens here.
                        map.markerClickListener.onMarkerClick(marker);
                    }
                    return true;
                }
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(point));
            }
        }
        return true;
    }

    private List<Marker> markersFromBottom() {
        List<Marker> markers = new ArrayList<Marker>(map.markers);
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return markers;
    }
}
