/*
 * Builds one list that merges four kinds of incoming items: customer sign applications, group join
 * requests, removal notices and friend requests, all fetched from a paged server endpoint. Each
 * row can be accepted from the list. getServiceData sends a request tagged with a request code,
 * and onGetData receives the response under that code to update the shared lists, the adapter and
 * the empty-state label. RefreshListView pull and load-more callbacks call back into
 * getServiceData with PULL and MORE, which reset or advance currentPage. Accepting a sign
 * application loads the user's groups, shows a group-selection dialog, and then sends an encrypted
 * agreement that reloads the list.
 */
package com.o2o.manager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.RemoveDynamic;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.bean.response.NewMessageResponse;
import com.o2o.manager.entity.AgreeCustomerBean;
import com.o2o.manager.entity.AgreeCustomerNetBean;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * @Description: 新朋友，申请同意
 */
public class UpdateMyMessageActivity extends DCMyBaseActivity implements onResultListener,RefreshListView.OnRefreshListener {

	/**
	 * Injected by ViewUtils.inject in onCreate, so it is null until after setContentView and
	 * injection have run.
	 */
	@ViewInject(R.id.lv_newmessage) private RefreshListView mListView;
	/**
	 * Empty-state label for the whole screen; the row layout has its own view with the same id,
	 * held in the ViewHolder.
	 */
	@ViewInject(R.id.tv_staus) private TextView tv_staus;
	private NewMessageAdapter adapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Filled from a MAIN response and replaced on every reload; MORE appends to it, and the
	 * adapter reads it directly.
	 */
	private List<Group> newGroupIofo;
	private List<Person> newFriend;
	private List<RemoveDynamic> newRemove;
	/**
	 * May stay null when the response carries no sign list; the adapter and the empty-state check
	 * both treat null specially.
	 */
	private List<AgreeCustomerBean> signList;

