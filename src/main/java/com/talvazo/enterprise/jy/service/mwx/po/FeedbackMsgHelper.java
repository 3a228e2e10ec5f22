/*
 * Lists the ten FeedbackMsg fields. Each one gets its database column name (DB_*), the matching
 * Java property name and a java.sql.Types code (*_Type). Column names are upper case with
 * underscores, and property names are the camel-case field names, for example HAND_STATE and
 * handState. The constant feedback_msg holds a dotted entity name that differs from this
 * interface's own package.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

public interface FeedbackMsgHelper {
	/** Constants ---------------------------------------------------------------------- */
	public static final String feedback_msg = "com.talvazo.enterprise.jy.mwx.FeedbackMsg";

	public static final String DB_ID = "ID";
	public static final String ID = "id";
	public static final int ID_Type = java.sql.Types.VARCHAR;

	public static final String DB_NAME = "NAME";
	public static final String NAME = "name";
	public static final int NAME_Type = java.sql.Types.VARCHAR;

	public static final String DB_EMAIL = "EMAIL";
	public static final String EMAIL = "email";
	public static final int EMAIL_Type = java.sql.Types.VARCHAR;

	public static final String DB_TEL = "TEL";
	public static final String TEL = "tel";
	public static final int TEL_Type = java.sql.Types.VARCHAR;

	/**
	 * CONTENT and HAND_CONTENT are typed LONGVARCHAR and the other text columns VARCHAR. Both
	 * kinds still map to plain String fields in FeedbackMsg.
	 */
	public static final String DB_CONTENT = "CONTENT";
	public static final String CONTENT = "content";
	public static final int CONTENT_Type = java.sql.Types.LONGVARCHAR;

	public static final String DB_HAND_STATE = "HAND_STATE";
	public static final String HAND_STATE = "handState";
	public static final int HAND_STATE_Type = java.sql.Types.VARCHAR;

	public static final String DB_HAND_CONTENT = "HAND_CONTENT";
	public static final String HAND_CONTENT = "handContent";
	public static final int HAND_CONTENT_Type = java.sql.Types.LONGVARCHAR;

	public static final String DB_EDIT_ID = "EDIT_ID";
	public static final String EDIT_ID = "editId";
	public static final int EDIT_ID_Type = java.sql.Types.VARCHAR;

	/**
	 * EDIT_DATE and ADD_DATE are TIMESTAMP, matching the java.sql.Timestamp fields in FeedbackMsg.
	 */
	public static final String DB_EDIT_DATE = "EDIT_DATE";
	public static final String EDIT_DATE = "editDate";
	public static final int EDIT_DATE_Type = java.sql.Types.TIMESTAMP;

	public static final String DB_ADD_DATE = "ADD_DATE";
	public static final String ADD_DATE = "addDate";
	public static final int ADD_DATE_Type = java.sql.Types.TIMESTAMP;
}
