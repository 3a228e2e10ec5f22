/*
 * Backs a grid of images by URL and keeps three lists: image URLs, an optional parallel list of
 * descriptions, and selected positions stored as decimal strings. The lists are created lazily by
 * their getters or by the add methods, and getCount is 0 until the URL list exists. addItems puts
 * new items at the front; once the list is already longer than
 * ConstantHelper.DEFAULT_NORMAL_MAX_LIST_SIZE, it first drops as many entries from the end as are
 * being added. getView recycles cells through ViewHolder, shows a video badge when hasVideo is
 * set, loads each URL through BaseApplication and shows the checkmark for selected positions.
 */
package com.talvazo.enterprise.app.mwx.act.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理多个图片的GridView适配器, 保存:<br>
 * (1) 图片的URL/网络地址 <br>
 * (2) 图片的描述 <br>
 * (3) 选中的下标 <br>
 */

public class GridImageAdapter extends BaseAdapter {
	/**
	 * Holds the child views of one gallery_item cell and is stored as that cell's tag.
	 */
	public class ViewHolder {
		public ImageView image_iv;
		public ImageView iv_video;
		public ImageView image_checked;
	}

	private volatile List<String> imageLst = null; // 样机图片
	private volatile List<String> descLst = null;
	private volatile List<String> selIndex = null;// 选中的下标
	private LayoutInflater inflater;
	private int imageHeight; // 高度

	/**
	 * 构造函数
	 */
	public GridImageAdapter(Activity context, boolean hasVideo, int imageHeight) {
		this.inflater = LayoutInflater.from(context);
		act = context;
		this.hasVideo = hasVideo;
		this.imageHeight = imageHeight;
	}

	Activity act;
	/**
	 * Fixed at construction and applied to every cell alike.
	 */
	boolean hasVideo;

	/**
	 * 获取当前现有的图片组
	 */
	public List<String> getImageLst() {
		if (imageLst == null) {
			imageLst = new ArrayList<String>();
		}
		return imageLst;
	}

	/**
	 * 
	 * 功能描述：用于描述图片
	 */
	public List<String> getDescLst() {
		if (descLst == null) {
			descLst = new ArrayList<String>();
		}
		return descLst;
	}

