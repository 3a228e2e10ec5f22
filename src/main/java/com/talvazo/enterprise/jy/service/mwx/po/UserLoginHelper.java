/*
 * Lists the property name, java.sql.Types code and column name of each login column, matching the
 * UserLogin fields. LOGINDATE is BIGINT for the Long field, and the other three are VARCHAR. The
 * property "loginip0" keeps its trailing digit in the column name LOGINIP0.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import java.sql.Types;

/**
 *
 * 用户登录数据表为 mwx.user_login     boClass='com.talvazo.enterprise.jy.mwx.UserLogin'
 *
 */
public interface UserLoginHelper {

    // 模块字段
    public static final String user_login = "com.talvazo.enterprise.jy.mwx.UserLogin";

    // 主键
    public static final String ID = "id";
    public static final int ID_Type = Types.VARCHAR;
    public static final String DB_ID = "ID";

    // 用户token
    public static final String USERTOKEN = "usertoken";
    public static final int USERTOKEN_Type = Types.VARCHAR;
    public static final String DB_USERTOKEN = "USERTOKEN";

    // 登录ip
    public static final String LOGINIP0 = "loginip0";
    public static final int LOGINIP0_Type = Types.VARCHAR;
    public static final String DB_LOGINIP0 = "LOGINIP0";

    // 登录时间
    public static final String LOGINDATE = "logindate";
    public static final int LOGINDATE_Type = Types.BIGINT;
    public static final String DB_LOGINDATE = "LOGINDATE";

}
