/*
 * Lets the user enter a web address, preview it in a WebView and submit it to the server for
 * collection. Pressing the keyboard search action loads a valid URL into the WebView. The save
 * button posts the escaped URL to richArticle#cai. If the reply holds a non-empty list of
 * RichObjBean, the raw JSON list goes back to the caller as the "json" extra with RESULT_OK and
 * the activity finishes; otherwise a toast reports that nothing was found.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.ProgressWebView;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.Escape;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;

import java.util.List;

/**
 * 采集 活动
 * 
 */
public class EditCaiActivity extends BaseActivity {
	private EditText query;
	private ImageButton clearSearch;
	protected ProgressWebView mWebView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_cai);
		init();
	}
	
	 private void initSearch() {
       query = (EditText) findViewById(R.id.query);
       clearSearch = (ImageButton) findViewById(R.id.search_clear);
       query.setText("");
       // Shows the clear button only while the field has text. INVISIBLE keeps its layout space
       // when empty.
       query.addTextChangedListener(new TextWatcher() {
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
        	   if (s.length() > 0) clearSearch.setVisibility(View.VISIBLE);
        	   else clearSearch.setVisibility(View.INVISIBLE);
           }

           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

           @Override
           public void afterTextChanged(Editable s) {}
       });

       clearSearch.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	   InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
               // Hides the keyboard unless soft input is already in the hidden state. Clearing the
               // text then hides the button through the watcher above.
               if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                   if (getCurrentFocus() != null) manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
               }
        	   query.getText().clear();
             
           }
       });
       
       query.setOnEditorActionListener(new TextView.OnEditorActionListener(){
    	   @Override
    	   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			// Returning true consumes every action, so the default handling never runs.
    			if(actionId == EditorInfo.IME_ACTION_SEARCH){
    				doLoadMore();
    			}
    			return true;
    		}
       });
   }
	 
	 /**
	  * Text that StringUtil.isUrl rejects is ignored silently, and the keyboard stays open.
	  */
	 private void doLoadMore(){
		String url = StringUtil.nvl(query.getText());
		if (StringUtil.isUrl(url)) {
			mWebView.loadUrl(url);
			hideKeyboard();
		}
	}
		
	@SuppressLint("SetJavaScriptEnabled")
	private void init(){
		mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview); 
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);// 保存密码
		webSettings.setSaveFormData(false);// 保存表单数据
		webSettings.setSupportZoom(false);// 是否可以缩放，默认true
		webSettings.setBuiltInZoomControls(false);// 设置是否显示缩放按钮，默认false
		// JavaScript is on so collected pages render as they would in a browser.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);// 启用数据库存储API
		webSettings.setLightTouchEnabled(true);// 启用轻触模式
		webSettings.setLoadsImagesAutomatically(true); // 加载图片
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条
		// Keeps every followed link inside this WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		initSearch();
		findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				String url = StringUtil.nvl(query.getText());
				// The address comes from the typed text, not from the page the WebView is showing.
				if (StringUtil.isUrl(url)) {
					cai(url);
				} else {
					CustomToast.toastShowDefault(EditCaiActivity.this, R.string.cai_url_invalid);
				}				
			}
		});
	}	
	private void cai(String url) {
		RequestParams params = new RequestParams();
		// The URL is escaped before being sent.
		params.put("url",  Escape.escape(url));
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);	
				String msg = info.getMsg();
				
				// Stays null when the call failed or msg is not JSON, which leads to the same
				// toast as an empty list.
				List<RichObjBean> lst = null;
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						lst = GuiJsonUtil.jsonToJavaLst(msg, RichObjBean.class);		
					}
				}
				
				if (lst != null && lst.size() != 0) {
					Intent intent = new Intent();
					// The unparsed msg is returned, not the parsed list.
					intent.putExtra("json", msg);
					EditCaiActivity.this.setResult(RESULT_OK, intent);
					finish();	
				} else {
					CustomToast.toastShowDefault(EditCaiActivity.this, R.string.cai_url_kong);
				}				
			}

			@Override
			public void onFailure(Throwable error, String msg) {}
		};

		HttpAccess.postWithBar(this, "richArticle#cai", params, callback);
	}
}
