/*
 * Shows a paged list of report records for one task, under a header with the cumulative completed
 * count passed in by the starting Intent. onCreate reads taskId and completeCount, injects views
 * from both the activity layout and a separately inflated popup layout, then requests page 1. The
 * list's pull and load-more callbacks call getServiceData with PULL or MORE, which posts taskId,
 * userId and pageNo to one endpoint and tags the request with its mode. onGetData dispatches on
 * that tag: the first load and pull replace ListShow and rebuild the adapter, while load-more
 * appends to it. Tapping a row's remark shows the full text in a popup beside that row.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.AssignmentItemBreakDownItem;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.custom.RefreshListView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAssignmentItemBreakDown extends DCMyBaseActivity implements onResultListener {
	
	/**
	 * Read once from the Intent, 0 when absent, and sent with every page request.
	 */
	private int taskId;
	/**
	 * Backing list read directly by the adapter; null until a first load succeeds, replaced on
	 * first load and pull, appended to on load more.
	 */
	List<AssignmentItemBreakDownItem> ListShow;
	
	/**
	 * These three tags are passed both to the request and back into onGetData as what, so they
	 * must stay distinct.
	 */
	private static final int PAIHANGBANGDATA = 101;//第一次进入页面取数据
	private BitmapUtils bitmapUtils;
	private PaiHangBangAdapter adapter;
	
	private View popView;// 弹出窗布局
	private PopupWindow popUpWindow;// 弹出窗
	/**
	 * tv_pop_content and ll_pop_item live in popView, not in the activity layout, so only the
	 * second ViewUtils.inject call in onCreate fills them.
	 */
	@ViewInject(R.id.tv_pop_content)
	private TextView tv_pop_content;//弹出窗内容
	@ViewInject(R.id.tv_summary)//当前累计上报数量
	private TextView tv_summary;
	@ViewInject(R.id.iv_fund_collect)
	private ImageView iv_fund_collect;
	@ViewInject(R.id.ll_pop_item)
	private LinearLayout ll_pop_item;
	/* *********************************加载更多*********************************** */
	@ViewInject(R.id.lv_paihangbang)
	private RefreshListView listView;
	private static final int PULL=14;
	private static final int MORE=15;
	
	/**
	 * Page most recently requested: PULL resets it to 1 and MORE pre-increments it, so successive
	 * load-mores send 2, 3, 4 and so on.
	 */
	private int pageNo=1;
	
	@ViewInject(R.id.ll_main1)
	private LinearLayout ll_main1;
	
	@ViewInject(R.id.iv_left)//返回键
	private RelativeLayout iv_left;
	
	@Override
	public void findView() {
		
	}

	@Override
	public void getData() {
		
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		int completeCount = intent.getIntExtra("completeCount",0);
		taskId = intent.getIntExtra("taskId", 0);
		setContentView(R.layout.activity_breakdown_inassignment);
		// Fills the activity-layout fields; the popup fields stay null until popView is injected
		// below.
		ViewUtils.inject(this);
		
		popView = getLayoutInflater().inflate(R.layout.o2o_fund_pop_item,
				null);
		ViewUtils.inject(this, popView);
		// Only valid after the popView injection above, which is where ll_pop_item comes from.
		ll_pop_item.setBackgroundResource(R.drawable.background_arrow_right);
		
		//当前累计上报数量
		DecimalFormat fm = new DecimalFormat("#,##0.##");
		// For example, 1234567 becomes "1,234,567"; as the value is an int, the fractional part
		// never shows.
		String completeCountTransformed = fm.format(completeCount);
		tv_summary.setText("当前累计上报数量为  "+completeCountTransformed);
		
		//获取第一页数据
		getServiceData(PAIHANGBANGDATA, null, null);

		/* *********************************加载更多*********************************** */
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onLoadMoring() {
				getServiceData(MORE, null, null);

			}

			@Override
			public void onDownPullRefresh() {
				getServiceData(PULL, null, null);
			}
		});

	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(MyAssignmentItemBreakDown.this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@Override
	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
		}

	}
	/**
	 * Every mode sends taskId and userId; the mode only sets pageNo and the boolean flag, which
	 * only the first load passes as true.
	 */
	private void getServiceData(int what, Object holder, String content) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("taskId",String.valueOf(taskId));
		params.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
		switch (what) {
		case PAIHANGBANGDATA:
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			new GetServiceTask<MyAssignmentItemBreakDown>().getServiceData4PostParse(
					params, "https://www.service.example/otos/task/managerReportListReq", this,
					true, PAIHANGBANGDATA, this);
			break;

		case MORE:
			// Pre-increment: with pageNo at 1, this sends 2 and leaves pageNo at 2.
			params.addBodyParameter("pageNo", String.valueOf(++pageNo));
			new GetServiceTask<MyAssignmentItemBreakDown>().getServiceData4PostParse(
					params, "https://www.service.example/otos/task/managerReportListReq", this,
					false, MORE, this);
			break;

		case PULL:
			// Reset so that a later load-more continues from page 2.
			pageNo=1;
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			new GetServiceTask<MyAssignmentItemBreakDown>().getServiceData4PostParse(
					params, "https://www.service.example/otos/task/managerReportListReq", this,
					false, PULL, this);
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onFailure(int what) {
		if (what == MORE) {
			pageNo--;
			listView.hideFooterView();
		}
		
	}

	/**
	 * result is treated as a raw JSON string; resCode 0 means success, and any other code shows
	 * resMsg as a toast; parse errors are printed, and end a pull or load-more.
	 */
	@Override
	public void onGetData(Object result, int what) {
		switch (what) {
		case PAIHANGBANGDATA://第一次取数据
			String pagedata = (String) result;
			try {
				JSONObject jsonObj = new JSONObject(pagedata);
				String rescode = (String) jsonObj.get("resCode");
				// resCode must arrive as a JSON string of digits; anything else throws and falls
				// into the catch below.
				if (Integer.valueOf(rescode) == 0) {
					JSONObject resBodyJson = jsonObj.getJSONObject("resBody");
					if (resBodyJson != null) {
						Gson gson1 = new Gson();
						// The anonymous TypeToken subclass keeps the generic element type so Gson
						// builds AssignmentItemBreakDownItem objects rather than maps.
						Type type1 = new TypeToken<ArrayList<AssignmentItemBreakDownItem>>(){}.getType(); 
						ListShow = gson1.fromJson(resBodyJson.getJSONArray("taskList").toString(), type1);
						
						// On first load an adapter is attached only when rows exist; otherwise a
						// toast is shown and the list keeps no adapter.
						if (ListShow != null && ListShow.size() != 0) {
							adapter = new PaiHangBangAdapter();
							listView.setAdapter(adapter);
						} else {
							CommonUtil.showToast(MyAssignmentItemBreakDown.this, "暂无数据");
						}
					}
				}else {
					String message = jsonObj.getString("resMsg");
					CommonUtil.showToast(MyAssignmentItemBreakDown.this, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PULL:
			String strJson = (String) result;
			try {
				JSONObject jsonObj = new JSONObject(strJson);
				String rescode = (String) jsonObj.get("resCode");
				if (Integer.valueOf(rescode) == 0) {
					JSONObject resBodyJson = jsonObj.getJSONObject("resBody");
					if (resBodyJson != null) {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<AssignmentItemBreakDownItem>>(){}.getType(); 
						ListShow = gson.fromJson(resBodyJson.getJSONArray("taskList").toString(), type);
						
						// Pull always rebuilds the adapter, even for an empty result, so the list
						// shows exactly the fresh page 1.
						adapter = new PaiHangBangAdapter();
						listView.setAdapter(adapter);
					}
				} else {
					String message = jsonObj.getString("resMsg");
					CommonUtil.showToast(MyAssignmentItemBreakDown.this, message);
				}
				// Runs for both success and error codes, but is skipped when an exception is
				// thrown earlier in the try.
				listView.hideHeaderView();
			} catch (Exception e) {
					e.printStackTrace();
					listView.hideHeaderView();
			}
			break;
		case MORE:
			String strJson1 = (String) result;
			try {
				JSONObject jsonObj = new JSONObject(strJson1);
				String rescode = (String) jsonObj.get("resCode");
				if (Integer.valueOf(rescode) == 0) {
					JSONObject resBodyJson = jsonObj.getJSONObject("resBody");
					if (resBodyJson != null) {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<AssignmentItemBreakDownItem>>(){}.getType(); 
						List<AssignmentItemBreakDownItem> ListMore = gson.fromJson(resBodyJson.getJSONArray("taskList").toString(), type);
						// A null or empty list counts as the end of data here.
						if (ListMore == null || ListMore.isEmpty()) {
							pageNo--;
							CommonUtil.showToast(MyAssignmentItemBreakDown.this, "没有更多数据了...");
						} else {
							ListShow.addAll(ListMore);
							// For example, with 10 rows already shown and 10 new ones, the size
							// becomes 20 and the selection moves to 20 − 10 + 1 = 11.
							listView.setSelection(ListShow.size() - ListMore.size() + 1);
							// Needed because ListShow was changed in place and the adapter reads
							// it at call time.
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					pageNo--;
					String message = jsonObj.getString("resMsg");
					CommonUtil.showToast(MyAssignmentItemBreakDown.this, message);
				}
				listView.hideFooterView();
			} catch (Exception e) {
				e.printStackTrace();
				pageNo--;
				listView.hideFooterView();
			}
			break;
		default:
			break;
		}
	}
	
	/********************************* 排行榜适配器*********************************** */
	private class PaiHangBangAdapter extends BaseAdapter {
		/**
		 * Every method reads the ListShow field when called, so the count and rows follow whatever
		 * list that field currently holds.
		 */
		private LayoutInflater mInflater;
		public PaiHangBangAdapter() {
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return ListShow.size();
		}

		@Override
		public Object getItem(int position) {
			return ListShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when no recycled view is passed; recycled rows take their
			// cached TextViews from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_assignment_item_breakdown, null);
				
				viewHolder.tv_time_item = (TextView) convertView.findViewById(R.id.tv_time_item);
				viewHolder.tv_count_item = (TextView) convertView.findViewById(R.id.tv_count_item);
				viewHolder.tv_newmore_item = (TextView) convertView.findViewById(R.id.tv_newmore_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final AssignmentItemBreakDownItem item = ListShow.get(position);
			viewHolder.tv_time_item.setText(item.getReportTimeStr());
			// Same number format as the header total.
			DecimalFormat fm = new DecimalFormat("#,##0.##");
			viewHolder.tv_count_item.setText(fm.format(item.getCompleteCount()));
			// A null or empty remark shows a placeholder instead.
			if (TextUtils.isEmpty(item.getRemark())) {
				viewHolder.tv_newmore_item.setText("一  一");
			} else {
				viewHolder.tv_newmore_item.setText(item.getRemark());
			}
			
			viewHolder.tv_time_item.setTextColor(getResources().getColor(R.color.paihangbang_bl));
			viewHolder.tv_count_item.setTextColor(getResources().getColor(R.color.paihangbang_bl));
			viewHolder.tv_newmore_item.setTextColor(getResources().getColor(R.color.paihangbang_bl));
			
			// A fresh listener is set on every bind so that a recycled row captures the item now
			// at this position.
			viewHolder.tv_newmore_item.setOnClickListener(new View.OnClickListener() {//点击备注弹出全文
				
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(item.getRemark())) {
						tv_pop_content.setText(item.getRemark());

						// A new PopupWindow is created on each tap, reusing the single popView.
						popUpWindow = new PopupWindow(popView,
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// 确定弹出窗的显示位置
						int[] location = new int[2];
						v.getLocationInWindow(location);
						// A background drawable, even a transparent one, together with outside
						// touchability lets a tap outside the popup dismiss it.
						popUpWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
						popUpWindow.setOutsideTouchable(true);
							
						int iPopWidth = DensityUtil.dip2px(MyAssignmentItemBreakDown.this, 232);
						int iTopItemWidth = DensityUtil.dip2px(MyAssignmentItemBreakDown.this, 50);
						// An UNSPECIFIED measure gives the popup's natural height before it is
						// shown; the height is used to center it vertically.
						int w = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
						int h = View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED);
						popView.measure(w, h);
						int iPopViewHeight = popView.getMeasuredHeight();
						// With RIGHT gravity, x is an offset from the right edge; y centers the
						// popup on a 50dp row, e.g. row top 400px, popup height 120px, 50dp =
						// 150px gives 400 − 60 + 75 = 415.
						popUpWindow
								.showAtLocation(parent,
										Gravity.TOP | Gravity.RIGHT,
										GlobalParams.windowWidth - iPopWidth,
										location[1] - iPopViewHeight/2 + iTopItemWidth/2);
							
						// 弹出动画
						AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
						alphaAnimation.setDuration(500);
						// Grows from half size, pivoting at the left edge and vertical middle,
						// while fading from 0.5 to full opacity over 500 ms.
						ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, 
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
						scaleAnimation.setDuration(500);
							
						// false lets each child animation keep its own interpolator.
						AnimationSet animationSet = new AnimationSet(false);
						animationSet.addAnimation(scaleAnimation);
						animationSet.addAnimation(alphaAnimation);
							
						popView.startAnimation(animationSet);
							
					}
				}
			});
			
			
			return convertView;
		}
		class ViewHolder {
			private TextView tv_time_item;//时间
			private TextView tv_count_item;//数额
			private TextView tv_newmore_item;//备注
		}
	}
	
}
