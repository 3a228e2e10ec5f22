/*
 * Second step of the password reset. The phone number arrives as the "phone" extra and is shown
 * read-only; the user requests a verification code and enters it. Submission then runs in order:
 * submitCheckCode, and on success realSave. realSave posts usInfo#findPassword and returns to
 * LoginActivity when the reply is successful and its msg is JSON. Code requests and code checks
 * both go through the UserService created in init.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.HttpAccess.RequestCallBack;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.buz.ServiceFacade;
import com.talvazo.enterprise.app.mwx.buz.impl.UserService;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ErrorBean;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

/**
 * 重置密码，校验验证码，发送新的密码的页面<br>
 *
 */
public class Findpwd1Activity extends BaseActivity implements OnClickListener{

	EditText et_phone;
	EditText et_checkcode;
	Button btn_step;
	Button btn_checkcode;

	/**
	 * Created in init from ServiceFacade. It is used for both the code request and the code check.
	 */
	UserService userService = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd1);
		init();
	}

	private void init() {
		userService = ServiceFacade.generateUserService(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_step = (Button) findViewById(R.id.btn_step);
		btn_checkcode  = (Button) findViewById(R.id.btn_checkcode);
		et_checkcode  = (EditText) findViewById(R.id.et_checkcode);
		btn_step.setOnClickListener(this);
		// Disabled so the number confirmed in the previous step cannot be edited here.
		et_phone.setEnabled(false);
		String phone = StringUtil.nvl(getIntent().getStringExtra("phone"));
		et_phone.setText(phone);
		btn_checkcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				realCheckCode();
			}
		});
	}
	
	private void realCheckCode(){
		// startCount is applied to the button before the request is sent, so it happens whatever
		// the request's outcome.
		String phone = StringUtil.nvl(et_phone.getText());
		//不需要判断手机号码的合法性
		startCount(btn_checkcode);
		RequestCallBack<String> callback = new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				UserPo po = new UserPo();
				po.setJ_username(StringUtil.nvl(et_phone.getText()));
				// The confirmation formats checkcode_send_success with UserPo.getJ_usernameJiami
				// for the number, not with the raw field text.
				String message = String.format(getString(R.string.checkcode_send_success),po.getJ_usernameJiami());
				CustomToast.toastShowDefault(Findpwd1Activity.this, message);
			}
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		userService.getCheckCode(this, phone, callback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_step:
			submitCheckCode();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 第一步，提交验证码
	 */
	private void submitCheckCode(){
		final String checkcode = StringUtil.nvl(et_checkcode.getText());
		// Only codes of exactly five characters are sent. For example, "1234" or "123456" get the
		// checkcode_invalid toast and no request.
		if(!(checkcode.length()==5)){
			CustomToast.toastShowDefault(this, getString(R.string.checkcode_invalid));
			return;
		}
		String phone = StringUtil.nvl(et_phone.getText());
		RequestCallBack<String> callback = new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				// The reset request is made only after the server accepts the code.
				realSave();
			}

		@Override
		public void onFailure(Throwable error, String msg) {
			}
		};
		userService.submitCheckCode(this, phone, checkcode, callback);
	}
	
	/**
	 * 第二步，尝试重置密码
	 */
	private void realSave(){
		RequestParams params = new RequestParams();
		// Only the phone number goes into this request; the code was already checked by
		// submitCheckCode.
		params.put("j_username", StringUtil.nvl(et_phone.getText()));
		RequestCallBack<String> callback = new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				if(info.isSuccess()){
					// The reply rules match the phone check in Findpwd0Activity: success with a
					// JSON msg advances, and a plain msg is shown. An empty msg falls back to
					// password_find_fail.
					if(GuiJsonUtil.isJson(msg)){
						UserPo po = new UserPo();
						po.setJ_username(StringUtil.nvl(et_phone.getText()));
						String message = String.format(getString(R.string.password_find_success),po.getJ_usernameJiami());
						// A long toast is used because the screen switches to LoginActivity right
						// after it.
						CustomToast.toastShowDefault(Findpwd1Activity.this, message,Toast.LENGTH_LONG);
						
						Intent intent = new Intent();
						intent.setClass(Findpwd1Activity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}else{
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd1Activity.this, msg);
						}else{
							CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.password_find_fail);
						}
					}
				}else{
					// A failure msg in JSON is read as ErrorBean. A parse error shows msg as it
					// is.
					if(GuiJsonUtil.isJson(msg)){
						try {
							ErrorBean errorBean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
							if(errorBean != null){
								CustomToast.toastShowDefault(Findpwd1Activity.this, errorBean.toErrors());
							}else{
								CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.password_find_fail);
							}
						} catch (Exception e) {
							CustomToast.toastShowDefault(Findpwd1Activity.this, msg);
						}
					}else {
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd1Activity.this, msg);
						}else{
							CustomToast.toastShowDefault(Findpwd1Activity.this, R.string.password_find_fail);
						}
					}
				}
			}

		@Override
		public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWithBar(this, "usInfo#findPassword", params, callback);
	}
	
	/**
	 * Returns to Findpwd0Activity with the current number, so that screen's field is pre-filled.
	 */
	@Override
	public void back(View view) {
		Intent intent = new Intent();
		intent.setClass(this, Findpwd0Activity.class);
		intent.putExtra("phone", StringUtil.nvl(et_phone.getText()));
		startActivity(intent);
		finish();
	}
}
