/*
 * Opens the help screen after the device checks. It checks that the WebView shows the page for the
 * current locale, and that the map and AR buttons follow the app's state, with the AR button
 * appearing once GPS and sensors become available.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

public class HelpTest extends AppHarness {

    private HelpActivity openHelp() {
        checkDevice();
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    private String shownPage(HelpActivity help) throws Exception {
        String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView was given an asset URL; stripping its prefix opens the same page from the
        // assets.
        try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The "\\A" delimiter makes the whole stream a single token, so next() returns the
            // full page.
            return new Scanner(page, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void englishHelpPage() throws Exception {
        assertTrue(shownPage(openHelp()).contains("<h2>Map</h2>"));
    }

    @Test
    @Config(qualifiers = "nb")
    public void norwegianHelpPage() throws Exception {
        assertTrue(shownPage(openHelp()).contains("<h2>Kart</h2>"));
    }

    @Test
    public void buttonsFollowTheAppState() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        app.setMapDisabled(true);
        HelpActivity help = openHelp();
        View ar = help.findViewById(R.id.goToArButton);
        // With the map disabled, GPS off, no sensors and no network, both buttons start hidden.
        assertEquals(View.INVISIBLE, help.findViewById(R.id.goToMapButton).getVisibility());
        assertEquals(View.INVISIBLE, ar.getVisibility());

        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        // Five seconds lets the periodic device recheck see GPS and the sensors and show the AR
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, ar.getVisibility());
        ar.performClick();
        assertStarted(help, ARActivity.class);
    }
}
