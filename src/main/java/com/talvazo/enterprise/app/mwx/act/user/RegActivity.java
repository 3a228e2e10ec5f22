/*
 * Registration screen where the user enters a phone number, picks a sex, asks for a check code and
 * then registers. Tapping the check-code button asks the server whether the phone may register;
 * the result is kept in regAble, and only when it is true is the code requested on the UI thread.
 * Tapping register first verifies the code with the server, then sends the registration, and on
 * success wipes local pictures and database data, stores the returned user and opens the main
 * screen. The phone check must therefore succeed before registering can proceed.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.act.about.TermsActivity;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.buz.ServiceFacade;
import com.talvazo.enterprise.app.mwx.buz.impl.UserService;
import com.talvazo.enterprise.app.mwx.db.DBhelper;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ErrorBean;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;
import com.talvazo.enterprise.console.pub.constants.UserRoleConstances;
import com.talvazo.enterprise.console.pub.constants.UserStateConstances;
import com.talvazo.enterprise.jy.service.mwx.po.UsInfo;

public class RegActivity extends BaseActivity implements View.OnClickListener {
	Button btn_checkcode;
	Button btn_login;
	Button btn_register;
	EditText et_checkcode;
	EditText et_pwd;
	EditText et_phone;
	ImageView iv_sex_male;
	ImageView iv_sex_female;
	/**
	 * Stays empty until a sex image is tapped, so a user who never taps one registers with an
	 * empty sex value.
	 */
	String sex = "";
	/**
	 * Set only inside the phone-lookup callback; realCheckCode, submitCheckCode and realReg all
	 * refuse to proceed while it is false.
	 */
	boolean regAble = false;
	UserService userService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		init();
		app.startAble();
	}

	/**
	 * Wires every clickable view to this activity's onClick, except the terms link, which opens
	 * TermsActivity directly.
	 */
	private void init() {
		userService = ServiceFacade.generateUserService(this);
		TextView tv_term = (TextView) findViewById(R.id.tv_term);
		tv_term.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(RegActivity.this, TermsActivity.class);
				startActivity(intent);
			}
		});

		this.iv_sex_male = ((ImageView) findViewById(R.id.iv_sex_male));
		this.iv_sex_female = ((ImageView) findViewById(R.id.iv_sex_female));
		this.iv_sex_male.setOnClickListener(this);
		this.iv_sex_female.setOnClickListener(this);

		this.btn_checkcode = ((Button) findViewById(R.id.btn_checkcode));
		this.btn_login = ((Button) findViewById(R.id.btn_login));
		this.btn_register = ((Button) findViewById(R.id.btn_register));
		this.btn_checkcode.setOnClickListener(this);
		this.btn_login.setOnClickListener(this);
		this.btn_register.setOnClickListener(this);
		this.et_phone = ((EditText) findViewById(R.id.et_phone));
		this.et_checkcode = ((EditText) findViewById(R.id.et_checkcode));
		this.et_pwd = ((EditText) findViewById(R.id.et_pwd));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sex_male:
		case R.id.iv_sex_female:
			this.switchSex(v.getId());
			break;
		case R.id.btn_checkcode:
			this.checkPhoneExists();
			break;
		case R.id.btn_login:
			this.login(v);
			break;
		case R.id.btn_register:
			submitCheckCode();
			break;
		}
	}

	/**
	 * Any id other than the male image counts as female; the two images are swapped so that
	 * exactly one shows as selected.
	 */
	private void switchSex(int id) {
		if (id == R.id.iv_sex_male) {
			this.sex = SexConstances.MALE.getId();
			this.iv_sex_male.setImageResource(R.drawable.male_select);
			this.iv_sex_female.setImageResource(R.drawable.female);
		} else {
			this.sex = SexConstances.FEMALE.getId();
			this.iv_sex_male.setImageResource(R.drawable.male);
			this.iv_sex_female.setImageResource(R.drawable.female_select);
		}
	}

	/**
	 * Reached from the phone-lookup callback, and checks regAble again because it can also be
	 * called directly.
	 */
	private void realCheckCode() {
		if (!regAble) {
			CustomToast.toastShowDefault(this,
					R.string.login_phone_exists_or_invalid);
		} else {
			// The button's count starts before the request is sent, so it runs even if sending the
			// code fails.
			this.startCount(btn_checkcode);
			final String phone = et_phone.getText().toString().trim();
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// A temporary UserPo is built only so that getJ_usernameJiami can format the
					// typed phone for the toast.
					UserPo po = new UserPo();
					po.setJ_username(phone);
					String message = String.format(
							getString(R.string.checkcode_send_success),
							po.getJ_usernameJiami());
					CustomToast.toastShowDefault(RegActivity.this, message);
				}

				// Failures are left to HttpAccess; nothing extra is shown here.
				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			userService.getCheckCode(this, phone, callback);
		}
	}

	private void checkPhoneExists() {
		// Only an empty value is rejected locally; the number's format is left to the server's
		// reply.
		String phone = StringUtil.nvl(et_phone.getText());
		if (phone.length() == 0) {
			CustomToast.toastShowDefault(this, R.string.validate_phone_null);
		} else {
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess()) {// 用户手机号不存在或者初始状态
						UsInfo um = GuiJsonUtil.jsonToJava(msg, UsInfo.class);
						// A record whose state is anything other than INIT means the phone is
						// already taken; a null record or an INIT record lets registration go on.
						if (um != null
								&& !UserStateConstances.INIT.getId().equals(
										um.getUserState())) {
							regAble = false;
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.login_phone_exists);
						} else {// 手机号不存在，或者是初始用户
							regAble = true;
							// realCheckCode touches the button and shows toasts, so it is posted
							// to the UI thread rather than run inside the callback.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									realCheckCode();
								}
							});
						}
					} else {// 其他非法校验错误，具体查看errors对象
						// Any server-side rejection clears regAble, so a failed recheck blocks a
						// number that an earlier check had allowed.
						regAble = false;
						// An error message that parses as an ErrorBean is shown as its error list;
						// a JSON message that cannot be parsed is shown as raw text, and a
						// non-JSON one falls back to the generic invalid-phone message.
						if (GuiJsonUtil.isJson(msg)) {// 如果是错误bean结构
							try {
								ErrorBean errorBean = GuiJsonUtil.jsonToJava(
										msg, ErrorBean.class);
								if (errorBean != null) {
									CustomToast.toastShowDefault(
											RegActivity.this,
											errorBean.toErrors());
								} else {
									CustomToast.toastShowDefault(
											RegActivity.this,
											R.string.login_phone_invalid);
								}
							} catch (Exception ex) {
								CustomToast.toastShowDefault(RegActivity.this,
										msg);
							}
						} else {
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.login_phone_invalid);
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			userService.checkPhoneExists(phone, false, callback);
		}
	}

	/**
	 * Step one of registering: the code is verified with the server, and only its success callback
	 * continues to realReg.
	 */
	private void submitCheckCode() {
		final String phone = et_phone.getText().toString().trim();
		if (!regAble) {
			if (phone.length() == 0) {
				CustomToast.toastShowDefault(this, R.string.validate_phone_null);
			} else {
				CustomToast.toastShowDefault(this,
						R.string.login_phone_exists_or_invalid);
			}
		} else {
			final String checkcode = et_checkcode.getText().toString().trim();
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					// The success body is not inspected; any onSuccess counts as an accepted code.
					realReg(phone);
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			userService.submitCheckCode(this, phone, checkcode, callback);
		}
	}

	private void realReg(final String phone) {
		if (!regAble) {
			if (phone.length() == 0) {
				CustomToast.toastShowDefault(this, R.string.validate_phone_null);
			} else {
				CustomToast.toastShowDefault(this,
						R.string.login_phone_exists_or_invalid);
			}
		} else {
			final String pwd = et_pwd.getText().toString().trim();
			final String checkcode = et_checkcode.getText().toString().trim();
			// The display name keeps the first and last three characters, e.g. "12345678901"
			// becomes "123***901"; a phone shorter than three characters makes substring throw.
			final String name = new StringBuilder().append(phone.substring(0, 3))
					.append("***").append(phone.substring(phone.length() - 3))
					.toString();
			// sex and the role are copied into finals so the callback and request use the values
			// present at submit time.
			final String j_sex = sex;
			final String roleId = UserRoleConstances.NORMAL.getId();
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					String msg = info.getMsg();
					// Success needs a JSON user record in msg; a success reply whose msg is not
					// JSON is treated as a failed registration.
					if (info.isSuccess()) {
						if (GuiJsonUtil.isJson(msg)) {
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.register_success);
							UsInfo usInfo = GuiJsonUtil.jsonToJava(msg,
									UsInfo.class);
							// The typed password is put into the returned record before that
							// record is stored locally.
							usInfo.setPwd(pwd);
							// Local pictures and the database are cleared before the new user is
							// written, so data from an earlier account is not carried over.
							PicUtil.delDirAllFiles(RegActivity.this);
							DBhelper.getInstance(RegActivity.this)
									.clearDbData();
							DataSyncHelper.updateUserInfo(usInfo, 1);
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setClass(RegActivity.this,
									BaseMainActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.fade_in,
									R.anim.fade_out);
							// Finishing removes the registration screen, so back does not return
							// to it from the main screen.
							finish();
						} else {
							CustomToast.toastShowDefault(RegActivity.this,
									R.string.register_fail);
						}
					} else {// 其他非法校验错误，具体查看errors对象
						if (GuiJsonUtil.isJson(msg)) {// 如果是错误bean结构
							try {
								ErrorBean errorBean = GuiJsonUtil.jsonToJava(
										msg, ErrorBean.class);
								if (errorBean != null) {
									CustomToast.toastShowDefault(
											RegActivity.this,
											errorBean.toErrors());
								} else {
									CustomToast.toastShowDefault(
											RegActivity.this,
											R.string.register_fail);
								}
							} catch (Exception ex) {
								CustomToast
										.toastShowDefault(RegActivity.this, msg);
							}
						} else {
							// A plain-text error is shown as given; an empty one falls back to the
							// generic failure message.
							if (msg.length() > 0) {
								CustomToast.toastShowDefault(RegActivity.this,
										msg);
							} else {
								CustomToast.toastShowDefault(RegActivity.this,
										R.string.register_fail);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			userService.register(name, phone, pwd, checkcode, j_sex, roleId,
					callback);
		}
	}

	/**
	 * Replaces this screen with the login screen instead of stacking on top of it.
	 */
	public void login(View v) {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
