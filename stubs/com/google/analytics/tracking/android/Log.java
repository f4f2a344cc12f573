// Stand-in for Log of the Google Analytics v3 SDK, which no registry serves.
// It writes what it is told to android.util.Log.
package com.google.analytics.tracking.android;

public class Log {
    private static final String TAG = "GAV3";

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }
}
