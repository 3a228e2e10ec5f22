/*
 * Shows the current user's article feed as a paged list under a profile header, and posts new
 * articles written in the edit screen. init and init_bwfirst build the views and seed pager, which
 * holds the request state. Pull-down, pageRefreshing and a return from the detail screen reload
 * from page 1, while pull-up asks for the next page. loadNewsData sends pager's fields to the
 * server and replaces pager with the reply, and the isLoading flag keeps to one page request at a
 * time. When the server can't be reached, the list is filled from the local article table instead,
 * and realSave shows a new article at once and swaps in the saved record when the server replies.
 */
package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.HttpAccess;
import com.talvazo.enterprise.app.mwx.a.RequestParams;
import com.talvazo.enterprise.app.mwx.act.main.adapter.RichArticleAdapter;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleDetailActivity;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleEditActivity;
import com.talvazo.enterprise.app.mwx.act.pub.BainianActivity;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.db.DataSyncHelper;
import com.talvazo.enterprise.app.mwx.db.dao.RichArticleDao;
import com.talvazo.enterprise.app.mwx.db.po.RichArticlePo;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.views.PullDownRefreshView;
import com.talvazo.enterprise.app.mwx.views.beans.ReturnInfo;
import com.talvazo.enterprise.app.mwx.xutils.NetWorkUtil;
import com.talvazo.enterprise.app.mwx.xutils.PicUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.app.mwx.xutils.TimeUtil;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.bean.RichArticleBean;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
	PullDownRefreshView pulldown_refreshview;
	ListView pulldown_listview;
	ImageView iv_write_blog,iv_face;
	ImageView cover_bg;
	TextView tv_username;
	LinearLayout ll_base_home;
	RichArticleAdapter adapter;
	RelativeLayout errorItem;
	/**
	 * Set when a page request starts and cleared in both of its callbacks; loadNewsData and both
	 * pull listeners do nothing while it is set, so overlapping pulls send no second request.
	 */
	boolean isLoading = false;
	public HomeFragment(){
		index=0;
	}
	/**
	 * Builds the header with cover, face and name and adds it to the list, where it takes position
	 * 0; init_bwfirst calls this before setAdapter, which older Android versions need for header
	 * views.
	 */
	private void initHomeTop() {
		RelativeLayout topview = (RelativeLayout)this.getInflater().inflate(R.layout.home_top, null);
		cover_bg = (ImageView)topview.findViewById(R.id.cover_bg);
		iv_face = (ImageView)topview.findViewById(R.id.iv_face);
		iv_face.setOnClickListener(this);
		tv_username = (TextView)topview.findViewById(R.id.tv_username);
		errorItem = (RelativeLayout) topview.findViewById(R.id.rl_error_item);
		errorItem.setVisibility(View.GONE);
		cover_bg.setImageBitmap(PicUtil.getSelfCoverBitmap(getMainActivity()));
		pulldown_listview.addHeaderView(topview);
		// The iv_bainian view is null-checked, so a header layout without it still works; it is
		// shown and animated only while TimeUtil.isTimeBainianOk returns true, and hidden
		// otherwise.
		View iv_bainian=topview.findViewById(R.id.iv_bainian);
		if (iv_bainian != null) {
			iv_bainian.setOnClickListener(this);
			if (TimeUtil.isTimeBainianOk()) {
				iv_bainian.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(
						getMainActivity().getApplicationContext(),
						R.anim.bigcircle_tag_point);
				iv_bainian.setAnimation(animation);
				
			} else {
				iv_bainian.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Seeds pager before any request is made: showflag 0, the current user's id, page 1 and the
	 * default page size. Nothing is loaded here.
	 */
	@Override
	public View init(Bundle savedInstanceState,ViewGroup container) {
		View root = this.getInflater().inflate(R.layout.fragment_home, container, false);
		ll_base_home = (LinearLayout) root.findViewById(R.id.ll_base_home);
		init_bwfirst(ll_base_home);
		pager.setShowflag(0);
		pager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
		pager.setCurPage(1);
		pager.setPageSize(ConstantHelper.DEFAULT_PAGE_SIZE);
		return root;
	}
	/**
	 * Order matters here: the list view must be found before initHomeTop adds its header, and the
	 * adapter is built on that list view before the pull and click listeners are set.
	 */
	private void init_bwfirst(LinearLayout ll_base_first) {
		View ll_home_list = this.getInflater().inflate(R.layout.home_list, null);
		iv_write_blog = (ImageView)ll_home_list.findViewById(R.id.iv_write_blog);
		iv_write_blog.setOnClickListener(this);
		ll_base_first.addView(ll_home_list);
		pulldown_refreshview = (PullDownRefreshView) ll_base_first.findViewById(R.id.pulldown_refreshview);
		pulldown_listview = (ListView) ll_base_first.findViewById(R.id.pulldown_listview);
		initHomeTop();
		pulldown_listview.setOnScrollListener(BaseApplication.getInstance().getPauseListener());
		pulldown_refreshview.setRootView(ll_base_first);
		adapter = new RichArticleAdapter(this, pulldown_listview,true);
		pulldown_listview.setAdapter(adapter);
		pulldown_refreshview.setOnHeaderRefreshListener(new PullDownRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullDownRefreshView view) {
				// The refresh is posted to the view's queue, so it runs after the pull callback
				// returns, and it re-reads the current user's id before asking for page 1.
				HomeFragment.this.pulldown_refreshview.post(new Runnable() {
					@Override
					public void run() {
						if (!isLoading){
						  pager.setShowflag(0);
						  pager.setUserid(BaseApplication.getInstance().getCurrentUserPo().getId());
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
				if (!isLoading){
				  // Load more asks for the next page. curPage comes from the last server reply,
				  // because onSuccess replaces pager with it, and onFailure puts it back.
				  pager.setCurPage(pager.getCurPage()+1);
				  loadNewsData();
				}
			}
		});
		pulldown_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The header view sits at position 0, so adapter indexes are one lower than list
				// positions, and a tap on the header opens nothing.
				if (position < 1) return;
				RichArticle po = adapter.getItem(position-1);
				// An article with no id is a placeholder from realSave that the server hasn't
				// saved yet, so it opens no detail screen and only shows a toast.
				String id = StringUtil.nvl(po.getId());
				if (id.length() > 0){
					Intent intent = new Intent(getMainActivity(), RichArticleDetailActivity.class);
					intent.putExtra("record", po);
					startActivityForResult(intent,BaseActivity.FLAG_FINISH);
				}else{
					CustomToast.toastShow(getActivity(), R.string.save_background_ing);
				}
			}
		});
	}
	
	/**
	 * addItem and updateItem hide the empty view first, since the list will hold at least one row
	 * afterwards.
	 */
	public void addItem(RichArticle bwBase){
		pulldown_refreshview.hideEmptyView();
		adapter.addItem(bwBase);
	}
	public void updateItem(RichArticle old,RichArticle newPo){
		pulldown_refreshview.hideEmptyView();
		adapter.update(old, newPo);
	}
	/**
	 * Paging fields sent with each request; onSuccess replaces the whole object with the server's
	 * reply, so page, size and user come from that reply from then on.
	 */
	RichArticleBean pager = new RichArticleBean();
	// The page of the last reply that filled the list; a failed request sets pager back to it.
	int loadedPage = 1;
	/**
	 * Posts pager's page, size, user id and showflag to richArticle#refreshPage. A page-1 reply
	 * clears the list, hands the rows to DataSyncHelper and scrolls to the top, while later pages
	 * are appended. An empty or non-JSON reply shows the empty view only when the list has no
	 * rows, so an empty last page keeps what is shown. A reply that isn't a success only clears
	 * the loading flag and stops the refresh animation.
	 */
	private void loadNewsData() {
		if (isLoading) return;
		isLoading = true;
		this.fillHeadDataToView();
		pulldown_refreshview.hideEmptyView();
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				isLoading = false;
				pulldown_refreshview.finishRefreshing();
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						pager = GuiJsonUtil.jsonToJava(msg,RichArticleBean.class);
						loadedPage = pager.getCurPage();
						// Example: a pull-up from page 2 asks for page 3, the reply carries
						// curPage 3, so loadedPage becomes 3 and the rows are appended without
						// clearing.
						if (pager.getCurPage() == 1) {
							adapter.clear();
							DataSyncHelper.syncDatas(getActivity().getApplicationContext(), pager.getLst());
						}
						if (pager.getLst() == null || pager.getLst().size() == 0) {
							if (adapter.getCount() == 0) {
								pulldown_refreshview.showEmptyView();
							}
						} else {
							adapter.addItems(pager.getLst(), pager.getCurPage() == 1);
						}
						if (pager.getCurPage() == 1){
							if (adapter.getCount()>0){
								pulldown_listview.setSelection(0);
							}
						}
					} else {
						if (adapter.getCount() == 0) {
							pulldown_refreshview.showEmptyView();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				isLoading = false;
				pager.setCurPage(loadedPage);
				pulldown_refreshview.finishRefreshing();
			}
		};
		pulldown_refreshview.hideEmptyView();
		isLoading = true;
		RequestParams params = new RequestParams();
		params.put("curPage", String.valueOf(pager.getCurPage()));
		params.put("pageSize", String.valueOf(pager.getPageSize()));
		params.put("userid", pager.getUserid());
		params.put("showflag", pager.getShowflag());
		HttpAccess.postWithNoBar(getActivity(), "richArticle#refreshPage", params, callback);
	}
	/**
	 * The list view is null only before init_bwfirst has run, and then there is nothing to clear.
	 */
	public void releaseData() {
		if (pulldown_listview!=null){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// A new article from the edit screen comes back in the "record" extra and is posted
		// through realSave.
		case BaseActivity.ADD_FLAG_FINISH:
			RichArticle cr = (RichArticle)data.getSerializableExtra("record");
			if (cr!=null){
				this.realSave(cr);
			}
			break;
		case BaseActivity.FLAG_FINISH://从详情返回
			// This reloads from page 1, which replaces the list; the page held is already listed.
			pager.setCurPage(1);
			loadNewsData();
			break;
		}
	}

	/**
	 * Name and face are read from the current user every time, so profile changes show on the next
	 * load; an empty formatted logo URL falls back to the built-in logo drawable.
	 */
	private void fillHeadDataToView() {
		tv_username.setText(BaseApplication.getInstance().getCurrentUserPo().getJ_name());
		String uri= StringUtil.formatUrl(BaseApplication.getInstance().getCurrentUserPo().getLogo());
		if (uri.length()>0){
			BaseApplication.getInstance().displayImageFyuserlogo(iv_face, uri);
		}else{
			iv_face.setImageResource(R.drawable.fy_user_logo);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.iv_write_blog:
			Intent intent = new Intent();
			intent.setClass(getMainActivity(), RichArticleEditActivity.class);
			this.startActivityForResult(intent, BaseActivity.ADD_FLAG_FINISH);
			break;
		case R.id.iv_bainian:
			Intent intent2 = new Intent();
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.setClass(this.getMainActivity(),BainianActivity.class);
			this.startActivity(intent2);
			break;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Always restarts at page 1. With the server reachable the error row is hidden and the page is
	 * requested; without it the row is shown and the list is filled from local storage. The header
	 * is refilled in both cases.
	 */
	@Override
	public void pageRefreshing() {
		pager.setCurPage(1);
		if (NetWorkUtil.isConnServer(this.getMainActivity())){
		   if (errorItem!=null){
			   errorItem.setVisibility(View.GONE);
		   }
		   this.loadNewsData();
		}else{
		  if (errorItem!=null){
			  errorItem.setVisibility(View.VISIBLE);
		  }
		  this.fillDataLocal();
		}
		this.fillHeadDataToView();
	}
	/**
	 * Reads the ten newest cached articles by adddate and parses each row's richdata JSON into a
	 * RichArticle. An empty cache leaves the current list as it is, uncleared.
	 */
	private void fillDataLocal(){
		pulldown_refreshview.finishRefreshing();
		RichArticleDao dao = RichArticleDao.getInstance();
		List<RichArticlePo> lst =  dao.selectAll(" order by adddate desc limit 10 offset 0 ");
		if (lst != null && lst.size() > 0) {
		  adapter.clear();
		  List<RichArticle> tmpLst = new ArrayList<RichArticle>();
		  for (RichArticlePo cached : lst){
			  tmpLst.add(GuiJsonUtil.jsonToJava(cached.getRichdata(), RichArticle.class));
		  }
		  adapter.addItems(tmpLst, true);
		}
	}
	
	/**
	 * The article is shown at once: the current user's logo and name are copied in and the id is
	 * cleared, which keeps it from opening details until saved. The request carries the article
	 * fields and content JSON, and each content item of type 1 marked inlocal with a link path is
	 * attached as a file. On success temporary images are deleted and the server's record replaces
	 * the placeholder.
	 */
	public void realSave(final RichArticle bean) {
		pulldown_refreshview.hideEmptyView();
		UserPo fup = BaseApplication.getInstance().getCurrentUserPo();
		if (fup != null){
			bean.setUserlogo(fup.getLogo());
			bean.setUsername(fup.getJ_name());
		}
		bean.setId("");
		this.addItem(bean);
		List<RichObjBean> pis = GuiJsonUtil.jsonToJavaLst(bean.getContent(), RichObjBean.class);
		RequestParams params = new RequestParams();
		params.put("location", bean.getLocation());
		params.put("locationstr", bean.getLocationstr());
		params.put("openrange", bean.getOpenrange());
		params.put("templateid", bean.getTemplateid());
		params.put("title", bean.getTitle());
		params.put("bgSound", bean.getBgSound());
		params.put("piJson", bean.getContent());
		// 如果本地有插入图片，则复制到服务端
		if (pis != null && pis.size() > 0){
			// pindex counts only the files attached, so keys stay consecutive: for content [local
			// image, other item, local image] the keys are images_0 and images_1.
			int pindex = 0;
			for (RichObjBean pi : pis){
				if ((pi.getType() == 1) && (pi.getInlocal() == 1) && (StringUtil.nvl(pi.getLinkurl()).length() > 0)){
					File ff = new File(pi.getLinkurl());
					params.putImage("images_"+pindex, ff);
					pindex++;
				}
			}
		}
		HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
				String msg = info.getMsg();
				if (info.isSuccess()) {
					if (GuiJsonUtil.isJson(msg)) {
						PicUtil.delTmpFiles(getMainActivity());//删除生成的临时图片
						RichArticle record = GuiJsonUtil.jsonToJava(msg, RichArticle.class);
						if (record != null){
							adapter.update(bean, record);
						}
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String msg) {
				// The placeholder would never get an id, so it goes and the user is told.
				adapter.remove(bean);
				CustomToast.toastShowDefault(BaseApplication.getInstance(), R.string.operate_fail);
			}
		};
		HttpAccess.postWithNoBar(getMainActivity().getApplicationContext(), "richArticle#saveRecord", params, callback);
	}
}
