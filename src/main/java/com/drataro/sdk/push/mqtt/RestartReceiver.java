/*
 * Broadcast receiver whose handler is synchronized and empty, so any delivered intent is accepted
 * and ignored.
 */
package com.drataro.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drataro.sdk.IPMSConsts;

public class RestartReceiver extends BroadcastReceiver implements IPMSConsts {
	@Override
	public synchronized void onReceive(Context context, Intent intent) {
	}
}
