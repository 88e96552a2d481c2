/*
 * Keeps application-wide state: the shared DataBaseHelper, a static application context, and flags
 * for GPS, network, accelerometer and magnetometer availability. It also holds the AR and map
 * disabled switches that activities set. updateSensorManager must run once after onCreate, because
 * it fetches the sensor, location and connectivity services that the check methods dereference. It
 * also registers the application as a GPS status listener. After that, GPS start and stop events
 * and configuration changes refresh the flags, which screens such as the help screen read.
 */
package pl.selvivia.transmittersLocator;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Class for handling application Context and store reference to DB, adapted to
 * use as singleton
 */
public class MainApplication extends Application
        implements GpsStatus.Listener {

  private static Context context;
  private static SensorManager sensorMgr = null;
  private static LocationManager lm = null;
  ConnectivityManager cm;
  NetworkInfo activeNetwork;
  private DataBaseHelper dataBaseHelper;
  private boolean gpsEnabled;
  private boolean magnetometerEnabled;
  private boolean accelerometerEnabled;
  private boolean networkEnabled;
  private boolean arDisabled;
  private boolean mapDisabled;
  private final int MY_PERMISSIONS_REQUEST = 1;

  /**
   * All flags start false, so before any check runs, GPS, network and both sensors read as
   * unavailable while AR and map read as enabled.
   */
  public MainApplication() {
    this.gpsEnabled = false;
    this.magnetometerEnabled = false;
    this.accelerometerEnabled = false;
    this.networkEnabled = false;
    this.arDisabled = false;
    this.mapDisabled = false;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Stored statically so getAppContext works from any class; it stays null until this runs.
    MainApplication.context = getApplicationContext();
  }

  public void checkGPSenabled() {

    gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  public void updateSensorManager() {
    // lm and sensorMgr are static while cm belongs to the instance; lm and cm are fetched through
    // the static context, so onCreate must have run first.
    sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
    lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    lm.addGpsStatusListener(this);
    cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    activeNetwork = cm.getActiveNetworkInfo();
    // Counts a network that is still connecting as enabled; no active network gives false.
    networkEnabled = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  public void checkMagnetometerEnabled() {
    List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
    // True when the device lists at least one magnetic field sensor, and false when the list is
    // empty.
    magnetometerEnabled = sensors.size() > 0;
  }

  public void checkAccelerometerEnabled() {
    List<Sensor> sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
    accelerometerEnabled = sensors.size() > 0;
  }

  /**
   * Asks the ConnectivityManager again; updateSensorManager must run first, or cm is null.
   */
  public void checkNetworkEnabled(){
    activeNetwork = cm.getActiveNetworkInfo();
    networkEnabled = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // sensorMgr is non-null only after updateSensorManager, so configuration changes before that
    // refresh nothing.
    if (sensorMgr != null) {
      checkGPSenabled();
      if (!gpsEnabled)
        checkNetworkEnabled();
      checkMagnetometerEnabled();
      checkAccelerometerEnabled();
    }

  }

  public static Context getAppContext() {
    return MainApplication.context;
  }

  public DataBaseHelper getDataBaseHelper() {
    return dataBaseHelper;
  }

  public void setDataBaseHelper(DataBaseHelper dataBaseHelper) {
    this.dataBaseHelper = dataBaseHelper;
  }

  public boolean isGpsEnabled() {
    return gpsEnabled;
  }

  public boolean isMagnetometerEnabled() {
    return magnetometerEnabled;
  }

  public boolean isAccelerometerEnabled() {
    return accelerometerEnabled;
  }

  public boolean isNetworkEnabled() {
    return networkEnabled;
  }

  public boolean isArDisabled() {
    return arDisabled;
  }

  public void setArDisabled(boolean arDisabled) {
    this.arDisabled = arDisabled;
  }

  public boolean isMapDisabled() {
    return mapDisabled;
  }

  public void setMapDisabled(boolean mapDisabled) {
    this.mapDisabled = mapDisabled;
  }

  @Override
  public void onGpsStatusChanged(int status) {

    // Only start and stop events re-read the GPS provider; every other status event is ignored.
    if (status == GpsStatus.GPS_EVENT_STARTED || status == GpsStatus.GPS_EVENT_STOPPED) {
      checkGPSenabled();
    }
  }
}
