/*
 * One fixed-term finance product, passed as the "data" extra (a MoneyProductFix): name, expected
 * yield, minimum first investment, code, term in days and sale period. The share button forwards
 * the product to friends (ShareFriendsActivity, isOpen false), pay starts the payment flow and
 * counts the click, and the branch button opens the nearby-branch map.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;

public class ProductDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_earnings)
	private TextView tv_earnings;
	@ViewInject(R.id.tv_start_money)
	private TextView tv_start_money;
	@ViewInject(R.id.tv_product_id)
	private TextView tv_product_id;
	@ViewInject(R.id.tv_time_horizon)
	private TextView tv_time_horizon;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_product_detail);
		ViewUtils.inject(this);
		MoneyProductFix product = (MoneyProductFix) getIntent().getSerializableExtra("data");
		tv_title.setText(product.getPctname());
		tv_earnings.setText(product.getExpannualyield());
		tv_start_money.setText(product.getInvestlowestval());
		tv_product_id.setText(product.getPctcode());
		tv_time_horizon.setText(product.getInvestdays());
		tv_time.setText(product.getRaisetime());
	}

	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.tv_pay, R.id.tv_nearSite })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			Bundle bundle = new Bundle(getIntent().getExtras());
			bundle.putBoolean("isOpen", false);
			startActivity(ShareFriendsActivity.class, bundle);
			break;
		case R.id.tv_pay:
			PromptManager.collectPayCount(this, "5");
			CommonUtil.payProduct(this);
			break;
		case R.id.tv_nearSite:
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("radius", "3000");
			startActivity(intent);
			break;
		}
	}
}
