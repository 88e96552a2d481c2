/*
 * Exercises the AR screen with an accelerometer, a magnetometer and a last GPS position in Oslo,
 * all set before each test. It covers the markers loaded from the bundled database (kind, colour,
 * range, icon, the satellite's elevation), the tilt notice turning on and off, the fallback to the
 * map when the magnetometer disappears, and the confirmation on back. shown() reads the global
 * ARData marker list, so it reflects whatever the last load put there.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jwetherell.augmented_reality.data.ARData;
import com.jwetherell.augmented_reality.ui.IconMarker;
import com.jwetherell.augmented_reality.ui.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Native graphics so decoded bitmaps hold real pixels for the sameAs comparisons.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArTest extends AppHarness {

    private SensorManager sensorManager;

    @Before
    public void deviceInOslo() {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(59.91, 10.75));
    }

    /**
     * Keyed by name, so markers that share a name collapse into the last one listed.
     */
    static Map<String, Marker> shown() {
        Map<String, Marker> byName = new HashMap<>();
        for (Marker marker : ARData.getMarkers()) {
            byName.put(marker.getName(), marker);
        }
        return byName;
    }

    ARActivity openAr() throws Exception {
        startAsSplash();
        return Robolectric.buildActivity(ARActivity.class).setup().get();
    }

    @Test
    public void splashOpensArWithTheTransmittersInRange() throws Exception {
        installPlayServices();
        SplashActivity splash = launch();
        tapToContinue(splash);
        // Building the AR activity from the started intent is what loads the markers checked
        // below.
        nextActivity(splash, ARActivity.class);

        Map<String, Marker> shown = shown();
        IconMarker tower = (IconMarker) shown.get("Tryvasshøgda");
        assertEquals(Color.GREEN, tower.getColor());
        // Range in metres: the 60 km tower gives 60000.
        assertEquals(60000, tower.getRange(), 0);
        assertTrue(tower.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.signaltower)));
        IconMarker repeater = (IconMarker) shown.get("Grefsenkollen");
        assertEquals(Color.YELLOW, repeater.getColor());
        assertEquals(8000, repeater.getRange(), 0);
        assertTrue(repeater.getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.repeater)));
        Marker kaSat = shown.get("KA-SAT");
        assertTrue(kaSat instanceof SatelliteMarker);
        float[] ground = new float[1];
        // The satellite's altitude over the ground distance gives the elevation; the formula below
        // works out to 24.1 - 2.1157 + 0.5946 = 22.579 degrees.
        Location.distanceBetween(59.91, 10.75, kaSat.getLatitude(), kaSat.getLongitude(), ground);
        // seen at 24.1 - (59.91 - 57.8727) * 1.038461 + (10.75 - 4.8044) * 0.1 degrees
        assertEquals(22.579, Math.toDegrees(Math.atan2(kaSat.getAltitude(), ground[0])), 0.005);
        assertFalse(shown.containsKey("Kolsås")); // in the box, beyond its 10 km
        assertEquals(3, shown.size());            // Ulriken and the rest lie outside the box
    }

    private void tilt(double degrees) {
        double angle = Math.toRadians(degrees);
        // Gravity split for a device pitched about its x axis: at 0 degrees all 9.81 lies on z,
        // and a negative angle gives a positive y component.
        float[] gravity = {0, (float) (-9.81 * Math.sin(angle)), (float) (9.81 * Math.cos(angle))};
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // The magnetometer reading never changes, so only the tilt differs between calls; each
        // round sends both readings.
        for (int i = 0; i < 10; i++) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, gravity).build(), accelerometer);
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(magnetometer, new float[]{5, 20, -40}).build(), magnetometer);
        }
    }

    @Test
    public void tiltNoticeShowsFromThirtyDegreesAndHidesUnderTwentyFive() throws Exception {
        View notice = ((ViewGroup) openAr().findViewById(R.id.ar)).getChildAt(0);
        // Trace of the thresholds: 27 is under 30 and stays hidden, -31 has a magnitude of 31 and
        // shows, 27 again stays shown because it is still over 25, and 20 hides it.
        tilt(27);
        assertEquals(View.INVISIBLE, notice.getVisibility());
        tilt(-31);
        assertEquals(View.VISIBLE, notice.getVisibility());
        tilt(27);
        assertEquals(View.VISIBLE, notice.getVisibility());
        tilt(20);
        assertEquals(View.INVISIBLE, notice.getVisibility());
    }

    @Test
    public void losingTheMagnetometerShowsTheNoArNoticeThenTheMap() throws Exception {
        ARActivity ar = openAr();
        // Removing the sensor and then advancing 5 s lets the app's periodic device check notice
        // that it is gone.
        shadowOf(sensorManager).removeSensor(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(app.getString(R.string.no_ar_available_body), latestMessage());
        assertTrue(app.isArDisabled());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertStarted(ar, MapActivity.class);
        // The AR screen closes itself after handing over to the map.
        assertTrue(ar.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        ARActivity ar = openAr();
        // The first back is answered No and must leave the screen open; the second is answered Yes
        // and must finish it.
        ar.onBackPressed();
        assertEquals(app.getString(R.string.areYouSure), latestMessage());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ar.isFinishing());
        ar.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ar.isFinishing());
    }
}
