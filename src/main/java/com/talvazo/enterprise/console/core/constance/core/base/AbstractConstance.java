package com.talvazo.enterprise.console.core.constance.core.base;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the constance classes. Each subclass keeps its values in public static fields of its
 * own type.
 */
public abstract class AbstractConstance implements Constance, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private int index;

	protected AbstractConstance(String id, String name, int index) {
		this.id = id;
		this.name = name;
		this.index = index;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * Looks through the static fields of exactly type c for one whose id equals the given id.
	 * A null or unknown id returns null.
	 */
	public static <T extends Constance> T getConstanceById(Class<T> c, String id) {
		Field[] fs = c.getDeclaredFields();
		for (Field f : fs) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType().equals(c)) {
				T tmp = null;
				try {
					tmp = c.cast(f.get(null));
				} catch (Exception ex) {
				}
				if (tmp != null && tmp.getId() != null && tmp.getId().equals(id)) {
					return tmp;
				}
			}
		}
		return null;
	}
}