	/**
	 * 添加选中的下标
	 */
	public void addSelIndex(int index, View root) {
		// Duplicates are ignored. Index 3 is stored as "3", and root must be that cell's view,
		// whose checkmark is shown at once without a redraw.
		if (!getSelIndex().contains(String.valueOf(index))) {
			getSelIndex().add(String.valueOf(index));
			ImageView imageView = (ImageView) root.findViewById(R.id.image_checked);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 去除选中的下标
	 */
	public void removeSelIndex(int index, View root) {
		if (getSelIndex().contains(String.valueOf(index))) {
			// Passing a String selects List.remove(Object), so the entry "3" is removed rather
			// than the element at position 3.
			getSelIndex().remove(String.valueOf(index));
			ImageView imageView = (ImageView) root.findViewById(R.id.image_checked);
			imageView.setVisibility(View.GONE);
		}
	}

	public void removeAllSelIndex() {
		// Does nothing if no selection list exists yet. Otherwise notifyDataSetChanged redraws the
		// grid so every checkmark is hidden.
		if (selIndex != null) {
			selIndex.clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 获取选中下标
	 */
	public List<String> getSelIndex() {
		if (selIndex == null) {
			selIndex = new ArrayList<String>();
		}
		return selIndex;
	}

	public void setSelIndex(List<String> selIndex) {
		// Stores the given list; the grid shows it only at the next redraw, since no notify
		// happens here.
		this.selIndex = selIndex;
	}

	/**
	 * 下标是否被选中
	 */
	public boolean isSelected(int position) {
		return getSelIndex().contains(String.valueOf(position));
	}

	@Override
	public int getCount() {
		return imageLst == null ? 0 : imageLst.size();
	}

	public void remove(int index) {
		// Only the URL list changes and no redraw is requested, so the caller must call
		// notifyDataSetChanged.
		imageLst.remove(index);
	}

	public void clear() {
		if (imageLst != null) {
			imageLst.clear();
		}
	}

	@Override
	public String getItem(int position) {
		// Returns null for any position at or past the end instead of throwing.
		return imageLst == null || position >= imageLst.size() ? null : imageLst.get(position);
	}

	public void addItem(String item) {
		// Wraps the item in a one-element list, so it follows the same trimming and front
		// insertion as a batch.
		addItems(Arrays.asList(item));
	}

	public void addItems(List<String> newItems) {

		if (imageLst == null) {
			imageLst = new ArrayList<String>();
		}
		if (newItems == null || newItems.size() <= 0)
			return;

		int i;
		// 删除超过规定长度的部分，保证缓存对象不会太大
		if (imageLst.size() > ConstantHelper.DEFAULT_NORMAL_MAX_LIST_SIZE) {
			for (i = 0; i < newItems.size(); i++) {
				if (imageLst.size() != 0) {
					imageLst.remove(imageLst.size() - 1);
				} else {
					break;
				}
			}
		}
		// Inserting at i keeps the new items in their given order ahead of the old ones: adding
		// [a, b] to [x] gives [a, b, x].
		for (i = 0; i < newItems.size(); i++) {
			imageLst.add(i, newItems.get(i));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * dLst needs at least as many entries as newItems, because each description is inserted at the
	 * same index as its URL.
	 */
	public void addItems(List<String> newItems, List<String> dLst) {
		if (imageLst == null) {
			imageLst = new ArrayList<String>();
		}

		if (descLst == null) {
			descLst = new ArrayList<String>();
		}

		if (newItems == null || newItems.size() <= 0)
			return;

		int i;
		// 删除超过规定长度的部分，保证缓存对象不会太大
		if (imageLst.size() > ConstantHelper.DEFAULT_NORMAL_MAX_LIST_SIZE) {
			for (i = 0; i < newItems.size(); i++) {
				if (imageLst.size() != 0) {
					imageLst.remove(imageLst.size() - 1);
					// Assumes descLst is as long as imageLst; they stay parallel only when filled
					// through this overload.
					descLst.remove(descLst.size() - 1);
				} else {
					break;
				}
			}
		}
		for (i = 0; i < newItems.size(); i++) {
			imageLst.add(i, newItems.get(i));
			descLst.add(i, dLst.get(i));
		}
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since the URLs carry no ids of their own.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);
			holder = new ViewHolder();
			holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
			holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.image_checked = (ImageView) convertView.findViewById(R.id.image_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, because a recycled cell keeps the badge state of the cell it last
		// showed.
		if (hasVideo) {

			holder.iv_video.setVisibility(View.VISIBLE);
		} else {
			holder.iv_video.setVisibility(View.GONE);
		}

		// Reads imageLst directly, so position must lie within the list. An empty result clears
		// the image, so a recycled cell drops its old picture.
		String url = StringUtil.nvl(imageLst.get(position));
		if (url.length() > 0) {

			// An imageHeight of 1 or less keeps the layout's own height. Otherwise the existing
			// params object is changed in place.
			if (imageHeight > 1) {
				ViewGroup.LayoutParams layoutParams = holder.image_iv.getLayoutParams();
				layoutParams.height = imageHeight;
			}
			// 在下载后继续显示同一张图,防止错位
			holder.image_iv.setTag(imageLst.get(position));
			BaseApplication.getInstance().displayImage(holder.image_iv, imageLst.get(position));

		} else {
			holder.image_iv.setImageDrawable(null);
		}
		// Set on every bind, because a recycled cell keeps the checkmark visibility of its
		// previous position.
		if (isSelected(position)) {
			holder.image_checked.setVisibility(View.VISIBLE);
		} else {
			holder.image_checked.setVisibility(View.GONE);
		}

		return convertView;
	}

}
