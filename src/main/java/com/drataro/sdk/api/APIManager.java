package com.drataro.sdk.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.request.DeviceCert;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.security.SA2Dec;
import com.drataro.sdk.common.security.SA2Enc;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the HTTP request to the server.
 * <p/>
 * Send devicecert.m to server in order to confirm client. Send call method to
 * server with request Object
 */
public class APIManager implements IPMSConsts {
	/**
	 * Default key used for the deviceCert request and its response
	 */
	private static final String DEFAULT_ENC_KEY = "YOUR_DEFAULT_ENC_KEY";

	private final Context mContext;
	private final Logs mLogs;
	private final PMSDB mDB;
	private final Prefs mPrefs;
	private QueueManager mQueueManager;

	/**
	 * Store the current auth status (String) (deviceCert)
	 */
	private String authStatus;
	/**
	 * True for every call except API_COLLECT_LOG. It gates filling mLogs and writing it to the DB,
	 * so log-collection requests are not recorded themselves.
	 */
	private Boolean mbApiState = false;

	/**
	 * Create a new instance of APIManager
	 *
	 * @param ctx Application context
	 */
	public APIManager(Context ctx) {
		mContext = ctx;
		mPrefs = new Prefs(mContext);
		mLogs = new Logs();
		mDB = PMSDB.getInstance(mContext);
		mQueueManager = QueueManager.getInstance();
	}

	/**
	 * resCode is "000" on success. On failure it carries the error code, and both resCode and
	 * result can be null when the failure happened before the response was parsed.
	 */
	public interface APICallback {
		/**
		 * This method sends the result back to the calling class
		 *
		 * @param resCode resCode
		 * @param result  result of HTTP request (JSONObject)
		 */
		void response(String resCode, JSONObject result);
	}

	/**
	 * Decrypt the data
	 */
	private String decrypt(String url, String encodedValue) {
		try {
			// Falls back to the input when decryption throws or returns null. This lets plain
			// JSON, such as the one built in onErrorResponse, pass through unchanged.
			String value = SA2Dec.decrypt(encodedValue, getDecKey(url));
			if (value != null)
				encodedValue = value;
		} catch (Exception e) {
		}
		return encodedValue;
	}

	/**
	 * Encrypt String values
	 *
	 * @param url    URL of the webpage
	 * @param params Params to be passed as String
	 * @return Encrypted string Encrypted params
	 */
	private String encrypt(String url, String params) throws JSONException, APIException {
		// deviceCert params are encoded once with the default key. All other params are encoded
		// with the stored encKey, wrapped with appUserId, and encoded again with the default key.
		if (isDefaultEncKey(url))
			return SA2Enc.encode(params, DEFAULT_ENC_KEY);
		JSONObject jsonparams = new JSONObject();
		String appUserId = PMSUtil.getAppUserId(mContext);
		String encKey = PMSUtil.getEncKey(mContext);
		// Error 901 means deviceCert has not yet stored appUserId and encKey.
		if (StringUtil.isEmptyArr(new String[]{appUserId, encKey})) {
			throw new APIException("901", "appUserId or encKey is null, have to call deviceCert before");
		}
		jsonparams.put(KEY_APP_USER_ID, appUserId);						// userid
		jsonparams.put(KEY_ENC_PARAM, SA2Enc.encode(params, encKey));    // data

		return SA2Enc.encode(jsonparams.toString(), DEFAULT_ENC_KEY); // encryptedParam
	}

	/**
	 * Retrieve decryption key
	 * <p/>
	 * For the deviceCert url, return the default key, otherwise return the
	 * stored decryption key
	 *
	 * @param url url used for communicating with server
	 * @return decryption key
	 */
	private String getDecKey(String url) {
		if (isDefaultDecKey(url))
			return DEFAULT_ENC_KEY;
		else
			return PMSUtil.getDecKey(mContext);
	}

	/**
	 * Retrieve encryption key
	 * <p/>
	 * For the deviceCert url, return the default key, otherwise return the
	 * stored encryption key
	 *
	 * @param url url used for communicating with server
	 * @return encryption key
	 */
	private String getEncKey(String url) {
		if (isDefaultEncKey(url))
			return DEFAULT_ENC_KEY;
		else
			return PMSUtil.getEncKey(mContext);
	}

	/**
	 * Returns whether the decryption key is default or not
	 *
	 * @param url url to be checked
	 * @return true if the url is the deviceCert url
	 */
	private boolean isDefaultDecKey(String url) {
		// A substring match, so any url containing deviceCert.m uses the default key.
		if (url.indexOf("deviceCert.m") > -1)
			return true;
		else
			return false;
	}

	/**
	 * Returns whether the encryption key is default or not
	 *
	 * @param url url to be checked
	 * @return true if the url is the deviceCert url
	 */
	private boolean isDefaultEncKey(String url) {
		if (url.indexOf("deviceCert.m") > -1)
			return true;
		else
			return false;
	}

