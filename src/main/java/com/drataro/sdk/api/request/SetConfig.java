package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setConfig.m: sends the receive flags ("Y"/"N").
 * <p/>
 * Params: {"msgFlag", "notiFlag", "mktFlag"}. Response: {"code", "msg"}.
 */
public class SetConfig extends BaseRequest {

	public SetConfig(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param param the flags the server accepted
	 * @return
	 */
	private boolean requiredResultProc(final JSONObject param) {
		// The flags stored are the ones that were sent, since the response carries only code and
		// msg. An absent flag is stored as "".
		DataKeyUtil.setDBKey(mContext, DB_MSG_FLAG, param.optString("msgFlag"));
		DataKeyUtil.setDBKey(mContext, DB_NOTI_FLAG, param.optString("notiFlag"));
		DataKeyUtil.setDBKey(mContext, DB_MKT_FLAG, param.optString("mktFlag"));
		return true;
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @return param
	 */
	public JSONObject getParam(String msgFlag, String notiFlag, String mktFlag) {
		try {
			JSONObject param = new JSONObject();

			param.put("msgFlag", msgFlag);
			param.put("notiFlag", notiFlag);
			param.put("mktFlag", mktFlag);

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
	public void request(String msgFlag, String notiFlag, String mktFlag, final APIManager.APICallback apiCallback) {
		try {
			// Kept final so the callback stores exactly what was sent, even if the arguments
			// change meanwhile.
			final JSONObject param = getParam(msgFlag, notiFlag, mktFlag);
			apiManager.call(API_SET_CONFIG, param, new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject result) {
					// The local flags change only after the server accepts them, so a failed call
					// leaves the previous settings.
					if (CODE_SUCCESS.equals(code)) {
						requiredResultProc(param);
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
