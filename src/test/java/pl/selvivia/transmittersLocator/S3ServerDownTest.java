/*
 * Checks that the app ends up with the bundled database of 7 rows when the update can't come from
 * the server, either because the proxy is stopped before launch or because the bucket holds no
 * coordinates.csv.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class S3ServerDownTest extends S3Harness {

    @Test
    public void failedCheckLoadsTheBundledDatabase() throws Exception {
        putCsv("name;latitude;longitude;altitude;range", "Oslo;59 54 36;10 45 0;100;5");
        proxy.stop();
        launch();
        waitFor(() -> app.getDataBaseHelper() != null);
        assertEquals(7, rows());
    }

    @Test
    public void emptyBucketLoadsTheBundledDatabase() throws Exception {
        launch();
        waitFor(() -> app.getDataBaseHelper() != null);
        assertEquals(7, rows());
    }
}
