/*
 * Lists, for each column of the user media table, the property name, java.sql.Types code and
 * column name. The property names match the fields of UsMedia one for one, and us_media repeats
 * the business-object class string from the header.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import java.sql.Types;

/**
 * 
 * 用户媒体资源表     boClass='com.talvazo.enterprise.jy.baseinfo.UsMedia'
 * 
 */
public interface UsMediaHelper {
    
    // 模块字段
    public static final String us_media = "com.talvazo.enterprise.jy.baseinfo.UsMedia";
    
    // 主键
    public static final String ID = "id";
    public static final int ID_Type = Types.VARCHAR;
    public static final String DB_ID = "ID";

    // 类型
    public static final String CATEGORYID = "categoryid";
    public static final int CATEGORYID_Type = Types.VARCHAR;
    public static final String DB_CATEGORYID = "CATEGORYID";

    // 用户ID
    public static final String USERID = "userid";
    public static final int USERID_Type = Types.VARCHAR;
    public static final String DB_USERID = "USERID";

    // 资源地址
    public static final String URL = "url";
    public static final int URL_Type = Types.VARCHAR;
    public static final String DB_URL = "URL";

    // 排序
    public static final String SORT_INDEX = "sortIndex";
    /**
     * SORT_INDEX is the only INTEGER column, matching the Integer sortIndex field. EDIT_DATE is
     * TIMESTAMP to match the Timestamp editDate field, and all the other columns are VARCHAR.
     */
    public static final int SORT_INDEX_Type = Types.INTEGER;
    public static final String DB_SORT_INDEX = "SORT_INDEX";

    // 状态 【启用/停用】
    public static final String USESTATE = "usestate";
    public static final int USESTATE_Type = Types.VARCHAR;
    public static final String DB_USESTATE = "USESTATE";

    // 编辑者
    public static final String EDIT_ID = "editId";
    public static final int EDIT_ID_Type = Types.VARCHAR;
    public static final String DB_EDIT_ID = "EDIT_ID";

    // 编辑时间
    public static final String EDIT_DATE = "editDate";
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;
    public static final String DB_EDIT_DATE = "EDIT_DATE";

}
