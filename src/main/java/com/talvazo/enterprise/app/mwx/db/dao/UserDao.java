/*
 * Stores the signed-in user's profile as a single row in the user table. save replaces whatever is
 * stored and then has BaseApplication reload its cached copy. toCV and toPo map UserPo fields to
 * columns one by one.
 */
package com.talvazo.enterprise.app.mwx.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

public class UserDao extends AbstractDao<UserPo> {

	private UserDao(){
		super(new UserPo());
	}
	
	private static final UserDao instance = new UserDao();
	public static UserDao getInstance(){
		return instance;
	}
	
	
	
	//清空
	public void save(UserPo po){
		// Deleting everything before the insert means the table holds only the new row after save.
		deleteAll();
		insert(po);
		//刷新缓存
		BaseApplication.getInstance().refreshCurrentUserPo();
	}
	
	@Override
	public ContentValues toCV(UserPo t){
		ContentValues cv = new ContentValues();
		// String fields pass through StringUtil.nvl; autologin, pointvalue and bivalue are put
		// as-is.
		cv.put("id",StringUtil.nvl(t.getId()));
		cv.put("j_username",StringUtil.nvl(t.getJ_username()));
		cv.put("j_password",StringUtil.nvl(t.getJ_password()));
		cv.put("j_checkcode",StringUtil.nvl(t.getJ_checkcode()));
		cv.put("j_name",StringUtil.nvl(t.getJ_name()));
		cv.put("j_sex",StringUtil.nvl(t.getJ_sex()));
		cv.put("j_roleid",StringUtil.nvl(t.getJ_roleid()));
		cv.put("j_reccode",StringUtil.nvl(t.getJ_reccode()));
		cv.put("latlon",StringUtil.nvl(t.getLatlon()));
		cv.put("citycode",StringUtil.nvl(t.getCitycode()));
		cv.put("province",StringUtil.nvl(t.getProvince()));
		cv.put("city",StringUtil.nvl(t.getCity()));
		cv.put("address",StringUtil.nvl(t.getAddress()));
		
		
		cv.put("j_sex",StringUtil.nvl(t.getJ_sex()));
		cv.put("autologin",t.getAutologin());
		cv.put("logo",StringUtil.nvl(t.getLogo()));
		cv.put("district",StringUtil.nvl(t.getDistrict()));
		cv.put("usertoken",StringUtil.nvl(t.getUsertoken()));
		cv.put("pointvalue",t.getPointvalue());
		cv.put("bivalue",t.getBivalue());
		
		return cv;
	}
	
	@Override
	public UserPo toPo(Cursor cursor){
		UserPo po = new UserPo();
		po.setId(cursor.getString(cursor.getColumnIndex("id")));
		// autologin is read as an int, pointvalue and bivalue as longs, and the remaining columns
		// as strings.
		po.setAutologin(cursor.getInt(cursor.getColumnIndex("autologin")));
		po.setCitycode(cursor.getString(cursor.getColumnIndex("citycode")));
		po.setJ_checkcode(cursor.getString(cursor.getColumnIndex("j_checkcode")));
		po.setJ_name(cursor.getString(cursor.getColumnIndex("j_name")));
		po.setJ_password(cursor.getString(cursor.getColumnIndex("j_password")));
		po.setJ_reccode(cursor.getString(cursor.getColumnIndex("j_reccode")));
		po.setJ_roleid(cursor.getString(cursor.getColumnIndex("j_roleid")));
		po.setJ_sex(cursor.getString(cursor.getColumnIndex("j_sex")));
		po.setJ_username(cursor.getString(cursor.getColumnIndex("j_username")));
		po.setLatlon(cursor.getString(cursor.getColumnIndex("latlon")));
		po.setProvince(cursor.getString(cursor.getColumnIndex("province")));
		po.setCity(cursor.getString(cursor.getColumnIndex("city")));
		po.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		po.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
		po.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
		po.setPointvalue(cursor.getLong(cursor.getColumnIndex("pointvalue")));
		po.setBivalue(cursor.getLong(cursor.getColumnIndex("bivalue")));
		po.setUsertoken(cursor.getString(cursor.getColumnIndex("usertoken")));

		return po;
	}
	
	
}
