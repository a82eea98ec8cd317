package com.drataro.sdk.common.util;

import android.content.Context;
import android.util.Log;

import com.drataro.sdk.IPMSConsts;

/**
 * SDK log: debug, info and warn lines only when pms.properties sets debug_flag "Y"; errors
 * always. The tag is debug_tag, "PMS" when unset.
 */
public class CLog implements IPMSConsts {
	private static final String DEFAULT_TAG = "PMS";

	/**
	 * Until setDebugMode runs, only errors are printed, and with the tag "PMS".
	 */
	private static boolean debugMode = false;
	private static String tag = DEFAULT_TAG;

	public static void setDebugMode(Context context) {
		// Only exactly "Y" turns debug on. Any other value, including an absent one, turns it off.
		debugMode = FLAG_Y.equals(ProPertiesFileUtil.getString(context, PRO_DEBUG_FALG));
	}

	public static void setDebugName(Context context) {
		String name = ProPertiesFileUtil.getString(context, PRO_DEBUG_TAG);
		tag = StringUtil.isEmpty(name) ? DEFAULT_TAG : name;
	}

	public static void d(String msg) {
		// String.valueOf turns a null message into "null", which android.util.Log would otherwise
		// refuse.
		if (debugMode)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (debugMode)
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		if (debugMode)
			Log.w(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
