/*
 * Walks one update cycle against the local S3 server. A first launch downloads coordinates.csv and
 * imports its three rows, turning degree-minute-second text into decimal degrees. A second launch
 * with the same server timestamp queues no transfer and keeps the rows. Rewriting the file gives
 * it a newer time, and the next launch replaces the rows with the file's single one.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.androidmapsextensions.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class S3UpdateTest extends S3Harness {

    @Test
    public void newerCsvReplacesTheRowsThenAnUnchangedCheckDownloadsNothing() throws Exception {
        // the test file lists first in the bucket and is older: only coordinates.csv's time counts
        File testCsv = new File(bucket, "coordinates-test.csv");
        Files.write(testCsv.toPath(), "name;latitude;longitude;altitude;range".getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        testCsv.setLastModified(now - 3600000);
        putCsv("name;latitude;longitude;altitude;range",
                "Tryvann;59 59 5;10 40 9;529;60",
                "Oslo;59 54 36;10 45 0;100;5",
                "Ulriken;60 22 41;5 23 13;643;50");
        new File(bucket, "coordinates.csv").setLastModified(now - 1800000);
        launch();
        waitFor(() -> runTransferService(app));
        waitFor(() -> app.getDataBaseHelper() != null);

        // A default of 0 means the key was never written, so a nonzero value shows the import
        // stored an update time.
        long lastUpdate = app.getSharedPreferences("preferences.txt", Context.MODE_PRIVATE).getLong("lastUpdate", 0);
        assertNotEquals(0, lastUpdate);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        List<Marker> markers = loadedMap(map).getMarkers();
        assertEquals(3, markers.size());
        assertEquals("Oslo", markers.get(1).getTitle());
        // 59 54 36 is 59 + 54/60 + 36/3600 = 59.91, and 10 45 0 gives 10 + 45/60 = 10.75.
        assertEquals(59.91, markers.get(1).getPosition().latitude, 1e-4);
        assertEquals(10.75, markers.get(1).getPosition().longitude, 1e-4);

        // same timestamp on the server: nothing is downloaded and the imported rows stay
        app.setDataBaseHelper(null);
        launch();
        waitFor(() -> app.getDataBaseHelper() != null);
        // Checked after the helper is back, by which point this launch has already chosen not to
        // queue a download.
        assertFalse(runTransferService(app));
        assertEquals(3, rows());

        // a newer coordinates.csv is downloaded and replaces the rows
        putCsv("name;latitude;longitude;altitude;range", "Oslo;59 54 36;10 45 0;100;5");
        // Clearing the helper lets the waitFor below tell when this launch has loaded its
        // database.
        app.setDataBaseHelper(null);
        launch();
        waitFor(() -> runTransferService(app));
        waitFor(() -> app.getDataBaseHelper() != null);
        assertEquals(1, rows());
    }
}
