/*
 * A server-side po for one device heartbeat record, with no logic of its own. It holds the
 * position as exact decimals, the device type and id, the heartbeat time, the push channel and
 * push user ids, and the resolved province, city, district, address and city code. AbstractPo
 * declares no fields of its own, so the id and params kept here are the po's only id and params,
 * and json of this class holds just these properties. Every field starts null and changes only
 * through its setter.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *
 * 用户心跳数据表为 mwx.user_heart     boClass='com.talvazo.enterprise.jy.mwx.UserHeart'
 *
 */
public class UserHeart extends AbstractPo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    private String id;
    /**
     * Implements AbstractPo's abstract id accessor over the local field, because the base class
     * keeps no state.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    // 经度
    private BigDecimal lon;

    /**
     * Longitude and latitude are BigDecimal (DECIMAL), so they keep their exact stored digits.
     */
    public BigDecimal getLon() {
        return lon;
    }

    /**
     * Stores the value as given, with no range or scale check, and null clears it.
     */
    public void setLon(BigDecimal lon) {
        this.lon = lon;
    }

    // 纬度
    private BigDecimal lat;

    public BigDecimal getLat() {
        return lat;
    }

    public void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    // 设备类型
    private String devicetype;

    public String getDevicetype() {
        return devicetype;
    }

    /**
     * Meant to hold a MobileTypeConstances id such as "001" for ANDROID.
     * MobileTypeConstances.getById turns the id back into its constant and returns null for an
     * unknown id.
     */
    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    // 设备ID
    private String deviceid;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    // 心跳时间
    private Long heartdate;

    /**
     * Heart time is a Long (BIGINT) like the login time, and is null until set.
     */
    public Long getHeartdate() {
        return heartdate;
    }

    public void setHeartdate(Long heartdate) {
        this.heartdate = heartdate;
    }

    // 推送通道id
    private String pushchannelid;

    public String getPushchannelid() {
        return pushchannelid;
    }

    public void setPushchannelid(String pushchannelid) {
        this.pushchannelid = pushchannelid;
    }

    // 推送userid
    private String pushuserid;

    public String getPushuserid() {
        return pushuserid;
    }

    public void setPushuserid(String pushuserid) {
        this.pushuserid = pushuserid;
    }

    // 省
    private String province;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    // 市
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // 区
    private String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    // 地址
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // 城市编码
    private String citycode;

    /**
     * Spelled citycode here, unlike UsInfo's cityCode.
     */
    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

   /**
    * Free extra values required by AbstractPo. The setter keeps the caller's array reference, so
    * later changes to that array show here.
    */
   private String[] params;

   @Override
   public String[] getParams() {
       return params;
   }

   @Override
   public void setParams(String[] params) {
       this.params = params;
   }

}
