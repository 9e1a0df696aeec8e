/*
 * Shows a grid of four securities-information entries and opens a separate screen for the one
 * tapped. onCreate injects the views, fills the grid through the inner adapter from a fixed list,
 * and then wires up the clicks. The click position must match the order in which intData adds the
 * entries, because the switch maps positions straight to target screens.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.adapter.MyBaseAdapter;
import com.o2o.manager.bean.GrigViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 证券资讯
 */
public class SecuritiesInformationActivity extends BaseActivity {

	@ViewInject(R.id.administration)
	private GridView gridView;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	private List<GrigViewBean> list;
	private SecuritiesImformationAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, since Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_securities);
		// Injection fills the annotated fields from the layout just set, so it must follow
		// setContentView and come before any use of tv_title or gridView.
		ViewUtils.inject(this);
		tv_title.setText("证券资讯");
		intData();
		setListener();
	}

	private void setListener() {
		// A fully transparent drawable replaces the grid's default pressed highlight behind each
		// cell.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 3 map one to one onto the four entries added in intData, and any
				// other position does nothing. Reordering or adding entries therefore needs
				// changes in both places.
				switch (position) {
				case 0:
					Intent intent = new Intent(SecuritiesInformationActivity.this,ExclusiveViewpointActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(SecuritiesInformationActivity.this,TodaysTipActivity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(SecuritiesInformationActivity.this,StockMarketCalendarActivity.class);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(SecuritiesInformationActivity.this,NewStockBuyActivity.class);
					startActivity(intent3);
					break;
				}
			}
		});
	}

	/**
	 * Each bean pairs a drawable resource with a label, and the adapter shows them in list order.
	 */
	private void intData() {
		list = new ArrayList<GrigViewBean>();
		list.add(new GrigViewBean(R.drawable.zq_only_viewpoint_selector,
				"独家视点"));
		list.add(new GrigViewBean(R.drawable.zq_todaytip_selector, "今日提示"));
		list.add(new GrigViewBean(R.drawable.zq_stock_calender_selector,
				"股市日历"));
		list.add(new GrigViewBean(R.drawable.zq_newstock_selector, "新股申购"));
		adapter = new SecuritiesImformationAdapter(this, list);
		gridView.setAdapter(adapter);
	}

	@OnClick({ R.id.iv_leftph })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_leftph: // 返回
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Turns each GrigViewBean into one grid cell with an image and a label, read by position from
	 * the list passed in.
	 */
	class SecuritiesImformationAdapter extends
			MyBaseAdapter<GrigViewBean, GridView> {

		private LayoutInflater inflater;

		public SecuritiesImformationAdapter(Context ct,
				List<GrigViewBean> list) {
			super(ct, list);
			inflater = LayoutInflater.from(ct);
		}

		@Override
		public View getView(int position, View conversView, ViewGroup parent) {
			// Every call inflates a fresh cell and fills it from the bean at the same position.
			View view = inflater.inflate(R.layout.gridview_item, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tv_pic = (TextView) view.findViewById(R.id.tv_pic);
			iv_pic.setImageResource(list.get(position).getDraw());
			tv_pic.setText(list.get(position).getName());
			return view;
		}

	}

}
