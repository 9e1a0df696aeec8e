/*
 * Logs in with a typed phone number and password; it is also the screen opened when no user is
 * saved. The click handler validates the input and calls gotoNetWork(0), which stores the phone
 * number and sends the login request. onGetData with what 0 saves the returned user and chains
 * gotoNetWork(1) to fetch the newest consult info. With what 1 it records the consult time, saves
 * that info, turns on auto-login and opens HomeFragment. The what value given to GetServiceTask is
 * the only thing that tells the two replies apart.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.ManagerInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

/**
 * @Description: 切换账号
 * 
 */
public class LoginChangeFragment extends BaseFragment {
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_activation)
	private Button btn_activation;

	@ViewInject(R.id.edt_phonenumber)
	private EditText edt_phonenumber;
	@ViewInject(R.id.edt_pwd)
	private EditText edt_pwd;

	/**
	 * Filled on the login click and read later by gotoNetWork(0), so that call must come after the
	 * validation in OnClick.
	 */
	private String phone;
	private String pwd;
	/**
	 * Set in onCreateView. gotoNetWork(0) writes through it, so the view must be created before
	 * any login attempt.
	 */
	NSharedPreferences sp;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@OnClick({ R.id.btn_login, R.id.btn_activation, R.id.btn_forget_pwd })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			phone = edt_phonenumber.getText().toString().trim();
			pwd = edt_pwd.getText().toString().trim();
			// Checks run in order: phone format first, then an empty password. The request is sent
			// only when both pass.
			if (!CommonUtil.isMobileNumber(phone)) {
				showCustomToast(R.string.phone_not_klegal);
			} else if (pwd.length() <= 0) {
				showCustomToast(R.string.pwd_not_null);
			} else {
				gotoNetWork(0);
			}
			break;
		case R.id.btn_activation:
			UIManager.getInstance().changeFragment(ActivationFragment.class,
					true, null);
			break;
		case R.id.btn_forget_pwd:
			UIManager.getInstance().changeFragment(InputPhoneNumberFragment.class,
					true, null);
			break;
		}
	}

	/**
	 * Type 0 sends the login request and type 1 fetches the newest consult info. The same number
	 * is passed as the what code, so onGetData can route each reply.
	 */
	private void gotoNetWork(int type) {
		if (type == 0) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("telepone", phone);
			params.addQueryStringParameter("password", pwd);

			// The phone number is saved before the reply arrives, so it stays saved even if the
			// login fails.
			sp.update("manager_user_tel", phone);
			sp.update("manager_user_password", ""); // the password itself is not kept here

			GetServiceTask<Object> task = new GetServiceTask<Object>();
			task.getServiceData(params,
					"https://www.bank-service.example/otos/userVo/manaLogin2", this,
					true, ManagerInfo.class, 0);
		} else {
			RequestParams params = new RequestParams();
			// Reached only from onGetData after the login user has been saved. It sends that
			// user's id together with the consult time from CommonUtil.
			String ziXunTime = CommonUtil.getZiXunTime(getContext());
			params.addQueryStringParameter("userId", getUserInfo().getUserid()
					+ "");
			params.addQueryStringParameter("time", ziXunTime);
			GetServiceTask<Object> task = new GetServiceTask<Object>();
			task.getServiceData(params,
					"https://www.bank-service.example/otos/Message/getNewlyInfo", this, true,
					ProductConsultInfo.class, 1);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_change_login, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		sp = NSharedPreferences.getInstance(getContext());
		sp.get("manager_user_tel", "");
		sp.get("manager_user_password", "");
		return view;
	}

	@Override
	public void onGetData(Object obj, int what) {

		if (what == 0) {
			ManagerInfo result = (ManagerInfo) obj;
			// Flag 1 marks a good login, and its user object is stored as JSON before the second
			// request. Any other flag clears the password field and stays on this screen.
			if (result.getFlag() == 1) {
				Gson gson = new Gson();
				String userStr = gson.toJson(result.getUsVo());
				SharePreferencesUtils.saveUserInfo(getActivity(), userStr);
				gotoNetWork(1);
			} else {
				showCustomToast(R.string.login_fail); // 登陆失败
				edt_pwd.setText("");
			}
		} else {
			NSharedPreferences sp = NSharedPreferences.getInstance(getContext());
			// The current time is stored under jianhangzixun_time before the consult info is
			// saved. Auto-login is set last, just before switching to the home screen.
			sp.update("jianhangzixun_time",   CommonUtil.getCurTimeConsult());
			ProductConsultInfo result = (ProductConsultInfo) obj;
			Gson gson = new Gson();
			String json = gson.toJson(result);
			SharePreferencesUtils.saveProductInfo(getContext(), json);
			SharePreferencesUtils.setAutoLogin(getContext(), true);
			UIManager.getInstance().changeFragment(HomeFragment.class, true, null,true);
		}
	}

	@Override
	public int getSimpleId() {
		return 5;
	}
}
