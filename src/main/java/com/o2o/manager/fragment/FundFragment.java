/*
 * The fund zone page of the home shortcuts. The fund list is FundActivity's job, so the page
 * opens it on arrival and again when its text is tapped; the title's left button returns home.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.manager.activity.FundActivity;
import com.o2o.manager.view.UIManager;

/**
 * 基金专区
 */
public class FundFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		open();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setText("查看基金专区");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open();
			}
		});
		setToMatch(view);
		return view;
	}

	private void open() {
		startActivity(FundActivity.class);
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
		return 28;
	}
}
