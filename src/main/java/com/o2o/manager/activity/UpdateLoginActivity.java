/*
 * Login screen for a user whose phone number is already stored. Each resume reads the saved user
 * record to show the name and avatar and to fill in the phone number, so only a password is typed.
 * Login is two chained requests through the same onResultListener: the password request returns
 * ManagerInfo, and on flag 1 the user record is saved and a second request fetches
 * ProductConsultInfo. That reply is saved, auto-login is turned on and MainActivity starts. Other
 * buttons open the switch-account, activation and password-recovery screens, and Back asks before
 * quitting the app.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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
import com.o2o.manager.GlobalParams;
import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.bean.ManagerInfo;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.SharePreferencesUtils;

public class UpdateLoginActivity extends DCMyBaseActivity implements
		onResultListener {

	@ViewInject(R.id.btn_login)
	private Button btn_login;

	@ViewInject(R.id.btn_change_account)
	private Button btn_change_account;

	@ViewInject(R.id.btn_avi_account)
	private Button btn_avi_account;

	@ViewInject(R.id.btn_retrieve_pwd)
	private Button btn_retrieve_pwd;

	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;

	@ViewInject(R.id.head_img)
	private ImageView mHead;

	@ViewInject(R.id.tv_name)
	private TextView mTvName;

	BitmapUtils bitmapUtils;
	private String phone;
	NSharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_login);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		sp=NSharedPreferences.getInstance(this);
		sp.get("manager_user_tel", "");
		sp.get("manager_user_password","");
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

	@OnClick({ R.id.btn_login, R.id.btn_retrieve_pwd, R.id.btn_change_account,
			R.id.btn_avi_account })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Only an empty box is rejected here, and the network check comes next; either failure
			// leaves the screen as it is and shows a toast.
			if (et_pwd.getText().toString().length() > 0) {
				// 网络检查
				if (CommonUtil.checkNetWorkStatus(this)) {
					gotoNetWork(0);
				} else {
					CommonUtil.showToast(this, "啊哦,网络不给力");
				}
			} else {
				CommonUtil.showToast(this, "密码不能为空");
				return;
			}
			break;
		case R.id.btn_change_account:
			startActivity(UpdateLoginChangeActivity.class);
			break;
		case R.id.btn_avi_account:
			startActivity(UpdateActivationActivity.class);
			break;
		case R.id.btn_retrieve_pwd:
			startActivity(UpdateInputPhoneNumberActivity.class);
			break;
		}

	}

	/**
	 * i selects the step: 0 sends the phone and password, and any other value sends the follow-up
	 * request for the logged-in user.
	 */
	private void gotoNetWork(int i) {
		if (i == 0) {
			RequestParams params = new RequestParams();
			// phone is the number loaded by getDataFormSP on resume, not something typed on this
			// screen.
			params.addQueryStringParameter("telepone", phone);
			params.addQueryStringParameter("password", et_pwd.getText().toString().trim());
			// The phone number is stored before the reply arrives, so it is kept even if the
			// password turns out to be wrong.
			sp.update("manager_user_tel", phone);
			sp.update("manager_user_password", ""); // the password itself is not kept here
			GetServiceTask<ManagerInfo> taskFirst = new GetServiceTask<ManagerInfo>();
			taskFirst.getServiceDataChangeLogin(params, "https://www.service-host.example/otos/userVo/manaLogin2", this,
					true, ManagerInfo.class, 0, this);
		} else {
			RequestParams params = new RequestParams();
			String ziXunTime = CommonUtil.getZiXunTime(this);
			// The user id comes from getUserInfo(); this branch is reached from onGetData only
			// after the login reply's user record has been saved.
			params.addQueryStringParameter("userId", getUserInfo().getUserid() + "");
			params.addQueryStringParameter("time", ziXunTime);
			GetServiceTask<ProductConsultInfo> taskFirst = new GetServiceTask<ProductConsultInfo>();
			taskFirst.getServiceDataChangeLogin2(params, "https://www.service-host.example/otos/Message/getNewlyInfo", this,
					true, ProductConsultInfo.class, 1, this);
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		// what==0 marks the login reply; any other value is treated as the consult-info reply and
		// cast to match.
		if(what==0){
			ManagerInfo result=(ManagerInfo) obj;
			if(result.getFlag()==1){
				Gson gson = new Gson();
				// Only the usVo part of the reply is stored, serialized as JSON through
				// saveUserInfo, before the second request starts.
				String userStr = gson.toJson(result.getUsVo());
				SharePreferencesUtils.saveUserInfo(UpdateLoginActivity.this, userStr);
				gotoNetWork(1);
			}else{
				// A failed login clears the password box so the user can type it again.
				CommonUtil.showToast(this, "密码错误，请重新输入");
				et_pwd.setText("");
			}
		}else{
			ProductConsultInfo result=(ProductConsultInfo) obj;
			Gson gson=new Gson();
			// The whole consult reply is stored as JSON before auto-login is enabled and
			// MainActivity is opened.
			String json=gson.toJson(result);
			SharePreferencesUtils.saveProductInfo(this, json);
			et_pwd.setText("");
			SharePreferencesUtils.setAutoLogin(UpdateLoginActivity.this, true);
			hiddenKeyBoard(UpdateLoginActivity.this);
			startActivity(MainActivity.class);
		}
	}

	@Override
	public void onFailure(int from) {

	}

	
	/**
	 * Rebuilds the user from the JSON string stored under "userInfo", then sets phone, the name
	 * text and the avatar; the avatar URL is the service host followed by the stored headimage
	 * path.
	 */
	private void getDataFormSP(){
		Gson gson=new Gson();
		SharedPreferences userSp=SharePreferencesUtils.getUserInfoSp(this);
		String str = userSp.getString("userInfo", "");
		UserInfo uInfo=gson.fromJson(str, UserInfo.class);
		phone=uInfo.getTelepone();
		mTvName.setText(uInfo.getRelname());
		// Builds a fresh BitmapUtils with the default placeholder images before the avatar is
		// loaded.
		initBitmapUtils();
		bitmapUtils.display(mHead, "https://www.service-host.example"+uInfo.getHeadimage());
	
		
	}
	
	@Override
	public void onResume() {
		// Runs before super.onResume, so phone and the header are filled in each time the screen
		// comes back, for example after returning from the switch-account screen.
		getDataFormSP();
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed by returning true, so the screen stays open while the dialog waits;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon)
			.setTitle(R.string.app_name)
			.setMessage("是否退出应用")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// 1.关闭服务
							Intent intnt = new Intent(UpdateLoginActivity.this,
									FriendDynamicService.class);
							// Quitting follows this order: stop the background service, finish
							// this screen and MainActivity if an instance exists, log out with the
							// global user id, then kill the process.
							stopService(intnt);
							// 2.退出程序
							UpdateLoginActivity.this.finish();
							if (MainActivity.instance != null) {
								MainActivity.instance.finish();
							}
							//退出登录
							CommonUtil.exitLogin(UpdateLoginActivity.this,String.valueOf(GlobalParams.localUserid));
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
