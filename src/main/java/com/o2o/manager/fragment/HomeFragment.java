/*
 * The home page shown after login. On creation it records the logged-in user in GlobalParams,
 * binds ChatService (the static conn and iBackService are shared with the chat screens and the
 * logout paths) and starts FriendDynamicService. The page shows the server's menu as a grid,
 * cached in preferences so the last menu shows at once; an entry with a sub-menu opens
 * SecondMenuActivity with its JSON, a web entry opens WebActivity. The fixed entries open the
 * notification centre, the assistant's messages and the opinion box, and the title bar's right
 * button opens SettingFragment. The static send methods write a ChatInfo as JSON to the chat
 * socket through IChatService and keep what was sent in the local chat database.
 */
package com.o2o.manager.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.NotifyManagerActivity;
import com.o2o.manager.activity.OpinionBoxActivity;
import com.o2o.manager.activity.SecondMenuActivity;
import com.o2o.manager.activity.WebActivity;
import com.o2o.manager.activity.XWNotifyActivity;
import com.o2o.manager.adapter.MyBaseAdapter;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.entity.SecondMenuBean;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.service.ChatService;
import com.o2o.manager.service.FriendDynamicService;
import com.o2o.manager.service.IChatService;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

	/**
	 * The where code of the menu request, checked in onGetData.
	 */
	private static final int MENU = 0;

	/** 聊天服务的连接, 退出登录时解绑 */
	public static ServiceConnection conn;
	/** 聊天服务 */
	public static IChatService iBackService;
	/** 发送时写数据库、存首页菜单用的上下文（离开首页后也在） */
	private static Context appContext;

	private GridView gv_menu;
	/**
	 * The adapter holds this same list, and showMenu changes it in place, so notifyDataSetChanged
	 * is enough to redraw the grid.
	 */
	private List<SecondMenuBean> menus = new ArrayList<SecondMenuBean>();
	private MenuAdapter mAdapter;
	private BitmapUtils bitmapUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every creation. The static send methods use it, so they need a HomeFragment to
		// have been created at least once.
		appContext = getActivity().getApplicationContext();
		// getUserInfo must return a user here; this page is only reached after login has stored
		// one.
		GlobalParams.localUserid = getUserInfo().getUserid();
		// The connection is created once and reused by later instances, so unbindService calls
		// that pass the same static conn match this binding.
		if (conn == null) {
			conn = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					// Until this callback runs, iBackService is null and send returns false.
					iBackService = IChatService.Stub.asInterface(service);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					// After the service drops, every send fails until Android reconnects the
					// binding.
					iBackService = null;
				}
			};
		}
		// 绑定在MainActivity上, 与各处的unbindService一致
		getActivity().bindService(new Intent(getActivity(), ChatService.class),
				conn, Context.BIND_AUTO_CREATE);
		// Calling startService on a running service only delivers another start to it; it does not
		// create a second instance.
		getActivity().startService(new Intent(getActivity(), FriendDynamicService.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_home, null);
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.update_default_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.update_default_icon);
		gv_menu = (GridView) view.findViewById(R.id.list_home_chd);
		mAdapter = new MenuAdapter(getContext(), menus);
		gv_menu.setAdapter(mAdapter);
		gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes menus, which is the same list the adapter draws from, so
				// the tapped cell and the opened entry agree.
				openMenu(menus.get(position));
			}
		});
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_msg:// 通知中心
					startActivity(NotifyManagerActivity.class);
					break;
				case R.id.tv_service:// 小微助手
					startActivity(XWNotifyActivity.class);
					break;
				case R.id.tv_question:// 意见箱
					startActivity(OpinionBoxActivity.class);
					break;
				}
			}
		};
		view.findViewById(R.id.tv_msg).setOnClickListener(listener);
		view.findViewById(R.id.tv_service).setOnClickListener(listener);
		view.findViewById(R.id.tv_question).setOnClickListener(listener);
		// The cached menu is shown first. If nothing is cached, the grid stays empty until
		// getMenu's response arrives.
		showMenu(SharePreferencesUtils.getHomeGrid(getContext()));
		getMenu();
		setToMatch(view);
		return view;
	}

	private void getMenu() {
		RequestParams params = new RequestParams("UTF-8");
		// The city id is looked up from the current city name held in GlobalParams.
		params.addBodyParameter("localCity", String.valueOf(CommonUtil.getCityId(GlobalParams.CITYNAME)));
		params.addBodyParameter("appType", GlobalParams.APPTYPE);
		params.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
		params.addBodyParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
		new GetServiceTask<String>().getServiceData4PostParse(params,
				"https://www.service-host.example/otos/car/homeMenu", this, false, MENU, getContext());
	}

	private void showMenu(String json) {
		// A null or empty string keeps the current menu rather than clearing it.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		menus.clear();
		menus.addAll(JSON.parseArray(json, SecondMenuBean.class));
		mAdapter.notifyDataSetChanged();
	}

	/** 按菜单的nextShowType打开: 3、4为二级菜单, 2为网页 */
	private void openMenu(SecondMenuBean menu) {
		// Any showType other than 2, 3 or 4 does nothing when tapped.
		int showType = menu.getNextShowType();
		if (showType == 3 || showType == 4) {
			Intent intent = new Intent(getContext(), SecondMenuActivity.class);
			intent.putExtra("name", menu.getName());
			intent.putExtra("iconUrl", menu.getIconUrl());
			intent.putExtra("nextList", menu.getNextList());
			intent.putExtra("nextShowType", showType);
			startActivity(intent);
		} else if (showType == 2) {
			Intent intent = new Intent(getContext(), WebActivity.class);
			intent.putExtra("url", menu.getH5Url());
			startActivity(intent);
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		if (what == MENU) {
			try {
				// A body that is not a JSON object is logged, and the cache and grid stay
				// unchanged.
				JSONObject result = new JSONObject((String) obj);
				// Comparing the value as a string matches both a number and a string, so
				// {"resCode":0} and {"resCode":"0"} both give "0".
				if ("0".equals(String.valueOf(result.get("resCode")))) {
					String json = result.getJSONArray("data").toString();
					// Saved before it is shown, so the next creation of this page shows this menu
					// at once.
					SharePreferencesUtils.saveHomeGrid(appContext, json);
					showMenu(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onGetData(obj, what);
	}

	@Override
	public void leftClick() {
	}

	/** 右上角进入我的设置 */
	@Override
	public void rightClick() {
		UIManager.getInstance().changeFragment(SettingFragment.class, true, null);
	}

	@Override
	public int getSimpleId() {
		return 1;
	}

	private class MenuAdapter extends MyBaseAdapter<SecondMenuBean, GridView> {
		MenuAdapter(Context context, List<SecondMenuBean> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so every cell's views are set again below.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.o2o_home_item, parent, false);
			}
			SecondMenuBean menu = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_homeitem_name)).setText(menu.getName());
			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_homeitem_icon);
			String iconUrl = menu.getIconUrl();
			if (!TextUtils.isEmpty(iconUrl)) {
				bitmapUtils.display(icon, iconUrl);
			} else {
				icon.setImageResource(R.drawable.update_default_icon);
			}
			return convertView;
		}
	}

	/**
	 * 发送消息并存入本地聊天记录
	 * 
	 * @param type 0为单聊, 其它为群聊
	 */
	public static Boolean sendData(ChatInfo info, int type, String relName,
			String groupName, String headImg) {
		// A failed send writes nothing to the database and returns false.
		if (!send(info)) {
			return false;
		}
		saveSent(info, type, relName, groupName, headImg);
		return true;
	}

	/** 发送语音: 服务器上的地址发出去, 本地记录存录音文件的路径 */
	public static Boolean sendDataLocalVoice(ChatInfo info, int type, String relName,
			String groupName, String headImg, String localPath) {
		if (!send(info)) {
			return false;
		}
		// The voice field is changed only after sending, so the server gets the remote address
		// while the local record keeps the file path. The caller's ChatInfo is changed too.
		info.setVoice(localPath);
		saveSent(info, type, relName, groupName, headImg);
		return true;
	}

	/** 同意好友请求后给对方发的提示消息 */
	public static boolean sendDataAgreeFriend(ChatInfo info) {
		// Sent only; nothing is written to the local chat history.
		return send(info);
	}

	/** 发送并返回是否发出 */
	public static boolean sendDataWithResult(ChatInfo info, int type, String relName,
			String groupName, String headImg) {
		return sendData(info, type, relName, groupName, headImg);
	}

	private static boolean send(ChatInfo info) {
		// Null before the binding completes or after the service disconnects.
		if (iBackService == null) {
			return false;
		}
		try {
			// The ChatInfo is serialized with Gson, and the service's boolean result is returned.
			// Any exception thrown during the call counts as not sent.
			return iBackService.sendMessage(new Gson().toJson(info));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void saveSent(ChatInfo info, int type, String relName,
			String groupName, String headImg) {
		// Type 0 stores a single-chat row with the partner's name and head image. Any other type
		// stores a group row.
		if (type == 0) {
			ChatDBModel.insertChatInfoToDb(appContext, info, relName, headImg, 0);
		} else {
			// Empty values are skipped so that the fields already on info are kept.
			if (!TextUtils.isEmpty(groupName)) {
				info.setGroupName(groupName);
			}
			if (!TextUtils.isEmpty(relName)) {
				info.setRelName(relName);
			}
			if (!TextUtils.isEmpty(headImg)) {
				info.setHeadImg(headImg);
			}
			ChatDBModel.insertChatGroupManagerInfoToDb(appContext, info, 0);
		}
	}
}
