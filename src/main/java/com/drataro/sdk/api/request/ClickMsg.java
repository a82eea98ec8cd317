package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * clickMsg.m: reports link clicks; callers clear their pending list on success.
 * <p/>
 * Params: {"clicks": [{"msgId", "linkSeq", "msgPushType", "workday" (yyyyMMddHHmmss)}, ...]}.
 * Response: {"code", "msg"}.
 */
public class ClickMsg extends BaseRequest {

	public ClickMsg(final Context context) {
		super(context);
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @return param
	 */
	public JSONObject getParam(JSONArray clicks) {
		// Returns null when the param cannot be built, and the call is then made with that null.
		try {
			JSONObject param = new JSONObject();
			param.put("clicks", clicks);
			return param;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param clicks
	 * @param apiCallback
	 */
	public void request(final JSONArray clicks, final APIManager.APICallback apiCallback) {
		try {
			// Nothing is written to the store here. The callback goes straight to the caller,
			// which clears its pending clicks on success.
			apiManager.call(API_CLICK_MSG, getParam(clicks), apiCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
