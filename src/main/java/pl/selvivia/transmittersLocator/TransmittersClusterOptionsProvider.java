/*
 * Builds the map's cluster icons by copying a decoded cluster drawable and drawing the number of
 * clustered markers centred on it. The base bitmap, paint and bounds rect are made once in the
 * constructor and reused on every call, so each call measures into the same rect before drawing.
 */
package pl.selvivia.transmittersLocator;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.List;

/**
 * Cluster icon: the cluster image with the number of its markers written in the middle.
 */
public class TransmittersClusterOptionsProvider implements ClusterOptionsProvider {

    private final Bitmap baseBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rect that receives the measured text size; each call overwrites it.
     */
    private final Rect bounds = new Rect();

    public TransmittersClusterOptionsProvider(Resources resources) {
        baseBitmap = BitmapFactory.decodeResource(resources, R.drawable.cluster);
        paint.setColor(resources.getColor(R.color.white));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(resources.getDimension(R.dimen.text_size));
    }

    @Override
    public ClusterOptions getClusterOptions(List<Marker> markers) {
        String text = String.valueOf(markers.size());
        // Drawing goes onto a mutable ARGB copy, because a Canvas needs a mutable bitmap and the
        // shared base image must stay blank for the next cluster.
        Bitmap bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The baseline sits at (height + textHeight) / 2, which centres the glyphs vertically: a
        // 60 px image with 20 px text puts the baseline at 40, so the text spans 20 to 40.
        new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f,
                (bitmap.getHeight() + bounds.height()) / 2f, paint);
        return new ClusterOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }
}
