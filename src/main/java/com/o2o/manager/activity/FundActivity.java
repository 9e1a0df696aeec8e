/*
 * The fund zone of the product menu: today's fund net values (FundDataResponse, whose data holds
 * the fund rows: name, code, unit net value, accumulated net value, date) and the entry to the
 * user's own fund holdings and profit (FundProfitActivity).
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.FundDataResponse;
import com.o2o.manager.bean.response.FundProfitListItem;
import com.o2o.manager.net.GetServiceTask;

public class FundActivity extends BaseActivity {

	private static final int MAIN = 0;

	@ViewInject(R.id.lv_fund)
	private ListView lv_fund;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_fund);
		ViewUtils.inject(this);
		RequestParams params = new RequestParams();
		// The user id goes as a query-string parameter. The task parses the reply into
		// FundDataResponse and hands it to onGetData under MAIN.
		params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
		new GetServiceTask<FundDataResponse>().getServiceData(params, "https://app.example/otos/stock/getFundNetList", this,
				true, FundDataResponse.class, MAIN, this);
	}

	@Override
	public void onGetData(Object obj, int what) {
		// A null response, null data or null fund list all skip the loop and end in the empty
		// state.
		FundDataResponse response = (FundDataResponse) obj;
		List<String> rows = new ArrayList<String>();
		if (response != null && response.getData() != null && response.getData().getFundList() != null) {
			for (FundProfitListItem fund : response.getData().getFundList()) {
				// Example: name "A", code "001", net 1.02, totalnet 3.5 and date "d" give the row
				// "A (001)", a line break, then "单位净值 1.02  累计净值 3.5  d".
				rows.add(fund.getName() + " (" + fund.getCode() + ")\n单位净值 " + fund.getNet() + "  累计净值 "
						+ fund.getTotalnet() + "  " + fund.getDateStr());
			}
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		// A fresh adapter is set on each reply and replaces the previous rows.
		lv_fund.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@OnClick({ R.id.iv_left, R.id.iv_fund_profit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_fund_profit:
			// Opens the holdings and profit screen with no extras.
			startActivity(FundProfitActivity.class);
			break;
		}
	}
}
