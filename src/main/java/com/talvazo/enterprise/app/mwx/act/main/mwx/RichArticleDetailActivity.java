/*
 * Shows a saved rich article as a web page loaded from a share URL built from the current user's
 * id and the record's id, passed in as the "record" extra. The owner of the record also gets edit
 * and delete buttons: edit hands the record to the edit screen and closes this one, and delete
 * asks for confirmation, posts the id to the server and, on success, returns RESULT_OK. Share
 * builds a title, the first image's thumbnail and a fixed text for showShare. The WebView is
 * paused and blanked on every pause or exit, so onResume reloads the page each time.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.ProgressWebView;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.views.dialog.ConfirmDlg;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import java.util.List;

public class RichArticleDetailActivity extends BaseActivity implements View.OnClickListener{
	protected String url;
	protected ProgressWebView mWebView;
	protected TextView tv_web_title;
	protected RelativeLayout rl_top;
	RichArticle record = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_rich_article_detail);
		record = (RichArticle)getIntent().getSerializableExtra("record");
		// Without a record there is nothing to show, so the screen closes before any views are set
		// up.
		if(record==null){
			finish();
		}else{
			url = ServerUrls.calc_share_record(app.getCurrentUserPo().getId(),record.getId());
			initViews();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page is reloaded on every resume because onPause pauses the WebView and replaces
		// the page with about:blank.
		mWebView.onResume();
		this.loadUrl();
	}
	
	protected void initViews(){
		rl_top=(RelativeLayout) findViewById(R.id.rl_top);
		rl_top.setVisibility(View.VISIBLE);
		mWebView = (ProgressWebView) findViewById(R.id.baseweb_webview);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLightTouchEnabled(true);		
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8"); 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
		//内置浏览器，不使用系统的浏览器
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		ImageView iv_del=(ImageView) this.findViewById(R.id.iv_del);
		Button iv_edit=(Button) findViewById(R.id.iv_edit);
		TextView tv_bottom_share=(TextView) findViewById(R.id.tv_bottom_share);
		
		iv_del.setOnClickListener(this);
		tv_bottom_share.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		// Only the author (current user id equal to the record's usid) may change the record;
		// delete is hidden but keeps its space, while edit is removed from the layout.
		if(app.getCurrentUserPo().getId().equals(record.getUsid())){
			iv_del.setVisibility(View.VISIBLE);
			iv_edit.setVisibility(View.VISIBLE);
		}else{
			iv_del.setVisibility(View.INVISIBLE);
			iv_edit.setVisibility(View.GONE);
		}
	}
	
	
	protected void loadUrl(){
		String tmpurl = this.url;
		// Adds the flag so the page hides its own bottom bar, e.g. ".../share?id=7" becomes
		// ".../share?id=7&hideBottomBar=1" and ".../share" becomes ".../share?hideBottomBar=1".
		if(tmpurl.indexOf("?")>0){
			tmpurl +="&hideBottomBar=1";
		}else{
			tmpurl +="?hideBottomBar=1";
		}
		mWebView.loadUrl(tmpurl);
		mWebView.requestFocus();
	}
	
	private void share(){
		if(record!=null){
			String shareurl = ServerUrls.calc_share_record(app.getCurrentUserPo().getId(),record.getId());
			String title = StringUtil.nvl(record.getTitle());
			if(title.length()==0){
				title = this.getString(R.string.app_name);
			}
			String imageurl = "";
			// The record content is a JSON list of the same items the edit adapter shows; only the
			// first image item (type 1) is used, because later ones are skipped once imageurl is
			// set.
			List<RichObjBean> pLst = GuiJsonUtil.jsonToJavaLst(record.getContent(), RichObjBean.class);
			if(pLst!=null&&pLst.size()>0){
				for(RichObjBean r:pLst){
					if(r.getType()==1&&imageurl.length()==0){
						String linkurl = StringUtil.nvl(r.getLinkurl());
						if(GuiJsonUtil.isJson(linkurl)){
							ProductImage pi = GuiJsonUtil.jsonToJava(linkurl, ProductImage.class);
							// A JSON link holds an image record, so its thumbnail path is shared;
							// a plain link is shared as it is after formatting.
							imageurl = StringUtil.formatUrl(pi.getThumbnailImagePath());
						}else{
							imageurl = StringUtil.formatUrl(r.getLinkurl());
						}
					}
				}
			}
			// With no image in the article, the site logo is shared instead.
			if(imageurl.length()==0){
				imageurl = ServerUrls.calc_url_website()+"/logo.png"; 
			}
			
			String content = this.getString(R.string.record_share);
			
			showShare(this, title, content, imageurl, shareurl);
		}
	
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_edit) {
			Intent intent = new Intent(this,RichArticleEditActivity.class);
			intent.putExtra("record", record);
			this.startActivity(intent);
			// The detail screen closes so that, after editing, the caller shows the list again
			// rather than this stale page.
			this.finish();
		}else if(v.getId()==R.id.tv_bottom_share){
			share();
		}else if(v.getId()==R.id.iv_del){
			this.deleteConfirm();
		}
	}
	
	public void deleteConfirm() {
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				delete(record);
			}
			@Override
			public void cancel() {
			}
		};
		ConfirmDlg.confirm(this, R.string.confirm_delete, back);
	}
	
	private void delete(RichArticle sel){
		RequestParams params = new RequestParams();
		params.put("id", sel.getId());
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				// Only a success flag in the server reply closes the screen with RESULT_OK; a
				// refused delete shows a toast and keeps the screen open.
				if(info.isSuccess()){
					Intent data = new Intent();
					setResult(RESULT_OK, data);
					finish();
				}else{
					CustomToast.toastShowDefault(RichArticleDetailActivity.this,R.string.delete_failed);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String msg) {
			}
		};
		HttpAccess.postWithBar(this, "richArticle#deleteById", params, callback);
	}	
	
	@Override
	public void finish() {
		if(mWebView!=null){
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		super.finish();
	}
	
	@Override
	protected void onPause() {
		if(mWebView!=null){
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		super.onPause();
	}
	
	@Override
	public void onBack(View view) {
		hideKeyboard();
		Intent data = new Intent();
		setResult(RESULT_OK, data);	
		if(mWebView!=null){
			mWebView.onPause();
			mWebView.loadUrl("about:blank");
		}
		finish();
	}
}
