/*
 * Base for the tab pages hosted by BaseMainActivity. onCreateView asks the subclass for its view
 * through init, wires the optional main-menu button and runs pageRefreshing once; when the page
 * later becomes visible it tells the host its index after a short delay and refreshes again if a
 * flag asks for it. addPhoto offers gallery or camera, and onActivityResult turns a gallery pick
 * into a file path and sends it on to a crop screen. It also carries helpers for media paths,
 * distance text and notifications, and reports page start and end to Umeng analytics.
 */
package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.BaseMainActivity;
import com.talvazo.enterprise.app.mwx.act.main.ui.HomePopMenu;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageActivity;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageNewActivity;
import com.talvazo.enterprise.app.mwx.act.pub.ModifyAvatarDialog;
import com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser.AlbumActivity;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class BaseFragment extends Fragment {
	private LayoutInflater inflater;
	private HomePopMenu homepopmenu;
	/**
	 * Set by each subclass constructor; passed to the host's homeExecute and checked against 0 for
	 * the profile refresh.
	 */
	protected int index;
	private View root;
	/**
	 * Output file for the last camera capture; addPhoto deletes the previous one before making a
	 * new one.
	 */
	public  File tmpSystemPhotoFile = null;
	/**
	 * One-shot request: the next time the page becomes visible it refreshes and clears this flag.
	 */
	public volatile boolean invokePageRefreshing = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public BaseMainActivity getMainActivity() {
		return (BaseMainActivity)getActivity();
	}
	
	public int getIndex(){
		return this.index;
	}

	public View getRoot() {
		return root;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Stored before init runs because subclasses inflate their layout through getInflater.
		this.inflater = inflater;
		this.root = init(savedInstanceState, container);
		extraInit(this.root);
		// Runs after init so subclasses see the views they just created.
		pageRefresh();
		return root;
	}

	private void extraInit(View root) {
		// 主菜单按钮弹出菜单
		ImageView iv_main_menu = (ImageView) root.findViewById(R.id.iv_main_menu);
		if (iv_main_menu != null) {
			// Captured because inside the listener this would be the listener, not the fragment.
			final BaseFragment fragment = this;
			
			iv_main_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A popup already showing is reused rather than replaced by a second one.
					if (homepopmenu ==null || !homepopmenu.isShowing()) {
						homepopmenu = new HomePopMenu(fragment);
					}
					homepopmenu.showAsDropDown(view);
				}
			});
		}
	}
	
	/**
	 * The single entry point for refreshes, from onCreateView, setUserVisibleHint and other
	 * callers alike.
	 */
	public final void pageRefresh(){
		pageRefreshing();
	}
	
	public abstract void pageRefreshing();
	public abstract View init(Bundle savedInstanceState, ViewGroup container);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 5 and 2 are gallery picks from addPhoto (islogo false / true), 3 and 6 are
		// camera captures, 7 is the crop step, 15 the album chooser. Here 5 crops with
		// CropImageNewActivity and 2 with CropImageActivity, both returning as 7.
		if (requestCode == BaseActivity.FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {
					// All columns are requested; getColumnIndex gives -1 when DATA is absent,
					// which the next line treats like a missing row.
					Cursor cursor = getMainActivity().getContentResolver().query(
							selectedImage, null, null, null, null);
					String picturePath = "";
					File file;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
						cursor.close();
						// The DATA column can come back null or as the text "null", or be missing
						// along with any row; each case shows a toast and stops.
						if (picturePath == null || picturePath.equals("null")) {
							Toast toast = Toast.makeText(getMainActivity(),"找不到图片",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						file = new File(picturePath);
					}else{
						// With no cursor, the URI path is taken as a file path and must exist on
						// disk.
						file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(getMainActivity(),"找不到图片",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
					}
					Intent i = new Intent(getMainActivity(),CropImageNewActivity.class);
					i.putExtra("path", file.getAbsolutePath());
					startActivityForResult(i, BaseActivity.FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == BaseActivity.FLAG_CHOOSE_IMG_LOGO && resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				
				Uri originalUri = data.getData();// 获得图片的uri
				String path = null;
				// A URI with an authority is resolved through the content resolver; one without is
				// taken to be a plain path and is passed on unchecked.
				if (!TextUtils.isEmpty(originalUri.getAuthority())) {
					Cursor cursor = getMainActivity().getContentResolver().query(originalUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor == null) {
						CustomToast.toastShowDefault(getMainActivity(), R.string.not_find_images);
					} else {
						if (cursor.moveToFirst()) {
							path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						}
						cursor.close();
						if (path == null) {
							CustomToast.toastShowDefault(getMainActivity(), R.string.not_find_images);
							return;
						}
						Intent intent = new Intent(getMainActivity(), CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
					}
				} else {
					path = originalUri.getPath();
					
					Intent intent = new Intent(getMainActivity(), CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, BaseActivity.FLAG_MODIFY_FINISH);
				}
			}
		}
	}

	public LayoutInflater getInflater() {
		return inflater;
	}
	
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// The Handler runs the task on this thread's looper after 100 ms. An explicit refresh
			// request wins; otherwise only tab 0 refreshes, and only when the host has flagged the
			// profile, clearing that flag so it happens once.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getMainActivity().homeExecute(getIndex());
					if (invokePageRefreshing) {
						invokePageRefreshing = false;
						pageRefresh();
					}
					else if (getIndex() == 0 && getMainActivity().isRefreshSelfProfileAble()) {
						getMainActivity().setRefreshSelfProfileAble(false);
						pageRefresh();
					}
				}
			}, 100);
		}
	}
	
	public void setTextViewLines(TextView view){
		int mHeight = view.getMeasuredHeight();
		int lHeight = view.getLineHeight();
		// Integer division: a measured height of 95 with line height 20 gives 4 lines. Before
		// measurement the height is 0, giving 0 lines.
		int lines = mHeight / lHeight;
		view.setLines(lines);
	}
	
	private void addFastPhoto(){
		Intent intent = new Intent(getMainActivity(), AlbumActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		// Results come back under FLAG_CHOOSE_IMG_FAST, which onActivityResult here does not
		// handle.
		startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_IMG_FAST);
	}
	
	public void addPhoto(boolean islogo){
		addPhoto(islogo,false);
	}
	
	public void addPhoto(final boolean islogo,final boolean fast){
		ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(getMainActivity()) {
			@Override
			public void doGoToImg() {
				dismiss();
				if(fast){
					addFastPhoto();
				}else{
					Intent i;
					// Below API 19 a GET_CONTENT picker for image types is used; later versions
					// pick straight from external MediaStore images.
					if (Build.VERSION.SDK_INT < 19) {
						i = new Intent(Intent.ACTION_GET_CONTENT);
						i.setType("image/*");
					} else {
						i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					}
					// The request code decides which branch of onActivityResult runs, and so which
					// crop activity is used.
					if(islogo){
						startActivityForResult(i, BaseActivity.FLAG_CHOOSE_IMG_LOGO);
					}else{
						startActivityForResult(i, BaseActivity.FLAG_CHOOSE_IMG);
					}
				}
			}
			
			@Override
			public void doGoToPhone() {
				dismiss();
				try {
					if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.isFile()) {
						tmpSystemPhotoFile.delete();
					}
					
	                // EXTRA_OUTPUT makes the camera write the full image to this file instead of
	                // returning a thumbnail. Any exception is swallowed, so nothing is started and
	                // no message is shown.
	                tmpSystemPhotoFile = PicUtil.generateTmpFile(getMainActivity());
	                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                intent.putExtra("orientation", 0);
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpSystemPhotoFile));
	                if(islogo){
	                    startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_PHONE_LOGO);
	                }else{
	                	startActivityForResult(intent, BaseActivity.FLAG_CHOOSE_PHONE);
	                }
	            } catch (Exception e) {
                }
			}
				
		};
		WindowManager windowManager = getMainActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = modifyAvatarDialog.getWindow().getAttributes();
		// Sized to the full display width and height.
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		modifyAvatarDialog.getWindow().setAttributes(lp);
		modifyAvatarDialog.show();
	}
	
	/**
	 * 由相册Uri获取文件路径
	 * @param uri
	 * @return
	 */
	public final String getPathByUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		String selectPath = null;
		// file URIs give their path directly; other URIs are looked up in MediaStore, and a null
		// cursor, no rows or any exception gives null.
		if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			selectPath = uri.getPath();
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			try {
				Cursor cursor = MediaStore.Images.Media.query(getMainActivity()
						.getContentResolver(), uri, filePathColumn, null, null);
				if (null == cursor) {
					return null;
				}
				cursor.moveToNext();
				if (cursor.getCount() == 0) {
					cursor.close();
					return null;
				}
				int columnIndex = cursor
						.getColumnIndexOrThrow(filePathColumn[0]);
				selectPath = cursor.getString(columnIndex);
				cursor.close();
			} catch (Exception e) {

				return null;
			}
		}
		return selectPath;
	}
	public String getDistanceInfo(Double distance){
        String result = "";
        if(distance == null){
            result = getString(R.string.distance_un);
        }else{
            // Sign is dropped, then bands are chosen: null gives the unknown text, up to 1 the
            // same-place text, up to 10 a fixed text, under 500 the whole value, under 5000 the
            // value divided by 500, and beyond that divided by 1000. For 1234.7, d_l is 1234 and
            // the text gets 1234/500 = 2; for 7800 it gets 7.
            Double dtmp = java.lang.Math.abs(distance.doubleValue());
            if(dtmp <=1){
                result = getString(R.string.distance_same);
            }else{
                long d_l = dtmp.longValue();
                if(dtmp <= 10){
                    result = getResources().getString(R.string.distance_10m);
                }else if(dtmp< 500){
                    result = String.format(getResources().getString(R.string.distance_m), String.valueOf(d_l));
                }else if(dtmp<5000){
                    result = String.format(getResources().getString(R.string.distance_l), String.valueOf(d_l/500));
                }else{
                    result = String.format(getResources().getString(R.string.distance_gl), String.valueOf(d_l/1000));
                }
            }
        }
        return result;
    }
	
	public void notifyMsg(String title,String message,PendingIntent pendingIntent){
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				getMainActivity()).setSmallIcon(R.drawable.logo_m)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		// The title is used only as ticker text; the message is the content text.
		mBuilder.setTicker(title);
		mBuilder.setContentText(message);
		
		if(pendingIntent != null){
			mBuilder.setContentIntent(pendingIntent);
		}

		// A fixed id, so each call replaces the notification posted by the one before.
		int notifiId = 120;
		
		Notification notification =  mBuilder.build();
		BaseApplication.getInstance().fillNotifySound(notification);
		NotificationManager nm = BaseApplication.getInstance()
				.getNotificationManager();
		nm.notify(notifiId, notification);
		
	}
	
	public String getUriPath(Uri uri){
		Cursor cursor = null;
		// Gives an empty string, not null, when there is no cursor, no row or any exception,
		// unlike getPathByUri.
		String result = "";
		try{
		    cursor = getMainActivity().getContentResolver().query(uri,null,null,null,null);
		    if(cursor!=null&& cursor.moveToFirst()){
		        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		        result = cursor.getString(column_index);
		    }
	    }catch(Exception e){
	        
	    }finally{
	    	if(cursor != null){
	    		cursor.close();
	    		cursor = null;
	    	}
	    }
		return result;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the concrete class name, so each tab subclass is timed as
        // its own page.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }                               
}
