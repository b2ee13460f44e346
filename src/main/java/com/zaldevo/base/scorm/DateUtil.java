/*
 * Formats and parses dates with SimpleDateFormat patterns kept in static fields, with "yyyy-MM-dd
 * HH:mm:ss" as the default pattern. Each call builds a new SimpleDateFormat. Formatting returns ""
 * for a null date. Parsing prints the ParseException and returns null. parseDefault, getMillis and
 * isInFuture all build on that null-on-failure parse, and parseFlexible tries several patterns in
 * turn.
 */
package com.zaldevo.base.scorm;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


public class DateUtil {
	
	/**
	 * Assigned once in the static block below. They are not final, so getDefaultFormat and
	 * parseFlexible use whatever value a field holds at call time. MINUTE_DASH_ALT holds the same
	 * pattern as MINUTE_DASH, and DATE_DOT_ALT the same as DATE_DOT.
	 */
	public static String  
	  
    DATE_DASH, DATE_DOT, 
    
    MINUTE_DASH, MINUTE_DOT,  HOUR_DASH,
    
    SECOND_DASH, MILLI_DASH, DATE_CN,DATETIME_CN_SECOND,
    
    DATETIME_CN_MILLI, MINUTE_DASH_ALT, SHORT_MINUTE, 
    
    DATE_DOT_ALT, MONTH_DAY_DOT, SHORT_YEAR_DATE,
    
    TIME_SECOND, MONTH_DAY_CN_MINUTE, TIME_MINUTE, 
    
    YEAR_MONTH_DAY_CN_MINUTE;
	static { 
		
		DATE_DASH = "yyyy-MM-dd";
		DATE_DOT = "yyyy.MM.dd"; 
		MINUTE_DASH = "yyyy-MM-dd HH:mm";
		MINUTE_DOT = "yyyy.MM.dd HH:mm";
		HOUR_DASH = "yyyy-MM-dd HH";
		SECOND_DASH = "yyyy-MM-dd HH:mm:ss"; 
		MILLI_DASH = "yyyy-MM-dd HH:mm:ss.S";
		DATE_CN = "yyyy年MM月dd";
		DATETIME_CN_SECOND = "yyyy年MM月dd日  HH时mm分ss秒";
		DATETIME_CN_MILLI = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";
		MINUTE_DASH_ALT = "yyyy-MM-dd HH:mm";
		SHORT_MINUTE = "MM-dd HH:mm";
		DATE_DOT_ALT = "yyyy.MM.dd";
		MONTH_DAY_DOT = "MM.dd";
		SHORT_YEAR_DATE = "yy.MM.dd";
		TIME_SECOND = "HH:mm:ss";
		MONTH_DAY_CN_MINUTE = "MM月dd日 HH:mm";
		TIME_MINUTE = "HH:mm";
		YEAR_MONTH_DAY_CN_MINUTE = "yyyy年MM月dd日 HH:mm";
	}
	
	public static String getDefaultFormat() {
		return SECOND_DASH;
	}
	
	public static String formatNow(String format) {
		return format(new Date(), format);
	}
	
	/**
	 * Returns "" when date is null or empty, or when it does not parse with format_src. For
	 * example, input in DATE_DASH converted to DATE_DOT keeps its digits and turns the dashes into
	 * dots.
	 */
	public static String convertDateFormat(String date,String format_src, String format_dest) {
		String newDate = "";
		if (!TextUtils.isEmpty(date)) {
			SimpleDateFormat simpleDateFormat =  new SimpleDateFormat(format_src);
			try {
				Date srcDate = simpleDateFormat.parse(date);
				newDate = new SimpleDateFormat(format_dest).format(srcDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return newDate;
	}

	public static String formatDefault(Date date) {
		return format(date, getDefaultFormat());
	}
	
	public static String format(Date date, String format) {
		String s = "";
		if (date != null) {
			SimpleDateFormat dt = new SimpleDateFormat(format);
			s = dt.format(date);
		}
		return s;
	}
	
	public static Date parseDate(String datetime, String format) {
		Date date = null;
		SimpleDateFormat dt = new SimpleDateFormat(format);
		try {
			date = dt.parse(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * The default pattern starts with a four-digit year, so the first four characters are the
	 * year. For a null date formatDefault returns "", and substring(0, 4) then throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getYear(Date date) {
		String format = formatDefault(date);
		String year = format.substring(0, 4);
		return year;
	}

	public static Date parseDefault(String date) {
		return parseDate(date, getDefaultFormat());
	}
	
	/**
	 * Patterns run from most to least detailed because parse(String) accepts a matching prefix and
	 * ignores trailing text. With DATE_DASH tried first, a full timestamp would parse and lose its
	 * time. The outer catch turns other exceptions, such as a null input, into a null result.
	 */
	public static Date parseFlexible(String date) {
		String[] formats = {MILLI_DASH,SECOND_DASH,MINUTE_DASH, HOUR_DASH,DATE_DASH};
		Date ret = null;
		try {
			for (String format : formats) {
				try {
					ret = new SimpleDateFormat(format).parse(date);
					break;
				} catch (ParseException e) {
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * parseDefault returns null for text that does not parse, so getTime then throws
	 * NullPointerException.
	 */
	public static long getMillis(String date) {
		Date date_ = parseDefault(date);
		return date_.getTime();
	}

	/**
	 * Text that does not parse yields false, the same as a past time.
	 */
	public static boolean isInFuture(String ticker) {
		Date now = new Date();
		Date ref = parseDefault(ticker);
		return ref != null && now.before(ref);
	}

}
