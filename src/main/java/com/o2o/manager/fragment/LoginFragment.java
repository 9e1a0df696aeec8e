/*
 * Logs a saved user back in with only a password. onResume reads the stored user JSON to get the
 * phone number, the name and the head image. The login click requires a password and a network
 * connection before calling gotoNetWork(0). A good login reply (what 0) saves the user and chains
 * gotoNetWork(1); that reply (what 1) saves the consult info, clears the password, enables
 * auto-login and opens HomeFragment. The other buttons open the account switch, activation or
 * password retrieval screens.
 */
package com.o2o.manager.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.ManagerInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

/**
 * @Description: 登录界面
 * 
 */
public class LoginFragment extends BaseFragment {
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_retrieve_pwd)
	private Button btn_retrieve_pwd;
	@ViewInject(R.id.btn_change_account)
	private Button btn_change_account;
	@ViewInject(R.id.btn_avi_account)
	private Button btn_avi_account;

	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;

	@ViewInject(R.id.tv_name)
	private TextView mTvName;

	@ViewInject(R.id.head_img)
	private ImageView mHead;

	/**
	 * Taken from the stored user in onResume, not typed, so the login always uses whichever
	 * account was saved last.
	 */
	private String phone;

	BitmapUtils bitmapUtils;

	NSharedPreferences sp;

	@OnClick({ R.id.btn_login, R.id.btn_retrieve_pwd, R.id.btn_change_account,
			R.id.btn_avi_account })
	public void OnClick(View v) {
		switch (v.getId()) {

		case R.id.btn_login:
			// The length check uses the untrimmed text, so a password of only spaces passes here
			// and is then sent trimmed to an empty string.
			if (et_pwd.getText().toString().length() <= 0) {
				showCustomToast(R.string.pwd_not_null);
			} else if (CommonUtil.checkNetWorkStatus(getActivity())) {
				gotoNetWork(0);

			} else {
				showCustomToast(R.string.network_unable);
			}
			break;
		case R.id.btn_change_account:
			UIManager.getInstance().changeFragment(LoginChangeFragment.class,
					true, null);
			break;
		case R.id.btn_avi_account:
			UIManager.getInstance().changeFragment(ActivationFragment.class,
					true, null);
			break;
		case R.id.btn_retrieve_pwd:
			UIManager.getInstance().changeFragment(
					InputPhoneNumberFragment.class, true, null);
			break;
		}
	}

	private void gotoNetWork(int type) {
		if (type == 0) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("telepone", phone);
			// The password is read and trimmed at send time and is not kept in a field.
			params.addQueryStringParameter("password", et_pwd.getText().toString().trim());
			sp.update("manager_user_tel", phone);
			sp.update("manager_user_password", ""); // the password itself is not kept here
			GetServiceTask<Object> task = new GetServiceTask<Object>();
			task.getServiceData(params,
					"https://www.bank-service.example/otos/userVo/manaLogin2", this,
					true, ManagerInfo.class, 0);
		} else {
			RequestParams params = new RequestParams();
			String ziXunTime = CommonUtil.getZiXunTime(getContext());
			// Unlike the account switch screen, only the time is sent here, with no user id.
			params.addQueryStringParameter("time", ziXunTime);
			GetServiceTask<Object> task = new GetServiceTask<Object>();
			task.getServiceData(params,
					"https://www.bank-service.example/otos/Message/getNewlyInfo", this, true,
					ProductConsultInfo.class, 1);
		}

	}

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_login, null);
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
			// Flag 1 saves the returned user, which the next onResume reads to refresh the name
			// and head image.
			if (result.getFlag() == 1) {
				Gson gson = new Gson();
				String userStr = gson.toJson(result.getUsVo());
				SharePreferencesUtils.saveUserInfo(getActivity(), userStr);
				gotoNetWork(1);
			} else {
				showCustomToast(R.string.login_fail); // 登陆失败
				et_pwd.setText("");
			}
		} else {
			ProductConsultInfo result = (ProductConsultInfo) obj;
			Gson gson = new Gson();
			String json = gson.toJson(result);
			System.out.println(json);
			SharePreferencesUtils.saveProductInfo(getContext(), json);
			// The password field is cleared here, after the whole chain succeeds, and also on a
			// failed login above.
			et_pwd.setText("");
			SharePreferencesUtils.setAutoLogin(getContext(), true); // 保存自动登录状态
			UIManager.getInstance().changeFragment(HomeFragment.class, true,
					null, true);
		}
	}

	@Override
	public int getSimpleId() {
		return 4;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the name, phone and head image are reloaded each time the
		// screen comes back, for example after a return from the account switch screen.
		getDataFormSP();
		super.onResume();
	}

	/** 从sharedpreference中取出数据，信息展示到页面上，登录需要 */
	private void getDataFormSP() {
		Gson gson = new Gson();
		SharedPreferences sp1 = SharePreferencesUtils.getUserInfoSp(getActivity());
		// This screen needs a saved userInfo. With the empty default, Gson.fromJson returns null
		// and the next line would throw, so MainEnterFragment opens this screen only when the
		// value is not empty.
		String str = sp1.getString("userInfo", "");
		UserInfo uInfo = gson.fromJson(str, UserInfo.class);
		phone = uInfo.getTelepone();
		mTvName.setText(uInfo.getRelname());
		bitmapUtils = new BitmapUtils(getActivity());
		// The stored head image path is appended to the server host to form the full image
		// address, and BitmapUtils loads it into mHead.
		bitmapUtils.display(mHead, "https://www.bank-service.example" + uInfo.getHeadimage()); // 头像
	}
}
