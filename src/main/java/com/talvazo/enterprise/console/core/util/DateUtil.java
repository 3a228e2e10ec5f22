package com.talvazo.enterprise.console.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date parsing, the inverse of DateFormatUtil's formatting. Uses the JVM default time zone.
 */
public class DateUtil {

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", the format of DateFormatUtil.formatLong. Text that does not
	 * fit throws IllegalArgumentException; a valid text never gives null.
	 */
	public static Date parseDateLong(String str) {
		// A new SimpleDateFormat per call, because instances are not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return format.parse(str);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a yyyy-MM-dd HH:mm:ss date: " + str, e);
		}
	}
}
