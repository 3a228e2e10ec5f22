package com.talvazo.enterprise.app.mwx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;

/**
 * RefreshView around the ListView R.id.pulldown_listview, with a load-more footer and an empty
 * view added to that list as footers. Tapping the footer, or dragging the list up while the footer
 * is on screen, starts a footer refresh; finishRefreshing() ends either kind.
 */
public class PullDownRefreshView extends RefreshView {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullDownRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullDownRefreshView view);
	}

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private ListView listView;
	private View footer;
	private View footerContent;
	private ImageView footerImage;
	private ProgressBar footerProgress;
	private TextView footerText;
	private View emptyPrompt;
	private float footerDownY;
	private boolean footerRefreshing = false;

	public PullDownRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) findViewById(R.id.pulldown_listview);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Each footer is an outer wrapper around its content; hiding the content leaves the
		// wrapper with no height.
		View empty = inflater.inflate(R.layout.loading_empty_view, listView, false);
		emptyPrompt = empty.findViewById(R.id.loading_empty_prompt_linear);
		emptyPrompt.setVisibility(View.GONE);
		listView.addFooterView(empty, null, false);

		footer = inflater.inflate(R.layout.refresh_footer, listView, false);
		footerContent = ((ViewGroup) footer).getChildAt(0);
		footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFooterRefresh();
			}
		});
		listView.addFooterView(footer, null, false);
		resetFooter();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.onFooterRefreshListener = listener;
	}

	@Override
	protected void notifyHeaderRefresh() {
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	public void finishRefreshing() {
		super.finishRefreshing();
		footerRefreshing = false;
		resetFooter();
	}

	/**
	 * Shows the empty prompt, at least half the root view tall, in place of the load-more footer.
	 */
	public void showEmptyView() {
		if (rootView != null) {
			emptyPrompt.setMinimumHeight(rootView.getHeight() / 2);
		}
		emptyPrompt.setVisibility(View.VISIBLE);
		footerContent.setVisibility(View.GONE);
	}

	public void hideEmptyView() {
		emptyPrompt.setVisibility(View.GONE);
		footerContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Watches every gesture, including those the list keeps for itself: an upward drag that ends
	 * with the footer on screen asks for more.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			footerDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && footerDownY - ev.getY() > touchSlop
				&& listView.getLastVisiblePosition() >= listView.getCount() - 1) {
			startFooterRefresh();
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startFooterRefresh() {
		if (footerRefreshing || isRefreshing() || footerContent.getVisibility() != View.VISIBLE) {
			return;
		}
		footerRefreshing = true;
		footerImage.setVisibility(View.GONE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.loading_more);
		if (onFooterRefreshListener != null) {
			onFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void resetFooter() {
		footerImage.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.pulldown_footer_pull_label);
	}
}
