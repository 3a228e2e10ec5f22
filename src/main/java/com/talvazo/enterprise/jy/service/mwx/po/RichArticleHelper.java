/*
 * Pairs each of ten RichArticle fields with its database column name (DB_*), Java property name
 * and java.sql.Types code (*_Type). Camel-case names turn into underscore columns, for example
 * bgSound becomes BG_SOUND, while openrange and locationstr stay single words.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

public interface RichArticleHelper {
	/** Constants ---------------------------------------------------------------------- */
	public static final String rich_article = "com.talvazo.enterprise.jy.mwx.RichArticle";

	/**
	 * The ID column is VARCHAR, matching the String id that RichArticle.isAdd tests.
	 */
	public static final String DB_ID = "ID";
	public static final String ID = "id";
	public static final int ID_Type = java.sql.Types.VARCHAR;

	public static final String DB_USID = "USID";
	public static final String USID = "usid";
	public static final int USID_Type = java.sql.Types.VARCHAR;

	/**
	 * ADD_DATE is BIGINT to match the Long addDate field, whereas EDIT_DATE below is TIMESTAMP for
	 * the Timestamp editDate.
	 */
	public static final String DB_ADD_DATE = "ADD_DATE";
	public static final String ADD_DATE = "addDate";
	public static final int ADD_DATE_Type = java.sql.Types.BIGINT;

	public static final String DB_TITLE = "TITLE";
	public static final String TITLE = "title";
	public static final int TITLE_Type = java.sql.Types.VARCHAR;

	public static final String DB_BG_SOUND = "BG_SOUND";
	public static final String BG_SOUND = "bgSound";
	public static final int BG_SOUND_Type = java.sql.Types.VARCHAR;

	public static final String DB_OPENRANGE = "OPENRANGE";
	public static final String OPENRANGE = "openrange";
	public static final int OPENRANGE_Type = java.sql.Types.VARCHAR;

	public static final String DB_LOCATION = "LOCATION";
	public static final String LOCATION = "location";
	public static final int LOCATION_Type = java.sql.Types.VARCHAR;

	public static final String DB_LOCATIONSTR = "LOCATIONSTR";
	public static final String LOCATIONSTR = "locationstr";
	public static final int LOCATIONSTR_Type = java.sql.Types.VARCHAR;

	/**
	 * CONTENT is LONGVARCHAR, the only long-text column here; the field itself is still a String.
	 */
	public static final String DB_CONTENT = "CONTENT";
	public static final String CONTENT = "content";
	public static final int CONTENT_Type = java.sql.Types.LONGVARCHAR;

	public static final String DB_EDIT_DATE = "EDIT_DATE";
	public static final String EDIT_DATE = "editDate";
	public static final int EDIT_DATE_Type = java.sql.Types.TIMESTAMP;
	
}
