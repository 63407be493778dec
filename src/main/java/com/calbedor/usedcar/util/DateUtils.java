/*
 * Static helpers that turn epoch milliseconds, Date objects and date strings into each other,
 * count whole days or seconds between two times, and build Chinese date text for display. Every
 * Calendar and format works in the device's default time zone. The day counters set the time of
 * day to midnight before subtracting, so only calendar days count, while daysDiff and daysUntil
 * divide the raw millisecond gap and truncate it toward zero. dateTimeFormat, yearFormat and
 * chineseDateFormat are static instances that callers share.
 */
package com.calbedor.usedcar.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
	public static final String DATE_TIME_SLASH_PATTERN = "yyyy/MM/dd HH:mm:ss";

	public static long addDays(long milis, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milis);
		// Calendar carries the overflow into the next year, and a negative days value moves back.
		calendar.add(Calendar.DAY_OF_YEAR, days);
		return calendar.getTimeInMillis();
	}

	public static final int daysBetweenMillis(long start, long end) {
		Calendar startCal = Calendar.getInstance();
		startCal.setTimeInMillis(start);
		// Both ends go to midnight, so Monday 23:00 to Wednesday 01:00 counts as 2 days, not 1.
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);
		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(end);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);

		long intervalMilli = (int) (endCal.getTime().getTime() / 1000)
				- (int) (startCal.getTime().getTime() / 1000);
		// Absolute value: the order of start and end doesn't matter.
		return (Math.abs((int) (intervalMilli / (3600 * 24))));
	}

	public static int daysDiff(Date time1, Date time2) {
		long start = time1.getTime();
		long end = time2.getTime();
		// Truncates toward zero and keeps the sign: 47 hours gives 1, and minus 47 hours gives -1.
		return (int) ((end - start) / (1000 * 60 * 60 * 24));
	}

	public static final int secondsBetween(long start, long end) {
		long intervalMilli = (end - start) / 1000;
		// Absolute and truncated: 2999 ms gives 2.
		return Math.abs((int) intervalMilli);
	}

	public static final int daysBetweenDates(Date firstDate, Date secondDate) {
		Calendar startCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		startCal.setTime(firstDate);
		endCal.setTime(secondDate);
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);
		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);

		long intervalMilli = (int) (endCal.getTime().getTime() / 1000)
				- (int) (startCal.getTime().getTime() / 1000);
		// Unlike daysBetweenMillis, the sign is kept: negative when secondDate is the earlier day.
		return (int) (intervalMilli / (3600 * 24));
	}

	public static String formatDateTime(long milis) {
		Date date = new Date(milis);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String formatNow(String formatStr) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(date);
	}

	public static long parseDateTime(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return sdf.parse(datetime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 0 is returned when the text doesn't match "yyyy-MM-dd HH:mm:ss".
		return 0;
	}

	public static String formatUpdateDate(String updateTime) {
		String re = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 这里面的缩写不能改
			ParsePosition pos = new ParsePosition(0);
			// This parse returns null instead of throwing; then format below throws and the catch
			// returns "".
			Date date = formatter.parse(updateTime, pos);
			String[] tempdate = formatter.format(date).split("-");
			re = tempdate[0] + "年" + tempdate[1] + "月" + tempdate[2] + "日"
					+ " 更新的车";
			Date now = new Date();
			// Whole 24-hour periods since midnight of the update day: 30 hours after it gives 1,
			// shown as yesterday; a future date gives a negative count and keeps the full date
			// text.
			int days = ((int) (now.getTime() / 1000) - (int) (date.getTime() / 1000))
					/ 3600 / 24;
			if (days == 0) {
				re = "今天更新的车";
			} else if (days == 1) {
				re = "昨天更新的车";
			}
		} catch (Exception e) {
			return "";
		}

		return re;
	}

	public static long nextDayAt(long milis, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milis);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// The hour is set before moving forward, so hour 8 gives 08:00:00 on the next day;
		// milliseconds are kept from the input.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTimeInMillis();
	}

	/**
	 * 判断两个日期大小
	 * 
	 * @param frontDateStr
	 * @param behindDateStr
	 */
	public static int compareDateTimes(String frontDateStr,
			String behindDateStr) {
		int datetime = 0;
		if (TextUtils.isEmpty(frontDateStr)
				|| TextUtils.isEmpty(behindDateStr)) {
			// Empty input, equal times and unparseable input all give 0; otherwise 1 when front is
			// earlier and -1 when it is later.
			return datetime;
		}
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date frontDate;
		Date behindDate;
		try {
			frontDate = dateFormat.parse(frontDateStr);
			behindDate = dateFormat.parse(behindDateStr);
			if (frontDate.getTime() > behindDate.getTime()) {
				datetime = -1;
			} else if (frontDate.getTime() < behindDate.getTime()) {
				datetime = 1;
			}
		} catch (Exception e) {
		}
		return datetime;
	}

	/***
	 * 判断两个毫秒是否为同一天
	 * 
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static boolean isSameDay(long time1, long time2) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time1);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(time2);
		// Fields are read in the default time zone, so two instants an hour apart can fall on
		// different days.
		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& calendar.get(Calendar.DAY_OF_MONTH) == today
						.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}

	public static String formatDate(String stringDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 这里面的缩写不能改
		ParsePosition pos = new ParsePosition(0);
		// Only the leading yyyy-MM-dd is read, so a trailing time is ignored and the output is
		// zero-padded; the input must start with such a date.
		Date date = formatter.parse(stringDate, pos);
		return formatter.format(date);
	}

	/**
	 * 将给定字符串转换为时间戳，并返回时间戳与当前时间戳的时间差
	 */
	public static int daysUntil(String endDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		int result = -100;
		try {
			Date curDate = new Date();
			Date date = df.parse(endDate);
			// The target is midnight of endDate, so at 10:00 tomorrow's date gives 14 hours and 0,
			// and the day after gives 1; parse failure leaves -100.
			long muis = date.getTime() - curDate.getTime();
			result = new Long(muis / (1000 * 60 * 60 * 24)).intValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Date subtractDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar is lenient, so a day below 1 rolls back into the previous month: day 3 minus 5
		// gives day -2, which normalizes into the month before.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)
				- days);
		return calendar.getTime();
	}

	public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年",
			Locale.CHINESE);

	public static String formatYear(Date date) {
		if (date == null)
			return "";

		return yearFormat.format(date);
	}

	public static Date parseDateTimeSafe(String strDateTime) {
		if (TextUtils.isEmpty(strDateTime)) {
			// Empty text or a parse failure gives null.
			return null;
		}

		Date date = null;
		try {
			date = dateTimeFormat.parse(strDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;

	}

	public static Calendar parseTimeOfDay(String strTime) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		try {
			date = timeFormat.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// On failure the current time is returned; on success the date fields come from the epoch
		// day, so only the hour, minute and second are meaningful.
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		return calendar;
	}

	public static SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日", Locale.CHINESE);

	// 获取今日的中文日期
	public static String todayChineseDate() {
		// A new format each call, using the device's default locale, unlike the shared
		// chineseDateFormat.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
	}

	public static String nowDateTimeString() {
		Date date = new Date(System.currentTimeMillis());
		return dateTimeFormat.format(date);
	}

}
