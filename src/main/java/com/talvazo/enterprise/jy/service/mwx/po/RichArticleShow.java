/*
 * Holds a two-field record, a String id and a Long editDate, plus a params array. Its copies to
 * RichArticleShowModel and RichArticleShow carry only those two fields.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

public class RichArticleShow extends com.talvazo.enterprise.console.buz.core.data.AbstractPo implements java.io.Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * editDate is a Long here, mapped to BIGINT, not a Timestamp as in RichArticle.
	 */
	private java.lang.Long editDate;

	private String[] params;
	
	
	public void setId(String id){
	 this.id=id;
	}
	
	public String getId(){
	 return id;
	}
	
	public void setEditDate(java.lang.Long editDate){
	 this.editDate=editDate;
	}
	
	public java.lang.Long getEditDate(){
	 return editDate;
	}
	
	/**
	 * 模型转换
	 *
	 * @return
	 */
	public RichArticleShowModel toModel() {
		RichArticleShowModel obj = new RichArticleShowModel();
		obj.setId(this.id);
		obj.setEditDate(this.editDate);
		return obj;
	}

	/**
	 * Builds a base RichArticleShow; params is not copied.
	 */
	public RichArticleShow toPo() {
		RichArticleShow obj = new RichArticleShow();
		obj.setId(this.id);
		obj.setEditDate(this.editDate);
		return obj;
	}
	
    /**
     * True only when StringUtil.nvl(id) has length zero.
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
