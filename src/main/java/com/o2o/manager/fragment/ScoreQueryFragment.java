/*
 * Shows a paged list of point changes for a time window handed in through the arguments, with
 * three tabs that filter it to all changes, additions only, or deductions only. The arguments
 * supply the first page, the time window and a ScoreCount; UPDATE and MORE requests then replace
 * or extend the shared list_temp, which the inner adapter reads. Tapping a row with a positive
 * change fetches that order's details before opening AddScoreFragment; any other row opens
 * DelScoreFragment directly. Every request carries a code that onGetData uses to pick how it
 * handles the reply.
 */
package com.o2o.manager.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.AddScoreDetail;
import com.o2o.manager.bean.MyScoreQuery;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.ScoreCount;
import com.o2o.manager.bean.response.AddScoreDetailResponse;
import com.o2o.manager.bean.response.MyScoreQueryResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.List;

/**
 * 积分查询后 详细明细
 * 
 */
public class ScoreQueryFragment extends BaseFragment implements
		RefreshListView.OnRefreshListener {
	/**
	 * Request codes sent with each call in getServiceData; onGetData switches on the same code to
	 * decide how to handle the reply.
	 */
	protected static final int ITEM = 2;
	private static final int UPDATE = 0;
	private static final int MORE = 1;
	
	/**
	 * Values sent as the chgFlag filter: every change type, type 1 only, or types 2 and 3.
	 */
	private static final String CHGFLAG_ALL = "1,2,3";
	private static final String CHGFLAG_ADD = "1";
	private static final String CHGFLAG_DEL = "2,3";
	private String currentChagFlag;
	
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.lv_query)
	private RefreshListView mListView;
	
	@ViewInject(R.id.all)
	private Button btn_all;
	@ViewInject(R.id.add)
	private Button btn_add;
	@ViewInject(R.id.del)
	private Button btn_del;
	
	/**
	 * The time window comes from the arguments and is sent unchanged with every UPDATE and MORE
	 * request.
	 */
	private String endOrderTime;
	private String startOrderTime;
	/**
	 * list_temp starts as the same list object as list_data, so pages appended by MORE also show
	 * up in list_data until an UPDATE points list_temp at a new list.
	 */
	private List<MyScoreQuery> list_data;
	private List<MyScoreQuery> list_temp;
	private ScoreQueryAdapter mAdapter;
	private ScoreCount mCount;
	/**
	 * Accumulated plus consumed points, computed once in init and shown again whenever the all tab
	 * is chosen.
	 */
	private float sum;
	
	private List<MyScoreQuery> list_add;
	private List<MyScoreQuery> list_del;
	/**
	 * currentPage counts the extra pages loaded after the first, and unit is the page size used to
	 * work out the index range.
	 */
	private int currentPage = 0;
	private int unit = 20;
	@Override
	public int getSimpleId() {
		return 57;
	}

	@OnClick({R.id.all,R.id.add,R.id.del})
	public void onClick(View v){
		// Every tab resets paging, restyles the buttons, sets the header figure and filter, then
		// reloads the first page with UPDATE.
		switch (v.getId()) {
		case R.id.all:
			currentPage = 0;
			// initBTN resets the filter to all, so each case must set currentChagFlag after
			// calling it, never before.
			initBTN();
			btn_all.setBackgroundResource(R.drawable.fund_left_press);
			btn_all.setTextColor(Color.WHITE);
			
			tv_score.setText(String.valueOf(sum));
			tv_title.setText("当前剩余积分:");
			currentChagFlag = "1,2,3";
			getServiceData(UPDATE);
			break;

		case R.id.add:
			currentPage = 0;
			initBTN();
			btn_add.setBackgroundResource(R.drawable.fund_middle_press);
			btn_add.setTextColor(Color.WHITE);
			
			tv_score.setText(String.valueOf(mCount.getAccumulativeIntegral()));
			tv_title.setText("当前累计获得积分:");
			currentChagFlag = "1";
			getServiceData(UPDATE);
			break;

		case R.id.del:
			currentPage = 0;
			initBTN();
			btn_del.setBackgroundResource(R.drawable.fund_right_press);
			btn_del.setTextColor(Color.WHITE);
			
			tv_score.setText(String.valueOf(mCount.getConsumptIonntegral()));
			tv_title.setText("当前累计消耗积分:");
			currentChagFlag = "2,3";
			getServiceData(UPDATE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Puts all three tab buttons back to their unpressed look before the chosen one is
	 * highlighted.
	 */
	private void initBTN(){
		btn_all.setBackgroundResource(R.drawable.fund_left);
		btn_all.setTextColor(Color.BLACK);
		btn_add.setBackgroundResource(R.drawable.fund_middle);
		btn_add.setTextColor(Color.BLACK);
		btn_del.setBackgroundResource(R.drawable.fund_right);
		btn_del.setTextColor(Color.BLACK);
		
		currentChagFlag = "1,2,3";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_detail_query, null);
		// Views must be injected before init runs, because init writes to tv_score and mListView.
		ViewUtils.inject(this, view);
		setToMatch(view);
		init();
		return view;
	}

	private void init() {
		currentPage = 0;
		Bundle bundle = getArguments();
		// The arguments must hold "data", "count" and both time strings; a missing "count" makes
		// the next lines throw when mCount is read.
		list_data = (List<MyScoreQuery>) bundle.get("data");
		// 详细明细和汇总信息 共同的属性------------
		endOrderTime = bundle.getString("endOrderTime");
		startOrderTime = bundle.getString("startOrderTime");
		list_temp = list_data;
		mCount = (ScoreCount) bundle.get("count");
		// For example, 120 accumulated and 30 consumed gives a sum of 150.0, shown as the starting
		// header figure.
		sum = mCount.getAccumulativeIntegral() + mCount.getConsumptIonntegral();
		// ---------------------------------

		tv_score.setText(String.valueOf(sum));
		mListView.setOnRefreshListener(this);
		mAdapter = new ScoreQueryAdapter();
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Click positions run one ahead of list_temp indexes, so position 1 maps to the
				// first record.
				MyScoreQuery myScoreQuery = list_temp.get(position - 1);
				// Stored so the ITEM reply can take the score from the row that was tapped.
				currentItem = myScoreQuery;
				// Only positive changes go through a detail request; zero or negative ones pass
				// the row itself to DelScoreFragment.
				if (myScoreQuery.getChgintegral() > 0) {
					// 添加----------------
					getServiceData(ITEM);
				} else {
					Bundle data = new Bundle();
					data.putSerializable("data", myScoreQuery);
					UIManager.getInstance().changeFragment(
							DelScoreFragment.class, true, data);
				}
			}
			
		});
	}

	@Override
	public void onFailure(int what) {
		if (what == UPDATE) {
			mListView.hideHeaderView();
		} else if (what == MORE) {
			mListView.hideFooterView();
		}
	}

	@Override
	public void onDownPullRefresh() {
		// A pull-down goes back to the first page, so later MORE requests count from page zero
		// again.
		currentPage = 0;
		getServiceData(UPDATE);
	}

	@Override
	public void onLoadMoring() {
		getServiceData(MORE);
	}

	public void getServiceData(int what) {
		switch (what) {
		case UPDATE:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("mangerId", String
					.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			params.addQueryStringParameter("startOrderTime", startOrderTime);
			params.addQueryStringParameter("endOrderTime", endOrderTime);
			params.addQueryStringParameter("startIndex", "0");
			// The first page always covers indexes 0 through unit-1, that is 0 to 19.
			params.addQueryStringParameter("endIndex", unit-1+"");
			params.addQueryStringParameter("chgFlag", currentChagFlag);
			GetServiceTask<MyScoreQueryResponse> mTask = new GetServiceTask<MyScoreQueryResponse>();
			mTask.getServiceData(params, "https://www.service-host.example/otos/oto/person/IntegralDetailedQuery", this, false,
					MyScoreQueryResponse.class, UPDATE);
			break;
		case MORE:
			params = new RequestParams();
			params.addQueryStringParameter("mangerId", String
					.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			params.addQueryStringParameter("startOrderTime", startOrderTime);
			params.addQueryStringParameter("endOrderTime", endOrderTime);
			// With currentPage 0 this asks for 20 to 39; once that page arrives, currentPage
			// becomes 1 and the next request covers 40 to 59.
			params.addQueryStringParameter("startIndex", (currentPage + 1) * unit +"");
			params.addQueryStringParameter("endIndex", (currentPage + 2) * unit-1+"");
			params.addQueryStringParameter("chgFlag", currentChagFlag);
			GetServiceTask<MyScoreQueryResponse> mTasks = new GetServiceTask<MyScoreQueryResponse>();
			mTasks.getServiceData(params, "https://www.service-host.example/otos/oto/person/IntegralDetailedQuery", this,
					false, MyScoreQueryResponse.class, MORE);
			break;
		case ITEM:
			params = new RequestParams();
			params.addQueryStringParameter("orderNo", currentItem.getOrderNo());
			params.addQueryStringParameter("bankId", getUserInfo()
					.getBANKDISTINGUISHID());
			new GetServiceTask<AddScoreDetailResponse>().getServiceData(params,
					"https://www.service-host.example/otos/oto/person/queryPersonByIdList", this, true,
					AddScoreDetailResponse.class, ITEM);
			break;
		default:
			break;
		}
	}
	private MyScoreQuery currentItem;
	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case UPDATE:
			MyScoreQueryResponse result = (MyScoreQueryResponse) obj;
			// UPDATE replaces the whole list instead of merging, which drops rows loaded earlier
			// by MORE.
			list_temp = result.getDetailDate();
			mAdapter.notifyDataSetChanged();
			mListView.hideHeaderView();
			break;
		case MORE:
			MyScoreQueryResponse moreResult = (MyScoreQueryResponse) obj;
			// An empty page leaves currentPage unchanged, so the next load-more asks for the same
			// range again.
			if (moreResult.getDetailDate().size() == 0) {
				Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
			} else {
				currentPage++;
				list_temp.addAll(moreResult.getDetailDate());
				mAdapter.notifyDataSetChanged();
			}
			mListView.hideFooterView();
			break;
		case ITEM:
			AddScoreDetailResponse detailResult = (AddScoreDetailResponse) obj;
			AddScoreDetail queryByIdDate = detailResult.getQueryByIdDate();
			List<Person> telPhoneName = detailResult.getTelPoneName();

			// Only the first Person is passed on; a null or empty list passes null.
			Person person = null;
			if (telPhoneName != null && telPhoneName.size() > 0)
				person = telPhoneName.get(0);
			Bundle data = new Bundle();
			data.putSerializable("data", queryByIdDate);
			data.putSerializable("person", person);
			data.putString("score", String.valueOf(currentItem.getChgintegral()));

			UIManager.getInstance().changeFragment(AddScoreFragment.class, true, data);
			break;
		default:
			break;
		}
		// The base handler is called after every code, including ones this switch does not handle.
		super.onGetData(obj, what);
	}

	private class ScoreQueryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than failing.
			return list_temp == null ? 0 : list_temp.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the record; rows are read from list_temp directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses the ViewHolder stored in its tag, so views are looked up only
			// when a row is first inflated.
			if (convertView != null)
				holder = (ViewHolder) convertView.getTag();
			else {
				holder = new ViewHolder();
				convertView = View
						.inflate(getContext(), R.layout.score_detail_item,
								null);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			}
			MyScoreQuery myScoreQuery = list_temp.get(position);
			holder.tv_date.setText(myScoreQuery.getCreateTime());
			// Positive changes are shown in blue; zero and negative ones in green.
			if (myScoreQuery.getChgintegral() > 0)
				holder.tv_count.setTextColor(Color.BLUE);
			else
				holder.tv_count.setTextColor(Color.GREEN);
			holder.tv_count.setText(String.valueOf(myScoreQuery.getChgintegral()));
			return convertView;
		}

		class ViewHolder {
			TextView tv_date;
			TextView tv_count;
		}
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		// Goes back to the previous screen.
		UIManager.getInstance().goBack();
	}

}
