/*
 * Holds one user login row as an AbstractPo bean with an id, user token, login ip and login time,
 * plus a params array. toModel and toPo copy the four column fields into a new UserLoginModel or a
 * new plain UserLogin and leave params out. isAdd separates new rows from stored ones by id.
 */
package com.talvazo.enterprise.jy.service.mwx.po;

import com.talvazo.enterprise.console.buz.core.data.AbstractPo;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;

/**
 *
 * 用户登录数据表为 mwx.user_login     boClass='com.talvazo.enterprise.jy.mwx.UserLogin'
 *
 */
public class UserLogin extends AbstractPo implements Serializable {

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

    // 用户token
    private String usertoken;

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    // 登录ip
    private String loginip0;

    public String getLoginip0() {
        return loginip0;
    }

    public void setLoginip0(String loginip0) {
        this.loginip0 = loginip0;
    }

    // 登录时间
    private Long logindate;

    /**
     * logindate is a Long, matching the BIGINT LOGINDATE type in the helper, not a Timestamp.
     */
    public Long getLogindate() {
        return logindate;
    }

    public void setLogindate(Long logindate) {
        this.logindate = logindate;
    }

    public UserLoginModel toModel() {
        UserLoginModel obj = new UserLoginModel();
        obj.setId(this.id);
        obj.setUsertoken(this.usertoken);
        obj.setLoginip0(this.loginip0);
        obj.setLogindate(this.logindate);
        return obj;
    }

    /**
     * A new field has to be added to both toModel and toPo, or the copies lose it.
     */
    public UserLogin toPo() {

        UserLogin obj = new UserLogin();
        obj.setId(this.id);
        obj.setUsertoken(this.usertoken);
        obj.setLoginip0(this.loginip0);
        obj.setLogindate(this.logindate);

        return obj;
    }

    /**
     * 判断是否为新增，如果为新增返回true 否则返回false
     *
     * @return
     */
    public boolean isAdd() {
        // True only when StringUtil.nvl(id) has length zero, so setting any non-empty id before
        // saving makes the row count as existing.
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
