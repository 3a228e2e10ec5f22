/*
 * Supplies square thumbnail cells for the image picker grid and toggles the selection of a tapped
 * image. The items come from the LocalImageHelper singleton, and each selection flag is stored on
 * the LocalFile item itself, which is how AlbumActivity later reads which items are selected. Each
 * cell's image view carries its LocalFile as a tag, so the click handler can find the item without
 * knowing its position.
 */
package com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.pub.multiimagechooser.AlbumActivity;
import com.talvazo.enterprise.app.mwx.tools.CustomToast;
import com.talvazo.enterprise.app.mwx.xutils.LocalImageHelper;

import java.text.MessageFormat;
import java.util.List;

public class AlbumGridViewAdapter extends BaseAdapter implements View.OnClickListener {

	/** 上下文 */
	private AlbumActivity mContext;
	/** 屏幕信息 */
	private DisplayMetrics dm;
	/**
	 * Upper bound on selected items; the constructor replaces this value with the caller's cap.
	 */
	private int maxCount = 9;

	List<LocalImageHelper.LocalFile> paths;

	public AlbumGridViewAdapter(AlbumActivity c, int maxCount) {
		mContext = c;
		dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.maxCount = maxCount;
        paths=LocalImageHelper.getInstance().getPaths();
	}

	@Override
	public int getCount() {
		// A null list from the helper is treated as an empty grid.
		return paths == null ? 0 : paths.size();
	}

	@Override
	public LocalImageHelper.LocalFile getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public List<LocalImageHelper.LocalFile> getPaths() {
		return paths;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pub_mutli_gallery_item, parent, false);
			viewHolder.iv_data = (ImageView) convertView.findViewById(R.id.iv_data);
			viewHolder.iv_sel_flag = (ImageView) convertView.findViewById(R.id.iv_sel_flag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LocalImageHelper.LocalFile cg = getItem(position);
		BaseApplication.getInstance().displayLocalImage(viewHolder.iv_data, cg.getThumbnailUri());
		// Sizes each thumbnail to a third of the screen width with a little margin. For example,
		// on a 1080 px screen 1080/3.1 is 348.38, which truncates to 348 px square.
		int width=(int) (BaseApplication.getInstance().getScreenWidth()/3.1);
		viewHolder.iv_data.getLayoutParams().width =width;
		viewHolder.iv_data.getLayoutParams().height =width;
		viewHolder.iv_data.invalidate();
		// The tag is how onClick finds the item for this cell, so it must be reset on every bind
		// because recycled views show other items.
		viewHolder.iv_data.setTag(cg);
		if (cg.isSeleted()) {
			viewHolder.iv_sel_flag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_sel_flag.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(this);
		return convertView;
	}

	private class ViewHolder {
		public ImageView iv_data;
		public ImageView iv_sel_flag;
	}

	@Override
	public void onClick(View view) {

		// The clicked view is the whole cell, so its child views are looked up again here; a view
		// without them is ignored.
		final ImageView iv_data=(ImageView)view.findViewById(R.id.iv_data);
		final ImageView iv_sel_flag=(ImageView)view.findViewById(R.id.iv_sel_flag);
        if(iv_data==null||iv_sel_flag==null){
        	return;
        }
		final LocalImageHelper.LocalFile cg = (LocalImageHelper.LocalFile)iv_data.getTag();
		if(cg!=null){
			// 只在新选中时限制数量，取消选中始终允许
			if (!cg.isSeleted() && mContext.calcSelectCount() >= maxCount) {
				String msg = mContext.getString(R.string.images_max_hint);
				// Fills the hint string's first placeholder with the cap.
				msg = MessageFormat.format(msg, String.valueOf(maxCount));
				CustomToast.toastShowDefault(mContext, msg);
				return;
			}
			cg.setSeleted(!cg.isSeleted());
			// Only the tapped cell's marker is updated here; other cells pick up flag changes from
			// getView on their next bind.
			iv_sel_flag.post(new Runnable() {
				@Override
				public void run() {
					if (cg.isSeleted()) {
						iv_sel_flag.setVisibility(View.VISIBLE);
					} else {
						iv_sel_flag.setVisibility(View.INVISIBLE);
					}
				}
			});
		}
	}

}
