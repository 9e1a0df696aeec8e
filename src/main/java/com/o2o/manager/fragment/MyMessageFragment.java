/*
 * Shows the user's message inbox as one paged, pull-to-refresh list built from four server lists:
 * friend requests, group applications, removal notices and exclusive-customer sign requests.
 * getServiceData builds the request for a given request code, and each reply comes back through
 * onGetData, which branches on the same code. Accepting a friend also fetches the server time and
 * sends a chat message. Agreeing to a sign request loads the user's groups, shows a picker dialog
 * and posts the chosen group ids encrypted. The four lists, the page counter and the chosen group
 * are shared fields that both adapters read directly.
 */
package com.o2o.manager.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.AddHttpUtils;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;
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

public class MyMessageFragment extends BaseFragment implements RefreshListView.OnRefreshListener{
	@ViewInject(R.id.lv_newmessage)
	private RefreshListView mListView;
	/**
	 * Request codes passed to getServiceData and echoed back as `what` in onGetData. PULL is never
	 * echoed: its request is sent under MAIN, so its reply is handled by the MAIN branch.
	 */
	private static final int AGREE = 1;
	private static final int MAIN = 0;
	private static final int MORE = 3;
	private static final int PULL = 2;
	protected static final int ISFRIEND = 4;
	private List<Person> newFriend;
	private List<Group> newGroupIofo;
	private List<RemoveDynamic> newRemove;
	private List<AgreeCustomerBean> signList;
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	private BitmapUtils bitmapUtils;
	private NewMessageAdapter adapter;
	/**
	 * Page size. startIndex is unit*currentPage and endIndex is inclusive at
	 * unit*(currentPage+1)-1, so page 0 asks for 0..19 and page 1 asks for 20..39.
	 */
	private int unit=20;
	/**
	 * MAIN and PULL reset this to 0. MORE increments it before building its request.
	 */
	private int currentPage = 0;
	/**
	 * Group whose accept button was tapped last. The ISFRIEND request and the ISFRIEND reply both
	 * read it, so it must be set before getServiceData(ISFRIEND) is called.
	 */
	private Group currentGroup;
	/** Greeting message task, run once the AGREE request succeeds. */
	private AsyncTask<Void, Void, String> agreeMessageTask;
	String urlPath = "https://www.app-host.example/otos/Message/checkVersionInfo";
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
	/**
	 * Groups ticked in the picker dialog. showPop preselects them, PopAdapter toggles them and
	 * requestAgree turns them into the id string it sends.
	 */
	private List<Group> list_groups_check=new ArrayList<Group>();
	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 33;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_new_message, null);
		// Fills the @ViewInject fields. It must run before init, because the MAIN reply handler
		// uses mListView and tv_staus.
		ViewUtils.inject(this, view);
		init();
		initBitmapUtils();
		return view;
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
		
	}

	private void init() {
		getServiceData(MAIN,"");
	}

	/**
	 * Builds query parameters for the request code `what` and starts an async request that reports
	 * back to this fragment's onGetData with a reply code. userid is only read by AGREE; the other
	 * codes take the user's own id and bank id from getUserInfo.
	 */
	private void getServiceData(int what,String userid) {
		switch (what) {
		case MAIN:
			// First load starts at page 0 and is tagged MAIN, so its reply replaces all four lists
			// and creates a new adapter.
			currentPage=0;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("startIndex", String.valueOf(unit*currentPage));
			params.addQueryStringParameter("endIndex", String.valueOf(unit*(currentPage+1)-1));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<NewMessageResponse>().getServiceData(params, "https://www.app-host.example/otos/oto/inter/getNewFriendsShow", this, true, NewMessageResponse.class,MAIN);
			break;
		case PULL:
			// Pull-to-refresh asks for the same first page as MAIN and is sent with MAIN's reply
			// code. It differs from first load only in the boolean passed to getServiceData.
			currentPage=0;
			RequestParams params1 = new RequestParams();
			params1.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params1.addQueryStringParameter("startIndex", String.valueOf(unit*currentPage));
			params1.addQueryStringParameter("endIndex", String.valueOf(unit*(currentPage+1)-1));
			params1.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<NewMessageResponse>().getServiceData(params1, "https://www.app-host.example/otos/oto/inter/getNewFriendsShow", this, false, NewMessageResponse.class,MAIN);
			break;
		case MORE:
			// Load-more advances the page first. For example, currentPage 0 becomes 1, which asks
			// for rows 20..39, and the reply is appended to the existing lists.
			currentPage++;
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params2.addQueryStringParameter("startIndex", String.valueOf(unit*currentPage));
			params2.addQueryStringParameter("endIndex", String.valueOf(unit*(currentPage+1)-1));
			params2.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<NewMessageResponse>().getServiceData(params2, "https://www.app-host.example/otos/oto/inter/getNewFriendsShow", this, false, NewMessageResponse.class,MORE);
			break;
		case AGREE:
			// friendUserid is the requester's id passed in as userid, otherid is the current user,
			// and appStatus is sent as "1".
			RequestParams params3 = new RequestParams();
			params3.addQueryStringParameter("friendUserid", userid);
			params3.addQueryStringParameter("bankId",getUserInfo().getBANKDISTINGUISHID());
			params3.addQueryStringParameter("otherid", String.valueOf(getUserInfo().getUserid()));
			params3.addQueryStringParameter("appStatus", "1");
			new GetServiceTask<NewMessageResponse>().getServiceData(params3, "https://www.app-host.example/otos/oto/inter/sureAddFrendly", this, true, NewMessageResponse.class,AGREE);
			break;
		case ISFRIEND:
			// Asks whether the current user and currentGroup's user are already friends, for
			// currentGroup's group id.
			RequestParams isFriendParam = new RequestParams();
			isFriendParam.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			isFriendParam.addQueryStringParameter("otherid", String.valueOf(currentGroup.getUserid()));
			isFriendParam.addQueryStringParameter("groupids", String.valueOf(currentGroup.getGroupid()));
			isFriendParam.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			new GetServiceTask<CommonResponse>().getServiceData(isFriendParam, "https://www.app-host.example/otos/oto/inter/determineWhetherFriends", this, true, CommonResponse.class,ISFRIEND);
			break;
		}
		
	}
	
	
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			NewMessageResponse result = (NewMessageResponse) obj;
			newFriend = result.getNewFriend();
			newGroupIofo = result.getNewGroupIofo();
			newRemove = result.getRemoveDynamic();
			signList = result.getSignList();
			//请求到数据展示
			if(newFriend.size()==0&&newGroupIofo.size()==0&&newRemove.size()==0&&signList.size() == 0){
				tv_staus.setVisibility(View.VISIBLE);
			}else{
				tv_staus.setVisibility(View.GONE);
			}
			// Each MAIN reply gets a new adapter. The adapter reads the fields directly, so the
			// lists just assigned are what it shows.
			adapter = new NewMessageAdapter();
			mListView.setAdapter(adapter);
			mListView.setOnRefreshListener(this);
			//添加完毕后更新时间，跟好友界面传递信息，刷新出系统通知界面
		
			
			 SharedPreferences sp = getContext().getSharedPreferences("date", Context.MODE_PRIVATE);
			 SharedPreferences.Editor edit = sp.edit();
			 edit.putString("inviteMembersDate", CommonUtil.getLastTime());
			 edit.putString("friendDate", CommonUtil.getLastTime());
			 edit.commit();
			 FriendsFragment findFragment =(FriendsFragment) UIManager.getInstance().getTargetFragment(FriendsFragment.class.getSimpleName());
			 if(findFragment!=null){
			 findFragment.refreshPop(0);
			 }
			 Intent intent = new Intent();
	    	 	intent.setAction("com.o2o.customer.refresh");
	    	 	getContext().sendBroadcast(intent);
			mListView.hideHeaderView();
			break;
		
		case AGREE:
			//同意好友请求的结果
			NewMessageResponse result1 = (NewMessageResponse) obj;
			if(result1.getCode()==1){
				Toast.makeText(getContext().getApplicationContext(), result1.getMessage(), Toast.LENGTH_LONG).show();
				// The list view's tag holds the ViewHolder of the row whose accept button was
				// tapped, set in that click handler. On success that row swaps its button for the
				// status label, the greeting is sent and the list is reloaded.
				NewMessageAdapter.ViewHolder tag =(NewMessageAdapter.ViewHolder) mListView.getTag();
				tag.tv_tip.setVisibility(View.GONE);
				tag.tv_staus.setVisibility(View.VISIBLE);
				tag.tv_staus.setText("已添加");
				if (agreeMessageTask != null) {
					agreeMessageTask.execute();
					agreeMessageTask = null;
				}
				getServiceData(MAIN, "");
			}else{
				Toast.makeText(getContext().getApplicationContext(), "发生错误或已经是好友", Toast.LENGTH_LONG).show();
			}
			break;
		// Appends the next page to the lists that already exist. Lists that were null are left
		// null.
		case MORE:
			//添加数据到适配器
			NewMessageResponse result2 = (NewMessageResponse) obj;
			if(newFriend != null)
				newFriend.addAll(result2.getNewFriend());
			if(newGroupIofo != null)
				newGroupIofo.addAll(result2.getNewGroupIofo());
			if(newRemove != null && result2.getRemoveDynamic() != null)
				newRemove.addAll(result2.getRemoveDynamic());
			if(signList != null){
				List<AgreeCustomerBean> resultSignList = result2.getSignList();
				if(resultSignList != null)
					signList.addAll(resultSignList);
			}
			if(newFriend.size()==0&&newGroupIofo.size()==0&&newRemove.size()==0&&signList.size() == 0){
				
				tv_staus.setVisibility(View.VISIBLE);
			}else{
				tv_staus.setVisibility(View.GONE);
			}
			//添加完毕后更新时间，跟好友界面传递信息，刷新出系统通知界面
			SharedPreferences sp1 = getContext().getSharedPreferences("date", Context.MODE_PRIVATE);
			 SharedPreferences.Editor edit1 = sp1.edit();
			 edit1.putString("inviteMembersDate", CommonUtil.getLastTime());
			 edit1.putString("friendDate", CommonUtil.getLastTime());
			 edit1.commit();
			 FriendsFragment findFragment1 =(FriendsFragment) UIManager.getInstance().getTargetFragment(FriendsFragment.class.getSimpleName());
			 if(findFragment1!=null){
			 findFragment1.refreshPop(0);
			 }
			 Intent intent1 = new Intent();
	    	 intent1.setAction("com.o2o.customer.refresh");
	    	 getContext().sendBroadcast(intent1);
			// Load-more keeps the existing adapter and only notifies it, so the scroll position is
			// kept.
			adapter.notifyDataSetChanged();
			mListView.hideFooterView();
			break;
		case ISFRIEND:
			CommonResponse commonResult=(CommonResponse) obj;
			boolean flag = commonResult.isFlag();
			if(flag){//代表同意加好友了
				Bundle bundle = new Bundle();
				bundle.putSerializable("group", currentGroup);
				// Already friends: opens RealInfoFragment with the selected group in the bundle.
				UIManager.getInstance().changeFragment(RealInfoFragment.class, true, bundle);
			}else{
				Toast.makeText(getContext(), "你们还不是好友", Toast.LENGTH_SHORT).show();
				// Not friends yet: after the toast, the whole list is reloaded from page 0.
				getServiceData(MAIN, "");
			}
			break;
		
		}
		// The base class's onGetData runs after every branch, including codes not handled here.
		super.onGetData(obj, what);
	}
	
	/**
	 * Shows the four lists as one list in a fixed order: friends, groups, removal notices, sign
	 * requests. getCount adds up the sizes of the non-null lists. getView maps a position by
	 * subtracting the sizes of the earlier lists. For example, with 2 friends, 3 groups and 1
	 * notice, position 5 is notice 0 and position 6 is sign request 0.
	 */
	private class NewMessageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			//从信息页中取出各类消息的数目
			int totalCount=0;
			if(newFriend != null){
				totalCount +=newFriend.size();
			}
			
			if(newGroupIofo != null){
				totalCount +=newGroupIofo.size();
			}
			if(newRemove != null){
				totalCount +=newRemove.size();
			}
			if(signList != null){
				totalCount +=signList.size();
			}
			return totalCount;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself. Rows are looked up from the lists inside getView, not
			// through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new row. Recycled rows reuse the holder
			// stored in the tag, so every branch below must set visibility and text itself.
			if(convertView == null){
				 holder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.o2o_new_message_item, null);
				 holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				 holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				 holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
				 holder.tv_staus = (TextView) convertView.findViewById(R.id.tv_staus);
				 holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			//position小于新好友个数时显示好友请求
			if(position < newFriend.size()){//增加好友
				final Person person = newFriend.get(position);
				// appStatus 0 shows the accept button. Any other value shows the added label
				// instead.
				if(person.getAppStatus() == 0){
					holder.tv_name.setText(person.getRelname());
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_tip.setText("接受");
					holder.tv_content.setText("请求添加你为好友");
					// Captured so the click handler can pass this row's holder to onGetData
					// through the list view's tag.
					final ViewHolder finalHolder = holder;
					holder.tv_tip.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {

							getServiceData(AGREE, String.valueOf(person.getUserid()));
							// Set right after the AGREE request is started, so the AGREE reply
							// branch can find the tapped row.
							mListView.setTag(finalHolder);
							final String message=getUserInfo().getRelname()+"已经同意成为您的好友,可以开始聊天了哦";
							// Runs the server-time fetch off the UI thread once AGREE succeeds.
							// onPostExecute then sends the agree message to the requester through
							// HomeFragment.
							agreeMessageTask = new AsyncTask<Void, Void, String>(){

								@Override
								protected void onPostExecute(String result) {
									try{
										// An empty result means the time fetch failed or did not
										// finish within the wait below.
										if(TextUtils.isEmpty(result)){
											Toast.makeText(getContext(), R.string.netstart_none, Toast.LENGTH_SHORT).show();
										}else{
											String sendTime=CommonUtil.checkSendTime(result);
											if(TextUtils.isEmpty(sendTime)){
												Toast.makeText(getContext(), R.string.getServerTime_fail, Toast.LENGTH_SHORT).show();
											}else{
												// The requester is the receiver and the current user
												// is the sender. imgUrl is "NULL" and there are no
												// image bytes, so packagChatInfo builds a text
												// message.
												HomeFragment.sendDataAgreeFriend(packagChatInfo(message,"NULL", null, getContext(), person.getUserid(),getUserInfo().getUserid(),sendTime));
											}
										}
									}catch(Exception e){
										e.printStackTrace();
									}}

								@Override
								protected String doInBackground(Void... params) {
									String mresult=null;
									// Runs the HTTP call on the application's shared executor and
									// waits at most 5 seconds. On timeout or any other exception,
									// mresult stays null and onPostExecute shows the no-network
									// toast.
									Future<String> future=MyApplication.getExecuteService().submit(new Callable<String>() {
										@Override
										public String call()  { 
											String result = null;
											try{
												ArrayList<BasicNameValuePair> alist = new ArrayList<BasicNameValuePair>();
												result = AddHttpUtils.postByHttpClient(getContext(), "https://www.app-host.example/otos/chat/accessServerTime", alist);
												// Keeps only the serverDate field, or "" when it is
												// missing. If parsing throws, result still holds the
												// raw response text.
												result = new JSONObject(result).optString("serverDate", "");
											}catch(Exception e){
												e.printStackTrace();
											}
											return result;}});
									try{
										mresult = future.get(5, TimeUnit.SECONDS);
									}catch(Exception timeoutException){
										timeoutException.printStackTrace();
									}
									return mresult;
								}};

						}
					});
					
					// Head image paths from the server are appended to the fixed host prefix.
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+person.getHeadimage());
				}else{//已添加
					holder.tv_name.setText(person.getRelname());
					holder.tv_tip.setVisibility(View.GONE);
					holder.tv_staus.setVisibility(View.VISIBLE);
					holder.tv_staus.setText("已添加");
					holder.tv_content.setText("请求添加你为好友");
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+person.getHeadimage());
				}
				
			
			//当posiiton大于增加好友个数，小于增加好友和增加群的个数时
			}else if(position < newFriend.size() + newGroupIofo.size()){
				// Subtracting the friend count gives the group index. For example, with 2 friends,
				// position 3 is group 1.
				final Group group = newGroupIofo.get(position - newFriend.size());
				if(group.getAppStatus() == 0){
					 holder.tv_name.setText(group.getRelname());
					 holder.tv_staus.setVisibility(View.GONE);
					 holder.tv_tip.setVisibility(View.VISIBLE);
					 holder.tv_content.setText(group.getApplyContent());
					 holder.tv_tip.setText("接受");
					 // Accepting a group application does not agree right away. It stores the
					 // group and first checks friendship through ISFRIEND, whose reply either
					 // opens RealInfoFragment or reloads the list.
					 holder.tv_tip.setOnClickListener(new View.OnClickListener() {
						 public void onClick(View v) {
							 currentGroup = group;
							 getServiceData(ISFRIEND, null);
						}
					});
					 bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+group.getHeadimage());
				}else{//已添加
					holder.tv_name.setText(group.getRelname());
					holder.tv_tip.setVisibility(View.GONE);
					holder.tv_staus.setVisibility(View.VISIBLE);
					holder.tv_staus.setText("已同意");
					holder.tv_content.setText(group.getApplyContent());
					bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+group.getHeadimage());
				}
				

			//当posiiton大于增加成员和增加群的个数时
			}else if(position < newFriend.size() + newGroupIofo.size() + newRemove.size()){
				// Subtracting the friend and group counts gives the notice index.
				final RemoveDynamic removeDynamic = newRemove.get(position - newFriend.size() -newGroupIofo.size());
				 // Removal notices are information-only rows with a fixed title and group icon,
				 // and no button or status label.
				 holder.tv_name.setText("通知");
				 holder.tv_content.setText(removeDynamic.getRemoveContent());
				 holder.iv_head.setImageResource(R.drawable.icon_group);
				 holder.tv_tip.setVisibility(View.GONE);
				 holder.tv_staus.setVisibility(View.GONE);
			}else{
				//签署页，适配器处理
				final AgreeCustomerBean agreeBean=signList.get(position - newFriend.size() - newGroupIofo.size() - newRemove.size());
				System.out.println("agreeBeanname--:"+agreeBean.getRelname());
				bitmapUtils.display(holder.iv_head, "https://www.app-host.example"+agreeBean.getHeadimage());
				// isSigned "1" shows the tip as plain grey text with no background. Any other
				// value shows a white-on-blue agree button with a click handler.
				if("1".equals(agreeBean.getIsSigned())){
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_tip.setText("已同意");
					holder.tv_name.setText(agreeBean.getRelname());
					holder.tv_content.setText("申请成为你的专属客户");
					holder.tv_tip.setBackgroundDrawable(null);
					holder.tv_tip.setTextColor(Color.parseColor("#808080"));
					holder.tv_tip.setOnClickListener(null);
				}else{
					holder.tv_name.setText(agreeBean.getRelname());
					holder.tv_staus.setVisibility(View.GONE);
					holder.tv_tip.setVisibility(View.VISIBLE);
					holder.tv_tip.setText("同意");
					holder.tv_content.setText("申请成为你的专属客户");
					holder.tv_tip.setTextColor(getContext().getResources().getColor(R.color.white));
					holder.tv_tip.setBackgroundResource(R.drawable.blue_back);
					holder.tv_tip.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							//同意申请成为专属客户，请求工作组
							list_groups=null;
							list_groups_check=new ArrayList<Group>();
					    	list_groups_pop=null;
							RequestParams params = new RequestParams();
							params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
							params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
							// This request has its own listener, so its reply never reaches the
							// fragment's onGetData. showPop runs only after list_groups has been
							// filled from the reply.
							new GetServiceTask<FriendResponse>().getServiceData(params, "https://www.app-host.example/otos/oto/inter/queryCustomerManageGroup", new onResultListener() {
								
								@Override
								public void onGetData(Object obj, int what) {
									FriendResponse resultdata = (FriendResponse) obj;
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
				//已签署，则不添加点击事件
				
			}
			
			
			return convertView;
		}
		
		
		
		/**
		 * Child views of one message row, cached in the row's tag. The AGREE reply also reads it
		 * through the list view's tag.
		 */
		class ViewHolder{
			TextView tv_name;
			TextView tv_content;
			TextView tv_tip;
			TextView tv_staus;
			ImageView iv_head;
		}
	
	}

	/**
	 * All groups returned by the group query. showPop builds both the dialog list and the
	 * preselection from it.
	 */
	private List<Group> list_groups;
	/**
	 * Groups shown in the picker dialog, a filtered and reordered copy of list_groups.
	 */
	private List<Group> list_groups_pop;
	/**
	 * Joins the ids of the ticked groups, packs them with the customer and manager ids through
	 * DESPackageEntity, and posts the packed params. On success it shows a toast and reloads the
	 * inbox from page 0.
	 */
	private void requestAgree(String userId) {
		  String groupStr="";
		for(Group item:list_groups_check){
			groupStr+=item.getGroupid()+",";
		}
//		通过逗号分隔，，并且截掉群id数组成的字符串最后的分隔符“，”
		int index=groupStr.lastIndexOf(",");
		String lastGroupStr = index >= 0 ? groupStr.substring(0,index) : groupStr;
		System.out.println("lastGroupStr--:"+lastGroupStr);
		System.out.println("userId--:"+userId);
		AgreeCustomerNetBean entity = new AgreeCustomerNetBean();
		entity.setCustomerUserId(userId);
		entity.setManagerUserId(String.valueOf(getUserInfo().getUserid()));
		entity.setGroupIDs(lastGroupStr);
		String desContent = DESPackageEntity(entity);
		String url ="https://www.app-host.example/otos/userSign/managerAgreeApplySignReq";
		RequestParams params = GetEncryptServiceTask.packageParams(desContent);
		
		new GetEncryptServiceTask().getEncryptServiceData_LiuXi(params, url, new onResultListener() {
			@Override
			public void onGetData(Object obj, int what) {
				CommonUtil.showToast(getContext(), "签约成功");
				//同意，刷新主页面数据
				adapter=null;
				getServiceData(MAIN,"");
			}

			@Override
			public void onFailure(int what) {
			}
		}, false, 12, getContext());
		
	
	}

	/**
	 * Builds the dialog's group list and preselection from list_groups, then shows a modal picker.
	 * OK sends the agreement for userId, and Cancel just closes the dialog.
	 */
	public void showPop(String userId) {
		  list_groups_pop=new ArrayList<Group>();
	    	for(Group item:list_groups){
	    		// Groups of type "2" are left out of the dialog, but they can still be preselected
	    		// below if their flag is 1.
	    		if(!"2".equals(item.getGroupType())){
		    		if(item.getGroupFlag()==1){
		    			// Flagged groups are moved to the front, each new one at index 0, so
		    			// flagged A then B are shown as B, A, followed by unflagged groups in
		    			// server order.
		    			list_groups_pop.add(0, item);
		    		}else{
		    			list_groups_pop.add(item);
		    		}
	    		}
	    	}
	    	// Every group with flag 1 starts ticked, whether or not it is shown in the dialog.
	    	list_groups_check.clear();
	    	for(Group item:list_groups){
	    		if(item.getGroupFlag()==1){
	    		list_groups_check.add(item);
	    		}
	    	}
		final Dialog dd = new Dialog(getContext(),R.style.dialog);
		// Touching outside does not close the dialog; only the two buttons do.
		dd.setContentView(R.layout.pop_sign_friend);
		ListView mPopListView=(ListView) dd.findViewById(R.id.lv_group);
		PopAdapter popAdapter=new PopAdapter();
		mPopListView.setAdapter(popAdapter);
		
		dd.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dd.dismiss();
			}
		});
		
		dd.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//同意，则更新签署页面
				requestAgree(userId);
				dd.dismiss();
			}
		});
		dd.setCanceledOnTouchOutside(false);
		dd.show();
	}
	
	/**
	 * Shows list_groups_pop with checkboxes. The tick state lives in list_groups_check, not in the
	 * views.
	 */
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
			final PopViewHolder holder;
			if(convertView!=null){
				holder=(PopViewHolder) convertView.getTag();
			}else{
				holder=new PopViewHolder();
				convertView=View.inflate(getContext(), R.layout.listitem_pop_group, null);
				holder.cb_staus=(CheckBox) convertView.findViewById(R.id.cb_staus);
				holder.tv_group_name=(TextView) convertView.findViewById(R.id.tv_group_name);
				convertView.setTag(holder);
			}
			final Group group=list_groups_pop.get(position);
			// The checkbox is set from list membership each time the row is bound, so recycled
			// rows show the right state.
			holder.cb_staus.setChecked(list_groups_check.contains(group));
			holder.tv_group_name.setText(group.getGroupName());
			final PopViewHolder finalHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Groups with flag 1 ignore clicks, so their preselected tick cannot be
					// removed.
					if(group.getGroupFlag()!=1){
					boolean flag=list_groups_check.contains(group);
						if(flag){
							// flag?false:true just inverts the current state, so the checkbox and
							// the list change together.
							finalHolder.cb_staus.setChecked(flag?false:true);
							list_groups_check.remove(group);
						}else{
							finalHolder.cb_staus.setChecked(flag?false:true);
							list_groups_check.add(group);
						}
					}
				}
			});
			return convertView;
		}
		class PopViewHolder{
			TextView tv_group_name;
			CheckBox cb_staus;
		}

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
		getServiceData(PULL,"");
	}

	@Override
	public void onLoadMoring() {
		getServiceData(MORE,"");
	}
	
	/**
	 * Builds a chat message from the current user to friendId, taking the sender's name and head
	 * image from the stored user info. Product info and voice are always the "NULL" string. Image
	 * bytes are set only when not null.
	 */
	private ChatInfo packagChatInfo(String msg,String imgUrl,byte[] imgBytes,Context context,int friendId,int myid,String currentTime){
		ChatInfo mChatInfo=new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info("NULL");
		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(0);
		mChatInfo.setSend_type(0);
		mChatInfo.setSender_id(myid);
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(context).getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils.getUserInfo(context).getHeadimage());
		// imgUrl "NULL" gives message type 0 (text). Any other value, including null, gives type
		// 1.
		if("NULL".equals(imgUrl)){
			mChatInfo.setMessage_type(0);
		}else{
			mChatInfo.setMessage_type(1);
		}
		mChatInfo.setVoice("NULL");
		if(imgBytes!=null)
			mChatInfo.setImgBytes(imgBytes);
		return mChatInfo;
	}
}
