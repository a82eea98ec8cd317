/*
 * Holds the string and number constants the SDK shares: property, preference and storage key
 * names, server API paths, result codes, popup layout keys, intent actions and view type numbers.
 * Classes implement the interface to use these names without qualifying them, as PMS does when it
 * reads DB_RING_FLAG or compares a stored token to NO_TOKEN. Every field is implicitly public,
 * static and final, and each value is a compile-time constant copied into the classes that read
 * it, so changing a value means rebuilding those classes as well.
 */
package com.drataro.sdk;

import android.content.Intent;

/**
 * The annotation only silences warnings about constants that no code reads; it has no effect on
 * what is compiled.
 */
@SuppressWarnings("unused")
public interface IPMSConsts {

	final String PMS_PROPERY_NAME																		= "pms.properties";
	/**
	 * PMS logs this together with PMS_VERSION_UPDATE_DATE each time its private constructor runs,
	 * so the log shows which build created the singleton.
	 */
	final String PMS_VERSION  																			= "3.0.8";
	final String PMS_VERSION_UPDATE_DATE														= "202108241418";

	final int JOB_SCHEDULER_ID																			= 4096;
	final int JOB_SCHEDULER_ID_NETWORK_CHANGED														= 4097;
	final long JOB_SCHEDULER_INTERVAL																	= 1000;
	
	/**
	 * PMS.getInstance treats a stored push token equal to this value the same as an empty one and
	 * starts a new token request, so this value means there is no usable token rather than being a
	 * token itself.
	 */
	final String NO_TOKEN																				= "noToken";
	final String RECEIVER_PUSH																			= "com.drataro.sdk.push";
	final String RECEIVER_CHANGE_POPUP																	= "receiver_popup_change";

	/**
	 * KEY_DATA and KEY_API_DEFAULT both hold "d", so both names refer to the same key and a value
	 * written under one is found under the other.
	 */
	final String KEY_DATA																				= "d";
	final String KEY_APP_USER_ID																		= "id";
	final String KEY_PUSH_MSG																			= "org.mosquitto.android.mqtt.MSG";
	final String KEY_NOT_POPUP																			= "a";
	final String KEY_MSG_ID																				= "i";
	final String KEY_MSG_TYPE																			= "t";
	final String KEY_MSG																				= "message";
	final String KEY_SOUND																				= "sound";
	final String KEY_ENC_PARAM																			= "data";
	final String KEY_NOTI_TITLE																			= "notiTitle";
	final String KEY_NOTI_IMG																			= "notiImg";
	final String KEY_NOTI_MSG																			= "notiMsg";
	
	final String KEY_API_CODE																			= "code";
	final String KEY_API_MSG																			= "msg";
	final String KEY_API_DEFAULT																		= "d";
	
	/**
	 * TYPE_NEXT has the same text as FLAG_N, and TYPE_PREV the same as LICENSE_PENDING, so a
	 * comparison against a constant from the wrong group still matches; use the constant that
	 * belongs to the field being read.
	 */
	final String TYPE_NEXT																				= "N";
	final String TYPE_PREV																				= "P";
	
	/**
	 * Flags are stored as one-letter strings and compared as text, so only exactly "Y" or "N"
	 * match these constants.
	 */
	final String FLAG_Y																					= "Y";
	final String FLAG_N																					= "N";
	
	final String PROTOCOL_TCP																			= "T";
	final String PROTOCOL_SSL																			= "S";

	final String DEFAULT_ENC_KEY																		= "YOUR_DEFAULT_ENC_KEY";
	final String DEFAULT_DEC_KEY																		= "YOUR_DEFAULT_DEC_KEY";
	
	/**
	 * PREF_UUID and DB_UUID both hold "uuid", so the two groups use identical key text for that
	 * entry.
	 */
	final String PREF_FILE_NAME																			= "pref_pms";
	final String PREF_APP_USER_ID																		= "pref_app_user_id";
	final String PREF_UUID																				= "uuid";
	final String PREF_ENC_KEY																			= "pref_enc_key";
	final String PREF_DEC_KEY																			= "pref_dec_key";
	final String PREF_DEVICECERT_STATUS																	= "pref_devicecert_status";	
	final String PREF_POPUP_SETTING																		= "pref_popup_setting";
	final String PREF_WEB_LINK_URL																		= "pref_web_link_url";
	final String PREF_CLICK_LIST																		= "click_list";
	final String PREF_READ_LIST																			= "read_list";
	final String PREF_LAST_API_TIME																		= "pref_last_api_time";
	
