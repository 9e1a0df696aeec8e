/*
 * The FX zone page of the home shortcuts. The rate list itself is UpdateExchangeActivity's job, so
 * the page opens it on arrival and again from its entry; the title's left button returns home.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateExchangeActivity;
import com.o2o.manager.view.UIManager;

/**
 * 外汇专区
 */
public class ExchangeFragment extends ActivityPageFragment {

	public ExchangeFragment() {
		super(UpdateExchangeActivity.class, R.layout.o2o_home_exchange, null);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(HomeFragment.class, true, null, true);
	}

	@Override
	public int getSimpleId() {
		return 21;
	}
}
