/*
 * Feedback on the app from the settings menu: the user writes a suggestion and sends it to the
 * suggestion service (saveSuggest, with no leader chosen); the server's resMsg is shown and the
 * screen closes once the suggestion is saved (resCode 0).
 */
package com.o2o.manager.activity;

import org.json.JSONObject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.net.GetServiceTask;

public class AdviceActivity extends BaseActivity {

	private static final int SAVE = 0;

	@ViewInject(R.id.et_advice)
	private EditText et_advice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advice);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.iv_left, R.id.tv_title_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			String content = et_advice.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showCustomToast("内容不能为空");
				return;
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("title", "意见反馈");
			params.addBodyParameter("suggestContent", content);
			params.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
			params.addBodyParameter("leaderUserId", "");
			new GetServiceTask<String>().getServiceData4PostParse(params,
					"https://www.app.example/otos/suggestController/saveSuggest", this, true, SAVE, this);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		try {
			JSONObject result = new JSONObject((String) obj);
			showCustomToast(result.optString("resMsg", "提交成功"));
			if ("0".equals(result.optString("resCode"))) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
