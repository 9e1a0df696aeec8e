/*
 * The user's fund holdings and their profit, as a table: the fund name stays fixed on the left
 * and the figures (unit net, amount, yesterday's profit, total profit, purchase date) sit in one
 * MHorizontalScrollView per row plus one for the header. Dragging any of them scrolls all the
 * others with it: the touched view is kept in mTouchView and reports its scroll to onSliding.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.FundProfitListItem;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.custom.MHorizontalScrollView;

public class FundProfitActivity extends BaseActivity implements MHorizontalScrollView.OnSlidingListener,
		MHorizontalScrollView.OnSlideListener {

	private static final int MAIN = 0;

	/** The row the finger is on; only its scrolling is passed on to the others. */
	public View mTouchView;

	@ViewInject(R.id.ll_listviews)
	private LinearLayout ll_listviews;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	private List<MHorizontalScrollView> scrollViews = new ArrayList<MHorizontalScrollView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fund_profit);
		ViewUtils.inject(this);
		addRow("基金名称", "单位净值", "持有金额", "昨日收益", "累计收益", "申购日期");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
		new GetServiceTask<String>().getServiceData4PostParse(params, "https://app.example/otos/stock/getFundProfitList",
				this, true, MAIN, this);
	}

	@Override
	public void onGetData(Object obj, int what) {
		List<FundProfitListItem> list = null;
		try {
			list = new Gson().fromJson((String) obj, new TypeToken<List<FundProfitListItem>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null) {
			for (FundProfitListItem item : list) {
				addRow(item.getName(), item.getNet(), item.getAmountStr(), item.getLastProfitStr(), item.getTotalProfitStr(),
						item.getPurchaseDateStr());
			}
		}
		tv_null.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void addRow(String name, String... figures) {
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(this);
		TextView tvName = new TextView(this);
		tvName.setText(name);
		tvName.setPadding(pad, pad, pad, pad);
		row.addView(tvName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		MHorizontalScrollView scroll = new MHorizontalScrollView(this);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.setOnSlidingListener(this);
		scroll.setOnSlideListener(this);
		LinearLayout cells = new LinearLayout(this);
		for (String figure : figures) {
			TextView tv = new TextView(this);
			tv.setText(figure);
			tv.setPadding(pad, pad, pad, pad);
			cells.addView(tv, new LinearLayout.LayoutParams(10 * pad, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		scroll.addView(cells);
		row.addView(scroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		ll_listviews.addView(row);
		if (!scrollViews.isEmpty()) {
			// A row added later starts at the table's current scroll.
			scroll.scrollTo(scrollViews.get(0).getScrollX(), 0);
		}
		scrollViews.add(scroll);
	}

	@Override
	public void onSliding(View view, int l, int t) {
		for (MHorizontalScrollView scroll : scrollViews) {
			if (scroll != view) {
				scroll.scrollTo(l, t);
			}
		}
	}

	@Override
	public void onSlideNO(View view) {
		// A tap on the figures does nothing; the rows have no detail page.
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
