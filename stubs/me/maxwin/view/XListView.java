/* Stand-in for the XListView library's me.maxwin.view.XListView (no registry serves that library). */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header (always row 0, hidden until pulled) and a "load more" footer.
 * Pulling the top of the list down past the header's height and letting go calls onRefresh;
 * pulling up at the end of the list, or tapping the footer, calls onLoadMore. Each stays busy
 * until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private final int pullDistance;
	private IXListViewListener listener;
	private boolean refreshEnabled = true;
	private boolean loadEnabled;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private float pulledUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		setHeaderHeight(0);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(pullDistance * 2 / 3);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void setHeaderHeight(int height) {
		// The list marks the header's own params as a header's; new params would let it be recycled as a row.
		ViewGroup.LayoutParams params = header.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = Math.max(height, 0);
		header.setLayoutParams(params);
	}

	private int headerHeight() {
		return header.getLayoutParams().height;
	}

	private void startLoadMore() {
		if (loadEnabled && !loading) {
			loading = true;
			footer.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY < 0 ? 0 : ev.getY() - lastY;
			lastY = ev.getY();
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight() > 0 || (dy > 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)))) {
				setHeaderHeight(headerHeight() + (int) (dy / 2));
				header.setText(headerHeight() >= pullDistance ? "松开刷新" : "下拉刷新");
				return true;
			}
			if (dy < 0 && getLastVisiblePosition() == getCount() - 1) {
				pulledUp -= dy;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && headerHeight() > 0) {
				if (headerHeight() >= pullDistance) {
					refreshing = true;
					header.setText("正在刷新...");
					setHeaderHeight(pullDistance);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (pulledUp >= pullDistance) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
