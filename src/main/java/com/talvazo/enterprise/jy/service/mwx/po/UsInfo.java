/*
 * Carries one user record of twenty-one data fields, including pwd and pwdKey, region fields,
 * pointvalue and bivalue. It also holds loginip, usertoken and params, which toModel and toPo
 * never copy. Both conversions build a new object and pass the twenty-one fields through setters,
 * so the copy shares each reference. isAdd decides from the id alone.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

public class UsInfo extends com.talvazo.enterprise.console.buz.core.data.AbstractPo implements java.io.Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String phoneNumber;
	/**
	 * pwd and pwdKey are plain Strings passed through unchanged by the setters and by both
	 * conversions; nothing in this class derives one from the other.
	 */
	private String pwd;
	private String pwdKey;
	private String aliasName;
	private String sex;
	private String introPersonTel;
	private String roleId;
	/**
	 * cityCode, province, city and district are independent Strings; no method here fills one from
	 * another.
	 */
	private String cityCode;
	/**
	 * addDate and editDate are java.sql.Timestamp objects. Copies made by toModel and toPo point
	 * at the same instances, so calling setTime through one changes both.
	 */
	private java.sql.Timestamp addDate;
	private String logo;
	private String userState;
	private String editId;
	private java.sql.Timestamp editDate;
	private String location;
	private String locationstr;
	/**
	 * pointvalue and bivalue are nullable Long values. bivalue's accessors sit at the end of the
	 * class, but both conversions copy it like the other fields.
	 */
	private java.lang.Long pointvalue;
	private String province;
	private String city;
	private String district;
	private java.lang.Long bivalue;

	//login ip
	protected String loginip;
	//user token
	protected String usertoken;
	/**
	 * Held by reference by setParams and getParams, and not copied by either conversion.
	 */
	private String[] params;

	public void setId(String id){
	 this.id=id;
	}
	
	public String getId(){
	 return id;
	}
	
	public void setPhoneNumber(String phoneNumber){
	 this.phoneNumber=phoneNumber;
	}
	
	public String getPhoneNumber(){
	 return phoneNumber;
	}
	
	public void setPwd(String pwd){
	 this.pwd=pwd;
	}
	
	public String getPwd(){
	 return pwd;
	}
	
	public void setPwdKey(String pwdKey){
	 this.pwdKey=pwdKey;
	}
	
	public String getPwdKey(){
	 return pwdKey;
	}
	
	public void setAliasName(String aliasName){
	 this.aliasName=aliasName;
	}
	
	public String getAliasName(){
	 return aliasName;
	}
	
	public void setSex(String sex){
	 this.sex=sex;
	}
	
	public String getSex(){
	 return sex;
	}
	
	public void setIntroPersonTel(String introPersonTel){
	 this.introPersonTel=introPersonTel;
	}
	
	public String getIntroPersonTel(){
	 return introPersonTel;
	}
	
	public void setRoleId(String roleId){
	 this.roleId=roleId;
	}
	
	public String getRoleId(){
	 return roleId;
	}
	
	public void setCityCode(String cityCode){
	 this.cityCode=cityCode;
	}
	
	public String getCityCode(){
	 return cityCode;
	}
	
	public void setAddDate(java.sql.Timestamp addDate){
	 this.addDate=addDate;
	}
	
	public java.sql.Timestamp getAddDate(){
	 return addDate;
	}
	
	public void setLogo(String logo){
	 this.logo=logo;
	}
	
	public String getLogo(){
	 return logo;
	}
	
	public void setUserState(String userState){
	 this.userState=userState;
	}
	
	public String getUserState(){
	 return userState;
	}
	
	public void setEditId(String editId){
	 this.editId=editId;
	}
	
	public String getEditId(){
	 return editId;
	}
	
	public void setEditDate(java.sql.Timestamp editDate){
	 this.editDate=editDate;
	}
	
	public java.sql.Timestamp getEditDate(){
	 return editDate;
	}
	
	public void setLocation(String location){
	 this.location=location;
	}
	
	public String getLocation(){
	 return location;
	}

	public void setLocationstr(String locationstr){
	 this.locationstr=locationstr;
	}
	
	public String getLocationstr(){
	 return locationstr;
	}
	
	public void setPointvalue(java.lang.Long pointvalue){
	 this.pointvalue=pointvalue;
	}
	
	public java.lang.Long getPointvalue(){
	 return pointvalue;
	}
	
	public void setProvince(String province){
	 this.province=province;
	}
	
	public String getProvince(){
	 return province;
	}
	
	public void setCity(String city){
	 this.city=city;
	}
	
	public String getCity(){
	 return city;
	}
	
	public void setDistrict(String district){
	 this.district=district;
	}
	
	public String getDistrict(){
	 return district;
	}
	
	/**
	 * 模型转换
	 *
	 * @return
	 */
	public UsInfoModel toModel() {
		// The twenty-one setter calls below match the private data fields one for one, leaving
		// loginip, usertoken and params untouched in the new object.
		UsInfoModel obj = new UsInfoModel();
		obj.setId(this.id);
		obj.setPhoneNumber(this.phoneNumber);
		obj.setPwd(this.pwd);
		obj.setPwdKey(this.pwdKey);
		obj.setAliasName(this.aliasName);
		obj.setSex(this.sex);
		obj.setIntroPersonTel(this.introPersonTel);
		obj.setRoleId(this.roleId);
		obj.setCityCode(this.cityCode);
		obj.setAddDate(this.addDate);
		obj.setLogo(this.logo);
		obj.setUserState(this.userState);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		obj.setLocation(this.location);
		obj.setLocationstr(this.locationstr);
		obj.setPointvalue(this.pointvalue);
		obj.setProvince(this.province);
		obj.setCity(this.city);
		obj.setDistrict(this.district);
		obj.setBivalue(this.bivalue);
		return obj;
	}

	/**
	 * Builds a base UsInfo, so a UsInfoModel passed through toPo comes back as the base type with
	 * the same twenty-one field values.
	 */
	public UsInfo toPo() {
		UsInfo obj = new UsInfo();
		obj.setId(this.id);
		obj.setPhoneNumber(this.phoneNumber);
		obj.setPwd(this.pwd);
		obj.setPwdKey(this.pwdKey);
		obj.setAliasName(this.aliasName);
		obj.setSex(this.sex);
		obj.setIntroPersonTel(this.introPersonTel);
		obj.setRoleId(this.roleId);
		obj.setCityCode(this.cityCode);
		obj.setAddDate(this.addDate);
		obj.setLogo(this.logo);
		obj.setUserState(this.userState);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		obj.setLocation(this.location);
		obj.setLocationstr(this.locationstr);
		obj.setPointvalue(this.pointvalue);
		obj.setProvince(this.province);
		obj.setCity(this.city);
		obj.setDistrict(this.district);
		obj.setBivalue(this.bivalue);
		return obj;
	}
	
    /**
     * Returns true only when StringUtil.nvl(id) has length zero; whether phoneNumber or any other
     * field is set does not change the result.
     */
    public boolean isAdd() {
		return StringUtil.nvl(id).length() == 0;
	}
	/**
	 * 获取 参数
	 */
	public String[] getParams() {
		return params;
	}
	/**
	 * 设置 参数
	 *
	 * @param params
	 */
	public void setParams(String[] params) {
		// Stores the caller's array itself, so later edits to that array show through getParams.
		this.params = params;
	}

	public String getLoginip() {
		return loginip;
	}
	public void setLoginip(String loginip) {
		this.loginip = loginip;
	}
	public String getUsertoken() {
		return usertoken;
	}
	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	public java.lang.Long getBivalue() {
		return bivalue;
	}
	public void setBivalue(java.lang.Long bivalue) {
		this.bivalue = bivalue;
	}

}
