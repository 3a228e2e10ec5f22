/*
 * Shows a paged list of rich articles from the server, with a header pull to reload the first page
 * and a footer pull to load the next one. Both pulls set the page on the shared pager bean and
 * call loadNewsData, which sends the page, page size and show flag. isLoading keeps a second
 * request from starting while one is open. A successful reply replaces pager with the server's
 * bean, clears the list on page 1 and appends rows on later pages. Tapping a row opens
 * RichArticleDetailActivity when the article has an id.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.main.adapter.RichArticleAdapter;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.PullDownRefreshView;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.bean.RichArticleBean;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

public class RichArticleShowActivity extends BaseActivity {


	PullDownRefreshView pulldown_refreshview;
	ListView pulldown_listview;
	RichArticleAdapter adapter;
	boolean isLoading = false;
	/**
	 * Request state; each successful reply replaces it whole, so later requests send the page size
	 * the server returned.
	 */
	RichArticleBean pager = new RichArticleBean();
	// The page of the last reply shown; a pull that fails goes back to it, so the next footer pull
	// asks again for the page it missed.
	int shownPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_rich_article_show);

		
		pager.setShowflag(1);
		// The user id is set here, but loadNewsData sends only curPage, pageSize and showflag.
		pager.setUserid("");
			pager.setCurPage(1);
			pager.setPageSize(ConstantHelper.DEFAULT_PAGE_SIZE);

		init_bwfirst();
		loadNewsData();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init_bwfirst() {
		pulldown_refreshview = (PullDownRefreshView)findViewById(R.id.pulldown_refreshview);
		pulldown_listview = (ListView)findViewById(R.id.pulldown_listview);
		pulldown_listview.setOnScrollListener(BaseApplication.getInstance().getPauseListener());
		pulldown_refreshview.setRootView(BaseApplication.getInstance().getRootView(this));
			adapter = new RichArticleAdapter(this, pulldown_listview, true);
		
		pulldown_listview.setAdapter(adapter);
		
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// The header reload runs later on the view's message queue; a pull made while a
				// load is open is dropped.
				pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						if (!isLoading) {
							
							pager.setShowflag(1);
							
							pager.setCurPage(1);
							loadNewsData();
						}
					}
				});
			}
		});
		pulldown_refreshview.setOnFooterRefreshListener(new PullDownRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullDownRefreshView view) {
				if (!isLoading) {
						
					pager.setShowflag(1);
					
					// With page 2 shown, for example, the footer asks for page 3, and a failure
					// sets it back to 2.
					pager.setCurPage(pager.getCurPage()+1);
					loadNewsData();
				}
			}
		});
		
		pulldown_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// An article with no id yet shows the save_background_ing toast instead of
				// opening.
				RichArticle po =  adapter.getItem(position);
				String id = StringUtil.nvl(po.getId());
				if(id.length()>0){
					Intent intent = new Intent(getApplicationContext(), RichArticleDetailActivity.class);
					intent.putExtra("record", po);
					startActivityForResult(intent, FLAG_FINISH);
				}else{
					CustomToast.toastShow(RichArticleShowActivity.this, R.string.save_background_ing);
				}
				
			}
		});
	}


	
	private void loadNewsData() {
		// A call made while a request is open returns at once.
		if (!isLoading) {
			isLoading = true;
			HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
				@Override
				public void onSuccess(String json) {
					// isLoading and the indicator are reset before parsing, so the next pull is
					// allowed whatever the reply holds.
					isLoading = false;
					pulldown_refreshview.finishRefreshing();
					ReturnInfo info = GuiJsonUtil.jsonToJava(json, ReturnInfo.class);
					String msg = info.getMsg();
					if (info.isSuccess()) {
						if (GuiJsonUtil.isJson(msg)) {
							pager = GuiJsonUtil.jsonToJava(msg, RichArticleBean.class);
							shownPage = pager.getCurPage();
							
							// Page 1 replaces the list; later pages append to it.
							if(pager.getCurPage()==1){
								adapter.clear();
							}
							// An empty page shows the empty view only when no rows remain, so
							// after a footer pull the earlier rows stay.
							if(pager.getLst()==null || pager.getLst().size()==0){
								if(adapter.getCount()==0){
									pulldown_refreshview.showEmptyView();
								}
							}else{
								adapter.addItems(pager.getLst(), pager.getCurPage()==1 );
							}
							// After a first-page load the list scrolls back to the top.
							if(pager.getCurPage()==1 && adapter.getCount()>0){
								pulldown_listview.setSelection(0);
							}
						} else {
							// A reply whose message is not JSON is treated like an empty page, and
							// the page goes back to the one shown last.
							pager.setCurPage(shownPage);
							if(adapter.getCount()==0){
								pulldown_refreshview.showEmptyView();
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String msg) {
					// On failure the current list is left as it is; the refresh indicator stops
					// and the page goes back to the one shown last. An unsuccessful reply comes
					// here too.
					pager.setCurPage(shownPage);
					isLoading = false;
					pulldown_refreshview.finishRefreshing();
				}
			};
			// The empty view is hidden while the request is open.
			pulldown_refreshview.hideEmptyView();
			isLoading = true;
			RequestParams params = new RequestParams();
		
				params.put("curPage", String.valueOf(pager.getCurPage()));
				params.put("pageSize", String.valueOf(pager.getPageSize()));
				params.put("showflag",pager.getShowflag());
			HttpAccess.postWithBar(this, "richArticle#refreshPage", params, callback);
		}
	}

}
