/*
 * Rows of contacts to tick when creating a group or adding members. The adapter shows the list
 * handed to the constructor (held by reference, so the screen filters it in place) and keeps a
 * parallel list of row maps with the keys id, name, url and userId that the screens read on a
 * tap. id is the contact's numeric user id, so the ticks in checkedMap survive a search. Each row
 * is a LinearLayout whose first child is a LinearLayout whose first child is the CheckBox, which
 * is how the screens find the box.
 */
package com.o2o.manager.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.bean.CreateGroupManagerInfo;

public class CreateGroupAdapter extends BaseAdapter {

	private Context mContext;
	private List<CreateGroupManagerInfo> list;
	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	private BitmapUtils bitmapUtils;

	public CreateGroupAdapter(Context context, List<CreateGroupManagerInfo> list) {
		mContext = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		setData();
	}

	/**
	 * Rebuilds the row maps from the list; ticks already made are kept.
	 */
	public void setData() {
		data.clear();
		for (CreateGroupManagerInfo info : list) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			int id = Integer.parseInt(info.getUserid());
			map.put("id", id);
			map.put("name", info.getRelname());
			map.put("url", info.getHeadimage());
			map.put("userId", info.getUserid());
			data.add(map);
			if (!checkedMap.containsKey(id)) {
				checkedMap.put(id, false);
			}
		}
	}

	public ArrayList<HashMap<String, Object>> getData() {
		return data;
	}

	public Map<Integer, Boolean> getCheckedMap() {
		return checkedMap;
	}

	@Override
	public void notifyDataSetChanged() {
		setData();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout row = new LinearLayout(mContext);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		LinearLayout left = new LinearLayout(mContext);
		left.setGravity(Gravity.CENTER_VERTICAL);
		CheckBox ckb = new CheckBox(mContext);
		ckb.setClickable(false);
		ckb.setFocusable(false);
		left.addView(ckb);
		ImageView head = new ImageView(mContext);
		head.setImageResource(R.drawable.head_port_default);
		left.addView(head, new LinearLayout.LayoutParams(5 * pad, 5 * pad));
		row.addView(left);
		TextView name = new TextView(mContext);
		name.setPadding(pad, 0, 0, 0);
		row.addView(name);

		HashMap<String, Object> map = data.get(position);
		Boolean checked = checkedMap.get(map.get("id"));
		ckb.setChecked(checked != null && checked);
		name.setText(map.get("name") + "");
		if (map.get("url") != null) {
			bitmapUtils.display(head, "https://www.app-server.example" + map.get("url"));
		}
		return row;
	}
}
