/*
 * Client-side user operations. Login, registration, the phone-exists check and logout either toast
 * and stop on bad input or build RequestParams and post a command through HttpAccess. SMS
 * verification goes through SMSSDK instead: getCheckCode and submitCheckCode store the caller's
 * callback in a shared field, register eventHandler, show a loading dialog on the UI thread and
 * start the SDK call. eventHandler forwards each SDK result as a Message to handleSms, which
 * closes the dialog and reports success to the stored callback. Because the callback and dialog
 * are instance fields, overlapping SMS requests on one instance replace each other's.
 */
package com.talvazo.enterprise.app.mwx.buz.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.HttpAccess.RequestCallBack;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.buz.AbstractService;
import com.talvazo.enterprise.app.mwx.buz.CommandNameHelper;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.dialog.FlippingLoadingDialog;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.app.mwx.xutils.ValidTool;
import com.talvazo.enterprise.console.core.security.Encoding;
import com.talvazo.enterprise.console.pub.constants.MobileTypeConstances;

/** 用户相关操作
 * 
 *
 */
public class UserService extends AbstractService {
	public UserService(Context context) {
		super(context);
	}

	/**
	 * Shared by the SMS methods and handleSms: it is set on the UI thread when a request starts,
	 * then dismissed and cleared when a result arrives.
	 */
	@SuppressWarnings("unused")
	private FlippingLoadingDialog mLoadingDialog = null;
	
	/**登录请求
	 * @param username
	 * @param pass
	 * @param hasbar
	 * @param callback
	 */
	public void login(String username, String pass,boolean hasbar,
			RequestCallBack<String> callback) {
		// Validation failures only toast and return, and the callback is never invoked, so a
		// caller waiting on it gets no reply.
		if (!StringUtil.isMobile(username)) {
			CustomToast.toastShowDefault(context, R.string.login_phone_invalid);
			return;
		}
		if (!ValidTool.isRangeLength(pass, 6, 20)) {
			CustomToast.toastShowDefault(context,
					R.string.login_password_invalid);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("j_username", username);

		// The password is sent through Encoding.encrypt rather than as typed; register does the
		// same.
		params.put("j_password", Encoding.encrypt(pass));
		params.put("_deviceid", MobileTypeConstances.ANDROID.getId());
			// hasbar only chooses between postWithBar and postWithNoBar; the command and params
			// are identical either way.
			if (hasbar) {
				HttpAccess.postWithBar(context, CommandNameHelper.CMD_USINFO_LOGIN,
						params, callback);
			} else {
				HttpAccess.postWithNoBar(context, CommandNameHelper.CMD_USINFO_LOGIN,
						params, callback);
			}
	}

	/**注册请求
	 * @param name
	 * @param username
	 * @param password
	 * @param checkcode
	 * @param j_sex
	 * @param roleId
	 * @param callback
	 */
	public void register(String name, String username, String password,
			String checkcode, String j_sex, String roleId, RequestCallBack<String> callback) {
		// Checks run in this order and stop at the first failure: empty phone, non-mobile phone,
		// missing sex, password under 6 characters, empty name. A null username, password or name
		// throws here, because only j_sex goes through nvl.
		if (username.length() == 0) {
			CustomToast.toastShowDefault(context,context.getString(R.string.validate_phone_null));
			return;
		}else if(!StringUtil.isMobile(username)){
			CustomToast.toastShowDefault(context,context.getString(R.string.validate_phone_invalid));
			return;
		}

		if (StringUtil.nvl(j_sex).length() ==0) {
			CustomToast.toastShowDefault(context,context.getString(R.string.validate_sex_invalid));
			return;
		}
		if (password.length() <6) {
			CustomToast.toastShowDefault(context,context.getString(R.string.validate_pwd_invalid));
			return;
		}
		if (name.length() ==0) {
			CustomToast.toastShowDefault(context,context.getString(R.string.validate_name_invalid));
			return;
		}

		RequestParams params = new RequestParams();
		params.put("j_name", name);
		params.put("j_username", username);
		params.put("j_password", Encoding.encrypt(password));
		params.put("j_checkcode", checkcode);
		params.put("j_roleid", roleId);
		params.put("j_sex", j_sex);
		// Location fields come from the application singleton's current values, not from the
		// arguments.
		params.put("citycode", app.getCitycode());
		params.put("city", app.getCity());
		params.put("province", app.getProvince());
		params.put("district", app.getDistrict());
		params.put("address", app.getCurAddress());

		params.put("lat", String.valueOf(app.getCurLat()));
		
		params.put("lon", String.valueOf(app.getCurLon()));
		
		// Joins the same latitude and longitude as "lat,lon", for example 31.2 and 121.5 become
		// "31.2,121.5".
		params.put("location",new StringBuilder(String.valueOf(app.getCurLat())).append(",").append(String.valueOf(app.getCurLon())).toString());
		
		HttpAccess.postWithBar(context, CommandNameHelper.CMD_USINFO_REGISTER, params,
				callback);
	}

	/**检查用户名是否被注册
	 * @param username
	 * @param hasbar
	 * @param callback
	 */
	public void checkPhoneExists(String username,boolean hasbar, RequestCallBack<String> callback) {
		// Under 11 characters nothing is sent and no callback runs; 11 or more is posted without
		// any further format check.
		if (username.length() >= 11) {
			RequestParams params = new RequestParams();
			params.put("j_username", username);
			if(hasbar){
				HttpAccess.postWithBar(context,
						CommandNameHelper.CMD_USINFO_TELNO_EXISTS,
						params, callback);
			}else{
				HttpAccess.postWithNoBar(context,
						CommandNameHelper.CMD_USINFO_TELNO_EXISTS,
						params, callback);
			}

		}
	}

	/**初始化短信组件
	 * @param context
	 */
	public void initSmsSdk(Context context) {
		// eventHandler is registered again on every SMS request; the context parameter is not
		// used.
		SMSSDK.registerEventHandler(eventHandler); // 注册短信回调
	}

	/**
	 * Built with the Looper of the thread that constructs the service, so SDK results are handled
	 * on that thread rather than on the SDK's thread.
	 */
	@SuppressWarnings("unused")
	private Handler handleSms = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int event = msg.arg1;
			@SuppressWarnings("unused")
			int result = msg.arg2;
			Object data = msg.obj;

			// The dialog is closed for every result, whether or not it succeeded.
			if (mLoadingDialog != null) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				mLoadingDialog = null;
			}

