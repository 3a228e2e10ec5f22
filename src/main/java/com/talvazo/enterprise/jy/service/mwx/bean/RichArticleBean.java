package com.talvazo.enterprise.jy.service.mwx.bean;

import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rich articles: the request's paging fields, which the server echoes, and the
 * articles of the page in lst.
 */
public class RichArticleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 1-based page number.
	 */
	private int curPage;

	private int pageSize;

	private String userid;

	/**
	 * 0 the articles of userid, 1 the public articles.
	 */
	private int showflag;

	private List<RichArticle> lst;

	public RichArticleBean() {
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getShowflag() {
		return showflag;
	}

	public void setShowflag(int showflag) {
		this.showflag = showflag;
	}

	public List<RichArticle> getLst() {
		return lst;
	}

	public void setLst(List<RichArticle> lst) {
		this.lst = lst;
	}
}
