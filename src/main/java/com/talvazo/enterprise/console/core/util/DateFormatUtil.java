/*
 * Formats Date and Timestamp values into fixed-pattern strings at year, month, day, minute, second
 * or time-of-day granularity. Each method returns an empty string for null and otherwise builds a
 * new SimpleDateFormat per call, using the default time zone and locale, so no formatter state is
 * shared between calls.
 */
package com.talvazo.enterprise.console.core.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	/**
	 * 只格式化到年
	 * @param date
	 * @return
	 */
	public static String formatYear(Date date) {
		String s; 
		if (date == null) {
			s = ""; 
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy");
			s = format.format(date);
		}
		return s;
	}
	/**
	 * 只格式化到月
	 * @param date
	 * @return
	 */
	public static String formatMonth(Date date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			// MM yields a zero-padded month number, e.g. "03" for March, with no year attached.
			SimpleDateFormat format = new SimpleDateFormat("MM");
			s = format.format(date);
		}
		return s;
	}
	
	/**
	 * 格式化到日期
	 * @param date
	 * @return
	 */
	public static String formatShort(Date date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			s = format.format(date);
		}
		return s;
	}

	/**
	 * 格式化到日期
	 * @param date
	 * @return
	 */
	public static String formatShort(Timestamp date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			// The Timestamp overloads copy getTime() into a plain Date before formatting;
			// fractional seconds are in none of the patterns, so they never appear in the output.
			Date d = new Date(date.getTime());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			s = format.format(d);
		}
		return s;
	}
	
	/**
	 * 格式化到秒
	 * @param date
	 * @return
	 */
	public static String formatLong(Date date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			// HH is the 24-hour clock, so an afternoon hour shows as 15 rather than 03; the output
			// has the same form that ConvertUtil.convert parses for Date.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = format.format(date);
		}
		return s;
	}
	
	/**
	 * 格式化到秒
	 * @param date
	 * @return
	 */
	public static String formatLong(Timestamp date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			Date d = new Date(date.getTime());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			s = format.format(d);
		}
		return s;
	}

	/**
	 * 只格式化到分钟
	 * @param date
	 * @return
	 */
	public static String formatMiddle(Date date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = format.format(date);
		}
		return s;
	}	
	
	/**
	 * 只格式化到分钟
	 * @param date
	 * @return
	 */
	public static String formatMiddle(Timestamp date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			Date d = new Date(date.getTime());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = format.format(d);
		}
		return s;
	}	
	
	/**
	 * 只格式化时间
	 * @param date
	 * @return
	 */
	public static String formatTime(Date date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			// Only the time of day is printed, so two values on different days with the same clock
			// time give the same string.
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			s = format.format(date);
		}
		return s;
	}
	
	/**
	 * 只格式化时间
	 * @param date
	 * @return
	 */
	public static String formatTime(Timestamp date) {
		String s;
		if (date == null) {
			s = "";
		} else {
			Date d = new Date(date.getTime());
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			s = format.format(d);
		}
		return s;
	}
}
