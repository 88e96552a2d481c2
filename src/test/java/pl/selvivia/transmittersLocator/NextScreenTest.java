/*
 * Checks which screen follows the splash, depending on Play services and sensors. With both, AR
 * opens without any dialog; with neither, a not-supported dialog finishes the splash and starts
 * nothing. With sensors but no Play services, a notice appears, the map is disabled, and AR
 * follows once the notice is confirmed.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.Sensor;

import org.junit.Test;

public class NextScreenTest extends AppHarness {

    @Test
    public void gpsAndSensorsWithPlayServicesOpenAr() throws Exception {
        installPlayServices();
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        SplashActivity splash = launch();
        tapToContinue(splash);

        // No dialog was shown at any point.
        assertNull(latestDialog());
        assertStarted(splash, ARActivity.class);
    }

    @Test
    public void neitherPlayServicesNorSensorsFinishesTheSplash() throws Exception {
        SplashActivity splash = launch();
        tapToContinue(splash);

        assertEquals(app.getString(R.string.deviceNotSupported), latestMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        // The splash closed without starting another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutPlayServicesTheNoticeThenTheNextScreen() throws Exception {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        SplashActivity splash = launch();
        tapToContinue(splash);

        assertEquals(app.getString(R.string.googleServicesMissing), latestMessage());
        // Without Play services the map counts as disabled before AR opens.
        assertTrue(app.isMapDisabled());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertStarted(splash, ARActivity.class);
    }
}
