/*
 * Edits the phone number. The current number comes in the "phoneNumber" extra, and the entered
 * number is checked locally with CommonUtil.isMobileNumber before being sent to the server for
 * verification. Only when the server reply has flag 1 is the number returned to the caller under
 * "phoneNumber" with result code 4. Otherwise the server's message is shown and the screen stays
 * open.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.UserPsdUpdateResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;

/**
 * 修改手机号码界面
 *
 */
public class InformationPhoneActivity extends BaseActivity{
	@ViewInject(R.id.edt_phonenumber)
	private EditText edt_phone;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left; 
	@ViewInject(R.id.iv_right)
	private ImageView iv_right; 
	
	/**
	 * Trimmed number read on the confirm click and kept so that onGetData returns the same value
	 * that was sent.
	 */
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_information_phone);
		ViewUtils.inject(this);
		initDate();
	}
	
	private void initDate() {
		Intent intent = getIntent();
		edt_phone.setText(intent.getStringExtra("phoneNumber"));
	}
	@OnClick({R.id.iv_left,R.id.iv_right})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			phone = edt_phone.getText().toString().trim();
			if(CommonUtil.isMobileNumber(phone)){
				getServiceData();
			}else{
				showCustomToast(R.string.phone_not_klegal);
			}
			break;

		default:
			break;
		}
	}
	
	private void getServiceData() {
		String url = "https://www.service.example/otos/userVo/TelVer";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone", phone);

		// The reply is requested as UserPsdUpdateResponse, which onGetData casts to without
		// checking the request id.
		new GetServiceTask<UserPsdUpdateResponse>().getServiceData(params, url, this, true, UserPsdUpdateResponse.class, 0, this);
	}
	
	@Override
	public void onGetData(Object obj, int what) {
		UserPsdUpdateResponse result = (UserPsdUpdateResponse) obj;
		if(result.getFlag() == 1){
			Intent intent = new Intent();
			intent.putExtra("phoneNumber", phone);
			setResult(4, intent);
			finish();
		}else{
			Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
		}
		// The base class handler is called after the result is handled, in both branches.
		super.onGetData(obj, what);
	}
	
}
