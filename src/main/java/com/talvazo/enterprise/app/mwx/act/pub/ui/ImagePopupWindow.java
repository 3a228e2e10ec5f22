/*
 * Shows a small menu for one image URL that can download the image into the app's download folder,
 * share it, or copy it to the clipboard. The constructor normalises the URL with
 * StringUtil.formatUrl, inflates the layout and wires up the list. Callers then pick
 * showAsDropDown or showCenter to display it. A tap on a menu row reads the shared url field, acts
 * on it, and closes the popup.
 */
package com.talvazo.enterprise.app.mwx.act.pub.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.HttpAccess.RequestCallBack;
import com.talvazo.enterprise.app.mwx.act.main.ui.HomePopMenuAdapter;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.io.File;

public class ImagePopupWindow extends PopupWindow {
	
	Activity activity;
	/**
	 * Formatted once in the constructor. An empty value or "-1" disables all three menu actions.
	 */
	String url;
	
	public ImagePopupWindow(Activity activity,View parent, String url) {
		super(activity);
		this.activity = activity;
		this.url = StringUtil.formatUrl(url);
		View view = View.inflate(this.activity, R.layout.pub_image_popupwindows, null);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets a PopupWindow react to outside touches, and
		// setOutsideTouchable relies on that.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		init(view);
	}

	boolean local = false;
	@Override
	public void showAsDropDown(View parent) {
		// Places the popup 10 px to the right of the anchor and down by the popmenu_yoff
		// dimension.
		this.showAsDropDown(parent, 10,
				activity.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		// Focus and outside-touch flags are set after the window is shown, so update() is needed
		// to apply them to the visible window.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
	
	public void showCenter(View parent) {
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
	
	@SuppressLint("NewApi")
	private void init(View view) {
		ListView listView = (ListView) view.findViewById(R.id.menu_listview);
		// Row order in the pubimage_popmenu_functions array must match the switch below: 0
		// downloads, 1 shares, 2 copies.
		HomePopMenuAdapter adapter = new HomePopMenuAdapter(activity, activity.getResources()
				.getStringArray(R.array.pubimage_popmenu_functions));
		listView.setAdapter(adapter);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The name is "_" plus the current milliseconds plus ".jpg", so repeated downloads
				// do not overwrite each other.
				final String filename = "_" + System.currentTimeMillis()+".jpg";
				switch (position) {
				case 0:
					// Returning here skips dismiss(), so the popup stays open when there is no
					// usable URL.
					if(url.length()==0||url.equals("-1"))
						return;
					final String dirpath = new File(PicUtil.getDownloadFileDir(activity), filename).getAbsolutePath();
					CustomToast.toastShowDefault(activity, activity.getString(R.string.downloading));
					// Both outcomes are only reported by toast; the saved path shown comes from
					// the returned File.
					HttpAccess.downloadFile(url, dirpath, new RequestCallBack<File>() {
						@Override
						public void onSuccess(File result) {
							String msg = activity.getString(R.string.download_ok)+ ":"+result.getPath();
							CustomToast.toastShowDefault(activity, msg);
						}
						@Override
						public void onFailure(Throwable error, File msg) {
							CustomToast.toastShowDefault(activity, R.string.operate_fail);
						}
					});
					break;
				case 1:
					if(url.length()==0||url.equals("-1"))
						return;
					BaseActivity.showShare(activity, "", "", url, "-1");
					break;
				case 2:
					if(url.length()==0||url.equals("-1"))
						return;
					// Below API level 11 nothing is copied and no toast appears, but the popup
					// still closes.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setPrimaryClip(ClipData.newPlainText(null, url));
						CustomToast.toastShowDefault(activity, R.string.url_copy_paste);
					}
					break;
				default:
					break;
				}
				dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
