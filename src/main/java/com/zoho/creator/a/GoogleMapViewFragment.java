/*
 * Shows report records as markers on a Google Map and keeps the camera, the selected marker and a
 * current-location marker in step with state held by the parent map fragment. initializeMap gets
 * the map asynchronously, and most operations check that it is set before using it. addMarkers
 * groups records by a "lat--zc--lng" key into one marker per location and fills three lookups: the
 * marker list, key to marker and marker to records. The click listener, icon reverting and
 * distance helpers then read those lookups. A selection is kept both as a Marker and as its
 * location key, so a rebuild of the markers can restore it.
 */
package com.zoho.creator.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.manageengine.creator.a.R;
import com.zoho.creator.framework.model.components.ZCComponent;
import com.zoho.creator.framework.model.components.report.ZCRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMapViewFragment extends MapViewFragment {

    View mapView;
    /**
     * Holds every marker drawn for records. It is only ever filled by addMarkers, so a non-empty
     * list means the map was set when it was built. removeMarkers takes the markers off the map
     * but leaves this list as it is.
     */
    List<Marker> markers = new ArrayList();
    private GoogleMap googleMap;
    private Marker selectedMarker = null;
    /**
     * Maps a location key to its marker. The click listener uses it to get from a tapped marker
     * back to its record group.
     */
    private HashMap<String, Marker> latLngOfMarkers = new HashMap();
    /**
     * Maps a marker to all records at its location in report order, so the last entry is the
     * record whose icon the marker shows.
     */
    private HashMap<Marker, List<ZCRecord>> markerHaspMap = new HashMap();
    /**
     * Tagged with the snippet "current_loc" so that the marker click listener can tell a tap on it
     * from a tap on a record marker.
     */
    Marker current_loc_marker = null;

    public Fragment getFragment() {
        return this;
    }

    public View getMapView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mapView = inflater.inflate(R.layout.google_map_layout, null);
        return this.mapView;
    }

    public void removeMarkers() {
        for (Marker markerObj : this.markers) {
            markerObj.remove();
        }
    }

    /**
     * Does nothing until the map is ready. It replaces all lookups with fresh ones, so markers
     * from an earlier call are no longer referenced.
     */
    public void addMarkers() {
        if (this.googleMap != null) {
            MarkerOptions markerOptions;
            Marker markerObj;
            List<ZCRecord> records = this.zcReport.getRecords();
            this.markerHaspMap = new HashMap();
            this.recordsHaspMap = new HashMap();
            this.latLngOfMarkers = new HashMap();
            this.markers = new ArrayList();
            // Group records sharing the same "lat--zc--lng" location under one marker
            for (int i = 0; i < records.size(); i++) {
                ZCRecord record = (ZCRecord) records.get(i);
                // Builds the location key from Java's default double-to-text form, e.g. latitude
                // 12.5 and longitude 80.25 give "12.5--zc--80.25". The split and parse below
                // recover the same doubles, and the click listener builds the key in this same
                // form.
                String geoLoc = record.getLatitude() + "--zc--" + ((Double) record.getLongitude()).doubleValue();
                List<ZCRecord> recordList;
                if (!this.recordsHaspMap.containsKey(geoLoc)) {
                    recordList = new ArrayList();
                    recordList.add(record);
                    this.recordsHaspMap.put(geoLoc, recordList);
                } else {
                    recordList = (List) this.recordsHaspMap.get(geoLoc);
                    recordList.add(record);
                    this.recordsHaspMap.put(geoLoc, recordList);
                }
            }
            // Adds one marker per distinct location. HashMap order is unspecified, so the markers
            // list is not in report order.
            for (Map.Entry<String, List<ZCRecord>> recordEntry : this.recordsHaspMap.entrySet()) {
                String geoLoc = (String) recordEntry.getKey();
                List<ZCRecord> recordList = (List) recordEntry.getValue();
                String[] lat_lng = geoLoc.split("--zc--");
                LatLng recordLoc = new LatLng(Double.parseDouble(lat_lng[0]), Double.parseDouble(lat_lng[1]));
                // The last record added at a location decides the marker icon, matching what
                // revertMarkerIcon restores later.
                ZCRecord latestRecord = (ZCRecord) recordList.get(recordList.size() - 1);
                GoogleMap googleMap = this.googleMap;
                markerOptions = new MarkerOptions();
                markerOptions.position(recordLoc);
                markerOptions.icon(getBitmapDescriptorForRecord(latestRecord));
                markerObj = googleMap.addMarker(markerOptions);
                // If this location was selected before the rebuild, it gets the selected icon back
                // and selectedMarker is pointed at the new Marker object.
                if (this.selectedMarkerLoc != null && this.selectedMarkerLoc.equals(geoLoc)) {
                    markerObj.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_marker));
                    this.selectedMarker = markerObj;
                }
                // Raises each record marker one step above its default z-index, so record markers
                // draw over the current-location marker, which keeps the default.
                markerObj.setZIndex(markerObj.getZIndex() + 1.0f);
                this.markers.add(markerObj);
                this.markerHaspMap.put(markerObj, recordList);
                this.latLngOfMarkers.put(geoLoc, markerObj);
            }
        }
    }

    /**
     * Reads the camera target, or returns 0.0 while the map is not ready. getMapLongitude works
     * the same way.
     */
    public double getMapLatitude() {
        if (this.googleMap != null) {
            return this.googleMap.getCameraPosition().target.latitude;
        }
        return 0.0d;
    }

    public double getMapLongitude() {
        if (this.googleMap != null) {
            return this.googleMap.getCameraPosition().target.longitude;
        }
        return 0.0d;
    }

    /**
     * Restores the normal icon of the last record in the selected marker's group. Nothing happens
     * when there is no selection or when the marker is absent from the current lookup.
     */
    public void revertMarkerIcon() {
        if (!(this.selectedMarker == null || this.markerHaspMap.get(this.selectedMarker) == null)) {
            List<ZCRecord> recordList = (List) this.markerHaspMap.get(this.selectedMarker);
            this.selectedMarker.setIcon(getBitmapDescriptorForRecord((ZCRecord) recordList.get(recordList.size() - 1)));
        }
    }

    /**
     * Works only for the current tab. Any earlier current-location marker is removed first, so at
     * most one exists. The 0.5/0.5 anchor centres the icon on the point.
     */
    public void plotLocationOnMap(double latitude, double longitude, boolean currentTab) {
        if (this.googleMap != null && currentTab) {
            MarkerOptions current_loc;
            if (this.current_loc_marker != null) {
                this.current_loc_marker.remove();
            }
            GoogleMap googleMap = this.googleMap;
            current_loc = new MarkerOptions();
            current_loc.position(new LatLng(latitude, longitude));
            current_loc.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location));
            current_loc.anchor(0.5f, 0.5f);
            Marker currentLocMarker = googleMap.addMarker(current_loc);
            currentLocMarker.setSnippet("current_loc");
            this.current_loc_marker = currentLocMarker;
        }
    }

    /**
     * A negative zoom keeps the present zoom, which is how showAllMarkersInScreen passes -1.
     * Bearing and tilt are reset to 0 for a north-up, flat view.
     */
    public void animateCameraToPosition(double latitude, double longitude, double zoom, int duration) {
        if (this.googleMap != null) {
            if (zoom < 0.0d) {
                zoom = (double) this.googleMap.getCameraPosition().zoom;
            }
            LatLng targetPosition = new LatLng(latitude, longitude);
            com.google.android.gms.maps.model.CameraPosition.Builder builder = new com.google.android.gms.maps.model.CameraPosition.Builder();
            builder.target(targetPosition);
            builder.zoom((float) zoom);
            builder.bearing(0.0f);
            builder.tilt(0.0f);
            CameraPosition cameraPosition = builder.build();
            this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), duration, null);
        }
    }

    /**
     * With zero markers nothing moves. With one marker the camera centres on it at the current
     * zoom over 300 ms. With two or more it fits their bounds into a square screenWidth wide, with
     * padding of scale times 60, over 600 ms.
     */
    public void showAllMarkersInScreen() {
        this.doNotConsiderMapMovement = true;
        Marker markerObj;
        if (this.markers.size() > 0) {
            if (this.markers.size() > 1) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < this.markers.size(); i++) {
                    builder.include(((Marker) this.markers.get(i)).getPosition());
                }
                LatLngBounds bounds = builder.build();
                this.slideupLayout.measure(0, 0);
                this.googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, this.screenWidth, this.screenWidth, (int) (this.scale * 60.0f)), 600, null);
                return;
            }
            markerObj = (Marker) this.markers.get(0);
            animateCameraToPosition(markerObj.getPosition().latitude, markerObj.getPosition().longitude, -1.0d, 300);
        }
    }

    /**
     * Needs the map and selectedMarker to be set. It projects the selected marker to screen, moves
     * scale times 35 pixels up and converts back, giving a reference point just above the marker.
     * If another marker lies nearer than that gap, its distance times 6371 sets the zoom;
     * otherwise the zoom stays as it is.
     */
    public float getZoomForSelectedMarker() {
        Point markerPoint = this.googleMap.getProjection().toScreenLocation(this.selectedMarker.getPosition());
        Point actualPosition = new Point(markerPoint.x, markerPoint.y - ((int) (this.scale * 35.0f)));
        double shortestDistance = getShortestLatLngDistance(this.googleMap.getProjection().fromScreenLocation(actualPosition), this.selectedMarker.getPosition());
        if (shortestDistance != 0.0d) {
            return getZoomLevel(shortestDistance * 6371.0d);
        }
        return this.googleMap.getCameraPosition().zoom;
    }

    /**
     * minDist is the distance from endPoint to the nearest other marker, and markerCount counts
     * markers nearer than startPoint is. Markers at exactly endPoint are skipped. Example: a gap
     * of 0.002 with a nearest marker at 0.001 returns 0.001, but a nearest marker at 0.005 returns
     * 0.
     */
    public double getShortestLatLngDistance(LatLng startPoint, LatLng endPoint) {
        double currentMarkerDist = CalculationByDistance(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude);
        double minDist = 0.0d;
        int markerCount = 0;
        for (Marker markerObj : this.markers) {
            LatLng markerLoc = markerObj.getPosition();
            if (!(markerLoc.latitude == endPoint.latitude && markerLoc.longitude == endPoint.longitude)) {
                double dist = CalculationByDistance(endPoint.latitude, endPoint.longitude, markerObj.getPosition().latitude, markerObj.getPosition().longitude);
                // A minDist of 0 stands for "not set yet", so the first distance seen is always
                // taken.
                if (minDist == 0.0d || minDist > dist) {
                    minDist = dist;
                }
                if (dist < currentMarkerDist) {
                    markerCount++;
                }
            }
        }
        if (markerCount <= 0) {
            minDist = 0.0d;
        }
        return minDist;
    }

    public void setMapListeners() {
        if (this.googleMap != null) {
            this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                public boolean onMarkerClick(Marker marker) {
                    GoogleMapViewFragment.this.hideKeyboard();
                    // A tap on the current-location marker, matched by snippet, is consumed but
                    // does nothing. Returning true stops the map's default marker behaviour in
                    // every case.
                    if (GoogleMapViewFragment.this.current_loc_marker == null || !GoogleMapViewFragment.this.current_loc_marker.getSnippet().equals(marker.getSnippet())) {
                        GoogleMapViewFragment.this.markerClicked = true;
                        GoogleMapViewFragment.this.doNotConsiderMapMovement = true;
                        GoogleMapViewFragment.this.revertMarkerIcon();
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_marker));
                        // Builds the key in the same form as addMarkers, so the lookup finds this
                        // marker's record group.
                        String markerLoc = marker.getPosition().latitude + "--zc--" + marker.getPosition().longitude;
                        GoogleMapViewFragment.this.selectedMarker = marker;
                        GoogleMapViewFragment.this.selectedMarkerLoc = markerLoc;
                        GoogleMapViewFragment.this.markerClickAction((List) GoogleMapViewFragment.this.markerHaspMap.get(GoogleMapViewFragment.this.latLngOfMarkers.get(markerLoc)));
                    }
                    return true;
                }
            });
            this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                public void onMapClick(LatLng clickedLocation) {
                    GoogleMapViewFragment.this.mapClickAction();
                }
            });
            this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                public void onCameraIdle() {
                    GoogleMapViewFragment.this.cameraIdleListenerAction();
                }
            });
        }
    }

    /**
     * The map arrives in a callback, and googleMap stays null until then. If the callback gets no
     * map, a toast is shown. For a component with custom location, loadMap runs 1000 ms later
     * through a Handler on the callback's thread.
     */
    public void initializeMap() {
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap == null) {
                    ZCToast.makeText(GoogleMapViewFragment.this.mActivity.getApplicationContext(), GoogleMapViewFragment.this.getResources().getString(R.string.mapview_message_unabletocreatemaps), Toast.LENGTH_SHORT).show();
                    return;
                }
                GoogleMapViewFragment.this.googleMap = googleMap;
                if (GoogleMapViewFragment.this.comp != null && GoogleMapViewFragment.this.comp.isCustomLocation()) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            GoogleMapViewFragment.this.loadMap();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Returns 100 while the map is not ready. Otherwise it measures from the camera target to the
     * left screen edge.
     */
    public double getRadius() {
        if (this.googleMap == null) {
            return 100.0d;
        }
        CameraPosition camera = this.googleMap.getCameraPosition();
        return calculateRadius(new Point(0, this.mapViewContainer.getTop()), camera.target.latitude, camera.target.longitude);
    }

    /**
     * Projects the point to screen, takes the point at x = 0 on the same row and returns the
     * distance between the two. This gives the horizontal span from the left edge to the point,
     * e.g. half the visible width when the point is the centre.
     */
    public double calculateRadius(Point edgePoint, double lat, double lng) {
        Point markerPoint = this.googleMap.getProjection().toScreenLocation(new LatLng(lat, lng));
        LatLng edgeLoc = this.googleMap.getProjection().fromScreenLocation(new Point(0, markerPoint.y));
        return CalculationByDistance(edgeLoc.latitude, edgeLoc.longitude, lat, lng);
    }

    public int getMarkersSize() {
        return this.markers.size();
    }

    public void setSelectedMarkerAsNull() {
        this.selectedMarker = null;
        this.selectedMarkerLoc = null;
    }

    /**
     * Draws a custom icon only when the record's icon name resolves to a string resource
     * "zc_li_solid_" plus the name with hyphens turned into underscores, e.g. "map-pin" becomes
     * zc_li_solid_map_pin. Otherwise it falls back to the plain marker drawable.
     */
    private BitmapDescriptor getBitmapDescriptorForRecord(ZCRecord record) {
        if (record.getMapIconName() != null) {
            Bitmap bitmap;
            Canvas canvas;
            Drawable baseMarker;
            FontIconDrawable iconDrawable;
            float density = this.mActivity.getResources().getDisplayMetrics().density;
            String iconCode = record.getMapIconName().replace("-", "_");
            int resId = getResources().getIdentifier("zc_li_solid_" + iconCode, "string", this.mActivity.getPackageName());
            if (resId != 0) {
                // Uses a 42 dp square, e.g. 84 px at density 2. The bitmap is cleared to
                // transparent before drawing.
                int size = (int) (42.0f * density);
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
                bitmap.eraseColor(0);
                canvas = new Canvas(bitmap);
                // mutate keeps the colour filter from reaching other users of the shared marker
                // drawable. SRC_ATOP tints only the pixels the drawable already covers.
                baseMarker = this.mActivity.getResources().getDrawable(R.drawable.ic_record_marker).mutate();
                baseMarker.setColorFilter(record.getMapMarkerColor(), PorterDuff.Mode.SRC_ATOP);
                baseMarker.setBounds(0, 0, size, size);
                baseMarker.draw(canvas);
                iconDrawable = new FontIconDrawable(this.mActivity, "zclive-solid.ttf", getResources().getString(resId), 15, record.getMapIconColor());
                // Puts the glyph in the band from 1 dp to 32 dp, the upper part of the marker. At
                // density 2 this is y 2 to 64 of 84 px.
                iconDrawable.setBounds(0, (int) density, size, (int) (density * 32.0f));
                iconDrawable.draw(canvas);
                return BitmapDescriptorFactory.fromBitmap(bitmap);
            }
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_record_marker);
    }
}
