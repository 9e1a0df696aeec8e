/*
 * The current lucky-draw event of the menus. MainData is the event reply ({flag, data}) whose data
 * is the current period (WeekEntity: period number and dates); WinnerData, present once a period
 * has ended, carries the previous period's winners (QueryWinnerEntity rows: name, prize, time).
 */
package com.o2o.manager.activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.QueryWinnerEntity;
import com.o2o.manager.entity.WeekEntity;

public class GlamorousEventsActivity extends BaseActivity {

	@ViewInject(R.id.tv_huodong_name)
	private TextView tv_huodong_name;
	@ViewInject(R.id.tv_winner_title)
	private TextView tv_winner_title;
	@ViewInject(R.id.lv_list)
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_glamorous_events);
		ViewUtils.inject(this);
		Bundle extras = getIntent().getExtras();
		List<String> rows = new ArrayList<String>();
		try {
			JSONObject main = new JSONObject(extras.getString("MainData"));
			WeekEntity week = new Gson().fromJson(main.getJSONObject("data").toString(), WeekEntity.class);
			tv_huodong_name.setText("第" + week.getPhaseNumer() + "期  " + week.getStartDate() + " - " + week.getStopDate());
			if (extras.getString("WinnerData") != null) {
				JSONObject data = new JSONObject(extras.getString("WinnerData")).getJSONObject("data");
				// The winners are the reply's list, whatever its key.
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					JSONArray array = data.optJSONArray(keys.next());
					if (array != null) {
						for (QueryWinnerEntity w : JSON.parseArray(array.toString(), QueryWinnerEntity.class)) {
							rows.add(w.getRelname() + "  " + w.getAwardsetting() + "\n" + w.getLastDate());
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_winner_title.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
		lv_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
