package com.talvazo.enterprise.app.mwx.db.po;

import java.io.Serializable;

/**
 * Base for persistent objects. Each subclass fixes its table name at construction, and getId
 * supplies the key value named by getkeyName.
 */
public abstract class AbstractDbPo implements Serializable
{
    /**
     * 序列化值
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表名称
     */
    private String tableName;

    /**
     * Subclasses pass their table name here. It cannot be changed afterwards.
     */
    public AbstractDbPo(String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * 获取 表名称
     * @return the tableName
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     *
     * @Title: getkeyName
     * @Description: 获取主键名称，默认返回 id；当主键不是id时 请在子类重写
     * @return: String
     */
    public String getkeyName()
    {
        // Subclasses whose key column is not "id" must override this.
        return "id";
    }

    /**
     *
     * @Title: getId
     * @Description: 获取主键id
     * @return: String
     */
    public abstract String getId();
}
