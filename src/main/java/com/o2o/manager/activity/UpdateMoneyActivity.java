/*
 * Shows two pull-to-refresh lists of finance products in a two-page pager: fixed-term products on
 * page 0 and open products on page 1. Each list is fetched from the service with the province id
 * and delivered back through onGetData with FIX or OPEN as the request code. Each response is
 * split into items whose pcttype is 保本 and all others, and the adapters always read
 * list_fix_current or list_open_current, so the all/pre/inpre filter buttons only repoint those
 * fields and notify. flag_fix and flag_open record a finished load, so findView can rebuild the
 * pages from cached lists, and page selection or onResume fetch only while a flag is still false.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.MoneyProductFix;
import com.o2o.manager.bean.MoneyProductOpen;
import com.o2o.manager.bean.response.MoneyProductFixResponse;
import com.o2o.manager.bean.response.MoneyProductOpenResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.view.custom.CustomViewPager;
import com.o2o.manager.view.custom.RefreshListView;
import com.o2o.manager.view.custom.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级后的理财产品
 */
public class UpdateMoneyActivity extends DCMyBaseActivity implements
		onResultListener {
	/**
	 * Request codes handed to GetServiceTask and returned as the what argument of onGetData; the
	 * values 0 and 1 also match the pager pages that hold each list.
	 */
	private static final int FIX = 0;
	private static final int OPEN = 1;
	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.viewpager_money)
	private CustomViewPager viewPager;
	private PagerAdapter pagerAdapter;
	// viewpager的项
	private List<View> pagers;
	/**
	 * Created in initViewPager rather than taken from the layout; dataList is page 0 and
	 * openDataList page 1, in the order they are added to pagers.
	 */
	private RefreshListView dataList, openDataList;
	@ViewInject(R.id.tv_fixedTermProduct)
	private TextView tv_fixedTermProduct;
	@ViewInject(R.id.tv_openProduct)
	private TextView tv_openProduct;
	@ViewInject(R.id.tv_all)
	private TextView tv_all;
	@ViewInject(R.id.tv_pre)
	private TextView tv_pre;
	@ViewInject(R.id.tv_inpre)
	private TextView tv_inpre;
	/**
	 * One blank drawable shared by initBTN as the unselected background of all three filter
	 * labels, created on first use.
	 */
	private BitmapDrawable background;
	// 定期产品列表
	private List<MoneyProductFix> list_fix;
	/**
	 * The list DataListAdapter actually reads: list_fix, list_fix1 or list_fix2, depending on the
	 * last filter clicked; it stays null until a response or a filter click assigns it.
	 */
	private List<MoneyProductFix> list_fix_current;
	/**
	 * Partitions of list_fix, refilled in place on each response: items whose pcttype equals 保本 go
	 * here and all others go to list_fix2. Because they are cleared rather than replaced,
	 * list_fix_current keeps pointing at an up-to-date list.
	 */
	private List<MoneyProductFix> list_fix1 = new ArrayList<MoneyProductFix>();
	private List<MoneyProductFix> list_fix2 = new ArrayList<MoneyProductFix>();

	// 开放式基金列表
	private List<MoneyProductOpen> list_open;
	/**
	 * Same role as list_fix_current for OpenDataListAdapter, choosing among list_open, list_open1
	 * and list_open2.
	 */
	private List<MoneyProductOpen> list_open_current;
	private List<MoneyProductOpen> list_open1 = new ArrayList<MoneyProductOpen>();
	private List<MoneyProductOpen> list_open2 = new ArrayList<MoneyProductOpen>();

	private boolean flag_fix;// 判断定期产品是否已经获取到
	private boolean flag_open;// 判断 开放式基金是否已经获取
	/**
	 * Replaced with a new instance on every successful response and null until then, which is why
	 * the filter cases check for null before notifying.
	 */
	private DataListAdapter mAdapter;
	private OpenDataListAdapter openAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.update_o2o_home_money);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	/**
	 * Binds the back arrow, builds the pager pages, then reattaches adapters from already loaded
	 * data so a rebuilt screen shows cached lists without a new request. It resets both current
	 * lists to the full lists, so an earlier filter choice no longer applies to the rows.
	 */
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		initViewPager();

		// 由于界面可能会重新加载，减少网络请求，如果以上有定期的数据，则直接显示
		if (flag_fix && list_fix != null) {
			list_fix_current = list_fix;
			mAdapter = new DataListAdapter();
			dataList.setAdapter(mAdapter);
			dataList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked position is one higher than the list index, so position 1 opens
					// element 0; the filtered list currently shown is the one indexed, which is
					// why list_fix_current is read and not list_fix.
					MoneyProductFix moneyProduct = list_fix_current
							.get(position - 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", moneyProduct);
					Intent intent = new Intent(UpdateMoneyActivity.this,
							ProductDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}
		// 由于界面可能会重新加载，减少网络请求，如果以上有开放式基金的数据，则直接显示
		if (flag_open && list_open != null) {
			list_open_current = list_open;
			openAdapter = new OpenDataListAdapter();
			openDataList.setAdapter(openAdapter);
			openDataList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MoneyProductOpen product = list_open_current
							.get(position - 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", product);
					Intent intent = new Intent(UpdateMoneyActivity.this,
							OpenProductDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

	}

	@Override
	public void onResume() {
		// Fetches the fixed-term list on resume only while page 0 is showing and no load has
		// finished; the open list waits until its page is selected.
		if (viewPager.getCurrentItem() == 0 && !flag_fix)
			getServiceData(true);
		super.onResume();
	}

	public void getData() {
	}

	public void setListener() {
	}

	/**
	 * The same default head portrait drawable serves as both the loading placeholder and the
	 * failure image.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(UpdateMoneyActivity.this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	@OnClick({ R.id.tv_fixedTermProduct, R.id.tv_openProduct,
			R.id.ll_all, R.id.ll_pre, R.id.ll_inpre })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_fixedTermProduct:
			viewPager.setCurrentItem(0);
			tv_fixedTermProduct.setTextColor(Color.WHITE);
			tv_fixedTermProduct.setBackgroundResource(R.drawable.tab_title_bg);
			tv_openProduct.setTextColor(Color.BLACK);
			tv_openProduct.setBackgroundResource(R.drawable.login_field);
			break;
		case R.id.tv_openProduct:
			viewPager.setCurrentItem(1);
			tv_openProduct.setTextColor(Color.WHITE);
			tv_openProduct.setBackgroundResource(R.drawable.tab_title_bg);
			tv_fixedTermProduct.setTextColor(Color.BLACK);
			tv_fixedTermProduct.setBackgroundResource(R.drawable.login_field);
			break;
		// Filter cases change both current lists at once, so a filter picked on one page also
		// applies to the other.
		case R.id.ll_all:
			initBTN();
			tv_all.setTextColor(Color.WHITE);
			tv_all.setBackgroundResource(R.drawable.tab_title_bg);
			list_open_current = list_open;
			list_fix_current = list_fix;
			// 列表可能尚未加载
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			if (openAdapter != null)
				openAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_pre:
			initBTN();
			tv_pre.setTextColor(Color.WHITE);
			tv_pre.setBackgroundResource(R.drawable.tab_title_bg);
			// Example: with five fixed items of which two have pcttype 保本, choosing this filter
			// leaves the fixed page showing those two rows.
			list_open_current = list_open1;
			list_fix_current = list_fix1;
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			if (openAdapter != null)
				openAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_inpre:
			initBTN();
			tv_inpre.setTextColor(Color.WHITE);
			tv_inpre.setBackgroundResource(R.drawable.tab_title_bg);
			// The second partitions hold every item whose pcttype is anything other than 保本,
			// including null, since "保本".equals(null) is false.
			list_open_current = list_open2;
			list_fix_current = list_fix2;
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			if (openAdapter != null)
				openAdapter.notifyDataSetChanged();
			break;

		}
	}

	/**
	 * Greys all three filter labels and gives them the blank background, so each filter case can
	 * then highlight only its own label.
	 */
	private void initBTN() {
		tv_all.setTextColor(Color.GRAY);
		if (background == null)
			background = new BitmapDrawable();
		tv_all.setBackgroundDrawable(background);
		tv_pre.setTextColor(Color.GRAY);
		tv_pre.setBackgroundDrawable(background);
		tv_inpre.setTextColor(Color.GRAY);
		tv_inpre.setBackgroundDrawable(background);
	}

	// 定期产品和开放式基金的数据回调
	public void onGetData(Object obj, int what) {
		// what identifies which request finished, and obj is cast to the response class that was
		// passed with that same code.
		switch (what) {
		case FIX:
			MoneyProductFixResponse result = (MoneyProductFixResponse) obj;
			List<MoneyProductFix> fixResult = result.getResult();
			// A null result list leaves the previous adapter and flag_fix unchanged, so selecting
			// page 0 or resuming will fetch again.
			if (fixResult != null) {
				list_fix = fixResult;
				list_fix1.clear();
				list_fix2.clear();
				for (MoneyProductFix item : list_fix) {
					if ("保本".equals(item.getPcttype()))
						list_fix1.add(item);
					else
						list_fix2.add(item);
				}
				// Keeps a filter chosen before this response: list_fix_current may already point
				// at list_fix1 or list_fix2, which were just refilled. Otherwise it is set to the
				// new full list, for example when nothing was chosen or ll_all was tapped.
				if (list_fix_current != list_fix1 && list_fix_current != list_fix2)
					list_fix_current = list_fix;
				// A new adapter and click listener are attached on every response, including pull
				// refreshes.
				mAdapter = new DataListAdapter();
				dataList.setAdapter(mAdapter);
				dataList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MoneyProductFix moneyProduct = list_fix_current
								.get(position - 1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", moneyProduct);
						Intent intent = new Intent(UpdateMoneyActivity.this,
								ProductDetailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				// Marks the list as loaded so page selection and onResume stop refetching, then
				// hides the list's header view.
				flag_fix = true;
				dataList.hideHeaderView();
			}
			break;
		case OPEN:
			// 开放式基金
			MoneyProductOpenResponse openResult = (MoneyProductOpenResponse) obj;
			List<MoneyProductOpen> openList = openResult.getResult();
			if (openList != null) {
				list_open = openList;
				list_open1.clear();
				list_open2.clear();
				for (MoneyProductOpen item : list_open) {
					if ("保本".equals(item.getPcttype()))
						list_open1.add(item);
					else
						list_open2.add(item);
				}
				// Same rule as the FIX case: a filter already chosen is kept, and any other
				// current list falls back to the new full list.
				if (list_open_current != list_open1 && list_open_current != list_open2)
					list_open_current = list_open;
				openAdapter = new OpenDataListAdapter();
				openDataList.setAdapter(openAdapter);
				openDataList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MoneyProductOpen product = list_open_current
								.get(position - 1);
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", product);
						Intent intent = new Intent(UpdateMoneyActivity.this,
								OpenProductDetailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
			// Unlike the FIX case, flag_open is set and the header hidden even when the result
			// list is null, so a null response also stops the automatic fetch on page selection.
			flag_open = true;
			openDataList.hideHeaderView();
			break;
		}

	}

	/**
	 * No action on failure; the flags stay false, so the next page selection, or onResume for the
	 * fixed list, tries again.
	 */
	public void onFailure(int what) {

	}

	/**
	 * Builds both RefreshListViews and adds them to pagers in page order. Load-more only hides the
	 * footer, so each list refreshes only by pulling down, which refetches its own product type
	 * with flag false.
	 */
	private void initViewPager() {
		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagers = new ArrayList<View>();
		dataList = new RefreshListView(this);
		dataList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onLoadMoring() {
				dataList.hideFooterView();
			}

			@Override
			public void onDownPullRefresh() {
				getServiceData(false);
			}
		});
		pagers.add(dataList);
		openDataList = new RefreshListView(this);
		openDataList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onLoadMoring() {
				openDataList.hideFooterView();
			}

			@Override
			public void onDownPullRefresh() {
				getServiceData1(false);
			}
		});
		pagers.add(openDataList);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			// Resets both tab label colours, then highlights the selected page's tab and fetches
			// that page's list if it has not loaded yet.
			public void onPageSelected(int position) {
				tv_fixedTermProduct.setTextColor(Color.BLACK);
				tv_openProduct.setTextColor(Color.BLACK);

				switch (position) {
				case 0: {
					if (!flag_fix)
						getServiceData(true);
					tv_fixedTermProduct.setTextColor(Color.WHITE);
					tv_fixedTermProduct
							.setBackgroundResource(R.drawable.tab_title_bg);
					tv_openProduct.setTextColor(Color.BLACK);
					tv_openProduct
							.setBackgroundResource(R.drawable.login_field);
				}
					break;
				case 1:
					if (!flag_open)
						getServiceData1(true);
					tv_openProduct.setTextColor(Color.WHITE);
					tv_openProduct
							.setBackgroundResource(R.drawable.tab_title_bg);
					tv_fixedTermProduct.setTextColor(Color.BLACK);
					tv_fixedTermProduct
							.setBackgroundResource(R.drawable.login_field);
					break;
				}
			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Requests the fixed-term list with openFlag=0 for GlobalParams.LOCATION_PROVINCE_ID, answered
	 * through onGetData with code FIX. flag is passed through unchanged: true from onResume and
	 * page selection, false from pull refresh.
	 */
	private void getServiceData(boolean flag) {
		RequestParams params = new RequestParams();
		String fixurl = "https://www.finance-service.example/otos/Message/getFinanceList?openFlag=0&provinceId="
				+ GlobalParams.LOCATION_PROVINCE_ID;
		GetServiceTask<MoneyProductFixResponse> task = new GetServiceTask<MoneyProductFixResponse>();
		task.getServiceDataOther(params, fixurl, UpdateMoneyActivity.this,
				flag, MoneyProductFixResponse.class, FIX);
	}

	/**
	 * Same request with openFlag=1, parsed as MoneyProductOpenResponse and answered with code
	 * OPEN.
	 */
	private void getServiceData1(boolean flag) {
		RequestParams params = new RequestParams();
		String openurl = "https://www.finance-service.example/otos/Message/getFinanceList?openFlag=1&provinceId="
				+ GlobalParams.LOCATION_PROVINCE_ID;
		GetServiceTask<MoneyProductOpenResponse> task = new GetServiceTask<MoneyProductOpenResponse>();
		task.getServiceDataOther(params, openurl, UpdateMoneyActivity.this,
				flag, MoneyProductOpenResponse.class, OPEN);
	}

	/**
	 * Always two pages. instantiateItem and destroyItem add and remove the same prebuilt views
	 * from pagers, so each list keeps its adapter across paging, and isViewFromObject compares by
	 * identity because each page's key is its own view.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public int getCount() {
			return 2;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View view = pagers.get(position);
			container.addView(view);
			return view;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = pagers.get(position);
			container.removeView(view);
		}
	}

	/**
	 * Reads list_fix_current on every call, so repointing that field and calling
	 * notifyDataSetChanged is enough to switch filters; the item id is just the position.
	 */
	private class DataListAdapter extends BaseAdapter {

		public int getCount() {
			return list_fix_current.size();
		}

		public Object getItem(int position) {
			return list_fix_current.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView with its ViewHolder tag to avoid repeated findViewById, and sets all
		 * four text views on every bind because a recycled row still holds the previous row's
		 * text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(UpdateMoneyActivity.this,
						R.layout.o2o_money_item, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_earnings = (TextView) convertView
						.findViewById(R.id.tv_earnings);
				holder.tv_start = (TextView) convertView
						.findViewById(R.id.tv_start);
				holder.tv_period = (TextView) convertView
						.findViewById(R.id.tv_period);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row shows the term, the starting amount, the expected yield and the product
			// name.
			MoneyProductFix product = list_fix_current.get(position);
			holder.tv_period
					.setText(String.format("期限: %s", product.getInvestdays()));
			holder.tv_start.setText(String.format("起点: %s",
					product.getInvestlowestval()));
			holder.tv_earnings.setText(String.format("预期收益率: %s",
					product.getExpannualyield()));
			holder.tv_title.setText(product.getPctname());
			return convertView;
		}

		/**
		 * Holds the four text views of one row and is stored as that row's tag.
		 */
		class ViewHolder {
			TextView tv_title;
			TextView tv_earnings;
			TextView tv_start;
			TextView tv_period;
		}
	}

	/**
	 * Mirrors DataListAdapter over list_open_current with MoneyProductOpen items, using the same
	 * o2o_money_item row layout.
	 */
	private class OpenDataListAdapter extends BaseAdapter {

		public int getCount() {
			return list_open_current.size();
		}

		public Object getItem(int position) {
			return list_open_current.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(UpdateMoneyActivity.this,
						R.layout.o2o_money_item, null);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_earnings = (TextView) convertView
						.findViewById(R.id.tv_earnings);
				holder.tv_start = (TextView) convertView
						.findViewById(R.id.tv_start);
				holder.tv_period = (TextView) convertView
						.findViewById(R.id.tv_period);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MoneyProductOpen product = list_open_current.get(position);
			// The term field shows getSubredemtime as is, without the label prefix the fixed-term
			// rows use.
			holder.tv_period.setText(product.getSubredemtime());
			holder.tv_start.setText(String.format("起点: %s",
					product.getFirstlowestval()));
			holder.tv_earnings.setText(String.format("预期收益率: %s",
					product.getExpannualyield()));
			holder.tv_title.setText(product.getPctname());
			return convertView;
		}

		class ViewHolder {
			TextView tv_title;
			TextView tv_earnings;
			TextView tv_start;
			TextView tv_period;
		}
	}
}
