/*
 * Holds the constants that describe the user master record: for each column a logical property
 * name, its java.sql.Types code and its database column name, grouped in threes under the same
 * prefix. The us_info constant carries the business-object class string also named in the header.
 * Property names are camelCase and column names are their upper-snake form, so "phoneNumber" pairs
 * with "PHONE_NUMBER". A new column should follow the same three-constant pattern, with the _Type
 * and DB_ prefixes.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

/**
 * 
 * 用户主数据表为 mwx.usinfo     boClass='com.talvazo.enterprise.jy.mwx.UsInfo'
 * 
 */
public interface UsInfoHelper {

    // 模块字段
    public static final String us_info = "com.talvazo.enterprise.jy.mwx.UsInfo";

    // 主键
    public static final String ID = "id";
    /**
     * Every type constant here is a java.sql.Types code; all are VARCHAR except ADD_DATE and
     * EDIT_DATE, which are TIMESTAMP, and POINTVALUE, which is BIGINT.
     */
    public static final int ID_Type = java.sql.Types.VARCHAR;
    public static final String DB_ID = "ID";

    // 用户类型
    public static final String ROLE_ID = "roleId";
    public static final int ROLE_ID_Type = java.sql.Types.VARCHAR;
    public static final String DB_ROLE_ID = "ROLE_ID";

    // 用户状态
    public static final String USER_STATE = "userState";
    public static final int USER_STATE_Type = java.sql.Types.VARCHAR;
    public static final String DB_USER_STATE = "USER_STATE";

    // 用户账号
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final int PHONE_NUMBER_Type = java.sql.Types.VARCHAR;
    public static final String DB_PHONE_NUMBER = "PHONE_NUMBER";

    // 用户登录密码
    public static final String PWD = "pwd";
    public static final int PWD_Type = java.sql.Types.VARCHAR;
    public static final String DB_PWD = "PWD";

    // 用户登录密码salt(盐值)
    public static final String PWD_KEY = "pwdKey";
    public static final int PWD_KEY_Type = java.sql.Types.VARCHAR;
    public static final String DB_PWD_KEY = "PWD_KEY";

    // 用户性别
    public static final String SEX = "sex";
    public static final int SEX_Type = java.sql.Types.VARCHAR;
    public static final String DB_SEX = "SEX";

    // 头像
    public static final String LOGO = "logo";
    public static final int LOGO_Type = java.sql.Types.VARCHAR;
    public static final String DB_LOGO = "LOGO";

    // 用户姓名(真实姓名)
    public static final String ALIAS_NAME = "aliasName";
    public static final int ALIAS_NAME_Type = java.sql.Types.VARCHAR;
    public static final String DB_ALIAS_NAME = "ALIAS_NAME";

    // 省
    public static final String PROVINCE = "province";
    public static final int PROVINCE_Type = java.sql.Types.VARCHAR;
    public static final String DB_PROVINCE = "PROVINCE";

    // 市
    public static final String CITY = "city";
    public static final int CITY_Type = java.sql.Types.VARCHAR;
    public static final String DB_CITY = "CITY";

    // 区
    public static final String DISTRICT = "district";
    public static final int DISTRICT_Type = java.sql.Types.VARCHAR;
    public static final String DB_DISTRICT = "DISTRICT";

    // 邀请人联系方式
    public static final String INTRO_PERSON_TEL = "introPersonTel";
    public static final int INTRO_PERSON_TEL_Type = java.sql.Types.VARCHAR;
    public static final String DB_INTRO_PERSON_TEL = "INTRO_PERSON_TEL";

    // 经纬度
    public static final String LOCATION = "location";
    public static final int LOCATION_Type = java.sql.Types.VARCHAR;
    public static final String DB_LOCATION = "LOCATION";
    /**
     * The LOCATIONSTR group lists its column name before its property name and type, so reading
     * the groups by position would misalign it. Its property "locationstr" is all lower case
     * rather than camelCase, and its column name has no underscore.
     */
    public static final String DB_LOCATIONSTR = "LOCATIONSTR";
    public static final String LOCATIONSTR = "locationstr";
    public static final int LOCATIONSTR_Type = java.sql.Types.VARCHAR;

    // 创建时间
    public static final String ADD_DATE = "addDate";
    public static final int ADD_DATE_Type = java.sql.Types.TIMESTAMP;
    public static final String DB_ADD_DATE = "ADD_DATE";

    // 编辑时间
    public static final String EDIT_DATE = "editDate";
    public static final int EDIT_DATE_Type = java.sql.Types.TIMESTAMP;
    public static final String DB_EDIT_DATE = "EDIT_DATE";

    // 编辑者
    public static final String EDIT_ID = "editId";
    public static final int EDIT_ID_Type = java.sql.Types.VARCHAR;
    public static final String DB_EDIT_ID = "EDIT_ID";

    // 用户经验
    public static final String POINTVALUE = "pointvalue";
    /**
     * POINTVALUE is the only numeric column of this record. Its property name is all lower case,
     * so the column name has no underscore.
     */
    public static final int POINTVALUE_Type = java.sql.Types.BIGINT;
    public static final String DB_POINTVALUE = "POINTVALUE";

    // 地区编号
    public static final String CITY_CODE = "cityCode";
    /**
     * The heartbeat constants spell this differently, as "citycode" with column CITYCODE, while
     * here it is camelCase "cityCode" with CITY_CODE, so the two names are not interchangeable.
     */
    public static final int CITY_CODE_Type = java.sql.Types.VARCHAR;
    public static final String DB_CITY_CODE = "CITY_CODE";

}
