/*
 * Static helpers that turn millisecond-timestamp strings and Dates into formatted text, parse text
 * back, and pad raw digit strings into date or time form. Formatting and parsing use the default
 * time zone.
 */
package com.brivaro.doorbell.tools.file;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * @ClassName: DateUtil
 * @Description: date util
 */
public class DateUtil{

	/**
	 * 获取星期几 
	 * @param date 
	 * @return 
	 */
	public static int getDayOfWeek(Date date) {
		// Calendar numbers Sunday as 1, so subtracting 1 gives Sunday 0 through Saturday 6.
		Calendar cd = new GregorianCalendar();
		cd.setTime(date);
		return cd.get(Calendar.DAY_OF_WEEK)-1;
	}
	
	/**
	 * 格式化时间戳
	 * @param strTimer 
	 * @return 
	 */
	public static String formatTimestamp(String strTimer) { 
		 // The string must hold epoch milliseconds; non-numeric text throws NumberFormatException.
		 long timel = Long.parseLong(strTimer); 
		 Date d = new Date(timel);
		 return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") 
		 								.format(d); 
	}
	
	/**
	 * 格式化时间戳
	 * @param strTimer 
	 * @param format
	 * @return
	 */
	public static String formatTimestamp(String strTimer, String format) { 
		long timel = Long.parseLong(strTimer); 
		Date d = new Date(timel);
		return new SimpleDateFormat(format).format(d); 
	}
	
	/**
	 * Formats the date with the pattern; falls back to the current time if formatting fails.
	 */
	public static String formatDate(Date date, String pattern) {
		// An invalid pattern throws here, outside the try. A null date is caught below and today's
		// time is formatted instead.
		DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		String dateStr = "";
		try {
			dateStr = format.format(date);
		} catch (Exception e) {
			dateStr = format.format(new Date());
		}

		return dateStr;
	}
	
	public static Date now() {
		Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}
	
	public static long toMillis(Date date) {
		return date.getTime();
	}
	
	public static String getCompactNow() {
		Calendar cal = Calendar.getInstance();
		// Gives 14 digits, year first, so the strings sort in time order.
		return formatDate(cal.getTime(), "yyyyMMddHHmmss");
	}
	
	public static String formatCompactTimestamp(String strTimer) { 
		 long timel = Long.parseLong(strTimer); 
		 Date d = new Date(timel);
		 return new SimpleDateFormat("yyyyMMddHHmmss").format(d); 
	}
	
	public static Date parseDate(String date, String pattern) throws ParseException { 
		 SimpleDateFormat sdf = new SimpleDateFormat(pattern); 
		 // A string that does not fit the pattern throws ParseException.
		 return sdf.parse(date);
	}

	public static long parseToMillis(String date, String pattern) throws ParseException {
		Date tmp = parseDate(date, pattern);
		if (tmp == null) {
			return 0;
		} else {
			return toMillis(tmp);
		}
	}
	
	public static String getToday() {
		Calendar cal = Calendar.getInstance();
		return formatDate(cal.getTime(), "yyyy-MM-dd");
	}
	
	/**
	 * 格式化日期
	 *   如： 20130101
	 *   --> 2013-01-01
	 * @param rawDate
	 * @return
	 */
	public static String formatDateDigits(String rawDate) {
		String formated = "";
		
		try {
			// Left-pads to 8 digits, so "130101" becomes "00130101" and then "0013-01-01".
			// Characters after the eighth are ignored, and null input is caught and returns "".
			int needFixCount = 8 - rawDate.length();
			for (int i = 0; i < needFixCount; i++) {
				rawDate = "0" + rawDate;
			}
			
			formated = rawDate.substring(0, 4) + "-";
			formated +=rawDate.substring(4, 6) + "-";
			formated += rawDate.substring(6, 8);
			
		} catch (Exception e) {}
		
		return formated;
	}
	
	/**
	 * 格式化时间
	 *   如： 034403
	 *   --> 03:44:03
	 * @param rawTime
	 * @return
	 */
	public static String formatTimeDigits(String rawTime) {
		String formated = "";
		
		try {
			// Left-pads to 6 digits, so "34403" becomes "034403" and then "03:44:03". Null input
			// is caught and returns "".
			int needFixCount = 6 - rawTime.length();
			for (int i = 0; i < needFixCount; i++) {
				rawTime = "0" + rawTime;
			}
			formated = rawTime.substring(0, 2) + ":";
			formated += rawTime.substring(2, 4) + ":";
			formated += rawTime.substring(4, 6);
		} catch (Exception e) {
				
		}
		return formated;
	}
}
