/*
 * Shows a grid menu of five securities entries and opens a different screen for each tapped cell.
 * getData builds the entry list, and setListener maps grid positions to target activities. The two
 * are linked only by order, so the list and the switch must change together. The back control
 * closes the screen through onClick.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotro.kh.CmsKHMoblieActivity;
import com.o2o.manager.R;
import com.o2o.manager.adapter.MyBaseAdapter;
import com.o2o.manager.bean.GrigViewBean;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;

import java.util.ArrayList;
import java.util.List;

public class SecuritiesAreaActivity extends DCMyBaseActivity implements
		onResultListener {

	/**
	 * Receives clicks through the activity's onClick, which matches it by the iv_leftph id.
	 */
	private RelativeLayout rl_left;
	private GridView gridView;
	private List<GrigViewBean> list;
	private MyManagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_securities);
		// Brings in findView, getData and setListener, which need gridView and rl_left from
		// findView before they run.
		init();// 获取数据调的方法
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_leftph:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		gridView = (GridView) this.findViewById(R.id.administration);
		rl_left = (RelativeLayout) findViewById(R.id.iv_leftph);
		// Color 0 is fully transparent, so pressing a cell shows no highlight; the entry icons use
		// selector drawables instead.
		gridView.setSelector(new ColorDrawable(0)); // 隐藏

	}

	@Override
	public void getData() {
		// The order here sets each entry's grid position, which the switch in setListener uses to
		// pick the screen to open.
		list = new ArrayList<GrigViewBean>();
		list.add(new GrigViewBean(R.drawable.zq_inite_selector, "证券邀请开户"));
		list.add(new GrigViewBean(R.drawable.zq_mycustomer_selector, "我的开户客户"));
		list.add(new GrigViewBean(R.drawable.zq_zixun_selector, "证券资讯"));
		// The last three entries share one icon and are told apart only by their labels.
		list.add(new GrigViewBean(R.drawable.zq_zixun_selector, "招商证券开户"));
		list.add(new GrigViewBean(R.drawable.zq_zixun_selector, "开户状态查询"));
		adapter = new MyManagerAdapter(SecuritiesAreaActivity.this, list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void setListener() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 4 follow the insertion order in getData; any other position does
				// nothing.
				switch (position) {
				case 0:
					Intent intent = new Intent(SecuritiesAreaActivity.this,
							SecuritiesInvitedActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent customersIntent = new Intent(
							SecuritiesAreaActivity.this,
							MyCustomersActivity.class);
					startActivity(customersIntent);
					break;
				case 2:
					Intent informationIntent = new Intent(SecuritiesAreaActivity.this,
							SecuritiesInformationActivity.class);
					// The only entry started for a result, with request code 0; the others use
					// plain startActivity.
					startActivityForResult(informationIntent, 0);
					break;
				case 3://招商证券开户
					Intent khIntent = new Intent(SecuritiesAreaActivity.this,
							CmsKHMoblieActivity.class);
					startActivity(khIntent);
					break;
				case 4:// 开户状态查询
					Intent stateIntent = new Intent(SecuritiesAreaActivity.this,
							AccountStateQueryActivity.class);
					startActivity(stateIntent);
					break;
				default:
					break;
				}
			}
		});
		// Registered after the grid listener; both need the views found in findView.
		rl_left.setOnClickListener(this);
	}

	@Override
	public void onGetData(Object obj, int what) {

	}

	@Override
	public void onFailure(int what) {

	}

	class MyManagerAdapter extends MyBaseAdapter<GrigViewBean, GridView> {
		private LayoutInflater inflater;

		public MyManagerAdapter(Context ct, List<GrigViewBean> list) {
			super(ct, list);
			inflater = LayoutInflater.from(ct);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, so every bind inflates a new cell; with a null parent the
			// root layout params of gridview_item are not applied.
			View view = inflater.inflate(R.layout.gridview_item, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tv_pic = (TextView) view.findViewById(R.id.tv_pic);
			// Icon resource and label are read by position from `list`.
			iv_pic.setImageResource(list.get(position).getDraw());
			tv_pic.setText(list.get(position).getName());
			return view;

		}

	}

}
