// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): crash reports go to the log and nowhere else, written from the project's callers.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Writes the non-fatal exception to the log; no report is sent anywhere. */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal" + (collectionEnabled ? "" : " (collection off)"), throwable);
    }
}
