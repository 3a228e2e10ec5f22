/*
 * Tells fastjson to write every property except those whose value is a Map; null values pass.
 */
package com.talvazo.enterprise.console.buz.core.util;

import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.Map;

@SuppressWarnings("rawtypes")
public class SimplePropertyFilter implements PropertyFilter {
	@Override
	public boolean apply(Object object, String name, Object value) {
		return !(value instanceof Map);
	}
}
