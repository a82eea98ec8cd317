/*
 * Carries one message between PMSDB rows and callers. The no-argument constructor is filled field
 * by field, as NewMsg does for each newMsg.m entry. The Cursor constructor rebuilds a stored row
 * by column name.
 */
package com.drataro.sdk.bean;

import android.database.Cursor;

import com.drataro.sdk.db.PMSDB;

/**
 * One stored push message; the fields map to the PMSDB message columns. Dates are yyyyMMddHHmmss,
 * and an expireDate of "0" or "" never expires.
 */
public class Msg {
	/**
	 * Kept as text although its column is INTEGER; NewMsg parses it with Long.parseLong to keep
	 * the highest id seen.
	 */
	public String userMsgId;
	public String msgId;
	public String msgGrpCd;
	public String pushTitle;
	public String pushMsg;
	public String msgText;
	public String msgType;
	public String appLink;
	public String readYn;
	public String delYn;
	public String expireDate;
	public String regDate;

	public Msg() {
	}

	/**
	 * Each field is read through PMSDB.getString, so a column missing from the cursor's
	 * projection, or holding SQL NULL, leaves that field null instead of throwing.
	 */
	public Msg(Cursor c) {
		userMsgId = PMSDB.getString(c, PMSDB.COL_USER_MSG_ID);
		msgId = PMSDB.getString(c, PMSDB.COL_MSG_ID);
		msgGrpCd = PMSDB.getString(c, PMSDB.COL_MSG_GRP_CD);
		pushTitle = PMSDB.getString(c, PMSDB.COL_PUSH_TITLE);
		pushMsg = PMSDB.getString(c, PMSDB.COL_PUSH_MSG);
		msgText = PMSDB.getString(c, PMSDB.COL_MSG_TEXT);
		msgType = PMSDB.getString(c, PMSDB.COL_MSG_TYPE);
		appLink = PMSDB.getString(c, PMSDB.COL_APP_LINK);
		readYn = PMSDB.getString(c, PMSDB.COL_READ_YN);
		delYn = PMSDB.getString(c, PMSDB.COL_DEL_YN);
		expireDate = PMSDB.getString(c, PMSDB.COL_EXPIRE_DATE);
		regDate = PMSDB.getString(c, PMSDB.COL_REG_DATE);
	}
}
