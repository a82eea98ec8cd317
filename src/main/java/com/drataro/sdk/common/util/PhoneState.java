/*
 * Reports device, screen, network and app facts from Android system services, and creates the
 * persistent device token. getGlobalDeviceToken and createDeviceToken follow one order: reuse a
 * stored UUID longer than one trimmed character, stop if the PMS_ENABLE_UUID flag from
 * PMSUtil.getEnableUUIDFlag is set to something other than FLAG_Y or "", otherwise call
 * generateUUID and store a differing result with PMSUtil.setUUID. generateUUID builds a name-based
 * UUID from ANDROID_ID, except for one listed ANDROID_ID value, for which it hashes model and
 * serial on API 25 and lower, or defers to getStringUUID when READ_PHONE_STATE is granted on later
 * versions.
 */
package com.drataro.sdk.common.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.core.content.ContextCompat;

import com.drataro.sdk.IPMSConsts;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PhoneState {
	
	/**
	 * Constant true, so for the listed ANDROID_ID on versions above N_MR1 generateUUID always goes
	 * through the READ_PHONE_STATE check.
	 */
	private final static boolean IS_NEW_UUID = true;
	private final static int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
	
	/**
	 * 3G 인터넷 상태확인
	 * @return boolean
	 */
	public static boolean get3GState(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null when the device has no mobile network.
		return mobile != null && mobile.isConnectedOrConnecting();
	}
	
	/**
	 * 앱버전 가져오기
	 * @param context
	 * @return APP Version String
	 */
	public static String getAppVersion(Context context) {
		// "unknown" remains only when the package lookup fails.
		String version = "unknown";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/*****************************************************************************
	 * 폰정보 관련 (phone state)
	 *****************************************************************************
	 */

	/**
	 * 디바이스 사이즈 (device size)
	 * @param Activity activity
	 * @return int[0] : widthPixels, int[1] : heightPixels
	 */
	public static int[] getDeviceSize(Activity activity) {
		// Raw pixel size of the default display, unlike the Context overload, which returns dp.
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		int[] screenSize = new int[2];
		screenSize[0] = display.getWidth();
		screenSize[1] = display.getHeight();
		return screenSize;
	}
	
	/**
	 * 디바이스 사이즈 (device size)
	 * @param Context context
	 * @return int[0] : widthDp, int[1] : heightDp
	 */
	public static int[] getDeviceSize(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		float width = Float.parseFloat(displayMetrics.widthPixels + "");
		float height = Float.parseFloat(displayMetrics.heightPixels + "");
		
		// Pixels are divided by the display density and truncated toward zero: 1080 px at density
		// 2.75 gives 392.7, stored as 392 dp.
		int widthDp = (int) (width / displayMetrics.density);
		int heightDp = (int) (height / displayMetrics.density);
		
		int[] screenSize = new int[2];
		screenSize[0] = widthDp;
		screenSize[1] = heightDp;
		
		return screenSize;
	}

	/**
	 * 디바이스 ID (device id)
	 * @param Context context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		// Any exception from the telephony call yields "" instead of propagating.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			deviceId = "";
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * 디바이스 모델 (device name)
	 * @return
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	@SuppressLint("HardwareIds")
	private static String getDeviceSerialNumber() {
		// Maps the platform placeholder "unknown" to "", so generateUUID then hashes an empty
		// string, giving 0.
		return Build.SERIAL.equals("unknown") ? "" : Build.SERIAL;
	}

	/**
	 * ipaddress (ipaddress)
	 * @throws SocketException
	 * @return
	 */
	public static String getLocalIpAddress() throws SocketException {
		// Returns the first non-loopback address in interface enumeration order, IPv4 or IPv6
		// alike, or null when every address is loopback; a SocketException from the enumeration
		// passes to the caller.
		Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
		while (en.hasMoreElements()) {
			NetworkInterface nif = en.nextElement();
			Enumeration<InetAddress> inet = nif.getInetAddresses();
			while (inet.hasMoreElements()) {
				InetAddress ip = inet.nextElement();
				if (!ip.isLoopbackAddress()){
					return ip.getHostAddress();
				}
			}
		}
		return null;
	}

	/**
	 * 알림 새로운 타입 호환성 (Notification new type comptibility)
	 * @return
	 */
	public static boolean isNotificationNewStyle() {
		boolean isNewStyle = false;
		try {
			// True from API 16 (JELLY_BEAN) upward.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				isNewStyle = true;
			}
		} catch (Exception e) {
			isNewStyle = false;
		}

		return isNewStyle;
	}

	/**
	 * OS버전 (os version)
	 * @return
	 */
	public static String getOsVersion() {
		String osVersion = "";
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
			osVersion = "";
		}

		return osVersion;
	}

	/**
	 * 휴대폰 번호 (phone number)
	 * @param Context context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		String phoneNumber = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Rewrites the "+82" prefix to a leading 0 and drops hyphens: "+8210-1234-5678"
			// becomes "01012345678"; a null line number throws and is caught, giving "".
			phoneNumber = telephonyManager.getLine1Number().replace("+82", "0").replace("-", "");
		} catch (Exception e) {
			phoneNumber = "";
			e.printStackTrace();
		}

		return phoneNumber;
	}

	/**
	 * platform 이 동작하는 SDK이하의 버전 호환성 (PUSH compatible)
	 * @return boolean
	 */
	public static boolean isAvailablePush() {
		boolean isAvailable = false;

		try {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) { // API 7 이상
				isAvailable = true;
			}
		} catch(Exception e) {
			isAvailable = false;
		}

		return isAvailable;
	}
	
	/**
	 * Get the stored UUID, or generate and store a new one
	 * @param context
	 * @return String - UUID
	 */
	public static String getGlobalDeviceToken(Context context) {
		String deviceToken = "";
		
		try {
			String strOldUUID = PMSUtil.getUUID(context);
			
			// A stored value longer than one character after trimming is reused as is; an empty or
			// one-character value leads to generation.
			if(strOldUUID.trim().length() > 1) {
				return strOldUUID;
			}

			String enable_SDK_UUID = PMSUtil.getEnableUUIDFlag(context);
			// Any non-empty flag other than FLAG_Y disables generation; an empty flag counts as
			// enabled.
			if(!enable_SDK_UUID.equals(IPMSConsts.FLAG_Y) && !enable_SDK_UUID.isEmpty()) {
				return "";
			}

			String strNewUUID = generateUUID(context);
			// Only a result that differs from the stored value is saved; when generateUUID returns
			// "" and nothing was stored, nothing is written and "" is returned.
			if(!strOldUUID.equals(strNewUUID)) {
				CLog.i("ChangeNewUUID : " + strNewUUID);
				PMSUtil.setUUID(context, strNewUUID);
			}
			deviceToken = strNewUUID;

		} catch(Exception e) {
			// Any failure on the way, including one from the storage calls, makes the method
			// return "".
			e.printStackTrace();
			deviceToken = "";
		}
		
		return deviceToken;
	}

	/**
	 *  A storage of  the changed device id
	 * @param Context context
	 * @return
	 */
	public static boolean createDeviceToken(Context context) {
		// Same steps as getGlobalDeviceToken but without a catch, returning whether a new token
		// was stored: false when one already exists, generation is disabled, or the new value
		// equals the old one (for example both "").
		boolean result = false;

		String strOldUUID = PMSUtil.getUUID(context);
		
		if(strOldUUID.trim().length() > 1) {
			CLog.i("strOldUUID is exists, strOldUUID : "+strOldUUID);
			return result;
		}

		String enable_SDK_UUID = PMSUtil.getEnableUUIDFlag(context);
		CLog.i(String.format("createDeviceToken enable_SDK_UUID : %s / %s", enable_SDK_UUID, IPMSConsts.FLAG_Y));
		if(!enable_SDK_UUID.equals(IPMSConsts.FLAG_Y) && !enable_SDK_UUID.isEmpty()) {
			return false;
		}

		String strNewUUID = generateUUID(context);

		if(!strOldUUID.equals(strNewUUID)) {
			CLog.i("ChangeNewUUID : " + strNewUUID);
			PMSUtil.setUUID(context, strNewUUID);
			result = true;
		} else {
			result = false;
		}

		return result;
	}
	
	/**
	 *
	 * @param Context
	 * @return
	 */
	private static String generateUUID(Context context) {
		String strAndroidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		StringBuilder deviceId = new StringBuilder();
		UUID uuid = null;
		try {

			// This one ANDROID_ID value gets a separate derivation; any other value is hashed by
			// name in the else branch.
			if("9774d56d682e549c".equals(strAndroidId)) {
				CLog.w("Not Support Devices Create androidID");
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
					String deviceName = "" + getDeviceName();
					String serialNumber = "" + getDeviceSerialNumber();

					// The low 64 bits hold the serial hash in their upper half and the model hash
					// in their lower half, while the high 64 bits are the sign-extended hash of
					// the ANDROID_ID string.
					long lDeviceId = deviceName.hashCode();
					long lSerialId = serialNumber.hashCode();
					// The mask keeps a negative lDeviceId from sign-extending over the serial hash.
					uuid = new UUID(strAndroidId.hashCode(), (lSerialId << 32) | (lDeviceId & 0xffffffffL));
				} else {
					if(IS_NEW_UUID) {
						if (ContextCompat.checkSelfPermission(context,
								Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
							// If the permission is already granted then
							CLog.i("PERMISSION_GRANTED");
							return getStringUUID(context);
						} else {
							CLog.i("PERMISSION_DENIED");
							CLog.e("Not Support Devices Create UUID");
							return "";
						}
					}
				}
			} else {
				// nameUUIDFromBytes gives a version 3 (MD5) UUID, so the same ANDROID_ID always
				// yields the same token.
				uuid = UUID.nameUUIDFromBytes(strAndroidId.getBytes("utf8"));
			}

			if(uuid == null) {
				return "";
			}

			int UUID_SIZE = 36;
			int nSize = UUID_SIZE - uuid.toString().length();
			deviceId.append(uuid.toString());
			for(int i = 0; i < nSize; i++) {
				deviceId.append("0");
			}

		} catch (UnsupportedEncodingException e) {
			e.getStackTrace();
			deviceId = new StringBuilder("");
		}

		return deviceId.toString();
	}

	/**
	 *
	 * @param context - Activity Context
	 * @return
	 */
	private static String getStringUUID(Context context) {
		StringBuilder deviceId = new StringBuilder();
		UUID uuid;

		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null identifier into the text "null", so hashCode always has a
		// string to work on.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = android.provider.Settings.Secure.getString(
				context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// With lDeviceId 5 and lSerialId -1, the low bits become 0x00000005ffffffff: device hash
		// in the upper half, serial hash in the lower half.
		long lAndroidId = androidId.hashCode();
		long lDeviceId = tmDevice.hashCode();
		long lSerialId = tmSerial.hashCode();
		// As in generateUUID, the mask keeps a negative lSerialId from hiding lDeviceId.
		uuid = new UUID(lAndroidId, (lDeviceId << 32) | (lSerialId & 0xffffffffL));

		int UUID_SIZE = 36;
		int nSize = UUID_SIZE - uuid.toString().length();
		deviceId.append(uuid.toString());
		for(int i = 0; i < nSize; i++) {
			deviceId.append("0");
		}

		return deviceId.toString();
	}

	/**
	 * 태블릿 PC 구분 값(true : TabletPC, false : Phone)
	 *
	 * @param Context context
	 * @return
	 */
	public static boolean getTabletFlag(Context context) {

		// True for large or xlarge screens.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		// Masking with SCREENLAYOUT_SIZE_MASK isolates the size bits from the other flags packed
		// into screenLayout before each comparison.
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		if (xlarge || large) {
			return true;

		} else {
            return false;
        }
	}

	public static boolean getWifiState(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo returns null when the device reports no Wi-Fi network.
		return wifi != null && wifi.isConnectedOrConnecting();
	}
}
