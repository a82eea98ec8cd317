package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * readMsg.m: reports messages as read and marks them read in the store once accepted.
 * <p/>
 * Params: {"reads": [{"msgId", "workday" (yyyyMMddHHmmss)}, ...]}; an entry may also be a bare
 * msgId string, which a server refuses with code "104" (DeviceCert then resends objects).
 * Response: {"code", "msg"}.
 */
public class ReadMsg extends BaseRequest {

	public ReadMsg(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param reads the entries the server accepted
	 * @return
	 */
	private boolean requiredResultProc(final JSONArray reads) {
		// The marks come from the list that was sent, since the response carries only code and
		// msg.
		for (int i = 0; i < reads.length(); i++) {
			JSONObject read = reads.optJSONObject(i);
			// An entry may be an object or a bare msgId string; both give the msgId.
			String msgId = read != null ? read.optString("msgId") : reads.optString(i);
			mDB.updateReadMsgWhereMsgId(msgId);
		}
		return true;
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @return param
	 */
	public JSONObject getParam(JSONArray reads) {
		try {
			JSONObject param = new JSONObject();
			param.put("reads", reads);
			return param;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param reads
	 * @param apiCallback
	 */
	public void request(final JSONArray reads, final APIManager.APICallback apiCallback) {
		try {
			apiManager.call(API_READ_MSG, getParam(reads), new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject result) {
					if (CODE_SUCCESS.equals(code)) {
						// Only on success, so a refused list (for example code "104") leaves the
						// messages unread in the store until a resend is accepted.
						requiredResultProc(reads);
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
