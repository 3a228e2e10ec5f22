/*
 * Base class for fragment-hosting activities. On creation it keeps the screen on, drops the window
 * background, hides the title bar and caches the vibrator, input method manager and
 * BaseApplication singleton. Its resume and pause callbacks report the session to MobclickAgent
 * and register this activity as the application's current one. The registration is cleared only
 * while it still points here. A touch-down that TimeUtil.isFastClick flags is dropped before it
 * reaches any view.
 */
package com.talvazo.enterprise.app.mwx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.app.mwx.xutils.TimeUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {
	protected int back = 0;
	protected int data = 0;
	public int normallist_selected_index_flag = -1;
	protected BaseFragmentActivity self;
	protected Handler handler = new Handler();
	protected InputMethodManager manager;
	public BaseApplication app;
	protected Vibrator vibrator;
	/**
	 * Starts at -1 and is only read and written through the accessors below.
	 */
	private int current_video_flag = -1;
	protected String $_json_$="";
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(null) ;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		vibrator =(Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		handler = new Handler();
		self = this;
		manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		app = BaseApplication.getInstance();
	}
	// Swallows a touch-down that follows too quickly after the previous one
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev) {
		// Only ACTION_DOWN is checked; returning true reports the dropped touch as handled, and
		// later events of the gesture still go to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && TimeUtil.isFastClick()) {
		return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	public void startVibrator( ){
		vibrator.vibrate( new long[]{500,200}, -1 ); 
	}
	/**
	 * Unlike BaseActivity.exit, nothing is finished and the process keeps running; it only brings
	 * the home screen to the front.
	 */
	public void exit() {
		Intent intent_all_exit = new Intent();
		intent_all_exit.setAction("android.intent.action.MAIN");
		intent_all_exit.addCategory("android.intent.category.HOME");
		startActivity(intent_all_exit);
	}
	protected String parseUrlParameters() {
		Intent intent = getIntent();
		String action = intent.getAction();
		if ( Intent.ACTION_VIEW.equals(action)) {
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





	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this == app.getCurrentActivity()) {
			app.setCurrentActivity(null);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void finish() {
		// Unlike BaseActivity.finish, self is not cleared, so it still refers to this activity
		// after finishing.
		super.finish();
	}
	@Override
	public boolean onKeyDown( int keyCode,  KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void hideSoftInputMode( EditText et) {
		((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public void hideSoftInput( IBinder token) {
		if ( token != null) {
			((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public int getCurrent_video_flag() {
		return current_video_flag;
	}
	public void setCurrent_video_flag(int current_video_flag) {
		this.current_video_flag = current_video_flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only session resume and pause are reported here, with no per-page start and end as in
		// BaseActivity.
		MobclickAgent.onResume(this);
		app.setCurrentActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (this == app.getCurrentActivity()) {
			app.setCurrentActivity(null);
		}
	}
	@Override
	public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void back( View v) {
		onBack(v);
	}

	/**
	 * Unlike BaseActivity.onBack, the keyboard is not hidden before finishing with RESULT_OK.
	 */
	public void onBack( View v) {
		
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	public void finishOk() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
}
