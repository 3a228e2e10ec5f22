/*
 * Formats dates as text in three precisions plus a time-only form, using the default time zone and
 * locale; every method returns an empty string for null. Each format has a Date and a Timestamp
 * overload, and the Timestamp ones rebuild a plain Date from its millisecond value before
 * formatting.
 */
package com.talvazo.enterprise.app.mwx.xutils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	public static String formatShort(Date date) {
		if (date == null) {
			return "";
		}

		// A new formatter per call keeps no shared mutable state, since SimpleDateFormat instances
		// are not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	public static String formatShort(Timestamp date) {
		if (date == null) {
			return "";
		}
		// The patterns print no sub-second field, so nanoseconds held by the Timestamp never
		// appear.
		Date d = new Date(date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(d);
	}

	public static String formatLong(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public static String formatLong(Timestamp date) {
		if (date == null) {
			return "";
		}
		Date d = new Date(date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(d);
	}

	/**
	 * Minute precision: the same as formatLong but without the seconds field.
	 */
	public static String formatMiddle(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	public static String formatMiddle(Timestamp date) {
		if (date == null) {
			return "";
		}
		Date d = new Date(date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(d);
	}

	public static String formatTime(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	public static String formatTime(Timestamp date) {
		if (date == null) {
			return "";
		}
		Date d = new Date(date.getTime());
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(d);
	}

}
