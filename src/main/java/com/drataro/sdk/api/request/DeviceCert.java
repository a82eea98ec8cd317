/*
 * Registers the device with the server and applies the settings it returns. request ensures a
 * device token exists, sends the device description built by getParam, and on code "000" marks
 * certification complete and runs requiredResultProc. That method stores keys, license, halt and
 * log flags, syncs message flags through SetConfig, and resends queued read and click reports. It
 * then reconciles the MQTT protocol, possibly stopping MQTTService, and finally starts CollectLog
 * through setCollectLog unless both log flags are N.
 */
package com.drataro.sdk.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.push.mqtt.MQTTService;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCert extends BaseRequest {

	public DeviceCert(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param result
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private boolean requiredResultProc(final JSONObject result) {
		try {

			// The same encKey value is stored as both the encryption and the decryption key. Any
			// required field missing from result throws JSONException, which stops processing at
			// that point and returns false, so later settings are not applied.
			PMSUtil.setAppUserId(mContext, result.getString("appUserId"));
			PMSUtil.setEncKey(mContext, result.getString("encKey"));
			PMSUtil.setDecKey(mContext, result.getString("encKey"));

			if (result.has("license")) {
				PMSUtil.setLicenseFlag(mContext, result.getString("license"));
				// A license of "E" or "P" stops the MQTT service; the flag is stored first and
				// then read back for this check. An sdkHalt of "Y" below likewise stops it.
				if ("E".equals(PMSUtil.getLicenseFlag(mContext)) || "P".equals(PMSUtil.getLicenseFlag(mContext))) {
					mContext.stopService(new Intent(mContext, MQTTService.class));
				}
			}

			if (result.has("sdkHalt")) {
				PMSUtil.setSDKLockFlag(mContext, result.getString("sdkHalt"));
				if ("Y".equals(PMSUtil.getSDKLockFlag(mContext))) {
					mContext.stopService(new Intent(mContext, MQTTService.class));
				}
			}

			DataKeyUtil.setDBKey(mContext, DB_API_LOG_FLAG, result.getString("collectApiLogFlag"));
			DataKeyUtil.setDBKey(mContext, DB_PRIVATE_LOG_FLAG, result.getString("collectPrivateLogFlag"));

			if (!StringUtil.isEmpty(PMSUtil.getCustId(mContext))) {
				DataKeyUtil.setDBKey(mContext, DB_LOGINED_CUST_ID, PMSUtil.getCustId(mContext));
			}

			String msgFlag = result.getString("msgFlag");
			String notiFlag = result.getString("notiFlag");
			String mktFlag = result.getString("mktFlag");

			// Server flag values are stored only when nothing is stored locally yet. If a stored
			// value then differs from the server's, SetConfig sends the stored values to the server.
			if (StringUtil.isEmpty(DataKeyUtil.getDBKey(mContext, DB_MSG_FLAG))) {
				DataKeyUtil.setDBKey(mContext, DB_MSG_FLAG, msgFlag);
			}
			if (StringUtil.isEmpty(DataKeyUtil.getDBKey(mContext, DB_NOTI_FLAG))) {
				DataKeyUtil.setDBKey(mContext, DB_NOTI_FLAG, notiFlag);
			}
			if (StringUtil.isEmpty(DataKeyUtil.getDBKey(mContext, DB_MKT_FLAG))) {
				DataKeyUtil.setDBKey(mContext, DB_MKT_FLAG, mktFlag);
			}

			// The empty true branch means SetConfig is called only when at least one stored flag
			// differs from the server's. Its callback is null, so its result is not checked here.
			if (DataKeyUtil.getDBKey(mContext, DB_MSG_FLAG).equals(msgFlag)
					&& DataKeyUtil.getDBKey(mContext, DB_NOTI_FLAG).equals(notiFlag)
					&& DataKeyUtil.getDBKey(mContext, DB_MKT_FLAG).equals(mktFlag)) {
			} else {
				new SetConfig(mContext).request(DataKeyUtil.getDBKey(mContext, DB_MSG_FLAG),
						DataKeyUtil.getDBKey(mContext, DB_NOTI_FLAG), DataKeyUtil.getDBKey(mContext, DB_MKT_FLAG), null);
			}

			// Read reports queued in preferences are resent. The preference is cleared only on
			// CODE_SUCCESS, so a failure keeps the reports for a later attempt.
			JSONArray readArray = PMSUtil.arrayFromPrefs(mContext, PREF_READ_LIST);
			if (readArray.length() > 0) {
				new ReadMsg(mContext).request(readArray, new APIManager.APICallback() {
					@Override
					public void response(String code, JSONObject result) {
						if (CODE_SUCCESS.equals(code)) {
							new Prefs(mContext).putString(PREF_READ_LIST, "");
						}
						// On a JSON parsing error, each entry that is not already a JSONObject is
						// replaced in place by PMSUtil.getReadParam built from its string, and the
						// array is sent once more. A second failure is not retried.
						if (CODE_PARSING_JSON_ERROR.equals(code)) {
							for (int i = 0; i < readArray.length(); i++) {
								try {
									if (!(readArray.get(i) instanceof JSONObject)) {
										readArray.put(i, PMSUtil.getReadParam(readArray.getString(i)));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							new ReadMsg(mContext).request(readArray, new APIManager.APICallback() {
								@Override
								public void response(String code, JSONObject result) {
									if (CODE_SUCCESS.equals(code)) {
										new Prefs(mContext).putString(PREF_READ_LIST, "");
									}
								}
							});
						}
					}
				});
			} else {
				CLog.i("readArray is null");
			}

			// Click reports follow the same queue-and-clear rule, without the parsing-error retry.
			JSONArray clickArray = PMSUtil.arrayFromPrefs(mContext, PREF_CLICK_LIST);
			if (clickArray.length() > 0) {
				new ClickMsg(mContext).request(clickArray, new APIManager.APICallback() {
					@Override
					public void response(String code, JSONObject result) {
						if (CODE_SUCCESS.equals(code)) {
							new Prefs(mContext).putString(PREF_CLICK_LIST, "");
						}
					}
				});
			} else {
				CLog.i("clickArray is null");
			}

			// The private MQTT settings are applied only when MQTT is enabled locally; a
			// privateFlag other than Y stops the service.
			if (FLAG_Y.equals(PMSUtil.getMQTTFlag(mContext))) {
				String privateFlag = result.getString("privateFlag");
				DataKeyUtil.setDBKey(mContext, DB_PRIVATE_FLAG, privateFlag);
				if (FLAG_Y.equals(privateFlag)) {
					String privateProtocol = result.getString("privateProtocol");

					String receivedProtocol = "";
					try {
						URI uri = new URI(PMSUtil.getMQTTServerUrl(mContext));
						// The expected URI scheme is the protocol lowercased with a fixed suffix
						// appended. A protocol that matches neither constant leaves it empty, so
						// the scheme never matches.
						if (privateProtocol.equals(PROTOCOL_TCP)) {
							receivedProtocol = privateProtocol.toLowerCase() + "cp";
						} else if (privateProtocol.equals(PROTOCOL_SSL)) {
							receivedProtocol = privateProtocol.toLowerCase() + "sl";
						}

						// The protocol is stored in every branch, and a scheme mismatch also stops
						// MQTTService. A NullPointerException, such as from a URI with no scheme,
						// still stores it, whereas a URISyntaxException reaches the outer catch
						// and returns false.
						if (uri.getScheme().equals(receivedProtocol)) {
							DataKeyUtil.setDBKey(mContext, DB_PRIVATE_PROTOCOL, privateProtocol);
						} else {
							DataKeyUtil.setDBKey(mContext, DB_PRIVATE_PROTOCOL, privateProtocol);
							mContext.stopService(new Intent(mContext, MQTTService.class));
						}

					} catch (NullPointerException e) {
						DataKeyUtil.setDBKey(mContext, DB_PRIVATE_PROTOCOL, privateProtocol);
					}
				} else {
					mContext.stopService(new Intent(mContext, MQTTService.class));
				}
			}

			boolean isApiFlagN = FLAG_N.equals(DataKeyUtil.getDBKey(mContext, DB_API_LOG_FLAG));
			boolean isPrivateFlagN = FLAG_N.equals(DataKeyUtil.getDBKey(mContext, DB_PRIVATE_LOG_FLAG));

			// Collection is skipped only when both flags are N; an unset flag counts as not N.
			if (!(isApiFlagN && isPrivateFlagN)) {
				setCollectLog();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void setCollectLog() {
		// When isDateAfter reports true for the stored date against today, the one-day flag is set
		// to N, which skips collection. A failed comparison leaves the flag untouched.
		String yesterdayDate = DataKeyUtil.getDBKey(mContext, DB_YESTERDAY);

		String now = DateUtil.getNowDateMo();
		boolean result = false;
		try {
			result = DateUtil.isDateAfter(yesterdayDate, now);
		} catch (Exception e) {
			// 비교 실패 시 false 유지
		}

		if (result) {
			DataKeyUtil.setDBKey(mContext, DB_ONEDAY_LOG, FLAG_N);
		}

		if (!FLAG_N.equals(DataKeyUtil.getDBKey(mContext, DB_ONEDAY_LOG))) {
			// An empty stored date is seeded with today so that CollectLog has a start date;
			// CollectLog moves it to today again after a successful send.
			if (yesterdayDate.equals("")) {
				yesterdayDate = DateUtil.getNowDateMo();
				DataKeyUtil.setDBKey(mContext, DB_YESTERDAY, yesterdayDate);
			}

			new CollectLog(mContext).request(yesterdayDate, null);
		}
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @return param
	 */
	public JSONObject getParam() {
		try {
			JSONObject param = new JSONObject();

			/*
			 * "appKey" : "사용자 appkey", //필 "uuid" : "uuid 값", //필 "appVer" :
			 * "String 앱 버전" , //필 "sdkVer" : "pms sdk 버전", "os" :
			 * "Android(A)|iOS(I)", //필 "osVer" : "String 단말 OS 버전", //필 "device" :
			 * "String 단말 기기명", //필 "sessCnt" : "String 단말 설치 세션 수”, //필
			 */

			param.put("appKey", PMSUtil.getApplicationKey(mContext));
			param.put("uuid", PMSUtil.getUUID(mContext));

			String token = PMSUtil.getGCMToken(mContext);
			// An empty push token is sent as "noToken". custId is always sent empty, and sessCnt
			// is always "1".
			param.put("pushToken", TextUtils.isEmpty(token) ? "noToken" : token);
			param.put("appVer", PhoneState.getAppVersion(mContext));
			param.put("custId", "");
			param.put("sdkVer", "3.0.8");
			param.put("os", "A");
			param.put("osVer", PhoneState.getOsVersion());
			param.put("device", PhoneState.getDeviceName());
			param.put("sessCnt", "1");

			return param;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param apiCallback
	 */
	public void request(final APIManager.APICallback apiCallback) {
		PMSUtil.getCustId(mContext);
		// createDeviceToken reports whether a token was newly created or already existed, and only
		// the log line uses that result.
		boolean created = PhoneState.createDeviceToken(mContext);
		CLog.i("Device Cert request get UUID : " + (created ? "Created" : "Exists"));

		try {
			apiManager.call("deviceCert.m", getParam(), new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject result) {
					// Success is tested against the literal "000" here. The status is set before
					// requiredResultProc runs, and both run before the caller's callback.
					if ("000".equals(code)) {
						PMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
						requiredResultProc(result);
					}

					if (apiCallback != null) {
						apiCallback.response(code, result);
					}
				}
			});
		} catch (Exception e) {
			CLog.e(e.toString());
		}
		// This line is logged whether or not apiManager.call threw.
		CLog.i("DeviceCert:validate ok");
	}
}
