// Stand-in for the AR framework's AugmentedReality activity (the framework isn't served; the
// camera is a device and its overlay a renderer): no camera preview and no drawing. It shows the
// AR screen's layout with the roll notice, takes the last known fix as the current location, and
// while resumed listens to the accelerometer, the magnetometer, location updates and GPS status;
// each fix goes to ARData.
package com.jwetherell.augmented_reality.activity;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jwetherell.augmented_reality.data.ARData;

import pl.selvivia.transmittersLocator.R;

public class AugmentedReality extends Activity implements SensorEventListener, LocationListener, GpsStatus.Listener {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    protected TextView rollNotice;
    private SensorManager sensorManager;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_menu);
        rollNotice = new TextView(this);
        rollNotice.setText(R.string.rollNotice);
        rollNotice.setVisibility(View.INVISIBLE);
        ((ViewGroup) findViewById(R.id.ar)).addView(rollNotice);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (String provider : PROVIDERS) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                ARData.setCurrentLocation(last);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 1000, 0, this);
            }
        }
        locationManager.addGpsStatusListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        locationManager.removeUpdates(this);
        locationManager.removeGpsStatusListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onLocationChanged(Location location) {
        ARData.setCurrentLocation(location);
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }
}
