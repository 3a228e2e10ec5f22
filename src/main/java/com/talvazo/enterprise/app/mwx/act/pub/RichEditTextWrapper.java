/*
 * Wraps a message input, an emoticon toggle button and a paged emoticon panel found inside a given
 * root view, so a screen can read and write rich text containing smileys. The constructor looks up
 * the views and builds three grid pages of emoticon names, each page ending in a delete entry.
 * Tapping a grid cell inserts the smiley at the cursor or, for the delete entry, removes one
 * smiley token or one character before the cursor. The toggle button and the input share
 * emoticonFlag to show or hide the panel.
 */
package com.talvazo.enterprise.app.mwx.act.pub;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.views.ExpandGridView;
import com.talvazo.enterprise.app.mwx.views.PasteEditText;
import com.talvazo.enterprise.app.mwx.xutils.SmileUtils;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.smile.SmileTools;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RichEditTextWrapper {

	PasteEditText et_message;
	FrameLayout fl_face_container;
	ImageView iv_emoticons;
	ViewPager vPager;
	RelativeLayout rl_et_message;
	private boolean emoticonFlag = false;
	/**
	 * Emoticon names from getExpressionRes, in order; getGridChildView slices this into pages.
	 */
	private List<String> reslist;

	private BaseActivity act;
	private View root;

	/**
	 * The root must contain all five view ids looked up in init, since init dereferences them
	 * without null checks.
	 */
	public RichEditTextWrapper(BaseActivity act, View root) {
		this.act = act;
		this.root = root;
		init();
	}

	private void init() {
		et_message = (PasteEditText) root.findViewById(R.id.et_message);
		iv_emoticons = (ImageView) root.findViewById(R.id.iv_emoticons);
		fl_face_container = (FrameLayout) root.findViewById(R.id.fl_face_container);
		vPager = (ViewPager) root.findViewById(R.id.vPager);
		rl_et_message = (RelativeLayout) root.findViewById(R.id.rl_et_message);
		initEmoticons();
	}

	public String getContent() {
		return StringUtil.nvl(et_message.getText());
	}
	public void setContent(String content) {
		// Converts the plain content into a Spannable that SmileUtils renders with emoticon
		// images; null content becomes the nvl default first.
		Spannable span = SmileUtils.getSmiledText(act, StringUtil.nvl(content), null, false);
		et_message.setText(span);
	}

	private View getGridChildView(int page) {
		View view = View.inflate(act, R.layout.im_expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page 1 takes names 0-19, page 2 takes 20-39 and page 3 takes the rest, so reslist needs
		// at least 40 names or subList throws. With 60 names, page 3 holds 20.
		if (page == 1) {
			list.addAll(reslist.subList(0, 20));
		} else if (page == 2) {
			list.addAll(reslist.subList(20, 40));
		} else if (page == 3) {
			list.addAll(reslist.subList(40, reslist.size()));
		}
		// Every page ends with this marker cell, which the click handler treats as the delete key.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(act, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = SmileUtils.getSmileClass();
						Field field = clz.getField(filename);
						int index = et_message.getSelectionStart();
						// A negative selection start means there is no cursor, so the smiley is
						// appended at the end instead of inserted.
						if (index < 0) {
							et_message.append(SmileUtils.getSmiledText(act, (String) field.get(null),
									et_message.getDrawables(), false));
						} else {
							Editable editable = et_message.getText();
							editable.insert(index, SmileUtils.getSmiledText(act, (String) field.get(null),
									et_message.getDrawables(), false));
						}
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(et_message.getText())) {
							int selectionStart = et_message.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								// Deletes a whole smiley token when the text between the last '['
								// and the cursor is a known key. For example, with the cursor at 7
								// and the last '[' at 3, characters 3 to 6 are removed if that
								// span is a key; otherwise only character 6 is.
								String tempStr = et_message.getText().toString().substring(0, selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										et_message.getEditableText().delete(i, selectionStart);
									else
										et_message.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									et_message.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	public List<String> getExpressionRes(int count) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= count; x++) {
			// Builds the names "ee1_1" to "ee1_<count>". For example, a count of 3 gives ee1_1,
			// ee1_2 and ee1_3.
			String filename = "ee1_" + x;
			reslist.add(filename);

		}
		return reslist;

	}

	private void initEmoticons() {
		reslist = getExpressionRes(SmileTools.getInstance().getCount());
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		vPager.setAdapter(new ExpressionPagerAdapter(views));
		et_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the input always closes the panel and resets the toggle icon and flag,
				// so the next toggle tap opens the panel again.
				rl_et_message.setBackgroundColor(Color.TRANSPARENT);
				iv_emoticons.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
				emoticonFlag = false;
				fl_face_container.setVisibility(View.GONE);
			}
		});
		// 表情图标监听
		iv_emoticons.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!emoticonFlag) {
					iv_emoticons.setImageResource(R.drawable.chatting_biaoqing_btn_enable);
					emoticonFlag = true;
					fl_face_container.setVisibility(View.VISIBLE);
					rl_et_message.setBackgroundResource(R.drawable.input_bar_bg_active);
					// Hides the soft keyboard when the panel opens, so the two do not overlap.
					act.hideKeyboard();
				} else {
					iv_emoticons.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
					emoticonFlag = false;
					fl_face_container.setVisibility(View.GONE);
					rl_et_message.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		});
	}
}
