/*
 * Reflection helpers for creating instances by class name, walking a class hierarchy for fields,
 * methods and directly declared interfaces, and reading or writing a field by name. The main path
 * is copy. It reads each non-static field declared on the source's own class and finds the field
 * of the same name, or the FieldBy-renamed one, anywhere in the target's hierarchy. It then hands
 * the value to doCopyField, which shares the reference, builds a new container, or builds a new
 * instance and calls copy again. The javaTypes list, filled once at class loading, is what marks a
 * value as shared by reference. Exceptions inside the copy helpers are caught and printed, so a
 * copy can end up partial.
 */
package com.talvazo.enterprise.console.buz.core.util;

import com.talvazo.enterprise.console.buz.core.vo.annoations.FieldBy;
import com.talvazo.enterprise.console.core.util.ConvertUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 代理反射工具
 */
public final class ProxyUtils {
	/**
	 * Membership means immutable-style values and primitive arrays are assigned by reference
	 * during copy. Long[] is not listed, so such arrays go through the element-by-element path.
	 */
	private static List<Class<?>> javaTypes = new ArrayList<Class<?>>();

	static {
		javaTypes.add(Long.class);
		javaTypes.add(Integer.class);
		javaTypes.add(Short.class);
		javaTypes.add(Byte.class);
		javaTypes.add(Character.class);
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

	private ProxyUtils() {

	}

	public static Object getClassNameInstance(String className) {
		Object obj = null;
		try {
			// Needs an accessible no-argument constructor. A missing class or any instantiation
			// failure gives null.
			obj = Class.forName(className).newInstance();
		} catch (Exception ex) {
		}
		return obj;

	}

	public static Object newInstanceByConstructor(Class<?> clazz) {
		Object obj = null;
		try {
			// getConstructor finds only a public no-argument constructor. Without one the result
			// is null, and callers in the copy path then store null in the target field.
			Constructor<?> cons = clazz.getConstructor();
			obj = cons.newInstance();
		} catch (Exception ex) {
		}
		return obj;

	}

	@SuppressWarnings("unchecked")
	public static <B> B getClassNameInstance(String className, Class<B> clazz) {
		Object obj = getClassNameInstance(className);
		// A null instance casts to null. An instance of the wrong type throws ClassCastException,
		// which is not caught here.
		return clazz.cast(obj);
	}

	/**
	 * 获取所有接口
	 * 
	 * @param clazz
	 * @return
	 */
	public static Class<?>[] getAllIntefaces(Class<?> clazz) {
		List<Class<?>> result = new ArrayList<Class<?>>();

		// The class itself is added here and again by addInterfaces. Only interfaces declared
		// directly on each class in the chain are collected, not the parents of those interfaces.
		// For a field type of List the result is [List, List, Collection]. Interfaces have no
		// superclass, so the null check ends the loop.
		result.add(clazz);
		Class<?> tempClazz = clazz;
		while (tempClazz != null && tempClazz != Object.class) {
			List<Class<?>> lst = addInterfaces(tempClazz);
			result.addAll(lst);
			tempClazz = tempClazz.getSuperclass();
		}
		return result
				.toArray(new Class[] {});
	}

	/**
	 * 判断objClazz是否实现了inClazz
	 * 
	 * @param objClazz
	 * @param inClazz
	 * @return
	 * @see boolean
	 */
	public static boolean isImplementsInterface(Class<?> objClazz,
			Class<?> inClazz) {
		boolean result = false;
		if (objClazz == null || inClazz == null) {
			return result;
		}

		// Because the start class is included, isImplementsInterface(List.class, List.class) is
		// true, which is what lets doCopyField recognise fields declared with an interface type. A
		// class that only implements an interface extending List gives false.
		Class<?>[] all = getAllIntefaces(objClazz);
		for (Class<?> tmp : all) {
			if (tmp.equals(inClazz)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * <p>
	 * 获取所有属性
	 * 
	 * @return
	 */
	public static Field[] getAllField(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		Class<?> tempClazz = clazz;
		// Precondition: clazz must be a class, not an interface. For an interface getSuperclass
		// returns null, and the next pass throws NullPointerException. Fields come subclass first,
		// including private and static ones, so getField finds a shadowing subclass field before
		// the parent's.
		while (tempClazz != Object.class) {
			Field[] fields = tempClazz.getDeclaredFields();
			for (Field field : fields) {
				if (!list.contains(field)) {
					list.add(field);
				}
			}
			tempClazz = tempClazz.getSuperclass();
		}

		return list.toArray(new Field[] {});
	}

	/**
	 * <P>
	 * 获取所有方法
	 * 
	 * @return
	 */
	public static Method[] getAllMethod(Class<?> clazz) {
		List<Method> list = new ArrayList<Method>();
		Class<?> tempClazz = clazz;
		// Same walk and precondition as getAllField. An overriding method appears before the
		// parent's version, so lookups by name find the subclass one.
		while (tempClazz != Object.class) {
			Method[] methods = tempClazz.getDeclaredMethods();
			for (Method method : methods) {
				if (!list.contains(method)) {
					list.add(method);
				}
			}
			tempClazz = tempClazz.getSuperclass();
		}

		return list.toArray(new Method[] {});
	}

	/**
	 * <P>
	 * 根据方法名获取方法
	 * 
	 * @return
	 */
	public static Method getMethod(Class<?> clazz, String methodName) {
		Method result = null;
		// Matches on the name only. Among overloads declared in one class, the one returned
		// follows getDeclaredMethods order, which is not specified.
		Method[] methods = getAllMethod(clazz);
		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				result = method;
				break;
			}
		}
		return result;
	}

	/**
	 * <P>
	 * 根据字段名获取字段
	 * 
	 * @return
	 */
	public static Field getField(Class<?> clazz, String fieldName) {
		Field result = null;
		Field[] fs = getAllField(clazz);
		for (Field f : fs) {
			if (f.getName().equals(fieldName)) {
				result = f;
				break;
			}
		}
		return result;
	}

	private static List<Class<?>> addInterfaces(Class<?> clazz) {
		List<Class<?>> result = new ArrayList<Class<?>>();
		result.add(clazz);
		Class<?>[] interfaces = clazz.getInterfaces();
		for (Class<?> tempClazz : interfaces) {
			if (!result.contains(tempClazz)) {
				result.add(tempClazz);
			}
		}
		return result;
	}

	/**
	 * 获取类全路径名
	 * 
	 * @param clazz
	 * @return
	 * @see String
	 */
	public static String getFullClassName(Class<?> clazz) {
		return clazz.getName();
	}

	/**
	 * 获取短类名
	 * 
	 * @return
	 * @see String
	 */
	public static String getClassName(Class<?> clazz) {
		String fullName = getFullClassName(clazz);

		// For "a.b.Outer$Inner" this gives "Outer$Inner". A class with no package has no dot, so
		// -1 + 1 = 0 keeps the whole name.
		return fullName.substring(fullName.lastIndexOf(".") + 1);
	}

	public static Object valueOf(Object obj) {
		return String.valueOf(obj);
	}

	/**
	 * 返回数组类型或List<T>类型的实体类型
	 * 
	 * @param f
	 * @return
	 * @see Class<?>
	 */
	public static Class<?> getFieldCommponentType(Field f) {
		Class<?> c = null;
		if (f == null) {
			return c;
		}
		f.setAccessible(true);
		Class<?> fieldType = f.getType();
		boolean isArrayField = fieldType.isArray();
		if (isArrayField) {
			c = fieldType.getComponentType();
		} else {
			// True only when the field type is List itself or a supertype such as Collection or
			// Object. A field declared as ArrayList gives null.
			if (fieldType.isAssignableFrom(List.class)) {
				Type pc = f.getGenericType();
				if (pc != null && pc instanceof ParameterizedType) {
					ParameterizedType pt = (ParameterizedType) pc;
					// A raw List has no ParameterizedType, so the result stays null. A wildcard or
					// nested generic argument, such as List<List<String>>, is not a Class, and
					// this cast throws.
					c = (Class<?>) pt.getActualTypeArguments()[0];
				}
			}

		}
		return c;
	}

	/**
	 * copy值
	 * 
	 * @param sourceObj
	 * @param disObj
	 * @see void
	 */
	public static void copy(Object sourceObj, Object disObj) {
		if (sourceObj == null || disObj == null) {
			return;
		}

		try {
			Class<?> classType = sourceObj.getClass();
			Class<?> objClassType = disObj.getClass();
			// Two values of the same listed class, for example two Strings, have no fields worth
			// copying, so nothing is done.
			if (classType.equals(objClassType)
					&& javaTypes.contains(objClassType)) {
				return;
			}
			// Only fields declared on the source's own class are read, not inherited ones. The
			// target side is searched through its whole hierarchy by getField.
			Field[] fields = classType.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				FieldBy by = field.getAnnotation(FieldBy.class);
				String sourceFieldName = field.getName();
				String objFieldName = sourceFieldName;
				Object value = field.get(sourceObj);
				// With FieldBy, the value goes to the target field named in the annotation instead
				// of the field with the same name.
				if (by != null) {
					objFieldName = StringUtil.nvl(by.fieldName());
				}
				Field objField = getField(objClassType, objFieldName);
				// A null source value is skipped, so the target keeps its current value. A missing
				// target field is skipped as well.
				if (objField != null && value != null) {
					doCopyField(objField, disObj, value);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Listed value types and enums are assigned by reference. Arrays, List, Set and Map get new
	 * containers. Any other type is rebuilt through its no-argument constructor and copied
	 * recursively.
	 */
	private static void doCopyField(Field field, Object disObj, Object value) {
		try {
			field.setAccessible(true);
			Class<?> type = field.getType();
			// Arrays are tested first because several array types are also in javaTypes and need
			// doCopyArrayField's own handling. The tests use the target field's declared type,
			// while the value comes from the source, so a type mismatch fails in field.set and is
			// printed.
			if (type.isArray()) {
				doCopyArrayField(field, disObj, value);
			} else {
				if (javaTypes.contains(type) || type.isEnum()) {
					field.set(disObj, value);
				} else {
					if (isImplementsInterface(type, List.class)) {
						doCopyListField(field, disObj, value);
					} else {
						if (isImplementsInterface(type, Set.class)) {
							doCopySetField(field, disObj, value);
						} else {
							// Map
							if (isImplementsInterface(type, Map.class)) {
								doCopyMapField(field, disObj, value);
							} else {
								// The new instance is of the target field's type, filled from the
								// source object's fields. If that type has no public no-argument
								// constructor, obj is null, copy does nothing, and the field is
								// set to null.
								Object obj = newInstanceByConstructor(type);
								copy(value, obj);
								field.set(disObj, obj);
							}
						}
					}

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void doCopyListField(Field field, Object disObj, Object value) {
		try {
			List<Object> srcLst = (List<Object>) value;
			// The result is always an ArrayList, whatever List type the field declares. A field
			// declared as LinkedList fails in field.set, and the error is printed.
			List<Object> objLst = new ArrayList<Object>();
			for (Object obj : srcLst) {
				// A null element throws here. The catch then leaves the target field unchanged.
				// Elements are rebuilt by their runtime class; instanceof Enum also covers enum
				// constants that have a body.
				Class<?> type = obj.getClass();
				if (javaTypes.contains(type) || obj instanceof Enum) {
					objLst.add(obj);
				} else {
					Object tmp = newInstanceByConstructor(type);
					copy(obj, tmp);
					objLst.add(tmp);
				}
			}
			field.set(disObj, objLst);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void doCopySetField(Field field, Object disObj, Object value) {
		try {
			Set<Object> srcSet = (Set<Object>) value;
			// Rebuilt elements are hashed after copy has filled them, and the source's iteration
			// order is not kept.
			Set<Object> objSet = new HashSet<Object>();
			for (Object obj : srcSet) {
				Class<?> type = obj.getClass();
				if (javaTypes.contains(type) || obj instanceof Enum) {
					objSet.add(obj);
				} else {
					Object tmp = newInstanceByConstructor(type);
					copy(obj, tmp);
					objSet.add(tmp);
				}
			}
			field.set(disObj, objSet);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void doCopyMapField(Field field, Object disObj, Object value) {
		try {

			Map<Object, Object> srcMap = (Map<Object, Object>) value;
			Map<Object, Object> objMap = new HashMap<Object, Object>();
			// Keys are reused as they are, never copied. Only values are rebuilt, and null values
			// are kept under their key.
			Object[] keyArr = srcMap.keySet().toArray();
			for (Object key : keyArr) {
				Object obj = srcMap.get(key);
				if (obj == null) {
					objMap.put(key, obj);
				} else {
					Class<?> type = obj.getClass();
					if (javaTypes.contains(type) || obj instanceof Enum) {
						objMap.put(key, obj);
					} else {
						Object tmp = newInstanceByConstructor(type);
						copy(obj, tmp);
						objMap.put(key, tmp);
					}
				}

			}
			field.set(disObj, objMap);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void doCopyArrayField(Field field, Object disObj,
			Object value) {
		try {
			Class<?> clazz = field.getType();
			// Listed array types, such as int[] or String[], are shared with the source, not
			// cloned. Primitive arrays are all listed, so the Object[] cast below only sees object
			// arrays.
			if (javaTypes.contains(clazz)) {
				field.set(disObj, value);
			} else {
				Object[] arr = (Object[]) value;
				Class<?> type = clazz.getComponentType();
				// The new array uses the target field's component type, with the source array's
				// length.
				Object objs = Array.newInstance(type, arr.length);
				for (int j = 0; j < arr.length; j++) {
					if (javaTypes.contains(type) || type.isEnum()) {
						Array.set(objs, j, arr[j]);

					} else {
						// A null source element gives copy(null, obj), which returns at once. The
						// slot therefore receives a fresh default-constructed instance, or null if
						// construction failed.
						Object obj = newInstanceByConstructor(type);
						copy(arr[j], obj);
						Array.set(objs, j, obj);
					}
				}
				field.set(disObj, objs);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 根据对象名称和属性名获取该属性
	 *
	 * @param obj
	 *              类
	 * @param fieldName
	 *              ：属性名
	 * @return 该属性
	 */
	public static Field getFieldByFieldName(Object obj, String fieldName) {
		// 对父类中的属性进行遍历
		for (Class<?> superClass = obj.getClass(); superClass != Object.class; superClass = superClass
				.getSuperclass()) {
			// The search starts at the runtime class and moves up, so the nearest declaration
			// wins. A null obj throws NullPointerException.
			try {
				// 返回由该 Class
				// 对象表示的类或接口的指定已声明字段。它根本不反映超类中的字段。
				return superClass.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// 当前类中没有该属性时继续在父类中查找，都找不到时返回null
			}
		}
		return null;
	}

	/**
	 * 根据属性名和对象获取改对象的该属性值
	 *
	 * @param obj
	 *              调用者
	 * @param fieldName
	 *              属性名
	 * @return 属性值
	 * @throws SecurityException
	 *               .
	 * @throws NoSuchFieldException
	 *               .
	 * @throws IllegalArgumentException
	 *               .
	 * @throws IllegalAccessException
	 *               .
	 */
	public static Object getValueByFieldName(Object obj, String fieldName)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		Field field = getFieldByFieldName(obj, fieldName);
		Object value = null;
		if (field != null) {
			if (field.isAccessible()) {
				value = field.get(obj);
			} else {
				// 当该属性为private时是不可访问的。这里通过setAccessible(boolean
				// flag)设置是否让该私有属性取消Java的访问检查。true：屏蔽掉，false：不屏蔽
				field.setAccessible(true);
				value = field.get(obj);
				// The flag is restored only on this path. An exception from get leaves the field
				// accessible.
				field.setAccessible(false);
			}
		}
		return value;
	}

	/*
	 * 根据属性名称给对应的对象属性赋值。
	 */
	public static void setValueByFieldName(Object obj, String fieldName,
			String value) {
		Field field = getFieldByFieldName(obj, fieldName);
		if (field != null) {
			field.setAccessible(true);
			try {
				// Conversion is done by ConvertUtil. Any failure is swallowed and leaves the field
				// unchanged; the field stays accessible afterwards.
				field.set(obj, ConvertUtil.convert(value, field.getType()));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据对象和字段名称获取字段值。
	 * 
	 * @param obj
	 * @param fieldName
	 * @return
	 * @see Object
	 */
	public static String getFieldStrValue(Object obj, String fieldName) {
		Field field = getFieldByFieldName(obj, fieldName);
		if (field != null) {
			field.setAccessible(true);
			try {
				return StringUtil.nvl(field.get(obj));
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * 根据对象和字段名称获取字段值。
	 * 
	 * @param obj
	 * @param fieldName
	 * @return
	 * @see Object
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		Field field = getFieldByFieldName(obj, fieldName);
		if (field != null) {
			field.setAccessible(true);
			try {
				// Null is returned both for a missing field and for a field holding null, so
				// callers cannot tell the two apart.
				return field.get(obj);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 从实体类中获取该方法的Obj obj ：方法名称
	 */
	public static Object getGetterValueByMethodName(Object obj, String methodName) {
		Object value = null;
		try {
			// getMethod finds only public methods, inherited ones included, that take no
			// arguments. An exception thrown by the getter itself also gives null.
			Method method = obj.getClass().getMethod(methodName);
			method.setAccessible(true);
			value = method.invoke(obj);
		} catch (Exception e) {
		}
		return value;
	}

}
