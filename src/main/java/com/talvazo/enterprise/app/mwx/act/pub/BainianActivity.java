/*
 * Hosts a web page for composing a greeting with a voice recording and a photo, and links it to
 * native recording, playback, upload and sharing. The page calls the JavascriptInterface methods
 * to open the record dialog, play or stop the recording, and show the share bar. Native code
 * answers by calling the page functions _setVoiceId and _setPhotoId after each upload succeeds.
 * The recording path and duration, the image path and both uploaded ids are static fields, so they
 * outlast one instance. onCreate passes the ids back into the page URL, the reset button clears
 * them, and finish deletes the recording file.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.db.dao.MediaCacheDao;
import com.talvazo.enterprise.app.mwx.db.po.MediaCachePo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.ProgressWebView;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.Escape;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.po.UsMedia;

import java.io.File;
import java.util.List;

/**
 * 拜年页面
 * 
 */
public class BainianActivity extends BaseActivity implements View.OnClickListener{

	protected ProgressWebView mWebView;
	protected RelativeLayout rl_top;
	protected TextView tv_web_title;
	LinearLayout base_bottom;
	/**
	 * Replaced from the JavaScript bridge methods as well as from finish, and null until something
	 * is played or after destoryMediaPlayer.
	 */
	private volatile MediaPlayer mMediaPlayer;
	private int mPlayCurrentPosition;
	/** 当前是否正在播放 **/
    private boolean mPlayState = false;
    /**
     * Recording length in seconds. Like the static fields below, it survives this activity being
     * closed and reopened in the same process until iv_reset clears it.
     */
    private static int mRecord_Time = 0;
	/**
	 * Holds the local image path before upload and the formatted remote URL after uploadPhoto
	 * succeeds. share falls back to a default image when it is empty.
	 */
	private static String shareLocalImagePath = "";
	/**
	 * Id returned by the photo upload, sent as the f query parameter by loadUrl.
	 */
	private static String remoteImageId = "";
	/**
	 * Id returned by the voice upload, sent as the e query parameter by loadUrl.
	 */
	private static String remoteVoiceId = "";
	/**
	 * After a successful voice upload this points to the cached bainian.amr copy.
	 * destoryMediaPlayer deletes the file and empties the path.
	 */
	private static String mRecordPath = "";

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bainian);
		initViews();
		loadUrl(ServerUrls.calc_share_bainian());
		// A recording left in the static fields by an earlier instance is stored again without
		// uploading. Its ids already reached the page through loadUrl above.
		if(mRecordPath.length()>0 && mRecord_Time>0)prepareStartOnly(mRecordPath, mRecord_Time);
	};
	@Override
	protected void onResume() {
		super.onResume();
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_top.setVisibility(android.view.View.VISIBLE);
		base_bottom = (LinearLayout) findViewById(R.id.base_bottom);	
		base_bottom.setVisibility(View.GONE);
		mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
		
		webSettings.setSavePassword(false);// 保存密码
		webSettings.setSaveFormData(false);// 保存表单数据
		webSettings.setSupportZoom(false);// 是否可以缩放，默认true
		webSettings.setBuiltInZoomControls(false);// 设置是否显示缩放按钮，默认false
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);// 启用数据库存储API
		webSettings.setLightTouchEnabled(true);// 启用轻触模式
		webSettings.setLoadsImagesAutomatically(true); // 加载图片
		webSettings.setDefaultTextEncodingName("utf-8");// 设置文本编码
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条
		// 定义JS回调接口
		JavascriptInterface javaScriptInterface = new JavascriptInterface(this);
		/** 绑定接口 */
		mWebView.addJavascriptInterface(javaScriptInterface, "JavaScriptInterface");
		// Loads every link in this same WebView and returns true, so navigation never leaves the
		// activity.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}			
		});
		TextView tv_bottom_share = (TextView) findViewById(R.id.tv_bottom_share);
		tv_bottom_share.setOnClickListener(this);
		Button iv_reset = (Button) findViewById(R.id.iv_reset);
		iv_reset.setOnClickListener(this);
		stopPlaying();
	};
	/** 定义JS需要调用的方法  */
    public class JavascriptInterface {
    	private Context context;
    	public JavascriptInterface(Context context) {
    		this.context = context;
    	}
    	
    	/** 显示分享信息  */
    	@android.webkit.JavascriptInterface
        public void jsshowShareInfo() {
    		CustomToast.toastShowDefault(context, R.string.save_bainian_ok);
    		base_bottom.post(new Runnable() {			
				@Override
				public void run() {
		    		base_bottom.setVisibility(View.VISIBLE);
		    		base_bottom.invalidate();
					base_bottom.requestFocus();//获取焦点
				}
			});
        }
    	
    	/** 打开录音 界面  */
    	@android.webkit.JavascriptInterface
        public void jsluYin() {
    		openRecordDialog();
        }
    	
    	/** 播放或停止录音  */
    	@android.webkit.JavascriptInterface
        public void jsplayVoice() {
    		if(mPlayState==false) {//未播放 状态
				if(StringUtil.nvl(mRecordPath).length()==0) {
					CustomToast.toastShowDefault(BainianActivity.this, R.string.alarm_recordpath_invalid);
				} else {
					try {
						if(mMediaPlayer!=null) mMediaPlayer.release();
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.setDataSource(mRecordPath);
						mMediaPlayer.prepare();
						// Converts the duration from milliseconds to whole seconds, for example
						// 4500 ms becomes 4.
						mRecord_Time = mMediaPlayer.getDuration()/1000;
						mMediaPlayer.start();
						mPlayState = true;
						//播放完成后停止
						mMediaPlayer.setOnCompletionListener(
								new MediaPlayer.OnCompletionListener(){
									@Override
									public void onCompletion(MediaPlayer mp) {
										mMediaPlayer.stop();
										mPlayState = false;
										mPlayCurrentPosition=0;
									}
								}						
						);	
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {//已经播放
				if(mMediaPlayer!=null) {
					if(mMediaPlayer.isPlaying()){//当前 正在 播放
						mPlayState = false;
						mMediaPlayer.stop();//停止播放
						mPlayCurrentPosition = 0;
					} else {
						mPlayState = false;
						mPlayCurrentPosition = 0;
					}
				}
			}	
		}
    }
	
	
	
	
	/**
	 * Builds the query string from whichever values are non-empty, joined by &. For example, user
	 * 7 and voice v1 with no image give "?id=7&e=v1", only an image gives "?f=x", and nothing
	 * gives a bare "?".
	 */
	protected void loadUrl(String url) {
		// 用户id
		String userid = "";
		if (app.getCurrentUserPo() != null)userid = StringUtil.nvl(app.getCurrentUserPo().getId());
		StringBuffer buf = new StringBuffer();
		buf.append("?");
		boolean first = true;
		if (userid.length() > 0) {
			buf.append("id=").append(userid);
			first = false;
		}
		if (remoteVoiceId.length()>0){
			if(!first)buf.append("&");
			buf.append("e=").append(remoteVoiceId);
			first = false;
		}
		if (remoteImageId.length() > 0) {
			if(!first)buf.append("&");
			buf.append("f=").append(remoteImageId);
		}
		mWebView.loadUrl(url + buf.toString());
		mWebView.requestFocus();	
	}
	
	//分享
	private void share(){
		String shareurl = mWebView.getUrl();
		String title = getString(R.string.heka);
		String content = getString(R.string.bainian_info);
		// Without an image the share uses bainian.jpg under the file root. The share link is
		// whatever page the WebView currently shows.
		if(shareLocalImagePath==null||shareLocalImagePath.length()==0)shareLocalImagePath = ServerUrls.calc_file_root()+"/bainian.jpg";
		showShare(BainianActivity.this,title, content, shareLocalImagePath, shareurl);
	}

	@Override
	public void onClick(View v) {
		// Clears all static greeting state and hides the share bar. The page is reloaded with only
		// the user id.
		if(v.getId() == R.id.iv_reset){
			shareLocalImagePath = "";
			remoteImageId = "";
			remoteVoiceId = "";
			mRecordPath = "";
			mRecord_Time = 0;
			base_bottom.setVisibility(View.GONE);
			loadUrl(ServerUrls.calc_share_bainian());
		} else if(v.getId() == R.id.tv_bottom_share) {
			share();
		}
	}
	
	@Override
	public void finish() {
		// Blanks the page to stop its activity, then releases the player. destoryMediaPlayer also
		// deletes the recording file.
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		destoryMediaPlayer();
		super.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBack(View view) {
		hideKeyboard();
		// Reports RESULT_OK with an empty intent before closing.
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		finish();
	}
	
	/** 保存录音路径和时长   */
	private void prepareStartOnly(String path, int time) {
		mRecordPath = path;
		// Any time below 1 second is stored as 60. For example, 0 becomes 60 and 12 stays 12.
		mRecord_Time = time < 1 ? 60 : time;
	}
	
	/** 保存录音路径和时长 并且继续 上传录音.  */
	@Override
	public void prepareStart(String path, int time) {
		// Unlike prepareStartOnly, this also sends the file to the server.
		prepareStartOnly(path, time);
		uploadVoice();
	}
	
	private void openRecordDialog() {
		VoiceDialog dialog = new VoiceDialog(this);
		dialog.show();
		//设置弹出框大小
		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the shown dialog to the full display width.
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * Stops playback and resets the position.
	 */
	private void stopPlaying() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.stop();
		mPlayCurrentPosition = 0;
	}
	private void destoryMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPlayState = false;
		
		//删除录音文件
		if(mRecordPath.length()>0) {
			File f = new File(mRecordPath);
			if(f.exists())f.delete();
		}
		mRecordPath = "";
	}
	
	/**
	 * Posts the recording as "files" to usMedia#uploadMedia. On success the file moves into the
	 * media cache and the first returned id is passed to the page. Failures are ignored.
	 */
	private void uploadVoice() {
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {			
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);	
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						List<UsMedia> mLst = GuiJsonUtil.jsonToJavaLst(msg, UsMedia.class);	
						//需要存储到 这个文件 bainian.amr
						String filename = "bainian.amr";
						File localfile = new File(PicUtil.getMediaCacheDir(BainianActivity.this.getApplicationContext()), filename);
						// Any earlier cached copy is replaced, so the cache holds one greeting
						// recording under a fixed name.
						if(localfile.exists())localfile.delete();
						PicUtil.removeToFile(mRecordPath, localfile);							
						MediaCachePo mc = new MediaCachePo();
						mc.setId(filename);
						mc.setLocalpath(localfile.getAbsolutePath());
						mc.setAdddate(System.currentTimeMillis());
						MediaCacheDao.getInstance().add(mc);							
						mRecordPath = localfile.getAbsolutePath();
						
						// Only the first returned media entry is used.
						if (mLst != null && mLst.size() > 0) {
							remoteVoiceId =  mLst.get(0).getId();		
							mWebView.loadUrl("javascript:_setVoiceId('"+toJsLiteral(remoteVoiceId)+"')");
						} 
					}
				}
			}	
			@Override
			public void onFailure(Throwable error, String msg) {}
		};
	
		// Nothing is sent when the path is empty or the file no longer exists.
		if(mRecordPath.length()>0) {
			File f = new File(mRecordPath);
			if(f.exists()){
				try {params.put("files", f);
				HttpAccess.postWithBar(this, "usMedia#uploadMedia", params, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/** 转换为 JS 单引号字符串内容 */
	private static String toJsLiteral(String s) {
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	/**
	 * Posts the cropped image to usMedia#uploadMedia. On success the local file is deleted and the
	 * path is replaced by the remote URL.
	 */
	private void uploadPhoto() {
		RequestParams params = new RequestParams();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {			
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);	
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						List<UsMedia> mLst = GuiJsonUtil.jsonToJavaLst(msg, UsMedia.class);	
						if (mLst != null && mLst.size() > 0) {
							UsMedia um = mLst.get(0);
							PicUtil.delFile(new File(shareLocalImagePath));
							
						
							// From here on share() uses the remote URL as the image path.
							shareLocalImagePath = StringUtil.formatUrl(um.getUrl());
							remoteImageId =  um.getId();	
							
							
							// The id is escaped by toJsLiteral and the URL by Escape.escape before
							// both go into the script call.
							mWebView.loadUrl("javascript:_setPhotoId('"+toJsLiteral(remoteImageId)+"','"+Escape.escape(shareLocalImagePath)+"')");

						} 
					}
				}
			}	
			@Override
			public void onFailure(Throwable error, String msg) {}
		};
	
		if(shareLocalImagePath.length()>0) {
			File f = new File(shareLocalImagePath);
			if(f.exists()){
				try {params.put("files", f);
				HttpAccess.postWithBar(this, "usMedia#uploadMedia", params, callback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera result carries the picture either as a Uri or as a "data" bitmap extra. Either
		// one is copied to a temp file and sent to CropImageActivity with FLAG_MODIFY_FINISH.
		if (requestCode == FLAG_CHOOSE_PHONE_LOGO && resultCode == RESULT_OK) {
			boolean cropStarted = false;
			// 临时存储系统相机拍摄的图片
			File f = PicUtil.generateTmpFile(this.getApplicationContext());
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = getPathByUri(uri);
					PicUtil.removeToFile(path, f);
					Intent intent = new Intent(BainianActivity.this, CropImageActivity.class);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
					cropStarted = true;					
				} else if(data.hasExtra("data")){
					Bitmap bitmap = data.getParcelableExtra("data");
					if (bitmap != null){
						PicUtil.saveBitmap(this.getApplicationContext(), bitmap, f);
						Intent intent = new Intent(BainianActivity.this, CropImageActivity.class);
						intent.putExtra("path", f.getAbsolutePath());
						startActivityForResult(intent, FLAG_MODIFY_FINISH);	
						cropStarted = true;
					}
				}
			}

			// When the result carried neither a Uri nor a bitmap, a non-empty tmpSystemPhotoFile
			// is copied and cropped instead.
			if (!cropStarted) {
				if (tmpSystemPhotoFile != null && tmpSystemPhotoFile.exists()
						&& tmpSystemPhotoFile.length() > 0) {
					Intent intent = new Intent(BainianActivity.this, CropImageActivity.class);
					PicUtil.removeToFile(tmpSystemPhotoFile.getAbsolutePath(), f);
					intent.putExtra("path", f.getAbsolutePath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			// The cropped file's path becomes the share image and is uploaded. A null intent
			// leaves everything unchanged.
			if (data != null) {
				String path = StringUtil.nvl(data.getStringExtra("path"));
				shareLocalImagePath = path;
				//开始 上传文件
				uploadPhoto();
			}
		}
	};
}
