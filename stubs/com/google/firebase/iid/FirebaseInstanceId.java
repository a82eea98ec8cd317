// Stand-in for Firebase instance id, which no registry here serves: the registration token is
// made once per install (a random UUID) and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /** This install's token; the same for every sender id and scope. */
    public synchronized String getToken(String senderId, String scope) {
        SharedPreferences prefs = application()
                .getSharedPreferences("firebase_iid_standin", Context.MODE_PRIVATE);
        // The library fetches a token per sender and scope over the network, blocking.
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    /** Like Firebase, which takes the application at process start, asks no caller for it. */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the token in", e);
        }
        throw new IllegalStateException("No application to keep the token in");
    }
}
