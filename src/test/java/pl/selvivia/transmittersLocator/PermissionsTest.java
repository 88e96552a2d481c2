/*
 * Launches the splash with every permission denied, which makes it request all of them. Each test
 * then answers that request through the activity-result path, the way the system does. A denied
 * permission that may be asked for again gets a toast and is requested again on its own. One that
 * may not be asked again gets an error dialog, no new request and no database. A cancelled result
 * asks nothing, and a full grant loads the database.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class PermissionsTest extends AppHarness {

    private SplashActivity splash;
    private PermissionsRequest request;

    @Before
    public void launchWithoutPermissions() throws Exception {
        shadowOf(app).denyPermissions(PERMISSIONS);
        splash = launch();
        request = shadowOf(splash).getLastRequestedPermission();
        // The splash must request exactly PERMISSIONS in the same order.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    }

    /** Answers the pending request as the system does, through the activity's result. */
    private void answer(String denied) {
        // A zero-filled array reads as PERMISSION_GRANTED for every entry, so at most the one
        // named permission is denied.
        int[] results = new int[PERMISSIONS.length];
        if (denied != null) {
            results[Arrays.asList(PERMISSIONS).indexOf(denied)] = PackageManager.PERMISSION_DENIED;
        }
        // These extras are the names and results the platform's permission request returns to the
        // activity.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The permission request is pending as an activity started for a result; answering its
        // intent delivers the results to the splash.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        idle();
    }

    @Test
    public void deniedPermissionIsAskedForAgainAlone() {
        // A rationale of true means CAMERA may be asked for again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(Manifest.permission.CAMERA);

        assertEquals(app.getString(R.string.permistion_toast_msg), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        assertNull(latestDialog());
    }

    @Test
    public void permissionThatMayNotBeAskedShowsErrorAndStopsAsking() {
        // No rationale is set for this permission, so it counts as one that may not be asked
        // again.
        answer(Manifest.permission.ACCESS_FINE_LOCATION);

        assertEquals(app.getString(R.string.permistion_msg), latestMessage());
        // The same request object means no new request was made.
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        assertNull(app.getDataBaseHelper());
    }

    @Test
    public void interruptedRequestIsNotAskedAgainEmpty() {
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void fullGrantLoadsTheDatabase() {
        // Grants in the shadow as well, so the splash's later permission checks pass.
        shadowOf(app).grantPermissions(PERMISSIONS);
        answer(null);
        // Loading the database runs off the main thread, so this polls until the helper is set.
        waitFor(() -> app.getDataBaseHelper() != null);
    }
}
