/*
 * The pull-to-refresh list used on the customer-search pages, with its own listener type.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshListView1 extends RefreshListView {

	public RefreshListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnRefreshListener1 extends OnRefreshListener {
	}
}
