/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming data message is checked against the
 * stored sender project id; when they match, the message is re-broadcast as an intent to
 * PushReceiver, with the payload serialized as JSON. A refreshed registration token is saved
 * through PMSUtil, the same store that FCMRequestToken writes. Send-success and send-error
 * callbacks are only logged before delegating to the base class.
 */
package com.drataro.sdk.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService implements IPMSConsts {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            CLog.i("FCM OnMessageReceived From : " + message.getFrom() + "\npayload : " + message.getData());

            // Only messages whose sender equals the stored project id are forwarded; any other
            // message is logged and dropped. The stored id is dereferenced first, so a null id
            // throws and ends in the catch below.
            if(PMSUtil.getGCMProjectId(this).equals(message.getFrom())) {
                Intent dataIntent = new Intent(getApplicationContext(), PushReceiver.class);
                dataIntent.setAction(ACTION_RECEIVE);
                dataIntent.addCategory(getApplication().getPackageName());
                // The data map is serialized as a JSON object string, e.g. {title=Hi} becomes
                // {"title":"Hi"}.
                dataIntent.putExtra(KEY_PUSH_MSG, new JSONObject(message.getData()).toString());
                dataIntent.putExtra("message_id", message.getMessageId());
                sendBroadcast(dataIntent);
            } else {
                CLog.e("No Match SenderID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        CLog.e("onMessageSent() " +  msgId);
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Persisting the token on each rotation keeps the stored token current between explicit
        // token requests.
        PMSUtil.setGCMToken(getApplicationContext(), token);
        CLog.i("onNewToken, registration ID = " + token);
    }

    @Override
    public void onSendError(String msgId, Exception error) {
        CLog.e("onSendError() " +  msgId + ", " + error.toString());
        super.onSendError(msgId, error);
    }
}
