/*
 * Keeps the SDK's SQLite data behind one helper per application context. Every message write goes
 * through insertMsg or updateMsg, and both call updateGrpLatest so the group row follows its
 * newest message. Unread counts per group are computed at query time by SELECT_MSG_GRP and are not
 * stored. markDeleted and deleteExpireMsg both end with deleteEmptyMsgGrp, so a group disappears
 * once it has no undeleted message. Key/value rows are upserted with REPLACE, and logs stay until
 * deleteLog removes their date.
 */
package com.drataro.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.bean.MsgGrp;
import com.drataro.sdk.common.util.DateUtil;

import java.util.ArrayList;

/**
 * The SDK's one SQLite store: messages, message groups, logs and the key/value table behind
 * DataKeyUtil. Deleting a message only marks it (del_yn "Y") so a later fetch does not bring it
 * back; deleteAll and deleteExpireMsg remove rows.
 */
public class PMSDB extends SQLiteOpenHelper implements IPMSConsts {
	private static final String DB_NAME = "pms.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate all four tables, which loses messages,
	 * logs and settings.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE_MSG = "TBL_MSG";
	private static final String TABLE_MSG_GRP = "TBL_MSG_GRP";
	private static final String TABLE_LOGS = "TBL_LOGS";
	private static final String TABLE_DATA = "TBL_DATA";

	public static final String COL_ID = "_id";
	public static final String COL_USER_MSG_ID = "user_msg_id";
	public static final String COL_MSG_ID = "msg_id";
	public static final String COL_MSG_GRP_CD = "msg_grp_cd";
	public static final String COL_PUSH_TITLE = "push_title";
	public static final String COL_PUSH_MSG = "push_msg";
	public static final String COL_MSG_TEXT = "msg_text";
	public static final String COL_MSG_TYPE = "msg_type";
	public static final String COL_APP_LINK = "app_link";
	public static final String COL_READ_YN = "read_yn";
	public static final String COL_DEL_YN = "del_yn";
	public static final String COL_EXPIRE_DATE = "expire_date";
	public static final String COL_REG_DATE = "reg_date";
	public static final String COL_READ_DATE = "read_date";
	public static final String COL_NEW_MSG_CNT = "new_msg_cnt";

	public static final String COL_DATE = "date";
	public static final String COL_TIME = "time";
	public static final String COL_LOG_FLAG = "log_flag";
	public static final String COL_API = "api";
	public static final String COL_PARAM = "param";
	public static final String COL_RESULT = "result";
	public static final String COL_PRIVATE_LOG = "private_log";

	private static final String COL_DATA_KEY = "data_key";
	private static final String COL_DATA_VALUE = "data_value";

	// newest first; messages without a date (pushed, not yet fetched) go last
	private static final String ORDER_MSG = COL_REG_DATE + " DESC, " + COL_USER_MSG_ID + " DESC, " + COL_ID + " DESC";

	/**
	 * The ? placeholders bind in order: read_yn, then del_yn, then the group code when a WHERE is
	 * appended. Both callers pass FLAG_N twice, so new_msg_cnt counts unread, undeleted messages.
	 */
	private static final String SELECT_MSG_GRP = "SELECT g.*, (SELECT COUNT(*) FROM " + TABLE_MSG + " m WHERE m." + COL_MSG_GRP_CD
			+ " = g." + COL_MSG_GRP_CD + " AND m." + COL_READ_YN + " = ? AND m." + COL_DEL_YN + " = ?) AS " + COL_NEW_MSG_CNT
			+ " FROM " + TABLE_MSG_GRP + " g";

	/**
	 * Shared by all callers. getInstance is synchronized so two threads cannot build two helpers
	 * at once.
	 */
	private static PMSDB instance = null;

