/*
 * The "my points" page that the settings page opens. Showing the points is
 * MyScoreFragmentActivity's job, so the page opens it on arrival and again when its text is
 * tapped.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.manager.activity.MyScoreFragmentActivity;
import com.o2o.manager.view.UIManager;

/**
 * 我的积分
 */
public class MyScoreFragment extends BaseFragment {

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
		view.setText("查看我的积分");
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
		startActivity(MyScoreFragmentActivity.class);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 56;
	}
}
