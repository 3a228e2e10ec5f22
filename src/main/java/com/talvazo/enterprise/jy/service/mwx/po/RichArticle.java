/*
 * Carries one rich article row: owner usid, title, bgSound, openrange, location and locationstr,
 * content, two dates, browsercount and templateid. It also holds userlogo, username and params,
 * which neither conversion copies. toModel and toPo each build a new object and pass the twelve
 * data fields through setters, so the copy shares the same references. isAdd inspects only the id.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

public class RichArticle extends com.talvazo.enterprise.console.buz.core.data.AbstractPo implements java.io.Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String usid;
	/**
	 * addDate is a Long, mapped to BIGINT in RichArticleHelper, while editDate is a
	 * java.sql.Timestamp.
	 */
	private java.lang.Long addDate;
	private String title;
	private String bgSound;
	private String openrange;
	private String location;
	private String locationstr;
	private String content;
	private java.sql.Timestamp editDate;
	private java.lang.Long browsercount;
	private String templateid;
	//user logo
	protected String userlogo;
	//user name
	protected String username;

	private String[] params;
	
	
	public void setId(String id){
	 this.id=id;
	}
	
	public String getId(){
	 return id;
	}
	
	public void setUsid(String usid){
	 this.usid=usid;
	}
	
	public String getUsid(){
	 return usid;
	}
	
	public void setAddDate(java.lang.Long addDate){
	 this.addDate=addDate;
	}
	
	public java.lang.Long getAddDate(){
	 return addDate;
	}
	
	public void setTitle(String title){
	 this.title=title;
	}
	
	public String getTitle(){
	 return title;
	}
	
	public void setBgSound(String bgSound){
	 this.bgSound=bgSound;
	}
	
	public String getBgSound(){
	 return bgSound;
	}
	
	public void setOpenrange(String openrange){
	 this.openrange=openrange;
	}
	
	public String getOpenrange(){
	 return openrange;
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
	
	public void setContent(String content){
	 this.content=content;
	}
	
	public String getContent(){
	 return content;
	}
	
	public void setEditDate(java.sql.Timestamp editDate){
	 this.editDate=editDate;
	}
	
	public java.sql.Timestamp getEditDate(){
	 return editDate;
	}
	
	/**
	 * 模型转换
	 *
	 * @return
	 */
	public RichArticleModel toModel() {
		// The new model starts without userlogo, username and params, because only the twelve data
		// fields are copied below.
		RichArticleModel obj = new RichArticleModel();
		obj.setId(this.id);
		obj.setUsid(this.usid);
		obj.setAddDate(this.addDate);
		obj.setTitle(this.title);
		obj.setBgSound(this.bgSound);
		obj.setOpenrange(this.openrange);
		obj.setLocation(this.location);
		obj.setLocationstr(this.locationstr);
		obj.setContent(this.content);
		obj.setEditDate(this.editDate);
		// browsercount and templateid are copied through setters defined near the end of the
		// class, after the params accessors.
		obj.setBrowsercount(this.browsercount);
		obj.setTemplateid(this.templateid);
		return obj;
	}

	/**
	 * Returns a base RichArticle, so calling it on a RichArticleModel gives the base type with the
	 * twelve data fields.
	 */
	public RichArticle toPo() {
		RichArticle obj = new RichArticle();
		obj.setId(this.id);
		obj.setUsid(this.usid);
		obj.setAddDate(this.addDate);
		obj.setTitle(this.title);
		obj.setBgSound(this.bgSound);
		obj.setOpenrange(this.openrange);
		obj.setLocation(this.location);
		obj.setLocationstr(this.locationstr);
		obj.setContent(this.content);
		obj.setEditDate(this.editDate);
		obj.setBrowsercount(this.browsercount);
		obj.setTemplateid(this.templateid);
		return obj;
	}
	
    /**
     * True only when StringUtil.nvl(id) has length zero; an id such as "x9" gives false.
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
		// The caller's array is stored as is, so later changes to it show through getParams.
		this.params = params;
	}

	public String getUserlogo() {
		return userlogo;
	}
	public void setUserlogo(String userlogo) {
		this.userlogo = userlogo;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}

	public java.lang.Long getBrowsercount() {
		return browsercount;
	}
	public void setBrowsercount(java.lang.Long browsercount) {
		this.browsercount = browsercount;
	}
	public String getTemplateid() {
		return templateid;
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

}
