/*
 * Explains the golden-egg game: a static page of its rules, opened from the egg history.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class EggExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_egg_explain);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
