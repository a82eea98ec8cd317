package com.drataro.sdk.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMSUtil implements IPMSConsts {
	
	public static String getCustId(Context context) {
		return DataKeyUtil.getDBKey(context, DB_CUST_ID);
	}
	
	public static void setCustId(Context context, String custId) {
		DataKeyUtil.setDBKey(context, DB_CUST_ID, custId);
	}
	
	public static String getAppUserId(Context context) {
		return DataKeyUtil.getDBKey(context, DB_APP_USER_ID);
	}
	
	/**
	 * Writes the user id to both stores, the DataKeyUtil key read by getAppUserId and the Prefs
	 * key PREF_APP_USER_ID, so the value is available under either.
	 */
	public static void setAppUserId(Context context, String userId) {
		DataKeyUtil.setDBKey(context, DB_APP_USER_ID, userId);
		Prefs prefs = new Prefs(context);
		prefs.putString(PREF_APP_USER_ID, userId);
	}
	
	public static void setGCMToken(Context context, String token) {
		DataKeyUtil.setDBKey(context, DB_GCM_TOKEN, token);
	}
	
	public static String getGCMToken(Context context) {
		return DataKeyUtil.getDBKey(context, DB_GCM_TOKEN);
	}
	
	// Appends the object to the JSON array stored in prefs under the key
	public static void arrayToPrefs(Context context, String key, Object obj) {
		Prefs prefs = new Prefs(context);
		// Prefs.getString returns "" for a missing key, which is the case that starts a fresh
		// array below.
		String values = prefs.getString(key);
		try {
			JSONArray array = null;
			if ("".equals(values)) {
				array = new JSONArray();
			} else {
				array = new JSONArray(values);
			}
			// With "[1,2]" stored and obj 3, the stored text becomes "[1,2,3]".
			array.put(obj);
			prefs.putString(key, array.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Returns the stored array, or an empty one when the key is missing or holds text that is not
	 * a JSON array; for a missing key Prefs gives "", which JSONArray rejects, so the initial
	 * empty array is what comes back.
	 */
	public static JSONArray arrayFromPrefs(Context context, String key) {
		Prefs prefs = new Prefs(context);
		String arrayString = prefs.getString(key);
		JSONArray array = new JSONArray();
		try {
			array = new JSONArray(arrayString);
		} catch(Exception e) {}
		return array;
	}
	
	/**
	 * Builds an object holding msgId and "workday" set to DateUtil.getNowDate(); returns null
	 * instead of a partial object if a put throws.
	 */
	public static JSONObject getReadParam(String msgId) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("msgId", msgId);
			ret.put("workday", DateUtil.getNowDate());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ret;
	}

	/**
	 * Prefers the label PackageManager gives for this package; a NameNotFoundException leaves ai
	 * null and any other Throwable returns at once, and both paths fall back to the package name.
	 */
	public static String getApplicationName(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		} catch (final Throwable e) {
			return context.getPackageName();
		}
		return (String) (ai != null ? pm.getApplicationLabel(ai) : context.getPackageName());
	}

	/**
	 * False when findTopActivity found no task (element 0 stays null).
	 */
	public static boolean isRunnedApp(Context context) {
		String[] topActivity = findTopActivity(context);
		if (context.getPackageName().equals(topActivity[0])) { // foreground
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns package then class of the top task's top activity; getRunningTasks is asked for one
	 * task, so the loop runs at most once, and with no task both elements stay null.
	 */
	public static String[] findTopActivity(Context context) {
		String topActivity[] = new String[2];
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		for (RunningTaskInfo task : taskInfo) {
			topActivity[0] = task.topActivity.getPackageName(); // 패키지명 리턴
			topActivity[1] = task.topActivity.getClassName(); // 클래스명 리턴
		}
		return topActivity;
	}

	/**
	 * get a Icon Id
	 * @param Context context
	 * @return Icon Id
	 */
	public static int getIconId(Context context) {
		// Stays 0 when meta-data is missing: a null metaData bundle, or an absent PMS_SET_ICON key
		// whose null is unboxed to int, throws a NullPointerException and the catch keeps the
		// initial value.
		int icon_id = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			icon_id = (Integer) bundle.get("PMS_SET_ICON");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icon_id;
	}

	public static String getLicenseFlag(Context context) {
		return DataKeyUtil.getDBKey(context, "license_flag");
	}
	
	public static void setLicenseFlag(Context context, String licenseFlag) {
		DataKeyUtil.setDBKey(context, "license_flag", licenseFlag);
	}
	
	public static String getServerUrl(Context context) {
		String url = "";

		try {
			String api_server_url_check = DataKeyUtil.getDBKey(context, DB_API_SERVER_CHECK);
			// Only an exact FLAG_Y in DB_API_SERVER_CHECK selects the URL saved by setServerUrl; a
			// missing or other value reads PRO_API_SERVER_URL from the properties file.
			if (FLAG_Y.equals(api_server_url_check)) {
				url = DataKeyUtil.getDBKey(context, DB_SERVER_URL);
			} else {
				url = ProPertiesFileUtil.getString(context, PRO_API_SERVER_URL);
			}
			// Normalizes a null result to "", so together with the catch this method never returns
			// null.
			if (url == null || url.equals("")) {
				url = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			url = "";
		}
		
		return url;
	}
	
	public static void setServerUrl(Context context, String serverUrl) {
		DataKeyUtil.setDBKey(context, DB_SERVER_URL, serverUrl);
	}
	
	public static String getMQTTServerUrl(Context context) {
		String url = "";
		
		try {
			// Two choices pick one of four sources: the check key picks DB or properties file, and
			// the protocol picks SSL or TCP, with any protocol other than PROTOCOL_SSL, including
			// a missing one, getting the TCP address. Example: check FLAG_Y and protocol
			// PROTOCOL_SSL read DB_MQTT_SERVER_SSL_URL; check and protocol both unset read
			// PRO_MQTT_SERVER_URL_TCP.
			String protocol = getPrivateProtocol(context);
			String mqtt_server_url_check = DataKeyUtil.getDBKey(context, DB_MQTT_SERVER_CHECK);
			
			if(FLAG_Y.equals(mqtt_server_url_check)) {
				if(PROTOCOL_SSL.equals(protocol)) {
					url = DataKeyUtil.getDBKey(context, DB_MQTT_SERVER_SSL_URL);
				} else {
					url = DataKeyUtil.getDBKey(context, DB_MQTT_SERVER_TCP_URL);
				}
			} else {
				if(PROTOCOL_SSL.equals(protocol)) {
					url = ProPertiesFileUtil.getString(context, PRO_MQTT_SERVER_URL_SSL);
				} else {
					url = ProPertiesFileUtil.getString(context, PRO_MQTT_SERVER_URL_TCP);
				}			
			} 
			
			if(url == null || url.equals("")) {
				url = "";
			}
		} catch(Exception e) {
			e.printStackTrace();
			url = "";
		}
		
		return url;
	}
	
	public static String getMQTTFlag(Context context) {
		// Returns the property verbatim when set, so callers can see values other than FLAG_Y and
		// FLAG_N; only a blank value or a failed read gives FLAG_N.
		String sMQTTFlag = FLAG_N;
		try {
			String mqtt_flag = ProPertiesFileUtil.getString(context, PRO_MQTT_FLAG);
			if(mqtt_flag == null || mqtt_flag.equals("")) {
				sMQTTFlag = FLAG_N;
			} else {
				sMQTTFlag = mqtt_flag;
			}
		} catch(Exception e) {
			e.printStackTrace();
			sMQTTFlag = FLAG_N;
		}
		
		return sMQTTFlag;
	}
	
	public static String getMQTTServerKeepAlive(Context context) {
		// The keep-alive stays text: "400" whenever the property is blank or the read fails,
		// otherwise the set value passed through unparsed.
		String serverKeepalive = "400";
		try {
			String mqtt_server_keepalive = ProPertiesFileUtil.getString(context, PRO_MQTT_SERVER_KEEPALIVE);
			if(mqtt_server_keepalive == null || mqtt_server_keepalive.equals("")) {
				serverKeepalive = "400";
			} else {
				serverKeepalive = mqtt_server_keepalive;
			}
		} catch(Exception e) {
			e.printStackTrace();
			serverKeepalive = "400";
		}
		
		return serverKeepalive;
	}
	
	/**
	 * Takes the SSL address then the TCP address; with fewer than two arguments the index 1 access
	 * throws ArrayIndexOutOfBoundsException after the SSL key has already been written.
	 */
	public static void setMQTTServerUrl(Context context, String... mqttServerUrl) {
		DataKeyUtil.setDBKey(context, DB_MQTT_SERVER_SSL_URL, mqttServerUrl[0]);
		DataKeyUtil.setDBKey(context, DB_MQTT_SERVER_TCP_URL, mqttServerUrl[1]);
	}
	
	/**
	 * get a UUID
	 * @param Context context
	 * @return Device UUID
	 */
	public static String getUUID(Context context) {
		return DataKeyUtil.getDBKey(context, DB_UUID);
	}

	public static void setUUID(Context context, String uuid) {
		DataKeyUtil.setDBKey(context, DB_UUID, uuid);
	}
	
	public static String getEncKey(Context context) {
		return DataKeyUtil.getDBKey(context, DB_ENC_KEY);
	}
	
	public static void setEncKey(Context context, String encKey) {
		DataKeyUtil.setDBKey(context, DB_ENC_KEY, encKey);
	}
	
	public static String getDecKey(Context context) {
		return DataKeyUtil.getDBKey(context, DB_DEC_KEY);
	}
	
	public static void setDecKey(Context context, String decKey) {
		DataKeyUtil.setDBKey(context, DB_DEC_KEY, decKey);
	}
	
	/**
	 * Get application key from anyone of db or properties file.
	 * @param context
	 * @return String - App Key
	 */
	public static String getApplicationKey(Context context) {
		String applicationKey = "";
		try {
			// Same DB-or-properties choice as getServerUrl but without the null-to-"" step; the
			// properties path returns "" rather than null for a missing key.
			String app_key_check = DataKeyUtil.getDBKey(context, DB_APP_KEY_CHECK);
			if (FLAG_Y.equals(app_key_check)) {
				applicationKey = DataKeyUtil.getDBKey(context, DB_APP_KEY);
			} else {
				applicationKey = ProPertiesFileUtil.getString(context, PRO_APP_KEY);
			}
		} catch (Exception e) {
			e.printStackTrace();
			applicationKey = "";
		}
		return applicationKey;
	}
	
	public static void setApplicationKey(Context context, String applicationKey) {
		DataKeyUtil.setDBKey(context, DB_APP_KEY, applicationKey);
	}
	
	/**
	 * Get gcm project id from properties file.
	 * @param context
	 * @return
	 */
	public static String getGCMProjectId(Context context) {
		return ProPertiesFileUtil.getString(context, PRO_GCM_PROJECT_ID);
	}
	
	/**
	 * True only for an exact FLAG_Y, so a missing or any other stored value reads as false;
	 * setNotiOrPopup writes FLAG_Y or FLAG_N, so the two round-trip.
	 */
	public static Boolean getNotiOrPopup(Context context) {
		return FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_NOTIORPOPUP_SETTING));
	}
	
	public static void setNotiOrPopup(Context context, Boolean isEnable) {
		DataKeyUtil.setDBKey(context, DB_NOTIORPOPUP_SETTING, isEnable ? FLAG_Y : FLAG_N);
	}
	
	
	public static String getPrivateProtocol(Context context) {
		return DataKeyUtil.getDBKey(context, DB_PRIVATE_PROTOCOL);
	}
	
	public static String getSDKLockFlag(Context context) {
		return DataKeyUtil.getDBKey(context, "sdk_lock_flag");
	}
	
	public static void setSDKLockFlag(Context context, String lockFlag) {
		DataKeyUtil.setDBKey(context, "sdk_lock_flag", lockFlag);
	}
	
	public static String getPrivateLogFlag(Context context) {
		return DataKeyUtil.getDBKey(context, DB_PRIVATE_LOG_FLAG);
	}
	
	public static String getPrivateFlag(Context context) {
		return DataKeyUtil.getDBKey(context, DB_PRIVATE_FLAG);
	}
	
	/**
	 * Unlike most settings here, the certificate status is kept in Prefs rather than through
	 * DataKeyUtil, and getDeviceCertStatus returns "" until it is set.
	 */
	public static void setDeviceCertStatus(Context context, String status) {
		Prefs prefs = new Prefs(context);
		prefs.putString(PREF_DEVICECERT_STATUS, status);
	}
	
	public static String getDeviceCertStatus(Context context) {
		Prefs prefs = new Prefs(context);
		return prefs.getString(PREF_DEVICECERT_STATUS);
	}
	
	static public void setPopupActivity(Context context, Boolean isEnable) {
		// Same FLAG_Y and FLAG_N encoding as the noti-or-popup setting, under DB_ISPOPUP_ACTIVITY;
		// getPopupActivity is true only for FLAG_Y.
		DataKeyUtil.setDBKey(context, DB_ISPOPUP_ACTIVITY, isEnable ? FLAG_Y : FLAG_N);
	}
	
	public static Boolean getPopupActivity(Context context) {
		return FLAG_Y.equals(DataKeyUtil.getDBKey(context, DB_ISPOPUP_ACTIVITY));
	}

	/**
	 * Get the target SDK version of the application from the package manager.
	 * @param context
	 * @return Int
	 */
	public static int getTargetVersion(Context context) {
		// 0 signals that the package info could not be read.
		int targetVersion = 0;
		try {
			targetVersion = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).targetSdkVersion;
		} catch (Exception e) {
			e.printStackTrace();
			targetVersion = 0;
		}
		
		return targetVersion;
	}
	
	public static String getEnableUUIDFlag(Context context) {
		// Defaults to FLAG_Y: an absent PMS_ENABLE_UUID key, missing meta-data or a non-String
		// value (ClassCastException) all end as FLAG_Y, so the result is never null, which
		// PhoneState relies on when it calls equals and isEmpty on it.
		String enableUUIDFlag = FLAG_Y;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			enableUUIDFlag = (String) bundle.get("PMS_ENABLE_UUID");
			if (enableUUIDFlag == null) enableUUIDFlag = FLAG_Y;
		} catch (Exception e) {
			e.printStackTrace();
			enableUUIDFlag = FLAG_Y;
		}
		return enableUUIDFlag;
	}
	
	public static String replaceLink(String html) {
		StringBuffer result = new StringBuffer();
		// Group 1 captures any run of quote characters, group 2 the href value (no quotes, '>' or
		// whitespace), and \1 requires the same quote run after it; (.*?) does not cross line
		// breaks, so an anchor whose tag or text spans lines is left as is.
		String pattern = "<a\\s*href\\s*=\\s*([\"']*)([^\"'>\\s]+)\\1(.*?)>(.*?)</a>";
		String replace = "click://";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(html);   

		int i = 1;
		while (m.find()) {
			// only the href value becomes click://<n>; the tag goes to appendReplacement quoted
			String tag = html.substring(m.start(), m.start(2)) + replace + i + html.substring(m.end(2), m.end());
			// Without quoteReplacement, appendReplacement would read $ and backslash in the tag
			// text as group references and escapes.
			m.appendReplacement(result, Matcher.quoteReplacement(tag));
			i++;
		}         

		m.appendTail(result);
		return result.toString();
	}
	
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, String> getLinkFromHtml(String html) {
		Map<Integer, String> link = new HashMap<Integer, String>();
		String pattern = "<a\\s*href\\s*=\\s*([\"']*)([^\"'>\\s]+)\\1(.*?)>(.*?)</a>";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(html);   

		int i = 1;
		while (m.find()) {
			link.put(i, m.group(2));
			i++;
		}         

		return link;
	}
	
	/**
	 * PMS.clear() in the finally block runs on every call, whether the screen query succeeds or
	 * throws, before the value is returned.
	 */
	public static boolean isScreenOn(Context context) {
		boolean isScreenOn = false;
		try {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			isScreenOn = pm.isScreenOn();
		} catch (Exception e) {
			return isScreenOn;
		} finally {
			PMS.clear();
		}
		return isScreenOn;
	}
	
	public static int getNotiSound(Context context) {
		// 0 when PMS_SET_NOTI_SOUND or the meta-data bundle is absent, as in getIconId.
		int notiSound = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			notiSound = (Integer) bundle.get("PMS_SET_NOTI_SOUND");
		} catch (Exception e) {
			e.printStackTrace();
			notiSound = 0;
		} 
		return notiSound;
	}
	
	/**
	 * Reads the PMS_NOTI_CONTENT meta-data string; a value of another type fails the cast and also
	 * yields "".
	 */
	public static String getBigNotiContextMsg(Context context) {
		String result = "";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// Returns null when the key is absent; a null metaData bundle throws, and the catch
			// returns "".
			result = (String) bundle.get("PMS_NOTI_CONTENT");
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		} 
		return result;
	}

	// Large icon resource id from the application's meta-data
	public static int getLargeIconId(Context context) {
		// 0 when the key or the meta-data bundle is absent, matching getIconId and getNotiSound.
		int id = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			id = (Integer) bundle.get("PMS_SET_LARGE_ICON");
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}

		return id;
	}
}
