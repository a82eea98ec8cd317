/*
 * Fetches an FCM registration token off the main thread for either one sender id or a list of
 * sender ids, then stores it and reports the outcome. doInBackground builds the sender string,
 * asks FirebaseInstanceId for a token with scope "FCM", and packs either the token or the
 * exception message into a Result. onPostExecute then hands that Result to the optional Callback
 * on the UI thread. Which sender field is set depends on the constructor used.
 */
package com.drataro.sdk.push;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.PMSUtil;

import java.util.List;

public class FCMRequestToken extends AsyncTask<String, FCMRequestToken.Result, FCMRequestToken.Result> {
    private Context context;
    private String fcmSenderId;
    private List<String> fcmSenderIdList;
    private Callback callback;

    public FCMRequestToken(Context context, String fcmSenderId, Callback callback) {
        this.context = context;
        this.fcmSenderId = fcmSenderId;
        this.callback = callback;
    }

    public FCMRequestToken(Context context, List<String> fcmSenderIdList, Callback callback) {
        this.context = context;
        this.fcmSenderIdList = fcmSenderIdList;
        this.callback = callback;
    }

    @Override
    protected Result doInBackground(String... strings) {
        Result result = new Result();
        String token = null;
        String error = null;
        // The single sender id takes precedence; the list is consulted only when it is null, which
        // happens with the list constructor.
        String senderId = fcmSenderId;
        if (senderId == null) {
            // join the sender id list into a comma separated value
            if(fcmSenderIdList != null) {
                StringBuilder senderIdListToString = new StringBuilder();
                // Joins the ids with commas and no trailing separator, e.g. ["111","222"] becomes
                // "111,222"; an empty list yields an empty string.
                for (int i = 0; i < fcmSenderIdList.size(); i++) {
                    senderIdListToString.append(fcmSenderIdList.get(i));
                    if (i != fcmSenderIdList.size() - 1) {
                        senderIdListToString.append(",");
                    }
                }
                senderId = senderIdListToString.toString();
            } else {
                senderId = "";
            }
        }
        try {
            // getToken blocks on a network round trip, which is why it runs in doInBackground; any
            // exception is reduced to its message.
            token = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
        } catch (Exception e) {
            error = e.getMessage();
            CLog.e(e.getMessage());
        }
        // A null token counts as failure even without an exception, in which case the message is
        // null. On success the token is both returned and persisted.
        if (token != null) {
            result.setSuccess(true);
            result.setMessage(token);
            PMSUtil.setGCMToken(context, token);
        } else {
            result.setSuccess(false);
            result.setMessage(error);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground; with no callback the result is simply
        // discarded.
        if (callback != null) {
            callback.callback(result.isSuccess(), result.getMessage());
        }
    }

    /**
     * Outcome carrier: on success the message holds the token, and on failure it holds the error
     * text, which may be null.
     */
    public static class Result {
        private boolean isSuccess;
        private String message;

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }
    }

    public interface Callback {
        void callback(boolean isSuccess, String message);
    }

}
