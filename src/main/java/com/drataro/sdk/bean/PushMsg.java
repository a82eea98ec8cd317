/*
 * Turns the extras of a push intent into nine string fields, one per IPMSConsts key, so later code
 * can read them without null checks. toString prints every field on one line.
 */
package com.drataro.sdk.bean;

import android.os.Bundle;

import com.drataro.sdk.IPMSConsts;

/**
 * The push payload as PushReceiver puts it into the intent extras; an absent key reads as "".
 */
public class PushMsg implements IPMSConsts {
	public String msgId;
	public String msgType;
	public String notiTitle;
	public String notiMsg;
	public String message;
	public String sound;
	public String notiImg;
	public String notPopup;
	public String data;

	public PushMsg(Bundle extras) {
		msgId = get(extras, KEY_MSG_ID);
		msgType = get(extras, KEY_MSG_TYPE);
		notiTitle = get(extras, KEY_NOTI_TITLE);
		notiMsg = get(extras, KEY_NOTI_MSG);
		message = get(extras, KEY_MSG);
		sound = get(extras, KEY_SOUND);
		notiImg = get(extras, KEY_NOTI_IMG);
		notPopup = get(extras, KEY_NOT_POPUP);
		data = get(extras, KEY_DATA);
	}

	/**
	 * A null Bundle gives "" for every field. A missing key also gives "", and so does a value
	 * that is not a String, because Bundle.getString returns null in both cases.
	 */
	private static String get(Bundle extras, String key) {
		if (extras == null)
			return "";
		String value = extras.getString(key);
		return value == null ? "" : value;
	}

	@Override
	public String toString() {
		return "PushMsg{msgId=" + msgId + ", msgType=" + msgType + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg
				+ ", message=" + message + ", sound=" + sound + ", notiImg=" + notiImg + ", notPopup=" + notPopup
				+ ", data=" + data + "}";
	}
}
