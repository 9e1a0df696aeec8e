/*
 * Rows of securities news (new-stock, calendar and tip lists): each row shows an item's title and
 * its date. The list handed in is held by reference, so notifyDataSetChanged shows later pages.
 */
package com.o2o.manager.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.bean.SecuritiesInformationBean;

public class InformationsAdapter extends BaseAdapter {

	private Context mContext;
	private List<SecuritiesInformationBean.Information> list;

	public InformationsAdapter(Context context, List<SecuritiesInformationBean.Information> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.securities_infermation_list, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title1);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SecuritiesInformationBean.Information info = list.get(position);
		holder.tv_title.setText(info.getTitle());
		holder.tv_time.setText(info.getPublishTime());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_time;
	}
}
