// Stand-in for android-maps-extensions' GoogleMap (it only wraps Google Maps, which can't run
// here): keeps the markers, map type, UI flags and camera; with clustering set, the markers that
// fall in one cell of clusterSize pixels at the current camera are shown as one cluster whose icon
// comes from the cluster options provider. Like the real map, it refuses markers added off the
// main thread.
package com.androidmapsextensions;

import android.os.Looper;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleMap {
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private int mapType;
    private boolean myLocationEnabled;
    private CameraUpdate camera;
    private ClusteringSettings clusteringSettings;

    public Marker addMarker(MarkerOptions options) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
        Marker marker = new Marker(options, null);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** The markers as shown at the current camera: single markers and clusters. */
    public List<Marker> getDisplayedMarkers() {
        if (clusteringSettings == null || camera == null) {
            return getMarkers();
        }
        double size = clusteringSettings.getClusterSize();
        Map<String, List<Marker>> cells = new LinkedHashMap<String, List<Marker>>();
        for (Marker marker : markers) {
            double[] xy = camera.toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
            String cell = Math.floor(xy[0] / size) + ":" + Math.floor(xy[1] / size);
            if (!cells.containsKey(cell)) {
                cells.put(cell, new ArrayList<Marker>());
            }
            cells.get(cell).add(marker);
        }
        List<Marker> displayed = new ArrayList<Marker>();
        for (List<Marker> group : cells.values()) {
            if (group.size() == 1) {
                displayed.add(group.get(0));
                continue;
            }
            double latitude = 0, longitude = 0;
            for (Marker marker : group) {
                latitude += marker.getPosition().latitude / group.size();
                longitude += marker.getPosition().longitude / group.size();
            }
            ClusterOptions options = clusteringSettings.getClusterOptionsProvider().getClusterOptions(group);
            displayed.add(new Marker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(options.getIcon()), group));
        }
        return displayed;
    }

    public void setClustering(ClusteringSettings clusteringSettings) {
        this.clusteringSettings = clusteringSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public CameraUpdate getCamera() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
