package com.talvazo.enterprise.app.mwx.act.map.bean;

import java.io.Serializable;

/**
 * 周边地点: one place of the geocoder's pois list. MapActivity returns the chosen one as the
 * Intent extra "po".
 */
public class Poi implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addr;
	private String distance;
	private String name;
	private String poiType;
	private String tel;
	/* 经度 */
	private String x;
	/* 纬度 */
	private String y;
	private String province;
	private String city;
	private String district;
	private String citycode;
	/* 清除位置的标记 */
	private boolean clearObj;

	/**
	 * 位置描述: the address (MapActivity has already appended the name to it)
	 */
	public String getInfo() {
		return addr;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoiType(String poiType) {
		this.poiType = poiType;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public boolean isClearObj() {
		return clearObj;
	}

	public void setClearObj(boolean clearObj) {
		this.clearObj = clearObj;
	}
}
