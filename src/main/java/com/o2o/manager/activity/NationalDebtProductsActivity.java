/*
 * The national-debt products of the product zone: the server's list of bond products
 * (MoneyProductFix rows: name, expected yield, term); tapping one opens its product detail.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.net.GetServiceTask;

public class NationalDebtProductsActivity extends BaseActivity {

	private static final int MAIN = 0;

	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	/**
	 * Backs the click handler: row i of the adapter is product i here, because onGetData refills
	 * this list and then builds the rows from it in the same order.
	 */
	private List<MoneyProductFix> products = new ArrayList<MoneyProductFix>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_national_debt);
		ViewUtils.inject(this);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The whole product goes to ProductDetailActivity as a Serializable under "data".
				bundle.putSerializable("data", products.get(position));
				startActivity(ProductDetailActivity.class, bundle);
			}
		});
		RequestParams params = new RequestParams();
		// The list is filtered by the province id held in GlobalParams, sent as a string body
		// parameter.
		params.addBodyParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
		new GetServiceTask<String>().getServiceData4PostParse(params, "https://www.server.example/otos/Message/getNationalDebtList",
				this, true, MAIN, this);
	}

	@Override
	public void onGetData(Object obj, int what) {
		// Cleared before parsing so that a failed or empty reply leaves no stale product that a
		// click could still pick.
		products.clear();
		// Any parse failure, such as a reply that is not a JSON array, is caught and handled like
		// an empty list, which shows the empty-state view.
		try {
			List<MoneyProductFix> list = new Gson().fromJson((String) obj, new TypeToken<List<MoneyProductFix>>() {
			}.getType());
			if (list != null) {
				products.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<String> rows = new ArrayList<String>();
		for (MoneyProductFix p : products) {
			// Each row has two lines, the name and then yield and term; for example, a yield of
			// 4.5 and 365 days gives "预期收益率 4.5%  期限 365天".
			rows.add(p.getPctname() + "\n预期收益率 " + p.getExpannualyield() + "%  期限 " + p.getInvestdays() + "天");
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		// Each reply installs a new adapter, which replaces the whole list rather than updating
		// the old one.
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
