/*
 * Converts between strings, JSON text and Java objects using fastjson. A fixed list of value
 * types, filled once at class loading, decides whether text is taken as it is or handed to
 * fastjson for binding. Serialization goes through one shared filter that leaves out Map-valued
 * properties. Most entry points return null or an empty string instead of throwing: input that is
 * empty after StringUtil.nvl gives null, and parse errors are swallowed, except in jsonToJavaLst.
 */
package com.talvazo.enterprise.console.buz.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GuiJsonUtil {
	static SimplePropertyFilter filter = new SimplePropertyFilter();

	/**
	 * Only exact classes match, through List.contains. The Short, Byte and Character wrappers are
	 * not listed, so isJavaDefineType is false for them and they go to fastjson.
	 */
	private static List<Class<?>> javaTypes = new ArrayList<Class<?>>();
	// 基本类型
	static {

		javaTypes.add(Long.class);
		javaTypes.add(Integer.class);
		javaTypes.add(Float.class);
		javaTypes.add(Double.class);
		javaTypes.add(String.class);
		javaTypes.add(Date.class);
		javaTypes.add(java.sql.Date.class);
		javaTypes.add(BigDecimal.class);
		javaTypes.add(BigInteger.class);
		javaTypes.add(Boolean.class);
		javaTypes.add(Timestamp.class);

		javaTypes.add(byte.class);
		javaTypes.add(short.class);
		javaTypes.add(int.class);
		javaTypes.add(long.class);
		javaTypes.add(float.class);
		javaTypes.add(double.class);
		javaTypes.add(boolean.class);
		javaTypes.add(char.class);

		// 数组

		javaTypes.add(Long[].class);
		javaTypes.add(Integer[].class);
		javaTypes.add(Float[].class);
		javaTypes.add(Double[].class);
		javaTypes.add(String[].class);
		javaTypes.add(Date[].class);
		javaTypes.add(java.sql.Date[].class);
		javaTypes.add(BigDecimal[].class);
		javaTypes.add(BigInteger[].class);
		javaTypes.add(Boolean[].class);
		javaTypes.add(Timestamp[].class);

		javaTypes.add(byte[].class);
		javaTypes.add(short[].class);
		javaTypes.add(int[].class);
		javaTypes.add(long[].class);
		javaTypes.add(float[].class);
		javaTypes.add(double[].class);
		javaTypes.add(boolean[].class);
		javaTypes.add(char[].class);

	}

	public static Timestamp parseForDate(Date sDate) {
		long longTime = sDate.getTime();
		return new Timestamp(longTime);
	}

	/**
	 * The result is null for null input, for an unhandled target type and for any parse failure,
	 * because every Throwable is caught. For example, int.class with "abc" gives null, while
	 * int.class with "" gives 0.
	 */
	public static Object convert(String value, Class<?> clazz) {
		Object result = null;
		if (value != null) {
			try {
				if (clazz.equals(String.class))
					result = String.valueOf(value);
				else if (clazz.equals(Double.class))
					result = Double.valueOf(value);
				else if (clazz.equals(Float.class))
					result = Float.valueOf(value);
				else if (clazz.equals(Integer.class))
					result = Integer.valueOf(value);
				else if (clazz.equals(Boolean.class))
					result = Boolean.valueOf(value);
				else if (clazz.equals(Long.class))
					result = Long.valueOf(value);
				else if (clazz.equals(Date.class)
						|| clazz.equals(Timestamp.class)) {
					if (value != null && value.length() != 0) {
						// A short value that contains a dash is taken as a bare day in yyyy-MM-dd
						// form and gets midnight appended, so that the single full pattern below
						// can parse it.
						if (value.length() <= 10 && value.indexOf("-") > 0) {
							value += " 00:00:00";
						}

						// The dash must come after the first character. A leading minus, as in
						// "-5", has index 0, so that text goes to the numeric branch and becomes
						// epoch milliseconds.
						if (value.indexOf("-") > 0) {
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");

							if (clazz.equals(Date.class))
								result = format.parse(value);
							else {
								result = parseForDate(format.parse(value));
							}
						} else {
							if (clazz.equals(Date.class))
								result = new Date(Long.valueOf(value));
							else {
								result = new Timestamp(Long.valueOf(value));
							}
						}
					}
				} else if (clazz.isPrimitive()) {
					// Each primitive branch maps "" to that type's zero or false. Other text goes
					// through the matching parse call; for boolean, any text other than "true" in
					// any case gives false.
					if (clazz.equals(int.class)) {
						if (value.equals(""))
							result = 0;
						else {
							result = Integer.parseInt(value);
						}
					} else if (clazz.equals(float.class)) {
						if (value.equals(""))
							result = 0;
						else {
							result = Float.parseFloat(value);
						}
					} else if (clazz.equals(double.class)) {
						if (value.equals(""))
							result = 0;
						else {
							result = Double.parseDouble(value);
						}
					} else if (clazz.equals(long.class)) {
						if (value.equals(""))
							result = 0;
						else {
							result = Long.parseLong(value);
						}
					} else if (clazz.equals(char.class)) {
						if (value.equals("")) {
							result = new Character((char) 0);
						} else {
							char c = 0;
							if (value.length() > 0)
								c = value.charAt(0);
							result = new Character(c);
						}
					} else if (clazz.equals(boolean.class)) {
						if (value.equals("")) {
							result = false;
						} else
							result = Boolean.parseBoolean(value);
					} else if (clazz.equals(short.class)) {
						if (value.equals("")) {
							result = 0;
						} else {
							result = Short.parseShort(value);
						}
					} else if (clazz.equals(byte.class)) {
						result = Byte.valueOf(value.equals("") ? 0 : Byte.parseByte(value));
					} else
						result = 0;
				} else {
					// The cast succeeds only when clazz is String or one of its supertypes. For
					// example, BigDecimal.class throws ClassCastException here, which is caught,
					// so the result is null.
					result = clazz.cast(value);
				}
			} catch (Throwable e) {

			}
		}
		return result;
	}

	public static boolean isJavaDefineType(Class<?> clazz) {
		return javaTypes.contains(clazz);
	}

	private GuiJsonUtil() {

	}

	/**
	 * Empty input, a failed cast and a failed fastjson bind all give null, with no exception
	 * reaching the caller.
	 */
	public static <T> T jsonToJava(String json, Class<T> clazz) {
		T obj = null;
		String jsonStr = StringUtil.nvl(json);
		if (jsonStr.length() == 0) {
			return obj;
		}
		try {

			if (isJavaDefineType(clazz)) {
				// For a listed type the raw JSON text itself is returned. Any listed type other
				// than String fails this cast, and the catch below leaves null.
				obj = clazz.cast(jsonStr);
			} else {
				obj = jsonObject2T(jsonStr, clazz);
			}

		} catch (Exception ex) {
		}
		return obj;
	}

	private static <T> T jsonObject2T(String json, Class<T> clazz) {
		T obj = null;
		try {
			obj = JSON.parseObject(json, clazz);
		} catch (Exception ex) {
		}
		return obj;
	}

	/**
	 * Unlike jsonToJava, parse and conversion errors reach the caller here. Empty input gives
	 * null, not an empty list.
	 */
	public static <T> List<T> jsonToJavaLst(String json, Class<T> clazz) {
		String jsonStr = StringUtil.nvl(json);
		List<T> lst = null;
		if (jsonStr.length() == 0) {
			return lst;
		}
		if (isJavaDefineType(clazz)) {
			// Listed value types are converted one element at a time through getObject. Any other
			// class is bound by fastjson's typed parseArray in one call.
			JSONArray jsonArr = JSON.parseArray(jsonStr);
			lst = new ArrayList<T>();
			for (int i = 0; i < jsonArr.size(); i++) {
				lst.add(jsonArr.getObject(i, clazz));
			}
		} else {
			lst = JSON.parseArray(jsonStr, clazz);
		}
		return lst;
	}

	public static String javaToJSON(Object obj) {
		String json = "";
		try {
			// Null gives an empty string, not "null". A serializer error also gives an empty
			// string.
			json = obj == null ? "" : JSON.toJSONString(obj, filter);
		} catch (Exception ex) {
		}
		return json;
	}

	public static JSONObject jsonToJava(String json) {
		String jsonStr = StringUtil.nvl(json);
		JSONObject jsonObj = null;
		if (jsonStr.length() == 0) {
			return jsonObj;
		}
		try {
			jsonObj = JSON.parseObject(jsonStr);
		} catch (Exception ex) {
		}
		return jsonObj;
	}

	public static boolean isJson(String json) {
		String jsonStr = StringUtil.nvl(json);
		// Only the first character is checked. Text such as "{oops" counts as JSON even though it
		// would not parse.
		return jsonStr.length() != 0
				&& (jsonStr.startsWith("{") || jsonStr.startsWith("["));
	}
}
