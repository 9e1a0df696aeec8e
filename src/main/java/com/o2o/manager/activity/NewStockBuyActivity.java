/*
 * Shows a paged list of securities information items and opens a detail screen for the tapped
 * item. Every request posts firstLevel 4, the current page number and a page size of 10. A request
 * is either a full load (EXCLUSIVEVIEW) or a load-more (MORE). The shared currentPage field drives
 * paging: pull-to-refresh resets it to 1, and load-more increments it before requesting. onGetData
 * then either replaces the list with a new adapter or appends to the existing one.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

public class NewStockBuyActivity extends BaseActivity implements XListView.IXListViewListener {
	private static final int EXCLUSIVEVIEW = 101;
	/**
	 * Request tag for appended pages; onGetData handles it on its own path from the first-page
	 * tag.
	 */
	private static final int MORE = 102;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.lv_viewpoint)
	private XListView lv_viewpoint;

	private InformationsAdapter adapter;
	private SecuritiesInformationBean bean;
	/**
	 * Backing list shared by the adapter and the item click handler; it is cleared only when a
	 * first-page response succeeds.
	 */
	private List<SecuritiesInformationBean.Information> mList;
    /**
     * Page number sent as pageNo; starts at 1, and each load-more adds one before the request, so
     * the first load-more asks for page 2.
     */
    private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exclusive_viewpoint);
		// The annotated view fields are null until this injection, so it must follow
		// setContentView and come before tv_title is used.
		ViewUtils.inject(this);
		tv_title.setText("新股申购");
		mList = new ArrayList<SecuritiesInformationBean.Information>();
		getServiceData(EXCLUSIVEVIEW, true);
		setListener();
	}
	
	/**
	 * The request tag passed here decides which branch of onGetData handles the reply; the dialog
	 * flag is true only for the first load.
	 */
	private void getServiceData(int number,boolean isShowDialog){
		RequestParams params = new RequestParams();
		params.addBodyParameter("firstLevel", "4");
        params.addBodyParameter("pageNo", currentPage + "");
        params.addBodyParameter("pageSize", "10");
		GetServiceTask<String> task = new GetServiceTask<String>();
		task.getServiceData4PostParse(params, "https://api.sample-host.example/otos/stock/securitiesInfoReq", 
				this, isShowDialog, number, this);
	}
	private void setListener() {
		lv_viewpoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(NewStockBuyActivity.this,InformationDetialActivity.class);
				// The list's pull-refresh header takes position 0, so position 1, the first row,
				// maps to mList index 0.
				intent.putExtra("newsId", mList.get(position-1).getNewsId());
				intent.putExtra("disclaimer", mList.get(position-1).getDisclaimer());
				startActivity(intent);
			}
			
			
		});
	}

	@OnClick({R.id.iv_leftph})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.iv_leftph:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetData(Object result, int requesttype) {
		switch (requesttype) {
		case EXCLUSIVEVIEW:
			String json= (String) result;
			try {
				JSONObject jsonObject=new JSONObject(json);
				String resCode=jsonObject.getString("resCode");
				if(resCode.equals("0")){
					bean = GsonUtil.changeGsonToBean(json, SecuritiesInformationBean.class);
						// A successful first page replaces everything and builds a new adapter.
						// Pull refresh, load-more and this activity as their listener are turned
						// on only here, so neither gesture works until a first page has loaded.
						mList.clear();
						if (bean.getResBody() != null) mList.addAll(bean.getResBody());
						adapter=new InformationsAdapter(this, mList);
						lv_viewpoint.setAdapter(adapter);
				        lv_viewpoint.setPullRefreshEnable(true);
			            lv_viewpoint.setPullLoadEnable(true);
			            lv_viewpoint.setXListViewListener(this);
				}
				// Ends the refresh animation whether or not resCode was "0".
				lv_viewpoint.stopRefresh();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
	         case MORE:
	             String moreJson= (String) result;
	             try {
	                 JSONObject jsonObject1=new JSONObject(moreJson);
	                 String resCode=jsonObject1.getString("resCode");
	                 if(resCode.equals("0")){
	                 bean = GsonUtil.changeGsonToBean(moreJson, SecuritiesInformationBean.class);
	                 // An empty or missing page body shows a "no more data" toast; currentPage has
	                 // already been incremented at this point.
	                 if (bean.getResBody() != null && bean.getResBody().size() != 0) {
	                     mList.addAll(bean.getResBody());
	                     adapter.notifyDataSetChanged();
	                 } else {
	                     showCustomToast("没有更多数据了");
	                 }
	             } else {
	                 currentPage--;
	             }
	                 
	             } catch (JSONException e) {
	                 e.printStackTrace();
	             }
	             
	             // Runs after both success and parse failure, so the load-more footer always stops
	             // spinning.
	             lv_viewpoint.stopLoadMore();
	             break;
		default:
			break;
		}
		super.onGetData(result, requesttype);
	}

	@Override
	public void onFailure(int requesttype) {
		if (requesttype == MORE) {
			currentPage--;
			lv_viewpoint.stopLoadMore();
		} else {
			lv_viewpoint.stopRefresh();
		}
		super.onFailure(requesttype);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getServiceData(EXCLUSIVEVIEW, false);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; e.g. after the first page, the next call sends pageNo 2.
		currentPage++;
		getServiceData(MORE, false);
	}

}
