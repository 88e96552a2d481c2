/*
 * Checks that a coordinate CSV row whose latitude is a single token (59.91), not three
 * space-separated parts like the longitude, makes the app show its bad-data dialog once the
 * download runs.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class S3BadDataTest extends S3Harness {

    @Test
    public void coordinateGivenAsOneTokenShowsTheBadDataDialog() throws Exception {
        putCsv("name;latitude;longitude;altitude;range", "Oslo;59.91;10 45 0;100;5");
        launch();
        waitFor(() -> runTransferService(app));
        waitFor(() -> latestDialog() != null);
        assertEquals(app.getString(R.string.bad_data_msg), latestMessage());
    }
}
