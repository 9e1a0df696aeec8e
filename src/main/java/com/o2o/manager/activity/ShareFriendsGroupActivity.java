/*
 * Shares an item (the "data" extra, e.g. an invitation NobleMetalShare) to the user's circle of
 * friends as a post: the user adds a few words, and the post goes out through releaseDynamic with
 * the item as its product content and the "productType" extra as its type.
 */
package com.o2o.manager.activity;

import java.io.Serializable;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;

public class ShareFriendsGroupActivity extends BaseActivity {

	@ViewInject(R.id.et_share_words)
	private EditText et_share_words;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_noblemetal_share);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.iv_left, R.id.tv_title_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			Serializable data = getIntent().getSerializableExtra("data");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("rdUserid", String.valueOf(getUserInfo().getUserid()));
			params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addQueryStringParameter("wPublic", "1");
			params.addQueryStringParameter("rdTitle", et_share_words.getText().toString().trim());
			params.addQueryStringParameter("productType", getIntent().getStringExtra("productType"));
			params.addQueryStringParameter("productContext", new Gson().toJson(data));
			new GetServiceTask<CommonResponse>().getServiceData4Post(params,
					"https://www.app-server.example/otos/oto/inter/releaseDynamic", this, true, CommonResponse.class);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse response = (CommonResponse) obj;
		if (response != null && response.getCode() == 1) {
			showCustomToast("分享成功");
			finish();
		} else {
			showCustomToast("分享失败");
		}
	}
}
