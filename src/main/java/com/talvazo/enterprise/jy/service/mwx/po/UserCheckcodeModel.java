/*
 * Subclass of UserCheckcode that adds only a sort column list naming the ID column.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

/**
 * 前端接收Model；（如果前后端一致，直接使用数据库表对应的Po即可，如果前端接收字段与数据库
 * 不一致，需要额外建立一个前端接收的Model
 */
public class UserCheckcodeModel extends UserCheckcode {

	private static final long serialVersionUID = 1L;
	public static final String[] SORT_DB_NAMES = new String[] { "ID" };
}
