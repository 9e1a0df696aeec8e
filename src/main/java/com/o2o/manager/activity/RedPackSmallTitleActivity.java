/*
 * The red-packet tips page: a static text on gold beans, silver beans and sending packets, opened from the red-packet screen's tips dialog and menu.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class RedPackSmallTitleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_small_title);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
