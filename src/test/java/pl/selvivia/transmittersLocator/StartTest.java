/*
 * Launches the app with Play services installed and no sensors. It expects the bundled database to
 * load, tap-to-continue to end a splash of at least three seconds, a no-AR notice to be confirmed,
 * and the map to open with 7 markers.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void launcherLoadsBundledDatabaseAndOpensMap() throws Exception {
        installPlayServices();
        long start = System.currentTimeMillis();
        SplashActivity splash = launch();

        waitFor(() -> app.getDataBaseHelper() != null);
        assertTrue(app.getDatabasePath("transmitterstransmitters").exists());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.tapToContinue).getVisibility());
        tapToContinue(splash);
        // The clock started before launch, so this covers the whole splash.
        assertTrue(System.currentTimeMillis() - start >= 3000);

        // no sensors: the no-AR notice, then the map
        assertEquals(app.getString(R.string.no_ar_available_body), latestMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        MapActivity map = nextActivity(splash, MapActivity.class);
        assertTrue(splash.isFinishing());

        assertEquals(7, loadedMap(map).getMarkers().size());
    }
}
