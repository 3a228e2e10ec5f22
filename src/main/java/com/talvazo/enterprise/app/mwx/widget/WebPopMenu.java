/*
 * Builds a drop-down popup list for a web page screen with two actions on the values returned by
 * getUrl and getContent of the owning BaseWebActivity, read at click time. The constructor
 * inflates the list, wires the click handler and creates the popup. showAsDropDown anchors the
 * popup under a view, and each click dismisses it before running its action. Item 0 copies to the
 * clipboard; item 1 opens a share chooser.
 */
package com.talvazo.enterprise.app.mwx.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseWebActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.ui.HomePopMenuAdapter;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

public class WebPopMenu {
	private ListView listView;
	private PopupWindow popupWindow;
	private BaseWebActivity context;

	public WebPopMenu(final BaseWebActivity context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.home_popmenu, null);
		listView = (ListView) view.findViewById(R.id.menu_listview);
		listView.setAdapter(new HomePopMenuAdapter(context, context.getResources().getStringArray(R.array.web_popmenu)));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the popup dismiss on outside touches on older Android
		// releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				// Positions follow the order of the web_popmenu string array; any other position
				// only dismisses the popup.
				if (position == 0) {
					String url = StringUtil.nvl(context.getUrl());
					String content = StringUtil.nvl(context.getContent());
					// The URL is copied when it is non-empty; the page text is copied only when
					// the URL is empty.
					if (url.length() > 0) {
						// Below Honeycomb nothing is copied and no toast is shown.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setPrimaryClip(ClipData.newPlainText(null, url));
							CustomToast.toastShowDefault(context, R.string.url_copy_paste);
						}
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setPrimaryClip(ClipData.newPlainText(null, content));
							CustomToast.toastShowDefault(context, R.string.text_copy_paste);
						}
					}
				} else if (position == 1) {
					String url = StringUtil.nvl(context.getUrl());
					String content = StringUtil.nvl(context.getContent());
					// With an empty URL the trailing space is trimmed: content "Title" becomes
					// "Title " and then "Title".
					content += " " + url;
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_TEXT, content.trim());
					i.setType("text/html");
					context.startActivity(Intent.createChooser(i, context.getString(R.string.share_friend)));
				}
			}
		});
	}

	public void showAsDropDown(View v) {
		// Offsets the popup 10 px right and popmenu_yoff pixels down from the anchor. The focus
		// and outside-touch flags are set after showing, so update() is needed to apply them to
		// the visible window.
		popupWindow.showAsDropDown(v, 10, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
