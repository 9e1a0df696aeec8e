/*
 * A second-level menu screen that takes a title, a layout type and a JSON list of child entries
 * from the launching Intent, and rebuilds in onResume either a vertical list of rows (type 4) or a
 * grid of 2 or 3 columns (type 3). A click on an entry routes by that entry's nextShowType: 3 or 4
 * opens a nested instance of this screen with the child's list, 1 reads the first nativeId from
 * the child's nextList and starts a fixed screen, and 2 opens a web page. Some native actions
 * first send a request, and the reply comes back through onGetData with the same request code. The
 * activity-platform path chains two requests and keeps the first reply in mainObj for the second.
 * The taskCount badge value comes in on the Intent and goes back to the caller with result code
 * 102.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.QueryAddressResponse;
import com.o2o.manager.entity.PayInfoEntity;
import com.o2o.manager.entity.QueryAddressEntity;
import com.o2o.manager.entity.QueryURLEntity;
import com.o2o.manager.entity.RedPacketEntity;
import com.o2o.manager.entity.SecondMenuBean;
import com.o2o.manager.entity.WinnerEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.utils.NSharedPreferences;
import com.o2o.manager.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondMenuActivity extends DCMyBaseActivity implements
		onResultListener {
	/**
	 * Menu name, icon URL, layout type and JSON child list, all copied from the launching Intent
	 * in onCreate.
	 */
	String title;
	String iconUrl;
	int nextShowType;
	String nextList;
	TextView tv_title;
	BitmapUtils bitmapUtils;
	LinearLayout ll_second_maincontent_grid, ll_second_maincontent;
	LayoutInflater inflater;
	NSharedPreferences sp;
	/**
	 * Badge value for the nativeId 12 row: read from the Intent in getData, cleared when that row
	 * is clicked, and returned to the caller on leaving.
	 */
	private int taskCount = 0;
	/**
	 * Request codes 0 to 3 that onGetData switches on; EGGTIME is only checked by the egg-count
	 * listener inside setNewpic.
	 */
	private static final int INFORMATION = 0;
	private static final int MAIN = 1;
	private static final int WINNER = 2;
	private static final int EGGTIME = 3;
	/**
	 * Reply from the MAIN request, kept so the WINNER handler can forward both replies together.
	 */
	private JSONObject mainObj;
	/**
	 * Cached address from the INFORMATION reply; once set, later clicks on nativeId 7 open the
	 * screen without a new request.
	 */
	private String codeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.second_menu_main);
		inflater = LayoutInflater.from(this);
		sp = NSharedPreferences.getInstance(this);
		sp.get("huo_dong_new", 0);
		Intent intent = getIntent();
		title = intent.getStringExtra("name");
		iconUrl = intent.getStringExtra("iconUrl");
		nextShowType = intent.getIntExtra("nextShowType", 0);
		nextList = intent.getStringExtra("nextList");
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.update_default_icon);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.update_default_icon);
		init();
	}

	/**
	 * Request code for the server-time call; it is kept apart from the 0 to 3 codes so onGetData
	 * and onFailure can tell it from them.
	 */
	private final int SERVICETIMET = 116;

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		ll_second_maincontent = (LinearLayout) findViewById(R.id.ll_second_maincontent);
		ll_second_maincontent_grid = (LinearLayout) findViewById(R.id.ll_second_maincontent_grid);
		ImageView iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
		// The scan icon stays visible only when the screen title equals this fixed menu name.
		if (!"发展新客户".equals(title)) {
			iv_saoyisao.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	public void getData() {
		// When the caller passed no count, the default 0 keeps the task badge hidden.
		taskCount = getIntent().getIntExtra("taskCount", 0);
	}

	@Override
	protected void onResume() {
		// Rebuilding on every resume refreshes the badges after the user returns from a child
		// screen, and removeAllViews first stops rows from being added twice.
		switch (nextShowType) {
		case 4:
			ll_second_maincontent.removeAllViews();
			ArrayList<SecondMenuBean> listcontent = (ArrayList<SecondMenuBean>) JSON
					.parseArray(nextList, SecondMenuBean.class);
			// An empty parsed list adds no rows, so the container stays blank.
			if (listcontent.size() > 0) {
				for (SecondMenuBean bb : listcontent) {
					ll_second_maincontent.addView(getItemView(bb));
				}
			}
			break;
		case 3:
			ll_second_maincontent_grid.removeAllViews();
			ArrayList<SecondMenuBean> listGridContent = (ArrayList<SecondMenuBean>) JSON
					.parseArray(nextList, SecondMenuBean.class);
			// Up to four entries use 2 columns, so 4 entries make a 2x2 grid; five or more use 3
			// columns, so 5 entries make rows of 3 and 2.
			if (listGridContent.size() <= 4) {
				GridView grid = generateGrid(2);
				grid.setPadding(0, DensityUtil.dip2px(this, 20), 0, 0);
				grid.setAdapter(new GridAdapter(listGridContent));
				ll_second_maincontent_grid.addView(grid);
			} else if (listGridContent.size() > 4) {
				GridView grid = generateGrid(3);
				grid.setPadding(0, DensityUtil.dip2px(this, 20), 0, 0);
				grid.setAdapter(new GridAdapter(listGridContent));
				ll_second_maincontent_grid.addView(grid);
			}
			break;
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			Intent intent1 = new Intent();
			intent1.putExtra("taskCount", taskCount);
			// Result code 102 carries the current taskCount back, so the caller can update its own
			// badge; onBackPressed repeats this for the hardware back key.
			setResult(102, intent1);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent1 = new Intent();
		intent1.putExtra("taskCount", taskCount);
		setResult(102, intent1);
		super.onBackPressed();
	}

	/**
	 * Inflates one row, sets its badge from the nativeId of the first element of the entry's
	 * nextList, and attaches a click handler that routes by the entry's nextShowType.
	 */
	public View getItemView(final SecondMenuBean menuone) {
		View view = inflater.inflate(R.layout.send_menu_item, null);
		LinearLayout rl_main_semenu = (LinearLayout) view
				.findViewById(R.id.rl_main_semenu);
		TextView tv_tabname = (TextView) view.findViewById(R.id.tv_tabname);
		tv_tabname.setText(menuone.getName());
		final TextView newpic = (TextView) view
				.findViewById(R.id.iv_huodong_addnew_secondmenu);
		ImageView icon_new = (ImageView) view.findViewById(R.id.icon_new);
		if (!TextUtils.isEmpty(menuone.getIconUrl())) {
			bitmapUtils.display(icon_new, menuone.getIconUrl());
		}
		// Copied into a final local so the click listener below can read it.
		final int showType = menuone.getNextShowType();
		try {
			// Only element 0 is read. A nextList that is not JSON, is empty or has a non-numeric
			// nativeId throws here and is caught, so the badge keeps its layout default.
			String nativeId = ((JSONObject) new JSONArray(menuone.getNextList())
					.get(0)).getString("nativeId");
			int style = Integer.parseInt(nativeId);
			if (style == 8) {
				// With no stored value the default 1 hides the badge; clicking the nativeId 8
				// entry writes 1, so the badge disappears on the next rebuild.
				int flag = sp.get("huo_dong_new", 1);
				if (flag == 1) {
					newpic.setVisibility(View.GONE);
				} else {
					newpic.setVisibility(View.VISIBLE);
				}
			}
			if (style == 12) {
				if (taskCount > 0) {
					newpic.setVisibility(View.VISIBLE);
				} else {
					newpic.setVisibility(View.GONE);
				}

			}
			if (style == 4) {
				System.out.println("GlobalParams.remind_count--:"
						+ GlobalParams.remind_count);
				// The reminder count is used once: it shows the badge and is then reset to 0, so
				// the next onResume hides it.
				if (GlobalParams.remind_count > 0) {
					newpic.setVisibility(View.VISIBLE);
					GlobalParams.remind_count = 0;
				} else {
					newpic.setVisibility(View.GONE);
				}
			}
			// Ids 11 and 14 get their counts from a request, so their badges fill in later, when
			// the reply arrives.
			if (style == 11) {
				setNewpic(newpic, style);
			}
			if (style == 14) {
				setNewpic(newpic, style);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		rl_main_semenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 3 and 4 both open a nested menu, except the entry with this fixed name,
				// which opens its own screen instead.
				if (showType == 3 || showType == 4) {
					if ("活动专区".equals(menuone.getName())) {
						Intent intent = new Intent(SecondMenuActivity.this,
								FindWouderfulActivity.class);
						startActivity(intent);
					} else {
						// These are the same extras onCreate reads. taskCount is not passed, so
						// the nested screen starts with a count of 0.
						Intent intent = new Intent();
						intent.putExtra("name", menuone.getName());
						intent.putExtra("iconUrl", menuone.getIconUrl());
						intent.putExtra("nextList", menuone.getNextList());
						intent.putExtra("nextShowType",
								menuone.getNextShowType());
						intent.setClass(SecondMenuActivity.this,
								SecondMenuActivity.class);
						startActivity(intent);
					}
				} else if (showType == 1) {
					try {
						// The nativeId is parsed again at click time, so a bad nextList makes the
						// click do nothing apart from printing the exception.
						String nativeId = ((JSONObject) new JSONArray(menuone
								.getNextList()).get(0)).getString("nativeId");
						int style = Integer.parseInt(nativeId);
						switch (style) {
						case 1:
							// 查找客户
							startActivity(FindCustomerActivity.class);
							break;
						case 2:
							// 所有联系人
							startActivity(AllContactActivity.class);
							break;
						case 3:
							// 邀请加好友
							startActivity(InviteAddFriendActivity.class);
							break;
						case 4:
							// 产品到期提醒
							startActivity(ProductOverDueRemindActivity.class);
							break;
						case 5:
							startActivity(UpdateFriendActivity.class);
							break;
						case 6:
							// 产品专区
							startActivity(ChanPingZhuanQuActivity.class);
							break;
						case 7:
							// 个人信息中心
							if (TextUtils.isEmpty(codeUrl)) {
								QueryURLEntity entity = new QueryURLEntity();
								entity.setCodeKey("Ifx");
								String desContent = DESPackageEntity(entity);
								getServiceData(INFORMATION, desContent);
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("url", codeUrl);
								Intent intent = new Intent();
								intent.putExtras(bundle);
								intent.setClass(SecondMenuActivity.this,
										UpdateInformationCenterActivity.class);
								startActivity(intent);
							}

							break;
						case 8:
							// 活动平台
							sp.update("huo_dong_new", 1);
							RedPacketEntity entity = new RedPacketEntity();
							entity.setUserid(getUserInfo().getUserid());
							String desContent = DESPackageEntity(entity);
							// Starts the MAIN request, whose reply may start a WINNER request
							// before the events screen opens.
							getServiceData(MAIN, desContent);
							break;
						case 9:
							// 我的奖品
							Intent intent = new Intent();
							intent.setClass(SecondMenuActivity.this,WoDeJiangPingChangeActivity.class);
							startActivity(intent);
							break;
						case 10:
							startActivity(TopPaiHang.class);
							break;
						case 11:
							Intent intentEgg = new Intent();
							intentEgg.setClass(SecondMenuActivity.this,
									BreakEggActivity.class);
							startActivity(intentEgg);
							break;
						case 12:
							// Clearing the count hides the badge on return and sends 0 back to the
							// caller. The server-time reply is stored in preferences, and the next
							// screen starts without waiting for it.
							taskCount = 0;
							getServerTime(SERVICETIMET);
							Intent intent1 = new Intent();
							intent1.setClass(SecondMenuActivity.this,
									MyAssignmentActivity.class);
							startActivity(intent1);
							break;
						case 13:
							Intent intenta = new Intent();
							intenta.setClass(SecondMenuActivity.this,
									MipcaActivityCapture.class);
							startActivity(intenta);
							break;
						case 14:
							Intent intentTreasure = new Intent();
							intentTreasure.setClass(SecondMenuActivity.this,
									OpenTreasureBoxActivity.class);
							startActivity(intentTreasure);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (showType == 2) {
					try {
						// Web entries take the URL from the bean's h5Url field, not from nextList.
						String h5Url = menuone.getH5Url();
                        Intent intent = new Intent(SecondMenuActivity.this,
								WebActivity.class);
                        intent.putExtra("url", h5Url);
                        
                        startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return view;
	}

	/**
	 * Supplies the cells of the type 3 grid from the parsed child list; its positions index
	 * straight into al_list.
	 */
	private class GridAdapter extends BaseAdapter {
		private ArrayList<SecondMenuBean> al_list;

		public GridAdapter(ArrayList<SecondMenuBean> al_list) {
			this.al_list = al_list;
		}

		public ArrayList<SecondMenuBean> getList() {
			return al_list;
		}

		public void addMore(ArrayList<SecondMenuBean> games) {
			for (SecondMenuBean game : games) {
				al_list.add(game);
			}
		}

		@Override
		public int getCount() {
			return al_list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public ImageView icon_new;
			public TextView tv_tabname;
			public RelativeLayout rl_item_main;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView reuses the ViewHolder in its tag, so findViewById runs only
			// when a cell is first inflated.
			View view = convertView;
			ViewHolder holder;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.send_menu_item_grid, parent, false);
				holder = new ViewHolder();
				holder.icon_new = (ImageView) view.findViewById(R.id.icon_new);
				holder.tv_tabname = (TextView) view
						.findViewById(R.id.tv_tabname);
				holder.rl_item_main = (RelativeLayout) view
						.findViewById(R.id.rl_item_main);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final SecondMenuBean bean = al_list.get(position);
			if (!TextUtils.isEmpty(bean.getIconUrl())) {
				bitmapUtils.display(holder.icon_new, bean.getIconUrl());
			} else {
				holder.icon_new.setImageResource(R.drawable.update_default_icon);
			}
			holder.tv_tabname.setText(bean.getName());
			holder.rl_item_main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int showType = bean.getNextShowType();
					// Grid cells follow the same nesting rule as list rows: types 3 and 4 open a
					// nested menu, or the fixed-name entry's own screen.
					if (showType == 3 || showType == 4) {
						if ("活动专区".equals(bean.getName())) {
							Intent intent = new Intent(SecondMenuActivity.this,
									FindWouderfulActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.putExtra("name", bean.getName());
							intent.putExtra("iconUrl", bean.getIconUrl());
							intent.putExtra("nextList", bean.getNextList());
							intent.putExtra("nextShowType",
									bean.getNextShowType());
							intent.setClass(SecondMenuActivity.this,
									SecondMenuActivity.class);

							startActivity(intent);
						}
					} else if (showType == 1) {
						try {
							((JSONObject) new JSONArray(bean
									.getNextList()).get(0))
									.getString("nativeId");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (showType == 2) {
						try {
							((JSONObject) new JSONArray(bean
									.getNextList()).get(0)).getString("h5Url");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			return view;
		}
	}

	/**
	 * Builds a grid with count columns and 10dp spacing on both axes; the column widths stretch to
	 * fill the row.
	 */
	private GridView generateGrid(int count) {
		GridView grid = new GridView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(params);
		grid.setHorizontalSpacing(DensityUtil.dip2px(this, 10));
		grid.setVerticalSpacing(DensityUtil.dip2px(this, 10));
		grid.setNumColumns(count);
		// A cache color hint of 0 means transparent, which avoids a solid background while the
		// grid scrolls.
		grid.setCacheColorHint(0);
		grid.setFadingEdgeLength(0);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setGravity(Gravity.CENTER);
		return grid;
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case INFORMATION:
			String json = (String) obj;
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				// This endpoint reports success as flag 1. A missing data object does nothing, and
				// an empty address list shows a no-data toast.
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data"))
					data = jsonObject.getJSONObject("data");
				if (flag == 1) {
					System.out.println("flagflagINFORMATION");
					Gson gson = new Gson();
					if (data != null) {
						QueryAddressResponse queryAddressResponse = gson
								.fromJson(data.toString(),
										QueryAddressResponse.class);
						List<QueryAddressEntity> queryAddress = queryAddressResponse
								.getQueryAddress();
						if (queryAddress != null && queryAddress.size() != 0) {
							QueryAddressEntity queryAddressEntity = queryAddress.get(0);
							Bundle bundle = new Bundle();
							bundle.putString("url", queryAddressEntity.getCodeUrl());
							codeUrl = queryAddressEntity.getCodeUrl();
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(SecondMenuActivity.this,
									UpdateInformationCenterActivity.class);
							startActivity(intent);
						} else
							Toast.makeText(SecondMenuActivity.this,
									R.string.netstart_none, Toast.LENGTH_SHORT)
									.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case MAIN:
			String jsonMAIN = (String) obj;
			try {
				mainObj = new JSONObject(jsonMAIN);
				JSONObject data = null;
				if (mainObj.has("data"))
					data = mainObj.getJSONObject("data");
				// A missing stagesNumber becomes -1. For example, 5 queries the winners of stage
				// 4, while 1 or -1 gives 0 or -2, which is not above 0, so the events screen opens
				// with the main data only.
				int optInt = data != null ? data.optInt("stagesNumber", -1) : -1;
				if (optInt - 1 > 0) {
					WinnerEntity entity = new WinnerEntity();
					entity.setStagesNumber(optInt - 1);
					String desContent = DESPackageEntity(entity);
					getServiceData(WINNER, desContent);
				} else {
					// With no data object in the reply, nothing opens and no message is shown.
					if (data != null) {
						Bundle bundle = new Bundle();
						bundle.putString("MainData", mainObj.toString());
						startActivity(GlamorousEventsActivity.class, bundle);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case WINNER:
			String jsonWINNER = (String) obj;
			try {
				JSONObject winObj = new JSONObject(jsonWINNER);
				JSONObject data = null;
				if (winObj.has("data"))
					data = winObj.getJSONObject("data");
				if (data != null) {
					Bundle bundle = new Bundle();
					bundle.putString("WinnerData", winObj.toString());
					// mainObj was set by the MAIN reply that started this WINNER request.
					bundle.putString("MainData", mainObj.toString());
					startActivity(GlamorousEventsActivity.class, bundle);
				} else {
					Toast.makeText(SecondMenuActivity.this,
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			break;
		case SERVICETIMET:
			String jsont = (String) obj;
			try {
				JSONObject job = new JSONObject(jsont);
				// getString throws when longTime is absent, and the catch below then stores
				// nothing.
				String longTime=job.getString("longTime");
				if (longTime != null)
					SharePreferencesUtils.saveQiPaoTaskCurrentTime(this,longTime);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onFailure(int what) {
		switch (what) {
		case SERVICETIMET:
			// When the server-time request fails, the device clock in milliseconds is stored
			// instead, as a string.
			SharePreferencesUtils.saveQiPaoTaskCurrentTime(this, System.currentTimeMillis() + "");
			break;
		}
	}

	/**
	 * 提供与服务器的交互
	 * 
	 * @param what
	 *            请求类型
	 */
	private void getServiceData(int what, String desContent) {
		// Each request code maps to its own endpoint. The packaged content is wrapped into request
		// params, and this activity is passed as the listener, so the reply returns to onGetData
		// with the same code.
		switch (what) {
		case INFORMATION:
			String url_address = "https://www.o2o-service.example/otos/goldRed/queryAddressManagerAll";
			RequestParams address = GetEncryptServiceTask
					.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(address,
					url_address, this, true, INFORMATION, this);
			break;
		case MAIN:
			String url_main = "https://www.o2o-service.example/otos/oto/act/initializationDatashow";
			RequestParams main = GetEncryptServiceTask
					.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(main, url_main,
					this, true, MAIN, this);
			break;
		case WINNER:
			String url_winner = "https://www.o2o-service.example/otos/oto/act/querytheWinners";
			RequestParams winner = GetEncryptServiceTask
					.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(winner,
					url_winner, this, true, WINNER, this);
			break;
		}
	}
	
	private void getServerTime(int what) {
		// The request sends empty params, and its reply comes back to onGetData under the given
		// code.
		RequestParams phparams = new RequestParams();
		new GetServiceTask<>().getServiceData4PostParse(
				phparams,
				"https://www.o2o-service.example/otos/chat/accessServerTime",
				this, true, what,
				this);
	}
	/**
	 * 
	 * @param newpic
	 * @param flag
	 * 11砸蛋
	 * 14开宝箱
	 */
	private void setNewpic(final TextView newpic,int flag) {
		// Ids 11 and 14 each use their own anonymous listener, so the reply updates only this
		// row's badge and never reaches onGetData. Failures are ignored, and the badge stays as
		// laid out.
		if (flag == 11) {
			PayInfoEntity entity11 = new PayInfoEntity();
			entity11.setUserId(getUserInfo().getUserid());
			String desContent11 = DESPackageEntity(entity11);
			String url = "https://www.o2o-service.example/otos/virtualPay/getVirtualEggTimesReq";
			RequestParams params = GetEncryptServiceTask
					.packageParams(desContent11);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					new onResultListener() {

						@Override
						public void onGetData(Object obj, int what) {
							if (what == EGGTIME) {
								try {
									String json = (String) obj;
									JSONObject jsonObject = new JSONObject(json);
									int flag = jsonObject.getInt("flag");
									JSONObject data = null;
									if (jsonObject.has("data")) {
										data = jsonObject.getJSONObject("data");
									}
									// This endpoint reports success as flag 0, the opposite of the
									// INFORMATION endpoint.
									if (flag == 0) {
										if (data != null) {
											int time = data
													.getInt("times");
											newpic.setVisibility(View.VISIBLE);
											Drawable img = getResources()
													.getDrawable(
															R.drawable.flag_hummer);
											int size = DensityUtil
													.dip2px(SecondMenuActivity.this,
															24);
											// setCompoundDrawables draws with the drawable's own
											// bounds, so the bounds must be set first; here they
											// are a 24dp square.
											img.setBounds(0, 0, size, size);
											newpic.setCompoundDrawables(img,
													null, null, null);
											// The count follows fixed padding, so a times value of
											// 3 shows as "   X  3", all in red.
											String tempKey = "   X  "
													+ String.valueOf(time);
											SpannableStringBuilder stryle = new SpannableStringBuilder(
													tempKey);
											stryle.setSpan(
													new ForegroundColorSpan(
															Color.RED), 0,
													tempKey.length(),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											newpic.setText(stryle);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						
						@Override
						public void onFailure(int what) {
							
						}
					}, false, EGGTIME, SecondMenuActivity.this);
		}
		if (flag == 14) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("managerUserId",
					String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<>()
					.getServiceData4PostParseWithDialog(
							params,
							"https://www.o2o-service.example/otos/StockChestController/getChestTimes",
							new onResultListener() {

								@Override
								public void onGetData(Object obj, int what) {
									// 112 is the request code passed for this chest call below, so
									// only its reply is handled.
									if (what == 112) {
										try {
											String json = (String) obj;
											JSONObject jsonObject = new JSONObject(
													json);
											int flag = jsonObject
													.getInt("resCode");
											// resCode 0 carries the count in resBody and shows the
											// key icon with it; resCode 1 shows the server's
											// resMsg as a toast.
											if (flag == 0) {
												int time = jsonObject
														.getInt("resBody");
												newpic.setVisibility(View.VISIBLE);
												Drawable img = getResources()
														.getDrawable(
																R.drawable.flag_key);
												int size = DensityUtil
														.dip2px(SecondMenuActivity.this,
																24);
												img.setBounds(0, 0, size, size);
												newpic.setCompoundDrawables(
														img, null, null, null);
												String tempKey = "   X  "
														+ String.valueOf(time);
												SpannableStringBuilder stryle = new SpannableStringBuilder(
														tempKey);
												stryle.setSpan(
														new ForegroundColorSpan(
																Color.RED), 0,
														tempKey.length(),
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
												newpic.setText(stryle);
											} else if (flag == 1) {
												CommonUtil
														.showToast(
																SecondMenuActivity.this,
																jsonObject
																		.getString("resMsg"));
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								
								@Override
								public void onFailure(int what) {
									
								}
							}, false, 112, SecondMenuActivity.this);
		}
	}
}
