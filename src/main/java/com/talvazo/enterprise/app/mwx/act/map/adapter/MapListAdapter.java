/*
 * Shows the points of interest of one location as list rows, each with a name and an address.
 * setBean stores the location data and refreshes the list, and getCount, getItem and getView all
 * read that same bean's POI list. Until setBean has been called the count is 0, so no row is asked
 * for.
 */
package com.talvazo.enterprise.app.mwx.act.map.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.map.bean.LocationDetailBean;
import com.talvazo.enterprise.app.mwx.act.map.bean.Poi;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.util.ArrayList;

/**
 * 地图位置列表适配器
 * 
 */
public class MapListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity context;
	private LocationDetailBean bean;

	public MapListAdapter(Activity context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * A null bean or a null POI list is replaced with an empty one, so after this call getItem
	 * never meets a null list; notifyDataSetChanged then redraws the rows.
	 */
	public void setBean(LocationDetailBean bean) {
		this.bean = bean;
		if(this.bean==null){
			this.bean = new LocationDetailBean();
		}
		if(this.bean.getPois()==null){
			this.bean.setPois(new ArrayList<Poi>());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if(bean!=null&&bean.getPois()!=null){
			return bean.getPois().size();
		}else{
			return 0;
		}
	}

	@Override
	public Poi getItem(int position) {
		// No bounds check is made, so position must be below getCount.
		return bean.getPois().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the ViewHolder set as
		// the tag is never reused.
		View view = mInflater.inflate(R.layout.activity_mapone_listitem, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name); // 名称
		viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content); // 地址
		view.setTag(viewHolder); // 绑定ViewHolder对象
		// 显示名称
		viewHolder.tv_name.setText(StringUtil.nvl(getItem(position).getName()));
		// 显示地址
		viewHolder.tv_content.setText(StringUtil.nvl(getItem(position).getAddr()));
		return view;
	}

	// 存放控件
	class ViewHolder {
		public TextView tv_name;// 名称
		public TextView tv_content;// 地址
	}

}
