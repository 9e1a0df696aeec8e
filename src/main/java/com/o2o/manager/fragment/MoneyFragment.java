/*
 * The finance product page of the home shortcuts. The product lists are UpdateMoneyActivity's job, so
 * the page opens it on arrival and again from its entry; the title's left button returns home.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateMoneyActivity;
import com.o2o.manager.view.UIManager;

/**
 * 理财产品
 */
public class MoneyFragment extends ActivityPageFragment {

	public MoneyFragment() {
		super(UpdateMoneyActivity.class, R.layout.o2o_home_money, null);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(HomeFragment.class, true, null, true);
	}

	@Override
	public int getSimpleId() {
		return 22;
	}
}
