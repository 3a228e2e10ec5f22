package com.talvazo.enterprise.jy.service.mwx.bean;

import java.io.Serializable;

/**
 * One block of a rich article's content. A list of them is kept as json in RichArticle.content,
 * with the keys type, inlocal, linkurl, content and hasUrl.
 */
public class RichObjBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 text, 1 image, 2 video link.
	 */
	private int type;

	/**
	 * 1 a local file or item not yet on the server, 0 remote.
	 */
	private int inlocal;

	/**
	 * A local path, a url, or the json of a ProductImage.
	 */
	private String linkurl;

	/**
	 * The text of a text block.
	 */
	private String content;

	/**
	 * Set by the server when the block carries a url.
	 */
	private boolean hasUrl;

	public RichObjBean() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getInlocal() {
		return inlocal;
	}

	public void setInlocal(int inlocal) {
		this.inlocal = inlocal;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isHasUrl() {
		return hasUrl;
	}

	public void setHasUrl(boolean hasUrl) {
		this.hasUrl = hasUrl;
	}
}
