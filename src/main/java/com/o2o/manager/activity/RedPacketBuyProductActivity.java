/*
 * The gold products that beans buy: the gold shop's page (the same one the product zone opens for
 * buying precious metal), signed in with the user's phone and password and the located province.
 */
package com.o2o.manager.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;

public class RedPacketBuyProductActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpage_product);
		ViewUtils.inject(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl("https://www.service-host.example/gold_frontend/goods/prepareShowIndex.action?flag=0&u="
				+ getUserInfo().getTelepone() + "&p=" + Uri.encode(getUserInfo().getPassword()) + "&provinceId="
				+ GlobalParams.LOCATION_PROVINCE_ID);
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
