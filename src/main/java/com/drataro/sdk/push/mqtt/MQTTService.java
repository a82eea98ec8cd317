package com.drataro.sdk.push.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The MQTT push service slot; push arrives through FCM here, so the SDK only ever stops it.
 */
public class MQTTService extends Service {
	/**
	 * Returning null means any bindService call gets no binder to connect to.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// not a bound service
		return null;
	}
}
