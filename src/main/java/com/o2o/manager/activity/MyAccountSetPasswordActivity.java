/*
 * Sets the pay password of the user's virtual account, opened when the account check finds none
 * (flag -1). The password is typed twice (6 to 20 characters, both the same) and sent encrypted as
 * an MD5 hash; when the server answers flag 1 the screen closes with result code 1, on which the
 * caller runs its account check again.
 */
package com.o2o.manager.activity;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.MD5Util;

public class MyAccountSetPasswordActivity extends DCMyBaseActivity {

	private static final int SET = 0;

	private EditText et_pay_pwd, et_pay_pwd_again;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_account_set_password);
		init();
	}

	@Override
	public void findView() {
		et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);
		et_pay_pwd_again = (EditText) findViewById(R.id.et_pay_pwd_again);
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_title_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			String pwd = et_pay_pwd.getText().toString().trim();
			if (!pwd.matches("^.{6,20}$")) {
				showCustomToast("密码格式错误，密码为6-20位");
				return;
			}
			if (!pwd.equals(et_pay_pwd_again.getText().toString().trim())) {
				showCustomToast("两次输入的密码不一致");
				return;
			}
			MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
			entity.setUserid(getUserInfo().getUserid());
			entity.setNewPassword(MD5Util.getMD5(pwd.getBytes()));
			new GetEncryptServiceTask().getEncryptServiceData(GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
					"https://www.service.example/otos/virtual/queryPasswordAuthentication", this, true, SET, this);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		try {
			JSONObject jsonObject = new JSONObject((String) obj);
			if (jsonObject.getInt("flag") == 1) {
				showCustomToast("设置密码成功");
				setResult(1);
				finish();
			} else {
				showCustomToast(jsonObject.optString("message", "设置密码失败"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
