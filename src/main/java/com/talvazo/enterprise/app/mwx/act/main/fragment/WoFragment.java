/*
 * Shows the current user's profile page, with name and grade level, phone, sex, points, coins and
 * face, plus buttons for editing, settings, about and logout. All shown data comes from the user
 * object held by the application. pageRefreshing re-reads that object, sets the error row by
 * server reachability and rebinds the views. onActivityResult runs the face flow: a chosen image
 * is placed in the user's own picture file, sent to CropImageActivity, and the cropped result is
 * saved as the user's picture.
 */
package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.map.bean.Poi;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageActivity;
import com.talvazo.enterprise.app.mwx.act.user.AboutUsActivity;
import com.talvazo.enterprise.app.mwx.act.user.FyUserEditActivity;
import com.talvazo.enterprise.app.mwx.act.user.MySetActivity;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.images.BaseBitmapLoadCallBack;
import com.talvazo.enterprise.app.mwx.views.RefreshView;
import com.talvazo.enterprise.app.mwx.xutils.GradeImageUtil;
import com.talvazo.enterprise.app.mwx.xutils.NetWorkUtil;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.pub.constants.SexConstances;

import java.io.File;

public class WoFragment extends BaseFragment implements View.OnClickListener {
	EditText tv_address;
	/**
	 * Last place returned from the location screen.
	 */
	Poi poi;
	Button btn_edit,btn_exit;
	TextView tv_name, tv_sex, tv_phone;
	RelativeLayout rl_my_set,rl_aboutus,rl_myjifen;
	/**
	 * Read from the application in init and again on each refresh; the view-filling methods use it
	 * without a null check, so it must be set before they run.
	 */
	UserPo po = null;
	TextView tv_jinbi,tv_jifen;
	RefreshView pulldown_refreshview;
	ImageView iv_face;
	RelativeLayout errorItem;
	int selectedIndex_flag = -1;
	public WoFragment() {
		index=4;
	}
	/**
	 * Only finds views and sets listeners; the text fields are filled later by refreshBaseInfo,
	 * which pageRefreshing calls, and the face starts as the default logo bitmap.
	 */
	@Override
	public View init(Bundle savedInstanceState,ViewGroup container) {
		View root = this.getInflater().inflate(R.layout.fragment_wo, container, false);
		po = BaseApplication.getInstance().getCurrentUserPo();
		btn_edit = (Button) root.findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(this);
		((TextView) root.findViewById(R.id.tv_main_title)).setText(R.string.person_center);
		btn_exit = (Button) root.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		tv_sex = (TextView) root.findViewById(R.id.tv_sex);
		tv_name = (TextView) root.findViewById(R.id.tv_name);
		tv_phone = (TextView) root.findViewById(R.id.tv_phone);
		rl_my_set = (RelativeLayout) root.findViewById(R.id.rl_my_set);
		rl_aboutus = (RelativeLayout) root.findViewById(R.id.rl_aboutus);
		rl_myjifen = (RelativeLayout) root.findViewById(R.id.rl_myjifen);
		
		errorItem = (RelativeLayout) root.findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		
		tv_jifen = (TextView) root.findViewById(R.id.tv_jifen);
		tv_jinbi = (TextView) root.findViewById(R.id.tv_jinbi);
		iv_face = (ImageView) root.findViewById(R.id.iv_face);
		iv_face.setImageBitmap(BaseBitmapLoadCallBack.getFyUserlogo(getMainActivity()));
		iv_face.setOnClickListener(this);

		rl_my_set.setOnClickListener(this);
		rl_aboutus.setOnClickListener(this);
		rl_myjifen.setOnClickListener(this);
		
		
		pulldown_refreshview = (RefreshView) root.findViewById(R.id.pulldown_refreshview);
		pulldown_refreshview.setRootView(root);
		pulldown_refreshview.setOnHeaderRefreshListener(new RefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(RefreshView view) {
				// Posted to the view's queue, so the full refresh runs after the pull callback
				// returns.
				WoFragment.this.pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						pageRefreshing();
					}
				});
			}
		});
		return root;
	}

	/**
	 * Any sex value other than the female id, null included, is shown as male, and the tag holds
	 * the id shown. The name set here is overwritten by fillDataToView, which appends the grade
	 * level.
	 */
	public void refreshBaseInfo(){
		this.tv_name.setText(StringUtil.nvl(po.getJ_name()));
		this.tv_phone.setText(getString(R.string.phone) + "  " + StringUtil.nvl(po.getJ_username()));
		if (SexConstances.FEMALE.getId().equals(this.po.getJ_sex())) {
			tv_sex.setTag(SexConstances.FEMALE.getId());
			tv_sex.setText(getString(R.string.sex) + "  " + getString(R.string.sex_female));
		} else {
			tv_sex.setTag(SexConstances.MALE.getId());
			tv_sex.setText(getString(R.string.sex) + "  " + getString(R.string.sex_male));
		}
		this.fillDataToView();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen image is taken from the first of three sources that works: a Uri, whose file
		// path is handed with f to PicUtil.removeToFile; a bitmap in the "data" extra, saved to f;
		// or the file tmpSystemPhotoFile if it exists and isn't empty. Each opens
		// CropImageActivity on f with FLAG_MODIFY_FINISH.
		if ((requestCode == BaseActivity.FLAG_CHOOSE_PHONE) && (resultCode == Activity.RESULT_OK)) {
			// Records that a crop was started, so the temp-file fallback runs only when the
			// returned intent gave nothing usable.
			boolean flag = false;
			File f = PicUtil.getSelfFile(getMainActivity());
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = this.getPathByUri(uri);
					PicUtil.removeToFile(path, f);
					Intent intent = new Intent(this.getMainActivity(), CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					this.startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
					flag = true;
				} else {
					if (data.hasExtra("data")) {
						Bitmap bitmap = data.getParcelableExtra("data");
						if (bitmap != null) {
							PicUtil.saveBitmap(getMainActivity(), bitmap, f);
							Intent intent = new Intent(this.getMainActivity(), CropImageActivity.class);
							intent.putExtra("path", f.getAbsolutePath());
							this.startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
							flag = true;
						}
					}
				}
			}
			if (!flag) {
				if ((this.tmpSystemPhotoFile != null) && tmpSystemPhotoFile.exists() && (tmpSystemPhotoFile.length() > 0)) {
					Intent intent = new Intent(this.getMainActivity(), CropImageActivity.class);
					PicUtil.removeToFile(tmpSystemPhotoFile.getAbsolutePath(), f);
					intent.putExtra("path", f.getAbsolutePath());
					this.startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
				}
			}
		} else if ((requestCode == BaseActivity.FLAG_MODIFY_FINISH) && (resultCode == Activity.RESULT_OK)) {
			// The crop screen returns the path of its result, which is decoded and stored as the
			// user's own picture.
			if (data != null) {
				String path = data.getStringExtra("path");
				Bitmap b = BitmapFactory.decodeFile(path);
				PicUtil.saveSelfBitmap(getMainActivity(), b);
			}
		}else if (requestCode == BaseActivity.LOCATION_SETTING_FLAG && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Poi pp = (Poi) data.getSerializableExtra("po");
				if (pp != null) {
					this.poi = pp;
					// The address field is written only when it exists.
					if (tv_address != null) {
						tv_address.setText((this.poi).getAddr());
					}
				}
			}
		}else if (requestCode == BaseActivity.FLAG_FINISH && resultCode == Activity.RESULT_OK) {
			// A successful profile edit re-reads the user and rebinds this page.
			this.pageRefreshing();
			//同时刷新首页
			this.getMainActivity().setRefreshSelfProfileAble(true);
		}
	}
	/**
	 * Takes the latest user object from the application and stops the pull animation.
	 */
	private void loadDatas() {
		po = BaseApplication.getInstance().getCurrentUserPo();
		pulldown_refreshview.finishRefreshing();
	}
	
	/**
	 * The grade is derived from the point value by GradeImageUtil and put into the
	 * user_grade_level format string; points and coins are shown as plain numbers.
	 */
	private void fillDataToView(){
		String logourl=	StringUtil.formatUrl(po.getLogo());
		BaseApplication.getInstance().displayImageFyuserlogo(iv_face, logourl);
		String gradeLevel = String.format(getString(R.string.user_grade_level),String.valueOf(GradeImageUtil.getUsergradeValue(po.getPointvalue())));
		tv_name.setText(StringUtil.nvl(po.getJ_name())+" "+gradeLevel);
		tv_jifen.setText(String.valueOf(po.getPointvalue()));
		tv_jinbi.setText(String.valueOf(po.getBivalue()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_edit:
			// The edit screen gets the user in the "bean" extra and reports back with FLAG_FINISH,
			// which refreshes this page.
			if (this.po != null) {
				Intent intent = new Intent();
				intent.putExtra("bean", po);
				intent.putExtra("title", getString(R.string.user_info_edit));
				intent.setClass(this.getMainActivity(), FyUserEditActivity.class);
				this.startActivityForResult(intent,BaseActivity.FLAG_FINISH);
			}
			break;
		case R.id.btn_exit:
			BaseApplication.getInstance().logout(getMainActivity(),"");
			break;
		case R.id.rl_aboutus:
			Intent intent1 = new Intent();
			intent1.setClass(this.getMainActivity(), AboutUsActivity.class);
			this.startActivity(intent1);
			break;
		case R.id.rl_my_set:
			Intent intent2 = new Intent();
			intent2.setClass(this.getMainActivity(), MySetActivity.class);
			this.startActivity(intent2);
			break;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void pageRefreshing() {
		// The error row only reflects server reachability and doesn't stop the refresh, which
		// reads the user object held by the application.
		if (errorItem != null){
			if (NetWorkUtil.isConnServer(this.getMainActivity())){
			   errorItem.setVisibility(View.GONE);
			}else{
			   errorItem.setVisibility(View.VISIBLE);
			}
		}
		loadDatas();
		this.refreshBaseInfo();
	}
}
