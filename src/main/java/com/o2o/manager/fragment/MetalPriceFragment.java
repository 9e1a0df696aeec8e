/*
 * The precious-metal quote page of the metal zone and the home shortcuts. The quote list is
 * UpdateMetalPriceActivity's job, so the page opens it on arrival and again from its entry; the
 * title's left button returns to the metal zone.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.o2o.manager.R;
import com.o2o.manager.activity.UpdateMetalPriceActivity;
import com.o2o.manager.view.UIManager;

/**
 * 贵金属行情
 */
public class MetalPriceFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(UpdateMetalPriceActivity.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_home_metal, null);
		view.findViewById(R.id.tv_look_over).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(UpdateMetalPriceActivity.class);
			}
		});
		setToMatch(view);
		return view;
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(MetalFragment.class, true, null, true);
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 31;
	}
}
