package com.talvazo.enterprise.app.mwx.db.po;

import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.io.Serializable;

/**
 * <p>
 * 系统 当前登陆用户对象
 * </p>
 */
public class UserPo extends AbstractDbPo implements Serializable
{
    /**
     * 序列化值
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    private String id;

    /**
     * 会员账号
     */
    private String j_username;

    /**
     * 会员密码
     */
    private String j_password;

    /**
     * 校验码
     */
    private String j_checkcode;

    /**
     * 会员真实姓名
     */
    private String j_name;

    /**
     * 性别
     */
    private String j_sex;

    /**
     * 会员角色id
     */
    private String j_roleid;

    /**
     * 推荐人号
     */
    private String j_reccode;


    /**
     * 保存本地当前经纬度
     */
    private String latlon;
    
    /**
     * 所在城市代码
     */
    private String citycode;
    
    /**
     * 所在城市省份
     */
    private String province;
    
    /**
     * 所在城市地区
     */
    private String district;
    
    
    /**
     * 所在城市名称
     */
    private String city;
    
    //用户地址
    private String address;
    
    /**
     * 自动登录 0 不启用   1启用
     */
    private int autologin;
    
    /**
     * 用户的小头像
     */
    private String logo;
    
    /**
     * 用户令牌
     */
    private String usertoken;
    
    /**
     * 用户积分
     */
    private long pointvalue;
    
    /**
     * 用户优币
     */
    private long bivalue;
    
    
    /**
     * <p>
     * 构造函数: 用户对象，对应表 user
     * </p>
     */
    public UserPo()
    {
        // Maps to the table "user". The key column is the inherited "id".
        super("user");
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
     * @return the j_username
     */
    public String getJ_username()
    {
        return j_username;
    }
    
    /**
     * 
     * <p>
     * 方法功能描述: 获取账号密文展示
     * </p>
     * @return: String
     */
    public String getJ_usernameJiami()
    {
        // Writes the normalized value back into j_username. Calling this getter therefore changes
        // the field as a side effect.
        j_username=StringUtil.nvl(j_username);
        if(j_username.length()>=11)
        {
            // Keeps the first three characters and the characters at indexes 9 and 10, with "***"
            // in between. For example, "13812345678" (11 characters) becomes "138***78". Any
            // characters after index 10 are dropped, so a 14-character name also gives an
            // 8-character result.
            return j_username.substring(0,3)+"***"+j_username.substring(9,11);
        }
        // Names shorter than 11 characters are returned with no masking at all.
        return j_username;
    }

    /**
     * @param j_username the j_username to set
     */
    public void setJ_username(String j_username)
    {
        this.j_username = j_username;
    }

    /**
     * @return the j_password
     */
    public String getJ_password()
    {
        return j_password;
    }

    /**
     * @param j_password the j_password to set
     */
    public void setJ_password(String j_password)
    {
        this.j_password = j_password;
    }

    /**
     * @return the j_checkcode
     */
    public String getJ_checkcode()
    {
        return j_checkcode;
    }

    /**
     * @param j_checkcode the j_checkcode to set
     */
    public void setJ_checkcode(String j_checkcode)
    {
        this.j_checkcode = j_checkcode;
    }

    /**
     * @return the j_name
     */
    public String getJ_name()
    {
        return j_name;
    }

    /**
     * @param j_name the j_name to set
     */
    public void setJ_name(String j_name)
    {
        this.j_name = j_name;
    }

    /**
	 * @return the j_sex
	 */
	public String getJ_sex() {
		return j_sex;
	}

	/**
	 * @param j_sex the j_sex to set
	 */
	public void setJ_sex(String j_sex) {
		this.j_sex = j_sex;
	}

	/**
     * @return the j_roleid
     */
    public String getJ_roleid()
    {
        return j_roleid;
    }

    /**
     * @param j_roleid the j_roleid to set
     */
    public void setJ_roleid(String j_roleid)
    {
        this.j_roleid = j_roleid;
    }

    /**
     * @return the j_reccode
     */
    public String getJ_reccode()
    {
        return j_reccode;
    }

    /**
     * @param j_reccode the j_reccode to set
     */
    public void setJ_reccode(String j_reccode)
    {
        this.j_reccode = j_reccode;
    }

	public String getLatlon() {
		return latlon;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAutologin() {
		return autologin;
	}

	/**
	 * The field comment says 0 means off and 1 means on, but this setter stores any int unchecked.
	 */
	public void setAutologin(int autologin) {
		this.autologin = autologin;
	}

	public String getLogo()
	{
		return logo;
	}
	
	public void setLogo(String logo)
	{
		this.logo=logo;
	}

	public String getUsertoken() {
		// Normalizes only the value returned. Unlike getJ_usernameJiami, it leaves the stored
		// field untouched.
		return StringUtil.nvl(usertoken);
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

	/**
	 * @return the district
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * @param district the district to set
	 */
	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * @return the pointvalue
	 */
	public long getPointvalue() {
		return pointvalue;
	}

	/**
	 * @param pointvalue the pointvalue to set
	 */
	public void setPointvalue(long pointvalue) {
		// The setter stores the value as given, with no range or sign check.
		this.pointvalue = pointvalue;
	}

	/**
	 * @return the bivalue
	 */
	public long getBivalue() {
		return bivalue;
	}

	/**
	 * @param bivalue the bivalue to set
	 */
	public void setBivalue(long bivalue) {
		this.bivalue = bivalue;
	}

}
