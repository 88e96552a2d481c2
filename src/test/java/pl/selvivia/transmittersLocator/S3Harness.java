/*
 * Runs a local s3proxy for each test over a jclouds filesystem store in a temporary folder, points
 * the app's s3Endpoint preference at its port and connects the network. Tests put objects as plain
 * files with putCsv, run the transfers the app queues with runTransferService and count imported
 * rows with rows().
 */
package pl.selvivia.transmittersLocator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The S3 server's stand-in: s3proxy on this machine over a temporary folder (bucket/key files),
 * with the app's s3Endpoint setting pointing at it and the network connected.
 */
public abstract class S3Harness extends AppHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File bucket;
    S3Proxy proxy;

    @Before
    public void startS3() throws Exception {
        // The filesystem store treats each folder under its basedir as a bucket, so files in this
        // folder are the bucket's objects.
        bucket = folder.newFolder(SplashActivity.BRAND);
        Properties properties = new Properties();
        properties.setProperty("jclouds.filesystem.basedir", folder.getRoot().getPath());
        BlobStoreContext context = ContextBuilder.newBuilder("filesystem").overrides(properties)
                .build(BlobStoreContext.class);
        proxy = S3Proxy.builder().blobStore(context.getBlobStore())
                .endpoint(URI.create("http://127.0.0.1:0")).build();
        proxy.start();
        waitFor(() -> proxy.getState().equals("STARTED"));
        app.getSharedPreferences("preferences.txt", Context.MODE_PRIVATE).edit()
                .putString("s3Endpoint", "http://127.0.0.1:" + proxy.getPort()).commit();
        connectNetwork();
    }

    @After
    public void stopS3() throws Exception {
        proxy.stop();
    }

    long rows() {
        SQLiteDatabase db = copiedDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, "transmitters");
        db.close();
        return rows;
    }

    void putCsv(String... lines) throws Exception {
        // Replaces any earlier coordinates.csv, which also gives it a new modification time.
        Files.write(new File(bucket, "coordinates.csv").toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the transfer service that the transfer utility asked for, as the system would. */
    static boolean runTransferService(Context context) {
        // Each started-service intent is handed out only once. False means none is pending yet, so
        // a waitFor on this keeps getting false until the transfer utility asks for its service.
        Intent intent = shadowOf((android.app.Application) context).getNextStartedService();
        if (intent == null) {
            return false;
        }
        Robolectric.buildService(TransferService.class, intent).create().startCommand(0, 1);
        return true;
    }
}
