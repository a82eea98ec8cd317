// Stand-in for Google Analytics (play-services-analytics), which no registry here serves: a
// tracker keeps its fields and records each hit, merged with them, in its GoogleAnalytics.
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId, String clientId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
        fields.put("&cid", clientId);
    }

    public void enableExceptionReporting(boolean enable) {
        // Nothing reports crashes here.
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        // The app puts the advertising id in a field of its own ("&cd12").
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged;
        synchronized (this) {
            merged = new HashMap<>(fields);
        }
        merged.putAll(hit);
        analytics.record(Collections.unmodifiableMap(merged));
    }
}
