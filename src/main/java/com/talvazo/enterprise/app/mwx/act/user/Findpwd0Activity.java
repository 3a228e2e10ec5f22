/*
 * First step of the password reset. It checks that the entered phone number is a mobile number,
 * asks the server whether it exists, and on success moves to Findpwd1Activity carrying the number.
 * The phone field is pre-filled from the "phone" extra, which Findpwd1Activity sends when the user
 * goes back. Back navigation leads to LoginActivity, not to whatever screen came before.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.HttpAccess.RequestCallBack;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.beans.ErrorBean;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;

/**
 * 重置密码，验证手机号码的页面
 *
 */
public class Findpwd0Activity extends BaseActivity implements OnClickListener{

	EditText et_phone;
	Button btn_step;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd0);
		init();
	}

	private void init() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_step = (Button) findViewById(R.id.btn_step);
		btn_step.setOnClickListener(this);
		String phone = StringUtil.nvl(getIntent().getStringExtra("phone"));
		et_phone.setText(phone);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_step:
			next();
			break;
		default:
			break;
		}
	}
	
	private void next(){
		final String phone = StringUtil.nvl(et_phone.getText());
		// Invalid numbers are rejected locally, before any request is sent.
		if(!StringUtil.isMobile(phone)){
			CustomToast.toastShowDefault(this, R.string.login_phone_invalid);
			return;
		}
		RequestParams params = new RequestParams();
		// The number is sent as j_username to the usInfo#telnoExists action.
		params.put("j_username", phone);
		RequestCallBack<String> callback = new RequestCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				// Advancing needs both the success flag and a JSON msg. A successful reply with a
				// plain-text msg is shown as a toast, or as login_phone_not_exists when msg is
				// empty.
				if(info.isSuccess()){
					if(GuiJsonUtil.isJson(msg)){
						Intent intent = new Intent();
						intent.setClass(Findpwd0Activity.this, Findpwd1Activity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
						finish();
					}else{
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd0Activity.this, msg);
						}else{
							CustomToast.toastShowDefault(Findpwd0Activity.this, R.string.login_phone_not_exists);
						}
					}
				}else{
					// A failure msg in JSON is parsed as ErrorBean and its toErrors text is shown.
					// If parsing throws, the raw msg is shown instead.
					if(GuiJsonUtil.isJson(msg)){
						try {
							ErrorBean errorBean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
							if(errorBean != null){
								CustomToast.toastShowDefault(Findpwd0Activity.this, errorBean.toErrors());
							}else{
								CustomToast.toastShowDefault(Findpwd0Activity.this, R.string.login_phone_invalid);
							}
						} catch (Exception e) {
							CustomToast.toastShowDefault(Findpwd0Activity.this, msg);
						}
					}else {
						if(msg.length()>0){
							CustomToast.toastShowDefault(Findpwd0Activity.this, msg);
						}else{
							CustomToast.toastShowDefault(Findpwd0Activity.this, R.string.login_phone_invalid);
						}
					}
				}
			}

		@Override
		public void onFailure(Throwable error, String msg) {
			}
		}
		// postWithBar is given this activity as its context.
		;HttpAccess.postWithBar(Findpwd0Activity.this, "usInfo#telnoExists", params, callback);
	}
	
	/**
	 * Opens LoginActivity and finishes, so this screen is not left on the back stack.
	 */
	@Override
	public void back(View view) {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
