/*
 * Builds the rows of a ranking ListView from a list of PaiHnagBnagZInfo.PaiHangZ entries, using
 * the list and context fields that come from MyBaseAdapter. The constructor stores an inflater and
 * the current user's id. getView either inflates a paihangbang_item row or recycles one, and keeps
 * the row's child views in a ViewHolder tag. It then fills the row from the entry at that
 * position: the first three positions get a fixed image badge, and every later row shows its
 * ranking text, tinted when its manager id matches the stored user id.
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
import com.o2o.manager.bean.PaiHnagBnagZInfo;

import java.util.List;

public class PaiHangBangZAdapter  extends MyBaseAdapter<PaiHnagBnagZInfo.PaiHangZ, ListView>{

	private LayoutInflater mInflater;
	/**
	 * Compared with each entry's parsed manager user id to pick the highlighted row; set once in
	 * the constructor.
	 */
	private int userId;
	
	public PaiHangBangZAdapter(Context ct, List<PaiHnagBnagZInfo.PaiHangZ> list, int userid) {
		super(ct, list);
		mInflater = LayoutInflater.from(ct);
		userId = userid ;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// views are found once and stored as its tag. Anything set on a row stays on it when the
		// row is recycled, until something overwrites it.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.paihangbang_item, null);
			viewHolder.ll_new = (LinearLayout) convertView.findViewById(R.id.ll_new);
			viewHolder.iv_paiming_item = (ImageView) convertView.findViewById(R.id.iv_paiming_item);
			viewHolder.tv_paiming_item = (TextView) convertView.findViewById(R.id.tv_paiming_item);
			viewHolder.tv_kehujingli_item = (TextView) convertView.findViewById(R.id.tv_kehujingli_item);
			viewHolder.tv_wangdian_item = (TextView) convertView.findViewById(R.id.tv_wangdian_item);
			viewHolder.tv_newmore_item = (TextView) convertView.findViewById(R.id.tv_newmore_item);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		PaiHnagBnagZInfo.PaiHangZ paiHang = list.get(position);
		// Positions 0, 1 and 2 show the one, two and three drawables and hide the rank text; for
		// example, position 1 sets the two image and leaves tv_paiming_item GONE.
		viewHolder.ll_new.setBackgroundDrawable(null);
		viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
		if(position == 0){
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.one);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getStockCount());
		}else if(position == 1){
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.two);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getStockCount());
		}else if(position == 2){
			viewHolder.iv_paiming_item.setVisibility(View.VISIBLE);
			viewHolder.iv_paiming_item.setImageResource(R.drawable.three);
			viewHolder.tv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
			viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
			viewHolder.tv_newmore_item.setText(paiHang.getStockCount());
		}else{
			// From position 3 on, the badge is hidden and the entry's ranking text is shown
			// instead.
			viewHolder.iv_paiming_item.setVisibility(View.GONE);
			viewHolder.tv_paiming_item.setVisibility(View.VISIBLE);
			
	        // getManagerUserId is parsed with Integer.parseInt, so a null or non-numeric value
	        // throws NumberFormatException here. For example, userId 57 with a manager id of "57"
	        // takes the highlighted branch.
	        if	 (userId == Integer.parseInt(paiHang.getManagerUserId())){
	        	// A matching row gets the paihangbang_b background and paihangbang_t text on all
	        	// four text views.
	        	viewHolder.ll_new.setBackgroundResource(R.color.paihangbang_b);
	        	
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getStockCount());
	        	viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
	        	viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
	        	viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
	        	viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_t));
	        }else{
	        	// Other rows clear the background and use paihangbang_bl text, which undoes a
	        	// highlight left on a recycled row.
	        	viewHolder.ll_new.setBackgroundDrawable(null);
	        	
				viewHolder.tv_paiming_item.setText(paiHang.getRanking());
				viewHolder.tv_kehujingli_item.setText(paiHang.getRelName());
				viewHolder.tv_wangdian_item.setText(paiHang.getOutletsName());
				viewHolder.tv_newmore_item.setText(paiHang.getStockCount());
				viewHolder.tv_paiming_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_kehujingli_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_wangdian_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
				viewHolder.tv_newmore_item.setTextColor(context.getResources().getColor(R.color.paihangbang_bl));
	        }
	        
		}
		
		return convertView;
	}

	/**
	 * Holds one row's child views, found once per inflated row and kept as its tag so that
	 * recycled rows skip findViewById.
	 */
	class ViewHolder{
        private LinearLayout ll_new ;
        private ImageView iv_paiming_item ;
		private TextView tv_paiming_item;
		private TextView tv_kehujingli_item;
		private TextView tv_wangdian_item;
		private TextView tv_newmore_item;
	}
}
