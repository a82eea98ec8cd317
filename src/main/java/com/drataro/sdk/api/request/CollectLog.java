/*
 * Builds and sends the stored API and private logs for each day from a given start date up to
 * today, then prunes the days it sent once the server reports success. request calls getParam,
 * which reads one cursor per log type per day from mDB and turns the rows into date-keyed JSON. A
 * success response runs requiredResultProc, which deletes those days and moves DB_YESTERDAY to
 * today. setHashMapDate and getMaxTime share a per-day map from the previous private-log value to
 * its largest time gap, which is used to pick one value per hour.
 */
package com.drataro.sdk.api.request;

import android.content.Context;
import android.database.Cursor;

import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectLog extends BaseRequest {
	public CollectLog(final Context context) {
		super(context);
	}

	/**
	 * Returns the key with the largest value, and on a tie the key iterated later wins because of
	 * <=. An empty map, or one holding only negative values, returns "" because maxValue starts at
	 * 0.
	 */
	private String getMaxTime(final HashMap<String, Long> timeMap) {
		long maxValue = 0L;
		String maxKey = "";
		for (String key : timeMap.keySet()) {
			long value = timeMap.get(key);
			if (maxValue <= value) {
				maxValue = value;
				maxKey = key;
			}
		}
		return maxKey;
	}

	/**
	 * 필수 처리 부분 구분
	 * 
	 * @param result
	 * @return
	 */
	private boolean requiredResultProc(final JSONObject result) {
		try {

			// Each pass deletes one day's logs and steps a day forward from the stored date, so
			// the loop runs dateDiff times; for example, a dateDiff of 2 deletes the stored date
			// and the day after it.
			String yesterdayDate = DataKeyUtil.getDBKey(mContext, DB_YESTERDAY);

			long dateDiff = DateUtil.diffOfDate(yesterdayDate, DateUtil.getNowDateMo());
			for (int i = 0; i < dateDiff; i++) {
				mDB.deleteLog(yesterdayDate);
				yesterdayDate = DateUtil.getTomorrowDate(yesterdayDate);
			}

			// These two keys are written only if every deletion above went through. An exception
			// returns false and leaves both keys unchanged, although days already deleted stay
			// deleted.
			DataKeyUtil.setDBKey(mContext, DB_YESTERDAY, DateUtil.getNowDateMo());
			DataKeyUtil.setDBKey(mContext, DB_ONEDAY_LOG, FLAG_Y);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Keeps the larger of the stored gap and the new gap for each key: with 30 stored, a new 10
	 * leaves 30, while a new 45 replaces it.
	 */
	private void setHashMapDate(final HashMap<String, Long> timeMap, long value, final String key) {
		if (timeMap.containsKey(key)) {
			long stored = timeMap.get(key);

			if (value < stored) {
				value = stored;
			}
		}
		timeMap.put(key, value);
	}

	/**
	 * 요청할 파라미터 생성
	 * 
	 * @return param
	 */
	public JSONObject getParam(final String yesterdayDate) {
		try {
			HashMap<String, Long> timeMap = new HashMap<String, Long>();

			JSONObject logs = new JSONObject();
			JSONObject apiLogs = new JSONObject();
			JSONObject privateLogs = new JSONObject();
			JSONObject nowApiLog = null;
			JSONObject nowPrivateLog = null;

			JSONArray apilog = null;

			Cursor c = null;
			Logs data = null;
			Boolean logFlag = false;

			String nowDate = DateUtil.getNowDateMo();
			String oldTime = "000000";
			String oldPrivateLog = "-1";
			String oldHour = "00";
			String nowHour = "00";
			String nowTime = "";
			String now = "";
			String nowLog = "";

			StringBuilder sb = new StringBuilder(1024);
			StringBuilder sbSending = new StringBuilder(1024);

			long longBeforeTime = 0;
			// dayCount days are read, starting at yesterdayDate. If dayCount is 0 or less, no
			// cursor is opened, logFlag stays false and null is returned.
			long dayCount = DateUtil.diffOfDate(yesterdayDate, nowDate);

			// j == 0 : API 로그, j == 1 : 개인 로그
			for (int j = 0; j < 2; j++) {

				now = yesterdayDate;

				nowApiLog = new JSONObject();
				nowPrivateLog = new JSONObject();

				apilog = new JSONArray();

				for (int k = 0; k < dayCount; k++) {
					int count = 0;
					// The builders, gaps and "old" markers are reset per day, so private-log state
					// never carries over from an earlier day or the API pass.
					sb.delete(0, sb.length());
					sbSending.delete(0, sbSending.length());
					timeMap.clear();

					oldTime = "000000";
					oldPrivateLog = "-1";
					oldHour = "00";

					if (j == 0) {
						c = mDB.selectLog("A", now);
					} else if (j == 1) {
						c = mDB.selectLog("P", now);
					}
					while (c.moveToNext()) {
						// logFlag becomes true for any row read, even when the matching collect
						// flag is not Y and the row adds nothing to the output.
						logFlag = true;
						data = new Logs(c);

						String log = data.logFlag;
						// The collect flags are read for each row, so API rows are added only when
						// DB_API_LOG_FLAG is Y, and private rows only when DB_PRIVATE_LOG_FLAG is
						// Y.
						if ("A".equals(log) && FLAG_Y.equals(DataKeyUtil.getDBKey(this.mContext, DB_API_LOG_FLAG))) {
							nowApiLog.put("time", data.time);
							nowApiLog.put("api", data.api);
							nowApiLog.put("param", data.param);
							nowApiLog.put("result", data.result);
							apilog.put(nowApiLog);
							nowApiLog = new JSONObject();
						} else if ("P".equals(log) && FLAG_Y.equals(DataKeyUtil.getDBKey(this.mContext, DB_PRIVATE_LOG_FLAG))) {
							nowTime = data.time;
							// Rows are grouped by hour, taken from the first two characters of the
							// time string. The first row of a day is compared against hour "00"
							// and time "000000".
							nowHour = nowTime.substring(0, 2);

							longBeforeTime = DateUtil.diffOfTime(oldTime, nowTime, now);

							// Within the same hour the private-log text is appended, and the gap
							// since the previous row is credited to the previous row's value.
							if (nowHour.equals(oldHour)) {
								sb.append(data.privateLog);
								if (!oldPrivateLog.equals("-1")) {
									setHashMapDate(timeMap, longBeforeTime, oldPrivateLog);
								}
							} else {
								// When the hour changes, the finished hour keeps only its last 10
								// characters ("abcdefghijkl" becomes "cdefghijkl"). The value with
								// the largest gap in that hour is appended to sbSending with a "|"
								// separator, and then the map is cleared.
								nowLog = sb.toString();
								if (nowLog.length() >= 10) {
									nowLog = nowLog.substring(nowLog.length() - 10, nowLog.length());
								}

								setHashMapDate(timeMap, longBeforeTime, oldPrivateLog);
								nowPrivateLog.put(oldHour, nowLog);
								sb.delete(0, sb.length());
								sb.append(data.privateLog);

								sbSending.append(getMaxTime(timeMap) + "|");
								timeMap.clear();
							}

							// The last row of the day's cursor closes the day. The trailing "|" is cut
							// off when "S" is written.
							if ((c.getCount() - 1) == count) {
								nowLog = sb.toString();
								if (nowLog.length() >= 10) {
									nowLog = nowLog.substring(nowLog.length() - 10, nowLog.length());
								}
								sbSending.append(getMaxTime(timeMap) + "|");

								nowPrivateLog.put(oldHour, nowLog);
								nowPrivateLog.put("S", sbSending.toString().substring(0, sbSending.length() - 1));
							}
							oldPrivateLog = data.privateLog;
							count++;
							oldTime = nowTime;
							oldHour = nowHour;
						}
					}
					c.close();
					if (j == 0) {
						apiLogs.put(now, apilog);
						apilog = new JSONArray();
						now = DateUtil.getTomorrowDate(now);
					} else if (j == 1) {
						privateLogs.put(now, nowPrivateLog);
						nowPrivateLog = new JSONObject();
						now = DateUtil.getTomorrowDate(now);
					}

				}

				if (j == 0) {
					logs.put("apiLogs", apiLogs);
				} else if (j == 1) {
					logs.put("privateLogs", privateLogs);
				}
			}
			// A null result tells request to send nothing; a JSONException also yields null.
			if (!logFlag)
				return null;

			return logs;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 요청 처리
	 * 
	 * @param apiCallback
	 */
	public void request(final String date, final APIManager.APICallback apiCallback) {
		try {
			final JSONObject param = getParam(date);
			// With no log rows the server is not called, and apiCallback is never invoked.
			if (param == null) {
				return;
			}

			apiManager.call(API_COLLECT_LOG, param, new APIManager.APICallback() {
				@Override
				public void response(String code, JSONObject result) {
					// Pruning runs before the caller's callback, so when it succeeds that callback
					// already sees DB_YESTERDAY set to today.
					if (CODE_SUCCESS.equals(code)) {
						requiredResultProc(result);
					}

					if (apiCallback != null) {
						apiCallback.response(code, result);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
