/*
 * Edits the text of a rich content item. The incoming "content" extra is loaded into a
 * RichEditTextWrapper bound to the root view. Saving returns the edited content under "content"
 * with RESULT_OK. Back closes without setting a result.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

/**
 * 编辑 图文的文字
 * 
 */
public class EditTextActivity extends BaseActivity {
	//文字编辑对象
	RichEditTextWrapper rtwrapper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);
		// The wrapper must exist before init, because init writes the incoming content into it.
		rtwrapper = new RichEditTextWrapper(this, BaseApplication.getRootView(this));
		init();
	}
	
	@Override
	public void onBack(View view) {
		//隐藏键盘
		hideKeyboard();
		finish();
	}
	
	
	private void init(){
		String content = StringUtil.nvl(getIntent().getStringExtra("content"));
		rtwrapper.setContent(content);
		
		findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent data = new Intent();
				// A null from the wrapper is returned as an empty string.
				String info = StringUtil.nvl(rtwrapper.getContent());
				data.putExtra("content", info);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
