/*
 * Names the columns of the background-sound record. For each of the seven BgSound fields it pairs
 * the database column name (DB_*) with the Java property name and a java.sql.Types code (*_Type).
 * The property names match the BgSound field names, for example SORT_INDEX and sortIndex.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

public interface BgSoundHelper {
	/** Constants ---------------------------------------------------------------------- */
	public static final String bg_sound = "com.talvazo.enterprise.jy.mwx.BgSound";

	public static final String DB_ID = "ID";
	public static final String ID = "id";
	public static final int ID_Type = java.sql.Types.VARCHAR;

	public static final String DB_NAME = "NAME";
	public static final String NAME = "name";
	public static final int NAME_Type = java.sql.Types.VARCHAR;
	
	public static final String DB_URL = "URL";
	public static final String URL = "url";
	public static final int URL_Type = java.sql.Types.VARCHAR;
	
	/**
	 * SORT_INDEX is the only INTEGER column here; it maps to the nullable Integer sortIndex in
	 * BgSound.
	 */
	public static final String DB_SORT_INDEX = "SORT_INDEX";
	public static final String SORT_INDEX = "sortIndex";
	public static final int SORT_INDEX_Type = java.sql.Types.INTEGER;
	
	public static final String DB_USESTATE = "USESTATE";
	public static final String USESTATE = "usestate";
	public static final int USESTATE_Type = java.sql.Types.VARCHAR;
	
	public static final String DB_EDIT_ID = "EDIT_ID";
	public static final String EDIT_ID = "editId";
	public static final int EDIT_ID_Type = java.sql.Types.VARCHAR;
	
	public static final String DB_EDIT_DATE = "EDIT_DATE";
	public static final String EDIT_DATE = "editDate";
	public static final int EDIT_DATE_Type = java.sql.Types.TIMESTAMP;
	
}
