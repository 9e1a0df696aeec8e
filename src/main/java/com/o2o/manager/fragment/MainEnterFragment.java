/*
 * Entry screen offering login or activation. The login button picks the screen by checking the
 * stored user info. With no saved userInfo it opens LoginChangeFragment for full phone and
 * password entry; otherwise it opens LoginFragment, which reuses the saved phone number. The
 * activation button opens ActivationFragment.
 */
package com.o2o.manager.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

/**
 * @Description: 登录注册主页面
 * 
 */
public class MainEnterFragment extends BaseFragment {

	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_activation)
	private Button btn_activation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@OnClick({ R.id.btn_login, R.id.btn_activation })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			SharedPreferences sp1 = SharePreferencesUtils
					.getUserInfoSp(getActivity());
			String str = sp1.getString("userInfo", "");
			// An empty string covers both a missing key, which returns the default, and a stored
			// empty value. Only then is the full login shown, because LoginFragment needs a saved
			// user to parse.
			if (TextUtils.isEmpty(str)) {
				UIManager.getInstance().changeFragment(
						LoginChangeFragment.class, true, null);
			} else {
				UIManager.getInstance().changeFragment(LoginFragment.class,
						true, null);
			}
			break;
		case R.id.btn_activation:
			UIManager.getInstance().changeFragment(ActivationFragment.class,
					true, null);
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
		return 200;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_main_enter, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}

}