	/**
	 * Returns whether the url is a multipart url; currently always false
	 *
	 * @param url url to be checked
	 * @return false
	 */
	private boolean isMultipart(String url) {
		return false;
	}

	/**
	 * Returns whether the url is a secure url; currently always false
	 *
	 * @param url url to be checked
	 * @return false
	 */
	private boolean isHttps(String url) {
		return false;
	}

	/**
	 * Process result received from remote server
	 * <p/>
	 * Set the result in the callback so that it can be accessed by the calling
	 * method
	 *
	 * @param url         URL of the webpage
	 * @param jsParams    Parameters the request was sent with, sent again after an expired session
	 * @param res         String of results
	 * @param apiCallback callback which receives the result
	 */
	private boolean proccessResult(final String url, final JSONObject jsParams, final String res, final APICallback apiCallback) {
		String code = null;
		JSONObject result = null;
		try {
			if (res == null || "".equals(res))
				throw new APIException(CODE_NOT_RESPONSE, "not response");

			CLog.d(" result:" + res);

			String result_ = decrypt(url, res.toString());
			CLog.d(" result decrypted String:" + result_);
			if (mbApiState) {
				mLogs.result = result_;
				if (FLAG_Y.equals(DataKeyUtil.getDBKey(mContext, DB_API_LOG_FLAG)))
					mDB.insertLog(mLogs);
			}
			long currentTime = System.currentTimeMillis();
			// Every non-deviceCert response must arrive within 1800000 ms (30 min) of the stored
			// time, otherwise it fails with 105. A stored value that is not a number makes
			// parseLong throw into the generic failure path.
			if (url.indexOf("deviceCert.m") < 0) {
				long last_api_time = Long.parseLong(mPrefs.getString("pref_last_api_time"));
				long diffTime = currentTime - last_api_time;
				CLog.i(" diffTime:" + diffTime);

				if (1800000L + last_api_time < currentTime)
					throw new APIException("105", "expired session");
			}
			// Refreshed before the code is checked, so failed responses and deviceCert responses
			// also restart the window.
			mPrefs.putString("pref_last_api_time", "" + currentTime);

			result = new JSONObject(result_);
			code = result.getString("code");
			String msg = result.getString("msg");
			if (!"000".equals(code))
				throw new APIException(code, msg);

			CLog.i("API:" + "success");
			if (apiCallback != null)
				apiCallback.response(code, result);
			return true;
		} catch (Exception e) {
			CLog.e(e.getMessage());

			// On 105, the device is re-certified and the original call is replayed once
			// certification returns "000".
			if (e instanceof APIException && "105".equals(((APIException) e).getCode())) {
				PMSUtil.setDeviceCertStatus(mContext, "devicecert_pending");
				DeviceCert deviceCert = new DeviceCert(mContext);
				deviceCert.request(new APICallback() {
					@Override
					public void response(String resCode, JSONObject result) {
						try {
							if ("000".equals(resCode)) {
								PMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
								call(url, jsParams, apiCallback);
							} else if (apiCallback != null) {
								apiCallback.response(resCode, result);
							}
						} catch (Exception e) {
							CLog.e(e.getMessage());
						}
					}
				});
			} else {
				if (apiCallback != null)
					apiCallback.response(code, result);
			}
			return false;
		}
	}

