/*
 * The precious-metal quote page of the metal zone and the home shortcuts. The quote list is
 * UpdateMetalPriceActivity's job, so the page opens it on arrival and again from its entry; the
 * title's left button returns to the metal zone.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateMetalPriceActivity;
import com.o2o.manager.view.UIManager;

/**
 * 贵金属行情
 */
public class MetalPriceFragment extends ActivityPageFragment {

	public MetalPriceFragment() {
		super(UpdateMetalPriceActivity.class, R.layout.o2o_home_metal, null);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(MetalFragment.class, true, null, true);
	}

	@Override
	public int getSimpleId() {
		return 31;
	}
}
