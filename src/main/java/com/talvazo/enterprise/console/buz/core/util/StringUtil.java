package com.talvazo.enterprise.console.buz.core.util;

import com.talvazo.enterprise.console.core.util.TimestampUtils;

/**
 * Small null-tolerant string helpers shared by the po classes, the json and proxy utilities and
 * the app screens.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Null becomes "", anything else its toString(). The text is not trimmed.
	 */
	public static String nvl(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * True for null, "" and text made only of whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Splits on the literal separator (not a regular expression). Null or "" gives an empty
	 * array, so callers checking the length need no null test.
	 */
	public static String[] split(String str, String sep) {
		if (str == null || str.length() == 0) {
			return new String[0];
		}
		return str.split(java.util.regex.Pattern.quote(sep), -1);
	}

	/**
	 * Makes a value safe inside a '...' SQL literal by doubling each single quote. Null stays null.
	 */
	public static String sqlFilter(String str) {
		return TimestampUtils.escapeSqlLiteral(str);
	}
}
