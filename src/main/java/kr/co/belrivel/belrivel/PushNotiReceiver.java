/*
 * Turns a notification broadcast into a LandingActivity launch. It passes the message ID as the
 * "msgID" extra and the "l" field of the message's data JSON as the intent URI.
 */
package kr.co.belrivel.belrivel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.bean.PushMsg;

import kr.co.belrivel.belrivel.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotiReceiver extends BroadcastReceiver implements IPMSConsts {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("PushNotiReceiver onReceive!!!!!!!!!!!!");

        String   url = "", msgID = "";
        // If the data JSON fails to parse, msgID and url stay empty. LandingActivity is still
        // started, but with an empty ID and no URI.
        try {
            final PushMsg pushMsg = new PushMsg(intent.getExtras());
            JSONObject obj = new JSONObject(pushMsg.data);
            Logger.d("PushNotiReceiver onReceive!!!!!!! pushMsg = "+pushMsg.toString());
            url = obj.optString("l");
            msgID = pushMsg.msgId.toString();
            Logger.d("PushNotiReceiver onReceive!!!!!!! msgID = "+msgID);
        } catch (JSONException e) {
            Logger.e("onReceive", e);
        }
        Intent i = new Intent(context, LandingActivity.class);
        // NEW_TASK is needed because a receiver's context has no activity task to start into.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("msgID", msgID);
        if (!url.isEmpty()) {
            i.setData(Uri.parse(url));
        }
        context.startActivity(i);
    }
}
