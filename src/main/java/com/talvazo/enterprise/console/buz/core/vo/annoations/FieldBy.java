package com.talvazo.enterprise.console.buz.core.vo.annoations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a source field for ProxyUtils.copy: names the target field when its name differs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldBy {

	/**
	 * Name of the field in the target class.
	 */
	String fieldName();
}
