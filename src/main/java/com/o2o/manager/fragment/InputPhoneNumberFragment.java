/*
 * First step of password recovery: it validates a phone number and asks the server to send a
 * verification code. On flag 1 it moves to VerificationCodeFragment, passing the number and start
 * set to true. Any other flag shows a failure toast and stays here.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Status;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.UIManager;

/**
 * 找回密码输入手机号
 */
public class InputPhoneNumberFragment extends BaseFragment {

	@ViewInject(R.id.edt_phonenumber)
	private EditText edt_phonenumber;
	@ViewInject(R.id.btn_next)
	private Button btn_next;

	@OnClick({ R.id.btn_next })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// The trimmed text must pass the mobile number check before the keyboard is hidden and
			// the request is made.
			if (!CommonUtil
					.isMobileNumber(edt_phonenumber.getText().toString()
							.trim())) {
				showCustomToast(R.string.phone_not_klegal);
			} else {
				CommonUtil.hiddenKeyBoard(getActivity());
				getServiceData(edt_phonenumber.getText().toString().trim());
			}
			break;
		default:
			break;
		}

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
		return 204;
	}

	/**************************
	 * 获取验证码提交
	 *****************/
	private void getServiceData(String mobiles) {
		String url = "https://www.service.example/otos/userVo/passSms2";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone", mobiles);
		// userType is fixed to "1" for every request from this screen.
		params.addQueryStringParameter("userType", "1");
		GetServiceTask<Status> getServiceTask = new GetServiceTask<Status>();
		getServiceTask.getServiceData(params, url, this, true, Status.class);
	}

	@Override
	public void onGetData(Object obj, int what) {
		Status result = (Status) obj;
		if (result.getFlag() == 1) {
			Bundle bundle = new Bundle();
			// The number is read again from the field, so the next screen gets whatever the field
			// holds, trimmed, when the response arrives.
			bundle.putString("phoneNumber", edt_phonenumber.getText()
					.toString().trim());
			bundle.putBoolean("start", true);
			UIManager.getInstance().changeFragment(
					VerificationCodeFragment.class, true, bundle);
		}else {
			showCustomToast(R.string.get_verification_code_fail);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_input_number, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}
}
