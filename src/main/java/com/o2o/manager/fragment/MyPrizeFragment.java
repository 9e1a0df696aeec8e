/*
 * The "my prizes" page of the find tab and the home shortcuts. Listing the prizes is
 * WoDeJiangPingChangeActivity's job, so the page opens it on arrival and again when its text is
 * tapped; the title's left button returns to the find tab.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.activity.WoDeJiangPingChangeActivity;
import com.o2o.manager.view.UIManager;

/**
 * 我的奖品
 */
public class MyPrizeFragment extends ActivityPageFragment {

	public MyPrizeFragment() {
		super(WoDeJiangPingChangeActivity.class, 0, "查看我的奖品");
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(FindFragment.class, true, null, true);
	}

	@Override
	public int getSimpleId() {
		return 63;
	}
}
