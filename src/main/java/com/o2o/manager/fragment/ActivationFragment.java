/*
 * Activation screen: the user enters an identity card number and a password, and the number is
 * checked on the device first. A passing check posts identityNo, password and userType "1" to the
 * register endpoint under request code JIHUO. The reply comes back through onGetData as a JSON
 * string, which is parsed into Activation. Its message is always shown, and only result code "0"
 * moves on to InputInformationFragment with the returned user id and real name. A failed local
 * check shows the validator's message and sends nothing.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Activation;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.GsonUtil;
import com.o2o.manager.utils.IDCardValidateUtils;
import com.o2o.manager.view.UIManager;

/**
 * 激活
 *
 */
public class ActivationFragment extends BaseFragment{
	@ViewInject(R.id.btn_commit)
	private Button btn_commit;
	@ViewInject(R.id.edt_code)
	private EditText edt_code;
	@ViewInject(R.id.edt_first_pwd)
	private EditText edt_first_pwd;
	/**
	 * Request code that ties the request built in getServiceData to the matching branch in
	 * onGetData.
	 */
	private final static int JIHUO=1;
	@OnClick(R.id.btn_commit)
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			String IDCard=edt_code.getText().toString().trim();
			// 1 验证身份证号
			try {
				// The validator returns the literal "success" when the number passes, and
				// otherwise returns message text that is shown to the user.
				String check_result=IDCardValidateUtils.IDCardValidate(IDCard);
				if ("success".equals(check_result)) {
					getServiceData(JIHUO, null, "https://www.service-host.example/otos/userVo/userRegisterReq");
				}else {
					Toast.makeText(getContext().getApplicationContext(), check_result, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// An exception from validation is printed and reported to the user, and no
				// request is sent.
				e.printStackTrace();
				Toast.makeText(getContext().getApplicationContext(), "身份证号码格式错误", Toast.LENGTH_LONG).show();
			}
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
	
	/**
	 * 请求后台
	 */
	private void getServiceData(int what,Object obj,String url) {
		switch (what) {
		case JIHUO:
			RequestParams params=new RequestParams();
			// Reads the field again rather than reusing IDCard; both are trimmed, so the value
			// sent is the same one that was checked.
			params.addQueryStringParameter("identityNo", edt_code.getText().toString().trim());
			params.addBodyParameter("password", edt_first_pwd.getText().toString().trim());
			//用户类型
			params.addQueryStringParameter("userType", "1");
			new GetServiceTask<String>().getServiceData4PostParse(params, url, this,false,what,getActivity());
			break;
		default:
			break;
		}
	}
	@Override
	public int getSimpleId() {
		return 201;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1 加载布局
		View view = inflater.inflate(R.layout.o2o_account_activation, null);
		setToMatch(view);
		// 2 注入view和事件
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case JIHUO:
			// The post-and-parse call hands back the raw response as a String; a null result skips
			// all handling, with no message.
			String bjectJihuo = (String) obj;
			if (bjectJihuo != null) {
				Activation jihuo=GsonUtil.changeGsonToBean(bjectJihuo, Activation.class);
				// The server's message is shown on both success and failure, before the result
				// code is checked.
				showCustomToast(jihuo.getResMsg());
				// Only code "0" navigates; any other code leaves the user on this screen to try
				// again.
				if (jihuo.getResCode().equals("0")) {
					Bundle bundle=new Bundle();
					bundle.putString("userid", jihuo.getResBody().getUser().getUserid());
					bundle.putString("relname", jihuo.getResBody().getUser().getRelname());
					UIManager.getInstance().changeFragment(InputInformationFragment.class, true,bundle);
				}
			}
			break;

		default:
			break;
		}
	}
}
