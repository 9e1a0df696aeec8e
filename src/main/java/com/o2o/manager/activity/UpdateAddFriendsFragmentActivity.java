/*
 * Runs the add-friends screen: a search sends the typed text and the user's bank id to a lookup
 * service, and onGetData routes each reply by its request code. For code 0, a first Person with
 * code -1 means no match. A valid cellphone number then opens an invite dialog, and anything else
 * gets a toast. Any other result list is passed whole to the friend-list screen. Confirming the
 * dialog fires request code 1, whose message content becomes the body of an SMS to the typed
 * number. The remaining rows only open their own screens.
 */
package com.o2o.manager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.InviteMessageResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.RegularUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpdateAddFriendsFragmentActivity extends DCMyBaseActivity implements onResultListener{
	@ViewInject(R.id.et_content)
	private TextView et_content;
	@ViewInject(R.id.tv_qr_username)
	private TextView tv_qr_username;
	
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform throws once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_add_friends);
 		// The @ViewInject fields stay null and the @OnClick ids stay unbound until this runs, so
 		// it must come before anything reads et_content or tv_qr_username.
 		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		// iv_left is not in the @OnClick id list, so it is wired here by hand and reaches the
		// iv_left case of onClick through this listener.
		findViewById(R.id.iv_left).setOnClickListener(this);
		tv_qr_username.setText("我的二维码:"+getUserInfo().getRelname());
	}

	@Override
	public void getData() {
		
	}

	@Override
	public void setListener() {
		
	}
	private void initBitmapUtils(){
		bitmapUtils=new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	@Override
	@OnClick({R.id.iv_search,R.id.rl_myqrcodeaddfriend,R.id.ll_add_phone_friend,
		R.id.ll_saomiao_manager,R.id.ll_invite_manager,R.id.ll_find_manager})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_search:
			String telepone=et_content.getText().toString().trim();
			if(TextUtils.isEmpty(telepone)){
				Toast.makeText(this, "内容不能为空",Toast.LENGTH_LONG).show();
				return;
			}
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("telepone",telepone);
			params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			// The type token describes ArrayList<Person>, so onGetData receives a list it casts to
			// List<Person>, even though Default.class is the declared class.
			Type type = new TypeToken<ArrayList<Person>>(){}.getType();
			// Request code 0 routes the reply to the Person-list branch of onGetData.
			new GetServiceTask<Default>().getServiceDataOther(params,"https://www.server.example/otos/oto/inter/getQueryUserList",this,true,Default.class, 0, type);
			break;
		case R.id.rl_myqrcodeaddfriend:
			startActivity(ShowQRCodeActivity.class);
			break;
		case R.id.ll_add_phone_friend:
			startActivity(AllContactActivity.class);
			break;
		case R.id.ll_find_manager:
			Intent intent1=new Intent();
			intent1.setClass(this, QueryManagerActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_invite_manager:
			Intent intent2=new Intent();
			intent2.setClass(this, InviteAddFriendActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_saomiao_manager:
			Intent intent3=new Intent();
			intent3.setClass(this, MipcaActivityCapture.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case 0:
			List<Person> result =(List<Person>) obj;
			//商户不存在,弹出邀请框
			if(result.get(0).getCode()==-1){
				String telepone=et_content.getText().toString().trim();
				if(RegularUtil.checkCellphone(telepone)){
					showPop();
				}else{
					Toast.makeText(this,"该用户不存在", Toast.LENGTH_LONG).show();
				}
			}else{
				Bundle bundle = new Bundle();
				// The whole result list goes under the key "person", so the next screen gets every
				// match, not just the first.
				bundle.putSerializable("person", (Serializable) result);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(this,UpdateAddFriendListActivity.class);
				startActivity(intent);
			}
			break;
		case 1:
			String msg="";
			InviteMessageResponse result_msg =(InviteMessageResponse) obj;
			// If the response or its message list is null, msg stays empty and the SMS composer
			// still opens with a blank body.
			if(result_msg!=null&&result_msg.getMsgList()!=null){
				msg=result_msg.getMsgList().get(0).getContent();
			}
			// The recipient is read from the text field when the reply arrives, so editing the
			// field after searching changes who the SMS goes to.
			Uri smsToUri = Uri.parse("smsto:"+et_content.getText().toString().trim());
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body", msg);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onFailure(int what) {
		
	}
	
	//该用户不存在弹窗
	public void showPop(){
		final Dialog dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.pop_add_friend_reject);

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// This request carries request code 1, so its reply is handled by the SMS
						// branch of onGetData.
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("sysType", "2");
						params.addQueryStringParameter("versionType", "2");
						params.addQueryStringParameter("telepone", "13800000000");
						params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
						new GetServiceTask<>().getServiceData(params,"https://www.server.example/otos/Message/queryShortMessage", 
								UpdateAddFriendsFragmentActivity.this, 
								true, InviteMessageResponse.class,1, UpdateAddFriendsFragmentActivity.this);
					}
				});
		// Touches outside are ignored, so the dialog closes only through the cancel or OK button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
}
