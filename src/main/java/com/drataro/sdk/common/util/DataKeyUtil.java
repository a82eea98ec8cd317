package com.drataro.sdk.common.util;

import android.content.Context;

import com.drataro.sdk.db.PMSDB;

/**
 * Key/value settings kept in the PMSDB data table.
 */
public class DataKeyUtil {

	/**
	 * An absent key, or one stored as null, reads as "".
	 */
	public static String getDBKey(Context context, String key) {
		String value = PMSDB.getInstance(context).selectKeyData(key);
		return value == null ? "" : value;
	}

	public static void setDBKey(Context context, String key, String value) {
		// Replaces any value already stored for the key.
		PMSDB.getInstance(context).insertKeyData(key, value);
	}
}
