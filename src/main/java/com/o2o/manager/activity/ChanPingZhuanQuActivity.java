/*
 * Shows a grid of product entries that a server menu request supplies, and opens the matching
 * screen when an entry is tapped. onCreate injects the views, sets up BitmapUtils, runs init and
 * sends the CHANPIN menu request. onGetData receives each response under its request code and
 * builds the adapter from the returned list. It then either marks the credit card item's red dot
 * straight from two global flags, or sends a CREDITSTATUSPOINT request whose count decides the
 * dot. The grid click and onClick on the fixed tab views map names or view ids to the same target
 * screens, and the "homedate" preferences keep the time stamp sent as oldTime.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.ProductMenuData;
import com.o2o.manager.credit.CreditActivity;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.custom.RefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品专区界面，以网格展示一卡通、贵金属、外汇、理财产品、保险、基金、证券、国债、信用卡等产品入口
 */
public class ChanPingZhuanQuActivity extends DCMyBaseActivity implements onResultListener,
		RefreshListView.OnRefreshListener {

	private BitmapUtils bitmapUtils;

	@ViewInject(R.id.gv_list)
	private GridView gv_list;

	/**
	 * Created only after a successful menu response and null until then, which is why onResume
	 * checks it before use.
	 */
	private MyGridviewAdapter gridviewadapter;
	private ImageView creditqipao;
	// 产品菜单列表
	private List<ProductMenuData> lists;
	/**
	 * Request codes: each is passed to GetServiceTask as the what value and comes back in
	 * onGetData to pick the parsing branch; getservicerecord uses 10, which falls to the default
	 * branch.
	 */
	private static final int CARD = 1;
	private static final int CHANPIN = 2;
	private static final int CREDITSTATUS = 4;
	private static final int CREDITSTATUSPOINT = 5;
	/**
	 * Preferences file "homedate"; its "date" key holds the time stamp sent as oldTime, and it is
	 * replaced by the server's newDate whenever the count is above zero.
	 */
	private SharedPreferences sharedate;
	private String codeUrl;
	//信用卡专区控制显示
	private RelativeLayout credit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.secondmenu_chanpingzhuanqu);
		// Fills the @ViewInject fields and binds the @OnClick method, so it must run after
		// setContentView and before gv_list is used below.
		ViewUtils.inject(this);
		sharedate = getSharedPreferences("homedate", Context.MODE_PRIVATE);
		// 初始化BitmapUtils
		initBitmapUtils();
		init();
		// Only the menu request is sent at start; the red dot request follows from its response.
		getCreditStatus(CHANPIN);
		
		// 为gridView 设置点击事件
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same lists the adapter draws from, so the tapped name
				// matches the cell; a name outside these branches does nothing.
				String textname = lists.get(position).getName();
				if ("一卡通".equals(textname)) {
					Intent intenttab6 = new Intent();
					intenttab6.setClass(getApplicationContext(), CardActivity.class);
					startActivity(intenttab6);

				} else if ("贵金属行情".equals(textname)) {
					System.out.println("chanpingzhuanqu_tab1");
					startActivity(UpdateMetalPriceActivity.class);

				} else if ("贵金属购买".equals(textname)) {
					System.out.println("chanpingzhuanqu_tab2");
					// Records a count with type "2" before opening the web page; the purchase and
					// display entries both do this and differ only in flag=0 or flag=1.
					PromptManager.collectPayCount(ChanPingZhuanQuActivity.this, "2");
					String url = "https://www.service-host.example/gold_frontend/goods/prepareShowIndex.action?flag=0&";
					Intent intent = new Intent(ChanPingZhuanQuActivity.this, WebActivity.class);
					// The base URL already ends in '&', so u (telephone), p (URL-encoded password)
					// and provinceId are appended straight after it.
					intent.putExtra("url",url+"u="+getUserInfo().getTelepone()+"&p="+Uri.encode(getUserInfo().getPassword())+"&provinceId="+GlobalParams.LOCATION_PROVINCE_ID);
					startActivity(intent);
				} else if ("贵金属展示".equals(textname)) {
					PromptManager.collectPayCount(ChanPingZhuanQuActivity.this, "2");
					String url = "https://www.service-host.example/gold_frontend/goods/prepareShowIndex.action?flag=1&";
					Intent intent = new Intent(ChanPingZhuanQuActivity.this, WebActivity.class);
					intent.putExtra("url",url+"u="+getUserInfo().getTelepone()+"&p="+Uri.encode(getUserInfo().getPassword())+"&provinceId="+GlobalParams.LOCATION_PROVINCE_ID);
					startActivity(intent);
				} else if ("外汇专区".equals(textname)) {
					startActivity(UpdateExchangeActivity.class);

				} else if ("理财产品".equals(textname)) {
					startActivity(UpdateMoneyActivity.class);

				} else if ("保险专区".equals(textname)) {
					startActivity(RedAddBaoXianZhuanQuActivity.class);

				} else if ("基金专区".equals(textname)) {
					startActivity(FundActivity.class);

				} else if ("证券专区".equals(textname)) {
					startActivity(ZhengQuanZhuanquActivity.class);
				} else if ("国债产品".equals(textname)) {
					startActivity(NationalDebtProductsActivity.class);
				} else if ("信用卡专区".equals(textname)) {
					// Sets isRemind to "1" before opening CreditActivity; unlike the tab11 click,
					// this path sends no access record.
					GlobalParams.isRemind = "1";
					Intent intent = new Intent();
					intent.setClass(ChanPingZhuanQuActivity.this, CreditActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	
	@Override
	protected void onResume() {
		// When either global flag is set, this shows the dot again on return; it never hides the
		// dot. It is skipped while the menu has not loaded yet.
		if (GlobalParams.isShow_GouCheQiPao || GlobalParams.isShow_AnJuQiPao) {
			if (gridviewadapter != null) {
				gridviewadapter.setShowpoint("1");
				gridviewadapter.notifyDataSetChanged();
			}

		}
		super.onResume();
	}

	@Override
	public void findView() {
		// iv_left is not in the @OnClick list, so it is wired here, which is why onClick has a
		// case for it.
		findViewById(R.id.iv_left).setOnClickListener(this);
		// The tab11 layout whose visibility the CREDITSTATUS response switches.
		credit=(RelativeLayout) findViewById(R.id.chanpingzhuanqu_tab11);
		creditqipao=(ImageView) findViewById(R.id.credit_red_point);
	}

	/**
	 * Builds a UTF-8 POST for the given code. All three branches send localCity (the city id
	 * looked up from CITYNAME), appType and userId; only CHANPIN adds provinceId and passes true
	 * as the fourth task argument. Any other code sends nothing.
	 */
	private void getCreditStatus(int message) {
		switch (message) {
		case CHANPIN:
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("localCity", String.valueOf(CommonUtil.getCityId(GlobalParams.CITYNAME)));
			params.addBodyParameter("appType", GlobalParams.APPTYPE);
			params.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
			params.addBodyParameter("provinceId", String.valueOf(GlobalParams.LOCATION_PROVINCE_ID));
			new GetServiceTask<String>().getServiceData4PostParse(params, "https://www.service-host.example/otos/car/productMenu", this, true,
					CHANPIN, ChanPingZhuanQuActivity.this);
			break;
		case CREDITSTATUS:
			RequestParams paramss = new RequestParams("UTF-8");
			paramss.addBodyParameter("localCity", String.valueOf(CommonUtil.getCityId(GlobalParams.CITYNAME)));
			paramss.addBodyParameter("appType", GlobalParams.APPTYPE);
			paramss.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<String>().getServiceData4PostParse(paramss, "https://www.service-host.example/otos/keyController/getCreditStatus", this, false,
					CREDITSTATUS, ChanPingZhuanQuActivity.this);
			break;
		case CREDITSTATUSPOINT:
			RequestParams paramsss = new RequestParams("UTF-8");
			paramsss.addBodyParameter("localCity", String.valueOf(CommonUtil.getCityId(GlobalParams.CITYNAME)));
			paramsss.addBodyParameter("appType", GlobalParams.APPTYPE);
			paramsss.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
			// First run: the key is still empty, so a fixed default time stamp is stored and sent.
			// Later runs send the stored value, which the CREDITSTATUSPOINT response updates.
			if("".equals(String.valueOf(sharedate.getString("date", "")))){
				SharedPreferences.Editor et = sharedate.edit();
				et.putString("date", "2015-12-23 12:12:12");
				et.commit();
				paramsss.addBodyParameter("oldTime", "2015-12-23 12:12:12");
			}else{
				paramsss.addBodyParameter("oldTime", String.valueOf(sharedate.getString("date", "")));
			}
			new GetServiceTask<String>().getServiceData4PostParse(paramsss, "https://www.service-host.example/otos/car/qiPaoTotalCount", this, false,
					CREDITSTATUSPOINT, ChanPingZhuanQuActivity.this);
			break;
		}
	}

	@Override
	public void getData() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * Sets the same placeholder for both the loading image and the failed-load image.
	 */
	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(this);
		// 加载中显示的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		// 加载失败显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	/**
	 * Binds the eleven fixed tab views; their targets match the grid's name-based dispatch.
	 */
	@OnClick({ R.id.chanpingzhuanqu_tab1, R.id.chanpingzhuanqu_tab2, R.id.chanpingzhuanqu_tab3,
			R.id.chanpingzhuanqu_tab4, R.id.chanpingzhuanqu_tab5, R.id.chanpingzhuanqu_tab6, R.id.chanpingzhuanqu_tab7,
			R.id.chanpingzhuanqu_tab8, R.id.chanpingzhuanqu_tab9,R.id.chanpingzhuanqu_tab10, R.id.chanpingzhuanqu_tab11 })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.chanpingzhuanqu_tab1:
			System.out.println("chanpingzhuanqu_tab1");
			startActivity(UpdateMetalPriceActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab2:
			System.out.println("chanpingzhuanqu_tab2");
			PromptManager.collectPayCount(ChanPingZhuanQuActivity.this, "2");
			String url = "https://www.service-host.example/gold_frontend/goods/prepareShowIndex.action?flag=0&";
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url",url+"u="+getUserInfo().getTelepone()+"&p="+Uri.encode(getUserInfo().getPassword())+"&provinceId="+GlobalParams.LOCATION_PROVINCE_ID);
			startActivity(intent);
			break;
		case R.id.chanpingzhuanqu_tab3:
			PromptManager.collectPayCount(ChanPingZhuanQuActivity.this, "2");
			String url1 = "https://www.service-host.example/gold_frontend/goods/prepareShowIndex.action?flag=1&";
			Intent intent2 = new Intent(this, WebActivity.class);
			intent2.putExtra("url",url1+"u="+getUserInfo().getTelepone()+"&p="+Uri.encode(getUserInfo().getPassword())+"&provinceId="+GlobalParams.LOCATION_PROVINCE_ID);
			startActivity(intent2);
			break;
		case R.id.chanpingzhuanqu_tab4:
			startActivity(UpdateExchangeActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab5:
			startActivity(UpdateMoneyActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab6:
			Intent intenttab6 = new Intent();
			intenttab6.setClass(getApplicationContext(), CardActivity.class);
			startActivity(intenttab6);
			break;
		case R.id.chanpingzhuanqu_tab7:
			startActivity(RedAddBaoXianZhuanQuActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab8:
			startActivity(FundActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab9:
			startActivity(ZhengQuanZhuanquActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab10:
			startActivity(NationalDebtProductsActivity.class);
			break;
		case R.id.chanpingzhuanqu_tab11:
			// Posts access record type "0" before opening the credit card screen.
			getservicerecord("0");
			GlobalParams.isRemind = "1";
			Intent intent11 = new Intent();
			intent11.setClass(ChanPingZhuanQuActivity.this, CreditActivity.class);
			startActivity(intent11);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case CHANPIN:
			try {
				String stringobj =(String) obj;
				JSONObject result = new JSONObject(stringobj);
				String resCode = String.valueOf(result.get("resCode"));
				if ("0".equals(resCode)) {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<ProductMenuData>>() {
					}.getType();
					// resBody is parsed as an array of ProductMenuData. The new adapter replaces
					// any earlier one, so its showpoint starts again at "0".
					lists = gson.fromJson(String.valueOf(result.get("resBody")), type);
					gridviewadapter = new MyGridviewAdapter();
					gv_list.setAdapter(gridviewadapter);
					// If either global flag is set, the dot shows without asking the server;
					// otherwise the count request decides it.
					if (GlobalParams.isShow_GouCheQiPao || GlobalParams.isShow_AnJuQiPao) {
						gridviewadapter.setShowpoint("1");
						gridviewadapter.notifyDataSetChanged();
					}else{
						getCreditStatus(CREDITSTATUSPOINT);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CREDITSTATUS:
			try {
				String stringobj =(String) obj;
				JSONObject result = new JSONObject(stringobj);
				String resCode = String.valueOf(result.get("resCode"));
				if ("0".equals(resCode)) {
					String resultbody=String.valueOf(result.get("resBody"));
					// "Y" shows the credit layout; any other value hides it with INVISIBLE, which
					// keeps its space in the layout.
					if ("Y".equals(resultbody)) {
						credit.setVisibility(View.VISIBLE);
					}else{
						credit.setVisibility(View.INVISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CREDITSTATUSPOINT:
			try {
				String stringobj =(String) obj;
				JSONObject result = new JSONObject(stringobj);
				String resCode = String.valueOf(result.get("resCode"));
				if ("0".equals(resCode)) {
					// resBody is read here as an object carrying totalCount and newDate.
					JSONObject jsoncount=(JSONObject) result.get("resBody");
					// For example, totalCount 3 stores newDate as the next oldTime and shows the
					// dot; a totalCount of 0 or a missing one hides the dot and keeps the stored
					// time.
					if (jsoncount.optInt("totalCount", 0) > 0) {
						SharedPreferences.Editor et = sharedate.edit();
						et.putString("date", String.valueOf(jsoncount.get("newDate")));
						et.commit();
						// The adapter exists here because this request is only sent after it is
						// created in the CHANPIN branch.
						gridviewadapter.setShowpoint("1");
					}else {
						gridviewadapter.setShowpoint("0");
					}
					gridviewadapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(int what) {

	}

	@Override
	public void onDownPullRefresh() {

	}

	@Override
	public void onLoadMoring() {

	}

	/**
	 * Posts an access record of the given type, sending the user id under both "userId" and
	 * "userid". Its code 10 has no branch in onGetData, so the reply changes nothing on screen.
	 */
	public void getservicerecord(String record) {
		RequestParams phparams = new RequestParams();
		phparams.addBodyParameter("userId", String.valueOf(getUserInfo().getUserid()));
		phparams.addBodyParameter("appType", GlobalParams.APPTYPE);
		phparams.addBodyParameter("localCity", String.valueOf(CommonUtil.getCityId(GlobalParams.CITYNAME)));
		phparams.addBodyParameter("recordType", record);
		phparams.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
		new GetServiceTask<String>().getServiceData4PostParse(phparams, "https://www.service-host.example/otos/AccessRecord/Record",
				ChanPingZhuanQuActivity.this, false, 10, ChanPingZhuanQuActivity.this);
	}

	/**
	 * gridView 适配器
	 * 
	 */
	private class MyGridviewAdapter extends BaseAdapter {
		/**
		 * "1" shows the red dot on the credit card item; any other value hides it.
		 */
		private String showpoint = "0";
		/**
		 * @return the showpoint
		 */
		public String getShowpoint() {
			return showpoint;
		}

		/**
		 * @param showpoint
		 *            the showpoint to set
		 */
		public void setShowpoint(String showpoint) {
			this.showpoint = showpoint;
		}

		// 返回产品的数量
		public int getCount() {
			// Returns 0 until the menu response sets lists, so the grid starts empty.
			return lists == null ? 0 : lists.size();
		}

		public Object getItem(int arg0) {

			return lists.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			// A recycled view keeps its ViewHolder in the tag, which saves repeating the
			// findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ChanPingZhuanQuActivity.this, R.layout.chanpinggrideviewitem, null);
				holder.name = (TextView) convertView.findViewById(R.id.cp_name);
				holder.image = (ImageView) convertView.findViewById(R.id.cp_image);
				holder.point=(ImageView) convertView.findViewById(R.id.cp_red_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(lists.get(arg0).getName());
			// Hidden on every bind because a recycled view may still show the credit item's dot;
			// only the credit item turns it back on below.
			holder.point.setVisibility(View.INVISIBLE);
			String textname = lists.get(arg0).getName();
			if ("一卡通".equals(textname)) {
				// The old background is cleared before the selector is set; a name outside these
				// branches keeps whatever image the recycled view already had.
				holder.image.setBackgroundDrawable(null);
				holder.image.setBackgroundResource(R.drawable.home_card_selector);
			} else if ("贵金属行情".equals(textname)) {
				holder.image.setBackgroundDrawable(null);
				holder.image.setBackgroundResource(R.drawable.metal_price_selector);

			} else if ("贵金属购买".equals(textname)) {
				holder.image.setBackgroundDrawable(null);
				holder.image.setBackgroundResource(R.drawable.metal_pay_selector);

			} else if ("贵金属展示".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.metal_selector);

			} else if ("外汇专区".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.home_exchange_selector);

			} else if ("理财产品".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.home_money_selector);

			} else if ("保险专区".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.home_insurance_selector);

			} else if ("基金专区".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.new_fund_selector);

			} else if ("证券专区".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.home_zhengquan_selector);
			} else if ("国债产品".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.guozhai_selector);
			} else if ("信用卡专区".equals(textname)) {
				holder.image.setBackgroundDrawable(null);

				holder.image.setBackgroundResource(R.drawable.credit_selector);
				if ("1".equals(getShowpoint())) {
					holder.point.setVisibility(View.VISIBLE);
				}else{
					holder.point.setVisibility(View.INVISIBLE);
				}

			}
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public ImageView image;
			public ImageView point;
		}
	}
}
