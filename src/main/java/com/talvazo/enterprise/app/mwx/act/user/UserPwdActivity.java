/*
 * Password-change screen for the logged-in user, whose UserPo is taken from the application. The
 * check-code button sends a code to that user's stored username. Save first has the server verify
 * the code, then checks the new password locally, posts it to usInfo#updateBaseInfo and, when the
 * server accepts it, saves the new password into the local user record through UserDao.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.buz.ServiceFacade;
import com.talvazo.enterprise.app.mwx.buz.impl.UserService;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

public class UserPwdActivity extends BaseActivity implements View.OnClickListener {
	Button btn_checkcode;
	EditText et_checkcode;
	EditText et_password;
	EditText et_confirmpassword;
	Button iv_save;
	UserPo po;
	UserService userService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_pwd);
		// The current user must be loaded before init and the click handlers run, because every
		// request reads its username or id.
		this.po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);
		// Temporary picture files are cleared each time this screen opens.
		PicUtil.delZizhiDirFile(getApplicationContext());
		PicUtil.delTmpFiles(getApplicationContext());
		this.et_checkcode = ((EditText) findViewById(R.id.et_checkcode));
		this.et_password = ((EditText) findViewById(R.id.et_password));
		this.et_confirmpassword = ((EditText) findViewById(R.id.et_confirmpassword));
		this.btn_checkcode = ((Button) findViewById(R.id.btn_checkcode));
		this.iv_save = ((Button) findViewById(R.id.iv_save));
		this.iv_save.setOnClickListener(this);
		this.btn_checkcode.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			submitCheckCode();
			break;
		case R.id.btn_checkcode:
			this.realCheckCode();
			break;
		}
	}

	private void submitCheckCode() {
		// The code is checked against the stored username, not a typed phone number.
		String phone = po.getJ_username();
		String checkcode = StringUtil.nvl(this.et_checkcode.getText());

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Password rules are checked only after the code is accepted, so a bad password is
				// reported after the code round trip.
				realSave();
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};

		userService.submitCheckCode(this, phone, checkcode, callback);
	}

	private void realSave() {
		final String password = StringUtil.nvl(this.et_password.getText());
		final String confirmpassword = StringUtil.nvl(this.et_confirmpassword.getText());
		// The length must be 6 to 20 inclusive: 5 characters is rejected and 20 passes. The text
		// is not trimmed, so spaces count toward the length.
		if ((password.length() < 6) || (password.length() > 20)) {
			CustomToast.toastShowDefault(this,
					getString(R.string.password_invalid));
		} else if ((confirmpassword.length() < 6)
				|| (confirmpassword.length() > 20)) {
			CustomToast.toastShowDefault(this,
					getString(R.string.confirmpassword_invalid));
		} else if (!confirmpassword.equals(password)) {
			CustomToast.toastShowDefault(this,
					getString(R.string.confirmpassword_not_equal_password));
		} else {
			RequestParams params = new RequestParams();
			// The user id identifies the record, and both password fields are sent along with the
			// "params" entry.
			params.put("id", this.po.getId());
			params.put("j_password", password);
			params.put("j_confirmpassword", confirmpassword);
			params.put("params", "j_password");

			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					ReturnInfo info = GuiJsonUtil.jsonToJava(result,
							ReturnInfo.class);
					if (info.isSuccess()) {
						CustomToast.toastShowDefault(UserPwdActivity.this,
								R.string.operate_success);
						// The local record is changed only after the server accepts the update,
						// which keeps the stored password in step with the server.
						po.setJ_password(password);
						UserDao.getInstance().save(po);
					} else {
						CustomToast.toastShowDefault(UserPwdActivity.this,
								R.string.operate_fail);
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};

			HttpAccess.postWithBar(this, "usInfo#updateBaseInfo", params,
					callback);
		}
	}

	private void realCheckCode() {
		String phone = po.getJ_username();
		// The count starts before the code is requested, whatever the request's outcome.
		this.startCount(btn_checkcode);

		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				String message = String.format(
						getString(R.string.checkcode_send_success),
						po.getJ_usernameJiami());
				CustomToast.toastShowDefault(UserPwdActivity.this, message);
			}

			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		userService.getCheckCode(this, phone, callback);
	}
}
