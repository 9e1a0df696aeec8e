/*
 * Shows a searchable list of the user's managers, friends and groups fetched from the server, plus
 * a popup for sharing the product passed in the arguments. onCreateView injects the views and
 * starts the request. onGetData stores the three full lists, points the three *_show lists at them
 * and builds the adapter, which lays out a header row followed by the rows of each section, in the
 * order managers, friends, groups. Typing in the search field replaces the *_show lists with
 * filtered lists. The adapter, the scroll listener and the jump icons all compute positions from
 * the current *_show sizes, so onGetData must have run before any of them.
 */
package com.o2o.manager.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.search.ClearEditText;
import com.o2o.manager.view.UIManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享给好友页面
 */
public class ShareFriendsFragment extends BaseFragment implements AbsListView.OnScrollListener,
		TextWatcher {

	@ViewInject(R.id.lv_share_friends)
	private ListView mListView;
	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;
	private ShareFriendsAdapter adapter;
	private CharacterParser characterParser;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.iv_manager)
	private ImageView iv_manager;
	@ViewInject(R.id.iv_friends)
	private ImageView iv_friends;
	@ViewInject(R.id.iv_group)
	private ImageView iv_group;
	/**
	 * Set from the isOpen argument. True means data is a MoneyProductOpen and false means a
	 * MoneyProductFix, which decides the cast in makePopupWindow.
	 */
	private boolean isOpen;

	@OnClick({ R.id.iv_group, R.id.iv_manager, R.id.iv_friends })
	public void onClick(View v) {
		// Each icon jumps to its section header. With 2 managers and 3 friends the headers sit at
		// 0, 3 and 7, so friends selects 2+1=3 and groups selects 2+1+3+1=7.
		if (adapter == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_group:
			mListView.setSelection(list_manager_show.size() + 1
					+ list_friends_show.size() + 1);
			break;
		case R.id.iv_manager:
			mListView.setSelection(0);
			break;
		case R.id.iv_friends:
			mListView.setSelection(list_manager_show.size() + 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void rightClick() {
		Toast.makeText(getContext().getApplicationContext(), "完成", Toast.LENGTH_LONG).show();
		PopupWindow window = makePopupWindow(getContext());
		// The popup is anchored to the fragment's root view, so onCreateView must have run first.
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	
	private PopupWindow makePopupWindow(Context context) {
		final PopupWindow window = new PopupWindow(context);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.o2o_share_friend_pop, null);
		window.setContentView(contentView);
		
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tv_profit = (TextView) contentView.findViewById(R.id.tv_profit);
		TextView tv_start = (TextView) contentView.findViewById(R.id.tv_start);
		TextView tv_date = (TextView) contentView.findViewById(R.id.tv_date);
		et_content = (EditText) contentView.findViewById(R.id.et_content);
		
		ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
		ImageView iv_send = (ImageView) contentView.findViewById(R.id.iv_send);
		
		// The two product types expose the start amount and the term through different getters, so
		// the branch picks the matching cast and fields.
		if(!isOpen) {
			MoneyProductFix product = (MoneyProductFix) data;
			tv_title.setText(product.getPctname());
			tv_profit.setText("预期收益率: " + product.getExpannualyield());
			tv_start.setText("起点金额: " + product.getInvestlowestval());
			tv_date.setText("理财期限: " + product.getInvestdays());
		} else {
			MoneyProductOpen openpro = (MoneyProductOpen) data;
			tv_title.setText(openpro.getPctname());
			tv_profit.setText("预期收益率: " + openpro.getExpannualyield());
			tv_start.setText("起点金额: " + openpro.getFirstlowestval());
			tv_date.setText("理财期限: " + openpro.getSubredemtime());
		}
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		iv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext().getApplicationContext(), "发送成功", Toast.LENGTH_LONG).show();
				window.dismiss();
			}
		});
		
		
		contentView.measure(0, 0);

		// The popup is sized to the window dimensions held in GlobalParams rather than to its
		// measured content.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);


		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);

		// The window is made focusable so that the EditText inside it can take keyboard input.
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		return window;
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 32;
	}

	private View view;
	private EditText et_content;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_share2friends, null);
		ViewUtils.inject(this, view);
		initBitmapUtils();
		init();
		characterParser = CharacterParser.getInstance();
		// The arguments are read after init() has already started the request. This works because
		// data and isOpen are only used when the popup is built.
		Bundle bundle = getArguments();
		data = bundle.getSerializable("data");
		isOpen = bundle.getBoolean("isOpen");
		return view;
	}

	private Serializable data;
	private List<Person> list_friends;
	private List<Group> list_groups;
	private List<Person> list_manager;
	private List<Person> list_friends_show;
	private List<Group> list_groups_show;
	private List<Person> list_manager_show;

	private void init() {
		getServiceData();

	}

	/**
	 * Asks the server for the user's managers, friends and groups by user id and bank id. The
	 * result arrives in onGetData as a FriendResponse.
	 */
	private void getServiceData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid",
				String.valueOf(getUserInfo().getUserid()));
		params.addQueryStringParameter("bankId", getUserInfo()
				.getBANKDISTINGUISHID());
		String url = "https://www.shop.example/otos/oto/inter/queryStringCustomerManageGroup";
		new GetServiceTask<FriendResponse>().getServiceData(params, url, this,
				true, FriendResponse.class);
	}

	@Override
	public void onGetData(Object obj, int what) {
		FriendResponse result = (FriendResponse) obj;
		list_friends = result.getFriend();
		list_groups = result.getGroup();
		list_manager = result.getManage();
		// The show lists start as the very same objects as the full lists. filterData later
		// replaces them with new lists but never alters the full ones.
		list_friends_show = list_friends;
		list_groups_show = list_groups;
		list_manager_show = list_manager;
		// The listener is attached before setText(""), so that call runs filterData with an empty
		// string, which points the show lists back at the full lists. The adapter is still null at
		// that moment, so nothing is notified.
		mClearEditText.addTextChangedListener(this);
		mClearEditText.setText("");
		adapter = new ShareFriendsAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);

		super.onGetData(obj, what);
	}

	/**
	 * 网络图片加载工具类
	 */
	private BitmapUtils bitmapUtils;

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);

		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * Flattens three sections into one list. For M managers, F friends and G groups: position 0 is
	 * the manager header, 1..M are managers, M+1 is the friends header followed by the friends,
	 * and M+F+2 is the groups header followed by the groups. That gives M+F+G+3 rows in total.
	 */
	private class ShareFriendsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_friends_show.size() + 1 + list_manager_show.size() + 1
					+ list_groups_show.size() + 1;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Header rows are built as fresh TextViews on every call and are never reused.
			if (position == 0) {
				TextView textView = new TextView(getContext());
				textView.setText("我的客户经理：" + list_manager_show.size() + "个");
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundColor(Color.GRAY);
				view = textView;
			} else if (position == 1 + list_manager_show.size()) {
				TextView textView = new TextView(getContext());
				textView.setBackgroundColor(Color.GRAY);
				textView.setTextColor(Color.WHITE);
				textView.setText("我的好友：" + list_friends_show.size() + "个");
				view = textView;
			} else if (position == 1 + list_manager_show.size() + 1
					+ list_friends_show.size()) {
				TextView textView = new TextView(getContext());
				textView.setBackgroundColor(Color.GRAY);
				textView.setTextColor(Color.WHITE);
				textView.setText("我的群：" + list_groups_show.size() + "个");
				view = textView;
			} else {
				ViewHolder holder;
				// Only a RelativeLayout convertView is reused. A recycled header TextView fails
				// this check, so a new item row is inflated instead.
				if (convertView != null
						&& convertView instanceof RelativeLayout) {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				} else {
					view = View.inflate(getContext(),
							R.layout.o2o_share_friends_item, null);
					holder = new ViewHolder();
					holder.cb_staus = (CheckBox) view.findViewById(R.id.cb_staus);
					holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
					holder.iv_header = (ImageView) view.findViewById(R.id.iv_header);
					view.setTag(holder);
				}
				// Row positions are mapped back to list indexes by subtracting the rows that come
				// before the section. With M=2 and F=3, position 8 is not below 2+1+3+1=7, so it
				// is group 8-1-2-1-3-1=0.
				if (position < list_manager_show.size() + 1) {
					Person manager = list_manager_show.get(position - 1);
					holder.tv_name.setText(manager.getRelname());
					// Each head image path is appended to the server host. bitmapUtils shows the
					// default head image while loading and on failure.
					bitmapUtils.display(holder.iv_header, "https://www.shop.example" + manager.getHeadimage());
				} else if (position < list_manager_show.size() + 1
						+ list_friends_show.size() + 1) {
					Person friend = list_friends_show.get(position - 1
							- list_manager_show.size() - 1);
					holder.tv_name.setText(friend.getRelname());
					bitmapUtils.display(holder.iv_header, "https://www.shop.example" + friend.getHeadimage());
				} else {
					Group group = list_groups_show.get(position - 1
							- list_manager_show.size() - 1
							- list_friends_show.size() - 1);
					holder.tv_name.setText(group.getGroupName());
					bitmapUtils.display(holder.iv_header, "https://www.shop.example" + group.getHeadimage());
				}
			}
			return view;
		};

		class ViewHolder {
			CheckBox cb_staus;
			TextView tv_name;
			ImageView iv_header;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Updates the status label for the section of the topmost visible row; a header row counts
		// as part of its own section. With M=2 and F=3: first row 7 or later is past 2+1+3=6, so
		// groups; 3 to 6 is past 2, so friends; 0 to 2 is managers.
		if (firstVisibleItem > list_manager_show.size() + 1 + list_friends_show.size()) {
			tv_status.setText("我的群：" + list_groups_show.size() + "个");
		} else if (firstVisibleItem > list_manager_show.size() ) {
			tv_status.setText("我的好友：" + list_friends_show.size() + "个");
		} else {
			tv_status.setText("我的客户经理：" + list_manager_show.size() + "个");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filtering runs on every change, including the setText call made in onGetData.
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 根据输入框输入值的改变来过滤搜索
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Each pass rebuilds the show lists from the full lists, so deleting characters widens the
		// results again.
		list_manager_show = new ArrayList<Person>();
		list_friends_show = new ArrayList<Person>();
		list_groups_show = new ArrayList<Group>();
		// An empty filter shows everything by sharing the full lists rather than copying them.
		if (TextUtils.isEmpty(filterStr)) {
			list_manager_show = list_manager;
			list_friends_show = list_friends;
			list_groups_show = list_groups;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return;
		} else {
			list_groups_show.clear();
			for (Group group : list_groups) {
				String name = group.getGroupName();
				// A name matches when it contains the filter text anywhere, or when
				// characterParser.getSelling of the name starts with it. Both tests are
				// case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					list_groups_show.add(group);
				}
			}
			list_friends_show.clear();
			for (Person friend : list_friends) {
				String name = friend.getRelname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					list_friends_show.add(friend);
				}
			}
			list_manager_show.clear();
			for (Person manager : list_manager) {
				String name = manager.getRelname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					list_manager_show.add(manager);
				}
			}
		}
		// The adapter exists only after onGetData, so text changes made before that only update
		// the lists.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}
}