	/**
	 * DB_ names are keys for stored settings that PMS reads and writes through
	 * DataKeyUtil.getDBKey and setDBKey; this one is seeded with "-1" when empty and is the value
	 * PMS.getMaxUserMsgId returns.
	 */
	final String DB_MAX_USER_MSG_ID																		= "max_user_msg_id";
	final String DB_ENC_KEY																				= "enc_key";
	final String DB_DEC_KEY																				= "dec_key";
	/**
	 * PMS.getNotiFlag returns this stored value unchanged, and PMS gives this key no default.
	 */
	final String DB_NOTI_FLAG																			= "noti_flag";
	final String DB_APP_KEY_CHECK																		= "app_key_check";
	final String DB_YESTERDAY																			= "yesterday";
	final String DB_ONEDAY_LOG																			= "oneday_log";
	final String DB_LICENSE_FLAG																		= "license_flag";
	final String DB_LICENSE_YESTERDAY																	= "license_yesterday";
	final String DB_API_SERVER_CHECK																	= "api_server_check";
	final String DB_SERVER_URL																			= "server_url";
	final String DB_MQTT_SERVER_CHECK																	= "mqtt_server_check";
	final String DB_MQTT_SERVER_TCP_URL																	= "mqtt_server_tcp_url";
	final String DB_MQTT_SERVER_SSL_URL																	= "mqtt_server_ssl_url";
	final String DB_SSL_SIGN_KEY																	= "ssl_sign_key";
	final String DB_SSL_SIGN_PASS																	= "ssl_sign_pass";
	final String DB_APP_USER_ID																			= "app_user_id";
	final String DB_GCM_TOKEN																			= "registration_id";
	final String DB_LOGINED_CUST_ID																		= "logined_cust_id";
	final String DB_LOGINED_STATE																		= "logined_state";
	final String DB_CUST_ID																				= "cust_id";
	/**
	 * DB_APP_KEY and PRO_APP_KEY have the same text, "app_key"; which store the key is used with
	 * depends on the calling code, not on the constant.
	 */
	final String DB_APP_KEY																				= "app_key";
	final String DB_UUID																				= "uuid";
	final String DB_SDK_LOCK_FLAG																		= "sdk_lock_flag";
	/**
	 * PMS.initOption writes FLAG_Y to the ring and vibe keys and FLAG_N to the alert key only when
	 * the stored value is empty; setRingMode, setVibeMode and setPopupNoti later overwrite them
	 * with "Y" or "N".
	 */
	final String DB_RING_FLAG																			= "ring_flag";
	final String DB_VIBE_FLAG																			= "vibe_flag";
	final String DB_ALERT_FLAG																			= "alert_flag";
	final String DB_NOTIORPOPUP_SETTING																	= "notiorpopup_setting";
	/**
	 * PMS.getMsgFlag and getMktFlag return these stored strings as they are, and PMS seeds neither
	 * of them.
	 */
	final String DB_MSG_FLAG																			= "msg_flag";
	final String DB_MKT_FLAG																			= "mkt_flag";
	final String DB_NOTI_CHANNEL_ID																		= "noti_channel_id";
	final String DB_ISPOPUP_ACTIVITY																	= "ispopup_activity";
	final String DB_API_LOG_FLAG																		= "api_log_flag";
	final String DB_PRIVATE_LOG_FLAG																	= "private_log_flag";
	final String DB_PRIVATE_FLAG																		= "private_flag";
	final String DB_PRIVATE_PROTOCOL																	= "private_protocol";

	
	final String PRO_DEBUG_TAG																			= "debug_tag";
	final String PRO_MQTT_FLAG																			= "mqtt_flag";
	final String PRO_APP_KEY																			= "app_key";
	final String PRO_API_SERVER_URL																		= "api_server_url";
	final String PRO_GCM_PROJECT_ID																		= "gcm_project_id";
	final String PRO_DEBUG_FALG																			= "debug_flag";
	final String PRO_DEBUG_LOG_FLAG																		= "debug_log_falg";
	final String PRO_PUSH_RECEIVER_ACTION																= "push_receiver_action";
	final String PRO_PUSH_RECEIVER_CLASS																= "push_receiver_class";
	final String PRO_PUSH_POPUP_ACTIVITY																= "push_popup_activity";
	final String PRE_DOWNLOAD_SERVER_URL																= "download_server_url";
	final String PRO_NOTI_RECEIVER_ACTION																= "noti_receiver_action";
	final String PRO_NOTI_RECEIVER_CLASS																= "noti_receiver_class";
	final String PRO_SCREEN_WAKEUP_FLAG																	= "screen_wakeup_flag";
	final String PRO_PUSH_POPUP_SHOWINT_FLAG															= "push_popup_showing_flag";
	final String PRO_PUSH_POPUP_SHOWING_TIME															= "push_popup_showing_time";
	final String PRO_NOTI_O_BADGE																		= "noti_o_badge";
	final String PRO_MQTT_SERVER_URL_TCP																= "mqtt_server_url_tcp";
	final String PRO_MQTT_SERVER_URL_SSL																= "mqtt_server_url_ssl";
	final String PRO_MQTT_SERVER_KEEPALIVE																= "mqtt_server_keepalive";
	
