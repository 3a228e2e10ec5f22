/*
 * Supplies the rows of HomePopMenu's list: each string of the array given to the constructor
 * becomes one row, in array order, so a row's position is what HomePopMenu's click listener checks
 * against 0, 1 and 2.
 */
package com.talvazo.enterprise.app.mwx.act.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;

/**
 * Item ids are positions. Rows reuse their view through the ViewHolder tag; only the text is
 * bound, iv_logo is left as inflated.
 */
public class HomePopMenuAdapter extends BaseAdapter {
	String[] itemList;
	Context mcon;

	/**
	 * The array is kept by reference, not copied, and its length fixes getCount.
	 */
	public HomePopMenuAdapter(Context context, String[] itemlist) {
		this.mcon = context;
		this.itemList = itemlist;
	}

	@Override
	public int getCount() {
		return itemList.length;
	}

	@Override
	public String getItem(int position) {
		// A position outside the array throws ArrayIndexOutOfBoundsException; getView passes only
		// positions below getCount.
		return itemList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcon).inflate(R.layout.home_popmenu_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for fresh and reused rows alike, so a recycled row never keeps the text of its old
		// position.
		holder.tv_name.setText(getItem(position));
		return convertView;
	}

	private final class ViewHolder {
		TextView tv_name;
		ImageView iv_logo;
	}
}
