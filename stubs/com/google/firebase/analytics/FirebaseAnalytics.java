/* Stand-in for Firebase Analytics, which needs Google's servers; see README. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Logs each event to the device log and keeps the events of this run, newest last. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> names = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle bundle) {
        Log.i("FirebaseAnalytics", name + " " + bundle);
        names.add(name);
        params.add(bundle);
    }

    public synchronized List<String> getEventNames() {
        return new ArrayList<>(names);
    }

    public synchronized List<Bundle> getEventParams() {
        return new ArrayList<>(params);
    }
}
