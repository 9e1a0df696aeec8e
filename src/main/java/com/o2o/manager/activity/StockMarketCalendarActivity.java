/*
 * Shows two paged news lists fetched from one securities-information endpoint, one list per tab,
 * and opens a detail screen when a row is tapped. getServiceData posts the list category and page,
 * and GetServiceTask reports back through onGetData with the request code chosen by the caller.
 * CACLENDAR_S and CACLENDAR_H replace the first or second list with page one, while MORE appends
 * the next page to the list of the tab that requested it. The tab buttons and the XListView
 * pull callbacks share page_style and currentPage, so every tab switch and refresh resets
 * currentPage to 1 before requesting.
 */
package com.o2o.manager.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.adapter.InformationsAdapter;
import com.o2o.manager.bean.SecuritiesInformationBean;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股市日历的功能类
 */
public class StockMarketCalendarActivity extends BaseActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.lv_list1)
	private XListView mFirstListView;//第一个列表
	@ViewInject(R.id.lv_list2)
	private XListView mSecondListView;//第二个列表
	@ViewInject(R.id.bt_receive_one_managernotify)
	private Button bt_receive_one_managernotify;
	@ViewInject(R.id.bt_receive_three_managernotify)
	private Button bt_receive_three_managernotify;
	private InformationsAdapter adapters;
	/**
	 * Backs adapters and the first list view; it is cleared on a page-one reply and extended on a
	 * load-more reply, so its indexes are list positions minus the header row.
	 */
	private List<SecuritiesInformationBean.Information> mLists;
	/**
	 * Same role as mLists, for the second list view and adapterh.
	 */
	private List<SecuritiesInformationBean.Information> mListh;
	private SecuritiesInformationBean bean;
	private InformationsAdapter adapterh;
	private int page_style=1;//页面的显示标识，1代表股市日历，2代表有价证券，默认是股市日历
	private int loadMoreStyle=1;
	/**
	 * Sent as pageNo; onLoadMore increments it before requesting, so after two load-mores the
	 * request asks for page 3, that is items 21 to 30 at a page size of 10.
	 */
	private int currentPage=1;
	/**
	 * Request codes passed through GetServiceTask and echoed back to onGetData to pick the branch
	 * that handles the reply.
	 */
	private static final int CACLENDAR_S = 111;
	private static final int CACLENDAR_H = 112;
	private static final int MORE = 113;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stockmark_calender);
		ViewUtils.inject(this);
		// Both lists exist before the first request, so the reply handlers and item clicks never
		// meet a null list.
		mLists = new ArrayList<SecuritiesInformationBean.Information>();
		mListh = new ArrayList<SecuritiesInformationBean.Information>();
		// Loads page one of the first tab with a progress indicator; pull gestures stay off until
		// this reply succeeds.
		getServiceData(CACLENDAR_S,true,"1");
		setListener();
	}
	//页面的请求数据的中转接口
	private void getServiceData(int what,boolean isProgress,String secondLevel) {
		// Every request carries the same fixed category and page size; only secondLevel, which
		// picks the tab, and pageNo vary.
		RequestParams param = new RequestParams();
		param.addBodyParameter("firstLevel", "3");
		param.addBodyParameter("secondLevel",secondLevel);
		param.addBodyParameter("pageNo", currentPage+"");
		param.addBodyParameter("pageSize", "10");
		// The reply arrives later in onGetData with what unchanged.
		new GetServiceTask<String>().getServiceData4PostParse(param, "https://service.example/otos/stock/securitiesInfoReq", this, isProgress, what,this);
	}
	//页面的监听事件
	private void setListener() {
		mFirstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StockMarketCalendarActivity.this, InformationDetialActivity.class);
				// XListView counts its refresh header as row 0, so position minus one is the index
				// into mLists.
				intent.putExtra("newsId", mLists.get(position-1).getNewsId());
				intent.putExtra("disclaimer", mLists.get(position-1).getDisclaimer());
				startActivity(intent);
			}
		});

		mSecondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StockMarketCalendarActivity.this, InformationDetialActivity.class);
				intent.putExtra("newsId", mListh.get(position-1).getNewsId());
				intent.putExtra("disclaimer", mListh.get(position-1).getDisclaimer());
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.iv_left, R.id.bt_receive_one_managernotify, R.id.bt_receive_three_managernotify})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.iv_left://返回键
				finish();
				break;
			case R.id.bt_receive_one_managernotify://股市日历
				// Switching tabs resets paging, so a later load-more continues from page 2 of the
				// new tab rather than from the old tab's page count.
				page_style=1;
				currentPage=1;
				getServiceData(CACLENDAR_S, true, "1");
				changeOneTitle();
				mFirstListView.setVisibility(View.VISIBLE);
				mSecondListView.setVisibility(View.GONE);
				break;
			case R.id.bt_receive_three_managernotify://有价证券
				page_style=2;
				currentPage=1;
				getServiceData(CACLENDAR_H, true, "2");
				changeThreeTitle();
				mFirstListView.setVisibility(View.GONE);
				mSecondListView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case CACLENDAR_S:
			mFirstListView.setVisibility(View.VISIBLE);
			mSecondListView.setVisibility(View.GONE);
			String jsons=(String) obj;
			try {
				JSONObject obj2 = new JSONObject(jsons);
				String resCode=obj2.getString("resCode");
				// Only a resCode of "0" replaces the list; on any other code the old rows stay,
				// but the refresh spinner is still stopped below.
				if(resCode.equals("0")){
						bean=GsonUtil.changeGsonToBean(jsons, SecuritiesInformationBean.class);
						mLists.clear();
						if(bean.getResBody()!=null) mLists.addAll(bean.getResBody());
						// A new adapter is built and set on each page-one reply, and pull refresh
						// and load-more are enabled only here, so they stay off until the first
						// successful reply.
						adapters=new InformationsAdapter(StockMarketCalendarActivity.this, mLists);
						mFirstListView.setAdapter(adapters);
						mFirstListView.setPullRefreshEnable(true);
						mFirstListView.setPullLoadEnable(true);
						mFirstListView.setXListViewListener(this);
				}
				mFirstListView.stopRefresh();
			} catch (JSONException e) {
				// Reached when the reply is not JSON or has no resCode; the refresh header is
				// stopped here in that case.
				mFirstListView.stopRefresh();
				e.printStackTrace();
			}
			break;
		case CACLENDAR_H:
			mSecondListView.setVisibility(View.VISIBLE);
			mFirstListView.setVisibility(View.GONE);
			String jsonh=(String) obj;
			try {
				JSONObject obj3 = new JSONObject(jsonh);
				String resCode=obj3.getString("resCode");
				if(resCode.equals("0")){
						bean=GsonUtil.changeGsonToBean(jsonh, SecuritiesInformationBean.class);
						mListh.clear();
						if(bean.getResBody()!=null) mListh.addAll(bean.getResBody());
						adapterh=new InformationsAdapter(StockMarketCalendarActivity.this, mListh);
						mSecondListView.setAdapter(adapterh);
						mSecondListView.setPullRefreshEnable(true);
						mSecondListView.setPullLoadEnable(true);
						mSecondListView.setXListViewListener(this);
				}
				mSecondListView.stopRefresh();
			} catch (JSONException e) {
				mSecondListView.stopRefresh();
				e.printStackTrace();
			}
			break;	
		// Load-more replies share one code for both tabs, so the tab recorded when the load-more
		// was requested decides which list receives the rows.
		case MORE:
			String jsonm=(String) obj;
			try {
				JSONObject obj4 = new JSONObject(jsonm);
				String resCode=obj4.getString("resCode");
				if(resCode.equals("0")){
						bean=GsonUtil.changeGsonToBean(jsonm, SecuritiesInformationBean.class);
						if(loadMoreStyle==1){
								// A missing or empty body means the server has no further page;
								// rows are left as they are and a toast tells the user.
								if(bean.getResBody()==null||bean.getResBody().size()==0){
									showCustomToast("没有更多数据了");
								}else{
									mLists.addAll(bean.getResBody());
									adapters.notifyDataSetChanged();
							}
							// Called for both outcomes so the load-more footer stops spinning.
							mFirstListView.stopLoadMore();
						}else{
								if(bean.getResBody()==null||bean.getResBody().size()==0){
									showCustomToast("没有更多数据了");
								}else{
									mListh.addAll(bean.getResBody());
									adapterh.notifyDataSetChanged();
							}
							mSecondListView.stopLoadMore();
						}
				}else{
					loadMoreFailed();
				}
			} catch (JSONException e) {
				loadMoreFailed();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// The base class handling runs after this screen's own handling, for every code.
		super.onGetData(obj, what);
	}
	@Override
	public void onFailure(int what) {
		super.onFailure(what);
		if(what==MORE){
			loadMoreFailed();
		}else if(what==CACLENDAR_S){
			mFirstListView.stopRefresh();
		}else if(what==CACLENDAR_H){
			mSecondListView.stopRefresh();
		}
	}

	private void loadMoreFailed() {
		if(currentPage>1){
			currentPage--;
		}
		if(loadMoreStyle==1){
			mFirstListView.stopLoadMore();
		}else{
			mSecondListView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts at page one of the current tab, without a progress dialog since
		// the pull header already shows progress.
		currentPage=1;
		if(page_style==1){
			getServiceData(CACLENDAR_S, false, "1");
		}else{
			getServiceData(CACLENDAR_H, false, "2");
		}
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		loadMoreStyle=page_style;
		if(page_style==1){
			getServiceData(MORE, false, "1");
		}else{
			getServiceData(MORE, false, "2");
		}
	}
	
	//切换标题效果，股市日历被点击
	@SuppressLint("ResourceAsColor")
	private void changeOneTitle() {
		// Clearing the background and then setting the pressed drawable marks the first tab
		// active; the other tab gets its unpressed drawable and grey text.
		bt_receive_one_managernotify.setBackgroundDrawable(null);
		bt_receive_one_managernotify.setBackgroundResource(R.drawable.fund_left_press);
		bt_receive_one_managernotify.setTextColor(Color.parseColor("#ffffff"));
		
		bt_receive_three_managernotify.setTextColor(Color.parseColor("#808080"));
		bt_receive_three_managernotify.setBackgroundDrawable(null);
		bt_receive_three_managernotify.setBackgroundResource(R.drawable.fund_right);
	}
	
	//切换标题效果，有价证券被点击
	@SuppressLint("ResourceAsColor")
	private void changeThreeTitle() {
		
		// Mirror of changeOneTitle: the second tab gets its pressed drawable and white text, the
		// first its plain drawable and grey text.
		bt_receive_three_managernotify.setTextColor(Color.parseColor("#ffffff"));
		bt_receive_three_managernotify.setBackgroundDrawable(null);
		bt_receive_three_managernotify.setBackgroundResource(R.drawable.fund_right_press);
		
		bt_receive_one_managernotify.setBackgroundDrawable(null);
		bt_receive_one_managernotify.setBackgroundResource(R.drawable.fund_left);
		bt_receive_one_managernotify.setTextColor(Color.parseColor("#808080"));
		
	}
}
