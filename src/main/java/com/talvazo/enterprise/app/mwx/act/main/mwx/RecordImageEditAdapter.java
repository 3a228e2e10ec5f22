/*
 * Lists the blocks of a rich article (text, image or video items) for editing, with per-row
 * buttons to move an item up, move it down, delete it or edit its text. getView tags each row's
 * buttons and text with its item, so onClick can find the item and route to the swap, remove or
 * edit-text helpers, which change the shared item list in place and refresh the list. Text editing
 * takes two steps: editText remembers the item and opens the edit screen for a result, and the
 * owning activity must then pass the returned text to changeText.
 */
package com.talvazo.enterprise.app.mwx.act.main.mwx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.pub.EditTextActivity;
import com.talvazo.enterprise.app.mwx.buz.ConstantHelper;
import com.talvazo.enterprise.app.mwx.views.dialog.ConfirmDlg;
import com.talvazo.enterprise.app.mwx.xutils.StringUtil;
import com.talvazo.enterprise.console.buz.core.data.ProductImage;
import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.jy.service.mwx.bean.RichObjBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordImageEditAdapter extends BaseAdapter implements View.OnClickListener{
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * The list may be replaced by the caller's own list in setItems; from then on every edit here
	 * changes that caller's list directly.
	 */
	private volatile List<RichObjBean> itemLst = new ArrayList<RichObjBean>();
	private RichObjBean editPi;
	
	public RecordImageEditAdapter(Activity context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * A null or empty list is ignored, so the old items stay shown.
	 */
	public void setItems(List<RichObjBean> newItems){
		if(newItems!=null&&newItems.size()>0){
			itemLst = newItems;
			this.notifyDataSetChanged();
		}
	}
	
	public List<RichObjBean> getItems(){
		return itemLst;
	}
	
	public void addItem(RichObjBean item){
		addItems(Arrays.asList(item), true);
	}
	
	/**
	 * When direction is true the new items go to the head in their given order (e.g. old [A,B]
	 * plus [X,Y] gives [X,Y,A,B]); otherwise they are appended.
	 */
	public void addItems(List<RichObjBean> newItems,boolean direction){
		if(newItems!=null&&newItems.size()>0){
			//超过200条时，先从头部移除与新增数量相同的记录
			int i=0;
			// Trimming happens only once the list is already over the limit, and it removes as
			// many head items as are being added, so the size stays where it was instead of
			// growing.
			if(itemLst.size()>ConstantHelper.DEFAULT_NORMAL_MAX_LIST_SIZE){
				for(i=0;i<newItems.size();i++){
					if(itemLst.size()!=0){
						itemLst.remove(0);
					}
				}
			}
			for (i=0;i<newItems.size();i++) {
				if(direction){
					itemLst.add(i, newItems.get(i));
				}else{
					itemLst.add(newItems.get(i));
				}
			}
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Matches by reference, not equals, so an equal but separate bean is not removed; only the
	 * first match is taken out.
	 */
	public void removeItem(RichObjBean po){
		if(itemLst==null){
			itemLst = new ArrayList<RichObjBean>();
		}
		for (int i=0;i<itemLst.size();i++) {
			if(itemLst.get(i)==po){
				itemLst.remove(i);
				break;
			}
		}
		
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		itemLst.clear();
	}
	
	@Override
	public int getCount() {
		return itemLst!=null&&itemLst.size()>0?itemLst.size():0;
	}

	@Override
	public RichObjBean getItem(int position) {
		return itemLst.get(position);
	}
	
	/**
	 * Returns the index of this exact instance, or -1 for null or an item not in the list;
	 * switchUp and switchDown rely on the -1.
	 */
	public int getPos(RichObjBean pi){
		if(itemLst!=null&&pi!=null){
			for(int i=0;i<itemLst.size();i++){
				if(itemLst.get(i)==pi){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordImageEditAdapter.ViewHolder viewHolder = null;
		RichObjBean po = getItem(position);

		if(convertView==null){
			convertView = inflater.inflate(R.layout.abc_rich_article_image_edit_action, parent,false);	
			viewHolder = new ViewHolder();
			viewHolder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
			viewHolder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
			viewHolder.button_up = (ImageButton) convertView.findViewById(R.id.button_up);
			viewHolder.button_delete = (ImageButton) convertView.findViewById(R.id.button_delete);
			viewHolder.button_down = (ImageButton) convertView.findViewById(R.id.button_down);
			convertView.setTag(viewHolder);		
		}else{
			viewHolder = (RecordImageEditAdapter.ViewHolder) convertView.getTag();
		}
		
		// The row item is stored on each clickable view because recycled rows are rebound here,
		// and onClick reads the tag rather than a position.
		viewHolder.button_up.setTag(po);
		viewHolder.button_delete.setTag(po);
		viewHolder.button_down.setTag(po);
		viewHolder.text_desc.setTag(po);
		
		viewHolder.button_up.setOnClickListener(this);
		viewHolder.button_delete.setOnClickListener(this);
		viewHolder.button_down.setOnClickListener(this);
		viewHolder.text_desc.setOnClickListener(this);
		viewHolder.text_desc.setText(StringUtil.nvl(po.getContent()));
		int type = po.getType();
		if(type==1){
			viewHolder.image_pic.setVisibility(View.VISIBLE);
			String imageUrl = StringUtil.nvl(po.getLinkurl());
			// An image link may be a JSON image record or a plain path. Only remote items (inlocal
			// 0) get the thumbnail path or a formatted server URL; a local item keeps its raw
			// string so the file on the device is shown.
			if(GuiJsonUtil.isJson(imageUrl)){
				ProductImage pi = GuiJsonUtil.jsonToJava(imageUrl, ProductImage.class);
				if(pi!=null){
					if(po.getInlocal()==0){
						imageUrl = StringUtil.formatUrl(pi.getThumbnailImagePath());
					}
				}
			}else{
				if(po.getInlocal()==0){
					imageUrl = StringUtil.formatUrl(imageUrl);
				}
			}
			BaseApplication.getInstance().displayImage(viewHolder.image_pic, imageUrl);
		}else if(type==2){
			viewHolder.image_pic.setVisibility(View.VISIBLE);
			viewHolder.image_pic.setImageResource(R.drawable.video);
		}else{
			viewHolder.image_pic.setVisibility(View.GONE);
		}
		
		// The first and last rows show the greyed arrow, e.g. with 3 items row 0 greys up and row
		// 2 greys down; a single row greys both.
		if(position==0||getCount()<=1){
			viewHolder.button_up.setImageResource(R.drawable.edit_moveup_pressed);
		}else{
			viewHolder.button_up.setImageResource(R.drawable.edit_moveup);
		}
		
		if(position==getCount()-1||getCount()<=1){
			viewHolder.button_down.setImageResource(R.drawable.edit_movedown_pressed);
		}else{
			viewHolder.button_down.setImageResource(R.drawable.edit_movedown);
		}
		return convertView;
	}
	
	 class ViewHolder{
		 ImageView image_pic;
		 TextView text_desc;
		 ImageButton button_up;
		 ImageButton button_delete;
		 ImageButton button_down;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The tag is the item set in getView.
		RichObjBean pi = (RichObjBean)v.getTag();
		if(id==R.id.button_up){
			switchUp(pi);
		}else if(id==R.id.button_down){
			switchDown(pi);
		}else if(id==R.id.button_delete){
			// Delete acts at once, with no confirmation.
			removeItem(pi);
		}else if(id==R.id.text_desc){
			editText(pi);
		}
	}
	
	private void controlKeyboardLayout(final View root, final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 应用可以显示的区域。此处包括应用占用的区域，以及ActionBar和状态栏，但不含当软键盘弹出时，软键盘占用的区域。
						Rect rect = new Rect();
						root.getWindowVisibleDisplayFrame(rect);

						// 键盘高度
						final int keyboardHeight = root.getRootView()
								.getHeight()
								- rect.bottom;
						if (keyboardHeight > 100) {// 说明键盘是弹出状态
							final int[] location = new int[2];
							scrollToView.getLocationInWindow(location);
							int srollHeight = location[1]
									+ scrollToView.getHeight() - rect.bottom;
							root.scrollTo(0, srollHeight);
						} else {// 隐藏状态
							root.scrollTo(0, 0);
						}
					}
				});
	}
	
	/**
	 * Remembers the item so that changeText can write the result back into it. EDIT_TEXT_FLAG is the
	 * request code for the edit screen.
	 */
	private void editText(final RichObjBean pi){
		editPi = pi;
		Intent intent = new Intent(context,EditTextActivity.class);
		intent.putExtra("content", StringUtil.nvl(editPi.getContent()));
		context.startActivityForResult(intent, BaseActivity.EDIT_TEXT_FLAG);
	}
	
	/**
	 * Writes into the item remembered by the last editText call; nothing happens if none was
	 * started, and the item stays remembered after this call.
	 */
	public void changeText(String text){
		if(editPi!=null){
			editPi.setContent(text);
			this.notifyDataSetChanged();
		}
	}
	
	private void switchUp(RichObjBean pi){
		int pos = getPos(pi);
		// pos 0 (already first) and -1 (not found) are both skipped.
		if(pos>0){
			Collections.swap(itemLst, pos, pos-1);
			this.notifyDataSetChanged();
		}
	}
	
	private void switchDown(RichObjBean pi){
		int pos = getPos(pi);
		// Skips -1 and the last index, so swapping never runs past the end.
		if(pos>=0&&pos<itemLst.size()-1){
			Collections.swap(itemLst, pos, pos+1);
			this.notifyDataSetChanged();
		}
	}
	
	private void deleteConfirm(final RichObjBean pi){
		ConfirmDlg.IConfirmDlgOkCallback back = new ConfirmDlg.IConfirmDlgOkCallback() {
			@Override
			public void ok() {
				removeItem(pi);
			}

			@Override
			public void cancel() {
			}
		};
		ConfirmDlg.confirm(context, R.string.confirm_delete, back);
	}
}
