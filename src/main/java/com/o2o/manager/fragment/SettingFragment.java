/*
 * Settings screen that shows the user's name, phone number and avatar, and sends each row tap to
 * another screen or to a request. The account row sends a packaged request; a flag of -1 in the
 * reply opens the set-password activity, and a result code of 1 from it retries the request. The
 * detail row loads qualification names before opening MyDetailFragment. Logging out posts a state
 * change, stops the chat and dynamic services, turns off auto-login and returns to LoginFragment.
 */
package com.o2o.manager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.MyAccountActivity;
import com.o2o.manager.activity.MyAccountSetPasswordActivity;
import com.o2o.manager.activity.PersonalDynamicActivity;
import com.o2o.manager.activity.SettingAddActivity;
import com.o2o.manager.bean.MyAccount;
import com.o2o.manager.bean.Qualication;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的设置
 * 
 */
public class SettingFragment extends BaseFragment {
	private static final int INFO = 0;
	private static final int MYACCOUNT = 1;
	@ViewInject(R.id.iv_friend_default)
	private ImageView iv_friend_default;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	private BitmapUtils bitmapUtils;

	@Override
	public int getSimpleId() {
		return 26;
	}

	/**
	 * One handler serves every row; each case either navigates right away or starts a request
	 * whose reply arrives in onGetData.
	 */
	@OnClick({ R.id.rl_myaccount, R.id.rl_finalbao, R.id.rl_collect,
			R.id.rl_score, R.id.rl_myDetail, R.id.rl_dynamic,
			R.id.btn_exit_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_myaccount:
			toMyAccount();
			break;
		case R.id.rl_dynamic:
			Bundle b = new Bundle();
			// PersonalDynamicActivity gets the current user's id and head image, with isSelf set
			// to true.
			b.putInt("myId", getUserInfo().getUserid());
			b.putString("headImg", getUserInfo().getHeadimage());
			b.putBoolean("isSelf", true);
			startActivity(PersonalDynamicActivity.class, b);
			break;

		case R.id.rl_myDetail:
			// 查询资格证
			getServiceData(INFO, "");
			break;
		case R.id.rl_collect:
			UIManager.getInstance().changeFragment(CollectFragment.class, true,
					null);
			break;
		case R.id.rl_score:
			UIManager.getInstance().changeFragment(MyScoreFragment.class, true,
					null);
			break;
		case R.id.rl_finalbao:
			Intent intent=new Intent();
			intent.setClass(getContext(), SettingAddActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_exit_login:
			showAlertDialog(null, "退出后,将接收不到好友发送的消息!", "退出",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Services are stopped in this order: the logout post is sent first
							// and is not waited on, then the chat service is unbound and stopped
							// only if HomeFragment.conn is set, and the dynamic service is stopped
							// every time.
							dialog.dismiss();
                            BaiDuExit(getContext());
							if (HomeFragment.conn != null) {
								getContext().unbindService(HomeFragment.conn);
								Intent mServiceIntent = new Intent(getContext(),
										ChatService.class);
								getContext().stopService(mServiceIntent);
							}
							Intent intnt = new Intent(getContext(),
									FriendDynamicService.class);
							getContext().stopService(intnt);
							// Auto-login is turned off so the next launch does not skip the login
							// screen.
							SharePreferencesUtils.setAutoLogin(getContext(), false);
							
							UIManager.getInstance().changeFragment(LoginFragment.class, true,null,true);
						}
					}, "取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}

	public void toMyAccount() {
		MyAccountSetPwdEntity mEntity = new MyAccountSetPwdEntity();
		mEntity.setUserid(getUserInfo().getUserid());
		mEntity.setUserType(getUserInfo().getUsertype());
		// The entity is packaged by DESPackageEntity, and that string becomes the request content
		// sent with MYACCOUNT.
		String desContent = DESPackageEntity(mEntity);
		getServiceData(MYACCOUNT, desContent);
	}

	private void getServiceData(int what, String desContent) {
		switch (what) {
		case INFO:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid",
					String.valueOf(getUserInfo().getUserid()));
			// The type token describes the list that onGetData later casts the INFO result to.
			Type type = new TypeToken<ArrayList<Qualication>>() {
			}.getType();
			new GetServiceTask<Default>().getServiceDataOther(params,
					"https://www.service-host.example/otos/userVo/QualificationDownload", this, true, Default.class, INFO,
					type);
			break;
		case MYACCOUNT:
			String url = "https://www.service-host.example/otos/virtual/queryvirtualAccountValidation";
			params = GetEncryptServiceTask.packageParams(desContent);
			GetEncryptServiceTask mTask = new GetEncryptServiceTask();
			// The literal 1 passed here equals MYACCOUNT, so the reply is handled by the MYACCOUNT
			// case in onGetData.
			mTask.getEncryptServiceData(params, url, this, true, 1,
					getContext());
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case INFO:
			List<Qualication> list_qualication = (List<Qualication>) obj;
			StringBuilder sb = new StringBuilder();
			if (list_qualication != null) {
				// Each name is followed by a space, so "A" and "B" become "A B "; a null list
				// gives an empty string.
				for (Qualication qualication : list_qualication) {
					sb.append(qualication.getQuaName() + " ");
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("data", sb.toString());
			// The same string is also kept in GlobalParams so other screens can read it.
			GlobalParams.qualification_name = sb.toString();
			UIManager.getInstance().changeFragment(MyDetailFragment.class,
					true, bundle);
			break;
		case MYACCOUNT:
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data"))
					data = jsonObject.getJSONObject("data");
				// A flag of -1 opens the set-password activity with request code 1;
				// onActivityResult watches for that code.
				if (flag == -1) {
					Intent intent = new Intent();
					intent.setClass(getContext(),
							MyAccountSetPasswordActivity.class);
					startActivityForResult(intent, 1);
				} else {
					// Any other flag opens the account screen only when a "data" object is
					// present; without one, nothing happens.
					if (data != null) {
						Gson gson = new Gson();
						MyAccount data_account = gson.fromJson(
								data.toString(), MyAccount.class);
						Bundle b = new Bundle();
						b.putSerializable("data", data_account);
						startActivity(MyAccountActivity.class, b);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onGetData(obj, what);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 1: request code 1 marks the set-password activity and result 1 means
		// it succeeded, so the account query is sent again.
		if (requestCode == 1 && resultCode == 1)
			toMyAccount();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_setting, null);
		ViewUtils.inject(this, view);
		// The bitmap helper is created before init, because init uses it to load the avatar.
		initBitmapUtils();
		init();
		return view;
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		// The same default head image is shown while loading and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	private void init() {
		tv_name.setText(getUserInfo().getRelname());
		tv_phone.setText(getUserInfo().getTelepone());
		// The avatar address is built by adding the stored head image path to the service host.
		bitmapUtils.display(iv_friend_default, "https://www.service-host.example"+getUserInfo()
				.getHeadimage());
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	// 百度退出
	public void BaiDuExit(final Context context){
        HttpUtils http = new HttpUtils();
        // Cached responses expire after 1000 ms, and a request times out after 10000 ms.
        http.configCurrentHttpCacheExpiry(1000 * 1);
        http.configTimeout(10000);
        RequestParams params = new RequestParams();
        int idd = SharePreferencesUtils.getUserInfo(context).getUserid();
        System.out.println("idd-----:" + idd);
        params.addQueryStringParameter("userId",""+ SharePreferencesUtils.getUserInfo(context).getUserid());
        params.addQueryStringParameter("state", -1+"");
        params.addQueryStringParameter("mobileType", "8");
        
        http.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/otos/iosToken/updateState", params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
            }
            
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                	 String result = responseInfo.result;
                	 System.out.println("manager result SettingFragment--"+result);	
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

            // A failure is ignored, so logout carries on even if the state update never reaches
            // the server.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

        });
    }                        
}
