/*
 * The bean vault of the red-packet screen. It opens with the gold and silver bean counts it was
 * given (beanCount, silverBeanCount), refreshes them from the user's virtual account
 * (queryVirtualGoldRedEnvelope: venosa, silverbean), and on leaving hands the current gold count
 * back as "beanCount" with result code 1.
 */
package com.o2o.manager.activity;

import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;

public class RedPacketBankingActivity extends DCMyBaseActivity {

	/**
	 * Request code for the balance query, returned as `what` in onGetData. It is not checked
	 * there.
	 */
	private static final int MAIN = 0;

	@ViewInject(R.id.tv_bean)
	private TextView tv_bean;
	@ViewInject(R.id.tv_silver_bean_amount)
	private TextView tv_silver_bean_amount;
	/**
	 * The gold count handed back to the caller. It starts as the passed-in extra and is replaced
	 * by the server's value when a valid reply arrives.
	 */
	private String beanCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redpacket_banking);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void findView() {
		// Only the back arrow is registered with this listener, so onClick always means leaving
		// the screen.
		findViewById(R.id.iv_left).setOnClickListener(this);
		// The passed-in counts are shown until the server replies. Either may be null if the
		// caller did not supply it.
		beanCount = getIntent().getStringExtra("beanCount");
		tv_bean.setText(beanCount);
		tv_silver_bean_amount.setText(getIntent().getStringExtra("silverBeanCount"));
	}

	@Override
	public void getData() {
		// The request carries only the user id. It is wrapped by DESPackageEntity and then
		// packageParams before it is sent.
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		new GetEncryptServiceTask().getEncryptServiceData(GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
				"https://www.app.example/otos/goldRed/queryVirtualGoldRedEnvelope", this, true, MAIN, this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onGetData(Object obj, int what) {
		// A reply that is not a String, is not valid JSON, or lacks flag throws here. The
		// exception is caught, and the earlier counts stay on screen.
		try {
			JSONObject jsonObject = new JSONObject((String) obj);
			// The counts are updated only when flag is 1 and data is present; otherwise the
			// passed-in values stay.
			if (jsonObject.getInt("flag") == 1 && jsonObject.has("data")) {
				JSONObject data = jsonObject.getJSONObject("data");
				// If venosa is missing, the value falls back to "0", and that "0" is also what
				// gets returned to the caller.
				beanCount = data.optString("venosa", "0");
				tv_bean.setText(beanCount);
				tv_silver_bean_amount.setText(data.optString("silverbean", "0"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both the back arrow and the hardware back key come here, so the caller always receives the
	 * current gold count with result code 1.
	 */
	private void back() {
		Intent intent = new Intent();
		intent.putExtra("beanCount", beanCount);
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		back();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the key, so the default back handling, which would finish
			// without setting this result, does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
