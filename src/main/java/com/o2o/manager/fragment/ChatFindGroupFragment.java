/*
 * Find-group screen that only inflates its layout and applies setToMatch. It binds no views, its
 * right title action does nothing, and the left one goes back through UIManager.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.o2o.manager.R;
import com.o2o.manager.view.UIManager;

/**
 * 查找群
 */
public class ChatFindGroupFragment extends BaseFragment {

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 17;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_chat_find_group, null);
		setToMatch(view);
		return view;
	}

}
