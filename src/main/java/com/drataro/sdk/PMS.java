/*
 * Gives the app one shared PMS object that fronts the SDK's message database and stored settings.
 * getInstance builds it on first use, sets it to the caller's Context, and requests an FCM token
 * whenever no usable token is stored. Instance methods pass straight to PMSDB or to DataKeyUtil
 * and PMSUtil with that Context, so getInstance must run first. clear drops the singleton but
 * leaves the separately stored popup object in place.
 */
package com.drataro.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.FCMRequestToken;

import java.io.Serializable;

public class PMS implements IPMSConsts, Serializable {
	private final static long serialVersionUID = 1L;

	private static PMS instancePms = null;
	/**
	 * Stays null until setPopupSetting runs, so getPopUpInstance returns null before then.
	 */
	private static PMSPopup instancePmsPopup = null;

	private PMSDB mDB = null;
	/**
	 * Replaced on every getInstance call, so all instance methods use the Context of the most
	 * recent caller.
	 */
	private Context mContext = null;
	private Class<?> mCls = null;

	private PMS(Context context_) {
		mDB = PMSDB.getInstance(context_);
		CLog.i("Version:" + PMS_VERSION + ",UpdateDate:" + PMS_VERSION_UPDATE_DATE);	
		initOption(context_);
	}

	
	/**
	 * Returns false if getInstance never ran, because reading mContext from a null instancePms
	 * throws and the catch swallows the exception. On success the next getInstance builds a new
	 * PMS.
	 */
	public static boolean clear() {
		boolean isSuccess = false;
		try {
			PMSUtil.setDeviceCertStatus(instancePms.mContext, DEVICECERT_PENDING);
			instancePms = null;
			isSuccess = true;
		} catch (Exception e) {
		}
		return isSuccess;
	}

	public static PMS getInstance(Context context_) {
		CLog.d("getInstance:projectId=" + PMSUtil.getGCMProjectId(context_));
		CLog.setDebugMode(context_);
		CLog.setDebugName(context_);
		if (instancePms == null) {
			instancePms = new PMS(context_);
		}
		instancePms.setmContext(context_);
		// request a push token when none is stored yet
		boolean isToken = false;
		String token = PMSUtil.getGCMToken(context_);
		// A token counts only if it is non-empty and not NO_TOKEN; otherwise every getInstance
		// call starts another FCMRequestToken task, whose callback here only logs the result.
		if (!TextUtils.isEmpty(token) && !NO_TOKEN.equals(token)) {
			isToken = true;
		}
		if (!isToken) {
			FCMRequestToken task = new FCMRequestToken(context_, PMSUtil.getGCMProjectId(context_), new FCMRequestToken.Callback() {
				@Override
				public void callback(boolean success, String token) {
					CLog.i("requestToken " + success + "/" + token);
				}
			});
			task.execute();
		}
		return instancePms;
	}

	public static PMSPopup getPopUpInstance() {
		return instancePmsPopup;
	}

	/**
	 * Defaults are written only when a key is empty, so values changed by setRingMode and the like
	 * survive clear and a rebuilt instance; fresh storage ends up with ring Y, vibe Y, alert N and
	 * max id "-1".
	 */
	private void initOption(Context contextInit_) {
		// set default values
		if (StringUtil.isEmpty(DataKeyUtil.getDBKey(contextInit_, DB_RING_FLAG))) {
			DataKeyUtil.setDBKey(contextInit_, DB_RING_FLAG, FLAG_Y);
		}
		if (StringUtil.isEmpty(DataKeyUtil.getDBKey(contextInit_, DB_VIBE_FLAG))) {
			DataKeyUtil.setDBKey(contextInit_, DB_VIBE_FLAG, FLAG_Y);
		}
		if (StringUtil.isEmpty(DataKeyUtil.getDBKey(contextInit_, DB_ALERT_FLAG))) {
			DataKeyUtil.setDBKey(contextInit_, DB_ALERT_FLAG, FLAG_N);
		}
		if (StringUtil.isEmpty(DataKeyUtil.getDBKey(contextInit_, DB_MAX_USER_MSG_ID))) {
			DataKeyUtil.setDBKey(contextInit_, DB_MAX_USER_MSG_ID, "-1");
		}
	}

	private void setmContext(Context context) {
		this.mContext = context;
	}

	public void deleteAll() {
		mDB.deleteAll();
	}

