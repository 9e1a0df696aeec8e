/*
 * Lets the user enter a new phone number and requests an SMS verification code for it before
 * moving to the next step of rebinding the phone. A click on the next button runs checkNumber,
 * which validates the trimmed input and calls getServiceData, passing this activity as the network
 * task's listener for onGetData. On a success flag, the number is saved under "telephone" in the
 * private "config" preferences, which ChangeBindSuccessFragmentActivity reads. It is also passed
 * to ChangeBindFragment1Activity in a Bundle extra named "number".
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.UserSMSResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;

/**
 * 更新手机号
 * 
 */
public class ChangeBindFragmentActivity extends DCMyBaseActivity implements onResultListener {

	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.et_new_phone)
	private EditText et_new_phone;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	/**
	 * Holds the private "config" preferences opened in onCreate; onGetData writes the verified
	 * number here.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_change_bind);
		ViewUtils.inject(this); // 注入view和事件
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		init();
	}

	@Override
	@OnClick({ R.id.iv_left, R.id.btn_next, R.id.iv_delete })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.btn_next:
			checkNumber();
			break;
		case R.id.iv_delete:
			et_new_phone.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
	}

	@Override
	public void getData() {
		// Shows the number currently bound to the logged-in user's info.
		tv_phone.setText(getUserInfo().getTelepone());
		et_new_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does
				// not shift as the field empties and fills.
				if (TextUtils.isEmpty(s)) {
					iv_delete.setVisibility(View.INVISIBLE);
				} else {
					iv_delete.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onResume() {
		// Clearing the field also fires the text watcher, which hides the delete icon, so coming
		// back from the next step shows an empty field.
		et_new_phone.setText(""); // 清空手机号输入框
		super.onResume();
	}

	private void checkNumber() {
		String mobiles = et_new_phone.getText().toString().trim();
		// matches() must cover the whole string, so only exactly 11 digits pass: "13800138000"
		// passes, while a 10- or 12-digit entry or one with a dash fails.
		String telRegex = "\\d{11}"; // 验证手机号码（只能输入11位数字）
		if (TextUtils.isEmpty(mobiles)) {
			Toast.makeText(getApplicationContext(), "手机不能为空", Toast.LENGTH_SHORT).show();
		} else {
			boolean result = mobiles.matches(telRegex);
			if (!result) {
				Toast.makeText(getApplicationContext(), "手机号码错误", Toast.LENGTH_SHORT).show();
			} else {
				getServiceData(mobiles); // 手机号码正确就请求发送验证码的网络接口
			}
		}

	}

	/**
	 * 发送验证码
	 */
	private void getServiceData(String mobiles) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone", mobiles);
		GetServiceTask<UserSMSResponse> task = new GetServiceTask<UserSMSResponse>();
		String url = "https://www.app.example/otos/userVo/UserSms";
		// This activity is passed as the listener that receives the reply.
		task.getServiceData(params, url, this, true, UserSMSResponse.class);
	}

	@Override
	public void setListener() {
	}

	/**
	 * 发送验证码回调
	 */
	@Override
	public void onGetData(Object obj, int what) {
		UserSMSResponse result=(UserSMSResponse) obj;
		if (result.getFlag()==1) {
			Bundle bundle = new Bundle();
			// The number is read again from the field when the reply arrives, not taken from the
			// request.
			bundle.putString("telephone", et_new_phone.getText().toString().trim());
			// commit() writes synchronously, so the value is stored before the next screen starts.
			sp.edit().putString("telephone", et_new_phone.getText().toString().trim()).commit();
			Intent intent=new Intent(ChangeBindFragmentActivity.this,ChangeBindFragment1Activity.class);
			intent.putExtra("number", bundle);
			startActivity(intent);
		}else {
			Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int what) {
	}
}
