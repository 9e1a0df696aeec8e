/*
 * Shows a two-cell grid: cell 0 opens the account-opening activity for a result, and cell 1 opens
 * the securities information screen. The grid order built in getData fixes which position launches
 * which screen. When the account-opening screen returns result code 3880001, this screen passes
 * that code to its own caller and closes. The back layout is wired to onClick in setListener, and
 * onClick then finishes the activity.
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

/**
 *招商证券
 */
public class ZhaoShangZhengQuanActivity extends DCMyBaseActivity implements onResultListener {
	private RelativeLayout rl_left;
	private List<GrigViewBean> list;
	private MyManagerAdapter adapter;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manager_zhaoshangzhengquan);
		init();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_leftph:
				finish();
				break;
		}
	}

	@Override
	public void findView() {
		gridView = (GridView) findViewById(R.id.administration);
		rl_left = (RelativeLayout) findViewById(R.id.iv_leftph);
		// A transparent selector, so a pressed cell shows no highlight.
		gridView.setSelector(new ColorDrawable(0));
	}

	@Override
	public void getData() {
		// The order of these entries is the position order that setListener's switch relies on: 0
		// for opening an account, 1 for the information screen.
		list = new ArrayList<>();
		list.add(new GrigViewBean(R.drawable.zq_open_selector, "证券开户"));
		list.add(new GrigViewBean(R.drawable.zq_zixun_selector, "证券资讯"));
		adapter = new MyManagerAdapter(ZhaoShangZhengQuanActivity.this, list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						Intent intent = new Intent(ZhaoShangZhengQuanActivity.this, CmsKHMoblieActivity.class);
						// Started for a result so onActivityResult can see the code it returns.
						startActivityForResult(intent, 0);
						break;
					case 1:
						Intent intent1 = new Intent(ZhaoShangZhengQuanActivity.this, SecuritiesInformationActivity.class);
						startActivity(intent1);
						break;
				}
			}
		});
		rl_left.setOnClickListener(this);
	}
	@Override
	public void onFailure(int what) {

	}

	@Override
	public void onGetData(Object obj, int what) {

	}

	//适配器类
	class MyManagerAdapter extends MyBaseAdapter<GrigViewBean, GridView> {
		private LayoutInflater inflater;
		public MyManagerAdapter(Context ct, List<GrigViewBean> list) {
			super(ct, list);
			inflater = LayoutInflater.from(ct);
		}
		@Override
		public View getView(final int position, View conversView, ViewGroup parent) {
			// A new item view is inflated on every call and the recycled view is ignored; the grid
			// holds only two entries.
			conversView = inflater.inflate(R.layout.gridview_item, null);
			ImageView iv_pic = (ImageView) conversView.findViewById(R.id.iv_pic);
			TextView tv_pic = (TextView) conversView.findViewById(R.id.tv_pic);
			iv_pic.setImageResource(list.get(position).getDraw());
			tv_pic.setText(list.get(position).getName());
			return conversView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 3880001 is forwarded to this activity's caller, and then the screen
		// closes; other codes pass straight to the superclass.
		if(resultCode==3880001){
			setResult(3880001);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
