/*
 * Lets the signed-in user edit their name, sex and avatar, and posts the changes to the server.
 * onCreate closes the screen at once if there is no current user; otherwise init clears the
 * temporary picture files and fills the views from the stored UserPo. Tapping the avatar leads to
 * results handled in onActivityResult: the chosen or captured image is copied into the self temp
 * file, cropped by CropImageActivity, then saved back to that file and shown. saveUser uploads
 * that temp file, if one exists, together with the name and sex. Once the server replies, it
 * updates and stores the local UserPo on success, clears the temp files and finishes with
 * RESULT_OK.
 */
package com.talvazo.enterprise.app.mwx.act.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageActivity;
import com.talvazo.enterprise.app.mwx.db.dao.UserDao;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.tools.images.BaseBitmapLoadCallBack;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 飞扬  个人管理
 */
public class FyUserEditActivity extends BaseActivity implements View.OnClickListener {
	ImageView fy_user_logo;// 头像
	EditText fy_user_name;// 姓名
	TextView tv_phone;
	LinearLayout ll_sex;
	ImageView iv_sex_male, iv_sex_female;
	TextView tv_title;
	Button iv_save;

	/**
	 * Id of the selected sex. fillDataToView and switchSex set it, and saveUser reads it, putting
	 * the male id in its place when it is empty.
	 */
	String sexId = "";

