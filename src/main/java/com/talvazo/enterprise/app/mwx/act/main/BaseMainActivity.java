/*
 * Hosts three tab fragments in a ViewPager under a bottom bar of three clickable tabs, and tracks
 * the selected tab in currIndex. A tab click and a page swipe both go through
 * MyOnClickListener.onClick. That method maps the tab view to an index, recolours the bar with
 * updateTab and moves the pager, and onPageSelected calls it with the tab view for the new page.
 * The index is read back from the saved Bundle in onCreate and published to BaseApplication in
 * onResume. refreshCurPage, getCurFragment and onSaveInstanceState use it to reach the current
 * fragment, and the back key is routed to exit().
 */
package com.talvazo.enterprise.app.mwx.act.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.BaseApplication;
import com.talvazo.enterprise.app.mwx.BaseFragmentActivity;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.act.main.fragment.BaseFragment;
import com.talvazo.enterprise.app.mwx.act.main.fragment.FaxianFragment;
import com.talvazo.enterprise.app.mwx.act.main.fragment.HomeFragment;
import com.talvazo.enterprise.app.mwx.act.main.fragment.WoFragment;
import com.talvazo.enterprise.app.mwx.act.main.ui.HomePopMenu;

import java.util.ArrayList;
import java.util.List;

public class BaseMainActivity extends BaseFragmentActivity {
	private LinearLayout ll_base_home; // 主窗口
	private ImageView img_home, img_faxian, img_wo;
	private TextView tv_home, tv_faxian, tv_wo;
	private RelativeLayout ll_0, ll_1, ll_2;
	private ImageView iv_home, iv_faxian, iv_wo;
	private ViewPager mTabPager;
	private int currIndex = 0;// 当前页卡的索引
	private MyOnClickListener onClickListener;
	private List<BaseFragment> lst; // Fragment群组
	/**
	 * Only stored and exposed through isRefreshSelfProfileAble and setRefreshSelfProfileAble; this
	 * class never acts on it.
	 */
	private boolean refreshSelfProfileAble = false;

