package com.talvazo.enterprise.app.mwx.xutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers of the app screens. Dates use the default locale and time zone.
 */
public class TimeUtil {

	// A touch-down within this many milliseconds of the previous one counts as a fast click.
	private static final long FAST_CLICK_MS = 500;
	private static long lastClickTime = 0;

	/**
	 * True when called within FAST_CLICK_MS of the previous call. The first call is never fast.
	 * Every call, fast or not, becomes the new previous one.
	 */
	public synchronized static boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = lastClickTime > 0 && now - lastClickTime < FAST_CLICK_MS;
		lastClickTime = now;
		return fast;
	}

	/**
	 * Same as the console TimeUtil.getChatDate; null gives "".
	 */
	public static String getChatDate(Long time) {
		if (time == null) {
			return "";
		}
		return com.talvazo.enterprise.console.core.util.TimeUtil.getChatDate(time);
	}

	/**
	 * Month and day, "MM-dd", e.g. "02-14". Used as the key that groups photos by day.
	 */
	public static String getShortMonthDay(long time) {
		return new SimpleDateFormat("MM-dd").format(new Date(time));
	}

	/**
	 * The New Year greeting season. The lunar New Year and the Lantern Festival move every year,
	 * so a plain fixed window is used: January 1 to February 28 (29 in a leap year), inclusive.
	 */
	public static boolean isTimeBainianOk() {
		int month = Calendar.getInstance().get(Calendar.MONTH);
		return month == Calendar.JANUARY || month == Calendar.FEBRUARY;
	}
}
