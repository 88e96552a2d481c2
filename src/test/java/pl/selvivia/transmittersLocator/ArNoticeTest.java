/*
 * With GPS off but a network present, the first AR screen shows the AR description, and once that
 * is dismissed it shows the no-GPS alert. A second AR screen in the same process opens no new
 * dialog at all.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** In a process of its own: the description is shown once per process. */
public class ArNoticeTest extends AppHarness {

    @Test
    public void withoutGpsTheDescriptionThenTheGpsAlertAndTheDescriptionOnlyOnce() throws Exception {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        connectNetwork();
        startAsSplash();
        Robolectric.buildActivity(ARActivity.class).setup();

        assertEquals(app.getString(R.string.arDescription), latestMessage());
        // Confirming the description is what lets the GPS alert appear next.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AlertDialog gpsAlert = latestDialog();
        assertEquals(app.getString(R.string.no_gps_body), latestMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        Robolectric.buildActivity(ARActivity.class).setup();
        idle();
        // The latest dialog is still the earlier GPS alert, so the second screen showed neither
        // the description nor a new alert.
        assertSame(gpsAlert, latestDialog());
    }
}
