/*
 * Parses strings into wrapper, primitive, date and timestamp values for a requested Class, and
 * answers whether a Class belongs to a fixed set of JDK value and array types. convert picks a
 * branch by comparing the target Class, parses, and returns null for null input or any failure.
 * isJavaDefineType only checks membership in the static list filled once at class load.
 */
package com.talvazo.enterprise.console.core.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConvertUtil {

	/**
	 * Filled once by the static block below and only read afterwards. Membership is by Class
	 * equality, so a subclass of a listed type is not matched, and primitive Class objects such as
	 * Integer.TYPE are entries distinct from their wrapper classes.
	 */
	private static List<java.lang.Class<?>> javaTypes = new ArrayList<java.lang.Class<?>>();
	static {
		/** 封装类type **/
		javaTypes.add(Long.class);
		javaTypes.add(Integer.class);
		javaTypes.add(Float.class);
		javaTypes.add(Double.class);
		javaTypes.add(String.class);
		javaTypes.add(java.util.Date.class);
		javaTypes.add(java.sql.Date.class);
		javaTypes.add(java.math.BigDecimal.class);
		javaTypes.add(java.math.BigInteger.class);
		javaTypes.add(Boolean.class);
		javaTypes.add(Timestamp.class);

		/** 基本类型(非封装类) **/
		javaTypes.add(Byte.TYPE);
		javaTypes.add(Short.TYPE);
		javaTypes.add(Integer.TYPE);
		javaTypes.add(Long.TYPE);
		javaTypes.add(Float.TYPE);
		javaTypes.add(Double.TYPE);
		javaTypes.add(Boolean.TYPE);
		javaTypes.add(Character.TYPE);

		/** 封装类数组 **/
		javaTypes.add(Long[].class);
		javaTypes.add(Integer[].class);
		javaTypes.add(Float[].class);
		javaTypes.add(Double[].class);
		javaTypes.add(String[].class);
		javaTypes.add(java.util.Date[].class);
		javaTypes.add(java.sql.Date[].class);
		javaTypes.add(java.math.BigDecimal[].class);
		javaTypes.add(java.math.BigInteger[].class);
		javaTypes.add(Boolean[].class);
		javaTypes.add(Timestamp[].class);

		/** 基本类型(非封装类)数组 **/
		javaTypes.add(byte[].class);
		javaTypes.add(short[].class);
		javaTypes.add(int[].class);
		javaTypes.add(long[].class);
		javaTypes.add(float[].class);
		javaTypes.add(double[].class);
		javaTypes.add(boolean[].class);
		javaTypes.add(char[].class);
	}

	/**
	 * 数据转化（字符型转型为封装类型）
	 * 
	 * @param value
	 *            字符串值
	 * @param type
	 *            Class实例
	 * @return
	 */
	public static Object convert(String value, Class<?> type) {

		// Stays null unless a branch completes, so a parse exception caught at the bottom returns
		// null rather than a partial value.
		Object result = null;
		if (value == null) {
			return result;
		}
		try {
			if (type.equals(String.class)) {
				result = String.valueOf(value);
			} else if (type.equals(Double.class)) {
				result = Double.valueOf(value);
			} else if (type.equals(Float.class)) {
				result = Float.valueOf(value);
			} else if (type.equals(Integer.class)) {
				result = Integer.valueOf(value);
			} else if (type.equals(Boolean.class)) {
				result = Boolean.valueOf(value);
			} else if (type.equals(Long.class)) {
				result = Long.valueOf(value);
			} else if (type.equals(Date.class) || type.equals(Timestamp.class)) {
				// An empty string skips parsing and returns null. A value of at most 10 characters
				// with '-' after the first position is taken as a date alone and padded to
				// midnight, so the seconds pattern can parse it.
				if (value != null && value.length() != 0) {
					if (value.length() <= 10 && value.indexOf("-") > 0) {
						value += " 00:00:00";
					}
					if (value.indexOf("-") > 0) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						result = type.equals(Date.class) ? (format.parse(value))
								: (TimestampUtils.parseForDate(format
										.parse(value)));
					} else {
						// Without '-', the text is read as epoch milliseconds, e.g. "1000" gives
						// one second after the epoch; non-numeric text throws and yields null.
						result = type.equals(Date.class) ? (new Date(Long
								.valueOf(value)))
								: (new Timestamp(Long.valueOf(value)));
					}
				}
			} else if (type.isPrimitive()) {
				if (type.equals(Integer.TYPE)) {
					// Empty text maps to a zero or false default instead of throwing; any other
					// text must parse fully or the method returns null.
					result = value.equals("") ? Integer.valueOf(0) : Integer
							.valueOf(Integer.parseInt(value));
				} else if (type.equals(Float.TYPE)) {
					result = value.equals("") ? (Object) Integer.valueOf(0) : Float
							.valueOf(Float.parseFloat(value));
				} else if (type.equals(Double.TYPE)) {
					result = value.equals("") ? (Object) Integer.valueOf(0) : Double
							.valueOf(Double.parseDouble(value));
				} else if (type.equals(Long.TYPE)) {
					result = value.equals("") ? (Object) Integer.valueOf(0) : Long
							.valueOf(Long.parseLong(value));
				} else if (type.equals(Character.TYPE)) {
					// Only the first character is kept, e.g. "abc" gives 'a'; empty text gives the
					// char with code 0.
					char c = 0;
					if (value.equals("")) {
						result = new Character(c);
					} else {
						if (value.length() > 0) {
							c = value.charAt(0);
						}
						result = new Character(c);
					}
				} else if (type.equals(Boolean.TYPE)) {
					result = value.equals("") ? Boolean.valueOf(false) : Boolean
							.valueOf(Boolean.parseBoolean(value));
				} else if (type.equals(Short.TYPE)) {
					result = value.equals("") ? (Object) Integer.valueOf(0) : Short
							.valueOf(Short.parseShort(value));
				} else if (type.equals(Byte.TYPE)) {
					result = Byte.valueOf(value.equals("") ? 0 : Byte.parseByte(value));
				} else {
					result = Integer.valueOf(0);
				}
			} else {
				// Any other type succeeds only when a String is an instance of it, such as Object
				// or CharSequence; otherwise the ClassCastException is caught and null is
				// returned.
				result = type.cast(value);
			}
		} catch (Throwable t) {

		}
		return result;
	}

	/**
	 * 是否Java定义的数据类型
	 * 
	 * @param type
	 *            Class实例
	 * @return
	 */
	public static boolean isJavaDefineType(Class<?> type) {
		return javaTypes.contains(type);
	}
}
