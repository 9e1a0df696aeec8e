/*
 * The card screen's second entry. Like the card lookup, it asks the server for the page address
 * stored under its code key (encrypted request, reply flag 1 with data.queryAddress) and shows the
 * first address in a WebView. Screens that show another keyed page override getCodeKey.
 */
package com.o2o.manager.activity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.QueryAddressResponse;
import com.o2o.manager.entity.QueryAddressEntity;
import com.o2o.manager.entity.QueryURLEntity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;

public class ClearingCardActivity extends DCMyBaseActivity {

	private static final int URL = 0;

	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_webview_acitivity1);
		ViewUtils.inject(this);
		init();
	}

	/** The key under which the server keeps this screen's page address. */
	protected String getCodeKey() {
		return "clearingCard";
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	public void getData() {
		QueryURLEntity entity = new QueryURLEntity();
		entity.setCodeKey(getCodeKey());
		new GetEncryptServiceTask().getEncryptServiceData(
				GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
				"https://www.shop-service.example/otos/goldRed/queryAddressManagerAll", this, true, URL, this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onGetData(Object obj, int what) {
		try {
			JSONObject jsonObject = new JSONObject((String) obj);
			if (jsonObject.getInt("flag") == 1 && jsonObject.has("data")) {
				List<QueryAddressEntity> list = new Gson().fromJson(jsonObject.getJSONObject("data").toString(),
						QueryAddressResponse.class).getQueryAddress();
				if (list != null && list.size() > 0) {
					webview.loadUrl(list.get(0).getCodeUrl());
					return;
				}
			}
			Toast.makeText(this, R.string.netstart_none, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
