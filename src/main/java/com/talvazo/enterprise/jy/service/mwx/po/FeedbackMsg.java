/*
 * Carries one feedback message: sender name, email and tel, the content text, handState and
 * handContent, an editor id, edit and add timestamps, and a params array. toModel and toPo copy
 * the ten data fields into a new FeedbackMsgModel or FeedbackMsg through setters, sharing the same
 * references, while params stays behind. isAdd looks only at the id.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

public class FeedbackMsg extends com.talvazo.enterprise.console.buz.core.data.AbstractPo implements java.io.Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String email;
	private String tel;
	private String content;
	private String handState;
	private String handContent;
	private String editId;
	private java.sql.Timestamp editDate;
	/**
	 * addDate is a Timestamp here, unlike RichArticle, where addDate is a Long.
	 */
	private java.sql.Timestamp addDate;

	/**
	 * Held by reference: setParams stores the caller's array and getParams returns that same
	 * array, so changes made through either are visible to both.
	 */
	private String[] params;
	
	
	public void setId(String id){
	 this.id=id;
	}
	
	public String getId(){
	 return id;
	}
	
	public void setName(String name){
	 this.name=name;
	}
	
	public String getName(){
	 return name;
	}
	
	public void setEmail(String email){
	 this.email=email;
	}
	
	public String getEmail(){
	 return email;
	}
	
	public void setTel(String tel){
	 this.tel=tel;
	}
	
	public String getTel(){
	 return tel;
	}
	
	public void setContent(String content){
	 this.content=content;
	}
	
	public String getContent(){
	 return content;
	}
	
	public void setHandState(String handState){
	 this.handState=handState;
	}
	
	public String getHandState(){
	 return handState;
	}
	
	public void setHandContent(String handContent){
	 this.handContent=handContent;
	}
	
	public String getHandContent(){
	 return handContent;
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
	
	public void setAddDate(java.sql.Timestamp addDate){
	 this.addDate=addDate;
	}
	
	public java.sql.Timestamp getAddDate(){
	 return addDate;
	}
	
	/**
	 * 模型转换
	 *
	 * @return
	 */
	public FeedbackMsgModel toModel() {
		FeedbackMsgModel obj = new FeedbackMsgModel();
		obj.setId(this.id);
		obj.setName(this.name);
		obj.setEmail(this.email);
		obj.setTel(this.tel);
		obj.setContent(this.content);
		obj.setHandState(this.handState);
		obj.setHandContent(this.handContent);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		obj.setAddDate(this.addDate);
		return obj;
	}

	/**
	 * Builds a base FeedbackMsg, so calling it on a FeedbackMsgModel yields the base type with the
	 * same ten field values.
	 */
	public FeedbackMsg toPo() {
		FeedbackMsg obj = new FeedbackMsg();
		obj.setId(this.id);
		obj.setName(this.name);
		obj.setEmail(this.email);
		obj.setTel(this.tel);
		obj.setContent(this.content);
		obj.setHandState(this.handState);
		obj.setHandContent(this.handContent);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		obj.setAddDate(this.addDate);
		return obj;
	}
	
    /**
     * Returns true only when the id, after StringUtil.nvl, has length zero; a non-empty id such as
     * "7" gives false.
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
		this.params = params;
	}	
}
