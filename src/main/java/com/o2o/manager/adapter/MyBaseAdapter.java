/*
 * Base for list adapters that hold a context and a row list by reference; count, item and id all
 * come from that list, and subclasses supply getView.
 */
package com.o2o.manager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：T 为条目类型，Q 为显示它的控件类型（ListView、GridView）
 */
public abstract class MyBaseAdapter<T, Q extends View> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view never asks for an item.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
