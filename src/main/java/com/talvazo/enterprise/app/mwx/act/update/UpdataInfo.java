package com.talvazo.enterprise.app.mwx.act.update;

import java.io.Serializable;

/**
 * 版本更新信息: the server's reply to the version check (parsed by fastjson).
 */
public class UpdataInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/* 版本号, compared with versionCode */
	private Integer version;
	/* 安装包地址 */
	private String url;
	/* 安装包大小 */
	private String sizeinfo;
	/* 更新说明, '|' separates lines */
	private String updatelog;

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSizeinfo() {
		return sizeinfo;
	}

	public void setSizeinfo(String sizeinfo) {
		this.sizeinfo = sizeinfo;
	}

	public String getUpdatelog() {
		return updatelog;
	}

	public void setUpdatelog(String updatelog) {
		this.updatelog = updatelog;
	}
}
