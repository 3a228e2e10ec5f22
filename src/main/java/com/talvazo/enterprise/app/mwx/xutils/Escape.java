package com.talvazo.enterprise.app.mwx.xutils;

/**
 * JavaScript escape() and unescape(): characters outside A-Z a-z 0-9 @*_+-./ become %XX (below
 * 256) or %uXXXX.
 */
public class Escape {

	private static final String SAFE = "@*_+-./";

	/**
	 * Null gives "".
	 */
	public static String escape(String src) {
		if (src == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || SAFE.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%').append(hex(c, 2));
			} else {
				sb.append("%u").append(hex(c, 4));
			}
		}
		return sb.toString();
	}

	private static String hex(char c, int width) {
		String h = Integer.toHexString(c).toUpperCase();
		while (h.length() < width) {
			h = "0" + h;
		}
		return h;
	}

	/**
	 * Null gives "". A '%' not followed by a valid %XX or %uXXXX sequence is kept as it is.
	 */
	public static String unescape(String src) {
		if (src == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				if (i + 6 <= src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, i + 6)) {
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 3 <= src.length() && isHex(src, i + 1, i + 3)) {
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int to) {
		for (int i = from; i < to; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
