/*
 * Extends RichArticleShow with only a sort-column list, whose single entry is ID.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

public class RichArticleShowModel extends RichArticleShow {
	private static final long serialVersionUID = 1L;
	/**
	 * 排序字段 - 数据库字段名
	 */
	public static final String[] SORT_DB_NAMES = new String[] {"ID"};
}
