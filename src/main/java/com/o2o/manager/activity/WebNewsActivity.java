/*
 * Shows one bank news item from the information centre: the page for the "NewsId" extra under the
 * news site address in the "url" extra, in a WebView.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class WebNewsActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_news_activity);
		ViewUtils.inject(this);
		webview.setWebViewClient(new WebViewClient());
		// The list comes from url + "/newsFocusList2.aspx"; an item's page sits beside it.
		webview.loadUrl(getIntent().getStringExtra("url") + "/newsDetail2.aspx?NewsId="
				+ getIntent().getStringExtra("NewsId"));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