	public Bundle savedInstanceState;
	protected String json;
	protected HomePopMenu homePopMenu; // pop 对象


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for later use: it is null on a fresh start and holds the restored state after
		// recreation.
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_main_fragment);
		ll_base_home = (LinearLayout) findViewById(R.id.ll_base_home);
		img_home = (ImageView) findViewById(R.id.img_home);
		img_faxian = (ImageView) findViewById(R.id.img_faxian);
		img_wo = (ImageView) findViewById(R.id.img_wo);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_faxian = (TextView) findViewById(R.id.tv_faxian);
		tv_wo = (TextView) findViewById(R.id.tv_wo);
		ll_0 = (RelativeLayout) findViewById(R.id.ll_home);
		ll_1 = (RelativeLayout) findViewById(R.id.ll_faxian);
		ll_2 = (RelativeLayout) findViewById(R.id.ll_wo);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_faxian = (ImageView) findViewById(R.id.iv_faxian);
		iv_wo = (ImageView) findViewById(R.id.iv_wo);
		onClickListener = new MyOnClickListener();
		ll_0.setOnClickListener(onClickListener);
		ll_1.setOnClickListener(onClickListener);
		ll_2.setOnClickListener(onClickListener);
		// Defaults to the first tab. On recreation the int saved under "currIndex" is used,
		// falling back to 0 when the key is absent.
		currIndex = 0;
		if (savedInstanceState != null) {
			currIndex = savedInstanceState.getInt("currIndex", 0);
		}
		// updateTab only needs the tab views found above, so the bar can be coloured before the
		// pager is built.
		updateTab(currIndex);
		initFragment();
		// Only index 0 triggers any work in homeExecute.
		homeExecute(currIndex);
	}

	/**
	 * Builds the fragments in the fixed order Home, Faxian, Wo, so a list index equals the tab
	 * index 0..2 used by onClick and updateTab.
	 */
	private void initFragment() {
		lst = new ArrayList<BaseFragment>();
		lst.add(new HomeFragment());
		lst.add(new FaxianFragment());
		lst.add(new WoFragment());
		mTabPager = (ViewPager) findViewById(R.id.tabpager);
		mTabPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With only three pages, a limit of 3 keeps every page within reach of the current one, so
		// no fragment's view is torn down when switching tabs.
		mTabPager.setOffscreenPageLimit(3);
		mTabPager.setCurrentItem(currIndex);
	}

	/**
	 * Highlights one tab: the chosen tab gets its *_b drawable and red text, and the other two get
	 * *_a drawables and grey text. For example, index 1 turns faxian red and home and wo grey. Any
	 * index outside 0..2 leaves the bar unchanged.
	 */
	private void updateTab(int curIndex) {
		switch (curIndex) {
		case 0:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_b));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_a));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_a));
			tv_home.setTextColor(getResources().getColor(R.color.line_red));
			tv_faxian.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_wo.setTextColor(getResources().getColor(R.color.bw_666666));
			break;
		case 1:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_a));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_b));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_a));
			tv_home.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_faxian.setTextColor(getResources().getColor(R.color.line_red));
			tv_wo.setTextColor(getResources().getColor(R.color.bw_666666));
			break;
		case 2:
			img_home.setImageDrawable(getResources().getDrawable(R.drawable.tab_home_a));
			img_faxian.setImageDrawable(getResources().getDrawable(R.drawable.tab_faxian_a));
			img_wo.setImageDrawable(getResources().getDrawable(R.drawable.tab_wo_b));
			tv_home.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_faxian.setTextColor(getResources().getColor(R.color.bw_666666));
			tv_wo.setTextColor(getResources().getColor(R.color.line_red));
			break;
		default:
			break;
		}
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Any view other than the three tabs falls back to tab 0.
			currIndex = 0;
			if (v.getId() == R.id.ll_home) {
				currIndex = 0;
			} else if (v.getId() == R.id.ll_faxian) {
				currIndex = 1;
			} else if (v.getId() == R.id.ll_wo) {
				currIndex = 2;
			}
			updateTab(currIndex);
			// When this actually changes the page, the pager reports onPageSelected, which calls
			// onClick again with the tab for that page. That second call targets the page already
			// shown.
			mTabPager.setCurrentItem(currIndex);
		}
	};

	/**
	 * 为选项卡绑定监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes reuse the click path, so the bar and currIndex follow the page. A position
			// outside 0..2 only sets currIndex.
			currIndex = position;
			switch (position) {
			case 0:
				onClickListener.onClick(ll_0);
				break;
			case 1:
				onClickListener.onClick(ll_1);
				break;
			case 2:
				onClickListener.onClick(ll_2);
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes the current tab and this activity to application-wide state. The activity
		// reference is cleared again in finish.
		BaseApplication.getInstance().setCurIndex(currIndex);
		BaseApplication.getInstance().setCurMainActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		// Cleared before finishing, so the application no longer reports a closing activity as the
		// current main screen.
		BaseApplication.getInstance().setCurMainActivity(null);
		super.finish();
	}

	/**
	 * Bobs two tab icons for two seconds. The home icon first shifts up by half its own height
	 * over 1000 ms, then a second translation starting at 1000 ms shifts it down by half. The
	 * faxian icon does the mirror image.
	 */
	public void startAnim() {
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mytranslateanimup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimup0.setDuration(1000);
		TranslateAnimation mytranslateanimup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimup1.setDuration(1000);
		mytranslateanimup1.setStartOffset(1000);
		animup.addAnimation(mytranslateanimup0);
		animup.addAnimation(mytranslateanimup1);
		img_home.startAnimation(animup);
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
		mytranslateanimdn0.setDuration(1000);
		TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f);
		mytranslateanimdn1.setDuration(1000);
		mytranslateanimdn1.setStartOffset(1000);
		animdn.addAnimation(mytranslateanimdn0);
		animdn.addAnimation(mytranslateanimdn1);
		img_faxian.startAnimation(animdn);
	}

	/**
	 * Serves pages straight from lst, so the page count is the list size, three here.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return lst.size();
		}

		@Override
		public Fragment getItem(int position) {
			return lst.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restart the manager hands back the fragment it restored, which lst then holds.
			BaseFragment f = (BaseFragment) super.instantiateItem(container, position);
			// Writing the returned fragment back makes refreshCurPage, getCurFragment and
			// onSaveInstanceState reach the instance that is actually displayed.
			lst.set(position, f);
			return f;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and handled by exit(), so the key never reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 判断当前主页是否是首页, 是则执行首页相关事宜
	 */
	public void homeExecute(int curIndex) {
		// Only tab 0 does anything. The application flag is set before startAble(), so any later
		// call finds it true and skips the start.
		if (curIndex == 0) {// 进入首页 执行相关事物
			if (!BaseApplication.getInstance().isSynServerHomeAble()) {
				BaseApplication.getInstance().setSynServerHomeAble(true);
				BaseApplication.getInstance().startAble();
			}
		}
	}

	/**
	 * 刷新当前页面
	 */

	public void refreshCurPage() {
		// Guards against lst not yet being built and against an index past its end.
		if (lst != null && lst.size() > currIndex) {
			BaseFragment bf = lst.get(currIndex);
			if (bf != null) {
				bf.pageRefresh();
			}
		}
	}

	/**
	 * 当前的Fragment
	 */
	public BaseFragment getCurFragment() {
		// Relies on initFragment having filled lst and on currIndex being 0..2.
		return lst.get(currIndex);
	}

	/**
	 * Called to retrieve per-instance state from an activity before being killed so that the state can be restored in {@link #onCreate} or {@link #onRestoreInstanceState} (the {@link Bundle} populated by this method will be passed to both).
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the fragment of the current tab writes into the activity's Bundle, alongside the
		// activity's own state.
		BaseFragment bf = lst.get(currIndex);
		if (bf != null) {
			bf.onSaveInstanceState(outState);
		}
	}

	/**
	 * Returns the outer layout found in onCreate.
	 */
	public View getRootView() {
		return ll_base_home;
	}

	public boolean isRefreshSelfProfileAble() {
		return refreshSelfProfileAble;
	}

	public void setRefreshSelfProfileAble(boolean refreshSelfProfileAble) {
		this.refreshSelfProfileAble = refreshSelfProfileAble;
	}
}