	public static final int LOCATION_SETTING_FLAG = 1000;
	/**
	 * Request code whose successful result copies the "phone" extra into tv_phone.
	 */
	public static final int BIND_PHOTO_FLAG = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit);
		// Later code calls methods on the current user, for example getId in saveUser, so without
		// one the screen closes instead of building its views.
		if (app.getCurrentUserPo() == null) {
			finish();
		} else {
			init();
		}
	}

	private void init() {
		// 清理系统缓存文件
		// 删除缓存文件 start
		PicUtil.delTmpFiles(this.getApplicationContext());
		// Runs before the views are filled. saveUser uploads whatever self temp file exists, so
		// clearing it here keeps a file left from an earlier visit from being sent as the new
		// avatar.
		PicUtil.delSelfTmpFile(this.getApplicationContext());
		PicUtil.delFyDirFile(this.getApplicationContext());
		// /删除缓存文件 end

		String title = getIntent().getStringExtra("title");

		fy_user_logo = (ImageView) findViewById(R.id.fy_user_logo);
		fy_user_name = (EditText) findViewById(R.id.fy_user_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		iv_sex_male = (ImageView) findViewById(R.id.iv_sex_male);
		iv_sex_female = (ImageView) findViewById(R.id.iv_sex_female);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_save = (Button) findViewById(R.id.iv_save);
		tv_title.setText(title);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		fy_user_logo.setOnClickListener(this);
		iv_sex_male.setOnClickListener(this);
		iv_sex_female.setOnClickListener(this);
		// The sex row is made visible here, whatever its visibility in the layout.
		ll_sex.setVisibility(View.VISIBLE);

		iv_save.setOnClickListener(this);
		// 填充用户数据
		fillDataToView(app.getCurrentUserPo());
	}

	/**
	 * 保存用户信息
	 */
	private void saveUser() {
		// An empty name shows a validation toast and sends nothing. An empty sexId is replaced by
		// the male id before the checks, so the sex shown on screen and the one sent can differ
		// only when nothing was selected.
		final String name = StringUtil.nvl(fy_user_name.getText());
		if (StringUtil.nvl(sexId).length() == 0) {
			sexId = SexConstances.MALE.getId();
		}
		final String sex = StringUtil.nvl(sexId);

		if (name.length() == 0) {
			CustomToast.toastShowDefault(this, R.string.validate_name_invalid);
		} else if (sex.length() == 0) {
			CustomToast.toastShowDefault(this, getString(R.string.validate_sex_invalid));
		} else {
			RequestParams params = new RequestParams();
			// The current user's id names the record the server updates.
			params.put("id", app.getCurrentUserPo().getId());

			// 有新头像则一并上传
			File f = PicUtil.getSelfTmpFile(FyUserEditActivity.this);
			// The file is attached as "logo" only if it is a regular file longer than one byte, so
			// a 0- or 1-byte file is left out. If opening it throws FileNotFoundException, the
			// stack trace is printed and the request goes on without a logo.
			if (f.exists() && f.isFile() && f.length() > 1) {
				try {
					params.put("logo", f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			params.put("j_name", name);
			params.put("j_sex", sex);
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					// The reply is parsed into ReturnInfo. On success its msg is taken as the new
					// logo URL; an empty msg keeps the stored logo.
					final ReturnInfo ret = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);

					String logourl = StringUtil.nvl(ret.getMsg());
					if (ret.isSuccess()) {
						// 将原文件 拷贝出来 自动覆盖的
						PicUtil.removeToFile(PicUtil.getSelfTmpFile(getApplicationContext()).getAbsolutePath(), PicUtil.getSelfFile(getApplicationContext()));
						// The cropped temp avatar has just been copied to the self file. Next, the
						// in-memory current user gets the new logo, name and sex and is saved
						// through UserDao.
						UserPo userpo = app.getCurrentUserPo();

						// 看看新头像地址
						if (logourl.length() != 0) {
							userpo.setLogo(logourl);
						}

						userpo.setJ_name(name);
						userpo.setJ_sex(sex);
						UserDao.getInstance().save(userpo);

						CustomToast.toastShowDefault(FyUserEditActivity.this, R.string.operate_success);
					} else {
						CustomToast.toastShowDefault(FyUserEditActivity.this, R.string.operate_fail);
					}

					// 删除缓存文件 start
					PicUtil.delTmpFiles(getApplicationContext());

					// Cleanup and finishing run after every reply, whether or not ret reported
					// success.
					PicUtil.delSelfTmpFile(getApplicationContext());

					PicUtil.delFyDirFile(getApplicationContext());

					Intent intent = new Intent();
					// RESULT_OK is returned in both branches, after the success or failure toast.
					FyUserEditActivity.this.setResult(RESULT_OK, intent);
					FyUserEditActivity.this.finish();
				}

				@Override
				public void onFailure(Throwable error, String msg) {
				}
			};
			// Posts the parameters under the "usInfo#updateUserDetail" action; the callback above
			// handles the reply.
			HttpAccess.postWithBar(this, "usInfo#updateUserDetail", params, callback);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果是直接从相册获取
		if (requestCode == FLAG_CHOOSE_PHONE_LOGO && resultCode == RESULT_OK) {
			// The picked image reaches the temp file by the first source that works: a content Uri
			// turned into a path and copied, then a Bitmap in the "data" extra saved to the file.
			// If neither works, the fallback uses tmpSystemPhotoFile. Each path opens
			// CropImageActivity on the temp file with FLAG_MODIFY_FINISH.
			final File tmpFile = PicUtil.getSelfTmpFile(this);
			boolean isOk = false;
			if (data != null) {
				final Uri uri = data.getData();
				if (uri != null) {
					String path = this.getPathByUri(uri);
					PicUtil.removeToFile(path, tmpFile);
					final Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", tmpFile.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
					isOk = true;
				} else if (data.hasExtra("data")) {
					// 相机直接返回的图片
					Bitmap photo = data.getParcelableExtra("data");
					if (photo != null) {
						PicUtil.saveBitmap(this.getApplicationContext(), photo, tmpFile);
						final Intent intent = new Intent(this, CropImageActivity.class);
						intent.putExtra("path", tmpFile.getAbsolutePath());
						startActivityForResult(intent, FLAG_MODIFY_FINISH);
						isOk = true;
					}
				}
			}
			// 备用手段
			if (!isOk) {
				// Reached when data is null or held neither a Uri nor a non-null bitmap. If
				// tmpSystemPhotoFile is missing or empty, nothing more happens and the avatar
				// stays as it was.
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.length() > 0) {
					final Intent intent = new Intent(this, CropImageActivity.class);
					PicUtil.removeToFile(tmpSystemPhotoFile.getAbsolutePath(), tmpFile);
					intent.putExtra("path", tmpFile.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				// The cropped image comes from the "path" extra. It is saved as the self temp
				// bitmap and read back for display, so what is shown is what saveUser will upload.
				// If reading it back gives null, the user's stored logo is shown again.
				final Bitmap new_photo = BitmapFactory.decodeFile(path);

				// 保存自己的图片到本地
				PicUtil.saveSelfTmpBitmap(this, new_photo);
				// 再从本地获取 展示
				Bitmap bitTmp = PicUtil.getSelfTmpBitmap(this);
				if (bitTmp == null) {
					fillUserLogoToView(app.getCurrentUserPo());
				} else {
					fy_user_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(bitTmp));
				}
			}
		} else if (requestCode == BIND_PHOTO_FLAG && resultCode == RESULT_OK) {
			if (data != null) {
				final String phone = data.getStringExtra("phone");
				tv_phone.setText(StringUtil.nvl(phone));
			}
		}
	}

	/**
	 * Any id other than the male icon selects female. onClick calls this only with the two sex
	 * icon ids.
	 */
	private void switchSex(final int id) {
		if (id == R.id.iv_sex_male) {
			sexId = SexConstances.MALE.getId();
			iv_sex_male.setImageResource(R.drawable.male_select);
			iv_sex_female.setImageResource(R.drawable.female);
		} else {
			sexId = SexConstances.FEMALE.getId();
			iv_sex_male.setImageResource(R.drawable.male);
			iv_sex_female.setImageResource(R.drawable.female_select);
		}
	}

	@Override
	public void onClick(final View v) {
		// Dispatches by view id. Save starts saveUser, the two sex icons set sexId and swap their
		// images, and the avatar calls the inherited addPhoto with true.
		switch (v.getId()) {
		case R.id.iv_save:
			saveUser();
			break;
		case R.id.iv_sex_male:
			// 选择男
			switchSex(v.getId());
			break;
		case R.id.iv_sex_female:
			// 选择女
			switchSex(v.getId());
			break;
		case R.id.fy_user_logo:
			// 拍照 or 相册
			addPhoto(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The avatar is set even for a null bean, and then shows the default image. A sex equal to the
	 * female id selects female; any other value, including null, selects male.
	 */
	private void fillDataToView(final UserPo bean) {
		fillUserLogoToView(bean);
		if (bean != null) {
			fy_user_name.setText(StringUtil.nvl(bean.getJ_name()));

			if (SexConstances.FEMALE.getId().equals(bean.getJ_sex())) {
				sexId = SexConstances.FEMALE.getId();
				iv_sex_male.setImageResource(R.drawable.male);
				iv_sex_female.setImageResource(R.drawable.female_select);
			} else {
				sexId = SexConstances.MALE.getId();
				iv_sex_male.setImageResource(R.drawable.male_select);
				iv_sex_female.setImageResource(R.drawable.female);
			}
		}
	}

	/**
	 * 初始化头像数据
	 * 
	 * @param bean
	 */
	private void fillUserLogoToView(final UserPo bean) {
		// The logo is formatted into a URL and loaded through app when it is non-empty. A null
		// user or an empty result shows the default avatar bitmap.
		String uri = "";
		if (bean != null) {
			uri = StringUtil.formatUrl(bean.getLogo());
		}

		if (!uri.equals("")) {
			// logo有数据
			app.displayImageFyuserlogo(fy_user_logo, uri);
		} else {
			fy_user_logo.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(this.getApplicationContext()));
		}
	}

}
