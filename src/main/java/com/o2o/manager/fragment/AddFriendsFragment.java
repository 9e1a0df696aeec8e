/*
 * Add-friend hub. The search icon looks up users by the typed text within the current user's bank,
 * and the other rows or title button open the QR code, contacts, manager search, invite and
 * scanner activities. A search reply arrives in onGetData under request code 0 as a list of
 * Person. If the first entry has code -1, the user is treated as not found: a typed cellphone
 * number triggers an invitation dialog, and any other text triggers a toast. Otherwise the list is
 * passed to AddFriendListFragment. Confirming the dialog fetches invite text under request code 1,
 * and that reply opens the SMS app addressed to the typed number. et_content is read again at each
 * step, so an edit made while a request is pending changes the number used.
 */
package com.o2o.manager.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.activity.AllContactActivity;
import com.o2o.manager.activity.InviteAddFriendActivity;
import com.o2o.manager.activity.MipcaActivityCapture;
import com.o2o.manager.activity.QueryManagerActivity;
import com.o2o.manager.activity.ShowQRCodeActivity;
import com.o2o.manager.bean.InviteMessage;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.bean.response.InviteMessageResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.RegularUtil;
import com.o2o.manager.view.UIManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友
 */
public class AddFriendsFragment extends BaseFragment {

	@ViewInject(R.id.tv_qr_username)
	private TextView tv_qr_username;

	@ViewInject(R.id.et_content)
	private TextView et_content;

	@Override
	public void rightClick() {
		// The right title button opens the same scanner activity as the scan row.
		Intent intent = new Intent();
		intent.setClass(getContext(), MipcaActivityCapture.class);
		startActivity(intent);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@OnClick({ R.id.iv_search, R.id.rl_myqrcodeaddfriend,
			R.id.ll_add_phone_friend, R.id.ll_find_manager,
			R.id.ll_invite_manager, R.id.ll_saomiao_manager })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search:
			// 检查输入内容
			String telepone = et_content.getText().toString().trim();
			if (TextUtils.isEmpty(telepone)) {
				Toast.makeText(getContext().getApplicationContext(), "内容不能为空",
						Toast.LENGTH_LONG).show();
				// Leaves the switch early, so an empty search never reaches the network.
				break;
			}
			RequestParams params = new RequestParams();
			//手机号
			params.addQueryStringParameter("telepone", telepone);
			//银行id
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			// The TypeToken keeps the ArrayList<Person> element type, which plain class literals
			// lose to erasure, so the reply parses into Person objects.
			Type type = new TypeToken<ArrayList<Person>>(){}.getType();
			// Request code 0 routes the reply to the search branch of onGetData.
			new GetServiceTask<List<Person>>().getServiceDataOther(params, "https://www.service-host.example/otos/oto/inter/getQueryUserList", this,true, Default.class,0,type);
			break;
		case R.id.rl_myqrcodeaddfriend:
			startActivity(ShowQRCodeActivity.class);
			break;
		case R.id.ll_add_phone_friend:
			startActivity(AllContactActivity.class);
			break;
		case R.id.ll_find_manager:
			Intent intent = new Intent();
			intent.setClass(getContext(), QueryManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_invite_manager:
			intent = new Intent();
			intent.setClass(getContext(), InviteAddFriendActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_saomiao_manager:
			intent = new Intent();
			intent.setClass(getContext(), MipcaActivityCapture.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 处理查询结果和邀请短信
	 */
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
			case 0:// 添加好友
				List<Person> result = (List<Person>) obj;
				// Not-found is shown by code -1 on the first element, not by an empty list. For
				// example, a reply whose first entry has code -1 takes this branch even if more
				// entries follow.
				if (result.get(0).getCode()==-1) {
					// The text is read again here rather than kept from the search, so it is the
					// field's value when the reply arrives.
					String telepone = et_content.getText().toString().trim();
					// 检查是否为手机号
					if (RegularUtil.checkCellphone(telepone)) {
						// 弹框邀请不存在的好友
						showPop();
					} else {
						Toast.makeText(getContext().getApplicationContext(), "该用户不存在",
								Toast.LENGTH_LONG).show();
					}
					break;
				}
				Bundle bundle = new Bundle();
				// The list is passed on as a Serializable, and AddFriendListFragment reads it back
				// under the same "person" key.
				bundle.putSerializable("person", (Serializable) result);
				UIManager.getInstance().changeFragment(
						AddFriendListFragment.class, true, bundle);
				break;
			case 1:
				InviteMessageResponse result_msg = (InviteMessageResponse) obj;
				String msg = "";
				// If the reply or its message list is null, msg stays empty, and the SMS screen
				// still opens with a blank body.
				if (result_msg != null && result_msg.getMsgList() != null) {
					// Only the first message in the list becomes the SMS body.
					msg = result_msg.getMsgList().get(0).getContent();
				}
				// 跳转短信界面
				Uri smsToUri = Uri.parse("smsto:"
						+ et_content.getText().toString().trim());
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", msg);
				startActivity(mIntent);
				break;
		}
		// Runs after both branches, including when the not-found path breaks out of the switch
		// early.
		super.onGetData(obj, what);
	}


	/**
	 * 添加好友不存在的好友
	 * 找不到好友
	 */
	public void showPop() {
		final Dialog dd = new Dialog(getContext(), R.style.dialog);
		dd.setContentView(R.layout.pop_add_friend_reject);
		dd.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dd.dismiss();
			}
		});
		dd.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent, so it cannot be confirmed twice.
				dd.dismiss();
				//邀请短信
				RequestParams p = new RequestParams();
				p.addQueryStringParameter("sysType","2");
				p.addQueryStringParameter("versionType","2");
				// The telepone value sent here is a fixed literal; the typed number is used only
				// later, as the SMS recipient in onGetData.
				p.addQueryStringParameter("telepone","13900000000");
				p.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
				// Request code 1 sends this reply to the SMS branch of onGetData, parsed as
				// InviteMessageResponse.
				new GetServiceTask<String>().getServiceData(p, "https://www.service-host.example/otos/Message/queryShortMessage",
						AddFriendsFragment.this, true, InviteMessageResponse.class, 1, getContext());
			}
		});
		// A touch outside the dialog does not close it, so it is dismissed by one of its buttons
		// or the back key.
		dd.setCanceledOnTouchOutside(false);
		dd.show();

	}

	@Override
	public int getSimpleId() {
		return 18;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1 加载布局
		View view = inflater.inflate(R.layout.o2o_add_friends, null);
		// 2 注入view和事件
		ViewUtils.inject(this, view);
		// 3 初始化数据
		tv_qr_username.setText("我的二维码:"+getUserInfo().getRelname());
		return view;
	}
 }
