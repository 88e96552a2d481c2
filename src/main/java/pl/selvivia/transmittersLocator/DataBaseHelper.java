/*
 * Supplies the app's transmitter data from an SQLite file. The file is first copied from the
 * bundled asset of the same name, can be refilled from parsed CSV rows, and is then queried to
 * build map markers or augmented-reality markers. A caller constructs the helper, which also
 * decodes the marker bitmaps into static fields, then calls createDataBase, then openDataBase
 * before either query method. getTransmitters returns null while the database is not open.
 * Coordinates in CSV rows arrive as space-separated degree, minute and second text and are stored
 * as decimal degrees. A coordinate with a single token raises a flag that ends in an error dialog
 * on the given activity.
 */
package pl.selvivia.transmittersLocator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.provider.BaseColumns;
import android.util.Log;

import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.jwetherell.augmented_reality.data.ARData;
import com.jwetherell.augmented_reality.ui.IconMarker;
import com.jwetherell.augmented_reality.ui.Marker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

  private static String TAG = "DataBaseHelper"; // Tag just for the LogCat
                                                // window
  private static String DB_PATH;
  private static String DB_NAME = "transmitters";// Database name
  private SQLiteDatabase myDataBase;
  private final Context myContext;
  private Activity activity = null;
  private Boolean badData = false;
  /**
   * These static bitmaps are replaced each time a helper is constructed and are read by the marker
   * builders; the descriptor below is built only once from mapSingleTower and then kept.
   */
  private static Bitmap mapSingleTower;
  private static Bitmap longRangeIcon;
  private static Bitmap midRangeIcon;
  private static Bitmap satelliteIcon;
  private static BitmapDescriptor mapSingleTowerDescriptor;

  /**
   * Constructor Takes and keeps a reference of the passed context in order
   * to access to the application assets and resources.
   * ac - activity, used for displaying RunnableUI
   */

  public DataBaseHelper(Context context, Activity ac) {
    // Uses version 1 with empty onCreate and onUpgrade, so the schema comes entirely from the
    // copied asset file and not from code.
    super(context, DB_NAME, null, 1);

    // A NullPointerException from getDatabasePath is swallowed, and DB_PATH keeps its previous
    // value, which is null before any helper has succeeded.
    try {
      DB_PATH = context.getDatabasePath(DB_NAME).getPath();
      Log.d("DB", "Database " + DB_PATH);
    } catch (NullPointerException e) {

    }
    this.myContext = context;
    this.activity = ac;
    Resources res = context.getResources();

    // Decoding here, rather than once per marker, lets getTransmitters reuse the same Bitmap
    // objects for every row.
    DataBaseHelper.mapSingleTower = BitmapFactory.decodeResource(res,
            R.drawable.single_tower);
    DataBaseHelper.longRangeIcon = BitmapFactory.decodeResource(res,
            R.drawable.signaltower);
    DataBaseHelper.midRangeIcon = BitmapFactory.decodeResource(res,
            R.drawable.repeater);
    DataBaseHelper.satelliteIcon = BitmapFactory.decodeResource(res,
            R.drawable.satellite);
  }

  // returns activity, from the context
  private Activity getActivity() {
    // Unwraps nested ContextWrapper layers until an Activity is found, and returns null when the
    // chain ends in a context that is not a wrapper.
    Context context = myContext;
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  // Check if database file exists in phone storage.
  private boolean checkDataBase() {
    String outFileName = DB_PATH + DB_NAME;
    File dbFile = myContext.getDatabasePath(outFileName);

    return dbFile.exists();
  }

  /**
   * Parses degrees, minutes and seconds into decimal degrees; for example "52 30 36" gives 52 +
   * 30/60 + 36/3600 = 52.51. A value with no space yields 0 and sets badData, and the row is still
   * inserted with that coordinate stored as 0.
   */
  private Float convertData(String data) {
    String[] separated = data.split(" ");
    if (separated.length == 1) {
      badData = true;
      return 0f;
    } else {
      return Float.parseFloat(separated[0]) + Float.parseFloat(separated[1])
              /
              60
              + Float.parseFloat(separated[2]) / 3600;
    }
  }

  public void createDataBase(List<String[]> dataToReadFromCsv)
          throws IOException {
    // Opening through SQLiteOpenHelper makes the framework create the database file and its
    // directory before the asset copy writes over it.
    this.getReadableDatabase();
    // The asset is copied only when no file exists, so an existing database, including one
    // refilled from CSV earlier, is kept.
    if (!checkDataBase()) {
      try {
        this.copyDataBase();
      } catch (IOException e) {
        // An IOException from the copy is rethrown as an Error, not as the declared IOException.
        throw new Error("Error copying database");
      } catch (SQLiteException e) {
        throw e;
      }
    }
    if (dataToReadFromCsv != null) {
      // prepare link to database
      String outFileName = DB_PATH + DB_NAME;
      myDataBase = SQLiteDatabase.openDatabase(outFileName, null,
              SQLiteDatabase.OPEN_READWRITE);
      // Every existing row is deleted before inserting, so the CSV replaces the table rather than
      // merging into it.
      myDataBase.delete(FeedEntry.TABLE_NAME, null, null);
      // One ContentValues object is reused; all six keys are put on every pass, so each row
      // overwrites every value left by the previous one.
      ContentValues values = new ContentValues();
      // iterate through all rows in csv file
      for (int i = 1; i < dataToReadFromCsv.size(); i++) {
        values.put(FeedEntry._id, i + "");
        values.put(FeedEntry.name, dataToReadFromCsv.get(i)[0]);
        values.put(FeedEntry.latitude,
                convertData(dataToReadFromCsv.get(i)[1]).toString());
        values.put(FeedEntry.longitude,
                convertData(dataToReadFromCsv.get(i)[2]).toString());
        values.put(FeedEntry.altitude, dataToReadFromCsv.get(i)[3]);
        // Range must be an integer string; Integer.parseInt throws NumberFormatException
        // otherwise, which leaves the rows before it already inserted.
        values.put(FeedEntry.range,
                Integer.parseInt(dataToReadFromCsv.get(i)[4]));
        myDataBase.insert(FeedEntry.TABLE_NAME, null, values);
      }
      DatabaseUtils.queryNumEntries(myDataBase,
              FeedEntry.TABLE_NAME);
      myDataBase.close();
    }

    // Posting through runOnUiThread lets createDataBase be called from any thread; activity must
    // be non-null whenever badData is true.
    if (badData) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          AlertDialog LDialog = new AlertDialog.Builder(activity)
                  .setTitle(R.string.error)
                  .setMessage(R.string.bad_data_msg)
                  .setPositiveButton("ok", null)
                  .create();
          LDialog.show();
        }
      });
    }
  }

  /**
   * Copies your database from your local assets folder to the just created
   * empty database in the system folder, from where it can be accessed and
   * handled. This is done by transferring bytestream.
   */
  private void copyDataBase() throws IOException {

    // Open your local db as the input stream
    InputStream myInput = myContext.getAssets().open(DB_NAME);

    // Path to the just created empty db
    String outFileName = DB_PATH + DB_NAME;

    // Open the empty db as the output stream
    OutputStream myOutput = new FileOutputStream(outFileName);

    // transfer bytes from the inputfile to the outputfile
    byte[] buffer = new byte[1024];
    int length;
    // Copies in chunks of up to 1024 bytes until read reports the end of the stream.
    while ((length = myInput.read(buffer)) > 0) {
      myOutput.write(buffer, 0, length);
    }

    // Close the streams
    myOutput.flush();
    myOutput.close();
    myInput.close();
  }

  /**
   * Dumps a whole table as text for debugging; tableName is concatenated into the SQL, so it must
   * be a plain table name.
   */
  public String tableToString(SQLiteDatabase db, String tableName) {
    String tableString = String.format("Table %s:\n", tableName);
    Cursor allRows = db.rawQuery("SELECT * FROM " + tableName, null);
    tableString += cursorToString(allRows);
    allRows.close();
    return tableString;
  }

  /**
   * Builds a header line of column names, then one line per row, with each value followed by " ][
   * ". For example, columns name and range with one row TX, 10 give "name ][ range ][ " then "TX
   * ][ 10 ][ ". An empty cursor yields "", and the cursor is not closed here.
   */
  public String cursorToString(Cursor cursor) {
    String cursorString = "";
    if (cursor.moveToFirst()) {
      String[] columnNames = cursor.getColumnNames();
      for (String name : columnNames)
        cursorString += String.format("%s ][ ", name);
      cursorString += "\n";
      do {
        for (String name : columnNames) {
          cursorString += String.format(
                  "%s ][ ",
                  cursor.getString(cursor.getColumnIndex(name)));
        }
        cursorString += "\n";
      } while (cursor.moveToNext());
    }
    Log.d(TAG, cursorString);
    return cursorString;
  }

  /**
   * Opens DB_PATH + DB_NAME for reading and writing, the same path createDataBase refills; it must
   * run before getAllTransmitters or getTransmitters.
   */
  public void openDataBase() throws SQLException {

    // Open the database
    String myPath = DB_PATH + DB_NAME;
    myDataBase = SQLiteDatabase.openDatabase(myPath, null,
            SQLiteDatabase.OPEN_READWRITE);
    DatabaseUtils.queryNumEntries(myDataBase,
            FeedEntry.TABLE_NAME);
  }

  @Override
  public synchronized void close() {

    // Closes the directly opened database first, then lets SQLiteOpenHelper close the one it
    // opened in createDataBase.
    if (myDataBase != null)
      myDataBase.close();

    super.close();

  }

  @Override
  public void onCreate(SQLiteDatabase db) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
   * These column names are used by the CSV import, but the raw queries below spell the same
   * columns out literally, so renaming them here alone breaks those queries.
   */
  public abstract static class FeedEntry implements BaseColumns {
    public static final String TABLE_NAME = "transmitters";
    public static final String _id = "_id";
    public static final String name = "name";
    public static final String latitude = "latitude";
    public static final String longitude = "longitude";
    public static final String altitude = "altitude";
    public static final String range = "range";
  }

  /**
   * Builds the Google Maps descriptor once into a static field shared by all helpers; later
   * constructors that decode a new bitmap do not rebuild it.
   */
  private void generateMarkerDescriptors() {

    if (mapSingleTowerDescriptor == null)
      mapSingleTowerDescriptor = BitmapDescriptorFactory
              .fromBitmap(DataBaseHelper.mapSingleTower);

  }

  public List<MarkerOptions> getAllTransmitters() {
    // The assert only runs when assertions are enabled; otherwise a null myDataBase fails at the
    // rawQuery below.
    assert myDataBase != null;

    generateMarkerDescriptors();

    Cursor cursorWithMarkers = myDataBase
            .rawQuery(
                    "select name, latitude, longitude, altitude, range from transmitters",
                    null);
    List<MarkerOptions> markers = new ArrayList<>();
    MarkerOptions mrk;
    // The column order in the SELECT fixes the indexes: 0 name, 1 latitude, 2 longitude, 3
    // altitude, 4 range.
    while (cursorWithMarkers.moveToNext()) {
      // The snippet prints range as a double, so a stored range of 15 appears as "15.0 km" after
      // the marker_range text.
      mrk = new MarkerOptions()
              .position(
                      new LatLng(cursorWithMarkers.getDouble(1),
                              cursorWithMarkers.getDouble(2)))
              .title(cursorWithMarkers.getString(0)).snippet(myContext.getResources()
                      .getString(R.string.marker_range) + cursorWithMarkers.getDouble(4) + " km");

      mrk.icon(mapSingleTowerDescriptor);

      markers.add(mrk);
    }
    cursorWithMarkers.close();

    return markers;
  }

  // Method for getting transmitter Markers from Database
  @SuppressWarnings("null")
  public List<Marker> getTransmitters(double fromLat, double toLat,
                                      double fromLon, double toLon) {

    Cursor cursorWithMarkers;
    Location cLocation;

    // Returns null rather than an empty list when the database is closed, so callers must check
    // for null.
    if (myDataBase != null && checkIfOpen()) {

      // BETWEEN needs fromLat <= toLat and fromLon <= toLon, because reversed bounds match no
      // rows; the doubles are concatenated straight into the SQL text.
      String sql = "select name, latitude, longitude, altitude, range from transmitters where latitude between "
              + fromLat
              + " and "
              + toLat
              + " and longitude between "
              + fromLon + " and " + toLon;

      cursorWithMarkers = myDataBase.rawQuery(sql, null);
      // ARData.getCurrentLocation must return a non-null location here, since both distanceTo and
      // the satellite calculation dereference it.
      cLocation = ARData.getCurrentLocation();

      List<Marker> markers = new ArrayList<Marker>();
      IconMarker imrk = null;
      int colorToUse = 0;
      Bitmap iconToUse = null;
      while (cursorWithMarkers.moveToNext()) {

        Integer range;

        range = cursorWithMarkers.getInt(4);
        Location target = new Location("");
        target.setLatitude(cursorWithMarkers.getDouble(1));
        target.setLongitude(cursorWithMarkers.getDouble(2));

        // Converts metres to kilometres to compare with range, which is stored in km. For example,
        // with a range of 10 a distance of 12.3 km skips the row, while 9.8 km keeps it.
        float distance = cLocation.distanceTo(target) / 1000;
        if (distance > range)
          continue;
        // Ranges of 12 km or more get the long-range icon in green, so 12 is green and 11 is
        // yellow.
        if (range >= 12) {
          iconToUse = DataBaseHelper.longRangeIcon;
          colorToUse = Color.GREEN;
        } else {
          iconToUse = DataBaseHelper.midRangeIcon;
          colorToUse = Color.YELLOW;
        }

        imrk = new IconMarker(cursorWithMarkers.getString(0),
                cursorWithMarkers.getDouble(1),
                cursorWithMarkers.getDouble(2),
                cursorWithMarkers.getDouble(3),
                colorToUse,
                iconToUse);

        // Converts the range back from km to metres for the marker.
        imrk.setRange(range * 1000);
        markers.add(imrk);
      }
      cursorWithMarkers.close();

      // Calculate location of ka-sat transmitter

      double latRef = 57.8727;
      double angRef = 24.1;
      double angLat = 1.038461; // elevation angle change per degree of latitude
      double lonRef = 4.8044;
      double angLon = 0.1;

      // A linear elevation estimate: at latRef and lonRef it gives angRef, 24.1 degrees. Each
      // degree north of latRef subtracts angLat, and each degree east of lonRef adds angLon.
      double angleToUse = angRef
              - ((cLocation.getLatitude()) - latRef) * angLat
              + (cLocation.getLongitude() - lonRef) * angLon;

      float[] distanceArray = new float[1];
      // Ground distance in metres from the user to the marker's point, latitude 0.0, longitude 9.0.
      Location.distanceBetween(cLocation.getLatitude(),
              cLocation.getLongitude(),
              0.0,
              9.0,
              distanceArray);

      // Turns ground distance and elevation angle into a height; for example, 1,000 km at 24.1
      // degrees gives 1,000,000 × tan(24.1°) ≈ 447,000 m.
      double heightDifference = distanceArray[0]
              * Math.tan(Math.toRadians(angleToUse));

      SatelliteMarker kasat = new SatelliteMarker("KA-SAT",
              0.0,
              9.0,
              heightDifference,
              Color.YELLOW,
              DataBaseHelper.satelliteIcon);
      // Gets the largest int as its range and is appended after the transmitters, whatever the
      // requested box and without the per-row distance filter.
      kasat.setRange(Integer.MAX_VALUE);
      markers.add(kasat);

      return markers;
    }
    return null;
  }

  /**
   * createDataBase closes its own handle after importing, so openDataBase must follow it for this
   * to return true.
   */
  public boolean checkIfOpen() {

    return myDataBase != null && myDataBase.isOpen();

  }

}
