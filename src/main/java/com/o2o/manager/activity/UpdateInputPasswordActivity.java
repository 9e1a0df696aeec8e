/*
 * Lets a manager set a new password. Tapping next with a non-empty entry hides the keyboard and
 * posts the user id and password. A reply with flag 1 saves the returned user object and then
 * fetches the latest consult info. When that arrives, it is saved and the login screen opens. Any
 * other flag shows a failure message. The user id comes from the launching intent's extras, read
 * in onResume.
 */
package com.o2o.manager.activity;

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
import com.o2o.manager.R;
import com.o2o.manager.bean.ManagerChangePwdInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;

public class UpdateInputPasswordActivity extends DCMyBaseActivity implements onResultListener {

	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.edt_pwd)
	private EditText edt_pwd;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	private String userid;
	private String phonenumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_o2o_input_password);
    	ViewUtils.inject(this);
    	initBitmapUtils();
    	init();
    }

	@Override
	public void findView() {
		// iv_left is outside the @OnClick list, so its clicks reach onClick through this listener.
		findViewById(R.id.iv_left).setOnClickListener(this);
		 
	}

	@Override
	public void getData() {
	
	}

	@Override
	public void setListener() {
		
		
	}
	private void initBitmapUtils() {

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
			// Only emptiness is checked; any non-empty text is sent as is.
			if(edt_pwd.getText().toString().length()<=0){
				CommonUtil.showToast(UpdateInputPasswordActivity.this, "密码不能为空");
			}else{
			CommonUtil.hiddenKeyBoard(this); 
			gotoNetWork(0);}
			break;
		default:
			break;
		}
	}
	private void gotoNetWork(int type) {
		// Type 0 sends the password change; any other value fetches consult info tagged with what
		// 1.
		if (type == 0) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid",userid);
			params.addQueryStringParameter("password", edt_pwd.getText().toString());
			new GetServiceTask<ManagerChangePwdInfo>().getServiceData(params,"https://manager-api.example/otos/userVo/psdUpdate",
					this, true, ManagerChangePwdInfo.class);
	
			}else {

				
				RequestParams params = new RequestParams();
				String ziXunTime=CommonUtil.getZiXunTime(UpdateInputPasswordActivity.this);
				params.addQueryStringParameter("userId", getUserInfo().getUserid()+"");
				params.addQueryStringParameter("time",ziXunTime);
				new GetServiceTask<ProductConsultInfo>().getServiceData(params, "https://manager-api.example/otos/Message/getNewlyInfo",
						this, true, ProductConsultInfo.class,1);
		}
	}
    @Override
     	public void onResume() {
    	 
    	 // Read on every resume, so userid is set before the user can press next.
    	 Bundle bundle = UpdateInputPasswordActivity.this.getIntent().getExtras();
    		if (bundle != null) {
    			userid = bundle.getString("userid");
    			phonenumber = bundle.getString("telepone");
    		}
    		
    	super.onResume();
    }

	@Override
	public void onGetData(Object obj, int what) {
		if (what ==0) {
			ManagerChangePwdInfo result = (ManagerChangePwdInfo) obj;
			 // Flag 1 means the change succeeded; its user object replaces the stored user info,
			 // which the follow-up request reads through getUserInfo().
			 if(result.getFlag() ==1){
	          	Gson gson=new Gson();
				String userStr = gson.toJson(result.getUserVo());
				SharePreferencesUtils.saveUserInfo(UpdateInputPasswordActivity.this,userStr);
				gotoNetWork(1);
			}else{
				CommonUtil.showToast(UpdateInputPasswordActivity.this, "找回密码失败");
			}
		}else{
			ProductConsultInfo result = (ProductConsultInfo) obj;
			

			Gson gson = new Gson();
			String json = gson.toJson(result);
			SharePreferencesUtils.saveProductInfo(
					UpdateInputPasswordActivity.this,json);
			
			// This screen is not finished before the login screen opens.
			startActivity(UpdateLoginActivity.class);
				
		}
		
	}

	@Override
	public void onFailure(int what) {
		
	}

}
