/*
 * Card home screen with two entries: one opens a web page for card lookup and top-up, the other
 * opens ClearingCardActivity. A location client starts in onCreate, and its listener keeps the
 * latest latitude and longitude. The first entry is refused until a fix has arrived. On first use
 * it fetches the page address from the server, appends the coordinates and opens WebActivity. The
 * built address is kept in codeUrl, so later taps open it without another request.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.QueryAddressResponse;
import com.o2o.manager.entity.QueryAddressEntity;
import com.o2o.manager.entity.QueryURLEntity;
import com.o2o.manager.net.GetEncryptServiceTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡首页
 */
public class CardActivity extends BaseActivity {
	/**
	 * Request code passed to the network task and matched in onGetData.
	 */
	private final static int CARD = 1;
	/**
	 * Empty until the first successful reply. After that it holds the server address with the
	 * coordinates already appended, so later taps reuse the coordinates from that moment.
	 */
	private String  codeUrl;
	/**
	 * 返回
	 */
	@ViewInject(R.id.iv_left)
	private RelativeLayout reLeft;
	/**
	 * 1	卡手机号查询+充值
	 */
	@ViewInject(R.id.tv_textView1)
	private TextView textView1;
	/**
	 * 2	圈存结算查询
	 */
	@ViewInject(R.id.tv_textView2)
	private TextView textView2;
	/**
	 * 定位相关
	 */
	public LocationClient mLocationClient = null;  
    public BDLocationListener myListener;
    private LocationData locationData;
    /**
     * Both stay 0.0 until the listener stores a fix; onClick treats both being zero as no fix yet.
     */
    private double longitude;
    private double latitude;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o2o_card_index);
		ViewUtils.inject(this);
		getLocation();
	}
	
	/**
	 * Creates the listener and client, applies options, registers the listener, then starts. The
	 * options and listener are in place before start, so the first result uses them and reaches
	 * this class.
	 */
	private void getLocation(){
	     myListener = new MyLocationListener();
	     
	     mLocationClient = new LocationClient(getApplicationContext());  
	     /***
	      * 设置定位参数
	      */
	     LocationClientOption option = new LocationClientOption();
	     // Asks for coordinates in the bd09ll system with address data, skips cached results, and
	     // requests up to 5 POIs within 1000 m along with their details.
	     option.setOpenGps(true); // 是否打开GPS
	     option.setAddrType("all");// 返回的定位结果包含地址信息
	     option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
	     option.disableCache(true);// 禁止启用缓存定位
	     option.setPoiNumber(5); // 最多返回POI个数
	     option.setPoiDistance(1000); // poi查询距离
	     option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
	     mLocationClient.setLocOption(option);
	     
	     // 注册位置监听器
	     mLocationClient.registerLocationListener(myListener);
	     // 启动定位
	     mLocationClient.start();
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	/**
	 * Only onReceiveLocation does work; POI results are ignored.
	 */
	private class MyLocationListener implements  BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 忽略定位类型为162的结果
			if (location == null || location.getLocType() == 162) 
	            return ; 
	        // Null results and results of type 162 return early and keep the previous coordinates.
	        // LocationData is only a carrier here; the values end up in the fields that onClick
	        // and onGetData read.
	        locationData = new LocationData();  
	        // 获取纬度信息 
	        locationData.latitude = location.getLatitude();
	        // 获取经度信息
	        locationData.longitude = location.getLongitude();
	        longitude = locationData.longitude;
	        latitude = locationData.latitude;
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {}
		
	}
	
	@OnClick({ R.id.iv_left,R.id.tv_textView1,R.id.tv_textView2 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_textView1:
			 // Both coordinates exactly zero means the listener has not stored a fix yet, so the
			 // tap is refused with a toast.
			 if (longitude== 0.0 && latitude == 0) {
					showCustomToast("正在定位...或定位出错");
					return;
			}
			// 打开网页
			 if(TextUtils.isEmpty(codeUrl)){
				 // With no stored address, the tap sends an encrypted request keyed "card"; the
				 // page opens from onGetData once the reply arrives.
				 QueryURLEntity entity = new QueryURLEntity();
					entity.setCodeKey("card");
					String desContent = DESPackageEntity(entity);
					getServiceData(CARD,desContent);
			 }else{
				Intent intent = new Intent(CardActivity.this, WebActivity.class);
				intent.putExtra("url", codeUrl);
				startActivity(intent);
			 }
			break;
		case R.id.tv_textView2:
			Intent intent = new Intent();
			intent.setClass(this, ClearingCardActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * The encrypted content is wrapped into request params and posted; the activity receives the
	 * reply in onGetData under CARD.
	 */
	private void getServiceData(int what, String desContent) {
		String url = null;
		RequestParams params = null;
		switch (what) {
		case CARD:
			url = "https://www.shop-service.example/otos/goldRed/queryAddressManagerAll";
			params = GetEncryptServiceTask.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, CARD, this);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object obj, int what) {
		// For this endpoint, flag 1 with a data object is the only case acted on; other flags and
		// JSON errors open nothing.
		switch (what) {
		case CARD:
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}
				if (flag == 1) {
					Gson gson = new Gson();
					if(data != null){
						QueryAddressResponse queryAddressResponse = gson.fromJson(data.toString(),QueryAddressResponse.class);
						List<QueryAddressEntity> queryAddress = queryAddressResponse.getQueryAddress();
						// An empty or missing address list shows the network toast and leaves
						// codeUrl empty, so the next tap asks the server again.
						if(queryAddress == null || queryAddress.size() == 0){
							Toast.makeText(this, R.string.netstart_none, Toast.LENGTH_SHORT).show();
							return;
						}
						// Only the first address is used.
						QueryAddressEntity queryAddressEntity = queryAddress.get(0);
						// 打开网页
						Intent intent = new Intent(this, WebActivity.class);
						// Coordinates are appended with "&", e.g. an address ending in ?a=1 with
						// longitude 120.5 and latitude 30.2 becomes
						// ?a=1&longitude=120.5&latitude=30.2.
						codeUrl = queryAddressEntity.getCodeUrl();
						StringBuilder sb = new StringBuilder(codeUrl);
						sb.append("&longitude=")
								.append(longitude).append("&latitude=")
								.append(latitude);
						codeUrl = sb.toString();
						intent.putExtra("url", codeUrl);
						startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
