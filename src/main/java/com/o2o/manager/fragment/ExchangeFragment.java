/*
 * The FX zone page of the home shortcuts. The rate list itself is UpdateExchangeActivity's job, so
 * the page opens it on arrival and again from its entry; the title's left button returns home.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateExchangeActivity;
import com.o2o.manager.view.UIManager;

/**
 * 外汇专区
 */
public class ExchangeFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(UpdateExchangeActivity.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_home_exchange, null);
		view.findViewById(R.id.tv_look_over).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UpdateExchangeActivity.class);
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
		return 21;
	}
}
