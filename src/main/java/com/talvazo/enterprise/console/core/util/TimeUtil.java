package com.talvazo.enterprise.console.core.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers over epoch milliseconds. Inputs below 1 (zero or negative) count as unset and yield
 * "" or 0.
 */
public class TimeUtil {

	public static String getDate(long time) {
		String s = "";
		if (time < 1L) {
			return s;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		s = format.format(new Date(time));
		return s;
	}

	public static String getTime(long time) {
		String s = "";
		if (time < 1L) {
			return s;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		s = format.format(new Date(time));
		return s;
	}

	public static String getHourAndMin(long time) {
		String s = "";
		if (time < 1L) {
			return s;
		}
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		s = format.format(new Date(time));
		return s;
	}

	/**
	 * 以"今天/昨天/前天 HH:mm"或"yyyy-MM-dd HH:mm"形式返回聊天时间
	 * 
	 * @param timesamp
	 *            以毫秒为单位
	 * @return
	 */
	public static String getChatTime(Long timesamp) {
		if (null == timesamp || timesamp < 1L) {
			return "";
		}
		String s = "";
		Date today = new Date(System.currentTimeMillis());

		Date otherDay = new Date(timesamp);

		// Whole local days between the two dates, e.g. 2 for any time of the day before yesterday,
		// labelled 前天. Any other difference falls back to the full "yyyy-MM-dd HH:mm" form.
		int days = (int) Math.round((getToday(today) - getToday(otherDay)) / 86400000.0);
		switch (days) {
		case 0:
			s = "今天 " + getHourAndMin(timesamp);
			break;
		case 1:
			s = "昨天 " + getHourAndMin(timesamp);
			break;
		case 2:
			s = "前天 " + getHourAndMin(timesamp);
			break;
		default:
			s = getTime(timesamp);
			break;
		}
		return s;
	}

	/**
	 * 以"今天/昨天/前天"或"yyyy-MM-dd"形式返回聊天日期
	 * 
	 * @param timesamp
	 *            以毫秒为单位
	 * @return
	 */
	public static String getChatDate(long timesamp) {
		if (timesamp < 1L) {
			return "";
		}
		String s = "";

		Date today = new Date(System.currentTimeMillis());

		Date otherDay = new Date(timesamp);

		int days = (int) Math.round((getToday(today) - getToday(otherDay)) / 86400000.0);
		switch (days) {
		case 0:
			s = "今天 ";
			break;
		case 1:
			s = "昨天 ";
			break;
		case 2:
			s = "前天 ";
			break;
		default:
			s = getDate(timesamp);
			break;
		}
		return s;
	}

	/**
	 * 获得年龄
	 * 
	 * @param time
	 * @return int
	 */
	public static int getAge(long time) {
		return getAge(new Timestamp(time));
	}

	/**
	 * 获取年龄
	 * 
	 * @param birthday
	 * @return
	 */
	public static int getAge(Timestamp birthday) {
		int age = 0;
		Calendar ca = Calendar.getInstance();
		// 得到当前日期
		if (birthday == null || ca.getTimeInMillis() < birthday.getTime()) {
			return age;
		}
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int daymonth = ca.get(Calendar.DAY_OF_MONTH);
		// 得到生日
		ca.setTimeInMillis(birthday.getTime());
		int birthYear = ca.get(Calendar.YEAR);
		int birthMonth = ca.get(Calendar.MONTH) + 1;
		int birthDay = ca.get(Calendar.DAY_OF_MONTH);

		// Starts from the year difference. One is subtracted when the current month is earlier
		// than the birth month, or when it is the same month and the current day is earlier than
		// the birth day.
		age = year - birthYear;
		if (month == birthMonth) {
			if (daymonth < birthDay) {
				age = age - 1;
			}
		} else if (month < birthMonth) {
			age = age - 1;
		}
		return age;
	}

	/**
	 * 获取出生年份
	 * 
	 * @param birthday
	 * @return
	 */
	public static int getYear(Timestamp birthday) {
		int year = 0;
		Calendar ca = Calendar.getInstance();
		if (birthday == null || ca.getTimeInMillis() < birthday.getTime()) {
			return year;
		}

		// 得到生日
		ca.setTimeInMillis(birthday.getTime());
		year = ca.get(Calendar.YEAR);
		return year;
	}

	/**
	 * 返回某个时间对应的Date部分的TimeMillis
	 * 
	 * @param time
	 * @return
	 */
	public static long getToday(long time) {
		long l = 0L;
		if (time < 1L) {
			return l;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting to "yyyy-MM-dd" and parsing back drops the time of day, giving local
			// midnight. If parsing fails, 0 is returned.
			l = format.parse(format.format(new Date(time))).getTime();
		} catch (ParseException e) {
		}
		return l;
	}

	public static String getSimpleToday(long time) {
		String s;
		if (time < 1L) {
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		s = "";
		try {
			s = format.format(new Date(time));
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * 返回某个时间所在年份开始时刻的TimeMillis
	 * 
	 * @param time
	 * @return
	 */
	public static long getToYear(long time) {
		long l = 0L;
		if (time < 1L) {
			return l;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		try {
			// Parsing just the year yields 00:00:00 on January 1 of that year in the local zone.
			l = format.parse(format.format(new Date(time))).getTime();
		} catch (ParseException e) {
		}
		return l;
	}

	/**
	 * 返回Date部分的TimeMillis
	 * 
	 * @param day
	 * @return
	 */
	public static long getToday(Date day) {
		long l = 0L;
		if (day == null) {
			return l;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			l = format.parse(format.format(day)).getTime();
		} catch (ParseException e) {
		}
		return l;
	}

	public static long getDayStartTime(long daytime) {
		if (daytime < 1L) {
			return 0L;
		}
		String day = getDate(daytime);
		Date daydate = DateUtil.parseDateLong(day + " 00:00:00");
		return daydate.getTime();
	}

	public static long getDayEndTime(long daytime) {
		if (daytime < 1L) {
			return 0L;
		}
		String day = getDate(daytime);
		// The end time has second precision, so it is 23:59:59.000 of the same local day.
		Date daydate = DateUtil.parseDateLong(day + " 23:59:59");
		return daydate.getTime();
	}

	/**
	 * 计算月龄
	 * 
	 * @param cur
	 *            当前时间
	 * @param bir
	 *            出生时间
	 * @return
	 */
	public static int getAgeTotalMonth(long cur, long bir) {
		int i = 0;
		if (cur < 1L || bir < 1L)
			return i;
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(cur);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(bir);
		// Months between the two instants, ignoring day of month. For example, cur in month 3 and
		// bir in month 11 of the previous year gives 12 + (3 - 11) = 4.
		i = (c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12
				+ (c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH));
		return i;
	}

}
