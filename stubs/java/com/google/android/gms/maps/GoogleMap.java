// Stand-in for the maps SDK's GoogleMap (the maps renderer is not rebuilt here): it keeps the
// markers, the camera and the listeners of a plain map drawn by its MapView. A camera move takes
// effect at once; when its duration has passed with no later move, the camera is idle. A drag of
// its MapView moves the camera with the finger, and the camera is idle when the finger lifts.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final List<Marker> markers = new ArrayList<Marker>();
    OnMarkerClickListener markerClickListener;
    OnMapClickListener mapClickListener;
    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private float minZoom;
    private int moves;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers, view);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        CameraPosition to = update.camera(view.getResources().getDisplayMetrics().density);
        camera = new CameraPosition(to.target, Math.max(minZoom, to.zoom));
        final int move = ++moves;
        view.invalidate();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (move != moves) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFinish();
                }
                if (cameraIdleListener != null) {
                    cameraIdleListener.onCameraIdle();
                }
            }
        }, durationMs);
    }

    /** A finger dragged the map by pixels: the camera moves with it at once (ending any move). */
    void dragBy(float dx, float dy) {
        camera = new CameraPosition(getProjection().fromScreenLocation(new Point(Math.round(view.getWidth() / 2f - dx), Math.round(view.getHeight() / 2f - dy))), camera.zoom);
        moves++;
        view.invalidate();
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    /** The finger left the map after a drag: the camera is idle. */
    void dragEnded() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void setMinZoomPreference(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }
}
