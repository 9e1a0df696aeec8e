/*
 * Shows a ranking of managers by customer count, one row per entry of the list passed to
 * MyBaseAdapter, in that list's order. getView reuses each paihangbang_item row through a
 * ViewHolder tag. The first three positions become medal rows with an image; the rest are numbered
 * rows. Among numbered rows, the one whose manager id equals the userId given to the constructor
 * gets a highlight background and highlight text color, and all others get no background and the
 * normal color.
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
import com.o2o.manager.bean.PaiHnagBnagCInfo;

import java.util.List;

/**
 * 排行榜Adapter（客户数）
 */
public class PaiHangBangCAdapter extends MyBaseAdapter<PaiHnagBnagCInfo.PaiHangC, ListView>{
	private LayoutInflater mInflater;
	/**
	 * Id of the user whose own row is highlighted. It is compared with each numbered entry's
	 * manager id after that id is parsed as an int.
	 */
	private int userId;
	
	public PaiHangBangCAdapter(Context ct, List<PaiHnagBnagCInfo.PaiHangC> list,int userId) {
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
		// list and context are fields inherited from MyBaseAdapter, filled in by the super call in
		// the constructor.
		PaiHnagBnagCInfo.PaiHangC paiHang= list.get(position);
		viewHolder.ll_new.setBackgroundDrawable(null);
		viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		// Positions 0, 1 and 2 show the one, two and three images and hide the rank text, so their
		// rank comes from the position rather than from getRanking.
		if (position==0) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.one);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getCustomerCount());
		} else if (position==1) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.two);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getCustomerCount());
		}else if (position==2) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.three);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getCustomerCount());
		}else {
			viewHolder.iv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_paiming_item.setVisibility(View.VISIBLE);
			// Integer.parseInt throws NumberFormatException when the manager id is null or is not
			// a decimal integer, so every entry from position 3 onward needs a numeric id.
			if (userId==Integer.parseInt(paiHang.getManagerUserId())) {
				// Both branches set the background and all four text colors because a recycled row
				// can still carry styling from the entry it showed before. For example, with
				// userId 12, the row for manager id 12 at position 7 turns highlighted, and the
				// same view reused for id 30 is set back to plain.
				viewHolder.ll_new.setBackgroundResource(R.color.paihangbang_b);
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getCustomerCount());
				
				// Colors are looked up through the inherited context every time a row is bound.
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
			}else {
				// Passing null removes the highlight background, leaving the row with no
				// background of its own.
				viewHolder.ll_new.setBackgroundDrawable(null);
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getCustomerCount());
				
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the six child views of one row, found once when it is inflated.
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
