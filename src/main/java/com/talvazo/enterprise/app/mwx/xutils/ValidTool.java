package com.talvazo.enterprise.app.mwx.xutils;

public class ValidTool {

	/**
	 * True when the length is between min and max, both included. Null is never in range.
	 */
	public static boolean isRangeLength(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}
}
