// Stand-in for EasyTracker of the Google Analytics v3 SDK, which no registry serves.
// It sends nothing: it writes each activity's start and stop to android.util.Log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        Log.i("activityStart " + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        Log.i("activityStop " + activity.getClass().getName());
    }
}