	final String POPUP_ACTIVITY																			= "popup_activity";
	final String TOP_LAYOUT_FLAG																		= "top_layout_flag";
	final String TOP_BACKGROUND_RES_ID																	= "top_background_res_id";
	final String TOP_BACKGROUND_COLOR																	= "top_background_color";
	final String TOP_TITLE_RES_ID																		= "top_title_res_id";
	final String POPUP_BACKGROUND_RES_ID																= "popup_background_res_id";
	final String POPUP_BACKGROUND_COLOR																	= "popup_background_color";
	final String TOP_TITLE_TYEP																			= "top_title_type";
	final String TOP_TITLE_TEXT_DATA																	= "top_title_text_data";
	final String TOP_TITLE_TEXT_COLOR																	= "top_text_color";
	final String TOP_TITLE_SIZE																			= "top_text_size";
	final String CONTENT_BACKGROUND_RES_ID																= "content_background_res_id";
	final String CONTENT_BACKGROUND_COLOR																= "content_background_color";
	final String CONTENT_TEXT_COLOR																		= "content_text_color";
	final String CONTENT_TEXT_SIZE																		= "content_text_size";	
	/**
	 * The two BOTTOM_BACKGROUND values contain a capital B, and string key lookups are case
	 * sensitive, so they match only text spelled with that exact case.
	 */
	final String BOTTOM_BACKGROUND_RES_ID																= "bottom_Background_res_id";
	final String BOTTOM_BACKGROUND_COLOR																= "bottom_Background_color";
	final String BOTTOM_TEXT_BTN_COUNT																	= "bottom_text_btn_count";
	final String BOTTOM_RICH_BTN_COUNT																	= "bottom_rich_btn_count";
	
	final String BOTTOM_BTN_TEXT_STATE																	= "bottom_btn_text_state";
	final String BOTTOM_BTN_TEXT_NAME																	= "bottom_btn_text_name";
	final String BOTTOM_BTN_TEXT_SIZE																	= "bottom_btn_text_size";
	final String BOTTOM_BTN_TEXT_COLOR																	= "bottom_btn_text_color";
	final String BOTTOM_BTN_RES_ID																		= "bottom_btn_res_id";
	final String BOTTOM_BTN_TEXT_CLICKLISTENER															= "bottom_btn_text_clickListener";
	final String BOTTOM_BTN_RICH_CLICKLISTENER															= "bottom_btn_rich_clickListener";	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////		
	final String TOP_TITLE_TEXT																			= "text";
	final String TOP_TITLE_IMAGE																		= "image";
	
	final String API_GET_SIGNKEY																		= "getSignKey.m";
	final String API_DEVICE_CERT																		= "deviceCert.m";
	final String API_COLLECT_LOG																		= "collectLog.m";
	final String API_LOGIN_PMS																			= "loginPms.m";
	final String API_LOGOUT_PMS 																		= "logoutPms.m";
	final String API_SET_CONFIG																			= "setConfig.m";
	final String API_NEW_MSG																			= "newMsg.m";
	final String API_READ_MSG																			= "readMsg.m";
	final String API_CLICK_MSG																			= "clickMsg.m";
	
	
	/**
	 * Result codes are strings, so leading zeros count: "000" is not equal to "0". Compare them
	 * with equals against these constants, not as parsed numbers.
	 */
	final String CODE_SUCCESS																			= "000";
	final String CODE_INNER_ERROR																		= "200";
	final String CODE_EXTRA_ERROR																		= "201";
	final String CODE_NULL_PARAM																		= "100";
	final String CODE_WRONG_SIZE_PARAM																	= "101";
	final String CODE_WRONG_PARAM																		= "102";
	final String CODE_DECRPYT_FAIL																		= "103";
	final String CODE_PARSING_JSON_ERROR																= "104";
	final String CODE_WRONG_SESSION																		= "105";
	final String CODE_ENCRYPT_ERROR																		= "106";
	final String CODE_API_INVALID																		= "109";
	
