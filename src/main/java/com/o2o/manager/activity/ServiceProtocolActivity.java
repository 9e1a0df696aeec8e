/*
 * Shows one of three fixed legal texts, chosen by the launching intent, with a back arrow that
 * closes the screen.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.search.AboutString;

public class ServiceProtocolActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		// Views have to be injected before init runs, because init writes to tv_title and
		// tv_content.
		ViewUtils.inject(this);
		init();
	}
	
	@OnClick({R.id.iv_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void init() {
		Intent intent = getIntent();
		// Requires an Integer extra named what: 0 shows the privacy policy, 1 the service
		// agreement and 2 the disclaimer. Any other value leaves the title and content as the
		// layout defines them.
		int what = (Integer) intent.getExtras().get("what");
		switch (what) {
		case 0:
			tv_title.setText("隐私政策");
			tv_content.setText(AboutString.getPrivatyInfo());
			break;
		case 1:
			tv_title.setText("服务协议");
			tv_content.setText(AboutString.getServiceInfo());
			break;
		case 2:
			tv_title.setText("免责声明");
			tv_content.setText(AboutString.getStatementInfo());
			break;
		default:
			break;
		}
	
	}

	
	
	
}
