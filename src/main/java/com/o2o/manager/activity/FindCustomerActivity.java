/*
 * Runs a two-page screen for finding customers. The left page lists customers recommended for the
 * user's stored location. The right page searches customers by keyword, sex and province/city
 * filters. Every network call goes through getServiceData with an int code, and the same code
 * comes back to onGetData, which replaces or extends managerList or SearchCumList and refreshes
 * the matching adapter. Filter state (keyWord, sex, provinceId, cityId) lives in fields that the
 * keyword box and the two popups write before asking for a fresh SEARCH; paging state lives in
 * currentFindPage and currentSearchPage. Adding a friend from either list stores the tapped row in
 * fields so the reply can update that row.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.Cityshowdata;
import com.o2o.manager.bean.response.CustomerData;
import com.o2o.manager.bean.response.ProvinceShowData;
import com.o2o.manager.bean.response.SearchCustomerReponse;
import com.o2o.manager.bean.response.UserInviteFriendResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.custom.CustomViewPager;
import com.o2o.manager.view.custom.RefreshListView1;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 寻找客户界面 */
public class FindCustomerActivity extends BaseActivity {
	
	private static String TAG = "FindCustomerActivity";
	@ViewInject(R.id.viewpager_money)
	private CustomViewPager viewPager;
	@ViewInject(R.id.lv_left)
	private RefreshListView1 lv_nearBy;// 首界面
	@ViewInject(R.id.lv_search)
	private RefreshListView1 lv_search;// 搜索界面
	@ViewInject(R.id.et_keyword)
	private EditText et_keyword;// 关键字
	// 控件
	@ViewInject(R.id.iv_provenceandcity_staus)
	private ImageView ivProvenceandcityStaus;
	@ViewInject(R.id.tv_provenceandcity)
	private TextView tvProvenceandcity;
	@ViewInject(R.id.iv_sex_staus)
	private ImageView ivSexStaus;
	@ViewInject(R.id.tv_sex)
	private TextView tv_sex;
	// 搜索界面数据
	private View view_right, view_left;
	private View view;
	@ViewInject(R.id.ll_all)
	private LinearLayout ll_all;
	@ViewInject(R.id.fc_null)
	private TextView rightnull;
	@ViewInject(R.id.left_null)
	private TextView leftnull;
	private List<View> pagers;
	private PagerAdapter pagerAdapter;
	/**
	 * Rows of the left page. Each FIND reply replaces the whole list, and each FIND_MORE reply
	 * appends to it.
	 */
	private List<CustomerData> managerList;
	private NearByApdater nearAdapter;
	private SearchAdapter searchAdapter;
	/**
	 * Rows of the search page. Each SEARCH reply replaces the whole list, and each SEARCH_MORE
	 * reply appends to it.
	 */
	private List<CustomerData> SearchCumList;
	/**
	 * Page numbers sent as pageNo. Each starts at 1 and is reset to 1 by a first load or a pull
	 * refresh. It is raised before a load-more request and lowered again only if that reply's
	 * resCode is not "0".
	 */
	private int currentSearchPage = 1;
	private int currentFindPage = 1;
	private CustomerData customerdate;
	/**
	 * Request codes. Each one is handed to GetServiceTask and comes back as the what argument of
	 * onGetData, so these values and the ones declared further down (0 to 8) must all stay
	 * distinct.
	 */
	protected static final int SEARCH_MORE = 4;
	private static final int FIND_MORE = 1;
	protected static final int SEARCH_PULL = 5;
	private static final int FIND_PULL = 2;
	protected static final int FIND = 0;
	protected static final int SEARCH = 3;
	/**
	 * Set only once a FIND reply carries a non-null list. Until then, onResume keeps reloading the
	 * left page.
	 */
	private boolean flag_nearby;
	/**
	 * Set once a SEARCH reply carries a non-null list.
	 */
	private boolean flag_search;
	private BitmapUtils bitmapUtils;
	/**
	 * Keyword sent with every search request. It is read from the box only when Enter is pressed
	 * or when the pager switches to the search page.
	 */
	private String keyWord;
	/**
	 * Sex filter, kept as the label shown in tv_sex. getSexCode turns it into the value sent to
	 * the server.
	 */
	private String sex;

