package com.talvazo.enterprise.app.mwx.act.main.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.fragment.BaseFragment;
import com.talvazo.enterprise.app.mwx.act.user.AboutUsActivity;
import com.talvazo.enterprise.app.mwx.act.user.MySetActivity;
import com.talvazo.enterprise.app.mwx.act.user.UserfankuiActivity;

/**
 * Main menu of the tab fragments (iv_main_menu). The item order in R.array.home_popmenu must stay
 * in step with the position checks below (0 settings, 1 feedback, 2 about us).
 */
public class HomePopMenu extends PopupWindow {
	private BaseFragment fragment;

	public HomePopMenu(final BaseFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.home_popmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.menu_listview);
		listView.setAdapter(new HomePopMenuAdapter(fragment.getActivity(),
				fragment.getResources().getStringArray(R.array.home_popmenu)));
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		this.setContentView(view);
		this.setWidth(fragment.getResources().getDimensionPixelSize(R.dimen.popmenu_width));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets the popup close on outside touches and the back key.
		this.setBackgroundDrawable(new BitmapDrawable());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first, so the menu closes even when the position opens nothing.
				dismiss();
				Class<?> target = null;
				if (position == 0) {
					target = MySetActivity.class;
				} else if (position == 1) {
					target = UserfankuiActivity.class;
				} else if (position == 2) {
					target = AboutUsActivity.class;
				}
				if (target != null) {
					Intent intent = new Intent();
					intent.setClass(HomePopMenu.this.fragment.getActivity(), target);
					HomePopMenu.this.fragment.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shown with a fixed 10 px x offset, like WebPopMenu. Focus and outside-touch are set after
	 * showing, and update() applies them to the visible window.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		this.showAsDropDown(anchor, 10, fragment.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}
}
