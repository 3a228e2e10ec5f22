/*
 * Lists the property name, java.sql.Types code and column name of each verification code column,
 * matching the UserCheckcode fields. DEADDATE is BIGINT for the Long field, EDIT_DATE is
 * TIMESTAMP, and the rest are VARCHAR.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import java.sql.Types;

/**
 * 
 * 验证码数据表为 mwx.user_checkcode     boClass='com.talvazo.enterprise.jy.mwx.UserCheckcode'
 * 
 */
public interface UserCheckcodeHelper {
    
    // 模块字段
    public static final String user_checkcode = "com.talvazo.enterprise.jy.mwx.UserCheckcode";
    
    // 主键
    public static final String ID = "id";
    public static final int ID_Type = Types.VARCHAR;
    public static final String DB_ID = "ID";

    // 验证码
    public static final String CODE = "code";
    public static final int CODE_Type = Types.VARCHAR;
    public static final String DB_CODE = "CODE";

    // 失效时间
    public static final String DEADDATE = "deaddate";
    public static final int DEADDATE_Type = Types.BIGINT;
    public static final String DB_DEADDATE = "DEADDATE";

    // 编辑时间
    public static final String EDIT_DATE = "editDate";
    public static final int EDIT_DATE_Type = Types.TIMESTAMP;
    public static final String DB_EDIT_DATE = "EDIT_DATE";

}
