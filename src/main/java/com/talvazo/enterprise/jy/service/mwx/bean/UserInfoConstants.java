package com.talvazo.enterprise.jy.service.mwx.bean;

/**
 * Beijing defaults, kept as strings so the city code's leading zero survives.
 */
public class UserInfoConstants {
	/**
	 * 中国行政区   - 北京市 - 省份ID
	 */
	public static final String REGION_DEFAULT_BEIJING_PROVINCE_ID = 	"3449";
	/**
	 * 中国行政区   - 北京市 - 城市ID
	 */
	public static final String REGION_DEFAULT_BEIJING_CITY_ID 	= 	"3450";
	/**
	 * 中国行政区    - 北京市 - 城市编码
	 */
	public static final String REGION_DEFAULT_BEIJING_CITYCODE_ID   =	"0131";
	
}