	/**
	 * Page size for the inclusive startIndex/endIndex range: page 0 asks for 0..49 and page 1 for
	 * 50..99.
	 */
	private int unit = 50;
	private int currentPage = 0;
	/** Greeting message task, run once the AGREE request succeeds. */
	private AsyncTask<Void, Void, String> agreeMessageTask;
	/** 获取main的数据库中的内容 */
	private static final int MAIN = 0;
	/** 同意对方加自己为好友 */
	private static final int AGREE = 1;
	/** 下拉刷新获取数据 */
	private static final int PULL = 2;
	/** 上加载更多 */
	private static final int MORE = 3;
	/**
	 * Set by a group row's accept click before the ISFRIEND request; both that request and its
	 * result read it.
	 */
	private Group currentGroup;
	/**
	 * The group row handler passes the literal 4 rather than this constant, so the two must stay
	 * equal.
	 */
	private static final int ISFRIEND =4;
	String urlPath = "https://www.app-host.example/otos/Message/checkVersionInfo";
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());

	/**
	 * requestWindowFeature must come before setContentView, and injection must follow it so the
	 * views exist; bitmapUtils is created before init so rows can load images.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.update_o2o_new_message);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	};
	/**
	 * Wires the back button and starts the first MAIN load.
	 */
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		getServiceData(MAIN, "");
	}
	/**
	 * The default head image covers both the loading and the failed state of avatars.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	public void getData() {
	}

	@Override
	public void setListener() {
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}
	/**
	 * Dispatches on the code that getServiceData passed to the request; PULL results arrive as
	 * MAIN because PULL sends 0.
	 */
	public void onGetData(Object obj, int what) {
		switch (what) {
		// A true flag opens UpdateRealInfoActivity with currentGroup serialized under "group";
		// otherwise it toasts and reloads the whole list.
		case ISFRIEND:
			CommonResponse result1 = (CommonResponse) obj;
			boolean flag = result1.isFlag();
			if(flag){
				Bundle bundle = new Bundle();
				bundle.putSerializable("group", currentGroup);
				Intent intentISFRIEND = new Intent();
				intentISFRIEND.putExtras(bundle);
				intentISFRIEND.setClass(this,UpdateRealInfoActivity.class);
				startActivity(intentISFRIEND);
			}else{
				Toast.makeText(this, "你们还不是好友", Toast.LENGTH_SHORT).show();
				getServiceData(MAIN, "");
			}
			break;
		case MAIN:
			// Replaces all four lists with the response content, then builds a fresh adapter over
			// them.
			NewMessageResponse groupInfoResponse = (NewMessageResponse) obj;
			newFriend = groupInfoResponse.getNewFriend();
			newGroupIofo = groupInfoResponse.getNewGroupIofo();
			newRemove = groupInfoResponse.getRemoveDynamic();
			signList = groupInfoResponse.getSignList();
			// The label shows only when signList is null or empty and the other three lists have
			// size 0.
			if((signList == null||signList.size()==0)&&newFriend.size()==0&&newGroupIofo.size()==0&&newRemove.size()==0){
				tv_staus.setVisibility(View.VISIBLE);
			}else{
				tv_staus.setVisibility(View.GONE);
			}
			adapter = new NewMessageAdapter();
			mListView.setAdapter(adapter);
			// The refresh listener is registered only here, so pull and load-more only work after
			// the first MAIN result.
			mListView.setOnRefreshListener(this);
			// Records the viewing time under "inviteMembersDate" and "friendDate" in the "date"
			// preferences. It then refreshes UpdateFriendActivity's popup if that instance exists
			// and broadcasts "refresh_fragment_qipao" for receivers of that action.
			SharedPreferences sp = getSharedPreferences("date", MODE_PRIVATE);
			SharedPreferences.Editor  edit = sp.edit();
			edit.putString("inviteMembersDate",CommonUtil.getLastTime());
			edit.putString("friendDate",CommonUtil.getLastTime());
			edit.commit();
			if(UpdateFriendActivity.instance!=null){
				UpdateFriendActivity.instance.refreshPop(0);
			}
			Intent intent = new Intent();
			intent.setAction("refresh_fragment_qipao");
			sendBroadcast(intent);
			// The same branch serves the initial load and pull-to-refresh, so the pull header is
			// closed here.
			mListView.hideHeaderView();
			break;
		case MORE:
			// Appends the new page to the existing friend, group, removal and sign lists.
			NewMessageResponse groupInfoResponse1 = (NewMessageResponse) obj;
			if(newFriend!=null){
				newFriend.addAll(groupInfoResponse1.getNewFriend());
			}
			if(newGroupIofo!=null){
				newGroupIofo.addAll(groupInfoResponse1.getNewGroupIofo());
			}
			if(newRemove!=null&&groupInfoResponse1.getRemoveDynamic()!=null){
				newRemove.addAll(groupInfoResponse1.getRemoveDynamic());
			}
			// Sign entries are added only when both the held list and the new page's list are
			// non-null.
			if(signList!=null){
				List<AgreeCustomerBean> signList2 = groupInfoResponse1.getSignList();
				if(signList2!=null){
					signList.addAll(signList2);
				}
			}
			if((signList == null||signList.size()==0)&&newFriend.size()==0&&newGroupIofo.size()==0&&newRemove.size()==0){
				tv_staus.setVisibility(View.VISIBLE);
			}else{
				tv_staus.setVisibility(View.GONE);
			}
			SharedPreferences sp1 = getSharedPreferences("date", MODE_PRIVATE);
			SharedPreferences.Editor  edit1 = sp1.edit();
			edit1.putString("inviteMembersDate",CommonUtil.getLastTime());
			edit1.putString("friendDate",CommonUtil.getLastTime());
			edit1.commit();
			if(UpdateFriendActivity.instance!=null){
				UpdateFriendActivity.instance.refreshPop(0);
			}
			Intent intent3 = new Intent();
			intent3.setAction("refresh_fragment_qipao");
			sendBroadcast(intent3);
			// Notifies the existing adapter instead of building a new one, so the list keeps its
			// scroll position; then the load-more footer is closed.
			adapter.notifyDataSetChanged();
			mListView.hideFooterView();
			break;
		case AGREE:
			// On code 1 it reads the row holder that the friend row's click stored in the list
			// view's tag, then swaps that row's accept button for its status label.
			NewMessageResponse result = (NewMessageResponse) obj;
			if (result.getCode() == 1) {
				// 刷新
				Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
				NewMessageAdapter.ViewHolder holder = (NewMessageAdapter.ViewHolder) mListView.getTag();
				holder.tv_tip.setVisibility(View.GONE);
				holder.tv_staus.setVisibility(View.VISIBLE);
				holder.tv_staus.setText("已添加");
				if (agreeMessageTask != null) {
					agreeMessageTask.execute();
					agreeMessageTask = null;
				}
				getServiceData(MAIN, "");
			} else {
				// 提示消息
				Toast.makeText(getApplicationContext(), result.getErrorMsg(), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Rows come in a fixed order: sign applications, group requests, removal notices, friend
	 * requests. With sizes 2, 3, 1 and 4 the count is 10; position 5 maps to removal index 0 and
	 * position 6 to friend index 0.
	 */
	private class NewMessageAdapter extends BaseAdapter {
		public int getCount() {
			return (newFriend != null ? newFriend.size() : 0)
					+ (newGroupIofo != null ? newGroupIofo.size() : 0)
					+ (newRemove != null ? newRemove.size() : 0)
					+ (signList != null ? signList.size() : 0);
		}

		/**
		 * Returns the position itself, not a list entry.
		 */
		public Object getItem(int position) {
			return position;
		}


		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycles row views via the ViewHolder stored in the view's tag, so every branch
			// below must reset each field it depends on.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(UpdateMyMessageActivity.this, R.layout.o2o_new_message_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
				holder.tv_staus = (TextView) convertView.findViewById(R.id.tv_staus);
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 签约申请列表可能为空
			int signSize = signList != null ? signList.size() : 0;
			if(position < signSize){
				final AgreeCustomerBean agreeBean = signList.get(position);
				System.out.println("agreeBeanname--:" + agreeBean.getRelname());
				// Avatar paths from the server are relative and get the server host prefixed.
				bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+agreeBean.getHeadimage());
				//已经签约
				if("1".equals(agreeBean.getIsSigned())){
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_tip.setText("已同意");
					holder.tv_name.setText(agreeBean.getRelname());
					holder.tv_content.setText("申请成为你的专属客户");
					// The background and color are reset explicitly because a recycled row may
					// still carry the blue button styling of an unsigned row.
					holder.tv_tip.setBackgroundDrawable(null);
					holder.tv_tip.setTextColor(Color.parseColor("#808080"));
					holder.tv_tip.setOnClickListener(null);
				}else{
					holder.tv_name.setText(agreeBean.getRelname());
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_tip.setText("同意");
					holder.tv_content.setText("申请成为你的专属客户");
					holder.tv_tip.setTextColor(getResources().getColor(R.color.white));
					holder.tv_tip.setBackgroundResource(R.drawable.blue_back);
					// The click clears the previous group selection and fetches the manager's
					// groups. It then opens the selection dialog for this applicant; a failed
					// fetch does nothing.
					holder.tv_tip.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							list_groups = null;
							list_groups_check = new ArrayList<Group>();
							list_groups_pop = null;
							// 请求用户的分组信息
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("userid",String.valueOf(getUserInfo().getUserid()));
							params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
							new GetServiceTask<FriendResponse>().getServiceData(params,"https://www.app-host.example/otos/oto/inter/queryCustomerManageGroup",new onResultListener() {

								@Override
								public void onGetData(Object obj, int what) {
									FriendResponse resultdata = (FriendResponse)obj;
									list_groups = resultdata.getGroup();
									showPop(agreeBean.getUserId());
								}
								
								@Override
								public void onFailure(int what) {
									
								}
							}, false, FriendResponse.class, 111);
						}
					});
				}
				
			} else if(position < signSize+newGroupIofo.size()){
				// Group request index is the position minus the sign rows before it.
				final Group group = newGroupIofo.get(position-signSize);
				// appStatus 0 gets an accept button; any other value shows the agreed status with
				// no button.
				if (group.getAppStatus() == 0) {
					holder.tv_name.setText(group.getRelname());
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_content.setText(group.getApplyContent());
					holder.tv_tip.setText("接受");
					holder.tv_tip.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// currentGroup must be set before the ISFRIEND request, which reads it
							// when it builds its parameters.
							currentGroup = group;
							getServiceData(4, null);
						}
					});
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+group.getHeadimage());
				} else {
					holder.tv_name.setText(group.getRelname());
					holder.tv_tip.setVisibility(View.GONE);
					holder.tv_staus.setVisibility(View.VISIBLE);
					holder.tv_staus.setText("已同意");
					holder.tv_content.setText(group.getApplyContent());
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+group.getHeadimage());
				}
			}else if (position < signSize+newGroupIofo.size()+newRemove.size()) {
				// Removal notices have a fixed title, the group icon and no action.
				final RemoveDynamic removeDynamic = newRemove.get(position-signSize-newGroupIofo.size());

				holder.tv_name.setText("通知");
				holder.tv_content.setText(removeDynamic
						.getRemoveContent());
				holder.iv_head.setImageResource(R.drawable.icon_group);
				holder.tv_tip.setVisibility(View.GONE);
				holder.tv_staus.setVisibility(View.GONE);

			} else {
				// Friend request index subtracts all three preceding list sizes.
				final Person person = newFriend.get(position-signSize-newGroupIofo.size()-newRemove.size());
				if (person.getAppStatus() == 0) {
					holder.tv_name.setText(person.getRelname());
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_tip.setText("接受");
					holder.tv_content.setText("请求添加你为好友");
					// The holder is captured here so the click can hand this row's holder to the
					// AGREE result via the list view's tag.
					final ViewHolder holder1 = holder;
					holder.tv_tip.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Sends the AGREE request with the requester's id; the tag holds one
							// holder, that of the last clicked row.
							getServiceData(1, String.valueOf(person.getUserid()));
							//保存当前条目的holder，同意结果返回后更新显示
							mListView.setTag(holder1);
							final String message=getUserInfo().getRelname()+"已经同意成为您的好友,可以开始聊天了哦";
							
							/**
							 * 通过异步任务 发送消息
							 */
							agreeMessageTask = new AsyncTask<Void, Void, String>() {


								// Fetches the server time on the shared executor and waits at most
								// 5 seconds; a timeout or any exception yields null.
								protected String doInBackground(Void... params) {
									//获取当前的时间
									String result = null;
									Future<String> submit = MyApplication.getExecuteService().submit(new Callable<String>() {
										public String call() {
											String time = null;
											try {
												ArrayList<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
												String postByHttpClient = AddHttpUtils.postByHttpClient(UpdateMyMessageActivity.this, "https://www.app-host.example/otos/chat/accessServerTime", param);
												// If the body is not JSON, the raw body is kept as
												// the time; a JSON body without serverDate yields an
												// empty string.
												time = postByHttpClient;
												JSONObject json = new JSONObject(postByHttpClient);
												time = json.optString("serverDate", "");
											} catch (Exception e) {
												e.printStackTrace();
											}
											return time;
										}
									});
									try {
										String last = submit.get(5,TimeUnit.SECONDS);
										result = last;
									} catch (Exception e) {
										e.printStackTrace();
									}
									return result;
								};
								// Runs on the UI thread. An empty result shows the no-network
								// toast, and a time that checkSendTime rejects shows the
								// server-time toast. Only a valid time builds the greeting message
								// and hands it to HomeFragment.sendDataAgreeFriend.
								protected void onPostExecute(String result) {
									try {
										if(TextUtils.isEmpty(result)){
											Toast.makeText(UpdateMyMessageActivity.this, R.string.netstart_none, Toast.LENGTH_SHORT).show();
											return;
										}
										String currentTime = CommonUtil.checkSendTime(result);
										/**判断服务器时间是否有效*/
										if(TextUtils.isEmpty(currentTime)){
											Toast.makeText(UpdateMyMessageActivity.this, R.string.getServerTime_fail, Toast.LENGTH_SHORT).show();
											return;
										}
										// The "NULL" image string makes this a text message (type
										// 0), sent from the user to the requester.
										ChatInfo mChatInfo=packagChatInfo(message, "NULL", null, UpdateMyMessageActivity.this,person.getUserid(),getUserInfo().getUserid(), currentTime);
										// 同意之后发送提示聊天内容
										HomeFragment.sendDataAgreeFriend(mChatInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
								};

							};
						}
					});
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+person.getHeadimage());
				} else {
					// Any appStatus other than 0 is shown as already added, with no button.
					holder.tv_name.setText(person.getRelname());
					holder.tv_tip.setVisibility(View.GONE);
					holder.tv_staus.setVisibility(View.VISIBLE);
					holder.tv_staus.setText("已添加");
					holder.tv_content.setText("请求添加你为好友");
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+person.getHeadimage());
				}
			}
			return convertView;
		}
		class ViewHolder {
			TextView tv_name;
			TextView tv_content;
			TextView tv_tip;
			TextView tv_staus;
			ImageView iv_head;
		}
	}

	/**
	 * 服务器联网获取数据
	 * 
	 * @param what
	 * @param string
	 */
	private void getServiceData(final int what, final String string) {

		// Every branch builds its own params; MAIN, PULL and MORE query the same endpoint and
		// differ only in page handling and in the code reported back.
		switch (what) {
		case MAIN:
			currentPage = 0;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			// Example: currentPage 0 gives startIndex 0 and endIndex 49.
			params.addQueryStringParameter("startIndex", String.valueOf(unit * (currentPage + 0)));
			params.addQueryStringParameter("endIndex", String.valueOf(unit * (currentPage + 1) - 1));
			params.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<NewMessageResponse>().getServiceData(
					params, "https://www.app-host.example/otos/oto/inter/getNewFriendsShow", this,
					true, NewMessageResponse.class, what);
			break;

		case AGREE:
			// 要求同意好友
			RequestParams params5 = new RequestParams();
			// friendUserid carries the requester id string and otherid the current user; appStatus
			// is always "1".
			params5.addQueryStringParameter("friendUserid", string);
			params5.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			params5.addQueryStringParameter("otherid", String.valueOf(getUserInfo().getUserid()));
//			判断是否同意
			params5.addQueryStringParameter("appStatus", "1");
			new GetServiceTask<NewMessageResponse>().getServiceData(
					params5, "https://www.app-host.example/otos/oto/inter/sureAddFrendly", this,
					true, NewMessageResponse.class, what);
			break;
		case PULL:
			// Resets to page 0 and reports the result under code 0, so onGetData rebuilds the
			// lists and closes the header.
			currentPage = 0;
			RequestParams params4 = new RequestParams();
			params4.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params4.addQueryStringParameter("startIndex", String.valueOf(unit * (currentPage + 0)));
			params4.addQueryStringParameter("endIndex", String.valueOf(unit * (currentPage + 1) - 1));
			params4.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<NewMessageResponse>().getServiceData(
					params4, "https://www.app-host.example/otos/oto/inter/getNewFriendsShow", this,
					false, NewMessageResponse.class, 0);
			break;
		case MORE:
			// Advances the page before computing the range, so going from page 0 requests 50..99;
			// the result comes back under code 3.
			currentPage++;
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params2.addQueryStringParameter("startIndex", String.valueOf(unit * (currentPage + 0)));
			params2.addQueryStringParameter("endIndex", String.valueOf(unit * (currentPage + 1) - 1));
			params2.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<NewMessageResponse>().getServiceData(
					params2, "https://www.app-host.example/otos/oto/inter/getNewFriendsShow", this,
					false, NewMessageResponse.class, 3);
			break;
		case ISFRIEND:
//			判断是否是好友
			RequestParams params6 = new RequestParams();
			// Sends the current user, the group's user id and its group id, all read from
			// currentGroup.
			params6.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params6.addQueryStringParameter("otherid", String.valueOf(currentGroup.getUserid()));
			params6.addQueryStringParameter("groupids", String.valueOf(currentGroup.getGroupid()));
			params6.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<CommonResponse>().getServiceData(
					params6, "https://www.app-host.example/otos/oto/inter/determineWhetherFriends", this,
					true, CommonResponse.class, what);
			break;
		default:
			break;
		}
	}
	/** 将聊天记录进行封装 */
	private ChatInfo packagChatInfo(String msg, String imgUrl, byte[] imgBytes,
			Context context, int friendId, int myid,String currentTime) {
		// Receiver, send and sender types are always 0, and the voice and product fields are the
		// string "NULL". Sender name and avatar come from the stored user info for context.
		// Message type is 0 only when imgUrl equals "NULL"; image bytes are set only when
		// non-null.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");
		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(0);
		mChatInfo.setSend_type(0);
		mChatInfo.setSender_id(myid);
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_name(SharePreferencesUtils
				.getUserInfo(context).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils
				.getUserInfo(context).getHeadimage());
		if ("NULL".equals(imgUrl)) {
			// 没有图片
			mChatInfo.setMessage_type(0);
		} else {
			// 有图片
			mChatInfo.setMessage_type(1);
		}
		mChatInfo.setVoice("NULL");

		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}
	/**
	 * All groups returned for the manager; showPop requires it to be non-null.
	 */
	private List<Group> list_groups;
	/**
	 * Groups currently selected in the dialog; contains and remove rely on Group equality.
	 */
	private List<Group> list_groups_check = new ArrayList<Group>();
	/**
	 * Groups shown in the dialog, a filtered and reordered copy of list_groups.
	 */
	private List<Group> list_groups_pop;
	/** 设置签约对应的分组 */
	public void showPop(final String userId) {
		// Drops groups of type "2" and moves groupFlag 1 groups to the front. Each add at index 0
		// reverses their order: A(flag 1), B, C(flag 1) becomes C, A, B.
		list_groups_pop = new ArrayList<Group>();
		for (Group item : list_groups) {
			if("2".equals(item.getGroupType())){//去除专属客户这个分组
				
			}else{
				if (item.getGroupFlag() == 1) {
					list_groups_pop.add(0, item);
				} else {
					list_groups_pop.add(item);
				}
			}
		}
		
//		设置默认被选中的分组
		list_groups_check.clear();
		// Preselection scans the unfiltered list, so a flag 1 group of type "2" is selected and
		// sent even though it is not shown.
		for (Group item : list_groups) {
			if (item.getGroupFlag() == 1) {
				list_groups_check.add(item);
			}
		}
		
		final Dialog dd = new Dialog(this, R.style.dialog);
		dd.setContentView(R.layout.pop_sign_friend);
		
		final ListView mPopListView = (ListView) dd.findViewById(R.id.lv_group);
		PopAdapter popAdapter = new PopAdapter();
		mPopListView.setAdapter(popAdapter);	
		
		dd.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dd.dismiss();
			}
		});
		// OK sends the agreement with the current selection, then closes the dialog.
		dd.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestAgree(userId);
				dd.dismiss();
			}
		});
		// Touching outside does not close the dialog; only the two buttons do.
		dd.setCanceledOnTouchOutside(false);
		dd.show();	
	}
	private class PopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_groups_pop!=null?list_groups_pop.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list_groups_pop.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopViewHolder holder;
			if (convertView != null) {
				holder = (PopViewHolder) convertView.getTag();
			} else {
				holder = new PopViewHolder();
				convertView = View.inflate(UpdateMyMessageActivity.this, R.layout.listitem_pop_group, null);
				holder.cb_staus = (CheckBox) convertView.findViewById(R.id.cb_staus);
				holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
				convertView.setTag(holder);
			}
			final Group group = list_groups_pop.get(position);
			// The check state comes from the selection list on each bind, so recycled rows show
			// the right state.
			holder.cb_staus.setChecked(list_groups_check.contains(group));
			holder.tv_group_name.setText(group.getGroupName());
			
			final PopViewHolder holder1 = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// groupFlag 1 groups cannot be toggled, so they always stay selected.
					if (group.getGroupFlag() != 1) {
						boolean flag = list_groups_check.contains(group);
						if (flag) {
							holder1.cb_staus.setChecked(!flag);
							list_groups_check.remove(group);
						} else {
							holder1.cb_staus.setChecked(!flag);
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
	private void requestAgree(String userId) {
		String groupStr = "";
		// Joins the group ids with commas and strips the trailing one: ids 3 and 7 give "3,7", and
		// no selection gives "" because lastIndexOf returns -1.
		for(Group item : list_groups_check){
			groupStr += item.getGroupid()+",";
		}
		int index = groupStr.lastIndexOf(",");
		String lastGroupStr = index >= 0 ? groupStr.substring(0, index) : groupStr;
		
		System.out.println("lastGroupStr--:"+lastGroupStr);
		System.out.println("userId--:"+userId);
		
		AgreeCustomerNetBean entity3 = new AgreeCustomerNetBean();
		entity3.setCustomerUserId(userId);
		entity3.setManagerUserId(String.valueOf(getUserInfo().getUserid()));
		entity3.setGroupIDs(lastGroupStr);
		
		
		// The entity is encrypted by DESPackageEntity, packed into params and sent; success
		// toasts, clears the adapter and reloads through code 0.
		String desContent3 = DESPackageEntity(entity3);
		String url = "https://www.app-host.example/otos/userSign/managerAgreeApplySignReq";

		RequestParams params = GetEncryptServiceTask.packageParams(desContent3);

		new GetEncryptServiceTask().getEncryptServiceData_LiuXi(params,url, new onResultListener() {

			@Override
			public void onGetData(Object obj, int what) {

				CommonUtil.showToast(UpdateMyMessageActivity.this,"签约成功");
				adapter = null;
				getServiceData(0,"");
			}

			@Override
			public void onFailure(int what) {

			}
		}, false,12,this);
	}
	/**
	 * Failures of list requests close the list header or footer; a failed MORE steps the page
	 * back.
	 */
	@Override
	public void onFailure(int what) {
		if (what == MAIN) {
			mListView.hideHeaderView();
		} else if (what == MORE) {
			currentPage--;
			mListView.hideFooterView();
		}
	}
	@Override
	public void onDownPullRefresh() {
		// Pull-to-refresh reloads from page 0.
		getServiceData(PULL, "");
	}
	@Override
	public void onLoadMoring() {
		// Load-more requests the next page and appends it.
		getServiceData(MORE, "");
	}
}
