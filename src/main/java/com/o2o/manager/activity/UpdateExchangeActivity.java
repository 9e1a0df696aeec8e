/*
 * Fetches an XML exchange-rate feed over HTTP and shows it in a pull-to-refresh list.
 * getServiceData downloads the feed and parseXml turns each ForeignExchangeTrad element into one
 * bean. The success callback then replaces datas, builds a new adapter and sets isConn. The
 * adapter drops the last five parsed records and turns the row just before them into a gray
 * disclaimer line. Pulling down refetches without a progress dialog, and the footer load only
 * hides the footer.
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
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UpdateExchangeActivity extends DCMyBaseActivity implements onResultListener, RefreshListView.OnRefreshListener{

	@ViewInject(R.id.lv_exchange)
	private RefreshListView mListView;
	/**
	 * Holds the records in feed order, and is replaced wholesale on each successful fetch. The
	 * adapter reads it directly and never keeps a copy.
	 */
	private List<ForeignExchangeTrad> datas;
	private DataListAdapter mAdapter;
	private BitmapUtils bitmapUtils;
	private View view;
	/**
	 * Becomes true after the first successful fetch and is never reset. findView then reattaches
	 * the existing adapter instead of fetching again.
	 */
	private boolean isConn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_home_exchange);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		// On a freshly created activity isConn is still false, so this path starts the first
		// download with a progress dialog.
		if(isConn){
			mListView.setAdapter(mAdapter);
			mListView.setOnRefreshListener(this);
		}else{
			getServiceData(true);			
		}
	}
	
	public void getServiceData(final boolean showProgress){
		HttpUtils httpUtils = new HttpUtils();
		// Cached responses expire after 1000 ms, so a pull-to-refresh more than a second after the
		// last fetch goes back to the network. Requests give up after 5000 ms.
		httpUtils.configCurrentHttpCacheExpiry(1000);
		httpUtils.configTimeout(5000);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://forex.ccb.com/cn/home/news/newwhckpj.xml", new RequestCallBack<String>(){
			@Override
			public void onStart() {
				if(showProgress){
					PromptManager.showProgressDialog(GlobalParams.MAIN);
				}
			}
			
			@Override
			public void onFailure(HttpException error,String msg) {
				PromptManager.closeProgressDialog();
				// The 0 duration is Toast.LENGTH_SHORT.
				Toast.makeText(getApplicationContext(),
						R.string.netstart_none, Toast.LENGTH_SHORT).show();
				// The refresh header is hidden on failure as well as on success, so the pull-down
				// indicator always stops.
				mListView.hideHeaderView();
			}

			@Override
			public void onSuccess(ResponseInfo<String > responseInfo) {
				PromptManager.closeProgressDialog();
				String xml=responseInfo.result;
				StringReader reader = new StringReader(xml);
				List<ForeignExchangeTrad> parsed=parseXml(reader);
				if(parsed==null){
					Toast.makeText(getApplicationContext(),
							R.string.netstart_none, Toast.LENGTH_SHORT).show();
					mListView.hideHeaderView();
					return;
				}
				datas=parsed;
				// A new adapter is built on every success rather than notifying the old one, so
				// the list always reflects the latest datas.
				mAdapter=new DataListAdapter();
				mListView.setAdapter(mAdapter);
				mListView.setOnRefreshListener(UpdateExchangeActivity.this);
				isConn=true;
				mListView.hideHeaderView();
			}
		});
	}

	@Override
	public void getData() {
		
	}

	@Override
	public void setListener() {
		
	}
	private void initBitmapUtils(){
		bitmapUtils=new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
	/**
	 * Walks the pull-parser events in order. An opening ForeignExchangeTrad tag starts a bean,
	 * known child tags fill it through nextText, and the matching end tag appends it and clears
	 * trad. It returns an empty list when the feed has no such elements, and null when the reader
	 * is null or any exception is thrown.
	 */
	private List<ForeignExchangeTrad> parseXml(Reader strm){
		ForeignExchangeTrad trad = null;
		if (strm != null) {
			XmlPullParser xpp = Xml.newPullParser();
			try {
				xpp.setInput(strm);
				int eventType = xpp.getEventType();
				List<ForeignExchangeTrad> trads=new ArrayList<ForeignExchangeTrad>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("ForeignExchangeTrad".equals(xpp.getName())) {
							trad = new ForeignExchangeTrad();
						} else if ("BUY_IN_CURR_TYPE".equals(xpp.getName())) {
							// nextText leaves the parser on the child's END_TAG, so the xpp.next()
							// at the bottom of the loop moves past it without a second read.
							trad.setCurrency_type_in(xpp.nextText());
						}else if ("SELL_OUT_CURR_TYPE".equals(xpp.getName())) {
							trad.setCurrency_type_out(xpp.nextText());
						}else if ("FXR_XCH_BUYIN".equals(xpp.getName())) {
							trad.setBuy(xpp.nextText());
						}else if ("FXR_XCH_SELLOUT".equals(xpp.getName())) {
							trad.setSell(xpp.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("ForeignExchangeTrad".equals(xpp.getName())) {
							trads.add(trad);
							trad = null;
						}
						break;
					default:
						break;
					}
					eventType = xpp.next();
				}
				return trads;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	@OnClick({R.id.tv_nearSite,R.id.tv_pay})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_pay:
			PromptManager.collectPayCount(this,"3");
			CommonUtil.payProduct(this);
			break;
		case R.id.tv_nearSite:
			Intent intent=new Intent(getApplicationContext(),MapActivity.class);
			intent.putExtra("radius", "3000");
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	public void onGetData(Object obj, int what) {

	}

	@Override
	public void onFailure(int what) {
		
	}
	
	class ViewHolder {
		TextView tv_currency;
		TextView tv_newPrice;
		TextView tv_priceRise;
	}

	
	private class DataListAdapter extends android.widget.BaseAdapter{

		@Override
		public int getCount() {
			// With 20 parsed records this gives 15 rows. Positions 0 to 13 show records 0 to 13,
			// position 14 (size-6) shows the disclaimer, and records 15 to 19 never appear.
			return datas.size()-5;//末尾5条不显示，最后一行改为提示语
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
            // A recycled view is reused only when it is a LinearLayout. That excludes the bare
            // TextView built for the disclaimer row, so it is never mistaken for a holder row.
            if (view != null && view instanceof LinearLayout) {
                holder = (ViewHolder) view.getTag();
            }else{
				holder=new ViewHolder();
            	view=View.inflate(UpdateExchangeActivity.this, R.layout.o2o_exchange_item, null);
				holder.tv_currency=(TextView) view.findViewById(R.id.tv_currency);
				holder.tv_newPrice=(TextView) view.findViewById(R.id.tv_newPrice);
				holder.tv_priceRise=(TextView) view.findViewById(R.id.tv_priceRise);
				view.setTag(holder);
            }
            // For the disclaimer position the inflated or recycled row is discarded and a fresh
            // TextView is returned in its place.
            if (position==datas.size()-6) {
				TextView tv=new TextView(UpdateExchangeActivity.this);
				view=tv;
				tv.setText("此报价为参考报价，成交价格以建行系统报价为准");
				tv.setTextColor(Color.GRAY);
				tv.setGravity(Gravity.CENTER);
			}else{
				ForeignExchangeTrad data = datas.get(position);
				String name = changeType2Name(data.getCurrency_type_in(), data.getCurrency_type_out());
				holder.tv_currency.setText(name);
				holder.tv_currency.setGravity(Gravity.CENTER);
				holder.tv_newPrice.setText(keep2bit(data.getBuy()));
				holder.tv_priceRise.setText(keep2bit(data.getSell()));
			}
            
			return view;
		}
		
	}
	
	@Override
	public void onDownPullRefresh() {
		// A pull-down refresh runs the same fetch but passes false, so no progress dialog covers
		// the list.
		getServiceData(false);
	}

	@Override
	public void onLoadMoring() {
		// There is nothing more to page in, so the footer is hidden straight away.
		mListView.hideFooterView();
	}
	
	/**
	 * 货币类型对应中文名
	 */
	public String changeType2Name(String currency_type_in,String currency_type_out){
			// Gives "in/out" names, with each side mapped on its own through chooseName.
			String info = chooseName(currency_type_in) + "/" + chooseName(currency_type_out);
			return info;
	}

	/**
	 * Compares the code string against a fixed table of numeric codes. A null or unlisted code
	 * falls through to the unknown label, because equals on a literal returns false for null.
	 */
	public String chooseName(String type) {
		String name = null;
		if ("14".equals(type)) {
			name = "美元";
		} else if ("33".equals(type)) {
			name = "欧元";
		} else if ("12".equals(type)) {
			name = "英镑";
		} else if ("13".equals(type)) {
			name = "港币";
		} else if ("27".equals(type)) {
			name = "日元";
		} else if ("29".equals(type)) {
			name = "澳大利亚元";
		} else if ("28".equals(type)) {
			name = "加拿大元";
		} else if ("15".equals(type)) {
			name = "瑞士法郎";
		} else if ("18".equals(type)) {
			name = "新加坡元";
		} else if ("22".equals(type)) {
			name = "丹麦克朗";
		} else if ("23".equals(type)) {
			name = "挪威克朗";
		} else if ("21".equals(type)) {
			name = "瑞典克朗";
		} else if ("72".equals(type)) {
			name = "韩元";
		} else if ("87".equals(type)) {
			name = "新西兰元";
		} else if ("81".equals(type)) {
			name = "澳门元";
		} else if ("71".equals(type)) {
			name = "南非兰特";
		} else if ("84".equals(type)) {
			name = "泰铢";
		} else if ("32".equals(type)) {
			name = "林吉特";
		} else {
			name = "未知";
		}

		return name;
	}

	public String keep2bit(String data) {
		// Float.parseFloat throws NumberFormatException for text that is not numeric, and a null
		// value also throws here.
		float f = Float.parseFloat(data);
		// Rounds to four decimal places. For 6.832149, multiplying by 10000 gives 68321.49,
		// Math.round gives 68321, and dividing gives 6.8321. Trailing zeros are not padded, so
		// 6.83 stays "6.83".
		f = Math.round(f * 10000) / (float) 10000;
		String data1 = String.valueOf(f);
		return data1;
	}
}
