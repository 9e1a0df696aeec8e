/*
 * Shows the manager's contacts as one sectioned list of exclusive signed customers, then friends,
 * then groups, and sends the server calls that change them. At creation it draws the cached
 * friend-list JSON and then requests fresh data with getServiceData(MAIN). Each request carries a
 * what code, and the answer comes back to onGetData (or onFailure) with that same code, which
 * rebuilds or patches the lists. The full lists (list_signed, list_friends, list_groups) feed the
 * *_show lists that FriendAdapter reads, and filterData swaps these for filtered copies while the
 * search box has text. Swipe menus on rows start the delete, unbind and sign flows, and the open
 * SlideMenu is kept in the ListView's tag so only one stays open.
 */
package com.o2o.manager.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatGroupManagerMessageActivity;
import com.o2o.manager.activity.FriendInformationActivity;
import com.o2o.manager.activity.UpdateAddFriendsFragmentActivity;
import com.o2o.manager.activity.UpdateManagerGroupActivity;
import com.o2o.manager.activity.UpdateMyMessageActivity;
import com.o2o.manager.bean.CurrentData;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageTimeProcess;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.search.ClearEditText;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.BottomManager;
import com.o2o.manager.view.custom.CombineImageView;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.SlideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RefreshListView.OnRefreshListener for pull-to-refresh and TextWatcher so that every
 * edit in the search box goes to filterData.
 */
@SuppressLint("ShowToast")
public class FriendsFragment extends BaseFragment implements RefreshListView.OnRefreshListener,TextWatcher {

	@ViewInject(R.id.friend_lv)
	private RefreshListView mListView;

	/**
	 * Request codes passed to getServiceData and echoed back to onGetData and onFailure; PULL
	 * requests are sent tagged MAIN, so their answers take the MAIN path.
	 */
	private static final int PULL = 5;
	private static final int MAIN = 0;
	private static final int REFERSH_POP = 3;
	protected static final int REMOVE = 1;
	protected static final int DELETE = 2;
	private FriendAdapter adapter;
	private BitmapUtils bitmapUtils;

	/**
	 * Full lists from the last MAIN response or the cache, after the current user and duplicate
	 * signed customers are removed; the *_show lists point at these unless a search filter is
	 * active.
	 */
	private List<Group> list_groups;
	private List<Person> list_signed;
	private List<Person> list_manager;
	private List<Person> list_friends;
	
	/**
	 * Starts empty so the adapter's counts work even when a response has no exclusive members,
	 * since list_signed may then be null.
	 */
	private List<Person> list_signed_show = new ArrayList<Person>();
	private List<Person> list_friends_show;
	private List<Group> list_groups_show;
	private CharacterParser characterParser;
	
	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;
	
	/**
	 * Groups ticked in the sign dialog; showPop refills it and the SIGN request sends their ids.
	 */
	private List<Group> list_groups_check = new ArrayList<Group>();
	
	/**
	 * Groups offered in the sign dialog, rebuilt by each showPop call.
	 */
	private List<Group> list_groups_pop;
	
	/**
	 * First visible row saved when a profile screen opens; Integer.MAX_VALUE means nothing to
	 * restore, and the MAIN branch of onGetData scrolls back and resets it.
	 */
	private  int clickPostion = Integer.MAX_VALUE;
	/**
	 * Friend chosen for signing by swipe action 1, read when the SIGN request is built.
	 */
	private Person choosePerson;
	Gson gsonss = new Gson();
	
