/*
 * Shows the augmented reality view with transmitter markers read from the app database around the
 * current position, and reloads them once the device moves more than 100 metres from where they
 * were last loaded. On create it wires the map and help buttons and may show a one-time
 * description dialog and a GPS-missing alert. A handler runnable, posted on resume and removed on
 * stop or when the no-AR notice appears, checks location providers and sensors every 5 seconds.
 * Accelerometer and magnetometer events are combined into an orientation that toggles a tilt
 * notice, and static flags carry dialog and GPS state across activity instances.
 */
package pl.selvivia.transmittersLocator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.jwetherell.augmented_reality.activity.AugmentedReality;
import com.jwetherell.augmented_reality.data.ARData;
import com.jwetherell.augmented_reality.ui.Marker;

import java.util.List;
import java.util.concurrent.Callable;

public class ARActivity extends AugmentedReality {

	private static final String TAG = "AR";
	/**
	 * Static and shared across instances: onStart and onResume create it if null and open it if
	 * closed, and onStop closes it.
	 */
	private static DataBaseHelper dataBaseHelper;
	private Handler mHandler;
	private Runnable checkLocationManager;
	private MainApplication app;
	private AlertDialog notice;
	/**
	 * Metres, compared against Location.distanceTo.
	 */
	private static final float MIN_MARKERS_REFRESH_DISTANCE = 100;
	static private Location lastKnownLocation;
	/**
	 * Hysteresis: the tilt notice appears at 30 degrees or more and hides only below 25, so a
	 * reading of 27 keeps whichever state is current.
	 */
	private static final double MIN_DEFLECTION = 25, MAX_DEFLECTION = 30;
	/**
	 * Static so the values survive activity recreation; arNoticeShown limits the description
	 * dialog to once per process.
	 */
	private static boolean rollNoticeCheck = false, gpsWasEnabled = false,
			arNoticeShown = false;
	AlertDialog exitNotice, gpsNotice, arNotice;
	private boolean activityRunning = false;

