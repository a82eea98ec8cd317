// Stand-in for Google Analytics (play-services-analytics), which no registry here serves: one
// instance per application; its trackers' hits are recorded in memory, in the order sent, for a
// test to read with getSentHits(). The client id ("&cid") is made once per install.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private final Context context;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Another application context replaces the instance, dropping recorded hits; the library
        // keeps one instance per process.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new GoogleAnalytics(app);
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        SharedPreferences prefs = context.getSharedPreferences("ga_standin", Context.MODE_PRIVATE);
        String clientId = prefs.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            prefs.edit().putString("cid", clientId).commit();
        }
        return new Tracker(this, trackingId, clientId);
    }

    synchronized void record(Map<String, String> hit) {
        sentHits.add(hit);
    }

    /** Every hit sent so far, each with the tracker's fields ("&tid", "&cid", "&cd", ...). */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
