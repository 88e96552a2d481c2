/*
 * Exercises the map screen on top of the bundled database. It checks one marker per table row and
 * the camera: a box about 15 km from the last known position to each corner, waiting for a first
 * position, a fixed view when there is no provider, and an activity under another moving its own
 * camera on resume. It also checks that nearby markers form a cluster whose icon carries its
 * count, and that the AR button and back confirmation follow the app's periodic state checks.
 * openMap keeps the activity in the map field for later lookups.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * Native graphics so marker and cluster icons hold real pixels for the sameAs comparisons.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends AppHarness {

    private MapActivity map;

    private GoogleMap openMap() throws Exception {
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        return loadedMap(map);
    }

    private Bitmap drawable(int id) {
        return BitmapFactory.decodeResource(app.getResources(), id);
    }

    @Test
    public void everyRowIsATowerMarkerWithItsRange() throws Exception {
        startAsSplash();
        List<Marker> markers = openMap().getMarkers();

        // One marker per row, in row order, so index 0 is the first row.
        assertEquals(7, markers.size());
        Marker tryvann = markers.get(0);
        assertEquals("Tryvasshøgda", tryvann.getTitle());
        // The range column's 60 becomes the snippet "range 60.0 km".
        assertEquals("range 60.0 km", tryvann.getSnippet());
        assertEquals(59.9847, tryvann.getPosition().latitude, 1e-9);
        assertTrue(tryvann.getIcon().getBitmap().sameAs(drawable(R.drawable.single_tower)));
    }

    @Test
    public void aMapScreenUnderAnotherMovesItsOwnCameraOnResume() throws Exception {
        startAsSplash();
        ActivityController<MapActivity> first = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap firstMap = loadedMap(first.get());
        // The first screen is only stopped, not destroyed, while a second one is created and
        // destroyed over it.
        first.pause().stop();
        ActivityController<MapActivity> second = Robolectric.buildActivity(MapActivity.class).setup();
        loadedMap(second.get());
        second.pause().stop().destroy();

        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(59.91, 10.75));
        first.restart().start().resume();
        // After the restart, the first screen's own map is centred on the new position, 15 km from
        // the centre to a corner.
        assertEquals(15000, distance(59.91, 10.75, firstMap.getCamera().getBounds().northeast), 50);
    }

    @Test
    public void withoutProviderNorwayIsShownAndNearbyMarkersCluster() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        startAsSplash();
        GoogleMap googleMap = openMap();

        LatLngBounds bounds = googleMap.getCamera().getBounds();
        assertEquals(58.036462, bounds.southwest.latitude, 1e-9);
        assertEquals(31.135254, bounds.northeast.longitude, 1e-9);

        Marker oslo = null;
        for (Marker marker : googleMap.getDisplayedMarkers()) {
            // Looks for the displayed cluster that holds the first row's marker.
            if (marker.isCluster() && marker.getMarkers().contains(googleMap.getMarkers().get(0))) {
                oslo = marker;
            }
        }
        List<Marker> members = oslo.getMarkers();
        // The first three rows lie close enough together to share one cluster.
        assertTrue(members.containsAll(googleMap.getMarkers().subList(0, 3)));
        TransmittersClusterOptionsProvider provider = new TransmittersClusterOptionsProvider(map.getResources());
        Bitmap icon = oslo.getIcon().getBitmap();
        // The icon matches the provider's output for the same count, differs from the blank
        // drawable because the count is drawn on it, and differs again for a count of two.
        assertTrue(icon.sameAs(provider.getClusterOptions(members).getIcon().getBitmap()));
        assertFalse(icon.sameAs(drawable(R.drawable.cluster)));
        assertFalse(icon.sameAs(provider.getClusterOptions(members.subList(0, 2)).getIcon().getBitmap()));
    }

    @Test
    public void cameraFitsAboutTwentyOneKmAroundLastFix() throws Exception {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(59.91, 10.75));
        startAsSplash();
        LatLngBounds bounds = openMap().getCamera().getBounds();

        // Both corners lie 15 km from the centre, so the diagonal is 30 km and a square box has
        // sides of 30 / sqrt 2, about 21.2 km, as checked below.
        assertEquals(15000, distance(59.91, 10.75, bounds.southwest), 50);
        assertEquals(15000, distance(59.91, 10.75, bounds.northeast), 50);
        assertEquals(21200, distance(bounds.southwest.latitude, bounds.southwest.longitude,
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude)), 200);
    }

    @Test
    public void cameraWaitsForFirstFixThenStopsUpdates() throws Exception {
        startAsSplash();
        GoogleMap googleMap = openMap();
        // No position yet, so the camera has not been moved.
        assertNull(googleMap.getCamera());
        // Exactly one listener is registered while waiting for a position; it is removed once the
        // first one arrives.
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());

        shadowOf(locationManager()).simulateLocation(fix(63.43, 10.39));
        // Runs the camera update posted by the location callback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(15000, distance(63.43, 10.39, googleMap.getCamera().getBounds().northeast), 50);
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void arButtonFollowsPollingAndBackAsksWhenArIsDisabled() throws Exception {
        startAsSplash();
        openMap();
        View ar = map.findViewById(R.id.goToArButton);
        // No sensors are registered, so AR counts as disabled and its button stays hidden.
        assertEquals(View.INVISIBLE, ar.getVisibility());
        assertTrue(app.isArDisabled());

        map.onBackPressed();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertEquals(map.getString(R.string.areYouSure), latestMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(map.isFinishing());

        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        // Five seconds lets the periodic check find the new sensors and show the AR button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, ar.getVisibility());
        assertFalse(app.isArDisabled());
        ar.performClick();
        assertStarted(map, ARActivity.class);

        map.findViewById(R.id.goToHelpButton).performClick();
        assertStarted(map, HelpActivity.class);
    }

    @Test
    public void withGpsOffTheArButtonFollowsTheNetwork() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        connectNetwork();
        startAsSplash();
        openMap();
        View ar = map.findViewById(R.id.goToArButton);
        // With sensors added but GPS off, a connected network is enough to show the AR button.
        assertEquals(View.VISIBLE, ar.getVisibility());

        disconnectNetwork();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, ar.getVisibility());
        assertTrue(app.isArDisabled());
    }

    /**
     * Ground distance in metres from the given point to the corner.
     */
    private static double distance(double latitude, double longitude, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
