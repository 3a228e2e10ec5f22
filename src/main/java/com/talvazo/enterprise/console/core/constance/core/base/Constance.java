package com.talvazo.enterprise.console.core.constance.core.base;

/**
 * One fixed value of a constance class: an id, a name that is a string-resource key such as
 * "$template.def", and a sort index.
 */
public interface Constance {

	String getId();

	String getName();

	int getIndex();
}
