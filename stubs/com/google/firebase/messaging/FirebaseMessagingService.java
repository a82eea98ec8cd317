// Stand-in for Firebase Cloud Messaging, which no registry here serves: the service the app
// extends. Nothing delivers messages by itself; a test or the start builds a RemoteMessage and
// calls onMessageReceived (or onNewToken) on the created service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String msgId, Exception error) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
