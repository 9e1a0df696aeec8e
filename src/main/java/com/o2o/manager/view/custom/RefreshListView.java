/*
 * ListView with a pull-down header and a load-more footer. The header is added as the list's first
 * row, so adapter item i sits at list position i + 1. Pulling the list down from its top past the
 * header's height and letting go calls OnRefreshListener.onDownPullRefresh; scrolling to the last
 * row calls onLoadMoring. Both states last until the caller calls hideHeaderView or
 * hideFooterView.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;
	private int downY = -1;
	private int state = PULL;
	private boolean isLoadingMore;
	private boolean needPull = true;
	private OnRefreshListener mOnRefreshListener;

	public RefreshListView(Context context) {
		super(context);
		initViews(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight() + 2 * pad;
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setText("正在加载...");
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight() + 2 * pad;
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
		setOnScrollListener(this);
	}

	/**
	 * false turns the pull-down refresh off; loading more at the bottom still works.
	 */
	public void setNeedPull(boolean needPull) {
		this.needPull = needPull;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!needPull || state == REFRESHING || getFirstVisiblePosition() != 0) {
				break;
			}
			if (downY == -1) {
				downY = (int) ev.getY();
			}
			int paddingTop = -headerHeight + ((int) ev.getY() - downY) / 2;
			if (paddingTop > -headerHeight) {
				headerView.setPadding(0, paddingTop, 0, 0);
				if (paddingTop > 0 && state == PULL) {
					state = RELEASE;
					headerView.setText("松开刷新");
				} else if (paddingTop <= 0 && state == RELEASE) {
					state = PULL;
					headerView.setText("下拉刷新");
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			downY = -1;
			if (state == RELEASE) {
				state = REFRESHING;
				headerView.setPadding(0, 0, 0, 0);
				headerView.setText("正在刷新...");
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onDownPullRefresh();
				}
			} else if (state == PULL) {
				headerView.setPadding(0, -headerHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& !isLoadingMore && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			isLoadingMore = true;
			footerView.setPadding(0, 0, 0, 0);
			setSelection(getCount());
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onLoadMoring();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Ends a pull-down refresh and hides the header again.
	 */
	public void hideHeaderView() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerView.setText("下拉刷新");
		state = PULL;
	}

	/**
	 * Ends a load-more and hides the footer again.
	 */
	public void hideFooterView() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		isLoadingMore = false;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public interface OnRefreshListener {
		/** The user pulled the list down and let go: reload the first page. */
		void onDownPullRefresh();

		/** The user scrolled to the bottom: load the next page. */
		void onLoadMoring();
	}
}
