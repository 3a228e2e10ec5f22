/*
 * Supplies the list rows for rich articles, keeping an in-memory list of RichArticle items that
 * callers grow at the front or back, update in place or trim. Each row is inflated once and reused
 * through a ViewHolder; initView fills it by parsing the article's JSON content for the first text
 * block and the first image, and updateView reruns initView on one on-screen row without redrawing
 * the whole list. Either an activity or a fragment supplies the context, and the signed-in user
 * captured at construction decides whether the own-article marker shows.
 */
package com.talvazo.enterprise.app.mwx.act.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.fragment.BaseFragment;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.db.po.UserPo;
import com.talvazo.enterprise.app.mwx.xutils.SmileUtils;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.app.mwx.xutils.TimeUtil;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;
import com.talvazo.enterprise.jy.service.mwx.po.RichArticle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RichArticleAdapter extends BaseAdapter{
	/**
	 * Exactly one of activity and fragment is set, by whichever constructor ran; getContext and
	 * getActivity try them in that order.
	 */
	private BaseActivity activity = null;
	private BaseFragment fragment = null;
	private LayoutInflater inflater;
	private ListView bw_listView;
	/**
	 * Chooses how updateView maps an adapter index to a child of bw_listView.
	 */
	private boolean isDefaultListView = true;
	private boolean isFavTab = false;
	private volatile List<RichArticle> itemLst = new ArrayList<RichArticle>();
	/**
	 * Read once at construction, so a later change of signed-in user is not seen by this adapter.
	 */
	private UserPo user;
	public RichArticleAdapter(BaseActivity context, ListView bw_listView,boolean isDefaultListView){
		this.activity = context;
		this.bw_listView = bw_listView;
		this.isDefaultListView = isDefaultListView;
		this.inflater = LayoutInflater.from(context);
		this.user = BaseApplication.getInstance().getCurrentUserPo();
	}
	
	public RichArticleAdapter(BaseFragment fragment, ListView bw_listView,boolean isDefaultListView){
		this.fragment = fragment;
		this.bw_listView = bw_listView;
		this.isDefaultListView = isDefaultListView;
		// The fragment must already be attached, since its host activity supplies the inflater.
		this.inflater = LayoutInflater.from(fragment.getMainActivity());
		this.user = BaseApplication.getInstance().getCurrentUserPo();
	}
	
	public void setFavTab(boolean isFavTab) {
		this.isFavTab = isFavTab;
	}
	public void addItem(RichArticle item){
		// A single item always goes in at the front, because direction is true.
		addItems(Arrays.asList(item), true);
	}
	
	/**
	 * Matches old by identity, not equality. On a match, id, content, bgSound, addDate and
	 * editDate are copied onto the held object and other fields such as title keep their old
	 * values; with no match, newpo is put at the front.
	 */
	public void update(RichArticle old,RichArticle newpo) {
		if(old == null || newpo == null)return; 
		boolean found = false;
		if (itemLst != null) {
			for (RichArticle item : itemLst) {
				if (item == old) {
					found = true;
					item.setId(newpo.getId());
					item.setContent(newpo.getContent());
					item.setBgSound(newpo.getBgSound());
					item.setAddDate(newpo.getAddDate());
					item.setEditDate(newpo.getEditDate());
					break;
				}
			}
		}
		if (!found) {
			addItem(newpo);
		} else {
			notifyDataSetChanged();
		}
	}
	
	public void setItems(List<RichArticle> newItems){
		// Keeps the caller's list object itself, so later adds and removes change that list.
		this.itemLst = newItems;
	}
	public void addItems(List<RichArticle> newItems,boolean direction){
		if(newItems == null || newItems.size() <= 0)return;
		if(this.itemLst == null){
			this.itemLst = new ArrayList<RichArticle>();
		}
		
		// Once more than 200 items are held, one item is dropped from the end away from the batch
		// for each incoming item before the batch goes in. The list therefore stays near 200 plus
		// one batch.
		if(this.itemLst.size()>ConstantHelper.DEFAULT_NORMAL_MAX_LIST_SIZE){
			// For example, a list one past the limit that receives 3 items at the front loses its
			// last 3, then gains the 3, and ends one past the limit again.
			int i = 0;
			while(i <newItems.size() && this.itemLst.size()!=0){
				this.itemLst.remove(direction ? this.itemLst.size()-1 : 0);
				i++;
			}
		}
		for(int i = 0 ;i < newItems.size(); i++){
			// Front insertion at index i keeps the batch in its own order: batch [a, b] before [x,
			// y] gives [a, b, x, y].
			if(direction){
				this.itemLst.add(i, newItems.get(i));
			}else{
				this.itemLst.add(newItems.get(i));
			}
		}
		notifyDataSetChanged();
	}
	
	public void remove(RichArticle item){
		// By identity, as RichArticle keeps Object's equals.
		if(this.itemLst != null && this.itemLst.remove(item)){
			notifyDataSetChanged();
		}
	}
	
	public void clear(){
		if(this.itemLst != null){
			this.itemLst.clear();
		}
	}
	
	@Override
	public int getCount() {
		if(this.itemLst != null && this.itemLst.size() > 0)
			return this.itemLst.size();
		else
			return 0;
	}
	@Override
	public RichArticle getItem(int position) {
		return this.itemLst.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are added or removed ahead of a row.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.getView(position, convertView, parent, 0);
	}
	
	public View getView(int position, View convertView, ViewGroup parent,int showtype) {
		RichArticle po = null;
		if(position < this.itemLst.size() && position >= 0){
			po = this.itemLst.get(position);
		}
		
		if (convertView == null) {
			// attachToRoot is false because the ListView attaches the row itself; parent is passed
			// only for its layout params.
			convertView = inflater.inflate(R.layout.abc_rich_article_item, parent, false);
		}
		this.initView(position, convertView, po,showtype);
		return convertView;
	}
	
	private void initView(int position, View convertView, RichArticle po,int showtype) {
		// The holder is cached in the view's tag, so findViewById runs once per row view and
		// reused rows skip it.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.iv_image_logo = (ImageView) convertView.findViewById(R.id.iv_image_logo);
			holder.tv_yuanchuang = (TextView) convertView.findViewById(R.id.tv_yuanchuang);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.rl_location = (RelativeLayout) convertView.findViewById(R.id.rl_location);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			convertView.setTag(holder);
		}
		if(user.getId().equals(po.getUsid())){
			holder.tv_yuanchuang.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE, not GONE, keeps the marker's space so the row layout does not shift
			// between own and others' articles.
			holder.tv_yuanchuang.setVisibility(View.INVISIBLE);
		}
		holder.tv_name.setText(StringUtil.nvl(po.getUsername()));
		holder.tv_date.setText(TimeUtil.getChatDate(po.getAddDate()));
		String title = StringUtil.nvl(po.getTitle());
		holder.tv_title.setText(title);
		if(title.length() > 0){
			holder.tv_title.setVisibility(View.VISIBLE);
		}else{
			holder.tv_title.setVisibility(View.GONE);
		}
		// Content holds a JSON array of RichObjBean blocks; type 0 blocks give text and type 1
		// blocks give images, and only the first of each that yields a non-empty value is used.
		List<RichObjBean> richLst = GuiJsonUtil.jsonToJavaLst(po.getContent(), RichObjBean.class);
		String content = "";
		String logourl ="";
		if(richLst != null){
			for(RichObjBean r:richLst){
				if(r.getType()==0&&content.length() == 0){
					content = StringUtil.nvl(r.getContent());
				}
				// If a type 1 block yields no path, logourl stays empty and the next type 1 block
				// is tried.
				if(r.getType()==1&&logourl.length() == 0){
					if(r.getInlocal() == 1){
						// linkurl is either a plain path or a JSON ProductImage, whose thumbnail
						// path is used. Local entries keep the path as is; others go through
						// StringUtil.formatUrl.
						if(GuiJsonUtil.isJson(r.getLinkurl())){
							ProductImage pi = GuiJsonUtil.jsonToJava(r.getLinkurl(),ProductImage.class);
							if(pi != null){
								logourl = StringUtil.nvl(pi.getThumbnailImagePath());
							}
						}else{
							logourl = StringUtil.nvl(r.getLinkurl());
						}
					}else{
						if(GuiJsonUtil.isJson(r.getLinkurl())){
							ProductImage pi = GuiJsonUtil.jsonToJava(r.getLinkurl(),ProductImage.class);
							if(pi != null){
								logourl = StringUtil.formatUrl(pi.getThumbnailImagePath());
							}
						}else{
							logourl = StringUtil.formatUrl(r.getLinkurl());
						}
					}
				}
			}
		}

		if(content.length() > 40){
			// Text over 40 characters becomes its first 39 plus "...": a 45-character text shows
			// as 42 characters, while one of exactly 40 is kept whole.
			content = content.substring(0,39)+"...";
		}
		// Converts emoticon codes in the text to images, which is why a context is needed here.
		Spannable span = SmileUtils.getSmiledText(getContext(), content, null, false);
		holder.tv_desc.setText(span);
		if(StringUtil.nvl(po.getLocationstr()).length() > 0){
			holder.rl_location.setVisibility(View.VISIBLE);
			holder.tv_location.setText(StringUtil.nvl(po.getLocationstr()));
		}else{
			holder.rl_location.setVisibility(View.GONE);
		}
		
		if(logourl.length() > 0){
			holder.iv_image_logo.setVisibility(View.VISIBLE);
			BaseApplication.getInstance().displayImage(holder.iv_image_logo, logourl);
		}else{
			holder.iv_image_logo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * itemIndex must be a row currently on screen. With first visible position 3 and itemIndex 5,
	 * the child is 2 in the default case and 3 otherwise, as the other case adds one before
	 * subtracting.
	 */
	public void updateView(int itemIndex,RichArticle po,int showtype){
		int visiblePosition = bw_listView.getFirstVisiblePosition();
		View view = null;
		if(isDefaultListView){
			view = bw_listView.getChildAt(itemIndex - visiblePosition);
		}else{
			view = bw_listView.getChildAt(itemIndex + 1 - visiblePosition);
		}
		this.initView(itemIndex, view, po, showtype);
	}
	
	/**
	 * Falls back to the application context when neither an activity nor a fragment was given.
	 */
	private Context getContext(){
		if(this.activity !=null){
			return this.activity;
		}else if(this.fragment !=null){
	        return this.fragment.getMainActivity();
	    }else{
	        return BaseApplication.getInstance().getApplicationContext();
	    }
	}
	
	private Activity getActivity(){
		if(this.activity !=null){
			return this.activity;
		}else if(this.fragment !=null){
			return this.fragment.getMainActivity();
		}else{
			return BaseApplication.getInstance().getCurrentActivity();
		}
	}
	
	/**
	 * Holds the row's child views so initView looks them up only once per row view.
	 */
	class ViewHolder {
		ImageView iv_image_logo;
		TextView tv_yuanchuang;
		TextView tv_name;
		TextView tv_date;
		TextView tv_title;
		TextView tv_desc;
		RelativeLayout rl_location;
		TextView tv_location;
		
	}
}
