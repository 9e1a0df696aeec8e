/*
 * The red packets the user has sent. After a send the red-packet screen forwards here with the
 * "type" extra (2 gold beans, 3 silver beans; -1 when opened from the menu, meaning all). Each row
 * shows a packet's beans, its number of packets and its order number (RedPackGoldBeanLingquBean).
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.entity.RedPackGoldBeanLingquBean;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;

public class RedPackReceiveActivity extends DCMyBaseActivity {

	private static final int MAIN = 0;

	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_receive);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
	}

	@Override
	public void getData() {
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		new GetEncryptServiceTask().getEncryptServiceData(GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
				"https://www.app.example/otos/goldRed/queryReceiveRedEnvelope", this, true, MAIN, this);
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onGetData(Object obj, int what) {
		List<String> rows = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject((String) obj);
			if (jsonObject.getInt("flag") == 1 && jsonObject.has("data")) {
				for (RedPackGoldBeanLingquBean bean : JSON.parseArray(jsonObject.getJSONArray("data").toString(), RedPackGoldBeanLingquBean.class)) {
					rows.add(bean.getBeanCount() + "豆  " + bean.getWhose() + (bean.isLucky() ? "  手气最佳" : "") + "\n" + bean.getMtime());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