	public void deleteEmptyMsgGrp() {
		mDB.deleteEmptyMsgGrp();
	}

	public long deleteExpireMsg() {
		return mDB.deleteExpireMsg();
	}

	public long deleteMsgGrp(String msgGrp_) {
		return mDB.deleteMsgGrp(msgGrp_);
	}

	public long deleteMsgId(String msgId_) {
		return mDB.deleteMsgId(msgId_);
	}

	public long deleteUserMsgId(String userMsgId_) {
		return mDB.deleteUserMsgId(userMsgId_);
	}

	public String getCustId() {
		return PMSUtil.getCustId(mContext);
	}

	public String getMaxUserMsgId() {
		return DataKeyUtil.getDBKey(mContext, DB_MAX_USER_MSG_ID);
	}

	public String getMktFlag() {
		return DataKeyUtil.getDBKey(mContext, DB_MKT_FLAG);
	}

	public String getMsgFlag() {
		return DataKeyUtil.getDBKey(mContext, DB_MSG_FLAG);
	}

	public String getNotiFlag() {
		return DataKeyUtil.getDBKey(mContext, DB_NOTI_FLAG);
	}

	public MsgGrp selectMsGrp(String msgGrp_) {
		return mDB.selectMsgGrp(msgGrp_);
	}

	public Cursor selectMsgGrpList() {
		return mDB.selectMsgGrpList();
	}

	public Cursor selectMsgList(int dateMaxCount_, int offset_) {
		return mDB.selectMsgList(dateMaxCount_, offset_);
	}

	public Msg selectMsgWhereMsgId(String msgId_) {
		return mDB.selectMsgWhereMsgId(msgId_);
	}

	public Msg selectMsgWhereUserMsgId(String userMsgId_) {
		return mDB.selectMsgWhereUserMsgId(userMsgId_);
	}

	public int selectNewMsgCnt() {
		return mDB.selectNewMsgCnt();
	}

	public void setCustId(String custId_) {
		PMSUtil.setCustId(mContext, custId_);
	}

	public void setIsPopupActivity(Boolean isPopupActivity_) {
		PMSUtil.setPopupActivity(mContext, isPopupActivity_);
	}

	public void setNotiOrPopup(Boolean isNotiOrPopup_) {
		PMSUtil.setNotiOrPopup(mContext, isNotiOrPopup_);
	}

	/**
	 * Writes the alert key that initOption seeds with N: true stores "Y" and false stores "N".
	 */
	public void setPopupNoti(boolean popupNoti_) {
		DataKeyUtil.setDBKey(mContext, DB_ALERT_FLAG, (popupNoti_ ? FLAG_Y : FLAG_N));
	}

	/**
	 * Replaces the shared popup object that getPopUpInstance returns and passes it this app's
	 * package name; mContext must already have been set by getInstance.
	 */
	public void setPopupSetting(Boolean isDefault_, String name_) {
		instancePmsPopup = PMSPopup.getInstance(mContext, mContext.getPackageName(), isDefault_, name_);
	}

	public void setPushToken(String token_) {
		PMSUtil.setGCMToken(mContext, token_);
	}

	public void setRingMode(boolean ringMode_) {
		DataKeyUtil.setDBKey(mContext, DB_RING_FLAG, (ringMode_ ? FLAG_Y : FLAG_N));
	}

	public void setVibeMode(boolean vibeMode_) {
		DataKeyUtil.setDBKey(mContext, DB_VIBE_FLAG, (vibeMode_ ? FLAG_Y : FLAG_N));
	}

	public long updateMsgGrp(String whereMsgGrp_, ContentValues values_) {
		return mDB.updateMsgGrp(whereMsgGrp_, values_);
	}

	public long updateReadMsg(String whereMsgId_, String whereUserMsgId_, String readDate_) {
		return mDB.updateReadMsg(whereMsgId_, whereUserMsgId_, readDate_);
	}

	public long updateReadMsgWhereMsgId(String msgId_) {
		return mDB.updateReadMsgWhereMsgId(msgId_);
	}

	public long updateReadMsgWhereUserMsgId(String userMsgId_) {
		return mDB.updateReadMsgWhereUserMsgId(userMsgId_);
	}

	public Cursor selectMsgList(String messageGroup_) {
		return mDB.selectMsgList(messageGroup_);
	}
}
