/*
 * Second step of changing the bound phone number: it shows the number passed in the fragment
 * arguments, requires a typed verification code, and sends code, number and user id as a GET query
 * through GetServiceTask. The task hands a parsed Person to onGetData. There, a non-empty relname
 * counts as success: the Person is stored as the saved user info and ChangeBindSuccessFragment is
 * opened. Otherwise the server's message is shown. The view fields are bound by ViewUtils.inject
 * in onCreateView, so they can be used only after that call.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

/**
 * 更换手机号
 */
public class ChangeBindFragment1 extends BaseFragment {
	/**
	 * Number being rebound. It is read from the "telephone" argument on every resume and reused
	 * both in the request and in the bundle handed to the success screen.
	 */
	private String telephone;
	@ViewInject(R.id.tv_phonenumber)
	private TextView tv_phonenumber;
	@ViewInject(R.id.et_check)
	private EditText et_check;
	@ViewInject(R.id.tv_timer)
	private TextView tv_timer;

	@OnClick({ R.id.btn_next })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_next:
			check();
			break;
		default:
			break;
		}

	}


	@Override
	public void onResume() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			telephone = bundle.getString("telephone");
			tv_phonenumber.setText(telephone);
		}
		super.onResume();
	}

	/**
	 * 判断验证码
	 */
	private void check() {
		// Trimmed so that a code made only of spaces counts as empty and never reaches the server.
		String check = et_check.getText().toString().trim();
		if (TextUtils.isEmpty(check)) {
			Toast.makeText(getContext().getApplicationContext(), "验证码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		getServiceData();
	}

	/**
	 * 网络获取数据
	 */
	private void getServiceData() {
		RequestParams params = new RequestParams();
		String check = et_check.getText().toString().trim();
		params.addQueryStringParameter("identifyCode", check);
		params.addQueryStringParameter("telepone", telephone);
		params.addQueryStringParameter("userid",
				String.valueOf(getUserInfo().getUserid()));

		new GetServiceTask<Person>().getServiceData(params,
				"https://www.service-host.example/otos/userVo/bindingMobilePhoneVerification",
				ChangeBindFragment1.this, true, Person.class);

	}

	@Override
	public void onGetData(Object obj, int what) {
		Person result = (Person) obj;
		// A non-empty relname is the only success signal read here. The response's msg is used
		// only on the other branch, and only when it is non-empty.
		if (!TextUtils.isEmpty(result.getRelname())) {
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", telephone);
			 Gson gson=new Gson();
			 // Overwrites the saved user info with the whole returned Person, serialized to JSON
			 // with Gson.
			 SharePreferencesUtils.saveUserInfo(getContext(), gson.toJson(result));
			 UIManager.getInstance().changeFragment(ChangeBindSuccessFragment.class, true, bundle);
			
			Toast.makeText(getContext().getApplicationContext(), "修改成功",
					Toast.LENGTH_LONG).show();
		} else {
			if (!TextUtils.isEmpty(result.getMsg())) {
				Toast.makeText(getContext().getApplicationContext(), result.getMsg(),
						Toast.LENGTH_SHORT).show();
			}
			
		}
		super.onGetData(obj, what);
	}

	


	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();

	}

	@Override
	public int getSimpleId() {
		return 35;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_regist_3, null);
		ViewUtils.inject(this, view);
		return view;
	}

}
