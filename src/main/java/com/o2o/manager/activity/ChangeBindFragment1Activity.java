/*
 * Checks the verification code for a new phone number and completes rebinding it to the user.
 * onResume takes the number from the "number" bundle extra and shows it. The next button rejects
 * an empty code, then sends the code, the number and the user id as query parameters. onGetData
 * treats a non-empty relname as success: it saves the returned Person as the stored user info,
 * opens the success screen with phoneNumber and finishes. Otherwise it shows the server's msg.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.SharePreferencesUtils;

/**
 * 验证码
 * 
 * 
 */
public class ChangeBindFragment1Activity extends DCMyBaseActivity implements  onResultListener{
	
    @ViewInject(R.id.iv_left)
    private RelativeLayout iv_left;
    
	@ViewInject(R.id.tv_phonenumber)
    private TextView tv_phonenumber;
	
	
	@ViewInject(R.id.tv_timer)
	private TextView tv_timer;

	@ViewInject(R.id.et_check)
	private EditText et_check;
	
	/**
	 * Set in onResume from the intent; if the bundle is missing it stays null and is sent as it
	 * is.
	 */
	private String telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.o2o_regist_3);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	@OnClick({R.id.iv_left, R.id.btn_next})
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left://返回
			this.finish();
			break;

		case R.id.btn_next://下一步
			check();
			break;

		default:
			break;
		}
	}

	//校验验证码是否为空
	private void check() {
		String check = et_check.getText().toString().trim();
		
		// The input is trimmed first, so a code made only of spaces counts as empty.
		if (TextUtils.isEmpty(check)) {
			
			Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
			
		} else {//不为空
			
			getServiceData();
		}

	}

	//请求服务
	private void getServiceData(){
		RequestParams params = new RequestParams();
		
		String check = et_check.getText().toString().trim();
		
		params.addQueryStringParameter("identifyCode",check);
		params.addQueryStringParameter("telepone",telephone);
		params.addQueryStringParameter("userid",String.valueOf(getUserInfo().getUserid()));
		// GetServiceTask parses the reply into a Person and passes it to onGetData.
		new GetServiceTask<Person>().getServiceData(params, "https://www.service-host.example/otos/userVo/bindingMobilePhoneVerification", this, true, Person.class);
	}
	
	@Override
	public void onResume() {
		// This is read in onResume, so telephone is set before any button can be pressed.
		Bundle bundle = getIntent().getBundleExtra("number");
		
		if (bundle != null) {
			telephone = bundle.getString("telephone");
			tv_phonenumber.setText(telephone);
		}

		super.onResume();
	}

	@Override
	public void onGetData(Object obj,int what) {
		// Only one request is sent, so what is ignored and the result is always cast to Person.
		Person result = (Person) obj;
		if (!TextUtils.isEmpty(result.getRelname())) {//获取值
			Bundle bundle=new Bundle();
			bundle.putString("phoneNumber", telephone);
			
			Gson gson = new Gson();
			// Overwrites the stored user info with the Person the server returned.
			SharePreferencesUtils.saveUserInfo(this, gson.toJson(result));
			
			startActivity(new Intent(this, ChangeBindSuccessFragmentActivity.class).putExtras(bundle));
			Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
			this.finish();
			
		} else {//获取到的数据为空
			
			// If there is neither a relname nor a msg, nothing is shown and the user stays on this
			// screen.
			if (!TextUtils.isEmpty(result.getMsg())) {//提示用户修改错误了
				Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onFailure(int what) {
		
	}

	@Override
	public void findView() {
		
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
		
	}
	
	
}
