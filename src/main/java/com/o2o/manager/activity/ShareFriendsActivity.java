/*
 * Lets the signed-in user tick friends and groups in a two-section list and send them one shared
 * item as a chat message. The item is a MoneyProductFix, a MoneyProductOpen or a NobleMetalShare.
 * onCreate injects the views and starts the friend and group request, then reads the "data",
 * "isOpen" and "type" extras. onGetData later fills the lists and attaches the adapter and the
 * search watcher; the adapter records ticked rows in the check lists. share() opens a preview
 * dialog whose send button fetches a server time and then hands one ChatInfo per checked friend or
 * group to HomeFragment.sendData.
 */
package com.o2o.manager.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.MyApplication;
import com.o2o.manager.R;
import com.o2o.manager.bean.ChatInfo;
import com.o2o.manager.bean.Group;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.FriendResponse;
import com.o2o.manager.entity.NobleMetalShare;
import com.o2o.manager.fragment.HomeFragment;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.search.CharacterParser;
import com.o2o.manager.search.ClearEditText;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.CombineImageView;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ShareFriendsActivity extends BaseActivity implements
		AbsListView.OnScrollListener, TextWatcher {

	@ViewInject(R.id.lv_share_friends)
	private ListView mListView;

	/**
	 * The *_show lists are what the adapter and onScroll read; with no filter text they are the
	 * same objects as the full lists, otherwise new filtered lists.
	 */
	private List<Person> list_friends, list_manager, list_friends_show,
			list_manager_show;

	/**
	 * Friends ticked in the list; the send loop walks it, and filterData empties it on every text
	 * change, so typing in the search box drops earlier ticks.
	 */
	private List<Person> list_friends_check = new ArrayList<>();

	private BitmapUtils bitmapUtils;

	@ViewInject(R.id.tv_status)
	private TextView tv_status;

	@ViewInject(R.id.iv_friends)
	private ImageView iv_friends;

	@ViewInject(R.id.iv_group)
	private ImageView iv_group;

	@ViewInject(R.id.iv_manager)
	private ImageView iv_manager;

	/**
	 * The shared item, cast in share() according to productType and isOpen; a mismatch between the
	 * extras and the real type throws ClassCastException at the cast.
	 */
	private Serializable data;

	/**
	 * Consulted only when productType is null: true means MoneyProductOpen, false means
	 * MoneyProductFix.
	 */
	private boolean isOpen;

	// 汉字转换成拼音的类
	private CharacterParser characterParser;

	@ViewInject(R.id.filter_edit)
	private ClearEditText mClearEditText;

	private ShareFriendsAdapter adapter;

	/**
	 * Null for money products; otherwise compared against the literals "nobleHhhhmetalhh" and
	 * "nobleHhhhadverthh", which both lead to NobleMetalShare.
	 */
	private String productType;

	private List<Group> list_groups, list_groups_show;

	/**
	 * Ticked groups; at send time each is packed according to its group type, and groups whose
	 * type is neither "1" nor "2" are skipped.
	 */
	private List<Group> list_groups_check = new ArrayList<>();

	private List<Person> list_manager_check = new ArrayList<>();

	/**
	 * Points at the text box of the most recently inflated preview, whether it came from share()
	 * or makePopupWindow; the send handler reads it when tapped.
	 */
	private EditText et_content;

	/**
	 * JSON of the shared item, rebuilt on each send tap; if productType matches no branch it keeps
	 * the previous value.
	 */
	private String msg_pro;

	// 用于获取服务器时间的地址
	String urlPath = "https://www.server.example/otos/Message/checkVersionInfo";

	/**
	 * Turns the server's Date header into the send-time text: year-month-day, an underscore, then
	 * hours-minutes-seconds.
	 */
	SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
			Locale.getDefault());

	/**
	 * Bound to the four ids by xUtils ViewInject. Taking the group button as an example, with 3
	 * friends the rows are 0 header, 1-3 friends and 4 the group header, so selecting size()+1
	 * scrolls to row 4.
	 */
	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.iv_group, R.id.iv_friends })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:

			share();

			break;
		case R.id.iv_group:
			// 当点“我的群”时，把右侧滚动条定位到好友总数的位置+1处
			mListView.setSelection(list_friends_show.size() + 1);
			break;
		case R.id.iv_friends:
			// 当点”我的好友“时，把右侧滚动条定位到顶部
			mListView.setSelection(0);
			break;
		}

	}

	// 分享到的实现
	private void share() {

		// Each call builds a new dialog from the same layout as makePopupWindow and repoints
		// et_content at this dialog's text box.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.o2o_share_friend_pop, null);

		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(contentView);

		TextView tv_title, tv_profit, tv_start, tv_date;
		ImageView iv_close, iv_send, ccb_logo;

		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_profit = (TextView) contentView.findViewById(R.id.tv_profit);
		tv_start = (TextView) contentView.findViewById(R.id.tv_start);
		tv_date = (TextView) contentView.findViewById(R.id.tv_date);
		ccb_logo = (ImageView) contentView.findViewById(R.id.ccb_logo);
		et_content = (EditText) contentView.findViewById(R.id.et_content);

		iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
		iv_send = (ImageView) contentView.findViewById(R.id.iv_send);

		// Fills the preview from the shared item; money products show name, yield, minimum amount
		// and term with the labels prefixed.
		if (productType == null) {

			if (isOpen == false) {// 固定收益类
				// 强行转化
				MoneyProductFix product = (MoneyProductFix) data;
				tv_title.setText(product.getPctname());
				tv_profit.setText("预期收益率: " + product.getExpannualyield());
				tv_start.setText("起点金额: " + product.getInvestlowestval());
				tv_date.setText("理财期限: " + product.getInvestdays());

			} else {
				// 强行转化
				MoneyProductOpen openpro = (MoneyProductOpen) data;
				tv_title.setText(openpro.getPctname());
				tv_profit.setText("预期收益率: " + openpro.getExpannualyield());
				tv_start.setText("起点金额: " + openpro.getFirstlowestval());
				tv_date.setText("理财期限: " + openpro.getSubredemtime());

			}

		} else if (productType.equals("nobleHhhhmetalhh")) { // 贵金属传过来的type

			// 强行转化
			NobleMetalShare product = (NobleMetalShare) data;

			// For both NobleMetalShare types only the title is shown, placed in tv_start, and the
			// item's image is loaded into ccb_logo through bitmapUtils.
			tv_title.setText("");

			tv_profit.setText("");

			tv_start.setText(product.getTitle());

			tv_date.setText("");

			bitmapUtils.display(ccb_logo, product.getImageUrl());
		} else if (productType.equals("nobleHhhhadverthh")) { // 资讯过来的type

			// 强行转化
			NobleMetalShare product = (NobleMetalShare) data;

			tv_title.setText("");

			tv_profit.setText("");

			tv_start.setText(product.getTitle());

			tv_date.setText("");

			bitmapUtils.display(ccb_logo, product.getImageUrl());

		}

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		iv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				v.setEnabled(false);
				// disableHtmlEscaping keeps characters such as <, > and & literal in the JSON
				// instead of writing them as unicode escapes.
				Gson gson = new GsonBuilder().disableHtmlEscaping().create();
				if (productType == null) {// 说明是理财理贷产品

					if (isOpen) {
						// 强行转化
						MoneyProductOpen openpro = (MoneyProductOpen) data;
						msg_pro = gson.toJson(openpro);

					} else {
						// 强行转化
						MoneyProductFix product = (MoneyProductFix) data;
						msg_pro = gson.toJson(product);
					}

				} else if (productType.equals("nobleHhhhmetalhh")) {

					NobleMetalShare openpro = (NobleMetalShare) data;
					msg_pro = gson.toJson(openpro);

				} else if (productType.equals("nobleHhhhadverthh")) {

					NobleMetalShare openpro = (NobleMetalShare) data;
					msg_pro = gson.toJson(openpro);

				}

				// doInBackground fetches the server time off the UI thread, and onPostExecute runs
				// on the UI thread to do the actual sending.
				new AsyncTask<Void, Void, String>() {

					@Override
					protected void onPostExecute(String result) {

						v.setEnabled(true);
						try {

							// An empty result means the time request failed or did not finish
							// within five seconds, so nothing is sent and the dialog stays open.
							if (TextUtils.isEmpty(result)) {
								Toast.makeText(getApplicationContext(),
										R.string.netstart_none,
										Toast.LENGTH_SHORT).show();

							} else {
								// Only a non-empty value returned by CommonUtil.checkSendTime lets
								// the send go ahead; that value becomes the send_time of every
								// message in this batch.
								String currentTime = CommonUtil
										.checkSendTime(result);
								if (!TextUtils.isEmpty(currentTime)) {

									// 把数据发送
									for (final Person item : list_friends_check) {

										// Each ticked friend gets its own ChatInfo with
										// receive_type 0, send_type 1 and image "NULL", passed to
										// sendData with 0 and the friend's real name and head
										// image.
										HomeFragment.sendData(
												packagChatInfo(et_content
														.getText().toString()
														.trim(), msg_pro, "NULL",
														null, item.getUserid(),
														0, 1, currentTime), 0,
												item.getRelname(), "",
												item.getHeadimage());
									}
									// Group type "1" goes through packagChatInfo with receive_type
									// 1 and sendData argument 2. Type "2" goes through
									// packagChatInfoCustomer, which adds group name and
									// groupuserid, with argument 1.
									for (Group item : list_groups_check) {
										// 要根据群类型判断

										if ("1".equals(item.getGroupType())) {

											HomeFragment.sendData(
													packagChatInfo(et_content
															.getText()
															.toString().trim(),
															msg_pro, "NULL",
															null, item
																	.getGroupid(),
															1, 1, currentTime),
													2, "", item.getGroupName(),
													item.getHeadimage());
										} else if ("2"
												.equals(item.getGroupType())) { // 说明是专属客户群

											HomeFragment.sendData(
													packagChatInfoCustomer(
															et_content
																	.getText()
																	.toString()
																	.trim(),
															msg_pro, "NULL",
															null, item
																	.getGroupid(),
															1, item
																	.getGroupName(),
															item.getGroupuserid(),
															currentTime), 1,
													"", item.getGroupName(),
													item.getHeadimage());

										}
									}

									// Reached once both loops finish, including when nothing was
									// ticked; the dialog is dismissed and the activity closed.
									Toast.makeText(getApplicationContext(),
											"发送成功", Toast.LENGTH_LONG).show();
									dialog.dismiss();
									finish();

								} else {

									Toast.makeText(getApplicationContext(),
											R.string.getServerTime_fail,
											Toast.LENGTH_SHORT).show(); // 获取服务器时间失败
								}

							}

						} catch (Exception e) {
							// Any exception while building or sending messages is only printed;
							// the dialog stays open and no toast is shown.
							e.printStackTrace();
						}

					};

					@Override
					protected String doInBackground(Void... arg0) {

						String mresult = null;
						// The connection runs on MyApplication's executor while this AsyncTask
						// thread blocks on the Future.
						Future<String> future = MyApplication
								.getExecuteService().submit(new Callable<String>() {
									@Override
									public String call() {

										String content = null;
										URLConnection uc = null;
										try {

											URL url = new URL(urlPath);
											uc = url
													.openConnection();
											// getDate connects and returns the Date response
											// header in milliseconds, or 0 when the header is
											// absent; a failed connection leaves content null.
											long ld = uc.getDate();
											content = mformat.format(new Date(
													ld));

											if ("".equals(content)
													|| content == null) {
												return null;
											}
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											if (uc instanceof HttpURLConnection) {
												((HttpURLConnection) uc).disconnect();
											}
										}
										return content;
									}

								});

						try {
							// Waits at most five seconds; on timeout, interruption or failure
							// mresult stays null and onPostExecute shows the netstart_none toast.
							mresult = future.get(5, TimeUnit.SECONDS);
						} catch (Exception e) {
							e.printStackTrace();
						}

						return mresult;

					}
				}.execute();

			}
		});

		// Nothing is sent until iv_send is tapped; iv_close only dismisses.
		dialog.show();
	}

	/**
	 * Builds a PopupWindow preview from the same layout, handling only money products. Its send
	 * button shows the success toast and closes without sending anything, and it also repoints
	 * et_content.
	 */
	private PopupWindow makePopupWindow(Context context) {
		PopupWindow window = new PopupWindow(context);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.o2o_share_friend_pop, null);

		window.setContentView(contentView);

		TextView tv_title, tv_profit, tv_start, tv_date;

		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_profit = (TextView) contentView.findViewById(R.id.tv_profit);
		tv_start = (TextView) contentView.findViewById(R.id.tv_start);
		tv_date = (TextView) contentView.findViewById(R.id.tv_date);
		et_content = (EditText) contentView.findViewById(R.id.et_content);

		ImageView iv_close, iv_send;

		iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
		iv_send = (ImageView) contentView.findViewById(R.id.iv_send);

		if (isOpen == false) {// 固定收益类
			// 强行转化
			MoneyProductFix product = (MoneyProductFix) data;
			tv_title.setText(product.getPctname());
			tv_profit.setText("预期收益率: " + product.getExpannualyield());
			tv_start.setText("起点金额: " + product.getInvestlowestval());
			tv_date.setText("理财期限: " + product.getInvestdays());

		} else {
			// 强行转化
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
				Toast.makeText(getApplicationContext(), "发送成功",
						Toast.LENGTH_LONG).show();
				window.dismiss();

			}
		});

		// Measures with unspecified specs; the final size comes from GlobalParams rather than from
		// this measurement.
		contentView.measure(0, 0);
		// 设置弹窗的宽和高
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// 设置背景透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A non-null background together with setOutsideTouchable lets a touch outside the window
		// dismiss it; setFocusable lets the text box take input.
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);

		window.setTouchable(true);
		window.setOutsideTouchable(true);

		return window;
	}

	/**
	 * ViewUtils.inject must run before anything touches the injected views. init starts the friend
	 * request before the extras are read, so data, isOpen and productType are set only after it
	 * returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o2o_share2friends);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
		// 初始化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		// 接收数据
		Bundle bundle = getIntent().getExtras();

		data = bundle.getSerializable("data");
		isOpen = bundle.getBoolean("isOpen");

		// type 只有资讯和贵金属传过来
		productType = bundle.getString("type");

	}

	private void init() {

		getServiceData();

	}

	/**
	 * Asks the server for the user's friends and groups using userid and bankId; the parsed
	 * FriendResponse comes back through onGetData with what 0.
	 */
	private void getServiceData() {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", String
				.valueOf(getUserInfo().getUserid()));

		params.addQueryStringParameter("bankId", getUserInfo()
				.getBANKDISTINGUISHID());

		new GetServiceTask<FriendResponse>().getServiceData(params,
				"https://www.server.example/otos/oto/inter/queryCustomerManageGroup",
				this, true, FriendResponse.class, 0, this);
	}

	/**
	 * The show lists start as the same objects as the full lists. Setting empty text after the
	 * watcher is attached runs filterData(""), which clears the check lists before the adapter
	 * exists, so no refresh is attempted then.
	 */
	@Override
	public void onGetData(Object obj, int what) {

		FriendResponse result = (FriendResponse) obj;

		list_friends = result.getFriendly();
		list_groups = result.getGroup();

		list_friends_show = list_friends;
		list_groups_show = list_groups;
		list_manager_show = list_manager;

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(this);

		mClearEditText.setText("");

		// 为mListView设置Adapter
		adapter = new ShareFriendsAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnScrollListener(this);
		super.onGetData(obj, what);
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	private class ShareFriendsAdapter extends BaseAdapter {

		private static final int TYPE_PERSON = 0;
		private static final int TYPE_GROUP = 1;
		private static final int TYPE_MAX_COUNT = 2;

		/**
		 * Counts two header rows plus friends and groups. With 3 friends and 2 groups that is
		 * 3+1+2+1 = 7; with both lists empty x is 2, and 0 is returned so the headers vanish.
		 */
		@Override
		public int getCount() {
			// 好友总数+总群数+两个标题
			int x = list_friends_show.size() + 1 + list_groups_show.size() + 1;
			return x > 2 ? x : 0;
		}

		@Override
		public int getViewTypeCount() {

			return TYPE_MAX_COUNT;
		}

		/**
		 * Returns the position itself, not a Person or Group; getView reads the show lists
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Positions 0 to friends.size() are TYPE_PERSON, including the friends header; the group
		 * header and all groups are TYPE_GROUP.
		 */
		@Override
		public int getItemViewType(int position) {

			if (position < list_friends_show.size() + 1) {

				return TYPE_PERSON;

			} else {

				return TYPE_GROUP;

			}

		}

		/**
		 * Header rows are new plain TextViews on every call. Person rows reuse convertView only
		 * when it is a LinearLayout, so a recycled header TextView is never treated as an item.
		 * Group rows are always inflated fresh.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final Person friend;
			final Group group;

			View view;
			int type = getItemViewType(position);

			ViewHolder holder = null;
			if (position == 0) {
				TextView tv = new TextView(ShareFriendsActivity.this);
				tv.setBackgroundColor(Color.GRAY);
				tv.setTextColor(Color.WHITE);
				tv.setText("我的好友：" + list_friends_show.size() + "个");
				view = tv;
			} else if (position == list_friends_show.size() + 1) {
				TextView tv = new TextView(ShareFriendsActivity.this);
				tv.setBackgroundColor(Color.GRAY);
				tv.setTextColor(Color.WHITE);
				tv.setText("我的群：" + list_groups_show.size() + "个");

				view = tv;
			} else {

				if (type == TYPE_PERSON) {
					if (convertView != null
							&& convertView instanceof LinearLayout) {
						holder = (ViewHolder) convertView.getTag();
						view = convertView;
					} else {
						holder = new ViewHolder();
						convertView = View.inflate(ShareFriendsActivity.this,
								R.layout.o2o_share_friends_item, null);

						holder.cb_staus = (CheckBox) convertView
								.findViewById(R.id.cb_staus);
						holder.tv_name = (TextView) convertView
								.findViewById(R.id.tv_name);
						holder.iv_header = (ImageView) convertView
								.findViewById(R.id.iv_header);
						convertView.setTag(holder);
						view = convertView;

					}
				} else {

					holder = new ViewHolder();
					convertView = View.inflate(ShareFriendsActivity.this,
							R.layout.o2o_share_friends_item_group, null);
					holder.cbiv_header = (CombineImageView) convertView
							.findViewById(R.id.cbiv_header);
					holder.iv_header = (ImageView) convertView
							.findViewById(R.id.iv_header);
					holder.cb_staus = (CheckBox) convertView
							.findViewById(R.id.cb_staus);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					convertView.setTag(holder);
					view = convertView;

				}
				// Friend index is position - 1 and group index is position - friends.size() - 2;
				// with 3 friends, position 6 maps to group index 1.
				if (position < list_friends_show.size() + 1) {
					// 第0项是标题，好友从第1项开始
					friend = list_friends_show.get(position - 1);

					holder.tv_name.setText(friend.getMarkName());

					bitmapUtils.display(holder.iv_header,
							"https://www.server.example" + friend.getHeadimage());

					// 复用的条目上还挂着上一个好友的监听，先移除
					holder.cb_staus.setOnCheckedChangeListener(null);
					// Restores the tick from the check list before the new listener is attached,
					// so the visible state survives scrolling and recycling.
					if (list_friends_check.contains(friend)) {
						holder.cb_staus.setChecked(true);
					} else {
						holder.cb_staus.setChecked(false);
					}

					holder.cb_staus
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									if (isChecked) {
										list_friends_check.add(friend);
									} else {
										list_friends_check.remove(friend);
									}

								}
							});

				} else {

					group = list_groups_show
							.get(position - 1 - list_friends_show.size() - 1);

					holder.tv_name.setText(group.getGroupName());

					// 设置群头像
					if ("2".equals(group.getGroupType())) { // 说明是专属客户群
						holder.iv_header
								.setImageResource(R.drawable.icon_manager_group);
						holder.iv_header.setVisibility(View.VISIBLE);
						holder.cbiv_header.setVisibility(View.GONE);
					} else {
						// 说明不是专属客户群 普通群 需要加判断
						if (group.getGroupFlag() == 1) {
							// groupFlag==1 走签约
							holder.iv_header
									.setImageResource(R.drawable.icon_sign_group);
							holder.iv_header.setVisibility(View.VISIBLE);
							holder.cbiv_header.setVisibility(View.GONE);

						} else {
							List<String> groupUserHeadList = group
									.getGroupUserHeadList();

							holder.iv_header.setVisibility(View.GONE);
							holder.cbiv_header.setVisibility(View.VISIBLE);

							if (groupUserHeadList != null
									&& groupUserHeadList.size() > 0) {

								holder.cbiv_header.setImages(groupUserHeadList);

								holder.cbiv_header
										.displayImage(bitmapUtils);
							}

						}

					}

					// Group rows are always freshly inflated, so no earlier listener is attached
					// when setChecked runs here.
					if (list_groups_check.contains(group)) {
						holder.cb_staus.setChecked(true);
					} else {
						holder.cb_staus.setChecked(false);
					}

					holder.cb_staus
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									if (isChecked) {
										list_groups_check.add(group);
									} else {
										list_groups_check.remove(group);
									}

								}
							});

				}
			}

			return view;

		}

		/**
		 * Person rows fill iv_header, cb_staus and tv_name; group rows also fill cbiv_header and
		 * toggle between the two header views.
		 */
		class ViewHolder {

			ImageView iv_header;
			// 群头像
			CombineImageView cbiv_header;
			// 选择按钮
			CheckBox cb_staus;

			TextView tv_name;

		}
	}

	/**
	 * firstVisibleItem above friends.size() means the group header or a group is at the top. With
	 * 3 friends, a top row of 4 or more shows the group title.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (firstVisibleItem > list_friends_show.size()) {
			tv_status.setText("我的群：" + list_groups_show.size() + "个");
		} else {
			tv_status.setText("我的好友：" + list_friends_show.size() + "个");
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Filters on every keystroke rather than after editing ends.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filterData(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// 过滤时清空已选中的集合
		list_manager_check.clear();
		list_friends_check.clear();
		list_groups_check.clear();

		// Fresh lists are created so the full lists are never modified; with empty input the show
		// lists are aliased back to the full lists instead.
		list_manager_show = new ArrayList<>();
		list_friends_show = new ArrayList<>();
		list_groups_show = new ArrayList<>();

		if (TextUtils.isEmpty(filterStr)) {
			list_manager_show = list_manager;
			list_friends_show = list_friends;
			list_groups_show = list_groups;

			// adapter is still null during the first call made from onGetData.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			list_groups_show.clear();
			// A row matches when its name contains the input or its pinyin from
			// characterParser.getSelling starts with it. Matching is case-sensitive, and friends
			// are matched on getRelname even though rows display getMarkName.
			for (Group group : list_groups) {
				String groupName = group.getGroupName();
				if (groupName.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(groupName).startsWith(
								filterStr.toString())) {
					list_groups_show.add(group);
				}

			}

			list_friends_show.clear();
			for (Person person : list_friends) {
				String name = person.getRelname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					list_friends_show.add(person);
				}

			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}
	}

	// 发送聊天消息体（客户经理给好友）
	private ChatInfo packagChatInfo(String msg, String msg_pro, String imgUrl,
			byte[] imgBytes, int friendId, int receivetype, int sendtype,
			String currentTime) {
		// Sender id comes from getUserInfo, while sender name and head image come from
		// SharePreferencesUtils. sender_type and message_type are fixed at 0 and voice at "NULL";
		// imgBytes is set only when non-null, and every caller here passes null.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info(msg_pro);
		mChatInfo.setReceive_id(friendId);
		mChatInfo.setReceive_type(receivetype);
		mChatInfo.setSend_type(sendtype);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(this)
				.getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils
				.getUserInfo(this).getHeadimage());
		mChatInfo.setMessage_type(0);
		mChatInfo.setVoice("NULL");
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

	// 发送聊天消息体（客户经理给客户群）
	private ChatInfo packagChatInfoCustomer(String msg, String msg_pro,
			String imgUrl, byte[] imgBytes, int groupId, int sendtype,
			String groupName, int groupuserid, String currentTime) {
		// Differs from packagChatInfo by fixing receive_type at 1 and carrying groupName and
		// groupuserid. message_type is 0 only when imgUrl equals "NULL", which the caller here
		// always passes, and 1 otherwise.
		ChatInfo mChatInfo = new ChatInfo();
		mChatInfo.setGroupName(groupName);
		mChatInfo.setImage(imgUrl);
		mChatInfo.setMessage(msg);
		mChatInfo.setProduct_info(msg_pro);
		mChatInfo.setReceive_id(groupId);
		mChatInfo.setReceive_type(1);
		mChatInfo.setSend_type(sendtype);
		mChatInfo.setSender_id(getUserInfo().getUserid());
		mChatInfo.setSender_type(0);
		mChatInfo.setSend_time(currentTime);
		mChatInfo.setSender_name(SharePreferencesUtils.getUserInfo(this)
				.getRelname());
		mChatInfo.setSender_headimage(SharePreferencesUtils
				.getUserInfo(this).getHeadimage());
		if ("NULL".equals(imgUrl)) {
			mChatInfo.setMessage_type(0);
		} else {
			mChatInfo.setMessage_type(1);
		}
		mChatInfo.setVoice("NULL");
		mChatInfo.setGroupuserid(groupuserid);
		if (imgBytes != null) {
			mChatInfo.setImgBytes(imgBytes);
		}
		return mChatInfo;
	}

}
