/*
 * Bank branches near the user. With the last located position (GlobalParams) and the "radius"
 * extra in metres it asks the server for the branches in that circle and lists each with its
 * name, address and distance; tapping one opens that branch's customer managers
 * (BranchBankFragment, handed the branch as "nearnet") in the main screen. This build has no map
 * view, so the branches show as a list.
 */
package com.o2o.manager.activity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.MapResponse;
import com.o2o.manager.fragment.BranchBankFragment;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

public class MapActivity extends BaseActivity {

	private static final int NEARBY = 0;

	@ViewInject(R.id.lv_map_info)
	private ListView lv_map_info;
	@ViewInject(R.id.tv_null)
	private TextView tv_null;
	private List<MapResponse> outlets = new ArrayList<MapResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_map);
		ViewUtils.inject(this);
		lv_map_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("nearnet", outlets.get(position));
				UIManager.getInstance().changeFragment(BranchBankFragment.class, true, bundle);
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.addBodyParameter("longitude", GlobalParams.LONGITUDE);
		params.addBodyParameter("latitude", GlobalParams.LATITUDE);
		params.addBodyParameter("radius", getIntent().getStringExtra("radius"));
		new GetServiceTask<String>().getServiceData4PostParse(params,
				"https://www.server.example/otos/Outlets/queryOutletsByLocation", this, true, NEARBY, this);
	}

	@Override
	public void onGetData(Object obj, int what) {
		Type type = new TypeToken<List<MapResponse>>() {
		}.getType();
		List<MapResponse> list = null;
		try {
			list = new Gson().fromJson((String) obj, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		outlets.clear();
		List<String> rows = new ArrayList<String>();
		if (list != null) {
			outlets.addAll(list);
			for (MapResponse m : list) {
				rows.add(m.getOutletsName() + "\n" + m.getOutAddress() + "  " + m.getDistants());
			}
		}
		tv_null.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		lv_map_info.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
