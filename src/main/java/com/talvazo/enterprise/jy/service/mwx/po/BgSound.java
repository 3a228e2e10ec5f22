/*
 * Holds one background-sound row as seven nullable fields plus a params array, and converts it to
 * and from BgSoundModel. toModel and toPo each build a fresh object and copy the seven fields
 * through setters, so the copy shares the same String, Integer and Timestamp references while
 * params stays behind. isAdd decides from the id alone.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

public class BgSound extends com.talvazo.enterprise.console.buz.core.data.AbstractPo implements java.io.Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
  private String url;
  private java.lang.Integer sortIndex;
  private String usestate;
  private String editId;
  private java.sql.Timestamp editDate;

	/**
	 * Extra string arguments kept beside the row data; stored and returned by reference, and left
	 * out of both conversions.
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
	
	public void setUrl(String url){
	 this.url=url;
	}
	
	public String getUrl(){
	 return url;
	}
	
	public void setSortIndex(java.lang.Integer sortIndex){
	 this.sortIndex=sortIndex;
	}
	
	public java.lang.Integer getSortIndex(){
	 return sortIndex;
	}
	
	public void setUsestate(String usestate){
	 this.usestate=usestate;
	}
	
	public String getUsestate(){
	 return usestate;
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
	
	/**
	 * 模型转换
	 *
	 * @return
	 */
	public BgSoundModel toModel() {
		BgSoundModel obj = new BgSoundModel();
		obj.setId(this.id);
		obj.setName(this.name);
		obj.setUrl(this.url);
		obj.setSortIndex(this.sortIndex);
		obj.setUsestate(this.usestate);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		return obj;
	}

	/**
	 * Returns a plain BgSound even when called on a BgSoundModel, so the copy loses the subclass
	 * type.
	 */
	public BgSound toPo() {
		BgSound obj = new BgSound();
		obj.setId(this.id);
		obj.setName(this.name);
		obj.setUrl(this.url);
		obj.setSortIndex(this.sortIndex);
		obj.setUsestate(this.usestate);
		obj.setEditId(this.editId);
		obj.setEditDate(this.editDate);
		return obj;
	}
	
    /**
     * True only when StringUtil.nvl(id) yields a string of length zero, so an id of "a1" gives
     * false.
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
