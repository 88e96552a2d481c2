/*
 * Shows a splash screen while it gets runtime permissions, checks the device's location sources
 * and sensors, and builds the coordinates database before letting the user continue. Control runs
 * from onCreate, or from onRequestPermissionsResult once permissions are granted, into
 * startDatabase. startDatabase asks S3Helper whether the CSV needs updating; its callback either
 * parses the file or loads without rows, through the LoadDatabase background task. onPostExecute
 * picks the next screen and starts a timer whose message, handled on the main thread, shows a
 * blinking tap prompt. A tap re-checks the sensors and calls showNotice, which either shows a
 * dialog or calls proceed. The fields nextScreen, notice and accessGranted carry state between
 * these steps.
 */
package pl.selvivia.transmittersLocator;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds between the end of database loading and the moment the tap prompt
	 * appears.
	 */
	private static final int TIMEOUT = 3000;
    private Animation animBlink;
	private static final String TAG = "SPLASH";
	/**
	 * When true, startDatabase uses coordinates-test.csv instead of coordinates.csv.
	 */
	public static final Boolean TEST_MODE = false;
	/**
	 * Passed unchanged as the first argument of every checkUpdateFile call.
	 */
	public static final String BRAND = "breibandno";
    
    
    LocationManager locationManager = null;  
    
    /**
     * Defaults to the map screen; onPostExecute may switch it to ARActivity, and showNotice
     * switches it back when AR turns out unsupported at tap time.
     */
    private Class nextScreen = MapActivity.class;
    private DataBaseHelper dataBaseHelper;
    private Timer timer;
    private MainApplication app;
    private AlertDialog notice;
    private OnCheckUpdateInterface onCheckUpdateInterface;
    private final int MY_PERMISSIONS_REQUEST = 1;
    /**
     * Set once setup starts, or once the user has permanently declined a permission; while true,
     * onRequestPermissionsResult does nothing.
     */
    private Boolean accessGranted = false;

    /**
     * Built in onCreate on the main thread, so the timer thread's message is handled where views
     * may be touched.
     */
    public  Handler mHandler;
    S3Helper s3Helper;
    
    /**
     * Decides the exit path: with neither AR nor map available it only closes; with one missing it
     * explains in a dialog and then proceeds; with both available it proceeds at once.
     */
    private void showNotice() {
        boolean arSupported = true;
        boolean mapSupported = true;
        
        /* first check google play services */
        int resultCode = GooglePlayServicesUtil
                             .isGooglePlayServicesAvailable(this);

        // Any Play Services result other than SUCCESS disables the map, including results the user
        // could resolve.
        if (resultCode != ConnectionResult.SUCCESS) {
            
            mapSupported = false;
            app.setMapDisabled(true);
        }
        
        Log.d(TAG, "gps enabled" + app.isGpsEnabled() + " accelerometer enabled " + app.isAccelerometerEnabled() + " isMagnetometerEnabled " + app.isMagnetometerEnabled());
        
        
        /* now try to check if AR was supported */
        if (!((app.isGpsEnabled() || app.isNetworkEnabled()) && (app.isAccelerometerEnabled()) && (app.isMagnetometerEnabled()))) {
        	// AR needs a location source (GPS or network) plus both the accelerometer and
        	// magnetometer; for example, GPS off, network on and both sensors present keeps AR
        	// supported.
        	arSupported = false;
        	
        	app.setArDisabled(true);
        	
        }
        
        
        /* if none of the activities where supported, then show "your device is not supported dialogue" */
        if ((arSupported == false)&&(mapSupported == false)) {
        	// Its only button finishes the activity without starting any other screen.
        	notice = new AlertDialog.Builder(SplashActivity.this)
            .setTitle(R.string.notice).setMessage(R.string.deviceNotSupported)
            .setPositiveButton(R.string.close,
                               new DialogInterface.OnClickListener() {
				                        public void onClick(DialogInterface dialog,
						                        int which) {
					                        dialog.dismiss();
					                        notice = null;
					                        finish();
				                        }
			                        }).create();
			    notice.show();
        } else {
        	/* if only one out of two services is not supported, set the other screen as default */
        	if (arSupported == false) {
        		// Forced here because the sensors were re-checked at tap time and may no longer
        		// match what onPostExecute saw.
        		nextScreen = MapActivity.class;
        		
        		
        		notice = new AlertDialog.Builder(SplashActivity.this)
                .setTitle(R.string.notice).setMessage(R.string.no_ar_available_body)
                .setPositiveButton(R.string.close,
                                   new DialogInterface.OnClickListener() {
    				                        public void onClick(DialogInterface dialog,
    						                        int which) {
    					                        dialog.dismiss();
    					                        notice = null;
    					                        
    					                        proceed();
    				                        }
    			                        }).create();
    			        notice.show();
        		
        		
        	} else {
        		if (mapSupported == false) {
        			// AR is usable here, so proceed starts whatever nextScreen already holds.
        			notice = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle(R.string.notice).setMessage(R.string.googleServicesMissing)
                    .setPositiveButton(R.string.close,
                                       new DialogInterface.OnClickListener() {
        				                        public void onClick(DialogInterface dialog,
        						                        int which) {
        					                        dialog.dismiss();
        					                        notice = null;
        					                        proceed();
        				                        }
        			                        }).create();
        			        notice.show();
        			
        		} else {
        			proceed();
        		}
        		
        	}
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// Created before the fields below because LoadDatabase later uses it on a background
		// thread.
		dataBaseHelper = new DataBaseHelper(getApplicationContext(),
				this);
		
		app = (MainApplication) getApplicationContext();
		
		Context context = getApplicationContext();
		animBlink = AnimationUtils.loadAnimation(context, R.anim.blink);
       
        
        /* waiting for the message sent by the timer after the database is loaded */
		mHandler = new Handler() {
            public void handleMessage(Message msg) {
            
            	TextView tapToContinue = (TextView) findViewById(R.id.tapToContinue);
            	tapToContinue.setVisibility(View.VISIBLE);
            	tapToContinue.startAnimation(animBlink);
            	
            	LinearLayout background = (LinearLayout) findViewById(R.id.splashscreen_bg);
                // The listener removes itself on the first tap, so repeated taps cannot open
                // showNotice twice.
                background.setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View v) {
                        TextView tapToContinue = (TextView) findViewById(R.id.tapToContinue);
                        tapToContinue.clearAnimation();
                        tapToContinue.setVisibility(View.INVISIBLE);

                        LinearLayout background = (LinearLayout) findViewById(R.id.splashscreen_bg);
                        background.setOnClickListener(null);
                        // Re-checked just before deciding, since GPS or sensors may have changed
                        // while the splash was shown.
                        app.checkGPSenabled();
                    	app.checkMagnetometerEnabled();
                    	app.checkAccelerometerEnabled();
                    	showNotice();
                    }
                });
                
            }
        };
       
        /* ask for all needed permissions in the beginning */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        		&& (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED || 
            	checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
            	checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            	checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            	checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
            	checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED ||
            	checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // If any one of the seven is missing, all seven are requested together; setup then
            // continues in onRequestPermissionsResult instead of here.
            Log.d(TAG,"requestPermissions");
            requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            		Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            		Manifest.permission.CAMERA, Manifest.permission.WAKE_LOCK,
            		Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST);
        } else {
        	// Below API 23 or with everything already granted, setup runs directly; the checks
        	// must come before startDatabase, which reads isNetworkEnabled.
        	accessGranted = true;
        	app.updateSensorManager();
        	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        	app.checkGPSenabled();
        	app.checkMagnetometerEnabled();
        	app.checkAccelerometerEnabled();
        	app.checkNetworkEnabled();
        	startDatabase();
        }
        
		
	}
	
	/**
	 * Loads the database, updating the CSV first when a network is available; with no network it
	 * loads without rows.
	 */
	private void startDatabase() {
		
		/* first load database if necessary */
		final List<String[]> list = new ArrayList<String[]>();
		
		s3Helper = S3Helper.getInstance(getApplicationContext());
		String fileName = "";

		if (TEST_MODE) {
			fileName = "coordinates-test.csv";
		} else {
			fileName = "coordinates.csv";
		}

		// Kept in the app's private Documents directory; the same path is passed to
		// checkUpdateFile and later read as CSV.
		final File fileToDownload = new File(getApplicationContext().getDir(
				"Documents", Context.MODE_PRIVATE), fileName);
		// A final copy so the anonymous callback below can use the chosen name.
		final String fileNameCopy = fileName;
		
		
		// An error or an answer of no update both load without rows; only a confirmed update
		// parses the file.
		onCheckUpdateInterface = new OnCheckUpdateInterface() {
			@Override
			public void onCheckUpdateInterface(Boolean isError, Boolean update) {
				if (isError) {
					new LoadDatabase(null).execute();
				} else {
					if (update == true) {

						try {
							File fileToDownload = new File(getApplicationContext()
									.getDir("Documents", Context.MODE_PRIVATE),
									fileNameCopy);
							// The CSV rows are separated with ';'. Each row is kept as a raw
							// String[] and handed to the database in file order. Rows of an
							// earlier, failed read are dropped first.
							list.clear();
							CSVReader reader = new CSVReader(
									new FileReader(fileToDownload), ';');

							String[] nextLine;
							try {
								while ((nextLine = reader.readNext()) != null) {
									list.add(nextLine);
								}
							} finally {
								// Closing in finally releases the file even when readNext throws,
								// and the IOException still reaches the dialog below.
								reader.close();
							}
							// Started only after the whole file has been read, so a partial read
							// never reaches the database.
							new LoadDatabase(list).execute();
						} catch (IOException e) {
							
							e.printStackTrace();
							
							// The dialog is built on the UI thread whatever thread delivered the
							// callback.
							runOnUiThread(new Runnable() {
								
								public void run() {
									// Both cancelling and pressing OK retry the whole check when a
									// network exists, and otherwise load without rows, so an
									// unreadable file brings this dialog back after each retry.
									AlertDialog LDialog = new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.error).setMessage(R.string.database_error).setOnCancelListener(new DialogInterface.OnCancelListener() {
										
										
										public void onCancel(DialogInterface dialog) {
											if (app.isNetworkEnabled()) {
												s3Helper.checkUpdateFile(BRAND, fileNameCopy, fileToDownload, onCheckUpdateInterface);
										    } else {
										    	new LoadDatabase(null).execute();
										    }
										}
									}).setPositiveButton("ok", new DialogInterface.OnClickListener() {
										
										
										public void onClick(DialogInterface dialog, int which) {
											if (app.isNetworkEnabled()) {
												s3Helper.checkUpdateFile(BRAND, fileNameCopy, fileToDownload, onCheckUpdateInterface);
										    } else {
										    	new LoadDatabase(null).execute();
										    }
											
										}
									}).create();
									
									LDialog.show();
								}
							});
							
							
						}

					} else {
						new LoadDatabase(null).execute();
					}
				}
				
			}
		};

		// The network state comes from checkNetworkEnabled, which always runs before this method.
		if (app.isNetworkEnabled()) {
			s3Helper.checkUpdateFile(BRAND, fileName, fileToDownload, onCheckUpdateInterface);
	    } else {
	    	new LoadDatabase(null).execute();
	    } 
	}
    
	@Override
	protected void onDestroy() {
		// Dismissing a showing dialog here keeps it from outliving the activity's window.
		super.onDestroy();

		// Do not leak AlertDialogs
		if (notice != null) {
			notice.dismiss();
			notice = null;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// After setup has begun or asking has stopped, later results are ignored.
		if (!accessGranted) {
			boolean canUseLocation = false;
			List<String> permissionsList = new ArrayList<String>();
			switch (requestCode) {
				case MY_PERMISSIONS_REQUEST:
					// An empty result, as when the request is interrupted, leaves canUseLocation
					// false with no names listed. The loop below is then skipped and nothing is
					// asked again until onCreate runs again.
					if (grantResults.length > 0) {
						canUseLocation = true;
						// Example: seven results with only CAMERA denied leave canUseLocation
						// false and permissionsList holding just CAMERA.
						for (int i = 0; i < grantResults.length; i++) {
							if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
								canUseLocation = false;
								permissionsList.add(permissions[i]);
							}
						}
					}
					if (!canUseLocation) {
						Toast.makeText(getApplicationContext(), R.string.permistion_toast_msg, Toast.LENGTH_SHORT).show();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							String[] deniedPermissions = permissionsList.toArray(new String[permissionsList.size()]);
							Boolean ask = true;
							for (int i = 0; i < deniedPermissions.length; i++) {
								/* the user chose not to be asked again, so only explain and stop asking */
								if (!shouldShowRequestPermissionRationale(deniedPermissions[i])) {
									// One permanently declined permission stops asking for all of
									// them; accessGranted becomes true, so the setup below is not
									// reached from this path.
									ask = false;
									runOnUiThread(new Runnable() {
										
										public void run() {
											AlertDialog LDialog = new AlertDialog.Builder(SplashActivity.this)
													.setTitle(R.string.permistion_error)
													.setMessage(R.string.permistion_msg)
													.setPositiveButton("ok", new DialogInterface.OnClickListener() {
														
														public void onClick(DialogInterface dialog, int which) {
														}
													}).create();
											LDialog.show();
										}
									});
									accessGranted = true;
									// Only the first such permission matters; one dialog is queued
									// and the loop ends.
									break;
								}
							}
							// Otherwise only the denied permissions are asked again, with the same
							// request code, so the answer returns to this method.
							if (ask && deniedPermissions.length > 0) {
								requestPermissions(deniedPermissions, MY_PERMISSIONS_REQUEST);
							}
						}
						// Leaves the switch before the setup lines, which run only when every
						// result was granted.
						break;
					}
					// Same setup sequence as the direct path in onCreate, in the same order.
					accessGranted = true;
					app.updateSensorManager();
					locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
					app.checkGPSenabled();
					app.checkMagnetometerEnabled();
					app.checkAccelerometerEnabled();
					app.checkNetworkEnabled();
					startDatabase();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Builds and opens the database off the main thread, then hands the helper to the application;
	 * its rows, or null, go unchanged to createDataBase.
	 */
	private class LoadDatabase extends AsyncTask<String, Void, String> {
		List<String[]> list;
		
		public LoadDatabase(List<String[]> list) {
			this.list = list;
		}
		
        @Override
        protected String doInBackground(final String... data) {
        	String result = null;
			try {
				dataBaseHelper.createDataBase(list);
			} catch (IOException ioe) {
				// An IOException becomes an Error, which ends the task without reaching
				// onPostExecute.
				throw new Error("Unable to create database");
			} catch (SQLException sqle) {
				throw sqle;
			}

			try {
				dataBaseHelper.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}

			// This local shadows the activity's app field and refers to the same application
			// object.
			MainApplication app = (MainApplication)getApplication();
			app.setDataBaseHelper(dataBaseHelper);

			return result;
        }

        @Override
        protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			try {
				// Both branches together choose AR when a location source is present along with
				// both sensors; for example, GPS on with both sensors gives AR, while GPS off and
				// network off keeps the map.
				if (app.isGpsEnabled() && app.isAccelerometerEnabled() && app.isMagnetometerEnabled()) {
					nextScreen = ARActivity.class;
				} else {
					if (!app.isGpsEnabled() && app.isNetworkEnabled()
							&& app.isAccelerometerEnabled()
							&& app.isMagnetometerEnabled()) {
						nextScreen = ARActivity.class;
					}
				}
			} catch (NullPointerException ex) {
				// A NullPointerException here leaves nextScreen unchanged, and the timer below is
				// still scheduled.
				ex.printStackTrace();
			}

	        /* timeout before the user may go on to the next activity */
            TimerTask goNext = new TimerTask() {
    	        public void run() {
    	        	// The message's what value of 1 is not read; its arrival alone makes the
    	        	// handler show the prompt.
    	        	mHandler.obtainMessage(1).sendToTarget();
    	        }
            };
    
            timer = new Timer();
    		// One-shot: fires once, TIMEOUT (3000 ms) after the database is ready.
    		timer.schedule(goNext, TIMEOUT);
        	
        }
    }

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP and finish together keep the splash screen off the back stack.
	 */
	private void proceed() {
		Intent intent = new Intent(getApplicationContext(), nextScreen);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	    finish();
	}
}
