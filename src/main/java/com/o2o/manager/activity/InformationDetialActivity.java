/*
 * Shows one securities news item: the server's page for the "newsId" extra in a WebView, with the
 * item's "disclaimer" text under it.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

/**
 * The news id and disclaimer are read once in onCreate, so showing another item takes a new
 * instance of this screen.
 */
public class InformationDetialActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.tv_disclaimer)
	private TextView tv_disclaimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_webview_news_acitivity1);
		ViewUtils.inject(this);
		// An absent or empty disclaimer hides its view instead of leaving an empty gap under the
		// page.
		String disclaimer = getIntent().getStringExtra("disclaimer");
		if (TextUtils.isEmpty(disclaimer)) {
			tv_disclaimer.setVisibility(View.GONE);
		} else {
			tv_disclaimer.setText(disclaimer);
		}
		// A plain WebViewClient keeps the links the page follows inside this WebView instead of
		// handing them to another app.
		webview.setWebViewClient(new WebViewClient());
		// The page is chosen only by the newsId extra, appended as given to the query string.
		webview.loadUrl("https://service.example/otos/stock/securitiesInfoDetail?newsId="
				+ getIntent().getStringExtra("newsId"));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
