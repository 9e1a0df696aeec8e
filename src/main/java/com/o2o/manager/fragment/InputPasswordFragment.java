/*
 * Finishes password recovery by sending a new password for the user id passed in the arguments.
 * When the update succeeds, it stores the returned user, fetches newest info, caches it and moves
 * to the login screen. onGetData tells the two responses apart only by what: 0 for the update,
 * anything else for newest info.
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
import com.o2o.manager.bean.ManagerChangePwdInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

/**
 * 找回密码输入密码
 */
public class InputPasswordFragment extends BaseFragment {
	@ViewInject(R.id.edt_pwd)
	private EditText edt_pwd;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	private String userid;
	private String phonenumber;

	@OnClick({ R.id.btn_next })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Only an empty password is rejected; no other check on length or content is made
			// here.
			if (edt_pwd.getText().toString().length() <= 0)
				showCustomToast(R.string.pwd_not_null);
			else {
				CommonUtil.hiddenKeyBoard(getActivity());
				gotoNetWork(0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Type 0 sends the update. Any other type requests newest info with request number 1 and only
	 * the time parameter.
	 */
	private void gotoNetWork(int type) {
		if (type == 0) {
			String url = "https://www.service.example/otos/userVo/psdUpdate";
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("password", edt_pwd.getText()
					.toString());
			GetServiceTask<ManagerChangePwdInfo> getServiceTask = new GetServiceTask<ManagerChangePwdInfo>();
			getServiceTask.getServiceData(params, url, this, true,
					ManagerChangePwdInfo.class);
		} else {
			String url = "https://www.service.example/otos/Message/getNewlyInfo";
			RequestParams params = new RequestParams();
			String time = CommonUtil.getZiXunTime(getContext());
			params.addQueryStringParameter("time", time);
			GetServiceTask<ProductConsultInfo> getServiceTask = new GetServiceTask<ProductConsultInfo>();
			getServiceTask.getServiceData(params, url, this, true,
					ProductConsultInfo.class,1);	
		}

	}

	@Override
	public void onGetData(Object obj,int what) {
		if (what == 0) {
			ManagerChangePwdInfo result = (ManagerChangePwdInfo) obj;
			// Flag 1 means success, and the embedded userVo, not the whole response, is stored as
			// JSON before the follow-up request. Any other flag shows a failure toast and stops.
			if (result.getFlag() == 1) {
				String userStr = new Gson().toJson(result.getUserVo());
				SharePreferencesUtils
						.saveUserInfo(getActivity(), userStr);
				gotoNetWork(1);		
			} else {
				showCustomToast(R.string.find_pwd_fail);
			}
		} else {
			ProductConsultInfo result = (ProductConsultInfo) obj;
			String json = new Gson().toJson(result);
			SharePreferencesUtils.saveProductInfo(getContext(), json);
			// Last step: newest info is cached, then the login fragment replaces this one.
			UIManager.getInstance().changeFragment(LoginFragment.class, true,
					null);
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
	public void onResume() {
		// userid is read on each resume and must be present before the button sends the update.
		Bundle bundle = getArguments();
		if (bundle != null) {
			userid = bundle.getString("userid");
			phonenumber = bundle.getString("telepone");
		}
		super.onResume();
	}

	@Override
	public int getSimpleId() {
		return 206;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_input_password, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}
}
