/*
 * Shows a fixed reward-rules layout whose only behaviour is closing itself when the back control
 * is tapped.
 */
package com.o2o.manager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;

public class RewardRuleActivity extends Activity{
	
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rewardrule);
		// Must follow setContentView; otherwise iv_left stays null and the next line throws.
		ViewUtils.inject(this);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RewardRuleActivity.this.finish();
			}
		});
	}
}
