/*
 * The "my points" page that the settings page opens. Showing the points is
 * MyScoreFragmentActivity's job, so the page opens it on arrival and again when its text is
 * tapped.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.activity.MyScoreFragmentActivity;
import com.o2o.manager.view.UIManager;

/**
 * 我的积分
 */
public class MyScoreFragment extends ActivityPageFragment {

	public MyScoreFragment() {
		super(MyScoreFragmentActivity.class, 0, "查看我的积分");
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 56;
	}
}
