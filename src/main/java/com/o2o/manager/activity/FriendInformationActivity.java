/*
 * Loads and shows another user's profile, and lets the current user chat with them, add them as a
 * friend, or send a signing request into chosen groups. onCreate injects the views and calls
 * initDate, which starts two asynchronous requests: an encrypted profile lookup answered under id
 * 12, and a group list answered under MAIN. onGetData routes every server reply by that id and
 * fills the views. It also fills shared fields (relname, headimage, userType, isSigned, appStatus,
 * myRemarkName) that onClick later reads to choose where to navigate and what extras to pass. The
 * signing dialog needs list_groups from the MAIN reply, and it feeds list_groups_check into the
 * SIGN request.
 */
package com.o2o.manager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.CongYeBean;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.bean.response.UserInviteFriendResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.entity.NewVerifyBean;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友信息界面
 */
public class FriendInformationActivity extends BaseActivity {
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	@ViewInject(R.id.tv_realname)
	private TextView tv_realname;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	@ViewInject(R.id.tv_cardnumber)
	private TextView tv_cardnumber;
	@ViewInject(R.id.btn_send_messgae)
	private Button btn_send_messgae;
	@ViewInject(R.id.linear_relname)
	private LinearLayout linear_relname;
	@ViewInject(R.id.linear_idcard)
	private LinearLayout linear_idcard;
	@ViewInject(R.id.tv_address)
	private TextView mTvAddress;
	@ViewInject(R.id.tv_introduce)
	private TextView mTvIntroduce;
	@ViewInject(R.id.iv_head_portrait)
	private ImageView iv_head_portrait;
	@ViewInject(R.id.person_dongtai)
	private RelativeLayout person_dongtai;
	@ViewInject(R.id.tv_work_number)
	private TextView mTvWorkNumber;
	@ViewInject(R.id.tv_beizhu)
	private TextView tv_beizhu;
	@ViewInject(R.id.iv_right)
	private RelativeLayout iv_right;
	@ViewInject(R.id.linear_zhuanchang)
	private LinearLayout linear_zhuanchang;
	@ViewInject(R.id.tv_zhuanchang)
	private TextView tv_zhuanchang;
	@ViewInject(R.id.linear_zige)
	private RelativeLayout linear_zige;
	@ViewInject(R.id.tv_zige)
	private TextView tv_zige;
	@ViewInject(R.id.bt_request_qianyue)
	private Button bt_request_qianyue;

