/*
 * The "my prizes" page of the find tab and the home shortcuts. Listing the prizes is
 * WoDeJiangPingChangeActivity's job, so the page opens it on arrival and again when its text is
 * tapped; the title's left button returns to the find tab.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.manager.activity.WoDeJiangPingChangeActivity;
import com.o2o.manager.view.UIManager;

/**
 * 我的奖品
 */
public class MyPrizeFragment extends BaseFragment {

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
		view.setText("查看我的奖品");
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
		startActivity(WoDeJiangPingChangeActivity.class);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().changeFragment(FindFragment.class, true, null, true);
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 63;
	}
}
