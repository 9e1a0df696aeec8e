/*
 * The precious-metal news page. MetalFragment hands it the news address under "url"; the news
 * list is UpdateInformationCenterActivity's job, so the page opens it with the same arguments on
 * arrival and again when its text is tapped.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.o2o.manager.activity.UpdateInformationCenterActivity;
import com.o2o.manager.view.UIManager;

/**
 * 贵金属资讯
 */
public class InformationCenterFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openNews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setText("查看贵金属资讯");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNews();
			}
		});
		setToMatch(view);
		return view;
	}

	private void openNews() {
		Intent intent = new Intent(getContext(), UpdateInformationCenterActivity.class);
		if (getArguments() != null) {
			intent.putExtras(getArguments());
		}
		startActivity(intent);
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
		return 60;
	}
}
