/*
 * On any received broadcast, sends the SDK's RECEIVER_PUSH action back out, restricted to this
 * app's package; it does no other badge work itself.
 */
package kr.co.belrivel.belrivel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.IPMSConsts;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        updateBadge(context);
    }

    public void updateBadge(Context context){
        context.sendBroadcast(new Intent(IPMSConsts.RECEIVER_PUSH).setPackage(context.getPackageName()));
    }
}