			// Only RESULT_COMPLETE reaches the callback, as onSuccess with an empty string; other
			// results close the dialog but never call onFailure. A successful submit unregisters
			// all SDK handlers, while a successful get-code leaves them registered.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
					if (callback != null) {
						callback.onSuccess("");
					}
					SMSSDK.unregisterAllEventHandler();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
					if (callback != null) {
						callback.onSuccess("");
					}
				} else {// 获取信息的其他状态
					SMSSDK.unregisterAllEventHandler();
				}
			}
		};
	};

	@SuppressWarnings("unused")
	private EventHandler eventHandler = new EventHandler() {
		// Called by SMSSDK; packs event, result and data into a Message so that handleSms
		// processes them.
		public void afterEvent(int event, int result, Object data) {
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			if (handleSms != null) {
				handleSms.sendMessage(msg);
			}
		}
	};

	/**
	 * Holds the callback from the latest getCheckCode or submitCheckCode call; handleSms reports
	 * to whichever was stored last.
	 */
	private RequestCallBack<String> callback;
	/**提交短信验证码到平台验证
	 * @param phone
	 * @param code
	 * @param callback
	 */
	public void submitCheckCode(final BaseActivity context, String phone,
			String code, RequestCallBack<String> callback) {
		// When offline, fails the callback at once with a null error and an empty message, and the
		// SDK is never called.
		if (!HttpAccess.checkNetwork(context)) {
			if (callback != null) {
				callback.onFailure(null,"");
			}
			if (context instanceof Activity) {
				CustomToast.toastShowDefault(context,
						R.string.net_error);
			}
			return;
		}

		this.callback = callback;
		initSmsSdk(context);
		// The dialog is created and shown on the UI thread; any exception from show is swallowed,
		// so the SDK call below still goes out.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog = new FlippingLoadingDialog(context,
						context.getString(R.string.loading));
				try {
					mLoadingDialog.show();
				} catch (Exception e) {
				}
			}
		});
		// The country code is fixed at 86.
		SMSSDK.submitVerificationCode("86", phone, code);
	}

	/**请求短信验证码
	 * @param phone
	 * @param callback
	 */
	public void getCheckCode(final BaseActivity context, String phone,
			RequestCallBack<String> callback) {
		// Only the length is checked: fewer than 11 characters toasts and returns without calling
		// the callback.
		if (phone.length() <11) {
			CustomToast.toastShowDefault(context,context.getString(R.string.validate_phone_invalid));
			return;
		}
		if (!HttpAccess.checkNetwork(context)) {
			if (callback != null) {
				callback.onFailure(null,"");
			}
			if (context instanceof Activity) {
				CustomToast.toastShowDefault(context,
						R.string.net_error);
			}
			return;
		}
		this.callback = callback;
		initSmsSdk(context);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLoadingDialog = new FlippingLoadingDialog(context,
						context.getString(R.string.loading));
				try {
					mLoadingDialog.show();
				} catch (Exception e) {
				}
			}
		});
		SMSSDK.getVerificationCode("86", phone);
	}

	/**注销
	 * @param callback
	 */
	public void logout(RequestCallBack<String> callback) {
		// Logout posts no parameters and shows no progress bar.
		RequestParams params = new RequestParams();
		HttpAccess.postWithNoBar(context,
				CommandNameHelper.CMD_USINFO_LOGOUT,
				params, callback);
	}
}
