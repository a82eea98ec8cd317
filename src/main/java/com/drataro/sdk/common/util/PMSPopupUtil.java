/*
 * Collects popup appearance settings in one map. setParmSetting stores the context and seeds the
 * three text sizes, and each setter then overwrites one key. saveMapData writes the whole map to
 * prefs as Base64 of its Java serialization. getActivity, getMsgId and getWebLinkUrl read the push
 * extras from that context when it is an Activity. setParmSetting has to run first: until then
 * mContext is null, so saveMapData does nothing and the two readers return "".
 */
package com.drataro.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import com.drataro.sdk.IPMSConsts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the popup settings PMSPopup sets, keyed by the IPMSConsts popup keys. saveMapData
 * serializes the map into the SDK prefs under "pref_popup_setting"; the listeners are
 * Serializable so they travel with it.
 */
public class PMSPopupUtil implements IPMSConsts, Serializable {
	private static final long serialVersionUID = 1L;
	private static final String PACKAGE_NAME = "package_name";

	/**
	 * Values are Integer, Boolean, String, String[] or listener arrays. Every one must be
	 * serializable. Otherwise writeObject in saveMapData throws NotSerializableException, an
	 * IOException that is only logged, and nothing is saved.
	 */
	private final HashMap<String, Object> mMap = new HashMap<String, Object>();
	/**
	 * Transient, so the context is left out of any Java serialization of this object; only
	 * setParmSetting assigns it.
	 */
	private transient Context mContext;

	/**
	 * Extends Serializable so an implementation can sit in mMap and go through saveMapData.
	 * Anything the implementation holds must be serializable as well.
	 */
	public interface btnEventListener extends Serializable {
		void onClick();
	}

	public interface touchEventListener extends Serializable {
		void onTouch();
	}

	/**
	 * Seeds the size defaults. Calling it after the size setters puts all three sizes back to
	 * their defaults.
	 */
	public void setParmSetting(Context context) {
		mContext = context;
		mMap.put(TOP_TITLE_SIZE, TITLE_TEXT_DEFAULT_SIZE);
		mMap.put(CONTENT_TEXT_SIZE, TEXT_DEFAULT_SIZE);
		mMap.put(BOTTOM_BTN_TEXT_SIZE, TEXT_DEFAULT_SIZE);
	}

