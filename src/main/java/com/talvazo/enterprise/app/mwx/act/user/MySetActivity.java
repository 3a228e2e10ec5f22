/*
 * Settings screen. It shows the size of the picture cache and opens UserPwdActivity to change the
 * password. It switches the compress-upload preference stored through ShareUtil, and it clears the
 * cache after the user confirms in a dialog. Each row acts on its own through the shared onClick
 * dispatcher.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.dialog.ConfirmDlg;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.ShareUtil;

/**
 * 系统设置
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {
	UserPo po = null;
	RelativeLayout rl_password, rl_clear_cache, rl_compressupload;
	TextView tv_cache_size;
	ImageView iv_compressupload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set);

		po = BaseApplication.getInstance().getCurrentUserPo();

		init();
	}

	private void init() {
		tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
		tv_cache_size.setText(PicUtil.getDirAllFilesSize(this));

		rl_password = (RelativeLayout) findViewById(R.id.rl_password);
		rl_password.setOnClickListener(this);

		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rl_clear_cache.setOnClickListener(this);

		// 压缩上传
		iv_compressupload = (ImageView) findViewById(R.id.iv_compressupload);
		iv_compressupload.setOnClickListener(this);
		// The icon is set from the stored preference when the screen opens.
		if (ShareUtil.getInstance((this.getApplicationContext())).getSettingCompressupload()) {
			iv_compressupload.setImageResource(R.drawable.on);
		} else {
			iv_compressupload.setImageResource(R.drawable.off);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// 修改密码
		case R.id.rl_password:
			// 防止重复点击，2000ms 后恢复
			rl_password.setEnabled(false);
			// The row is disabled for 2000 ms through the inherited handler, so a quick second tap
			// cannot open the password screen twice.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					rl_password.setEnabled(true);
				}
			}, 2000);

			Intent intent = new Intent();
			intent.setClass(this, UserPwdActivity.class);
			startActivity(intent);

			break;

		// 压缩上传
		case R.id.iv_compressupload:
			// Reads the stored value each time, then stores the opposite value and shows the
			// matching icon, so the icon and the preference stay in step.
			if (ShareUtil.getInstance((this.getApplicationContext())).getSettingCompressupload()) {
				iv_compressupload.setImageResource(R.drawable.off);
				ShareUtil.getInstance((this.getApplicationContext())).setSettingCompressupload(false);
			} else {
				iv_compressupload.setImageResource(R.drawable.on);
				ShareUtil.getInstance((this.getApplicationContext())).setSettingCompressupload(true);
			}
			break;

		// 清空缓存数据
		case R.id.rl_clear_cache:
			// Files are deleted only in ok; cancel changes nothing. After deletion the size text
			// is recomputed from the directory, not set to zero directly.
			ConfirmDlg.IConfirmDlgOkCallback callback = new ConfirmDlg.IConfirmDlgOkCallback() {

				@Override
				public void ok() {
					// 清空
					PicUtil.delDirAllFiles(MySetActivity.this);
					tv_cache_size.setText(PicUtil.getDirAllFilesSize(MySetActivity.this));
					CustomToast.toastShowDefault(MySetActivity.this, R.string.set_clear_cache_success);
				}

				@Override
				public void cancel() {
					// 取消
				}
			};
			ConfirmDlg.confirm(this, R.string.confirm_clear_cache, callback);
			break;

		default:
			break;
		}
	}
}
