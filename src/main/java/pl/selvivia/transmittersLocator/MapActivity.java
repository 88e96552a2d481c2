/*
 * Shows a map of transmitter markers read from the database, centres the camera on the device's
 * position, and shows or hides the AR button depending on location and sensor availability.
 * onCreate opens the database, wires the buttons and adds the map fragment, whose onMapReady
 * callback later supplies the GoogleMap. onResume starts a check that repeats every 5 seconds and
 * loads markers if the map already exists; otherwise onMapReady loads them. Markers are read on a
 * background thread and added on the UI thread, with markersLoaded, runnableStarted and
 * mapNotReady deciding when a load starts. The camera uses the last known fix, or it requests
 * updates that onLocationChanged handles.
 */
package pl.selvivia.transmittersLocator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MapActivity extends FragmentActivity implements GoogleMapFragment.OnGoogleMapFragmentListener, LocationListener {

    private static String TAG = "MAP";
    /**
     * Static, so a helper from an earlier instance of this activity can still be here; onStop
     * closes it, and onCreate and onResume open it again.
     */
    private static DataBaseHelper dataBaseHelper;
    private MainApplication app;
    private GoogleMap googleMap;
    private int mapType = 1;
    /**
     * Set true on the UI thread once every marker has been added, and reset to false by onMapReady
     * because a new map starts empty.
     */
    private boolean markersLoaded = false;
    /**
     * Starts true; onResume sets it true whenever it does not load markers itself, and onMapReady
     * loads markers only while it is true.
     */
    private boolean mapNotReady = true;
    /**
     * Assigned only when the camera is placed without a given location, so it can still be null in
     * onStop.
     */
    LocationManager locationManager;
    private ImageButton arButton = null;
    private Bundle savedInstance;
    private Handler mHandler;
    /**
     * Reposts itself every 5 seconds once started in onResume, until onStop removes it.
     */
    private Runnable checkLocationManager;
    /**
     * Blocks a second marker load while one is running; the UI-thread part of the load clears it.
     */
    private Boolean runnableStarted = false;
    private static final String locale = Locale.getDefault().getLanguage();

    private static final BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(1);
    private static final ThreadPoolExecutor exeService = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS, queue);
    /**
     * Background thread that reads transmitters; it is interrupted before a new load starts and in
     * onStop.
     */
    Thread thread;

    /**
     * This is the class's onCreate method.
     *
     * @param savedInstanceState The previously saved instance state, or null
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the application has no helper, this activity creates its own; either way the database
        // is opened if it is closed.
        dataBaseHelper = ((MainApplication) getApplication()).getDataBaseHelper();
        app = (MainApplication) getApplicationContext();
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(getApplicationContext(), this);
        }
        if (!dataBaseHelper.checkIfOpen()) {
            dataBaseHelper.openDataBase();
        }
        setContentView(R.layout.map_menu);
        savedInstance = savedInstanceState;


        ((ImageButton) findViewById(R.id.goToMapButton)).setBackgroundResource(R.drawable.an_button_map_active);
        ImageButton goToHelp = (ImageButton) findViewById(R.id.goToHelpButton);
        arButton = (ImageButton) findViewById(R.id.goToArButton);

        // At creation only location providers are checked; the periodic check later also requires
        // the accelerometer and magnetometer.
        if (app.isGpsEnabled() || app.isNetworkEnabled()) {
            arButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(app, ARActivity.class);
                    // CLEAR_TOP brings an existing ARActivity forward and clears activities above
                    // it, instead of stacking a new copy.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                }
            });
        } else {
            arButton.setVisibility(View.INVISIBLE);
        }

        goToHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(app, HelpActivity.class);
                startActivity(myIntent);
            }
        });

        GoogleMapFragment gmf = GoogleMapFragment.newInstance();
        ((LinearLayout) findViewById(R.id.map)).setBackgroundColor(Color.TRANSPARENT);
        // googleMap stays null until the fragment reports back through onMapReady, so the map
        // methods below check for null first.
        getSupportFragmentManager().beginTransaction().replace(R.id.map, gmf).commit();
        // Created on the main thread, so the runnables it posts run on the UI thread and may
        // change views.
        mHandler = new Handler();

        checkLocationManager = new Runnable() {
            @Override
            public void run() {
                app.checkGPSenabled();
                // The network is rechecked only when GPS is off; with GPS on, the OR below is
                // already true.
                if (!app.isGpsEnabled()) {
                    app.checkNetworkEnabled();
                }
                app.checkAccelerometerEnabled();
                app.checkMagnetometerEnabled();

                if ((app.isGpsEnabled() || app.isNetworkEnabled())
                        && app.isAccelerometerEnabled() && app.isMagnetometerEnabled()) {
                    app.setArDisabled(false);

                    // The listener is attached only when the button changes from invisible, so it
                    // is not rebound every 5 seconds.
                    if (arButton.getVisibility() == View.INVISIBLE) {
                        arButton.setVisibility(View.VISIBLE);
                        arButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent myIntent = new Intent(app, ARActivity.class);
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(myIntent);
                            }
                        });
                    }
                } else {
                    // arDisabled is set here only when a visible button is hidden; a button hidden
                    // in onCreate leaves the flag unchanged.
                    if (arButton.getVisibility() == View.VISIBLE) {
                        app.setArDisabled(true);
                        arButton.setVisibility(View.INVISIBLE);
                    }
                }
                mHandler.postDelayed(this, 5 * 1000);
            }
        };
    }

    /**
     * This method is called when the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs the first check at once; the runnable then schedules the later checks itself.
        mHandler.post(checkLocationManager);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The helper is opened again here because onStop closes it.
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(getApplicationContext(), this);
        }
        if (!dataBaseHelper.checkIfOpen()) {
            dataBaseHelper.openDataBase();
        }
        // The else branch also runs when markers are already loaded, which leaves mapNotReady
        // true.
        if (!markersLoaded && googleMap != null) {
            Log.d(TAG, "onResume createMarks");
            createMarkers();
        } else {
            mapNotReady = true;
        }
        // This does nothing while googleMap is null; onMapReady positions the camera then.
        zoomCameraToCurrentPosition(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dataBaseHelper == null) {
            dataBaseHelper = new DataBaseHelper(getApplicationContext(), this);
        }
    }

    /**
     * Returns true only if the map exists. With a null location it uses the best enabled provider
     * for an empty Criteria. If that provider has no last fix, it asks for updates every 20 s with
     * no minimum distance, and onLocationChanged calls back here with the fix. If no provider is
     * enabled, it shows a fixed bounding box with 30 px padding.
     */
    private boolean zoomCameraToCurrentPosition(Location location) {
        boolean mapExists = false;
        if (googleMap != null) {
            if (location == null) {
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                String bestProvider = locationManager.getBestProvider(criteria, true);

                if (bestProvider != null) {
                    Location myLocation = locationManager.getLastKnownLocation(bestProvider);
                    if (myLocation == null) {
                        locationManager.requestLocationUpdates(bestProvider, 20000, 0, this);
                    } else {
                        location = myLocation;
                    }
                } else {
                    LatLng northeast = new LatLng(71.208114, 31.135254);
                    LatLng southwest = new LatLng(58.036462, 4.801025);
                    LatLngBounds bounds = new LatLngBounds(southwest, northeast);
                    DisplayMetrics metrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 30));
                }
            }

            // The corners lie 15 km to the SW (225°) and NE (45°), so the box reaches about
            // 15·cos45° ≈ 10.6 km north, south, east and west of the fix. It fills the screen with
            // 5 px padding.
            if (location != null) {
                LatLng southwest = calculateLocationUsingDistance(location, 225, 15);
                LatLng northeast = calculateLocationUsingDistance(location, 45, 15);
                LatLngBounds bounds = new LatLngBounds(southwest, northeast);
                DisplayMetrics metrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 5));
            }
            mapExists = true;
        }
        return mapExists;
    }

    /**
     * Destination point on a sphere. distance is in km, and bearingDegrees is clockwise from
     * north. For a distance of 15, angularDistance = 15/6371 ≈ 0.00235 rad.
     */
    private LatLng calculateLocationUsingDistance(Location l, float bearingDegrees, float distance) {
        int earthRadius = 6371; //In Kilometres
        double lat1;
        double lon1;
        double angularDistance = distance / earthRadius;
        double bearing = Math.toRadians(bearingDegrees);

        lat1 = Math.toRadians(l.getLatitude());
        lon1 = Math.toRadians(l.getLongitude());

        // Great-circle destination latitude: asin(sin φ1·cos δ + cos φ1·sin δ·cos θ). At the
        // equator with a bearing of 45° and δ ≈ 0.00235, this gives asin(0.00166) ≈ 0.095°.
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angularDistance)
                + Math.cos(lat1) * Math.sin(angularDistance)
                * Math.cos(bearing));

        double lon2 = lon1 + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance)
                * Math.cos(lat1), Math.cos(angularDistance)
                - Math.sin(lat1) * Math.sin(lat2));

        // Example: lon2 = 3.2 rad gives (3.2 + 9.4248) % 6.2832 − 3.1416 ≈ −3.083 rad ≈ −176.7°.
        lon2 = (lon2 + 3 * Math.PI) % (2 * Math.PI) - Math.PI;  // normalize to -180..+180 degrees

        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the repeating sensor check; onResume posts it again.
        mHandler.removeCallbacks(checkLocationManager);
        // Updates still waiting for a first fix stop too; onResume asks for them again.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (thread != null) {
            thread.interrupt();
        }
        // Closed here and opened again by onResume.
        if (dataBaseHelper != null) {
            if (dataBaseHelper.checkIfOpen()) {
                dataBaseHelper.close();
            }
        }
    }

    /**
     * This is the map method for creating map's markers.
     */
    private void createMarkers() {
        if (!runnableStarted) {
            // Clearing the map first means a reload does not add every marker a second time.
            googleMap.clear();
            runnableStarted = true;
            if (thread != null) {
                thread.interrupt();
            }
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The database query runs off the UI thread.
                    final List<MarkerOptions> list = dataBaseHelper.getAllTransmitters();
                    Log.d(TAG, "got markers "+list.size());
                    // The map may be changed only on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (MarkerOptions o : list) {
                                googleMap.addMarker(o);
                            }
                            // Both flags change on the UI thread after the last marker is added,
                            // so onResume and onMapReady see a finished load.
                            markersLoaded = true;
                            runnableStarted = false;
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * This callback gives a valid GoogleMap object.
     *
     * @param googleMap GoogleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(1);
        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Shows the device's location layer; it works with the my-location button enabled above.
        this.googleMap.setMyLocationEnabled(true);
        zoomCameraToCurrentPosition(null);

        //marker clustering

        this.googleMap.setMapType(mapType);
        // Clusters use icons from TransmittersClusterOptionsProvider, and clusterSize(90) sets how
        // near markers must be to merge. Dynamic adding lets the library add markers as the view
        // changes.
        this.googleMap
                .setClustering(new ClusteringSettings().clusterOptionsProvider(
                        new TransmittersClusterOptionsProvider(getResources())).
                        addMarkersDynamically(true).
                        clusterSize(90));
        markersLoaded = false;
        Log.d(TAG, "onMapReady createMarks");
        // mapNotReady starts true, so the first map always triggers a marker load here.
        if (mapNotReady) {
            createMarkers();
        }
    }

    @Override
    public void onBackPressed() {
        // When AR is available, back acts as usual; otherwise a confirmation dialog must be
        // accepted before the activity finishes.
        if (!app.isArDisabled()) {
            super.onBackPressed();
        } else {
            AlertDialog alertBox = new AlertDialog.Builder(this)
                    .setTitle(R.string.exit_application)
                    .setMessage(R.string.areYouSure)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertBox.show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates are removed only once the camera has moved; with no map yet, they continue until
        // a later fix.
        if (zoomCameraToCurrentPosition(location)) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * LocationListener requires these callbacks; provider and status changes are not used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