	/**
	 * Without a context there is no prefs to write to, so the call returns without saving.
	 */
	public void saveMapData() {
		if (mContext == null)
			return;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(mMap);
			// close flushes the object stream's block buffer into bytes. Reading bytes before this
			// could miss the tail of the map.
			out.close();
			new Prefs(mContext).putString(PREF_POPUP_SETTING, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (IOException e) {
			CLog.e("saveMapData:" + e.getMessage());
		}
	}

	/**
	 * The activity the settings were made from (the popup), null when they came from another
	 * context.
	 */
	public Activity getActivity() {
		// Non-null only when setParmSetting received an Activity. An application or service
		// context gives null, and getMsgId and getWebLinkUrl then return "".
		return mContext instanceof Activity ? (Activity) mContext : null;
	}

	/**
	 * The msgId ("i") of the push the activity shows.
	 */
	public String getMsgId() {
		Activity activity = getActivity();
		if (activity == null || activity.getIntent() == null)
			return "";
		// getStringExtra gives null for an absent key; it becomes "" so callers never see null.
		String msgId = activity.getIntent().getStringExtra(KEY_MSG_ID);
		return msgId == null ? "" : msgId;
	}

	/**
	 * The link ("l") in the push's data ("d") JSON; "" when there is none.
	 */
	public String getWebLinkUrl() {
		Activity activity = getActivity();
		if (activity == null || activity.getIntent() == null)
			return "";
		String data = activity.getIntent().getStringExtra(KEY_DATA);
		if (StringUtil.isEmpty(data))
			return "";
		try {
			// optString gives "" when the JSON has no "l" key. Data that is not valid JSON makes
			// the constructor throw, and the catch also returns "".
			return new JSONObject(data).optString("l");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Stored under a key private to this class rather than one from IPMSConsts.
	 */
	public void setPackageName(String packageName) {
		mMap.put(PACKAGE_NAME, packageName);
	}

	public void setBottomBackColor(int red, int green, int blue, int alpha) {
		// Color.argb takes alpha first, so setBottomBackColor(255, 0, 0, 128) stores a
		// half-transparent red, 0x80FF0000. Each component belongs in 0 to 255.
		mMap.put(BOTTOM_BACKGROUND_COLOR, Color.argb(alpha, red, green, blue));
	}

	public void setBottomBackImgResource(String strImgname) {
		mMap.put(BOTTOM_BACKGROUND_RES_ID, strImgname);
	}

	/**
	 * The varargs array itself is stored, not a copy, so later changes to an array the caller
	 * passed in show up in the map.
	 */
	public void setBottomBtnImageResource(String... imgNames) {
		mMap.put(BOTTOM_BTN_RES_ID, imgNames);
	}

	public void setBottomBtnTextColor(int red, int green, int blue) {
		// Color.rgb always yields an opaque color; for example (0, 0, 0) is stored as 0xFF000000.
		mMap.put(BOTTOM_BTN_TEXT_COLOR, Color.rgb(red, green, blue));
	}

	public void setBottomBtnTextName(String... strButtonName) {
		mMap.put(BOTTOM_BTN_TEXT_NAME, strButtonName);
	}

	public void setBottomBtnTextSize(int txtSize) {
		mMap.put(BOTTOM_BTN_TEXT_SIZE, txtSize);
	}

	public void setBottomRichBtnCount(int count) {
		mMap.put(BOTTOM_RICH_BTN_COUNT, count);
	}

	public void setBottomTextBtnCount(int count) {
		mMap.put(BOTTOM_TEXT_BTN_COUNT, count);
	}

	public void setBottomTextViewFlag(Boolean isVisible) {
		mMap.put(BOTTOM_BTN_TEXT_STATE, isVisible);
	}

	public void setContentBackColor(int red, int green, int blue, int alpha) {
		mMap.put(CONTENT_BACKGROUND_COLOR, Color.argb(alpha, red, green, blue));
	}

	public void setContentBackImgResource(String strImgname) {
		mMap.put(CONTENT_BACKGROUND_RES_ID, strImgname);
	}

	public void setContentTextColor(int red, int green, int blue) {
		mMap.put(CONTENT_TEXT_COLOR, Color.rgb(red, green, blue));
	}

	public void setContentTextSize(int size) {
		mMap.put(CONTENT_TEXT_SIZE, size);
	}

	public void setLayoutXMLRichResId(String resxml) {
		mMap.put(XML_LAYOUT_RICH_RES_ID, resxml);
	}

	public void setLayoutXMLTextResId(String resxml) {
		mMap.put(XML_LAYOUT_TEXT_RES_ID, resxml);
	}

	public void setPopUpBackColor(int red, int green, int blue, int alpha) {
		mMap.put(POPUP_BACKGROUND_COLOR, Color.argb(alpha, red, green, blue));
	}

	public void setPopupBackImgResource(String strImgname) {
		mMap.put(POPUP_BACKGROUND_RES_ID, strImgname);
	}

	/**
	 * The listener array is stored as passed and serialized with the map, so each listener must be
	 * serializable in full.
	 */
	public void setRichBottomBtnClickListener(btnEventListener... listeners) {
		mMap.put(BOTTOM_BTN_RICH_CLICKLISTENER, listeners);
	}

	public void setRichLinkTouchListener(touchEventListener listener) {
		mMap.put(WEB_LINK_RICH_TOUCHLISTENER, listener);
	}

	public void setTextBottomBtnClickListener(btnEventListener... listeners) {
		mMap.put(BOTTOM_BTN_TEXT_CLICKLISTENER, listeners);
	}

	public void setTopBackColor(int red, int green, int blue, int alpha) {
		mMap.put(TOP_BACKGROUND_COLOR, Color.argb(alpha, red, green, blue));
	}

	public void setTopBackImgResource(String strImgname) {
		mMap.put(TOP_BACKGROUND_RES_ID, strImgname);
	}

	public void setTopLayoutFlag(Boolean isTitle) {
		mMap.put(TOP_LAYOUT_FLAG, isTitle);
	}

	public void setTopTitleImgResource(String strImgname) {
		mMap.put(TOP_TITLE_RES_ID, strImgname);
	}

	public void setTopTitleName(String title) {
		mMap.put(TOP_TITLE_TEXT_DATA, title);
	}

	public void setTopTitleTextColor(int red, int green, int blue) {
		mMap.put(TOP_TITLE_TEXT_COLOR, Color.rgb(red, green, blue));
	}

	public void setTopTitleTextSize(int size) {
		mMap.put(TOP_TITLE_SIZE, size);
	}

	public void setTopTitleType(String strTitleType) {
		mMap.put(TOP_TITLE_TYEP, strTitleType);
	}

	public void setXMLRichButtonTagName(String... buttonTag) {
		mMap.put(XML_RICH_BUTTON_TAG_NAME, buttonTag);
	}

	public void setXMLRichButtonType(String... buttonType) {
		mMap.put(XML_RICH_BUTTON_TYPE, buttonType);
	}

	public void setXMLTextButtonTagName(String... buttonTag) {
		mMap.put(XML_TEXT_BUTTON_TAG_NAME, buttonTag);
	}

	public void setXMLTextButtonType(String... buttonType) {
		mMap.put(XML_TEXT_BUTTON_TYPE, buttonType);
	}

	public void setXmlAndDefaultFlag(Boolean xmlFlag) {
		mMap.put(XML_AND_DEFAULT_FLAG, xmlFlag);
	}
}
