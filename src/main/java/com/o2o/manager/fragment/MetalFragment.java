/*
 * Shows the precious-metal screen, whose four image buttons lead to other screens. Two of them
 * open WebActivity on the gold front end with flag 1 or flag 0, passing the user's phone number,
 * URL-encoded password and province. The price button opens MetalPriceFragment. The information
 * button first sends an encrypted address query for the code key Ifx. onGetData parses the JSON
 * reply, stores the first entry's codeUrl, and opens InformationCenterFragment. Later clicks reuse
 * codeUrl without a new request.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.activity.WebActivity;
import com.o2o.manager.bean.response.QueryAddressResponse;
import com.o2o.manager.entity.QueryAddressEntity;
import com.o2o.manager.entity.QueryURLEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.UIManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贵金属交易界面
 * 
 */
public class MetalFragment extends BaseFragment {
	
	private static final int INFORMATION = 0x0;
	/**
	 * Stays empty until a successful query returns; a null or empty URL from the server means the
	 * next click queries again.
	 */
	private String codeUrl;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(HomeFragment.class, true, null,true);
	}

	@OnClick(value={R.id.iv_metal,R.id.iv_information,R.id.iv_metal_price,R.id.iv_metal_buy})
	public void onClick(View v) {
		Bundle bundle;
		Intent intent ;
		switch (v.getId()) {
		case R.id.iv_metal:
			PromptManager.collectPayCount(getContext(), "2");
			String url = "https://www.bank-portal.example/gold_frontend/goods/prepareShowIndex.action?flag=1&";
			intent = new Intent(getContext(),WebActivity.class);
			// Uri.encode escapes the password, so characters such as & or = do not break the query
			// string.
			intent.putExtra("url", url + "u="+getUserInfo().getTelepone()+"&p="+Uri.encode(getUserInfo().getPassword())+"&provinceId="+GlobalParams.LOCATION_PROVINCE_ID);
			startActivity(intent);
			
			break;
		case R.id.iv_information://资讯
			if(TextUtils.isEmpty(codeUrl)){
				QueryURLEntity urlEntity = new QueryURLEntity();
				urlEntity.setCodeKey("Ifx");
				// The entity is packaged by DESPackageEntity before it is sent, and getServiceData
				// wraps the result as request parameters.
				String desContent = DESPackageEntity(urlEntity);
				
				getServiceData(INFORMATION,desContent);
			}else{
				bundle = new Bundle();
				bundle.putString("url", codeUrl);
				UIManager.getInstance().changeFragment(InformationCenterFragment.class, true, bundle);
			}
			
			
			break;
		case R.id.iv_metal_price://行情
			UIManager.getInstance().changeFragment(MetalPriceFragment.class, true, null);
			break;
		case R.id.iv_metal_buy://贵金属商城
			PromptManager.collectPayCount(getContext(), "2");
			String topUrl = "https://www.bank-portal.example/gold_frontend/goods/prepareShowIndex.action?flag=0&";
			intent = new Intent(getContext(),WebActivity.class);
			intent.putExtra("url", topUrl + "u="+getUserInfo().getTelepone()+"&p="+Uri.encode(getUserInfo().getPassword())+"&provinceId="+GlobalParams.LOCATION_PROVINCE_ID);
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}

	//从服务器获取数据
	private void getServiceData(int what,String desContent){
		switch (what) {
		// Case 0 is the INFORMATION code, which onGetData matches when the reply comes back.
		case 0:
			String url = "https://www.bank-portal.example/otos/goldRed/queryAddressManagerAll";
			RequestParams  params = GetEncryptServiceTask.packageParams(desContent);
			
			GetEncryptServiceTask serviceTask =new GetEncryptServiceTask();
			serviceTask.getEncryptServiceData(params, url, this, true, INFORMATION, getContext());
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getSimpleId() {
		
		return 20;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.o2o_metal, null);
		ViewUtils.inject(this, view);
		setToMatch(view);
		return view;
	}

	

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case INFORMATION:
			String json = (String) obj;
			JSONObject object;
			try {
				object = new JSONObject(json);
			
				// The reply is used only when flag is 1 and a data object is present; in every
				// other case nothing is shown.
				int flag = object.getInt("flag");
				JSONObject data = null;
				if(object.has("data")){
					data = object.getJSONObject("data");
				}
				
				
				if(flag == 1){
					Gson gson = new Gson();
					if(data != null){
						QueryAddressResponse response = gson.fromJson(data.toString(), QueryAddressResponse.class);
						List<QueryAddressEntity> entities = response.getQueryAddress();
						// A missing or empty address list shows the netstart_none message;
						// otherwise only the first entry's URL is used.
						if(entities == null || entities.size() == 0){
							Toast.makeText(getContext(), R.string.netstart_none,Toast.LENGTH_SHORT).show();
						}else{
							QueryAddressEntity entity = entities.get(0);
							Bundle bundle = new Bundle();
							codeUrl = entity.getCodeUrl();
							bundle.putString("url", codeUrl);
							UIManager.getInstance().changeFragment(InformationCenterFragment.class, true, bundle);
						}
					}
				}
				
			} catch (JSONException e) {
				// A malformed reply is only logged, and codeUrl keeps its previous value.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		super.onGetData(obj, what);
	}
	
	
}
