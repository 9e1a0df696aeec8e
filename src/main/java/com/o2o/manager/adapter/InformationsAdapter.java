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
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.bean.SecuritiesInformationBean;

public class InformationsAdapter extends MyBaseAdapter<SecuritiesInformationBean.Information, ListView> {

	public InformationsAdapter(Context context, List<SecuritiesInformationBean.Information> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.securities_infermation_list, parent, false);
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
