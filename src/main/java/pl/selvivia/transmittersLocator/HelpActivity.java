/*
 * Shows the help page from the app assets in a WebView, picks its language from the device locale,
 * and wires the bottom buttons to the map and AR screens. While the screen is resumed, a handler
 * reruns a check every five seconds. Each check refreshes MainApplication's location and sensor
 * flags and shows or hides the AR button to match. The check is posted in onResume and removed in
 * onStop, and it relies on MainApplication.updateSensorManager having already run.
 */
package pl.selvivia.transmittersLocator;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.util.Locale;

public class HelpActivity extends Activity {

  // ATTRIBUTES
  private static final String TAG = "HelpActivity";

  private Handler mHandler;
  private Runnable checkLocationManager;

  private ImageButton ar = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.help_menu);

    final MainApplication app = (MainApplication) getApplicationContext();

    String file = "help.html";

    Configuration config = getResources().getConfiguration();
    Locale locale = config.locale;


    // pick the help file matching the device language
    try {
      // The Norwegian codes no, nb and nn all select help_no.html; any other language keeps
      // help.html.
      if (locale.getLanguage().equals("no")
              ||
              locale.getLanguage().equals("nb")
              ||
              locale.getLanguage().equals("nn")) {

        file = "help_no.html";
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

    WebView wv = (WebView) findViewById(R.id.webView);
    wv.setBackgroundColor(Color.TRANSPARENT);
    wv.loadUrl("file:///android_asset/" + file);

    // - - - add functional to bottom buttons - -
    ImageButton help = (ImageButton) findViewById(R.id.goToHelpButton);
    // The help button only gets the active background and no click listener, since this screen is
    // the one already shown.
    help.setBackgroundResource(R.drawable.an_button_help_active);

    final ImageButton map = (ImageButton) findViewById(R.id.goToMapButton);
    if (!app.isMapDisabled())
      map.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(app, MapActivity.class);
          // The map intent clears the top of the back stack only when AR is disabled; otherwise
          // the plain intent is used.
          if (app.isArDisabled()) intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
      });
    else
      map.setVisibility(View.INVISIBLE);

    ar = (ImageButton) findViewById(R.id.goToArButton);
    // This first decision looks only at GPS and network; the periodic check below also requires an
    // accelerometer and a magnetometer.
    if (!app.isGpsEnabled() && !app.isNetworkEnabled())
      ar.setVisibility(View.INVISIBLE);
    else
      ar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(app, ARActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
      });

    mHandler = new Handler();

    checkLocationManager = new Runnable() {
      @Override
      public void run() {

        app.checkGPSenabled();
        // Network is re-queried only when GPS is off, so with GPS on, networkEnabled keeps its
        // last value, which the OR condition below then does not need.
        if (!app.isGpsEnabled())
          app.checkNetworkEnabled();

        app.checkAccelerometerEnabled();
        app.checkMagnetometerEnabled();

        if ((!app.isGpsEnabled() && !app.isNetworkEnabled()) || !app.isAccelerometerEnabled() || !app.isMagnetometerEnabled()) {
          // arDisabled is set to true only when the button was visible, so a button already hidden
          // leaves the flag as it was.
          if (ar.getVisibility() == View.VISIBLE) { //deleting button if was visible before and not needed.
            app.setArDisabled(true);
            ar.setVisibility(View.INVISIBLE);
          }
        } else { //button AR will work with gps, network etc.
          app.setArDisabled(false);
          // A listener is attached when the button reappears, because a button hidden in onCreate
          // never got one.
          if (ar.getVisibility() == View.INVISIBLE) {
            ar.setVisibility(View.VISIBLE);
            ar.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Intent intent = new Intent(app, ARActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
              }
            });
          }
        }

        // Re-posting itself makes the runnable repeat every 5000 ms until onStop removes it.
        mHandler.postDelayed(this, 5000);
      }
    };
  }

  @Override
  protected void onResume() {
    super.onResume();
    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    mHandler.post(checkLocationManager);
  }

  @Override
  protected void onStop() {
    super.onStop();
    mHandler.removeCallbacks(checkLocationManager);
  }
}
