/*
 * Shows the terms page in the inherited web view: onCreate loads the address from
 * ServerUrls.calc_terms(), sets the title text and shows the top bar.
 */
package com.talvazo.enterprise.app.mwx.act.about;

import android.os.Bundle;
import android.view.View;

import com.talvazo.enterprise.app.mwx.BaseWebActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.a.ServerUrls;

/**
 * 该类用途: 使用条款
 */
public class TermsActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inherited web view, title and top bar are used only after super.onCreate has
		// returned.
		mWebView.loadUrl(ServerUrls.calc_terms());
		tv_web_title.setText(R.string.terms);
		rl_top.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
