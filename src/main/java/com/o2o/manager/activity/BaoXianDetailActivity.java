/*
 * One insurance product of the insurance zone: its cover (securityInformation), plan, highest
 * cover (highSecurity), insurable ages (insuredAge) and added services (addedServices), as the
 * zone passes them.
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

/**
 * Every text comes from the launching intent and no request is made; a missing extra gives null,
 * which a TextView shows as empty text.
 */
public class BaoXianDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_baoxian_text1)
	private TextView tv_baoxian_text1;
	@ViewInject(R.id.tv_baoxian_text2)
	private TextView tv_baoxian_text2;
	@ViewInject(R.id.tv_baoxian_text3)
	private TextView tv_baoxian_text3;
	@ViewInject(R.id.tv_baoxian_text4)
	private TextView tv_baoxian_text4;
	@ViewInject(R.id.tv_insurance)
	private TextView tv_insurance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_baoxian_detail);
		// Runs after setContentView so the @ViewInject fields find their views in the inflated
		// layout; before it they are still null.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		tv_baoxian_text1.setText(intent.getStringExtra("securityInformation"));
		tv_baoxian_text2.setText(intent.getStringExtra("plan"));
		tv_baoxian_text3.setText(intent.getStringExtra("highSecurity"));
		tv_baoxian_text4.setText(intent.getStringExtra("insuredAge"));
		tv_insurance.setText(intent.getStringExtra("addedServices"));
	}

	/**
	 * Only the back button is bound; it closes the screen.
	 */
	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
