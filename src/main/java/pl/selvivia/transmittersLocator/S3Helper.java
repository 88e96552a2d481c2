package pl.selvivia.transmittersLocator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.File;
import java.util.Date;

public class S3Helper {

    AmazonS3 s3;
    TransferUtility transferUtility;
    private Context context;
    private static final String AWS_ACCESS_KEY = "YOUR_AWS_ACCESS_KEY";
    private static final String AWS_SECRET_KEY = "YOUR_AWS_SECRET_KEY";

    private static S3Helper _instance;
    private static String TAG = "S3Helper";
    private static final int connectionTimeout = 10000;
    private static final int readTimeout = 10000;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    /**
     * Lazily creates one shared helper. The first caller's context is kept for the life of the
     * process, and later contexts are ignored.
     */
    public static S3Helper getInstance(Context ctx) {
        if (_instance == null) {
            _instance = new S3Helper(ctx);
        }
        return _instance;
    }

    private S3Helper(Context context) {
        this.context = context;
        sharedPref = context.getSharedPreferences("preferences.txt", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        // The S3 client must exist before the transfer utility is built, because the utility wraps
        // it.
        credentialsProvider();
        setTransferUtility();
    }

    /**
     * Builds static AWS credentials and creates the S3 client with them.
     */
    public void credentialsProvider() {
        BasicAWSCredentials s_credentials = new BasicAWSCredentials(AWS_ACCESS_KEY, AWS_SECRET_KEY);
        setAmazonS3Client(s_credentials);
    }

    /**
     * Create an AmazonS3Client with the given credentials.
     *
     * @param s_credentials
     */
    public void setAmazonS3Client(BasicAWSCredentials s_credentials) {

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setConnectionTimeout(connectionTimeout);
        clientConfiguration.setSocketTimeout(readTimeout);
        // Create an S3 client
        s3 = new AmazonS3Client(s_credentials, clientConfiguration);

        // Set the region of the S3 bucket
        s3.setRegion(Region.getRegion(Regions.EU_WEST_1));

        // An endpoint set in the preferences (such as a local S3 server) replaces the region's
        // default endpoint.
        String endpoint = sharedPref.getString("s3Endpoint", null);
        if (endpoint != null) {
            s3.setEndpoint(endpoint);
        }
    }

    public void setTransferUtility() {
        // Uses the application context so transfers are not tied to the calling activity's
        // lifetime.
        transferUtility = new TransferUtility(s3, context.getApplicationContext());
    }

    /**
     * This method is used to upload the file to S3 by using TransferUtility class
     */
    public void setFileToUpload(View view, String bucket, String object, File file, TransferListener transferListener) {
        TransferObserver transferObserver = transferUtility.upload(bucket, object, file);
        transferObserver.setTransferListener(transferListener);
    }

    /**
     * This method is used to download the file from S3 by using TransferUtility class
     */
    public void setFileToDownload(View view, String bucket, String object, File file, TransferListener transferListener) {
        TransferObserver transferObserver = transferUtility.download(bucket, object, file);
        transferObserver.setTransferListener(transferListener);
    }

    public void checkUpdateFile(final String bucket, String object, final File file, final OnCheckUpdateInterface onCheckUpdateInterface) {
        // Defaults to 0 when no update has been recorded yet, so on first run any real remote
        // timestamp leads to a download.
        final Long lastTimeStamp = sharedPref.getLong("lastUpdate", 0);
        // The callback reports the pair (isError, update): (true, false) when the check or
        // download fails, (false, false) when nothing changed, and (false, true) after a new file
        // is saved.
        LoadS3Data loadData = new LoadS3Data(bucket, object, new OnCheckUpdateListener() {
            @Override
            public void onEnd(final Long timestamp) {
                // remote file could not be checked
                if (timestamp == null) {
                    if (onCheckUpdateInterface != null) {
                        onCheckUpdateInterface.onCheckUpdateInterface(true, false);
                    }
                } else if (timestamp.equals(lastTimeStamp)) {
                    // no newer files on server
                    if (onCheckUpdateInterface != null) {
                        onCheckUpdateInterface.onCheckUpdateInterface(false, false);
                    }

                } else {
                    // The file downloaded is chosen here, independent of the object whose
                    // timestamp was checked.
                    String objectFileName = "coordinates.csv";
                    if (SplashActivity.TEST_MODE) {
                        objectFileName = "coordinates-test.csv";
                    }
                    setFileToDownload(null, bucket, objectFileName, file, new TransferListener() {
                        @Override
                        public void onStateChanged(int i, TransferState transferState) {
                            if (transferState == TransferState.COMPLETED) {
                                // The timestamp is stored only after a completed download, so a
                                // failed or interrupted transfer is retried on the next check.
                                editor.putLong("lastUpdate", timestamp);
                                editor.commit();
                                // newest files downloaded - show info
                                if (onCheckUpdateInterface != null) {
                                    onCheckUpdateInterface.onCheckUpdateInterface(false, true);
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int i, long l, long l1) {

                        }

                        @Override
                        public void onError(int i, Exception e) {
                            if (onCheckUpdateInterface != null) {
                                onCheckUpdateInterface.onCheckUpdateInterface(true, false);
                            }
                        }
                    });

                }
            }
        });
        loadData.execute();
    }


    /**
     * A one-shot task that reads the named object's last-modified time. Like any AsyncTask, an instance
     * can be executed only once.
     */
    private class LoadS3Data extends AsyncTask<String, Void, String> {

        OnCheckUpdateListener mCallback;
        private String bucket;
        private String object;

        LoadS3Data(String bucket, String object, OnCheckUpdateListener callback) {
            this.bucket = bucket;
            this.object = object;
            mCallback = callback;
        }


        @Override
        protected String doInBackground(String... params) {


            ObjectListing objects = null;
            try {
                // The timestamp comes from the named object (the listing with it as its prefix).
                objects = s3.listObjects(bucket, object);
                S3ObjectSummary summary = objects.getObjectSummaries().get(0);
                Date modifiedTime = summary.getLastModified();
                if (mCallback != null) {
                    // onEnd runs on the background thread, so callbacks must not touch views
                    // directly.
                    mCallback.onEnd(modifiedTime.getTime());
                }
            } catch (AmazonClientException | IndexOutOfBoundsException e) {
                if (mCallback != null) {
                    // A null timestamp signals that S3 could not be queried or holds no such
                    // object.
                    mCallback.onEnd(null);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }


    public interface OnCheckUpdateListener {
        public void onEnd(Long timestamp);
    }
}
