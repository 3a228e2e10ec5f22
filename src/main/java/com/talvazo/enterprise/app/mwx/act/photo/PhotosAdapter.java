/*
 * Builds one page view per photo position for the gallery and caches it in a SparseArray until
 * removeView evicts it. Each new view loads its image from a formatted URL, sets a description
 * that may contain smileys, and hides the description area when the text is empty. Cached views
 * come back unchanged, so the bean's data is read only on the first build of each position.
 */
package com.talvazo.enterprise.app.mwx.act.photo;

import android.content.res.Resources;
import android.text.Spannable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.views.ExpandableTextView;
import com.talvazo.enterprise.app.mwx.xutils.SmileUtils;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

/**
 * 图片预览adapter.
 * 
 */
public class PhotosAdapter extends BaseAdapter  {

	private PhotosBean bean;
	private PhotosActivity mContext;
	private SparseArray<View> viewMap;

	/**
	 * A null bean is replaced with an empty one, so getCount returns 0 when there are no URLs.
	 */
	public PhotosAdapter(PhotosActivity c, PhotosBean bean) {
		mContext = c;
		this.bean = bean;
		if(this.bean==null){
			this.bean = new PhotosBean();
		}
		viewMap = new SparseArray<View>();
	}
	
	private Resources getResources() {
		return null;
	}

	@Override
	public int getCount() {
		return bean.getPhotoUrls()==null?0:bean.getPhotoUrls().size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void removeView(int postion){
		viewMap.remove(postion);
	}
	class ViewHolder {
		ImageView imageView;
		ExpandableTextView tvDesc;
		LinearLayout ll_desc;
	}

	/**
	 * 按位置缓存视图，已缓存的直接返回。
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A cached view is returned as it is and is not rebound.
		if(viewMap.get(position)!=null){
			view = viewMap.get(position);
		}else{
			String url = bean.getPhotoUrls().get(position);
			String desc = "";
			// A description list with one entry applies to every photo; otherwise each photo takes
			// its own entry. Example: with 3 photos, ["a"] gives "a" to all of them, while
			// ["a","b"] leaves the third photo with "".
			if(bean.getDescLst()!=null){
				if(bean.getDescLst().size()==1){
					desc = StringUtil.nvl(bean.getDescLst().get(0));
				}else if(bean.getDescLst().size()>position){
					desc = StringUtil.nvl(bean.getDescLst().get(position));
				}
			}

			url = com.talvazo.enterprise.app.mwx.xutils.StringUtil.formatUrl(url);
			view = View.inflate(mContext, R.layout.image, null);
	        ViewHolder holder = new ViewHolder();
	        holder.ll_desc = (LinearLayout)view.findViewById( R.id.ll_desc );
	        holder.imageView = (ImageView)view.findViewById( R.id.imageView );
	        holder.tvDesc = (ExpandableTextView)view.findViewById( R.id.tvDesc );
	        view.setTag(holder);
			
			// The image is loaded through the application object held by the activity, using the
			// formatted URL.
			mContext.app.displayImageRemote(holder.imageView, url,null);
			int screenWidth = BaseApplication.getInstance().getScreenWidth();
			holder.imageView.setMinimumWidth(screenWidth);
			
			Spannable span = SmileUtils.getSmiledText(mContext, desc, holder.tvDesc.getDrawables(), false);
			holder.tvDesc.setText(span);
			
			// An empty description hides the whole description block rather than showing an empty
			// text view.
			if(desc.length()>0){
				holder.ll_desc.setVisibility(View.VISIBLE);
			}else{
				holder.ll_desc.setVisibility(View.GONE);
			}
			
			// Caching the built view means later calls for this position skip inflation and image
			// loading.
			viewMap.put(position, view);
		}
		return view;
	}

	public float getScale(boolean focused, int offset) {
		// The scale halves for each step away from the centre: offset 0 gives 1, ±1 gives 0.5, and
		// ±2 gives 0.25.
		return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	}
}
