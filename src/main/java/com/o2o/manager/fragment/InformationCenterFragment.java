/*
 * The precious-metal news page. MetalFragment hands it the news address under "url"; the news
 * list is UpdateInformationCenterActivity's job, so the page opens it with the same arguments on
 * arrival and again when its text is tapped.
 */
package com.o2o.manager.fragment;

import com.o2o.manager.activity.UpdateInformationCenterActivity;
import com.o2o.manager.view.UIManager;

/**
 * 贵金属资讯
 */
public class InformationCenterFragment extends ActivityPageFragment {

	public InformationCenterFragment() {
		super(UpdateInformationCenterActivity.class, 0, "查看贵金属资讯");
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 60;
	}
}
