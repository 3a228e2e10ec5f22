/*
 * Backs a plain image grid from a list of URLs and loads each image through the app field of the
 * hosting BaseActivity. addItem appends URLs, and the list is created lazily there or in
 * getImageLst, so getCount is 0 until then. Cells are recycled through ViewHolder tags on
 * gallery_item views.
 */
package com.talvazo.enterprise.app.mwx.act.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片的GridView适配器
 */

public class GridNormalImageAdapter extends BaseAdapter {
	private volatile List<String> imageLst = null; // 图片地址
	private LayoutInflater inflater;
	BaseActivity context;

	public GridNormalImageAdapter(BaseActivity context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * 获取当前现有的图片组
	 */
	public List<String> getImageLst() {
		if (imageLst == null) {
			imageLst = new ArrayList<String>();
		}
		return imageLst;
	}

	@Override
	public int getCount() {
		return imageLst == null ? 0 : imageLst.size();
	}

	public void remove(int index) {
		// Requires the list to exist already, through addItem or getImageLst, and asks for no
		// redraw.
		imageLst.remove(index);
	}

	@Override
	public String getItem(int position) {
		// Returns null for any position at or past the end instead of throwing.
		return imageLst == null || position >= imageLst.size() ? null : imageLst.get(position);
	}

	public void addItem(String src) {
		if (imageLst == null) {
			imageLst = new ArrayList<String>();
		}

		// Appends at the end with no size cap and no notifyDataSetChanged, so the caller must
		// refresh the grid.
		imageLst.add(src);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);
			holder = new ViewHolder();
			holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = StringUtil.nvl(imageLst.get(position));
		// With an empty URL nothing is loaded and the cell is emptied, so a recycled view does not
		// keep the image it showed before.
		if (url.length() > 0) {
			context.app.displayImage(holder.image_iv, imageLst.get(position));
		} else {
			holder.image_iv.setImageDrawable(null);
		}

		return convertView;
	}

	/**
	 * Holds the single image view of a cell and is stored as that cell's tag.
	 */
	public class ViewHolder {
		public ImageView image_iv;
	}
}
