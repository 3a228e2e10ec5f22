/*
 * Shows every template from TemplateidConstances.all() as a single-choice list and returns the
 * chosen one to the caller. onCreate reads the optional "templateid" extra, and initView
 * preselects the template whose id matches it. The inner adapter draws a checked box only for the
 * item identical to the shared field selectpo. Tapping a row's name or box replaces selectpo and
 * redraws the list. The OK button puts selectpo under the "po" extra with RESULT_OK and closes;
 * selectpo is null if nothing matched and nothing was tapped.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.xutils.StringBundleUtil;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.pub.constants.TemplateidConstances;

import java.util.List;

public class TemplateSelectActivity extends BaseActivity implements
		View.OnClickListener {

	Button btn_ok;
	ListView listview;
	NormalSelectListAdapter adapter;
	List<TemplateidConstances> lst;
	TemplateidConstances selectpo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_rich_arcitle_template_select);
		String selectid = StringUtil.nvl(getIntent().getStringExtra(
				"templateid"));
		initView(selectid);
	}

	private void initView(String selectid) {
		lst = TemplateidConstances.all();
		// An empty id skips the search, so no row starts checked and OK returns no template unless
		// the user taps one.
		if (selectid.length() > 0) {
			for (TemplateidConstances t : lst) {
				// Matching is by id here, but the adapter compares by reference (t == selectpo);
				// that works because selectpo is always an element of this same lst.
				if (t.getId().equals(selectid)) {
					selectpo = t;
					break;
				}
			}
		}
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		// The adapter reads the activity's lst and selectpo fields directly rather than copies, so
		// a change to selectpo shows on the next redraw.
		adapter = new NormalSelectListAdapter(this);
		listview.setAdapter(adapter);
	}

	/**
	 * 列表适配器
	 */
	public class NormalSelectListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private TemplateSelectActivity context;

		public NormalSelectListAdapter(TemplateSelectActivity context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list is shown as empty instead of failing.
			return lst == null ? 0 : lst.size();
		}

		@Override
		public TemplateidConstances getItem(int position) {
			return lst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			ViewHolder viewHolder;
			// Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
			// only when the ListView has none to reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.template_checkboxlist_item, null);
				viewHolder = new ViewHolder();
				viewHolder.child_name_tv = (TextView) convertView
						.findViewById(R.id.child_name_tv);
				viewHolder.child_iv = (ImageView) convertView
						.findViewById(R.id.child_iv);
				viewHolder.child_box = (ImageView) convertView
						.findViewById(R.id.child_box);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The icon view is hidden on every row; only the name and the check box are used.
			viewHolder.child_iv.setVisibility(View.GONE);
			final TemplateidConstances t = getItem(position);
			if (t != null) {
				viewHolder.child_name_tv.setText(StringBundleUtil.bundle(
						getApplicationContext(), t.getName()));
				// The 1/0 tag on the name and box records the state drawn, so the click handlers
				// can tell checked from unchecked rows. It is rewritten on every bind because a
				// recycled row still carries the previous item's tags.
				if (t == selectpo) {
					viewHolder.child_box.setTag(Integer.valueOf(1));
					viewHolder.child_name_tv.setTag(Integer.valueOf(1));
					viewHolder.child_box
							.setImageResource(R.drawable.dx_checkbox_on);
				} else {
					viewHolder.child_box.setTag(Integer.valueOf(0));
					viewHolder.child_name_tv.setTag(Integer.valueOf(0));
					viewHolder.child_box
							.setImageResource(R.drawable.dx_checkbox_off);
				}
				final ImageView checkView = viewHolder.child_box;
				viewHolder.child_name_tv
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only an unchecked row (tag 0) takes the selection, and tapping
								// the checked row keeps it selected. Either way
								// notifyDataSetChanged redraws all rows, which turns off the
								// previously checked box.
								Integer checkedMark = (Integer) v.getTag();
								if (checkedMark != null && checkedMark.intValue() == 0) {
									selectpo = t;
									checkView
											.setImageResource(R.drawable.dx_checkbox_on);
								}
								notifyDataSetChanged();
							}
						});
				// The box repeats the name's handling, so tapping either view selects the row.
				viewHolder.child_box
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Integer checkedMark = (Integer) v.getTag();
								if (checkedMark != null && checkedMark.intValue() == 0) {
									selectpo = t;
									checkView
											.setImageResource(R.drawable.dx_checkbox_on);
								}
								notifyDataSetChanged();
							}
						});
			}

			return convertView;
		}

		class ViewHolder {
			public TextView child_name_tv;
			public ImageView child_iv;
			public ImageView child_box;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_ok:
			Intent data = new Intent();
			data.putExtra("po", selectpo);
			this.setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void back(View view) {
		finish();
	}
}
