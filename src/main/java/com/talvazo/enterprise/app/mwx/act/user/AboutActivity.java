package com.talvazo.enterprise.app.mwx.act.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.views.dialog.MyselfercodeDialog;

/**
 * Our info page (from AboutUsActivity's rl_ourmsg): app name and version, phone, service hours and
 * email; the rl_ercode row shows our QR code.
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

	/** Our QR code image, a path under the server's file root. */
	private static final String ERCODE_PATH = "/datas/ercode.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		String versionName = BaseApplication.getInstance().getCurname();
		((TextView) findViewById(R.id.about_htv_versionname)).setText(getString(R.string.app_name) + "   V" + versionName);
		((TextView) findViewById(R.id.tv_our_tel)).setText(getString(R.string.our_tel) + "  " + getString(R.string.our_tel_value));
		((TextView) findViewById(R.id.tv_our_time)).setText(getString(R.string.our_time) + "  " + getString(R.string.our_time_value));
		((TextView) findViewById(R.id.tv_out_email)).setText(getString(R.string.our_email) + "  " + getString(R.string.our_email_value));

		RelativeLayout rl_ercode = (RelativeLayout) findViewById(R.id.rl_ercode);
		rl_ercode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_ercode) {
			new MyselfercodeDialog(this, ERCODE_PATH).show();
		}
	}
}
