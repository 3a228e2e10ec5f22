/*
 * Holds one user media row as a bean extending AbstractPo: an id, category, owner id, resource
 * url, sort position, use state, editor and edit time. toModel and toPo copy the eight fields one
 * by one into a new UsMediaModel or a new plain UsMedia. isAdd tells a new row from an existing
 * one by its id. The params array is held separately and is not part of either copy.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 
 * 用户媒体资源表     boClass='com.talvazo.enterprise.jy.baseinfo.UsMedia'
 * 
 */
public class UsMedia extends AbstractPo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键
    private String id;
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    // 类型
    private String categoryid;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    // 用户ID
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    // 资源地址
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 排序
    private Integer sortIndex;

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    // 状态 【启用/停用】
    private String usestate;

    public String getUsestate() {
        return usestate;
    }

    public void setUsestate(String usestate) {
        this.usestate = usestate;
    }

    // 编辑者
    private String editId;

    public String getEditId() {
        return editId;
    }

    public void setEditId(String editId) {
        this.editId = editId;
    }

    // 编辑时间
    private Timestamp editDate;

    public Timestamp getEditDate() {
        return editDate;
    }

    public void setEditDate(Timestamp editDate) {
        this.editDate = editDate;
    }

    /**
     * The copy is shallow: editDate is the same Timestamp object in both beans, so changing it
     * through one changes the other.
     */
    public UsMediaModel toModel() {
        UsMediaModel obj = new UsMediaModel();
        obj.setId(this.id);
        obj.setCategoryid(this.categoryid);
        obj.setUserid(this.userid);
        obj.setUrl(this.url);
        obj.setSortIndex(this.sortIndex);
        obj.setUsestate(this.usestate);
        obj.setEditId(this.editId);
        obj.setEditDate(this.editDate);
        return obj;
    }

    /**
     * Even when called on a UsMediaModel, this builds a plain UsMedia and drops the subclass type.
     * A new field must be added here and in toModel, or both copies lose it.
     */
    public UsMedia toPo() {

        UsMedia obj = new UsMedia();
        obj.setId(this.id);
        obj.setCategoryid(this.categoryid);
        obj.setUserid(this.userid);
        obj.setUrl(this.url);
        obj.setSortIndex(this.sortIndex);
        obj.setUsestate(this.usestate);
        obj.setEditId(this.editId);
        obj.setEditDate(this.editDate);

        return obj;
    }

    /**
     * 判断是否为新增，如果为新增返回true 否则返回false
     * 
     * @return
     */
    public boolean isAdd() {
        // The result depends on what StringUtil.nvl returns for id: an empty result means a new
        // row, and any non-empty id means an existing one.
        return StringUtil.nvl(id).length() == 0;
    }

   private String[] params;

   @Override
   public String[] getParams() {
       return params;
   }

   @Override
   public void setParams(String[] params) {
       this.params = params;
   }

}
