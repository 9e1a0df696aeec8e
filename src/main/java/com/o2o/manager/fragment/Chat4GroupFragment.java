/*
 * Group chat screen that inflates its layout, applies setToMatch to it and binds views. The right
 * title action opens ChatFindGroupFragment through UIManager with no arguments, and the left one
 * goes back.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.o2o.manager.R;
import com.o2o.manager.view.UIManager;

/**
 * 群组
 */
public class Chat4GroupFragment extends BaseFragment {

	@Override
	public void rightClick() {
		UIManager.getInstance().changeFragment(ChatFindGroupFragment.class, true, null);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_chat_group, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public int getSimpleId() {
		return 16;
	}

}
