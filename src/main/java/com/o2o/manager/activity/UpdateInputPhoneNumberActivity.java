/*
 * Lets the user enter a mobile number, checks its format locally, and asks the server to send a
 * verification code to it. Clicking next validates the number and sends the request; onGetData
 * receives the parsed Status reply and, when its flag is 1, opens UpdateVerificationCodeActivity
 * with the number, otherwise shows the server's message.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Status;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;

public class UpdateInputPhoneNumberActivity extends DCMyBaseActivity implements onResultListener{

	private BitmapUtils bitmapUtils;
	
	@ViewInject(R.id.edt_phonenumber)
	private EditText edt_phonenumber;
	
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_o2o_input_number);
        // Binds the @ViewInject fields and the @OnClick handler to the layout just set, so it has
        // to follow setContentView.
        ViewUtils.inject(this);
        initBitmapUtils();
        init();
    }

	@Override
	public void findView() {
		// The back arrow is wired by hand because the @OnClick annotation covers only btn_next;
		// both clicks end up in onClick below.
		findViewById(R.id.iv_left).setOnClickListener(this);
		getIntent().getExtras();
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
	
	@OnClick(R.id.btn_next)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_next:
			// The number is trimmed before checking, so surrounding spaces don't fail validation;
			// an invalid number stops here and no request is sent.
			if(!CommonUtil.isMobileNumber(edt_phonenumber.getText().toString().trim())){
				CommonUtil.showToast(this, "请输入正确的手机号码");
				return;
			}else{
				//通知发送验证码
				CommonUtil.hiddenKeyBoard(this);
				getServiceData(edt_phonenumber.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	private void getServiceData(String mobiles) {
		RequestParams params = new RequestParams();
		// Sends the number under the parameter name telepone, together with a fixed userType of 1.
		params.addQueryStringParameter("telepone", mobiles);
		params.addQueryStringParameter("userType", "1");
		GetServiceTask<Status> taskFirst = new GetServiceTask<Status>();
		taskFirst.getServiceData(params, "https://www.service-host.example/otos/userVo/passSms2", this, true, Status.class);
	}

	@Override
	public void onGetData(Object obj, int from) {
		Status result = (Status) obj;
		// The number passed on is read again from the input box rather than kept from the request,
		// and start is set to true for the next screen.
		if(result.getFlag() == 1){
			Bundle bundle = new Bundle();
			bundle.putString("phoneNumber", edt_phonenumber.getText().toString().trim());
			bundle.putBoolean("start", true);
			Intent intent = new Intent();
	        intent.putExtras(bundle);
	        intent.setClass(this, UpdateVerificationCodeActivity.class);
	        startActivity(intent);
		}else{
			CommonUtil.showToast(this, result.getMsg());
		}
	}

	@Override
	public void onFailure(int from) {
		
	}

}