	/**
	 * <p/>
	 * Check if there is network connection or not
	 * <p/>
	 * Check if the authetication status is complete if the local authentication
	 * fails, call the deviceCert method to authenticate with the server
	 * <p/>
	 * If local authentication is success, convert the params to encyption code
	 * and then send to HTTP client request
	 *
	 * @param url         URL of the webpage
	 * @param jsParams    Parameters to be posted to the server
	 * @param apiCallback callback which receives the result
	 * @throws JSONException
	 */
	public synchronized void call(final String url, final JSONObject jsParams, final APICallback apiCallback) throws JSONException {
		CLog.i("API:" + "request=" + url);
		try {
			String licenseFlage = PMSUtil.getLicenseFlag(mContext);
			String lockFlag = PMSUtil.getSDKLockFlag(mContext);
			// Blocks every request with 907, including deviceCert.
			if ("E".equals(licenseFlage) || "Y".equals(lockFlag))
				throw new APIException("907", "SDK License Expired");

			// With license "P", only an exact deviceCert.m url passes, and only when isDateAfter
			// reports true. A parse failure leaves isDeveier false and yields 906.
			if ("P".equals(licenseFlage)) {
				boolean isDeveier = false;

				String dbString = DataKeyUtil.getDBKey(mContext, "license_yesterday");
				String nowDate = DateUtil.getNowDateMo();

				try {
					isDeveier = DateUtil.isDateAfter(dbString, nowDate);
				} catch (Exception e) {
				}

				if (url.equals("deviceCert.m") && isDeveier) {
					DataKeyUtil.setDBKey(mContext, "license_yesterday", nowDate);
				} else {
					throw new APIException("906", "SDK License Pending");
				}
			}
			if (url == null || "".equals(url)) {
				throw new APIException(CODE_URL_IS_NULL, "url is null");
			}
			if (url.equals(API_COLLECT_LOG)) {
				mbApiState = false;
			} else {
				mbApiState = true;
			}
			if (mbApiState) {
				mLogs.date = DateUtil.getNowDateMo();
				mLogs.time = DateUtil.getNowTime();
				mLogs.logFlag = "A";
				// Drops the last two characters, for example "deviceCert.m" becomes "deviceCert".
				mLogs.api = url.substring(0, url.length() - 2);
				mLogs.param = String.valueOf(jsParams);
			}
			if (PhoneState.getWifiState(mContext) || PhoneState.get3GState(mContext)) {
				// Do nothing
			} else {
				CLog.e("CODE_CONNECTION_ERROR!!! " + "network not available");
				throw new APIException(CODE_CONNECTION_ERROR, "network not available");
			}

			final String SERVER_URL = PMSUtil.getServerUrl(mContext);

			CLog.d(" SERVER_URL + url = " + SERVER_URL + url);

			authStatus = PMSUtil.getDeviceCertStatus(mContext);
			CLog.d(" DeviceCert Status -> " + authStatus);

			// Uncertified calls, other than deviceCert.m and collectLog.m, first run DeviceCert
			// and then replay this call with the same arguments.
			if (!"devicecert_complete".equals(authStatus) && !"deviceCert.m".equals(url) && !"collectLog.m".equals(url)) {
				PMSUtil.setDeviceCertStatus(mContext, "devicecert_progress");
				DeviceCert deviceCert = new DeviceCert(mContext);
				deviceCert.request(new APICallback() {
					@Override
					public void response(String resCode, JSONObject result) {
						try {
							if ("000".equals(resCode)) {
								PMSUtil.setDeviceCertStatus(mContext, "devicecert_complete");
								call(url, jsParams, apiCallback);
							} else {
								PMSUtil.setDeviceCertStatus(mContext, "devicecert_fail");
								if (apiCallback != null)
									apiCallback.response(resCode, result);
							}
						} catch (Exception e) {
							CLog.e(e.getMessage());
						}
					}
				});
			} else {
				// An empty JSONObject serialises to "{}" and is accepted. Only a null jsParams is
				// rejected.
				final String params = jsParams == null ? null : jsParams.toString();
				if (params == null || "".equals(params)) {
					throw new APIException(CODE_PARAMS_IS_NULL, "params are null");
				}
				CLog.d(" params(json) = " + params.toString());

				final String encryptedParam = encrypt(url, params);
				CLog.d(" encryptedParam:" + encryptedParam);

				// Build the POST request.
				StringRequest postRequest = new StringRequest(Request.Method.POST, SERVER_URL + url, new Response.Listener<String>() {
					@Override
					public void onResponse (String response){
						proccessResult(url, jsParams, response, apiCallback);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse (VolleyError error){
						try {
							CLog.e("CODE_CONNECTION_ERROR!!! " + "onErrorResponse");
							JSONObject result = new JSONObject();
							result.put(KEY_API_CODE, CODE_CONNECTION_ERROR);
							result.put(KEY_API_MSG, error.getMessage());
							// Routes the failure through the same path as a server reply, which
							// relies on decrypt returning undecryptable input as is.
							proccessResult(url, jsParams, result.toString(), apiCallback);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params_ = new HashMap<String, String>();
						// The whole encrypted payload travels as the single form field
						// KEY_API_DEFAULT.
						params_.put(KEY_API_DEFAULT, encryptedParam);
						CLog.d(" params(map):" + params_.toString());
						return params_;
					}
				};

				postRequest.setShouldCache(false);

				// Set the tag on the request.
				postRequest.setTag("PMS-Base-Msg-api");

				postRequest.addMarker("PMS-Base-Msg-api");

				mQueueManager.addRequestQueue(postRequest);
			}
		} catch (Exception e) {

			// Failures before queueing are reported synchronously, with CODE_CONNECTION_ERROR
			// unless an APIException supplies its own code.
			String code = CODE_CONNECTION_ERROR;
			String message = e.getMessage();
			CLog.e("CODE_CONNECTION_ERROR!!! " + "Exception occurred");
			if (e instanceof APIException) {
				code = ((APIException) e).getCode();
				message = ((APIException) e).getMsg();
			}
			JSONObject result = new JSONObject();
			result.put(KEY_API_CODE, code);
			result.put(KEY_API_MSG, message);
			CLog.e(message);

			if (apiCallback != null)
				apiCallback.response(code, result);
		}
	}
}
