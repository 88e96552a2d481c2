// Stand-in for Google Maps' CameraUpdate (the map servers can't be reached here): the bounds to
// show in a view of the given size, with padding in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int width, int height, int padding) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    /** Pixel position of a point inside the view (Mercator projection of the bounds). */
    public double[] toScreen(double latitude, double longitude) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double north = mercator(bounds.northeast.latitude);
        double south = mercator(bounds.southwest.latitude);
        double x = padding + (longitude - west) / (east - west) * (width - 2 * padding);
        double y = padding + (north - mercator(latitude)) / (north - south) * (height - 2 * padding);
        return new double[]{x, y};
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
