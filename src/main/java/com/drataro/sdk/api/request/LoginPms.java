/*
 * Logs a customer in. request records the customer id, wipes local messages when the id differs
 * from the last logged-in one, and sends it with optional user data. A success response marks the
 * login and overwrites the notification and marketing flags.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPms extends BaseRequest {

	public LoginPms(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param result
	 * @return
	 */
	private boolean requiredResultProc(final JSONObject result) {

		// The logged-in id and state Y are set only when PMSUtil.getCustId is non-empty.
		if (!StringUtil.isEmpty(PMSUtil.getCustId(mContext))) {
			DataKeyUtil.setDBKey(mContext, DB_LOGINED_CUST_ID, PMSUtil.getCustId(mContext));
			DataKeyUtil.setDBKey(mContext, DB_LOGINED_STATE, FLAG_Y);
		}

		try {
			// The server's values replace the stored flags outright. If notiFlag is missing,
			// mktFlag is not stored either.
			DataKeyUtil.setDBKey(mContext, DB_NOTI_FLAG, result.getString("notiFlag"));
			DataKeyUtil.setDBKey(mContext, DB_MKT_FLAG, result.getString("mktFlag"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @param custId
	 * @param userData
	 * @return param
	 */
	public JSONObject getParam(String custId, JSONObject userData) {
		try {
			JSONObject param = new JSONObject();

			param.put("custId", custId);
			// A null userData is left out of the body rather than sent as null.
			if (userData != null) {
				param.put("userData", userData);
			}

			return param;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param custId
	 * @param userData
	 * @param apiCallback
	 */
	public void request(String custId, final JSONObject userData, final APIManager.APICallback apiCallback) {
		try {

			// DB_CUST_ID is written before the server replies, so it holds the new id even if
			// login fails. A null custId ends in the catch, so no call is made and apiCallback is
			// never invoked.
			DataKeyUtil.setDBKey(mContext, DB_CUST_ID, custId);
			if (!custId.equals(DataKeyUtil.getDBKey(mContext, DB_LOGINED_CUST_ID))) {
				CLog.i("LoginPms:new user");
				// DB 메세지 제거
				mDB.deleteAll();
				// 새로운 고객
				DataKeyUtil.setDBKey(mContext, DB_MAX_USER_MSG_ID, "-1");
			}

			apiManager.call(API_LOGIN_PMS, getParam(custId, userData), new APIManager.APICallback() {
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
