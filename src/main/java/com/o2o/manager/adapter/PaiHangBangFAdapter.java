/*
 * Shows a ranking of managers by friend count; rows appear in the order of the list given to
 * MyBaseAdapter. Each row is a paihangbang_item view reused through a ViewHolder tag. Positions 0
 * to 2 show a medal image in place of the rank number. Later positions show the text from
 * getRanking, and the row whose manager id matches the userId supplied at construction is drawn
 * with a highlight background and text color, while the others are reset to no background and the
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
import com.o2o.manager.bean.PaiHnagBnagFInfo;

import java.util.List;

/**
 * 排行榜Adapter（好友数）
 */
public class PaiHangBangFAdapter extends MyBaseAdapter<PaiHnagBnagFInfo.PaiHangF, ListView>{

	private LayoutInflater mInflater;
	/**
	 * Id of the current user. A numbered row is highlighted when this equals the entry's manager
	 * id parsed as an int.
	 */
	private int userId;
	
	public PaiHangBangFAdapter(Context ct, List<PaiHnagBnagFInfo.PaiHangF> list,int userId) {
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
		// list and context are not declared in this class; they are the MyBaseAdapter fields set
		// by the super call.
		PaiHnagBnagFInfo.PaiHangF paiHang= list.get(position);
		// Rows are recycled, so start from the plain style before binding.
		viewHolder.ll_new.setBackgroundDrawable(null);
		viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		// For the top three, the medal image stands in for the rank, so getRanking is not read and
		// the rank text view is hidden.
		if (position==0) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.one);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getFriendsCount());
		} else if (position==1) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.two);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getFriendsCount());
		}else if (position==2) {
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.three);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getFriendsCount());
		}else {
			viewHolder.iv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_paiming_item.setVisibility(View.VISIBLE);
			// Each entry at position 3 or later must carry a manager id that Integer.parseInt
			// accepts. A null or non-numeric id throws NumberFormatException and stops the row
			// from being drawn.
			if (userId==Integer.parseInt(paiHang.getManagerUserId())) {
				// The highlight and plain branches each set the background and every text color
				// because row views are recycled. Without the plain branch, a view that once
				// showed the user's row would stay highlighted when reused for another manager.
				viewHolder.ll_new.setBackgroundResource(R.color.paihangbang_b);
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getFriendsCount());
				
				// getColor reads the color from the inherited context's resources on each bind.
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
			}else {
				// A null background drawable clears the highlight background.
				viewHolder.ll_new.setBackgroundDrawable(null);
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getFriendsCount());
				
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
			}
		}
		return convertView;
	}
	
	/**
	 * Per-row cache of the six child views, found when the row is inflated and reused afterwards.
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
