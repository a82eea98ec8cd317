/*
 * Wraps one private SharedPreferences file, PREF_FILE_NAME, opened with MODE_MULTI_PROCESS;
 * getters return fixed defaults instead of throwing, and each put commits at once.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drataro.sdk.IPMSConsts;

public class Prefs implements IPMSConsts {
	private SharedPreferences prefs;
	/**
	 * One editor created in the constructor serves every put on this instance; commit runs even
	 * after a failed put.
	 */
	private SharedPreferences.Editor edit;

	public Prefs(Context context) {
		prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		edit = prefs.edit();
	}

	public Boolean getBoolean(String key){
		try {
			return prefs.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public int getInt(String key) {
		try {
			return prefs.getInt(key, -1);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int getInt(String key, int defaultValue) {
		try {
			return prefs.getInt(key, defaultValue);
		} catch (Exception e) {
			// On an exception this returns -1, not defaultValue.
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * A missing key reads as "", which PMSUtil.arrayToPrefs relies on to start a new array.
	 */
	public String getString(String key) {
		try {
			return prefs.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void putBoolean(String key, boolean value) {
		try {
			edit.putBoolean(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.commit();
	}

	public void putInt(String key, int value) {
		try {
			edit.putInt(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.commit();
	}

	public void putString(String key, String value) {
		try {
			edit.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.commit();
	}
}
