/*
 * Converts between time strings and numbers. It parses H:M:S text into seconds, formats a
 * millisecond duration as zero-padded HH:MM:SS, and reports the whole seconds between two
 * millisecond timestamps.
 */
package com.zaldevo.imooc.logic.utils;

public class TimeUtils {
	/**
	 * 转化时间字符串为秒数
	 */
	public static long parseTimeToSeconds(String timeString) {
		String[] time = timeString.split(":");

		// Anything other than exactly three colon-separated parts returns 0. For example,
		// "01:02:03" gives 3723, and a non-numeric part throws NumberFormatException.
		if (time.length != 3) {
			return 0;
		} else {
			int hour = Integer.parseInt(time[0]);
			int minutes = Integer.parseInt(time[1]);
			int seconds = Integer.parseInt(time[2]);

			return hour * 3600 + minutes * 60 + seconds;
		}
	}

	public static String formatDuration(long millis) {
		// Hours wrap at 24, so 90061000 ms (25 h 1 min 1 s) formats as 01:01:01.
		long hour = (millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long minute = (millis % (60 * 60 * 1000)) / (60 * 1000);
		long second = (millis % (60 * 1000)) / 1000;

		String hourString = hour >= 10 ? (hour + "") : ("0" + hour);
		String minuteString = minute >= 10 ? (minute + "") : ("0" + minute);
		String secondString = second >= 10 ? (second + "") : ("0" + second);

		return hourString + ":" + minuteString + ":" + secondString;
	}

	public static String formatElapsedSeconds(long before, long after) {
		// Integer division truncates, so timestamps 1500 ms apart give "1".
		long seconds = (after - before) / 1000;
		return seconds + "";
	}
}
