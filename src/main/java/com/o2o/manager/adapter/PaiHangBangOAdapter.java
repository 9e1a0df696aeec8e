/*
 * Shows a ranking of managers by order amount. Rows follow the order of the list handed to
 * MyBaseAdapter, and each paihangbang_item row is reused through its ViewHolder tag. The top three
 * positions display the one, two and three medal images and hide the rank text. From position 3
 * on, the rank comes from getRanking, and the row belonging to the userId passed to the
 * constructor is highlighted with a background and text color, while every other numbered row is
 * set to no background and the normal color.
 */
package com.o2o.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.bean.PaiHnagBnagOInfo;

import java.util.List;

/**
 * 排行榜Adapter（订单金额）
 */
public class PaiHangBangOAdapter extends MyBaseAdapter<PaiHnagBnagOInfo.PaiHangO, ListView>{

	private LayoutInflater mInflater;
	/**
	 * The current user's id, compared against each numbered entry's manager id after it is parsed
	 * with Integer.parseInt.
	 */
	private int userId;
	public PaiHangBangOAdapter(Context ct, List<PaiHnagBnagOInfo.PaiHangO> list, int userId) {
		super(ct, list);
		mInflater = LayoutInflater.from(ct);
		this.userId = userId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.paihangbang_item, null);
			viewHolder.ll_new = (LinearLayout) convertView.findViewById(R.id.ll_new);
			viewHolder.iv_paiming_item = (ImageView) convertView.findViewById(R.id.iv_paiming_item) ;
			viewHolder.tv_paiming_item = (TextView) convertView.findViewById(R.id.tv_paiming_item);
			viewHolder.tv_kehujingli_item = (TextView) convertView.findViewById(R.id.tv_kehujingli_item);
			viewHolder.tv_wangdian_item = (TextView) convertView.findViewById(R.id.tv_wangdian_item);
			viewHolder.tv_newmore_item = (TextView) convertView.findViewById(R.id.tv_newmore_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// list and context come from MyBaseAdapter; the constructor's super call stores them
		// there.
		PaiHnagBnagOInfo.PaiHangO paiHang= list.get(position);
		// Only positions 0 to 2 get a medal. The medal is chosen by position, so the list must
		// already be sorted by rank.
		if (position<3) {
			viewHolder.ll_new.setBackgroundDrawable(null);
			viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
			viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
			viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
			viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		}
		if (position==0) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.one);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getOrderAmount());
		} else if (position==1) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.two);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getOrderAmount());
		}else if (position==2) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.three);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getOrderAmount());
		}else {
			viewHolder.iv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_paiming_item.setVisibility(View.VISIBLE);
			// Integer.parseInt throws NumberFormatException if getManagerUserId returns null or
			// text that is not a decimal integer, so entries past the top three need a numeric id.
			if (userId==Integer.parseInt(paiHang.getManagerUserId())) {
				// Both branches write the background and all four text colors because recycled
				// views keep their old styling. For example, the view that showed the user's row
				// at position 5 is reset to plain when it is rebound to another manager at
				// position 9.
				viewHolder.ll_new.setBackgroundResource(R.color.paihangbang_b);
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getOrderAmount());
			
				// Colors are resolved through the inherited context's resources on every bind.
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
			}else {
				// A null drawable leaves the row without the highlight background.
				viewHolder.ll_new.setBackgroundDrawable(null);
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getOrderAmount());
				
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the six child views of a row, looked up once at inflation.
	 */
	class ViewHolder {
		private LinearLayout ll_new;
		private ImageView iv_paiming_item;
		private TextView tv_paiming_item;
		private TextView tv_kehujingli_item;
		private TextView tv_wangdian_item;
		private TextView tv_newmore_item;
	}

}
