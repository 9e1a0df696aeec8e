/*
 * The user's virtual account, opened with the account data ("data", a MyAccount) the account
 * check returned: balance and gold and silver bean counts. From here the user tops up
 * (PayCenterActivity), changes the pay password (UpdatePayPwdActivity1) or resets a forgotten one
 * by SMS: the code is sent (shortBreathVerificationCode) and UpdatePayPwdSMSActivity, given the
 * user's phone number, checks it.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.MyAccount;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.net.GetEncryptServiceTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity {

	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	@ViewInject(R.id.tv_bean)
	private TextView tv_bean;
	@ViewInject(R.id.tv_silver_bean_amount)
	private TextView tv_silver_bean_amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_account);
		ViewUtils.inject(this);
		MyAccount account = (MyAccount) getIntent().getSerializableExtra("data");
		if (account != null) {
			tv_money.setText(account.getBalance());
			tv_bean.setText(account.getBeanCount());
			tv_silver_bean_amount.setText(account.getSilverBeanCount());
		}
	}

	@OnClick({ R.id.iv_left, R.id.tv_jindouchongzhi, R.id.tv_update_pay_pwd, R.id.tv_forget_pay_pwd })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_jindouchongzhi:
			startActivity(PayCenterActivity.class);
			break;
		case R.id.tv_update_pay_pwd:
			startActivity(UpdatePayPwdActivity1.class);
			break;
		case R.id.tv_forget_pay_pwd:
			// The code screen only counts down; the first code is sent from here, as its resend does.
			MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
			entity.setUserid(getUserInfo().getUserid());
			new GetEncryptServiceTask().getEncryptServiceData(GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
					"https://www.service.example/otos/virtual/shortBreathVerificationCode", this, true, 0, this);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		try {
			if (new JSONObject((String) obj).getInt("flag") == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("telephone", getUserInfo().getTelepone());
				startActivity(UpdatePayPwdSMSActivity.class, bundle);
			} else {
				showCustomToast(R.string.netstart_none);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
