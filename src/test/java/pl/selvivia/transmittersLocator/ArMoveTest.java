/*
 * Checks that the AR screen reloads its markers only after the device has moved more than 100 m
 * from where they were last loaded. Whether the KA-SAT marker is the same object shows whether a
 * reload happened: a 55 m move keeps it, a second 55 m move past the update interval replaces it,
 * and a jump to Bergen loads that area's transmitters.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.location.LocationManager;
import android.os.Looper;

import com.jwetherell.augmented_reality.ui.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** In a process of its own: the markers it loads stay in ARData. */
public class ArMoveTest extends AppHarness {

    @Test
    public void movingOverHundredMetresFromTheLastLoadLoadsTheBoxAroundTheFix() throws Exception {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(59.91, 10.75));
        startAsSplash();
        Robolectric.buildActivity(ARActivity.class).setup();
        Marker kasat = ArTest.shown().get("KA-SAT");

        // 0.0005 degrees of latitude is roughly 55.6 m, under the 100 m threshold.
        shadowOf(locationManager()).simulateLocation(fix(59.9105, 10.75)); // about 55 m
        idle();
        // The very same object means nothing was reloaded.
        assertSame(kasat, ArTest.shown().get("KA-SAT"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the update interval
        shadowOf(locationManager()).simulateLocation(fix(59.911, 10.75)); // 55 m more, 110 m from the load
        idle();
        Marker reloaded = ArTest.shown().get("KA-SAT");
        assertNotSame(kasat, reloaded);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager()).simulateLocation(fix(60.39, 5.33)); // Bergen
        idle();
        assertTrue(ArTest.shown().containsKey("Ulriken"));
        // KA-SAT is still listed after the jump, but as a new object from the load around Bergen.
        assertNotSame(reloaded, ArTest.shown().get("KA-SAT"));
    }
}