	/**
	 * Expertise codes are 1-based positions in this array: code n maps to index n-1, so "1_3"
	 * becomes "贵金属-基金".
	 */
	private String[] gerenzhuanchang = { "贵金属", "理财", "基金", "保险", "外汇" };
	private int friendId;// 好友账号
	private int myId;// 我的账号
	private String friendName;// 好友昵称
	private BitmapUtils bitmapUtils;
	private String headimage = null;// 头像
	/**
	 * Defaults that hold until the profile reply arrives: userType 0 matches neither the 1 nor the
	 * 2 branch, isSigned starts at 1, and appStatus 1 is treated as "already a friend".
	 */
	int userType = 0;
	int isSigned = 1;
	int appStatus = 1;// 是否为好友
	/**
	 * Stays null unless the reply or the settings screen supplies a remark; click paths fall back
	 * to relname while it is empty.
	 */
	String myRemarkName = null;
	/**
	 * MAIN and SIGN are passed to the tasks as request ids and come back as the 211 and 213 case
	 * labels in onGetData.
	 */
	private static final int MAIN = 211;
	private static final int SIGN = 213;
	private String flag;
	/**
	 * Stays empty until the profile reply sets it, so navigating earlier passes an empty name.
	 */
	String relname = "";
	boolean isBind = false;
	/**
	 * Set only when the settings screen is opened with no remark; onActivityResult compares the
	 * returned remark against it.
	 */
	String relname2 = "";
	/**
	 * Becomes true only for a friend whose userType is 1; it is forwarded to the chat screen.
	 */
	boolean isCanManagerSend = false;

	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.person_dongtai,
			R.id.iv_head_portrait, R.id.btn_send_messgae,
			R.id.bt_request_qianyue })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// Opens the settings screen for a result (request code 0). The remark falls back to the
		// nickname, and that nickname is remembered in relname2.
		case R.id.iv_right:
			Intent inright = new Intent();

			String recName;
			if (TextUtils.isEmpty(myRemarkName)) {
				recName = relname;
				relname2 = relname;
			} else {
				recName = myRemarkName;
			}
			inright.putExtra("recName", recName);
			inright.putExtra("friendId", friendId);
			inright.putExtra("isBind", isBind);
			inright.putExtra("groupid", groupid);
			inright.setClass(this, ZiLiaoSheZhiActivity.class);
			this.startActivityForResult(inright, 0);
			break;
		// Opens the dynamics screen with the same remark-or-nickname fallback, plus the avatar
		// path known at this moment.
		case R.id.person_dongtai:
			Bundle bundle = new Bundle();
			String recName2;
			if (TextUtils.isEmpty(myRemarkName)) {
				recName2 = relname;
			} else {
				recName2 = myRemarkName;
			}

			bundle.putInt("myId", this.getUserInfo().getUserid());
			bundle.putString("recName", recName2);
			bundle.putInt("friendId", friendId);
			bundle.putString("headImg", headimage);
			startActivity(PersonalDynamicActivity.class, bundle);
			break;
		// headimage holds a server-relative path, so the base address is prepended before it is
		// handed to the image viewer.
		case R.id.iv_head_portrait:
			Intent imageIntent = new Intent();
			imageIntent.setClass(FriendInformationActivity.this,
					ImageActivity.class);
			imageIntent.putExtra("url", "https://www.app-server.example" + headimage);
			imageIntent.putExtra("type", "product");
			startActivity(imageIntent);
			break;
		// The button's current label decides the action. onGetData writes that label: "加好友" sends
		// an addFriend request answered under id 500, and any other label opens the chat screen.
		case R.id.btn_send_messgae:// 添加好友/发消息
			String buttonMsg = btn_send_messgae.getText().toString().trim();
			if ("加好友".equals(buttonMsg)) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("friendUserid",
						String.valueOf(this.getUserInfo().getUserid()));
				params.addQueryStringParameter("otherid",
						String.valueOf(friendId));
				params.addQueryStringParameter("bankId",
						this.getUserInfo().getBANKDISTINGUISHID());
				GetServiceTask<UserInviteFriendResponse> task = new GetServiceTask<UserInviteFriendResponse>();
				task.getServiceData(params, "https://www.app-server.example/otos/oto/inter/addFriend", this,
						true, UserInviteFriendResponse.class, 500);
			} else {

				Intent intent = new Intent(this, ChatMessageActivity.class);
				intent.putExtra("friendId", friendId);
				intent.putExtra("myId", this.getUserInfo().getUserid());
				intent.putExtra("friendName", friendName);
				intent.putExtra("headImg", headimage);
				intent.putExtra("usertype", userType);
				intent.putExtra("isCanManagerSend", isCanManagerSend);
				// REORDER_TO_FRONT brings an existing chat activity to the front instead of
				// stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				// Updates the stored read state for this conversation right after the chat screen
				// is started.
				ChatDBModel.updateReadState(this, friendId, this.getUserInfo()
						.getUserid(), 0);
			}

			break;
		case R.id.bt_request_qianyue:// 签约按钮
			showPop();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, otherwise Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_friend_information);
		// Fills the @ViewInject fields and wires the @OnClick handler. It must run after
		// setContentView and before initDate, which writes to tv_username.
		ViewUtils.inject(this);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_photo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_photo);
		initDate();
	}

	/**
	 * friendId and groupid fall back to -1 when the extra is missing. The name from the intent is
	 * only provisional; the profile reply replaces it with relname. The two requests started here
	 * can answer in either order.
	 */
	private void initDate() {
		Intent intent = this.getIntent();
		friendId = intent.getIntExtra("friendId", -1);
		System.out.println("friendId--" + friendId);
		myId = this.getUserInfo().getUserid();
		System.out.println("myId--" + myId);
		friendName = intent.getStringExtra("friendName");
		isBind = intent.getBooleanExtra("isBind", false);
		System.out.println("isBind-------------:" + isBind);
		groupid = intent.getIntExtra("groupid", -1);
		tv_username.setText(friendName);
		updateQuery();
		getServiceData(MAIN, null);
	}

	// 好友信息更新请求 12
	private void updateQuery() {
		NewVerifyBean verifyBean = new NewVerifyBean();
		verifyBean.setUserId(myId);
		verifyBean.setUserType(1);
		verifyBean.setUserIdShow(friendId);
		String desContent = DESPackageEntity(verifyBean);
		String url = "https://www.app-server.example/otos/userRelation/userInformationReq";
		RequestParams params = GetEncryptServiceTask.packageParams(desContent);
		GetEncryptServiceTask task = new GetEncryptServiceTask();
		task.getEncryptServiceData_LiuXi(params, url, this, true, 12, this);
	}

	/**
	 * Builds the request for the given id. obj is not read in either branch.
	 */
	private void getServiceData(int what, Object obj) {
		switch (what) {
		case MAIN:// 加载分组 211
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid",
					String.valueOf(this.getUserInfo().getUserid()));
			params.addQueryStringParameter("bankId",
					this.getUserInfo().getBANKDISTINGUISHID());
			GetServiceTask<FriendResponse> task = new GetServiceTask<FriendResponse>();
			task.getServiceData(params, "https://www.app-server.example/otos/oto/inter/queryCustomerManageGroup",
					FriendInformationActivity.this, false,
					FriendResponse.class, MAIN);
			break;
		case SIGN:// 发送签约请求 213
			String groupStr = "";
			// Joins the checked group ids with commas: groups 3 and 7 give "3,7,", and trimming at
			// lastIndexOf(",") leaves "3,7".
			for (Group item : list_groups_check) {
				groupStr += item.getGroupid() + ",";
			}
			int index = groupStr.lastIndexOf(",");
			// 去掉末尾的逗号（无选中分组时为空串）
			String lastGroupStr = index >= 0 ? groupStr.substring(0, index) : groupStr;

			RequestParams params_sign = new RequestParams();
			params_sign.addQueryStringParameter("groupuserids",
					String.valueOf(friendId));
			// appStatus is always sent as 0 for a signing request.
			params_sign.addQueryStringParameter("appStatus",
					String.valueOf(0));
			params_sign.addQueryStringParameter("sendId",
					String.valueOf(this.getUserInfo().getUserid()));
			params_sign.addQueryStringParameter("groupids", lastGroupStr);
			System.out.println("lastGroupStr-ff-:" + lastGroupStr);
			String url = "https://www.app-server.example/otos/chat/addGroupMenberCusterString";
			GetServiceTask<CommonResponse> task2 = new GetServiceTask<CommonResponse>();
			task2.getServiceData(params_sign, url, this,
					true, CommonResponse.class, SIGN);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		// The ids here are the ones given when each task was started: 211 and 213 from
		// getServiceData, 12 from updateQuery, 500 from the add-friend click and 100 from the
		// code-4 branch.
		switch (what) {
		case 211:// 好友分组
			FriendResponse response = (FriendResponse) obj;
			// Kept for showPop; until this reply arrives, list_groups is null.
			list_groups = response.getGroup();
			break;
		case 12:

			// Any parse failure in this outer try, such as a reply with no "user" object, skips
			// every view update that follows. The catch then only hides the phone and remark views
			// when appStatus is still 1.
			try {
				String data = (String) obj;
				System.out.println("data12--:" + data);
				JSONObject jsd = new JSONObject(data);
				JSONObject job = jsd.getJSONObject("user");
				if (jsd.has("isSigned")) {
					isSigned = jsd.getInt("isSigned");
					Log.e("isSigned", String.valueOf(isSigned));
				}
				// 电话
				if (job.has("telepone")) {
					String worknumber = job.getString("telepone");
					if (!TextUtils.isEmpty(worknumber)) {
						worknumber = "手机号:" + worknumber;
						mTvWorkNumber.setText(worknumber);
					}

				}
				// 客户类型
				if (job.has("usertype")) {
					userType = job.getInt("usertype");
					// 从业证书相关
					if (userType == 1) {
						linear_zhuanchang.setVisibility(View.VISIBLE);
						linear_zige.setVisibility(View.VISIBLE);
						linear_relname.setVisibility(View.GONE);
						linear_idcard.setVisibility(View.GONE);
					}
				}
				// 用户姓名
				if (job.has("vdName")) {
					String vdName = job.getString("vdName");
					tv_realname.setText(vdName);
				} else {
					linear_relname.setVisibility(View.GONE);
				}
				// 用户证件号码
				if (job.has("vdCard")) {
					String vdCard = job.getString("vdCard");
					tv_cardnumber.setText(vdCard);
				} else {
					linear_idcard.setVisibility(View.GONE);
				}
				// 地址
				if (job.has("city")) {
					String city = job.getString("city");
					mTvAddress.setText(city);
				}

				// 简介
				if (job.has("introduction")) {
					String introduction = job.getString("introduction");
					mTvIntroduce.setText(introduction);
				}
				// 昵称
				if (job.has("relname")) {
					relname = job.getString("relname");
					tv_username.setText("昵称:" + relname);
					friendName = relname;
				}
				// 头像
				if (job.has("headimage")) {
					headimage = job.getString("headimage");
					bitmapUtils
							.display(iv_head_portrait,
									"https://www.app-server.example" + headimage);
				}
				// 专长类型
				if (job.has("expertise")) {
					String expertise = job.getString("expertise");
					if (!TextUtils.isEmpty(expertise)) {
						StringBuilder sb = new StringBuilder();
						String[] split = expertise.split("_");
						for (int i = 0; i < split.length; i++) {
							int num = Integer.parseInt(split[i]);
							sb.append(gerenzhuanchang[num - 1]);
							if (i != split.length - 1) {
								sb.append("-");
							}
						}
						tv_zhuanchang.setText(sb.toString());
					}
				} else {
					linear_zhuanchang.setVisibility(View.GONE);
				}

				// isFriend is read after the user fields, so the button and visibility choices
				// below see the updated value.
				if (jsd.has("isFriend")) {
					appStatus = jsd.getInt("isFriend");
					System.out.println("isFriend--:" + appStatus);
				}
				// The nested try keeps a missing "remarkName" object from aborting the relation
				// and qualification handling below it.
				try {
					JSONObject markJob = jsd.getJSONObject("remarkName");
					if (markJob.has("myRemarkName")) {
						myRemarkName = markJob.getString("myRemarkName");
						System.out.println("myRemarkName--:" + myRemarkName);
						if (!TextUtils.isEmpty(myRemarkName)) {
							tv_beizhu.setVisibility(View.VISIBLE);
							tv_beizhu.setText(myRemarkName);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For a friend, the phone, remark and settings entry are hidden, and only userType
				// 1 gets "发消息" and chat permission. For a non-friend, only isSigned 1 with
				// userType 2 reveals the signing button. Any other value leaves the layout
				// defaults unchanged.
				if (appStatus == 1) {// 该人与自己是好友关系
					mTvWorkNumber.setVisibility(View.GONE);
					tv_beizhu.setVisibility(View.GONE);
					if (userType == 1) {
						btn_send_messgae.setText("发消息");
						isCanManagerSend = true;
					} else {
						btn_send_messgae.setText("加好友");
					}
					iv_right.setVisibility(View.GONE);
				} else if (appStatus == 0) {// 不是自己的好友
					if (isSigned == 1) {
						if (userType == 2) {
							bt_request_qianyue.setVisibility(View.VISIBLE);
						}

					}

				}
				// The qualifications array is turned back into text so fastjson can map it to
				// CongYeBean. Names and photos are joined in parallel: two entries give "A,B" and
				// "p1,p2", so positions match. If the array is missing, the catch leaves the row
				// as the layout defines it.
				try {
					String qualificationsJson = jsd
							.getJSONArray("qualifications").toString();
					@SuppressWarnings("unchecked")
					final ArrayList<CongYeBean> plist = (ArrayList<CongYeBean>) JSON
							.parseArray(qualificationsJson, CongYeBean.class);
					if (plist.size() > 0) {
						final StringBuilder sb = new StringBuilder();
						final StringBuilder sImage = new StringBuilder();
						for (int i = 0; i < plist.size(); i++) {
							sImage.append(plist.get(i).quaPhoto);
							sb.append(plist.get(i).quaName);
							if (i != plist.size() - 1) {
								sb.append(",");
								sImage.append(",");
							}
						}
						tv_zige.setText(sb.toString());
						linear_zige.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("congyename", sb.toString());
								intent.putExtra("congyeimage", sImage.toString());
								intent.setClass(FriendInformationActivity.this,
										CongYeZiGeActivity.class);
								startActivity(intent);
							}
						});

					} else {
						linear_zige.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();

				if (appStatus == 1) {// 该人与自己是好友关系
					mTvWorkNumber.setVisibility(View.GONE);
					tv_beizhu.setVisibility(View.GONE);
				}

			}
			break;

		// Reply codes: 2, 3 and 6 show the server message; 1 marks the invite as sent and disables
		// the button; 4 shows the message and re-requests the profile without a progress display
		// under id 100; any other code shows the error message.
		case 500:
			UserInviteFriendResponse result = (UserInviteFriendResponse) obj;
			int code = result.getCode();
			if (code == 3 || code == 2 || code == 6) {
				Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
			} else if (code == 1) {
				btn_send_messgae.setText("邀请好友已经发送");
				btn_send_messgae.setClickable(false);
			} else if (code == 4) {
				Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
				NewVerifyBean verifyBean = new NewVerifyBean();
				verifyBean.setUserId(myId);
				verifyBean.setUserType(1);
				verifyBean.setUserIdShow(friendId);
				String desContent = DESPackageEntity(verifyBean);
				String url = "https://www.app-server.example/otos/userRelation/userInformationReq";
				RequestParams params = GetEncryptServiceTask
						.packageParams(desContent);
				GetEncryptServiceTask task = new GetEncryptServiceTask();
				task.getEncryptServiceData_LiuXi(params, url, this, false, 100,
						this);
			} else {
				Toast.makeText(this, result.getErrorMsg(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		// The refresh after code 4 updates the avatar path, phone (made visible), nickname, remark
		// field, type and relation flags. Only a non-friend with isSigned 1 and userType 2 changes
		// the button to "发消息" and reveals the signing and settings views. The remark text view is
		// not touched here.
		case 100:

			try {
				String data = (String) obj;
				JSONObject jsd = new JSONObject(data);
				JSONObject job = jsd.getJSONObject("user");

				// 头像
				if (job.has("headimage")) {
					headimage = job.getString("headimage");
				}
				// 电话
				if (job.has("telepone")) {
					String worknumber = job.getString("telepone");
					if (!TextUtils.isEmpty(worknumber)) {
						worknumber = "手机号:" + worknumber;
						mTvWorkNumber.setVisibility(View.VISIBLE);
						mTvWorkNumber.setText(worknumber);
					}
				}
				// 昵称
				if (job.has("relname")) {
					relname = job.getString("relname");
					tv_username.setText("昵称:" + relname);
					friendName = relname;
				}
				try {
					JSONObject markJob = jsd.getJSONObject("remarkName");
					if (markJob.has("myRemarkName")) {
						myRemarkName = markJob.getString("myRemarkName");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (job.has("usertype")) {
					userType = job.getInt("usertype");
				}
				if (jsd.has("isSigned")) {
					isSigned = jsd.getInt("isSigned");
				}
				if (jsd.has("isFriend")) {
					appStatus = jsd.getInt("isFriend");
				}
				if (appStatus == 0) {// 不是自己的好友
					if (isSigned == 1) {
						if (userType == 2) {
							btn_send_messgae.setText("发消息");
							bt_request_qianyue.setVisibility(View.VISIBLE);
							iv_right.setVisibility(View.VISIBLE);
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		// Code 1 means the request was sent, -2 means the user already has a bound manager, and
		// any other code is reported as a failure.
		case 213:// 签约
			CommonResponse commonResponse = (CommonResponse) obj;
			if (commonResponse.getCode() == 1) {
				Toast.makeText(this, "请求已发出，请耐心等待!", Toast.LENGTH_SHORT)
						.show();
			} else if (commonResponse.getCode() == -2) {// 已经存在管理客户的客户经理
				Toast.makeText(this, "对方已经有绑定的客户经理了!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "请求发送失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;

		}
	}

	/************************** 签约pop ******************************************/
	int groupid;
	/**
	 * list_groups holds every group from the MAIN reply; list_groups_pop holds the subset the
	 * dialog lists.
	 */
	private List<Group> list_groups;
	private List<Group> list_groups_pop;

	/**
	 * Needs list_groups from the MAIN reply. Groups of type "2" are left out of the list. Flag-1
	 * groups are inserted at index 0, so for A(flag 0), B(flag 1), C(flag 1) the order becomes C,
	 * B, A. The checked set is then rebuilt from the full list, so every flag-1 group starts
	 * selected, including type-2 ones that are not listed.
	 */
	public void showPop() {
		if (list_groups == null) {
			getServiceData(MAIN, null);
			return;
		}

		list_groups_pop = new ArrayList<Group>();
		for (Group item : list_groups) {
			if ("2".equals(item.getGroupType())) {
				continue;
			}
			if (item.getGroupFlag() == 1) {
				list_groups_pop.add(0, item);
			} else {
				list_groups_pop.add(item);
			}
		}
		list_groups_check.clear();
		for (Group item : list_groups) {
			if (item.getGroupFlag() == 1) {
				list_groups_check.add(item);
			}

		}

		// Cancel only dismisses the dialog; OK sends the SIGN request with the current checks.
		// Outside touches are ignored, so one of the buttons must close it.
		final Dialog dd = new Dialog(FriendInformationActivity.this, R.style.dialog);
		dd.setContentView(R.layout.pop_sign_friend);
		ListView mPopListView = (ListView) dd.findViewById(R.id.lv_group);
		PopAdapter popAdapter = new PopAdapter();
		mPopListView.setAdapter(popAdapter);
		dd.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dd.dismiss();
					}
				});
		dd.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "" argument is ignored by getServiceData.
				FriendInformationActivity.this.getServiceData(SIGN, "");
				dd.dismiss();
			}
		});
		dd.setCanceledOnTouchOutside(false);
		dd.show();
	}

	/**
	 * Shared by showPop (preselection), the adapter (toggling) and the SIGN request (ids sent), so
	 * all three work from the same selection.
	 */
	private List<Group> list_groups_check = new ArrayList<Group>();

	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_groups_pop != null ? list_groups_pop.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list_groups_pop.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the holder tag, so the checkbox state is recomputed from
		 * list_groups_check on every bind. The click listener is reattached on every bind so that
		 * it captures the group now shown in the row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			PopViewHolder holder = null;
			if (convertView != null) {
				holder = (PopViewHolder) convertView.getTag();
			} else {
				holder = new PopViewHolder();
				convertView = View.inflate(FriendInformationActivity.this,
						R.layout.listitem_pop_group, null);
				holder.cb_staus = (CheckBox) convertView
						.findViewById(R.id.cb_staus);
				holder.tv_group_name = (TextView) convertView
						.findViewById(R.id.tv_group_name);
				convertView.setTag(holder);
			}
			final Group group = list_groups_pop.get(position);
			holder.cb_staus.setChecked(list_groups_check.contains(group));

			holder.tv_group_name.setText(group.getGroupName());
			final PopViewHolder finalHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flag-1 groups are locked: clicking them changes neither the checkbox nor the
					// checked set.
					if (group.getGroupFlag() != 1) {
						boolean flag = list_groups_check.contains(group);

						if (flag) {
							finalHolder.cb_staus.setChecked(!flag);
							list_groups_check.remove(group);
						} else {
							finalHolder.cb_staus.setChecked(!flag);
							list_groups_check.add(group);
						}
					}

				}
			});
			return convertView;
		}

		class PopViewHolder {
			CheckBox cb_staus;
			TextView tv_group_name;
		}
	}

	/**
	 * Result code 2022 is passed back to the caller and this screen closes. Result code 20897
	 * brings a new remark, which is shown only when it is non-empty and differs from relname2. For
	 * example, with relname2 still "" any non-empty remark is displayed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2022) {
			setResult(2022);

			finish();
		}
		if (resultCode == 20897 && data != null) {
			// 接收新的好友备注名
			myRemarkName = data.getStringExtra("recName");
			if (!TextUtils.isEmpty(myRemarkName) && !relname2.equals(myRemarkName)) {
				tv_beizhu.setVisibility(View.VISIBLE);
				tv_beizhu.setText(myRemarkName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
