// Stand-in for the AR framework's ARData (the framework isn't served): the current location (0°,
// 0° until a fix comes) and the markers to show, kept by name.
package com.jwetherell.augmented_reality.data;

import android.location.Location;

import com.jwetherell.augmented_reality.ui.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ARData {
    private static final Map<String, Marker> markers = new ConcurrentHashMap<String, Marker>();
    private static Location currentLocation = new Location("ARData");

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(Location location) {
        currentLocation = location;
    }

    public static void addMarkers(Collection<Marker> newMarkers) {
        for (Marker marker : newMarkers) {
            markers.put(marker.getName(), marker);
        }
    }

    public static List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers.values());
    }
}
