/*
 * Inflates the three-button layout and routes taps: gl_choose_img calls doGoToImg and
 * gl_choose_phone calls doGoToPhone, without dismissing, so a subclass closes the dialog itself if
 * needed.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.views.dialog.AbstractDialog;

/**
 * Full-screen chooser: local photo, camera or cancel. The caller decides what the first two do.
 */
public abstract class ModifyAvatarDialog extends AbstractDialog implements View.OnClickListener {

	public ModifyAvatarDialog(Activity context) {
		super(context);
	}

	/**
	 * The listeners are set only after setContentView, and the layout must hold all three ids, or
	 * findViewById returns null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar_choose_dialog);
		findViewById(R.id.gl_choose_img).setOnClickListener(this);
		findViewById(R.id.gl_choose_phone).setOnClickListener(this);
		findViewById(R.id.gl_choose_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gl_choose_img) {
			doGoToImg();
		} else if (id == R.id.gl_choose_phone) {
			doGoToPhone();
		} else {
			// Reached by gl_choose_cancel and by any other view this listener is attached to.
			dismiss();
		}
	}

	/** 从相册选择 */
	public abstract void doGoToImg();

	/** 拍照 */
	public abstract void doGoToPhone();
}
