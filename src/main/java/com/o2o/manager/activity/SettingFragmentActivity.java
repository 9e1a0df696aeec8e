/*
 * Drives the personal settings screen: each tapped row either opens another screen at once or
 * first fetches data and opens a screen from the reply. Fetches go through getServiceData with a
 * request code (INFO or MYACCOUNT), and the reply comes back to onGetData with the same code,
 * which decides what to open. Screens started for a result report back through onActivityResult,
 * which can rerun the account check or reload the head image. Logout runs a fixed teardown: local
 * login state, the server state update, the chat and dynamic services, auto-login, then the login
 * screen.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.bean.MyAccount;
import com.o2o.manager.bean.Qualication;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SettingFragmentActivity
 * @Description: (设置界面)
 * 
 */
public class SettingFragmentActivity extends DCMyBaseActivity  implements onResultListener {
	/**
	 * These views are filled by ViewUtils.inject in onCreate and stay null until that call.
	 */
	@ViewInject(R.id.iv_friend_default)
	private ImageView iv_friend_default;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	/**
	 * Built in onCreate before init(); getData and onActivityResult both call display on it, so it
	 * must be set before either of them runs.
	 */
	private BitmapUtils bitmapUtils;
	/**
	 * Request codes: getServiceData picks its request by them, and onGetData receives the same
	 * value to tell the replies apart.
	 */
	private final static int INFO = 0;
	private final static int MYACCOUNT = 1;
	
