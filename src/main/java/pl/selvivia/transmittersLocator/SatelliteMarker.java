package pl.selvivia.transmittersLocator;

import android.graphics.Bitmap;

import com.jwetherell.augmented_reality.ui.IconMarker;

/**
 * AR marker of a satellite, placed at the height that gives its elevation angle.
 */
public class SatelliteMarker extends IconMarker {

    public SatelliteMarker(String name, double latitude, double longitude, double altitude, int color, Bitmap bitmap) {
        super(name, latitude, longitude, altitude, color, bitmap);
    }
}
