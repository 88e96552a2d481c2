// Stand-in for android-maps-extensions' Marker (it only wraps Google Maps, which can't run here):
// one marker on the map, or a cluster of the markers it holds.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> markers;

    Marker(MarkerOptions options, List<Marker> markers) {
        this.options = options;
        this.markers = markers;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public boolean isCluster() {
        return markers != null;
    }

    public List<Marker> getMarkers() {
        return markers == null ? Collections.singletonList(this) : markers;
    }
}
