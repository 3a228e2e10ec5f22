/*
 * Shows the discovery tab as a page of two entries, one opening the rich-article screen and one
 * opening BainianActivity. On each refresh it shows or hides an error banner depending on whether
 * the server can be reached.
 */
package com.talvazo.enterprise.app.mwx.act.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.mwx.RichArticleShowActivity;
import com.talvazo.enterprise.app.mwx.act.pub.BainianActivity;
import com.talvazo.enterprise.app.mwx.xutils.NetWorkUtil;

public class FaxianFragment extends BaseFragment implements View.OnClickListener {
	RelativeLayout errorItem;
	private RelativeLayout rl_article;
	private RelativeLayout rl_bainian;
	private int selectedIndex = -1;
	/**
	 * Index 3 is the value this page passes to the host's homeExecute.
	 */
	public FaxianFragment() {
		this.index = 3;
	}

	@Override
	public View init(Bundle savedInstanceState, ViewGroup container) {
		View root = getInflater().inflate(R.layout.fragment_faxian, container,false);
		((TextView) root.findViewById(R.id.tv_main_title)).setText(R.string.tab_faxian);
		rl_article = (RelativeLayout) root.findViewById(R.id.rl_article);
		rl_bainian = (RelativeLayout) root.findViewById(R.id.rl_bainian);
		//错误页面
		this.errorItem = (RelativeLayout) root.findViewById(R.id.rl_error_item);
		// Hidden at first; the pageRefresh that follows init decides the real state right away.
		this.errorItem.setVisibility(View.GONE);
		rl_article.setOnClickListener(this);
		rl_bainian.setOnClickListener(this);
		return root;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_article:
			Intent intent = new Intent();
			intent.setClass(getMainActivity(), RichArticleShowActivity.class);
			
			startActivity(intent);
			break;
		case R.id.rl_bainian:
			Intent intent1 = new Intent();
			// NEW_TASK starts BainianActivity in its own task, unlike the article screen.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setClass(getMainActivity(), BainianActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void pageRefreshing() {
		// pageRefresh is public and may run before init has found the banner, so a null banner is
		// skipped.
		if (errorItem != null) {
			boolean isConn = NetWorkUtil.isConnServer(this.getMainActivity());
			if(isConn){
				this.errorItem.setVisibility(View.GONE);
			}else{
				this.errorItem.setVisibility(View.VISIBLE);
			}
		}
	}
}
