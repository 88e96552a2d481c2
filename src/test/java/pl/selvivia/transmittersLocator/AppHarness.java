/*
 * Shared Robolectric base for the app's tests. Before each test it grants every listed permission
 * and leaves the device with no active network. Its helpers fake device state (network, GPS
 * positions, sensors, the Play services package), repeat the splash's device checks and database
 * copy, start the launcher activity, press dialog buttons and follow started activities. Helpers
 * that touch the UI run queued main-looper work with idle, and waitFor repeats that with real
 * sleeps so background threads and timers can finish. Subclasses set up the device first, then
 * call startAsSplash or launch, then assert.
 */
package pl.selvivia.transmittersLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.androidmapsextensions.GoogleMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as the device does: every permission granted, started through its launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * PermissionsTest expects the splash to request exactly this array in this order, so it has to
     * follow the app's own request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_COARSE_LOCATION};

    protected MainApplication app;

    @Before
    public void grantPermissions() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Every test starts offline; tests that need a network call connectNetwork themselves.
        disconnectNetwork();
    }

    void disconnectNetwork() {
        // A null active network is how ConnectivityManager reports having no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void connectNetwork() {
        // Reports a connected Wi-Fi network as the active one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the position with the current elapsed realtime, as a real reading from the
        // provider would carry.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    void installPlayServices() {
        PackageInfo info = new PackageInfo();
        // Registering this package lets the app's Play services check find it; tests that skip
        // this see the services as missing.
        info.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void addSensors(int... types) {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int type : types) {
            // Robolectric's sensor manager starts with no sensors, so each type added here becomes
            // the default sensor of that type.
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(type));
        }
    }

    /** What the splash does once every permission is granted: the device checks, then the bundled database. */
    void startAsSplash() throws IOException {
        // The device checks come first, then the bundled database is created, copied, opened and
        // only then handed to the app.
        checkDevice();
        DataBaseHelper helper = new DataBaseHelper(app, null);
        helper.createDataBase(null);
        helper.openDataBase();
        app.setDataBaseHelper(helper);
    }

    void checkDevice() {
        app.updateSensorManager();
        app.checkGPSenabled();
        app.checkMagnetometerEnabled();
        app.checkAccelerometerEnabled();
        app.checkNetworkEnabled();
    }

    LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    SplashActivity launch() throws Exception {
        // The launcher is looked up from the manifest instead of being named, so the cast below
        // also checks that the launcher really is the splash.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and becoming
        // visible.
        return (SplashActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits for the database load and the 3 s timer, then taps the splash. */
    static void tapToContinue(SplashActivity splash) {
        // Polls for up to 20 s for the tap hint to appear before tapping.
        waitFor(() -> splash.findViewById(R.id.tapToContinue).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.splashscreen_bg).performClick();
        idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void clickDialog(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    static String latestMessage() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    static Intent assertStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T nextActivity(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, assertStarted(from, expected)).setup().get();
    }

    /** The map screen's map, once its markers are added. */
    static GoogleMap loadedMap(MapActivity map) throws InterruptedException {
        // map.thread adds the markers; joining it and then idling runs the UI work it posted
        // before the map is read.
        assertNotNull(map.thread);
        map.thread.join();
        idle();
        return ((GoogleMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getExtendedMap();
    }

    /** The bundled or imported database as the app copied it. */
    SQLiteDatabase copiedDatabase() {
        // Opens the copy read-only so a check cannot change what the app reads.
        return SQLiteDatabase.openDatabase(app.getDatabasePath("transmitterstransmitters").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads and timers run meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        // 20 s deadline; the condition is tested after each idle, so a condition that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A real sleep gives background threads and timers time to run, since idle only
                // runs main-looper tasks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
