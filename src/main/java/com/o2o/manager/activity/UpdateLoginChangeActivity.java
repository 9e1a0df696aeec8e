/*
 * Login screen where the user types both a phone number and a password, used to sign in with a
 * different account. Clicking login validates both fields and runs the same two-step exchange as
 * UpdateLoginActivity: the password request returns ManagerInfo, and on flag 1 the user record is
 * saved and the consult-info request follows. That reply is saved with the current consult time,
 * auto-login is set and MainActivity opens. The back arrow finishes the screen, and the other
 * buttons open activation or password recovery.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.bean.ManagerInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.SharePreferencesUtils;

public class UpdateLoginChangeActivity extends DCMyBaseActivity implements
		onResultListener {

	private BitmapUtils bitmapUtils;

	@ViewInject(R.id.edt_pwd)
	private EditText edt_pwd;

	@ViewInject(R.id.edt_phonenumber)
	private EditText edt_phonenumber;

	@ViewInject(R.id.btn_activation)
	private Button btn_activation;
	
	@ViewInject(R.id.btn_login)
	private Button btn_login;

	private String phone;

	private String pwd;
	NSharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_change_login);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		// The back arrow is not in the @OnClick list, so it is registered on this listener by
		// hand.
		findViewById(R.id.iv_left).setOnClickListener(this);
		sp = NSharedPreferences.getInstance(this);
		sp.get("manager_user_tel", "");
		sp.get("manager_user_password","");
	}

	/**
	 * i picks the step: 0 logs in with the phone and pwd fields, and any other value sends the
	 * follow-up request for the saved user.
	 */
	private void gotoNetWork(int i) {
		if (i == 0) {
			RequestParams params = new RequestParams();
			// phone and pwd hold the trimmed values captured in onClick just before this call.
			params.addQueryStringParameter("telepone", phone);
			params.addQueryStringParameter("password", pwd);
			sp.update("manager_user_tel", phone);
			sp.update("manager_user_password", ""); // the password itself is not kept here
			GetServiceTask<ManagerInfo> taskFirst = new GetServiceTask<ManagerInfo>();
			taskFirst.getServiceDataChangeLogin(params,
					"https://www.service-host.example/otos/userVo/manaLogin2", this,
					true, ManagerInfo.class, 0, this);
		} else {
			RequestParams params = new RequestParams();
			String ziXunTime = CommonUtil.getZiXunTime(this);
			// The user id comes from getUserInfo(); this branch is reached only after onGetData
			// has saved the login reply's user record.
			params.addQueryStringParameter("userId", getUserInfo().getUserid() + "");
			params.addQueryStringParameter("time", ziXunTime);
			GetServiceTask<ProductConsultInfo> taskFirst = new GetServiceTask<ProductConsultInfo>();
			taskFirst.getServiceDataChangeLogin2(params, "https://www.service-host.example/otos/Message/getNewlyInfo",
					this, true, ProductConsultInfo.class, 1, this);
		}
	}

	@Override
	public void getData() {

	}

	@Override
	public void setListener() {

	}

	private void initBitmapUtils() {
		// 初始化bitmapUtils
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);

	}

	@OnClick({ R.id.btn_login, R.id.btn_activation,
			R.id.btn_forget_pwd })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_login:
			// Both fields are trimmed first; for example, a valid number with a password of three
			// spaces trims to an empty string and gets the empty-password toast.
			phone = edt_phonenumber.getText().toString().trim();
			pwd = edt_pwd.getText().toString().trim();
			// The phone format is checked before the password, so an invalid number shows only the
			// number toast.
			if (!CommonUtil.isMobileNumber(phone)) {
				CommonUtil.showToast(this, "请输入正确的手机号码");
				return;
			} else if (pwd.length() > 0) {
				gotoNetWork(0);
			} else {
				CommonUtil.showToast(this, "密码不能为空");
				return;
			}
			break;
		case R.id.btn_activation:
			startActivity(UpdateActivationActivity.class);
			break;
		case R.id.btn_forget_pwd:
			Intent intent = new Intent();
			intent.setClass(this, UpdateInputPhoneNumberActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		// what==0 is the login reply; any other value is cast as the consult-info reply.
		if(what==0){
			ManagerInfo result=(ManagerInfo) obj;
			if(result.getFlag()==1){
				Gson gson = new Gson();
				String userStr = gson.toJson(result.getUsVo());
				SharePreferencesUtils.saveUserInfo(UpdateLoginChangeActivity.this, userStr);
				gotoNetWork(1);
			}else{
				// Clears only the password box, so the user can retry with the same number.
				CommonUtil.showToast(this, "密码错误，请重新输入");
				edt_pwd.setText("");
			}
		}else{
			NSharedPreferences sp = NSharedPreferences.getInstance(this);
			// Unlike UpdateLoginActivity, this records the current consult time under
			// jianhangzixun_time before saving the reply; the local sp here shadows the field of
			// the same name.
			sp.update("jianhangzixun_time", CommonUtil.getCurTimeConsult());
			ProductConsultInfo result = (ProductConsultInfo) obj;
			Gson gson = new Gson();
			String json = gson.toJson(result);
			SharePreferencesUtils.saveProductInfo(this, json);
			SharePreferencesUtils.setAutoLogin(UpdateLoginChangeActivity.this, true);
			hiddenKeyBoard(UpdateLoginChangeActivity.this);
			startActivity(MainActivity.class);
		}
		
		
	}

	@Override
	public void onFailure(int from) {

	}

}
