package com.talvazo.enterprise.app.mwx.db.po;

import java.io.Serializable;

/**
 * 媒体缓存: a downloaded or recorded media file kept on the device, keyed by its remote
 * address or file name.
 */
public class MediaCachePo extends AbstractDbPo implements Serializable
{
	private static final long serialVersionUID = -1L;
	
	private String id;
	
	/**  本地文件路径 */
	private String localpath;
	
	/**  添加时间 */
	private long adddate;

	public MediaCachePo()
	{
		// Maps to the table "mediacache".
		super("mediacache");
	}

	public String getLocalpath()
	{
		return localpath;
	}
	
	public void setLocalpath(String localpath)
	{
		this.localpath=localpath;
	}

	public long getAdddate()
	{
		return adddate;
	}

	public void setAdddate(long adddate)
	{
		this.adddate = adddate;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	@Override
	public String getId()
	{
		return id;
	}

}
