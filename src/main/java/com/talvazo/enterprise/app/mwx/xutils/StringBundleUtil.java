/*
 * Resolves keys to localized strings through R.string fields found by reflection, and lists the
 * localized names of constant classes.
 */
package com.talvazo.enterprise.app.mwx.xutils;

import android.content.Context;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.console.core.constance.core.base.Constance;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StringBundleUtil {

	/**
	 * Dots become underscores, so "order.status" looks up R.string.order_status; on any failure
	 * the key itself is returned.
	 */
	public static String bundle(Context context, String key) {
		try {
			Field field = R.string.class.getDeclaredField(key.replace(".", "_"));
			key = context.getResources().getString(field.getInt(null));
		} catch (Exception e) {
		}
		return key;
	}

	/**
	 * Calls the class's static no-argument all() method reflectively. Any error gives an empty
	 * array, and a null list also yields an empty array.
	 */
	public static String[] getContanceNames(Context context, String fullclassname) {
		String[] names = null;
		try {
			Class<?> clazz = Class.forName(fullclassname);
			Method method = clazz.getMethod("all");
			@SuppressWarnings("unchecked")
			List<Constance> lst = (List<Constance>) method.invoke(null);
			List<String> result = new ArrayList<String>();
			if (lst != null) {
				for (Constance c : lst) {
					result.add(StringBundleUtil.bundle(context, c.getName()));
				}
			}
			names = result.toArray(new String[0]);
		} catch (Exception e) {
			names = new String[0];
		}
		return names;
	}
}
