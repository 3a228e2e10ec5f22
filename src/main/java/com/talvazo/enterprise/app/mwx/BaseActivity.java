/*
 * Base class for the app's plain activities. On creation it caches the input method manager, the
 * BaseApplication singleton and the vibrator. Its resume and pause callbacks report page and
 * session events to MobclickAgent and register this activity as the application's current one. It
 * also collects helpers that subclasses call: countdown buttons, keyboard hiding, ShareSDK
 * sharing, notifications, HTML loading into a WebView and distance text. Photo picking runs as a
 * chain of results: addPhoto starts a gallery, album or camera intent under a request code, and
 * onActivityResult turns a returned gallery Uri into a file path and passes it to a crop activity
 * under FLAG_MODIFY_FINISH.
 */
package com.talvazo.enterprise.app.mwx;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageActivity;
import com.talvazo.enterprise.app.mwx.act.pub.CropImageNewActivity;
import com.talvazo.enterprise.app.mwx.act.pub.ModifyAvatarDialog;
import com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser.AlbumActivity;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.NetWorkUtil;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
	public interface RefreshPageListener{
		public void callback();
	}
	/**
	 * SQL selection fragment for media queries. It keeps images wider and taller than 600, and
	 * also keeps rows whose width or height is null, so images without size metadata are not
	 * filtered out.
	 */
	public static final String WHERE_CLAUSE_FILTER_SMALL_PIC = " ((width > 600 AND height > 600) OR (width is null OR height is null)) ";
	/**
	 * Request codes for startActivityForResult; onActivityResult routes a result by value alone,
	 * so the codes used as request codes must stay distinct.
	 */
	public static final int REFRESH_FLAG = 0;
	public final static int FLAG_CHOOSE_IMG = 5;
	public final static int FLAG_CHOOSE_PHONE = 6;
	public final static int FLAG_MODIFY_FINISH = 7;
	public final static int FLAG_CHOOSE_IMG_LOGO = 2;
	public final static int FLAG_CHOOSE_PHONE_LOGO = 3;
	public final static int FLAG_CHOOSE_IMG_FAST = 15;
	public final static int FLAG_MODIFY_FINISH_LOGO = 4;
	public final static int LOCATION_SETTING_FLAG = 1002;
	public final static int FLAG_FINISH = 100;
	public final static int ADD_FLAG_FINISH = 101;
	public final static int EDIT_TEXT_FLAG = 20;
	public final static int ADD_TEXT_FLAG = 21;
	public final static int ADD_VIDEO_FLAG = 22;
	public final static int ADD_CAI_FLAG = 23;
	public final static int CHANGE_SELECT_FLAG = 24;
	public static final int BBS_QUAN_MARK_SELECT_MAXCOUNT = 2;
	protected int back = 0;
	protected int data = 0;
	public int normallist_selected_index_flag = -1;
	/**
	 * Points at this activity until finish() sets it to null; openContent and addPhoto build
	 * intents and dialogs from it, so they need a live self.
	 */
	protected BaseActivity self;
	protected Handler handler = new Handler();
	/**
	 * Static, so it is shared by every BaseActivity instance. startCount resets it to 60, which
	 * also changes the value seen by any countdown already running.
	 */
	private static int count = 60;
	protected File tmpSystemPhotoFile;
	protected InputMethodManager manager;
	public BaseApplication app;
	protected Vibrator vibrator;
	/**
	 * Process-wide flag reached only through the static accessors below; volatile makes a write on
	 * one thread visible to reads on another.
	 */
	private static volatile boolean cur_child_upphotos_task_running = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		getWindow().setBackgroundDrawableResource(R.drawable.global_bg);
		// A window feature request has to come before setContentView, so subclasses should call
		// super.onCreate before setting their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		app = BaseApplication.getInstance();
	    vibrator =(Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}
	public void startVibrator(){
		// Pattern {500,200} waits 500 ms, then vibrates for 200 ms; repeat index -1 plays it once.
		vibrator.vibrate( new long[]{500,200}, -1); 
	}
	
	// Touch handling errors are swallowed so they cannot crash the activity
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumed = false;
		try {
			consumed = super.dispatchTouchEvent(ev);
		} catch (Throwable t) {
		}
		return consumed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same guard as in dispatchTouchEvent: any throwable from the superclass yields false
		// instead of propagating.
		boolean consumed = false;
		try {
			consumed = super.onTouchEvent(event);
		} catch (Throwable t) {
		}
		return consumed;
	}

	
	/**
	 * Returns the query part of a VIEW intent's data Uri, for example "id=5" from a Uri ending in
	 * "?id=5". Any other action or a missing Uri returns an empty string, and the query itself
	 * passes through StringUtil.nvl.
	 */
	protected String parseUrlParameters(){
	    Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				return StringUtil.nvl(uri.getQuery());
			}
		}
		return "";
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Lets the application run its own exit, finishes this activity, then ends the process with
	 * System.exit(0), so nothing after this call runs.
	 */
	public void exit(){
		  app.exit();
		finish();
		System.exit(0);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void finish() {
		self = null;
		super.finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME finishes this activity but returns false, so the key is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * Disables the button and relabels it once a second on the UI thread, because the Timer's own
	 * thread must not touch views. Trace: tick 1 shows 60 and tick 60 shows 1. Tick 61 finds count
	 * at 0, sets the resend text, cancels the timer and re-enables the button.
	 */
	public void startCount(final Button btn) {
		count = 60;
		btn.setEnabled(false);
		final Timer timer = new Timer();
		final Activity activity = this;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (count > 0) {
							btn.setText(String.format(
									getString(R.string.checkcode_daoshu_miao),
									count + ""));
						} else {
							btn.setText(getString(R.string.re_checkcode));
							timer.cancel();
							btn.setEnabled(true);
						}
						count--;
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	public void hideSoftInputMode(EditText et) {
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * A null token is ignored, so callers may pass a view's token before the view is attached.
	 */
	public void hideSoftInput(IBinder token) {
		if(token != null) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	// A url of "-1" shares without any link; an empty url falls back to the website
	public static void showShare(Activity act, String title,String comment,String logo_url,String url) {
		// Null arguments are normalised first. An empty title becomes the app name and an empty
		// comment becomes two spaces.
		ShareSDK.initSDK(act);
		title = StringUtil.nvl(title);
		comment = StringUtil.nvl(comment);
		logo_url = StringUtil.nvl(logo_url);
		url = StringUtil.nvl(url);
		if (title.length() == 0) {
			title = act.getString(R.string.app_name);
		}
		if (comment.length() == 0) {
			comment = "  ";
		}
		String websiteurl = ServerUrls.calc_url_website();
		OnekeyShare oks = new OnekeyShare();
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.disableSSOWhenAuthorize(); 
		oks.setTitle(title);
		if(url.length()>0){
			if(url.equals("-1")){
			}
			else{
				oks.setUrl(url);
			}
		}
		else{
			oks.setUrl(websiteurl);
		}
		
		if(url.length()>0){
			if(url.equals("-1")){
			}
			else{
				oks.setSiteUrl(url);
				oks.setTitleUrl(url);
			}
		}
		else{
			// url is reassigned to the website url here, so the later site-url block sees a
			// non-empty value and takes its first branch.
			url = websiteurl;
			oks.setSiteUrl(url);
			oks.setTitleUrl(url);
		}
		oks.setText(comment); 
		if(logo_url.length()>0){
			// A logo starting with "http:" in any letter case is passed as a remote image URL; any
			// other value is passed as a local file path.
			if(logo_url.toLowerCase().startsWith("http:"))
				oks.setImageUrl(logo_url);
			else
				oks.setImagePath(logo_url);
		}
		oks.setSite(act.getString(R.string.app_name));
		if(url.length()>0){
			if(url.equals("-1")){
			}
			else{
				oks.setSiteUrl(url);
			}
		}
		else{
			oks.setSiteUrl(websiteurl);
		}
		oks.setShareContentCustomizeCallback(new BaseShareContentCustomizeCallback());
		oks.show(act);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses the concrete subclass name and is ended under the same name in
		// onPause.
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
		// Layouts that contain rl_error_item show connectivity as a visible or hidden banner.
		// Layouts without it get a toast only when the server check fails.
		RelativeLayout errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		if (errorItem != null) {
			if (NetWorkUtil.isConnServer(getApplicationContext())) {
				errorItem.setVisibility(View.GONE);
			} else {
				errorItem.setVisibility(View.VISIBLE);
			}
		} else if (!NetWorkUtil.isConnServer(this)) {
			CustomToast.toastShowDefault(this, R.string.net_error);
		}
		// onPause and onDestroy clear this registration only while it still points here, so they
		// never wipe an activity that registered later.
		app.setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
		if (this == app.getCurrentActivity()) {
			app.setCurrentActivity(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this == app.getCurrentActivity()) {
			app.setCurrentActivity(null);
		}
	}

	/**
	 * Opens BaseWebActivity with the url in the "content" extra and showflag 1 in a new task, with
	 * a quick fade transition.
	 */
	public void openContent(String url) {
		Intent intent = new Intent();
		intent.setClass(self, BaseWebActivity.class);
		intent.putExtra("content", url);
		intent.putExtra("showflag", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
		overridePendingTransition(R.anim.fade_in_quick, R.anim.fade_out_quick);
	}


	/**
	 * Uses as many whole lines as fit the measured height; for example 130 measured at a line
	 * height of 40 gives 3 lines. The view must be measured first, because an unmeasured height of
	 * 0 gives 0 lines.
	 */
	public void setTextViewLines(TextView tv) {
		int mHeight = tv.getMeasuredHeight();
		int lHeight = tv.getLineHeight();
		int lines = mHeight / lHeight;
		tv.setLines(lines);
	}


	/**
	 * Opens the multi-image album limited to max_select pictures. Its result returns under
	 * FLAG_CHOOSE_IMG_FAST, which this class's onActivityResult does not process.
	 */
	public void addFastPhoto(int max_select) {
		Intent intent = new Intent(self, AlbumActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("maxCount", max_select);
		intent.putExtras(bundle);
		startActivityForResult(intent, FLAG_CHOOSE_IMG_FAST);
	}
	public void addPhoto(boolean islogo) {
		this.addPhoto(islogo, false);
	}
	/**
	 * Shows a chooser dialog. Each action starts its intent under a request code that encodes both
	 * the source and islogo, so the result can be routed.
	 */
	public void addPhoto(final boolean islogo, final boolean isfast) {

		ModifyAvatarDialog dialog = new ModifyAvatarDialog(self) {
	
			@Override
			public void doGoToImg() {
				dismiss();
				if (isfast){
					// The fast path goes through the album chooser with a limit of 9 pictures
					// instead of the system picker.
					addFastPhoto(9);
				}
				else{
						Intent intent = new Intent();
						// Below KitKat it uses ACTION_GET_CONTENT with an image type; from KitKat
						// on it uses ACTION_PICK on the external images provider.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
						} else {
							intent = new Intent(Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						if(islogo)
						startActivityForResult(intent, FLAG_CHOOSE_IMG_LOGO);
						else
							startActivityForResult(intent, FLAG_CHOOSE_IMG);
				}
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				try {
					
					// Deletes the previous capture file before making a new one, so each activity
					// keeps at most one temporary photo file.
					if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists() && tmpSystemPhotoFile.isFile()){
						tmpSystemPhotoFile.delete();
					}
					
					tmpSystemPhotoFile = PicUtil.generateTmpFile(getApplicationContext());
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION,0);
							// The camera writes the photo into tmpSystemPhotoFile instead of
							// returning it in the result.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tmpSystemPhotoFile));
							if(islogo){
								startActivityForResult(intent, FLAG_CHOOSE_PHONE_LOGO);
							}
							else{
								startActivityForResult(intent, FLAG_CHOOSE_PHONE);
							}

				} catch (Exception ex) {
				}
			}
		};

		// Stretches the dialog window to the full display width and height before showing it.
		android.view.WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth();
		p.height = d.getHeight();
		dialog.getWindow().setAttributes(p);
		dialog.show();
	}

	/**
	 * Resolves a Uri to a file path. A file-scheme Uri returns its own path; any other Uri reads
	 * the images provider's DATA column from the first row. It returns null for null input, a null
	 * cursor, an empty result or any exception.
	 */
	public final String getPathByUri(Uri inuri) {
		if (inuri == null)
			return null;
		String _path = null;
		if (ContentResolver.SCHEME_FILE.equals(inuri.getScheme())) {
			_path = inuri.getPath();
		} else {
			try{
				String[] _filepathcolumn = { MediaStore.Images.Media.DATA };
				Cursor _cursor = MediaStore.Images.Media.query(
						getContentResolver(), inuri, _filepathcolumn, null, null);
				if (_cursor == null)
					return null;
				_cursor.moveToNext();
				if(_cursor.getCount() ==0){
					_cursor.close();
					return null;
				}
				int _index = _cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				_path = _cursor.getString(_index);
				_cursor.close();
			}
			catch(Exception ex){
				_path =null;
			}
		}

		return _path;
	}
	/**
	 * Handles only successful single-image gallery picks. Both branches end by starting a crop
	 * activity under FLAG_MODIFY_FINISH.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_IMG
				&& resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if(uri == null)return;
			// When the provider returns a cursor, the path comes from the DATA column of its first
			// row. When it returns none, the Uri's own path is taken as a file and must exist.
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			File _file;
			if (cursor != null) {
				int index = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
				String picturePath = index < 0 ? null : cursor.getString(index);
				cursor.close();
				// A missing column, a null value and the literal string "null" all count as not
				// found.
				if (picturePath == null || picturePath.equals("null")) {
					Toast toast = Toast.makeText(this, "找不到图片",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				_file =  new File(picturePath);
			} else {
				_file = new File(uri.getPath());
				if (!_file.exists()) {
					Toast toast = Toast.makeText(this, "找不到图片",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
			
			Intent intent = new Intent(this, CropImageNewActivity.class);
			intent.putExtra("path", _file.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
			
		} if (requestCode == FLAG_CHOOSE_IMG_LOGO
				&& resultCode == Activity.RESULT_OK) {
			if (data == null) {
				return;
			}
			
			Uri uri = data.getData();
			if(uri == null)return;
			String path = "";
			// A Uri with an authority is resolved through the content resolver. A Uri without one,
			// such as a file Uri, passes its path straight to the crop screen.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (null == cursor) {
					CustomToast.toastShowDefault(self, R.string.not_find_images);
					return;
				}
				int index = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
				if (index < 0) {
					cursor.close();
					CustomToast.toastShowDefault(self, R.string.not_find_images);
					return;
				}
				path = cursor.getString(index);
				cursor.close();
				
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			} else {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", uri.getPath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}
			
		}
	
	}
	
	
	public void hideKeyboard() {
		// Skips the call when the window's soft input mode equals STATE_HIDDEN exactly, or when no
		// view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	
	/**
	 * The View parameter matches the click-handler signature; the work is delegated to onBack, so
	 * overriding onBack changes both.
	 */
	public void back(View v) {
		onBack(v);
	}

	public void onBack(View v) {
		hideKeyboard();
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	  public void prepareStart(String cmd,int json_or_string_callback) {}
	
	public static boolean isCur_child_upphotos_task_running() {
		return cur_child_upphotos_task_running;
	}
	public static void setCur_child_upphotos_task_running(
			boolean cur_child_upphotos_task_running) {
		BaseActivity.cur_child_upphotos_task_running = cur_child_upphotos_task_running;
	}
	/**
	 * ORDER BY for media queries, newest first. It uses datetaken when set, otherwise
	 * date_modified times 1000, because date_modified is in seconds and datetaken in milliseconds.
	 */
	public static String sortLocalMediaOrder() {
		return	 "case ifnull(datetaken,0) when 0 then date_modified*1000 else datetaken end" + " DESC";
	}
public void loadHtmlContent(WebView wv,String content){
	// Wraps the fragment in a fixed HTML shell with a UTF-8 meta tag and a 720-wide viewport
	// before loading it.
	String head = "<!DOCTYPE HTML><html><head>" +
			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /> " +
			"<meta id=\"viewport\" name=\"viewport\" content=\"width=720,target-densitydpi=high-dpi,user-scalable=yes;\" /></header><body>";
	String tail = "</body></html>";
	String htmlContent  = head+content+tail;
	WebSettings webSettings = wv.getSettings();
	webSettings.setSavePassword(false);
	webSettings.setSaveFormData(false);
	webSettings.setSupportZoom(false);
	webSettings.setBuiltInZoomControls(false);
	webSettings.setJavaScriptEnabled(true);
	webSettings.setDatabaseEnabled(true);
	webSettings.setLightTouchEnabled(true);
	webSettings.setLoadsImagesAutomatically(true);
	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	wv.getSettings().setJavaScriptEnabled(true);
	wv.loadData(htmlContent, "text/html", "utf-8");
}
/**
 * Maps a distance to a text bucket: null gives the unknown text, an absolute value up to 1 the
 * same-place text, and up to 10 the 10 m text. Below 500 it shows the whole value, below 5000 the
 * value divided by 500, and otherwise the value divided by 1000. For example, 1234.7 truncates to
 * 1234 and 1234/500 passes 2 to distance_l; 7800 passes 7 to distance_gl.
 */
public String getDistanceInfo(Double distance){
	String dist_info ;
	if(distance ==null){
		dist_info = getString(R.string.distance_un);
	}else{
		distance =Math.abs(distance);
		if(distance <=1){
			dist_info = getString(R.string.distance_same)  ;
		}else{
			long distance_long = distance.longValue();
			if(distance <=10){
				dist_info=getResources().getString(R.string.distance_10m);
			}
			else if(distance <500){
				dist_info= String.format(getResources().getString(R.string.distance_m), String.valueOf(distance_long)) ;
			}
			else if(distance <5000){
				
				dist_info= String.format(getResources().getString(R.string.distance_l), String.valueOf(distance_long/500)) ;
			}
			else {
				dist_info= String.format(getResources().getString(R.string.distance_gl), String.valueOf(distance_long/1000)  ) ;
			}
		}
	}	
	return dist_info;
}
public void finishOk(){
	Intent intent = new Intent();
	setResult(Activity.RESULT_OK, intent);
	finish();
}

	/**
	 * Posts a notification with the fixed id 120, so each call replaces the last one. title
	 * becomes only the ticker text and msg the content text. Auto-cancel removes it on tap, and
	 * tapping fires in when it is given.
	 */
	public void notifyMsg(String title, String msg, PendingIntent in){
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this.getApplicationContext())
		        .setSmallIcon(R.drawable.logo_m)
		        .setWhen(System.currentTimeMillis())
		        .setAutoCancel(true);;
		mBuilder.setTicker(title);
		mBuilder.setContentText(msg);
		if(in!=null)
			mBuilder.setContentIntent(in);
		int id = 120;
		android.app.Notification n = mBuilder.build();
		BaseApplication.getInstance().fillNotifySound(n);
		app. getNotificationManager().notify(id, n);
	}
	/**
	 * Reads the DATA column of the first row, like getPathByUri but without the file-scheme case.
	 * It returns an empty string when no row exists or the query throws, and the finally block
	 * closes the cursor on every path.
	 */
	public String getUriPath(Uri uri) {
		String path = "";
		
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(column_index);
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return path;
	}
}
