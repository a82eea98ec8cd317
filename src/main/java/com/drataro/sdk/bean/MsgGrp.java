package com.drataro.sdk.bean;

import android.database.Cursor;

import com.drataro.sdk.db.PMSDB;

/**
 * A message group with its latest message and the count of its unread messages.
 */
public class MsgGrp {
	public String msgGrpCd;
	public String userMsgId;
	public String pushTitle;
	public String pushMsg;
	public String regDate;
	public int newMsgCnt;

	public MsgGrp(Cursor c) {
		msgGrpCd = PMSDB.getString(c, PMSDB.COL_MSG_GRP_CD);
		userMsgId = PMSDB.getString(c, PMSDB.COL_USER_MSG_ID);
		pushTitle = PMSDB.getString(c, PMSDB.COL_PUSH_TITLE);
		pushMsg = PMSDB.getString(c, PMSDB.COL_PUSH_MSG);
		regDate = PMSDB.getString(c, PMSDB.COL_REG_DATE);
		// new_msg_cnt exists only in the SELECT_MSG_GRP query. Any other cursor gives a count of
		// 0.
		int idx = c.getColumnIndex(PMSDB.COL_NEW_MSG_CNT);
		newMsgCnt = idx < 0 ? 0 : c.getInt(idx);
	}
}