	@OnClick( { R.id.iv_new_friend, R.id.iv_signed_friends, R.id.iv_friend, R.id.iv_group })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_friend:
			// Before opening the new-requests screen, stores an estimate of the current server
			// time under share_time: the server time recorded at local_begin_time plus the local
			// time elapsed since then. Example: servertime 5000, local_begin_time 1000 and now
			// 1300 give 5300.
			try {
				MessageTimeProcess dbtime = ChatDBModel.queryServerTimeContent(ChatProvider.getDB(), 1);
				if (dbtime != null) {
					Long servertime = dbtime.getServertime();
					Long local_begin_time = dbtime.getLocal_begin_time();

					long currentTimeMillis = System.currentTimeMillis();

					long resultTime = currentTimeMillis - local_begin_time;

					long lastTime = resultTime + servertime;
					sharesp.update("share_time", lastTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
				sharesp.update("share_time", System.currentTimeMillis());
			}
			Intent intent = new Intent();
			intent.setClass(getContext(), UpdateMyMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_signed_friends:
			mListView.setSelection(0);
			break;
		case R.id.iv_friend:
			// Jumps by adapter index: the signed section takes one label row plus S rows, so with
			// 2 signed customers this selects index 4; the shown signed list is never null.
			mListView.setSelection(list_signed_show.size() + 1 + 1);
			break;
		case R.id.iv_group:
			// Adds the friends label and the F friend rows to the previous index; with S=2 and F=3
			// the index is 8.
			if (list_friends_show != null) {
				mListView.setSelection(list_signed_show.size() + 1 + 1 + list_friends_show.size() + 1);
			}
			break;
		default:
			break;
		}
	}

	@ViewInject(R.id.tv_new_count)
	private TextView tv_new_count;

	/**
	 * Records the count in allCount and shows the badge only for a non-zero value; the broadcast
	 * handler calls this with 0 to clear it.
	 */
	public void refreshPop(int count) {
		allCount = count;

		if (count == 0) {
			tv_new_count.setVisibility(View.GONE);
		} else {
			tv_new_count.setVisibility(View.VISIBLE);
			tv_new_count.setText(String.valueOf(count));
		}
	}


	/**
	 * View types for FriendAdapter: signed and friend rows use the swipe layout and group rows a
	 * plain layout, so two types are reported to the ListView.
	 */
	private static final int TYPE_DELETE = 0;
	private static final int TYPE_NORMAL = 1;
	private static final int TYPE_MAX_COUNT = 2;
	protected static final int DELETE_AMD_GROUP = 4;
	/**
	 * Index of the row that a pending DELETE refers to, with whoisDelete telling which list it is
	 * in (true for signed, false for friends); both are set when the delete dialog opens and are
	 * read when the DELETE response arrives.
	 */
	private int currentDelPosition;
	private boolean whoisDelete;
	private List<Person> defaultManagers;
	protected static final int SIGN = 6;

	/**
	 * Builds and sends the request for a code; answers arrive later in onGetData, with the last
	 * argument of GetServiceTask.getServiceData as what.
	 */
	private void getServiceData(int what, Object obj) {

		switch (what) {
		case MAIN:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userid", getUserInfo().getUserid() + "");
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

			new GetServiceTask<FriendResponse>().getServiceData(params, "https://www.manager-app.example/otos/oto/inter/queryCustomerManageGroup", this, false, FriendResponse.class, MAIN);
			break;
			
		case PULL:
			params = new RequestParams();
			params.addQueryStringParameter("userid", getUserInfo().getUserid() + "");
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

			new GetServiceTask<FriendResponse>().getServiceData(params, "https://www.manager-app.example/otos/oto/inter/queryCustomerManageGroup", this, false, FriendResponse.class, MAIN);
			break;

		// Ends the exclusive-customer link for a signed person, identified by its groupuserids and
		// groupids; success triggers a full refresh.
		case REMOVE:
			Person signed = (Person) obj;
			params = new RequestParams();
			params.addQueryStringParameter("groupuserids", String.valueOf(signed.getGroupuserids()));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("userName", getUserInfo().getRelname());
			params.addQueryStringParameter("mangerId", getUserInfo().getUserid() + "");
			params.addQueryStringParameter("groupid", String.valueOf(signed.getGroupids()));
			new GetServiceTask<FriendResponse>().getServiceData(params, "https://www.manager-app.example/otos/oto/inter/deleteRelation", this, true, FriendResponse.class, REMOVE);
			break;

		// Deletes a friend; for signed rows (whoisDelete true) the other party's id is in
		// groupuserids, and for friend rows it is in userid.
		case DELETE:
			Person manager = (Person) obj;

			params = new RequestParams();
			params.addQueryStringParameter("friendUserid", getUserInfo().getUserid() + "");

			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			if (whoisDelete == false) {
				params.addQueryStringParameter("otherid", String.valueOf(manager.getUserid()));
			} else {// 点击的是专属客户的某个人员
				params.addQueryStringParameter("otherid", String.valueOf(manager.getGroupuserids()));
			}
			new GetServiceTask<FriendResponse>().getServiceData(params, "https://www.manager-app.example/otos/oto/inter/deletefriends", this, true, FriendResponse.class, DELETE);
			break;

		// Sends no request: it sets the global dynamic count and broadcasts the refresh action to
		// other receivers.
		case REFERSH_POP:
			GlobalParams.dynamicFriendCount = 1;
			Intent intent = new Intent();
			intent.setAction("com.o2o.customer.refresh");
			getContext().sendBroadcast(intent);
			break;

		// 删除经理/联系人
		case DELETE_AMD_GROUP:
			Person manager1 = (Person) obj;

			params = new RequestParams();
			params.addQueryStringParameter("friendUserid", getUserInfo().getUserid() + "");
			params.addQueryStringParameter("userName", getUserInfo().getRelname());
			params.addQueryStringParameter("mangerId", defaultManagers.get(0).getUserid()+"");
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

			params.addQueryStringParameter("otherid", String.valueOf(manager1.getUserid()));
			params.addQueryStringParameter("groupid", defaultManagers.get(0).getGroupid()+"");
			new GetServiceTask<FriendResponse>().getServiceData(params, "https://www.manager-app.example/otos/oto/inter/deleteRemovesGroup", this, true, FriendResponse.class, DELETE);
			break;
		case SIGN:
			// Joins the ticked group ids with commas and drops the trailing one, so ids 7 and 9
			// give "7,9"; with nothing ticked the string stays empty because lastIndexOf returns
			// -1.
			String groupids = "";
			for (Group group : list_groups_check) {
				groupids += group.getGroupid() + ",";
			}

			// 去掉末尾的逗号
			int index = groupids.lastIndexOf(",");
			if (index != -1) {
				groupids = groupids.substring(0, index);
			}

			params = new RequestParams();
			// choosePerson must already have been set by swipe action 1 on a friend row, before
			// the dialog's OK button leads here.
			params.addQueryStringParameter("groupuserids", String.valueOf(choosePerson.getUserid()));
			params.addQueryStringParameter("appStatus", String.valueOf(0));
			params.addQueryStringParameter("sendId", String.valueOf(getUserInfo().getUserid()));//发送者id
	
			params.addQueryStringParameter("groupids", groupids);
			String url = "https://www.manager-app.example/otos/chat/addGroupMenberCusterString";
			new GetServiceTask<CommonResponse>().getServiceData(params, url, this, true, CommonResponse.class, SIGN);


			break;

		default:
			break;
		}

	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter testAction = new IntentFilter("refresh_fragment_qipao");
        popReceiver = new RefreshMyMessageReceiver();
        getContext().registerReceiver(popReceiver, testAction);
        sharesp = NSharedPreferences.getInstance(getContext());
		sharesp.get("share_time", 0L);
       
    }
	
	@Override  
    public void onDestroy() {  
        getContext().unregisterReceiver(popReceiver);  
        super.onDestroy();  
    }
	@Override
	public void onFailure(int what) {
		switch (what) {
		case MAIN:
			if (mListView != null) {
				mListView.hideHeaderView();
			}
			break;

		default:
			break;
		}

		super.onFailure(what);
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		// Caches the raw response as JSON so that init can draw the list at once next time, before
		// the network answers.
		case MAIN:
			FriendResponse result = (FriendResponse) obj;
			// 保存好友列表信息

			Gson gson = new Gson();
			SharePreferencesUtils.saveFriendListData(getContext(), gson.toJson(result));
			list_friends = result.getFriendly();
			list_groups = result.getGroup();
			list_signed = result.getExclusiveMembers();
			
			
			  // For groups that already have an entry in the chat list database, stores the
			  // current member head images as JSON so the chat list avatars follow the membership.
			  for(int i=0;i<list_groups.size();i++){
					Group group = list_groups.get(i);	
					if(ChatDBModel.isHaveGroupHeadsInChatListInfo(ChatProvider.getDB(), group.getGroupid(), getUserInfo().getUserid())){
						List<String> headList = group.getGroupUserHeadList();
						 String json = gson.toJson(headList);
						 ChatDBModel.updateGroupHeads(ChatProvider.getDB(), group.getGroupid(), getUserInfo().getUserid(), json);
					}
				}
			
			//去掉当前用户
			Person im = null;
			// Drops the current user from the signed list, matching on groupuserids; if several
			// entries match, only the last one found is removed.
			if (list_signed != null) {
				for (Person item : list_signed) {
					if (item.getGroupuserids() == getUserInfo().getUserid()) {
						im = item;
					}
				}
				if (im != null) {
					list_signed.remove(im);
				}
			}
			// Friends who are also signed customers are collected and removed, so each person is
			// listed only once, in the signed section.
			List<Person> list_rm = new ArrayList<Person>();
			
			for (Person item : list_friends) {
				if (list_signed != null) {
					for (Person person : list_signed) {
						if (item.getUserid() == person.getGroupuserids()) {
							list_rm.add(item);
						}
					}
				}
			}
			list_friends.removeAll(list_rm);

			showTip();
			// 更新本地的备注
			if (list_signed != null) {
				for (Person person : list_signed) {
					if (!TextUtils.isEmpty(person.getMyRemarkName())) {
						CommonUtil.updatePersonRemarkName(getContext(), person.getUserid(), getUserInfo().getUserid(), person.getMyRemarkName());
					}
				}
			}
			
			for (Person person : list_friends) {
				if (!TextUtils.isEmpty(person.getMyRemarkName())) {
					CommonUtil.updatePersonRemarkName(getContext(), person.getUserid(), getUserInfo().getUserid(), person.getMyRemarkName());
				}
			}
			// The show lists alias the full lists rather than copying them, so later removals in
			// the DELETE branch also change what is shown.
			list_friends_show = list_friends;
			list_groups_show = list_groups;
			if (list_signed != null) {
				list_signed_show = list_signed;
			}
			// A new adapter is set on every load; it reads the show lists on every call, so
			// notifyDataSetChanged is enough for later edits.
			adapter = new FriendAdapter();
			mListView.setAdapter(adapter);
			
			mClearEditText.addTextChangedListener(this);
			
			// 设置下滑隐藏menu
			
			mListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					SlideMenu lastMenu = (SlideMenu) mListView.getTag();
					if (lastMenu != null) {
						lastMenu.hideMenu();
					}
					return false;
				}
			});
			//设置点击的postion
			if(clickPostion != Integer.MAX_VALUE){
				mListView.setSelection(clickPostion);
				clickPostion = Integer.MAX_VALUE;
			}
        
			
			

			mListView.hideHeaderView();
			mListView.setOnRefreshListener(this);

			PromptManager.clearListDialog();

			// Finishes by broadcasting the refresh action through REFERSH_POP.
			getServiceData(REFERSH_POP, "");
			break;
		case REMOVE:

			FriendResponse response = (FriendResponse) obj;
			String code = response.getCode();
			// A code of "-1" means failure and leaves the list unchanged; any other code counts as
			// success and reloads everything through refresh.
			if ("-1".equals(code)) {
				Toast.makeText(getContext().getApplicationContext(), "解除关系失败！", Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(getContext().getApplicationContext(), "解除关系成功!", Toast.LENGTH_SHORT).show();
			SlideMenu lastMenu = (SlideMenu) mListView.getTag();
			if (lastMenu != null) {
				lastMenu.hideMenu();
			}
			refresh();
			break;

		case DELETE:
			FriendResponse response1 = (FriendResponse) obj;
			String code1 = response1.getCode();
			if ("-1".equals(code1)) {
				Toast.makeText(getContext().getApplicationContext(), "删除好友失败", Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(getContext().getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			SlideMenu lastMenu1 = (SlideMenu) mListView.getTag();
			if (lastMenu1 != null) {
				lastMenu1.hideMenu();
			}

			// Removes the row locally instead of reloading: whoisDelete and currentDelPosition,
			// set when the dialog opened, choose the list and the index, and the person's stored
			// data for this user is then deleted from the database.
			Person person;
			if (whoisDelete == true) {
				person = list_signed_show.get(currentDelPosition);
				list_signed.remove(person);
				if (list_signed_show != list_signed) {
					list_signed_show.remove(person);
				}
			} else {
				person = list_friends_show.get(currentDelPosition);
				list_friends.remove(person);
				if (list_friends_show != list_friends) {
					list_friends_show.remove(person);
				}
			}

			showTip();
			adapter.notifyDataSetChanged();
            if (whoisDelete == true) {
                ChatDBModel.deleteFriendInfoFromDb(getContext(), person.getGroupuserids(), getUserInfo().getUserid());
            } else {
                ChatDBModel.deleteFriendInfoFromDb(getContext(), person.getUserid(), getUserInfo().getUserid());
            }
			break;
			
		case REFERSH_POP:
			// Adds new friend requests and new group members into one badge count, shown by the
			// same rule as refreshPop.
			CurrentData data = (CurrentData) obj;
			int friendlyCount = data.getFriendlyCount();
			int newGroupMemberCount = data.getNewGroupMemberCount();
			int allcount = friendlyCount + newGroupMemberCount;
			allCount = allcount;
			 if (allcount == 0) {
					tv_new_count.setVisibility(View.GONE);
				} else {
					tv_new_count.setVisibility(View.VISIBLE);
					tv_new_count.setText(String.valueOf(allcount));
				}
			break;

		case DELETE_AMD_GROUP:
			// 删除经理/联系人
			FriendResponse response4 = (FriendResponse) obj;
			String code2 = response4.getCode();
			if ("-1".equals(code2)) {
				Toast.makeText(getContext().getApplicationContext(), "删除好友失败！", Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(getContext().getApplicationContext(), "删除好友成功", Toast.LENGTH_SHORT).show();
			SlideMenu lastMenu5 = (SlideMenu) mListView.getTag();
			if (lastMenu5 != null) {
				lastMenu5.hideMenu();
			}

			list_manager.remove(currentDelPosition);
			if (list_manager.size() != 0) {
				list_manager.get(0).setBind(false);
			}
			showTip();
			adapter.notifyDataSetChanged();

			break;
		case SIGN:

			SlideMenu lastMenu6 = (SlideMenu) mListView.getTag();
			if (lastMenu6 != null) {
				lastMenu6.hideMenu();
			}
			CommonResponse commonResponse = (CommonResponse) obj;
			// Code 1 means the sign request was sent and -2 that the person already has a bound
			// manager; any other code is reported as a failure.
			if (commonResponse.getCode() == 1) {// 请求已发出。
				
				Toast.makeText(getContext(), "请求已发出，请耐心等待!", Toast.LENGTH_SHORT).show();
			} else if(commonResponse.getCode() == -2){
				Toast.makeText(getContext(), "对方已经有绑定的客户经理了!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getContext(), "请求发送失败", Toast.LENGTH_SHORT).show();
			}
			break;
			
		default:
			break;
		}
		super.onGetData(obj, what);
	}

	/**
	 * The empty-state tip depends only on friends and groups, so signed customers alone do not
	 * hide it.
	 */
	private void showTip() {
		if (list_friends.size() == 0 && list_groups.size() == 0) {
			tv_staus.setVisibility(View.VISIBLE);
		} else {
			tv_staus.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	private Handler mhandler;
	private int allCount;
	RefreshMyMessageReceiver popReceiver;
	NSharedPreferences sharesp;
	/**
	 * Runs on the broadcast registered in onCreate and forwards to mhandler, which clears both
	 * this badge and the bottom bar's; mhandler is only created in onCreateView.
	 */
	private class RefreshMyMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			 
			mhandler.obtainMessage().sendToTarget();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection must come before init, because parseData uses the injected list view and
		// search box.
		View view = inflater.inflate(R.layout.o2o_friend_main, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		initBitmapUtils();
		init();
		characterParser = CharacterParser.getInstance();
		
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("refreshPoprefreshPoprefreshPop");
					refreshPop(0);
					BottomManager.getInstance().refreshPop(false, 0);
			}
		};
		return view;
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * Reloads from the server; the answer rebuilds the list in the MAIN branch of onGetData.
	 */
	public void refresh() {
		getServiceData(MAIN, null);
	}

	private void init() {
		// Draws the cached response first, if one was saved, and then always requests fresh data.
		String data = SharePreferencesUtils.getFriendListData(getContext());
		if (!TextUtils.isEmpty(data)) {
			Gson gson = new Gson();

			FriendResponse result = gson.fromJson(data, FriendResponse.class);
			parseData(result);
		}
		getServiceData(MAIN, null);
	}

	/**
	 * Applies the same list filtering as the MAIN branch of onGetData, but without the database
	 * and remark updates, the scroll restore or the broadcast.
	 */
	private void parseData(FriendResponse result) {
		list_friends = result.getFriendly();
		list_groups = result.getGroup();
		list_signed = result.getExclusiveMembers();
		Person im = null;
		List<Person> list_rm = new ArrayList<Person>();
		if (list_signed != null) {
			for (Person item : list_signed) {
				if (item.getGroupuserids() == getUserInfo().getUserid()) {
					im = item;
				}
			}
			if (im != null) {
				list_signed.remove(im);
			}
			for (Person item : list_friends) {
				for (Person person : list_signed) {
					if (item.getUserid() == person.getGroupuserids()) {
						list_rm.add(item);
					}
				}
			}
		}

		list_friends.removeAll(list_rm);

		showTip();

		list_friends_show = list_friends;
		list_groups_show = list_groups;
		if (list_signed != null) {
			list_signed_show = list_signed;
		}
		adapter = new FriendAdapter();
		mListView.setAdapter(adapter);
		
		mClearEditText.addTextChangedListener(this);
		
		mListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				SlideMenu lastMenu = (SlideMenu) mListView.getTag();
				if (lastMenu != null) {
					lastMenu.hideMenu();
				}

				return false;
			}
		});

		mListView.hideHeaderView();
		mListView.setOnRefreshListener(this);

	}

	/**
	 * Lays out one flat list in three sections, each led by a grey label row: position 0 labels
	 * the S signed rows at 1..S, position S+1 labels the F friends at S+2..S+F+1, and position
	 * S+F+2 labels the groups after it. Example: S=2, F=3 and one group give labels at 0, 3 and 7,
	 * and nine rows in all.
	 */
	private class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The three label rows are always counted; when every section is empty the total is 3,
			// and it is turned into 0 so no lone labels appear.
			int count = list_signed_show.size() + 1 + list_friends_show.size() + 1 + list_groups_show.size() + 1;
			if (count <= 3) {
				count = 0;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// Everything before the groups label, including the first two labels, is TYPE_DELETE;
			// the groups label and the group rows are TYPE_NORMAL.
			if (position < list_signed_show.size() + 1 + list_friends_show.size() + 1) {
				return TYPE_DELETE;
			} else {
				return TYPE_NORMAL;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int itemViewType = getItemViewType(position);
			final ViewHolder holder;

			View view = null;

			// Label rows are built fresh as plain TextViews and never reuse convertView.
			if (position == 0) {
				TextView tv = new TextView(getContext());
				view = tv;
				tv.setBackgroundColor(Color.GRAY);
				tv.setTextColor(Color.WHITE);
				tv.setText("专属签约客户：" + list_signed_show.size() + "个");
			} else if (position == list_signed_show.size() + 1) {
				TextView tv = new TextView(getContext());
				view = tv;
				tv.setBackgroundColor(Color.GRAY);
				tv.setTextColor(Color.WHITE);
				tv.setText("我的好友：" + list_friends_show.size() + "个");
			} else if (position == list_signed_show.size() + 1 + list_friends_show.size() + 1) {
				TextView tv = new TextView(getContext());
				view = tv;
				tv.setBackgroundColor(Color.GRAY);
				tv.setTextColor(Color.WHITE);
				tv.setText("我的群：" + list_groups_show.size() + "个");
			} else {

				if (itemViewType == TYPE_DELETE) {
					// A recycled label TextView fails the RelativeLayout check, so a swipe row is
					// inflated instead of reading a holder that isn't there.
					if (convertView != null && convertView instanceof RelativeLayout) {
						holder = (ViewHolder) convertView.getTag();
					} else {
						holder = new ViewHolder();
						 convertView = View.inflate(getContext(), R.layout.o2o_friend_main_manager_item, null);
						holder.slide_menu = (SlideMenu) convertView.findViewById(R.id.slide_menu);
						holder.tv_name = (TextView) holder.slide_menu.getChildAt(0).findViewById(R.id.tv_name);
						holder.iv_head = (ImageView) holder.slide_menu.getChildAt(0).findViewById(R.id.iv_header);
						holder.iv_change = (TextView) holder.slide_menu.getChildAt(1).findViewById(R.id.iv_change);
						convertView.setTag(holder);
					}
				} else {
					// Group rows always inflate a new view; convertView is not reused for them.
					holder = new ViewHolder();
				     convertView = View.inflate(getContext(), R.layout.o2o_friend_main_manager_group, null);

					holder.cbiv_header = (CombineImageView) convertView.findViewById(R.id.cbiv_header);

					holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_header);
					convertView.setTag(holder);
				}

				if (position < list_signed_show.size() + 1) {// 专属客户

					// Signed rows start at position 1, so position 1 maps to index 0.
					final Person signed = list_signed_show.get(position - 1);
					holder.tv_name.setText(signed.getMarkName());
					bitmapUtils.display(holder.iv_head, "https://www.manager-app.example" + signed.getHeadimage());

					holder.slide_menu.setManager(true);
					holder.slide_menu.setBinding(true);
					// 设置按钮文字
					holder.iv_change.setText("解除");

					final ViewHolder holderCopy = holder;
					holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {

						@Override
						public void onSlide(View view, int status) {
							// Status codes from SlideMenu: 0 deletes, 1 is the second action
							// button, 2 opens the profile, and 3 reports that the menu was opened.
							switch (status) {
							// 删除好友
							case 0:
								// Saves which row the DELETE response must remove before the
								// confirmation dialog is shown.
								currentDelPosition = position - 1;
								whoisDelete = true;
								showAlertDialog(null, "删除好友后，数据将不能恢复，是否确认删除?", "删除", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										getServiceData(DELETE, signed);
									}
								}, "取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								holderCopy.slide_menu.hideMenu();
								break;

							// 解除专属客户
							case 1:
								new AlertDialog.Builder(getContext()).setMessage("确定解除专属客户?").setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										getServiceData(REMOVE, signed);
									}
								}).show();

								break;
							// 查看好友资料
							case 2:
								Intent intent = new Intent(getContext(), FriendInformationActivity.class);
								intent.putExtra("myId", getUserInfo().getUserid());
								intent.putExtra("friendId", signed.getGroupuserids());
								intent.putExtra("friendName", signed.getMarkName());
								intent.putExtra("headImg", signed.getHeadimage());
								// Request code 1 makes onActivityResult refresh the list on
								// return, and the saved first visible position lets the reload
								// scroll back.
								startActivityForResult(intent, 1);
								clickPostion = mListView.getFirstVisiblePosition();
								break;

							// 收起上一个打开的菜单，记住当前菜单
							case 3:
								SlideMenu lastMenu = (SlideMenu) mListView.getTag();
								if (lastMenu != null && lastMenu != holderCopy.slide_menu) {
									lastMenu.hideMenu();
								}
								mListView.setTag(holderCopy.slide_menu);
								break;

							default:
								break;

							}
						}
					});
				} else if (position < list_signed_show.size() + 1 + list_friends_show.size() + 1) {// 好友

					// Friends start two rows after the last signed row: with S=2, position 4 gives
					// index 0.
					final Person friend = list_friends_show.get(position - 1 - list_signed_show.size() - 1);
					holder.tv_name.setText(friend.getMarkName());
					bitmapUtils.display(holder.iv_head, "https://www.manager-app.example" + friend.getHeadimage());

					if (friend.getUsertype() == 1) {// 客户经理，不签约
						
						holder.slide_menu.setManager(true);
						holder.slide_menu.setBinding(false);
					} else {// 不是客户经理，去签约
						holder.slide_menu.setManager(true);
						holder.slide_menu.setBinding(true);
					}
					holder.iv_change.setText("签约");

					final ViewHolder holderCopy = holder;
					holder.slide_menu.setOnSlideListener(new SlideMenu.OnSlideListener() {

						@Override
						public void onSlide(View view, int status) {
							switch (status) {

							// 删除好友
							case 0:
								currentDelPosition = position - 1 - list_signed_show.size() - 1;
								whoisDelete = false;
								showAlertDialog(null, "删除好友后，数据将不能恢复，是否确认删除?", "删除", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										getServiceData(DELETE, friend);
									}
								}, "取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								holderCopy.slide_menu.hideMenu();
								break;

							// 显示签约分组对话框
							case 1:
								// Stores the friend for the SIGN request that is built after the
								// group dialog's OK.
								choosePerson = friend;
								showPop();
								break;
							// 查看好友资料
							case 2:
								Intent intent = new Intent(getContext(), FriendInformationActivity.class);
								intent.putExtra("friendId", friend.getUserid());
								intent.putExtra("friendName", friend.getMarkName());
								intent.putExtra("headImg", friend.getHeadimage());
								startActivityForResult(intent, 1);
								clickPostion = mListView.getFirstVisiblePosition();
								break;

							// 收起上一个打开的菜单，记住当前菜单
							case 3:
								SlideMenu lastMenu = (SlideMenu) mListView.getTag();
								if (lastMenu != null && lastMenu != holderCopy.slide_menu) {
									lastMenu.hideMenu();
								}
								mListView.setTag(holderCopy.slide_menu);
								break;

							default:
								break;

							}

						}
					});

				} else {// 群组

					// The group index subtracts every row before the first group, S+F+3: with S=2
					// and F=3, position 8 is group 0.
					final Group group = list_groups_show.get(position - list_friends_show.size() - 1 - 1 - list_signed_show.size() - 1);
					holder.tv_name.setText(group.getGroupName());

					// Type "2" groups and groups with flag 1 get fixed icons; the others show a
					// composite of member heads, left blank when that list is null or empty.
					if ("2".equals(group.getGroupType())) {// 客户经理群
						holder.iv_head.setImageResource(R.drawable.icon_manager_group);
						holder.iv_head.setVisibility(View.VISIBLE);
						holder.cbiv_header.setVisibility(View.GONE);
					} else if (group.getGroupFlag() == 1) {// 签约客户群
						holder.iv_head.setImageResource(R.drawable.icon_sign_group);
						holder.iv_head.setVisibility(View.VISIBLE);
						holder.cbiv_header.setVisibility(View.GONE);
					} else {
						List<String> groupUserHeadList = group.getGroupUserHeadList();
						holder.iv_head.setVisibility(View.GONE);
						holder.cbiv_header.setVisibility(View.VISIBLE);
						if (groupUserHeadList != null && groupUserHeadList.size() > 0) {
							holder.cbiv_header.setImages(groupUserHeadList);
							holder.cbiv_header.displayImage(bitmapUtils);
						}
					}

					final ViewHolder holderCopy = holder;
					// A tap first closes any other open swipe menu; group rows have no SlideMenu,
					// so holderCopy.slide_menu is null and any remembered menu is closed.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							SlideMenu lastMenu = (SlideMenu) mListView.getTag();
							if (lastMenu != null && lastMenu != holderCopy.slide_menu) {
								lastMenu.hideMenu();
							}

							// Type "2" groups open the group chat with the head list passed as
							// JSON; every other type opens the group screen with the Group as a
							// Serializable extra.
							if ("2".equals(group.getGroupType())) {
								Intent message = new Intent(getContext(), ChatGroupManagerMessageActivity.class);
								
								System.out.println("messagemessage");
								message.putExtra("groupId", group.getGroupid());
								message.putExtra("groupName", group.getGroupName());
								message.putExtra("groupuserid", group.getGroupuserid());
								message.putExtra("groupType", group.getGroupType());
								List<String> groupUserHeadList = group.getGroupUserHeadList();
								 String json = gsonss.toJson(groupUserHeadList);
								 message.putExtra("head_list", json);
								 
								startActivity(message);
							} else if ("1".equals(group.getGroupType())) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("group", group);
								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(getContext(), UpdateManagerGroupActivity.class);
								startActivity(intent);
							} else {
								Bundle bundle = new Bundle();
								bundle.putSerializable("group", group);
								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(getContext(), UpdateManagerGroupActivity.class);
								startActivity(intent);
							}
						}
					});
				}
				view = convertView;
			}
			return view;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_head;
			CombineImageView cbiv_header;
			TextView iv_change;
			SlideMenu slide_menu;
		}
	}

	@Override
	public void rightClick() {
		Intent intent = new Intent();
		intent.setClass(getContext(), UpdateAddFriendsFragmentActivity.class);
		startActivity(intent);
	}

	@Override
	public void leftClick() {

	}

	@Override
	public int getSimpleId() {
		return 2;
	}

	@Override
	public void onDownPullRefresh() {
		getServiceData(PULL, null);
	}

	@Override
	public void onLoadMoring() {
		mListView.hideFooterView();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * Fresh lists replace the show lists on each call, so filtering never changes the full lists.
	 * A group or person matches when the text occurs in the name, or when
	 * characterParser.getSelling of the name starts with it; friends without a name are skipped.
	 */
	private void filterData(String filterStr){
		list_signed_show =  new ArrayList<Person>();;
		list_friends_show =  new ArrayList<Person>();;
		list_groups_show =  new ArrayList<Group>();;
		if(!TextUtils.isEmpty(filterStr)){
			list_groups_show.clear();
			for (Group group:list_groups) {
				String groupName = group.getGroupName();
				if(groupName.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(groupName).startsWith(filterStr.toString())){
					list_groups_show.add(group);
				}
			}
			
			list_friends_show.clear();
			for (Person person:list_friends) {
				String name = person.getRelname();
				if(name != null){
					if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
						list_friends_show.add(person);
					}
				}
			}
			
			list_signed_show.clear();
			if(list_signed != null){
				for (Person person:list_signed) {
					 String name = person.getRelname();
					 if(name != null && (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))){
						 list_signed_show.add(person);
					 }
				}
			}
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}else{
			// An empty filter points the show lists back at the full lists.
			if (list_signed != null) {
				list_signed_show = list_signed;
			}
			list_friends_show = list_friends;
			list_groups_show = list_groups;
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both profile launches use request code 1, so returning from either one reloads the list.
		if(requestCode == 1){
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Lists the groups offered for signing, each with a check box that mirrors list_groups_check.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final PopViewHolder holder;
			View view = null;
			if(convertView != null){
				holder = (PopViewHolder) convertView.getTag();
			}else{
				holder = new PopViewHolder();
			    convertView = View.inflate(getContext(), R.layout.listitem_pop_group, null);
				holder.cb_staus = (CheckBox) convertView.findViewById(R.id.cb_staus);
				holder.tv_group_name = (TextView)convertView.findViewById(R.id.tv_group_name);
				convertView.setTag(holder);
			}
			
		    final Group group = list_groups_pop.get(position);
			// The checked state is recomputed from list_groups_check on every bind, so recycled
			// rows show the right state; membership is decided by List.contains and so by Group's
			// equals.
			holder.cb_staus.setChecked(list_groups_check.contains(group)?true:false);
			holder.tv_group_name.setText(group.getGroupName());
			
			final PopViewHolder holderCopy = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Groups with flag 1 are preselected by showPop and cannot be unticked; taps
					// on other groups toggle both the box and the membership.
					if(group.getGroupFlag() != 1){
						boolean flag = list_groups_check.contains(group)?true:false;
						if(flag == true){
							holderCopy.cb_staus.setChecked(flag==true?false:true);
							list_groups_check.remove(group);
						}else{
							holderCopy.cb_staus.setChecked(flag==true?false:true);
							list_groups_check.add(group);
						}
					}
				}
			});
			view = convertView;
			return view;
		}
		
		class PopViewHolder{
			CheckBox cb_staus;
			TextView tv_group_name;
		}
	}
	
	public void showPop(){
		list_groups_pop = new ArrayList<Group>();
		// Type "2" groups are left out; flag-1 groups are inserted at the front, so several of
		// them end up in reverse order.
		for (Group group:list_groups) {//经理分组不显示
			if("2".equals(group.getGroupType())){
				
			}else{
				if(group.getGroupFlag() == 1){//签约分组
					list_groups_pop.add(0, group);
				}else{
					list_groups_pop.add(group);
				}
			}
		}
		
		// Each dialog starts with only the flag-1 groups ticked, discarding earlier choices.
		list_groups_check.clear();
		for (Group group : list_groups) {
			if(group.getGroupFlag() == 1) {
				list_groups_check.add(group);
			}
		}
		
		final Dialog dialog = new Dialog(getContext(), R.style.dialog);
		dialog.setContentView(R.layout.pop_sign_friend);
		ListView mPopListView = (ListView)dialog.findViewById(R.id.lv_group);
		PopAdapter popAdapter = new PopAdapter();
		mPopListView.setAdapter(popAdapter);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK sends the sign request for choosePerson with the ticked groups and closes the
				// dialog; the answer arrives in the SIGN branch of onGetData.
				getServiceData(SIGN, "");
				dialog.dismiss();
			}
		});
		
		// Taps outside do not dismiss the dialog, so only the two buttons close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
