/*
 * The reservation page of the home shortcuts ("预约服务"); its entry opens the large withdrawal
 * reservation, and the title's left button returns home.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.o2o.manager.R;
import com.o2o.manager.view.UIManager;

/**
 * 预约服务
 */
public class OrderFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_home_order, null);
		view.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.getInstance().changeFragment(DrawMoneyFragment.class, true, null);
			}
		});
		setToMatch(view);
		return view;
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(HomeFragment.class, true, null, true);
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 24;
	}
}
