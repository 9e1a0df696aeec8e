/*
 * Shows the current manager user's past box openings. onCreate sends one record request, and an
 * anonymous listener parses the reply under request code 110. On resCode 0, resBody is turned into
 * a TreasureBox list with Gson. The screen then shows either the empty-state layout or a list
 * whose adapter reads listItems. Any other code shows resMsg as a toast.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.TreasureBox;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OpenTreasureBoxHistoryActivity extends BaseActivity {
	@ViewInject(R.id.lv_break_egg_history)
	private ListView mListView;
	@ViewInject(R.id.layout_staus)
	private LinearLayout layout_staus;
	/**
	 * Replaced by the parsed list rather than filled; the adapter reads this field on every call,
	 * so it always works on the latest list.
	 */
	private List<TreasureBox> listItems = new ArrayList<TreasureBox>();
	private OpenTreasureBoxHistoryAdapter mAdapter;
	private static final int MAIN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_treasurebox_history);
		ViewUtils.inject(this);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("managerUserId", String.valueOf(getUserInfo().getUserid()));
		GetServiceTask taskD = new GetServiceTask();
		taskD.getServiceData4PostParse(params, "https://www.server.example/otos/StockChestController/getChestRecord", new onResultListener() {

			@Override
			public void onGetData(Object _JSONData, int type) {
				switch (type) {
				case 110:
					String content = (String) _JSONData;
					try {
						JSONObject jsd = new JSONObject(content);
						// A missing resCode defaults to -1 and goes to the message branch; if
						// resMsg is missing too, getString throws and the catch below absorbs it.
						int resCode = jsd.optInt("resCode", -1);
						if (resCode == 0) {
							Gson gson = new Gson();
							Type type2 = new TypeToken<ArrayList<TreasureBox>>() {
							}.getType();

							// The JSONArray is turned back into text so Gson can map each element
							// onto TreasureBox.
							listItems = gson.fromJson(jsd.getJSONArray("resBody").toString(), type2);

							// An empty record list hides the ListView and shows the status layout
							// instead; no adapter is attached in that case.
							if (listItems.size() == 0) {
								mListView.setVisibility(View.GONE);
								layout_staus.setVisibility(View.VISIBLE);
							} else {
								mAdapter = new OpenTreasureBoxHistoryAdapter();
								mListView.setAdapter(mAdapter);
							}
						} else {
							String msg = jsd.getString("resMsg");
							CommonUtil.showToast(OpenTreasureBoxHistoryActivity.this, msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
			}

			@Override
			public void onFailure(int type) {

			}
		}, true, 110, this);

	}

	@OnClick(R.id.iv_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 返回上一页面
			finish();
			break;
		}
	}

	/**
	 * Adapter over listItems that reuses row views through a ViewHolder kept in each row's tag.
	 */
	private class OpenTreasureBoxHistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries the holder stored at setTag below, so the
			// findViewById lookups run once per row view.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(OpenTreasureBoxHistoryActivity.this, R.layout.listitem_break_egg_history, null);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				holder.iv_staus = (ImageView) convertView.findViewById(R.id.iv_staus);
				holder.explain = (TextView) convertView.findViewById(R.id.explain);
				convertView.setTag(holder);
			}
			TreasureBox treasureBox = listItems.get(position);
			holder.tv_time.setText(treasureBox.getOpenTime());
			holder.explain.setText(treasureBox.getIntro());
			// Beans count shown with a unit suffix.
			holder.tv_amount.setText(treasureBox.getBeansCount() + "个");
			return convertView;
		}

		class ViewHolder {
			TextView tv_time;
			TextView tv_amount;
			ImageView iv_staus;
			TextView explain;
		}
	}
}