	public static synchronized PMSDB getInstance(Context context) {
		// one store per application: a new application (a new process) opens its own
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			// The application context is held, not the caller's, so a static reference does not
			// keep an Activity alive.
			instance = new PMSDB(context.getApplicationContext());
		}
		return instance;
	}

	private final Context appContext;

	private PMSDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		appContext = context;
	}

	/**
	 * Reads a column by name; a missing column or SQL NULL gives null.
	 */
	public static String getString(Cursor c, String column) {
		// getColumnIndex returns -1 for a name not in the projection. That is how Msg and MsgGrp
		// accept cursors without every column.
		int idx = c.getColumnIndex(column);
		if (idx < 0 || c.isNull(idx))
			return null;
		return c.getString(idx);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// msg_id is UNIQUE, so insert on an existing msgId returns -1 and adds nothing; NewMsg
		// checks selectMsgWhereMsgId first and uses updateMsg instead. user_msg_id has INTEGER
		// affinity, so numeric text from the server is stored and sorted as a number.
		db.execSQL("CREATE TABLE " + TABLE_MSG + " ("
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_USER_MSG_ID + " INTEGER, "
				+ COL_MSG_ID + " TEXT UNIQUE, "
				+ COL_MSG_GRP_CD + " TEXT, "
				+ COL_PUSH_TITLE + " TEXT, "
				+ COL_PUSH_MSG + " TEXT, "
				+ COL_MSG_TEXT + " TEXT, "
				+ COL_MSG_TYPE + " TEXT, "
				+ COL_APP_LINK + " TEXT, "
				+ COL_READ_YN + " TEXT, "
				+ COL_DEL_YN + " TEXT, "
				+ COL_EXPIRE_DATE + " TEXT, "
				+ COL_REG_DATE + " TEXT, "
				+ COL_READ_DATE + " TEXT)");
		// msg_grp_cd is the primary key, so each group has exactly one row.
		db.execSQL("CREATE TABLE " + TABLE_MSG_GRP + " ("
				+ COL_MSG_GRP_CD + " TEXT PRIMARY KEY, "
				+ COL_USER_MSG_ID + " INTEGER, "
				+ COL_PUSH_TITLE + " TEXT, "
				+ COL_PUSH_MSG + " TEXT, "
				+ COL_REG_DATE + " TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_LOGS + " ("
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_DATE + " TEXT, "
				+ COL_TIME + " TEXT, "
				+ COL_LOG_FLAG + " TEXT, "
				+ COL_API + " TEXT, "
				+ COL_PARAM + " TEXT, "
				+ COL_RESULT + " TEXT, "
				+ COL_PRIVATE_LOG + " TEXT)");
		// The primary key on data_key is what lets insertKeyData replace a value in place.
		db.execSQL("CREATE TABLE " + TABLE_DATA + " ("
				+ COL_DATA_KEY + " TEXT PRIMARY KEY, "
				+ COL_DATA_VALUE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every table is dropped, not migrated, before onCreate rebuilds the schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MSG_GRP);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
		onCreate(db);
	}

	// ---------------------------------------------------------------- key/value

	/**
	 * Returns null when the key is absent.
	 */
	public String selectKeyData(String key) {
		Cursor c = getReadableDatabase().query(TABLE_DATA, new String[]{COL_DATA_VALUE}, COL_DATA_KEY + " = ?",
				new String[]{key}, null, null, null);
		try {
			// A key stored with a null value also reads as null, the same as an absent key.
			return c.moveToFirst() ? getString(c, COL_DATA_VALUE) : null;
		} finally {
			c.close();
		}
	}

	public long insertKeyData(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(COL_DATA_KEY, key);
		values.put(COL_DATA_VALUE, value);
		// CONFLICT_REPLACE deletes the old row and inserts the new one, so setting a key twice
		// keeps only the last value.
		return getWritableDatabase().insertWithOnConflict(TABLE_DATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ---------------------------------------------------------------- messages

	/**
	 * Inserts a new message and refreshes its group.
	 */
	public long insertMsg(Msg msg) {
		long row = getWritableDatabase().insert(TABLE_MSG, null, msgValues(msg));
		// The group is refreshed after the insert, whatever row id the insert returned.
		updateGrpLatest(msg);
		return row;
	}

	/**
	 * Replaces the content of the message with the same msgId. A message read here stays read
	 * and a message deleted here stays deleted.
	 */
	public long updateMsg(Msg msg) {
		ContentValues values = msgValues(msg);
		// del_yn is left out so that a fetch cannot revive a message the user deleted locally.
		values.remove(COL_DEL_YN);
		// read_yn is written only when the incoming value is "Y". A server "N" never unmarks a
		// message read locally, but a server "Y" marks it read.
		if (!FLAG_Y.equals(msg.readYn))
			values.remove(COL_READ_YN);
		long count = getWritableDatabase().update(TABLE_MSG, values, COL_MSG_ID + " = ?", new String[]{msg.msgId});
		updateGrpLatest(msg);
		return count;
	}

	private ContentValues msgValues(Msg msg) {
		ContentValues values = new ContentValues();
		values.put(COL_USER_MSG_ID, msg.userMsgId);
		values.put(COL_MSG_ID, msg.msgId);
		values.put(COL_MSG_GRP_CD, msg.msgGrpCd);
		values.put(COL_PUSH_TITLE, msg.pushTitle);
		values.put(COL_PUSH_MSG, msg.pushMsg);
		values.put(COL_MSG_TEXT, msg.msgText);
		values.put(COL_MSG_TYPE, msg.msgType);
		values.put(COL_APP_LINK, msg.appLink);
		// Null flags default to "N", so a Msg built without them is stored as unread and
		// undeleted.
		values.put(COL_READ_YN, msg.readYn == null ? FLAG_N : msg.readYn);
		values.put(COL_DEL_YN, msg.delYn == null ? FLAG_N : msg.delYn);
		values.put(COL_EXPIRE_DATE, msg.expireDate);
		values.put(COL_REG_DATE, msg.regDate);
		return values;
	}

	/**
	 * Keeps the group row on the group's latest message.
	 */
	private void updateGrpLatest(Msg msg) {
		// A message without a group code creates or changes no group row.
		if (msg.msgGrpCd == null)
			return;
		ContentValues values = new ContentValues();
		values.put(COL_USER_MSG_ID, msg.userMsgId);
		values.put(COL_PUSH_TITLE, msg.pushTitle);
		values.put(COL_PUSH_MSG, msg.pushMsg);
		values.put(COL_REG_DATE, msg.regDate);

		MsgGrp grp = selectMsgGrp(msg.msgGrpCd);
		if (grp == null) {
			values.put(COL_MSG_GRP_CD, msg.msgGrpCd);
			getWritableDatabase().insert(TABLE_MSG_GRP, null, values);
		} else if (msg.regDate != null && (grp.regDate == null || msg.regDate.compareTo(grp.regDate) >= 0)) {
			updateMsgGrp(msg.msgGrpCd, values);
		}
	}

	public Msg selectMsgWhereMsgId(String msgId) {
		return selectOneMsg(COL_MSG_ID + " = ?", msgId);
	}

	public Msg selectMsgWhereUserMsgId(String userMsgId) {
		return selectOneMsg(COL_USER_MSG_ID + " = ?", userMsgId);
	}

	private Msg selectOneMsg(String selection, String arg) {
		// A null value cannot be bound as a selection argument, so null is returned without
		// querying.
		if (arg == null)
			return null;
		Cursor c = getReadableDatabase().query(TABLE_MSG, null, selection, new String[]{arg}, null, null, null);
		try {
			// Only the first matching row is read. user_msg_id has no UNIQUE constraint, so for
			// duplicates this is whichever row SQLite yields first.
			return c.moveToFirst() ? new Msg(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * One page of fetched, undeleted messages, newest first; page counts from 1.
	 */
	public Cursor selectMsgList(int page, int row) {
		// Page 2 with row 50 gives offset 50 (rows 51 to 100); page 0 or below is treated as page
		// 1.
		int offset = Math.max(page - 1, 0) * row;
		// The limit string "offset,row" uses SQLite's LIMIT offset,count form, for example
		// "50,50". The user_msg_id condition leaves out rows stored from a push that no fetch has
		// filled yet.
		return getReadableDatabase().query(TABLE_MSG, null,
				COL_DEL_YN + " = ? AND " + COL_USER_MSG_ID + " IS NOT NULL", new String[]{FLAG_N},
				null, null, ORDER_MSG, offset + "," + row);
	}

	/**
	 * The undeleted messages of one group, newest first.
	 */
	public Cursor selectMsgList(String msgGrpCd) {
		// Unlike the paged list, this includes pushed messages not fetched yet; ORDER_MSG puts
		// them last.
		return getReadableDatabase().query(TABLE_MSG, null, COL_MSG_GRP_CD + " = ? AND " + COL_DEL_YN + " = ?",
				new String[]{msgGrpCd, FLAG_N}, null, null, ORDER_MSG);
	}

	/**
	 * Unread, undeleted messages, including pushed ones not fetched yet.
	 */
	public int selectNewMsgCnt() {
		// queryNumEntries runs a COUNT(*) and returns a long, narrowed here to int.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_MSG,
				COL_READ_YN + " = ? AND " + COL_DEL_YN + " = ?", new String[]{FLAG_N, FLAG_N});
	}

	/**
	 * Marks read the message matching the given ids; a null or empty id is left out of the match.
	 */
	public long updateReadMsg(String msgId, String userMsgId, String readDate) {
		StringBuilder where = new StringBuilder();
		ArrayList<String> args = new ArrayList<String>();
		// With both ids a row must match both; with only one, that one alone selects the row.
		if (msgId != null && msgId.length() > 0) {
			where.append(COL_MSG_ID).append(" = ?");
			args.add(msgId);
		}
		if (userMsgId != null && userMsgId.length() > 0) {
			if (where.length() > 0)
				where.append(" AND ");
			where.append(COL_USER_MSG_ID).append(" = ?");
			args.add(userMsgId);
		}
		// With neither id the WHERE would be empty and the update would mark every row read, so 0
		// is returned instead.
		if (args.isEmpty())
			return 0;
		ContentValues values = new ContentValues();
		values.put(COL_READ_YN, FLAG_Y);
		// read_date is written only here; insertMsg and updateMsg never set it.
		values.put(COL_READ_DATE, readDate);
		return getWritableDatabase().update(TABLE_MSG, values, where.toString(), args.toArray(new String[0]));
	}

	public long updateReadMsgWhereMsgId(String msgId) {
		// The read time is the current moment as yyyyMMddHHmmss.
		return updateReadMsg(msgId, null, DateUtil.getNowDate());
	}

	public long updateReadMsgWhereUserMsgId(String userMsgId) {
		return updateReadMsg(null, userMsgId, DateUtil.getNowDate());
	}

	public long deleteMsgId(String msgId) {
		return markDeleted(COL_MSG_ID + " = ?", msgId);
	}

	public long deleteUserMsgId(String userMsgId) {
		return markDeleted(COL_USER_MSG_ID + " = ?", userMsgId);
	}

	private long markDeleted(String selection, String arg) {
		ContentValues values = new ContentValues();
		values.put(COL_DEL_YN, FLAG_Y);
		// When deleteMsgGrp calls this, the selection is the group code, so every message in the
		// group is marked, read or not.
		long count = getWritableDatabase().update(TABLE_MSG, values, selection, new String[]{arg});
		// Runs after each mark so a group whose last undeleted message was just marked is removed.
		deleteEmptyMsgGrp();
		return count;
	}

	/**
	 * Removes rows whose expire date (yyyyMMddHHmmss) has passed; "0" or empty never expires.
	 */
	public long deleteExpireMsg() {
		// Expiry is a string comparison against now, which holds because both sides are
		// fixed-width yyyyMMddHHmmss. "0" sorts before any date, so without the NOT IN a
		// never-expiring row would be deleted.
		long count = getWritableDatabase().delete(TABLE_MSG,
				COL_EXPIRE_DATE + " IS NOT NULL AND " + COL_EXPIRE_DATE + " NOT IN (?, ?) AND " + COL_EXPIRE_DATE + " < ?",
				new String[]{"0", "", DateUtil.getNowDate()});
		// Removing expired rows can empty a group, so the groups are swept afterwards.
		deleteEmptyMsgGrp();
		return count;
	}

	// ---------------------------------------------------------------- message groups

	public MsgGrp selectMsgGrp(String msgGrpCd) {
		// The bind order follows SELECT_MSG_GRP: the two flags first, then the group code for the
		// appended WHERE.
		Cursor c = getReadableDatabase().rawQuery(SELECT_MSG_GRP + " WHERE g." + COL_MSG_GRP_CD + " = ?",
				new String[]{FLAG_N, FLAG_N, msgGrpCd});
		try {
			return c.moveToFirst() ? new MsgGrp(c) : null;
		} finally {
			c.close();
		}
	}

	public Cursor selectMsgGrpList() {
		// Groups with a null reg_date come last in DESC order.
		return getReadableDatabase().rawQuery(SELECT_MSG_GRP + " ORDER BY g." + COL_REG_DATE + " DESC",
				new String[]{FLAG_N, FLAG_N});
	}

	public long updateMsgGrp(String msgGrpCd, ContentValues values) {
		return getWritableDatabase().update(TABLE_MSG_GRP, values, COL_MSG_GRP_CD + " = ?", new String[]{msgGrpCd});
	}

	/**
	 * Marks the group's messages deleted and removes the group; returns the messages marked.
	 */
	public long deleteMsgGrp(String msgGrpCd) {
		return markDeleted(COL_MSG_GRP_CD + " = ?", msgGrpCd);
	}

	/**
	 * Removes groups left with no undeleted message.
	 */
	public void deleteEmptyMsgGrp() {
		// The IS NOT NULL in the subquery matters. One NULL in a NOT IN list makes the test
		// unknown for every row, and then no group would ever be deleted.
		getWritableDatabase().delete(TABLE_MSG_GRP, COL_MSG_GRP_CD + " NOT IN (SELECT " + COL_MSG_GRP_CD + " FROM " + TABLE_MSG
				+ " WHERE " + COL_DEL_YN + " = ? AND " + COL_MSG_GRP_CD + " IS NOT NULL)", new String[]{FLAG_N});
	}

	/**
	 * Removes every message and group (a new or logged-out user).
	 */
	public void deleteAll() {
		SQLiteDatabase db = getWritableDatabase();
		// Only messages and groups are cleared. Logs and the key/value table, including the stored
		// highest user message id, stay.
		db.delete(TABLE_MSG, null, null);
		db.delete(TABLE_MSG_GRP, null, null);
	}

	// ---------------------------------------------------------------- logs

	public long insertLog(Logs logs) {
		ContentValues values = new ContentValues();
		values.put(COL_DATE, logs.date);
		values.put(COL_TIME, logs.time);
		values.put(COL_LOG_FLAG, logs.logFlag);
		values.put(COL_API, logs.api);
		values.put(COL_PARAM, logs.param);
		values.put(COL_RESULT, logs.result);
		values.put(COL_PRIVATE_LOG, logs.privateLog);
		// Returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert(TABLE_LOGS, null, values);
	}

	/**
	 * The logs of one kind ("A" or "P") on one date (yyyyMMdd), in time order.
	 */
	public Cursor selectLog(String logFlag, String date) {
		// Times are zero-padded HHmmss text, so ascending string order is time order; _id breaks
		// ties within a second in insert order.
		return getReadableDatabase().query(TABLE_LOGS, null, COL_LOG_FLAG + " = ? AND " + COL_DATE + " = ?",
				new String[]{logFlag, date}, null, null, COL_TIME + " ASC, " + COL_ID + " ASC");
	}

	public long deleteLog(String date) {
		// Removes the day's logs of every kind at once and returns the number of rows removed.
		return getWritableDatabase().delete(TABLE_LOGS, COL_DATE + " = ?", new String[]{date});
	}
}