	/**
	 * Dismisses the other dialogs so this one stands alone, and stops polling so it is not raised
	 * again 5 seconds later; Close returns to the map and finishes this activity.
	 */
	private void showNotice() {
		if (gpsNotice != null && gpsNotice.isShowing())
			gpsNotice.dismiss();
		if (arNotice != null && arNotice.isShowing())
			arNotice.dismiss();
		if (exitNotice != null && exitNotice.isShowing())
			exitNotice.dismiss();

		mHandler.removeCallbacks(checkLocationManager);

		notice = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(R.string.no_ar_available_body)
				.setPositiveButton(R.string.close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								notice = null;

								Intent intent = new Intent(
										getApplicationContext(),
										MapActivity.class);
								// CLEAR_TOP closes any activities above an existing MapActivity in
								// the task instead of stacking a new one.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).create();

		this.notice.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataBaseHelper = ((MainApplication) getApplication())
				.getDataBaseHelper();
		app = (MainApplication) this.getApplicationContext();
		app.checkGPSenabled();
		app.checkMagnetometerEnabled();
		app.checkAccelerometerEnabled();

		ImageButton arButton = (ImageButton) findViewById(R.id.goToArButton);
		arButton.setBackgroundResource(R.drawable.an_button_augmentedeye_active);

		ImageButton mapButton = (ImageButton) findViewById(R.id.goToMapButton);
		ImageButton helpButton = (ImageButton) findViewById(R.id.goToHelpButton);

		// When the map is disabled the button is hidden but keeps its layout space.
		if (!app.isMapDisabled()) {
			mapButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ARActivity.this.app,
							MapActivity.class);
					startActivity(intent);
				}
			});
		} else {
			mapButton.setVisibility(View.INVISIBLE);
		}

		helpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ARActivity.this.app,
						HelpActivity.class);
				startActivity(intent);
			}
		});

		// Three cases: first showing with GPS off gives the description, then, after Close, the
		// GPS alert if GPS is still off; first showing with GPS on gives the description only;
		// later instances alert only if GPS went from on to off.
		boolean gpsIsEnabled = app.isGpsEnabled();

		if (!gpsIsEnabled && !arNoticeShown) {
			showArDescription(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					if (!app.isGpsEnabled())
						showGpsMissingAlert();

					return null;
				}
			});
		} else if (!arNoticeShown) {
			showArDescription(null);
		} else if (gpsWasEnabled && !gpsIsEnabled)
			showGpsMissingAlert();

		// Stored for the comparison made by the next instance or by onResume.
		gpsWasEnabled = gpsIsEnabled;

		mHandler = new Handler();
		// The network provider is checked only when GPS is off; the runnable reposts itself only
		// while a provider and both sensors are available, so calling showNotice ends the loop.
		checkLocationManager = new Runnable() {

			@Override
			public void run() {
				app.checkGPSenabled();
				if (!app.isGpsEnabled())
					app.checkNetworkEnabled();
				app.checkAccelerometerEnabled();
				app.checkMagnetometerEnabled();

				if ((!app.isGpsEnabled() && !app.isNetworkEnabled())
						|| !app.isAccelerometerEnabled()
						|| !app.isMagnetometerEnabled()) {
					app.setArDisabled(true);
					showNotice();
				} else {
					mHandler.postDelayed(this, 5000);
				}
			}

		};

	}

	@Override
	public void onStart() {
		super.onStart();
		if (dataBaseHelper == null)
			dataBaseHelper = new DataBaseHelper(getApplicationContext(), this);
		if (!dataBaseHelper.checkIfOpen())
			dataBaseHelper.openDataBase();

		// The current AR location becomes the reference point for the refresh distance.
		lastKnownLocation = ARData.getCurrentLocation();
		updateData(lastKnownLocation.getLatitude(),
				lastKnownLocation.getLongitude());
	}

	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
		if (lastKnownLocation == null)
			lastKnownLocation = ARData.getCurrentLocation();

		// The distance is measured from where markers were last loaded.
		if (lastKnownLocation.distanceTo(location) > MIN_MARKERS_REFRESH_DISTANCE) {
			// Example: 80 m from the reference point nothing happens; at 101 m markers reload and
			// the new location becomes the reference.
			updateData(location.getLatitude(), location.getLongitude());
			lastKnownLocation = location;
		}
	}

	/**
	 * Returns the mean, or 0.0 for an empty list; for example [2.0, 4.0] gives 3.0.
	 */
	private double calculateAverage(List<Double> marks) {
		Double sum = 0.0;
		if (!marks.isEmpty()) {

			for (Double mark : marks) {
				sum += mark;
			}

			return sum / marks.size();
		}

		return sum;
	}

	/**
	 * Latest raw sensor readings, all zero until the first event of each type.
	 */
	private float[] accelValues = new float[3];
	private float[] compassValues = new float[3];

	private float[] inR = new float[9];
	private float[] inclineMatrix = new float[9];
	private float[] orientationValues = new float[3];

	/**
	 * Set once both sensors appear to have reported and never reset; each sensor case checks a
	 * component of the other sensor's array.
	 */
	private boolean ready = false;

	@Override
	public void onSensorChanged(SensorEvent event) {
		super.onSensorChanged(event);

		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			for (int i = 0; i < 3; i++)
				accelValues[i] = event.values[i];
			if (compassValues[0] != 0)
				ready = true;
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			for (int i = 0; i < 3; i++)
				compassValues[i] = event.values[i];
			if (accelValues[2] != 0)
				ready = true;
			break;
		}

		if (ready) {
			// getRotationMatrix returns false when the readings give no valid matrix, in which
			// case the previous orientation stays.
			if (SensorManager.getRotationMatrix(inR, inclineMatrix, accelValues,
					compassValues)) {
				SensorManager.getOrientation(inR, orientationValues);

				// Post-increment with reset to 1: the first pass (counter 0) updates, then counter
				// values 1 to 9 are skipped and the value 10 updates, so every tenth computed
				// orientation reaches doUpdate.
				if (counter++ % 10 == 0) {
					doUpdate();
					counter = 1;
				}
			}
		}
	}

	private int counter;

	public void doUpdate() {
		if (ready) {
			// Index 1 of getOrientation, converted from radians; only the magnitude matters.
			double roll = Math.toDegrees(orientationValues[1]);
			if (!rollNoticeCheck && Math.abs(roll) >= MAX_DEFLECTION) {
				rollNoticeCheck = true;
				// rollNotice is a view inherited from the base activity.
				rollNotice.setVisibility(View.VISIBLE);
			} else if (rollNoticeCheck && Math.abs(roll) < MIN_DEFLECTION) {
				rollNoticeCheck = false;
				rollNotice.setVisibility(View.INVISIBLE);
			}
		}
	}

	// loads transmitters within a latitude/longitude box around the position
	private void updateData(double lat, double lon) {
		List<Marker> transmitters = dataBaseHelper.getTransmitters(lat
				- 0.2, lat + 0.2, lon
				- 0.3, lon + 0.3);

		if (transmitters != null) {
			ARData.addMarkers(transmitters);
		}

	}

	@Override
	protected void onStop() {
		// Polling stops, the tilt notice resets, and the database closes, which makes onResume
		// reopen it and reload markers.
		super.onStop();
		mHandler.removeCallbacks(checkLocationManager);
		rollNoticeCheck = false;
		rollNotice.setVisibility(View.INVISIBLE);
		if (dataBaseHelper != null && dataBaseHelper.checkIfOpen()) {
			dataBaseHelper.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Polling starts immediately on every resume, not after the first 5-second delay.
		mHandler.post(checkLocationManager);

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		app.checkGPSenabled();
		app.checkMagnetometerEnabled();
		app.checkAccelerometerEnabled();
		if (dataBaseHelper == null)
			dataBaseHelper = new DataBaseHelper(getApplicationContext(), this);
		if (!dataBaseHelper.checkIfOpen()) {
			dataBaseHelper.openDataBase();
			// Markers reload only after the database was reopened, at the last reference location.
			updateData(lastKnownLocation.getLatitude(),
					lastKnownLocation.getLongitude());
		}

		// The null check avoids opening a second GPS alert over one already showing.
		if (gpsWasEnabled && !app.isGpsEnabled() && gpsNotice == null)
			showGpsMissingAlert();
		gpsWasEnabled = app.isGpsEnabled();

		activityRunning = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		activityRunning = false;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		super.onGpsStatusChanged(event);
		// GPS start and stop events are tracked only between onResume and onPause, keeping
		// gpsWasEnabled current for the next comparison.
		if (activityRunning
				&& (event == GpsStatus.GPS_EVENT_STARTED || event == GpsStatus.GPS_EVENT_STOPPED)) {
			if (gpsWasEnabled && event == GpsStatus.GPS_EVENT_STOPPED) {
				gpsWasEnabled = false;
			}

			if (!gpsWasEnabled && event == GpsStatus.GPS_EVENT_STARTED) {
				gpsWasEnabled = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; Yes finishes the activity and No only closes the dialog.
		this.exitNotice = new AlertDialog.Builder(this)
				.setTitle(R.string.exit_application)
				.setMessage(R.string.areYouSure)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								exitNotice = null;
								finish();
							}

						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								exitNotice = null;
							}
						}).create();
		this.exitNotice.show();

	}

	private void showGpsMissingAlert() {
		this.gpsNotice = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(R.string.no_gps_body)
				.setPositiveButton(R.string.close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								gpsNotice = null;
							}
						}).create();
		this.gpsNotice.show();
	}

	/**
	 * After Close the optional callback runs and any exception it throws is printed. The shown
	 * flag is set when the dialog opens, not when it closes.
	 */
	private void showArDescription(final Callable call) {
		this.arNotice = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(R.string.arDescription)
				.setPositiveButton(R.string.close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								arNotice = null;

								try {
									if (call != null) {
										call.call();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).create();
		this.arNotice.show();

		arNoticeShown = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitNotice != null) {
			exitNotice.dismiss();
			exitNotice = null;
		}
		if (gpsNotice != null) {
			gpsNotice.dismiss();
			gpsNotice = null;
		}
		if (arNotice != null) {
			arNotice.dismiss();
			arNotice = null;
		}
		if (notice != null) {
			notice.dismiss();
			notice = null;
		}
	}
}
