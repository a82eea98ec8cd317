/*
 * Logs the customer out. Local customer data is cleared first, then the server is called, and only
 * a success code sets the logged-in state to N.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;

import org.json.JSONObject;

public class LogoutPms extends BaseRequest {

	public LogoutPms(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param result
	 * @return
	 */
	private boolean requiredResultProc(final JSONObject result) {
		DataKeyUtil.setDBKey(mContext, DB_LOGINED_STATE, FLAG_N);
		return true;
	}

	/**
	 * 요청 처리
	 * 
	 * @param apiCallback
	 */
	public void request(final APIManager.APICallback apiCallback) {
		try {
			// Clearing the id, resetting the max message id to "-1" and deleting all stored
			// messages happen before the call, so they hold even if the server logout fails.
			PMSUtil.setCustId(mContext, "");
			DataKeyUtil.setDBKey(mContext, DB_MAX_USER_MSG_ID, "-1");
			// DB 메세지 제거
			mDB.deleteAll();

			apiManager.call(API_LOGOUT_PMS, new JSONObject(), new APIManager.APICallback() {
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
