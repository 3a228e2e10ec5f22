/*
 * Feedback screen: the text is checked for a minimum length and then against the application's
 * canSaveFeedbackdata limit, and only then posted with the current user's id to
 * feedbackMsg#addFeedback. On success it shows a toast and closes; on failure it stays open.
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
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

public class UserfankuiActivity extends BaseActivity implements View.OnClickListener {
	EditText feed_jianyi;
	Button iv_save;
	UserPo po;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_fankui);
		// The current user must be available before a submit, since its id is sent with the
		// feedback.
		this.po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}

	private void init() {
		PicUtil.delZizhiDirFile(getApplicationContext());
		PicUtil.delTmpFiles(getApplicationContext());
		this.feed_jianyi = ((EditText) findViewById(R.id.feed_jianyi));
		this.iv_save = ((Button) findViewById(R.id.iv_save));
		this.iv_save.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_save:
			ok();
			break;
		}
	}

	private void ok() {
		// The length check runs on the text returned by StringUtil.formatTel, not on the raw
		// field.
		String jianyi = StringUtil.formatTel(this.feed_jianyi.getText());
		// At least 10 characters are required: 9 is rejected and 10 passes.
		if (jianyi.length() < 10) {
			CustomToast.toastShowDefault(this, R.string.feedback_invalid);
		} else if (!app.canSaveFeedbackdata()) {
			CustomToast.toastShowDefault(this, R.string.feedback_opt_fast);
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", po.getId());
			params.put("content", jianyi);

			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String result) {
					CustomToast.toastShowDefault(UserfankuiActivity.this,
							R.string.operate_success);
					// The screen closes only on success; on failure it stays open with the text
					// still in place.
					finish();
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			HttpAccess.postWithBar(this, "feedbackMsg#addFeedback", params,
					callback);
		}
	}
}
