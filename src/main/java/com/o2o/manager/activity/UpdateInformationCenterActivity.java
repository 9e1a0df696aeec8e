/*
 * Shows a paged news list split into four categories, loaded from a remote service. The base
 * address comes either from the "url" intent extra or from an encrypted address query whose reply
 * arrives as the URL request code. Every request goes through getServiceData with a request code,
 * and its result comes back to onGetData under that code. The fields url, current_category and
 * newsList are shared by requests, responses and the adapter. A first page (MAIN) must load before
 * load-more can run, because MORE reads the last item of newsList.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.News;
import com.o2o.manager.bean.response.InformationCenterResponse;
import com.o2o.manager.bean.response.QueryAddressResponse;
import com.o2o.manager.entity.QueryAddressEntity;
import com.o2o.manager.entity.QueryURLEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯中心
 *
 */
public class UpdateInformationCenterActivity extends DCMyBaseActivity implements onResultListener,
		RefreshListView.OnRefreshListener {
	@ViewInject(R.id.lv_news)
	private RefreshListView mListView;

	/**
	 * Rebuilt on every MAIN response; it reads newsList directly, so changing the list and calling
	 * notifyDataSetChanged is how rows are updated.
	 */
	private InformationCenterAdatper mAdapter;

	/**
	 * Replaced on each MAIN or pull response and appended to by MORE; it stays null until the
	 * first MAIN response arrives.
	 */
	private List<News> newsList;// 资讯列表
	/**
	 * Sent as NumberOfPerPage on every list request, so each page asks for up to 20 items.
	 */
	private static final String PAGE_COUNT = "20";
	/**
	 * Sent as the Category query value; current_category holds whichever of these the selected
	 * button chose.
	 */
	private static final String CATEGORY_FIRST = "102";
    private static final String CATEGORY_SECOND = "103";
    private static final String CATEGORY_THREE = "104";
    private static final String CATEGORY_FOUR = "105";
	private String current_category;

	/**
	 * These request codes go to the network tasks and come back as the what argument of onGetData,
	 * which uses them to pick the branch.
	 */
	private static final int MAIN = 0;// 首页
	private static final int MORE = 1;// 上拉加载
	private static final int PULL = 2;// 下拉刷新
	private static final int URL = 3;// 获取服务地址
	@ViewInject(R.id.first)private Button btn_first;
	@ViewInject(R.id.second)private Button btn_second;
    @ViewInject(R.id.three)private Button btn_three;
    @ViewInject(R.id.four)private Button btn_four;
    /**
     * Full list endpoint: the base address with "/newsFocusList2.aspx" appended. Every list
     * request posts to it, so it must be set before any MAIN, MORE or PULL call.
     */
    private String url;
    private String codeUrl;
    /**
     * Base address from the intent or the address query; it is passed on to WebNewsActivity when a news item is opened.
     */
    private String originalUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_information_center);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		// With extras, the list loads at once from the given address. Without them, an address
		// query runs first and the list loads later, in onGetData's URL branch.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			originalUrl = bundle.getString("url");
			url = originalUrl + "/newsFocusList2.aspx";
			current_category = CATEGORY_FIRST;
			getServiceData(MAIN, "");
		}else{
			QueryURLEntity entity=new QueryURLEntity();
			entity.setCodeKey("Ifx");
			// The query entity is packaged into a string that getServiceData hands to
			// GetEncryptServiceTask.packageParams.
			String desContent=DESPackageEntity(entity);
			getServiceData(URL, desContent);
		}
	}

	@Override
	public void setListener() {
	}

	private BitmapUtils bitmapUtils;// 图片缓存

	/**
	 * 初始化bitmapUtils
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * iv_left has its listener set in findView; the four category buttons are bound through the
	 * annotation. A category tap restyles the buttons, switches current_category and reloads page
	 * one.
	 */
	@Override
	@OnClick({R.id.first, R.id.second, R.id.three, R.id.four })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.first:
			// Resets all four buttons first, so only the tapped one ends up highlighted.
			initBTN();
			btn_first.setBackgroundResource(R.drawable.fund_left_press);
			btn_first.setTextColor(Color.WHITE);
			current_category = CATEGORY_FIRST;
			getServiceData(MAIN, "");
			break;
		case R.id.second:
			initBTN();
			btn_second.setBackgroundResource(R.drawable.fund_middle_press);
			btn_second.setTextColor(Color.WHITE);
			current_category = CATEGORY_SECOND;
			getServiceData(MAIN, "");
			break;
		case R.id.three:
            initBTN();
            btn_three.setBackgroundResource(R.drawable.fund_middle_press);
            btn_three.setTextColor(Color.WHITE);
            current_category = CATEGORY_THREE;
            getServiceData(MAIN, "");
            break;
		case R.id.four:
            initBTN();
            btn_four.setBackgroundResource(R.drawable.fund_right_press);
            btn_four.setTextColor(Color.WHITE);
            current_category = CATEGORY_FOUR;
            getServiceData(MAIN, "");
            break;
		default:
			break;
		}

	}

	/**
	 * Restores the unpressed background and black text on every category button.
	 */
	private void initBTN() {
		btn_first.setBackgroundResource(R.drawable.fund_left);
		btn_first.setTextColor(Color.BLACK);
		btn_second.setBackgroundResource(R.drawable.fund_middle);
		btn_second.setTextColor(Color.BLACK);
		btn_three.setBackgroundResource(R.drawable.fund_middle);
        btn_three.setTextColor(Color.BLACK);
		btn_four.setBackgroundResource(R.drawable.fund_right);
        btn_four.setTextColor(Color.BLACK);
	}
	@Override
	public void onFailure(int what) {

	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			// A MAIN result replaces the whole list and attaches a fresh adapter, so after a
			// category switch or pull refresh no earlier items remain.
			InformationCenterResponse result = (InformationCenterResponse) obj;
			newsList = result.getNewsList();
			mAdapter = new InformationCenterAdatper();
			mListView.setAdapter(mAdapter);
			mListView.setOnRefreshListener(this);
			mListView.hideHeaderView();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Subtracts one from the click position, so list row 0 never maps to a news
					// item and row 1 opens the first news entry.
					News news = newsList.get(position - 1);
					String newsId = news.getNewsId();
					Intent intent = new Intent();
					intent.putExtra("NewsId", newsId);
					intent.putExtra("url",originalUrl);
					intent.setClass(UpdateInformationCenterActivity.this,
							WebNewsActivity.class);
					startActivity(intent);
				}
			});
			break;
		case MORE:// 上拉加载
			InformationCenterResponse result1 = (InformationCenterResponse) obj;
			mListView.hideFooterView();
			// A count of zero means no more pages; the footer is already hidden, and the method
			// returns without touching the adapter.
			if (result1.getCount() == 0) {
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				return;
			} else {
				List<News> list_more = result1.getNewsList();
				newsList.addAll(list_more);
				// Scrolls to the first newly added row. For example, with 20 old items and 20 new
				// ones the size is 40, and 40 - 20 + 1 = 21.
				mListView.setSelection(newsList.size() - list_more.size() + 1);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case URL:
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				// The address is used only when flag is 1 and a data object is present; in every
				// other case nothing loads and no message is shown.
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}
				if (flag == 1) {
					Gson gson = new Gson();
					if (data != null) {
						QueryAddressResponse queryAddressResponse = gson
								.fromJson(data.toString(),
										QueryAddressResponse.class);
						List<QueryAddressEntity> queryAddress = queryAddressResponse
								.getQueryAddress();
						// A null or empty address list shows a toast and stops, so url stays
						// unset.
						if (queryAddress == null || queryAddress.size() == 0) {
							Toast.makeText(this, R.string.netstart_none, Toast.LENGTH_SHORT).show();
							return;
						}
						QueryAddressEntity queryAddressEntity = queryAddress.get(0);
						codeUrl=queryAddressEntity.getCodeUrl();
						originalUrl=codeUrl;
						// Only the first address entry is used. The list then loads with the first
						// category, as the intent path does.
						url=codeUrl+"/newsFocusList2.aspx";
						current_category = CATEGORY_FIRST;
						getServiceData(MAIN, "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getData() {

	}

	@Override
	public void onDownPullRefresh() {
		getServiceData(PULL, "");
	}

	@Override
	public void onLoadMoring() {
		getServiceData(MORE, "");
	}

	/**
	 * Builds query parameters for the given request code and starts an asynchronous task that
	 * reports back to onGetData with the same or a mapped code.
	 */
	public void getServiceData(int what, String desContent) {
		switch (what) {
		case MAIN:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("EquipmentID", CommonUtil.getDeviceId(this));
			params.addQueryStringParameter("EquipmentType", "2");
			params.addQueryStringParameter("NumberOfPerPage", PAGE_COUNT);
			params.addQueryStringParameter("Category", current_category);
			params.addQueryStringParameter("ClientType", "3");
			GetServiceTask<News> task= new GetServiceTask<News>();
			task.getServiceDataOther(params, url, this, false,
					InformationCenterResponse.class, MAIN);
			break;
		case MORE:
			RequestParams params1 = new RequestParams();
			params1.addQueryStringParameter("EquipmentID", CommonUtil.getDeviceId(this));
			params1.addQueryStringParameter("EquipmentType", "2");
			params1.addQueryStringParameter("NumberOfPerPage", PAGE_COUNT);
			params1.addQueryStringParameter("Category", current_category);
			params1.addQueryStringParameter("ClientType", "3");
			// The last-item guard: LastNewsTimeID, taken from the final item's news time, is sent
			// only when the list is non-empty, so it marks where the next page continues.
			if (newsList.size() > 0) {
				params1.addQueryStringParameter("LastNewsTimeID", newsList.get(
						newsList.size() - 1).getNewsTime());
			}
			GetServiceTask<News> task1= new GetServiceTask<News>();
			task1.getServiceDataOther(params1, url, this, false,
					InformationCenterResponse.class, MORE);
			break;
		case PULL:
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("EquipmentID", CommonUtil.getDeviceId(this));
			params2.addQueryStringParameter("EquipmentType", "2");
			params2.addQueryStringParameter("NumberOfPerPage", PAGE_COUNT);
			params2.addQueryStringParameter("Category", current_category);
			params2.addQueryStringParameter("ClientType", "3");
			GetServiceTask<News> task2= new GetServiceTask<News>();
			// Pull refresh reports under MAIN, so its response goes through the same branch as a
			// first load and replaces the list.
			task2.getServiceDataOther(params2, url, this, false,
					InformationCenterResponse.class, MAIN);
			break;
		case URL:
			// This local variable hides the url field inside this case, so the list endpoint is
			// not changed here.
			String url = "https://service.example/otos/goldRed/queryAddressManagerAll";
			// Reuses the params variable declared in the MAIN case; because switch cases share one
			// scope, it is assigned here rather than declared again.
			params = GetEncryptServiceTask.packageParams(desContent);
			GetEncryptServiceTask encryptTask = new GetEncryptServiceTask();
			encryptTask.getEncryptServiceData(params, url, this, true,URL,this);
			break;
		default:
			break;
		}
	}

	/**
	 * Row adapter over newsList. Each row shows the title and content of one News item.
	 */
	private class InformationCenterAdatper extends BaseAdapter {
		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the News object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their holder in the view tag, so the lookups are done only when a
			// row is first inflated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(UpdateInformationCenterActivity.this,
						R.layout.information_news_item, null);
				holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			}
			News news = newsList.get(position);
			holder.tv_content.setText(news.getNewsContent());
			// Removes every "$YH$" marker from the title before display.
			holder.tv_title.setText(news.getNewsTitle().replace("$YH$", ""));
			// Titles containing "[短讯]" hide the content line. The else branch restores it, because
			// a recycled row may have hidden it for an earlier item.
			if (news.getNewsTitle().contains("[短讯]")) {
				holder.tv_content.setVisibility(View.GONE);
			}else{
				holder.tv_content.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_title, tv_content;
		}
	}

}
