// Stand-in for the AR framework's IconMarker (the framework isn't served; its drawing is a
// renderer): a marker with a bitmap, not drawn.
package com.jwetherell.augmented_reality.ui;

import android.graphics.Bitmap;

public class IconMarker extends Marker {
    private final Bitmap bitmap;

    public IconMarker(String name, double latitude, double longitude, double altitude, int color, Bitmap bitmap) {
        super(name, latitude, longitude, altitude, color);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
