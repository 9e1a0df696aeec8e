/*
 * Shows the page whose address arrives in the "url" extra (card service, metal shop, product
 * share links, menu entries) in a WebView. Links open inside the same view, and Back steps back
 * through the pages before it leaves the screen.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class WebActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_webview_acitivity);
		ViewUtils.inject(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (view.getTitle() != null) {
					tv_title.setText(view.getTitle());
				}
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
