package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * newMsg.m: fetches the user's messages into the store and keeps max_user_msg_id.
 * <p/>
 * Params: {"type": "P" (newest, or older than reqUserMsgId) | "N" (newer than reqUserMsgId),
 * "reqUserMsgId": "-1" for none, "msgGrpCd": "-1" for all groups, "page": "1", "row": "50"}.
 * <p/>
 * Response: {"code", "msg", "msgs": [{"userMsgId" (number as text), "msgId", "msgGrpCd",
 * "pushTitle", "pushMsg", "msgText", "msgType" ("T" text, "H" html, "L" link), "appLink",
 * "readYn" ("Y"/"N"), "expireDate" (yyyyMMddHHmmss, "0" never), "regDate" (yyyyMMddHHmmss)}, ...]}.
 */
public class NewMsg extends BaseRequest {

	public NewMsg(final Context context) {
		super(context);
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param result
	 * @return
	 */
	private boolean requiredResultProc(final JSONObject result) {
		// With no msgs array, nothing is stored, but the maximum and the cleanup below still run.
		JSONArray msgs = result.optJSONArray("msgs");
		// Starts from the stored maximum so that a page of older messages never lowers it. An
		// empty or unreadable key counts as -1.
		long maxUserMsgId = parseId(DataKeyUtil.getDBKey(mContext, DB_MAX_USER_MSG_ID));

		for (int i = 0; msgs != null && i < msgs.length(); i++) {
			JSONObject json = msgs.optJSONObject(i);
			// optString gives "" for an absent key. msgId keys the row and userMsgId feeds the
			// maximum, so an entry lacking either is skipped.
			if (json == null || StringUtil.isEmpty(json.optString("msgId")) || StringUtil.isEmpty(json.optString("userMsgId"))) {
				CLog.e("newMsg: skipped entry " + i);
				continue;
			}
			Msg msg = new Msg();
			msg.userMsgId = json.optString("userMsgId");
			msg.msgId = json.optString("msgId");
			msg.msgGrpCd = json.optString("msgGrpCd");
			msg.pushTitle = json.optString("pushTitle");
			msg.pushMsg = json.optString("pushMsg");
			msg.msgText = json.optString("msgText");
			msg.msgType = json.optString("msgType");
			msg.appLink = json.optString("appLink");
			// Missing flags read as unread, and a missing expireDate as "0", which never expires.
			msg.readYn = json.optString("readYn", FLAG_N);
			msg.delYn = FLAG_N;
			msg.expireDate = json.optString("expireDate", "0");
			msg.regDate = json.optString("regDate");

			// a pushed message is already stored under its msgId without content
			if (mDB.selectMsgWhereMsgId(msg.msgId) != null) {
				// updateMsg keeps a local read flag and a local deletion, so a refetch does not
				// undo them.
				mDB.updateMsg(msg);
			} else {
				mDB.insertMsg(msg);
			}
			// Example: a stored 120 and a page with 118 and 125 give 125.
			maxUserMsgId = Math.max(maxUserMsgId, parseId(msg.userMsgId));
		}

		// Written even when every entry was skipped, so an empty key becomes "-1".
		DataKeyUtil.setDBKey(mContext, DB_MAX_USER_MSG_ID, String.valueOf(maxUserMsgId));
		// Cleanup runs after saving, so a fetched message already past its expire date is removed
		// at once.
		mDB.deleteExpireMsg();
		mDB.deleteEmptyMsgGrp();
		return true;
	}

	/**
	 * An empty or non-numeric id gives -1, which is below any real id.
	 */
	private long parseId(String id) {
		try {
			return StringUtil.isEmpty(id) ? -1 : Long.parseLong(id);
		} catch (NumberFormatException e) {
			CLog.e("userMsgId not a number:" + id);
			return -1;
		}
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @return param
	 */
	public JSONObject getParam(String type, String userMsgId, String msgGrpCd, String page, String rows) {
		try {
			JSONObject param = new JSONObject();

			param.put("type", type);
			param.put("reqUserMsgId", userMsgId);
			param.put("msgGrpCd", msgGrpCd);
			param.put("page", page);
			param.put("row", rows);

			return param;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param type TYPE_PREV or TYPE_NEXT
	 * @param userMsgId
	 * @param msgGrpCd
	 * @param page
	 * @param rows
	 * @param apiCallback
	 */
	public void request(String type, String userMsgId, String msgGrpCd, String page, String rows, final APIManager.APICallback apiCallback) {
		try {
			apiManager.call(API_NEW_MSG, getParam(type, userMsgId, msgGrpCd, page, rows), new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject result) {
					// The store is updated before the caller's callback, so the caller already
					// sees the new messages. On failure the caller is still called.
					if (CODE_SUCCESS.equals(code)) {
						requiredResultProc(result);
					}

					if (apiCallback != null) {
						apiCallback.response(code, result);
					}
				}
			});
		} catch (Exception e) {
			// An exception from the call is only printed and is not passed to the caller.
			e.printStackTrace();
		}
	}
}
