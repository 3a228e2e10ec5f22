package com.talvazo.enterprise.app.mwx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvazo.enterprise.app.mwx.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pull-down-to-refresh container. The first child declared in the layout is the content (a list,
 * a scroll view or a plain view); the header R.layout.refresh_header is put above it. Dragging the
 * content down while it is at its top opens the header; releasing it at least PULL_THRESHOLD_DP
 * open starts a refresh, which stays open until finishRefreshing(). PullDownRefreshView adds the
 * footer and empty view on top of this.
 */
public class RefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(RefreshView view);
	}

	private static final int PULL_THRESHOLD_DP = 60;

	protected int touchSlop;
	protected int threshold;
	protected View rootView;
	private View header;
	private ImageView headerImage;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerUpdatedAt;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private float downY;
	private boolean pulling = false;
	private boolean refreshing = false;

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		headerUpdatedAt.setText(R.string.pulldown_not_updated_yet);
		addView(header, 0);
		resetHeader();
	}

	/**
	 * The screen this view belongs to; PullDownRefreshView sizes its empty view from it.
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.onHeaderRefreshListener = listener;
	}

	/** Called when a header refresh starts; PullDownRefreshView tells its own listener instead. */
	protected void notifyHeaderRefresh() {
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Ends a refresh: the header closes and shows the time of this update.
	 */
	public void finishRefreshing() {
		if (refreshing) {
			String time = new SimpleDateFormat("HH:mm").format(new Date());
			headerUpdatedAt.setText(String.format(getContext().getString(R.string.pulldown_updated_at), time));
		}
		refreshing = false;
		resetHeader();
	}

	protected boolean isRefreshing() {
		return refreshing;
	}

	/** true while the content can still scroll towards its top, so a drag down is its own. */
	private boolean contentCanScrollUp() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content != null && content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Checked before the content sees the move, so the drag is taken before a list or
			// scroll view claims it.
			if (!refreshing && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing) {
				float dy = ev.getY() - downY;
				if (dy > touchSlop && !contentCanScrollUp()) {
					pulling = true;
				}
				if (pulling) {
					// The header opens at half the finger's travel.
					int height = (int) Math.max(0, dy / 2);
					setHeaderHeight(height);
					headerText.setText(height >= threshold ? R.string.pulldown_release_to_refresh : R.string.pulldown_to_refresh);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= threshold) {
					startHeaderRefresh();
				} else {
					resetHeader();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void startHeaderRefresh() {
		refreshing = true;
		setHeaderHeight(threshold);
		headerImage.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pulldown_refreshing);
		notifyHeaderRefresh();
	}

	private void resetHeader() {
		setHeaderHeight(0);
		headerImage.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.pulldown_to_refresh);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
