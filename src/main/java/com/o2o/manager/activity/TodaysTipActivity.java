/*
 * Shows two paged tip lists from the same securities-information endpoint as the stock market
 * calendar screen, reusing its layout with the title changed, and opens a detail screen for a
 * tapped row. Requests go out through getServiceData with a request code, and GetServiceTask
 * returns each reply to onGetData under that code. CACLENDAR_S and CACLENDAR_H reload page one of
 * the first or second list, and MORE appends the next page to the list page_style selects. The tab
 * buttons and the XListView pull callbacks share page_style and currentPage, resetting the page to
 * 1 on every tab switch or refresh.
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
import android.widget.TextView;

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
 * 今日提示的功能
 */
public class TodaysTipActivity extends BaseActivity implements XListView.IXListViewListener{
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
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
	 * Rows shown by the first list; cleared on a page-one reply, appended to on a load-more reply,
	 * indexed by list position minus the header row.
	 */
	private List<SecuritiesInformationBean.Information> mLists;
	/**
	 * Rows for the second list, kept the same way.
	 */
	private List<SecuritiesInformationBean.Information> mListh;
	private SecuritiesInformationBean bean;
	private InformationsAdapter adapterh;
	private int page_style=1;//页面的显示标识，1代表第一个列表，2代表第二个列表，默认是第一个列表
	private int moreStyle=1;//发出加载更多时所在的列表
	/**
	 * Sent as pageNo; set to 1 on tab switch and refresh and incremented before each load-more, so
	 * two load-mores after a refresh ask for page 3.
	 */
	private int currentPage=1;
	/**
	 * Request codes that travel with each request and come back in onGetData to select the reply
	 * branch.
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
		// The layout is shared, so the title and tab labels are replaced here, after injection has
		// bound the views.
		tv_title.setText("今日提示");
		bt_receive_one_managernotify.setText("栏目一");
		bt_receive_three_managernotify.setText("栏目二");
		mLists = new ArrayList<SecuritiesInformationBean.Information>();
		mListh = new ArrayList<SecuritiesInformationBean.Information>();
		// The first tab loads at start with a progress indicator.
		getServiceData(CACLENDAR_S,true,"1");
		setListener();
	}
	//页面的请求数据的中转接口
	private void getServiceData(int what,boolean isProgress,String secondLevel) {
		RequestParams param = new RequestParams();
		// Category "2" is fixed for this screen; only secondLevel and pageNo change between
		// requests.
		param.addBodyParameter("firstLevel", "2");
		param.addBodyParameter("secondLevel",secondLevel);
		param.addBodyParameter("pageNo", currentPage+"");
		param.addBodyParameter("pageSize", "10");
		new GetServiceTask<String>().getServiceData4PostParse(param, "https://service.example/otos/stock/securitiesInfoReq", this, isProgress, what,this);
	}
	//页面的监听事件
	private void setListener() {
		mFirstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TodaysTipActivity.this, InformationDetialActivity.class);
				// Position 0 is the XListView refresh header, so the row index is position minus
				// one.
				intent.putExtra("newsId", mLists.get(position-1).getNewsId());
				intent.putExtra("disclaimer", mLists.get(position-1).getDisclaimer());
				startActivity(intent);
			}
		});

		mSecondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TodaysTipActivity.this, InformationDetialActivity.class);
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
			case R.id.bt_receive_one_managernotify://第一个列表
				// Resetting currentPage here keeps a later load-more from continuing the
				// previously shown tab's page count.
				page_style=1;
				currentPage=1;
				getServiceData(CACLENDAR_S, true, "1");
				changeOneTitle();
				mFirstListView.setVisibility(View.VISIBLE);
				mSecondListView.setVisibility(View.GONE);
				break;
			case R.id.bt_receive_three_managernotify://第二个列表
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
				// Any resCode other than "0" keeps the current rows; stopRefresh still runs
				// afterwards.
				if(resCode.equals("0")){
						bean=GsonUtil.changeGsonToBean(jsons, SecuritiesInformationBean.class);
						mLists.clear();
						if(bean.getResBody()!=null) mLists.addAll(bean.getResBody());
						// A fresh adapter is built and attached on every page-one reply, and pull
						// refresh and load-more are switched on here, so they only become
						// available after a successful reply.
						adapters=new InformationsAdapter(TodaysTipActivity.this, mLists);
						mFirstListView.setAdapter(adapters);
						mFirstListView.setPullRefreshEnable(true);
						mFirstListView.setPullLoadEnable(true);
						mFirstListView.setXListViewListener(this);
				}
				mFirstListView.stopRefresh();
			} catch (JSONException e) {
				// A reply that fails to parse leaves the list as it was.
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
						adapterh=new InformationsAdapter(TodaysTipActivity.this, mListh);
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
		case MORE:
			String jsonm=(String) obj;
			try {
				JSONObject obj4 = new JSONObject(jsonm);
				String resCode=obj4.getString("resCode");
				if(resCode.equals("0")){
						bean=GsonUtil.changeGsonToBean(jsonm, SecuritiesInformationBean.class);
						// MORE carries no tab of its own; the tab recorded when the load-more was
						// sent chooses the list and adapter.
						if(moreStyle==1){
								// A null or empty body means no further page: nothing is appended
								// and a toast is shown.
								if(bean.getResBody()==null||bean.getResBody().size()==0){
									showCustomToast("没有更多数据了");
								}else{
									mLists.addAll(bean.getResBody());
									adapters.notifyDataSetChanged();
							}
							// Stops the footer spinner whether or not rows were added.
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
		// Base handling follows this screen's handling for every request code.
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
		if(moreStyle==1){
			mFirstListView.stopLoadMore();
		}else{
			mSecondListView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh reloads page one of the visible tab without a progress dialog.
		currentPage=1;
		if(page_style==1){
			getServiceData(CACLENDAR_S, false, "1");
		}else{
			getServiceData(CACLENDAR_H, false, "2");
		}
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so the reply is appended as the next page; a
		// failed load-more steps it back.
		currentPage++;
		moreStyle=page_style;
		if(page_style==1){
			getServiceData(MORE, false, "1");
		}else{
			getServiceData(MORE, false, "2");
		}
	}
	//切换标题效果，第一个按钮被点击
	@SuppressLint("ResourceAsColor")
	private void changeOneTitle() {
		// Highlights the first tab with its pressed drawable and white text and dims the second.
		bt_receive_one_managernotify.setBackgroundDrawable(null);
		bt_receive_one_managernotify.setBackgroundResource(R.drawable.fund_left_press);
		bt_receive_one_managernotify.setTextColor(Color.parseColor("#ffffff"));
		
		bt_receive_three_managernotify.setTextColor(Color.parseColor("#808080"));
		bt_receive_three_managernotify.setBackgroundDrawable(null);
		bt_receive_three_managernotify.setBackgroundResource(R.drawable.fund_right);
	}
	
	//切换标题效果，第二个按钮被点击
	@SuppressLint("ResourceAsColor")
	private void changeThreeTitle() {
		
		// Highlights the second tab and dims the first, the reverse of changeOneTitle.
		bt_receive_three_managernotify.setTextColor(Color.parseColor("#ffffff"));
		bt_receive_three_managernotify.setBackgroundDrawable(null);
		bt_receive_three_managernotify.setBackgroundResource(R.drawable.fund_right_press);
		
		bt_receive_one_managernotify.setBackgroundDrawable(null);
		bt_receive_one_managernotify.setBackgroundResource(R.drawable.fund_left);
		bt_receive_one_managernotify.setTextColor(Color.parseColor("#808080"));
		
	}
}
