/*
 * Edits the video part of a rich content item as plain text. The "content" extra fills the field,
 * and saving returns the field text under the same key with RESULT_OK. Back closes without setting
 * a result.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

/**
 * 编辑  图文的 视频
 * 
 */
public class EditVideoActivity extends BaseActivity {
	//视频编辑对象
	EditText edit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_video);
		init();
	}
	
	@Override
	public void onBack(View view) {
		//隐藏键盘
		hideKeyboard();
		finish();
	}
	
	
	private void init(){
		// A missing extra shows as an empty field.
		String content = StringUtil.nvl(getIntent().getStringExtra("content"));
		edit = (EditText) findViewById(R.id.edit);
		edit.setText(content);
		
		findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent data = new Intent();
				// The field text is returned under the same "content" key it arrived with.
				String info = StringUtil.nvl(edit.getText());
				data.putExtra("content", info);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
