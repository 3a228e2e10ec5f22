/*
 * Builds java.sql.Timestamp values from Date objects or date strings, and renders timestamps as
 * Oracle to_timestamp or MySQL unix_timestamp SQL fragments. String inputs that carry only a date
 * are padded to the start or end of the day, and every String-based fragment passes its text
 * through escapeSqlLiteral before quoting it.
 */
package com.talvazo.enterprise.console.core.util;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampUtils {

	public static Timestamp parseForDate(Date date) {
		long longTime = date.getTime();
		return new java.sql.Timestamp(longTime);
	}

	public static Timestamp parseTimestamp(String strDate) {
		// A string of at most 10 characters is treated as date-only and padded to midnight so
		// Timestamp.valueOf accepts it; null or empty text reaches valueOf unchanged and it throws
		// IllegalArgumentException.
		if (strDate != null && !"".equals(strDate) && strDate.length() <= 10) {
			strDate += " 00:00:00.0";
		}
		return Timestamp.valueOf(strDate);
	}

	public static Timestamp parseTimestampEnd(String strDate) {
		if (strDate != null && !"".equals(strDate) && strDate.length() <= 10) {
			strDate += " 23:59:59.0";
		}
		return Timestamp.valueOf(strDate);
	}

	/**
	 * 生成Oracle的to_timestamp()SQL片段
	 * 
	 * @param timestamp
	 * @return eg. to_timestamp('2007-11-19 18:24:58.421',
	 *         'yyyy-mm-dd hh24:mi:ssxff')
	 */
	public static String toTimeStampOracleSql(Timestamp timestamp) {
		return "to_timestamp('" + timestamp.toString()
				+ "' , 'yyyy-mm-dd hh24:mi:ssxff')";
	}

	/**
	 * 生成Oracle的to_timestamp()SQL片段
	 * 
	 * @param str
	 *            2007-11-19 18:24:58.421
	 * @return to_timestamp('2007-11-19 18:24:58.421', 'yyyy-mm-dd
	 *         hh24:mi:ssxff')
	 */
	public static String toTimeStampOracle(String str) {
		return "to_timestamp('" + escapeSqlLiteral(str)
				+ "' , 'yyyy-mm-dd hh24:mi:ssxff')";
	}

	/**
	 * @param str
	 *            2007-11-19 18:24:58
	 * @return unix_timestamp('2007-11-19 18:24:58.0')
	 */
	public static String toTimeStampMySql(String str) {
		return "unix_timestamp('" + escapeSqlLiteral(str) + ".0')";
	}

	/**
	 * 生成Oracle的to_timestamp()SQL片段，只有日期时补为当天开始时刻
	 * 
	 * @param str
	 *            2008-02-02 2008-02-02 12:58:59 2008-02-02 12:58:59.421
	 * @return
	 */
	public static String toTimeStampSqlStart(String str) {
		// Text of 11 to 19 characters, a value to whole seconds, gets a ".0" fraction to fit the
		// ssxff mask; longer text already has one and is left as is; a null argument throws at
		// length().
		if (str.length() <= 10) {
			str += " 00:00:00.0";
		} else if (str.length() <= 19) {
			str += ".0";
		}
		return "to_timestamp('" + escapeSqlLiteral(str)
				+ "' , 'yyyy-mm-dd hh24:mi:ssxff')";
	}

	/**
	 * 生成Oracle的to_timestamp()SQL片段，只有日期时补为当天结束时刻
	 * 
	 * @param str
	 *            2008-02-02 2008-02-02 12:58:59 2008-02-02 12:58:59.421
	 * @return
	 */
	public static String toTimeStampSqlEnd(String str) {
		if (str.length() <= 10) {
			str += " 23:59:59.0";
		} else if (str.length() <= 19) {
			str += ".0";
		}
		return "to_timestamp('" + escapeSqlLiteral(str)
				+ "' , 'yyyy-mm-dd hh24:mi:ssxff')";
	}

	// 转义SQL字符串字面量中的单引号
	public static String escapeSqlLiteral(String str) {
		// Each single quote becomes two, e.g. a'b becomes a''b; null returns null, which the
		// callers' string concatenation then writes as the text null.
		return str == null ? null : str.replace("'", "''");
	}
}
