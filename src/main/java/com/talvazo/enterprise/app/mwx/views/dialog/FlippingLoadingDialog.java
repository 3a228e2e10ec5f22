package com.talvazo.enterprise.app.mwx.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;

/**
 * Loading dialog: a turning icon (R.anim.loading_anim) above the given text.
 */
public class FlippingLoadingDialog extends AbstractDialog {

	private String text;

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.dialog);
		this.text = text;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_flipping_loading_diloag);
		ImageView icon = (ImageView) findViewById(R.id.loadingdialog_fiv_icon);
		TextView tv = (TextView) findViewById(R.id.loadingdialog_htv_text);
		tv.setText(text);
		icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_anim));
	}
}
