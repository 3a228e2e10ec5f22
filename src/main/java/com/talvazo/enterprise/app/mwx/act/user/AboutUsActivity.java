/*
 * Shows the about screen, with rows for checking the app version, sharing a download link, email,
 * phone, feedback and an info page. onCreate loads the layout, then init finds each row, registers
 * this activity as their click listener and shows the current version name. onClick dispatches on
 * the clicked view's id, either starting another activity, handing off to ShareUtil, or running
 * the manual version check.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;

public class AboutUsActivity extends BaseActivity implements OnClickListener{

	RelativeLayout rl_checkversion;
	RelativeLayout rl_friend;
	RelativeLayout rl_email;
	RelativeLayout rl_tel;
	RelativeLayout rl_feedback;
	RelativeLayout rl_ourmsg;
	TextView tv_checkversion;
	
	UserPo po = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_aboutus);
		po = BaseApplication.getInstance().getCurrentUserPo();
		init();
	}
	
	private void init() {
		rl_checkversion = (RelativeLayout) findViewById(R.id.rl_checkversion);
		rl_friend =  (RelativeLayout) findViewById(R.id.rl_friend);
		rl_email  =  (RelativeLayout) findViewById(R.id.rl_email);
		rl_tel    =  (RelativeLayout) findViewById(R.id.rl_tel);
		rl_feedback  =  (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_ourmsg  =  (RelativeLayout) findViewById(R.id.rl_ourmsg);
		tv_checkversion = (TextView) findViewById(R.id.tv_checkversion);
		
		rl_tel.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_friend.setOnClickListener(this);
		rl_checkversion.setOnClickListener(this);
		rl_ourmsg.setOnClickListener(this);
		
		String versionName = BaseApplication.getInstance().getCurname();
		// The label is the rl_checkversion string, three spaces, then "V" and the version name
		// from BaseApplication.getCurname.
		tv_checkversion.setText(getString(R.string.rl_checkversion)+"   V"+versionName);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ourmsg:
			Intent intent0 = new Intent();
			intent0.setClass(this, AboutActivity.class);
			startActivity(intent0);
			break;
		case R.id.rl_feedback:
			Intent intent = new Intent();
			intent.setClass(this, UserfankuiActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_tel:
			ShareUtil.tel(this, getString(R.string.our_tel_value));
			break;
		case R.id.rl_email:
			ShareUtil.email(this, new String[]{getString(R.string.our_email_value)}, getString(R.string.app_name)+" : ", "");
			break;
		case R.id.rl_friend:
			// The shared text is the share_info_prefix string followed by the URL from
			// ServerUrls.calc_url_download. It is sent through a chooser so the user picks the
			// target app.
			String downloadurl = ServerUrls.calc_url_download();
			String message = getString(R.string.share_info_prefix) + downloadurl;
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, message);
			shareIntent.setType("text/html");
			startActivity(Intent.createChooser(shareIntent,getString(R.string.share_friend)));
			break;
		case R.id.rl_checkversion:
			updateCheckVersion();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 手动检查更新
	 */
	private void updateCheckVersion() {
		// Passes true to DataSyncHelper.checkAppVersion for this user-started check.
		DataSyncHelper.checkAppVersion(this, true);
	}
	
}
