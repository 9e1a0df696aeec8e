/*
 * Shows a paged list of news groups fetched from the server, where each row is one group. A group
 * with several items gets a header plus a stacked list of the remaining items, and a single-item
 * group gets a title, summary and date. onCreate injects the views, sets the adapter and requests
 * the first page. onGetData appends each returned group to list and advances tarPage, and
 * onLoadMoring requests the next page. ConsultAdapter reads list directly, and tapping any item
 * opens WebZXActivity with that item's detail address and share extras.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.bean.QueryNewsGroup;
import com.o2o.manager.bean.QueryNewsInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.custom.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:资讯界面
 *
 */
public class ConsultActivity extends BaseActivity implements RefreshListView.OnRefreshListener,View.OnClickListener{
	
	@ViewInject(R.id.lv_consult)
	private RefreshListView lv_consult;
	/**
	 * Screen metrics filled in onCreate; getView uses widthPixels and density to size the divider
	 * lines between stacked items.
	 */
	DisplayMetrics metric;
	@ViewInject(R.id.iv_left)
	private ImageView mIvLeft;
	private ConsultAdapter cAdapter;
	/**
	 * One entry per list row: each inner list is a group of news items, and its first item drives
	 * the row header. Only onGetData adds to it; nothing here clears it.
	 */
	private List<List<QueryNewsInfo>> list = new ArrayList<List<QueryNewsInfo>>();
	/**
	 * Page number sent as the start parameter. It starts at 1 and only moves forward after a page
	 * with data is appended, so an empty or failed response makes the next load-more ask for the
	 * same page again.
	 */
	private int tarPage = 1 ;
	private BitmapUtils bitmapUtils;
	LayoutInflater inflater;
	@Override
	@OnClick(R.id.iv_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.o2o_consult);
		metric=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Injection must come before initDate, which sets the adapter on the injected lv_consult.
		ViewUtils.inject(this);
		// initDate starts the request before initEvent creates bitmapUtils and inflater. getView
		// needs both, but it only runs for rows once list has data, and layout happens after
		// onCreate returns.
		initDate();
		initEvent();
	}
	private void initEvent() {
		lv_consult.setOnRefreshListener(this);
		// Pull-down refresh is turned off here and onDownPullRefresh does nothing, so only the
		// load-more path fetches data.
		lv_consult.setNeedPull(false);
		bitmapUtils = new BitmapUtils(this);
		inflater= LayoutInflater.from(this);
	}
	private void initDate() {
		cAdapter = new ConsultAdapter();
		lv_consult.setAdapter(cAdapter);
		gotoNetWork();
	}
	/**
	 * Requests one page of 10 groups for tarPage and the current province. The activity itself is
	 * passed as the callback, and the last argument, 0, is the type id that the case 0 branch of
	 * onGetData handles.
	 */
	private void gotoNetWork() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", tarPage+"");
		params.addQueryStringParameter("size", "10");
		params.addQueryStringParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
		new GetServiceTask<QueryNewsGroup>().getServiceData(params, "https://www.service.example/otos/Message/queryNewsByGroup", this, true, QueryNewsGroup.class, 0);
	}
	@Override
	public void onGetData(Object object, int typeId) {
		switch (typeId) {
		case 0:
			QueryNewsGroup gInfo = (QueryNewsGroup) object;
			// Every branch ends with hideFooterView, so the load-more footer is dismissed whether
			// or not data came back.
			if(gInfo!=null){
				if(gInfo.getGroupList()!=null){
					// A page counts as non-empty only when it has at least one group and that
					// first group has a non-null first item. In that case every group is appended
					// as a row, the adapter is refreshed, tarPage advances and the stored
					// new-consult count is set to 0. Otherwise a no-more-data toast is shown and
					// tarPage stays.
					if(gInfo.getGroupList().size()>0&& gInfo.getGroupList().get(0).get(0)!=null){
						for(int i=0;i<gInfo.getGroupList().size();i++){
							list.add(gInfo.getGroupList().get(i));
						}
						cAdapter.notifyDataSetChanged();
						tarPage ++;
						ProductConsultInfo read = SharePreferencesUtils.getNewConsultInfo(getApplicationContext());
						read.setCount(0);
						SharePreferencesUtils.saveProductInfo(getApplicationContext(), new Gson().toJson(read));
					}else{
						Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
					}
					lv_consult.hideFooterView();
				}else{
					Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
					lv_consult.hideFooterView();
				}
			}else{
				lv_consult.hideFooterView();
			}
			break;
		}
	}
	@Override
	public void onFailure(int typeId) {
		lv_consult.hideFooterView();
	}
	@Override
	public void onDownPullRefresh() {
	}
	@Override
	public void onLoadMoring() {
		gotoNetWork();
	}
	
	/**
	 * Adapter over list with one row per group; getItem and getItemId both return the position.
	 */
	private class ConsultAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// Groups with more than one item use type 0 (header plus stacked items) and
			// single-item groups use type 1. With two view types, the list only hands back a
			// convertView that was inflated for the same type.
			return list.get(position).size()>1?0:1;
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
		public View getView(final int currentPosition, View convertView, ViewGroup arg2) {

			ViewHolder viewHolder;
			int type_item = getItemViewType(currentPosition);
			// A recycled view already carries its ViewHolder as the tag. Both types inflate the
			// same layout and look up the same views; the type only decides which sections are
			// shown below.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				switch (type_item) {
				case 0:
					convertView = View.inflate(getApplicationContext(), R.layout.jianhangzixun_item, null);
					viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
					viewHolder.iv_consult = (ImageView)convertView.findViewById(R.id.iv_consult);
					viewHolder.llzixun_singletile = (TextView)convertView.findViewById(R.id.llzixun_singletile);
					viewHolder.llzixun_singletime = (TextView)convertView.findViewById(R.id.llzixun_singletime);
					viewHolder.tv_moretile = (TextView)convertView.findViewById(R.id.tv_moretile);
					viewHolder.tv_single_summary = (TextView)convertView.findViewById(R.id.tv_single_summary);
					viewHolder.llzixun_titletile = (LinearLayout)convertView.findViewById(R.id.llzixun_titletile);
					viewHolder.relative_moretile =(RelativeLayout)convertView.findViewById(R.id.relative_moretile);
					viewHolder.llzixun_single =(LinearLayout)convertView.findViewById(R.id.llzixun_single);
					viewHolder.llzixun_more =(LinearLayout)convertView.findViewById(R.id.llzixun_more);
					viewHolder.ll_zixun =(LinearLayout)convertView.findViewById(R.id.ll_zixun);
					break;
				case 1:
					convertView = View.inflate(getApplicationContext(), R.layout.jianhangzixun_item, null);
					viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
					viewHolder.iv_consult = (ImageView)convertView.findViewById(R.id.iv_consult);
					viewHolder.llzixun_singletile = (TextView)convertView.findViewById(R.id.llzixun_singletile);
					viewHolder.llzixun_singletime = (TextView)convertView.findViewById(R.id.llzixun_singletime);
					viewHolder.tv_moretile = (TextView)convertView.findViewById(R.id.tv_moretile);
					viewHolder.tv_single_summary = (TextView)convertView.findViewById(R.id.tv_single_summary);
					viewHolder.llzixun_titletile = (LinearLayout)convertView.findViewById(R.id.llzixun_titletile);
					viewHolder.relative_moretile =(RelativeLayout)convertView.findViewById(R.id.relative_moretile);
					viewHolder.llzixun_single =(LinearLayout)convertView.findViewById(R.id.llzixun_single);
					viewHolder.llzixun_more =(LinearLayout)convertView.findViewById(R.id.llzixun_more);
					viewHolder.ll_zixun =(LinearLayout)convertView.findViewById(R.id.ll_zixun);
					break;
				default:
					break;
				}
				convertView.setTag(viewHolder);
			}
			// The group's first item fills the shared parts of the row: the time, the image
			// (server prefix plus its path) and the click target. That click target opens the
			// item's detail page in WebZXActivity with share title, summary and image.
			final QueryNewsInfo gList = list.get(currentPosition).get(0);
			viewHolder.tv_time.setText(gList.getSupdateTime());
			bitmapUtils.display(viewHolder.iv_consult, "https://www.service.example/otoserve"+gList.getImagePath());
			viewHolder.ll_zixun.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = gList.getDetailUrl();
					Intent intent = new Intent(ConsultActivity.this, WebZXActivity.class);
					intent.putExtra("url", "https://www.service.example/otoserve"+url);
					intent.putExtra("isHeader", true);
					intent.putExtra("isShare", true);
					intent.putExtra("sharename", gList.getTitle() + "");
					intent.putExtra("sharecontent", gList.getSummary() + "");
					intent.putExtra("sharepicurl","https://www.service.example/otoserve"+gList.getImagePath());
					ConsultActivity.this.startActivity(intent);		
				}
			});
			
			switch (type_item) {
			case 0:
				viewHolder.relative_moretile.setVisibility(View.VISIBLE);
				viewHolder.llzixun_titletile.setVisibility(View.GONE);
				viewHolder.llzixun_single.setVisibility(View.GONE);
				viewHolder.tv_moretile.setText(gList.getTitle());
				// Recycled rows keep the stacked items of the group they showed before, so they
				// are cleared before refilling.
				viewHolder.llzixun_more.removeAllViews();
				final List<QueryNewsInfo> newsGroup = list.get(currentPosition);
					// Index 0 is already the header, so stacked rows start at 1. For a group of 3
					// items, rows for items 1 and 2 are added with one divider between them and
					// none after the last.
					for(int i=1;i<newsGroup.size();i++){
						View view= inflater.inflate(R.layout.o2o_consult_item1111, null);
						ImageView iv = (ImageView)view.findViewById(R.id.iv_more_item);
						TextView tv =(TextView)view.findViewById(R.id.tv_more_item);
						final QueryNewsInfo info = newsGroup.get(i);
						tv.setText(info.getTitle());
						bitmapUtils.display(iv, "https://www.service.example/otoserve"+info.getImagePath());
						viewHolder.llzixun_more.addView(view);
						if(i!=newsGroup.size()-1){
							final View vline=new View(ConsultActivity.this);
							// The divider spans the screen width and is 1 dp tall; at a density of
							// 2.0 that is 2 pixels.
							vline.setLayoutParams(new ViewGroup.LayoutParams(metric.widthPixels,(int)(1*metric.density)));
							vline.setBackgroundResource(R.drawable.newzixunline);
							viewHolder.llzixun_more.addView(vline);
						}
						// Each stacked row opens its own item's detail page with the same extras
						// as the header.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String url = info.getDetailUrl();
								Intent intent = new Intent(ConsultActivity.this, WebZXActivity.class);
								intent.putExtra("url", "https://www.service.example/otoserve"+url);
								intent.putExtra("isHeader", true);
								intent.putExtra("isShare", true);
								intent.putExtra("sharename", info.getTitle() + "");
								intent.putExtra("sharecontent", info.getSummary() + "");
								intent.putExtra("sharepicurl","https://www.service.example/otoserve"+info.getImagePath());
								ConsultActivity.this.startActivity(intent);	
							}
						});
					}
				break;
			case 1:
				viewHolder.relative_moretile.setVisibility(View.GONE);
				viewHolder.llzixun_titletile.setVisibility(View.VISIBLE);
				viewHolder.llzixun_single.setVisibility(View.VISIBLE);
				viewHolder.llzixun_singletile.setText(gList.getTitle());
				viewHolder.tv_single_summary.setText(gList.getSummary());
				String supdateTime = gList.getSupdateTime();
			try {
				// Only the text before the first space is shown, so a value like "a b" shows "a".
				// A null time throws here and the catch leaves the field empty.
				String[]splitS = supdateTime.split(" ");
				viewHolder.llzixun_singletime.setText(splitS[0]);
			} catch (Exception e) {
				e.printStackTrace();
			viewHolder.llzixun_singletime.setText("");
			}
				break;
			}
			return convertView;
		}

	}
	/**
	 * Holds the views looked up once per inflated row, so rebinding avoids findViewById. Every
	 * field is filled for both view types.
	 */
	static class ViewHolder{
		public TextView tv_time;
		public ImageView iv_consult;
		public TextView llzixun_singletile;
		public TextView llzixun_singletime;
		public TextView tv_moretile;
		public LinearLayout llzixun_titletile;
		public LinearLayout llzixun_single;
		public LinearLayout llzixun_more;
		public TextView tv_single_summary;
		public RelativeLayout relative_moretile;
		public LinearLayout ll_zixun;
	}
}
