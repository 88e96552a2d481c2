// Stand-in for the AR framework's Marker (the framework isn't served; its drawing is a renderer):
// a named point with altitude, colour and range, not drawn.
package com.jwetherell.augmented_reality.ui;

public class Marker {
    private final String name;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final int color;
    private float range;

    public Marker(String name, double latitude, double longitude, double altitude, int color) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getColor() {
        return color;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public float getRange() {
        return range;
    }
}
