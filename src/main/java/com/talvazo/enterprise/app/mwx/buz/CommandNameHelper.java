/*
 * String command names that services pass to HttpAccess post calls to choose the server operation.
 * Each value follows a module#action pattern, such as usInfo#login, and the same command can be
 * posted with or without a progress bar.
 */
package com.talvazo.enterprise.app.mwx.buz;

public class CommandNameHelper {
	/**
	 * DataSyncHelper.checkAppVersion posts this command and reads the update info as JSON from the
	 * msg of the returned ReturnInfo.
	 */
	public static final String CMD_APP_version = "app#version";

	// 用户登录
	public static final String CMD_USINFO_LOGIN = "usInfo#login";
	// 用户注销
	public static final String CMD_USINFO_LOGOUT = "usInfo#logout";
	// 根据Id查询用户
	public static final String CMD_USINFO_BYID = "usInfo#byId";
	// 根据Keys查询用户
	public static final String CMD_USINFO_SELECTBYKEYS = "usInfo#selectByKeys";
	/**
	 * 检查手机号码是否存在
	 */
	public static final String CMD_USINFO_TELNO_EXISTS = "usInfo#telnoExists";

	/**
	 * 用户注册
	 */
	public static final String CMD_USINFO_REGISTER = "usInfo#register";

	/**
	 * 找回密码
	 */
	public static final String CMD_USINFO_FIND_PASSWORD = "usInfo#findPassword";
	
	/**
	 * 保存前端信息
	 */
	public static final String CMD_USINFO_REFRESHHEART = "usInfo#refreshHeart";
	
	public static final String CMD_USINFO_UPDATEPHONE = "usInfo#updatePhone";
	
	public static final String CMD_USINFO_MODIFY_BASE = "usInfo#updateBaseInfo";

	public static final String CMD_USINFO_UPDATEUSERDETAIL = "usInfo#updateUserDetail";	
	
	/**
	 * 发表意见反馈
	 */
	public static final String CMD_FEEDBACKMSG_ADDFEEDBACK = "feedbackMsg#addFeedback";
	
	/**
	 * 获取推荐数据
	 */
	public static final String CMD_RICHARTICLE_SELECTBYID = "richArticle#selectById";
	
	/**
	 * 获取推荐数据
	 */
	public static final String CMD_RICHARTICLE_REFRESHPAGE = "richArticle#refreshPage";
	
	public static final String CMD_RICHARTICLE_DELETEBYID = "richArticle#deleteById";	
	
	/**
	 * 踩
	 */
	public static final String CMD_RICHARTICLE_CAI = "richArticle#cai";	
	
	public static final String CMD_RICHARTICLE_SAVERECORD = "richArticle#saveRecord";		
	
	public static final String CMD_USMEDIA_UPLOADMEDIA = "usMedia#uploadMedia";	
	
	/**
	 * 图片音频选择
	 */
	public static final String CMD_BGSOUND_SELECTUSED = "bgSound#selectUsed";	
	

}
