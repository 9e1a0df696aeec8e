/*
 * Shows a list of precious-metal quotes fetched as XML over HTTP. On first display findView starts
 * getServiceData, whose success callback turns the response into datas with parseXml, builds a
 * DataListAdapter and enables pull-to-refresh. isConn records that a load has succeeded, so a
 * later findView only rebinds the existing adapter. A pull-down refresh repeats the same request
 * without the progress dialog. The adapter shows one row per parsed record plus a trailing grey
 * disclaimer row, and it reads datas directly, so datas and mAdapter are replaced together on
 * every successful load.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.ForeignExchangeTrad;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.NetworkUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UpdateMetalPriceActivity extends DCMyBaseActivity implements onResultListener, RefreshListView.OnRefreshListener {

	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.lv_metal)
	private RefreshListView lv_metal;

	private View view;
	/** 外汇交易价格数据*/
	private List<ForeignExchangeTrad> datas;
	private DataListAdapter mAdapter;
	/** 是否加载过数据*/
	private boolean isConn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_home_metal);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		// isConn is true only after a successful load, so this branch reuses mAdapter; before
		// that, the first fetch runs with a progress dialog.
		if (isConn) {
			lv_metal.setOnRefreshListener(this);
			lv_metal.setAdapter(mAdapter);
		}else{
			getServiceData(true);
		}
	}

	/**
	 * flag chooses whether a modal progress dialog is shown and closed; refresh passes false
	 * because the list's own pull header shows progress. Without a network a prompt appears, the
	 * pull header is closed, and the list stays as it was.
	 */
	private void getServiceData(final boolean flag) {
		if (!NetworkUtil.checkNetwork(GlobalParams.MAIN)) {
			PromptManager.showNoNetWork(GlobalParams.MAIN);
			lv_metal.hideHeaderView();
		} else {
			HttpUtils httpUtils = new HttpUtils();
			// A cache expiry of 1000 ms keeps a refresh from reusing an old response for more than
			// a second; requests time out after 5 s.
			httpUtils.configCurrentHttpCacheExpiry(1000);
			httpUtils.configTimeout(5 * 1000);
			String url = "http://www.ccb.com/cn/home/news/zhgjs.xml";
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					if (flag) {
						PromptManager.showProgressDialog(GlobalParams.MAIN);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (flag) {
						PromptManager.closeProgressDialog();
					}
					// Failure leaves datas and any existing adapter untouched, so previously
					// loaded quotes stay visible.
					Toast.makeText(getApplicationContext(), R.string.netstart_none, Toast.LENGTH_SHORT).show();
					lv_metal.hideHeaderView();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (flag) {
						PromptManager.closeProgressDialog();
					}
					
					String result = responseInfo.result;
					StringReader reader =new StringReader(result);
					
					
					// A parse failure yields null here, which the new adapter shows as an empty
					// list.
					datas = parseXml(reader);
					mAdapter = new DataListAdapter();
					lv_metal.setOnRefreshListener(UpdateMetalPriceActivity.this);
					lv_metal.setAdapter(mAdapter);
					// Ends the pull-to-refresh header after a refresh; it is also called on the
					// first load.
					lv_metal.hideHeaderView();
					isConn = true;
				}
			});

		}
	}

	/**
	 * 解析报价xml
	 */
	private List<ForeignExchangeTrad> parseXml(Reader reader) {
		// Pull-parses the feed: a ForeignExchangeTrad start tag opens a new record, the SEC_NAM,
		// PRICE_TIME, SEL_PRI and BUY_PRI tags fill its fields through nextText, and the matching
		// end tag appends the record. All other tags are ignored.
		if (reader != null) {
			XmlPullParser xmlPull = Xml.newPullParser();
			try {
				xmlPull.setInput(reader);
				int eventType = xmlPull.getEventType();
				ForeignExchangeTrad sexgt = null;
				List<ForeignExchangeTrad> records = new ArrayList<ForeignExchangeTrad>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("ForeignExchangeTrad".equals(xmlPull.getName())) {
							sexgt = new ForeignExchangeTrad();
						} else if ("SEC_NAM".equals(xmlPull.getName())) {
							sexgt.setType(xmlPull.nextText());
						} else if ("PRICE_TIME".equals(xmlPull.getName())) {
							sexgt.setTime(xmlPull.nextText());
						} else if ("SEL_PRI".equals(xmlPull.getName())) {
							sexgt.setSell(xmlPull.nextText());
						} else if ("BUY_PRI".equals(xmlPull.getName())) {
							sexgt.setBuy(xmlPull.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("ForeignExchangeTrad".equals(xmlPull.getName())) {
							records.add(sexgt);
							sexgt = null;
						}
						break;
					default:
						break;
					}
					eventType = xmlPull.next();
				}
				// Records keep document order, which becomes the row order in the list.
				return records;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Left empty because the quote request reports through its own RequestCallBack rather than
	 * this listener.
	 */
	@Override
	public void onGetData(Object obj, int what) {

	}

	@Override
	public void onFailure(int what) {

	}

	@Override
	public void getData() {

	}

	@Override
	public void setListener() {

	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);

	}

	/**
	 * Bound by the annotation; iv_left also gets a listener in findView.
	 */
	@OnClick({ R.id.iv_left, R.id.tv_pay, R.id.tv_nearSite })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 返回
			finish();
			break;
		case R.id.tv_nearSite:// 附近网点

			Intent intent = new Intent(getApplicationContext(), MapActivity.class);
			intent.putExtra("radius", "3000");
			startActivity(intent);
			break;
		case R.id.tv_pay:
			// Records the pay click before starting the payment flow.
			PromptManager.collectPayCount(this, "1");
			CommonUtil.payProduct(this);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDownPullRefresh() {
		// Same request as the first load, but without the progress dialog.
		getServiceData(false);
	}

	@Override
	public void onLoadMoring() {
		
		// There is no paging, since all quotes arrive in one response, so the footer is hidden at
		// once.
		lv_metal.hideFooterView();
	}

	private class DataListAdapter extends BaseAdapter {

		/**
		 * One extra row after the records holds the disclaimer: for 3 records getCount returns 4,
		 * and position 3 renders the notice.
		 */
		@Override
		public int getCount() {
			// parseXml returns null when the response could not be parsed
			return datas == null ? 0 : datas.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view =null;
			// Only a recycled LinearLayout carries a ViewHolder tag. The plain TextView used for
			// the notice row fails this check, so a fresh item layout is inflated instead.
			if (convertView != null && convertView instanceof LinearLayout) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(UpdateMetalPriceActivity.this, R.layout.o2o_metal_price_item, null);
				holder.tv_type = (TextView)convertView.findViewById(R.id.tv_type);
				holder.tv_buy_price = (TextView)convertView.findViewById(R.id.tv_buy_price);
				holder.tv_sell_price = (TextView)convertView.findViewById(R.id.tv_sell_price);
				holder.tv_unit = (TextView)convertView.findViewById(R.id.tv_unit);
				holder.tv_qutation_time = (TextView)convertView.findViewById(R.id.tv_qutation_time);
				convertView.setTag(holder);
			}
			// The disclaimer row is a new TextView each time and is never recycled through the
			// holder.
			if (position == datas.size()) {
				TextView notice = new TextView(UpdateMetalPriceActivity.this);
				notice.setText("此报价为参考报价，成交价格以建行系统报价为准");
				notice.setTextColor(Color.GRAY);
				notice.setGravity(Gravity.CENTER);
				view = notice;
			} else {
				ForeignExchangeTrad metalPriceData = datas.get(position);
				holder.tv_type.setText(metalPriceData.getType());
				holder.tv_buy_price.setText(String.valueOf(metalPriceData.getBuy()));
				holder.tv_sell_price.setText(String.valueOf(metalPriceData.getSell()));
				// Types whose name contains 美元 are quoted in US dollars per ounce, and all others
				// in yuan per gram.
				if (metalPriceData.getType().contains("美元")) {
					holder.tv_unit.setText("美元/盎司");
				} else {
					holder.tv_unit.setText("元/克");
				}
				// PRICE_TIME must have at least 12 characters. Characters 4-7 and 8-11 are split
				// into pairs, so "0000ABCDEFGH" is shown as "AB-CD" on one line and "EF:GH" on the
				// next.
				String trade_date = metalPriceData.getTime().substring(4, 8);
				String quotation_time = metalPriceData.getTime().substring(8, 12);
				holder.tv_qutation_time.setText(trade_date.substring(0, 2) + "-" + trade_date.substring(2, 4)
						+ "\n" + quotation_time.substring(0, 2) + ":" + quotation_time.substring(2, 4));
				view = convertView;
			}
			return view;
		}
		
		/**
		 * Caches the five TextViews of an inflated item so that recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView tv_type;
			TextView tv_buy_price;
			TextView tv_sell_price;
			TextView tv_unit;
			TextView tv_qutation_time;
		}
	}
}
