// Stand-in for Firebase Cloud Messaging, which no registry here serves: the token is the
// per-install one of the instance-id stand-in, handed over as a completed task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<String> getToken() {
        try {
            return Tasks.forResult(FirebaseInstanceId.getInstance().getToken("", "FCM"));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
