/*
 * The finance product page of the home shortcuts. The product lists are UpdateMoneyActivity's job, so
 * the page opens it on arrival and again from its entry; the title's left button returns home.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateMoneyActivity;
import com.o2o.manager.view.UIManager;

/**
 * 理财产品
 */
public class MoneyFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(UpdateMoneyActivity.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_home_money, null);
		view.findViewById(R.id.tv_look_over).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UpdateMoneyActivity.class);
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
		return 22;
	}
}
