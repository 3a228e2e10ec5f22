/*
 * Holds one row of the richarticle table, with an id, a rich-text string and a long added-time
 * value, through plain getters and setters; getId answers the base class's abstract key lookup.
 */
package com.talvazo.enterprise.app.mwx.db.po;

import java.io.Serializable;

public class RichArticlePo extends AbstractDbPo implements Serializable
{
	private static final long serialVersionUID = -1L;
	
	private String id;
	
	private String richdata;
	
	/**  添加时间 */
	private long adddate;

	public RichArticlePo()
	{
		super("richarticle");
	}

	public String getRichdata()
	{
		return richdata;
	}
	
	public void setRichdata(String richdata)
	{
		this.richdata=richdata;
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

	/**
	 * Returns the same key name as the inherited default.
	 */
	@Override
	public String getkeyName()
	{
		return "id";
	}

	@Override
	public String getId()
	{
		return id;
	}

}
