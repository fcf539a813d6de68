/*
 * Labels a time by the first rule that fits: under a minute ago, under an hour ago, today,
 * yesterday, this year, else a full date; formatTimestamp turns server seconds into milliseconds
 * for the same rules.
 */
package com.tencent.hd.qzone.view.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times as the screens show them: recent ones relative to now ("刚刚", "5分钟前", "今天 08:30",
 * "昨天 08:30"), older ones as a date.
 */
public class DateUtil {

	public static String currentTimeMillisString() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String formatFriendlyDate(Date date) {
		long ago = System.currentTimeMillis() - date.getTime();
		// A future time gives a negative ago, skips both relative cases and falls to the calendar
		// checks.
		if (ago >= 0 && ago < 60 * 1000L) {
			return "刚刚";
		}
		if (ago >= 0 && ago < 60 * 60 * 1000L) {
			// Integer division floors: 150000 ms gives 2, so "2分钟前".
			return ago / (60 * 1000L) + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar day = Calendar.getInstance();
		if (sameDay(then, day)) {
			return "今天 " + new SimpleDateFormat("HH:mm").format(date);
		}
		// Stepping the day back handles year boundaries: on 1 January it becomes 31 December of
		// the year before.
		day.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(then, day)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
		}
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return new SimpleDateFormat("M月d日 HH:mm").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * A time in seconds, as the server gives it.
	 */
	public static String formatTimestamp(long seconds) {
		return formatFriendlyDate(new Date(seconds * 1000L));
	}

	public static String formatMinuteTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}
}