    @ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_setting);
		// Must follow setContentView, since injection looks the views up in the inflated layout;
		// it also binds the @OnClick ids to onClick.
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}
	
	private void initBitmapUtils() {
		// Loading and failure use the same default head image, so a failed load looks just like
		// one still in progress.
		bitmapUtils = new BitmapUtils(this);
		// 加载中的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		// 加载失败的图片
		bitmapUtils. configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
	@Override
	@OnClick({ R.id.iv_left, R.id.rl_myaccount, R.id.rl_dynamic,
		R.id.rl_myDetail, R.id.rl_collect, R.id.rl_score,
		R.id.rl_finalbao, R.id.btn_exit_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_myaccount:
			// 我的账户
			toMyAccount();
			break;
		case R.id.rl_dynamic:
			// O2O动态
			Bundle bundle = new Bundle();
			// The dynamic screen gets the user's own id and head image path, with isSelf set to
			// true.
			bundle.putInt("myId", getUserInfo().getUserid());
			bundle.putString("headImg", getUserInfo().getHeadimage());
			bundle.putBoolean("isSelf", true);
			startActivity(PersonalDynamicActivity.class, bundle);
			break;
		case R.id.rl_myDetail:
			// 我的详情
			getServiceData(INFO,"");
			break;
		case R.id.rl_collect:
			// 收藏
			Intent intent1=new Intent();
			intent1.setClass(this, CollectFragmentActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_score:
			// 积分
			Intent intent2=new Intent();
			intent2.setClass(this, MyScoreFragmentActivity.class);
			startActivity(intent2);
			break;
		case R.id.rl_finalbao:
			// 关于我们
			Intent intent=new Intent();
			intent.setClass(this, SettingAddActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_exit_login:
			// 退出当前账号
			showAlertDialog(null, "退出后,将接收不到好友发送的消息!", "退出",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					CommonUtil.exitLogin(SettingFragmentActivity.this,
							String.valueOf(GlobalParams.localUserid));
					BaiDuExit(SettingFragmentActivity.this);
					// 取消消息轮询
					if (HomeFragment.conn != null) {
						try {
							MainActivity.instance.unbindService(HomeFragment.conn);
							Intent mServiceIntent = new Intent(SettingFragmentActivity.this,
									ChatService.class);
							stopService(mServiceIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The dynamic service is stopped whether or not the chat service was bound.
					Intent intnt = new Intent(SettingFragmentActivity.this, FriendDynamicService.class);
					stopService(intnt);
					// Auto-login is switched off so the next launch does not sign the user back
					// in.
					SharePreferencesUtils.setAutoLogin(SettingFragmentActivity.this, false);
					finish();
					startActivity(UpdateLoginActivity.class);
				}
			},"取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is used by both startActivityForResult calls in onGetData; a result of 1
		// reruns the account check, so the account screen can open after the user returns from the
		// password screen.
		if (requestCode == 1 && resultCode == 1) {
			toMyAccount();
		}
		// Result code 2 reloads the head image from any request, building the URL from the server
		// base plus the stored head image path.
		if (resultCode == 2) {
			bitmapUtils.display(iv_friend_default,"https://www.manager.example"+ getUserInfo().getHeadimage());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	/**
	 * Packs the user's id and type into an entity, turns it into a string with DESPackageEntity,
	 * and sends it as the MYACCOUNT request; the reply is handled in onGetData.
	 */
	public void toMyAccount() {
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		entity.setUserType(getUserInfo().getUsertype());
		String desContent = DESPackageEntity(entity);
		getServiceData(MYACCOUNT,desContent);
	}

	private void getServiceData(int what,String desContent) {

		switch (what) {
		case INFO:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid",
					String.valueOf(getUserInfo().getUserid()));
			// The anonymous TypeToken subclass keeps the generic ArrayList<Qualication> type at
			// runtime, so the reply can be parsed into a list rather than a raw collection.
			Type type = new TypeToken<ArrayList<Qualication>>() {
			}.getType();
			new GetServiceTask<Qualication>().getServiceDataOther(params,
					"https://www.manager.example/otos/userVo/QualificationDownload", this, true, Default.class,
					INFO, type);
			break;
		case MYACCOUNT:
			String url="https://www.manager.example/otos/virtual/queryvirtualAccountValidation";
			RequestParams params2=GetEncryptServiceTask.packageParams(desContent);
			// The literal 1 equals MYACCOUNT, so this reply lands in the MYACCOUNT branch of
			// onGetData.
			new GetEncryptServiceTask().getEncryptServiceData(params2, url, this, true, 1,this);
			break;
		}
	}

	@Override
	public void findView() {

	}

	@Override
	public void getData() {
		// The header is filled from the stored user info, not from the server.
		tv_name.setText(getUserInfo().getRelname());
		tv_phone.setText(getUserInfo().getTelepone());
		bitmapUtils.display(iv_friend_default, "https://www.manager.example"+getUserInfo()
				.getHeadimage());
	}

	@Override
	public void setListener() {

	}
   
	/**
	 * The type of obj depends on what: a Qualication list for INFO, a raw JSON string for
	 * MYACCOUNT.
	 */
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case INFO:
			List<Qualication> list_qualication = (List<Qualication>) obj;
			// Names are joined with a trailing space, e.g. "A" and "B" give "A B "; a null list
			// gives "", and the detail screen still opens.
			StringBuilder sb = new StringBuilder();
			if (list_qualication != null) {
				Iterator<Qualication> it_quan = list_qualication.iterator();
				while (it_quan.hasNext()) {
					Qualication it = it_quan.next();
					sb.append(it.getQuaName() + " ");
				}
			} 
			// 资质信息
			Bundle bundle = new Bundle();
			bundle.putString("data", sb.toString());
			GlobalParams.qualification_name = sb.toString();
			Intent intent1=new Intent();
			intent1.setClass(SettingFragmentActivity.this, MyDetailFragmentActivity.class);
			intent1.putExtra("detail", bundle);
			startActivityForResult(intent1, 1);
			break;
		case MYACCOUNT:
			JSONObject data = null;
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				// If flag is missing, getInt throws JSONException, which the catch below logs, and
				// no screen opens.
				int flag = jsonObject.getInt("flag");
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}
				// Flag -1 opens the password setup screen; any other flag opens the account screen
				// only when data is present, otherwise nothing happens.
				if (flag == -1) {
					Intent intent = new Intent();
					intent.setClass(SettingFragmentActivity.this,
							MyAccountSetPasswordActivity.class);
					startActivityForResult(intent, 1);
				} else if (data != null) {
					Gson gson = new Gson();
					MyAccount data_account = gson.fromJson(data.toString(),
							MyAccount.class);
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("data", data_account);
					startActivity(MyAccountActivity.class, bundle2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Failed requests are ignored, so a tap that fails opens nothing and shows nothing.
	 */
	@Override
	public void onFailure(int what) {
		
	}
	
	
	/**
	 * Sends a one-off POST with the user id and fixed state and mobileType values; the reply is
	 * read but not used. Cache expiry is 1000 ms and the timeout 10000 ms.
	 */
	public void  BaiDuExit(Context context){
		HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1000);
        http.configTimeout(10000);     
        RequestParams params = new RequestParams();
        // idd is only printed; the parameter below reads the user id again.
        int idd=SharePreferencesUtils.getUserInfo(context).getUserid();
        System.out.println("idd-----:"+idd);
        params.addQueryStringParameter("userId", SharePreferencesUtils.getUserInfo(context).getUserid()+"");
        params.addQueryStringParameter("state", "-1");
        params.addQueryStringParameter("mobileType", "8");
        http.send(HttpRequest.HttpMethod.POST,"https://www.manager.example/otos/iosToken/updateState",
            params,
            new RequestCallBack<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                    	String result=responseInfo.result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });	
	}
	
	
	
}
