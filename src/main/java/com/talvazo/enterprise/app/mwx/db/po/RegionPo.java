package com.talvazo.enterprise.app.mwx.db.po;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 行政区域PO对象
 * <p>
 */
public class RegionPo extends AbstractDbPo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Returned by getId as the primary key value.
     */
    private String id;

    /**
     * Holds the id of the enclosing region. Nothing here checks that the parent exists or that the
     * links form no cycle.
     */
    private String parent_id;

    private int level_value;

    private String name;

    private int sort_index;

    /**
     * Set separately from children. Nothing in this class keeps it equal to children.size(), so it
     * can report children that were never loaded.
     */
    protected int childcount;

    /**
     * Stays null until setChildren is called, so callers must check for null before iterating.
     */
    protected List<RegionPo> children;

    /** 城市代码 */
    private String citycode;

    /** 城市拼音缩写 */
    private String charcode;

    /** 城市首字母 */
    private String firstchar;

    /**
     * 
     * <p>
     * 构造函数: 行政区域类构造函数
     * </p>
     */
    public RegionPo()
    {
        // Maps this object to the table "region". The key column stays the inherited default "id".
        super("region");
    }

    /**
     * @return the id
     */
    @Override
    public String getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the parent_id
     */
    public String getParent_id()
    {
        return parent_id;
    }

    /**
     * @param parent_id the parent_id to set
     */
    public void setParent_id(String parent_id)
    {
        this.parent_id = parent_id;
    }

    /**
     * @return the level_value
     */
    public int getLevel_value()
    {
        return level_value;
    }

    /**
     * @param level_value the level_value to set
     */
    public void setLevel_value(int level_value)
    {
        this.level_value = level_value;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the sort_index
     */
    public int getSort_index()
    {
        return sort_index;
    }

    /**
     * @param sort_index the sort_index to set
     */
    public void setSort_index(int sort_index)
    {
        this.sort_index = sort_index;
    }

    /**
     * @return the childcount
     */
    public int getChildcount()
    {
        return childcount;
    }

    /**
     * @param childcount the childcount to set
     */
    public void setChildcount(int childcount)
    {
        this.childcount = childcount;
    }

    /**
     * @return the children
     */
    public List<RegionPo> getChildren()
    {
        return children;
    }

    /**
     * @param children the children to set
     */
    public void setChildren(List<RegionPo> children)
    {
        // Keeps the caller's list itself rather than a copy. Later changes to that list show
        // through getChildren.
        this.children = children;
    }

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getCharcode() {
		return charcode;
	}

	public void setCharcode(String charcode) {
		this.charcode = charcode;
	}

	public String getFirstchar() {
		return firstchar;
	}

	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}

}
