/*
 * The red packets the user has sent. After a send the red-packet screen forwards here with the
 * "type" extra (2 after gold beans, 3 after silver beans, -1 from the menu), which names the
 * title. Each row shows a packet's beans, its number of packets and its order number
 * (RedPackBeanSend).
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
import com.o2o.manager.entity.RedPackBeanSend;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetEncryptServiceTask;

public class RedPacketSendActivity extends DCMyBaseActivity {

	private static final int MAIN = 0;

	@ViewInject(R.id.lv_list)
	private ListView lv_list;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.viewpage_bean_send);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		int type = getIntent().getIntExtra("type", -1);
		((TextView) findViewById(R.id.tv_title)).setText(type == 2 ? "我发出的金豆红包" : type == 3 ? "我发出的银豆红包" : "我发出的红包");
	}

	@Override
	public void getData() {
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		new GetEncryptServiceTask().getEncryptServiceData(GetEncryptServiceTask.packageParams(DESPackageEntity(entity)),
				"https://www.app.example/otos/goldRed/querySendRedEnvelope", this, true, MAIN, this);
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
				for (RedPackBeanSend send : JSON.parseArray(jsonObject.getJSONArray("data").toString(), RedPackBeanSend.class)) {
					rows.add(send.getBeanCount() + "豆 / " + send.getHongBaoCount() + "个红包\n订单号：" + send.getOrderNo());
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
