/*
 * Shows a manager's score change history, filtered by change type and paged 20 rows at a time.
 * getData takes the first page, the totals and the date range from the launching intent's "score"
 * bundle. The three filter buttons, pull-down refresh and pull-up loading all go through
 * getServiceData, and onGetData either replaces or extends list_temp, which backs the adapter.
 * Tapping a row with a positive change first fetches its order details (ITEM) and then opens
 * AddScoreFragment. Any other row opens DelScoreFragment directly. currentPage, currentChagFlag
 * and currentItem are shared between the request builders and the response handler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.MainActivity;
import com.o2o.manager.R;
import com.o2o.manager.bean.AddScoreDetail;
import com.o2o.manager.bean.MyScoreQuery;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.ScoreCount;
import com.o2o.manager.bean.response.AddScoreDetailResponse;
import com.o2o.manager.bean.response.MyScoreQueryResponse;
import com.o2o.manager.fragment.AddScoreFragment;
import com.o2o.manager.fragment.DelScoreFragment;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.view.UIManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.List;

public class ScoreQueryFragmentActivity extends DCMyBaseActivity implements
		RefreshListView.OnRefreshListener, onResultListener {

	/**
	 * A request tag distinct from UPDATE (0) and MORE (1); onGetData switches on these values.
	 */
	protected static final int ITEM = 2;
	@ViewInject(R.id.lv_query)
	private RefreshListView mListView;
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	/**
	 * The list the adapter reads. At first it is the same object as list_data, so appending a page
	 * changes both lists until an UPDATE response replaces it.
	 */
	private List<MyScoreQuery> list_temp;
	private List<MyScoreQuery> list_data;
	private ScoreQueryAdapter mAdapter;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.all)
	private Button btn_all;
	@ViewInject(R.id.add)
	private Button btn_add;
	@ViewInject(R.id.del)
	private Button btn_del;
	/**
	 * chgFlag values sent to the server: "all" sends every code, "add" sends "1" and "del" sends
	 * "2,3".
	 */
	private static final String CHGFLAG_ALL = "1,2,3";
	private static final String CHGFLAG_ADD = "1";
	private static final String CHGFLAG_DEL = "2,3";
	/**
	 * Stays null until a filter button is pressed, because getData never sets it; a refresh before
	 * that sends a null chgFlag.
	 */
	private String currentChagFlag;// 当前选择类别
	private List<MyScoreQuery> list_add;
	private List<MyScoreQuery> list_del;
	/**
	 * The accumulated total plus the consumed total, computed once in getData and shown again
	 * whenever "all" is selected.
	 */
	private float sum;
	private ScoreCount mCount;
	private String endOrderTime;
	private String startOrderTime;
	private static final int UPDATE = 0;
	private static final int MORE = 1;
	/**
	 * Zero-based index of the last page of `unit` rows that has been loaded; MORE requests the
	 * page after it.
	 */
	private int currentPage = 0;
	private int unit = 20;
	private MyScoreQuery currentItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_detail_query);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void findView() {

	}

	@OnClick({ R.id.iv_left, R.id.all, R.id.add, R.id.del })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		case R.id.all:
			// Paging restarts with each filter change so the next pull-up continues the new
			// filter, not the old one.
			currentPage = 0;
			// Resets all three buttons to their unpressed look and sets the flag to ALL, which the
			// assignment below then overrides.
			initBTN();
			btn_all.setBackgroundResource(R.drawable.fund_left_press);
			btn_all.setTextColor(Color.WHITE);
			tv_score.setText(String.valueOf(sum));
			tv_title.setText("当前剩余积分:");
			currentChagFlag = CHGFLAG_ALL;
			getServiceData(UPDATE);
			break;
		case R.id.add:
			currentPage = 0;
			initBTN();
			btn_add.setBackgroundResource(R.drawable.fund_middle_press);
			btn_add.setTextColor(Color.WHITE);
			// mCount comes from the intent in getData, so it must already be set before a filter
			// button is tapped.
			tv_score.setText(String.valueOf(mCount.getAccumulativeIntegral()));
			tv_title.setText("当前累计获得积分:");
			currentChagFlag = CHGFLAG_ADD;
			getServiceData(UPDATE);
			break;
		case R.id.del:
			currentPage = 0;
			initBTN();
			btn_del.setBackgroundResource(R.drawable.fund_right_press);
			btn_del.setTextColor(Color.WHITE);
			tv_score.setText(String.valueOf(mCount.getConsumptIonntegral()));
			tv_title.setText("当前累计消耗积分:");
			currentChagFlag = CHGFLAG_DEL;
			getServiceData(UPDATE);
			break;
		default:
			break;
		}
	}

	private void initBTN() {
		btn_all.setBackgroundResource(R.drawable.fund_left);
		btn_all.setTextColor(Color.BLACK);
		btn_add.setBackgroundResource(R.drawable.fund_middle);
		btn_add.setTextColor(Color.BLACK);
		btn_del.setBackgroundResource(R.drawable.fund_right);
		btn_del.setTextColor(Color.BLACK);
		currentChagFlag = CHGFLAG_ALL;
	}

	@Override
	public void onDownPullRefresh() {// 下拉刷新
		getServiceData(UPDATE);
	}

	@Override
	public void onLoadMoring() {// 上拉加载
		getServiceData(MORE);
	}

	public void getServiceData(int what) {
		RequestParams params;
		// Created untyped and cast in each case to the response class that case expects.
		GetServiceTask<?> task = new GetServiceTask<Object>();
		switch (what) {
		case UPDATE:
			params = new RequestParams();
			params.addQueryStringParameter("mangerId",
					getUserInfo().getUserid() + "");
			params.addQueryStringParameter("bankId",
					getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("startOrderTime", startOrderTime);
			params.addQueryStringParameter("endOrderTime", endOrderTime);
			params.addQueryStringParameter("startIndex", "0");
			// The first page is always the inclusive window 0..19, which is unit - 1, whatever
			// currentPage holds.
			params.addQueryStringParameter("endIndex", 19 + "");
			params.addQueryStringParameter("chgFlag", currentChagFlag);
			((GetServiceTask<MyScoreQueryResponse>) task).getServiceData(
					params, "https://www.host.example"
							+ "/otos/oto/person/IntegralDetailedQuery", this,
					false, MyScoreQueryResponse.class, UPDATE);
			break;
		case MORE:
			params = new RequestParams();
			params.addQueryStringParameter("mangerId",
					getUserInfo().getUserid() + "");
			params.addQueryStringParameter("bankId",
					getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("startOrderTime", startOrderTime);
			params.addQueryStringParameter("endOrderTime", endOrderTime);
			// Inclusive window of the next page: with currentPage 0 this asks for 20..39, and
			// after that page arrives currentPage is 1, so the next request is 40..59.
			params.addQueryStringParameter("startIndex", (currentPage + 1)
					* unit + "");
			params.addQueryStringParameter("endIndex", (currentPage + 2) * unit
					- 1 + "");
			params.addQueryStringParameter("chgFlag", currentChagFlag);
			((GetServiceTask<MyScoreQueryResponse>) task).getServiceData(
					params, "https://www.host.example"
							+ "/otos/oto/person/IntegralDetailedQuery", this,
					false, MyScoreQueryResponse.class, MORE);
			break;
		// Reads currentItem, which the row click handler sets just before calling here.
		case ITEM:
			params = new RequestParams();
			params.addQueryStringParameter("orderNo", currentItem.getOrderNo());
			params.addQueryStringParameter("bankId",
					getUserInfo().getBANKDISTINGUISHID());
			((GetServiceTask<AddScoreDetailResponse>) task).getServiceData(
					params, "https://www.host.example"
							+ "/otos/oto/person/queryPersonByIdList", this,
					true, AddScoreDetailResponse.class, ITEM);
			break;
		default:
			break;
		}
	}

	@Override
	public void getData() {
		currentPage = 0;
		// The launching intent must carry a "score" bundle with "data", "count", "startOrderTime"
		// and "endOrderTime"; without the bundle, the next line throws.
		Bundle bundle = getIntent().getBundleExtra("score");
		list_data = (List<MyScoreQuery>) bundle.get("data");
		endOrderTime = bundle.getString("endOrderTime");
		startOrderTime = bundle.getString("startOrderTime");
		list_temp = list_data;

		mCount = (ScoreCount) bundle.get("count");
		// Worked example: 120 accumulated and 30 consumed give 150.0 here, shown as a float.
		sum = mCount.getAccumulativeIntegral()
				+ mCount.getConsumptIonntegral();
		tv_score.setText(String.valueOf(sum));
		// The listener is attached here, so pull-to-refresh callbacks only start after the intent
		// data has been read.
		mListView.setOnRefreshListener(this);
		mAdapter = new ScoreQueryAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by the list header
				MyScoreQuery myScoreQuery = list_temp.get(position-1);
				// Stored before getServiceData(ITEM) because that request reads its order number
				// and onGetData later reads its score.
				currentItem = myScoreQuery;
				// Only a positive change needs the server detail request; zero or negative rows go
				// straight to DelScoreFragment with the row itself as "data".
				if(myScoreQuery.getChgintegral()>0){
					getServiceData(ITEM);
				} else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", myScoreQuery);
					// 积分详情是主界面（singleTask）的页面：回到主界面再打开
					startActivity(new Intent(ScoreQueryFragmentActivity.this, MainActivity.class));
					UIManager.getInstance().changeFragment(DelScoreFragment.class, true, bundle);
				}
			}
		});
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case UPDATE:
			MyScoreQueryResponse result = (MyScoreQueryResponse) obj;
			// Replaces the list instead of clearing it, which also ends the sharing with
			// list_data.
			list_temp = result.getDetailDate();
			currentPage = 0;
			// Redraw first, then hide the header to finish the pull-down refresh.
			mAdapter.notifyDataSetChanged();
			mListView.hideHeaderView();
			break;
		case MORE:
			MyScoreQueryResponse moreResult = (MyScoreQueryResponse) obj;
			// For an empty page currentPage is left unchanged, so the next pull-up asks for the
			// same window again.
			if (moreResult.getDetailDate().size() == 0) {
				Toast.makeText(this, "没有更多数据",
						Toast.LENGTH_SHORT).show();
			} else {
				currentPage++;
				list_temp.addAll(moreResult.getDetailDate());
			}
			// The footer is hidden in both branches, so the loading indicator always stops.
			mListView.hideFooterView();
			break;
		case ITEM:
			AddScoreDetailResponse detailResult = (AddScoreDetailResponse) obj;
			AddScoreDetail queryByIdDate = detailResult.getQueryByIdDate();
			List<Person> telPoneName = detailResult.getTelPoneName();
			// Stays null when the response has no phone/name entry, and is then put in the bundle
			// as null.
			Person person = null;
			if(telPoneName!=null&&telPoneName.size()>0){
				person = telPoneName.get(0);
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", queryByIdDate);
			bundle.putSerializable("person", person);
			// The score comes from the clicked row, not from the detail response.
			bundle.putString("score", String.valueOf(currentItem.getChgintegral()));
			startActivity(new Intent(this, MainActivity.class));
			UIManager.getInstance().changeFragment(AddScoreFragment.class, true, bundle);
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(int what) {
		if (what == UPDATE) {
			mListView.hideHeaderView();
		} else if (what == MORE) {
			mListView.hideFooterView();
		}
	}

	private class ScoreQueryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while the list is null, so binding an empty adapter does not throw.
			return list_temp == null ? 0 : list_temp.size();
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
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(ScoreQueryFragmentActivity.this,
						R.layout.score_detail_item, null);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			}
			// The adapter positions here do not count the header, unlike the position in the item
			// click handler.
			MyScoreQuery myScoreQuery = list_temp.get(position);
			holder.tv_date.setText(myScoreQuery.getCreateTime());
			// Positive changes are shown in blue; zero and negative changes fall to green.
			if (myScoreQuery.getChgintegral() > 0) {
				holder.tv_count.setTextColor(Color.BLUE);
			} else {
				holder.tv_count.setTextColor(Color.GREEN);
			}
			holder.tv_count.setText(myScoreQuery.getChgintegral() + "");
			return convertView;
		}

		class ViewHolder {
			TextView tv_date;
			TextView tv_count;
		}
	}

}
