package com.drataro.sdk.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as strings: a day is yyyyMMdd, a time HHmmss, a moment yyyyMMddHHmmss (the format of
 * message dates, read dates and "workday").
 */
public class DateUtil {
	private static final String FORMAT_DAY = "yyyyMMdd";
	private static final String FORMAT_TIME = "HHmmss";
	private static final String FORMAT_MOMENT = "yyyyMMddHHmmss";

	private static SimpleDateFormat format(String pattern) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps
		// ASCII digits. Strict parsing rejects values such as a 13th month instead of rolling them
		// over.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setLenient(false);
		return sdf;
	}

	/**
	 * Now as yyyyMMddHHmmss.
	 */
	public static String getNowDate() {
		return format(FORMAT_MOMENT).format(new Date());
	}

	/**
	 * Today as yyyyMMdd.
	 */
	public static String getNowDateMo() {
		return format(FORMAT_DAY).format(new Date());
	}

	/**
	 * Now as HHmmss.
	 */
	public static String getNowTime() {
		return format(FORMAT_TIME).format(new Date());
	}

	/**
	 * The day after a yyyyMMdd day; an unreadable day is returned as given.
	 */
	public static String getTomorrowDate(String day) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(format(FORMAT_DAY).parse(day));
			// Calendar rolls over month and year ends, so the last day of a month gives the first
			// of the next.
			cal.add(Calendar.DATE, 1);
			return format(FORMAT_DAY).format(cal.getTime());
		} catch (ParseException e) {
			// Unreadable input comes back unchanged instead of throwing.
			return day;
		}
	}

	/**
	 * Whole days from begin to end (yyyyMMdd), negative when end is earlier; 0 when either is
	 * unreadable.
	 */
	public static long diffOfDate(String begin, String end) {
		try {
			SimpleDateFormat sdf = format(FORMAT_DAY);
			// Example: across a daylight saving change a day lasts 23 hours, which is 0.958 of a
			// day and rounds to 1.
			long diff = sdf.parse(end).getTime() - sdf.parse(begin).getTime();
			// a rounded day absorbs a daylight saving hour
			return Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Seconds from begin to end, both HHmmss on the yyyyMMdd day; 0 when unreadable.
	 */
	public static long diffOfTime(String begin, String end, String day) {
		try {
			SimpleDateFormat sdf = format(FORMAT_MOMENT);
			// Both times are placed on the same day, so an end before the begin gives a negative
			// count. Example: 090000 to 093015 gives 1815.
			return (sdf.parse(day + end).getTime() - sdf.parse(day + begin).getTime()) / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * True when the yyyyMMdd day comes after compareDay; throws when either is unreadable.
	 */
	public static boolean isDateAfter(String day, String compareDay) throws ParseException {
		SimpleDateFormat sdf = format(FORMAT_DAY);
		// Equal days give false.
		return sdf.parse(day).after(sdf.parse(compareDay));
	}
}
