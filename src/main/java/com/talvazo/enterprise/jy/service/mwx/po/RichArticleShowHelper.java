/*
 * Gives the column name, property name and java.sql.Types code for the two RichArticleShow fields;
 * EDIT_DATE is BIGINT because editDate is a Long.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

public interface RichArticleShowHelper {
	/** Constants ---------------------------------------------------------------------- */
	public static final String rich_article_show = "com.talvazo.enterprise.jy.mwx.RichArticleShow";

	public static final String DB_ID = "ID";
	public static final String ID = "id";
	public static final int ID_Type = java.sql.Types.VARCHAR;

	public static final String DB_EDIT_DATE = "EDIT_DATE";
	public static final String EDIT_DATE = "editDate";
	public static final int EDIT_DATE_Type = java.sql.Types.BIGINT;
	
}
