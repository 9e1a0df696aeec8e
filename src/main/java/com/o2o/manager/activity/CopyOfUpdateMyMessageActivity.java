/*
 * Shows the layout with only a back button wired: findView registers iv_left with this activity as
 * its listener, and onClick finishes the activity. The data, failure, getData and setListener
 * callbacks are empty, so no request or result changes the screen.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;

public class CopyOfUpdateMyMessageActivity extends DCMyBaseActivity implements onResultListener {
	private BitmapUtils bitmapUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.update_o2o_new_message);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}
	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		getIntent().getExtras();
	}
	@Override
	public void getData() {
	}
	@Override
	public void setListener() {
	}
	/**
	 * Both the loading placeholder and the failure image are the default head portrait. Images
	 * shown through bitmapUtils display it while loading and when loading fails.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onGetData(Object object, int typeId) {
		
	}
	@Override
	public void onFailure(int typeId) {
		
	}
}
