/*
 * Shows one bank news item: the page in the "url" extra in a WebView, under a title bar when
 * isHeader is set. With isShare set, the share button sends the item (sharename, sharepicurl and
 * the page address) to friends through ShareFriendsActivity as a news share.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.NobleMetalShare;

public class WebZXActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.layout_title)
	private View layout_title;
	@ViewInject(R.id.iv_right)
	private View iv_right;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_webviewzx_acitivity);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		layout_title.setVisibility(intent.getBooleanExtra("isHeader", false) ? View.VISIBLE : View.GONE);
		iv_right.setVisibility(intent.getBooleanExtra("isShare", false) ? View.VISIBLE : View.GONE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@OnClick({ R.id.iv_left, R.id.iv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			NobleMetalShare share = new NobleMetalShare();
			share.setTitle(getIntent().getStringExtra("sharename"));
			share.setImageUrl(getIntent().getStringExtra("sharepicurl"));
			share.setUrlNowBuyShare(url);
			share.setFlagType("nobleHhhhadverthh");
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", share);
			bundle.putString("type", "nobleHhhhadverthh");
			startActivity(ShareFriendsActivity.class, bundle);
			break;
		}
	}
}
