/*
 * Uploads a local file through S3Helper under the key uploads/report.csv and runs the queued
 * transfer service. It waits for the listener to report COMPLETED, then reads the object back from
 * the bucket folder and compares its text.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

public class S3UploadTest extends S3Harness {

    @Test
    public void fileIsPutIntoTheBucket() throws Exception {
        File file = folder.newFile("report.csv");
        Files.write(file.toPath(), "Oslo;59 54 36;10 45 0;100;5".getBytes("UTF-8"));
        // Holds only the most recent state the listener reported, which the waitFor below reads.
        final AtomicReference<TransferState> state = new AtomicReference<>();

        S3Helper.getInstance(app).setFileToUpload(null, SplashActivity.BRAND, "uploads/report.csv", file,
                new TransferListener() {
                    public void onStateChanged(int id, TransferState transferState) {
                        state.set(transferState);
                    }

                    public void onProgressChanged(int id, long current, long total) {
                    }

                    public void onError(int id, Exception e) {
                    }
                });
        waitFor(() -> runTransferService(app));
        waitFor(() -> state.get() == TransferState.COMPLETED);
        // The slash in the key becomes a subfolder in the filesystem store.
        assertEquals("Oslo;59 54 36;10 45 0;100;5",
                new String(Files.readAllBytes(new File(bucket, "uploads/report.csv").toPath()), "UTF-8"));
    }
}
