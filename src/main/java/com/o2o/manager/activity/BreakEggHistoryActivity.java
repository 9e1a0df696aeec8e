/*
 * Shows the user's egg-smash history as a paged list that grows one page per load-more.
 * currentPage counts pages already received, and each request asks for the page after it. A
 * successful reply appends its items, advances the page and stores the server's total page count.
 * onLoadMore checks that total before asking again. An empty result hides the list and shows the
 * status layout instead.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Egg;
import com.o2o.manager.bean.response.BreakEggHistoryResponse;
import com.o2o.manager.net.GetServiceTask;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class BreakEggHistoryActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Filled by ViewUtils.inject in onCreate, so initView must run after that call.
	 */
	@ViewInject(R.id.lv_break_egg_history)
	private XListView mListView;
	@ViewInject(R.id.layout_staus)
	private LinearLayout layout_staus;
	private BreakEggHistoryAdapter mAdapter;
	private static final int MAIN = 0;

	/**
	 * Pages received so far; 0 before the first reply, so the first request asks for page 1.
	 */
	private int currentPage = 0;
	private List<Egg> list_egg = new ArrayList<>();
	/**
	 * Total page count from the latest successful reply; 0 until one arrives.
	 */
	private int totalPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_egg_history);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		mAdapter = new BreakEggHistoryAdapter();
		mListView.setAdapter(mAdapter);
		// Only load-more is enabled, so paging is driven by onLoadMore.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

	}

	private void initData() {
		// The second argument is not read in the MAIN case, which sends plain query parameters
		// instead of an encrypted body.
		getServiceData(MAIN,"");
	}

	private void getServiceData(int what, String desString) {
		String url = null;
		RequestParams params = null;
		switch (what) {
		case MAIN:
			url = "https://www.shop-service.example/otos/virtualPay/getClickEggsListReq";
			params = new RequestParams();
			// pageNO is one-based: with currentPage 0 it sends 1, and with 2 it sends 3.
			params.addQueryStringParameter("pageNO", String.valueOf(currentPage+1));
			params.addQueryStringParameter("userId", String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<BreakEggHistoryResponse>().getServiceDataOther(params, url, this, true,
					BreakEggHistoryResponse.class, MAIN, null, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			BreakEggHistoryResponse result = (BreakEggHistoryResponse) obj;
			mListView.stopLoadMore();
			// Only return code 0 counts. Otherwise the page and list stay unchanged, so the next
			// load-more asks for the same page again.
			if (result.getReturnCode() == 0) {
				currentPage++ ;
				list_egg.addAll(result.getData());
				totalPages = result.getTotalPages();
				mAdapter.notifyDataSetChanged();
				// The list is shown only when its first item has an egg id; otherwise the status
				// layout is shown in its place.
				if(list_egg != null && list_egg.size() > 0 && list_egg.get(0).getEggId() != null){
					mListView.setVisibility(View.VISIBLE);
					layout_staus.setVisibility(View.GONE);
				}else{
					mListView.setVisibility(View.GONE);
					layout_staus.setVisibility(View.VISIBLE);
				}
					
			}
			break;
		}
		super.onGetData(obj, what);
	}
	
	@OnClick({ R.id.iv_left, R.id.iv_right })
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			startActivity(EggExplainActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Empties the backing list and stops the refresh indicator; currentPage and totalPages
		// keep their values.
		list_egg.clear();
		mListView.stopRefresh();
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// For example, with totalPages 3 and currentPage 2 it fetches page 3; at 3 of 3 it stops
		// the loader and shows a no-more-data toast.
		if (totalPages >  currentPage) {
			getServiceData(MAIN,"");
		}else{
			mListView.stopLoadMore();
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads list_egg directly, so notifyDataSetChanged after an append is enough to show new rows.
	 */
	private class BreakEggHistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_egg.size();
		}

		@Override
		public Object getItem(int position) {
			return list_egg.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reused rows carry their ViewHolder as the tag, so lookups run only on first
			// inflation.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(BreakEggHistoryActivity.this,
						R.layout.listitem_break_egg_history, null);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				holder.iv_staus = (ImageView) convertView
						.findViewById(R.id.iv_staus);
				convertView.setTag(holder);
			}
			Egg egg = list_egg.get(position);
			holder.tv_time.setText(egg.getClickTimeStr());
			holder.tv_amount.setText(egg.getGoldBeansCount() + "个");
			// Status "1" shows the freeze icon and "3" the recycle icon. Any other status hides
			// the icon, and because rows are reused the visibility must be set on every path.
			if ("1".equals(egg.getStatus())) {
				holder.iv_staus.setVisibility(View.VISIBLE);
				holder.iv_staus.setImageResource(R.drawable.freeze);
			} else if ("3".equals(egg.getStatus())) {
				holder.iv_staus.setVisibility(View.VISIBLE);
				holder.iv_staus.setImageResource(R.drawable.recycle);
			} else {
				holder.iv_staus.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_time, tv_amount;
			ImageView iv_staus;
		}
	}
}
