/*
 * Sets a new login password for a user in the forgotten-password flow. onResume takes userid and
 * relname from the fragment arguments and shows the name. The next button requires a non-empty
 * password and sends it with the userid. A Status reply with flag 1 opens InputInformationFragment
 * with the same userid; any other flag shows a failure toast and stays on this screen.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Status;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

/**
 * @Description: 忘记密码登录设置密码
 * 
 */
public class LoginPwdSettingFragment extends BaseFragment{
	@ViewInject(R.id.edt_set_login_pwd)
	private EditText edt_set_pwd;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	@ViewInject(R.id.username)
	private TextView tv_username;
	
	/**
	 * Read from the arguments in onResume. If no arguments were given, it stays null.
	 */
	private String userid;
	
	@OnClick({ R.id.btn_next })
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (edt_set_pwd.getText().toString().length() <= 0) {
				showCustomToast(R.string.pwd_not_null);
			} else {
				gotoNetWork();	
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

	@Override
	public int getSimpleId() {
		return 202;
	}
	
	private void gotoNetWork(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userid);
		// Trimmed here, while the empty check in OnClick used the untrimmed text.
		params.addQueryStringParameter("password", edt_set_pwd.getText().toString().trim());
		GetServiceTask<Object> task = new GetServiceTask<Object>();
		task.getServiceData(params, "https://www.bank-service.example/otos/userVo/psdUpdate",
				this, true, Status.class);
	}
	
	@Override
	public void onResume() {
		// The arguments are read on every resume, so userid is set before the user can press next.
		Bundle b=getArguments();   
		if(b!=null){
			userid=b.getString("userid"); 
			tv_username.setText(b.getString("relname"));
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_set_login_pwd, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onGetData(Object obj, int what) {
		Status result = (Status) obj;
		if (result.getFlag() == 1) {
			Bundle bundle = new Bundle();
			// The same userid is passed on, so the next screen works on the account whose password
			// was just set.
			bundle.putString("userid", userid);
			UIManager.getInstance().changeFragment(InputInformationFragment.class,
					true, bundle); 
		} else {
			showCustomToast(R.string.pwd_set_fail);  //密码设置失败
		}
	}
}
