/*
 * Lets the user pick one friend or one group as the receiver of a red packet, then creates an
 * order for it and sends the packet as a chat message. The flow runs from onCreate to
 * getServiceData(0), which loads friends and groups; onGetData(0) fills the list and ChooseAdapter
 * records the chosen row in checkPosition. The send button opens alertSend. Confirming there
 * packages an entity built for the current type and calls getServiceData(MAKE_ORDER). When the
 * order succeeds, onGetData fetches the server time, sends the chat message, and then calls the
 * product or gold-bean send endpoint, whose reply returns the user to RedPacketActivity.
 */
package com.o2o.manager.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.RedPacketProduct;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.RedPackSendAndLanguage;
import com.o2o.manager.entity.RedPacketProductSendEntity;
import com.o2o.manager.entity.RedPacketSendEntity;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.CombineImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包接收人（好友或群）选择界面
 */
@SuppressLint("HandlerLeak")
public class RedPacketChooseActivity extends BaseActivity {
	/**
	 * Shows friends for types 1, 2 and 4 and groups for types 3 and 5; ChooseAdapter makes the
	 * choice from the type field.
	 */
	@ViewInject(R.id.lv_friend)
	ListView mListView;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	/**
	 * Bound to the iv_right view. onGetData hides it when there are no receivers, so the
	 * confirmation dialog cannot be opened.
	 */
	@ViewInject(R.id.iv_right)
	private RelativeLayout rl_right;
	@ViewInject(R.id.tv_tip)
	private TextView tv_tip;
	/**
	 * The "data" extra. alertSend casts it to RedPacketProduct for type 1 and to
	 * RedPackSendAndLanguage for types 2 to 5.
	 */
	private Serializable data;
	/**
	 * The "message" extra. It appears in the dialog text, goes into the chat payload entity and
	 * becomes the product entity's redname.
	 */
	private String message;
	private List<Person> list_friends;
	private List<Person> list_manager;
	private List<Group> list_groups;
	/**
	 * Only 1 to 5 are handled. 3 and 5 address a group and the rest a friend. The value picks the
	 * list, the order URL, the chat payload type and the follow-up send call.
	 */
	private int type;// 红包类型
	private Dialog mDialog;
	private BitmapUtils bitmapUtils;
	/**
	 * Integer.MAX_VALUE means nothing is selected; any other value is an index into list_friends
	 * or list_groups, depending on type. Every send path checks for the sentinel before it indexes
	 * a list.
	 */
	private int checkPosition = Integer.MAX_VALUE;
	/**
	 * Assigned in alertSend and read again in onPostExecute after the dialog is dismissed, so the
	 * message typed there is still available when the chat message is built.
	 */
	private EditText et_send_dialog_content;
	/**
	 * Holds the last packaged entity. onPostExecute overwrites it once the order id, send time and
	 * state are filled in, and then passes it to the send endpoint.
	 */
	private String desContent;
	/**
	 * Type 1 entity, built in alertSend. After the order returns it is completed with redname,
	 * order id, send time and success state.
	 */
	private RedPacketProductSendEntity redPacketProductSendEntity;
	/**
	 * send, send3, send4 and send5 keep the entity for types 2, 3, 4 and 5 between alertSend and
	 * the order reply, so the same object can be completed and packaged a second time.
	 */
	private RedPackSendAndLanguage send;
	private RedPackSendAndLanguage send3;
	private RedPackSendAndLanguage send4;
	private RedPackSendAndLanguage send5;
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
			Locale.getDefault());
	/**
	 * MAIN and NOTICATION select the handler's action. NOTICATION, GOLDBEANSEND and MAKE_ORDER
	 * also serve as request codes for getServiceData and onGetData, and NOTICATION's value 1
	 * selects the product-send branch.
	 */
	private static final int MAIN = 0;// 显示拦截
	private static final int NOTICATION = 1;// 去掉拦截
	private static final int GOLDBEANSEND = 2;// 赠送金豆
	private static final int MAKE_ORDER = 3;// 生成订单
	
	/**
	 * On MAIN it shows the shared progress dialog; on NOTICATION it closes that dialog.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MAIN:
				PromptManager.showProgressDialog(RedPacketChooseActivity.this);
				break;
			case NOTICATION:
				PromptManager.closeProgressDialog();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpacket_choose);
		// Injection must run before initData, because initData writes to tv_title through the
		// injected field.
		ViewUtils.inject(this);
		// bitmapUtils must exist before the adapter binds rows, since friend rows load head images
		// through it.
		initBitmapUtils();
		initData();
	}

	private void initData() {
		// Expects the extras "type", "data" and "message" from the caller.
		Bundle bundle = getIntent().getExtras();
		this.type = bundle.getInt("type");
		if (this.type == 3 || this.type == 5) {
			tv_title.setText("请选择群");
		} else {
			tv_title.setText("请选择好友");
		}
		this.data = bundle.getSerializable("data");
		this.message = bundle.getString("message");
		// Request code 0. The parsed FriendResponse comes back in onGetData under case 0.
		getServiceData(0, "");
	}

	/**
	 * Chooses the endpoint by what. Content is ignored for 0. For 1, 2 and 3 it is wrapped by
	 * packageParams and posted through GetEncryptServiceTask, and the reply reaches onGetData with
	 * the same what.
	 */
	private void getServiceData(int what,String Content) {
		switch (what) {
		case 0:// 好友
			RequestParams params = new RequestParams();
			// The receiver list is queried by the current user's id and bank identifier.
			params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			GetServiceTask<FriendResponse> getTask = new GetServiceTask<FriendResponse>();
			// Passing FriendResponse.class and request code 0 makes onGetData receive an
			// already-parsed FriendResponse.
			getTask.getServiceData(params,
					"https://server.example/otos/oto/inter/queryCustomerManageGroup",
					this, true, FriendResponse.class, 0, this);
			break;
		case 1:// 赠送商品接口
			RequestParams params1 = GetEncryptServiceTask.packageParams(Content);
			String url1="https://server.example/otos/goldRed/insertReceiveproduct";
			GetEncryptServiceTask enctask1 = new GetEncryptServiceTask();
			enctask1.getEncryptServiceData(params1,url1,this,true,what,this);
			break;
		case 2://赠送金豆接口
			RequestParams params2 = GetEncryptServiceTask.packageParams(Content);
			String url2="https://server.example/otos/goldRed/insertReceiveBeansVenosa";
			GetEncryptServiceTask enctask = new GetEncryptServiceTask();
			enctask.getEncryptServiceData(params2,url2,this,true,what,this);
			break;
		case 3://生成订单的接口
			RequestParams params3 = GetEncryptServiceTask.packageParams(Content);
			// Starts empty and is set from type. For example, type 1 uses the gold-product order
			// endpoint, and types 2 to 5 share the other order endpoint.
			String url3="";
			switch (type) {
			case 1:
				url3="https://server.example/otos/goldRed/generategoldproductorder";
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				url3="https://server.example/otos/goldRed/fortunellavenosaordersgenerated";
				break;
			}
			GetEncryptServiceTask enctask3 = new GetEncryptServiceTask();
			enctask3.getEncryptServiceData(params3,url3,this,true,what,this);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		// Dispatches on the request code that getServiceData passed: 0 is the receiver list, 1 is
		// the product send, 2 is the gold-bean send and MAKE_ORDER is order creation.
		switch (what) {
		case 0:
			FriendResponse result = (FriendResponse) obj;
			// A single response carries the friends, managers and groups; the adapter reads the
			// friends and groups.
			this.list_friends = result.getFriendly();
			this.list_manager = result.getManage();
			this.list_groups = result.getGroup();
			if (this.type == 3 || this.type == 5) {// 群操作
				// A null list, an empty list, or a first group with a null name all count as
				// having no groups. The tip is shown and the send button is hidden.
				if (this.list_groups == null || this.list_groups.size() <= 0 || this.list_groups.get(0).getGroupName() == null) {
					tv_tip.setVisibility(View.VISIBLE);
					tv_tip.setText("您还没有群，请您先去创建群");
					rl_right.setVisibility(View.GONE);
				} else {
					tv_tip.setVisibility(View.GONE);
					rl_right.setVisibility(View.VISIBLE);
				}
			} else {// 好友
				// Uses the same empty-state rule for friends, keyed on the first entry's relname
				// being null.
				if (this.list_friends == null || this.list_friends.size() <= 0 || this.list_friends.get(0).getRelname() == null) {
					tv_tip.setVisibility(View.VISIBLE);
					tv_tip.setText("您还没有好友，请您先去添加好友");
					rl_right.setVisibility(View.GONE);
				} else {
					tv_tip.setVisibility(View.GONE);
					rl_right.setVisibility(View.VISIBLE);
				}
			}
			// The adapter reads the lists and type straight from the activity, so it is created
			// only after the lists are assigned.
			ChooseAdapter mAdapter = new ChooseAdapter();
			mListView.setAdapter(mAdapter);
			break;
		case 1://赠送商品
			String json = (String) obj;
			try {
				// Flag 1 shows success and 6 shows failure. Any other flag shows no toast, but the
				// code still navigates away.
				int flag = new JSONObject(json).getInt("flag");
				if (flag == 1) {
					Toast.makeText(RedPacketChooseActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				} else if (flag == 6) {
					Toast.makeText(RedPacketChooseActivity.this, "发送失败",Toast.LENGTH_SHORT).show();
				}
				// Navigation happens whatever the flag is. CLEAR_TOP brings back an existing
				// RedPacketActivity. The type extra is 3 for types 4 and 5, 2 for types 2 and 3,
				// and omitted for type 1.
				Intent intent = new Intent();
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.setClass(RedPacketChooseActivity.this,RedPacketActivity.class);
				 intent.putExtra("toSend",true);
				 if(type==4||type==5) {
					 intent.putExtra("type", 3);
				 }else if(type==3||type==2){
					 intent.putExtra("type", 2);
				 }
				 startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2://赠送金豆
			String beanjson = (String) obj;
			try {
				System.out.println("beanjson--:" + beanjson);
				// Recognised flags are 1 (sent), -9 (data missing) and 6 (failed); navigation
				// below follows in every case.
				int flag = new JSONObject(beanjson).getInt("flag");
				if (flag == 1) {
					Toast.makeText(RedPacketChooseActivity.this, "发送成功",Toast.LENGTH_SHORT).show();
				} else if (flag == -9) {
					Toast.makeText(RedPacketChooseActivity.this, "数据不存在",Toast.LENGTH_SHORT).show();
				} else if (flag == 6) {
					Toast.makeText(RedPacketChooseActivity.this, "发送失败",Toast.LENGTH_SHORT).show();
				}
				 Intent intent = new Intent();
				 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 intent.setClass(RedPacketChooseActivity.this,RedPacketActivity.class);
				 intent.putExtra("toSend",true);
				 if(type==4||type==5) {
					 intent.putExtra("type", 3);
				 }else if(type==3||type==2){
					 intent.putExtra("type", 2);
				 }
				 startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MAKE_ORDER://生成订单
			String MakeOrderJson = (String) obj;
			try {
				JSONObject makeOrderJB = new JSONObject(MakeOrderJson);
				int flag=makeOrderJB.getInt("flag");
				// Only flag 1 goes on to send. Any other flag ends silently with no toast.
				if (flag==1) {
					JSONObject orderJB = makeOrderJB.getJSONObject("data");
					// Declared final so the AsyncTask and the monitor callbacks below can read the
					// order id.
					final String orderId = orderJB.getString("id");
					// 取服务器时间后发送消息
					new AsyncTask<Void, Void, String>() {
						@Override
						protected String doInBackground(Void... p1) {
							String mresult = null;
							// The time request runs on the application's shared executor. This
							// background thread only waits for it, which bounds the wait.
							Future<String> future = MyApplication.getExecuteService()
									.submit(new Callable<String>() {

										@Override
										public String call() {
											// Returns null if the post or parsing throws, and ""
											// if serverDate is absent; onPostExecute treats both
											// as a timeout.
											String content = null;
											try {
												ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
												content = AddHttpUtils
														.postByHttpClient(
																RedPacketChooseActivity.this,
																"https://server.example/otos/chat/accessServerTime",
																alist);
												content = new JSONObject(content)
														.optString("serverDate",
																"");
											} catch (Exception e) {
												e.printStackTrace();
											}
											return content;
										}
									});
							try {
								// Waits at most 5 seconds. A timeout or any failure leaves mresult
								// null.
								mresult = future.get(5, TimeUnit.SECONDS);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return mresult;
						}

						@Override
						protected void onPostExecute(String result) {
							try {
								// With no server time, a toast asks the user to resend and nothing
								// is sent, even though the order was already created.
								if(TextUtils.isEmpty(result)) {
									Toast.makeText(getApplicationContext(),"网络超时,请重新发送……", Toast.LENGTH_SHORT).show();
								} else {
									// The entity is serialised to JSON and carried as the chat
									// message's product info. Its type string matches the numeric
									// type.
									Gson gson = new Gson();
									final RedPacketSendEntity entity = new RedPacketSendEntity();
									entity.setData(data);
									entity.setMessage(message);
									entity.setId(orderId);
									String msg_pro = "";
									// Stays true for the group types, whose success flag comes
									// from their own callbacks instead.
									boolean isConn = true;
									switch (type) {
									case 1:// 单商品转赠
										// checkSendTime derives the send time from the server
										// time. An empty result shows getServerTime_fail and
										// returns before any send.
										String currentTime = CommonUtil.checkSendTime(result);
										if (TextUtils.isEmpty(currentTime)) {
											Toast.makeText(getApplicationContext(),R.string.getServerTime_fail,Toast.LENGTH_SHORT).show();
											return;
										}
										entity.setType("1");
										msg_pro = gson.toJson(entity);
										// Safe to index here because the dialog already rejected
										// the unselected sentinel.
										Person person = list_friends.get(checkPosition);
										// The local remark name for this friend is stored on the
										// chat record when one exists.
										String freindRemarkName = ChatDBModel
												.queryChatInfoRemarkName(
														RedPacketChooseActivity.this,
														person.getUserid(),
														getUserInfo().getUserid());
										// Sends with receive type 0 and send type 5. The returned
										// boolean is recorded below as successfulState "1" or "-1"
										// for the server.
										isConn = HomeFragment
												.sendDataWithResult(
														packagChatInfo("",
																et_send_dialog_content
																		.getText()
																		.toString()
																		.trim(),
																msg_pro,
																"NULL",
																null,
																person.getUserid(),
																0,
																5,
																currentTime,"",
																freindRemarkName),
														0,
														person.getRelname(),"",
														person.getHeadimage());
										// 赠送商品接口的参数
										redPacketProductSendEntity.setRedname(message);
										redPacketProductSendEntity.setId(orderId);
										redPacketProductSendEntity.setSendTime(currentTime);
										if (isConn) {
											redPacketProductSendEntity.setSuccessfulState("1");
										} else {
											redPacketProductSendEntity.setSuccessfulState("-1");
										}
										// Packages the product entity again, now with the order
										// id, time and state; the second switch below posts it.
										desContent = DESPackageEntity(redPacketProductSendEntity);
										break;
									case 2:// 单金豆转赠
										String nowtime = CommonUtil.checkSendTime(result);
										if (TextUtils.isEmpty(nowtime)) {
											Toast.makeText(getApplicationContext(),
													R.string.getServerTime_fail,
													Toast.LENGTH_SHORT).show();
											return;
										}
										entity.setType("2");
										msg_pro = gson.toJson(entity);
										Person p = list_friends.get(checkPosition);
										String freindRemarkName2 = ChatDBModel
												.queryChatInfoRemarkName(
														RedPacketChooseActivity.this,
														p.getUserid(),
														getUserInfo().getUserid());
										isConn = HomeFragment
												.sendDataWithResult(
														packagChatInfo("",
																et_send_dialog_content
																		.getText()
																		.toString()
																		.trim(),
																msg_pro,
																"NULL",
																null,
																p.getUserid(),
																0,
																5,
																nowtime,"",
																freindRemarkName2),
														0,
														p.getRelname(),
														"",
														p.getHeadimage());
										// The gold-bean entity is completed the same way as the
										// product one: order id, state from the chat send, then
										// server time.
										send.setId(orderId);
										if (isConn) {
											send.setSuccessfulState("1");
										} else {
											send.setSuccessfulState("-1");
										}
										send.setSendTime(nowtime);
										desContent = DESPackageEntity(send);
										break;
									case 3:// 单金豆   群
										String nowtime1 = CommonUtil
												.checkSendTime(result);
										if (TextUtils.isEmpty(nowtime1)) {
											Toast.makeText(getApplicationContext(),R.string.getServerTime_fail,Toast.LENGTH_SHORT).show();
											return;
										}
										entity.setType("3");
										final String msg_pro3 = gson.toJson(entity);
										// Types 3 and 5 index list_groups with checkPosition,
										// matching the list the adapter showed.
										final Group group = list_groups.get(checkPosition);
										// A group type of "2" sends with receive type 1, and every
										// other group uses receive type 2; the two branches are
										// otherwise identical.
										if ("2".equals(group.getGroupType())) {
											// Fetches the group's member heads asynchronously.
											// Nothing is sent until handleDone receives a
											// non-empty string.
											ServiceLocater.getService(IRemarkService.class).queryGroupHeads(group.getGroupid(),"https://server.example/otos/oto/inter/serchQueryGroup",RedPacketChooseActivity.this,new CMProgressMonitor(RedPacketChooseActivity.this, false){

												@Override
												protected void handleDone(
														Object returnVal) {
													String needContent = (String) returnVal;
													if (!TextUtils.isEmpty(needContent)) {
														// The user's remark name in this group, if any,
														// becomes the sender name in packagChatInfo_group.
														final String groupRemarkName = ChatDBModel
																.queryGroupRemarkName(
																		ChatProvider
																				.getDB(),
																		getUserInfo()
																				.getUserid(),
																		group.getGroupid());
														// The group id goes in as the receive id, and the
														// second argument 1 marks a group send.
														boolean x = HomeFragment
																.sendDataWithResult(
																		packagChatInfo_group(
																				needContent,
																				group.getGroupName(),
																				et_send_dialog_content
																						.getText()
																						.toString()
																						.trim(),
																				msg_pro3,
																				"NULL",
																				null,
																				group.getGroupid(),
																				1,
																				5,
																				nowtime1,
																				groupRemarkName,
																				""),
																		1,
																		"",
																		group.getGroupName(),
																		group.getHeadimage());
														send3.setId(orderId);
														if (x) {
															send3.setSuccessfulState("1");
														} else {
															send3.setSuccessfulState("-1");
														}
														send3.setSendTime(nowtime1);
														desContent = DESPackageEntity(send3);
														// The gold-bean endpoint is called from this
														// callback because the second switch after this one
														// has no case 3.
														getServiceData(GOLDBEANSEND, desContent);
													}
												}

												@Override
												protected void handleFailed(
														Throwable cause) {
													// The chat message was not sent, so the order is
													// completed with a failed state.
													cause.printStackTrace();
													send3.setId(orderId);
													send3.setSuccessfulState("-1");
													send3.setSendTime(nowtime1);
													desContent = DESPackageEntity(send3);
													getServiceData(GOLDBEANSEND, desContent);
												}
											});
										} else {
											{

												// Same sequence as the type "2" branch, but the chat
												// message uses receive type 2.
												ServiceLocater.getService(IRemarkService.class).queryGroupHeads(group.getGroupid(),"https://server.example/otos/oto/inter/serchQueryGroup",RedPacketChooseActivity.this,new CMProgressMonitor(RedPacketChooseActivity.this, false){

													@Override
													protected void handleDone(
															Object returnVal) {
														String needContent = (String) returnVal;
														if (!TextUtils.isEmpty(needContent)) {
															final String groupRemarkName = ChatDBModel
																	.queryGroupRemarkName(
																			ChatProvider
																					.getDB(),
																			getUserInfo()
																					.getUserid(),
																			group.getGroupid());
															boolean x = HomeFragment
																	.sendDataWithResult(
																			packagChatInfo_group(
																					needContent,
																					group.getGroupName(),
																					et_send_dialog_content
																							.getText()
																							.toString()
																							.trim(),
																					msg_pro3,
																					"NULL",
																					null,
																					group.getGroupid(),
																					2,
																					5,
																					nowtime1,
																					groupRemarkName, ""),
																			1,
																			"",
																			group.getGroupName(),
																			group.getHeadimage());
															send3.setId(orderId);
															if (x) {
																send3.setSuccessfulState("1");
															} else {
																send3.setSuccessfulState("-1");
															}
															send3.setSendTime(nowtime1);
															desContent = DESPackageEntity(send3);
															getServiceData(GOLDBEANSEND,desContent);
														}
													}

													@Override
													protected void handleFailed(
															Throwable cause) {
														cause.printStackTrace();
														send3.setId(orderId);
														send3.setSuccessfulState("-1");
														send3.setSendTime(nowtime1);
														desContent = DESPackageEntity(send3);
														getServiceData(GOLDBEANSEND, desContent);
													}

												});

											}
										}
										break;
									case 4:// 多商品转赠
										// Several-product gift to a friend: the same steps as type
										// 2, using send4 and payload type "4".
										String nowtime3 = CommonUtil.checkSendTime(result);
										if (TextUtils.isEmpty(nowtime3)) {
											Toast.makeText(getApplicationContext(),R.string.getServerTime_fail,Toast.LENGTH_SHORT).show();
											return;
										}
										entity.setType("4");
										msg_pro = gson.toJson(entity);
										Person p3 = list_friends.get(checkPosition);
										String freindRemarkName4 = ChatDBModel
												.queryChatInfoRemarkName(
														RedPacketChooseActivity.this,
														p3.getUserid(),
														getUserInfo().getUserid());
										isConn = HomeFragment
												.sendDataWithResult(
														packagChatInfo("",
																et_send_dialog_content
																		.getText()
																		.toString()
																		.trim(),
																msg_pro,
																"NULL",
																null,
																p3.getUserid(),
																0,
																5,
																nowtime3,"",
																freindRemarkName4),
														0,
														p3.getRelname(),"",
														p3.getHeadimage());
										// Completes send4 with the order id, the chat send result
										// and the time before it is packaged.
										send4.setId(orderId);
										if (isConn) {
											send4.setSuccessfulState("1");
										} else {
											send4.setSuccessfulState("-1");
										}
										send4.setSendTime(nowtime3);
										desContent = DESPackageEntity(send4);
										break;
									case 5:// 多金豆转赠 群
										String nowtime4 = CommonUtil.checkSendTime(result);
										if (TextUtils.isEmpty(nowtime4)) {
											Toast.makeText(getApplicationContext(),R.string.getServerTime_fail,Toast.LENGTH_SHORT).show();
											return;
										}
										entity.setType("5");
										final String msg_pro5 = gson.toJson(entity);
										// Several-bean gift to a group: the same steps as type 3,
										// using send5 and payload type "5".
										final Group group5 = list_groups.get(checkPosition);
										if ("2".equals(group5.getGroupType())) {
											ServiceLocater.getService(IRemarkService.class).queryGroupHeads(group5.getGroupid(),"https://server.example/otos/oto/inter/serchQueryGroup",RedPacketChooseActivity.this,new CMProgressMonitor(RedPacketChooseActivity.this, false){

												@Override
												protected void handleDone(
														Object returnVal) {
													String needContent = (String) returnVal;
													if (!TextUtils.isEmpty(needContent)) {
														final String groupRemarkName = ChatDBModel
																.queryGroupRemarkName(
																		ChatProvider
																				.getDB(),
																		getUserInfo()
																				.getUserid(),
																		group5.getGroupid());
														boolean x = HomeFragment
																.sendDataWithResult(
																		packagChatInfo_group(
																				needContent,
																				group5.getGroupName(),
																				et_send_dialog_content
																						.getText()
																						.toString()
																						.trim(),
																				msg_pro5,
																				"NULL",
																				null,
																				group5.getGroupid(),
																				1,
																				5,
																				nowtime4,
																				groupRemarkName, ""),
																		1,
																		"",
																		group5.getGroupName(),
																		group5.getHeadimage());
														send5.setId(orderId);
														if (x) {
															send5.setSuccessfulState("1");
														} else {
															send5.setSuccessfulState("-1");
														}
														send5.setSendTime(nowtime4);
														desContent = DESPackageEntity(send5);
														getServiceData(GOLDBEANSEND,desContent);
													}
												}

												@Override
												protected void handleFailed(
														Throwable cause) {
													cause.printStackTrace();
													send5.setId(orderId);
													send5.setSuccessfulState("-1");
													send5.setSendTime(nowtime4);
													desContent = DESPackageEntity(send5);
													getServiceData(GOLDBEANSEND, desContent);
												}
												
											});
										} else {
											{

												// Non-manager groups again use receive type 2 for
												// the chat record.
												ServiceLocater.getService(IRemarkService.class).queryGroupHeads(group5.getGroupid(),"https://server.example/otos/oto/inter/serchQueryGroup",RedPacketChooseActivity.this,new CMProgressMonitor(RedPacketChooseActivity.this, false){

													@Override
													protected void handleDone(
															Object returnVal) {
														String needContent = (String) returnVal;
														if (!TextUtils.isEmpty(needContent)) {
															final String groupRemarkName = ChatDBModel
																	.queryGroupRemarkName(
																			ChatProvider
																					.getDB(),
																			getUserInfo()
																					.getUserid(),
																			group5.getGroupid());
															boolean x = HomeFragment
																	.sendDataWithResult(
																			packagChatInfo_group(
																					needContent,
																					group5.getGroupName(),
																					et_send_dialog_content
																							.getText()
																							.toString()
																							.trim(),
																					msg_pro5,
																					"NULL",
																					null,
																					group5.getGroupid(),
																					2,
																					5,
																					nowtime4,
																					groupRemarkName, ""),
																			1,
																			"",
																			group5.getGroupName(),
																			group5.getHeadimage());
															send5.setId(orderId);
															if (x) {
																send5.setSuccessfulState("1");
															} else {
																send5.setSuccessfulState("-1");
															}
															send5.setSendTime(nowtime4);
															desContent = DESPackageEntity(send5);
															getServiceData(GOLDBEANSEND,desContent);
														}
													}

													@Override
													protected void handleFailed(
															Throwable cause) {
														cause.printStackTrace();
														send5.setId(orderId);
														send5.setSuccessfulState("-1");
														send5.setSendTime(nowtime4);
														desContent = DESPackageEntity(send5);
														getServiceData(GOLDBEANSEND, desContent);
													}

												});

											}
										}
									default:
										break;
									}
									// Friend types send here, after the first switch has filled
									// desContent. Type 1 uses NOTICATION, whose value selects the
									// product endpoint, and types 2 and 4 use the gold-bean
									// endpoint. Types 3 and 5 are absent because their callbacks
									// send.
									switch (type) {
									case 1://赠送商品
										getServiceData(NOTICATION, desContent);
										break;
									case 2://赠送金豆
										getServiceData(GOLDBEANSEND, desContent);
										break;
									case 4://批量赠送商品
										getServiceData(GOLDBEANSEND, desContent);
										break;
									}
								}
							} catch (Exception e) {
								// Exceptions such as a stale checkPosition index are only logged.
								e.printStackTrace();
							}
						}
					}.execute();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
		// The base class's onGetData runs after every branch.
		super.onGetData(obj, what);
	}

	@OnClick({ R.id.iv_left, R.id.iv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			// The send button refuses to open the dialog until a row is checked; the toast names a
			// group or a friend according to type.
			if (checkPosition == Integer.MAX_VALUE) {
				if (type == 3 || type == 5) {
					Toast.makeText(this, "请选择群", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "请选择指定好友", Toast.LENGTH_SHORT).show();
				}
			} else {
				alertSend();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds friend or group rows and keeps a single selection through the shared checkPosition.
	 */
	private class ChooseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts groups for types 3 and 5 and friends otherwise; a null list counts as 0.
			if (type == 3 || type == 5) {
				return list_groups == null ? 0 : list_groups.size();
			}
			return list_friends == null ? 0 : list_friends.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position rather than a list element.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Group rows are inflated fresh each time, so every row gets its own holder with
			// cbiv_header. Friend rows reuse convertView through its tag.
			if (type == 3 || type == 5) {
				// 群列表每次重新填充布局
				convertView = View.inflate(RedPacketChooseActivity.this,
						R.layout.listitem_redpacket_share_groups_item, null);
				holder = new ViewHolder();
				holder.cb_staus = (CheckBox) convertView
						.findViewById(R.id.cb_staus);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.cbiv_header = (CombineImageView) convertView.findViewById(R.id.cbiv_header);
				holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
				convertView.setTag(holder);
			} else {
				if (convertView == null) {
					convertView = View.inflate(RedPacketChooseActivity.this,
							R.layout.listitem_redpacket_share_friends_item,
							null);
					holder = new ViewHolder();
					holder.cb_staus = (CheckBox) convertView
							.findViewById(R.id.cb_staus);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			}
			
			// The checked state is reset on every bind, so recycled friend rows never keep another
			// row's check.
			if (position == checkPosition) {
				holder.cb_staus.setChecked(true);
			} else {
				holder.cb_staus.setChecked(false);
			}
			
			// Tapping toggles the selection. For example, tapping row 2 sets checkPosition to 2,
			// and tapping it again restores Integer.MAX_VALUE.
			holder.cb_staus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (position == checkPosition) {
						checkPosition = Integer.MAX_VALUE;
					} else {
						checkPosition = position;
					}
					// The redraw unchecks whichever row was selected before, which keeps the
					// selection to one row.
					notifyDataSetChanged();
				}
			});
			
			if (type == 3 || type == 5) {
				Group group = list_groups.get(position);
				// Header choice: group type "2" shows the manager icon, a groupFlag of 1 shows the
				// sign icon, and otherwise a combined image of member heads is shown, left without
				// images when the list is null or empty.
				if ("2".equals(group.getGroupType())) {
					holder.iv_header.setImageResource(R.drawable.icon_manager_group);
					holder.iv_header.setVisibility(View.VISIBLE);
					holder.cbiv_header.setVisibility(View.GONE);
				} else {
					if (group.getGroupFlag() == 1) {
						holder.iv_header.setImageResource(R.drawable.icon_sign_group);
						holder.iv_header.setVisibility(View.VISIBLE);
						holder.cbiv_header.setVisibility(View.GONE);
					} else {
						List<String> groupUserHeadList = group.getGroupUserHeadList();
						holder.iv_header.setVisibility(View.GONE);
						holder.cbiv_header.setVisibility(View.VISIBLE);
						if (groupUserHeadList != null && groupUserHeadList.size()>0) {
							holder.cbiv_header.setImages(groupUserHeadList);
							holder.cbiv_header.displayImage(bitmapUtils);
						}
					}
				}
				holder.tv_name.setText(group.getGroupName());
			} else {
				Person person = list_friends.get(position);
				// Shows the friend's markName, and the relative head image path is appended to the
				// server base.
				holder.tv_name.setText(person.getMarkName());
				bitmapUtils.display(holder.iv_header, "https://server.example"
						+ person.getHeadimage());
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_header;
			CombineImageView cbiv_header;
			TextView tv_name;
			CheckBox cb_staus;
		}
	}

	private void initBitmapUtils() {
		// The same default head image is used while loading and after a failed load.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * 弹出dialog
	 */
	private void alertSend() {
		// Builds the confirmation dialog. The message typed in it feeds both the order entity and,
		// later, the chat message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogview = getLayoutInflater().inflate(
				R.layout.red_pack_send_hongbao_dialog, null);
		builder.setView(dialogview);
		Button btn_cancel = (Button) dialogview
				.findViewById(R.id.bt_jindou_send_dialog_cancel);
		Button btn_sure = (Button) dialogview
				.findViewById(R.id.bt_jindou_send_dialog_sure);
		et_send_dialog_content = (EditText) dialogview
				.findViewById(R.id.et_send_dialog_content);
		TextView tv_message = (TextView) dialogview
				.findViewById(R.id.tv_message);
		// Shows the blessing text from the "message" extra.
		tv_message.setText("我给你送金喜啦！,赶紧去查看! 祝:" + message);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog, and the current selection is kept.
				mDialog.dismiss();
			}
		});

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then checks the selection again before any list is indexed.
				mDialog.dismiss();
				if (checkPosition == Integer.MAX_VALUE) {
					if (type == 3 || type == 5) {
						Toast.makeText(RedPacketChooseActivity.this, "请选择群",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RedPacketChooseActivity.this, "请选择指定好友",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					switch (type) {
					case 1:// 分享商品
						Person person = list_friends.get(checkPosition);
						RedPacketProduct product = (RedPacketProduct) data;
						// Type 1 builds a new product entity from the RedPacketProduct extra, and
						// fixes goods type, number count and receiving state at "1".
						redPacketProductSendEntity = new RedPacketProductSendEntity();
						redPacketProductSendEntity.setGoodsCount(product.getCurrentCount()+"");// 商品数量
						redPacketProductSendEntity.setGoodsId(product.getGoodsId()+"");// 商品ID
						redPacketProductSendEntity.setGoodsType("1");// 商品类型
						redPacketProductSendEntity.setNumberCount("1");// 数字标识
						redPacketProductSendEntity.setReceiveUserid(person.getUserid()+"");// 接收人id
						redPacketProductSendEntity.setReceivingState("1");// 接收方式
						redPacketProductSendEntity.setRedname(message);// 一句话
						redPacketProductSendEntity
								.setSendmessageContent(et_send_dialog_content
										.getText().toString().trim());// 转赠留言
						redPacketProductSendEntity.setSendUserid(getUserInfo()
								.getUserid()+"");// 转赠Id
						// This local shadows the desContent field; the field is set only after the
						// order returns.
						String desContent = DESPackageEntity(redPacketProductSendEntity);
						getServiceData(MAKE_ORDER, desContent);
						break;
					case 2:// 分享金豆给个人
						Person person2 = list_friends.get(checkPosition);
						// The field keeps this reference so onPostExecute can complete and package
						// the same object again.
						send = (RedPackSendAndLanguage) data;
						send.setSendUserid(getUserInfo().getUserid() + "");// 转赠Id
						send.setReceiveUserid(person2.getUserid()+"");// 接收人id
						send.setSendmessageContent(et_send_dialog_content
								.getText().toString().trim());// 转赠留言
						// Friend sends use an empty group id; group sends below use an empty
						// receiver id instead.
						send.setGroupId("");
						String desContent2 = DESPackageEntity(send);
						getServiceData(MAKE_ORDER, desContent2);
						break;
					case 3:// 分享金豆给群
						Group group3 = list_groups.get(checkPosition);
						send3 = (RedPackSendAndLanguage) data;
						send3.setSendUserid(getUserInfo().getUserid() + "");// 转赠Id
						send3.setReceiveUserid("");// 接收人id
						send3.setSendmessageContent(et_send_dialog_content
								.getText().toString().trim());// 转赠留言
						// The group id is taken from the group at the checked position in
						// list_groups.
						send3.setGroupId(group3.getGroupid()+"");
						String desContent3 = DESPackageEntity(send3);
						getServiceData(MAKE_ORDER, desContent3);
						break;
					case 4:// 分享多商品给个人
						System.out.println("type44--------:");
						Person person4 = list_friends.get(checkPosition);
						send4 = (RedPackSendAndLanguage) data;
						send4.setSendUserid(getUserInfo().getUserid() + "");// 转赠Id
						send4.setReceiveUserid(person4.getUserid()+"");// 接收人id
						send4.setSendmessageContent(et_send_dialog_content
								.getText().toString().trim());// 转赠留言
						send4.setGroupId("");
						String desContent4 = DESPackageEntity(send4);
						getServiceData(MAKE_ORDER, desContent4);
						break;
					case 5:// 分享多金豆给群
						System.out.println("type55--------:");
						Group group5 = list_groups.get(checkPosition);
						send5 = (RedPackSendAndLanguage) data;
						send5.setSendUserid(getUserInfo().getUserid() + "");// 转赠Id
						send5.setReceiveUserid("");// 接收人id
						send5.setSendmessageContent(et_send_dialog_content
								.getText().toString().trim());// 转赠留言
						send5.setGroupId(group5.getGroupid()+"");
						String desContent5 = DESPackageEntity(send5);
						getServiceData(MAKE_ORDER, desContent5);
						break;
					default:
						break;
					}
				}
			}
		});

		// An outside touch cannot close the dialog, so only its two buttons dismiss it.
		mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * 封装聊天界面数据
	 * 
	 * @param msg
	 *            文字
	 * @param msg_pro
	 *            产品 json
	 * @param imgUrl
	 *            图片地址
	 * @param imgBytes
	 *            二进制
	 * @param friendId
	 *            接受者id
	 */
	private ChatInfo packagChatInfo(String groupHeads, String msg,
			String msg_pro, String imgUrl, byte[] imgBytes, int friendId,
			int receivetype, int sendtype, String currentTime,
			String groupRemarkName, String freindRemarkName) {
		// Builds a one-to-one chat record. Voice is the literal "NULL", and message type and
		// sender type are 0. The remark name is set only when non-empty and image bytes only when
		// non-null; groupRemarkName is not read.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info(msg_pro);
		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(receivetype);
		mChatInfo.setSend_type(sendtype);
		// The sender id comes from getUserInfo(), while the sender's head image and name come from
		// SharePreferencesUtils.
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_headimage(SharePreferencesUtils
				.getUserInfo(this).getHeadimage());
		mChatInfo.setMessage_type(0);
		mChatInfo.setVoice("NULL");
		if (!TextUtils.isEmpty(freindRemarkName)) {
			mChatInfo.setRemarkname(freindRemarkName);
		}
		mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(this)
				.getRelname());
		mChatInfo.setGroupheads(groupHeads);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	private ChatInfo packagChatInfo_group(String groupHeads,String groupName, String msg,
			String msg_pro, String imgUrl, byte[] imgBytes, int friendId,
			int receivetype, int sendtype, String currentTime,
			String groupRemarkName, String friendRemarkName) {
		// Callers pass the group id as friendId, so it becomes the receive id.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info(msg_pro);
		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(receivetype);
		// For receive types 1 and 2 the group name fills both relName and groupName. The sender
		// name is the user's group remark name, or the stored relname when that is empty.
		if (receivetype == 2 || receivetype == 1) {
			mChatInfo.setRelName(groupName);
			mChatInfo.setGroupName(groupName);
			if (TextUtils.isEmpty(groupRemarkName)) {
				mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(this).getRelname());
			} else {
				mChatInfo.setSender_name(groupRemarkName);
			}
		}
		mChatInfo.setSend_type(sendtype);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);

		mChatInfo.setSender_headimage(SharePreferencesUtils
				.getUserInfo(this).getHeadimage());
		mChatInfo.setMessage_type(0);
		mChatInfo.setVoice("NULL");
		mChatInfo.setGroupheads(groupHeads);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

}
