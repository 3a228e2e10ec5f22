/*
 * Lists, for each column of the user heartbeat record, its property name, java.sql.Types code and
 * column name in groups of three, and user_heart carries the business-object class string. The
 * columns cover device and push channel ids, a heartbeat time, coordinates, and an address split
 * into province, city, district and city code. Property names here are all lower case, so each
 * column name is the same word in upper case, for example "pushchannelid" and "PUSHCHANNELID".
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import java.sql.Types;

/**
 * 
 * 用户心跳数据表为 mwx.user_heart     boClass='com.talvazo.enterprise.jy.mwx.UserHeart'
 * 
 */
public interface UserHeartHelper {

    // 模块字段
    public static final String user_heart = "com.talvazo.enterprise.jy.mwx.UserHeart";

    // 主键
    public static final String ID = "id";
    public static final int ID_Type = Types.VARCHAR;
    public static final String DB_ID = "ID";

    // 经度
    public static final String LON = "lon";
    /**
     * LON and LAT are DECIMAL, the only non-integer numeric columns in these helpers. The
     * coordinates are therefore held as numbers, unlike LOCATION, which the user record keeps as
     * VARCHAR.
     */
    public static final int LON_Type = Types.DECIMAL;
    public static final String DB_LON = "LON";

    // 纬度
    public static final String LAT = "lat";
    public static final int LAT_Type = Types.DECIMAL;
    public static final String DB_LAT = "LAT";

    // 设备类型
    public static final String DEVICETYPE = "devicetype";
    public static final int DEVICETYPE_Type = Types.VARCHAR;
    public static final String DB_DEVICETYPE = "DEVICETYPE";

    // 设备ID
    public static final String DEVICEID = "deviceid";
    public static final int DEVICEID_Type = Types.VARCHAR;
    public static final String DB_DEVICEID = "DEVICEID";

    // 心跳时间
    public static final String HEARTDATE = "heartdate";
    /**
     * HEARTDATE is BIGINT rather than TIMESTAMP, like the login and expiry times in the other
     * helpers.
     */
    public static final int HEARTDATE_Type = Types.BIGINT;
    public static final String DB_HEARTDATE = "HEARTDATE";

    // 推送通道id
    public static final String PUSHCHANNELID = "pushchannelid";
    public static final int PUSHCHANNELID_Type = Types.VARCHAR;
    public static final String DB_PUSHCHANNELID = "PUSHCHANNELID";

    // 推送userid
    public static final String PUSHUSERID = "pushuserid";
    public static final int PUSHUSERID_Type = Types.VARCHAR;
    public static final String DB_PUSHUSERID = "PUSHUSERID";

    // 省
    public static final String PROVINCE = "province";
    public static final int PROVINCE_Type = Types.VARCHAR;
    public static final String DB_PROVINCE = "PROVINCE";

    // 市
    public static final String CITY = "city";
    public static final int CITY_Type = Types.VARCHAR;
    public static final String DB_CITY = "CITY";

    // 区
    public static final String DISTRICT = "district";
    public static final int DISTRICT_Type = Types.VARCHAR;
    public static final String DB_DISTRICT = "DISTRICT";

    // 地址
    public static final String ADDRESS = "address";
    public static final int ADDRESS_Type = Types.VARCHAR;
    public static final String DB_ADDRESS = "ADDRESS";

    // 城市编码
    public static final String CITYCODE = "citycode";
    public static final int CITYCODE_Type = Types.VARCHAR;
    public static final String DB_CITYCODE = "CITYCODE";
    
}
