/*
 * Shows a swipeable gallery of the photos in a PhotosBean passed through the intent. PhotosAdapter
 * builds and caches one view per photo, and MyPagerAdapter hands those views to the ViewPager.
 * curIndex is shared state: the page listener keeps it equal to the visible page, the title shows
 * it as "title(index-total)", and the menu icon opens an ImagePopupWindow for the URL at that
 * index.
 */
package com.talvazo.enterprise.app.mwx.act.photo;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.pub.ui.ImagePopupWindow;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

/**
 * 图片预览activity.
 */
public class PhotosActivity extends BaseActivity {
	TextView tv_title;
	ImageView iv_menu_more;
	
    private ViewPager mViewPager;
    private PhotosAdapter adapter;
    private PhotosBean bean;
    private int curIndex = 0; 
    String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos);//图片详情
        tv_title = (TextView) findViewById(R.id.tv_title);//标题栏中间的文字
        
        // The bean is used below with no null check, so the caller must put a PhotosBean under the
        // key "bean".
        bean = (PhotosBean) getIntent().getSerializableExtra("bean");
        adapter =new PhotosAdapter(this,bean);
        title = StringUtil.nvl(bean.getTitle());//获取图片的标题
        // An empty title falls back to the R.string.photos text.
        if(title.length() == 0){//设置默认的图片标题
        	title = getString(R.string.photos);
        }
        tv_title.setText(title);//为标题赋值
        curIndex= bean.getSelectindex();
        
        iv_menu_more = (ImageView) findViewById(R.id.iv_ok);//标题右上角的菜单图标
        iv_menu_more.setOnClickListener(new View.OnClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// getSelectindex clamps negative values to 0, and page indexes start at 0, so this
				// check passes for every index the code sets.
				if(curIndex>=0){
					String url = bean.getPhotoUrls().get(curIndex);
					ImagePopupWindow pop = new ImagePopupWindow(PhotosActivity.this, v,url);
					pop.showAsDropDown(iv_menu_more);
				}
			}
        });
        // The pager must be created and given its adapter before setCurrentItem is called on it.
        iniViewPager();//初始化图片滑动预览
        
        curIndex= bean.getSelectindex();
        // ViewPager fires onPageSelected only when the item differs from the current one.
        // Selecting page 0 gives no callback, so updateTitle is called directly after this.
        mViewPager.setCurrentItem( curIndex );//设置当前显示哪个图片
        updateTitle();
    }

    private void iniViewPager() {
        mViewPager = (ViewPager) findViewById( R.id.vPager );
        mViewPager.setAdapter(new MyPagerAdapter ());
        mViewPager.setOnPageChangeListener( new MyPagerChangeListener() );
    }

    public void updateTitle() {
        // Posts to the UI thread, or runs at once when already on it. Example: a title of
        // "Photos", curIndex 2 and 5 URLs give "Photos(3-5)".
        runOnUiThread( new Runnable() {
            public void run() {
            	int totalCount = 0;
            	if(bean!=null && bean.getPhotoUrls()!=null){
            		totalCount = bean.getPhotoUrls().size();//获取图片数量
            	}
            	int index = curIndex+1;
            	tv_title.setText( title+"("+index+"-"+totalCount+")" );
            }
        } );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
        	// Keeps curIndex in step with the visible page, so the menu popup opens the URL being
        	// shown.
        	curIndex = position;
        	updateTitle();
        }

    }

    /**
     * 切换图片标签.
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * getView returns the cached view for this position, so that same view is removed from the
         * pager. It is then evicted from the cache, so the page is rebuilt the next time it is
         * shown.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(adapter.getView( position, container, null));
            adapter.removeView(position);//清除缓存
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            View view = adapter.getView( position, container, null);
            // A view can have only one parent, so a cached view still attached elsewhere is
            // detached before it is added to the pager.
            ViewParent vp = view.getParent();
            if (vp != null) {
            ViewGroup parent = (ViewGroup)vp;
            parent.removeView(view);
            }
            
            ((ViewPager)container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, the object that instantiateItem returns.
            return view==(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read back.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
