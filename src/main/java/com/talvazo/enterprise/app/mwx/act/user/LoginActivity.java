/*
 * Sign-in screen. init pre-fills the phone field, either from the stored user or from the last
 * logged-in name kept by ShareUtil. It sets the auto-login toggle and shows any "msg" extra as a
 * hint. login sends the phone and password through UserService. A successful reply carries a
 * UsInfo JSON; local pictures and database data are wiped when the account differs from the stored
 * one, the user info is synced, and BaseMainActivity is opened while this screen finishes.
 * Register and find-password replace this screen, and pressing back twice within three seconds
 * calls exit.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.buz.ServiceFacade;
import com.talvazo.enterprise.app.mwx.buz.ext.UmengCalcEvent;
import com.talvazo.enterprise.app.mwx.buz.impl.UserService;
import com.talvazo.enterprise.app.mwx.db.DBhelper;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ErrorBean;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	EditText et_phone, et_password;
	TextView tv_regist, tv_forget_pwd;
	Button btn_login;
	/**
	 * Its tag holds a Boolean auto-login state. init sets it, autoLogin flips it, and login turns
	 * true into 1 and false into 0.
	 */
	ImageView iv_auto_login;
	RelativeLayout rl_common_hint_item;
	TextView tv_self_common_hint;
	String msginfo;
	UserService userService = null;
	/**
	 * Username of the stored user when the screen opened, empty otherwise. login compares it with
	 * the returned phone number to detect an account switch.
	 */
	String lastPhone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		msginfo = StringUtil.nvl(getIntent().getStringExtra("msg"));

		init();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);

		tv_regist = (TextView) findViewById(R.id.tv_regist);
		tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
		iv_auto_login = (ImageView) findViewById(R.id.iv_auto_login);
		rl_common_hint_item = (RelativeLayout) findViewById(R.id.rl_common_hint_item);
		tv_self_common_hint = (TextView) findViewById(R.id.tv_self_common_hint);

		tv_regist.setClickable(true);
		tv_forget_pwd.setClickable(true);
		iv_auto_login.setClickable(true);

		tv_regist.setFocusable(true);
		tv_regist.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		iv_auto_login.setOnClickListener(this);
		// 自动登录
		iv_auto_login.setTag(true);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		UserPo userPo = app.getCurrentUserPo();
		if (userPo != null) {
			lastPhone = StringUtil.nvl(userPo.getJ_username());
			et_phone.setText(lastPhone);
			// Only an autologin value of 1 counts as on; any other value shows the off icon.
			if (userPo.getAutologin() != 1) {
				iv_auto_login.setTag(false);
				iv_auto_login.setImageResource(R.drawable.auto_off);
			} else {
				iv_auto_login.setTag(true);
				iv_auto_login.setImageResource(R.drawable.auto_on);
			}
		} else {
			// 取上次登录的用户名
			String tel = ShareUtil.getInstance(getApplicationContext()).getSettingLastLoginedUserName();
			// Only the field is pre-filled here; lastPhone stays empty, so a login after this path
			// never clears local data.
			et_phone.setText(tel);
		}

		// 消息
		if (msginfo.length() > 0) {
			rl_common_hint_item.setVisibility(View.VISIBLE);
			tv_self_common_hint.setText(msginfo);
		} else {
			rl_common_hint_item.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View v) {
		// 隐藏
		View focused = getCurrentFocus();
		// The soft keyboard is hidden before any click is handled.
		if (focused != null) {
			hideSoftInput(focused.getWindowToken());
		}

		switch (v.getId()) {
		// 自动登录
		case R.id.iv_auto_login:
			autoLogin();
			break;
		// 登录
		case R.id.btn_login:
			login();
			break;
		// 注册
		case R.id.tv_regist:
			regist();
			break;
		// 找回密码
		case R.id.tv_forget_pwd:
			findPwd();
			break;

		default:
			break;
		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Unboxing needs a non-null tag, which init always sets before the listener is attached.
		Boolean tag = (Boolean) iv_auto_login.getTag();
		tag = !tag;
		iv_auto_login.setTag(tag);

		if (tag) {
			iv_auto_login.setImageResource(R.drawable.auto_on);
		} else {
			iv_auto_login.setImageResource(R.drawable.auto_off);
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		final String phone = StringUtil.nvl(et_phone.getText());
		final String password = StringUtil.nvl(et_password.getText());
		final Boolean tag = (Boolean) iv_auto_login.getTag();
		// For example, a tag of true sends 1 to DataSyncHelper.updateUserInfo, and false sends 0.
		final int autoLoginFlag = tag ? 1 : 0;

		// Start time in nanoseconds. The end time is taken only on a successful login, and both
		// are passed to UmengCalcEvent.onLoginEvent.
		long _umeng_start = System.nanoTime();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				final ReturnInfo ret = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				// ret是否成功，是那么msg就为json串
				String msg = ret.getMsg();
				// A success flag with an empty msg still counts as an error, because msg must hold
				// the UsInfo JSON.
				if (ret.isSuccess()) {
					// 开始登录 拿到用户数据
					// 如果与上次登录的号码不一致 那么就需要先清空旧数据
					if (StringUtil.nvl(msg).length() == 0) {
						CustomToast.toastShowDefault(LoginActivity.this, R.string.login_execute_error);
					} else {
						UsInfo ui = GuiJsonUtil.jsonToJava(msg, UsInfo.class);
						// 填充密码
						ui.setPwd(password);

						// Data is cleared only when lastPhone is non-empty and differs from the
						// returned phone number. For example, lastPhone "" skips clearing, and the
						// same number keeps local data.
						if (lastPhone.length() > 0) {
							// 电话号码不相同
							if (!lastPhone.equals(ui.getPhoneNumber())) {
								// 需要清理本地数据库
								// 清理头像
								PicUtil.delDirAllFiles(LoginActivity.this);
								DBhelper.getInstance(LoginActivity.this).clearDbData();
							}
						}
						// 更新数据
						DataSyncHelper.updateUserInfo(ui, autoLoginFlag);

						// Disabled so that another tap cannot start a second login while the main
						// screen opens.
						btn_login.setEnabled(false);
						MobclickAgent.onProfileSignIn(ui.getId());

						long _umeng_end = System.nanoTime();
						UmengCalcEvent.onLoginEvent(getApplicationContext(), _umeng_start, _umeng_end);

						// 配置上次登录的用户
						ShareUtil.getInstance(getApplicationContext()).setSettingLastLoginedUserName(app.getCurrentUserPo().getJ_username());

						app.setSynServerHomeAble(false);
						// 直接跳转home
						Intent intent = new Intent();
						intent.putExtra("usinfo", ui);
						intent.setClass(LoginActivity.this, BaseMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						finish();
					}
				} else {
					// If msg is JSON, it is parsed into an ErrorBean and its errors are shown. A
					// null bean or a parse exception shows the raw msg, and a non-JSON msg shows
					// the generic login error.
					if (GuiJsonUtil.isJson(msg)) {
						try {
							ErrorBean errorBean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
							if (errorBean != null) {
								CustomToast.toastShowDefault(LoginActivity.this, errorBean.toErrors());
							} else {
								CustomToast.toastShowDefault(LoginActivity.this, msg);
							}
						} catch (Exception e) {
							CustomToast.toastShowDefault(LoginActivity.this, msg);
						}
					} else {
						CustomToast.toastShowDefault(LoginActivity.this, R.string.login_execute_error);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};

		userService.login(phone, password, true, callback);
	}

	/**
	 * 注册
	 */
	private void regist() {
		// Finishing here means leaving registration does not return to this screen; findPwd does
		// the same.
		Intent intent = new Intent();
		intent.setClass(this, RegActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 找回密码
	 */
	private void findPwd() {
		Intent intent = new Intent();
		intent.setClass(this, Findpwd0Activity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses increase the inherited back counter. The first press shows a toast and
		// schedules a Timer that resets the counter after 3000 ms and then cancels itself. A
		// second press before the reset calls exit. For example, presses at 0 s and 2 s exit,
		// while presses at 0 s and 4 s show the toast again. The back key returns false; other
		// keys go to the superclass.
		boolean bl = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back++;
			if (back >= 2) {
				exit();
			} else {
				CustomToast.toastShowDefault(this, R.string.back_exit);
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						back = 0;
						timer.cancel();
					}
				}, 3000);
			}
		} else {
			bl = super.onKeyDown(keyCode, event);
		}
		return bl;
	}

	@Override
	public void finish() {
		super.finish();
	}
}
