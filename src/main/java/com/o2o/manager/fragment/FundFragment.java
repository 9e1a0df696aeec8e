/*
 * The fund zone page of the home shortcuts. The fund list is FundActivity's job, so the page
 * opens it on arrival and again when its text is tapped; the title's left button returns home.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.activity.FundActivity;
import com.o2o.manager.view.UIManager;

/**
 * 基金专区
 */
public class FundFragment extends ActivityPageFragment {

	public FundFragment() {
		super(FundActivity.class, 0, "查看基金专区");
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(HomeFragment.class, true, null, true);
	}

	@Override
	public int getSimpleId() {
		return 28;
	}
}
