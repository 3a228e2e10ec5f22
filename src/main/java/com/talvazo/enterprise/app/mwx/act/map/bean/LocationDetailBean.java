/*
 * Holds a reverse-geocoded point as address parts plus its nearby places. Only the pois list can
 * be read back here; the other fields have setters alone. NotifyLocationDetailListener.callback
 * receives the filled bean.
 */
package com.talvazo.enterprise.app.mwx.act.map.bean;

import java.util.List;

/**
 * 位置详情: the reverse geocode of a point with its nearby places.
 */
public class LocationDetailBean {

	/**
	 * Gets the parsed result of a reverse geocode.
	 */
	public interface NotifyLocationDetailListener {
		void callback(LocationDetailBean bean);
	}

	private String city;
	private String cityCode;
	private String district;
	private String formatted_address;
	private String province;
	private String street;
	private String street_number;
	/**
	 * Null until setPois is called; getPois returns that same list object, so changes made by a
	 * reader show in the bean.
	 */
	private List<Poi> pois;

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreet_number(String street_number) {
		this.street_number = street_number;
	}

	public List<Poi> getPois() {
		return pois;
	}

	public void setPois(List<Poi> pois) {
		this.pois = pois;
	}
}
