package com.drataro.sdk.bean;

import android.database.Cursor;

import com.drataro.sdk.db.PMSDB;

/**
 * One log row: logFlag "A" for an API call (api, param, result) or "P" for a private log;
 * date is yyyyMMdd and time HHmmss.
 */
public class Logs {
	public String date;
	public String time;
	public String logFlag;
	public String api;
	public String param;
	public String result;
	public String privateLog;

	public Logs() {
	}

	/**
	 * A column missing from the cursor or holding SQL NULL reads as null. Any projection works,
	 * and an unset field is simply null.
	 */
	public Logs(Cursor c) {
		date = PMSDB.getString(c, PMSDB.COL_DATE);
		time = PMSDB.getString(c, PMSDB.COL_TIME);
		logFlag = PMSDB.getString(c, PMSDB.COL_LOG_FLAG);
		api = PMSDB.getString(c, PMSDB.COL_API);
		param = PMSDB.getString(c, PMSDB.COL_PARAM);
		result = PMSDB.getString(c, PMSDB.COL_RESULT);
		privateLog = PMSDB.getString(c, PMSDB.COL_PRIVATE_LOG);
	}
}
