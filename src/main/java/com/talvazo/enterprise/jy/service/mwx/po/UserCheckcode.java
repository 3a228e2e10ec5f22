/*
 * Holds one verification code row as an AbstractPo bean with an id, code, expiry value and edit
 * time, plus a params array. toModel and toPo copy the four column fields into a new
 * UserCheckcodeModel or a new plain UserCheckcode and leave params out. isAdd separates new rows
 * from stored ones by id.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 
 * 验证码数据表为 mwx.user_checkcode     boClass='com.talvazo.enterprise.jy.mwx.UserCheckcode'
 * 
 */
public class UserCheckcode extends AbstractPo implements Serializable {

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

    // 验证码
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    // 失效时间
    private Long deaddate;

    /**
     * deaddate is a Long, matching the BIGINT type given in the helper, while editDate is a
     * Timestamp, so the two times are held in different forms.
     */
    public Long getDeaddate() {
        return deaddate;
    }

    public void setDeaddate(Long deaddate) {
        this.deaddate = deaddate;
    }

    // 编辑时间
    private Timestamp editDate;

    public Timestamp getEditDate() {
        return editDate;
    }

    public void setEditDate(Timestamp editDate) {
        this.editDate = editDate;
    }

    public UserCheckcodeModel toModel() {
        UserCheckcodeModel obj = new UserCheckcodeModel();
        obj.setId(this.id);
        obj.setCode(this.code);
        obj.setDeaddate(this.deaddate);
        obj.setEditDate(this.editDate);
        return obj;
    }

    public UserCheckcode toPo() {

        UserCheckcode obj = new UserCheckcode();
        obj.setId(this.id);
        obj.setCode(this.code);
        obj.setDeaddate(this.deaddate);
        obj.setEditDate(this.editDate);

        return obj;
    }

    /**
     * 判断是否为新增，如果为新增返回true 否则返回false
     * 
     * @return
     */
    public boolean isAdd() {
        // True only when StringUtil.nvl(id) has length zero; any id with characters marks the row
        // as already stored.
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
