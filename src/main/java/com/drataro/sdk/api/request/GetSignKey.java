/*
 * Fetches the SSL sign key and password for the app key, stores both on success, and then passes
 * the response on to the caller's callback.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getSignKey
 * 
 */
public class GetSignKey extends BaseRequest {

	public GetSignKey(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param result
	 * @return
	 */
	private boolean requiredResultProc(final JSONObject result) {
		try {
			// The key is stored before the password is read, so a response missing signPw still
			// stores signKey. The method returns true even if neither value is stored.
			DataKeyUtil.setDBKey(mContext, DB_SSL_SIGN_KEY, result.getString("signKey"));
			DataKeyUtil.setDBKey(mContext, DB_SSL_SIGN_PASS, result.getString("signPw"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @param userData
	 * @return param
	 */
	public JSONObject getParam(String userData) {
		// userData is not used: the body holds only appKey, and any exception yields null.
		try {
			JSONObject param = new JSONObject();

			/*
			 * "appKey" : "사용자 appkey", //필
			 */

			param.put("appKey", PMSUtil.getApplicationKey(mContext));

			return param;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param userData
	 * @param apiCallback
	 */
	public void request(String userData, final APIManager.APICallback apiCallback) {
		try {
			apiManager.call(API_GET_SIGNKEY, getParam(userData), new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject result) {
					if (CODE_SUCCESS.equals(code)) {
						requiredResultProc(result);
					}

					if (apiCallback != null) {
						apiCallback.response(code, result);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