	final String CODE_SESSION_EXPIRED																	= "901";
	final String CODE_CONNECTION_ERROR																	= "902";
	final String CODE_NOT_RESPONSE																		= "903";
	final String CODE_URL_IS_NULL																		= "904";
	final String CODE_PARAMS_IS_NULL																	= "905";
	final String CODE_LICENSE_PENDING																	= "906";
	final String CODE_LICENSE_EXPIRED																	= "907";
	
	/**
	 * PMS.clear puts the device certification status back to DEVICECERT_PENDING before it drops
	 * the singleton.
	 */
	final String DEVICECERT_COMPLETE																	= "devicecert_complete";
	final String DEVICECERT_FAIL																		= "devicecert_fail";
	final String DEVICECERT_PENDING																		= "devicecert_pending";
	final String DEVICECERT_PROGRESS																	= "devicecert_progress";
	
	final String LICENSE_PENDING																		= "P";
	final String LICENSE_EXPIRED																		= "E";
	final String LICENSE_ACTIVITY																		= "A";
	
	/**
	 * 1000 * 60 * 30 is evaluated in int arithmetic, giving 1,800,000 milliseconds, and only then
	 * widened to long. That fits in an int, but a larger product, such as one covering 25 days,
	 * would overflow before the widening unless a factor is written as a long.
	 */
	final long EXPIRE_RETAINED_TIME																		= 1000 * 60 * 30; // 30 minutes
	
	final String XML_RICH_BUTTON_TAG_NAME																= "xml_rich_button_tag_name";
	final String XML_TEXT_BUTTON_TAG_NAME																= "xml_text_button_tag_name";
	
	final String XML_LAYOUT_TEXT_RES_ID																	= "layout_text_res_id";
	final String XML_LAYOUT_RICH_RES_ID																	= "layout_rich_res_id";
	
	final String XML_RICH_BUTTON_TYPE																	= "xml_rich_button_type";
	final String XML_TEXT_BUTTON_TYPE																	= "xml_text_button_type";
	
	final String XML_AND_DEFAULT_FLAG																	= "xml_and_default_flag";
	
	final int TITLE_TEXT_DEFAULT_SIZE																	= 25;
	final int TEXT_DEFAULT_SIZE																			= 15;
	
	final String WEB_LINK_RICH_TOUCHLISTENER															= "web_link_rich_touchListener";
	
	final String ACTION_ACTION_PACKAGE_RESTARTED		                      = "android.intent.action.ACTION_PACKAGE_RESTARTED";
	/**
	 * The boot and user-present actions reuse Android's Intent constants, so they always equal the
	 * system broadcast actions; the MQTT. actions below are plain strings that match only intents
	 * built with the same text.
	 */
	final String ACTION_BOOT_COMPLETED									             = Intent.ACTION_BOOT_COMPLETED;
	final String ACTION_USER_PRESENT		                                  = Intent.ACTION_USER_PRESENT;
	final String ACTION_RECONNECT		                                     = "MQTT.RECONNECT";
	final String ACTION_RESTART			                                   = "MQTT.RESTART";
	final String ACTION_STOP			                                     = "MQTT.STOP";
	final String ACTION_START			                                     = "MQTT.START";
	final String ACTION_FORCE_START			                               = "MQTT.FORCE_START";
	final String ACTION_CHANGERECONNECT	                                 = "MQTT.CHANGERECONNECT";
	
	final String ACTION_RECEIVE  																		= "com.google.android.fcm.intent.RECEIVE";
	final String ACTION_REGISTRATION 																	= "com.google.android.c2dm.intent.REGISTRATION";
	final String ACTION_MQTT_BUNDLE                                                                     = "MQTT_BUNDLE";

	final String PRO_ENABLE_TMS_UUID																	= "enable_PmsUUID";
	
	/**
	 * The view type numbers 1 to 8 are distinct int constants, so they can all be case labels in
	 * one switch; a new type needs an unused number, or that switch will not compile.
	 */
	final int TEXTVIEW					 																= 1;
	final int LINEARLAYOUT				 																= 2;
	final int WEBVIEW				 																	= 3;
	final int PROGRESSBAR				 																= 4;
	final int IMAGEVIEW			 																		= 5;
	final int BUTTON_VIEW			 																	= 6;	
	final int IMAGE_BUTTON			 																	= 7;	
	final int RELATIVELAYOUT			 																= 8;
}
