/*
 * The securities zone's exclusive viewpoints: category 1 of the securities news (the other
 * categories are today's tips 2, the calendar 3 and new stocks 4), the first page of 10 in the
 * same list screen as new stocks; tapping an item opens it with its disclaimer.
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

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

import me.maxwin.view.XListView;

public class ExclusiveViewpointActivity extends BaseActivity {

	private static final int VIEWPOINT = 0;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.lv_viewpoint)
	private XListView lv_viewpoint;
	/**
	 * Filled in the order of the server's resBody, and the adapter shows it in that order. Click
	 * positions index into it once the header is subtracted.
	 */
	private List<SecuritiesInformationBean.Information> mList = new ArrayList<SecuritiesInformationBean.Information>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exclusive_viewpoint);
		ViewUtils.inject(this);
		tv_title.setText("独家视点");
		// Pull-to-refresh is off, and this code never asks for a page after the first.
		lv_viewpoint.setPullRefreshEnable(false);
		lv_viewpoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping the first item gives position 1, which reads mList.get(0).
				Intent intent = new Intent(ExclusiveViewpointActivity.this, InformationDetialActivity.class);
				// Position 0 is the list's refresh header.
				intent.putExtra("newsId", mList.get(position - 1).getNewsId());
				intent.putExtra("disclaimer", mList.get(position - 1).getDisclaimer());
				startActivity(intent);
			}
		});
		RequestParams params = new RequestParams();
		// Asks only for category 1, page 1, with 10 items per page.
		params.addBodyParameter("firstLevel", "1");
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("pageSize", "10");
		new GetServiceTask<String>().getServiceData4PostParse(params, "https://service.example/otos/stock/securitiesInfoReq",
				this, true, VIEWPOINT, this);
	}

	@Override
	public void onGetData(Object result, int what) {
		try {
			String json = (String) result;
			// Only resCode "0" replaces the list. Any other code leaves the earlier list and
			// adapter as they were, and a parse error is only printed.
			if ("0".equals(new JSONObject(json).getString("resCode"))) {
				SecuritiesInformationBean bean = GsonUtil.changeGsonToBean(json, SecuritiesInformationBean.class);
				mList.clear();
				mList.addAll(bean.getResBody());
				// A new adapter is set on each successful reply, which resets the scroll position.
				lv_viewpoint.setAdapter(new InformationsAdapter(this, mList));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This layout's back button is iv_leftph, not the iv_left that the other screens bind.
	 */
	@OnClick({ R.id.iv_leftph })
	public void onClick(View v) {
		finish();
	}
}
