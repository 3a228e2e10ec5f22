package com.talvazo.enterprise.app.mwx.xutils;

import com.talvazo.enterprise.app.mwx.a.ServerUrls;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String helpers of the app screens. nvl is the same rule as the console StringUtil and delegates
 * to it.
 */
public class StringUtil {

	private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);
	private static final Pattern DIGITS = Pattern.compile("^\\d+$");
	// An 11-digit mainland China mobile number: 1, then 3..9, then nine digits.
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Null becomes "", anything else (String, Editable, a view tag) its toString().
	 */
	public static String nvl(Object obj) {
		return com.talvazo.enterprise.console.buz.core.util.StringUtil.nvl(obj);
	}

	/**
	 * True for an http:// or https:// address; file://, drawable:// and plain paths are not URLs.
	 */
	public static boolean isUrl(String str) {
		return str != null && URL.matcher(str).matches();
	}

	/**
	 * True for a non-empty string of digits only, such as a drawable id.
	 */
	public static boolean isDigits(String str) {
		return str != null && DIGITS.matcher(str).matches();
	}

	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * Null or "" gives "", "-1" (no image) and http/https URLs stay as they are, so a formatted
	 * value may be formatted again. Any other value is a server path and gets the file root
	 * prefixed.
	 */
	public static String formatUrl(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		String lower = url.toLowerCase();
		if (url.equals("-1") || lower.startsWith("http:") || lower.startsWith("https:")) {
			return url;
		}
		return ServerUrls.calc_file_root() + url;
	}

	/**
	 * The characters in reverse order; null gives "".
	 */
	public static String reverse(String str) {
		return new StringBuilder(nvl(str)).reverse().toString();
	}

	/**
	 * A random UUID without dashes, used as a file name.
	 */
	public static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Null-safe text with the surrounding whitespace trimmed.
	 */
	public static String formatTel(Object obj) {
		return nvl(obj).trim();
	}
}
