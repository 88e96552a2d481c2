// Stand-in for Google Play services' ConnectionResult (Play services can't run here): the result
// codes this app compares with.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