	@ViewInject(R.id.ll_keyword)
	private LinearLayout llKeyword;
	@ViewInject(R.id.ll_three_title)
	private LinearLayout llThreeTitle;
	/**
	 * Cities of the clicked province, shown in the popup's right-hand list. After a province
	 * click, index 0 is the "全部市" entry.
	 */
	private List<Cityshowdata> city1Infos;// 第一级市信息
	private City1Adapter city1Adapter;
	@ViewInject(R.id.level_city1)
	private ListView lvLevelCity1;
	/**
	 * Highlighted city row. Integer.MAX_VALUE means no row is highlighted, and the popup then
	 * skips restoring a scroll position.
	 */
	private int indexCity1Item;
	/**
	 * Provinces from the RegionList reply, with a "全部省" entry inserted at index 0. Province row i
	 * therefore matches citylists index i - 1.
	 */
	private List<ProvinceShowData> provenceInfos;// 省份信息
	private ProvenceAdapter provenceAdapter;
	@ViewInject(R.id.level_provence)
	private ListView lvLevelProvence;
	/**
	 * Highlighted province row. 0 is the all-provinces entry.
	 */
	private int indexProvenceItem = 0;
	private int flag1 = 0;
	/**
	 * One city list per province, in the reply's province order, with no slot for the
	 * all-provinces entry.
	 */
	private List<List<Cityshowdata>> citylists;
	/**
	 * Region filters sent with every search. An empty string means no province or no city filter.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String provincename = "";
	/**
	 * Province number of the last clicked province row. It is copied into provinceId only when a
	 * city row is picked afterwards.
	 */
	private int provinceid = 1;
	@ViewInject(R.id.ll_showlocation)
	private LinearLayout llShowLocation;
	@ViewInject(R.id.ll_sex)
	private LinearLayout llSex;
	@ViewInject(R.id.ll_listviews)
	private LinearLayout llListViews;
	@ViewInject(R.id.ll_provenceandcity)
	private LinearLayout ll_provenceandcity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_find_customer);
		ViewUtils.inject(this);
		// The two pager pages are inflated detached and injected separately. This binds the
		// annotated fields whose views live in these page layouts rather than in the activity
		// layout.
		view_right = View.inflate(this, R.layout.o2o_search_customer, null);
		view_left = View.inflate(this, R.layout.findleftpager, null);
		ViewUtils.inject(this, view_right);
		ViewUtils.inject(this, view_left);
		initBitmapUtils();
		// The starting filter values are whatever the views show right after inflation.
		keyWord = et_keyword.getText().toString().trim();
		sex = tv_sex.getText().toString().trim();
		// 展示view
		initViewPager();

	}

	private void init() {

		if (flag_nearby && managerList != null) {
			lv_nearBy.setAdapter(nearAdapter);
		}
		if (flag_search && SearchCumList != null) {
			lv_search.setAdapter(searchAdapter);
		}
	}

	@OnClick({ R.id.iv_left, R.id.tv_nearby, R.id.tv_search, R.id.ll_sex, R.id.ll_provenceandcity })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_nearby:
			viewPager.setCurrentItem(0);
			tv_nearby.setTextColor(Color.WHITE);
			tv_nearby.setBackgroundResource(R.drawable.pager_left_blue);
			tv_search.setTextColor(Color.BLACK);
			tv_search.setBackgroundResource(R.drawable.pager_right_white);

			break;
		// Requests the province and city lists first, then moves the pager. If the page really
		// changes, onPageSelected resets the filters and runs a search.
		case R.id.tv_search:
			getServiceData(RegionList);
			viewPager.setCurrentItem(1);
			tv_search.setTextColor(Color.WHITE);
			tv_search.setBackgroundResource(R.drawable.pager_right_blue);
			tv_nearby.setTextColor(Color.BLACK);
			tv_nearby.setBackgroundResource(R.drawable.pager_left_white);

			break;
		case R.id.ll_sex:
			// Both filter popups hide the soft keyboard first and then drop down under the tapped
			// bar.
			hiddenKeyBoard();
			showSexPop(v);
			break;
		case R.id.ll_provenceandcity:
			hiddenKeyBoard();
			showLocationPop(v);
			break;

		default:
			break;
		}

	}

	@ViewInject(R.id.tv_nearby)
	private TextView tv_nearby;
	@ViewInject(R.id.tv_search)
	private TextView tv_search;

	/** 找 搜索 展示初始化viewpager */
	private void initViewPager() {
		// instantiateItem reads pagers, so both page views are added to it within this method
		// before the pager asks for its items.
		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagers = new ArrayList<View>();
		// 下拉刷新监听，加载更多重要部分
		/* 首页 */
		lv_nearBy.setOnRefreshListener(new RefreshListView1.OnRefreshListener1() {

			@Override
			public void onLoadMoring() {
				// Asks for the next page. onGetData appends that page to managerList.
				getServiceData(FIND_MORE);
			}

			@Override
			public void onDownPullRefresh() {
				// Refetches page 1. The reply is routed under FIND, so it replaces the list and
				// hides the pull header exactly like a first load.
				getServiceData(FIND_PULL);
			}
		});
		/* 搜索 */
		lv_search.setOnRefreshListener(new RefreshListView1.OnRefreshListener1() {

			@Override
			public void onLoadMoring() {

				// Asks for the next search page using the current filters. The reply is appended
				// to SearchCumList.
				getServiceData(SEARCH_MORE);

			}

			@Override
			public void onDownPullRefresh() {
				// Refetches search page 1. The reply is routed under SEARCH, so it replaces the
				// list.
				getServiceData(SEARCH_PULL);
			}
		});
		pagers.add(view_left);
		pagers.add(view_right);
		// Any page change, whether by swipe or by the tab buttons, reloads the data for the page
		// that is now shown.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tv_nearby.setTextColor(Color.BLACK);
				tv_search.setTextColor(Color.BLACK);
				switch (position) {
				case 0:
					// Returning to the left page always requests page 1 again.
					getServiceData(FIND);
					break;
				case 1:
					// Entering the search page clears the keyword, resets sex to the "性别"
					// placeholder and the region to all provinces, then searches, so filters from
					// an earlier visit never carry over.
					et_keyword.setText("");
					keyWord = et_keyword.getText().toString().trim();
					tv_sex.setText("性别");
					sex = "性别";
					indexProvenceItem = 0;
					flag1 = 0;
					tvProvenceandcity.setText("全部省");
					provinceId = "";
					cityId = "";
					getServiceData(RegionList);
					getServiceData(SEARCH);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 关键字输入监听
		et_keyword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-down runs a search, so one press sends one request. Returning
				// false still lets the box handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(FindCustomerActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// A new keyword resets the sex and region filters, so a keyword search always
					// starts with no other filter.
					keyWord = et_keyword.getText().toString().trim();
					tv_sex.setText("性别");
					sex = "性别";
					indexProvenceItem = 0;
					flag1 = 0;
					tvProvenceandcity.setText("全部省");
					provinceId = "";
					cityId = "";
					getServiceData(SEARCH);
				}
				return false;
			}
		});
	}

	/**
	 * 选择地址
	 * 
	 */
	public void showLocationPop(View v) {
		ivProvenceandcityStaus.setImageResource(R.drawable.pack_up);
		// A new popup and content view are built on every call. Injecting the content rebinds
		// lvLevelProvence and lvLevelCity1 to this popup's lists, and the adapters are recreated
		// to match.
		final PopupWindow window = new PopupWindow(this);
		View contentView = View.inflate(this, R.layout.o2o_search_location_pop, null);
		window.setContentView(contentView);
		ViewUtils.inject(this, contentView);
		/** 省adapter */
		provenceAdapter = new ProvenceAdapter();
		lvLevelProvence.setAdapter(provenceAdapter);
		// Restores the previous scroll position unless no row is marked.
		if (indexProvenceItem != Integer.MAX_VALUE) {
			lvLevelProvence.setSelection(indexProvenceItem);
		}
		lvLevelProvence.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				indexProvenceItem = position;
				provenceAdapter.notifyDataSetChanged();
				// Row 0 is the "全部省" entry. It clears both region filters, searches at once and
				// closes the popup without showing any city.
				if (position == 0) {
					tvProvenceandcity.setText("全部省");
					city1Adapter.notifyDataSetChanged();
					provinceId = "";
					cityId = "";
					getServiceData(SEARCH);
					window.dismiss();
				} else if (position > 0) {

					// citylists has no entry for row 0, so province row n maps to citylists index
					// n - 1. For example, row 3 shows citylists.get(2).
					List<Cityshowdata> citys = citylists.get(position - 1);
					city1Infos = citys;
					/** 根据省份取对应城市 */
					provinceid = provenceInfos.get(position).getProvince();
					provincename = provenceInfos.get(position).getName();
					if (city1Infos != null) {
						if (city1Infos.size() > 0) {
							// "全部市" is prepended only once per list. The list object taken from
							// citylists is changed in place, so clicking the same province again
							// would otherwise add a second copy. Its cityid holds the province
							// number.
							if (!city1Infos.get(0).getCityname().equals("全部市")) {
								Cityshowdata regionInfo = new Cityshowdata();
								regionInfo.setCityid(provenceInfos.get(position).getProvince());
								regionInfo.setCityname("全部市");
								city1Infos.add(0, regionInfo);
							}
						}

						// No city is highlighted until the user picks one, and the city list
						// scrolls back to its top.
						indexCity1Item = Integer.MAX_VALUE;
						city1Adapter.notifyDataSetChanged();
						lvLevelCity1.setSelection(0);
					}
				}
			}
		});

		// Opening the popup while all provinces are selected starts with an empty city list.
		if (indexProvenceItem == 0) {
			city1Infos = new ArrayList<Cityshowdata>();
		}
		city1Adapter = new City1Adapter();
		lvLevelCity1.setAdapter(city1Adapter);
		if (indexCity1Item != Integer.MAX_VALUE) {
			lvLevelCity1.setSelection(indexCity1Item);
		}
		lvLevelCity1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				indexCity1Item = position;
				city1Adapter.notifyDataSetChanged();
				// Row 0 ("全部市") labels the bar with the province name and sends only the province
				// filter; any other row shows the city name and sends both ids. For example,
				// province 5 with row 0 gives provinceId "5" and cityId "".
				if (position == 0) {
					tvProvenceandcity.setText(provincename);
				} else {
					tvProvenceandcity.setText(city1Infos.get(position).getCityname());
				}
				provinceId = Integer.toString(provinceid);
				cityId = Integer.toString(city1Infos.get(position).getCityid());
				if (position == 0) {
					cityId = "";
				}
				getServiceData(SEARCH);
				window.dismiss();
			}
		});

		// Taps on the gray area around the lists close the popup.
		contentView.findViewById(R.id.gray_transparent_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// 获取View的宽高
		contentView.measure(0, 0);
		// 设置宽、高
		window.setWidth(GlobalParams.windowWidth);
		// 高度为屏幕高度减去关键字栏和标题栏的高度
		window.setHeight(GlobalParams.windowHeight - llKeyword.getHeight() - llThreeTitle.getHeight());
		// 透明背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// The arrow set to pack_up on opening is set back to pull however the popup closes.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ivProvenceandcityStaus.setImageResource(R.drawable.pull);
			}
		});
		// A background drawable, together with focusable and outside-touchable, lets outside taps
		// and Back dismiss the popup.
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// 给冒泡窗口的内容添加动画
		// 透明度渐变
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		// The content fades from half to full opacity while growing downward from its top edge (Y
		// scale 0 to 1, pivot at the top). Both effects run over 200 ms.
		aa.setDuration(200);
		// 纵向展开
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		sa.setDuration(200);
		// 组装动画文件
		AnimationSet set = new AnimationSet(false);
		// AnimationSet(false) lets each animation keep its own interpolator while both play
		// together.
		set.addAnimation(sa);
		set.addAnimation(aa);
		// 给内容区域添加动画
		contentView.startAnimation(set);
		// 显示在anchor下方，0,0表示不偏移
		window.showAsDropDown(v, 0, 0);
	}

	/**
	 * 第一级市(城市) adapter
	 */
	private class City1Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// city1Infos is swapped by province clicks and may be null, so the count always
			// follows whichever list is current.
			return city1Infos == null ? 0 : city1Infos.size();

		}

		@Override
		public Object getItem(int position) {
			return city1Infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so findViewById runs once per
			// row view.
			if (convertView == null) {
				// 缓存view为null，需要自己去生成view对象
				holder = new ViewHolder();
				convertView = View.inflate(FindCustomerActivity.this, R.layout.textview_list_item1, null);
				holder.tvCity1 = (TextView) convertView.findViewById(R.id.textItem);
				holder.ivCity1 = (ImageView) convertView.findViewById(R.id.selecter_right);
				// 缓存
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCity1.setText(city1Infos.get(position).getCityname());
			// The chosen city gets blue text and the check mark. Other rows use INVISIBLE, which
			// hides the mark but keeps its space.
			if (indexCity1Item == position) {
				holder.tvCity1.setTextColor(getResources().getColor(R.color.blueselecter));
				holder.ivCity1.setVisibility(View.VISIBLE);
			} else {
				holder.tvCity1.setTextColor(getResources().getColor(R.color.black));
				holder.ivCity1.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvCity1;
			ImageView ivCity1;

		}
	}

	/**
	 * 省份 adapter
	 */
	private class ProvenceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return provenceInfos == null ? 0 : provenceInfos.size();

		}

		@Override
		public Object getItem(int position) {
			return provenceInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// 缓存view为null，需要自己去生成view对象
				holder = new ViewHolder();
				convertView = View.inflate(FindCustomerActivity.this, R.layout.textview_list_item, null);
				holder.tvProvence = (TextView) convertView.findViewById(R.id.textItem);
				// 缓存
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvProvence.setText(provenceInfos.get(position).getName());
			// The chosen province gets a light gray background. Every other row is set back to
			// white, which recycled rows need.
			if (indexProvenceItem == position) {
				convertView.setBackgroundColor(getResources().getColor(R.color.graylighter));

			} else {
				convertView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvProvence;

		}
	}

	/**
	 * 性别
	 */
	public void showSexPop(View v) {
		ivSexStaus.setImageResource(R.drawable.pack_up);
		final PopupWindow window = new PopupWindow(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.o2o_search_sex_pop1, null);
		window.setContentView(contentView);
		// Each choice closes the popup, stores its label in both tv_sex and sex, and runs a fresh
		// search from page 1.
		contentView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				// "不限" maps to an empty sex code, the same as the "性别" placeholder.
				tv_sex.setText("不限");
				sex = "不限";
				getServiceData(SEARCH);

			}
		});
		contentView.findViewById(R.id.tv_male).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				tv_sex.setText("男");
				sex = "男";
				getServiceData(SEARCH);

			}
		});
		contentView.findViewById(R.id.tv_female).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				tv_sex.setText("女");
				sex = "女";
				getServiceData(SEARCH);

			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				ivSexStaus.setImageResource(R.drawable.pull);
			}
		});
		contentView.findViewById(R.id.gray_transparent_bg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// 获取View的宽高
		contentView.measure(0, 0);
		// 设置宽、高
		window.setWidth(GlobalParams.windowWidth);
		// 高度为屏幕高度减去关键字栏和标题栏的高度
		window.setHeight(GlobalParams.windowHeight - llKeyword.getHeight() - llThreeTitle.getHeight());
		// 透明背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// 给冒泡窗口的内容添加动画
		// 透明度渐变
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		// Same drop-down animation as the location popup, but over 600 ms.
		aa.setDuration(600);
		// 纵向展开
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		sa.setDuration(600);
		// 组装动画文件
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		// 给内容区域添加动画
		contentView.startAnimation(set);
		// 显示在anchor下方，0,0表示不偏移
		window.showAsDropDown(v, 0, 0);
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always exactly the two views held in pagers: index 0 for the left page and 1 for the
			// search page.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object, so an identity check is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same two view instances are added and removed rather than inflated again, so
			// each list keeps its adapter and rows across swipes.
			View view = pagers.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = pagers.get(position);
			container.removeView(view);
		}
	}

	/**
	 * 首页界面更新
	 **/
	private class NearByApdater extends BaseAdapter {

		@Override
		public int getCount() {
			return managerList == null ? 0 : managerList.size();
		}

		@Override
		public Object getItem(int position) {
			return managerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// 缓存view为null，需要自己去生成view对象
				holder = new ViewHolder();
				convertView = View.inflate(FindCustomerActivity.this, R.layout.findcustomeritem, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.fc_item_name);
				holder.tv_add = (TextView) convertView.findViewById(R.id.fc_item_add);
				holder.tv_wait = (TextView) convertView.findViewById(R.id.fc_item_wait);
				holder.tv_image = (ImageView) convertView.findViewById(R.id.fc_item_image);
				holder.tv_layout = (LinearLayout) convertView.findViewById(R.id.fc_item);
				// 缓存
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The customer's head image path is appended to the server base. BitmapUtils shows
			// head_port_default while the image loads or if it fails.
			final CustomerData branchBankManager = managerList.get(position);
			holder.tv_name.setText(branchBankManager.getRelname());
			bitmapUtils.display(holder.tv_image, "https://www.server.example" + branchBankManager.getHeadimage());
			// appStatus "0" shows the pending text, a null status (which String.valueOf turns into
			// "null") shows the add button, and "1" shows the already-friends text.
			if ("0".equals(String.valueOf(branchBankManager.getAppStatus()))) {
				holder.tv_wait.setVisibility(View.VISIBLE);
				holder.tv_wait.setText("等待对方同意");
				holder.tv_add.setVisibility(View.GONE);
			} else if ("null".equals(String.valueOf(branchBankManager.getAppStatus()))) {
				holder.tv_wait.setVisibility(View.GONE);
				holder.tv_add.setVisibility(View.VISIBLE);
			} else if ("1".equals(String.valueOf(branchBankManager.getAppStatus()))) {
				holder.tv_wait.setVisibility(View.VISIBLE);
				holder.tv_wait.setText("已是好友");
				holder.tv_add.setVisibility(View.GONE);
			}
			holder.tv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reply handler reads these fields, so they always describe the most
					// recently tapped row.
					customerpositon = position;
					Log.i(TAG, "positonnear" + position);
					customerdate = branchBankManager;
					customerid = String.valueOf(branchBankManager.getUserid());
					getServiceData(FINDADDFRIEND);

				}
			});
			holder.tv_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the row body opens the friend's profile, passing the name and user
					// id as extras.
					Intent intent = new Intent(FindCustomerActivity.this, FriendInformationActivity.class);
					intent.putExtra("friendName", branchBankManager.getRelname());
					intent.putExtra("friendId", branchBankManager.getUserid());
					startActivity(intent);

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_add, tv_wait;
			ImageView tv_image;
			LinearLayout tv_layout;
		}
	}

	@Override
	public void onResume() {
		// Loads the left page on first show, and again on every resume while no FIND reply with a
		// list has arrived.
		if (viewPager.getCurrentItem() == 0 && !flag_nearby) {
			getServiceData(FIND);
		}
		super.onResume();
	}

	protected static final int ADDFRIEND = 6;

	/**
	 * Builds the request for a code and hands it to GetServiceTask with this activity as the
	 * callback. The last code passed is the one onGetData receives, which is how the pull-refresh
	 * cases reuse the first-load handlers.
	 */
	protected void getServiceData(int what) {
		/** 默认加载附近用户 */
		switch (what) {
		/* 首次加载 */
		case FIND: {
			currentFindPage = 1;
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("pageNo", String.valueOf(currentFindPage));
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));

			// The left page filters by the location stored in GlobalParams, not by the search
			// page's filters.
			params.addBodyParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
			params.addBodyParameter("cityId", String.valueOf(GlobalParams.LOCATION_CITY_ID));
			new GetServiceTask<SearchCustomerReponse>().getServiceDataPost(params,
					"https://www.server.example/otos/recommendController/nativeCustomerRecommend", FindCustomerActivity.this,
					true, SearchCustomerReponse.class, FIND, this);

			break;
		}
		/* 首页展示 上滑加载更多 */
		case FIND_MORE: {
			// Raised before sending. onGetData lowers it again if the reply's resCode is not "0".
			currentFindPage++;
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("pageNo", String.valueOf(currentFindPage));
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			params.addBodyParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
			params.addBodyParameter("cityId", String.valueOf(GlobalParams.LOCATION_CITY_ID));
			new GetServiceTask<SearchCustomerReponse>().getServiceDataPost(params,
					"https://www.server.example/otos/recommendController/nativeCustomerRecommend", FindCustomerActivity.this,
					false, SearchCustomerReponse.class, FIND_MORE, this);

			break;
		}
		/* 首页展示 下拉刷新 */
		case FIND_PULL: {
			currentFindPage = 1;
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("pageNo", String.valueOf(currentFindPage));
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			params.addBodyParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
			params.addBodyParameter("cityId", String.valueOf(GlobalParams.LOCATION_CITY_ID));
			new GetServiceTask<SearchCustomerReponse>().getServiceDataPost(params,
					"https://www.server.example/otos/recommendController/nativeCustomerRecommend", FindCustomerActivity.this,
					false, SearchCustomerReponse.class, FIND, this);

			break;
		} /* 搜索 切换界面加载默认 */
		case SEARCH: {
			currentSearchPage = 1;
			RequestParams params = new RequestParams("UTF-8");
			// Empty provinceId or cityId strings mean no region filter. Sex goes out as "", "1" or
			// "0".
			params.addBodyParameter("provinceId", provinceId);
			params.addBodyParameter("cityId", cityId);
			params.addBodyParameter("sex", getSexCode(sex));
			params.addBodyParameter("keyWord", keyWord);
			params.addBodyParameter("pageNo", String.valueOf(currentSearchPage));
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			Log.i(TAG, "proviceid=" + provinceId + "cityid" + cityId + "sex" + sex + getSexCode(sex) + "pageNo"
					+ String.valueOf(currentSearchPage));
			new GetServiceTask<SearchCustomerReponse>().getServiceDataPost(params,
					"https://www.server.example/otos/recommendController/queryCustomer", FindCustomerActivity.this, true,
					SearchCustomerReponse.class, SEARCH, this);
			break;
		}
		/* 搜索界面 上滑加载更多 */
		case SEARCH_MORE: {
			currentSearchPage++;
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("provinceId", provinceId);
			params.addBodyParameter("cityId", cityId);
			params.addBodyParameter("sex", getSexCode(sex));
			params.addBodyParameter("keyWord", keyWord);
			params.addBodyParameter("pageNo", String.valueOf(currentSearchPage));
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			Log.i(TAG, "proviceid=" + provinceId + "cityid" + cityId + "sex" + sex + getSexCode(sex) + "pageNo"
					+ String.valueOf(currentSearchPage));
			new GetServiceTask<SearchCustomerReponse>().getServiceDataPost(params,
					"https://www.server.example/otos/recommendController/queryCustomer", FindCustomerActivity.this, false,
					SearchCustomerReponse.class, SEARCH_MORE, this);

			break;
		}
		/* 搜索界面 下滑刷新 */
		case SEARCH_PULL: {
			currentSearchPage = 1;
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("provinceId", provinceId);
			params.addBodyParameter("cityId", cityId);
			params.addBodyParameter("sex", getSexCode(sex));
			params.addBodyParameter("keyWord", keyWord);
			params.addBodyParameter("pageNo", String.valueOf(currentSearchPage));
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			Log.i(TAG, "proviceid=" + provinceId + "cityid" + cityId + "sex" + sex + getSexCode(sex));
			new GetServiceTask<SearchCustomerReponse>().getServiceDataPost(params,
					"https://www.server.example/otos/recommendController/queryCustomer", FindCustomerActivity.this, false,
					SearchCustomerReponse.class, SEARCH, this);
			break;
		}
		/* 搜索界面添加好友 */
		case ADDFRIEND: {
			// Add-friend sends its values as query-string parameters, unlike the body parameters
			// of the list requests. customerid must already have been set by a row's add button.
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("otherid", String.valueOf(customerid));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

			new GetServiceTask<UserInviteFriendResponse>().getServiceData(params,
					"https://www.server.example/otos/oto/inter/addFriend", FindCustomerActivity.this, true,
					UserInviteFriendResponse.class, ADDFRIEND, this);

			break;
		}
		/* 首页添加好友 */
		case FINDADDFRIEND: {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("friendUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("otherid", String.valueOf(customerid));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());

			new GetServiceTask<UserInviteFriendResponse>().getServiceData(params,
					"https://www.server.example/otos/oto/inter/addFriend", FindCustomerActivity.this, true,
					UserInviteFriendResponse.class, FINDADDFRIEND, this);

			break;
		}
		// This request's reply arrives in onGetData as a raw string, which is parsed there into
		// provenceInfos and citylists.
		case RegionList:
			RequestParams params = new RequestParams();
			new GetServiceTask<String>().getServiceData4PostParse(params,
					"https://www.server.example/otos/Outlets/queryRegionList", this, false, RegionList, this);
			break;

		default:
			break;
		}
	}

	protected static final int FINDADDFRIEND = 7;
	private static final int RegionList = 8;
	private int customerpositon;
	private String customerid;

	/**
	 * The "不限" choice and the "性别" placeholder both mean no filter (""). "男" gives "1", and
	 * anything else, including "女", gives "0".
	 */
	public String getSexCode(String sex) {
		return "不限".equals(sex) ? "" : "性别".equals(sex) ? "" : "男".equals(sex) ? "1" : "0";
	}

	/**
	 * Dispatches each reply by its request code. For list replies, resCode "0" marks success.
	 * After the local handling, every reply is also passed to BaseActivity.onGetData.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onGetData(Object obj, int what) {
		Gson gson = new Gson();
		switch (what) {
		/* 首页附近用户 数据加载都在这里处理 */

		case FIND: {

			SearchCustomerReponse result = (SearchCustomerReponse) obj;
			String resCode = String.valueOf(result.getResCode());
			if ("0".equals(resCode)) {
				// A null list shows the empty-state text and leaves flag_nearby unset, so onResume
				// will try again.
				managerList = result.getResBody().getDataList();
				if (managerList == null) {

					if (nearAdapter != null) {
						nearAdapter.notifyDataSetChanged();
					}
					leftnull.setVisibility(View.VISIBLE);
					lv_nearBy.setVisibility(View.GONE);
				} else {
					// A fresh adapter is made for each new list, but it is attached only when the
					// list has rows.
					nearAdapter = new NearByApdater();
					if (managerList.size() == 0) {
						lv_nearBy.setVisibility(View.GONE);
						leftnull.setVisibility(View.VISIBLE);
					} else {
						leftnull.setVisibility(View.GONE);
						lv_nearBy.setVisibility(View.VISIBLE);
						lv_nearBy.setAdapter(nearAdapter);
					}

					// hideHeaderView ends the pull header whether this reply came from a first
					// load or a pull refresh.
					flag_nearby = true;
					lv_nearBy.hideHeaderView();

				}

			} else {
				Toast.makeText(getApplicationContext(), String.valueOf(result.getResMsg()), Toast.LENGTH_SHORT).show();
			}
			lv_nearBy.hideHeaderView();
			break;
		}
		/* 首页展示 上滑加载更多 */
		case FIND_MORE: {

			SearchCustomerReponse result = (SearchCustomerReponse) obj;
			String resCode = String.valueOf(result.getResCode());
			if ("0".equals(resCode)) {
				Log.i(TAG, "isNextPage" + result.getResBody().isNextPage());
				// Rows are appended only when isNextPage is true. Otherwise the user gets a
				// no-more-data toast and the list is left as it is.
				if (result.getResBody().isNextPage()) {
					List<CustomerData> list_more = result.getResBody().getDataList();
					managerList.addAll(list_more);
					// Jumps to just past the old rows. With 10 old and 10 new rows the size is 20,
					// so the selection is 20 - 10 + 1 = 11.
					lv_nearBy.setSelection(managerList.size() - list_more.size() + 1);
					nearAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				currentFindPage--;
			}
			// The loading footer is hidden on every outcome, success or not.
			lv_nearBy.hideFooterView();
			break;
		}
		case FINDADDFRIEND: {
			UserInviteFriendResponse inviteResult = (UserInviteFriendResponse) obj;
			String code = String.valueOf(inviteResult.getCode());
			// On "1" the stored row is marked "0" so it renders as pending. On "4" the row at
			// customerpositon is removed from the left list. Codes "2", "3" and "6" only show the
			// message, and "-1" shows getErrorMsg.
			if ("1".equals(code)) {
				// 邀请用户成功
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();
				customerdate.setAppStatus("0");
				managerList.set(customerpositon, customerdate);
				nearAdapter.notifyDataSetChanged();

			} else if ("4".equals(code)) {
				// 已是好友
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();
				managerList.remove(customerpositon);
				nearAdapter.notifyDataSetChanged();

			} else if ("2".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();

			} else if ("3".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();

			} else if ("6".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();

			} else if ("-1".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getErrorMsg(), Toast.LENGTH_SHORT).show();

			}

			break;
		}
		case ADDFRIEND: {
			// 邀请好友返回的code值
			UserInviteFriendResponse inviteResult = (UserInviteFriendResponse) obj;
			String code = String.valueOf(inviteResult.getCode());
			if ("1".equals(code)) {
				// 邀请用户成功
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();
				// Unlike the left page, code "4" here keeps the row and marks it "1", so it shows
				// as already a friend.
				customerdate.setAppStatus("0");
				SearchCumList.set(customerpositon, customerdate);
				searchAdapter.notifyDataSetChanged();

			} else if ("4".equals(code)) {
				// 已是好友
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();
				customerdate.setAppStatus("1");
				SearchCumList.set(customerpositon, customerdate);
				searchAdapter.notifyDataSetChanged();

			} else if ("2".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();

			} else if ("3".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();

			} else if ("6".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getMessage(), Toast.LENGTH_SHORT).show();

			} else if ("-1".equals(code)) {
				Toast.makeText(getApplicationContext(), inviteResult.getErrorMsg(), Toast.LENGTH_SHORT).show();

			}

			break;
		}
		/* 搜索 切换加载界面数据 */
		case SEARCH: {
			SearchCustomerReponse searchResult = (SearchCustomerReponse) obj;
			String searchResCode = String.valueOf(searchResult.getResCode());
			if ("0".equals(searchResCode)) {
				// Same handling as FIND, but for the search page, rightnull and flag_search.
				SearchCumList = searchResult.getResBody().getDataList();
				if (SearchCumList == null) {

					if (searchAdapter != null) {
						searchAdapter.notifyDataSetChanged();
					}
					rightnull.setVisibility(View.VISIBLE);
					lv_search.setVisibility(View.GONE);
				} else {
					searchAdapter = new SearchAdapter();
					if (SearchCumList.size() == 0) {
						lv_search.setVisibility(View.GONE);
						rightnull.setVisibility(View.VISIBLE);
					} else {
						rightnull.setVisibility(View.GONE);
						lv_search.setVisibility(View.VISIBLE);
						lv_search.setAdapter(searchAdapter);
					}

					flag_search = true;
					lv_search.hideHeaderView();

				}
			} else {
				Toast.makeText(getApplicationContext(), String.valueOf(searchResult.getResMsg()), Toast.LENGTH_SHORT).show();
			}
			lv_search.hideHeaderView();
			break;
		}

		/* 搜索界面 上滑加载更多 */
		case SEARCH_MORE: {
			SearchCustomerReponse searchResult = (SearchCustomerReponse) obj;
			String searchResCode = String.valueOf(searchResult.getResCode());
			if ("0".equals(searchResCode)) {
				Log.i(TAG, "isNextPage" + searchResult.getResBody().isNextPage());
				if (searchResult.getResBody().isNextPage()) {
					List<CustomerData> list_more = searchResult.getResBody().getDataList();
					SearchCumList.addAll(list_more);
					// Same scroll rule as the left page: the first new row plus one, for example
					// 11 when 10 rows are added to 10.
					lv_search.setSelection(SearchCumList.size() - list_more.size() + 1);
					searchAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				currentSearchPage--;
			}
			lv_search.hideFooterView();
			break;
		}
		case RegionList:
			try {
				String stringobj = (String) obj;
				System.out.println("string" + stringobj);
				JSONObject json = new JSONObject(stringobj);
				Type type = new TypeToken<ArrayList<ProvinceShowData>>() {
				}.getType();
				// plist holds the provinces, and clist holds one city list per province in the
				// same order.
				provenceInfos = gson.fromJson(json.get("plist").toString(), type);
				type = new TypeToken<List<List<Cityshowdata>>>() {
				}.getType();
				citylists = gson.fromJson(json.get("clist").toString(), type);
				// Both branches put a "全部省" entry with province 1 at index 0. The popup therefore
				// always has at least that row, and province row n lines up with citylists index n
				// - 1.
				if (provenceInfos != null) {
					// 添加 全部省
					ProvinceShowData regionInfo = new ProvinceShowData();
					regionInfo.setProvince(1);
					regionInfo.setName("全部省");
					provenceInfos.add(0, regionInfo);
				} else {
					provenceInfos = new ArrayList<ProvinceShowData>();
					// 添加 全部省
					ProvinceShowData regionInfo = new ProvinceShowData();
					regionInfo.setProvince(1);
					regionInfo.setName("全部省");
					provenceInfos.add(0, regionInfo);
				}
			} catch (Exception e) {
			}
			break;
		}
		super.onGetData(obj, what);
	}

	/** 搜索界面数据 */
	private class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SearchCumList == null ? 0 : SearchCumList.size();
		}

		@Override
		public Object getItem(int position) {
			return SearchCumList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// 缓存view为null，需要自己去生成view对象
				holder = new ViewHolder();
				convertView = View.inflate(FindCustomerActivity.this, R.layout.findcustomeritem, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.fc_item_name);
				holder.tv_add = (TextView) convertView.findViewById(R.id.fc_item_add);
				holder.tv_wait = (TextView) convertView.findViewById(R.id.fc_item_wait);
				holder.tv_image = (ImageView) convertView.findViewById(R.id.fc_item_image);
				holder.tv_layout = (LinearLayout) convertView.findViewById(R.id.fc_item);
				// 缓存
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CustomerData customerData = SearchCumList.get(position);
			holder.tv_name.setText(customerData.getRelname());
			bitmapUtils.display(holder.tv_image, "https://www.server.example" + customerData.getHeadimage());

			if ("0".equals(String.valueOf(customerData.getAppStatus()))) {
				holder.tv_wait.setVisibility(View.VISIBLE);
				holder.tv_wait.setText("等待对方同意");
				holder.tv_add.setVisibility(View.GONE);
			} else if ("null".equals(String.valueOf(customerData.getAppStatus()))) {
				holder.tv_wait.setVisibility(View.GONE);
				holder.tv_add.setVisibility(View.VISIBLE);
			} else if ("1".equals(String.valueOf(customerData.getAppStatus()))) {
				holder.tv_wait.setVisibility(View.VISIBLE);
				holder.tv_wait.setText("已是好友");
				holder.tv_add.setVisibility(View.GONE);
			}
			holder.tv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					customerpositon = position;
					Log.i(TAG, "positon" + position);
					customerdate = customerData;
					customerid = String.valueOf(customerData.getUserid());
					getServiceData(ADDFRIEND);

				}
			});
			holder.tv_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FindCustomerActivity.this, FriendInformationActivity.class);
					intent.putExtra("friendName", customerData.getRelname());
					intent.putExtra("friendId", customerData.getUserid());
					startActivity(intent);

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_add, tv_wait;
			ImageView tv_image;
			LinearLayout tv_layout;

		}
	}

	private void initBitmapUtils() {
		// The default head image is shown while a picture loads and when loading fails.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * 查询客户经理pop
	 */
	private void showPop() {
		final PopupWindow window = new PopupWindow(this);
		View contentView = LayoutInflater.from(this).inflate(R.layout.o2o_query_manager_pop, null);
		window.setContentView(contentView);
		View tv_cancel = contentView.findViewById(R.id.tv_cancel);
		View tv_query_manager = contentView.findViewById(R.id.tv_query_manager);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		tv_query_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();

			}
		});
		// 设置宽、高
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// 透明背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void hiddenKeyBoard() {
		// Hides the keyboard through the decor view's window token, so it works whichever view has
		// focus. Nothing happens when the input method is not active.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 当前输入法键盘是活动的
		if (imm.isActive()) {
			// 隐藏输入法
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

}
